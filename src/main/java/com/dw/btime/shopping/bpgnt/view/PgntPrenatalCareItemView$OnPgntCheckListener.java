package com.dw.btime.shopping.bpgnt.view;

/**
 * Every callback carries the dataId of the row it came from.
 */
public interface PgntPrenatalCareItemView$OnPgntCheckListener {
    void onImgExpand(boolean isExpand, long dataId);
    void onTextExpand(boolean isExpand, long dataId);
    void onTopClick(long dataId);
    void onEdit(long dataId);
    /**
     * p is the slot index of the photo that was clicked, from 0 to 11.
     */
    void onPhotoClick(long dataId, int p);
}
