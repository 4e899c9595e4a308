/*
 * Empty subclass of the support-library DialogFragment, used as ShareOpenDialog's base.
 */
package com.valraren.rallaro.sharelibrary;

import android.support.v4.app.DialogFragment;

public class MyDialogFragment extends DialogFragment {

}
