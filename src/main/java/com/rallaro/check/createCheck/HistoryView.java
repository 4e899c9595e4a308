/*
 * A MvpLceView of History that adds two methods, each taking a History.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.domain.History;
import com.rallaro.core.mvp.lce.MvpLceView;

public interface HistoryView extends MvpLceView<History> {


    void getGroupCashNewName(History group);

    void  getNewGroupCash (History group);
}
