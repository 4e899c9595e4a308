/*
 * Lets the user pick members of a group and returns their ids and names to the caller. It injects
 * Picasso by hand, reads the group from the "group" extra and places a multi-select header view in
 * the layout. That view reports each selection change through a listener, and the OK menu action
 * sends the last reported values back with RESULT_OK.
 */
package com.rallaro.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.rallaro.check.createCheck.CheckComponentHelper;
import com.rallaro.check.domain.Group;
import com.rallaro.check.model.Members;
import com.rallaro.check.viewview.MiltiSelectedHeaderView;
import com.rallaro.core.base.CoreActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import dagger.internal.MembersInjectors;

import javax.inject.Inject;

public class ChoosePartnerActivity extends CoreActivity {

    protected LinearLayout headerBoard;
    @Inject
    protected Picasso mPicasso;
    private List<Members> list;
    private String targetIds;
    private String targetNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs with no supertype step, and the component's providePicasso method
        // reference serves as the Provider. It must come before init, which hands mPicasso to the
        // header view.
        ChoosePartnerActivity_MembersInjector.create(MembersInjectors.<CoreActivity>noOp(),
                CheckComponentHelper.getInstance(getApplication()).getComponent()::providePicasso).injectMembers(this);
        setContentView(R.layout.activity_choose_partner);
        fillViews();
        setTitle(getResources().getString(R.string.txt_choose_coster));
        init();
    }

    private void fillViews() {
        headerBoard = (LinearLayout) findViewById(R.id.check_partner);
    }

    private void init() {
        Group mGroup = (Group) this.getIntent().getSerializableExtra("group");

        list = mGroup.getMembersList();
            if (list != null) {
                // Drops the first member when its id is null or empty; the isEmpty check keeps
                // get(0) from failing on an empty list.
                if (!list.isEmpty() && TextUtils.isEmpty(list.get(0).getId())) {
                    list.remove(0);
                }
                MiltiSelectedHeaderView headerView = new MiltiSelectedHeaderView(this,list,mPicasso, new MiltiSelectedHeaderView.IDsListener() {
                    @Override
                    public void getIds(String selectedIds, String selectedNames) {
                        // Each callback overwrites the stored strings, so only the latest
                        // selection is returned.
                        targetIds = selectedIds;
                        targetNames = selectedNames;
                    }
                });
                headerBoard.addView(headerView);
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.action_ok) {
            Intent intent = new Intent();
            // If no selection callback has fired yet, both extras are null.
            intent.putExtra("ids", targetIds);
            intent.putExtra("names", targetNames);
            setResult(RESULT_OK, intent);
            finish();
            return result;
        }

        return super.onOptionsItemSelected(item);
    }
}
