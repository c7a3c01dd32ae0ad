/*
 * Defines the app's analytics vocabulary as string constants and routes analytics calls through a
 * thin static wrapper over FlurryAgent. Callers pass one of the event-name strings to a logEvent
 * overload, optionally with a Map whose keys and values come from the same pool of constants. Each
 * logging wrapper forwards its arguments unchanged to the FlurryAgent method of the same name. In
 * the FlurryAgent API, events are recorded inside a session that onStartSession opens for a
 * Context and onEndSession closes. A logEvent call with timed set to true is closed by
 * endTimedEvent with the identical id. The class keeps no fields besides constants, so all session
 * and event state lives inside FlurryAgent.
 */
package com.dw.btime.shopping;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Every member is static, so the class is used without an instance. The constants are compile-time
 * String constants, which Java copies into each calling class when it is compiled, so editing a
 * value here reaches a caller only after that caller is recompiled too.
 */
public class Flurry {

    /**
     * Event names go to the SDK exactly as written, so case and spacing matter. For example,
     * 'enter mall' here and 'Open Mall' further down are two distinct event names, not one.
     */
    public final static String EVENT_ENTER_PREGNANT = "enter pregnant";

    public final static String EVENT_ENTER_TIMELINE = "enter timeline";

    public final static String EVENT_ENTER_MALL = "enter mall";

    /**
     * Unlike the three lower-case names above, this one is title-cased. Ids are compared as exact
     * strings, so callers should use the constant rather than retype the text, or one event ends
     * up split across two names.
     */
    public final static String EVENT_ENTER_INTEGRAL = "Enter Integral";

    public final static String EVENT_APP_UPDATE = "App Update";

    public final static String EVENT_CHECK_VERSION = "Check version";

    /**
     * Nothing in this class ties an event id to the parameter values that may go with it. Which
     * VALUE_ strings accompany which event is decided only at each call site.
     */
    public final static String EVENT_OPEN_INVITE = "Open Invite";

    public final static String EVENT_OPEN_ACCEPT_INVITE = "Open Accept Invite";

    public final static String EVENT_INVITE_BY_URL = "Invite By Url";

    public final static String EVENT_LAUNCHER_BY_URL = "Launcher By Url";

    /**
     * These VALUE_ strings mix styles: spaces, underscores, and run-together words such as
     * 'selectrelative'. Each is reported verbatim, so the same wording written in two styles would
     * count as two different values.
     */
    public final static String VALUE_INVITE_CANNEL = "invite cancel";

    public final static String VALUE_INVITE_CREATE_BABY = "create_baby";

    public final static String VALUE_INVITE_RELATIONSHIP_RECOMMEND = "relationship_recommend";

    public final static String VALUE_INVITE_RELATIONSHIP_BABA = "relationship_baba";

    public final static String VALUE_INVITE_RELATIONSHIP_MAMA = "relationship_mama";

    public final static String VALUE_INVITE_RELATIONSHIP_RIGHT = "relationship_right";

    public final static String VALUE_INVITE_TIP_MAMA = "tip_mama";

    public final static String VALUE_INVITE_TIP_BABA = "tip_baba";

    public final static String VALUE_INVITE_TIP_NOR = "tip_nor";

    public final static String VALUE_INVITE_SELECT_RELATIVE = "selectrelative";

    public final static String VALUE_INVITE_ACT_VISIBILITY = "actvisibility";

    /**
     * The ' Result' variant is a separate event name, not a parameter of the first. An outcome has
     * to be logged as its own call, for example with a map from ARG_RESULT to VALUE_SUCCESS.
     */
    public final static String EVENT_BABY_ALBUM_IMPORT = "Baby Album Import";

    public final static String EVENT_BABY_ALBUM_IMPORT_RESULT = "Baby Album Import Result";

    /**
     * The SDK receives the literal on the right, 'Socila Share to social', not the constant's
     * name, so reports list it under that literal.
     */
    public final static String EVENT_SHARE_TO_SOCIAL = "Socila Share to social";

    public final static String EVENT_SHARE_TO_SOCIAL_RESULT = "Socila Share to social Result";

    public final static String EVENT_ADD_RELATIVE_RECOMMAND = "Add Relative Recommend";

    public final static String EVENT_OPEN_RELATIVE_RECOMMAND = "Open Relative Recommend list";

    /**
     * The five Open Tab ids are independent strings. Logging one does not end or replace another,
     * because each untimed logEvent call records one occurrence on its own.
     */
    public final static String EVENT_OPEN_TAB_PARENT = "Open Tab Parent";

