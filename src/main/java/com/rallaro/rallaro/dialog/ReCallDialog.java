/*
 * Shows a dialog card for one NotifyBean.Data entry: the sender's avatar loaded from the tracks
 * API host, the name, the message content, the total distance in kilometres with a percentage, and
 * a circle tinted with gradient colours whose count depends on the glevel field. The data and a
 * Context come in through the constructor and are read once, when the view is first inflated.
 * Tapping the share button posts a friend request for the sender's from_user id to the API and
 * closes the dialog without waiting for the reply.
 */
package com.rallaro.rallaro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.rallaro.rallaro.wight.DrawCircleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.BaseObjectResult;
import com.valraren.rallaro.netlibrary.okhttp.BaseRequest;
import com.valraren.rallaro.netlibrary.okhttp.GNetFactory;
import com.valraren.rallaro.netlibrary.okhttp.bean.NotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ReCallDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private NotifyBean.Data data;
    private View rootView;
    private DrawCircleView circleView;
    private AvatarView avatarView;
    private Button btn_share;
    private TextView tv_name, tv_call, tv_distance;
    /**
     * Holds the fourteen colours g_1 to g_14 in that order, and initView copies a leading slice of
     * this array into the circle.
     */
    private int[] rgb;

    @SuppressLint("ValidFragment")
    public ReCallDialog(Context context, NotifyBean.Data data) {
        this.context = context;
        this.data = data;
        // The colours are resolved once here, so the Context passed in must already give access to
        // resources when the dialog is built.
        rgb = new int[]{context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. On a later call it is first detached from its old parent,
        // because Android throws if a view that has a parent is added again, and initView is not
        // run a second time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.dialog_recall, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        circleView = (DrawCircleView) rootView.findViewById(R.id.iv_circle);
        avatarView = (AvatarView) rootView.findViewById(R.id.iv_avatar);
        btn_share = (Button) rootView.findViewById(R.id.btn_share);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_distance = (TextView) rootView.findViewById(R.id.tv_distance);
        tv_call = (TextView) rootView.findViewById(R.id.tv_call);
        btn_share.setOnClickListener(this);
        DecimalFormat df = new DecimalFormat("#.#");
        ImageLoader.getInstance().displayImage("http://api.tracks.example" + data.avatar, avatarView, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        tv_name.setText(data.name);
        // The distance is divided by 1000 and formatted with at most one decimal, so 12340 becomes
        // 12.3. The percentage gets a literal % appended, and both values fill the world_distance
        // format string.
        tv_distance.setText(String.format(getString(R.string.world_distance), df.format(Double.valueOf(data.total_distance) / 1000), data.percentage + "%"));
        tv_call.setText(data.content);
        // glevel is parsed as an int, so a non-numeric value throws NumberFormatException. At 1 or
        // below, setColors is never called and the circle keeps its default colours.
        if (Integer.parseInt(data.glevel) > 1) {
            int coo[];

            // Levels 2 to 13 take glevel + 1 colours, so glevel 5 uses g_1 to g_6. Levels of 14
            // and above are capped at all 14 colours, so coo never grows past rgb.
            if (Integer.parseInt(data.glevel) >= 14) {
                coo = new int[rgb.length];
            } else {
                coo = new int[Integer.parseInt(data.glevel) + 1];
            }
            for (int i = 0; i < coo.length; i++) {
                coo[i] = rgb[i];
            }
            circleView.setColors(coo);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must run before super.onCreateDialog, because that call builds the Dialog with
        // the theme set here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The only parameter is touserid, the sender's id sent as a string.
        Map<String, String> params = new IdentityHashMap<>();
        params.put("touserid", String.valueOf(data.from_user));
        GNetFactory.getInstance().jsonPostFile(context, "http://api.tracks.example/v1/user/friend", params,
                BaseObjectResult.class, new BaseRequest<BaseObjectResult>() {
                    @Override
                    public void requestSucceed(BaseObjectResult bean) throws Exception {
                        // Only a zero code counts as success, and it shows the returned data as a
                        // toast. Any other code, and any failure, shows nothing.
                        if (bean.code == 0) {
                            MyToast.makeText(context, String.valueOf(bean.getData()));
                        }
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
        // This runs right after the request is queued, so the dialog closes before any reply
        // arrives.
        dismiss();
    }

}
