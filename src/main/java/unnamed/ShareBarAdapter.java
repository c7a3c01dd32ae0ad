/*
 * List adapter for a BTShareBar with one row per share label, each a share_bar_item TextView
 * showing its label with the matching share icon drawn above it. Views are recycled through a
 * ShareBarViewHolder kept in the view's tag. The last row is made invisible, keeping its space,
 * unless the share bar reports it as requested.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTShareBar;

public class ShareBarAdapter extends BaseAdapter
{
    final BTShareBar shareBar;
    
    private ShareBarAdapter(BTShareBar shareBar)
    {
        this.shareBar = shareBar;
    }
    
    public ShareBarAdapter(BTShareBar shareBar, ShareBarAdapter unused)
    {
        this(shareBar);
    }
    
    @Override
    public int getCount()
    {
        // A null labels array yields an empty list.
        return BTShareBar.getShareLabels(shareBar) == null ? 0 : BTShareBar.getShareLabels(shareBar).length;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions and a null array both give null instead of throwing.
        if(BTShareBar.getShareLabels(shareBar) != null && position >= 0 && position < BTShareBar.getShareLabels(shareBar).length)
        {
            return BTShareBar.getShareLabels(shareBar)[position];
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareBarViewHolder holder = null;
        if(convertView == null)
        {
            // A new view is inflated without a parent, and its holder is stored as the tag so
            // later calls can reuse it.
            holder = new ShareBarViewHolder(shareBar);
            convertView = LayoutInflater.from(BTShareBar.getContext(shareBar)).inflate(R.layout.share_bar_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ShareBarViewHolder)convertView.getTag();
        }
        // The last item is hidden unless the share bar allows it.
        if( (position == this.getCount() - 1) && ! BTShareBar.isShareBarRequested(shareBar)) {
            // Both branches set visibility, so a recycled view that was hidden is shown again;
            // INVISIBLE keeps the cell's space in the layout.
            holder.label.setVisibility(View.INVISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
        }
        String label = (String)getItem(position);
        holder.label.setText(label);
        // The icons array must have at least as many entries as there are labels, indexed the same
        // way.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, BTShareBar.getShareIcons(shareBar)[position], 0, 0);
        return convertView;
    }
    
}
