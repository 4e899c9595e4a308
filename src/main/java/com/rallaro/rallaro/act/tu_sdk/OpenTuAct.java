package com.rallaro.rallaro.act.tu_sdk;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActOpenTuBinding;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * The activity acts as the delegate only for the GeeV2 rich-edit flow; the default flow uses
 * anonymous delegates.
 */
public class OpenTuAct extends BaseActivity implements TuSdkComponent.TuSdkComponentDelegate {

    private ActOpenTuBinding binding;

    private String TAG = OpenTuAct.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_open_tu);

        binding.btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 默认配置
                initDefaultOption();
            }
        });

        binding.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More 配置
                initGeeV2Option();
            }
        });

    }

    /**
     * 初始化默认配置
     */
    private void initDefaultOption() {

        // 初始化多图组件
        TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            // Runs when the album picker ends and passes its result, error and fragment unchanged
            // to openEditAdvanced.
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // 打开多图高级编辑组件
                openEditAdvanced(result, error, lastFragment);
            }
        });

        // 显示组件
        component.showComponent();
    }

    /**
     * 初始化高级编辑组件
     */
    private void openEditAdvanced(TuSdkResult result, Error error, TuFragment lastFragment) {
        // An empty album result or any error ends the chain here, so no editor opens.
        if (result == null || error != null) return;

        // 获取高级编辑组件
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            /**
             * 返回多图编辑结果
             *
             * @param result sdk 返回结果
             * @param error 错误信息
             * @param lastFragment 当前正在显示的 Fragment
             */
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // Like openEditAdvanced, this handler returns early when there is no result or
                // image info to read.
                TLog.d("onEditAdvancedComponentReaded: %s | %s", result, error);
                if (result == null || result.imageSqlInfo == null) return;
                // 加载到图片控件
                Log.e("RichEditComponentSample", result.imageSqlInfo.path);
                // The SDK gives a plain file path, so the file scheme is prefixed to form a URI
                // that Glide loads into ivPic.
                Glide.with(OpenTuAct.this).load("file://" + result.imageSqlInfo.path).into(binding.ivPic);
            }
        };

        // 初始化多图编辑组件
        TuEditMultipleComponent component = null;

        // When the album component passes back its fragment, the editor is opened from that
        // fragment; otherwise it is opened from this activity.
        if (lastFragment == null)
            component = TuSdkGeeV1.editMultipleCommponent(this, delegate);
        else
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);

        // 多图编辑存储到相册
        component.componentOption().editMultipleOption().setSaveToAlbum(true);
        component.componentOption().editCuterOption().setRatioTypeList(new int[]{1, 128, 2});
        // Each module listed below is left out of the multi-image editor. Modules not listed keep
        // whatever setting the SDK gives them.
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSticker);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSkin);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeCuter);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeEdit);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAdjust);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAperture);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHDR);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHolyLight);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSharpness);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSmudge);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeTurn);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeVignette);

        // 绑定组件
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * 初始化 GeeV2 配置
     */
    private void initGeeV2Option()
    {
        // 富编辑配置
        TuRichEditComponent comp = TuSdkGeeV2.richEditCommponent(this, this);

        // 多图修改选择的最大数量
        comp.componentOption().albumMultipleComponentOption().albumListOption().setMaxSelection(9);

        // 最大编辑图片数量
        comp.componentOption().editMultipleComponentOption().setMaxEditImageCount(9);

        // 设置编辑器默认裁剪大小
        comp.componentOption().editMultipleComponentOption().editOption().editCuterOption().setRatioTypeList(
                new int[]{1, 128, 2});

        // Selection and edit counts are both capped at 9, so every picked image can go on to
        // editing.
        comp.setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * 组件完成回调通知
     *
     * @param result   组件返回结果
     * @param error    错误
     * @param tuFragment 当前的处理组件的状态 Fragment
     */
    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment tuFragment) {
        // Callback for the rich-edit flow started with this as delegate; nothing is shown when
        // result or result.images is missing.
        TLog.d("PackageComponentSample onComponentFinished: %s | %s", result, error);
        if (result == null || result.images == null) return;
        // 处理返回数据
        for (ImageSqlInfo info : result.images) {
            // Each image is loaded into the same ivPic in turn. Glide replaces the earlier request
            // on that view, so the last entry in result.images is the one left showing.
            Log.e("RichEditComponentSample", info.path);
            Glide.with(this).load("file://"+info.path).into(binding.ivPic);
        }
    }
}
