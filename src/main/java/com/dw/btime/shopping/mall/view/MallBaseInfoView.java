/*
 * Product detail header that inflates its layout once and is refilled by setItem on each bind.
 * setItem clears the tag row and sets the divider's top margin by whether the item is local. It
 * then calls setPrice, addTags and setTitles in that order, so a computed discount tag comes
 * before the item's own tags. Last, it toggles the shipping fee, shipping origin and rebate rows.
 * The rebate URL and listener are kept in fields that the rebate row's click listener, built with
 * this view, reads through the static accessors.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallTag;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallUtils;
import com.dw.btime.shopping.view.FlowLayout;
import com.dw.btime.shopping.view.TextViewEx;

import java.util.Date;
import java.util.List;

import unnamed.BaseInfoSaleClickListener;

@SuppressLint("DrawAllocation")
public class MallBaseInfoView extends LinearLayout{

	/**
	 * Callback that takes a sale info URL; this view only stores it, for the rebate row's click
	 * listener to read.
	 */
	public interface OnBaseInfoListener {
		
		void onSaleInfoClick(String url);
	}

	private Context context;
	private TextViewEx titleView;
	private TextView oriPriceView;
	private TextView priceView;
	private TextView descView;
	private TextView priceLayout;
	private int screenWidth;
	private TextView discountView;
	private TextView sizeView;
	private TextView stockView;
	private View shipFeeView;

	private View shipInfoView;
	private ImageView countryFlag;
	private TextView countryText;
	private TextView addressText;

	private ImageView divider;
	private View rebateView;
	private TextView rebateTagView;
	private TextView rebateTextView;
	private ImageView rebateArrow;
	private FlowLayout tagLayout;
	private boolean loaded = false;
	private View localView;
	private ImageView localIcon;
	private OnBaseInfoListener listener;
	/**
	 * Set from the rebate tip whenever setItem gets an item with a tip; left as it was when the
	 * item has no tip.
	 */
	private String rebateUrl;

	// Accessors for the rebate click listener, which lives outside this class
	public static OnBaseInfoListener getListener(MallBaseInfoView view) {
		return view.listener;
	}

	public static String getRebateUrl(MallBaseInfoView view) {
		return view.rebateUrl;
	}

	public MallBaseInfoView(Context c) {
		super(c);
		this.context = c;
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		initViews(c);  
	}
	
	public void setOnBaseInfoListener(OnBaseInfoListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Inflates into this view with attachToRoot true, so lookups through v and through this find
	 * the same children. Ship and rebate subviews are looked up inside their own rows. This runs
	 * once from the constructor, so every view field is set before setItem runs.
	 */
	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.mall_sale_details_baseinfo_layout, this, true);
		
		titleView = (TextViewEx)v.findViewById(R.id.price_info_title);
		priceView = (TextView)v.findViewById(R.id.price_info_price);
		oriPriceView = (TextView) v.findViewById(R.id.price_info_origin_price);
		priceLayout = (TextView) v.findViewById(R.id.price_layout);
		tagLayout = (FlowLayout)findViewById(R.id.tag_layout);
		discountView = (TextView) v.findViewById(R.id.distance_info_discount);
		sizeView = (TextView) v.findViewById(R.id.price_info_size);
		stockView = (TextView) v.findViewById(R.id.distance_info_stock);
		descView = (TextView) v.findViewById(R.id.price_info_desc);
		shipFeeView = v.findViewById(R.id.mall_ship_fee_list);
		shipInfoView = v.findViewById(R.id.oversea_ship_info_list);
		countryFlag = (ImageView) shipInfoView.findViewById(R.id.oversea_ship_flag);
		countryText = (TextView) shipInfoView.findViewById(R.id.oversea_ship_countrytext);
		addressText = (TextView) shipInfoView.findViewById(R.id.oversea_ship_addressinfo);
		divider = (ImageView) v.findViewById(R.id.devider_line);
		rebateView = v.findViewById(R.id.rebate_layout);
		rebateTagView = (TextView) rebateView.findViewById(R.id.rebate_tag);
		rebateTextView = (TextView) rebateView.findViewById(R.id.rebate_text_top);
		rebateArrow = (ImageView) rebateView.findViewById(R.id.rebate_arrow);
		localView = this.findViewById(R.id.detail_local_view);
		localIcon = (ImageView)findViewById(R.id.detail_local_icon);
		rebateView.setOnClickListener(new BaseInfoSaleClickListener(this));
	}
	
	/**
	 * 设置item内容
	 */
	public void setItem(MallMommyBuyItemBaseInfoItem item, boolean longTimeSale, Date localTime, Date netTime) {
		// A null item leaves every view as the previous bind left it.
		if(item != null) {
			if(tagLayout != null) {
				// The tag row is cleared first because both setPrice and addTags only append to
				// it.
				tagLayout.removeAllViews();	
			}
			int textMarginLeft = getResources().getDimensionPixelSize(R.dimen.mall_detail_text_margin_left);
			int textMarginDevider = getResources().getDimensionPixelSize(R.dimen.mall_detail_text_margin_small);
			LayoutParams params = (LayoutParams) divider.getLayoutParams();
			// Layout params are created only when the divider has none; the top margin below is
			// written onto whichever params object is in use.
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				params.leftMargin = textMarginLeft;
				params.rightMargin = textMarginLeft;
				divider.setLayoutParams(params);
			}		
			// Local items show the local banner and drop the divider's top margin to zero; other
			// items get the small margin and hide the banner.
			if(MallCrazyBuyOverseaList.isLocalId(item.numid)) {
				localView.setVisibility(VISIBLE);
				localIcon.setVisibility(VISIBLE);
				params.topMargin = 0;
			} else {
				params.topMargin = textMarginDevider;
				localView.setVisibility(GONE);
				localIcon.setVisibility(GONE);
			}
			//标题区
			setPrice(item.oriPrice, item.proPrice);
			addTags(item.detailTagList);
			setTitles(item.title, item.desc);

			//邮费
			if(item.postfee > 0) {
				shipFeeView.setVisibility(GONE);
			} else {
				shipFeeView.setVisibility(VISIBLE);
			}
				
			//出货信息
			if(item.saleShipInfo != null) {
				shipInfoView.setVisibility(VISIBLE);
				if(!TextUtils.isEmpty(item.saleShipInfo.getCountry())) {
					countryText.setText(item.saleShipInfo.getCountry());							
				} else {
					countryText.setText("");
				}
				if(!TextUtils.isEmpty(item.saleShipInfo.getShipAddress())) {
					addressText.setText(item.saleShipInfo.getShipAddress());
				} else {
					addressText.setText("");
				}
				// The row is hidden only when both country and address are empty; either one is
				// enough to keep it visible.
				if (TextUtils.isEmpty(item.saleShipInfo.getCountry()) &&
						TextUtils.isEmpty(item.saleShipInfo.getShipAddress())) {
					shipInfoView.setVisibility(GONE);
				}
			} else {
				shipInfoView.setVisibility(GONE);
			}
			
			if(item.rebateTip != null) {
				rebateView.setVisibility(VISIBLE);
				divider.setVisibility(VISIBLE);
				if(!TextUtils.isEmpty(item.rebateTip.getTag())) {
					rebateTagView.setText(item.rebateTip.getTag());							
				} else {
					rebateTagView.setText("");
				}
				if(!TextUtils.isEmpty(item.rebateTip.getText())) {
					rebateTextView.setText(item.rebateTip.getText());		
				} else {
					rebateTextView.setText("");
				}
				// Stored for the click listener; the arrow shows only when there is a URL to open.
				rebateUrl = item.rebateTip.getUrl();
				if(!TextUtils.isEmpty(rebateUrl)) {
					rebateArrow.setVisibility(VISIBLE);
				} else {
					rebateArrow.setVisibility(GONE);
				}
			} else {
				rebateView.setVisibility(GONE);
				// INVISIBLE rather than GONE, so the divider still takes up its space when there
				// is no rebate.
				divider.setVisibility(INVISIBLE);
			}
		}
	}
		
	private void setTitles(String title, String desc) {
		if(!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(desc)) {
			descView.setVisibility(View.VISIBLE);
			descView.setText(desc);
		} else {
			descView.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Prices are in hundredths: each is divided by 100 before formatting, and
	 * MallUtils.getDecimalCount picks the format with 0, 1 or 2 decimals. Any other count leaves
	 * that text as it was. With both prices, price is the struck-through original and localPrice
	 * the current price. With only one, it is shown as the current price and the original is
	 * hidden. The discount tag is appended without clearing, so calling this again outside setItem
	 * adds another tag.
	 */
	public void setPrice(Long price, Long localPrice) {
		if (price == null && localPrice == null) {
			priceLayout.setVisibility(GONE);
		} else {
			priceLayout.setVisibility(VISIBLE);
			if (localPrice != null && price != null) {
				if (price.longValue() == localPrice.longValue()) {
					// Equal prices show only the current price.
					oriPriceView.setVisibility(GONE);
				} else {
					oriPriceView.setVisibility(VISIBLE);
				}
				priceView.setVisibility(VISIBLE);
				int count = MallUtils.getDecimalCount(price);
				if (count == 0) {
					oriPriceView.setText(String.format(getContext().getString(R.string.mall_rmb_num1), price / 100F));
				} else if (count == 1) {
					oriPriceView.setText(String.format(getContext().getString(R.string.mall_rmb_num2), price / 100F));
				} else if (count == 2) {
					oriPriceView.setText(String.format(getContext().getString(R.string.mall_rmb_num3), price / 100F));
				}
				oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG); //中间横线，并设置抗锯齿
				
				count = MallUtils.getDecimalCount(localPrice);
				if (count == 0) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num1), localPrice / 100F));
				} else if (count == 1) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num2), localPrice / 100F));
				} else if (count == 2) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num3), localPrice / 100F));
				}
				
				// discount is the ratio in tenths: price 10000 and localPrice 6500 give 0.65 * 10
				// = 6.5. Equal prices give 10, which fails the 9.9 check below, so no tag is
				// added.
				float discount = price == 0 ? 0 : ((float)localPrice / (float)price);
				discount *= 10;
				if (!(discount > 9.9)) {
					// tmp is the remainder of localPrice*10 over price. For 6500 over 10000 it is
					// 65000 % 10000 = 5000, and 5000/10000 = 0.5 is at least 0.1, so the second
					// format is used. For localPrice 6000 the remainder is 0 and the first format
					// is used.
					long tmp = price == 0 ? 0 : localPrice * 10 % price;
					String tag;
					if (tmp > 0 && (float)tmp / price >= 0.1F) {
						tag = String.format(getContext().getString(R.string.mall_bought_discount2),
								Float.valueOf(discount));
					} else {							
						tag = String.format(getContext().getString(R.string.mall_bought_discount1), 
								Float.valueOf(discount));
					}
					addTag(tag);
				}
			} else {
				oriPriceView.setVisibility(GONE);
				priceView.setVisibility(VISIBLE);
				// Uses whichever price is present, localPrice first.
				float num = 0;
				long price2 = 0;
				if(localPrice != null) {
					num = localPrice / 100F;
					price2 = localPrice;
				} else {
					num = price / 100F;
					price2 = price;
				}
				int count = MallUtils.getDecimalCount(price2);
				if (count == 0) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num1), num));
				} else if (count == 1) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num2), num));
				} else if (count == 2) {
					priceView.setText(String.format(getContext().getString(R.string.mall_rmb_price_num3), num));
				}
			}
		}
	}
	
	
	/**
	 * Null entries are skipped, and so are tags with empty names, because createTagView returns
	 * null for them. Each tag gets the same left and top margins that addTag uses.
	 */
	private void addTags(List<MallTag> datas) {
		if (tagLayout == null || datas == null) {
			return;
		}
		int pLeft = this.getResources().getDimensionPixelSize(R.dimen.mall_tag_padding_left);
		int pTop = this.getResources().getDimensionPixelSize(R.dimen.mall_tag_padding_top);
		
		for (int i = 0; i < datas.size(); i++) {
			MallTag tag = datas.get(i);
			if (tag != null) {
				TextView textView = createTagView(tag.getName());
				if (textView != null) {
					FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = pLeft;
					lp.topMargin = pTop;
					tagLayout.addView(textView, lp);
				}
			}
		}
		
	}
		
	private void addTag(String content) {
		if (tagLayout == null) {
			return;
		}
		TextView textView = createTagView(content);
		if (textView != null) {
			int pLeft = this.getResources().getDimensionPixelSize(R.dimen.mall_tag_padding_left);
			int pTop = this.getResources().getDimensionPixelSize(R.dimen.mall_tag_padding_top);
			FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = pLeft;
			lp.topMargin = pTop;
			tagLayout.addView(textView, lp);
		}
	}
	
	/**
	 * Builds a single-line white 12sp label on the orange background, with horizontal padding
	 * equal to the tag top padding dimension. Returns null for null or empty content, so callers
	 * add nothing.
	 */
	private TextView createTagView(String content) {
		TextView textView = null;
		if (!TextUtils.isEmpty(content)) {
			int padding = this.getResources().getDimensionPixelSize(R.dimen.mall_tag_padding_top);
			textView = new TextView(context);
			textView.setTextColor(Color.WHITE);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.wordmark_orange);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setPadding(padding, 0, padding, 0);
			textView.setText(content);
		}
		return textView;
	}
	
	/**
	 * A null bitmap shows a flat light grey placeholder in place of the flag.
	 */
	public void setCountry(Bitmap bm) {
		if(bm != null) {
			countryFlag.setImageBitmap(bm);
		} else {
			countryFlag.setImageDrawable(new ColorDrawable(0xfff8f8f8));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
