/*
 * mPicasso is filled only by Dagger field injection; it stays null until a subclass's injection
 * has run.
 */
package com.rallaro.core.base;

import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/** Base of the core screens: an AppCompat activity with the Picasso that Dagger injects. */
public class CoreActivity extends AppCompatActivity {
    @Inject
    protected Picasso mPicasso;
}
