package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not the real SDK): a video link as the media of a message.
 */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    public WXVideoObject() {
    }

    public WXVideoObject(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public boolean checkArgs() {
        return videoUrl != null && videoUrl.length() > 0;
    }
}
