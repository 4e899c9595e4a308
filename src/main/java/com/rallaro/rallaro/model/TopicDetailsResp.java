/*
 * Adds a TopicDetails payload, kept in data, to what it inherits from Result.
 */
package com.rallaro.rallaro.model;

import com.rallaro.rallaro.utils.http.Result;

public class TopicDetailsResp extends Result {
	private TopicDetails data;

	public TopicDetails getData() {
		return data;
	}

	public void setData(TopicDetails data) {
		this.data = data;
	}

}
