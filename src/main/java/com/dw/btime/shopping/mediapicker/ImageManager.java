/*
 * Turns an ImageListParam into an IImageList. makeImageList works out, from the baby's moments,
 * the time span the list may cover. It then builds a MediaImageList, which reads the media store
 * only when it is first used. That list queries the external images and video tables as the
 * inclusion bits ask, keeps the rows whose time taken lies in the span, and sorts them by time.
 * Small helpers give bucket ids, the scanner state and the storage state, and make sure the camera
 * folder exists.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dw.btime.shopping.engine.BTEngine;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the picker's image lists from the device's media store: pictures or videos, of one
 * bucket or of all, newest first, optionally limited to the time span of one baby moment.
 */
public class ImageManager {

    /**
     * The camera folder on external storage, read once when the class loads.
     */
    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /**
     * The id the media store gives the camera folder, derived the same way as any other folder's
     * id.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    /** Inclusion bits: pictures and videos. */
    public static final int INCLUDE_IMAGES = 1;
    /**
     * The flags are or-ed: INCLUDE_IMAGES | INCLUDE_VIDEOS is 5 and asks for both tables; 0
     * queries nothing and yields an empty list.
     */
    public static final int INCLUDE_VIDEOS = 4;

    /** Sort orders by the time taken. */
    public static final int SORT_ASCENDING = 1;
    /**
     * Any value other than SORT_ASCENDING sorts newest first.
     */
    public static final int SORT_DESCENDING = 2;

    /**
     * NONE gives an empty list; the other values only pass that check, because every query reads
     * the external volume.
     */
    public enum DataLocation {
        NONE, INTERNAL, EXTERNAL, ALL
    }

    /**
     * What an image list holds. selection is the index of a baby moment (from
     * BabyMgr.getBabyMoment), or -1 for all the time since the baby's birth; babyId 0 means no
     * time limit at all.
     */
    public static class ImageListParam {
        public DataLocation mLocation;
        public int mInclusion;
        public int mSort;
        /**
         * Null means every bucket; otherwise only the rows of this bucket id are queried.
         */
        public String mBucketId;
        public long mBabyId;
        public int mSelection = -1;
        /**
         * Set only by getEmptyImageListParam; makeImageList then returns an empty list without
         * reading anything.
         */
        public boolean mIsEmptyImageList;
    }

    /** The media store's bucket id of a folder: the hash of its lower-cased path. */
    public static String getBucketId(String path) {
        // String.hashCode may be negative, so the id can start with a minus sign; paths that
        // differ only in case share an id.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static ImageListParam getImageListParam(DataLocation location, int inclusion, int sort,
            String bucketId, long babyId, int selection) {
        ImageListParam param = new ImageListParam();
        param.mLocation = location;
        param.mInclusion = inclusion;
        param.mSort = sort;
        param.mBucketId = bucketId;
        param.mBabyId = babyId;
        param.mSelection = selection;
        return param;
    }

    public static ImageListParam getEmptyImageListParam() {
        ImageListParam param = new ImageListParam();
        param.mIsEmptyImageList = true;
        return param;
    }

    /**
     * Each of these cases yields a list with no resolver, which stays empty however it is used.
     */
    public static IImageList makeImageList(ContentResolver cr, ImageListParam param) {
        if (param == null || param.mIsEmptyImageList || cr == null
                || param.mLocation == DataLocation.NONE) {
            return new MediaImageList(null, null);
        }
        // The span is [start, end); with no baby it is [0, Long.MAX_VALUE), which keeps every row.
        long[] span = getTimeSpan(param.mBabyId, param.mSelection);
        return new MediaImageList(cr, param, span[0], span[1]);
    }

    public static IImageList makeImageList(ContentResolver cr, DataLocation location, int inclusion,
            int sort, String bucketId, long babyId, int selection) {
        return makeImageList(cr, getImageListParam(location, inclusion, sort, bucketId, babyId, selection));
    }

    public static IImageList makeEmptyImageList() {
        return makeImageList(null, getEmptyImageListParam());
    }

