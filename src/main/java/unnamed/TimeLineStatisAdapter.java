/*
 * Feeds the yearly statistics list. Each row is an ActiStatItemView filled from the activity's
 * stat items, the baby's nickname and birthday, and one bitmap per photo slot. While the list is
 * scrolling, only bitmaps already in the image cache are used; when idle, each photo goes through
 * loadPhotoBitmap. Count and item lookups call getStatItems every time, so the adapter always
 * reflects the current list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.ActiStatItemView.StatItem;

public class TimeLineStatisAdapter extends BaseAdapter {
    final TimeLineStatisActivity activity;
    private Context context;

    public TimeLineStatisAdapter(TimeLineStatisActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        // A null list counts as empty.
        return TimeLineStatisActivity.getStatItems(this.activity) == null ? 0 : TimeLineStatisActivity.getStatItems(this.activity).size();
    }

    public Object getItem(int position) {
        // A null list or a negative or out-of-range position gives null instead of throwing.
        if (TimeLineStatisActivity.getStatItems(this.activity) != null && position >= 0 && position < TimeLineStatisActivity.getStatItems(this.activity).size()) {
            return TimeLineStatisActivity.getStatItems(this.activity).get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        StatItem item = (StatItem) getItem(position);
        // The recycled row is reused when given; a new view is built only when none is passed.
        if (convertView == null) {
            view = new ActiStatItemView(this.context);
        } else {
            view = convertView;
        }
        ((ActiStatItemView) view).setInfo(TimeLineStatisActivity.getBaby(this.activity).getNickName(), item, position, TimeLineStatisActivity.getBaby(this.activity).getBirthday());
        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
        // Rows without photos return right after the text is set.
        if (item.photoList == null || item.photoList.isEmpty()) {
            return view;
        }
        for (int i = 0; i < item.photoList.size(); i++) {
            ItemPhoto photo = (ItemPhoto) item.photoList.get(i);
            if (photo != null) {
                Bitmap bitmap;
                if (TimeLineStatisActivity.isScrolling(this.activity)) {
                    // An empty cachedFile leaves nothing to look up, so that slot gets a null
                    // bitmap.
                    if (TextUtils.isEmpty(photo.cachedFile)) {
                        bitmap = null;
                    } else {
                        bitmap = imgLoader.getCacheBitmap(photo.cachedFile);
                    }
                } else {
                    bitmap = TimeLineStatisActivity.loadPhotoBitmap(this.activity, item, i);
                }
                // A bitmap in hand sets loadState to 2. A null result leaves loadState unchanged,
                // while setImage still receives null for that slot.
                if (bitmap != null) {
                    photo.loadState = 2;
                }
                ((ActiStatItemView) view).setImage(bitmap, i);
            }
        }
        return view;
    }
}
