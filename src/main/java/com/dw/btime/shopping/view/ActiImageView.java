/*
 * Grid of up to nine clickable thumbnails in three rows, sized and shown per item by
 * setImageViewState. onFinishInflate binds the row layouts, the nine ImageViews and the count
 * label from the inflated layout and makes this view their click handler, so it must have run
 * before setImageViewState touches the fields. setImageViewState counts an item's media, picks one
 * aspect-scaled tile, two half-width squares or third-width squares, and writes the chosen size
 * back into each ItemPhoto. Bitmaps are pushed into slots by index through setImage, and taps come
 * back as the same zero-based index through OnThumbClickListener.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

/**
 * Slot indexes 0 to 8 map to thumbImage1 to thumbImage9 in both onClick and setImage, so the two
 * mappings must stay in step.
 */
public class ActiImageView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the zero-based slot of a tapped thumbnail, 0 for thumbImage1 through 8 for
     * thumbImage9.
     */
    public interface OnThumbClickListener {
        void onThumbClick(int position);
    }

    /**
     * Row containers; hiding a row hides every thumbnail inside it, which the count branches rely
     * on instead of hiding each slot.
     */
    private LinearLayout layoutRow1;
    private LinearLayout layoutRow2;
    private LinearLayout layoutRow3;
    /**
     * Nine slots, null until onFinishInflate runs; setImageViewState dereferences them without a
     * null check.
     */
    private ImageView thumbImage1;
    private ImageView thumbImage2;
    private ImageView thumbImage3;
    private ImageView thumbImage4;
    private ImageView thumbImage5;
    private ImageView thumbImage6;
    private ImageView thumbImage7;
    private ImageView thumbImage8;
    private ImageView thumbImage9;
    /**
     * Label for the total media count, shown only when that total exceeds nine.
     */
    private TextView thumbNumText;
    /**
     * Optional; while null, taps on thumbnails are ignored.
     */
    private OnThumbClickListener listener;

    public ActiImageView(Context context) {
        super(context);
    }

    public ActiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops tap delivery.
     */
    public void setListener(OnThumbClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binding happens here because the children exist only once inflation has finished; earlier
     * lookups would return null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Rows and slots must exist in the inflated layout; a missing thumb id gives null and the
        // setOnClickListener call right after it throws.
        layoutRow1 = (LinearLayout) findViewById(R.id.layout_row1);
        layoutRow2 = (LinearLayout) findViewById(R.id.layout_row2);
        layoutRow3 = (LinearLayout) findViewById(R.id.layout_row3);

        thumbImage1 = (ImageView) findViewById(R.id.thumb_1);
        thumbImage1.setOnClickListener(this);
        thumbImage2 = (ImageView) findViewById(R.id.thumb_2);
        thumbImage2.setOnClickListener(this);
        thumbImage3 = (ImageView) findViewById(R.id.thumb_3);
        thumbImage3.setOnClickListener(this);
        thumbImage4 = (ImageView) findViewById(R.id.thumb_4);
        thumbImage4.setOnClickListener(this);
        thumbImage5 = (ImageView) findViewById(R.id.thumb_5);
        thumbImage5.setOnClickListener(this);
        thumbImage6 = (ImageView) findViewById(R.id.thumb_6);
        thumbImage6.setOnClickListener(this);
        thumbImage7 = (ImageView) findViewById(R.id.thumb_7);
        thumbImage7.setOnClickListener(this);
        thumbImage8 = (ImageView) findViewById(R.id.thumb_8);
        thumbImage8.setOnClickListener(this);
        thumbImage9 = (ImageView) findViewById(R.id.thumb_9);
        thumbImage9.setOnClickListener(this);

        thumbNumText = (TextView)findViewById(R.id.thumb_num_text);

        thumbImage1.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage2.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage3.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage4.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage5.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage5.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage6.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage7.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage8.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        thumbImage9.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
    }

    /**
     * Nine slots cannot show more, so the label appears only above nine, e.g. 12 shows "12"; 9 or
     * less clears the text and removes the label from layout.
     */
    public void setThumbNum(int num) {
        if(thumbNumText != null) {
            if(num > 9) {
                thumbNumText.setText(String.valueOf(num));
                thumbNumText.setVisibility(VISIBLE);
            } else {
                thumbNumText.setText("");
                thumbNumText.setVisibility(GONE);
            }
        }
    }

    /**
     * Finds the tapped slot by comparing against each field in turn; a view matching none reports
     * position 0.
     */
    @Override
    public void onClick(View v) {
        int position = 0;
        if(v.equals(thumbImage1)) {
            position = 0;
        } else if(v.equals(thumbImage2)) {
            position = 1;
        } else if(v.equals(thumbImage3)) {
            position = 2;
        } else if(v.equals(thumbImage4)) {
            position = 3;
        } else if(v.equals(thumbImage5)) {
            position = 4;
        } else if(v.equals(thumbImage6)) {
            position = 5;
        } else if(v.equals(thumbImage7)) {
            position = 6;
        } else if(v.equals(thumbImage8)) {
            position = 7;
        } else if(v.equals(thumbImage9)) {
            position = 8;
        }

        if(listener != null) {
            listener.onThumbClick(position);
        }
    }

    /**
     * Does nothing for a null item. The media count is 1 or 0 for actiType 1 depending on whether
     * video is set, 1 when ActiListItemView.hasAudio is true, else the photo list size. A count of
     * 0 matches no branch, so the views keep whatever the previous call left. imageSpaceIncluded
     * chooses how much spacing is subtracted in each size calculation, and actiIcon, if given, is
     * sized over the single tile for actiType 1 and hidden otherwise.
     */
    public void setImageViewState(ActiListItem aiInfo, int leftMargin, int rightMargin,
                                  int groupLeftSpace, int imageSpace, boolean imageSpaceIncluded, ImageView actiIcon) {
        if(aiInfo == null)  return;

        //photo数量
        int photoCount = 0;
        if(aiInfo.actiType == 1 ) {
            if(aiInfo.video != null) {
                photoCount = 1;
            }
        } else {
            if(ActiListItemView.hasAudio(aiInfo)) {
                photoCount = 1;
            } else {
                photoCount = aiInfo.photoList.size();
            }
        }

        // Ten or more photos still fill only nine slots; the real total is shown separately
        // through setThumbNum.
        if(photoCount > 9)  photoCount = 9;

        if(photoCount == 1) {
            int[] size = null;
            ActiListItem.ItemPhoto itemPhoto = null;
            // actiType 1 takes its single tile from video; the audio case uses the first photo of
            // the list.
            if(aiInfo.actiType == 1) {
                itemPhoto = aiInfo.video;
            } else {
                itemPhoto = aiInfo.photoList.get(0);
            }
            // fileData is parsed lazily here so readPhotoSize can read stored dimensions; if
            // parsing fails both come back 0 and the 3:4 fallback applies.
            loadFileData(itemPhoto);
            int[] imageSize = readPhotoSize(itemPhoto);
            int imageHeight = imageSize[1];
            int imageWidth = imageSize[0];

            // With spacing included the three values go straight in; otherwise imageSpace is added
            // to the second and third arguments, narrowing the result by twice imageSpace. With
            // 720, 20, 20 and imageSpace 10 the width is 680 or 660.
            if(imageSpaceIncluded) {
                size = computeSizeByRatio(leftMargin, rightMargin, groupLeftSpace, imageWidth, imageHeight);
            } else {
                size = computeSizeByRatio(leftMargin, rightMargin + imageSpace, groupLeftSpace + imageSpace,
                        imageWidth, imageHeight);
            }

            //使图片的高度不大于宽度
            if(size[0] > 0 && ((float)size[1]/size[0]) > 1) {
                // Keeps the tile no taller than wide: a 680-wide tile for a 900 by 1800 original
                // would be 1360 tall and is cut to 680. The size[0] > 0 test skips this when the
                // width is not positive.
                size[1] = size[0];
            }

            //保存显示的宽高
            itemPhoto.displayWidth = size[0];
            // Written onto the ItemPhoto as well as the view, so the item carries the size
            // computed here.
            itemPhoto.displayHeight = size[1];

            // Existing params are edited in place and new ones are created only when the slot has
            // none; the cast assumes the slot's params are LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)thumbImage1.getLayoutParams();
            if(lp == null) {
                lp = new LayoutParams(itemPhoto.displayWidth, itemPhoto.displayHeight);
                thumbImage1.setLayoutParams(lp);
            } else {
                lp.width = itemPhoto.displayWidth;
                lp.height = itemPhoto.displayHeight;
            }

            // For actiType 1 the icon takes the tile's size, centred, with imageSpace margins on
            // left, right and top; for other types it is hidden. The cast assumes RelativeLayout
            // params.
            if(actiIcon != null) {
                if(aiInfo.actiType == 1) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)actiIcon.getLayoutParams();
                    if(rlp == null) {
                        rlp = new RelativeLayout.LayoutParams(itemPhoto.displayWidth, itemPhoto.displayHeight);
                        actiIcon.setLayoutParams(rlp);
                    } else {
                        rlp.width = itemPhoto.displayWidth;
                        rlp.height = itemPhoto.displayHeight;
                    }
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rlp.leftMargin = imageSpace;
                    rlp.rightMargin = imageSpace;
                    rlp.topMargin = imageSpace;
                    actiIcon.setVisibility(VISIBLE);
                } else {
                    actiIcon.setVisibility(GONE);
                }
            }

            // A single tile needs only the first row and first slot; hiding rows 2 and 3 hides
            // slots 4 to 9 with them.
            layoutRow1.setVisibility(VISIBLE);
            layoutRow2.setVisibility(GONE);
            layoutRow3.setVisibility(GONE);

            thumbImage1.setVisibility(VISIBLE);
            thumbImage2.setVisibility(GONE);
            thumbImage3.setVisibility(GONE);

            thumbImage1.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);

        } else if(photoCount == 2) {
            int width = 0;
            // Two squares share the row, each side being (first - second - third - spacing) / 2
            // with spacing imageSpace or three times imageSpace. With 720, 20, 20 and imageSpace
            // 10 that is 335 or 325.
            if(imageSpaceIncluded) {
                width = computeSquareSide(leftMargin, rightMargin, groupLeftSpace, imageSpace);
            } else {
                width = computeSquareSide(leftMargin, rightMargin, groupLeftSpace, imageSpace * 3);
            }
            //全部使用正方形进行排列
            LinearLayout.LayoutParams sizeBy2Params1 = new LayoutParams(width, width);
            // Only the second square gets a left margin, which forms the single gap between the
            // two.
            LinearLayout.LayoutParams sizeBy2Params2 = new LayoutParams(width, width);

            for (int i = 0; i < aiInfo.photoList.size(); i++) {
                ActiListItem.ItemPhoto itemPhoto = aiInfo.photoList.get(i);
                if(itemPhoto != null) {
                    itemPhoto.displayWidth = width;
                    itemPhoto.displayHeight = width;
                }
            }

            thumbImage1.setLayoutParams(sizeBy2Params1);
            sizeBy2Params2.leftMargin = imageSpace;
            thumbImage2.setLayoutParams(sizeBy2Params2);

            layoutRow1.setVisibility(VISIBLE);
            layoutRow2.setVisibility(GONE);
            layoutRow3.setVisibility(GONE);

            thumbImage1.setVisibility(VISIBLE);
            thumbImage2.setVisibility(VISIBLE);
            thumbImage3.setVisibility(GONE);

            thumbImage1.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
            thumbImage2.setBackgroundResource(R.drawable.btsdk_item_thumb_empty);
        } else if(photoCount >= 3) {
            // Three squares per row, each side being (first - second - third - spacing) / 3 with
            // spacing twice or four times imageSpace. With 720, 20, 20 and imageSpace 10 that is
            // 220 or 213, the remainder dropped by integer division.
            int width = 0;
            if(imageSpaceIncluded) {
                width = computeThirdSide(leftMargin, rightMargin, groupLeftSpace, imageSpace * 2);
            } else {
                width = computeThirdSide(leftMargin, rightMargin, groupLeftSpace, imageSpace * 4);
            }

            //全部使用正方形进行排列
            LinearLayout.LayoutParams params1 = new LayoutParams(width, width);
            // params1 has no margin and starts each row at slots 1, 4 and 7; params3 adds the
            // imageSpace gap before the others. Each object is shared by several views, so
            // mutating one later changes every slot that uses it.
            LinearLayout.LayoutParams params3 = new LayoutParams(width, width);
            // Slot 9 takes FrameLayout params of the same size and margin, so its parent must
            // accept that params type.
            FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(width, width);

            params3.leftMargin = imageSpace;
            params9.leftMargin = imageSpace;

            // Every photo in the list gets the square size, including any past the ninth that no
            // slot shows.
            for (int i = 0; i < aiInfo.photoList.size(); i++) {
                ActiListItem.ItemPhoto itemPhoto = aiInfo.photoList.get(i);
                if(itemPhoto != null) {
                    itemPhoto.displayWidth = width;
                    itemPhoto.displayHeight = width;
                }
            }

            // The branches treat slots 1-3, 4-6 and 7-9 as rows one to three: a row is shown once
            // its first slot is needed, and unused slots inside a shown row are hidden one by one.
            if(photoCount == 3) {
                thumbImage1.setLayoutParams(params1);
            
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(GONE);
                layoutRow3.setVisibility(GONE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);

            } else if(photoCount == 4) {
                thumbImage1.setLayoutParams(params1);
                
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(GONE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);

                thumbImage5.setVisibility(GONE);
                thumbImage6.setVisibility(GONE);
            } else if(photoCount == 5) {
                thumbImage1.setLayoutParams(params1);
                
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                thumbImage5.setLayoutParams(params3);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(GONE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);
                thumbImage5.setVisibility(VISIBLE);

                thumbImage6.setVisibility(GONE);
            } else if(photoCount == 6) {
                thumbImage1.setLayoutParams(params1);
                
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                thumbImage5.setLayoutParams(params3);
                thumbImage6.setLayoutParams(params3);
                
                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(GONE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);
                thumbImage5.setVisibility(VISIBLE);
                thumbImage6.setVisibility(VISIBLE);
            } else if(photoCount == 7) {
                thumbImage1.setLayoutParams(params1);
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                thumbImage5.setLayoutParams(params3);
                thumbImage6.setLayoutParams(params3);

                thumbImage7.setLayoutParams(params1);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(VISIBLE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);
                thumbImage5.setVisibility(VISIBLE);
                thumbImage6.setVisibility(VISIBLE);
                thumbImage7.setVisibility(VISIBLE);

                thumbImage8.setVisibility(GONE);
                thumbImage9.setVisibility(GONE);
            } else if(photoCount == 8) {
                thumbImage1.setLayoutParams(params1);
                
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                thumbImage5.setLayoutParams(params3);
                thumbImage6.setLayoutParams(params3);

                thumbImage7.setLayoutParams(params1);

                thumbImage8.setLayoutParams(params3);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(VISIBLE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);
                thumbImage5.setVisibility(VISIBLE);
                thumbImage6.setVisibility(VISIBLE);
                thumbImage7.setVisibility(VISIBLE);
                thumbImage8.setVisibility(VISIBLE);
                thumbImage9.setVisibility(GONE);
            } else if(photoCount == 9) {
                thumbImage1.setLayoutParams(params1);
                
                thumbImage2.setLayoutParams(params3);
                thumbImage3.setLayoutParams(params3);

                thumbImage4.setLayoutParams(params1);

                thumbImage5.setLayoutParams(params3);
                thumbImage6.setLayoutParams(params3);

                thumbImage7.setLayoutParams(params1);

                thumbImage8.setLayoutParams(params3);

                thumbImage9.setLayoutParams(params9);

                layoutRow1.setVisibility(VISIBLE);
                layoutRow2.setVisibility(VISIBLE);
                layoutRow3.setVisibility(VISIBLE);

                thumbImage1.setVisibility(VISIBLE);
                thumbImage2.setVisibility(VISIBLE);
                thumbImage3.setVisibility(VISIBLE);
                thumbImage4.setVisibility(VISIBLE);
                thumbImage5.setVisibility(VISIBLE);
                thumbImage6.setVisibility(VISIBLE);
                thumbImage7.setVisibility(VISIBLE);
                thumbImage8.setVisibility(VISIBLE);
                thumbImage9.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Maps a zero-based position to its slot as onClick does; positions outside 0 to 8 leave
     * imageView null and nothing changes.
     */
    public void setImage(Bitmap map, int position) {
        ImageView imageView = null;
        if(position == 0) {
            imageView = thumbImage1;
        } else if(position == 1) {
            imageView = thumbImage2;
        } else if(position == 2) {
            imageView = thumbImage3;
        } else if(position == 3) {
            imageView = thumbImage4;
        } else if(position == 4) {
            imageView = thumbImage5;
        } else if(position == 5) {
            imageView = thumbImage6;
        } else if(position == 6) {
            imageView = thumbImage7;
        } else if(position == 7) {
            imageView = thumbImage8;
        } else if(position == 8) {
            imageView = thumbImage9;
        }

        applyBitmap(imageView,map);
    }
    /**
     * A null bitmap shows a solid placeholder colour instead of keeping whatever image the slot
     * showed before.
     */
    private static void applyBitmap(ImageView view, Bitmap map) {
        if(view != null) {
            if(map != null) {
                view.setImageBitmap(map);
            } else {
                view.setImageDrawable(new ColorDrawable(0xfff0f0f0));
            }
        }
    }

    /**
     * Parses gsonData only while fileData is null, and the local flag picks LocalFileData or
     * FileData. A parse error is printed and fileData stays null, so the next call tries again.
     */
    private void loadFileData(ActiListItem.ItemPhoto photo) {
        if(photo != null && photo.fileData == null) {
            Gson gson = GsonUtil.createGson();
            try {
                if(photo.local) {
                    photo.fileData = gson.fromJson(photo.gsonData, LocalFileData.class);
                } else {
                    photo.fileData = gson.fromJson(photo.gsonData, FileData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns {width, height}, with 0 wherever the photo, its fileData or either dimension is
     * missing. The casts rely on the local flag matching the type loadFileData parsed.
     */
    private int[] readPhotoSize(ActiListItem.ItemPhoto photo) {
        int[] size = new int[2];
        if(photo != null && photo.fileData != null) {
            if(photo.local) {
                LocalFileData localData = (LocalFileData)photo.fileData;
                if(localData.getHeight() != null) {
                    size[1] = localData.getHeight();
                }
                if(localData.getWidth() != null) {
                    size[0] = localData.getWidth();
                }
            } else {
                FileData fileData = (FileData)photo.fileData;
                if(fileData.getHeight() != null) {
                    size[1] = fileData.getHeight();
                }
                if(fileData.getWidth() != null) {
                    size[0] = fileData.getWidth();
                }
            }
        }
        return size;
    }

    /**
     * 根据屏幕宽度，宽高比例计算合理的图片显示大小
     * @param screenWidth 屏幕宽度
     * @param leftMargin 左边距
     * @param rightMargin 右边距
     * @param originWidth 图片原始宽度
     * @param originHeight 图片原始高度
     * @return 重新计算出来的合理的图片宽高
     */
    private int[] computeSizeByRatio(int screenWidth, int leftMargin, int rightMargin,
                                         int originWidth, int originHeight) {
        // Width is the first argument less the second and third; height keeps the original aspect
        // ratio, e.g. width 680 for a 1200 by 900 original gives 680 / 1200 * 900 = 510, truncated
        // toward zero.
        int[] size = new int[2];
        int width = screenWidth - leftMargin - rightMargin;
        size[0] = width;
        if(originWidth > 0 && originHeight > 0) {
            size[1] = (int)((((double)width)/originWidth) * originHeight);
        } else {
            // An unknown or non-positive original size falls back to 3:4 rounded to nearest: 680
            // gives 510, 601 gives 451.
            size[1] = (int)(width * 3.0 / 4 + 0.5);
        }
        return size;
    }

    /**
     * 计算正方形边长
     * @param screenWidth 屏幕宽度
     * @param leftMargin 左边距
     * @param rightMargin 右边距
     * @param imageSpace 图片和图片之间的距离
     * @return 正方形边长
     */
    private int computeSquareSide(int screenWidth, int leftMargin, int rightMargin, int imageSpace) {
        int width = 0;
        
        // Subtracts the three leading values and one gap, then halves with integer division,
        // dropping an odd remainder: (721 - 20 - 20 - 10) / 2 = 335.
        width = (screenWidth - leftMargin - rightMargin
                - imageSpace) / 2;
        
        return width;
    }

    /**
     * 计算图片三等分之后的边长
     * @param screenWidth 屏幕宽度
     * @param leftMargin 左边距
     * @param rightMargin 右边距
     * @param imageSpace 图片和图片之间的距离
     * @return 图片边长
     */
    private int computeThirdSide(int screenWidth, int leftMargin, int rightMargin, int imageSpace) {
        int width = 0;
        
        // Integer division by three drops any remainder: (700 - 20 - 20 - 20) / 3 = 213.
        width = (screenWidth - leftMargin - rightMargin
                - imageSpace) / 3;
        
        return width;
    }
}
