/*
 * Runs a two-page consent flow before MainActivity, with each page showing the agreement panel of
 * item_guide_pager instead of the guide panel. On page 0, Agree asks for fine location on Android
 * M and later, or moves straight to page 1 on older versions; after a location request the pager
 * also moves to page 1 once the result arrives. On page 1, Agree opens MainActivity if
 * notifications are enabled. Otherwise it shows SaveTrackDialog, whose confirm button opens system
 * settings. Refuse on either page closes the activity.
 */
package com.rallaro.rallaro.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;
import com.rallaro.rallaro.dialog.SaveTrackDialog;
import com.rallaro.rallaro.wight.MyViewPager;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class GuideOneAct extends BaseActivity {
    private MyViewPager viewPager;
    private List<View> views = new ArrayList<>();
    private GuidePagerAdapter adapter;
    /**
     * Indexed by page position in initItem; its two entries must match the loop count in onCreate.
     */
    private int[] res = new int[]{
            R.mipmap.bg_guide1, R.mipmap.bg_guide2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide_one);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        for (int i = 0; i < 2; i++) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.item_guide_pager, null);
            views.add(guideView);
            initItem(guideView, i);
        }
        adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);
    }

    private void initItem(View guideView, final int position) {
        LinearLayout ll_guide = (LinearLayout) guideView.findViewById(R.id.ll_guide);
        // Swaps the guide panel for the agreement panel in the shared page layout.
        ll_guide.setVisibility(View.GONE);
        LinearLayout ll_agreement = (LinearLayout) guideView.findViewById(R.id.ll_agreement);
        ll_agreement.setVisibility(View.VISIBLE);

        ImageView iv_guide = (ImageView) guideView.findViewById(R.id.iv_guide);
        TextView tv_title = (TextView) guideView.findViewById(R.id.tv_tint);
        TextView tv_message = (TextView) guideView.findViewById(R.id.tv_message);
        Button btn_refuse = (Button) guideView.findViewById(R.id.btn_refuse);
        Button btn_agree = (Button) guideView.findViewById(R.id.btn_agree);

        iv_guide.setImageResource(res[position]);
        if (position == 1) {
            tv_message.setText(getString(R.string.guide_message2));
            tv_title.setText(getString(R.string.guide_title2));
        } else if (position == 0) {
            tv_message.setText(getString(R.string.guide_message1));
            tv_title.setText(getString(R.string.guide_title1));
        }
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish, so Refuse on either page simply leaves the flow.
                if (position == 0) {
                    finish();
                } else {
                    finish();
                }
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position == 1) {
                    // With notifications off, the dialog's confirm opens system settings with
                    // request code 1001 and its no button does nothing, so the user stays on page
                    // 1.
                    if (!ReadPhoneInfo.isNotificationEnabled(context)) {
                        //如果没有打开消息通知
                        final SaveTrackDialog dialog = SaveTrackDialog.getInstance();
                        dialog.setData(context, getString(R.string.guide_message2), getString(R.string.agree)
                                , getString(R.string.refuse), new SaveTrackDialog.CallBack() {
                                    @Override
                                    public void confirmClick() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivityForResult(intent, 1001);
                                    }

                                    @Override
                                    public void noClick() {
                                    }
                                });
                        dialog.show(getSupportFragmentManager(), "");
                    } else {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }

                } else {
                    //判断版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //动态添加权限
                        insertDummyContactWrapper();
                    } else {
                        // Below Android M permissions are granted at install, so no runtime
                        // request is needed and the pager advances directly.
                        viewPager.setCurrentItem(1);
                    }

                }
            }
        });


    }

    /**
     * 权限
     */
    private void insertDummyContactWrapper() {
        // permissionsNeeded gets a label for each permission that addPermission reports false for;
        // permissionsList gets each permission not yet granted and is what gets requested.
        final List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS");
        // If location is already granted, nothing is requested and no result callback comes, so
        // the pager moves straight to page 1.
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    1234);
        } else {
            viewPager.setCurrentItem(1);
        }
    }


    /**
     * Adds the permission when it is not granted. It returns false only when the permission is not
     * granted and no rationale should be shown; a granted permission returns true and is not
     * added. Example: on the first request it adds the permission and returns false, and after one
     * denial it adds it and returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Request 1234 moves to page 1 whether or not location was granted, since grantResults is not
     * read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234) {
            viewPager.setCurrentItem(1);
        } else if (requestCode == 1001) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }
}
