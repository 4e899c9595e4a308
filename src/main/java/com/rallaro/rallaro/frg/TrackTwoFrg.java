/*
 * Shows summary figures for a list of track records and lets the user pick one of five moods. The
 * records come in through the constructor and are also stored in the arguments; onCreate restores
 * them from there when the field is empty. onCreateView binds the views, and each onStart runs
 * initData, which scans every record for extremes, an average speed, calories and a step count. A
 * click on a mood icon stores its index, reports it to the registered ChooseMoodListener and then
 * redraws all five icons so that only the chosen one is highlighted.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.CarbonUtil;

import java.text.DecimalFormat;

@SuppressLint("ValidFragment")
public class TrackTwoFrg extends Fragment implements View.OnClickListener {

    private TextView tv_average_speed;
    private TextView tv_max_speed;
    private TextView tv_min_speed;
    private TextView tv_max_altitude;
    private TextView  tv_min_altitude;
    private TextView tv_up_altitude;
    private TextView tv_down_altitude;
    private TextView tv_step_count;
    private TextView tv_consume;
    private ImageView iv_rain;
    private ImageView iv_light_rain;
    private ImageView iv_breeze;
    private ImageView iv_sun;
    private ImageView iv_star;
    private TextView tv_rain;
    private TextView tv_light_rain;
    private TextView tv_breeze;
    private TextView tv_sun;
    private TextView tv_star;
    private ChooseMoodListener listener;

    private TrackListBean beans;
    /**
     * Selected icons, indexed by mood position: 0 rain, 1 light rain, 2 breeze, 3 sun, 4 star.
     * image_normal uses the same order, and chooseMood and onClick both rely on it.
     */
    private int[] image = new int[]{
            R.mipmap.icon_rain_select,
            R.mipmap.icon_little_rain_select,
            R.mipmap.icon_breeze_select,
            R.mipmap.icon_sun_select,
            R.mipmap.icon_star_select
    };
    private int[] image_normal = new int[]{
            R.mipmap.icon_rain_normal,
            R.mipmap.icon_little_rain_normal,
            R.mipmap.icon_breeze_normal,
            R.mipmap.icon_sun_normal,
            R.mipmap.icon_star_normal
    };

    /**
     * The Fragment framework calls this no-argument constructor when it creates the fragment
     * again, so beans stays null until onCreate reads it back from the arguments.
     */
    public TrackTwoFrg() {
    }

    public TrackTwoFrg(TrackListBean beans) {
        this.beans=beans;
        // Kept in the arguments too, so a fragment the system creates again gets them back in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("beans", beans);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when the field is empty, so an instance built with the
        // one-argument constructor keeps the object it was given.
        if (beans == null && getArguments() != null) {
            beans = (TrackListBean) getArguments().getSerializable("beans");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_track_two, container, false);
        tv_average_speed = (TextView) view.findViewById(R.id.tv_average_speed);
        tv_max_speed = (TextView) view.findViewById(R.id.tv_max_speed);
        tv_min_speed = (TextView) view.findViewById(R.id.tv_min_speed);
        tv_max_altitude = (TextView) view.findViewById(R.id.tv_max_altitude);
        tv_min_altitude = (TextView) view.findViewById(R.id.tv_min_altitude);
        tv_up_altitude = (TextView) view.findViewById(R.id.tv_up_altitude);
        tv_down_altitude = (TextView) view.findViewById(R.id.tv_down_altitude);
        tv_step_count = (TextView) view.findViewById(R.id.tv_step_count);
        tv_consume = (TextView) view.findViewById(R.id.tv_consume);
        iv_rain = (ImageView) view.findViewById(R.id.iv_rain);
        iv_light_rain = (ImageView) view.findViewById(R.id.iv_light_rain);
        iv_breeze = (ImageView) view.findViewById(R.id.iv_breeze);
        iv_sun = (ImageView) view.findViewById(R.id.iv_sun);
        iv_star = (ImageView) view.findViewById(R.id.iv_star);

        iv_star.setOnClickListener(this);
        iv_sun.setOnClickListener(this);
        iv_light_rain.setOnClickListener(this);
        iv_rain.setOnClickListener(this);
        iv_breeze.setOnClickListener(this);
        tv_rain = (TextView) view.findViewById(R.id.tv_rain);
        tv_light_rain = (TextView) view.findViewById(R.id.tv_light_rain);
        tv_breeze = (TextView) view.findViewById(R.id.tv_breeze);
        tv_sun = (TextView) view.findViewById(R.id.tv_sun);
        tv_star = (TextView) view.findViewById(R.id.tv_star);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the texts are filled again from beans each time the fragment
        // becomes visible.
        initData();
    }

    private void initData() {
        if (beans!=null){
            // The pattern keeps at most two decimals and drops trailing zeros: 3.14159 shows as
            // "3.14" and 2.0 as "2".
            DecimalFormat mat = new DecimalFormat("#.##");
            // The scan is seeded with the first record's strings, and the loop then compares entry
            // 0 against itself along with the rest.
            String max_altitude=beans.data.get(0).endPoint.max_elevation;
            String min_altitude=beans.data.get(0).endPoint.low_elevation;
            String up_altitude=beans.data.get(0).endPoint.up_elevation;
            String down_altitude=beans.data.get(0).endPoint.down_elevation;
            double average_speed=0;
            String max_speed=beans.data.get(0).endPoint.max_speed;
            String min_speed=beans.data.get(0).endPoint.low_speed;
            // The extremes are picked by numeric value; an empty current value is replaced by the
            // next non-empty entry. Equal values also
            // replace the current one, so the last equal entry wins.
            for (TrackPointBean data : beans.data) {
                //最大海拔
                if (!TextUtils.isEmpty(data.endPoint.max_elevation)){
                    // The current maximum is replaced when it is empty or not greater than this
                    // entry's value.
                    if (TextUtils.isEmpty(max_altitude)
                            ||Double.valueOf(max_altitude)<=Double.valueOf(data.endPoint.max_elevation)){
                        max_altitude=data.endPoint.max_elevation;
                    }
                }
                //最小海拔
                if (!TextUtils.isEmpty(data.endPoint.low_elevation)){
                    if (TextUtils.isEmpty(min_altitude)
                            ||Double.valueOf(min_altitude)>=Double.valueOf(data.endPoint.low_elevation)){
                        min_altitude=data.endPoint.low_elevation;
                    }
                }
                //最大速度
                if (!TextUtils.isEmpty(data.endPoint.max_speed)){
                    if (TextUtils.isEmpty(max_speed)
                            ||Double.valueOf(max_speed)<=Double.valueOf(data.endPoint.max_speed)){
                        max_speed=data.endPoint.max_speed;
                    }
                }
                //最小速度
                if (!TextUtils.isEmpty(data.endPoint.low_speed)){
                    if (TextUtils.isEmpty(min_speed)
                            ||Double.valueOf(min_speed)>=Double.valueOf(data.endPoint.low_speed)){
                        min_speed=data.endPoint.low_speed;
                    }
                }
                //上升海拔
                if (!TextUtils.isEmpty(data.endPoint.up_elevation)){
                    // Upward and downward elevation keep the largest single record's value rather
                    // than a total: with values "30" and "50", the result is "50".
                    if (TextUtils.isEmpty(up_altitude)
                            ||Double.valueOf(up_altitude)<=Double.valueOf(data.endPoint.up_elevation)){
                        up_altitude=data.endPoint.up_elevation;
                    }
                }
                //下降海拔
                if (!TextUtils.isEmpty(data.endPoint.down_elevation)){
                    if (TextUtils.isEmpty(down_altitude)
                            ||Double.valueOf(down_altitude)<=Double.valueOf(data.endPoint.down_elevation)){
                        down_altitude=data.endPoint.down_elevation;
                    }
                }
                // Unlike the fields above, average_speed is parsed without an emptiness check.
                average_speed+=Double.valueOf(data.endPoint.average_speed);
            }
            // A value that is still empty after the scan means every record's value was empty, and
            // "0" is shown instead.
            tv_max_altitude.setText(TextUtils.isEmpty( max_altitude)?"0":mat.format(Double.valueOf(max_altitude)));
            tv_min_altitude.setText(TextUtils.isEmpty( min_altitude)?"0":mat.format(Double.valueOf(min_altitude)));
            tv_up_altitude.setText(TextUtils.isEmpty( up_altitude)?"0":mat.format(Double.valueOf(up_altitude)));
            tv_down_altitude.setText(TextUtils.isEmpty( down_altitude)?"0":mat.format(Double.valueOf(down_altitude)));
            // String.valueOf of a double is never empty, so this line always takes the formatted
            // branch.
            tv_average_speed.setText(TextUtils.isEmpty( String.valueOf(average_speed/beans.data.size()))?"0":mat.format(average_speed/beans.data.size()));
            tv_max_speed.setText(TextUtils.isEmpty( max_speed)?"0":mat.format(Double.valueOf(max_speed)));
            tv_min_speed.setText(TextUtils.isEmpty( min_speed)?"0":mat.format(Double.valueOf(min_speed)));

            // Each record's track_type is shifted down by one before it goes to CarbonUtil. The
            // sum is divided by 3.6E06 for display, so a total of 7.2E06 shows as "2".
            double calories = 0;
            for (TrackPointBean bean : beans.data) {
                calories+= CarbonUtil.getCalorie(bean.startPoint.track_type-1,Double.valueOf(bean.endPoint.duration));
            }
            tv_consume.setText(mat.format(1.0*calories/3.6E06));
            // The total distance is rounded and then doubled: 1234.6 becomes 1235, shown as
            // "2470".
            tv_step_count.setText(String.valueOf(Math.round(beans.extra.total_distance)*2L));
        }
    }

    /**
     * First resets all five icons to their normal image and white text, then gives the one at
     * position its selected image and grey text. A position outside 0 to 4 leaves all five in the
     * normal state.
     */
    private void chooseMood(int position) {
        iv_rain.setImageResource(image_normal[0]);
        tv_rain.setTextColor(getResources().getColor(R.color.white));
        iv_light_rain.setImageResource(image_normal[1]);
        tv_light_rain.setTextColor(getResources().getColor(R.color.white));
        iv_breeze.setImageResource(image_normal[2]);
        tv_breeze.setTextColor(getResources().getColor(R.color.white));
        iv_sun.setImageResource(image_normal[3]);
        tv_sun.setTextColor(getResources().getColor(R.color.white));
        iv_star.setImageResource(image_normal[4]);
        tv_star.setTextColor(getResources().getColor(R.color.white));
        if (position == 0) {
            iv_rain.setImageResource(image[position]);
            tv_rain.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (position == 1) {
            iv_light_rain.setImageResource(image[position]);
            tv_light_rain.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (position == 2) {
            iv_breeze.setImageResource(image[position]);
            tv_breeze.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (position == 3) {
            iv_sun.setImageResource(image[position]);
            tv_sun.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (position == 4) {
            iv_star.setImageResource(image[position]);
            tv_star.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * onClick calls this listener without a null check, so it must be set before any mood icon can
     * be clicked.
     */
    public void setListener(ChooseMoodListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the last chosen mood, starting at 0. A click whose id matches no case leaves the
     * previous value in place.
     */
    private int mood = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_rain:
                mood = 0;
                break;
            case R.id.iv_light_rain:
                mood = 1;
                break;
            case R.id.iv_breeze:
                mood = 2;
                break;
            case R.id.iv_sun:
                mood = 3;
                break;
            case R.id.iv_star:
                mood = 4;
                break;
        }
        // The listener gets the index before the icons are redrawn.
        listener.getMood(mood);
        chooseMood(mood);
    }
}
