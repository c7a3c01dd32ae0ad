/*
 * Holds one forum tag's id, name, order, status and checked flag, copied from a ForumGroupTag. A
 * null boxed id, order or status leaves the matching int at its current value.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroupTag;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class ForumGroupTagItem extends Common.Item
{
  final ForumAllGroupListActivity mActivity;
  public boolean checked;
  public int tagId;
  public String tagName;
  public int tagOrder;
  public int tagStatus;

  public ForumGroupTagItem(ForumAllGroupListActivity activity, ForumGroupTag tag, boolean checked)
  {
    super(0);
    this.mActivity = activity;
    // With a null tag, every field keeps its default, so checked stays false whatever argument is
    // passed.
    if (tag != null)
    {
      this.checked = checked;
      if (tag.getId() != null)
        this.tagId = tag.getId().intValue();
      if (tag.getOrder() != null)
        this.tagOrder = tag.getOrder().intValue();
      if (tag.getStatus() != null)
        this.tagStatus = tag.getStatus().intValue();
      this.tagName = tag.getName();
    }
  }

  /**
   * Re-copies id, order, status and name from the tag but leaves checked as it is. A null tag
   * changes nothing.
   */
  public void bindTag(ForumGroupTag tag)
  {
    if (tag != null)
    {
      if (tag.getId() != null)
        this.tagId = tag.getId().intValue();
      if (tag.getOrder() != null)
        this.tagOrder = tag.getOrder().intValue();
      if (tag.getStatus() != null)
        this.tagStatus = tag.getStatus().intValue();
      // The name is copied even when it is null.
      this.tagName = tag.getName();
    }
  }
}
