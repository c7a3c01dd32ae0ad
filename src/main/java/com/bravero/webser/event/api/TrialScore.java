/*
 * One score entry of a trial report: the factor to score, the user's score and a default factor
 * kind. All fields are boxed and start null, so an entry that has not been scored has a null score
 * rather than 0.
 */
package com.bravero.webser.event.api;

public class TrialScore {
    private Long id;
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    private Integer score; //用户评分
    private String scoreFactor ; //需要评分的因子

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

    private Integer defaultFactor; //默认评分项种类
}
