/*
 * Shows a mall item's detail page as a scrolling list: a banner header above a flat list of typed
 * rows for base info, comments, brand, recommendations and a footer. onCreate registers a receiver
 * for the detail endpoint and sends the request. The receiver calls bindItemData, which rebuilds
 * the shared items list and attaches or refreshes ItemDetailAdapter. Brand avatar and country
 * images are loaded lazily. Scroll state decides whether a row binds from the image cache only or
 * starts a load, and load callbacks find their row again by brand or ship-info id. Static
 * accessors let the listener classes reach private state; onDestroy sets a flag that makes late
 * callbacks do nothing.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallBrand;
import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallItemData;
import com.bravero.webser.mall.api.MallItemImg;
import com.bravero.webser.mall.api.MallItemRecommend;
import com.bravero.webser.mall.api.sale.SaleShipInfo;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;
import com.dw.btime.shopping.mall.MallUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DetailDataMessageListener;
import unnamed.DetailImageLoadListener2;
import unnamed.DetailItemClickListener;
import unnamed.DetailThumbLoadListener;
import unnamed.KeyValueListType2;
import unnamed.MallDetailItemCommentClickListener;
import unnamed.MallDetailListViewImageListener;
import unnamed.PostPieceListType2;

/**
 * Implements OnBaseInfoListener so the base-info row can report taps on its sale-info link, and
 * OnScrollListener so image loading waits until scrolling stops.
 */
public class MallDetailListView extends FrameLayout implements MallBaseInfoView.OnBaseInfoListener, AbsListView.OnScrollListener {
    /**
     * Holds the id returned by refreshItemDetail in onCreate. It is public, so code outside this
     * class can compare it against incoming responses.
     */
    public int mLastGetDetailRequestId = 0;
    private BaseActivity activity;
    private long itemId;
    private ListView listView;
    private View loadingView;
    private View emptyView;
    private MallBannerView bannerView;
    /**
     * True while the list is touch-scrolling or flinging. In that state getView shows only bitmaps
     * already in the cache and starts no new loads.
     */
    private boolean scrolling;
    private ItemDetailAdapter adapter;
    private Handler handler;

    /**
     * Rows in display order, with each row's type field choosing its view. Index i here is list
     * position i plus the header count, because the banner is the list's header. It is created in
     * onCreate and set to null in onDestroy, so the code checks it for null.
     */
    List<Common.Item> items = null;

    /**
     * Set by onDestroy so that image callbacks arriving after teardown return without touching the
     * list.
     */
    private boolean destroyed;

    /**
     * Image URLs last shown in the banner. It stays null until some item has at least one
     * non-empty type-0 image URL.
     */
    private ArrayList<String> banners;

    /**
     * Comments and their authors, filled in from outside through setComments and setUsers. They
     * must be set before bindItemData runs for comment rows to be built.
     */
    private List<MallComment> comments = null;
    private List<UserData> users = null;
    /**
     * Recommendations grouped four to a row by groupRecommendItems. The recommend row view
     * receives this list when it is first created.
     */
    private List<MallFourRecommItem> fourRecommItems;
    /**
     * Total comment count set from outside. When it is above zero, a comment title row is added,
     * and that count is printed in the title text.
     */
    int commentCount;
    /**
     * Tab label inside the footer row. It is assigned only when getView inflates the footer, so
     * updateTabState does nothing before then.
     */
    TextView commentTab;
    int recommSource;

