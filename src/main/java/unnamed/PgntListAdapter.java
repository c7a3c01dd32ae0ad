/*
 * Feeds a ListView from the PgntMainActivity item list, which it reads afresh through
 * PgntMainActivity.getItemList on each call, so the rows follow the activity's current data.
 * getView works in two phases. When no recycled view is given, it builds the row for the item's
 * type and stores the row's child views in a holder tag; then, on every call, it binds the item's
 * data to that view. Image rows fetch only cached bitmaps while the activity reports scrolling,
 * and otherwise ask the activity for the image. Click handlers are created at each bind and keep
 * the adapter so they can reach its activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.bpgnt.PgntMainActivity.DivHolder;
import com.dw.btime.shopping.bpgnt.PgntMainActivity.DivItem;
import com.dw.btime.shopping.bpgnt.view.PgntListNavItemView;
import com.dw.btime.shopping.bpgnt.view.PregRemindItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItemView;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Adapter over the activity's item list; each row's view is picked by Common.Item.type.
 */
public class PgntListAdapter extends BaseAdapter {
    /**
     * The owning screen: the source of the item list, the context for inflation, and the target
     * reached by CareItemClickListener and MoreClickListener2.
     */
    final PgntMainActivity activity;

    private PgntListAdapter(PgntMainActivity activity) {
        super();
        this.activity = activity;
    }

