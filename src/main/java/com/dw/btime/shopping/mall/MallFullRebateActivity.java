/*
 * Shows a full-rebate list built from a JSON item list passed in the launching intent, with a
 * header row, one row per rebate model and a closing amount row. onCreate parses the intent
 * extras, sets up the title bar and list view, shows the progress view, and hands the parsed list
 * to loadItems. loadItems fills the items list, attaches or refreshes the adapter, and switches
 * the empty and progress views. Helper classes can read items and finish the activity through two
 * static accessors. onDestroy detaches the adapter and empties the list.
 */
package com.dw.btime.shopping.mall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallFullRebateItem;
import com.bravero.webser.mall.api.MallFullRebateModel;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.view.MallFullRebateModelItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallFullRebateAdapter;
import unnamed.MallFullRebateAmountItem;
import unnamed.MallFullRebateBackListener;
import unnamed.MallFullRebateItemListType;

public class MallFullRebateActivity extends BaseActivity {
    private TitleBar titleBar;
    private List<Common.Item> items = null;
    private MallFullRebateAdapter adapter;
    private ListView rebateListView;
    private View progressView;
    private View emptyView;
    /**
     * Rebate in currency units. The intent carries it as a long in hundredths, so 2500 becomes
     * 25.0. It is 0 when the extra is absent, which makes loadItems fall back to the summed row
     * fees.
     */
    private float rebateAmount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rebateItemStr = getIntent().getStringExtra("mall_rebate_item_list");
        rebateAmount = getIntent().getLongExtra("mall_rebate", 0) / 100.0f;

        List<MallFullRebateItem> rebateItems = null;
        if (!TextUtils.isEmpty(rebateItemStr)) {
            Gson gson = GsonUtil.createGson();
            try {
                // A malformed string throws inside fromJson and is swallowed, leaving rebateItems
                // null, so loadItems shows the empty view instead of crashing.
                rebateItems = gson.fromJson(rebateItemStr, (new MallFullRebateItemListType(this).getType()));
            } catch (Exception ignored) {
            }
        }
        setContentView(R.layout.activity_mall_full_rebate);
        titleBar = (TitleBar) findViewById(R.id.tb);
        titleBar.setTitle(R.string.str_mall_title_full_rebate);
        TextView leftText = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallFullRebateBackListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftText);

        progressView = findViewById(R.id.fl_progress);
        emptyView = findViewById(R.id.fl_empty);
        rebateListView = (ListView) findViewById(R.id.lv_rebate);
        // A transparent selector and zero-height dividers make rows draw with no press highlight
        // and no separators.
        rebateListView.setSelector(new ColorDrawable(0));
        rebateListView.setDivider(new ColorDrawable(0));
        rebateListView.setDividerHeight(0);
        // The progress view stays visible while the list is built; loadItems ends by hiding it
        // with state 0.
        setLoadingState(1);
        loadItems(rebateItems);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * A null list leaves any earlier rows untouched and only refreshes the adapter and empty view.
     * Null entries are skipped. The header (type 2) and the amount row are added only when at
     * least one model row was built, so a list holding only nulls ends up empty.
     */
    private void loadItems(List<MallFullRebateItem> modelItems) {
        if (null != modelItems) {
            if (null != items) {
                items.clear();
            } else {
                items = new ArrayList<>();
            }
            for (int i = 0; i < modelItems.size(); i++) {
                MallFullRebateItem item = modelItems.get(i);
                if (null != item) {
                    MallFullRebateModel model = item.getModel();
                    MallFullRebateModelItem itemModel = new MallFullRebateModelItem(1, model);
                    items.add(itemModel);
                }
            }
            if (items.size() > 0) {
                // The header goes to index 0 before the amount row exists, so calculateTotalFee
                // sees the header and the model rows but not the amount row.
                items.add(0, new Common.Item(2));
                MallFullRebateAmountItem amount = new MallFullRebateAmountItem(this, 0);
                if (rebateAmount > 0) {
                    amount.amount = rebateAmount;
                } else {
                    // Fallback when no rebate was passed: the sum of the row fees divided by 100.
                    // For example, fees of 1000 and 500 give 15.0.
                    amount.amount = calculateTotalFee() / 100;
                }
                items.add(amount);
            }
        }
        if (null == adapter) {
            // The adapter is created once with null data. Later calls only notify it, because the
            // same items list object is cleared and refilled in place.
            adapter = new MallFullRebateAdapter(this, null);
            rebateListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (null == items || items.isEmpty()) {
            setEmptyState(true, false);
        } else {
            setEmptyState(false, false);
        }
        setLoadingState(0);
    }

    // 1 shows the progress view, 2 and 3 leave it as it is, any other state hides it
    private void setLoadingState(int state) {
        if (1 == state) {
            progressView.setVisibility(View.VISIBLE);
        } else if (3 != state && 2 != state) {
            progressView.setVisibility(View.GONE);
        }
    }

    private void setEmptyState(boolean isEmpty, boolean isNetworkError) {
        Utils.setEmptyViewVisible(emptyView, this, isEmpty, isNetworkError);
    }


    /**
     * Sums the fee of every type-1 row, casting each one to MallFullRebateModelItem, so type 1
     * must belong only to that class in this list. Returns 0 when items is null.
     */
    private float calculateTotalFee() {
        float fee = 0.0f;
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                Common.Item item = items.get(index);
                if (null != item && item.type == 1) {
                    MallFullRebateModelItem modelItem = (MallFullRebateModelItem) item;
                    if (null != modelItem) {
                        fee += modelItem.fee;
                    }
                }
            }
        }
        return fee;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter before dropping references, so the list view no longer holds it
        // after destruction.
        if (rebateListView != null) {
            rebateListView.setAdapter(null);
            rebateListView = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        adapter = null;
    }

    public static List<Common.Item> getItems(MallFullRebateActivity activity) {
        return activity.items;
    }

    public static void closeActivity(MallFullRebateActivity activity) {
        activity.closeActivity();
    }
}
