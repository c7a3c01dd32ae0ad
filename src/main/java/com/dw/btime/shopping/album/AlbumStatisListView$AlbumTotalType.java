package com.dw.btime.shopping.album;

/**
 * Kinds of total rows shown at the head of the statistics list.
 */
public class AlbumStatisListView$AlbumTotalType {
    public static final int TOTAL_TYPE_PHOTO = 0;
    public static final int TOTAL_TYPE_VIDEO = 1;
    public static final int TOTAL_TYPE_FAV = 2;
    public static final int TOTAL_TYPE_LAST_UPLOAD = 3;
}
