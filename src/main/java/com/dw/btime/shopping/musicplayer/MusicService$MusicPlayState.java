package com.dw.btime.shopping.musicplayer;

import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

/**
 * Snapshot of playlist, index, album and song, saved by quit and restored by initPlayState.
 */
public class MusicService$MusicPlayState {
    final MusicService service;

    List<TreasuryAudioItem> playList;
    int index;
    int albumId;
    int audId;

    /**
     * The list is kept as given, so it shares the service's current list.
     */
    public MusicService$MusicPlayState(MusicService service, List playList, int playIndex,
            int albumId, int audId) {
        this.service = service;
        this.playList = playList;
        this.index = playIndex;
        this.albumId = albumId;
        this.audId = audId;
    }
}
