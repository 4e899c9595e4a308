/*
 * Lists a trip's footprints grouped by day, one adapter row per day, with paging and
 * pull-to-refresh. The trip bean comes from a constructor, along with the InitLocalTrackRequest in
 * the local case, and both are copied into the arguments so onCreate can restore them. getRequest
 * asks for days either by a start/end time range (local) or by trip id. On the first local page it
 * adds the count and a cover image of locally uploaded pictures to each matching day. An empty
 * first page can show a placeholder built from the trip's start time instead of the list, and
 * tapping a day opens that day's map screen with the same source parameters.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.MyFootPrintMapByDayAct;
import com.rallaro.rallaro.adapter.FootPrintByDateAdapter;
import com.rallaro.rallaro.databinding.FrgFootprintBydateBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDateBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.IdentityHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FootPrintByDateFrg extends Fragment implements OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FrgFootprintBydateBinding binding;
    private LoadDataDialog dataDialog;
    private FootPrintByDateAdapter adapter;
    /**
     * Everything depends on this bean: while it is null, getRequest sends nothing.
     */
    private MyTrackDetailsBean data;
    private boolean fromLocal;
    /**
     * Held only when fromLocal is true. Its time range, uploaded pictures and the request itself
     * are reused for paging, for merging and for the map screen.
     */
    private InitLocalTrackRequest localTrackRequest;
    /**
     * page is 1-based and every request asks for perpage (10) items.
     */
    private int page = 1, perpage = 10;
    private String startTime, endTime;
    /**
     * from_line is only passed on to the map screen, and choice only turns on an analytics event
     * for item clicks.
     */
    private boolean from_line, choice;

    public FootPrintByDateFrg() {
    }

    public FootPrintByDateFrg(MyTrackDetailsBean data, boolean fromLocal, InitLocalTrackRequest localTrackRequest) {
        this.data = data;
        this.fromLocal = fromLocal;
        if (fromLocal) {
            // The request is read here whenever fromLocal is true, so it cannot be null in that
            // case. With fromLocal false it is not stored at all.
            startTime = localTrackRequest.startTime;
            endTime = localTrackRequest.endTime;
            this.localTrackRequest = localTrackRequest;
        }
        keepArguments();
    }

    public FootPrintByDateFrg(MyTrackDetailsBean data, boolean from_line, boolean choice) {
        this.data = data;
        this.from_line = from_line;
        this.choice = choice;
        keepArguments();
    }

    /** The values are kept in the arguments too, so a fragment the system creates again gets them back in onCreate. */
    private void keepArguments() {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putBoolean("fromLocal", fromLocal);
        args.putSerializable("localTrackRequest", localTrackRequest);
        args.putBoolean("from_line", from_line);
        args.putBoolean("choice", choice);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Restores from the arguments only when no constructor has set data, which is the case for
        // an instance built with the empty constructor.
        if (data == null && args != null) {
            data = (MyTrackDetailsBean) args.getSerializable("data");
            fromLocal = args.getBoolean("fromLocal");
            if (fromLocal) {
                localTrackRequest = (InitLocalTrackRequest) args.getSerializable("localTrackRequest");
                startTime = localTrackRequest.startTime;
                endTime = localTrackRequest.endTime;
            }
            from_line = args.getBoolean("from_line");
            choice = args.getBoolean("choice");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_bydate, container, false);
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
        binding.llPull.setOnRefreshListener(this);
        adapter = new FootPrintByDateAdapter(getContext(), true, this);
        binding.listview.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the first page and replaces the list.
        getRequest(true);
    }

    @SuppressLint("StringFormatMatches")
    private void getRequest(final boolean first) {
        // Without data nothing is sent and page is left unchanged.
        if (data != null) {
            if (first) {
                page = 1;
            } else {
                page += 1;
            }
            Map<String, String> map = new IdentityHashMap<String, String>();
            String url;
            // Local loads ask by time range and the others by trip id, and both add the same
            // paging keys afterwards.
            if (fromLocal) {
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                url = "http://api.server.example/v4/track/detail-day";
            } else {
                map.put("trip_id", String.valueOf(data.data.id));
                url = "http://api.server.example/v2/track/trip-detailday";
            }
            map.put("page", String.valueOf(page));
            map.put("perpage", String.valueOf(perpage));
            GNetFactory.getInstance().jsonPostFile(getContext(), url, map, TrackByDateBean.class,
                    new BaseRequest<TrackByDateBean>() {
                        @Override
                        public void requestSucceed(TrackByDateBean result) throws Exception {
                            if (result != null && result.code == 0) {
                                if (first) {
                                    if (result.data != null && result.data.size() > 0) {
                                        if (fromLocal) {
                                            int size = result.data.size();
                                            // Merging runs only on the first page. For each local
                                            // bean, every server day with the same date gains the
                                            // bean's image count and takes the bean's first image
                                            // as cover. A day with pic 3 and one matching bean
                                            // holding 2 images ends with pic 5, and if several
                                            // beans match the same day, the last one's image wins.
                                            for (UploadPicBean bean : localTrackRequest.data) {
                                                for (int i = 0; i < size; i++) {
                                                    // A server day matches when its time string equals
                                                    // the bean's ctime formatted as yyyy-MM-dd.
                                                    if (result.data.get(i).time.equals(DateUtil.getFormatDate("yyyy-MM-dd", bean.ctime))) {
                                                        result.data.get(i).pic += bean.img_url.size();
                                                        result.data.get(i).img_url = bean.img_url.get(0).url;
                                                    }
                                                }
                                            }
                                        }
                                        adapter.setList(result.data);
                                        binding.llPull.setVisibility(View.VISIBLE);
                                        binding.llNone.setVisibility(View.GONE);
                                    } else {
                                        // The placeholder is built only when DateUtil.compareTo
                                        // returns false for the first ten characters of the trip
                                        // end time and of the user's registration time. Otherwise
                                        // the views are left as they were.
                                        if (!DateUtil.compareTo(data.data.endTime.substring(0, 10), GApp.getUser(getContext()).data.user.regtime.substring(0, 10))) {
                                            Spannable span = new SpannableString(String.format(getString(R.string.start_date),
                                                    DateUtil.getDays(data.data.startTime)));
                                            String[] month = getResources().getStringArray(R.array.choose_month);
                                            binding.llPull.setVisibility(View.GONE);
                                            binding.llNone.setVisibility(View.VISIBLE);
                                            // Characters 8–10 and 5–7 of startTime are read as day
                                            // and month. For example, month "03" picks index 2 of
                                            // the choose_month array.
                                            binding.tvDay.setText(data.data.startTime.substring(8, 10));
                                            binding.tvMonth.setText(month[Integer.parseInt(data.data.startTime.substring(5, 7)) - 1] + " " +
                                                    DateUtil.getFormatDate("yyyy", DateUtil.getMils(data.data.startTime)));
                                            // Styles the range that starts at index 6 and is as
                                            // long as the day count's digits. A count of 12 styles
                                            // characters 6 and 7 (the end index 8 is exclusive).
                                            span.setSpan(new TextAppearanceSpan(getContext(), R.style.textstyle), 6,
                                                    String.valueOf(DateUtil.getDays(data.data.startTime)).length() + 6,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            binding.tvDateWoke.setText(span);
                                        }

                                    }
                                } else if (result.data != null && result.data.size() != 0) {
                                    // Later pages are appended only when they are non-empty.
                                    adapter.addList(result.data);
                                }
                            }
                        }

                        @Override
                        public void requestFailed() {
                            // A failed load-more steps page back so the next call asks for the
                            // same page again. For example, page 2 becomes 3, that request fails
                            // and page returns to 2, so the next load-more asks for 3 again.
                            if (!first) page--;
                        }
                    });
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Waits two seconds, then reloads the first page. The refresh indicator is finished right
        // after the request starts, without waiting for its response.
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(true);
                pullToRefreshLayout.refreshFinish(true);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRequest(false);
                pullToRefreshLayout.loadMoreFinish(true);
            }
        }, 2000);
    }

    @Override
    public void setItemClickListener(int position) {
        TrackByDateBean.GData gdata = adapter.getItem(position);
        if (fromLocal) {
            // The local case also passes fromLocal and the local request, so the map screen can
            // load the day the same way.
            MyFootPrintMapByDayAct.lanuch(getActivity(), gdata.time, String.valueOf(data.data.id), from_line, fromLocal, localTrackRequest);
        } else {
            MyFootPrintMapByDayAct.lanuch(getActivity(), gdata.time, String.valueOf(data.data.id), from_line);// 进行跳转
        }
        // The analytics event is sent only for instances built with choice set.
        if (choice) {
            MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_byday");
        }

    }


}
