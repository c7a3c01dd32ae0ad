/*
 * Implements the user's "mine" tab: a header with the signed-in user's name, description, gender
 * icon and avatar, plus entry rows that open settings, feedback, integral, favorites, downloads,
 * likes, coupons and orders. onCreate wires the views, and onResume refreshes them from the
 * engine's user manager and config when the tab is showing. The avatar is either decoded at once
 * from a cached file or requested from the engine's image loader. avatarLoadState and
 * pendingAvatarLoad track that request, and the loader's answer comes back through the static
 * onAvatarLoaded. The profile and settings screens are started through the parent MainTabActivity,
 * and their results come back through onTabActivityResult under request codes 43 and 24.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.mall.MallCouponTabActivity;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;

import unnamed.BTMoreImageLoadListener;

public class BTMoreActivity extends BaseActivity implements View.OnClickListener, MainTabActivity.OnTabActivityResultListener {
	public static final int TYPE_EVENT = 1;
	public static final int TYPE_MALL = 2;
	private ImageView avatarView;
	private ImageView newVersionDot;
	private TextView nameText;
	private TextView descText;
	private TextView couponCountText;
	private TextView mallRedDot;
	private View userLikeEntry;
	private View integralEntry;
	private View beanRedDot;
    // 1 = loading, 2 = loaded, 3 = load failed
    private int avatarLoadState = 0;
    /**
     * The listener of the image-loader request still in flight, kept so loadAvatar can pass it to
     * loadCancel; it is cleared when that request is cancelled or its result arrives. A state of 0
     * means no load has started yet.
     */
    private Object pendingAvatarLoad = null;
    private Handler handler = new Handler();
    /**
     * Static accessor to the Handler that was created when this activity was constructed.
     */
    public static Handler getHandler(BTMoreActivity activity) {
    	return activity.handler;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_tab);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setTitle(R.string.str_tab_mine);
		
		View v = findViewById(R.id.view_info);
		v.setOnClickListener(this);
		
		avatarView = (ImageView) findViewById(R.id.iv_head);
		newVersionDot = (ImageView) findViewById(R.id.iv_download_red_dot);
		nameText = (TextView)findViewById(R.id.tv_name);
		descText = (TextView)findViewById(R.id.report_text);
		couponCountText = (TextView)findViewById(R.id.coupon_count_text);
		mallRedDot = (TextView)findViewById(R.id.shop_red);

		TextView settingBtn = (TextView) findViewById(R.id.tv_setting);
		settingBtn.setOnClickListener(this);
		TextView feedbackBtn = (TextView) findViewById(R.id.tv_feedback);
		feedbackBtn.setOnClickListener(this);
		TextView createBabyBtn = (TextView) findViewById(R.id.tv_add_baby);
		createBabyBtn.setOnClickListener(this);
		
		integralEntry = findViewById(R.id.rl_integral);
		integralEntry.setOnClickListener(this);
		beanRedDot = findViewById(R.id.integral_red);
		
		View favorites = findViewById(R.id.favorites_layout);
		favorites.setOnClickListener(this);
		View downloadlist = findViewById(R.id.download_layout);
		downloadlist.setOnClickListener(this);
		userLikeEntry = findViewById(R.id.rl_user_like);
		userLikeEntry.setOnClickListener(this);
		View coupons = findViewById(R.id.coupon_layout);
		coupons.setOnClickListener(this);
		View myOrder = findViewById(R.id.ll_order);
		myOrder.setOnClickListener(this);

		updateIntegralEntry();
		
		Config config = BTEngine.singleton().getConfig();
    	// The dot is hidden only when there is no new version and at least one of these holds: the
    	// phone is bound, the bind prompt config is set, or the come count is below 7. For
    	// example, no new version, an unbound phone, no prompt and a count of 7 still show the
    	// dot.
    	if (!Utils.hasNewVersion(this)
    			&& (Utils.isPhoneBinded() || config.isConfigPhoneBindShow() || config.getComeTimes() < 7)) {
    		updateNewVersionDot(false);
    	} else {
    		updateNewVersionDot(true);
    	}
    	// Font resizing is applied here only when the large-font option is on.
    	if(config.isLargeFont()){
    		onFontChanged();
    	}
	}
	
	@Override
	protected void onFontChanged(){
		Utils.updateTextSizeAfterFontChange(nameText);
		Utils.updateTextSizeAfterFontChange(descText);
		Utils.updateTextSizeAfterFontChange(couponCountText);
		Utils.updateTextSizeAfterFontChange(mallRedDot);
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_integral));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_favorites));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_setting));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_add_baby));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_download));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_feedback));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_useLike));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_coupon));
		Utils.updateTextSizeAfterFontChange((TextView)findViewById(R.id.tv_order));
	}
	
	/**
	 * Called from onCreate and again from every onResume, so a change to the integral switch shows
	 * up the next time the tab resumes.
	 */
	private void updateIntegralEntry() {
		if (integralEntry != null) {
			if (Utils.isIntegralOpen()) {
				integralEntry.setVisibility(View.VISIBLE);
			}else {
				integralEntry.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Visibility is changed only when it differs from the wanted state; INVISIBLE counts as
	 * hidden, and hiding always uses GONE.
	 */
	private void updateNewVersionDot(boolean bShow) {
		if(newVersionDot != null) {
			if(bShow) {
				if(newVersionDot.getVisibility() == View.INVISIBLE 
						|| newVersionDot.getVisibility() == View.GONE) {
					newVersionDot.setVisibility(View.VISIBLE);
				}
			} else {
				if(newVersionDot.getVisibility() == View.VISIBLE) {
					newVersionDot.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same show/hide rule as updateNewVersionDot, applied to the integral bean dot.
	 */
	private void updateBeanRedDot(boolean bShow) {
		if(beanRedDot != null) {
			if(bShow) {
				if(beanRedDot.getVisibility() == View.INVISIBLE 
						|| beanRedDot.getVisibility() == View.GONE) {
					beanRedDot.setVisibility(View.VISIBLE);
				}
			} else {
				if(beanRedDot.getVisibility() == View.VISIBLE) {
					beanRedDot.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * A null userData returns early and leaves the views showing what they had before.
	 */
	private void bindUserData(UserData userData) {
		if(userData == null) {
			return;
		}
		// A null UID falls back to 0; that 0 is shown to forum operators and also feeds the avatar
		// cache name.
		long uid = 0;
        if (userData.getUID() != null)
            uid = userData.getUID();
        String name = userData.getScreenName();
        if (nameText != null) {
        	if(Utils.IS_FORUM_OPERATER) {
        		nameText.setText(name + "(" + uid + ")");
        	} else {
            	if(!TextUtils.isEmpty(name)) {
            		nameText.setText(name);
            	} else {
            		nameText.setText("");
            	}
        	}
        }
        String gender = userData.getGender();
		// Only "m" and "f" set an icon; any other value leaves the current compound drawable as it
		// is.
		if (!TextUtils.isEmpty(gender)) {
			Drawable d = null;
			if ("m".equals(gender)) {
				d = getResources().getDrawable(R.drawable.ico_boy);
			} else if ("f".equals(gender)) {
				d = getResources().getDrawable(R.drawable.ico_girl);
			}
			if (d != null) {
				// setCompoundDrawables draws with the drawable's own bounds, so they must be set
				// before it is called or the icon would not show.
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
	    		int padding = getResources().getDimensionPixelSize(R.dimen.mall_padding_xxs);
				nameText.setCompoundDrawables(null, null, d, null);
				nameText.setCompoundDrawablePadding(padding);
			}
		}
        String des = userData.getDes();
        String location = userData.getLocation();
        if (descText != null) {
        	// The description falls back in turn: the user's description, then the location, then
        	// a prompt string asking the user to edit it.
        	if(!TextUtils.isEmpty(des)) {
        		descText.setText(des);
        	} else if(!TextUtils.isEmpty(location)) {
        		descText.setText(location);
        	} else {
        		descText.setText(R.string.str_user_edit_des);
        	}
        	if(Build.VERSION.SDK_INT >= 14) {
        		descText.setEllipsize(TextUtils.TruncateAt.END);
        	} else {
        		descText.setEllipsize(null);
        	}
        }
        
        // Receives the raw avatar string, which is either a URL or a JSON FileData.
        loadAvatar(userData.getAvatar(), uid, gender);
	}
	
	private void loadAvatar(String avatar, long uid, String gender) {
	    // An empty avatar skips all file work and goes to the gender placeholder.
	    if (!TextUtils.isEmpty(avatar)) {
	    	int width = getResources().getDimensionPixelSize(R.dimen.user_img_width);
	    	int height = getResources().getDimensionPixelSize(R.dimen.user_img_height);
	    	
	    	// Makes sure the cache directory exists before a path inside it is built or handed to
	    	// the loader.
	    	File dir = new File(Config.getSnsFilePath());
			if(!dir.exists()){
				dir.mkdirs();
			}
	    	String filepath = null;
	    	String fileurl = null;
	    	long fid = 0;
	    	// For a URL, the cache file name is the MD5 of the uid text followed by the avatar
	    	// string; uid 42 hashes "42" + avatar. If the digest fails, the name falls back to
	    	// "42.jpg".
	    	if(avatar.contains("http")){
	    		MD5Digest md5 = null;
	    		String uidmd5 = null;
	    		try {
					md5 = new MD5Digest();
					uidmd5 = md5.md5crypt(uid + avatar);
				} catch (NoSuchAlgorithmException e1) {
					e1.printStackTrace();
				}
				if(TextUtils.isEmpty(uidmd5)){
					fileurl = avatar;
					filepath = Config.getSnsFilePath() + File.separator + uid + ".jpg";
				}else {
					fileurl = avatar;
					filepath = Config.getSnsFilePath() + File.separator + uidmd5 + ".jpg";
				}
	    	} else {
	    		Gson gson = GsonUtil.createGson();
		    	FileData fileData = null;
		    	try {
		    		// A parse failure leaves fileData null, and the method then returns without
		    		// touching the avatar view.
		    		fileData = gson.fromJson(avatar, FileData.class);
		    	} catch (Exception e) {}
		    	
		    	if(fileData == null) {
		    		return;
		    	}
		    
		    	if(fileData.getFid() != null)
		    		fid = fileData.getFid();
			    	
		    	// The two elements are used as the download URL and the local cache path. A null
		    	// result leaves filepath null, so neither branch below runs.
		    	String url[] = ImageUrlUtil.getFillImageUrl(fileData, width, height);
		    	if(url != null) {
		    		fileurl = url[0];
		    		filepath = url[1];
		    	}
	    	}
			
	    	// When the cached file already exists, any outstanding loader request is cancelled
	    	// first, so its later callback does not overwrite the bitmap decoded here.
	    	if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
                if (avatarLoadState == 1) {
                    BTEngine.singleton().getImageLoader().loadCancel(pendingAvatarLoad);
                    pendingAvatarLoad = null;
                }
				try {
		    		if (avatarView != null) {
						// Decodes to the avatar's dimension size and rounds the corners with
						// radius 7. A null decode falls back to the placeholder, which is the male
						// image only for "m" and the female image for anything else, including an
						// empty gender.
						Bitmap b = Utils.loadFitOutBitmap(filepath, width, height, true);
						if (b != null) {
							avatarView.setImageBitmap(Utils.getRoundCornerBitmap(b, 7));
						} else {
							if(!TextUtils.isEmpty(gender)) {
								if("m".equals(gender)) {
									avatarView.setImageResource(R.drawable.ic_sc_gender_m_empty);
								} else if("f".equals(gender)) {
									avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
								} else {
									avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
								}
							} else {
								avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
							}
						}
						
		    		}
		    	} catch(OutOfMemoryException e) {
		    		e.printStackTrace();
		    	}
                
		    } else if(!TextUtils.isEmpty(filepath)) {
		    	// One listener object is passed for both listener parameters. Setting state 1
		    	// after the call lets onAvatarBitmapLoaded accept its result.
		    	BTMoreImageLoadListener avatarImageLoadListener = new BTMoreImageLoadListener(this, gender);
                BTEngine.singleton().getImageLoader().getBitmapFitOut(
                        filepath,
                        fileurl,
                        width,
                        height,
                        fid,
                        avatarImageLoadListener,
                        avatarImageLoadListener);
                avatarLoadState = 1;
                pendingAvatarLoad = avatarImageLoadListener;
		    } 
	    } else {
	    	// State 1 must be set first, because onAvatarBitmapLoaded ignores results in any other
	    	// state; the null bitmap then leads to the gender placeholder and state 3.
	    	avatarLoadState = 1;
	    	onAvatarBitmapLoaded(0, null, gender);
	    }
	}
	
	/**
	 * Static entry point that hands a finished avatar load to the given activity instance.
	 */
	public static void onAvatarLoaded(BTMoreActivity activity, final int loadState, final Bitmap b, final String gender) {
		activity.onAvatarBitmapLoaded(loadState, b, gender);
    }
    
    private void onAvatarBitmapLoaded(final int loadState, final Bitmap b, final String gender) {
    	// Results are applied only while a load is marked in progress (state 1); a bitmap moves
    	// the state to 2, and a null bitmap shows the placeholder and moves it to 3.
    	if (avatarLoadState == 1) {
    		pendingAvatarLoad = null;
    		if (b != null) {
    			try {
    				if (avatarView != null)
    					avatarView.setImageBitmap(Utils.getRoundCornerBitmap(b, 7));
    			} catch(OutOfMemoryException e) {
    				e.printStackTrace();
    			}
    			avatarLoadState = 2;
    		} else {
				if (avatarView != null) {
					if(!TextUtils.isEmpty(gender)) {
						if("m".equals(gender)) {
							avatarView.setImageResource(R.drawable.ic_sc_gender_m_empty);
						} else if("f".equals(gender)) {
							avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
						} else {
							avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
						}
					} else {
						avatarView.setImageResource(R.drawable.ic_sc_gender_f_empty);
					}
				}
    			avatarLoadState = 3;
    		}
    	}
    }
	
	@Override
	public void onClick(View v) {
		// The profile and settings screens are started through the parent with codes 43 and 24, so
		// their results reach onTabActivityResult; without a parent these two and add-baby do
		// nothing.
		switch (v.getId()) {
		case R.id.view_info: {
			Intent i = new Intent(this, PersonInfo.class);
			i.putExtra("uid", BTEngine.singleton().getUserMgr().getUID());
			if (getMainTabActivity() != null) {
				getMainTabActivity().startActivityForResult(i, 43);
			}
			break;
		}
		case R.id.tv_add_baby: {
			if (getMainTabActivity() != null) {
				getMainTabActivity().toCreatebaby(true);
			}
			break;
		}
		case R.id.tv_feedback: {
			Flurry.logEvent("Open Feedback");
			startActivity(new Intent(this, Feedback.class));
			break;
		}
		case R.id.tv_setting: {
			Flurry.logEvent("Open Setting");
			Intent i = new Intent(this, Setting.class);
			if (getMainTabActivity() != null) {
				getMainTabActivity().startActivityForResult(i, 24);
			}
			break;
		}
		case R.id.rl_integral:{
			Config config = BTEngine.singleton().getConfig();
			// Stores the current time at most once per calendar day; onResume compares it with now
			// to decide whether the bean dot shows.
			boolean bisSameDay =Utils.isTheSameDay(config.getLastViewBeanTime(), System.currentTimeMillis());
			if (!bisSameDay) {
				config.setLastViewBeanTime(System.currentTimeMillis());
			}
			Intent i = new Intent(this, Help.class);
			i.putExtra("webview_action", 1010);
			startActivity(i);
			Flurry.logEvent("Enter Integral");
			break;
		}
		case R.id.download_layout:{
			startActivity(new Intent(this, TreasuryDownloadListActivity.class));
			break;
		}
		case R.id.favorites_layout:{
			startActivity(new Intent(this, FavoriteItemActivity.class));
			break;
		}
		case R.id.ll_order:{
			startActivity(new Intent(this, MallMyOrderListActivity.class));
			break;
		}
		case R.id.rl_user_like:{
			startActivity(new Intent(this, MallUserLikeListActivity.class));
			break;
		}
		case R.id.coupon_layout:{
			startActivity(new Intent(this, MallCouponTabActivity.class));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onRegisterMessageReceiver() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getMainTabActivity() != null) {
			return getMainTabActivity().onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The refresh runs when the activity stands alone or when the parent reports the More tab
		// as current; otherwise the views keep their last values.
		if (getMainTabActivity() == null || getMainTabActivity().isMoreTab()) {
			bindUserData(BTEngine.singleton().getUserMgr().getMyUserData());
			updateIntegralEntry();
			Config config = BTEngine.singleton().getConfig();
			// Any unread mall count above zero shows the mall dot, while the bean dot shows until
			// the integral entry has been opened on the current day.
			if (config.getUnreadMallCount() > 0) {
				updateMallRedDot(true);
			} else {
				updateMallRedDot(false);
			}
			updateCouponCount(config.getUnreadMallCouponCount());
			if(Utils.isTheSameDay(config.getLastViewBeanTime(), System.currentTimeMillis())){
				updateBeanRedDot(false);
			}else {
				updateBeanRedDot(true);
			}
		}

	}
	
	private void updateMallRedDot(boolean bShow) {
		if(mallRedDot != null) {
			if(bShow) {
				if(mallRedDot.getVisibility() == View.INVISIBLE 
						|| mallRedDot.getVisibility() == View.GONE) {
					mallRedDot.setVisibility(View.VISIBLE);
				}
			} else {
				if(mallRedDot.getVisibility() == View.VISIBLE) {
					mallRedDot.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A positive count shows its number, so 3 shows "3"; zero or a negative value hides the badge
	 * and clears its text.
	 */
	private void updateCouponCount(int unReadCouponCount){
		if (couponCountText!=null) {
			if (unReadCouponCount>0) {
				couponCountText.setVisibility(View.VISIBLE);
				couponCountText.setText(unReadCouponCount+"");
			}else {
				couponCountText.setVisibility(View.GONE);
				couponCountText.setText("");
			}
		}
	}
	
	/**
	 * Public refresh that reads the unread coupon count from config again.
	 */
	public void setCouponCount(){
		updateCouponCount(BTEngine.singleton().getConfig().getUnreadMallCouponCount());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 43) {
				bindUserData(BTEngine.singleton().getUserMgr().getMyUserData());
			} else if (requestCode == 24) {
		    	Config config = BTEngine.singleton().getConfig();
		    	if (!Utils.hasNewVersion(this)
		    			&& (Utils.isPhoneBinded() || config.isConfigPhoneBindShow() || config.getComeTimes() < 7)) {
		    		updateNewVersionDot(false);
		    	} else {
		    		updateNewVersionDot(true);
		    	}
			}
		}
	}
	
	/**
	 * Any non-null parent is cast to MainTabActivity, so when a parent exists it must be of that
	 * type.
	 */
	private MainTabActivity getMainTabActivity() {
		if (getParent() != null) {
			return (MainTabActivity) getParent();
		}
		return null;
	}
}
