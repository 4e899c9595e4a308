/*
 * Form for creating or updating one bill. onCreate reads the group and group id from the intent,
 * builds the eleven kind buttons, wires the partner and record pickers and, in update mode, fills
 * the form from the passed details. save checks the amount and the partners, packs a Create and
 * calls the presenter's create or update. The reply comes back in setData, which finishes with
 * RESULT_OK on success so that the calling screen reloads. Picker results arrive in
 * onActivityResult and change partnerIds or groupCashId, which save reads.
 */
package com.rallaro.check.createCheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.check.ChooseCheckDateActivity;
import com.rallaro.check.ChoosePartnerActivity;
import com.rallaro.check.R;
import com.rallaro.check.domain.Create;
import com.rallaro.check.domain.Details;
import com.rallaro.check.domain.Group;
import com.rallaro.check.interf.Constant;
import com.rallaro.check.model.Propration;
import com.rallaro.check.utils.CostType;
import com.rallaro.check.utils.SPUtil;
import com.rallaro.check.views.CheckItemImageView;
import com.rallaro.core.mvp.lce.MvpLceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * A new bill of the group given as "groupinfo": its amount and kind, the cash record it goes in,
 * the partners who share it, the date and a remark. The current user paid it. With "isupdate", the
 * bill "group_cash_list_id" given with its "details" is changed instead.
 */
