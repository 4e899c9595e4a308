/*
 * Demo screen that starts a LoadingLayout in its loading state and switches it at random to empty,
 * loading or failed on each retry.
 */
package com.selsatec.uikit.demos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selsatec.uikit.LoadingLayout;
import com.selsatec.uikit.R;

import java.util.Random;

public class LoadingTestActivity extends AppCompatActivity {

    LoadingLayout loadingLayout;
    /**
     * The fixed seed of 47 makes the sequence of states the same on every launch.
     */
    Random random = new Random(47);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_loading);
        loadingLayout = (LoadingLayout) findViewById(R.id.layout_loading);
        loadingLayout.showLoading();
    }


    public void retry(View view) {
        // nextInt(3) yields 0, 1 or 2, and each value maps to exactly one branch below.
        final int i = random.nextInt(3);
        if (i == 0)
            loadingLayout.showEmpty();
        else if (i == 1)
            loadingLayout.showLoading();
        else if (i == 2)
            loadingLayout.showFailed();
    }
}
