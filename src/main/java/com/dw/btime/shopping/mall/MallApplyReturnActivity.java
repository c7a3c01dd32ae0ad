/*
 * Screen for filling in and submitting an after-sale return request for one goods item of an
 * order, either as a new request or as an edit of an existing one. On start it reads the goods id,
 * order id and edit flag from the intent or the saved bundle, then asks the mall manager for the
 * apply data. When that reply is bound, the screen shows the goods, fills count, amount, reason,
 * description and proof photos, and snapshots those fields as a draft. Photos are uploaded one at
 * a time and kept as two index-aligned lists: display paths in filePhotos and server file records
 * in itemPhotos. Submitting validates the fields, builds a copy of the loaded apply with the new
 * values and sends it, unless nothing changed; leaving compares the fields with the draft and asks
 * for confirmation when they differ. Public static wrappers let the separate listener and watcher
 * classes reach the private members.
 */
package com.dw.btime.shopping.mall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.afterSale.AfterSaleApply;
import com.bravero.webser.mall.api.afterSale.AfterSaleApplyRes;
import com.bravero.webser.mall.api.afterSale.AfterSaleReason;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallReturnPhtotBaseView;
import com.dw.btime.shopping.mall.view.MallReturnTopItemView;
import com.dw.btime.shopping.mall.view.MallReturnUploadItemView;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.MallApplyReturnPhotoListToken;
import unnamed.MallApplyReturnFileListToken;
import unnamed.MallApplyReturnExitDialogListener;
import unnamed.MallApplyReturnLoadListener;
import unnamed.MallApplyReturnSubmitListener;
import unnamed.MallApplyReturnPhotoSourceListener;
import unnamed.MallApplyReturnFileUploadListener;
import unnamed.MallApplyReturnBackListener;
import unnamed.CountTextWatcher;
import unnamed.MallApplyReturnPriceTextWatcher;
import unnamed.MallApplyReturnHelpClickListener;
import unnamed.MallApplyReturnFirstClickListener;
import unnamed.MallApplyReturnSecondClickListener;
import unnamed.DescriptionTextWatcher;
import unnamed.MallApplyReturnReasonListener;
import unnamed.MallApplyFieldHolder;

/**
 * Registered as the thumb click listener of the upload view, so adding a photo and tapping a
 * thumbnail arrive at onPhotoAdd and onBrowser here.
 */
public class MallApplyReturnActivity extends MallOrderBaseActivity implements MallReturnPhtotBaseView.OnThumbClickListener{

    private MallReturnTopItemView topItemView;
    private TextView remainCountView;
    private EditText amountEdit;
    private TextView amountLabel;
    private EditText descriptionEdit;
    private TextView afterSaleDesView;
    private EditText countEdit;
    private View submitArea;
    private TextView reasonView;
    private TextView reasonArrow;
    private TextView reasonSelectView;
    private MallReturnUploadItemView uploadView;
    private View loadingView;
    private View progressView;
    private TitleBar titleBar;
    private long goodsId;
    private long orderId;
    private long reasonId;
    /**
     * Largest count the user may return, taken from the apply's return-goods limit; 0 until the
     * apply data is bound.
     */
    private long maxReturnCount;
    /**
     * Refund ceiling in cents taken from the apply; it caps currentRefundAmount.
     */
    private long maxRefundAmount;
    /**
     * Amount paid for the goods line in cents; returning the full count refunds exactly this sum.
     */
    private long paymentAmount;
    /**
     * Paid amount per piece in cents, kept as a float so a partial count is priced without integer
     * division, e.g. 1000 over 3 pieces gives 333.33.
     */
    private float unitPrice;
    /**
     * Highest refund in cents allowed for the current count; shown in the label and used as the
     * upper limit when submitting.
     */
    private float currentRefundAmount;
    private String desUrl;
    private boolean fromEdit;
    /**
     * Apply status as reported by the server, left at 2 when the apply carries none; only the
     * value 3 is tested, in needUpdateAfterStatusChanged.
     */
    private int applyStatus = 2;
    /**
     * Return reasons from the server after null or description-less entries are removed; the
     * chosen reason is matched back to its id by description text.
     */
    private List<AfterSaleReason> reasonList;
    /**
     * Apply as loaded from the server; it stays unchanged as the baseline for change detection and
     * as the template copied by buildApply.
     */
    private AfterSaleApply saleApply;
    /**
     * Field texts captured right after binding; hasUnsavedChanges compares the current fields
     * against it.
     */
    private MallApplyFieldHolder applyDraft;
    /**
     * Id of the latest photo upload; completions carrying another id are treated as stale.
     */
    private int uploadRequestId = 0;
    /**
     * Paths shown in the upload view, index-aligned with itemPhotos so entry i of both lists
     * describes the same photo.
     */
    private ArrayList<String> filePhotos = null;
    /**
     * Uploaded file records; they become the proof JSON on submit.
     */
    private List<ActiListItem.ItemPhoto> itemPhotos = null;
    /**
     * Set on back key-down so that only a back key-up whose down was also seen by this activity
     * triggers the back action.
     */
    private boolean backKeyPressed = false;

    /**
     * Static accessor for listener classes; desUrl stays null unless the apply carries a non-empty
     * description url.
     */
    public static String getDesUrl(MallApplyReturnActivity activity){
        return activity.desUrl;
    }

