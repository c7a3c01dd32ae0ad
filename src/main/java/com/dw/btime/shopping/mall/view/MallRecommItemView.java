/*
 * Binds a row of two recommended goods side by side, each with a photo, title, sale and original
 * price, tag strip and spec badges, and reports taps on either half through OnItemClickListener.
 * setInfo sizes both photos through computePhotoSize, can equalise their heights, fills the text
 * and badges, and stores each side's num_iid and custom for the click handlers. Thumbnails are set
 * separately through the setLeftThumb and setRightThumb overloads, so they can arrive after
 * setInfo. A half whose item is null is made invisible but keeps its space, so the other half
 * stays in its column.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallSpecTag;
import com.bravero.webser.mall.api.MallSpecTagList;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class MallRecommItemView extends LinearLayout{

	
	/**
	 * Kept from the constructor so createTagView can inflate badge views without looking the
	 * service up again.
	 */
	private LayoutInflater inflater;
	
	private View leftContainer;
	private MallRecommTagView leftTagView;
	private ImageView leftImage;
	private ImageView leftSaleIcon;
	private TextView leftTitle;
	private TextView leftPrice;
	private TextView leftOriginalPrice;
	private LinearLayout leftSpecLayout;
	/**
	 * Id and custom flag of the item bound to the left half, written by setInfo and passed
	 * unchanged to the listener when the left container is clicked.
	 */
	private long leftNumIid;
	private int leftCustom;
	
	private View rightContainer;
	private MallRecommTagView rightTagView;
	private ImageView rightImage;
	private ImageView rightSaleIcon;
	private TextView rightTitle;
	private TextView rightPrice;
	private TextView rightOriginalPrice;
	private LinearLayout rightSpecLayout;
	/**
	 * Same as the left pair, for the item bound to the right half.
	 */
	private long rightNumIid;
	private int rightCustom;
	
	private int itemSpacing;//图片间隔宽度
	
	/**
	 * May be null; both click handlers check it and then do nothing.
	 */
	private OnItemClickListener onItemClickListener;
	
	public MallRecommItemView(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflated children are added to this view, and rootView is
		// this layout itself.
		View rootView = inflater.inflate(R.layout.mall_recomm_item, this, true);
		
		leftContainer = rootView.findViewById(R.id.rl_left_container);
		rightContainer = rootView.findViewById(R.id.rl_right_container);
		
		leftTagView = (MallRecommTagView) rootView.findViewById(R.id.ll_left_top);
		leftImage = (ImageView) leftContainer.findViewById(R.id.iv_left_image);
		leftSaleIcon = (ImageView) leftContainer.findViewById(R.id.iv_left_sale_icon);
		leftTitle = (TextView) leftContainer.findViewById(R.id.tv_left_title);
		leftPrice = (TextView) leftContainer.findViewById(R.id.tv_left_price);
		leftOriginalPrice = (TextView) leftContainer.findViewById(R.id.tv_left_original_price);
		leftSpecLayout = (LinearLayout) leftContainer.findViewById(R.id.fl_left_spec);
		
		rightTagView = (MallRecommTagView) rootView.findViewById(R.id.ll_right_top);
		rightImage = (ImageView) rightContainer.findViewById(R.id.iv_right_image);
		rightSaleIcon = (ImageView) rightContainer.findViewById(R.id.iv_right_sale_icon);
		rightTitle = (TextView) rightContainer.findViewById(R.id.tv_right_title);
		rightPrice = (TextView) rightContainer.findViewById(R.id.tv_right_price);
		rightOriginalPrice = (TextView) rightContainer.findViewById(R.id.tv_right_original_price);
		rightSpecLayout = (LinearLayout) rightContainer.findViewById(R.id.fl_right_spec);
		
		// The same dimension is read again in setInfo for the first row's bottom padding.
		itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.mall_recomm_item_spacing);
		
		// The ids are read when the click happens, not captured here, so each half reports the
		// item bound most recently by setInfo.
		leftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(leftNumIid, leftCustom);
				}
			}
		});
		
		rightContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(rightNumIid, rightCustom);
				}
			}
		});
		
		// Turns a drag on the left half into a click. On a move, if a point was recorded and the
		// pointer is more than one hundredth of the display height from it on either axis (19 px
		// on a 1920 px display), this view's own click listener is tried first. The left
		// container's listener runs only when this view has none, and the move is then consumed.
		// The point is recorded on ACTION_UP and cleared on ACTION_DOWN; zero on both axes counts
		// as no point.
		leftContainer.setOnTouchListener(new OnTouchListener() {
			int lastX = 0;
			int lastY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if(lastX != 0 || lastY != 0){
						int diffx = (int) event.getX() - lastX;
						int diffy = (int) event.getY() - lastY;
						if(Math.abs(diffx) > Utils.getDisplaySize(getContext()).y / 100
								|| Math.abs(diffy) > Utils.getDisplaySize(getContext()).y / 100){
							if(!MallRecommItemView.this.callOnClick())
								leftContainer.callOnClick();
							return true;
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					lastX = 0;
					lastY = 0;
					break;
				case MotionEvent.ACTION_UP:
					lastX = (int) event.getX();
					lastY = (int) event.getY();
					break;
				default:
					break;
				}
				// Returning false lets the container's normal click handling see every event not
				// consumed above.
				return false;
			}
		});
	}
	
	/**
	 * width is the whole row width in pixels. firstData adds bottom padding. withImage false makes
	 * photo heights follow the image metadata instead of staying square.
	 */
	public void setInfo(MallDoubleRecommItem itemInfo, int width, boolean firstData, boolean withImage){
		if(itemInfo == null)
			return;
		
		MallRecommItem left = itemInfo.recommItem1;
		MallRecommItem right = itemInfo.recommItem2;
		
		// Both items are sized before either is drawn, because the height equalising below needs
		// both results.
		computePhotoSize(left, width, itemSpacing, withImage);
		computePhotoSize(right, width, itemSpacing, withImage);
		
		// Both photos get the taller positive height so the row lines up; e.g. left 440 and right
		// 330 give 440 for both. If only one side has a positive height, that one is used;
		// otherwise both become 0.
		if(!withImage){
			int leftPhotoHeight = 0;
			int rightPhotoHeight = 0;
			
			if(left != null){
				leftPhotoHeight = left.photoHeight;
			}
			if(right != null){
				rightPhotoHeight = right.photoHeight;
			}
			
			int lastPhotoHeight = 0;
			if(leftPhotoHeight > 0 && rightPhotoHeight > 0){
				lastPhotoHeight = Math.max(leftPhotoHeight, rightPhotoHeight);
			}else{
				if(leftPhotoHeight > 0){
					lastPhotoHeight = leftPhotoHeight;
				}else if(rightPhotoHeight > 0){
					lastPhotoHeight = rightPhotoHeight;
				}
			}
			
			if(left != null){
				left.photoHeight = lastPhotoHeight;
			}
			
			if(right != null){
				right.photoHeight = lastPhotoHeight;
			}
		}
		
		if(firstData){
			int px = getResources().getDimensionPixelSize(R.dimen.mall_recomm_item_spacing);
			setPadding(0, 0, 0, px);
		}else{
			setPadding(0, 0, 0, 0);
		}
		// The ids are stored first, so a click right after binding reports this item.
		if(left != null){
			leftCustom = left.custom;
			leftNumIid = left.num_iid;
			leftContainer.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(left.title)){
				leftTitle.setText(left.title);
			}else{
				leftTitle.setText("");
			}
            long price_pro = left.price_pro;
            long price = left.price;
			// -1 means no price and hides the field. Other values are in hundredths, e.g. 1990 is
			// passed to the format as 19.9f, with the format chosen by getPriceFormatRes.
			if(-1 == price_pro){
                leftPrice.setVisibility(View.GONE);
            }else{
                leftPrice.setVisibility(View.VISIBLE);
                leftPrice.setText(getResources().getString(getPriceFormatRes(price_pro), (float) price_pro / 100));
            }
            if (-1 == price) {
                leftOriginalPrice.setVisibility(View.GONE);
            } else {
                leftOriginalPrice.setVisibility(View.VISIBLE);
                leftOriginalPrice.setText(getResources().getString(getPriceFormatRes(price), (float) price / 100));
                // setFlags replaces the paint flags, so only strike-through and anti-aliasing
                // remain set.
                leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Equal prices hide the struck-through original even when it was just shown, including
            // when both are -1.
            if(price_pro == price) {
                leftOriginalPrice.setVisibility(View.GONE);
            }
			
			// Existing params are reused when present, so other layout attributes on the image are
			// kept and only the size changes.
			LayoutParams lp = (LayoutParams) leftImage.getLayoutParams();
			if(lp == null){
				lp = new LayoutParams(left.photoWidth, left.photoHeight);
				leftImage.setLayoutParams(lp);
			}else{
				lp.width = left.photoWidth;
				lp.height = left.photoHeight;
			}
			
			// A null or empty tag list hides the tag strip entirely.
			if(left.tags != null && !left.tags.isEmpty()){
				leftTagView.setTags(left.tags);
				leftTagView.setVisibility(VISIBLE);
			}else{
				leftTagView.setVisibility(GONE);
			}
			
			addSpecTags(leftSpecLayout, left.specTagList);
		}else{
			// INVISIBLE rather than GONE keeps the half's space.
			leftContainer.setVisibility(View.INVISIBLE);
		}
		
		if(right != null){
			rightCustom = right.custom;
			rightNumIid = right.num_iid;
			rightContainer.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(right.title)){
				rightTitle.setText(right.title);
				//排版时候对齐
				int leftLineCount = getTitleLineCount(leftTitle.getPaint(), left != null ? left.title : null);
				int rightLineCount = getTitleLineCount(rightTitle.getPaint(), right.title);
				int lineCount = Math.max(leftLineCount, rightLineCount);
				leftTitle.setLines(lineCount);
				rightTitle.setLines(lineCount);
			}else{
				rightTitle.setText("");
			}
            long price_pro = right.price_pro;
            long price = right.price;
            if (-1 == price_pro) {
                rightPrice.setVisibility(View.GONE);
            } else {
                rightPrice.setVisibility(View.VISIBLE);
                rightPrice.setText(getResources().getString(getPriceFormatRes(price_pro), (float) price_pro / 100));
            }
            if (-1 == price) {
                rightOriginalPrice.setVisibility(View.GONE);
            } else {
                rightOriginalPrice.setVisibility(View.VISIBLE);
                rightOriginalPrice.setText(getResources().getString(getPriceFormatRes(price), (float) price / 100));
                rightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if(price_pro == price) {
                rightOriginalPrice.setVisibility(View.GONE);
            }
			
			LayoutParams lp = (LayoutParams) rightImage.getLayoutParams();
			if(lp == null){
				lp = new LayoutParams(right.photoWidth, right.photoHeight);
				rightImage.setLayoutParams(lp);
			}else{
				lp.width = right.photoWidth;
				lp.height = right.photoHeight;
			}
			
			if(right.tags != null && !right.tags.isEmpty()){
				rightTagView.setTags(right.tags);
				rightTagView.setVisibility(VISIBLE);
			}else{
				rightTagView.setVisibility(GONE);
			}
			
			addSpecTags(rightSpecLayout, right.specTagList);
		}else{
			rightContainer.setVisibility(View.INVISIBLE);
		}
		// Sale icons are hidden on every binding, and nothing in this class shows them.
		leftSaleIcon.setVisibility(View.GONE);
		rightSaleIcon.setVisibility(View.GONE);
	}

    /**
     * Chooses the string format from the last two digits of an amount in hundredths. Nonzero
     * digits with a nonzero last digit use the decimal format, and a multiple of 100 uses the zero
     * format.
     */
    private int getPriceFormatRes(long price){
        // For example, 1250 keeps this format, 1205 and 1255 use the decimal format, and 1200 uses
        // the zero format. A value of exactly 10 also keeps this format.
        int resId = R.string.mall_recomm_price_single_zero;
        long last = price % 100;
        if (last > 0) {
            if (last % 10 != 0) {
                resId = R.string.mall_recomm_price_decimal;
            }
        } else if (last <= 0) {
            resId = R.string.mall_recomm_price_zero;
        }

        return resId;
    }
	
	/**
	 * Rebuilds the spec badge row from tagList. A null or empty list hides the row without
	 * removing old badges, while a non-empty list clears them first. Entries that are null or have
	 * no name are skipped, and the row is shown even if every entry was skipped.
	 */
	private void addSpecTags(LinearLayout flowView, MallSpecTagList tagList){
		if(flowView == null)
			return;
		if(tagList == null){
			flowView.setVisibility(View.GONE);
			return;
		}
		List<MallSpecTag> list = tagList.getList();
		if(list == null || list.isEmpty()){
			flowView.setVisibility(View.GONE);
			return;
		}
		flowView.removeAllViews();
		for(int i = 0; i < list.size(); i++){
			MallSpecTag tag = list.get(i);
			if(tag != null && !TextUtils.isEmpty(tag.getName())){
				TextView tv = createTagView(tag.getName());
				// Codes 0 to 8 each pick a badge background; any other code leaves the background
				// from the inflated layout.
				switch (tag.getCode()) {
				case 0:
					tv.setBackgroundResource(R.drawable.shape_service_sol7d);
					break;
				case 1:
					tv.setBackgroundResource(R.drawable.shape_service_certified);
					break;
				case 2:
					tv.setBackgroundResource(R.drawable.shape_service_original);
					break;
				case 3:
					tv.setBackgroundResource(R.drawable.shape_service_ordinary);
					break;
				case 4:
					tv.setBackgroundResource(R.drawable.shape_service_rmb);
					break;
				case 5:
					tv.setBackgroundResource(R.drawable.shape_service_dollar);
					break;
				case 6:
					tv.setBackgroundResource(R.drawable.shape_service_euro);
					break;
				case 7:
					tv.setBackgroundResource(R.drawable.shape_service_korea);
					break;
				case 8:
					tv.setBackgroundResource(R.drawable.shape_service_japan);
					break;
				default:
					break;
				}
				// Padding is set after the background because setting a background can replace a
				// view's padding with the drawable's own.
				int px20 = getResources().getDimensionPixelSize(R.dimen.single_price_flow_h_space);
				tv.setPadding(px20, 0, px20, 0);
				flowView.addView(tv);
			}
		}
		flowView.setVisibility(VISIBLE);
	}
	
	private TextView createTagView(String name){
		// Inflated with no parent, so the view is not attached here; addSpecTags adds it to the
		// row.
		TextView tag = (TextView) inflater.inflate(R.layout.mall_list_item_tag, null, false);
		tag.setText(name);
		return tag;
	}
	
	/**
	 * A null bitmap shows a solid placeholder colour instead, which also clears any earlier
	 * picture.
	 */
	public void setLeftThumb(Bitmap bitmap){
		if(bitmap != null){
			leftImage.setImageBitmap(bitmap);
		}else{
			leftImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
	}
	
	public void setRightThumb(Bitmap bitmap){
		if(bitmap != null){
			rightImage.setImageBitmap(bitmap);
		}else{
			rightImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
	}
	
	/**
	 * Resource ids of zero or below fall back to the same placeholder colour as a null bitmap.
	 */
	public void setLeftThumb(int resId){
		if(resId > 0){
			leftImage.setImageResource(resId);
		}else{
			leftImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
	}
	
	public void setRightThumb(int resId){
		if(resId > 0){
			rightImage.setImageResource(resId);
		}else{
			rightImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	
	/**
	 * 计算左右图片的宽和高
	 * @param recommItem  数据对象
	 * @param width MallRecommItemView 宽的总大小
	 * @param itemSpacing  item之间的空隙
	 */
	private void computePhotoSize(MallRecommItem recommItem, int width, int itemSpacing, boolean withImage){

		// Three spacings are taken from the row before halving; e.g. width 720 with spacing 20
		// gives (720 - 60) / 2 = 330 per photo, square by default.
		int photoWidth = (width - itemSpacing * 3) / 2;
		int photoHeight = photoWidth;
		// A null item gets no size, and setInfo then hides that half.
		if(recommItem == null)
			return;
		
		// Here url holds image metadata as JSON. When it parses and gives a positive width and
		// height, the height keeps that aspect ratio, e.g. 600x800 on a 330 px photo gives 330 *
		// 800 / 600 = 440. Unparseable JSON or missing sizes leave the square default.
		if(!withImage){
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
						// Integer arithmetic multiplies before dividing, so the ratio is not
						// truncated away; the result itself is truncated.
						photoHeight = photoWidth * h / w;
					}
				}
			}
		}
		
		recommItem.photoWidth = photoWidth;
		recommItem.photoHeight = photoHeight;
	}
	
	/**
	 * 如果标题还是大于两行，那么只显示两行
	 * @return 相对应的title最大行数
	 */
	private int getTitleLineCount(TextPaint textPaint, String title){
		int lineCount = 1;
		if(!TextUtils.isEmpty(title)){
			if(textPaint != null){
				// Half the display width less seven spacings stands for one title's width. A
				// display of 1080 with spacing 20 gives (1080 - 140) / 2 = 470, so a title
				// measuring 520 px on one line counts as two lines. The division is done in
				// integers before the value becomes a float.
				float maxWidth = (Utils.getDisplaySize(getContext()).x - getResources().getDimensionPixelSize(R.dimen.mall_recomm_item_spacing) * 7) / 2;
				if(textPaint.measureText(title) > maxWidth){
					lineCount = 2;
				}
			}
		}
		return lineCount;
	}

	/**
	 * Receives the num_iid and custom values stored for the tapped half.
	 */
	public interface OnItemClickListener {
		public abstract void onItemClick(long iid, int custom);
	}

	// Accessors used by the click listener classes.
	public static OnItemClickListener getOnItemClickListener(MallRecommItemView view) {
		return view.onItemClickListener;
	}

	public static long getLeftNumIid(MallRecommItemView view) {
		return view.leftNumIid;
	}

	public static int getLeftCustom(MallRecommItemView view) {
		return view.leftCustom;
	}

	public static long getRightNumIid(MallRecommItemView view) {
		return view.rightNumIid;
	}

	public static int getRightCustom(MallRecommItemView view) {
		return view.rightCustom;
	}
}
