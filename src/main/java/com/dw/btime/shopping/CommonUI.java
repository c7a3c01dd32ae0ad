/*
 * Holds the app's shared request codes, Intent extra keys, broadcast action strings and count
 * limits, plus static helpers that show toasts, map server error codes to messages, name camera
 * photos and open the update and offline dialogs. Every toast path, whichever overload is called,
 * ends by posting a runnable to mainHandler, a Handler bound to the main Looper. Callers on any
 * thread therefore return at once, and the toast work runs later on the main thread in the order
 * it was posted. The shorter overloads fill in Toast.LENGTH_LONG and, for the custom-theme toast,
 * a full-width top position 55dp down, then delegate to the most specific form. Shared static
 * state is the lazily cached date-format string, two Toast slots reached only through getters and
 * setters, the handler, and an offline-prompt flag kept in the engine's Config, which
 * showOffLinePrompt clears so its dialog shows once per setting of that flag.
 */
package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.BTDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUpdateClickListener;
import unnamed.ShowCustomToastTask;
import unnamed.ShowToastTask;
import unnamed.ToastRunnable;

/**
 * Every member is static, and every public static final int or String constant here is a
 * compile-time constant. Java copies those values into each class that uses them, so after
 * changing one every user must be recompiled or it keeps the old value. VaccineStatus and
 * VaccineType, whose fields are not final, are the exception.
 */
public class CommonUI {

    /**
     * Request codes. The values declared in this class, including the REQUEST_ ones at 20 to 23
     * further down, are all distinct. Where one screen compares a returned code, a duplicate would
     * send another screen's result into the wrong branch, so a new code must take an unused value.
     * Their order in the file does not follow their numeric order.
     */
    public static final int REQUEST_CODE_RELATION_ASSIST = 83;
    public static final int REQUEST_CODE_ADD_RELATIVE_AST = 84;
    public static final int REQUEST_CODE_TO_PARENT_ASSIST = 80;
    public static final int REQUEST_CODE_TO_PARENT_AST_TASK = 81;
    public static final int REQUEST_CODE_ADD_GROWTH = 31;
    public static final int REQUEST_CODE_TO_HELP = 82;
    public static final int REQUEST_CODE_TO_TIMELINE = 85;
    public static final int REQUEST_CODE_TO_ABOUT = 86;

    /**
     * Together with REQUEST_CODE_ADD_GROWTH above, this block fills 24 through 50 with no gaps and
     * no repeats.
     */
    public static final int REQUEST_CODE_SETTING = 24;
    public static final int REQUEST_CODE_ADD_BABY = 25;
    public static final int REQUEST_CODE_MSG = 26;
    public static final int REQUEST_CODE_REGISTER = 27;
    public static final int REQUEST_CODE_EDIT_ACCOUNT = 28;
    public static final int REQUEST_CODE_COMMENTACTIVITY = 29;
    public static final int REQUEST_CODE_GROWTH = 30;
    public static final int REQUEST_CODE_UPDATE_GROWTH = 32;
    public static final int REQUEST_CODE_LARGE_VIEW = 40;
    public static final int REQUEST_CODE_SEND_INVITE = 39;
    public static final int REQUEST_CODE_UPLOAD_RECODER = 38;
    public static final int REQUEST_CODE_TIMELINECELL = 36;
    public static final int REQUEST_CODE_TIMELINESTATIS = 37;
    public static final int REQUEST_CODE_VACCINE_CELL = 34;
    public static final int REQUEST_CODE_VACCINE = 35;
    public static final int REQUEST_CODE_TO_RELATIVE_LIST = 33;
    public static final int REQUEST_CODE_TO_RELATIVE_CODE_LIST = 47;
    public static final int REQUEST_CODE_FT_INPUT = 41;
    public static final int REQUEST_CODE_FT_VIEW = 42;
    public static final int REQUEST_CODE_PERSON_INFO = 43;
    public static final int REQUEST_CODE_PERSON_INFO_INPUT = 44;
    public static final int REQUEST_CODE_TO_RELATIVE_INFO = 46;
    public static final int REQUEST_CODE_TO_RELATIVE_INFO_INPUT = 48;
    public static final int REQUEST_CODE_CHOOSE_PROVINCE = 45;
    public static final int REQUEST_CODE_TO_PERACCOUNTINFO = 49;
    public static final int REQUEST_CODE_TO_GUARDIAN_LIST = 50;
    /**
     * Numbering jumps here from 50 to 64, so 51 through 63 are unused and free for new codes.
     */
    public static final int REQUEST_CODE_TO_BABY_INFO_EDIT = 64;
    public static final int REQUEST_CODE_ALBUM = 65;

    /**
     * 66 to 79 run one after another. 80 to 86 already belong to the first block, which is why the
     * numbering below resumes at 87.
     */
    public static final int REQUEST_CODE_FORUM_TOPIC_DETAIL = 66;
    public static final int REQUEST_CODE_FORUM_CREATE_TOPIC = 67;
    public static final int REQUEST_CODE_FORUM_EDIT_TOPIC = 68;
    public static final int REQUEST_CODE_FORUM_TOPIC_LIST = 69;
    public static final int REQUEST_CODE_SELECT_BABY = 70;
    public static final int REQUEST_CODE_FORUM_MSG = 71;
    public static final int REQUEST_CODE_TO_FORUM = 72;
    public static final int REQUEST_CODE_TO_NEWS = 73;
    public static final int REQUEST_CODE_TO_BABY_APPLY_LIST = 74;
    public static final int REQUEST_CODE_TO_ATTENT_REQUEST = 75;
    public static final int REQUEST_CODE_TO_TREASURY_WEB = 76;
    public static final int REQUEST_CODE_TO_TREASURY_TAG_LIST = 77;
    public static final int REQUEST_CODE_TO_TREASURY_ALBUM = 78;
    public static final int REQUEST_CODE_TO_TREASURY_AUDIO_PLAY = 79;

