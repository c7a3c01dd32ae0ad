/*
 * Shared view helpers: static getters that read a string or string array from resources on first
 * use and keep it in a static field, time-span and display-size math, and plain item models for
 * lists. BabyItem and VaccineItem copy nullable boxed values from BabyData, BabyVaccineItem and
 * VaccineInfo into primitive fields, and they substitute 0, -1 or a CommonUI constant when a value
 * is null. The cached strings are set only while still null and are never reset, so they keep the
 * text resolved through the first Context passed in.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import com.dw.btime.shopping.R;

import java.util.Date;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.util.Utils;
import android.view.View;
import android.text.TextUtils;
import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.CommonUI.VaccineStatus;
import com.dw.btime.shopping.CommonUI.VaccineType;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;
import java.util.List;
public class Common {
    /**
     * Caches for the getters below; each is filled on its first call and reused for the rest of
     * the process.
     */
    private static CharSequence unsupportVideoText;
    private static CharSequence unsupportCommentText;
    private static String[] localWeekNames;
    private static String[] localMonthNames;
    private static String[] localAmPmNames;
    private static String unknownAuthor;
    private static String year;
    private static String month;

    /**
     * Wraps the resource text in a red span (0xFFFF0000, opaque red in ARGB) covering its full
     * length; INCLUSIVE_INCLUSIVE means text inserted at either end would also be red, and later
     * calls return the same SpannableString object.
     */
    public static CharSequence getUnsupportComment(Context context) {
        if (unsupportCommentText == null) {
            String strUnsupport = context.getString(R.string.str_unsupport_comment_ver);
            StringBuilder sb = new StringBuilder(strUnsupport);
            int len = sb.length();
            SpannableString ss = new SpannableString(sb.toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
            ss.setSpan(colorSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            unsupportCommentText = ss;
        }
        return unsupportCommentText;
    }

    /**
     * Same red-span construction as getUnsupportComment, applied to the unsupported-video text and
     * cached separately.
     */
    public static CharSequence getUnsupportVideo(Context context) {
        if (unsupportVideoText == null) {
            String strUnsupport = context.getString(R.string.str_unsupport_video);
            StringBuilder sb = new StringBuilder(strUnsupport);
            int len = sb.length();
            SpannableString ss = new SpannableString(sb.toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
            ss.setSpan(colorSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            unsupportVideoText = ss;
        }
        return unsupportVideoText;
    }

    /**
     * Unlike the month and week getters, ampm is not range-checked: it indexes local_ampm
     * directly, so a value outside the array throws ArrayIndexOutOfBoundsException instead of
     * returning a fallback.
     */
    public static String toLocalAMPM(Context context, int ampm) {
        if (localAmPmNames == null)
            localAmPmNames = context.getResources().getStringArray(R.array.local_ampm);
        return localAmPmNames[ampm];
    }

    /**
     * Indexes local_month directly with month; any index outside the array, such as -1, returns
     * the literal "err" instead of throwing.
     */
    public static String toLocalMonth(Context context, int month) {
        if (localMonthNames == null)
            localMonthNames = context.getResources().getStringArray(R.array.local_month);
        if (month >= 0 && month < localMonthNames.length)
            return localMonthNames[month];
        return "err";
    }

    /**
     * Same lookup and "err" fallback as toLocalMonth, over the local_week array.
     */
    public static String toLocalWeek(Context context, int week) {
        if (localWeekNames == null)
            localWeekNames = context.getResources().getStringArray(R.array.local_week);
        if (week >= 0 && week < localWeekNames.length)
            return localWeekNames[week];
        return "err";
    }

    /**
     * Cached like the other getters, so whichever Context is passed first decides the text.
     */
    public static String getYear(Context context) {
        if (year == null)
            year = context.getString(R.string.str_regist_show_year_month_str_year);
        return year;
    }

    public static String getMonth(Context context) {
        if (month == null)
            month = context.getString(R.string.str_regist_show_year_month_str_month);
        return month;
    }

    public static String getUnknownAuthor(Context context) {
        if (unknownAuthor == null)
            unknownAuthor = context.getString(R.string.str_unknown_author);
        return unknownAuthor;
    }

    /**
     * Future dates are clamped to now and so read as just now. A null date throws inside the try;
     * the exception is printed and the empty string is returned.
     */
    public static CharSequence getTimeSpan(Context context, Date date) {
        CharSequence span = "";
        try {
            long t = date.getTime();
            long now = System.currentTimeMillis();
            if (t > now) {
                t = now;
            }
            long min = 60 * 1000;
            // Strictly less than one minute old gives str_just_now, while exactly 60000 ms old
            // goes to DateUtils; for example, t five minutes before now gives a minute-granular
            // relative phrase such as "5 minutes ago" in English.
            if (t + min > now) {
                span = context.getString(R.string.str_just_now);
            } else {
                span = DateUtils.getRelativeTimeSpanString(t, now, DateUtils.MINUTE_IN_MILLIS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * Width is the total minus both margins, and height keeps the image's aspect ratio. For
     * example, total 720, margins 20 and 20 and an image of 1000×500 give width 680 and height 680
     * / 1000 * 500 = 340, truncated toward zero. The fallback instead rounds by adding 0.5, so
     * width 680 gives 510.
     */
    public static int[] getImageDisplaySize(int totalWidth, int marginLeft, int marginRight, int imageWidth, int imageHeight) {
        int[] size = new int[2];
        size[0] = totalWidth - marginLeft - marginRight;
        if (imageWidth > 0 && imageHeight > 0) {
            size[1] = (int) ((double) size[0] / imageWidth * imageHeight);
        } else {
            // no image size known: fall back to a 4:3 ratio
            size[1] = (int) (size[0] * 3.0 / 4.0 + 0.5);
        }
        return size;
    }

    /**
     * Height is width divided by 1.8 and truncated: width 680 gives 377.7…, stored as 377.
     */
    public static int[] getCoverDisplaySize(int totalWidth, int marginLeft, int marginRight) {
        int[] size = new int[2];
        size[0] = totalWidth - marginLeft - marginRight;
        size[1] = (int) (size[0] / 1.8);
        return size;
    }

    /**
     * type is fixed at construction; id stays 0 unless a subclass fills it, as VaccineItem does,
     * while BabyItem keeps its key in babyId and leaves id at 0.
     */
    public static class Item {
        public int type;
        public long id;

        public Item(int type) {
            this.type = type;
        }

        /** Clears the item's data so it can be filled again; subclasses that hold data override it. */
        public void reset() {
        }
    }

    public static class BabyItem extends Common.Item {
        public long babyId;
        public Date regTime;
        public Date birthday;
        public float height;
        public float weight;
        public int state;
        public String gender; //性别
        public String nickName; //小名
        public String avatar;   //自定义头像地址
        public String defAvatar; //默认头像名称
        public String secret;    //宝宝数据需要使用的安全码
        public String cachedFile; //缓存的头像、gif等图片地址
        public int relationship;  //宝宝与当前用户的关系
        public int relativeNum;   //宝宝的相关人员数量
        public int actiNum;       //发布的宝宝动态个数
        public int right;         //权限
        public Date edcTime;      //预产期
        public int isPregnancy;   //是否处于孕期
        public int taskCount;
        public boolean isParent;
        public int applyState;    //申请状态
        public Object imageLoaderTag = null;

        /**
         * state is always reset to 0, but when baby is null the data fields, including taskCount
         * and isParent, keep their Java defaults. Otherwise each boxed number falls back to 0 when
         * null, and edcTime stays null when absent.
         */
        public BabyItem(BabyData baby, int type, int applyState, int taskCount, boolean isParent) {
            super(type);
            state = 0;
            if (baby != null) {
                if (baby.getBID() != null) {
                    babyId = baby.getBID();
                } else {
                    babyId = 0;
                }
                birthday = baby.getBirthday();
                secret = baby.getSecret();
                gender = baby.getGender();
                right = Utils.getBabyRight(baby);
                if (baby.getHeight() != null) {
                    // height and weight are floats, but intValue() drops the fraction before
                    // storing, so 52.7 is kept as 52.0.
                    height = baby.getHeight().intValue();
                } else {
                    height = 0;
                }
                avatar = baby.getAvatar();
                defAvatar = baby.getDefAvatar();
                nickName = baby.getNickName();
                if (baby.getRelativesNum() != null) {
                    relativeNum = baby.getRelativesNum();
                } else {
                    relativeNum = 0;
                }
                regTime = baby.getRegTime();
                if (baby.getRelationship() != null) {
                    relationship = baby.getRelationship();
                } else {
                    relationship = 0;
                }
                if (baby.getActiNum() != null) {
                    actiNum = baby.getActiNum();
                } else {
                    actiNum = 0;
                }
                if (baby.getWeight() != null) {
                    weight = baby.getWeight().intValue();
                } else {
                    weight = 0;
                }
                // Assigned only when present, so a null never overwrites the current value; in
                // update this keeps the earlier edcTime.
                if (baby.getEdcTime() != null) {
                    edcTime = baby.getEdcTime();
                }
                if (baby.getBabyType() != null) {
                    isPregnancy = baby.getBabyType();
                } else {
                    isPregnancy = 0;
                }
                this.taskCount = taskCount;
                this.isParent = isParent;
            }
        }

        /**
         * Refreshes the same fields as the constructor except taskCount, isParent, state and
         * imageLoaderTag, and it nulls cachedFile so no earlier cached image path survives the
         * update. A null baby leaves the item unchanged.
         */
        public void update(BabyData baby) {
            if (baby != null) {
                if (baby.getBID() != null) {
                    babyId = baby.getBID();
                } else {
                    babyId = 0;
                }
                birthday = baby.getBirthday();
                gender = baby.getGender();
                if (baby.getHeight() != null) {
                    height = baby.getHeight().intValue();
                } else {
                    height = 0;
                }
                avatar = baby.getAvatar();
                defAvatar = baby.getDefAvatar();
                nickName = baby.getNickName();
                if (baby.getRelativesNum() != null) {
                    relativeNum = baby.getRelativesNum();
                } else {
                    relativeNum = 0;
                }
                regTime = baby.getRegTime();
                if (baby.getRelationship() != null) {
                    relationship = baby.getRelationship();
                } else {
                    relationship = 0;
                }
                if (baby.getActiNum() != null) {
                    actiNum = baby.getActiNum();
                } else {
                    actiNum = 0;
                }
                if (baby.getWeight() != null) {
                    weight = baby.getWeight().intValue();
                } else {
                    weight = 0;
                }
                if (baby.getEdcTime() != null) {
                    edcTime = baby.getEdcTime();
                }
                if (baby.getBabyType() != null) {
                    isPregnancy = baby.getBabyType();
                } else {
                    isPregnancy = 0;
                }
                secret = baby.getSecret();
                right = Utils.getBabyRight(baby);
                cachedFile = null;
            }
        }
    }

    /**
     * Plain holder of four view references with no behavior of its own.
     */
    public static class MoreItemHolder {
        public View arrow;
        public View progressBar;
        public View more;
        public View loading;
    }

    public static class VaccineItem extends Common.Item {
        public long bid;
        public int vaccId;
        public int status;
        public String name;
        public String desc;
        public int startTime;  //可施种开始时间（相对于宝宝出生的时间，以天计）
        public int endTime;    //可施种结束时间（相对于宝宝出生的时间，以天计）
        public String prec;    //预警信息
        public int vaccType;   //VACCINE_TYPE_*
        public String side;    //副作用
        public int times;      //次数
        public String usage;   //方法
        public String prevent; //预防的疾病
        public boolean isCurrent;
        public boolean isPassed;
        public Date vaccDate;

        /**
         * Copies the ids, status and date from the baby's record, then finds descriptive info. A
         * positive vaccId is searched by id in vaccineInfos, where the first match wins and no
         * match leaves the text fields null; a vaccId of 0 or less parses the JSON embedded in the
         * record instead. Nulls become 0 for bid, id and vaccId, VACCINE_STATE_UNCOMPLETEED for
         * status, VACCINE_TYPE_MUST for vaccType and -1 for times.
         */
        public VaccineItem(BabyVaccineItem item, int type, List<VaccineInfo> vaccineInfos) {
            super(type);
            if (item != null) {
                if (item.getBid() != null) {
                    bid = item.getBid();
                } else {
                    bid = 0;
                }
                if (item.getId() != null) {
                    id = item.getId();
                } else {
                    id = 0;
                }
                if (item.getVaccId() != null) {
                    vaccId = item.getVaccId();
                } else {
                    vaccId = 0;
                }
                if (item.getStatus() != null) {
                    status = item.getStatus();
                } else {
                    status = CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
                }
                if (item.getVaccDate() != null) {
                    vaccDate = item.getVaccDate();
                }

                VaccineInfo vaccineInfo = null;
                if (vaccId > 0) {
                    if (vaccineInfos != null) {
                        for (int i = 0; i < vaccineInfos.size(); i++) {
                            VaccineInfo mInfo = vaccineInfos.get(i);
                            if (mInfo != null) {
                                // getId() is boxed, and comparing it with the int vaccId unboxes
                                // it, so the null check must come first or a null id would throw
                                // NullPointerException.
                                if (mInfo.getId() != null && mInfo.getId() == vaccId) {
                                    vaccineInfo = mInfo;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getVaccInfo())) {
                        Gson gson = GsonUtil.createGson();
                        // Not wrapped in try: malformed vaccInfo JSON makes Gson throw out of the
                        // constructor.
                        vaccineInfo = gson.fromJson(item.getVaccInfo(),
                                VaccineInfo.class);
                    }
                }
                if (vaccineInfo != null) {
                    // Empty strings are skipped like nulls, so these text fields stay null rather
                    // than becoming "".
                    if (!TextUtils.isEmpty(vaccineInfo.getName())) {
                        name = vaccineInfo.getName();
                    }
                    if (!TextUtils.isEmpty(vaccineInfo.getDesc())) {
                        desc = vaccineInfo.getDesc();
                    }
                    if (vaccineInfo.getStartTime() != null) {
                        startTime = vaccineInfo.getStartTime();
                    } else {
                        startTime = 0;
                    }
                    if (vaccineInfo.getEndTime() != null) {
                        endTime = vaccineInfo.getEndTime();
                    } else {
                        endTime = 0;
                    }
                    if (!TextUtils.isEmpty(vaccineInfo.getPrec())) {
                        prec = vaccineInfo.getPrec();
                    }
                    if (vaccineInfo.getType() != null) {
                        vaccType = vaccineInfo.getType();
                    } else {
                        vaccType = CommonUI.VaccineType.VACCINE_TYPE_MUST;
                    }
                    if (!TextUtils.isEmpty(vaccineInfo.getSide())) {
                        side = vaccineInfo.getSide();
                    }
                    // A missing count becomes -1 rather than 0, in both constructors.
                    if (vaccineInfo.getTimes() != null) {
                        times = vaccineInfo.getTimes();
                    } else {
                        times = -1;
                    }
                    if (!TextUtils.isEmpty(vaccineInfo.getUsage())) {
                        usage = vaccineInfo.getUsage();
                    }
                    if (!TextUtils.isEmpty(vaccineInfo.getPrevent())) {
                        prevent = vaccineInfo.getPrevent();
                    }
                }
            }
        }

        /**
         * Fills the row from catalog info alone: id stays 0, vaccDate stays null and status starts
         * as VACCINE_STATE_UNCOMPLETEED. bid is stored only when info is non-null, so a null info
         * leaves every data field at its default.
         */
        public VaccineItem(VaccineInfo info, int type, long bid) {
            super(type);
            if (info != null) {
                this.bid = bid;
                if (info.getId() != null) {
                    vaccId = info.getId();
                } else {
                    vaccId = 0;
                }
                status = CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
                if (!TextUtils.isEmpty(info.getName())) {
                    name = info.getName();
                }
                if (!TextUtils.isEmpty(info.getDesc())) {
                    desc = info.getDesc();
                }
                if (info.getStartTime() != null) {
                    startTime = info.getStartTime();
                } else {
                    startTime = 0;
                }
                if (info.getEndTime() != null) {
                    endTime = info.getEndTime();
                } else {
                    endTime = 0;
                }
                if (!TextUtils.isEmpty(info.getPrec())) {
                    prec = info.getPrec();
                }
                if (info.getType() != null) {
                    vaccType = info.getType();
                } else {
                    vaccType = CommonUI.VaccineType.VACCINE_TYPE_MUST;
                }
                if (!TextUtils.isEmpty(info.getSide())) {
                    side = info.getSide();
                }
                if (info.getTimes() != null) {
                    times = info.getTimes();
                } else {
                    times = -1;
                }
                if (!TextUtils.isEmpty(info.getUsage())) {
                    usage = info.getUsage();
                }
                if (!TextUtils.isEmpty(info.getPrevent())) {
                    prevent = info.getPrevent();
                }
            }
        }

        /**
         * Refreshes the ids and status from a newer record, and vaccDate only when present. From
         * the embedded JSON it takes only name and desc and never consults a VaccineInfo list, so
         * startTime, endTime, vaccType and the other schedule fields keep their earlier values.
         * Malformed JSON throws here as it does in the constructor.
         */
        public void update(BabyVaccineItem item) {
            if (item != null) {
                if (item.getBid() != null) {
                    bid = item.getBid();
                } else {
                    bid = 0;
                }
                if (item.getId() != null) {
                    id = item.getId();
                } else {
                    id = 0;
                }
                if (item.getVaccId() != null) {
                    vaccId = item.getVaccId();
                } else {
                    vaccId = 0;
                }
                if (item.getStatus() != null) {
                    status = item.getStatus();
                } else {
                    status = CommonUI.VaccineStatus.VACCINE_STATE_UNCOMPLETEED;
                }
                if (item.getVaccDate() != null) {
                    vaccDate = item.getVaccDate();
                }

                if (!TextUtils.isEmpty(item.getVaccInfo())) {
                    Gson gson = GsonUtil.createGson();
                    VaccineInfo info = gson.fromJson(item.getVaccInfo(),
                            VaccineInfo.class);
                    if (info != null) {
                        // Assigned directly, unlike the constructors, so a name or desc missing
                        // from the JSON clears the earlier value.
                        name = info.getName();
                        desc = info.getDesc();
                    }
                }
            }
        }
    }
}
