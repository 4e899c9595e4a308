/*
 * Shows the user's G value over a background image, above a paged history list backed by a cache.
 * onCreate reads the value and image path passed by GClassMainAct and fills the header. It then
 * either shows the cached first page or fetches it. doPost keeps the page counter and fetches one
 * page; the pull-to-refresh callbacks drive it, replacing the list on refresh and appending on
 * load-more.
 */
package com.rallaro.rallaro.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.GClassDetailsAdapter;
import com.rallaro.rallaro.wight.refresh.PullListView;
import com.rallaro.rallaro.wight.refresh.PullToRefreshLayout;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassDetailBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GClassDetailsAct extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{



	private LinearLayout ll_titlebar;
	private PullListView listView;
	private GClassDetailsAdapter adapter;
	private View header_view;
	private PullToRefreshLayout pullToRefreshLayout;
	private TextView tv_gclass;
	private TextView tv_title;
	/**
	 * One-based number of the last requested page; reset to 1 by a refresh and advanced by each
	 * load-more.
	 */
	private int page=1;
	private ImageView iv_background;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gclass_details);
		int value=getIntent().getIntExtra("value",0);
		// Remote URL by default: the server host followed by the relative path extra.
		String pic="http://a.appserver.example"+getIntent().getStringExtra("path");
		ll_titlebar=(LinearLayout)findViewById(R.id.ll_titlebar);
		listView = (PullListView)findViewById(R.id.listview);
		tv_title=(TextView)findViewById(R.id.tv_title);
		iv_background=(ImageView)findViewById(R.id.iv_background);
		pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.ll_pull);
		pullToRefreshLayout.setOnRefreshListener(this);
		header_view= LayoutInflater.from(context).inflate(R.layout.header_gclass_detail,null);
		tv_gclass=(TextView)header_view.findViewById(R.id.tv_g_class);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addHeaderView(header_view);
		adapter=new GClassDetailsAdapter(context);
		listView.setAdapter(adapter);

		tv_title.setText(getString(R.string.my_gvalue));
		tv_gclass.setText(String.valueOf(value));

		SharedUtil.getCommon(context,"themes");
		// A server path starting with /uploads is swapped for the locally saved file at local_path
		// when that file exists, so the image loads from disk.
		if(FileUtil.isFileExit(SharedUtil.getCommon(context,"local_path"))&&getIntent().getStringExtra("path").startsWith("/uploads")) {
			pic = "file://"+SharedUtil.getCommon(context,"local_path");
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
			Glide.with(this).load(pic).into(new GlideDrawableImageViewTarget(iv_background) {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					super.onResourceReady(resource, animation);

				}
			});
		}
		// A cached first page is shown without a request; only when nothing is cached does
		// onCreate fetch page 1.
		GClassDetailBean detailBean= SharedUtil.getObject(context,"g_class_detail",GClassDetailBean.class);
		if(detailBean==null) {
		 	doPost(true);
		}else {
			adapter.setList(detailBean.data);
		}
	}

	private void doPost(final boolean refresh) {
		// Example: a refresh sets page to 1, two load-mores then request pages 2 and 3, and a
		// later refresh goes back to 1.
		if(refresh) {
			page = 1;
		}else{
			page++;
		}
		Map<String,String> params=new IdentityHashMap<>();
		params.put("page", String.valueOf(page));
		params.put("perpage","10");
		GNetFactory.getInstance().jsonPostFile(context,"http://a.appserver.example/glog/list",params, GClassDetailBean.class,new BaseRequest<GClassDetailBean>() {
			@Override
			public void requestSucceed(GClassDetailBean result) throws Exception {
				if(result!=null){
					if(refresh){
						adapter.setList(result.data);
						// Only the refreshed first page is saved, so appended pages are never
						// written to the cache.
						SharedUtil.saveObject(context,"g_class_detail",result);
					}else {
						adapter.addList(result.data);
					}
				}
			}

			@Override
			public void requestFailed() {
				if (refresh) {
					pullToRefreshLayout.refreshFinish(false);
				} else {
					pullToRefreshLayout.loadMoreFinish(false);
				}
			}
		});
	}

	public void doClick(View view){
		finish();
	}
	

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout refreshLayout) {
		// After a 2000 ms delay the request is issued and the layout is marked finished at once,
		// without waiting for the callbacks; requestFailed may then report a second, failed
		// finish.
		pullToRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				doPost(true);
				pullToRefreshLayout.refreshFinish(true);
			}
		}, 2000);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout refreshLayout) {
		pullToRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				doPost(false);
				pullToRefreshLayout.loadMoreFinish(true);
			}
		}, 2000);
	}
}