    /**
     * From 87 up to 140 each code is one more than the previous one. A new code appended here
     * would take 141 unless a gap lower down is reused.
     */
    public static final int REQUEST_CODE_TO_TREASURY_ADD_COMMENT = 87;
    public static final int REQUEST_CODE_TO_TREASURY_COMMENT_LIST = 88;
    public static final int REQUEST_CODE_TO_TREASURY_COMMENT_MSG = 89;
    public static final int REQUEST_CODE_TO_SELECT_ACT_TIME = 90;
    public static final int REQUEST_CODE_TO_SELECT_ACT_PRIVACY = 91;
    public static final int REQUEST_CODE_TO_EDIT_FAMILY = 92;
    public static final int REQUEST_CODE_TO_SELECT_RELATIVE = 93;
    public static final int REQUEST_CODE_TO_SELECT_LOCATION = 94;
    public static final int REQUEST_CODE_TO_EVENT_REG_CREATE = 95;
    public static final int REQUEST_CODE_TO_EVENT_GAME_CREATE = 96;
    public static final int REQUEST_CODE_TO_EVENT_POST_LIST = 97;
    public static final int REQUEST_CODE_TO_FORUM_GROUP_SEARCH = 98;
    public static final int REQUEST_CODE_TO_FORUM_ALL_GROUP = 99;
    public static final int REQUEST_CODE_TO_GET_COUPON = 100;
    public static final int REQUEST_CODE_TO_ORDER_DETAIL = 101;
    public static final int REQUEST_CODE_TO_ADDRESS_LIST = 102;
    public static final int REQUEST_CODE_TO_CREATE_ADDRESS = 103;
    public static final int REQUEST_CODE_TO_MALL_CUSTOMIZE = 104;
    public static final int REQUEST_CODE_TO_MALL_DETAIL = 105;
    public static final int REQUEST_CODE_TO_MALL_PAY = 106;
    public static final int REQUEST_CODE_TO_FORUM_GROUP_DETAIL = 107;
    public static final int REQUEST_CODE_TO_FORUM_HELP_TOPIC = 108;
    public static final int REQUEST_CODE_TO_RETURN_GOOD = 109;
    public static final int REQUEST_CODE_TO_SELECT_COUPON = 110;
    public static final int REQUEST_CODE_TO_SELECT_MANUAL_LOCATION = 111;
    public static final int REQUEST_CODE_TO_REGISTER_NEW = 112; // 注册
    public static final int REQUEST_CODE_TO_VALIDATE_CODE = 113; // 验证码
    public static final int REQUEST_CODE_TO_ALREADYVERTIFY = 114;
    public static final int REQUEST_CODE_TO_REGISTER_FINISH = 115;
    public static final int REQUEST_CODE_TO_EMAIL_BINDING = 116;
    public static final int REQUEST_CODE_TO_ADDRELATIVESHIP = 117;
    public static final int REQUEST_CODE_TO_SELECT_PRIVACY = 118;
    public static final int REQUEST_CODE_TO_RELATIVE_SELECTED = 119;
    public static final int REQUEST_CODE_TO_MERGE_BABY_TO_TIMELINE = 120;
    public static final int REQUEST_CODE_TO_ALERT_NOTIFY = 121;
    public static final int REQUEST_CODE_TO_EMAIL_REGISTER = 122;
    public static final int REQUEST_CODE_TO_STORY = 123;
    public static final int REQUEST_CODE_TO_DOWNLIST = 124;
    public static final int REQUEST_CODE_TO_FAV = 125;
    public static final int REQUEST_CODE_TO_ID_CARD = 126;
    public static final int REQUEST_CODE_TO_LOCAL_TIMELINE = 127;
    public static final int REQUEST_CODE_TO_PREPARE_ORDER = 128;
    public static final int REQUEST_CODE_TO_PGNT_INFO = 129;
    public static final int REQUEST_CODE_TO_PGNT_ADD_CHECK = 130;
    public static final int REQUEST_CODE_TO_PGNT_CUSTOM = 131;
    public static final int REQUEST_CODE_TO_CREATE_BABY = 132;
    public static final int REQUEST_CODE_TO_PGNT_CARE = 133;
    public static final int REQUEST_CODE_TO_REG_MULT = 134;
    public static final int REQUEST_CODE_TO_VIDEO_PLAY = 135;
    public static final int REQUEST_CODE_TO_ORIGINAL_FILE = 136;
    public static final int REQUEST_CODE_TO_ENTER_LOGI = 137;
    public static final int REQUEST_CODE_TO_EDIT_APPLY_RETURN = 138;
    public static final int REQUEST_CODE_TO_CREATE_TRIAL_REPORT = 139;
    public static final int REQUEST_CODE_TO_SALE_APPLY = 140;

    /**
     * These four take 20 to 23, below every other request code. Some of them drop the _CODE part
     * of the prefix, but they share one number space with all the codes above.
     */
    public static final int REQUEST_OTHER_RELATIVE = 22;
    public static final int REQUEST_EDITBABYINFO = 23;

    public static final int REQUEST_NEW_ACTI = 21;
    public static final int REQUEST_CODE_TO_ADD_RELATIVE = 20;
    /**
     * These are count limits. MAX_IMPORT_PHOTOS and MAX_IMPORT_PHOTOS_MALL hold the same value
     * today but are separate constants, so changing one leaves the other as it is.
     */
    public static final int MAX_ACTI_COMMENT_TEXT_COUNT = 140;
    public static final int MAX_PHOTOS_PER_ACTIVITY = 9;
    public static final int MAX_PHOTO_PREGNENT_CHECK = 12;
    public static final int MAX_IMPORT_PHOTOS = 50;
    public static final int MAX_IMPORT_PHOTOS_MALL = 50;
    public static final int MAX_PHOTO_EVENT_REPORT = 8;

    public static final int MAX_UPLOAD_TRY_COUNT = 20;

    public static final int KEYBOARD_HEIGHT = 100;

    /**
     * There are three distinct scheme strings, and the V2 value is the first value plus a suffix.
     * A test by prefix rather than by equality on the shorter string would therefore also accept
     * the longer one.
     */
    public static final String INTENT_SCHEME_DW = "dwqbb6";
    public static final String INTENT_SCHEME_DW_V2 = "dwqbb6v2";
    public static final String INTENT_SCHEME_DIWANG = "diwandqbb6";

    /**
     * Intent actions are matched by exact string equality, so a sender and a receiver agree only
     * if both use the same constant value.
     */
    public static final String ACTION_CREATE_MUSIC_SERVICE = "create_music_service";
    public static final String ACTION_STOP_MUSIC_SERVICE = "stop_music_service";

    /**
     * Intent extra keys start here. A key is only a string, so two constants with the same value
     * address one and the same extra, whatever their names say.
     */
    public static final String EXTRA_MEDIA_PICKER = "media_picker";
    public static final String EXTRA_SELECT_VIDEO = "sel_video";
    public static final String EXTRA_MAX_PHOTOS = "max_photos";

    /**
     * Keys are case-sensitive and mix styles, such as "fromMore", "itemId" and "feedback_Id"
     * beside snake_case ones. Use the constant rather than retyping the string, or the lookup
     * finds nothing.
     */
    public static final String EXTRA_IS_FROM_MORE = "fromMore";

    public static final String EXTRA_DATA_UPDATED = "data_updated";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM_LOGIN = "from_login";
    public static final String EXTRA_FROM_SEARCH = "from_search";
    /**
     * Holds the same string as EXTRA_PHONEBINDING_FROM_TYPE further down. The two names read and
     * write one extra and cannot carry different values in the same Intent or Bundle.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_BABAY_ID = "bid";
    public static final String EXTRA_REGISTERED = "registered";
    public static final String EXTRA_REGISTERED_INFO = "registered_info";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_FROM_PREGNANT = "from_pregnant";
    public static final String EXTRA_POSTION = "position";

    public static final String EXTRA_ITEM_ID = "itemId";
    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_COMMENT_ID = "commentId";

    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_NEED_UPDATE_AFTER_STATUS_CHANGED = "need_update_after_status_changed";

    public static final String EXTRA_MONTH = "month";
    public static final String EXTRA_YEAR = "year";

    public static final String EXTRA_IS_ACCEPT_INVITE = "is_accept_invite";
    public static final String EXTRA_EDIT_ACTIVITY = "edit_activity";
    public static final String EXTRA_INVITE_COUNT = "invis";
    public static final String EXTRA_NEWS_TITLE = "news_title";
    public static final String EXTRA_NEWS_ID = "news_id";
    public static final String EXTRA_NEWS_IS_FAV = "news_is_fav";
    public static final String EXTRA_IS_FAV = "is_fav";
    public static final String EXTRA_PRAISE_COUNT = "praise_count";
    public static final String EXTRA_WEIXIN_INVIS = "weixin_invis";

    public static final String EXTRA_CURRENT_TIME = "current_time";
    /**
     * EXTRA_SELECTED_ITEM and EXTRA_SELECTED_TIME below both hold "selected_time". If both are put
     * into one Intent, only the value written last survives.
     */
    public static final String EXTRA_SELECTED_ITEM = "selected_time";

