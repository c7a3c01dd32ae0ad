/*
 * Row holder for SearchKeyAdapter2. It is stored as the row view's tag so recycled rows find their
 * title TextView without a lookup.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchKeyViewHolder2
{
  TextView keyText;
  final TreasurySearchListActivity activity;
  
  SearchKeyViewHolder2(TreasurySearchListActivity paramTreasurySearchListActivity)
  {
    this.activity = paramTreasurySearchListActivity;
  }
}
