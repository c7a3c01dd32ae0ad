/*
 * Photo picker row for a return request, with up to five slots. The slot after the last photo
 * shows an add icon while maxPhotoCount allows more photos. setFiles clears the slot that held the
 * add icon, caps and stores photoCount, starts loading through the base class, and then sets which
 * slots are visible. onClick tells an existing photo from the add slot by comparing the tapped
 * slot with photoCount. The slot size is computed from the screen width in the constructor and
 * applied to the slots once inflation has found them.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;

import java.util.List;

public class MallReturnUploadItemView extends MallReturnPhtotBaseView {
    private int maxPhotoCount;
    /**
     * Number of photos shown, 0 to 5. It is also the zero-based index of the add slot, which
     * resetThumb uses on the next setFiles.
     */
    private int photoCount;

    public MallReturnUploadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public MallReturnUploadItemView(Context context) {
        super(context);
        initScreenWidth();
    }

    /**
     * Runs after the base constructor has read mScreenWidth. Five equal square slots share the
     * width left after padding on both sides and four gaps. Example: width 1080, padding 30 and
     * margin 10 give (1080 - 60 - 40) / 5 = 196 px.
     */
    private void initScreenWidth() {
        int extralWidth = getResources().getDimensionPixelSize(R.dimen.near_root_padding);
        int margin =  getResources().getDimensionPixelSize(R.dimen.mall_return_photo_item_margin);
        mThumbWidth = (mScreenWidth - extralWidth*2 - margin*4)/5;
        mThumbHeight = mThumbWidth;
    }

    /**
     * Set this before setFiles, since it decides whether an add slot is shown. A value of 0 hides
     * the add slot for counts 1 to 4.
     */
    public void setMaxPhotoCount(int count) {
        maxPhotoCount = count;
    }

    public void setFiles(List<String> filePaths) {
        // Uses the previous count, so the slot that held the add icon is cleared before new images
        // arrive.
        resetThumb(photoCount);
        if (filePaths != null) {
            // More than five paths still show only five slots, but the whole list is passed to the
            // loader.
            photoCount = filePaths.size() <= 5 ? filePaths.size() : 5;
        } else {
            photoCount = 0;
        }
        loadThumb(filePaths, mThumbWidth, mThumbHeight);
        updateThumbVisibility(photoCount);
    }

    public void setFiles( List<ActiListItem.ItemPhoto> onlineFiles,  List<String> fullFiles) {
        resetThumb(photoCount);
        if (fullFiles != null) {
            photoCount = fullFiles.size() <= 5 ? fullFiles.size() : 5;
        } else {
            photoCount = 0;
        }
        // This overload lets each path load either from disk or from the matching online photo.
        loadThumb(fullFiles, onlineFiles, mThumbWidth, mThumbHeight);
        updateThumbVisibility(photoCount);
    }

    /**
     * Shows slots 1 to count and, when maxPhotoCount is larger, the add icon in slot count+1.
     * Example: count 2 with max 5 shows photos in slots 1 and 2 and the add icon in slot 3. Count
     * 0 always shows the add icon in slot 1, and count 5 has no add slot.
     */
    private void updateThumbVisibility(int photoCount) {
        switch (photoCount) {
            case 0:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb2.setVisibility(View.GONE);
                mThumb3.setVisibility(View.GONE);
                mThumb4.setVisibility(View.GONE);
                mThumb5.setVisibility(View.GONE);
                mThumb1.setImageResource(R.drawable.mall_icon_add);
                break;
            case 1:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb3.setVisibility(View.GONE);
                mThumb4.setVisibility(View.GONE);
                mThumb5.setVisibility(View.GONE);
                if (maxPhotoCount > photoCount) {
                    mThumb2.setImageResource(R.drawable.mall_icon_add);
                    mThumb2.setVisibility(View.VISIBLE);
                } else {
                    mThumb2.setVisibility(View.GONE);
                }
                break;
            case 2:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb2.setVisibility(View.VISIBLE);
                mThumb3.setVisibility(View.VISIBLE);
                mThumb4.setVisibility(View.GONE);
                mThumb5.setVisibility(View.GONE);
                if (maxPhotoCount > photoCount) {
                    mThumb3.setImageResource(R.drawable.mall_icon_add);
                    mThumb3.setVisibility(View.VISIBLE);
                } else {
                    mThumb3.setVisibility(View.GONE);
                }
                break;
            case 3:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb2.setVisibility(View.VISIBLE);
                mThumb3.setVisibility(View.VISIBLE);
                mThumb4.setVisibility(View.VISIBLE);
                mThumb5.setVisibility(View.GONE);
                if (maxPhotoCount > photoCount) {
                    mThumb4.setImageResource(R.drawable.mall_icon_add);
                    mThumb4.setVisibility(View.VISIBLE);
                } else {
                    mThumb4.setVisibility(View.GONE);
                }
                break;
            case 4:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb2.setVisibility(View.VISIBLE);
                mThumb3.setVisibility(View.VISIBLE);
                mThumb4.setVisibility(View.VISIBLE);
                mThumb5.setVisibility(View.VISIBLE);
                if (maxPhotoCount > photoCount) {
                    mThumb5.setImageResource(R.drawable.mall_icon_add);
                    mThumb5.setVisibility(View.VISIBLE);
                } else {
                    mThumb5.setVisibility(View.GONE);
                }
                break;
            case 5:
                mThumb1.setVisibility(View.VISIBLE);
                mThumb2.setVisibility(View.VISIBLE);
                mThumb3.setVisibility(View.VISIBLE);
                mThumb4.setVisibility(View.VISIBLE);
                mThumb5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Puts a placeholder in the slot at zero-based index filesCount; a count of 5 or more changes
     * nothing.
     */
    private void resetThumb(int filesCount) {
        if (filesCount == 0) {
            if (mThumb1 != null) {
                mThumb1.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        } else if (filesCount == 1) {
            if (mThumb2 != null) {
                mThumb2.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        } else if (filesCount == 2) {
            if (mThumb3 != null) {
                mThumb3.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        } else if (filesCount == 3) {
            if (mThumb4 != null) {
                mThumb4.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        } else if (filesCount == 4) {
            if (mThumb5 != null) {
                mThumb5.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        }
    }
    /**
     * Sizing needs the slot views that super.onFinishInflate looks up, so the super call must run
     * first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setThumbParams();
    }

    @Override
    protected void setThumbParams(ImageView imageView, boolean showRightMargin) {
        // The flag sets the left margin, so each slot but the first is pushed right by one gap,
        // matching the four gaps in the width formula.
        if (imageView != null) {
            int rightMargin = getResources().getDimensionPixelSize(R.dimen.mall_return_photo_item_margin);
            LayoutParams lp =(LayoutParams)imageView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(mThumbWidth, mThumbHeight);
            } else {
                lp.width = mThumbWidth;
                lp.height = mThumbHeight;
            }
            lp.leftMargin = showRightMargin ? rightMargin : 0;
            imageView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Slot numbers here are 1-based. With photoCount 2, tapping slot 3 exceeds the count and
        // calls onPhotoAdd, while tapping slot 2 calls onBrowser with index 1 and record id 0.
        int index = 0;
        switch (v.getId()) {
            case R.id.iv_thumb_1:
                index = 1;
                break;
            case R.id.iv_thumb_2:
                index = 2;
                break;
            case R.id.iv_thumb_3:
                index = 3;
                break;
            case R.id.iv_thumb_4:
                index = 4;
                break;
            case R.id.iv_thumb_5:
                index = 5;
                break;
        }

        if (index > photoCount) {
            if (mOnThumbClickListener != null) {
                mOnThumbClickListener.onPhotoAdd();
            }
        } else {
            if (mOnThumbClickListener != null) {
                mOnThumbClickListener.onBrowser(index - 1, 0);
            }
        }
    }
}
