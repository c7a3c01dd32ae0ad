/*
 * Runs a goods search screen. Before a search it shows saved history keys and hot keys as tappable
 * chips; after one it lists results two per row and loads further pages as the user scrolls. Typed
 * text is trimmed and sent to MallMgr with offset 0, and result pages are pushed in through
 * showSearchResults and addSearchResults, which turn them into paired row items. A type 0 footer
 * item at the end marks that more may follow. Scrolling onto that footer while state is
 * STATE_INITED requests the next page at the offset MallMgr already holds. Row thumbnails go
 * through ImageLoader, are tracked per item by loadState, wait while the list scrolls and are
 * cancelled for rows that leave the screen.
 */
package com.dw.btime.shopping.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.LibSearchKey;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.FlowLayout;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CrazyBuySearchKeysListener;
import unnamed.MallCrazyBuySearchAdapter;
import unnamed.SearchImageLoadListener;
import unnamed.SearchActionClickListener;
import unnamed.SearchClearClickListener;
import unnamed.ClearHistoryClickListener;
import unnamed.SearchToggleClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchDialogClickListener;
import unnamed.SearchResultListener2;
import unnamed.SearchHistoryClickListener;
import unnamed.SearchTouchBlocker;

/**
 * Suppresses the lint warnings for inflating chip views with a null parent and for setting a touch
 * listener on the empty view that does not call performClick.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class MallCrazyBuySearchActivity extends BaseActivity implements OnScrollListener, MallRecommItemView.OnItemClickListener{
    // STATE_INITED is the only state from which scrolling onto the footer starts a next-page
    // request. setState hides both the progress view and the footer progress for it.
    private static final int STATE_INITED									= 0;
    private static final int STATE_SEARCH_FIRST 							= 1;
    private static final int STATE_SEARCH_LOADING 							= 2;
    private static final int STATE_SEARCH_MORE 							    = 3;
    // Upper bound on the history chips drawn by renderHistoryKeys; entries beyond it stay in
    // searchKeys but are not shown.
    private static final int MAX_KEYS										= 20;
    // mode starts at this value, for which updateSearchButtonText shows the cancel label; any
    // other value set through setMode shows the search label.
    private static final int MODE_SEARCH									= 1;

    private int screenWidth;
    private int mode = MODE_SEARCH;
    private int state;
    private EditText searchEdit;
    private ImageView clearIcon;
    private ImageView toggleIcon;
    private ListView listView;
    private FlowLayout historyLayout;
    private FlowLayout hotKeysLayout;
    private TextView clearHistoryButton;
    private TextView actionText;
    private TextView historyTitle;
    private TextView hotKeysTitle;
    private View emptyView;
    private View progressView;
    private View rootLayout;
    private MallCrazyBuySearchAdapter adapter;
    private List<Common.Item> items;
    // Id returned by MallMgr for the most recent next-page request, exposed through getRequestId.
    private long requestId = 0;
    // Keys loaded from MallMgr in onCreate and drawn as history chips; historyKeys is a separate
    // list, and it is the one saved in onDestroy.
    private List<String> searchKeys;
    private List<String> historyKeys;
    // Stays null until onCreate reads Config's cached hot keys or setHotKeys replaces them;
    // updateToggleIcon needs it non-empty to show the toggle.
    private List<LibSearchKey> hotKeys = null;
    // True from a touch or fling start until the next idle state; thumbnail refresh waits for it
    // to clear.
    private boolean scrolling = false;
    // Set in onDestroy so that applyThumb ignores thumbnail callbacks that arrive afterwards.
    private boolean destroyed = false;
    private boolean paused = false;
    // Last value passed to setFooterVisible, stored even when the footer row is off screen, and
    // readable through isFooterVisible.
    private boolean footerVisible;
    // Trimmed text of the last submitted search, reused by loadMoreResults for every later page.
    private String keyword;

    // Accessors used by the listener classes.
    public static EditText getSearchEdit(MallCrazyBuySearchActivity activity) {
        return activity.searchEdit;
    }

    // Returns the live list, so appendSearchResults changes show through it; setSearchResults
    // assigns a new list, which a caller holding the old reference will not see.
    public static List<Common.Item> getItems(MallCrazyBuySearchActivity activity) {
        return activity.items;
    }

    public static long getRequestId(MallCrazyBuySearchActivity activity) {
        return activity.requestId;
    }

    public static boolean isFooterVisible(MallCrazyBuySearchActivity activity) {
        return activity.footerVisible;
    }

    public static boolean isScrolling(MallCrazyBuySearchActivity activity) {
        return activity.scrolling;
    }

    public static boolean isPaused(MallCrazyBuySearchActivity activity) {
        return activity.paused;
    }

    // Only the field changes here; refreshSearchButtonText must be called for the label to follow
    // the new mode.
    public static void setMode(MallCrazyBuySearchActivity activity, int mode) {
        activity.mode = mode;
    }

    public static int getMode(MallCrazyBuySearchActivity activity) {
        return activity.mode;
    }

    public static int getScreenWidth(MallCrazyBuySearchActivity activity) {
        return activity.screenWidth;
    }

    public static String getKeyword(MallCrazyBuySearchActivity activity) {
        return activity.keyword;
    }

    public static void setSearchKeys(MallCrazyBuySearchActivity activity, List<String> searchKeys) {
        activity.searchKeys = searchKeys;
    }

    public static List<String> getSearchKeys(MallCrazyBuySearchActivity activity) {
        return activity.searchKeys;
    }

    public static void setHistoryKeys(MallCrazyBuySearchActivity activity, List<String> historyKeys) {
        activity.historyKeys = historyKeys;
    }

    public static List<String> getHistoryKeys(MallCrazyBuySearchActivity activity) {
        return activity.historyKeys;
    }

    public static void setHotKeys(MallCrazyBuySearchActivity activity, List<LibSearchKey> hotKeys) {
        activity.hotKeys = hotKeys;
    }

    public static List<LibSearchKey> getHotKeys(MallCrazyBuySearchActivity activity) {
        return activity.hotKeys;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // History keys have to be loaded before renderHistoryKeys runs below, because it draws
        // straight from this list.
        searchKeys = BTEngine.singleton().getMallMgr().getMallSearchKeys();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_mall_search);
        rootLayout = findViewById(R.id.rl_root);

        progressView = findViewById(R.id.pb_loading);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnTouchListener(new SearchTouchBlocker(this));

        ImageView backBtn=(ImageView)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new SearchActionClickListener(this));
        // Starts with the empty view hidden; setSearchResults shows it with the no-result text
        // when a search yields nothing.
        showEmptyState(false, false, null);

        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(new SearchClearClickListener(this));

        listView = (ListView) findViewById(R.id.lv_search);
        listView.setOnScrollListener(this);

        hotKeysLayout = (FlowLayout)findViewById(R.id.layout_hotkeys);
        historyLayout = (FlowLayout)findViewById(R.id.layout_history);
        clearHistoryButton = (TextView)findViewById(R.id.btn_clear_history);
        historyTitle = (TextView)findViewById(R.id.tv_history_title);
        hotKeysTitle = (TextView)findViewById(R.id.tv_hotkeys_title);
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));


        toggleIcon = (ImageView) findViewById(R.id.iv_toggle);
        actionText = (TextView) findViewById(R.id.tv_action);
        actionText.setOnClickListener(new SearchToggleClickListener(this));
        searchEdit=(EditText)findViewById(R.id.et_text);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // The header is added before any adapter is set, which ListView requires on older platform
        // versions. It stays GONE but still counts in getHeaderViewsCount, and every position
        // calculation in this class subtracts that count.
        addListHeader();
        renderHistoryKeys();
        // Shows the full-screen progress view from the start.
        setState(STATE_SEARCH_FIRST);
        // Cached hot keys are drawn at once. The refresh requested next reports back through the
        // receiver registered for the hot-keys path.
        hotKeys= BTEngine.singleton().getConfig().getSaleSearchHotKeys();
        if(hotKeys !=null && !hotKeys.isEmpty())
            renderHotKeys(hotKeys);
        BTEngine.singleton().getTreasuryMgr().refreshSearchHotkey(4);
        // false gives the opaque white background; setSearchResults switches to the highlight
        // color once results exist.
        setRootHighlight(false);
    }

    public static void updateClearIcon(MallCrazyBuySearchActivity activity, boolean visible) {
        activity.setClearIconVisible(visible);
    }

    // Visibility is only set when it differs from the wanted one. Hiding uses GONE, so the icon
    // also gives up its space.
    private void setClearIconVisible(boolean visible){
        if(clearIcon != null){
            int visibility = clearIcon.getVisibility();
            if(visible){
                if(visibility == View.INVISIBLE || visibility == View.GONE){
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }else{
                if(visibility == View.VISIBLE){
                    clearIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void showClearHistoryDialog(MallCrazyBuySearchActivity activity) {
        activity.showClearHistoryDialog();
    }

    private void showClearHistoryDialog(){
        // Confirmation dialog for clearing the history; SearchDialogClickListener, which holds
        // this activity, handles its buttons.
        BTDialog.showCommonDialog(this, R.string.str_clear_mall_history_dlg_title, R.string.str_search_history_exit_search,
                null, true, R.string.str_action_ok, R.string.str_cancel, new SearchDialogClickListener(this));
    }

    public static void clearHistory(MallCrazyBuySearchActivity activity) {
        activity.clearHistory();
    }

    // Deletes the stored keys in MallMgr, empties both in-memory lists and hides the history
    // section. updateToggleIcon(false) then also hides the toggle, because searchKeys is now
    // empty.
    private void clearHistory() {
        BTEngine.singleton().getMallMgr().deleteMallSearchKeys();
        if (historyKeys != null)
            historyKeys.clear();
        if (searchKeys != null)
            searchKeys.clear();
        hideHistory();
        updateToggleIcon(false);
    }

    // Adds a transparent, full-width image view as a list header and hides it.
    private void addListHeader(){
        ImageView view = new ImageView(this);
        view.setScaleType(ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(0));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        listView.addHeaderView(view);
        view.setVisibility(View.GONE);
    }

    public static void updateHotKeys(MallCrazyBuySearchActivity activity, List<LibSearchKey> hotKeys) {
        activity.renderHotKeys(hotKeys);
    }

    // Rebuilds the hot-key chips from scratch. Null or empty input hides the section, while a
    // non-empty list with no layout does nothing. Null keys and keys with empty text are skipped,
    // and each chip passes its own text to SearchHistoryClickListener.
    private void renderHotKeys(List<LibSearchKey> hotKeys){
        if(hotKeys != null && !hotKeys.isEmpty() && hotKeysLayout != null){
            hotKeysLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            FlowLayout.LayoutParams params = null;
            for(int i = 0; i < hotKeys.size(); i++){
                LibSearchKey key = hotKeys.get(i);
                if(key !=null){
                    final String search = key.getKey();
                    if(!TextUtils.isEmpty(search)){
                        TextView view = (TextView)inflater.inflate(R.layout.tv_search_key, null);
                        view.setText(search);
                        view.setOnClickListener(new SearchHistoryClickListener(this,search));
                        // One LayoutParams object is created lazily and shared by every chip, so
                        // all chips get the same margins.
                        if(params == null){
                            params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        }
                        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.search_hot_keys_margin);
                        params.topMargin = getResources().getDimensionPixelSize(R.dimen.search_hot_keys_margin);
                        hotKeysLayout.addView(view, params);
                    }
                }
            }
            // The section is shown even if every key was empty and no chip was added.
            showHotKeys();
        }else if(hotKeys == null || hotKeys.isEmpty()){
            hideHotKeys();
        }
    }

    // Builds chips the same way as renderHotKeys, but from searchKeys and capped at MAX_KEYS. With
    // 25 keys only indices 0 to 19 are looked at, and empty ones among them are skipped without
    // pulling in later keys.
    private void renderHistoryKeys(){
        if(searchKeys!=null && !searchKeys.isEmpty() && historyLayout != null){
            historyLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            FlowLayout.LayoutParams params = null;
            int size = searchKeys.size();
            int count = Math.min(MAX_KEYS, size); 
            for(int i = 0; i < count; i++){
                final String search = searchKeys.get(i);
                if(!TextUtils.isEmpty(search)){
                    TextView view = (TextView)inflater.inflate(R.layout.tv_search_key, null);
                    view.setText(search);
                    view.setOnClickListener(new SearchHistoryClickListener(this,search));
                    if(params == null){
                        params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.search_hot_keys_margin);
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.search_hot_keys_margin);
                    historyLayout.addView(view, params);
                }
            }
            showHistory();
        }else if(searchKeys==null || searchKeys.isEmpty()){
            hideHistory();
        }
    }
    private void hideHistory(){
        historyLayout.setVisibility(View.GONE);
        clearHistoryButton.setVisibility(View.GONE);
        historyTitle.setVisibility(View.GONE);
    }

    private void showHistory(){
        historyLayout.setVisibility(View.VISIBLE);
        clearHistoryButton.setVisibility(View.VISIBLE);
        historyTitle.setVisibility(View.VISIBLE);

    }

    private void hideHotKeys(){
        hotKeysTitle.setVisibility(View.GONE);
        hotKeysLayout.setVisibility(View.GONE);
    }

    private void showHotKeys(){
        hotKeysTitle.setVisibility(View.VISIBLE);
        hotKeysLayout.setVisibility(View.VISIBLE);
    }

    public static void refreshSearchButtonText(MallCrazyBuySearchActivity activity) {
        activity.updateSearchButtonText();
    }

    // MODE_SEARCH shows the cancel label; any other mode shows the search label.
    private void updateSearchButtonText(){
        if(actionText != null){
            if(mode == MODE_SEARCH){
                actionText.setText(R.string.str_cancel);
            }else{
                actionText.setText(R.string.search_text);
            }
        }
    }

    public static void closeSearch(MallCrazyBuySearchActivity activity) {
        activity.exitSearch();
    }

    // Hides the keyboard tied to the search field's window, then closes the activity.
    private void exitSearch(){
        hideKeyboard(searchEdit);
        finish();
    }

    public static void startSearch(MallCrazyBuySearchActivity activity) {
        activity.submitSearch();
    }

    // Blank or whitespace-only input is ignored. Otherwise the cursor moves to the end, the
    // trimmed text becomes keyword, the first page is requested at offset 0, progress is shown and
    // the keyboard is hidden.
    private void submitSearch(){
        String search;
        search = searchEdit.getText().toString().trim();
        if(TextUtils.isEmpty(search)){
            return;
        }
        // The trimmed length is never past the end of the field's text; any exception from
        // setSelection is ignored.
        try{
            searchEdit.setSelection(search.length());
        }catch(Exception e){
        }
        this.keyword = search;
        BTEngine.singleton().getMallMgr().requestMallSearch(search, 0);
        setState(STATE_SEARCH_FIRST);
        hideKeyboard(searchEdit);
    }

    public static void changeState(MallCrazyBuySearchActivity activity, int state) {
        activity.setState(state);
    }

    // STATE_SEARCH_FIRST shows the full-screen progress view. STATE_SEARCH_MORE shows the footer
    // progress and leaves the progress view alone. STATE_SEARCH_LOADING hides only the progress
    // view. Every other value, STATE_INITED included, hides both.
    private void setState(int state){
        this.state = state;
        if(state == STATE_SEARCH_FIRST){
            progressView.setVisibility(View.VISIBLE);
        }else if(state == STATE_SEARCH_MORE){
            setFooterVisible(true);
        }else if(state == STATE_SEARCH_LOADING){
            progressView.setVisibility(View.GONE);
        }else{
            progressView.setVisibility(View.GONE);
            setFooterVisible(false);
        }
    }

    // Does nothing until a result list exists. Otherwise it finds the first footer item and, only
    // if its row is on screen, toggles the layout_footer view inside that row.
    private void setFooterVisible(boolean visible){
        if(items == null || listView == null)
            return;
        footerVisible = visible;
        final int headerViewCount = listView.getHeaderViewsCount();
        final int firstVisible = listView.getFirstVisiblePosition();
        final int visibleCount = listView.getChildCount();

        for(int i=0; i<items.size(); i++){
            Common.Item item = items.get(i);
            if(item == null)
                continue;
            // Type 0 is the footer item that setSearchResults and appendSearchResults add after a
            // full page.
            if(item.type == 0){//get the footer item
                // Item i sits at list position i + headerViewCount, so it is on screen when that
                // position lies in [firstVisible, firstVisible + visibleCount). Example: with one
                // header, firstVisible 3 and 5 children, items 2 to 6 are visible, and item 4 is
                // child 2.
                if(i>=firstVisible-headerViewCount && i<firstVisible-headerViewCount+visibleCount){
                    View view = listView.getChildAt(i-firstVisible+headerViewCount);
                    if(view != null){
                        View footerView = view.findViewById(R.id.layout_footer);//get FooterView layout ,setVisibility for progress
                        if(footerVisible){
                            if(footerView != null)
                                footerView.setVisibility(View.VISIBLE);
                        }else{
                            if(footerView != null)
                                footerView.setVisibility(View.GONE);
                        }

                    }
                }
                // Stops at the first footer item whether or not it was on screen.
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused=false;
        // Thumbnails are refreshed on return only if no scroll is in progress; otherwise the idle
        // scroll state refreshes them.
        if(!scrolling){
            refreshVisibleThumbs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Marks the activity gone first, so later thumbnail callbacks stop touching the list being
        // released below.
        destroyed = true;
        if(listView != null){
            listView.setAdapter(null);
            adapter = null;
        }
        if(items != null){
            items.clear();
            items = null;
        }
        // Runs while historyKeys still holds its entries; a few lines below it is cleared and set
        // to null.
        saveSearchKeys();
        if(historyKeys != null){
            historyKeys.clear();
            historyKeys = null;
        }
        if(searchKeys != null){
            searchKeys.clear();
            searchKeys = null;
        }
        if(hotKeys != null){
            hotKeys.clear();
            hotKeys = null;
        }
        // Drops the result list held by MallMgr, which loadMoreResults counts to get its paging
        // offset.
        BTEngine.singleton().getMallMgr().clearMallSearchItems();
    }
    
    private void saveSearchKeys(){
        BTEngine.singleton().getMallMgr().saveMallSearchKeys(historyKeys);
    }

    // Returns null unless the item has a type, non-empty JSON data and type 7. Malformed JSON also
    // yields null, so callers skip that entry.
    private MallItemRecommend parseRecommend(SearchItem searchItem){
        MallItemRecommend ret = null;
        if(searchItem != null && searchItem.getType() != null && !TextUtils.isEmpty(searchItem.getData())){
            String json = searchItem.getData();
            Gson gson = GsonUtil.createGson();
            if(searchItem.getType().intValue() == 7){
                try{
                   ret = gson.fromJson(json, MallItemRecommend.class); 
                }catch(Exception e){
                }
            }
        }
        return ret;
    }

    public static void showSearchResults(MallCrazyBuySearchActivity activity, List<SearchItem> searchItems) {
        activity.setSearchResults(searchItems);
    }

    // Replaces all rows with a fresh first page. Parsed items are paired: even positions open a
    // new row as recommItem1, and odd positions fill recommItem2 of the row just opened. Example:
    // 5 parsable items give 3 rows, the last with recommItem2 null. Unparsable items take no slot
    // and do not break the pairing.
    private void setSearchResults(List<SearchItem> searchItems){
        List<Common.Item> list = new ArrayList<Common.Item>();
        boolean haveMore = false;
        if(searchItems != null){
            // A page counts as full at 20 or more raw items, counted before parsing, so entries
            // that fail to parse still count toward it.
            haveMore = searchItems.size() >= 20;
            int size = 0;
            MallDoubleRecommItem doubleRecomm = null;
            for(int i=0; i<searchItems.size(); i++){
                SearchItem searchItem = searchItems.get(i);
                MallItemRecommend recommend = parseRecommend(searchItem);
                if(recommend != null){
                    if(size % 2 > 0){
                        if(doubleRecomm == null){
                            doubleRecomm = new MallDoubleRecommItem(1);
                            list.add(doubleRecomm);
                        }
                        MallRecommItem item = new MallRecommItem(recommend, 1);
                        doubleRecomm.recommItem2 = item;
                    }else{
                        doubleRecomm = new MallDoubleRecommItem(1);
                        MallRecommItem item = new MallRecommItem(recommend, 1);
                        doubleRecomm.recommItem1 = item;
                        list.add(doubleRecomm);
                    }
                    size++;
                }
            }
        }
        // The footer item is added only when at least one row exists and the page was full;
        // onScroll relies on it being the last item.
        if(list.size() > 0 && haveMore){//footer for loading more
            Common.Item footItem = new Common.Item(0);
            list.add(footItem);
        }
        items = list;
        cancelPendingThumbs();
        // An empty list shows the no-result text. Otherwise the history and hot-key sections and
        // the toggle are hidden, the empty view is hidden and the highlight background is applied.
        if(items == null || items.isEmpty()){//no result
            showEmptyState(true, false, getResources().getString(R.string.str_search_no_result));
        }else{
            hideHotKeys();
            hideHistory();
            updateToggleIcon(true);
            showEmptyState(false, false, null);
            setRootHighlight(true);
        }
        // The adapter is created on the first result and reused afterwards, with
        // notifyDataSetChanged picking up the replaced items.
        if(adapter == null){
            adapter = new MallCrazyBuySearchAdapter(this, null);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    // true applies the white_a color resource; false sets opaque white directly.
    private void setRootHighlight(boolean highlight){
        if(rootLayout != null){
            if(highlight){
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white_a));
            }else{
                rootLayout.setBackgroundColor(0xffffffff);
            }
        }
    }

    public static void addSearchResults(MallCrazyBuySearchActivity activity, List<SearchItem> searchItems, boolean haveMore) {
        activity.appendSearchResults(searchItems, haveMore);
    }

    // Adds a following page to the existing rows while keeping two items per row across pages.
    // Example: the old rows end with a half row holding A and the new page is B, C, D: B fills A's
    // row, then C and D form a new row.
    private void appendSearchResults(List<SearchItem> searchItems, boolean haveMore){
        if(this.items == null){
            this.items = new ArrayList<Common.Item>();
        }else if(this.items.size() > 0){
            //删除老的footer
            for(int i=this.items.size()-1; i>=0; i--){
                Common.Item item = this.items.get(i);
                if(item != null && item.type == 0){
                    this.items.remove(i);
                    break;
                }
            }
        }
        if(searchItems != null && !searchItems.isEmpty()){
            //检查老数据，不足两个的，用新数据填充
            MallDoubleRecommItem doubleRecomm = null;
            // Scans back to the last type 1 row, which is the final item now that the footer has
            // been removed.
            for(int i=this.items.size()-1; i>=0; i--){
                Common.Item item = this.items.get(i);
                if(item != null && item.type == 1){
                    doubleRecomm = (MallDoubleRecommItem)item;
                    break;
                }
            }
            if(doubleRecomm != null && doubleRecomm.recommItem2 == null){
                // Takes the first item out of searchItems itself, so the pairing loop below starts
                // from the next one. If that item does not parse, it is dropped and the half row
                // stays half.
                SearchItem searchItem = searchItems.remove(0);
                MallItemRecommend recommend = parseRecommend(searchItem);
                if(recommend != null){
                    MallRecommItem item = new MallRecommItem(recommend, 1);
                    doubleRecomm.recommItem2 = item;
                }
            }
            //把新数据组合进来
            int size = 0;
            // size restarts at 0, so the first remaining new item always opens a fresh row; the
            // half row, if any, was handled above.
            for(int i=0; i<searchItems.size(); i++){
                SearchItem searchItem = searchItems.get(i);
                MallItemRecommend recommend = parseRecommend(searchItem);
                if(recommend != null){
                    if(size % 2 > 0){
                        if(doubleRecomm == null){
                            doubleRecomm = new MallDoubleRecommItem(1);
                            this.items.add(doubleRecomm);
                        }
                        MallRecommItem item = new MallRecommItem(recommend, 1);
                        doubleRecomm.recommItem2 = item;
                    }else{
                        doubleRecomm = new MallDoubleRecommItem(1);
                        MallRecommItem item = new MallRecommItem(recommend, 1);
                        doubleRecomm.recommItem1 = item;
                        this.items.add(doubleRecomm);
                    }
                    size++;
                }
            }
        }

        // Unlike setSearchResults, the footer is added here whenever haveMore is true, even if no
        // rows exist.
        if(haveMore){
            Common.Item footItem = new Common.Item(0);
            this.items.add(footItem);
        }
        // Cancels pending thumbnail loads for rows already in items before the adapter is told to
        // redraw.
        cancelPendingThumbs();
        if(adapter == null){
            adapter = new MallCrazyBuySearchAdapter(this, null);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    // Only runs from STATE_INITED. Switching to STATE_SEARCH_MORE blocks further calls from
    // onScroll until changeState sets the state back. The offset is the count of items MallMgr
    // already holds, e.g. 20 held items give offset 20, and the returned id is kept in requestId.
    private void loadMoreResults(){
        if(state == STATE_INITED){
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            List<SearchItem> searchItems = mallMgr.getMallSearchItems();
            int offset = searchItems == null ? 0 : searchItems.size();
            setState(STATE_SEARCH_MORE);
            requestId = mallMgr.requestMallSearch(keyword, offset);
        }
    }

    public static void updateEmptyView(MallCrazyBuySearchActivity activity, boolean show, boolean clear, String text) {
        activity.showEmptyState(show, clear, text);
    }

    private void showEmptyState(boolean show, boolean clear, String text){
        Utils.setEmptyViewVisible(emptyView, this, show, clear, text);
    }
    
    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
    private void hideKeyboard(EditText edit){
        if(edit != null){
            InputMethodManager imm = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Thumbnail loading is held off while the list moves and picks up again for the visible
        // rows once it goes idle.
        switch(scrollState){
        case OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;
            refreshVisibleThumbs();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {
        // True when the last visible position is the last one in the list, header included.
        // Example: 1 header, 10 rows and a footer make 12 positions; firstVisibleItem 8 with 4
        // visible gives 12.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            // Any state other than STATE_INITED returns here, so repeated callbacks at the bottom
            // send at most one request until the state is reset.
            if(state != STATE_INITED){
                return;
            }
            // A next page is asked for only when the last item is the footer, that is, when the
            // previous page was full.
            if(items != null && items.size() > 0){
                Common.Item footItem = items.get(items.size() - 1);
                if(footItem != null && footItem.type == 0){
                    loadMoreResults();
                }
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Messages for the goods-search path and the hot-keys path go to two listener objects,
        // each holding this activity.
        registerMessageReceiver("/v4/mall/goods/search", new SearchResultListener2(this));
        registerMessageReceiver("/lib/search/hot/keys", new CrazyBuySearchKeysListener(this));
    }

    public static void refreshToggleIcon(MallCrazyBuySearchActivity activity, boolean hideToggle) {
        activity.updateToggleIcon(hideToggle);
    }

    // true hides the toggle unconditionally; false shows it only when both the hot keys and the
    // history keys are non-empty.
    private void updateToggleIcon(boolean hideToggle){
        if(hideToggle){
            toggleIcon.setVisibility(View.GONE);
        }else{
            if((hotKeys !=null && !hotKeys.isEmpty()) && (searchKeys !=null && !searchKeys.isEmpty())){
                toggleIcon.setVisibility(View.VISIBLE);
            }else{
                toggleIcon.setVisibility(View.GONE);
            }
        }
    }

    public static Bitmap loadThumb(MallCrazyBuySearchActivity activity, Common.Item item) {
        return activity.loadItemThumb(item);
    }

    // Starts or reuses a thumbnail load for one product item. It returns the bitmap if ImageLoader
    // already has it, otherwise null. Items with an empty url go straight to state 3 through
    // applyThumb.
    private Bitmap loadItemThumb(Common.Item item){
        Bitmap thumb = null;
        if(item != null){
            if(item.type == 1){
                MallRecommItem recommItem = (MallRecommItem)item;
                long numIid = recommItem.num_iid;
                if (!TextUtils.isEmpty(recommItem.url)) {
                    // The cache directory is created on demand before any file path inside it is
                    // used.
                    File cacheDir = new File(Config.getMallGoodCachePath());
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    String url = null;
                    String file = null;
                    long fid = 0;
                    // A url containing http is used as is, and its cache file is named by the MD5
                    // of num_iid followed by the url, or by num_iid alone if the digest is
                    // unavailable. Any other url is read as FileData JSON, from which ImageUrlUtil
                    // derives both the download url and the file path for the item's photo size.
                    if (recommItem.url.contains("http")) {
                        url = recommItem.url;
                        String md5Key = null;
                        try {
                            md5Key = new MD5Digest().md5crypt(recommItem.num_iid + recommItem.url);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(md5Key)) {
                            file = Config.getMallGoodCachePath() + File.separator + recommItem.num_iid + ".jpg";
                        } else {
                            file = Config.getMallGoodCachePath() + File.separator + md5Key + ".jpg";
                        }
                    } else {
                        Gson gson = GsonUtil.createGson();
                        FileData fileData = null;
                        try {
                            fileData = gson.fromJson(recommItem.url, FileData.class);
                        } catch (Exception e) {
                        }
                        if (fileData != null) {
                            if (fileData.getFid() != null) {
                                fid = fileData.getFid();
                            }
                            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, recommItem.photoWidth, recommItem.photoHeight);
                            if (urls != null) {
                                // Index 0 is the url and index 1 the local file, as passed to the
                                // loader below.
                                url = urls[0];
                                file = urls[1];
                            }
                        }
                    }
                    // With no file path nothing is requested and loadState is left as it was.
                    if(!TextUtils.isEmpty(file)){
                        recommItem.cachedFile = file;
                        SearchImageLoadListener lsn = new SearchImageLoadListener(this, numIid);
                        // The listener is stored as loadTag, so refreshVisibleThumbs and
                        // cancelPendingThumbs can cancel this exact request later.
                        recommItem.loadTag = lsn;
                        ImageLoader loader = BTEngine.singleton().getImageLoader();
                        thumb = loader.getImageThumbnail(file, url, recommItem.photoWidth, recommItem.photoHeight, 2, fid, lsn, lsn);
                        // A non-null result means the bitmap was available at once (state 2); null
                        // marks the load as pending (state 1), to be settled by a later applyThumb
                        // call.
                        if(thumb != null){
                            recommItem.loadState = 2;
                        }else{
                            recommItem.loadState = 1;
                        }
                    }
                } else {
                    // The item is marked pending first because applyThumb only acts on pending
                    // items; here it moves the item to state 3.
                    recommItem.loadState = 1;
                    applyThumb(numIid, 0, null);
                }
            }
        }
        return thumb;
    }

    public static void onThumbLoaded(MallCrazyBuySearchActivity activity, long numIid, int status, Bitmap thumb) {
        activity.applyThumb(numIid, status, thumb);
    }

    // Finds the row holding numIid and acts only if that side is still pending, so results for
    // cancelled or reset loads are dropped. A bitmap sets state 2 and is drawn into the row if it
    // is on screen; null sets state 3. The search stops at the first row containing numIid.
    private void applyThumb(long numIid, int status, Bitmap thumb){
        if(!destroyed && items != null && listView != null){
            for(int i=0; i<items.size(); i++){
                Common.Item tmpItem = items.get(i);
                if(tmpItem == null){
                    continue;
                }
                if(tmpItem.type == 1){
                    // Rows of type 1 hold up to two product items, and each side is matched
                    // against numIid separately.
                    MallDoubleRecommItem dbItem = (MallDoubleRecommItem)tmpItem;
                    if(dbItem.recommItem1 != null && dbItem.recommItem1.num_iid == numIid){
                        if(dbItem.recommItem1.loadState != 1){
                            break;
                        }
                        int firstVisible = listView.getFirstVisiblePosition();
                        int visibleCount = listView.getChildCount();
                        int headerViewCount = listView.getHeaderViewsCount();
                        // loadTag is cleared because the request is finished and nothing is left
                        // to cancel.
                        dbItem.recommItem1.loadTag = null;
                        if(thumb != null){
                            dbItem.recommItem1.loadState = 2;
                            // Uses the same header-adjusted visibility test as setFooterVisible.
                            if(i >= firstVisible-headerViewCount && i<firstVisible-headerViewCount+visibleCount){
                                View view = listView.getChildAt(i-firstVisible+headerViewCount);
                                if(view instanceof MallRecommItemView){
                                    try {
                                        ((MallRecommItemView)view).setLeftThumb(thumb);
                                    } catch(ClassCastException e) {
                                    }
                                }
                            }
                        }else{
                            dbItem.recommItem1.loadState = 3;
                        }
                        break;
                    }else if(dbItem.recommItem2 != null && dbItem.recommItem2.num_iid == numIid){
                        if(dbItem.recommItem2.loadState != 1){
                            break;
                        }
                        int firstVisible = listView.getFirstVisiblePosition();
                        int visibleCount = listView.getChildCount();
                        int headerViewCount = listView.getHeaderViewsCount();
                        dbItem.recommItem2.loadTag = null;
                        if(thumb != null){
                            dbItem.recommItem2.loadState = 2;
                            if(i >= firstVisible-headerViewCount && i<firstVisible-headerViewCount+visibleCount){
                                View view = listView.getChildAt(i-firstVisible+headerViewCount);
                                if(view instanceof MallRecommItemView){
                                    try {
                                        ((MallRecommItemView)view).setRightThumb(thumb);
                                    } catch(ClassCastException e) {
                                    }
                                }
                            }
                        }else{
                            dbItem.recommItem2.loadState = 3;
                        }
                        break;
                    }
                }
            }
        }
    }

    // Rows on screen get a load started for sides not already pending, and a bitmap returned at
    // once is drawn straight away. Rows off screen have pending loads cancelled and their other
    // sides reset to state 0, so they load again once visible. A cancel that ImageLoader refuses
    // leaves the item pending, so its callback can still complete it.
    private void refreshVisibleThumbs(){
        if(listView == null || items == null)
            return;
        int firstVisible = listView.getFirstVisiblePosition();
        int visibleCount = listView.getChildCount();
        int headerViewCount = listView.getHeaderViewsCount();
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for(int i=0; i<items.size(); i++){
            Common.Item tmpItem = items.get(i);
            if(tmpItem == null){
                continue;
            }
            if(tmpItem.type == 1){
                MallDoubleRecommItem dbItem = (MallDoubleRecommItem)tmpItem;
                if(i >= firstVisible-headerViewCount && i<firstVisible-headerViewCount+visibleCount){
                    //reload the visible thumb
                    if(dbItem.recommItem1 != null && dbItem.recommItem1.loadState != 1 && dbItem.recommItem1.loadState != 2){
                        Bitmap thumb = loadItemThumb(dbItem.recommItem1);
                        if(thumb != null){
                            dbItem.recommItem1.loadState = 2;
                            dbItem.recommItem1.loadTag = null;
                            View view = listView.getChildAt(i-firstVisible+headerViewCount);
                            if(view != null && view instanceof MallRecommItemView){
                                ((MallRecommItemView)view).setLeftThumb(thumb);
                            }
                        }
                    }
                    if(dbItem.recommItem2 != null && dbItem.recommItem2.loadState != 1){
                        Bitmap thumb = loadItemThumb(dbItem.recommItem2);
                        if(thumb != null){
                            dbItem.recommItem2.loadState = 2;
                            dbItem.recommItem2.loadTag = null;
                            View view = listView.getChildAt(i-firstVisible+headerViewCount);
                            if(view != null && view instanceof MallRecommItemView){
                                ((MallRecommItemView)view).setRightThumb(thumb);
                            }
                        }
                    }
                }else{
                    //unload the invisible item and cancel request
                    if(dbItem.recommItem1 != null){
                        if(dbItem.recommItem1.loadState == 1){
                            // loadCancel reports whether the request was dropped; only then is the
                            // item reset to state 0.
                            if(loader.loadCancel(dbItem.recommItem1.loadTag)){
                                dbItem.recommItem1.loadState = 0;
                                dbItem.recommItem1.loadTag = null;
                            }
                        }else{
                            dbItem.recommItem1.loadState = 0;
                            dbItem.recommItem1.loadTag = null;
                        }
                    }
                    if(dbItem.recommItem2 != null){
                        if(dbItem.recommItem2.loadState == 1){
                            if(loader.loadCancel(dbItem.recommItem2.loadTag)){
                                dbItem.recommItem2.loadState = 0;
                                dbItem.recommItem2.loadTag = null;
                            }
                        }else{
                            dbItem.recommItem2.loadState = 0;
                            dbItem.recommItem2.loadTag = null;
                        }
                    }
                }
            }
        }
    }

    // Cancels every pending load in items; an item whose cancel is refused stays pending. Sides
    // that are not pending only lose their loadTag and keep their state, so loaded thumbnails stay
    // marked as loaded.
    private void cancelPendingThumbs(){
        if(items == null){
            return;
        }
        ImageLoader loader = BTEngine.singleton().getImageLoader();
        for(int i=0; i<items.size(); i++){
            Common.Item tmpItem = items.get(i);
            if(tmpItem == null){
                continue;
            }
            if(tmpItem.type == 1){
                MallDoubleRecommItem dbItem = (MallDoubleRecommItem)tmpItem;
                if(dbItem.recommItem1 != null){
                    if(dbItem.recommItem1.loadState == 1){
                        if(loader.loadCancel(dbItem.recommItem1.loadTag)){
                            dbItem.recommItem1.loadState = 0;
                            dbItem.recommItem1.loadTag = null;
                        }
                    }else{
                        dbItem.recommItem1.loadTag = null;
                    }
                }
                if(dbItem.recommItem2 != null){
                    if(dbItem.recommItem2.loadState == 1){
                        if(loader.loadCancel(dbItem.recommItem2.loadTag)){
                            dbItem.recommItem2.loadState = 0;
                            dbItem.recommItem2.loadTag = null;
                        }
                    }else{
                        dbItem.recommItem2.loadTag = null;
                    }
                }
            }
        }
    }

    public static boolean checkNewKeyword(MallCrazyBuySearchActivity activity, String key) {
        return activity.isNewKeyword(key);
    }
    
    // Empty keys are never new. Otherwise searchKeys is serialized to JSON, and the key counts as
    // new only if it appears nowhere in that text. A key already stored appears there in quotes,
    // so it returns false.
    private boolean isNewKeyword(String key){
        boolean ret = false;
        if(!TextUtils.isEmpty(key)){
            String json = GsonUtil.createGson().toJson(searchKeys);
            // Empty JSON text leaves nothing to compare against, so the key counts as new.
            if(!TextUtils.isEmpty(json)){
                if(!json.contains(key))
                    ret = true;
            }else {
                ret = true;
            }
        }
        return ret;
    }

    // type picks one of three detail screens, each given numIid under the mall_numiid extra; any
    // other type is ignored.
    @Override
    public void onItemClick(long numIid, int type) {
        if (type == 0) {
            Intent intent = new Intent(this, MallMommyBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(this, MallItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(this, MallGroupBuyItemDetailActivity.class);
            intent.putExtra("mall_numiid", numIid);
            startActivity(intent);
        }
    }
}
