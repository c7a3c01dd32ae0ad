/*
 * Response that extends CommonRes with six strings: a template and a baby content string for each
 * of the mms, weixin and qq prefixes. Each string is null until its setter runs.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

public class InviteTempRes extends CommonRes {
    /**
     * Fixed serialVersionUID. Change it only when a change to these fields should stop earlier
     * serialized copies from loading.
     */
    private static final long serialVersionUID = 5725219055002554585L;
    private String mmsTemplate;
    private String weixinTemplate;
    private String qqTemplate;
    private String weixinBabyContent;
    private String qqBabyContent;
    private String mmsBabyContent;

    /**
     * The setters accept any String, including null or empty, so check each field before using it.
     */
    public void setMmsTemplate(String mmsTemplate) {
        this.mmsTemplate = mmsTemplate;
    }

    public String getMmsTemplate() {
        return this.mmsTemplate;
    }

    public void setWeixinTemplate(String weixinTemplate) {
        this.weixinTemplate = weixinTemplate;
    }

    public String getWeixinTemplate() {
        return this.weixinTemplate;
    }

    public void setQqTemplate(String qqTemplate) {
        this.qqTemplate = qqTemplate;
    }

    public String getQqTemplate() {
        return this.qqTemplate;
    }

    public String getWeixinBabyContent() {
        return weixinBabyContent;
    }

    public void setWeixinBabyContent(String weixinBabyContent) {
        this.weixinBabyContent = weixinBabyContent;
    }

    public String getQqBabyContent() {
        return qqBabyContent;
    }

    public void setQqBabyContent(String qqBabyContent) {
        this.qqBabyContent = qqBabyContent;
    }

    public String getMmsBabyContent() {
        return mmsBabyContent;
    }

    public void setMmsBabyContent(String mmsBabyContent) {
        this.mmsBabyContent = mmsBabyContent;
    }
}
