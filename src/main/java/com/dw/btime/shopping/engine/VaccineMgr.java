/*
 * Manages vaccine records per baby id (bid). Reads and deletes go straight to VaccineDaoEx, while
 * refresh, add, update and remove post to the server through the inherited mRPCClient, with
 * listeners that get this manager and the bid or items. A message listener registered at
 * construction handles the refresh_vacc_list message until uninit removes it.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.BabyVaccineListRes;
import com.dw.btime.shopping.engine.dao.VaccineDaoEx;

import java.util.HashMap;
import java.util.List;

import unnamed.BabyVaccineSyncListener;
import unnamed.VaccineFetchListener;
import unnamed.VaccineItemDeleteListener;
import unnamed.VaccineItemsUpdateListener;
import unnamed.VaccineRefreshMessageListener;

public class VaccineMgr extends BaseMgr {
    private BTMessageLooper.OnMessageListener refreshListener;
    
    VaccineMgr(){
        super("RPC-VaccineMgr");
        // Registration happens in the constructor rather than in init, so the receiver is live
        // from the moment the manager exists.
        refreshListener = new VaccineRefreshMessageListener(this);
        BTEngine.singleton().getMessageLooper().registerReceiver("refresh_vacc_list",
                refreshListener);
    }
    
    @Override
    void init(Context ctx) {
        super.init(ctx);
    }
    
    @Override
    void uninit() {
        super.uninit();
        // Nulling the field makes a second uninit skip the unregister call.
        if(refreshListener != null){
            BTEngine.singleton().getMessageLooper().unregisterReceiver(refreshListener);
            refreshListener = null;
        }
    }

    public List<BabyVaccineItem> getVaccineListByBid(long bid) {
        // Local query only; the second argument is passed as null.
        return VaccineDaoEx.Instance().queryVaccListByBid(bid, null);
    }

    public int refreshVaccineListByBid(long bid, boolean refresh) {
        String url = "/vaccine/baby/data/get";
        int requestId = 0;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", bid);
        BabyVaccineSyncListener l = new BabyVaccineSyncListener(this, bid, refresh);
        requestId = mRPCClient.runGet(url, params, BabyVaccineListRes.class, l, null);
        return requestId;
    }

    public int addVaccinesByBid(long bid, List<BabyVaccineItem> addItems) {
        int requestId = 0;
        // Null or empty lists send nothing and return 0, so 0 means no request was made.
        if(addItems != null && !addItems.isEmpty()){
            String url = "/vaccine/baby/item/add";
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("bid", bid);
            VaccineFetchListener l = new VaccineFetchListener(this, bid);
            requestId = mRPCClient.runPost(url, params, addItems, BabyVaccineListRes.class, l);
        }
        return requestId;
    }

    public int updateVaccinesByBid(long bid, List<BabyVaccineItem> updateItems){
        int requestId = 0;
        if(updateItems != null && !updateItems.isEmpty()){
            String url = "/vaccine/baby/item/update";
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("bid", bid);
            // The listener keeps the same list that is sent as the body.
            VaccineItemsUpdateListener l = new VaccineItemsUpdateListener(this, updateItems);
            requestId = mRPCClient.runPost(url, params, updateItems, CommonRes.class, l);
        }
        return requestId;
    }
    
    public int removeVaccineByBid(BabyVaccineItem item){
        int requestId = 0;
        // A null item returns 0 without a request. Otherwise bid and id go into the query and the
        // whole item also goes in the body.
        if(item == null){
            return requestId;
        }
        String url = "/vaccine/baby/item/remove";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bid", item.getBid());
        params.put("id", item.getId());
        VaccineItemDeleteListener l = new VaccineItemDeleteListener(this, item);
        requestId = mRPCClient.runPost(url, params, item, CommonRes.class, l);
        return requestId;
    }

    /**
     * Both deletes touch only local storage; nothing is sent to the server.
     */
    public void deleteAll(){
        VaccineDaoEx.Instance().deleteAll();
    }

    public void deleteVaccByBid(long bid) {
        VaccineDaoEx.Instance().delete(bid);
    }
}
