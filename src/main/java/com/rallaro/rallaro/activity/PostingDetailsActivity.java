/*
 * Shows one travel posting fetched from the server and lets the viewer comment on it, collect it,
 * call or chat with the poster, or send a partner invitation. initView wires up the views and ends
 * by requesting the topic. A successful response is stored in the topic field, and bindData fills
 * the views and starts a reverse geocode whose result reaches the location label through mHandler.
 * Most actions read topic and skip or return while it is null. The user read at creation is
 * compared with the poster's id to choose between the comment bar and the contact bar.
 */
package com.rallaro.rallaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.db.RoomsTable;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.MainApplication;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.AvatarAdapter;
import com.rallaro.rallaro.adapter.CommentAdapter;
import com.rallaro.rallaro.model.Comment;
import com.rallaro.rallaro.model.Partner;
import com.rallaro.rallaro.model.Topic;
import com.rallaro.rallaro.model.TopicDetails;
import com.rallaro.rallaro.model.TopicDetailsResp;
import com.rallaro.rallaro.utils.DiffUtil;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.utils.PhoneUtil;
import com.rallaro.rallaro.utils.StringUtil;
import com.rallaro.rallaro.utils.TripModeIdUtil;
import com.rallaro.rallaro.utils.http.Result;
import com.rallaro.rallaro.view.NoScrollListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PostingDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * COST_ICONS and COST_TEXTS are parallel arrays indexed by the topic's cost_type minus one, so
	 * cost types "1" to "5" map to indexes 0 to 4; for example "3" gives index 2, which is
	 * right_normal and the third text.
	 */
	private static final int[] COST_ICONS = new int[] { R.drawable.poor_normal,
			R.drawable.tight_normal, R.drawable.right_normal,
			R.drawable.enjoy_normal, R.drawable.luxury_normal };
	private static final String[] COST_TEXTS = new String[] { "穷游", "紧凑", "适度",
			"享受", "土豪" };

	private ScrollView scrollView;

	private ImageView img_topic_image;// 添加的图片
	private View phoneView;
	private ImageView userHeaderView;
	private TextView usernameView;
	private TextView timeView;
	private TextView distanceView;
	private TextView startDateView;
	private TextView pathView;
	private TextView dayNumberView;
	private TextView needView;
	private TextView haveView;
	private ImageView budgetView;
	private TextView budgetTextView;
	private ImageView tripModeView;
	private TextView tripModeTextView;
	private TextView replyView;
	private TextView descView;
	private ImageView likeView;

	private TextView locationView;

	private View phoneContainer;
	private View editContainer;
	private View groupView;
	private View chatView;
	private GridView gridView;

	private EditText editView;

	private View sendBtn;

	private AvatarAdapter avatarAdapter;
	private CommentAdapter commentAdapter;

	/**
	 * Both lists are the backing data of avatarAdapter and commentAdapter, so the adapters see
	 * every append, and each change must be followed by notifyDataSetChanged before the grid or
	 * list redraws.
	 */
	private List<Partner> partners = new ArrayList<Partner>();
	private List<Comment> comments = new ArrayList<Comment>();

	/**
	 * Null until the details request succeeds; handlers check it before using poster data.
	 */
	private TopicDetails topic;

	/**
	 * Read once in onCreate; its uid is turned into a string with "" + uid to compare against the
	 * topic's string user id.
	 */
	private User user;

	/**
	 * Null means the next send creates a top-level comment; setFollow sets it to reply to a given
	 * comment, and a successful send resets it to null.
	 */
	private String commentId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posting_details);
		// The user must be read before initView, because initView starts the request whose
		// callbacks compare the poster id against user.
		user = SharedPreferencesUtil.readUser(this);
		initView();
	}

	/**
	 * The analytics session is resumed and paused in step with the activity lifecycle so screen
	 * time is counted only while visible.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scroll);
		findViewById(R.id.btn_back).setOnClickListener(this);
		phoneView = findViewById(R.id.btn_phone);
		phoneView.setOnClickListener(this);

		img_topic_image = (ImageView) findViewById(R.id.img_topic_image);

		userHeaderView = (ImageView) findViewById(R.id.img_user_header);
		userHeaderView.setOnClickListener(this);

		usernameView = (TextView) findViewById(R.id.userName);
		timeView = (TextView) findViewById(R.id.time);
		distanceView = (TextView) findViewById(R.id.distance);
		startDateView = (TextView) findViewById(R.id.start_date);
		pathView = (TextView) findViewById(R.id.path);
		dayNumberView = (TextView) findViewById(R.id.day_num);
		needView = (TextView) findViewById(R.id.need);
		haveView = (TextView) findViewById(R.id.have);
		budgetView = (ImageView) findViewById(R.id.budget);
		budgetTextView = (TextView) findViewById(R.id.budget_text);
		tripModeView = (ImageView) findViewById(R.id.trip_mode);
		tripModeTextView = (TextView) findViewById(R.id.trip_mode_text);

		replyView = (TextView) findViewById(R.id.reply);
		replyView.setOnClickListener(this);
		descView = (TextView) findViewById(R.id.desc);
		likeView = (ImageView) findViewById(R.id.img_like);
		likeView.setOnClickListener(this);

		locationView = (TextView) findViewById(R.id.location);

		phoneContainer = findViewById(R.id.phone_container);
		editContainer = findViewById(R.id.edit_container);
		groupView = findViewById(R.id.btn_group);
		groupView.setOnClickListener(this);
		chatView = findViewById(R.id.btn_chat);
		chatView.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridview);
		avatarAdapter = new AvatarAdapter(this, partners);
		gridView.setAdapter(avatarAdapter);
		// Tapping a partner avatar opens that partner's mini profile, passing the partner's phone
		// as the key.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Partner partner = (Partner) avatarAdapter.getItem(position);
				Intent intent = new Intent(PostingDetailsActivity.this, PersonalInfoMiniActivity.class);
				intent.putExtra("PHONE", partner.getPhone());
				startActivity(intent);
			}
		});

		editView = (EditText) findViewById(R.id.edit);
		editView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			// The send button is enabled only while the text is non-empty. The watcher reads
			// sendBtn when text changes, so assigning sendBtn a few lines later is fine as long as
			// no text change fires in between.
			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(s.toString())) {
					sendBtn.setEnabled(false);
				} else {
					sendBtn.setEnabled(true);
				}
			}
		});

		sendBtn = findViewById(R.id.btn_send);
		sendBtn.setOnClickListener(this);

		NoScrollListView listView = (NoScrollListView) findViewById(R.id.comment);
		commentAdapter = new CommentAdapter(this, comments);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(this);
		// Loading starts only after every view and adapter exists, because the response callback
		// binds straight into them.
		requestTopicDetails();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity itself is reported as consumed.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// RESULT_OK is set before finish so the calling screen always receives an OK result
			// when the user leaves through the back button.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.img_user_header:
			if (topic != null) {
				Intent intent = new Intent(this, PersonalInfoMiniActivity.class);
				intent.putExtra("PHONE", topic.getPhone());
				startActivity(intent);
			}
			break;
		case R.id.reply:
			MobclickAgent.onEvent(PostingDetailsActivity.this,
					"PostingDetails_Reply");
			// An empty stored token means no one is logged in, so reply, chat, group and phone
			// actions all send the user to the first login step instead.
			if ("".equals(SharedPreferencesUtil.readToken(this))) {
				Intent intent = new Intent(this, LoginStepOneActivity.class);
				startActivity(intent);
			} else {
				showEdit();
			}
			break;
		case R.id.img_like:
			// topic can still be null if details have not loaded; addOrCancalLikeTopic then only
			// handles the login redirect.
			addOrCancalLikeTopic((ImageView) v, topic);
			break;
		case R.id.btn_chat:
			if ("".equals(SharedPreferencesUtil.readToken(this))) {
                Intent intent = new Intent(this,LoginStepOneActivity.class);
                startActivity(intent);
            }else{
			MobclickAgent.onEvent(PostingDetailsActivity.this,
					"PostingDetails_Chat");
			openChat();
            }
			break;
		case R.id.btn_group:
			if ("".equals(SharedPreferencesUtil.readToken(this))) {
                Intent intent = new Intent(this,LoginStepOneActivity.class);
                startActivity(intent);
            } else {
			MobclickAgent.onEvent(PostingDetailsActivity.this,
					"PostingDetails_Group");
			sendGroup();
            }
			break;
		case R.id.btn_phone:
			if ("".equals(SharedPreferencesUtil.readToken(this))) {
                Intent intent = new Intent(this,LoginStepOneActivity.class);
                startActivity(intent);
            } else {
			MobclickAgent.onEvent(PostingDetailsActivity.this,
					"PostingDetails_Call");
			// Does nothing until the topic has loaded, like the header and group branches.
			if (topic != null) {
				PhoneUtil.call(this, topic.getPhone());
			}
			}
			break;
		case R.id.btn_send:
			sendReply();
			// sendReply only queues the request, so the keyboard is hidden and the bar swapped
			// back right away, without waiting for the server.
			hideSoftInput(editView.getWindowToken());
			touchWithoutEdit();
			break;
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// Only the poster may act on individual comments; other viewers' taps on the comment list
		// are ignored.
		if (topic != null && topic.getUser_id().equals("" + user.uid)) {
			commentAdapter.onItemClick(parent, view, position, arg3);
		}
	}

	/**
	 * Public so code outside the activity can collapse the edit bar.
	 */
	public void touchWithoutEdit() {
		// If the contact bar is already visible there is nothing to undo; otherwise the swap back
		// waits 100 ms, giving the keyboard time to close first.
		if (phoneContainer.getVisibility() != View.VISIBLE) {
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// For the poster the edit bar stays, matching bindData, which always shows it
					// for one's own topic; this also does nothing while the topic is unloaded.
					if (topic != null && !topic.getUser_id().equals("" + user.getUid())) {
						Animation anim = AnimationUtils.loadAnimation(PostingDetailsActivity.this,
										R.anim.anim_posting_details_edit_out);
						editContainer.startAnimation(anim);
						phoneContainer.setVisibility(View.VISIBLE);
						editContainer.setVisibility(View.GONE);
					}
				}
			}, 100);
		}
	}

	private void showEdit() {
		// Only runs when the contact bar is showing, so for the poster, whose edit bar is already
		// visible, this does nothing.
		if (phoneContainer.getVisibility() == View.VISIBLE) {
			phoneContainer.setVisibility(View.GONE);
			editContainer.setVisibility(View.VISIBLE);
			editView.requestFocus();

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editView, 0);

			Animation anim = AnimationUtils.loadAnimation(this,
							R.anim.anim_posting_details_edit_in);
			editContainer.startAnimation(anim);

			// The full scroll waits 100 ms so layout can finish after the bar swap and keyboard
			// request; focus is asked again because scrolling can move it.
			scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    editView.requestFocus();
                }
            }, 100);
		}
	}

	private void requestTopicDetails() {
		showLoading();
		// The topic id comes from the launching intent's TOPIC_ID extra.
		String topicId = getIntent().getStringExtra("TOPIC_ID");
		String url = RallaRoProtocol.getUrl(this, "topic/getinfo",
				new String[] { "topic_id" }, new String[] { topicId });
		AbHttpUtil.getInstance(this).get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content, String httpTag) {
				TopicDetailsResp resp = new Gson().fromJson(content, TopicDetailsResp.class);
				// A code other than 0 leaves topic null and the views unbound, but the delayed
				// scroll and the loading dismissal below still run.
				if (resp.getCode() == 0) {
					topic = resp.getData();
					bindData();
				}
				// After 300 ms, an IS_REPLY launch opens the editor straight away; otherwise the
				// page is reset to the top, since binding content can leave it scrolled.
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getIntent().getBooleanExtra("IS_REPLY", false)) {
							showEdit();
						} else {
							scrollView.scrollTo(0, 0);
						}
					}
				}, 300);
				// The loading indicator is dismissed only from this success callback.
				dismissLoading();
			}
		});
	}

	/**
	 * Assumes topic is non-null with user, trippath-or-cities, tripmode, comment and partner data
	 * present, and numeric latitude, longitude and cost_type; a non-numeric value makes
	 * parseDouble or parseInt throw.
	 */
	private void bindData() {
		if (TextUtils.isEmpty(topic.getTopic_image())) {
			img_topic_image.setVisibility(View.GONE);
		} else {
			img_topic_image.setVisibility(View.VISIBLE);
			Picasso.with(this).load(topic.getTopic_image()).into(img_topic_image);
		}
		// friend "0" shows the group invitation button and hides the phone, "1" does the reverse,
		// and any other value leaves both as the layout set them.
		if ("0".equals(topic.getFriend())) {
			groupView.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.GONE);
		} else if ("1".equals(topic.getFriend())) {
			groupView.setVisibility(View.GONE);
			phoneView.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(
				topic.getUser().getAvatar(),
				userHeaderView,
				ImageLoaderHelper
						.getDisplayImageOptions(R.drawable.head_img_default));
		usernameView.setText(topic.getUser_name());
		timeView.setText(DiffUtil.getTimeDiff(topic.getCtime()));
		MainApplication app = (MainApplication) getApplication();
		// Distance needs both stored coordinates of the viewer; if either is missing a fixed text
		// is shown instead.
		if (app.getDouble("latitude") != null
				&& app.getDouble("longitude") != null) {
			distanceView.setText(DiffUtil.getDistance(
					app.getDouble("latitude"), app.getDouble("longitude"),
					Double.parseDouble(topic.getLatitude()),
					Double.parseDouble(topic.getLongitude())));
		} else {
			distanceView.setText("未知");
		}

		startDateView.setText(DiffUtil.getDate(topic.getSdate(), topic.getEdate()));
		// A non-empty trip path is shown with spaces turned into hyphens, so "A B C" becomes
		// "A-B-C"; without one, the start and end city names are joined by a hyphen.
		if (topic.getTrippath() != null
				&& !topic.getTrippath().getPath().equals("")) {
			pathView.setText(topic.getTrippath().getPath().replace(" ", "-"));
		} else {
			pathView.setText(topic.getScity_name() + "-"
					+ topic.getEcity_name());
		}
		dayNumberView.setText(DiffUtil.getDateDiff(topic.getSdate(),
				topic.getEdate()) + "天");
		needView.setText(topic.getNow_number());
		haveView.setText(topic.getAll_number());
		budgetView.setImageResource(COST_ICONS[Integer.parseInt(topic.getCost_type()) - 1]);
		budgetTextView.setText(COST_TEXTS[Integer.parseInt(topic.getCost_type()) - 1]);
		tripModeView.setImageResource(TripModeIdUtil.getTRIP_MODE_ICONS(topic
				.getTripmode().getId()));
		tripModeTextView.setText(topic.getTripmode().getName());
		// A reply count of "0" shows the generic comment label instead of the number.
		if(topic.getReplies().equals("0")){
			replyView.setText(getResources().getString(R.string.comment));
		}else{
			replyView.setText(topic.getReplies());
		}
		if ("".equals(topic.getDescription())) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setText(topic.getDescription());
		}
		// Appends to the list the adapter already holds rather than replacing it, then tells the
		// adapter to redraw.
		comments.addAll(topic.getComment());
		commentAdapter.notifyDataSetChanged();
		geocode(topic);
		// The poster sees the comment bar instead of the call, chat and group bar.
		if (topic.getUser_id().equals("" + user.getUid())) {
			phoneContainer.setVisibility(View.GONE);
			editContainer.setVisibility(View.VISIBLE);
		}
		if (topic.getPartner().size() == 0) {
			findViewById(R.id.grid_divider).setVisibility(View.GONE);
		} else {
			findViewById(R.id.grid_divider).setVisibility(View.VISIBLE);
		}
		for (Partner partner : topic.getPartner()) {
			partners.add(partner);
		}
		avatarAdapter.notifyDataSetChanged();
		// Any non-zero collect status is shown as collected; zero keeps the layout's default icon.
		if (topic.getCollectStatus() != 0) {
			likeView.setImageResource(R.drawable.btn_like_click);
		}
	}

	/**
	 * Created on the main thread when the activity is constructed, so geocode results posted from
	 * the search callback update locationView on the UI thread. It handles every message the same
	 * way, expecting a Topic in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Topic topic = (Topic) msg.obj;
			locationView.setText(getResources().getString(R.string.whereI) + StringUtil.replaceCityString(topic.getLocation()));
		}
	};

	/**
	 * Reverse-geocodes the topic's coordinates within a 200 metre radius using the AMap coordinate
	 * system, and writes the city, or the province when the city is empty, into topic.location.
	 */
	private void geocode(final Topic topic) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
					@Override
					public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
					}

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// Only a result code of 0 posts to the handler, so on failure the location
						// label keeps its layout text. If the address is missing or both names are
						// empty, the topic's existing location is shown.
						if (rCode == 0) {
                            if (result != null &&result.getRegeocodeAddress() != null
                                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                                if(!"".equals(result.getRegeocodeAddress().getCity())){
                                    topic.setLocation(result.getRegeocodeAddress().getCity());
                                }else if(!"".equals(result.getRegeocodeAddress().getProvince())){
                                    topic.setLocation(result.getRegeocodeAddress().getProvince());
                                }
                            }
							Message.obtain(mHandler, 0, topic).sendToTarget();
						}
					}
				});
		LatLonPoint latlng = new LatLonPoint(
				Double.parseDouble(topic.getLatitude()),
				Double.parseDouble(topic.getLongitude()));
		RegeocodeQuery query = new RegeocodeQuery(latlng, 200f,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private void sendReply() {
		if (topic == null) {
			return;
		}
		// The text is captured before the request so the comment added locally on success matches
		// what was sent, even though the field is cleared in between.
		final String commentStr = editView.getText().toString();
		String url;
		// Without a commentId the request creates a plain comment; with one it adds comment_id so
		// the server files it as a reply.
		if (commentId == null) {
			url = RallaRoProtocol.getUrl(this, "comment/create",
					new String[] { "topic_id", "content" }, new String[] {
							topic.getId(), commentStr });
		} else {
			url = RallaRoProtocol.getUrl(this, "comment/create",
					new String[] { "topic_id", "content", "comment_id" },
					new String[] { topic.getId(), commentStr, commentId });
		}
		AbHttpUtil.getInstance(this).get(url,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content,
							String httpTag) {
						Result result = new Gson().fromJson(content,Result.class);
						if (result.getCode() == 0) {
							Toast.makeText(PostingDetailsActivity.this,getResources().getString(R.string.comment_success),Toast.LENGTH_SHORT).show();
							editView.setText("");
							commentId = null;
							// The new comment is built locally from the current user instead of
							// reloading the topic, then the page scrolls to the bottom after 300
							// ms so the appended row is in view.
							Comment comment = Comment.newInstance(user.getUid() + "",
									user.getUname(), commentStr);
							comments.add(comment);
							commentAdapter.notifyDataSetChanged();
							scrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									scrollView.fullScroll(ScrollView.FOCUS_DOWN);
								}
							}, 300);
						} else {
							Toast.makeText(PostingDetailsActivity.this,
									getResources().getString(R.string.comment_failed),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Toggles the topic's collected state. Without a login it opens the login screen; with a null
	 * topic it does nothing; for one's own topic it only shows a toast.
	 */
	private void addOrCancalLikeTopic(final ImageView v, final Topic topic) {
		String token = SharedPreferencesUtil.readToken(this);
		if ("".equals(token)) {
			Intent intent = new Intent(this, LoginStepOneActivity.class);
			startActivity(intent);
		} else if (topic != null) {
			User user = SharedPreferencesUtil.readUser(this);
			if (!topic.getUser_id().equals(user.getUid() + "")) {
				String urlString;
				// Status 0 sends a collect request and anything else an uncollect request.
				if (topic.getCollectStatus() == 0) {
					urlString = RallaRoProtocol.getUrl(this, "topic/collect",
							new String[] { "topic_id" },
							new String[] { topic.getId() });
				} else {
					urlString = RallaRoProtocol.getUrl(this, "topic/uncollect",
							new String[] { "topic_id" },
							new String[] { topic.getId() });
				}
				AbHttpUtil.getInstance(this).get(urlString,
						new AbStringHttpResponseListener() {
							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
							}

							@Override
							public void onSuccess(int statusCode,
									String content, String httpTag) {
								Result result = new Gson().fromJson(content,Result.class);
								if (result.getCode() == 0) {
									// The status is read again when the response arrives and then
									// flipped, so the icon and the stored status stay in step with
									// the request that was sent.
									if (topic.getCollectStatus() == 0) {
                                        Toast.makeText(PostingDetailsActivity.this,
                                                getResources().getString(R.string.toast_collect_success),
                                                Toast.LENGTH_LONG).show();
										v.setImageResource(R.drawable.btn_like_click);
										topic.setCollectStatus(1);
									} else {
                                        Toast.makeText(PostingDetailsActivity.this,
                                                getResources().getString(R.string.toast_uncollect_success),
                                                Toast.LENGTH_LONG).show();
										v.setImageResource(R.drawable.btn_like_normal);
										topic.setCollectStatus(0);
									}
								}
							}
						});
			} else {
                Toast.makeText(PostingDetailsActivity.this,
                        getResources().getString(R.string.toast_collect_no_self),
                        Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends a partner invitation for this topic and reports the server's answer in a toast;
	 * nothing happens while the topic is null.
	 */
	private void sendGroup() {
		if (topic != null) {
			String url = RallaRoProtocol.getUrl(this, "partner/invite",
					new String[] { "topic_id" },
					new String[] { topic.getId() });
			AbHttpUtil.getInstance(this).get(url,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content,
								String httpTag) {
							Result result = new Gson().fromJson(content,Result.class);
							if (result.getCode() == 0) {
                                Toast.makeText(PostingDetailsActivity.this,
                                        getResources().getString(R.string.toast_send_befriend_success),
                                        Toast.LENGTH_SHORT).show();
							} else {
                                Toast.makeText(PostingDetailsActivity.this,
                                        getResources().getString(R.string.toast_send_befriend_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
						}
					});
		}
	}

	/**
	 * Opens or fetches the one-to-one conversation with the poster and records it in the local
	 * rooms table before entering the chat screen. It does nothing until the topic has loaded.
	 */
	private void openChat() {
		if (topic == null) {
			return;
		}
		final ChatManager chatManager = ChatManager.getInstance();
		chatManager.fetchConversationWithUserId(topic.getUser_id(),
				new AVIMConversationCreatedCallback() {

					@Override
					public void done(AVIMConversation conversation,AVIMException e) {
						// On error only a toast is shown and the chat screen is not opened.
						if (e != null) {
                            Toast.makeText(PostingDetailsActivity.this,
                                    getResources().getString(R.string.toast_check),
                                    Toast.LENGTH_LONG).show();
						} else {
							// The room is stored locally with the poster's id, name and avatar
							// before the conversation is registered and the chat screen opens.
							RoomsTable.getCurrentUserInstance().insertRoom(
											conversation.getConversationId(),
											topic.getUser_id(),
											topic.getUser_name(),
											topic.getUser().getAvatar(), 0);
							chatManager.registerConversation(conversation);
							chatManager
									.setAvatar(SharedPreferencesUtil.readUser(
											PostingDetailsActivity.this).avatar);
							Intent intent = new Intent(
									PostingDetailsActivity.this,
									ChattingRoomActivity.class);
							intent.putExtra("convid",
									conversation.getConversationId());
							intent.putExtra("whoId", topic.getUser_id());
							intent.putExtra("USER_NAME", topic.getUser_name());
							intent.putExtra("topicId", topic.getId());
							intent.putExtra("topicSdate", topic.getSdate());
							intent.putExtra("topicEdate", topic.getEdate());
							// A topic without a trip path passes an empty path so the chat screen
							// always gets a non-null value.
							intent.putExtra("path", topic.getTrippath() != null ? topic.getTrippath().getPath() : "");
							startActivityForResult(intent, 100);
						}
					}
				});
	}

	/**
	 * Public entry for replying to a specific comment: it stores the target id, pre-fills the text
	 * with the cursor at its end, and opens the editor.
	 */
	public void setFollow(String commentId, String content) {
		this.commentId = commentId;
		editView.setText(content);
		editView.setSelection(editView.getText().length());
		showEdit();
	}

	/**
	 * Public hook that closes the keyboard and swaps the edit bar back, the same steps as after
	 * sending.
	 */
	public void commentClick() {
		hideSoftInput(editView.getWindowToken());
		touchWithoutEdit();
	}
}
