/*
 * Tracks files added to a disk cache. Each file is recorded in a table, and its size is added to a
 * byte total kept in the engine config. When that total would pass 256 MB, the oldest recorded
 * files are deleted from both disk and table.
 */
package com.dw.btime.shopping.engine;

import com.dw.btime.shopping.engine.dao.FileCacheDao;

import java.io.File;
import java.util.HashMap;

public class FileCacheMgr {
	// upper limit of the file cache, 256 MB
	private static final long FILE_TOTAL_SIZE = 256L * 1024 * 1024;
	private static FileCacheMgr mInstance = null;
    public static FileCacheMgr Instance() {
        if(mInstance == null){
            mInstance = new FileCacheMgr();
        }
        return mInstance;
    }
    
    public synchronized void addFile(String filePath){
    	File file = new File(filePath);
    	if(file == null || !file.exists()){
    		return; 
    	}
    	
    	long size = file.length();
    	FileCacheDao.Instance().insert(filePath, size);
    	Config config = BTEngine.singleton().getConfig();
    	long totalSize = config.getFileCacheSize() + size;
    	if(totalSize > FILE_TOTAL_SIZE){
    		long delSize = 0;
    		// drop the oldest cached files until the new file's size is freed
    		while(delSize < size){
    			HashMap<String, Object> m = FileCacheDao.Instance().getOldestItem();
    			if(m == null){
    				break;
    			}
    			delSize += (Long)m.get("fileSize");
    			new File((String)m.get("filePath")).delete();
    			FileCacheDao.Instance().delete(m);
    		}
    		totalSize -= delSize;
    	}
    	
    	config.setFileCacheSize(totalSize);
    }
}
