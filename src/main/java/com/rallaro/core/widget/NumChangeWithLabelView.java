/*
 * A RelativeLayout that inflates a layout into itself and shows a label in that layout's TextView
 * with id label. The nested Builder takes a context, a label and an optional layout id, and
 * returns a view with the label already set. Both constructors call init, which inflates the
 * chosen layout, so the two-argument constructor must assign layoutId before calling init. Any
 * layout passed in must contain a TextView with id label, because setLabel writes to that view.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.core.R;

/**
 * @ClassName: NumChangeWithLabelView
 * @Description: 带标签的视图，可通过 Builder 指定标签和布局
 */
public class NumChangeWithLabelView extends RelativeLayout {

    TextView labelText;
    /**
     * Default layout, kept when the one-argument constructor is used.
     */
    private int layoutId = R.layout.view_numchange_with_label;

    public NumChangeWithLabelView(Context context) {
        super(context);
        init();
    }

    public NumChangeWithLabelView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        init();
    }

    private void init() {
        inflate(getContext(), layoutId, this);
        labelText = (TextView) findViewById(R.id.label);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public static class Builder {

        private Context context;
        private String label;
        /**
         * Stays 0 unless setLayoutId is called, and build reads 0 as "no layout chosen".
         */
        private int layoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public NumChangeWithLabelView build() {

            NumChangeWithLabelView numChangeWithLabelView = null;
            // 未指定布局时使用默认布局
            if (this.layoutId != 0) {
                numChangeWithLabelView = new NumChangeWithLabelView(context, layoutId);
            } else {
                numChangeWithLabelView = new NumChangeWithLabelView(context);
            }

            numChangeWithLabelView.setLabel(this.label);

            return numChangeWithLabelView;
        }

    }
}
