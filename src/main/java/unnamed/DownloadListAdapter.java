/*
 * Builds the rows of the download list from the item list the activity holds, read again through
 * TreasuryDownloadListActivity.getItems on every call. Each item's type picks its row: type 0 is
 * an audio row and type 1 is an album row. Because getViewTypeCount and getItemViewType report
 * these types, the list hands back only recycled views of the same type. getView then fills the
 * view with the activity as listener, the position and a thumbnail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryDownAlbumItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * 下载列表适配器
 * <li>类型 0：音频条目
 * <li>类型 1：专辑条目
 */
public class DownloadListAdapter extends BaseAdapter {
    /**
     * The activity supplies both the item list and the thumbnails, and it also receives the row
     * callbacks.
     */
    final TreasuryDownloadListActivity activity;

    private Context context;

    public DownloadListAdapter(TreasuryDownloadListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return TreasuryDownloadListActivity.getItems(activity) == null ? 0 : TreasuryDownloadListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        if (TreasuryDownloadListActivity.getItems(activity) == null || position < 0
                || position >= TreasuryDownloadListActivity.getItems(activity).size())
            return null;
        return TreasuryDownloadListActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The recycler picks a recycled view by this value, so it has to be 0 or 1 to fit within
        // getViewTypeCount.
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match the two row classes made in getView.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);

        View view = convertView;
        // A new view is created only when none is recycled. A recycled view is reused as it is,
        // since its type already matches the item.
        if (convertView == null) {
            if (item.type == 0) {
                view = new TreasuryAudioItemView(context);
            } else if (item.type == 1) {
                view = new TreasuryDownAlbumItemView(context);
            }
        }

        // Any failure while binding a row is caught and ignored, and the row is still returned,
        // possibly only half filled.
        if (item.type == 0) {
            TreasuryAudioItem audio = (TreasuryAudioItem) item;
            try {
                ((TreasuryAudioItemView) view).setListener(activity);
                ((TreasuryAudioItemView) view).setPosition(position);
                ((TreasuryAudioItemView) view).setInfo(audio, true,
                        false, false);
                // The last argument to loadThumb follows the item type: 0 for audio here and 1 for
                // albums below.
                Bitmap bitmap = TreasuryDownloadListActivity.loadThumb(activity, item, 0);
                ((TreasuryAudioItemView) view).setThumb(bitmap);
            } catch (Exception e) {
            }
        } else if (item.type == 1) {
            TreasuryAlbumItem album = (TreasuryAlbumItem) item;
            try {
                ((TreasuryDownAlbumItemView) view).setListener(activity);
                ((TreasuryDownAlbumItemView) view).setPosition(position);
                ((TreasuryDownAlbumItemView) view).setInfo(album);
                Bitmap bitmap = TreasuryDownloadListActivity.loadThumb(activity, item, 1);
                ((TreasuryDownAlbumItemView) view).setThumb(bitmap);
            } catch (Exception e) {
            }
        }
        // An item type other than 0 or 1 with no recycled view leaves view null.
        return view;
    }
}
