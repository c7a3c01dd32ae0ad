package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (not the real SDK): a music link as the media of a message.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    public WXMusicObject() {
    }

    public WXMusicObject(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    @Override
    public boolean checkArgs() {
        return musicUrl != null && musicUrl.length() > 0;
    }
}
