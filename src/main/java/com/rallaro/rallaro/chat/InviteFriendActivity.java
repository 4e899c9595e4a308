/*
 * Lets the user pick phone contacts from a list fed by a cursor loader, and shows each pick as a
 * chip in a selected strip. Taps arrive as LocalContactSelectEvent on EventBus; each one toggles a
 * contact's selected flag and adds or removes its chip. The adapter keeps the set of selected
 * contacts, which decides whether the clear button shows.
 */
package com.rallaro.rallaro.chat;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.MrActivity;
import com.rallaro.rallaro.chat.adapter.ContactsAdapter;
import com.rallaro.rallaro.chat.event.LocalContactSelectEvent;
import com.rallaro.rallaro.chat.vms.LocalContactVm;
import com.rallaro.rallaro.databinding.ActivityInviteFriendBinding;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteFriendActivity extends MrActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private ActivityInviteFriendBinding binding;
    private ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_friend);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.listContacts.setLayoutManager(manager);
        adapter = new ContactsAdapter(this);
        binding.listContacts.setAdapter(adapter);

        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .size(getResources().getDimensionPixelSize(R.dimen.divider_height))
                .color(Color.rgb(236, 236, 236))
                .build();

        binding.listContacts.addItemDecoration(decoration);

        // Loader 0 runs the phone query off the main thread and hands the cursor to
        // onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);

        binding.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the chip strip and the adapter's selection together, so the two
                // stay in step.
                binding.layoutSelected.removeAllViews();
                adapter.clearAll();
                binding.btnClear.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so taps posted while the screen is stopped
        // are not handled here.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(LocalContactSelectEvent localContactSelectEvent) {
        // Acts as a toggle: a selected contact is deselected and its chip removed, and an
        // unselected one is selected and gets a chip.
        if (localContactSelectEvent.contactVm.selected.get()) {
            localContactSelectEvent.contactVm.selected.set(false);
            removeLocalContact(localContactSelectEvent.contactVm);
        }else {
            localContactSelectEvent.contactVm.selected.set(true);
            addLocalContact(localContactSelectEvent.contactVm);
        }
    }

    private void removeLocalContact(LocalContactVm localContactVm) {
        // Finds the chip by the view model stored in its tag, compared with equals. Only the first
        // match is removed and reported to the adapter.
        for (int i = 0; i < binding.layoutSelected.getChildCount(); i++) {
            View child = binding.layoutSelected.getChildAt(i);
            if (child.getTag() != null) {
                if (((LocalContactVm)child.getTag()).equals(localContactVm)) {
                    binding.layoutSelected.removeViewAt(i);
                    adapter.updateSelected(localContactVm, false);
                    break;
                }
            }
        }
        // The clear button shows only while the adapter still holds at least one selected contact.
        binding.btnClear.setVisibility(adapter.getSelectedVms().size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void addLocalContact(LocalContactVm localContactVm) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the strip to get its layout params but not attached, so it is added
        // explicitly below.
        View item_contact_selected = inflater.inflate(R.layout.item_contact_selected, binding.layoutSelected, false);
        // The tag is what removeLocalContact later matches on.
        item_contact_selected.setTag(localContactVm);
        TextView textView = (TextView) item_contact_selected.findViewById(R.id.tv_firstchar);
        textView.setText(localContactVm.firstChar.get());
        FrameLayout bg = (FrameLayout) item_contact_selected.findViewById(R.id.bg);
        // Tints the chip background with the contact's color, painted only where the background
        // itself is drawn, so its shape is kept.
        bg.getBackground().setColorFilter(localContactVm.tintColor.get(), PorterDuff.Mode.SRC_ATOP);
        binding.layoutSelected.addView(item_contact_selected);
        adapter.updateSelected(localContactVm, true);
        binding.btnClear.setVisibility(adapter.getSelectedVms().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // No projection, selection or sort order, so this queries every column of every
        // phone-number row.
        return new CursorLoader(this, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the current list in place.
        if (cursor != null) {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.changeCursor(null);//null 方法, 当要释放 Cursor 时，否则会出现内存泄漏
    }

}
