package com.dw.btime.shopping.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;


/**
 * Converts solar (Gregorian) dates to the Chinese lunar calendar, through the platform's ICU
 * ChineseCalendar.
 */
public class LunarSolarUtils {

    /** A Gregorian date; month 1-12. */
    public static class Solar {
        public int solarYear;
        public int solarMonth;
        public int solarDay;

        public Solar(int year, int month, int day) {
            solarYear = year;
            solarMonth = month;
            solarDay = day;
        }
    }

    /** A lunar date; month 1-12, isLeap for a leap month. */
    public static class Lunar {
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
        public boolean isLeap;
    }

    /** The lunar date of a solar date, or null for an impossible date. */
    public static Lunar SolarToLunar(Solar solar) {
        if (solar == null || solar.solarMonth < 1 || solar.solarMonth > 12 || solar.solarDay < 1) {
            return null;
        }
        android.icu.util.TimeZone utc = android.icu.util.TimeZone.getTimeZone("GMT+8");
        GregorianCalendar g = new GregorianCalendar(utc);
        g.clear();
        g.set(solar.solarYear, solar.solarMonth - 1, solar.solarDay, 12, 0, 0);
        if (g.get(GregorianCalendar.DAY_OF_MONTH) != solar.solarDay) {
            return null;
        }
        ChineseCalendar c = new ChineseCalendar(utc);
        c.setTimeInMillis(g.getTimeInMillis());
        Lunar lunar = new Lunar();
        // EXTENDED_YEAR counts from 2637 BC; the Gregorian year in which the lunar year starts is
        // EXTENDED_YEAR - 2637.
        lunar.lunarYear = c.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunar.lunarMonth = c.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = c.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isLeap = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }
}
