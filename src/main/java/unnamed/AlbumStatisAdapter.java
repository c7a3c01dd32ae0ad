/*
 * ListView adapter over the list view's item list, where each item's type picks both its view type
 * and its layout. The types are 0 load-more footer, 1 last-upload date row, 2 album row, 3 count
 * header, 4 period row and 5 divider. getView builds a view and its tag only when none is
 * recycled, then binds the item. Media rows also set the check icon and a thumbnail, reading only
 * the image cache while the list scrolls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.Common;

public class AlbumStatisAdapter extends BaseAdapter {
    final AlbumStatisListView albumView;
    private Context context;

    public AlbumStatisAdapter(AlbumStatisListView view, Context context) {
        albumView = view;
        this.context = context;
        // The footer starts in its idle "more" state rather than showing progress.
        AlbumStatisListView.setLoadingMore(albumView, false);
    }

    public int getCount() {
        // With no item list, the adapter reports 0 rows.
        int count = 0;
        if (AlbumStatisListView.getItems(albumView) != null)
            count = AlbumStatisListView.getItems(albumView).size();
        return count;
    }

    public Object getItem(int position) {
        // Returns null when there is no list. getItemViewType and getView cast the result
        // directly, so they need the list present for every position below getCount.
        Object obj = null;
        if (AlbumStatisListView.getItems(albumView) != null)
            obj = AlbumStatisListView.getItems(albumView).get(position);
        return obj;
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    public int getViewTypeCount() {
        // Six view types match item types 0 through 5.
        return 6;
    }

    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);

        // The item type is returned as the view type, so every type must stay within 0..5 for
        // ListView recycling to hand back a matching convertView.
        return item.type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);
        View view = null;
        // A recycled view already carries its tag, a MoreItemHolder for type 0 or a TextView for
        // types 1 and 3, which the binding below reads back.
        if (convertView == null) {
            if (item.type == 0) {
                view = AlbumStatisListView.getInflater(albumView).inflate(R.layout.list_more, parent, false);
                Common.MoreItemHolder moreItemHolder = new Common.MoreItemHolder();
                moreItemHolder.progressBar = view.findViewById(R.id.progress);
                moreItemHolder.more = view.findViewById(R.id.tv_more);
                moreItemHolder.loading = view.findViewById(R.id.tv_loading);
                view.setTag(moreItemHolder);
                // Tapping the footer asks the list view to load more.
                view.setOnClickListener(new MoreItemClickListener2(this));
            } else if (item.type == 1) {
                view = AlbumStatisListView.getInflater(albumView).inflate(R.layout.album_statis_last_upload_item, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.tv_date);
                view.setTag(textView);
            } else if (item.type == 3) {
                view = AlbumStatisListView.getInflater(albumView).inflate(R.layout.album_statis_year_item, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.tv_media_count);
                view.setTag(textView);
            } else if (item.type == 5) {
                view = AlbumStatisListView.getInflater(albumView).inflate(R.layout.album_statis_top_divider_item, parent, false);
            } else {
                // Type 2 gets an album view; any other remaining type gets a period view.
                if (item.type == 2) {
                    view = new ActivityAlbumView(albumView, context);
                } else {
                    view = new ActivityPeriodView(albumView, context);
                }
            }
        } else {
            view = convertView;
        }

        if (item.type == 0) {
            Common.MoreItemHolder moreItemHolder = (Common.MoreItemHolder)view.getTag();
            // While loading, the progress bar and loading text show and "more" is hidden;
            // otherwise the reverse.
            if (AlbumStatisListView.isLoadingMore(albumView)) {
                moreItemHolder.progressBar.setVisibility(View.VISIBLE);
                moreItemHolder.loading.setVisibility(View.VISIBLE);
                moreItemHolder.more.setVisibility(View.GONE);
            } else {
                moreItemHolder.more.setVisibility(View.VISIBLE);
                moreItemHolder.loading.setVisibility(View.GONE);
                moreItemHolder.progressBar.setVisibility(View.GONE);
            }
        } else if (item.type == 1) {
            // The date row text comes from getCountText with the header's year and month.
            String dateText = AlbumStatisListView.getCountText(context, ((DateHeaderItem)item).year, ((DateHeaderItem)item).month);
            TextView tvDate = (TextView)view.getTag();
            tvDate.setText(dateText);
        } else if (item.type == 3) {
            TextView tvCount = (TextView)view.getTag();
            // The count header fills the media-count format string with the item's count.
            tvCount.setText(String.format(AlbumStatisAdapter.this.albumView.getResources().getString(R.string.str_album_media_count), ((CountHeaderItem)item).count));
        } else if (item.type == 2) {
            ((ActivityAlbumView)view).bindAlbum((ActivityAlbumItem)item);
            // The check icon is shown only when the following row is also an album row.
            if (position < getCount() - 1) {
                Common.Item nextItem = (Common.Item)getItem(position + 1);
                if (nextItem != null && nextItem.type == 2) {
                    ((ActivityAlbumView)view).setCheckVisible(true);
                } else {
                    ((ActivityAlbumView)view).setCheckVisible(false);
                }
            }
            Bitmap bitmap = null;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            Bitmap img = null;
            // While scrolling, only an already cached bitmap for imagePath is used. When idle, the
            // list view's getThumbBitmap supplies the image.
            if (AlbumStatisListView.isScrolling(albumView)) {
                if (((AlbumMediaItem) item).imagePath != null) {
                    img = imageLoader.getCacheBitmap(((AlbumMediaItem) item).imagePath);
                }
            } else {
                img = AlbumStatisListView.getThumbBitmap(albumView, ((AlbumMediaItem) item));
            }
            // A found bitmap marks loadState 2 and clears bitmapRef. When none is found,
            // setThumbnail(null) shows the gray fill.
            if (img != null) {
                ((AlbumMediaItem) item).loadState = 2;
                ((AlbumMediaItem) item).bitmapRef = null;
                bitmap = img;
            }
            ((ActivityAlbumView)view).setThumbnail(bitmap);
        } else if (item.type == 4) {
            ((ActivityPeriodView)view).bindPeriod((ActivityPeriodItem) item);
            // On the last row nextItem stays null, so the period row's check icon is hidden there.
            Common.Item nextItem = null;
            if (position < getCount() - 1) {
                nextItem = (Common.Item)getItem(position + 1);
            }
            // The icon shows only when the next row is also a period row.
            if (nextItem != null && nextItem.type == 4) {
                ((ActivityPeriodView)view).setCheckVisible(true);
            } else {
                ((ActivityPeriodView)view).setCheckVisible(false);
            }
            Bitmap bitmap = null;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            Bitmap img = null;
            if (AlbumStatisListView.isScrolling(albumView)) {
                if (((AlbumMediaItem) item).imagePath != null) {
                    img = imageLoader.getCacheBitmap(((AlbumMediaItem) item).imagePath);
                }
            } else {
                img = AlbumStatisListView.getThumbBitmap(albumView, ((AlbumMediaItem) item));
            }
            if (img != null) {
                ((AlbumMediaItem) item).loadState = 2;
                ((AlbumMediaItem) item).bitmapRef = null;
                bitmap = img;
            }
            ((ActivityPeriodView)view).setThumbnail(bitmap);
        }
        return view;
    }
}