    public PgntListAdapter(PgntMainActivity activity, PgntListAdapter adapter) {
        this(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return PgntMainActivity.getItemList(activity) == null ? 0 : PgntMainActivity.getItemList(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing list or a position outside 0..size-1.
        if (PgntMainActivity.getItemList(activity) != null && position >= 0 && position < PgntMainActivity.getItemList(activity).size()) {
            return PgntMainActivity.getItemList(activity).get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not stay tied to an item when the list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every type value 0 through 9, because ListView keeps one recycle pool
        // per type and getItemViewType returns item.type directly.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item)getItem(position);
        // Using the item's type as the view type means any recycled convertView passed to getView
        // was built for the same type, which is what lets the bind phase cast it.
        return item.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        Common.Item item = (Common.Item)getItem(position);
        if (item == null) {
            return null;
        }

        // item types: 0 plain, 1 navigation, 2 remind, 3 more, 4 divider, 5 article, 6 audio, 7 recipe, 8 care header, 9 advert
        if (convertView == null) {
            if (item.type == 0) {
                // Type 0 rows are a plain inflated layout with no holder and nothing to bind.
                view = LayoutInflater.from(activity).inflate(R.layout.pgnt_list_blank_item, parent, false);
            } else if (item.type == 8) {
                // Type 8 header rows use ItemViewHolder with titleView and firstImage; secondImage
                // stays null.
                view = LayoutInflater.from(activity).inflate(R.layout.pgnt_list_nav_item, parent, false);
                TextView titleView = (TextView) view.findViewById(R.id.tv_value);
                ImageView rightImageView = (ImageView) view.findViewById(R.id.ic_recod);
                ItemViewHolder holder = new ItemViewHolder();
                holder.titleView = titleView;
                holder.firstImage = rightImageView;
                view.setTag(holder);
            } else if (item.type == 1) {
                // Navigation rows are custom views bound directly, so no tag holder is needed.
                view = new PgntListNavItemView(activity);
            } else if (item.type == 4) {
                // Divider rows keep both line images in a DivHolder so their visibility can be
                // switched on each bind.
                view = LayoutInflater.from(activity).inflate(R.layout.layout_pgnt_list_div, parent, false);
                ImageView bottomDiv = (ImageView) view.findViewById(R.id.iv_bottom_div);
                ImageView topDiv = (ImageView) view.findViewById(R.id.iv_top_div);
                PgntMainActivity.DivHolder holder = new PgntMainActivity.DivHolder();
                holder.bottomLine = bottomDiv;
                holder.topLine = topDiv;
                view.setTag(holder);
            } else if (item.type == 5) {
                view = new TreasuryArticleItemView(activity);

            }  else if (item.type == 7) {
                // The activity is passed both as the owner and as the Context of the recipe view.
                view = new RecipeItemView(activity, activity);

            } else if (item.type == 6) {
                view = new TreasuryAudioItemView(activity);

            } else if (item.type == 3) {
                // More rows cache four child views in a TextAndImageHolder. The left image is the
                // badge, and the subtitle and right image together form the more link.
                view = LayoutInflater.from(activity).inflate(R.layout.layout_pgnt_list_moreitem, parent, false);
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                ImageView l = (ImageView) view.findViewById(R.id.left_img);
                TextView subTitleView = (TextView) view.findViewById(R.id.subtitle);
                ImageView ri = (ImageView) view.findViewById(R.id.right_img);
                TextAndImageHolder holder = new TextAndImageHolder();
                holder.titleView = titleView;
                holder.leftImage = l;
                holder.subtitleView = subTitleView;
                holder.rightImage = ri;
                view.setTag(holder);
            } else if (item.type == 2) {
                // Remind rows use ItemViewHolder with titleView and secondImage. firstImage stays
                // null, which is why the remind bind only touches secondImage.
                view = LayoutInflater.from(activity).inflate(R.layout.layout_pgnt_list_nav_item, parent, false);
                TextView titleView = (TextView) view.findViewById(R.id.tv_remind);
                ImageView rightImageView = (ImageView) view.findViewById(R.id.line);
                ItemViewHolder holder = new ItemViewHolder();
                holder.titleView = titleView;
                holder.secondImage = rightImageView;
                view.setTag(holder);

            } else if (item.type == 9) {
                // Advert rows are a bare ImageView that starts with a solid placeholder colour
                // until a bitmap is bound.
                view = new ImageView(activity);
                ((ImageView)view).setImageDrawable(new ColorDrawable(0xffeeeeee));
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((ImageView)view).setBackgroundColor(Color.TRANSPARENT);
            } else {
                view = null;
            }
        } else {
            // A recycled view was built for this same type, so it is bound as it is, without
            // inflating again.
            view = convertView;
        }

        // Each bind rewrites the row's changeable state, because a recycled view still carries the
        // previous item's text, visibility and listeners.
        if (item.type == 8) {
            ItemViewHolder holder = (ItemViewHolder)view.getTag();
            PrenatalCareHeader headerItem = (PrenatalCareHeader)item;
            long id = headerItem.id;
            long lid = headerItem.lid;
            int local = headerItem.local;
            if (holder != null && headerItem != null) {
                holder.titleView.setText(headerItem.text);
                // A new listener is set on each bind so the icon opens the care entry of the
                // current header, not that of the row's earlier item.
                holder.firstImage.setOnClickListener(new CareItemClickListener(this, id, lid, local));
            }
        } else if (item.type == 1) {
            ((PgntListNavItemView)view).setInfo(PgntMainActivity.getBabyId(activity));
            ((PgntListNavItemView)view).setListener(activity);
        } else if (item.type == 5) {
            TreasuryArticleItem articleItem = (TreasuryArticleItem)item;
            if (articleItem != null) {
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bitmap;
                // While the list scrolls, only getCacheBitmap on the item's cacheFile is tried, at
                // the activity's image width and height, so scrolling does not go through
                // loadItemImage. With no cacheFile, the picture is null.
                if (PgntMainActivity.isScrolling(activity)) {
                    bitmap = null;
                    if (!TextUtils.isEmpty(articleItem.cacheFile)) {
                        bitmap = imageLoader.getCacheBitmap(articleItem.cacheFile, PgntMainActivity.getImageWidth(activity), PgntMainActivity.getImageHeight(activity), 0, 2);
                    }
                } else {
                    // Once scrolling stops, the activity's loadItemImage supplies the bitmap,
                    // given the row type.
                    bitmap = PgntMainActivity.loadItemImage(activity, articleItem, 5);
                }
                try {
                    // The two padding dimensions alternate in the last four setInfo arguments. Any
                    // exception while binding is swallowed, which can leave the view partly bound.
                    int padding = activity.getResources().getDimensionPixelSize(R.dimen.t_treasury_item_padding_lr);
                    int padding2 = activity.getResources().getDimensionPixelSize(R.dimen.t_treasury_item_padding_tb);
                    ((TreasuryArticleItemView)view).setInfo(articleItem, null, true, 0, 0, 0, 0, padding, padding2, padding, padding2);
                    ((TreasuryArticleItemView)view).setPicture(bitmap);
                } catch (Exception e) {
                }
            }
        } else if (item.type == 2) {
            ItemViewHolder holder = (ItemViewHolder)view.getTag();
            PregRemindItem remindItem = (PregRemindItem)item;
            if (holder != null && remindItem != null) {
                holder.titleView.setText(remindItem.des);
                // The secondImage line shows only when the remind item's need flag is set; GONE
                // also removes its space.
                if (remindItem.need) {
                    holder.secondImage.setVisibility(View.VISIBLE);
                } else {
                    holder.secondImage.setVisibility(View.GONE);
                }
            }
        } else if (item.type == 7) {
            TreasuryRecipeItem recipeItem = (TreasuryRecipeItem)item;
            if (recipeItem != null) {
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bitmap;
                if (PgntMainActivity.isScrolling(activity)) {
                    bitmap = null;
                    if (!TextUtils.isEmpty(recipeItem.cacheFile)) {
                        // The cache request size matches RecipeItemView's cover. For example, a
                        // 1080 px screen and a 30 px margin give 1020 x 510.
                        int w = PgntMainActivity.getScreenWidth(activity) - 2 * activity.getResources().getDimensionPixelSize(R.dimen.treasury_margin_left);
                        int h = (int) (w / 2.0F);
                        bitmap = imageLoader.getCacheBitmap(recipeItem.cacheFile, w, h, 0, 2);
                    }
                } else {
                    bitmap = PgntMainActivity.loadItemImage(activity, recipeItem, 7);
                }
                try {
                    ((RecipeItemView)view).setInfo(recipeItem);
                    ((RecipeItemView)view).setPicture(bitmap);
                } catch (Exception e) {
                }
            }
        } else if (item.type == 6) {
            TreasuryAudioItem audioItem = (TreasuryAudioItem)item;
            if (audioItem != null) {
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bitmap;
                if (PgntMainActivity.isScrolling(activity)) {
                    bitmap = null;
                    // Audio rows read cacheFilename, not cacheFile, and request the shared item
                    // image size.
                    if (!TextUtils.isEmpty(audioItem.cacheFilename)) {
                        bitmap = imageLoader.getCacheBitmap(audioItem.cacheFilename, PgntMainActivity.getImageWidth(activity), PgntMainActivity.getImageHeight(activity), 0, 2);
                    }
                } else {
                    bitmap = PgntMainActivity.loadItemImage(activity, audioItem, 6);
                }
                try {
                    ((TreasuryAudioItemView)view).setInfo(audioItem, false, false, true);
                    ((TreasuryAudioItemView)view).setThumb(bitmap);
                } catch (Exception e) {
                }
            }
        } else if (item.type == 3) {
            TextAndImageHolder holder = (TextAndImageHolder)view.getTag();
            PgntMoreItem moreItem = (PgntMoreItem)item;
            if (holder != null && moreItem != null) {
                holder.titleView.setText(moreItem.text);
                if (moreItem.showBadge) {
                    holder.leftImage.setVisibility(View.VISIBLE);
                } else {
                    holder.leftImage.setVisibility(View.GONE);
                }
                String url = moreItem.url;
                // One listener serves both the subtitle and the right image, so either of them
                // opens the same url.
                if (moreItem.showMore) {
                    MoreClickListener2 listener = new MoreClickListener2(this, url, moreItem);
                    holder.rightImage.setVisibility(View.VISIBLE);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setOnClickListener(listener);
                    holder.rightImage.setOnClickListener(listener);
                } else {
                    // Hiding the link also clears its listeners, so a recycled row cannot open the
                    // url of an earlier item.
                    holder.rightImage.setVisibility(View.GONE);
                    holder.subtitleView.setVisibility(View.GONE);
                    holder.subtitleView.setOnClickListener(null);
                    holder.rightImage.setOnClickListener(null);
                }
            }

        } else if (item.type == 4) {
            PgntMainActivity.DivHolder holder = (PgntMainActivity.DivHolder)view.getTag();
            PgntMainActivity.DivItem divItem = (PgntMainActivity.DivItem)item;
            if (holder != null && divItem != null) {
                if (divItem.needbottom) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the bottom line's space, so the divider's height is the same
                    // whether or not the line shows. The top line is hidden on every bind.
                    holder.bottomLine.setVisibility(View.INVISIBLE);
                }
                holder.topLine.setVisibility(View.GONE);
            }
        } else if (item.type == 9) {
            BabyAdItem adItem = (BabyAdItem)item;
            if (adItem != null) {
                // Layout params are reset from the ad's position before the image is set, because
                // a recycled advert view may have served another position.
                PgntMainActivity.setAdLayoutParams(activity, (ImageView)view, adItem.position);
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bitmap;
                if (PgntMainActivity.isScrolling(activity)) {
                    bitmap = null;
                    if (!TextUtils.isEmpty(adItem.label)) {
                        // While scrolling, the ad's label is the cache key, and the bitmap is
                        // sized to the full screen width and to the height the activity gives for
                        // that position.
                        int height = PgntMainActivity.getAdHeight(activity, adItem.position);
                        bitmap = imageLoader.getCacheBitmap(adItem.label, PgntMainActivity.getScreenWidth(activity), height, 0, 2);
                    }
                } else {
                    bitmap = PgntMainActivity.loadItemImage(activity, adItem, 9);
                }
                try {
                    // A missing bitmap restores the placeholder colour, so recycling cannot leave
                    // an earlier ad image on this row.
                    if (bitmap != null) {
                        ((ImageView)view).setImageBitmap(bitmap);
                    } else {
                        ((ImageView)view).setImageDrawable(new ColorDrawable(0xffeeeeee));
                    }
                } catch (Exception e) {
                }
            }

        }
        return view;
    }
}
