/*
 * Gives calendar helpers for a date view: Chinese solar-term and festival names, the lunar date,
 * sexagenary year names, zodiac animals, and Mother's and Father's Day checks. Display strings
 * come from Android string-array resources the first time a method needs them and stay cached in
 * static fields, so the first call to each lookup needs a usable Context. Gregorian-to-lunar
 * conversion is done by LunarSolarUtils, and the lunar festival methods build on calLunarDate.
 * calLunarDate(Date) and any other caller of calendarInstance use one shared GregorianCalendar, so
 * setting its time changes it for every holder.
 */
package com.dw.btime.shopping.util;

import android.content.Context;
import android.content.res.Resources;

import com.dw.btime.shopping.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class DateUtils {
    /**
     * Solar-term names, loaded once by getLunarSpecialDate and indexed by (month - 1) * 2 plus 0
     * or 1 for the month's first or second term.
     */
    private static String[] specialDates;
    /**
     * Lunar day names, loaded once by getLunarDay and indexed by day - 1.
     */
    private static String[] lunarDayNames;
    /**
     * Lunar month names, loaded once by getLunarMonth and indexed by month - 1.
     */
    private static String[] lunarMonthNames;
    /**
     * Single shared calendar handed out by calendarInstance; it is created lazily and reused
     * across calls.
     */
    private static Calendar calendar;
    
    // One entry per month starting in 1901: the high nibble is 15 minus the day of the
    // first solar term, the low nibble is the day of the second solar term minus 15.
    private static final int[] lunarYearTable = new int[] {
            150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164, 150, 150, 151,
            135, 121, 121, 121, 105, 120, 120, 150, 165, 135, 150, 135, 135, 121, 105, 105, 105, 120, 120, 134, 165,
            150, 165, 150, 151, 136, 120, 120, 121, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120,
            119, 150, 164, 150, 150, 151, 151, 121, 121, 121, 105, 120, 120, 150, 165, 135, 150, 135, 135, 121, 105,
            105, 105, 120, 120, 134, 165, 150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151,
            151, 120, 121, 121, 105, 120, 119, 150, 164, 150, 150, 151, 151, 121, 121, 121, 105, 120, 120, 150, 165,
            135, 150, 135, 135, 121, 105, 105, 105, 120, 120, 134, 165, 150, 165, 150, 151, 136, 120, 120, 105, 120,
            135, 149, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 180, 150, 166, 151, 151, 121, 121,
            121, 105, 120, 120, 150, 165, 151, 150, 151, 135, 121, 121, 105, 105, 120, 120, 150, 165, 150, 165, 150,
            151, 136, 120, 120, 121, 119, 135, 149, 180, 150, 166, 150, 151, 120, 121, 120, 105, 120, 135, 150, 180,
            150, 166, 151, 151, 121, 121, 121, 105, 120, 119, 150, 165, 151, 150, 151, 135, 121, 121, 105, 105, 120,
            120, 150, 165, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180, 150, 165, 150, 151, 120, 121,
            120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 121, 121, 121, 105, 120, 119, 150, 164, 150, 150, 151,
            135, 121, 121, 105, 105, 120, 120, 150, 165, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180,
            150, 165, 150, 151, 120, 121, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120,
            119, 150, 164, 150, 150, 151, 135, 121, 121, 121, 105, 120, 120, 150, 165, 150, 165, 150, 150, 136, 120,
            120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 150, 180, 150, 166, 151,
            151, 120, 121, 121, 105, 120, 119, 150, 164, 150, 150, 151, 135, 121, 121, 121, 105, 120, 120, 150, 165,
            150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120,
            135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164, 150, 150, 151, 151, 121, 121,
            121, 105, 120, 120, 150, 165, 150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150,
            151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164,
            150, 150, 151, 151, 121, 121, 121, 105, 120, 120, 150, 165, 150, 165, 150, 150, 136, 120, 120, 120, 135,
            135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121,
            121, 105, 120, 119, 150, 164, 150, 150, 151, 151, 121, 121, 121, 105, 120, 120, 150, 165, 150, 165, 166,
            150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180,
            150, 166, 151, 151, 120, 121, 120, 105, 120, 119, 150, 180, 150, 166, 151, 151, 121, 121, 121, 105, 120,
            120, 150, 165, 166, 165, 166, 150, 136, 136, 120, 120, 135, 135, 165, 180, 150, 165, 150, 151, 136, 121,
            120, 121, 119, 135, 149, 180, 150, 165, 150, 151, 120, 121, 120, 105, 120, 119, 150, 180, 150, 166, 151,
            151, 121, 121, 121, 105, 120, 120, 150, 165, 166, 165, 166, 150, 136, 136, 120, 120, 135, 135, 165, 180,
            150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180, 150, 165, 150, 151, 120, 121, 120, 104, 120,
            135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 165, 165, 165, 166, 150, 136, 136,
            120, 120, 135, 135, 165, 180, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180, 150, 165, 150,
            151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164,
            165, 165, 166, 150, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 120, 135,
            135, 150, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121,
            121, 105, 120, 119, 150, 164, 165, 165, 166, 150, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 150,
            150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180,
            150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164, 165, 165, 166, 166, 136, 136, 136, 120, 135,
            135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120,
            120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 121, 105, 120, 119, 150, 164, 165, 165, 166,
            166, 136, 136, 136, 120, 135, 135, 165, 181, 150, 165, 166, 150, 136, 120, 120, 120, 135, 135, 149, 180,
            150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180, 150, 166, 151, 151, 120, 121, 120, 105, 120,
            119, 150, 164, 165, 181, 166, 166, 136, 137, 136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 136,
            120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 120, 135, 150, 180, 150, 166, 150,
            151, 120, 121, 120, 105, 120, 119, 150, 164, 165, 181, 166, 166, 136, 136, 136, 120, 135, 135, 165, 180,
            150, 165, 166, 150, 136, 136, 120, 120, 119, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 119,
            135, 149, 180, 150, 165, 150, 151, 120, 121, 120, 105, 120, 119, 150, 180, 165, 181, 166, 166, 135, 136,
            136, 120, 135, 135, 165, 180, 166, 165, 166, 150, 136, 136, 120, 120, 135, 135, 165, 180, 150, 165, 150,
            151, 136, 120, 120, 121, 119, 135, 149, 180, 150, 165, 150, 151, 136, 121, 120, 105, 120, 135, 150, 180,
            165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 180, 165, 165, 166, 150, 136, 136, 136, 120, 135,
            135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 121, 119, 135, 149, 180, 150, 165, 134, 151, 136, 120,
            120, 105, 120, 135, 150, 180, 165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 179, 165, 165, 166,
            150, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180,
            150, 165, 150, 151, 136, 118, 120, 105, 120, 135, 150, 180, 165, 181, 166, 166, 135, 136, 136, 120, 135,
            134, 165, 179, 165, 165, 166, 166, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120,
            120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120, 135, 150, 180, 165, 181, 166,
            166, 135, 136, 136, 120, 135, 134, 165, 179, 165, 165, 166, 166, 136, 136, 136, 120, 135, 135, 165, 180,
            150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 105, 120,
            135, 150, 180, 165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 179, 165, 165, 166, 166, 136, 136,
            136, 120, 135, 135, 165, 180, 150, 165, 166, 150, 136, 136, 120, 120, 135, 135, 149, 180, 150, 165, 150,
            151, 136, 120, 120, 105, 120, 135, 150, 180, 165, 181, 166, 166, 135, 136, 135, 120, 135, 134, 165, 179,
            165, 181, 166, 166, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 166, 150, 136, 136, 120, 120, 135,
            135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 120, 135, 150, 180, 165, 181, 165, 166, 135, 136,
            135, 120, 135, 134, 165, 179, 165, 181, 166, 166, 135, 136, 136, 120, 135, 135, 165, 180, 150, 165, 166,
            150, 136, 136, 120, 120, 135, 135, 149, 180, 150, 165, 150, 151, 136, 120, 120, 121, 119, 135, 149, 180,
            165, 180, 165, 166, 135, 136, 135, 120, 135, 134, 165, 195, 165, 181, 166, 166, 135, 136, 136, 120, 135,
            135, 165, 180, 166, 165, 166, 150, 136, 136, 120, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120,
            120, 121, 119, 135, 149, 180, 165, 180, 165, 166, 151, 135, 135, 120, 135, 134, 165, 195, 165, 181, 166,
            166, 135, 136, 136, 120, 135, 134, 165, 180, 165, 165, 166, 150, 136, 136, 136, 120, 135, 135, 165, 180,
            150, 165, 150, 150, 136, 120, 120, 121, 119, 135, 149, 180, 165, 180, 165, 166, 151, 135, 135, 120, 135,
            150, 165, 195, 165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 179, 165, 165, 166, 166, 136, 136,
            136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 120, 135, 135, 149, 180, 165, 180, 165,
            166, 151, 135, 135, 120, 135, 150, 165, 195, 165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 179,
            165, 165, 166, 166, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 150, 150, 136, 120, 120, 120, 135,
            135, 149, 180, 165, 180, 165, 166, 151, 135, 135, 120, 135, 150, 165, 195, 165, 181, 166, 166, 136, 136,
            136, 120, 135, 134, 165, 179, 165, 165, 166, 166, 136, 120, 136, 120, 135, 135, 165, 180, 150, 165, 166,
            150, 136, 136, 120, 120, 135, 135, 149, 180, 165, 180, 165, 166, 151, 135, 135, 120, 135, 150, 165, 195,
            165, 181, 166, 166, 135, 136, 136, 120, 135, 134, 165, 179, 165, 165, 166, 166, 136, 136, 136, 120, 135,
            135, 165, 180, 150, 165, 166, 150, 136, 136, 120, 120, 135, 135, 149, 180, 165, 180, 165, 166, 151, 135,
            135, 120, 135, 150, 165, 195, 165, 181, 165, 166, 135, 136, 135, 120, 135, 134, 165, 179, 165, 181, 166,
            166, 136, 136, 136, 120, 135, 135, 165, 180, 150, 165, 166, 150, 136, 136, 120, 120, 135, 135, 149, 180,
            165, 180, 165, 166, 151, 135, 135, 136, 135, 150, 165, 195, 165, 180, 165, 166, 135, 136, 135, 120, 135,
            134, 165, 179, 165, 181, 166, 166, 135, 136, 136, 120, 135, 135, 165, 180, 150, 165, 166, 150, 136, 136,
            120, 120, 135, 135, 149, 180, 165, 180, 165, 165, 151, 135, 135, 136, 134, 150, 164, 195, 165, 165, 165,
            166, 151, 135, 135, 120, 135, 134, 165, 195, 165, 181, 166, 166, 135, 136, 120, 120, 135, 135
    };

    /**
     * Ten stems, indexed by the sexagenary sequence modulo 10 in getStemBranch.
     */
    private static final String[] heavenlyStems = new String[] {
            "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678"
        };  //"甲乙丙丁戊己庚辛壬癸";
    /**
     * Twelve branches, indexed by the sexagenary sequence modulo 12 in getStemBranch.
     */
    private static final String[] earthlyBranches = new String[] {
            "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3",
            "\u5348", "\u672a", "\u7533", "\u9149", "\u620c", "\u4ea5"
        };  //"子丑寅卯辰巳午未申酉戌亥";
    /**
     * Twelve animals, indexed by (lunarYear - 4) % 12 in AnimalsYear.
     */
    private static final String[] zodiacAnimals = new String[] {
            "\u9f20", "\u725b", "\u864e", "\u5154",
            "\u9f99", "\u86c7", "\u9a6c", "\u7f8a", 
            "\u7334", "\u9e21", "\u72d7","\u732a"
        }; //"鼠牛虎兔龙蛇马羊猴鸡狗猪";
    
    /**
     * Map from an "MMDD" Gregorian key to a festival name, built once from two parallel resource
     * arrays.
     */
    private static HashMap<String, String> solarFestivals = null;
    /**
     * Map from an "MMDD" lunar key to a festival name, built once by whichever of
     * getLunarFestival(Context, long[]) or getChuxi runs first.
     */
    private static HashMap<String, String> lunarFestivals = null;
    
    /**
     * Returns the name of the solar term falling on the given Gregorian date, or null. The index
     * is (year - 1901) * 12 + month - 1, so the range check starts at 1901 with the table.
     * Each month has at most two entries: index (month - 1) * 2 for the first
     * half and one more for the second.
     */
    public static String getLunarSpecialDate(Context context, int year, int month, int day) {
        String dateStr = null;
        // Dates outside 1901..2049 skip the lookup and return null, and the resource array is not
        // loaded in that case.
        if (year >= 1901 && year <= 2049) {
            // For example, March 1902 gives (1902 - 1901) * 12 + 3 - 1 = 14, the fifteenth entry
            // of the table.
            int thisYearPeriod = (year - 1901) * 12 + month - 1;
            int dayPeriod = lunarYearTable[thisYearPeriod];
            int leapMonth = dayPeriod & 0xf;
            
            // The second term's day is 15 plus the low nibble, and it is used for any day from 15
            // on.
            int thisHalfMonthDay = 15 + leapMonth;
            if (day < 15) {
                // Before the 15th, the first term's day is 15 minus the high nibble.
                thisHalfMonthDay = 15 - ((dayPeriod >> 4) &  0xf);
            }
            
            int specialsIndex = -1;
            // The date matches a term only if it falls exactly on the computed day; otherwise
            // specialsIndex stays -1 and the method returns null.
            if (thisHalfMonthDay == day) {
                int needFirstDate = 0;
                // Day 15 itself counts as the first half here, so only days after the 15th pick
                // the odd index.
                if (day > 15) {
                    needFirstDate = 1;
                }
                specialsIndex = (month - 1) * 2 + needFirstDate;
            }
            // The names load on the first in-range call, even if that date matches no term.
            if (specialDates == null) {
                Resources res = context.getResources();
                specialDates = res.getStringArray(R.array.lunar_special_dates);
            }
            // The bounds check keeps a resource array shorter than 24 entries from throwing; a
            // missing entry gives null.
            if (specialsIndex >= 0 && specialsIndex < specialDates.length) {
                dateStr = specialDates[specialsIndex];
            }
        }
        return dateStr;
    }
    
    public static final String AnimalsYear(int lunarYear){
      // Counting starts from year 4, so year 4, 16, 2020 and so on map to index 0: for 2020, (2020
      // - 4) % 12 = 0.
      return zodiacAnimals[(lunarYear - 4 ) % 12];
    }
    
    private static final String getStemBranch(int sexagenaryCycleSeq) {
        // Stems repeat every 10 and branches every 12, so one sequence number gives a pair that
        // cycles every 60.
        return new StringBuilder(String.valueOf(heavenlyStems[sexagenaryCycleSeq % 10]))
        .append(earthlyBranches[sexagenaryCycleSeq % 12]).toString();
    }
    
    public static final String cyclical(int lunarYear) {
        // The sequence is offset so 1900 maps to 36; for 2020 it is 156, giving stem index 6 and
        // branch index 0.
        int sexagenaryCycleSeq = lunarYear - 1900 + 36;
        return getStemBranch(sexagenaryCycleSeq);
    }
    
    public static final long[] calLunarDate(Date calDay) {
    	// This sets the time on the shared calendar from calendarInstance, so the Date's fields
    	// are read in that calendar's default time zone.
    	Calendar cal = DateUtils.calendarInstance();
    	cal.setTime(calDay);
    	int year = cal.get(Calendar.YEAR);
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	// Calendar.MONTH is 0-based, so 1 is added to pass a 1-based month to the overload below.
    	int month = cal.get(Calendar.MONTH) + 1;
    	return  calLunarDate(year, month, day);
    }
    
    public static final long[] calLunarDate(int year, int month, int day) {
        long[] lunarDate = null;
        // Years outside 1900..2049 return null without calling the converter; a null from the
        // converter also returns null.
        if (year >= 1900 && year <= 2049) {
        	LunarSolarUtils.Solar s = new LunarSolarUtils.Solar(year, month, day);
        	LunarSolarUtils.Lunar l = LunarSolarUtils.SolarToLunar(s);
            if (l != null) {
            	// The result holds lunar year, month and day at indices 0, 1 and 2; the festival
            	// lookup reads indices 1 and 2.
            	lunarDate = new long[] {
            			l.lunarYear, l.lunarMonth, l.lunarDay
            	};
            }
        }
        return lunarDate;
    }
    
    public static final String getLunarDay(Context context, int day) {
    	if (lunarDayNames == null) {
    		Resources res = context.getResources();
    		lunarDayNames = res.getStringArray(R.array.vd_lunar_day);
    	}
    	// day is 1-based, so day 1 reads the first name; 0 or a value past the array length throws
    	// ArrayIndexOutOfBoundsException.
    	return lunarDayNames[day - 1];
    }
    
    public static final String getLunarMonth(Context context, int month) {
    	if (lunarMonthNames == null) {
    		Resources res = context.getResources();
    		lunarMonthNames = res.getStringArray(R.array.vd_lunar_month);
    	}
    	// month is 1-based, as in getLunarDay.
    	return lunarMonthNames[month - 1];
    }
    
    public static String getSolarFestival(Context context, int year, int month, int day) {
        if (solarFestivals == null) {
            Resources res = context.getResources();
            String[] names = res.getStringArray(R.array.solar_festival_names);
            String[] dates = res.getStringArray(R.array.solar_festival_dates);
            // Names and dates are paired by position, and the loop runs over the dates array; if a
            // date appears twice, the later name wins.
            solarFestivals = new HashMap<String, String>(dates.length);
            for (int i = 0; i < dates.length; i++) {
                solarFestivals.put(dates[i], names[i]);
            }
        }
        // Month and day are zero-padded to two digits so the key matches the "MMDD" form, e.g.
        // March 8 becomes "0308"; year takes no part in the lookup.
        String monthStr;
        if (month < 10)
            monthStr = "0" + month;
        else
            monthStr = Integer.toString(month);
        String dayStr;
        if (day < 10)
            dayStr = "0" + day;
        else
            dayStr = Integer.toString(day);
        String dateStr = monthStr + dayStr;
        // Returns null when no festival is listed for that month and day.
        String name = solarFestivals.get(dateStr);
        return name;
    }
    
    public static String getLunarFestival(Context context, Calendar calDay) {
    	// The Calendar month is 0-based, so 1 is added before the lunar conversion.
    	return getLunarFestival(context, calDay.get(Calendar.YEAR), calDay.get(Calendar.MONTH) + 1, calDay.get(Calendar.DAY_OF_MONTH));
    }
    
    public static String getLunarFestival(Context context, int year, int month, int day) {
    	String name = null;
    	// The Gregorian date is converted first; out-of-range years or a failed conversion make
    	// the result null.
    	long[] lunarDate = calLunarDate(year, month, day);
    	if (lunarDate != null) {
    		name = getLunarFestival(context, lunarDate);
    	}
    	return name;
    }
    
    public static String getLunarFestival(Context context, long[] lunarDate) {
    	
    	// The same lazy build as in getChuxi fills the shared map, so either method can be called
    	// first.
    	if (lunarFestivals == null) {
            Resources res = context.getResources();
            String[] names = res.getStringArray(R.array.lunar_festival_names);
            String[] dates = res.getStringArray(R.array.lunar_festival_dates);
            lunarFestivals = new HashMap<String, String>(dates.length);
            for (int i = 0; i < dates.length; i++) {
            	lunarFestivals.put(dates[i], names[i]);
            }
        }
        String monthStr;
        // Lunar month and day are padded the same way as in getSolarFestival; for example, month
        // 1, day 15 gives "0115".
        if (lunarDate[1] < 10)
            monthStr = "0" + lunarDate[1];
        else
            monthStr = Long.toString(lunarDate[1]);
        String dayStr;
        if (lunarDate[2] < 10)
            dayStr = "0" + lunarDate[2];
        else
            dayStr = Long.toString(lunarDate[2]);
        String dateStr = monthStr + dayStr;
        String name = lunarFestivals.get(dateStr);
        return name;
    }
    
    public static String getChuxi(Context context){
    	if (lunarFestivals == null) {
            Resources res = context.getResources();
            String[] names = res.getStringArray(R.array.lunar_festival_names);
            String[] dates = res.getStringArray(R.array.lunar_festival_dates);
            lunarFestivals = new HashMap<String, String>(dates.length);
            for (int i = 0; i < dates.length; i++) {
            	lunarFestivals.put(dates[i], names[i]);
            }
        }
    	// Looks up the fixed key "1299" in the same map, so the result is null unless the resource
    	// dates list that key.
    	return lunarFestivals.get("1299");
    }
    
    /**
     * MONTH 4 is May, since Calendar months are 0-based. The second Sunday is found with
     * DAY_OF_WEEK_IN_MONTH, which does not depend on the first-day-of-week settings.
     */
    public static boolean isMotherDay(Calendar calDay) {
        if (calDay.get(Calendar.MONTH) == 4) {
            // Sunday is DAY_OF_WEEK value 1, i.e. Calendar.SUNDAY; for example, May 8 to 14 have
            // DAY_OF_WEEK_IN_MONTH 2, so a Sunday in that range matches.
            int weekOfMonth = calDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int dayOfWeek = calDay.get(Calendar.DAY_OF_WEEK);
            if (weekOfMonth == 2 && dayOfWeek == 1) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * MONTH 5 is June. The third Sunday is found with DAY_OF_WEEK_IN_MONTH, as in
     * isMotherDay.
     */
    public static boolean isFatherDay(Calendar calDay) {
        if (calDay.get(Calendar.MONTH) == 5) {
            // The third Sunday falls on June 15 to 21, where DAY_OF_WEEK_IN_MONTH is 3.
            int weekOfMonth = calDay.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            int dayOfWeek = calDay.get(Calendar.DAY_OF_WEEK);
            if (weekOfMonth == 3 && dayOfWeek == 1) {
                return true;
            }
        }
        return false;
    }
	
    public static Calendar calendarInstance(){
    	// The calendar is created on the first call and returned to every later caller; there is
    	// no locking around it.
    	if(calendar == null)
    		calendar = new GregorianCalendar();
    	return calendar;
    }
}
