/*
 * Pairs a string key with a long time value.
 */
package com.dw.btime.shopping.forum.view;

public class ForumImgHisItem {
    public String   mKey;
    public long     mTime;
    public ForumImgHisItem(String key, long time) {
        mKey = key;
        mTime = time;
    }
}
