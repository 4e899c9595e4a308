/*
 * Adds centred text to the hexagon badge of SpecailButton: the parent paints the hexagon in
 * paintColor, then this class writes the text over it. The text colour is chosen from paintColor
 * on every frame. The canvas is turned back by the view's rotation so that the number reads
 * upright.
 */
package com.rallaro.rallaro.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Badge of the next level: a hexagon in the level colour (given as "#RRGGBB") with the level
 * number in it. The number stays upright when the badge is turned with setRotation.
 */
public class MyProButton extends SpecailButton {

    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProButton(Context context) {
        this(context, null);
    }

    public MyProButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Fill colour as a colour string such as "#C0B2E5".
     */
    public void setPaitnColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. In that
        // case the badge falls back to white instead of failing.
        try {
            setPaitnColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            setPaitnColor(Color.WHITE);
        }
    }

    public void setStringText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getStringText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.45f);
        // a light fill gets dark text
        int r = Color.red(paintColor), g = Color.green(paintColor), b = Color.blue(paintColor);
        // Integer brightness from 0 to 255. White gives (255*299 + 255*587 + 255*114) / 1000 =
        // 255, which is above 200, so it gets dark text. Darker fills get white text.
        textPaint.setColor((r * 299 + g * 587 + b * 114) / 1000 > 200 ? Color.parseColor("#333333") : Color.WHITE);
        int save = canvas.save();
        // Undoes the view's own rotation around the same centre. restoreToCount removes it again
        // so later drawing is not turned.
        canvas.rotate(-getRotation(), cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restoreToCount(save);
    }
}
