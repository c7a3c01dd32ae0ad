/*
 * Fills a forum message list with rows built from the item list that it reads through
 * ForumMsgListView's static accessors, so the adapter holds no data of its own. Each item's type
 * picks one of three row kinds: a ForumTopicDetailView for type 1, a fixed-height loading
 * ImageView for type 2, and a load-more row for any other type. getView creates a view only when
 * no recycled one is passed in, then binds it; topic rows read size, density, scroll state and
 * avatars from the list view at bind time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;

public class ForumMsgListAdapter extends BaseAdapter {
	private Context context;

	public ForumMsgListAdapter(ForumMsgListView forumMsgListView,
			Context context) {
		this.listView = forumMsgListView;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before data arrives.
		return ForumMsgListView.accessItemList(this.listView) == null ? 0 : ForumMsgListView.accessItemList(this.listView)
				.size();
	}

	@Override
	public Object getItem(int position) {
		// A missing list or an out-of-range position gives null instead of throwing.
		return ForumMsgListView.accessItemList(this.listView) == null || position < 0
				|| position >= ForumMsgListView.accessItemList(this.listView).size() ? null
						: ForumMsgListView.accessItemList(this.listView).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The position must map to an item, because its type value is used directly as the
		// ListView view type.
		Common.Item item = (Common.Item) getItem(position);
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// Item types must fall in 0..2, since ListView picks its recycle bin by the value from
		// getItemViewType.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		Common.Item item = (Common.Item) getItem(position);

		// A recycled view comes from the bin for the same view type, so the casts in the binding
		// below match the view created here.
		if (null == convertView) {
			if (item.type == 1) {
				v = new ForumTopicDetailView(context, ForumMsgListView.accessHandler(this.listView), true);
			} else if (item.type == 2) {
				v = new ImageView(context);
				((ImageView) v).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.listView
						.getResources().getDimensionPixelSize(R.dimen.forum_view_avatar_size)));
				((ImageView) v).setScaleType(ScaleType.FIT_XY);
				((ImageView) v).setImageDrawable(this.listView.getResources().getDrawable(R.drawable.ic_loading_list));
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.common_load_more, parent, false);
				Common.MoreItemHolder holder = new Common.MoreItemHolder();
				holder.progressBar = v.findViewById(R.id.progressBar);
				holder.more = v.findViewById(R.id.more);
				holder.loading = v.findViewById(R.id.loading);
				v.setTag(holder);
			}
		} else {
			v = convertView;
		}

		if (item.type == 1) {
			final ForumTopicDetailItem msgInfo = (ForumTopicDetailItem) item;
			try {
				((ForumTopicDetailView) v).setListener(this.listView);
				((ForumTopicDetailView) v).setPosition(position);

				((ForumTopicDetailView) v).setMsgInfo(msgInfo, ForumMsgListView.accessViewWidth(this.listView),
						ForumMsgListView.accessViewHeight(this.listView), ForumMsgListView.accessDensity(this.listView));

				Bitmap bitmap = null;
				// While the list scrolls, only an already cached avatar is looked up; the full
				// load through accessLoadAvatar runs once scrolling stops.
				if (ForumMsgListView.accessScrolling(this.listView)) {
					if (!TextUtils.isEmpty(msgInfo.avatarCacheFile)) {
						bitmap = BTEngine
								.singleton()
								.getImageLoader()
								.getCacheBitmap(msgInfo.avatarCacheFile, ForumMsgListView.accessWidthDelta(this.listView),
										ForumMsgListView.accessHeightDelta(this.listView), 0, 2);
					}
				} else {
					bitmap = ForumMsgListView.accessLoadAvatar(this.listView, msgInfo);
				}
				// Having a bitmap sets the item's state to 2 and clears its loader tag.
				if (bitmap != null) {
					msgInfo.state = 2;
					msgInfo.avatarLoaderTag = null;
				}
				// isMan stays false when user info is absent, and setHeadIcon is called even with
				// a null bitmap.
				boolean isMan = false;
				if (msgInfo != null && msgInfo.userInfo != null) {
					isMan = Utils.isMan(msgInfo.userInfo.getGender());
				}
				((ForumTopicDetailView) v).setHeadIcon(bitmap, isMan);
			} catch (Exception e) {

			}
		} else if (item.type == 2) {

		} else {
			v.setBackgroundColor(context.getResources().getColor(R.color.list_bkg));

			Common.MoreItemHolder holder = (Common.MoreItemHolder) v.getTag();
			// Both branches set all three views, so a recycled load-more row never keeps its
			// previous state.
			if (ForumMsgListView.accessLoadingShown(this.listView)) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.loading.setVisibility(View.VISIBLE);
				holder.more.setVisibility(View.GONE);
			} else {
				holder.more.setVisibility(View.VISIBLE);
				holder.loading.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}
		}
		return v;
	}

	final ForumMsgListView listView;

}