    /**
     * Start (inclusive) and end (exclusive) of the time span a list covers, in milliseconds.
     * Moments are ordered newest first, so moment i ends where moment i - 1 begins.
     */
    static long[] getTimeSpan(long babyId, int selection) {
        // Defaults to no limit, which is returned when there is no baby or the baby has no
        // moments.
        long[] span = new long[]{0L, Long.MAX_VALUE};
        if (babyId <= 0) {
            return span;
        }
        ArrayList<MediaDateItem> moments = BTEngine.singleton().getBabyMgr().getBabyMoment(babyId);
        if (moments == null || moments.isEmpty()) {
            return span;
        }
        // An out-of-range selection, -1 included, starts at the oldest moment and has no end. With
        // moments newest first at times 300, 200 and 100, selection -1 gives [100, MAX), selection
        // 1 gives [200, 300) and selection 0 gives [300, MAX).
        if (selection < 0 || selection >= moments.size()) {
            span[0] = moments.get(moments.size() - 1).mTime;
        } else {
            span[0] = moments.get(selection).mTime;
            if (selection > 0) {
                span[1] = moments.get(selection - 1).mTime;
            }
        }
        return span;
    }

    /** True while the media scanner is scanning the external volume. */
    public static boolean isMediaScannerScanning(ContentResolver cr) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The scanner uri answers with one row naming the volume being scanned; no row, or
            // another volume, means the external one is not being scanned.
            cursor = cr.query(MediaStore.getMediaScannerUri(),
                    new String[]{MediaStore.MEDIA_SCANNER_VOLUME}, null, null, null);
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                result = "external".equals(cursor.getString(0));
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Makes sure the camera folder of the external storage exists, so pictures taken from the
     * picker land in a folder the media store already knows.
     */
    public static void ensureOSXCompatibleFolder() {
        // Without mounted external storage the folder cannot be made, so nothing is tried.
        if (!hasStorage()) {
            return;
        }
        File dir = new File(CAMERA_IMAGE_BUCKET_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * An image list read from the media store into memory: pictures first queried from the
     * images table, videos from the video table, merged and sorted by the time taken.
     */
    static class MediaImageList implements IImageList {
        private final ContentResolver mResolver;
        private final ImageListParam mParam;
        /**
         * These hold an inclusive lower bound and an exclusive upper bound on the time taken; the
         * defaults keep every row.
         */
        private long mMinTime;
        private long mMaxTime = Long.MAX_VALUE;
        /**
         * Null until first use and again after close; items() fills it.
         */
        private ArrayList<IImage> mItems;

        MediaImageList(ContentResolver cr, ImageListParam param) {
            mResolver = cr;
            mParam = param;
        }

        MediaImageList(ContentResolver cr, ImageListParam param, long minTime, long maxTime) {
            this(cr, param);
            mMinTime = minTime;
            mMaxTime = maxTime;
        }

        /**
         * Loads lazily and is synchronized, so two threads never both run the queries. Every list
         * method goes through it, so the first call of any of them pays for the queries. Pictures
         * are queried before videos, and then the whole list is sorted.
         */
        private synchronized ArrayList<IImage> items() {
            if (mItems == null) {
                mItems = new ArrayList<IImage>();
                if (mResolver != null && mParam != null) {
                    if ((mParam.mInclusion & INCLUDE_IMAGES) != 0) {
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
                    }
                    if ((mParam.mInclusion & INCLUDE_VIDEOS) != 0) {
                        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
                    }
                    final boolean ascending = mParam.mSort == SORT_ASCENDING;
                    java.util.Collections.sort(mItems, new java.util.Comparator<IImage>() {
                        @Override
                        public int compare(IImage a, IImage b) {
                            // Compares by the sign of the long difference, because casting the
                            // difference to int could overflow and flip the order. Equal times
                            // keep their query order, since Collections.sort is stable.
                            long d = a.getDateTaken() - b.getDateTaken();
                            int c = d < 0 ? -1 : (d > 0 ? 1 : 0);
                            return ascending ? c : -c;
                        }
                    });
                }
            }
            return mItems;
        }

        private void query(Uri base, boolean video) {
            ArrayList<String> args = new ArrayList<String>();
            StringBuilder where = new StringBuilder();
            // The bucket id is passed as a selection argument rather than pasted into the where
            // text.
            if (mParam.mBucketId != null) {
                where.append(MediaStore.MediaColumns.BUCKET_ID).append(" = ?");
                args.add(mParam.mBucketId);
            }
            // The column order fixes the indexes read below: 0 id, 1 path, 2 time taken, 3 mime
            // type, 4 width, 5 height, 6 bucket id, 7 bucket name, and for pictures 8 orientation.
            // Videos read no orientation, so they get rotation 0.
            String[] projection = video
                    ? new String[]{"_id", "_data", "datetaken", "mime_type", "width", "height",
                    "bucket_id", "bucket_display_name"}
                    : new String[]{"_id", "_data", "datetaken", "mime_type", "width", "height",
                    "bucket_id", "bucket_display_name", "orientation"};
            Cursor c = null;
            try {
                c = mResolver.query(base, projection, where.length() > 0 ? where.toString() : null,
                        args.isEmpty() ? null : args.toArray(new String[args.size()]), null);
                if (c == null) {
                    return;
                }
                while (c.moveToNext()) {
                    long taken = c.getLong(2);
                    // Time filtering happens here in memory, not in the query: with the span [200,
                    // 300), a row taken at 300 is skipped and one taken at 200 is kept.
                    if (taken < mMinTime || taken >= mMaxTime) {
                        continue;
                    }
                    // The item uri is the table uri plus the row id; fullSizeImageUri returns it
                    // and equality compares it.
                    Uri uri = Uri.withAppendedPath(base, String.valueOf(c.getLong(0)));
                    if (video) {
                        mItems.add(new VideoObject(mResolver, uri, c.getString(1), taken, c.getString(3),
                                c.getInt(4), c.getInt(5), c.getString(6), c.getString(7)));
                    } else {
                        mItems.add(new MediaImage(mResolver, uri, c.getString(1), taken, c.getString(3),
                                c.getInt(4), c.getInt(5), c.getString(6), c.getString(7), c.getInt(8)));
                    }
                }
            } catch (Exception e) {
                // an unreadable media store leaves the list as it is
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public IImage getImageAt(int index) {
            ArrayList<IImage> list = items();
            if (index < 0 || index >= list.size()) {
                return null;
            }
            return list.get(index);
        }

        @Override
        public IImage getImageForUri(Uri uri) {
            // A linear search over the loaded items; a null uri matches nothing.
            for (IImage image : items()) {
                if (image.fullSizeImageUri().equals(uri)) {
                    return image;
                }
            }
            return null;
        }

        @Override
        public int getImageIndex(IImage item) {
            // indexOf uses MediaImage.equals, so an item from another list with the same uri is
            // found.
            return items().indexOf(item);
        }

        @Override
        public boolean isEmpty() {
            return items().isEmpty();
        }

        @Override
        public boolean removeImage(IImage item) {
            // Removes the item from the in-memory list only; the media store is not touched, and
            // the removal lasts until close drops the list.
            return items().remove(item);
        }

        @Override
        public boolean removeImageAt(int index) {
            ArrayList<IImage> list = items();
            if (index < 0 || index >= list.size()) {
                return false;
            }
            list.remove(index);
            return true;
        }

        @Override
        public void openCursor() {
            // Forces the queries now instead of at first access.
            items();
        }

        @Override
        public void closeCursor() {
        }

        @Override
        public synchronized void close() {
            // Drops the loaded items, so the next access queries the media store again.
            mItems = null;
        }

        @Override
        public java.util.HashMap<String, String> getBucketIds() {
            java.util.HashMap<String, String> ids = new java.util.HashMap<String, String>();
            for (IImage image : items()) {
                // Every item is built as a MediaImage or as its VideoObject subclass, so the cast
                // holds. Items with no bucket id are left out, and a bucket seen twice keeps a
                // single entry.
                MediaImage m = (MediaImage) image;
                if (m.mBucketId != null) {
                    ids.put(m.mBucketId, m.mBucketName);
                }
            }
            return ids;
        }
    }
}
