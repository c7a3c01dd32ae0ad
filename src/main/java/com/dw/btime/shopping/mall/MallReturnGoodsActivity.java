/*
 * Collects a reason and a remark for returning goods from one order. onCreate reads the order id
 * and an item id from the intent, wires the title bar's back and confirm tools and the reason row
 * to listeners in the unnamed package, and shows the progress view. For a positive order id it
 * also asks MallMgr for the order's reject goods. Replies on "/mall/order/reject/get" and
 * "/mall/order/reject/add" go to the load and submit listeners, which reach the activity's fields
 * and helpers only through the static accessors at the end. keyboardShown records whether this
 * class last showed or hid the soft keyboard, and paused follows onResume and onPause.
 */
package com.dw.btime.shopping.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallGoods;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

import unnamed.MallReturnGoodsBackListener;
import unnamed.MallReturnGoodsConfirmListener;
import unnamed.MallReturnGoodsLoadListener;
import unnamed.MallReturnGoodsReasonClickListener;
import unnamed.MallReturnGoodsSubmitListener;

public class MallReturnGoodsActivity extends BaseActivity implements OnTouchListener{
	private TitleBar titleBar;
	private long orderId;
	private String itemId;
	private View emptyView;
	private TextView headerText;
	private View progressView;
	private EditText reasonEdit;
	private ImageView clearButton;
	private RelativeLayout reasonLayout;
	private EditText remarkEdit;
	private boolean keyboardShown = false;
	private boolean paused = false;
	private int requestId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		// A missing order extra gives 0, which skips the request below; itemId is null when the id
		// extra is absent.
		orderId = i.getLongExtra("mall_order_id", 0l);
		itemId = i.getStringExtra("id");
		
