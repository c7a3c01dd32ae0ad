/*
 * Holds PickerData, the plain record the picker returns for each picked item, which
 * SelectedImageList turns back into images.
 */
package com.dw.btime.shopping.mediapicker;

/**
 * Small holders shared by the media picker's screens.
 */
public class Util {

    /**
     * What the picker hands back for one picked item: its file path, the time it was taken and
     * its displayed size (width and height already swapped for 90 and 270 degree rotations).
     */
    public static class PickerData {
        public String dataPath;
        public long dateToken;
        public int width;
        public int height;
    }
}