    public final static String EVENT_OPEN_TAB_MSG = "Open Tab Msg";

    public final static String EVENT_OPEN_TAB_BABYLIST = "Open Tab Babylist";

    public final static String EVENT_OPEN_TAB_TIMELINE = "Open Tab Timeline";

    public final static String EVENT_OPEN_TAB_MORE = "Open Tab More";

    public final static String EVENT_OPEN_ACCOUNT_INFO = "Open Account Info";

    public final static String EVENT_OPEN_EDIT_ACTIVITY = "Open edit activity";

    /**
     * ARG_TYPE is the key 'Type' with a capital T. Java compares map keys case-sensitively, so a
     * map built with 'type' would report a different parameter.
     */
    public final static String ARG_TYPE = "Type";

    public final static String EVENT_OPEN_BABY_ALBUM = "Open Gallery Page";

    public final static String EVENT_OPEN_LARGE_VIEW = "Open Large view";

    /**
     * CILICK appears only in the constant names; the reported strings read 'Click Media ...'.
     */
    public final static String EVENT_CILICK_MEDIA_EDIT = "Click Media Edit";

    /**
     * This value ends in a space, and the space is sent too. It therefore differs from any id
     * typed as 'Click Media Ori' without the space.
     */
    public final static String EVENT_CILICK_MEDIA_ORI = "Click Media Ori ";

    public final static String EVENT_CILICK_MEDIA_ORI_ROLLBACK = "Click Media Ori Rollback";

    public final static String EVENT_CILICK_MEDIA_ORI_DOWNLOAD = "Click Media Ori Download";

    public final static String EVENT_OPEN_MESSAGE = "Open Message";

    public final static String EVENT_OPEN_TIMELINE = "Open TimeLine";

    public final static String EVENT_REFRESH_MESSAGE = "Refresh Message";

    public final static String EVENT_REFRESH_TIMELINE = "Refresh TimeLine";

    public final static String EVENT_LOAD_MORE_WITH_MESSAGE = "Load more with Message";

    public final static String EVENT_OPEN_BABY_LIST = "Open baby list";

    public final static String EVENT_REFRESH_BABY_LIST = "Refresh baby list";

    public final static String EVENT_OPEN_ADD_BABY = "Open Add baby";

    public final static String EVENT_ADD_BABY = "Add baby";

    public final static String EVENT_CTEATE_BABY_IMPORT_GUIDE = "Create Baby Import";

    public final static String EVENT_EVENT_VANVASS = "Event Vanvass";

    public final static String EVENT_EVENT_JOIN = "Event Join";

    public final static String EVENT_EVENT_CANCEL_JOIN = "Event Cancel Join";

    public final static String EVENT_EVENT_VIEW_PHOTO = "Event View Photo";

    public final static String EVENT_EVENT_PLAY_AUDIO = "Event Play Audio";

    public final static String EVENT_EVENT_PLAY_VIDEO = "Event Play Video";

    /**
     * The constant name mentions adding an activity, but the string reported is 'Open Home'.
     * Reports show the string, not the name.
     */
    public final static String EVENT_CLICK_TO_ADD_ACTIVITY = "Open Home";

    public final static String EVENT_OPEN_ADD_ACTIVITY = "Open Add activity";

    public final static String EVENT_ADD_ACTIVITY_BY_TEXT = "Add Activity By Text";

    public final static String EVENT_ADD_ACTIVITY_BY_CAMERA = "Add Activity By Camera";

    public final static String EVENT_ADD_ACTIVITY_BY_MEDIA = "Add Activity By Media";

    public final static String EVENT_ADD_ACTIVITY_BY_MEDIA_RESULT = "Add Activity By Media Result";

    public final static String EVENT_ADD_ACTIVITY_BY_AUDIO = "Add Activity By Audio";

    public final static String EVENT_ADD_ACTIVITY_BY_VIDEO = "Add Activity By Video";
    
    public final static String EVENT_ADD_ACTIVITY_BY_GROWTH = "Add Activity By Growth";

    /**
     * The upload failure and the video start, retry and end ids are plain events. Nothing here
     * makes start and end a timed pair; that would take logEvent with timed set to true, then
     * endTimedEvent with the same id.
     */
    public final static String EVENT_FILE_UPLOAD_FAIL = "Error File Upload Fail";

    public final static String EVENT_VIDEO_UPLOAD_START = "Video Uploader Start";

    public final static String EVENT_VIDEO_UPLOAD_RETRY = "Video Uploader Retry";

