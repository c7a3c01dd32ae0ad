/*
 * Shows one photo of the item detail list at full screen width. bind reads the photo's JSON file
 * data for its size and scales the height to keep the aspect ratio. It stores that display size on
 * the photo and sizes the image view to match. showBitmap then sets the picture or a grey fill and
 * hides the loading view. A badge appears only on the last row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.google.gson.Gson;

public class PhotoItemView3 extends LinearLayout {

    final MallItemDetailActivity activity;
    private ImageView image;
    private View progress;
    private ImageView badge;

    public PhotoItemView3(MallItemDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
        View v = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mall_item_detail_photo, this, true);
        this.image = ((ImageView) v.findViewById(R.id.photo));
        this.badge = ((ImageView) v.findViewById(R.id.bamboo_badge));
        this.progress = v.findViewById(R.id.loading);
    }

    public void bind(ActiListItem.ItemPhoto photo, boolean isLast) {
        // The adapter passes whether this is the last position, and only that row shows the badge.
        if (isLast) {
            this.badge.setVisibility(View.VISIBLE);
        } else {
            this.badge.setVisibility(View.GONE);
        }

        int screenWidth = MallItemDetailActivity.getScreenWidth(activity);
        FileData fileData = null;
        if (photo != null) {
            // The height defaults to the screen width, giving a square, whenever no usable size is
            // known.
            int height = screenWidth;
            // JSON is parsed only when it is non-empty and does not contain "http"; otherwise the
            // square default is kept.
            if (!TextUtils.isEmpty(photo.gsonData) && !photo.gsonData.contains("http")) {
                Gson gson = GsonUtil.createGson();
                try {
                    fileData = gson.fromJson(photo.gsonData, FileData.class);
                } catch (Exception e){
                }
                // If parsing fails or yields null, bind returns before storing any size, so the
                // view keeps its previous layout.
                if (fileData == null) {
                    return;
                }
                photo.fileData = fileData;
                int w = 0;
                int h = 0;
                if (fileData.getWidth() != null) {
                    w = fileData.getWidth().intValue();
                }
                if (fileData.getHeight() != null) {
                    h = fileData.getHeight().intValue();
                }
                if ((w > 0) && (h > 0)) {
                    // The height scales with the width. For example, a 1000x750 photo on a 1080
                    // screen gives 750*1080/1000 = 810, and integer division rounds down.
                    height = h * screenWidth / w;
                }
            }
            // The display size is saved on the photo, so the adapter can ask the cache for a
            // bitmap of the same size.
            photo.displayWidth = screenWidth;
            photo.displayHeight = height;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Missing layout params are created with the display size; existing ones are updated
            // in place.
            if (params == null) {
                params = new LinearLayout.LayoutParams(photo.displayWidth, photo.displayHeight);
                image.setLayoutParams(params);
            } else {
                params.width = photo.displayWidth;
                params.height = photo.displayHeight;
            }
        }
    }

    public void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.image.setImageBitmap(bitmap);
        } else {
            this.image.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
        }
        // The loading view is hidden even when no bitmap came, leaving the grey fill visible.
        this.progress.setVisibility(View.GONE);
    }
}
