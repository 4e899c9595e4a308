/*
 * Shows the login entry form, where the user types a phone number or email address, and forwards
 * it with the current country code to a LoginClickListener when the send icon is tapped.
 * setIputMode switches between phone mode and email mode. The fragment is its own TextWatcher:
 * after every edit, afterTextChanged checks the text against the current mode and country code,
 * and shows the send icon only when the input passes. setCode changes the prefix that is both
 * shown and sent.
 */
package com.rallaro.rallaro.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.AgreementAct;
import com.rallaro.rallaro.inter.LoginClickListener;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.log.LOG;
import com.valraren.rallaro.netlibrary.okhttp.utils.CheckUtil;

@SuppressLint("ValidFragment")
public class LoginPhoneFrg extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * Taken from getContext() in onCreate; used to start the agreement screen and to log analytics
     * events.
     */
    private Context context;
    private EditText et_number;
    private ImageView iv_send;
    private TextView tv_code,tv_agreement;
    /**
     * Left null by the no-argument constructor, in which case a send tap only logs the event.
     */
    private LoginClickListener listener;
    /**
     * Initial text; written into the input field when the view is created.
     */
    private String number;
    //国家号码
    private int code = 86;
    private LinearLayout ll_code;
    /**
     * Input mode chosen by setIputMode: 1 is email, and any other value is phone. It starts at 0,
     * so the form validates phone numbers until told otherwise.
     */
    private int position;
    /**
     * Never set to true here, so the field stays focusable.
     */
    private boolean isFocuse = false;

    public LoginPhoneFrg(){}

    public LoginPhoneFrg(LoginClickListener listener,String number){
        this.listener = listener;
        this.number = number;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_login_phone,container,false);
        et_number = (EditText) view.findViewById(R.id.et_number);
        iv_send = (ImageView) view.findViewById(R.id.iv_send);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        iv_send.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        // The watcher is attached before the prefilled number is set two lines below, so that
        // setText already runs afterTextChanged and the send icon reflects the initial text.
        et_number.addTextChangedListener(this);
        ll_code = (LinearLayout) view.findViewById(R.id.ll_code);
        et_number.setText(number);
        if (isFocuse){
            et_number.setFocusable(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agreement){
            startActivity(new Intent(context, AgreementAct.class));
            MobclickAgent.onEvent(context,"Setting_agreement");
        }else{
            String number = et_number.getText().toString();
            if (listener != null){
                listener.SendCodeClick(number,code);
            }
            MobclickAgent.onEvent(context,"Login_send_code");
        }
    }

    /**
     * Updates both the value passed on send and the "+<code>" label. Needs the view to exist,
     * because tv_code is read directly.
     */
    public void setCode(int code){
        this.code = code;
        tv_code.setText("+" + code);

    }

    public void setIputMode(int pos){
        position = pos;
        // If this is called before onCreateView, the views are still null, and the resulting
        // NullPointerException is logged rather than thrown.
        try {
            if (pos == 1){
                //邮箱
                et_number.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
                ll_code.setVisibility(View.GONE);
                // The phone branch uses a larger left padding, presumably to leave room for the
                // country-code block that is visible only in phone mode.
                et_number.setPadding(20,0,0,0);
            }else{
                //手机号
                et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                ll_code.setVisibility(View.VISIBLE);
                et_number.setPadding(180,0,0,0);
            }
        }catch (NullPointerException e){
            LOG.e(false,LoginPhoneFrg.class.getSimpleName(),e.getMessage());
        }

    }

    public void setNumber(String number){
        et_number.setText(number);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with code 86, the text must satisfy CheckUtil.isMobileNumber. With any other
        // code in phone mode, 8 characters are enough, so "12345678" shows the icon and "1234567"
        // hides it.
        if (position == 0){
            if (code == 86){
                boolean b = CheckUtil.isMobileNumber(et_number.getText().toString());

                if (b){
                    iv_send.setVisibility(View.VISIBLE);
                }else{
                    iv_send.setVisibility(View.GONE);
                }
            }else{
                if (et_number.getText().toString().length() >= 8){
                    iv_send.setVisibility(View.VISIBLE);
                }else{
                    iv_send.setVisibility(View.GONE);
                }
            }
        }else{
            boolean isEmail = CheckUtil.isEmail(et_number.getText().toString());
            if (isEmail){
                iv_send.setVisibility(View.VISIBLE);
            }else{
                iv_send.setVisibility(View.GONE);
            }
        }
    }
}
