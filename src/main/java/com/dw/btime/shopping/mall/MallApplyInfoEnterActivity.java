/*
 * Collects the shipping details for an after-sale return: a logistics company picked from a
 * server-supplied list, a waybill number, a send date and an optional remark. onCreate reads the
 * goods and order ids, wires the views to separate listener objects that hold this activity, and
 * requests the company list. Two message receivers handle the list and add responses. Those
 * objects reach private state only through the static helpers. submit validates the fields, builds
 * a Logistics record from the fields and shows the blocking wait dialog before sending it.
 * dispatchTouchEvent hides the keyboard when the user taps outside the focused input.
 */
package com.dw.btime.shopping.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.mall.api.afterSale.Logistics;
import com.bravero.webser.mall.api.afterSale.LogisticsCompany;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.MallApplyInfoEnterBackListener;
import unnamed.MallApplyInfoEnterLogisticsListener;
import unnamed.MallApplyInfoEnterSubmitListener;
import unnamed.MallApplyInfoEnterCancelListener;
import unnamed.MallApplyInfoEnterDateListener;
import unnamed.RemarkTextWatcher;
import unnamed.MallApplyInfoEnterFirstClickListener;
import unnamed.MallApplyInfoEnterSecondClickListener;
import unnamed.MallApplyInfoEnterThirdClickListener;
import unnamed.MallApplyInfoEnterFourthClickListener;
import unnamed.MallApplyInfoEnterFifthClickListener;
import unnamed.MallApplyInfoEnterItemSelectListener;

/**
 * The date-format lint warning is suppressed because initViews builds a SimpleDateFormat from a
 * resource pattern without passing a Locale.
 */
@SuppressLint("SimpleDateFormat")
public class MallApplyInfoEnterActivity extends BaseActivity {

    private View emptyView;
    private View progressView;
    private View submitView;
    private EditText companyEdit;
    private EditText invoiceNoEdit;
    private View companySelectView;
    private EditText dateEdit;
    private EditText remarkEdit;
    private TextView countText;

    private String invoiceNo;
    /**
     * companyName and epcnCode change only together, in selectCompany. submit requires companyName
     * but sends epcnCode even when it is null.
     */
    private String companyName;
    private String epcnCode;
    private String remark;
    private TextView companyTipView;
    /**
     * Server company list, shared with the listener objects through setCompanies.
     * removeEmptyCompanies edits it in place.
     */
    private List<LogisticsCompany> companies;
    /**
     * Null until a date arrives through setSendDate. submit refuses to send while it is null, and
     * showDatePicker uses it as the starting date.
     */
    private Date sendDate;
    private long orderId;
    private long goodsId;

    // Accessors used by the listener classes
    public static EditText getDateEdit(MallApplyInfoEnterActivity activity) {
        return activity.dateEdit;
    }

    public static void setCompanies(MallApplyInfoEnterActivity activity, List companies) {
        activity.companies = companies;
    }

    public static void setSendDate(MallApplyInfoEnterActivity activity, Date sendDate) {
        activity.sendDate = sendDate;
    }

    public static Date getSendDate(MallApplyInfoEnterActivity activity) {
        return activity.sendDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the id at 0, and that 0 is sent unchanged in the add request.
        goodsId = getIntent().getLongExtra("mall_goods_id", 0);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        setContentView(R.layout.mall_apply_info_enter_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.enter_info_tb);
        titleBar.setTitle(R.string.str_enter_invoice_info);
        TextView mTvRight = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(mTvRight);
        titleBar.setOnBackListener(new MallApplyInfoEnterBackListener(this));
        initViews();
        BTEngine.singleton().getMallMgr().requestGetLogistics();
    }

    public static boolean checkDateAfterToday(MallApplyInfoEnterActivity activity, Date date) {
        return activity.isDateAfterToday(date);
    }

    private boolean isDateAfterToday(Date date){
        // Returns false for null. Otherwise it is true only when the date is strictly later than
        // the time Utils.getCustomTimeInMillis builds from the current date with four zero
        // arguments.
        return date != null && date.getTime() > Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
    }

    public static void openDatePicker(MallApplyInfoEnterActivity activity) {
        activity.showDatePicker();
    }

