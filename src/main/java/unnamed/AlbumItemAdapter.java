/*
 * Adapts the album activity's item list to a ListView, reading the list through
 * TreasuryAlbumActivity.getItems on every call so rows follow whatever list the activity currently
 * holds. Each row is inflated once and its title and duration TextViews are cached in an
 * AlbumItemHolder stored as the view's tag, and recycled rows reuse that holder. Only items of
 * type 1 are bound, as TreasuryAudioItem, and the activity is then asked to mark the row's title
 * according to the item's playing flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.view.Common;

public class AlbumItemAdapter extends BaseAdapter {
    /**
     * Owning activity, whose item list is the adapter's only data source.
     */
    final TreasuryAlbumActivity activity;
    private Context context;

    public AlbumItemAdapter(TreasuryAlbumActivity treasuryAlbumActivity, Context context2) {
        super();
        activity = treasuryAlbumActivity;
        context = context2;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return TreasuryAlbumActivity.getItems(activity) == null ? 0 : TreasuryAlbumActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null, which the item click listener
        // checks before using the result.
        return TreasuryAlbumActivity.getItems(activity) != null && position >= 0 && position < TreasuryAlbumActivity.getItems(activity).size() ? TreasuryAlbumActivity.getItems(activity).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items shift.
        return (long) position;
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
        AlbumItemHolder albumholder;
        View view;
        // A null convertView means there is no recycled row, so a row is inflated and its child
        // views are looked up once and kept in a holder.
        if (convertView == null) {
            albumholder = new AlbumItemHolder();
            // Inflated without a parent, so the layout parameters on the layout's root are not
            // applied against the ListView.
            view = LayoutInflater.from(context).inflate(R.layout.treasury_audio_list_item, null);
            albumholder.titleView = (TextView) view.findViewById(R.id.title);
            albumholder.durationView = (TextView) view.findViewById(R.id.duration);
            view.setTag(albumholder);
        } else {
            view = convertView;
            albumholder = (AlbumItemHolder) view.getTag();
        }
        // Only type-1 items are cast to TreasuryAudioItem; for other types the row keeps whatever
        // text it already shows.
        TreasuryAudioItem audioItem = null;
        if (TreasuryAlbumActivity.getItems(activity).get(position) != null
                && ((Common.Item) TreasuryAlbumActivity.getItems(activity).get(position)).type == 1) {
            audioItem = (TreasuryAudioItem)TreasuryAlbumActivity.getItems(activity).get(position);
        }
        if (audioItem != null) {
            // An empty title or duration string leaves the TextView's current text unchanged.
            if (!TextUtils.isEmpty(audioItem.title))
                albumholder.titleView.setText(audioItem.title);
            String duration = TreasuryAudioItemView.getDurationString(audioItem.duration);
            if (!TextUtils.isEmpty(duration))
                albumholder.durationView.setText(duration);
            // The item's isPlaying flag goes to the activity, which decides how the title shows
            // the playing state.
            TreasuryAlbumActivity.callSetPlayingIndicator(activity, albumholder.titleView, audioItem.isPlaying);
        }
        return view;
    }
}
