/*
 * Hosts a swipeable pager of recommended-product pages, four products per page, with a page
 * indicator, and loads each product's thumbnail into the page that shows it. Pages come from the
 * items list given to the constructor. The pager adapter and page-change listener reach this
 * view's private state through the static accessors and hand back the created page views with
 * setItemViews. loadItemImage resolves an image URL and cache path and asks the shared image
 * loader for a thumbnail, and onImageLoaded routes a finished image to its page slot.
 * onHeightGetted fixes the pager height from the first measured page, and unInit releases the list
 * and the adapter.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.Indicator;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import unnamed.MallDetailRecommImageListener;
import unnamed.MallDetailRecommPageChangeListener;
import unnamed.MallDetailRecommPagerAdapter;

public class MallDetailRecommItemView extends LinearLayout implements MallDetailPagerItemView.OnHeightGettedListener{
    private DecoratorViewPager viewPager;
    private MallDetailRecommPagerAdapter pagerAdapter;
    private Indicator indicator;
    /**
     * One entry per pager page, held by reference from the caller and cleared by unInit.
     */
    private List<MallFourRecommItem> items;
    /**
     * Page views indexed by page position, supplied through setItemViews; onImageLoaded does
     * nothing while this is null or empty.
     */
    private View[] itemViews;
    private Handler handler;
    /**
     * Stored only to be handed out through getStartPosition; no code in this class reads it.
     */
    private int startPosition;
    
    /**
     * Height taken from the first measured page; 0 means no height has been applied yet.
     */
    private int measuredHeight = 0;

    // Accessors used by the adapter and listeners outside this package
    public static Indicator getIndicator(MallDetailRecommItemView view) {
        return view.indicator;
    }

    public static List<MallFourRecommItem> getItems(MallDetailRecommItemView view) {
        return view.items;
    }

    public static int getStartPosition(MallDetailRecommItemView view) {
        return view.startPosition;
    }

    public static void setItemViews(MallDetailRecommItemView view, View[] itemViews) {
        view.itemViews = itemViews;
    }

    public static View[] getItemViews(MallDetailRecommItemView view) {
        return view.itemViews;
    }

    public static Handler getHandler(MallDetailRecommItemView view) {
        return view.handler;
    }
    
    public MallDetailRecommItemView(Context context, List<MallFourRecommItem> items, int startPosition, Handler handler) {
        super(context);
        
        this.items = items;
        this.startPosition = startPosition;
        this.handler = handler;
        
        View rootView = LayoutInflater.from(context).inflate(R.layout.mall_detail_recomm_item, this, true);
        indicator = (Indicator)rootView.findViewById(R.id.indicator);
        viewPager = (DecoratorViewPager)rootView.findViewById(R.id.view_pager);
        pagerAdapter = new MallDetailRecommPagerAdapter(this, context); 
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MallDetailRecommPageChangeListener(this));
        
        // The indicator shows only when there are at least two pages. A null or one-page list
        // hides it with GONE, so it takes no space.
        final int count = items != null ? items.size() : 0;
        if(count > 1){
            indicator.setPageCount(count, R.drawable.ic_mall_recomm_indicator_on, R.drawable.ic_mall_recomm_indicator_off, getResources().getDimensionPixelSize(R.dimen.indicator_item_space));
            indicator.setVisibility(View.VISIBLE);
        }else{
            indicator.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clears the stored list before dropping it, which empties the caller's list too, since it is
     * the same object. Detaching the adapter stops the pager from asking for pages. After this,
     * items and itemViews are null, so onImageLoaded returns without doing anything.
     */
    public void unInit(){
        if(items != null){
            items.clear();
            items = null;
        }
        if(viewPager != null){
            viewPager.setAdapter(null);
        }
        if(itemViews != null){
            itemViews = null;
        }
    }

    /**
     * Static entry so classes outside this package can call the private loader.
     */
    public static Bitmap loadItemImage(MallDetailRecommItemView view, MallRecommItem item, boolean isTopRow, boolean isFirstColumn, int position) {
        return view.loadItemImage(item, isTopRow, isFirstColumn, position);
    }
    
    /**
     * Returns a bitmap the loader has at once, or null while it loads or when no image can be
     * resolved. loadState tracks progress: 1 means requested and waiting, 2 means shown, and
     * onImageLoaded sets 3 when a load ends with no bitmap. An item with an empty url is marked 1
     * and reported straight away as failed through onImageLoaded.
     */
    private Bitmap loadItemImage(MallRecommItem item, boolean isTopRow, boolean isFirstColumn, int position){
        if(item != null){
            Bitmap bitmap = null;
            final long numiid = item.num_iid;
            if(!TextUtils.isEmpty(item.url)){
                String path = null;
                String url = null;
                String fileKey = null;
                long fid = 0;
                // Creates the cache directory on first use, so the loader has somewhere to write
                // the file.
                File file = new File(Config.getMallGoodCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A url containing http is fetched directly and cached under the MD5 of num_iid
                // plus url, so the same product with a new url gets a new file. If the digest
                // cannot be made, the file name falls back to num_iid.jpg.
                if(item.url.contains("http")){
                    url = item.url;
                    MD5Digest md5 = null;
                    try {
                        md5 = new MD5Digest();
                        fileKey = md5.md5crypt(item.num_iid + item.url);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    
                    if(TextUtils.isEmpty(fileKey)){
                        path =  Config.getMallGoodCachePath() + File.separator + item.num_iid + ".jpg";
                    }else{
                        path =  Config.getMallGoodCachePath() + File.separator + fileKey + ".jpg";
                    }
                }else{
                    // Otherwise the url field holds JSON for a FileData. If it fails to parse or
                    // parses to null, null is returned and loadState is left untouched.
                    Gson gson = GsonUtil.createGson();
                    FileData fileData = null;
                    try{
                        fileData = gson.fromJson(item.url, FileData.class);
                    }catch(Exception ex){
                        
                    }
                    if(fileData == null){
                        return null;
                    }
                    if(fileData.getFid() != null){
                        fid = fileData.getFid();
                    }
                    // The helper gives the download URL at index 0 and the local cache path at
                    // index 1, for the item's photo size. If it returns null, path stays null and
                    // no load is started.
                    String[] urlPath = ImageUrlUtil.getFillImageUrl(fileData, item.photoWidth, item.photoHeight);
                    if(urlPath != null){
                        url = urlPath[0];
                        path = urlPath[1];
                    }
                }
                
                // Recorded even when null, so a cache path from an earlier call is overwritten.
                item.cachedFile = path;                
                if(!TextUtils.isEmpty(path)){
                    // The listener carries numiid, row, column and page position, so a later
                    // result can be matched to its slot. It is also kept as the item's loadTag,
                    // which onImageLoaded clears once the result is taken.
                    MallDetailRecommImageListener imageListener = new MallDetailRecommImageListener(MallDetailRecommItemView.this, numiid, isTopRow, isFirstColumn, position);
                    item.loadTag = imageListener;                
                    bitmap = BTEngine.singleton().getImageLoader()
                            .getImageThumbnail(path, url, item.photoWidth, item.photoHeight, 2, fid,
                                    imageListener, item.loadTag);
                    // A non-null result means the image was available at once. Otherwise the item
                    // waits in state 1 for onImageLoaded.
                    if(bitmap != null){
                        item.loadState = 2;
                    }else{
                        item.loadState = 1;
                    }
                    return bitmap;
                }
            }else{
                item.loadState = 1;
                onImageLoaded(numiid, isTopRow, isFirstColumn, position, null);
            }
        }
        return null;
    }

    public static void onImageLoaded(MallDetailRecommItemView view, long numIid, boolean isTopRow, boolean isFirstColumn, int position, Bitmap bitmap) {
        view.onImageLoaded(numIid, isTopRow, isFirstColumn, position, bitmap);
    }
    
    /**
     * Applies a result only when position is a valid page, the slot still holds the product with
     * numIid, and that product is still waiting in state 1. This drops results for a product that
     * has since been replaced, and drops a second result for the same slot. Row and column pick
     * the slot as setThumb does, e.g. isTopRow false with isFirstColumn true reads
     * recommItem2.recommItem1. Any exception raised here is swallowed.
     */
    private void onImageLoaded(long numIid, boolean isTopRow, boolean isFirstColumn, int position, Bitmap bitmap){
        if(items != null && itemViews != null && itemViews.length > 0 && position >= 0 && position < items.size()){
            try{
                MallFourRecommItem fourRecommItem = items.get(position);
                MallRecommItem recommItem = null;
                if(fourRecommItem != null){
                    if(isTopRow){
                        if(isFirstColumn){
                            if(fourRecommItem.recommItem1 != null){
                                recommItem = fourRecommItem.recommItem1.recommItem1;
                            }
                        }else{
                            if(fourRecommItem.recommItem1 != null){
                                recommItem = fourRecommItem.recommItem1.recommItem2;
                            }
                        }
                    }else{
                        if(isFirstColumn){
                            if(fourRecommItem.recommItem2 != null){
                                recommItem = fourRecommItem.recommItem2.recommItem1;
                            }
                        }else{
                            if(fourRecommItem.recommItem2 != null){
                                recommItem = fourRecommItem.recommItem2.recommItem2;
                            }
                        }
                    }
                }
                
                // A bitmap moves the item to state 2 and puts the image into the page view; null
                // marks it failed with state 3 and leaves the page unchanged.
                if(recommItem != null && recommItem.num_iid == numIid && recommItem.loadState == 1){
                    recommItem.loadTag = null;
                    if(bitmap != null){
                        recommItem.loadState = 2;
                        View view = itemViews[position];
                        // If the stored page view is of another type, the state still changes but
                        // no thumbnail is set.
                        if(view instanceof MallDetailPagerItemView){
                            ((MallDetailPagerItemView)view).setThumb(bitmap, isTopRow, isFirstColumn);
                        }
                    }else{
                        recommItem.loadState = 3;
                    }
                }
            }catch(Exception ex){
                
            }
        }
    }
    
    /**
     * Only the first positive height is applied, and later reports are ignored once measuredHeight
     * is set, so the pager keeps one fixed height for all pages. The pager is made full width and
     * exactly that tall, and gets new LinearLayout params if it had none.
     */
    @Override
    public void onHeightGetted(int height) {
        if(measuredHeight <= 0){
            measuredHeight = height;
            if(viewPager != null){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                if(params == null){
                    params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                    viewPager.setLayoutParams(params);
                }else{
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = height;
                    viewPager.setLayoutParams(params);
                }
            }
        }
    }
}
