/*
 * Builds display models for forum topic detail rows: a topic header from a Topic, or a post row
 * from a Post plus the post it replies to, if any. Constructors and update methods copy nullable
 * server fields into public fields and look up the author through BTEngine's forum manager. They
 * also derive display strings such as the reply-floor label and a line joining the baby's age and
 * the user's location. The static helpers getBirthAndLoc, getBabyAge and getLocation do that
 * derivation, with getBirthAndLoc calling the other two. Post text arrives as JSON and Gson parses
 * it into PostPiece lists.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostPiece;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.provinces.ProvinceUtils;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ForumTopicBodyPieceListToken;
import unnamed.ForumTopicContentPieceListToken;
import unnamed.ForumTopicDetailPieceListToken;
import unnamed.ForumTopicItemPieceListToken;
import unnamed.ForumTopicPieceListToken;
import unnamed.ForumTopicSummaryPieceListToken;

/**
 * Fields are filled only when the matching server value is non-null; otherwise primitives keep
 * their Java defaults (0, false) or the value from an earlier update call.
 */
public class ForumTopicDetailItem extends Common.Item{
    public String topicTitle;
    public Date createTime;
    /**
     * Body of the post parsed from Post.getData(); stays null when the data is empty or parsing
     * throws.
     */
    public List<PostPiece> postPieces;
    /**
     * Pieces of the replied-to post; stays null when there is no reply post or its data is empty.
     */
    public List<PostPiece> replyPostPieces;
    public long pId;
    public long tId;
    public int state;
    public long uid;
    public ForumUserInfo userInfo;
    /**
     * Server floor plus one, so a server floor of 2 is stored as 3.
     */
    public int floor;
    /**
     * Screen name of the replied-to author. When a post has no reply target, the first constructor
     * and the post update store a string formatted from the topic title instead.
     */
    public String replyName;
    /**
     * Label for the replied-to floor: an empty string, the fixed first-floor string, or a string
     * formatted with the floor number.
     */
    public String replyFloor;
    public String birthAndLoc;
    public Object avatarLoaderTag = null;
    public String avatarCacheFile;
    public int status;
    public String groupName;
    public long gid;
    /**
     * Copied from Topic.getReceiveMsg(); false when the topic or the value is missing.
     */
    public boolean receiverMsg;
    public long nid;
    /**
     * Author certification text. When it is set, the second and third constructors and
     * update(Context, Topic) skip computing birthAndLoc.
     */
    public String certInfo;
    public Topic topic;

