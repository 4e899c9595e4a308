/*
 * Has no layout of its own: it wraps an ACTION_SEND text/plain intent in a chooser and finishes at
 * once, so the user sees only the chooser.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;

/** Recommends the app: hands a text about it to the system's share sheet, then closes. */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is the app name, which also serves as the chooser title.
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        startActivity(Intent.createChooser(send, getString(R.string.app_name)));
        finish();
    }
}
