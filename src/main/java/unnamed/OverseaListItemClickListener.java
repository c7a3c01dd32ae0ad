/*
 * On click, looks up the sale item at a fixed position in a MallCrazyBuyOverseaList and passes the
 * url of its first data item to the list's mCrazyUrlClickListener through onQbb6Click. A missing
 * item, an empty or null data list, a null first entry or a null listener all make the click do
 * nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallSaleUIItem;
import com.dw.btime.shopping.mall.view.MallSaleUIItem.MallSaleDataItem;

public class OverseaListItemClickListener implements View.OnClickListener {
	final MallCrazyBuyOverseaList list;
	private int position;

	public OverseaListItemClickListener(MallCrazyBuyOverseaList list, int position) {
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MallSaleUIItem item = (MallSaleUIItem) MallCrazyBuyOverseaList.getSaleItem(list, position);
		if(item != null && item.dataList != null && !item.dataList.isEmpty()) {
			// Only the first data item's url is used, even when dataList holds more.
			MallSaleUIItem.MallSaleDataItem dataItem = item.dataList.get(0);
			if(dataItem != null && list.mCrazyUrlClickListener != null) {
				list.mCrazyUrlClickListener.onQbb6Click(dataItem.url);
			}
		}
	}


}
