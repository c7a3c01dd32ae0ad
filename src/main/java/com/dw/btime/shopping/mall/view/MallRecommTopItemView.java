/*
 * Shows one large recommended item: a photo sized to the row width, the title, sale and original
 * price, a buy button styled by sale state, and a flow of type-2 tags, each with a small icon.
 * setInfo fills the text, builds the tags through getMallTagsByType and addTags, then sizes the
 * photo through computeTopPhotoSize. The main photo bitmap arrives separately through setThumb.
 * Tag icons are requested from the shared image loader in loadTagImage, with a
 * MallRecommTopItemLoadListener built from this view and the icon's ImageView. The Handler given
 * to the constructor is exposed through getHandler.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallTag;
import com.bravero.webser.mall.api.MallTagList;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.FlowLayout;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MallRecommTopItemLoadListener;

public class MallRecommTopItemView extends LinearLayout{
	private Handler handler;
	private ImageView photoView;
	private FlowLayout tagLayout;
	private TextView titleView;
	private Button saleButton;
	private TextView priceView;//销售价格
	private TextView originalPriceView; //原价
	
	public static Handler getHandler(MallRecommTopItemView view) {
		return view.handler;
	}
	
	public MallRecommTopItemView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.mall_recom_top_item, this, true);
		photoView = (ImageView) v.findViewById(R.id.iv_photo);		
		tagLayout = (FlowLayout) v.findViewById(R.id.ll_tag_container);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		saleButton = (Button) v.findViewById(R.id.bt_sale);
		priceView = (TextView) v.findViewById(R.id.tv_price);
		originalPriceView = (TextView) v.findViewById(R.id.tv_original_price);
	}
	
	public void setInfo(MallRecommItem goodItem, int width){
		if(goodItem != null){
			if(!TextUtils.isEmpty(goodItem.title)){
				titleView.setText(goodItem.title);
			}else{
				titleView.setText("");
			}
			// Amounts are hundredths formatted to two decimals, e.g. 1990 becomes "19.90".
			// Formatting uses the default locale, so the decimal separator can differ.
			priceView.setText(getResources().getString(R.string.mall_recomm_price, String.format("%.2f", (float)goodItem.price / 100)));
			originalPriceView.setText(getResources().getString(R.string.mall_recomm_price, String.format("%.2f", (float)goodItem.price_pro / 100)));
			// setFlags replaces all paint flags with strike-through and anti-aliasing.
			originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// saleState 0 picks the normal buy background; any other value picks the alternative
			// one.
			if(goodItem.saleState == 0) {
				saleButton.setBackgroundResource(R.drawable.mall_buy_bt_bg);
			} else {
				saleButton.setBackgroundResource(R.drawable.mall_buy1_bt_bg);//抢购
			}
			// Padding is reapplied after the background, since a background drawable can reset the
			// button's padding.
			int px10 = getResources().getDimensionPixelSize(R.dimen.margin_item);
			int px5 = getResources().getDimensionPixelSize(R.dimen.text_padding_small);
			saleButton.setPadding(px10, px5, px10, px5);
			// Only tags of type 2 are shown; a null result, which means no match, hides the flow
			// layout.
			List<MallTag> tags = getMallTagsByType(goodItem.tagList, 2);
			if(tags != null && !tags.isEmpty()){
				tagLayout.setVisibility(View.VISIBLE);
				addTags(tags);
			}else{
				tagLayout.setVisibility(View.GONE);
			}
			
			int px = getResources().getDimensionPixelSize(R.dimen.mall_list_item_width_top_bottom_padding);
			// computeTopPhotoSize writes photoWidth and photoHeight only when the item has a url,
			// so without one the sizes already on the item are used below.
			computeTopPhotoSize(goodItem, width, px);
			
			LayoutParams lp = (LayoutParams) photoView.getLayoutParams();
			if(lp == null){
				lp = new LayoutParams(goodItem.photoWidth, goodItem.photoHeight);
				photoView.setLayoutParams(lp);
			}else{
				lp.width = goodItem.photoWidth;
				lp.height = goodItem.photoHeight;
			}
		}
	}

	/**
	 * A null bitmap shows a solid placeholder colour instead.
	 */
	public void setThumb(Bitmap bitmap){
		if(bitmap != null){
			photoView.setImageBitmap(bitmap);
		}else{
			photoView.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
	}
	
	/**
	 * Replaces all tag views. Null entries are skipped, and a null tag id becomes 0 for the icon
	 * cache name. One LayoutParams instance is created lazily and shared by every tag view.
	 */
	private void addTags(List<MallTag> tags){
		if(tags == null || tagLayout == null)
			return;
		tagLayout.removeAllViews();
		FlowLayout.LayoutParams lp = null;
		for(int idx = 0; idx < tags.size(); idx++){
			MallTag tag = tags.get(idx);
			if(tag == null)
				continue;
			int tagid = 0;
			if(tag.getTagid() != null){
				tagid = tag.getTagid();
			}
			View tagView = LayoutInflater.from(getContext()).inflate(R.layout.mall_recomm_top_item_tag, null);
			TextView tv = (TextView) tagView.findViewById(R.id.tv_tag_text);
			ImageView imageView = (ImageView) tagView.findViewById(R.id.iv_photo);
			tv.setText(tag.getName());
			loadTagImage(tag.getUrl(), tagid, imageView);
			if(lp == null){
				lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			tagLayout.addView(tagView, lp);
		}
	}
	
	/**
	 * Works out a cache path and a download url for a tag icon, then asks the image loader for it;
	 * an empty url does nothing.
	 */
	private void loadTagImage(String url, int id, final ImageView view){
		if(!TextUtils.isEmpty(url)){
			FileData fileData = null;
			String path = null;
			long fid = 0;
			final int w = getResources().getDimensionPixelSize(R.dimen.mall_recomm_tag_photo_size);
			final int h = getResources().getDimensionPixelSize(R.dimen.mall_recomm_tag_photo_height);
			// A url containing http is used as is and cached under an MD5 name of the tag id plus
			// url, or under the bare id when hashing fails, e.g. id 7 gives 7.jpg. The cache
			// directory is created first if it is missing.
			if(url.contains("http")){//网络图片
				String fileName = null;
				File dir = new File(Config.getMallGoodCachePath());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				
				try {
					MD5Digest md5 = new MD5Digest();
					fileName = md5.md5crypt("" + id + url);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(fileName)){
					path = Config.getMallGoodCachePath() + File.separator + id + ".jpg";
				}else{
					path = Config.getMallGoodCachePath() + File.separator + fileName + ".jpg";
				}
			}else{
				// Otherwise the url is JSON file metadata, and unparseable JSON ends here with no
				// icon. ImageUrlUtil supplies the fitted download url as the first element and the
				// cache path as the second.
				Gson gson = GsonUtil.createGson();
				try {
					fileData = gson.fromJson(url, FileData.class);
				} catch (Exception e) {
				}
				if(fileData == null)
					return;				
				if(fileData.getFid() != null){
					fid = fileData.getFid();
				}
				String[] ps = null;			
				ps = ImageUrlUtil.getFillImageUrl(fileData, w, h);
				if(ps != null){
					url = ps[0];
					path = ps[1];
				}
			}
			// Without a path nothing is requested. A bitmap returned at once is shown now, and the
			// listener is handed to the loader twice.
			if(!TextUtils.isEmpty(path)){				
				MallRecommTopItemLoadListener loadListener = new MallRecommTopItemLoadListener(MallRecommTopItemView.this, view);
				Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(path, 
						url, w, w, 2, fid, loadListener, loadListener);
				if(bitmap != null){
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * The width is the row width less padding on both sides, and the default height is width /
	 * 2.63; e.g. 1080 with padding 30 gives 1020 by 387. Metadata with positive sizes replaces the
	 * height, e.g. 1000x500 gives 1020 * 500 / 1000 = 510.
	 */
	private void computeTopPhotoSize(MallRecommItem recommItem, int width, int paddingLeft){
		int photoWidth = width - paddingLeft * 2;
		int photoHeight = (int) (photoWidth / 2.63f);

		// A null item or an empty url leaves the item's stored sizes untouched.
		if(recommItem == null)
			return;
		if(!TextUtils.isEmpty(recommItem.url)){
			String url = recommItem.url;
			FileData fileData = null;
			Gson gson = GsonUtil.createGson();
			try {
				fileData = gson.fromJson(url, FileData.class);
			} catch (Exception e) {
			}
			
			if(fileData != null){
				int w = 0;
				int h = 0;
				if(fileData.getWidth() != null){
					w = fileData.getWidth();
				}
				
				if(fileData.getHeight() != null){
					h = fileData.getHeight();
				}
				
				if(w > 0 && h > 0){
					photoHeight = photoWidth * h / w;
				}
			}
			recommItem.photoWidth = photoWidth;
			recommItem.photoHeight = photoHeight;
		}
	}
	
	/**
	 * Returns the tags whose type equals tagType, in list order. The result is null rather than an
	 * empty list when tagList or its list is null or nothing matches. Null entries and null types
	 * are skipped.
	 */
	public static List<MallTag> getMallTagsByType(MallTagList tagList, int tagType){
		if(tagList == null)
			return null;
		List<MallTag> tags = tagList.getList();
		if(tags == null)
			return null;
		
		List<MallTag> result = null;
		for(int idx = 0; idx < tags.size(); idx++){
			MallTag tag = tags.get(idx);
			if(tag != null && tag.getType() != null && tag.getType() == tagType){
				if(result == null){
					result = new ArrayList<MallTag>();
				}
				result.add(tag);
			}
		}
		
		return result;
	}

}
