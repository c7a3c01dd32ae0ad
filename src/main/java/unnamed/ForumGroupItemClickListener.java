package unnamed;

import android.view.View;

/**
 * Attached to the "more" row only.
 */
class ForumGroupItemClickListener
  implements View.OnClickListener
{
  final ForumGroupListAdapter mAdapter;

  ForumGroupItemClickListener(ForumGroupListAdapter adapter)
  {
    this.mAdapter = adapter;
  }

  // clicks on the "more" item are consumed without action
  @Override
  public void onClick(View view)
  {
  }
}