    public final static String EVENT_VIDEO_UPLOAD_END = "Video Uploader End";

    public final static String EVENT_REQUEST_ADD_ACTIVITY = "Request Add Activity";
    
    public final static String EVENT_CLICK_TITLE_TO_TOP = "Click title to top";

    public final static String EVENT_REGISTER_PERCENTAGE = "Register Percentage";

    public final static String EVENT_REGISTER_SUCCESSFULLY = "Register successfully";

    public final static String EVENT_FORGET_PASSWORD_SUCCESSFULLY = "Forget password successfully";

    public final static String EVENT_LOGIN_SUCCESSFULLY = "Login successfully";

    /**
     * Each launcher path has its own event id. VALUE_EXPERIENCE and VALUE_VALIDATE below are
     * lower-case single words, separate from the phrases used as event names.
     */
    public final static String EVENT_LAUNCHER_WITH_RESTART = "Launcher with restart";

    public final static String EVENT_LAUNCHER_WITH_EXPERIENCE = "Launcher with experience";

    public final static String VALUE_EXPERIENCE = "experience";

    public final static String EVENT_LAUNCHER_WITH_LOGIN = "Launcher with login";

    public final static String EVENT_LAUNCHER_WITH_VALIDATE = "Launcher with validate";

    public final static String VALUE_VALIDATE = "validate";

    /**
     * 'Launcher mode' is one id for every mode, so any distinction between modes has to travel in
     * the parameter map rather than in the name.
     */
    public final static String EVENT_LAUNCHER_MODE = "Launcher mode";

    public final static String EVENT_CREATE_BABY = "Create baby";

    public final static String EVENT_CREATE_BABY_SUCCESSFULLY = "Create baby successfully";

    public final static String EVENT_DELETE_BABY = "Delete baby";

    public final static String EVENT_SET_AVATAR = "Set avatar";

    public final static String EVENT_SET_COVER = "Set cover";

    public final static String EVENT_UPDATE_BABY_INFO = "Update baby info";

    public final static String EVENT_UPDATE_BABY_INFO_SUCCESSFULLY = "Update baby info successfully";

    public final static String EVENT_OPEN_BABY_INFO = "Open Baby info";

    /**
     * The ARG_ keys from here to ARG_COVER are capitalized single words. The map type is
     * Map<String, String>, so a number such as an age must be turned into a String before it is
     * put in.
     */
    public final static String ARG_NICKNAME = "Nickname";

    public final static String ARG_GENDER = "Gender";

    public final static String ARG_AGE = "Age";

    public final static String ARG_AVATAR = "Avatar";

    public final static String ARG_COVER = "Cover";

    public final static String EVENT_BIND_WITH_SINA_WEIBO = "Bind with sina weibo";

    public final static String EVENT_BIND_WITH_TENXUN_QQ = "Bind with tenxun qq";

    public final static String EVENT_LOGOUT = "Logout";

    public final static String EVENT_OPEN_SETTING = "Open Setting";
    
    public final static String EVENT_OPEN_FEEDBACK = "Open Feedback";

    public final static String EVENT_REFRESH_RELATIONSHIP_LIST = "Refresh relationship list";

    public final static String EVENT_UPDATE_RELATIONSHIP_INFO = "Update Relationship info";

    public final static String EVENT_UPDATE_RELATIONSHIP_INFO_SUCCESSFULLY = "Update Relationship info successfully";

    public final static String EVENT_OPEN_RELATIONSHIP_LIST = "Open relationship list";

    public final static String EVENT_OPEN_RELATIONSHIP_INFO = "Open Relationship info";

    public final static String EVENT_OPEN_ACTIVITY_DETAIL = "Open activity detail";

    public final static String EVENT_OPEN_LIT_NEWS = "Open Lit News";

    public final static String EVENT_OPEN_LIT_NEWS_DETAILS = "Open Lit News Details";

    public final static String EVENT_REFRESH_LIT_NEWS = "Refresh Lit News";

    public final static String EVENT_LOAD_MORE_LIT_NEWS = "Load More Lit News";

    public final static String EVENT_AUTH_FROM_SNS_RESULT = "Auth From SNS Result";

    /**
     * This name contains a hyphen and spaces. Like every other id, it reaches the SDK unchanged,
     * because this class does no escaping or trimming.
     */
    public final static String EVENT_API_CLIENT_SERVER_STATE = "API Client-Server state";

    public final static String VALUE_SHARE_TYPE_NEWS = "news";

    public final static String EVENT_CREATE_ACTIVITY = "Create activity";

