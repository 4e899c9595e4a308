/*
 * Lets the user choose a profile background and returns the choice with RESULT_OK before
 * finishing. loadData fetches the background list from the server into a four-column grid, shows a
 * loading dialog meanwhile, and preselects the first item. Submit returns the selected item's img
 * under "path". The gallery button returns a picked photo's file path under "path". Restore posts
 * to the set-default endpoint, starts a refresh of stored user info, and returns "is_share" set to
 * true.
 */
package com.rallaro.rallaro.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.adapter.ChooseBgAdapter;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.LoadUserInfoListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.BackGroundBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.BaseResult;
import com.valraren.rallaro.netlibrary.okhttp.bean.PictureBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.FileUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class ChooseBackGroundAct extends BaseActivity implements AdapterView.OnItemClickListener{
    private GridView gv_bg;
    private ChooseBgAdapter adapter;
    private String url;
    private ArrayList<PictureBean> list;
    private LoadDataDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_bg);
        gv_bg = (GridView) findViewById(R.id.gv_bg);
        gv_bg.setNumColumns(4);
        // A colour of 0 is fully transparent, which hides the grid's default press highlight.
        // Selection is shown through the adapter instead.
        gv_bg.setSelector(new ColorDrawable(0));
        dataDialog = new LoadDataDialog(context, getString(R.string.loading));
        adapter = new ChooseBgAdapter(context);
        gv_bg.setAdapter(adapter);
        gv_bg.setOnItemClickListener(this);
        loadData();
    }

    private void loadData() {
        // The dialog is shown before the request. The success path with a result and the failure
        // path both dismiss it.
        dataDialog.show(getSupportFragmentManager(), "");
        GNetFactory.getInstance().jsonGetAES(context, "http://app.server.example/config/backimglist", null, BackGroundBean.class, new BaseRequest<BackGroundBean>() {
            @Override
            public void requestSucceed(BackGroundBean result) throws Exception {
                if(result != null) {
                    // Kept so submit can find the selected entry later.
                    list = result.data;
                    adapter.setList(result.data);
                    adapter.setSelect(0);
                    // Any exception from dismiss is caught and printed, so it does not escape the
                    // network callback.
                    try {
                        dataDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailed() {
                try {
                    dataDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen position is recorded through the adapter.
        adapter.setSelect(position);
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                String path = null;
                // If the list has not arrived yet, or the request failed, submit does nothing and
                // the screen stays open.
                if (list == null) {
                    break;
                }
                // The last entry with select set wins. If none is set, the "path" extra is null.
                for (PictureBean bean: list) {
                    if(bean.select) {
                        path = bean.img;
                    }
                }
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_gallery:
                PicUtils.getPicFromPhotos(this);
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_restore:
                Map<String, String> param = new IdentityHashMap<>();
                param.put("page", "1");
                // The body has only a "page" parameter. The endpoint is what selects the restore
                // action.
                GNetFactory.getInstance().jsonPostFile(context, "http://app.server.example/user/setdefault", param, BaseResult.class, new BaseRequest<BaseResult>() {
                    @Override
                    public void requestSucceed(BaseResult result) throws Exception {
                        if(result != null) {
                            // Starts the user-info refresh with empty callbacks. The result below
                            // is set without waiting for the refresh to finish.
                            SharedDataUtil.getUserInfo(context, new LoadUserInfoListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                           Intent intent1 = new Intent();
                            // "is_share" marks a restore, which the caller can tell apart from a
                            // "path" result.
                            intent1.putExtra("is_share", true);
                            setResult(RESULT_OK, intent1);
                           finish();
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored, so nothing is returned and the screen stays open.
        if(data != null) {
            switch (requestCode) {
                case PicUtils.REQUEST_PHOTOS:
                    Uri selectedImage = data.getData();
                    // Converts the picker's content Uri to a file path before returning it.
                    url = FileUtil.getPath(context, selectedImage);
                    Intent intent = new Intent();
                    intent.putExtra("path", url);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    // A result for request code 2 carries a path that is passed straight back
                    // under the same key.
                    String path = data.getStringExtra("path");
                    Intent intent1 = new Intent();
                    intent1.putExtra("path", path);
                    setResult(RESULT_OK, intent1);
                    finish();
                    break;
            }
        }
    }
}
