/*
 * Adapter for the topic list view's items, which are read on each call through
 * ForumTopicListView's static getters. Each Item's type picks the row: 1 is a recommended topic
 * with thumbnails, 2 is a search box, and any other value is the load-more footer. A row view is
 * built only when convertView is null, but it is filled on every call. While the list scrolls,
 * only cached thumbnails are decoded; when idle, loadThumb is asked for each photo.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumRecommTopicView;
import com.dw.btime.shopping.forum.view.ForumSearchView;
import com.dw.btime.shopping.forum.view.ForumTopicListView;
import com.dw.btime.shopping.forum.view.ForumTopicRecommItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class ForumTopicListAdapter2 extends BaseAdapter {

	final ForumTopicListView listView;
	private Context context;

	public ForumTopicListAdapter2(ForumTopicListView listView, Context context){

		this.listView = listView;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return ForumTopicListView.getItems(listView) == null ? 0 : ForumTopicListView.getItems(listView).size();
	}

	@Override
	public Object getItem(int stag) {
		// A null list or an out-of-range position gives null instead of throwing.
		return ForumTopicListView.getItems(listView) != null &&
				stag >= 0 && stag < ForumTopicListView.getItems(listView).size() ?
						ForumTopicListView.getItems(listView).get(stag) : null;
	}

	@Override
	public long getItemId(int stag) {
		return stag;
	}

	@Override
	public int getItemViewType(int position) {
		Item item = (Item) getItem(position);
		// The item's type field serves as the view type, so a convertView passed back is one built
		// for the same kind of row.
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// Three row kinds are built below: topic, search and footer.
		return 3;
	}

	@Override
	public View getView(int stag, View convertView, ViewGroup parent) {
		View v = convertView;
		Item item = (Item) getItem(stag);
		// item types: 1 topic, 2 search, otherwise the "more" footer
		if(v == null){
			if(item.type == 1){
				v = new ForumRecommTopicView(context);
			}
			else if(item.type == 2){
				v = new ForumSearchView(context);
			}
			else{
				// Footer row: list_more is inflated and its three views are kept in a holder tag,
				// so later fills skip findViewById.
				v = LayoutInflater.from(context).inflate(R.layout.list_more, parent, false);
				MoreItemHolder holder = new MoreItemHolder();
				holder.progressBar = v.findViewById(R.id.progress_img);
				holder.more = v.findViewById(R.id.more_tv);
				holder.loading = v.findViewById(R.id.loading_tv);
				v.setTag(holder);
			}
		}

		// Filling runs for new and recycled rows alike. Any exception while filling a topic row is
		// swallowed, which leaves the row partly set.
		if(item.type == 1){
			ForumTopicRecommItem topic = (ForumTopicRecommItem) item;
			try {
				((ForumRecommTopicView) v).setInfo(topic, ForumTopicListView.getType(listView));
				if (topic.photoList != null && !topic.photoList.isEmpty()) {
					ItemPhoto photo;
					for(int i = 0; i < topic.photoList.size(); i++){
						photo = topic.photoList.get(i);
						Bitmap bitmap = null;
						if (photo != null) {
							// While scrolling, only an already-cached file is decoded, at the
							// photo's display size. An empty cachedFile leaves the bitmap null.
							if (ForumTopicListView.isScrolling(listView)) {
								if(!TextUtils.isEmpty(photo.cachedFile)){
									bitmap = BTEngine.singleton().getImageLoader()
											.getCacheBitmap(photo.cachedFile, photo.displayWidth, photo.displayHeight, 0.0f, 2);
								}
							} else {
									// When idle, loadThumb supplies the thumbnail for photo index
									// i. A null result still reaches setThumb below.
									bitmap = ForumTopicListView.loadThumb(listView, topic, i);
							}
							// A bitmap marks the photo as loaded (state 2) and clears its load
							// tag. Without one, both fields are left as they were.
							if (bitmap != null) {
								photo.loadState = 2;
								photo.loadTag = null;
							}
						}
						((ForumRecommTopicView) v).setThumb(bitmap, i);
					}
				}
			} catch (Exception e) {
			}
		}
		else if(item.type == 2){
			ForumSearchItem2 search = (ForumSearchItem2) item;
			try{
				((ForumSearchView)v).setInfo(search.keyword);
			}catch(Exception e){}
		}
		else{
			// Footer: the progress bar is visible only while the list view reports the footer as
			// loading.
			v.setBackgroundColor(context.getResources().getColor(R.color.forum_main_bg));
			MoreItemHolder holder = (MoreItemHolder) v.getTag();
			if (ForumTopicListView.isFooterLoading(listView)) {
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
		}
		return v;
	}
}