    public final static String EVENT_DELETE_ACTIVITY = "Delete activity";

    public final static String EVENT_REFRESH_COMMENT = "Refresh comment";

    public final static String EVENT_ADD_COMMENT = "Add comment";

    public final static String EVENT_DELETE_COMMENT = "Delete comment";

    public final static String EVENT_OPEN_LIBRARY_CATEGORY = "Open Library Category";

    public final static String EVENT_OPEN_LIBRARY_CATEGORY_3RD = "Open Library Category 3rd";

    public final static String VALUE_DETAIL = "detail";

    public final static String EVENT_ERROR_NEED_SIGN_IN = "Error Need Sign in";

    /**
     * ARG_RESULT is the key 'Result'. A Map holds one value per key, so a second put with 'Result'
     * replaces the first value rather than adding to it.
     */
    public final static String ARG_RESULT = "Result";

    public final static String VALUE_SUCCESS = "success";

    /**
     * VALUE_SUCCESS ('success') and VALUE_SUCCESSFUL ('successful') are different strings. Results
     * logged with one and with the other appear as two separate values of the same key.
     */
    public final static String VALUE_SUCCESSFUL = "successful";

    public final static String VALUE_FAIL = "fail";

    public final static String VALUE_CANCEL = "cancel";

    /**
     * The four quick-like values below are lower-case single words. Only the event id 'Add quick
     * like' is title-cased.
     */
    public final static String EVENT_ADD_QUICK_LIKE = "Add quick like";

    public final static String VALUE_QUICKLIKE_LOVE = "love";

    public final static String VALUE_QUICKLIKE_RISUS = "risus";

    public final static String VALUE_QUICKLIKE_EMBARRASS = "embarrass";

    public final static String VALUE_QUICKLIKE_CUTE = "cute";

    /**
     * EVENT_PAGE is 'Page' and ARG_PAGE is 'page'. They differ only in case, and String.equals
     * treats them as different, so one cannot stand in for the other.
     */
    public final static String EVENT_PAGE = "Page";

    public final static String ARG_PAGE = "page";

    public final static String VALUE_COMMENT_ACTIVITY = "comment view";

    public final static String VALUE_BABY_INFO = "baby info";

    public final static String VALUE_RELATIONSHIP_LIST = "relationship list";

    public final static String VALUE_VIDEO = "Video";

    public final static String VALUE_AUDIO = "audio";

    public final static String VALUE_MESSAGE = "message";

    public final static String VALUE_SYSTEM_TITLE_BAR = "system title bar";

    public final static String VALUE_MENU = "menu";

    public final static String VALUE_TIMELINE = "timeline";

    public final static String VALUE_TIMELINE_YEAR = "timeline year";

    public final static String VALUE_TIMELINE_MONTH = "timeline month";

    public final static String EVENT_OPEN_TIMELINE_YEAR = "Open TimeLine year";

    public final static String EVENT_OPEN_TIMELINE_MONTH = "Open TimeLine month";

    public final static String EVENT_LOAD_MORE_WITH_TIMELINE_MONTH = "Load more with TimeLine month";

    public final static String EVENT_REFRESH_TIMELINE_MONTH = "Refresh TimeLine month";

    /**
     * VALUE_EMAIL and VALUE_PHOTO are capitalized while VALUE_PHONE is not, so compare against the
     * constants rather than retyped text.
     */
    public final static String VALUE_EMAIL = "Email";

    public final static String VALUE_PHONE = "phone";

    public final static String VALUE_PHOTO = "Photo";

    /**
     * VALUE_NO and VALUE_YES are upper-case, while VALUE_ON and VALUE_OFF further down are
     * lower-case. A check for 'yes' would not match VALUE_YES.
     */
    public final static String VALUE_NO = "NO";

    public final static String VALUE_YES = "YES";

    public final static String VALUE_LOGIN = "login";

    public final static String VALUE_REGISTER = "register";

    public final static String VALUE_ARTICLE = "article";

    public final static String VALUE_RECILE = "recipe";

    public final static String VALUE_MORE = "more";

    public final static String VALUE_TASK = "task";

    public final static String VALUE_REMIND = "remind";

    public final static String VALUE_PARENT = "parent";

    public final static String VALUE_HOT = "hot";

    public final static String VALUE_RECORD = "record";

    public final static String VALUE_GALLERY = "gallery";

    public final static String VALUE_ERROR = "error";

    public final static String VALUE_UPDATE = "update";

    public final static String VALUE_NEW = "new";

    public final static String VALUE_DROP = "drop";

