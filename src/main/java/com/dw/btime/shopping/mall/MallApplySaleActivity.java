/*
 * Shows the after-sale progress of one goods and the buyer's next step. onCreate reads the goods
 * and order ids from the intent, builds a list with a header, and asks the mall manager for the
 * progress. The reply comes through a registered message receiver that calls dispatchInfoMessage,
 * which fills the header, rebuilds the rows and sets the bottom bar from the status. Buttons,
 * dialogs and image loads run through listener classes that call back into the static trigger
 * methods. A result from either child screen sets needUpdate and reloads, and finishWithResult
 * hands that flag back to the caller.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.afterSale.AfterSaleApply;
import com.bravero.webser.mall.api.afterSale.AfterSaleInfoRes;
import com.bravero.webser.mall.api.afterSale.ConsultationRecord;
import com.bravero.webser.mall.api.sale.ISale;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MallApplySaleAdapter;
import unnamed.MallApplySaleBackListener;
import unnamed.MallApplySaleConfirmDialogListener;
import unnamed.MallApplySaleFirstClickListener;
import unnamed.MallApplySaleImageItem;
import unnamed.MallApplySaleImageLoadListener;
import unnamed.MallApplySaleLoadListener;
import unnamed.MallApplySaleSecondClickListener;
import unnamed.MallApplySaleSubmitListener;
import unnamed.MallApplySaleTextItem;
import unnamed.MallApplySaleToggleClickListener;

/**
 * After-sale progress of one goods of an order: the application (count, refund, reason, photos),
 * the consultation records between buyer and seller, and the next step the buyer can take.
 * The status is the goods' after-sale state (ISale.AFTER_SALE_GOODS_*).
 */
