/*
 * Login response carrying the common result fields, a new-user flag, the user ID and a user
 * record.
 */
package com.bravero.webser.user.api;

import com.bravero.webser.commons.api.CommonRes;

public class LoginRes extends CommonRes {
	private static final long serialVersionUID = -8356633425064765267L;
	
    private Boolean newUser;
    private Long uid;
    
    private UserData userData;

    public Boolean isNewUser() {
        return newUser;
    }
    
    public void setNewUser(Boolean newUser) {
        this.newUser = newUser;
    }
    
    public Long getUID() {
    	return uid;
    }
    
    public void setUID(Long uid) {
    	this.uid = uid;
    }
    
    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
    
    /**
     * Builds the response from a LoginBasicRes: common fields first, then newUser and UID, then
     * user data made with null statistics. As a result actiNum, babyBirthday, babyGender and
     * msgNum stay null, and userData is null when the basic data is null.
     */
    public static LoginRes makeLoginRes(LoginBasicRes res) {
    	LoginRes result = new LoginRes();
    	
    	fillCommonResData(result, res);
    	result.setNewUser(res.isNewUser());
    	result.setUID(res.getUID());
    	result.setUserData(UserData.makeUserData(res.getUserBasicData(), null));
    	
    	return result;
    }
}