public class CreateCheckActivity extends MvpLceActivity<View, Create, CreateCheckView, CreateCheckPresenter>
        implements CreateCheckView {

    /**
     * Request codes for the two pickers, told apart in onActivityResult.
     */
    private static final int REQUEST_PARTNER = 1;
    private static final int REQUEST_CASH = 2;

    @Inject
    CreateCheckPresenter mCreateCheckPresenter;

    private Group mGroup;
    private String groupId;
    private int groupCashId;
    /**
     * Kind of bill, from 1 to 11 as the buttons set it; it stays 1 until the user picks another
     * kind or an update loads one.
     */
    private int type = 1;
    /**
     * Comma-joined ids of the partners; it is null until chosen or loaded, and save refuses to
     * proceed while it is null or empty.
     */
    private String partnerIds;
    /**
     * Replaced by createImage; a save before that sends this initial value.
     */
    private String invoice = "";
    /**
     * One Date taken when the screen opens; the shown date and the stime and stimestamp that save
     * sends all come from it, so they agree.
     */
    private final Date date = new Date();

    private EditText cost;
    private EditText remark;
    private TextView typeName;
    private TextView partners;
    private TextView cashName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_check);
        // GROUP_INFO must be present, because the next lines read its record without a null check.
        mGroup = (Group) getIntent().getSerializableExtra(Constant.GROUP_INFO);
        groupId = getIntent().getStringExtra(Constant.GROUP_ID);
        groupCashId = mGroup.getCash().getId();
        cost = (EditText) findViewById(R.id.et_cost);
        remark = (EditText) findViewById(R.id.et_remark);
        typeName = (TextView) findViewById(R.id.tv_type);
        partners = (TextView) findViewById(R.id.tv_partner);
        cashName = (TextView) findViewById(R.id.tv_cash_name);
        cashName.setText(mGroup.getCash().getCashname());
        typeName.setText(CostType.getNameByType(type));
        ((TextView) findViewById(R.id.tv_date)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        LinearLayout types = (LinearLayout) findViewById(R.id.ll_types);
        // Builds one button per kind from 1 to 11; itemType copies i because the listener needs a
        // final value.
        for (int i = 1; i <= 11; i++) {
            final CheckItemImageView item = new CheckItemImageView(this, i);
            final int itemType = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = itemType;
                    typeName.setText(item.getCheckItemName());
                }
            });
            types.addView(item);
        }
        partners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCheckActivity.this, ChoosePartnerActivity.class);
                intent.putExtra("group", mGroup);
                startActivityForResult(intent, REQUEST_PARTNER);
            }
        });
        cashName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCheckActivity.this, ChooseCheckDateActivity.class);
                intent.putExtra(Constant.GROUP_CASH_ID, groupCashId);
                intent.putExtra(Constant.GROUP_ID, groupId);
                intent.putExtra(Constant.GROUP_NUMBER, mGroup.getMembersList().size());
                startActivityForResult(intent, REQUEST_CASH);
            }
        });
        // In update mode the form starts from the bill's details; the bill id that save uses stays
        // in the intent.
        if (getIntent().getBooleanExtra(Constant.IS_UPDATE, false)) {
            Details details = (Details) getIntent().getSerializableExtra("details");
            cost.setText(String.valueOf(details.getGroupcost()));
            remark.setText(details.getRemark());
            type = details.getType();
            typeName.setText(CostType.getNameByType(type));
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (Propration share : details.getShares()) {
                // The separator is added only after the first entry, so shares of users 3 and 7
                // give "3,7".
                ids.append(ids.length() == 0 ? "" : ",").append(share.getUserId());
                names.append(names.length() == 0 ? "" : ",").append(share.getUname());
            }
            partnerIds = ids.toString();
            partners.setText(names);
        }
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        float amount;
        try {
            // Blank or non-numeric text, including an empty field, throws here and shows the
            // no-cost message instead of saving.
            amount = Float.parseFloat(cost.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.check_no_cost, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(partnerIds)) {
            Toast.makeText(this, R.string.check_no_partner, Toast.LENGTH_SHORT).show();
            return;
        }
        Create create = new Create();
        create.setGroupcost(amount);
        create.setUser_id(partnerIds);
        // The partner count comes from the ids, so "3,7,9" gives 3.
        create.setNumber(partnerIds.split(",").length);
        create.setType(type);
        create.setCurrency(getString(R.string.check_currency));
        create.setStime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
        // Seconds since the epoch: 12345678 ms becomes "12345" after integer division.
        create.setStimestamp("" + date.getTime() / 1000);
        create.setInvoice(invoice);
        create.setRemark(remark.getText().toString());
        create.setGroupId(groupId);
        if (getIntent().getBooleanExtra(Constant.IS_UPDATE, false)) {
            // The bill id is read as an int and sent as text, with 0 if it is missing; the group
            // id and cost travel inside create.
            mCreateCheckPresenter.getUpdate("" + getIntent().getIntExtra(Constant.GROUP_CASH_LIST_ID, 0),
                    SPUtil.readToken(this), "" + groupCashId, create);
            return;
        }
        // Only a new bill sends the group's member count.
        mCreateCheckPresenter.createGroupCheck(SPUtil.readToken(this), "" + groupCashId, groupId, create,
                "" + mGroup.getMembersList().size());
    }

    @Override
    protected void injectDependencies() {
        DaggerCreateCheckComponent.builder()
                .checkComponent(CheckComponentHelper.getInstance(getApplication()).getComponent())
                .createCheckModule(new CreateCheckModule(getMvpView())).build().inject(this);
    }

    @NonNull
    @Override
    public CreateCheckPresenter createPresenter() {
        return mCreateCheckPresenter;
    }

    /**
     * There is nothing to fetch; the form works from the intent's extras and the pickers.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    public void setData(Create create) {
        // On success, RESULT_OK tells the caller to reload; on failure the form stays open for
        // another try.
        if (create.getSuccess() == 1) {
            Toast.makeText(this, R.string.create_success, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.create_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void createImage(Create create) {
        invoice = create.getImgURL();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returned no intent, leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PARTNER) {
            partnerIds = data.getStringExtra("ids");
            // An empty selection shows the prompt text instead of names.
            partners.setText(TextUtils.isEmpty(partnerIds) ? getString(R.string.check_choose_partner)
                    : data.getStringExtra("names"));
        } else if (requestCode == REQUEST_CASH) {
            // The current record id is kept if the chooser sent none.
            groupCashId = data.getIntExtra(Constant.GROUP_CASH_ID, groupCashId);
            cashName.setText(data.getStringExtra(Constant.GROUP_CASH_NAME));
        }
    }
}
