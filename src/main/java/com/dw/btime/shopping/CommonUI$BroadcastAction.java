package com.dw.btime.shopping;

/**
 * Action strings for local UI broadcasts.
 */
public class CommonUI$BroadcastAction {
    public static final String ACTION_EVENT_UI_CHANGE = "event_ui_change";
    public static final String ACTION_FORUM_MSG_COUNT_CLEAN = "action_forum_msg_count_clean";

}
