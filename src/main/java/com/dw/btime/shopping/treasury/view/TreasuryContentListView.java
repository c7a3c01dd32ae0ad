/*
 * Shows one library category as a scrolling list and keeps it filled and its thumbnails loaded.
 * When contentType is 5 and localOnly is false, it runs in album mode: it shows albums in pairs,
 * reads them from the TreasuryMgr cache or requests them, and supports pull-to-refresh and paged
 * load-more through a type 8 footer row. In every other case it builds rows once from cached
 * categories: a sub-category tab grid for type 0, recipes for type 2, and album groups for type 5.
 * Thumbnails are requested only for visible rows once scrolling stops, and finished loads come
 * back through onImageLoaded. onCreate must run before any other call, and onDestroy empties the
 * list.
 */
package com.dw.btime.shopping.treasury.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.library.api.Category;
import com.bravero.webser.library.api.CategoryBanner;
import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.RefreshListener;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryBannerItem;
import unnamed.CategoryTabItem;
import unnamed.ContentImageLoadListener;
import unnamed.ContentItemImageLoadListener;
import unnamed.ContentListAdapter;
import unnamed.ContentListMessageListener;
import unnamed.ContentLoadingItem;
import unnamed.TagItem;
import unnamed.TextItem2;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;
import java.util.HashMap;
/**
 * Serves as its own scroll listener, which drives lazy image loading and paging. It also receives
 * album-pair clicks as an item click listener and pull-to-refresh as a refresh listener.
 */
public class TreasuryContentListView extends FrameLayout implements OnScrollListener, TreasuryAlbumItemView.OnItemClickListener, RefreshableView.RefreshListener{
	private com.dw.btime.shopping.view.RefreshableView refreshableView;
	private View loadingView;
	private View emptyView;
	private ListView listView;
	private BaseActivity activity;
	/**
	 * Backing rows for the adapter, read through getItems. The list is null until first filled and
	 * again after onDestroy. Row types seen here are 0 banner, 1 title, 2 tab row, 3 recipe, 4
	 * tag, 5 plain item, 6 album pair, 7 loading item, 8 load-more footer and 9 header row.
	 */
	private List<Common.Item> items = null;
	private ContentListAdapter adapter;
	private Handler handler;
	private TreasuryContentListView.OnBannerClickListener bannerClickListener;
	private TreasuryContentListView.OnSubCategoryClickListener subCategoryClickListener;
	private int cid;
	/**
	 * Stays -1 until onCreate. The value 5 together with localOnly false turns on album mode.
	 */
	private int contentType = -1;
	/**
	 * Written only by showLoadingMore. While true, loadMore sends no new page request.
	 */
	private boolean loadingMore = false;
	/**
	 * onDoRefresh, onScroll and loadMore act only while this is 0, which is its default value.
	 */
	private int loadMode;
	/**
	 * True during touch scroll or fling. onResume skips image loading while it is set.
	 */
	private boolean scrolling = false;
	/**
	 * Holds the id returned by the latest requestAlbumsByCid call. It is readable and writable
	 * through the static getRequestId and setRequestId.
	 */
	private int requestId = 0;
	private boolean localOnly = false;
	private int recipeThumbWidth;
	private int recipeThumbHeight;
	private int albumThumbWidth;
	private int albumThumbHeight;
	/**
	 * Set by onDestroy. onImageLoaded drops any result that arrives after that.
	 */
	private boolean destroyed = false;

