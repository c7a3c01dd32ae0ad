package com.dw.btime.shopping.engine;

import android.os.Bundle;

public interface CloudCommand$OnResponseListener {
    public void onResponse(int requestId, int result, Object data);
    public void afterResponse(int requestId, int result, Object response, Bundle params);
}
