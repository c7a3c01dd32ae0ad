package com.dw.btime.shopping.engine;

import java.util.HashMap;

public interface CloudCommand$OnRunGetListener {
    public Object onRunGet(HashMap<String, Object> params);
}
