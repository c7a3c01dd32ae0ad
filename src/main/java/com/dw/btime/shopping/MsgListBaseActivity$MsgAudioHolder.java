package com.dw.btime.shopping;

/**
 * Holds the nid of the clip the player is using, stored as the AudioPlayer tag.
 */
public class MsgListBaseActivity$MsgAudioHolder
{

    long nid;

    protected MsgListBaseActivity$MsgAudioHolder()
    {
    }
}
