package com.rallaro.rallaro.base;

import android.support.v4.app.Fragment;

/**
 * Base of the chat's input panels (photo and voice), which the chat screen swaps in and out of
 * its container by tag.
 */
public class MrFragment extends Fragment {
}