		setContentView(R.layout.mall_return_goods);

		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(R.string.str_mall_return_goods_title);
		TextView tv = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new MallReturnGoodsBackListener(this));
		Button btn = (Button) titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
		btn.setText(getResources().getString(R.string.str_register_finish_save));
		titleBar.setOnConfirmListener(new MallReturnGoodsConfirmListener(this));
		
		MallUtils.updateTitleBar(this, titleBar);
		MallUtils.updateTitleBarLeft(tv);
		MallUtils.updateTitleBarRight(this, btn);
		
		emptyView = findViewById(R.id.loading_layout);
		headerText = (TextView) emptyView.findViewById(R.id.nodata_txt);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		progressView = findViewById(R.id.progress_view);
		
		// Both resource arrays go to the reason row's click listener, the values as its second
		// argument and the labels as its third.
		String[] reasons = getResources().getStringArray(R.array.mall_goods_return_reason);
		String[] values = getResources().getStringArray(R.array.mall_goods_return_reason_mamin);
		reasonEdit = (EditText)findViewById(R.id.reason_input_edit);
		reasonEdit.setOnTouchListener(this);
		clearButton = (ImageView)findViewById(R.id.right_arraw);
		reasonLayout = (RelativeLayout)findViewById(R.id.reason_layout);
		remarkEdit = (EditText)findViewById(R.id.remark_edit);
		
		reasonLayout.setOnClickListener(new MallReturnGoodsReasonClickListener(this, values, reasons));
		
		// Progress is shown before the request. With orderId 0 or less nothing is sent here, so
		// the progress view stays visible until something else hides it.
		setProgressState(1);
		if (orderId > 0) {
			BTEngine engine = BTEngine.singleton();
			MallMgr mgr = engine.getMallMgr();
			requestId = mgr.requestOrderRejectGoods(orderId);
		}
	}
	/**
	 * Returns the first goods whose gid equals the given one, compared by value after unboxing.
	 * Goods or gids that are null are skipped, and a null list or no match gives null.
	 */
	private MallGoods findGoodsById(List<MallGoods> items, long gid) {
		MallGoods goods = null;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				goods = items.get(i);
				if (goods != null && goods.getGid() != null && goods.getGid() == gid) {
					return goods;
				}
			}
		}
		return null;
	}
	/**
	 * Type 0 hides the progress view; any other value shows it.
	 */
	private void setProgressState(int type) {
		if (progressView != null) {
			if (type == 0) {
				if (progressView.getVisibility() == View.VISIBLE) {
					progressView.setVisibility(View.GONE);
				}
			} else {
				if (progressView.getVisibility() == View.GONE || progressView.getVisibility() == View.INVISIBLE) {
					progressView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	private void closeActivity() {
		finish();
	}
	/**
	 * keyboardShown is cleared before the input method call; HIDE_NOT_ALWAYS leaves the keyboard
	 * up if it was shown with SHOW_FORCED.
	 */
	private void hideKeyboard(EditText editText) {
        if (editText != null) {
            keyboardShown = false;
            InputMethodManager imm = (InputMethodManager)getSystemService(
    			Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	private void showKeyboard(EditText editText) {
        if (editText != null) {
        	keyboardShown = true;
        	InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
        	imm.showSoftInput(editText, 0);
        }
    }

	/**
	 * Only ACTION_DOWN is handled. Touching the reason field shows the keyboard and returns false,
	 * so the field still receives the touch. Touching any other view while keyboardShown is true
	 * hides the keyboard and consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)  {
			int id = v.getId();
			if (id == R.id.reason_input_edit) {
				showKeyboard(reasonEdit);
			} else {
				if (keyboardShown) {
					hideKeyboard(reasonEdit);
					return true;
				}
			}
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Looks up the tip views on every call and sets the notice colour; an empty tip leaves the tip
	 * row as it was.
	 */
	private void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
        	View tipLayout = findViewById(R.id.tip_layout);
        	TextView tipText = (TextView) tipLayout.findViewById(R.id.tip);
            tipText.setText(tip);
            tipText.setTextColor(getResources().getColor(R.color.mall_goods_return_notice_text));
    	    tipLayout.setVisibility(View.VISIBLE);
        }
    }
	@Override
	public void onRegisterMessageReceiver() {
		registerMessageReceiver("/mall/order/reject/add", new MallReturnGoodsSubmitListener(this));
		registerMessageReceiver("/mall/order/reject/get", new MallReturnGoodsLoadListener(this));
	}
    private void setEmptyViewVisible(boolean visible) {
    	if (emptyView != null) {
    		if (visible) {
    			if (emptyView.getVisibility() == View.GONE || emptyView.getVisibility() == View.INVISIBLE) {
    				emptyView.setVisibility(View.VISIBLE);
    			}
    		} else {
    			if (emptyView.getVisibility() == View.VISIBLE) {
    				emptyView.setVisibility(View.GONE);
    			}
    		}
    	}
    }
	/**
	 * Shows managed dialog 256; any exception from showing it is ignored.
	 */
	private void showProgressDialog() {
		try {
			showDialog(256);
		} catch (Exception e) {
		}
	}
	/**
	 * dismissDialog throws IllegalArgumentException when that id was never shown; the exception is
	 * ignored, so calling this without a prior show does nothing.
	 */
	private void hideProgressDialog() {
		try {
			dismissDialog(256);
		} catch (IllegalArgumentException e) {
		}
	}
	/**
	 * clearButton is the right_arraw view. It is shown whenever it is not VISIBLE, and hidden only
	 * when it is VISIBLE.
	 */
	private void setClearButtonVisible(boolean visible) {
		if (clearButton != null) {
			if (visible) {
				if (clearButton.getVisibility() != View.VISIBLE) {
					clearButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (clearButton.getVisibility() == View.VISIBLE) {
					clearButton.setVisibility(View.GONE);
				}
			}
		}
	}
	

	// Accessors for the screen's listeners (package unnamed).
	public static void closeActivityFrom(MallReturnGoodsActivity activity) {
		activity.closeActivity();
	}

	public static EditText getRemarkEdit(MallReturnGoodsActivity activity) {
		return activity.remarkEdit;
	}

	public static EditText getReasonEdit(MallReturnGoodsActivity activity) {
		return activity.reasonEdit;
	}

	public static RelativeLayout getReasonLayout(MallReturnGoodsActivity activity) {
		return activity.reasonLayout;
	}

	public static TitleBar getTitleBar(MallReturnGoodsActivity activity) {
		return activity.titleBar;
	}

	public static TextView getHeaderText(MallReturnGoodsActivity activity) {
		return activity.headerText;
	}

	public static long getOrderId(MallReturnGoodsActivity activity) {
		return activity.orderId;
	}

	public static String getItemId(MallReturnGoodsActivity activity) {
		return activity.itemId;
	}

	public static int getRequestId(MallReturnGoodsActivity activity) {
		return activity.requestId;
	}

	public static boolean isPaused(MallReturnGoodsActivity activity) {
		return activity.paused;
	}

	public static String getServerMsgTip(MallReturnGoodsActivity activity) {
		return activity.mServerMsgTip;
	}

	public static void setServerMsgTip(MallReturnGoodsActivity activity, String tip) {
		activity.mServerMsgTip = tip;
	}

	public static void showTipFrom(MallReturnGoodsActivity activity, String tip) {
		activity.showTip(tip);
	}

	public static MallGoods findGoodsByIdFrom(MallReturnGoodsActivity activity, List<MallGoods> items, long gid) {
		return activity.findGoodsById(items, gid);
	}

	public static void showProgressDialogFrom(MallReturnGoodsActivity activity) {
		activity.showProgressDialog();
	}

	public static void hideProgressDialogFrom(MallReturnGoodsActivity activity) {
		activity.hideProgressDialog();
	}

	public static void setProgressStateFrom(MallReturnGoodsActivity activity, int type) {
		activity.setProgressState(type);
	}

	public static void setEmptyViewVisibleFrom(MallReturnGoodsActivity activity, boolean visible) {
		activity.setEmptyViewVisible(visible);
	}

	public static void setClearButtonVisibleFrom(MallReturnGoodsActivity activity, boolean visible) {
		activity.setClearButtonVisible(visible);
	}
}
