/*
 * Keeps one process-wide loading indicator: a small dialog holding a spinning image. getInstance
 * creates the single instance once and, on every call, points it at the caller's context, which
 * later dialogs are built with. show builds a new dialog only when none is showing, so repeated
 * calls do not stack dialogs. dismiss closes the current dialog, if it is showing.
 */
package com.rallaro.rallaro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.rallaro.rallaro.R;

public class LoadingDialog {
    private static LoadingDialog mInstance;
    private Context mContext;
    private Dialog mDialog;
    
    /**
     * The context is replaced on each call, so show uses whichever context asked last.
     */
    public static LoadingDialog getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        } 
        mInstance.setContext(context);
        return mInstance;
    }
    
    private void setContext(Context context) {
        mContext = context;
    }
    
    @SuppressWarnings("deprecation")
    public void show() {
        if (mDialog == null || !mDialog.isShowing()) {
        
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.loading);
                
            // Turns from 360 to 0 degrees around its own centre, one turn every 500 ms, repeating
            // until the dialog closes.
            RotateAnimation anim = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);// 设置动画持续时间  
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(anim);
            imageView.startAnimation(anim);
            
            mDialog = new Dialog(mContext, R.style.dialog_choose_image);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(imageView);
            
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }

            });
            
            mDialog.show();
            
            // Window attributes are set after show, giving a 60 by 60 pixel window centred
            // horizontally and shifted 400 pixels up from the vertical centre.
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.width = 60;
            lp.height = 60;
            lp.y = -400;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mDialog.getWindow().setAttributes(lp);
        
        }
    }
    
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
}