    public static final String EXTRA_DATE_TYPE = "date_type";
    public static final String EXTRA_CUSTOM_TIME = "custom_time";
    public static final String EXTRA_SELECTED_TIME = "selected_time";
    public static final String EXTRA_PRIVACY_TYPE = "privacy_type";

    /**
     * Its key is the plural "selected_dates", so it does not clash with the "selected_time" key
     * used just above.
     */
    public static final String EXTRA_SELECTED_DATE = "selected_dates";

    /**
     * Every treasury key begins with "treasury_" except EXTRA_TREASURY_MAIN_TO_AUDIO, whose key
     * starts with "main_". Code that picked extras by that prefix would miss it.
     */
    public static final String EXTRA_TREASURY_ALBUM_ID = "treasury_album_id";
    public static final String EXTRA_TREASURY_ITEM_ID = "treasury_item_id";
    public static final String EXTRA_TREASURY_ITEM_DES = "treasury_item_des";
    public static final String EXTRA_TREASURY_ITEM_TITLE = "treasury_item_title";
    public static final String EXTRA_TREASURY_ITEM_LIKED = "treasury_item_liked";
    public static final String EXTRA_TREASURY_ITEM_PICTURE = "treasury_item_picture";
    public static final String EXTRA_TREASURY_ITEM_COMMENT_NUM = "treasury_item_comment_num";
    public static final String EXTRA_TREASURY_ITEM_SECRET = "treasury_item_secret";
    public static final String EXTRA_TREASURY_COMMENT_REPLY_TO = "treasury_comment_reply_to";
    public static final String EXTRA_TREASURY_COMMENT_REPLY_TEXT = "treasury_comment_reply_text";
    public static final String EXTRA_TREASURY_AUDIO_URL = "treasury_audio_url";
    public static final String EXTRA_TREASURY_AUDIO_TITLE = "treasury_audio_title";
    public static final String EXTRA_TREASURY_AUDIO_IS_FAV = "treasury_audio_is_fav";
    public static final String EXTRA_TREASURY_AUDIO_PAUSE = "treasury_audio_pause";
    public static final String EXTRA_TREASURY_AUDIO_PIC = "treasury_audio_pic";
    public static final String EXTRA_TREASURY_AUDIO_DURATION = "treasury_audio_duration";
    public static final String EXTRA_TREASURY_AUDIO_ID = "treasury_audio_id";
    public static final String EXTRA_TREASURY_AUDIO_SOURCE = "treasury_audio_source";
    public static final String EXTRA_TREASURY_ALBUM_TITLE = "treasury_album_title";
    public static final String EXTRA_TREASURY_ALBUM_DES = "treasury_album_des";
    public static final String EXTRA_TREASURY_ALBUM_PIC = "treasury_album_pic";
    public static final String EXTRA_TREASURY_ALBUM_IS_FAV = "treasury_album_is_fav";
    public static final String EXTRA_TREASURY_ALBUM_FAV_COUNT = "treasury_album_fav_count";
    public static final String EXTRA_TREASURY_ALBUM_PLAY_NUM = "treasury_album_play_num";
    public static final String EXTRA_TREASURY_ALBUM_SOURCE = "treasury_album_source";
    public static final String EXTRA_TREASURY_TAG_ID = "treasury_tag_id";
    public static final String EXTRA_TREASURY_TAG_NAME = "treasury_tag_name";
    public static final String EXTRA_TREASURY_CATE_ID = "treasury_cate_id";
    public static final String EXTRA_TREASURY_MUSIC_PLAY = "treasury_music_play";
    public static final String EXTRA_TREASURY_PAGE_TYPE = "treasury_page_type";
    public static final String EXTRA_TREASURY_SEARCH_KEY = "treasury_search_key";
    public static final String EXTRA_TREASURY_MAIN_TO_AUDIO = "main_treasury_to_audio";
    public static final String EXTRA_TREASURY_CONTENT_TYPE = "treasury_content_type";

    public static final String EXTRA_SHOP_TOPIC_ID = "shop_topic_id";
    public static final String EXTRA_SHOP_TOPIC_TITLE = "shop_topic_title";

    public static final String EXTRA_FORUM_IS_HOST = "forum_is_host";
    public static final String EXTRA_FORUM_POST_SCOPE = "forum_post_scope";
    public static final String EXTRA_FORUM_FROM_RECOMM = "forum_from_recomm";
    public static final String EXTRA_FORUM_TOPIC_RECEIVER_MSG = "forum_topic_receiver_msg";
    public static final String EXTRA_FORUM_TOPIC_OPER_IS_UPDATE = "forum_topic_oper_is_update";
    public static final String EXTRA_FORUM_TOPIC_ID = "forum_topic_id";
    public static final String EXTRA_FORUM_TOPIC_TITLE = "forum_topic_title";
    public static final String EXTRA_FORUM_TOPIC_POST_NUM = "forum_topic_post_num";
    public static final String EXTRA_FORUM_TOPIC_PHOTO_POST_NUM = "forum_topic_photo_post_num";
    public static final String EXTRA_FORUM_TOPIC_OWN_POST_NUM = "forum_topic_own_post_num";
    public static final String EXTRA_FORUM_TOPIC_GROUP_NAME = "forum_topic_group_name";
    public static final String EXTRA_FORUM_TOPIC_GROUP_ID = "forum_topic_group_id";
    public static final String EXTRA_FORUM_TOPIC_GROUP_TAG_ID = "forum_topic_group_tag_id";
    public static final String EXTRA_FORUM_POST_ID = "forum_post_id";
    public static final String EXTRA_FORUM_TOPIC_CATEGORY_NAME = "forum_topic_category_name";
    public static final String EXTRA_FORUM_SEARCH_ALL_GROUP_ID = "forum_search_all_group_id";

    /**
     * The three ACTION_VACC_ALARM_ strings differ only in the day count inside their text. They
     * are action names, not extra keys, so they go in an Intent's action rather than in its
     * extras.
     */
    public static final String EXTRA_NEED_TO_VACC = "need_to_vacc";
    public static final String EXTRA_VACCINE_TYPE = "vaccine_type";
    public static final String EXTRA_VACCINE_IS_ADD = "vaccine_is_add";
    public static final String ACTION_VACC_ALARM_0DAY = "action_vacc_0_day";
    public static final String ACTION_VACC_ALARM_1DAY = "action_vacc_1_day";
    public static final String ACTION_VACC_ALARM_3DAYS = "action_vacc_3_days";
    public static final String EXTRA_ALARM_TYPE = "alarm_type";
    public static final String EXTRA_ALARM_PROMPT_TIME = "alarm_prompt_time";
    public static final String EXTRA_ALARM_VACC_TIME = "alarm_vacc_time";
    public static final String EXTRA_ALARM_VACC_NAME = "alarm_vacc_name";
    public static final String EXTRA_ALARM_BABY_NAME = "alarm_baby_name";
    public static final String EXTRA_ALARM_BABY_ID = "alarm_baby_id";
    public static final String EXTRA_ALARM_REQUESTCODE = "alarm_requestcode";


