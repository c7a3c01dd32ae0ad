/*
 * Caches bitmaps by string key in two layers: a table of soft references that holds every bitmap
 * ever set, and an ordered list of ImageCacheItem entries whose total byte size is held under
 * maxCacheSize. setBitmap adds to both and evicts from the front of the list until the new bitmap
 * fits, and getBitmap re-sets each hit so it moves to the end. The list therefore works as a
 * least-recently-used queue. setMaxCacheSize should run before use, because the byte budget starts
 * at 0. getBitmap, setBitmap, destroyCache and clearEmptyCache lock on the table object.
 */
package com.dw.btime.shopping.engine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.dw.btime.shopping.util.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ImageCacheItem;

@SuppressLint("NewApi")
public class ImageCacheMgr {
    private Hashtable<String, SoftReference<Bitmap>> bitmapCache = new Hashtable<String, SoftReference<Bitmap>>();
    private List<ImageCacheItem> cacheEntries = new ArrayList<ImageCacheItem>();
    
    private int maxCacheSize = 0;
    private int currentCacheSize = 0;
    
    /**
     * getByteCount exists only from API level 12, so older devices compute the size from row bytes
     * times height.
     */
    public int getBitmapCacheSize(Bitmap bitmap) {
        if(bitmap == null) {
            return 0;
        }
        if(Build.VERSION.SDK_INT < 12) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            return bitmap.getByteCount();
        }
    }
    
    public int getMaxCacheSize() {
        return this.maxCacheSize;
    }
    
    /**
     * Takes the smaller of the screen and storage limits, then the smaller of that and the heap
     * limit, all in megabytes, and stores the result in bytes. Example: width 1080 gives 64, 1.5
     * GB of storage gives 32, and a 256 MB heap gives 64, so the budget is 32 MB (33554432 bytes).
     * If no limit is positive, the previous value is kept.
     */
    public void setMaxCacheSize(int screenWidth) {
        int cacheSizeByScreen = getCacheSizeByScreen(screenWidth);
        int cacheSizeByRom = getCacheSizeByRom();
        int cacheSizeByHeap = getCacheSizeByHeap();
        
        int cacheSize = cacheSizeByScreen;
        if(cacheSizeByScreen > 0 && cacheSizeByRom > 0) {
            cacheSize = Math.min(cacheSizeByScreen, cacheSizeByRom);
        } else if(cacheSizeByScreen <= 0 && cacheSizeByRom <= 0) {
            cacheSize = 0;
        }
        
        if(cacheSize > 0 && cacheSizeByHeap > 0) {
            this.maxCacheSize = Math.min(cacheSizeByHeap, cacheSize) * 1024 * 1024;
        } else if(cacheSize > 0) {
            this.maxCacheSize = cacheSize * 1024 * 1024;
        } else if(cacheSizeByHeap > 0) {
            this.maxCacheSize = cacheSizeByHeap * 1024 * 1024;
        }
    }
    
    /**
     * The widest band starts at 1080 pixels; anything under 320 still gets 4 MB, so this limit is
     * always positive.
     */
    private int getCacheSizeByScreen(int width) {
        if(width >= 1080) {
            return 64;
        } else if(width >= 720 && width < 1080) {
            return 32;
        } else if(width >= 480 && width < 720) {
            return 16;
        } else if(width >= 320 && width < 480) {
            return 8;
        } else {
            return 4;
        }
    }
    
    /**
     * Storage size is converted to megabytes; a non-positive result yields 0, which
     * setMaxCacheSize treats as no storage limit.
     */
    private int getCacheSizeByRom() {
        long romSize = Utils.getRomTotalSize() / (1024 * 1024);
        if(romSize > 0) {
            if(romSize >= 2 * 1024) {
                return 64;
            } else if(romSize >= 1024 && romSize < 2 * 1024) {
                return 32;
            } else if(romSize >= 512 && romSize < 1024) {
                return 16;
            } else if(romSize >= 256 && romSize < 512) {
                return 4;
            } else {
                return 2;
            }
        }
        return 0;
    }
    
    private int getCacheSizeByHeap() {
        int maxSize = (int)(Runtime.getRuntime().maxMemory() / 1024 / 1024 / 4);
        return maxSize;
    }
    
    /**
     * Drops entries from the front of the list, oldest first, until at least half of the current
     * byte count is removed or the list is empty; their soft references stay in the table.
     */
    public void releaseHalfCache() {
        int releaseSize = currentCacheSize / 2;
        while(releaseSize > 0 && cacheEntries != null && cacheEntries.size() != 0) {
            ImageCacheItem cacheEntry = cacheEntries.remove(0);
            if (cacheEntry != null) {
                int oldBitmapCacheSize = getBitmapCacheSize(cacheEntry.getBitmap());
                currentCacheSize -= oldBitmapCacheSize;
                releaseSize -= oldBitmapCacheSize;
            }
        }
    }
    
    /**
     * Looks in the list first, then falls back to the soft reference. On any hit the bitmap is set
     * again, which moves it to the end of the list and may evict older entries.
     */
    public Bitmap getBitmap(String key) {
        synchronized (bitmapCache) {
            Bitmap bitmap = findBitmapInList(key);
            if(bitmap == null){
                SoftReference<Bitmap> ref = bitmapCache.get(key);
                if(ref != null){
                    bitmap = ref.get();
                }
            }
            if(bitmap != null) {
                setBitmap(key, bitmap);
            }
            
            return bitmap;
        }
    }
    
    private Bitmap findBitmapInList(String key) {
        try {
            for (ImageCacheItem item : cacheEntries) {
                if(item != null && !TextUtils.isEmpty(item.getKey()) && item.getKey().equals(key)) {
                    return item.getBitmap();
                }
            }
        } 
        catch (Exception e) {
            
        }
        return null;
    }
    
    /**
     * Scans from the end and removes only the first match, subtracting its size; setBitmap removes
     * a key before adding it, so one entry per key is expected.
     */
    private void removeFromCacheList(String key) {
        if (cacheEntries != null && cacheEntries.size() != 0) {
            try {
                for (int i = cacheEntries.size() - 1; i >= 0; --i) {
                    ImageCacheItem cacheEntry = cacheEntries.get(i);
                    if (cacheEntry != null && !TextUtils.isEmpty(cacheEntry.getKey()) && cacheEntry.getKey().equals(key)) {
                        cacheEntries.remove(i);
                        currentCacheSize -= getBitmapCacheSize(cacheEntry.getBitmap());
                        break;
                    }
                }
            } 
            catch (Exception ex) {
            }
        }
    }
    
    public void setBitmap(String key, Bitmap bitmap) {
        synchronized (bitmapCache) {
            bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
            
            removeFromCacheList(key);
            
            // Bytes to free before adding: with 30 MB cached, a 4 MB bitmap and a 32 MB budget, 2
            // MB must go. A bitmap larger than the whole budget empties the list and is still
            // added.
            int releaseSize = currentCacheSize + getBitmapCacheSize(bitmap) - maxCacheSize;
            while(releaseSize > 0 && cacheEntries.size() != 0) {
                try {
                    ImageCacheItem cacheEntry = cacheEntries.remove(0);
                    if (cacheEntry != null) {
                        int oldBitmapCacheSize = getBitmapCacheSize(cacheEntry.getBitmap());
                        currentCacheSize -= oldBitmapCacheSize;
                        releaseSize -= oldBitmapCacheSize;
                    }
                } catch(Exception ex) {
                }
            }
            
            ImageCacheItem cacheEntry = new ImageCacheItem(this, null);
            cacheEntry.setBitmap(bitmap);
            cacheEntry.setKey(key);
            cacheEntries.add(cacheEntry);
            currentCacheSize += getBitmapCacheSize(bitmap);
        }
    }
    
    /**
     * Recycles every bitmap still reachable through the table, after copying the references so the
     * table can be cleared first; the list entries are cleared afterwards.
     */
    public void destroyCache() {
        synchronized (bitmapCache) {
            ArrayList<SoftReference<Bitmap>> listReference = new ArrayList<SoftReference<Bitmap>>(bitmapCache.values());
            bitmapCache.clear();
            Iterator<SoftReference<Bitmap>> iter = listReference.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    SoftReference<Bitmap> ref = iter.next();
                    if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
                        ref.get().recycle();
                    }
                }
            }
            cacheEntries.clear();
        }
    }
    
    /**
     * Rebuilds the table with only the references whose bitmaps are still alive, dropping keys
     * whose bitmaps were collected; System.gc is requested after the lock is released.
     */
    public void clearEmptyCache() {
        Hashtable<String, SoftReference<Bitmap>> newHashtable = new Hashtable<String, SoftReference<Bitmap>>();
        synchronized (bitmapCache) {
            Set<Map.Entry<String, SoftReference<Bitmap>>> hashSet = bitmapCache.entrySet();
            if (hashSet != null) {
                Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = hashSet.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, SoftReference<Bitmap>> entry = iterator.next();
                        if (entry != null) {
                            String key = entry.getKey();
                            SoftReference<Bitmap> value = entry.getValue();
                            if (value != null && value.get() != null) {
                                newHashtable.put(key, value);
                            }
                        }
                    }
                }
            }
            
            bitmapCache = newHashtable;
        }
        
        System.gc();
    }
}
