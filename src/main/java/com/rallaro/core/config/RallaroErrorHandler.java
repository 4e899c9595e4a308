/*
 * Turns every Retrofit failure into a plain Exception carrying a user-facing message. Network
 * failures, and other failures with an empty message, are formatted into the core_prompt_error
 * template using the matching string resource. Any other failure passes its own message through
 * unformatted.
 */
package com.rallaro.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.rallaro.core.R;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RallaroErrorHandler implements ErrorHandler {
    private Context mContext;

    public RallaroErrorHandler(Context context) {
        mContext = context;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        String template = mContext.getString(R.string.core_prompt_error);
        String desc;
        if (cause.isNetworkError()) {
            desc = String.format(template, mContext.getString(R.string.net_error));
        } else {
            desc = cause.getMessage();
            if (TextUtils.isEmpty(desc)) {
                String serverErrorMsg = mContext.getString(R.string.server_error);
                desc = String.format(template, serverErrorMsg);
            }
        }
        return new Exception(desc);
    }
}