    public static final String EXTRA_FROM_TIMELINE = "from_timeline";
    public static final String EXTRA_FROM_RELATIVE_REQUEST_LIST = "from_relative_request_list";
    public static final String EXTRA_FROM_TIMELINE_CAMERA = "from_time_line_camera";
    public static final String EXTRA_FROM_APPLY_BABY_LIST = "from_apply_baby_list";
    public static final String EXTRA_FROM_RELATIVE_ASSIST = "from_relative_assist";
    public static final String EXTRA_FROM_ALBUM = "from_album";
    public static final String EXTRA_FROM_BABYINFO = "from_babyinfo";
    public static final String EXTRA_FROM_CREATE_BABY = "from_create_baby";
    public static final String EXTRA_FROM_EDIT = "from_edit";
    public static final String EXTRA_FROM_GROUP_JOINED = "from_group_joined";
    public static final String EXTRA_FROM_LOCAL_TIMELINE = "from_local_timeline";
    public static final String EXTRA_FROM_MSG_INVITE = "from_msg_invite";
    public static final String EXTRA_FROM_PARENT_AST = "from_parent_ast";
    public static final String EXTRA_FROM_PREPARE_ORDER = "from_prepare_order";
    public static final String EXTRA_FROM_PRIVACY = "from_privacy";
    public static final String EXTRA_FROM_TREASURY_SEARCH = "from_treasury_search";
    public static final String EXTRA_FROM_TREASURY_DOWNLOAD_LIST = "from_treasury_download_list";
    public static final String EXTRA_FROM_EVENT = "from_event";
    public static final String EXTRA_FROM_FORUM = "from_forum";
    public static final String EXTRA_FROM_FORUM_USER = "from_forum_user";
    public static final String EXTRA_FROM_EVENT_REPORT = "from_event_report";
    /**
     * The event topic and post keys are "event_topic_id" and "event_post_id", separate from
     * "forum_topic_id" and "forum_post_id". A screen reading one of these pairs does not see
     * values stored under the other.
     */
    public static final String EXTRA_EVENT_TOPIC_ID = "event_topic_id";
    public static final String EXTRA_EVENT_POST_ID = "event_post_id";
    public static final String EXTRA_IS_BCAMERA = "is_bcamera";
    public static final String EXTRA_NEED_MALL_SELECT_DLG = "need_mall_select_dlg";
    public static final String EXTRA_AUTO_IMPORT = "auto_import";
    public static final String EXTRA_CHANGE_TO_BABYLIST = "changetobabylist";
    /**
     * The constant follows the EXTRA_FROM_ naming of its neighbours, but its key is
     * "mall_from_coupon" and does not start with "from_".
     */
    public static final String EXTRA_FROM_COUPON = "mall_from_coupon";

    public static final String EXTRA_SERVER_MSG_INFO = "server_msg_info";


    public static final String EXTRA_IS_EDITED = "is_edited";

    public static final String EXTRA_FILE_NAME = "filename";
    public static final String EXTRA_FILE_DATE = "filedate";
    public static final String EXTRA_ORI_FILE_NAME = "ori_filename";

    public static final String EXTRA_RESET_PWD_IS_PHONE = "isphone";

    public static final String EXTRA_FROM_FEEDBACK = "from_feedback";
    public static final String EXTRA_FEEDBACK_ID = "feedback_Id";
    public static final String EXTRA_EVENT_REPORT_ID = "event_report_id";

    public static final String EXTRA_REQUEST_ID = "requestId";
    public static final String EXTRA_RELATIVE_ID = "relativeId";
    public static final String EXTRA_SELECT_RELATIVE_NICK = "select_relative_nick";
    public static final String EXTRA_SELECT_RELATIVE_CODE = "select_relative_code";
    public static final String EXTRA_ALBUM_TYPE = "album_type";
    public static final String EXTRA_ALBUM_REVIEW = "album_review";
    public static final String EXTRA_IS_MODIFY_RELATIVE = "is_modify_relative";


    public static final String EXTRA_VIEW_LOCAL_FILE = "view_local_file";
    public static final String EXTRA_VIEW_ORI_VIDEO = "view_ori_video";
    public static final String EXTRA_SELECTED_FILE = "selected_file";
    /**
     * Width and height use the bare keys "width" and "height". Any other extra stored under those
     * words in the same Intent overwrites them, or is overwritten by them.
     */
    public static final String EXTRA_FILE_WIDTH = "width";
    public static final String EXTRA_FILE_HEIGHT = "height";

    public static final String EXTRA_PACKAGE_NAME = "package_name";

    public static final String EXTRA_ADD_GROWTH = "add_growth";
    public static final String EXTRA_GROWTH_DATA = "growth_data";
    public static final String EXTRA_GROWTH_DATA_CHANGED = "growth_data_changed";

    public static final String EXTRA_EMAILBINDING_EMAIL = "email";
    public static final String EXTRA_EMAILBINDING_FROM_EMAILBINDING = "isFromEmailBinding";

    /**
     * The phone-binding keys are bare words such as "avatar", "phone", "code" and "gender". They
     * share that namespace with every other extra using the same word in the same Intent.
     */
    public static final String EXTRA_PHONEBINDING_AVATAR = "avatar";

    public static final String EXTRA_PHONEBINDING_PHONE = "phone";

    public static final String EXTRA_PHONEBINDING_CODE = "code";

    public static final String EXTRA_PHONEBINDING_GENDER = "gender";

    public static final String EXTRA_VACCINE_ID = "vaccine_id";
    public static final String EXTRA_VACCINE_ISPASSED = "ispassed";
    public static final String EXTRA_VACCINE_ISCURRENT = "iscurrent";
    public static final String EXTRA_VACCINE_IS_CUSTOM = "vaccine_is_custom";
    public static final String EXTRA_VACCINE_CUSTOM_ID = "vaccine_custom_id";
    public static final String EXTRA_VACCINE_IS_CUSTOM_ADD = "vaccine_is_custom_add";

    public static final String EXTRA_ACTION_TYPE = "action_type";

    public static final String EXTRA_PHONEBINDING_FROM_LOGIN = "fromlogin";
    /**
     * Same key as EXTRA_TYPE, so setting either name sets both.
     */
    public static final String EXTRA_PHONEBINDING_FROM_TYPE = "type";

    public static final String EXTRA_PHONEBINDING_SCREENNAME = "screenName";

    public static final String EXTRA_MALL_NUMIID = "mall_numiid";
    public static final String EXTRA_MALL_ALLOW_BUY_AGAIN = "mall_allow_buy_again";
    public static final String EXTRA_MALL_SETID = "mall_setid";
    public static final String EXTRA_MALL_SECID = "mall_secid";

    public static final String EXTRA_MALL_GOODS_ID = "mall_goods_id";
    public static final String EXTRA_MALL_TEMPLATE_ID = "mall_template_id";
    public static final String EXTRA_MALL_BRAND_ID = "mall_brand_id";
    public static final String EXTRA_MALL_POST_FEE = "mall_post_fee";
    public static final String EXTRA_MALL_DISCOUNT = "mall_discount";

