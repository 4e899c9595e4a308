/*
 * The photos list, copied from the album extra, is the single source for GalleryAdapter's pages
 * and for showInfo, and the page listener keeps current in step with the ViewPager. Edits and
 * deletes act on the photo at current when their dialog opens, then call the server. Only on code
 * 0 do they change the list or the photo object. notifyDataSetChanged then rebuilds every page,
 * because the adapter reports POSITION_NONE. count is tracked apart from photos.size(), since the
 * caller may pass a total that differs from the list, and each delete lowers both.
 */
package com.rallaro.rallaro.act.new_track;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActMyPhotoAlbumGalleryBinding;
import com.rallaro.rallaro.databinding.FrgPhotoAlbumGalleryBinding;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DeletePointResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one album as a stack of cards, opened at the photo tapped in MyPhotoDetailsAct.
 * Extras: "album" (the album's TripAlbumDetailsBean), "current" (index to open), "count" (number
 * of photos) and "name" (album label). The top bar shows the label and "n/count", the bottom one
 * the photo's date and place; the current photo's description can be edited and the photo
 * deleted on the server.
 */
public class MyPhotoAlbumGalleryAct extends BaseActivity implements View.OnClickListener {

    private ActMyPhotoAlbumGalleryBinding binding;
    /**
     * Copied from the album extra, so deletes change only this screen's list. It holds at least
     * one entry once onCreate gets past the empty check.
     */
    private List<TripAlbumDetailsBean.GData> photos = new ArrayList<>();
    private String name;
    private int current;
    /**
     * Shown as the denominator of n/count. It defaults to the list size when the caller gives
     * none.
     */
    private int count;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_my_photo_album_gallery);
        TripAlbumDetailsBean album = (TripAlbumDetailsBean) getIntent().getSerializableExtra("album");
        if (album != null && album.data != null) {
            photos = new ArrayList<>(album.data);
        }
        name = getIntent().getStringExtra("name");
        count = getIntent().getIntExtra("count", photos.size());
        current = getIntent().getIntExtra("current", 0);
        // With no photos, showInfo would fail on photos.get, so the screen closes before any view
        // is set up.
        if (photos.isEmpty()) {
            finish();
            return;
        }
        // Clamps the start index into the list: 7 with five photos becomes 4, and -2 becomes 0.
        current = Math.max(0, Math.min(current, photos.size() - 1));

        adapter = new GalleryAdapter(getSupportFragmentManager());
        binding.viewFlipper.setAdapter(adapter);
        // The start page is set before the listener is added, so no page-selected call fires for
        // it. The showInfo call at the end fills the bars instead.
        binding.viewFlipper.setCurrentItem(current);
        binding.viewFlipper.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                showInfo();
            }
        });
        binding.ivPic.setOnClickListener(this);
        binding.ivUpdate.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        showInfo();
    }

    private void showInfo() {
        TripAlbumDetailsBean.GData photo = photos.get(current);
        // The index is 1-based for display. current 2, count 10 and name Paris give "Paris  3/10";
        // without a name it is just "3/10".
        String number = (current + 1) + "/" + count;
        binding.tvNumber.setText(TextUtils.isEmpty(name) ? number : name + "  " + number);
        // Date and place are joined by two spaces only when both are present. With neither, the
        // bottom bar text is empty.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(photo.ctime)) {
            info.append(photo.ctime);
        }
        if (!TextUtils.isEmpty(photo.location)) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(photo.location);
        }
        binding.tvDate.setText(info.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // A tap on the photo closes the gallery.
                finish();
                break;
            case R.id.iv_update:
                editDescription();
                break;
            case R.id.iv_delete:
                confirmDelete();
                break;
        }
    }

    private void editDescription() {
        // The photo is fixed when the dialog opens, so the save goes to that photo whatever page
        // is shown when it is confirmed.
        final TripAlbumDetailsBean.GData photo = photos.get(current);
        final EditText input = new EditText(this);
        input.setText(photo.descriptions);
        input.setHint(getString(R.string.photo_description_hint));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.photo_description))
                .setView(input)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed. An empty result is still sent and clears the
                        // description.
                        saveDescription(photo, input.getText().toString().trim());
                    }
                })
                .show();
    }

    private void saveDescription(final TripAlbumDetailsBean.GData photo, final String description) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("id", photo.id);
        params.put("descriptions", description);
        params.put("flag", "0");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v2/photo/mod-img", params, CreateTrackBean.class,
                new BaseRequest<CreateTrackBean>() {
                    @Override
                    public void requestSucceed(CreateTrackBean result) throws Exception {
                        if (result != null && result.code == 0) {
                            // The local copy changes only after the server accepts; otherwise the
                            // card keeps its old text.
                            photo.descriptions = description;
                            // Rebuilds the cards, since each fragment got the description as an
                            // argument when it was created and does not see later changes.
                            adapter.notifyDataSetChanged();
                        } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                            MyToast.makeText(context, result.msg);
                        }
                    }

                    @Override
                    public void requestFailed() {
                    }
                });
    }

    private void confirmDelete() {
        // As in editDescription, the photo is taken when the dialog opens, not when it is
        // confirmed.
        final TripAlbumDetailsBean.GData photo = photos.get(current);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.photo_delete_notice))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(photo);
                    }
                })
                .show();
    }

    private void delete(final TripAlbumDetailsBean.GData photo) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("id", photo.id);
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v2/photo/del-img", params, DeletePointResult.class,
                new BaseRequest<DeletePointResult>() {
                    @Override
                    public void requestSucceed(DeletePointResult result) throws Exception {
                        if (result != null && result.code == 0) {
                            // List.remove(Object) removes the first entry equal to the photo
                            // captured at dialog time. That entry need not be at current if the
                            // page has moved.
                            photos.remove(photo);
                            // Kept at zero or more, even if the count passed in was smaller than
                            // the list.
                            count = Math.max(0, count - 1);
                            // Deleting the last photo closes the gallery, as an empty list cannot
                            // be shown.
                            if (photos.isEmpty()) {
                                finish();
                                return;
                            }
                            // Stays on the same index, so the next photo slides into place. Only
                            // deleting the final entry moves back: current 4 of five becomes 3.
                            current = Math.min(current, photos.size() - 1);
                            adapter.notifyDataSetChanged();
                            // Jumps without animation. showInfo follows directly because the index
                            // often stays the same, and then no page-selected call comes to update
                            // the bars.
                            binding.viewFlipper.setCurrentItem(current, false);
                            showInfo();
                        } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                            MyToast.makeText(context, result.msg);
                        }
                    }

                    @Override
                    public void requestFailed() {
                    }
                });
    }

    private class GalleryAdapter extends FragmentStatePagerAdapter {

        GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TripAlbumDetailsBean.GData photo = photos.get(position);
            // Built from the list as it is now, so a rebuilt page shows any saved description.
            return GalleryCardFragment.newInstance(photo.img_url, photo.descriptions);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete or an edit, so none is kept in place.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * One card of the stack: the photo and, when it has one, its description.
     */
    public static class GalleryCardFragment extends Fragment {

        /**
         * Values go in the argument bundle rather than in fields, so a fragment recreated by the
         * system through its no-argument constructor still finds them.
         */
        public static GalleryCardFragment newInstance(String url, String description) {
            GalleryCardFragment fragment = new GalleryCardFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putString("description", description);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrgPhotoAlbumGalleryBinding binding = DataBindingUtil.inflate(inflater, R.layout.frg_photo_album_gallery, container, false);
            Bundle args = getArguments();
            // Missing arguments leave url and description null. A null or empty description hides
            // the text view.
            String url = args == null ? null : args.getString("url");
            String description = args == null ? null : args.getString("description");
            Glide.with(this).load(url).placeholder(R.mipmap.bg_album_placeholder).error(R.mipmap.bg_album_placeholder).into(binding.ivPic);
            if (TextUtils.isEmpty(description)) {
                binding.tvDescription.setVisibility(View.GONE);
            } else {
                binding.tvDescription.setVisibility(View.VISIBLE);
                binding.tvDescription.setText(description);
            }
            return binding.getRoot();
        }
    }
}
