/*
 * Counter widget with an input field between subtract and add buttons. The buttons keep the
 * integer curValue between 0 and maxValue, which defaults to 10. Each click updates curValue first
 * and then writes it into the field. The text watcher methods are empty, so typing in the field
 * does not change curValue. setCurValue and setInitValue set the value directly and sync the
 * subtract button.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rallaro.core.R;

public class NumChangeView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private Handler handler;
    /**
     * Upper bound checked only by the add button; setCurValue does not clamp to it.
     */
    private int maxValue = 10;
    protected EditText numValueEdit;
    protected ImageView addNumImage;
    protected ImageView subtractNumImage;
    private int curValue;

    public interface Handler {
        /**
         * 失败。
         * 
         * @param maxCount 最大值。
         */
        void onExcept(int maxCount);

    }

    /**
     * Creates the view in code and inflates its child views through init.
     */
    public NumChangeView(Context context) {
        super(context);
        init();
    }

    public NumChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_numchange, this);
        ButterKnife.bind(this);
        numValueEdit = (EditText) findViewById(R.id.num_value);
        addNumImage = (ImageView) findViewById(R.id.num_add);
        subtractNumImage = (ImageView) findViewById(R.id.num_subtract);
        numValueEdit.setOnClickListener(this);
        addNumImage.setOnClickListener(this);
        subtractNumImage.setOnClickListener(this);
        numValueEdit.addTextChangedListener(this);
        // Shows the starting value of 0.
        numValueEdit.setText(String.valueOf(curValue));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.num_add) {
            // At the maximum, the click leaves the value unchanged; for example, 10 stays 10 when
            // maxValue is 10.
            if (curValue + 1 <= maxValue) {
                curValue++;
                // Going from 0 to 1 re-enables subtract after it was disabled on reaching 0.
                if (curValue == 1) {
                    subtractNumImage.setEnabled(true);
                }
            }
        } else if (v.getId() == R.id.num_subtract) {
            // The value never goes below 0, and reaching 0 disables subtract.
            if (curValue - 1 >= 0) {
                curValue--;
                if (curValue == 0) {
                    subtractNumImage.setEnabled(false);
                }
            }
        }
        // Runs on every click, including a click on the field itself, so it rewrites the text to
        // curValue and discards typed input.
        numValueEdit.setText(String.valueOf(curValue));
    }

    private boolean errorOcurred() {
        return false;
    }

    public void onExcept(int maxCount) {
        int maxValue = this.maxValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public void setMaxValue(int maxvalue) {
        // Does not adjust a curValue already above the new limit; for example, with curValue 15
        // and maxValue 10, add does nothing and subtract gives 14.
        this.maxValue = maxvalue;
    }

    public void setInitValue(int initvalue) {
        // Sets curValue and refreshes the displayed text.
        setCurValue(initvalue);
    }

    public void setCurValue(int curValue) {
        // Changes the value and refreshes the text and the subtract button state.
        this.curValue = curValue;
        numValueEdit.setText(String.valueOf(curValue));
        subtractNumImage.setEnabled(curValue > 0);
    }

    public int getCurValue() {
        return this.curValue;
    }
}
