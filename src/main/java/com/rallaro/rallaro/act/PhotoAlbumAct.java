/*
 * Checks the storage permission, then loads the album list in a background task into a grid
 * adapter and shows a notice when the list is empty. Picking an album starts PhotoSelectAct for a
 * result, passing that album and the choose flag. The path of a picked photo is copied into a new
 * result and this screen closes, so the caller receives the path just as if it had chosen the
 * photo directly.
 */
package com.rallaro.rallaro.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoAlbumData;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photo albums (one cell per media-store folder). Tapping an album opens its photos in
 * PhotoSelectAct; the picture chosen there comes back as the file path in the "path" extra with
 * RESULT_OK, which this screen hands on to its caller unchanged. The "choose" extra is passed on:
 * when true a tap on a photo picks it at once, otherwise the photo is marked and confirmed.
 */
public class PhotoAlbumAct extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_SELECT = 1;
    private static final int REQUEST_PERMISSION = 11;

    private GridView gv_album;
    private TextView tv_title;
    private TextView tv_none;
    private AlbumAdapter adapter;
    private boolean choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        setContentView(R.layout.act_photo_album);
        // A missing extra means false.
        choose = getIntent().getBooleanExtra("choose", false);

        gv_album = (GridView) findViewById(R.id.gv_album);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_title.setText(getString(R.string.phone_album));

        // A transparent selector removes the default highlight when a cell is pressed.
        gv_album.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter starts with an empty list, so the grid stays empty until LoadTask finishes.
        adapter = new AlbumAdapter();
        gv_album.setAdapter(adapter);
        gv_album.setOnItemClickListener(this);

        // With the permission already granted the albums load at once; otherwise loading waits for
        // the answer in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new LoadTask().execute();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The task runs whether or not the permission was granted.
        if (requestCode == REQUEST_PERMISSION) {
            // Without the permission the media store yields nothing, so the empty notice shows.
            new LoadTask().execute();
        }
    }

    /**
     * Reads the albums off the main thread.
     */
    private class LoadTask extends AsyncTask<Void, Void, List<PhotoAlbumData>> {
        @Override
        protected List<PhotoAlbumData> doInBackground(Void... voids) {
            // Runs on a background thread, and its result, which may be null, is handed to
            // onPostExecute on the main thread.
            return MediaStoreUtil.getPhotoAlbum(PhotoAlbumAct.this);
        }

        @Override
        protected void onPostExecute(List<PhotoAlbumData> albums) {
            // If the screen is closing by the time the query ends, the result is dropped instead
            // of being shown.
            if (isFinishing()) {
                return;
            }
            adapter.setList(albums);
            // A null or empty result shows the tv_none notice; setList has already replaced a null
            // result with an empty list.
            tv_none.setVisibility(albums == null || albums.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, PhotoSelectAct.class);
        // The album object itself is passed as gData.
        intent.putExtra("gData", adapter.getItem(position));
        intent.putExtra("choose", choose);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of an album returns no data and leaves the album list open.
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // Only the path is copied, so any other extras PhotoSelectAct returned are not passed
            // on.
            intent.putExtra("path", data.getStringExtra("path"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void doClick(View view) {
        finish();
    }

    /**
     * Album cells: cover (the newest photo), folder name and number of photos.
     */
    private class AlbumAdapter extends BaseAdapter {
        private List<PhotoAlbumData> list = new ArrayList<>();

        void setList(List<PhotoAlbumData> data) {
            // A null list is replaced with an empty one, so getCount and getItem never see null.
            list = data == null ? new ArrayList<PhotoAlbumData>() : data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public PhotoAlbumData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused and only new ones are inflated, but every cell is refilled
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_net_album, parent, false);
            }
            PhotoAlbumData album = list.get(position);
            ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            Glide.with(PhotoAlbumAct.this).load("file://" + album.pic).placeholder(R.mipmap.bg_album_placeholder)
                    .error(R.mipmap.bg_album_placeholder).into(iv_pic);
            tv_name.setText(album.name);
            // Only photos of 50 KB or more are listed, so the count shown is that of bitList.
            tv_count.setText(String.format(getString(R.string.per_nums), String.valueOf(album.bitList.size())));
            return convertView;
        }
    }
}
