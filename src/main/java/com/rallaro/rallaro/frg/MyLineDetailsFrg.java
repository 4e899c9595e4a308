/*
 * Shows the details of one travel track held in a MyTrackDetailsBean. It builds a summary
 * paragraph from the track data and enlarges and whitens each run of digits in it. It also loads
 * the cover and author avatar and shows the collect, reply and follow counters. Most clicks first
 * check the stored "lofin_name" value: if it is empty, the login screen opens and the host
 * activity finishes. Otherwise the click toggles the collect state through a POST, opens the map,
 * profile, description or reply screens, or starts the cover picker. A picked or cropped cover
 * passes through the path field into an upload followed by a POST to the message endpoint.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.GApp;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.SingleFileUploadAsyncTask;
import com.rallaro.rallaro.act.LoginAct;
import com.rallaro.rallaro.act.new_track.ChooseCoverAct;
import com.rallaro.rallaro.act.new_track.ChooseTrackAlbumAct;
import com.rallaro.rallaro.act.new_track.InputDescriptionAct;
import com.rallaro.rallaro.act.new_track.MyFootPrintMapAllAct;
import com.rallaro.rallaro.act.new_track.ReplyTrackLineAct;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.databinding.FrgMyLineDetailsBinding;
import com.rallaro.rallaro.dialog.InputPusblisDialog;
import com.rallaro.rallaro.dialog.LoadDataDialog;
import com.rallaro.rallaro.inter.UploadListResult;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.rallaro.rallaro.util.TuShowViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.Pic;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.ReFreshBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SpanLengthBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackDeleteBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.PicUtils;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 我的线路详情
 *
 */
@SuppressLint("ValidFragment")
public class MyLineDetailsFrg extends Fragment implements View.OnClickListener, InputPusblisDialog.ImportPublishLitener, TuShowViewUtil.OnResultPictures {

    /**
     * Created in onCreateView and read later by every click, network and crop callback to update
     * the views.
     */
    private FrgMyLineDetailsBinding binding;
    /**
     * Supplies every displayed value, and its data.id is sent as trip_id in every request this
     * fragment makes.
     */
    private MyTrackDetailsBean bean;
    /**
     * Background colours indexed by the author's glevel, loaded in onCreate through
     * TrackUtil.getLevel.
     */
    private int[] chooseColor;
    /**
     * When logged out, the map screen is opened with true in this value's place.
     */
    private boolean isFrom;
    private boolean choice;
    /**
     * Track type names from R.array.track_type, indexed directly by TrackType.type, so a type
     * outside the array's bounds throws.
     */
    private String[] tracks;
    /**
     * Stays null until the first collect response with code 0. After that, its collect value, not
     * bean's, decides the next toggle, because bean.data.collect is never updated here.
     */
    private TrackDeleteBean collectBean;
    /**
     * Last chosen cover path. It is set by onActivityResult for request code 1 and by onResultPic,
     * and onPublish uploads it first when it is not empty.
     */
    private String path;

    /**
     * Values are passed through the constructor, and kept in the arguments for a fragment the
     * system creates again. onCreateView dereferences bean, so it must be non-null before the view
     * is created. isFrom hides the profile row and is forwarded to the map screen. choice enables
     * the extra analytics events.
     */
    public MyLineDetailsFrg(MyTrackDetailsBean bean, boolean isFrom, boolean choice) {
        this.bean = bean;
        this.isFrom = isFrom;
        this.choice = choice;
        // The argument keys must match the ones onCreate reads back: "bean", "isFrom" and
        // "choice".
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putBoolean("isFrom", isFrom);
        args.putBoolean("choice", choice);
        setArguments(args);
    }

