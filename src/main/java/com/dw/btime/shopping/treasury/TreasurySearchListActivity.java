/*
 * Runs a keyword search over treasury content and shows the results as a paged list. Hot keys, the
 * result list, result pages and thumbnails all go through the TreasuryMgr and ImageLoader from
 * BTEngine. Replies come back through the message receivers registered for "/lib/items/search" and
 * "/lib/search/hot/keys" and through listener objects built with this activity, which reach
 * private state via the public static accessors. searchState gates requests: a new keyword search
 * needs pendingSearchId to be 0, and a further page needs searchState to be 0. Each list item
 * keeps a loadState and loadTag, so thumbnail loads can be cancelled when the list is rebuilt and
 * late results can be matched back by id and type.
 */
package com.dw.btime.shopping.treasury;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.dw.btime.shopping.treasury.view.SearchTopicItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.treasury.view.TreasurySearchTopicView.onTopicClickListener;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.SearchClearClickListener2;
import unnamed.SearchConfirmClickListener;
import unnamed.SearchHotKeysHandler;
import unnamed.SearchItemAdapter;
import unnamed.SearchKeyAdapter2;
import unnamed.SearchListMessageHandler;
import unnamed.SearchResultItemListener;
import unnamed.SearchSuggestItemListener;
import unnamed.TreasuryImageLoadListener;

/**
 * The activity serves as its own text watcher, key listener, scroll listener and topic click
 * listener, and onCreate wires each role to its own views.
 */
