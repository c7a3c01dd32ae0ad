/*
 * Holds a seller's id, nick, contact strings, an integer score, a freeDelivery code and two credit
 * text fields. Each is read and written through plain accessors.
 */
package com.bravero.webser.mall.api;

/**
 * A seller of the mall.
 */
public class MallSeller {
    private Long sid;
    private String nick;
    private String email;
    private String phone;
    /**
     * score and freeDelivery are boxed Integers, so unset values read as null, and unboxing them
     * in arithmetic or conditions throws NullPointerException.
     */
    private Integer score;
    private Integer freeDelivery;
    /**
     * Two free-text credit strings stored as given, with no link enforced between them and score.
     */
    private String creditInfo;
    private String creditTitle;

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(Integer freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    public String getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }

    public String getCreditTitle() {
        return creditTitle;
    }

    public void setCreditTitle(String creditTitle) {
        this.creditTitle = creditTitle;
    }
}
