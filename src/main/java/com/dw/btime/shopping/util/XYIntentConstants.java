/*
 * Holds extra keys and mode values for an external video editor, and builds the intent that asks
 * it to edit one video. initSimpleVideoEditIntent combines the fixed extras from putEditExtras, a
 * MIME type chosen by file extension, and an output path from buildOutputPath that does not
 * collide with an existing file.
 */
package com.dw.btime.shopping.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dw.btime.shopping.engine.Config;

import java.io.File;

public class XYIntentConstants {
    //XYExport/Share
    public static final String EXTRA_EXPORT_PAGE_MODE = "ExportPageMode";
    public static final int EXPORT_PAGE_MODE_TOP = 0;
    public static final int EXPORT_PAGE_MODE_CURRENT = 1;

    public static final String EXTRA_SHARE_MODE = "ShareMode";
    public static final int SHARE_MODE_NONE = 0x0;//no share
    public static final int SHARE_MODE_XIAOYING = 0x1;//xiaoying share
    public static final int SHARE_MODE_3RD = 0x2;//3rd share

    public static final String EXTRA_PROJECT_DELETE_MODE = "ProjectDelMode";
    public static final int PROJECT_DELETE_MODE_NOT = 0x0;//no delete
    /**
     * Its value is 2, a single bit distinct from the 0 that means no delete.
     */
    public static final int PROJECT_DELETE_MODE_INTENT = 0x1 << 1;
    public static final String EXTRA_IMPORT_MODE = "ImportMode";
    public static final int IMPORT_MODE_CONVERT = 0x0;//convert
    public static final int IMPORT_MODE_ORIGINAL = 0x1;//original

    //XYEngine/Editor
    public static final int EDIT_MODE_ADVANCE_DEFAULT = 100;//default
    public static final int EDIT_MODE_ADVANCE_CLIP = 101;//clip
    public static final int EDIT_MODE_ADVANCE_THEME = 102;//theme
    public static final int EDIT_MODE_ADVANCE_FILTER = 103;//filter
    public static final int EDIT_MODE_ADVANCE_SUBTITLE = 104;//subtitle
    public static final int EDIT_MODE_ADVANCE_MUSIC = 105;//music
    public static final int EDIT_MODE_ADVANCE_DUBBING = 106;//dubbing
    public static final int EDIT_MODE_ADVANCE_TRANSITION = 107;//transition

    //XYVideoEdit
    public static final String EXTRA_EDIT_MODE = "EditMode";

    public static final int EDIT_MODE_SIMPLE_DEFAULT = 0;//default

    public static final String EXTRA_SPLASH_MODE = "SplashMode";
    public static final int SPLASH_MODE_VISIBLE = 0;//visible
    public static final int SPLASH_MODE_INVISIBLE = 1;//invisible


    /**
     * The action string is the editor package name followed by a dot and the standard edit action,
     * and setPackage restricts delivery to that package. The edited video is requested at the
     * output path, in simple default edit mode and convert import mode.
     */
    public static Intent initSimpleVideoEditIntent(String editPkgName, String sourcePath) {
        Intent intent = new Intent(editPkgName + "." + Intent.ACTION_EDIT);

        putEditExtras(intent);

        Uri source = Uri.parse(sourcePath);
        String sourceExt = Utils.getFileType(sourcePath);
        // Only a "3gp" result from Utils.getFileType is sent as video/3gpp; every other extension
        // is labelled video/mp4.
        if ("3gp".equals(sourceExt)) {
            setIntentDataType(intent, source, "video/3gpp");
        } else {
            setIntentDataType(intent, source, "video/mp4");
        }

        String outputPath = buildOutputPath(sourcePath);
        Uri outputUri = Uri.parse(outputPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra(EXTRA_EDIT_MODE, EDIT_MODE_SIMPLE_DEFAULT);
        intent.putExtra(EXTRA_IMPORT_MODE, IMPORT_MODE_CONVERT);
        intent.setPackage(editPkgName);
        return intent;
    }

    /**
     * Builds the output file in Config.VIDEO_DIR from the source name without its extension,
     * prefixed with qbb6_ unless already prefixed and ending in .mp4. For /sdcard/clip.3gp it
     * tries qbb6_clip.mp4, then qbb6_clip_01.mp4, and so on. An empty source returns an empty
     * string.
     */
    private static String buildOutputPath(String sourcePath) {
        String outputPath = "";
        if (!TextUtils.isEmpty(sourcePath)) {
            File importFile = new File(sourcePath);
            String destFileName = importFile.getName();
            int pos = destFileName.lastIndexOf(".");
            if (pos >= 0) {
                destFileName = destFileName.substring(0, pos);
            }
            if (!TextUtils.isEmpty(destFileName) && !destFileName.startsWith("qbb6_")) {
                destFileName = "qbb6_" + destFileName;
            }
            File outputFile = new File(Config.VIDEO_DIR, destFileName);
            String outputFileName = outputFile.getAbsolutePath();
            int index = 1;
            outputPath = outputFileName + ".mp4";
            outputFile = new File(outputPath);
            while (outputFile.exists()) {
                String indexedName;
                // Indexes below 10 get a leading zero, so names run _01 to _09 and then _10, _11
                // without padding.
                if (index < 10) {
                    indexedName = outputFileName + "_0" + index;
                } else {
                    indexedName = outputFileName + "_" + index;
                }
                outputPath = indexedName + ".mp4";
                outputFile = new File(outputPath);
                index++;
            }
        }
        return outputPath;

    }
    private static void setIntentDataType(Intent intent, Uri uri, String type) {
        intent.setDataAndType(uri, type);

    }

    /**
     * Sets a video quality of 0, a size limit of 0 and a duration limit of 60 seconds, and asks
     * the editor to hide its splash screen.
     */
    private static void putEditExtras(Intent intent) {
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(XYIntentConstants.EXTRA_SPLASH_MODE, XYIntentConstants.SPLASH_MODE_INVISIBLE);
    }
}
