/*
 * Builds one row per multi-day trip (TrackByDayData) for a list view using data binding, with the
 * binding object kept as the row's tag. Each row shows a cover, a compact start-to-end date range,
 * place names, a status tag and totals for distance, carbon, days and pictures. The showImport
 * flag switches the lower controls to an import button that sends the row index to
 * UnUploadTrackOptionListener.updateTrack; without it an option bar is shown. Trips with id 0 are
 * local: they get a local-trip tag, a name built from their tags, and save and delete buttons that
 * go to the LocalTripOptionListener. Which of the two listeners is set depends on the constructor
 * used.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.adapter.BindingViewHolder;
import com.rallaro.rallaro.databinding.ItemFootprintBinding;
import com.rallaro.rallaro.inter.LocalTripOptionListener;
import com.rallaro.rallaro.inter.UnUploadTrackOptionListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FootPrintByDayAdapter extends BaseAdapter {

    private Context context;
    /**
     * After setList this is the caller's own list, and addList appends into it.
     */
    private List<TrackByDayData> list;

    /**
     * Set only by the constructor that takes it; the save and delete buttons of local trips call
     * it.
     */
    private LocalTripOptionListener optionListener;

    /**
     * Receives upload, import and public-label taps; it is null when the LocalTripOptionListener
     * constructor is used.
     */
    private UnUploadTrackOptionListener listener;

    /**
     * Chooses between the import button and the option bar, and changes how a trip with no place
     * names is shown.
     */
    private boolean showImport;

    public FootPrintByDayAdapter(Context context, UnUploadTrackOptionListener listener) {
        this.context = context;
        this.listener = listener;
        list = new ArrayList<>();
    }

    public FootPrintByDayAdapter(Context context, boolean showImport,UnUploadTrackOptionListener listener) {
        this.context = context;
        this.showImport=showImport;
        this.listener = listener;
        list = new ArrayList<>();
    }

    /**
     * username is not used. This constructor leaves listener null, so tapping upload or public on
     * a row from it does nothing.
     */
    public FootPrintByDayAdapter(Context context, LocalTripOptionListener optionListener,String username) {
        this.context = context;
        this.optionListener = optionListener;
        list = new ArrayList<>();
    }

    public void setList(List<TrackByDayData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrackByDayData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ItemFootprintBinding binding=null;
        // The generated binding is stored as the tag, so recycled rows cast the tag back to
        // ItemFootprintBinding instead of looking views up again.
        if (view == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_footprint, viewGroup, false);
            view = binding.getRoot();
            new ViewHolder(binding);
            view.setTag(binding);
        } else {
            binding= (ItemFootprintBinding) view.getTag();
        }
        final TrackByDayData item = list.get(i);

        if (i == 0) {
            binding.lineTop.setVisibility(View.GONE);
        } else {
            binding.lineTop.setVisibility(View.VISIBLE);
        }
        // status 1 shows the public label. Any other status shows the upload icon. Local trips (id
        // 0) show the local bar, and uploaded trips hide it again when the view is recycled.
        if (item.id!=0) {
            binding.llLocal.setVisibility(View.GONE);
            if (item.status == 1) {
                binding.tvPublic.setVisibility(View.VISIBLE);
                binding.ivUpload.setVisibility(View.GONE);
            } else {
                binding.ivUpload.setVisibility(View.VISIBLE);
                binding.tvPublic.setVisibility(View.GONE);
            }
        }else {
            binding.llLocal.setVisibility(View.VISIBLE);
        }

        binding.tvPic.setTag(item.img_url);

        if (binding.tvPic.getTag()!=null&&binding.tvPic.getTag().equals(item.img_url)){
            Glide.with(context).load(item.img_url).error(R.mipmap.bg_conver_none).placeholder(R.mipmap.bg_conver_none).centerCrop().into(binding.ivBg);
        }
        // Hands the item to the layout's footprint variable so binding expressions in the layout
        // can read it.
        binding.setFootprint(item);
        // startTime and endTime are read as "yyyy-MM-dd..." with at least 10 characters, and
        // dashes become dots. The end date is cut down to the parts that differ. Different years
        // print both full dates, the same year with a different month prints the end as "MM.dd",
        // and the same month prints only the end day, so day 03 to day 07 ends in "-07". A
        // same-day trip prints only the start date.
        if (!item.startTime.substring(0,4).equals(item.endTime.substring(0,4))){
            binding.tvDate.setText(item.startTime.substring(0,10).replace("-",".")+"-"+item.endTime.substring(0,10).replace("-","."));
        }
        else if(item.startTime.substring(0,4).equals(item.endTime.substring(0,4))&&!item.startTime.substring(5,7).equals(item.endTime.substring(5,7))){
            binding.tvDate.setText(item.startTime.substring(0,10).replace("-",".")+"-"+item.endTime.substring(5,10).replace("-","."));
        } else if(item.startTime.substring(0,4).equals(item.endTime.substring(0,4))&&item.startTime.substring(5,7).equals(item.endTime.substring(5,7))&&!item.startTime.substring(8,10).equals(item.endTime.substring(8,10))){
            binding.tvDate.setText(item.startTime.substring(0,10).replace("-",".")+"-"+item.endTime.substring(8,10).replace("-","."));
        }else {
            binding.tvDate.setText(item.startTime.substring(0,10).replace("-","."));
        }


        /**
         * 这里决定显示那部分
         */
        binding.tvName.setText(item.name);
        // In import mode the city text is always set: to the start and end places joined with "、",
        // to whichever one is present, or to an empty string.
        if (showImport){
            if(!TextUtils.isEmpty(item.end_pos)&&!TextUtils.isEmpty(item.start_pos)){
                binding.tvCity.setText(item.start_pos+"、"+item.end_pos);
            }else if(TextUtils.isEmpty(item.end_pos)&&!TextUtils.isEmpty(item.start_pos)){
                binding.tvCity.setText(item.start_pos);
            }else if(!TextUtils.isEmpty(item.end_pos)&&TextUtils.isEmpty(item.start_pos)){
                binding.tvCity.setText(item.end_pos);
            }else {
                binding.tvCity.setText("");
            }
        }else {
            // Outside import mode, a trip with no place names hides the city view and uses the tag
            // for a time notice instead.
            if (TextUtils.isEmpty(item.start_pos)&&TextUtils.isEmpty(item.end_pos)){
                binding.tvCity.setVisibility(View.GONE);
                // Both arguments are "yyyy-MM-dd HH:mm:ss" strings. When
                // DateUtil.compareTo(endTime, now) holds the tag is hidden; otherwise it shows
                // before_start.
                if (DateUtil.compareTo(item.endTime,DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()))){
                    binding.tvTag.setText(context.getString(R.string.end_start));
                    binding.tvTag.setVisibility(View.GONE);
                }else {
                    binding.tvTag.setText(context.getString(R.string.before_start));
                    binding.tvTag.setVisibility(View.VISIBLE);
                }
            }else {
                binding.tvCity.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.end_pos)&&!TextUtils.isEmpty(item.start_pos)){
                    binding.tvCity.setText(item.start_pos+"、"+item.end_pos);
                }else if (TextUtils.isEmpty(item.end_pos)&&!TextUtils.isEmpty(item.start_pos)){
                    binding.tvCity.setText(item.start_pos);
                }else if (!TextUtils.isEmpty(item.end_pos)&&TextUtils.isEmpty(item.start_pos)){
                    binding.tvCity.setText(item.end_pos);
                }
                // The starting tag shows only when compareTo holds for both (now, endTime) and
                // (startTime, now); otherwise the tag is hidden.
                if (DateUtil.compareTo(DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()),item.endTime)&&DateUtil.compareTo(item.startTime,DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis()))) {
                    binding.tvTag.setVisibility(View.VISIBLE);
                    binding.tvTag.setText(context.getString(R.string.starting));
                }else {
                    binding.tvTag.setVisibility(View.GONE);
                }
            }
        }

        DecimalFormat mFormat = new DecimalFormat("#.#");

        // Carbon is formatted with one optional decimal before the distance check below can swap
        // mFormat.
        binding.tvCarben.setText(String.valueOf(mFormat.format(item.total_carbon)));
        // Distance is divided by 1000 for display and loses its decimal from 1E07 up: 23,456,789
        // shows as "23457", while below that 1,234,567 shows as "1234.6".
        if (item.total_distance>=1E07){
            mFormat=new DecimalFormat("#");
        }
        // From 1E06 up the distance, carbon and day-count views drop to 20 sp. Below that they and
        // tvPic are set to 22 sp, which resets sizes left on recycled rows.
        if (item.total_distance>=1E06){
            binding.tvMills.setTextSize(20);
            binding.tvCarben.setTextSize(20);
            binding.tvRallaro.setTextSize(20);
        }else {
            binding.tvMills.setTextSize(22);
            binding.tvCarben.setTextSize(22);
            binding.tvRallaro.setTextSize(22);
            binding.tvPic.setTextSize(22);
        }
        binding.tvMills.setText(String.valueOf(mFormat.format(item.total_distance / 1000.0)));
        // Here this view shows the trip's day count, total_day.
        binding.tvRallaro.setText(String.valueOf(item.total_day));
        binding.tvPic.setText(String.valueOf(item.pic));

        // Reports the row index, not the trip id, to updateTrack, and does nothing when listener
        // is null.
        binding.ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.updateTrack(i);
            }
        });

        // The delete icon is hidden on every row; local trips use btnDelete instead.
        binding.ivDelete.setVisibility(View.GONE);
        // showImport is fixed for each adapter, so its rows show either the option bar or the
        // import button, and the import button passes the row index to updateTrack.
        if (!showImport) {
            binding.llOption.setVisibility(View.VISIBLE);
        }else {
            binding.btnImport.setVisibility(View.VISIBLE);
            binding.btnImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.updateTrack(i);
                }
            });
        }

        // The public label passes the trip's id, not the row index, to deleteTrack.
        binding.tvPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.deleteTrack(item.id);
            }
        });





        /** 这里用于编辑本地轨迹的操作 */
        if (item.id==0){
            // For local trips this runs last, so the local-trip tag overrides any tag chosen
            // above, and the option bar is hidden even outside import mode.
            binding.tvTag.setVisibility(View.VISIBLE);
            binding.llOption.setVisibility(View.GONE);
            binding.tvTag.setText(context.getString(R.string.cai_local_trip));
            // Local trips replace the name with their tags joined by "-", cut at the last dash, so
            // ["X","Y"] becomes "X-Y"; tags must not be null here.
            StringBuffer buffer=new StringBuffer();
            for (String city:item.tags){
                buffer.append(city).append("-");
            }
            if (buffer.length()!=0) {
                binding.tvName.setText(buffer.substring(0,buffer.lastIndexOf("-")));
            }

            // Save and delete send the row index to optionListener, which only the
            // LocalTripOptionListener constructor sets.
            binding.btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionListener.submitTrip(i);
                }
            });

            binding.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionListener.deleteTrip(i);
                }
            });
        }
        return view;
    }

    private class ViewHolder extends BindingViewHolder<ItemFootprintBinding>{
        public ViewHolder(ItemFootprintBinding binding) {
            super(binding);
        }
    }

    /**
     * Appends each trip to the list already held and redraws once at the end.
     */
    public void addList(List<TrackByDayData> data) {
        for (TrackByDayData dd : data) {
            list.add(dd);
        }
        notifyDataSetChanged();
    }


}
