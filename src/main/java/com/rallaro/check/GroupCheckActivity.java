/*
 * Shows one cash record of a travel group and links to the screens that change it. loadData sends
 * the token, the member ids, the group id and the current record id to the presenter. The answer
 * arrives in setData, which stores the group, keeps the record id the server returned and rebuilds
 * the balance and bill rows. Every screen started from here returns through onActivityResult,
 * where RESULT_OK triggers a reload; when the record chooser answers, the record id is switched
 * first.
 */
package com.rallaro.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.check.check.GroupCheckPresenter;
import com.rallaro.check.check.GroupInfoView;
import com.rallaro.check.createCheck.CheckComponentHelper;
import com.rallaro.check.createCheck.CreateCheckActivity;
import com.rallaro.check.createCheck.DaggerGroupCheckComponent;
import com.rallaro.check.createCheck.GroupCheckModule;
import com.rallaro.check.domain.Group;
import com.rallaro.check.interf.Constant;
import com.rallaro.check.model.GroupCashList;
import com.rallaro.check.model.Propration;
import com.rallaro.check.utils.CostType;
import com.rallaro.check.utils.SPUtil;
import com.rallaro.check.views.CheckItemTimeView;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * A travel group's bills, entered from the group chat's members screen with the members' "ids"
 * and the "group_id": the cash record's total, each member's balance and the bills. The record's
 * name opens the list of records, a bill its details, the button a new bill.
 */
public class GroupCheckActivity extends MvpLceActivity<View, Group, GroupInfoView, GroupCheckPresenter>
        implements GroupInfoView {

    /**
     * Request code for the record chooser, whose result may carry a different record id.
     */
    private static final int REQUEST_CASH = 1;
    /**
     * Shared by the new-bill and bill-detail screens, since both need only a reload on success.
     */
    private static final int REQUEST_CREATE = 2;

    @Inject
    protected GroupCheckPresenter mGroupCheckPresenter;
    @Inject
    protected Picasso mPicasso;

    private String ids;
    private String groupId;
    /**
     * Stays 0 until the first answer, so the first request sends "0"; after that, the server's
     * record id is used.
     */
    private int groupCashId;
    /**
     * Null until the first load succeeds; both buttons return early while it is null, because they
     * pass its data on.
     */
    private Group mGroup;

    private TextView cashName;
    private TextView allCost;
    private TextView aveCost;
    private LinearLayout balances;
    private LinearLayout bills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_check);
        ids = getIntent().getStringExtra("ids");
        groupId = getIntent().getStringExtra(Constant.GROUP_ID);
        cashName = (TextView) findViewById(R.id.tv_cash_name);
        allCost = (TextView) findViewById(R.id.tv_all_cost);
        aveCost = (TextView) findViewById(R.id.tv_ave_cost);
        balances = (LinearLayout) findViewById(R.id.ll_balances);
        bills = (LinearLayout) findViewById(R.id.ll_bills);
        cashName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroup == null) {
                    return;
                }
                Intent intent = new Intent(GroupCheckActivity.this, ChooseCheckDateActivity.class);
                intent.putExtra(Constant.GROUP_CASH_ID, groupCashId);
                intent.putExtra(Constant.GROUP_ID, groupId);
                // The member count goes along as GROUP_NUMBER, the same figure CreateCheckActivity
                // sends as group_number.
                intent.putExtra(Constant.GROUP_NUMBER, mGroup.getMembersList().size());
                startActivityForResult(intent, REQUEST_CASH);
            }
        });
        findViewById(R.id.btn_new_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGroup == null) {
                    return;
                }
                Intent intent = new Intent(GroupCheckActivity.this, CreateCheckActivity.class);
                // CreateCheckActivity reads this group in onCreate and cannot open without it.
                intent.putExtra(Constant.GROUP_INFO, mGroup);
                intent.putExtra(Constant.GROUP_ID, groupId);
                startActivityForResult(intent, REQUEST_CREATE);
            }
        });
        loadData(false);
    }

    @Override
    protected void injectDependencies() {
        DaggerGroupCheckComponent.builder()
                .checkComponent(CheckComponentHelper.getInstance(getApplication()).getComponent())
                .groupCheckModule(new GroupCheckModule(getMvpView())).build().inject(this);
    }

    @NonNull
    @Override
    public GroupCheckPresenter createPresenter() {
        return mGroupCheckPresenter;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        mGroupCheckPresenter.getGroupInfo(SPUtil.readToken(this), ids, groupId, groupCashId);
    }

    @Override
    public void setData(Group group) {
        mGroup = group;
        // Keeping the server's record id means that later reloads and the chooser start from the
        // record shown.
        groupCashId = group.getCash().getId();
        cashName.setText(group.getCash().getCashname());
        allCost.setText(getString(R.string.check_all_cost, group.getAll_cost()));
        aveCost.setText(getString(R.string.check_ave_cost, group.getAve_cost()));
        // Both lists are cleared before refilling, so a reload replaces rows instead of adding to
        // them.
        balances.removeAllViews();
        for (Propration p : group.getProprations()) {
            TextView row = new TextView(this);
            // One line per member: the name, then paid, owed and balance, in the order the string
            // resource expects.
            row.setText(getString(R.string.check_balance, p.getUname(), p.getPay(), p.getCost(), p.getBalance()));
            balances.addView(row);
        }
        bills.removeAllViews();
        for (final GroupCashList bill : group.getCashLists()) {
            CheckItemTimeView row = new CheckItemTimeView(this);
            row.setCheckItemImage(CostType.getIconByType(bill.getType()));
            row.setCheckItemDate(bill.getL_stime());
            row.setCheckItemContent(CostType.getNameByType(bill.getType()));
            row.setCheckItemCost(String.format("%.2f %s", bill.getGroupcost(), bill.getCurrency()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupCheckActivity.this, CheckDetailActivity.class);
                    // The group info and id go along because the detail screen's edit button
                    // forwards this intent's extras to CreateCheckActivity.
                    intent.putExtra(Constant.GROUP_CASH_LIST_ID, bill.getL_id());
                    intent.putExtra(Constant.GROUP_INFO, mGroup);
                    intent.putExtra(Constant.GROUP_ID, groupId);
                    // REQUEST_CREATE is reused because an edited bill also just needs a reload;
                    // the detail screen returns RESULT_OK after an edit.
                    startActivityForResult(intent, REQUEST_CREATE);
                }
            });
            bills.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CASH) {
            // The chooser's id replaces the current one; if it sent none, the current id is kept.
            groupCashId = data.getIntExtra(Constant.GROUP_CASH_ID, groupCashId);
        }
        // Every successful result reloads, so new bills, edited bills and switched records all
        // show.
        loadData(false);
    }
}