public class TreasurySearchListActivity extends BaseActivity implements TextWatcher,
        OnKeyListener, OnScrollListener, onTopicClickListener {
    private EditText searchInput;
    private TextView searchActionText;
    private ImageView clearIcon;
    private View hotKeysView;
    private View emptyView;
    /**
     * Values used here are 0, 1, 2 and 3. doSearch only sends a page request at 0 and then sets 3,
     * so scrolling cannot queue a second page until some other code resets the state.
     */
    private int searchState;
    /**
     * The last value applied to the footer's loading row; it only changes while both items and
     * resultList exist.
     */
    private boolean moreVisible;

    /**
     * Read from the "type" extra with a default of 1031. It picks the hot-key source in onCreate
     * and is passed to every search request.
     */
    private int searchType;

    private View keysPanel;
    private GridView hotKeyGrid;
    private ListView resultList;

    private SearchKeyAdapter2 hotKeyAdapter;
    private SearchItemAdapter resultAdapter;
    /**
     * Backing list of the result adapter, holding item types 0 article, 1 recipe, 2 audio, 3
     * footer and 4 topic block. applySearchResults replaces it and appendSearchResults grows it.
     */
    private List<Common.Item> items;

    private int thumbWidth;
    private int thumbHeight;

    /**
     * Set when Enter is pressed. Later pages from onScroll and the "more topics" screen reuse it,
     * so they follow the last submitted keyword rather than the live text.
     */
    private String lastKeyword;

    /**
     * One shared footer of type 3 that is reused on every page. appendSearchResults removes it
     * before adding new results, so the list never holds two footers at once.
     */
    private Common.Item footerItem = new Common.Item(3);

    /**
     * Id returned by the most recent paging request in doSearch.
     */
    private long searchRequestId = 0;
    /**
     * Id of the running keyword search; while it is non-zero, searchKeyword ignores new keywords.
     */
    private long pendingSearchId = 0;

    /**
     * 0 when the input holds text and 1 when it is empty. It starts at 1 to match the empty field
     * and decides whether the action button reads search or cancel.
     */
    private int emptyState = 1;

    /**
     * Hot keys currently shown. onCreate loads them from the TreasuryMgr cache and setHotKeys can
     * replace them.
     */
    private List<LibSearchKey> hotKeys = null;

    /**
     * Set in onDestroy so applyThumb drops thumbnail results that arrive after teardown.
     */
    private boolean destroyed = false;

    private boolean scrolling = false;

    /**
     * From the "treasury_page_type" extra, default -1; it only chooses the input hint.
     */
    private int pageType = -1;

    /**
     * These static accessors and forwarders are how outside code, such as the listeners and
     * handlers built with this activity, reads and changes its private state.
     */
    public static EditText getSearchInput(TreasurySearchListActivity activity) {
        return activity.searchInput;
    }

    public static boolean isMoreVisible(TreasurySearchListActivity activity) {
        return activity.moreVisible;
    }

    public static List<Common.Item> getItems(TreasurySearchListActivity activity) {
        return activity.items;
    }

    public static long getSearchRequestId(TreasurySearchListActivity activity) {
        return activity.searchRequestId;
    }

    /**
     * Resetting this to 0 lets searchKeyword accept the next keyword.
     */
    public static void setPendingSearchId(TreasurySearchListActivity activity, long pendingSearchId) {
        activity.pendingSearchId = pendingSearchId;
    }

    public static long getPendingSearchId(TreasurySearchListActivity activity) {
        return activity.pendingSearchId;
    }

    public static int getEmptyState(TreasurySearchListActivity activity) {
        return activity.emptyState;
    }

    public static ListView getResultList(TreasurySearchListActivity activity) {
        return activity.resultList;
    }

    public static List<LibSearchKey> getHotKeys(TreasurySearchListActivity activity) {
        return activity.hotKeys;
    }

    public static void setHotKeys(TreasurySearchListActivity activity, List<LibSearchKey> hotKeys) {
        activity.hotKeys = hotKeys;
    }

    public static SearchKeyAdapter2 getHotKeyAdapter(TreasurySearchListActivity activity) {
        return activity.hotKeyAdapter;
    }

    public static SearchItemAdapter getResultAdapter(TreasurySearchListActivity activity) {
        return activity.resultAdapter;
    }

    public static void setLastKeyword(TreasurySearchListActivity activity, String lastKeyword) {
        activity.lastKeyword = lastKeyword;
    }

    public static String getLastKeyword(TreasurySearchListActivity activity) {
        return activity.lastKeyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read both extras before any view setup, because the hint and the hot-key source depend
        // on them.
        searchType = this.getIntent().getIntExtra("type", 1031);
        pageType = this.getIntent().getIntExtra("treasury_page_type", -1);

        destroyed = false;
        setContentView(R.layout.item_search_list);

        // setSearchState changes hotKeysView's visibility, so that view must be found first. The
        // call to setMoreVisible inside it does nothing yet because items is still null.
        hotKeysView = findViewById(R.id.hot_keys);
        emptyView = findViewById(R.id.empty_view);

        setSearchState(0);
        updateEmptyView(false, false);

        searchActionText = (TextView)findViewById(R.id.tv_search);
        searchActionText.setOnClickListener(new SearchConfirmClickListener(this));

        clearIcon = (ImageView)findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(new SearchClearClickListener2(this));
        searchInput = (EditText)findViewById(R.id.et_search);
        // Page types 1 and 4 both get the voice-record hint; every other value gets the general
        // hint.
        if (pageType == 1) {
            searchInput.setHint(R.string.str_search_record_voice_key);
        } else if(pageType == 4) {
            searchInput.setHint(R.string.str_search_record_voice_key);
        } else {
            searchInput.setHint(R.string.str_search_hint);
        }
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);

        keysPanel = findViewById(R.id.old_keys_panel);
        hotKeyGrid = (GridView)findViewById(R.id.gv_old_keys);
        hotKeyGrid.setOnItemClickListener(new SearchSuggestItemListener(this));
        resultList = (ListView)findViewById(R.id.lv_result);
        resultList.setOnScrollListener(this);
        resultList.setOnItemClickListener(new SearchResultItemListener(this));

        // Pixel sizes passed to every thumbnail request made in loadItemThumb.
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.search_list_thumb_width);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.search_list_thumb_height);

        TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
        // Type 1 uses the article hot keys with page 2 and type 4 the recipe hot keys with page 3.
        // Any other type, including the default 1031, uses the general keys with page 0.
        int hotKeyPage = 0;
        if (searchType == 1) {
            hotKeys = treasuryMgr.getArticleSearchHotKeys();
            hotKeyPage = 2;
        }else if (searchType == 4) {
            hotKeys = treasuryMgr.getRecipeSearchHotKeys();
            hotKeyPage = 3;
        }else {
            hotKeys = treasuryMgr.getSearchHotKeys();
        }

        // Cached keys show at once. The refresh request still goes out, so fresh keys can arrive
        // later through the hot-keys receiver.
        if (hotKeys != null && !hotKeys.isEmpty()) {
            refreshHotKeys(hotKeys);
        }
        treasuryMgr.refreshSearchHotkey(hotKeyPage);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Routes search replies and hot-key replies to their handler objects, each built with this
        // activity.
        registerMessageReceiver("/lib/items/search", new SearchListMessageHandler(this));
        registerMessageReceiver("/lib/search/hot/keys", new SearchHotKeysHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the soft keyboard on every resume so the search field is ready for typing.
        showKeyboard(searchInput);
    }

    private void showKeyboard(EditText searchInput) {
        if (searchInput != null) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchInput, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 76 and 79 carry item updates. The returned "treasury_item_id" is
        // compared with the article, recipe and audio ids alike.
        if (resultCode == RESULT_OK) {
            if (requestCode == 76
                    || requestCode == 79) {
                if (data != null) {
                    int artId = data.getIntExtra("treasury_item_id", 0);
                    boolean liked = data.getBooleanExtra("treasury_item_liked", false);
                    boolean pause = data.getBooleanExtra("treasury_audio_pause", false);
                    // -1 means no count came back, and the item's existing comment count is kept.
                    int commentNum = data.getIntExtra("treasury_item_comment_num", -1);
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item == null) continue;
                            // An article or recipe match ends the loop, so audio items after that
                            // position keep their playing flag.
                            if (item.type == 0) {
                                TreasuryArticleItem articleItem = (TreasuryArticleItem) item;
                                if (articleItem.artId == artId) {
                                    articleItem.liked = liked;
                                    if (commentNum != -1) {
                                        articleItem.commentNum = commentNum;
                                    }
                                    break;
                                }
                            } else if (item.type == 1) {
                                TreasuryRecipeItem treasuryRecipeItem = (TreasuryRecipeItem)item;
                                if (treasuryRecipeItem.recId == artId) {
                                    treasuryRecipeItem.liked = liked;
                                    if (commentNum != -1) {
                                        treasuryRecipeItem.commentNum = commentNum;
                                    }
                                    break;
                                }
                            } else if (item.type == 2) {
                                // Audio items do not break the loop. The matching id plays unless
                                // pause was sent, and every other audio item reached is marked not
                                // playing.
                                TreasuryAudioItem audioItem = (TreasuryAudioItem)item;
                                if (audioItem.audId == artId) {
                                    audioItem.liked = liked;
                                    audioItem.isPlaying = !pause;
                                } else {
                                    audioItem.isPlaying = false;
                                }
                            }
                        }
                        // One notifyDataSetChanged after the loop redraws all flags changed above.
                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Visibility is only set when it would change. A hidden panel becomes VISIBLE, and a visible
     * one becomes GONE.
     */
    private void setKeysPanelVisible(boolean visible) {
        if (keysPanel != null) {
            if (visible) {
                if (keysPanel.getVisibility() == View.GONE ||
                        keysPanel.getVisibility() == View.INVISIBLE) {
                    keysPanel.setVisibility(View.VISIBLE);
                }
            }else {
                if (keysPanel.getVisibility() == View.VISIBLE) {
                    keysPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the lists are released, so any thumbnail callback that still arrives is
        // ignored by applyThumb.
        destroyed = true;
        if (hotKeys != null) {
            hotKeys.clear();
            hotKeys = null;
        }
        if (hotKeyGrid != null) {
            hotKeyGrid.setAdapter(null);
            hotKeyGrid = null;
        }
        if (hotKeyAdapter != null) {
            hotKeyAdapter = null;
        }
        if (resultAdapter != null) {
            resultAdapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (resultList != null) {
            resultList.setAdapter(null);
            resultList = null;
        }
        cancelThumbLoads();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text counts, so a string of spaces still switches the button to search and
        // shows the clear icon.
        if (!TextUtils.isEmpty(s.toString())) {
            emptyState = 0;
        }else {
            emptyState = 1;
        }
        updateSearchAction();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void setClearIconVisible(boolean visible) {
        if (clearIcon != null) {
            if (visible) {
                if (clearIcon.getVisibility() == View.GONE
                        || clearIcon.getVisibility() == View.INVISIBLE) {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }else {
                if (clearIcon.getVisibility() == View.VISIBLE) {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Text present gives a search button and a clear icon; empty text gives a cancel button and no
     * clear icon. Nothing happens before searchActionText is bound.
     */
    private void updateSearchAction() {
        if (searchActionText != null) {
            if (emptyState == 0) {
                searchActionText.setText(R.string.str_search);
                setClearIconVisible(true);
            }else {
                searchActionText.setText(R.string.str_cancel);
                setClearIconVisible(false);
            }
        }
    }


    /**
     * Adds one further page to the current list. The old footer is removed, edge flags are fixed
     * up, each converted result is appended, and the footer is put back only when hasMore is true.
     * Unlike applySearchResults, it does not touch the empty view or the scroll position.
     */
    private void appendSearchResults(List<SearchItem> results, boolean hasMore) {
        if (items == null) {
            items = new ArrayList<Common.Item>();
        }else {
            if (items.size() > 0) {
                // Scans from the end and removes only the first footer it finds, which is the one
                // this method or applySearchResults appended last.
                for (int i = items.size() - 1; i >= 0; i--) {
                    Common.Item item = items.get(i);
                    if (item != null && item.type == 3) {
                        items.remove(i);
                        break;
                    }
                }
            }
        }

        if (results != null) {
            int n = items.size();

            // The old last item stops being last. It stays first only if it was the only item, so
            // with n = 1 it keeps first = true. If that item is a topic block or footer,
            // setItemEdges leaves it alone.
            if (n > 0) {
                setItemEdges(items.get(n - 1), n == 1, false);
            }
            // Results that fail to convert are skipped. The last flag is set by position in
            // results, so if the final result is dropped, no added item is marked last.
            for (int i = 0; i < results.size(); i++) {
                Common.Item dwItem = toCommonItem(results.get(i));
                if (dwItem != null) {
                    setItemEdges(dwItem, false, i == results.size() - 1);
                    items.add(dwItem);
                }
            }
        }

        if (hasMore) {
            items.add(footerItem);
        }

        // Runs before the adapter refresh so in-flight thumbnail loads are cancelled and their
        // items reset to state 0.
        cancelThumbLoads();

        // The adapter is created once, from the activity, and later pages only notify it.
        if (resultAdapter == null) {
            resultAdapter = new SearchItemAdapter(this, this);
            resultList.setAdapter(resultAdapter);
        }else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public static void addSearchResults(TreasurySearchListActivity activity, List<SearchItem> results, boolean hasMore) {
        activity.appendSearchResults(results, hasMore);
    }

    /**
     * Replaces the list with a first page. Up to 20 or more results means more pages may exist,
     * and forum suggestions go into one topic block. Afterwards the empty view, the hot-keys panel
     * and the scroll position are reset.
     */
    private void applySearchResults(List<SearchItem> items, List<SearchItem> sugs) {
        List<Common.Item> dwItems = new ArrayList<Common.Item>();
        boolean hasMore = false;
        if (items != null || sugs != null) {
            // A full first page is taken to be 20 items. Exactly 20 results sets hasMore, while 19
            // results never get a footer.
            if (items != null && items.size() >= 20) {
                hasMore = true;
            }
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Common.Item dwItem = toCommonItem(items.get(i));
                    if (dwItem != null) {
                        // Edge flags follow the position in the server list. If a result fails to
                        // convert, its neighbours keep the flags computed from the original
                        // positions.
                        setItemEdges(dwItem, i == 0, i == items.size() - 1);
                        dwItems.add(dwItem);
                    }
                }
            }
            // The block holds up to 4 suggestions. With more than 4 converted results it goes in
            // at index 4, after the first four items, and the fourth item becomes last of its
            // group. Otherwise it is appended at the end.
            if (sugs != null && !sugs.isEmpty()) {
                int max = 4;
                SearchTopicItem searchTopicItem = new SearchTopicItem(sugs, max, max);
                if (searchTopicItem != null) {
                    if (dwItems.size() > 4) {
                        setItemEdges(dwItems.get(3), false, true);
                        dwItems.add(4, searchTopicItem);
                        setItemEdges(dwItems.get(5), true, dwItems.get(5) == null);
                    }else {
                        dwItems.add(searchTopicItem);
                    }
                    if (dwItems.size() > 0) {
                        searchTopicItem.top = false;
                    }else {
                        searchTopicItem.top = true;
                    }
                }
            }
        }
        // The footer goes in only when the list is non-empty. For example, 20 results plus a topic
        // block give 21 items and a 22nd footer.
        if (dwItems.size() > 0 && hasMore) {
            dwItems.add(footerItem);
        }

        // Cancels loads for the outgoing list before this.items switches to the new list, because
        // the cancel walks this.items.
        cancelThumbLoads();

        this.items = dwItems;
        if (resultAdapter == null) {
            resultAdapter = new SearchItemAdapter(this, this);
            resultList.setAdapter(resultAdapter);
        }else {
            resultAdapter.notifyDataSetChanged();
        }
        // An empty result list shows the empty view; any item hides it.
        if (this.items != null && this.items.size() > 0) {
            updateEmptyView(false, false);
        }else {
            updateEmptyView(true, false);
        }
        setKeysPanelVisible(false);
        if (resultList != null) {
            // Jumps back to the top so a new search does not open partway down the old list's
            // scroll offset.
            resultList.setSelection(0);
        }
    }

    public static void replaceSearchResults(TreasurySearchListActivity activity, List<SearchItem> items, List<SearchItem> sugs) {
        activity.applySearchResults(items, sugs);
    }

    /**
     * Only article, recipe and audio items carry edge flags. Footers, topic blocks and null are
     * ignored.
     */
    private void setItemEdges(Common.Item dwItem, boolean first, boolean last) {
        if (dwItem != null) {
            if (dwItem.type == 0) {
                TreasuryArticleItem item = (TreasuryArticleItem)dwItem;
                item.first = first;
                item.last = last;
            } else if (dwItem.type == 1) {
                TreasuryRecipeItem item = (TreasuryRecipeItem)dwItem;
                item.first = first;
                item.last = last;
            } else if (dwItem.type == 2) {
                TreasuryAudioItem item = (TreasuryAudioItem)dwItem;
                item.first = first;
                item.last = last;
            }
        }
    }

    /**
     * Server types map to list types: 0 article becomes 0, 2 recipe becomes 1, and 1 audio becomes
     * 2. A null type, empty data, any other type or unparsable JSON all return null, and callers
     * skip a null result.
     */
    private Common.Item toCommonItem(SearchItem searchItem) {
        Common.Item dwItem = null;
        if (searchItem != null && searchItem.getType() != null && !TextUtils.isEmpty(searchItem.getData())) {
            Gson gson = GsonUtil.createGson();
            String data = searchItem.getData();

            if (searchItem.getType() == 0) {
                LibArticle article = null;
                // A parse failure is swallowed and leaves article null, so the bad result is
                // dropped instead of failing the whole page.
                try {
                    article = gson.fromJson(data, LibArticle.class);
                }catch(Exception e) {}
                if (article != null) {
                    dwItem = new TreasuryArticleItem(article, 0);
                }
            } else if (searchItem.getType() == 2) {
                LibRecipe recipe = null;
                try {
                    recipe = gson.fromJson(data, LibRecipe.class);
                }catch(Exception e) {}
                if (recipe != null) {
                    dwItem = new TreasuryRecipeItem(recipe, 1);
                }
            } else if (searchItem.getType() == 1) {
                LibAudio audio = null;
                try {
                    audio = gson.fromJson(data, LibAudio.class);
                }catch(Exception e) {}
                if (audio != null) {
                    int albumId = 0;
                    // A missing album id becomes 0.
                    if (audio.getAlbumId() != null) {
                        albumId = (int)audio.getAlbumId().intValue();
                    }
                    dwItem = new TreasuryAudioItem(audio, audio.getPicture(), albumId, audio.getAlbumName(), 2);
                }
            }
        }
        return dwItem;
    }

    /**
     * Only runs from the idle state 0. It sets state 3 at once, which shows the footer's loading
     * row and blocks repeat calls from onScroll while the page request is out.
     */
    private void doSearch(String keyword, int skip) {
        if (searchState == 0) {
            setSearchState(3);
            searchRequestId = BTEngine.singleton().getTreasuryMgr()
                    .search(keyword, searchType, skip, false);
        }
    }

    /**
     * keys is only checked for emptiness and is not passed to the adapter. The adapter is built
     * from the activity once and later calls only notify it. An empty or null list hides the
     * panel.
     */
    private void refreshHotKeys(List<LibSearchKey> keys) {
        if (keys != null && !keys.isEmpty()) {
            if (hotKeyAdapter == null) {
                hotKeyAdapter = new SearchKeyAdapter2(this, this);
                hotKeyGrid.setAdapter(hotKeyAdapter);
            }else {
                hotKeyAdapter.notifyDataSetChanged();
            }
            setKeysPanelVisible(true);
        }else {
            setKeysPanelVisible(false);
        }
    }

    public static void showHotKeys(TreasurySearchListActivity activity, List<LibSearchKey> keys) {
        activity.refreshHotKeys(keys);
    }

    public static void setSearchStateOf(TreasurySearchListActivity activity, int state) {
        activity.setSearchState(state);
    }

    /**
     * State 1 shows the hot-keys view, and states 2 and 0 hide it. Only state 3 shows the footer's
     * loading row, and only state 0 hides it. States 1 and 2 leave the footer as it was.
     */
    private void setSearchState(int state) {
        searchState = state;
        if (searchState == 1) {
            hotKeysView.setVisibility(View.VISIBLE);
        }else if (searchState == 3) {
            setMoreVisible(true);
        }else if (searchState == 2) {
            hotKeysView.setVisibility(View.GONE);
        }else {
            hotKeysView.setVisibility(View.GONE);
            setMoreVisible(false);
        }
    }

    /**
     * Only touches the footer row if it is on screen. An off-screen footer picks up the new state
     * from its view when the adapter draws it.
     */
    private void setMoreVisible(boolean visible) {
        if (items != null && resultList != null) {
            moreVisible = visible;

            int h = resultList.getHeaderViewsCount();
            int p = resultList.getFirstVisiblePosition();
            int c = resultList.getChildCount();
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 3) {
                    // List positions count header views, so item i is on screen when it falls in
                    // [p - h, p - h + c). With h = 0, p = 10 and c = 8, items 10 to 17 are visible
                    // and child index i - 10 holds item i.
                    if (i >= p - h && i < (p - h) + c) {
                        View view = resultList.getChildAt((i - p) + h);
                        if (view != null) {
                            view = view.findViewById(R.id.loading_layout);
                            if (moreVisible) {
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // Stops at the first footer found, whether or not it was visible.
                    break;
                }
            }
        }
    }

    public static void setEmptyViewVisible(TreasurySearchListActivity activity, boolean visible, boolean cancel) {
        activity.updateEmptyView(visible, cancel);
    }

    private void updateEmptyView(boolean visible, boolean cancel) {
        Utils.setEmptyViewVisible(emptyView, this, visible, cancel);
    }

    public static void searchKeyword(TreasurySearchListActivity activity, String searchKey) {
        activity.searchKeyword(searchKey);
    }

    /**
     * An empty keyword only shows a tip. Otherwise one search is sent while pendingSearchId is 0,
     * and the keyboard is hidden.
     */
    private void searchKeyword(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            CommonUI.showTipInfo(this, R.string.err_search_empty_key);
        }else {
            if (pendingSearchId == 0) {
                // Type 4 goes through unchanged. Any other type gets bit 0x400 set: searchType 1
                // becomes 1025, and the default 1031 already has the bit and stays 1031. This path
                // always starts at skip 0 and passes true, while doSearch paging passes false.
                pendingSearchId = BTEngine.singleton().getTreasuryMgr()
                        .search(searchKey, searchType == 4 ? searchType : (searchType | 0x400), 0, true);
                setSearchState(1);
                hideSoftKeyboard(searchInput);
            }
        }
    }

    // Cancels pending thumbnail loads and clears their tags
    private void cancelThumbLoads() {
        // Works on whatever items holds, so callers run it while the list whose loads should stop
        // is still current.
        if (items != null) {
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			for (int i = 0; i < items.size(); i++) {
				Common.Item item = items.get(i);
				if (item != null) {
					if (item.type == 0) {
						TreasuryArticleItem dwItem = (TreasuryArticleItem) item;
						// State 1 means a load is in flight. State and tag are reset only when the
						// loader confirms the cancel; otherwise the item stays at 1 and can still
						// be completed by applyThumb.
						if (dwItem.loadState == 1) {
							if (imageLoader.loadCancel(dwItem.loadTag)) {
								dwItem.loadState = 0;
								dwItem.loadTag = null;
							}
						} else {
							// Items not loading just drop their listener tag and keep their state.
							dwItem.loadTag = null;
						}
					} else if (item.type == 1) {
                        TreasuryRecipeItem dwItem = (TreasuryRecipeItem)item;
                        if (dwItem.loadState == 1) {
                            if (imageLoader.loadCancel(dwItem.loadTag)) {
                                dwItem.loadState = 0;
                                dwItem.loadTag = null;
                            }
                        } else {
                            dwItem.loadTag = null;
                        }
                    } else if (item.type == 2) {
                        TreasuryAudioItem dwItem = (TreasuryAudioItem)item;
                        if (dwItem.loadState == 1) {
                            if (imageLoader.loadCancel(dwItem.loadTag)) {
                                dwItem.loadState = 0;
                                dwItem.loadTag = null;
                            }
                        } else {
                            dwItem.loadTag = null;
                        }
                    }
				}
			}
        }
    }

    public static void hideKeyboardOf(TreasurySearchListActivity activity, EditText editText) {
        activity.hideSoftKeyboard(editText);
    }

    private void hideSoftKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
        }
    }

    /**
     * Returns a bitmap the loader has ready at once and sets loadState 2. Otherwise it returns
     * null with loadState 1 while the listener waits, or loadState 3 when the item has no picture
     * URL. type must be the item's own list type 0, 1 or 2; other values return null and change
     * nothing.
     */
    private Bitmap loadItemThumb(Common.Item dwitem, int type) {
        if (dwitem != null) {
            long id = -1;
            String url = null;
            TreasuryArticleItem articleItem = null;
            TreasuryRecipeItem recipeItem = null;
            TreasuryAudioItem audioItem = null;
            if (type == 0) {
                articleItem = (TreasuryArticleItem)dwitem;
                id = articleItem.artId;
                url = articleItem.picture;
            } else if (type == 1) {
                recipeItem = (TreasuryRecipeItem)dwitem;
                id = recipeItem.recId;
                url = recipeItem.picture;
            }else if (type == 2) {
                audioItem = (TreasuryAudioItem)dwitem;
                id = audioItem.audId;
                url = audioItem.picture;
            }
            if (!TextUtils.isEmpty(url)) {
                // The cache file is named from the URL's hashCode, which can be negative, giving
                // for example "-12345.jpg". Two URLs with the same hash share one file.
                String path = Config.getTreasuryCachePath() + File.separator
                        + url.hashCode() + ".jpg";
                // A new listener is made for every request and carries the item id and type that
                // applyThumb uses to find the item again.
                TreasuryImageLoadListener listener = 
                        new TreasuryImageLoadListener(this, id, type);
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                if (type == 0) {
                    articleItem.loadTag = listener;
                    // The listener is stored as loadTag before the request so cancelThumbLoads can
                    // cancel it by tag.
                    Bitmap thumb = loader.getImageThumbnail(path, url, thumbWidth, thumbHeight,
                            2, 0, listener, articleItem.loadTag);
                    if (thumb != null) {
                        articleItem.loadState = 2;
                        return thumb;
                    }else {
                        articleItem.loadState = 1;
                    }
                }else if (type == 1) {
                    recipeItem.loadTag = listener;
                    Bitmap thumb = loader.getImageThumbnail(path, url, thumbWidth, thumbHeight,
                            2, 0, listener, recipeItem.loadTag);
                    if (thumb != null) {
                        recipeItem.loadState = 2;
                        return thumb;
                    }else {
                        recipeItem.loadState = 1;
                    }
                }else if (type == 2) {
                    audioItem.loadTag = listener;
                    Bitmap thumb = loader.getImageThumbnail(path, url, thumbWidth, thumbHeight,
                            2, 0, listener, audioItem.loadTag);
                    if (thumb != null) {
                        audioItem.loadState = 2;
                        return thumb;
                    }else {
                        audioItem.loadState = 1;
                    }
                }
            }else {
                // An empty URL marks the item as done with no picture, state 3, so it is not
                // treated as loading.
                if (type == 0) {
                    articleItem.loadState = 3;
                }else if (type == 1) {
                    recipeItem.loadState = 3;
                }else if (type == 2) {
                    audioItem.loadState = 3;
                }
            }
        }
        return null;
    }

    public static Bitmap loadItemImage(TreasurySearchListActivity activity, Common.Item item, int type) {
        return activity.loadItemThumb(item, type);
    }

    /**
     * Takes a finished thumbnail, finds the first item of that type with that id, and updates it
     * only while it is still in state 1. A cancelled or already finished item ignores late
     * results. A null thumb sets state 3. Only an on-screen row is redrawn directly; off-screen
     * rows are not drawn until scrolled into view.
     */
    private void applyThumb(long id, int type, int error, Bitmap thumb) {
        if (!destroyed && items != null && resultList != null) {
            if (type == 0) {
                int p, c, h;
                for (int i = 0; i < items.size(); i++) {
                    Common.Item item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (0 == item.type) {
                        TreasuryArticleItem dwItem = (TreasuryArticleItem)item;
                        if (id == dwItem.artId) {
                            // A load cancelled by cancelThumbLoads leaves state 0, so its result
                            // is dropped here.
                            if (dwItem.loadState == 1) {
                                p = resultList.getFirstVisiblePosition();
                                c = resultList.getChildCount();
                                h = resultList.getHeaderViewsCount();
                                dwItem.loadTag = null;
                                if (thumb != null) {
                                    dwItem.loadState = 2;
                                    // Same on-screen test as setMoreVisible. The picture is set
                                    // straight on the visible view instead of rebuilding the whole
                                    // list.
                                    if (i >= p - h && i < (p - h) + c) {
                                        View view = resultList.getChildAt(i - p + h);
                                        try {
                                            if (view instanceof TreasuryArticleItemView) {
                                                ((TreasuryArticleItemView)view).setPicture(thumb);
                                            }
                                        }catch(ClassCastException e) {} 
                                    }
                                }else {
                                    dwItem.loadState = 3;
                                }
                            }
                            break;
                        }
                    }
                }
            }else if (type == 1) {
                int p, c, h;
                for (int i = 0; i < items.size(); i++) {
                    Common.Item item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (1 == item.type) {
                        TreasuryRecipeItem dwItem = (TreasuryRecipeItem)item;
                        if (id == dwItem.recId) {
                            if (dwItem.loadState == 1) {
                                p = resultList.getFirstVisiblePosition();
                                c = resultList.getChildCount();
                                h = resultList.getHeaderViewsCount();
                                dwItem.loadTag = null;
                                if (thumb != null) {
                                    dwItem.loadState = 2;
                                    if (i >= p - h && i < (p - h) + c) {
                                        View view = resultList.getChildAt(i - p + h);
                                        try {
                                            // Recipe rows are only updated when the visible view
                                            // is a TreasuryArticleItemView; any other view class
                                            // gets nothing.
                                            if (view instanceof TreasuryArticleItemView) {
                                                ((TreasuryArticleItemView)view).setPicture(thumb);
                                            }
                                        }catch(ClassCastException e) {} 
                                    }
                                }else {
                                    dwItem.loadState = 3;
                                }
                            }
                            break;
                        }
                    }
                }
            }else if (type == 2) {
                int p, c, h;
                for (int i = 0; i < items.size(); i++) {
                    Common.Item item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (2 == item.type) {
                        TreasuryAudioItem dwItem = (TreasuryAudioItem)item;
                        if (id == dwItem.audId) {
                            if (dwItem.loadState == 1) {
                                p = resultList.getFirstVisiblePosition();
                                c = resultList.getChildCount();
                                h = resultList.getHeaderViewsCount();
                                dwItem.loadTag = null;
                                if (thumb != null) {
                                    dwItem.loadState = 2;
                                    if (i >= p - h && i < (p - h) + c) {
                                        View view = resultList.getChildAt(i - p + h);
                                        try {
                                            // Audio rows use setThumb on TreasuryAudioItemView
                                            // instead of setPicture.
                                            if (view instanceof TreasuryAudioItemView) {
                                                ((TreasuryAudioItemView)view).setThumb(thumb);
                                            }
                                        }catch(ClassCastException e) {} 
                                    }
                                }else {
                                    dwItem.loadState = 3;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public static void onThumbLoadedOf(TreasurySearchListActivity activity, long id, int type, int error, Bitmap thumb) {
        activity.applyThumb(id, type, error, thumb);
    }

    /**
     * Loads the next page once the last item is visible and the search is idle. skip counts only
     * server results.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Bottom reached when first plus visible equals total. For example, 12 + 8 = 20 of 20.
        int status = firstVisibleItem + visibleItemCount;
        if (status == totalItemCount && searchState == 0) {
            List<Common.Item> tmp = items;
            if (tmp != null && tmp.size() > 0) {
                int skip;
                Common.Item item = tmp.get(tmp.size() - 1);
                // The footer is not a server result. For example, 22 items with a footer and one
                // topic block give skip 22 - 1 - 1 = 20.
                if (item.type == 3) {
                    skip = items.size() - 1;
                }else {
                    skip = items.size();
                }
                // The topic block (type 4) is not a server result, so it is left out as well.
                for (int i = 0; i < tmp.size(); i++) {
                    if (tmp.get(i) != null && tmp.get(i).type == 4) {
                        skip--;
                    }
                }
                // Pages by lastKeyword, not by the current text, so editing the field without
                // pressing Enter does not change the next page.
                doSearch(lastKeyword, skip);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch scroll both count as scrolling; only idle clears it.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            scrolling = false;
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            scrolling = true;
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrolling = true;
            break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and up events of Enter reach here. The pendingSearchId check in
        // searchKeyword stops a second request while the first id is still set. Returning false
        // lets the key event continue to the view.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            lastKeyword = searchInput.getText().toString();
            searchKeyword(lastKeyword);
        }
        return false;
    }

    @Override
    public void onTopicClick(int topic, int pos) {
        // pos is an adapter position. Only a topic block, type 4, leads anywhere.
        if (resultAdapter != null && resultAdapter.getItem(pos) != null) {
            Common.Item item = (Common.Item) resultAdapter.getItem(pos);
            if (item.type == 4) {
                SearchTopicItem topicItem = (SearchTopicItem) item;
                Topic mTopic = null;

                // Topic numbers 1 to 4 select the block's four slots. Any other number, or an
                // empty slot, opens nothing.
                if (topic == 1) {
                    mTopic = topicItem.topic1;
                } else if (topic == 2) {
                    mTopic = topicItem.topic2;
                } else if (topic == 3) {
                    mTopic = topicItem.topic3;
                } else if (topic == 4) {
                    mTopic = topicItem.topic4;
                }
                if (mTopic != null && mTopic.getTid() != null) {
                    Intent intent = new Intent(this, ForumTopicDetailActivity.class);
                    intent.putExtra("forum_topic_id", mTopic.getTid());
                    intent.putExtra("forum_topic_title", mTopic.getTitle());
                    if (mTopic.getPostNum() != null) {
                        // One less than the topic's post count is sent; a post count of 5 sends 4.
                        intent.putExtra("forum_topic_post_num",
                                mTopic.getPostNum().intValue() - 1);
                    }
                    if (mTopic.getOwnerPost() != null) {
                        intent.putExtra("forum_topic_own_post_num",
                                mTopic.getOwnerPost());
                    }
                    if (mTopic.getPhotoPost() != null) {
                        intent.putExtra("forum_topic_photo_post_num",
                                mTopic.getPhotoPost());
                    }
                    if (mTopic.getUid() != null) {
                        intent.putExtra("owner_id", mTopic.getUid());
                    }
                    if (mTopic.getReceiveMsg() != null) {
                        intent.putExtra("forum_topic_receiver_msg",
                                mTopic.getReceiveMsg());
                    }
                    // The search scope and the fixed group id -100 are set on every topic opened
                    // from here, as in onMoreTopic.
                    intent.putExtra("scope",
                            "scope_search");
                    intent.putExtra("forum_topic_group_id", -100L);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onMoreTopic() {
        // Opens the full topic list for lastKeyword, with the same search scope and group id as
        // single topics.
        Intent intent = new Intent(this, ForumTopicListActivity.class);
        intent.putExtra("scope", "scope_search");
        intent.putExtra("forum_topic_group_id", -100L);
        intent.putExtra("treasury_search_key", lastKeyword);
        String str1 = getResources().getString(R.string.str_related_topic);
        intent.putExtra("title", str1);
        startActivity(intent);
    }
}
