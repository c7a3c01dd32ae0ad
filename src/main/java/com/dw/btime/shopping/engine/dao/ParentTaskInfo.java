/*
 * Plain holder persisted as JSON by ParentAstTaskInfoDao; its bid is what that DAO writes to the
 * bid column and selects on.
 */
package com.dw.btime.shopping.engine.dao;

public class ParentTaskInfo {
    private long bid;
    /**
     * count and week start at 0 rather than null, so a fresh instance reports zeros until set.
     */
    private Integer count = 0;
    private Long week = 0L;
    private String data;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getWeek() {
        return week;
    }

    public void setWeek(Long week) {
        this.week = week;
    }
}
