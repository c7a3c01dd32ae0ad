/*
 * Builds the rows of a MallCouponBaseView's list from its items, fetched through
 * MallCouponBaseView.getItems on each call. Items of type 0 are MallCouponUIItem coupons shown in
 * a MallCouponItemView, whose detail clicks go to baseView. Any other type shows an inflated
 * "more" row, whose progress bar is visible only while MallCouponBaseView.isLoadingMore reports
 * true.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallCouponBaseView;
import com.dw.btime.shopping.mall.view.MallCouponItemView;
import com.dw.btime.shopping.mall.view.MallCouponUIItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

/**************************************************************
 * mall coupon base list adapter
 * 
 ***************************************************************/
public class CouponBaseAdapter extends BaseAdapter{
	final MallCouponBaseView baseView;
	
	private CouponBaseAdapter(MallCouponBaseView baseView) {
		this.baseView = baseView;
	}

	public CouponBaseAdapter(MallCouponBaseView baseView, CouponBaseAdapter ignored) {
		this(baseView);
	}
	@Override
	public int getCount() {
		return (MallCouponBaseView.getItems(baseView) == null ? 0 : MallCouponBaseView.getItems(baseView).size());
	}

	@Override
	public Object getItem(int position) {
		return (MallCouponBaseView.getItems(baseView) != null && position >= 0 && position < MallCouponBaseView.getItems(baseView).size() ? 
				MallCouponBaseView.getItems(baseView).get(position) : null);
	}		

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The position must lie below getCount. Otherwise getItem returns null and reading type
		// throws a NullPointerException.
		return ((Common.Item)getItem(position)).type;
	}

	@Override
	public int getViewTypeCount() {
		// Android needs every value from getItemViewType to fall in 0 to 1 here, so coupons use
		// type 0 and the more row type 1.
		return 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		Common.Item item = (Common.Item)getItem(position);
		if(view == null) {
			if(item.type == 0) 
				view = new MallCouponItemView(MallCouponBaseView.getViewContext(baseView));
			else {
				LayoutInflater inflater1 = LayoutInflater.from(MallCouponBaseView.getViewContext(baseView));
				view = inflater1.inflate(R.layout.list_item_more, viewgroup, false);
				LayoutInflater inflater = LayoutInflater.from(MallCouponBaseView.getViewContext(baseView));
				view = inflater.inflate(R.layout.list_item_more, viewgroup, false);
				Common.MoreItemHolder holder = new Common.MoreItemHolder();
				holder.progressBar = view.findViewById(R.id.pb_loading);
				view.setTag(holder);
			}
		}
		if(item.type == 0) {
			MallCouponUIItem uiItem = (MallCouponUIItem)item;
			// If the view is not a MallCouponItemView, the cast throws and the catch returns the
			// row without setting its info.
			try {
				MallCouponItemView itemView = (MallCouponItemView)view;
				itemView.setInfo(uiItem);
				// baseView itself receives the row's detail clicks.
				itemView.setOnDetailClickListener(baseView);
			} catch (Exception e) {
			}
		} else {
			Common.MoreItemHolder holder = (Common.MoreItemHolder)view.getTag();
			// The holder is null when the view was not built by the more branch; the progress bar
			// is then left untouched.
			if(holder != null) {
				if(MallCouponBaseView.isLoadingMore(baseView))
					holder.progressBar.setVisibility(View.VISIBLE);
				else 
					holder.progressBar.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
}
