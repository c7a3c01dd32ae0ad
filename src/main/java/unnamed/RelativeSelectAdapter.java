/*
 * Adapts the item list held by a RelativeSelectListActivity to a list view, reading it through the
 * activity's static accessors on every call rather than keeping a copy. Rows of type 0 are
 * relative entries drawn by RelaListItemView; any other type is a load-more row whose progress bar
 * follows the activity's loading-more flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;
import com.dw.btime.shopping.view.RelaListItem.RelaListRelItem;
import com.dw.btime.shopping.view.RelaListItemView;

public class RelativeSelectAdapter extends BaseAdapter{

	private Context mContext;
	final RelativeSelectListActivity mActivity;

	public RelativeSelectAdapter(RelativeSelectListActivity activity, Context context) {
		mActivity = activity;
		mContext = context;

	}

	@Override
	public boolean isEnabled(int position) {
		// When the screen was opened from the secret tip, every row is disabled, so clicks at any
		// position are ignored.
		if(RelativeSelectListActivity.isFromSecretTip(mActivity)) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		return RelativeSelectListActivity.getItems(mActivity) == null ? 0 : RelativeSelectListActivity.getItems(mActivity).size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position or a null list yields null instead of throwing.
		return (RelativeSelectListActivity.getItems(mActivity) != null && position >= 0 && position < RelativeSelectListActivity.getItems(mActivity).size()) ? RelativeSelectListActivity.getItems(mActivity).get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Item item = (Item)getItem(position);
		return item.type;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns item.type, and Android requires view types to lie in 0 to count
		// minus 1, so types must stay 0 or 1 for recycling to work.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemLayout = null;
		Item item = (Item)getItem(position);
		if(item != null) {
			// A new row is built only when there is no recycled view; a recycled view already
			// matches the item's type, because recycling is keyed on getItemViewType.
			if (convertView == null) {
				if (item.type == 0) {
					itemLayout = new RelaListItemView(mContext);
				}else {
					itemLayout = LayoutInflater.from(mContext).inflate(R.layout.rela_list_more_item, parent, false);
					MoreItemHolder itemHolder = new MoreItemHolder();
					itemHolder.progressBar = itemLayout.findViewById(R.id.progress_bar);
					// Storing the holder as the tag lets later binds of a recycled load-more row
					// reach the progress bar without another lookup.
					itemLayout.setTag(itemHolder);
				}
			}else {
				itemLayout = convertView;
			}

			if (item.type == 0) {
				RelaListRelItem relItem = (RelaListRelItem)item;
				try {
					((RelaListItemView)itemLayout).setPosition(position);
					((RelaListItemView)itemLayout).setSelectInfo(relItem);

					Bitmap bitmap = RelativeSelectListActivity.callLoadAvatarBitmap(mActivity, relItem);
					((RelaListItemView)itemLayout).setHeadIcon(bitmap, Utils.isMan(relItem.relative));
				}catch(Exception e) {

				}
				// Only the first row shows a top divider; the else branch turns it off because a
				// recycled view may still have it on.
				if(position == 0) {
					((RelaListItemView)itemLayout).setTopDividerVisible(true);
				}else {
					((RelaListItemView)itemLayout).setTopDividerVisible(false);
				}
				if(RelativeSelectListActivity.isFromSecretTip(mActivity) || RelativeSelectListActivity.isFromCare(mActivity)) {
					((RelaListItemView)itemLayout).setSelectTvVisible(false);
				}else {
					((RelaListItemView)itemLayout).setSelectTvVisible(true);
				}
			}else {
				MoreItemHolder itemHolder = (MoreItemHolder)itemLayout.getTag();
				if(itemHolder != null) {
					if(RelativeSelectListActivity.isLoadingMore(mActivity)) {
						itemHolder.progressBar.setVisibility(View.VISIBLE);
					}else {
						itemHolder.progressBar.setVisibility(View.GONE);
					}
				}
			}
		}
		return itemLayout;
	}

}