    public static final String EXTRA_MALL_PAY_TYPE = "mall_pay_type";
    public static final String EXTRA_MALL_AMOUNT = "mall_amount";
    public static final String EXTRA_MALL_DID = "mall_did";
    public static final String EXTRA_MALL_PAY_RESULT = "mall_pay_result";
    public static final String EXTRA_MALL_COUPON_ID = "mall_coupon_id";
    public static final String EXTRA_MALL_PAYMENT = "mall_payment";
    public static final String EXTRA_MALL_HOME_ITEM_ID = "mall_home_item_id";
    public static final String EXTRA_MALL_REBATE = "mall_rebate";
    public static final String EXTRA_MALL_REBATE_LIST = "mall_rebate_item_list";
    public static final String EXTRA_MALL_ORDER_ID = "mall_order_id";
    public static final String EXTRA_MALL_PAY_URL = "mall_pay_url";
    public static final String EXTRA_MALL_GOODS_CUSTOM_DATA = "mall_goods_custom_data";
    /**
     * The constant's name is spelled differently from its key, "mall_from_order_confirm". At run
     * time only the key string is compared.
     */
    public static final String EXTRA_MALL_FROM_DRODER_CONFIRM = "mall_from_order_confirm";
    public static final String EXTRA_MALL_BUY_TYPE = "mall_buy_type";
    public static final String EXTRA_MALL_BUY_IMMEDIATELY = "mall_buy_immediately";
    public static final String EXTRA_MALL_TRADE_ID = "mall_trade_id";
    public static final String EXTRA_MALL_PAGE_INDEX = "mall_page_index";
    public static final String EXTRA_MALL_CUSTOM_VIEW_ONLY = "mall_custom_view_only";
    public static final String EXTRA_MALL_ID_CARD_RULE = "mall_id_card_rule";
    public static final String EXTRA_MALL_ID_CARD_TYPE = "mall_id_card_type";


    public static final String EXTRA_PGNT_FROM_TIMELINE = "pgnt_from_timeline";
    public static final String EXTRA_PGNT_FROM_CARE = "pgnt_from_care";
    public static final String EXTRA_PGNT_TIME = "pgnt_time";
    public static final String EXTRA_PGNT_IS_INDEX = "pgnt_is_index";
    public static final String EXTRA_PGNT_INDEX_CUSTOM = "pgnt_index_custom";
    public static final String EXTRA_PGNT_IS_CUSTOM = "pgnt_is_custom";
    public static final String EXTRA_PGNT_NEED_DLG = "pgnt_need_dialog";
    public static final String EXTRA_PGNT_NEED_SORT = "pgnt_need_sort";
    public static final String EXTRA_PGNT_LOCAL = "pgnt_data_local";

    public static final String EXTRA_PGNT_CARE_NAME = "pgnt_care_name";
    public static final String EXTRA_PGNT_CARE_ID = "pgnt_care_id";

    public static final String EXTRA_PGNT_IS_ADD = "is_pgnt_add";

    public static final String EXTRA_IS_INVITE_DAD = "is_invite_dad";

    public static final String EXTRA_LAST_EDIT_PERSON_INFO = "last_edit_person_info";
    public static final String EXTRA_LAST_INPUT_FT_NAME = "last_input_ft_name";
    public static final String EXTRA_EDIT_PERSON_INFO_TYPE = "edit_person_info_type";
    public static final String EXTRA_ACCOUNT_EDIT_TYPE = "account_edit_type";
    public static final String EXTRA_BABYINFO_EDIT_TYPE = "babyinfo_edit_type";

    public static final String EXTRA_IS_FROM_FORGET_PWD = "isfromforgetcode";


    public static final String EXTRA_IS_FROM_FINISH_REAL_INFO = "from_need_to_finish_rela_info";
    public static final String EXTRA_IS_SELECTED_FAMILY = "isselectedfamily";
    public static final String EXTRA_SELECTED_FAMILY_BACK = "selected_family_back";

    public static final String EXTRA_MULTI_SELECT = "multi_sel";

    public static final String EXTRA_IS_INTENT_SHARE = "is_intent_share";

    public static final String EXTRA_IS_FROM_UPLOAD = "fromupload";
    public static final String EXTRA_MERGE_BABY_BACK = "merge_baby_back";

    public static final String EXTRA_IS_MODULE_SKIP = "is_module_skip";

    public static final String EXTRA_SELECT_CUSTOM_RELATIVE_TITLE = "select_custom_relative_title";
    public static final String EXTRA_SELECT_GUARDIAN_ITEM = "select_guardian_item";

    public static final String EXTRA_IS_LOGOUT = "is_logout";
    public static final String EXTRA_IS_FROM_BINDING = "frombanding";

    public static final String EXTRA_PHONEBINDING_EXISTPWD = "existPwd";
    public static final String EXTRA_PHONEBINDING_NOT_ME = "notme";
    public static final String EXTRA_PHONEBINDING_FROM_VALIDATE = "isFromValidate";
    public static final String EXTRA_PHONEBINDING_FROM_VERFITY = "isFromVertify";
    public static final String EXTRA_PHONEBINDING_FROM_DIALOG = "isfromdialog";
    public static final String EXTRA_PHONEBINDING_BACK = "back";
    public static final String EXTRA_IS_FROM_EMAIL = "fromemail";

    public static final String EXTRA_MEDIA_TYPE = "media_type";

    public static final String EXTRA_SELECT_LOCATION = "select_location";
    public static final String EXTRA_IS_FROM_MALL = "is_from_mall";
    public static final String EXTRA_IS_NEW_BABY = "is_new_baby";
    public static final String EXTRA_NEED_CHECK_MAX = "need_check_max";

    public static final String EXTRA_IS_FROM_LITNEWS = "is_from_litnews";

    public static final String EXTRA_RELATIVE_CODE_RSNAME = "relative_code_rsname";
    /**
     * EXTRA_RELATIVE_title and EXTRA_RELATIVE_TITLE differ only in the case of their names, yet
     * they hold different keys, "relative_title" and "reltitle". They therefore address two
     * separate extras.
     */
    public static final String EXTRA_RELATIVE_title = "relative_title";
    public static final String EXTRA_RELATIVE_TITLE = "reltitle";
    public static final String EXTRA_GROWTH_INT_HEIGHT_VALUE = "growth_int_height_value";
    public static final String EXTRA_GROWTH_INT_WEIGHT_VALUE = "growth_int_weight_value";

    public static final String EXTRA_FROM_NOTIFICATION = "fromnotification";
    public static final String EXTRA_FROM_URL = "from_url";
    public static final String EXTRA_WEB_INFO = "web_info";

    public static final String EXTRA_NOT_FROM_LOGIN = "not_from_login";

    public static final String EXTRA_WEBVIEW_ACTION = "webview_action";
    public static final String EXTRA_WEBVIEW_URL = "webview_url";

    public static final String EXTRA_FROM_VACC_NOTI = "from_vacc_noti";
    public static final String EXTRA_FROM_VACC_PROMPT = "from_vacc_prompt";


    public static final String EXTRA_FROM_NEW_ACTIVITY = "from_new_activity";

    public static final String EXTRA_SHARE_TYPE = "share_type";
    public static final String EXTRA_SHARE_IMAGE_URL = "image_file_url";
    public static final String EXTRA_SHARE_IMAGE_PATH = "image_file_path";

    public static final String EXTRA_SHARE_NEWS_URL = "news_share_url";

    public static final String EXTRA_FROM_NEWS = "from_news";
    public static final String EXTRA_FROM_MOMMY_DETAIL = "is_from_mommy_detail";
    public static final String EXTRA_FROM_PHOTO_VIEW = "from_photo_view";

    public static final String EXTRA_IS_FROM_MODIFY = "ismodify";

    public static final String EXTRA_IS_FROM_REGISTER = "is_from_register";

