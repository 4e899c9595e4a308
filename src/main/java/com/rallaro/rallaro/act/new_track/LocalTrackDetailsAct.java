/*
 * Shows one trip kept in the local database on a Mapbox map with a slide-up list of its segments,
 * and lets the user edit the trip before uploading it. The trip arrives as a serialized
 * UnUploadBean in the intent. initView turns its log into adapter rows. Once the map is ready,
 * drawAllLine clears the map and lays down per-segment polylines (built on AsyncTask threads and
 * posted back through lineHandler), photo markers, numbered change markers and stop markers.
 * Marker titles carry the data the info window adapters parse: "start" or "end" plus an address,
 * "pic" plus a photo index, or a point's logTime plus "=" plus its index. Edits (changing a
 * segment's type, splitting, merging or deleting segments, attaching photos, editing or toggling
 * points) mutate the shared bean in place, write it back with DBUtils.updateNewTrackLog and
 * usually redraw.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.BottomLocalDataAdapter;
import com.rallaro.rallaro.databinding.ActLocaltrackDetailsBinding;
import com.rallaro.rallaro.databinding.ItemUpdatePointBinding;
import com.rallaro.rallaro.dbsql.DBUtils;
import com.rallaro.rallaro.dialog.ChangeTrackDialog;
import com.rallaro.rallaro.dialog.ChooseMapStyleDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.dialog.PhotoAlbumDialog;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.inter.ChooseMoodListener;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.inter.OnLocationListener;
import com.rallaro.rallaro.inter.UploadResultCallBack;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.LocationBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.EndPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.NewTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointList;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.PointListBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.StartPoint;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackBatchResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.TrackPointBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.CarbonUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：本地轨迹详情
 */

