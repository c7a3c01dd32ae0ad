/*
 * Single-method callback that hands a map of string parameters to implementers.
 */
package com.dw.btime.shopping.util.bturl;

import java.util.Map;

public interface OnBTUrlListener {
    void onActivityTipClick(Map<String, String> parmas);
}
