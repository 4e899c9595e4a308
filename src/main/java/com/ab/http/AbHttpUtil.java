package com.ab.http;

import android.content.Context;

/**
 * 单例，封装AbHttpClient的get/post请求
 */
public class AbHttpUtil {
	/**
	 * Lazily created, unsynchronized singleton; the Context passed on the first getInstance call
	 * is the one kept for the life of the process.
	 */
	private static AbHttpUtil mAbHttpUtil = null;
	private AbHttpClient client = null;
	/**
	 * Built alongside the real client but no method here routes through it.
	 */
	private AbMockHttpClient mockclient = null;
	/**
	 * Default tag passed on get calls that take no tag; post calls pass none at all.
	 */
	private final String HTTP_TAG = "httptag";
	private Context mContext = null;
	private AbHttpUtil(Context context){
		this.mContext = context;
		client = new AbHttpClient(mContext);
		mockclient = new AbMockHttpClient(mContext);
	}
	/**
	 * 功能描述：获取实例
	 * @return AbHttpUtil 返回类型
	 */
	public static AbHttpUtil getInstance(Context context){
		// Later calls ignore their context argument once an instance exists, and two threads
		// racing here can each build one.
		if(mAbHttpUtil == null){
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}
	/**
	 * 功能描述：以get方式下载数据. 
	 * @param url String 请求的url
	 * @param responseListener  Listener 回调
	 * @return void 返回类型 
	 */
	public void get(String url,AbHttpResponseListener responseListener) {
		client.get(url, responseListener, HTTP_TAG);
	}

	/**
	 * Same as get(url, listener) but lets the caller choose the tag handed back to the listener.
	 */
	public void get(String url,AbHttpResponseListener responseListener, String httpTag) {
		client.get(url, responseListener, httpTag);
	}
	
	/**
	 * 功能描述：以get方式下载数据.
	 * @param url String 请求的url
	 * @param params RequestParams 请求参数
	 * @param responseListener  AbStringHttpResponseListener 回调
	 * @return void 返回类型 
	 */
	public void get(String url, AbRequestParams params,AbHttpResponseListener responseListener) {
		client.get(url, params,responseListener, HTTP_TAG);
	}
	/**
	 * 功能描述：以get方式下载数据.
	 * @param url url
	 * @param responseListener AbBinaryHttpResponseListener 回调
	 * @return void 返回类型 
	 */
	public void get(String url, AbBinaryHttpResponseListener responseListener) {
		client.get(url, responseListener, HTTP_TAG);
	}
	
	/**
	 * 功能描述：在后台用get方式下载文件.
	 * @param url String
	 * @param params RequestParams 文件的url
	 * @param responseListener AbFileHttpResponseListener 回调
	 * @return void 返回类型 
	 */
	public void get(String url,AbRequestParams params, AbFileHttpResponseListener responseListener) {
		client.get(url, params,responseListener, HTTP_TAG);
	}
	
	/**
	 * 功能描述：用POST在后台发送数据.
	 * @param url String
	 * @param responseListener AbStringHttpResponseListener
	 * @return void 返回类型 
	 */
	public void post(String url, AbHttpResponseListener responseListener) {
		// Post overloads forward no tag, so tag-dependent listeners receive whatever the client
		// supplies by default.
		client.post(url, responseListener);
	}
	
	/**
	 * 功能描述：POST方式下载数据. 
	 * @param url 上传的url
	 * @param params 上传的参数
	 * @param responseListener AbStringHttpResponseListener
	 * @return void 返回类型 
	 */
	public void post(String url, AbRequestParams params,AbHttpResponseListener responseListener) {
		client.post(url,  params,responseListener);
	}
	
	/**
	 * 功能描述：POST方式下载数据. 
	 * @param url 上传的url
	 * @param params 上传的参数
	 * @param responseListener AbFileHttpResponseListener
	 * @return void 返回类型 
	 */
	public void post(String url, AbRequestParams params,AbFileHttpResponseListener responseListener) {
		client.post(url, params, responseListener);
	}
	/**
	 * 功能描述：延迟时间（请求时间）
	 * @param value int
	 * @return void 返回类型 
	 */
	public void setTimeout(int value){
		// Applies to every later request, since the client is shared by all callers of the
		// singleton.
		client.setTimeout(value);
	}
	
	public void setDebug(boolean debug){
		client.setDebug(debug);
	}
	
}
