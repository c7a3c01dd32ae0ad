/*
 * Shows a forum user's profile page: it reads the user id from the launching intent, fills the
 * header views from the forum manager's cached ForumUserInfo and asks the manager to refresh that
 * data from the server. When the profile is the logged-in user's own, the favorite count and edit
 * icon are shown, and the name, gender, description and avatar come from the local UserData
 * instead of the forum record. The avatar is drawn from a local cache file or downloaded
 * asynchronously, with loadState and pendingLoad tracking the outstanding request. Public static
 * wrappers give code outside the class access to private fields and methods, such as rebinding,
 * opening topic lists, delivering avatars and finishing.
 */
package com.dw.btime.shopping.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import unnamed.ForumUserBackListener;
import unnamed.ForumUserFavoriteClickListener;
import unnamed.ForumUserImageLoadListener;
import unnamed.ForumUserOwnedClickListener;
import unnamed.ForumUserPersonInfoClickListener;
import unnamed.ForumUserRefreshMessageListener;
import unnamed.ForumUserReplyClickListener;

public class ForumUserActivity extends BaseActivity {
    private View headerView;

    private long userId;

    private View emptyView;

    private TextView nameView;

    private TextView birthLocView;

    private TextView desView;

    private ImageView avatarView;

    private TextView topicCountView;

    private TextView favorCountView;

    private TextView replyCountView;

    private TextView uidView;

    private ImageView editIconView;

    /**
     * Avatar load state: 0 before any load, 1 while a download is outstanding or an empty avatar
     * is being resolved, 2 once a bitmap was shown by onAvatarLoaded, 3 once a default image was
     * shown instead. A cache hit in loadAvatar leaves it unchanged. pendingLoad holds the listener
     * handed to the image loader and is the key used to cancel that request.
     */
    private int loadState = 0;
    private Object pendingLoad = null;

    private boolean isSelf = false;

    /**
     * Created with the activity on the main thread, so posts run on the UI looper; getHandler
     * exposes it to outside callers.
     */
    private Handler handler = new Handler();

    public static long getUserId(ForumUserActivity activity) {
        return activity.userId;
    }