    public static boolean isFromEdit(MallApplyReturnActivity activity){
        return activity.fromEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the ids, edit flag and photo lists come from the bundle written by
        // onSaveInstanceState, not from the intent.
        if (savedInstanceState != null){
            filePhotos = savedInstanceState.getStringArrayList("filephotos");
            goodsId = savedInstanceState.getLong("mall_goods_id", 0);
            orderId = savedInstanceState.getLong("mall_order_id", 0);
            fromEdit = savedInstanceState.getBoolean("from_edit", false);
            String json = savedInstanceState.getString("itemphotos");
            if (!TextUtils.isEmpty(json)){
                Gson gson = GsonUtil.createGson();
                // Item photos were stored as JSON; a parse failure is swallowed and leaves
                // itemPhotos null, so no restored proof records appear.
                Type type = new MallApplyReturnPhotoListToken(this).getType();
                try {
                    itemPhotos = gson.fromJson(json, type);
                }catch (Exception e){}
            }

        }else {
            goodsId = getIntent().getLongExtra("mall_goods_id", 0);
            orderId = getIntent().getLongExtra("mall_order_id", 0);
            fromEdit = getIntent().getBooleanExtra("from_edit", false);
        }
        // Thumbnail size for the goods image; loadGoodImage passes these values to initPageView.
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_goods_pic_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_goods_pic_height);
        setContentView(R.layout.activity_apply_sale);
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.mall_upload_refund_info);
        TextView tv = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(tv);
        titleBar.setOnBackListener(new MallApplyReturnBackListener(this));

        // initViews must run after setContentView because it looks up views, and before
        // setProgressVisible, which does nothing while progressView is null.
        initViews();
        setProgressVisible(true);
        // Fetches the apply data for this goods; the reply goes to the listener registered for the
        // apply-get path in onRegisterMessageReceiver.
        BTEngine.singleton().getMallMgr().requestSaleAfterApplyGet(goodsId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * On a touch-down while one of the three edit fields has focus, a touch outside that focused
     * field and outside the reason selector hides the keyboard, clears focus and consumes the
     * event, so the tap does not also reach the view beneath it. Touches inside the focused field
     * or on the reason selector pass through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN
                && hasEditFocus()){
            if(!isTouchInEditText(ev) && !Utils.isTouchInView(ev, reasonSelectView)){
                hideKeyboard(descriptionEdit);
                clearEditFocus();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * && binds tighter than ||, so this is true only when the touch lands inside a field that also
     * holds focus; a touch in a different, unfocused field is handled as an outside touch.
     */
    private boolean isTouchInEditText(MotionEvent ev) {
        if (amountEdit != null && descriptionEdit != null && countEdit != null){
            return Utils.isTouchInView(ev, amountEdit)
                    && amountEdit.hasFocus()
                    || Utils.isTouchInView(ev, descriptionEdit)
                    && descriptionEdit.hasFocus() || Utils.isTouchInView(ev, countEdit)
                    && countEdit.hasFocus();
        }
        return false;
    }

    /**
     * False while the views are not yet bound, so dispatchTouchEvent does no focus handling before
     * initViews.
     */
    private boolean hasEditFocus(){
        if (amountEdit != null && descriptionEdit != null && countEdit != null){
            return amountEdit.hasFocus() || descriptionEdit.hasFocus() || countEdit.hasFocus();
        }
        return false;
    }

    private void clearEditFocus() {
        if (amountEdit != null && descriptionEdit != null && countEdit != null){
            if(amountEdit.hasFocus()){
                amountEdit.clearFocus();
            }
            if(descriptionEdit.hasFocus()){
                descriptionEdit.clearFocus();
            }
            if (countEdit.hasFocus()){
                countEdit.clearFocus();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy is stored, because onDestroy clears the list itself before a recreated activity
        // reads the bundle.
        outState.putStringArrayList("filephotos", filePhotos != null ? new ArrayList<>(filePhotos) : null);
        outState.putLong("mall_goods_id", goodsId);
        outState.putLong("mall_order_id", orderId);
        outState.putBoolean("from_edit", fromEdit);
        // Item photos are written as JSON; when the list is null nothing is written, and onCreate
        // then leaves itemPhotos null.
        if (itemPhotos != null){
            Gson gson = GsonUtil.createGson();
            String strJson = gson.toJson(itemPhotos);
            outState.putString("itemphotos", strJson);
        }
    }

    /**
     * Callback for the single thumbnail requested through loadImage in loadGoodImage; the bitmap
     * is set whatever the url or load state.
     */
    @Override
    public void loadImageDone(String url, int loadState,
                                 Bitmap bitmap) {
        if (topItemView != null){
            topItemView.setThumb(bitmap);
        }
    }

    /**
     * Static wrapper so listener classes can toggle the progress view.
     */
    public static void updateProgressView(MallApplyReturnActivity activity, boolean visible){
        activity.setProgressVisible(visible);
    }

    /**
     * Changes visibility only when it differs and hides with GONE, so the view gives up its layout
     * space; does nothing before initViews.
     */
    private void setProgressVisible(boolean visible) {
        if (progressView != null){
            int visibility = progressView.getVisibility();
            if (visible){
                if (visibility == View.GONE || visibility == View.INVISIBLE){
                    progressView.setVisibility(View.VISIBLE);
                }
            }else {
                if (visibility == View.VISIBLE){
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Overlay shown during photo uploads; the fade animation runs only on a real change, and
     * hiding uses INVISIBLE, which the next show still treats as hidden.
     */
    private void setLoadingVisible(boolean visible){
        if (loadingView != null){
            if (visible){
                if(loadingView.getVisibility() == View.INVISIBLE
                        || loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                }
            } else {
                if(loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                    loadingView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }
            }
        }
    }

    /**
     * Rebuilds filePhotos from server file records for display in edit mode: each record becomes a
     * fit-in image url sized to the upload view's thumbnails, and the second entry of the returned
     * pair is kept. Records that are null or yield no url are skipped. With no view size or no
     * list, filePhotos keeps its old value.
     */
    private void updateUploadedPhotos(List<FileData> fileList){
        int[] size = null;
        if (uploadView != null){
            size = uploadView.getSize();
        }
        if (size == null || fileList == null){
            return;
        }
        ArrayList<String> filepaths = new ArrayList<>(fileList.size());
        for (FileData file : fileList){
            if (file != null){
                String[] paths = ImageUrlUtil.getFitinImageUrl(file, size[0], size[1]);
                if (paths != null){
                    filepaths.add(paths[1]);
                }
            }
        }
        filePhotos = filepaths;
    }

    /**
     * Looks up every view first because initListeners dereferences the edit fields and selectors
     * found here.
     */
    private void initViews(){
        mEmpty = findViewById(R.id.empty);
        setEmptyVisible(false, false);
        loadingView = findViewById(R.id.loading);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        loadingText.setText(R.string.mall_uploading_photo);
        progressView = findViewById(R.id.content_view);
        topItemView = (MallReturnTopItemView) findViewById(R.id.layout_item);
        uploadView = (MallReturnUploadItemView) findViewById(R.id.upload_photos);
        uploadView.setOnThumbClickListener(this);
        // The upload view accepts at most five photos.
        uploadView.setMaxPhotoCount(5);
        afterSaleDesView = (TextView) findViewById(R.id.sale_description);
        countEdit = (EditText) findViewById(R.id.edit_count);
        submitArea = findViewById(R.id.start_submit_area);
        reasonView = (TextView) findViewById(R.id.reason_des_view);
        amountEdit = (EditText) findViewById(R.id.edit_amount);
        amountLabel = (TextView) findViewById(R.id.txt_tip);
        reasonArrow = (TextView) findViewById(R.id.txt_reason_arrow);
        descriptionEdit = (EditText) findViewById(R.id.edit_description);
        remainCountView = (TextView) findViewById(R.id.view_edit_count);
        reasonSelectView = (TextView) findViewById(R.id.reason_area);
        initListeners();
        // Clears any focus the layout gave to an edit field so the keyboard is not shown on
        // arrival.
        clearEditFocus();
    }

    @Override
    public void setEmptyVisible(boolean visible, boolean loading) {
        Resources resource = this.getResources();
        Utils.setEmptyViewVisible(mEmpty, this, visible, loading,
                resource.getString(R.string.mall_loading_data_err));
    }

    /**
     * Each watcher and click listener receives this activity; the public static methods of this
     * class give such classes access to its private members.
     */
    private void initListeners(){
        countEdit.addTextChangedListener(new CountTextWatcher(this));
        amountEdit.addTextChangedListener(new MallApplyReturnPriceTextWatcher(this));
        reasonArrow.setOnClickListener(new MallApplyReturnHelpClickListener(this));
        reasonSelectView.setOnClickListener(new MallApplyReturnSecondClickListener(this));
        submitArea.setOnClickListener(new MallApplyReturnFirstClickListener(this));
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
    }

    public static void showRemainCount(MallApplyReturnActivity activity, int count){
        activity.showRemainCount(count);
    }

    /**
     * Negative counts are ignored; the count is formatted into the remaining-count string
     * resource.
     */
    private void showRemainCount(int count){
        if(remainCountView != null && count >= 0){
            remainCountView.setText(getResources()
                    .getString(R.string.mall_remain_count, count));
        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open; the window token of any
     * field in this window is enough.
     */
    private void hideKeyboard(EditText editText){
        if (editText != null){
            InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void updateRefundAmount(MallApplyReturnActivity activity, long refundAmount){
        activity.updateRefundAmount(refundAmount);
    }

    /**
     * Recomputes the refund ceiling from the typed count, then fills the amount field and label.
     * The count is clipped to maxReturnCount; returning every piece refunds exactly paymentAmount,
     * otherwise count times unitPrice plus half a cent, and the result is capped at
     * maxRefundAmount. Example: paymentAmount 1000 for 3 pieces and count 2 gives 2 × 333.33 + 0.5
     * = 667.17, shown as 6.67; count 3 gives 1000, shown as 10.00.
     */
    private void updateRefundAmount(long refundAmount) {
        if (countEdit != null && amountEdit != null && amountLabel != null){
            long count = Integer.valueOf(countEdit.getText().toString().trim());
            if (count > maxReturnCount){
                count = maxReturnCount;
            }
            if (count == maxReturnCount){
                currentRefundAmount = paymentAmount;
            }else {
                currentRefundAmount = count * unitPrice + 0.5f;
            }
            if(currentRefundAmount > maxRefundAmount){
                currentRefundAmount = maxRefundAmount;
            }

            // A non-negative refundAmount is an amount already stored on the apply and is shown as
            // is; -1 means none is stored, so the computed ceiling fills the field instead.
            if (refundAmount >= 0){
                float amount = refundAmount / 100f;
                amountEdit.setText(formatAmount(amount));
            }else {
                if (currentRefundAmount > .0f){
                    float amount = currentRefundAmount / 100;
                    amountEdit.setText(formatAmount(amount));
                }else {
                    amountEdit.setText("0.00");
                }
            }
            // The label always shows the ceiling, whichever amount went into the edit field.
            if (currentRefundAmount > .0f){
                float amount = currentRefundAmount / 100;
                amountLabel.setText(getResources().getString(R.string.mall_apply_sale_refund_amount,
                        formatAmount(amount)));
            }else {
                amountLabel.setText(getResources().getString(R.string.mall_apply_sale_refund_amount,
                        "0.00"));
            }
        }
    }

    /**
     * Truncates to two decimals instead of rounding: 6.6717 becomes 667.17, then 667, then 6.67,
     * and 6.679 also gives 6.67. Locale.US keeps the dot as decimal separator, which Float.valueOf
     * in validateAndSubmit parses back.
     */
    private String formatAmount(float amount){
       return String.format(Locale.US, "%.2f", (int)(amount * 100f) / 100f);
    }

    public static void handleApplyResult(MallApplyReturnActivity activity, Message msg){
        activity.handleApplyResult(msg);
    }

    /**
     * Binds the apply-get reply: sets the title, shows the goods, derives the per-piece price,
     * loads the image, cleans the reason list and finally binds the apply.
     */
    private void handleApplyResult(Message msg){
        if (msg != null && msg.obj != null){
            setEmptyVisible(false, false);
            AfterSaleApplyRes res = (AfterSaleApplyRes) msg.obj;
            if (res != null){
                if (!TextUtils.isEmpty(res.getTitle())){
                    titleBar.setTitle(res.getTitle());
                }else {
                    titleBar.setTitle("");
                }
                MallGoodItem goodItem = new MallGoodItem(res.getMallGoods(), 0L, 0);
                if (topItemView != null){
                    topItemView.setInfo(goodItem);
                }
                // Example: payment 1000 for 4 pieces gives unitPrice 250; with a piece count of 0
                // the whole payment is the unit price, which also avoids dividing by zero.
                paymentAmount = goodItem.payment;
                if (goodItem.num > 0){
                    unitPrice = paymentAmount / (float) goodItem.num;

                }else {
                    unitPrice = paymentAmount;
                }
                loadGoodImage(goodItem);
                // Reasons must be loaded and cleaned before bindApply, because bindApply looks up
                // the saved reason id in this list.
                reasonList = res.getAfterSaleReasons();
                removeInvalidReasons();
                bindApply(res.getAfterSaleAppy());
            }
        }
    }

    /**
     * Removes null or description-less entries in place; stepping i back after a removal re-checks
     * the element that moved into slot i, so [null, null, A] ends as [A].
     */
    private void removeInvalidReasons() {
        if (reasonList != null){
            for (int i = 0; i < reasonList.size(); i++){
                AfterSaleReason saleReason = reasonList.get(i);
                if (saleReason == null || TextUtils.isEmpty(saleReason.getDes())){
                    reasonList.remove(i);
                    i--;
                }
            }
        }
    }


    /**
     * Returns the id of the first reason whose description equals the text; gives 0 when the list
     * is missing, the text is empty, nothing matches or the match has no id. Duplicate
     * descriptions resolve to the first entry.
     */
    private long getReasonIdByDes(String title) {
        if (reasonList != null && !TextUtils.isEmpty(title)){
            for (int i = 0; i < reasonList.size(); i++){
                AfterSaleReason saleReason = reasonList.get(i);
                if (saleReason != null && !TextUtils.isEmpty(saleReason.getDes())){
                    if (TextUtils.equals(title, saleReason.getDes())){
                        if (saleReason.getId() != null){
                            return saleReason.getId();
                        }
                    }
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Inverse lookup by id; ids of 0 or below and unknown ids give null.
     */
    private String getReasonDesById(long id){
        if (reasonList != null && id > 0){
            for (int i = 0; i < reasonList.size(); i++){
                AfterSaleReason res = reasonList.get(i);
                if (res != null && res.getId() != null && res.getId() == id){
                    return res.getDes();
                }
            }
            return null;
        }
        return null;
    }

    private String[] getReasonDescriptions(){
        if (reasonList != null){
            // After removeInvalidReasons there are no null entries, so the array is filled
            // completely. If a null did remain, trailing slots would stay null.
            String[] items = new String[reasonList.size()];
            int index = 0;
            for (int i = 0; i < reasonList.size(); i++){
                AfterSaleReason saleReason = reasonList.get(i);
                if (saleReason != null){
                    items[index] = saleReason.getDes();
                    index++;
                }
            }
            return items;
        }
        return null;
    }

    public static void showReasonList(MallApplyReturnActivity activity){
        activity.showReasonList();
    }

    /**
     * The dialog and its listener get the same items array, so a chosen index maps back to its
     * description; an empty or missing list shows no dialog.
     */
    private void showReasonList(){
        String[] items = getReasonDescriptions();
        if (items != null && items.length > 0){
            BTDialog.showListDialog(this, R.string.mall_select_return_reason, items, true, new MallApplyReturnReasonListener(this, items));
        }
    }

    public static void showSelectedReason(MallApplyReturnActivity activity, String title){
        activity.showSelectedReason(title);
    }

    /**
     * Empty titles are ignored, so the previous reason text stays.
     */
    private void showSelectedReason(String title) {
        if (reasonView != null && !TextUtils.isEmpty(title)){
            reasonView.setText(title);
        }
    }


    /**
     * Fills the form from the server apply and records its limits; values absent on the apply keep
     * the current field values. Only in edit mode are the saved reason, proof photos and
     * description restored; a new request starts with an empty reason and no photos.
     */
    private void bindApply(AfterSaleApply sale){
        if (sale != null){
            saleApply = sale;
            if (!TextUtils.isEmpty(sale.getDesUrl())){
                desUrl = sale.getDesUrl();
            }
            if (sale.getStatus() != null){
                applyStatus = sale.getStatus();
            }
            int count = 0;
            if (sale.getReturnGoodsNum() != null){
                count = sale.getReturnGoodsNum();
            }
            if (sale.getReturnGoodsNumLimit() != null){
                maxReturnCount = sale.getReturnGoodsNumLimit();
            }
            if (sale.getRefundAmountLimit() != null){
                maxRefundAmount = sale.getRefundAmountLimit();
            }

            if (!TextUtils.isEmpty(sale.getAfterSaleDes())){
                afterSaleDesView.setText(sale.getAfterSaleDes());
            }else {
                afterSaleDesView.setText("");
            }
            // Count precedence is the saved count, else the limit, else 1; e.g. a saved 0 with
            // limit 3 shows 3.
            if (count > 0){
                countEdit.setText(String.valueOf(count));
            }else if (maxReturnCount > 0){
                countEdit.setText(String.valueOf(maxReturnCount));
            }else {
                countEdit.setText("1");
            }
            // The count text is set first because updateRefundAmount parses it; -1 tells
            // updateRefundAmount that no amount is stored and the computed ceiling should be
            // shown.
            long amount = -1;
            if (sale.getRefundAmount() != null){
                amount = sale.getRefundAmount();
            }
            updateRefundAmount(amount);

            if (fromEdit){
                if (sale.getReturnGoodsReason() != null){
                    reasonId = sale.getReturnGoodsReason();
                    String reson = getReasonDesById(reasonId);
                    if (!TextUtils.isEmpty(reson)){
                        reasonView.setText(reson);
                    }
                }
                if (!TextUtils.isEmpty(sale.getProofJson())){
                    Gson gson = GsonUtil.createGson();
                    Type type = new MallApplyReturnFileListToken(this).getType();
                    try{
                        // Proof photos arrive as a JSON list of file records; both photo lists are
                        // built from it, and a parse failure leaves the photos untouched.
                        List<FileData> fileList = gson.fromJson(sale.getProofJson(), type);
                        itemPhotos = toItemPhotos(fileList);
                        updateUploadedPhotos(fileList);
                        uploadView.setFiles(itemPhotos, filePhotos);
                    }catch (Exception e){

                    }
                }
                if (!TextUtils.isEmpty(sale.getReturnGoodsDes())){
                    descriptionEdit.setText(sale.getReturnGoodsDes());
                }else {
                    // With no saved description the remaining counter starts at 0.
                    showRemainCount(0);
                }
            }else {
                reasonView.setText("");
                uploadView.setFiles(null);
                showRemainCount(0);
            }
            // The snapshot is taken after all fields are filled, so the loaded state itself does
            // not count as an edit.
            saveDraft();
        }
    }

    /**
     * Requires the apply to be loaded; before that no draft exists and hasUnsavedChanges returns
     * false. Texts are stored untrimmed.
     */
    private void saveDraft() {
        if (countEdit != null && reasonView != null
                && amountEdit != null && saleApply != null){
            if (applyDraft == null){
               applyDraft = new MallApplyFieldHolder();
            }
            applyDraft.countText = countEdit.getText().toString();
            applyDraft.amountText = amountEdit.getText().toString();
            applyDraft.reasonText = reasonView.getText().toString();
            applyDraft.descriptionText = descriptionEdit.getText().toString();
        }
    }

    /**
     * Shows the goods picture: a multi-image set uses a page view, reused from the cache keyed by
     * order and goods id or built and then cached. Otherwise a single thumbnail comes from the
     * cached file or from loadImage, whose later result arrives in loadImageDone.
     */
    private void loadGoodImage(MallGoodItem goodItem){
        if (goodItem != null){
            if(goodItem.imgPageSet!=null) {
                final MallImgPageView pageView = getPageViewFromCache(goodItem.oid, goodItem.gid);
                if(pageView!=null){
                    goodItem.loadState = 2;
                    topItemView.addPageView(pageView);
                }else {
                    final MallImgPageView pageView1 = initPageView(goodItem.imgPageSet,
                            mThumbWidth, mThumbHeight, mDensity, mHandler);
                    if (pageView1 != null) {
                        topItemView.addPageView(pageView1);
                        addPageViewToCache(goodItem.oid, goodItem.gid, pageView1);
                        goodItem.loadState = 2;
                    }else{
                        goodItem.loadState = 0;
                    }
                }
            }else if(!TextUtils.isEmpty(goodItem.url)) {
                Bitmap bitmap = null;
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                if(goodItem.photo != null && !TextUtils.isEmpty(goodItem.photo.cachedFile)){
                    bitmap = loader.getCacheBitmap(goodItem.photo.cachedFile);
                }else{
                    bitmap = loadImage(goodItem);
                }

                if(bitmap != null){
                    goodItem.photo.loadState = 2;
                    goodItem.photo.loadTag = null;
                }
                topItemView.setThumb(bitmap);
            }
        }
    }

    /**
     * The exit dialog's listener class decides what confirming does.
     */
    private void showLeaveDialog() {
        BTDialog.showCommonDialog(this, R.string.open_default, R.string.mall_apply_sale_exit, null,
                true, R.string.str_cancel, R.string.str_ok,
                new MallApplyReturnExitDialogListener(this));
    }

    /**
     * Reports edits since the draft. In edit mode that is any field change, a missing apply, or
     * proof photos that serialize differently from the stored proof JSON; in new mode it is any
     * field change or any photo list at all. Without a draft it returns false, so back leaves at
     * once.
     */
    private boolean hasUnsavedChanges(){
        if (countEdit != null && reasonView != null
                && amountEdit != null){
            String text1 = countEdit.getText().toString().trim();
            String text2 = reasonView.getText().toString().trim();
            String text3 = amountEdit.getText().toString().trim();
            String text4 = null;
            if (descriptionEdit != null){
                text4 = descriptionEdit.getText().toString().trim();
            }
            Gson gson = GsonUtil.createGson();
            if (applyDraft != null){
                boolean same  = TextUtils.equals(applyDraft.countText, text1) &&
                        TextUtils.equals(applyDraft.amountText, text3) &&
                        TextUtils.equals(applyDraft.reasonText, text2) &&
                        TextUtils.equals(applyDraft.descriptionText, text4);
                if (fromEdit){
                    if (saleApply == null || !same || !TextUtils.equals(saleApply.getProofJson(), gson.toJson
                            (toFileDataList(itemPhotos)))){
                        return true;
                    }
                }else {
                    if (!same || itemPhotos != null){
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Drops the draft, photo lists and reason list after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        applyDraft = null;
        if(itemPhotos != null){
            itemPhotos.clear();
            itemPhotos = null;
        }
        if(filePhotos != null){
            filePhotos.clear();
            filePhotos = null;
        }
        if (reasonList != null){
            reasonList.clear();
            reasonList = null;
        }
    }

    private void showCountTip(int info){
        CommonUI.showTipInfo(this, info);
    }

    private void showAmountTip(int info){
        CommonUI.showTipInfo(this, info);
    }

    public static void submitApply(MallApplyReturnActivity activity){
        activity.validateAndSubmit();
    }

    /**
     * Checks count, reason and amount in that order, showing a tip and stopping at the first
     * failure. The count must lie in 1..maxReturnCount and the amount in
     * 0..currentRefundAmount/100, e.g. up to 6.6717 when the ceiling is 667.17 cents, so 6.67
     * passes. The description is optional.
     */
    private void validateAndSubmit(){
        int count = 0;
        if (countEdit != null){
            String strCount = countEdit.getText().toString().trim();
            if (TextUtils.isEmpty(strCount)){
                showCountTip(R.string.mall_error_tip_msg_4);
                return;
            }
            count = Integer.valueOf(strCount);
            if (count <= 0 || count > maxReturnCount){
                showCountTip(R.string.mall_error_tip_msg_3);
                return;
            }
        }

        String reason = null;
        if (reasonView != null){
            reason = reasonView.getText().toString().trim();
            if (TextUtils.isEmpty(reason)){
                CommonUI.showTipInfo(this, R.string.mall_error_return_reason);
                return;
            }
        }
        float refundAmount = 0.0f;
        if (amountEdit != null){
            String strAmount = amountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(strAmount)){
                showAmountTip(R.string.mall_error_tip_msg_1);
                return;
            }
            refundAmount = Float.valueOf(strAmount);
            if (refundAmount < 0 || refundAmount > (currentRefundAmount / 100.0f)){
                showAmountTip(R.string.mall_error_tip_msg_2);
                return;
            }
        }
        String description = null;
        if (descriptionEdit != null){
            description = descriptionEdit.getText().toString().trim();
        }
        AfterSaleApply addReturn = buildApply(count, refundAmount, reason, description);
        requestSubmit(addReturn);
    }

    /**
     * Copies the loaded apply through a JSON round-trip so the changes made here leave saleApply
     * intact as the baseline for requestSubmit; with no loaded apply a fresh one is used.
     */
    private AfterSaleApply buildApply(int count, float amount, String reason, String description){
        Gson gson = GsonUtil.createGson();
        AfterSaleApply apply = null;
        if (saleApply != null){
            String jsonStr = gson.toJson(saleApply);
            try{
                apply = gson.fromJson(jsonStr, AfterSaleApply.class);
            }catch (Exception e){
                apply = null;
            }
        }else {
            apply = new AfterSaleApply();
        }
        apply.setGid(goodsId);
        apply.setOid(orderId);
        apply.setReturnGoodsNum(count);
        // This converts back to cents by rounding to the nearest cent, so float precision does not
        // lose a cent. For example, 6.67f * 100 yields 667.
        apply.setRefundAmount((long) Math.round(amount * 100f));
        // The reason id is found by matching the shown description text.
        long reasonid = getReasonIdByDes(reason);
        apply.setReturnGoodsReason(reasonid);
        apply.setReturnGoodsDes(description);
        // Only uploaded, non-local file records go into the proof JSON; with no photos it is set
        // to the empty string.
        if (itemPhotos != null){
            apply.setProofJson(gson.toJson(toFileDataList(itemPhotos)));
        }else {
            apply.setProofJson("");
        }
        return apply;
    }


    /**
     * If the built apply serializes exactly like the loaded one, nothing changed and the screen
     * closes without a request; otherwise a wait dialog shows and the apply is sent with the order
     * id and the status-update flag.
     */
    private void requestSubmit(AfterSaleApply apply){
        Gson gson = GsonUtil.createGson();
        hideKeyboard(descriptionEdit);
        if (TextUtils.equals(gson.toJson(saleApply), gson.toJson(apply))){
            finish();
        }else {
            showWaitDialog();
            BTEngine.singleton().getMallMgr().requestAddSaleAfter(apply, orderId, needUpdateAfterStatusChanged());
        }
    }

    /**
     * True for a new request, or for an edit of an apply whose status is 3.
     */
    private boolean needUpdateAfterStatusChanged(){
        if (!fromEdit || ( fromEdit && applyStatus == 3)){
            return true;
        }
        return false;
    }

    public static void gotoApplySale(MallApplyReturnActivity activity){
        activity.gotoApplySale();
    }

    /**
     * Opens the apply-sale screen for the same goods id and closes this one with RESULT_OK,
     * without the status flag that finishWithResult adds.
     */
    private void gotoApplySale(){
        Intent intent = new Intent(this, MallApplySaleActivity.class);
        intent.putExtra("mall_goods_id", goodsId);
        startActivity(intent);
        hideKeyboard(descriptionEdit);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public static void finishWithResult(MallApplyReturnActivity activity){
        activity.finishWithResult();
    }

    /**
     * Returns RESULT_OK to the caller with the status-update flag as an extra.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("need_update_after_status_changed", needUpdateAfterStatusChanged());
        setResult(Activity.RESULT_OK, intent);
        hideKeyboard(descriptionEdit);
        finish();
    }

    public static void handleBackPressed(MallApplyReturnActivity activity){
        activity.onBackAction();
    }

    /**
     * Shared by the title-bar back button and the hardware back key.
     */
    private void onBackAction(){
        hideKeyboard(descriptionEdit);
        if (hasUnsavedChanges()){
            showLeaveDialog();
        }else {
            finish();
        }
    }

    /**
     * Only records the press; the back action happens on key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backKeyPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back action runs once per press and only when its key-down was seen here; every other
     * key returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && backKeyPressed) {
            backKeyPressed = false;
            onBackAction();
            return true;
        }
        return false;
    }

    /**
     * Replies are routed by request path: the apply-get reply to the load listener, the apply-add
     * reply to the submit listener.
     */
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        registerMessageReceiver("/v4/mall/afterSale/user/apply/get", new MallApplyReturnLoadListener(this));
        registerMessageReceiver("/v4/mall/afterSale/user/apply/add", new MallApplyReturnSubmitListener(this));
    }

    /**
     * The listener receives the same two-item array, camera first and album second.
     */
    private void showPhotoSourceDialog(){
        String[] items = new String[2];
        items[0] = getString(R.string.str_cap_from_camera);
        items[1] = getString(R.string.str_select_photo_from_album);
        BTDialog.showListDialog(this, R.string.str_choose_photo, items, true, new MallApplyReturnPhotoSourceListener(this, items));
    }

    /**
     * Each new selection starts an upload and replaces uploadRequestId, so only the most recent
     * upload is accepted in onUploadFinished.
     */
    @Override
    protected void onSelectPhoto(String path, long fileId) {
        if(!TextUtils.isEmpty(path)){
            uploadRequestId = BTEngine.singleton().getMallMgr().uploadAfterSaleApply(path, new MallApplyReturnFileUploadListener(this, path));
            setLoadingVisible(true);
        }
    }


    public static void onUploadFinished(MallApplyReturnActivity activity, int what, int arg1, FileData fileData, String path){
        activity.onUploadFinished(what, arg1, fileData, path);
    }

    /**
     * A result counts only with what equal to 0 and the id of the latest upload; the local path
     * and the server record are appended together, keeping the two lists aligned. Any other result
     * shows an upload tip unless the activity is paused. Edit mode gives the view both lists, new
     * mode only the paths.
     */
    private void onUploadFinished(int what, int arg1, FileData fileData, String path){
        setLoadingVisible(false);
        if (what == 0 && uploadRequestId != 0 &&
                arg1 == uploadRequestId){
            if(filePhotos == null){
                filePhotos = new ArrayList<>();
            }
            filePhotos.add(path);
            if(itemPhotos == null){
                itemPhotos = new ArrayList<>();
            }
            itemPhotos.add(toItemPhoto(fileData));
            if(uploadView != null){
                if (fromEdit){
                    uploadView.setFiles(itemPhotos, filePhotos);
                }else {
                    uploadView.setFiles(filePhotos);
                }
            }
        }else if(!mPause){
            CommonUI.showTipInfo(this, R.string.image_uploading);
        }
    }

    /**
     * Keeps only uploaded, non-local photos that carry file data; returns null rather than an
     * empty list when none qualify.
     */
    private List<FileData> toFileDataList(List<ActiListItem.ItemPhoto> photoList){
        List<FileData> fileList = null;
        if(photoList != null){
            for (ActiListItem.ItemPhoto photo : photoList){
                if(photo != null && !photo.local && photo.fileData != null){
                    if(fileList == null){
                        fileList = new ArrayList<>();
                    }
                    fileList.add((FileData) photo.fileData);
                }
            }
        }
        return fileList;
    }

    /**
     * Wraps a server record as an uploaded, non-local photo; a null record gives null.
     */
    private ActiListItem.ItemPhoto toItemPhoto(FileData fileData){
        ActiListItem.ItemPhoto itemPhoto = null;
        if(fileData != null){
            itemPhoto = new ActiListItem.ItemPhoto(0);
            itemPhoto.fileData = fileData;
            itemPhoto.local = false;
        }
        return itemPhoto;
    }

    /**
     * Skips null records and returns null when the input is null or holds no records.
     */
    private List<ActiListItem.ItemPhoto> toItemPhotos(List<FileData> fileList){
        List<ActiListItem.ItemPhoto> photoList = null;
        if(fileList != null){
            for (FileData fileData : fileList){
                if(fileData != null){
                    ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                    itemPhoto.fileData = fileData;
                    itemPhoto.local = false;
                    if(photoList == null){
                        photoList = new ArrayList<>();
                    }
                    photoList.add(itemPhoto);
                }
            }
        }
        return photoList;
    }

    @Override
    public void onPhotoAdd() {
       showPhotoSourceDialog();
    }

    /**
     * Opens the large viewer at the tapped index with all display paths; in edit mode it also
     * passes the stored proof JSON and the thumbnail size. Nothing opens when no paths exist.
     * Request code 40 is matched in onActivityResult.
     */
    @Override
    public void onBrowser(int index, long gid) {
        int width = 0;
        int height = 0;
        String result = null;
        if (fromEdit){
            if (uploadView != null){
                int[] size = uploadView.getSize();
                if (size != null){
                    width = size[0];
                    height = size[1];
                }
            }

            if (saleApply != null){
                result = saleApply.getProofJson();
            }
        }
        if (filePhotos != null && filePhotos.size() > 0){
            Intent intent = new Intent(this, LargeViewActivity.class);
            intent.putExtra("view_local_file", true);
            intent.putExtra("position", index);
            intent.putExtra("from_edit", fromEdit);
            intent.putExtra("mall_sale_apply_filedatas", result);
            intent.putExtra("from_mall_sale_apply", true);
            intent.putStringArrayListExtra("filename", filePhotos);
            if (fromEdit){
                intent.putExtra("width", width);
                intent.putExtra("height", height);
            }
            startActivityForResult(intent, 40);
        }
    }

    /**
     * The viewer returns the paths that were kept. For each old path missing from that list, the
     * photo at the same index is collected first and removed afterwards, so removals do not shift
     * indexes mid-loop; e.g. old paths [a, b, c] with [a, c] returned removes item photo 1. An
     * empty or missing list clears both photo lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 40){
            if(data != null){
                ArrayList<String> paths = data.getStringArrayListExtra("filename");
                if(paths != null && paths.size() > 0){
                    if(itemPhotos != null){// drop photos that were removed in the large view
                        List<ActiListItem.ItemPhoto> clearPhotos = new ArrayList<>();
                        for (int i = 0; i < filePhotos.size(); i++){
                            String filePath = filePhotos.get(i);
                            if(!paths.contains(filePath)){
                                if(i >= 0 && i < itemPhotos.size()){
                                    clearPhotos.add(itemPhotos.get(i));
                                }
                            }
                        }
                        for (int i = 0; i < clearPhotos.size(); i++){
                            ActiListItem.ItemPhoto itemPhoto = clearPhotos.get(i);
                            if(itemPhoto != null && itemPhotos.contains(itemPhoto)){
                                itemPhotos.remove(itemPhoto);
                            }
                        }
                    }
                    filePhotos = paths;
                    if(uploadView != null){
                        if (fromEdit){
                            uploadView.setFiles(itemPhotos, filePhotos);
                        }else {
                            uploadView.setFiles(filePhotos);
                        }
                    }
                }else{
                    if(uploadView != null){
                        uploadView.setFiles((ArrayList<String>)null);
                    }
                    filePhotos = null;
                    itemPhotos = null;
                }
            }
        }
    }

    public static void setProgressVisible(MallApplyReturnActivity activity, boolean visible) {
        activity.setProgressVisible(visible);
    }

    /**
     * Same as showReasonList, exposed as a second entry point for listener classes.
     */
    public static void showReasonDialog(MallApplyReturnActivity activity) {
        activity.showReasonList();
    }

    /**
     * Unlike showSelectedReason, this also sets empty text, so it can clear the reason.
     */
    public static void setReasonText(MallApplyReturnActivity activity, String reason) {
        if (activity.reasonView != null) {
            activity.reasonView.setText(reason);
        }
    }
}