    private void showDatePicker(){
        Calendar calendar = Calendar.getInstance();
        // Reopening the picker starts on the previously chosen send date; the first opening starts
        // on today.
        if(sendDate == null){
            calendar.setTime(new Date());
        }else{
            calendar.setTime(sendDate);
        }
        BTDialog.showDatePickerDialog(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), System.currentTimeMillis(), 0,
                new MallApplyInfoEnterDateListener(this));
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        progressView = findViewById(R.id.progress_view);
        submitView = findViewById(R.id.submit_tv);
        invoiceNoEdit = (EditText) findViewById(R.id.invoice_etv);
        companySelectView = findViewById(R.id.company_select_view);
        dateEdit = (EditText) findViewById(R.id.date_etv);
        remarkEdit = (EditText) findViewById(R.id.remark_etv);
        companyTipView = (TextView) findViewById(R.id.company_tip);
        companyEdit = (EditText) findViewById(R.id.company_etv);
        countText = (TextView) findViewById(R.id.text_length_count);
        initListeners();
        // The hint shows today's date in the some_day pattern, so the expected format is visible
        // before the user picks a date.
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.some_day));
        dateEdit.setHint(sdf.format(new Date()));
        // The remark starts empty, so the counter shows 0 before any text changes arrive.
        setCountText(0);
    }

    public static void updateCountText(MallApplyInfoEnterActivity activity, int count) {
        activity.setCountText(count);
    }

    private void setCountText(int count){
        // Negative counts are ignored, and a layout without the counter view is tolerated.
        if(countText != null && count >= 0) {
            countText.setText(getResources().getString(R.string.text_count, count));
        }
    }

    private void initListeners() {
        remarkEdit.addTextChangedListener(new RemarkTextWatcher(MallApplyInfoEnterActivity.this));
        companyTipView.setOnClickListener(new MallApplyInfoEnterThirdClickListener(this));
        companyEdit.setOnClickListener(new MallApplyInfoEnterSecondClickListener(this));
        submitView.setOnClickListener(new MallApplyInfoEnterFirstClickListener(this));
        companySelectView.setOnClickListener(new MallApplyInfoEnterFourthClickListener(this));
        dateEdit.setOnClickListener(new MallApplyInfoEnterFifthClickListener(this));
    }

    public static void submit(MallApplyInfoEnterActivity activity) {
        activity.submit();
    }

    private void submit() {
        // Checks run in a fixed order: company, waybill number, then send date. Only the first
        // failing check shows a tip, and nothing is sent.
        if (TextUtils.isEmpty(companyName)) {
            CommonUI.showTipInfo(this, R.string.str_enter_company_name);
            return;
        }

        if(invoiceNoEdit != null) {
            // The number is trimmed first, so " AB12 " is stored and checked as "AB12", and input
            // of only spaces counts as empty.
            invoiceNo = invoiceNoEdit.getText().toString().trim();
        }
        if (TextUtils.isEmpty(invoiceNo)) {
            CommonUI.showTipInfo(this, R.string.str_enter_invoice_no);
            return;
        }else if(!Utils.isLetterOrDigital(invoiceNo)){
            CommonUI.showTipInfo(this, R.string.str_only_digital_and_letter);
            return;
        }
        if (sendDate == null) {
            CommonUI.showTipInfo(this, R.string.str_enter_sending_date);
            return;
        }
        if(remarkEdit != null) {
            // The remark is optional and is trimmed the same way; an empty remark is still sent.
            remark = remarkEdit.getText().toString().trim();
        }
        Logistics logistics = new Logistics();
        logistics.setEpcnCode(epcnCode);
        logistics.setLogisticsCompany(companyName);
        logistics.setInvoiceNo(invoiceNo);
        logistics.setSendTime(sendDate);
        logistics.setRemark(remark);
        logistics.setGid(goodsId);
        // The wait dialog is shown before the request. Because it cannot be cancelled with the
        // back key, the form stays blocked until hideWaitDialog runs.
        showWaitDialog();
        BTEngine.singleton().getMallMgr().requestAddLogistics(logistics, orderId);
    }

    public static void clearEmptyCompanies(MallApplyInfoEnterActivity activity) {
        activity.removeEmptyCompanies();
    }

    private void removeEmptyCompanies(){
        // Drops null entries and entries whose name is empty. For example, [A, null, "", B]
        // becomes [A, B].
        if(companies != null){
            // iterate backwards so removals do not skip the following entry
            for(int i = companies.size() - 1; i >= 0; i--){
                LogisticsCompany company = companies.get(i);
                if(company == null || TextUtils.isEmpty(company.getCompany())){
                    companies.remove(i);
                }
            }
        }
    }

    private String[] getCompanyNames(){
        if(companies != null){
            // The array has the same length as the list, so a null or unnamed entry leaves a null
            // slot. Those slots reach the dialog unless removeEmptyCompanies ran first.
            String[] items = new String[companies.size()];
            for (int i = 0; i < companies.size(); i++){
                LogisticsCompany company = companies.get(i);
                if(company != null && !TextUtils.isEmpty(company.getCompany())){
                    items[i] = company.getCompany();
                }
            }
            return items;
        }
        return null;
    }

    public static void openCompanyDialog(MallApplyInfoEnterActivity activity) {
        activity.showCompanyDialog();
    }

    private void showCompanyDialog(){
        // With no companies loaded, tapping the company field does nothing.
        if(companies != null && !companies.isEmpty()){
            final String[] items = getCompanyNames();
            if(items != null && items.length > 0) {
                // The same items array goes to the selection listener, so positions in the dialog
                // match positions in this array.
                BTDialog.showListDialog(this, R.string.str_enter_company_name, items, true,
                        new MallApplyInfoEnterItemSelectListener(this, items));
            }

        }
    }

    public static void selectCompany(MallApplyInfoEnterActivity activity, String name) {
        activity.selectCompany(name);
    }

    private void selectCompany(String name) {
        // An empty name is ignored, so the previous selection and its code stay in place.
        if (companyEdit != null && !TextUtils.isEmpty(name)) {
            companyEdit.setText(name);
            companyName = name;
            epcnCode = getCompanyCode(name);
        }

    }

    /**
     * Uses an exact match on the company name and stops at the first match. It returns null when
     * no entry matches or the list is not loaded.
     */
    private String getCompanyCode(String name) {
        String code = null;
        if(companies != null){
            for(int i = 0; i < companies.size(); i++){
                LogisticsCompany company = companies.get(i);
                if(company != null){
                    if(TextUtils.equals(company.getCompany(), name)){
                        code = company.getCode();
                        break;
                    }
                }
            }
        }
        return code;
    }

    public static void showEmptyView(MallApplyInfoEnterActivity activity, boolean isVisible, boolean isProgressShow) {
        activity.setEmptyViewVisible(isVisible, isProgressShow);
    }

    private void setEmptyViewVisible(boolean isVisible, boolean isProgressShow) {
        Utils.setEmptyViewVisible(emptyView, this, isVisible, isProgressShow,
                getResources().getString(R.string.empty));
    }

    public static void showProgress(MallApplyInfoEnterActivity activity, boolean isVisible) {
        activity.setProgressVisible(isVisible);
    }

    private void setProgressVisible(boolean isVisible){
        if(progressView != null){
            int vis = progressView.getVisibility();
            if(isVisible){
                // The view is touched only when its visibility would actually change. A request to
                // show turns GONE or INVISIBLE into VISIBLE, and a request to hide turns VISIBLE
                // into GONE.
                if(vis == View.GONE || vis == View.INVISIBLE){
                    progressView.setVisibility(View.VISIBLE);
                }
            }else{
                if(vis == View.VISIBLE){
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void closePage(MallApplyInfoEnterActivity activity) {
        activity.hideKeyboardAndFinish();
    }

    private void hideKeyboardAndFinish(){
        hideKeyboard(remarkEdit);
        finish();
    }

    public static void closeWithResult(MallApplyInfoEnterActivity activity) {
        activity.finishWithResult();
    }

    private void finishWithResult(){
        // RESULT_OK is set before finishing, so the launching activity can tell that a successful
        // add closed this page; a plain back press does not set it.
        setResult(RESULT_OK);
        hideKeyboard(remarkEdit);
        finish();
    }

    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        // One receiver handles the company-list response; the other handles the response to the
        // add request sent by submit.
        registerMessageReceiver("/v4/mall/afterSale/logistics/list", new MallApplyInfoEnterLogisticsListener(this));
        registerMessageReceiver("/v4/mall/afterSale/user/logistics/add", new MallApplyInfoEnterSubmitListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Id 256 is the wait dialog used by showWaitDialog and hideWaitDialog.
            // setCancelable(false) blocks the back key, so the cancel listener runs only if the
            // dialog is cancelled from code.
            case 256:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.str_working));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new MallApplyInfoEnterCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    public void hideWaitDialog() {
        try {
            // Activity.dismissDialog throws IllegalArgumentException when dialog 256 was never
            // shown, so an early dismissal is ignored.
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
        }
    }

    protected void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // On a touch-down while either input has focus, a tap outside that focused input and
        // outside the company tip is consumed here. For example, with the remark focused, the
        // first tap on submit only hides the keyboard and clears focus, and a second tap is needed
        // to submit.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && hasEditFocus() && !isTouchInInputs(ev)
                && !Utils.isTouchInView(ev, companyTipView)){
            // The invoice field's window token is used for either input because both fields are in
            // the same window.
            hideKeyboard(invoiceNoEdit);
            clearEditFocus();
        }else{
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    private boolean isTouchInInputs(MotionEvent ev){
        // Counts a touch as inside only when it lands on the input that currently has focus;
        // touching the other, unfocused input counts as outside.
        return invoiceNoEdit != null && remarkEdit != null &&
                ((Utils.isTouchInView(ev, invoiceNoEdit) && invoiceNoEdit.hasFocus())
                        || (Utils.isTouchInView(ev, remarkEdit) && remarkEdit.hasFocus()));
    }

    private boolean hasEditFocus(){
        return invoiceNoEdit != null && remarkEdit != null &&
                (invoiceNoEdit.hasFocus() || remarkEdit.hasFocus());
    }

    private void clearEditFocus(){
        if(invoiceNoEdit != null && remarkEdit != null) {
            if (invoiceNoEdit.hasFocus()) {
                invoiceNoEdit.clearFocus();
            }
            if (remarkEdit.hasFocus()) {
                remarkEdit.clearFocus();
            }
        }
    }

    private void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS skips hiding when the keyboard was opened explicitly by the user.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
