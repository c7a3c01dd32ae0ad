/*
 * Shows a paged image banner built from picture strings, from a SaleItem's pictures, or from one
 * drawable resource. updateList turns each string into an ItemPhoto holding a web URL or parsed
 * FileData, sizes the pager from the first image or a width-to-height ratio, binds a
 * BannerPagerAdapter and picks the start page. Looping starts deep inside a large virtual range
 * and maps pages back by modulo. With mall detail support a trailing extra page is added; dragging
 * into it flips a hint arrow, and lifting the finger snaps back and calls onSlide. Loaded bitmaps
 * go into the pager child tagged with that photo id.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.sale.SaleItem;
import com.bravero.webser.mall.api.sale.SaleItemData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.BTLog;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.AutoResizeTextView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Indicator;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerDetailClickListener;
import unnamed.BannerExpandClickListener;
import unnamed.BannerImageLoadListener;
import unnamed.BannerItemClickListener;
import unnamed.BannerPagerAdapter;
import unnamed.BannerSearchClickListener;

@SuppressLint("InflateParams")
public class MallBannerView extends RelativeLayout implements OnPageChangeListener, AutoScrollViewPager.OnEventUpListener {
    /**
     * Pages bound to the pager: ItemPhoto entries of type 0, plus a trailing type 1 entry when
     * mall detail support is on.
     */
    private List<Common.Item> items;
    private BannerPagerAdapter adapter;
    private Handler handler;
    /**
     * The screen width divided by this gives the fallback banner height; for example, 1080 / 2.5 =
     * 432 px.
     */
    private float ratio;
    private Context context;
    // control variables
    private int bannerHeight = 0;
    private int screenWidth = 0;
    private boolean autoScroll = false;
    private boolean searchEnabled = true;
    private boolean mallDetailSupport = false;
    /**
     * updateList forces this off when only one picture is given, and it stays off until
     * setViewpagerLoop is called again.
     */
    private boolean viewpagerLoop = false;
    // controller variables
    private View bannerContainer;
    private Indicator indicator;
    private AutoScrollViewPager viewPager;
    private ViewStub titleBarStub;
    private View titleBar;
    private ImageView titleIcon;
    private TextView titleText;
    private View searchBar;
    private TextView searchHint;
    private ImageView detailPhoto;
    // internal variables
    private boolean hintArrowUp = false;
    /**
     * Set while a drag has gone far enough toward the detail page; onUp consumes it.
     */
    private boolean slidePending = false;
    // outer callback
    private MallBannerView.OnBannerClickListener bannerClickListener;
    /**
     * Source of per-page titles; only update(SaleItem) assigns it, so later list or resource
     * updates leave it in place.
     */
    private SaleItem saleItem;
    private ImageView arrowIcon;
    private AutoResizeTextView hintText;
    private Animation showAnim;
    private Animation hideAnim;

    public MallBannerView(Context context) {
        super(context);
        this.context = context;
    }

    public MallBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MallBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * This and the following static accessors expose private state to code holding a reference to
     * this view, such as the adapter and listeners constructed with it.
     */
    public static AutoScrollViewPager getViewPagerOf(MallBannerView bannerView) {
        return bannerView.viewPager;
    }

    public static List getItemsOf(MallBannerView bannerView) {
        return bannerView.items;
    }

    public static Context getContextOf(MallBannerView bannerView) {
        return bannerView.context;
    }

    public static Handler getHandlerOf(MallBannerView bannerView) {
        return bannerView.handler;
    }

    public static MallBannerView.OnBannerClickListener getBannerClickListenerOf(MallBannerView bannerView) {
        return bannerView.bannerClickListener;
    }

    /**
     * The sale list index of the pos-th sale item that has a picture; pos itself when no sale list
     * is shown.
     */
    public static int getSaleIndexOf(MallBannerView bannerView, int pos) {
        // A negative result means pos is past the last pictured entry or there is no sale list, so
        // pos is returned as it is.
        int index = bannerView.saleIndexOf(pos);
        return index >= 0 ? index : pos;
    }

    /** The sale list index of the pos-th sale item that has a picture, or -1 when there is none. */
    private int saleIndexOf(int pos) {
        if (saleItem != null && saleItem.getList() != null) {
            // index counts only entries that have a picture, the same entries extractPictures
            // keeps, so page order and list order stay in step. For example, with pictures at
            // entries 0 and 2, pos 1 returns 2.
            int index = 0;
            for (int i = 0; i < saleItem.getList().size(); i++) {
                SaleItemData itemData = saleItem.getList().get(i);
                if (itemData != null && !TextUtils.isEmpty(itemData.getPicture())) {
                    if (index == pos) {
                        return i;
                    }
                    index++;
                }
            }
        }
        return -1;
    }

    public static TextView getTitleTextOf(MallBannerView bannerView) {
        return bannerView.titleText;
    }

    public static void setArrowIconOf(MallBannerView bannerView, ImageView arrowIcon) {
        bannerView.arrowIcon = arrowIcon;
    }

    public static void setHintTextOf(MallBannerView bannerView, AutoResizeTextView hintText) {
        bannerView.hintText = hintText;
    }

    public static void setSearchEnabledOf(MallBannerView bannerView, boolean enabled) {
        bannerView.searchEnabled = enabled;
    }

    public static boolean isSearchEnabledOf(MallBannerView bannerView) {
        return bannerView.searchEnabled;
    }

    public static boolean isViewpagerLoopOf(MallBannerView bannerView) {
        return bannerView.viewpagerLoop;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            bannerContainer = findViewById(R.id.banner_container);
            indicator = (Indicator) findViewById(R.id.indicator);
            viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager);
            // The pager reports finger-up events to onUp, which completes or cancels a slide into
            // the detail page.
            viewPager.setOnEventUpListener(this);
            viewPager.setOnClickListener(new BannerItemClickListener(this));
            titleBarStub = (ViewStub) findViewById(R.id.title_stub);
            searchBar = findViewById(R.id.search_bar);
            searchHint = (TextView) searchBar.findViewById(R.id.search_hint);
            searchBar.setOnClickListener(new BannerSearchClickListener(this));
            detailPhoto = (ImageView) findViewById(R.id.detail_photo);
            detailPhoto.setOnClickListener(new BannerDetailClickListener(this));
            // Only a missing resource is caught. The search bar starts hidden until
            // setSearchSupport(true) is called.
            setSearchBarVisible(false);
        } catch (Resources.NotFoundException e) {
            BTLog.e("btime", "Can't find necessary layout elements for TitleBar");
        }
    }

    /**
     * Runs once, on the first non-empty title; the icon and the text share one expand listener.
     */
    private void inflateTitleBar() {
        BannerExpandClickListener expandClickListener = new BannerExpandClickListener(this);
        titleBar = titleBarStub.inflate();
        titleIcon = (ImageView) titleBar.findViewById(R.id.title_icon);
        titleIcon.setOnClickListener(expandClickListener);
        titleText = (TextView) titleBar.findViewById(R.id.title_text);
        titleText.setMaxLines(2);
        titleText.setOnClickListener(expandClickListener);
    }

    /**
     * Like the other set...Visible helpers, it only calls setVisibility when the state actually
     * changes and does nothing while the view is null. Here the view stays null until the title
     * stub is inflated.
     */
    private void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            if (visible) {
                if (titleBar.getVisibility() == View.INVISIBLE
                        || titleBar.getVisibility() == View.GONE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setDetailPhotoVisible(boolean visible) {
        if (detailPhoto != null) {
            if (visible) {
                if (detailPhoto.getVisibility() == View.INVISIBLE
                        || detailPhoto.getVisibility() == View.GONE) {
                    detailPhoto.setVisibility(View.VISIBLE);
                }
            } else {
                if (detailPhoto.getVisibility() == View.VISIBLE) {
                    detailPhoto.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setSearchBarVisible(boolean visible) {
        if (searchBar != null) {
            if (visible) {
                if (searchBar.getVisibility() == View.INVISIBLE
                        || searchBar.getVisibility() == View.GONE) {
                    searchBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (searchBar.getVisibility() == View.VISIBLE) {
                    searchBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * An empty title hides the bar but keeps the old text. A non-empty title resets the icon to
     * its open state and the limit to two lines each time.
     */
    private void showTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleBar == null) {
                inflateTitleBar();
            }
            if (titleText != null) {
                titleText.setText(title.trim());
            }
            setTitleBarVisible(true);
            updateTitleIcon(true);
            titleText.setMaxLines(2);
        } else {
            setTitleBarVisible(false);
        }
    }

    /**
     * pos counts only sale items that have a picture, so it must already be a real position rather
     * than a looping pager position.
     */
    private void showItemTitle(int pos) {
        // pos is checked against the full sale list size, which can be larger than the picture
        // count; saleIndexOf then returns -1 for a pos past the last picture, and the title is
        // left unchanged.
        if (saleItem != null
                && saleItem.getList() != null
                && !saleItem.getList().isEmpty()
                && pos >= 0
                && pos < saleItem.getList().size()) {
            int index = saleIndexOf(pos);
            if (index >= 0) {
                showTitle(saleItem.getList().get(index).getDes());
            }
        }
    }

    public static void updateTitleIconOf(MallBannerView bannerView, boolean open) {
        bannerView.updateTitleIcon(open);
    }

    // update the expand/collapse icon for the title
    private void updateTitleIcon(boolean open) {
        if (titleIcon != null) {
            if (open) {
                titleIcon.setImageResource(R.drawable.icon_product_banner_off);
            } else {
                titleIcon.setImageResource(R.drawable.icon_product_banner_on);
            }
        }
    }

    private void setBannerContainerVisible(boolean visible) {
        if (bannerContainer != null) {
            if (visible) {
                if (bannerContainer.getVisibility() == View.INVISIBLE
                        || bannerContainer.getVisibility() == View.GONE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (bannerContainer.getVisibility() == View.VISIBLE) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public static int getRealPositionOf(MallBannerView bannerView, int pos) {
        return bannerView.getRealPosition(pos);
    }

    // translate the viewpager virtual position to real position
    private int getRealPosition(int pos) {
        // -1 means there are no items. For example, with 3 items, virtual page 624999 maps to 0
        // and 625000 maps to 1; without looping, positions below the size come back unchanged.
        if (items == null || items.isEmpty()) {
            return -1;
        }
        return pos % items.size();
    }

    public void setOnBannerClickListener(MallBannerView.OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    /**
     * Rebuilds items from scratch on each call. handler and ratio are stored first so the adapter
     * and the height fallback use the new values. mallDetailSupport must already be set for the
     * detail page to be appended.
     */
    public void updateList(List<String> pictures, Handler handler, float ratio) {
        this.handler = handler;
        this.ratio = ratio;
        List<Common.Item> newItems = new ArrayList<>();
        // Each photo gets a distinct negative local id (-100, -101, ...) that applyLoadedBitmap
        // matches against pager child tags.
        int localTempId = -100;
        if (pictures != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < pictures.size(); i++) {
                String gsonData = pictures.get(i);
                if (!TextUtils.isEmpty(gsonData)) {
                    ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                    itemPhoto.id = localTempId--;
                    // Any string containing "http" is treated as a direct URL. Others are parsed
                    // as FileData JSON; a parse failure leaves fileData null, and loadBitmap
                    // parses again later.
                    if (gsonData.contains("http")) {
                        itemPhoto.url = gsonData;
                    } else {
                        itemPhoto.gsonData = gsonData;
                        try {
                            itemPhoto.fileData = gson.fromJson(gsonData, FileData.class);
                        } catch (Exception e) {

                        }
                    }
                    newItems.add(itemPhoto);
                }
            }
        }
        items = newItems;
        // With no usable pictures, the pager is detached and the whole banner is hidden.
        if (items == null || items.isEmpty()) {
            if (viewPager != null) {
                viewPager.setAdapter(null);
                adapter = null;
            }
            setBannerContainerVisible(false);
            return;
        }
        if (items.size() == 1) {
            setIndicatorVisible(false);
            viewpagerLoop = false;
        } else {
            setIndicatorVisible(true);
        }
        // The detail page is appended after the single-picture check, so it never makes the
        // indicator appear.
        if (mallDetailSupport) {
            items.add(new Common.Item(1));
        }
        Common.Item item = items.get(0);
        ActiListItem.ItemPhoto itemPhoto = null;
        if (item != null && item.type == 0) {
            itemPhoto = (ActiListItem.ItemPhoto) item;
        }
        // Height keeps the first image's aspect ratio at full screen width; for example, a 750 x
        // 300 image on a 1080 px screen gives 300 * 1080 / 750 = 432. A missing or zero width
        // falls back to the ratio.
        if (itemPhoto != null && itemPhoto.fileData != null) {
            FileData fileData = (FileData) itemPhoto.fileData;
            int w = 0;
            int h = 0;
            if (fileData.getWidth() != null) {
                w = fileData.getWidth();
            }
            if (fileData.getHeight() != null) {
                h = fileData.getHeight();
            }
            if (w <= 0) {
                bannerHeight = (int) (screenWidth / this.ratio);
            } else {
                bannerHeight = h * screenWidth / w;
            }
        }
        // Covers a zero image height, and a first item without FileData when no earlier height
        // exists.
        if (bannerHeight <= 0) {
            bannerHeight = (int) (screenWidth / this.ratio);
        }
        if (viewPager != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                viewPager.setLayoutParams(lp);
            } else {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = bannerHeight;
            }
            // The adapter is created once and only notified afterwards, so it reads the new items
            // list.
            if (adapter == null) {
                adapter = new BannerPagerAdapter(this, null);
                viewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // With mall detail support paging does not loop, so the trailing detail page stays at
            // the real end.
            if (mallDetailSupport) {
                viewPager.setCurrentItem(0);
                showItemTitle(0);
            } else if (items.size() != 1 && viewpagerLoop) {
                // Starting near page 625000 lets the user swipe backward. The value is rounded
                // down to a multiple of the item count so the first picture shows; for example, 3
                // items give 624999, real position 0.
                int midPageIndex = 2500 * 250;
                midPageIndex = midPageIndex - midPageIndex % items.size();
                viewPager.setCurrentItem(midPageIndex);
                showItemTitle(getRealPosition(midPageIndex));
                // Auto scroll is started here only in the looping case; onResume starts it
                // whenever autoScroll is set.
                if (autoScroll) {
                    viewPager.startAutoScroll();
                }
            } else {
                viewPager.setCurrentItem(0);
                showItemTitle(0);
            }
            viewPager.setOnPageChangeListener(this);
            int spacing = getResources().getDimensionPixelSize(R.dimen.margin_indicator);
            if (indicator != null) {
                // The detail page gets no indicator dot.
                int pageCount = mallDetailSupport ? items.size() - 1 : items.size();
                indicator.setPageCount(pageCount, R.drawable.ic_indicator_focus,
                        R.drawable.ic_indicator_unfocus, spacing);
            }
            setBannerContainerVisible(true);
        }
    }

    public void update(SaleItem saleItem, Handler handler, float ratio) {
        // Null sale data leaves the banner as it was. saleItem is stored before updateList so
        // showItemTitle can read titles during that call.
        if (saleItem != null && saleItem.getList() != null) {
            List<String> pictures = extractPictures(saleItem.getList());
            this.saleItem = saleItem;
            updateList(pictures, handler, ratio);
        }
    }

    public void update(int resId, Handler handler, float ratio) {
        this.handler = handler;
        this.ratio = ratio;
        showResourceBanner(resId);
    }

    /**
     * Builds one resource page with the indicator hidden and the height taken from the ratio. A
     * resId of 0 or less leaves the list empty, yet the container is still shown.
     */
    private void showResourceBanner(int resId) {
        List<Common.Item> newItems = new ArrayList<>();
        if (resId > 0) {
            ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
            itemPhoto.resource = resId;
            newItems.add(itemPhoto);
        }
        setIndicatorVisible(false);
        items = newItems;
        if (viewPager != null) {
            bannerHeight = (int) (screenWidth / this.ratio);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                viewPager.setLayoutParams(lp);
            } else {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = bannerHeight;
            }
            if (adapter == null) {
                adapter = new BannerPagerAdapter(this, null);
                viewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            setBannerContainerVisible(true);
        }
    }

    public void updateSearchHint(String hint) {
        if (searchHint != null && !TextUtils.isEmpty(hint)) {
            searchHint.setText(hint);
        }
    }

    /**
     * Returns null, not an empty list, when no entry has a picture; updateList treats that as an
     * empty banner.
     */
    private List<String> extractPictures(List<SaleItemData> datas) {
        List<String> list = null;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                SaleItemData data = datas.get(i);
                if (data != null && !TextUtils.isEmpty(data.getPicture())) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(data.getPicture());
                }
            }
        }
        return list;
    }

    /**
     * Animations load only when support is enabled, and updateHintArrow does nothing without them.
     * Call this before updateList so the detail page gets added.
     */
    public void setMallDetailSupport(boolean support) {
        mallDetailSupport = support;
        if (mallDetailSupport) {
            showAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
            hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Shows or hides the search box in the mall page.
     */
    public void setSearchSupport(boolean support) {
        setSearchBarVisible(support);
    }

    private void setIndicatorVisible(boolean visible) {
        if (indicator != null) {
            indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static Bitmap loadBitmapOf(MallBannerView bannerView, int position) {
        return bannerView.loadBitmap(position);
    }

    /**
     * position is a real index into items; the detail page, a non-photo item or an out-of-range
     * index yields null.
     */
    private Bitmap loadBitmap(int position) {
        Bitmap bmp = null;
        if (items != null) {
            long photoId = 0;
            Common.Item item = null;
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
            }
            ActiListItem.ItemPhoto itemPhoto = null;
            if (item != null && item.type == 0) {
                itemPhoto = (ActiListItem.ItemPhoto) item;
            }
            if (itemPhoto != null) {
                photoId = itemPhoto.id;
                // Online image
                long fid = 0;
                String localUri = null;
                String orgUrl = null;
                // URL photos are cached under the mall goods cache path, with the MD5 of the URL
                // as the file name and a .jpg extension; the directory is created on demand.
                if (!TextUtils.isEmpty(itemPhoto.url)) {
                    File f = new File(Config.getMallGoodCachePath());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    orgUrl = itemPhoto.url;
                    String key = null;
                    try {
                        key = new MD5Digest().md5crypt(orgUrl);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    localUri = Config.getMallGoodCachePath() + File.separator + key + ".jpg";
                } else {
                    if (itemPhoto.fileData == null) {
                        Gson gson = GsonUtil.createGson();
                        try {
                            itemPhoto.fileData = gson.fromJson(itemPhoto.gsonData,
                                    FileData.class);
                        } catch (Exception e) {

                        }
                    }
                    if (itemPhoto.fileData == null) {
                        return bmp;
                    }
                    FileData fileData = (FileData) itemPhoto.fileData;
                    if (fileData.getFid() != null) {
                        fid = fileData.getFid();
                    }
                    // For FileData photos, ImageUrlUtil supplies the remote address at index 0 and
                    // the local cache path at index 1, both sized to the screen width and banner
                    // height.
                    String[] urls = ImageUrlUtil.getFillImageUrl(fileData, screenWidth, bannerHeight);
                    if (urls != null) {
                        localUri = urls[1];
                        orgUrl = urls[0];
                    }
                }
                if (!TextUtils.isEmpty(localUri)) {
                    itemPhoto.cachedFile = localUri;
                    BannerImageLoadListener loadListener = new BannerImageLoadListener(this, photoId);
                    itemPhoto.loadTag = loadListener;
                    bmp = BTEngine.singleton().getImageLoader().getBitmapFitOut(localUri, orgUrl, screenWidth,
                            bannerHeight, fid, loadListener, itemPhoto.loadTag, true);
                    // 2 means the loader returned a bitmap at once; 1 means it is pending, and the
                    // listener created with this photo id will deliver it later.
                    if (bmp != null) {
                        itemPhoto.loadState = 2;
                    } else {
                        itemPhoto.loadState = 1;
                    }
                }
            }
        }
        return bmp;
    }

    public static void applyLoadedBitmapOf(MallBannerView bannerView, long photoId, int state,
                                           Bitmap bmp) {
        bannerView.applyLoadedBitmap(photoId, state, bmp);
    }

    /**
     * Only pager children that currently exist and are ImageViews whose tag is the Long photo id
     * are updated; state is not used here.
     */
    private void applyLoadedBitmap(long photoId, int state, Bitmap bmp) {
        if (items == null || viewPager == null) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = viewPager.getChildAt(i);
            if (item != null && item instanceof ImageView) {
                Object idTag = item.getTag();
                if (idTag != null && (Long) idTag == photoId) {
                    ImageView img = (ImageView) item;
                    img.setImageBitmap(bmp);
                }
            }
        }
    }

    public static int getItemCountOf(MallBannerView bannerView) {
        return bannerView.getItemCount();
    }

    private int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Afterwards viewPager and items are null, so later calls that check them do nothing.
     */
    public void onDestory() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setAutoScroll(boolean enabled) {
        autoScroll = enabled;
    }

    /**
     * Pause autoscrolling
     */
    public void onPause() {
        if (viewPager != null) {
            if (autoScroll) {
                viewPager.stopAutoScroll();
            }
        }
    }

    /**
     * Resume autoscrolling if viewpager has been set up, and autoscrolling is
     * enabled.
     */
    public void onResume() {
        if (viewPager != null) {
            if (autoScroll) {
                viewPager.startAutoScroll();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPix) {
        // getItemCount includes the detail page, so count - 2 is the last picture. For example,
        // with 3 pictures there are 4 items: dragging page 2 more than 20% toward page 3, or being
        // on page 3, arms the slide, and going back to 20% or less disarms it.
        if (mallDetailSupport) {
            if ((position == getItemCount() - 2 && offset > 0.20f)
                    || position == getItemCount() - 1) {
                slidePending = true;
                updateHintArrow(true);
            } else if (position == getItemCount() - 2 && offset <= 0.20f) {
                slidePending = false;
                updateHintArrow(false);
            }
        }
    }

    /**
     * hintArrowUp makes each direction run only once per change. The arrow and text views must
     * first be supplied through setArrowIconOf and setHintTextOf.
     */
    private void updateHintArrow(boolean up) {
        if (arrowIcon == null || hintText == null || showAnim == null || hideAnim == null) {
            return;
        }
        if (up) {
            if (!hintArrowUp) {
                hintArrowUp = true;
                arrowIcon.clearAnimation();
                arrowIcon.startAnimation(showAnim);
                hintText.setText(R.string.str_release_goto_product);
            }
        } else {
            if (hintArrowUp) {
                hintArrowUp = false;
                arrowIcon.clearAnimation();
                arrowIcon.startAnimation(hideAnim);
                hintText.setText(R.string.str_slide_goto_product);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            // Looping positions are mapped back here; without looping the position passes through
            // unchanged.
            indicator.setCurrentPage(getRealPosition(position));
        }
        showItemTitle(getRealPosition(position));
        if (viewPager != null && mallDetailSupport) {
            // Landing on the detail page by a fling or by auto scroll is animated back to the last
            // picture.
            if (position == getItemCount() - 1) {
                int pos = getItemCount() - 2;
                if (pos >= 0) {
                    viewPager.setCurrentItem(pos, true);
                }
            }
        }
    }

    public void setIndicatorFocusResId(int blackLockedResId, int whiteLockedResId) {
        if (indicator != null) {
            indicator.setFocusResId(blackLockedResId, whiteLockedResId);
        }
    }

    public void stopViewpagerAutoScroll() {
        if (viewPager != null)
            viewPager.stopAutoScroll();
    }

    /**
     * Enable or disable viewpager looping
     *
     * @param loop false: disable, true: enable
     */
    public void setViewpagerLoop(boolean loop) {
        viewpagerLoop = loop;
    }

    @Override
    public void onUp() {
        // Acts only when a drag armed slidePending, and resets the hint first. If the pager is
        // still on the last picture, it settles there and the listener's onSlide fires; if it is
        // already on the detail page, it is only sent back.
        if (viewPager != null) {
            int currentPos = viewPager.getCurrentItem();
            int pos = getItemCount() - 2;
            if (mallDetailSupport && slidePending) {
                slidePending = false;
                resetHint();
                if (currentPos == pos) {
                    viewPager.setCurrentItem(pos, true);
                    if (bannerClickListener != null) {
                        bannerClickListener.onSlide();
                    }
                } else if (currentPos == getItemCount() - 1) {
                    if (pos >= 0) {
                        viewPager.setCurrentItem(pos, true);
                    }
                }
            }
        }
    }

    /**
     * Clears the arrow animation without playing hideAnim, unlike updateHintArrow(false), and
     * restores the slide text every time.
     */
    private void resetHint() {
        if (hintText == null || arrowIcon == null) {
            return;
        }
        if (hintArrowUp) {
            hintArrowUp = false;
            arrowIcon.clearAnimation();
        }
        hintText.setText(R.string.str_slide_goto_product);
    }

    /**
     * Callbacks for banner taps, the detail photo, the search bar, and a completed slide into the
     * detail page.
     */
    public interface OnBannerClickListener {
        void onBannerClick(int index);

        void onDetailPhoto();

        void onSearchClick();

        void onSlide();
    }
}
