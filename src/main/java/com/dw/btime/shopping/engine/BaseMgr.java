/*
 * Gives each manager its own CloudCommand, named by the subclass and created in init, so requests
 * and cancelRequest need init to have run first; switchNetworkType and uninit do nothing before
 * that.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

public class BaseMgr {
    protected CloudCommand mRPCClient;
    private String clientName;

    protected BaseMgr(String clientName){
        this.clientName = clientName;
    }

    void init(Context context) {
        mRPCClient = new CloudCommand(clientName);
        mRPCClient.init(context);
    }

    public void switchNetworkType() {
        if (mRPCClient != null) {
            mRPCClient.switchNetworkType();
        }
    }

    void uninit() {
        if (mRPCClient != null) {
            mRPCClient.uninit();
        }
    }

    public void cancelRequest(int requestId) {
        this.mRPCClient.cancel(requestId);
    }


}
