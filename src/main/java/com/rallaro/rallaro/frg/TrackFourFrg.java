/*
 * Builds the list of detail rows for one recorded track and hands it to FootMarkListAdapter. On
 * every onStart, initData reads the locally stored detail records for the track id from DBUtils.
 * It pairs each record by index with the matching summary entry in beans.data, then brackets these
 * rows with a start row and an end row that it builds itself. onCreateView has to create the
 * adapter before onStart fills it. The id and beans come from the constructor, or from the
 * arguments in onCreate when the fragment is created again.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.FootMarkListAdapter;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackRouteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TrackFourFrg extends Fragment {

    /**
     * Created in onCreateView and given a new list by each initData call.
     */
    private FootMarkListAdapter adapter;
    /**
     * Rebuilt on every initData call: one start row, one row per local record, one end row, so 3
     * records give 5 rows.
     */
    private ArrayList<TrackDetailBean> list;
    private ListView listView;

    /**
     * Leaves id at 0 and beans null until onCreate reads them back from the arguments.
     */
    public TrackFourFrg(){}
    private int id;
    private TrackListBean beans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_track_four,null);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new FootMarkListAdapter(getContext());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so coming back to this fragment queries the database again and
        // replaces the adapter's rows.
        initData();
    }

    public TrackFourFrg(int track_id, TrackListBean beans){
        this.id = track_id;
        this.beans = beans;
        // Kept in the arguments too, so a fragment the system creates again gets them back in onCreate.
        Bundle args = new Bundle();
        args.putInt("id", track_id);
        args.putSerializable("beans", beans);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments only when beans is still null, so values set by the other
        // constructor on this instance are kept.
        if (beans == null && getArguments() != null) {
            id = getArguments().getInt("id");
            beans = (TrackListBean) getArguments().getSerializable("beans");
        }
    }

    /**
     * Merges local detail records with the server summary in beans.data. It requires beans.data to
     * have at least as many entries as there are local records, and the first and last records to
     * each hold at least one point.
     */
    private void initData() {
        ArrayList<TrackDetailBean> localList =
                DBUtils.getInstance(getContext()).getTrackDetail(id);
        // With no local records it logs and returns, so the adapter keeps whatever rows it already
        // had.
        if (localList == null || localList.size() == 0){
            LOG.e(false,TrackFourFrg.class.getSimpleName(),"localList is null");
            return;
        }
        list = new ArrayList<>();
        //TODO 数据加工
        TrackDetailBean startBean = new TrackDetailBean();
        TrackRouteBean trackRouteBean = new TrackRouteBean();
        PointList spoint = new PointList();
        ArrayList<PointList> spointLists = new ArrayList<>();

        // The start row copies its route from the first summary entry. Its single point takes
        // coordinates from that entry's startPoint, but altitude and log time from the first point
        // of the first local record.
        trackRouteBean.track_type = 0;//TODO 定义一个类型作为start和end
        trackRouteBean.start_street_name = beans.data.get(0).startPoint.street_name;
        trackRouteBean.end_street_name = beans.data.get(0).endPoint.street_name;
        trackRouteBean.create_time =
                Long.valueOf(beans.data.get(0).startPoint.createTime);
        trackRouteBean.start_latitude =
                Double.valueOf(beans.data.get(0).startPoint.latitude);
        trackRouteBean.start_longitude =
                Double.valueOf(beans.data.get(0).startPoint.longitude);
        trackRouteBean.end_latitude =
                Double.valueOf(beans.data.get(0).endPoint.latitude);
        trackRouteBean.end_longitude =
                Double.valueOf(beans.data.get(0).endPoint.longitude);
        startBean.detail = trackRouteBean;

        spoint.latitude = beans.data.get(0).startPoint.latitude;
        spoint.longitude = beans.data.get(0).startPoint.longitude;
        spoint.altitude = localList.get(0).list.get(0).altitude;
        spoint.logTime = localList.get(0).list.get(0).logTime;
        spointLists.add(spoint);
        startBean.list = spointLists;

        list.add(startBean);

        // Row i combines beans.data.get(i) for the route fields with localList.get(i) for URL,
        // ids, info and points, so both lists must be in the same order.
        for (int i = 0; i < localList.size(); i++) {
            TrackDetailBean bean = new TrackDetailBean();
            TrackRouteBean trackRoute = new TrackRouteBean();

            trackRoute.track_type = beans.data.get(i).startPoint.track_type;
            trackRoute.start_street_name = beans.data.get(i).startPoint.street_name;
            trackRoute.end_street_name = beans.data.get(i).endPoint.street_name;
            trackRoute.create_time =
                    Long.valueOf(beans.data.get(i).startPoint.createTime);
            trackRoute.start_latitude =
                    Double.valueOf(beans.data.get(i).startPoint.latitude);
            trackRoute.start_longitude =
                    Double.valueOf(beans.data.get(i).startPoint.longitude);
            trackRoute.end_latitude =
                    Double.valueOf(beans.data.get(i).endPoint.latitude);
            trackRoute.end_longitude =
                    Double.valueOf(beans.data.get(i).endPoint.longitude);
            // Only these middle rows set distance; the start and end rows leave it at its default.
            trackRoute.distance =
                    Double.valueOf(beans.data.get(i).endPoint.distance);
            bean.detail = trackRoute;

            bean.route_url = localList.get(i).route_url;
            bean.track_id = localList.get(i).track_id;
            bean.info = localList.get(i).info;
            // The point list is assigned by reference, so this row and the database result share
            // one list.
            bean.list = localList.get(i).list;
            bean.track_route_id = localList.get(i).track_route_id;

            list.add(bean);

        }

        TrackDetailBean endBean = new TrackDetailBean();
        PointList epoint = new PointList();
        ArrayList<PointList> epointLists = new ArrayList<>();
        TrackRouteBean trackRouteBean1 = new TrackRouteBean();

        // The end row reads its route from the last summary entry, and its point from that entry's
        // endPoint plus the last point of the last local record.
        trackRouteBean1.track_type =14;//TODO 定义一个类型作为start和end
        trackRouteBean1.start_street_name = beans.data.get(beans.data.size()-1).startPoint.street_name;
        trackRouteBean1.end_street_name = beans.data.get(beans.data.size()-1).endPoint.street_name;
        trackRouteBean1.create_time =
                Long.valueOf(beans.data.get(beans.data.size()-1).startPoint.createTime);
        trackRouteBean1.start_latitude =
                Double.valueOf(beans.data.get(beans.data.size()-1).startPoint.latitude);
        trackRouteBean1.start_longitude =
                Double.valueOf(beans.data.get(beans.data.size()-1).startPoint.longitude);
        trackRouteBean1.end_latitude =
                Double.valueOf(beans.data.get(beans.data.size()-1).endPoint.latitude);
        trackRouteBean1.end_longitude =
                Double.valueOf(beans.data.get(beans.data.size()-1).endPoint.longitude);
        endBean.detail = trackRouteBean1;

        epoint.latitude = beans.data.get(beans.data.size()-1).endPoint.latitude;
        epoint.longitude = beans.data.get(beans.data.size()-1).endPoint.longitude;
        epoint.altitude = localList.get(localList.size() - 1).list.get(localList.get(localList.size() - 1).list.size() - 1).altitude;
        epoint.logTime = localList.get(localList.size() - 1).list.get(localList.get(localList.size() - 1).list.size() - 1).logTime;
        epointLists.add(epoint);
        endBean.list = epointLists;

        list.add(endBean);

        if (list != null){
            // Replaces the adapter's rows with the newly built list.
            adapter.setList(list);
        }
    }
}
