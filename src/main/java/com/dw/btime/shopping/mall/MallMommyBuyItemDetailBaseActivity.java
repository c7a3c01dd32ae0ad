package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallSeckillData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallBaseInfoView;
import com.dw.btime.shopping.mall.view.MallBuyerRecordItem;
import com.dw.btime.shopping.mall.view.MallBuyerRecordView;
import com.dw.btime.shopping.mall.view.MallDetailPhotoView;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView$OnBaseInfoClickListener;
import com.dw.btime.shopping.mall.view.MallMommyBuyItemBaseInfoItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem$ItemPhoto;
import com.dw.btime.shopping.view.Common$Item;
import com.google.myjson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AvatarLoadListener;
import unnamed.DetailImageHandlerListener;

/**
 * Base screen for a product detail page: keeps the list of typed rows in mItems, drives lazy image
 * loading for photo and buyer rows, and hosts the SKU picker panel.
 */
public class MallMommyBuyItemDetailBaseActivity extends MallRecommBaseListActivity implements View.OnTouchListener, MallGroupBaseInfoView$OnBaseInfoClickListener {
    /**
     * Row types; values 0 and 1 are used by the adapter for recommendation and load-more rows, so
     * these start at 2 and must stay below the adapter's view type count of 9.
     */
    protected static final int TYPE_BASE_INFO = 2;
    protected static final int TYPE_DETAIL_INFO = 3;
    protected static final int TYPE_COMMENT = 4;
    protected static final int TYPE_RECOMM_DIVIDER = 5;
    protected static final int TYPE_PHOTO = 6;
    protected static final int TYPE_USER = 7;
    protected static final int TYPE_PROBLEM = 8;

    /**
     * What value mHandler receives for each countdown tick; only one such message is kept queued
     * at a time.
     */
    protected static final int UPDATE_COUNT_DOWN = 1;

    public MallMommyBuyItemDetailBaseActivity$SecKillState mSecKillState = MallMommyBuyItemDetailBaseActivity$SecKillState.UNKNOWN;
    protected MallItemData mItemData;
    public long mNumId; //商品数字id
    protected MallMommyBuyItemDetailBaseActivity$ItemDetailAdapter mAdapter;
    /**
     * 商品详细view
     */
    MallBaseInfoView baseInfoView;

    /* 头像宽高 */
    protected int mHeadWidth;
    protected int mHeadHeight;

    /* 购买类型 0:正常购买; 1:立即购买 */
    protected int mBuyType;

    /* 售卖状态 */
    protected int mSaleState;

    /* 售卖提示语 */
    protected String mSaleTip;

    /* sku popWindow */
    protected MallMommyBuyItemDetailBaseActivity$SkuViewHolder mSkuViewHolder;
    protected TextView mBuyTv;
    protected TextView mSoldStateTv;
    /**
     * Id of the last detail request, checked against responses so a stale reply can be told apart.
     */
    public int mLastGetDetailRequestId = 0;

    /**
     * 处理倒计时消息
     */
    public Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avatar bitmaps for buyer rows are decoded at these sizes, both in loadAvatar and when
        // reading from cache during a scroll.
        mHeadWidth = getResources().getDimensionPixelSize(R.dimen.item_goods_image_width);
        mHeadHeight = getResources().getDimensionPixelSize(R.dimen.mall_detail_image_height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the list is scrolling, images are only read from cache; a full load waits until
        // scrolling stops.
        if (!mIsScroll) {
            startImageLoad();
        }
    }

    protected void initListView() {
        mListView = (ListView) findViewById(R.id.lv_list);
        setupBannerHead();
        mListView.setOnScrollListener(this);

    }

    protected void initSkuHolder() {
        if (mSkuViewHolder == null) {
            View skuBg = findViewById(R.id.sku_bg);
            View skuView = findViewById(R.id.sku_view);
            mSkuViewHolder = new MallMommyBuyItemDetailBaseActivity$SkuViewHolder(this, skuView, skuBg);
        }
    }

