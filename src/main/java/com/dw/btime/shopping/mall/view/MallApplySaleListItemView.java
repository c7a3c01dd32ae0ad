/*
 * A row in the after-sale record list showing a user, a description and a time. Child views are
 * looked up in onFinishInflate, so the row must be inflated from an XML layout before setInfo or
 * setAvatar is used. setInfo fills the description, time and user name, blanking any that is
 * missing. setAvatar shows the given bitmap, or a default picture chosen by the current user's
 * gender.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallApplySaleActivity;
import com.dw.btime.shopping.mall.MallApplySaleActivity.InfoItem;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class MallApplySaleListItemView extends RelativeLayout {
	
	private ImageView avatarView;
	private TextView timeView;
	private TextView descView;
	private TextView nameView;
	
	public MallApplySaleListItemView(Context context) {
		super(context);
	}


	public MallApplySaleListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
        timeView = (TextView) findViewById(R.id.tv_time);
        descView = (TextView) findViewById(R.id.tv_desc);
        nameView = (TextView) findViewById(R.id.tv_name);
	}
	
	public void setInfo(MallApplySaleActivity.InfoItem item) {
		// A null item leaves all three texts as they were.
		if (item != null) {
			if (!TextUtils.isEmpty(item.recordDes)) {
				descView.setText(item.recordDes);
			} else {
				descView.setText("");
			}
			if (item.recordTime != null) {
				// The date pattern comes from a string resource, and a new formatter is built on
				// each call.
				SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.str_mall_apply_trace_time_f));
				timeView.setText(format.format(item.recordTime));
			} else {
				timeView.setText("");
			}
			if (!TextUtils.isEmpty(item.userName)) {
				nameView.setText(item.userName);
			} else {
				nameView.setText("");
			}
		}
	}
	
	public void setAvatar(Bitmap avatar) {
		// Does nothing if the avatar view has not been found.
		if(avatarView != null){
			if(avatar == null){
				if (isCurrentUserMale()) {
					avatarView.setImageResource(R.drawable.per_avatar_ml);
				}else{
					avatarView.setImageResource(R.drawable.per_avatar_fl);
				}
			}else{
				avatarView.setImageBitmap(avatar);
			}
		}
	}
	
	private boolean isCurrentUserMale() {
        UserData userData = BTEngine.singleton().getUserMgr().getUserData();
        // Without user data the male default picture is used; otherwise Utils.isMan decides from
        // the stored gender.
        if (userData == null) {
            return true;
        }else {
            return Utils.isMan(userData.getGender());
        }
    }
}
