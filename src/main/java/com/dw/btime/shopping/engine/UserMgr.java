/*
 * Client-side account manager. Each public request method builds an endpoint path, an optional
 * query map and an optional body, and encodes secrets through PwdMaker. It then hands them to the
 * inherited mRPCClient with a response class and a listener that receives this manager plus any
 * context it needs; the returned int is the request id. Current user, login status and cached
 * profiles are read from the BTEngine config and UserDao without network calls. Several methods
 * change the objects passed in, replacing plain values with encoded ones before sending.
 */
package com.dw.btime.shopping.engine;

import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.identification.api.IdentUserDataRes;
import com.bravero.webser.identification.api.IdentValidationCodeRes;
import com.bravero.webser.user.api.LoginParam;
import com.bravero.webser.user.api.LoginRes;
import com.bravero.webser.user.api.PasswordParam;
import com.bravero.webser.user.api.SnsAccount;
import com.bravero.webser.user.api.SnsAccountListRes;
import com.bravero.webser.user.api.UserData;
import com.bravero.webser.user.api.UserProfileRes;
import com.dw.btime.shopping.engine.dao.UserDao;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.AvatarUploadTask;
import unnamed.ChangePwdListener;
import unnamed.CheckVertifyCodeListener;
import unnamed.CloseGetuiPushListener;
import unnamed.EmailBindingListener;
import unnamed.GetuiTokenSyncListener;
import unnamed.HasPwdListener;
import unnamed.IdentVerifyListener;
import unnamed.LoginFlagListener;
import unnamed.LoginResponseListener;
import unnamed.LoginResultListener;
import unnamed.LoginSuccessListener;
import unnamed.LoginTypeResetListener;
import unnamed.LoginTypeSetListener;
import unnamed.LogoutAllDeviceListener;
import unnamed.LogoutListener;
import unnamed.ResetPwdListener;
import unnamed.SnsAccountSyncListener;
import unnamed.SnsBindListener;
import unnamed.SnsUnbindListener;
import unnamed.TypeExtraListener;
import unnamed.UnbindPhoneResponseListener;
import unnamed.UserInfoMergeListener;
import unnamed.UserNoOpListener;
import unnamed.UserPrivacyClearListener;
import unnamed.UserProfileListener;

public class UserMgr extends BaseMgr {
    /**
     * The constructor is package-private, so instances are created from inside the engine package;
     * the label is handed to BaseMgr.
     */
    UserMgr(){
        super("RPC-UserMgr");
    }

    @Override
    void uninit() {
        super.uninit();
    }

    public UserData getUserData(){
        return BTEngine.singleton().getConfig().getUser();
    }

    /**
     * Returns 0 when no user is stored or its UID is null, so 0 doubles as "no user". Otherwise it
     * unboxes the stored UID.
     */
    public long getUID() {
        UserData user = BTEngine.singleton().getConfig().getUser();
        long uid = 0;
        if(user != null && user.getUID() != null){
            Long idUid = user.getUID();
            if(idUid != null){
                uid = idUid;
            }
        }
        return uid;
    }

    /**
     * Password login. The plain password is encoded before sending, and a null or empty password
     * encodes to null. accountType is fixed at 0, the same as in verifyAccount.
     */
    public int login(String username, String password) {
        String url = "/user/login";
        LoginResponseListener l = new LoginResponseListener(this);
        LoginParam param = new LoginParam();
        param.setAccount(username);
        param.setPwd(PwdMaker.encode(password));
        param.setAccountType(0);
        return mRPCClient.runPost(url, null, param, LoginRes.class, l);
    }

    public int logout(boolean isLoginByOther) {
        // Push shutdown is requested before the logout post is queued. isLoginByOther only travels
        // to the listener and is not sent.
        BTEngine.singleton().closeGetuiPushService();
        String url = "/user/logout";
        LogoutListener l = new LogoutListener(this, isLoginByOther);
        return mRPCClient.runPost(url, null, null, CommonRes.class, l);
    }

    /**
     * True only when a user with a UID is stored and the config's logout flag is not set; a stored
     * user alone is not enough.
     */
    public boolean isLogin(){
        UserData user = BTEngine.singleton().getConfig().getUser();
        if(user == null || user.getUID() == null){
            return false;
        }
        Config config = BTEngine.singleton().getConfig();
        return !config.isLogout();
    }