    public final static String VALUE_IMPORT = "import";

    /**
     * The FLURRY_EVT_ constants are Strings like the EVENT_ ones and are passed as eventId in the
     * same way. The prefix changes nothing in how logEvent treats them.
     */
    public final static String FLURRY_EVT_OPEN_TREASURY = "Open Library";

    public final static String FLURRY_EVT_OPEN_TREASURY_ALBUM = "Open Library Album";

    public final static String FLURRY_EVT_OPEN_TREASURY_GROUP = "Open Library Group";

    public final static String FLURRY_EVT_OPEN_TREASURY_SEARCH = "Open Library Search";

    public final static String FLURRY_EVT_OPEN_MALL_MAMIGOU = "Open Mall MamiGou";

    public final static String FLURRY_EVT_OPEN_PARENT_ASSIST = "Open Parent Assist";
    
    /**
     * 'Open Mall' differs in both case and wording from 'enter mall' at the top, so the two are
     * counted as unrelated events.
     */
    public final static String EVENT_OPEN_MALL = "Open Mall";

    /**
     * These account and network values contain spaces, while the share-target values further down,
     * such as 'qq' and 'sina', are single lower-case words.
     */
    public final static String VALUE_QINBAOBAO_ACCOUNT = "qinbaobao account";

    public final static String VALUE_SINA_WEIBO = "sina weibo";

    public final static String VALUE_TENXUN_QQ = "tenxun qq";

    public final static String VALUE_TENXUN_WEIBO = "tenxun weibo";

    public final static String VALUE_TENXUN_ZONE = "qq zone";

    public final static String VALUE_TREASURY = "library";

    public final static String VALUE_TREASURY_ARTICLR = "library article";

    public final static String VALUE_TREASURY_AUDIOALBUM = "library audioalbum";

    public final static String VALUE_TREASURY_RECIPE = "library recipe";

    public final static String VALUE_APP = "app";

    public final static String VALUE_ON = "on";

    public final static String VALUE_OFF = "off";

    public final static String VALUE_BIND = "bind";

    /**
     * The two WeChat share targets are camel-cased, while the QQ and Sina targets are lower-case.
     * Each is sent exactly as written.
     */
    public final static String VALUE_SHARE_TO_WCHAT_SESSION = "WeChatSession";

    public final static String VALUE_SHARE_TO_WCHAT_TIMELINE = "WeChatTimeline";

    public final static String VALUE_SHARE_TO_QQ = "qq";

    public final static String VALUE_SHARE_TO_QQZONE = "qqzone";

    public final static String VALUE_SHARE_TO_SINA = "sina";

    public final static String VALUE_SMS = "sms";

    public final static String VALUE_WECHAT = "wechat";

    /**
     * The reported text often differs from the constant name. For example,
     * FLURRY_EVT_OPEN_TREASURY_AUDIO_FAV reports 'Favorite Audio Album', not anything starting
     * with 'Open'.
     */
    public final static String FLURRY_EVT_OPEN_TREASURY_AUDIO_FAV = "Favorite Audio Album";

    public final static String FLURRY_EVT_OPEN_TREASURY_AUDIO_DOWNLOAD = "Download Library Audio";

    public final static String FLURRY_EVT_OPEN_TREASURY_ALBUM_FAV = "Favorite Library Album";

    public final static String FLURRY_EVT_OPEN_TREASURY_PLAY_TIME = "Play Audio Time";

    public final static String FLURRY_EVT_OPEN_LIBRARY_PLAY_ORDER = "Play Audio Order";

    public final static String FLURRY_EVT_OPEN_TREASURY_ALBUM_DOWNLOAD = "Download Library Album";

    public final static String FLURRY_EVT_OPEN_TREASURY_ALBUM_PLAY = "Play Library Album";

    public final static String VALUE_SHARE_TYPE_ACTIVITY = "activity";

    public final static String VALUE_SHARE_TYPE_AD = "ad";

    public final static String VALUE_SHARE_TYPE_EVENT = "event";

    public final static String VALUE_SHARE_TYPE_FORUM = "forum";

    /**
     * The Check and Double Check ids are distinct strings. Logging both for one check produces two
     * separate counts rather than one updated count.
     */
    public final static String EVENT_CHECK_ALIPAY_EXIST = "Check Alipay exist";

    public final static String EVENT_DOUBLE_CHECK_ALIPAY_EXIST = "Double Check Alipay exist";

    public final static String EVENT_MODIFY_THE_NAME = "Modify the name";

    public final static String EVENT_SELECT_PHOTO = "Select photo";

