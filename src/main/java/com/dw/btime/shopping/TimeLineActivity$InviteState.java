package com.dw.btime.shopping;

/**
 * Type ids, 1 to 10, for timeline invite or prompt entries.
 */
public class TimeLineActivity$InviteState {
    public static final int TYPE_SPECAIL_DAY = 1;
    public static final int TYPE_SPECAIL_DAY_ACT = 2;
    public static final int TYPE_SET_AVATAR = 3;
    public static final int TYPE_VACCINE = 4;
    public static final int TYPE_GROWTH = 5;
    public static final int TYPE_ACTIVITY = 6;
    public static final int TYPE_GUARDIAN = 7;
    public static final int TYPE_INVITE = 8;
    public static final int TYPE_INVITE_PARENT = 9;
    public static final int TYPE_BABY_AGE = 10;
}
