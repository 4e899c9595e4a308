/*
 * Shows the summary of a finished track and lets the user pick one of five moods. initView runs on
 * each onStart and fills in the map image, the distinct place names, the elapsed time, the
 * distance in km and the summed carbon value from beans. Tapping a mood icon reports the mood plus
 * one to ChooseMoodListener and highlights that icon. It then slides and fades the rows; when the
 * star row's slide ends, the chosen icon is hidden and SubmitListener.submit is called. The host
 * can then call setSuccess to fade in a result icon and is told through AlphListener when it is
 * done. setMoodGone hides the mood row the next time the fragment starts.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.CarbonUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.MyRoundBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("ValidFragment")
public class TrackOneFrg extends Fragment implements View.OnClickListener{

    private ImageView iv_map,iv_rain,iv_light_rain,iv_breeze,iv_sun,iv_star;
    private TextView tv_tracks,tv_mills,tv_time,tv_tan;
    private TextView tv_rain,tv_light_rain,tv_breeze,tv_sun,tv_star;
    private LinearLayout ll_rain,ll_light_rain,ll_breeze,ll_sun,ll_star;
    private TextView tv_message;
    private ImageView iv_success;
    private LinearLayout ll_mood;
    /**
     * Ordered rain, light rain, breeze, sun, star, so index i matches mood i and the entries of
     * image and image_normal.
     */
    private ImageView[] views;

    /**
     * Selected icons indexed by mood 0–4.
     */
    private int[] image = new int[]{R.mipmap.icon_rain_select,R.mipmap.icon_little_rain_select,
            R.mipmap.icon_breeze_select,R.mipmap.icon_sun_select,R.mipmap.icon_star_select};

    /**
     * Unselected icons in the same order as image.
     */
    private int[] image_normal= new int[]{R.mipmap.icon_rain_normal,R.mipmap.icon_little_rain_normal,
            R.mipmap.icon_breeze_normal,R.mipmap.icon_sun_normal,R.mipmap.icon_star_normal};
    /**
     * Last tapped index, 0–4; the listener receives it plus one, so 1–5.
     */
    private int mood = 0;
    /**
     * Read only in initView, so setMoodGone takes effect on the next onStart.
     */
    private boolean gone = false;
    /**
     * Comes from the constructor or, after the fragment is created again, from the host activity
     * if the activity implements the interface.
     */
    private ChooseMoodListener chooseListener;
    private SubmitListener submitListener;

    private TrackListBean beans;

    public TrackOneFrg(){}

    /**
     * Keeps beans in the arguments as well; the listener cannot go into a Bundle and is found
     * again in onCreate.
     */
    public TrackOneFrg(ChooseMoodListener chooseListener,TrackListBean beans){
        this.chooseListener = chooseListener;
        this.beans = beans;
        // Kept in the arguments too, so a fragment the system creates again gets them back in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("beans", beans);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (beans == null && getArguments() != null) {
            beans = (TrackListBean) getArguments().getSerializable("beans");
        }
        // After the fragment is created again, the two-argument constructor has not run, so the
        // activity is the only source of the listener.
        if (chooseListener == null && getActivity() instanceof ChooseMoodListener) {
            chooseListener = (ChooseMoodListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the container without attaching, so the layout parameters from the XML
        // root are used.
        View view = inflater.inflate(R.layout.frg_track_one,container,false);
        iv_map = (ImageView) view.findViewById(R.id.iv_map);
        tv_tracks = (TextView) view.findViewById(R.id.tv_tracks);
        tv_mills  = (TextView) view.findViewById(R.id.tv_mills);
        tv_time= (TextView) view.findViewById(R.id.tv_time);
        tv_tan = (TextView) view.findViewById(R.id.tv_tan);

        iv_rain = (ImageView) view.findViewById(R.id.iv_rain);
        iv_light_rain= (ImageView) view.findViewById(R.id.iv_light_rain);
        iv_breeze = (ImageView) view.findViewById(R.id.iv_breeze);
        iv_sun = (ImageView) view.findViewById(R.id.iv_sun);
        iv_star = (ImageView) view.findViewById(R.id.iv_star);

        iv_star.setOnClickListener(this);
        iv_sun.setOnClickListener(this);
        iv_light_rain.setOnClickListener(this);
        iv_rain.setOnClickListener(this);
        iv_breeze.setOnClickListener(this);

        tv_rain = (TextView) view.findViewById(R.id.tv_rain);
        tv_light_rain= (TextView) view.findViewById(R.id.tv_light_rain);
        tv_breeze = (TextView) view.findViewById(R.id.tv_breeze);
        tv_sun = (TextView) view.findViewById(R.id.tv_sun);
        tv_star = (TextView) view.findViewById(R.id.tv_star);

        ll_rain = (LinearLayout) view.findViewById(R.id.ll_rain);
        ll_light_rain = (LinearLayout) view.findViewById(R.id.ll_little_rain);
        ll_breeze = (LinearLayout) view.findViewById(R.id.ll_breeze);
        ll_sun = (LinearLayout) view.findViewById(R.id.ll_sun);
        ll_star = (LinearLayout) view.findViewById(R.id.ll_star);

        tv_message = (TextView) view.findViewById(R.id.tv_message);
        iv_success = (ImageView) view.findViewById(R.id.iv_success);
        ll_mood = (LinearLayout) view.findViewById(R.id.ll_mood);

        // Built after every icon is found, so that the animation listener in chooseMood can index
        // it by position.
        views = new ImageView[]{iv_rain,iv_light_rain,iv_breeze,iv_sun,iv_star};

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The summary is redrawn on each start, which also applies a setMoodGone call made since
        // the last start.
        initView();
    }

    @SuppressLint("StringFormatMatches")
    private void initView(){
        // The mood row keeps its space (INVISIBLE) while the success icon is taken out of the
        // layout (GONE). Any exception here is swallowed.
        if (gone){
            try {
                ll_mood.setVisibility(View.INVISIBLE);
                iv_success.setVisibility(View.GONE);
            }catch (Exception e){}
        }

        // Without data it returns before any text is set; the hiding above has already been
        // applied.
        if (beans == null || beans.data == null)
            return;

        if (beans.data.size() == 0)
            return;

        String path = "file://"+beans.data.get(beans.data.size()-1).endPoint.pic_url;
        ImageLoader.getInstance().displayImage(path, iv_map,
                DisplayImageOptionsCfg.getInstance().getOptions(
                        new MyRoundBitmapDisplayer(0, ImageView.ScaleType.CENTER_CROP)));

        // The set drops repeated place names, and the names come out in the set's order, not the
        // order of places.
        Set<String> ts = new HashSet<>();
        for (String places : beans.places) {
            ts.add(places);
        }
        // Every name is followed by a separator, so for example "A、B、" is built before the
        // trailing one is cut.
        StringBuffer bf = new StringBuffer();
        for (String ss : ts){
            bf.append(ss).append("、");
        }

        // Cuts off the trailing separator. If places is empty, an empty list of names is shown.
        tv_tracks.setText(String.format(
                getResources().getString(R.string.numbers_of_track),
                bf.substring(0,Math.max(0,bf.lastIndexOf("、")))));

        // Elapsed time runs from the first point of the first segment to the last segment's
        // endTime. It is skipped when that first segment has no points.
        if (beans.data.get(0).pointList.size() != 0){
            long endTime = Long.valueOf(beans.data.get(beans.data.size()-1).endPoint.endTime);
            long startTime = Long.valueOf(beans.data.get(0).pointList.get(0).logTime);
            // The difference is divided by 1000 before DateUtil splits it into three values, which
            // fill time_format in order; a gap of 3,725,000 passes 3725.
            int[] stamp = DateUtil.getTimeStamp((endTime - startTime)/1000);
            String time = String.format(getResources().getString(R.string.time_format),
                    stamp[0],stamp[1],stamp[2]);
            tv_time.setText(time);
        }
        //本次遇见 单位千米
        DecimalFormat mat = new DecimalFormat("#.##");
        // Converts total_distance by dividing by 1000 and shows at most two decimals, so 1500
        // shows "1.5" and 12000 shows "12".
        tv_mills.setText(mat.format(beans.extra.total_distance/1000.0));

        //本次碳排放计算
        double carbon = 0;


        // Sums one value per segment. Each call gets the segment's track_type minus one and its
        // endPoint distance parsed from a string.
        for (TrackPointBean bean : beans.data) {
            carbon+=CarbonUtil.getCarbon(bean.startPoint.track_type-1,
                    Double.valueOf(bean.endPoint.distance));
        }

        // The carbon total shows at most three decimals, with trailing zeros dropped.
        DecimalFormat mat1 = new DecimalFormat("#.###");
        tv_tan.setText(mat1.format(carbon));
    }

    /**
     * First resets all five icons to their normal image and white label. It then marks the chosen
     * one with its selected image and grey label and fades that label and the message. It slides
     * the rows and leaves the last steps to the star row's animation listener.
     */
    private void chooseMood(final int position){
        //change normal mood icon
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
        // One animation object is shared by the chosen label and tv_message; fill-after keeps its
        // end state once it finishes.
        AlphaAnimation alphaAnimation = new AlphaAnimation(100,0);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(1000);

        if (position == 0){
            iv_rain.setImageResource(image[position]);
            tv_rain.setTextColor(getResources().getColor(R.color.color_999999));
            tv_rain.setAnimation(alphaAnimation);
        }else if (position == 1){
            iv_light_rain.setImageResource(image[position]);
            tv_light_rain.setTextColor(getResources().getColor(R.color.color_999999));
            tv_light_rain.setAnimation(alphaAnimation);
        }else if (position == 2){
            iv_breeze.setImageResource(image[position]);
            tv_breeze.setTextColor(getResources().getColor(R.color.color_999999));
            tv_breeze.setAnimation(alphaAnimation);
        }else if (position == 3){
            iv_sun.setImageResource(image[position]);
            tv_sun.setTextColor(getResources().getColor(R.color.color_999999));
            tv_sun.setAnimation(alphaAnimation);
        }else if (position == 4){
            iv_star.setImageResource(image[position]);
            tv_star.setTextColor(getResources().getColor(R.color.color_999999));
            tv_star.setAnimation(alphaAnimation);
        }
        tv_message.setAnimation(alphaAnimation);

        // The target x is the breeze icon's on-screen x minus 84. The rain row is translated from
        // its own x to that value, while the other rows move by the gap between their x and the
        // target; the breeze row is not moved.
        int[] location = new int[2];
        iv_breeze.getLocationOnScreen(location);
        float fromX = ll_rain.getX();
        float toX = location[0]-84;
        float fromY = 0;
        float toY = 0;
        TranslateAnimation animation = new TranslateAnimation(fromX,toX,fromY,toY);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        ll_rain.startAnimation(animation);

        fromX = ll_light_rain.getX();
        // The light-rain and sun rows take 500 ms, and the rain and star rows take 1000 ms.
        animation = new TranslateAnimation(0,toX-fromX,fromY,toY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ll_light_rain.startAnimation(animation);

        fromX = ll_sun.getX();
        animation = new TranslateAnimation(0,toX-fromX,fromY,toY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        ll_sun.startAnimation(animation);

        fromX = ll_star.getX();
        animation = new TranslateAnimation(0,toX-fromX,fromY,toY);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        ll_star.startAnimation(animation);


        // Attached only to the star row's animation. When it starts, every icon except the chosen
        // one plays mood_none. When it ends, the chosen icon is hidden and submit is called, so
        // submitListener must be set before a tap.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.mood_none);
                an.setDuration(500);
                an.setFillAfter(true);
                for (int i = 0; i < views.length; i++) {
                    if (position != i){
                        views[i].startAnimation(an);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                views[position].setVisibility(View.GONE);
                submitListener.submit();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
            default:
                break;
        }
        // If no mood listener is set, the NullPointerException is logged and the selection
        // animation still runs.
        try {
            chooseListener.getMood(mood + 1);
        }catch (NullPointerException e){
            LOG.e(false,"chooseListener is null",e.getMessage());
        }
        chooseMood(mood);
    }

    /**
     * Called by the host after submitting. If the view has not been created yet, it notifies the
     * listener at once; otherwise it shows the success or failure icon and notifies the listener
     * when the fade ends. Either way, listener must be set first.
     */
    public void setSuccess(boolean isSuccess){
        if (iv_success == null){
            listener.onAnimationEnd();
        }else
        {
            if (isSuccess){
                iv_success.setImageResource(R.mipmap.icon_success);
            }else {
                iv_success.setImageResource(R.mipmap.icon_defind);
            }
            // Fades the result icon in from 0.1 to full opacity over 3 seconds and keeps it
            // visible afterwards.
            AlphaAnimation alph = new AlphaAnimation(0.1f,1.0f);
            alph.setDuration(3000);
            alph.setFillAfter(true);
            iv_success.setVisibility(View.VISIBLE);
            iv_success.setAnimation(alph);

            alph.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    listener.onAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Stored only; it applies on the next onStart through initView.
     */
    public void setMoodGone(boolean gone){
        this.gone = gone;
    }

    /**
     * Receives the end of the result icon's fade from setSuccess.
     */
    private AlphListener listener;

    public void setListener(AlphListener listener) {
        this.listener = listener;
    }

    /**
     * Called once the result icon has faded in, or at once when there is no view.
     */
    public interface AlphListener{
        void onAnimationEnd();
    }

    /**
     * Called once the mood selection animation has finished and the chosen icon is hidden.
     */
    public interface SubmitListener{
        void submit();
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

}