    public static Handler getHandler(ForumUserActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Flurry.logEvent("Open Forum User Info");
        Intent intent = getIntent();
        // A missing "uid" extra yields 0, which is then looked up like any other id.
        userId = intent.getLongExtra("uid", 0);
        if (userId == BTEngine.singleton().getUserMgr().getUID()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        setContentView(R.layout.forum_user);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_forum_person_info);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ForumUserBackListener(this));
        headerView = findViewById(R.id.header_layout);
        headerView.setBackgroundColor(getResources().getColor(R.color.header_bk_gray));
        emptyView = findViewById(R.id.error_view);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        birthLocView = (TextView) findViewById(R.id.birth_loc);
        desView = (TextView) findViewById(R.id.des);
        topicCountView = (TextView) findViewById(R.id.topic_count);
        favorCountView = (TextView) findViewById(R.id.favor_count);
        editIconView = (ImageView) findViewById(R.id.edit_iv);
        replyCountView = (TextView) findViewById(R.id.comment_count);
        uidView = (TextView) findViewById(R.id.uid);
        // Favorite count and edit icon are shown only on the user's own profile; visibility is
        // only changed when it differs from the target.
        if (isSelf) {
            if (favorCountView.getVisibility() == View.INVISIBLE || favorCountView.getVisibility() == View.GONE) {
                favorCountView.setVisibility(View.VISIBLE);
            }
            if (editIconView.getVisibility() == View.INVISIBLE || editIconView.getVisibility() == View.GONE) {
                editIconView.setVisibility(View.VISIBLE);
            }
        } else {
            if (favorCountView.getVisibility() == View.VISIBLE) {
                favorCountView.setVisibility(View.GONE);
            }
            if (editIconView.getVisibility() == View.VISIBLE) {
                editIconView.setVisibility(View.GONE);
            }
        }
        // Operators see the raw numeric uid, e.g. "uid: 1024".
        if (Utils.IS_FORUM_OPERATER) {
            uidView.setVisibility(View.VISIBLE);
            uidView.setText("uid: " + userId);
        } else {
            uidView.setVisibility(View.GONE);
        }
        // With cached data the page binds at once; only the own profile is refetched, while
        // another user's cached profile is shown as is. Without cached data it only requests a
        // refresh, and the result arrives through the "/forum/user/info/get" message registered in
        // onRegisterMessageReceiver.
        if (BTEngine.singleton().getForumMgr().getForumUserInfo(userId) != null) {
            bindUserInfo(userId);
            setHeaderVisible(false);
            showEmptyView(false, false);
            if (userId == BTEngine.singleton().getUserMgr().getUID()) {
                BTEngine.singleton().getForumMgr().refreshForumUserInfo(userId);
            }

        } else {
            BTEngine.singleton().getForumMgr().refreshForumUserInfo(userId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the views found in onCreate and repeats its uid and binding logic, but isSelf and
        // the favorite/edit visibility keep the values set in onCreate.
        userId = intent.getLongExtra("uid", 0);
        if (Utils.IS_FORUM_OPERATER) {
            uidView.setVisibility(View.VISIBLE);
            uidView.setText("uid: " + userId);
        } else {
            uidView.setVisibility(View.GONE);
        }
        if (BTEngine.singleton().getForumMgr().getForumUserInfo(userId) != null) {
            bindUserInfo(userId);
            setHeaderVisible(false);
            showEmptyView(false, false);
            if (userId == BTEngine.singleton().getUserMgr().getUID()) {
                BTEngine.singleton().getForumMgr().refreshForumUserInfo(userId);
            }
        } else {
            BTEngine.singleton().getForumMgr().refreshForumUserInfo(userId);
        }
    }

    public static void updateUserInfo(ForumUserActivity activity, long userId) {
        activity.bindUserInfo(userId);
    }

    /**
     * Rebinds every header view from the forum manager's cache; a missing record switches to the
     * empty view in its failed state. The own-profile check uses the field this.userId, while the
     * lookup uses the parameter.
     */
    private void bindUserInfo(long userId) {
        setHeaderVisible(false);
        ForumUserInfo forumUser = BTEngine.singleton().getForumMgr().getForumUserInfo(userId);
        if (forumUser == null) {
            showEmptyView(true, true);
        } else {
            showEmptyView(false, false);
            UserData userData = null;
            // For the own profile the local UserData overrides name, gender, description and
            // avatar; counts and birth/location always come from the forum record.
            if (this.userId == BTEngine.singleton().getUserMgr().getUID()) {
                userData = BTEngine.singleton().getUserMgr().getMyUserData();
            }
            String name = userData != null ? userData.getScreenName() : forumUser.getScreenName();

            if (nameView != null) {
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                } else {
                    nameView.setText("");
                }
            }

            //gender
            String gender = userData != null ? userData.getGender() : forumUser.getGender();
            // Only "m" and "f" pick an icon; any other value leaves whatever compound drawable the
            // name view already had.
            if (!TextUtils.isEmpty(gender)) {
                Drawable genderIcon = null;
                if ("m".equals(gender)) {
                    genderIcon = getResources().getDrawable(R.drawable.ic_person_male);
                } else if ("f".equals(gender)) {
                    genderIcon = getResources().getDrawable(R.drawable.ic_person_female);
                }
                if (genderIcon != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set first or the icon would not appear.
                    genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(), genderIcon.getMinimumHeight());
                    int space = getResources().getDimensionPixelSize(R.dimen.forum_person_info_icon_space);
                    nameView.setCompoundDrawables(null, null, genderIcon, null);
                    nameView.setCompoundDrawablePadding(space);
                }
            }

            String birthLoc = ForumTopicDetailItem.getBirthAndLoc(this, forumUser, true);
            if (birthLocView != null) {
                birthLocView.setText(birthLoc);
            }

            String des = userData != null ? userData.getDes() : forumUser.getDes();
            if (desView != null) {
                if (!TextUtils.isEmpty(des)) {
                    desView.setText(des);
                } else {
                    desView.setText("");
                }
                // Ellipsizing at the end is applied only on Ice Cream Sandwich and later; older
                // versions clear it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    desView.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    desView.setEllipsize(null);
                }
            }