    /**
     * Leaves bean null, so onCreate fills all three fields from the arguments.
     */
    public MyLineDetailsFrg() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when bean is still null, so an instance built with the
        // three-argument constructor keeps its own fields.
        if (bean == null && getArguments() != null) {
            bean = (MyTrackDetailsBean) getArguments().getSerializable("bean");
            isFrom = getArguments().getBoolean("isFrom");
            choice = getArguments().getBoolean("choice");
        }
        // Colours and type names are loaded here, before onCreateView uses them to index by glevel
        // and track type.
        chooseColor = TrackUtil.getLevel(getContext());
        tracks = getContext().getResources().getStringArray(R.array.track_type);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_my_line_details, container, false);
        binding.btnCreate.setOnClickListener(this);
        binding.llColect.setOnClickListener(this);
        binding.etDestription.setOnClickListener(this);
        binding.llCollect.setOnClickListener(this);
        binding.ivEdit.setOnClickListener(this);
        binding.btnEdit.setOnClickListener(this);
        binding.ivChooseCover.setOnClickListener(this);
        binding.llReplay.setOnClickListener(this);
        binding.tvLine.setOnClickListener(this);
        binding.llMain.setOnClickListener(this);
        // A new dialog is made for each view creation, and MyTask later shows and dismisses it.
        dataDialog = new LoadDataDialog(getContext(), getString(R.string.loading));
        // The summary is built only when at least one track type exists; otherwise the whole
        // scroll view is hidden. country_name and city_name are iterated without a null check, so
        // they must be non-null here.
        if (bean.data.track.track_type != null && bean.data.track.track_type.size() > 0) {
            StringBuffer sb = new StringBuffer();
            StringBuffer country = new StringBuffer();
            StringBuffer city = new StringBuffer();
            // Each name gets a trailing "、", and the substring below drops the last one. For
            // example, ["A","B"] becomes "A、B、" and then "A、B"; an empty list gives "".
            for (String name : bean.data.track.country_name) {
                country.append(name).append("、");
            }
            for (String name : bean.data.track.city_name) {
                city.append(name).append("、");
            }
            sb.append(getString(R.string.this_travel));
            sb.append(Html.fromHtml(String.format(getContext().getString(R.string.travel_much_area), bean.data.track.country_name.size(),
                    TextUtils.isEmpty(country) ? "" : country.substring(0, country.length() - 1),
                    bean.data.track.city_name.size(),
                    TextUtils.isEmpty(city) ? "" : city.substring(0, city.length() - 1))));
            // US symbols keep '.' as the decimal separator, so Double.valueOf can parse the
            // formatted text. For example, distance "12345" divided by 1000 is 12.345, which "#.#"
            // formats as "12.3" and which parses as 12.3.
            DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
            for (MyTrackDetailsBean.TrackType dd : bean.data.track.track_type) {
                double distance = Double.valueOf(format.format(Double.valueOf(dd.distance) / 1000));
                // Every track phrase ends with a full-width comma, so the text always ends in "，"
                // before the level check below.
                sb.append(String.format(getContext().getString(R.string.track_details), tracks[dd.type], distance)).append("，");
            }
            // Each optional part is added only when its value is non-empty or non-zero, and each
            // carries a trailing "，".
            if (!TextUtils.isEmpty(bean.data.track.total_stay)) {
                sb.append(String.format(getContext().getString(R.string.travel_details), bean.data.track.total_stay)).append("，");
            }
            if (!TextUtils.isEmpty(bean.data.track.total_dural)) {
                sb.append(String.format(getContext().getString(R.string.travel_details1), bean.data.track.total_dural)).append("，");
            }
            if (bean.data.track.fans != 0) {
                sb.append(String.format(getContext().getString(R.string.travel_details2), bean.data.track.fans)).append("，");
            }
            if (bean.data.track.friends != 0) {
                sb.append(String.format(getContext().getString(R.string.travel_details3), bean.data.track.friends)).append("，");
            }
            if (bean.data.track.medal != 0) {
                sb.append(String.format(getContext().getString(R.string.travel_details4), bean.data.track.medal)).append("，");
            }
            if (bean.data.track.gvalue != 0) {
                sb.append(String.format(getContext().getString(R.string.travel_details5), bean.data.track.gvalue)).append("，");
            }
            // A non-zero level adds a final phrase with no comma. A zero level replaces the
            // trailing "，" with "。" instead.
            if (bean.data.track.level != 0) {
                sb.append(String.format(getContext().getString(R.string.travel_details6), bean.data.track.level));
            } else {
                sb.replace(sb.length() - 1, sb.length(), "。");
            }
            // Scans for digit runs ('0' to '9' as codes 48 to 57). A digit that follows a
            // non-digit sets start, and every non-digit sets end. A pair is kept once end > start,
            // and a fresh bean then resets both to 0.
            SpanLengthBean lengthBean = new SpanLengthBean();
            List<SpanLengthBean> beanList = new ArrayList<>();
            for (int i = 0; i < sb.length(); i++) {
                char ch = sb.toString().charAt(i);
                if (ch >= 48 && ch <= 57) {
                    //为数字时
                    if (sb.charAt(i - 1) < 48 || sb.charAt(i - 1) > 57) {
                        lengthBean.start = i;
                        LOG.e(false, "----------", "第一个数字出现的位置:" + i);
                    }
                } else {
                    //不为数字时
                    lengthBean.end = i;
                    LOG.e(false, "----------", "第一个数字结束的位置:" + i);
                }
                // Zero means "unset" here, so a run starting at index 0 is not recorded. A run is
                // kept only once a later non-digit sets end, so a trailing run at the end of the
                // text is not recorded.
                if (lengthBean.start != 0 && lengthBean.end != 0 && lengthBean.end > lengthBean.start) {
                    beanList.add(lengthBean);
                    lengthBean = new SpanLengthBean();
                }
            }
            SpannableString sp = new SpannableString(sb.toString());
            // Inside this loop, bean is the span range, not the fragment's track field.
            for (SpanLengthBean bean : beanList) {
                // Each recorded run is drawn 1.3 times larger, bold and white over the summary
                // text.
                sp.setSpan(new RelativeSizeSpan(1.3f), bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD), bean.start, bean.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), bean.start, bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.tvTotal.setText(sp);
        } else {
            binding.scrollView.setVisibility(View.GONE);
        }
        Glide.with(getContext())
                .load(bean.data.img_url)
                .centerCrop()
                .into(binding.ivPic);
        binding.etDestription.setText(bean.data.message);
        // A non-empty "lofin_name" in SharedUtil is treated as logged in here and in onClick.
        if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
            // user_id is a String parsed as an int. When it matches the logged-in user, the viewer
            // is the author, so the name and avatar are hidden. INVISIBLE keeps their layout
            // space.
            if (Integer.parseInt(bean.data.user_id) != GApp.getUser(getContext()).data.user.id) {
                // The cast requires ivBg's background to be a GradientDrawable, or it throws
                // ClassCastException.
                GradientDrawable drawable = (GradientDrawable) binding.ivBg.getBackground();
                // An empty glevel uses colour 0; otherwise it is a direct index, so glevel "3"
                // picks chooseColor[3].
                drawable.setColor(chooseColor[TextUtils.isEmpty(bean.data.glevel) ? 0 : Integer.parseInt(bean.data.glevel)]);
                // The avatar field holds a path appended to the server host, with a fallback image
                // if loading fails.
                Glide.with(getContext())
                        .load("http://server.example" + bean.data.avatar)
                        .error(R.mipmap.icon_avatar)
                        .transform(new GlideCircleTransform(getContext()))
                        .into(binding.ivAvatar);
                binding.uname.setText(bean.data.uname);
            } else {
                binding.uname.setVisibility(View.INVISIBLE);
                binding.rlAvatar.setVisibility(View.INVISIBLE);
            }
        } else {
            GradientDrawable drawable = (GradientDrawable) binding.ivBg.getBackground();
            // Logged out, an empty glevel falls back to colour index 0 and the avatar has no error
            // image.
            drawable.setColor(chooseColor[TextUtils.isEmpty(bean.data.glevel) ? 0 : Integer.parseInt(bean.data.glevel)]);
            Glide.with(getContext())
                    .load("http://server.example" + bean.data.avatar)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(binding.ivAvatar);
            binding.uname.setText(bean.data.uname);
        }
        if (isFrom) {
            binding.llCollect.setVisibility(View.GONE);
        } else {
            binding.llCollect.setVisibility(View.VISIBLE);
        }
        // The collect icon reflects bean's initial state; the collect click handler switches it
        // later.
        binding.tvSee.setText(bean.data.count);
        if (bean.data.collect == 1) {
            binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_selected, 0, 0, 0);
        } else {
            binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_normal, 0, 0, 0);
        }
        binding.tvReplay.setText(bean.data.discuss);
        // The reply and follow icons switch between selected and default the same way, on
        // is_discuss and is_follow equal to 1.
        if (bean.data.is_discuss == 1) {
            binding.tvReplay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_replay_select, 0, 0, 0);
        } else {
            binding.tvReplay.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_replay_default, 0, 0, 0);
        }
        binding.tvLine.setText(bean.data.follow);
        if (bean.data.is_follow == 1) {
            binding.tvLine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_line_select, 0, 0, 0);
        } else {
            binding.tvLine.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_search_line_default, 0, 0, 0);
        }

        // Any status other than 1 relabels the create button. With status 1, the label from the
        // layout stays.
        if (bean.data.status != 1) {
            binding.btnCreate.setText(getString(R.string.edit_track));
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Each case below handles one view ID registered in onCreateView. An ID without a case
        // falls through the switch and does nothing.
        switch (view.getId()) {
            //收藏
            case R.id.ll_colect:
                // "1" asks to collect and "0" to uncollect. For example, with bean collect 0 the
                // first tap sends "1". If the response stores collect 1 in collectBean, the next
                // tap sends "0".
                String flag;
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    if (collectBean == null) {
                        if (bean.data.collect == 0) {
                            flag = "1";
                        } else {
                            flag = "0";
                        }
                    } else {
                        if (collectBean.data.collect == 0) {
                            flag = "1";
                        } else {
                            flag = "0";
                        }
                    }
                    // Authors cannot collect their own track; for them, only the colect_notice
                    // toast is shown.
                    if (!bean.data.user_id.equals(String.valueOf(GApp.getUser(getContext()).data.user.id))) {
                        // IdentityHashMap compares keys by reference. The literal keys here are
                        // distinct strings, so each key occurs once.
                        Map<String, String> param = new IdentityHashMap<>();
                        param.put("trip_id", String.valueOf(bean.data.id));
                        param.put("flag", flag);
                        param.put("auth_id", bean.data.user_id);
                        param.put("where", "1");
                        GNetFactory.getInstance().jsonPostFile(getContext(), "http://server.example/v3/new-route/add-collect", param,
                                TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                    @Override
                                    public void requestSucceed(TrackDeleteBean result) throws Exception {
                                        // The server's info text is shown for any non-null result,
                                        // but icons, count and collectBean change only when code
                                        // is 0.
                                        if (result != null) {
                                            MyToast.makeText(getContext(), result.data.info);
                                            if (result.code == 0) {
                                                collectBean = result;
                                                if (result.data.collect == 1) {
                                                    binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_selected, 0, 0, 0);
                                                    if (choice) {
                                                        MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_collect");
                                                    }
                                                    // Collecting always logs Add_Collect_click.
                                                    // Uncollecting logs either the choice event or
                                                    // Cancel_Collect_click, not both.
                                                    MobclickAgent.onEvent(getContext(), "Add_Collect_click");
                                                } else {
                                                    binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_normal, 0, 0, 0);
                                                    if (choice) {
                                                        MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_cancel_collect");
                                                    } else {
                                                        MobclickAgent.onEvent(getContext(), "Cancel_Collect_click");
                                                    }
                                                }
                                                binding.tvSee.setText(result.data.count);
                                                // Posted on the default EventBus, so subscribers
                                                // elsewhere can refresh after the collect state
                                                // changes.
                                                EventBus.getDefault().post(new ReFreshBean(true));
                                            }
                                        }
                                    }

                                    // On failure nothing changes, and the icon keeps its previous
                                    // state.
                                    @Override
                                    public void requestFailed() {

                                    }
                                });
                    } else {
                        MyToast.makeText(getContext(), getString(R.string.colect_notice));
                    }
                } else {
                    // Logged out: the login screen opens and the host activity finishes. The same
                    // steps repeat in the other guarded cases.
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    getActivity().finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
            // The create button, main area and description text all open the same map screen.
            case R.id.btn_create:
            case R.id.ll_main:
            case R.id.et_destription:
                //线路或者足迹地图
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    // Both analytics events fire together on the same click when choice is set.
                    MyFootPrintMapAllAct.lanuch(getActivity(), String.valueOf(bean.data.id), isFrom, choice);
                    if (choice) {
                        MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_des");
                        MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_des_back");
                    }
                } else {
                    // The logged-out call passes true in place of isFrom and omits choice.
                    MyFootPrintMapAllAct.lanuch(getActivity(), String.valueOf(bean.data.id), true);
                }
                break;
            case R.id.ll_collect:
                //个人中心
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    PersonalCenterActivity.viewProfile(getContext(), bean.data.user_id);
                } else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    getActivity().finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
            case R.id.btn_edit:
                //足迹描述
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    // The current description goes out as "content". The edited text returns
                    // through onActivityResult with request code 100 in the "message" extra.
                    Intent intent1 = new Intent(getContext(), InputDescriptionAct.class);
                    intent1.putExtra("content", binding.etDestription.getText());
                    startActivityForResult(intent1, 100);
                } else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    getActivity().finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
            case R.id.iv_choose_cover:
                //选择相册图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && getActivity().checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // After a grant, onRequestPermissionsResult opens ChooseCoverAct rather
                        // than ChooseTrackAlbumAct. Both use request code 1, so either result
                        // returns to the same branch.
                        insertDummyContactWrapper(REQUEST_CODE_ASK_AVATAR_PERMISSIONS);
                    } else {
                        Intent intent = new Intent(getContext(), ChooseTrackAlbumAct.class);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Intent intent = new Intent(getContext(), ChooseTrackAlbumAct.class);
                    startActivityForResult(intent, 1);
                }
                break;
            //回复
            case R.id.ll_replay:
                if (!TextUtils.isEmpty(SharedUtil.getCommon(getContext(), "lofin_name"))) {
                    // The reply screen receives the cover URL, track name, author name and track
                    // id as strings.
                    ReplyTrackLineAct.lanuch(getActivity(), bean.data.img_url, bean.data.name, bean.data.uname, String.valueOf(bean.data.id));
                    if (choice) {
                        MobclickAgent.onEvent(getContext(), "Export_lines_choice_details_replay");
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginAct.class);
                    startActivity(intent);
                    getActivity().finish();
                    MobclickAgent.onEvent(getContext(),"Login_home");
                }
                break;
        }
    }

    /**
     * With a pending cover path, the file is uploaded first and the message is posted from the
     * upload callback. Without one, the message is posted directly.
     */
    @Override
    public void onPublish(String content, String tripId, boolean check) {
        if (!TextUtils.isEmpty(path)) {
            List<String> strings = new ArrayList<>();
            strings.add(path);
            SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(getContext(), strings, new UploadListResult() {
                @Override
                public void uploadResult(List<String> result) {
                    Map<String, String> param = new IdentityHashMap<>();
                    param.put("trip_id", String.valueOf(bean.data.id));
                    param.put("message", content);
                    param.put("where", "1");
                    // The returned URL is sent as img_url only when it ends in ".jpg"; otherwise
                    // the message is posted without an image. result.get(0) requires a non-empty
                    // list.
                    if (result.get(0).endsWith(".jpg")) {
                        param.put("img_url", result.get(0));
                    }
                    GNetFactory.getInstance().jsonPostFile(getContext(), "http://server.example/v3/new-route/message"
                            , param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                @Override
                                public void requestSucceed(TrackDeleteBean result) throws Exception {
                                    if (result != null) {
                                        if (result.code == 0) {
                                            // The description view is updated only when code is 0,
                                            // while the info toast shows for any non-null result.
                                            binding.etDestription.setText(content);
                                        }
                                        MyToast.makeText(getContext(), result.data.info);
                                    }
                                }

                                @Override
                                public void requestFailed() {

                                }
                            });
                }

                @Override
                public void uploadResultList(List<List<Pic>> result) {

                }

                @Override
                public void uploadFail() {
                    // Upload failure stops here, so the message request is never sent.
                    MyToast.makeText(getContext(), "修改失败");
                }
            });
            task.execute();
        } else {
            Map<String, String> param = new IdentityHashMap<>();
            param.put("trip_id", String.valueOf(bean.data.id));
            param.put("message", content);
            param.put("where", "1");
            GNetFactory.getInstance().jsonPostFile(getContext(), "http://server.example/v3/new-route/message"
                    , param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                        @Override
                        public void requestSucceed(TrackDeleteBean result) throws Exception {
                            if (result != null) {
                                if (result.code == 0) {
                                    binding.etDestription.setText(content);
                                }
                                MyToast.makeText(getContext(), result.data.info);
                            }
                        }

                        @Override
                        public void requestFailed() {

                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled screen, skips both request codes.
        if (data != null) {
            if (requestCode == 1) {
                // A remote path is first downloaded by MyTask and then cropped. A local path goes
                // straight to the cropper with a null bitmap. Either way, the cropped result
                // returns through onResultPic.
                path = data.getStringExtra("path");
                if (path.startsWith("http")) {
                    MyTask task = new MyTask();
                    task.execute(path);
                } else {
                    TuShowViewUtil util = TuShowViewUtil.getInstance();
                    util.ChooseSingleCut(getActivity(), path, null);
                    util.setOnResultPictures(this);
                }
            } else if (requestCode == 100) {
                // The edited text is posted with the same three keys as onPublish's no-image
                // branch, and the view changes only on code 0.
                String content = data.getStringExtra("message");
                Map<String, String> param = new IdentityHashMap<>();
                param.put("trip_id", String.valueOf(bean.data.id));
                param.put("message", content);
                param.put("where", "1");
                GNetFactory.getInstance().jsonPostFile(getContext(), "http://server.example/v3/new-route/message"
                        , param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                            @Override
                            public void requestSucceed(TrackDeleteBean result) throws Exception {
                                if (result != null) {
                                    if (result.code == 0) {
                                        binding.etDestription.setText(content);
                                    }
                                    MyToast.makeText(getContext(), result.data.info);
                                }
                            }

                            @Override
                            public void requestFailed() {

                            }
                        });
            }
        }
    }

    /**
     * Shows the cropped image at once, then uploads it and posts the returned URL. An empty path
     * does nothing.
     */
    @Override
    public void onResultPic(String path) {
        LOG.e(false, "处理返回路径：", path);
        if (!TextUtils.isEmpty(path)) {
            // Stored so that a later onPublish uploads this cover again alongside its message.
            this.path = path;
            if (binding.ivPic.getVisibility() != View.VISIBLE) {
                binding.ivPic.setVisibility(View.VISIBLE);
            }
            Glide.with(this)
                    .load(path.startsWith("http") ? path : "file://" + path)
                    .centerCrop()
                    .into(binding.ivPic);
            List<String> strings = new ArrayList<>();
            strings.add(path);
            SingleFileUploadAsyncTask task = new SingleFileUploadAsyncTask(getContext(), strings, new UploadListResult() {
                @Override
                public void uploadResult(List<String> result) {
                    // This request carries trip_id, where and, for a ".jpg" URL, img_url, but no
                    // message key.
                    Map<String, String> param = new IdentityHashMap<>();
                    param.put("trip_id", String.valueOf(bean.data.id));
                    param.put("where", "1");
                    if (result.get(0).endsWith(".jpg")) {
                        param.put("img_url", result.get(0));
                    }
                    GNetFactory.getInstance().jsonPostFile(getContext(), "http://server.example/v3/new-route/message"
                            , param, TrackDeleteBean.class, new BaseRequest<TrackDeleteBean>() {
                                @Override
                                public void requestSucceed(TrackDeleteBean result) throws Exception {
                                    if (result != null) {
                                        // Only the info toast follows; the preview was already set
                                        // before the upload began.
                                        MyToast.makeText(getContext(), result.data.info);
                                    }
                                }

                                @Override
                                public void requestFailed() {

                                }
                            });
                }

                @Override
                public void uploadResultList(List<List<Pic>> result) {

                }

                @Override
                public void uploadFail() {
                    MyToast.makeText(getContext(), "修改失败");
                }
            });
            task.execute();
        }
    }

    @Override
    public void onResultPics(List<String> path) {

    }

    /**
     * Downloads a remote cover as a Bitmap off the main thread and then hands it to the cropper.
     */
    private class MyTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                // An exception from showing the dialog is caught and printed, and the download
                // still runs.
                dataDialog.show(getChildFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap bitmap = PicUtils.returnBitmap(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onActivityResult set the path field before starting this task, so path here is the
            // same URL that was downloaded.
            dataDialog.dismiss();
            TuShowViewUtil util = TuShowViewUtil.getInstance();
            util.ChooseSingleCut(getActivity(), path, bitmap);
            util.setOnResultPictures(MyLineDetailsFrg.this);
        }
    }

    private LoadDataDialog dataDialog;

    /**
     * Links the request started from the cover click to the check in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_AVATAR_PERMISSIONS = 125;

    /**
     * 请求读写存储权限
     */
    private void insertDummyContactWrapper(int request) {
        // permissionsList collects every storage permission not yet granted, and the request goes
        // out only if at least one is missing.
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read File");
        if (!addPermission(permissionsList, WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write File");
        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), request);
        }
    }

    /**
     * Returns true when the permission is granted, or when it is missing but a rationale should be
     * shown. Returns false when it is missing and no rationale applies. A missing permission is
     * added to the list in both cases.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_AVATAR_PERMISSIONS) {
            // Opens the cover picker with request code 1 only when the first two results are both
            // granted. Otherwise nothing happens.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(getContext(), ChooseCoverAct.class);
                startActivityForResult(i, 1);
            }
        }
    }
}
