package com.dw.btime.shopping.engine;

/**
 * Callbacks for a music download, identified by song, album and resource ids.
 */
public interface MusicDownloadMgr$OnDownloadListener{
	 void onProgress(int songId, int albumId, boolean isAlbum, String filepath,int resId, int progress);
     void onDownload(int songId,int albumId,boolean isAlbum, int resId, int progress);
     void onChanged(int songId, int albumId, boolean isAlbum, int resId);
 }
