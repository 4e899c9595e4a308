/*
 * Shows one track's details on two pages, a line view and a by-date view, and lets the track's
 * owner delete it. Callers start it through lanuch, which passes the track bean and isFrom and
 * waits for request 100. onCreate builds both fragments from that bean, sets the title to the
 * track name, and shows the delete icon only to the signed-in owner. Tapping the day or date tab
 * moves the pager, and onPageSelected restyles both tabs through setStyle. Delete goes through a
 * confirmation dialog and a server call; the back button, doClick and a successful delete all
 * return RESULT_OK.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.LoginAdapter;
import com.rallaro.rallaro.databinding.ActMyfootprintDetailsBinding;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.frg.FootPrintByDateFrg;
import com.rallaro.rallaro.frg.MyLineDetailsFrg;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class MyTrackLineDetailsAct extends BaseActivity implements View.OnClickListener {

	private ActMyfootprintDetailsBinding binding;
	private LoginAdapter adapter;
	private ImageView ivDelete;
	private MyTrackDetailsBean data;
	private TextView tv_title;
	/**
	 * Passed on to MyLineDetailsFrg only.
	 */
	private boolean isFrom;
	/**
	 * Read from the "choice" extra, which lanuch never sets, so it is false for screens opened
	 * through lanuch; both fragments receive it.
	 */
	private boolean choice;

    /**
     * Static entry point; the result comes back to the given activity's onActivityResult under
     * request code 100.
     */
    public static void lanuch (Activity activity, MyTrackDetailsBean trackResonseBean, boolean isFrom ) {
        Intent intent = new Intent(activity, MyTrackLineDetailsAct.class);
        intent.putExtra("data",trackResonseBean);
        intent.putExtra("isFrom",isFrom);
        activity.startActivityForResult(intent, 100);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.act_myfootprint_details);
		StatuesBarUtil.setStatuesBar(this);
		ivDelete = binding.getRoot().findViewById(R.id.iv_setting);
		ivDelete.setImageResource(R.mipmap.btn_delete_black);
		binding.getRoot().findViewById(R.id.title_bt_line).setVisibility(View.GONE);
		binding.tvDate.setOnClickListener(this);
		binding.tvDay.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		data = (MyTrackDetailsBean) getIntent().getSerializableExtra("data");
		isFrom = getIntent().getBooleanExtra("isFrom", false);
		choice = getIntent().getBooleanExtra("choice", false);
		// With no bean, only the click listeners are set: there is no title, no pages and no
		// change to the delete icon.
		if (data != null) {
			// The delete icon shows only when the stored common value under the "lofin_name" key
			// is non-empty and the track's user_id, parsed as an int, equals the current user's
			// id; a non-numeric user_id makes parseInt throw.
			if(!TextUtils.isEmpty(SharedUtil.getCommon(getContext(),"lofin_name"))){
				if(Integer.parseInt(data.data.user_id) == GApp.getUser(context).data.user.id){
					ivDelete.setVisibility(View.VISIBLE);
				}else{
					ivDelete.setVisibility(View.GONE);
				}
			} else {
				ivDelete.setVisibility(View.GONE);
			}
            tv_title = binding.getRoot().findViewById(R.id.tv_title);
            tv_title.setText(data.data.name);
            MyLineDetailsFrg lineFrg = new MyLineDetailsFrg(data, isFrom, choice);
			// Passes true as the second argument, where the line page gets isFrom.
			FootPrintByDateFrg dateFrg = new FootPrintByDateFrg(data, true, choice);

			ArrayList<Fragment> list = new ArrayList<>();
			list.add(lineFrg);
			list.add(dateFrg);
			// Page 0 is the line details and page 1 the by-date list; onClick and setStyle rely on
			// this order.
			adapter = new LoginAdapter(getSupportFragmentManager(), list);			
			binding.viewPager.setAdapter(adapter);
			binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					setStyle(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Records an analytics event once for each created screen that received a bean.
			MobclickAgent.onEvent(getContext(), "TrackLineDetails_activity");
		}
	}


	public void doClick(View view) {
        // Returns RESULT_OK with an empty, non-null Intent, as onBackPressed and a successful
        // delete also do, so the caller always receives data that is not null.
        setResult(RESULT_OK,new Intent());
		finish();
	}

	/**
	 * 设置切换View的样式
	 */
	private void setStyle(int position) {
		// Page 0 darkens the day tab and its underline; any other page darkens the date tab and
		// its underline instead, and the other pair turns grey and white.
		if (position == 0) {
			binding.tvDay.setTextColor(getResources().getColor(R.color.color_333333));
			binding.tvDate.setTextColor(getResources().getColor(R.color.color_999999));

			binding.linePhone.setBackgroundColor(getResources().getColor(R.color.color_333333));
			binding.lineMail.setBackgroundColor(getResources().getColor(R.color.white_100));
		} else {
			binding.tvDate.setTextColor(getResources().getColor(R.color.color_333333));
			binding.tvDay.setTextColor(getResources().getColor(R.color.color_999999));

			binding.lineMail.setBackgroundColor(getResources().getColor(R.color.color_333333));
			binding.linePhone.setBackgroundColor(getResources().getColor(R.color.white_100));

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_date:
				binding.viewPager.setCurrentItem(1);
				break;
			case R.id.tv_day:
				binding.viewPager.setCurrentItem(0);
				break;
			case R.id.iv_setting:
				SaveTrackDialog dialog = SaveTrackDialog.getInstance();
				// The dialog texts are a delete notice, a confirm label and a decline label; only
				// confirmClick sends a request, and noClick does nothing.
				dialog.setData(context,getString(R.string.delete_trip_notify),getString(R.string.delete_track),getString(R.string.not), new SaveTrackDialog.CallBack() {
					@Override
					public void confirmClick() {
						Map<String, String> param = new IdentityHashMap<>();
						// The track's numeric id is sent as a string under trip_id.
						param.put("trip_id", String.valueOf(MyTrackLineDetailsAct.this.data.data.id));
						GNetFactory.getInstance().jsonPostFile(MyTrackLineDetailsAct.this.context, "http://api.travel.example/v4/new-route/del-trip", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
							@Override
							public void requestSucceed(TrackDeleteBean result) throws Exception {
								if(result != null){
									// The server's info text is shown for any non-null reply,
									// whether it succeeded or not.
									MyToast.makeText(MyTrackLineDetailsAct.this.context,result.data.info);
									// Only code 0 closes the screen with RESULT_OK; a failed
									// request or any other code leaves it open.
									if(result.code == 0){
                                        setResult(RESULT_OK,new Intent());
										finish();
									}
								}
							}

							@Override
							public void requestFailed() {

							}
						});

					}

					@Override
					public void noClick() {

					}
				});
				dialog.show(getSupportFragmentManager(),"");
				// Logged when the dialog opens, before the user confirms or declines.
				MobclickAgent.onEvent(context,"Delete_Travel_click");
				break;
			default:
				break;
		}
	}

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so that back also reports RESULT_OK with an empty
        // Intent.
        setResult(RESULT_OK,new Intent());
        finish();
    }
}
