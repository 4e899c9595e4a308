/*
 * Shows a full-width, bottom-anchored dialog that pages through groups of pictures, where each
 * UploadPicBean is one group and its img_url list holds the pictures. An outer ViewPager has one
 * page per group, and each page holds an inner ViewPager with one page per picture. The fields
 * position, innerPos and count are shared by both pagers' listeners, and they keep the "n/total"
 * counter, the progress bar and the dot row in step. Callers set fields through the build and set
 * methods before the view is created. Adding pictures, editing descriptions, covers, deletions and
 * location picks all change uploadPicBeen in place, notify AddListener and rebuild the pages with
 * updateView.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.SearchLocationAct;
import com.rallaro.rallaro.act.new_track.ToLagerPicAct;
import com.rallaro.rallaro.adapter.GuidePagerAdapter;
import com.rallaro.rallaro.databinding.DialogPhotoAlbumBinding;
import com.rallaro.rallaro.inter.OnLocationListener;
import com.rallaro.rallaro.inter.UploadCallBack;
import com.rallaro.rallaro.util.TrackUpLoadUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.AddPicResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the close, add, location and next controls, and as the
 * receiver of picture paths from TuShowViewUtil's chooser.
 */
@SuppressLint("ValidFragment")
public class PhotoAlbumDialog extends DialogFragment implements View.OnClickListener,
        TuShowViewUtil.OnResultPictures {

    /**
     * Static, so it is shared by every instance and the last getInstance call wins. It is used to
     * inflate page views, start activities, read the display width and log analytics events.
     */
    private static Activity context;
    private DialogPhotoAlbumBinding binding;
    /**
     * Holds one outer page view per group. It is cleared and refilled on every onCreateView and
     * updateView.
     */
    private List<View> views = new ArrayList<>();
    private GuidePagerAdapter adapter;
    /**
     * The groups shown by the dialog, changed in place. The same list is handed to AddListener,
     * ToLagerPicAct and the upload.
     */
    private List<UploadPicBean> uploadPicBeen;
    /**
     * position is the index of the group in the outer pager. count is the total number of pictures
     * across all groups, used as the counter denominator and the progress maximum.
     */
    private int position, count = 0;
    /**
     * Index of the picture within the current group that was last selected in an inner pager or
     * tapped.
     */
    private int innerPos = 0;
    /**
     * isShow is a view-only mode: it hides the add button and the delete controls, and it makes
     * descriptions read-only.
     */
    private boolean isShow, show;
    private AddListener listener;
    private OnLocationListener locationListener;
    private boolean showConver;
    /**
     * Upload mode: shows the close button and the next button, and makes the dialog
     * non-cancelable.
     */
    private boolean close;
    /**
     * Passed through to the track upload and to the location update request.
     */
    private int where;
    private UploadCallBack callBack;
    /**
     * When true, page turns and picture taps log analytics events.
     */
    private boolean choice;
    private String trip_id;

    public PhotoAlbumDialog() {
    }

    /**
     * Stores the activity in the static field before returning a fresh dialog. The caller must
     * then call buildData before the view is created.
     */
    public static PhotoAlbumDialog getInstance(Activity con) {
        context = con;
        return new PhotoAlbumDialog();
    }

    /**
     * The list must be non-empty and position must be a valid group index, because onCreateView
     * indexes uploadPicBeen by position without checks.
     */
    public void buildData(List<UploadPicBean> uploadPicBeen, int position) {
        this.uploadPicBeen = uploadPicBeen;
        this.position = position;
        List<Pic> list = new ArrayList<>();
        for (UploadPicBean picBean : uploadPicBeen
                ) {
            for (Pic pic : picBean.img_url
                    ) {
                list.add(pic);
            }
        }

    }

    public void buildShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setShowConver(boolean showConver) {
        this.showConver = showConver;
    }

    public void fromWhere(int where) {
        this.where = where;
    }

    /**
     * Also decides the precedence in onCreateView: isShow hides the add button even when close is
     * set.
     */
    public void showClose(boolean close) {
        this.close = close;
    }

    public void buildCallBack(UploadCallBack callBack) {
        this.callBack = callBack;
    }

    public void buildTripId(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * listener hears about add, delete, cover and description edits. locationListener receives the
     * coordinates of the selected group on page changes and on dismissal.
     */
    public void setListener(AddListener listener, OnLocationListener locationListener) {
        this.listener = listener;
        this.locationListener = locationListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration, which EventBus rejects. Once registered,
        // showLocation and updatePic receive events on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, matching the registration made in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding survives view recreation. Its root is detached from any old parent first,
        // because a view with a parent cannot be added again.
        if (binding != null) {
            ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
            if (parent != null) {
                parent.removeView(binding.getRoot());
            }
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_photo_album, container, false);
        }
        // isShow is checked first, so the view-only mode wins over close mode.
        if (isShow) {
            binding.ivAdd.setVisibility(View.GONE);
        } else if (close) {
            binding.ivAdd.setVisibility(View.GONE);
            binding.tvNext.setVisibility(View.VISIBLE);
        } else {
            binding.ivAdd.setVisibility(View.VISIBLE);
            binding.tvNext.setVisibility(View.GONE);
        }
        int curCount = 0;
        if (close) {
            binding.ivClose.setVisibility(View.VISIBLE);
            binding.ivClose.setOnClickListener(this);
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        if (views.size() > 0) {
            views.clear();
        }
        count = 0;
        // curCount becomes the number of pictures in the groups before position, which is the
        // zero-based index of the current group's first picture. With groups of 3, 2 and 4 and
        // position 2, curCount is 5 and the counter reads "6/9".
        for (int i = 0; i < position; i++) {
            curCount += uploadPicBeen.get(i).img_url.size();
        }
        for (UploadPicBean pic : uploadPicBeen
                ) {
            count += pic.img_url.size();
        }
        // ctime may be given in seconds; fewer than 13 digits means it is not yet in milliseconds
        long time = 0;
        if (String.valueOf(uploadPicBeen.get(position).ctime).length() < 13) {
            time = uploadPicBeen.get(position).ctime * 1000L;
        } else {
            time = uploadPicBeen.get(position).ctime;
        }
        binding.tvLocation.setOnClickListener(this);
        binding.tvLocation.setText(uploadPicBeen.get(position).location);
        binding.tvTime.setText(DateUtil.getFormatDate("yyyy-MM-dd HH:mm", time));
        binding.tvNumber.setText((curCount + 1) + "/" + count);
        // Builds one outer page per group, and each page gets its own inner pager from initItem.
        for (int i = 0; i < uploadPicBeen.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo_dialog, null, false);
            views.add(view);
            initItem(view, uploadPicBeen.get(i), i);
        }
        adapter = new GuidePagerAdapter(views);
        binding.viewPager.setAdapter(adapter);
        // The page change listener is attached only after this call, so this initial selection
        // does not run onPageSelected.
        binding.viewPager.setCurrentItem(position);
        binding.viewPager.setOffscreenPageLimit(3);
        // A negative margin makes neighbouring pages overlap by 30 pixels.
        binding.viewPager.setPageMargin(-30);
        // The dot row starts on the first picture of the group.
        initBottom(0, position, binding.llBottom);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int posi) {
                // The comparison uses the group index from before the change, which is overwritten
                // a few lines below. Moving forward marks the first dot, and moving back marks the
                // last dot.
                boolean forward = PhotoAlbumDialog.this.position < posi;
                if (forward) {
                    initBottom(0, posi, binding.llBottom);
                } else {
                    initBottom(uploadPicBeen.get(posi).img_url.size() - 1, posi, binding.llBottom);
                }
                PhotoAlbumDialog.this.position = posi;
                // Resets innerPos when it is at or past the last picture index of the newly
                // selected group.
                if (uploadPicBeen.get(position).img_url.size() - 1 <= innerPos) {
                    innerPos = 0;
                }
                int curCount = 0;
                // Moving forward counts the pictures before the selected group, which is the index
                // of its first picture. Moving back counts through the end of the selected group
                // minus one, which is the index of that group's last picture. With groups of 3 and
                // 2 and posi 1, curCount is 4 and the counter reads "5/5".
                if (forward) {
                    for (int i = 0; i < posi; i++) {
                        curCount += uploadPicBeen.get(i).img_url.size();
                    }
                } else {
                    for (int i = 0; i <= posi; i++) {
                        curCount += uploadPicBeen.get(i).img_url.size();
                    }
                    curCount = curCount - 1;
                }
                long time = 0;
                if (String.valueOf(uploadPicBeen.get(PhotoAlbumDialog.this.position).ctime).length() < 13) {
                    time = uploadPicBeen.get(PhotoAlbumDialog.this.position).ctime * 1000L;
                } else {
                    time = uploadPicBeen.get(PhotoAlbumDialog.this.position).ctime;
                }
                binding.progressBar.setProgressNotInUiThread((curCount + 1));
                binding.progressBar.setMaxProgress(count);
                binding.tvNumber.setText((curCount + 1) + "/" + count);
                binding.tvLocation.setText(uploadPicBeen.get(PhotoAlbumDialog.this.position).location);
                binding.tvTime.setText(DateUtil.getFormatDate("yyyy-MM-dd HH:mm", time));
                // Reports the selected group's coordinates, for example so a map can follow the
                // pager.
                if (locationListener != null) {
                    locationListener.onLocation(new LatLng(uploadPicBeen.get(PhotoAlbumDialog.this.position).lat,
                            uploadPicBeen.get(PhotoAlbumDialog.this.position).lon));
                }
                // The add button is offered only on groups whose point_type is empty or "0". In
                // close mode, the next button takes its place.
                if (!isShow) {
                    if (TextUtils.isEmpty(uploadPicBeen.get(PhotoAlbumDialog.this.position).point_type) ||
                            uploadPicBeen.get(PhotoAlbumDialog.this.position).point_type.equals("0")) {
                        if (close) {
                            binding.ivAdd.setVisibility(View.GONE);
                            binding.tvNext.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivAdd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.ivAdd.setVisibility(View.GONE);
                    }
                }
                if (choice) {
                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_pic_fan");
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        binding.ivAdd.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        // The initial progress uses curCount from the loop near the top of this method.
        binding.progressBar.setMaxProgress(count);
        binding.progressBar.setProgressNotInUiThread((curCount + 1));
        // A release at a y of 600 pixels or less within rlMain dismisses the dialog, unless close
        // mode is on. The dismissal reports the group's coordinates. Returning true consumes every
        // touch event on rlMain.
        binding.rlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getY() <= 600) {
                        if (!close) {
                            dismiss();
                            if (locationListener != null) {
                                locationListener.dialogDismiss(new LatLng(uploadPicBeen.get(PhotoAlbumDialog.this.position).lat,
                                        uploadPicBeen.get(PhotoAlbumDialog.this.position).lon));
                            }
                        }
                    }
                }
                return true;
            }
        });
        return binding.getRoot();
    }

    /**
     * Builds one group page: its cover and delete controls, and an inner pager of its pictures.
     */
    private void initItem(View view, UploadPicBean uploadPicBean, int pos) {
        LinearLayout ll_delete, ll_cover;
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        ll_cover = (LinearLayout) view.findViewById(R.id.ll_cover);

        // Groups with a non-empty point_type other than "0" get neither control. Otherwise show
        // displays both controls, isShow displays neither, and the default displays delete only.
        if (!TextUtils.isEmpty(uploadPicBean.point_type) &&
                !uploadPicBean.point_type.equals("0")) {
            ll_cover.setVisibility(View.GONE);
            ll_delete.setVisibility(View.GONE);
        } else {
            if (show) {
                ll_cover.setVisibility(View.VISIBLE);
                ll_delete.setVisibility(View.VISIBLE);
            } else {
                if (isShow) {
                    ll_cover.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                } else {
                    ll_cover.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.VISIBLE);
                }
            }
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        // This local list shadows the field and holds only this group's picture pages.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < uploadPicBean.img_url.size(); i++) {
            View guideView = LayoutInflater.from(context).inflate(R.layout.item_photo_album_dialog, null);
            views.add(guideView);
            initItem(guideView, uploadPicBean.img_url, i);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Uses the position field, which is the group currently selected in the outer
                // pager, to compute the counter. With groups of 3 and 2, position 1 and i 1, the
                // pictures before the group number 3, so the counter reads "5/5".
                innerPos = i;
                initBottom(i, position, binding.llBottom);
                int curCount = 0;
                for (int j = 0; j < position; j++) {
                    curCount += uploadPicBeen.get(j).img_url.size();
                }
                binding.progressBar.setProgressNotInUiThread(curCount + i + 1);
                binding.progressBar.setMaxProgress(count);
                binding.tvNumber.setText((curCount + i + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Rebuilds every outer page from uploadPicBeen after a data change and returns to group 0. If
     * the pager was on another group, this runs onPageSelected, which updates position, the labels
     * and the counter.
     */
    private void updateView() {
        views.clear();
        for (int i = 0; i < uploadPicBeen.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo_dialog, null, false);
            views.add(view);
            initItem(view, uploadPicBeen.get(i), i);
        }
        adapter.setViews(views);
        binding.viewPager.setCurrentItem(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super creates the dialog, so the new dialog picks up the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the display width and anchors it at the bottom. A
        // NullPointerException from a missing dialog or window is printed and then ignored.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        try {
            getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one picture page: the image, the description text, and the tap actions.
     */
    private void initItem(View guideView, List<Pic> pics, final int pos) {
        ImageView iv_pic = (ImageView) guideView.findViewById(R.id.iv_pic);
        final TextView tv_description = (TextView) guideView.findViewById(R.id.tv_description);
        String path = "";
        if (pics.get(pos).url.startsWith("http")) {
            path = pics.get(pos).url;
        } else {
            path = "file://" + pics.get(pos).url;
        }
        // Glide.with(this) ties the load to this fragment's lifecycle. The same drawable serves as
        // the placeholder and the error image.
        Glide.with(this)
                .load(path)
                .centerCrop()
                .placeholder(R.mipmap.bg_conver_none)
                .error(R.mipmap.bg_conver_none)
                .into(iv_pic);
        // In view-only mode the description cannot be edited, loses its edit icon, and is hidden
        // when empty.
        if (isShow) {
            tv_description.setClickable(false);
            tv_description.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (TextUtils.isEmpty(pics.get(pos).descriptions)) {
                tv_description.setVisibility(View.GONE);
            } else {
                tv_description.setVisibility(View.VISIBLE);
            }
        } else {
            tv_description.setClickable(true);
            tv_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The description being edited is found at click time from the position field
                    // and this page's pos. The dialog starts with tree as its state if tree is 1,
                    // and otherwise with flag.
                    InputDescriptionDialog dialog = new InputDescriptionDialog(uploadPicBeen.get(position).img_url.get(pos).descriptions,
                            new InputDescriptionDialog.InputDescriptionListener() {
                                @Override
                                public void inputDescription(String content, boolean flag) {
                                    tv_description.setText(content);
                                    uploadPicBeen.get(position).img_url.get(pos).descriptions = content;
                                    // A true flag sets both tree and flag to 1, and a false flag
                                    // sets both to 0. The listener then gets the whole list, the
                                    // text and the picture id.
                                    if (flag) {
                                        uploadPicBeen.get(position).img_url.get(pos).tree = 1;
                                        uploadPicBeen.get(position).img_url.get(pos).flag = 1;
                                    } else {
                                        uploadPicBeen.get(position).img_url.get(pos).tree = 0;
                                        uploadPicBeen.get(position).img_url.get(pos).flag = 0;
                                    }
                                    if (listener != null) {
                                        listener.edit(uploadPicBeen, content, uploadPicBeen.get(position).img_url.get(pos).id,
                                                flag);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }, true, uploadPicBeen.get(position).img_url.get(pos).tree == 1 ? uploadPicBeen.get(position).img_url.get(pos).tree :
                            uploadPicBeen.get(position).img_url.get(pos).flag);
                    dialog.show(getChildFragmentManager(), "");
                }
            });
            tv_description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_edit_white, 0);
        }
        tv_description.setText(pics.get(pos).descriptions);
        // Opens the large picture view with all groups, the current group and this picture's
        // index. Its result returns under request code 100 and is handled in onActivityResult.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ToLagerPicAct.class);
                // The extra is passed as Serializable, so the runtime class of the list must
                // implement Serializable.
                intent.putExtra("pic", (Serializable) uploadPicBeen);
                intent.putExtra("position", position);
                intent.putExtra("innerPos", pos);
                innerPos = pos;
                // Close mode opens the large view as view-only, whatever isShow holds.
                intent.putExtra("isShow", close == true ? true : isShow);
                intent.putExtra("showConver", showConver);
                intent.putExtra("show", show);
                startActivityForResult(intent, 100);
                if (choice) {
                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_pic_fan_large");
                    MobclickAgent.onEvent(context, "Export_lines_choice_details_des_pic_fan_large_close");
                }
            }
        });
    }

    /**
     * Adds one default dot per picture except the last, then inserts the selected dot at index i.
     * With 3 pictures and i = 1, the row reads default, selected, default. An i beyond the dot
     * count makes addView throw, and the catch then leaves the row without a selected dot.
     */
    private void initBottom(int i, int position, LinearLayout ll_bottom) {
        ll_bottom.removeAllViews();
        for (int j = 0; j < uploadPicBeen.get(position).img_url.size() - 1; j++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.mipmap.icon_new_dot_default);
            imageView.setPadding(0, 0, 10, 0);
            ll_bottom.addView(imageView);
        }

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.mipmap.icon_new_dot_select);
        imageView.setPadding(0, 0, 10, 0);
        try {
            ll_bottom.addView(imageView, i);
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Asks for confirmation first. Confirming dismisses this dialog, and declining
                // leaves it open.
                SaveTrackDialog dialog = SaveTrackDialog.getInstance();
                dialog.setData(context, getString(R.string.unupload_pic), getString(R.string.sure),
                        getString(R.string.not), new SaveTrackDialog.CallBack() {
                            @Override
                            public void confirmClick() {
                                dismiss();
                            }

                            @Override
                            public void noClick() {

                            }
                        });
                dialog.show(getChildFragmentManager(), "");
                break;
            case R.id.iv_add:
                // Opens a multi-picture chooser, and the chosen paths arrive in onResultPics.
                TuShowViewUtil tuShowViewUtil = TuShowViewUtil.getInstance();
                tuShowViewUtil.setOnResultPictures(this);
                tuShowViewUtil.ChooseMoreFilter(getActivity());
                break;
            case R.id.tv_location:
                // Location editing is available only outside the view-only mode. The pick returns
                // under request code 15.
                if (!isShow) {
                    Intent intent = new Intent(context, SearchLocationAct.class);
                    intent.putExtra("lat", String.valueOf(uploadPicBeen.get(position).lat));
                    intent.putExtra("lon", String.valueOf(uploadPicBeen.get(position).lon));
                    intent.putExtra("title", getString(R.string.pic_title));
                    startActivityForResult(intent, 15);
                }
                break;
            case R.id.tv_next:
                // A group whose lat and lon are both exactly 0 counts as having no location.
                boolean is_none = false;
                for (UploadPicBean bean : uploadPicBeen
                        ) {
                    if (bean.lat == 0 && bean.lon == 0) {
                        is_none = true;
                        break;
                    }
                }
                if (is_none) {
                    SaveTrackDialog noticeDialog = new SaveTrackDialog();
                    // The confirm button closes only the notice. The other button closes the
                    // notice and this dialog without uploading.
                    noticeDialog.setData(context, getString(R.string.no_lng), getString(R.string.goto_set),
                            getString(R.string.no_upload), new SaveTrackDialog.CallBack() {
                                @Override
                                public void confirmClick() {
                                    noticeDialog.dismiss();
                                }

                                @Override
                                public void noClick() {
                                    noticeDialog.dismiss();
                                    dismiss();
                                }
                            });
                    noticeDialog.show(getChildFragmentManager(), "");
                } else {
                    UploadDataDialog uploadDataDialog = new UploadDataDialog(getString(R.string.uploading));
                    uploadDataDialog.show(getChildFragmentManager(), "");
                    // Sends the first picture path of each group together with the full groups.
                    List<String> list = new ArrayList<>();
                    for (UploadPicBean bean : uploadPicBeen
                            ) {
                        list.add(bean.img_url.get(0).url);
                    }
                    TrackUpLoadUtil.getInstance()
                            .upLoadTrackPic(context, where, trip_id, list,
                                    uploadPicBeen, new UploadCallBack() {
                                        // On success this dialog closes and the caller's callBack
                                        // is told. On failure only the progress dialog closes.
                                        @Override
                                        public void success() {
                                            dismiss();
                                            callBack.success();
                                            uploadDataDialog.dismiss();
                                        }

                                        @Override
                                        public void fail() {
                                            uploadDataDialog.dismiss();
                                        }
                                    });
                }
                break;
        }
    }

    /**
     * The callbacks run after this dialog has changed uploadPicBeen or read an id from it. The
     * list passed to them is the dialog's own list.
     */
    public interface AddListener {
        void add(UploadPicBean picBean, List<String> paths, int position);

        void delete(List<UploadPicBean> picBeans, UploadPicBean bean, String id, int pos, int innerPos);

        void set(List<UploadPicBean> picBeans, String id);

        void edit(List<UploadPicBean> picBeans, String content, String id, boolean flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLocation(Pic bean) {
        LOG.e(false, "", "图片地址" + bean.url);
        uploadPicBeen.get(position).img_url.add(bean);
        count = count + 1;
        binding.progressBar.setMaxProgress(count + 1);
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePic(AddPicResult.GData bean) {
        LOG.e(false, "", "图片位置" + bean.position);
        uploadPicBeen.get(bean.position).img_url.get(uploadPicBeen.get(bean.position).img_url.size() - 1)
                .id = bean.id;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code.
        if (data != null) {
            // Request 1 does the same as onResultPics. The counter shows 1 because updateView
            // returns the pager to group 0.
            if (requestCode == 1) {
                List<String> list = data.getStringArrayListExtra("photo");
                for (String path : list
                        ) {
                    Pic pic = new Pic(path);
                    uploadPicBeen.get(position).img_url.add(pic);
                }
                count = count + list.size();
                binding.progressBar.setMaxProgress(count);
                binding.progressBar.setProgressNotInUiThread(1);
                binding.tvNumber.setText(1 + "/" + count);
                updateView();
                listener.add(uploadPicBeen.get(position), list, position);
            } else if (requestCode == 100) {
                // Only a flag of 1 deletes a picture. Any other value, including the default of 2
                // when the extra is absent, takes the cover branch.
                int flag = data.getIntExtra("flag", 2);
                int Pos = data.getIntExtra("position", 0);
                int Inner = data.getIntExtra("innerPos", 0);
                if (flag == 1) {
                    try {
                        // The listener is told before anything is removed, so it gets the id while
                        // it is still in the list. When count reaches 0 the dialog closes.
                        listener.delete(uploadPicBeen, uploadPicBeen.get(Pos),
                                uploadPicBeen.get(Pos).img_url.get(Inner).id, Pos, Inner);
                        count--;
                        if (count == 0) {
                            dismiss();
                        }
                        int curCount = 0;
                        for (int j = 0; j < position; j++) {
                            curCount += uploadPicBeen.get(j).img_url.size();
                        }
                        binding.progressBar.setProgressNotInUiThread(1);
                        binding.progressBar.setMaxProgress(count);
                        binding.tvNumber.setText(1 + "/" + count);
                        // Removing the only picture of a group removes the whole group. Otherwise
                        // only that picture is dropped.
                        if (Inner == 0 && uploadPicBeen.get(Pos).img_url.size() == 1) {
                            uploadPicBeen.remove(Pos);
                        } else {
                            uploadPicBeen.get(Pos).img_url.remove(Inner);
                        }
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The cover goes to the picture the large view showed, by the indices it returns.
                        listener.set(uploadPicBeen, uploadPicBeen.get(Pos).img_url.get(Inner).id);
                        uploadPicBeen.get(Pos).img_url.get(Inner).is_cover = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 15) {
                // The place name is always stored in the current group. The coordinates are parsed
                // and stored only in close mode.
                String location = data.getStringExtra("location");
                String lat = data.getStringExtra("latitude");
                String lon = data.getStringExtra("longitude");
                binding.tvLocation.setText(location);
                uploadPicBeen.get(position).location = location;
                if (close) {
                    uploadPicBeen.get(position).lon = Double.valueOf(lon);
                    uploadPicBeen.get(position).lat = Double.valueOf(lat);
                }
                if (listener != null) {
                    listener.set(uploadPicBeen, String.valueOf(uploadPicBeen.get(position).id));
                }
                // The server is updated only when the group's first picture already has a server
                // id.
                if (!TextUtils.isEmpty(uploadPicBeen.get(position).img_url.get(0).id)) {
                    updateLocation(location);
                }
            }
        }
    }

    private void updateLocation(String location) {
        // Posts where, flag "1", the place name and the current group's coordinates. A response
        // with code 0 shows the returned info as a toast, and a failure does nothing.
        Map<String, String> param = new IdentityHashMap<>();
        param.put("where", String.valueOf(where));
        param.put("flag", "1");
        param.put("info", location);
        param.put("lon", String.valueOf(uploadPicBeen.get(position).lon));
        param.put("lat", String.valueOf(uploadPicBeen.get(position).lat));
        GNetFactory.getInstance().jsonPostFile(context, "https://api.example/v3/track/up-street", param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
            @Override
            public void requestSucceed(TrackDeleteBean result) throws Exception {
                if (result != null && result.code == 0) {
                    MyToast.makeText(context, result.data.info);
                }
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (locationListener != null) {
            locationListener.dialogDismiss(new LatLng(uploadPicBeen.get(position).lat, uploadPicBeen.get(position).lon));
        }
    }

    @Override
    public void onResultPic(String path) {

    }

    @Override
    public void onResultPics(List<String> list) {
        for (String path : list
                ) {
            Pic pic = new Pic(path);
            uploadPicBeen.get(position).img_url.add(pic);
        }
        count = count + list.size();
        binding.progressBar.setMaxProgress(count);
        binding.progressBar.setProgressNotInUiThread(1);
        binding.tvNumber.setText(1 + "/" + count);
        updateView();
        listener.add(uploadPicBeen.get(position), list, position);
    }

    public void buildChoice(boolean choice) {
        this.choice = choice;
    }
}
