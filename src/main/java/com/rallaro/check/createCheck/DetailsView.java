/*
 * A MvpLceView specialised to Details, adding no methods of its own.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.domain.Details;
import com.rallaro.core.mvp.lce.MvpLceView;

public interface DetailsView extends MvpLceView<Details> {
}