            // Each count treats null as 0 and clamps negatives to 0, so a topic value of -3 is
            // shown as 0. It is then formatted with the shared count string and its label.
            int topic = 0;
            if (forumUser.getTopic() != null) {
                topic = forumUser.getTopic();
            }
            if (topic < 0) {
                topic = 0;
            }
            if (topicCountView != null) {
                CharSequence cs = getResources().getString(R.string.str_forum_person_info_count, getResources().getString(R.string.forum_topic_mine), topic);
                topicCountView.setText(cs);
            }
            int favor = 0;
            if (forumUser.getFavor() != null) {
                favor = forumUser.getFavor();
            }
            if (favor < 0) {
                favor = 0;
            }
            if (favorCountView != null) {
                CharSequence cs = getResources().getString(R.string.str_forum_person_info_count, getResources().getString(R.string.forum_favor), favor);
                favorCountView.setText(cs);
            }
            int reply = 0;
            if (forumUser.getReply() != null) {
                reply = forumUser.getReply();
            }
            if (reply < 0) {
                reply = 0;
            }
            if (replyCountView != null) {
                CharSequence cs = getResources().getString(R.string.str_forum_person_info_count, getResources().getString(R.string.forum_reply), reply);
                replyCountView.setText(cs);
            }

            String avatar = userData != null ? userData.getAvatar() : forumUser.getAvatar();
            // The gender is passed along so a default avatar matching it can be shown when no
            // image is available.
            loadAvatar(avatar, userId, gender);

