/*
 * Lists the item detail photos held by the activity. For each row, getView creates or reuses a
 * PhotoItemView3 and binds the photo, which sets its display size. It then gets a bitmap: while
 * the list scrolls it only reads the image cache through the photo's cached file, and otherwise it
 * asks the activity to load one. A found bitmap marks the photo as loaded, and the view shows the
 * bitmap or a grey fill.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

@SuppressWarnings("unchecked")
public class PhotoListAdapter extends BaseAdapter {

    final MallItemDetailActivity activity;
    private Context context;

    public PhotoListAdapter(MallItemDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (MallItemDetailActivity.getItems(this.activity) == null)
            return 0;
        return MallItemDetailActivity.getItems(this.activity).size();
    }

    @Override
    public Object getItem(int position) {
        if ((MallItemDetailActivity.getItems(this.activity) == null) || (position < 0) || (position >= MallItemDetailActivity.getItems(this.activity).size())) {
            return null;
        }
        return MallItemDetailActivity.getItems(this.activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Common.Item) getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        Common.Item item = (Common.Item) getItem(position);
        if (itemView == null) {
            // Only type 0 rows get a new view; for any other type a null convertView stays null.
            if (item.type == 0) {
                itemView = new PhotoItemView3(activity, context);
            } else {
                itemView = null;
            }
        }
        if (item.type == 0) {
            ActiListItem.ItemPhoto itemPhoto = (ActiListItem.ItemPhoto) item;
            try {
                ((PhotoItemView3) (itemView)).bind(itemPhoto, (position == (this.getCount() - 1)));
                Bitmap bitmap = null;
                final ImageLoader loader = BTEngine.singleton().getImageLoader();
                // While scrolling, only a bitmap already cached at the bound display size is used.
                // bind must therefore run first to set displayWidth and displayHeight.
                if (MallItemDetailActivity.isScrolling(activity)) {
                    if (!TextUtils.isEmpty(itemPhoto.cachedFile)) {
                        bitmap = loader.getCacheBitmap(itemPhoto.cachedFile, itemPhoto.displayWidth, itemPhoto.displayHeight, 0.0f, 2);
                    }
                } else {
                    bitmap = MallItemDetailActivity.callLoadPhotoBitmap(activity, itemPhoto);
                }

                if (bitmap != null) {
                    // A bitmap marks the photo as loaded (state 2) and drops its load tag.
                    itemPhoto.loadState = 2;
                    itemPhoto.loadTag = null;
                }
                ((PhotoItemView3) itemView).showBitmap(bitmap);
            } catch (Exception e) {
            }
        }
        return itemView;
    }
}
