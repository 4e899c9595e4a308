/*
 * Adds three helpers to the shared base screen: showing and dismissing the loading dialog, and
 * hiding the keyboard for a window token.
 */
package com.rallaro;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.rallaro.rallaro.view.LoadingDialog;

/**
 * Base of the older app's screens: the current app's base screen (a FragmentActivity reporting its
 * sessions) with the older app's loading spinner and soft-keyboard hiding.
 */
public class BaseActivity extends com.rallaro.rallaro.act.BaseActivity {

    public void showLoading() {
        // Both calls go through LoadingDialog.getInstance(this), so show and dismiss act on the
        // same lookup for this screen.
        LoadingDialog.getInstance(this).show();
    }

    public void dismissLoading() {
        LoadingDialog.getInstance(this).dismiss();
    }

    public void hideSoftInput(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the call is skipped in that case; flag 0 asks for
        // no special hide behaviour.
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
