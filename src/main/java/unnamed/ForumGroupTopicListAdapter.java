package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity.HostHolder;
import com.dw.btime.shopping.forum.view.ForumTopTopicView;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Adapter over the host activity's item list; it reads the list on every call, so changes show
 * after a notify.
 */
public class ForumGroupTopicListAdapter extends BaseAdapter {
    final ForumGroupTopicListActivity activity;
    private Context context;

    public ForumGroupTopicListAdapter(ForumGroupTopicListActivity activity, Context context){
        this.activity = activity;
        this.context = context; 
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return ForumGroupTopicListActivity.getItems(activity) == null ? 0 : ForumGroupTopicListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or null-list positions return null instead of throwing; the click listener
        // relies on this after subtracting headers.
        if(ForumGroupTopicListActivity.getItems(activity) == null || position < 0 || position >= ForumGroupTopicListActivity.getItems(activity).size())
            return null;
        return ForumGroupTopicListActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Assumes a non-null item at every position below getCount; a null item here throws.
        Item item = (Item)getItem(position);
        return item.type;
    }
    @Override
    public int getViewTypeCount() {
        // Must exceed every item type value returned, otherwise the list view's recycler fails;
        // types 0 to 4 are used.
        return 5;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = (Item)getItem(position);
        View view = null;
        // A null item yields a null view.
        if(item != null){
            // 0: topic, 2: report entry, 3: top topic, 4: date, other: load more
            if(convertView == null){
                if(item.type == 0){
                    view = new ForumTopicView(context);
                }else if(item.type == 2){
                    view = LayoutInflater.from(context).inflate(R.layout.forum_host_list_item, parent, false);
                    HostHolder holder = new HostHolder();
                    holder.mCountTv = (TextView)view.findViewById(R.id.report_count_tv);
                    holder.mCountSTv = (TextView)view.findViewById(R.id.report_count_s_tv);
                    view.setTag(holder);
                }else if(item.type == 3){
                    view = new ForumTopTopicView(context);
                }else if(item.type == 4){
                    view = LayoutInflater.from(context).inflate(R.layout.forum_topic_list_divider, parent, false);
                }else {
                    view = LayoutInflater.from(context).inflate(R.layout.list_more, parent, false);
                    Common.MoreItemHolder footerViewHolder = new Common.MoreItemHolder();
                    footerViewHolder.progressBar = view.findViewById(R.id.loading_progressbar);
                    view.setTag(footerViewHolder);
                }
            }else{
                // Recycled views are reused as is; the view type keeps the recycled view matching
                // the item type, which the casts below depend on.
                view = convertView;
            }
            if(item.type == 0){
                ForumTopicItem topicItem = (ForumTopicItem)item;
                // Binding failures are swallowed so one bad topic does not break the list.
                try {
                    ((ForumTopicView)view).setinfo(topicItem);
                } catch (Exception e) {
                }
            }else if(item.type == 3){
                ForumTopicItem topicItem = (ForumTopicItem)item;
                try {
                    ((ForumTopTopicView)view).setinfo(topicItem);
                } catch (Exception e) {
                }   
            }else if(item.type == 4){
                // date rows need no binding
            }else if(item.type == 2){
                BTEngine engine = BTEngine.singleton();
                ForumMgr forumMgr = engine.getForumMgr();
                // The badge shows topic and post unread counts added together for this group.
                int unCnt  = forumMgr.getTopicUnReadCount(ForumGroupTopicListActivity.getGroupId(activity));
                unCnt += forumMgr.getPostUnReadCount(ForumGroupTopicListActivity.getGroupId(activity));
                
                HostHolder footerViewHolder = (HostHolder)view.getTag();
                if(footerViewHolder != null && footerViewHolder.mCountTv !=  null && footerViewHolder.mCountSTv != null){
                    if(unCnt > 0){
                        // above 99 the short indicator replaces the number
                        if(unCnt > 99){
                            footerViewHolder.mCountTv.setVisibility(View.GONE);
                            footerViewHolder.mCountSTv.setVisibility(View.VISIBLE);
                        }else{
                            footerViewHolder.mCountTv.setText(unCnt + "");
                            footerViewHolder.mCountTv.setVisibility(View.VISIBLE);
                            footerViewHolder.mCountSTv.setVisibility(View.GONE);
                        }
                        
                    }else{
                        // Zero or a negative sum hides both badges, which matters for recycled
                        // rows that showed a count before.
                        footerViewHolder.mCountSTv.setVisibility(View.GONE);
                        footerViewHolder.mCountTv.setVisibility(View.GONE);
                    }
                }
            }else{
                // Any type not handled above is treated as the load-more footer.
                view.setBackgroundColor(context.getResources().getColor(R.color.forum_main_bg));
                Common.MoreItemHolder footerViewHolder = (Common.MoreItemHolder)view.getTag();
                if(footerViewHolder != null){
                    // The progress bar follows the host's loading flag each time the row is bound.
                    if(ForumGroupTopicListActivity.isLoadingFooterVisible(activity))
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    else 
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
