/*
 * Serializable bean that gathers a user's identity, profile, contact, location, storage and
 * registration data into one flat object. Every field is a String, a boxed number, a Boolean or a
 * Date, all of them serializable, so the whole object can go through Java serialization. Nothing
 * is validated or derived; each getter returns exactly what its setter stored, null until set.
 */
package com.bravero.webser.user.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's basic data: account, profile, contact and registration details.
 */
public class UserBasicData implements Serializable {
	/**
	 * Changing this number makes copies serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Accessed through getUID and setUID, while the field is named uid.
	 */
	private Long uid;
	private Integer accountType;
	/**
	 * accountType and status are free Integers here; their allowed values are decided by the code
	 * that reads them.
	 */
	private Integer status;
	private String screenName;
	private String name;
	private String avatar;
	private String gender;
	/**
	 * Date fields are kept and returned as the same mutable objects.
	 */
	private Date birthday;
	private String des;
	private String email;
	private String phone;
	/**
	 * Stored as set, with no hashing or masking here, and Java serialization writes it along with
	 * the other fields.
	 */
	private String pwd;
	private String province;
	private String city;
	private String location;
	/**
	 * A boxed Boolean, so unset reads as null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean geoEnabled;
	private Date lastLogin;
	/**
	 * maxSpace and usedSpace are independent Longs; nothing checks that usedSpace stays within
	 * maxSpace, and no unit is given here.
	 */
	private Long maxSpace;
	private Long usedSpace;
	/**
	 * An Integer, while regDeviceid is a Long.
	 */
	private Integer regAppid;
	private Long regDeviceid;
	private Date regTime;

	public Long getUID() {
		return uid;
	}
	public void setUID(Long uid) {
		this.uid = uid;
	}
	public Integer getAccountType() {
		return accountType;
	}
	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Date getBirthday() {
		return birthday;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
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
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Boolean getGeoEnabled() {
		return geoEnabled;
	}
	public void setGeoEnabled(Boolean geoEnabled) {
		this.geoEnabled = geoEnabled;
	}
	public Date getLastLogin() {
		return lastLogin;
	}
	public void setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
	}
	public Long getMaxSpace() {
		return maxSpace;
	}
	public void setMaxSpace(Long maxSpace) {
		this.maxSpace = maxSpace;
	}
	public Long getUsedSpace() {
		return usedSpace;
	}
	public void setUsedSpace(Long usedSpace) {
		this.usedSpace = usedSpace;
	}
	public Integer getRegAppid() {
		return regAppid;
	}
	public void setRegAppid(Integer regAppid) {
		this.regAppid = regAppid;
	}
	public Long getRegDeviceid() {
		return regDeviceid;
	}
	public void setRegDeviceid(Long regDeviceid) {
		this.regDeviceid = regDeviceid;
	}
	public Date getRegTime() {
		return regTime;
	}
	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}
}