    public final static String EVENT_MODIFY_THE_PHONE = "Modify the phone";

    public final static String EVENT_MODIFY_THE_EMAIL = "Modify the email";

    /**
     * The reported text is 'Modify the passwoard' exactly as written, which is the name reports
     * will show.
     */
    public final static String EVENT_MODIFY_THE_PASSWOARD = "Modify the passwoard";

    public final static String EVENT_WHY_SET_THE_ACCOUNT_INFORMATION = "Why set the account information";

    public final static String VALUE_NO_LOGIN = "no login";

    public final static String VALUE_BABY_LIST = "baby list";

    public final static String VALUE_BABY_LIST_EMPTY = "baby list empty";

    public final static String VALUE_AUDIO_COMMENT = "audio comment";

    public final static String VALUE_TEXT_COMMENT = "text comment";

    public final static String VALUE_PRENATAL = "prenatal";

    public final static String VALUE_SCHEME = "scheme";

    public final static String VALUE_BUTTON = "button";
    
    /**
     * ARG_FROM, ARG_LOCATION and the keys after them are capitalized, except ARG_COMBINATION
     * below. A map may mix them freely, since the wrapper does not inspect keys.
     */
    public final static String ARG_FROM = "From";
    
    public final static String ARG_LOCATION = "Location";

    public final static String ARG_EXPRESSION = "Expression";

    public final static String ARG_FIRST_TIME = "First_time";
    
    public final static String ARG_RELATIONSHIP = "Relationship";
    
    public final static String ARG_TO = "To";

    public final static String ARG_SELF = "Self";

    public final static String ARG_SWITCH = "Switch";

    /**
     * ARG_PHOTO and VALUE_PHOTO hold the same text, 'Photo', so equals between them is true. Code
     * that tries to tell a key from a value by comparing strings cannot separate these two.
     */
    public final static String ARG_PHOTO = "Photo";

    public final static String ARG_DESCRIPTION = "Description";

    /**
     * ARG_COMBINATION is lower-case, unlike the capitalized keys around it.
     */
    public final static String ARG_COMBINATION = "combination";
    
    public final static String VALUE_CAMERA = "camera";
    
    public final static String VALUE_EVENT_GAME = "event game";

    public final static String VALUE_EVENT_REGISTER = "event register";

    public final static String EVENT_WIFI = "WIFI";

    /**
     * These four register strings are title-cased phrases even though they carry the VALUE_
     * prefix, so they look like event names when read in reports.
     */
    public final static String VALUE_REGISTER_GUIDE_SHOW ="Guide Show";

    public final static String VALUE_REGISTER_IN_LOGIN ="Open Register In Login";

    public final static String VALUE_RRGISTER_FINISH ="Register Finish";

    public final static String VALUE_REGISTER_FROM_LOGIN ="Register From Login";

    public final static String EVENT_OPEN_SNS_SETTING ="Open Sns Setting";

    public final static String EVENT_OPEN_SNS_SHARE ="Open Sns Share";
    
    /**
     * ARG_NAME and ARG_ID are lower-case, so a map that also uses keys such as 'Nickname' or
     * 'Type' carries keys of both cases side by side.
     */
    public final static String ARG_NAME = "name";
    
    public final static String ARG_ID = "id";
    
    public final static String ARG_AUDIO = "Audio";

    /**
     * ARG_VIDEO equals VALUE_VIDEO ('Video'), while ARG_AUDIO is 'Audio' and VALUE_AUDIO is
     * 'audio'. The audio pair differs by case; the video pair does not differ at all.
     */
    public final static String ARG_VIDEO = "Video";
    
    public final static String ARG_GUARDIAN = "Guardian";
    
    /**
     * The two retention values differ only in 'first' versus 'second', so a single-word typo at a
     * call site would still produce a plausible-looking but separate value.
     */
    public final static String VALUE_RETENTION_FIRST_DAY = "retention first day";
    
    public final static String VALUE_RETENTION_SECOND_DAY = "retention second day";

    /**
     * The Pgnt ids share one prefix in their reported text too, so they group together when names
     * are sorted.
     */
    public final static String EVENT_PGNT_CLICK_NAV_BAR = "Pgnt Click Nav Bar";

    public final static String EVENT_PGNT_CLICK_RECIPE = "Pgnt Click Recipe";

    public final static String EVENT_PGNT_CLICK_ARTICLE = "Pgnt Click Article";

    public final static String EVENT_PGNT_CLICK_REMIND = "Pgnt Click Remind";

