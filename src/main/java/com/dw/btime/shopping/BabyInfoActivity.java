/*
 * Shows and edits one baby's profile: nickname, birthday with lunar-date or due-date text, birth
 * time, gender, blood type, height, weight, age, cover and avatar. onCreate takes the baby from
 * the engine, fills the views, and makes the fields editable only when Utils.getBabyRight returns
 * 1. Each change is applied to a Gson copy of the held baby and sent through
 * BabyMgr.updateBabyData. The listener classes reach this activity's private state through the
 * public static methods, which redraw the views from the held baby when results come back. Upload
 * ids and load-state fields let late picture callbacks be dropped, and finishEditing returns
 * RESULT_OK only when the modified flag was set.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.BabyInfoBackListener;
import unnamed.BabyInfoOptionClickListener;
import unnamed.InviteCodeResetListener;
import unnamed.DeleteBabyDialogListener;
import unnamed.RequestCancelListener;
import unnamed.BabyFileUploadListener;
import unnamed.BabyFileUploadSecondListener;
import unnamed.UpdateBabyInfoMessageListener;
import unnamed.SaveResultMessageListener;
import unnamed.BabyDataMessageListener;
import unnamed.TitleBarMoreListener3;
import unnamed.BabyImageLoadListener;
import unnamed.BabyImageLoadSecondListener;
import unnamed.BirthdayDatePickerListener;
import unnamed.BirthdayTimePickerListener;
import unnamed.GenderSelectListener3;
import unnamed.BabyInfoViewClickListener;
import unnamed.CoverSelectClickListener;
import unnamed.CoverViewFactory;
import unnamed.AvatarSelectClickListener;
import unnamed.AvatarViewFactory2;
import unnamed.BabyInfoRefreshClickListener;
import unnamed.BabyInfoRetryClickListener;

/**
 * Also implements View.OnTouchListener, but onTouch only inspects ACTION_UP and returns false, so
 * touches pass on to the normal handlers.
 */
public class BabyInfoActivity extends BabyInfoBaseActivity implements View.OnTouchListener{
    public static final int MODE_EDIT_BLOOD = 1;
    public static final int MODE_EDIT_NICKNAME = 0;
    /**
     * One shared image loader from the engine; loadCover and loadAvatar use it to fetch bitmaps
     * and to cancel a pending fetch.
     */
    private ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
    /**
     * Last blood-type code read from the baby; refreshBloodType keeps the previous value when the
     * baby has no blood set.
     */
    private int bloodType;
    private View loadingView;
    private ImageView coverIndicator;
    private EditText birthdayEdit = null;
    private EditText nicknameEdit = null;
    private EditText genderEdit = null;
    private EditText lunarDateEdit = null;
    private EditText birthTimeEdit = null;
    private EditText bloodTypeEdit = null;
    private TextView dueDateView = null;
    private TextView heightView = null;
    private TextView weightView = null;
    private TextView ageView = null;

    /**
     * The baby being shown. It is replaced from BabyMgr after edits and through setBabyData, but
     * it is never changed in place: the update methods change a clone made by cloneBaby.
     */
    private BabyData baby = null;

    private ViewGroup container;

    /**
     * Birthday or due date taken from baby; also used by openGrowthPage and
     * showBirthdayInvalidTip, so it must be set before either runs.
     */
    private Date birthday = null;

    /**
     * Gender code cached by refreshGender so that showGenderDialog can pre-check the current
     * choice.
     */
    private String gender;
    private String coverUrl;
    private String avatarUrl;
    /**
     * Id from the "bid" extra; used to reload the baby from BabyMgr and passed on to the growth
     * and edit screens.
     */
    private long babyId = 0;

    /**
     * Cover load state: 1 while an imageLoader request is pending, 2 once a bitmap is shown or the
     * local file path was used, 3 when a callback with non-zero type gave no bitmap, 0 initially
     * or after a type-0 empty callback. setCoverBitmap acts only in state 1.
     */
    private int coverLoadState = 0;
    private int avatarLoadState = 0;
    /**
     * Callback object of the pending load, kept so loadCover and loadAvatar can pass it to
     * imageLoader.loadCancel; cleared once a result arrives.
     */
    private Object coverLoadTask = null;
    private Object avatarLoadTask = null;

    /**
     * Set once anything was saved or refreshed; finishEditing turns it into RESULT_OK for the
     * calling screen.
     */
    private boolean modified = false;
    private boolean refreshPending = false;

    /**
     * Index 0 holds the grey colour and index 1 the orange colour, built in onCreate together with
     * the matching 14 and 18 font-size spans below.
     */
    private ForegroundColorSpan[] colorSpans = new ForegroundColorSpan[2];
    private AbsoluteSizeSpan[] sizeSpans = new AbsoluteSizeSpan[2];

    /**
     * Tracks onPause/onResume so listeners can ask isPaused before touching the UI.
     */
    private boolean paused = false;

    // Accessors used by the listener classes
    public static void setBabyData(BabyInfoActivity activity, BabyData baby) {
        // Only replaces the reference; the views are redrawn when updateBabyViews is called.
        activity.baby = baby;
    }

    public static BabyData getBabyData(BabyInfoActivity activity) {
        return activity.baby;
    }

    public static long getBabyId(BabyInfoActivity activity) {
        return activity.babyId;
    }

    public static boolean isPaused(BabyInfoActivity activity) {
        return activity.paused;
    }

    public static void setInfoChanged(BabyInfoActivity activity, boolean changed) {
        activity.modified = changed;
    }

    public static void setUpdating(BabyInfoActivity activity, boolean updating) {
        // Shows or hides the fading loading overlay, not the modal wait dialog.
        activity.showLoading(updating);
    }

    public static void setCoverUploading(BabyInfoActivity activity, boolean uploading) {
        // Shows the "add cover" hint icon when true and removes it when false.
        activity.updateCoverIndicator(uploading);
    }

    public static EditText getBirthdayView(BabyInfoActivity activity) {
        return activity.birthdayEdit;
    }

    public static EditText getSchoolDayView(BabyInfoActivity activity) {
        // Returns the lunar-date field, the same view that onCreate binds from R.id.lunar_date.
        return activity.lunarDateEdit;
    }

    public static EditText getBirthTimeView(BabyInfoActivity activity) {
        return activity.birthTimeEdit;
    }

    public static boolean isInvalidDate(BabyInfoActivity activity, Date date) {
        return activity.isFutureBirthday(date);
    }

    public static void updateDate(BabyInfoActivity activity, int type, Date date) {
        activity.updateBirthday(type, date);
    }

    public static void updateGender(BabyInfoActivity activity, String gender) {
        activity.updateGender(gender);
    }