    /**
     * Inflates the layout and wires scroll and item-click listeners. It adds the banner header
     * before any adapter is set, because addBannerHeader calls addHeaderView and the list must
     * have that header by then.
     */
    public MallDetailListView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mall_item_detail_list_view, this, true);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_container);
        listView = (ListView) view.findViewById(R.id.lv_mall_discovery);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new DetailItemClickListener(this));
        addBannerHeader(context);
    }

    // Accessors for the listeners that live outside this class
    public static ListView getListView(MallDetailListView view) {
        return view.listView;
    }

    public static Handler getMessageHandler(MallDetailListView view) {
        return view.handler;
    }

    public static void setComments(MallDetailListView view, List<MallComment> comments) {
        view.comments = comments;
    }

    public static List<MallComment> getComments(MallDetailListView view) {
        return view.comments;
    }

    public static void setUsers(MallDetailListView view, List<UserData> users) {
        view.users = users;
    }

    public static List<UserData> getUsers(MallDetailListView view) {
        return view.users;
    }

    public static List<MallFourRecommItem> getFourRecommItems(MallDetailListView view) {
        return view.fourRecommItems;
    }

    public static BaseActivity getActivity(MallDetailListView view) {
        return view.activity;
    }

    public static void setCommentCount(MallDetailListView view, int commentCount) {
        view.commentCount = commentCount;
    }

    public static long getItemId(MallDetailListView view) {
        return view.itemId;
    }

    /**
     * Must run before any data arrives: it resets the destroyed flag and creates a new items list
     * that the bind step appends to. Registering the receiver before sending the request means the
     * response cannot arrive with no listener in place. The second argument of refreshItemDetail
     * is passed through as is.
     */
    public void onCreate(BaseActivity activity, Handler handler, int recommSource, long itemId){
        destroyed = false;
        items = new ArrayList<>();
        this.activity = activity;
        this.handler = handler;
        this.itemId = itemId;
        this.recommSource = recommSource;
        registerDetailReceiver(activity);
        mLastGetDetailRequestId = BTEngine.singleton().getMallMgr().refreshItemDetail(this.itemId, 2);
    }

    /**
     * Forwards a pager page change to the footer tab label.
     */
    public void onPageSelected(int position){
        updateTabState(position);
    }

    /**
     * Moves the selection to the tail of the list. Nothing happens until the list view and items
     * exist.
     */
    public void goLast(){
        if(listView != null && items != null) {
            listView.setSelection(items.size() - 1);
        }
    }

    public void goTop(){
        if(listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Page 0 and any other page keep the default label and right arrow. Only page 1 switches to
     * the comments label with the orange arrow. For example, position 2 renders the same as
     * position 0.
     */
    private void updateTabState(int position){
        int strRes = R.string.str_mall_mommy_buy_items;
        int drawableRes = R.drawable.icon_trangle_right;
        if(commentTab != null){
            if(position == 0){
                drawableRes = R.drawable.icon_trangle_right;
                strRes = R.string.str_mall_mommy_buy_items;
            }else if(position == 1){
                drawableRes = R.drawable.icon_trangle_right_orange;
                strRes = R.string.str_mall_mommy_buy_comments;
            }
            commentTab.setText(strRes);
            commentTab.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    public void setBannerListener(MallBannerView.OnBannerClickListener listener){
        if(bannerView != null){
            bannerView.setOnBannerClickListener(listener);
        }
    }

    /**
     * Only resumes image loading when the list is idle. If the list is scrolling, the next IDLE
     * scroll state calls refreshImages instead.
     */
    public void onResume() {
        if(!scrolling) {
            refreshImages();
        }
    }

    /**
     * Lets recommend row views release their own resources, then detaches the adapter so no
     * further getView runs against the lists cleared below. Setting destroyed first makes image
     * callbacks that arrive during or after this return early.
     */
    public void onDestroy() {
        destroyed = true;
        if (listView != null) {
            // Only the rows currently attached as children are visited. A recycled view that is no
            // longer a child is not unInit-ed here.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    if (view instanceof MallDetailRecommItemView) {
                        ((MallDetailRecommItemView) view).unInit();
                    }
                }
            }
            listView.setAdapter(null);
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        if (users != null) {
            users.clear();
            users = null;
        }
        if (fourRecommItems != null) {
            fourRecommItems.clear();
            fourRecommItems = null;
        }
    }

    /**
     * Entry point for DetailItemClickListener, which holds no reference to the private method.
     */
    public static void handleItemClick(MallDetailListView view, AdapterView<?> parent, View child, int position, long id) {
        view.handleItemClick(parent, child, position, id);
    }

    /**
     * Looks the row up through the adapter, and only brand rows (type 4) react. A brand row hands
     * its url to the host activity, which must be a MallMommyBuyItemDetailActivity or the cast
     * fails.
     */
    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item item = (Common.Item) adapter.getItem(position);
            if (item != null && item.type == 4) {
                MallDetailBrandItem bRandItem = (MallDetailBrandItem) item;
                if (activity != null){
                    ((MallMommyBuyItemDetailActivity) activity).onBrandClick(bRandItem.url);
                }
            }
        }
    }

    /**
     * The banner layout is inflated without a parent and added as a list header. That header is
     * why every visible-range check below subtracts getHeaderViewsCount.
     */
    private void addBannerHeader(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mall_banner_view, null);
        bannerView = (MallBannerView) view.findViewById(R.id.mall_banner_view);
        listView.addHeaderView(view);
    }

    /**
     * Keeps only images of type 0 with non-empty URLs. Three cases hide the banner: a null or
     * empty list, no type-0 images, and type-0 images whose URLs are all empty. Otherwise the URLs
     * are stored in banners and the pager is set to loop, with auto-scroll stopped and
     * progress-style indicators. The value 3.2f is passed to updateList as is.
     */
    private void updateBanners(List<MallItemImg> images) {
        if (bannerView != null) {
            if (images == null || images.isEmpty()) {
                bannerView.setVisibility(GONE);
                return;
            }
            List<MallItemImg> itemImgs = MallUtils.getItemImgByType(images, 0);
            if(!itemImgs.isEmpty()){
                ArrayList<String> urls = new ArrayList<>();
                for (MallItemImg img : itemImgs) {
                    String url = img.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
                if (urls.isEmpty()) {
                    bannerView.setVisibility(GONE);
                } else {
                    banners = urls;
                    bannerView.setVisibility(VISIBLE);
                    bannerView.setMallDetailSupport(false);
                    bannerView.setViewpagerLoop(true);
                    bannerView.updateList(urls, handler, 3.2f);
                    bannerView.stopViewpagerAutoScroll();
                    bannerView.setDetailPhotoVisible(true);
                    bannerView.setIndicatorFocusResId(R.drawable.icon_progress_on, R.drawable.icon_progress_off);
                }
            }else{
                bannerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the last non-empty URL list shown, or null if none has been shown yet.
     */
    public ArrayList<String> getBanners(){
        return banners;
    }

    /**
     * The listener is tied to the detail endpoint path, so the response to the request sent in
     * onCreate reaches bindItemData through DetailDataMessageListener.
     */
    private void registerDetailReceiver(BaseActivity activity) {
        if(activity != null){
            activity.registerMessageReceiver("/v4/mall/saleItem/detail/get", new DetailDataMessageListener(this));
        }
    }

    public static void bindItemData(MallDetailListView view, MallItemData data) {
        view.bindItemData(data);
    }

    /**
     * Appends rows in a fixed order: base info with divider, comments, then brand and
     * recommendations unless isLocalId(itemId) is true, then the footer. The activity is told
     * next, and pending image loads are cancelled before the adapter rebinds. The first bind
     * creates the adapter; later binds only notify it. When recommendations exist, the list jumps
     * to the first type-5 row.
     */
    private void bindItemData(MallItemData data){
        //banners
        updateBanners(data.getItemImgs());

        //baseInfo
        updateBaseInfo(data);

        //comments
        addComments(comments, users);

        //item not local
        if(!MallCrazyBuyOverseaList.isLocalId(itemId)) {
            //brand
            addBrandItem(data.getBrand());

            //recomms
            addRecommendItems(data.getRecommends());
        }

        //footer
        addFooter();

        if(activity != null){
            ((MallMommyBuyItemDetailActivity) activity).onItemDetailReturn(data);
        }

        // Cancels loads still tied to the old row objects before the adapter redraws and starts
        // new ones.
        releaseImages();

        if(adapter == null){
            adapter = new ItemDetailAdapter(getContext());
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        // findFirstItemOfType returns 0 when no type-5 row exists, so the selection then falls
        // back to the top.
        if(fourRecommItems != null && !fourRecommItems.isEmpty()){
            int pos = findFirstItemOfType(5);
            listView.setSelection(pos);
        }
    }

    /**
     * Linear scan returning the index of the first row of the given type, or 0 when items is null
     * or has no such row.
     */
    private int findFirstItemOfType(int type) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == type) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Lets the message listener hide the spinner, for example once a response has arrived.
     */
    public static void hideLoadingView(MallDetailListView view) {
        view.hideLoadingView();
    }

    private void hideLoadingView(){
        if(loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    public static void showEmptyView(MallDetailListView view) {
        view.showEmptyView();
    }

    /**
     * Shows the empty-state container through the shared Utils helper. The two true flags are
     * passed as is.
     */
    private void showEmptyView(){
        Utils.setEmptyViewVisible(emptyView, getContext(), true, true);
    }

    public static boolean isMessageOk(MallDetailListView view, Message msg) {
        return view.isMessageOk(msg);
    }

    /**
     * Only the error code in arg1 is checked. Any code ErrorCode.isOK rejects counts as a failed
     * response.
     */
    private boolean isMessageOk(Message msg) {
        if(!ErrorCode.isOK(msg.arg1)){
            return false;
        }
        return true;
    }

    /**
     * Turns one server comment into a type-1 row. The author name comes from the first user whose
     * UID equals the comment's UID; when either id is null or nothing matches, userName stays
     * unset. A null rate becomes 0. The data and prop fields are JSON parsed with Gson; a parse
     * failure is swallowed and leaves that field unset instead of dropping the comment.
     */
    private MallMommyBuyComment buildComment(MallComment comment, List<UserData> data){
        if(comment == null){
            return null;
        }
        MallMommyBuyComment commentItem = new MallMommyBuyComment(1);
        if(data != null && !data.isEmpty()){
            for(UserData userData : data){
                if(userData != null){
                    Long uid1 = comment.getUid();
                    Long uid2 = userData.getUID();
                    if(uid1 != null && uid2 != null){
                        if(uid1.longValue() == uid2.longValue()){
                            commentItem.userName = userData.getScreenName();
                            break;
                        }
                    }
                }
            }
        }
        commentItem.createTime = comment.getCreateTime();
        commentItem.rate = comment.getRate() == null ? 0 : comment.getRate().intValue();
        String json = comment.getData();
        if(!TextUtils.isEmpty(json)){
            try{
                commentItem.content = GsonUtil.createGson().fromJson(json, new PostPieceListType2(this).getType());
            }catch (Exception e){}
        }
        json = comment.getProp();
        if(!TextUtils.isEmpty(json)){
            try{
                commentItem.props = GsonUtil.createGson().fromJson(json, new KeyValueListType2(this).getType());
            }catch (Exception e){}
        }
        return commentItem;
    }

    /**
     * With commentCount 3 and two comments, this adds a title, two comment rows and a divider.
     * With commentCount 3 and no comment list, it adds only the title and a divider. With
     * commentCount 0 and no comments, it adds nothing. Comments whose conversion returns null are
     * skipped.
     */
    private void addComments(List<MallComment> data, List<UserData> users){
        if(commentCount > 0) {
            items.add(new Common.Item(3));
        }
        if(data == null || data.isEmpty()){
            if(commentCount > 0) {
                items.add(new Common.Item(2));
            }
            return;
        }
        for(MallComment comment : data){
            if(comment != null){
                MallMommyBuyComment commentItem = buildComment(comment, users);
                if(commentItem != null){
                    items.add(commentItem);
                }
            }
        }
        items.add(new Common.Item(2));
    }

    /**
     * Reuses index 0 when it already holds a base-info row, resetting it in place; otherwise it
     * inserts a new one at the front, so base info is always the first row. A missing post fee
     * becomes 0. The ship-info picture is treated as a plain URL when it contains "http";
     * otherwise it is kept as JSON and parsed into FileData. A parse failure leaves fileData
     * unset, and that photo then has nothing to load.
     */
    private void updateBaseInfo(MallItemData data){
        MallMommyBuyItemBaseInfoItem baseInfoItem = null;
        if (!items.isEmpty()) {
            Common.Item parent = items.get(0);
            if (parent != null && parent.type == 0) {
                baseInfoItem = (MallMommyBuyItemBaseInfoItem) parent;
                baseInfoItem.reset();
            }
        }
        if (baseInfoItem == null) {
            baseInfoItem = new MallMommyBuyItemBaseInfoItem(0);
            items.add(0, baseInfoItem);
        }

        baseInfoItem.numid = itemId;
        baseInfoItem.title = data.getTitle();
        baseInfoItem.desc = data.getDesc();
        baseInfoItem.remark = data.getRemark();
        baseInfoItem.oriPrice = data.getPrice();
        baseInfoItem.proPrice = data.getPricePro();
        baseInfoItem.titleTagList = MallUtils.getMallTagByType(data.getTagList(), 1);
        baseInfoItem.detailTagList = MallUtils.getMallTagByType(data.getTagList(), 0);
        baseInfoItem.props = data.getProps();
        baseInfoItem.models = data.getModels();
        baseInfoItem.postfee = 0L;
        if (data.getPostFee() != null) {
            baseInfoItem.postfee = data.getPostFee();
        }

        SaleShipInfo shipInfoData = data.getShipInfo();
        baseInfoItem.saleShipInfo = shipInfoData;
        if (shipInfoData != null) {
            if (shipInfoData.getId() != null) {
                baseInfoItem.saleInfoId = shipInfoData.getId();
            }
            String pic = shipInfoData.getPicture();
            if (!TextUtils.isEmpty(pic)) {
                baseInfoItem.countryPhoto = new ActiListItem.ItemPhoto(0);
                if (pic.contains("http")) {
                    baseInfoItem.countryPhoto.url = pic;
                } else {
                    baseInfoItem.countryPhoto.gsonData = pic;
                    try {
                        baseInfoItem.countryPhoto.fileData = GsonUtil.createGson().fromJson(pic, FileData.class);
                    } catch (Exception e) {
                    }

                }
            }
        }
        baseInfoItem.rebateTip = data.getCartRebateTip();
        // Countdown times are copied only when both the start and end dates are present. With one
        // date missing, neither field is set.
        if (data.getSecData() != null) {
            Date seckillStart = data.getSecData().getSeckillStart();
            Date seckillEnd = data.getSecData().getSeckillEnd();
            if (seckillStart != null && seckillEnd != null) {
                baseInfoItem.secKillStartTime = seckillStart;
                baseInfoItem.secKillEndTime = seckillEnd;
            }
        }

        // This divider is appended after the existing rows, not right after index 0.
        items.add(new Common.Item(2));
    }

    /**
     * A null brand adds nothing. Otherwise the brand row is followed by a divider.
     */
    private void addBrandItem(MallBrand data){
        if(data != null){
            items.add(new MallDetailBrandItem(data, 4));
            items.add(new Common.Item(2));
        }
    }

    /**
     * Adds a single type-5 row no matter how many groups there are. One recommend view renders the
     * whole fourRecommItems list.
     */
    private void addRecommendItems(ArrayList<MallItemRecommend> data){
        if(data != null && !data.isEmpty()){
            fourRecommItems = groupRecommendItems(data);
            items.add(new Common.Item(5));
            items.add(new Common.Item(2));
        }
    }

    /**
     * Adds the footer row that carries the tab label. It is always the last row.
     */
    private void addFooter(){
        items.add(new Common.Item(6));
    }

    /**
     * Groups recommendations in two passes: first into pairs, then pairs of pairs. With 7 inputs,
     * pass one makes pairs (0,1), (2,3), (4,5) plus a half pair holding 6, giving 4 doubles; pass
     * two makes 2 groups of four. With 5 inputs it makes 3 doubles and then 2 groups, the second
     * with recommItem2 null. A pair is still built when only one side is null.
     */
    private List<MallFourRecommItem> groupRecommendItems(ArrayList<MallItemRecommend> data){
        List<MallDoubleRecommItem> tempList = new ArrayList<>();
        List<MallFourRecommItem> otherList = new ArrayList<>();

        int size = data.size();

        //get 2 recomms each composites a doubleGroup
        for(int i = 0; i < size/2; i ++){
            MallItemRecommend recommend1 = data.get(i * 2);
            MallItemRecommend recommend2 = data.get(i * 2 + 1);
            if(recommend1 != null || recommend2 != null){
                MallDoubleRecommItem recommItem = new MallDoubleRecommItem(5);

                recommItem.recommItem1 = new MallRecommItem(recommend1, 5);
                recommItem.recommItem2 = new MallRecommItem(recommend2, 5);

                tempList.add(recommItem);
            }
        }

        //add remaining one
        if(size % 2 != 0){
            MallItemRecommend last = data.get(size - 1);
            if(last != null){
                MallDoubleRecommItem recommItem = new MallDoubleRecommItem(5);
                recommItem.recommItem1 = new MallRecommItem(last, 5);
                recommItem.recommItem2 = null;
                tempList.add(recommItem);
            }
        }

        //get 2 doubleGroups each composites one group
        int doubleSize = tempList.size();
        for(int i = 0; i < doubleSize/2; i ++){
            MallDoubleRecommItem recommItem1 = tempList.get(i * 2);
            MallDoubleRecommItem recommItem2 = tempList.get(i * 2 + 1);
            if(recommItem1 != null || recommItem2 != null){
                MallFourRecommItem fourRecommItem = new MallFourRecommItem(5);
                fourRecommItem.recommItem1 = recommItem1;
                fourRecommItem.recommItem2 = recommItem2;

                otherList.add(fourRecommItem);
            }
        }

        //add remaining one
        if(doubleSize % 2 != 0){
            MallDoubleRecommItem last = tempList.get(doubleSize - 1);
            if(last != null){
                MallFourRecommItem fourLast = new MallFourRecommItem(5);
                fourLast.recommItem1 = last;
                fourLast.recommItem2 = null;
                otherList.add(fourLast);
            }
        }

        return otherList;
    }

    /**
     * Runs when the list goes idle or the view resumes. For each base-info or brand row, it checks
     * whether the row sits on screen: list position i + headers must fall in [first, first +
     * childCount). For example, with 1 header, first 3 and 4 children, rows 2 to 5 are visible,
     * and row 2 is child 0. Visible photos that are neither loading (1) nor loaded (2) start a
     * load. An immediate bitmap is pushed into the matching child view.
     */
    private void refreshImages() {
        if(listView != null && items != null){
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int visibleItemCount = listView.getChildCount();
            int headerViewsCount = listView.getHeaderViewsCount();
            ImageLoader imgLoader = BTEngine.singleton().getImageLoader();

            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if(item == null){
                    continue;
                }
                if(item.type == 0){
                    MallMommyBuyItemBaseInfoItem baseInfoItem = (MallMommyBuyItemBaseInfoItem) item;
                    if(baseInfoItem.countryPhoto == null){
                        continue;
                    }
                    // Rows with loadState 3, a failed callback, also pass this check, so a failed
                    // image is retried each time the list settles.
                    if (i >= firstVisibleItem - headerViewsCount && i <  firstVisibleItem - headerViewsCount + visibleItemCount) {//show in view
                        if(baseInfoItem.countryPhoto.loadState != 1 && baseInfoItem.countryPhoto.loadState != 2){
                            Bitmap countryBitmap = loadSaleCountry(baseInfoItem);
                            if(countryBitmap != null){
                                baseInfoItem.countryPhoto.loadState = 2;
                                baseInfoItem.countryPhoto.loadTag = null;
                                View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                if(view != null){
                                    if(view instanceof MallBaseInfoView){
                                        try{
                                            ((MallBaseInfoView) view).setCountry(countryBitmap);
                                        }catch(Exception e){}
                                    }
                                }
                            }
                        }
                    } else {//not show in view
                        if (baseInfoItem.countryPhoto.loadState == 1) {
                            if(imgLoader.loadCancel(baseInfoItem.countryPhoto.loadTag)){
                                baseInfoItem.countryPhoto.loadState = 0;
                                baseInfoItem.countryPhoto.loadTag = null;
                            }
                        }else{
                            baseInfoItem.countryPhoto.loadState = 0;
                            baseInfoItem.countryPhoto.loadTag = null;
                        }
                    }
                }else if(item.type == 4){
                    MallDetailBrandItem detailBrandItem = (MallDetailBrandItem) item;
                    if (i >= firstVisibleItem - headerViewsCount && i <  firstVisibleItem - headerViewsCount + visibleItemCount) {//show in view
                        if(detailBrandItem.avatarPhoto != null){
                            if(detailBrandItem.avatarPhoto.loadState != 1 && detailBrandItem.avatarPhoto.loadState != 2){
                                Bitmap avatarBitmap = loadBrandAvatar(detailBrandItem);
                                if(avatarBitmap != null){
                                    detailBrandItem.avatarPhoto.loadState = 2;
                                    detailBrandItem.avatarPhoto.loadTag = null;
                                    View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                    if(view != null){
                                        if(view instanceof MallDetailBrandItemView){
                                            try{
                                                ((MallDetailBrandItemView) view).setAvatar(avatarBitmap);
                                            }catch(Exception e){}
                                        }
                                    }
                                }
                            }
                        }
                        if(detailBrandItem.countryPhoto != null){
                            if(detailBrandItem.countryPhoto.loadState != 1 && detailBrandItem.countryPhoto.loadState != 2){
                                Bitmap countryBitmap = loadBrandCountry(detailBrandItem);
                                if(countryBitmap != null){
                                    detailBrandItem.countryPhoto.loadState = 2;
                                    detailBrandItem.countryPhoto.loadTag = null;
                                    View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                    if(view != null){
                                        if(view instanceof MallDetailBrandItemView){
                                            try{
                                                ((MallDetailBrandItemView) view).setCountry(countryBitmap);
                                            }catch(Exception e){}
                                        }
                                    }
                                }
                            }
                        }
                    } else {//not show in view
                        if(detailBrandItem.avatarPhoto != null){
                            if (detailBrandItem.avatarPhoto.loadState == 1) {
                                if(imgLoader.loadCancel(detailBrandItem.avatarPhoto.loadTag)){
                                    detailBrandItem.avatarPhoto.loadState = 0;
                                    detailBrandItem.avatarPhoto.loadTag = null;
                                }
                            }else{
                                detailBrandItem.avatarPhoto.loadState = 0;
                                detailBrandItem.avatarPhoto.loadTag = null;
                            }
                        }
                        if(detailBrandItem.countryPhoto != null){
                            if (detailBrandItem.countryPhoto.loadState == 1) {
                                if(imgLoader.loadCancel(detailBrandItem.countryPhoto.loadTag)){
                                    detailBrandItem.countryPhoto.loadState = 0;
                                    detailBrandItem.countryPhoto.loadTag = null;
                                }
                            }else{
                                detailBrandItem.countryPhoto.loadState = 0;
                                detailBrandItem.countryPhoto.loadTag = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the off-screen branch of refreshImages, photos that are not loading keep their
     * loadState here. Only their stale listener tag is dropped.
     */
    private void releaseImages(){
        if(items == null){
            return;
        }

        ImageLoader imgLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            if(item == null){
                continue;
            }

            if(item.type == 4){
                MallDetailBrandItem detailBrandItem = (MallDetailBrandItem) item;
                if(detailBrandItem.avatarPhoto != null){
                    if (detailBrandItem.avatarPhoto.loadState == 1) {
                        if(imgLoader.loadCancel(detailBrandItem.avatarPhoto.loadTag)){
                            detailBrandItem.avatarPhoto.loadState = 0;
                            detailBrandItem.avatarPhoto.loadTag = null;
                        }
                    }else{
                        detailBrandItem.avatarPhoto.loadTag = null;
                    }
                }
                if(detailBrandItem.countryPhoto != null){
                    if (detailBrandItem.countryPhoto.loadState == 1) {
                        if(imgLoader.loadCancel(detailBrandItem.countryPhoto.loadTag)){
                            detailBrandItem.countryPhoto.loadState = 0;
                            detailBrandItem.countryPhoto.loadTag = null;
                        }
                    }else{
                        detailBrandItem.countryPhoto.loadTag = null;
                    }
                }
            }else if(item.type == 0){
                MallMommyBuyItemBaseInfoItem baseInfoItem = (MallMommyBuyItemBaseInfoItem) item;
                if(baseInfoItem.countryPhoto == null){
                    continue;
                }
                if(baseInfoItem.countryPhoto.loadState == 1){
                    if(imgLoader.loadCancel(baseInfoItem.countryPhoto.loadTag)){
                        baseInfoItem.countryPhoto.loadState = 0;
                        baseInfoItem.countryPhoto.loadTag = null;
                    }
                }else{
                    baseInfoItem.countryPhoto.loadTag = null;
                }
            }
        }
    }

    /**
     * IDLE clears the scrolling flag before refreshImages, so rows bound afterwards go back to
     * full loading. Touch-scroll and fling both mark scrolling, which limits getView to cache
     * hits.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                refreshImages();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Sizes the avatar from dimension resources, then picks a source. A direct URL maps to an
     * MD5-named .jpg in the mall detail cache directory, created if missing. Otherwise
     * getFillImageUrl derives both the download URL and the cache path from FileData. cachedFile
     * is recorded so cache-only binds can find the image later. With no destination path nothing
     * is requested and null is returned.
     */
    private Bitmap loadBrandAvatar(MallDetailBrandItem mallDetailBrandItem) {
        Bitmap bitmap = null;
        if (mallDetailBrandItem == null || mallDetailBrandItem.avatarPhoto == null) {
            return bitmap;
        }

        String fileUrl = null;
        String destFile = null;
        long fid = 0;

        mallDetailBrandItem.avatarPhoto.displayWidth = getResources().getDimensionPixelSize(R.dimen.common_icon_width);
        mallDetailBrandItem.avatarPhoto.displayHeight = getResources().getDimensionPixelSize(R.dimen.common_icon_height);

        if (!TextUtils.isEmpty(mallDetailBrandItem.avatarPhoto.url)) {
            String cacheDir = Config.getMallDetailCachePath();
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String url = mallDetailBrandItem.avatarPhoto.url;
            String filename = null;
            try {
                filename = new MD5Digest().md5crypt(url);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            destFile = Config.getMallDetailCachePath() + File.separator + filename + ".jpg";
            fileUrl = mallDetailBrandItem.avatarPhoto.url;
        } else if (mallDetailBrandItem.avatarPhoto.fileData != null) {
            FileData fileData = (FileData) mallDetailBrandItem.avatarPhoto.fileData;
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, mallDetailBrandItem.avatarPhoto.displayWidth, mallDetailBrandItem.avatarPhoto.displayHeight);
            if (urls != null) {
                fileUrl = urls[0];
                destFile = urls[1];
            }
        }

        mallDetailBrandItem.avatarPhoto.cachedFile = destFile;

        int brandId = mallDetailBrandItem.brandid;
        if (!TextUtils.isEmpty(destFile)) {
            // The listener doubles as loadTag and as the request tag, which is what lets
            // loadCancel(loadTag) find and stop this request later. A null return means the load
            // is pending, so loadState 1 tells the callback to apply the result when it arrives.
            mallDetailBrandItem.avatarPhoto.loadTag = new DetailImageLoadListener2(MallDetailListView.this, brandId);
            bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(destFile, fileUrl, mallDetailBrandItem.avatarPhoto.displayWidth, mallDetailBrandItem.avatarPhoto.displayHeight, fid,
                    (DetailImageLoadListener2) mallDetailBrandItem.avatarPhoto.loadTag, mallDetailBrandItem.avatarPhoto.loadTag, true);
            if (bitmap != null) {
                mallDetailBrandItem.avatarPhoto.loadState = 2;
            } else {
                mallDetailBrandItem.avatarPhoto.loadState = 1;
            }
        }

        return bitmap;
    }

    public static void onBrandAvatarLoaded(MallDetailListView view, int brandId, int position, Bitmap file) {
        view.onBrandAvatarLoaded(brandId, position, file);
    }

    /**
     * Handles the avatar result for the first brand row whose brandid matches. The result counts
     * only if that row is still in state 1, so a load cancelled back to 0 is ignored. A null
     * bitmap marks the photo failed (3); otherwise it is marked loaded and applied to the row's
     * view when it is on screen. The position argument is not read.
     */
    private void onBrandAvatarLoaded(int brandId, int position, Bitmap file) {
        if(destroyed){
            return;
        }
        if (items != null && listView != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 4) {
                    MallDetailBrandItem brandItem = (MallDetailBrandItem) item;
                    if (brandItem != null && brandItem.brandid == brandId) {
                        if (brandItem.avatarPhoto.loadState == 1) {
                            int firstVisibleItem = listView.getFirstVisiblePosition();
                            int visibleItemCount = listView.getChildCount();
                            int headerViewsCount = listView.getHeaderViewsCount();
                            brandItem.avatarPhoto.loadTag = null;
                            if (file == null) {
                                brandItem.avatarPhoto.loadState = 3;
                                return;
                            } else {
                                brandItem.avatarPhoto.loadState = 2;
                                if (i >= firstVisibleItem - headerViewsCount && i < firstVisibleItem - headerViewsCount + visibleItemCount) {
                                    View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                    if (view instanceof MallDetailBrandItemView) {
                                        try {
                                            ((MallDetailBrandItemView) view).setAvatar(file);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same source selection and caching as loadBrandAvatar, but sized with the country-flag
     * dimensions and answered through DetailThumbLoadListener.
     */
    private Bitmap loadBrandCountry(MallDetailBrandItem mallDetailBrandItem) {
        Bitmap bitmap = null;
        if (mallDetailBrandItem == null || mallDetailBrandItem.countryPhoto == null) {
            return bitmap;
        }

        String fileUrl = null;
        String destFile = null;
        long fid = 0;

        mallDetailBrandItem.countryPhoto.displayWidth = getResources().getDimensionPixelSize(R.dimen.base_info_country_width);
        mallDetailBrandItem.countryPhoto.displayHeight = getResources().getDimensionPixelSize(R.dimen.base_info_country_height);

        if (!TextUtils.isEmpty(mallDetailBrandItem.countryPhoto.url)) {
            String cacheDir = Config.getMallDetailCachePath();
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String url = mallDetailBrandItem.countryPhoto.url;
            String filename = null;
            try {
                filename = new MD5Digest().md5crypt(url);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            destFile = Config.getMallDetailCachePath() + File.separator + filename + ".jpg";
            fileUrl = mallDetailBrandItem.countryPhoto.url;
        } else if (mallDetailBrandItem.countryPhoto.fileData != null) {
            FileData fileData = (FileData) mallDetailBrandItem.countryPhoto.fileData;
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, mallDetailBrandItem.countryPhoto.displayWidth, mallDetailBrandItem.countryPhoto.displayHeight);
            if (urls != null) {
                fileUrl = urls[0];
                destFile = urls[1];
            }
        }

        mallDetailBrandItem.countryPhoto.cachedFile = destFile;

        int brandId = mallDetailBrandItem.brandid;
        if (!TextUtils.isEmpty(destFile)) {
            mallDetailBrandItem.countryPhoto.loadTag = new DetailThumbLoadListener(MallDetailListView.this, brandId);
            bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(destFile, fileUrl, mallDetailBrandItem.countryPhoto.displayWidth, mallDetailBrandItem.countryPhoto.displayHeight, fid,
                    (DetailThumbLoadListener) mallDetailBrandItem.countryPhoto.loadTag, mallDetailBrandItem.countryPhoto.loadTag, true);
            if (bitmap != null) {
                mallDetailBrandItem.countryPhoto.loadState = 2;
            } else {
                mallDetailBrandItem.countryPhoto.loadState = 1;
            }
        }

        return bitmap;
    }

    public static void onBrandCountryLoaded(MallDetailListView view, int brandId, int position, Bitmap file) {
        view.onBrandCountryLoaded(brandId, position, file);
    }

    /**
     * Mirrors onBrandAvatarLoaded for the brand's country image. It matches on brandid, applies
     * the bitmap only while in state 1, and stores 3 on a null result.
     */
    private void onBrandCountryLoaded(int brandId, int position, Bitmap file) {
        if(destroyed){
            return;
        }
        if (items != null && listView != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 4) {
                    MallDetailBrandItem brandItem = (MallDetailBrandItem) item;
                    if (brandItem != null && brandItem.brandid == brandId) {
                        if (brandItem.countryPhoto.loadState == 1) {
                            int firstVisibleItem = listView.getFirstVisiblePosition();
                            int visibleItemCount = listView.getChildCount();
                            int headerViewsCount = listView.getHeaderViewsCount();
                            brandItem.countryPhoto.loadTag = null;
                            if (file == null) {
                                brandItem.countryPhoto.loadState = 3;
                                return;
                            } else {
                                brandItem.countryPhoto.loadState = 2;
                                if (i >= firstVisibleItem - headerViewsCount && i < firstVisibleItem - headerViewsCount + visibleItemCount) {
                                    View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                    if (view instanceof MallDetailBrandItemView) {
                                        try {
                                            ((MallDetailBrandItemView) view).setCountry(file);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the ship-info country image for the base-info row with the same URL-or-FileData logic.
     * The callback is keyed by saleInfoId, which stays 0 when the ship info had no id, so it can
     * find the row again.
     */
    private Bitmap loadSaleCountry(MallMommyBuyItemBaseInfoItem baseInfoItem) {
        Bitmap bitmap = null;
        if (baseInfoItem == null || baseInfoItem.countryPhoto == null) {
            return bitmap;
        }

        String fileUrl = null;
        String destFile = null;
        long fid = 0;

        baseInfoItem.countryPhoto.displayWidth = getResources().getDimensionPixelSize(R.dimen.base_info_country_width);
        baseInfoItem.countryPhoto.displayHeight = getResources().getDimensionPixelSize(R.dimen.base_info_country_height);

        if (!TextUtils.isEmpty(baseInfoItem.countryPhoto.url)) {
            String cacheDir = Config.getMallDetailCachePath();
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String url = baseInfoItem.countryPhoto.url;
            String filename = null;
            try {
                filename = new MD5Digest().md5crypt(url);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            destFile = Config.getMallDetailCachePath() + File.separator + filename + ".jpg";
            fileUrl = baseInfoItem.countryPhoto.url;
        } else if (baseInfoItem.countryPhoto.fileData != null) {
            FileData fileData = (FileData) baseInfoItem.countryPhoto.fileData;
            if (fileData.getFid() != null) {
                fid = fileData.getFid();
            }
            String[] urls = ImageUrlUtil.getFillImageUrl(fileData, baseInfoItem.countryPhoto.displayWidth, baseInfoItem.countryPhoto.displayHeight);
            if (urls != null) {
                fileUrl = urls[0];
                destFile = urls[1];
            }
        }

        baseInfoItem.countryPhoto.cachedFile = destFile;

        long brandId = baseInfoItem.saleInfoId;
        if (!TextUtils.isEmpty(destFile)) {
            baseInfoItem.countryPhoto.loadTag = new MallDetailListViewImageListener(MallDetailListView.this, brandId);
            bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(destFile, fileUrl, baseInfoItem.countryPhoto.displayWidth, baseInfoItem.countryPhoto.displayHeight, fid,
                    (MallDetailListViewImageListener) baseInfoItem.countryPhoto.loadTag, baseInfoItem.countryPhoto.loadTag, true);
            if (bitmap != null) {
                baseInfoItem.countryPhoto.loadState = 2;
            } else {
                baseInfoItem.countryPhoto.loadState = 1;
            }
        }

        return bitmap;
    }

    public static void onSaleCountryLoaded(MallDetailListView view, long shipInfoId, int position, Bitmap file) {
        view.onSaleCountryLoaded(shipInfoId, position, file);
    }

    /**
     * Finds the base-info row by saleInfoId and applies the bitmap only while that photo is still
     * loading (state 1). A null bitmap marks it failed with 3.
     */
    private void onSaleCountryLoaded(long shipInfoId, int position, Bitmap file) {
        if(destroyed){
            return;
        }
        if (items != null && listView != null) {
            for (int i = 0; i < items.size(); i++) {
                Common.Item item = items.get(i);
                if (item != null && item.type == 0) {
                    MallMommyBuyItemBaseInfoItem baseInfoItem = (MallMommyBuyItemBaseInfoItem) item;
                    if (baseInfoItem != null && baseInfoItem.saleInfoId == shipInfoId) {
                        if (baseInfoItem.countryPhoto.loadState == 1) {
                            int firstVisibleItem = listView.getFirstVisiblePosition();
                            int visibleItemCount = listView.getChildCount();
                            int headerViewsCount = listView.getHeaderViewsCount();
                            baseInfoItem.countryPhoto.loadTag = null;
                            if (file == null) {
                                baseInfoItem.countryPhoto.loadState = 3;
                                return;
                            } else {
                                baseInfoItem.countryPhoto.loadState = 2;
                                if (i >= firstVisibleItem - headerViewsCount && i < firstVisibleItem - headerViewsCount + visibleItemCount) {
                                    View view = listView.getChildAt(i - firstVisibleItem + headerViewsCount);
                                    if (view instanceof MallBaseInfoView) {
                                        try {
                                            ((MallBaseInfoView) view).setCountry(file);
                                        } catch (ClassCastException e) {
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Passes the sale-info link up to the host activity, which must be a
     * MallMommyBuyItemDetailActivity for this cast to work.
     */
    @Override
    public void onSaleInfoClick(String url) {
        if(activity != null){
            ((MallMommyBuyItemDetailActivity) activity).onSaleClick(url);
        }
    }

    /**
     * Adapter over the outer items list. It reads the list live, so it shows whatever rows
     * bindItemData has appended by the time notifyDataSetChanged runs.
     */
    public class ItemDetailAdapter extends BaseAdapter{
        private Context context;
        public ItemDetailAdapter(Context context){
            this.context = context;
        }

        // The list view that owns this adapter, for the click listener classes.
        public MallDetailListView getOwner() {
            // Gives MallDetailItemCommentClickListener, which gets the adapter, a path to the
            // outer view.
            return MallDetailListView.this;
        }

        /**
         * After onDestroy sets items to null, the count becomes 0.
         */
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * No range or null check: the position must be a valid index into items.
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row types run from 0 to 6, so this count must stay above the largest type. A new row
         * type needs this raised, or recycling breaks.
         */
        @Override
        public int getViewTypeCount() {
            return 7;
        }

        /**
         * The view type is the row's own type field. Recycling relies on this to hand each builder
         * a convertView of the matching class, so the casts in the builders hold.
         */
        @Override
        public int getItemViewType(int position) {
            return ((Common.Item) getItem(position)).type;
        }

        /**
         * Each builder reuses convertView when present, which is safe because getItemViewType
         * keeps row classes apart. A null row returns convertView as is. The footer is the only
         * place commentTab is set, which is why the tab label updates do nothing until the footer
         * has been shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Common.Item item = (Common.Item) getItem(position);
            if(item == null){
                return convertView;
            }
            int type = getItemViewType(position);
            switch (type){
                case 0:
                    convertView = buildBaseInfoView(item, convertView);
                    break;
                case 1:
                    convertView = buildCommentView(item, convertView);
                    break;
                case 6:
                    LinearLayout footer = (LinearLayout) convertView;
                    if(footer == null){
                        footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mall_comment_footer, parent, false);
                        commentTab = (TextView) footer.findViewById(R.id.tv_tab_comment);
                    }
                    convertView = footer;
                    break;
                case 2:
                    ImageView divider = (ImageView) convertView;
                    if(divider == null) {
                        divider = new ImageView(context);
                        divider.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.mall_detail_list_divider_height)));
                        divider.setImageDrawable(new ColorDrawable(Color.parseColor("#f8f8f8")));
                        divider.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    convertView = divider;
                    break;
                // The title view is built only once. Its text captures commentCount at creation,
                // and the thin inner divider appears only if comments were non-empty then. A
                // recycled title keeps that text. Only the click listener is attached again on
                // every bind.
                case 3:
                    LinearLayout commentTitle = (LinearLayout) convertView;
                    if(commentTitle == null){
                        commentTitle = new LinearLayout(context);
                        commentTitle.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.mall_detail_comment_title_height));
                        TextView title = new TextView(context);
                        title.setLayoutParams(llp);
                        title.setBackgroundColor(Color.WHITE);
                        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        title.setTextColor(getResources().getColor(R.color.mall_gray_33));
                        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.mall_detail_comment_title_padding_hor);
                        title.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                        title.setText(getResources().getString(R.string.str_mall_detail_all_comments, commentCount));
                        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_more, 0);
                        commentTitle.addView(title);
                        if(comments != null && !comments.isEmpty()) {
                            LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                            ImageView divider2 = new ImageView(context);
                            divider2.setScaleType(ImageView.ScaleType.FIT_XY);
                            divider2.setLayoutParams(llp2);
                            divider2.setImageDrawable(new ColorDrawable(Color.parseColor("#d6d6d6")));
                            commentTitle.addView(divider2);
                        }
                    }
                    commentTitle.setOnClickListener(new MallDetailItemCommentClickListener(this));
                    convertView = commentTitle;
                    break;
                case 4:
                    convertView = buildBrandView(item, convertView);
                    break;
                case 5:
                    convertView = buildRecommView(item, convertView);
                    break;
            }
            return convertView;
        }

        /**
         * While scrolling, only cachedFile from an earlier load is checked in the image cache, so
         * no network or decode work starts mid-fling. Otherwise loadSaleCountry may start a load.
         * An immediate bitmap marks the photo loaded, and passing null to setCountry lets the view
         * handle the missing image.
         */
        private View buildBaseInfoView(Common.Item item, View convertView){
            MallBaseInfoView baseInfo = (MallBaseInfoView) convertView;
            if(baseInfo == null){
                baseInfo = new MallBaseInfoView(context);
            }
            MallMommyBuyItemBaseInfoItem baseInfoItem = (MallMommyBuyItemBaseInfoItem) item;
            baseInfo.setItem(baseInfoItem, false, null, null);
            baseInfo.setOnBaseInfoListener(MallDetailListView.this);
            if(baseInfoItem.countryPhoto != null){
                Bitmap countryBitmap = null;

                if(scrolling) {
                    if (!TextUtils.isEmpty(baseInfoItem.countryPhoto.cachedFile)) {
                        countryBitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(baseInfoItem.countryPhoto.cachedFile, baseInfoItem.countryPhoto.displayWidth, baseInfoItem.countryPhoto.displayHeight, 0, 2);
                    }
                }else {
                    countryBitmap = loadSaleCountry(baseInfoItem);
                }
                if(countryBitmap != null){
                    baseInfoItem.countryPhoto.loadState = 2;
                    baseInfoItem.countryPhoto.loadTag = null;
                }
                baseInfo.setCountry(countryBitmap);
            }
            return baseInfo;
        }

        /**
         * Comment rows are always type 1, so the cast to MallMommyBuyComment holds for any row
         * routed here.
         */
        private View buildCommentView(Common.Item item, View convertView){
            MallMommyBuyCommentView comment = (MallMommyBuyCommentView) convertView;
            if(comment == null){
                comment = new MallMommyBuyCommentView(context);
            }
            comment.setItem((MallMommyBuyComment)item);
            return comment;
        }

        /**
         * Binds the brand info, then handles avatar and country images independently, using the
         * same cache-while-scrolling rule as the base-info row. A recycled view gets both images
         * set again, possibly to null.
         */
        private View buildBrandView(Common.Item item, View convertView){
            MallDetailBrandItemView brandView = (MallDetailBrandItemView) convertView;
            if(brandView == null){
                brandView = new MallDetailBrandItemView(context);
            }
            MallDetailBrandItem detailBrandItem = (MallDetailBrandItem) item;
            brandView.setInfo(detailBrandItem);
            if(detailBrandItem.avatarPhoto != null){
                Bitmap bitmap = null;
                if(scrolling) {
                    if (!TextUtils.isEmpty(detailBrandItem.avatarPhoto.cachedFile)) {
                        bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(detailBrandItem.avatarPhoto.cachedFile, detailBrandItem.avatarPhoto.displayWidth, detailBrandItem.avatarPhoto.displayHeight, 0, 2);
                    }
                }else {
                    bitmap = loadBrandAvatar(detailBrandItem);
                }
                if(bitmap != null){
                    detailBrandItem.avatarPhoto.loadState = 2;
                    detailBrandItem.avatarPhoto.loadTag = null;
                }
                brandView.setAvatar(bitmap);
            }
            if(detailBrandItem.countryPhoto != null){
                Bitmap bitmap = null;
                if(scrolling) {
                    if (!TextUtils.isEmpty(detailBrandItem.countryPhoto.cachedFile)) {
                        bitmap = BTEngine.singleton().getImageLoader().getCacheBitmap(detailBrandItem.countryPhoto.cachedFile, detailBrandItem.countryPhoto.displayWidth, detailBrandItem.countryPhoto.displayHeight, 0, 2);
                    }
                }else {
                    bitmap = loadBrandCountry(detailBrandItem);
                }
                if(bitmap != null){
                    detailBrandItem.countryPhoto.loadState = 2;
                    detailBrandItem.countryPhoto.loadTag = null;
                }
                brandView.setCountry(bitmap);
            }
            return brandView;
        }

        /**
         * The recommend view is built once from fourRecommItems, recommSource and the handler. A
         * recycled view is returned without rebinding, so later changes to fourRecommItems reach
         * it only through its own reference.
         */
        private View buildRecommView(Common.Item item, View convertView){
            MallDetailRecommItemView recommView = (MallDetailRecommItemView) convertView;
            if(recommView == null){
                recommView = new MallDetailRecommItemView(getContext(), fourRecommItems, recommSource, handler);
            }
            return recommView;
        }
    }

}
