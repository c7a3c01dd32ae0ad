/*
 * Holds one relative recommendation for the list, copied from a RelativeRecommend. The constructor
 * and update run the same steps: boxed numbers are copied only when non-null, the data JSON is
 * parsed into a Relative with Gson, and the recommender's avatar and screen name are looked up by
 * bid and recUid through the baby manager. RelaListItemView.setAstInfo reads screenName, status,
 * recNickName and relative from it.
 */
package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.baby.api.RelativeRecommend;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.Date;

public class RelativeRecItem extends Common.Item {
    public long bid;
    /**
     * A value of 1 makes RelaListItemView show the added state instead of the add button.
     */
    public int status;
    public long recUid;
    public int recType;
    public String recNickName;
    public Date addTime;
    public String data;
    /**
     * Parsed from data; stays null in a new item when parsing throws.
     */
    public Relative relative;
    
    public 
    String avatar;
    public String screenName;
    public int state;
    public Object imageLoaderTag = null;
    
    public RelativeRecItem(RelativeRecommend rec, int type) {
        super(type);
        // A null rec leaves every field at its default, with only the item type set by super.
        if (rec != null) {
            if (rec.getBid() != null) {
                this.bid = rec.getBid();
            }
            if (rec.getStatus() != null) {
                this.status = rec.getStatus();
            }
            if (rec.getRecUid() != null) {
                this.recUid = rec.getRecUid();
            }
            if (rec.getType() != null) {
                this.recType = rec.getType();
            }
            this.recNickName = rec.getRecNickName();
            this.addTime = rec.getAddTime();
            this.data = rec.getData();
            try {
                this.relative = GsonUtil.createGson().fromJson(rec.getData(), Relative.class);
            } catch (Exception e) {
                //异常不用处理
            }
            
            // Runs after bid and recUid are copied, because the lookup uses them; when no user
            // data is found, avatar and screenName stay unset.
            UserData user = BTEngine.singleton().getBabyMgr().getRelaRecUserData(bid, recUid);
            if (user != null) {
                this.avatar = user.getAvatar();
                this.screenName = user.getScreenName();
            }
        }
    }

    /**
     * Refreshes the item in place by the constructor's rules, so a null boxed value, a parse that
     * throws or a missing user keeps the value already held.
     */
    public void update(RelativeRecommend rec) {
        if (rec != null) {
            if (rec.getBid() != null) {
                this.bid = rec.getBid();
            }
            if (rec.getStatus() != null) {
                this.status = rec.getStatus();
            }
            if (rec.getRecUid() != null) {
                this.recUid = rec.getRecUid();
            }
            if (rec.getType() != null) {
                this.recType = rec.getType();
            }
            this.recNickName = rec.getRecNickName();
            this.addTime = rec.getAddTime();
            this.data = rec.getData();
            try {
                this.relative = GsonUtil.createGson().fromJson(rec.getData(), Relative.class);
            } catch (Exception e) {
                //异常不用处理
            }
            UserData user = BTEngine.singleton().getBabyMgr().getRelaRecUserData(bid, recUid);
            if (user != null) {
                this.avatar = user.getAvatar();
                this.screenName = user.getScreenName();
            }
        }
    }
    
}
