/*
 * Plain holder with the same fields as BaseCareItemLib but without implementing Serializable, so
 * it cannot go through Java serialization as that class can. Values pass through the getters and
 * setters unchanged.
 */
package com.bravero.webser.pregnant.opt;

public class CareItemLib {

    private Long id;

    /**
     * Check period, as in BaseCareItemLib; boxed, so it may be null.
     */
    private Integer careDay;

    private String name;

    /**
     * Raw text; nothing here parses it.
     */
    private String careItemsJson;

    private String careIndexsJson;

    private String desUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCareDay() {
        return careDay;
    }

    public void setCareDay(Integer careDay) {
        this.careDay = careDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCareItemsJson() {
        return careItemsJson;
    }

    public void setCareItemsJson(String careItemsJson) {
        this.careItemsJson = careItemsJson;
    }

    public String getCareIndexsJson() {
        return careIndexsJson;
    }

    public void setCareIndexsJson(String careIndexsJson) {
        this.careIndexsJson = careIndexsJson;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }
}
