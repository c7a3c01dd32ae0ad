/*
 * Binds the apply-sale screen's list rows to the activity's item list, showing rows only while the
 * activity reports itself expanded. Each row's view is chosen by the item's type code (0 to 3). It
 * is inflated once, then reused by the ListView recycler and refilled on every getView call. Type
 * 0 rows load an avatar through the engine's image loader, reading only the cache while the
 * activity's mIsScroll flag is set. Type 1 rows keep their text views in a MallApplySaleTextHolder
 * tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallApplySaleActivity;
import com.dw.btime.shopping.mall.view.MallApplySaleListItemView;
import com.dw.btime.shopping.mall.view.MallApplySalePhotoItemView;
import com.dw.btime.shopping.view.Common;

/**
 * Holds no list of its own: every count and lookup goes back to the activity's static accessors,
 * so changes there show up after the list is notified.
 */
public class MallApplySaleAdapter extends BaseAdapter {
    final MallApplySaleActivity activity;

    public MallApplySaleAdapter(MallApplySaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A collapsed screen or a null item list both give zero rows, so the list appears empty
        // rather than failing.
        if (MallApplySaleActivity.isExpanded(activity)) {
            if (MallApplySaleActivity.getItems(activity) != null) {
                count = MallApplySaleActivity.getItems(activity).size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (MallApplySaleActivity.isExpanded(activity)) {
            if (MallApplySaleActivity.getItems(activity) != null && position >= 0
                    && position < MallApplySaleActivity.getItems(activity).size()) {
                return MallApplySaleActivity.getItems(activity).get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids can't tell items apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four type codes handled in getView; ListView requires each getItemViewType
        // result to lie in 0..3 for recycling to work.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item's own type makes the recycler pass back only views of the same
        // layout, which is what lets getView cast convertView without checking.
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);
        Bitmap avatar = null;
        if (item != null) {
            // The four paddings are read on every bound row but applied only when a view is first
            // inflated; recycled views keep the padding set at creation.
            int hPadding = activity.getResources().getDimensionPixelSize(R.dimen.mall_apply_sale_padding_h);
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.mall_apply_sale_padding);
            int paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.mall_apply_sale_padding_top);
            int paddingBottom = activity.getResources().getDimensionPixelSize(R.dimen.mall_apply_sale_padding_bottom);
            // Layouts are inflated only for a fresh view. A recycled view already matches this
            // type because getItemViewType returns item.type.
            if (convertView == null) {
                if (item.type == 0) {
                    convertView = LayoutInflater.from(
                            activity).inflate(
                            R.layout.mall_applysale_list_item, parent, false);
                } else if (item.type == 1) {
                    convertView = LayoutInflater.from(
                            activity).inflate(
                            R.layout.mall_applysale_head_goods_info_text_item, parent, false);
                    // Text rows get horizontal padding and top spacing but no bottom padding.
                    convertView.setPadding(hPadding, padding, hPadding, 0);
                    // The holder is stored as the view's tag so rebinding a recycled text row
                    // skips findViewById.
                    MallApplySaleTextHolder holder = new MallApplySaleTextHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.txt1);
                    holder.subtitleView = (TextView) convertView.findViewById(R.id.txt2);
                    convertView.setTag(holder);
                } else if (item.type == 2) {
                    convertView = LayoutInflater.from(
                            activity).inflate(
                            R.layout.mall_applysale_info_photo_item, parent, false);
                    convertView.setPadding(hPadding, paddingTop, hPadding, paddingBottom);
                } else if (item.type == 3) {
                    convertView = LayoutInflater.from(
                            activity).inflate(
                            R.layout.mall_applysale_list_divider, parent, false);
                }
            }
            // The casts below depend on the type code: 0 must be an InfoItem in a
            // MallApplySaleListItemView layout, 1 and 2 MallApplySaleTextItem, 3
            // MallApplySaleImageItem.
            if (item.type == 0) {
                MallApplySaleActivity.InfoItem infoItem = (MallApplySaleActivity.InfoItem) item;
                try {
                    ((MallApplySaleListItemView) convertView).setInfo(infoItem);
                    // While scrolling, only a bitmap already cached at the activity's fill width
                    // and height is used and no load starts; a missing cachedFile leaves the
                    // avatar null.
                    if (activity.mIsScroll) {
                        if (!TextUtils.isEmpty(infoItem.cachedFile)) {
                            avatar = BTEngine.singleton().getImageLoader().getCacheBitmap(infoItem.cachedFile,
                                    MallApplySaleActivity.getFillWidth(activity), MallApplySaleActivity.getFillHeight(activity), 0, 2);
                        }
                    } else {
                        // When idle, the activity decides whether to return a ready bitmap or
                        // start a load.
                        avatar = MallApplySaleActivity.triggerLoadAvatar(activity,infoItem);
                    }
                    // A bitmap in hand sets loadState to 2 and clears loadTag; otherwise both are
                    // left for the pending load. A null avatar is still passed to setAvatar so a
                    // recycled row drops its old picture.
                    if (avatar != null) {
                        infoItem.loadState = 2;
                        infoItem.loadTag = null;
                    }
                    ((MallApplySaleListItemView) convertView).setAvatar(avatar);
                } catch (Exception e) {

                }
            } else if (item.type == 1) {
                MallApplySaleTextItem textItem = (MallApplySaleTextItem) item;
                MallApplySaleTextHolder holder = (MallApplySaleTextHolder) convertView.getTag();
                if (holder != null) {
                    // Null or empty text sets an empty string so a recycled row doesn't keep the
                    // previous row's title; non-empty text is trimmed before display and width
                    // adjustment.
                    if (!TextUtils.isEmpty(textItem.text)) {
                        holder.titleView.setText(textItem.text.trim());
                        MallApplySaleActivity.triggerAdjustWidth(activity,holder.titleView, textItem.text.trim());
                    } else {
                        holder.titleView.setText("");
                    }
                    if (!TextUtils.isEmpty(textItem.subtext)) {
                        holder.subtitleView.setText(textItem.subtext.trim());
                    } else {
                        holder.subtitleView.setText("");
                    }
                }
            } else if (item.type == 2) {
                // Photo rows reuse the text item fields: text, subtext and photoId go to the photo
                // view, and thumbnail clicks go to the activity.
                MallApplySaleTextItem textItem = (MallApplySaleTextItem) item;
                ((MallApplySalePhotoItemView) convertView).setInfo(textItem.text, textItem.subtext, textItem.photoId);
                ((MallApplySalePhotoItemView) convertView).setOnThumbClickListener(activity);
            } else if (item.type == 3) {
                MallApplySaleImageItem imageItem = (MallApplySaleImageItem) item;
                ImageView imageView = (ImageView) convertView.findViewById(R.id.divider);
                // The divider image is hidden with GONE, so it takes no space, when the item's
                // hidden flag is set.
                if (imageItem.hidden) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null item leaves convertView as passed in, which may be null.
        return convertView;
    }
}
