/*
 * Lets the user pick a track type from a horizontal list and reports it to a ChooseMoodListener as
 * a 1-based number before closing. The list holds the types CountryCodeUtil returns for the
 * context. A scroll listener toggles left and right arrow views according to which end of the list
 * is visible. onCreate runs before onCreateView, so the context and listener fallbacks it sets are
 * in place when the adapter is built.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseTrackWayAdapter;
import com.rallaro.rallaro.databinding.DialogChangeTypeBinding;
import com.rallaro.rallaro.dbsql.CountryCodeUtil;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTypeResult;

/**
 * The host supplies the activity and listener when creating the dialog; the no-argument
 * constructor lets the framework recreate it, taking both from the hosting activity.
 */
@SuppressLint("ValidFragment")
public class ChangeTrackDialog extends DialogFragment implements OnItemClickListener {
    /**
     * Used for the layout manager, the adapter and the type lookup. When the no-argument
     * constructor is used, onCreate fills it from the hosting activity.
     */
    private Activity context;
    private ChooseTrackWayAdapter mAdapter;
    private ChooseMoodListener listener;
    private DialogChangeTypeBinding binding;

    public ChangeTrackDialog() {
    }

    public ChangeTrackDialog(Activity context, ChooseMoodListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated afresh on each call. The binding field is reassigned here and read later by the
        // scroll listener.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_change_type, container,
                false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this dialog as its click listener, so item taps arrive in
        // setItemClickListener.
        mAdapter = new ChooseTrackWayAdapter(context, this);
        binding.recyclerView.setAdapter(mAdapter);
        TrackTypeResult trackTypeResult = CountryCodeUtil.getInstance().getTrackTypes(context);
        mAdapter.setList(trackTypeResult.data);
        binding.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstVisibaleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The end check comes first. When the last item is visible, only the left arrow
                // shows. Otherwise, if the first item is visible, only the right arrow shows; in
                // between, both show. For example, with 5 items that all fit, the last visible
                // position is 4, which equals 5 - 1, so the first branch runs and the right arrow
                // is hidden.
                if (lastVisibleItemPosition == totalItemCount - 1) {
                    binding.right.setVisibility(View.GONE);
                    binding.left.setVisibility(View.VISIBLE);
                } else if (firstVisibaleItemPosition == 0) {
                    binding.left.setVisibility(View.GONE);
                    binding.right.setVisibility(View.VISIBLE);
                } else {
                    binding.left.setVisibility(View.VISIBLE);
                    binding.right.setVisibility(View.VISIBLE);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getActivity();
        // The fallback is taken only if the hosting activity implements ChooseMoodListener.
        // Otherwise listener stays null and picks are not reported.
        if (listener == null && getActivity() instanceof ChooseMoodListener) listener = (ChooseMoodListener) getActivity();

    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        // The dialog may be cancelled, for example with the back key, in which case no type is
        // reported.
        setCancelable(true);// 设置是否消失
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public void setItemClickListener(int position) {
        // Adapter positions are 0-based, so the listener gets position + 1; tapping the third item
        // reports 3. The selection is marked on the adapter before the dialog closes.
        mAdapter.setSelect(position);
        if (listener != null) listener.getMood(position + 1);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
