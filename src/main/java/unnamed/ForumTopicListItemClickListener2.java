/*
 * Turns an adapter-view click into an index among the data items and passes it to
 * ForumTopicListView.onItemClicked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.view.ForumTopicListView;

public class ForumTopicListItemClickListener2 implements OnItemClickListener{

	final ForumTopicListView listView;

	public ForumTopicListItemClickListener2(ForumTopicListView listView){

		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int npos;
		// Header rows count in position. For example, position 3 with 1 header gives item 2, and a
		// tap on a header gives a negative index.
		npos = position - ForumTopicListView.getListView(listView).getHeaderViewsCount();
		ForumTopicListView.onItemClicked(listView, parent, view, npos, id);
	}

}
