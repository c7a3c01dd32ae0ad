/*
 * Feeds the action bar's play list items into a list view, one row per item, each showing a title,
 * a duration and a playing icon. The item list is fetched from the action bar on every call, so
 * the adapter keeps no list of its own. Rows are recycled through a PlayListViewHolder stored in
 * each row's tag.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.view.TreasuryPlayListActionBar;

public class PlayListAdapter extends BaseAdapter{
    final TreasuryPlayListActionBar actionBar;

    public PlayListAdapter(TreasuryPlayListActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return TreasuryPlayListActionBar.getItems(this.actionBar) == null ? 0 : TreasuryPlayListActionBar.getItems(this.actionBar).size();
    }

    @Override
    public Object getItem(int position) {
        return TreasuryPlayListActionBar.getItems(this.actionBar) == null || TreasuryPlayListActionBar.getItems(this.actionBar).isEmpty() ? null : TreasuryPlayListActionBar.getItems(this.actionBar).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayListViewHolder viewHolder = null;
        // A fresh row inflates treasury_play_list_item and caches its two text views in the tag; a
        // recycled row reuses the cached holder.
        if (convertView == null){
            viewHolder = new PlayListViewHolder();
            convertView = LayoutInflater.from(TreasuryPlayListActionBar.getContext(this.actionBar)).inflate(R.layout.treasury_play_list_item,null);
            viewHolder.titleView = ((TextView)(convertView.findViewById(R.id.title)));
            viewHolder.durationView = ((TextView)(convertView.findViewById(R.id.duration)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = ((PlayListViewHolder)(convertView.getTag()));
        }
        TreasuryAudioItem item = ((TreasuryAudioItem)(TreasuryPlayListActionBar.getItems(actionBar).get(position)));
        // Title and duration are set only when non-empty, so in that case a recycled row keeps the
        // text of the item it showed before.
        if (item != null){
            if (!TextUtils.isEmpty(item.title)){
                viewHolder.titleView.setText(item.title);
            }
            String string = TreasuryAudioItemView.getDurationString(item.duration);
            if (!TextUtils.isEmpty(string)){
                viewHolder.durationView.setText(string);
            }
            TreasuryPlayListActionBar.setPlayingIconVisible(this.actionBar, viewHolder.titleView, item.isPlaying);
        }
        return convertView;
    }
}
