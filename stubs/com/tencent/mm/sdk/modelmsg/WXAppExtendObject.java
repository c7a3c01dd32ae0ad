package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not the real SDK): app data (extInfo) that WeChat hands back to
 * the app when the message is opened.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo, String filePath) {
        this.extInfo = extInfo;
        this.filePath = filePath;
    }

    @Override
    public boolean checkArgs() {
        return (extInfo != null && extInfo.length() > 0) || (filePath != null && filePath.length() > 0);
    }
}