    /**
     * A null uid is never the current user. The comparison uses Long.equals, so values match by
     * number, not by boxed identity.
     */
    public boolean isCurrentUser(Long uid) {
        UserData user = BTEngine.singleton().getConfig().getUser();
        if(uid == null){
            return false;
        }
        if(user == null || user.getUID() == null){
            return false;
        }
        return user.getUID().equals(uid);
    }


    /**
     * Mutates user: its password is replaced with the encoded form before sending, while the plain
     * pwd goes to the listener. If encoding throws or runs out of memory, -1 is returned and
     * nothing is sent. A null or empty pwd becomes null on the user.
     */
    public int updateProFile(UserData user, boolean isFinishDialog, boolean fromValidate){
        int requestId = -1;
        String url = "/user/profile/update";
        String pwd = user.getPwd();
        try{
            user.setPwd(PwdMaker.encode(pwd));
        }catch (Exception e){
            return requestId;
        }catch (OutOfMemoryError ofm){
            return requestId;
        }
        UserInfoMergeListener l = new UserInfoMergeListener(this, user, pwd, isFinishDialog, fromValidate);
        requestId = mRPCClient.runPost(url, null, user, CommonRes.class, l);
        return requestId;
    }

    public int resetPwd(String phone, String email) {
        String url = "/user/pwd/reset";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only non-empty values are added, so passing both empty posts an empty map.
        if (email != null && !email.equals("")) {
            params.put("email", email);
        }
        if (phone != null && !phone.equals("")) {
            params.put("phone", phone);
        }
        ResetPwdListener l = new ResetPwdListener(this);
        return mRPCClient.runPost(url, params, null, CommonRes.class, l);
    }

    public int register(UserData user, boolean isPhone, boolean isShow, String code, boolean isSimpleSend) {
        String url = "/user/reg";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("afterTrial", isPhone);
        params.put("autoLogin", isShow);
        // isSimpleSend maps to simple=0, otherwise simple=1, and only in simple mode is the
        // validation code encoded. For example, true with code "1234" sends simple=0 and the
        // encoded code, while false sends simple=1 and "1234" as is.
        int sCode = isSimpleSend ? 0 : 1;
        params.put("simple", sCode);
        if (!TextUtils.isEmpty(code)) {
            if (isSimpleSend) {
                params.put("validationCode", PwdMaker.encode(code));
            } else {
                params.put("validationCode", code);
            }
        }
        // Replaces the caller's password in place, as updateProFile does.
        user.setPwd(PwdMaker.encode(user.getPwd()));
        LoginTypeResetListener l = new LoginTypeResetListener(
                this);
        return mRPCClient.runPost(url, params, user, LoginRes.class, l);
    }

    public int loginBySns(SnsAccount snsAccount, boolean showBindingView) {
        String url = "/user/login/sns";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("autoRegister", showBindingView);
        // snsType is read before the uid is replaced with its encoded form on the caller's object.
        // Reusing the same SnsAccount for a second call would therefore encode an already-encoded
        // uid.
        String  snsUid = snsAccount.getSnsUid();
        int snsType = snsAccount.getSnsType();
        snsAccount.setSnsUid(PwdMaker.encode(snsUid));
        LoginTypeSetListener l = new LoginTypeSetListener(this, snsType);
        return mRPCClient.runPost(url, params, snsAccount, LoginRes.class, l);
    }

    public int changePwd(String oldPwd, String pwd) {
        String url = "/user/password/change";
        PasswordParam pass = new PasswordParam();
        pass.setOldPwd(PwdMaker.encode(oldPwd));
        pass.setNewPwd(PwdMaker.encode(pwd));
        ChangePwdListener l = new ChangePwdListener(this);
        return mRPCClient.runPost(url, null, pass, CommonRes.class, l);
    }

    /**
     * The user object goes only to the listener; the GET itself carries no parameters.
     */
    public int hasPwd(UserData user) {
        HasPwdListener l = new HasPwdListener(
                this, user);
        return mRPCClient.runGet("/user/has/pwd", null, CommonRes.class, l, null);
    }

