/*
 * Lets a user fill a mall product template with photos and text, page by page, in a swipeable
 * pager. onCreate loads an ImgPageSet either from JSON carried in the intent or from MallMgr. It
 * keeps the set's working page list in pages and builds the title bar, tool panel, page-number
 * panel and bottom bar before attaching the pager adapter. Taps on a page arrive through
 * onPageSelect, which either enters edit mode for a filled layer or opens the cloud album picker.
 * The picks come back to onSelectCloudPhotos, which writes them into empty layers or builds new
 * pages from them. Template types 3, 5, 7, 8 and 9 form a multi-page group that takes its own path
 * through most methods, type 9 also keeps a print number per page, and outer classes change shared
 * fields such as editMode, modified, pageCount and filledPages through the static methods.
 */
package com.dw.btime.shopping.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.img.ImgLayer;
import com.bravero.img.ImgPage;
import com.bravero.img.ImgPageSet;
import com.bravero.img.PictureLayerData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallImgLayerView;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallImgPageView.OnPageSelectPhotoListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ExtendedViewPager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.CustomizeTouchListener;
import unnamed.CustomizeNoopTouchListener;
import unnamed.CustomizeDiscardListener;
import unnamed.CustomizeBackListener;
import unnamed.CustomizeCancelListener;
import unnamed.CustomizeConfirmListener;
import unnamed.CustomizeOkListener;
import unnamed.CustomizeReloadDialogListener;
import unnamed.CustomizeEmptyDialogListener;
import unnamed.CustomizeResultHandler;
import unnamed.CustomizePageChangeListener;
import unnamed.CustomizeRevertDialogListener;
import unnamed.CustomizeExitDialogListener;
import unnamed.CustomizeWaitCancelListener;
import unnamed.CustomizeDecrementListener;
import unnamed.CustomizeIncrementListener;
import unnamed.CustomizeToggleListener;
import unnamed.CustomizeLaunchListener;
import unnamed.CustomizeImgPageClickListener;
import unnamed.CustomizeImgPageActionListener;
import unnamed.CustomizeHideListener;
import unnamed.MallCustomizePagerAdapter;
import unnamed.MallCustomizeTouchListener;

