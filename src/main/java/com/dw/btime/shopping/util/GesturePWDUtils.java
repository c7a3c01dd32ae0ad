/*
 * Stores and reads the gesture lock-screen settings (pattern string, on flag, unlock-shown flag,
 * failed-try count and unlock state) through the Config object of the BTEngine singleton, and
 * converts lock patterns to and from that string form. Each getter and setter fetches the config
 * again instead of caching it, and clearGestureData resets all five settings together. A pattern
 * is stored as one digit per cell, row * 3 + column, which stringToPattern turns back into cells.
 */
package com.dw.btime.shopping.util;

import android.text.TextUtils;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

public class GesturePWDUtils {
    public static final int MAX_TRY_COUNT = 5;
    
    /**
     * Unlock-state values written through setGesturePWDUnlockState; clearGestureData resets the
     * state to GESTURE_NONE.
     */
    public static final int GESTURE_NONE = 0;
    public static final int GESTURE_UNLOCK = 1;
    public static final int GESTURE_VERIFY = 2;
    
    public static String getGesturePWD() {
        Config cfg = BTEngine.singleton().getConfig();
        return cfg.getLockScreenPwd();
    }
    
    public static void setGesturePWD(String pwd) {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenPwd(pwd);
    }
    
    public static boolean isGesturePWDOpen() {
        Config cfg = BTEngine.singleton().getConfig();
        return cfg.isLockScreenOn();
    }
    
    public static void setGesturePWDOpen(boolean set) {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenOn(set);
    }
    
    public static boolean isGesturePWDUnlockShow() {
        Config cfg = BTEngine.singleton().getConfig();
        return cfg.isLockScreenShow();
    }
    
    public static void setGesturePWDUnlockShow(boolean set) {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenShow(set);
    }
    
    public static int getGestureUnlockTryCount() {
        Config cfg = BTEngine.singleton().getConfig();
        return cfg.getLockScreenTryCount();
    }
    
    public static void setGestureUnlockTryCount(int count) {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenTryCount(count);
    }
    
    public static int getGesturePWDUnlockState() {
        Config cfg = BTEngine.singleton().getConfig();
        return cfg.getLockScreenState();
    }
    
    public static void setGesturePWDUnlockState(int state) {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenState(state);
    }
    
    public static void clearGestureData() {
        Config cfg = BTEngine.singleton().getConfig();
        cfg.setLockScreenOn(false);
        // The pattern is reset to an empty string rather than null.
        cfg.setLockScreenPwd("");
        cfg.setLockScreenShow(false);
        cfg.setLockScreenTryCount(0);
        cfg.setLockScreenState(GESTURE_NONE);
    }
    
    /**
     * A null list gives an empty string, and null cells are skipped, so such a list yields a
     * shorter string.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();
        String pwd = "";
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            if (cell != null) {
                // Each cell becomes one digit; for example, row 1, column 2 gives 1 * 3 + 2 = 5.
                pwd += cell.getRow() * 3 + cell.getColumn();
            }
        }
        return pwd;
    }

    public static List<Cell> stringToPattern(String pwd) {
        // An empty or null string returns null rather than an empty list.
        if (!TextUtils.isEmpty(pwd)) {
            final List<Cell> result = new ArrayList<Cell>();
            final int len = pwd.length();
            for (int i = 0; i < len; i++) {
                String item = pwd.substring(i, i + 1);
                if (!TextUtils.isEmpty(item)) {
                    // Each character is read as one digit; a non-digit character makes
                    // Integer.valueOf throw NumberFormatException.
                    int ItemValue = Integer.valueOf(item);
                    if (ItemValue >= 0) {
                        // Division and remainder by 3 undo patternToString; for example, 5 gives
                        // row 1, column 2.
                        result.add(Cell.of(ItemValue / 3, ItemValue % 3));
                    }
                }
            }
            return result;
        }
        return null;
    }
}
