/*
 * Keeps recommended app lists: reads, inserts and deletes go through the AppRecDao instance, and
 * refreshAppList requests a fresh list for a category over the RPC client inherited from BaseMgr.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

import com.bravero.webser.market.api.AppInfo;
import com.bravero.webser.market.api.AppListRes;
import com.dw.btime.shopping.engine.dao.AppRecDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppRecResponseListener;

public class AppRecMgr extends BaseMgr {
    
    AppRecMgr() {
        super("RPC-AppRecMgr");
    }
    
    @Override
    void init(Context context) {
        super.init(context);
    }
    
    @Override
    void uninit() {
        super.uninit();
    }

    public ArrayList<AppInfo> getAppInfoList(Integer category) {
        return AppRecDao.Instance().queryAppInfoList(category);
    }
    
    public void deleteAll() {
        AppRecDao.Instance().deleteAll();
    }

    public void insertAppInfo(List<AppInfo> list) {
        AppRecDao.Instance().insert(list);
    }

    /**
     * Sends os 0 and the category and returns the RPC client's result; the reply goes to a
     * listener built with this manager and the category.
     */
    public int refreshAppList(boolean byToday, Integer category) {
        HashMap<String, Object> urlParam = new HashMap<String, Object>();
        urlParam.put("os", 0);
        urlParam.put("category", category);

        AppRecResponseListener listener = new AppRecResponseListener(this, category);
        return mRPCClient.runGet("/market/app/list", urlParam, AppListRes.class, listener, null);
    }
}