            // Click listeners are reattached on every bind, including on the favorite count when
            // it is hidden.
            topicCountView.setOnClickListener(new ForumUserOwnedClickListener(this));
            favorCountView.setOnClickListener(new ForumUserFavoriteClickListener(this));
            replyCountView.setOnClickListener(new ForumUserReplyClickListener(this));
            avatarView.setOnClickListener(new ForumUserPersonInfoClickListener(this, userId));
        }
    }

    public static void showTopicList(ForumUserActivity activity, String action, String msg) {
        activity.openTopicList(action, msg);
    }

    /**
     * The topic list receives this page's uid, the action as "scope" and msg as the title.
     */
    private void openTopicList(String action, String msg) {
        Intent intent = new Intent(this, ForumTopicListActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("scope", action);
        intent.putExtra("title", msg);
        startActivity(intent);
    }

    private void loadAvatar(String avatar, long userId, String gender) {
        // An empty avatar goes straight to the fallback: setting loadState to 1 first lets
        // onAvatarLoaded accept the null bitmap, show the gender default and move to state 3.
        if (TextUtils.isEmpty(avatar)) {
            loadState = 1;
            onAvatarLoaded(0, null, gender);
            return;
        }
        int w = getResources().getDimensionPixelSize(R.dimen.user_info_icon_width);
        int h = getResources().getDimensionPixelSize(R.dimen.user_info_icon_height);
        File snsDir = new File(Config.getSnsFilePath());
        if (!snsDir.exists()) {
            snsDir.mkdirs();
        }
        String fileName = null;
        String url = null;
        long fid = 0;
        if (avatar.contains("http")) {
            String avatarFileName;
            try {
                avatarFileName = new MD5Digest().md5crypt(userId + avatar);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                avatarFileName = null;
            }
            if (TextUtils.isEmpty(avatarFileName)) {
                avatarFileName = String.valueOf(userId);
                fileName = Config.getSnsFilePath() +
                        File.separator + avatarFileName + ".jpg";
                fid = 0;
                url = avatar;
            } else {
                fileName = Config.getSnsFilePath() +
                        File.separator + avatarFileName + ".jpg";
                fid = 0;
                url = avatar;
            }
        } else {
            // Any other avatar string is parsed as JSON FileData; if parsing fails the method
            // returns without touching the avatar view or loadState.
            Gson sGson = GsonUtil.createGson();
            FileData data;
            try {
                data = sGson.fromJson(avatar, FileData.class);
            } catch (Exception e) {
                data = null;
            }
            if (data == null) {
                return;
            }
            if (data.getFid() != null) {
                fid = data.getFid();
            }
            // getFillImageUrl gives the download URL at index 0 and the local file path at index 1
            // for the w by h size; a null result leaves fileName empty, and then neither branch
            // below runs.
            String[] urls = ImageUrlUtil.getFillImageUrl(data, w, h);
            if (urls != null) {
                url = urls[0];
                fileName = urls[1];
            }
        }

        // Before drawing from the cache, any outstanding download is cancelled through its
        // pendingLoad key so it can no longer replace this image.
        if (!TextUtils.isEmpty(fileName) && new File(fileName).exists()) {//缓存文件存在直接填充
            if (loadState == 1) {
                BTEngine.singleton().getImageLoader().loadCancel(pendingLoad);
                pendingLoad = null;
            }
            try {
                if (avatarView != null) {
                    // The file is decoded to fit w by h and given rounded corners of radius 7. A
                    // failed decode shows the male default only for "m" and the female default for
                    // every other case. On OutOfMemoryException the current image is left in
                    // place.
                    Bitmap bm = Utils.loadFitOutBitmap(fileName, w, h, true);
                    if (bm != null) {
                        avatarView.setImageBitmap(Utils.getRoundCornerBitmap(bm, 7));
                    } else {
                        if (!TextUtils.isEmpty(gender)) {
                            if ("m".equals(gender)) {
                                avatarView.setImageResource(R.drawable.ic_male_default);
                            } else if ("f".equals(gender)) {
                                avatarView.setImageResource(R.drawable.ic_female_default);
                            } else {
                                avatarView.setImageResource(R.drawable.ic_female_default);
                            }
                        } else {
                            avatarView.setImageResource(R.drawable.ic_female_default);
                        }
                    }
                }
            } catch (OutOfMemoryException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(fileName)) {//缓存文件不存在，需要异步下载
            // The same listener object is passed as both callback arguments and is stored as
            // pendingLoad so a later cache hit can cancel it.
            ForumUserImageLoadListener listener = new ForumUserImageLoadListener(this, gender);
            BTEngine.singleton().getImageLoader().getBitmapFitOut(fileName, url, w, h, fid, listener, listener);
            loadState = 1;
            pendingLoad = listener;
        }
    }

    public static void deliverAvatar(ForumUserActivity activity, int w, Bitmap bm, String gender) {
        activity.onAvatarLoaded(w, bm, gender);
    }

    /**
     * Results are applied only in state 1, so a delivery that arrives after a bitmap or a default
     * image was already shown is ignored.
     */
    private void onAvatarLoaded(int w, Bitmap bm, String gender) {
        if (loadState == 1) {
            pendingLoad = null;
            if (bm != null) {
                try {
                    if (avatarView != null) {
                        Bitmap temp = Utils.getRoundCornerBitmap(bm, 7);
                        avatarView.setImageBitmap(temp);
                    }
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
                // State 2 or 3 blocks further deliveries until loadAvatar sets state 1 again.
                loadState = 2;
            } else {
                // A null bitmap gets the same gender-based default as a failed decode in
                // loadAvatar.
                if (avatarView != null) {
                    if (!TextUtils.isEmpty(gender)) {
                        if ("m".equals(gender)) {
                            avatarView.setImageResource(R.drawable.ic_male_default);
                        } else if ("f".equals(gender)) {
                            avatarView.setImageResource(R.drawable.ic_female_default);
                        } else {
                            avatarView.setImageResource(R.drawable.ic_female_default);
                        }
                    } else {
                        avatarView.setImageResource(R.drawable.ic_female_default);
                    }
                }
                loadState = 3;
            }
        }
    }

    private void showEmptyView(boolean visible, boolean failed) {
        Utils.setEmptyViewVisible(emptyView, this, visible, failed);
    }

    /**
     * Visibility is changed only when it differs from the target; this class only ever calls it
     * with false.
     */
    private void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            if (visible) {
                if (headerView.getVisibility() == View.GONE ||
                        headerView.getVisibility() == View.INVISIBLE) {
                    headerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (headerView.getVisibility() == View.VISIBLE) {
                    headerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void finishPage(ForumUserActivity activity) {
        activity.closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // request codes of the topic publish, reply, comment and edit pages
            if (requestCode == 66
                    || requestCode == 67
                    || requestCode == 43
                    || requestCode == 69) {
                // Rebinds from the manager's cache without requesting a server refresh, so the
                // counts show whatever the manager holds at that moment.
                bindUserInfo(userId);
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Ties the refresh requested in onCreate and onNewIntent to a listener built with this
        // activity.
        registerMessageReceiver("/forum/user/info/get", new ForumUserRefreshMessageListener(ForumUserActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
