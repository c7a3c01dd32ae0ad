/*
 * Adapter that draws the treasury content list from the item list held by TreasuryContentListView,
 * picking a row layout by each item's type number from 0 to 9. getView builds a row only when no
 * recycled view is given. It then binds the row by casting the item to the model its type implies:
 * CategoryBannerItem, TextItem2, CategoryTabItem, TreasuryRecipeItem, TagItem or
 * TreasuryAlbumDoubleItem. While the list scrolls, recipe and album thumbnails come only from the
 * cache. Click listeners are rebuilt on each bind, so a reused row acts on its current item.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumDoubleItem;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItemView;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.view.Common;

public class ContentListAdapter extends BaseAdapter {
    /**
     * Owning list view, whose static accessors supply the items, sizes, flags and image loading.
     */
    final TreasuryContentListView listView;
    /**
     * Used to inflate and create row views, and by TagClickListener to start the tag list
     * activity.
     */
    Context context;

    public ContentListAdapter(TreasuryContentListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows until items are set.
        return TreasuryContentListView.getItems(listView) == null ? 0 : TreasuryContentListView.getItems(listView).size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position yields null instead of throwing.
        if (TreasuryContentListView.getItems(listView) != null && position >= 0 && position < TreasuryContentListView.getItems(listView).size()) {
            return TreasuryContentListView.getItems(listView).get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a row's id changes when items are inserted or removed above
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is also its recycling bucket, so it has to stay below
        // getViewTypeCount.
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 9 are used, and ListView requires every value returned by getItemViewType to
        // be less than this count.
        return 10;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Common.Item item = (Common.Item) getItem(position);
        // ListView passes back only a convertView that was built for the same view type, so
        // building views only when it is null is enough.
        if (view == null) {
            if (item.type == 0) {
                // Banner height follows a fixed 6.27:1 width/height ratio
                ImageView imageView = new ImageView(context);
                // For example, an image width of 1080 px gives a height of 1080 / 6.27 ≈ 172.2,
                // which is truncated to 172 px.
                imageView.setLayoutParams(new AbsListView.LayoutParams(TreasuryContentListView.getImageWidth(listView), (int) (TreasuryContentListView.getImageWidth(listView) / 6.27F)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView;
            } else if (item.type == 1) {
                // Type 1 is a text header whose TextView and icon are filled during binding below.
                view = LayoutInflater.from(context).inflate(R.layout.treasury_content_list_title, null);
            } else if (item.type == 7) {
                ImageView line = new ImageView(context);
                // Type 7 is a full-width separator whose height and colour come from resources; it
                // has nothing to bind.
                line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getResources().getDimensionPixelSize(R.dimen.treasury_category_line_height)));
                line.setScaleType(ImageView.ScaleType.FIT_XY);
                line.setImageDrawable(new ColorDrawable(listView.getResources().getColor(R.color.bg)));
                view = line;
            } else if (item.type == 2) {
                // Type 2 rows are tab views tied to this list and filled through bind.
                view = new TreasuryContentListView.TagView(listView, context);
            } else if (item.type == 3) {
                view = new TreasuryArticleItemView(context);
            } else if (item.type == 6) {
                view = new TreasuryAlbumItemView(context);
            } else if (item.type == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.treasury_content_list_more, null);
            } else if (item.type == 5) {
                ImageView line = new ImageView(context);
                // Type 5 is a 1 px grey divider line.
                line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                line.setScaleType(ImageView.ScaleType.FIT_XY);
                line.setImageDrawable(new ColorDrawable(0xffdfdfdf));
                view = line;
            } else if (item.type == 8) {
                // Type 8 is the load-more footer; its holder keeps the progress bar so that
                // binding needs no lookup.
                view = LayoutInflater.from(context).inflate(R.layout.list_more, parent, false);
                Common.MoreItemHolder h = new Common.MoreItemHolder();
                h.progressBar = view.findViewById(R.id.pb_more);
                view.setTag(h);
            } else if (item.type == 9) {
                // Type 9 is a fixed top layout that binding leaves untouched.
                view = LayoutInflater.from(context).inflate(R.layout.treasury_album_more_detail_top_item, null);
            }
        }
        // Binding runs for new and recycled rows alike, so each branch sets what its row shows.
        if (item.type == 0) {
            CategoryBannerItem bannerItem = (CategoryBannerItem) item;
            ImageView imageView = (ImageView) view;
            // The banner image is requested through the list view, which also receives the target
            // ImageView.
            Bitmap bitmap = TreasuryContentListView.loadBannerImage(listView, bannerItem.banner, imageView);
            try {
                // Any failure while setting the bitmap is caught, so getView still returns the
                // row.
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
            // A new listener on each bind keeps a recycled banner view pointing at its current
            // item.
            view.setOnClickListener(new BannerClickListener(this, bannerItem));
        } else if (item.type == 1) {
            TextItem2 textItem = (TextItem2) item;
            try {
                TextView headView = (TextView) view.findViewById(R.id.tv_text);
                ImageView askBabyView = (ImageView) view.findViewById(R.id.iv_ask_baby);
                headView.setText(textItem.text);
                // Content type 5 shows the header on white with the ask icon visible; other types
                // use the bg colour and hide the icon, which also resets a recycled header.
                if (TreasuryContentListView.getContentType(listView) == 5) {
                    headView.setBackgroundColor(Color.WHITE);
                    askBabyView.setVisibility(View.VISIBLE);
                } else {
                    headView.setBackgroundColor(listView.getResources().getColor(R.color.bg));
                    askBabyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        } else if (item.type == 7) {

        } else if (item.type == 2) {
            CategoryTabItem tabItem = (CategoryTabItem) item;
            try {
                TreasuryContentListView.TagView tagView = (TreasuryContentListView.TagView) view;
                tagView.bind(tabItem);
            } catch (Exception e) {
            }
        } else if (item.type == 3) {
            final TreasuryRecipeItem recipeItem = (TreasuryRecipeItem) item;
            try {
                int offset = listView.getResources().getDimensionPixelSize(R.dimen.treasury_item_margin);
                int offset2 = listView.getResources().getDimensionPixelSize(R.dimen.treasury_item_padding);
                TreasuryArticleItemView articleItemView = (TreasuryArticleItemView) view;
                // The margin and padding dimensions are passed as two repeated pairs in the last
                // four arguments.
                articleItemView.setInfo(null, recipeItem, false, 0, 0, 0, 0, offset, offset2, offset, offset2);

                // While scrolling only cached bitmaps are used
                Bitmap bitmap = null;
                // Worked case: while scrolling, an item with an empty cacheFile leaves bitmap
                // null, so this bind shows no picture.
                if (TreasuryContentListView.isScrolling(listView)) {
                    if (!TextUtils.isEmpty(recipeItem.cacheFile)) {
                        bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(recipeItem.cacheFile, TreasuryContentListView.getRecipeThumbWidth(listView), TreasuryContentListView.getRecipeThumbHeight(listView), 0.0F, 2);
                    }
                } else {
                    bitmap = TreasuryContentListView.loadItemImage(listView, recipeItem, 2);
                }
                articleItemView.setPicture(bitmap);
            } catch (Exception e) {
            }
            // Rebuilt on each bind so that a recycled recipe row opens its current item.
            view.setOnClickListener(new RecipeClickListener(this, recipeItem));
        } else if (item.type == 4) {
            final TagItem tagItem = (TagItem) item;
            View ask = view.findViewById(R.id.rl_frame);
            // The footer's ask frame follows the same content-type-5 rule as the header.
            if (TreasuryContentListView.getContentType(listView) == 5) {
                ask.setVisibility(View.VISIBLE);
            } else {
                ask.setVisibility(View.GONE);
            }
            view.setOnClickListener(new TagClickListener(this, tagItem));
        } else if (item.type == 5) {

        } else if (item.type == 6) {
            TreasuryAlbumDoubleItem albumItem = (TreasuryAlbumDoubleItem) item;
            try {
                TreasuryAlbumItemView albumItemView = (TreasuryAlbumItemView) view;
                // The album view gets the row width and the list's album thumbnail size.
                albumItemView.setInfo(albumItem, TreasuryContentListView.getImageWidth(listView),
                        TreasuryContentListView.getAlbumThumbWidth(listView), TreasuryContentListView.getAlbumThumbHeight(listView));
                albumItemView.setPosition(position);
                // The list view itself receives the album view's events.
                albumItemView.setListener(listView);

                Bitmap bitmap = null;
                // Each half of the double row is loaded separately; a missing half gets a null
                // thumb, so a recycled row drops its old picture.
                if (albumItem.item1 != null) {
                    if (TreasuryContentListView.isScrolling(listView)) {
                        if (!TextUtils.isEmpty(albumItem.item1.cacheFile)) {
                            // Cached lookups use each album item's own display size, where recipe
                            // rows use the list's recipe thumbnail size.
                            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(albumItem.item1.cacheFile, albumItem.item1.displayWidth, albumItem.item1.displayHeight, 0.0F, 2);
                        }
                    } else {
                        bitmap = TreasuryContentListView.loadItemImage(listView, albumItem.item1, 5);
                    }
                    albumItemView.setThumb1(bitmap);
                } else {
                    albumItemView.setThumb1(null);
                }

                bitmap = null;
                if (albumItem.item2 != null) {
                    if (TreasuryContentListView.isScrolling(listView)) {
                        if (!TextUtils.isEmpty(albumItem.item2.cacheFile)) {
                            bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(albumItem.item2.cacheFile, albumItem.item2.displayWidth, albumItem.item2.displayHeight, 0.0F, 2);
                        }
                    } else {
                        bitmap = TreasuryContentListView.loadItemImage(listView, albumItem.item2, 5);
                    }
                    albumItemView.setThumb2(bitmap);
                } else {
                    albumItemView.setThumb2(null);
                }
            } catch (Exception e) {
            }
        } else if (item.type == 8) {
            Common.MoreItemHolder h = (Common.MoreItemHolder) view.getTag();
            if (h != null) {
                // The footer's spinner follows the list's loading-more flag on every bind.
                if (TreasuryContentListView.isLoadingMore(listView)) {
                    h.progressBar.setVisibility(View.VISIBLE);
                } else {
                    h.progressBar.setVisibility(View.GONE);
                }
            }
        } else if (item.type == 9) {

        }
        return view;
    }
}
