/*
 * Declares hooks named after the Activity lifecycle callbacks, typed by a view and a presenter
 * bound to that same view type, with Bundles for creating and saving state.
 */
package com.rallaro.core.mvp.delegate;

import android.os.Bundle;

import com.rallaro.core.mvp.MvpPresenter;
import com.rallaro.core.mvp.MvpView;

public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onContentChanged();

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
