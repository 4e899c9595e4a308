/*
 * Shows a scrolling list of topics under a pager header, either for a named city or, when no
 * destination is given, for all topics. onCreate picks the mode. It then either loads all topics
 * or fetches city info, and the city-info response adds a pager page and selects it so that
 * pageChange loads that page's topics. State kept per page is indexed by the pager position:
 * pageIndex, total, topic_total and the cached lists in topicData. topics is the one list the
 * adapter shows and is refilled from the cache after every load or page switch. Scroll callbacks
 * switch the title bar between transparent and coloured and show or hide a floating posting
 * button.
 */
package com.rallaro.rallaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.ab.http.JsonStringHttpResponseListener;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ReportDialogAdapter;
import com.rallaro.rallaro.adapter.TopicListAdapter;
import com.rallaro.rallaro.model.CityInfo;
import com.rallaro.rallaro.model.Huodong;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.model.TopicListResp;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.view.DynamicViewPager;
import com.rallaro.rallaro.view.z.MainViewImageFragment;
import com.rallaro.rallaro.view.z.OnRefreshListener;
import com.rallaro.rallaro.view.z.PullToZoomListView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnePageActivity extends BaseActivity implements View.OnClickListener,
		DynamicViewPager.PageChangeHandler {
	/**
	 * Rows requested per call; the start offset is pageIndex times this, so page 2 asks for start
	 * 20, len 10.
	 */
	private static final int PAGE_SIZE = 10;
	private PullToZoomListView mListView = null;
	private TopicListAdapter topicAdapter = null;
	/**
	 * List handed to topicAdapter; it is cleared and refilled from topicData rather than replaced,
	 * so the adapter keeps the same instance.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	/**
	 * Cached topic list per pager position, read by pageChange to avoid refetching a page that
	 * already has rows.
	 */
	private List<List<Topic>> topicData = new ArrayList<List<Topic>>();
	/**
	 * City info in the order it arrived; element 0 supplies local_city and the background picture
	 * in city mode.
	 */
	private ArrayList<CityInfo> weathers = new ArrayList<CityInfo>();
	private String selectCity;
	private ImageView img_background;
	private TextView txt_re;
	/**
	 * Zero-based page number per pager position; five slots match the pager's current page plus
	 * the offscreen limit of 4.
	 */
	private int pageIndex[] = new int[5];// 从0开始
	private Map<String, Object> appCache;
	private TextView txt_name;
	private View titleToolbarView;
	private DynamicViewPager mViewPager;
	private AlertDialog reportDialog;
	/**
	 * Per-position totals from the last response, shown through the adapter and the refresh label
	 * when a cached page is revisited.
	 */
	private int total[] = new int[5];
	private int topic_total[] = new int[5];
	/**
	 * True when topics are loaded for all cities instead of for one city.
	 */
	private boolean noTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_page);
		appCache = ((MainApplication) this.getApplication()).getCache();
		selectCity = getIntent().getStringExtra("CITY_NAME");
		initViews();
		// A missing or empty city name, or the no-destination string, forces all-topic mode even
		// without the NO_TARGET extra.
		noTarget = getIntent().getBooleanExtra("NO_TARGET", false);
		if (TextUtils.isEmpty(selectCity)
				|| getResources().getString(R.string.no_destination).equals(
						selectCity)) {
			noTarget = true;
		}
		// Only all-topic mode requests topics directly; city mode waits until requestCityInfo has
		// added a page.
		if (noTarget) {
			requestAllTopic(0);
		} else {
			requestCityInfo(selectCity);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleToolbarView = findViewById(R.id.titlebar);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setText(selectCity);
		txt_re = (TextView) findViewById(R.id.txt_re);
		txt_re.setOnClickListener(this);
		// Seeds the cache for position 0 so onRefresh, onLoadMore and the response handlers can
		// call topicData.get(0).
		topicData.add(new ArrayList<Topic>());
		findViewById(R.id.btn_back).setOnClickListener(this);
		img_background = (ImageView) findViewById(R.id.img_background);
		mListView = (PullToZoomListView) findViewById(R.id.userfollowings_listview);
		mListView.setOnScrollListener(mListViewScrollListener);
		if (noTarget)
			mListView.removeHeader();
		// Pull-to-refresh restarts the current page at index 0 and drops its cached rows.
		// Load-more advances that page's index so the next request asks for the following 10 rows.
		mListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				showLoading();
				if (noTarget) {
					int position = mViewPager.getCurrentItem();
					pageIndex[position] = 0;
					if (topicData.size() > position) {
						topicData.get(position).clear();
					}
					topicData.get(position).clear();
					requestAllTopic(position);
				} else {
					int position = mViewPager.getCurrentItem();
					pageIndex[position] = 0;
					if (topicData.size() > position) {
						topicData.get(position).clear();
					}
					topicData.get(position).clear();
					requestPostListByCityId(weathers.get(0).getCityId(),
							position);
				}
			}

			@Override
			public void onLoadMore() {
				if (noTarget) {
					int position = mViewPager.getCurrentItem();
					pageIndex[position]++;
					requestAllTopic(position);
				} else {
					int position = mViewPager.getCurrentItem();
					long cityId = weathers.get(mViewPager.getCurrentItem())
							.getCityId();
					pageIndex[position]++;
					requestPostListByCityId(cityId, position);
				}

			}
		});
		mListView.setOnItemClickListener(listViewItemClick);
		// Any long-pressed row opens the same report dialog; the row that was pressed is not
		// passed on.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning true consumes the long press.
				showReportDialog();
				return true;
			}
		});
		topicAdapter = new TopicListAdapter(this, topics);
		mListView.setAdapter(topicAdapter);
		// The pager is found inside the list view because it lives in the list's zooming header.
		mViewPager = (DynamicViewPager) mListView
				.findViewById(R.id.guidePages);
		mViewPager.init(getSupportFragmentManager());
		mViewPager.setPageChangeHandler(this);
		// Keeps up to four neighbouring pages alive, so five positions matches the five-slot
		// per-page arrays.
		mViewPager.setOffscreenPageLimit(4);
		mListView.findViewById(R.id.btn_hunt).setOnClickListener(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		// Opens the posting screen with the current city and request code 2.
		case R.id.btn_hunt:
			MobclickAgent.onEvent(this, "Main_Posting");
			Intent intent = new Intent(this, PostingActivity.class);
			intent.putExtra("city", selectCity);
			this.startActivityForResult(intent, 2);
			break;
		// Jumps to row 1, the first item after the header, then reloads the current page from its
		// first page.
		case R.id.txt_re:
			showLoading();
			mListView.setSelection(1);
			if (noTarget) {
				int position = mViewPager.getCurrentItem();
				pageIndex[position] = 0;
				if (topicData.size() > position) {
					topicData.get(position).clear();
				}
				topicData.get(position).clear();
				requestAllTopic(0);
			} else {
				int position = mViewPager.getCurrentItem();
				pageIndex[position] = 0;
				if (topicData.size() > position) {
					topicData.get(position).clear();
				}
				topicData.get(position).clear();
				requestPostListByCityId(weathers.get(position).getCityId(),
						position);
			}
			break;
		}
	}

	/**
	 * Builds the dialog once and reuses it on later long presses.
	 */
	private void showReportDialog() {
		if (reportDialog != null) {
			reportDialog.show();
		} else {
			ListView listView = new ListView(this);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long arg3) {
					// The adapter's last row dismisses the dialog; any other row sends a report.
					if (parent.getCount() - 1 == position) {
						dismissReportDialog();
					} else {
						requestReportPosition();
					}
				}
			});
			listView.setAdapter(new ReportDialogAdapter(this));
			reportDialog = new AlertDialog.Builder(this).setView(listView)
					.create();
			reportDialog.show();
		}
	}

	/**
	 * 销毁ReportDialog
	 */
	private void dismissReportDialog() {
		if (reportDialog != null) {
			reportDialog.dismiss();
		}
	}

	/**
	 * 向服务器发送举报请求
	 */
	private void requestReportPosition() {
		String url = RallaRoProtocol.getUrl(this, "topic/complain",
				new String[0], new String[0]);
		AbHttpUtil.getInstance(this).get(url,
				new JsonStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						Gson gson = new Gson();
						Result result = gson.fromJson(content, Result.class);
						if (result.getCode() == 0) {
							Toast.makeText(
									OnePageActivity.this,
									getResources().getString(R.string.report),
									Toast.LENGTH_SHORT).show();
							dismissReportDialog();
						}
					}
				});
	}

	private AbsListView.OnScrollListener mListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// No measured child means there is nothing to compare against the header height yet.
			if (view == null || view.getChildAt(0) == null) {
				return;
			}
			// While the header row is still the first visible row, the floating button and title
			// texts are hidden and the bar colour depends on how far the header has scrolled.
			if (firstVisibleItem == 0) {
				dimissHuntBtnDialog();
				txt_re.setVisibility(View.GONE);
				txt_name.setVisibility(View.GONE);
				// With pager height H, header height h and button height b, the bar is coloured
				// when the scrolled distance is between H minus h and H plus b minus h. For
				// example, with H 600, h 50 and b 60 that is 550 to 610. Below 550 the bar is
				// transparent, and above 610 it keeps its last colour.
				if (Math.abs(view.getChildAt(0).getTop()) >= mViewPager
						.getMeasuredHeight()
						- getResources().getDimension(R.dimen.header_height)
						&& Math.abs(view.getChildAt(0).getTop()) <= mViewPager
								.getMeasuredHeight()
								+ getResources().getDimension(
										R.dimen.main_hunt_btn_height)
								- getResources().getDimension(
										R.dimen.header_height)) {
					titleToolbarView
							.setBackgroundResource(R.color.main_hunt_btn_bg);
				} else if (Math.abs(view.getChildAt(0).getTop()) < mViewPager
						.getMeasuredHeight()
						- getResources().getDimension(R.dimen.header_height)) {
					titleToolbarView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			} else {
				// Once the header has scrolled past, the floating button and an opaque title bar
				// with name and refresh label take over.
				showHuntBtnDialog();
				titleToolbarView
						.setBackgroundResource(R.color.title_toolbar_bg);
				txt_re.setVisibility(View.VISIBLE);
				txt_name.setVisibility(View.VISIBLE);
			}
		}
	};
	private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one because list position 0 is the header row, so position 1 maps to index
			// 0 of the current page's cache.
			Topic topic = topicData.get(mViewPager.getCurrentItem()).get(
					position - 1);
			// The row id from TopicListAdapter chooses the screen: 1 opens the activity page built
			// from the topic's hd fields, and 0 opens the topic details with request code 1.
			if (id == 1) {
				Intent intent = new Intent(OnePageActivity.this,
						ActiveActivity.class);
				intent.putExtra("img", topic.getHdimg());
				intent.putExtra("url", topic.getHdurl());
				intent.putExtra("name", topic.getHdname());
				intent.putExtra("title", topic.getHdtitle());
				startActivity(intent);
			} else if (id == 0) {
				Intent intent = new Intent(OnePageActivity.this,
						PostingDetailsActivity.class);
				intent.putExtra("TOPIC_ID", topic.getId());
				startActivityForResult(intent, 1);
			}

		}
	};

	/**
	 * Called by the pager when the selected page changes. A page whose cache is empty is fetched,
	 * and the response fills the list. Otherwise the cached rows, totals and label are restored
	 * without a network call.
	 */
	@Override
	public void pageChange(int position) {
		if (noTarget) {
			topics.clear();
			if (topicData.get(position).size() == 0) {
				requestAllTopic(position);
			} else {
				topics.addAll(topicData.get(position));
				topicAdapter.setDataList(topics);
				topicAdapter.setTotal(total[position]);
				txt_re.setText(getResources().getString(R.string.refresh));
				topicAdapter.notifyDataSetChanged();
			}
		} else {
			// In city mode the city id comes from the fragment at that position, not from the
			// weathers list.
			long cityId = ((MainViewImageFragment) mViewPager
					.getFragmentAtLocation(position)).getCityId();
			topics.clear();
			if (topicData.get(position).size() == 0) {
				requestPostListByCityId(cityId, position);
			} else {
				topics.addAll(topicData.get(position));
				topicAdapter.setDataList(topics);
				topicAdapter.setTotal(total[position]);
				// The label reports no topics when topic_total is 0; otherwise it shows total
				// between the two text pieces.
				switch (topic_total[position]) {
				case 0:
					txt_re.setText(getResources().getString(
							R.string.refresh_no_topic));
					break;

				default:
					txt_re.setText(getResources().getString(R.string.have)
							+ total[position]
							+ getResources().getString(
									R.string.refresh_have_topic));
					break;
				}
				topicAdapter.notifyDataSetChanged();
			}
			// The background always uses the first city's picture, whichever page is selected.
			Picasso.with(OnePageActivity.this).load(weathers.get(0).getTopPic())
					.placeholder(R.drawable.defaultbg_android)
					.into(img_background);
		}
	}

	/**
	 * 获取全部帖子列表
	 * 
	 * @param position
	 *            当前页
	 */
	private void requestAllTopic(final int position) {
		// Loads one page of all topics into the cache for the given pager position. The shown list
		// is rebuilt from that cache after the response.
		showLoading();
		String urlString = RallaRoProtocol.getUrl(this, "topic/alltopic", new String[] {
				"start", "len" }, new String[] { "" + pageIndex[position]
				* PAGE_SIZE, "" + PAGE_SIZE });
		AbHttpUtil.getInstance(this).get(
				urlString,
				new JsonObjectHttpResponseListener<TopicListResp>(
						TopicListResp.class) {

					@Override
					public void onSuccess(int statusCode,
							TopicListResp topicListResp, String httpTag) {
						super.onSuccess(statusCode, topicListResp, httpTag);
						if (topicListResp != null
								&& topicListResp.getData() != null) {
							// topics is emptied here and set on the adapter before the cache is
							// copied back in at the end of the handler.
							topics.clear();
							total[position] = topicListResp.getTotal();
							topic_total[position] = topicListResp
									.getTopic_total();
							// An empty first page stores one Topic(-1) marker so the page is not
							// treated as unloaded by pageChange.
							if (pageIndex[position] == 0
									&& topicListResp.getData().size() == 0) {
								topicData.get(position)
										.add(new Topic(-1));
							} else {
								// When the cache has no list for this position yet, the response
								// list itself becomes that position's list.
								if (topicData.size() <= position) {
									topicData.add(position,
											topicListResp.getData());
								} else {
									// New rows are appended only when the cache is empty or its
									// first entry's type is not -1, so a page holding the empty
									// marker takes no further rows.
									if ((topicData.get(position).size() > 0 && topicData
											.get(position).get(0).getType() != -1)
											|| topicData.get(position).size() == 0) {
										topicData.get(position).addAll(
												topicListResp.getData());
										if (topicListResp.getHuodong() != null
												&& topicListResp.getHuodong()
														.size() > 0) {
											List<Huodong> huodongs = topicListResp
													.getHuodong();
											for (int i = 0; i < huodongs.size(); i++) {
												Huodong huodong = huodongs
														.get(i);
												Topic topic = new Topic(
														huodong.getHdname(),
														huodong.getHdtitle(),
														huodong.getHdimg(),
														huodong.getHdurl());
												// Activity entries become topics. Duplicates are
												// skipped as judged by Topic.equals. A location
												// greater than topic_total appends at the end;
												// otherwise the entry is inserted at that index, so
												// location 3 with topic_total 10 lands at index 3
												// and pushes later rows down.
												if (!topicData.get(position)
														.contains(topic)) {
													if (huodong.getLocation() > topicListResp
															.getTopic_total()) {
														topicData.get(position)
																.add(topic);
													} else {
														topicData
																.get(position)
																.add(huodong
																		.getLocation(),
																		topic);
													}
												}
											}
										}
									}

								}
							}
						} else {
							// A null response or null data list only shows a toast; the cache for
							// this position is left as it was.
							Toast.makeText(
									OnePageActivity.this,
									getResources().getString(
											R.string.toast_no_more_data),
									Toast.LENGTH_SHORT).show();
						}
						topicAdapter.setDataList(topics);
						topicAdapter.setTotal(total[position]);

						txt_re.setText(getResources().getString(R.string.refresh));

						dismissLoading();
						// Copies the updated cache into the displayed list before notifying, so
						// the adapter redraws the merged rows.
						topics.addAll(topicData.get(position));
						topicAdapter.notifyDataSetChanged();
						mListView.refreshFootbar();
						// The background image comes from this response, so every load with a
						// response replaces it.
						if (topicListResp != null) {
							Picasso.with(OnePageActivity.this)
									.load(topicListResp.getBackimg())
									.placeholder(R.drawable.defaultbg_android)
									.into(img_background);
						}
					}
				});

	}

	/**
	 * 获取城市帖子列表
	 * 
	 * @param cityId
	 */
	private void requestPostListByCityId(long cityId, final int position) {
		// Like requestAllTopic but searches one city. The label shows topic counts and the
		// background is left alone.
		showLoading();
		// local_city is always the first city in weathers, while city_id is the city of the
		// requested page.
		String urlString = RallaRoProtocol.getUrl(this, "topic/search",
				new String[] { "city_id", "local_city", "start", "len" },
				new String[] { "" + cityId, "" + weathers.get(0).getCityId(),
						"" + pageIndex[position] * PAGE_SIZE, "" + PAGE_SIZE });
		AbHttpUtil.getInstance(this).get(urlString,
				new JsonObjectHttpResponseListener<TopicListResp>(TopicListResp.class) {
					@Override
					public void onSuccess(int statusCode,
							TopicListResp topicResp, String httpTag) {
						if (topicResp != null && topicResp.getData() != null) {
							topics.clear();
							total[position] = topicResp.getTotal();
							topic_total[position] = topicResp.getTopic_total();
							// Same merge rules as requestAllTopic: an empty first page stores a -1
							// marker, rows are added only to an empty or unmarked list, and
							// activity entries are placed by their location.
							if (pageIndex[position] == 0
									&& topicResp.getData().size() == 0) {
								topicData.get(position).add(
										new Topic(-1));
							} else {
								if (topicData.size() <= position) {
									topicData.add(position,
											topicResp.getData());
								} else {
									if ((topicData.get(position).size() > 0 && topicData
											.get(position).get(0).getType() != -1)
											|| topicData.get(position).size() == 0) {
										topicData.get(position).addAll(
												topicResp.getData());
										if (topicResp.getHuodong() != null
												&& topicResp.getHuodong()
														.size() > 0) {
											List<Huodong> huodongs = topicResp
													.getHuodong();
											for (int i = 0; i < huodongs.size(); i++) {
												Huodong huodong = huodongs
														.get(i);
												Topic topic = new Topic(
														huodong.getHdname(),
														huodong.getHdtitle(),
														huodong.getHdimg(),
														huodong.getHdurl());
												if (!topicData.get(position)
														.contains(topic)) {
													if (huodong.getLocation() > topicResp
															.getTopic_total()) {
														topicData.get(position)
																.add(topic);
													} else {
														topicData
																.get(position)
																.add(huodong
																		.getLocation(),
																		topic);
													}
												}
											}
										}
									}

								}
							}
						} else {
							Toast.makeText(
									OnePageActivity.this,
									getResources().getString(
											R.string.toast_no_more_data),
									Toast.LENGTH_SHORT).show();
						}
						topicAdapter.setDataList(topics);
						topicAdapter.setTotal(total[position]);
						// The label is derived from this page's topic_total, as in pageChange, so
						// revisiting the page shows the same text.
						switch (topic_total[position]) {
						case 0:
							txt_re.setText(getResources().getString(
									R.string.refresh_no_topic));
							break;

						default:
							txt_re.setText(getResources().getString(
									R.string.have)
									+ total[position]
									+ getResources()
											.getString(
													R.string.refresh_have_topic));
							break;
						}
						dismissLoading();
						topics.addAll(topicData.get(position));
						topicAdapter.notifyDataSetChanged();
						mListView.refreshFootbar();
					}

				});
	}

	/**
	 * 获取城市信息
	 * 
	 * @param city
	 */
	public void requestCityInfo(final String city) {
		showLoading();
		String urlString = RallaRoProtocol.getUrl(this, "city/getcityinfo",
				new String[] { "city_name", "lat", "lng" }, new String[] { city,
						"" + appCache.get("latitude"),
						"" + appCache.get("longitude") });
		AbHttpUtil
				.getInstance(this)
				.get(urlString,
						new JsonObjectHttpResponseListener<CityInfo>(CityInfo.class) {
							@Override
							public void onSuccess(int statusCode,
									CityInfo cityInfo, String httpTag) {
								dismissLoading();
								// Marks the returned city as the location city before it is
								// stored.
								cityInfo.setIsLocationCity(true);// 重新设置
								weathers.add(cityInfo);
								MainViewImageFragment fragment = MainViewImageFragment
										.newInstance(cityInfo.toString());
								mViewPager
										.addFragment(
												fragment,
												0,
												android.R.color.transparent,
												android.R.color.transparent);
								// If the new page is already current, onPageSelected is called
								// directly so the page-change path still runs and loads topics.
								// Otherwise setCurrentItem moves the pager there.
								if (mViewPager.getCurrentItem() == weathers
										.size() - 1) {
									mViewPager
											.onPageSelected(weathers.size() - 1);
								} else {
									mViewPager.setCurrentItem(weathers.size()
											- 1);
								}
							}
						});
	}

	/**
	 * Created on first use in showHuntBtnDialog and then reused for later shows and dismissals.
	 */
	private PopupWindow huntBtnWin = null;

	private void showHuntBtnDialog() {
		// 70dp converted to pixels, so a density of 2 gives a 140 pixel square.
		int diameter = (int) (70f * getResources().getDisplayMetrics().density);
		if (huntBtnWin != null) {
			if (!huntBtnWin.isShowing()) {
				// Reshown at a 50 by 50 offset from the bottom-left corner, while the first show
				// uses 20 by 20.
				huntBtnWin.showAtLocation(
						(View) findViewById(android.R.id.content),
						Gravity.BOTTOM | Gravity.LEFT, 50, 50);
			}
		} else {
			Button btn = new Button(this);
			btn.setBackgroundResource(R.drawable.btn_hunt_dialog_selector);
			// Unlike the header button, this opens the posting screen without a city and without
			// waiting for a result.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OnePageActivity.this,
							PostingActivity.class);
					startActivity(intent);
				}
			});
			huntBtnWin = new PopupWindow(btn, diameter, diameter);
			huntBtnWin.setContentView(btn);
			huntBtnWin.setAnimationStyle(R.style.btn_hunt_dialog_anim);
			huntBtnWin.showAtLocation((View) findViewById(android.R.id.content),
					Gravity.BOTTOM | Gravity.LEFT, 20, 20);
		}
	}

	private void dimissHuntBtnDialog() {
		if (huntBtnWin != null) {
			huntBtnWin.dismiss();
		}
	}

}
