/*
 * Adapter for the search activity's result list, reading the list from
 * TreasurySearchListActivity.getItems on every call instead of keeping a copy. Each Common.Item's
 * type picks both its row view and its binding: types 0 (article) and 1 (recipe) share
 * TreasuryArticleItemView, 2 is audio, 4 is a topic, and any other type gets the inflated "more"
 * footer. Image rows ask loadItemImage for a bitmap, passing the row's type code. The footer's
 * progress bar follows isMoreVisible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;
import com.dw.btime.shopping.treasury.view.SearchTopicItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.treasury.view.TreasurySearchTopicView;
import com.dw.btime.shopping.view.Common;

public class SearchItemAdapter
  extends BaseAdapter
{
  final TreasurySearchListActivity activity;
  private Context mContext;
  
  public SearchItemAdapter(TreasurySearchListActivity paramTreasurySearchListActivity, Context paramContext)
  {
    this.activity = paramTreasurySearchListActivity;
    this.mContext = paramContext;
  }
  
  @Override
  public int getCount()
  {
    // A null list counts as empty, so no rows show before results are set.
    if (TreasurySearchListActivity.getItems(this.activity) == null) {
      return 0;
    }
    return TreasurySearchListActivity.getItems(this.activity).size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    Object localObject = null;
    // An out-of-range position or a null list gives null instead of throwing.
    if ((TreasurySearchListActivity.getItems(this.activity) != null) && (paramInt >= 0) && (paramInt < TreasurySearchListActivity.getItems(this.activity).size())) {
      localObject = TreasurySearchListActivity.getItems(this.activity).get(paramInt);
    }
    return localObject;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public int getItemViewType(int paramInt)
  {
    // The item's type field is the view type, so ListView only passes a recycled view that was
    // built for the same type.
    return ((Common.Item)getItem(paramInt)).type;
  }
  
  @Override
  public int getViewTypeCount()
  {
    // Every item type must be below this count (0 to 4), because ListView requires each
    // getItemViewType result to be under it.
    return 5;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = null;
    Common.Item localItem = (Common.Item)getItem(paramInt);
    if (localItem != null)
    {
      // A view is built only when there is none to recycle. A recycled view already matches this
      // row's type, which keeps the casts below valid.
      if (paramView == null)
      {
        if ((localItem.type != 0) && (localItem.type != 1))
        {
          if (localItem.type == 2)
          {
            localView = new TreasuryAudioItemView(this.mContext);
          }
          else if (localItem.type == 4)
          {
            localView = new TreasurySearchTopicView(this.mContext);
          }
          else
          {
            localView = LayoutInflater.from(this.mContext).inflate(R.layout.list_more, paramViewGroup, false);
            // The holder keeps the progress bar, so later binds of a recycled footer skip
            // findViewById.
            Common.MoreItemHolder holder = new Common.MoreItemHolder();
            holder.progressBar = localView.findViewById(R.id.more_item_progress);
            localView.setTag(holder);
          }
        }
        else
        {
          localView = new TreasuryArticleItemView(this.mContext);
        }
      }
      else
      {
        localView = paramView;
      }
      if (localItem.type == 0)
      {
        TreasuryArticleItem articleItem = (TreasuryArticleItem)localItem;
        // Any exception while binding is caught and dropped, and the view is still returned.
        try
        {
          // Margin and padding are looked up on every bind and passed to setInfo as alternating
          // pairs.
          int k = this.activity.getResources().getDimensionPixelSize(R.dimen.treasury_item_margin);
          int j = this.activity.getResources().getDimensionPixelSize(R.dimen.treasury_item_padding);
          ((TreasuryArticleItemView)localView).setInfo(articleItem, null, false, 0, 0, 0, 0, k, j, k, j);
          Bitmap bitmap = TreasurySearchListActivity.loadItemImage(this.activity, localItem, 0);
          ((TreasuryArticleItemView)localView).setPicture(bitmap);
        }
        catch (Exception e) {}
      }
      else if (localItem.type == 1)
      {
        // Recipe rows reuse the article view, with the recipe in the second slot and null for the
        // article.
        TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)localItem;
        try
        {
          int k = this.activity.getResources().getDimensionPixelSize(R.dimen.treasury_item_margin);
          int j = this.activity.getResources().getDimensionPixelSize(R.dimen.treasury_item_padding);
          ((TreasuryArticleItemView)localView).setInfo(null, recipeItem, false, 0, 0, 0, 0, k, j, k, j);
          Bitmap bitmap = TreasurySearchListActivity.loadItemImage(this.activity, localItem, 1);
          ((TreasuryArticleItemView)localView).setPicture(bitmap);
        }
        catch (Exception e) {}
      }
      else if (localItem.type == 2)
      {
        TreasuryAudioItem audioItem = (TreasuryAudioItem)localItem;
        try
        {
          ((TreasuryAudioItemView)localView).setInfo(audioItem, false, false, false);
          Bitmap bitmap = TreasurySearchListActivity.loadItemImage(this.activity, localItem, 2);
          ((TreasuryAudioItemView)localView).setThumb(bitmap);
        }
        catch (Exception e) {}
      }
      else if (localItem.type == 4)
      {
        // The topic view gets the activity as its listener and its row position before its content
        // is set.
        SearchTopicItem topicItem = (SearchTopicItem)localItem;
        try
        {
          ((TreasurySearchTopicView)localView).setListener(this.activity);
          ((TreasurySearchTopicView)localView).setPosition(paramInt);
          ((TreasurySearchTopicView)localView).setInfo(topicItem);
        }
        catch (Exception e) {}
      }
      else
      {
        // Any type other than 0, 1, 2 or 4 lands here and relies on the tag set when the footer
        // was inflated.
        Common.MoreItemHolder holder = (Common.MoreItemHolder)localView.getTag();
        if (holder != null)
        {
          // 0 is View.VISIBLE and 8 is View.GONE, so the spinner shows only while isMoreVisible is
          // true.
          if (TreasurySearchListActivity.isMoreVisible(this.activity)) {
            holder.progressBar.setVisibility(0);
          } else {
            holder.progressBar.setVisibility(8);
          }
        }
      }
    }
    // Null when the position has no item.
    return localView;
  }
}