    /**
     * Builds a post row with group and topic context. The author is resolved before the JSON is
     * parsed, so author fields are kept even when parsing fails.
     */
    public ForumTopicDetailItem(Context ctx, Post post, String topTitle, String groupName, long gid, long nid, Topic topic,
                                boolean locEnable, int itemType){
        super(itemType);
        Gson gson = GsonUtil.createGson();
        this.topicTitle = topTitle;
        this.groupName = groupName;
        this.gid = gid;
        this.topic = topic;
        this.nid = nid;
        if(topic != null && topic.getReceiveMsg() != null) {
            receiverMsg = topic.getReceiveMsg();
        }else{
            receiverMsg = false;
        }
        if(post != null) {
            if(post.getCreateTime() != null){
                createTime = post.getCreateTime();
            }
            if(post.getPid() != null){
                pId = post.getPid();
            }
            if (post.getTid() != null) {
                tId = post.getTid();
            }
            if(post.getStatus() != null){
                status = post.getStatus();
            }
            if(post.getFloor() != null){
                floor = post.getFloor() + 1;
            }

            if (post.getUid() != null) {
                uid = post.getUid();
                // The lookup may return null; getBirthAndLoc then returns an empty string.
                userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(post.getUid());
                birthAndLoc = getBirthAndLoc(ctx, userInfo, locEnable);
            }

            // Any exception from parsing or resource lookup ends this block; fields assigned
            // before the throw keep their new values and the rest stay unchanged.
            try{
                String json = post.getData();
                if(!TextUtils.isEmpty(json)){
                    // Gson parses the JSON into the list type that the token's getType() supplies.
                    postPieces = gson.fromJson(json, new ForumTopicItemPieceListToken(this).getType());
                }
                Post replyPost = post.getReplyPost();
                if(replyPost != null){
                    String replyJson = replyPost.getData();
                    if(!TextUtils.isEmpty(replyJson)){
                        replyPostPieces = gson.fromJson(replyJson, new ForumTopicContentPieceListToken(this).getType());
                    }
                    if(replyPost.getUid() != null){
                        //reply name
                        ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(replyPost.getUid());
                        if(userInfo != null){
                            replyName = userInfo.getScreenName();
                        }else if(replyPost.getUid() == BTEngine.singleton().getUserMgr().getUID()){
                            UserData userData = BTEngine.singleton().getUserMgr().getUserData();
                            if(userData != null){
                                replyName = userData.getScreenName();
                            }
                        }
                    }
                    if(replyPost.getFloor() != null){
                        // Uses the same plus-one rule as floor. Server floor 4 gives 5 and the
                        // formatted string with 5; server floor 0 gives 1 and the fixed
                        // first-floor string.
                        int replyFloor = replyPost.getFloor() + 1;
                        //reply floor
                        if(replyFloor < 0){
                            // Reached only when the server floor is -2 or lower.
                            this.replyFloor = "";
                        }else if(replyFloor == 1){
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_on_title);
                        }else {
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_title, replyFloor);
                        }
                    }
                }else{
                    if(topic != null){
                        // Without a reply target, the row shows text built from the topic title in
                        // place of a user name.
                        replyName = ctx.getResources().getString(R.string.forum_reply_topic_title, topic.getTitle());
                    }
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Builds a post row without group or notice context. Unlike the first constructor, it prefers
     * the author's certification text over birthAndLoc, always passes true for location, and never
     * sets replyName when there is no reply post.
     */
    public ForumTopicDetailItem(Context ctx, Post post, String topTitle, int itemType) {
        super(itemType);
        Gson gson = GsonUtil.createGson();
        this.topicTitle = topTitle;
        if (post != null) {
            if (post.getCreateTime() != null) {
                createTime = post.getCreateTime();
            }
            if (post.getStatus() != null) {
                status = post.getStatus();
            }
            if (post.getFloor() != null) {
                floor = post.getFloor() + 1;
            }
            if (post.getPid() != null) {
                pId = post.getPid();
            }
            if (post.getTid() != null) {
                tId = post.getTid();
            }
            if (post.getUid() != null) {
                uid = post.getUid();
                userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(post.getUid());
                // certInfo and birthAndLoc are exclusive here; each call fills at most one of
                // them.
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getCertInfo())){
                    certInfo = userInfo.getCertInfo();
                }else{
                    // Also reached when userInfo is null, in which case getBirthAndLoc returns an
                    // empty string.
                    birthAndLoc = getBirthAndLoc(ctx, userInfo, true);
                }
            }
            try {
                String json = post.getData();
                if (!TextUtils.isEmpty(json)) {
                    postPieces = gson.fromJson(json, new ForumTopicPieceListToken(this).getType());
                }
                Post replyPost = post.getReplyPost();
                if (replyPost != null) {
                    String replyJson = replyPost.getData();
                    if (!TextUtils.isEmpty(replyJson)) {
                        replyPostPieces = gson.fromJson(replyJson, new ForumTopicDetailPieceListToken(this).getType());
                    }
                    if (replyPost.getUid() != null) {
                        //reply name
                        ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(replyPost.getUid());
                        if (userInfo != null) {
                            replyName = userInfo.getScreenName();
                        }
                    }
                    if (replyPost.getFloor() != null) {
                        int replyFloor = replyPost.getFloor() + 1;
                        //reply floor
                        if (replyFloor < 0) {
                            this.replyFloor = "";
                        } else if (replyFloor == 1) {
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_on_title);
                        } else {
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_title, replyFloor);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the topic header row from a Topic alone; post fields such as pId, floor and
     * postPieces keep their defaults.
     */
    public ForumTopicDetailItem(Context ctx, Topic topic, int itemType){
        super(itemType);
        if(topic != null){
            this.topic = topic;
            if(topic.getTid() != null){
                tId = topic.getTid();
            }
            if(topic.getGroupid() != null){
                gid = topic.getGroupid();
            }
            // Assigned without a null check, so a null title is stored as null.
            topicTitle = topic.getTitle();
            if(topic.getCreateTime() != null){
                createTime = topic.getCreateTime();
            }
            if(topic.getUid() != null){
                uid = topic.getUid();
                userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(topic.getUid());
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getCertInfo())){
                    certInfo = userInfo.getCertInfo();
                }else{
                    birthAndLoc = getBirthAndLoc(ctx, userInfo, true);
                }
            }
        }
    }

    /**
     * Refreshes a header row in place using the Topic constructor's logic. Fields are overwritten,
     * not cleared: if the author now has certInfo, a birthAndLoc from an earlier call remains.
     */
    public void update(Context ctx, Topic topic){
        if(topic != null){
            this.topic = topic;
            if(topic.getTid() != null){
                tId = topic.getTid();
            }
            if(topic.getGroupid() != null){
                gid = topic.getGroupid();
            }
            topicTitle = topic.getTitle();
            if(topic.getCreateTime() != null){
                createTime = topic.getCreateTime();
            }
            if(topic.getUid() != null){
                uid = topic.getUid();
                userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(topic.getUid());
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getCertInfo())){
                    certInfo = userInfo.getCertInfo();
                }else{
                    birthAndLoc = getBirthAndLoc(ctx, userInfo, true);
                }
            }
        }
    }