    public final static String EVENT_PGNT_CLICK_AUDIO = "Pgnt Click Audio";

    public final static String EVENT_PGNT_CLICK_AD = "Pgnt Click AD";

    public final static String EVENT_FEEDBACK = "Feedback";

    public final static String EVENT_FEEDBACK_SUCCESSFULLY = "Feedback successfully";

    public final static String EVENT_CLEAR_CACHE = "Clear cache";

    public final static String EVENT_HELP_CENTER = "Help Center";

    public final static String EVENT_ABOUT = "About";

    public final static String EVENT_FORGET_PASSWORD = "Forget password";

    public final static String VALUE_INVITE = "invite";

    public final static String VALUE_REGISTER_START_NOW = "Start Now";

    public final static String VALUE_REGISTER_START_BY_QBB6 = "Start By Qbb6";

    public final static String VALUE_REGISTER_START_BY_EMAIL = "Start By Email";

    public final static String VALUE_REGISTER_START_BY_PHONE = "Start By Phone";

    public final static String VALUE_VERIFY_OLD_USER = "Verify Old User";

    public final static String VALUE_VERIFY_NEW_USER = "Verify New User";

    public final static String VALUE_VERIFY_SUBMIT = "Verify Submit";

    /**
     * The vaccine ids begin either 'Vaccine POP' or 'Vaccine Item', and each is a separate event
     * name.
     */
    public final static String EVENT_VACCINE_TODAY_TASK = "Vaccine POP Today task";

    public final static String EVENT_VACCINE_7DAYS_LATER = "Vaccine POP 7 Days Later";

    public final static String EVENT_VACCINE_POP_INIT = "Vaccine POP Introduce";

    public final static String EVENT_VACCINE_TIME_CHANGE = "Vaccine Item Time Change";

    public final static String EVENT_VACCINE_STATE_CHANGE = "Vaccine Item State Change";

    public final static String EVENT_VACCINE_ITEM_ADD = "Vaccine Item Add";

    public final static String EVENT_VACCINE_ITEM_DELETE = "Vaccine Item Delete";

    /**
     * The first five mall ids are lower-case phrases and the Click ids are title-cased. Both kinds
     * are reported verbatim, so sorting by name will not keep all mall events together.
     */
    public final static String EVENT_CLICK_MALL_AREA_SHOP_ITEM = "click mall area shop item";

    public final static String EVENT_CLICK_MALL_BRAND_SHOP_ITEM = "click mall brand shop item";

    public final static String EVENT_MALL_SWITCH_GLOBAL = "switch global";

    public final static String EVENT_MALL_SWITCH_HOT_SALE = "switch hot sale";

    public final static String EVENT_MALL_SWITCH_MAMIYIN = "switch mamiyin";

    public final static String EVENT_MALL_CLICK_HOT_SALE_BANNER = "Click Hot Sale Banner";

    public final static String EVENT_MALL_CLICK_HOT_SALE_TOPIC = "Click Hot Sale Topic";

    public final static String EVENT_MALL_CLICK_HOT_SALE_DIRECTORY = "Click Hot Sale Directory";

    public final static String EVENT_MALL_CLICK_GLOBAL_BANNER = "Click Global Banner";

    public final static String EVENT_MALL_CLICK_GLOBAL_RECOMMEND = "Click Global Recommend";

    public final static String EVENT_MALL_CLICK_GLOBAL_SELECTED = "Click Global Selected";

    public final static String EVENT_MALL_CLICK_GLOBAL_DIRECTORY = "Click Global Directory";

    public final static String EVENT_MALL_CLICK_MAMIYIN_RECOMMEND = "Click Mamiyin Recommend";

    public final static String EVENT_MALL_CLICK_SEARCH = "Click Mall Search";

    /**
     * This id keeps the FLURRY_EVT_ prefix used by the library constants, yet its text starts with
     * 'Mall'.
     */
    public final static String FLURRY_EVT_MALL_CHANGE_DIRECT = "Mall Change Direct";

    public final static String EVENT_OPEN_PARENT_SEARCH = "Open Parent Search";

    public final static String EVENT_SELECT_PARENT_ASSIST_AUDIO = "Select Parent Assist Audio";

    public final static String EVENT_SELECT_PARENT_ASSIST_TASK = "Select Parent Assist Task";

    public final static String EVENT_SELECT_PARENT_ASSIST_ARTICLE = "Select Parent Assist Article";

    public final static String EVENT_SELECT_PARENT_ASSIST_ITEM = "Select Parent Assist Item";

