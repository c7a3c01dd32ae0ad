// Part of the server stand-in (see AppServer): the account part's paths — registration (a phone
// account needs its code), profile get and update, password checks and changes, phone and email
// binding, phone verification codes (sign in, reset, register), SNS accounts, sign-out of other
// devices, push on/off, feedback and reports of the app recommended to friends. Verification codes
// are random; as no SMS can be sent, the stand-in keeps the last code per phone (lastCode) and
// prints it, the way an SMS gateway's log would show it.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.identification.api.IdentUserDataRes;
import com.bravero.webser.identification.api.IdentValidationCodeRes;
import com.bravero.webser.user.api.LoginParam;
import com.bravero.webser.user.api.LoginRes;
import com.bravero.webser.user.api.PasswordParam;
import com.bravero.webser.user.api.SnsAccount;
import com.bravero.webser.user.api.SnsAccountListRes;
import com.bravero.webser.user.api.UserData;
import com.bravero.webser.user.api.UserProfileRes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handlers run on the server's threads and use two locks: the shared state for account data, the
 * sns bindings and pushTokens, and this object for codes, verified, feedback and recommendations.
 * A handler takes these one after the other, never one inside the other, so a code check and the
 * account change that follows are separate steps.
 */
public class AccountApi {

    /** The verification code is wrong or was never sent to that phone. */
    public static final int ERR_CODE_WRONG = 2011;
    /** The phone number already belongs to an account. */
    public static final int ERR_PHONE_REGISTERED = 2012;
    /** The account has no password. */
    public static final int ERR_NO_PASSWORD = 2016;

    /**
     * Shared with the other route classes through the server; every handler that reads or changes
     * accounts or sessions locks on it.
     */
    private final ServerState state;
    /**
     * Used only by publicUser to deep-copy a user through JSON.
     */
    private final Gson gson;
    /** The last code sent to each phone number. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Phones whose code each session (by token) has checked. */
    private final Map<String, Set<String>> verified = new HashMap<String, Set<String>>();
    /** SNS accounts bound to each uid. */
    private final Map<Long, List<SnsAccount>> sns = new HashMap<Long, List<SnsAccount>>();
    /** Push tokens by uid, while push is on. */
    public final Map<Long, String> pushTokens = new HashMap<Long, String>();
    /** Feedback texts in the order they came. */
    public final List<String> feedback = new ArrayList<String>();
    /**
     * The users who recommended the app to friends, one entry a report. (The report's share
     * channel does not arrive: every request's own "channel", the app's, takes its place.)
     */
    public final List<Long> recommendations = new ArrayList<Long>();

