/*
 * Inflates one cell holding an icon and a label, and fills it from an IconViewBean. A null bean
 * hides the cell; otherwise the icon is loaded through Picasso into a TintSelectorPicassoTarget
 * and the label text is set. Tapping the icon toggles its selected state, which that target's
 * color list turns into a white tint.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.core.R;
import com.rallaro.core.util.TintSelectorPicassoTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class IconItemView extends LinearLayout implements View.OnClickListener,
		ViewFeature<IconViewPagerWithIndicator.IconViewBean> {

	private ImageView iconImage;
	private TextView labelText;
	/**
	 * Held in a field because Picasso keeps only a weak reference to targets; without this, the
	 * target could be collected before the image arrives.
	 */
	private Target imageLoaderTarget;

	public IconItemView(Context context) {
		super(context);
		init();
	}

	public IconItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.icon) {
			v.setSelected(!v.isSelected());
		}
	}

	public void setText(String text) {
		labelText.setText(text);
	}

	public void setImage(Picasso picasso, String imgUrl) {
		// Each call makes a new target and replaces the previous reference; white is the pressed
		// and selected tint.
		imageLoaderTarget = new TintSelectorPicassoTarget<>(iconImage, Color.WHITE);
		picasso.load(imgUrl).into(imageLoaderTarget);
	}

	@Override
	public void init() {
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_icon_item, this);
		iconImage = (ImageView) findViewById(R.id.icon);
		labelText = (TextView) findViewById(R.id.label);
		iconImage.setOnClickListener(this);
	}

	@Override
	public void setData(IconViewPagerWithIndicator.IconViewBean iconViewBean) {
		if (iconViewBean == null) {
			// A null bean marks an empty grid slot, so the cell is removed from view.
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			Picasso picasso = Picasso.with(getContext());
			setImage(picasso, iconViewBean.getIconUrl());
			setText(iconViewBean.getLabel());
		}
	}
}
