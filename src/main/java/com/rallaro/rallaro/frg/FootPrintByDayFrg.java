/*
 * Shows one day's track: a cover image, a summary sentence whose numbers are enlarged and bolded,
 * and counts for collections, replies and follows. The data is a server MyTrackDetailsBean and,
 * when fromLocal is true, also a locally recorded InitLocalTrackRequest whose first item's first
 * image becomes the cover. The constructor puts both into fields and into the arguments bundle,
 * and onCreate reads them back when the fields are empty. onCreateView inflates the layout and
 * loads the track type labels, then onStart fills the views. Clicks open the photo picker, the
 * reply screen or the full map, and onActivityResult keeps only the picked photos that
 * GeoCoderUtil can locate.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.ChoosePhotoAct;
import com.rallaro.rallaro.act.new_track.MyFootPrintMapAllAct;
import com.rallaro.rallaro.act.new_track.ReplyTrackLineAct;
import com.rallaro.rallaro.databinding.FrgFootprintDetailsBinding;
import com.rallaro.rallaro.util.GeoCoderUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.InitLocalTrackRequest;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyTrackDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SpanLengthBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description:轨迹详情fragment
 */
@SuppressLint("ValidFragment")
public class FootPrintByDayFrg extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onStart and the click handlers read it, so they rely on the view
     * already being inflated.
     */
    private FrgFootprintDetailsBinding binding;

    private MyTrackDetailsBean bean;
    /**
     * Labels from R.array.track_type, indexed by TrackType.type in onStart; loaded in
     * onCreateView, which runs before onStart.
     */
    private String[] tracks;
    private boolean fromLocal;
    /**
     * Only set when fromLocal is true, like startTime and endTime below; otherwise they stay null.
     */
    private InitLocalTrackRequest localTrackRequest;
    private String startTime, endTime;

    /**
     * Used when the system re-creates the fragment; the fields are then empty until onCreate
     * restores them from the arguments.
     */
    public FootPrintByDayFrg() {
    }

    public FootPrintByDayFrg(MyTrackDetailsBean bean, InitLocalTrackRequest localTrackRequest, boolean fromLocal) {
        this.bean = bean;
        this.fromLocal = fromLocal;
        // localTrackRequest is dereferenced only in the local case, so callers may pass null when
        // fromLocal is false.
        if (fromLocal) {
            this.localTrackRequest = localTrackRequest;
            this.startTime = localTrackRequest.startTime;
            this.endTime = localTrackRequest.endTime;
        }
        // Kept in the arguments too, so a fragment the system creates again gets them back in onCreate.
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putSerializable("localTrackRequest", localTrackRequest);
        args.putBoolean("fromLocal", fromLocal);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment built with the argument constructor already has bean set; only a re-created
        // instance reads the bundle.
        if (bean == null && args != null) {
            bean = (MyTrackDetailsBean) args.getSerializable("bean");
            fromLocal = args.getBoolean("fromLocal");
            if (fromLocal) {
                localTrackRequest = (InitLocalTrackRequest) args.getSerializable("localTrackRequest");
                startTime = localTrackRequest.startTime;
                endTime = localTrackRequest.endTime;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_footprint_details, container, false);
        binding.btnCreate.setOnClickListener(this);
        binding.tvAdd.setOnClickListener(this);
        binding.llColect.setOnClickListener(this);
        binding.llReplay.setOnClickListener(this);
        binding.tvLine.setOnClickListener(this);
        binding.etDestription.setOnClickListener(this);
        binding.rlMain.setOnClickListener(this);

        tracks = getContext().getResources().getStringArray(R.array.track_type);
        return binding.getRoot();
    }

    @SuppressLint({"StringFormatMatches", "NewApi"})
    @Override
    public void onStart() {
        super.onStart();
        // A null bean ends the screen: a toast is shown and the host activity is finished.
        if (bean != null) {

            if (fromLocal) {
                Glide.with(getContext()).load("file://" + localTrackRequest.data.get(0).img_url.get(0).url).centerCrop().placeholder(R.mipmap.bg_new)
                        .error(R.mipmap.bg_new).into(binding.ivPic);
            } else {
                Glide.with(getContext()).load(bean.data.img_url).centerCrop().placeholder(R.mipmap.bg_new)
                        .error(R.mipmap.bg_new).into(binding.ivPic);
            }


            // Four cases in order: track types present give the full summary, otherwise a city
            // list, otherwise a countdown when DateUtil.getDays of the start time is not negative,
            // otherwise the text view is hidden.
            if (bean.data.track.track_type != null && bean.data.track.track_type.size() > 0) {
                List<SpanLengthBean> beanList = new ArrayList<>();
                StringBuffer buffer = new StringBuffer();
                StringBuffer country = new StringBuffer();
                StringBuffer city = new StringBuffer();
                // Each name is followed by "、", and the trailing one is cut with substring(0,
                // length - 1), so "A、B、" becomes "A、B"; an empty list gives "".
                for (String name : bean.data.track.country_name) {
                    country.append(name).append("、");
                }
                for (String name : bean.data.track.city_name) {
                    city.append(name).append("、");
                }
                buffer.append(getString(R.string.this_travel));

                // Appending the Spanned from Html.fromHtml to a StringBuffer keeps only its
                // characters, so the HTML styling is dropped here and the highlighting is applied
                // later over the plain text.
                buffer.append(Html.fromHtml(String.format(getContext().getString(R.string.travel_much_area),
                        bean.data.track.country_name.size(),
                        TextUtils.isEmpty(country) ? "" : country.substring(0, country.length() - 1)
                        , bean.data.track.city_name.size(),
                        TextUtils.isEmpty(city) ? "" : city.substring(0, city.length() - 1))));
                // Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the
                // formatted text; for example a distance of "12345" metres gives 12.345, then
                // "12.3", then 12.3.
                DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
                for (MyTrackDetailsBean.TrackType trackType : bean.data.track.track_type) {
                    TextView tv_type = new TextView(getContext());
                    tv_type.setPadding(0, 0, 0, 25);
                    tv_type.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                    tv_type.setTextSize(12);
                    // distance in km, one decimal place
                    double distance = Double.valueOf(format.format(Double.valueOf(trackType.distance) / 1000));

                    // trackType.type must be a valid index into tracks.
                    SpannableString sp = new SpannableString(String.format(getContext().getString(R.string.track_details),
                            tracks[trackType.type], distance));
                    // Every clause ends with a full-width "，"; the closing step below depends on
                    // that.
                    buffer.append(sp).append("，");
                }
                if (!TextUtils.isEmpty(bean.data.track.total_stay)) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details),
                            bean.data.track.total_stay)));
                    buffer.append(sp).append("，");
                }

                if (!TextUtils.isEmpty(bean.data.track.total_dural)) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details1),
                            bean.data.track.total_dural)));
                    buffer.append(sp).append("，");
                }

                // Zero counts are left out of the sentence altogether.
                if (bean.data.track.fans != 0) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details2),
                            bean.data.track.fans)));
                    buffer.append(sp).append("，");
                }

                if (bean.data.track.friends != 0) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details3),
                            bean.data.track.friends)));
                    buffer.append(sp).append("，");
                }

                if (bean.data.track.medal != 0) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details4),
                            bean.data.track.medal)));
                    buffer.append(sp).append("，");
                }

                if (bean.data.track.gvalue != 0) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details5),
                            bean.data.track.gvalue)));
                    buffer.append(sp).append("，");
                }

                // When fans is non-zero, the level clause closes the sentence. Otherwise the last
                // character, the "，" after the previous clause, becomes "。". At least one track
                // clause has been appended here, so that character exists.
                if (bean.data.track.fans != 0) {
                    SpannableString sp = new SpannableString(Html.fromHtml(String.format(getContext().getString(R.string.travel_details6),
                            bean.data.track.level)));
                    buffer.append(sp);
                } else {
                    buffer.replace(buffer.length() - 1, buffer.length(), "。");
                }

                // collect the ranges of digit runs so they can be highlighted
                SpanLengthBean lengthBean = new SpanLengthBean();
                // start is set at the first digit of a run and end at every non-digit. Once both
                // are non-zero and end is past start, the pair is stored and a fresh bean begins.
                // In "ab12c", '1' at 2 sets start, 'c' at 4 sets end, and the range 2..4 covers
                // "12". A decimal such as "12.3" yields two runs.
                for (int i = 0; i < buffer.length(); i++) {
                    char character = buffer.toString().charAt(i);
                    if (character >= '0' && character <= '9') {
                        if (buffer.charAt(i - 1) < '0' || buffer.charAt(i - 1) > '9') {
                            lengthBean.start = i;
                            LOG.e(false, "----------", "第一个数字出现的位置:" + i);
                        }
                    } else {
                        lengthBean.end = i;
                        LOG.e(false, "----------", "第一个数字结束的位置:" + i);
                    }
                    if (lengthBean.start != 0 && lengthBean.end != 0 &&
                            lengthBean.end > lengthBean.start) {
                        beanList.add(lengthBean);
                        lengthBean = new SpanLengthBean();
                    }
                }

                // The spans are set on a new SpannableString of the plain buffer text, three per
                // digit run: 1.3x size, bold and white.
                SpannableString sp = new SpannableString(buffer.toString());
                // This loop variable shadows the bean field only inside the loop; the code after
                // it reads the field again.
                for (SpanLengthBean bean : beanList) {
                    sp.setSpan(new RelativeSizeSpan(1.3f), bean.start, bean.end, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan bold_span = new StyleSpan(Typeface.BOLD);
                    sp.setSpan(bold_span, bean.start, bean.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), bean.start,
                            bean.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                binding.tvTravel.setText(sp);
                binding.tvSee.setVisibility(View.VISIBLE);


                /** 收藏数量 */
                binding.tvSee.setText(String.valueOf(bean.data.collect));
                binding.tvSee.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_collect_normal, 0, 0, 0);
                binding.etDestription.setText(bean.data.message);
                binding.tvSee.setText(bean.data.count);
                // A value of 1 selects the highlighted icon; is_discuss and is_follow follow the
                // same rule below.
                if (bean.data.collect == 1) {
                    binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_selected, 0, 0, 0);
                } else {
                    binding.tvSee.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_collect_normal, 0, 0, 0);
                }

                binding.tvReplay.setText(bean.data.discuss);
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

            } else if (bean.data.citys != null && bean.data.citys.size() != 0) {  //只有城市信息无轨迹
                // In the city-only case the scroll view is hidden and the names are joined with
                // "--"; the last two characters are dropped, so "A--B--" becomes "A--B".
                binding.scrollView.setVisibility(View.GONE);
                StringBuffer sb = new StringBuffer();
                for (String cityName : bean.data.citys) {
                    sb.append(cityName).append("--");
                }
                binding.tvCity.setText(sb.substring(0, sb.length() - 2));
                Glide.with(getContext()).load(bean.data.img_url).centerCrop().placeholder(R.mipmap.bg_new)
                        .error(R.mipmap.bg_new).into(binding.ivPic);

            } else if (DateUtil.getDays(bean.data.startTime) >= 0) {
                String[] month = getResources().getStringArray(R.array.choose_month);
                //尚未开始
                binding.llMain.setVisibility(View.GONE);
                binding.llNone.setVisibility(View.VISIBLE);
                binding.llAfter.setVisibility(View.GONE);

                // startTime is read as yyyy-MM-dd: characters 8–10 are the day and 5–7 the month;
                // month "03" picks index 2 of choose_month.
                binding.tvDay.setText(bean.data.startTime.substring(8, 10));
                binding.tvMonth.setText(month[Integer.parseInt(bean.data.startTime.substring(5, 7)) - 1] + " " +
                        DateUtil.getFormatDate("yyyy", DateUtil.getMils(bean.data.startTime)));

                Spannable span = new SpannableString(String.format(getString(R.string.start_date), DateUtil.getDays(bean
                        .data.startTime)));
                // The style starts at a fixed offset of 6 in the formatted start_date text and
                // spans as many characters as the day count has digits; 12 days styles 6..8.
                span.setSpan(new TextAppearanceSpan(getContext(), R.style.textstyle), 6, 6 + String.valueOf(DateUtil.getDays
                                (bean.data.startTime)).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tvDateWoke.setText(span);

            } else {
                // No track, no city and a start already past: only the summary view is hidden.
                binding.tvTravel.setVisibility(View.GONE);
            }


        } else {
            MyToast.makeText(getContext(), getString(R.string.init_data_fail));
            getActivity().finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:   //导入照片
                // Request code 1 is matched in onActivityResult; the first ten characters of the
                // start and end times, the yyyy-MM-dd part, limit the photo range.
                Intent intent = new Intent(getContext(), ChoosePhotoAct.class);
                intent.putExtra("flag", true);
                intent.putExtra("start", bean.data.startTime.substring(0, 10));
                intent.putExtra("end", bean.data.endTime.substring(0, 10));
                startActivityForResult(intent, 1);
                break;

            // Collecting only shows a notice here; nothing is sent.
            case R.id.ll_colect:
                MyToast.makeText(getContext(), getString(R.string.colect_notice));
                break;
            case R.id.ll_replay: //二级回复轨迹
                // The reply screen gets the cover image, the track name, the user name and the
                // track id as a string.
                ReplyTrackLineAct.lanuch(getActivity(), bean.data.img_url, bean.data.name, bean.data.uname,
                        String.valueOf(bean.data.id));
                break;
            case R.id.tv_line: //跟随轨迹
                break;
            // These three views all open the full map: the local request when fromLocal, otherwise
            // the server track id.
            case R.id.btn_create: // 去足迹
            case R.id.rl_main:
            case R.id.et_destription:
                if (fromLocal) {
                    MyFootPrintMapAllAct.lanuch(getActivity(), localTrackRequest, true);
                } else {
                    MyFootPrintMapAllAct.lanuch(getActivity(), String.valueOf(bean.data.id), true);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as a cancelled pick, is ignored.
        if (data != null) {
            if (requestCode == 1) { //上传照片
                List<String> list = data.getStringArrayListExtra("photo");
                List<String> upLoadList = new ArrayList<>();
                List<UploadPicBean> piclist = new ArrayList<>();
                // Only paths for which GeoCoderUtil.getPicLocation returns a location are kept, so
                // upLoadList and piclist stay aligned index by index; if none have one, a notice
                // is shown.
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    if (GeoCoderUtil.getPicLocation(getContext(), path) != null) {
                        upLoadList.add(path);
                        piclist.add(GeoCoderUtil.getPicLocation(getContext(), path));
                    }
                }
                if (piclist.size() == 0) {
                    MyToast.makeText(getContext(), getString(R.string.upload_no_location));
                }
            }

        }
    }

}
