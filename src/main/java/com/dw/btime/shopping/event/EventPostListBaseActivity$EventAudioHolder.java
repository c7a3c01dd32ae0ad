package com.dw.btime.shopping.event;

/**
 * Tag kept on the audio player; it tells which post is playing.
 */
public class EventPostListBaseActivity$EventAudioHolder {
    long pid;

    protected EventPostListBaseActivity$EventAudioHolder() {

    }

}
