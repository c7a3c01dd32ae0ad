/*
 * Lists the activity's tag items as ForumGroupTagView rows, each bound to its tag name and checked
 * flag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.forum.view.ForumGroupTagView;

public class ForumGroupTagAdapter extends BaseAdapter
{
  final ForumAllGroupListActivity mActivity;
  private Context mContext;

  public ForumGroupTagAdapter(ForumAllGroupListActivity activity, Context context)
  {
    this.mActivity = activity;
    this.mContext = context;
  }

  @Override
  public int getCount()
  {
    // A null tag list counts as empty.
    if (ForumAllGroupListActivity.getTagItems(this.mActivity) == null)
      return 0;
    return ForumAllGroupListActivity.getTagItems(this.mActivity).size();
  }

  @Override
  public Object getItem(int position)
  {
    // Positions outside the list return null.
    if ((ForumAllGroupListActivity.getTagItems(this.mActivity) != null) && (position >= 0) && (position < ForumAllGroupListActivity.getTagItems(this.mActivity).size()))
      return ForumAllGroupListActivity.getTagItems(this.mActivity).get(position);
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    // A recycled view is assumed to be a ForumGroupTagView, since this adapter creates no other
    // kind.
    if (convertView == null)
      view = new ForumGroupTagView(this.mContext);
    else
      view = convertView;
    ForumGroupTagItem tagItem = (ForumGroupTagItem)getItem(position);
    // An exception during binding, including a null tagItem, is caught, and the view is returned
    // as it was.
    try
    {
      ((ForumGroupTagView)view).setInfo(tagItem.tagName, tagItem.checked);
    }
    catch (Exception e)
    {
    }
    return view;
  }
}
