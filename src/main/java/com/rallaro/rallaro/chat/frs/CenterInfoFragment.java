/*
 * Fills a user's profile summary: distance, carbon and day totals, city and country counts, and a
 * map of visited points. The user id travels through the arguments bundle, and lazyLoad posts it
 * as user_id. A success response with code 0 drives every view update, and large distances switch
 * the three number fields to smaller text and whole-number formatting. setupMap places one marker
 * per point through convert, scaled to the map container's current pixel size.
 */
package com.rallaro.rallaro.chat.frs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.LazyLoadFragment;
import com.rallaro.rallaro.chat.beans.PersonCenterData;
import com.rallaro.rallaro.databinding.FrCenterInfoBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterInfoFragment extends LazyLoadFragment {

    private String userid;

    private FrCenterInfoBinding binding;

    public static Fragment newInstance(String userid) {
        Bundle arg = new Bundle();
        arg.putString("userid", userid);
        CenterInfoFragment centerInfoFragment = new CenterInfoFragment();
        centerInfoFragment.setArguments(arg);
        return centerInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userid = getArguments().getString("userid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_center_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userid );

        GNetFactory.getInstance().jsonPostFile(getContext(), "https://a.app.example/v1/user/get-info", params, PersonCenterData.class, new BaseRequest<PersonCenterData>() {
            @Override
            public void requestSucceed(PersonCenterData result) throws Exception {
                if (result.code == 0) {
                    PersonCenterData.Data data = result.getData();

                    // The map is drawn before any text parse, so a bad total_distance below still
                    // leaves the markers in place.
                    setupMap(data.getGeography());

                    // Pattern "#" prints no fraction digits and rounds half-even, so 123.5 shows
                    // as "124" and 124.5 also as "124".
                    DecimalFormat decimalFormat = new DecimalFormat("#");

                    // This parse sits outside any try, so a non-numeric total_distance throws out
                    // of requestSucceed here. Values from 1000000 get size 20, from 100000 size
                    // 30, and smaller ones keep the layout's size.
                    if (Double.valueOf(data.getTotal_distance()) >= 1000000d) {
                        binding.tvMiles.setTextSize(20);
                        binding.tvCarbonFoot.setTextSize(20);
                        binding.tvRallaro.setTextSize(20);
                    } else if (Double.valueOf(data.getTotal_distance()) >= 100000d) {
                        binding.tvMiles.setTextSize(30);
                        binding.tvCarbonFoot.setTextSize(30);
                        binding.tvRallaro.setTextSize(30);
                    }

                    try {
                        // total_distance is divided by 1000 for display: "123456" passes 100000
                        // and shows "123", while "5400" shows "5.4" with %.1f in a dot-decimal
                        // locale.
                        if (Double.valueOf(data.getTotal_distance()) >= 100000d) {
                            binding.tvMiles.setText(decimalFormat.format(Double.valueOf(data.getTotal_distance())/1000));
                        }else
                        binding.tvMiles.setText(String.format("%.1f", (Double.valueOf(data.getTotal_distance())*1.0)/1000));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        binding.tvMiles.setText("");
                    }

                    binding.tvRallaro.setText(data.getTrack_day());
                    try {

                        // The carbon format follows total_distance, not total_carbon, so both
                        // numbers switch to whole digits together; carbon is shown undivided.
                        if (Double.valueOf(data.getTotal_distance()) >= 100000d) {
                            binding.tvCarbonFoot.setText(decimalFormat.format(Double.valueOf(data.getTotal_carbon())));
                        } else
                            binding.tvCarbonFoot.setText(String.format("%.1f", Double.valueOf(data.getTotal_carbon())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        binding.tvCarbonFoot.setText("");
                    }
                    binding.tvCities.setText(String.format(getString(R.string.city_count), data.getCity_count()));
                    binding.tvCounty.setText(String.format(getString(R.string.country_count), data.getCountry_count()));

                    try {
                        int level = Integer.valueOf(data.getGlevel());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    private void setupMap(List<PersonCenterData.MapPoint> geography) {

        if (geography == null || geography.size() == 0)
            return;

        // Reads the container's laid-out size at response time; before layout both are 0 and every
        // marker lands at (0, 0). Each call adds markers without removing earlier ones.
        int width = binding.containerMap.getWidth();
        int height = binding.containerMap.getHeight();

        for (PersonCenterData.MapPoint point: geography) {
            double[] xy = convert(point.getLon(), point.getLat());
            ImageView imageView = new ImageView(getContext());
            // The divisor matches convert's plane width, so longitude 0, projected to half that
            // width, lands at width/2 pixels.
            imageView.setX((float)(xy[0]*width/40095342.79004721));
            // The divisor equals convert's height constant, so latitude 0, where tan(π/4) is 1 and
            // the log is 0, lands at height/2.
            imageView.setY((float)(xy[1]*height/20047671.395023607));
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.ic_map_point);
            binding.containerMap.addView(imageView);
        }
    }

    // Projects longitude/latitude onto the map plane (scaled Miller-style projection)
    private double[] convert(double lon, double lati) {

        double width = 40095342.79004721;
        double height = width / 2;
        double mill = 1.8;
        double x = Math.PI * lon / 180;
        double y = Math.PI * lati / 180;
        // Example: latitude 45° gives 0.4·y ≈ 0.314, tan(1.0996) ≈ 1.963, ln ≈ 0.674, times 1.25 ≈
        // 0.843.
        y = 1.25 * Math.log(Math.tan(Math.PI / 4 + 0.4 * y));

        // The 0.85 factor narrows the span: longitude 180 gives width·0.925 and −180 gives
        // width·0.075, leaving a margin on each side.
        x = width / 2 + (x * (width / (2 * Math.PI)) * 0.85);
        // Larger y values move up, hence the subtraction; the 45° example becomes height·(0.5 −
        // 0.843/3.6) ≈ 0.266·height.
        y = height / 2 - y * (height / (2 * mill));

        return new double[]{x, y};
    }


}