    public int uploadHead(final String filePath, final FileUploadListener listener){
        // The source file's type becomes the temp file suffix; File.createTempFile uses ".tmp"
        // when the suffix is null.
        String filetype = Utils.getFileType(filePath);
        if(filetype == null){
            filetype = null;
        }
        File file = null;
        try {
            file = File.createTempFile("avatar", filetype);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If no temp file could be created, the listener (when present) gets (100, 0, null) at
        // once and 0 is returned. Otherwise AvatarUploadTask runs on a new thread with the temp
        // path, the source path and an id generated before the thread starts, and that id is what
        // this method returns.
        if(file == null){
            if(listener != null) {
                listener.onFileUpload(100, 0, null);
            }
        }else {
            final String dstPath = file.getAbsolutePath();
            final int requestId = mRPCClient.generateRequestID();
            new Thread(new AvatarUploadTask(this, dstPath, filePath, listener, requestId)).start();
            return requestId;
        }
        return 0;
    }
    /**
     * uid goes both into the query and to the listener.
     */
    public int getProfile(long uid){
    	String url = "/user/profile/get";
    	HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        UserProfileListener l = new UserProfileListener(this, uid);
        return mRPCClient.runGet(url, params, UserProfileRes.class, l, null);
    }

    /**
     * Uses the same in-place uid encoding as loginBySns; bind and unbind differ only in path and
     * listener.
     */
    public int bindSns(SnsAccount snsAccount) {
        String url = "/user/bind/sns";
        int snsType = snsAccount.getSnsType();
        snsAccount.setSnsUid(PwdMaker.encode(snsAccount.getSnsUid()));
        SnsBindListener l = new SnsBindListener(this, snsType);
        return mRPCClient.runPost(url, null, snsAccount, CommonRes.class, l);
    }

    public int unBindSns(SnsAccount snsAccount) {
        String url = "/user/unbind/sns";
        int snsType = snsAccount.getSnsType();
        snsAccount.setSnsUid(PwdMaker.encode(snsAccount.getSnsUid()));
        SnsUnbindListener l = new SnsUnbindListener(this, snsType);
        return mRPCClient.runPost(url, null, snsAccount, CommonRes.class, l);
    }

    public int getSnsAccountList() {
        String url = "/user/sns/list/get";
        SnsAccountSyncListener l = new SnsAccountSyncListener(this);
        return mRPCClient.runGet(url, null, SnsAccountListRes.class, l, null);
    }

    /**
     * Sends the same body as login but expects only a CommonRes.
     */
    public int verifyAccount(String userName, String oldPwd) {
        String url = "/user/verify";
        UserNoOpListener l = new UserNoOpListener(this);
        LoginParam param = new LoginParam();
        param.setAccount(userName);
        param.setPwd(PwdMaker.encode(oldPwd));
        param.setAccountType(0);
        return mRPCClient.runPost(url, null, param, CommonRes.class, l);
    }

    public int unBindPhone() {
        String url = "/user/unbind/phone";
        UnbindPhoneResponseListener l = new UnbindPhoneResponseListener(this);
        return mRPCClient.runPost(url, null, null, CommonRes.class, l);
    }

    public int unBindEmail() {
        String url = "/user/unbind/email";
        UserPrivacyClearListener l = new UserPrivacyClearListener(this);
        return mRPCClient.runPost(url, null, null, CommonRes.class, l);
    }


    /**
     * 获取我的个人信息
     */
    public UserData getMyUserData(){

        return mergeTempUserData();
    }

    /**
     * 根据本地的缓存合拼临时数据到当前用户中，如果不存在缓存，返回当前用户
     */
    private UserData mergeTempUserData(){
        // Overlays eight profile fields from the cached temp user onto the object returned by
        // getUser and returns that same object; without temp data the user comes back unchanged.
        // When temp data exists a current user must exist too, because user is dereferenced
        // without a check.
        Config config = BTEngine.singleton().getConfig();
        UserData tempUser = config.getTempUserData();
        UserData user = config.getUser();

        if(tempUser != null) {
            user.setAvatar(tempUser.getAvatar());
            user.setScreenName(tempUser.getScreenName());
            user.setGender(tempUser.getGender());
            user.setBirthday(tempUser.getBirthday());
            user.setLocation(tempUser.getLocation());
            user.setProvince(tempUser.getProvince());
            user.setCity(tempUser.getCity());
            user.setDes(tempUser.getDes());
        }

        return user;
    }

    /**
     * Reads from the local UserDao only; no request is made.
     */
    public UserData getUserDataByUID(long uid){
        return UserDao.Instance().query(uid);
    }

    /**
     * 打开个推推送服务，将DeviceToken同步到服务器
     * @param force 是否强制更新，非强制时12小时内只同步一次
     */
    public int openGetuiPushService(String token, boolean force){
        int requestId = 0;
        // 只有登录后才能启动个推推送服务
        if(isLogin()) {
            // Non-forced calls are skipped when fewer than 43200000 ms (12 × 60 × 60 × 1000,
            // twelve hours) have passed since the stored sync time. For example, a last sync 3
            // hours ago returns 0 without a request. This method only reads that timestamp, and it
            // also returns 0 when not logged in.
            if (!force) {
                Config config = BTEngine.singleton().getConfig();
                long syncTime = config.getLastSyncGetuiTokenTime();
                if (System.currentTimeMillis() - syncTime < 43200000L) {
                    return requestId;
                }
            }
            String url = "/push/on/getui";
            GetuiTokenSyncListener l = new GetuiTokenSyncListener(this);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("deviceToken", token);
            requestId = mRPCClient.runPost(url, params, null, CommonRes.class, l);
        }
        return requestId;
    }

    public int closeGetuiPushService(){
        String url = "/push/off";
        CloseGetuiPushListener l = new CloseGetuiPushListener(this);
        return mRPCClient.runPost(url, null, null, CommonRes.class, l);
    }

    public int logoutAllDevice() {
        String url = "/user/logout/all/devices";
        int visitserid = 0;
        LogoutAllDeviceListener l = new LogoutAllDeviceListener(this);
        visitserid =  mRPCClient.runPost(url, null, null, CommonRes.class, l);
        return visitserid;
    }

    /**
     * code is not sent; it goes only to the listener, while phone, sendType and simple form the
     * query.
     */
    public int acquireVertifyCode(String phone, int code, int sendType, int simple) {
        int requestId;
        String url = "/identification/phone/cert/code/send";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("sendType", sendType);
        params.put("simple", simple);
        TypeExtraListener l = new TypeExtraListener(this, code);
        requestId = mRPCClient.runPost(url, params, null, IdentValidationCodeRes.class, l);
        return requestId;
    }

    /**
     * This check sends the code encoded. loginImmediately, continueBinding and resetPwdandLogin
     * send the code raw and encode only passwords.
     */
    public int checkVertifyCode(String phone, String code) {
        String url = "/identification/phone/cert/code/check";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", PwdMaker.encode(code));
        CheckVertifyCodeListener l = new CheckVertifyCodeListener(this);
        return mRPCClient.runPost(url, params, null, IdentUserDataRes.class, l);
    }

    public int loginImmediately(String phone, String code) {
        String url = "/identification/phone/cert/code/login";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        LoginSuccessListener l = new LoginSuccessListener(this);
        return mRPCClient.runPost(url, params, null, LoginRes.class, l);
    }

    public int continueBinding(String code, String phone, String pwd, String newPwd, boolean isPhone) {
        String url = "/identification/phone/rebind";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", PwdMaker.encode(pwd));
        params.put("confirmPassword", PwdMaker.encode(newPwd));
        IdentVerifyListener l = new IdentVerifyListener(this, isPhone);
        return mRPCClient.runPost(url, params, null, IdentUserDataRes.class, l);
    }

    /**
     * The request id is dropped here and in the two methods below, so callers cannot track these
     * requests.
     */
    public void validatePhoneFromServer(String phone, boolean isRegister, int simple) {
        String url = "/identification/phone/validate";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("simple", simple);
        LoginFlagListener l = new LoginFlagListener(this, isRegister);
        mRPCClient.runPost(url, params, null, CommonRes.class, l);
    }

    public void resetPwdandLogin(String phone, String code, String newPwd, String confirmPwd) {
        String url = "/identification/phone/pwdreset/login";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", PwdMaker.encode(newPwd));
        params.put("confirmPassword", PwdMaker.encode(confirmPwd));
        LoginResultListener l = new LoginResultListener(this);
        mRPCClient.runPost(url, params, null, LoginRes.class, l);
    }

    public void emailBinding(String account, String newPwd, String confirmPwd, boolean isAuthen) {
        String url = "/identification/email/rebind";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", account);
        params.put("password", PwdMaker.encode(newPwd));
        params.put("confirmPassword", PwdMaker.encode(confirmPwd));
        EmailBindingListener l = new EmailBindingListener(this, isAuthen);
        mRPCClient.runPost(url, params, null, IdentUserDataRes.class, l);
    }

    /**
     * uploadHead calls this directly with (100, 0, null) when no temp file can be made, so
     * fileData can be null.
     */
    public interface FileUploadListener {
        /**
         * 头像上传状态回调
         * @param uploadId  起始上传
         * @param progress 进度
         * @param fileData 上传后的文件信息
         */
        void onFileUpload(int uploadId, int progress, FileData fileData);
    }
}
