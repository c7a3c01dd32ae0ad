/*
 * Runs a form for a new baby's name, birthday, gender and the user's relationship, with an
 * optional avatar. When the "is_from_pgnt_main" extra is set, it instead fills the form from an
 * existing pregnancy record and submits a birth. Listener and handler objects in another package
 * read and change the private state through the static pass-through methods. A save checks the
 * form, may upload the avatar first, and then sends a create or update request while wait dialog
 * 256 is showing. Replies arrive through the message receivers and the handle* entry points, which
 * match them against stored request ids.
 */
package com.dw.btime.shopping;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.DateUtils;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.CreateBabyBackListener;
import unnamed.AvatarViewFactory;
import unnamed.AvatarLoadListener3;
import unnamed.NameEditTouchListener;
import unnamed.PhotoUploadListener2;
import unnamed.FocusNameDialogListener;
import unnamed.CreateBabyResultHandler;
import unnamed.RequestErrorHandler;
import unnamed.RelationshipUpdateHandler;
import unnamed.BabySavedResultHandler;
import unnamed.BabyListRefreshHandler;
import unnamed.ToggleClickListener2;
import unnamed.UploadCancelListener;
import unnamed.BirthDatePickerListener;
import unnamed.BabyPhotoUploadListener;
import unnamed.ExitConfirmDialogListener;
import unnamed.CancelTitleListener;
import unnamed.NextClickListener3;
import unnamed.SubmitClickListener2;
import unnamed.GenderCheckedListener;
import unnamed.RelationshipCheckedListener;
import unnamed.RelationshipClickListener;
import unnamed.AvatarClickListener;

