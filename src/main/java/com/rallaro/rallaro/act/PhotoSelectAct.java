/*
 * The page's contents arrive in one of three ways, and every route ends in showPhotos, which swaps
 * the shared paths list, clears the mark and redraws the grid. For a server album this happens
 * later, in the request callback, so the grid starts empty. The local flag is set once from the
 * type of the extra, and PhotoAdapter uses it to decide whether to add a file scheme. onItemClick
 * and the confirm button both finish through returnPath and read paths by index, so selected must
 * always be an index into the list now shown.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoAlbumData;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Photos of one album, to pick one. The "gData" extra is either a phone album (PhotoAlbumData,
 * from PhotoAlbumAct), whose photos are local files, or a trip album on the server
 * (TripAlbumBean.GData, from ChooseNetAlbumAct), whose photos are fetched by trip id. The pick is
 * returned in the "path" extra with RESULT_OK: a file path for a phone photo, the picture URL for
 * a server photo. With the "choose" extra true a tap picks at once; otherwise the tap marks the
 * photo and the title-bar button confirms.
 */
public class PhotoSelectAct extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gv_photo;
    private TextView tv_title;
    private TextView tv_create;
    private TextView tv_none;
    private PhotoAdapter adapter;
    private boolean choose;
    /**
     * What each cell shows and returns: file paths for phone photos, URLs for server photos.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * True only for a phone album. It stays false for a server album and for the fallback with no
     * usable extra.
     */
    private boolean local;
    /**
     * Index into paths of the marked photo, or -1 for none. Only used when choose is false.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_photo_select);
        choose = getIntent().getBooleanExtra("choose", false);

        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_create.setText(getString(R.string.sure));
        tv_create.setOnClickListener(this);
        // In choose mode a tap returns at once, so the confirm button has nothing to do and is
        // hidden.
        tv_create.setVisibility(choose ? View.GONE : View.VISIBLE);

        // A transparent selector keeps the grid's press highlight off. The mark is drawn by
        // iv_select in each cell.
        gv_photo.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoAdapter();
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(this);

        Serializable gData = getIntent().getSerializableExtra("gData");
        if (gData instanceof PhotoAlbumData) {
            local = true;
            PhotoAlbumData album = (PhotoAlbumData) gData;
            tv_title.setText(album.name);
            List<String> list = new ArrayList<>();
            // Only the path of each PhotoData is kept, in the album's order, so grid positions
            // match album.bitList.
            for (PhotoData photo : album.bitList) {
                list.add(photo.path);
            }
            showPhotos(list);
        } else if (gData instanceof TripAlbumBean.GData) {
            local = false;
            TripAlbumBean.GData album = (TripAlbumBean.GData) gData;
            tv_title.setText(album.name);
            // The grid stays empty until the request answers. showPhotos then fills it from the
            // callback.
            getRequest(album.trip_id);
        } else {
            tv_title.setText(getString(R.string.album_photo));
            // A missing or unknown extra shows an empty grid with the empty notice.
            showPhotos(null);
        }
    }

    private void getRequest(String tripId) {
        Map<String, String> params = new IdentityHashMap<>();
        params.put("trip_id", tripId);
        params.put("flag", "0");
        GNetFactory.getInstance().jsonPostFile(getContext(), "http://api.example/v2/photo/get-trip-detail", params,
                TripAlbumDetailsBean.class, new BaseRequest<TripAlbumDetailsBean>() {
                    @Override
                    public void requestSucceed(TripAlbumDetailsBean result) throws Exception {
                        List<String> list = new ArrayList<>();
                        // A reply with a non-zero code or no data gives an empty list, shown like
                        // a failed request with the empty notice.
                        if (result != null && result.code == 0 && result.data != null) {
                            for (TripAlbumDetailsBean.GData photo : result.data) {
                                list.add(photo.img_url);
                            }
                        }
                        showPhotos(list);
                    }

                    @Override
                    public void requestFailed() {
                        showPhotos(null);
                    }
                });
    }

    private void showPhotos(List<String> list) {
        // A null list becomes an empty one, so getCount and the bounds check in onClick never see
        // null.
        paths = list == null ? new ArrayList<String>() : list;
        // The mark is cleared because an old index could point at a different photo, or past the
        // end, in the new list.
        selected = -1;
        adapter.notifyDataSetChanged();
        tv_none.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (choose) {
            // Returns the tapped cell's path or URL directly; selected is not touched.
            returnPath(paths.get(position));
        } else {
            selected = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create) {
            // Covers both no pick yet (-1) and an index past the end. Either way a notice is shown
            // and the screen stays open.
            if (selected < 0 || selected >= paths.size()) {
                MyToast.makeText(context, getString(R.string.choose_photo_notice));
                return;
            }
            returnPath(paths.get(selected));
        }
    }

    private void returnPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void doClick(View view) {
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_album_pic, parent, false);
            }
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            String path = paths.get(position);
            String url = local && !TextUtils.isEmpty(path) ? "file://" + path : path;
            Glide.with(PhotoSelectAct.this).load(url).placeholder(R.mipmap.bg_album_placeholder)
                    .error(R.mipmap.bg_album_placeholder).into(iv_pic);
            // Set on every bind, not only when shown, because a recycled cell would otherwise keep
            // the mark of an earlier position.
            iv_select.setVisibility(position == selected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