import android.content.BroadcastReceiver;
import android.content.Context;
/**
 * Builds on AddPhotoBaseActivity for the cloud album picker and the wait dialog hooks, and
 * receives taps on page layers as an OnPageSelectPhotoListener.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class MallCustomizeActivity extends AddPhotoBaseActivity implements MallImgPageView.OnPageSelectPhotoListener{
    // Page limits copied from the page set, or 0 when the set has none. Where a cap is needed, a
    // maxPages of 0 becomes 50 in the title and display-index logic, and it switches the
    // full-pages check off entirely.
    private int minPages = 0;
    private int maxPages = 0;
    // Given out through the static accessors and set to null in onDestroy, so callers get null
    // after the activity is destroyed.
    private Handler handler = new Handler();
    // True while the layers of one page are being edited; onKeyUp, updateEditState, applyTitle and
    // the title bar tools all branch on this flag.
    private boolean editMode= false;
    // Kept equal to pages.size(); it is recomputed whenever pages are added or replaced, so titles
    // and count text stay in step with the list.
    private int pageCount = 0;
    // Number of editable photo layers (type 0) across all pages, as counted by
    // getPhotoCountOfItem.
    private int photoCount = 0;
    // Working pages taken from the page set's getRetPageList; counts, fill checks, print numbers
    // and the layer-filling methods all read and write this list.
    private ArrayList<ImgPage> pages;
    // Layer index from the last onPageSelect; onSelectCloudPhotos reads it to decide where picked
    // photos go.
    private int selectedLayer = 0;
    private int templateType = 0;
    private boolean fromEdit = false;
    private boolean modified = false;
    // Page indexes the user has filled at least once. isFilledPage is checked before each add, so
    // an index appears only once. getUnfilledPageNumbers reports the pages missing from it.
    private List<Integer> filledPages = new ArrayList<Integer>();
    private boolean fromMallCard = false;
    private boolean fromMallOrder = false;
    private boolean viewOnly = false;
    // Source of pages, of the template pages used by revertCurrentLayers, and of dpi, type,
    // template id and page limits.
    private ImgPageSet pageSet = null;
    // Set only when the screen is opened from an edit; it holds the same page objects pages held
    // at load, including the page that type 6 later removes from pages.
    private ArrayList<ImgPage> originalPages;
    private long goodsId;
    private long itemId;
    private String customData;
    private long templateId;
    private float density;
    private int screenWidth;
    private int screenHeight;
    private float dpi;
    private TitleBar titleBar;
    private TextView hintText;
    
    private ExtendedViewPager viewPager;
    private MallCustomizePagerAdapter pagerAdapter;
    // Enabled and disabled together with pager scrolling in setScrollable.
    private MallCustomizeTouchListener touchListener = new MallCustomizeTouchListener(this, true);
    
    private View toolPanel;
    private TextView pageCountText;
    private Button leftButton;
    private Button rightButton;
    private ImageView toolImage;
    private TextView textToggleView;
    
    private View previewPanel;
    private ImageView previewImage;
    
    private View bottomBar;
    // Set once the bottom bar has been shown; the tip broadcast checks it, so that broadcast opens
    // the bar at most once.
    boolean tipShown = false;
    
    private View pageNavPanel;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView pageNumText;
    
    private MallCustomizeActivity.ShowTipReceiver tipReceiver;
    // While true, onPageSelect ignores every tap.
    private boolean pageSelectLocked = false;
    
    // Page view handed in through setCustomView. The edit-mode layer operations (operable state,
    // revert, save, lookup, hit testing and the current page in collectImgSrcs) act on this view
    // rather than on findCurrentPageView.
    private View customView;
    
    // Static bridges that forward to private members so classes outside this one can reach them;
    // each one only reads, writes or calls the member it names.
    public static void accessSelectPhotoFromCloudAlbum(MallCustomizeActivity activity, long bid, int count,
            boolean firstOption, boolean secondOption, boolean multiSelect, boolean lastOption, int statusPos,
            int year, int month, int type, int view, int albumPos, ArrayList selected) {
        activity.selectPhotoFromCloudAlbum(bid, count, firstOption, secondOption, multiSelect, lastOption,
                statusPos, year, month, type, view, albumPos, selected);
    }
    
    public static ArrayList accessPages(MallCustomizeActivity activity) {
        return activity.pages;
    }
    
    public static ArrayList accessOriginalPages(MallCustomizeActivity activity) {
        return activity.originalPages;
    }
    
    public static int accessMinPages(MallCustomizeActivity activity) {
        return activity.minPages;
    }
    
    public static int accessMaxPages(MallCustomizeActivity activity) {
        return activity.maxPages;
    }
    
    public static int accessScreenWidth(MallCustomizeActivity activity) {
        return activity.screenWidth;
    }
    
    public static int accessScreenHeight(MallCustomizeActivity activity) {
        return activity.screenHeight;
    }
    
    public static float accessDensity(MallCustomizeActivity activity) {
        return activity.density;
    }
    
    public static Handler accessHandler(MallCustomizeActivity activity) {
        return activity.handler;
    }
    
    public static MallCustomizePagerAdapter accessPagerAdapter(MallCustomizeActivity activity) {
        return activity.pagerAdapter;
    }
    
    // Sets the flag alone; accessUpdateEditState must follow for the title, tools and scrolling to
    // match it.
    public static void accessSetEditMode(MallCustomizeActivity activity, boolean editMode) {
        activity.editMode = editMode;
    }
    
    public static boolean accessEditMode(MallCustomizeActivity activity) {
        return activity.editMode;
    }
    
    public static boolean accessViewOnly(MallCustomizeActivity activity) {
        return activity.viewOnly;
    }
    
    public static void accessSetPageCount(MallCustomizeActivity activity, int count) {
        activity.pageCount = count;
    }
    
    public static int accessPageCount(MallCustomizeActivity activity) {
        return activity.pageCount;
    }
    
    public static int accessPhotoCount(MallCustomizeActivity activity) {
        return activity.photoCount;
    }
    
    public static void accessSetPhotoCount(MallCustomizeActivity activity, int count) {
        activity.photoCount = count;
    }
    
    public static void accessSetCustomView(MallCustomizeActivity activity, View view) {
        activity.customView = view;
    }
    
    public static TextView accessHintText(MallCustomizeActivity activity) {
        return activity.hintText;
    }
    
    public static int accessTemplateType(MallCustomizeActivity activity) {
        return activity.templateType;
    }
    
    public static boolean accessFromEdit(MallCustomizeActivity activity) {
        return activity.fromEdit;
    }
    
    public static boolean accessModified(MallCustomizeActivity activity) {
        return activity.modified;
    }
    
    public static void accessSetModified(MallCustomizeActivity activity, boolean modified) {
        activity.modified = modified;
    }
    
    public static List accessFilledPages(MallCustomizeActivity activity) {
        return activity.filledPages;
    }
    
    public static boolean accessFromMallCard(MallCustomizeActivity activity) {
        return activity.fromMallCard;
    }
    
    public static ImgPageSet accessPageSet(MallCustomizeActivity activity) {
        return activity.pageSet;
    }
    
    public static long accessGoodsId(MallCustomizeActivity activity) {
        return activity.goodsId;
    }
    
    public static float accessDpi(MallCustomizeActivity activity) {
        return activity.dpi;
    }
    
    public static void accessSetPageSelectLocked(MallCustomizeActivity activity, boolean locked) {
        activity.pageSelectLocked = locked;
    }
    
    public static void accessUpdateToolPanel(MallCustomizeActivity activity, int pageIndex) {
        activity.updateToolPanel(pageIndex);
    }
    
    public static int accessGetPrintNumOfPage(MallCustomizeActivity activity, int pageIndex) {
        return activity.getPrintNumOfPage(pageIndex);
    }
    
    // refreshNavState treats this argument as a print number to show and store, not as a pager
    // position.
    public static void accessRefreshNavState(MallCustomizeActivity activity, int position) {
        activity.refreshNavState(position);
    }
    
    public static void accessSetPrevEnabled(MallCustomizeActivity activity, int position) {
        activity.setPrevEnabled(position);
    }
    
    public static void accessSetPageNumText(MallCustomizeActivity activity, int pageNum) {
        activity.setPageNumText(pageNum);
    }
    
    public static int accessGetCurrentPrintNum(MallCustomizeActivity activity) {
        return activity.getCurrentPrintNum();
    }
    
    public static void accessSetNavVisible(MallCustomizeActivity activity, boolean show) {
        activity.setNavVisible(show);
    }
    
    public static boolean accessCheckPageFilled(MallCustomizeActivity activity, int pageIndex) {
        return activity.checkPageFilled(pageIndex);
    }
    
    public static boolean accessIsFilledPage(MallCustomizeActivity activity, int index) {
        return activity.isFilledPage(index);
    }
    
    public static String accessBuildPageLabel(MallCustomizeActivity activity, int templateType) {
        return activity.buildPageLabel(templateType);
    }
    
    public static int accessGetCurrentPosition(MallCustomizeActivity activity) {
        return activity.getCurrentPosition();
    }
    
    public static View accessFindCurrentPageView(MallCustomizeActivity activity) {
        return activity.findCurrentPageView();
    }
    
    public static void accessSaveCurrentTextLayersNow(MallCustomizeActivity activity) {
        activity.saveCurrentTextLayersNow();
    }
    
    public static void accessSaveTextLayersNoTime(MallCustomizeActivity activity) {
        activity.saveTextLayersNoTime();
    }
    
    public static boolean accessHasVisibleText(MallCustomizeActivity activity) {
        return activity.hasVisibleText();
    }
    
    public static void accessRefreshTextToggle(MallCustomizeActivity activity, boolean clear) {
        activity.refreshTextToggle(clear);
    }
    
    public static void accessSetBottomBarVisible(MallCustomizeActivity activity, boolean visible) {
        activity.setBottomBarVisible(visible);
    }
    
    public static void accessShowExitDialog(MallCustomizeActivity activity) {
        activity.showExitDialog();
    }
    
    public static void accessRevertCurrentLayers(MallCustomizeActivity activity) {
        activity.revertCurrentLayers();
    }
    
    public static String accessGetUnfilledPageNumbers(MallCustomizeActivity activity) {
        return activity.getUnfilledPageNumbers();
    }
    
    public static void accessShowPhotoCountDialog(MallCustomizeActivity activity, int validCount) {
        activity.showPhotoCountDialog(validCount);
    }
    
    public static void accessShowVideoHintDialog(MallCustomizeActivity activity, String fileName) {
        activity.showVideoHintDialog(fileName);
    }
    
    public static void accessShowPreview(MallCustomizeActivity activity, boolean show, int paddingLeft, int paddingTop) {
        activity.showPreview(show, paddingLeft, paddingTop);
    }
    
    public static void accessUpdateEditState(MallCustomizeActivity activity) {
        activity.updateEditState();
    }
    
    public static boolean accessCanEditPhotos(MallCustomizeActivity activity) {
        return activity.canEditPhotos();
    }
    
    public static void accessApplyTitle(MallCustomizeActivity activity, String title, boolean editMode) {
        activity.applyTitle(title, editMode);
    }
    
    public static void accessHandleBack(MallCustomizeActivity activity) {
        activity.handleBack();
    }
    
    public static void accessRevertCurrentLayersNow(MallCustomizeActivity activity) {
        activity.revertCurrentLayersNow();
    }
    
    public static void accessSaveImageLayers(MallCustomizeActivity activity) {
        activity.saveImageLayers();
    }
    
    public static int[] accessReadViewLocation(MallCustomizeActivity activity) {
        return activity.readViewLocation();
    }
    
    public static int accessFindLayerIndexAt(MallCustomizeActivity activity, int x, int y) {
        return activity.findLayerIndexAt(x, y);
    }
    
    public static int accessCountEmptyPhotos(MallCustomizeActivity activity) {
        return activity.countEmptyPhotos();
    }
    
    public static ArrayList accessCollectImgSrcs(MallCustomizeActivity activity) {
        return activity.collectImgSrcs();
    }
    
    public static void accessRefreshTextTools(MallCustomizeActivity activity) {
        activity.refreshTextTools();
    }
    
    public static void accessRefreshPrintNumPanel(MallCustomizeActivity activity) {
        activity.refreshPrintNumPanel();
    }
    
    // Loads the page set, prepares pages and counts, builds the panels, then attaches the pager.
    // The panel setup has to come before the pager exists: initPageNavPanel relies on
    // getCurrentPosition returning 0 at that point.
    @Override
    @SuppressLint("ClickableViewAccessibility") 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density and the default display's width and height in pixels are stored for the adapter
        // and listeners, which read them through the accessors.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        Intent intent = getIntent();
        // Every id falls back to 0 and every flag to false when its extra is missing.
        goodsId = getIntent().getLongExtra("mall_goods_id", 0);
        itemId = intent.getLongExtra("id", 0);
        templateId = intent.getLongExtra("mall_template_id", 0);
        fromEdit = intent.getBooleanExtra("from_edit", false);
        fromMallCard = intent.getBooleanExtra("from_mall_card", false);
        fromMallOrder = intent.getBooleanExtra("from_mall_order", false);
        viewOnly = intent.getBooleanExtra("mall_custom_view_only", false);
        customData = intent.getStringExtra("mall_goods_custom_data");
        
        setContentView(R.layout.mall_customize);
        
        MallMgr mallMgr = BTEngine.singleton().getMallMgr();
        // Card and order entries carry the customization as JSON in the intent, and a parse
        // failure leaves pageSet null so the failure branch below runs. Other entries look the set
        // up in MallMgr by item id and template id.
        if(fromMallCard || fromMallOrder){
            if(!TextUtils.isEmpty(customData)){
                try{
                    pageSet = GsonUtil.createGson().fromJson(customData, ImgPageSet.class);
                }catch(Exception e){
                }
            }
        }else{
            pageSet = mallMgr.getImgPageSet(itemId, templateId);
        }
        // finish() does not return from onCreate, so all further setup sits in the else branches.
        if(pageSet == null){
            CommonUI.showTipInfo(this, R.string.str_mall_customize_get_failed);
            finish();
        }else{
            // A template id in the page set replaces the one from the intent.
            if(pageSet.getTlsId() != null){
                templateId = pageSet.getTlsId();
            }
            // Absent type and page limits keep their field defaults of 0.
            this.dpi = pageSet.getDpi();
            if(pageSet.getType() != null){
                templateType = pageSet.getType();
            }
            if(pageSet.getMinPages() != null){
                minPages = pageSet.getMinPages();
            }
            if(pageSet.getMaxPages() != null){
                maxPages = pageSet.getMaxPages();
            }
            // A missing or empty page list is handled like a failed load.
            pages = pageSet.getRetPageList();
            if(pages == null || pages.isEmpty()){
                CommonUI.showTipInfo(this, R.string.str_mall_customize_get_failed);
                finish();
            }else{
                
                if (fromEdit) {
                    // 先保存一份原始模板pages用于恢复
                    originalPages = new ArrayList<ImgPage>();
                    // The copy holds references to the same ImgPage objects, not clones, so a
                    // change made to a page object shows through both lists.
                    for(int i=0;i<pages.size();i++){
                        originalPages.add(pages.get(i));
                    }
                }
                // For type 6 the page at index 1 is removed once, e.g. three pages become the old
                // pages 0 and 2. It runs after the copy above, so originalPages still has all
                // three.
                if(templateType == 6){
                    if(pages.size() > 1){
                        pages.remove(1);
                    }

                }
                // Counts are taken after the type 6 removal so they match the pages list.
                pageCount = pages.size();
                photoCount = getPhotoCountOfItem(pages);
                
                titleBar = (TitleBar)findViewById(R.id.titlebar);
                hintText = (TextView)findViewById(R.id.hint_text);
                
                // The title bar tools are built for non-edit mode, because editMode starts false.
                setupLeftTool(editMode);
                setupRightTool(editMode);
                MallUtils.updateTitleBar(this, titleBar);
                
                // initToolPanel must run before initPageNavPanel and before any setEditToolsMode
                // call. setEditToolsMode dereferences the tool panel views without null checks.
                initToolPanel();
                initPageNavPanel();
                initBottomBar();
           
                previewPanel = findViewById(R.id.preview_panel);
                previewPanel.setOnTouchListener(new CustomizeTouchListener(this));
                previewImage = (ImageView)previewPanel.findViewById(R.id.preview_image);
                
                viewPager = (ExtendedViewPager)findViewById(R.id.view_pager);
                viewPager.setOnTouchListener(touchListener);
                pagerAdapter = new MallCustomizePagerAdapter(this, null);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOnPageChangeListener(new CustomizePageChangeListener(this));
                // The pager starts on its first item, and buildPageLabel derives the title from
                // that position through getDisplayIndex.
                viewPager.setCurrentItem(0);
                String title = buildPageLabel(templateType);
                applyTitle(title, editMode);
                
                // The multi-page types start with page 0 counted as filled and the edit tools
                // showing, and they can always scroll. Other types scroll only when there is more
                // than one page, and show the edit tools only when reopened from an edit.
                if(templateType == 5 || templateType == 3
                        || templateType == 7
                        || templateType == 8
                        || templateType == 9){
                    filledPages.add(0);
                    setToolPanelVisible(true);
                    setEditToolsMode(true);
                    setScrollable(true);
                }else{
                    if(pages.size() <= 1){
                        setToolPanelVisible(false);
                        setScrollable(false);
                    }else{
                        setToolPanelVisible(true);
                        setScrollable(true);
                        
                    }
                    if (fromEdit) {
                        setEditToolsMode(true);
                    }
                }
                // Registered after the views exist; the receiver reads the pager position and
                // shows the preview and bottom bar.
                registerTipReceiver();
                // View-only mode hides the tool panel. Type 9 also shows the first page's print
                // number, which getPrintNumOfPage reports as 1 when the page has none.
                if (viewOnly) {
                    if (templateType == 9) {
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText(getResources().getString(R.string.str_paper_album_print_num_hint, getPrintNumOfPage(0)));
                        
                    } else {
                        hintText.setVisibility(View.GONE);
                    }
                    setToolPanelVisible(false);
                } else {
                    hintText.setVisibility(View.GONE);
                }
               
            }
        }
    }
    
    // For the editable multi-page types, hides the tool panel while the pager is on its last item
    // and shows it everywhere else. With an adapter count of 4, index 3 hides it and index 2 shows
    // it. When canEditPhotos is false the panel is left as it is.
    private void updateToolPanel(int pageIndex) {
        if (canEditPhotos()) {
            if (pagerAdapter != null
                    && pageIndex == (pagerAdapter.getCount() - 1)) {
                setToolPanelVisible(false);
            } else {
                setToolPanelVisible(true);
            }
        }
    }
    
    // Returns the page's print number, 1 when the page has none, and 0 for a null page or an index
    // outside pages; e.g. index 5 with three pages gives 0.
    private int getPrintNumOfPage(int pageIndex) {
        if (pages != null && pageIndex >= 0 && pageIndex < pages.size()) {
            ImgPage page = pages.get(pageIndex);
            if (page != null) {
                return page.getPrintNum() != null ? page.getPrintNum() : 1;
            }
        }
        return 0;
    }
    
    // Wires the prev and next buttons. For type 9 only, it shows the panel and makes sure the
    // current page has a print number of at least 1, writing 1 back when the page had none or 0.
    // The pager does not exist yet, so getCurrentPosition returns 0 and the first page is the one
    // set.
    private void initPageNavPanel() {
        pageNavPanel = findViewById(R.id.page_nav_panel);
        prevButton = (ImageView)pageNavPanel.findViewById(R.id.prev);
        prevButton.setOnClickListener(new CustomizeDecrementListener(this));
        nextButton = (ImageView)pageNavPanel.findViewById(R.id.next);
        nextButton.setOnClickListener(new CustomizeIncrementListener(this));
        pageNumText = (TextView)pageNavPanel.findViewById(R.id.tv_num_input);
        if(templateType == 9){
            setNavVisible(true);
            int printNum = getCurrentPrintNum();
            
            if(printNum < 1){
                printNum = 1;
                setCurrentPrintNum(printNum);
            }
            setPageNumText(printNum);
        }else{
            setNavVisible(false);
        }
    }
    
    // Shows the number, stores it as the current page's print number and updates the prev button,
    // in that order. The text step raises values below 1 to 1, but the stored value is kept as
    // passed.
    private void refreshNavState(int position) {
        setPageNumText(position);
        setCurrentPrintNum(position);
        setPrevEnabled(position);
    }
    
    // Prev is enabled only for values above 1: 2 enables it, while 1 or 0 disables it.
    private void setPrevEnabled(int position) {
        if (prevButton != null) {
            if (position > 1) {

                prevButton.setEnabled(true);
            } else {
                prevButton.setEnabled(false);
            }
        }
    }
    
    // The displayed number is at least 1. Any exception from the resource lookup is swallowed, and
    // the old text stays.
    private void setPageNumText(int pageNum) {
        if (pageNumText != null) {
            try {
                if(pageNum < 1){
                    pageNum = 1;
                }
                pageNumText.setText(getResources().getString(R.string.str_mall_page_num_text, pageNum));
            } catch (Exception e) {
                
            }
        }
    }
    
    // Reads the print number of the page at the pager position. Returns 0 when there is no such
    // page or the page has no number, unlike getPrintNumOfPage, which reports 1 for a missing
    // number.
    private int getCurrentPrintNum() {
        int printNum = 0;
        if (pages != null && !pages.isEmpty()) {
            int pagerIndex = getCurrentPosition();
            if (pagerIndex >= 0 && pagerIndex < pages.size()) {
                ImgPage page = pages.get(pagerIndex);
                if (page != null && page.getPrintNum() != null) {
                    printNum = page.getPrintNum();
                }
            }
        }
        return printNum;
    }
    
    // Writes to the page at the pager position; when the position is outside pages or the page is
    // null, nothing is written.
    private void setCurrentPrintNum(int num) {
        if (pages != null && !pages.isEmpty()) {
            int pagerIndex = getCurrentPosition();
            if (pagerIndex >= 0 && pagerIndex < pages.size()) {
                ImgPage page = pages.get(pagerIndex);
                if (page != null) {
                    page.setPrintNum(num);
                }
            }
        }
    }
    
    // Acts only for type 9, and changes visibility only when it differs from the requested state;
    // for any other type the panel keeps its current visibility.
    private void setNavVisible(boolean show) {
        if(pageNavPanel != null && templateType == 9){
            int vis = pageNavPanel.getVisibility();
            if(show){
                if(vis == View.GONE || vis == View.INVISIBLE){
                    pageNavPanel.setVisibility(View.VISIBLE);
                }
            }else{
                if(vis == View.VISIBLE){
                    pageNavPanel.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // True anchors the button to the right edge, vertically centred, with the common padding as
    // its right margin. False centres it with no margin. setEditToolsMode passes true for the
    // multi-page types, which also show the tool image.
    private void setRightButtonAlign(boolean isCenter) {
        if (rightButton != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rightButton.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            int padding = getResources().getDimensionPixelSize(R.dimen.common_padding_offset);
            if (isCenter) {
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                params.rightMargin = padding;
            } else {
                params.gravity = Gravity.CENTER;
                params.rightMargin = 0;
            }
            rightButton.setLayoutParams(params);
        }
    }
    
    // Listens for the prompt and tip actions that ShowTipReceiver handles. Any exception during
    // registration is swallowed, so the screen still opens without tips.
    private void registerTipReceiver() {
        try {
            tipReceiver = new MallCustomizeActivity.ShowTipReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_need_mall_custom_prompt");
            intentFilter.addAction("action_need_mall_custom_tip");
            registerReceiver(tipReceiver, intentFilter);
        } catch (SecurityException e) {
        } catch (Exception e) {
        }
    }
    
    // Clears the field, so a second call does nothing.
    private void unregisterTipReceiver() {
        if (tipReceiver != null) {
            unregisterReceiver(tipReceiver);
            tipReceiver = null;
        }
    }
    
    // A page counts as filled when every editable layer has non-empty data. An index outside
    // pages, a null page or a page without a layer list also counts as filled. A missing edit flag
    // becomes -1, whose bits are all set, so isLayerEditable treats such a layer as editable.
    private boolean checkPageFilled(int pageIndex) {
        if (pages != null && pageIndex >= 0 && pageIndex < pages.size()) {
            ImgPage page = pages.get(pageIndex);
            if (page != null) {
                ArrayList<ImgLayer> imgLayerList = page.getImgLayerList();
                if (imgLayerList != null) {
                    for (int i = 0; i < imgLayerList.size(); i++) {
                        ImgLayer layer = imgLayerList.get(i);
                        if (layer != null) {
                            int editFlag = (layer.getEdit() != null ? layer.getEdit() : -1);
                            if (isLayerEditable(editFlag)
                                    && !hasData(layer.getData())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    
    // Linear search of filledPages. Each Integer entry is unboxed for the comparison with the int
    // index, so equal values match even above the Integer cache range. Returns false once
    // onDestroy has set the list to null.
    private boolean isFilledPage(int index) {
        if(filledPages != null){
            for(int i=0;i<filledPages.size();i++){
                if(filledPages.get(i) == index){
                    return true;
                }
            }
        }
        return false;
    }
    
    // With several pages, the multi-page types show a position over the page count. The position
    // is getDisplayIndex()+1 while the index is below the cap (maxPages, or 50 when unset), and
    // the index itself once it reaches the cap: with a cap of 10, index 9 and index 10 both show
    // 10. Other types always show index+1. A single page gets a prompt string chosen by the same
    // type group.
    private String buildPageLabel(int templateType) {
        String title = null;
        if(pageCount > 1){
            if(templateType == 5 || templateType == 3
                    || templateType == 8 
                    || templateType == 7
                    || templateType == 9){
                int max = (maxPages > 0 ? maxPages : 50);
                if(getDisplayIndex() < max){
                    title = getResources().getString(R.string.str_mall_adscreen_title1, this.getDisplayIndex() + 1, pageCount);
                }else{
                    title = getResources().getString(R.string.str_mall_adscreen_title1, this.getDisplayIndex(), pageCount);
                }
            }else{
                title = getResources().getString(R.string.str_mall_page_title, this.getDisplayIndex() + 1, pageCount);
            }
        }else{
            if(templateType == 5 || templateType == 3
                    || templateType == 8
                    || templateType == 7
                    || templateType == 9){
                title = getResources().getString(R.string.str_mall_select_page_hint);
            }else{
                title = getResources().getString(R.string.str_mall_page_title1);
            }
        }
        return title;
    }
    
    // Pager scrolling and the custom touch listener are switched together. Before the pager
    // exists, neither one changes.
    private void setScrollable(boolean scrollable) {
        if(viewPager != null){
            viewPager.setScrollable(scrollable);
            touchListener.setEnabled(scrollable);
        }
    }
    
    // Returns 0 until the pager is created partway through onCreate.
    private int getCurrentPosition() {
        int position = 0;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
        }
        return position;
    }
    
    // For the multi-page types outside view-only mode, the index is reduced by one when the pager
    // is on its last item and the page count is under the cap. For example, with adapter count 4,
    // current item 3, pageCount 3 and cap 50, the index is 2 and the title reads 3 of 3. In every
    // other case it is the current item.
    private int getDisplayIndex() {
        int index = 0;
        if (viewPager != null) {
            if ((templateType == 3
                    || templateType == 5
                    || templateType == 8
                    || templateType == 7
                    || templateType == 9) && !viewOnly) {
                int maxPage = (maxPages > 0 ? maxPages : 50);
                if (pagerAdapter.getCount() - 1 == viewPager.getCurrentItem()
                        && pageCount < maxPage) {
                    index = viewPager.getCurrentItem() - 1;
                } else {
                    index = viewPager.getCurrentItem();
                }
            } else {
                index = viewPager.getCurrentItem();
            }
        }
        return index;
    }
    
    private View getCustomView() {
        return  customView;
    }
    
    // Starts in non-edit mode, so the count text and left button show.
    private void initToolPanel() {
        // Finds every tool panel view and wires its listeners before the mode is applied, because
        // setEditToolsMode uses all of them.
        toolPanel = findViewById(R.id.tool_panel);
        pageCountText = (TextView)toolPanel.findViewById(R.id.tv_info);
        leftButton = (Button)toolPanel.findViewById(R.id.left_button);
        rightButton = (Button)toolPanel.findViewById(R.id.right_button);
        textToggleView = (TextView) toolPanel.findViewById(R.id.text_tool_view);
        // Types 5 and 8 start the toggle with the drawable that refreshTextToggle uses for visible
        // text, because clear is passed as true.
        if(templateType == 5
                || templateType == 8){
            refreshTextToggle(true);
        }
        textToggleView.setOnClickListener(new CustomizeToggleListener(this));
        toolImage = (ImageView)toolPanel.findViewById(R.id.tool_image);
        leftButton.setOnClickListener(new CustomizeLaunchListener(this));
        rightButton.setOnClickListener(new CustomizeImgPageClickListener(this));
        toolImage.setOnClickListener(new CustomizeImgPageActionListener(this));
        setEditToolsMode(false);
    }
    
    // Pager children are matched by their tag, which is cast to Integer, so each child's tag must
    // be an Integer page index or null. Returns null when no child carries the current index.
    private View findCurrentPageView() {
        View current = null;
        if(viewPager != null){
            int pageIndex = viewPager.getCurrentItem();
            int childCount = viewPager.getChildCount();
            for(int i=0;i<childCount;i++){
                View child = viewPager.getChildAt(i);
                Integer tp = (Integer) child.getTag();
                if(tp != null && tp == pageIndex){
                    current = child;
                    break;
                }
            }
        }
        return current;
    }
    
    // Saves the visible page's text layers, stamped with the first positive original time found
    // among its layer views.
    private void saveCurrentTextLayersNow() {
        if(viewPager != null){
            View child = findCurrentPageView();
            long oriTime = getPageOriTime(child);
            saveTextLayers(child, oriTime);
        }
    }
    
    // Same save as saveCurrentTextLayersNow, but passes 0 as the time.
    private void saveTextLayersNoTime() {
        View child = findCurrentPageView();
        saveTextLayers(child, 0);
    }
    
    // Calls saveTextCurrentLayer on each editable layer view of the page, and sets modified once
    // any of them is saved. For each layer a date format is built from the date_style_1 resource
    // and passed, with oriTime, to MallImgPageView.getTimeStr.
    private void saveTextLayers(View page, long oriTime) {
        if(page == null || !(page instanceof MallImgPageView))
            return;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
        
        if(viewgroup == null)
            return;
        
        for(int i = 0; i < viewgroup.getChildCount(); i++){
            View child = viewgroup.getChildAt(i);
            if(child == null || !(child instanceof MallImgLayerView))
                continue;
            if(((MallImgLayerView)child).getEditalbe()){
                SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.date_style_1));
                ((MallImgLayerView)child).saveTextCurrentLayer(MallImgPageView.getTimeStr(oriTime,sdf));
                
                modified = true;
            }
        }
    }
    
    // Returns the first positive original time among the page's layer views. Returns 0 when none
    // has one or when the view is not a MallImgPageView.
    private long getPageOriTime(View page) {
        long oriTime = 0;
        if (page == null || !(page instanceof MallImgPageView))
            return oriTime;

        FrameLayout viewgroup = ((MallImgPageView) page).getViewgroup();

        if (viewgroup == null)
            return oriTime;

        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View child = viewgroup.getChildAt(i);
            if (child == null || !(child instanceof MallImgLayerView))
                continue;
            oriTime = ((MallImgLayerView)child).getOriTime();
            if (oriTime > 0){
                break;
            }
        }
        return oriTime;
    }
    
    // True as soon as any layer view on the visible page reports visible text; false when the page
    // view cannot be found.
    private boolean hasVisibleText() {
        boolean visible = false;
        View child = findCurrentPageView();
        if(child == null || !(child instanceof MallImgPageView))
            return visible;
        
        FrameLayout viewgroup = ((MallImgPageView)child).getViewgroup();
        
        if(viewgroup == null)
            return visible;
        
        for(int i = 0; i < viewgroup.getChildCount(); i++){
            View textView = viewgroup.getChildAt(i);
            if(textView == null || !(textView instanceof MallImgLayerView))
                continue;
            visible = ((MallImgLayerView)textView).isTextVisible();
            if(visible){
                break;
            }
        }
        return visible;
    }
    
    // Same scan as hasVisibleText, but stops at the first layer view that reports being a text
    // layer.
    private boolean hasTextLayer(){
        boolean hasTextLayer = false;
        View child = findCurrentPageView();
        if (child == null || !(child instanceof MallImgPageView))
            return hasTextLayer;

        FrameLayout viewgroup = ((MallImgPageView) child).getViewgroup();

        if (viewgroup == null)
            return hasTextLayer;

        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View textView = viewgroup.getChildAt(i);
            if (textView == null || !(textView instanceof MallImgLayerView))
                continue;
            hasTextLayer = ((MallImgLayerView) textView).isTextlayer();
            if (hasTextLayer) {
                break;
            }
        }
        return hasTextLayer;
    }

    // Shows the text toggle only while the visible page has a text layer.
    private void updateTextToggle(){
        if (null != textToggleView) {
            boolean hasTextLayer = hasTextLayer();
            if (hasTextLayer) {
                textToggleView.setVisibility(View.VISIBLE);    
            } else {
                textToggleView.setVisibility(View.GONE);
            }
            
        }
    }
    
    // Uses the first drawable when the page has visible text or when clear is true, and the second
    // one otherwise. The bounds are set explicitly because setCompoundDrawables, unlike its
    // WithIntrinsicBounds variant, draws a drawable at the bounds it already has.
    private void refreshTextToggle(boolean clear) {
        if (null != textToggleView) {
            Drawable drawable = null;
            boolean hasVisibleText = hasVisibleText();
            if ((hasVisibleText) || (clear)) {
                drawable = getResources().getDrawable(R.drawable.ic_txt_yin);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_txt_xian);
            }
            if (null == drawable) {
                return;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textToggleView.setCompoundDrawables(drawable, null, null, null);
            textToggleView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.detail_padding_large));
        }
    }
    
    // The goto button is wired to CustomizeHideListener, and touches on the bar itself go to a
    // separate touch listener.
    private void initBottomBar() {
        bottomBar = findViewById(R.id.bottom_bar);
        Button gotoButton = (Button)bottomBar.findViewById(R.id.goto_button);
        gotoButton.setOnClickListener(new CustomizeHideListener(this));
        bottomBar.setOnTouchListener(new CustomizeNoopTouchListener(this));
    }
    
    // Showing the bar also sets tipShown, so a later tip broadcast does not show it again.
    private void setBottomBarVisible(boolean visible) {
        if(bottomBar != null){
            if(visible){
                int vis = bottomBar.getVisibility();
                if(vis == View.GONE || vis == View.INVISIBLE){
                    bottomBar.setVisibility(View.VISIBLE);
                    
                    tipShown = true;
                }
            }else{
                int vis = bottomBar.getVisibility();
                if(vis == View.VISIBLE){
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // The confirm answer goes to CustomizeExitDialogListener.
    private void showExitDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_hint_checkin,
                R.string.str_mall_customize_exit,
                null,
                true,
                R.string.str_common_cancel,
                R.string.str_common_ok,
                new CustomizeExitDialogListener(this));
    }
    
    // In edit mode the count text and left button give way to the right button. The multi-page
    // types also show the tool image and right-align that button. Types 5 and 8 show the text
    // toggle only when the visible page has a text layer. Leaving edit mode hides every edit
    // control and refreshes the count text.
    private void setEditToolsMode(boolean editMode){
        if(editMode){
            pageCountText.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            
            if(templateType == 3
                || templateType == 5
                || templateType == 8
                || templateType == 7
                || templateType == 9){
                toolImage.setVisibility(View.VISIBLE);
                if ((templateType == 5 || templateType == 8) && hasTextLayer()) {
                    textToggleView.setVisibility(View.VISIBLE);
                } else {
                    textToggleView.setVisibility(View.GONE);
                }
                setRightButtonAlign(true);
            } else {
                toolImage.setVisibility(View.GONE);
                textToggleView.setVisibility(View.GONE);
                setRightButtonAlign(false);
            }
        }else{
            pageCountText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
            
            toolImage.setVisibility(View.GONE);
            textToggleView.setVisibility(View.GONE);
            updateCountText();
        }
    }
    
    // Formats the page count and photo count into one string, e.g. 3 pages and 12 photo layers.
    private void updateCountText(){
        if(pageCountText != null){
            pageCountText.setText(getResources().getString(R.string.str_mall_picture_text, pageCount, photoCount));
        }
    }
    
    // Back first leaves edit mode. editMode is cleared before updateEditState so that it takes the
    // non-edit branch, and then the current page's editable layers are reverted. In view-only mode
    // back closes with RESULT_CANCELED; otherwise handleBack decides whether to ask first. Always
    // returns false, so the key is not reported as consumed.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (editMode) {
                editMode = false;
                updateEditState();
                revertCurrentLayersNow();
            } else if (viewOnly) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                handleBack();
            }
        }
        return false;
    }
    
    // Edit mode shows the TOOL_CHACHA tool wired to the discard listener. Outside edit mode,
    // view-only gets a back tool and the normal screen a cancel tool, each styled through
    // MallUtils.
    private void setupLeftTool(boolean editMode) {
        if (titleBar != null) {
            if(editMode){
                titleBar.setLeftTool(TitleBar.TOOL_CHACHA);
                titleBar.setOnChachaListener(new CustomizeDiscardListener(this));
            }
            else {
                if (viewOnly) {
                    TextView backText = (TextView)titleBar.setLeftTool(TitleBar.TOOL_BACK);
                    titleBar.setOnBackListener(new CustomizeBackListener(this));
                    MallUtils.updateTitleBarLeft(backText);
                } else {
                    TextView cancelText = (TextView)titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
                    titleBar.setOnCancelListener(new CustomizeCancelListener(this));
                    MallUtils.updateTitleBarLeft(this, cancelText);
                }
            }
        }
    }
    
    // No right tool is set in view-only mode. Edit mode uses TOOL_DUIHAO with the confirm
    // listener, and other modes use TOOL_OK with the OK listener.
    private void setupRightTool(boolean editMode) {
        if (null != titleBar && !viewOnly) {
            if(editMode){
                titleBar.setRightTool(TitleBar.TOOL_DUIHAO);
                titleBar.setOnDuihaoListener(new CustomizeConfirmListener(this));
            }
            else {
                Button nextButton = (Button)titleBar.setRightTool(TitleBar.TOOL_OK);
                MallUtils.updateTitleBarRight(this, nextButton);
                titleBar.setOnOkListener(new CustomizeOkListener(this));
            }
        }
    }
    
    // Puts back the non-editable layers of every working page from the template page at the same
    // index in getImgPageList, matching layers by tlId. A template value is written only when it
    // is non-empty and differs from the current one. Editable layers are never touched.
    private void revertCurrentLayers(){
        if(pageSet == null)
            return;
        
        ArrayList<ImgPage> templatePages = pageSet.getImgPageList();
        if (templatePages == null || pages == null) {
            return;
        }
        ArrayList<ImgLayer> layers = null;
        ArrayList<ImgLayer> templateLayers = null;
        ImgPage page = null;
        ImgPage templatePage = null;
        ImgLayer layer = null;
        ImgLayer templateLayer = null;
        for(int n=0;n<pages.size();n++){
            page = pages.get(n);
            // Index n is checked against the template list because it may be shorter than the
            // working list.
            if (n >= 0 && n < templatePages.size()) {
                templatePage = templatePages.get(n);
            }
            if(page != null){
                layers = page.getImgLayerList();
            }
            if (templatePage != null) {
                templateLayers = templatePage.getImgLayerList();
            }
            if(layers == null)
                continue;
            
            for(int i=0;i<layers.size();i++){
                layer = layers.get(i);
                if(layer == null)
                    continue;
                
                int edit = -1;
                int tlId = -1;
                if (layer.getEdit() != null) {
                    edit = layer.getEdit();
                }
                if (layer.getTlId() != null) {
                    tlId = layer.getTlId();
                }
                // Only fixed layers are restored; a missing edit flag is read as -1 and therefore
                // counts as editable and is skipped.
                if (!isLayerEditable(edit)) {
                    templateLayer = findLayerByTlId(templateLayers, tlId);
                    if (templateLayer != null) {
                    	String data = templateLayer.getData();
                    	String curData = layer.getData();
                        if (!TextUtils.isEmpty(data)
                        		&& !data.equals(curData)) {
							layer.setData(data);
						}
                    }                        
                }                
            }
        }

    }
    
    // Returns the first non-editable template layer whose tlId equals the one given. A tlId below
    // 0, including a missing one read as -1, never matches. For example, tlId 4 matches a template
    // layer with tlId 4 and edit flag 1, but not one with edit flag 2.
    private ImgLayer findLayerByTlId(ArrayList<ImgLayer> templateLayers, int tlId) {
        ImgLayer templateLayer = null;
        if (templateLayers != null) {
            for (int i = 0; i < templateLayers.size(); i++) {
                ImgLayer l = templateLayers.get(i);
                if (l != null) {
                    int edit = -1;
                    int tmpTlId = -1;
                    if (l.getEdit() != null) {
                        edit = l.getEdit();
                    }
                    if (l.getTlId() != null) {
                        tmpTlId = l.getTlId();
                    }
                    if (!isLayerEditable(edit)) {
                        if (tmpTlId >= 0 && tmpTlId == tlId) {
                            templateLayer = l;
                            break;
                        }
                    }
                }
            }
        }
        return templateLayer;
    }
    
    // Lists the one-based numbers of pages missing from filledPages, separated by commas: four
    // pages with 0 and 2 filled give 2,4. Returns an empty string when every page is listed or
    // when pages is null.
    private String getUnfilledPageNumbers() {
        if (pages != null) {
            String notFillPageNums = "";
            for (int i = 0; i < pages.size(); i++) {
                if (!isFilledPage(i)) {
                    if (!TextUtils.isEmpty(notFillPageNums)) {
                        notFillPageNums = notFillPageNums + "," + (i + 1);
                    } else {
                        notFillPageNums = "" + (i + 1);
                    }
                }
            }
            return notFillPageNums;
        }
        return "";
    }
    
    // validCount is passed on to the dialog listener.
    private void showPhotoCountDialog(int validCount) {
        // The message includes photoCount, the number of editable photo layers, and validCount
        // goes only to the listener.
        String msg = getResources().getString(R.string.str_mall_reload_title, photoCount);
        String cancelStr = getResources().getString(R.string.str_mall_reload_leave);
        String okStr = getResources().getString(R.string.str_mall_reload_photos);
        BTDialog.showCommonDialog(this, getResources().getString(R.string.str_hint_checkin), msg, null, true,
                cancelStr, okStr, new CustomizeReloadDialogListener(this,
                validCount));
    }
    
    // Single-button notice that names the file; only the confirm label is given.
    private void showVideoHintDialog(String fileName) {
        String title = getResources().getString(R.string.str_hint_checkin);
        String msg = getResources().getString(R.string.str_mall_video_hint, fileName);
        String okStr = getResources().getString(R.string.str_btime_share_confirm);
        BTDialog.showCommonDialog(this, title, msg, null, true,
                okStr, null, new CustomizeEmptyDialogListener(this));
    }
    
    // Counts layers of type 0 whose edit flag is present and has the value 2 bit set, across all
    // pages; a layer with a missing type or flag is not counted. For example, three type 0 layers
    // with flags 2, 3 and 1 count 2.
    public int getPhotoCountOfItem(ArrayList<ImgPage> pages) {
        int photoCount = 0;
        if (pages != null) {
            int pageCount = pages.size();
            for (int i = 0; i < pageCount; i++) {
                ImgPage page = pages.get(i);
                if (page != null) {
                    ArrayList<ImgLayer> imgLayers = page.getImgLayerList();
                    if (imgLayers != null) {
                        for (int j = 0; j < imgLayers.size(); j++) {
                            ImgLayer imgLayer = imgLayers.get(j);
                            if (imgLayer != null
                                    && imgLayer.getType() != null
                                    && imgLayer.getType() == 0
                                    && imgLayer.getEdit() != null
                                    && isLayerEditable(imgLayer.getEdit())) {
                                photoCount++;
                            }
                        }
                    }
                }
            }
        }
        return photoCount;
    }
    
    // Changes visibility only when it differs from the requested state.
    private void setToolPanelVisible(boolean visible) {
        if(toolPanel != null){
            if(visible){
                int vis = toolPanel.getVisibility();
                if(vis == View.GONE || vis == View.INVISIBLE){
                    toolPanel.setVisibility(View.VISIBLE);
                }
            }else{
                int vis = toolPanel.getVisibility();
                if(vis == View.VISIBLE){
                    toolPanel.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // The preview is laid out only when it is about to become visible, so a repeated show keeps
    // the first position.
    private void showPreview(boolean show, int paddingLeft, int paddingTop) {
        if(previewPanel != null){
            if(show){
                int vis = previewPanel.getVisibility();
                if(vis == View.GONE || vis == View.INVISIBLE){
                    layoutPreview(paddingLeft, paddingTop);
                    previewPanel.setVisibility(View.VISIBLE);
                }
            }else{
                int vis = previewPanel.getVisibility();
                if(vis == View.VISIBLE){
                    previewPanel.setVisibility(View.GONE);
                }
            }
        }
    }
    
    // Sizes the preview image from two dimension resources and places it at the given left and top
    // margins, anchored to the top-left.
    private void layoutPreview(int leftMargin, int topMargin) {
        if(previewImage != null){
            int w = getResources().getDimensionPixelSize(R.dimen.mall_preview_size);
            int h = getResources().getDimensionPixelSize(R.dimen.mall_preview_size_land);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)previewImage.getLayoutParams();
            if(params == null){
                params = new FrameLayout.LayoutParams(w, h);
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                params.gravity = Gravity.LEFT | Gravity.TOP;
            }else{
                params.width = w;
                params.height = h;
                params.leftMargin = leftMargin;
                params.topMargin = topMargin;
                params.gravity = Gravity.LEFT | Gravity.TOP;
            }
        }
    }
    
    // Replies to the goods update message are handled by CustomizeResultHandler.
    @Override
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/v4/mall/goods/update",
                new CustomizeResultHandler(this));
    }
    
    // Releases the tip receiver and the pager adapter, and clears filledPages. pages and pageSet
    // are cleared only for the mall-card entry. The handler is set to null, so the static
    // accessors return null for it from then on.
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTipReceiver();
        if(viewPager != null){
            viewPager.setAdapter(null);
        }
        if(pagerAdapter != null){
            pagerAdapter = null;
        }
        if(filledPages != null){
            filledPages.clear();
            filledPages = null;
        }
        if(fromMallCard){
            if(pages != null){
                pages.clear();
                pages = null;
            }
            pageSet = null;
        }
        if(handler != null){
            handler.removeCallbacks(null);
            handler = null;
        }
    }
    
    // Receives album picks. Templates outside the multi-page group and type 6 place the picks into
    // existing layers. The multi-page types and type 6 instead build pages from the picks with
    // MallImgPageView.addPrintImgPage. Either way the current page ends up in filledPages and the
    // tool panel is refreshed.
    @Override
    protected void onSelectCloudPhotos(List<String> picList, ArrayList<String> picOtherList) {
        // A null or empty pick list leaves every state unchanged, including filledPages.
        if(picList == null || picList.size() <= 0)
            return;
        
        if(templateType != 5
                && templateType != 3
                && templateType != 6
                && templateType != 8
                && templateType != 7
                && templateType != 9){
            if(editMode){
                // In edit mode, a filled selected layer receives the first pick in place.
                // Otherwise the picks go into the current page's empty layers, and every editable
                // layer view the pager holds is then reloaded.
                if(isLayerFilled(selectedLayer)){
                    // layer was filled
                    MallImgLayerView layerView = getLayerView(selectedLayer);
                    if(layerView != null){
                        ImgLayer layer = layerView.getCurrentImgLayer();
                        MallImgLayerView.setFileDataToLayer(layer, picList.get(0));
                        layerView.loadImage();
                    }
                }else{
                    // fill empty layer
                    fillLayersFromPaths(picList);
                    List<MallImgLayerView> views = getEditableLayerViews();
                    if(views != null){
                        MallImgLayerView leayerView = null;
                        for(int i=0;i<views.size();i++){
                            leayerView = views.get(i);
                            if(leayerView != null){
                                leayerView.copyLayerDataToLayer(leayerView.getPreviousImgLayer(), leayerView.getCurrentImgLayer());
                                leayerView.loadImage();
                            }
                        }
                    }
                }
            }else{
                // Outside edit mode, the picks fill empty layers starting at the selected layer,
                // possibly moving on to later pages. The wait dialog surrounds this synchronous
                // fill, and the edit tools appear afterwards.
                showWaitDialog();
                fillLayersFromPathsAt(picList, selectedLayer);
                hideWaitDialog();
                setEditToolsMode(true);
                setToolPanelVisible(true);
                List<MallImgLayerView> views = getEditableLayerViews();
                if(views != null){
                    MallImgLayerView leayerView = null;
                    for(int i=0;i<views.size();i++){
                        leayerView = views.get(i);
                        if(leayerView != null){
                            leayerView.copyLayerDataToLayer(leayerView.getPreviousImgLayer(), leayerView.getCurrentImgLayer());
                            leayerView.loadImage();
                        }
                    }
                    
                }
            }
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.date_style_1));
            // The date format from date_style_1 is passed along with the item id and the picks.
            ArrayList<ImgPage> morePages = MallImgPageView.addPrintImgPage(itemId, picList, sdf);
            if(morePages != null){
                // Type 6 replaces all pages with the new ones, creating the list if needed; the
                // other types append them.
                if(templateType == 6){
                    if(pages != null){
                        pages.clear();
                    }else{
                        pages = new ArrayList<ImgPage>();
                    }
                    pages.addAll(morePages);
                }else{
                    pages.addAll(morePages);
                }
                modified = true;
                // Counts, title and adapter are updated together so the title and counts match the
                // new list.
                pageCount = pages.size();
                photoCount = getPhotoCountOfItem(pages);
                applyTitle(buildPageLabel(templateType), editMode);
                if(pagerAdapter != null){
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
        
        int pageIndex = getCurrentPosition();
        // The pager's current page is recorded as filled once, whichever branch ran.
        if(!isFilledPage(pageIndex)){
            filledPages.add(pageIndex);
        }
        updateToolPanel(pageIndex);
    }
    
    // Applies editMode to the whole screen. Entering shows the edit title and edit tools, hides
    // the tool panel, stops scrolling and makes customView's layers operable. Leaving restores the
    // page title and normal tools, shows the panel with the edit controls, restores scrolling by
    // the same rule as onCreate and makes the layers inoperable.
    private void updateEditState() {
        if(editMode){
            applyTitle(null, editMode);
            setupLeftTool(editMode);
            setupRightTool(editMode);
            setToolPanelVisible(false);
            setScrollable(false);
            
            setLayersOperable(true);
        }else{
            String title = buildPageLabel(templateType);
            applyTitle(title, editMode);
            setupLeftTool(editMode);
            setupRightTool(editMode);
            setToolPanelVisible(true);
            setEditToolsMode(true);
            if(templateType == 5 || templateType == 3
                    || templateType == 7 || templateType == 8
                    || templateType == 9){
                setScrollable(true);
            }else{
                // Single-template types scroll only when there is more than one page to move
                // between.
                if(pageCount > 1){
                    setScrollable(true);
                }else{
                    setScrollable(false);
                }
            }
            
            setLayersOperable(false);
        }
    }
    
    // True for the multi-page types when not in view-only mode and the page cap is not reached.
    // For example, maxPages 20 with 20 pages gives false, and maxPages 0 sets no cap.
    private boolean canEditPhotos() {
        return (templateType == 3
                || templateType == 5
                || templateType == 8
                || templateType == 7
                || templateType == 9)
                && !viewOnly && !isFullPages();
    }
    
    // In edit mode the title argument is ignored and the edit-mode string is shown instead.
    private void applyTitle(String title, boolean editMode) {
        if(titleBar != null){
            if(editMode){
                titleBar.setTitle(R.string.str_mall_edit_mode);
            }else{
                titleBar.setTitle(title);
            }
        }
    }
    
    // An edit that was reopened and changed asks through the save dialog. A new customization with
    // any photo asks through the discard dialog. Anything else closes at once. The two dialogs
    // share one message and differ only in their listener.
    private void handleBack() {
        if(fromEdit && modified){
            showSaveDialog();
        }else{
            if(hasAnyFilledLayer() && !fromEdit){
                showDiscardDialog();
            }else{
                finish();
            }
        }
    }
    
    
    private void showSaveDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_hint_checkin,
                R.string.str_mall_revert_to_original,
                null,
                true,
                R.string.str_common_cancel,
                R.string.str_common_ok,
                new CustomizeRevertDialogListener(this));
    }
    
    private void showDiscardDialog() {
        BTDialog.showCommonDialog(this,
                R.string.str_hint_checkin,
                R.string.str_mall_revert_to_original,
                null,
                true,
                R.string.str_common_cancel,
                R.string.str_common_ok,
                new CustomizeExitDialogListener(this));
    }
    
    // Ignored in view-only mode and while page selection is locked. The layer index is stored
    // before branching because onSelectCloudPhotos reads it when the picks come back. Outside edit
    // mode a filled layer enters edit mode, and an empty one opens the album picker. MallMgr's
    // last album, year, month, type, view and position are passed to the picker, together with
    // collectImgSrcs' list of photos already used.
    @Override
    public void onPageSelect(int pageIndex, int layerIndex) {
        if(viewOnly)
            return;
        if(pageSelectLocked){
            return;
        }
        selectedLayer = layerIndex;
        if(!editMode){
            // edit mode is disabled
            if(isLayerFilled(layerIndex)){
                // layer is filled
                // edit this layer
                editMode = true;
                updateEditState();
            }else{
                // edit all empty layers
                int count = 0;
                boolean allSel = true;
                // Type 6 asks for the empty layers of the current page, other types for empty
                // photo layers across all pages. Multi-select is allowed only when more than one
                // photo is needed, e.g. a count of 1 gives single select.
                if(templateType == 6){
                    count = countUnfilledLayers();
                    allSel = (count > 1);
                }else{
                    count = countEmptyPhotos();
                    allSel = (count > 1);
                }
                MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                selectPhotoFromCloudAlbum(mallMgr.getLastSelectBid(), count, true, true, allSel, true,
                        mallMgr.getLastStatusPos(), mallMgr.getLastSelYear(), mallMgr.getLastSelMon(), mallMgr.getLastSelType(), mallMgr.getLastSelView(),
                        mallMgr.getLastAlbumPos(), collectImgSrcs());
            }
        }else{
            // edit mode
            if(isLayerFilled(layerIndex)){
                // replace the photo of this layer
                if(templateType != 3
                        && templateType != 5
                        && templateType != 8
                        && templateType != 7
                        && templateType != 9){
                    // In edit mode only the single-template types replace a filled layer, one
                    // photo at a time; for the multi-page types a tap on a filled layer does
                    // nothing here.
                    MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                    selectPhotoFromCloudAlbum(mallMgr.getLastSelectBid(), 1, true, true, false, true, mallMgr.getLastStatusPos(),
                            mallMgr.getLastSelYear(), mallMgr.getLastSelMon(), mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(), collectImgSrcs());
                }
            }else{
                // fill the empty layers of the current page
                int count = countUnfilledLayers();
                MallMgr mallMgr = BTEngine.singleton().getMallMgr();
                // Only the current page's empty layers are counted, and multi-select is allowed
                // when more than one is empty.
                selectPhotoFromCloudAlbum(mallMgr.getLastSelectBid(), count, true, true, count > 1, true, mallMgr.getLastStatusPos(),
                        mallMgr.getLastSelYear(), mallMgr.getLastSelMon(), mallMgr.getLastSelType(), mallMgr.getLastSelView(), mallMgr.getLastAlbumPos(), collectImgSrcs());
            }
        }
    }

    // Collects editable layer views from every child the pager currently holds, not only the
    // visible page. Returns null, not an empty list, when none is found.
    private List<MallImgLayerView> getEditableLayerViews(){
        List<MallImgLayerView> vectors = null;
        
        if(viewPager != null){
            View page = null;
            for(int j=0;j<viewPager.getChildCount();j++){
                page = viewPager.getChildAt(j);
                if(page == null || !(page instanceof MallImgPageView))
                    continue;
                
                FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
                
                if(viewgroup == null)
                    continue;
                
                MallImgLayerView layerView = null;
                for(int i=0;i<viewgroup.getChildCount();i++){
                    View child = viewgroup.getChildAt(i);
                    if(child != null && child instanceof MallImgLayerView){
                        layerView = (MallImgLayerView) child;
                        if(layerView.getEditalbe()){
                            if(vectors == null){
                                vectors = new ArrayList<MallImgLayerView>();
                            }
                            vectors.add(layerView);
                        }
                    }
                }
            }
        }
        return vectors;
    }
    
    // Tests the value 2 bit: 2 and 3 are editable, 0 and 1 are not. The -1 used for a missing flag
    // is editable, because all its bits are set.
    private boolean isLayerEditable(int editFlag) {
        return (editFlag & 2) == 2;
    }
    
    private boolean hasData(String str) {
        return !TextUtils.isEmpty(str);
    }
    
    // Affects only the view set through setCustomView; nothing happens before one is set.
    private void setLayersOperable(boolean operable) {
        View page = getCustomView();
        
        if(page == null || !(page instanceof MallImgPageView))
            return;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
        
        if(viewgroup == null)
            return;
        
        MallImgLayerView layerView = null;
        for(int i=0;i<viewgroup.getChildCount();i++){
            View child = viewgroup.getChildAt(i);
            if(child != null && child instanceof MallImgLayerView){
                layerView = (MallImgLayerView) child;
                if(layerView.getEditalbe()){
                    layerView.setOperaable(operable);
                }
            }
        }
    }
    
    // Looks on the pager's current page for the layer at list position layerIndex and reports
    // whether it has data, but only if that layer is editable. A non-editable layer at that
    // position, or an index past the list, gives false. For example, with layers [fixed, photo
    // with data], index 1 is true and index 0 is false.
    private boolean isLayerFilled(int layerIndex) {
        boolean isFilled = false;
        int pageIndex = getCurrentPosition();
        if(pages != null && pageIndex >= 0 && pageIndex < pages.size()){
            ImgPage page = pages.get(pageIndex);
            if(page == null)
                return isFilled;
            ArrayList<ImgLayer> layers = page.getImgLayerList();
            if(layers == null)
                return isFilled;
            ImgLayer layer = null;
            for(int i=0;i<layers.size();i++){
                layer = layers.get(i);
                if(layer != null){
                    int editFlag = -1;
                    if(layer.getEdit() != null){
                        editFlag = layer.getEdit();
                    }
                    if(isLayerEditable(editFlag)){
                        if(i == layerIndex){
                            isFilled = hasData(layer.getData());
                            break;
                        }
                    }
                }
            }
        }
        return isFilled;
    }
    
    // For each editable layer view of customView, passes its previous and current layer to
    // copyLayerDataToLayer and reloads its image. onSelectCloudPhotos uses the same step after
    // filling.
    private void revertCurrentLayersNow(){
        View page = getCustomView();
        
        if(page == null || !(page instanceof MallImgPageView))
            return;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
        
        if(viewgroup == null)
            return;

        MallImgLayerView layerView = null;
        for(int i=0;i<viewgroup.getChildCount();i++){
            View child = viewgroup.getChildAt(i);
            if(child != null && child instanceof MallImgLayerView){
                layerView = (MallImgLayerView) child;
                if(layerView.getEditalbe()){
                    ImgLayer layer = layerView.getCurrentImgLayer();
                    ImgLayer preLayer = layerView.getPreviousImgLayer();
                    layerView.copyLayerDataToLayer(preLayer, layer);
                    layerView.loadImage();
                }
            }
        }
    }

    // Saves each editable layer view of customView, and marks the customization modified once any
    // of them is saved.
    private void saveImageLayers() {
        View page = getCustomView();
        
        if(page == null || !(page instanceof MallImgPageView))
            return;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();

        if(viewgroup == null)
            return;
        
        MallImgLayerView layerView = null;
        for(int i=0;i<viewgroup.getChildCount();i++){
            View child = viewgroup.getChildAt(i);
            if(child != null && child instanceof MallImgLayerView){
                layerView = (MallImgLayerView) child;
                if(layerView.getEditalbe()){
                    layerView.saveImageCurrentLayer();
                    modified = true;
                }
            }
        }
    }
    
    // Finds the layer view of customView whose own layer index matches, whether or not it is
    // editable; null when none matches.
    private MallImgLayerView getLayerView(int layerIndex){
        MallImgLayerView selectedlayerView = null;
        View page = getCustomView();
        
        if(page == null || !(page instanceof MallImgPageView))
            return selectedlayerView;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
        
        if(viewgroup == null)
            return selectedlayerView;
        
        MallImgLayerView layerView = null;
        for(int i=0;i<viewgroup.getChildCount();i++){
            View child = viewgroup.getChildAt(i);
            if(child != null && child instanceof MallImgLayerView){
                layerView = (MallImgLayerView) child;
                if(layerIndex == layerView.getLayerIndex()){
                    selectedlayerView = layerView;
                    break;
                }
            }
        }
        return selectedlayerView;
    }
    
    // Screen position of the pager, or 0,0 when there is no pager.
    private int[] readViewLocation() {
        int[] location = new int[2];
        if(viewPager != null)
            viewPager.getLocationOnScreen(location);
        return location;
    }
    
    // Hit-tests the editable layer views of customView against each view's getViewRect. The first
    // view in child order that contains the point wins; -1 when none does.
    private int findLayerIndexAt(int x, int y){
        int index = -1;
        
        View page = getCustomView();
        
        if(page == null || !(page instanceof MallImgPageView))
            return index;
        
        FrameLayout viewgroup = ((MallImgPageView)page).getViewgroup();
        
        if(viewgroup == null)
            return index;
        
        MallImgLayerView layerView = null;
        for(int i=0;i<viewgroup.getChildCount();i++){
            View child = viewgroup.getChildAt(i);
            if(child != null && child instanceof MallImgLayerView){
                layerView = (MallImgLayerView) child;
                if(layerView.getEditalbe()){
                    Rect rect = layerView.getViewRect();
                    if(rect != null && rect.contains(x, y)){
                        index = layerView.getLayerIndex();
                        break;
                    }
                }
            }
        }
        
        return index;
    }
    
    // Counts editable layers without data on the current pager page only; e.g. three editable
    // layers with one filled give 2.
    private int countUnfilledLayers() {
        int count = 0;
        if(pages != null){
            ImgPage page = null;
            ArrayList<ImgLayer> imgLayerList = null;
            ImgLayer imgLayer = null;
            int index = getCurrentPosition();
            if(index >= 0 && index < pages.size()){
                page = pages.get(index);
                if(page == null)
                    return count;
                imgLayerList = page.getImgLayerList();
                if(imgLayerList == null)
                    return count;
                for(int i=0;i<imgLayerList.size();i++){
                    imgLayer = imgLayerList.get(i);
                    if(imgLayer != null){
                        int editFlag = -1;
                        if(imgLayer.getEdit() != null){
                            editFlag = imgLayer.getEdit();
                        }
                        if(isLayerEditable(editFlag) && !hasData(imgLayer.getData())){
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }
    
    // Counts empty editable layers over all pages, leaving out layers of type 3 and layers with no
    // type.
    private int countEmptyPhotos() {
        int count = 0;
        if(pages != null){
            ImgPage page = null;
            ArrayList<ImgLayer> imgLayerList = null;
            ImgLayer imgLayer = null;
            for(int i=0;i<pages.size();i++){
                page = pages.get(i);
                if(page == null)
                    continue;
                imgLayerList = page.getImgLayerList();
                if(imgLayerList == null)
                    continue;
                for(int j=0;j<imgLayerList.size();j++){
                    imgLayer = imgLayerList.get(j);
                    if(imgLayer != null){
                        int editFlag = -1;
                        if(imgLayer.getEdit() != null){
                            editFlag = imgLayer.getEdit();
                        }
                        if(isLayerEditable(editFlag) && TextUtils.isEmpty(imgLayer.getData())
                                && imgLayer.getType() != null && imgLayer.getType() != 3){
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }
    
    // Gathers the imgSrc of every filled editable layer. On the current page the values come from
    // customView's live layer views rather than the page data; other pages are read from their
    // page data. Data that does not parse as PictureLayerData is skipped, and null is returned
    // when nothing is found.
    private ArrayList<String> collectImgSrcs() {
        ArrayList<String> paths = null;
        if(pages != null){
            ImgPage page = null;
            ArrayList<ImgLayer> imgLayerList = null;
            ImgLayer imgLayer = null;
            PictureLayerData layerData = null;
            for(int i=0;i<pages.size();i++){
                page = pages.get(i);
                // The position is read again for each page; when customView is missing, the
                // current page adds nothing.
                if(i == getCurrentPosition()){
                    View pageView = getCustomView();
                    if(pageView == null || !(pageView instanceof MallImgPageView)){
                        continue;
                    }
                    FrameLayout viewgroup = ((MallImgPageView)pageView).getViewgroup();
                    if(viewgroup == null)
                        continue;
                    
                    MallImgLayerView layerView = null;
                    for(int j=0;j<viewgroup.getChildCount();j++){
                        View child = viewgroup.getChildAt(j);
                        if(child != null && child instanceof MallImgLayerView){
                            layerView = (MallImgLayerView) child;
                            if(layerView.getEditalbe()){
                                ImgLayer layer = layerView.getCurrentImgLayer();
                                if(!TextUtils.isEmpty(layer.getData())){
                                    layerData = null;
                                    try{
                                        layerData = GsonUtil.createGson().fromJson(layer.getData(), PictureLayerData.class);
                                    }catch(Exception e){
                                    }
                                    if(layerData != null){
                                        if(paths == null){
                                            paths = new ArrayList<String>();
                                        }
                                        paths.add(layerData.getImgSrc());
                                    }
                                }
                            }
                        }
                    }
                    
                }else{
                    if(page == null)
                        continue;
                    imgLayerList = page.getImgLayerList();
                    if(imgLayerList == null)
                        continue;
                    for(int j=0;j<imgLayerList.size();j++){
                        imgLayer = imgLayerList.get(j);
                        if(imgLayer != null){
                            int editFlag = -1;
                            if(imgLayer.getEdit() != null){
                                editFlag = imgLayer.getEdit();
                            }
                            if(isLayerEditable(editFlag) && !TextUtils.isEmpty(imgLayer.getData())){
                                layerData = null;
                                try{
                                    layerData = GsonUtil.createGson().fromJson(imgLayer.getData(), PictureLayerData.class);
                                }catch(Exception e){
                                }
                                if(layerData != null){
                                    if(paths == null){
                                        paths = new ArrayList<String>();
                                    }
                                    paths.add(layerData.getImgSrc());
                                }
                            }
                        }
                    }
                }
            }
        }
        return paths;
    }
    
    // A pick that does not parse as FileData JSON is skipped. For each valid pick, the current
    // page's layers are searched from the start for the first editable layer without data, and the
    // pick is written there with setFileDataToLayer.
    private void fillLayersFromPaths(List<String> picList) {
        if(picList == null || picList.isEmpty())
            return;
        
        String path = null;
        Gson gson = GsonUtil.createGson();
        FileData fd = null;
        ImgPage page = null;
        ArrayList<ImgLayer> imgLayerList = null;
        ImgLayer imgLayer = null;
        for(int i=0;i<picList.size();i++){
            path = picList.get(i);
            if(TextUtils.isEmpty(path))
                continue;
            fd = null;
            try{
                fd = gson.fromJson(path, FileData.class);
            }catch(Exception e){
            }
            if(fd != null){
                if(pages != null){
                    // The search starts over for each pick, so every pick looks from the first
                    // layer of the current page again.
                    int index = getCurrentPosition();
                    if(index >= 0 && index < pages.size()){
                        page = pages.get(index);
                        if(page != null){
                            imgLayerList = page.getImgLayerList();
                            if(imgLayerList != null){
                                imgLayer = null;
                                for(int j=0;j<imgLayerList.size();j++){
                                    imgLayer = imgLayerList.get(j);
                                    if(imgLayer != null){
                                        int editFlag = -1;
                                        if(imgLayer.getEdit() != null){
                                            editFlag = imgLayer.getEdit();
                                        }
                                        if(isLayerEditable(editFlag) && !hasData(imgLayer.getData())){
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                if(imgLayer != null){
                    MallImgLayerView.setFileDataToLayer(imgLayer, path);
                }
            }
        }
    }
    
    // Places each pick in the first empty editable layer, searching from the selected layer of the
    // current page onward through later pages. If that finds nothing, the search wraps to page 0,
    // starting from layer 0, and runs up to the current page. For example, on page 2 of four with
    // layer 1 selected, the order is page 2 from layer 1, then page 3, then pages 0, 1 and 2 from
    // layer 0. A pick with no free layer anywhere is dropped.
    private void fillLayersFromPathsAt(List<String> picList, int layer) {
        if(picList == null || picList.isEmpty())
            return;
        
        String path = null;
        Gson gson = GsonUtil.createGson();
        FileData fd = null;
        
        ImgPage page = null;
        ArrayList<ImgLayer> imgLayerList = null;
        ImgLayer imgLayer = null;
        for(int i=0;i<picList.size();i++){
            path = picList.get(i);
            if(TextUtils.isEmpty(path))
                continue;
            fd = null;
            try{
                fd = gson.fromJson(path, FileData.class);
            }catch(Exception e){
            }
            if(fd != null){
                if(pages != null){
                    int filled = 0;
                    int index = getCurrentPosition();
                    // filled works as a flag: it stops the page loop as soon as one layer takes
                    // the pick.
                    for(int m=index;m<pages.size() && filled == 0;m++){
                        page = pages.get(m);
                        if(page == null)
                            continue;
                        imgLayerList = page.getImgLayerList();
                        if(imgLayerList == null)
                            continue;
                        int st = 0;
                        // Only the current page starts at the selected layer; later pages start at
                        // layer 0.
                        if(m == getCurrentPosition()){
                            st = layer;
                        }
                        for(int j=st;j<imgLayerList.size();j++){
                            imgLayer = imgLayerList.get(j);
                            if(imgLayer != null){
                                int editFlag = -1;
                                if(imgLayer.getEdit() != null){
                                    editFlag = imgLayer.getEdit();
                                }
                                if(isLayerEditable(editFlag) && !hasData(imgLayer.getData())){
                                    MallImgLayerView.setFileDataToLayer(imgLayer, path);
                                    filled = 1;
                                    break;
                                }
                            }
                        }
                    }
                    if(filled == 0){
                        // fill from beginning page
                        if(index >= 0){
                            // The wrap-around includes the current page again, now from layer 0,
                            // so layers before the selected one can take the pick.
                            for(int n = 0; n <= index && filled == 0; n++){
                                page = pages.get(n);
                                if(page == null)
                                    continue;
                                imgLayerList = page.getImgLayerList();
                                if(imgLayerList == null)
                                    continue;
                                for(int j=0;j<imgLayerList.size();j++){
                                    imgLayer = imgLayerList.get(j);
                                    if(imgLayer != null){
                                        int editFlag = -1;
                                        if(imgLayer.getEdit() != null){
                                            editFlag = imgLayer.getEdit();
                                        }
                                        if(isLayerEditable(editFlag) && !hasData(imgLayer.getData())){
                                            MallImgLayerView.setFileDataToLayer(imgLayer, path);
                                            filled = 1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    // True when any editable layer on any page has data. The page loop stops at the first one
    // found.
    private boolean hasAnyFilledLayer(){
        boolean hasLayerFilled = false;
        if(pages != null){
            ImgPage page = null;
            ArrayList<ImgLayer> imgLayerList = null;
            ImgLayer layer = null;
            for(int i=0;i<pages.size() && !hasLayerFilled;i++){
                page = pages.get(i);
                if(page == null)
                    continue;
                imgLayerList = page.getImgLayerList();
                if(imgLayerList == null)
                    continue;
                for(int j=0;j<imgLayerList.size();j++){
                    layer = imgLayerList.get(j);
                    if(layer != null){
                        int editFlag = -1;
                        if(layer.getEdit() != null){
                            editFlag = layer.getEdit();
                        }
                        if(isLayerEditable(editFlag) && !TextUtils.isEmpty(layer.getData())){
                            hasLayerFilled = true;
                            break;
                        }
                    }
                }
            }
        }
        
        return hasLayerFilled;
    }
    
    // Id 256 is the wait dialog used by showWaitDialog and hideWaitDialog; it is indeterminate and
    // cannot be cancelled with back.
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 256:{
            ProgressDialog progressDlg = new ProgressDialog(this);
            progressDlg.setMessage(getString(R.string.str_common_wait));
            progressDlg.setIndeterminate(true);
            progressDlg.setCancelable(false);
            progressDlg.setOnCancelListener(new CustomizeWaitCancelListener(this));
            dialog = progressDlg;
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    // dismissDialog throws IllegalArgumentException when the dialog was never shown, and that case
    // is ignored.
    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }
    
    // Any failure to show the dialog is ignored.
    @Override
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {
        }
    }
    
    // Only types 5 and 8 have a text toggle; this updates its drawable and visibility for the
    // visible page.
    private void refreshTextTools() {
        if (templateType == 5 || templateType == 8) {
            refreshTextToggle(false);
            updateTextToggle();
        }
    }
    
    // For type 9, shows the panel only while the visible pager child is a page view. It refreshes
    // the panel with the page's print number raised to at least 1, and refreshNavState writes that
    // value back, so a page with no number gets 1.
    private void refreshPrintNumPanel() {
        if (pageNavPanel != null && templateType == 9) {
            View page = findCurrentPageView();
            if (page != null && page instanceof MallImgPageView) {
                setNavVisible(true);
                int printNum = getCurrentPrintNum();
                refreshNavState(printNum <= 1 ? 1 : printNum);
            } else {
                setNavVisible(false);
            }
        }
    }
    
    // Needs the pager to exist; a maxPages of 0 means there is no cap.
    private boolean isFullPages() {
        return viewPager != null && maxPages > 0 && pageCount == maxPages;
    }

    // Handles the two tip broadcasts, and only outside view-only mode. The prompt action shows the
    // preview only when its pageIndex matches the pager position, and turns the prompt flag off in
    // the engine config. The tip action shows the bottom bar once, and never when the screen was
    // reopened from an edit.
    public static class ShowTipReceiver extends BroadcastReceiver {
        final MallCustomizeActivity activity;

        public ShowTipReceiver(final MallCustomizeActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!MallCustomizeActivity.accessViewOnly(activity)) {
                final String action = intent.getAction();
                if ("action_need_mall_custom_prompt".equals(action)) {
                    int pageIndex = intent.getIntExtra("pageIndex", -1);
                    // A broadcast for another page, or one with no pageIndex (read as -1), is
                    // ignored.
                    if (MallCustomizeActivity.accessGetCurrentPosition(activity) == pageIndex) {
                        BTEngine.singleton().getConfig().setNeedMallCustomPrompt(false);
                        int padding = intent.getIntExtra("tipPaddingLeft", 0);
                        int top = intent.getIntExtra("tipPaddingTop", 0);
                        // The left offset is moved left by half the preview width, e.g. 300 with a
                        // 120 pixel preview becomes 240.
                        padding -= activity.getResources().getDimensionPixelSize(R.dimen.mall_preview_size) / 2;
                        MallCustomizeActivity.accessShowPreview(activity, true, padding, top);
                    }
                } else if ("action_need_mall_custom_tip".equals(action)) {
                    if (!MallCustomizeActivity.accessFromEdit(activity)) {
                        // tipShown is set here as well as in setBottomBarVisible, so a second tip
                        // broadcast is ignored.
                        if (!activity.tipShown) {
                            activity.tipShown = true;
                            MallCustomizeActivity.accessSetBottomBarVisible(activity, true);
                        }
                    }
                }
            }
        }
    }

    // Accessors under the names the pager adapter, listeners and views (package unnamed) use.
    public static ArrayList<ImgPage> getPages(MallCustomizeActivity activity) {
        return activity.pages;
    }

    public static ArrayList<ImgPage> getOriginalPages(MallCustomizeActivity activity) {
        return activity.originalPages;
    }

    public static ImgPageSet getPageSet(MallCustomizeActivity activity) {
        return activity.pageSet;
    }

    public static List<Integer> getFilledPages(MallCustomizeActivity activity) {
        return activity.filledPages;
    }

    public static MallCustomizePagerAdapter getPagerAdapter(MallCustomizeActivity activity) {
        return activity.pagerAdapter;
    }

    public static Handler getHandler(MallCustomizeActivity activity) {
        return activity.handler;
    }

    public static TextView getHintText(MallCustomizeActivity activity) {
        return activity.hintText;
    }

    public static int getScreenWidth(MallCustomizeActivity activity) {
        return activity.screenWidth;
    }

    public static int getScreenHeight(MallCustomizeActivity activity) {
        return activity.screenHeight;
    }

    public static float getDensity(MallCustomizeActivity activity) {
        return activity.density;
    }

    public static float getDpi(MallCustomizeActivity activity) {
        return activity.dpi;
    }

    public static int getTemplateType(MallCustomizeActivity activity) {
        return activity.templateType;
    }

    public static int getPageCount(MallCustomizeActivity activity) {
        return activity.pageCount;
    }

    public static int getPhotoCount(MallCustomizeActivity activity) {
        return activity.photoCount;
    }

    public static int getMinPages(MallCustomizeActivity activity) {
        return activity.minPages;
    }

    public static int getMaxPages(MallCustomizeActivity activity) {
        return activity.maxPages;
    }

    public static long getGoodsId(MallCustomizeActivity activity) {
        return activity.goodsId;
    }

    public static boolean isEditMode(MallCustomizeActivity activity) {
        return activity.editMode;
    }

    // Changes only the flag; refreshEditState applies it to the screen.
    public static void setEditMode(MallCustomizeActivity activity, boolean editMode) {
        activity.editMode = editMode;
    }

    public static boolean isModified(MallCustomizeActivity activity) {
        return activity.modified;
    }

    public static void setModified(MallCustomizeActivity activity, boolean modified) {
        activity.modified = modified;
    }

    public static boolean isFromEdit(MallCustomizeActivity activity) {
        return activity.fromEdit;
    }

    public static boolean isFromMallCard(MallCustomizeActivity activity) {
        return activity.fromMallCard;
    }

    public static boolean isViewOnly(MallCustomizeActivity activity) {
        return activity.viewOnly;
    }

    public static void setPageSelectLocked(MallCustomizeActivity activity, boolean locked) {
        activity.pageSelectLocked = locked;
    }

    public static void setCustomView(MallCustomizeActivity activity, View view) {
        activity.customView = view;
    }

    public static boolean checkCanEditPhotos(MallCustomizeActivity activity) {
        return activity.canEditPhotos();
    }

    public static void refreshTextAndTools(MallCustomizeActivity activity) {
        activity.refreshTextTools();
    }

    public static void refreshPageNavCountOf(MallCustomizeActivity activity) {
        activity.refreshPrintNumPanel();
    }

    public static int[] getViewLocation(MallCustomizeActivity activity) {
        return activity.readViewLocation();
    }

    public static int locateLayerIndex(MallCustomizeActivity activity, int x, int y) {
        return activity.findLayerIndexAt(x, y);
    }

    public static void refreshEditState(MallCustomizeActivity activity) {
        activity.updateEditState();
    }

    public static void saveImageLayersNow(MallCustomizeActivity activity) {
        activity.saveImageLayers();
    }

    public static void handleBackPress(MallCustomizeActivity activity) {
        activity.handleBack();
    }

    public static int getCurrentPrintNum(MallCustomizeActivity activity) {
        return activity.getCurrentPrintNum();
    }

    // The value is shown and stored as the current page's print number.
    public static void refreshNav(MallCustomizeActivity activity, int printNum) {
        activity.refreshNavState(printNum);
    }

    public static int getPrintNumAt(MallCustomizeActivity activity, int pageIndex) {
        return activity.getPrintNumOfPage(pageIndex);
    }

    public static void updatePageNumText(MallCustomizeActivity activity, int pageNum) {
        activity.setPageNumText(pageNum);
    }

    // Enables prev only when the value passed is above 1.
    public static void updatePrevButtonState(MallCustomizeActivity activity, int printNum) {
        activity.setPrevEnabled(printNum);
    }

    public static void refreshToolPanel(MallCustomizeActivity activity, int pageIndex) {
        activity.updateToolPanel(pageIndex);
    }

    public static void revertLayers(MallCustomizeActivity activity) {
        // Reverts customView's editable layers without changing editMode.
        activity.revertCurrentLayersNow();
    }

    public static void toggleBottomBar(MallCustomizeActivity activity, boolean visible) {
        activity.setBottomBarVisible(visible);
    }

    public static View getCurrentPageView(MallCustomizeActivity activity) {
        return activity.findCurrentPageView();
    }

    public static void promptExit(MallCustomizeActivity activity) {
        activity.showExitDialog();
    }

    public static ArrayList<String> getSelectedPaths(MallCustomizeActivity activity) {
        return activity.collectImgSrcs();
    }

    public static int getEmptyPhotoCount(MallCustomizeActivity activity) {
        return activity.countEmptyPhotos();
    }

    public static void promptPhotoCount(MallCustomizeActivity activity, int validCount) {
        activity.showPhotoCountDialog(validCount);
    }

    /** Keeps the visible page's edited layers in the page data before the pages are handed on. */
    public static void syncLayerDataFrom(MallCustomizeActivity activity) {
        activity.saveCurrentTextLayersNow();
    }

    public static String getUnfilledPages(MallCustomizeActivity activity) {
        return activity.getUnfilledPageNumbers();
    }

    /** Tells which pages (one-based numbers, comma separated) still lack photos. */
    public static void showMessage(MallCustomizeActivity activity, String unfilledPages) {
        CommonUI.showTipInfo(activity, activity.getResources().getString(R.string.str_mall_customize_unfilled_pages, unfilledPages));
    }

    public static boolean isPageFilled(MallCustomizeActivity activity, int pageIndex) {
        return activity.checkPageFilled(pageIndex);
    }

    public static boolean isFilledPage(MallCustomizeActivity activity, int index) {
        return activity.isFilledPage(index);
    }

    public static void setNavVisible(MallCustomizeActivity activity, boolean show) {
        activity.setNavVisible(show);
    }

    public static int getCurrentPosition(MallCustomizeActivity activity) {
        return activity.getCurrentPosition();
    }

    public static boolean checkVisibleText(MallCustomizeActivity activity) {
        return activity.hasVisibleText();
    }

    public static void saveTextLayersDefault(MallCustomizeActivity activity) {
        activity.saveTextLayersNoTime();
    }

    public static void saveCurrentTextLayers(MallCustomizeActivity activity) {
        activity.saveCurrentTextLayersNow();
    }

    public static void refreshTextToggleState(MallCustomizeActivity activity, boolean clear) {
        activity.refreshTextToggle(clear);
    }

    public static void showPreviewAt(MallCustomizeActivity activity, boolean show, int paddingLeft, int paddingTop) {
        activity.showPreview(show, paddingLeft, paddingTop);
    }
}
