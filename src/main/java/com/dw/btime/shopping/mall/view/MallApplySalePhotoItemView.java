/*
 * Shows a titled row of up to five square photo thumbnails for one sale item and reports which
 * thumbnail was tapped. setInfo sets the title first, then sizes the thumbnails from the width
 * left beside that title. It then parses a JSON list of FileData, shows as many thumbnails as
 * there are entries, and passes each non-null entry with its index and the computed size to
 * loadonlineFileData. The thumbnail fields, screen width, sizes and click listener are inherited
 * from MallReturnPhtotBaseView. Taps on thumbs 1 to 5 are reported as indexes 0 to 4, together
 * with the item id saved by setInfo.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.FileDataListTypeToken2;

public class MallApplySalePhotoItemView extends MallReturnPhtotBaseView {
    /**
     * Id passed back with every thumbnail click; it is assigned at the end of setInfo, so it is 0
     * until the first call.
     */
    private long itemId;
    private TextView titleView;

    public MallApplySalePhotoItemView(Context context) {
        super(context);
    }

    public MallApplySalePhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setInfo(String title, String gson, long id) {
        // The title must be set before initScreenWidth, because computeThumbSize measures the
        // title's current text to find the space left for thumbnails.
        titleView.setText(title);
        initScreenWidth();
        loadPhotos(gson);
        itemId = id;
    }

    private void loadPhotos(String gson) {
        // A null or empty string leaves the thumbnails as they were, and a parse failure is
        // swallowed with the same result.
        if (!TextUtils.isEmpty(gson)) {
            Gson g = GsonUtil.createGson();
            // Gson needs the full List<FileData> type from a type token; a plain List class would
            // not tell it what each element should become.
            Type listTypeItem = new FileDataListTypeToken2(this).getType();
            List<FileData> fileDatas;
            try {
                fileDatas = g.fromJson(gson, listTypeItem);
                if (fileDatas != null) {
                    // Visibility follows the whole count, including null entries, which keep a
                    // visible but unloaded slot; loop index i matches thumbnail i + 1.
                    setThumbCount(fileDatas.size());
                    for (int i = 0; i < fileDatas.size(); i++) {
                        FileData fileData = fileDatas.get(i);
                        if (fileData != null) {
                            loadonlineFileData(fileData, mThumbWidth, mThumbHeight, i);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void setThumbCount(int num) {
        // Shows the first num thumbnails and hides the rest; a count outside 0 to 5 falls to
        // default and changes nothing.
        switch (num) {
            case 1:
                mThumb1.setVisibility(VISIBLE);
                mThumb2.setVisibility(GONE);
                mThumb3.setVisibility(GONE);
                mThumb4.setVisibility(GONE);
                mThumb5.setVisibility(GONE);
                break;
            case 2:
                mThumb1.setVisibility(VISIBLE);
                mThumb2.setVisibility(VISIBLE);
                mThumb3.setVisibility(GONE);
                mThumb4.setVisibility(GONE);
                mThumb5.setVisibility(GONE);
                break;
            case 3:
                mThumb1.setVisibility(VISIBLE);
                mThumb2.setVisibility(VISIBLE);
                mThumb3.setVisibility(VISIBLE);
                mThumb4.setVisibility(GONE);
                mThumb5.setVisibility(GONE);
                break;
            case 4:
                mThumb1.setVisibility(VISIBLE);
                mThumb2.setVisibility(VISIBLE);
                mThumb3.setVisibility(VISIBLE);
                mThumb4.setVisibility(VISIBLE);
                mThumb5.setVisibility(GONE);
                break;
            case 5:
                mThumb1.setVisibility(VISIBLE);
                mThumb2.setVisibility(VISIBLE);
                mThumb3.setVisibility(VISIBLE);
                mThumb4.setVisibility(VISIBLE);
                mThumb5.setVisibility(VISIBLE);
                break;
            case 0:
                mThumb1.setVisibility(GONE);
                mThumb2.setVisibility(GONE);
                mThumb3.setVisibility(GONE);
                mThumb4.setVisibility(GONE);
                mThumb5.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void initScreenWidth() {
        computeThumbSize();
        setThumbParams();
    }

    // five square thumbnails share the width left beside the title
    private void computeThumbSize() {
        // Without a title view the previous thumbnail size is kept.
        if (titleView != null) {
            String title = titleView.getText().toString().trim();
            TextPaint tp = new TextPaint();
            tp.setTextSize(titleView.getTextSize());
            int titleWidth = (int) tp.measureText(title);
            int marginRight = getResources().getDimensionPixelSize(R.dimen.margin_item_sale_return_layout_left_right);
            int marginBetweenParcel = getResources().getDimensionPixelSize(R.dimen.margin_item_between_parcel);
            // Six gaps, the title's text width and the right margin are taken from the screen
            // width, and the rest is split five ways with integer division. For example, a 1080 px
            // screen with 10 px gaps, a 200 px title and a 30 px margin gives (1080 - 60 - 200 -
            // 30) / 5 = 158 px per side.
            mThumbHeight = mThumbWidth = (mScreenWidth - marginBetweenParcel * 6 - titleWidth - marginRight) / 5;
        }
    }

    /**
     * The cast assumes the thumbnail sits in a LinearLayout; existing params are edited in place,
     * otherwise new ones sized to the thumbnail are attached.
     */
    @Override
    protected void setThumbParams(ImageView iv, boolean hasLeftMargin) {
        if (iv != null) {
            int maginLeft = getResources().getDimensionPixelSize(R.dimen.margin_item_between_parcel);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(mThumbWidth, mThumbHeight);
                iv.setLayoutParams(lp);
            } else {
                lp.width = mThumbWidth;
                lp.height = mThumbHeight;
            }
            // Only a thumbnail flagged with hasLeftMargin gets a one-gap left margin; the others
            // are set to 0.
            lp.leftMargin = hasLeftMargin ? maginLeft : 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (mOnThumbClickListener == null) {
            return;
        }
        // Thumbnail ids map to zero-based indexes in the same order that loadPhotos fills the
        // slots.
        switch (v.getId()) {
            case R.id.iv_thumb1:
                mOnThumbClickListener.onBrowser(0, itemId);
                break;
            case R.id.iv_thumb2:
                mOnThumbClickListener.onBrowser(1, itemId);
                break;
            case R.id.iv_thumb3:
                mOnThumbClickListener.onBrowser(2, itemId);
                break;
            case R.id.iv_thumb4:
                mOnThumbClickListener.onBrowser(3, itemId);
                break;
            case R.id.iv_thumb5:
                mOnThumbClickListener.onBrowser(4, itemId);
                break;
        }
    }
}
