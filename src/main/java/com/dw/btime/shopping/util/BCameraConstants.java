/*
 * Builds explicit intents that start three activities of a separate camera app, addressed by its
 * package name and fixed class names. It also reports whether that app is installed, whether a
 * module switch enables it, and the app's version code. The EXTRA_ keys and SEND_RESULT_ codes are
 * the names and values exchanged with those activities.
 */
package com.dw.btime.shopping.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BCameraConstants {
    /**
     * One package name is shared by all three ComponentNames and by the install and version
     * checks, so changing it moves every launch target at once.
     */
    public static final String BCAMERA_PACKAGE_NAME = "com.dw.videoclipper";
    public static final String COMPONENTNAME_CAMERA = "com.dw.bcamera.camera.SimpleCameraActivity1_";
    public static final String COMPONENTNAME_PHOTOEFFECT = "com.dw.bcamera.photoeffect.BaoPhotoEffectActivity_";
    public static final String COMPONENTNAME_VIDEOTRIM = "com.dw.bcamera.videotrim.VideoTrimActivity";

    public static final String EXTRA_LAUNCH_TYPE = "launch_type";
    public static final String EXTRA_EXT_INFO = "ext_info";

    public static final String EXTRA_CAMERA_TO_EDIT = "camera2edit";
    public static final String EXTRA_PHOTO_NUM = "photo_number";
    public static final String EXTRA_CAMERA_TYPE = "camera_type";
    public static final String EXTRA_LOCAL_PATH_LIST = "local_path_list";
    public static final String EXTRA_URL_LIST = "url_list";
    public static final String EXTRA_PHOTO_DELETABLE = "photo_deletable";
    public static final String EXTRA_SAVED_PATH_LIST = "saved_path";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_CREATE_TIME = "create_time";
    public static final String EXTRA_DURATION = "duration";

    public static final String SHARE_RESULT = "share_result";
    /**
     * CANCEL is 1 and NOT_LOGIN is 2, so the numeric order differs from the declaration order.
     */
    public static final int SEND_RESULT_OK = 0;
    public static final int SEND_RESULT_NOT_LOGIN = 2;
    public static final int SEND_RESULT_CANCEL = 1;

    public static final int MIN_DURATION = 5000;
    public static final int SUPPORT_EDIT_MIN_VERSION = 19;

    public static boolean isBCameraInstalled(Context context) {
        return Utils.checkApkExist(context, BCameraConstants.BCAMERA_PACKAGE_NAME);
    }

    /**
     * Targets the camera activity with launch type 0, camera type 0, camera2edit 0 and photo
     * number 9, all put as int extras.
     */
    public static Intent initTakePhotosIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(BCAMERA_PACKAGE_NAME, COMPONENTNAME_CAMERA));

        intent.putExtra(EXTRA_LAUNCH_TYPE, 0);
        intent.putExtra(EXTRA_CAMERA_TYPE, 0);
        intent.putExtra(EXTRA_CAMERA_TO_EDIT, 0);
        intent.putExtra(EXTRA_PHOTO_NUM, 9);
        return intent;
    }

    /**
     * Launch type 1 targets the photo effect activity. Each non-empty path is wrapped in a
     * one-element ArrayList, so it travels as a String list extra. A null or empty path leaves its
     * key out, while ext_info is always put, even when extInfo is null.
     */
    public static Intent initEditPhotoIntent(String pathLocal, String pathUrl, String extInfo) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(BCAMERA_PACKAGE_NAME, COMPONENTNAME_PHOTOEFFECT));
        intent.putExtra(EXTRA_LAUNCH_TYPE, 1);

        if(!TextUtils.isEmpty(pathLocal)) {
            ArrayList<String> arrayList = new ArrayList<String>(1);
            arrayList.add(pathLocal);
            intent.putExtra(BCameraConstants.EXTRA_LOCAL_PATH_LIST, arrayList);
        }
        if(!TextUtils.isEmpty(pathUrl)) {
            ArrayList<String> arrayList = new ArrayList<String>(1);
            arrayList.add(pathUrl);
            intent.putExtra(BCameraConstants.EXTRA_URL_LIST, arrayList);
        }
        intent.putExtra(EXTRA_EXT_INFO, extInfo);

        return intent;
    }

    /**
     * Same extras as initEditPhotoIntent but with launch type 2 and the video trim activity. For
     * example, pathLocal "/sdcard/a.mp4" with a null pathUrl yields local_path_list
     * ["/sdcard/a.mp4"] and ext_info, with no url_list.
     */
    public static Intent initEditVideoIntent(String pathLocal, String pathUrl, String extInfo) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(BCAMERA_PACKAGE_NAME, COMPONENTNAME_VIDEOTRIM));
        intent.putExtra(EXTRA_LAUNCH_TYPE, 2);


        if(!TextUtils.isEmpty(pathLocal)) {
            ArrayList<String> arrayList = new ArrayList<String>(1);
            arrayList.add(pathLocal);
            intent.putExtra(BCameraConstants.EXTRA_LOCAL_PATH_LIST, arrayList);
        }
        if(!TextUtils.isEmpty(pathUrl)) {
            ArrayList<String> arrayList = new ArrayList<String>(1);
            arrayList.add(pathUrl);
            intent.putExtra(BCameraConstants.EXTRA_URL_LIST, arrayList);
        }
        intent.putExtra(EXTRA_EXT_INFO, extInfo);

        return intent;
    }

    /**
     * Gives true only on API 16 or newer and only when the parsed switch map holds "tl.baipai.v1"
     * mapped to 1. A null map, an absent key or any other value leaves it false. The context
     * argument is not read.
     */
    public static boolean isBCamaraOpen(Context context) {
        boolean isOpen = false;
        if(Build.VERSION.SDK_INT >= 16/*JELLY_BEAN*/) {
            HashMap<String, Integer> userModel = Utils.parseModSwitch();
            if(userModel != null && userModel.containsKey("tl.baipai.v1")){
                isOpen = userModel.get("tl.baipai.v1") == 1;
            }
        }
        return isOpen;
    }

    /**
     * Reads versionCode of the installed package. A missing package (NameNotFoundException, also
     * logged) or a NoSuchMethodError leaves the result at 0, so 0 stands for both not installed
     * and not readable.
     */
    public static int getBCameraVersionCode(Context cxt) {
        int code = 0;
        try {
            PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(BCAMERA_PACKAGE_NAME, 0);
            if(packageInfo != null) {
                code = packageInfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            BTLog.e("MyApplication", "can not parse manifest");
            e.printStackTrace();
        } catch (NoSuchMethodError e){

        }
        return code;
    }
}
