/*
 * Pairs a device UUID with an AES-encrypted string; GNetFactory.buildAESData serializes an
 * instance with Gson as its wrapped payload.
 */
package com.valraren.rallaro.netlibrary.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.AES;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

/**
 * 封装请求json的类
 */
public class BaseRequestBuilder {

    private static final String TAG = BaseRequestBuilder.class.getSimpleName();

    public String uuid;
    public String data;

    public void initUUID(Context context) {
        uuid = ReadPhoneInfo.buildUUID(context);
    }

    public boolean buildData(Context context, String time) throws Exception {
        LOG.d(true, TAG, "build data result original:" + time);
        // Encrypts with the secret key from SharedDataUtil, and any exception propagates to the
        // caller.
        data = AES.Encrypt(SharedDataUtil.getSecretKey(context), time);
        LOG.d(true, TAG, "build data result aes:" + data);

        // True only when encryption produced a non-empty string.
        return !TextUtils.isEmpty(data);
    }
}