    public static void updateFieldView(BabyInfoActivity activity, int type) {
        // Goes through refreshFields, which also sets the modified flag, so the caller will
        // receive RESULT_OK.
        activity.refreshFields(type);
    }

    public static void onSettingUpdated(BabyInfoActivity activity) {
        // Redraws only the gender field from the held baby.
        activity.refreshGender();
    }

    /** Redraws every field from the held baby, after the server sent a new copy of it. */
    public static void updateBabyViews(BabyInfoActivity activity) {
        // Nothing is redrawn before the first baby is set.
        if (activity.baby == null) {
            return;
        }
        // An empty nickname leaves the old text in place rather than clearing the field.
        if (!TextUtils.isEmpty(activity.baby.getNickName())) {
            activity.nicknameEdit.setText(activity.baby.getNickName());
        }
        if (activity.baby.getBirthday() != null) {
            // Type 3 redraws the birthday, lunar or due-date line and the age; the birth-time
            // field is not touched here.
            activity.refreshFields(3);
        }
        activity.refreshGender();
        activity.refreshBloodType();
    }

    public static void onFileUploaded(BabyInfoActivity activity, int status, int requestId, FileData file) {
        // The first upload callback handles the avatar, the second one the cover; the image-load
        // callbacks below go the other way (first one is cover, second one is avatar).
        activity.onAvatarUploaded(status, requestId, file);
    }

    public static void onSecondFileUploaded(BabyInfoActivity activity, int status, int requestId, FileData file) {
        activity.onCoverUploaded(status, requestId, file);
    }

    public static void onImageLoaded(BabyInfoActivity activity, int state, Bitmap bitmap) {
        // State and bitmap come from the cover load started in loadCover.
        activity.setCoverBitmap(state, bitmap);
    }

    public static void onSecondImageLoaded(BabyInfoActivity activity, int state, Bitmap bitmap) {
        // State and bitmap come from the avatar load started in loadAvatar.
        activity.setAvatarBitmap(state, bitmap);
    }

    public static void finishEditing(BabyInfoActivity activity) {
        activity.finishEditing();
    }

    public static void showResetInviteCodeDlg(BabyInfoActivity activity) {
        activity.showResetInviteCodeDlg();
    }

    public static void showDeleteBabyDlg(BabyInfoActivity activity) {
        activity.showRemoveRelativeDialog();
    }

    public static void requestBabyInfo(BabyInfoActivity activity) {
        // Opens the growth view or growth input screen, depending on whether the baby already has
        // a height or weight.
        activity.openGrowthPage();
    }

    public static void startEditActivity(BabyInfoActivity activity, int viewId) {
        activity.editBabyField(viewId);
    }

    public static void showTimePicker(BabyInfoActivity activity) {
        activity.showTimePicker();
    }

    public static void showDatePicker(BabyInfoActivity activity, int mode) {
        activity.showDatePicker(mode);
    }

    public static void showGenderDialog(BabyInfoActivity activity) {
        activity.showGenderDialog();
    }

    public static void showInviteCode(BabyInfoActivity activity) {
        activity.showBidDialog();
    }

