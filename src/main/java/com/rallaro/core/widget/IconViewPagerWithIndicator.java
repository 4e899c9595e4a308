/*
 * Shows a list of IconViewBean items as a paged grid of IconItemView cells, 4 columns by 2 rows
 * per page, in a ViewPager with one dot per page. setData builds every page up front, rebuilds the
 * dots and installs a new adapter. onPageSelected then marks the current page's dot as selected.
 * The layout must provide views with the ids pager and indicator, which init looks up once.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallaro.core.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IconViewPagerWithIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private Picasso mPicasso;
	private List<IconViewBean> mIconViewBeans;

	public IconViewPagerWithIndicator(Context context) {
		super(context);
		init();
	}

	public IconViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setData(Picasso picasso, List<IconViewBean> iconViewBeanList) {
		mIconViewBeans = iconViewBeanList;
		mPicasso = picasso;
		// A null or empty list hides the whole widget and returns early, before any pages or dots
		// are rebuilt.
		if (mIconViewBeans == null || mIconViewBeans.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);

		int columnCount, rowCount, pageCount;
		columnCount = 4;
		rowCount = 2;

		int iconCount = mIconViewBeans.size();
		// Both lines are ceiling divisions. For 10 icons, 10/4 = 2 rows plus 1 for the remainder
		// gives 3 rows; 3/2 = 1 page plus 1 gives 2 pages.
		int totalRowCount = iconCount / columnCount + (iconCount % columnCount == 0 ? 0 : 1);
		pageCount = totalRowCount / rowCount + (totalRowCount % rowCount == 0 ? 0 : 1);

		LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		mIndicatorLayout.setLayoutParams(indicatorLayoutParams);

		// Clears the dots from an earlier call, so each page gets exactly one dot.
		mIndicatorLayout.removeAllViews();
		List<View> iconView = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			LinearLayout pageLayout = new LinearLayout(getContext());
			pageLayout.setOrientation(VERTICAL);
			mIndicatorLayout.addView(createIndicator());
			for (int j = 0; j < rowCount; j++) {
				LinearLayout linearLayout = new LinearLayout(getContext());
				linearLayout.setOrientation(HORIZONTAL);
				// Width 0 with weight 1 splits each row into equal columns; one params object is
				// shared by all cells in the row.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				for (int k = 0; k < columnCount; k++) {
					IconItemView view = new IconItemView(getContext());
					// Flat list position of the cell, with 8 cells per page; for example, page 1,
					// row 0, column 2 gives 8 + 0 + 2 = 10.
					int index = i * columnCount * rowCount + j * columnCount + k;
					// 图标不足时空位隐藏
					IconViewBean iconViewBean = index < iconViewBeanList.size() ? iconViewBeanList.get(index) : null;
					// Slots past the end of the list get null, which IconItemView hides; with 10
					// icons, indices 10 to 15 on the second page stay empty.
					view.setData(iconViewBean);
					linearLayout.addView(view, layoutParams);
				}
				pageLayout.addView(linearLayout);
			}
			iconView.add(pageLayout);
		}
		// A fresh adapter replaces any earlier pages.
		mViewPager.setAdapter(new ViewPagerAdapter(iconView));
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Dot index matches page index because one dot was added per page, in order.
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			mIndicatorLayout.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public interface IconViewBean {
		String getIconUrl();

		String getLabel();
	}

	private void init() {
		inflate(getContext(), R.layout.view_icon_pager_with_indicator, this);
		this.mViewPager = (ViewPager) findViewById(R.id.pager);
		this.mIndicatorLayout = (LinearLayout) findViewById(R.id.indicator);
		mViewPager.addOnPageChangeListener(this);
	}

	private View createIndicator() {
		ShapeDrawable selectedIndicatorDrawable = new ShapeDrawable(new OvalShape());
		selectedIndicatorDrawable.getPaint().setColor(0xFF0000FF);
		selectedIndicatorDrawable.getPaint().setStyle(Paint.Style.FILL);

		ShapeDrawable normalIndicatorDrawable = new ShapeDrawable(new OvalShape());
		normalIndicatorDrawable.getPaint().setColor(0xFFFFFFFF);
		normalIndicatorDrawable.getPaint().setStyle(Paint.Style.FILL);

		ImageView indicator = new ImageView(getContext());

		StateListDrawable indicatorDrawableSelector = new StateListDrawable();
		// The selected state is checked first, and the empty set is the fallback for all other
		// states, so this order matters.
		indicatorDrawableSelector.addState(new int[]{android.R.attr.state_selected}, selectedIndicatorDrawable);
		indicatorDrawableSelector.addState(new int[]{}, normalIndicatorDrawable);

		indicator.setImageDrawable(indicatorDrawableSelector);
		return indicator;
	}

	private class ViewPagerAdapter extends PagerAdapter {
		private List<View> mViews;

		public ViewPagerAdapter(List<View> views) {
			this.mViews = views;
		}

		@Override
		public int getCount() {
			// Pages are built once and kept in the list; the adapter only attaches and detaches
			// them.
			return mViews == null ? 0 : mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching leaves the view in the list, so instantiateItem can add it again later.
			container.removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			container.addView(view, 0);
			return view;
		}
	}


}