public class LocalTrackDetailsAct extends BaseActivity implements View.OnClickListener,  View.OnLongClickListener,  AdapterView.OnItemClickListener,OnItemClickListener,OnLocationListener,TuShowViewUtil.OnResultPictures {
	private ActLocaltrackDetailsBinding binding;
	private BottomLocalDataAdapter adapter;
	/**
	 * Trip being shown and edited; every edit mutates it in place and writes it back under
	 * bean.id. Its log holds the segments in order, and its pic holds the photo groups, each tied
	 * to a segment by route_id.
	 */
	private UnUploadBean bean;
	/**
	 * Fixed coordinates used for the initial camera target and the position marker added in
	 * onMapReady; nothing in this class changes them.
	 */
	private double localLat = 39.919468;
	private double localLon = 116.427093;
	/**
	 * 图册展示
	 */
	private PhotoAlbumDialog dialog;
	/**
	 * Set only in onMapReady, so it is null until the map loads; most drawing helpers check it and
	 * skip their map calls while it is null.
	 */
	private MapboxMap mapboxMap;
	/**
	 * Adapter row last tapped that had no point list; the request-code-15 result uses it to pick
	 * which street name to replace.
	 */
	private int clickPosition;
	private LoadDataDialog dataDialog;
	/**
	 * Index into selectedPoint.pointList of the point whose info window button was used, read by
	 * LocationTask and by the request-code-100 result.
	 */
	private int clickPos;
	/**
	 * Polyline colours indexed by a segment's startPoint.track_type, filled in onCreate before any
	 * line can be drawn.
	 */
	private int[] res;
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there even
	 * though DrawSingle sends from a worker thread. Each message carries one segment's coordinates
	 * under "option" and the segment itself under "point"; the line is 4 wide and coloured by the
	 * segment's track type.
	 */
	private Handler lineHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<LatLng> optionses = msg.getData().getParcelableArrayList("option");
			TrackPointBean point = (TrackPointBean) msg.getData().getSerializable("point");
			// If the map has not loaded yet the message is dropped, and the line appears only on a
			// later redraw.
			if (mapboxMap != null) {
				mapboxMap.addPolyline(new PolylineOptions()
						.addAll(optionses)
						.color(res[point.startPoint.track_type])
						.width(4));
			}
		}
	};
	/**
	 * Index into bean.pic of the photo group whose marker was last opened in the album dialog.
	 */
	private int picPosition;
	/**
	 * Gallery picks from request code 5, collected in the order they come back.
	 */
	private List<Pic> photoList = new ArrayList<>();
	/**
	 * Segment whose info window button was last used for adding a photo or editing a point; always
	 * paired with clickPos.
	 */
	private TrackPointBean selectedPoint;
	/**
	 * Becomes true the first time the window gains focus and is never reset.
	 */
	private boolean isViewLoadFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Mapbox instance needs its access token before setContentView inflates the MapView
		// contained in the layout.
		Mapbox.getInstance(context,getString(R.string.token));
		binding = DataBindingUtil.setContentView(this,R.layout.act_localtrack_details);
		StatuesBarUtil.setStatuesBar(this);
		dialog = PhotoAlbumDialog.getInstance(this);
		dataDialog = new LoadDataDialog(context,getString(R.string.uploading));
		bean = (UnUploadBean) getIntent().getSerializableExtra("unUploadBean");
		// Colours must exist before onMapReady can trigger drawAllLine, which indexes into them.
		res = TrackUtil.chooseTrackLine(context);
		binding.ivBack.setOnClickListener(this);
		binding.ivAlbum.setOnClickListener(this);
		binding.ivToShare.setOnClickListener(this);
		binding.ivToShare.setVisibility(View.GONE);
		binding.listview.setOnItemClickListener(this);
		// View tags hold UI state: the boolean tags on ivAlbumShow and ivShowMarker are false
		// while photos or point markers are shown, and onClick flips them.
		binding.ivAlbum.setTag(false);
		binding.ivUp.setOnClickListener(this);
		// ivUp's tag is the bottom panel state: 1 is collapsed (list hidden, map full height), 3
		// and 4 are the 900-pixel half panel with a 1000-pixel map reached from 1 and from 2, and
		// 2 is the full-height list.
		binding.ivUp.setTag(1);
		binding.llTouch.setTag(0);
		binding.btnBack.setOnClickListener(this);
		binding.ivAdd.setVisibility(View.GONE);
		binding.ivAlbumShow.setOnClickListener(this);
		binding.ivAlbumShow.setTag(false);
		binding.ivShowMarker.setOnClickListener(this);
		binding.ivShowMarker.setTag(false);
		// The activity is passed as the adapter's OnItemClickListener, which delivers row
		// deletions to setItemClickListener.
		adapter = new BottomLocalDataAdapter(this,bean,true,this);
		binding.listview.setAdapter(adapter);

		// initView needs the adapter in place because it ends with adapter.setList.
		initView();
	// A style chosen earlier in the style dialog is stored under "map_version" and takes
	// precedence over the default style resource.
	String style = SharedUtil.getCommon(context,"map_version");
		if (TextUtils.isEmpty(style)) {
			binding.mapview.setStyleUrl(getString(R.string.style_url));
		} else {
			binding.mapview.setStyleUrl(style);
		}
		// MapView lifecycle calls start here and are forwarded from every later lifecycle callback
		// below.
		binding.mapview.onCreate(savedInstanceState);
		// The position marker options are built before the map exists so the ready callback can
		// add them.
		Icon icon = IconFactory.getInstance(context).fromResource(R.mipmap.icon_position);
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(localLat,localLon));
		options.setIcon(icon);
		binding.mapview.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(MapboxMap map) {
				mapboxMap = map;
				CameraPosition position = new CameraPosition.Builder()
						.target(new LatLng(localLat,localLon))
						.build();
				mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
				mapboxMap.removeMarker(options.getMarker());
				mapboxMap.addMarker(options);
				mapboxMap.getUiSettings().setLogoEnabled(false);
				// drawAllLine begins with moveCamera, which removes every marker and polyline, so
				// the position marker added just above stays only when there is no trip.
				if (bean != null) {
					drawAllLine(bean);
				}
			}
		});
		List<Float> list = new ArrayList<>();
		binding.llTouch.setOnTouchListener(new View.OnTouchListener() {
			// Y of the last ACTION_DOWN, compared with the ACTION_UP Y to tell a downward swipe of
			// more than 10 pixels from a tap or an upward swipe.
			float downY,upY;
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = motionEvent.getY();
						break;
					case MotionEvent.ACTION_UP:
						upY = motionEvent.getY();
						int tag = (int) binding.ivUp.getTag();
						// Downward swipe: the full list (2) drops to the half panel (4), and
						// either half panel (3 or 4) collapses to 1. A downward swipe in state 1
						// does nothing.
						if (upY - downY > 10){ //往下滑
							if (tag == 2) {
								ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
								params.height = 900;
								binding.llBottom.setLayoutParams(params);
								binding.ivUp.setImageResource(R.mipmap.icon_top);
								binding.listview.setVisibility(View.VISIBLE);
								binding.llTitlebar.setVisibility(View.GONE);
								binding.rlBack.setVisibility(View.VISIBLE);
								binding.ivUp.setTag(4);
								params = binding.mapview.getLayoutParams();
								params.height = 1000;
								binding.mapview.setLayoutParams(params);
							} else if (tag == 3 || tag == 4) {
								ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
								params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
								binding.llBottom.setLayoutParams(params);
								binding.ivUp.setImageResource(R.mipmap.btn_up);
								binding.listview.setVisibility(View.GONE);
								binding.llTitlebar.setVisibility(View.VISIBLE);
								binding.rlBack.setVisibility(View.GONE);
								binding.ivUp.setTag(1);
								params = binding.mapview.getLayoutParams();
								params.height = ViewGroup.LayoutParams.MATCH_PARENT;
								binding.mapview.setLayoutParams(params);
							}
						} else if (tag == 3 || tag == 4) { //往上滑或轻点
							ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
							params.height = ViewGroup.LayoutParams.MATCH_PARENT;
							binding.llBottom.setLayoutParams(params);
							binding.ivUp.setImageResource(R.mipmap.btn_down);
							binding.listview.setVisibility(View.VISIBLE);
							binding.llTitlebar.setVisibility(View.VISIBLE);
							binding.rlBack.setVisibility(View.GONE);
							binding.ivUp.setTag(2);
						} else if (tag == 1) {
							ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
							params.height = 900;
							binding.llBottom.setLayoutParams(params);
							binding.ivUp.setImageResource(R.mipmap.icon_top);
							binding.listview.setVisibility(View.VISIBLE);
							binding.llTitlebar.setVisibility(View.GONE);
							binding.rlBack.setVisibility(View.VISIBLE);
							binding.ivUp.setTag(3);
							params = binding.mapview.getLayoutParams();
							params.height = 1000;
							binding.mapview.setLayoutParams(params);
						}
						break;
				}
				// Returning true for every event, including ACTION_DOWN, keeps the rest of the
				// gesture coming to this listener so ACTION_UP is seen.
				return true;
			}
		});
	}

	/**
	 * Fills the header texts and rebuilds the adapter rows from bean.log; it assumes the log has
	 * at least one segment. Row 0 is a type-15 start row, then each segment is followed by a
	 * separator row holding that segment's end coordinates and end time, giving 1 + 2 × log size
	 * rows: segment k sits at row 2k+1 and its separator at row 2k+2. setItemClickListener and the
	 * request-code-15 result rely on this layout.
	 */
	private void initView() {
		if (bean != null) {
			if (ReadPhoneInfo.isZh(context)) {
				// Titles use the first segment's start time; Chinese locales get a long-form date
				// with a suffix, other locales a plain ISO-style date.
				binding.tvTitle.setText(DateUtil.getFormatDate("yyyy年MM月dd日",Long.valueOf(bean.log.get(0).startPoint.createTime)) + "的轨迹");
			} else {
				binding.tvTitle.setText(DateUtil.getFormatDate("yyyy-MM-dd",Long.valueOf(bean.log.get(0).startPoint.createTime)));
			}
			binding.tvDate.setText("(" + DateUtil.getFormatDate("yyyy-MM-dd",Long.valueOf(bean.log.get(0).startPoint.createTime)) + ")");
			// The subtitle runs from the first segment's start street to the last segment's end
			// street; the request-code-15 result rewrites it the same way.
			binding.tvLocation.setText(bean.log.get(0).startPoint.street_name + "-" + bean.log.get(bean.log.size() - 1).endPoint.street_name);
			DecimalFormat format = new DecimalFormat("#.#");
			// Distance is stored in metres and shown in kilometres to one decimal, so 12345
			// becomes "12.3". Duration is the last end time minus the first start time in
			// milliseconds, divided by 1000 before DateUtil.getMin.
			binding.tvMain.setText(String.format(getString(R.string.track_format),
					format.format(Double.valueOf(bean.total_distance) / 1000),
					DateUtil.getMin((Long.valueOf(bean.log.get(bean.log.size() - 1).endPoint.endTime) - Long.valueOf(bean.log.get(0).startPoint.createTime)) / 1000),
					format.format(Double.valueOf(bean.total_carbon))));
			List<TrackPointBean> list = new ArrayList<>();
			// Header row: only its start point is filled, its end point is empty and its pointList
			// stays null, so tapping it goes down the location-search path of onItemClick.
			TrackPointBean tp = new TrackPointBean();
			StartPoint sp = new StartPoint();
			EndPoint ep = new EndPoint();
			sp.track_type = 15;
			sp.latitude = bean.log.get(0).startPoint.latitude;
			sp.longitude = bean.log.get(0).startPoint.longitude;
			sp.createTime = bean.log.get(0).startPoint.createTime;
			tp.startPoint = sp;
			tp.endPoint = ep;
			list.add(tp);
			// Numbers the separator rows. It grows only when a segment ends on a different street
			// from the one before it, or when both end on the "显示位置" street.
			int count = 1;
			for (int i = 0;i < bean.log.size();i ++) {
				list.add(bean.log.get(i));
				TrackPointBean tp1 = new TrackPointBean();
				StartPoint sp1 = new StartPoint();
				EndPoint ep1 = new EndPoint();
				// The last separator is type 17 and carries no number; all the others are type 16
				// with the running count.
				if (i == bean.log.size() - 1) {
					sp1.track_type = 17;
				} else {
					// After segment i is added the list holds 2 + 2i rows, so size > 3 means i ≥ 1
					// and row size − 3 is segment i − 1. Example: end streets A, A, B, C give
					// separators numbered 1, 1, 2, and the last is type 17.
					if (list.size() > 3) {
						if (!list.get(list.size() - 3).endPoint.street_name.equals(bean.log.get(i).endPoint.street_name)) {
							count ++;
						} else if (list.get(list.size() - 3).endPoint.street_name.equals(bean.log.get(i).endPoint.street_name) && bean.log.get(i).endPoint.street_name.equals("显示位置")) {
							count ++;
						}
					}
					sp1.number = count;
					sp1.track_type = 16;
				}
				sp1.latitude = bean.log.get(i).endPoint.latitude;
				sp1.longitude = bean.log.get(i).endPoint.longitude;
				sp1.createTime = bean.log.get(i).endPoint.endTime;
				tp1.startPoint = sp1;
				tp1.endPoint = ep1;
				list.add(tp1);
			}
			adapter.setList(list);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		binding.mapview.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		binding.mapview.onResume();
	}

	/**
	 * The map is paused and stopped before the superclass call, and destroyed after it.
	 */
	@Override
	protected void onPause() {
		binding.mapview.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		binding.mapview.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		binding.mapview.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		binding.mapview.onSaveInstanceState(outState);
	}

	/**
	 * Rows without a pointList (the header, separators and segments turned into gaps by a
	 * deletion) open a location search. Rows with points select that segment, shrink the map to
	 * 1000 pixels and redraw it around that segment alone.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View vi, final int i, long l) {
		final TrackPointBean data = adapter.getItem(i);
		if (data.pointList == null) {
			// For rows after the first, the coordinates come from the previous row's end point,
			// which for a separator is the segment just before it.
			if (i != 0) {
				SearchLocationAct.lanuch(this,Double.valueOf(adapter.getItem(i - 1).endPoint.latitude),Double.valueOf(adapter.getItem(i - 1).endPoint.longitude));
			} else if (i == 0) {
				SearchLocationAct.lanuch(this,Double.valueOf(adapter.getItem(i).startPoint.latitude),Double.valueOf(adapter.getItem(i).startPoint.longitude));
			}
			// Remembered so the request-code-15 result knows which street to overwrite.
			clickPosition = i;
			MobclickAgent.onEvent(context,"Main_per_sync_tracks_unknow");
		} else {
			ViewGroup.LayoutParams params = binding.mapview.getLayoutParams();
			params.height = 1000;
			binding.mapview.setLayoutParams(params);
			adapter.setSelect(i);
			if (i == 0) {
				if (mapboxMap != null) {
					mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(Double.valueOf(bean.log.get(0).startPoint.latitude),Double.valueOf(bean.log.get(0).startPoint.longitude)))
							.build()));
				}
			}
			LatLng start = new LatLng(Double.valueOf(data.startPoint.latitude),Double.valueOf(data.startPoint.longitude));
			LatLng end = new LatLng(Double.valueOf(data.endPoint.latitude),Double.valueOf(data.endPoint.longitude));
			// The last segment sits at row count − 2 because the final row is its separator, so it
			// gets the end icon (-1). Any other segment shows the number of the separator after
			// it, e.g. segment row 3 uses row 4's number.
			if (i != adapter.getCount() - 2) {
				moveCamera(start,end,adapter.getItem(i + 1).startPoint.number);
			} else {
				moveCamera(start,end,-1);
			}
			// Passing the segment twice makes DrawSingle call addPos with flag true, which
			// installs the single-segment info window adapter.
			DrawSingle drawSingle = new DrawSingle();
			drawSingle.execute(data,data);
			// moveCamera has just removed every marker, so the photo markers for the whole trip
			// are added again here.
			List<MarkerOptions> markerOptionsList = new ArrayList<>();
			IconFactory factory = IconFactory.getInstance(context);
			for (int j = 0;j < bean.pic.size();j ++) {
				View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo,null);
				ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
				TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
				tv_count.setText(String.valueOf(bean.pic.get(j).img_url.size()));
				// Glide loads asynchronously, so the synchronous ImageLoader call on the next line
				// is what puts a bitmap into the view before it is rendered to a bitmap.
				Glide.with(this).load("file://" + bean.pic.get(j).img_url.get(0).url).transform(new GlideCircleTransform(context)).error(R.mipmap.bg_new).into(iv_photo);
				iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + bean.pic.get(j).img_url.get(0).url));
				Bitmap bitmap = convertViewToBitmap(view);
				Bitmap newbitmap = TrackUtil.getbitmap(bitmap,150,250);
				Icon icon = factory.fromBitmap(newbitmap);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.setTitle("pic" + String.valueOf(j));
				markerOptions.setIcon(icon);
				markerOptions.position(new LatLng(bean.pic.get(j).lat,bean.pic.get(j).lon));
				markerOptionsList.add(markerOptions);
			}
			if (mapboxMap != null) {
				mapboxMap.addMarkers(markerOptionsList);
			}
		}
	}

	/**
	 * Redraws the whole trip. moveCamera must run first because it clears every polyline and
	 * marker, and anything added before it would be wiped. Segments without points, the gaps left
	 * by deletions, get no line. Last, the whole-route info window adapter is installed, replacing
	 * any single-segment one.
	 */
	@SuppressLint("NewApi")
	private void drawAllLine(UnUploadBean route) {
		LatLng start = new LatLng(Double.valueOf(route.log.get(0).startPoint.latitude),Double.valueOf(route.log.get(0).startPoint.longitude));
		LatLng end = new LatLng(Double.valueOf(route.log.get(route.log.size() - 1).endPoint.latitude),Double.valueOf(route.log.get(route.log.size() - 1).endPoint.longitude));
		moveCamera(start,end,-1);
		for (TrackPointBean poList : route.log) {
			DrawSingle drawSingle = new DrawSingle();
			if (poList.pointList != null) {
				drawSingle.execute(poList);
			}
		}
		addPhoto(route);
		addChangePos(route.log);
		showInfoWindow(route);
	}

	/**
	 * Adds one bubble marker per photo group, showing the group's first image and its image count
	 * and titled "pic" plus the group's index in bean.pic. The info window adapters and updatePic
	 * find groups by that title, and each group must hold at least one image.
	 */
	private void addPhoto(UnUploadBean route) {
		List<MarkerOptions> markerOptionsList = new ArrayList<>();
		IconFactory factory = IconFactory.getInstance(context);
		for (int i = 0;i < route.pic.size();i ++) {
			View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo,null);
			ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_count.setText(String.valueOf(route.pic.get(i).img_url.size()));
			iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + route.pic.get(i).img_url.get(0).url));
			Bitmap bitmap = convertViewToBitmap(view);
			// The rendered view is scaled to 150 × 250 for the marker icon; onLocation switches
			// between this size and 200 × 320.
			Bitmap newbitmap = TrackUtil.getbitmap(bitmap,150,250);
			Icon icon = factory.fromBitmap(newbitmap);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.setTitle("pic" + String.valueOf(i));
			markerOptions.setIcon(icon);
			markerOptions.position(new LatLng(route.pic.get(i).lat,route.pic.get(i).lon));
			markerOptionsList.add(markerOptions);
		}
		if (mapboxMap != null) {
			mapboxMap.addMarkers(markerOptionsList);
		}
	}

	/**
	 * Renders an unattached inflated view to a bitmap. Measuring with UNSPECIFIED lets it take its
	 * natural size, layout places it at the origin, and the drawing cache supplies the pixels.
	 * Returns null if any step throws, and the bitmap is the view's own drawing cache.
	 */
	public static Bitmap convertViewToBitmap(View view){
		Bitmap bitmap = null;
		try {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Clears every polyline and marker, then adds a start marker and either centres on start (when
	 * end is null) or fits both points with 200 pixels of padding and adds an end marker. frg -1
	 * picks the locale's end icon, and any other value draws a numbered bubble showing frg. Titles
	 * are "start" or "end" followed by the reverse-geocoded address, which the info window
	 * adapters read back after the prefix.
	 */
	@SuppressLint("NewApi")
	private void moveCamera(LatLng start,LatLng end,int frg) {
		if (mapboxMap != null) {
			for (Polyline polyline : mapboxMap.getPolylines()) {
				mapboxMap.removePolyline(polyline);
			}
			for (Marker marker : mapboxMap.getMarkers()) {
				mapboxMap.removeMarker(marker);
			}
			Icon icon = null;
			IconFactory factory = IconFactory.getInstance(context);
			// Chinese locales get their own start and end icon artwork.
			if (ReadPhoneInfo.isZh(context)) {
				icon = factory.fromResource(R.mipmap.icon_position_start);
			} else {
				icon = factory.fromResource(R.mipmap.icon_position_go);
			}
			mapboxMap.addMarker(new MarkerOptions().position(start).setTitle("start" + GeoCoderUtil.getAddress(context,start)).setIcon(icon));
			if (end == null) {
				mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
						.target(start)
						.build()));
			} else {
				LatLngBounds bounds;
				if (start.getLatitude() >= end.getLatitude()) {
					bounds = new LatLngBounds.Builder()
							.include(new LatLng(start.getLatitude(),start.getLongitude()))
							.include(new LatLng(end.getLatitude(),end.getLongitude()))
							.build();
				} else {
					bounds = new LatLngBounds.Builder()
							.include(new LatLng(end.getLatitude(),end.getLongitude()))
							.include(new LatLng(start.getLatitude(),start.getLongitude()))
							.build();
				}
				mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,200));
				if (frg == -1) {
					if (ReadPhoneInfo.isZh(context)) {
						icon = factory.fromResource(R.mipmap.icon_position_stop);
					} else {
						icon = factory.fromResource(R.mipmap.icon_position_end);
					}
				} else {
					View view = LayoutInflater.from(context).inflate(R.layout.item_track_change,null);
					TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
					tv_number.setText(String.valueOf(frg));
					Bitmap bitmap = convertViewToBitmap(view);
					Bitmap newbitmap = TrackUtil.getbitmap(bitmap,60,60);
					icon = factory.fromBitmap(newbitmap);
				}
				mapboxMap.addMarker(new MarkerOptions().position(end).setTitle("end" + GeoCoderUtil.getAddress(context,end)).setIcon(icon));
			}
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_share:
			// Uploads the segments and photos. Only on the batch result is the local record
			// deleted and the user sent to UploadTrackAct, where CLEAR_TOP removes any activities
			// stacked above an existing instance.
			case R.id.iv_to_share:
				dataDialog.show(getSupportFragmentManager(),"");
				TrackUpLoadUtil.getInstance().singleUpload(context,bean.log,bean.pic,new UploadResultCallBack() {
					@Override
					public void uploadResult(String result) {

					}

					@Override
					public void uploadResult(TrackBatchResult result) {
						dataDialog.dismiss();
						MyToast.makeText(context,"美丽的路线已经保存！");
						DBUtils.getInstance(getContext()).deleteNewTrackLog(bean.id);
						Intent intent = new Intent(context,UploadTrackAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

					@Override
					public void uploadFail() {
						dataDialog.dismiss();
						MyToast.makeText(context,"操作失败，稍后请重试！");
					}
				});
				break;
			case R.id.iv_album:
				// The saved "language" preference overrides the device locale: "EN" selects the
				// English style URL, otherwise a Chinese locale selects url and any other locale
				// en_url. The choice is saved as "map_version" for the next onCreate.
				final String language = SharedUtil.getCommon(context,"language");
				ChooseMapStyleDialog styleDialog = new ChooseMapStyleDialog(context, new ChooseMapStyleDialog.ChooseMapStyleListener() {
					@Override
					public void chooseStyle(MapStyleBean.GData bean) {
						if (!language.equals("EN")) {
							if (ReadPhoneInfo.isZh(context)) {
								SharedUtil.saveCommon(context,"map_version",bean.url);
								binding.mapview.setStyleUrl(bean.url);
							} else {
								SharedUtil.saveCommon(context,"map_version",bean.en_url);
								binding.mapview.setStyleUrl(bean.en_url);
							}
						} else {
							SharedUtil.saveCommon(context,"map_version",bean.en_url);
							binding.mapview.setStyleUrl(bean.en_url);
						}
					}
				});
				styleDialog.show(getSupportFragmentManager(),"");
				MobclickAgent.onEvent(context,"Main_per_sync_tracks_marker_pic");
				break;
			case R.id.iv_data:
				Intent intent = new Intent(context,LocalTrackDataAct.class);
				intent.putExtra("bean",bean);
				startActivity(intent);
				break;
			case R.id.iv_album_show:
				// Tag true means photos are hidden, so they are re-added. Otherwise only markers
				// whose title starts with "pic" or "local_pic" are removed; start, end and point
				// markers stay.
				if ((Boolean) view.getTag()) { //重新展示照片
					binding.ivAlbumShow.setTag(false);
					binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_show);
					addPhoto(bean);
				} else { //隐藏照片
					binding.ivAlbumShow.setTag(true);
					binding.ivAlbumShow.setImageResource(R.mipmap.icon_album_unshow);
					if (mapboxMap != null) {
						for (Marker marker : mapboxMap.getMarkers()) {
							if (!TextUtils.isEmpty(marker.getTitle()) && (marker.getTitle().startsWith("pic") || marker.getTitle().startsWith("local_pic"))) {
								mapboxMap.removeMarker(marker);
							}
						}
					}
				}
				break;
			case R.id.iv_show_marker:
				// Tag true means point markers are hidden, so change markers and each segment's
				// line and point markers are drawn again. Otherwise every marker except photo,
				// start and end markers is removed, while polylines stay.
				if ((Boolean) view.getTag()) { //点开标识点展示隐藏标识
					binding.ivShowMarker.setTag(false);
					binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_default);
					addChangePos(bean.log);
					for (TrackPointBean poList : bean.log) {
						DrawSingle drawSingle = new DrawSingle();
						if (poList.pointList != null) {
							drawSingle.execute(poList);
						}
					}
				} else { //点关闭标识点隐藏标识
					binding.ivShowMarker.setTag(true);
					binding.ivShowMarker.setImageResource(R.mipmap.icon_hide_marker_select);
					if (mapboxMap != null) {
						for (Marker marker : mapboxMap.getMarkers()) {
							if (!TextUtils.isEmpty(marker.getTitle()) && (marker.getTitle().startsWith("pic") || marker.getTitle().startsWith("start") || marker.getTitle().startsWith("end"))) {

							} else if (TextUtils.isEmpty(marker.getTitle())) {
								mapboxMap.removeMarker(marker);
							} else {
								mapboxMap.removeMarker(marker);
							}
						}
					}
				}
				MobclickAgent.onEvent(context,"Main_per_sync_tracks_details_close_markers");
				break;
			case R.id.iv_up:
				// Advances the panel one step through the cycle 1 → 3 → 2 → 4 → 1.
				int tag = (int) view.getTag();
				showBottom(tag);
				break;
			case R.id.iv_update:
				// The info window stored the point's index as a string tag and the segment under
				// the R.id.iv_update key; the picked photos come back through onResultPics.
				clickPos = Integer.parseInt((String) view.getTag());
				selectedPoint = (TrackPointBean) view.getTag(R.id.iv_update);
				TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
				tuShowViewUtil.setOnResultPictures(this);
				tuShowViewUtil.ChooseMoreFilter(this);
				break;
			// Index 0 reaches here only from the first point's window, where this button shows the
			// segment's type, so it opens the type dialog. Any other index toggles that point's
			// marker.
			case R.id.iv_delete: //修改和删除的合并
				String depos = (String) view.getTag();
				TrackPointBean info = (TrackPointBean) view.getTag(R.id.iv_delete);
				if (Integer.parseInt(depos) == 0) {
					// The segment is found by equals on the tapped TrackPointBean, and the loop
					// stops after opening one dialog.
					for (int i = 0; i < bean.log.size(); i++) {
						if (bean.log.get(i).equals(info)) {
							final int finalI = i;
							ChangeTrackDialog dialog = new ChangeTrackDialog(this, new ChooseMoodListener() {
								@Override
								public void getMood(int mood) {
									// Choosing a neighbour's type merges with that neighbour
									// instead of relabelling. Matching the previous segment folds
									// this one into it; otherwise matching the next segment folds
									// the next one into this one. Example: types [3, 6, 3] with
									// the middle changed to 3 merge the middle into segment 0,
									// leaving [3, 3].
									if (finalI != 0 && mood == bean.log.get(finalI - 1).startPoint.track_type) {
										bean.log.get(finalI - 1).startPoint.track_type = mood;
										changeToNext(mood, finalI - 1);
									} else if (finalI != 0 && finalI != (bean.log.size() - 1) && mood == bean.log.get(finalI + 1).startPoint.track_type) {
										bean.log.get(finalI).startPoint.track_type = mood;
										changeToNext(mood, finalI);
									} else if (finalI == 0 && (finalI + 1 < bean.log.size()) && mood == bean.log.get(finalI + 1).startPoint.track_type) {
										bean.log.get(finalI).startPoint.track_type = mood;
										changeToNext(mood, finalI);
									}else {
										// Choosing the segment's current type is refused with a
										// toast, and nothing is saved or redrawn.
										if (info.startPoint.track_type == mood) {
											MyToast.makeText(context, "此出行方式与本次相同，请选择其他出行方式");
											return;
										} else {
											bean.log.get(finalI).startPoint.track_type = mood;
											// Types 1, 2, 9 and 10 get steps as distance × 1.4
											// rounded to a whole number (523.6 gives 733). Type 6
											// gets a cadence from average speed and the duration
											// converted from milliseconds to minutes. Every other
											// type gets zero for both.
											if (mood == 1 || mood == 2 || mood == 9 || mood ==10) {
												bean.log.get(finalI).endPoint.steps = Integer.parseInt(new DecimalFormat("#").format((Double.valueOf(bean.log.get(finalI).endPoint.distance) * 1.4)));
											} else {
												bean.log.get(finalI).endPoint.steps = 0;
											}
											if (mood == 6) {
												bean.log.get(finalI).endPoint.cadence = CarbonUtil.getCadence(Double.valueOf(bean.log.get(finalI).endPoint.average_speed), Double.valueOf(bean.log.get(finalI).endPoint.duration) / 60000.0);
											} else {
												bean.log.get(finalI).endPoint.cadence = 0;
											}
											// Carbon is recomputed for the new type from the
											// segment's stored distance string.
											bean.log.get(finalI).endPoint.cPrintValue = CarbonUtil.getCarbon(mood,Double.valueOf(bean.log.get(finalI).endPoint.distance));
										}
									}
									// Every accepted change is saved, then the list is rebuilt and
									// the whole trip redrawn.
									DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
									initView();
									if (bean != null) {
										drawAllLine(bean);
									}
								}
							});
							dialog.setCancelable(true);
							dialog.show(getSupportFragmentManager(), "");
							break;
						}
					}
					MobclickAgent.onEvent(context, "Main_per_sync_tracks_change_type");
				} else {
					// For a non-zero index, the stored point always becomes type 4 with its text
					// and image cleared. A type-0 point's marker is removed (updateMarker has no
					// icon for 4), and any other point's marker is switched to the home icon.
					for (int i = 0; i < bean.log.size(); i++) {
						if (bean.log.get(i).equals(info)) {
							if (bean.log.get(i).pointList.get(Integer.parseInt(depos)).point_type == 0) {
								updateMarker(info, Integer.parseInt(depos), 4);
							} else {
								updateMarker(info, Integer.parseInt(depos), 0);
							}
							bean.log.get(i).pointList.get(Integer.parseInt(depos)).point_type = 4;
							bean.log.get(i).pointList.get(Integer.parseInt(depos)).content = "";
							bean.log.get(i).pointList.get(Integer.parseInt(depos)).img_url = null;
							DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
							break;
						}
					}
					MobclickAgent.onEvent(context, "Main_per_sync_tracks_delete_marker");
				}
				break;
			case R.id.iv_change:
				// Uses the same tag scheme as iv_delete, read from iv_change. Index 0, set by the
				// start marker, opens the type dialog for the segment, and a type-0 point at
				// another index offers to split the segment there.
				final String cdepos = (String) view.getTag();
				final TrackPointBean cinfo = (TrackPointBean) view.getTag(R.id.iv_change);
				if (Integer.parseInt(cdepos) == 0) {
					for (int i = 0;i < bean.log.size();i ++) {
						if (bean.log.get(i).equals(cinfo)) {
							final int finalI = i;
							ChangeTrackDialog dialog = new ChangeTrackDialog(this, new ChooseMoodListener() {
								@Override
								public void getMood(int mood) {
									if (finalI != 0 && mood == bean.log.get(finalI - 1).startPoint.track_type) {
										bean.log.get(finalI - 1).startPoint.track_type = mood;
										changeToNext(mood, finalI - 1);
									} else if (finalI != 0 && finalI != (bean.log.size() - 1) && mood == bean.log.get(finalI + 1).startPoint.track_type) {
										bean.log.get(finalI).startPoint.track_type = mood;
										changeToNext(mood, finalI);
									} else if (finalI == 0 && (finalI + 1 < bean.log.size()) && mood == bean.log.get(finalI + 1).startPoint.track_type) {
										bean.log.get(finalI).startPoint.track_type = mood;
										changeToNext(mood, finalI);
									} else {
										if (cinfo.startPoint.track_type == mood) {
											MyToast.makeText(context, "此出行方式与本次相同，请选择其他出行方式");
											return;
										} else {
											bean.log.get(finalI).startPoint.track_type = mood;
											if (mood == 1 || mood == 2 || mood == 9 || mood ==10) {
												bean.log.get(finalI).endPoint.steps = Integer.parseInt(new DecimalFormat("#").format((Double.valueOf(bean.log.get(finalI).endPoint.distance) * 1.4)));
											} else {
												bean.log.get(finalI).endPoint.steps = 0;
											}
											if (mood == 6) {
												bean.log.get(finalI).endPoint.cadence = CarbonUtil.getCadence(Double.valueOf(bean.log.get(finalI).endPoint.average_speed), Double.valueOf(bean.log.get(finalI).endPoint.duration) / 60000.0);
											} else {
												bean.log.get(finalI).endPoint.cadence = 0;
											}
											// Unlike the iv_delete path, carbon is recomputed here
											// only when the segment has a distance.
											if (!TextUtils.isEmpty(bean.log.get(finalI).endPoint.distance)) {
												bean.log.get(finalI).endPoint.cPrintValue = CarbonUtil.getCarbon(mood,Double.valueOf(bean.log.get(finalI).endPoint.distance));
											}
										}
									}
									DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
									initView();
									if (bean != null) {
										drawAllLine(bean);
									}
								}
							});
							dialog.setCancelable(true);
							dialog.show(getSupportFragmentManager(), "");
							break;
						}
					}
				} else {
					// Only type-0 points can start a split, and choosing the segment's current
					// type is refused.
					if (cinfo.pointList.get(Integer.parseInt(cdepos)).point_type == 0) {
						ChangeTrackDialog dialog = new ChangeTrackDialog(this, new ChooseMoodListener() {
							@Override
							public void getMood(int mood) {
								if (cinfo.startPoint.track_type == mood) {
									MyToast.makeText(context, "此出行方式与本次相同，请选择其他出行方式");
									return;
								} else {
									changeTrack(mood, cinfo, cdepos);
								}
							}
						});
						dialog.setCancelable(true);
						dialog.show(getSupportFragmentManager(), "");
					}
				}
				MobclickAgent.onEvent(context, "Main_per_sync_tracks_change_type");
				break;
			default:
				break;
		}
	}

	/**
	 * Merges segment i + 1 into segment i: it appends the later points, recomputes segment i's end
	 * point over the merged list, moves photos of segment i + 1 onto segment i's route id and
	 * removes segment i + 1. Both segments must exist and have point lists. The trip totals on
	 * bean are left as they were.
	 */
	private void changeToNext(int mood, int i) {
		bean.log.get(i).pointList.addAll(bean.log.get(i).pointList.size(), bean.log.get(i + 1).pointList);
		double distanceP = 0;
		float totalSpeedP = 0;
		double minAltitudeP = Double.valueOf(bean.log.get(i).pointList.get(0).altitude);;
		double maxAltitudeP = Double.valueOf(bean.log.get(i).pointList.get(0).altitude);;
		double minSpeedP = Double.valueOf(bean.log.get(i).pointList.get(0).speed);
		// Max speed and max slope start at 0, so they are never below 0; the minimums start from
		// the first point.
		double maxSpeedP = 0;
		double maxSlopeP = 0;
		double minSlopeP = bean.log.get(i).pointList.get(0).slope;
		double totalSlopeP = 0;
		for (PointList location : bean.log.get(i).pointList) {
			totalSpeedP += Double.valueOf(location.speed);
			if (Double.valueOf(location.speed) < minSpeedP) {
				minSpeedP = Double.valueOf(location.speed);
			}
			if (Double.valueOf(location.speed) > maxSpeedP) {
				maxSpeedP = Double.valueOf(location.speed);
			}

			totalSlopeP += location.slope;
			if (location.slope < minSlopeP) {
				minSlopeP = location.slope;
			}
			if (location.slope > maxSlopeP) {
				maxSlopeP = location.slope;
			}
		}
		// Plain means over all merged points, e.g. speeds 2, 4 and 6 give 4.
		float averageSpeedP = totalSpeedP / bean.log.get(i).pointList.size();
		double averageSlopeP = totalSlopeP / bean.log.get(i).pointList.size();
		// Computes the altitude range and sums the per-point distances. Both bounds start at the
		// first point and the test is else-if, so each point can move at most one bound.
		for (PointList location : bean.log.get(i).pointList) {
			if (Double.valueOf(location.altitude) < minAltitudeP) {
				minAltitudeP = Double.valueOf(location.altitude);
			} else if (Double.valueOf(location.altitude) > maxAltitudeP) {
				maxAltitudeP = Double.valueOf(location.altitude);
			}
			distanceP += location.distance;
		}
		double upAltitudeP,downAltitudeP;
		// Climb and descent are measured from the first point only: up is max − first and down is
		// first − min, each floored at 0. Altitudes 50, 80, 40 give up 30 and down 10.
		if ((maxAltitudeP - Double.valueOf(bean.log.get(i).pointList.get(0).altitude)) <= 0) {
			upAltitudeP = 0;
		} else {
			upAltitudeP = maxAltitudeP - Double.valueOf(bean.log.get(i).pointList.get(0).altitude);
		}
		if ((Double.valueOf(bean.log.get(i).pointList.get(0).altitude) - minAltitudeP) <= 0) {
			downAltitudeP = 0;
		} else {
			downAltitudeP = Double.valueOf(bean.log.get(i).pointList.get(0).altitude) - minAltitudeP;
		}
		EndPoint endPointP = new EndPoint();
		PointList pointListP = bean.log.get(i).pointList.get(bean.log.get(i).pointList.size() - 1);
		LocationBean eeP = new LocationBean();
		eeP.lan = Double.valueOf(pointListP.latitude);
		eeP.lon = Double.valueOf(pointListP.longitude);
		eeP.altitude = Double.valueOf(pointListP.altitude);
		eeP.speed = Float.valueOf(pointListP.speed);
		eeP.time = Long.valueOf(pointListP.logTime);
		eeP.slope = pointListP.slope;
		// Reverse geocoding fills the address fields; empty results fall back to fixed placeholder
		// names and codes.
		eeP = GeoCoderUtil.getAddress(getBaseContext(), eeP);
		// The merged segment keeps its own route id, which the photo re-pointing below relies on.
		endPointP.track_route_id = bean.log.get(i).endPoint.track_route_id;
		endPointP.latitude = String.valueOf(eeP.lan);
		endPointP.longitude = String.valueOf(eeP.lon);
		endPointP.elevation = String.valueOf(eeP.altitude);
		endPointP.endTime = String.valueOf(eeP.time);
		endPointP.area_name = TextUtils.isEmpty(eeP.country) ? "Asia" : eeP.country;
		endPointP.city_name = TextUtils.isEmpty(eeP.city) ? "未知" : eeP.city;
		endPointP.continent = TextUtils.isEmpty(eeP.country_code) ? "CN" : eeP.country_code;
		endPointP.country_name = TextUtils.isEmpty(eeP.country) ? "中国" : eeP.country;
		endPointP.place_name = TextUtils.isEmpty(eeP.address) ? "未知" : eeP.address;
		endPointP.province_name = TextUtils.isEmpty(eeP.province_name) ? "未知" : eeP.province_name;
		endPointP.street_name = TextUtils.isEmpty(eeP.street) ? "未知" : eeP.street;
		endPointP.average_speed = String.valueOf(averageSpeedP);
		endPointP.max_speed = String.valueOf(maxSpeedP);
		endPointP.low_speed = String.valueOf(minSpeedP);
		endPointP.down_elevation = String.valueOf(downAltitudeP);
		endPointP.up_elevation = String.valueOf(upAltitudeP);
		endPointP.max_elevation = String.valueOf(maxAltitudeP);
		endPointP.low_elevation = String.valueOf(minAltitudeP);
		endPointP.max_slope = maxSlopeP;
		endPointP.min_slope = minSlopeP;
		endPointP.average_slope = averageSlopeP;

		// Steps follow the segment's stored type. Cadence follows the chosen mood, and on both
		// merge paths that type was just set to the mood.
		if (bean.log.get(i).startPoint.track_type == 1 || bean.log.get(i).startPoint.track_type == 2 || bean.log.get(i).startPoint.track_type == 9 || bean.log.get(i).startPoint.track_type == 10) {
			endPointP.steps = Integer.parseInt(new DecimalFormat("#").format((distanceP * 1.4)));
		} else {
			endPointP.steps = 0;
		}
		endPointP.distance = String.valueOf(distanceP);
		// Duration is the last point's logTime minus the first's, in milliseconds.
		endPointP.duration = String.valueOf((Long.valueOf(bean.log.get(i).pointList.get(bean.log.get(i).pointList.size() - 1).logTime) - Long.valueOf(bean.log.get(i).pointList.get(0).logTime)));
		endPointP.cPrintValue = CarbonUtil.getCarbon(bean.log.get(i).startPoint.track_type,distanceP);
		if (mood == 6) {
			endPointP.cadence = CarbonUtil.getCadence(Double.valueOf(endPointP.average_speed), Double.valueOf(endPointP.duration) / 60000.0);
		} else {
			endPointP.cadence = 0;
		}

		bean.log.get(i).endPoint = endPointP;
		// Photos of the later segment are re-pointed before it is removed, while its route id can
		// still be read.
		for (UploadPicBean pic : bean.pic) {
			if (pic.route_id.equals(String.valueOf(bean.log.get(i + 1).endPoint.track_route_id))) {
				pic.route_id = String.valueOf(endPointP.track_route_id);
			}
		}
		bean.log.remove(i + 1);
	}

	/**
	 * Uses the same panel states as the touch handler, one step per tap of ivUp: 3 goes full (2),
	 * 4 collapses (1), 1 opens half (3), and 2 drops to half (4).
	 */
	private void showBottom(int tag) {
		if (tag == 3) {
			ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			binding.llBottom.setLayoutParams(params);
			binding.ivUp.setImageResource(R.mipmap.btn_down);
			binding.listview.setVisibility(View.VISIBLE);
			binding.llTitlebar.setVisibility(View.VISIBLE);
			binding.rlBack.setVisibility(View.GONE);
			binding.ivUp.setTag(2);
		} else if (tag == 4) {
			ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			binding.llBottom.setLayoutParams(params);
			binding.ivUp.setImageResource(R.mipmap.btn_up);
			binding.listview.setVisibility(View.GONE);
			binding.llTitlebar.setVisibility(View.VISIBLE);
			binding.rlBack.setVisibility(View.GONE);
			binding.ivUp.setTag(1);
			params = binding.mapview.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			binding.mapview.setLayoutParams(params);
		} else if (tag == 1) {
			ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
			params.height = 900;
			binding.llBottom.setLayoutParams(params);
			binding.ivUp.setImageResource(R.mipmap.icon_top);
			binding.listview.setVisibility(View.VISIBLE);
			binding.llTitlebar.setVisibility(View.GONE);
			binding.rlBack.setVisibility(View.VISIBLE);
			binding.ivUp.setTag(3);
			params = binding.mapview.getLayoutParams();
			params.height = 1000;
			binding.mapview.setLayoutParams(params);
		} else if (tag == 2) {
			ViewGroup.LayoutParams params = binding.llBottom.getLayoutParams();
			params.height = 900;
			binding.llBottom.setLayoutParams(params);
			binding.ivUp.setImageResource(R.mipmap.icon_top);
			binding.listview.setVisibility(View.VISIBLE);
			binding.llTitlebar.setVisibility(View.GONE);
			binding.rlBack.setVisibility(View.VISIBLE);
			binding.ivUp.setTag(4);
			params = binding.mapview.getLayoutParams();
			params.height = 1000;
			binding.mapview.setLayoutParams(params);
		}
	}

	/**
	 * A long press on the update button opens EditPositionAct for that point with request code
	 * 100, keeping clickPos and selectedPoint for the result. Returning false leaves the long
	 * press unconsumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		String uppos = (String) view.getTag();
		clickPos = Integer.parseInt(uppos);
		selectedPoint = (TrackPointBean) view.getTag(R.id.iv_update);
		Intent ent = new Intent(context,EditPositionAct.class);
		ent.putExtra("location",selectedPoint.pointList.get(Integer.parseInt(uppos)));
		ent.putExtra("longClick",true);
		startActivityForResult(ent,100);
		return false;
	}

	/**
	 * Runs off the main thread. It converts one segment's points to LatLngs, hands them to
	 * lineHandler for the polyline, then builds point markers through addPos. The argument count
	 * is a flag: one argument means whole-trip drawing, and two (onItemClick passes the segment
	 * twice) also installs that segment's info window adapter. The segment's pointList must not be
	 * null.
	 */
	private class DrawSingle extends AsyncTask<TrackPointBean,Void,Void> {
		@Override
		protected Void doInBackground(TrackPointBean... point) {
			List<LatLng> list = new ArrayList<>();
			for (PointList pp : point[0].pointList) {
				LatLng ll = new LatLng(Double.valueOf(pp.latitude),Double.valueOf(pp.longitude));
				list.add(ll);
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("option", (ArrayList<? extends Parcelable>) list);
			bundle.putSerializable("point",point[0]);
			message.setData(bundle);
			lineHandler.sendMessage(message);
			if (point.length == 1) {
				addPos(point[0],false);
			} else {
				addPos(point[0],true);
			}
			return null;
		}
	}

	/**
	 * Splits a segment at point index depos. The tail from depos to the end becomes a new segment
	 * of type mood inserted right after it, and the head keeps points 0 to depos, so the split
	 * point belongs to both. Example: 10 points split at 4 give a head of points 0–4 and a tail of
	 * 4–9. The segment is located by equals, and index 0 is used if none matches.
	 */
	private void changeTrack(int mood, TrackPointBean i, String depos) {
		int s = 0;
		for (int m = 0;m < bean.log.size();m ++) {
			if (bean.log.get(m).equals(i)) {
				s = m;
				break;
			}
		}
		TrackPointBean trackPointBean = new TrackPointBean();
		// subList's end is exclusive, so the new segment covers depos up to and including the
		// last point.
		List<PointList> list = bean.log.get(s).pointList.subList(Integer.parseInt(depos),bean.log.get(s).pointList.size());
		// Copying the sublist into its own list detaches it from the original list, which is
		// replaced further down.
		PointListBean pointLists = new PointListBean();
		pointLists.addAll(list);
		StartPoint startPoint = new StartPoint();
		PointList pointList = pointLists.get(0);
		LocationBean bb = new LocationBean();
		bb.lan = Double.valueOf(pointList.latitude);
		bb.lon = Double.valueOf(pointList.longitude);
		bb.altitude = Double.valueOf(pointList.altitude);
		bb.speed = Float.valueOf(pointList.speed);
		bb.time = Long.valueOf(pointList.logTime);
		bb.slope = pointList.slope;
		// The split point is reverse-geocoded for the new segment's start address; empty fields
		// fall back to placeholder names.
		bb = GeoCoderUtil.getAddress(getBaseContext(), bb);
		startPoint.latitude = String.valueOf(bb.lan);
		startPoint.longitude = String.valueOf(bb.lon);
		startPoint.track_type = mood;
		startPoint.elevation = String.valueOf(bb.altitude);
		startPoint.createTime = String.valueOf(bb.time);
		startPoint.area_name = TextUtils.isEmpty(bb.country) ? "Asia" : bb.country;
		startPoint.country_name = TextUtils.isEmpty(bb.country) ? "中国" : bb.country;
		startPoint.continent = TextUtils.isEmpty(bb.country_code) ? "CN" : bb.country_code;
		startPoint.province_name = TextUtils.isEmpty(bb.province_name) ? "未知" : bb.province_name;
		startPoint.street_name = TextUtils.isEmpty(bb.street) ? "未知" : bb.street;
		startPoint.place_name = TextUtils.isEmpty(bb.address) ? "未知" : bb.address;
		startPoint.city_name = TextUtils.isEmpty(bb.city) ? "未知" : bb.city;
		startPoint.map_style = "";
		startPoint.route_colour = 1;
		double distance = 0;
		float totalSpeed = 0;
		double minAltitude = Double.valueOf(pointList.altitude);
		double maxAltitude = Double.valueOf(pointList.altitude);;
		double minSpeed = Double.valueOf(pointList.speed);
		double maxSpeed = 0;
		double maxSlope = 0;
		double minSlope = Double.valueOf(pointList.slope);
		double totalSlope = 0;
		for (PointList location : pointLists) {
			totalSpeed += Double.valueOf(location.speed);
			if (Double.valueOf(location.speed) < minSpeed) {
				minSpeed = Double.valueOf(location.speed);
			}
			if (Double.valueOf(location.speed) > maxSpeed) {
				maxSpeed = Double.valueOf(location.speed);
			}

			totalSlope += location.slope;
			if (location.slope < minSlope) {
				minSlope = location.slope;
			}
			if (location.slope > maxSlope) {
				maxSlope = location.slope;
			}
		}
		float averageSpeed = totalSpeed / pointLists.size();
		double averageSlope = totalSlope / pointLists.size();
		for (PointList location : pointLists) {
			if (Double.valueOf(location.altitude) < minAltitude) {
				minAltitude = Double.valueOf(location.altitude);
			} else if (Double.valueOf(location.altitude) > maxAltitude) {
				maxAltitude = Double.valueOf(location.altitude);
			}
			distance += location.distance;
		}
		double upAltitude,downAltitude;
		if ((maxAltitude - Double.valueOf(pointList.altitude)) <= 0) {
			upAltitude = 0;
		} else {
			upAltitude = maxAltitude - Double.valueOf(pointList.altitude);
		}
		if ((Double.valueOf(pointList.altitude) - minAltitude) <= 0) {
			downAltitude = 0;
		} else {
			downAltitude = Double.valueOf(pointList.altitude) - minAltitude;
		}
		// The tail reuses the original end point object, so it keeps the original track_route_id;
		// its location and statistics fields are overwritten below.
		EndPoint endPoint = i.endPoint;
		PointList endList = pointLists.get(pointLists.size() - 1);
		LocationBean ee = new LocationBean();
		ee.lan = Double.valueOf(endList.latitude);
		ee.lon = Double.valueOf(endList.longitude);
		ee.altitude = Double.valueOf(endList.altitude);
		ee.speed = Float.valueOf(endList.speed);
		ee.time = Long.valueOf(endList.logTime);
		ee.slope = endList.slope;
		ee = GeoCoderUtil.getAddress(getBaseContext(), ee);
		endPoint.latitude = String.valueOf(ee.lan);
		endPoint.longitude = String.valueOf(ee.lon);
		endPoint.elevation = String.valueOf(ee.altitude);
		endPoint.endTime = String.valueOf(ee.time);
		endPoint.area_name = TextUtils.isEmpty(ee.country) ? "Asia" : ee.country;
		endPoint.city_name = TextUtils.isEmpty(ee.city) ? "未知" : ee.city;
		endPoint.continent = TextUtils.isEmpty(ee.country_code) ? "CN" : ee.country_code;
		endPoint.country_name = TextUtils.isEmpty(ee.country) ? "中国" : ee.country;
		endPoint.place_name = TextUtils.isEmpty(ee.address) ? "未知" : ee.address;
		endPoint.province_name = TextUtils.isEmpty(ee.province_name) ? "未知" : ee.province_name;
		endPoint.street_name = TextUtils.isEmpty(ee.street) ? "未知" : ee.street;
		endPoint.average_speed = String.valueOf(averageSpeed);
		endPoint.max_speed = String.valueOf(maxSpeed);
		endPoint.low_speed = String.valueOf(minSpeed);
		endPoint.down_elevation = String.valueOf(downAltitude);
		endPoint.up_elevation = String.valueOf(upAltitude);
		endPoint.max_elevation = String.valueOf(maxAltitude);
		endPoint.low_elevation = String.valueOf(minAltitude);
		endPoint.max_slope = maxSlope;
		endPoint.min_slope = minSlope;
		endPoint.average_slope = averageSlope;

		if (mood == 1 || mood == 2 || mood == 9 || mood ==10) {
			endPoint.steps = Integer.parseInt(new DecimalFormat("#").format((distance * 1.4)));
		} else {
			endPoint.steps = 0;
		}
		endPoint.distance = String.valueOf(distance);
		endPoint.duration = String.valueOf((Long.valueOf(pointLists.get(pointLists.size() - 1).logTime) - Long.valueOf(pointList.logTime)));
		endPoint.cPrintValue = CarbonUtil.getCarbon(mood,distance);
		if (mood == 6) {
			endPoint.cadence = CarbonUtil.getCadence(Double.valueOf(endPoint.average_speed), Double.valueOf(endPoint.duration) / 60000.0);
		} else {
			endPoint.cadence = 0;
		}
		trackPointBean.startPoint = startPoint;
		trackPointBean.endPoint = endPoint;
		trackPointBean.pointList = pointLists;
		trackPointBean.id = System.currentTimeMillis();

		// The head keeps points 0 to depos inclusive, copied into a fresh PointListBean.
		List<PointList> listP = bean.log.get(s).pointList.subList(0,Integer.parseInt(depos) + 1);
		PointListBean listBean = new PointListBean();
		listBean.addAll(listP);
		bean.log.get(s).pointList = listBean;
		double distanceP = 0;
		float totalSpeedP = 0;
		double minAltitudeP = Double.valueOf(bean.log.get(s).pointList.get(0).altitude);;
		double maxAltitudeP = Double.valueOf(bean.log.get(s).pointList.get(0).altitude);;
		double minSpeedP = Double.valueOf(bean.log.get(s).pointList.get(0).speed);
		double maxSpeedP = 0;
		double maxSlopeP = 0;
		double minSlopeP = bean.log.get(s).pointList.get(0).slope;
		double totalSlopeP = 0;
		for (PointList location : bean.log.get(s).pointList) {
			totalSpeedP += Double.valueOf(location.speed);
			if (Double.valueOf(location.speed) < minSpeedP) {
				minSpeedP = Double.valueOf(location.speed);
			}
			if (Double.valueOf(location.speed) > maxSpeedP) {
				maxSpeedP = Double.valueOf(location.speed);
			}

			totalSlopeP += location.slope;
			if (location.slope < minSlopeP) {
				minSlopeP = location.slope;
			}
			if (location.slope > maxSlopeP) {
				maxSlopeP = location.slope;
			}
		}
		float averageSpeedP = totalSpeedP / bean.log.get(s).pointList.size();
		double averageSlopeP = totalSlopeP / bean.log.get(s).pointList.size();
		for (PointList location : bean.log.get(s).pointList) {
			if (Double.valueOf(location.altitude) < minAltitudeP) {
				minAltitudeP = Double.valueOf(location.altitude);
			} else if (Double.valueOf(location.altitude) > maxAltitudeP) {
				maxAltitudeP = Double.valueOf(location.altitude);
			}
			distanceP += location.distance;
		}
		double upAltitudeP,downAltitudeP;
		if ((maxAltitudeP - Double.valueOf(bean.log.get(s).pointList.get(0).altitude)) <= 0) {
			upAltitudeP = 0;
		} else {
			upAltitudeP = maxAltitudeP - Double.valueOf(bean.log.get(s).pointList.get(0).altitude);
		}
		if ((Double.valueOf(bean.log.get(s).pointList.get(0).altitude) - minAltitudeP) <= 0) {
			downAltitudeP = 0;
		} else {
			downAltitudeP = Double.valueOf(bean.log.get(s).pointList.get(0).altitude) - minAltitudeP;
		}
		EndPoint endPointP = new EndPoint();
		PointList pointListP = bean.log.get(s).pointList.get(bean.log.get(s).pointList.size() - 1);
		LocationBean eeP = new LocationBean();
		eeP.lan = Double.valueOf(pointListP.latitude);
		eeP.lon = Double.valueOf(pointListP.longitude);
		eeP.altitude = Double.valueOf(pointListP.altitude);
		eeP.speed = Float.valueOf(pointListP.speed);
		eeP.time = Long.valueOf(pointListP.logTime);
		eeP.slope = pointListP.slope;
		eeP = GeoCoderUtil.getAddress(getBaseContext(), eeP);
		// The head gets a fresh route id, so matching photos are re-pointed to it below while the
		// tail still carries the old id.
		endPointP.track_route_id = System.currentTimeMillis();
		endPointP.latitude = String.valueOf(eeP.lan);
		endPointP.longitude = String.valueOf(eeP.lon);
		endPointP.elevation = String.valueOf(eeP.altitude);
		endPointP.endTime = String.valueOf(eeP.time);
		endPointP.area_name = TextUtils.isEmpty(eeP.country) ? "Asia" : eeP.country;
		endPointP.city_name = TextUtils.isEmpty(eeP.city) ? "未知" : eeP.city;
		endPointP.continent = TextUtils.isEmpty(eeP.country_code) ? "CN" : eeP.country_code;
		endPointP.country_name = TextUtils.isEmpty(eeP.country) ? "中国" : eeP.country;
		endPointP.place_name = TextUtils.isEmpty(eeP.address) ? "未知" : eeP.address;
		endPointP.province_name = TextUtils.isEmpty(eeP.province_name) ? "未知" : eeP.province_name;
		endPointP.street_name = TextUtils.isEmpty(eeP.street) ? "未知" : eeP.street;
		endPointP.average_speed = String.valueOf(averageSpeedP);
		endPointP.max_speed = String.valueOf(maxSpeedP);
		endPointP.low_speed = String.valueOf(minSpeedP);
		endPointP.down_elevation = String.valueOf(downAltitudeP);
		endPointP.up_elevation = String.valueOf(upAltitudeP);
		endPointP.max_elevation = String.valueOf(maxAltitudeP);
		endPointP.low_elevation = String.valueOf(minAltitudeP);
		endPointP.max_slope = maxSlopeP;
		endPointP.min_slope = minSlopeP;
		endPointP.average_slope = averageSlopeP;

		if (bean.log.get(s).startPoint.track_type == 1 || bean.log.get(s).startPoint.track_type == 2 || bean.log.get(s).startPoint.track_type == 9 || bean.log.get(s).startPoint.track_type == 10) {
			endPointP.steps = Integer.parseInt(new DecimalFormat("#").format((distanceP * 1.4)));
		} else {
			endPointP.steps = 0;
		}
		endPointP.distance = String.valueOf(distanceP);
		endPointP.duration = String.valueOf((Long.valueOf(bean.log.get(s).pointList.get(bean.log.get(s).pointList.size() - 1).logTime) - Long.valueOf(bean.log.get(s).pointList.get(0).logTime)));
		endPointP.cPrintValue = CarbonUtil.getCarbon(bean.log.get(s).startPoint.track_type,distanceP);
		// Both halves get a cadence only when the chosen mood is 6.
		if (mood == 6) {
			endPointP.cadence = CarbonUtil.getCadence(Double.valueOf(endPointP.average_speed), Double.valueOf(endPointP.duration) / 60000.0);
		} else {
			endPointP.cadence = 0;
		}
		bean.log.get(s).endPoint = endPointP;
		bean.log.add(s + 1,trackPointBean);
		// Photos on the old route taken no later than the split point's time move to the head;
		// later ones stay with the tail.
		for (UploadPicBean pic : bean.pic) {
			if (pic.route_id.equals(String.valueOf(endPoint.track_route_id)) && pic.ctime <= Long.valueOf(startPoint.createTime)) {
				pic.route_id = String.valueOf(endPointP.track_route_id);
			}
		}
		DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
		initView();
		if (bean != null) {
			drawAllLine(bean);
		}
	}

	/**
	 * Focuses a marker position. pushUp is shown only while the panel is collapsed (state 1). The
	 * camera jumps to the point, the marker there is enlarged to 200 × 320, and photo markers
	 * elsewhere go back to 150 × 250, so only one photo is enlarged at a time. mapboxMap must
	 * already be set.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onLocation(LatLng latLng) {
		if ((int)binding.ivUp.getTag() == 1) {
			if (binding.pushUp.getVisibility() != View.VISIBLE) {
				binding.pushUp.setVisibility(View.VISIBLE);
			}
		} else {
			binding.pushUp.setVisibility(View.GONE);
		}
		mapboxMap.setCameraPosition(new CameraPosition
				.Builder()
				.target(latLng)
				.build());
		for (Marker marker :mapboxMap.getMarkers()) {
			IconFactory factory = IconFactory.getInstance(context);
			// Scaling starts from the marker's current icon bitmap, not from the original photo.
			Bitmap bitmap = marker.getIcon().getBitmap();
			if (marker.getPosition().equals(latLng)) {
				Bitmap newbitmap = TrackUtil.getbitmap(bitmap,200,320);
				Icon icon = factory.fromBitmap(newbitmap);
				marker.setIcon(icon);
				mapboxMap.updateMarker(marker);
			}
			for (UploadPicBean picBean : bean.pic) {
				if (marker.getPosition().equals(new LatLng(picBean.lat,picBean.lon))) {
					if (!latLng.equals(new LatLng(picBean.lat,picBean.lon))) {
						Bitmap newbitmap = TrackUtil.getbitmap(bitmap,150,250);
						Icon icon = factory.fromBitmap(newbitmap);
						marker.setIcon(icon);
						mapboxMap.updateMarker(marker);
					}
				}
			}
		}
	}

	/**
	 * Hides pushUp when the dialog closes; the position is not used.
	 */
	@Override
	public void dialogDismiss(LatLng latLng) {
		binding.pushUp.setVisibility(View.GONE);
	}

	/**
	 * Single-picture results are ignored; only the list callback below adds photos.
	 */
	@Override
	public void onResultPic(String path) {

	}

	LocationTask locationTask;
	/**
	 * Picked paths are attached to the point chosen through the update button, by way of
	 * LocationTask.
	 */
	@Override
	public void onResultPics(List<String> list) {
		locationTask = new LocationTask();
		locationTask.setList(list);
		locationTask.execute(list);
	}

	/**
	 * Reverse-geocodes selectedPoint.pointList[clickPos] in the background, then on the main
	 * thread adds a new photo group there, marks the point as type 4, saves and updates the
	 * markers. Both fields must still refer to the same point when the task finishes.
	 */
	private class LocationTask extends AsyncTask<List<String>,Void,String> {
		private List<String> list;

		/**
		 * The paths are kept in a field because onPostExecute receives only the address.
		 */
		public void setList(List<String> pic) {
			list = pic;
		}

		@Override
		protected String doInBackground(List<String>... latLngs) {
			String address = GeoCoderUtil.getAddress(context,new LatLng(Double.valueOf(selectedPoint.pointList.get(clickPos).latitude),Double.valueOf(selectedPoint.pointList.get(clickPos).longitude)));
			return address;
		}

		@Override
		protected void onPostExecute(String s) {
			UploadPicBean be = new UploadPicBean();
			be.route_id = String.valueOf(selectedPoint.endPoint.track_route_id);
			be.lat = Double.valueOf(selectedPoint.pointList.get(clickPos).latitude);
			be.lon = Double.valueOf(selectedPoint.pointList.get(clickPos).longitude);
			be.ctime = Long.valueOf(selectedPoint.pointList.get(clickPos).logTime);
			// An empty address is stored as the placeholder "未知".
			be.location = TextUtils.isEmpty(s) ? "未知" : s;
			List<Pic> picList = new ArrayList<>();
			for (String str : list) {
				Pic pic = new Pic();
				pic.url = str;
				picList.add(pic);
			}
			be.img_url = picList;
			bean.pic.add(be);
			// The segment here is matched by start time rather than by equals.
			for (int i = 0;i < bean.log.size();i ++) {
				if (bean.log.get(i).startPoint.createTime.equals(selectedPoint.startPoint.createTime)) {
					bean.log.get(i).pointList.get(clickPos).point_type = 4;
				}
			}
			DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
			// The new group is last in bean.pic, so its marker title is "pic" plus size − 1.
			updatePic(be,bean.pic.size() - 1);
			// Type 4 has no icon in updateMarker, so the first marker found at the point's
			// position is removed.
			updateMarker(selectedPoint,clickPos,4);
		}
	}

	/**
	 * Builds point markers for one segment, titled logTime + "=" + index (e.g. "1234=7" for index
	 * 7) so the info window can find the point again. It runs on DrawSingle's thread, including
	 * the reverse geocoding of the segment.
	 */
	private void addPos(TrackPointBean info,boolean flag) {
		List<MarkerOptions> markerOptionsList = new ArrayList<>();
		IconFactory factory = IconFactory.getInstance(context);
		TrackPointBean address = GeoCoderUtil.getAddress(context,info);
		for (int i = 0;i < address.pointList.size();i ++) {
			// Type-0 points get a marker only at interior stops: speed exactly "0.0" or "0", with
			// the next point at least 60000 ms (one minute) later. The first and last points never
			// get one here.
			if (address.pointList.get(i).point_type == 0) {
				if (i > 0 && i < address.pointList.size() - 1) {
					if (address.pointList.get(i).speed.equals("0.0") || address.pointList.get(i).speed.equals("0")) {
						if (Long.valueOf(address.pointList.get(i + 1).logTime) - Long.valueOf(address.pointList.get(i).logTime) >= 60000) {
							Icon icon = null;
							icon = factory.fromResource(R.mipmap.icon_position_home);
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.setTitle(address.pointList.get(i).logTime + "=" + i);
							markerOptions.setIcon(icon);
							markerOptions.position(new LatLng(Double.valueOf(address.pointList.get(i).latitude),Double.valueOf(address.pointList.get(i).longitude)));
							markerOptionsList.add(markerOptions);
						}
					}
				}
			} else {
				// Types 1, 2 and 3 get their own icons; any other non-zero type, such as 4, gets
				// no marker.
				Icon icon = null;
				if (address.pointList.get(i).point_type == 1) {
					icon = factory.fromResource(R.mipmap.icon_location_small);
				} else if (address.pointList.get(i).point_type == 2) {
					icon = factory.fromResource(R.mipmap.icon_cheats_small);
				} else if (address.pointList.get(i).point_type == 3) {
					icon = factory.fromResource(R.mipmap.icon_tree_holo_other);
				}
				if (icon != null) {
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.setTitle(address.pointList.get(i).logTime + "=" + i);
					markerOptions.setIcon(icon);
					markerOptions.position(new LatLng(Double.valueOf(address.pointList.get(i).latitude),Double.valueOf(address.pointList.get(i).longitude)));
					markerOptionsList.add(markerOptions);
				}
			}
		}
		// Map calls run on the main thread; the markers were worked out on DrawSingle's.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mapboxMap != null) {
					mapboxMap.addMarkers(markerOptionsList);
					if (flag) {
						showInfoWindow(address);
					}
				}
			}
		});
	}

	/**
	 * Adds a numbered bubble at the start of every segment after the first, numbered 1, 2, … in
	 * log order and titled with the segment's createTime plus "=0".
	 */
	@SuppressLint("NewApi")
	private void addChangePos(NewTrackRequest log) {
		List<MarkerOptions> markerOptionsList = new ArrayList<>();
		IconFactory factory = IconFactory.getInstance(context);
		int count = 0;
		for (int i = 0;i < log.size();i ++) {
			if (i > 0) {
				count ++;
				View view = LayoutInflater.from(context).inflate(R.layout.item_track_change,null);
				TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
				tv_number.setText(String.valueOf(count));
				Bitmap bitmap = convertViewToBitmap(view);
				Bitmap newbitmap = TrackUtil.getbitmap(bitmap,60,60);
				Icon icon = factory.fromBitmap(newbitmap);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.setTitle(log.get(i).startPoint.createTime + "=0");
				markerOptions.setIcon(icon);
				markerOptions.position(new LatLng(Double.valueOf(log.get(i).startPoint.latitude),Double.valueOf(log.get(i).startPoint.longitude)));
				markerOptionsList.add(markerOptions);
			}
		}
		if (mapboxMap != null) {
			mapboxMap.addMarkers(markerOptionsList);
		}
	}

	/**
	 * Restyles the first marker sitting exactly at the given point: types 0 to 3 set the matching
	 * icon, and any other type removes the marker. Afterwards the whole-route info window adapter
	 * is reinstalled.
	 */
	private void updateMarker(TrackPointBean info,int i,int point_type) {
		IconFactory factory = IconFactory.getInstance(context);
		Icon icon = null;
		if (point_type == 1) {
			icon = factory.fromResource(R.mipmap.icon_location_small);
		} else if (point_type == 2) {
			icon = factory.fromResource(R.mipmap.icon_cheats_small);
		} else if (point_type == 3) {
			icon = factory.fromResource(R.mipmap.icon_tree_holo_other);
		} else if (point_type == 0) {
			icon = factory.fromResource(R.mipmap.icon_position_home);
		}

		for (Marker marker : mapboxMap.getMarkers()) {
			if (marker.getPosition().equals(new LatLng(Double.valueOf(info.pointList.get(i).latitude),Double.valueOf(info.pointList.get(i).longitude)))) {
				if (icon != null) {
					marker.setIcon(icon);
					mapboxMap.updateMarker(marker);
				} else {
					mapboxMap.removeMarker(marker);
				}
				break;
			}
		}
		showInfoWindow(bean);
	}

	/**
	 * Rebuilds the bubble for one photo group and updates the marker titled "pic" + picPosition,
	 * or adds a new marker when none has that title, e.g. after photos were hidden.
	 */
	@SuppressLint("NewApi")
	private void updatePic (UploadPicBean picBean,int picPosition) {
		boolean update = true;
		View view = LayoutInflater.from(context).inflate(R.layout.drawable_track_photo,null);
		ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
		tv_count.setText(String.valueOf(picBean.img_url.size()));
		iv_photo.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + picBean.img_url.get(0).url));
		Bitmap bitmap = convertViewToBitmap(view);
		IconFactory factory = IconFactory.getInstance(context);
		Bitmap newbitmap = TrackUtil.getbitmap(bitmap,150,250);
		Icon icon = factory.fromBitmap(newbitmap);
		String title = "pic" + picPosition;
		for (Marker marker : mapboxMap.getMarkers()) {
			if (marker.getTitle().equals(title)) {
				marker.setIcon(icon);
				mapboxMap.updateMarker(marker);
				update = false;
				break;
			}
		}
		if (update) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.setTitle(title);
			markerOptions.setIcon(icon);
			markerOptions.position(new LatLng(picBean.lat,picBean.lon));
			mapboxMap.addMarker(markerOptions);
		}
	}

	/**
	 * Installs an info window adapter limited to one segment. The view is built each time a
	 * marker's window is requested, and its buttons route back to this activity's onClick and
	 * onLongClick. Titles decide the layout: "start" shows the type change button, "end" shows the
	 * address, "pic" opens the album dialog instead of a window, and a "logTime=index" title shows
	 * that point's actions.
	 */
	private void showInfoWindow(TrackPointBean info) {
		if (mapboxMap != null) {
			mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					ItemUpdatePointBinding parent = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point,null,false);
					parent.ivUpdate.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivUpdate.setOnLongClickListener(LocalTrackDetailsAct.this);
					parent.ivDelete.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivPhoto.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivChange.setOnClickListener(LocalTrackDetailsAct.this);
					if (marker.getTitle().startsWith("start")) {
						parent.rlPic.setVisibility(View.GONE);
						parent.ivUpdate.setVisibility(View.GONE);
						parent.llMain.setVisibility(View.VISIBLE);
						parent.tvLocation.setVisibility(View.GONE);
						// The first five characters are the "start" prefix, and the rest is the
						// address.
						parent.tvArea.setText(marker.getTitle().substring(5));
						// Tag "0" makes onClick treat the change button as acting on the whole
						// segment.
						parent.ivChange.setTag("0");
						parent.ivChange.setTag(R.id.iv_change,info);
						parent.ivChange.setImageResource(TrackUtil.chooseTrackData()[info.startPoint.track_type]);
						parent.ivDelete.setVisibility(View.GONE);
						parent.ivUpdate.setVisibility(View.GONE);
					} else if (marker.getTitle().startsWith("end")) {
						parent.rlPic.setVisibility(View.GONE);
						parent.llMain.setVisibility(View.GONE);
						parent.tvLocation.setVisibility(View.VISIBLE);
						parent.tvLocation.setText(marker.getTitle().substring(3));
					} else if (marker.getTitle().startsWith("pic")) {
						parent.getRoot().setVisibility(View.VISIBLE);
						if (bean.pic != null && bean.pic.size() > 0) {
							parent.llMain.setVisibility(View.GONE);
							for (int i = 0; i < bean.pic.size(); i++) {
								// The number after "pic" is the index into bean.pic; the window
								// root is hidden and the album dialog shown instead.
								if (i == Integer.parseInt(marker.getTitle().substring(3))) {
									picPosition = i;
									parent.getRoot().setVisibility(View.GONE);
									dialog.buildData(bean.pic, picPosition);
									dialog.setListener(new PhotoAlbumDialog.AddListener() {
										@Override
										public void add(UploadPicBean picList, List<String> list, int position) {
											bean.pic.set(position, picList);
											updatePic(picList, position);
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}

										@Override
										public void set(List<UploadPicBean> uploadPicBeen, String id) {

										}

										@Override
										public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int position, int innerPosition) {
											// The dialog's list is cast back to UploadPicRequest,
											// the type that bean.pic holds.
											bean.pic = (UploadPicRequest) uploadPicBeen;
											updatePic(picBean, position);
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}

										@Override
										public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean isChange) {
											bean.pic = (UploadPicRequest) uploadPicBeen;
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}
									}, LocalTrackDetailsAct.this);
									dialog.show(getSupportFragmentManager(), "");
								}
							}
						}
					} else {
						if (info.pointList != null) {
							for (int i = 0; i < info.pointList.size(); i++) {
								// The title is rebuilt from each point to find the point this
								// marker belongs to.
								if ((info.pointList.get(i).logTime + "=" + i).equals(marker.getTitle())) {
									// Buttons carry the point index as a string tag plus the
									// segment under their own id key, which onClick and
									// onLongClick read back.
									parent.ivDelete.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
									parent.ivDelete.setTag(R.id.iv_delete, info);
									parent.ivUpdate.setTag(R.id.iv_update, info);
									parent.ivUpdate.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
									parent.tvArea.setText(TextUtils.isEmpty(info.pointList.get(i).street) ? "未知" : info.pointList.get(i).street);
						    		if (i == 0 && info.pointList.get(i).point_type != 3) { //是否是首个点
										parent.rlPic.setVisibility(View.GONE);
										parent.llMain.setVisibility(View.VISIBLE);
										parent.ivChange.setVisibility(View.GONE);
										parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[info.startPoint.track_type]);
									} else {
										// Type-0 points offer the split button; points of any
										// other type open ShowTreeHoloAct directly from inside
										// getInfoWindow.
										if (info.pointList.get(i).point_type == 0) {
											parent.rlPic.setVisibility(View.GONE);
											parent.llMain.setVisibility(View.VISIBLE);
											parent.ivChange.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
											parent.ivChange.setTag(R.id.iv_change, info);
										} else {
											parent.rlPic.setVisibility(View.GONE);
											parent.llMain.setVisibility(View.GONE);
											ShowTreeHoloAct.lanuch(LocalTrackDetailsAct.this, info.pointList.get(i), info, Integer.parseInt(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1)));
										}
									}
								}
							}
						}
					}
					return parent.getRoot();
				}
			});
		}
	}

	/**
	 * Whole-trip version of the adapter. The start marker acts on the first segment, and point
	 * markers are looked up across every segment. A tap on an open window just closes it.
	 */
	private void showInfoWindow(UnUploadBean info) {
		if (mapboxMap != null) {
			mapboxMap.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
				@Override
				public boolean onInfoWindowClick(Marker marker) {
					marker.hideInfoWindow();
					return false;
				}
			});
			mapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					ItemUpdatePointBinding parent = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_update_point,null,false);
					parent.ivUpdate.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivUpdate.setOnLongClickListener(LocalTrackDetailsAct.this);
					parent.ivDelete.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivPhoto.setOnClickListener(LocalTrackDetailsAct.this);
					parent.ivChange.setOnClickListener(LocalTrackDetailsAct.this);
					if (marker.getTitle().startsWith("start")) {
						parent.rlPic.setVisibility(View.GONE);
						parent.ivUpdate.setVisibility(View.GONE);
						parent.llMain.setVisibility(View.VISIBLE);
						parent.tvLocation.setVisibility(View.GONE);
						parent.tvArea.setText(marker.getTitle().substring(5));
						parent.ivChange.setTag("0");
						parent.ivChange.setTag(R.id.iv_change,info.log.get(0));
						parent.ivChange.setImageResource(TrackUtil.chooseTrackData()[info.log.get(0).startPoint.track_type]);
						parent.ivDelete.setVisibility(View.GONE);
						parent.ivUpdate.setVisibility(View.GONE);
					} else if (marker.getTitle().startsWith("end")) {
						parent.rlPic.setVisibility(View.GONE);
						parent.llMain.setVisibility(View.GONE);
						parent.tvLocation.setVisibility(View.VISIBLE);
						parent.tvLocation.setText(marker.getTitle().substring(3));
					} else if (marker.getTitle().startsWith("pic")) {
						parent.getRoot().setVisibility(View.VISIBLE);
						if (bean.pic != null && bean.pic.size() > 0) {
							parent.llMain.setVisibility(View.GONE);
							for (int i = 0; i < bean.pic.size(); i++) {
								if (i == Integer.parseInt(marker.getTitle().substring(3))) {
									picPosition = i;
									parent.getRoot().setVisibility(View.GONE);
									dialog.buildData(bean.pic, picPosition);
									dialog.setListener(new PhotoAlbumDialog.AddListener() {
										@Override
										public void add(UploadPicBean picList, List<String> list, int position) {
											bean.pic.set(position, picList);
											updatePic(picList, position);
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}

										@Override
										public void set(List<UploadPicBean> uploadPicBeen, String id) {

										}

										@Override
										public void delete(List<UploadPicBean> uploadPicBeen, UploadPicBean picBean, String id, int position, int innerPosition) {
											bean.pic = (UploadPicRequest) uploadPicBeen;
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}

										@Override
										public void edit(List<UploadPicBean> uploadPicBeen, String des, String id, boolean isChange) {
											bean.pic = (UploadPicRequest) uploadPicBeen;
											DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
										}
									}, LocalTrackDetailsAct.this);
									dialog.show(getSupportFragmentManager(), "");
								}
							}
						}
					} else {
						for (TrackPointBean rr : info.log) {
							if (rr.pointList != null) {
								for (int i = 0; i < rr.pointList.size(); i++) {
									if ((rr.pointList.get(i).logTime + "=" + i).equals(marker.getTitle())) {
										parent.ivDelete.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
										parent.ivDelete.setTag(R.id.iv_delete, rr);
										parent.ivUpdate.setTag(R.id.iv_update, rr);
										parent.ivUpdate.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
										parent.tvArea.setText(TextUtils.isEmpty(rr.pointList.get(i).street) ? "未知" : rr.pointList.get(i).street);
										if (i == 0 && rr.pointList.get(i).point_type != 3) { //是否是首个点
											parent.rlPic.setVisibility(View.GONE);
											parent.llMain.setVisibility(View.VISIBLE);
											parent.ivChange.setVisibility(View.GONE);
											parent.ivDelete.setImageResource(TrackUtil.chooseTrackData()[rr.startPoint.track_type]);
										} else {
											if (rr.pointList.get(i).point_type == 0) {
												parent.rlPic.setVisibility(View.GONE);
												parent.llMain.setVisibility(View.VISIBLE);
												parent.ivChange.setTag(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1));
												parent.ivChange.setTag(R.id.iv_change, rr);
											} else {
												parent.rlPic.setVisibility(View.GONE);
												parent.llMain.setVisibility(View.GONE);
												ShowTreeHoloAct.lanuch(LocalTrackDetailsAct.this, rr.pointList.get(i), rr, Integer.parseInt(marker.getTitle().substring(marker.getTitle().indexOf("=") + 1)));
											}
										}
									}
								}
							}
						}
					}
					return parent.getRoot();
				}
			});
		}
	}

	/**
	 * Called by the adapter to delete a segment row, after a confirmation dialog. Row i maps to
	 * log index (i − 1) / 2, so row 5 is segment 2. The deleted segment becomes a gap of type 0
	 * with no points, and if it touches an existing gap it is absorbed into it with the durations
	 * added together.
	 */
	@Override
	public void setItemClickListener(final int i) {
		SaveTrackDialog dialog = new SaveTrackDialog();
		dialog.setData(context,getString(R.string.delete_notify),getString(R.string.sure),getString(R.string.not), new SaveTrackDialog.CallBack() {
			@Override
			public void confirmClick() {
				int position = (i - 1) / 2;
				// Previous segment is already a gap: it is extended to this segment's end, and
				// this segment is dropped.
				if (position != 0 && bean.log.get(position - 1).startPoint.track_type == 0) {
					mathData(position);
					bean.log.get(position).endPoint.duration = String.valueOf(Long.valueOf(bean.log.get(position).endPoint.duration) + Long.valueOf(bean.log.get(position - 1).endPoint.duration));
					bean.log.get(position - 1).endPoint = bean.log.get(position).endPoint;
					bean.log.get(position - 1).pointList = null;
					bean.log.remove(position);
				} else if (position != bean.log.size() - 1 && bean.log.size() > 1 && bean.log.get(position + 1).startPoint.track_type == 0) {
					mathData(position);
					bean.log.get(position).startPoint.track_type = 0;
					bean.log.get(position + 1).endPoint.duration = String.valueOf(Long.valueOf(bean.log.get(position + 1).endPoint.duration) + Long.valueOf(bean.log.get(position).endPoint.duration));
					bean.log.get(position).endPoint = bean.log.get(position + 1).endPoint;
					bean.log.get(position).pointList = null;
					bean.log.remove(position + 1);
				} else if (position != 0 && position != bean.log.size() - 1 && bean.log.get(position - 1).startPoint.track_type == 0 && bean.log.get(position + 1).startPoint.track_type == 0) {
					mathData(position);
					bean.log.get(position + 1).endPoint.duration = String.valueOf(Long.valueOf(bean.log.get(position + 1).endPoint.duration) + Long.valueOf(bean.log.get(position).endPoint.duration) + Long.valueOf(bean.log.get(position - 1).endPoint.duration));
					bean.log.get(position - 1).endPoint = bean.log.get(position + 1).endPoint;
					bean.log.get(position - 1).pointList = null;
					bean.log.remove(position);
					bean.log.remove(position + 1);
				} else {
					mathData(position);
					bean.log.get(position).startPoint.track_type = 0;
					bean.log.get(position).pointList = null;
					bean.log.get(position).endPoint.distance = "";
					bean.log.get(position).endPoint.average_speed = "";
					bean.log.get(position).endPoint.cadence = 0;
					bean.log.get(position).endPoint.average_slope = 0;
					bean.log.get(position).endPoint.cPrintValue = 0;
					bean.log.get(position).endPoint.down_elevation = "";
					bean.log.get(position).endPoint.low_elevation = "";
					bean.log.get(position).endPoint.low_speed = "";
					bean.log.get(position).endPoint.max_elevation = "";
					bean.log.get(position).endPoint.max_slope = 0;
					bean.log.get(position).endPoint.max_speed = "";
					bean.log.get(position).endPoint.pic_url = "";
					bean.log.get(position).endPoint.up_elevation = "";
					bean.log.get(position).endPoint.steps = 0;
				}
				// The map is redrawn before the list is rebuilt and the trip saved.
				drawAllLine(bean);
				initView();
				DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
			}

			@Override
			public void noClick() {

			}
		});
		dialog.show(getSupportFragmentManager(),"");
	}

	/**
	 * Takes the segment out of the trip totals: carbon (only while the total is non-zero), steps,
	 * distance and duration. It also removes one occurrence of the segment's type from
	 * bean.track_type, so ["3","6","3"] minus type 3 gives ["6","3"]. The segment's distance and
	 * duration strings must parse as numbers.
	 */
	private void mathData(int position) {
		if (bean.total_carbon != 0) {
			bean.total_carbon = bean.total_carbon - bean.log.get(position).endPoint.cPrintValue;
		}
		bean.steps = bean.steps - bean.log.get(position).endPoint.steps;
		bean.total_distance = bean.total_distance - Double.valueOf(bean.log.get(position).endPoint.distance);
		bean.total_duration = bean.total_duration - Long.valueOf(bean.log.get(position).endPoint.duration);
		if (bean.track_type != null && bean.track_type.size() > 0) {
			bean.track_type.remove(String.valueOf(bean.log.get(position).startPoint.track_type));
		}
	}

	/**
	 * Results without data are ignored. Request 1 brings picked photo paths, 5 a gallery image,
	 * 100 an edited point, ShowTreeHoloAct.RequestCode a toggled point, and 15 a chosen street
	 * name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 1) {
				final List<String> list = data.getStringArrayListExtra("photo");
				locationTask = new LocationTask();
				locationTask.setList(list);
				locationTask.execute(list);
			} else if (requestCode == 5) {
				Uri selectedImage = data.getData();
				String path = FileUtil.getPath(context,selectedImage);
				Pic pic = new Pic(path);
				photoList.add(pic);
				// The picked image is also posted on EventBus for whichever subscriber is
				// registered.
				EventBus.getDefault().post(pic);
			} else if (requestCode == 100) {
				PointList pointList = (PointList) data.getSerializableExtra("location");
				int s = 0;
				for (int i = 0;i < bean.log.size();i ++) {
					// Falls back to segment 0 when selectedPoint matches no segment.
					if (selectedPoint.equals(bean.log.get(i))) {
						s = i;
						break;
					}
				}
				bean.log.get(s).pointList.set(clickPos,pointList);
				DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
				// The edited point's marker gets the type-3 icon.
				updateMarker(selectedPoint,clickPos,3);
			} else if (requestCode == ShowTreeHoloAct.RequestCode) {
				int position = data.getIntExtra("position",0);
				TrackPointBean info = (TrackPointBean) data.getSerializableExtra("info");
				for (int i = 0;i < bean.log.size();i ++) {
					if (bean.log.get(i).startPoint.createTime.equals(info.startPoint.createTime)) {
						// Toggles between types 0 and 4: a type-0 point's marker is removed and
						// the point becomes 4; any other point gets the home icon and becomes 0.
						if (bean.log.get(i).pointList.get(position).point_type == 0) {
							updateMarker(info, position,4);
							bean.log.get(i).pointList.get(position).point_type = 4;
						} else {
							updateMarker(info, position,0);
							bean.log.get(i).pointList.get(position).point_type = 0;
						}
						bean.log.get(i).pointList.get(position).content = "";
						bean.log.get(i).pointList.get(position).img_url = null;
						DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
						break;
					}
				}
			} else if (requestCode == 15) {
				String street = data.getStringExtra("location");
				if (!TextUtils.isEmpty(street)) {
					// Row 0 is the header, so the trip's start street changes. Separator row r
					// maps to segment (r − 2) / 2, so row 4 edits segment 1's end street.
					if (clickPosition == 0) {
						bean.log.get(0).startPoint.street_name = street;
					} else {
						bean.log.get((clickPosition - 2) / 2).endPoint.street_name = street;
					}
					binding.tvLocation.setText(bean.log.get(0).startPoint.street_name + "-" + bean.log.get(bean.log.size() - 1).endPoint.street_name);
					adapter.notifyDataSetChanged();
					DBUtils.getInstance(context).updateNewTrackLog(bean.id, bean);
					MobclickAgent.onEvent(context,"Main_per_sync_tracks_choose_location");
				}
			}
		}
	}

	/**
	 * isViewLoadFinish flips to true on the first focus gain and stays true afterwards.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			isViewLoadFinish = true;
		}
	}
}
