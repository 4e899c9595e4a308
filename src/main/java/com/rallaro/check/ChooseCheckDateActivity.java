/*
 * Shows a group's cash histories in a list and lets the user pick one, rename one or create a new
 * one, with the currently chosen entry marked by a check icon. onCreate reads the group from the
 * launching intent, builds the list and asks the injected presenter for the history. Results come
 * back through the HistoryView callbacks, which fill or refresh the inner adapter. A tap returns
 * the chosen id and name to the caller and closes the screen. Rename and create both go through
 * one shared input dialog, and a successful reply clears the list and reloads it.
 */
package com.rallaro.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallaro.check.createCheck.CheckComponent;
import com.rallaro.check.createCheck.CheckComponentHelper;
import com.rallaro.check.createCheck.DaggerHistoryComponent;
import com.rallaro.check.createCheck.HistoryModule;
import com.rallaro.check.createCheck.HistoryPresenter;
import com.rallaro.check.createCheck.HistoryView;
import com.rallaro.check.domain.History;
import com.rallaro.check.model.AccountHistory;
import com.rallaro.check.utils.SPUtil;
import com.rallaro.core.mvp.lce.MvpLceActivity;
import com.rallaro.core.widget.InputUpdateDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseCheckDateActivity extends MvpLceActivity<View, History, HistoryView, HistoryPresenter> implements HistoryView {


    protected ListView groupCashHistoryListView;
    protected RelativeLayout huntLayout;
    private HistoryAdapter mAdapter;
    @Inject
    protected HistoryPresenter mHistoryPresenter;
    @Inject
    protected Picasso mPicasso;

    /**
     * Id of the entry drawn as selected. It starts from the "group_cash_id" extra (0 when absent)
     * and moves to a newly created entry on success.
     */
    int groupCashId = 0;
    String groupId = "";
    int group_number = 0;
    /**
     * Shared by the rename and create dialogs. The confirm listeners read this field rather than a
     * local because each listener is built before the constructor returns and the reference is
     * assigned.
     */
    private InputUpdateDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_check_date);

        groupCashId = getIntent().getIntExtra("group_cash_id", 0);
        groupId = getIntent().getStringExtra("group_id");
        group_number = getIntent().getIntExtra("group_number", 0);
        // initView must run before getHistory so the adapter exists when the history arrives
        // through setData.
        initView();
        mHistoryPresenter.getHistory(SPUtil.readToken(this), groupId);
    }

    @Override
    protected void injectDependencies() {
        CheckComponent appComponent = CheckComponentHelper.getInstance(getApplication()).getComponent();
        // Builds a per-screen component on top of the shared check component, passing this
        // activity's view to the module; inject then fills mHistoryPresenter and mPicasso.
        DaggerHistoryComponent.builder().checkComponent(appComponent).historyModule(new HistoryModule(getMvpView())).build().inject(this);
    }

    private void initView() {
        mAdapter = new HistoryAdapter(this);
        groupCashHistoryListView = (ListView) findViewById(R.id.lv_groupcash_history);
        huntLayout = (RelativeLayout) findViewById(R.id.btn_hunt);
        groupCashHistoryListView.setAdapter(mAdapter);
        groupCashHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The picked entry goes back to the caller as RESULT_OK with its id and name, then
                // the screen closes.
                Intent intent = new Intent();
                intent.putExtra("group_cash_id", mAdapter.getGroupCashId(position));
                intent.putExtra("group_cash_name", mAdapter.getGroupCashName(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        groupCashHistoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, final int position, long id) {
                dialog = new InputUpdateDialog(ChooseCheckDateActivity.this, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The position is captured as final so the rename targets the row that was
                        // long-pressed; the id becomes a string through concatenation with "".
                        mHistoryPresenter.getGroupcashNewName(SPUtil.readToken(ChooseCheckDateActivity.this), dialog.getEditString(), "" + mAdapter.getGroupCashId(position));
                        dialog.dismiss();
                    }
                });
                dialog.setTitleName(getResources().getString(R.string.update_group_check_name));//titleString
                dialog.setEdithint(getResources().getString(R.string.hint_update_group_check_name));//editHintString

                // Returning true consumes the long press, so the row's normal click, which would
                // return a result and finish, does not also fire.
                return true;
            }
        });
        huntLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog = new InputUpdateDialog(ChooseCheckDateActivity.this, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Creates a new entry for this group with the typed name; the group id and
                        // number are sent as strings.
                        mHistoryPresenter.getNewGroupcash(SPUtil.readToken(ChooseCheckDateActivity.this), "" + groupId, "" + group_number, dialog.getEditString());

                        dialog.dismiss();
                    }
                });
                dialog.setTitleName(getResources().getString(R.string.create_group_check_name));//titleString
                dialog.setEdithint(getResources().getString(R.string.hint_create_group_check_name));//editHintString
            }
        });
    }
    @NonNull
    @Override
    public HistoryPresenter createPresenter() {
        // Returns the injected field, so it relies on injectDependencies having run first; before
        // that the field is null.
        return mHistoryPresenter;
    }

    @Override
    public void setData(History data) {
        // Replaces the adapter's list with the received one rather than appending to it.
        mAdapter.addHistory(data.getHistories());
    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void getNewGroupCash(History history) {
        // Only a success code of 1 counts; any other value shows the failure toast.
        switch (history.getSuccess()) {
            case 1:
                // Marks the new entry as selected so the reloaded list shows its check icon.
                groupCashId = history.getGroupcashid();
                // Clearing first empties the list at once, so no rows are shown until the reload
                // fills them again.
                mAdapter.clear();
                mHistoryPresenter.getHistory(SPUtil.readToken(this), "" + groupId);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_success), Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_failed), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void getGroupCashNewName(History history) {
        switch (history.getSuccess()) {
            case 1:
                mAdapter.clear();
                mHistoryPresenter.getHistory(SPUtil.readToken(this), "" + groupId);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_success), Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_failed), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Holds the rows for the list. getGroupCashId and getGroupCashName index the same list as
     * getView, so positions from the ListView map straight to entries.
     */
    private class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AccountHistory> list;

        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            list = new ArrayList<>();
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        public String getGroupCashName(int position) {
            return list.get(position).getCashname();
        }

        public void addHistory(List<AccountHistory> list) {
            // Keeps a reference to the given list, so a later clear empties that same list.
            this.list = list;
            notifyDataSetChanged();
        }

        public int getGroupCashId(int position) {
            return list.get(position).getId();
        }

        @Override
        public int getCount() {
            return list.size() != 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; onItemClick uses the adapter getters rather than this
            // id.
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when no recycled view is given. A recycled row reuses the
            // ViewHolder stored as its tag, which skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_history, null);
                holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
                holder.groupCashName = (TextView) convertView.findViewById(R.id.txt_groupcash_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AccountHistory item = list.get(position);
            // Compared against the activity's groupCashId on every bind, so a change to that field
            // shows after the next notifyDataSetChanged.
            if (item.getId() == groupCashId) {
                holder.img_select.setImageResource(R.drawable.ic_check_checked);
            } else {
                holder.img_select.setImageResource(R.drawable.ic_check_uncheck);
            }

            holder.groupCashName.setText(item.getCashname());

            return convertView;
        }

        class ViewHolder {
            ImageView img_select;
            TextView groupCashName;
        }
    }
}
