/*
 * Builds the row list for a mall order screen from order data cached in MallMgr, and sends taps on
 * those rows to other screens. initDta copies totals, ID-card, coupon and rebate data from the
 * cached MallOrdersRes, plus a few fields of its first order, into fields here. updateList turns
 * the cached order list into typed Common.Item rows, with a layout that depends on isDetail(). It
 * stores them in mItems, then creates or refreshes MallOrderDetailAdapter. Image loading restarts
 * when the list stops scrolling, and onDestroy clears the MallMgr temp cache and drops the held
 * data.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallCouponData;
import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallFullRebateData;
import com.bravero.webser.mall.api.MallFullRebateItem;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallIDCardData;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderGroup;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;
import com.dw.btime.shopping.mall.view.MallOrderAddrItemView;
import com.dw.btime.shopping.mall.view.MallOrderCommonItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MallOrderDetailAdapter;

public class MallOrderDetailBaseActivity extends MallOrderBaseActivity
        implements AbsListView.OnScrollListener, MallOrderAddrItemView.OnAddrClickListener {
	/**
	 * Row type codes stored in Common.Item.type. Besides these, updateList uses 2 for the
	 * server-tip row, 1 for goods rows and 0 for MallOrderCommonItem, so every code must stay
	 * unique across both sets.
	 */
	protected final static int TYPE_ORDER_STATUS = 8;
	protected final static int TYPE_DIVIDER = 14;
	protected final static int TYPE_ADDRESS = 4;
	protected final static int TYPE_PAY_MODE = 5;
	protected final static int TYPE_IDCARD = 6;
	protected final static int TYPE_LOGISTICS = 9;
	protected final static int TYPE_COUPON = 10;
	protected final static int TYPE_MANJIAN = 11;
	protected final static int TYPE_GOOD_PRICE_INFO = 7;
	protected final static int TYPE_ORDDER_PRICE_INFO = 12;
	protected final static int TYPE_PHONE = 13;
	protected final static int TYPE_OPER = 15;
	/**
	 * Created lazily by the first updateList call. Until then onListItemClick ignores taps and
	 * notifyDataChanged does nothing.
	 */
	protected MallOrderDetailAdapter mAdapter;

	/**
	 * Taken from the first order's reject value in initDta. It stays 0 when the server sends none.
	 */
	protected int mOrderReject;

	/**
	 * Money totals from MallOrdersRes. Each one is overwritten only when the server value is
	 * non-null, so otherwise it keeps its earlier value (0 at start).
	 */
	public long mPostfee;
	public long mDiscount;
	public long mPayment;
	public long mRebate;
	/**
	 * Tax estimate rebuilt by every updateList call from goods with a local id.
	 */
	protected long mTax;
	protected MallFullRebateData mFullRebateData;
	protected List<MallFullRebateItem> mRebateItems;
	public MallIDCardData mIDCard;
    protected String mIDCardRule;
	/**
	 * A value above 0 makes updateList add an ID-card row in both the detail and the non-detail
	 * layout.
	 */
	protected int mIDCardType = 0;
	public Date mOrderCreateTime;
	public String mOrderStatusText;
	public String mInvoiceNo;
	public String mLogisticsCompany;
	public String mPhone;
	public long mAmount;
	/**
	 * Oid of the first cached order. It is sent as mall_order_id when opening a goods item with
	 * custom value 1.
	 */
	public long mCurOid;
	public MallCouponData mUserCouponData;
	public List<MallCouponItem> mCanUserCouponItems;

	/**
	 * -1 means no status has been read yet. canBuyAgain only tests for 0, so -1 still allows
	 * buying again.
	 */
	public int mOrderStatue = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thumbnail size in pixels, read from dimension resources into the inherited fields used
		// for image loading.
		mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_order_item_icon_width);
		mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_order_item_icon_height);
	}
	
	/**
	 * Reads the cached response and does nothing if it is null. Boxed getters are null-checked
	 * before unboxing, so missing numbers keep their previous values. Object fields such as
	 * mIDCard and the coupon data are assigned directly and can become null.
	 */
	public void initDta() {
		MallMgr mallMgr = BTEngine.singleton().getMallMgr();
		MallOrdersRes ordersRes = mallMgr.getTempMallOrdersRes();
		if (null != ordersRes) {
			if (ordersRes.getAmount()!= null) {
				mAmount = ordersRes.getAmount();
			}
			
			if (ordersRes.getPostfee() != null) {
				mPostfee = ordersRes.getPostfee();
			}
			if (ordersRes.getDiscount() != null) {
				mDiscount = ordersRes.getDiscount();
			}			
			if (ordersRes.getPayment() != null) {
				mPayment = ordersRes.getPayment();
			}
			if (ordersRes.getRebate() != null) {
				mRebate = ordersRes.getRebate();
			}
			if (ordersRes.getIdcardType() != null) {
				mIDCardType = ordersRes.getIdcardType();
			}
			mIDCard = ordersRes.getIdcard();
            mIDCardRule = ordersRes.getIdcardRule();
			mFullRebateData = ordersRes.getRebateData();
			mRebateItems = ordersRes.getRebateItems();
			mUserCouponData = ordersRes.getCoupon();
			mCanUserCouponItems = ordersRes.getCouponItems();
			
			// Only the first order supplies the status text, create time, logistics, status,
			// reject, seller phone and oid. Any later orders are ignored here.
			List<MallOrder> orderList = ordersRes.getList();
			if (null != orderList && !orderList.isEmpty()) {
				MallOrder order = orderList.get(0);
            	if (null != order) {
            		mOrderStatusText = order.getStatusText();
            		mOrderCreateTime = order.getCreateTime();
            		mLogisticsCompany = order.getLogisticsCompany();
            		mInvoiceNo = order.getInvoiceNo();
            		
            		if (order.getStatus() != null) {
                		mOrderStatue = order.getStatus();
                	}
            		
            		if (order.getReject() != null) {
                		mOrderReject = order.getReject();
                	}
                   	MallSeller seller = order.getSeller();
                    if(null != seller) {
                    	mPhone = seller.getPhone();
                    }
                    
                    if (order.getOid() != null) {
                    	mCurOid = order.getOid();
                	}
            	}
			}
		}
	}
	
	/**
	 * orderIndex is not used, so every index gets the same data. toRebate calls through this
	 * method, so a subclass override can return per-order data.
	 */
	public MallFullRebateData getMallFullRebateData(int orderIndex) {
		return mFullRebateData;
	}
	
	/**
	 * Like getMallFullRebateData, this ignores orderIndex and returns the shared list.
	 */
	public List<MallFullRebateItem> getMallFullRebateItems(int orderIndex) {
		return mRebateItems;
	}
	
	public void submitOrder(int position) {
	}

	/**
	 * Header rows shift ListView positions, so the header count is subtracted to get the adapter
	 * index. With one header, position 3 maps to item 2.
	 */
	public void onListItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		if (mAdapter == null)
			return;
		int index = position - mListView.getHeaderViewsCount();
		
		Common.Item item = (Common.Item) mAdapter.getItem(index);
		if(item == null)
			return;
		
		if(item.type == TYPE_COUPON) {
			toCouponSelect();
		} else if (item.type == 1) {
			// A type 1 row is cast to MallGoodItem. custom 0, 1 and 2 each open a different detail
			// screen, and any other value does nothing.
			MallGoodItem goodItem = (MallGoodItem) mAdapter.getItem(index);
			if (goodItem.custom == 0) {
				Intent intent = new Intent(this, MallMommyBuyItemDetailActivity.class);
				intent.putExtra("mall_numiid", goodItem.num_iid);
				startActivity(intent);
			} else if (goodItem.custom == 1) {
				Intent intent = new Intent(this, MallItemDetailActivity.class);
				intent.putExtra("mall_numiid", goodItem.num_iid);
				intent.putExtra("from_mall_order", true);
				intent.putExtra("mall_goods_id", goodItem.gid);
				
				// Only the custom 1 screen gets order context: the buy-again flag, the order id
				// and the goods' custom data.
				intent.putExtra("mall_allow_buy_again", canBuyAgain());
				intent.putExtra("mall_order_id", mCurOid);
				intent.putExtra("mall_goods_custom_data", goodItem.custom_data);
				startActivity(intent);
			} else if (goodItem.custom == 2) {
				Intent intent = new Intent(this, MallGroupBuyItemDetailActivity.class);
				intent.putExtra("mall_numiid", goodItem.num_iid);
				startActivity(intent);
			}
		}
	}
	

    /**
     * True only in the detail layout when the order status is not 0.
     */
    private boolean canBuyAgain() {
        return isDetail() && mOrderStatue 
            != 0 ;
    }
	
	/**
	 * Sends the selected coupon's cpid, or 0 when no coupon or cpid is set. The result comes back
	 * through onActivityResult with request code 110.
	 */
	private void toCouponSelect() {
		Intent onIntent = new Intent(this, MallCouponSelectActivity.class);
    	long id = 0;
    	if(mUserCouponData != null && mUserCouponData.getCpid() != null) {
    		id = mUserCouponData.getCpid();
    	}
    	onIntent.putExtra("id",  id);
    	startActivityForResult(onIntent, 110);
    }
	
	@Override
	public void onRegisterMessageReceiver() {
		super.onRegisterMessageReceiver();
	}

	/**
	 * Only MallMyOrderGoodItemView rows take the bitmap. Any exception thrown while setting it is
	 * swallowed, so a failed thumbnail leaves the row unchanged.
	 */
	@Override
	protected void onImageLoaded(View view, Bitmap bitmap) {
		try {
			if (view != null && view instanceof MallMyOrderGoodItemView) {
				((MallMyOrderGoodItemView) view).setThumb(bitmap);
			}
		} catch (Exception e) {
		}
	}
	
	public boolean isOrderDetailList() {

		return false;
	}

    /**
     * Clears the shared temp order cache in MallMgr, so later reads of that cache by this or
     * another screen find it cleared. clear() empties the list objects themselves before the
     * references are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BTEngine.singleton().getMallMgr().clearTempOrderCache();
        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mCanUserCouponItems != null) {
        	// If this list object is also held by the cached response, the other holder sees it
        	// empty too.
        	mCanUserCouponItems.clear();
        	mCanUserCouponItems = null;
        }
        if (mUserCouponData != null) {
        	mUserCouponData = null;
        }
        
        if (mFullRebateData != null) {
        	mFullRebateData = null;
        }
        if (mRebateItems != null) {
        	mRebateItems.clear();
        	mRebateItems = null;
        }
    }
    
    /**
     * Only tells the adapter to redraw. It does not rebuild mItems, so callers that change orders
     * need updateList instead.
     */
    protected void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    protected void setTitleBarTitle(int resId) {
    	mTitleBar.setTitle(resId);
    }
    
    /**
     * Rebate items go as one Gson JSON string. The rebate amount extra is added only when both the
     * rebate data and its rebate value are non-null.
     */
    public void toRebate(int orderIndex) {
    	Intent rebateInt = new Intent(this, MallFullRebateActivity.class);
    	List<MallFullRebateItem> rebateItems = getMallFullRebateItems(orderIndex);
    
    	rebateInt.putExtra("mall_rebate_item_list", 
    			GsonUtil.createGson().toJson(rebateItems));
    	
    	MallFullRebateData rebateData = getMallFullRebateData(orderIndex);	
    	if(rebateData != null && rebateData.getRebate() != null) {
    		rebateInt.putExtra("mall_rebate",  rebateData.getRebate().longValue());
    	}
    	startActivity(rebateInt);
    }
    
    /**
     * The ID card is sent as JSON under "filedate". If serialization throws, that extra is simply
     * left out, while the rule and type are always sent. Request code 126 identifies the result.
     */
    @Override
    public void toIdCard() {
		Intent idCardIntent = new Intent(this, MallIDCardActivity.class);
		if(mIDCard != null) {
			try {
				String message  = GsonUtil.createGson().toJson(mIDCard);
				idCardIntent.putExtra("filedate", message);
			} catch (Exception e) {
					
			}
		}
		idCardIntent.putExtra("mall_id_card_rule", mIDCardRule);
		idCardIntent.putExtra("mall_id_card_type", mIDCardType);
		startActivityForResult(idCardIntent, 126);    
	}
  
    /**
     * Per-order price summary row, added only in the non-detail layout. position is not set by the
     * constructor and keeps its default 0.
     */
    public class MallOrderGoodInfoItem extends Common.Item {
        public long postfee;
        public int num;
        public long orderAmount;
        public int position;
        public String tip;
        public boolean showtax;

        public MallOrderGoodInfoItem(long postfee, int num, long orderAmount, 
        		String tip, int type, boolean showtax) {
            super(type);
            this.postfee = postfee;
            this.num = num;
            this.tip = tip;
            this.orderAmount = orderAmount;
            this.showtax = showtax;
        }
    }
    
    /**
     * Row built from a MallOrderGroup. With a null group, or null payment or payable values, the
     * fields keep 0, false and null.
     */
    public class MallOrderOperItem extends Common.Item {
    	
    	public long payment;
        public String message;
        public boolean payable;
        public int pos;
        public long tax;

    	public MallOrderOperItem(MallOrderGroup group, int pos, int type, long tax) {
    		super(type);
    		this.tax = tax;
    		this.pos = pos;
        	if(group != null) {
        		if(group.getPayment() != null)
        			payment = group.getPayment();
        		if(group.getPayable() != null)
        			payable = group.getPayable();
        		message = group.getMessage();
        	}
        }
    }
    
    /**
     * Address row. hasAddress is false only when the location is null, and then every string field
     * stays null.
     */
    public class MallOrderAddressItem extends Common.Item {

    	public boolean hasAddress;
        public String zip;
        public String address;
        public String city;
        public String province;
        public String country;
        public String district;
        public String name;
        public String phone;

        public MallOrderAddressItem(Location location, int type) {
            super(type);
            if (null != location) {
            	hasAddress = true;
            	zip = location.getZip();
                address = location.getAddress();
                city = location.getCity();
                province = location.getProvince();
                country = location.getCountry();
                district = location.getDistrict();
                name = location.getName();
                phone = location.getPhone();
            } else {
                hasAddress = false;
            }
        }
    }
    
	/**
	 * startImageLoad runs only when scrolling stops. Touch scrolling and flinging just set
	 * mIsScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mIsScroll = false;
			startImageLoad();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mIsScroll = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mIsScroll = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

    /**
     * Rebuilds every row from the cached orders. Row order: optional server-tip row, header rows
     * from the first order, per-order seller, goods and price rows, then coupon or rebate rows
     * (non-detail) or pay mode, price and phone rows (detail).
     */
    public void updateList() {
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        ArrayList<MallOrder> orderList = mallMgr.getTempOrderList();
        MallOrdersRes ordersRes = mallMgr.getTempMallOrdersRes();
        List<Common.Item> items = new ArrayList<Common.Item>();
        // Reset because the goods loop below adds to mTax. Without it, repeated calls would keep
        // adding to the old total.
        mTax = 0;
        // A non-empty tip always adds its row and a divider. Without a tip, the top divider
        // appears only in the non-detail layout.
        if(!TextUtils.isEmpty(mServerMsgTip)){
        	items.add(new Common.Item(2));
			items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
        }else{
		    if(!isDetail())
			    items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
        }
        // With no cached orders, only the optional tip rows are built, and the empty view shows if
        // there are none.
        if (null != orderList && !orderList.isEmpty()) {
            for (int i = 0; i < orderList.size(); i++) {
            	MallOrder order = orderList.get(i);
            	if (null != order) {
            		// Status, address, logistics, pay mode and ID-card rows come from the first
            		// order only and appear once.
            		if (0 == i) {
            			if (isDetail()) {
            				items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_ORDER_STATUS));
            			}
            			items.add(new MallOrderDetailBaseActivity.MallOrderAddressItem(order.getReceiver(), MallOrderDetailBaseActivity.TYPE_ADDRESS));
    			        items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            			if (isDetail()) {
            				if (!TextUtils.isEmpty(mLogisticsCompany)) {
            					items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_LOGISTICS));
            					items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            				}
            				if(mIDCardType > 0){
		    			        items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_IDCARD));
		                        items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
		        			}
            			} else {
            				items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_PAY_MODE));
            				items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            				if(mIDCardType > 0){
                    		    items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_IDCARD));
                                items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
                			}
            			}
            		}
            		
					// Null numbers from the order fall back to 0 for the price summary row.
					long orderId = 0;
					if (null != order.getOid()) {
						orderId = order.getOid();
					}
					long postfee = 0;
					if (null != order.getPostFee()) {
						postfee = order.getPostFee();
					}
					
					long orderItemAmount = 0;
					if(null != order.getAmount()) {
						orderItemAmount = order.getAmount();
					}
					

					int num = 0;
					if (null != order.getNum()) {
						num = order.getNum();
					}
					String tip = order.getRemark();
					// The seller row is added only when the order has a seller.
					if (null != order.getSeller()) {
						items.add(new MallOrderCommonItem(order, 0));
					}
				        // Becomes true if any good in this order has a local id. That order's
				        // summary row then shows tax. setTax, by contrast, is reset for each good.
				        boolean showTAX = false;
			           List<MallGoods> goodsList = order.getGoodsList();
					if (null != goodsList) {
						int setTax = 0;
						for (int j = 0; j < goodsList.size(); j++) {
							MallGoods goodGoods = goodsList.get(j);
							if (null != goodGoods) {
							    if(goodGoods.getNumIId() != null && 
							            MallCrazyBuyOverseaList.isLocalId(goodGoods.getNumIId())){
							        showTAX = true;
							        setTax = 1;
							    }else
							        setTax = 0;
							    // taxed goods add a tenth of their amount per piece
							    if(setTax == 1 && goodGoods.getAmount() != null && goodGoods.getNum()!= null){
							        // Integer division runs before the multiply, so the tenth is
							        // rounded down per unit and then scaled by the count: amount
							        // 1995, num 3 gives 1995 / 10 = 199, times 3 = 597. mTax is
							        // set back to 0 at the start of each call.
							        mTax += goodGoods.getAmount() / 10 * goodGoods.getNum();
							    }
									MallGoodItem item = new MallGoodItem(goodGoods, orderId, 1);
							    item.isExpanded = true;
							    // In the detail layout the last good of each order drops its
							    // bottom line margin. Every other goods row keeps it.
							    if(isDetail() 
							            && j == goodsList.size() - 1)
							        item.needBottomLineMargin = false;
                                else
                                    item.needBottomLineMargin = true;
								items.add(item);
							}
						}
					}
					if (!isDetail())
						items.add(new MallOrderDetailBaseActivity.MallOrderGoodInfoItem(postfee, num, orderItemAmount, 
								tip, MallOrderDetailBaseActivity.TYPE_GOOD_PRICE_INFO, showTAX));
					items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            	}
            }
            // hasInvoice just records whether a coupon or rebate row was added. The closing
            // divider follows only in that case.
            if (!isDetail()) {
            	boolean hasInvoice = false;
            	// The coupon row appears when there is a chosen coupon or a non-empty list of
            	// usable coupons.
            	if(null != ordersRes && (null != ordersRes.getCoupon() 
            			|| (null != ordersRes.getCouponItems() && !ordersRes.getCouponItems().isEmpty()))) {
            		items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_COUPON));
            		hasInvoice = true;
            	}
            	if(null != ordersRes && null != ordersRes.getRebateData()) {
            		items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_MANJIAN));
            		hasInvoice = true;
            	}
            	if(hasInvoice)
            		items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            	
            }
            

			if(isDetail()){
				items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_PAY_MODE));
			}
			
            if (isDetail()) {
            	items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_ORDDER_PRICE_INFO));
            	items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
            }
		    if (isDetail()) {
				items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_PHONE));
		        items.add(new Common.Item(MallOrderDetailBaseActivity.TYPE_DIVIDER));
		    }
        }
        // Image loading is stopped before mItems is swapped, so no load runs against the old rows.
        stopImageLoad();
        mItems = items;
        // The first call creates the adapter and sets it on the list. Later calls only notify it,
        // because the adapter gets its rows from this activity.
        if (mAdapter == null) {
        	mAdapter = new MallOrderDetailAdapter(this, this);
        	mListView.setAdapter(mAdapter);
        } else {
        	mAdapter.notifyDataSetChanged();
        }
		// Shows the empty view only when no rows were built.
		if (null != mItems && 0 < mItems.size()) {
			setEmptyVisible(false, false);
		} else {
			setEmptyVisible(true, false);
		}
    }

    /**
     * Returns a new MallOrder with the listed fields set from the source, or null for a null
     * source. Fields such as status text, reject and remark are not set on the copy.
     */
    protected MallOrder copyOrder(MallOrder order) {
        if(order == null)
            return null;
        MallOrder temp = new MallOrder();
        
        temp.setCouponItems(order.getCouponItems());
        temp.setCreateTime(order.getCreateTime());
        temp.setDiscount(order.getDiscount());
        temp.setEndTime(order.getEndTime());
        temp.setGoodsList(order.getGoodsList());
        temp.setInvoiceNo(order.getInvoiceNo());
        temp.setLogisticsCompany(order.getLogisticsCompany());
        temp.setNum(order.getNum());
        temp.setOid(order.getOid());
        temp.setOutTradeNo(order.getOutTradeNo());
        temp.setPayment(order.getPayment());
        temp.setPostFee(order.getPostFee());
        temp.setReceiver(order.getReceiver());
        temp.setSeller(order.getSeller());
        temp.setStatus(order.getStatus());
        temp.setUid(order.getUid());
        temp.setUpdateTime(order.getUpdateTime());
        temp.setAmount(order.getAmount());
        return temp;
    }
    
	@Override
	public void onAddrClick() {
		
	}

	@Override
	public void onEmpty() {
	}
	
	/**
	 * True only when the first cached order exists and has a receiver. It checks the MallMgr
	 * cache, not mItems.
	 */
	public boolean hasAddress() {
		MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        ArrayList<MallOrder> orderList = mallMgr.getTempOrderList();        
        MallOrder mallOrder = null;
		if (null != orderList && !orderList.isEmpty()) {
			mallOrder = orderList.get(0);
			if (null != mallOrder && null != mallOrder.getReceiver()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan of the current rows that skips null entries. It returns false when mItems is
	 * null or no row matches.
	 */
	private boolean hasItemOfType(int itemType) {
    	boolean ret = false;
    	if(mItems != null){    		
    		for(int i = 0; i < mItems.size(); i++) {
            	Common.Item it = mItems.get(i);
            	if(it != null) {
            		if(it.type == itemType) 
            			return true;
            	}
            }
    	}
		return ret;
		
	}

    // Accessors for the detail adapter (package unnamed).
    public static String getServerMsgTip(MallOrderDetailBaseActivity activity) {
        return activity.mServerMsgTip;
    }

    /**
     * Static wrapper so code outside this class can run the private row scan on a given activity.
     */
    public static boolean hasItemOfType(MallOrderDetailBaseActivity activity, int itemType) {
        return activity.hasItemOfType(itemType);
    }
}
