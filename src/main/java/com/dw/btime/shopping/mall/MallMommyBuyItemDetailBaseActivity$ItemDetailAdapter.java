package com.dw.btime.shopping.mall;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallBaseInfoView;
import com.dw.btime.shopping.mall.view.MallBuyerRecordItem;
import com.dw.btime.shopping.mall.view.MallBuyerRecordView;
import com.dw.btime.shopping.mall.view.MallDetailPhotoView;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;
import com.dw.btime.shopping.mall.view.MallMommyBuyComment;
import com.dw.btime.shopping.mall.view.MallMommyBuyCommentView;
import com.dw.btime.shopping.mall.view.MallMommyBuyItemBaseInfoItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.view.ActiListItem$ItemPhoto;
import com.dw.btime.shopping.view.Common$Item;
import com.dw.btime.shopping.view.Common$MoreItemHolder;

/**
 * Adapter over the activity's mItems; the row type doubles as the view type, so every type used
 * must be below getViewTypeCount.
 */
public class MallMommyBuyItemDetailBaseActivity$ItemDetailAdapter extends BaseAdapter {
	
	final MallMommyBuyItemDetailBaseActivity activity;
	private Context context;
	
	public MallMommyBuyItemDetailBaseActivity$ItemDetailAdapter(MallMommyBuyItemDetailBaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be larger than the biggest row type, currently TYPE_PROBLEM with value 8.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// Assumes every entry in mItems is non-null; a null entry would throw here.
		return ((Common$Item) getItem(position)).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Common$Item item = (Common$Item) getItem(position);
		if (item != null) {
			switch (getItemViewType(position)) {
			case 0:
				// Type 0 is a pair of recommended goods shown side by side.
				view = buildRecommView(item, convertView);
				break;
			// Type 1 is the load-more footer; its spinner follows the activity's mIsGetMore.
			case 1:
				if (convertView == null) {
					view = LayoutInflater.from(context).inflate(R.layout.activi_list_more_item, parent, false);
					Common$MoreItemHolder holder = new Common$MoreItemHolder();
					holder.progressBar = view.findViewById(R.id.progress_bar);
					view.setTag(holder);
				} else {
					view = convertView;
				}
				Common$MoreItemHolder holder = (Common$MoreItemHolder) view.getTag();
				if (holder != null) {
					if (activity.mIsGetMore) {
						holder.progressBar.setVisibility(View.VISIBLE);
					} else {
						holder.progressBar.setVisibility(View.GONE);
					}
				}
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_BASE_INFO: //宝贝描述
				if (activity.isGroupBuy())
					view = buildGroupBaseInfoView(item, convertView);
				else
					view = buildBaseInfoView(item, convertView);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_PHOTO: //图片
				view = buildPhotoView((ActiListItem$ItemPhoto) item, convertView);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_DETAIL_INFO: // 宝贝详情
				view = buildDetailInfoView(convertView, parent);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_COMMENT:
				view = buildCommentView(item, convertView);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_RECOMM_DIVIDER:
				view = buildDividerView(item, convertView);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_USER: //买家记录
				view = buildBuyerRecordView((MallBuyerRecordItem) item, convertView);
				break;
			case MallMommyBuyItemDetailBaseActivity.TYPE_PROBLEM:
				view = buildProblemView(convertView, parent);
				break;
			}
		}

		return view;
	}
	
	private View buildBaseInfoView(Common$Item item, View convertView) {
		MallBaseInfoView baseInfoView = (MallBaseInfoView) convertView;
		if (baseInfoView == null) {
			baseInfoView = new MallBaseInfoView(context);
			// The activity keeps this view so SKU selection can push model prices into it.
			activity.baseInfoView = baseInfoView;
		}
		MallMommyBuyItemBaseInfoItem infoItem = (MallMommyBuyItemBaseInfoItem) item;
		if (activity.isSecKill()) {
			baseInfoView.setItem(infoItem, true, activity.mItemData.getSecData().getSeckillStart(), activity.mItemData.getSecData().getSeckillEnd());
			// Binding a sale item queues the first countdown tick; sendUpdateTimeMsg ignores it if
			// one is already pending.
			activity.sendUpdateTimeMsg(0, activity.mItemData.getSecData());
		} else {

			baseInfoView.setItem(infoItem, false, null, null);
		}
		// Reapplies the chosen model's price each time the row is rebound; this needs
		// mSkuViewHolder to exist before the list is bound.
		activity.mSkuViewHolder.updatePropTv(activity.mSkuViewHolder.selectedModel);
		return baseInfoView;
	}

