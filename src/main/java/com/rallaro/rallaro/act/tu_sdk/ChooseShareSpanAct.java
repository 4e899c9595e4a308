/*
 * Lets the user pick part of a PointList's text to share. The text is shown in tvContent with its
 * selection menu suppressed. Lifting a finger reveals btnCreate, whose click cuts the selected
 * range out of the text, hands it to ShareTreeHoloAct and closes this screen. Both launchers start
 * it for a result with request code 100. Leaving by back or by doClick first opens NewTrackActV2
 * when the isFrom extra is true.
 */
package com.rallaro.rallaro.act.tu_sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.act.NewTrackActV2;
import com.rallaro.rallaro.databinding.ActChooseShareSpanBinding;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;

public class ChooseShareSpanAct extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ActChooseShareSpanBinding binding;
    private String content;
    private PointList location;
    /**
     * True only when the launcher with a choice flag passed true. It is forwarded to
     * ShareTreeHoloAct and gates the two analytics events logged here.
     */
    private boolean choice;
    private int where;
    private boolean isFrom;

    /**
     * Same as the overload below without the choice extra, so choice reads as false in onCreate.
     */
    public static void lanuch(Activity activity, int where, PointList location) {
        Intent intent = new Intent(activity, ChooseShareSpanAct.class);
        intent.putExtra("where", where);
        intent.putExtra("location", location);
        activity.startActivityForResult(intent, 100);
    }

    public static void lanuch(Activity activity, int where, PointList location, boolean choice) {
        Intent intent = new Intent(activity, ChooseShareSpanAct.class);
        intent.putExtra("where", where);
        intent.putExtra("location", location);
        intent.putExtra("choice", choice);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_share_span);

        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.share_choose_title));

        binding.btnCreate.setOnClickListener(this);
        // Neither lanuch overload puts this extra, so it is false when the screen is started
        // through them.
        isFrom = getIntent().getBooleanExtra("isFrom", false);
        where = getIntent().getIntExtra("where", 0);
        // The intent must carry location, because its content is read right away and onClick
        // slices that same string with indexes taken from tvContent.
        location = (PointList) getIntent().getSerializableExtra("location");
        choice = getIntent().getBooleanExtra("choice", false);
        binding.tvContent.setText(location.content);

        final ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Whenever the primary clip changes, content is set to the text of the clipboard's first
        // item. An item without text leaves it as it was.
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if (item.getText() != null) content = item.getText().toString();
            }
        });

        binding.tvContent.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Closing the menu while returning true lets selection mode start and keep the
                // highlighted text, but without showing its copy or share menu.
                menu.close();
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }
        });
        binding.tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:

                        binding.btnCreate.setVisibility(View.VISIBLE);
                        break;
                }
                // Returning false leaves the touch to the TextView, so text selection still works
                // and the button appears once a gesture ends.
                return false;
            }
        });

        if (choice) MobclickAgent.onEvent(getContext(), "ChooseShareSpan_act");
    }

    public void doClick(View view) {
        if (isFrom) {
            Intent intent = new Intent(context, NewTrackActV2.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isFrom) {
            Intent intent = new Intent(context, NewTrackActV2.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int start = binding.tvContent.getSelectionStart();
        int end = binding.tvContent.getSelectionEnd();
        // Both calls return -1 when nothing is selected, and then nothing is shared.
        if (start < 0 || end < 0) return;
        // A selection dragged backward gives start greater than end. With start 9 and end 4, min
        // and max make this substring(4, 9), which is characters 4 to 8. Equal ends give an empty
        // string.
        content = location.content.substring(Math.min(start, end), Math.max(start, end));
        ShareTreeHoloAct.lanuch(this, where, location, content, choice);
        finish();

        if (choice) MobclickAgent.onEvent(getContext(), "Export_hotmoment_mo_share_text_ok");
    }
}
