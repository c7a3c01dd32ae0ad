/*
 * Shows one album thumbnail as a RelativeLayout whose child views are looked up once in
 * onFinishInflate and then driven by the setters. A CheckImageView holds the picture and the check
 * state, and separate views show upload status, a selected mark and a video duration label. Most
 * setters use those children without a null check, so they must run only after inflation has
 * finished; setIsSelected, isAlreadySelected and the image setters skip a missing child. The actId
 * and itemId values are stored for callers and never read by the view itself.
 */
package com.dw.btime.shopping.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

public class AlbumThumbnailView extends RelativeLayout {
    private CheckImageView checkImageView;
    private ImageView uploadStatusIcon;
    private ImageView selectedIcon;
    private TextView durationView;
    private long actId;
    private long itemId;

    public AlbumThumbnailView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlbumThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the status icon from the numeric status: 1 and 6 show the failed-upload image, 3 a
     * different failure image, 2 the uploading image, and 5 either the uploading or the failed
     * image depending on whether the network is available at the time of the call. Any other
     * value, 0 included, hides the icon.
     */
    public void setUploadStatus(int status){
        if(status == 1 || status == 6){
            uploadStatusIcon.setVisibility(View.VISIBLE);
            uploadStatusIcon.setImageResource(R.drawable.img_uploading_failed);
        }else if(status == 3){
            uploadStatusIcon.setVisibility(View.VISIBLE);
            uploadStatusIcon.setImageResource(R.drawable.ic_upload_pro_failed);
        }else if(status == 2){
            uploadStatusIcon.setVisibility(View.VISIBLE);
            uploadStatusIcon.setImageResource(R.drawable.img_uploading);
        }else if(status == 5){
            uploadStatusIcon.setVisibility(View.VISIBLE);
            if(Utils.networkIsAvailable(AlbumThumbnailView.this.getContext())){
                uploadStatusIcon.setImageResource(R.drawable.img_uploading);
            }else{
                uploadStatusIcon.setImageResource(R.drawable.img_uploading_failed);
            }
        }else{
            uploadStatusIcon.setVisibility(View.GONE);
        }
    }

    public AlbumThumbnailView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The casts assume the inflated layout has these ids with these types; the setters that do
        // no null check rely on that.
        checkImageView = (CheckImageView) findViewById(R.id.checkimageview_thumbnail_pic);
        uploadStatusIcon = (ImageView) findViewById(R.id.iv_upload_status_icon);
        selectedIcon = (ImageView)findViewById(R.id.iv_is_selected);
        durationView= (TextView)findViewById(R.id.tv_duration);
        //这个需要从外面传进来
        durationView.setVisibility(View.GONE);
    }

    public void setCheckable(boolean checkable) {
        checkImageView.setCheckable(checkable);
    }

    public void setChecked(boolean checked) {
        checkImageView.setChecked(checked);
    }

    public boolean isChecked() {
        return checkImageView.isChecked();
    }

    /**
     * Selection exists only as the selectedIcon visibility, and isAlreadySelected reads it back
     * from there, so the icon is also the stored state.
     */
    public void setIsSelected(boolean isSelected){
        if(null != selectedIcon){
            if(isSelected){
                selectedIcon.setVisibility(VISIBLE);
            }else{
                selectedIcon.setVisibility(GONE);
            }
        }
    }

    public boolean isAlreadySelected(){
        if(selectedIcon != null && selectedIcon.getVisibility() == VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    public void setOnCheckedChangeListener(CheckImageView.OnCheckedChangeListener onCheckedChangeListener) {
        checkImageView.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public long getActId() {
        return actId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * The picture goes to the inner CheckImageView, which draws the check icon over it; calls made
     * before inflation are ignored.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (null != checkImageView) {
            checkImageView.setImageBitmap(bitmap);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (null != checkImageView) {
            checkImageView.setImageDrawable(drawable);
        }
    }

    public void setIsVideoThumbnail(boolean isVideoThumbnail){
        durationView.setVisibility(isVideoThumbnail ? VISIBLE : GONE);
    }
    /**
     * The value is rounded to the nearest whole 1000 before formatting: 1499 becomes 1 and 1500
     * becomes 2. Zero or negative clears the label instead of showing "00:00".
     */
    public void setVideoDuration(long duration){
        if(duration <= 0){
            durationView.setText("");
        }else{
            durationView.setText(formatDuration(((duration + 500)/1000)));
        }
    }
    // Formats seconds as "mm:ss"; a part out of range stays "null"
    private String formatDuration(long duration){
        String minute = null;
        String second = null;
        // Values under 10 get one leading zero, so 7 becomes "00:07".
        if(duration < 10){
            minute = "00";
            second = "0" + duration;
        }else if(duration >= 10 && duration < 60){
            minute = "00";
            second = "" + duration;
        }else if(duration >= 60){
            // Example: 125 splits into 2 minutes and 5 seconds and becomes "02:05"; 605 becomes
            // "10:05".
            long minutes = duration/60;
            long seconds = duration%60;
            if(minutes < 10){
                minute = "0" + minutes;
            }else if(minutes >= 10 && minutes < 60){
                minute = "" + minutes;
            }
            if(seconds < 10){
                second = "0" + seconds;
            }else if(seconds >= 10 && seconds < 60){
                second = "" + seconds;
            }
        }

        return minute + ":" + second;
    }

}
