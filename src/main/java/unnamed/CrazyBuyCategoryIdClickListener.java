/*
 * Forwards a click to the category listener of a MallCrazyBuyCatItemView, passing the id and name
 * fixed at construction. The listener is looked up at click time, and if it is null the click is
 * ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCrazyBuyCatItemView;

public class CrazyBuyCategoryIdClickListener implements View.OnClickListener {
	final MallCrazyBuyCatItemView view;
	private long categoryId;
	private String categoryName;
	public CrazyBuyCategoryIdClickListener(MallCrazyBuyCatItemView view, long categoryId, String categoryName) {
		this.view = view;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
	@Override
	public void onClick(View v) {
		if(MallCrazyBuyCatItemView.getCategoryClickListener(view) != null) 
			MallCrazyBuyCatItemView.getCategoryClickListener(view).onCategoryItemClick(categoryId, categoryName);
	}

}
