/*
 * Renders a square share card for a track: a background photo the user can pick, a track-type icon
 * with a summary line, and a seven-column calendar that marks the days on which tracks were
 * recorded. The caller passes the ShareTrackBean through the constructor and, before onStart runs,
 * either a single date via setDate or a TrackDayBean via setBean, because onStart reads them to
 * build the calendar. Tapping the change button cycles the summary line through the entries of
 * bean.data.types. Over EventBus, a TrackTypeBean of type 3 asks for a capture of the card for the
 * CropShareTrackListener, and Pic events swap the background photo. Both event handlers run on a
 * background thread and pass view work to Handlers created with the fragment.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ShareDateAdapter;
import com.rallaro.rallaro.databinding.FrgShareDateBinding;
import com.rallaro.rallaro.inter.CropShareTrackListener;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ShareTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDayBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackTypeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ShareDateFrg extends Fragment implements View.OnClickListener, TuShowViewUtil.OnResultPictures {
    private FrgShareDateBinding binding;
    private ShareTrackBean bean;
    /**
     * Index into bean.data.types of the entry the next change-button tap shows; it wraps to 0 once
     * it reaches the list size.
     */
    private int position;
    private ShareDateAdapter adapter;
    private TrackDayBean trackDayBean;
    /**
     * Icon resource ids indexed by track_type, the same index that selects a label from types.
     */
    private int[] track;
    /**
     * Track-type labels from R.array.track_type, indexed by track_type.
     */
    private String[] types;
    private DecimalFormat format;
    /**
     * A single day laid out as yyyy-MM-dd, which the substring offsets in onStart require; when
     * non-empty it takes precedence over trackDayBean.
     */
    private String date;
    /**
     * Month names indexed from 0, so a month number of 3 reads month[2].
     */
    private String[] month;
    /**
     * Local file path of the chosen background photo; it stays null until a photo is picked or a
     * Pic event arrives, and it decides whether a capture request yields a bitmap or null.
     */
    private String path;
    private CropShareTrackListener cropListener;
    /**
     * With the no-argument constructor bean stays null, and onStart then fills in nothing.
     */
    public ShareDateFrg(ShareTrackBean bean) {
        this.bean=bean;
    }
    public ShareDateFrg() {
    }
    public void setDate(String date) {
        this.date = date;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.frg_share_date,container,false);

        // The lookup arrays and the formatter are created here, so onStart and onClick rely on
        // onCreateView having run first.
        track= TrackUtil.chooseTrackData();
        types=getResources().getStringArray(R.array.track_type);
        month=getResources().getStringArray(R.array.choose_month);
        // Keeps at most one decimal: 12345 metres / 1000 = 12.345 prints as 12.3, and 12.0 prints
        // as 12.
        format =new DecimalFormat("#.#");
        DisplayMetrics dm= ReadPhoneInfo.getScreenInfo(getContext());
        ViewGroup.LayoutParams lp=binding.ivPic.getLayoutParams();
        // Setting the height to the screen width makes both the photo and the card square.
        lp.height=dm.widthPixels;
        binding.ivPic.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2=binding.rlMain.getLayoutParams();
        lp2.height=dm.widthPixels;
        binding.rlMain.setLayoutParams(lp2);

        binding.btnChange.setOnClickListener(this);
        binding.ivPic.setOnClickListener(this);

        // The check avoids EventBus rejecting a second registration when the view is recreated
        // while this fragment instance lives on; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Tints the layout's existing background drawables; the casts require those backgrounds to
        // be GradientDrawable shapes.
        GradientDrawable gradientDrawable= (GradientDrawable) binding.bgBottom.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.color_fed532_50));

        GradientDrawable gradientDrawable1= (GradientDrawable) binding.ivTrackType.getBackground();
        gradientDrawable1.setColor(getResources().getColor(R.color.white_80));

        // Seven columns, one per weekday, so each DayBean in the adapter's list fills one calendar
        // cell.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),7);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        adapter=new ShareDateAdapter(getContext());

        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onStart() {
        super.onStart();
        // Nothing is shown without a bean. The header counts 1 day when a single date is set,
        // otherwise the bean's total_day.
        if(bean!=null){
            if(!TextUtils.isEmpty(date)){
                binding.tvDate.setText(String.format(getString(R.string.share_date_title),1));
            }else {
                binding.tvDate.setText(String.format(getString(R.string.share_date_title),bean.data.total_day));
            }
            // The first info entry sets the starting icon and distance line; the change button
            // replaces them later.
            binding.ivTrackType.setImageResource(track[bean.data.info.get(0).track_type]);

            binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_date_distance),types[bean.data.info.get(0).track_type],format.format(bean.data.info.get(0).distance/1000D))));
            binding.tvLocation.setTypeface(Typeface.DEFAULT);

            // Single-date mode builds a one-month calendar in which only that day is marked.
            if(!TextUtils.isEmpty(date)){
                List<DayBean> list=new ArrayList<>();
                // Offsets assume yyyy-MM-dd: characters 0-4 are the year, 5-7 the month and 8-10
                // the day.
                int day= DateUtil.getDaysByYearMonth(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(5,7)));

                // Blank cells (day 0) before the 1st, counted by getWeekByDate on the month's
                // first day. For example, 3 blanks plus a 30-day month make 33 cells, which is
                // five rows of seven.
                for (int i=0;i<DateUtil.getWeekByDate(date.substring(0,8)+"01");i++){
                    DayBean dayBean=new DayBean();
                    dayBean.day=0;
                    dayBean.isTrack=false;
                    list.add(dayBean);
                }

                for (int i=1;i<=day;i++){
                    DayBean dayBean=new DayBean();
                    dayBean.day=i;
                    if(i==Integer.parseInt(date.substring(8,10))){
                        dayBean.isTrack=true;
                    }else {
                        dayBean.isTrack=false;
                    }
                    list.add(dayBean);
                }
                adapter.setList(list);
                // The month number in the string starts at 1, hence the -1 when indexing month.
                binding.tvMonth.setText(Html.fromHtml(String.format(getString(R.string.share_date_month),date.substring(0,4),month[Integer.parseInt(date.substring(5,7))-1])));
            }else {
                // Range mode with more than 31 days between start and end: the grid is hidden and
                // replaced by a from–to text of month name plus day for each end.
                if(DateUtil.getDay(DateUtil.getMils(trackDayBean.endTime)-DateUtil.getMils(trackDayBean.startTime))>31){
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.tvDayMonth.setVisibility(View.VISIBLE);
                    binding.tvDayMonth.setText(String.format(getString(R.string.share_date_day_month),month[Integer.parseInt(trackDayBean.startTime.substring(5,7))-1]+" "+trackDayBean.startTime.substring(8,10),month[Integer.parseInt(trackDayBean.endTime.substring(5,7))-1]+" "+trackDayBean.endTime.substring(8,10)));
                    binding.tvMonth.setText(Html.fromHtml(String.format(getString(R.string.share_date_month),trackDayBean.startTime.substring(0,4),month[Integer.parseInt(trackDayBean.startTime.substring(5,7))-1]+"  "+month[Integer.parseInt(trackDayBean.endTime.substring(5,7))-1])));
                }else {
                    //日期跨度小于等于31 开始和结束在同一个月
                    if(trackDayBean.endTime.substring(5,7).equals(trackDayBean.startTime.substring(5,7))){
                        List<DayBean> list=new ArrayList<>();
                        int day=DateUtil.getDaysByYearMonth(Integer.parseInt(trackDayBean.startTime.substring(0,4)),Integer.parseInt(trackDayBean.startTime.substring(5,7)));

                        for (int i=0;i < DateUtil.getWeekByDate(trackDayBean.startTime.substring(0,8)+"01");i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=0;
                            dayBean.isTrack=false;
                            list.add(dayBean);
                        }

                        for (int i=1;i<=day;i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=i;

                            // A day is marked when any timeList entry has the same day of month;
                            // only the day part is compared because start and end share one month.
                            // With an empty timeList the loop never runs and isTrack is not
                            // assigned.
                            for (int j=0;j<trackDayBean.timeList.size();j++){
                                if(i==Integer.parseInt(trackDayBean.timeList.get(j).substring(8,10))){
                                    dayBean.isTrack=true;
                                    break;
                                }else {
                                    dayBean.isTrack=false;
                                }
                            }
                            list.add(dayBean);
                        }
                        adapter.setList(list);
                        binding.tvMonth.setText(Html.fromHtml(String.format(getString(R.string.share_date_month),trackDayBean.startTime.substring(0,4),month[Integer.parseInt(trackDayBean.startTime.substring(5,7))-1])));
                    }else {
                        //日期跨度小于等于31 开始和结束跨月
                        List<DayBean> list=new ArrayList<>();
                        // Leading cells hold the days just before the start, numbered startDay -
                        // i: a start on day 10 with a weekday value of 2 gives cells 8 and 9.
                        // These cells are never marked.
                        for (int i=DateUtil.getWeekByDate(trackDayBean.startTime);i>=1;i--){
                            DayBean dayBean=new DayBean();
                            dayBean.day=Integer.parseInt(trackDayBean.startTime.substring(8,10))-i;
                            dayBean.isTrack=false;
                            list.add(dayBean);
                        }

                        int day=DateUtil.getDaysByYearMonth(Integer.parseInt(trackDayBean.startTime.substring(0,4)),Integer.parseInt(trackDayBean.startTime.substring(5,7)));
                        // Runs from the start day to the last day of the start month, marking days
                        // found in timeList.
                        for (int i=Integer.parseInt(trackDayBean.startTime.substring(8,10));i<=day;i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=i;
                            for (int j=0;j<trackDayBean.timeList.size();j++){
                                if(i==Integer.parseInt(trackDayBean.timeList.get(j).substring(8,10))){
                                    dayBean.isTrack=true;
                                    break;
                                }else {
                                    dayBean.isTrack=false;
                                }
                            }
                            list.add(dayBean);
                        }


                        // Adds blank cells after the start month's last day until getWeekByDate
                        // reaches 6, closing that row.
                        for (int i=DateUtil.getWeekByDate(trackDayBean.startTime.substring(0,8)+day);i<6;i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=0;
                            dayBean.isTrack=false;
                            list.add(dayBean);
                        }

                        // Then adds blanks before the 1st of the end month, the same way as in the
                        // single-month case.
                        for (int i=0;i<DateUtil.getWeekByDate(trackDayBean.endTime.substring(0,8)+"01");i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=0;
                            dayBean.isTrack=false;
                            list.add(dayBean);
                        }

                        // Fills the rest of a 35-cell grid (5 × 7) with end-month days counted
                        // from 1. With 28 cells so far this adds days 1 to 7; with 35 or more,
                        // none are added.
                        int last=35-list.size();
                        for (int i=1;i<=last;i++){
                            DayBean dayBean=new DayBean();
                            dayBean.day=i;
                            for (int j=0;j<trackDayBean.timeList.size();j++){
                                if(i==Integer.parseInt(trackDayBean.timeList.get(j).substring(8,10))){
                                    dayBean.isTrack=true;
                                    break;
                                }else {
                                    dayBean.isTrack=false;
                                }
                            }
                            list.add(dayBean);
                        }

                        adapter.setList(list);
                        // The header shows the start year followed by both month names.
                        binding.tvMonth.setText(Html.fromHtml(String.format(getString(R.string.share_date_month),trackDayBean.startTime.substring(0,4),month[Integer.parseInt(trackDayBean.startTime.substring(5,7))-1]+"  "+month[Integer.parseInt(trackDayBean.endTime.substring(5,7))-1])));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_pic:
                TuShowViewUtil tuShowViewUtil=TuShowViewUtil.getInstance();
                tuShowViewUtil.setOnResultPictures(this);
                tuShowViewUtil.ChooseFilterAndCutGroup(getActivity());
                break;
            case R.id.btn_change:
               // Wrapping at the list size makes repeated taps loop through the types in order.
               if(position>=bean.data.types.size()){
                   position=0;
               }
               // Type 1 is a statistic whose group_type, from 1 to 5, picks the matching icon and
               // string. Type 2 shows a place name in bold. Any other type shows the distance when
               // latitude is 0, and otherwise the place name with formatted longitude and
               // latitude.
               int type=bean.data.types.get(position).type;

               if(type==1){
                   if(bean.data.types.get(position).group_type==1){
                       binding.ivTrackType.setImageResource(R.mipmap.icon_share_speed);
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_speed),format.format(bean.data.types.get(position).name))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }else if(bean.data.types.get(position).group_type==2){
                       binding.ivTrackType.setImageResource(R.mipmap.icon_share_altitude);
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_altitude),format.format(bean.data.types.get(position).name))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }
                   if(bean.data.types.get(position).group_type==3){
                       binding.ivTrackType.setImageResource(R.mipmap.icon_share_tan);
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_tan),format.format(bean.data.types.get(position).name))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }
                   if(bean.data.types.get(position).group_type==4){
                       binding.ivTrackType.setImageResource(R.mipmap.icon_share_carbon);
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_carbon),format.format(bean.data.types.get(position).name))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }

                   if(bean.data.types.get(position).group_type==5){
                       binding.ivTrackType.setImageResource(R.mipmap.icon_share_walks);
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_walk),format.format(bean.data.types.get(position).name))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }
               }else if(type==2){
                   binding.ivTrackType.setImageResource(R.mipmap.icon_share_position);
                   binding.tvLocation.setTypeface(Typeface.DEFAULT_BOLD);
                   binding.tvLocation.setText(bean.data.types.get(position).location);
               }else {
                   if(bean.data.types.get(position).latitude==0){
                       binding.tvLocation.setText(Html.fromHtml(String.format(getString(R.string.share_date_distance),types[bean.data.types.get(position).track_type],format.format(bean.data.types.get(position).distance/1000D))));
                       binding.tvLocation.setTypeface(Typeface.DEFAULT);
                   }else {
                       binding.tvLocation.setTypeface(Typeface.DEFAULT_BOLD);
                       binding.tvLocation.setText(bean.data.types.get(position).location);
                       binding.tvLatlon.setText(String.format(getString(R.string.tree_lon),GeoCoderUtil.getNormal(String.valueOf(bean.data.types.get(position).longitude)),GeoCoderUtil.getNormal(String.valueOf(bean.data.types.get(position).latitude))));
                   }
                   binding.ivTrackType.setImageResource(track[bean.data.types.get(position).track_type]);
               }
                // Advanced after every tap, so the next tap shows the following entry.
                position++;
                break;
        }
    }

    @Override
    public void onResultPic(String path) {
        // Keeping the path makes a later type-3 capture request produce a bitmap instead of null.
        this.path=path;
        Glide.with(this).load("file://"+path).into(binding.ivPic);
        // Every registered Pic subscriber receives this, this fragment included, through
        // onEventChangePicThread.
        EventBus.getDefault().post(new Pic(path));
    }

    @Override
    public void onResultPics(List<String> path) {

    }
    public void setBean(TrackDayBean bean) {
        this.trackDayBean = bean;
    }

    public void setCropListener(CropShareTrackListener cropListener) {
        this.cropListener = cropListener;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrackTypeBean list) {
        LOG.e(false, "--------------", "track_type" + list.type);
        // Runs on a background thread. Only type 3 targets this page, and without a chosen photo
        // the listener receives null instead of a capture.
        if(list.type==3) {
            if (!TextUtils.isEmpty(path)) {
                // The capture reads views, so it is passed to handler.
                handler.sendEmptyMessage(1);
            } else {
                cropListener.onCropBitmap(null);
            }
        }
    }
    /**
     * Created as a field initializer, so it handles messages on the looper of the thread that
     * built the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                // The change button is hidden during the capture so it does not show in the
                // bitmap, then made visible again.
                binding.btnChange.setVisibility(View.GONE);
                Bitmap bitmap= PicUtils.getViewToBitmap(binding.llMain,getActivity());
                cropListener.onCropBitmap(bitmap);
                binding.btnChange.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Loads a Pic's file into the photo view for onEventChangePicThread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
              Pic pic= (Pic) msg.getData().getSerializable("pic");
                Glide.with(ShareDateFrg.this).load("file://"+pic.url).into(binding.ivPic);

            }
        }
    };
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangePicThread(Pic pic) {
        LOG.e(false, "--------------", "path" + pic.url);
        // The path is stored here on the background thread; the Glide load goes to uiHandler, with
        // the Pic carried in a Bundle under the key "pic".
        path=pic.url;
        Message message=new Message();
        Bundle bundle=new Bundle();
        bundle.putSerializable("pic",pic);
        message.setData(bundle);
        message.what=1;
        uiHandler.sendMessage(message);
    }
}