    /**
     * Refreshes a post row using the first constructor's logic, except that status and floor are
     * not read and keep their earlier values. Reply fields also keep old values when the new post
     * lacks the matching data.
     */
    public void update(Context ctx, Post post, String topTitle, String groupName, long gid, long nid,
                       Topic topic, boolean locEnable){
        Gson gson = GsonUtil.createGson();
        this.topicTitle = topTitle;
        this.groupName = groupName;
        this.gid = gid;
        this.topic = topic;
        this.nid = nid;
        if(topic != null && topic.getReceiveMsg() != null) {
            receiverMsg = topic.getReceiveMsg();
        }else{
            receiverMsg = false;
        }
        if(post != null) {
            if(post.getCreateTime() != null){
                createTime = post.getCreateTime();
            }
            if(post.getPid() != null){
                pId = post.getPid();
            }
            if (post.getTid() != null) {
                tId = post.getTid();
            }

            if (post.getUid() != null) {
                uid = post.getUid();
                userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(post.getUid());
                birthAndLoc = getBirthAndLoc(ctx, userInfo, locEnable);
            }
            try{
                String json = post.getData();
                if(!TextUtils.isEmpty(json)){
                    postPieces = gson.fromJson(json, new ForumTopicBodyPieceListToken(this).getType());
                }
                Post replyPost = post.getReplyPost();
                if(replyPost != null){
                    String replyJson = replyPost.getData();
                    if(!TextUtils.isEmpty(replyJson)){
                        replyPostPieces = gson.fromJson(replyJson, new ForumTopicSummaryPieceListToken(this).getType());
                    }
                    if(replyPost.getUid() != null){
                        //reply name
                        ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(replyPost.getUid());
                        if(userInfo != null){
                            replyName = userInfo.getScreenName();
                        }else if(replyPost.getUid() == BTEngine.singleton().getUserMgr().getUID()){
                            UserData userData = BTEngine.singleton().getUserMgr().getUserData();
                            if(userData != null){
                                replyName = userData.getScreenName();
                            }
                        }
                    }
                    if(replyPost.getFloor() != null){
                        int replyFloor = replyPost.getFloor() + 1;
                        //reply floor
                        if(replyFloor < 0){
                            this.replyFloor = "";
                        }else if(replyFloor == 1){
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_on_title);
                        }else {
                            this.replyFloor = ctx.getResources().getString(R.string.forum_reply_from_title, replyFloor);
                        }
                    }
                }else{
                    if(topic != null){
                        replyName = ctx.getResources().getString(R.string.forum_reply_topic_title, topic.getTitle());
                    }
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Joins the baby age with the location, separated by one space, and drops whichever part is
     * empty. For example, age A and location L give "A L", an empty age gives "L", and locEnable
     * false gives "A" without reading the location. A null userInfo gives an empty string.
     */
    public static String getBirthAndLoc(Context ctx, ForumUserInfo userInfo, boolean locEnable){
        String babyTime = "", location = "", babyAndLoc = "";
        if(userInfo == null){
            return babyAndLoc;
        }

        // isPreg is false here, so a future birthday yields the due-date string and not the fixed
        // pregnancy text.
        babyTime = getBabyAge(ctx, userInfo.getBabyBirthday(), false);
        if(locEnable){
            location = getLocation(ctx, userInfo);
            if(TextUtils.isEmpty(babyTime)){
                if(!TextUtils.isEmpty(location)){
                    babyAndLoc = location;
                }else{
                    babyAndLoc = babyTime;
                }
            }else {
                if(!TextUtils.isEmpty(location)){
                    babyAndLoc = babyTime + " " + location;
                }else{
                    babyAndLoc = babyTime;
                }
            }
        }else {
            babyAndLoc = babyTime;
        }
        return babyAndLoc;
    }

    /**
     * Returns an empty string for a null birthday. A future birthday gives either the pregnancy
     * string (isPreg) or Utils.getDueDateString; any other birthday gives an age in years,
     * half-years, months or days.
     */
    public static String getBabyAge(Context ctx, Date birthday, boolean isPreg){
        String result = "";
        if(birthday != null){
            if(birthday.getTime() > System.currentTimeMillis()){
                if(isPreg) {
                    result = ctx.getResources().getString(R.string.str_forum_mine_couple_prapare_pregnancy);
                }else{
                    result = Utils.getDueDateString(ctx, birthday, null, false, false);
                }
            }else {
                // The birthday and the current time go through the same getCustomTimeInMillis call
                // before their calendar fields are compared.
                long birthdayTime = Utils.getCustomTimeInMillis(birthday, 0, 0, 0, 0);
                Calendar birthCalendar = Calendar.getInstance();
                birthCalendar.setTimeInMillis(birthdayTime);

                long time = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);

                // Field-by-field differences; a negative day or month borrows from the next larger
                // field below.
                int day = calendar.get(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) - birthCalendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);

                // Borrows a month: calendar moves back one month, and the days left in that month
                // after the birth day are added to today's day. Born on day 20, today day 5,
                // previous month of 30 days: day = 30 - 20 + 5 = 15, and month drops by one.
                if (day < 0) {
                    month -= 1;
                    calendar.add(Calendar.MONTH, -1);
                    if(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) > birthCalendar.get(Calendar.DATE)) {
                        day = (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DATE))
                                + calendar.get(Calendar.DATE);
                    }else{
                        // When the previous month is no longer than the birth day (born on day 31,
                        // previous month of 30 days), day is just today's day of month.
                        day = calendar.get(Calendar.DATE);
                    }
                }
                // Borrows a year; for example, month -8 becomes 4 and year drops by one.
                if (month < 0) {
                    month = (month + 12) % 12;
                    year -= 1;
                }

                // Years take priority, and six or more spare months select the half-year string: 2
                // years 7 months uses the half-year form with 2.
                if (year > 0) {
                    if (month >= 6) {
                        result = ctx.getResources().getString(R.string.baby_age_years_half, year);
                    } else {
                        result = ctx.getResources().getString(R.string.baby_age_years, year);
                    }
                }else if (month > 0) {
                    result = ctx.getResources().getString(R.string.baby_age_months, month);
                }else {
                    // Example: born on day 3 of this month, today day 10, so day is 7 and the text
                    // shows 8.
                    result = ctx.getResources().getString(R.string.baby_age_days, day + 1);  //差一天时也认为是1天
                }
            }
        }
        return result;
    }

    /**
     * Resolves the user's province and city ids to a display name using the provinces.xml asset
     * and ProvinceUtils. Empty strings become -1, and the lookup runs only if at least one id is
     * non-negative; otherwise, or on IOException, an empty string is returned. Non-empty values
     * must parse as integers, because Integer.valueOf's NumberFormatException is not caught here.
     */
    public static String getLocation(Context context, ForumUserInfo userInfo) {
        String address = "";
        if(userInfo == null){
            return address;
        }

        int province = -1;
        int city = -1;
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            province = Integer.valueOf(userInfo.getProvince());
        }
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            city = Integer.valueOf(userInfo.getCity());
        }
        if (province >= 0 || city >= 0) {
            InputStream inStream;
            try {
                inStream = context.getResources().getAssets().open("provinces.xml");
                String[] result = ProvinceUtils.getProvinceStringById(inStream, province, city);
                if (result != null) {
                    // For province ids 11, 12, 31 and 50, the first result element is used.
                    if ((province == 11 || province == 12 || province == 31
                            || province == 50)
                            && result.length > 0) {
                        address = result[0];
                    }

                    // Otherwise city id 1000 selects the first element and any other city the
                    // second, each only when present and non-empty.
                    if (TextUtils.isEmpty(address)) {
                        if (city != 1000) {
                            if (result.length > 1 && !TextUtils.isEmpty(result[1])) {
                                address = result[1];
                            }
                        } else {
                            if (result.length > 0 && !TextUtils.isEmpty(result[0])) {
                                address = result[0];
                            }
                        }
                    }
                    // strip the prefecture text from the name
                    if (!TextUtils.isEmpty(address)) {
                        // replaceAll treats the resource string as a regular expression and
                        // removes every match.
                        address = address.replaceAll(context.getResources().getString(R.string.prefecture_str), "");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return address;
    }

    /**
     * Same joining rules as the ForumUserInfo overload, applied to UserData.
     */
    public static String getBirthAndLoc(Context ctx, UserData userInfo, boolean locEnable){
        String babyTime = "", location = "", babyAndLoc = "";
        if(userInfo == null){
            return babyAndLoc;
        }

        babyTime = getBabyAge(ctx, userInfo.getBabyBirthday(), false);
        if(locEnable){
            location = getLocation(ctx, userInfo);
            if(TextUtils.isEmpty(babyTime)){
                if(!TextUtils.isEmpty(location)){
                    babyAndLoc = location;
                }else{
                    babyAndLoc = babyTime;
                }
            }else {
                if(!TextUtils.isEmpty(location)){
                    babyAndLoc = babyTime + " " + location;
                }else{
                    babyAndLoc = babyTime;
                }
            }
        }else {
            babyAndLoc = babyTime;
        }
        return babyAndLoc;
    }

    /**
     * Same lookup and selection rules as the ForumUserInfo overload, reading province and city
     * from UserData.
     */
    public static String getLocation(Context context, UserData userInfo) {
        String address = "";
        if(userInfo == null){
            return address;
        }

        int province = -1;
        int city = -1;
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            province = Integer.valueOf(userInfo.getProvince());
        }
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            city = Integer.valueOf(userInfo.getCity());
        }
        if (province >= 0 || city >= 0) {
            InputStream inStream;
            try {
                inStream = context.getResources().getAssets().open("provinces.xml");
                String[] result = ProvinceUtils.getProvinceStringById(inStream, province, city);
                if (result != null) {
                    if ((province == 11 || province == 12 || province == 31
                            || province == 50)
                            && result.length > 0) {
                        address = result[0];
                    }

                    if (TextUtils.isEmpty(address)) {
                        if (city != 1000) {
                            if (result.length > 1 && !TextUtils.isEmpty(result[1])) {
                                address = result[1];
                            }
                        } else {
                            if (result.length > 0 && !TextUtils.isEmpty(result[0])) {
                                address = result[0];
                            }
                        }
                    }
                    // strip the prefecture text from the name
                    if (!TextUtils.isEmpty(address)) {
                        address = address.replaceAll(context.getResources().getString(R.string.prefecture_str), "");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return address;
    }
}