	private View buildGroupBaseInfoView(Common$Item item, View convertView) {
		MallGroupBaseInfoView baseInfoView = (MallGroupBaseInfoView) convertView;
		if (baseInfoView == null) {
			baseInfoView = new MallGroupBaseInfoView(context, activity);
		}
		MallMommyBuyItemBaseInfoItem infoItem = (MallMommyBuyItemBaseInfoItem) item;
		int quantity = activity.mItemData.getQuantity() != null ? activity.mItemData.getQuantity() : 0;
		int groupQuantity = activity.mItemData.getHoldQuantity() != null ? activity.mItemData.getHoldQuantity() : 0;
		// Quantity is shown by default when the server gives no value.
		boolean showQuantity = activity.mItemData.getShowQuantity() != null ? activity.mItemData.getShowQuantity() : true;
		if (activity.isSecKill()) {
			baseInfoView.setItem(infoItem, true, activity.mItemData.getSecData().getSeckillStart(), activity.mItemData.getSecData().getSeckillEnd(),
					quantity, groupQuantity, showQuantity);
			activity.sendUpdateTimeMsg(0, activity.mItemData.getSecData());
		} else {

			baseInfoView.setItem(infoItem, false, null, null, quantity, groupQuantity, showQuantity);

		}
		activity.mSkuViewHolder.updatePropTv(activity.mSkuViewHolder.selectedModel);
		return baseInfoView;
	}
	
	private View buildBuyerRecordView(MallBuyerRecordItem item, View convertView) {
		MallBuyerRecordView buyerRecordView = (MallBuyerRecordView) convertView;
		if (buyerRecordView == null) {
			buyerRecordView = new MallBuyerRecordView(context);
		}
		buyerRecordView.setInfo(item);

		Bitmap buyerRecordBitmap = null;
		// While scrolling only the decoded cache is read, so fast flings do not start downloads.
		if (activity.mIsScroll) {
			if (!TextUtils.isEmpty(item.cachedFile)) {
				buyerRecordBitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, activity.mHeadWidth, activity.mHeadHeight, 0, 2);
			}
		} else {
			buyerRecordBitmap = activity.loadAvatar(item, activity.mHeadWidth, activity.mHeadHeight);
		}

		if (buyerRecordBitmap != null) {
			item.loadState = 2;
			item.loadTag = null;
		}

