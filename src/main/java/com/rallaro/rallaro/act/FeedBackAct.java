/*
 * Collects written feedback with an optional picture and posts it to the server. The picture comes
 * from PhotoAlbumAct: onActivityResult keeps its path in the path field and previews it, and the
 * submit branch of doClick later reads that field to attach the file. A success response closes
 * the screen, and a server error code shows the returned message.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileToBase64;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

public class FeedBackAct extends BaseActivity{

	private LinearLayout ll_titlebar;
	private TextView tv_title;
	private EditText et_question;
	private ImageView iv_pic;
	private ImageView iv_photo;
	/**
	 * Local file path returned by the picker; null until a picture is chosen, and submit attaches
	 * the file only when it is set.
	 */
	private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		StatuesBarUtil.setStatuesBar(this);
		ll_titlebar=(LinearLayout)findViewById(R.id.ll_titlebar);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.feedback));
		et_question=(EditText)findViewById(R.id.et_question);
		iv_pic=(ImageView) findViewById(R.id.iv_pic);
		iv_photo=(ImageView)findViewById(R.id.iv_photo);

	}
	public void doClick(View view){
		switch (view.getId()) {
			case R.id.btn_submit:
				String que=et_question.getText().toString();
				// IdentityHashMap compares keys by reference; each key below is put once, so the
				// map holds one entry per field.
				Map<String,String> params=new IdentityHashMap<>();
				if(TextUtils.isEmpty(que)){
					MyToast.makeText(context,"请填写您的宝贵意见");
				}else {
					if(!TextUtils.isEmpty(path))
					params.put("file", FileToBase64.fileToStream(new File(path)));
					params.put("content",que);
					// On code 0 the activity finishes and then shows the success toast; any other
					// code shows result.msg, and a null result or a failed request shows nothing.
					GNetFactory.getInstance().jsonPostFile(context, "http://a.appserver.example/feedback/create", params, BaseResult.class, new BaseRequest<BaseResult>() {
						@Override
						public void requestSucceed(BaseResult result) throws Exception {
							if(result!=null){
								if(result.code==0){
									finish();
									MyToast.makeText(context,getString(R.string.feedback_up));
								}else {
									MyToast.makeText(context,result.msg);
								}
							}
						}

						@Override
						public void requestFailed() {

						}
					});
					// The analytics event is logged as soon as jsonPostFile returns, outside the
					// callbacks, so it does not depend on the server's answer.
					MobclickAgent.onEvent(context,"FeedBack_upload");
				}
				break;
			case R.id.iv_pic:
				Intent intent=new Intent(context,PhotoAlbumAct.class);
				startActivityForResult(intent,102);
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null Intent and request code 102, the code used when launching PhotoAlbumAct,
		// are checked; a later pick replaces the earlier path.
		if(data!=null){
			if(requestCode==102){
				path=data.getStringExtra("path");
				String url="file://"+path;
				ImageLoader.getInstance().displayImage(url, iv_photo);
			}
		}
	}
}
