package com.rallaro.rallaro.utils.http;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Parses a string response body as JSON into a Result carrying a typed data field, then routes to
 * onSuccess when the code is 0 and to onFailure otherwise.
 */
public abstract class SimpleJSONHttpResponseListner<T> extends
		AbStringHttpResponseListener {
	public abstract void onSuccess(Result result, T data);

	public void onFailure(Result result) {

	}

	class SimpleResult<Y> extends Result {
		private Y data;

		public Y getData() {
			return data;
		}

		public void setData(Y data) {
			this.data = data;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int statusCode, String content, String httpTag) {
		Gson gson = new Gson();
		SimpleResult<T> result = gson.fromJson(content,
				new TypeToken<SimpleResult<T>>() {
				}.getType());
		// A code of 0 is the only value treated as success; any other code goes to onFailure,
		// which does nothing unless overridden.
		if (result.getCode() == 0) {
			onSuccess(result, result.getData());
		} else {
			onFailure(result);
		}
	}

}
