/*
 * Holds the view given at construction and builds a CreateCheckPresenter from that view and the
 * CheckApi it is handed.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.api.CheckApi;

import dagger.Module;
import dagger.Provides;

@Module
public class CreateCheckModule {

	private CreateCheckView mCreateCheckView;

	public CreateCheckModule(CreateCheckView view) {
		mCreateCheckView = view;
	}

	@Provides
	public CreateCheckView provideCreateCheckView() {
		return mCreateCheckView;
	}

	/**
	 * This method has no scope annotation, so each request creates a new presenter.
	 */
	@Provides
	public CreateCheckPresenter provideCreateCheckPresenter(CreateCheckView view, CheckApi api) {
		return new CreateCheckPresenter(view, api);
	}
}
