/*
 * Sets the given TextView to the stored user's name when a broadcast carries the boolean extra
 * ISNAMECHANGE set to true; a missing extra counts as false and leaves the text as it was.
 */
package com.rallaro.rallaro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rallaro.core.util.SharedPreferencesUtil;

public class NameChangeReceiver extends BroadcastReceiver {  
    private TextView textView;  
    
    public NameChangeReceiver(TextView textView){
    	this.textView = textView;
    }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isNameChaned = intent.getBooleanExtra("ISNAMECHANGE", false);
		if(isNameChaned){
			textView.setText(SharedPreferencesUtil.readUser(context).getUname());
		}
	}

}
