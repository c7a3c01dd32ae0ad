/*
 * Serializable record for one prenatal check in the knowledge base, passed to and returned from
 * PregnantBaseService's addCareItemLib, updateCareItemLib, getCareItemLibList and
 * getCareItemLibById. It holds plain fields with getters and setters and does no validation.
 */
package com.bravero.webser.pregnant.opt;

import java.io.Serializable;

/**
 * Description:孕期检查内容知识库DO类
 */
public class BaseCareItemLib implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = -9180165829159559618L;

    private Long id;
    /**
     * 检测期
     */
    private Integer careDay;
    /**
     * 产检名称
     */
    private String name;
    /**
     * 检查内容
     */
    private String careItemsJson;
    /**
     * 检查指标
     */
    private String careIndexsJson;
    /**
     * 描述指向链接
     */
    private String desUrl;

    public java.lang.Long getId() {
        return id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public Integer getCareDay() {
        return careDay;
    }

    public void setCareDay(Integer careDay) {
        this.careDay = careDay;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Returns the text exactly as stored; nothing in this class parses or checks it as JSON.
     */
    public java.lang.String getCareItemsJson() {
        return careItemsJson;
    }

    public void setCareItemsJson(java.lang.String careItemsJson) {
        this.careItemsJson = careItemsJson;
    }

    public java.lang.String getCareIndexsJson() {
        return careIndexsJson;
    }

    public void setCareIndexsJson(java.lang.String careIndexsJson) {
        this.careIndexsJson = careIndexsJson;
    }

    public java.lang.String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(java.lang.String desUrl) {
        this.desUrl = desUrl;
    }
}
