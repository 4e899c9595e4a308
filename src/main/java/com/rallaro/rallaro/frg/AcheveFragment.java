/*
 * Shows the user's earned medals in a list. When the view is built it posts a request for all
 * medals, keeps only those with a medal log, and fills the adapter, showing a notice when none are
 * left. Tapping a medal opens the share screen; if its log is unread, it also posts a set-read
 * request whose success calls the read listener with 4. The listener comes from the constructor
 * or, failing that, from the hosting activity in onCreate.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AchevementShareAct;
import com.rallaro.rallaro.adapter.AcheveAdapter;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyMedalBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class AcheveFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView tv_notice;
    private NotifyFragment.ReadListener listener;
    private AcheveAdapter adapter;
    private UserInfo userInfo;
    public AcheveFragment(){
    }

    /**
     * The no-argument constructor leaves the listener null until onCreate checks the activity.
     */
    public AcheveFragment(NotifyFragment.ReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readMessage later reads userInfo.data.user.id, so the stored user loaded here must carry
        // those fields.
        userInfo= SharedDataUtil.getUser(getContext());
        if (listener == null && getActivity() instanceof NotifyFragment.ReadListener) {
            listener = (NotifyFragment.ReadListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_notify, null);
        listView = (ListView) view.findViewById(R.id.listview);
        tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        adapter=new AcheveAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request is started only after the adapter is attached, so the success callback
        // always has an adapter to fill.
        doPost();
        return view;
    }

    private void doPost() {
        // IdentityHashMap matches keys by reference, so each put with a different literal key adds
        // its own entry.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("type","all");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://a.travelapp.example/medal/list", param, MyMedalBean.class, new BaseRequest<MyMedalBean>() {
            @Override
            public void requestSucceed(MyMedalBean result) throws Exception {
                if (result != null) {
                    // only medals that have a log entry are shown
                    List<GData> list = new ArrayList<>();
                    // For example, if three medals come back and only one has a medallog, the list
                    // holds one item and the notice is hidden.
                    for (int i = 0; i < result.data.size(); i++) {
                        if (result.data.get(i).medallog!=null) {
                            list.add(result.data.get(i));
                        }
                    }

                        adapter.setList(list);
                    // An empty filtered list shows the notice text instead of leaving a blank
                    // screen.
                    if (list.size() == 0) {
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText(getString(R.string.acheve_notice));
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
        // Adapter items come only from the filtered list, so each one has a non-null medallog.
        GData bean= (GData) adapter.getItem(position);
        Intent intent=new Intent(getContext(), AchevementShareAct.class);
        intent.putExtra("bean",bean);
        intent.putExtra("position",1);
        startActivity(intent);

        // Only a read_flag of 0 sends the set-read request, so a medal that is already read is not
        // posted again.
        if (bean.medallog.read_flag==0){
            readMessage(bean.medallog.id);
        }
    }

    private void readMessage(int id) {
        Map<String, String> param = new IdentityHashMap<>();
        param.put("content_id",String.valueOf(id));
        param.put("type","medal");
        param.put("uid", String.valueOf(userInfo.data.user.id));
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://a.travelapp.example/push/setread", param, BaseResult.class, new BaseRequest<BaseResult>() {
            @Override
            public void requestSucceed(BaseResult result) throws Exception {
                // The listener can still be null if neither the constructor nor the activity
                // supplied one, so it is checked first.
                if (result!=null && listener!=null){
                    listener.read(4);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }
}
