/*
 * readExtras reads the trip and its local or server form from the intent, and both onCreate and
 * getList call it, so the fragments and the title get the same fields whichever runs first.
 * onCreate then shows the delete icon only when canDelete allows it. A tap on the icon goes to
 * deleteLocal or deleteRemote according to fromLocal, and both ask for confirmation in a
 * SaveTrackDialog before acting. Every way out of the screen, including a completed delete, sets
 * RESULT_OK.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.frg.FootPrintByDateFrg;
import com.rallaro.rallaro.frg.FootPrintByDayFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Details of one trip of my footprints: the trip by day (FootPrintByDayFrg) and by date
 * (FootPrintByDateFrg). The trip comes as a MyTrackDetailsBean under "data", either a server trip
 * (from the trip list or a notice) or a trip built on this device from album photos ("fromLocal"
 * with its "trackRequest"). The delete button removes a local trip from the database, or deletes
 * the user's own server trip. Closing always returns RESULT_OK so that the caller reloads.
 */
public class MyFootPrintDetailsAct extends BaseTrackDetailAct {

    private MyTrackDetailsBean data;
    private InitLocalTrackRequest trackRequest;
    /**
     * True only when the caller said so and a trackRequest came with it; readExtras forces it
     * false otherwise.
     */
    private boolean fromLocal;

    /**
     * Opens a trip kept on this device (request code 55, which reloads the caller's local and
     * remote trip lists).
     */
    public static void lanuch(Activity activity, MyTrackDetailsBean localDetails, boolean fromLocal, InitLocalTrackRequest trackRequest) {
        Intent intent = new Intent(activity, MyFootPrintDetailsAct.class);
        intent.putExtra("data", localDetails);
        intent.putExtra("fromLocal", fromLocal);
        intent.putExtra("trackRequest", trackRequest);
        activity.startActivityForResult(intent, 55);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate, so anything it builds from getList already
        // sees data, trackRequest and fromLocal.
        readExtras();
        super.onCreate(savedInstanceState);
        ivDelete.setOnClickListener(this);
        if (data != null && data.data != null) {
            tv_title.setText(data.data.name);
        }
        // Decided once here, so logging in or out while the screen is open does not change it.
        ivDelete.setVisibility(canDelete() ? View.VISIBLE : View.GONE);
        MobclickAgent.onEvent(getContext(), "FootPrintDetails_activity");
    }

    private void readExtras() {
        // Once data is loaded, later calls keep the fields as they are. If the extra is null,
        // every call reads the intent again.
        if (data != null) {
            return;
        }
        data = (MyTrackDetailsBean) getIntent().getSerializableExtra("data");
        fromLocal = getIntent().getBooleanExtra("fromLocal", false);
        trackRequest = (InitLocalTrackRequest) getIntent().getSerializableExtra("trackRequest");
        // A local trip can only be shown with its request; without it the server form is used.
        if (trackRequest == null) {
            fromLocal = false;
        }
    }

    /**
     * Page 0 is the trip by day, page 1 by date, as the tabs of the base screen expect.
     */
    @Override
    public ArrayList<Fragment> getList() {
        readExtras();
        ArrayList<Fragment> list = new ArrayList<>();
        // The two fragments take the same three values in a different argument order. Keep that
        // order when changing either call.
        list.add(new FootPrintByDayFrg(data, trackRequest, fromLocal));
        list.add(new FootPrintByDateFrg(data, fromLocal, trackRequest));
        return list;
    }

    /**
     * A local trip can always be deleted; a server trip only by its owner, when logged in.
     */
    private boolean canDelete() {
        if (data == null || data.data == null) {
            return false;
        }
        if (fromLocal) {
            return true;
        }
        // Both a stored "lofin_name" value and a user object are needed; if either is missing,
        // delete stays hidden.
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name")) || GApp.getUser(context) == null) {
            return false;
        }
        try {
            // user_id is a string on the trip and a number on the user. "42" matches user id 42,
            // while a null, empty or non-numeric user_id throws NumberFormatException and gives
            // false.
            return Integer.parseInt(data.data.user_id) == GApp.getUser(context).data.user.id;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // The delete tap is recognised by the iv_setting id. All other clicks keep the base
        // screen's handling.
        if (view.getId() == R.id.iv_setting) {
            if (fromLocal) {
                deleteLocal();
            } else {
                deleteRemote();
            }
        } else {
            super.onClick(view);
        }
    }

    private void deleteLocal() {
        SaveTrackDialog dialog = SaveTrackDialog.getInstance();
        dialog.setData(context, getString(R.string.delete_local_trip), getString(R.string.sure), getString(R.string.cancel),
                new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        // Local trips are keyed by their start time, as MoreLocalTripAct deletes them.
                        DBUtils.getInstance(context).deleteLocalTrip(trackRequest.startTime);
                        MyToast.makeText(context, getString(R.string.delete_success));
                        // The result is set before finish, so the caller receives it after the
                        // trip is already gone from the database.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void noClick() {

                    }
                });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void deleteRemote() {
        SaveTrackDialog dialog = SaveTrackDialog.getInstance();
        dialog.setData(context, getString(R.string.delete_trip_notify), getString(R.string.delete_track), getString(R.string.not),
                new SaveTrackDialog.CallBack() {
                    @Override
                    public void confirmClick() {
                        Map<String, String> param = new IdentityHashMap<>();
                        // The server trip is identified by its id, whereas canDelete compared the
                        // owner's user_id.
                        param.put("trip_id", String.valueOf(data.data.id));
                        GNetFactory.getInstance().jsonPostFile(context, "http://api.footprint.example/v4/new-route/del-trip", param,
                                TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                    @Override
                                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                                        if (result != null) {
                                            if (result.data != null) {
                                                MyToast.makeText(context, result.data.info);
                                            }
                                            // The server's info message is shown whatever the
                                            // code. Only code 0 closes the screen, so a refused
                                            // delete leaves it open.
                                            if (result.code == 0) {
                                                setResult(RESULT_OK, new Intent());
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void requestFailed() {

                                    }
                                });
                    }

                    @Override
                    public void noClick() {

                    }
                });
        dialog.show(getSupportFragmentManager(), "");
        // The event is logged when the dialog opens, before the user confirms or cancels.
        MobclickAgent.onEvent(context, "Delete_Travel_click");
    }

    @Override
    public void doClick(View view) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling so the result is RESULT_OK here too, not the
        // cancelled result a plain finish would give.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
