/*
 * Lists the order groups that MallMgr has placed in its temporary group slot, one block of rows
 * per group, and lets each group be submitted separately. If the slot is empty the screen finishes
 * at once without a layout. buildItems flattens the groups into one item list, tagging every row
 * with the group's tag (100 plus the group index). The rebate lookups and submitOrder turn that
 * tag back into a group. A submitted group is handed to the confirm screen through MallMgr. When
 * that screen returns RESULT_OK with the tag, removeGroup deletes the group's rows, and once only
 * tip and divider rows are left the screen closes with RESULT_OK.
 */
package com.dw.btime.shopping.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallFullRebateData;
import com.bravero.webser.mall.api.MallFullRebateItem;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderGroup;
import com.bravero.webser.mall.api.MallOrderGroupRes;
import com.bravero.webser.mall.api.MallOrderList;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallOrderCommonItem;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.MallOrderDetailAdapter;
import unnamed.OrderPrepareBackListener;
import unnamed.OrderPrepareItemClickListener;
import unnamed.OrderPrepareScrollTopListener;

public class MallOrderPrepareActivity extends MallOrderDetailBaseActivity{
    /**
     * Read once from MallMgr in onCreate. The rebate lookups and submitOrder index into its groups
     * by tag.
     */
    private MallOrderGroupRes groupOrdersRes;
    /**
     * Becomes true once any group has been removed, so closing reports RESULT_OK.
     */
    private boolean resultChanged = false;
    /**
     * Set on back key-down, so only a back release that started in this activity closes it.
     */
    private boolean backPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupOrdersRes = BTEngine.singleton().getMallMgr().getTempGroupOrdersRes();
        mServerMsgTip = getIntent().getStringExtra("title");
        if(groupOrdersRes == null){
            // Without group data nothing is inflated. The list, title bar and adapter are never
            // set up, so the rest of the class is used only after the else branch ran.
            finish();
        }else{
            setContentView(R.layout.mall_order_list);
            mTitleBar = (TitleBar)findViewById(R.id.title_bar);
            setTitleBarTitle(R.string.mall_order_recommend_title);
            TextView leftText = (TextView)mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
            mTitleBar.setOnBackListener(new OrderPrepareBackListener(this));
            mTitleBar.setOnClickTitleListener(new OrderPrepareScrollTopListener(this));
            MallUtils.updateTitleBar(this, mTitleBar);
            MallUtils.updateTitleBarLeft(leftText);

            mEmpty = findViewById(R.id.empty);
            mProgress = findViewById(R.id.progress);
            mListView = (ListView)findViewById(R.id.lv_detail);
            mListView.setSelector(new ColorDrawable(0x00FFFFFF));
            mListView.setOnScrollListener(this);
            mListView.setOnItemClickListener(new OrderPrepareItemClickListener(this));

            setState(0, false, false);
            buildItems(groupOrdersRes);
        }
    }

    // Maps a group index to an item position and back.
    private int groupToPosition(int group){
        // The offset keeps every tag at 100 or above. Group 0 gets 100 and group 3 gets 103, and
        // positionToGroup subtracts 100 to reverse it.
        return 100 + group;
    }
    
    private int positionToGroup(int pos){
        return pos - 100;
    }

    private void buildItems(MallOrderGroupRes groupOrdersRes){
        List<MallOrderGroup> groups = groupOrdersRes.getGroups();
        List<Item> items = new ArrayList<Item>();
        if (!TextUtils.isEmpty(mServerMsgTip)) {
            // A type 2 tip row and a divider go first when a server message was passed in the
            // title extra. removeGroup never deletes these rows.
            items.add(new Item(2));
            items.add(new Item(TYPE_DIVIDER));
        }
        if(groups != null && !groups.isEmpty()){
            long amount = 0;
            for(int i=0; i<groups.size(); i++){
                MallOrderGroup group = groups.get(i);
                if(group != null){
                    // Reset for each group, so a group with no amount passes 0 rather than the
                    // previous group's value.
                    amount = 0;
                    if(group.getAmount() != null){
                        // amount holds this group's amount divided by 10, or 0 when the group
                        // has no amount.
                        amount = group.getAmount()/10;
                    }
                    List<MallOrder> orders = group.getOrders();
                    if(orders != null && !orders.isEmpty()){
                        for(int j=0; j<orders.size(); j++){
                            MallOrder order = orders.get(j);
                            if(order != null){
                                // Null fields default to 0 or null before being copied into the
                                // price-info row.
                                long oid = 0;
                                int num = 0;
                                long postFee = 0;
                                long payment = 0;
                                String remark = null;
                                if(order.getOid() != null){
                                    oid = order.getOid();
                                }
                                if(order.getNum() != null){
                                    num = order.getNum();
                                }
                                if(order.getPostFee() != null){
                                    postFee = order.getPostFee();
                                }
                                if(order.getAmount() != null){
                                    payment = order.getAmount();
                                }
                                remark = order.getRemark(); 
                                // The seller header row is added only when the order has a seller.
                                if(order.getSeller() != null){
                                    MallOrderCommonItem oitem = new MallOrderCommonItem(order, 0);
                                    oitem.position = groupToPosition(i);
                                    items.add(oitem);
                                }
                                boolean localExist = false;
                                List<MallGoods> gs = order.getGoodsList();
                                if(gs != null){
                                    for(int g=0; g<gs.size(); g++){
                                        MallGoods goods = gs.get(g);
                                        if(goods != null){
                                            // localExist marks the order's price-info row when any
                                            // of its goods ids counts as local per
                                            // MallCrazyBuyOverseaList.isLocalId.
                                            if(goods.getNumIId() != null && MallCrazyBuyOverseaList.isLocalId(goods.getNumIId())){
                                                localExist = true;
                                            }
                                            MallGoodItem gitem = new MallGoodItem(goods, oid, 1);
                                            gitem.isExpanded = true;
                                            gitem.position = groupToPosition(i);
                                            if(j == gs.size() - 1){
                                                gitem.needBottomLineMargin = false;
                                            }else{
                                                gitem.needBottomLineMargin = true;
                                            }
                                            items.add(gitem);
                                        }
                                    }
                                }
                                // Each order ends with one price-info row carrying postage, count,
                                // amount, remark and the local flag.
                                MallOrderGoodInfoItem oitem = new MallOrderGoodInfoItem(postFee, num, payment, remark, TYPE_GOOD_PRICE_INFO, localExist);
                                oitem.position = groupToPosition(i);
                                items.add(oitem);
                            }
                        }
                        if(group.getRebateData() != null){
                            // Rebate and divider rows carry the group tag in id rather than
                            // position, and removeGroup matches them on that field.
                            Item rebate = new Item(TYPE_MANJIAN);
                            rebate.id = groupToPosition(i);
                            items.add(rebate);
                        }
                    }
                    // Every non-null group gets an operation row and a closing divider, even when
                    // it has no orders. For example, an amount of 12345 is passed on as 1234.
                    MallOrderOperItem oitem = new MallOrderOperItem(group, groupToPosition(i), TYPE_OPER, amount);
                    items.add(oitem);
                    Item line = new Item(TYPE_DIVIDER);
                    line.id = groupToPosition(i);
                    items.add(line);
                }
            }
        }
        
        // Image loading is stopped before the list is swapped. The adapter is created once and
        // then only notified of changes.
        stopImageLoad();
        mItems = items;
        if(mAdapter == null){
            mAdapter = new MallOrderDetailAdapter(this, this);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        if(mItems != null && mItems.size() > 0){
            setEmptyVisible(false, false);
        }else{
            setEmptyVisible(true, false);
        }
    }

    /**
     * Rows of type 2 (the tip) and dividers do not count as content. A null list, or one holding
     * only those rows, is treated as empty.
     */
    private boolean isOrderListEmpty() {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                Item item = mItems.get(i);
                if (item != null) {
                    if (item.type != 2
                            && item.type != TYPE_DIVIDER) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Walking from the end keeps the indices still to be visited valid while rows are removed.
     * Each row type keeps the group tag in its own field (position, pos or id), and the casts
     * depend on each type code belonging to the matching item class.
     */
    private void removeGroup(int pos){
        boolean removed = false;
        if(mItems != null){
            for(int i=mItems.size()-1; i>=0; i--){
                Item item = mItems.get(i);
                if(item != null){
                    if(item.type == 0){
                        MallOrderCommonItem sitem = (MallOrderCommonItem) item;
                        if(sitem.position == pos){
                            removed = true;
                            mItems.remove(i);
                        }
                    }else if(item.type == 1){
                        MallGoodItem gitem = (MallGoodItem)item;
                        if(gitem.position == pos){
                            removed = true;
                            mItems.remove(i);
                        }
                    }else if(item.type == TYPE_GOOD_PRICE_INFO){
                        MallOrderGoodInfoItem sitem = (MallOrderGoodInfoItem)item;
                        if(sitem.position == pos){
                            removed = true;
                            mItems.remove(i);
                        }
                    }else if(item.type == TYPE_OPER){
                        MallOrderOperItem sitem = (MallOrderOperItem)item;
                        if(sitem.pos == pos){
                            removed = true;
                            mItems.remove(i);
                        }
                    }else if(item.type == TYPE_MANJIAN || item.type == TYPE_DIVIDER){
                        if(item.id == pos){
                            removed = true;
                            mItems.remove(i);
                        }
                    }
                }
            }
        }
        
        if(removed){
            resultChanged = true;
            // Once only tip and divider rows remain, the screen closes with RESULT_OK instead of
            // showing an empty list.
            if (isOrderListEmpty()) {
                setResultAndFinish();
            } else {
                notifyDataChanged();
            }
        }
    }
    
    @Override
    public void onRegisterMessageReceiver() {
        super.onRegisterMessageReceiver();
        
    }

    @Override
    public MallFullRebateData getMallFullRebateData(int pos) {
        MallFullRebateData rebate = null;
        if(pos > 0){
            int px = positionToGroup(pos);
            if(px >= 0 && groupOrdersRes != null){
                List<MallOrderGroup> groups = groupOrdersRes.getGroups();
                if(groups != null && px < groups.size()){
                    MallOrderGroup group = groups.get(px);
                    if(group != null){
                        rebate = group.getRebateData();
                    }
                }
            }
        }else{
            rebate = super.getMallFullRebateData(pos);
        }
        return rebate;
    }

    @Override
    public List<MallFullRebateItem> getMallFullRebateItems(int pos) {
        List<MallFullRebateItem> rebateItems = null;
        if(pos > 0){
            int px = positionToGroup(pos);
            if(px >= 0 && groupOrdersRes != null){
                List<MallOrderGroup> groups = groupOrdersRes.getGroups();
                if(groups != null && px < groups.size()){
                    MallOrderGroup group = groups.get(px);
                    if(group != null){
                        rebateItems = group.getRebateItems();
                    }
                }
            }
        }else{
            rebateItems = super.getMallFullRebateItems(pos);
        }
        return rebateItems;
    }

    @Override
    public void submitOrder(int pos) {
        int px = positionToGroup(pos);
        if(px >= 0 && groupOrdersRes != null){
            List<MallOrderGroup> groups = groupOrdersRes.getGroups();
            if(groups != null && px < groups.size()){
                MallOrderGroup group = groups.get(px);
                if(group != null && group.getOrders() != null && !group.getOrders().isEmpty()){
                    MallOrderList orders = new MallOrderList();
                    orders.setList((ArrayList<MallOrder>) group.getOrders());
                    Intent intent = new Intent(this, MallOrderConfirmActivity.class);
                    BTEngine.singleton().getMallMgr().setTempMallOrderList(orders);
                    intent.putExtra("from_prepare_order", true);
                    intent.putExtra("id", pos);
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    public void finishWithResult() {
        setResultAndFinish();
    }
    
    /**
     * No result is set when nothing was removed, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    private void setResultAndFinish() {
        if(resultChanged){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean isPrepare() {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // backPressed is cleared before finishing, so a later key-up without a new press does
        // nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK && backPressed){
            backPressed = false;
            setResultAndFinish();
        }
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch(requestCode){
            case 101:
                // A missing id gives -1, which matches no group tag because every tag is 100 or
                // above.
                if (data != null) {
                    int position = data.getIntExtra("id", -1);
                    removeGroup(position);
                }
                break;
            }
        }
    }
    
    

    /**
     * The title bar's back listener uses this path, so it gives the same result as the back key.
     */
    public static void goBack(MallOrderPrepareActivity activity) {
        activity.setResultAndFinish();
    }
}
