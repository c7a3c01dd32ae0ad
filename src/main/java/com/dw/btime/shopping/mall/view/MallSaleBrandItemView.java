/*
 * Shows a grid of sale brand entries inside a nested flow layout, with one tappable cell per data
 * entry, and lets callers push each entry's thumbnail in later. setInfo rebuilds the cells from a
 * MallSaleUIItem. createItemView inflates each cell and tags it with a holder, and setThumb finds
 * a cell by child position and fills its icon through that holder. Each cell's click handler is
 * built with this view and the entry's url. The nested layout is found in onFinishInflate, so
 * setInfo and setThumb do nothing until inflation has finished.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.FlowLayout;
import com.dw.btime.shopping.view.FlowLayout.LayoutParams;

import unnamed.MallItemViewHolder;
import unnamed.MallSaleBrandClickListener;

@SuppressLint("InflateParams")
public class MallSaleBrandItemView extends FlowLayout {

	private Context context;
	
	private FlowLayout flowLayout;
	
	private MallSaleBrandItemView.OnUrlJumpClickListener urlJumpListener;
	
	/**
	 * Read once in the constructor and used as the basis for every cell width; it is not refreshed
	 * later.
	 */
	private int screenWidth;

	public MallSaleBrandItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}
	
	// Lets the item click listener reach the jump listener
	public static MallSaleBrandItemView.OnUrlJumpClickListener getUrlJumpListener(MallSaleBrandItemView view) {
		return view.urlJumpListener;
	}
	
	public void setListener(MallSaleBrandItemView.OnUrlJumpClickListener listener) {
		this.urlJumpListener = listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		flowLayout = (FlowLayout)findViewById(R.id.flow_brand_view);
	}
	

	public void setInfo(MallSaleUIItem item) {
		
		if(item == null || item.dataList == null || flowLayout == null)
			return;
		// Old cells are cleared first, so calling setInfo again replaces the cells rather than
		// appending to them.
		flowLayout.removeAllViews();
		
		int margin = getResources().getDimensionPixelSize(R.dimen.jdf_size_5);
		View view = null;
		
		// Counts only the cells actually added. Skipped null entries therefore don't shift which
		// cells get the row margin, and the child positions that setThumb uses follow this count,
		// not dataList indexes.
		int index = 0;
		for(int i = 0; i < item.dataList.size(); i++) {
			MallSaleUIItem.MallSaleDataItem dataItem = item.dataList.get(i);
			if(dataItem == null)
				continue;
			view = createItemView(dataItem);
			if(view == null)
				continue;
			
			// Each cell is a quarter of the screen width; for example, a 1080 px screen gives 270
			// px per cell.
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(screenWidth / 4, FlowLayout.LayoutParams.WRAP_CONTENT);
			
			// every row after the first (four items per row) gets a top margin
			if(index >= 4) {
				params.topMargin = margin;
			}
			else {
				params.topMargin = 0;
			}
			
			// The listener receives this view and the entry's url, and reaches the jump listener
			// through getUrlJumpListener.
			view.setOnClickListener(new MallSaleBrandClickListener(this, dataItem.url));
			flowLayout.addView(view, params);
			index++;
		}
		
	}
	
	private View createItemView(MallSaleUIItem.MallSaleDataItem item) {
		
		// Records the icon size from dimension resources on the data item; the cell view itself is
		// not resized here.
		int w = getResources().getDimensionPixelSize(R.dimen.mall_sale_brand_image_width);
		int h = getResources().getDimensionPixelSize(R.dimen.mall_sale_brand_image_height);
		item.displayWidth = w;
		item.displayHeight = h;
		
		// Inflated with a null parent, so the cell's layout params come from the addView call in
		// setInfo.
		View view = LayoutInflater.from(context).inflate(R.layout.mall_home_composite_service_item, null);
		MallItemViewHolder holder = new MallItemViewHolder();
		holder.text = (TextView)view.findViewById(R.id.txt_title);
		holder.icon = (ImageView)view.findViewById(R.id.img_item);
		
		// An empty name leaves the layout's default text in place.
		if(!TextUtils.isEmpty(item.name))
			holder.text.setText(item.name);

		
		view.setTag(holder);
		
		return view;
	}
	
	/**
	 * position is a child index of the nested layout. A missing layout, an out-of-range position
	 * or a cell without a holder tag is ignored.
	 */
	public void setThumb(Bitmap bmp, int position) {
		
		if(flowLayout == null)
			return;
		
		int count = flowLayout.getChildCount();
		if(position < 0 || position >= count)
			return;
		
		View view = flowLayout.getChildAt(position);
		if(view ==null)
			return;
		MallItemViewHolder holder = (MallItemViewHolder)view.getTag();
		if(holder == null)
			return;
		
		if(bmp != null) {
			holder.icon.setImageBitmap(bmp);
		}
		else {
			// A null bitmap shows a solid color placeholder instead of keeping whatever image was
			// there before.
			ColorDrawable d = new ColorDrawable(0xffeeeeee);
			holder.icon.setImageDrawable(d);
		}
		
	}
	

    public interface OnUrlJumpClickListener{
    		void onJump(String jumpUrl);
    	}
}
