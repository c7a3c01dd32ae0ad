/*
 * Backs a list of tag names. Count and items come from a TagInfo list that may be null. Each row
 * is a treasury_tag_item layout whose cached TextView shows the tag's name in the
 * treasury_tag_text color.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.webser.library.api.TagInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    final TreasuryBaseActivity activity;
    private Context context;
    private List<TagInfo> tags;

    public TagAdapter(final TreasuryBaseActivity activity, final Context context, final List list) {
        this.activity = activity;
        this.context = context;
        this.tags = (List<TagInfo>) list;
    }

    /**
     * Replaces the reference only; views change after the caller notifies the adapter of the
     * change.
     */
    public void setTags(final List<TagInfo> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (this.tags == null) ? 0 : this.tags.size();
    }

    public Object getItem(final int index) {
        // Returns null for a null list or an index past the end, for example index 3 with three
        // tags.
        return (this.tags == null || index >= this.tags.size()) ? null : this.tags.get(index);
    }
    
    @Override
    public long getItemId(final int n) {
        // The position doubles as the id, so ids follow row order, not tag identity.
        return n;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TagViewHolder tagViewHolder = null;
        // Only a new view is inflated and given a holder; a recycled view reuses the holder in its
        // tag, so findViewById runs once per view.
        if (view == null) {
            tagViewHolder = new TagViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.treasury_tag_item, null);
            tagViewHolder.nameView = (TextView)view.findViewById(R.id.tv_tag_name);
            view.setTag(tagViewHolder);
        }
        else {
            tagViewHolder = (TagViewHolder)view.getTag();
        }
        final TagInfo tagInfo = (TagInfo)this.getItem(position);
        if (tagInfo != null) {
            // A null or empty name writes an empty string, so a reused row does not keep the
            // previous tag's text.
            if (!TextUtils.isEmpty(tagInfo.getName())) {
                tagViewHolder.nameView.setText(tagInfo.getName());
            }
            else {
                tagViewHolder.nameView.setText("");
            }
        }
        // The color is set on every bind, new or reused.
        tagViewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.treasury_tag_text));
        return view;
    }
}
