package com.rallaro.check.check;

import com.rallaro.check.domain.Group;
import com.rallaro.core.mvp.lce.MvpLceView;

/**
 * Load/content/error view over a group's current cash record.
 */
public interface GroupInfoView extends MvpLceView<Group> {
}
