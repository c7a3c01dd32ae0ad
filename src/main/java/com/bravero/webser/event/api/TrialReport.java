/*
 * Carries one user's trial report for a trial topic: title, experience and advantage text, photos,
 * score entries and the author's user data. It is a plain holder with getters and setters and no
 * checks. Every field starts null, and each setter stores the given reference, so list fields
 * share the caller's list rather than a copy.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;

import java.util.Date;
import java.util.List;

public class TrialReport {
    public TrialScore getDefaultTrialScore() {
        return defaultTrialScore;
    }

    public void setDefaultTrialScore(TrialScore defaultTrialScore) {
        this.defaultTrialScore = defaultTrialScore;
    }

    /**
     * Scores come in two parts: this single default score and the custom list in trialScores.
     * Either may be null.
     */
    private TrialScore defaultTrialScore; //默认评分内容

    /**
     * Boxed Long, so a report that has not been saved can leave id null rather than 0.
     */
    private Long id;  //试用报告ID

    private Long uid;//用户ID

    private String trialExperience; //试用心得

    private String advantage; //产品优势

    private String trialTitle; //试用报告标题
    /**
     * Links the report to its trial topic. Nothing here checks that the topic exists.
     */
    private Long tid; //试用主题ID
    private List<TrialScore> trialScores; //自定义评分内容
    private List<FileData> photos; //图片列表
    private Date addTime;//添加时间
    /**
     * Author details kept next to uid. Nothing here keeps userData and uid consistent.
     */
    private UserData userData;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getTrialExperience() {
        return trialExperience;
    }

    public void setTrialExperience(String trialExperience) {
        this.trialExperience = trialExperience;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public List<TrialScore> getTrialScores() {
        return trialScores;
    }

    public void setTrialScores(List<TrialScore> trialScores) {
        this.trialScores = trialScores;
    }

    public List<FileData> getPhotos() {
        return photos;
    }

    public void setPhotos(List<FileData> photos) {
        this.photos = photos;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public String getTrialTitle() {
        return trialTitle;
    }

    public void setTrialTitle(String trialTitle) {
        this.trialTitle = trialTitle;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }
}
