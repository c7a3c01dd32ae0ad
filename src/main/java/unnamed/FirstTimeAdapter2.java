/*
 * Adapter that renders FirstTimeActivity's item list, reading the activity's items on every call
 * instead of keeping a copy. Type 0 rows are FTListItemView cells with two slots, each showing a
 * video or photo thumbnail; other rows are the "more" footer with a progress bar. onItemAction
 * handles a slot tap, opening the add-recorder for slot types 0 to 4 and the comment screen
 * otherwise. While the list scrolls, thumbnails come only from the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import com.dw.btime.shopping.view.FTListItem;
import com.dw.btime.shopping.view.FTListItemView;

public class FirstTimeAdapter2 extends BaseAdapter {
    final FirstTimeActivity activity;
    private Context context;

    public FirstTimeAdapter2(FirstTimeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        return FirstTimeActivity.getItems(activity) == null ? 0 : FirstTimeActivity.getItems(activity).size();
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns item.type as the view type, which the framework requires to be below
     * getViewTypeCount(), so only 0 and 1 fit.
     */
    public int getItemViewType(int position) {
        return ((FTListItem) FirstTimeActivity.getItems(activity).get(position)).type;
    }

    /**
     * Returns null for a missing list or an out-of-range position; getView then returns null too.
     */
    public Object getItem(int position) {
        if (FirstTimeActivity.getItems(activity) == null || position < 0 || position >= FirstTimeActivity.getItems(activity).size()) {
            return null;
        }
        return FirstTimeActivity.getItems(activity).get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * first selects acti1/type1, otherwise acti2/type2. Slot types 0 to 4 open the add-recorder
     * with a category index and name; any other type, such as 5 or 6 for video or photo, opens
     * comments for that slot's activity.
     */
    final void onItemAction(FTListItem item, boolean first) {
        if (item != null) {
            int type;
            if (first) {
                type = item.type1;
            } else {
                type = item.type2;
            }
            if (type == 0 || type == 1 || type == 4 || type == 3 || type == 2) {
                // Map the slot type to its index in the category name array
                int actType = -1;
                // e.g. type 3 maps to index 25 and its name in activity_category_first_list, while
                // type 0 keeps -1 and an empty name.
                if (type == 1) {
                    actType = 5;
                } else if (type == 3) {
                    actType = 25;
                } else if (type == 2) {
                    actType = 22;
                } else if (type == 4) {
                    actType = 32;
                }
                String[] actTypeNames = activity.getResources().getStringArray(R.array.activity_category_first_list);
                String actTypeName = "";
                // A missing array or an index past its end leaves the name empty, yet the index is
                // still passed on.
                if (!(actTypeNames == null || actType < 0 || actType >= actTypeNames.length)) {
                    actTypeName = actTypeNames[actType];
                }
                FirstTimeActivity.openAddRecorder(activity, actType, actTypeName);
                return;
            }
            FirstTimeActivity.openComment(activity, first ? item.acti1 : item.acti2);
        }
    }

    /**
     * Binds a slot's video thumbnail. While scrolling, only an already cached file is decoded and
     * nothing new is loaded; otherwise loadActivityBitmap supplies it. A found bitmap sets
     * loadState to 2, and a null bitmap is passed to the view as well.
     */
    private void bindVideoImage(FTListItemView view, FTListItem item, boolean first) {
        if (view != null && item != null) {
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            Bitmap bitmap = null;
            ActiListItem acti = first ? item.acti1 : item.acti2;
            if (FirstTimeActivity.isScrolling(activity)) {
                if (acti.video.cachedFile != null) {
                    bitmap = imageLoader.getCacheBitmap(acti.video.cachedFile);
                }
            } else {
                bitmap = FirstTimeActivity.loadActivityBitmap(activity, acti, 0, false);
            }
            if (bitmap != null) {
                acti.video.loadState = 2;
            }
            view.setImageOrVideoBitmap(bitmap, true, first);
        }
    }

    /**
     * Same flow for the first photo of the slot's photoList; a slot without a list leaves its
     * image untouched.
     */
    private void bindPhotoImage(FTListItemView view, FTListItem item, boolean first) {
        if (view != null && item != null) {
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            Bitmap bitmap = null;
            ActiListItem acti = first ? item.acti1 : item.acti2;
            if (acti.photoList != null) {
                ActiListItem.ItemPhoto photo = acti.photoList.get(0);
                if (FirstTimeActivity.isScrolling(activity)) {
                    if (photo.cachedFile != null) {
                        bitmap = imageLoader.getCacheBitmap(photo.cachedFile);
                    }
                } else {
                    bitmap = FirstTimeActivity.loadActivityBitmap(activity, acti, 0, false);
                }
                if (bitmap != null) {
                    photo.loadState = 2;
                }
                view.setImageOrVideoBitmap(bitmap, false, first);
            }
        }
    }

    /**
     * Reuses convertView when given; otherwise it builds an FTListItemView for type 0, or inflates
     * the footer with its holder and click listener. Type 0 rows then get their position, listener
     * and info, and a thumbnail for each slot of type 5 or 6.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        FTListItem item = (FTListItem) getItem(position);
        if (item == null) {
            return null;
        }
        View view;
        if (convertView != null) {
            view = convertView;
        } else if (item.type == 0) {
            view = new FTListItemView(this.context);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.common_morelist_item, parent, false);
            view.setBackgroundColor(activity.getResources().getColor(R.color.common_morelist_bg));
            Common.MoreItemHolder holder = new Common.MoreItemHolder();
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_more);
            view.setTag(holder);
            view.setOnClickListener(new MoreItemClickListener(this, holder));
        }
        if (item.type == 0) {
            FTListItemView ftView = (FTListItemView) view;
            ftView.setPosition(position);
            // A new listener on every bind ties taps to this position's current item, since
            // recycled views change items.
            ftView.setOnFTItemClickListener(new FTItemClickListener(this, item));
            ftView.setInfo(item, FirstTimeActivity.getBirthday(activity));
            if (item.type1 == 5) {
                bindVideoImage(ftView, item, true);
            } else if (item.type1 == 6) {
                bindPhotoImage(ftView, item, true);
            }
            if (item.type2 == 5) {
                bindVideoImage(ftView, item, false);
            } else if (item.type2 == 6) {
                bindPhotoImage(ftView, item, false);
            }
        } else {
            Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
            if (holder != null) {
                // The footer spinner is VISIBLE (0) only while a refresh runs and GONE (8)
                // otherwise.
                if (FirstTimeActivity.isRefreshing(activity)) {
                    holder.progressBar.setVisibility(0);
                } else {
                    holder.progressBar.setVisibility(8);
                }
            }
        }
        return view;
    }
}
