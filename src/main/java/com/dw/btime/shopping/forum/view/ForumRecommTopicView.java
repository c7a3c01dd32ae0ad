/*
 * A recommended topic row that shows a ForumTopicRecommItem: title, optional description, update
 * time with post count, the author's screen name from ForumMgr, and up to four square photo slots.
 * setInfo sets the text, which slots are visible and their sizes, but loads no bitmaps. Images are
 * set per slot through setThumb(bitmap, index). Photo size comes from calcPhotoWidth, so every
 * slot is a quarter of the given width, whatever the photo count.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;
import com.google.gson.Gson;

public class ForumRecommTopicView extends LinearLayout {
    private View                    photosContainer;
    private ImageView           photoView1;
    private ImageView           photoView2;
    private ImageView           photoView3;
    private ImageView           photoView4;
    private TextView                timeView;
    private TextViewEx              nameView;
    private TextViewEx              titleView;
    private TextViewEx              descView;

    public ForumRecommTopicView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lay_forum_recommend_topic_item, this, true);
        photosContainer = view.findViewById(R.id.fl_topic_photos);
        photoView1 = (ImageView) photosContainer.findViewById(R.id.iv_topic_photo_1);
        photoView2 = (ImageView) photosContainer.findViewById(R.id.iv_topic_photo_2);
        photoView3 = (ImageView) photosContainer.findViewById(R.id.iv_topic_photo_3);
        photoView4 = (ImageView) photosContainer.findViewById(R.id.iv_topic_photo_4);
        nameView = (TextViewEx) view.findViewById(R.id.tv_name);
        titleView = (TextViewEx) view.findViewById(R.id.tv_title);
        descView = (TextViewEx) view.findViewById(R.id.tv_desc);
        timeView = (TextView) view.findViewById(R.id.tv_time);
    }

    /**
     * totalWidth is the row width in pixels used to size the photo slots. A null item returns
     * before any view is touched.
     */
    public void setInfo(ForumTopicRecommItem topicItem, int totalWidth) {
        if(topicItem == null)
            return;
        if(!TextUtils.isEmpty(topicItem.topicTitle)){
            try{
                titleView.setText(SmileyParser.getInstance().addSmileySpans(getContext(), topicItem.topicTitle.trim(), false));
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {}
        } else {
            titleView.setText("");
        }
        // An empty description hides the view with GONE, so it takes no space. A parse failure in
        // the non-empty case leaves the old text but still makes the view visible.
        if(!TextUtils.isEmpty(topicItem.postDes)){
            descView.setVisibility(View.VISIBLE);
            try{
                descView.setText(SmileyParser.getInstance().addSmileySpans(getContext(), topicItem.postDes.trim(), false));
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {}
        } else {
            descView.setVisibility(View.GONE);
        }

        // A negative post count is shown as 0.
        int count = 0;
        if (topicItem.postNum >= 0)
            count = topicItem.postNum;
        String countStr = String.valueOf(count);
        CharSequence timeSpanStr = Common.getTimeSpan(getContext(), topicItem.updateTime);
        timeView.setText(getResources().getString(R.string.str_recom_topic_update_info, timeSpanStr, countStr));

        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        // The author name comes from ForumMgr's user info for the topic's uid; a missing user or
        // empty screen name shows "".
        ForumUserInfo userInfo = forumMgr.getForumUserInfo(topicItem.uid);
        String screenName = "";
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName()))
            screenName = userInfo.getScreenName();
        if(!TextUtils.isEmpty(screenName)){
            try{
                nameView.setText(SmileyParser.getInstance().addSmileySpans(getContext(), screenName.trim(), false));
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {}
        } else {
            nameView.setText("");
        }
        
        int imgCount = 0;
        if(topicItem.photoList != null && !topicItem.photoList.isEmpty())
            imgCount = topicItem.photoList.size();
        
        // Unused slots are INVISIBLE, not GONE, so the visible photos keep a fixed position and
        // width. A count above 4 shows all four slots, and the loop below still reads
        // every photo in the list.
        if(imgCount > 0){
            photosContainer.setVisibility(View.VISIBLE);
            if(imgCount == 1) {
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setVisibility(View.INVISIBLE);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setVisibility(View.INVISIBLE);
            } else if(imgCount == 2) {
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setVisibility(View.INVISIBLE);
                photoView4.setVisibility(View.INVISIBLE);
            }else if(imgCount == 3) {
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setVisibility(View.INVISIBLE);
            }else if(imgCount >= 4) {
                photoView1.setVisibility(View.VISIBLE);
                photoView2.setVisibility(View.VISIBLE);
                photoView3.setVisibility(View.VISIBLE);
                photoView4.setVisibility(View.VISIBLE);
            }
            
            // Every slot gets the same width and height, making each photo square.
            int imgWidth = calcPhotoWidth(totalWidth);
            for (int i = 0; i < imgCount; i++) {
                ItemPhoto photo = topicItem.photoList.get(i);
                if (photo != null) {
                    // fileData is parsed from gsonData only once and stored on the photo, so later
                    // binds reuse it. A parse error is printed and leaves fileData null.
                    if (photo.fileData == null) {
                        Gson gson = GsonUtil.createGson();
                        try {
                            photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    photo.displayWidth = imgWidth;
                    photo.displayHeight = imgWidth;
                    ImageView imageView = null;
                    // Photos past the fourth map to no view; setViewSize ignores null, so they are
                    // sized but not shown.
                    if(i == 0)
                        imageView = photoView1;
                    else if(i == 1)
                        imageView = photoView2;
                    else if(i == 2)
                        imageView = photoView3;
                    else if(i == 3)
                        imageView = photoView4;
                    setViewSize(imageView, photo.displayWidth, photo.displayHeight);
                }
            }
            
        } else {
            // With no photos the container is GONE and all four slots are reset to the placeholder
            // drawable.
            photosContainer.setVisibility(View.GONE);
            setThumb(null, 0);
            setThumb(null, 1);
            setThumb(null, 2);
            setThumb(null, 3);
        }

    }
    
    /**
     * The cast assumes each photo view's parent is a LinearLayout. Existing params are changed in
     * place, and new ones are created only when the view has none.
     */
    private static void setViewSize(ImageView imageTmp, int width, int height) {
        if (imageTmp != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageTmp.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(width, height);
                imageTmp.setLayoutParams(params);
            } else {
                params.width = width;
                params.height = height;
            }
        }
    }
    
    /**
     * Left and right margins both use margin_rigth, and three gaps fit between four slots. For
     * example, totalWidth 1080, margins 30 and gap 10 give (1080 - 60 - 30) / 4 = 247, with
     * integer division dropping the .5.
     */
    private int calcPhotoWidth(int totalWidth){
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.margin_rigth);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.margin_rigth);
        int padding = getResources().getDimensionPixelSize(R.dimen.forum_topic_photo_padding);
        int width = (totalWidth - paddingLeft - paddingRight - 3*padding)/4; 
        return width;
    }

    /**
     * Indexes 0 to 3 select a photo slot; any other index maps to null, and the call does nothing.
     */
    public void setThumb(Bitmap thumb, int index) {
            ImageView imageTmp = null;
            if(index == 0)
                imageTmp = photoView1;
            else if(index == 1)
                imageTmp = photoView2;
            else if(index == 2)
                imageTmp = photoView3;
            else if(index == 3)
                imageTmp = photoView4;
            setThumbImage(imageTmp, thumb);
    }

    /**
     * A null bitmap puts a solid ColorDrawable in the slot, so a recycled row shows no image left
     * over from an earlier bind.
     */
    private static void setThumbImage(ImageView imageTmp, Bitmap thumb) {
        if (imageTmp != null) {
            if (thumb != null) {
                imageTmp.setImageBitmap(thumb);
            } else {
                ColorDrawable bk = new ColorDrawable(0xfff0f0f0);
                imageTmp.setImageDrawable(bk);
            }
        }
    }
}
