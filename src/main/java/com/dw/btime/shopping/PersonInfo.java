/*
 * Shows one user's profile (avatar, name, gender, birthday, location, signature) and lets the
 * signed-in user edit their own. onCreate works out whether the shown user is the signed-in user,
 * takes cached UserData from the engine, fills the rows, starts loading the avatar and asks the
 * engine for a fresh profile. Edits are held in the edited* fields, and the live record is
 * untouched until finishEditing, which compares them with userData through hasChanges and only
 * then writes them through saveProfileEdits. The avatar moves through loadAvatar2 and
 * onAvatarLoaded, and avatarLoadState guards against stale callbacks. The listener classes reach
 * private state through the public static accessors.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.provinces.ProvinceUtils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.LargeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.PersonInfoBackListener;
import unnamed.AnimationEndListener;
import unnamed.PersonInfoMessageListener;
import unnamed.GenderSelectListener;
import unnamed.BirthdayPickerListener;
import unnamed.PersonInfoUploadListener;
import unnamed.AvatarLoadListener;

@SuppressLint("SimpleDateFormat")
public class PersonInfo extends BabyInfoBaseActivity implements
        View.OnClickListener, LargeView.Listener {
    /**
     * Sent to PersonInfoInput in the "edit_person_info_type" extra and read back in
     * onActivityResult to tell which field the returned text belongs to.
     */
    public static final int EDIT_NAME = 0;
    public static final int EDIT_SIGN = 1;
    /**
     * Id of the user being shown, from the "uid" extra; it is -1 when the extra is absent.
     */
    private long uid;
    /**
     * The view found by R.id.scrollview; setHeaderVisible shows it only while no cached user data
     * is available.
     */
    private View headerView;
    /**
     * Full-screen layer that holds largeView; while it is visible, the back key closes it instead
     * of leaving the screen.
     */
    private View overlayView;
    private LargeView largeView;
    private ProgressBar progressBar;
    /**
     * Local path of the thumbnail-sized avatar, set by non-original loads; showLargeAvatar shows
     * it at once while the larger image loads.
     */
    private String avatarPath;
    private Animation overlayInAnim;
    private Animation overlayOutAnim;
    private ImageView avatarView;
    private ImageView avatarArrow;
    private ImageView nameArrow;
    private ImageView genderArrow;
    private ImageView birthdayArrow;
    private ImageView locationArrow;
    private ImageView signatureArrow;
    private TextView avatarLabel;
    private TextView genderLabel;
    private TextView nameLabel;
    private TextView birthdayLabel;
    private TextView locationLabel;
    private TextView signatureLabel;
    private TextView nameText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView locationText;
    private TextView signatureText;
    private View coverView;
    private boolean paused = false;
    // 1 while the avatar is loading, 2 once shown, 3 when loading failed
    private int avatarLoadState = 0;
    /**
     * The listener object of the pending image-loader request, which also serves as its cancel
     * tag; it is null when nothing is pending.
     */
    private Object avatarLoadTag = null;
    /**
     * Set from outside through setAvatarUploaded; if true, finishEditing reports RESULT_OK even
     * when no field changed.
     */
    private boolean avatarUploaded = false;
    private UserData userData = null;
    /**
     * Avatar value set after an upload; it wins over userData.getAvatar() in showLargeAvatar and
     * is written to the record in saveProfileEdits.
     */
    private String avatarData = null;
    /**
     * Name text returned by PersonInfoInput; null or empty means the name was not edited.
     */
    private String editedName = null;
    private String editedGender = null;
    /**
     * Chosen birthday in epoch milliseconds; 0 or less means not edited.
     */
    private long editedBirthday = 0;
    private String editedLocation = null;
    /**
     * Unlike the other edits, only null means untouched here, so an empty signature returned by
     * the input screen still counts as a change.
     */
    private String editedSignature = null;
    /**
     * True only when uid equals the signed-in user's UID; the edit row click handlers and the
     * arrows and highlighted labels depend on it.
     */
    private boolean isSelf = false;
    private boolean fromForumUser = false;
    private boolean fromRelativeAssist = false;

    // Accessors used by the listener classes
    public static TextView getGenderText(PersonInfo info) {
        return info.genderText;
    }

    public static TextView getBirthdayText(PersonInfo info) {
        return info.birthdayText;
    }

    public static boolean isPaused(PersonInfo info) {
        return info.paused;
    }

    public static void setAvatarUploaded(PersonInfo info, boolean uploaded) {
        info.avatarUploaded = uploaded;
    }

    public static void setUserData(PersonInfo info, UserData data) {
        info.userData = data;
    }

    public static UserData getUserData(PersonInfo info) {
        return info.userData;
    }

    public static void setAvatarData(PersonInfo info, String avatar) {
        info.avatarData = avatar;
    }

    public static String getAvatarData(PersonInfo info) {
        return info.avatarData;
    }

    public static void setEditedGender(PersonInfo info, String gender) {
        info.editedGender = gender;
    }

    public static void setEditedBirthday(PersonInfo info, long birthday) {
        info.editedBirthday = birthday;
    }

    public static long getUid(PersonInfo info) {
        return info.uid;
    }

    public static View getOverlayView(PersonInfo info) {
        return info.overlayView;
    }

    public static LargeView getLargeView(PersonInfo info) {
        return info.largeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "bid" extra is used only on the relative-assist path, where the user record is
        // looked up per baby id and uid.
        uid = getIntent().getLongExtra("uid", -1);
        long relBUid = getIntent().getLongExtra("bid", -1);
        fromForumUser = getIntent().getBooleanExtra("from_forum_user", false);
        fromRelativeAssist = getIntent().getBooleanExtra("from_relative_assist", false);
        if (fromRelativeAssist) {
            if (uid == BTEngine.singleton().getUserMgr().getUID()) {
                isSelf = true;
            } else {
                isSelf = false;
            }
            userData = BTEngine.singleton().getBabyMgr()
                    .getRelaRecUserData(relBUid, uid);
        } else {
            if (uid == BTEngine.singleton().getUserMgr().getUID()) {
                isSelf = true;
                userData = BTEngine.singleton().getUserMgr().getMyUserData();
            } else {
                isSelf = false;
                userData = BTEngine.singleton().getUserMgr().getUserDataByUID(uid);
            }
        }
        // The layout has to be set after userData is resolved, because several of the steps below
        // depend on whether it is null.
        setContentView(R.layout.person_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_title_person_info);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        // The title-bar back button goes through PersonInfoBackListener, which receives this
        // activity; the hardware back key is handled separately in onKeyUp.
        titleBar.setOnBackListener(new PersonInfoBackListener(this));
        headerView = findViewById(R.id.scrollview);
        overlayView = findViewById(R.id.layout_overlay);
        overlayView.setOnClickListener(this);
        // With no cached record there is no avatar to show, so tapping the overlay is turned off.
        if (userData == null) {
            overlayView.setEnabled(false);
        }
        largeView = (LargeView) findViewById(R.id.large_view);
        largeView.setListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        avatarView = (ImageView) findViewById(R.id.iv_head_icon);
        avatarView.setOnClickListener(this);
        View vewAvatar = findViewById(R.id.fl_head_icon);
        // Only the signed-in user gets click handlers on the edit rows, so the rows of other users
        // do not react. The avatar image itself is always clickable, to show the large version.
        if (isSelf == true) {
            vewAvatar.setOnClickListener(this);
        }
        View viewName = findViewById(R.id.rl_name);
        if (isSelf == true) {
            viewName.setOnClickListener(this);
        }
        View viewGen = findViewById(R.id.rl_gender);
        if (isSelf == true) {
            viewGen.setOnClickListener(this);
        }
        viewGen.setPadding(getResources().getDimensionPixelSize(R.dimen.person_item_padding_left),
                0, getResources().getDimensionPixelSize(R.dimen.person_item_padding_right), 0);
        View viewBirth = findViewById(R.id.rl_birthday);
        if (isSelf == true) {
            viewBirth.setOnClickListener(this);
        }
        View viewLocation = findViewById(R.id.rl_location);
        if (isSelf == true) {
            viewLocation.setOnClickListener(this);
        }
        View viewSign = findViewById(R.id.rl_signature);
        if (isSelf == true) {
            viewSign.setOnClickListener(this);
        }
        nameText = (TextView) findViewById(R.id.tv_name);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        locationText = (TextView) findViewById(R.id.tv_location);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        avatarArrow = (ImageView) findViewById(R.id.iv_head_icon_right_arrow);
        nameArrow = (ImageView) findViewById(R.id.iv_name_right_arrow);
        genderArrow = (ImageView) findViewById(R.id.iv_gen_right_arrow);
        birthdayArrow = (ImageView) findViewById(R.id.iv_birthday_right_arrow);
        locationArrow = (ImageView) findViewById(R.id.iv_location_right_arrow);
        signatureArrow = (ImageView) findViewById(R.id.iv_signature_right_arrow);
        avatarLabel = (TextView) findViewById(R.id.tv_head_icon_label);
        nameLabel = (TextView) findViewById(R.id.tv_name_lable);
        genderLabel = (TextView) findViewById(R.id.tv_gen_lable);
        birthdayLabel = (TextView) findViewById(R.id.tv_birthday_lable);
        locationLabel = (TextView) findViewById(R.id.tv_location_lable);
        signatureLabel = (TextView) findViewById(R.id.tv_signature_lable);
        coverView = (View) findViewById(R.id.layout_cover);
        TextView tv = (TextView) findViewById(R.id.tv_load);
        tv.setText(R.string.str_home_msg_newmsg);
        // For other users the arrows become INVISIBLE, so the row layout does not shift, and the
        // labels switch to the light white color.
        if (isSelf != true) {
            setArrowsVisible(false);
            setLabelsHighlighted(false);
        }
        // Cached data is drawn right away and the avatar thumbnail is requested when a UID is
        // known; either way the engine is then asked for a fresh profile.
        if (userData != null) {
            showUserData(userData);
            if (userData.getUID() != null) {
                loadAvatar2(userData.getAvatar(), userData.getUID(), false);
            }
            setHeaderVisible(false);
        } else {
            setHeaderVisible(true);
        }
        BTEngine.singleton().getUserMgr().getProfile(uid);
        // overlayOutAnim gets an end listener, and hideAvatarOverlay starts it right after hiding
        // the overlay.
        overlayInAnim = AnimationUtils.loadAnimation(this, R.anim.ad_pic_in);
        overlayOutAnim = AnimationUtils.loadAnimation(this, R.anim.ad_pic_out);
        overlayOutAnim.setAnimationListener(new AnimationEndListener(this));
    }

    public static void toggleHeader(PersonInfo info, boolean visible) {
        info.setHeaderVisible(visible);
    }

    /**
     * setVisibility is called only when the state actually changes; INVISIBLE is treated the same
     * as GONE when showing.
     */
    private void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            if (visible) {
                if (headerView.getVisibility() == View.GONE
                        || headerView.getVisibility() == View.INVISIBLE) {
                    headerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (headerView.getVisibility() == View.VISIBLE) {
                    headerView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void  setProgressVisible(boolean visible){
        if (progressBar != null) {
            if (visible) {
                if (progressBar.getVisibility() == View.GONE
                        || progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void refreshUserData(PersonInfo info, UserData data) {
        info.showUserData(data);
    }

    /**
     * Fills the text rows from a record. Any missing value shows str_user_data_default. A null
     * record leaves every row as it was.
     */
    private void showUserData(UserData userData) {
        if (userData != null) {
            String temp = userData.getScreenName();
            String ud = getResources().getString(R.string.str_user_data_default);
            if (TextUtils.isEmpty(temp)) {
                temp = ud;
            }
            nameText.setText(temp);
            // "f" and "m" map to localized words, and empty or "n" maps to the default text; any
            // other code is shown as it is.
            temp = userData.getGender();
            if (TextUtils.isEmpty(temp)) {
                temp = ud;
            } else if ("f".equals(temp)) {
                temp = getResources().getString(R.string.str_female);
            } else if ("m".equals(temp)) {
                temp = getResources().getString(R.string.str_male);
            } else if ("n".equals(temp)) {
                temp = ud;
            }
            genderText.setText(temp);
            if (userData.getBirthday() != null) {
                SimpleDateFormat format = new SimpleDateFormat(getResources()
                        .getString(R.string.str_date_format_yyyy_mm_dd_hh_mm));
                temp = format.format(userData.getBirthday());
            } else {
                temp = ud;
            }
            birthdayText.setText(temp);
            // Free-text location wins. Otherwise the numeric province and city ids, -1 when blank,
            // are resolved through the provinces.xml asset. For example, a province name P and a
            // city name C are shown as "P C", and a lone name is shown without the space.
            if (TextUtils.isEmpty(userData.getLocation())) {
                int provincePosition = -1, cityPostion = -1;
                if (!TextUtils.isEmpty(userData.getProvince())) {
                    provincePosition = Integer.valueOf(userData.getProvince());
                }
                if (!TextUtils.isEmpty(userData.getCity())) {
                    cityPostion = Integer.valueOf(userData.getCity());
                }
                // If both ids are missing there is nothing to look up, so the default text is
                // used.
                if (provincePosition < 0 && cityPostion < 0) {
                    temp = ud;
                } else {
                    InputStream ins = null;
                    try {
                        ins = getResources().getAssets().open("provinces.xml");
                        String[] s = ProvinceUtils.getProvinceStringById(ins,
                                provincePosition, cityPostion);
                        if (s != null) {
                            if (!TextUtils.isEmpty(s[0])) {
                                temp = s[0];
                            }
                            if (!TextUtils.isEmpty(s[1])) {
                                if (!TextUtils.isEmpty(temp)) {
                                    temp = temp + " " + s[1];
                                } else {
                                    temp = s[1];
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                temp = userData.getLocation();
            }
            locationText.setText(temp);
            if (!TextUtils.isEmpty(userData.getDes())) {
                temp = userData.getDes();
            } else {
                temp = ud;
            }
            signatureText.setText(temp);
        }
    }

    /**
     * Toggles the chevrons on all six rows together; hidden arrows use INVISIBLE, not GONE, so the
     * row layout stays stable.
     */
    private void setArrowsVisible(boolean visible) {
        int visi = -1;
        if (visible) {
            visi = View.VISIBLE;
        } else {
            visi = View.INVISIBLE;
        }
        if (visi >= 0) {
            if (avatarArrow != null)
                avatarArrow.setVisibility(visi);
            if (nameArrow != null)
                nameArrow.setVisibility(visi);
            if (genderArrow != null)
                genderArrow.setVisibility(visi);
            if (birthdayArrow != null)
                birthdayArrow.setVisibility(visi);
            if (locationArrow != null)
                locationArrow.setVisibility(visi);
            if (signatureArrow != null)
                signatureArrow.setVisibility(visi);
        }
    }

    /**
     * Sets one text color on all six row labels: light black when highlighted, light white
     * otherwise.
     */
    private void setLabelsHighlighted(boolean highlight) {
        int lightColor = 0;
        if (highlight) {
            lightColor = getResources().getColor(
                    R.color.person_info_light_black);
        } else {
            lightColor = getResources().getColor(
                    R.color.person_info_light_white);
        }
        if (avatarLabel != null)
            avatarLabel.setTextColor(lightColor);
        if (nameLabel != null)
            nameLabel.setTextColor(lightColor);
        if (genderLabel != null)
            genderLabel.setTextColor(lightColor);
        if (birthdayLabel != null)
            birthdayLabel.setTextColor(lightColor);
        if (locationLabel != null)
            locationLabel.setTextColor(lightColor);
        if (signatureLabel != null)
            signatureLabel.setTextColor(lightColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Registers PersonInfoMessageListener for messages on the "/user/profile/get" path.
        registerMessageReceiver("/user/profile/get",
                new PersonInfoMessageListener(this));
    }

    public static void finishEditing(PersonInfo info) {
        info.finishEditing();
    }

    /**
     * Saves only when hasChanges finds a difference. RESULT_OK is set if anything changed or an
     * avatar was uploaded, and the activity finishes in every case.
     */
    private void finishEditing() {
        boolean changed = hasChanges(userData, avatarData, editedName, editedGender, editedBirthday, editedLocation, editedSignature);
        if (changed) {
            saveProfileEdits();
            if (fromForumUser) {
                setResult(RESULT_OK);
            }

        }
        if (avatarUploaded || changed) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Back closes the avatar overlay when it is visible and otherwise finishes editing. The method
     * returns false for every key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayView != null) {
                if (overlayView.getVisibility() == View.VISIBLE) {
                    hideAvatarOverlay();
                } else {
                    finishEditing();
                }
            } else {
                finishEditing();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (largeView != null) {
            // Releases the large image view's resources when the activity goes away.
            largeView.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exposed through isPaused so the listener classes can tell whether the screen is in the
        // foreground.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onClick(View v) {
        // Row clicks open an editor seeded with the pending edit if there is one, else with the
        // stored value. Name and signature use request code 44 and location uses 45, and
        // onActivityResult tells them apart.
        switch (v.getId()) {
            case R.id.fl_head_icon:
                showAvavarSelectionDlg();
                break;
            case R.id.iv_head_icon:
                // Tapping the avatar shows the large version when an avatar is stored. With no
                // avatar, it lets the signed-in user pick one instead.
                if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
                    showLargeAvatar();
                } else {
                    if (isSelf) {
                        showAvavarSelectionDlg();
                    }
                }
                break;
            case R.id.rl_name:
                String enName = !TextUtils.isEmpty(editedName) ? editedName : (null != userData ? userData
                        .getScreenName() : null);
                Intent intent = new Intent(this, PersonInfoInput.class);
                intent.putExtra("edit_person_info_type",
                        EDIT_NAME);
                intent.putExtra("last_edit_person_info",
                        enName);
                startActivityForResult(intent, 44);
                break;
            case R.id.rl_gender:
                String gender = !TextUtils.isEmpty(editedGender) ? editedGender : userData.getGender();
                showGenderDialog(gender);
                break;
            case R.id.rl_birthday:
                long bir = 0;
                // A pending birthday edit wins; with neither an edit nor a stored date, 0 is
                // passed and the dialog opens on today.
                if (editedBirthday > 0) {
                    bir = editedBirthday;
                } else {
                    if (userData.getBirthday() != null) {
                        bir = userData.getBirthday().getTime();
                    }
                }
                showBirthdayDialog(bir);
                break;
            case R.id.rl_location:
                Intent prIntent = new Intent(this, ChooseProvince.class);
                startActivityForResult(prIntent,
                        45);
                break;
            case R.id.rl_signature:
                String siSignature = (null != editedSignature) ? editedSignature : userData.getDes();
                Intent sintent = new Intent(this, PersonInfoInput.class);
                sintent.putExtra("edit_person_info_type",
                        EDIT_SIGN);
                sintent.putExtra("last_edit_person_info",
                        siSignature);
                startActivityForResult(sintent, 44);
                break;
            // Tapping the overlay background closes the large avatar view.
            case R.id.layout_overlay:
                hideAvatarOverlay();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the gender picker. "m" preselects index 0, "f" index 1, and anything else selects
     * nothing.
     */
    private void showGenderDialog(String gender) {
        String male = getResources().getString(R.string.str_male);
        String female = getResources().getString(R.string.str_female);
        String[] items = {male, female};
        if (android.text.TextUtils.isEmpty(gender)) {
            gender = null;
        }
        int selection = -1;
        if (gender != null) {
            if (gender.equals("m")) {
                selection = 0;
            } else if (gender.equals("f")) {
                selection = 1;
            } else {
                selection = -1;
            }
        } else {
            selection = -1;
        }
        // GenderSelectListener receives the item labels and the male and female strings, so it can
        // map the chosen label back to a code.
        BTDialog.showSingleChoiceDialog(this,
                R.string.str_userinfo_sex,
                items,
                selection,
                true,
                new GenderSelectListener(this, items,male,female));
    }

    /**
     * Opens the date picker on the given epoch milliseconds, or on today when the value is 0 or
     * less. The month is passed as Calendar gives it, starting from 0.
     */
    private void showBirthdayDialog(long time) {
        Calendar curDate = Calendar.getInstance();
        if (time > 0) {
            curDate.setTime(new Date(time));
        } else {
            curDate.setTime(new Date());
        }
        BTDialog.showDatePickerDialog(this, curDate.get(Calendar.YEAR),
                curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH), 0, 0,
                new BirthdayPickerListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; a cancelled editor leaves the pending edits untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 44) {
                if (data != null) {
                    // The input screen returns the edit type and the new text; the type decides
                    // whether the name or the signature is replaced.
                    int type = data.getIntExtra("edit_person_info_type", -1);
                    String editVal = data.getStringExtra("last_edit_person_info");
                    if (type == EDIT_NAME) {
                        editedName = editVal;
                        if (nameText != null) {
                            nameText.setText(editedName);
                        }
                    } else if (type == EDIT_SIGN) {
                        editedSignature = editVal;
                        if (signatureText != null) {
                            signatureText.setText(editedSignature);
                        }
                    }

                }
            } else if (requestCode == 45) {
                if (data != null) {
                    // The pending location is stored even when empty, but the row text is replaced
                    // only for a non-empty value.
                    editedLocation = data.getStringExtra("select_location");
                    if (!TextUtils.isEmpty(editedLocation) && locationText != null) {
                        locationText.setText(editedLocation);
                    }
                }
            }
        }
    }

    /**
     * Called by the base class once a new avatar file is ready. The upload reports to
     * PersonInfoUploadListener, and the loading cover stays up until something calls
     * toggleLoading(false).
     */
    @Override
    protected void takeAvatarDone() {
        BTEngine
                .singleton()
                .getUserMgr()
                .uploadHead(mAvatarFile, new PersonInfoUploadListener(this));
        setLoadingVisible(true);
    }

    public static void toggleLoading(PersonInfo info, boolean visible) {
        info.setLoadingVisible(visible);
    }

    /**
     * The cover fades in or out only on a real visibility change, so repeated calls do not restart
     * the animation.
     */
    private void setLoadingVisible(boolean visible) {
        if (coverView != null) {
            if (visible) {
                if (coverView.getVisibility() == View.INVISIBLE
                        || coverView.getVisibility() == View.GONE) {
                    coverView.setVisibility(View.VISIBLE);
                    coverView.startAnimation(AnimationUtils.loadAnimation(this,
                            android.R.anim.fade_in));
                }
            } else {
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.INVISIBLE);
                    coverView.startAnimation(AnimationUtils.loadAnimation(this,
                            android.R.anim.fade_out));
                }
            }

        }
    }

    @Override
    public void startScroll() {
    }

    @Override
    public void onLayoutComplete(boolean hasPhoto) {
    }

    /**
     * A tap anywhere in the large view closes the overlay.
     */
    @Override
    public void onClick(int index, boolean inPhoto) {
        hideAvatarOverlay();
    }

    @Override
    public void onPhotoChanged(int index) {
    }

    @Override
    public void onProgress(String filePath, int progress, int total) {
    }

    @Override
    public void onLoad(String path) {
    }

    public static void reloadAvatar(PersonInfo info, String file, long uid, boolean orig) {
        info.loadAvatar2(file, uid, orig);
    }

    /**
     * The file value is either an http URL or a JSON FileData. For a URL, the local cache name is
     * the MD5 of uid followed by the URL; for example, uid 42 hashes the string "42" plus the URL,
     * and a failed digest falls back to "42.jpg". For FileData, ImageUrlUtil supplies the remote
     * URL, the local path and, when entry 2 is "larger", a second path and a size. orig selects a
     * 640x640 fill image for the overlay instead of the fit-in thumbnail.
     */
    private void loadAvatar2(String file, long uid, boolean orig) {
        if (!TextUtils.isEmpty(file)) {
            int w = getResources().getDimensionPixelSize(R.dimen.person_head_w);
            int h = w;
            File dir = new File(Config.getSnsFilePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            long fileId = 0;
            int size = 0;
            String origUrl = null;
            String orgHeaderPath = null;
            String origHeaderPath = null;
            String mdigest = null;
            if (file.contains("http")) {
                try {
                    StringBuilder stringBuffer = new StringBuilder();
                    stringBuffer.append(uid);
                    stringBuffer.append(file);
                    MD5Digest md5Digest = new MD5Digest();
                    mdigest = md5Digest.md5crypt(stringBuffer.toString());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    mdigest = null;
                }
                if (TextUtils.isEmpty(mdigest)) {
                    orgHeaderPath = Config.getSnsFilePath() + File.separator
                            + uid + ".jpg";
                    origUrl = file;
                } else {
                    orgHeaderPath = Config.getSnsFilePath() + File.separator
                            + mdigest + ".jpg";
                    origUrl = file;
                }

            } else {
                Gson gson = GsonUtil.createGson();
                FileData fd = null;
                try {
                    fd = gson.fromJson(file, FileData.class);
                } catch (Exception e) {
                }
                // A value that is not valid FileData JSON ends the load, and the current avatar
                // stays as it is.
                if (fd == null) {
                    return;
                }
                if (fd.getFid() != null) {
                    fileId = fd.getFid();
                }
                String[] info = null;
                if (orig) {
                    info = ImageUrlUtil.getFillImageUrl(fd, 640, 640);
                } else {
                    info = ImageUrlUtil.getFitinImageUrl(fd, 0, 0);
                }
                if (info != null) {
                    origUrl = info[0];
                    orgHeaderPath = info[1];
                    if ("larger".equals(info[2])) {
                        origHeaderPath = info[4];
                        size = Integer.parseInt(info[5]);
                    }
                }
            }
            if (!TextUtils.isEmpty(orgHeaderPath)) {
                // Only thumbnail loads record avatarPath, so the overlay can show the thumbnail
                // first.
                if (!orig) {
                    avatarPath = orgHeaderPath;
                }
                File file1 = new File(orgHeaderPath);
                // A cached file is shown directly and any pending download is cancelled.
                // avatarLoadState is not changed here, so a late callback for the cancelled
                // request is still accepted only if the state stays 1.
                if (file1 != null && file1.exists()) {
                    setProgressVisible(false);
                    if (avatarLoadState == 1) {
                        BTEngine.singleton().getImageLoader().loadCancel(avatarLoadTag);
                        avatarLoadTag = null;
                    }
                    try
                    {
                        if (orig) {
                            showLocalAvatar(orgHeaderPath);
                        } else {
                            if (avatarView != null) {
                                Bitmap bm = Utils.loadFitOutBitmap(
                                        orgHeaderPath, w, h, true);
                                if (bm != null) {
                                    avatarView.setImageBitmap(bm);
                                } else {
                                    // If the bitmap cannot be decoded, a placeholder is chosen by
                                    // gender: male only for "m", female for everything else,
                                    // including no record.
                                    if (userData != null) {
                                        String mg = userData.getGender();
                                        if (!TextUtils.isEmpty(mg)) {
                                            if ("m".equals(mg)) {
                                                avatarView.setImageResource(R.drawable.img_default_avatar_male);
                                            } else if ("f".equals(mg)) {
                                                avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                            } else {
                                                avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                            }
                                        } else {
                                            avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                        }
                                    } else {
                                        avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            if (!TextUtils.isEmpty(orgHeaderPath)) {
                if (orig) {
                    setProgressVisible(true);
                }
                // The listener doubles as the request tag so the request can be cancelled later.
                // The state is set to 1 right after, and onAvatarLoaded ignores results unless the
                // state is 1.
                AvatarLoadListener listener = new AvatarLoadListener(this,orig);
                avatarLoadTag = listener;
                BTEngine.singleton().getImageLoader()
                        .getBitmapFitOut(orgHeaderPath, origUrl, origHeaderPath,
                                size, fileId, listener, avatarLoadTag);
                avatarLoadState = 1;
            }
        } else {
            // With no avatar value, the state is forced to 1 so that onAvatarLoaded accepts the
            // empty result and draws the gender placeholder, ending in state 3.
            avatarLoadState = 1;
            onAvatarLoaded(0, null, null, false);
        }
    }

    public static void deliverAvatar(PersonInfo info, int code, String orgHeaderPath, Bitmap bm,
            boolean orig) {
        info.onAvatarLoaded(code, orgHeaderPath, bm, orig);
    }

    /**
     * Handles the image loader's result, or the empty case from loadAvatar2. An original load
     * shows the file in the large view, and a thumbnail load puts the bitmap on the avatar row. A
     * missing result gives the failed state and, for thumbnails, the gender placeholder.
     */
    private void onAvatarLoaded(int code, String orgHeaderPath, Bitmap bm,
            boolean orig) {
        if (avatarLoadState == 1) {
            avatarLoadTag = null;
            if (orig) {
                if (!TextUtils.isEmpty(orgHeaderPath)) {
                    showLocalAvatar(orgHeaderPath);
                    avatarLoadState = 2;
                } else {
                    avatarLoadState = 3;
                }
                setProgressVisible(false);
            } else {
                if (bm != null) {
                    if (avatarView != null) {
                        avatarView.setImageBitmap(bm);
                    }
                    avatarLoadState = 2;
                } else {
                    if (avatarView != null) {
                        if (userData != null) {
                            String mg = userData.getGender();
                            if (!TextUtils.isEmpty(mg)) {
                                if ("m".equals(mg)) {
                                    avatarView.setImageResource(R.drawable.img_default_avatar_male);
                                } else if ("f".equals(mg)) {
                                    avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                } else {
                                    avatarView.setImageResource(R.drawable.img_default_avatar_female);
                                }
                            } else {
                                avatarView.setImageResource(R.drawable.img_default_avatar_female);
                            }
                        } else {
                            avatarView.setImageResource(R.drawable.img_default_avatar_female);
                        }
                    }
                    avatarLoadState = 3;
                }
            }
        }
    }

    /**
     * Returns true at the first pending edit that differs from oData and false when oData is null.
     * Empty strings and birthdays of 0 or less mean untouched. For example, birthday 0 with a
     * stored date is not a change, while any positive value is a change when no date is stored or
     * the stored time differs.
     */
    private boolean hasChanges(UserData oData, String aHeader, String entName,
            String gender, long birthday, String area, String signature) {
        boolean changed = false;
        if (oData != null) {
            if (!TextUtils.isEmpty(aHeader) && !aHeader.equals(oData.getAvatar())) {
                changed = true;
            }
            if (!changed && !TextUtils.isEmpty(entName)
                    && !entName.equals(oData.getScreenName())) {
                changed = true;
            }
            if (!changed && !TextUtils.isEmpty(gender)
                    && !gender.equals(oData.getGender())) {
                changed = true;
            }
            if (!changed) {
                if (oData.getBirthday() != null) {
                    if (!(birthday <= 0 || birthday == oData.getBirthday()
                            .getTime())) {
                        changed = true;
                    }
                } else {
                    if (birthday > 0) {
                        changed = true;
                    }
                }
            }
            if (!changed && !TextUtils.isEmpty(area) && !area.equals(oData.getLocation())) {
                changed = true;
            }

            // Signature compares with null only, so an empty string against a stored "hello"
            // counts as a change.
            if (!changed && signature != null && !signature.equals(oData.getDes())) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Copies every pending edit onto the record, saves it as temporary user data in the config and
     * sends it to the user manager through updateProFile.
     */
    private void saveProfileEdits() {
        // tUser is the same object as userData, so the edits below change the cached record in
        // place.
        UserData tUser = userData;
        if (!TextUtils.isEmpty(avatarData)) {
            tUser.setAvatar(avatarData);
        }
        if (!TextUtils.isEmpty(editedGender)) {
            tUser.setGender(editedGender);
        }
        if (!TextUtils.isEmpty(editedName)) {
            tUser.setScreenName(editedName);
        }
        if (!TextUtils.isEmpty(editedLocation)) {
            // The location text is split on spaces into a province and an optional city, and both
            // are looked up in provinces.xml to get numeric ids. For example, "A B" gives province
            // "A" and city "B", and "A" alone gives city "". If the lookup fails, the ids stay as
            // they were, but the text is still stored.
            String[] s = editedLocation.split(" ");
            if (s != null) {
                int[] id = null;
                try {
                    InputStream ins = getResources().getAssets()
                            .open("provinces.xml");
                    String province = (s.length > 0) ? s[0] : "";
                    String city = (s.length > 1) ? s[1] : "";
                    id = ProvinceUtils.getProvinceIdByString(ins, province,
                            city);
                    if (id != null) {
                        tUser.setProvince(String.valueOf(id[0]));
                        tUser.setCity(String.valueOf(id[1]));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            tUser.setLocation(editedLocation);
        }
        if (editedSignature != null) {
            tUser.setDes(editedSignature);
        }
        if (editedBirthday > 0) {
            tUser.setBirthday(new Date(editedBirthday));
        }
        BTEngine.singleton().getConfig().setTempUserData(tUser);
        BTEngine.singleton().getUserMgr().updateProFile(tUser, true, false);
    }

    /**
     * Opens the overlay with the cached thumbnail right away, then requests the 640x640 original.
     * The request uses the newly uploaded avatar if there is one, otherwise the stored one, and
     * uid 0 when the record has none.
     */
    private void showLargeAvatar() {
        if (overlayView != null) {
            showLocalAvatar(avatarPath);
            overlayView.setVisibility(View.VISIBLE);
            overlayView.startAnimation(overlayInAnim);
            String uri = "";
            if (!TextUtils.isEmpty(avatarData)) {
                uri = avatarData;
            } else {
                if (userData != null) {
                    uri = userData.getAvatar();
                }
            }
            long uid = 0;
            if (userData != null) {
                if (userData.getUID() != null) {
                    uid = userData.getUID();
                }
            }
            loadAvatar2(uri, uid, true);
        }
    }

    /**
     * Shows a single local file in the large view; an empty path leaves it unchanged.
     */
    private void showLocalAvatar(String file) {
        if (!TextUtils.isEmpty(file)) {
            if (largeView != null) {
                List<String> locals = new ArrayList<>();
                locals.add(file);
                largeView.setLocalFiles(locals);
                largeView.start();
            }
        }
    }

    /**
     * The overlay is set to GONE before the out animation starts, so it stops taking touches at
     * once while the animation runs.
     */
    private void hideAvatarOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
            overlayView.startAnimation(overlayOutAnim);
        }
    }
}