    protected void updateSaleTip(String tip) {
        if (mSoldStateTv != null) {
            if (!TextUtils.isEmpty(tip)) {
                mSoldStateTv.setText(tip);
                mSoldStateTv.setVisibility(View.VISIBLE);
            } else {
                mSoldStateTv.setVisibility(View.GONE);
            }
        }
    }

    protected int requestItemDetail(long numIid, int ci) {
        return BTEngine.singleton().getMallMgr().refreshItemDetail(numIid, ci);
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }


    public void showEmpty() {
        Utils.setEmptyViewVisible(mEmpty, this, true, true);
    }

    protected void setBaseInfoEmptyVisible(boolean visible) {
        if (mItems == null || mListView == null)
            return;
        // A list child index is the data index shifted by the first visible position and the
        // header count; for example data index 0, first visible 1, one header gives child 0.
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisPos = mListView.getFirstVisiblePosition();

        for (int i = 0; i < mItems.size(); i++) {
            Common$Item item = mItems.get(i);
            if (item != null && item.type == TYPE_BASE_INFO) {
                View v = mListView.getChildAt(i - firstVisPos + headerViewsCount);
                if (v != null) {
                    // Only the group buy layout has an empty state; a plain base info view is left
                    // alone.
                    if (isGroupBuy() && v instanceof MallGroupBaseInfoView)
                        ((MallGroupBaseInfoView) v).setEmptyVisible(visible);
                    // Stops at the first base info row that is on screen; if it is off screen the
                    // loop keeps looking.
                    break;
                }
            }
        }
    }

