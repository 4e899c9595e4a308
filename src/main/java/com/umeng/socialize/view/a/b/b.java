/*
 * Custom view that sizes itself from its integer fields and draws a rounded background, c colored
 * lines and an optional caption, with line colors cycling through j from offset l.
 */
package com.umeng.socialize.view.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

public final class b extends View {

    private RectF e;
    private Paint f, g, h;

    private int[] j;
    private List<com.umeng.socialize.view.a.a.b> i;

    private int l;
    private int c;

    private int b;
    private int a;
    private float d;

    private int p;
    private int n;

    private String m;
    private int o;
    private boolean q;

    public b(final Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (q) {
            // When q is set both sides are a+n+p, e.g. a=100, n=20, p=10 gives 130x130; otherwise
            // the width stays a=100 and only the height grows.
            setMeasuredDimension(a + n + p, a + n + p);

        } else {
            setMeasuredDimension(a, a + n + p);
        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // draw background
        canvas.drawRoundRect(e, d, d, f);

        // draw lines
        for (int idx = 0; idx < c; ++idx) {
            final com.umeng.socialize.view.a.a.b data = i.get(idx);
            // Rotates the palette, e.g. l=2, c=5, idx=4 picks j[1]; both i and j need at least c
            // entries.
            final int colorIndex = (l + idx) % c;
            g.setColor(j[colorIndex]);
            canvas.drawLine(data.a(), data.b(), data.c(), data.d(), g);
        }

        // draw text
        if (m != null) {
            // Integer division centers the text, e.g. b=101, o=40 gives x=50-20=30, with the
            // baseline at y=a.
            canvas.drawText(m, b / 2 - o / 2, a, h);
        }
    }
}
