/*
 * Clicks on the spinner toggle the choice panel. Clicks on its three entries all go through show,
 * which closes the panel, marks the chosen entry, copies its label to the spinner and replaces the
 * fragment in R.id.fragment. The field current holds the grouping on screen, so choosing it again
 * only closes the panel.
 */
package com.rallaro.rallaro.act.new_track;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActMyPhotoAlbumBinding;
import com.rallaro.rallaro.frg.PhotoAlbumByDateFrg;
import com.rallaro.rallaro.frg.PhotoAlbumByTravelFrg;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * The user's photo album on the server, grouped one of three ways: by trip (PhotoAlbumByTravelFrg),
 * by date or by place (PhotoAlbumByDateFrg with true or false). The spinner shows the current
 * grouping and opens the choice of the three (llBottom); choosing one swaps the fragment.
 */
public class MyPhotoAlbumAct extends BaseActivity implements View.OnClickListener {

    private static final int BY_TRAVEL = 0;
    private static final int BY_DATE = 1;
    private static final int BY_CITY = 2;

    private ActMyPhotoAlbumBinding binding;
    /**
     * -1 matches no grouping, so the first show(BY_TRAVEL) from onCreate is never skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_photo_album);
        TextView tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        // The title view is looked up by id in the bound layout and may be absent, hence the null
        // check.
        if (tv_title != null) {
            tv_title.setText(getString(R.string.my_photo_album));
        }
        binding.spinner.setOnClickListener(this);
        binding.tvTravel.setOnClickListener(this);
        binding.tvDate.setOnClickListener(this);
        binding.tvCity.setOnClickListener(this);
        binding.llBottom.setVisibility(View.GONE);
        show(BY_TRAVEL);
    }

    /**
     * Puts the fragment of the given grouping into the frame, unless it is already shown.
     */
    private void show(int which) {
        // Closed first, so a tap on the current grouping still hides the panel before the early
        // return.
        binding.llBottom.setVisibility(View.GONE);
        if (which == current) {
            return;
        }
        current = which;
        Fragment fragment;
        TextView chosen;
        switch (which) {
            case BY_DATE:
                fragment = new PhotoAlbumByDateFrg(true);
                chosen = binding.tvDate;
                break;
            case BY_CITY:
                fragment = new PhotoAlbumByDateFrg(false);
                chosen = binding.tvCity;
                break;
            // BY_TRAVEL and any unknown value fall here.
            default:
                fragment = new PhotoAlbumByTravelFrg();
                chosen = binding.tvTravel;
                break;
        }
        binding.spinner.setText(chosen.getText());
        binding.tvTravel.setSelected(chosen == binding.tvTravel);
        binding.tvDate.setSelected(chosen == binding.tvDate);
        binding.tvCity.setSelected(chosen == binding.tvCity);
        // A new fragment replaces the old one on each real change, so the chosen grouping is built
        // afresh. commitAllowingStateLoss lets the swap go through even after the activity's state
        // was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner:
                binding.llBottom.setVisibility(binding.llBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_travel:
                show(BY_TRAVEL);
                break;
            case R.id.tv_date:
                show(BY_DATE);
                break;
            case R.id.tv_city:
                show(BY_CITY);
                break;
        }
    }

    public void doClick(View view) {
        finish();
    }
}
