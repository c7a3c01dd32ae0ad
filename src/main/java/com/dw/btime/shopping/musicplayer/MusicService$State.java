package com.dw.btime.shopping.musicplayer;

// indicates the state our service:
public enum MusicService$State {
    Stopped,    // media player is stopped and not prepared to play
    Preparing,  // media player is preparing...
    /**
     * Playing can hold a paused player while focus is lost, so the song resumes when focus
     * returns.
     */
    Playing,    // playback active (media player ready!). (but the media player may actually be
                // paused in this state if we don't have audio focus. But we stay in this state
                // so that we know we have to resume playback once we get focus back)
    Paused      // playback paused (media player ready!)
}
