/*
 * Shows one mall item: its title, prices and images, and either the item's cover or a rendered
 * preview of the customised first page, plus a bottom bar for customising, adding to the cart,
 * buying, or confirming an order. onCreate reads the item id and the mode flags (opened from an
 * order, from the cart card, or directly) from the intent, and takes page-set templates either
 * from MallMgr's cache or from the goods' saved custom JSON. Item data comes from the MallMgr
 * cache when present; otherwise a refresh is requested and the reply arrives through the message
 * receivers registered in onRegisterMessageReceiver. The list under the header holds every item
 * image except the first, and those images are loaded only while the list is not scrolling. Static
 * accessors at the end give the helper listeners, handler, adapters and thread in the unnamed
 * package access to this activity's private state and methods.
 */
package com.dw.btime.shopping.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.img.ImgLayer;
import com.bravero.img.ImgPage;
import com.bravero.img.ImgPageSet;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallItemModel;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderList;
import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.ExtendedViewPager;
import com.dw.btime.shopping.view.Indicator;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemDetailHandler;
import unnamed.ItemDetailDecrementListener;
import unnamed.ItemDetailIncrementListener;
import unnamed.ItemDetailBuyConfirmListener;
import unnamed.ItemDetailTouchListener;
import unnamed.ItemDetailPageChangeListener;
import unnamed.ItemDetailPagerCloseListener;
import unnamed.ItemDetailCartClickListener;
import unnamed.ItemDetailSecondTouchListener;
import unnamed.ItemDetailCopyThread;
import unnamed.ItemDetailDataMessageListener;
import unnamed.ItemDetailBackListener;
import unnamed.ItemDetailCartMessageListener;
import unnamed.ItemDetailCancelListener;
import unnamed.ItemDetailRetryClickListener;
import unnamed.ItemDetailImageLoadListener;
import unnamed.ItemDetailDlgClickListener;
import unnamed.ItemDetailTimedImageLoadListener;
import unnamed.ImgPageListTypeToken;
import unnamed.ItemDetailPageImageLoadListener;
import unnamed.TitleClickListener3;
import unnamed.CustomizeClickListener;
import unnamed.SubmitClickListener;
import unnamed.AddToCartClickListener;
import unnamed.BuyNowClickListener;
import unnamed.NextListener;
import unnamed.CoverClickListener;
import unnamed.PhotoListAdapter;
import unnamed.PhotoItemView3;
import unnamed.GridPageAdapter;
import unnamed.GridPageItemView;
import unnamed.GridPageItem;
import unnamed.PagerAdapter2;

/**
 * Clickable-view accessibility and SimpleDateFormat warnings are suppressed because the page bar
 * and pager take touch listeners, and onSelectCloudPhotos builds a format from a string resource.
 */
@SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat" })
public class MallItemDetailActivity extends AddPhotoBaseActivity implements OnScrollListener {
    private TitleBar titleBar;
    private View statusView;
    // Cart text in the bottom bar; onCreate gives it the CustomizeClickListener.
    private TextView cartCountText;    
    // Small count badge over the cart entry, kept in step with the cart count in Config by
    // updateCartBadge from onResume and from the helpers.
    private TextView cartBadge;
    // Empty placeholder shown by bindPhotoList only when there are no photos and the caller
    // reports no data.
    private View emptyView;
    private ListView listView;
    // Root of the bottom bar (R.id.bottom_bar); setHeaderVisible shows or hides this whole view,
    // and buyBar and submitText are children of it.
    private View contentView;
    private View buyBar;
    // Template pager panel; it stays null until initPager runs, so setPagerVisible does nothing
    // before that.
    private View pagerView;
    private ExtendedViewPager viewPager;
    private TextView submitText;
    // Quantity bar with minus, plus and confirm buttons; its touch listener and the cover button
    // are set in initPageBar.
    private View pageBar;
    private TextView addToCartButton;
    private TextView buyNowButton;
    // Minus button; updatePageCount swaps its image to the disabled one once the count reaches 1
    // or less.
    private ImageView countIcon;
    // Text holding the chosen quantity; buildGoods and buildCartGoods parse it back to an int for
    // the goods' num.
    private TextView countText;
    // Photo rows for the list, built by bindPhotoList from every item image after the first;
    // PhotoListAdapter reads it through getItems, so replacing it must be followed by a notify.
    private List<Common.Item> items = null;
    private PhotoListAdapter listAdapter;
    // True while the list is touch-scrolled or flung; photo loads wait until the scroll state goes
    // idle.
    private boolean isScrolling = false;
    // Header frame that holds the rendered MallImgPageView; setContainerHeight keeps its width at
    // screenWidth and sets its height.
    private FrameLayout imageContainer;
    private ImageView coverImage;
    private TextView hintText;
    private TextView titleText;
    private TextView priceText;
    private TextView postFeeText;
    private TextView saleVolumeText;
    private TextView quantityText;
    private TextView descText;
    // Print-count line in the header, shown only when showPageInfo passes a positive count.
    private TextView printCountText;
    
    // Display width in pixels, used as the width of the header images and as their default height
    // when no size is known.
    private int screenWidth;
    // Display density, passed to MallImgPageView so it can scale the page it draws.
    private float density;
    // Item id from the intent (0 if missing); it is the key for every MallMgr lookup in this class
    // and part of the cover's cache file name.
    private long numIid;
    // Set in onDestroy so late image callbacks through setPhotoBitmap return without touching the
    // list.
    private boolean destroyed = false;
    // Tracked in onResume and onPause; only the helpers read it, through isPaused.
    private boolean paused = false;
    private boolean itemLoaded = false;
    // Template id taken from the first page set's tlsId; it selects the page set in MallMgr and,
    // in buildGoods, the model whose templates contain it.
    private long templateId;
    // Type of the first page set, or -1 when none gives one; it picks the submit and hint strings,
    // whether a price is multiplied by the print count, and whether the quantity is forced to 1.
    private int pageType = -1;
    private int maxPages = 0;
    private int currentPage = 0;
    // Set once a customised page has been shown after MallCustomizeActivity returns; handleBack
    // uses it to decide between a result, an exit dialog or a plain finish.
    private boolean hasCustomized = false;
    private boolean needReselect = false;
    
    // Goods id from the intent, used to find the goods in the cart card or in the order's goods
    // list.
    private long goodsId;
    private long orderId;
    
    // Mode flags from the intent; the order and card modes read the page set from customData
    // rather than from MallMgr, and change which bars are shown.
    private boolean fromMallOrder = false;
    private boolean fromMallCard = false;
    // Set from the order-confirm result (request 101); handleBack then finishes without the exit
    // dialog.
    private boolean hasOrderInCloud = false;
    private boolean allowBuyAgain = false;
    
    // Handler given to each MallImgPageView so the page view can post back; onDestroy sets it to
    // null.
    @SuppressLint("HandlerLeak") private Handler handler = new ItemDetailHandler(this);
    // Thread made lazily by startLoadThread; helpers may also replace it through setLoadThread.
    private Thread loadThread;
    // Page-set templates, where index 0 is the set whose type, template id and page list drive
    // this screen; in order and card modes it holds only the set parsed from customData.
    private ArrayList<ImgPageSet> pageSets;
    // Grid views of the template pager, installed by the helpers through setGridViews and walked
    // for selection, refresh and cleanup.
    private ArrayList<GridView> gridViews = null;    
    // JSON form of an ImgPageSet carried by goods from an order or the cart; it is parsed in
    // onCreate and refreshed from the cart in onActivityResult.
    private String customData;
    
