/*
 * One button reads the trimmed text box, returns it when non-empty and always finishes.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;

/** Picks the user's home region: the typed region comes back as "RESULT". */
public class RegionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String region = ((EditText) findViewById(R.id.edit_region)).getText().toString().trim();
                // Empty input finishes without setResult, so the caller gets RESULT_CANCELED and
                // no "RESULT" extra.
                if (!TextUtils.isEmpty(region)) {
                    setResult(RESULT_OK, new Intent().putExtra("RESULT", region));
                }
                finish();
            }
        });
    }
}
