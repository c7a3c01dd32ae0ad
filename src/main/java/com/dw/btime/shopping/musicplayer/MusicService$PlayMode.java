package com.dw.btime.shopping.musicplayer;

/**
 * singleCycle leaves the index unchanged, so the same song repeats.
 */
public enum MusicService$PlayMode {
    order,
    singleCycle,
    random
}