    /**
     * The title bar menu: a guardian (right 1) may reset the invitation code or leave the baby,
     * anyone else may only leave it.
     */
    public static void showMoreDlg(BabyInfoActivity activity, int right) {
        String[] options;
        // The mode given to BabyInfoOptionClickListener (1 or 0) tells it which of the two option
        // lists it received, because the two lists put different items at index 0.
        if (right == 1) {
            options = new String[] {activity.getString(R.string.str_reset_invite_code),
                    activity.getString(R.string.str_remove_baby)};
        } else {
            options = new String[] {activity.getString(R.string.str_remove_baby)};
        }
        // The list dialog is cancelable; the chosen index is handled by
        // BabyInfoOptionClickListener.
        BTDialog.showListDialog(activity, R.string.str_more, options, true,
                new BabyInfoOptionClickListener(activity, options, right == 1 ? 1 : 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "bid" extra gives 0, which is then used for every later BabyMgr lookup.
        babyId = intent.getLongExtra("bid", 0);
        // When opened from the apply-baby list the baby comes from the config's selected object
        // rather than BabyMgr, because a baby reached that way may not be stored in BabyMgr under
        // babyId.
        if (intent.getBooleanExtra("from_apply_baby_list", false)) {
            baby = (BabyData)BTEngine.singleton().getConfig().getSelObject();
        } else {
            baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        }
        // Nothing below can run without a baby, so the screen closes at once; the return keeps the
        // rest of onCreate from dereferencing null.
        if (baby == null) {
            finish();
            return;
        }
        // The right is read once; it decides here which fields get click listeners and the
        // title-bar menu content, and does not change while the screen is open.
        int right = Utils.getBabyRight(baby);
        setContentView(R.layout.baby_info_activity);
        loadingView = findViewById(R.id.loading);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.gm_store_title_profile);
        // Both span arrays are built after the content view is set so the resources are available;
        // index 0 holds the grey 14 size, index 1 the orange 18 size.
        colorSpans[0] = new ForegroundColorSpan(getResources().getColor(R.color.light_text_grey));
        colorSpans[1] = new ForegroundColorSpan(getResources().getColor(R.color.orange_text));
        sizeSpans[0] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_14));
        sizeSpans[1] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_18));

        container = (ViewGroup) findViewById(R.id.baby_container);
        
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
      bar.setTitle(R.string.baby_edit_title);
      bar.setLeftTool(TitleBar.TOOL_BACK);
      bar.setOnBackListener(new BabyInfoBackListener(this));
      bar.setRightTool(TitleBar.TOOL_MORE);
      bar.setOnMoreListener(new TitleBarMoreListener3(this, right));

        View view = LayoutInflater.from(this)
                .inflate(R.layout.baby_info_activity_info, null);
        // The info layout is inflated with no parent and added by hand to the baby container.
        container.addView(view);

        BabyInfoViewClickListener l = new BabyInfoViewClickListener(this);
        nicknameEdit = (EditText) view.findViewById(R.id.nickname);
        birthdayEdit = (EditText) view.findViewById(R.id.birthday);
        lunarDateEdit = (EditText) view.findViewById(R.id.lunar_date);
        birthTimeEdit = (EditText) view.findViewById(R.id.birth_time);
        bloodTypeEdit = (EditText) view.findViewById(R.id.bloodtype);
        dueDateView = (TextView) view.findViewById(R.id.due_date);
        genderEdit = (EditText) view.findViewById(R.id.gender);
        // Editors get one shared click listener that dispatches on view id; other users get fields
        // with no trailing icon and disabled input.
        if (right == 1) {
            nicknameEdit.setOnClickListener(l);
            birthdayEdit.setOnClickListener(l);
            lunarDateEdit.setOnClickListener(l);
            genderEdit.setOnClickListener(l);
            birthTimeEdit.setOnClickListener(l);
            bloodTypeEdit.setOnClickListener(l);
        } else {
            // Passing 0 for all four drawables removes the edit arrow so read-only fields look
            // different from editable ones.
            nicknameEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nicknameEdit.setEnabled(false);
            birthdayEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            birthdayEdit.setEnabled(false);
            lunarDateEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            lunarDateEdit.setEnabled(false);
            genderEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            genderEdit.setEnabled(false);
            birthTimeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            birthTimeEdit.setEnabled(false);
            bloodTypeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bloodTypeEdit.setEnabled(false);
        }
        
        heightView = (TextView)view.findViewById(R.id.height);
        weightView = (TextView)view.findViewById(R.id.weight);
        coverIndicator = (ImageView) view.findViewById(R.id.add_cover);
        ageView = (TextView) view.findViewById(R.id.age);
        // The cover switcher is forced to mCoverWidth x mCoverHeight, creating RelativeLayout
        // params if the layout gave none, so that the same size is used when requesting the cover
        // bitmap in loadCover.
        mCoverView = (ImageSwitcher) view.findViewById(R.id.cover);
        if (right == 1) {
            mCoverView.setOnClickListener(new CoverSelectClickListener(this));
        }
        if (mCoverView.getLayoutParams() == null) {
            mCoverView.setLayoutParams(new RelativeLayout.LayoutParams(mCoverWidth, mCoverHeight));
        } else {
            mCoverView.getLayoutParams().width = mCoverWidth;
            mCoverView.getLayoutParams().height = mCoverHeight;
        }
        // The factory must be set before any setImageResource call on an ImageSwitcher, so it
        // comes before updateCoverPlaceholder.
        mCoverView.setFactory(new CoverViewFactory(this));
        // A default cover picked by age is shown until loadCover replaces it.
        updateCoverPlaceholder();
        mCoverView.setInAnimation(this, android.R.anim.fade_in);
        mCoverView.setOutAnimation(this, android.R.anim.fade_out);
        mAvatarView = (ImageSwitcher) view.findViewById(R.id.baby_image);
        if (right == 1) {
            mAvatarView.setOnClickListener(new AvatarSelectClickListener(this));
        }
        mAvatarView.setFactory(new AvatarViewFactory2(this));
        // The avatar shows a loading picture until loadAvatar delivers one.
        mAvatarView.setImageResource(R.drawable.img_loading_square);
        mAvatarView.setInAnimation(this, android.R.anim.fade_in);
        mAvatarView.setOutAnimation(this, android.R.anim.fade_out);
        // The cursor is moved to the end of the nickname so a later edit appends rather than
        // starting at the front.
        if (!TextUtils.isEmpty(baby.getNickName())) {
            nicknameEdit.setText(baby.getNickName());
            nicknameEdit.setSelection(baby.getNickName().length());
        }
        
        // A null birthday skips the whole date block, leaving the date, lunar, time and age fields
        // empty.
        birthday = baby.getBirthday();

        SimpleDateFormat birthdataFormat = new SimpleDateFormat(getResources().getString(R.string.birthday_date_pattern));
        // This block mirrors case 3 of refreshFields, plus the birth-time line at the end.
        if (birthday != null) {
            String str = birthdataFormat.format(birthday);
            birthdayEdit.setText(str);
            birthdayEdit.setSelection(str.length());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int ms = calendar.get(Calendar.MILLISECOND);

            String str1 = "";
            String str2 = "";
            String str3 = "";
            
            // A birthday later than this moment is treated as a due date: the line shows two
            // due-date strings and the age is blanked.
            if (birthday.getTime() > System.currentTimeMillis()) {
                // 预产期
                str1 = Utils.getDueDateString(this, birthday, null, false, false);
                str2 = Utils.getDueDateString(this, birthday, null, true, true);
                ageView.setText(str3);
            } else {
                // 显示出生日期
                str2 = Utils.getConstellation(this, month + 1, day);
                // Month from Calendar is 0-based, so 1 is added for both the constellation and the
                // lunar conversion; the lunar month and day are read from indexes 1 and 2 of the
                // result.
                long[] nums = DateUtils.calLunarDate(year, month + 1, day);
                if (nums != null) {
                    str1 = DateUtils.getLunarMonth(this, (int)nums[1]) + DateUtils.getLunarDay(this, (int)nums[2]);// 农历
                }
                ageView.setText(getAgeText(birthday));
            }

            String text;
            // When both strings are equal one copy is shown; otherwise they are joined through the
            // birthday_holiday format.
            if (str1.equals(str2)) {
                text = str1;
                dueDateView.setText(text);
            } else {
                text = getResources().getString(R.string.birthday_holiday, str1, str2);
                dueDateView.setText(text);
            }
            
            // The birth time is shown only when some time part is non-zero, so a birthday stored
            // exactly at midnight shows no time.
            if(ms!=0 || second!=0 ||minute!=0 || hour!=0){
                SimpleDateFormat time = new SimpleDateFormat(getResources().getString(R.string.birth_time_pattern));
                birthTimeEdit.setText(time.format(birthday));
            }
        }

        // Gender and blood type are drawn after the birthday because they need only the baby, not
        // the date values.
        refreshGender();
        refreshBloodType();
        
        if (baby.getHeight() != null && baby.getHeight() > 0) {
            // Height is stored in tenths and rounded to a whole number here: a stored 753 gives
            // (int)(75.3 + 0.5) = 75, shown as "75cm".
            int height = (int)(baby.getHeight() / 10.0f + 0.5f);
            heightView.setText(height + "cm");
        } else {
            heightView.setText(getString(R.string.str_empty_holder));
        }
        // Null or non-positive values show the empty-holder string instead of a number.
        if (baby.getWeight() != null && baby.getWeight() > 0) {
            // Weight is divided by 1000 and rounded to one decimal: 8460 gives 8.46, then
            // (int)(84.6 + 0.5) / 10 = 8.5, shown as "8.5kg".
            float f = (baby.getWeight() / 1000.0f);
            f = (int)(f * 10 + 0.5f) / 10.0f;
            weightView.setText(f + "kg");
        } else {
            weightView.setText(getString(R.string.str_empty_holder));
        }
        
        // Height and weight react to taps only when Utils.allowAddGrowth allows it; otherwise the
        // weight arrow is removed.
        if (Utils.allowAddGrowth(baby)) {
            heightView.setOnClickListener(new BabyInfoRefreshClickListener(this));
            weightView.setOnClickListener(new BabyInfoRetryClickListener(this));
        } else {
            weightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        // Both loads run after the fields are filled; each one uses a locally picked file if there
        // is one, else the URL stored in the baby.
        loadCover();
        loadAvatar();

        // For an editor without a cover the "add cover" icon is shown as a prompt to pick one.
        if (right == 1) {
            if (TextUtils.isEmpty(baby.getCover())) {
                updateCoverIndicator(true);
            } else {
                updateCoverIndicator(false);
            }
        }
    }
    
    /**
     * Shows or hides the loading overlay with a fade. The visibility checks keep repeated calls
     * from restarting the animation.
     */
    private void showLoading(boolean isShow) {
        if (loadingView != null) {
            if (isShow) {
                // Both INVISIBLE and GONE count as hidden; hiding always uses INVISIBLE, so the
                // layout keeps its place.
                if (loadingView.getVisibility() == View.INVISIBLE
                        || loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                    loadingView.startAnimation(anim);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                    loadingView.startAnimation(anim);
                }
            }
        }
    }
    
    /**
     * Toggles the hint icon over the cover; the image resource is cleared when the icon is hidden
     * and set again when it is shown.
     */
    private void updateCoverIndicator(boolean isShow) {
        if (coverIndicator != null) {
            if (isShow) {
                if (coverIndicator.getVisibility() == View.GONE
                        || coverIndicator.getVisibility() == View.INVISIBLE) {
                    coverIndicator.setImageResource(R.drawable.ic_browser_pic);
                    coverIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                // Going to GONE frees the space the icon took in the layout.
                if (coverIndicator.getVisibility() == View.VISIBLE) {
                    coverIndicator.setImageResource(0);
                    coverIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here and set in onPause; read by listeners through isPaused.
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Opens the growth screen when the baby has any height or weight record, otherwise the
     * add-growth input screen.
     */
    private void openGrowthPage() {
        // Either value above zero is enough to open the growth view screen.
        if ((baby.getHeight() != null && baby.getHeight() > 0) ||
                (baby.getWeight() != null && baby.getWeight() > 0)) {
            Intent intent = new Intent(BabyInfoActivity.this, GrowthViewActivity.class);
            intent.putExtra("bid", babyId);
            startActivityForResult(intent,
                    BabyInfoActivity.REQUEST_VIEW_GROWTH);
        } else {
            // A baby whose birthday is still a due date cannot have growth data added, so only a
            // tip is shown.
            if (Utils.isDueDate(birthday)) {
                showBirthdayInvalidTip();
            } else {
                Intent intent = new Intent(BabyInfoActivity.this, GrowthInputActivity.class);
                intent.putExtra("bid", babyId);
                intent.putExtra("add_growth", true);

                if (baby.getHeight() != null && baby.getWeight() != null &&
                        baby.getHeight() > 0 && baby.getWeight() > 0) {
                    float height = baby.getHeight() / 10.0f;
                    float weight = baby.getWeight() / 1000.0f;
                    intent.putExtra("growth_int_height_value", height);
                    intent.putExtra("growth_int_weight_value", weight);
                }
                startActivityForResult(intent,
                        BabyInfoActivity.REQUEST_ADD_GROWTH);
            }
        }
    }

    private void showBirthdayInvalidTip() {
        SimpleDateFormat sdf = new SimpleDateFormat(CommonUI.getDataFormat(this));
        String bir = sdf.format(birthday);
        String babyGrowthBirInvalidTip = getString(R.string.baby_growth_birthday_invalid_tip, bir);
        BTDialog.showCommonDialog(this, getString(R.string.info),
                babyGrowthBirInvalidTip, null, true,
                getString(R.string.str_ok), null, null);
    }

    /**
     * Shows the blood-type list; MODE_EDIT_BLOOD picks the ABO array, any other mode the RH array.
     */
    private void showBloodTypeDialog(int bloodTypeMode){
        String[] array = null;
        if(bloodTypeMode == MODE_EDIT_BLOOD){
            array = getResources().getStringArray(R.array.ABOBloodType);
        }else{
            array = getResources().getStringArray(R.array.RHBloodType);
        }
        // The same mode is given to the option listener so it knows which array the chosen index
        // refers to.
        BTDialog.showListDialog(this, R.string.blood_type, array, true, 
                new BabyInfoOptionClickListener(this, array, bloodTypeMode));
    }

    private void showResetInviteCodeDlg() {
        BTDialog.showCommonDialog(this, R.string.info, R.string.str_invite_share_tip, null,
                true, R.string.str_ok, R.string.str_cancel, new InviteCodeResetListener(this));
    }

    /**
     * Shows the invitation code made by concatenating BID and secret; with no baby nothing is
     * shown.
     */
    private void showBidDialog() {
        if (baby != null) {
            String message = getString(R.string.dialog_bid_msg, baby.getBID() + baby.getSecret());
            BTDialog.showCommonDialog(this, getString(R.string.info), message, null, true,
                    getString(R.string.str_ok), null, null);
        }
    }

    /**
     * Starts the edit screen; only the nickname and blood-type views add an edit-type extra, other
     * ids send just the baby id.
     */
    private void editBabyField(int viewId) {
        Intent intent = new Intent(this, BabyInfoEditActivity.class);
        intent.putExtra("bid", babyId);
        // MODE_EDIT_NICKNAME (0) and MODE_EDIT_BLOOD (1) tell the edit screen which field it
        // should edit.
        if (viewId == R.id.nickname) {
            intent.putExtra("babyinfo_edit_type", BabyInfoActivity.MODE_EDIT_NICKNAME);
        } else if (viewId == R.id.bloodtype) {
            intent.putExtra("babyinfo_edit_type", BabyInfoActivity.MODE_EDIT_BLOOD);
        }
        startActivityForResult(intent, BabyInfoActivity.REQUEST_EDIT_BABY);
    }

    /**
     * Confirmation dialog naming the baby; the delete listener acts on OK.
     */
    private void showRemoveRelativeDialog() {
        BTDialog.showCommonDialog(this, getResources().getString(R.string.info), getResources().getString(R.string.baby_unbind, baby.getNickName()),
                null, true, getResources().getString(R.string.str_ok), getResources().getString(R.string.str_cancel), new DeleteBabyDialogListener(this));
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the dialog for id 256, the id that showWaitDialog and hideWaitDialog use.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // An indeterminate, cancelable progress dialog; cancelling it goes to
        // RequestCancelListener.
        case 256: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.str_waiting));
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new RequestCancelListener(this));
                return dialog;
            }
        }
        return super.onCreateDialog(id);
    }

    /**
     * dismissDialog throws IllegalArgumentException when the dialog was never shown, so this is
     * safe to call without a matching showWaitDialog.
     */
    public void hideWaitDialog() {
        try {
            dismissDialog(256);
        } catch (IllegalArgumentException ex) {
            // ignore it
        }
    }
    
    /**
     * Any error while showing is swallowed, for example when the activity is already going away.
     */
    public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception ignored) {
            // ignore it
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; cancelled screens leave the fields as they were.
        if (resultCode == RESULT_OK) {
            // Both growth screens only change height and weight, so just those two views are
            // refreshed.
            if (requestCode == BabyInfoActivity.REQUEST_ADD_GROWTH ||
                    requestCode == BabyInfoActivity.REQUEST_VIEW_GROWTH) {
                modified = true;
                refreshHeightWeight();
            } else if (requestCode == BabyInfoActivity.REQUEST_EDIT_BABY) {
                modified = true;
                // The edit screen stores its result in BabyMgr, so the baby is read back from
                // there before nickname and blood type are redrawn.
                baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
                if (!TextUtils.isEmpty(baby.getNickName())) {
                    nicknameEdit.setText(baby.getNickName());
                    nicknameEdit.setSelection(baby.getNickName().length());
                }
                refreshBloodType();
            }
        }
    }

    /**
     * Maps codes 1, 2, 3, 4 and 1000 to A, B, O, AB and the not-applicable label; any other code
     * leaves the field text unchanged.
     */
    private void refreshBloodType(){
        if (baby.getBlood() != null) {
            bloodType = baby.getBlood();
        }
        if(bloodType == 4){
            bloodTypeEdit.setText(R.string.AB_Type);
        }else if(bloodType == 1){
            bloodTypeEdit.setText(R.string.A_Type);
        } else if(bloodType == 2){
            bloodTypeEdit.setText(R.string.B_Type);
        }else if(bloodType == 3){
            bloodTypeEdit.setText(R.string.O_Type);
        }else if(bloodType == 1000){
            bloodTypeEdit.setText(R.string.N_A_Type);
        }
    }

    /**
     * Reloads the baby from BabyMgr and shows height and weight unrounded: a stored 753 shows as
     * "75.3cm" and 8460 as "8.46kg".
     */
    private void refreshHeightWeight() {
        baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        if (baby.getHeight() != null && baby.getHeight() > 0) {
            float height = (baby.getHeight() / 10.0f);
            heightView.setText(height + "cm");
        } else {
            heightView.setText(getString(R.string.str_empty_holder));
        }
        if (baby.getWeight() != null && baby.getWeight() > 0) {
            float weight = (baby.getWeight() / 1000.0f);
            weightView.setText(weight + "kg");
        } else {
            weightView.setText(getString(R.string.str_empty_holder));
        }
    }

    /**
     * Starts an avatar upload only when a picked avatar file exists and no upload id is held; the
     * id is compared in onAvatarUploaded.
     */
    private void uploadAvatarIfNeeded() {
        if(existAvatar() && mUploadAvatarId == 0){
            showLoading(true);
            mUploadAvatarId = BTEngine.singleton().getBabyMgr().uploadAvatar(mAvatarFile, new BabyFileUploadListener(this));
        }
    }
    
    /**
     * Same as the avatar case, for the cover; mUploadCoverId is checked against the callback id in
     * onCoverUploaded.
     */
    private void uploadCoverIfNeeded() {
        if (existCover() && mUploadCoverId == 0) {
            showLoading(true);
            mUploadCoverId = BTEngine.singleton().getBabyMgr().uploadCover(mCoverFile, new BabyFileUploadSecondListener(this));
        }
    }

    /**
     * Sends the new birthday date (type 3) or birth time (type 5) on a copy of the baby; other
     * types or a null date send nothing.
     */
    private void updateBirthday(int type, Date date) {
        // A null copy means serialisation failed, and the whole update is skipped.
        BabyData nBaby = cloneBaby();
        if (nBaby != null) {
            boolean modified = false;
            if (type == 3 || type == 5) {
                if (date != null) {
                    nBaby.setBirthday(date);
                    modified = true;
                }
            }
            // The request id is kept in mRequestId and the wait dialog stays up until a result
            // comes back.
            if (modified) {
                Flurry.logEvent("Update baby info");
                showWaitDialog();
                mRequestId = BTEngine.singleton().getBabyMgr().updateBabyData(nBaby, type);
            }
        }
    }
    
    /**
     * Called after an upload completes; type 1 puts the uploaded avatar JSON on the copy, type 2
     * the cover JSON.
     */
    private void updateBabyImage(int type) {
        BabyData nBaby = cloneBaby();
        if (nBaby != null) {
            boolean modified = false;
            if (type == 1) {
                if (mAvatar != null) {
                    nBaby.setAvatar(mAvatar);
                    modified = true;
                }
            } else if (type == 2) {
                if (mCover != null) {
                    nBaby.setCover(mCover);
                    modified = true;
                }
            }
            // No wait dialog here because the loading overlay from the upload is still showing.
            if (modified) {
                Flurry.logEvent("Update baby info");
                mRequestId = BTEngine.singleton().getBabyMgr().updateBabyData(nBaby, type);
            } else {
                // Nothing to send, so the overlay started by the upload is hidden here.
                showLoading(false);
            }
        }
    }

    /**
     * Sends a non-empty gender code with update type 6; an empty code sends nothing.
     */
    private void updateGender(String gender) {
        BabyData nBaby = cloneBaby();
        if (nBaby != null) {
            boolean modified = false;
            if (!TextUtils.isEmpty(gender)) {
                nBaby.setGender(gender);
                modified = true;
            }
            if (modified) {
                Flurry.logEvent("Update baby info");
                showWaitDialog();
                mRequestId = BTEngine.singleton().getBabyMgr().updateBabyData(nBaby, 6);
            }
        }
    }
    
    /**
     * Makes a deep copy by writing the baby to JSON and reading it back, so edits on the copy do
     * not touch the held baby before the server answers.
     */
    private BabyData cloneBaby() {
        BabyData nBaby = null;
        try {
            Gson gson = GsonUtil.createGson();
            nBaby = gson.fromJson(gson.toJson(baby), BabyData.class);
        } catch (Exception e) {
            // Any Gson failure gives null; every caller checks for null and sends nothing.
            nBaby = null;
        }
        return nBaby;
    }

    /**
     * Handles a finished cover upload; callbacks with another id, or arriving when no upload is
     * pending (id 0), are ignored.
     */
    private void onCoverUploaded(int status, int requestId, FileData file) {
        if (requestId == mUploadCoverId && mUploadCoverId != 0) {
            // Clearing the id first lets uploadCoverIfNeeded start a new upload and makes the
            // avatar handler see the cover as done.
            mUploadCoverId = 0;
            if (ErrorCode.isOK(status)) {
                if (file != null) {
                    // The uploaded file description is stored as JSON, the same form as
                    // baby.getCover().
                    mCover = GsonUtil.createGson().toJson(file);
                }
                // the baby data is updated once both uploads have finished
                if (mUploadAvatarId == 0 && !mCancelled) {
                    updateBabyImage(2);
                }
            } else {
                showLoading(false);
                // The error is shown only once; setting mCancelled also stops a later successful
                // upload from sending an update.
                if (ErrorCode.isError(status) && !mCancelled) {
                    CommonUI.showError(this, status);
                    mCancelled = true;
                }
            }
        }
    }

    /**
     * Avatar counterpart of onCoverUploaded, with the same id checks and cancellation rules.
     */
    private void onAvatarUploaded(int status, int requestId, FileData file) {
        if (requestId == mUploadAvatarId && mUploadAvatarId != 0) {
            mUploadAvatarId = 0;
            if (ErrorCode.isOK(status)) {
                if (file != null) {
                    mAvatar = GsonUtil.createGson().toJson(file);
                }
                // The update is sent only when no cover upload is still pending and nothing was
                // cancelled.
                if (mUploadCoverId == 0 && !mCancelled) {
                    updateBabyImage(1);
                }
            } else {
                showLoading(false);
                if (ErrorCode.isError(status) && !mCancelled) {
                    CommonUI.showError(this, status);
                    mCancelled = true;
                }
            }
        }
    }

    @Override
    public void onRegisterMessageReceiver() {
        // Server results arrive as messages: info updates, removal of the baby relation, and
        // invitation-code reset each go to their own listener.
        registerMessageReceiver("/baby/info/update", new UpdateBabyInfoMessageListener(this));
        registerMessageReceiver("/baby/relative/remove", new SaveResultMessageListener(this));
        registerMessageReceiver("/baby/invitation/code/reset", new BabyDataMessageListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes through finishEditing so the modified flag is reported; returning false lets
        // the default handling continue as well.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishEditing();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP: {
                switch (v.getId()) {

                }
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    /**
     * Shows the cover: a locally picked file goes through the base class; otherwise the stored
     * cover JSON is turned into a URL and fetched, cancelling any fetch still pending.
     */
    @Override
    public void loadCover() {
        if (existCover()) {
            // A pending fetch is cancelled so its late callback cannot overwrite the new picture.
            if (coverLoadState == 1) {
                imageLoader.loadCancel(coverLoadTask);
                coverLoadTask = null;
            }
            super.loadCover();
            coverLoadState = 2;
        } else {
            String cover = baby.getCover();
            if (cover != null) {
                if (coverLoadState == 1) {
                    imageLoader.loadCancel(coverLoadTask);
                    coverLoadTask = null;
                }
                // The cover field holds a FileData object as JSON; its fid (0 when missing) is
                // passed to the loader.
                FileData file = GsonUtil.createGson().fromJson(cover, FileData.class);
                if (file != null) {
                    long fid = 0;
                    if (file.getFid() != null) {
                        fid = file.getFid();
                    }
                    String groupName = null;
                    String fileName = null;
                    int size = 0;
                    String fileUrl = null;
                    String urlFlag = null;
                    int type = 0;
                    // getFillImageUrl returns URL at 0, file name at 1 and a flag at 2; group name
                    // at 4 and size at 5 are read only when the flag is "larger".
                    String[] result = ImageUrlUtil.getFillImageUrl(file, mCoverWidth, mCoverHeight);
                    if (result != null) {
                        fileUrl = result[0];
                        fileName = result[1];
                        urlFlag = result[2];
                        if ("larger".equals(urlFlag)) {
                            groupName = result[4];
                            size = Integer.parseInt(result[5]);
                        }
                    }
                    // Without a file name no fetch starts and the placeholder stays.
                    if (fileName != null) {
                        BabyImageLoadListener task = new BabyImageLoadListener(this);
                        // The task object serves as both callbacks; a bitmap already cached is
                        // returned at once.
                        Bitmap bitmap = imageLoader.getBitmapFitIn(fileName, fileUrl,
                                groupName, size, fid, task, task);
                        // State 1 and the task are set before the cached bitmap is applied,
                        // because setCoverBitmap only acts in state 1.
                        coverUrl = fileName;
                        coverLoadState = 1;
                        coverLoadTask = task;
                        // A cached hit is applied at once and moves the state to 2; otherwise the
                        // bitmap arrives later through onImageLoaded.
                        if (bitmap != null) {
                            setCoverBitmap(type, bitmap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Avatar counterpart of loadCover, fetched fit-out at mAvatarWidth x mAvatarHeight.
     */
    @Override
    public void loadAvatar() {
        if (existAvatar()) {
            if (avatarLoadState == 1) {
                imageLoader.loadCancel(avatarLoadTask);
                avatarLoadTask = null;
            }
            super.loadAvatar();
            avatarLoadState = 2;
        } else {
            String avatar = baby.getAvatar();
            // Unlike the cover, a pending avatar fetch is kept instead of restarted, and an empty
            // avatar string starts nothing.
            if (!TextUtils.isEmpty(avatar) && avatarLoadState != 1) {
                FileData file = GsonUtil.createGson().fromJson(avatar, FileData.class);
                if (file != null) {
                    long fid = 0;
                    if (file.getFid() != null) {
                        fid = file.getFid();
                    }
                    String fileName = null;
                    String fileUrl = null;
                    String[] result = ImageUrlUtil.getFillImageUrl(file, mAvatarWidth, mAvatarHeight);
                    if (result != null) {
                        fileUrl = result[0];
                        fileName = result[1];
                    }
                    if (fileName != null) {
                        // The result arrives through onSecondImageLoaded; the return value of
                        // getBitmapFitOut is not used.
                        BabyImageLoadSecondListener task = new BabyImageLoadSecondListener(this);
                        imageLoader.getBitmapFitOut(fileName, fileUrl, mAvatarWidth,
                                mAvatarHeight, fid, task, task);
                        avatarUrl = fileName;
                        // Marks the fetch as pending so the callback is accepted and a second
                        // loadAvatar call starts no duplicate.
                        avatarLoadState = 1;
                        avatarLoadTask = task;
                    }
                }
            }
        }
    }
    
    /**
     * Applies a fetched cover only while a fetch is pending (state 1), so results after a cancel
     * or a local pick are dropped.
     */
    private void setCoverBitmap(int type, Bitmap bitmap) {
        if(coverLoadState == 1){
            coverLoadTask = null;
            if(bitmap != null){
                mCoverView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                coverLoadState = 2;
            }else{
                // An empty result with type 0 sets the state back to 0; any other type marks it as
                // failed with 3.
                if(type == 0){
                    coverLoadState = 0;
                }else{
                    coverLoadState = 3;
                }
            }
        }
    }

    /**
     * Applies a fetched avatar cropped by Utils.getCircleCornerBitmap, again only in state 1.
     */
    private void setAvatarBitmap(int type, Bitmap bitmap) {
        if(avatarLoadState == 1){
            avatarLoadTask = null;
            if(bitmap != null){
                try {
                    // Running out of memory while cropping leaves the old picture, but the state
                    // still moves to 2.
                    mAvatarView.setImageDrawable(new BitmapDrawable(getResources(), Utils.getCircleCornerBitmap(bitmap, 0)));
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                }
                avatarLoadState = 2;
            }else{
                avatarLoadState = 3;
            }
        }
    }

    /**
     * After a cover was picked: logs the source, clears any previous result and starts the upload.
     */
    @Override
    protected void takeCoverDone() {
        HashMap<String, String> arguments = new HashMap<String, String>();
        arguments.put("From", "update");
        // mCamera tells whether the picture came from the camera or the gallery.
        if(mCamera)
            arguments.put("Type", "camera");
        else
            arguments.put("Type", "gallery");
        Flurry.logEvent("Set cover", arguments);
        // The id and old JSON are cleared so uploadCoverIfNeeded starts again and a stale result
        // cannot be sent.
        mUploadCoverId = 0;
        mCover = null;
        uploadCoverIfNeeded();
    }

    /**
     * Avatar counterpart of takeCoverDone.
     */
    @Override
    protected void takeAvatarDone() {
        HashMap<String, String> arguments = new HashMap<String, String>();
        arguments.put("From", "update");
        if(mCamera)
            arguments.put("Type", "camera");
        else
            arguments.put("Type", "gallery");
        Flurry.logEvent("Set avatar", arguments);
        // Same reset as for the cover so uploadAvatarIfNeeded begins a fresh upload.
        mUploadAvatarId = 0;
        mAvatar = null;
        uploadAvatarIfNeeded();
    }

    /**
     * Closes the screen, reporting RESULT_OK only when something was changed.
     */
    private void finishEditing() {
        if(modified){
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Builds the age text from birthday to today, comparing calendar fields first and then day
     * counts from Utils.
     */
    private String getAgeText(Date date) {
        // Both ends are passed to getCustomTimeInMillis with zero for the four fields, and the
        // calendar fields are compared afterwards.
        long fromTime = Utils.getCustomTimeInMillis(date, 0, 0, 0, 0);
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTimeInMillis(fromTime);
        long toTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
        Calendar toCal = Calendar.getInstance();
        toCal.setTimeInMillis(toTime);
        // Raw field differences; they can be negative and are corrected further down only in the
        // borrow branch.
        int dayDiff = toCal.get(Calendar.DATE) - fromCal.get(Calendar.DATE);
        int monthDiff = toCal.get(Calendar.MONTH) - fromCal.get(Calendar.MONTH);
        int yearDiff = toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR);
        String ageStr = "";
        // A birthday later than today, or equal to today, counts as not born: same year and month
        // with dayDiff 0 returns baby_notborn.
        if (yearDiff < 0 || (yearDiff == 0 && monthDiff < 0) || (yearDiff == 0 && monthDiff == 0 && dayDiff <= 0)) {
            return getResources().getString(R.string.baby_notborn);
        } else if (monthDiff == 0 && dayDiff == 0) {
            ageStr = getResources().getString(R.string.age_in_week_day, yearDiff);
        } else {
            // Exactly 30 and exactly 100 days have their own labels.
            int days = Utils.calculateDay(date, new Date());
            if (days == 30) {
                ageStr = getResources().getString(R.string.baby_age_desc, getResources().getString(R.string.age_in_one_month));
            } else if (days == 100) {
                ageStr = getResources().getString(R.string.baby_age_desc, getResources().getString(R.string.age_in_hundred_days));
            } else {
                // Whole months from getFullMonths take priority; when there are none, days under
                // 100 are shown as a plain day count.
                int fullMonths = Utils.getFullMonths(date, new Date());
                if (fullMonths > 0) {
                    ageStr = getResources().getString(R.string.baby_age_desc, getResources().getString(R.string.age_in_month_num, fullMonths));
                } else {
                    if (days < 100) {
                        ageStr = getResources().getString(R.string.age_in_days, days);
                    } else {
                        // Borrowing a month: Mar 20 to Jun 5 gives dayDiff -15 and monthDiff 3;
                        // monthDiff becomes 2, toCal moves to May 5, and since 31 > 20, dayDiff =
                        // 31 - 20 + 5 = 16.
                        if (dayDiff < 0) {
                            monthDiff--;
                            toCal.add(Calendar.MONTH, -1);
                            if (toCal.getActualMaximum(Calendar.DATE) > fromCal.get(Calendar.DATE)) {
                                dayDiff = toCal.getActualMaximum(Calendar.DATE) - fromCal.get(Calendar.DATE) + toCal.get(Calendar.DATE);
                            } else {
                                // When the earlier month is too short to contain the birth day,
                                // only today's day of month is counted.
                                dayDiff = toCal.get(Calendar.DATE);
                            }
                        }
                        // Borrowing a year: November to February gives monthDiff -9, which becomes
                        // 3, and yearDiff drops by one.
                        if (monthDiff < 0) {
                            monthDiff += 12;
                            monthDiff %= 12;
                            yearDiff--;
                        }
                        // Under two years the age is told in total months (12 * years + months)
                        // plus days; from two years on in years and months, or years and days when
                        // monthDiff is 0.
                        if (yearDiff > 0) {
                            if (yearDiff < 2) {
                                if (dayDiff > 0) {
                                    ageStr = getResources().getString(R.string.age_in_month_day, yearDiff * 12 + monthDiff, dayDiff);
                                } else {
                                    ageStr = getResources().getString(R.string.age_in_month, yearDiff * 12 + monthDiff);
                                }
                            } else {
                                if (monthDiff > 0) {
                                    ageStr = getResources().getString(R.string.age_in_year_month_2, yearDiff, monthDiff);
                                } else {
                                    if (dayDiff > 0) {
                                        ageStr = getResources().getString(R.string.age_in_year_day, yearDiff, dayDiff);
                                    } else {
                                        ageStr = getResources().getString(R.string.age_in_year, yearDiff);
                                    }
                                }
                            }
                        } else {
                            // With no whole year, only months with days or months alone give text;
                            // other combinations return the empty string.
                            if (monthDiff > 0 && dayDiff > 0) {
                                ageStr = getResources().getString(R.string.age_in_month_day, monthDiff, dayDiff);
                            } else if (monthDiff > 0 && dayDiff == 0) {
                                ageStr = getResources().getString(R.string.age_in_month, monthDiff);
                            }
                        }
                    }
                }
            }
        }
        return ageStr;
    }
    
    /**
     * Mode given to showDatePicker when the birth date itself is being picked; only then does the
     * picker start at the stored birthday.
     */
    private static final int MODE_TAKE_BIRTH_DATE = 3;

    /**
     * Redraws after a saved date change: type 3 redraws date, lunar or due-date line and age, type
     * 5 the birth time; other types only set the flag.
     */
    private void refreshFields(int type) {
        // Any call counts as a change, including types with no matching case.
        modified = true;
        switch (type) {
        // Needs a non-null birthday on the held baby; formatting and Calendar.setTime would fail
        // on null.
        case 3: {
                birthday = baby.getBirthday();
                SimpleDateFormat birthdataFormat = new SimpleDateFormat(getResources().getString(R.string.birthday_date_pattern));
                String date = birthdataFormat.format(birthday);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthday);

                int year = calendar.get(Calendar.YEAR); 
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String str1 = "";
                String str2 = "";
                String str3 = "";

                if (birthday.getTime() > System.currentTimeMillis()) {
                    // 预产期
                    str1 = Utils.getDueDateString(this, birthday, null, false, false);
                    str2 = Utils.getDueDateString(this, birthday, null, true, true);
                    ageView.setText(str3);
                } else {
                    // 显示出生日期
                    str2 = Utils.getConstellation(this, month + 1, day);
                    long[] nums = DateUtils.calLunarDate(year, month + 1, day);
                    if (nums != null) {
                        str1 = DateUtils.getLunarMonth(this, (int)nums[1]) + DateUtils.getLunarDay(this, (int)nums[2]);// 农历
                    }
                    ageView.setText(getAgeText(birthday));
                }

                String text;
                birthdayEdit.setText(date);
                birthdayEdit.setSelection(date.length());
                if (str1.equals(str2)) {
                    text = str1;
                    dueDateView.setText(text);
                } else {
                    text = getResources().getString(R.string.birthday_holiday, str1, str2);
                    dueDateView.setText(text);
                }
            }
            break;
        // Shows the time part only; unlike onCreate, a midnight time is shown here too.
        case 5:{
                birthday = baby.getBirthday();
                SimpleDateFormat time = new SimpleDateFormat(getResources().getString(R.string.birth_time_pattern));
                String date = time.format(birthday);
                birthTimeEdit.setText(date);
                birthTimeEdit.setSelection(date.length());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Compares the two dates after both pass through getCustomTimeInMillis with zeros; a later
     * time on today's date is not reported.
     */
    private boolean isFutureBirthday(Date birthday) {
        long now = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
        long custom = Utils.getCustomTimeInMillis(birthday, 0, 0, 0, 0);
        // Shows a tip before returning true, so callers only need to drop the value.
        if (custom > now) {
            CommonUI.showTipInfo(this, R.string.str_future_birthday);
            return true;
        }
        return false;
    }
    
    /**
     * Opens the date picker on the stored birthday for MODE_TAKE_BIRTH_DATE, otherwise on today.
     */
    private void showDatePicker(int mode) {
        // The baby is read again from BabyMgr so the picker starts from the latest saved date.
        boolean isBirthDate = mode == BabyInfoActivity.MODE_TAKE_BIRTH_DATE;
        baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        birthday = baby.getBirthday();
        Calendar calendar = Calendar.getInstance();
        // A missing or non-positive birthday leaves the calendar at now.
        if (isBirthDate && birthday != null && birthday.getTime() > 0) {
            calendar.setTime(birthday);
        }
        BirthdayDatePickerListener pl = new BirthdayDatePickerListener(this, calendar, mode);
         BTDialog.showDatePickerDialog(this, calendar.get(Calendar.YEAR),
         calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
         System.currentTimeMillis(), 0L, pl);
    }

    /**
     * Opens the time picker on the stored birth time; a baby whose birthday is a due date gets the
     * invalid tip instead.
     */
    private void showTimePicker() {
        baby = BTEngine.singleton().getBabyMgr().getBaby(babyId);
        birthday = baby.getBirthday();
        // A due date has no birth time, so nothing can be picked.
        if (Utils.isDueDate(birthday)) {
            showBirthdayInvalidTip();
        } else {
            Calendar calendar = Calendar.getInstance();
            // Without a birthday the picker starts at the current time.
            if (birthday != null && birthday.getTime() > 0) {
                calendar.setTime(birthday);
            }
            BirthdayTimePickerListener tl = new BirthdayTimePickerListener(this, calendar);
            BTDialog.showTimePickerDialog(this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), tl);
        }
    }

 // 更新性别显示
    private void refreshGender() {
        // The cached gender drives the checked item in showGenderDialog; an empty or unknown code
        // leaves the field text unchanged.
        gender = baby.getGender();
        if (!TextUtils.isEmpty(gender)) {
            if ("m".equals(gender)) {
                genderEdit.setText(R.string.male_d);
            } else if ("f".equals(gender)) {
                genderEdit.setText(R.string.female_d);
            } else if ("n".equals(gender)) {
                genderEdit.setText(R.string.N_A_Type);
            }
        }
    }
    
    /**
     * Request codes matched in onActivityResult; both growth codes lead to the same refresh.
     */
    private static final int REQUEST_ADD_GROWTH = 31;
    private static final int REQUEST_EDIT_BABY = 64;
    private static final int REQUEST_VIEW_GROWTH = 30;

    /**
     * Single-choice gender dialog; GenderSelectListener3 gets the same label array to map the
     * chosen index.
     */
    private void showGenderDialog() {
        String[] genders = new String[] { getResources().getString(R.string.male_d), 
                getResources().getString(R.string.female_d),
                getResources().getString(R.string.N_A_Type)};
        // Index order matches the array above: "m" 0, "f" 1, "n" 2; -1 shows no item checked.
        int checkedItem = -1;
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("m")) {
                checkedItem = 0;
            } else if (gender.equals("f")) {
                checkedItem = 1;
            } else if (gender.equals("n")) {
                checkedItem = 2;
            }
        }
        // Cancelable dialog; the choice is handled by the listener, which can send it through
        // updateGender.
        BTDialog.showSingleChoiceDialog(this, R.string.gender, genders, checkedItem, true,
                new GenderSelectListener3(this, genders));
    }
    
    /**
     * Picks one of two default covers depending on Utils.overOneYearsOld.
     */
    private void updateCoverPlaceholder() {
        if (Utils.overOneYearsOld(baby)) {
            mCoverView.setImageResource(R.drawable.default_baby_cover_1);
        } else {
            mCoverView.setImageResource(R.drawable.default_baby_cover_0);
        }
    }
}
