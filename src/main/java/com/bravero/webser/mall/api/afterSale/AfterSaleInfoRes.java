/*
 * Response describing one after-sale case in detail: the application and its goods, the
 * consultation history, a separate list of RecordData entries, an explanation title with a list of
 * strings, an apply status code and a URL. Like the other response type it extends CommonRes and
 * only stores and returns what is set, so every list may be null unless the caller fills it.
 */
package com.bravero.webser.mall.api.afterSale;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.api.MallGoods;

import java.util.List;

public class AfterSaleInfoRes extends CommonRes {

    private String title;

    private AfterSaleApply afterSaleAppy;

    private MallGoods mallGoods;

    private List<ConsultationRecord> consultationRecords;

    /**
     * This recordDatas sits at the top level of the response, apart from the recordDatas each
     * ConsultationRecord carries, so filling one does not fill the other.
     */
    private List<RecordData> recordDatas;

    private String explanTitle;

    private List<String> explanDesList;

    /**
     * applyStatus is an Integer separate from the status field inside afterSaleAppy; nothing here
     * keeps the two in step.
     */
    private Integer applyStatus;

    private String url;
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AfterSaleApply getAfterSaleAppy() {
        return afterSaleAppy;
    }

    public void setAfterSaleAppy(AfterSaleApply afterSaleAppy) {
        this.afterSaleAppy = afterSaleAppy;
    }

    public MallGoods getMallGoods() {
        return mallGoods;
    }

    public void setMallGoods(MallGoods mallGoods) {
        this.mallGoods = mallGoods;
    }

    public List<ConsultationRecord> getConsultationRecords() {
        return consultationRecords;
    }

    public void setConsultationRecords(List<ConsultationRecord> consultationRecords) {
        this.consultationRecords = consultationRecords;
    }

    public List<RecordData> getRecordDatas() {
        return recordDatas;
    }

    public void setRecordDatas(List<RecordData> recordDatas) {
        this.recordDatas = recordDatas;
    }

    public String getExplanTitle() {
        return explanTitle;
    }

    public void setExplanTitle(String explanTitle) {
        this.explanTitle = explanTitle;
    }

    public List<String> getExplanDesList() {
        return explanDesList;
    }

    public void setExplanDesList(List<String> explanDesList) {
        this.explanDesList = explanDesList;
    }

    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
