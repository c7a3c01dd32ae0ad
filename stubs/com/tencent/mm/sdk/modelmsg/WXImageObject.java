package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not the real SDK): an image file as the media of a message.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public boolean checkArgs() {
        return imagePath != null && imagePath.length() > 0;
    }
}