	/**
	 * Banner width in pixels. The banner height is derived as imageWidth / 6.27, so a width of 720
	 * gives a height of 114 after the int cast.
	 */
	private int imageWidth;
	/**
	 * Inflates the layout into this view and hooks up the refresh and scroll callbacks. It caches
	 * the fixed recipe and album thumbnail sizes from dimension resources.
	 */
	public TreasuryContentListView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.treasury_content_list, this, true);
		refreshableView = (RefreshableView)contentView.findViewById(R.id.refreshview);
		refreshableView.setRefreshListener(this);
		loadingView = contentView.findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_root);
		listView = (ListView)contentView.findViewById(R.id.list_view);
		listView.setOnScrollListener(this);
		recipeThumbWidth = getResources().getDimensionPixelSize(R.dimen.treasury_recipe_thumb_width);
		recipeThumbHeight = getResources().getDimensionPixelSize(R.dimen.treasury_recipe_thumb_height);
		albumThumbWidth = getResources().getDimensionPixelSize(R.dimen.treasury_album_thumb_width);
		albumThumbHeight = getResources().getDimensionPixelSize(R.dimen.treasury_album_thumb_height);
	}
	
	// Accessors used by the list's helper classes
	public static BaseActivity getActivity(TreasuryContentListView view) {
		return view.activity;
	}
	
	/**
	 * Returns the live backing list rather than a copy, so callers see later rebuilds and must
	 * handle null.
	 */
	public static List getItems(TreasuryContentListView view) {
		return view.items;
	}
	
	public static int getImageWidth(TreasuryContentListView view) {
		return view.imageWidth;
	}
	
	public static int getRecipeThumbWidth(TreasuryContentListView view) {
		return view.recipeThumbWidth;
	}
	
	public static int getRecipeThumbHeight(TreasuryContentListView view) {
		return view.recipeThumbHeight;
	}
	
	public static int getAlbumThumbWidth(TreasuryContentListView view) {
		return view.albumThumbWidth;
	}
	
	public static int getAlbumThumbHeight(TreasuryContentListView view) {
		return view.albumThumbHeight;
	}
	
	public static Handler getHandler(TreasuryContentListView view) {
		return view.handler;
	}
	
	public static int getCid(TreasuryContentListView view) {
		return view.cid;
	}
	
	public static TreasuryContentListView.OnBannerClickListener getBannerClickListener(TreasuryContentListView view) {
		return view.bannerClickListener;
	}
	
	public static TreasuryContentListView.OnSubCategoryClickListener getSubCategoryClickListener(TreasuryContentListView view) {
		return view.subCategoryClickListener;
	}
	
	public static int getContentType(TreasuryContentListView view) {
		return view.contentType;
	}
	
	public static boolean isLoadingMore(TreasuryContentListView view) {
		return view.loadingMore;
	}
	
	public static void setRequestId(TreasuryContentListView view, int requestId) {
		view.requestId = requestId;
	}
	
	public static int getRequestId(TreasuryContentListView view) {
		return view.requestId;
	}
	
	public static boolean isScrolling(TreasuryContentListView view) {
		return view.scrolling;
	}
	
	/**
	 * Stores the configuration and enables pull-to-refresh only in album mode, then shows the
	 * loading view. In album mode it reuses cached albums when they are fresh and non-empty;
	 * otherwise it asks for page one. In any other mode it builds rows from cached categories. For
	 * example, albums last fetched 10 minutes ago with 25 cached go straight to replaceAlbums.
	 */
	public void onCreate(BaseActivity activity, final int cid, final int contentType, int imageWidth, Handler handler, 
			TreasuryContentListView.OnBannerClickListener listener, TreasuryContentListView.OnSubCategoryClickListener subCategoryClickListener, float density, boolean localOnly) {
		this.contentType = contentType;
		destroyed = false;
		this.activity = activity;
		this.imageWidth = imageWidth;
		this.handler = handler;
		this.cid = cid;
		bannerClickListener = listener;
		this.subCategoryClickListener = subCategoryClickListener;
		this.localOnly = localOnly;
		boolean refreshable = false;
		if (!localOnly) {
			if (this.contentType == 5) {
				refreshable = true;
			}
		}
		refreshableView.setRefreshEnabled(refreshable);
		// State 1 shows the loading view and hides the list container. The container stays hidden
		// until setState is called with a value other than 1, 2 or 3.
		setState(1, false, true);
		TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
		if (!localOnly && this.contentType == 5) {
			long lastRequestTime = mgr.getAlbumRefreshTimeByCid(cid);
			// 1800000 ms is 30 minutes. A cache older than that is requested again, even when it
			// is not empty.
			boolean requestData = (System.currentTimeMillis() - lastRequestTime) >= 1800000L;
			// Registered before the request so the album response reaches
			// ContentListMessageListener.
			registerAlbumReceiver(this.activity);
			List<LibAlbum> albums = mgr.getAlbums(5, cid);
			if (requestData || albums == null || albums.isEmpty()) {
				// The request is asynchronous and is requested from offset 0. items stays null
				// here until the response is turned into rows elsewhere.
				requestId = mgr.requestAlbumsByCid(cid, 0L, true);
			} else {
				replaceAlbums(albums);
			}
		} else {
			List<Category> categories = mgr.getCategories(contentType, cid);
			CategoryBanner banner = mgr.getBanner(cid);
			// With no cached categories, only localOnly mode shows the empty view. Otherwise the
			// loading view stays up.
			if (categories == null || categories.isEmpty()) {
				if (localOnly) {
					setState(0, false, true);
					setEmptyVisible(true, false);
				}
			} else {
				setCategories(categories, banner, contentType);
			}
		}
	}
	
	public void onResume() {
		if (!scrolling) {
			loadVisibleImages();
		}
	}
	
	/**
	 * Syncs the liked flag after a favourite changes. Type 2 matches recipe rows (item type 3) by
	 * recId, and type 5 matches either half of album pairs (item type 6) by albId. No loop breaks
	 * early, so every row with that id is updated, and the adapter is notified only if at least
	 * one row changed.
	 */
	public void updateFavState(int id, int type, boolean liked) {
		if (items != null) {
			boolean updated = false;
			if (type == 2) {
				for (int i = 0; i < items.size(); i++) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 3) {
						TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)item;
						if (recipeItem.recId == id) {
							recipeItem.liked = liked;
							updated = true;
						}
					}
				}
			} else if (type == 5) {
				for (int i = 0; i < items.size(); i++) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 6) {
						TreasuryAlbumDoubleItem albumItem = (TreasuryAlbumDoubleItem)item;
						if (albumItem.item1 != null && albumItem.item1.albId == id) {
							albumItem.item1.liked = liked;
							updated = true;
						}
						if (albumItem.item2 != null && albumItem.item2.albId == id) {
							albumItem.item2.liked = liked;
							updated = true;
						}
					}
				}
			}
			if (updated && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void registerAlbumReceiver(Activity activity) {
		// Uses the stored activity, so it must run after onCreate has assigned it. onCreate calls
		// it only in album mode.
		this.activity.registerMessageReceiver("/lib/albums/get/by/catagery", new ContentListMessageListener(this));
	}
	
	/**
	 * Marks the view destroyed first, so image callbacks still pending are ignored. It then
	 * detaches the adapter and drops the rows. Any method that later reads items must tolerate
	 * null.
	 */
	public void onDestroy() {
		destroyed = true;
		if (listView != null) {
			listView.setAdapter(null);
		}
		if (items != null) {
			items.clear();
			items = null;
		}
		adapter = null;
	}
	
	/**
	 * Rebuilds all rows from cached categories: an optional banner first, then one block per
	 * category in a shape chosen by contentType. A null category id is treated as 0. Afterwards it
	 * swaps the list in, shows or hides the empty view, and posts message 256.
	 */
	private void setCategories(List<Category> categories, CategoryBanner banner, int contentType) {
		TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
		List<Common.Item> categoryItems = new ArrayList<Common.Item>();
		if (banner != null) {
			Common.Item item = new CategoryBannerItem(this, banner, 0);
			categoryItems.add(item);
		}
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				Category category = categories.get(i);
				if (category != null) {
					int id = 0;
					if (category.getId() != null)
						id = category.getId();
					// Type 0: a title and a plain type 5 item, followed by the sub-categories laid
					// out three to a row, with a type 5 item after each row.
					if (contentType == 0) {
						List<Category> subCategories = category.getList();
						if (subCategories != null) {
							if (subCategories.size() > 0) {
								TextItem2 textItem = new TextItem2(this, category.getName(), 1);
								categoryItems.add(textItem);
								categoryItems.add(new Common.Item(5));
							}
							// three sub categories per row
							int rows = (subCategories.size() + 2) / 3;
							for (int row = 0; row < rows; row++) {
								int column = 0;
								// column counts the slots filled, so in a short last row
								// subCategory and leafCategory stay null. TagView.bind shows those
								// slots as empty text.
								CategoryTabItem tabItem = new CategoryTabItem(this, 2);
								for (int j = row * 3; j < row * 3 + 3; j++) {
									if (j >= 0 && j < subCategories.size()) {
										if (column == 0) {
											tabItem.category = subCategories.get(j);
										} else if (column == 1) {
											tabItem.subCategory = subCategories.get(j);
										} else if (column == 2) {
											tabItem.leafCategory = subCategories.get(j);
										}
										column++;
									}
								}
								categoryItems.add(tabItem);
								categoryItems.add(new Common.Item(5));
							}
						}
					} else if (contentType == 2) {
						List<LibRecipe> recipes = mgr.getRecipes(-1000, id);
						if (recipes != null) {
							if (recipes.size() > 0) {
								TextItem2 textItem = new TextItem2(this, category.getName(), 1);
								categoryItems.add(textItem);
							}
							for (int j = 0; j < recipes.size(); j++) {
								TreasuryRecipeItem recipeItem = new TreasuryRecipeItem(recipes.get(j), 3);
								if (j == 0) {
									recipeItem.first = true;
								} else {
									recipeItem.first = false;
								}
								recipeItem.last = true;
								categoryItems.add(recipeItem);
							}
							if (recipes.size() > 0) {
								TagItem tagItem = new TagItem(this, id, category.getName(), 4);
								categoryItems.add(tagItem);
							}
						}
					} else if (contentType == 5) {
						// Type 5: albums are read under key -1001 and the category id. When there
						// is more than one category, each shows at most 4, so 3 categories with 9
						// albums each give 2 pair rows apiece. A single category shows every
						// album.
						List<LibAlbum> albums = mgr.getAlbums(-1001, id);
						if (albums != null) {
							int total = 0;
							if (categories.size() > 1) {
								total = Math.min(albums.size(), 4);
							} else {
								total = albums.size();
							}
							if (total > 0) {
								// Each category that has albums gets a type 7 loading item before
								// its title.
								ContentLoadingItem loadingItem = new ContentLoadingItem(this, 7);
								categoryItems.add(loadingItem);
								TextItem2 textItem = new TextItem2(this, category.getName(), 1);
								categoryItems.add(textItem);
							}
							TreasuryAlbumDoubleItem item = null;
							// An even index starts a new pair in item1 and an odd index fills
							// item2 of that pair. For example, 5 albums give pairs (0,1), (2,3)
							// and (4,null).
							for (int j = 0; j < total; j++) {
								TreasuryAlbumItem albumItem = new TreasuryAlbumItem(albums.get(j), 6);
								if (j % 2 == 0) {
									item = new TreasuryAlbumDoubleItem(6);
									item.item1 = albumItem;
									categoryItems.add(item);
								} else if (j % 2 == 1){
									if (item == null) {
										item = new TreasuryAlbumDoubleItem(6);
										categoryItems.add(item);
									}
									item.item2 = albumItem;
								}
							}
							if (total > 0) {
								TagItem tagItem = new TagItem(this, id, category.getName(), 4);
								categoryItems.add(tagItem);
							}
						}
					}
				}
			}
		}
		// Cancels loads still in flight for the old rows before they are replaced, since their
		// load tags point at rows that are going away.
		cancelImageLoads();
		items = categoryItems;
		// The adapter is created and attached on the first build; later builds only notify it.
		if (adapter == null) {
			adapter = new ContentListAdapter(this, activity);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (items != null && items.size() > 0) {
			setEmptyVisible(false, false);
		} else {
			setEmptyVisible(true, false);
		}
		if (handler != null) {
			// Message 256, carrying cid in arg1, is posted 1.5 s later to the handler given to
			// onCreate. It is only sent when that handler is not null.
			Message msg = handler.obtainMessage(256);
			msg.arg1 = cid;
			handler.sendMessageDelayed(msg, 1500L);
		}
	}
	
	public static void appendAlbums(TreasuryContentListView view, List list) {
		view.appendAlbums(list);
	}
	
	/**
	 * Adds one page of albums to the end of the list. It first removes the last type 8 footer,
	 * searching from the end and stopping at the first hit. It then appends the new pairs and adds
	 * a footer again only if the page held 20 or more albums. A page of 20 gives 10 pairs plus a
	 * footer; a page of 13 gives 7 pairs and no footer, so paging stops.
	 */
	private void appendAlbums(List<LibAlbum> albums) {
		if (items == null) {
			items = new ArrayList<Common.Item>();
		} else {
			if (items.size() > 0) {
				for (int i = items.size() - 1; i >= 0; i--) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 8) {
						items.remove(i);
						break;
					}
				}
			}
		}
		boolean hasMore = false;
		if (albums != null) {
			if (albums.size() >= 20) {
				hasMore = true;
			}
			TreasuryAlbumDoubleItem item = null;
			// Pairing starts fresh for each page, so the pairs of this page never fill item2 of a
			// row from an earlier page.
			for (int j = 0; j < albums.size(); j++) {
				TreasuryAlbumItem albumItem = new TreasuryAlbumItem(albums.get(j), 6);
				if (j % 2 == 0) {
					item = new TreasuryAlbumDoubleItem(6);
					item.item1 = albumItem;
					items.add(item);
				} else if (j % 2 == 1){
					if (item == null) {
						item = new TreasuryAlbumDoubleItem(6);
						items.add(item);
					}
					item.item2 = albumItem;
				}
			}
		}
		if (hasMore) {
			Common.Item item = new Common.Item(8);
			items.add(item);
		}
		if (adapter == null) {
			adapter = new ContentListAdapter(this, activity);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public static void replaceAlbums(TreasuryContentListView view, List list) {
		view.replaceAlbums(list);
	}
	
	/**
	 * Replaces every row with page one of the albums. It inserts the type 9 row at index 0 and
	 * then the banner at index 0, so the order is banner, header, pairs, footer. For example, 3
	 * albums and a banner give [banner, 9, (0,1), (2,null)]. No albums and no banner give an empty
	 * list and show the empty view.
	 */
	private void replaceAlbums(List<LibAlbum> albums) {
		List<Common.Item> categoryItems = new ArrayList<Common.Item>();
		TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
		CategoryBanner banner = mgr.getBanner(cid);
		boolean hasMore = false;
		if (albums != null) {
			// Twenty albums is treated as a full page, meaning more may exist, so a type 8 footer
			// is added and load-more can trigger.
			if (albums.size() >= 20) {
				hasMore = true;
			}
			TreasuryAlbumDoubleItem item = null;
			for (int j = 0; j < albums.size(); j++) {
				TreasuryAlbumItem albumItem = new TreasuryAlbumItem(albums.get(j), 6);
				if (j % 2 == 0) {
					item = new TreasuryAlbumDoubleItem(6);
					item.item1 = albumItem;
					categoryItems.add(item);
				} else if (j % 2 == 1){
					if (item == null) {
						item = new TreasuryAlbumDoubleItem(6);
						categoryItems.add(item);
					}
					item.item2 = albumItem;
				}
			}
			if (albums.size() > 0) {
				// The header is added only when at least one album exists.
				categoryItems.add(0, new Common.Item(9));
			}
		}
		if (hasMore) {
			Common.Item item = new Common.Item(8);
			categoryItems.add(item);
		}
		if (banner != null) {
			Common.Item item = new CategoryBannerItem(this, banner, 0);
			categoryItems.add(0, item);
		}
		items = categoryItems;
		if (adapter == null) {
			adapter = new ContentListAdapter(this, activity);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (items != null && items.size() > 0) {
			setEmptyVisible(false, false);
		} else {
			setEmptyVisible(true, false);
		}
		// Posts the same delayed message 256 as setCategories.
		if (handler != null) {
			Message msg = handler.obtainMessage(256);
			msg.arg1 = cid;
			handler.sendMessageDelayed(msg, 1500L);
		}
	}
	
	private void setEmptyVisible(boolean visible, boolean animate) {
		Utils.setEmptyViewVisible(emptyView, activity, visible, animate);
	}
	
	public int getCid() {
		return cid;
	}
	
	// state: 1 loading, 2 refreshing, 3 loading more, otherwise done
	public void setState(int state, boolean force, boolean animate) {
		if (state == 1) {
			loadingView.setVisibility(View.VISIBLE);
			refreshableView.setVisibility(View.GONE);
		} else if (state == 3) {
			showLoadingMore(true);
			refreshableView.setRefreshEnabled(false);
		} else if (state == 2) {
			loadingView.setVisibility(View.GONE);
			if (!force && !localOnly && contentType == 5) {
				refreshableView.startRefresh(!animate);
			}
		} else {
			refreshableView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			showLoadingMore(false);
			if (!localOnly && contentType == 5) {
				refreshableView.setRefreshEnabled(true);
				refreshableView.finishRefresh();
			}
		}
	}
	
	/**
	 * Walks every row once. For visible album halves and recipes that are neither loading (1) nor
	 * loaded (2), it starts a load. For rows off screen, it cancels loads in flight and resets
	 * their state to 0, so the rows load again when they scroll back. Any exception ends the pass
	 * without effect.
	 */
	private void loadVisibleImages() {
		try {
			if (listView != null && items != null) {
				int headerCount = listView.getHeaderViewsCount();
				int start = listView.getFirstVisiblePosition();
				int childCount = listView.getChildCount();
				ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
				for (int i = 0; i < items.size(); i++) {
					Common.Item item = items.get(i);
					if (item != null && (item.type == 6 || item.type == 3)) {
						if (item.type == 6) {
							TreasuryAlbumDoubleItem albumDoubleItem = (TreasuryAlbumDoubleItem)item;
							// Row i is on screen when start - headerCount <= i < start -
							// headerCount + childCount, and its child index is i - start +
							// headerCount. For example, with start 10, no headers and 6 children,
							// rows 10 to 15 are visible and row 12 is child 2.
							if (i >= start - headerCount && i < start - headerCount + childCount) {
								if (albumDoubleItem.item1 != null && !TextUtils.isEmpty(albumDoubleItem.item1.picture)
									&& (albumDoubleItem.item1.loadState != 1 && albumDoubleItem.item1.loadState != 2)) {
									// A bitmap returned at once is set straight on the row view. A
									// null result means the load is pending, and onImageLoaded
									// finishes it.
									Bitmap bmp = loadItemImage(albumDoubleItem.item1, 5);
									if (bmp != null) {
										albumDoubleItem.item1.loadState = 2;
										albumDoubleItem.item1.loadTag = null;
										
										View view = listView.getChildAt(i - start + headerCount);
										if (view != null && view instanceof TreasuryAlbumItemView) {
											TreasuryAlbumItemView albumView = (TreasuryAlbumItemView)view;
											albumView.setThumb1(bmp);
										}
									}
								}
								if (albumDoubleItem.item2 != null && !TextUtils.isEmpty(albumDoubleItem.item2.picture)
										&& (albumDoubleItem.item2.loadState != 1 && albumDoubleItem.item2.loadState != 2)) {
									Bitmap bmp = loadItemImage(albumDoubleItem.item2, 5);
									if (bmp != null) {
										albumDoubleItem.item2.loadState = 2;
										albumDoubleItem.item2.loadTag = null;
										
										View view = listView.getChildAt(i - start + headerCount);
										if (view != null && view instanceof TreasuryAlbumItemView) {
											TreasuryAlbumItemView albumView = (TreasuryAlbumItemView)view;
											albumView.setThumb2(bmp);
										}
									}
								}
							} else {
								if (albumDoubleItem.item1 != null) {
									if (albumDoubleItem.item1.loadState == 1) {
										// State resets to 0 only if loadCancel reports success.
										// Otherwise the row stays at 1, and the late result is
										// handled by onImageLoaded.
										if (imageLoader.loadCancel(albumDoubleItem.item1.loadTag)) {
											albumDoubleItem.item1.loadState = 0;
											albumDoubleItem.item1.loadTag = null;
										}
									} else {
										// Rows at 0, 2 or 3, including failed loads, go back to 0,
										// so the next visible pass requests them again.
										albumDoubleItem.item1.loadState = 0;
										albumDoubleItem.item1.loadTag = null;
									}
								}
								if (albumDoubleItem.item2 != null) {
									if (albumDoubleItem.item2.loadState == 1) {
										if (imageLoader.loadCancel(albumDoubleItem.item2.loadTag)) {
											albumDoubleItem.item2.loadState = 0;
											albumDoubleItem.item2.loadTag = null;
										}
									} else {
										albumDoubleItem.item2.loadState = 0;
										albumDoubleItem.item2.loadTag = null;
									}
								}
							}
						} else if (item.type == 3) {
							TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)item;
							if (i >= start - headerCount && i < start - headerCount + childCount) {
								if (!TextUtils.isEmpty(recipeItem.picture) 
										&& (recipeItem.loadState != 1 && recipeItem.loadState != 2)) {
									Bitmap bmp = loadItemImage(recipeItem, 2);
									if (bmp != null) {
										recipeItem.loadState = 2;
										recipeItem.loadTag = null;
										
										View view = listView.getChildAt(i - start + headerCount);
										if (view != null && view instanceof TreasuryArticleItemView) {
											TreasuryArticleItemView articleView = (TreasuryArticleItemView)view;
											articleView.setPicture(bmp);
										}
									}
								}
							} else {
								if (recipeItem.loadState == 1) {
									if (imageLoader.loadCancel(recipeItem.loadTag)) {
										recipeItem.loadState = 0;
										recipeItem.loadTag = null;
									}
								} else {
									recipeItem.loadState = 0;
									recipeItem.loadTag = null;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Cancels every load still in flight across all rows, whether visible or not. Unlike the
	 * off-screen branch of loadVisibleImages, it resets only rows whose cancel succeeded. Loaded
	 * and failed rows keep their state and lose only their tag, and rows without a picture are
	 * skipped.
	 */
	private void cancelImageLoads() {
		if (items != null) {
			ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
			for (int i = 0; i < items.size(); i++) {
				Common.Item item = items.get(i);
				if (item != null && (item.type == 6 || item.type == 3)) {
					if (item.type == 6) {
						TreasuryAlbumDoubleItem albumDoubleItem = (TreasuryAlbumDoubleItem)item;
						if (albumDoubleItem.item1 != null && !TextUtils.isEmpty(albumDoubleItem.item1.picture)) {
							if (albumDoubleItem.item1.loadState == 1) {
								if (imageLoader.loadCancel(albumDoubleItem.item1.loadTag)) {
									albumDoubleItem.item1.loadState = 0;
									albumDoubleItem.item1.loadTag = null;
								}
							} else {
								albumDoubleItem.item1.loadTag = null;
							}
						}
						if (albumDoubleItem.item2 != null && !TextUtils.isEmpty(albumDoubleItem.item2.picture)) {
							if (albumDoubleItem.item2.loadState == 1) {
								if (imageLoader.loadCancel(albumDoubleItem.item2.loadTag)) {
									albumDoubleItem.item2.loadState = 0;
									albumDoubleItem.item2.loadTag = null;
								}
							} else {
								albumDoubleItem.item2.loadTag = null;
							}
						}
					} else if (item.type == 3) {
						TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)item;
						if (recipeItem != null && !TextUtils.isEmpty(recipeItem.picture)) {
							if (recipeItem.loadState == 1) {
								if (imageLoader.loadCancel(recipeItem.loadTag)) {
									recipeItem.loadState = 0;
									recipeItem.loadTag = null;
								}
							} else {
								recipeItem.loadTag = null;
							}
						}
					}
				}
			}
		}
	}
	
	public static void openRecipe(TreasuryContentListView view, TreasuryRecipeItem item) {
		view.openRecipe(item);
	}
	
	/**
	 * Opens the recipe page with content type 2 and the recipe's fields, using request code 76 so
	 * the activity can handle the result.
	 */
	private void openRecipe(TreasuryRecipeItem item) {
		if (item != null) {
			Intent intent = new Intent(activity, TreasuryWebActivity.class);
			intent.putExtra("treasury_content_type", 2);
			intent.putExtra("treasury_item_id", item.recId);
			intent.putExtra("webview_url", item.url);
			
			intent.putExtra("treasury_item_liked", item.liked);
			intent.putExtra("treasury_item_des", item.des);
			intent.putExtra("treasury_item_secret", item.secret);
			intent.putExtra("treasury_item_title", item.title);
			intent.putExtra("treasury_item_picture", item.picture);
			intent.putExtra("treasury_item_comment_num", item.commentNum);
			activity.startActivityForResult(intent, 76);
		}
	}
	
	public static Bitmap loadBannerImage(TreasuryContentListView view, CategoryBanner banner, ImageView imageView) {
		return view.loadBannerImage(banner, imageView);
	}
	
	/**
	 * Loads the banner at imageWidth x imageWidth/6.27. It returns the bitmap if one is available
	 * at once; otherwise it returns null and ContentImageLoadListener receives the result later.
	 * It returns null early when the URL is empty or the JSON does not parse.
	 */
	private Bitmap loadBannerImage(CategoryBanner banner, ImageView imageView) {
		if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
			long fid = 0;
			String url = null;
			String thumbUrl = null;
			int id = 0;
			if (banner.getId() != null) {
				id = banner.getId();
			}
			// A URL string containing http is fetched directly and cached under the banner cache
			// folder. Anything else is read as FileData JSON.
			if (banner.getUrl().contains("http")) {
				File file = new File(Config.getTreasuryBannerCachePath());
				if (!file.exists()) {
					file.mkdirs();
				}
				url = banner.getUrl();
				MD5Digest digest = null;
				String fileName = null;
				try {
					digest = new MD5Digest();
					// The key is the int id joined to the URL as a string, so the same URL with
					// another banner id caches to a separate file.
					fileName = digest.md5crypt(id + url);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				// When no digest is available, the file name falls back to the banner id.
				if (TextUtils.isEmpty(fileName)) {
					thumbUrl = Config.getTreasuryBannerCachePath() + File.separator + id + ".jpg";
				} else {
					thumbUrl = Config.getTreasuryBannerCachePath() + File.separator + fileName + ".jpg";
				}
			} else {
				Gson g = GsonUtil.createGson();
				FileData bannerFileData = null;
				try {
					bannerFileData = g.fromJson(banner.getUrl(), FileData.class);
				} catch (Exception e) {
				}
				if (bannerFileData == null) {
					return null;
				}
				if (bannerFileData.getFid() != null) fid = bannerFileData.getFid();
				int iconW = imageWidth;
				int iconH = (int)(imageWidth / 6.27F);
				// Index 0 is used as the remote URL and index 1 as the local thumbnail path.
				String[] bannerPictures = ImageUrlUtil.getFillImageUrl(bannerFileData, iconW, iconH);
				if (bannerPictures != null) {
					url = bannerPictures[0];
					thumbUrl = bannerPictures[1];
				}
			}
			if (!TextUtils.isEmpty(thumbUrl)) {
				ContentImageLoadListener listener = new ContentImageLoadListener(this);
				return BTEngine.singleton().getImageLoader().getImageThumbnail(thumbUrl, url, 
						imageWidth, (int)(imageWidth / 6.27F), 
						2, fid, listener, imageView);
			}
		}
		return null;
	}
	
	@Override
	public void onDoRefresh(RefreshableView refreshableView) {
		if (!localOnly) {
			if (loadMode == 0) {
				TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
				requestId = treasuryMgr.requestAlbumsByCid(cid, 0L, true);
				setState(2, true, false);
			}
		}
	}
	
	public static Bitmap loadItemImage(TreasuryContentListView view, Common.Item item, int contentType) {
		return view.loadItemImage(item, contentType);
	}
	
	// loadState: 0 none, 1 loading, 2 loaded, 3 no file or failed
	private Bitmap loadItemImage(Common.Item item, int contentType) {
		// Type 2 treats the item as a recipe with the fixed recipe thumbnail size, and type 5 as
		// an album with its own displayWidth and displayHeight. Any other type leaves originalUrl
		// null and returns null without touching the item. The listener is stored as loadTag and
		// also passed as the request tag, which is what lets loadCancel(loadTag) find the request.
		if (item != null) {
			long id = -1;
			String originalUrl = null;
			int iconW = 0;
			int iconH = 0;
			TreasuryRecipeItem recipeItem = null;
			TreasuryAlbumItem albumItem = null;
			if (contentType == 2) {
				recipeItem = (TreasuryRecipeItem)item;
				id = recipeItem.recId;
				originalUrl = recipeItem.picture;
				iconW = recipeThumbWidth;
				iconH = recipeThumbHeight;
			} else if (contentType == 5) {
				albumItem = (TreasuryAlbumItem)item;
				id = albumItem.albId;
				originalUrl = albumItem.picture;
				iconW = albumItem.displayWidth;
				iconH = albumItem.displayHeight;
			}
			long fid = 0;
			if (!TextUtils.isEmpty(originalUrl)) {
				String thumbUrl = null;
				// Recipe and album http images share the banner cache folder, each named from a
				// digest of the item id joined to its URL.
				if (originalUrl.contains("http")) {
					File file = new File(Config.getTreasuryBannerCachePath());
					if (!file.exists()) {
						file.mkdirs();
					}
					String fileName = null;
					try {
						MD5Digest digest = new MD5Digest();
						fileName = digest.md5crypt(id + originalUrl);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(fileName)) {
						thumbUrl = Config.getTreasuryBannerCachePath() + File.separator + id + ".jpg";
					} else {
						thumbUrl = Config.getTreasuryBannerCachePath() + File.separator + fileName + ".jpg";
					}
				} else {
					Gson g = GsonUtil.createGson();
					FileData fileData = null;
					try {
						fileData = g.fromJson(originalUrl, FileData.class);
					} catch (Exception e) {
					}
					// JSON that does not parse returns null and leaves loadState unchanged, so the
					// next visible pass tries again.
					if (fileData == null)
						return null;
					if (fileData.getFid() != null) fid = fileData.getFid();
					String[] fileUrl = ImageUrlUtil.getFillImageUrl(fileData, iconW, iconH);
					if (fileUrl != null) {
						originalUrl = fileUrl[0];
						thumbUrl = fileUrl[1];
					} else {
						// Without URLs from getFillImageUrl, no load starts and the item keeps its
						// old state.
						originalUrl = null;
						thumbUrl = null;
					}
				}
				// cacheFile is recorded even when it is null.
				if (contentType == 2) {
					recipeItem.cacheFile = thumbUrl;
				} else if (contentType == 5) {
					albumItem.cacheFile = thumbUrl;
				}
				if (!TextUtils.isEmpty(thumbUrl)) {
					ContentItemImageLoadListener listener = new ContentItemImageLoadListener(this, id, contentType);
					ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
					Bitmap bmp = null;
					if (contentType == 2) {
						recipeItem.loadTag = listener;
						bmp = imageLoader.getImageThumbnail(thumbUrl, originalUrl, iconW, iconH, 
								2, fid, listener, recipeItem.loadTag);
						if (bmp != null) {
							recipeItem.loadState = 2;
						} else {
							recipeItem.loadState = 1;
						}
						return bmp;
					} else if (contentType == 5) {
						albumItem.loadTag = listener;
						bmp = imageLoader.getImageThumbnail(thumbUrl, originalUrl, iconW, iconH, 
								2, fid, listener, albumItem.loadTag);
						if (bmp != null) {
							albumItem.loadState = 2;
						} else {
							albumItem.loadState = 1;
						}
						return bmp;
					}
				}
			} else {
				// An empty picture marks the item 3, and loadVisibleImages skips items with an
				// empty picture.
				if (contentType == 2) {
					recipeItem.loadState = 3;
				} else if (contentType == 5) {
					albumItem.loadState = 3;
				}
			}
		}
		return null;
	}
	
	public static void onImageLoaded(TreasuryContentListView view, long itemId, int position, int type, Bitmap bmp) {
		view.onImageLoaded(itemId, position, type, bmp);
	}
	
	/**
	 * Applies a finished load to the first row whose id matches, then stops searching. The result
	 * is used only if that row is still at state 1; rows that were cancelled or reset ignore it. A
	 * bitmap sets state 2 and updates the row view if it is visible, while a null bitmap sets
	 * state 3. In every case the tag is cleared.
	 */
	private void onImageLoaded(long itemId, int position, int type, Bitmap bmp) {
		if (!destroyed && items != null && listView != null) {
			if (type == 2) {
				for (int i = 0; i < items.size(); i++) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 3) {
						TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)item;
						if (itemId == recipeItem.recId) {
							if (recipeItem.loadState == 1) {
								int start = listView.getFirstVisiblePosition();
								int count = listView.getChildCount();
								int headCount = listView.getHeaderViewsCount();
								recipeItem.loadTag = null;
								if (bmp != null) {
									recipeItem.loadState = 2;
									if (i >= start - headCount && i < start - headCount + count) {
										View view = listView.getChildAt(i - start + headCount);
										if (view instanceof TreasuryArticleItemView) {
											try {
												TreasuryArticleItemView v = (TreasuryArticleItemView)view;
												v.setPicture(bmp);
											} catch (ClassCastException e) {
											}
										}
									}
								} else {
									recipeItem.loadState = 3;
								}
							}
							break;
						}
					}
				}
			} else if (type == 5) {
				for (int i = 0; i < items.size(); i++) {
					Common.Item item = items.get(i);
					if (item != null && item.type == 6) {
						TreasuryAlbumDoubleItem albumDoubleItem = (TreasuryAlbumDoubleItem)item;
						if (albumDoubleItem.item1 != null) {
							TreasuryAlbumItem albumItem = albumDoubleItem.item1;
							if (itemId == albumItem.albId) {
								if (albumItem.loadState == 1) {
									int start = listView.getFirstVisiblePosition();
									int count = listView.getChildCount();
									int headCount = listView.getHeaderViewsCount();
									albumItem.loadTag = null;
									if (bmp != null) {
										albumItem.loadState = 2;
										if (i >= start - headCount && i < start - headCount + count) {
											View view = listView.getChildAt(i - start + headCount);
											if (view instanceof TreasuryAlbumItemView) {
												try {
													TreasuryAlbumItemView v = (TreasuryAlbumItemView)view;
													v.setThumb1(bmp);
												} catch (ClassCastException e) {
												}
											}
										}
									} else {
										albumItem.loadState = 3;
									}
								}
								// This break leaves the outer loop over rows, not just the pair,
								// so only the first album with this id is handled.
								break;
							}
						}
						if (albumDoubleItem.item2 != null) {
							TreasuryAlbumItem albumItem = albumDoubleItem.item2;
							if (itemId == albumItem.albId) {
								if (albumItem.loadState == 1) {
									int start = listView.getFirstVisiblePosition();
									int count = listView.getChildCount();
									int headCount = listView.getHeaderViewsCount();
									albumItem.loadTag = null;
									if (bmp != null) {
										albumItem.loadState = 2;
										if (i >= start - headCount && i < start - headCount + count) {
											View view = listView.getChildAt(i - start + headCount);
											if (view instanceof TreasuryAlbumItemView) {
												try {
													TreasuryAlbumItemView v = (TreasuryAlbumItemView)view;
													v.setThumb2(bmp);
												} catch (ClassCastException e) {
												}
											}
										}
									} else {
										albumItem.loadState = 3;
									}
								}
								break;
							}
						}
					}
				}
			}
		}
	}
		
	@Override
	public void onItemClick(int position, boolean isLeft) {
		if (adapter != null) {
			Common.Item item = (Common.Item)adapter.getItem(position);
			if (item != null) {
				if (item.type == 6) {
					TreasuryAlbumDoubleItem albumDobuleItem = (TreasuryAlbumDoubleItem)item;
					TreasuryAlbumItem albumItem = null;
					if (isLeft) {
						albumItem = albumDobuleItem.item1;
					} else {
						albumItem = albumDobuleItem.item2;
					}
					if (albumItem != null) {
						Intent intent = new Intent(activity, TreasuryAlbumActivity.class);
						
						intent.putExtra("treasury_album_is_fav", albumItem.liked);
						intent.putExtra("treasury_album_source", albumItem.source);
						intent.putExtra("treasury_album_pic", albumItem.picture);
						intent.putExtra("treasury_album_title", albumItem.title);
						intent.putExtra("treasury_album_des", albumItem.des);
						intent.putExtra("treasury_album_fav_count", albumItem.likeNum);
						intent.putExtra("treasury_album_is_fav", albumItem.liked);
						intent.putExtra("treasury_album_id", albumItem.albId);
						intent.putExtra("treasury_album_play_num", albumItem.playNum);
						activity.startActivityForResult(intent, 78);
						if (subCategoryClickListener != null) {
							subCategoryClickListener.onSubCategoryClick(albumItem.albId);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
    		scrolling = false;
            loadVisibleImages();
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount && loadMode == 0) {
			List<Common.Item> itemList = items;
			if (itemList != null && itemList.size() > 0) {
				Common.Item item = itemList.get(itemList.size() - 1);
				if (item != null && item.type == 8) {
					loadMore();
				}
			}
		}
	}
	
	/**
	 * The offset is the number of albums cached under key 5 for this cid, with 0 when there are
	 * none; for example, 40 cached albums request from 40. setState(3) sets loadingMore before the
	 * request goes out, and it stays set until setState leaves state 3.
	 */
	private void loadMore() {
		if (loadMode == 0 && !loadingMore) {
			TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
			List<LibAlbum> albums = treasuryMgr.getAlbums(5, cid);
			int startId = 0;
			if (albums != null) {
				startId = albums.size();
			}
			setState(3, false, false);
			requestId = treasuryMgr.requestAlbumsByCid(cid, startId, false);
		}
	}
	
	/**
	 * Records the flag and toggles the spinner inside the first footer row. The view is changed
	 * only when that row is on screen. When items or listView is null, it returns before changing
	 * loadingMore.
	 */
	private void showLoadingMore(boolean visible) {
		if (items == null || listView == null) {
			return;
		}
		loadingMore = visible;
		int headCount = listView.getHeaderViewsCount();
		int start = listView.getFirstVisiblePosition();
		int childCount = listView.getChildCount();
		for (int i = 0; i < items.size(); i++) {
			Common.Item item = items.get(i);
			if (item != null && item.type == 8) {
				View view = null;
				if (i >= start - headCount && i < start - headCount + childCount) {
					view = listView.getChildAt(i - start + headCount);
					if (view != null) {
						View loadingView = view.findViewById(R.id.loading);
						if (loadingMore) {
							if (loadingView != null) {
								loadingView.setVisibility(View.VISIBLE);
							}
						} else {
							if (loadingView != null) {
								loadingView.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			}
		}
	}

    /**
     * A row of three category labels bound from one CategoryTabItem. Each filled slot gets its
     * name and a click listener, while a null slot only has its text cleared.
     */
    public static class TagView extends LinearLayout {
    	final TreasuryContentListView parentView;
    	private TextView nameView1;
    	private TextView nameView2;
    	private TextView nameView3;
    	Context context;
    	public TagView(TreasuryContentListView view, Context c) {
    		super(c);
    		parentView = view;
    		context = c;
    		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View contentView = inflater.inflate(R.layout.treasury_tag_grid_item, this, true);
    		nameView1 = (TextView)contentView.findViewById(R.id.subject_1);
    		nameView2 = (TextView)contentView.findViewById(R.id.subject_2);
    		nameView3 = (TextView)contentView.findViewById(R.id.subject_3);
    	}
    	public void bind(CategoryTabItem item) {
    		if (item != null) {
    			if (item.category != null) {
    				bind(nameView1, item.category);
    				if (!TextUtils.isEmpty(item.category.getName())) {
    					nameView1.setText(item.category.getName());
    				} else {
    					nameView1.setText("");
    				}
    			} else {
    				nameView1.setText("");
    			}

    			if (item.subCategory != null) {
    				bind(nameView2, item.subCategory);
    				if (!TextUtils.isEmpty(item.subCategory.getName())) {
    					nameView2.setText(item.subCategory.getName());
    				} else {
    					nameView2.setText("");
    				}
    			} else {
    				nameView2.setText("");
    			}

    			if (item.leafCategory != null) {
    				bind(nameView3, item.leafCategory);
    				if (!TextUtils.isEmpty(item.leafCategory.getName())) {
    					nameView3.setText(item.leafCategory.getName());
    				} else {
    					nameView3.setText("");
    				}
    			} else {
    				nameView3.setText("");
    			}
    		}
    	}
    	/**
    	 * A missing id becomes 0 and a missing type becomes -1 before they are given to the click
    	 * listener.
    	 */
    	private void bind(TextView tagView, Category category) {
    		if (tagView != null && category != null) {
    			int id = 0;
    			if (category.getId() != null) {
    				id = category.getId();
    			}
    			int type = -1;
    			if (category.getType() != null) {
    				type = category.getType();
    			}
    			tagView.setOnClickListener(new TagView.OnTagClickListener(this, type, id, category.getName()));
    		}
    	}



        /**
         * Captures one category's type, id and name when bound. A click opens the tag list screen
         * for that category, logs an analytics event with the id and name, and reports the id to
         * the parent view's sub-category listener when one is set.
         */
        public static class OnTagClickListener implements View.OnClickListener {

        	final TagView tagView;

        	private int contentType;

        	private int tagId;

        	private String tagName;

        	public OnTagClickListener(TagView view, int type, int tagid, String name) {
        		tagView = view;
        		contentType = type;
        		tagId = tagid;
        		tagName = name;
        	}

        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent(tagView.context, TreasuryTagListActivity.class);
        		intent.putExtra("treasury_content_type", contentType);
        		intent.putExtra("treasury_tag_id", tagId);
        		intent.putExtra("treasury_tag_name", tagName);
        		tagView.context.startActivity(intent);
        		HashMap<String, String> map = new HashMap<String, String>();
        		map.put("id", String.valueOf(tagId));
        		map.put("name", tagName);
        		Flurry.logEvent("Open Library Category 3rd", map);
        		// Read through the parent's static accessor, since TagView keeps only a reference
        		// to the parent view.
        		if (TreasuryContentListView.getSubCategoryClickListener(tagView.parentView) != null) {
        			TreasuryContentListView.getSubCategoryClickListener(tagView.parentView).onSubCategoryClick(tagId);
        		}
        	}

        }
    }

    /**
     * Supplied to onCreate and exposed through getBannerClickListener; no method here calls it.
     */
    public interface OnBannerClickListener {
    	public void onBannerClick(CategoryBanner cb);
    }

    /**
     * Called with a category id from tag clicks and with an album id from album clicks.
     */
    public interface OnSubCategoryClickListener {
    	public void onSubCategoryClick(int subCid);
    }
}
