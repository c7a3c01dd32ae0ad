/*
 * Feeds the all-groups list from the activity's group items. Type 0 items are drawn as
 * ForumGroupView rows with a thumbnail and an add-group button; any other type is drawn as a
 * "more" row whose progress bar follows the activity's loading-more flag. While the list scrolls,
 * thumbnails come only from the image cache; otherwise they come through the activity's
 * loadItemThumb.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumGroupView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class ForumGroupListAdapter extends BaseAdapter
{
  final ForumAllGroupListActivity mActivity;
  private Context mContext;

  public ForumGroupListAdapter(ForumAllGroupListActivity activity, Context context)
  {
    this.mActivity = activity;
    this.mContext = context;
  }

  @Override
  public int getCount()
  {
    // A null list counts as empty.
    if (ForumAllGroupListActivity.getGroupItems(this.mActivity) == null)
      return 0;
    return ForumAllGroupListActivity.getGroupItems(this.mActivity).size();
  }

  @Override
  public Object getItem(int position)
  {
    // Positions outside the list return null instead of throwing.
    if ((ForumAllGroupListActivity.getGroupItems(this.mActivity) != null) && (position >= 0) && (position < ForumAllGroupListActivity.getGroupItems(this.mActivity).size()))
      return ForumAllGroupListActivity.getGroupItems(this.mActivity).get(position);
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id.
    return position;
  }

  @Override
  public int getItemViewType(int position)
  {
    // The item's own type is the view type, which ListView uses to match recycled views to rows.
    return ((Common.Item)getItem(position)).type;
  }

  @Override
  public int getViewTypeCount()
  {
    // BaseAdapter needs every value from getItemViewType to fall in 0 to 3 for recycling to work.
    return 4;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    Common.Item item = (Common.Item)getItem(position);
    View view;
    // A recycled convertView is reused as is. Since the view type equals the item type, it already
    // has the right class: a ForumGroupView or an inflated more row.
    if (convertView == null)
    {
      if (item.type == 0)
      {
        view = new ForumGroupView(this.mContext);
      }
      else
      {
        // The view is inflated against parent for layout params but not attached; ListView
        // attaches it.
        view = LayoutInflater.from(this.mContext).inflate(R.layout.list_more, parent, false);
        Common.MoreItemHolder holder = new Common.MoreItemHolder();
        holder.progressBar = view.findViewById(R.id.more_item_progress);
        holder.more = view.findViewById(R.id.more_item_tv);
        holder.loading = view.findViewById(R.id.more_item_loading);
        view.setTag(holder);
        // The click listener is set only on creation, and recycled more rows keep it.
        view.setOnClickListener(new ForumGroupItemClickListener(this));
      }
    }
    else
    {
      view = convertView;
    }
    if (item.type == 0)
    {
      ForumGroupItem groupItem = (ForumGroupItem)item;
      // The four paddings are read from resources on every bind of a group row.
      int paddingLeft = this.mActivity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_left);
      int paddingTop = this.mActivity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_top);
      int paddingRight = this.mActivity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_right);
      int paddingBottom = this.mActivity.getResources().getDimensionPixelSize(R.dimen.forum_item_padding_bottom);
      try
      {
        ((ForumGroupView)view).setInfo(groupItem, false, true, paddingLeft, paddingTop, paddingRight, paddingBottom);
        ((ForumGroupView)view).setOnAddGroupClickListener(this.mActivity);
        Bitmap bitmap;
        // while scrolling only the cached thumbnail is used
        if (ForumAllGroupListActivity.isScrolling(this.mActivity))
        {
          if (!TextUtils.isEmpty(groupItem.cachedFile))
            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(groupItem.cachedFile, ForumAllGroupListActivity.getThumbWidth(this.mActivity), ForumAllGroupListActivity.getThumbHeight(this.mActivity), 0.0F, 2);
          else
            bitmap = null;
        }
        else
        {
          // When the list is not scrolling, the activity decides how to obtain the thumbnail.
          bitmap = ForumAllGroupListActivity.loadItemThumb(this.mActivity, groupItem);
        }
        // With a bitmap, loadState becomes 2 and loadTag is cleared. A null bitmap leaves both
        // unchanged and passes null to setThumb.
        if (bitmap != null)
        {
          groupItem.loadState = 2;
          groupItem.loadTag = null;
        }
        ((ForumGroupView)view).setThumb(bitmap);
      }
      catch (Exception e)
      {
      }
    }
    else
    {
      // The holder was set as the tag when this more row was created.
      Common.MoreItemHolder holder = (Common.MoreItemHolder)view.getTag();
      if (ForumAllGroupListActivity.isLoadingMore(this.mActivity))
        holder.progressBar.setVisibility(0);
      else
        holder.progressBar.setVisibility(8);
    }
    return view;
  }
}
