package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * List adapter over the activity's item list. Item.type picks the row view, and types must stay
 * within 0–7 to match getViewTypeCount.
 */
public class CommentListAdapter extends BaseAdapter {
	final CommentActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public CommentListAdapter(CommentActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return CommentActivity.getItems(activity) == null ? 0 : CommentActivity.getItems(activity).size();
	}

	@Override
	public Object getItem(int position) {
		return CommentActivity.getItems(activity) == null || position < 0 || position >= CommentActivity.getItems(activity).size() ? null : CommentActivity.getItems(activity).get(position);
	}

	@Override
	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param    position    The position of the item within the adapter's data set
	 * @return    The id of the item at the specified position
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// getItem returns null out of range, which would make this throw; ListView only asks for
		// valid positions.
		Item item = (Item) getItem(position);
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest type used (7), or ListView recycling fails.
		return 8;
	}
	
	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * 
	 * @param position    The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view. Heterogeneous lists can specify their number of view types, so that this View is always of the right type (see getViewTypeCount() and getItemViewType(int)).
	 * @param parent      The parent that this view will eventually be attached to
	 * @return            A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		Item item = (Item) getItem(position);
		if (item == null)
			return view;

		// Types 0–7 each get their own view class. Any unmatched type, including 1, becomes a
		// TextCommentView, so its item must be an ActCommentItem.
		if (convertView == null) {
			if (item.type == 6) {
				view = new MediaItemView(activity, context);
			} else if (item.type == 4) {
				view = new AudioCommentView(activity, context);
			} else if (item.type == 3) {
				view = new CommentInfoView(activity, context);
			} else if (item.type == 2) {
				view = new PhotoItemView(activity, context);
			} else if (item.type == 5) {
				view = new PhotoSimpleView(activity, context);
			} else if (item.type == 7) {
				view = new QuickLikeView(activity, context);
			}  else {
				if (item.type == 0) {
					// The "more" row is plain inflated layout, so its progress bar is kept in a
					// holder tag.
					view = inflater.inflate(R.layout.more_progress_item_layout, parent, false);
					Common.MoreItemHolder holder = new Common.MoreItemHolder();
					holder.progressBar = view.findViewById(R.id.progress_bar);
					view.setTag(holder);
				} else {
					view = new TextCommentView(activity, context);
				}
			}
		} else {
			// ListView hands back only views of the same view type, so the casts below match the
			// created class.
			view = convertView;
		}

		if (item.type == 4) {
			ActiListItem.ActCommentItem actCommentItem = (ActiListItem.ActCommentItem) item;
			((AudioCommentView) view).bind(actCommentItem);
		} else if (item.type == 3) {
			((CommentInfoView) view).updateLayout(CommentActivity.getItemLocation(activity, position));
		} else if (item.type == 6) {
			AudioListItem audioListItem = (AudioListItem) item;
			MediaItemView mediaView = (MediaItemView) view;
			// A photo without file data is queued for async loading before bind.
			if (audioListItem.photo != null
					&& audioListItem.photo.fileData == null) {
				CommentActivity.addToLoadList(activity, audioListItem.photo, position);
			}
			mediaView.bind(audioListItem, position, CommentActivity.getItemLocation(activity, position));
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			Bitmap bitmap = null;
			if (audioListItem.photo != null) {
				// While scrolling, only the memory cache is read, to avoid decoding on the fly;
				// when idle the activity loader is asked.
				if (CommentActivity.isScrolling(activity)) {
					if (!TextUtils.isEmpty(audioListItem.photo.cachedFile))
						bitmap = imageLoader.getCacheBitmap(audioListItem.photo.cachedFile);
				} else {
					bitmap = CommentActivity.getPhotoBitmap(activity, audioListItem.photo, position);
				}
				// loadState 2 is set once a bitmap is in hand.
				if (bitmap != null)
					audioListItem.photo.loadState = 2;
			}
			// With no bitmap the row keeps whatever bind and the previous item left.
			if (bitmap != null)
				mediaView.setPhoto(bitmap);
		} else if (item.type == 2) {
			ActiListItem.ItemPhoto itemPhoto = (ActiListItem.ItemPhoto) item;
			PhotoItemView photoView = (PhotoItemView) view;
			// 如果图片未加载，加入异步加载list
			if (itemPhoto.fileData == null)
				CommentActivity.addToLoadList(activity, itemPhoto, position);

			// 绑定数据到item view
			photoView.bindPhoto(itemPhoto, position, CommentActivity.getItemLocation(activity, position));
			// 从缓存结果获取图片
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			Bitmap bitmap = null;
			if (CommentActivity.isScrolling(activity)) {
				if (!TextUtils.isEmpty(itemPhoto.cachedFile)) {
					bitmap = imageLoader.getCacheBitmap(itemPhoto.cachedFile);
				}
			} else {
				bitmap = CommentActivity.getPhotoBitmap(activity, itemPhoto, position);
			}
			if (bitmap != null) {
				itemPhoto.loadState = 2;
				photoView.setPhotoBitmap(bitmap);
			}
		} else if (item.type == 5) {
			ActiListItem.ItemPhoto itemPhoto = (ActiListItem.ItemPhoto) item;
			PhotoSimpleView photoView = (PhotoSimpleView) view;
			// 如果图片未加载，加入异步加载list
			if (itemPhoto.fileData == null)
				CommentActivity.addToLoadList(activity, itemPhoto, position);
			// 绑定数据到item view
			photoView.bindPhoto(itemPhoto, CommentActivity.getItemLocation(activity, position));
			// 从缓存结果获取图片
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			Bitmap bitmap = null;
			if (CommentActivity.isScrolling(activity)) {
				if (!TextUtils.isEmpty(itemPhoto.cachedFile))
					bitmap = imageLoader.getCacheBitmap(itemPhoto.cachedFile);
			} else {
				bitmap = CommentActivity.getPhotoBitmap(activity, itemPhoto, position);
			}
			if (bitmap != null) {
				itemPhoto.loadState = 2;
				photoView.setPhotoBitmap(bitmap);
			}
		} else if (item.type == 0) {
			Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
			if (CommentActivity.isLoadingMore(activity)) {
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
		} else if (item.type == 7){
			// Any failure while binding quick likes is swallowed, leaving the row as it was.
			try {
				((QuickLikeView) view).bindQuickLikes(CommentActivity.getActiItem(activity));
			} catch (Exception e) {
			}
		} else	{
			ActiListItem.ActCommentItem actCommentItem = (ActiListItem.ActCommentItem) item;
			((TextCommentView) view).bind(actCommentItem);
		}
		return view;
	}
}
