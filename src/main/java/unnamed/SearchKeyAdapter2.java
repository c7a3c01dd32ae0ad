/*
 * Adapter that lists the search activity's hot keys as one text row per LibSearchKey, reading them
 * from getHotKeys on each call. A new row is inflated once, its title view is stored in a
 * SearchKeyViewHolder2 set as the tag, and recycled rows reuse that holder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchKeyAdapter2
  extends BaseAdapter
{
  final TreasurySearchListActivity activity;
  private Context mContext;
  
  public SearchKeyAdapter2(TreasurySearchListActivity paramTreasurySearchListActivity, Context paramContext)
  {
    this.activity = paramTreasurySearchListActivity;
    this.mContext = paramContext;
  }
  
  @Override
  public int getCount()
  {
    // No hot keys yet means zero rows.
    if (TreasurySearchListActivity.getHotKeys(this.activity) == null) {
      return 0;
    }
    return TreasurySearchListActivity.getHotKeys(this.activity).size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    Object localObject = null;
    // A bad position or a null list yields null instead of an exception.
    if ((TreasurySearchListActivity.getHotKeys(this.activity) != null) && (paramInt >= 0) && (paramInt < TreasurySearchListActivity.getHotKeys(this.activity).size())) {
      localObject = TreasurySearchListActivity.getHotKeys(this.activity).get(paramInt);
    }
    return localObject;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SearchKeyViewHolder2 localSearchKeyViewHolder2;
    if (paramView == null)
    {
      localSearchKeyViewHolder2 = new SearchKeyViewHolder2(this.activity);
      // Inflated with no parent, so the layout params on the row XML's root are not applied.
      paramView = LayoutInflater.from(this.mContext).inflate(R.layout.treasury_search_key_item, null);
      localSearchKeyViewHolder2.keyText = ((TextView)paramView.findViewById(R.id.title));
      paramView.setTag(localSearchKeyViewHolder2);
    }
    else
    {
      localSearchKeyViewHolder2 = (SearchKeyViewHolder2)paramView.getTag();
    }
    LibSearchKey localLibSearchKey = (LibSearchKey)getItem(paramInt);
    String str = null;
    if (localLibSearchKey != null) {
      str = localLibSearchKey.getKey();
    }
    // Only a non-empty key is written; otherwise the text view keeps whatever it already shows.
    if (!TextUtils.isEmpty(str)) {
      localSearchKeyViewHolder2.keyText.setText(str);
    }
    return paramView;
  }
}
