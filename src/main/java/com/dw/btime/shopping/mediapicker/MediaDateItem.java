/*
 * A plain holder of a section's time, kind, title and image list. ImageManager.getTimeSpan reads
 * the times of a baby's moments to bound each section's list.
 */
package com.dw.btime.shopping.mediapicker;

/**
 * One dated section of the media picker's grid: a baby moment (birth, first month, 100 days,
 * each birthday) with its time, title and the images taken from that moment on. A section with
 * time 0 and no title holds the whole bucket.
 */
public class MediaDateItem {
    /** The moment's time in milliseconds; 0 for the whole-bucket section. */
    public long mTime;
    /** Kind of section; 0 for a moment or the whole bucket (the only kind callers make). */
    public int mType;
    /** Text shown above the section, e.g. "Born-2014-05-01"; null when it has no header. */
    public String mTitle;
    /** Images of the section, filled by the gallery once it has queried them. */
    public IImageList mImageList;

    /**
     * The image list is left null until one is attached.
     */
    public MediaDateItem(long time, int type, String title) {
        mTime = time;
        mType = type;
        mTitle = title;
    }
}
