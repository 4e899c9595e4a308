/*
 * Draws the normal text first and then, while showLine is set, a bar centred in the cell. The bar
 * takes the text's current colour at every draw, so it follows the same colour states as the day
 * number.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A calendar day cell that can be marked as taken: with the line on, a short bar is drawn under
 * the day number in the text's colour (days that already belong to a trip).
 */
public class DisableLineTextView extends TextView {

    private boolean showLine = false;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DisableLineTextView(Context context) {
        super(context);
        init();
    }

    public DisableLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisableLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.FILL);
        // 1.5 dp, but never thinner than 2 px.
        linePaint.setStrokeWidth(Math.max(2f, getResources().getDisplayMetrics().density * 1.5f));
    }

    /** Shows (true) or hides the line. */
    public void drowLine(boolean show) {
        // Redraws only when the state really changes.
        if (showLine != show) {
            showLine = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showLine) {
            return;
        }
        linePaint.setColor(getCurrentTextColor());
        float textWidth = getPaint().measureText(getText() == null ? "" : getText().toString());
        // The bar spans the wider of the text and the text size, so a one-digit day still gets a
        // full bar: with a 40 px text size and a 22 px wide "5", the bar is 40 px long.
        float half = Math.max(textWidth, getTextSize()) / 2f;
        float cx = getWidth() / 2f;
        // Just below the text's baseline area, centred on the cell.
        float y = Math.min(getHeight() - linePaint.getStrokeWidth(),
                getHeight() / 2f + getTextSize() * 0.75f);
        canvas.drawLine(cx - half, y, cx + half, y, linePaint);
    }
}
