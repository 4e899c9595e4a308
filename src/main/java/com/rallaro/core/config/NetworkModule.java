/*
 * Dagger module that builds the app's networking objects, each once per component because of
 * @Singleton. A single OkHttpClient is shared by Picasso for image downloads and by Retrofit's
 * RestAdapter for API calls. The adapter combines the endpoint, Gson converter, error handler and
 * header interceptor provided here, and Dagger builds each of them first from the method
 * parameters.
 */
package com.rallaro.core.config;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.valraren.rallaro.netlibrary.okhttp.oki.OkHttpUtils;

import java.lang.reflect.Modifier;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@Module
public class NetworkModule {

    public static final String BASE_URL = "https://www.travelapp.example";

    @Provides
    @Singleton
    Endpoint provideEndpoint() {
        // The endpoint is fixed, so the routed base URL is computed once and never changes while
        // the component lives.
        return Endpoints.newFixedEndpoint(OkHttpUtils.route(BASE_URL));
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // Library defaults, no timeouts or interceptors; since Picasso and the RestAdapter share
        // this instance, settings added here apply to both.
        OkHttpClient client = new OkHttpClient();

        return client;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // A JSON key such as "user_name" maps to the Java field userName, and transient fields are
        // skipped when reading and writing.
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapterFactory(new ResponseTypeAdapterFactory())
                .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                .create();
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app, OkHttpClient client) {
        return new Picasso.Builder(app).downloader(new OkHttpDownloader(client)).build();
    }

    @Provides
    @Singleton
    ErrorHandler providesErrorHandler(Application application) {
        return new RallaroErrorHandler(application);
    }

    @Provides
    @Singleton
    RestAdapter provideRestAdapter(Endpoint endpoint, OkHttpClient client, Gson gson, ErrorHandler handler, RequestInterceptor interceptor) {
        // LogLevel NONE keeps requests and responses out of the log.
        return new RestAdapter.Builder()
                .setClient(new OkClient(client))
                .setEndpoint(endpoint)
                .setErrorHandler(handler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(interceptor)
                .build();
    }

    @Provides
    @Singleton
    RequestInterceptor provideRequestInterceptor(final Application application) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Runs for every Retrofit request, so the header value is rebuilt from AppHeader
                // on each call rather than captured once.
                request.addHeader("app-header", AppHeader.getInstance(application).toString());
            }
        };
    }
}
