/*
 * Lists the goods of one order so that each item can be opened for commenting. onCreate reads the
 * order id, sets up the list with a header that cannot be selected, sets up the title bar, and
 * looks the order up in the mall manager's cache. If the order is missing, the screen finishes.
 * Otherwise bindOrder wraps each goods entry into the inherited mItems and sets the adapter. A tap
 * on an item arrives through OnMallCommentItemClick and opens MallCommentActivity with the goods
 * id and order id.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallGoodCommentItemView;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallCommentGoodListBackListener;
import unnamed.MallCommentGoodListAdapter;

public class MallCommentGoodListActivity extends MallOrderBaseActivity implements
        MallGoodCommentItemView.OnMallCommentItemClickListener{
    private View headerView = null;
    private long orderId;
    private MallCommentGoodListAdapter adapter = null;
    /**
     * Static accessor that exposes the inherited handler to code outside this class.
     */
    public static Handler getHandler(MallCommentGoodListActivity activity) {
        return activity.mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The thumbnail size is set before bindOrder builds the items.
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.mall_order_thumb_width);
        mThumbHeight = getResources().getDimensionPixelSize(R.dimen.mall_order_thumb_height);
        orderId = getIntent().getLongExtra("mall_order_id", 0);
        setContentView(R.layout.mall_order_comment_list_activity);
        headerView = LayoutInflater.from(this).inflate(R.layout.mall_order_comment_config, null);
        mListView = (ListView) findViewById(R.id.lv_order_comment);
        // The header is added before setAdapter, which older Android versions require. Passing
        // false makes the header not selectable.
        mListView.addHeaderView(headerView, null, false);
        // A fully transparent selector, so rows show no press highlight.
        mListView.setSelector(new ColorDrawable(0x00FFFFFF));//设置默认背景
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.str_mall_cooment_title);
        TextView leftTxt = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallCommentGoodListBackListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(leftTxt);
        MallOrder mallOrder = BTEngine.singleton().getMallMgr().getMallOrder(orderId);
        if (mallOrder == null) {
            close();
            // The return keeps bindOrder from running with a null order after finish is requested.
            return;
        }
        bindOrder(mallOrder);
    }

    /**
     * A null goods list produces an empty list. Each entry, including a null one, is wrapped with
     * the same order id and 1.
     */
    private void bindOrder(MallOrder mallOrder) {
        List<Item> items = new ArrayList<Item>();
        List<MallGoods> list = mallOrder.getGoodsList();
        if (list != null) {
            for (int i=0;i<list.size();i++) {
                MallGoods goods = list.get(i);
                items.add(new MallGoodItem(goods, orderId, 1));
            }
        }
        mItems = items;
        // The adapter is created once and reused if this method runs again. The adapter itself is
        // given only the activity.
        if (adapter == null) {
            adapter = new MallCommentGoodListAdapter(this);
        }
        mListView.setAdapter(adapter);
    }

    public static void finishFromHelper(MallCommentGoodListActivity activity) {
        activity.close();
    }

    private void close() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference when the screen is destroyed.
        adapter = null;
    }

    @Override
    public void OnMallCommentItemClick(long gid) {
        Intent intent = new Intent(this, MallCommentActivity.class);
        intent.putExtra("mall_goods_id", gid);
        intent.putExtra("mall_order_id", orderId);
        startActivity(intent);
    }
}