    public void setBaseInfoProgressVisible(boolean visible) {
        if (mItems == null || mListView == null)
            return;
        int headerViewsCount = mListView.getHeaderViewsCount();
        int firstVisPos = mListView.getFirstVisiblePosition();

        for (int i = 0; i < mItems.size(); i++) {
            Common$Item item = mItems.get(i);
            if (item == null) {
                continue;
            }
            if (item.type == TYPE_BASE_INFO) {
                View v = mListView.getChildAt(i - firstVisPos + headerViewsCount);
                if (v != null) {
                    if (isGroupBuy() && v instanceof MallGroupBaseInfoView)
                        ((MallGroupBaseInfoView) v).setProgressVisible(visible);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        // Removing the pending tick before dropping the handler stops a queued countdown update
        // from running on a destroyed screen.
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_COUNT_DOWN);
            mHandler = null;
        }
        // Cached item data for this product is released when the page goes away.
        BTEngine.singleton().getMallMgr().clearMallItemData(mNumId);
        super.onDestroy();
    }

    protected void showWaitingDlg() {
        try {
            // 256 is the id of the waiting dialog built in onCreateDialog; exceptions are
            // swallowed so a show or dismiss at a bad moment does not crash the screen.
            showDialog(256);
        } catch (Exception e) {
        }
    }

    public void hideWaitingDlg() {
        try {
            dismissDialog(256);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onRecord() {
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 256: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                dialog = progressDlg;
                progressDlg.setMessage(getString(R.string.str_progressing));
                progressDlg.setIndeterminate(true);
                progressDlg.setCancelable(false);
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    protected boolean isGroupBuy() {
        return false;
    }

    @Override
    public boolean onGroupDetail() {
        return false;
    }

    // loadState: 0 未加载, 1 加载中, 2 已加载, 3 加载失败
    protected Bitmap loadAvatar(MallBuyerRecordItem item, int width, int height) {
        if (item == null) {
            return null;
        }
        long rid = item.rid;
        long fid = 0;
        if (!TextUtils.isEmpty(item.avatar)) {
            long uid = item.uid;
            String cachedFile = null;
            String avatarUrl;
            if (item.avatar.contains("http")) {
                avatarUrl = item.avatar;
                String codeFile = null;
                try {
                    // The cache file name is the MD5 of uid plus url, so the same user with a new
                    // avatar url gets a new file; if hashing fails the uid alone is used.
                    codeFile = new MD5Digest().md5crypt(String.valueOf(uid) + item.avatar);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(codeFile)) {
                    cachedFile = Config.getSnsFilePath() + File.separator + uid + ".jpg";
                } else {
                    cachedFile = Config.getSnsFilePath() + File.separator + codeFile + ".jpg";
                }
            } else {
                FileData data = GsonUtil.createGson().fromJson(item.avatar, FileData.class);
                if (data == null) {
                    return null;
                }
                if (data.getFid() != null) {
                    fid = data.getFid();
                }
                // The helper returns the download url at index 0 and the local cache path at index
                // 1.
                String[] urls = ImageUrlUtil.getFillImageUrl(data, width, height);
                if (urls != null) {
                    avatarUrl = urls[0];
                    cachedFile = urls[1];
                } else {
                    avatarUrl = null;
                }
            }
            item.cachedFile = cachedFile;
            if (!TextUtils.isEmpty(cachedFile)) {
                // The listener is keyed by record id, so the finished load is matched back to its
                // row by rid rather than by position.
                AvatarLoadListener avatarLoadListener = new AvatarLoadListener(this, rid);
                item.loadTag = avatarLoadListener;
                Bitmap bitmap = BTEngine.singleton().getImageLoader().getImageThumbnail(cachedFile, avatarUrl,
                        width, height, 2, fid, avatarLoadListener, item.loadTag);
                item.loadState = 1;
                if (bitmap != null) {
                    item.loadState = 2;
                }
                return bitmap;
            }
        } else {
            // With no avatar the row is marked loading and then handled at once with no bitmap,
            // which moves it to state 3.
            item.loadState = 1;
            updateItemThumb(rid, 0, null);
        }
        return null;
    }

    public static void onAvatarLoaded(MallMommyBuyItemDetailBaseActivity baseActivity, long rid, int code, Bitmap bitmap) {
        baseActivity.updateItemThumb(rid, code, bitmap);
    }

    /**
     * Applies a finished avatar load to the row with this rid; a result is only taken while the
     * row is still in state 1, so a cancelled or reset row ignores late callbacks.
     */
    private void updateItemThumb(long rid, int code, Bitmap bitmap) {
        if (mItems == null || mListView == null)
            return;
        for (int i = 0; i < mItems.size(); i++) {

            Common$Item item = mItems.get(i);
            if (item != null && item.type == TYPE_USER) {
                MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                if (recordItem.rid == rid) {
                    if (recordItem.loadState == 1) {
                        int pos = mListView.getFirstVisiblePosition();
                        int cnt = mListView.getChildCount();
                        int hcnt = mListView.getHeaderViewsCount();
                        recordItem.loadTag = null;
                        if (bitmap != null) {
                            recordItem.loadState = 2;
                            // The view is only updated if the row is inside the visible window;
                            // off screen rows just keep the new state for the next bind.
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                View v = mListView.getChildAt(i - pos + hcnt);
                                if (v instanceof MallBuyerRecordView) {
                                    try {
                                        MallBuyerRecordView recordView = (MallBuyerRecordView) v;
                                        recordView.setHeadIcon(bitmap);
                                    } catch (ClassCastException e) {

                                    }
                                }
                            }
                        } else {
                            recordItem.loadState = 3;
                        }
                    }
                    break;
                }

            }
        }
    }

    @Override
    protected void startImageLoad() {
        if (mListView != null) {
            if (mItems != null) {
                int pos = mListView.getFirstVisiblePosition();
                int cnt = mListView.getChildCount();
                int hcnt = mListView.getHeaderViewsCount();
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                for (int i = 0; i < mItems.size(); i++) {
                    {
                        Common$Item item = mItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (item.type == TYPE_PHOTO) {
                            ActiListItem$ItemPhoto photo = (ActiListItem$ItemPhoto) item;
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                // States 1 and 2 are loading and loaded; anything else, including
                                // a failed load, is tried again.
                                if (photo.loadState == 1
                                        || photo.loadState == 2) {
                                    continue;
                                }
                                Bitmap bitmap = loadDetailPhoto(photo);
                                if (bitmap != null) {
                                    photo.loadState = 2;
                                    photo.loadTag = null;
                                    View v = mListView.getChildAt(i - pos + hcnt);
                                    if (v != null) {
                                        if (v instanceof MallDetailPhotoView) {
                                            ((MallDetailPhotoView) v).setBitmap(bitmap);
                                        }
                                    }
                                }
                            } else {
                                if (photo.loadState == 1) {
                                    // State is reset only when the loader confirms the cancel;
                                    // otherwise the pending callback will still set it.
                                    if (imageLoader.loadCancel(photo.loadTag)) {
                                        photo.loadState = 0;
                                        photo.loadTag = null;
                                    }
                                } else {
                                    photo.loadState = 0;
                                    photo.loadTag = null;
                                }
                            }

                        } else if (item.type == TYPE_USER) {
                            MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                            if (i >= pos - hcnt && i < pos - hcnt + cnt) {
                                if (recordItem.loadState != 1) {
                                    Bitmap bitmap = loadAvatar(recordItem, mHeadWidth, mHeadHeight);
                                    if (bitmap != null) {
                                        recordItem.loadState = 2;
                                        recordItem.loadTag = null;
                                        View v = mListView.getChildAt(i - pos + hcnt);
                                        if (v != null) {
                                            if (v instanceof MallBuyerRecordView) {
                                                ((MallBuyerRecordView) v).setHeadIcon(bitmap);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (recordItem.loadState == 1) {
                                    if (imageLoader.loadCancel(recordItem.loadTag)) {
                                        recordItem.loadState = 0;
                                        recordItem.loadTag = null;
                                    }
                                } else {
                                    recordItem.loadState = 0;
                                    recordItem.loadTag = null;
                                }
                            }
                        }
                    }
                }
            }
            // In group buy mode the parent's image loading is skipped.
            if (!isGroupBuy())
                super.startImageLoad();
        }
    }

    @Override
    protected void stopImageLoad() {
        if (mItems != null) {
            Common$Item item;
            ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
            for (int i = 0; i < mItems.size(); i++) {
                item = mItems.get(i);
                if (item == null) {
                    continue;
                }
                if (item.type == TYPE_PHOTO) {
                    ActiListItem$ItemPhoto photo = (ActiListItem$ItemPhoto) item;
                    if (photo.loadState == 1) {
                        if (imageLoader.loadCancel(photo.loadTag)) {
                            photo.loadState = 0;
                            photo.loadTag = null;
                        }
                    } else {
                        photo.loadTag = null;
                    }
                } else if (item.type == TYPE_USER) {
                    MallBuyerRecordItem recordItem = (MallBuyerRecordItem) item;
                    if (recordItem.loadState == 1) {
                        if (imageLoader.loadCancel(recordItem.loadTag)) {
                            recordItem.loadState = 0;
                            recordItem.loadTag = null;
                        }
                    } else {
                        recordItem.loadTag = null;
                    }
                }
            }
        }
        if (!isGroupBuy())
            super.stopImageLoad();
    }

    /**
     * Url photos are cached under the MD5 of the url in the mall goods cache folder; FileData
     * photos get both paths from the url helper. Returns the bitmap if ready now, else sets state
     * 1 and waits for the listener.
     */
    protected Bitmap loadDetailPhoto(ActiListItem$ItemPhoto photo) {
        String url = null;
        String thumbnailUrl = null;
        long fid = 0;
        if (photo != null) {
            if (!TextUtils.isEmpty(photo.url)) {
                File file = new File(Config.getMallGoodCachePath());
                if (!file.exists()) {
                    file.mkdirs();
                }
                thumbnailUrl = photo.url;

                String codeFile = null;
                try {
                    codeFile = new MD5Digest().md5crypt(thumbnailUrl);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                url = Config.getMallGoodCachePath() + File.separator + codeFile + ".jpg";
            } else if (photo.fileData != null) {
                FileData fileData = (FileData) photo.fileData;
                fid = fileData.getFid() == null ? 0 : fileData.getFid();
                String[] urls = ImageUrlUtil.getFillImageUrl(fileData, photo.displayWidth, photo.displayHeight);
                if (urls != null) {
                    thumbnailUrl = urls[0];
                    url = urls[1];
                }
            }

            Bitmap bitmap = null;
            photo.cachedFile = url;
            long itemId = photo.id;
            if (!TextUtils.isEmpty(url)) {
                DetailImageHandlerListener imageHandlerListener = new DetailImageHandlerListener(this, itemId);
                photo.loadTag = imageHandlerListener;
                bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(url, thumbnailUrl, photo.displayWidth, photo.displayHeight,
                        fid, imageHandlerListener, photo.loadTag, true);
                if (bitmap != null) {
                    photo.loadState = 2;
                } else {
                    photo.loadState = 1;
                }
            }
            return bitmap;
        }
        return null;
    }

    public static void onDetailPhotoLoaded(MallMommyBuyItemDetailBaseActivity baseActivity, long itemid, int code, Bitmap bitmap) {
        baseActivity.setDetailPhotoBitmap(itemid, code, bitmap);
    }

    /**
     * Applies a finished detail photo to its row by id. A code of -1 resets the row to 0 so it is
     * tried again; any other failure marks it as failed with 3.
     */
    private void setDetailPhotoBitmap(long itemId, int code, Bitmap bitmap) {
        if (mDestroy) {
            return;
        }
        // Reads list positions before the item check, so mListView must be set whenever this
        // callback can arrive.
        int pos = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (mItems == null || mItems.isEmpty())
            return;
        ActiListItem$ItemPhoto newHolder = null;
        for (Common$Item item : mItems) {
            if (item != null && item.type == TYPE_PHOTO) {
                if (item.id == itemId) {
                    newHolder = (ActiListItem$ItemPhoto) item;
                    break;
                }
            }
        }
        if (newHolder == null) {
            return;
        }
        newHolder.loadTag = null;
        if (bitmap != null) {
            newHolder.loadState = 2;
        } else {
            if (-1 == code) {
                newHolder.loadState = 0;
            } else {
                newHolder.loadState = 3;
            }
        }
        // Visible photo views are found by their tag, which the adapter sets to the row id, not by
        // position.
        for (int i = 0; i <= lastPosition - pos; i++) {
            View v = mListView.getChildAt(i);
            if (v instanceof MallDetailPhotoView) {
                Object tag = v.getTag();
                if (tag != null && (Long) tag == itemId) {
                    MallDetailPhotoView iv = (MallDetailPhotoView) v;
                    iv.setBitmap(bitmap);
                    break;
                }
            }
        }
    }

    /**
     * Fills url or fileData from gsonData. Text holding "http" is a plain url; other text is
     * parsed as FileData JSON, and parse errors are ignored so the row just gets no image.
     */
    protected void getFileData(ActiListItem$ItemPhoto item) {
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.gsonData)) {
            Gson gson = GsonUtil.createGson();
            try {
                if (item.gsonData.contains("http")) {
                    item.url = item.gsonData;
                } else {
                    item.fileData = gson.fromJson(item.gsonData, FileData.class);
                }
            } catch (Exception e) {
            }
            if (item.fileData != null) {
                FileData data = (FileData) item.fileData;
                // Missing or non-positive sizes fall back to 2 so the ratio below never divides by
                // zero.
                int width = data.getWidth() != null ? data.getWidth() : 0;
                if (width <= 0) {
                    width = 2;
                }
                int height = data.getHeight() != null ? data.getHeight() : 0;
                if (height <= 0) {
                    height = 2;
                }
                item.displayWidth = width;
                item.displayHeight = height;
                // Wide images are scaled to screen width keeping aspect; for example 1440x720 on a
                // 1080 wide screen gives 1080x540.
                if (width > mScreenWidth) {
                    float ratio = (float) mScreenWidth / width;
                    item.displayWidth = mScreenWidth;
                    item.displayHeight = (int) (ratio * height);
                }
            }
        }
    }

    /**
     * 更新顶部的大图
     */
    protected void updateHeadBanner(List<MallItemImg> itemImgs) {
        if (mBannerView == null) {
            return;
        }

        if (itemImgs == null || itemImgs.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }

        // Only images of type 0 go into the banner; type 1 images are the detail photos added by
        // updateImage.
        List<MallItemImg> mallItemImgs = MallUtils.getItemImgByType(itemImgs, 0);
        if (mallItemImgs.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }

        List<String> list = new ArrayList<String>();

        for (MallItemImg mallItemImg : mallItemImgs) {
            String url = mallItemImg.getUrl();
            if (!TextUtils.isEmpty(url)) {
                list.add(url);
            }
        }
        if (list.isEmpty()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        mBannerView.setVisibility(View.VISIBLE);
        // The 3.2f argument is passed as given to the banner; auto scroll is turned off right
        // after the list is set.
        mBannerView.updateList(list, mHandler, 3.2f);
        mBannerView.stopViewpagerAutoScroll();
        mBannerView.setIndicatorFocusResId(R.drawable.banner_indicator_focus,
                R.drawable.banner_indicator_focus_bg);
    }

    /**
     * 更新基本信息各标签
     */
    protected void updateBaseInfo(MallItemData data) {
        // The base info row is always kept at index 0; an existing one is reset and reused so its
        // position does not change on refresh.
        MallMommyBuyItemBaseInfoItem infoItem = null;
        if (!mItems.isEmpty()) {
            Common$Item item = mItems.get(0);
            if (item != null && item.type == TYPE_BASE_INFO) {
                infoItem = (MallMommyBuyItemBaseInfoItem) item;
                infoItem.reset();
            }
        }

        if (infoItem == null) {
            infoItem = new MallMommyBuyItemBaseInfoItem(TYPE_BASE_INFO);
            mItems.add(0, infoItem);
        }
        infoItem.numid = mNumId;
        infoItem.title = data.getTitle();
        infoItem.desc = data.getDesc();
        infoItem.remark = data.getRemark();
        infoItem.oriPrice = data.getPrice();
        infoItem.proPrice = data.getPricePro();

        /*
         * 对商品标签进行分组, 分为商品描述和商品详情
         */
        infoItem.titleTagList = MallUtils.getMallTagByType(data.getTagList(), 1);
        infoItem.detailTagList = MallUtils.getMallTagByType(data.getTagList(), 0);
        infoItem.props = data.getProps();
        infoItem.models = data.getModels();

        if (data.getSecData() != null) {
            Date secKillStart = data.getSecData().getSeckillStart();
            Date secKillStop = data.getSecData().getSeckillEnd();
            // 更新秒杀的起始 和 截止时间
            if (secKillStart != null && secKillStop != null) {
                infoItem.secKillStartTime = secKillStart;
                infoItem.secKillEndTime = secKillStop;
            }
        }
    }

    /**
     * 更新宝贝详情
     */
    protected void updateDetailInfo() {
        if (mItemData == null || TextUtils.isEmpty(mItemData.getDesc())) {
            return;
        }
        // The detail text row belongs at index 1, right after base info; if one is already there
        // nothing is added.
        if (!mItems.isEmpty()) {
            if (mItems.size() >= 2) {
                Common$Item item = mItems.get(1);
                if (item != null && item.type == TYPE_DETAIL_INFO) {
                    return;
                }
            }
        }
        int pos = 0;
        if (mItems.size() >= 1)
            pos = 1;
        mItems.add(pos, new Common$Item(TYPE_DETAIL_INFO));
    }

    /**
     * 图文详情
     */
    protected void updateImage() {
        if (mItemData == null)
            return;
        List<MallItemImg> itemImgs = MallUtils.getItemImgByType(mItemData.getItemImgs(), 1);
        if (itemImgs == null || itemImgs.isEmpty())
            return;
        ActiListItem$ItemPhoto itemPhoto;
        // Images with no server id get negative ids counting down from -100, so they stay unique
        // among themselves within one call.
        long id = -100;
        for (int i = 0; i < itemImgs.size(); i++) {
            MallItemImg itemImg = itemImgs.get(i);
            if (itemImg == null || TextUtils.isEmpty(itemImg.getUrl())) {
                continue;
            }
            itemPhoto = new ActiListItem$ItemPhoto(TYPE_PHOTO);
            itemPhoto.gsonData = itemImg.getUrl();
            if (itemImg.getId() != null) {
                itemPhoto.id = itemImg.getId();
            } else {
                itemPhoto.id = id;
                id = id - 1;
            }
            mItems.add(itemPhoto);
        }
    }

    /**
     * Schedules the next countdown tick so ticks land about one second apart: cost is the time
     * already used, for example cost 150 gives a 850 ms delay. Does nothing if a tick is already
     * queued.
     */
    public void sendUpdateTimeMsg(long cost, MallSeckillData secKill) {
        if (mHandler != null && !mHandler.hasMessages(UPDATE_COUNT_DOWN)) {
            Message message = mHandler.obtainMessage(UPDATE_COUNT_DOWN);
            message.obj = secKill;
            mHandler.sendMessageDelayed(message, 1000 - cost);
        }
    }

    protected boolean isSecKill() {
        if (mItemData != null) {
            MallSeckillData secKill = mItemData.getSecData();
            if (secKill != null && secKill.getSeckillStart() != null && secKill.getSeckillEnd() != null) {
                return true;
            }
        }
        return false;
    }

    protected boolean isGlobal() {
        if (mItemData != null && mItemData.getGlobal() != null && mItemData.getGlobal() == 1) {
            return true;
        }
        return false;
    }

    protected long getDownCount(Date stopTime) {
        // With no stop time the result is the negative current time, which is far below zero.
        long countdown = -System.currentTimeMillis();
        if (stopTime != null) {
            countdown = BTEngine.singleton().getMallMgr().getCountdownTime(stopTime.getTime());
        }
        return countdown;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the dim background closes the SKU panel; touches on the panel itself are
        // consumed so they do not reach the list underneath.
        if (v == mSkuViewHolder.mSkuBg) {
            mSkuViewHolder.toggleVisual(false);
            return true;
        } else if (v == mSkuViewHolder.mSkuView) {
            return true;
        }
        return false;
    }

    static int startMarkInviteOverlay(MallMommyBuyItemDetailBaseActivity baseActivity) {
        return baseActivity.markInviteOverlay();
    }

    /**
     * 显示等待框, 并请求把所选商品加入购物车
     */
    private int markInviteOverlay() {
        showWaitingDlg();
        MallGoods mallGood = makeGoods(mSkuViewHolder.selectedCount, mItemData.getNumIId() != null ? mItemData.getNumIId() : 0,
                mSkuViewHolder.selectedModel != null && mSkuViewHolder.selectedModel.getMid() != null ? mSkuViewHolder.selectedModel.getMid() : 0);
        if (mallGood == null) {
            return 0;
        }
        return BTEngine.singleton().getMallMgr().requestAddGoodToCard(mallGood, false);
    }

    public void showTip(int resId) {
        showTip(getString(resId));
    }

    public void showTip(String tip) {
        CommonUI.showTipInfo(this, tip, 0);
    }

    protected void removeItemByType(int type) {
        if (mItems == null) {
            return;
        }
        // Walks backwards so removing an item does not shift the indexes still to be checked.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Common$Item item = mItems.get(i);
            if (item != null && item.type == type) {
                mItems.remove(i);
            }
        }
    }

}
