/*
 * Lays out and paints a character sequence one glyph at a time in vertical columns, using one
 * Paint for both measuring and drawing. Measuring takes the height from the spec or from the
 * longest line. From that height it derives how many characters fit in a column, then the column
 * count and the width. Drawing walks the text again with the same wrapping rule, so the painted
 * columns fill the measured width. Setters that change glyph size, column width or text request a
 * new layout before redrawing.
 */
package com.valraren.rallaro.widgetlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text written in vertical columns, as on the share cards: characters run from top to bottom,
 * the first column is on the right and the next ones follow to the left. A column ends at a line
 * break or when the view's height is used up. Sizes are in pixels: setTextSize sets the character
 * size, setLineWidth the distance between columns.
 */
public class MyTextView extends View {

    /**
     * Shared by onMeasure and onDraw: its font metrics give the cell height, and CENTER alignment
     * makes each drawText x the middle of a column.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected CharSequence text = "";
    protected int lineWidth;

    public MyTextView(Context context) {
        super(context);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        // Defaults are scaled by screen density, e.g. at density 2 the text is 32 px and columns
        // 48 px apart.
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        lineWidth = (int) (24 * density);
    }

    public void setText(CharSequence text) {
        // Null becomes an empty sequence, so text is never null and every other method can call
        // length() on it unchecked.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextColor(int color) {
        // A color change alters no size, so a redraw is enough without a new layout.
        paint.setColor(color);
        invalidate();
    }

    /**
     * Character size in pixels.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /**
     * Width of one column in pixels.
     */
    public void setLineWidth(int lineWidth) {
        // Zero or a negative value becomes 1 pixel.
        this.lineWidth = Math.max(1, lineWidth);
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /**
     * Height of one character cell.
     */
    protected float cellHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full span from the top of the tallest glyph to the
        // bottom of the lowest, with no extra leading.
        return fm.descent - fm.ascent;
    }

    /**
     * Number of columns the text needs when a column holds at most rows characters.
     */
    protected int columnCount(int rows) {
        if (text.length() == 0) {
            return 0;
        }
        // onMeasure can pass 0 when the height is under one cell; counting it as 1 gives one
        // character per column, matching the clamp in onDraw.
        rows = Math.max(1, rows);
        int columns = 1;
        int row = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // A break at the very end of the text opens no new column.
                if (i < text.length() - 1) {
                    columns++;
                }
                row = 0;
                continue;
            }
            // A full column wraps before the next character is placed: with rows 3, "abcde\nf"
            // opens column 2 at d and column 3 at the break, 3 in all.
            if (row == rows) {
                columns++;
                row = 0;
            }
            row++;
        }
        return columns;
    }

    /**
     * Longest run of characters between breaks, ignoring any height limit; it is the height in
     * cells the text wants, 0 for empty text or breaks only.
     */
    protected int longestColumn() {
        int longest = 0;
        int current = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                current = 0;
            } else {
                current++;
                longest = Math.max(longest, current);
            }
        }
        return longest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float cell = cellHeight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // Unconstrained: tall enough for the longest line, e.g. 5 characters in 20 px cells
            // give 100 px plus padding.
            height = (int) Math.ceil(longestColumn() * cell) + getPaddingTop() + getPaddingBottom();
        } else {
            int wanted = (int) Math.ceil(longestColumn() * cell) + getPaddingTop() + getPaddingBottom();
            // EXACTLY takes the given size even when the text is longer; AT_MOST shrinks to the
            // text but never past the limit, and longer lines then wrap into more columns.
            height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                    : Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Only whole cells count, e.g. 110 px inside the padding with 20 px cells gives 5 rows.
        int rows = (int) ((height - getPaddingTop() - getPaddingBottom()) / cell);
        // Width follows from the height: columns times lineWidth plus horizontal padding, then
        // resolveSize applies the width spec.
        int width = columnCount(rows) * lineWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float cell = fm.descent - fm.ascent;
        // Same clamp and row count as measuring, but from the laid-out height.
        int rows = Math.max(1, (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / cell));
        // Starts at the middle of the rightmost column inside the right padding; each new column
        // moves one lineWidth to the left.
        float x = getWidth() - getPaddingRight() - lineWidth / 2f;
        int row = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // Every break moves to a new column, even a trailing one, which only shifts x
                // after the last glyph.
                x -= lineWidth;
                row = 0;
                continue;
            }
            if (row == rows) {
                x -= lineWidth;
                row = 0;
            }
            // Subtracting the negative ascent puts the glyph's top at the top of its cell.
            float y = getPaddingTop() + row * cell - fm.ascent;
            canvas.drawText(String.valueOf(c), x, y, paint);
            row++;
        }
    }
}
