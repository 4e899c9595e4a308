/*
 * Shows the track types from CountryCodeUtil as an icon grid. A tap reports the chosen type's id
 * to the OnChooseListener, logs a MobclickAgent event named for the grid position, and closes the
 * dialog. The layout is inflated once and reused on later onCreateView calls. The context and
 * listener are set only by the two-argument constructor.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TrackMainAdapter;
import com.rallaro.rallaro.dbsql.CountryCodeUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.TrackTypeResult;

@SuppressLint("ValidFragment")
public class ChooseDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private Context context;
    private GridView gv_track_icons;
    private TrackMainAdapter adapter;
    private OnChooseListener listener;
    /**
     * Holds the same list handed to the adapter, so onItemClick can map a grid position back to
     * that type's id.
     */
    private TrackTypeResult typeResult;

    public ChooseDialog() {

    }

    public ChooseDialog(Context context, OnChooseListener onChooseListener) {
        this.context = context;
        this.listener = onChooseListener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_choose, container, false);
            initView(rootView);
        }
        return rootView;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    private void initView(View rootView) {
        gv_track_icons = (GridView) rootView.findViewById(R.id.gv_track_icons);
        adapter = new TrackMainAdapter(context);
        gv_track_icons.setAdapter(adapter);

        gv_track_icons.setOnItemClickListener(this);
        // A transparent selector hides the grid's default press highlight.
        gv_track_icons.setSelector(new ColorDrawable(0));
        typeResult = CountryCodeUtil.getInstance().getTrackTypes(context);
        adapter.setList(typeResult.data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the type's id, not its position, so the value depends on the data order. For
        // example, position 2 reports whatever id typeResult.data holds at index 2.
        listener.chooseType(typeResult.data.get(position).id);
        // Event names are tied to fixed positions 0 to 12. A tap beyond position 12 still reports
        // the type but logs no event. The event names match the types only while the list keeps
        // this order.
        if (position == 0) {
            MobclickAgent.onEvent(context, "NewTrack_walk");
        } else if (position == 1) {
            MobclickAgent.onEvent(context, "NewTrack_hike");
        } else if (position == 2) {
            MobclickAgent.onEvent(context, "NewTrack_drive");
        } else if (position == 3) {
            MobclickAgent.onEvent(context, "NewTrack_fly");
        } else if (position == 4) {
            MobclickAgent.onEvent(context, "NewTrack_entrain");
        } else if (position == 5) {
            MobclickAgent.onEvent(context, "NewTrack_bike");
        } else if (position == 6) {
            MobclickAgent.onEvent(context, "NewTrack_bus");
        } else if (position == 7) {
            MobclickAgent.onEvent(context, "NewTrack_moto");
        } else if (position == 8) {
            MobclickAgent.onEvent(context, "NewTrack_run");
        } else if (position == 9) {
            MobclickAgent.onEvent(context, "NewTrack_dog");
        } else if (position == 10) {
            MobclickAgent.onEvent(context, "NewTrack_ship");
        } else if (position == 11) {
            MobclickAgent.onEvent(context, "NewTrack_balloon");
        } else if (position == 12) {
            MobclickAgent.onEvent(context, "NewTrack_skyrail");
        }
        dismiss();
    }

    /**
     * Receives the chosen type id once per tap, just before the dialog closes.
     */
    public interface OnChooseListener {
        void chooseType(int type);
    }
}
