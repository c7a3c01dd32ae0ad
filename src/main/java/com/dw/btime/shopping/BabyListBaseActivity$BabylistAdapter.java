package com.dw.btime.shopping;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BabyItemView;
import com.dw.btime.shopping.view.Common$BabyItem;

public class BabyListBaseActivity$BabylistAdapter extends BaseAdapter {
    private Context context;
    final BabyListBaseActivity activity;

    public BabyListBaseActivity$BabylistAdapter(BabyListBaseActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        // Reads the activity's list directly, so any reassignment of mBabyList needs
        // notifyDataSetChanged or a new adapter.
        return this.activity.mBabyList == null?0:this.activity.mBabyList.size();
    }

    public Object getItem(int position) {
        return this.activity.mBabyList != null && position >= 0 && position < this.activity.mBabyList.size()?this.activity.mBabyList.get(position):null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so this adapter cannot support stable ids.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap avatar = null;
        View view = null;
        if(convertView == null) {
            view = new BabyItemView(this.context);
        } else {
            view = convertView;
        }

        // getItem returns null for an out-of-range position. The item.cachedFile and loadAvatar
        // calls then throw a NullPointerException, which the ClassCastException catch does not
        // handle.
        Common$BabyItem item = (Common$BabyItem)this.getItem(position);

        try {
            BabyItemView babyView = (BabyItemView)view;
            babyView.setInfo(item, this.activity.mShowRecord);
            // while scrolling only cached avatars are shown
            if(this.activity.mScroll) {
                if(!TextUtils.isEmpty(item.cachedFile)) {
                    avatar = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, this.activity.mAvatarWidth, this.activity.mAvatarHeight, 0.0F, 2);
                }
            } else {
                avatar = this.activity.loadAvatar(item);
            }

            // Any bitmap found here marks the item as done, so markInviteOverlay will not request
            // it again.
            if(avatar != null) {
                item.state = 2;
                item.imageLoaderTag = null;
            }

            babyView.setHeadIcon(avatar);
        } catch (ClassCastException ex) {
            ;
        }

        return view;
    }
}
