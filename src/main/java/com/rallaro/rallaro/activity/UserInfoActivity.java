/*
 * Takes the name and avatar from the stored User and shows two PagerFragment pages, filled by one
 * "topic/mine" request whose reply is an array of two topic arrays. Edit opens PersonalActivity
 * for a result. A successful result is rebroadcast as NAME_CHANGED, and the NameChangeReceiver
 * registered in onCreate writes it into the name view. The receiver is unregistered in onDestroy.
 * getRootView lets the pages reach the pull-to-zoom scroll view.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.JsonObjectHttpResponseListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallaro.BaseActivity;
import com.rallaro.core.config.RallaRoProtocol;
import com.rallaro.core.user.User;
import com.rallaro.core.util.SharedPreferencesUtil;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.TopicInUserAdapter;
import com.rallaro.rallaro.adapter.TopicInUserCollectAdapter;
import com.rallaro.rallaro.model.TopicDetails;
import com.rallaro.rallaro.receiver.NameChangeReceiver;
import com.rallaro.rallaro.utils.ImageLoaderHelper;
import com.rallaro.rallaro.view.z.PagerFragment;
import com.rallaro.rallaro.view.z.PullToZoomScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's page: name and avatar, the topics the user posted (page 0) and collected
 * (page 1), the way to the personal editor and the settings. A name changed in the editor reaches
 * the page through NameChangeReceiver.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both to register the receiver and to rebroadcast the editor's result, so the two always
     * match.
     */
    public static final String NAME_CHANGED = "com.rallaro.rallaro.NAME_CHANGED";

    /**
     * Created once; getItem returns these same instances, which is why load can call
     * setListAdapter on them directly.
     */
    private final PagerFragment[] pages = {PagerFragment.newInstance(0), PagerFragment.newInstance(1)};
    /**
     * Shared with the adapters. load clears and refills these lists in place, so the adapters keep
     * a valid reference.
     */
    private final List<TopicDetails> posted = new ArrayList<>();
    private final List<TopicDetails> collected = new ArrayList<>();
    private TopicInUserAdapter postedAdapter;
    private TopicInUserCollectAdapter collectedAdapter;
    private PullToZoomScrollView rootView;
    private NameChangeReceiver nameReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        rootView = (PullToZoomScrollView) findViewById(R.id.scroll_view);
        User user = SharedPreferencesUtil.readUser(this);
        TextView nameView = (TextView) findViewById(R.id.txt_name);
        nameView.setText(user.getUname());
        ImageLoader.getInstance().displayImage(user.getAvatar(), (ImageView) findViewById(R.id.img_avatar),
                ImageLoaderHelper.getDisplayImageOptions(R.drawable.head_img_default));
        // The receiver is handed the name view it updates.
        nameReceiver = new NameChangeReceiver(nameView);
        registerReceiver(nameReceiver, new IntentFilter(NAME_CHANGED));
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        postedAdapter = new TopicInUserAdapter(this, posted);
        collectedAdapter = new TopicInUserCollectAdapter(this, collected);
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        getSupportFragmentManager().executePendingTransactions();
        load();
    }

    /** The scroll view the pages hand their gestures to. */
    public PullToZoomScrollView getRootView() {
        return rootView;
    }

    /** The user's topics and collected topics (r=topic/mine). */
    private void load() {
        String url = RallaRoProtocol.getUrl(this, "topic/mine");
        AbHttpUtil.getInstance(this).get(url, new JsonObjectHttpResponseListener<TopicDetails[][]>(TopicDetails[][].class) {
            @Override
            public void onSuccess(int statusCode, TopicDetails[][] data, String httpTag) {
                posted.clear();
                collected.clear();
                posted.addAll(Arrays.asList(data[0]));
                collected.addAll(Arrays.asList(data[1]));
                // Adapters are attached on every success, after the lists hold the new data. The
                // notify calls then redraw lists that were already attached.
                pages[0].setListAdapter(postedAdapter);
                pages[1].setListAdapter(collectedAdapter);
                postedAdapter.notifyDataSetChanged();
                collectedAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_edit) {
            // Request code 1 marks the editor; onActivityResult checks for it.
            startActivityForResult(new Intent(this, PersonalActivity.class), 1);
        } else {
            // Any other click, which here means the settings button.
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Reuses the editor's result Intent as the broadcast: its extras go out unchanged with
            // the action set to NAME_CHANGED, so the receiver reads whatever extras the editor put
            // there.
            sendBroadcast(data.setAction(NAME_CHANGED));
        } else if (requestCode == 0) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(nameReceiver);
        super.onDestroy();
    }
}
