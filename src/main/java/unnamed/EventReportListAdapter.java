/*
 * Feeds the report list from the activity's item list, which it reads on every call instead of
 * holding a copy. Type 0 rows are reports drawn by EventReportListItemView; any other type is a
 * "more" row whose progress bar shows while the activity is loading more. While the list scrolls,
 * avatars and thumbnails come only from the image loader's cache. Otherwise they come from the
 * activity's loadAvatar and loadThumb. Any bitmap obtained either way sets that photo's loadState
 * to 2 and clears its loadTag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.event.EventReportListActivity;
import com.dw.btime.shopping.event.view.EventReportItem;
import com.dw.btime.shopping.event.view.EventReportListItemView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class EventReportListAdapter extends BaseAdapter {
    final EventReportListActivity activity;
    private Context mContext;

    public EventReportListAdapter(EventReportListActivity eventReportListActivity, Context context) {
        this.activity = eventReportListActivity;
        this.mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns item.type directly, and Android requires it to be below this
        // count, so item types must stay 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int postion) {
        return ((Common.Item) getItem(postion)).type;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty.
        return EventReportListActivity.getItems(this.activity) == null ? 0 : EventReportListActivity.getItems(this.activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing list or an out-of-range position; getView then returns no
        // view.
        if (EventReportListActivity.getItems(this.activity) == null || position < 0 || position >= EventReportListActivity.getItems(this.activity).size()) {
            return null;
        }
        return EventReportListActivity.getItems(this.activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);
        if (item == null) {
            return null;
        }
        View v = convertView;
        // The list only passes back a recycled view of the same view type, so the casts below
        // match the row type.
        if (v == null) {
            if (item.type == 0) {
                v = new EventReportListItemView(this.mContext);
            } else {
                v = LayoutInflater.from(this.mContext).inflate(R.layout.more_item_view, parent, false);
                // The holder caches the progress bar so later binds read it from the tag without
                // searching the layout.
                Common.MoreItemHolder holder = new Common.MoreItemHolder();
                holder.progressBar = v.findViewById(R.id.progress_more);
                v.setTag(holder);
            }
        }
        Bitmap avatarBmp;
        if (item.type == 0) {
            boolean isMan;
            EventReportItem eventItem = (EventReportItem) item;
            // Any exception while binding a report row is caught and ignored. setInfo is told
            // whether the row is first (position 0) or last (position count-1); with 5 items,
            // position 4 is last.
            try {
                ((EventReportListItemView) v).setInfo(eventItem, EventReportListActivity.getScreenWidth(this.activity), position == 0, position == getCount() + -1);
                ((EventReportListItemView) v).setOnPhotoClickListener(this.activity);
                if (!(eventItem.avatar == null || eventItem.avatar == null)) {
                    // While scrolling, only a cache hit is used; an empty cachedFile gives a null
                    // bitmap for the head icon.
                    if (EventReportListActivity.isScrolling(this.activity)) {
                        avatarBmp = null;
                        if (!TextUtils.isEmpty(eventItem.avatar.cachedFile)) {
                            avatarBmp = BTEngine.singleton().getImageLoader().getCacheBitmap(eventItem.avatar.cachedFile, eventItem.avatar.displayWidth, eventItem.avatar.displayHeight, 0.0f, 2);
                        }
                    } else {
                        avatarBmp = EventReportListActivity.loadAvatar(this.activity, eventItem);
                    }
                    if (avatarBmp != null) {
                        eventItem.avatar.loadState = 2;
                        eventItem.avatar.loadTag = null;
                    }
                } else {
                    avatarBmp = null;
                }
                // Without user data, the gender flag passed to setHeadIcon is false.
                if (eventItem == null || eventItem.userData == null) {
                    isMan = false;
                } else {
                    isMan = Utils.isMan(eventItem.userData.getGender());
                }
                ((EventReportListItemView) v).setHeadIcon(avatarBmp, isMan);
                if (!(eventItem.photoList == null || eventItem.photoList.isEmpty())) {
                    // At most four thumbnails are bound, into slots 0 to 3; for example, six
                    // photos fill only slots 0–3.
                    for (int i = 0; i < eventItem.photoList.size() && i < 4; i++) {
                        ActiListItem.ItemPhoto thumb = (ActiListItem.ItemPhoto) eventItem.photoList.get(i);
                        if (thumb != null) {
                            if (EventReportListActivity.isScrolling(this.activity)) {
                                // avatarBmp is reused for thumbnails and assigned on every branch,
                                // so one slot's bitmap never carries over into the next slot.
                                avatarBmp = null;
                                if (!TextUtils.isEmpty(thumb.cachedFile)) {
                                    avatarBmp = BTEngine.singleton().getImageLoader().getCacheBitmap(thumb.cachedFile, thumb.displayWidth, thumb.displayHeight, 0.0f, 2);
                                }
                            } else {
                                // loadThumb receives the item and the slot index i.
                                avatarBmp = EventReportListActivity.loadThumb(this.activity, eventItem, i);
                            }
                            if (avatarBmp != null) {
                                thumb.loadState = 2;
                                thumb.loadTag = null;
                            }
                        } else {
                            // A null photo entry clears its slot with a null bitmap.
                            avatarBmp = null;
                        }
                        ((EventReportListItemView) v).setThumb(avatarBmp, i);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            Common.MoreItemHolder holder2 = (Common.MoreItemHolder) v.getTag();
            if (holder2 != null) {
                // The progress bar is VISIBLE (0) while more items load and GONE (8) otherwise.
                if (EventReportListActivity.getLoadingMore(this.activity)) {
                    holder2.progressBar.setVisibility(0);
                } else {
                    holder2.progressBar.setVisibility(8);
                }
            }
        }
        return v;
    }
}
