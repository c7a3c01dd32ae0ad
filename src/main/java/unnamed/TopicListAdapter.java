/*
 * Adapter for the event topic list that reads its rows directly from the activity's item list. It
 * renders three kinds of row: type 0 is a topic view with a banner, type 2 is a thin divider
 * filled with the background colour, and any other type is a more row with a progress bar. Banners
 * come from the image cache while the list scrolls and from the activity's loadBanner otherwise.
 * The adapter keeps no copy of the items, so changes reach the list only after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.event.EventTopicListActivity;
import com.dw.btime.shopping.event.view.EventTopicItem;
import com.dw.btime.shopping.event.view.EventTopicListItemView;
import com.dw.btime.shopping.view.Common;

public class TopicListAdapter extends BaseAdapter {
    private Context context;
    final EventTopicListActivity activity;

    public TopicListAdapter(EventTopicListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty.
        return EventTopicListActivity.getItems(this.activity) == null ? 0 : EventTopicListActivity.getItems(this.activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        return EventTopicListActivity.getItems(this.activity) != null && position >= 0 && position < EventTopicListActivity.getItems(this.activity).size() ? EventTopicListActivity.getItems(this.activity).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item listItem = (Common.Item)this.getItem(position);
        return listItem.type;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value returned by getItemViewType to lie between 0 and this count
        // minus one, so item types must stay within 0 to 2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item listItem = (Common.Item)this.getItem(position);
        if(listItem == null) {
            return null;
        } else {
            Object itemView;
            // A new view is built only when no recycled one is offered. Because the list recycles
            // views only within the same view type, a non-null convertView already matches
            // listItem.type.
            if(convertView == null) {
                if(listItem.type == 0) {
                    itemView = new EventTopicListItemView(this.activity);
                } else if(listItem.type == 2) {
                    // In LayoutParams, -1 is MATCH_PARENT, so the divider spans the full width at
                    // the event_topic_divider_height dimension, and FIT_XY stretches the colour
                    // drawable to fill it.
                    itemView = new ImageView(this.context);
                    ((ImageView)itemView).setLayoutParams(new LayoutParams(-1, this.activity.getResources().getDimensionPixelSize(R.dimen.event_topic_divider_height)));
                    ((ImageView)itemView).setScaleType(ScaleType.FIT_XY);
                    ((ImageView)itemView).setImageDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.bg)));
                } else {
                    itemView = LayoutInflater.from(this.context).inflate(R.layout.list_more, parent, false);
                    // The holder is stored as the view's tag, so a recycled more row finds its
                    // progress bar without another findViewById.
                    Common.MoreItemHolder moreHolder = new Common.MoreItemHolder();
                    moreHolder.progressBar = ((View)itemView).findViewById(R.id.more_item_progress);
                    ((View)itemView).setTag(moreHolder);
                }
            } else {
                itemView = convertView;
            }

            if(listItem.type == 0) {
                EventTopicItem item = (EventTopicItem)listItem;

                // If the view is not an EventTopicListItemView, the casts throw
                // ClassCastException, which is caught and ignored, so the row is returned without
                // topic info or a banner.
                try {
                    Bitmap bitmap = null;
                    ((EventTopicListItemView)itemView).setInfo(item, position);
                    // While scrolling only the cached bitmap is used
                    if(EventTopicListActivity.isScrolling(this.activity)) {
                        // With no cache file, the banner stays null while the list is scrolling.
                        if(!TextUtils.isEmpty(item.cacheFile)) {
                            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cacheFile, item.displayWidth, item.displayHeight, 0.0F, 2);
                        }
                    } else {
                        // When the list is idle, the activity's loadBanner supplies the bitmap.
                        // setBanner is called even when the bitmap is null, for example for a
                        // scrolling row with no cache file.
                        bitmap = EventTopicListActivity.loadBanner(this.activity, item);
                    }

                    ((EventTopicListItemView)itemView).setBanner(bitmap);
                } catch (ClassCastException ignored) {
                    ;
                }
            } else if(listItem.type != 2) {
                // Reached for every type other than 0 and 2, all treated as more rows. The holder
                // is the tag set when the row was inflated.
                Common.MoreItemHolder holder = (Common.MoreItemHolder)((View)itemView).getTag();
                if(holder != null) {
                    // A visibility of 0 is VISIBLE and 8 is GONE, so the progress bar shows only
                    // while isRedDotShown returns true.
                    if(EventTopicListActivity.isRedDotShown(this.activity)) {
                        holder.progressBar.setVisibility(0);
                    } else {
                        holder.progressBar.setVisibility(8);
                    }
                }
            }

            return (View)itemView;
        }
    }
}
