package com.dw.btime.shopping;

/**
 * Invite channel ids passed to sendInvite.
 */
public class SendInvite$InviteType{
        /**
         * 短信 means SMS.
         */
        public static final int SMS = 0; // 短信
        public static final int WCHAT = 1;
        public static final int QQ = 2;
        
}
