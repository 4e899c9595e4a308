/*
 * Declares hooks named after the Fragment lifecycle callbacks, from onAttach to onDetach, typed by
 * a view and a presenter for that view; the creation and state-saving hooks take a Bundle, which
 * may be null in onViewCreated.
 */
package com.rallaro.core.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.rallaro.core.mvp.MvpPresenter;
import com.rallaro.core.mvp.MvpView;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    void onSaveInstanceState(Bundle outState);

}