    public final static String EVENT_SELECT_PARENT_ASSIST_RECIPE = "Select Parent Assist Recipe";

    /**
     * Each login method has its own event id rather than sharing one id with a method parameter.
     * Counts per method are therefore separate event totals.
     */
    public final static String EVENT_LOGIN_WITH_QINBAOBAO_ACCOUNT = "Login with qinbaobao account";

    public final static String EVENT_LOGIN_WITH_SINA_WEIBO = "Login with sina weibo";

    public final static String EVENT_LOGIN_WITH_TENXUN_QQ = "Login with tenxun qq";

    public final static String EVENT_LOGIN_WITH_WEIXIN = "Login with weixin";

    public final static String EVENT_OPEN_REGISTER_QINBAOBAO_ACCOUNT = "Open register qinbaobao account";

    /**
     * Forum tab and scope selections are logged as five independent names. None of them carries a
     * parameter key defined for it in this class.
     */
    public final static String EVENT_FORUM_SELECT_GROUP_TAB = "Forum Select Group Tab";

    public final static String EVENT_FORUM_SELECT_HOT_TOPIC_TAB = "Forum Select Hot Topic Tab";

    public final static String EVENT_FORUM_SELECT_MESSAGE_TAB = "Forum Select Message Tab";

    public final static String EVENT_FORUM_SELECT_TOPIC_SCOPE = "Forum Select Topic Scope";

    public final static String EVENT_FORUM_SELECT_GROUP_SCOPE = "Forum Select Group Scope";

    public final static String EVENT_OPEN_FORUM = "Open Forum";

    public final static String EVENT_OPEN_FORUM_USER_INFO = "Open Forum User Info";

    public final static String EVENT_OPEN_FORUM_TOPIC_DETAIL = "Open Forum Topic Detail";

    public final static String EVENT_OPEN_FORUM_EDIT_TOPIC = "Open Forum Edit Topic";

    public final static String EVENT_OPEN_FORUM_CREATE_TOPIC = "Open Forum Create Topic";

    public final static String EVENT_OPEN_FORUM_REPLY_POST = "Open Forum Reply Post";

    public final static String EVENT_OPEN_FORUM_BANNER = "Open Forum Banner";

    /**
     * The event-related ids here begin with 'Open Event' or 'Event'. An earlier group starting
     * with EVENT_EVENT_ uses the same 'Event' prefix in its text.
     */
    public final static String EVENT_OPEN_EVENT = "Open Event";

    public final static String EVENT_OPEN_EVENT_POST_LIST = "Open Event Post List";

    public final static String EVENT_EVENT_SHARE_CLICK = "Event Share Click";

    public final static String EVENT_EVENT_CHANGE_SCOPE = "Event Change Scope";

    /**
     * Forwards the flag to FlurryAgent, which decides whether location is attached to reports. The
     * wrapper supplies no default of its own.
     */
    public static void setReportLocation(boolean reportLocation) {
        FlurryAgent.setReportLocation(reportLocation);
    }

    /**
     * Opens a session for the given Context with the key literal written in this line, so a
     * different key means editing this call. In the FlurryAgent API, each start is paired with
     * onEndSession for the same Context.
     */
    public static void onStartSession(Context context) {
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Closes the session opened for this Context. Calling it with a Context that did not start a
     * session leaves the pairing unbalanced, since the wrapper keeps no count of its own.
     */
    public static void onEndSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Records one occurrence of eventId with no parameters and no duration. The id is passed
     * through without any null or empty check here.
     */
    public static void logEvent(String eventId) {
        FlurryAgent.logEvent(eventId);
    }

    /**
     * With timed true, FlurryAgent starts measuring a duration that runs until endTimedEvent is
     * called with the same id. With false, this behaves like the one-argument overload.
     */
    public static void logEvent(String eventId, boolean timed) {
        FlurryAgent.logEvent(eventId, timed);
    }

    /**
     * The map is handed over as given. This class neither copies nor validates it, so every key
     * and value comes straight from the caller.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        FlurryAgent.logEvent(eventId, parameters);
    }

    /**
     * Combines a parameter map with a timed start. The parameters are attached when the event
     * begins, and the later endTimedEvent call passes only the id.
     */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        FlurryAgent.logEvent(eventId, parameters, timed);
    }

    /**
     * Ends the timed event whose id equals eventId. The match is on the exact string, so spelling,
     * case and trailing spaces must be the same as in the starting logEvent call.
     */
    public static void endTimedEvent(String eventId) {
        FlurryAgent.endTimedEvent(eventId);
    }

}
