/*
 * Grid adapter for the family privacy screen that reads its rows from the activity's item list on
 * every call, so the activity owns the data and this class keeps no copy. Each relative cell (type
 * 0) shows a title and an avatar loaded through the activity, plus a badge while edit mode is on.
 * Items of type 1 and 2 show fixed hint portraits. setEditMode flips the activity's flag and
 * redraws the grid, which is how the badges appear or vanish.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.RelaListItem.RelaListRelItem;

public class EditFamilyPrivacyAdapter extends BaseAdapter
{
  final EditFamilyPrivacyActivity activity;
  private Context context;

  public EditFamilyPrivacyAdapter(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity, Context paramContext)
  {
    this.activity = paramEditFamilyPrivacyActivity;
    this.context = paramContext;
  }

  /**
   * A null item list counts as empty, so the grid shows no cells until the activity supplies one.
   */
  public int getCount()
  {
    if (EditFamilyPrivacyActivity.getItems(this.activity) == null)
      return 0;
    return EditFamilyPrivacyActivity.getItems(this.activity).size();
  }

  /**
   * Returns null for a null list or an index at or past the end, e.g. position 5 of a 5-item list.
   */
  public Object getItem(int paramInt)
  {
    if ((EditFamilyPrivacyActivity.getItems(this.activity) == null) || (paramInt >= EditFamilyPrivacyActivity.getItems(this.activity).size()))
      return null;
    return EditFamilyPrivacyActivity.getItems(this.activity).get(paramInt);
  }

  /**
   * Every row reports id 0, so item click handlers must tell rows apart by position.
   */
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    EditFamilyPrivacyViewHolder localEditFamilyPrivacyViewHolder;
    // A cell is inflated and its three views cached in a holder tag only when no recycled view is
    // passed in; a recycled view reuses its holder.
    if (paramView == null)
    {
      localEditFamilyPrivacyViewHolder = new EditFamilyPrivacyViewHolder(this.activity);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.edit_family_privacy_grid_item, null);
      localEditFamilyPrivacyViewHolder.icon = ((ImageView)paramView.findViewById(R.id.portrait));
      localEditFamilyPrivacyViewHolder.badge = ((ImageView)paramView.findViewById(R.id.iv_badge));
      localEditFamilyPrivacyViewHolder.title = ((TextView)paramView.findViewById(R.id.title));
      paramView.setTag(localEditFamilyPrivacyViewHolder);
    }
    else
    {
      localEditFamilyPrivacyViewHolder = (EditFamilyPrivacyViewHolder)paramView.getTag();
    }
    RelaListRelItem localRelaListRelItem = (RelaListRelItem)getItem(paramInt);
    if (localRelaListRelItem != null)
    {
      if (localRelaListRelItem.type == 0)
      {
        if (localRelaListRelItem.relative != null)
        {
          // An empty or null title is written as an empty string, so a recycled cell does not keep
          // an earlier name.
          if (!TextUtils.isEmpty(localRelaListRelItem.relative.getTitle()))
            localEditFamilyPrivacyViewHolder.title.setText(localRelaListRelItem.relative.getTitle());
          else
            localEditFamilyPrivacyViewHolder.title.setText("");
        }
        // The title must be made visible again because a placeholder cell may have hidden it in
        // this recycled view.
        localEditFamilyPrivacyViewHolder.title.setVisibility(0);
        if (EditFamilyPrivacyActivity.isEditMode(this.activity))
          localEditFamilyPrivacyViewHolder.badge.setVisibility(0);
        else
          localEditFamilyPrivacyViewHolder.badge.setVisibility(8);
        // When loadAvatar returns null, the generic relative portrait is shown instead.
        Bitmap localBitmap = EditFamilyPrivacyActivity.loadAvatar(this.activity, localRelaListRelItem);
        if (localBitmap != null)
          localEditFamilyPrivacyViewHolder.icon.setImageBitmap(localBitmap);
        else
          localEditFamilyPrivacyViewHolder.icon.setImageResource(R.drawable.icon_hint_portrait_rela);
      }
      else if ((localRelaListRelItem.type == 1) || (localRelaListRelItem.type == 2))
      {
        // Placeholder cells: the first one hides its title, later ones keep the space
        if (paramInt == 0)
          localEditFamilyPrivacyViewHolder.title.setVisibility(8);
        else
          localEditFamilyPrivacyViewHolder.title.setVisibility(4);
        // Placeholder cells never show the badge, even in edit mode.
        localEditFamilyPrivacyViewHolder.badge.setVisibility(8);
        if (localRelaListRelItem.type == 1)
          localEditFamilyPrivacyViewHolder.icon.setImageResource(R.drawable.icon_hint_portrait_parents);
        else if (localRelaListRelItem.type == 2)
          localEditFamilyPrivacyViewHolder.icon.setImageResource(R.drawable.icon_hint_portrait_baby);
      }
    }
    return paramView;
  }

  public void setEditMode(boolean paramBoolean)
  {
    EditFamilyPrivacyActivity.setEditMode(this.activity, paramBoolean);
    // Without this redraw, cells already on screen would keep their old badge visibility.
    notifyDataSetChanged();
  }
}