    public static final String EXTRA_IS_TEMP_ORDER = "is_temp_order";
    public static final String EXTRA_FROM_MALL_SALE_APPLY_VIEW = "from_mall_sale_apply_view";
    public static final String EXTRA_FROM_MALL_ORDER = "from_mall_order";
    public static final String EXTRA_FROM_MALL_SALE_APPLY = "from_mall_sale_apply";
    public static final String EXTRA_FROM_MALL_CARD = "from_mall_card";
    public static final String EXTRA_FROM_OTHER_RELATIVE = "from_other_relative";

    public static final String EXTRA_VIEW_SELECTED_FILE = "view_selected_file";
    public static final String EXTRA_FROM_MSG = "frommsg";

    public static final String EXTRA_IS_FROM_SECRET_TIP = "is_from_secret_tip";

    public static final String EXTRA_PGNT_FROM_MAIN = "is_from_pgnt_main";
    public static final String EXTRA_PGNT_DELETE = "is_pgnt_delete";

    public static final String EXTRA_URI = "uri";
    public static final String ACTION_REFRESH_PARENT_TASK_DONE = "action_refresh_parent_task_done";

    public static final String ACTION_IS_ACT_TIME_CHANGE = "action_is_act_time_change";
    public static final String ACTION_IS_FONT_CHANGE = "action_is_font_change";

    public static final String ACTION_ALERT_AND_NOTIFY_CHANGED = "action_alert_notify_changed";
    public static final String ACTION_APPLIST_CHANGED = "action_applist_changed";
    public static final String ACTION_NEED_MALL_CUSTOM_PROMPT = "action_need_mall_custom_prompt";
    public static final String ACTION_NEED_MALL_CUSTOM_TIP = "action_need_mall_custom_tip";
    public static final String ACTION_NEED_SHOW_GESTUREPWD = "action_need_show_gesture_pwd";
    public static final String ACTION_NEED_RESET_GESTUREPWD = "action_need_reset_gesture_pwd";
    public static final String ACTION_NOT_NEED_SHOW_GESTUREPWD = "action_not_need_show_gesture_pwd";
    public static final String ACTION_AD_SCREEN_LAUNCH_INTENT = "action_ad_screen_launch_intent";
    public static final String ACTION_INVITE_FINISH = "invite_finish";
    public static final String ACTION_EDIT_FROM_BCAMREA = "edit_from_bcamera";
    public static final String ACTION_REFRESH_GOOD_CARD = "refresh_good_card";
    /**
     * ACTION_CUSTOM_SEND is the only action string in this class qualified with the package name;
     * the other action strings are bare words.
     */
    public static final String ACTION_CUSTOM_SEND = "com.dw.btime.shopping.SEND";

    /**
     * The value of ACTION_AD_SCREEN_LAUNCH_INTENT is a prefix of this one. Only an exact
     * comparison tells the two apart, and a startsWith test on the shorter string would accept
     * both.
     */
    public static final String ACTION_AD_SCREEN_LAUNCH_INTETN_RETURN = "action_ad_screen_launch_intent_return";

    public static final String EXTRA_CAPTURE_TIME = "capture_time";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_UPLOAD_FLAG = "upload_flag";

    public static final String EXTRA_OWNER_ID = "owner_id";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_OK = "ok";

    public static final String EXTRA_CREATE_BABY_GENDER = "baby_gender";
    public static final String EXTRA_PHONEBINDING_REBIND = "rebind";

    public static final String EXTRA_COUNT = "count";

    /**
     * This name shares a prefix with EXTRA_FROM_MALL_SALE_APPLY, but the keys do not match: this
     * one is "mall_sale_apply_filedatas" and that one is "from_mall_sale_apply".
     */
    public static final String EXTRA_FROM_MALL_SALE_APPLY_FILEDATAS = "mall_sale_apply_filedatas";

    public static final String EXTRA_ACTI_ID = "actId";
    public static final String EXTRA_ARRAY_ACTI_ID = "actIds";
    public static final String EXTRA_ACTI_DELETED = "act_deleted";
    public static final String EXTRA_ACTIVITY_DES = "act_des";
    
    /**
     * SEND_MSG_TYPE_INVALID sits below the valid range of 0 to 3. A check for a real message type
     * can therefore test for a value of 0 or more.
     */
    public static final int SEND_MSG_TYPE_INVALID = -1;
    public static final int SEND_MSG_TYPE_LOGIN = 0;
    public static final int SEND_MSG_TYPE_REGISTER_NEW = 1;
    public static final int SEND_MSG_TYPE_VALIDATE = 2;
    public static final int SEND_MSG_TYPE_MULT_REGISTER = 3;
    
    public static final int SDK_INT_GINGERBREAD = 10;

    /**
     * These load-state codes run from 0 to 3. GET_FINISH is 0, which is also the default of an int
     * field, so a field never assigned reads as GET_FINISH.
     */
    public static final int GET_FINISH = 0;
    public static final int GET_FOR_FIRST = 1;
    public static final int GET_FOR_REFRESH = 2;
    public static final int GET_FOR_MORE = 3;
    
    /**
     * Cache for getDataFormat. Null means the resource has not been read yet.
     */
    private static String dataFormat = null;

    /**
     * Reads the string resource only on the first call in a process. Later calls return the cached
     * text and ignore their Context, so a locale change while the process lives is not picked up.
     * The null check and the store are not synchronized, but two threads racing on the first call
     * would both store the same resource text. A null Context throws NullPointerException on the
     * first call only; once the text is cached, the Context is never touched.
     */
    public static String getDataFormat(Context mContext) {
        if(null == dataFormat) {
            dataFormat = mContext.getString(R.string.str_create_baby_data_format);
        }
        return dataFormat;
    }

    /**
     * Shared slot for a Toast. Nothing in this class shows, cancels or assigns it apart from
     * setTipToast, so it stays null until that is called.
     */
    private static Toast tipToast = null;
    public static Toast getTipToast() {
        return tipToast;
    }

    /**
     * Replaces the slot without cancelling whatever Toast it held before. Passing null clears the
     * slot.
     */
    public static void setTipToast(Toast tipToast) {
        CommonUI.tipToast = tipToast;
    }

    /**
     * Fills in the long duration and takes the String route, which ends in a ToastRunnable posted
     * to the main thread.
     */
    public static void showTipInfo(Context context, String msg) {
        int duration = Toast.LENGTH_LONG;
        showTipInfo(context, msg, duration);
    }

    /**
     * Resource-id version of the method above. The id is not turned into text here; it is handed
     * on as it is and ends up in a ShowToastTask.
     */
    public static void showTipInfo(Context context, int resId) {
        int duration = Toast.LENGTH_LONG;
        showTipInfo(context, resId, duration);
    }

    /**
     * Both explicit-duration overloads only post and then return, before any toast exists. A call
     * made on the main thread still waits until the message it is running in has finished.
     */
    public static void showTipInfo(Context context, String msg, int duration) {
        postTipInfo(context, msg, duration);
    }

    public static void showTipInfo(Context context, int resId, int duration) {
        postTipInfoRes(context, resId, duration);
    }

    /**
     * Bound to Looper.getMainLooper() when the class is initialized, so it targets the main thread
     * whichever thread first touches CommonUI. Runnables posted to one Handler run in the order
     * they were posted, so two tip calls from one thread are handled in call order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The message is passed on unchecked. Unlike showError(Context, int, int), which drops empty
     * text, a null or empty String still produces a posted runnable here.
     */
    private static void postTipInfo(Context context, String msg, int duration) {
        mainHandler.post(new ToastRunnable(context, msg, duration));
    }

