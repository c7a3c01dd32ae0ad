package com.dw.btime.shopping.mall;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.mall.api.Location;
import com.bravero.webser.mall.api.MallAddress;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallAddrItemView;
import com.dw.btime.shopping.mall.view.MallAddressItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MallAddressListBackListener;
import unnamed.MallAddressListTitleClickListener;
import unnamed.MallAddressListAddListener;
import unnamed.MallAddressListItemClickListener;
import unnamed.MallAddressListMessageListener;
import unnamed.MallAddressListRefreshListener;
import unnamed.MallAddressListCancelListener;
import unnamed.MallAddressDeleteDialogListener;
import unnamed.MallAddressListAdapter;

/**
 * Lets the user choose the receiver address for an order, and change the default or edit or delete
 * addresses. Changes are applied when the screen is left.
 */
public class MallAddressListActivity extends BaseActivity
        implements AbsListView.OnScrollListener, MallAddrItemView.OnAddrClickListener {

    private TitleBar titleBar;
    private ListView listView;
    private MallAddressListAdapter adapter;
    private List<Common.Item> items;
    private View emptyView;
    private View loadingView;
    private long defaultId;
    private long initialDefaultId;
    private long selectedId;
    private long initialSelectedId;
    private boolean paused = false;
    private boolean selectedUpdated = false;
    private boolean isTempOrder = false;
    private boolean autoSelectPending = false;
    private MallOrder order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order comes from the temp store or the regular store depending on is_temp_order. A
        // missing order means no row is marked as selected.
        long orderId = getIntent().getLongExtra("id", 0);
        isTempOrder = getIntent().getBooleanExtra("is_temp_order", false);
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        if (isTempOrder) {
            order = mgr.getTempMallOrder(orderId);
        } else {
            order = mgr.getMallOrder(orderId);
        }

        setContentView(R.layout.mall_address_list_activity);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_mall_addr_list_title);
        TextView back = (TextView) titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new MallAddressListBackListener(this));
        titleBar.setOnClickTitleListener(new MallAddressListTitleClickListener(this));
        Button btn = (Button) titleBar.setRightTool(TitleBar.TOOL_ADD);
        titleBar.setOnAddListener(new MallAddressListAddListener(this));
        MallUtils.updateTitleBar(this, titleBar);
        MallUtils.updateTitleBarLeft(back);
        MallUtils.updateTitleBarRight(this, btn);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.mall_loading_view);

        listView = (ListView) findViewById(R.id.lv_mall_addr_list);
        listView.setSelector(new ColorDrawable(0xffffff));
        listView.setOnScrollListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new MallAddressListItemClickListener(this));

        // Cached addresses are shown at once, with the spinner only when the cache is empty. A
        // refresh is always requested; its reply arrives through the message listeners.
        ArrayList<MallAddress> list = mgr.getAddresses();
        if (list != null && !list.isEmpty()) {
            refreshAddressList();
            updateLoadingView(0);
        } else {
            updateLoadingView(1);
        }
        mgr.refreshAddresses();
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
    public void onRegisterMessageReceiver() {
        registerMessageReceiver("/mall/receiver/address/list/get", new MallAddressListMessageListener(this));
        registerMessageReceiver("/mall/address/remove", new MallAddressListRefreshListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (items != null) {
            items.clear();
        }
        adapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Must match the request code used in openEditAddress.
            final int MALL_ADDRESS_EDIT_R = 103;
            if (requestCode == MALL_ADDRESS_EDIT_R) {
                if (data != null) {
                    // edited
                    long aid = data.getLongExtra("id", 0);
                    MallAddress address = BTEngine.singleton().getMallMgr().getAddress(aid);
                    if (address != null && items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item != null && item.type == 0) {
                                MallAddressItem ai = (MallAddressItem) item;
                                if (ai.aid == aid) {
                                    // Editing the selected address forces a result even if the
                                    // selection did not change, so the caller reloads its fields.
                                    if (aid == selectedId) {
                                        selectedUpdated = true;
                                    }
                                    // The new row keeps the old selected and default marks, since
                                    // the edit does not change them here.
                                    MallAddressItem newItem = new MallAddressItem(address, 0);
                                    newItem.isSelected = ai.isSelected;
                                    newItem.isDefault = ai.isDefault;
                                    items.set(i, newItem);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A result with no data rebuilds the whole list from the cache.
                    refreshAddressList();
                }

            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 256:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.whole_waiting));
                ((ProgressDialog) dialog).setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new MallAddressListCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException e) {
            // Do nothing.
        }
    }

    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            saveAndFinish();
        }
        // Always reports unhandled, after leaving the screen on back.
        return false;
    }

    /**
     * Swaps only the first default address into slot 0; any later defaults keep their position.
     * The list is changed in place.
     */
    private ArrayList<MallAddress> moveDefaultToFront(ArrayList<MallAddress> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MallAddress addr = list.get(i);
                if (addr != null) {
                    if (addr.getIsDefault() != null && addr.getIsDefault()) {
                        Collections.swap(list, 0, i);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds rows from the cached addresses, reusing existing row objects by aid so their state
     * objects persist. Reused rows are removed from the old list as they are matched, so duplicate
     * aids each get a separate row. An address with a null id gets aid -1.
     */
    private void refreshAddressList() {
        ArrayList<MallAddress> list = BTEngine.singleton().getMallMgr().getAddresses();
        list = moveDefaultToFront(list);
        List<Common.Item> itemList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MallAddress addr = list.get(i);
                if (addr != null) {
                    long aid = -1;
                    if (addr.getId() != null) {
                        aid = addr.getId();
                    }
                    MallAddressItem item = null;
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) != null && items.get(j).type == 0) {
                                item = (MallAddressItem) items.get(j);
                                if (item.aid == aid) {
                                    item.update(addr);
                                    items.remove(j);
                                    break;
                                } else {
                                    item = null;
                                }
                            }
                        }
                    }
                    if (item == null) {
                        item = new MallAddressItem(addr, 0);
                    }
                    // The selection is found by comparing field values with the order's receiver,
                    // not ids. If several match, the last one sets selectedId.
                    item.isSelected = matchesOrderReceiver(addr);
                    if (item.isSelected) {
                        // Resetting the initial ids here means a refresh treats the current state
                        // as unchanged, so no result or default update is sent for it.
                        selectedId = aid;
                        initialSelectedId = aid;
                    }
                    if (item.isDefault) {
                        defaultId = aid;
                        initialDefaultId = aid;
                    }
                    itemList.add(item);
                }
            }
        }
        // With exactly one address, it is forced to be default and selected. The flag is cleared
        // either way, so this applies to one rebuild only.
        if (autoSelectPending) {
            if (itemList.size() == 1 && itemList.get(0) != null) {
                ((MallAddressItem) itemList.get(0)).isDefault = true;
                ((MallAddressItem) itemList.get(0)).isSelected = true;
                defaultId = ((MallAddressItem) itemList.get(0)).aid;
                selectedId = ((MallAddressItem) itemList.get(0)).aid;
            }
            autoSelectPending = false;
        }
        items = itemList;
        if (adapter == null) {
            adapter = new MallAddressListAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (items != null && items.size() > 0) {
            updateEmptyView(false, false);
        } else {
            updateEmptyView(true, false);
        }
    }

    private void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A bad or missing JSON blob yields no Location, and the address then never matches.
     */
    private boolean matchesOrderReceiver(MallAddress a) {
        boolean eq = false;
        if (order != null && a != null) {
            Gson gson = GsonUtil.createGson();
            Location aLoc = null;
            try {
                aLoc = gson.fromJson(a.getJsonData(), Location.class);
            } catch (Exception e) {
            }
            eq = locationsEqual(order.getReceiver(), aLoc);
        }
        return eq;
    }

    /**
     * Field-by-field equality in which null and empty count as the same. Both locations must be
     * non-null.
     */
    private boolean locationsEqual(Location receiver, Location aLoc) {
        return (receiver != null && aLoc != null)
                && (TextUtils.isEmpty(receiver.getAddress()) ? TextUtils.isEmpty(aLoc.getAddress()) : receiver.getAddress().equals(aLoc.getAddress()))
                && (TextUtils.isEmpty(receiver.getCity()) ? TextUtils.isEmpty(aLoc.getCity()) : receiver.getCity().equals(aLoc.getCity()))
                && (TextUtils.isEmpty(receiver.getCountry()) ? TextUtils.isEmpty(aLoc.getCountry()) : receiver.getCountry().equals(aLoc.getCountry()))
                && (TextUtils.isEmpty(receiver.getDistrict()) ? TextUtils.isEmpty(aLoc.getDistrict()) : receiver.getDistrict().equals(aLoc.getDistrict()))
                && (TextUtils.isEmpty(receiver.getName()) ? TextUtils.isEmpty(aLoc.getName()) : receiver.getName().equals(aLoc.getName()))
                && (TextUtils.isEmpty(receiver.getPhone()) ? TextUtils.isEmpty(aLoc.getPhone()) : receiver.getPhone().equals(aLoc.getPhone()))
                && (TextUtils.isEmpty(receiver.getProvince()) ? TextUtils.isEmpty(aLoc.getProvince()) : receiver.getProvince().equals(aLoc.getProvince()))
                && (TextUtils.isEmpty(receiver.getZip()) ? TextUtils.isEmpty(aLoc.getZip()) : receiver.getZip().equals(aLoc.getZip()));
    }

    /**
     * Choosing a row marks only it as selected and then always leaves the screen, even when it was
     * already selected.
     */
    private void selectAddressAt(ListView lv, View v, int position, long id) {
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item itemAtPos = (Common.Item) adapter.getItem(position);
            if (itemAtPos != null && itemAtPos.type == 0) {
                long aid = ((MallAddressItem) itemAtPos).aid;
                if (selectedId != aid) {
                    selectedId = aid;
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item != null && item.type == 0) {
                                MallAddressItem ai = (MallAddressItem) item;
                                if (ai.aid == aid) {
                                    ai.isSelected = true;
                                } else {
                                    ai.isSelected = false;
                                }
                            }
                        }
                    }
                    notifyListChanged();
                }
                saveAndFinish();
            }
        }
    }

    /**
     * Status 1 shows the spinner. Status 3 leaves it unchanged, and any other value hides it.
     */
    private void updateLoadingView(int status) {
        if (status == 1) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (status == 3) {

            } else {
                if (status == 2) {

                }
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the deferred default change, then returns the selection when it or the selected
     * address changed. The default is sent only if it differs from the one first loaded.
     */
    private void saveAndFinish() {
        if (defaultId != initialDefaultId) {
            setDefaultAddress(defaultId);
        }
        if ((initialSelectedId != selectedId) || selectedUpdated) {
            Intent data = new Intent();
            data.putExtra("id", selectedId);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void updateEmptyView(boolean empty, boolean anim) {
        Utils.setEmptyViewVisible(emptyView, this, empty, anim);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSetDefault(int position) {
        // set as default
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item itemAtPos = (Common.Item) adapter.getItem(position);
            if (itemAtPos != null && itemAtPos.type == 0) {
                long aid = ((MallAddressItem) itemAtPos).aid;
                if (defaultId != aid) {
                    defaultId = aid;
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Common.Item item = items.get(i);
                            if (item != null && item.type == 0) {
                                MallAddressItem ai = (MallAddressItem) item;
                                // The default is matched by list position rather than aid. This
                                // holds because adapter positions follow the items list.
                                if (position == i) {
                                    ai.isDefault = true;
                                } else {
                                    ai.isDefault = false;
                                }
                            }
                        }
                    }
                    notifyListChanged();
                }
            }
        }
    }

    @Override
    public void onEdit(int position) {
        // edit
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item itemAtPos = (Common.Item) adapter.getItem(position);
            if (itemAtPos != null && itemAtPos.type == 0) {
                long aid = ((MallAddressItem) itemAtPos).aid;
                openEditAddress(aid);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // delete
        if (adapter != null && adapter.getItem(position) != null) {
            Common.Item itemAtPos = (Common.Item) adapter.getItem(position);
            if (itemAtPos != null && itemAtPos.type == 0) {
                MallAddressItem item = (MallAddressItem) itemAtPos;
                // The address currently chosen for the order cannot be deleted.
                if (item.isSelected) {
                    CommonUI.showTipInfo(this, R.string.str_mall_addr_list_cannot_del);
                } else {
                    long aid = item.aid;
                    confirmDelete(aid);
                }
            }
        }
    }

    private void setDefaultAddress(long aid) {
        MallAddress info;
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        info = mgr.getAddress(aid);
        if (info != null) {
            info.setIsDefault(true);
            // The previous default id is sent along with the new default address.
            mgr.requestUpdateAddress(initialDefaultId, info);
        }
    }

    private void confirmDelete(long aid) {
        BTDialog.showCommonDialog(this, R.string.txt_info, R.string.str_mall_addr_list_del_tip,
                null, true, R.string.txt_ok, R.string.txt_cancel, new MallAddressDeleteDialogListener(this, aid));
    }

    private void openEditAddress(long aid) {
        Intent intent = new Intent(this, MallCreateAddressActivity.class);
        intent.putExtra("id", aid);
        startActivityForResult(intent, 103);
    }

    // Accessors for the screen's listeners and adapter (package unnamed).
    public static List<Common.Item> getItems(MallAddressListActivity activity) {
        return activity.items;
    }

    public static ListView getListView(MallAddressListActivity activity) {
        return activity.listView;
    }

    public static boolean isPaused(MallAddressListActivity activity) {
        return activity.paused;
    }

    public static void setAutoSelectPending(MallAddressListActivity activity, boolean pending) {
        activity.autoSelectPending = pending;
    }

    public static void saveAndFinish(MallAddressListActivity activity) {
        activity.saveAndFinish();
    }

    public static void handleItemClick(MallAddressListActivity activity, ListView lv, View v, int position, long id) {
        activity.selectAddressAt(lv, v, position, id);
    }

    public static void setLoadingState(MallAddressListActivity activity, int status) {
        activity.updateLoadingView(status);
    }

    public static void refreshAddressList(MallAddressListActivity activity) {
        activity.refreshAddressList();
    }

    public static void setEmptyState(MallAddressListActivity activity, boolean empty, boolean anim) {
        activity.updateEmptyView(empty, anim);
    }

    public static void openEditAddress(MallAddressListActivity activity, long aid) {
        activity.openEditAddress(aid);
    }
}
