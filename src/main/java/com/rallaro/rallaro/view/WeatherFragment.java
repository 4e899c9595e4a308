/*
 * Shows a city's top picture, blurred, as a page background. The CityInfo travels in the fragment
 * arguments. Once the view exists, the picture is loaded asynchronously and blurred on a new
 * background thread, and the result passes through the handler to the ImageView with id root. If
 * blurring throws, the unblurred bitmap is shown instead; a failed or cancelled load leaves the
 * image unset.
 */
package com.rallaro.rallaro.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.CityInfo;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.StackBlurManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WeatherFragment extends Fragment {
    /**
     * The bitmap arrives from a worker thread and is set here on the thread that created the
     * fragment. getView() is null once the view is destroyed, so a late message is ignored.
     */
    private Handler hanlder = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            View view = getView();
            if (view == null) {
                return;
            }
            ImageView root = (ImageView) view.findViewById(R.id.root);
            root.setImageBitmap(bitmap);
        };
    };

    /**
     * The CityInfo goes in the arguments Bundle so it is restored along with the fragment. The key
     * must match the one read in onViewCreated.
     */
    public static WeatherFragment newInstance(CityInfo cityInfo){
        WeatherFragment newFragment = new WeatherFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("CITY_INFO",cityInfo);
        newFragment.setArguments(bundle);

        return newFragment;

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.weather_page_view, null);
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, and in that case this
        // line throws NullPointerException.
        final CityInfo cityInfo = (CityInfo) getArguments().getSerializable("CITY_INFO");
        ImageLoader.getInstance().loadImage(cityInfo.getTopPic(), ImageLoaderHelper.getDisplayImageOptions(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                        // Blurring is kept off the loader's callback. Each completed load starts
                        // one thread, which sends exactly one message and then ends.
                        new Thread(){
                                    public void run() {
                                        try {
                                            // Radius 15 is passed to the blur. The blurred copy
                                            // returns through hanlder, whose dispatchMessage puts
                                            // it into the view.
                                            Bitmap bg = new StackBlurManager.JavaBlurProcess().blur(bitmap, 15);
                                            Message.obtain(hanlder, 0, bg).sendToTarget();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Fallback: the original bitmap is sent so the page
                                            // still gets a background.
                                            Message.obtain(hanlder, 0, bitmap).sendToTarget();
                                        }
                                    };
                                }.start();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
       

    }

    private String replaceCityText(String city) {
        if (city.matches(".+市市$")) {
            city = city.replace("市市", "市");
        } else if (city.matches(".+市$")) {
            city = city.replace("市", "");
        }
         return city;
    }

}
