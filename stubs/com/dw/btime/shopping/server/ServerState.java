// Part of the server stand-in (see AppServer): everything the stand-in keeps, in memory only.
// Sessions are known by the token /auth hands out; accounts by uid; the parts' handlers keep
// their own things here beside them (babies, files, ...).
package com.dw.btime.shopping.server;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.remind.api.UserRemindConfig;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.DESUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServerState {

    /** One device's conversation, known by its token; account is null while signed out. */
    public static class Session {
        public String token;
        public String device;
        public Account account;
    }

    /** A registered user. */
    public static class Account {
        public long uid;
        public UserData user;
        /** The plain password (decoded from what the app sent). */
        public String password;
        public UserRemindConfig remindConfig;
        /** Unread counts by kind (message, notification, news, forum, library, event, mall, coupon). */
        public final Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
        /** The babies this user belongs to, in the order they were joined. */
        public final List<Long> babyIds = new ArrayList<Long>();
    }

    /** An uploaded file, its blocks kept until /file/block/complete joins them. */
    public static class StoredFile {
        public long fid;
        public String secret;
        public long owner;
        public long size;
        public int blockCount;
        public Integer farm;
        public Integer duration;
        public String md5;
        public byte[][] blocks;
        public byte[] data;
        public Integer fileType;
        public String contentType;
        public long uploadTime;
        /** The original this file was made from, as the uploader named it. */
        public Long orgFid;
        public String orgSecret;
    }

    private final String appSecret;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    public final Map<String, Session> sessions = new HashMap<String, Session>();
    public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    public final Set<String> devices = new HashSet<String>();
    public final Map<Long, BabyData> babies = new LinkedHashMap<Long, BabyData>();
    /** Baby merge tasks by "from>to", holding their IBaby.MERGE_BABY_STATUS_*. */
    public final Map<String, Integer> merges = new HashMap<String, Integer>();
    public final Map<Long, StoredFile> files = new HashMap<Long, StoredFile>();

    public ServerState(String appSecret) {
        this.appSecret = appSecret;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** Random lowercase hex of the given length. */
    public String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    public synchronized Session newSession(String device) {
        Session s = new Session();
        s.token = randomHex(40);
        s.device = device;
        sessions.put(s.token, s);
        return s;
    }

    public synchronized Session findSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The account whose email or phone is the given account name, or null. */
    public synchronized Account findAccount(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equalsIgnoreCase(a.user.getEmail()) || name.equals(a.user.getPhone())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Undoes the app's password coding (PwdMaker.encode): DES keyed by the first 8 characters of
     * the app secret over the password wrapped in two slices of the caller's token. Null when it
     * does not fit that token.
     */
    public String decodePassword(String coded, String token) {
        if (coded == null || token == null || appSecret == null || appSecret.length() < 8) {
            return null;
        }
        try {
            String plain = DESUtil.decryptDES(coded, appSecret.substring(0, 8));
            String upper = token.substring(0, token.length() / 5);
            String lower = token.substring(token.length() * 3 / 5, token.length() * 4 / 5);
            if (plain.length() < upper.length() + lower.length()
                    || !plain.startsWith(upper) || !plain.endsWith(lower)) {
                return null;
            }
            return plain.substring(upper.length(), plain.length() - lower.length());
        } catch (Exception e) {
            return null;
        }
    }

    /** The HMAC the app checks a download address with, keyed with the shared secret. */
    String sign(String data) {
        try {
            return com.dw.btime.shopping.util.Sha1Util.calculateRFC2104HMAC(data, appSecret);
        } catch (java.security.SignatureException e) {
            return null;
        }
    }
}
