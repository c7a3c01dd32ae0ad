/*
 * Holds one row of a return-rate report for a channel: the first-open time and head count of a
 * starting group, the time and count seen on day N, N itself, and the rate. Times and the rate are
 * plain Strings and the counts are Integers. Nothing here computes the rate or checks it against
 * the counts, so whoever builds the row must fill it consistently.
 */
package com.bravero.webser.system.bean;

public class UserReturnRateEntity {
    /**
     * 渠道号
     */
    private  Integer channel;

    /**
     * 渠道名称
     */
    private String channelName;


    /**
     * 开发首次打开时间
     */
    private String devTime;


    /**
     * 开发首次打开人数
     */
    private Integer devCount;



    /**
     * 第N天首次打开时间
     */
    private String visitTime;

    /**
     * 第N天首次打开人数
     */
    private Integer visitCount;

    /**
     * 第N天
     */
    private  Integer dateDiff;

    /**
     * 留存率
     */
    private String rate;

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }



    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getDateDiff() {
        return dateDiff;
    }

    public void setDateDiff(Integer dateDiff) {
        this.dateDiff = dateDiff;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be built with all eight values in this order. The setters can change them afterwards.
     */
    public UserReturnRateEntity(Integer channel, String channelName, String devTime, Integer devCount, String visitTime, Integer visitCount, Integer dateDiff, String rate) {
        this.channel = channel;
        this.channelName = channelName;
        this.devTime = devTime;
        this.devCount = devCount;
        this.visitTime = visitTime;
        this.visitCount = visitCount;
        this.dateDiff = dateDiff;
        this.rate = rate;
    }

    public void setDevCount(Integer devCount) {
        this.devCount = devCount;
    }

    public Integer getDevCount() {
        return this.devCount;
    }

    public void setDevTime(String devTime) {
        this.devTime = devTime;
    }

    public String getDevTime() {
        return this.devTime;
    }



}
