/*
 * Opens TuSDK photo flows (single-image crop, album pick then rotate-and-crop, multi-image filter
 * editing, and rich multi-image editing) and sends the resulting file paths to one
 * OnResultPictures listener. A single shared instance acts as the delegate for the SDK fragments
 * and components. Each Choose method configures an option or component and shows it, and the SDK
 * later calls back into the delegate methods or anonymous listeners here. Those callbacks forward
 * a path or a list of paths to onResultPictures. setOnResultPictures must therefore be called
 * before a flow finishes, because the callbacks dereference the listener without a null check.
 */
package com.rallaro.rallaro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.geev2.TuSdkGeeV2;
import org.lasque.tusdk.geev2.impl.components.TuRichEditComponent;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class TuShowViewUtil implements
        TuEditCuterFragment.TuEditCuterFragmentDelegate,
        TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate,
        TuSdkComponent.TuSdkComponentDelegate {
    /**
     * Eagerly created singleton. Its listener and componentHelper are shared by every caller, so a
     * later setOnResultPictures redirects results from flows that are still open.
     */
    private static TuShowViewUtil instance = new TuShowViewUtil();
    /**
     * Values for the cut_type argument of ChooseGroupFilterAndCut. openEditAdvanced compares
     * against them to pick the crop ratio list.
     */
    public static  int ratio_16_9=2;
    public static  int ratio_1_1=1;
    private OnResultPictures onResultPictures;
    /**
     * Replaced by ChooseSingleCut and ChooseFilterAndCutGroup. openTuEditTurnAndCut reads it when
     * it has no previous fragment to push onto.
     */
    private TuSdkHelperComponent componentHelper;

    public static TuShowViewUtil getInstance() {
        return instance;
    }

    /**
     * Opens the crop fragment for one image. The result returns through
     * onTuEditCuterFragmentEdited as a single path.
     */
    public void ChooseSingleCut(Activity activity, String path, Bitmap bitmap) {
        componentHelper = new TuSdkHelperComponent(activity);

        TuEditCuterOption option = new TuEditCuterOption();
        option.setRatioType(128);
        option.setAutoRemoveTemp(true);
        option.setShowResultPreview(false);
        option.setSaveToAlbum(true);
        TuEditCuterFragment fragment = option.fragment();
        // A path starting with "http" uses the caller's already loaded bitmap. Any other path is
        // read from local storage as a file.
        if (path.startsWith("http")) {
            fragment.setImage(bitmap);
        } else {
            fragment.setImage(BitmapHelper.getBitmap(new File(path)));
        }
        fragment.setDelegate(this);
        componentHelper.pushModalNavigationActivity(fragment, true);

    }

    /**
     * Shows the single-image album. The chosen image goes on to openTuEditTurnAndCut, whose result
     * comes back through onTuEditTurnAndCutFragmentEdited.
     */
    public void ChooseFilterAndCutGroup(final Activity activity) {
        componentHelper = new TuSdkHelperComponent(activity);
        TuSdkComponent.TuSdkComponentDelegate listener = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
                openTuEditTurnAndCut(activity, tuSdkResult, error, tuFragment);
            }
        };
        TuAlbumComponent component = TuSdkGeeV1.albumCommponent(activity, listener);
        component.showComponent();
    }


    /**
     * A null result or any error ends the flow silently, with no callback to the listener.
     */
    private void openTuEditTurnAndCut(Activity activity, TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result == null || error != null) return;
        DisplayMetrics dm = ReadPhoneInfo.getScreenInfo(activity);
        TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
        option.setEnableFilters(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setDisplayFiltersSubtitles(true);
        // The crop is a square with sides equal to the screen width. For example, a
        // 1080-pixel-wide screen gives 1080x1080.
        option.setCutSize(new TuSdkSize(dm.widthPixels, dm.widthPixels));
        // This second call, with false, is the setting that stays in effect for online filters.
        option.setEnableOnlineFilter(false);
        option.setAutoRemoveTemp(true);
        option.setSaveToAlbum(true);
        option.setShowResultPreview(false);

        TuEditTurnAndCutFragment fragment = option.fragment();
        fragment.setImageSqlInfo(result.imageSqlInfo);
        fragment.setDelegate(this);
        // Without a previous fragment, the editor opens as a new modal activity through
        // componentHelper. Otherwise it is pushed onto the album's fragment stack.
        if (lastFragment == null)
            componentHelper.presentModalNavigationActivity(fragment);
        else
            lastFragment.pushFragment(fragment);

    }

    /**
     * Shows the multi-select album and passes the result to openEditAdvanced with opcut false, so
     * this flow always takes the multi-edit branch there.
     */
    public void ChooseGroupFilterAndCut(final Activity activity, final int cut_type) {
        TuSdkComponent.TuSdkComponentDelegate listener = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {

                openEditAdvanced(activity, false, cut_type, tuSdkResult, error, tuFragment);
            }
        };
        TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(activity, listener);
        component.showComponent();

    }

    /**
     * Uses this instance as the delegate, so the class-level onComponentFinished receives every
     * edited image at once and reports them through onResultPics. Selection and editing are both
     * capped at nine images.
     */
    public void ChooseMoreFilter(Activity acticity) {
        TuSdkComponent.TuSdkComponentDelegate delegate = this;
        TuRichEditComponent comp = TuSdkGeeV2.richEditCommponent(acticity, delegate);
        comp.componentOption().albumMultipleComponentOption().albumListOption().setMaxSelection(9);

        // 配置多图编辑控制器
        comp.componentOption().editMultipleComponentOption().setMaxEditImageCount(9);
        comp.componentOption().editMultipleComponentOption().editFilterOption().setEnableOnlineFilter(false);

        comp.componentOption().editMultipleComponentOption().editOption().editCuterOption()
                .setRatioTypeList(new int[]{1, 2, 8, 16});
        comp.setAutoDismissWhenCompleted(true)
                .showComponent();

    }

    /**
     * opcut picks the single-edit component when true and the multi-edit component when false.
     * Both attach to lastFragment when there is one, otherwise to the activity, and both hand
     * result back unchanged as image, SQL info and temp file.
     */
    private void openEditAdvanced(Activity activity, boolean opcut, int cutType, TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result == null || error != null) return;
        // Returns one path through onResultPic: result.imageSqlInfo, or the first of result.images
        // when a multi-image result leaves imageSqlInfo null.
        TuSdkComponent.TuSdkComponentDelegate listener = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onEditAdvancedComponentReaded: %s | %s", result, error);
                ImageSqlInfo info = result.imageSqlInfo;
                if (info == null && result.images != null && !result.images.isEmpty())
                    info = result.images.get(0);
                if (info == null) return;
                Log.e("RichEditComponentSample", info.path);
                onResultPictures.onResultPic(info.path);
            }
        };


        if (opcut) {
            TuEditComponent component;
            if (lastFragment == null)
                component = TuSdkGeeV1.editCommponent(activity, listener);
            else
                component = TuSdkGeeV1.editCommponent(lastFragment, listener);
            component.componentOption().editFilterOption().setEnableOnlineFilter(false);
            component.setImage(result.image)
                    .setImageSqlInfo(result.imageSqlInfo)
                    .setTempFilePath(result.imageFile)
                    .setAutoDismissWhenCompleted(true)
                    .showComponent();
        } else {
            TuEditMultipleComponent component;
            if (lastFragment == null)
                component = TuSdkGeeV1.editMultipleCommponent(activity, listener);
            else
                component = TuSdkGeeV1.editMultipleCommponent(lastFragment, listener);
            component.componentOption().editFilterOption().setEnableOnlineFilter(false);

            // ratio_1_1 leaves a single ratio type, ratio_16_9 allows four, and any other cut_type
            // gets a three-entry list.
            if (cutType == ratio_1_1) {
                component.componentOption().editCuterOption().setRatioTypeList(new int[]{
                        2,

                });
            } else if (cutType == ratio_16_9) {
                component.componentOption().editCuterOption().setRatioTypeList(new int[]{
                        2, 128, 64, 8
                });
            } else {
                component.componentOption().editCuterOption().setRatioTypeList(new int[]{
                        1, 128, 2
                });
            }

            // Turns off eleven edit modules, from stickers through vignette, leaving only the
            // modules not named here.
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSticker);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSkin);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeEdit);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAdjust);

            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAperture);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHDR);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHolyLight);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSharpness);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSmudge);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeTurn);
            component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeVignette);

            component.setImage(result.image)
                    .setImageSqlInfo(result.imageSqlInfo)
                    .setTempFilePath(result.imageFile)
                    .setAutoDismissWhenCompleted(true)
                    .showComponent();
        }
    }

    /**
     * Errors are ignored, so the listener gets no callback when a component fails.
     */
    @Override
    public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {

    }

    /**
     * Receives the rich-edit result from ChooseMoreFilter. It collects the path of each image in
     * order and calls onResultPics only when at least one path was found.
     */
    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment tuFragment) {
        List<String> list = new ArrayList<>();
        for (ImageSqlInfo info : result.images) {
            Log.e("ChooseMoreFilterAct", info.path);
            list.add(info.path);
        }
        if (list.size() > 0)
            onResultPictures.onResultPics(list);
    }

    public void setOnResultPictures(OnResultPictures onResultPictures) {
        this.onResultPictures = onResultPictures;
    }

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment tuEditTurnAndCutFragment, TuSdkResult tuSdkResult) {
        // The result preview is turned off in openTuEditTurnAndCut, so the loading hub and the
        // activity are dismissed here before the path is delivered.
        if (!tuEditTurnAndCutFragment.isShowResultPreview()) {
            tuEditTurnAndCutFragment.hubDismissRightNow();
            tuEditTurnAndCutFragment.dismissActivityWithAnim();
        }
        // Prefers the saved image record's path and falls back to the temp image file when no
        // record was produced.
        if (tuSdkResult.imageSqlInfo != null) {
            onResultPictures.onResultPic(tuSdkResult.imageSqlInfo.path);
        } else {
            onResultPictures.onResultPic(tuSdkResult.imageFile.getPath());
        }

    }

    /**
     * Returns false in every case. The path is delivered from onTuEditTurnAndCutFragmentEdited
     * above.
     */
    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment tuEditTurnAndCutFragment, TuSdkResult tuSdkResult) {
        return false;
    }

    @Override
    public void onTuEditCuterFragmentEdited(TuEditCuterFragment tuEditCuterFragment, TuSdkResult tuSdkResult) {
        // Dismisses unconditionally, unlike the turn-and-cut callback, then reports the path with
        // the same record-then-temp-file preference.
        tuEditCuterFragment.hubDismissRightNow();
        tuEditCuterFragment.dismissActivityWithAnim();
        if (tuSdkResult.imageSqlInfo != null) {
            onResultPictures.onResultPic(tuSdkResult.imageSqlInfo.path);
        } else {
            onResultPictures.onResultPic(tuSdkResult.imageFile.getPath());
        }

    }

    /**
     * Returns false in every case. The path is delivered from onTuEditCuterFragmentEdited above.
     */
    @Override
    public boolean onTuEditCuterFragmentEditedAsync(TuEditCuterFragment tuEditCuterFragment, TuSdkResult tuSdkResult) {
        return false;
    }


    /**
     * onResultPic receives one path from the crop, turn-and-cut and advanced-edit flows.
     * onResultPics receives the non-empty path list from the rich-edit flow.
     */
    public interface OnResultPictures {
        void onResultPic(String path);

        void onResultPics(List<String> path);
    }
}
