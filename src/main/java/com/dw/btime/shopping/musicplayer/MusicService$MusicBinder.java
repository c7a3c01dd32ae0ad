package com.dw.btime.shopping.musicplayer;

import android.os.Binder;

/**
 * Binder handing bound clients the service itself, so they call its methods directly in the same
 * process.
 */
public class MusicService$MusicBinder extends Binder  {
    final MusicService service;

    public MusicService$MusicBinder(MusicService service) {
        this.service = service;
    }

    public MusicService getService() {
        return service;
    }
}
