/*
 * State is the text list and the chosen index: setData resets the index to the middle, setSelected
 * moves it quietly, and a tap moves it one step and tells the listener. onDraw paints at most
 * three texts, the chosen one and its neighbours.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of a list of texts: shows the chosen one large between its neighbours; a tap above the
 * middle picks the one before, below it the one after.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private onSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The texts to pick from; the middle one is shown first. */
    public void setData(List<String> data) {
        this.data = data;
        // Five texts start at index 2, four also at 2, an empty list at 0.
        selected = data.size() / 2;
        invalidate();
    }

    public void setSelected(int index) {
        // With an empty list the bounds give max(0, -1), so the index is 0 and onDraw paints
        // nothing.
        selected = Math.max(0, Math.min(data.size() - 1, index));
        invalidate();
    }

    public void setSelected(String text) {
        int index = data.indexOf(text);
        // An unknown text leaves the selection as it was; neither setSelected tells the listener.
        if (index >= 0) setSelected(index);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Without a fixed size the view asks for 60 by 120 dp.
        setMeasuredDimension(resolveSize((int) (60 * d), widthMeasureSpec), resolveSize((int) (120 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float h = getHeight(), x = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            // In a 300 px view the chosen text is 75 px high, its neighbours about 43 px.
            paint.setTextSize(i == 0 ? h / 4 : h / 7);
            paint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
            // Rows sit a third of the height apart: 50, 150 and 250 in a 300 px view, each
            // baseline lowered a third of its text size to roughly centre it.
            canvas.drawText(data.get(index), x, h / 2 + i * h / 3 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !data.isEmpty()) {
            int next = event.getY() < getHeight() / 2f ? selected - 1 : selected + 1;
            // A tap past the first or last text changes nothing but still counts as a click.
            if (next >= 0 && next < data.size()) {
                selected = next;
                invalidate();
                if (listener != null) listener.onSelect(data.get(selected));
            }
            performClick();
        }
        // Keeping every event, the down included, makes sure the up event reaches this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