public class MallApplySaleActivity extends MallOrderBaseActivity implements
        MallReturnPhtotBaseView.OnThumbClickListener, AbsListView.OnScrollListener {

    /**
     * Request codes for the two child screens. onActivityResult reacts only to these two, and only
     * when the result is RESULT_OK.
     */
    private static final int REQUEST_EDIT_APPLY = 141;
    private static final int REQUEST_ENTER_LOGISTICS = 142;

    private TitleBar titleBar;
    private View headerView;
    private TextView headTitleView;
    private TextView headStatusView;
    private TextView headTipView;
    private ImageView expandIcon;
    private View bottomBar;
    private Button actionButton;
    private Button cancelButton;
    private MallApplySaleAdapter adapter;

    /**
     * Rows the adapter reads through getItems. The list is replaced whole on each successful bind
     * and stays null until the first reply arrives.
     */
    private List<Common.Item> items;
    /**
     * Open state of the header section. It starts true, so onCreate shows ic_arrow_u; listeners
     * flip it through setExpanded.
     */
    private boolean expanded = true;
    /**
     * Returned to the caller under "need_update_after_status_changed". It is set after a child
     * screen returns RESULT_OK, or by listeners through setNeedUpdate.
     */
    private boolean needUpdate = false;
    private long goodsId;
    private long orderId;
    /**
     * Current after-sale status, -1 until a reply carries one. With -1, statusText shows its
     * default text and updateBottomBar hides both buttons.
     */
    private int status = -1;
    /**
     * The application from the last reply; onBrowser reads its proof JSON from here.
     */
    private AfterSaleApply apply;
    /**
     * Avatar request size in pixels, 40dp square: at density 2.0 both sides are 80.
     */
    private int fillWidth;
    private int fillHeight;
    /**
     * Upper bound for text row titles, a third of the screen width: 1080 px gives 360.
     */
    private int titleMaxWidth;

    /**
     * One consultation record row (type 0): who wrote it, when, what, and the avatar's load state
     * (0 idle, 1 loading, 2 loaded, 3 failed).
     */
    public static class InfoItem extends Common.Item {
        /**
         * Stays 0 when the record has no id, so such rows all match one another in keepAvatar and
         * onAvatarLoaded.
         */
        public long id;
        public Date recordTime;
        public String recordDes;
        public String userName;
        public String url;
        /**
         * Cache key and download address for the avatar, taken from values[0] and values[1] of
         * getFillImageUrl.
         */
        public String cachedFile;
        /**
         * 0 idle, 1 loading, 2 loaded, 3 failed. loadAvatar starts a load only from 0 or 2 with no
         * bitmap, so a failed row is never retried.
         */
        public int loadState = 0;
        /**
         * Holds the load listener while the request runs; onAvatarLoaded clears it.
         */
        public Object loadTag = null;
        public Bitmap avatar;

        /**
         * width and height size the avatar request, so callers pass fillWidth and fillHeight.
         */
        public InfoItem(ConsultationRecord record, int width, int height) {
            super(0);
            if (record != null) {
                if (record.getId() != null) {
                    id = record.getId();
                }
                recordTime = record.getRecordTime();
                recordDes = record.getRecordDes();
                userName = record.getUserName();
                String avatarData = record.getAvatar();
                if (!TextUtils.isEmpty(avatarData)) {
                    FileData fileData = null;
                    // The avatar is first read as FileData JSON. A parse failure is swallowed,
                    // leaving fileData null, so the text falls to the plain-address branch.
                    try {
                        fileData = GsonUtil.createGson().fromJson(avatarData, FileData.class);
                    } catch (Exception e) {
                    }
                    if (fileData != null) {
                        String[] values = ImageUrlUtil.getFillImageUrl(fileData, width, height);
                        // If getFillImageUrl yields null, url stays null and loadAvatar never
                        // starts a load for this row.
                        if (values != null) {
                            cachedFile = values[0];
                            url = values[1];
                        }
                    } else {
                        // a plain address: cached under its own name
                        url = avatarData;
                        cachedFile = avatarData;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give 0, which is then sent as the goods id in requests and child intents.
        goodsId = getIntent().getLongExtra("mall_goods_id", 0);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        float density = getResources().getDisplayMetrics().density;
        fillWidth = (int) (40 * density);
        fillHeight = fillWidth;
        titleMaxWidth = getResources().getDisplayMetrics().widthPixels / 3;

        setContentView(R.layout.mall_applysale);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_mall_apply_sale_title);
        TextView back = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallApplySaleBackListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(back);

        mEmpty = findViewById(R.id.empty);
        mProgress = findViewById(R.id.progress);
        mListView = (ListView) findViewById(R.id.list);
        // The header is inflated against the list without attaching, so it gets list layout
        // params. It is added before setAdapter, as older platform versions require.
        headerView = LayoutInflater.from(this).inflate(R.layout.mall_applysale_head, mListView, false);
        headTitleView = (TextView) headerView.findViewById(R.id.tv_title);
        headStatusView = (TextView) headerView.findViewById(R.id.tv_status);
        headTipView = (TextView) headerView.findViewById(R.id.tv_tip);
        expandIcon = (ImageView) headerView.findViewById(R.id.iv_arrow);
        headerView.findViewById(R.id.ll_more).setOnClickListener(new MallApplySaleToggleClickListener(this));
        mListView.addHeaderView(headerView);
        adapter = new MallApplySaleAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);

        bottomBar = findViewById(R.id.bottom_bar);
        actionButton = (Button) findViewById(R.id.btn_submit);
        actionButton.setOnClickListener(new MallApplySaleFirstClickListener(this));
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new MallApplySaleSecondClickListener(this));
        // The bar stays hidden until a reply sets the status and updateBottomBar decides which
        // buttons show.
        setBottomBarVisible(false);
        updateExpandIcon();

        // Loading starts at once. The reply reaches bindInfo through the receiver registered in
        // onRegisterMessageReceiver.
        loadInfo();
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // Each reply path goes to its own listener object, which calls back into this activity
        // through the static accessors.
        registerMessageReceiver("/v4/mall/afterSale/apply/info/get", new MallApplySaleLoadListener(this));
        registerMessageReceiver("/v4/mall/afterSale/user/apply/cancel", new MallApplySaleSubmitListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPause is what isPaused reports to the listeners.
        mPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_EDIT_APPLY || requestCode == REQUEST_ENTER_LOGISTICS)) {
            // the application changed: its progress is read again, and the caller refreshes too
            needUpdate = true;
            loadInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK, carrying the needUpdate flag even when nothing
        // changed.
        finishWithResult();
    }

    /**
     * Hides the empty view and shows progress; bindInfo hides the progress again. It can run again
     * after a child screen returns.
     */
    private void loadInfo() {
        setEmptyVisible(false, false);
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        BTEngine.singleton().getMallMgr().requestAfterSaleInfo(goodsId);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("need_update_after_status_changed", needUpdate);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** Binds a progress reply (of the load or of a cancel request). */
    private void bindInfo(AfterSaleInfoRes res) {
        // A null reply shows the empty view and keeps the old items, status and apply.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        if (res == null) {
            setEmptyVisible(true, false);
            return;
        }
        setEmptyVisible(false, false);
        apply = res.getAfterSaleAppy();
        // The reply's own status wins, then the application's. If neither is present, the previous
        // status stays.
        if (res.getApplyStatus() != null) {
            status = res.getApplyStatus();
        } else if (apply != null && apply.getStatus() != null) {
            status = apply.getStatus();
        }
        headTitleView.setText(!TextUtils.isEmpty(res.getTitle()) ? res.getTitle() : "");
        headStatusView.setText(statusText(status));
        headTipView.setText(explanation(res));

        List<Common.Item> list = new ArrayList<Common.Item>();
        MallGoods goods = res.getMallGoods();
        if (goods != null) {
            // Prices are in cents: 1999 becomes "19.99" inside mall_price_text. %.2f follows the
            // default locale, so the separator may differ.
            String price = goods.getPrice() != null
                    ? getResources().getString(R.string.mall_price_text, String.format("%.2f", goods.getPrice() / 100.0f))
                    : null;
            list.add(new MallApplySaleTextItem(1, false, goods.getTitle(), price, 0));
        }
        if (apply != null) {
            if (apply.getReturnGoodsNum() != null) {
                list.add(new MallApplySaleTextItem(1, false, getString(R.string.str_mall_apply_sale_count),
                        String.valueOf(apply.getReturnGoodsNum()), 0));
            }
            if (apply.getRefundAmount() != null) {
                list.add(new MallApplySaleTextItem(1, false, getString(R.string.str_mall_apply_sale_refund),
                        getResources().getString(R.string.mall_price_text,
                                String.format("%.2f", apply.getRefundAmount() / 100.0f)), 0));
            }
            if (!TextUtils.isEmpty(apply.getAfterSaleDes())) {
                list.add(new MallApplySaleTextItem(1, false, getString(R.string.str_mall_apply_sale_reason),
                        apply.getAfterSaleDes(), 0));
            }
            if (!TextUtils.isEmpty(apply.getReturnGoodsDes())) {
                list.add(new MallApplySaleTextItem(1, false, getString(R.string.str_mall_apply_sale_desc),
                        apply.getReturnGoodsDes(), 0));
            }
            if (!TextUtils.isEmpty(apply.getProofJson())) {
                // Type 2 rows carry the raw proof JSON and the application id, or 0 when the id is
                // null.
                list.add(new MallApplySaleTextItem(2, false, getString(R.string.str_mall_apply_sale_photos),
                        apply.getProofJson(), apply.getId() != null ? apply.getId() : 0));
            }
        }
        List<ConsultationRecord> records = res.getConsultationRecords();
        if (records != null && !records.isEmpty()) {
            // A type 3 row goes before the records. Its second argument is true only when no goods
            // or application rows came first.
            list.add(new MallApplySaleImageItem(3, list.isEmpty()));
            for (int i = 0; i < records.size(); i++) {
                ConsultationRecord record = records.get(i);
                if (record != null) {
                    InfoItem item = new InfoItem(record, fillWidth, fillHeight);
                    // keepAvatar reads the old list, so items must be replaced only after this
                    // loop.
                    keepAvatar(item);
                    list.add(item);
                }
            }
        }
        // The adapter is refreshed after the swap so it never draws the old list with new counts.
        items = list;
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /** A row rebuilt for a record already shown keeps its loaded avatar. */
    private void keepAvatar(InfoItem item) {
        // There is nothing to keep on the first bind, when items is still null.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.Item old = items.get(i);
            // The first old row with the same id and url gives its bitmap and state. The tag is
            // not copied, so a row copied while loading is still finished by onAvatarLoaded, which
            // matches by id and state 1.
            if (old instanceof InfoItem && ((InfoItem) old).id == item.id
                    && TextUtils.equals(((InfoItem) old).url, item.url)) {
                item.avatar = ((InfoItem) old).avatar;
                item.loadState = ((InfoItem) old).loadState;
                return;
            }
        }
    }

    private String explanation(AfterSaleInfoRes res) {
        // Joins the title and each non-empty line with newlines, with no leading newline. Title
        // "A" and lines ["", "B"] give "A\nB"; with no title the text starts at "B".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(res.getExplanTitle())) {
            sb.append(res.getExplanTitle());
        }
        List<String> des = res.getExplanDesList();
        if (des != null) {
            for (int i = 0; i < des.size(); i++) {
                if (!TextUtils.isEmpty(des.get(i))) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(des.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps each known status constant to a string resource. Any other value, including the initial
     * -1, gets the pending text.
     */
    private String statusText(int status) {
        int res;
        switch (status) {
            case ISale.AFTER_SALE_GOODS_AUDIT:
                res = R.string.mall_return_status_reject;
                break;
            case ISale.AFTER_SALE_GOODS_WAIT_UPDATE:
                res = R.string.mall_return_status_close;
                break;
            case ISale.AFTER_SALE_GOODS_AGREE:
                res = R.string.mall_return_status_agree;
                break;
            case ISale.AFTER_SALE_GOODS_USER_SEND:
                res = R.string.mall_return_status_refund;
                break;
            case ISale.AFTER_SALE_GOODS_REFUNDING:
                res = R.string.str_mall_apply_sale_refunding;
                break;
            case ISale.AFTER_SALE_GOODS_FINISHED:
                res = R.string.mall_return_status_return;
                break;
            case ISale.AFTER_SALE_GOODS_CLOSED:
                res = R.string.mall_return_status_exchange;
                break;
            case ISale.AFTER_SALE_GOODS_CANCEL:
                res = R.string.mall_return_status_completed;
                break;
            case ISale.AFTER_SALE_GOODS_REJECT:
                res = R.string.str_mall_apply_sale_rejected;
                break;
            case ISale.AFTER_SALE_APPLY_USER_CANCEL:
                res = R.string.str_mall_apply_sale_withdrawn;
                break;
            default:
                res = R.string.str_mall_apply_sale_pending;
                break;
        }
        return getString(res);
    }

    /**
     * Agreed: the buyer sends the goods back and enters the shipping. Waiting for changes: the
     * buyer edits the application and sends it again. Until the goods are sent back the
     * application may still be withdrawn.
     */
    private void updateBottomBar() {
        // AGREE shows the action as fill-logistics plus cancel. WAIT_UPDATE shows reapply plus
        // cancel, AUDIT shows cancel only, and any other status hides the bar.
        boolean action = status == ISale.AFTER_SALE_GOODS_AGREE || status == ISale.AFTER_SALE_GOODS_WAIT_UPDATE;
        boolean cancel = status == ISale.AFTER_SALE_GOODS_AUDIT || action;
        if (action) {
            actionButton.setText(status == ISale.AFTER_SALE_GOODS_AGREE
                    ? R.string.str_mall_apply_sale_fill_logistics : R.string.str_mall_apply_sale_reapply);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        cancelButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
        setBottomBarVisible(action || cancel);
    }

    private void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void doAction() {
        // Statuses other than these two do nothing, although the button is only visible for them.
        // Both child screens send their result back to onActivityResult.
        if (status == ISale.AFTER_SALE_GOODS_AGREE) {
            Intent intent = new Intent(this, MallApplyInfoEnterActivity.class);
            intent.putExtra("mall_goods_id", goodsId);
            intent.putExtra("mall_order_id", orderId);
            startActivityForResult(intent, REQUEST_ENTER_LOGISTICS);
        } else if (status == ISale.AFTER_SALE_GOODS_WAIT_UPDATE) {
            Intent intent = new Intent(this, MallApplyReturnActivity.class);
            intent.putExtra("mall_goods_id", goodsId);
            intent.putExtra("mall_order_id", orderId);
            // from_edit opens the return screen as an edit of the existing application rather than
            // a new one.
            intent.putExtra("from_edit", true);
            startActivityForResult(intent, REQUEST_EDIT_APPLY);
        }
    }

    private void showCancelDialog() {
        // Only asks for confirmation. The answer goes to MallApplySaleConfirmDialogListener, and
        // no request is sent from here.
        BTDialog.showCommonDialog(this, R.string.str_mall_cancel_order_dlg_title,
                R.string.str_mall_apply_sale_cancel_confirm, null, true, R.string.str_btdialog_ok,
                R.string.str_btdialog_cancel, new MallApplySaleConfirmDialogListener(this));
    }

    private void sendCancel() {
        // The wait dialog is shown before the request; the reply comes in on the receiver
        // registered for the cancel path.
        showWaitDialog();
        BTEngine.singleton().getMallMgr().requestCancelAfterSale(goodsId);
    }

    private void updateExpandIcon() {
        if (expandIcon != null) {
            expandIcon.setImageResource(expanded ? R.drawable.ic_arrow_u : R.drawable.ic_arrow_d);
        }
    }

    /** Returns the avatar when it is at hand, else starts its load (once) and returns null. */
    private Bitmap loadAvatar(InfoItem item) {
        if (item == null) {
            return null;
        }
        // A bitmap kept by keepAvatar or set by an earlier load is returned without a new request.
        if (item.avatar != null) {
            return item.avatar;
        }
        // A load is not started without an address, while one is running, or after one failed.
        if (TextUtils.isEmpty(item.url) || item.loadState == 1 || item.loadState == 3) {
            return null;
        }
        // The state is set before the call, so a rebind during the load does not start a second
        // request.
        item.loadState = 1;
        MallApplySaleImageLoadListener listener = new MallApplySaleImageLoadListener(this, item.id);
        item.loadTag = listener;
        // Both listener slots get the same object, which knows the row id for onAvatarLoaded.
        Bitmap bitmap = BTEngine.singleton().getImageLoader().getBitmapFitOut(item.cachedFile, item.url,
                fillWidth, fillHeight, 0, listener, listener, true);
        // A non-null result means the image was at hand, so the row is marked loaded at once.
        if (bitmap != null) {
            item.avatar = bitmap;
            item.loadState = 2;
        }
        return bitmap;
    }

    private void onAvatarLoaded(long itemId, Bitmap bitmap) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Common.Item item = items.get(i);
            // Every row with this id that is still loading takes the result, and a null bitmap
            // marks it failed. Rows rebuilt with another url are idle and are left alone.
            if (item instanceof InfoItem && ((InfoItem) item).id == itemId && ((InfoItem) item).loadState == 1) {
                ((InfoItem) item).avatar = bitmap;
                ((InfoItem) item).loadState = bitmap != null ? 2 : 3;
                ((InfoItem) item).loadTag = null;
            }
        }
        // The list refreshes even when no row matched.
        adapter.notifyDataSetChanged();
    }

    /** Titles of the text rows share one width (up to a third of the screen) so the values line up. */
    private void adjustTitleWidth(TextView titleView, String text) {
        // The width is the measured text plus padding: 150 + 10 + 10 gives 170, and with a 360
        // bound it stays 170.
        int width = (int) titleView.getPaint().measureText(text) + titleView.getPaddingLeft()
                + titleView.getPaddingRight();
        width = Math.min(width, titleMaxWidth);
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        // Layout params are set only when the width changes, which avoids needless relayout; null
        // params leave the view as it is.
        if (lp != null && lp.width != width) {
            lp.width = width;
            titleView.setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // avatars load only once the list rests
        mIsScroll = scrollState == SCROLL_STATE_FLING;
        if (!mIsScroll) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onBrowser(int index, long recordId) {
        // No proof JSON means there are no photos to show, so nothing opens.
        if (apply == null || TextUtils.isEmpty(apply.getProofJson())) {
            return;
        }
        // The viewer gets the whole proof JSON and starts at the tapped index.
        Intent intent = new Intent(this, LargeViewActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("mall_sale_apply_filedatas", apply.getProofJson());
        intent.putExtra("from_mall_sale_apply", true);
        startActivity(intent);
    }

    @Override
    public void onPhotoAdd() {
        // the progress screen shows the photos only
    }

    // Accessors for the adapter, listeners and handlers (package unnamed).
    public static List<Common.Item> getItems(MallApplySaleActivity activity) {
        return activity.items;
    }

    public static boolean isExpanded(MallApplySaleActivity activity) {
        return activity.expanded;
    }

    public static void setExpanded(MallApplySaleActivity activity, boolean expanded) {
        activity.expanded = expanded;
    }

    public static boolean isPaused(MallApplySaleActivity activity) {
        return activity.mPause;
    }

    public static void setNeedUpdate(MallApplySaleActivity activity, boolean needUpdate) {
        activity.needUpdate = needUpdate;
    }

    public static int getFillWidth(MallApplySaleActivity activity) {
        return activity.fillWidth;
    }

    public static int getFillHeight(MallApplySaleActivity activity) {
        return activity.fillHeight;
    }

    public static void dispatchInfoMessage(MallApplySaleActivity activity, Message msg) {
        // A message without an AfterSaleInfoRes object is bound as null, which shows the empty
        // view.
        activity.bindInfo(msg != null && msg.obj instanceof AfterSaleInfoRes ? (AfterSaleInfoRes) msg.obj : null);
    }

    public static void triggerFinish(MallApplySaleActivity activity) {
        activity.finishWithResult();
    }

    public static void triggerAction(MallApplySaleActivity activity) {
        activity.doAction();
    }

    public static void triggerCancelDialog(MallApplySaleActivity activity) {
        activity.showCancelDialog();
    }

    public static void triggerCancelRequest(MallApplySaleActivity activity) {
        activity.sendCancel();
    }

    public static void triggerBottomBarVisible(MallApplySaleActivity activity, boolean visible) {
        activity.setBottomBarVisible(visible);
    }

    public static void triggerAdapterRefresh(MallApplySaleActivity activity) {
        activity.adapter.notifyDataSetChanged();
    }

    public static void triggerScrollToHeader(MallApplySaleActivity activity, boolean expanded) {
        // Only opening the section jumps to position 0, the header row; closing leaves the scroll
        // where it is.
        if (expanded && activity.mListView != null) {
            activity.mListView.setSelection(0);
        }
    }

    public static void triggerExpandIcon(MallApplySaleActivity activity) {
        activity.updateExpandIcon();
    }

    public static Bitmap triggerLoadAvatar(MallApplySaleActivity activity, InfoItem item) {
        // Returns the bitmap when it is at hand, otherwise null while the load runs.
        return activity.loadAvatar(item);
    }

    public static void triggerAvatarLoaded(MallApplySaleActivity activity, long itemId, Bitmap bitmap) {
        // The loaded bitmap, or null on failure, is set on the row with this id that is still
        // loading.
        activity.onAvatarLoaded(itemId, bitmap);
    }

    public static void triggerAdjustWidth(MallApplySaleActivity activity, TextView titleView, String text) {
        // Gives the title view its text width plus padding, capped at titleMaxWidth.
        activity.adjustTitleWidth(titleView, text);
    }
}
