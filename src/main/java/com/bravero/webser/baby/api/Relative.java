/*
 * Holds one relative linked to a baby record as a serializable bean: ids, guardian flag,
 * relationship code, contact and login fields, visit counters and an access level. Each accessor
 * reads or writes its field directly without validation or copying, so every wrapper-typed field
 * reads null until set. The only derived value is the access level, which getRight computes from
 * the guardian flag before falling back to the stored field.
 */
package com.bravero.webser.baby.api;

import java.io.Serializable;
import java.util.Date;

public class Relative implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization compatible across recompiles as long as
	 * the field layout stays compatible; change it only when old serialized forms must be
	 * rejected.
	 */
	private static final long serialVersionUID = 5484217128033731975L;
	private Long id;
	private Long bid;
	private Long uid;
	private Boolean guardian;
	private Integer relationship;
	private String rsName;
	private String phone;
	private String email;
	private String title;	//通知title name
	private String pwd;		//	登录密码
	private Long inviter;
	private Date visitTime;
	private Integer visitNum;
	private String avatar;
	private Date createTime; // 创建时间
	
    //关联用户的权限，监护人固定为1
	private Integer right;

	public void setID(Long id) {
		this.id = id;
	}
	
	public Long getID() {
		return this.id;
	}

	public void setBID(Long bid) {
		this.bid = bid;
	}
	
	public Long getBID() {
		return this.bid;
	}

	public void setUID(Long uid) {
		this.uid = uid;
	}
	
	public Long getUID() {
		return this.uid;
	}
	
	public void setGuardian(Boolean guardian) {
		this.guardian = guardian;
	}
	
	public Boolean isGuardian() {
		return this.guardian;
	}

	public void setRelationship(Integer relationship) {
		this.relationship = relationship;
	}

	public Integer getRelationship() {
		return this.relationship;
	}

	public void setRsName(String rsName) {
		this.rsName = rsName;
	}

	public String getRsName() {
		return this.rsName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return this.email;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setPwd(String pwd) {
	    this.pwd = pwd;
	}
	
	public String getPwd() {
	    return this.pwd;
	}
	
	public void setInviter(Long inviter) {
	    this.inviter = inviter;
	}
	
	public Long getInviter() {
	    return this.inviter;
	}

    public Date getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(Date visitTime) {
        this.visitTime = visitTime;
    }

    public Integer getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(Integer visitNum) {
        this.visitNum = visitNum;
    }

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * The guardian flag wins over the stored value: guardian TRUE with right 3 returns 1, guardian
	 * FALSE with right 3 returns 3, and guardian null returns the stored right, which may itself
	 * be null. The null check comes first so an unset flag is never unboxed. Being final, this
	 * override cannot be bypassed by a subclass.
	 */
	public final Integer getRight() {
		if(guardian!=null && guardian){
			return 1;
		}
		return right;
	}

	public final void setRight(Integer right) {
		this.right = right;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getCreateTime() {
		return this.createTime;
	}
}
