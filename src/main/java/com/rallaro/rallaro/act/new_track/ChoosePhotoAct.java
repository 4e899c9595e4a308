/*
 * Lists photos from the device's media store in a grid and returns the ones the user picks. The
 * launcher passes flag, start and end; onCreate reads them, sets up the grid and runs MyTask,
 * which loads photos and fills the adapter. The adapter reports selections back through onChoose
 * and onChooseAlbum, which keep the latest lists and refresh the title counter. Pressing the
 * import button returns both lists as RESULT_OK, or shows a toast and stays open if nothing is
 * chosen.
 */
package com.rallaro.rallaro.act.new_track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.adapter.ChoosePhotoAdapter;
import com.rallaro.rallaro.databinding.ActChoosePhotoBinding;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.MediaStoreUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("StringFormatMatches")
public class ChoosePhotoAct extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ChoosePhotoAdapter.ChoosePhotoListener {

    private ActChoosePhotoBinding binding;


    private ChoosePhotoAdapter adapter;
    private List<PhotoData> photoDatas;
    private String start, end;
    private boolean flag;
    private TextView tv_title;
    private TextView tv_create;

    private List<PhotoData> dataList;

    /**
     * count is only the second number shown in the title, e.g. 0 and 8 at start; nothing in this
     * class limits the selection to it.
     */
    private int count = 8;
    private List<String> choose;

    private LoadDataDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_photo);
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        // flag defaults to false, so a caller that omits it gets all photos rather than a
        // date-bounded set.
        flag = getIntent().getBooleanExtra("flag", false);

        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_create = (TextView) binding.getRoot().findViewById(R.id.tv_create);

        tv_title.setText(String.format(getString(R.string.choose_photo), 0, count));

        tv_create.setText(getString(R.string.import_photo));
        tv_create.setOnClickListener(this);

        dataDialog = new LoadDataDialog(context, getString(R.string.loading));

        adapter = new ChoosePhotoAdapter(context, this);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setOnItemClickListener(this);

        MyTask task = new MyTask();
        task.execute();
    }

    /**
     * Starts this screen with request code 5, so the caller must handle the result under that
     * code; start and end are only read by the loader when flag is true.
     */
    public static void lanuch(Activity activity, boolean flag, String start, String end) {
        Intent intent = new Intent(activity, ChoosePhotoAct.class);
        intent.putExtra("flag", flag);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Loads the photo list in doInBackground and updates the grid and the empty-state label in
     * onPostExecute, which runs on the main thread.
     */
    private class MyTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                dataDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {

            }
            // true asks MediaStoreUtil for photos bounded by start and end; false asks for every
            // photo it returns.
            if (flag) {
                photoDatas = MediaStoreUtil.getBeforerRgistPhoto(context, start, end);
            } else {
                photoDatas = MediaStoreUtil.getPhoto(context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            adapter.setList(photoDatas);
            // tvNone is shown only when the loaded list has zero photos and hidden otherwise, so a
            // reload never leaves a stale empty message.
            if (photoDatas.size() == 0) {
                binding.tvNone.setVisibility(View.VISIBLE);
            } else {
                binding.tvNone.setVisibility(View.GONE);
            }
            // An IllegalStateException from dismiss is only printed, so the task ends without
            // crashing the screen.
            try {
                dataDialog.dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap only forwards the position to the adapter; the resulting selection comes back
        // through onChoose.
        adapter.selectPhoto(position);
    }

    @Override
    public void onChoose(List<String> photo) {
        choose = photo;
        // Example: after three photos are picked the title is formatted with 3 and 8.
        tv_title.setText(String.format(getString(R.string.choose_photo), photo.size(), count));
    }

    @Override
    public void onChooseAlbum(List<PhotoData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onClick(View view) {
        // null covers the case where the adapter has not yet called onChoose; an empty list means
        // everything was deselected.
        if (choose == null || choose.size() <= 0) {
            MyToast.makeText(context, "请选择照片");
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photo", (ArrayList<String>) choose);
        // dataList is whatever onChooseAlbum last received, and is null if it was never called.
        intent.putExtra("datalist", (Serializable) dataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only iv_back is handled; any other view passed here is ignored.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
