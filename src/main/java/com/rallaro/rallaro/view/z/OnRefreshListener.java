/*
 * Callbacks for pull-down refresh and for loading more items.
 */
package com.rallaro.rallaro.view.z;

public interface OnRefreshListener {

	/**
	 * 下拉
	 */
	void onRefresh();

	/**
	 * 加载更多
	 */
	void onLoadMore();
}
