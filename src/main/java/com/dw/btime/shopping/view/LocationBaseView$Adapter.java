package com.dw.btime.shopping.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.MoreClickListener;

public class LocationBaseView$Adapter extends BaseAdapter {
	final LocationBaseView mOwner;
	public static LocationBaseView getOwnerView(LocationBaseView$Adapter adapter) {
		return adapter.mOwner;
	}
	private Context mContext;

	public LocationBaseView$Adapter(LocationBaseView locationBaseView, Context context) {
		super();
		mOwner = locationBaseView;
		mContext = context;
	}

	@Override
	public int getCount() {
		int length = 0;
		if (mOwner.mItems != null) {
			length = mOwner.mItems.size();
		}
		// The footer row is added unless the state is 3 (REGECODE_FAILED), or 5 (POI_SEARCH_DONE)
		// with no more POIs. For example, 4 items while searching gives 5 rows.
		if (mOwner.mLocateState != 3 && (mOwner.mLocateState != 5 || mOwner.mHaveMorePoi)) {
			return length + 1;
		} else {
			return length;
		}
	}
	
	@Override
	public Object getItem(int position) {
		// Any position past mItems, including when it is null, maps to the shared footer item.
		if (mOwner.mItems != null && position < mOwner.mItems.size()) {
			return mOwner.mItems.get(position);
		} else {
			return mOwner.mMoreItem;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getItemViewType(int position) {
	    // The value must stay within [0, getViewTypeCount()). TYPE_MORE is 0 and TYPE_LOCATION is
	    // 1.
	    return ((Common$Item)getItem(position)).type;
	}

	@Override
	public int getViewTypeCount() {
	    return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Common$MoreItemHolder holder = null;

		Common$Item item = (Common$Item) getItem(position);
		// A recycled convertView always has the same view type, so the footer holder and the item
		// view are never mixed.
		if (view == null) {
			if (item.type == LocationBaseView.TYPE_MORE) {
				view = mOwner.mInflater.inflate(R.layout.load_more_item, parent, false);
				Common$MoreItemHolder moreItemHolder = new Common$MoreItemHolder();
				moreItemHolder.progressBar = view.findViewById(R.id.more_progress);
				moreItemHolder.more = view.findViewById(R.id.more_text);
				moreItemHolder.loading = view.findViewById(R.id.loading_text);
				((TextView)moreItemHolder.loading).setText(R.string.search_loading);
				view.setTag(moreItemHolder);
				view.setOnClickListener(new MoreClickListener(this));
			} else {
				view = new LocationBaseView$LocationItemView(mOwner, mContext);
			}
		}
		
		if (item.type == LocationBaseView.TYPE_MORE) {
			holder = (Common$MoreItemHolder) view.getTag();
			if (mOwner.isSearching()) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.loading.setVisibility(View.VISIBLE);
				holder.more.setVisibility(View.GONE);
			} else {
				holder.more.setVisibility(View.VISIBLE);
				holder.loading.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				((TextView)holder.more).setText(R.string.more);
			}
		} else if (view instanceof LocationBaseView$LocationItemView) {
			((LocationBaseView$LocationItemView) view).bind((LocationBaseView$LocationItem) item);
		}
		return view;
	}

}
