/*
 * List item that copies a prenatal care record into public fields for display and turns its report
 * list into photo entries. The constructor and update apply the same mapping: missing ids become
 * 0, missing status, dates, items, indexs and local keep their earlier value, and name and desUrl
 * are copied as given. Each non-null report becomes an ItemPhoto with a descending negative id
 * starting at -100. The expand flags, needTop, needBottom, islast, preTime and timeStatus are set
 * by neither path, so they survive an update.
 */
package com.dw.btime.shopping.bpgnt.view;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrenatalCareDataItem extends Common.Item {
    /**
     * Three int constants, 0, 1 and 2, for callers; this class itself never reads them.
     */
    public static final int PAST = 0;
    public static final int CURRENT = 1;
    public static final int FETURE = 2;
    
    public long bid;
    public long dataid;
    public long lid;
    public Date createTime;
    public Date updateTime;
    public String name;
    public Date examDate;
    public String desUrl;
    public int status;
    public List<PrenatalCareIndex> indexs;
    public List<PrenatalCareItem> items;
    /**
     * Built from reportList, one entry per non-null report in the same order.
     */
    public List<ActiListItem.ItemPhoto> photoList;
    public int local;
    public List<PrenatalCareReportItem> reportList;
    public boolean islast;//是否是最后一个
    
    
    /**
     * Display state that stays false on construction and is left alone by update.
     */
    public boolean isIvExpand;
    public boolean isTvExpand;
    public boolean needTop;
    public boolean needBottom;


    public String preTime;
    public int timeStatus;
    
    public PrenatalCareDataItem(int itemType, PrenatalCareData prenatalCare) {
        super(itemType);
        if (prenatalCare != null) {
            // A missing bid, id or lid stores 0, since the fields are primitive longs.
            if (prenatalCare.getBid() != null) {
                this.bid = prenatalCare.getBid();
            } else {
                this.bid = 0;
            }
            if (prenatalCare.getId() != null) {
                this.dataid = prenatalCare.getId();
            } else {
                this.dataid = 0;
            }

            if (prenatalCare.getLid() != null) {
                this.lid = prenatalCare.getLid();
            } else {
                this.lid = 0;
            }
            // Optional fields are copied only when present; on a new item a missing status or
            // local stays 0 and a missing date stays null.
            if (prenatalCare.getStatus() != null) {
                this.status = prenatalCare.getStatus();
            }
            if (prenatalCare.getCreateTime() != null) {
                this.createTime = prenatalCare.getCreateTime();
            }
            if (prenatalCare.getExamDate() != null) {
                this.examDate = prenatalCare.getExamDate();
            }
            if (prenatalCare.getUpdateTime() != null) {
                this.updateTime = prenatalCare.getUpdateTime();
            }

            this.name = prenatalCare.getName();
            this.desUrl = prenatalCare.getDesUrl();

            if (prenatalCare.getItems() != null) {
                this.items = prenatalCare.getItems();
            }

            if (prenatalCare.getIndexs() != null) {
                this.indexs = prenatalCare.getIndexs();
            }
            
            if (prenatalCare.getLocal() != null) {
                this.local = prenatalCare.getLocal();
            }
            
            // reportList is assigned even when null, in which case no photo entries are built.
            this.reportList = prenatalCare.getReportList();
            if (this.reportList != null) {
                if (photoList == null) {
                    photoList = new ArrayList<ActiListItem.ItemPhoto>();
                }
                // Ids count down per non-null report: three reports give -100, -101 and -102, and
                // a null report in between uses no id.
                int id = -100;
                for (int i = 0; i < reportList.size(); i++) {
                    PrenatalCareReportItem report = reportList.get(i);
                    if (report != null) {
                        ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                        itemPhoto.gsonData = report.getData();
                        itemPhoto.local = PregnantMgr.isLocal(report);
                        itemPhoto.id = id;
                        photoList.add(itemPhoto);
                        id--;
                    }

                }
            }
        }
    }
    
    /**
     * Re-applies the constructor mapping to this item in place; passing null changes nothing.
     */
    public void update(PrenatalCareData prenatalCare) {
        if (prenatalCare != null) {
            if (prenatalCare.getBid() != null) {
                this.bid = prenatalCare.getBid();
            } else {
                this.bid = 0;
            }
            if (prenatalCare.getId() != null) {
                this.dataid = prenatalCare.getId();
            } else {
                this.dataid = 0;
            }

            if (prenatalCare.getLid() != null) {
                this.lid = prenatalCare.getLid();
            } else {
                this.lid = 0;
            }
            // Missing status, dates, items, indexs and local keep the values from the earlier data
            // instead of resetting.
            if (prenatalCare.getStatus() != null) {
                this.status = prenatalCare.getStatus();
            }
            if (prenatalCare.getCreateTime() != null) {
                this.createTime = prenatalCare.getCreateTime();
            }
            if (prenatalCare.getExamDate() != null) {
                this.examDate = prenatalCare.getExamDate();
            }
            if (prenatalCare.getUpdateTime() != null) {
                this.updateTime = prenatalCare.getUpdateTime();
            }

            this.name = prenatalCare.getName();
            this.desUrl = prenatalCare.getDesUrl();

            if (prenatalCare.getItems() != null) {
                this.items = prenatalCare.getItems();
            }

            if (prenatalCare.getIndexs() != null) {
                this.indexs = prenatalCare.getIndexs();
            }
            
            if (prenatalCare.getLocal() != null) {
                this.local = prenatalCare.getLocal();
            }
            
            // A null report list leaves the existing photoList as it was.
            this.reportList = prenatalCare.getReportList();
            if (this.reportList != null) {
                if (photoList == null) {
                    photoList = new ArrayList<ActiListItem.ItemPhoto>();
                }
                // Clearing first replaces the old photos instead of appending to them, and ids
                // restart at -100.
                photoList.clear();
                int id = -100;
                for (int i = 0; i < reportList.size(); i++) {
                    PrenatalCareReportItem report = reportList.get(i);
                    if (report != null) {
                        ActiListItem.ItemPhoto itemPhoto = new ActiListItem.ItemPhoto(0);
                        itemPhoto.gsonData = report.getData();
                        itemPhoto.local = PregnantMgr.isLocal(report);
                        itemPhoto.id = id;
                        photoList.add(itemPhoto);
                        id--;
                    }

                }
            }
        }
    }

}
