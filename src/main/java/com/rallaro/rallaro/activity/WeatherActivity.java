/*
 * Wraps WeatherFragment in a generic fragment-holder layout and passes on the "cityInfo" extra.
 */
package com.rallaro.rallaro.activity;

import android.os.Bundle;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.model.CityInfo;
import com.rallaro.rallaro.view.WeatherFragment;

/** The weather page of a city: the "cityInfo" the city header hands over, shown by WeatherFragment. */
public class WeatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // When the extra is absent, getSerializableExtra returns null and newInstance receives
        // null.
        CityInfo cityInfo = (CityInfo) getIntent().getSerializableExtra("cityInfo");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, WeatherFragment.newInstance(cityInfo)).commit();
    }
}