    // Reads the intent, builds the views and then either shows cached item data at once or shows
    // progress and requests it; the bars shown at the end depend on the order or card mode.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        // The deprecated Display.getWidth gives the width in pixels, which every image size below
        // is based on.
        screenWidth = display.getWidth();
        // Absent extras fall back to 0, false or null, so a bare intent opens item 0 in direct
        // mode.
        numIid = getIntent().getLongExtra("mall_numiid", 0);
        goodsId = getIntent().getLongExtra("mall_goods_id", 0);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        fromMallOrder = getIntent().getBooleanExtra("from_mall_order", false);
        fromMallCard = getIntent().getBooleanExtra("from_mall_card", false);
        allowBuyAgain = getIntent().getBooleanExtra("mall_allow_buy_again", false);
        customData = getIntent().getStringExtra("mall_goods_custom_data");
        setContentView(R.layout.mall_item_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_mall_item_detail_title);
        TextView txtBack = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ItemDetailBackListener(this));
        titleBar.setOnClickTitleListener(new TitleClickListener3(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(txtBack);
        statusView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        contentView = findViewById(R.id.bottom_bar);
        buyBar = contentView.findViewById(R.id.buy_bar);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnScrollListener(this);
        submitText = (TextView) contentView.findViewById(R.id.tv_custom);
        cartCountText = (TextView) contentView.findViewById(R.id.tv_card);
        cartCountText.setOnClickListener(new CustomizeClickListener(this));
        cartBadge = (TextView) contentView.findViewById(R.id.tv_card_tip);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        // Order and card goods carry their own customised set as JSON; a parse failure is
        // swallowed and leaves pageSets null, so the template fields keep their defaults.
        if (fromMallOrder || fromMallCard) {
            if (!TextUtils.isEmpty(customData)) {
                ImgPageSet pageSet = null;
                try {
                    pageSet = GsonUtil.createGson().fromJson(customData, ImgPageSet.class);
                } catch (Exception e) {
                    //do nothing
                }
                if (pageSet != null) {
                    if (pageSets == null) {
                        pageSets = new ArrayList<ImgPageSet>();
                    }
                    pageSets.add(pageSet);
                }
            }
        } else { 
            // In direct mode the templates are whatever MallMgr has cached for this item, which
            // may be null.
            pageSets = mgr.getImgPageSets(numIid);
        }
        // Only the first set is read here; pageType, templateId and maxPages keep -1, 0 and 0 when
        // the set lacks those values.
        if (pageSets != null) {
            ImgPageSet pageSet = pageSets.get(0);
            if (pageSet != null && pageSet.getType() != null) {
                pageType = pageSet.getType();
            }
            if (pageSet.getTlsId() != null) {
                templateId = pageSet.getTlsId();
            }
            if (pageSet.getMaxPages() != null) {
                maxPages = pageSet.getMaxPages();
            }
            // These five page types replace the default label of the submit text with the submit
            // string; the same five choose the custom hint in setLoadTextVisible.
            if (pageType == 3 ||
                    pageType == 5 ||
                    pageType == 8 ||
                    pageType == 7 ||
                    pageType == 9) {
                submitText.setText(R.string.str_item_detail_submit);
            }
        }
        submitText.setOnClickListener(new SubmitClickListener(this));
        addToCartButton = (TextView) contentView.findViewById(R.id.tv_add_Card);
        addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        buyNowButton = (TextView) contentView.findViewById(R.id.tv_buy);
        buyNowButton.setOnClickListener(new BuyNowClickListener(this));
        // A reorder from an order relabels the buy button with the buy-now string.
        if (fromMallOrder && allowBuyAgain) {
            buyNowButton.setText(R.string.str_mall_buy_now);
        }
        // The page bar and the header must exist before bindItemData runs, because it writes to
        // the header's text views and image container.
        initPageBar();
        initHeader();
        // With no cached data the progress view is shown and a refresh is requested; the reply
        // reaches ItemDetailDataMessageListener through the detail receiver registered in
        // onRegisterMessageReceiver.
        MallItemData itemData = mgr.getMallItemData(numIid);
        if (itemData == null) {
            setLoadState(1);
            mgr.refreshItemDetail(numIid, 0);
        } else {
            bindItemData(itemData);
            // true is passed so the empty view stays hidden even when the item has only its cover
            // image.
            bindPhotoList(true);
            setLoadState(0);
            itemLoaded = true;
            // The template pager is built only when there is more than one set to choose from.
            if (pageSets != null && pageSets.size() > 1) {
                initPager();
            }
        }
        // An order screen shows the bottom bar only when buying again is allowed; then, as in card
        // mode, the buy bar replaces the submit text and the buttons follow the sale state.
        if (fromMallOrder) {
            //只能再次购买
            if (allowBuyAgain) {
                setHeaderVisible(true);
                setBuyBarVisible(true);
                setSubmitVisible(false);
                // itemData may still be null here when the refresh is pending; updateSaleState
                // then leaves the buttons as they are.
                updateSaleState(itemData);
            } else {
                setHeaderVisible(false);
            }
        } else if (fromMallCard) {    
            setHeaderVisible(true);
            setBuyBarVisible(true);
            setSubmitVisible(false);
            updateSaleState(itemData);
        }         
    }
    
    // Sale state 3 disables both buy buttons and 0 enables them; any other value, or a null state,
    // leaves them unchanged.
    private void updateSaleState(MallItemData itemData) {
        if (addToCartButton != null && buyNowButton != null) {
            if (itemData != null && itemData.getSaleState() != null) {
                int saleState = itemData.getSaleState();
                if (saleState == 3) {
                    addToCartButton.setEnabled(false);
                    buyNowButton.setEnabled(false);
                } else if (saleState == 0) {
                    addToCartButton.setEnabled(true);
                    buyNowButton.setEnabled(true);
                }
            }
        }
    }
    
    private void openGoodsCard() {
        Intent intent = new Intent(MallItemDetailActivity.this, MallGoodsCardActivity.class);
        startActivity(intent);
    }
    
    // Zero or less hides the badge; 1 to 99 shows the number on the small background with
    // wrap-content size, and 100 or more shows the large background at a fixed dimension with no
    // text, so 150 appears as an empty large badge.
    private void updateCartBadge(int number) {
        if (number <= 0) {
            cartBadge.setVisibility(View.GONE);
        } else {
            cartBadge.setVisibility(View.VISIBLE);
            // The layout params are changed in place and not set again, so the new size takes
            // effect on the badge's next layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cartBadge.getLayoutParams();
            int size = RelativeLayout.LayoutParams.WRAP_CONTENT;
            String text = number + "";
            if (number >= 100) {
                size = getResources().getDimensionPixelSize(R.dimen.mall_cart_badge_large);
                text = "";
                cartBadge.setBackgroundResource(R.drawable.bg_mall_cart_badge_large);

            } else {
                cartBadge.setBackgroundResource(R.drawable.bg_mall_cart_badge_small);
            }
            params.width = size;
            params.height = size;
            cartBadge.setText(text);
        }
    }
    
    private void setEmptyViewVisible(boolean isVisible, boolean isShipMall) {
        Utils.setEmptyViewVisible(emptyView, this, isVisible, isShipMall);
    }
    
    // Shows the select-pages button wired to NextListener, or removes the right tool by passing
    // -1.
    private void updateRightTool(boolean isVisible) {
        if (titleBar != null) {
            if (isVisible) {
                Button btnSelect = (Button) titleBar.setRightTool(TitleBar.TOOL_NEXT);
                btnSelect.setText(R.string.str_mall_select_pages);
                titleBar.setOnNextListener(new NextListener(this));
                MallUtils.updateTitleBarRight(this, btnSelect);
            } else {
                titleBar.setRightTool(-1);
            }
        }
    }
    
    // Wires the minus, plus, confirm and cover buttons to their helper listeners and starts the
    // count at 1.
    private void initPageBar() {
        pageBar = findViewById(R.id.count_bar);
        ImageView imgCover = (ImageView) pageBar.findViewById(R.id.iv_chacha);
        imgCover.setOnClickListener(new CoverClickListener(this));
        countIcon = (ImageView) pageBar.findViewById(R.id.btn_minus);
        countIcon.setOnClickListener(new ItemDetailDecrementListener(this));
        ImageView btnPlus = (ImageView) pageBar.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(new ItemDetailIncrementListener(this));
        Button btnAdd = (Button) pageBar.findViewById(R.id.btn_count_confirm);
        btnAdd.setOnClickListener(new ItemDetailBuyConfirmListener(this));
        countText = (TextView) pageBar.findViewById(R.id.tv_num_input);
        updatePageCount(1);
        pageBar.setOnTouchListener(new ItemDetailTouchListener(this));
    }
    
    // The count is reset to 1 only when the bar goes from hidden to visible, so each opening
    // starts fresh; INVISIBLE counts as hidden.
    private void setPageBarVisible(boolean isVisible) {
        if (pageBar != null) {
            if (isVisible) {
                if (pageBar.getVisibility() == View.GONE ||
                        pageBar.getVisibility() == View.INVISIBLE) {
                    pageBar.setVisibility(View.VISIBLE);
                    updatePageCount(1);
                }
            } else {
                if (pageBar.getVisibility() == View.VISIBLE) {
                    pageBar.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Writes the count and greys out the minus button at 1 or less, e.g. 1 shows the disabled icon
    // and 2 the active one.
    private void updatePageCount(int pageCount) {
        if (countText != null) {
            countText.setText(String.valueOf(pageCount));
        }
        if (countIcon != null) {
            if (pageCount <= 1) {
                countIcon.setImageResource(R.drawable.ic_mall_count_minus_disabled);
            } else {
                countIcon.setImageResource(R.drawable.ic_mall_count_minus);
            }
        }
    }
    
    // Builds the template pager once there are several page sets; the adapter and page listener
    // are helper classes that read the sets through getPageSets.
    private void initPager() {
        pagerView = findViewById(R.id.template_bar);        
        Indicator indicator = (Indicator) pagerView.findViewById(R.id.indicator);
        viewPager = (ExtendedViewPager) pagerView.findViewById(R.id.viewpager);
        // Three or more sets make the pager use double height.
        if (pageSets.size() >= 3) {
            viewPager.setNeedDoubleHeight(true);
        }
        viewPager.setNeedWrapContent(true);
        viewPager.setAdapter(new PagerAdapter2(this, null));
        viewPager.setOnPageChangeListener(new ItemDetailPageChangeListener(this, indicator));
        ImageView btnCancel = (ImageView) pagerView.findViewById(R.id.iv_hide);
        btnCancel.setOnClickListener(new ItemDetailPagerCloseListener(this));
        Button btnCart = (Button) pagerView.findViewById(R.id.btn_confirm);
        btnCart.setOnClickListener(new ItemDetailCartClickListener(this));
        // Four sets fit on one pager page, so the count is sets / 4 rounded up, at least 1: 3 sets
        // give 1, 5 give 2, 8 give 2 and 9 give 3.
        int pageCount = 0;
        // four sets per page
        if (pageSets != null && pageSets.size() > 1) {
            pageCount = pageSets.size() / 4;
            if (pageCount <= 0) {
                pageCount = 1;
            } else if (pageSets.size() % 4 > 0) {
                pageCount++;
            }
        }
        // The indicator dots appear only when there is more than one pager page.
        if (pageCount > 1) {
            indicator.setVisibility(View.VISIBLE);
            int space = getResources().getDimensionPixelSize(R.dimen.indicator_item_space);
            indicator.setPageCount(pageCount, R.drawable.ic_mall_page_indicator_on, R.drawable.ic_mall_page_indicator_off, space);
        } else {
            indicator.setVisibility(View.GONE);
        }
        pagerView.setOnTouchListener(new ItemDetailSecondTouchListener(this));
    }
    
    // Shows or hides contentView, the whole bottom bar, changing visibility only when it differs;
    // INVISIBLE is treated as hidden.
    private void setHeaderVisible(boolean isVisible) {
        if (contentView != null) {
            if (isVisible) {
                if (contentView.getVisibility() == View.GONE ||
                        contentView.getVisibility() == View.INVISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
            } else {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Same pattern for the buy bar inside the bottom bar.
    private void setBuyBarVisible(boolean isVisible) {
        if (buyBar != null) {
            if (isVisible) {
                if (buyBar.getVisibility() == View.GONE ||
                        buyBar.getVisibility() == View.INVISIBLE) {
                    buyBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (buyBar.getVisibility() == View.VISIBLE) {
                    buyBar.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Same pattern for the submit text, which is hidden once a customised page or the buy bar is
    // shown.
    private void setSubmitVisible(boolean isVisible) {
        if (submitText != null) {
            if (isVisible) {
                if (submitText.getVisibility() == View.GONE ||
                        submitText.getVisibility() == View.INVISIBLE) {
                    submitText.setVisibility(View.VISIBLE);
                }
            } else {
                if (submitText.getVisibility() == View.VISIBLE) {
                    submitText.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Same pattern for the template pager, which stays null until initPager has run.
    private void setPagerVisible(boolean isVisible) {
        if (pagerView != null) {
            if (isVisible) {
                if (pagerView.getVisibility() == View.GONE ||
                        pagerView.getVisibility() == View.INVISIBLE) {
                    pagerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (pagerView.getVisibility() == View.VISIBLE) {
                    pagerView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    
    // The thread is created only on the first call and started on every call.
    private void startLoadThread() {
        if (loadThread == null) {
            loadThread = new ItemDetailCopyThread(this);
        }
        loadThread.start();
    }
    
    // Opens MallCustomizeActivity with the item, template, mode flags and any saved custom data;
    // order mode adds the view-only flag, and the result arrives in onActivityResult under request
    // code 104.
    private void openCustomize(long numIid, long tplId, boolean fromEdit) {
        Intent intent = new Intent(this, MallCustomizeActivity.class);
        intent.putExtra("id", numIid);
        intent.putExtra("mall_template_id", tplId);
        intent.putExtra("from_edit", fromEdit);
        intent.putExtra("from_mall_card", fromMallCard);
        intent.putExtra("from_mall_order", fromMallOrder);
        intent.putExtra("mall_goods_id", goodsId);
        if (!TextUtils.isEmpty(customData)) {
            intent.putExtra("mall_goods_custom_data", customData);
        }
        if (fromMallOrder) {
            intent.putExtra("mall_custom_view_only", true);
        }
        startActivityForResult(intent, 104);
    }    
    
    // Item detail replies and add-to-cart replies each go to their own helper listener, which
    // calls back into this activity through the static accessors.
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/saleItem/detail/get", new ItemDetailDataMessageListener(this));
        registerMessageReceiver("/v4/mall/goods/add", new ItemDetailCartMessageListener(this));
    }
    
    // Clears the paused flag, loads the visible photos unless a scroll is still running, and
    // refreshes the badge from the cart count kept in Config, which may have changed on another
    // screen.
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (!isScrolling) {
            loadVisiblePhotos();
        }
        int count = BTEngine.singleton().getConfig().getMallCartCount();
        updateCartBadge(count);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    
    // Only RESULT_OK is handled; 104 is the customize request from openCustomize and 101 the
    // order-confirm request from submitOrder.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                ImgPageSet pageSet = null;
                // In card mode the edited goods are read back from the cart card, their custom
                // JSON replaces pageSets with one set, and that set's first page is drawn;
                // hasCustomized is set whenever the goods were found, even if nothing could be
                // parsed.
                if (fromMallCard) {
                    MallMgr mgr = BTEngine.singleton().getMallMgr();
                    MallGoods goods = mgr.getGoodInCard(goodsId);
                    if (goods != null) {
                        customData = goods.getCustomData();
                        if (!TextUtils.isEmpty(customData)) {
                            pageSet = null;
                            try {
                                pageSet = GsonUtil.createGson().fromJson(customData, ImgPageSet.class);
                            } catch (Exception e) {
                                //do nothing
                            }
                            if (pageSet != null) {
                                if (pageSets == null) {
                                    pageSets = new ArrayList<ImgPageSet>();
                                } else {
                                    // The existing list is cleared rather than replaced, so
                                    // holders of the same list see the new set.
                                    pageSets.clear();
                                }
                                pageSets.add(pageSet);
                                ArrayList<ImgPage> pageList = pageSet.getRetPageList();
                                if (pageList != null && pageList.size() > 0) {
                                    ImgPage page = pageList.get(0);
                                    if (page != null) {
                                        ImgPage newPage = copyPage(page);
                                        if (newPage != null) {
                                            showPage(newPage, pageSet.getDpi());
                                            showPageInfo(pageList);
                                        }
                                    }
                                }
                            }
                        }
                        hasCustomized = true;
                    }
                } else {
                    // In direct mode the customised set is read from MallMgr by item and template;
                    // drawing it clears needReselect and scrolls the list back to the header.
                    MallMgr mgr = BTEngine.singleton().getMallMgr();
                    pageSet = mgr.getImgPageSet(numIid, templateId);
                    if (pageSet != null) {
                        ArrayList<ImgPage> pageList = pageSet.getRetPageList();
                        if (pageList != null && !pageList.isEmpty()) {
                            ImgPage page = pageList.get(0);
                            if (page != null) {
                                ImgPage newPage = copyPage(page);
                                if (newPage != null) {
                                    showPage(newPage, pageSet.getDpi());
                                    showPageInfo(pageList);
                                    hasCustomized = true;
                                    needReselect = false;
                                    listView.setSelection(0);
                                }
                            }
                        }
                    }
                }
            } else if (requestCode == 101) {
                if (data != null) {
                    hasOrderInCloud = data.getBooleanExtra("has_order_in_cloud", false);
                }
                if (fromMallCard) {
                    MallMgr mgr = BTEngine.singleton().getMallMgr();
                    MallGoods goods = mgr.getGoodInCard(goodsId);
                    if (goods == null) {
                        setHeaderVisible(false);
                    }
                }
            } 
        }
    }
    
    // Draws a page into the header frame: the size comes from the frame's layout params and falls
    // back to screenWidth for each side, so an unsized frame gives a square page; the new view
    // replaces whatever the frame held.
    private void showPage(ImgPage page, float dpi) {
        if (page != null) {
            int containerWidth = 0;
            int containerHeight = 0;
            if (imageContainer != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                if (params != null) {
                    containerWidth = params.width;
                    containerHeight = params.height;
                }
            }
            if (containerWidth <= 0) {
                containerWidth = screenWidth;
            }
            if (containerHeight <= 0) {
                containerHeight = screenWidth;
            }
            // This also resets the frame's width to screenWidth, so only the height read from the
            // params survives.
            setContainerHeight(containerHeight);
            MallImgPageView pageView = new MallImgPageView(this);
            // The page view gets this activity's handler, the density and the page type of the
            // first set.
            pageView.init(this, page, containerWidth, containerHeight, density, 0, 1, pageType, handler, dpi, false, true);
            if (imageContainer != null) {
                imageContainer.removeAllViews();
                imageContainer.addView(pageView);
            }
        }
    }
    
    // Back is handled on key up through handleBack; false is returned for every key.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            handleBack();
            break;
        }
        return false;
    }    
    
    // Detaches adapters and drops lists, grid adapters, the handler and the header frame's
    // children so late callbacks find nothing to update; destroyed is set first so setPhotoBitmap
    // stops early.
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                GridView gridView = gridViews.get(i);
                if (gridView != null) {
                    if (gridView.getAdapter() != null) {
                        // Grid adapters are cast to GridPageAdapter; a failing cast is swallowed
                        // so cleanup continues with the remaining grids.
                        try {
                            if (((GridPageAdapter) gridView.getAdapter()).getItems() != null) {
                                ((GridPageAdapter) gridView.getAdapter()).getItems().clear();
                            }
                        } catch(Exception e) {
                            //do nothing
                        }                    
                    }
                    gridView.setAdapter(null);
                }
            }
            gridViews.clear();
            gridViews = null;
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        if (imageContainer != null) {
            imageContainer.removeAllViews();
            imageContainer = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    // Touch scrolling and flinging only set the flag; going idle clears it and loads the rows now
    // on screen, so images are not fetched for rows flung past.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
            isScrolling = true;
            break;
        case OnScrollListener.SCROLL_STATE_IDLE:
            isScrolling = false;
            loadVisiblePhotos();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            isScrolling = true;
            break;
        }
    }
    
    // Dialog id 256 is the wait dialog used by showWaitDialog and hideWaitDialog; it is
    // indeterminate and cannot be cancelled by the user.
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case 256: {
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.str_waiting));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new ItemDetailCancelListener(this));
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    // dismissDialog throws IllegalArgumentException when the dialog was never shown, which is
    // swallowed.
    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            
        }
    }
    
    @Override
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
            //do nothing
        }        
    }
    
    // Rebuilds the photo rows from the cached item data and either creates the adapter or notifies
    // it; hasData true keeps the empty view hidden even when no rows result.
    private void bindPhotoList(boolean hasData) {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        final MallItemData itemData = mgr.getMallItemData(numIid);
        List<Common.Item> newItems = new ArrayList<Common.Item>();
        if (itemData != null) {
            // the first image is the cover, the list shows the rest
            if (itemData.getItemImgs() != null && !itemData.getItemImgs().isEmpty()) {
                // Index 0 is the cover shown in the header, so rows start at index 1 and skip
                // images with no URL; a null image id becomes 0.
                for (int i = 1; i < itemData.getItemImgs().size(); i++) {
                    MallItemImg itemImg = itemData.getItemImgs().get(i);
                    if (itemImg != null && !TextUtils.isEmpty(itemImg.getUrl())) {
                        long id = 0;
                        if (itemImg.getId() != null) {
                            id = itemImg.getId();
                        }
                        ActiListItem.ItemPhoto photoItem = new ActiListItem.ItemPhoto(0);
                        photoItem.gsonData = itemImg.getUrl();
                        photoItem.id = id;
                        newItems.add(photoItem);
                    }
                }
            }
            
        }
        // Pending loads are cancelled against the old rows before the list is swapped, so their
        // tags are released.
        cancelPhotoLoads();
        items = newItems;
        if (listAdapter == null) {
            listAdapter = new PhotoListAdapter(this, this);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        if ((items != null && items.size() > 0) || hasData) {
            setEmptyViewVisible(false, false);
        } else {
            setEmptyViewVisible(true, true);
        }

    }
    
    // For each photo row, loads it if it is on screen and not already loading (1) or shown (2),
    // and resets rows off screen, cancelling a pending load first. Because the header takes list
    // positions, row i is visible when firstVisible - headCount <= i < firstVisible - headCount +
    // childCount; with firstVisible 0, one header and 4 children, rows 0 to 2 are visible and row
    // 1 is child 2.
    private void loadVisiblePhotos() {
        if (listView != null && items != null) {
            int firstVisible = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            int headCount = listView.getHeaderViewsCount();
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ActiListItem.ItemPhoto photoItem = (ActiListItem.ItemPhoto) item;
                    if (i >= firstVisible - headCount && i < firstVisible - headCount + count) {
                        if (photoItem.loadState != 1 &&
                                photoItem.loadState != 2) {
                            // A bitmap that is returned at once is drawn now; otherwise
                            // loadPhotoBitmap leaves the row in state 1 and setPhotoBitmap draws
                            // it when the loader calls back.
                            Bitmap bm = loadPhotoBitmap(photoItem);
                            if (bm != null) {
                                photoItem.loadState = 2;
                                photoItem.loadTag = null;
                                
                                View child = listView.getChildAt(i - firstVisible + headCount);
                                if (child != null && child instanceof PhotoItemView3) {
                                    ((PhotoItemView3) child).showBitmap(bm);
                                } 
                            }
                            
                        }
                    } else {
                        // A pending row is reset only if the loader confirms the cancel, so an
                        // in-flight load can still finish and be drawn by setPhotoBitmap.
                        if (photoItem.loadState == 1) {
                            if (loader.loadCancel(photoItem.loadTag)) {
                                photoItem.loadState = 0;
                                photoItem.loadTag = null;
                            }
                        } else {
                            photoItem.loadState = 0;
                            photoItem.loadTag = null;
                        }
                    }
                }
            }
        }
    }
    
    // Cancels every pending photo load; rows whose cancel fails keep state 1, and all other rows
    // drop their tag but keep their state.
    private void cancelPhotoLoads() {
        if (items != null) {
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ActiListItem.ItemPhoto photoItem = (ActiListItem.ItemPhoto) item;
                    if (photoItem.loadState == 1) {
                        if (loader.loadCancel(photoItem.loadTag)){
                            photoItem.loadState = 0;
                            photoItem.loadTag = null;
                        }
                    } else {
                        photoItem.loadTag = null;
                    }
                }
            }
        }
    }
    
    // Inflates the header with the image frame, cover and text fields and adds it as a
    // non-selectable list header, which is why list positions are offset by the header count
    // elsewhere.
    @SuppressLint("InflateParams")
    private void initHeader() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.mall_item_detail_head, null);
        imageContainer = (FrameLayout) view.findViewById(R.id.page);
        coverImage = (ImageView) view.findViewById(R.id.iv_thumb);
        hintText = (TextView) view.findViewById(R.id.tv_tag);
        titleText = (TextView) view.findViewById(R.id.tv_name);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        postFeeText = (TextView) view.findViewById(R.id.tv_post_fee);
        saleVolumeText = (TextView) view.findViewById(R.id.tv_sale_volume);
        quantityText = (TextView) view.findViewById(R.id.tv_quantity);
        descText = (TextView) view.findViewById(R.id.tv_item_name);
        printCountText = (TextView) view.findViewById(R.id.tv_count);
        // The cover starts as a placeholder sized screenWidth by screenWidth until data arrives.
        setCoverBitmap((Bitmap) null, 0);
        listView.addHeaderView(view, null, false);
        // In order mode tapping the page frame goes to ItemDetailRetryClickListener.
        if (fromMallOrder) {
            imageContainer.setOnClickListener(new ItemDetailRetryClickListener(this));
        }
    }
    
    // Shows the print-count string for a positive count and hides the line otherwise.
    private void setCartCountText(int count) {
        if (printCountText != null) {
            if (count > 0) {
                printCountText.setText(getResources().getString(R.string.str_mall_print_count, count));
                printCountText.setVisibility(View.VISIBLE);
            } else {
                printCountText.setVisibility(View.GONE);
            }
        }
    }
    
    // The hint text is chosen when the hint turns visible: the detail hint for most page types and
    // the custom hint for types 3, 5, 7, 8 and 9.
    private void setLoadTextVisible(boolean isVisible) {
        if (hintText != null) {
            if (isVisible) {
                if (hintText.getVisibility() == View.GONE ||
                        hintText.getVisibility() == View.INVISIBLE) {
                    if (pageType != 3 &&
                            pageType != 5 &&
                            pageType != 8 &&
                            pageType != 7 &&
                            pageType != 9) {
                        hintText.setText(R.string.str_mall_detail_hint);
                    } else {
                        hintText.setText(R.string.str_mall_custom_hint);
                    }
                    hintText.setVisibility(View.VISIBLE);
                }
            } else {
                if (hintText.getVisibility() == View.VISIBLE) {
                    hintText.setVisibility(View.GONE);
                }
            }
        }
    }
    
    private void setImageContainerVisible(boolean isVisible) {
        if (imageContainer != null) {
            if (isVisible) {
                if (imageContainer.getVisibility() == View.GONE ||
                        imageContainer.getVisibility() == View.INVISIBLE) {
                    imageContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (imageContainer.getVisibility() == View.VISIBLE) {
                    imageContainer.setVisibility(View.GONE);
                }
            }
        }
    }
    
    private void setCoverVisible(boolean isVisible) {
        if (coverImage != null) {
            if (isVisible) {
                if (coverImage.getVisibility() == View.GONE ||
                        coverImage.getVisibility() == View.INVISIBLE) {
                    coverImage.setVisibility(View.VISIBLE);
                }
            } else {
                if (coverImage.getVisibility() == View.VISIBLE) {
                    coverImage.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Switches the header from the cover to the rendered page, shows the hint, and sets the right
    // tool, submit text and buy bar for the mode. For types 3, 5 and 9 it also shows the print
    // count and a total price; type 9 sums each page's print number, other types count the pages.
    private void showPageInfo(ArrayList<ImgPage> pageList) {
        if (pageList != null && !pageList.isEmpty()) {
            boolean isPrint = (pageType == 3 ||
                    pageType == 5 ||
                    pageType == 9);
            int printCount = 0;
            if (pageType == 9) {
                for (ImgPage page : pageList) {
                    if (page != null && page.getPrintNum() != null) {
                        printCount += page.getPrintNum();
                    }
                }
            } else {
                printCount = pageList.size();
            }
            // Order mode hides the select-pages tool and the buy bar; other modes show both.
            setCoverVisible(false);
            setImageContainerVisible(true);
            setLoadTextVisible(true);
            if (fromMallOrder) {
                updateRightTool(false);
            } else {
                updateRightTool(true);
            }
            setSubmitVisible(false);
            if (fromMallOrder) {
                setBuyBarVisible(false);
            } else {
                setBuyBarVisible(true);
            }
            //打印
            if (isPrint) {
                setCartCountText(printCount);
                MallMgr mgr = BTEngine.singleton().getMallMgr();
                MallItemData itemData = mgr.getMallItemData(numIid);
                if (itemData != null) {
                    long price = 0L;
                    if (itemData.getPricePro() != null) {
                        price = itemData.getPricePro();
                    } else if (itemData.getPrice() != null) {
                        price = itemData.getPrice();
                    }
                    // Prices are stored in hundredths, so a promo price of 1500 with 5 pages gives
                    // 15.00 × 5 = 75.00; the promo price wins over the plain price when both are
                    // set.
                    float countPrice = ((float) price) / 100f * printCount;
                    setPriceText(countPrice);
                }
                if (imageContainer != null) {
                    imageContainer.setBackgroundColor(Color.parseColor("#e4e4e4"));
                }
            } else {
                if (imageContainer != null) {
                    imageContainer.setBackgroundColor(Color.WHITE);
                }
                setCartCountText(0);
            }
        }
    }
    
    // Loads the first item image as the header cover. A URL containing "http" is cached under the
    // MD5 of numIid plus the URL, or numIid.jpg when hashing fails; any other URL is parsed as
    // FileData JSON, whose size sets the cover height and whose fill URL and file come from
    // ImageUrlUtil.
    private void loadCoverImage(MallItemData itemData) {
        if (itemData != null && itemData.getItemImgs() != null) {
            if (!itemData.getItemImgs().isEmpty()) {
                MallItemImg itemImg = itemData.getItemImgs().get(0);
                if (itemImg != null && !TextUtils.isEmpty(itemImg.getUrl())) {
                    String url;
                    String file;
                    long id = 0;
                    int containerHeight = screenWidth;
                    url = itemImg.getUrl();
                    // The cache folder is created before any path inside it is handed to the image
                    // loader.
                    File folder = new File(Config.getMallGoodCachePath());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    if (url.contains("http")) {
                        String fileName = null;
                        try {
                            MD5Digest md5 = new MD5Digest();
                            fileName = md5.md5crypt(numIid + url);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(fileName)) {
                            file = Config.getMallGoodCachePath() + File.separator + numIid + ".jpg";
                        } else {
                            file = Config.getMallGoodCachePath() + File.separator + fileName + ".jpg";
                        }
                    } else {
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = null;
                        try {
                            fileData = gson.fromJson(url, FileData.class);
                        } catch (Exception e) {
                            
                        }
                        // Unparseable FileData falls back to a placeholder and skips the load.
                        if (fileData == null) {
                            setCoverBitmap((Bitmap) null, 0);
                            return;
                        }
                        int width = 0;
                        int height = 0;
                        if (fileData.getWidth() != null) {
                            width = fileData.getWidth();
                        }
                        if (fileData.getHeight() != null) {
                            height = fileData.getHeight();
                        }
                        // The height keeps the image's aspect ratio at full screen width: 800 ×
                        // 600 on a 1080-pixel screen gives 600 × 1080 / 800 = 810.
                        if (width > 0 && height > 0) {
                            containerHeight = height * screenWidth / width;
                        }
                        if (fileData.getFid() != null) {
                            id = fileData.getFid();
                        }
                        String[] fileArr = ImageUrlUtil.getFillImageUrl(fileData, screenWidth, containerHeight);
                        if (fileArr != null) {
                            url = fileArr[0];
                            file = fileArr[1];
                        } else {
                            url = null;
                            file = null;
                        }
                    }
                    // A bitmap that is already cached is drawn at once; otherwise
                    // ItemDetailImageLoadListener receives it later, with the same height, through
                    // callSetCoverBitmap.
                    if (!TextUtils.isEmpty(file)) {
                        ItemDetailImageLoadListener loadListener = new ItemDetailImageLoadListener(this, containerHeight);
                        Bitmap bm;
                        bm = BTEngine.singleton().getImageLoader().getImageThumbnail(file,
                                url, screenWidth, containerHeight, 2,
                                id, loadListener, loadListener);
                        if (bm != null) {
                            setCoverBitmap(bm, containerHeight);
                        }
                    } else {
                        setCoverBitmap((Bitmap) null, containerHeight);
                    }
                } else {
                    setCoverBitmap((Bitmap) null, 0);
                }
            } else {
                setCoverBitmap((Bitmap) null, 0);
            }
        } else {
            setCoverBitmap((Bitmap) null, 0);
        }
    }
    
    // Sizes the header frame to the given height and the cover to the same height, with 0 or less
    // meaning screenWidth for the cover; a null bitmap shows a flat placeholder colour.
    private void setCoverBitmap(Bitmap bitmap, int containerHeight) {
        setContainerHeight(containerHeight);
        if (coverImage != null) {
            if (containerHeight <= 0) {
                containerHeight = screenWidth;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(screenWidth, containerHeight);
                coverImage.setLayoutParams(params);
            } else {
                params.height = containerHeight;
            }
            if (bitmap != null) {
                coverImage.setImageBitmap(bitmap);
            } else {
                coverImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
            }
        }
    }
    
    // Keeps the header frame at full screen width with the given height, creating params if the
    // frame has none.
    private void setContainerHeight(int containerHeight) {
        if (imageContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(screenWidth, containerHeight);
                imageContainer.setLayoutParams(params);
            } else {
                params.width = screenWidth;
                params.height = containerHeight;
            }
        }
    }
    
    // Fills the header texts from item data, with money in hundredths formatted to two decimals
    // (1999 becomes 19.99) and missing numbers treated as 0. The header image then shows the first
    // page of the saved set in order or card mode, or the cover otherwise.
    private void bindItemData(MallItemData data) {
        if (data != null) {
            String title = data.getTitle();
            if (titleText != null) {
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                } else {
                    titleText.setText("");
                }
            }
            if (descText != null) {
                if (!TextUtils.isEmpty(data.getDesc())) {
                    descText.setText(data.getDesc());
                } else {
                    descText.setText("");
                }
            }
            long price = 0L;
            if (data.getPricePro() != null) {
                price = data.getPricePro();
            } else if (data.getPrice() != null) {
                price = data.getPrice();
            }
            float dPrice = ((float) price) / 100;
            setPriceText(dPrice);
            if (postFeeText != null) {
                long postFee = 0L;
                if (data.getPostFee() != null) {
                    postFee = data.getPostFee();
                }
                float fee = ((float) postFee) / 100;
                postFeeText.setText(getResources().getString(R.string.mall_rmb_price, String.format("%.2f", fee)));
            }
            if (saleVolumeText != null) {
                int saleVolume = 0;
                if (data.getSaleVolume() != null) {
                    saleVolume = data.getSaleVolume();
                }
                saleVolumeText.setText(getResources().getString(R.string.str_mall_sale_volume, saleVolume));
            }
            if (quantityText != null) {
                int quantity = 0;
                if (data.getQuantity() != null) {
                    quantity = data.getQuantity();
                }
                quantityText.setText(getResources().getString(R.string.str_mall_sale_volume, quantity));
            }
        }
        // This part runs even when data is null, so a saved custom page can still be drawn.
        if (fromMallOrder || fromMallCard) {
            if (pageSets != null && pageSets.size() > 0) {
                ImgPageSet pageSet = pageSets.get(0);
                if (pageSet != null) {
                    ArrayList<ImgPage> pageList = pageSet.getRetPageList();
                    if (pageList != null && pageList.size() > 0) {
                        ImgPage page = pageList.get(0);
                        if (page != null) {
                            ImgPage newPage = copyPage(page);
                            if (newPage != null) {
                                showPage(newPage, pageSet.getDpi());
                                showPageInfo(pageList);
                            }
                        }
                    }
                }
            }
        } else {
            loadCoverImage(data);
        }
    }
    
    // Builds a new ImgPage with the same size, id and product box and a new layer list; the layer
    // objects are the same ones, so the page view can change the list without touching the stored
    // page.
    private ImgPage copyPage(ImgPage page) {
        ImgPage newPage = null;
        if (page != null) {
            newPage = new ImgPage();
            newPage.setHeight(page.getHeight());
            newPage.setId(page.getId());
            newPage.setProductBox(page.getProductBox());
            newPage.setWidth(page.getWidth());
            ArrayList<ImgLayer> layerList = page.getImgLayerList();
            if (layerList != null) {
                ArrayList<ImgLayer> newLayerList = new ArrayList<ImgLayer>(layerList.size());
                for (int i = 0; i < layerList.size(); i++) {
                    newLayerList.add(layerList.get(i));
                }
                newPage.setImgLayerList(newLayerList);
            }
        }
        return newPage;
    }
    
    // Formats a price in whole currency units to two decimals inside the currency string.
    private void setPriceText(float price) {
        if (priceText != null) {
            priceText.setText(getResources().getString(R.string.mall_rmb_price, String.format("%.2f", price)));
        }
    }
    
    // State 1 shows the progress view, 3 leaves it as it is, and every other value hides it.
    private void setLoadState(int state) {
        switch (state) {
        case 1:
            statusView.setVisibility(View.VISIBLE);
            break;
        case 3:
            break;
        case 2:
            statusView.setVisibility(View.GONE);
            break;
        default:
            statusView.setVisibility(View.GONE);
            break;
        }
        
    }
    
    // From the cart card, back always finishes, passing RESULT_OK when the goods were edited or
    // ordered. Otherwise an unsaved customisation that has not been ordered and needs no
    // reselection asks first through the exit dialog.
    private void handleBack() {
        if (fromMallCard) {
            if (hasCustomized || hasOrderInCloud) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            if (hasCustomized && !needReselect && !hasOrderInCloud) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }
    
    // The second button carries the reload-photos label; ItemDetailDlgClickListener handles both
    // buttons.
    private void showExitDialog() {
        BTDialog.showCommonDialog(this, 
                R.string.str_prompt, 
                R.string.str_mall_exit_custom_prompt, 
                null, true, 
                R.string.str_album_dlg_cancel, R.string.str_mall_reload_photos, 
                new ItemDetailDlgClickListener(this));
    }    
    
    // Resolves a row's cache file and URL and asks the image loader for a thumbnail. Rows with
    // FileData use ImageUrlUtil's fill URL; rows with only a URL use an MD5-named file in the mall
    // cache. The row's state becomes 2 when a bitmap comes back at once and 1 while waiting, with
    // the listener stored as the tag used for cancelling.
    private Bitmap loadPhotoBitmap(ActiListItem.ItemPhoto photoItem) {
        if (photoItem != null) {
            String file;
            String url;
            file = null;
            url = null;
            if (photoItem.fileData != null) {
                String[] urlArr = ImageUrlUtil.getFillImageUrl((FileData) photoItem.fileData,
                        photoItem.displayWidth, photoItem.displayHeight);
                if (urlArr != null) {
                    url = urlArr[0];
                    file = urlArr[1];
                }
            } else if (!TextUtils.isEmpty(photoItem.gsonData)) {
                url = photoItem.gsonData;
                String fileName = null;
                try {
                    MD5Digest md5 = new MD5Digest();
                    fileName = md5.md5crypt(photoItem.id + url);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // When hashing fails the file falls back to the row id, so two rows with id 0
                // would share a file.
                if (TextUtils.isEmpty(fileName)) {
                    file = Config.getMallGoodCachePath() + File.separator + photoItem.id + ".jpg";
                } else {
                    file = Config.getMallGoodCachePath() + File.separator + fileName + ".jpg";
                }
            }
            long id = photoItem.id;
            photoItem.cachedFile = file;
            // With no file the row is left as it was and nothing is requested.
            if (!TextUtils.isEmpty(file)) {
                ItemDetailTimedImageLoadListener loadListener = new ItemDetailTimedImageLoadListener(this, id);
                photoItem.loadTag = loadListener;
                Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(file, url,
                        photoItem.displayWidth, photoItem.displayHeight, 2, 0, 
                        loadListener, photoItem.loadTag);
                if (bitmap != null) {
                    photoItem.loadState = 2;
                } else {
                    photoItem.loadState = 1;
                }
                return bitmap;
            }
        }
        return null;
    }
    
    // Loader callback: finds the row by id and acts only if it is still pending (state 1), so rows
    // reset or cancelled meanwhile are ignored. A bitmap moves the row to 2 and is drawn if the
    // row is on screen; null marks it 3, so later visible passes do not retry it.
    private void setPhotoBitmap(long id, int loadState, Bitmap bitmap) {
        if (destroyed) {
            return;
        }
        if (items == null) {
            return;
        }
        if (listView != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    ActiListItem.ItemPhoto photoItem = (ActiListItem.ItemPhoto) item;
                    if (photoItem.id == id) {
                        if (photoItem.loadState == 1) {
                            int firstVisible = listView.getFirstVisiblePosition();
                            int count = listView.getChildCount();
                            int headCount = listView.getHeaderViewsCount();
                            photoItem.loadTag = null;
                            if (bitmap != null) {
                                photoItem.loadState = 2;
                                // Same visible-range test as loadVisiblePhotos, with child index
                                // offset by the header count.
                                if (i >= firstVisible - headCount && i < firstVisible - headCount + count) {
                                    View child = listView.getChildAt(i - firstVisible + headCount);
                                    if (child instanceof PhotoItemView3) {
                                        try {
                                            PhotoItemView3 photoItemView = (PhotoItemView3) child;
                                            photoItemView.showBitmap(bitmap);
                                        } catch (ClassCastException e) {
                                            
                                        }
                                    }
                                }
                            } else {
                                photoItem.loadState = 3;
                            }
                        }
                        // Ids are treated as unique: the search stops at the first match.
                        break;
                    }
                }
            }
        }
    }

    // Builds print pages from the chosen cloud photos and stores them as the first set's page
    // list, then opens the customize screen; nothing happens when no photos were chosen or there
    // are no page sets.
    @Override
    protected void onSelectCloudPhotos(List<String> tlBirthdayList,
            ArrayList<String> photoPathList) {
        if (tlBirthdayList != null && tlBirthdayList.size() > 0) {
            SimpleDateFormat format = new SimpleDateFormat(getResources().getString(R.string.str_media_date_format));
            ArrayList<ImgPage> pageList = MallImgPageView.addPrintImgPage(numIid, tlBirthdayList, format);
            if (pageList != null && pageSets != null) {
                ImgPageSet pageSet = pageSets.get(0);
                if (pageSet != null) {
                    // Serialising to JSON and parsing back with the list type token gives a
                    // separate ArrayList<ImgPage>; a failure is swallowed and customize still
                    // opens with the old list.
                    Type type = new ImgPageListTypeToken(this).getType();
                    try {
                        String jsonData = GsonUtil.createGson().toJson(pageList, type);
                        pageSet.setRetPageList((ArrayList<ImgPage>) GsonUtil.createGson().fromJson(jsonData, type));
                    } catch (Exception e) {
                        
                    }                    
                    openCustomize(numIid, templateId, false);
                }
            }
        }
    }
    
    // Loads a template thumbnail for a grid cell at the thumb dimension, with the cell view as the
    // loader tag. State becomes 2 with an immediate bitmap and 1 while loading; an item without
    // thumb JSON is also set to 1 and gets no load.
    private Bitmap loadGridItemBitmap(GridPageItem gridItem, GridPageItemView tag) {
        if (gridItem != null) {
            String file = null;
            String url = null;
            long id = gridItem.id;
            if (!TextUtils.isEmpty(gridItem.thumbJson)) {
                int width = getResources().getDimensionPixelSize(R.dimen.mall_template_thumb_width);
                int height = getResources().getDimensionPixelSize(R.dimen.mall_template_thumb_height);
                long fid = 0;
                Gson gson = GsonUtil.createGson();
                FileData fileData = null;
                try {
                    fileData = gson.fromJson(gridItem.thumbJson, FileData.class);
                } catch (Exception e) {
                    //do nothing
                }
                // Unparseable thumb JSON leaves the state as it was and returns null.
                if (fileData != null) {
                    if (fileData.getFid() != null) {
                        fid = fileData.getFid();
                    }                    
                    String[] fileArr = ImageUrlUtil.getFillImageUrl(fileData, width, height);
                    if (fileArr != null) {
                        url = fileArr[0];
                        file = fileArr[1];
                    }                   
                    Bitmap bm = null;
                    if (!TextUtils.isEmpty(file)) {
                        ItemDetailPageImageLoadListener loadListener = new ItemDetailPageImageLoadListener(this);
                        bm = BTEngine.singleton().getImageLoader().getImageThumbnail(file,
                                url, width, height, 2,
                                fid, loadListener, tag);
                        if (bm != null) {
                            gridItem.state = 2;
                        } else {
                            gridItem.state = 1;
                        }
                    }
                    return bm;
                }
            } else {
                gridItem.state = 1;
            }
        }
        return null;
    }
    
    // Refreshes every template grid, for example after a thumbnail has arrived or the selection
    // changed.
    private void notifyGridAdapters() {
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                GridView gridView = gridViews.get(i);
                if (gridView != null && gridView.getAdapter() != null) {
                    GridPageAdapter adapter = (GridPageAdapter) gridView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }    
    
    // When nothing is selected, the last item looked at is returned
    private Common.Item findSelectedItem() {
        boolean isSelected = false;
        Common.Item selectedItem = null;
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size() && !isSelected; i++) {
                GridView gridView = gridViews.get(i);
                if (gridView != null && gridView.getAdapter() != null) {
                    GridPageAdapter adapter = (GridPageAdapter) gridView.getAdapter();
                    if (adapter != null) {
                        List<Common.Item> list = adapter.getItems();
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                selectedItem = list.get(j);
                                if (selectedItem != null && ((GridPageItem) selectedItem).selected) {
                                    isSelected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return selectedItem;
    }
    
    // Clears the selected flag on every item in every grid, before a new pick is marked.
    private void clearSelection() {
        if (gridViews != null) {
            for (int i = 0; i < gridViews.size(); i++) {
                GridView gridView = gridViews.get(i);
                if (gridView != null && gridView.getAdapter() != null) {
                    GridPageAdapter adapter = (GridPageAdapter) gridView.getAdapter();
                    if (adapter != null) {
                        List<Common.Item> list = adapter.getItems();
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                Common.Item item = list.get(j);
                                if (item != null) {
                                    GridPageItem gridItem = (GridPageItem) item;
                                    gridItem.selected = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    // Reads the goods from the cart card by goodsId and returns a copy made by a Gson round trip,
    // with the current user id and a null gid; a failed copy gives null.
    private MallGoods getCardGoods() {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        MallGoods goods = null;
        goods = mgr.getGoodInCard(goodsId);
        if (goods != null) {
            // work on a copy so the card entry stays untouched
            Gson gson = GsonUtil.createGson();
            String json = gson.toJson(goods);
            if (!TextUtils.isEmpty(json)) {
                goods = null;
                try {
                    goods = gson.fromJson(json, MallGoods.class);
                    goods.setUid(BTEngine.singleton().getUserMgr().getUID());
                    goods.setGid(null);
                } catch (Exception e) {
                    //do nothing
                }
            } else {
                goods = null;
            }
        }
        return goods;
    }
    
    // Builds the goods to add or buy. Card mode copies the cart goods, or builds new goods when
    // they are gone; order mode reuses the goods from the stored order; direct mode builds new
    // goods. Type 9 always has quantity 1, as its count lives in each page's print number; other
    // types take the quantity text.
    private MallGoods buildCartGoods() {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        MallGoods goods = null;
        if (fromMallCard) {
            goods = getCardGoods();
            if (goods != null) {
                if (pageType == 9) {
                    goods.setNum(1);
                } else {
                    try {
                        goods.setNum(Integer.valueOf(countText.getText().toString()));
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            } else {
                goods = buildGoods();
            }
        } else if (fromMallOrder) {
            // The loop stops at the goods whose gid equals goodsId; if none matches, goods is left
            // as the last entry. The quantity is then set on the order's own goods object.
            MallOrder order = mgr.getMallOrder(orderId);
            if (order != null && order.getGoodsList() != null) {
                List<MallGoods> goodsList = order.getGoodsList();
                for (int i = 0; i < goodsList.size(); i++) {
                    goods = goodsList.get(i);
                    if (goods != null && goods.getGid() != null && goods.getGid() == goodsId) {
                        break;
                    }
                }
            }
            if (goods != null) {
                if (pageType == 9) {
                    goods.setNum(1);
                } else {
                    try {
                        goods.setNum(Integer.valueOf(countText.getText().toString()));
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
        } else {
            goods = buildGoods();
        }
        return goods;
    }
    
    // Creates goods for the current user and this item with the quantity, the page set serialised
    // as custom data, the title, and the model whose templates include templateId.
    private MallGoods buildGoods() {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        MallGoods goods = new MallGoods();
        goods.setUid(BTEngine.singleton().getUserMgr().getUID());
        goods.setNumIId(numIid);
        if (pageType == 9) {
            goods.setNum(1);
        } else {
            // A quantity text that does not parse leaves num unset.
            try {
                goods.setNum(Integer.valueOf(countText.getText().toString()));
            } catch (Exception e) {
                //do nothing
            }
        }
        ImgPageSet pageSet = null;
        // Card mode stores the set parsed from customData; other modes store the customised set
        // cached in MallMgr.
        if (fromMallCard) {
            if (pageSets != null && !pageSets.isEmpty()) {
                pageSet = pageSets.get(0);
            }
        } else {
            pageSet = mgr.getImgPageSet(numIid, templateId);
        }
        if (pageSet != null) {
            try {
                goods.setCustomData(GsonUtil.createGson().toJson(pageSet, ImgPageSet.class));
            } catch (Exception e) {
                //do nothing
            }
        }
        MallItemData itemData = mgr.getMallItemData(numIid);
        if (itemData != null) {
            List<MallItemModel> modelList = itemData.getModels();
            if (modelList != null && modelList.size() > 0) {
                boolean isFound = false;
                // The first model with a template whose tlsId equals templateId gives the model
                // id; with no match no model id is set.
                for (int i = 0; i < modelList.size(); i++) {
                    MallItemModel model = modelList.get(i);
                    if (model != null) {
                        ArrayList<ImgPageSet> pageSetList = model.getTemplates();
                        if (pageSetList != null) {
                            for (int j = 0; j < pageSetList.size(); j++) {
                                pageSet = pageSetList.get(j);
                                if (pageSet != null && pageSet.getTlsId() != null) {
                                    if (pageSet.getTlsId() == templateId) {
                                        isFound = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isFound) {
                            goods.setModelId(model.getMid());
                            break;
                        }
                    }
                }
            }
            goods.setTitle(itemData.getTitle());
        }
        return goods;
    }
    
    // Sends the goods to the cart request and shows the wait dialog; the reply goes to
    // ItemDetailCartMessageListener, which is expected to hide it.
    private void addToCart(boolean isBuy) {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        MallGoods goods = buildCartGoods();
        mgr.requestAddGoodToCard(goods, isBuy);
        showWaitDialog();
    }
    
    // Wraps the single goods in one order for the current user, stores it as MallMgr's temporary
    // order list, and opens order confirmation under request 101, whose result sets
    // hasOrderInCloud.
    private void submitOrder() {
        List<MallGoods> goodsList = new ArrayList<MallGoods>();
        MallGoods goods = buildCartGoods();
        goodsList.add(goods);
        if (goodsList == null ||  goodsList.isEmpty()) {
            CommonUI.showTipInfo(this, R.string.str_mall_no_order_to_confirm);
            return;
        }
        ArrayList<MallOrder> orderList = new ArrayList<MallOrder>();
        MallOrder order = new MallOrder();
        order.setGoodsList(goodsList);
        order.setUid(BTEngine.singleton().getUserMgr().getUID());
        order.setNum(goodsList.size());
        orderList.add(order);
        MallOrderList list = new MallOrderList();
        list.setList(orderList);
        Intent intent = new Intent(this, MallOrderConfirmActivity.class);
        intent.putExtra("is_from_mommy_detail", true);
        BTEngine.singleton().getMallMgr().setTempMallOrderList(list);
        startActivityForResult(intent, 101);
    }
    
    // Accessors used by the helper classes in the unnamed package
    
    public static void callSelectPhotoFromCloudAlbum(MallItemDetailActivity activity, long id, int count,
            boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag,
            int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, int sixthValue,
            ArrayList list) {
        // Forwards to the protected cloud-album picker of AddPhotoBaseActivity; the chosen photos
        // come back through onSelectCloudPhotos.
        activity.selectPhotoFromCloudAlbum(id, count, firstFlag, secondFlag, thirdFlag, fourthFlag,
                firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, list);
    }
    
    public static ListView getListView(MallItemDetailActivity activity) {
        // Returns the live list view, which is null after onDestroy.
        return activity.listView;
    }
    
    public static List<Common.Item> getItems(MallItemDetailActivity activity) {
        // Returns the live row list, not a copy, so the adapter sees each swap made by
        // bindPhotoList.
        return activity.items;
    }
    
    public static boolean isScrolling(MallItemDetailActivity activity) {
        return activity.isScrolling;
    }
    
    public static long getNumIid(MallItemDetailActivity activity) {
        return activity.numIid;
    }
    
    public static void setTemplateId(MallItemDetailActivity activity, long templateId) {
        // Changing the template id changes which page set and model buildGoods picks.
        activity.templateId = templateId;
    }
    
    public static long getTemplateId(MallItemDetailActivity activity) {
        return activity.templateId;
    }
    
    public static void setMaxPages(MallItemDetailActivity activity, int maxPages) {
        activity.maxPages = maxPages;
    }
    
    public static int getMaxPages(MallItemDetailActivity activity) {
        return activity.maxPages;
    }
    
    public static int getScreenWidth(MallItemDetailActivity activity) {
        return activity.screenWidth;
    }
    
    public static boolean isPaused(MallItemDetailActivity activity) {
        return activity.paused;
    }
    
    public static void setItemLoaded(MallItemDetailActivity activity, boolean itemLoaded) {
        activity.itemLoaded = itemLoaded;
    }
    
    public static boolean isItemLoaded(MallItemDetailActivity activity) {
        return activity.itemLoaded;
    }
    
    public static void setPageType(MallItemDetailActivity activity, int pageType) {
        activity.pageType = pageType;
    }
    
    public static int getPageType(MallItemDetailActivity activity) {
        return activity.pageType;
    }
    
    public static TextView getSubmitText(MallItemDetailActivity activity) {
        return activity.submitText;
    }
    
    public static void setLoadThread(MallItemDetailActivity activity, Thread thread) {
        // Replacing the thread here means startLoadThread starts this one instead of making its
        // own.
        activity.loadThread = thread;
    }
    
    public static void setPageSets(MallItemDetailActivity activity, ArrayList<ImgPageSet> pageSets) {
        // The list set here becomes the source for initPager and for the first set read by
        // buildGoods and onSelectCloudPhotos.
        activity.pageSets = pageSets;
    }
    
    public static ArrayList<ImgPageSet> getPageSets(MallItemDetailActivity activity) {
        return activity.pageSets;
    }
    
    public static void setCurrentPage(MallItemDetailActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }
    
    public static int getCurrentPage(MallItemDetailActivity activity) {
        return activity.currentPage;
    }
    
    public static TextView getCountText(MallItemDetailActivity activity) {
        return activity.countText;
    }
    
    public static void setNeedReselect(MallItemDetailActivity activity, boolean needReselect) {
        activity.needReselect = needReselect;
    }
    
    public static boolean isFromMallOrder(MallItemDetailActivity activity) {
        return activity.fromMallOrder;
    }
    
    public static boolean isFromMallCard(MallItemDetailActivity activity) {
        return activity.fromMallCard;
    }
    
    public static boolean isAllowBuyAgain(MallItemDetailActivity activity) {
        return activity.allowBuyAgain;
    }
    
    public static void callUpdateSaleState(MallItemDetailActivity activity, MallItemData itemData) {
        activity.updateSaleState(itemData);
    }
    
    public static void callOpenGoodsCard(MallItemDetailActivity activity) {
        activity.openGoodsCard();
    }
    
    public static void callUpdateCartBadge(MallItemDetailActivity activity, int number) {
        activity.updateCartBadge(number);
    }
    
    public static void callSetPageBarVisible(MallItemDetailActivity activity, boolean isVisible) {
        activity.setPageBarVisible(isVisible);
    }
    
    public static void callUpdatePageCount(MallItemDetailActivity activity, int pageCount) {
        activity.updatePageCount(pageCount);
    }
    
    public static void callInitPager(MallItemDetailActivity activity) {
        activity.initPager();
    }
    
    public static Handler getHandler(MallItemDetailActivity activity) {
        // Returns null after onDestroy, so callers should check before posting.
        return activity.handler;
    }
    
    public static void callSetHeaderVisible(MallItemDetailActivity activity, boolean isVisible) {
        activity.setHeaderVisible(isVisible);
    }
    
    public static void callSetBuyBarVisible(MallItemDetailActivity activity, boolean isVisible) {
        activity.setBuyBarVisible(isVisible);
    }
    
    public static void callSetSubmitVisible(MallItemDetailActivity activity, boolean isVisible) {
        activity.setSubmitVisible(isVisible);
    }
    
    public static void callSetPagerVisible(MallItemDetailActivity activity, boolean isVisible) {
        activity.setPagerVisible(isVisible);
    }
    
    public static void callStartLoadThread(MallItemDetailActivity activity) {
        // The thread is started on every call.
        activity.startLoadThread();
    }
    
    public static void callOpenCustomize(MallItemDetailActivity activity, long numIid, long tplId, boolean fromEdit) {
        activity.openCustomize(numIid, tplId, fromEdit);
    }
    
    public static void callBindPhotoList(MallItemDetailActivity activity, boolean hasData) {
        activity.bindPhotoList(hasData);
    }
    
    public static void callSetCoverBitmap(MallItemDetailActivity activity, Bitmap bitmap, int containerHeight) {
        activity.setCoverBitmap(bitmap, containerHeight);
    }
    
    public static void callBindItemData(MallItemDetailActivity activity, MallItemData data) {
        activity.bindItemData(data);
    }
    
    public static void callSetLoadState(MallItemDetailActivity activity, int state) {
        activity.setLoadState(state);
    }
    
    public static void callHandleBack(MallItemDetailActivity activity) {
        activity.handleBack();
    }
    
    public static Bitmap callLoadPhotoBitmap(MallItemDetailActivity activity, ActiListItem.ItemPhoto photoItem) {
        return activity.loadPhotoBitmap(photoItem);
    }
    
    public static void callSetPhotoBitmap(MallItemDetailActivity activity, long id, int loadState, Bitmap bitmap) {
        // The loadState argument is passed on; setPhotoBitmap takes the new state from whether the
        // bitmap is null.
        activity.setPhotoBitmap(id, loadState, bitmap);
    }
    
    public static Bitmap callLoadGridItemBitmap(MallItemDetailActivity activity, GridPageItem gridItem,
            GridPageItemView tag) {
        return activity.loadGridItemBitmap(gridItem, tag);
    }
    
    public static void callNotifyGridAdapters(MallItemDetailActivity activity) {
        activity.notifyGridAdapters();
    }
    
    public static Common.Item callFindSelectedItem(MallItemDetailActivity activity) {
        return activity.findSelectedItem();
    }
    
    public static void callClearSelection(MallItemDetailActivity activity) {
        activity.clearSelection();
    }
    
    public static void setGridViews(MallItemDetailActivity activity, ArrayList<GridView> gridViews) {
        // The grids stored here are the ones walked by notifyGridAdapters, findSelectedItem,
        // clearSelection and onDestroy.
        activity.gridViews = gridViews;
    }
    
    public static ArrayList<GridView> getGridViews(MallItemDetailActivity activity) {
        return activity.gridViews;
    }
    
    public static void callAddToCart(MallItemDetailActivity activity, boolean isBuy) {
        // The wait dialog is shown after the request is sent.
        activity.addToCart(isBuy);
    }
    
    public static void callSubmitOrder(MallItemDetailActivity activity) {
        activity.submitOrder();
    }
}
