/*
 * Turns a JSON response body into a result wrapper whose data field takes the subclass's type
 * argument. It then calls the typed onSuccess when the result code is 0, or onFailure otherwise. A
 * subclass must fix T directly, as in new X<Foo>() {}, for data to be parsed as that type;
 * otherwise data is parsed as Object.
 */
package com.rallaro.rallaro.utils.http;

import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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
		Type superType = getClass().getGenericSuperclass();
		// Reads T from the runtime class's direct superclass, so it only resolves when that
		// superclass is this class with a concrete argument; any other case falls back to Object.
		Type dataType = superType instanceof ParameterizedType ? ((ParameterizedType) superType)
				.getActualTypeArguments()[0] : Object.class;
		SimpleResult<T> result = gson.fromJson(content,
				TypeToken.get($Gson$Types.newParameterizedTypeWithOwner(
						SimpleJSONHttpResponseListner.class, SimpleResult.class, dataType))
						.getType());
		// A non-zero code hands the whole result, with its data, to onFailure, which does nothing
		// unless overridden.
		if (result.getCode() == 0) {
			onSuccess(result, result.getData());
		} else {
			onFailure(result);
		}
	}

}
