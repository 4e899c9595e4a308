/*
 * Loading, content and error view for Create data, plus a callback for image-upload results.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.domain.Create;
import com.rallaro.core.mvp.lce.MvpLceView;

public interface CreateCheckView extends MvpLceView<Create> {
    void createImage(Create create);
}
