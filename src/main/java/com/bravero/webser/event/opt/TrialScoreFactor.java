/*
 * Mutable holder for one score factor record with four values: an id, a score factor string, an
 * Integer default factor and a tid. The accessors read and write them with no checks.
 */
package com.bravero.webser.event.opt;

public class TrialScoreFactor {
    private Long id;

    private String scoreFactor;

    /**
     * This is a boxed Integer, so an unset default factor reads as null, not zero.
     */
    private Integer defaultFactor;

    private Long tid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScoreFactor() {
        return scoreFactor;
    }

    public void setScoreFactor(String scoreFactor) {
        this.scoreFactor = scoreFactor;
    }

    public Integer getDefaultFactor() {
        return defaultFactor;
    }

    public void setDefaultFactor(Integer defaultFactor) {
        this.defaultFactor = defaultFactor;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }
}