		buyerRecordView.setHeadIcon(buyerRecordBitmap);
		return buyerRecordView;
	}
	
	private View buildCommentView(Common$Item item, View convertView) {
		MallMommyBuyCommentView mallMommyBuyCommentView = (MallMommyBuyCommentView) convertView;
		if (mallMommyBuyCommentView == null) {
			mallMommyBuyCommentView = new MallMommyBuyCommentView(context);
		}
		mallMommyBuyCommentView.setItem((MallMommyBuyComment) item);
		return mallMommyBuyCommentView;
	}
	
	private View buildDividerView(Common$Item item, View convertView) {
		View v = convertView;
		TextView tv;
		if (convertView == null) {
			// The divider layout is set up only when first inflated; a recycled divider is
			// returned as is.
			v = LayoutInflater.from(context).inflate(R.layout.mall_view_recomm_divider, null);
			tv = (TextView) v.findViewById(R.id.tv_divider);
			tv.setText(R.string.str_recommend);
			tv.setTextSize(13.0f);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		return v;
	}
	
	private View buildRecommView(Common$Item item, View convertView) {
		MallRecommItemView recommItemView = (MallRecommItemView) convertView;
		if (recommItemView == null) {
			recommItemView = new MallRecommItemView(context);
			recommItemView.setOnItemClickListener(activity);
		}
		
		MallDoubleRecommItem doubleRecommItem = (MallDoubleRecommItem) item;
		// Any error while binding recommended goods is swallowed, leaving the row without images.
		try {
            recommItemView.setInfo(doubleRecommItem, activity.mScreenWidth, true, true);
            Bitmap leftBitmap = null;
            Bitmap rightBitmap = null;
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            if (doubleRecommItem.recommItem1 != null) {

                if (activity.mIsScroll) {
                	if (!TextUtils.isEmpty(doubleRecommItem.recommItem1.cachedFile)) {
						leftBitmap = loader.getCacheBitmap(doubleRecommItem.recommItem1.cachedFile,
								doubleRecommItem.recommItem1.photoWidth, doubleRecommItem.recommItem1.photoHeight, 0, 2);
					}
                } else {
                    leftBitmap = activity.loadImage(doubleRecommItem.recommItem1);
                }
                if (leftBitmap != null) {
                    doubleRecommItem.recommItem1.loadState = 2;
                    doubleRecommItem.recommItem1.loadTag = null;
                }
                recommItemView.setLeftThumb(leftBitmap);
            }

            if (doubleRecommItem.recommItem2 != null) {
                if (activity.mIsScroll) {
                	if (!TextUtils.isEmpty(doubleRecommItem.recommItem2.cachedFile)) {
						rightBitmap = loader.getCacheBitmap(doubleRecommItem.recommItem2.cachedFile,
								doubleRecommItem.recommItem2.photoWidth, doubleRecommItem.recommItem2.photoHeight, 0, 2);
					}
                } else {
                    rightBitmap = activity.loadImage(doubleRecommItem.recommItem2);
                }
                if (rightBitmap != null) {
                    doubleRecommItem.recommItem2.loadState = 2;
                    doubleRecommItem.recommItem2.loadTag = null;
                }
                recommItemView.setRightThumb(rightBitmap);
            }
		} catch (Exception e) {
		}
		return recommItemView;
	}

	private View buildPhotoView(ActiListItem$ItemPhoto item, View convertView) {
		MallDetailPhotoView mallDetailPhotoView = (MallDetailPhotoView) convertView;
		if (mallDetailPhotoView == null) {
			mallDetailPhotoView = new MallDetailPhotoView(activity);
		}
		// The tag holds the row id, which setDetailPhotoBitmap uses to find the matching view.
		mallDetailPhotoView.setTag(item.id);
		// Parses the raw image data on first bind; later binds reuse the parsed url or FileData.
		if (null == item.fileData || null == item.url) {
			activity.getFileData(item);
		}
		mallDetailPhotoView.setItem(item, activity.mScreenWidth);

		Bitmap bitmap = null;
		if (activity.mIsScroll) {
			if (!TextUtils.isEmpty(item.cachedFile)) {
				bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(item.cachedFile, item.displayWidth,
						item.displayHeight, 0, 2);
			}
		} else {
			bitmap = activity.loadDetailPhoto(item);
		}

		if (bitmap != null) {
			item.loadState = 2;
			item.loadTag = null;
		}
		mallDetailPhotoView.setBitmap(bitmap);
		return mallDetailPhotoView;
	}
	
	private View buildDetailInfoView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
		      		  Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mall_detail_goods_desc, null, true);
		}
		
		TextView descTv = (TextView)convertView.findViewById(R.id.goods_desc);
		if (activity.mItemData != null && !TextUtils.isEmpty(activity.mItemData.getDesc())) {
			descTv.setText(activity.mItemData.getDesc());
		} else {
			descTv.setText("");
		}
		
		return convertView;
	}
	
	private View buildProblemView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
		      		  Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mall_detail_goods_problem, null, true);
		}
		return convertView;
	}

}
