/*
 * Draws a route as a snaking line across the view's width, four stops to a row, with an icon and a
 * name for each stop. Rows run left-to-right and right-to-left in turn, joined by half-circle
 * turns at the edges. Callers set the stops through update or setPath; both store the list and
 * request a redraw. onDraw then builds one Path from the stop count and places the icons at grid
 * positions worked out from the measured width.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallaro.rallaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图
 */
public class PathView extends View {
    private int                width;    // view宽度
    private int                height;   // view高度
    private Paint              mPaint = new Paint(); // 画笔对象
    private RectF              mRectf;   // 圆弧矩阵
    private Path               mPath;    // 路线的path
    private Paint              clearPaint;
    private Bitmap             startIcon;
	private Bitmap				passbyIcon;
	private Bitmap        		finishIcon;
	/**
	 * Only the start icon's height is read, and all three icons are shifted up by half of it.
	 */
	private int					iconHeight;
    private Paint              mTextPaint;
    
    private static final int   LINE_COLOR = Color.rgb(232, 236, 242);
    private static final int   LINE_WIDTH = 5;
    /**
     * Serves as the row spacing, the left and right margin, and the diameter of each turning arc.
     */
    private static final int   RADIUS = 80;
    /**
     * Stops per row; the spacing divides by this minus one, so it must stay above 1.
     */
    private static final int   ROW_POINT_NUMBER = 4;
    
    /**
     * Read directly by onDraw, so it must be set through update or setPath before the first draw.
     */
    private List<PathPoint>    points;

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(LINE_WIDTH);
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setStyle(Paint.Style.FILL);
        
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextSize(25);
        mTextPaint.setStrokeWidth(2);
        mPath = new Path();
        mRectf = new RectF();
        
