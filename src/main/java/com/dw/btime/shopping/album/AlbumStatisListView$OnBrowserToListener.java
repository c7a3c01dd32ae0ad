package com.dw.btime.shopping.album;

public interface AlbumStatisListView$OnBrowserToListener {
    /**
     * Opens the media of one month or of a total. year100 and month are the decoded date parts.
     */
    void onBrowserTo(int year100, int month, int mediaType, long activityId, String itemIds);

    void onLastUploadRecorder();
}
