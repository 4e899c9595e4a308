/*
 * Shows one category of push notifications, chosen by flag, as a list loaded from the server, with
 * a notice line that appears when the list is empty. A tap first checks for a stored login value
 * and opens the login screen when it is empty. Otherwise it routes the item by flag and by
 * is_sayhello to a share screen, a recall dialog, a chat, a detail screen (some only after a
 * further POST), a reply screen or a web page. An item with read_flag 0 is then marked read on the
 * server, and ReadListener is told the flag. onCreate must set flag, userInfo and dataDialog
 * before onCreateView calls loadData.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AchevementShareAct;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.new_track.MyFootPrintDetailsAct;
import com.rallaro.rallaro.act.new_track.MyTrackLineDetailsAct;
import com.rallaro.rallaro.act.new_track.ReplyTrackLineAct;
import com.rallaro.rallaro.act.new_track.ShowTreeHoloAct;
import com.rallaro.rallaro.adapter.NotifyAdapter;
import com.rallaro.rallaro.chat.ChatActivity;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.ReCallDialog;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.NotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The flag goes through a custom constructor and is kept in the arguments too; a system re-created
 * instance takes its listener from its activity.
 */
@SuppressLint("ValidFragment")
public class NotifyFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private NotifyAdapter adapter;
    /**
     * Handled values are 0 to 3; flag picks the list endpoint, the notice text, the adapter type,
     * the tap routing and the type string that readMessage sends.
     */
    private int flag;
    /**
     * Set by loadData just before the GET; not used anywhere else.
     */
    private String url;
    /**
     * First read in onCreate; readMessage reads it again before building the read request.
     */
    private UserInfo userInfo;
    private TextView tv_notice;
    /**
     * Told through read(flag) once the server answers a read request.
     */
    private ReadListener listener;
    /**
     * Loading dialog shown by getRequest; the is_sayhello 5 branch makes its own local dialog
     * instead.
     */
    private LoadDataDialog dataDialog;

    /**
     * Used when the system re-creates the fragment; onCreate then restores flag from the arguments
     * and may take the listener from the activity.
     */
    public NotifyFragment() {
    }

    /**
     * flag and listener are set through this constructor; the no-argument one used by the system
     * gets them back in onCreate.
     */
    public NotifyFragment(int flag, ReadListener listener) {
        this.flag = flag;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // For an instance made by the two-argument constructor this restores the same value it
            // already holds.
            flag = getArguments().getInt("flag");
        }
        // The activity is used only when no listener came through the constructor and the activity
        // implements ReadListener.
        if (listener == null && getActivity() instanceof ReadListener) {
            listener = (ReadListener) getActivity();
        }
        userInfo = SharedDataUtil.getUser(getContext());
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_notify, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);
        adapter = new NotifyAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
        loadData();
        return rootView;
    }

    /**
     * Sets the endpoint and notice text for the current flag and passes flag to the adapter, then
     * GETs the list with no parameters. A null result or a failed request leaves the list and
     * notice as they were.
     */
    private void loadData() {
        //准备数据
        if (flag == 2) {
            url = "http://api.example/push/notify";
            tv_notice.setText(getString(R.string.notify_notice));
            adapter.setType(flag);
        } else if (flag == 3) {
            url = "http://api.example/push/achievement";
            tv_notice.setText(getString(R.string.level_notice));
            adapter.setType(flag);
        } else if (flag == 0) {//游记
            url = "http://api.example/push/essay";
            tv_notice.setText(getString(R.string.essay_notice));
            adapter.setType(flag);
        } else if (flag == 1) {//活动
            url = "http://api.example/push/activity";
            tv_notice.setText(getString(R.string.move_notice));
            adapter.setType(flag);
        }
        GNetFactory.getInstance().jsonGetAES(getContext(), url, null,
                NotifyBean.class, new BaseRequest<NotifyBean>() {
                    @Override
                    public void requestSucceed(NotifyBean result) throws Exception {
                        if (result != null) {
                            // The adapter gets the list even when data is null; the notice is
                            // shown for a null or zero-size list (e.g. 0 items gives VISIBLE) and
                            // hidden otherwise.
                            adapter.setList(result.data);
                            if (result.data == null || result.data.size() == 0) {
                                tv_notice.setVisibility(View.VISIBLE);
                            } else {
                                tv_notice.setVisibility(View.GONE);
                            }
                        }
                    }
                    @Override
                    public void requestFailed() {

                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty or missing value under this key sends the user to login; no routing and no read
        // marking happen then.
        if (TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            Intent intent = new Intent(getContext(), LoginAct.class);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "Login_home");
        } else {
            final NotifyBean.Data bean = (NotifyBean.Data) adapter.getItem(position);
            // Flag 3 always opens the share screen, whatever is_sayhello holds.
            if (flag == 3) {
                Intent intent = new Intent(getContext(), AchevementShareAct.class);
                intent.putExtra("position", 0);
                intent.putExtra("level", bean.level);
                startActivity(intent);
            } else {
                // title is used only by the last branch that opens bean.url; a flag with no match
                // keeps the tab_essay default.
                String title = getString(R.string.tab_essay);
                if (flag == 0) {
                    title = getString(R.string.tab_essay);
                } else if (flag == 1) {
                    title = getString(R.string.tab_move);
                } else if (flag == 2) {
                    title = getString(R.string.tab_notify);
                }
                // The is_sayhello checks form one chain, so the url branch is reached only when
                // is_sayhello is none of 1 to 7.
                if (bean.is_sayhello == 1) {//老招呼
                    ReCallDialog dialog = new ReCallDialog(getContext(), bean);
                    dialog.show(getActivity().getSupportFragmentManager(), "");
                } else if (bean.is_sayhello == 2) {//新招呼
                    // A greeting without a level opens the chat at level 0.
                    ChatActivity.startPrivateChat(getContext(),
                            String.valueOf(bean.from_user), bean.name, bean.avatar, Integer.parseInt(TextUtils.isEmpty(bean.glevel) ? "0" : bean.glevel));
                } else if (bean.is_sayhello == 3) {//新路线广播

                    // A trip_id of "-1" gets a toast instead of a request; any other id is fetched
                    // by getRequest.
                    if (bean.trip_id.equals("-1")) {
                        MyToast.makeText(getContext(), "该路线已被删除");
                    } else {
                        getRequest(bean.trip_id);
                    }
                } else if (bean.is_sayhello == 4) {//树洞详情
                    // An empty latitude on the nested data gets a toast instead of opening the
                    // screen.
                    if (TextUtils.isEmpty(bean.data.latitude)) {
                        MyToast.makeText(getContext(), "该树洞已被删除");
                    } else {
                        ShowTreeHoloAct.lanuch(getActivity(), bean.data, 0);
                    }
                } else if (bean.is_sayhello == 5) {//足迹详情
                    // This local dialog hides the dataDialog field inside this branch, so the
                    // callbacks below dismiss this one.
                    LoadDataDialog dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
                    dataDialog.show(getChildFragmentManager(), getString(R.string.loading));
                    Map<String, String> params = new IdentityHashMap<>();
                    // trip_id is a String here, so String.valueOf passes on its text.
                    params.put("trip_id", String.valueOf(bean.trip_id));
                    GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v3/track/trip-detail", params,
                            MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                                @Override
                                public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                                    // Dismiss is wrapped, as in getRequest, because the response
                                    // may arrive after the fragment's state is saved.
                                    try {
                                        dataDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only code 0 opens the footprint screen with the whole
                                    // result; other codes end with just the dialog dismissed.
                                    if (result != null && result.code == 0) {
                                        Intent intent = new Intent(getContext(), MyFootPrintDetailsAct.class);
                                        intent.putExtra("data", result);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void requestFailed() {
                                    try {
                                        dataDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else if (bean.is_sayhello == 6) {
                    // With an empty glevel nothing opens; this branch passes from_user_name where
                    // is_sayhello 2 passes name.
                    if (!TextUtils.isEmpty(bean.glevel)) {
                        ChatActivity.startPrivateChat(getContext(),
                                String.valueOf(bean.from_user), bean.from_user_name, bean.avatar, Integer.parseInt(bean.glevel));
                    }
                } else if (bean.is_sayhello == 7) {
                    // Passes the trip's image, title and name together with the item's trip_id.
                    ReplyTrackLineAct.lanuch(getActivity(), bean.trip.img_url, bean.trip.title, bean.trip.name, bean.trip_id);
                } else if (!TextUtils.isEmpty(bean.url)) {
                    Intent intent = new Intent(getContext(), AgreementAct.class);
                    intent.putExtra("url", bean.url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            }
            // Runs after whichever branch was taken, including flag 3, so any unread item a
            // signed-in user taps is marked read.
            if (bean.read_flag == 0) {
                readMessage(bean.id);
            }
            MobclickAgent.onEvent(getContext(), "Main_notice_notice_details");
        }
    }

    /**
     * Shows the shared loading dialog and POSTs trip_id with where set to "1". On code 0 it opens
     * MyTrackLineDetailsAct with the whole result. The dialog is dismissed on success and on
     * failure, inside try blocks as in the footprint branch.
     */
    private void getRequest(String trip_id) {
        dataDialog.show(getChildFragmentManager(), getString(R.string.loading));
        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", trip_id);
        params.put("where", "1");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v3/new-route/travel-detail", params,
                MyTrackDetailsBean.class, new BaseRequest<MyTrackDetailsBean>() {
                    @Override
                    public void requestSucceed(MyTrackDetailsBean result) throws Exception {
                        try {
                            dataDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null && result.code == 0) {
                            Intent intent = new Intent(getContext(), MyTrackLineDetailsAct.class);
                            intent.putExtra("data", result);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void requestFailed() {
                        try {
                            dataDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Maps flag to a type string and POSTs content_id, type and uid. For example, flag 3 and id 42
     * send content_id "42" and type "level". A flag outside 0 to 3 leaves type as the empty
     * string.
     */
    private void readMessage(int id) {
        String type = "";
        if (flag == 2) {
            type = "notify";
        } else if (flag == 0) {
            type = "essay";
        } else if (flag == 1) {
            type = "activity";
        } else if (flag == 3) {
            type = "level";
        }

        Map<String, String> params = new IdentityHashMap<>();
        params.put("content_id", String.valueOf(id));
        params.put("type", type);
        // Read again here: the user may have signed in since this page was made.
        userInfo = SharedDataUtil.getUser(getContext());
        // Reads the id from the freshly loaded user data.
        params.put("uid", String.valueOf(userInfo.data.user.id));

        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/push/setread", params,
                BaseResult.class, new BaseRequest<BaseResult>() {
                    @Override
                    public void requestSucceed(BaseResult result) throws Exception {
                        if (result != null) {
                            // Any non-null result triggers the callback; result.code is not
                            // checked here.
                            listener.read(flag);
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
    }

    /**
     * Host callback; read receives this fragment's flag after the server answers a read request.
     */
    public interface ReadListener {
        void read(int flag);
    }
}