        startIcon = BitmapFactory.decodeResource(getResources(), R.drawable.start);
        passbyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pass_by);
        finishIcon = BitmapFactory.decodeResource(getResources(), R.drawable.finish);
        iconHeight = startIcon.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measure(widthMeasureSpec);
        height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls through and gives 0.
     */
    private int measure(int measureSpec) {
        int result = 0;

        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // Return the given size.
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Wrap content takes all the room it is given: the route is laid out over the width.
            result = specSize;
        } 
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        setBackgroundColor(Color.WHITE);
        // Spreads four stops between the two margins, e.g. width 720 gives (720 - 160) / 3 = 186,
        // so stops sit at x = 80, 266, 452, 638.
        int width_inner = (width - 2 * RADIUS) / (ROW_POINT_NUMBER - 1); // 路线图中相邻点的横向间距
        
        // 绘制路线
        int i;
        mPath.reset();
        mPath.moveTo(RADIUS, RADIUS);
        // Counts full rows; e.g. 6 stops give row = 1 and, below, k = 2 stops on a partial row.
        int row = points.size() / ROW_POINT_NUMBER;
        int height_ = 0;
        // Full row i lies at y = i * RADIUS and spans from RADIUS/2 to width - RADIUS/2, slightly
        // past the outer stops.
        for (i = 1; i <= row; i++) {
            height_ = i * RADIUS;
            mPath.moveTo(RADIUS / 2, height_);
            mPath.lineTo(width - RADIUS / 2, height_);
            
            // No turn is added after the last full row when no partial row follows it.
            if (i == row && points.size() % ROW_POINT_NUMBER == 0) {
            } else {
            	// Odd rows turn down on the right edge and even rows on the left; the arc box is
            	// RADIUS square, so a 180-degree sweep joins y to y + RADIUS. Starting at -90
            	// traces the right half, starting at 90 the left half.
            	if (i % 2 == 1) {
            		mRectf.set(width - RADIUS, height_, width, height_ + RADIUS);
                    mPath.addArc(mRectf, -90, 180);
            	} else {
            		mRectf.set(0, height_, RADIUS, height_ + RADIUS);
                    mPath.addArc(mRectf, 90, 180);
            	}
            }
        }
        int k = points.size() % ROW_POINT_NUMBER;
        if (k != 0) {
        	height_ = height_ + RADIUS;
            // An even count of full rows puts the partial row in left-to-right order: it starts at
            // the left margin and ends RADIUS past the last stop, e.g. k = 2, width 720 gives 80 +
            // 186 + 80 = 346.
            if (row % 2 == 0) {
                mPath.moveTo(RADIUS / 2, height_);
                mPath.lineTo((k - 1) * width_inner + RADIUS + RADIUS, height_);
            } else {
                // A right-to-left partial row continues from the end of the right-hand arc, e.g. k
                // = 2, width 720 ends at x = 2 * 186 = 372.
                mPath.lineTo((ROW_POINT_NUMBER - k) * width_inner + RADIUS - RADIUS, height_);
            }
        }
        canvas.drawPath(mPath, mPaint);
        
        // 绘制点（0: 起点, 1: 途经, 2: 终点）
        for (i = 0; i < points.size(); i++) {
        	// Row index is i / 4 and column i % 4; e.g. i = 5 gives column 1, row 1, so x = 266
        	// and y = 160.
        	int x = RADIUS + (i % ROW_POINT_NUMBER) * width_inner;
        	int y = ((i / ROW_POINT_NUMBER) + 1) * RADIUS;
        	// Even rows place stops at x; odd rows mirror them to width - x to follow the snake,
        	// so i = 5 lands at 720 - 266 = 454. The icon's top is set at y - iconHeight/2 to
        	// centre it on the line, and the name's baseline sits at the icon's top, just above
        	// it.
        	if (i/ROW_POINT_NUMBER % 2 == 0) {
	        	switch (points.get(i).getType()) {
				case 0:
	        		canvas.drawBitmap(startIcon, x, y - iconHeight / 2, mPaint);
					break;
					
				case 1:
	        		canvas.drawBitmap(passbyIcon, x, y - iconHeight / 2, mPaint);
					break;
					
				case 2:
	        		canvas.drawBitmap(finishIcon, x, y - iconHeight / 2, mPaint);
					break;

				// A stop with any other type gets no icon but still gets its name.
				default:
					break;
				}
	        	canvas.drawText(points.get(i).getName(), x, y - iconHeight / 2, mTextPaint);
        	} else {
	        	switch (points.get(i).getType()) {
				case 0:
	        		canvas.drawBitmap(startIcon, width - x, y - iconHeight / 2, mPaint);
					break;
					
				case 1:
	        		canvas.drawBitmap(passbyIcon, width - x, y - iconHeight / 2, mPaint);
					break;
					
				case 2:
	        		canvas.drawBitmap(finishIcon, width - x, y - iconHeight / 2, mPaint);
					break;

				default:
					break;
				}
	        	canvas.drawText(points.get(i).getName(), width - x, y - iconHeight / 2, mTextPaint);
        	}
        }

        canvas.restore();
    }
    
    /**
     * Paints every pixel with CLEAR to blank the canvas, then switches the paint to SRC.
     */
    private void clearCanvas(Canvas canvas) {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(clearPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    
    /**
     * Stores the caller's list itself; invalidate schedules onDraw to redraw from it.
     */
    public void update(List<PathPoint> list) {
    	this.points = list;
    	invalidate();
    }
    
    /**
     * Splits the route on single spaces. A token is a start stop if it occurs anywhere inside
     * start, and start is tested before end; e.g. start "A", end "C", path "A B C" gives types 0,
     * 1, 2.
     */
    public void setPath(String start, String end, String path) {
    	String[] ss = path.split(" ");
		List<PathPoint> points = new ArrayList<PathPoint>();
		for (int i = 0; i < ss.length; i++) {
			if (start.indexOf(ss[i]) != -1) {
				points.add(new PathPoint(0, ss[i]));
			} else if (end.indexOf(ss[i]) != -1) {
				points.add(new PathPoint(2, ss[i]));
			} else {
				points.add(new PathPoint(1, ss[i]));
			}
		}
		update(points);
    }
}
