/*
 * Renders one seller header row in the shopping cart: a select icon, the seller nick and a count
 * line. The constructor inflates the row into this layout and attaches an icon click listener that
 * is given this view. setInfo copies the seller id and selection state into fields that the
 * listener reads back through the static accessors, and the select callback is reached the same
 * way. If the icon is tapped before setInfo runs, the listener sees id 0 and not selected.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.MallSellerClickListener;

public class MallSellerItemView extends LinearLayout{
	
	private ImageView selectIcon;
	private TextView nickText;
	private TextView countText;
	private long sellerId;
	private boolean selected;
	private MallSellerItemView.OnSelectClickListener selectClickListener;
	
	// Accessors used by the select icon's click listener
	public static long getSellerId(MallSellerItemView view) {
		return view.sellerId;
	}
	
	public static boolean isSellerSelected(MallSellerItemView view) {
		return view.selected;
	}
	
	public static MallSellerItemView.OnSelectClickListener getSelectClickListener(MallSellerItemView view) {
		return view.selectClickListener;
	}
	
	public MallSellerItemView(Context context) {
		super(context);
		final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the returned view is this layout itself and the lookups search
		// its inflated children.
		View view = inflater.inflate(R.layout.mall_shopping_cart_header_item, this, true);
		nickText = (TextView)view.findViewById(R.id.txt_shop_name);
		selectIcon = (ImageView)view.findViewById(R.id.check_icon);
		countText = (TextView)view.findViewById(R.id.txt_num);
		selectIcon.setOnClickListener(new MallSellerClickListener(this));
	}
	
	public void setInfo(MallSellerItem item){
		if(item == null)
			return;
		sellerId = item.sid;
		// Cached so the click listener reports the state this row was drawn with.
		selected = item.isSelected;
		if(item.isSelected)
			selectIcon.setImageResource(R.drawable.checkbox_selected_icon);
		else
			selectIcon.setImageResource(R.drawable.checkbox_unselected_icon);
	
		if(!TextUtils.isEmpty(item.nick)){
			nickText.setText(item.nick);
		}else{
			// Cleared explicitly so that a name from an earlier setInfo call does not remain.
			nickText.setText("");
		}
		
		if(countText != null){
			// count is formatted into the mall_seller_count string resource.
			countText.setText(getResources().getString(R.string.mall_seller_count, item.count));
		}
	}
	
	public void setOnSelectClickListener(MallSellerItemView.OnSelectClickListener listener){
		selectClickListener = listener;
	}
	

    /**
     * Reached from the icon's click listener with a selection flag and the seller id.
     */
    public interface OnSelectClickListener{
    		void onSelectSeller(boolean isSelect, long sellerId);
    	}
}
