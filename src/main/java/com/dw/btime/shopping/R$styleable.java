/*
 * Pairs each custom view's attribute-id array with index constants into that array, the layout
 * that Context.obtainStyledAttributes and TypedArray expect. The array chooses which attributes to
 * read, and an index constant picks one value out of the returned TypedArray. For example,
 * AutofitTextView_precision is 1, so it reads the slot for AutofitTextView[1], which is
 * 0x7f01001a.
 */
package com.dw.btime.shopping;

public final class R$styleable {
    public static final int AutofitTextView_minTextSize = 0x00000000;
    public static final int AutofitTextView_precision = 0x00000001;
    public static final int AutofitTextView_sizeToFit = 0x00000002;
    /**
     * Both FlowLayout indexes are 0 but belong to different arrays. FlowLayout_android_gravity
     * indexes FlowLayout, while FlowLayout_Layout_android_layout_gravity indexes
     * FlowLayout_Layout, so each must be used with its own array.
     */
    public static final int FlowLayout_Layout_android_layout_gravity = 0x00000000;
    public static final int FlowLayout_android_gravity = 0x00000000;
    public static final int GridViewSpecial_endPadding = 0x00000001;
    public static final int GridViewSpecial_gridSize = 0x00000003;
    public static final int GridViewSpecial_imageSpacing = 0x00000002;
    public static final int GridViewSpecial_lineGrid = 0x00000004;
    public static final int GridViewSpecial_scrollOrientation = 0x00000005;
    /**
     * GridViewSpecial indexes are listed by name, not by slot: startPadding is slot 0, which is
     * 0x7f010006, and scrollOrientation is slot 5, which is 0x7f01000b.
     */
    public static final int GridViewSpecial_startPadding = 0x00000000;
    public static final int LargeView_bottomPadding = 0x00000005;
    public static final int LargeView_leftPadding = 0x00000002;
    public static final int LargeView_padding = 0x00000001;
    public static final int LargeView_rightPadding = 0x00000003;
    public static final int LargeView_spacing = 0x00000000;
    public static final int LargeView_topPadding = 0x00000004;
    public static final int LockPatternView_aspect = 0;
    public static final int PhotoLayout_maxSinglePhotoHeight = 9;
    public static final int PhotoLayout_minSinglePhotoHeight = 10;
    public static final int PhotoLayout_paddingBottom = 6;
    public static final int PhotoLayout_paddingLeft = 3;
    public static final int PhotoLayout_paddingRight = 4;
    public static final int PhotoLayout_paddingTop = 5;
    public static final int PhotoLayout_photoColumn = 2;
    public static final int PhotoLayout_photoMaxHeight = 1;
    /**
     * PhotoLayout indexes 0 to 10 match the eleven entries of the PhotoLayout array.
     * minSinglePhotoHeight, at 10, reads its last element, 0x7f010017.
     */
    public static final int PhotoLayout_photoMaxWidth = 0;
    public static final int PhotoLayout_photoSpace = 7;
    public static final int PhotoLayout_singlePhoto = 8;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    public static final int[] AutofitTextView = {
        0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int[] FlowLayout = {
        0x010100af
    };
    public static final int[] FlowLayout_Layout = {
        0x010100b3
    };
    public static final int[] GridViewSpecial = {
        0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
    };
    public static final int[] LargeView = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
    };
    public static final int[] LockPatternView = {
        0x7f01000c
    };
    public static final int[] PhotoLayout = {
        0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
    };
    public static final int[] ViewPagerIndicator = {
        0x7f010018
    };
}