public class BabyCreateActivity extends BabyInfoBaseActivity implements
		View.OnTouchListener {
	private EditText birthdayEdit = null;
	private EditText nickNameEdit = null;
	private TextView birthdayInfoText = null;
	private ViewGroup containerView;
	private CheckBox femaleCheck;
	private CheckBox maleCheck;
	private CheckBox unknownGenderCheck;
	private CheckBox dadCheck;
	private CheckBox momCheck;
	private CheckBox otherRelationCheck;
	private TextView relativeSelectView = null;
	
	/**
	 * -1 means no relationship is chosen; saveBaby refuses to go on while this is negative.
	 */
	private int relationshipId = -1;
	/**
	 * onCreate overwrites this default from the "baby_gender" extra, so it can become null when
	 * the extra is absent.
	 */
	private String gender = "f";
	/**
	 * Stays 0 unless the "bid" extra or saved state supplies it; it is used for the pregnancy
	 * lookup, the update path, the invite screen and the result returned by finishWithBid.
	 */
	private long babyId = 0;
	/**
	 * Epoch millis of the chosen birthday; 0 means unset, and the form then skips
	 * updateBirthdayInfo and the date fields on save.
	 */
	private long birthday = 0;
	private String relativeTitle;
	private Relative relative;
	/**
	 * Set by takeAvatarDone and setChanged and cleared after an update finishes; isDataChanged
	 * uses it as its last test.
	 */
	private boolean changed = false;
	private boolean fromPregnancy = false;
	/**
	 * 1 means a pregnancy avatar load is pending, 2 means it was shown and 3 means it came back
	 * with no bitmap; showAvatarBitmap acts only in state 1.
	 */
	private int avatarLoadState;
	private Object avatarLoadRequest;
	/**
	 * Ids of the pending baby and relative update requests; 0 means none is pending, and the two
	 * reply handlers use this to tell which one finished last.
	 */
	private int babyUpdateRequestId = 0;
	private int relativeUpdateRequestId = 0;
	private boolean needPgntDialog = false;

	// Accessors used by the listeners and handlers in the unnamed package.
	public static EditText getBirthdayEdit(BabyCreateActivity activity) {
		return activity.birthdayEdit;
	}

	public static EditText getNickNameEdit(BabyCreateActivity activity) {
		return activity.nickNameEdit;
	}

	public static TextView getBirthdayInfoText(BabyCreateActivity activity) {
		return activity.birthdayInfoText;
	}

	public static void setRelationshipId(BabyCreateActivity activity, int relationshipId) {
		activity.relationshipId = relationshipId;
	}

	public static void setGender(BabyCreateActivity activity, String gender) {
		activity.gender = gender;
	}

	public static void setRelativeTitle(BabyCreateActivity activity, String relativeTitle) {
		activity.relativeTitle = relativeTitle;
	}

	public static String getRelativeTitle(BabyCreateActivity activity) {
		return activity.relativeTitle;
	}

	public static void setRelative(BabyCreateActivity activity, Relative relative) {
		activity.relative = relative;
	}

	public static void setBabyId(BabyCreateActivity activity, long babyId) {
		activity.babyId = babyId;
	}

	public static long getBabyId(BabyCreateActivity activity) {
		return activity.babyId;
	}

	public static void setBirthday(BabyCreateActivity activity, long birthday) {
		activity.birthday = birthday;
	}

	public static long getBirthday(BabyCreateActivity activity) {
		return activity.birthday;
	}

	/**
	 * Feeds the final fallback test in isDataChanged.
	 */
	public static void setChanged(BabyCreateActivity activity, boolean changed) {
		activity.changed = changed;
	}

	/**
	 * Read only from the intent extra and not written to saved state, so each recreation reads it
	 * again from the intent.
	 */
	public static boolean isNeedPgntDialog(BabyCreateActivity activity) {
		return activity.needPgntDialog;
	}

	public static CheckBox getDadCheck(BabyCreateActivity activity) {
		return activity.dadCheck;
	}

	public static CheckBox getMomCheck(BabyCreateActivity activity) {
		return activity.momCheck;
	}

	public static CheckBox getOtherRelationCheck(BabyCreateActivity activity) {
		return activity.otherRelationCheck;
	}

	public static CheckBox getFemaleCheck(BabyCreateActivity activity) {
		return activity.femaleCheck;
	}

	public static CheckBox getMaleCheck(BabyCreateActivity activity) {
		return activity.maleCheck;
	}

	public static CheckBox getUnknownGenderCheck(BabyCreateActivity activity) {
		return activity.unknownGenderCheck;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Intent extras are read first and saved state then overrides them, so after recreation
    	// the user's edits win over the launch values.
    	super.onCreate(savedInstanceState);
    	gender = getIntent().getStringExtra("baby_gender");
    	fromPregnancy = getIntent().getBooleanExtra("is_from_pgnt_main", false);
    	needPgntDialog = getIntent().getBooleanExtra("pgnt_need_dialog", false);
		babyId = getIntent().getLongExtra("bid", 0);
		if (savedInstanceState != null) {
			relationshipId = savedInstanceState.getInt("new_baby_relationship_id", -1);
			gender = savedInstanceState.getString("new_baby_gender");
			relativeTitle = savedInstanceState.getString("new_baby_relative_title");
			birthday = savedInstanceState.getLong("new_baby_birthday", 0);
			babyId = savedInstanceState.getLong("new_baby_bid", 0);
			fromPregnancy = savedInstanceState.getBoolean("from_pgnt", false);
		}
		
        setContentView(R.layout.bb_baby_create);
        
        containerView = (ViewGroup)findViewById(R.id.baby_info_content);
        TitleBar titleBar = (TitleBar)findViewById(R.id.bb_baby_create_bar);
        View baseView = null;
        // Pregnancy mode uses a back arrow and a layout with a skip link; the normal mode uses
        // cancel and next buttons. Both layouts must supply the same view ids looked up below.
        if (fromPregnancy) {
        	titleBar.setLeftTool(TitleBar.TOOL_BACK);
        	titleBar.setOnBackListener(new CreateBabyBackListener(this));
        	baseView = LayoutInflater.from(this).inflate(R.layout.bb_baby_create_pgnt_base, null);
        	containerView.addView(baseView);
        	
        	TextView skipText = (TextView)baseView.findViewById(R.id.skip_text);
        	skipText.setOnClickListener(new ToggleClickListener2(this));
        } else {
	        titleBar.setTitle(R.string.str_baby_info_create);
	        titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
	        titleBar.setOnCancelListener(new CancelTitleListener(this));
			titleBar.setRightTool(TitleBar.TOOL_NEXT);
			titleBar.setOnNextListener(new NextClickListener3(this));
			baseView = LayoutInflater.from(this).inflate(R.layout.bb_baby_create_base, null);
	        containerView.addView(baseView);
        }

		nickNameEdit = (EditText)baseView.findViewById(R.id.baby_info_name_edit);
		birthdayEdit = (EditText)baseView.findViewById(R.id.baby_info_birthday_edit);
		// TYPE_NULL keeps the soft keyboard from opening; the date is chosen only through the
		// picker that onTouch opens.
		birthdayEdit.setInputType(InputType.TYPE_NULL);
		birthdayEdit.setOnTouchListener(this);
		birthdayInfoText = (TextView)baseView.findViewById(R.id.baby_info_birthday_info);
		relativeSelectView = (TextView)baseView.findViewById(R.id.relative_other);
		relativeSelectView.setOnClickListener(new SubmitClickListener2(this));
		
		femaleCheck = (CheckBox)baseView.findViewById(R.id.check_female);
		maleCheck = (CheckBox)baseView.findViewById(R.id.check_male);
		unknownGenderCheck = (CheckBox)baseView.findViewById(R.id.check_unknown);
		dadCheck = (CheckBox)baseView.findViewById(R.id.check_dad);
		momCheck = (CheckBox)baseView.findViewById(R.id.check_mom);
		otherRelationCheck = (CheckBox)baseView.findViewById(R.id.check_other);
		
		// resetInputs overwrites relativeTitle and relationshipId with the dad defaults, so the
		// restored values are kept here and put back afterwards. The check listeners are attached
		// only after this call, so the setChecked calls inside resetInputs do not reach them.
		String restoredTitle = relativeTitle;
		int restoredRelationshipId = relationshipId;
		resetInputs();
		if (savedInstanceState != null) {
			relativeTitle = restoredTitle;
			relationshipId = restoredRelationshipId;
		}
		GenderCheckedListener genderListener = new GenderCheckedListener(this);
		femaleCheck.setOnCheckedChangeListener(genderListener);
		maleCheck.setOnCheckedChangeListener(genderListener);
		unknownGenderCheck.setOnCheckedChangeListener(genderListener);
		RelationshipCheckedListener relationshipListener = new RelationshipCheckedListener(this);
		dadCheck.setOnCheckedChangeListener(relationshipListener);
		momCheck.setOnCheckedChangeListener(relationshipListener);
		otherRelationCheck.setOnClickListener(new RelationshipClickListener(this));

		mAvatarView = (ImageSwitcher)baseView.findViewById(R.id.baby_info_avatar);
		mAvatarView.setOnClickListener(new AvatarClickListener(this));
		mAvatarView.setFactory(new AvatarViewFactory(this));
		mAvatarView.setImageResource(R.drawable.img_homepage_default_head);
		mAvatarView.setInAnimation(this, android.R.anim.fade_in);
		mAvatarView.setOutAnimation(this, android.R.anim.fade_out);
		// The avatar is loaded only when the base class reports one already taken, for example a
		// file kept across recreation.
		if (existAvatar()) {
			loadAvatar();
		}
		
		// The box to check is chosen by comparing the title with the dad and mom strings. Any
		// other title is shown as the text of the "other" box, which stays enabled.
		if (relationshipId > 0 && !TextUtils.isEmpty(relativeTitle)) {
			if (relativeTitle.equals(getResources().getString(R.string.str_relative_title_dad))) {
				dadCheck.setChecked(true);
				dadCheck.setEnabled(false);
			} else if (relativeTitle.equals(getResources().getString(R.string.str_relative_title_mom))){
				momCheck.setChecked(true);
				momCheck.setEnabled(false);
			} else {
				otherRelationCheck.setChecked(true);
				otherRelationCheck.setText(relativeTitle);
			}
		}
		
		if (birthday > 0) {
			updateBirthdayInfo(birthday);
		}
		
		// This runs on every creation, so in pregnancy mode it replaces any restored birthday with
		// today and sets gender from the pregnancy record. Only "m" selects male; any other value,
		// null included, selects female.
		if (fromPregnancy) {
			BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
			BabyData pregnancy = babyMgr.getBaby(babyId);
			if (pregnancy != null) {
				String name = pregnancy.getNickName();
				if (!TextUtils.isEmpty(name)) {
					nickNameEdit.setText(name);
				}
				SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.str_date_format2));
				String bornText = sdf.format(new Date());
				birthday = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
				if (!TextUtils.isEmpty(bornText)) {
					birthdayEdit.setText(bornText);
				}
				
				if ("m".equals(pregnancy.getGender())) {
					maleCheck.setChecked(true);
					gender = "m";
				} else {
					femaleCheck.setChecked(true);
					gender = "f";
				}
				loadPregnancyAvatar(pregnancy.getAvatar());
			}
		}
    }
    
	/**
	 * The stored avatar comes in one of two forms. A string containing "http" is a remote address
	 * whose local cache file is named from the MD5 of the address plus babyId; if the digest is
	 * empty the name falls back to babyId, for example "42.jpg" for babyId 42. Any other string is
	 * parsed as JSON FileData, which yields the fid and square thumbnail and full URLs. A parse
	 * failure is swallowed and leaves url null, so nothing is loaded.
	 */
	private void loadPregnancyAvatar(String avatarStr) {
		if (TextUtils.isEmpty(avatarStr)) {
			return;
		}
		
		String url = null;
		String thumbUrl = null;
		long fid = 0;
		if (avatarStr.contains("http")) {
			File dir = new File(Config.getPregnentCachePath());
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String fromMD5 = null;
			try {
				fromMD5 = new MD5Digest().md5crypt(avatarStr + babyId);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(fromMD5)) {
				url = Config.getPregnentCachePath() + File.separator + babyId + ".jpg";
				thumbUrl = avatarStr;
			} else {
				url = Config.getPregnentCachePath() + File.separator + fromMD5 + ".jpg";
				thumbUrl = avatarStr;
			}
		} else {
			Gson gson = GsonUtil.createGson();
			try {
				FileData fileData = gson.fromJson(avatarStr, FileData.class);
				if (fileData == null) {
					return;
				}
				
				if (fileData.getFid() != null) {
					fid = fileData.getFid();
				}
				
				String[] imageUrl = ImageUrlUtil.getFillImageUrl(fileData, mAvatarWidth, mAvatarWidth);
				if (imageUrl != null) {
					thumbUrl = imageUrl[0];
					url = imageUrl[1];
				}
			} catch (Exception e) {
			}
		}
		
		if (url != null) {
			AvatarLoadListener3 listener = new AvatarLoadListener3(this);
			BTEngine.singleton().getImageLoader().getBitmapFitOut(url, thumbUrl, mAvatarWidth,  mAvatarWidth, fid, 
					listener, listener);
			// State 1 lets showAvatarBitmap accept the callback; the listener is kept as the
			// pending request until then.
			avatarLoadState = 1;
			avatarLoadRequest = listener;
		}
	}

	public static void onAvatarBitmapLoaded(BabyCreateActivity activity, int token, Bitmap bitmap) {
		activity.showAvatarBitmap(token, bitmap);
	}
	
	/**
	 * A late callback after state 2 or 3 is ignored. A crop that returns null falls back to the
	 * pregnancy default head, and an out-of-memory error is only printed, but the state still
	 * moves to 2 in both cases.
	 */
	private void showAvatarBitmap(int token, Bitmap bitmap) {
		if (avatarLoadState == 1) {
			avatarLoadRequest = null;
			if (bitmap != null) {
				try {
					Bitmap b = Utils.getCircleCornerBitmap(bitmap, 0);
					if (b != null) {
						BitmapDrawable d = new BitmapDrawable(getResources(), b);
						mAvatarView.setImageDrawable(d);
					} else {
						mAvatarView.setImageResource(R.drawable.ic_head_pregnancy);
					}
				}catch (OutOfMemoryException e) {
					e.printStackTrace();
				}
				avatarLoadState = 2;
			} else {
				avatarLoadState = 3;
			}
		}
	}
	
	public static void launchPgntBabyCreate(BabyCreateActivity activity) {
		activity.startPgntBabyCreate();
	}

	private void startPgntBabyCreate() {
		Intent intent = new Intent(BabyCreateActivity.this, PgntBabyCreate.class);
		intent.putExtra("from_edit", false);
		// Request code 129; onActivityResult passes that screen's result data straight through and
		// finishes this one.
		startActivityForResult(intent, 129);
	}

	/**
	 * Clears the text fields and checks female and dad as defaults. Each checked default box is
	 * disabled, which is the same pattern onCreate uses when it restores dad or mom.
	 */
	private void resetInputs() {

		if (nickNameEdit != null) {
			nickNameEdit.setText("");
			nickNameEdit.setCursorVisible(false);
			nickNameEdit.setOnTouchListener(new NameEditTouchListener(this));
		}

		if (birthdayEdit != null) {
			birthdayEdit.setText("");
		}
		if (birthdayInfoText != null) {
			birthdayInfoText.setText("");
		}
		if (femaleCheck != null) {
			femaleCheck.setChecked(true);
			femaleCheck.setEnabled(false);
		}
		if (dadCheck != null) {
			dadCheck.setChecked(true);
			dadCheck.setEnabled(false);
		}
		if (otherRelationCheck != null) {
			otherRelationCheck.setText(getResources().getString(R.string.str_relative_title));
		}
		relativeTitle = getResources().getString(R.string.str_relative_title_dad);
		// The id is derived from the title, so the default pair always matches whatever the dad
		// string maps to.
		relationshipId = Utils.getRelationshipByTitle(relativeTitle);
	}

	/**
	 * A date after the current instant is treated as a due date, and two due-date strings are
	 * built with different flags. Otherwise the first string holds the lunar month and day, taken
	 * from indices 1 and 2 of calLunarDate, and the second holds the constellation. Calendar
	 * months start at 0, so 5 March gives m=3 and d=5. Equal strings are shown once; different
	 * ones are joined through the str_baby_birth_info format.
	 */
	private void updateBirthdayInfo(long birthday) {
    	String solaDateString;
    	String lunarDateString;
    	if (birthday > System.currentTimeMillis()) {
    		solaDateString = Utils.getDueDateString(this, new Date(birthday), null, false, false);
    		lunarDateString = Utils.getDueDateString(this, new Date(birthday), null, true, true);
    	} else {
	    	Calendar c = Calendar.getInstance();
			c.setTimeInMillis(birthday);
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DAY_OF_MONTH);
			lunarDateString = Utils.getConstellation(this, m, d);
			long[] ld = DateUtils.calLunarDate(y, m, d);
			if (ld != null) {
				solaDateString = DateUtils.getLunarMonth(this, (int) ld[1]) + DateUtils.getLunarDay(this, (int) ld[2]);
			} else {
				solaDateString = "";
			}
    	}
    	if (solaDateString.equals(lunarDateString)) {
    		birthdayInfoText.setText(solaDateString);
    	} else {
	    	String info = getResources().getString(R.string.str_baby_birth_info, solaDateString, lunarDateString);
	    	birthdayInfoText.setText(info);
    	}
    }

	public static void launchRelativeCodeList(BabyCreateActivity activity) {
		activity.startRelativeCodeList();
	}
	
	private void startRelativeCodeList() {
		Intent intent = new Intent(BabyCreateActivity.this, RelativeCodeList.class);
		intent.putExtra("from_create_baby", true);
		// Request code 47; the chosen relative comes back in the "select_relative_code" extra.
		startActivityForResult(intent, 47);
	}
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones onCreate reads back.
		outState.putInt("new_baby_relationship_id", relationshipId);
		outState.putString("new_baby_gender", gender);
		outState.putString("new_baby_relative_title", relativeTitle);
		outState.putLong("new_baby_birthday", birthday);
		outState.putLong("new_baby_bid", babyId);
		outState.putBoolean("from_pgnt", fromPregnancy);
	}

	public static void requestSaveBaby(BabyCreateActivity activity, boolean bUpdate) {
		activity.saveBaby(bUpdate);
	}
    
	/**
	 * The checks run in a fixed order: name, birthday text, relationship id, then title. The first
	 * one that fails shows a tip and stops the save with no request sent. A name that already
	 * exists only opens a dialog.
	 */
	private void saveBaby(boolean bUpdate) {
		String name = "";
		if (nickNameEdit != null) {
			name = nickNameEdit.getText().toString().trim();
		}
		if (TextUtils.isEmpty(name)) {
			CommonUI.showTipInfo(BabyCreateActivity.this, R.string.str_baby_info_err_no_name);
			return;
		}
		
		if (birthdayEdit != null) {
			String birthday = birthdayEdit.getText().toString().trim();
			if (birthday.equals("")) {
				CommonUI.showTipInfo(BabyCreateActivity.this, R.string.str_baby_info_err_no_birthday);
				return;
			}
		}
		if (relationshipId < 0) {
			CommonUI.showTipInfo(BabyCreateActivity.this, R.string.str_baby_info_err_no_relative);
			return;
		} else if (relativeTitle == null || relativeTitle.equals("")) {
			CommonUI.showTipInfo(BabyCreateActivity.this, R.string.str_baby_info_err_no_title);
			return;
		}
		BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
		if (babyMgr.isBabyExist(name)) {
			showBabyExistDialog(name);
		} else {
			// mCancelled is reset so that the upload reply for this attempt is not ignored.
			mCancelled = false;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Relationship", Integer.toString(relationshipId));
			map.put("Nickname", relativeTitle);
			map.put("Gender", gender);
			// The age is only a difference of calendar years from Date.getYear, so a baby born
			// last week in the previous year logs 1.
			map.put("Age", Integer.toString(new Date().getYear() - new Date(birthday).getYear()));
			map.put("Avatar", existAvatar()? "YES" : "NO");
			map.put("Cover", existCover()? "YES" : "NO");
			Flurry.logEvent("Create baby", map);
			
			// With an avatar and no upload pending, the upload goes first and its reply continues
			// through handleAvatarUploaded. Otherwise the baby is created or updated at once. The
			// wait dialog opens in either case.
			if (existAvatar() && mUploadAvatarId == 0) {
				final String tmpRelativeTitle = relativeTitle;
				mUploadAvatarId = babyMgr.uploadAvatar(mAvatarFile, new PhotoUploadListener2(this, tmpRelativeTitle, bUpdate));
			} else {
				createOrUpdateBaby(relativeTitle, bUpdate);
			}
			showWaitDialog();
		}
	}
	
	private void showBabyExistDialog(String name) {
		String info = getResources().getString(R.string.str_baby_exist, name);
		BTDialog.showCommonDialog(this, 
				getResources().getString(R.string.str_baby_info_err_title),
				info,
				null, false,
				getResources().getString(R.string.str_know), null,
				new FocusNameDialogListener(this));
	}
	
	/**
	 * An update edits the manager's stored record, while a create builds a fresh one. A birthday
	 * after today's cutoff is also stored as the EDC time. Avatar and cover are set only when
	 * non-null, so an update keeps the values already stored.
	 */
	private void createOrUpdateBaby(String relativeTitle, boolean bUpdate) {
		BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
		BabyData baby;
		if (bUpdate) {
			baby = babyMgr.getBaby(babyId);
		} else {
			baby = new BabyData();
		}
		if (nickNameEdit != null) {
			baby.setNickName(nickNameEdit.getText().toString().trim());
		}
		if (birthday > 0) {
			baby.setBirthday(new Date(birthday));
			if (birthday > Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0)) {
				baby.setEdcTime(new Date(birthday));
			}
		}
		baby.setGender(gender);
		baby.setRelationship(relationshipId);
		baby.setRight(1);
		baby.setGuardian(true);
		if (mAvatar != null) {
			baby.setAvatar(mAvatar);
		}
		if (mCover != null) {
			baby.setCover(mCover);
		}
		// The update sends the baby request, and sends a relative request as well when the title
		// or relationship differs. Each id is kept so that the matching reply handler can tell
		// when both have finished.
		if (bUpdate) {
			babyUpdateRequestId = babyMgr.updateBabyData(baby, 0);
			if ((relative != null && !TextUtils.isEmpty(relative.getTitle()) && !relative.getTitle().equals(this.relativeTitle)) ||
					(baby.getRelationship() != null && baby.getRelationship().intValue() != relationshipId)) {
				relative.setTitle(this.relativeTitle);
				relative.setRelationship(relationshipId);
				relativeUpdateRequestId = babyMgr.updateRelativeInfo(relative, false, true);
			}
		} else { 
			// The result of a create arrives through the "/baby/new" receiver and is matched by
			// mRequestId.
			mRequestId = babyMgr.createBaby(baby, relativeTitle);
		}
	}

	public static void handleAvatarUploaded(BabyCreateActivity activity, int requestId, int fileId, FileData fileData,
			String relativeTitle, boolean bUpdate) {
		activity.onAvatarUploaded(requestId, fileId, fileData, relativeTitle, bUpdate);
	}
	
	/**
	 * Replies for another upload id, or after a cancel, are dropped. The id is cleared before the
	 * request goes on. A successful upload stores the file JSON as mAvatar. On an error the wait
	 * dialog is hidden, but the baby is still created or updated, just without the new avatar.
	 */
	private void onAvatarUploaded(int requestId, int fileId, FileData fileData, String relativeTitle, boolean bUpdate) {
		if (fileId == mUploadAvatarId && mUploadAvatarId != 0 && 
				!mCancelled) {
			mUploadAvatarId = 0;
			if (ErrorCode.isOK(requestId)) {
				if (fileData != null) {
					Gson gson = GsonUtil.createGson();
					mAvatar = gson.toJson(fileData);
				}
			} else if (ErrorCode.isError(requestId)) {
				if (!mCancelled) {
					hideWaitDialog();
				}
			}
			createOrUpdateBaby(relativeTitle, bUpdate);
		}
	}

	public static void handleBabyUpdated(BabyCreateActivity activity, int requestId) {
		activity.onBabyUpdated(requestId);
	}
	
	/**
	 * Whichever of the two update replies comes last finds the other id at 0, clears the changed
	 * flag, hides the dialog and opens the invite screen. When no relative update was sent, its id
	 * stays 0 and the baby reply alone goes on.
	 */
	private void onBabyUpdated(int requestId) {
		if (requestId == babyUpdateRequestId && babyUpdateRequestId != 0) {
			babyUpdateRequestId = 0;
			if (relativeUpdateRequestId == 0) {
				changed = false;
				hideWaitDialog();
				startInviteActivity();
			}
		}
	}

	public static void handleRelativeUpdated(BabyCreateActivity activity, int requestId) {
		activity.onRelativeUpdated(requestId);
	}

	private void onRelativeUpdated(int requestId) {
		if (requestId == relativeUpdateRequestId && relativeUpdateRequestId != 0) {
			relativeUpdateRequestId = 0;
			if (babyUpdateRequestId == 0) {
				changed = false;
				hideWaitDialog();
				startInviteActivity();
			}
		}
	}

	public static void launchInvite(BabyCreateActivity activity) {
		activity.startInviteActivity();
	}
	
	/**
	 * is_invite_dad is true only when the relative's title equals the dad string. Request code 39
	 * leads onActivityResult to refresh the baby's activity list.
	 */
	private void startInviteActivity() {
		Intent intent = new Intent(BabyCreateActivity.this, SendInvite.class);
		intent.putExtra("is_new_baby", true);
		intent.putExtra("from_create_baby", true);
		intent.putExtra("bid", babyId);
		if (relative != null) {
			if (!TextUtils.isEmpty(relative.getTitle()) && relative.getTitle().equals(getResources().getString(R.string.str_relative_title_dad))) {
				intent.putExtra("is_invite_dad", true);
			} else {
				intent.putExtra("is_invite_dad", false);
			}
		} else {
			intent.putExtra("is_invite_dad", false);
		}
		BabyCreateActivity.this.startActivityForResult(intent, 39);
	}
	
	@Override
	public void onRegisterMessageReceiver() {
		// Each server path gets its own handler, which reaches back into this screen through the
		// static entry points.
		registerMessageReceiver("/baby/new", new CreateBabyResultHandler(this));
		registerMessageReceiver("/baby/info/update", new RequestErrorHandler(this));
		registerMessageReceiver("/baby/relative/info/update", new RelationshipUpdateHandler(this));
		registerMessageReceiver("/acti/get", new BabySavedResultHandler(this));
		registerMessageReceiver("/baby/born", new BabyListRefreshHandler(this));
	}

	@Override
	protected void takeCoverDone() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("From", "new");
		if (mCamera) {
			map.put("Type", "camera");
		} else {
			map.put("Type", "gallery");
		}
		Flurry.logEvent("Set cover", map);
		
		// Clearing the cover id and the uploaded value stops a cover from an earlier upload from
		// being reused with the new picture.
		mUploadCoverId = 0;
		mCover = null;

		loadCover();
	}
	
	@Override
	protected void takeAvatarDone() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("From", "new");
		if (mCamera) {
			map.put("Type", "camera");
		} else {
			map.put("Type", "gallery");
		}
		Flurry.logEvent("Set avatar", map);
		
		// Clearing mUploadAvatarId lets the next save start a fresh upload, since saveBaby uploads
		// only when the id is 0. Setting changed marks the form as edited for isDataChanged.
		mUploadAvatarId = 0;
		mAvatar = null;

		loadAvatar();
		changed = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; a canceled child screen leaves the form as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 39:
				mRequestId = BTEngine.singleton().getActivityMgr().refreshActivityList(babyId, "baby", 0, 0);
				showWaitDialog();
				break;
			case 47: {
				if (data != null) {
					String relativeCode = data.getStringExtra("select_relative_code");
					if (!TextUtils.isEmpty(relativeCode)) {
						// The title and id are replaced before the id is checked. A title that
						// maps to a negative id leaves "other" unchecked and relationshipId
						// negative, so saveBaby will ask for a relationship again.
						relativeTitle = relativeCode;
						relationshipId = Utils.getRelationshipByTitle(relativeTitle);
						if (relationshipId >= 0) {
							dadCheck.setChecked(false);
							dadCheck.setEnabled(true);
							momCheck.setChecked(false);
							momCheck.setEnabled(true);
							otherRelationCheck.setChecked(true);
							otherRelationCheck.setText(relativeTitle);
						} else {
							otherRelationCheck.setChecked(false);
						}
					}
				}
				break;
			}
			case 129:
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the managed wait dialog so it is not kept past this activity.
		removeDialog(256);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// The back key cannot cancel this dialog, so it goes away only through hideWaitDialog.
		case 256: {
			ProgressDialog dlg = new ProgressDialog(this);
			dialog = dlg;
			dlg.setMessage(getString(R.string.str_service_loading));
			dlg.setIndeterminate(true);
			dlg.setCancelable(false);
            dlg.setOnCancelListener(new UploadCancelListener(this));
            break;
		}
		
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}	
    
	/**
	 * dismissDialog throws IllegalArgumentException for a dialog that was never shown. Swallowing
	 * it lets reply handlers call this whether or not the dialog is up.
	 */
	public void hideWaitDialog() {
		try {
			dismissDialog(256);			
		} catch (IllegalArgumentException e) {
		}
	}

	public void showWaitDialog() {
        try {
            showDialog(256);
        } catch (Exception e) {

        }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			switch (v.getId()) {
			case R.id.baby_info_birthday_edit:
				showDatePicker();
				break;
			default:
				break;
			}
		} else {
			return false;
		}
		return false;
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		break;
    	default:
    		break;
    	}
    	return false;
    }

	public static boolean checkBirthday(BabyCreateActivity activity, long birthdayMillis) {
		return activity.validateBirthday(birthdayMillis);
	}
	
    /**
     * Rejects any date after today's cutoff from getCustomTimeInMillis with zero time fields, and
     * shows a tip when it does.
     */
    private boolean validateBirthday(long birthdayMillis)  {
		if (birthdayMillis > Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0)) {
			CommonUI.showTipInfo(this, R.string.str_baby_info_err_birthday);
			return false;
		}
		return true;
	}
	
	/**
	 * The name field's keyboard is hidden first. The picker starts at the stored birthday, or at
	 * the current date when birthday is 0, and is capped at today's cutoff. Calendar.MONTH is
	 * passed through with its 0-based value.
	 */
	private void showDatePicker() {
		hideKeyboard(nickNameEdit);
		long maxTime = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
		Calendar currentTime = Calendar.getInstance();
		if (birthday > 0) {
			currentTime.setTimeInMillis(birthday);
		}
		BTDialog.showDatePickerDialog(this, currentTime.get(Calendar.YEAR), 
				currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), maxTime, 0, new BirthDatePickerListener(this));
	}

	public static boolean checkDataChanged(BabyCreateActivity activity) {
		return activity.isDataChanged();
	}

	/**
	 * Returns false when the manager holds no baby for babyId. Otherwise the fields are compared
	 * in turn: name, birthday, gender, relationship id, relative title, and finally the changed
	 * flag. The first difference ends the checks. Both birthdays go through the same
	 * getCustomTimeInMillis call, so they are compared in one form.
	 */
	private boolean isDataChanged() {
		boolean changed = true;
		BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
		BabyData b = babyMgr.getBaby(babyId);
		
		if (b == null) {
    		return false;
    	}
    	
		String name = b.getNickName();
		Date birth = b.getBirthday();
		String gender = b.getGender();
		int relationshipId = -1;
		if (b.getRelationship() != null) {
			relationshipId = b.getRelationship();
		}
    	
    	changed = false;
    	if (nickNameEdit != null && !name.equals(nickNameEdit.getText().toString().trim())) {
    		changed = true;
    	}
    	
    	if (!changed) {
    		if (Utils.getCustomTimeInMillis(birth, 0, 0, 0, 0) != Utils.getCustomTimeInMillis(new Date(birthday), 0, 0, 0, 0)) {
    			changed = true;
    		}
    	}
    	
    	if (!changed) {
    		if (!gender.equals(this.gender)) {
    			changed = true;
    		}
    	}
    	
    	if (!changed) {
    		if (relationshipId != this.relationshipId) {
    			changed = true;
    		}
    	}
    	
    	if (!changed) {
    		if (relative != null && !TextUtils.isEmpty(relative.getTitle()) && !relative.getTitle().equals(relativeTitle)) {
    			changed = true;
    		}
    	}
    	
    	if (!changed) {
    		if (this.changed) {
    			changed = true;
    		}
    	}
    	return changed;
	}

	public static void hideSoftKeyboard(BabyCreateActivity activity, EditText editText) {
		activity.hideKeyboard(editText);
	}
    
    private void hideKeyboard(EditText editText) {
    	if (editText != null) {
	    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	    		
    	}
    }

	public static void submitBorn(BabyCreateActivity activity) {
		activity.submitBornBaby();
	}
    
    /**
     * Does nothing outside pregnancy mode. A missing record is replaced by a new BabyData, and
     * only non-empty fields overwrite the record. As in saveBaby, the avatar is uploaded first
     * when one exists, and the birth request follows from the upload reply.
     */
    private void submitBornBaby() {
    	if (!fromPregnancy) {
    		return;
    	}
    	BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
    	BabyData baby = babyMgr.getBaby(babyId);
    	if (baby == null) {
    		baby = new BabyData();
    	}
    	
		String name = "";
		if (nickNameEdit != null) {
			name = nickNameEdit.getText().toString().trim();
		}
		if (!TextUtils.isEmpty(name)) {
			baby.setNickName(name);
		}
		if (birthday > 0) {
			baby.setBirthday(new Date(birthday));
		}
		if (!TextUtils.isEmpty(gender)) {
			baby.setGender(gender);
		}
		
		if (existAvatar() && mUploadAvatarId == 0) {
			mUploadAvatarId = babyMgr.uploadAvatar(mAvatarFile, new BabyPhotoUploadListener(this, baby));
		} else {
			babyMgr.requestBabyBorn(baby);
		}
		showWaitDialog();
    }

	public static void handleBornAvatarUploaded(BabyCreateActivity activity, int requestId, int fileId,
			FileData fileData, BabyData babyData) {
		activity.onBornAvatarUploaded(requestId, fileId, fileData, babyData);
	}
    
	/**
	 * Uses the same id and cancel gating as onAvatarUploaded. The birth request is always sent
	 * with mAvatar as it stands, which is still null after a failed upload that followed
	 * takeAvatarDone.
	 */
	private void onBornAvatarUploaded(int requestId, int fileId, FileData fileData, BabyData babyData) {
		if (fileId == mUploadAvatarId && mUploadAvatarId != 0 && 
				!mCancelled) {
			mUploadAvatarId = 0;
			if (ErrorCode.isOK(requestId)) {
				if (fileData != null) {
					Gson gson = GsonUtil.createGson();
					mAvatar = gson.toJson(fileData);
				}
			} else if (ErrorCode.isError(requestId)) {
				if (!mCancelled) {
					hideWaitDialog();
				}
			}
			BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
			babyData.setAvatar(mAvatar);
			babyMgr.requestBabyBorn(babyData);
		}
	}

	public static void returnWithBid(BabyCreateActivity activity) {
		activity.finishWithBid();
	}

	/**
	 * Only pregnancy mode returns the baby id to the caller and closes; in the other mode this
	 * does nothing.
	 */
	private void finishWithBid() {
		if (fromPregnancy) {
			Intent intent = new Intent();
			intent.putExtra("bid", babyId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public static void confirmExit(BabyCreateActivity activity) {
		activity.showExitDialog();
	}
	
	/**
	 * The confirm and cancel choices are handled by ExitConfirmDialogListener.
	 */
	private void showExitDialog() {
		BTDialog.showCustomDialog(this, R.string.str_exit_warn_content, R.string.str_confirm, R.string.str_cancel,
				new ExitConfirmDialogListener(this));
	}
}
