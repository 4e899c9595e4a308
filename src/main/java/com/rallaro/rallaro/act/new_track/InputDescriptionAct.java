/*
 * Lets the user write a description that starts from the text passed in the "content" extra. The
 * title-bar button acts as submit, and its background follows whether the text is empty.
 * Submitting non-empty text returns it under "message" with RESULT_OK. Submitting empty text only
 * shows a prompt, and doClick closes the screen with no result set.
 */
package com.rallaro.rallaro.act.new_track;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.BaseActivity;
import com.rallaro.rallaro.databinding.ActInputDescriptonBinding;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.StatuesBarUtil;

/**
 * 游记描述文字
 */

public class InputDescriptionAct extends BaseActivity implements View.OnClickListener {
    private ActInputDescriptonBinding binding;
    private TextView tv_create;
    private TextView tv_title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatuesBarUtil.setStatuesBar(InputDescriptionAct.this);
        binding = DataBindingUtil.setContentView(InputDescriptionAct.this, R.layout.act_input_descripton);
        tv_title = (TextView) binding.getRoot().findViewById(R.id.tv_title);
        tv_create = (TextView) binding.getRoot().findViewById(R.id.tv_create);
        tv_create.setText(getString(R.string.submit));
        // Starts with the empty-state background; afterTextChanged swaps it once text exists.
        tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);
        tv_create.setOnClickListener(this);
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            binding.etDestription.setText(content);
            // Places the cursor after the prefilled text, e.g. at 5 for a 5-character string.
            binding.etDestription.setSelection(content.length());
        }
        binding.etDestription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so clearing the field switches back to the empty-state
                // background.
                if (TextUtils.isEmpty(editable.toString())) {
                    tv_create.setBackgroundResource(R.drawable.bg_btn_about_press);
                } else {
                    tv_create.setBackgroundResource(R.drawable.btn_about_selecter);
                }
            }
        });
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no message.
     */
    public void doClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty checks length only, so text made only of spaces counts as input and is
        // returned.
        if (TextUtils.isEmpty(binding.etDestription.getText().toString())) {
            MyToast.makeText(context, getString(R.string.please_input));
        } else {
            Intent intent = new Intent();
            intent.putExtra("message", binding.etDestription.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