    private static void postTipInfoRes(Context context, int resId, int duration) {
        mainHandler.post(new ShowToastTask(context, resId, duration));
    }

    /**
     * Second shared slot, handled like tipToast: only setMessageToast writes it, and nothing here
     * shows it.
     */
    private static Toast messageToast = null;
    public static Toast getMessageToast() {
        return messageToast;
    }

    /**
     * Stores the given Toast without cancelling the previous one. Passing null clears the slot.
     */
    public static void setMessageToast(Toast toast) {
        messageToast = toast;
    }

    /**
     * Fills in the long duration. The id is turned into text one overload further down.
     */
    public static void showCustomThemeMessage(Context context, int resId) {
        int toastDuration = Toast.LENGTH_LONG;
        showCustomThemeMessage(context, resId, toastDuration);
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans. The duration defaults to LENGTH_LONG.
     */
    public static void showCustomThemeMessage(Context context, CharSequence msg) {
        int toastDuration = Toast.LENGTH_LONG;
        showCustomThemeMessage(context, msg, toastDuration);
    }

    /**
     * Uses getText rather than getString, so any styling in the resource survives as a spanned
     * CharSequence. The lookup runs on the calling thread before anything is posted, and an
     * unknown id throws Resources.NotFoundException there.
     */
    public static void showCustomThemeMessage(Context context, int resId, int duration) {
        showCustomThemeMessage(context, context.getResources().getText(resId), duration);
    }

    /**
     * Sets a fixed placement: full width at the top, x offset 0, and a y offset of 55
     * density-independent pixels converted for this screen. applyDimension returns a float and the
     * cast truncates it: at density 2.0 the offset is 110 px, while at 1.5 it is 82.5 and becomes
     * 82.
     */
    public static void showCustomThemeMessage(Context context, CharSequence msg, int duration) {
        showCustomThemeMessage(context, msg, duration,
                Gravity.FILL_HORIZONTAL | Gravity.TOP,
                0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        55, context.getResources().getDisplayMetrics()));
    }

    /**
     * Every showCustomThemeMessage overload ends here. The text, duration, gravity and offsets go
     * unchanged into a ShowCustomToastTask posted to the main thread.
     */
    public static void showCustomThemeMessage(Context context, CharSequence msg, int duration,
                                              int gravity, int x, int y) {
        mainHandler.post(new ShowCustomToastTask(context, msg, duration,
                gravity, x, y));
    }

    /**
     * Shows plain text with the long duration through showTipInfo. No error-code mapping applies
     * to this overload.
     */
    public static void showError(Context context, String msg) {
        showTipInfo(context, msg);
    }

    /**
     * Fills in the long duration, then lets the three-argument overload map the code.
     */
    public static void showError(Context context, int err) {
        int duration = Toast.LENGTH_LONG;
        showError(context, err, duration);
    }

    // Maps a server error code to its message; unknown codes show nothing
    public static void showError(Context context, int err, int duration) {
        // Stays null unless a case below matches. For example, err 201 selects err_network_timeout
        // and reaches showTipInfo, while err 500 has no case, stays null, and nothing is shown.
        String msg = null;
        // Different codes can share a message: 200 and 202 both give err_network, and 14007 and
        // 14020 both give err_already_used. Every lookup runs on the calling thread; only the
        // display is posted.
        switch (err) {
            case 103:
                msg = context.getResources().getString(R.string.err_audio_file_no_exist);
                break;
            case 108:
                msg = context.getResources().getString(R.string.err_activity_creating);
                break;
            case 200:
                msg = context.getResources().getString(R.string.err_network);
                break;
            case 201:
                msg = context.getResources().getString(R.string.err_network_timeout);
                break;
            case 202:
                msg = context.getResources().getString(R.string.err_network);
                break;
            case 2001:
                msg = context.getResources().getString(R.string.err_user_2001);
                break;
            case 2002:
                msg = context.getResources().getString(R.string.err_user_2002);
                break;
            case 2003:
                msg = context.getResources().getString(R.string.err_user_2003);
                break;
            case 2004:
                msg = context.getResources().getString(R.string.err_user_2004);
                break;
            case 2005:
                msg = context.getResources().getString(R.string.err_user_2005);
                break;
            case 2006:
                msg = context.getResources().getString(R.string.err_user_2006);
                break;
            case 2007:
                msg = context.getResources().getString(R.string.err_user_2007);
                break;
            case 2008:
                msg = context.getResources().getString(R.string.err_user_2008);
                break;
            case 2009:
                msg = context.getResources().getString(R.string.err_user_2009);
                break;
            case 2011:
                msg = context.getResources().getString(R.string.err_user_2011);
                break;
            case 2012:
                msg = context.getResources().getString(R.string.err_user_2012);
                break;
            case 2017:
                msg = context.getResources().getString(R.string.err_user_2017);
                break;
            case 2018:
                msg = context.getResources().getString(R.string.err_user_2018);
                break;
            case 2019:
                msg = context.getResources().getString(R.string.err_user_2019);
                break;
            case 2020:
                msg = context.getResources().getString(R.string.err_user_2020);
                break;
            case 3002:
                msg = context.getResources().getString(R.string.err_must_operated_by_owner);
                break;
            case 3003:
                msg = context.getResources().getString(R.string.err_invalid_actid);
                break;
            case 7001:
                msg = context.getResources().getString(R.string.err_relationship_existed);
                break;
            case 7002:
                msg = context.getResources().getString(R.string.err_relationship_not_existed);
                break;
            case 7003:
                msg = context.getResources().getString(R.string.err_relationship_binded);
                break;
            case 7005:
                msg = context.getResources().getString(R.string.err_secret_invalid);
                break;
            case 7006:
                msg = context.getResources().getString(R.string.err_invitation_invalid);
                break;
            case 9003:
                msg = context.getResources().getString(R.string.err_reply_is_not_empty);
                break;
            case 9004:
                msg = context.getResources().getString(R.string.err_already_favorite);
                break;
            case 9005:
                msg = context.getResources().getString(R.string.err_user_is_blacked);
                break;
            case 9007:
                msg = context.getResources().getString(R.string.err_topic_is_selected);
                break;
            case 9010:
                msg = context.getResources().getString(R.string.err_user_is_silenced);
                break;
            case 9022:
                // This is the only case that formats its message: the literal 20 fills the
                // string's placeholder. A change to the resource's format arguments needs a
                // matching change to this call.
                msg = context.getResources().getString(R.string.err_group_has_overflow, 20);
                break;
            case 14007:
                msg = context.getResources().getString(R.string.err_already_used);
                break;
            case 14011:
                msg = context.getResources().getString(R.string.err_address_list_full);
                break;
            case 14020:
                msg = context.getResources().getString(R.string.err_already_used);
                break;
            case 14022:
                msg = context.getResources().getString(R.string.err_coupon_model_has_added);
                break;
            case 14023:
                msg = context.getResources().getString(R.string.err_coupon_model_add_error);
                break;
            case 14024:
                msg = context.getResources().getString(R.string.err_coupon_model_is_lack);
                break;
            case 14025:
                msg = context.getResources().getString(R.string.err_coupon_model_not_exist);
                break;
            case 14026:
                msg = context.getResources().getString(R.string.err_coupon_model_has_overdue);
                break;
            case 14050:
                msg = context.getResources().getString(R.string.err_logistics_code_not_exist);
                break;
            case 15005:
                msg = context.getResources().getString(R.string.err_post_cannot_delete);
                break;
            case 15006:
                msg = context.getResources().getString(R.string.err_topic_is_close);
                break;
        }
        // isEmpty also catches a matched resource whose text is empty, so an empty string never
        // turns into a blank toast.
        if(!TextUtils.isEmpty(msg)) {
            showTipInfo(context, msg, duration);
        }
    }