    /**
     * Each route only hands the request to a method below; both unbind paths share one method,
     * told apart by the flag.
     */
    public AccountApi(AppServer server) {
        this.state = server.getState();
        this.gson = server.getGson();
        server.register("/user/profile/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return profileGet(req); }
        });
        server.register("/user/profile/update", new AppServer.Route() {
            public Object handle(ServerRequest req) { return profileUpdate(req); }
        });
        server.register("/user/has/pwd", new AppServer.Route() {
            public Object handle(ServerRequest req) { return hasPwd(req); }
        });
        server.register("/user/password/change", new AppServer.Route() {
            public Object handle(ServerRequest req) { return changePwd(req); }
        });
        server.register("/user/pwd/reset", new AppServer.Route() {
            public Object handle(ServerRequest req) { return resetPwd(req); }
        });
        server.register("/user/verify", new AppServer.Route() {
            public Object handle(ServerRequest req) { return verify(req); }
        });
        server.register("/user/unbind/phone", new AppServer.Route() {
            public Object handle(ServerRequest req) { return unbind(req, true); }
        });
        server.register("/user/unbind/email", new AppServer.Route() {
            public Object handle(ServerRequest req) { return unbind(req, false); }
        });
        server.register("/user/logout/all/devices", new AppServer.Route() {
            public Object handle(ServerRequest req) { return logoutOthers(req); }
        });
        server.register("/identification/phone/validate", new AppServer.Route() {
            public Object handle(ServerRequest req) { return phoneValidate(req); }
        });
        server.register("/identification/phone/cert/code/send", new AppServer.Route() {
            public Object handle(ServerRequest req) { return codeSend(req); }
        });
        server.register("/identification/phone/cert/code/check", new AppServer.Route() {
            public Object handle(ServerRequest req) { return codeCheck(req); }
        });
        server.register("/identification/phone/cert/code/login", new AppServer.Route() {
            public Object handle(ServerRequest req) { return codeLogin(req); }
        });
        server.register("/identification/phone/pwdreset/login", new AppServer.Route() {
            public Object handle(ServerRequest req) { return pwdResetLogin(req); }
        });
        server.register("/identification/phone/rebind", new AppServer.Route() {
            public Object handle(ServerRequest req) { return phoneRebind(req); }
        });
        server.register("/identification/email/rebind", new AppServer.Route() {
            public Object handle(ServerRequest req) { return emailRebind(req); }
        });
        server.register("/user/sns/list/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return snsList(req); }
        });
        server.register("/user/bind/sns", new AppServer.Route() {
            public Object handle(ServerRequest req) { return snsBind(req); }
        });
        server.register("/user/unbind/sns", new AppServer.Route() {
            public Object handle(ServerRequest req) { return snsUnbind(req); }
        });
        server.register("/user/login/sns", new AppServer.Route() {
            public Object handle(ServerRequest req) { return snsLogin(req); }
        });
        server.register("/push/on/getui", new AppServer.Route() {
            public Object handle(ServerRequest req) { return pushOn(req); }
        });
        server.register("/push/off", new AppServer.Route() {
            public Object handle(ServerRequest req) { return pushOff(req); }
        });
        server.register("/commons/feedback", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addFeedback(req); }
        });
        server.register("/commons/user/recommend/us/report", new AppServer.Route() {
            public Object handle(ServerRequest req) { return addRecommendation(req); }
        });
        // Registered after StartApi's: a phone account needs the code sent to that phone.
        server.register("/user/reg", new AppServer.Route() {
            public Object handle(ServerRequest req) { return register(req); }
        });
    }

    /** The last code sent to phone, or null (what the SMS would have carried). */
    public synchronized String lastCode(String phone) {
        // Read under this object's lock, the same lock codeSend writes under; a phone that was
        // never sent a code gives null.
        return codes.get(phone);
    }

    private static CommonRes needLogin() {
        // The common answer when a handler needs a signed-in account and the session has none.
        return AppServer.error(AppServer.RC_NEED_LOGIN, "sign in first");
    }

    private static boolean empty(String s) {
        // Null and the empty string count the same everywhere in this class, so a field sent as ""
        // is treated as absent.
        return s == null || s.length() == 0;
    }

    private static boolean validPhone(String phone) {
        // An optional plus, then 6 to 15 digits, matched against the whole string:
        // "+8613800000000" (13 digits) passes, while "12345" (5 digits) and "138-0000" fail.
        return phone != null && phone.matches("\\+?[0-9]{6,15}");
    }

    /** A copy of the account's user without the password. */
    private UserData publicUser(ServerState.Account account) {
        // The JSON round trip builds a separate UserData, so clearing its password below leaves
        // account.user untouched.
        UserData copy = gson.fromJson(gson.toJson(account.user), UserData.class);
        copy.setPwd(null);
        return copy;
    }

    private LoginRes loginRes(ServerState.Account account) {
        LoginRes res = new LoginRes();
        // Starts as not new; register and snsLogin overwrite this when they create the account.
        res.setNewUser(false);
        res.setUID(account.uid);
        res.setUserData(publicUser(account));
        return res;
    }

    private IdentUserDataRes identRes(ServerState.Account account) {
        IdentUserDataRes res = new IdentUserDataRes();
        res.setUserData(publicUser(account));
        // 1 when the account has a non-empty password, else 0.
        res.setExistPassword(empty(account.password) ? 0 : 1);
        return res;
    }

    /** The phone's last code matches, or this session already checked a code for it. */
    private boolean codeAccepted(ServerRequest req, String phone, String code) {
        // Callers hold this object's lock. There are two ways in: a code equal to the phone's last
        // sent code, or no code at all from a session that passed codeCheck for that phone. A
        // non-null wrong code is refused even after such a check. Codes are not removed on use, so
        // the same code keeps matching until codeSend replaces it.
        if (phone == null) {
            return false;
        }
        if (code != null && code.equals(codes.get(phone))) {
            return true;
        }
        // Verification is kept per session token, so checking a phone on one device does not let
        // another session skip the code.
        Set<String> done = verified.get(req.session.token);
        return code == null && done != null && done.contains(phone);
    }

    private Object profileGet(ServerRequest req) {
        // A uid of 0, the default, means the caller's own profile.
        long uid = req.longParam("uid", 0);
        synchronized (state) {
            // An unknown uid and a caller who is not signed in both end in
            // ERR_ACCOUNT_NOT_EXISTED, not in the sign-in error.
            ServerState.Account account = uid != 0 ? state.accounts.get(uid) : req.account();
            if (account == null) {
                return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "no such user");
            }
            UserProfileRes res = new UserProfileRes();
            res.setUserData(publicUser(account));
            return res;
        }
    }

    /** Takes every field the app sent; a password (coded) is set too. */
    private Object profileUpdate(ServerRequest req) {
        UserData in = req.body(UserData.class);
        // A body that is missing or does not parse ends here.
        if (in == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no user");
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            UserData user = account.user;
            // Only non-null fields are copied, so sending null keeps the old value and sending ""
            // stores the empty string. The email is never taken here; it changes only through
            // emailRebind and unbind.
            if (in.getScreenName() != null) user.setScreenName(in.getScreenName());
            if (in.getGender() != null) user.setGender(in.getGender());
            if (in.getBirthday() != null) user.setBirthday(in.getBirthday());
            if (in.getLocation() != null) user.setLocation(in.getLocation());
            if (in.getProvince() != null) user.setProvince(in.getProvince());
            if (in.getCity() != null) user.setCity(in.getCity());
            if (in.getDes() != null) user.setDes(in.getDes());
            if (in.getAvatar() != null) user.setAvatar(in.getAvatar());
            // The phone changes only when it is non-empty and differs from the current one. If
            // another account owns it, the error comes back after the fields above have already
            // been copied.
            if (!empty(in.getPhone()) && !in.getPhone().equals(user.getPhone())) {
                ServerState.Account owner = state.findAccount(in.getPhone());
                if (owner != null && owner != account) {
                    return AppServer.error(ERR_PHONE_REGISTERED, "this phone number has an account");
                }
                user.setPhone(in.getPhone());
            }
            // The password is decoded with this session's token; a failed decode or an empty
            // result leaves the stored password as it was.
            String pwd = state.decodePassword(in.getPwd(), req.session.token);
            if (!empty(pwd)) {
                account.password = pwd;
            }
            return new CommonRes();
        }
    }

    private Object hasPwd(ServerRequest req) {
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            // Success here means the account has a password; an account without one gets
            // ERR_NO_PASSWORD.
            if (empty(account.password)) {
                return AppServer.error(ERR_NO_PASSWORD, "no password set");
            }
            return new CommonRes();
        }
    }

    private Object changePwd(ServerRequest req) {
        PasswordParam param = req.body(PasswordParam.class);
        String token = req.session.token;
        // A missing body or a failed decode leaves newPwd null and ends at the check below, so
        // param is non-null after it.
        String newPwd = param == null ? null : state.decodePassword(param.getNewPwd(), token);
        if (empty(newPwd)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no new password");
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            // An account without a password may set one with no old password. Otherwise the old
            // one must decode to the stored value, and a failed decode (null) counts as wrong.
            if (!empty(account.password)
                    && !account.password.equals(state.decodePassword(param.getOldPwd(), token))) {
                return AppServer.error(StartApi.ERR_PASSWORD_WRONG, "wrong password");
            }
            account.password = newPwd;
            return new CommonRes();
        }
    }

    /** A reset link would go to the account's phone or email; the account must exist. */
    private Object resetPwd(ServerRequest req) {
        // When both are given, the email wins. Nothing is stored or sent; the call only confirms
        // that the account exists.
        String name = !empty(req.param("email")) ? req.param("email") : req.param("phone");
        if (empty(name)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no phone or email");
        }
        if (state.findAccount(name) == null) {
            return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "no such account");
        }
        return new CommonRes();
    }

    /** The signed-in user proves who they are with their account name and password. */
    private Object verify(ServerRequest req) {
        LoginParam param = req.body(LoginParam.class);
        if (param == null || empty(param.getAccount())) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no account");
        }
        synchronized (state) {
            ServerState.Account me = req.account();
            if (me == null) {
                return needLogin();
            }
            ServerState.Account account = state.findAccount(param.getAccount());
            // Naming an existing account that is not the caller's gives the same error as naming
            // an unknown one.
            if (account != me) {
                return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "not this account");
            }
            String pwd = state.decodePassword(param.getPwd(), req.session.token);
            if (pwd == null || !pwd.equals(account.password)) {
                return AppServer.error(StartApi.ERR_PASSWORD_WRONG, "wrong password");
            }
            return new CommonRes();
        }
    }

    /** Unbinding is refused when it would leave the account with no phone, email or SNS sign-in. */
    private Object unbind(ServerRequest req, boolean phone) {
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            UserData user = account.user;
            // other is the sign-in way that would remain. Removing the phone from an account that
            // has an email succeeds; an account with only a phone and no SNS binding is refused. A
            // password alone does not count as a way to sign in.
            String other = phone ? user.getEmail() : user.getPhone();
            List<SnsAccount> bound = sns.get(account.uid);
            if (empty(other) && (bound == null || bound.isEmpty())) {
                return AppServer.error(AppServer.RC_INVALID_PARAMETER, "the account needs another way to sign in");
            }
            if (phone) {
                user.setPhone(null);
            } else {
                user.setEmail(null);
            }
            return new CommonRes();
        }
    }

    private Object logoutOthers(ServerRequest req) {
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            for (ServerState.Session s : state.sessions.values()) {
                // Other sessions of the account are signed out by clearing their account, while
                // their tokens stay in sessions; the caller's own session stays signed in.
                if (s != req.session && s.account == account) {
                    s.account = null;
                }
            }
            return new CommonRes();
        }
    }

    /** A number for a new account (simple = 0) must not have one yet. */
    private Object phoneValidate(ServerRequest req) {
        String phone = req.param("phone");
        if (!validPhone(phone)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "invalid phone number");
        }
        // simple defaults to 1, so the already-registered check runs only when the app sends
        // simple=0.
        if (req.intParam("simple", 1) == 0 && state.findAccount(phone) != null) {
            return AppServer.error(ERR_PHONE_REGISTERED, "this phone number has an account");
        }
        return new CommonRes();
    }

    private Object codeSend(ServerRequest req) {
        String phone = req.param("phone");
        if (!validPhone(phone)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "invalid phone number");
        }
        // parseLong of an unsigned hex string is never negative, so the code falls between 100000
        // and 999999 and always has six digits. For example, a value of 1234567 gives 1234567 %
        // 900000 = 334567, and the code is 434567.
        String code = String.valueOf(100000 + (Long.parseLong(state.randomHex(8), 16) % 900000));
        synchronized (this) {
            // A new send replaces the old code, so an earlier code for the same phone stops
            // matching.
            codes.put(phone, code);
        }
        System.out.println("[server] SMS to " + phone + ": verification code " + code);
        IdentValidationCodeRes res = new IdentValidationCodeRes();
        // True when the phone already has an account.
        res.setIsRegister(state.findAccount(phone) != null);
        return res;
    }

    /** The code comes coded like a password; the reply names the phone's account, if any. */
    private Object codeCheck(ServerRequest req) {
        String phone = req.param("phone");
        // The code arrives coded and is decoded with this session's token. Because a decoded code
        // is never null when it reaches codeAccepted, only a match with the last sent code passes
        // here, not the session-checked fallback.
        String code = state.decodePassword(req.param("code"), req.session.token);
        synchronized (this) {
            if (code == null || !codeAccepted(req, phone, code)) {
                return AppServer.error(ERR_CODE_WRONG, "wrong verification code");
            }
            // Records the phone as checked for this token. This lets codeLogin, pwdResetLogin,
            // phoneRebind and register accept the phone later with no code parameter.
            Set<String> done = verified.get(req.session.token);
            if (done == null) {
                done = new HashSet<String>();
                verified.put(req.session.token, done);
            }
            done.add(phone);
        }
        synchronized (state) {
            IdentUserDataRes res = new IdentUserDataRes();
            // Sends back the decoded, plain code.
            res.setCode(code);
            ServerState.Account owner = state.findAccount(phone);
            if (owner != null) {
                res.setUserData(publicUser(owner));
            }
            ServerState.Account me = req.account();
            // existPassword describes the caller's own account, not the phone's owner, and is 0
            // when the caller is not signed in.
            res.setExistPassword(me != null && !empty(me.password) ? 1 : 0);
            return res;
        }
    }

    private Object codeLogin(ServerRequest req) {
        String phone = req.param("phone");
        synchronized (this) {
            // Unlike codeCheck, the code is taken as sent, not decoded. A missing code parameter
            // is null, which falls back to a code this session has already checked.
            if (!codeAccepted(req, phone, req.param("code"))) {
                return AppServer.error(ERR_CODE_WRONG, "wrong verification code");
            }
        }
        synchronized (state) {
            ServerState.Account account = state.findAccount(phone);
            if (account == null) {
                return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "no such account");
            }
            account.user.setLastLogin(new Date());
            // Attaching the account to the session is what signs this device in.
            req.session.account = account;
            return loginRes(account);
        }
    }

    private Object pwdResetLogin(ServerRequest req) {
        String phone = req.param("phone");
        String pwd = state.decodePassword(req.param("password"), req.session.token);
        String confirm = state.decodePassword(req.param("confirmPassword"), req.session.token);
        // Both passwords must decode and be equal: a decoded "abc" with a confirmation that fails
        // to decode (null) is refused.
        if (empty(pwd) || !pwd.equals(confirm)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "the passwords differ");
        }
        synchronized (this) {
            if (!codeAccepted(req, phone, req.param("code"))) {
                return AppServer.error(ERR_CODE_WRONG, "wrong verification code");
            }
        }
        synchronized (state) {
            ServerState.Account account = state.findAccount(phone);
            if (account == null) {
                return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "no such account");
            }
            // The new password replaces any old one without asking for it; the code check above is
            // the only proof required.
            account.password = pwd;
            account.user.setLastLogin(new Date());
            req.session.account = account;
            return loginRes(account);
        }
    }

    /**
     * Binds a verified phone to the signed-in account, taking it from any other account ("not
     * me"); a password sent along becomes the account's password.
     */
    private Object phoneRebind(ServerRequest req) {
        String phone = req.param("phone");
        String pwd = state.decodePassword(req.param("password"), req.session.token);
        String confirm = state.decodePassword(req.param("confirmPassword"), req.session.token);
        // The password is optional here: only a non-empty one has to match its confirmation, so an
        // empty password passes whatever the confirmation is.
        if (!empty(pwd) && !pwd.equals(confirm)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "the passwords differ");
        }
        synchronized (this) {
            if (!codeAccepted(req, phone, req.param("code"))) {
                return AppServer.error(ERR_CODE_WRONG, "wrong verification code");
            }
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            ServerState.Account owner = state.findAccount(phone);
            // Clears the phone on the account that held it, so this path never leaves two accounts
            // sharing the phone.
            if (owner != null && owner != account) {
                owner.user.setPhone(null);
            }
            account.user.setPhone(phone);
            if (!empty(pwd)) {
                account.password = pwd;
            }
            // The reply reflects the password as it is after any change just made.
            return identRes(account);
        }
    }

    private Object emailRebind(ServerRequest req) {
        String email = req.param("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "invalid email address");
        }
        String pwd = state.decodePassword(req.param("password"), req.session.token);
        String confirm = state.decodePassword(req.param("confirmPassword"), req.session.token);
        if (!empty(pwd) && !pwd.equals(confirm)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "the passwords differ");
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            ServerState.Account owner = state.findAccount(email);
            // Unlike the phone, an email that another account owns is refused rather than taken
            // over.
            if (owner != null && owner != account) {
                return AppServer.error(StartApi.ERR_ACCOUNT_EXISTED, "this email has an account");
            }
            if (empty(pwd) && empty(account.password)) {
                // an email account signs in with a password: the app asks for one first
                return AppServer.error(ERR_NO_PASSWORD, "set a password for the email");
            }
            account.user.setEmail(email);
            if (!empty(pwd)) {
                account.password = pwd;
            }
            return identRes(account);
        }
    }

    private Object snsList(ServerRequest req) {
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            SnsAccountListRes res = new SnsAccountListRes();
            List<SnsAccount> bound = sns.get(account.uid);
            // Replies with a copy, so the reply list and the stored bindings stay separate.
            res.setList(bound == null ? new ArrayList<SnsAccount>() : new ArrayList<SnsAccount>(bound));
            return res;
        }
    }

    /** The SNS uid comes coded like a password; it is kept plain. */
    private SnsAccount snsBody(ServerRequest req) {
        SnsAccount in = req.body(SnsAccount.class);
        // A body without an SNS type counts as no account at all.
        if (in == null || in.getSnsType() == null) {
            return null;
        }
        // If the uid does not decode (null), the raw value is kept, so a coded uid and a plain one
        // are both accepted.
        String uid = state.decodePassword(in.getSnsUid(), req.session.token);
        in.setSnsUid(uid != null ? uid : in.getSnsUid());
        return in;
    }

    /**
     * The account (uid) that has this SNS account bound, or 0. A sign-in (anyType) finds it by the
     * SNS uid alone: the app sends type 1 for every SNS sign-in, and binds QQ as type 2.
     */
    private long snsOwner(SnsAccount account, boolean anyType) {
        // A linear scan over every binding that returns the first uid that matches; bindings whose
        // SNS uid is null never match. For example, with QQ bound as type 2 and uid "x", a sign-in
        // sending type 1 and uid "x" finds it when anyType is set, while a bind request with type
        // 1 and uid "x" does not.
        for (Map.Entry<Long, List<SnsAccount>> e : sns.entrySet()) {
            for (SnsAccount a : e.getValue()) {
                if ((anyType || a.getSnsType().equals(account.getSnsType())) && a.getSnsUid() != null
                        && a.getSnsUid().equals(account.getSnsUid())) {
                    return e.getKey();
                }
            }
        }
        return 0;
    }

    /** Replaces any binding of the same SNS kind on that account. */
    private void putSns(long uid, SnsAccount account) {
        List<SnsAccount> bound = sns.get(uid);
        if (bound == null) {
            bound = new ArrayList<SnsAccount>();
            sns.put(uid, bound);
        }
        // Walks backwards so that removing an entry does not skip the next one. The account is
        // left with at most one binding per SNS type.
        for (int i = bound.size() - 1; i >= 0; i--) {
            if (bound.get(i).getSnsType().equals(account.getSnsType())) {
                bound.remove(i);
            }
        }
        // Stamps the owner's uid on the stored SnsAccount, which is the body object itself.
        account.setUid(uid);
        bound.add(account);
    }

    private Object snsBind(ServerRequest req) {
        SnsAccount in = snsBody(req);
        if (in == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no sns account");
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            // Ownership is checked for the same SNS type only, so the same SNS uid bound under
            // another type to another account is not refused here.
            long owner = snsOwner(in, false);
            if (owner != 0 && owner != account.uid) {
                return AppServer.error(StartApi.ERR_ACCOUNT_EXISTED, "bound to another account");
            }
            putSns(account.uid, in);
            return new CommonRes();
        }
    }

    private Object snsUnbind(ServerRequest req) {
        SnsAccount in = req.body(SnsAccount.class);
        if (in == null || in.getSnsType() == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no sns account");
        }
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            // Removes every binding of that type and succeeds even if there were none. Unlike
            // unbind, it does not check whether another sign-in way remains.
            List<SnsAccount> bound = sns.get(account.uid);
            if (bound != null) {
                for (int i = bound.size() - 1; i >= 0; i--) {
                    if (bound.get(i).getSnsType().equals(in.getSnsType())) {
                        bound.remove(i);
                    }
                }
            }
            return new CommonRes();
        }
    }

    /**
     * Signs in with an SNS account; an unknown one gets a new account (named after its screen
     * name) when autoRegister is set, else the answer is "no such account".
     */
    private Object snsLogin(ServerRequest req) {
        SnsAccount in = snsBody(req);
        // Unlike snsBind, a sign-in also needs a non-empty SNS uid.
        if (in == null || empty(in.getSnsUid())) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no sns account");
        }
        synchronized (state) {
            long uid = snsOwner(in, true);
            // A uid found among the bindings whose account is no longer in accounts is handled
            // like an unknown SNS account.
            ServerState.Account account = uid != 0 ? state.accounts.get(uid) : null;
            boolean created = false;
            if (account == null) {
                if (!req.boolParam("autoRegister")) {
                    return AppServer.error(StartApi.ERR_ACCOUNT_NOT_EXISTED, "no such account");
                }
                account = new ServerState.Account();
                account.uid = state.newId();
                UserData user = new UserData();
                user.setUID(account.uid);
                // When there is no screen name, the account is named after its uid; uid 42 gives
                // "user42".
                user.setScreenName(!empty(in.getScreenName()) ? in.getScreenName() : "user" + account.uid);
                // The account type is the SNS type that was sent (1 for sign-ins, as noted on
                // snsOwner).
                user.setAccountType(in.getSnsType());
                user.setRegTime(new Date());
                account.user = user;
                state.accounts.put(account.uid, account);
                // Binding the SNS to the new account lets the next sign-in find it through
                // snsOwner.
                putSns(account.uid, in);
                created = true;
            }
            account.user.setLastLogin(new Date());
            req.session.account = account;
            LoginRes res = loginRes(account);
            // True only when this call created the account.
            res.setNewUser(created);
            return res;
        }
    }

    /**
     * Registers an email or phone account (as StartApi did). A phone account's validationCode,
     * when the app sends one (the phone sign-up screens always do), must be the code sent to that
     * phone (coded like a password when simple = 0) or one this session has checked.
     */
    private Object register(ServerRequest req) {
        UserData user = req.body(UserData.class);
        if (user == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no user");
        }
        // The email is preferred: a body with both an email and a phone registers under the email
        // and skips the code check below.
        String name = !empty(user.getEmail()) ? user.getEmail() : user.getPhone();
        String pwd = state.decodePassword(user.getPwd(), req.session.token);
        if (empty(name) || empty(pwd)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "account and password are needed");
        }
        // A phone sign-up without a validationCode parameter skips the check entirely. With
        // simple=0, a code that fails to decode becomes "". That is non-null, so it can neither
        // match a six-digit code nor use the session-checked fallback. simple defaults to 1, which
        // takes the code as sent.
        if (empty(user.getEmail()) && req.param("validationCode") != null) {
            String code = req.param("validationCode");
            if (req.intParam("simple", 1) == 0) {
                String plain = state.decodePassword(code, req.session.token);
                code = plain != null ? plain : "";
            }
            synchronized (this) {
                if (!codeAccepted(req, name, code)) {
                    return AppServer.error(ERR_CODE_WRONG, "wrong verification code");
                }
            }
        }
        synchronized (state) {
            // The duplicate check runs after the code check, so a correct code for a phone that
            // already has an account still ends in ERR_ACCOUNT_EXISTED.
            if (state.findAccount(name) != null) {
                return AppServer.error(StartApi.ERR_ACCOUNT_EXISTED, "this account is already registered");
            }
            ServerState.Account account = new ServerState.Account();
            account.uid = state.newId();
            user.setUID(account.uid);
            // Keeps the password only in account.password; the stored user carries none.
            user.setPwd(null);
            user.setAccountType(0);
            user.setRegTime(new Date());
            account.user = user;
            account.password = pwd;
            state.accounts.put(account.uid, account);
            // Without autoLogin the session keeps whatever account it had, and the reply still
            // carries the new uid.
            if (req.boolParam("autoLogin")) {
                req.session.account = account;
            }
            LoginRes res = loginRes(account);
            res.setNewUser(true);
            return res;
        }
    }

    private Object pushOn(ServerRequest req) {
        synchronized (state) {
            ServerState.Account account = req.account();
            if (account == null) {
                return needLogin();
            }
            // Replaces any earlier token for the uid; a missing deviceToken is stored as null.
            pushTokens.put(account.uid, req.param("deviceToken"));
            return new CommonRes();
        }
    }

    private Object pushOff(ServerRequest req) {
        synchronized (state) {
            ServerState.Account account = req.account();
            // Succeeds even without a sign-in; there is then nothing to remove.
            if (account != null) {
                pushTokens.remove(account.uid);
            }
            return new CommonRes();
        }
    }

    private Object addRecommendation(ServerRequest req) {
        synchronized (this) {
            // Records the uid parameter, not the session's account, and 0 when it is absent;
            // repeated reports each add an entry.
            recommendations.add(req.longParam("uid", 0));
        }
        return new CommonRes();
    }

    /** The body is the feedback text as a JSON string. */
    private Object addFeedback(ServerRequest req) {
        // The body is parsed as a JSON string; a missing, unparsable or empty text is refused.
        String text = req.body(String.class);
        if (empty(text)) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "no feedback");
        }
        synchronized (this) {
            feedback.add(text);
        }
        return new CommonRes();
    }
}
