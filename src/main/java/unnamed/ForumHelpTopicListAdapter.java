package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Adapter over the help list's topic items, read from the host on every call.
 */
public class ForumHelpTopicListAdapter extends BaseAdapter {
    final ForumHelpTopicListActivity activity;
    private Context context;

    public ForumHelpTopicListAdapter(ForumHelpTopicListActivity activity, Context context){
        this.activity = activity;
        this.context = context; 
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return ForumHelpTopicListActivity.getTopicItems(activity) == null ? 0 : ForumHelpTopicListActivity.getTopicItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, which the click listener relies on.
        if(ForumHelpTopicListActivity.getTopicItems(activity) == null || position < 0 || position >= ForumHelpTopicListActivity.getTopicItems(activity).size())
            return null;
        return ForumHelpTopicListActivity.getTopicItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        Item item = (Item)getItem(position);
        // Throws if the item at a valid position is null.
        return item.type;
    }
    @Override
    public int getViewTypeCount() {
        // Must be larger than every type value used; types 0 and 2 plus the footer type must fit
        // below 3.
        return 3;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item)getItem(position);
        View view = null;
        // A null item yields a null view.
        if(item != null){
            // 0: topic, 2: static row, other: load more
            if(convertView == null){
                if(item.type == 0){
                    view = new ForumTopicView(context);
                }else if(item.type == 2){
                    view = LayoutInflater.from(context).inflate(R.layout.forum_help_head, parent, false);
                }else {
                    view = LayoutInflater.from(context).inflate(R.layout.list_more, parent, false);
                    Common.MoreItemHolder footerViewHolder = new Common.MoreItemHolder();
                    footerViewHolder.progressBar = view.findViewById(R.id.loading_progressbar);
                    view.setTag(footerViewHolder);
                }
            }else{
                // Recycled views keep their type through getItemViewType, so the cast below
                // matches.
                view = convertView;
            }
            if(item.type == 0){
                ForumTopicItem topicItem = (ForumTopicItem)item;
                // Binding errors are swallowed so one topic cannot break the list.
                try {
                    ((ForumTopicView)view).setinfo(topicItem);
                } catch (Exception e) {
                }
            }else if(item.type == 2){
                // static rows need no binding
            }else{
                // Every type other than 0 and 2 is the load-more footer.
                view.setBackgroundColor(context.getResources().getColor(R.color.forum_main_bg));
                Common.MoreItemHolder footerViewHolder = (Common.MoreItemHolder)view.getTag();
                if(footerViewHolder != null){
                    // The progress bar follows the host's footer flag on every bind.
                    if(ForumHelpTopicListActivity.isFooterVisible(activity))
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    else 
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
