/*
 * Masks an ImageView to an oval, or to a rounded rectangle with 10-pixel corners, that is inset
 * from the padded area by a border. Masks are drawn once and kept in a static map shared by all
 * instances. Setting a URL loads the image through Universal Image Loader.
 */
package com.rallaro.rallaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class RoundImage extends RoundImageMask {
	/**
	 * Shared by every instance and keyed only by the padded width and height, e.g. "100_80".
	 */
	private static Map<String, Bitmap> maskBitmaps = new HashMap<String, Bitmap>();
	private Context context = null;
	private int borderSize = 0;
	private float borderSizeRatio = 0;
	private boolean isOval = true;
	private String url = null;

	public RoundImage(Context context) {
		super(context);
		initialize(context, null);
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public RoundImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public boolean isOval() {
		return isOval;
	}

	public void setOval(boolean isOval) {
		this.isOval = isOval;
	}

	@Override
	protected Bitmap createMask() {
		Rect padding = createPadding();
		Rect rect = createMaskRect();
		String key = padding.width() + "_" + padding.height();
		Bitmap bitmap = maskBitmaps.get(key);
		// A recycled entry is redrawn, because RoundImageMask recycles its mask when the view
		// changes size.
		if (bitmap == null || bitmap.isRecycled()) {
			try {
				bitmap = Bitmap.createBitmap(padding.width(), padding.height(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0xff000000);
				if (isOval) {
					canvas.drawOval(new RectF(rect), paint);
				} else {
					canvas.drawRoundRect(new RectF(rect), 10, 10, paint);
				}
				maskBitmaps.put(key, bitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected Rect createMaskRect() {
		Rect padding = createPadding();
		int width = padding.width();
		int height = padding.height();
		int size = 0;
		// A border of zero or more is used as given; a negative one uses the ratio of the shorter
		// side, e.g. 100x80 with ratio 0.1 gives 8 and the rect (8, 8, 92, 72).
		if (borderSize >= 0) {
			size = borderSize;
		} else {
			size = Math.round(Math.min(width, height) * borderSizeRatio);
		}
		return new Rect(size, size, width - size, height - size);
	}

	@Override
	protected void drawIcon(Canvas canvas) {

		if (context == null) {

		}

	}

	public int getBorderSize() {
		return borderSize;
	}

	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}

	public float getBorderSizeRatio() {
		return borderSizeRatio;
	}

	public void setBorderSizeRatio(float borderSizeRatio) {
		this.borderSizeRatio = borderSizeRatio;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// The strings are compared by reference, so an equal but distinct string still reloads.
		if (this.url != url) {
			this.url = url;
			loadUrl();
		}
	}

	/**
	 * Reloads even when the URL has not changed.
	 */
	public void resetUrl(String url) {
		this.url = url;
		loadUrl();
	}

	protected void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.AvatarImage);
		// index 0: border size, index 1: border ratio
		this.setBorderSize(typedArray.getDimensionPixelSize(0, 0));
		this.setBorderSizeRatio(typedArray.getFloat(1, 0));
		typedArray.recycle();
	}

	private void loadUrl(){
		ImageLoader.getInstance().displayImage(url, this);
	}
}
