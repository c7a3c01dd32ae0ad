/*
 * A response extending CommonRes that returns one page of recommended items, a cursor for the next
 * page and one seckill data record. All three are set independently.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallSeckillItemListRes extends CommonRes {
    private ArrayList<MallItemRecommend> list;
    /**
     * This is an Integer, not the Long used for ids elsewhere in these classes, so it cannot carry
     * values above Integer.MAX_VALUE.
     */
    private Integer nextId;  //下一条记录的id
    private MallSeckillData secData;

    public MallSeckillData getSecData() {
        return secData;
    }

    public void setSecData(MallSeckillData secData) {
        this.secData = secData;
    }

    public Integer getNextId() {
        return nextId;
    }

    public void setNextId(Integer nextId) {
        this.nextId = nextId;
    }

    public ArrayList<MallItemRecommend> getList() {
        return list;
    }

    public void setList(ArrayList<MallItemRecommend> list) {
        this.list = list;
    }
}
