/*
 * Type-2 list row holding a search keyword and its topic list view; the adapter's type-2 branch
 * shows keyword in a search view.
 */
package unnamed;

import com.dw.btime.shopping.forum.view.ForumTopicListView;
import com.dw.btime.shopping.view.Common.Item;

public class ForumSearchItem2 extends Item{

	final ForumTopicListView listView;
	public String keyword;
	public ForumSearchItem2(ForumTopicListView listView, String keyword){
		// item type 2 is the search entry
		super(2);
		this.listView = listView;
		this.keyword = keyword;
	}

}
