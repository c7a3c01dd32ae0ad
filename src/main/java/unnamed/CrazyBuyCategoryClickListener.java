/*
 * Forwards a click to the category listener of a MallCrazyBuyCatItemView, passing the name and
 * title fixed at construction. The listener is looked up at click time, and if it is null the
 * click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCrazyBuyCatItemView;

public class CrazyBuyCategoryClickListener implements View.OnClickListener {
	final MallCrazyBuyCatItemView view;
	private String categoryName;
	private String categoryTitle;
	public CrazyBuyCategoryClickListener(MallCrazyBuyCatItemView view, String categoryName, String categoryTitle) {
		this.view = view;
		this.categoryName = categoryName;
		this.categoryTitle = categoryTitle;
	}
	@Override
	public void onClick(View v) {
		if(MallCrazyBuyCatItemView.getCategoryClickListener(view) != null) 
			MallCrazyBuyCatItemView.getCategoryClickListener(view).onCategoryItemClick(categoryName, categoryTitle);
	}

}
