package com.dw.btime.shopping.engine.dao;

/**
 * Plain holder serialized to JSON by ParentAstTaskInfoDao; bid is also copied to its own column
 * for lookups.
 */
public class ParentTaskInfo {
    private long bid;
    private int count;
    private long week;
    private String data;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getWeek() {
        return week;
    }

    public void setWeek(long week) {
        this.week = week;
    }
}
