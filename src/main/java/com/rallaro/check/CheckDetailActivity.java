/*
 * Shows a single bill fetched by its id and lets the user edit it. onCreate asks the presenter for
 * the bill with the stored token and the id from the intent, and the answer arrives in setData,
 * which rebuilds the bill row, the payer, the remark and the share rows. The edit button starts
 * CreateCheckActivity with a copy of this screen's intent. A RESULT_OK from that screen both
 * reloads the bill and sets this screen's own result to OK.
 */
package com.rallaro.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.check.createCheck.CheckComponentHelper;
import com.rallaro.check.createCheck.CreateCheckActivity;
import com.rallaro.check.createCheck.DaggerDetailsComponent;
import com.rallaro.check.createCheck.DetailsModule;
import com.rallaro.check.createCheck.DetailsPresenter;
import com.rallaro.check.createCheck.DetailsView;
import com.rallaro.check.domain.Details;
import com.rallaro.check.interf.Constant;
import com.rallaro.check.model.Propration;
import com.rallaro.check.utils.CostType;
import com.rallaro.check.utils.SPUtil;
import com.rallaro.check.views.CheckItemTimeView;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * One bill, given as "group_cash_list_id": what it was, who paid it, and each partner's share.
 * Its button opens the bill in CreateCheckActivity to change it.
 */
public class CheckDetailActivity extends MvpLceActivity<View, Details, DetailsView, DetailsPresenter>
        implements DetailsView {

    @Inject
    protected DetailsPresenter mDetailsPresenter;
    @Inject
    protected Picasso mPicasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        loadData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted because this screen starts only one screen for a result.
        // Passing RESULT_OK up lets the screen that opened this one reload its list as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadData(false);
        }
    }

    @Override
    protected void injectDependencies() {
        // Builds this screen's component on the shared CheckComponent and fills both @Inject
        // fields; it must run before createPresenter, which only returns the field.
        DaggerDetailsComponent.builder()
                .checkComponent(CheckComponentHelper.getInstance(getApplication()).getComponent())
                .detailsModule(new DetailsModule(getMvpView())).build().inject(this);
    }

    @NonNull
    @Override
    public DetailsPresenter createPresenter() {
        return mDetailsPresenter;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The id is read as an int and sent as text, so 42 becomes "42"; without the extra, the
        // default 0 is sent.
        mDetailsPresenter.getDetails(SPUtil.readToken(this),
                "" + getIntent().getIntExtra(Constant.GROUP_CASH_LIST_ID, 0));
    }

    @Override
    public void setData(final Details details) {
        // The listener is set again on every load, so the edit screen always receives the latest
        // details.
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying this intent forwards its extras: the group info and group id that
                // CreateCheckActivity reads in onCreate, and the bill id it uses for the update
                // call.
                Intent intent = new Intent(getIntent()).setClass(CheckDetailActivity.this, CreateCheckActivity.class);
                intent.putExtra(Constant.IS_UPDATE, true);
                intent.putExtra("details", details);
                startActivityForResult(intent, 1);
            }
        });
        CheckItemTimeView bill = new CheckItemTimeView(this);
        bill.setCheckItemImage(CostType.getIconByType(details.getType()));
        bill.setCheckItemDate(details.getStime());
        bill.setCheckItemContent(CostType.getNameByType(details.getType()));
        // Two decimals, then the currency: a cost of 12.5 shows as "12.50" followed by the
        // currency text.
        bill.setCheckItemCost(String.format("%.2f %s", details.getGroupcost(), details.getCurrency()));
        LinearLayout billBoard = (LinearLayout) findViewById(R.id.ll_bill);
        // Clearing first keeps a reload from stacking a second bill row; the share list is cleared
        // the same way below.
        billBoard.removeAllViews();
        billBoard.addView(bill);
        ((TextView) findViewById(R.id.tv_payer)).setText(getString(R.string.check_paid_by, details.getUname()));
        ((TextView) findViewById(R.id.tv_remark)).setText(details.getRemark());
        LinearLayout shares = (LinearLayout) findViewById(R.id.ll_shares);
        shares.removeAllViews();
        for (Propration share : details.getShares()) {
            TextView row = new TextView(this);
            row.setText(getString(R.string.check_share, share.getUname(), share.getCost()));
            shares.addView(row);
        }
    }
}