    /**
     * Lint flags SimpleDateFormat built without an explicit Locale. The formatter below uses the
     * device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileNameForCameraCapture(){
        // Creates Config.CAMERA_DIR and any missing parents. The boolean result of mkdirs is not
        // checked, so the path below is returned whether or not the directory exists afterwards.
        File f = new File(Config.CAMERA_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        Date date = new Date(System.currentTimeMillis());
        // A new formatter is made on every call. SimpleDateFormat instances are not thread-safe,
        // and no instance is shared between calls.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name is IMG_ followed by eight date digits, an underscore, six time digits and .jpg.
        // It only resolves to the second, so two calls within the same second return the same
        // path.
        String fileName = f.getAbsolutePath() + "/IMG_" + dateFormat.format(date) + ".jpg";
        return fileName;
    }

    /**
     * Does nothing for a null or empty url, so no dialog appears without a download target. It
     * runs on the caller's thread, unlike the toast helpers, which post to mainHandler.
     */
    public static void showDownloadDlg(Context ctx, String url, String content, boolean isForce){
        if (url == null || url.equals("")) {
            return;
        }
        // The title joins two string resources with no separator between them. url and isForce go
        // only to the AppUpdateClickListener given as the last argument.
        BTDialog.showCommonDialog(
                ctx,
                ctx.getResources().getString(R.string.app_version_discovery)
                        + ctx.getResources().getString(R.string.app_version_name),
                content,
                null,
                true,
                ctx.getResources().getString(R.string.diag_downnow),
                ctx.getResources().getString(R.string.diag_downbycraft),
                new AppUpdateClickListener(ctx, url, isForce));
    }

    /**
     * Shows its notice dialog at most once per setting of Config's offline flag. It reads the flag
     * from the engine singleton and clears it before building the dialog, so later calls do
     * nothing until other code sets the flag again.
     */
    public static void showOffLinePrompt(final Context context) {
        Config config = BTEngine.singleton().getConfig();
        boolean needPrompt = config.isNeedOffLinePrompt();
        if(needPrompt) {
            // The flag is cleared first, so a second call made while this dialog is open finds it
            // false and adds no second dialog.
            config.setNeedOffLinePrompt(false);
            // Passes resource ids instead of strings, unlike showDownloadDlg. The final listener
            // argument is null, so no code here runs in response to the dialog's buttons.
            BTDialog.showCommonDialog(
                    context,
                    R.string.diag_nofity,
                    R.string.str_login_outtime_notification,
                    null,
                    true,
                    R.string.button_ok,
                    -1,
                    null);
        }
    }

    /**
     * Consecutive values from 0 to 5. Being final compile-time constants, they can serve as switch
     * case labels.
     */
    public static class AccountEditType
    {
        public static final int ACCOUNT_EDIT_SCREEN_NAME = 0;
        public static final int ACCOUNT_EDIT_PHONE = 1;
        public static final int ACCOUNT_EDIT_EMAIL = 2;
        public static final int ACCOUNT_CHANGE_PWD = 3;
        public static final int ACCOUNT_SET_PWD = 4;
        public static final int INPUT_INVITE = 5;
    }

    /**
     * 0 to 3 are the privacy levels named in the comments. TYPE_UNKNOW, at 4, lies just past them
     * and matches none of them.
     */
    public static class ActPrivacyType
    {
        public static final int TYPE_PUBLIC = 0;// 公开
        public static final int TYPE_PRIVACY = 1;// 私密
        public static final int TYPE_PARENT = 2;// 父母可见
        public static final int TYPE_FAMILY = 3;  // 指定亲友可见
        public static final int TYPE_UNKNOW = 4;
    }

    /**
     * Action codes run from 1000 to 1012 with 1003 left unassigned, so a new action can take 1003
     * or 1013 without clashing.
     */
    public static class WebViewAction {
        public static final int ACTION_HELP_CENTER = 1000;
        public static final int ACTION_GROWTH_HELP = 1001;
        public static final int ACTION_NOTIFICATIN = 1002;
        public static final int ACTION_FORUM = 1004;
        public static final int ACTION_EVENT_DETAIL = 1005;
        public static final int ACTION_EVENT_ORG = 1006;
        public static final int ACTION_BACKUP = 1007;
        public static final int ACTION_NEWS = 1008;
        public static final int ACTION_DIAN_PING = 1009;
        public static final int ACTION_BABY_BEAN = 1010;
        public static final int ACTION_APPLY_SALE = 1011;
        public static final int ACTION_WEB_INFO = 1012;
    }

    /**
     * Consecutive values from 0 to 4, final and usable as switch case labels.
     */
    public static class ShareType {
        public static final int SHARE_TYPE_SINA = 0;
        public static final int SHARE_TYPE_WCHAT = 1;
        public static final int SHARE_TYPE_TENCENT = 2;
        public static final int SHARE_TYPE_QQZONE = 3;
        public static final int SHARE_TYPE_QQ = 4;
    }

    /**
     * Unlike most of the nested groups, these fields are static but not final. They are not
     * compile-time constants, so they cannot be switch case labels, and any code can reassign them
     * at run time.
     */
    public static class VaccineStatus
    {
        public static int VACCINE_STATE_NONE = 0;// 未打
        public static int VACCINE_STATE_UNCOMPLETEED = 1; // 未完成
        public static int VACCINE_STATE_COMPLETEED = 2;   // 已完成
        public static int VACCINE_STATE_POSTPONE = 3;   // 延期
        public static int VACCINE_STATE_CANCEL = 4;     // 取消
    }

    /**
     * Final values from 0 to 2, unlike the non-final fields in VaccineStatus and VaccineType.
     */
    public static class ActTimeType
    {
        public static final int DATE_CURRENT = 0;// 当前时间
        public static final int DATE_CAPTURE = 1;// 拍摄时间
        public static final int DATE_CUSTOM = 2;// 自定义时间
    }

    /**
     * Each custom variant is its system value plus 10: MUST 0 pairs with MUST_ADD 10, and SELECT 1
     * with SELECT_ADD 11. Like VaccineStatus, these fields are not final, so they cannot be switch
     * case labels.
     */
    public static class VaccineType
    {
        public static int VACCINE_TYPE_MUST = 0;//必打-系统
        public static int VACCINE_TYPE_SELECT = 1;
        public static int VACCINE_TYPE_MUST_ADD = 10;//必打-自定义
        public static int VACCINE_TYPE_SELECT_ADD = 11;//选打-自定义
    }

    /**
     * Bare action strings with no package prefix, unlike ACTION_CUSTOM_SEND above. Senders and
     * receivers must use exactly these values.
     */
    public static class BroadcastAction {
        public static final String ACTION_EVENT_UI_CHANGE = "event_ui_change";
        public static final String ACTION_FORUM_MSG_COUNT_CLEAN = "action_forum_msg_count_clean";

    }
}
