/*
 * Stand-in for material-dialogs (not available here): a plain android.app.Dialog showing either the
 * custom layout or the content text, with an indeterminate spinner for progress(true, 0).
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        if (builder.customViewRes != 0) {
            ViewGroup frame = builder.wrapInScrollView ? new ScrollView(context) : new FrameLayout(context);
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, frame, false);
            frame.addView(customView);
            setContentView(frame);
        } else {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            if (builder.progress) {
                ProgressBar bar = new ProgressBar(context);
                bar.setIndeterminate(builder.indeterminate);
                if (!builder.indeterminate) {
                    bar.setMax(builder.progressMax);
                }
                layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (builder.content != null) {
                TextView text = new TextView(context);
                text.setText(builder.content);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                if (builder.progress) {
                    params.leftMargin = padding;
                }
                layout.addView(text, params);
            }
            setContentView(layout);
        }
    }

    /** The view inflated from customView(...), or null when the dialog has none. */
    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence content;
        private boolean progress;
        private boolean indeterminate;
        private int progressMax;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
