package com.rallaro.core.dagger;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import rx.Observable;

/** The older app's server calls made through Retrofit. */
public interface Api {

    /** Stores the user's avatar (a Base64 picture); answers with its path. */
    @FormUrlEncoded
    @POST("/index.php?r=user/setavatar")
    Observable<String> saveAvatar(@Field("clientKey") String cKey, @Field("file") String imageStr);
}
