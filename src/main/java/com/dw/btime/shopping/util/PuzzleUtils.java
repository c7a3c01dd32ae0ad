/*
 * Stitches image items into one vertical strip and overlays a play icon on video thumbnails. The
 * activity version of puzzleRow keeps only items of type 0 and wraps each item's JSON data in a
 * PuzzleCell. It hands that list to the list version, then writes the result to a JPEG file. The
 * list version first runs parseCell on every cell, which fills the package-private width, height
 * and path fields that isCellValid and decodeCellBitmap read later, so that pass must come before
 * drawing. Cells are sized by computeFitSize to the strip width and drawn top to bottom, centered,
 * separated by gap.
 */
package com.dw.btime.shopping.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    /**
     * Returns the stitched bitmap, or null when the activity is null, has no items, or no type-0
     * item yields a valid cell. The bitmap is returned even when writing targetPath fails, because
     * file errors are only printed. bReplance is passed through to control pixel-count
     * downscaling. The lint suppression covers getByteCount, which is only called on API 12 and
     * above.
     */
    @SuppressLint("NewApi")
    public static Bitmap puzzleRow(com.bravero.webser.activity.api.Activity activity, int width, int gap, String targetPath, boolean bReplance)  throws OutOfMemoryException{
        if(activity != null){
            final List<ActivityItem> list = activity.getItemList();
            if(list != null && list.size() > 0){
                List<PuzzleCell> cellList = new ArrayList<PuzzleCell>();
                int type;
                for(int i = 0; i < list.size(); i++){
                    ActivityItem act = list.get(i);
                    if(act != null){
                        // A null type counts as 0, so items without a type are stitched too.
                        type = act.getType() != null ? act.getType().intValue() : 0;
                        if(type == 0){//仅拼接类型为0的条目
                            PuzzleCell cell = new PuzzleCell();
                            // cell.local selects which JSON class parseCell deserializes gsonData
                            // into.
                            cell.local = ActivityMgr.isLocal(act);
                            cell.gsonData = act.getData();
                            cellList.add(cell);
                        }
                    }
                }
                Bitmap targetBmp = puzzleRow(cellList, width, gap, bReplance);
                if(targetBmp != null){
                    int size;
                    // getByteCount exists from API 12; below that, the same byte count is rowBytes
                    // times height.
                    if(Build.VERSION.SDK_INT < 12){
                        size = targetBmp.getRowBytes() * targetBmp.getHeight();
                    }else{
                        size = targetBmp.getByteCount();
                    }
                    FileOutputStream out = null;
                    ByteArrayOutputStream tmp = null;
                    try {
                        out = new FileOutputStream(targetPath);
                        // Bitmaps whose in-memory byte count is at most this threshold are written
                        // straight to the file at quality 100; larger ones are re-encoded in
                        // memory until the JPEG itself fits.
                        if(size <= 10485660){
                            targetBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }else{
                            tmp = new ByteArrayOutputStream();
                            // tmp is still empty here, so data has length 0 and the loop's first
                            // pass always encodes at quality 85 before any size check.
                            byte[] data = tmp.toByteArray();
                            int quality = 85;
                            while(data != null){
                                if(data.length > 0 && data.length <= 10485660){
                                    break;
                                }
                                tmp.reset();
                                targetBmp.compress(Bitmap.CompressFormat.JPEG, quality, tmp);
                                data = tmp.toByteArray();
                                // The compound assignment truncates back to int, so quality runs
                                // 85, 68, 54, 43 and so on until the encoded length fits.
                                quality*=0.8f;
                            }
                            out.write(data);
                            out.flush();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        if(out != null){
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(tmp != null){
                            try {
                                tmp.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return targetBmp;
                }
            }
        }
        return null;
    }

    /**
     * Requires a non-empty list, a width of at least 80 and a non-negative gap, otherwise returns
     * null. It also returns null when no cell is valid, because the summed height stays 0. Throws
     * OutOfMemoryException when the target bitmap or a cell decode runs out of memory.
     */
    public static Bitmap puzzleRow(List<PuzzleCell> cellList, int width, int gap, boolean bReplance)  throws OutOfMemoryException{
        if(cellList != null && cellList.size() > 0 && width >= 80 && gap >= 0) {
            PuzzleCell cell;
            int targetHeight = 0;
            boolean bFirst = true;
            // First pass: parse every cell and sum the heights of valid ones, adding gap only
            // between valid cells; three valid cells of height 300, 400 and 500 with gap 10 give
            // 1220.
            for(int i = 0; i < cellList.size(); i++) {
                cell = cellList.get(i);
                if(cell!=null){
                    parseCell(cell, width);
                    if(isCellValid(cell)){
                        if(!bFirst){
                            targetHeight+=gap;
                        }
                        targetHeight+=cell.height;
                        bFirst = false;
                    }
                }
            }
            if(targetHeight <= 0){
                return null;
            }

            // srcWidth and srcHeight keep the layout size; every cell position below is in these
            // coordinates.
            int srcWidth = width;
            int srcHeight = targetHeight;
            // With bReplance the bitmap is shrunk until it holds fewer than 4,000,000 pixels;
            // continuing the 1000x5000 case, the loop stops after three passes at 856x4286, which
            // is 3,668,816 pixels.
            if(bReplance){
                int size = targetHeight*width;
                while(size >= 4000000){
                    // Scaling the height and width separately by 0.95 truncates each to an int, so
                    // the aspect ratio can drift slightly; for example, 1000x5000 becomes 950x4750
                    // after one pass. The canvas is scaled to match, so the cells are drawn at the
                    // reduced size.
                    targetHeight*=0.95f;
                    width*=0.95f;
                    size = targetHeight*width;
                }
            }
            Bitmap targetBmp = null;
            try {
                targetBmp = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.ARGB_8888);
            }catch (OutOfMemoryError error){
                throw new OutOfMemoryException(error.getMessage());
            }

            if(targetBmp == null){
                return null;
            }
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(targetBmp);
            // The scale maps layout coordinates onto the possibly smaller bitmap, so the drawing
            // loop works in unscaled sizes; without bReplance both factors are 1.
            canvas.scale((float)width/srcWidth, (float)targetHeight/srcHeight);
            Rect srcRect = new Rect();
            Rect dstRect = new Rect();
            // Filling white first leaves gaps, side margins and cells that fail to decode white.
            canvas.drawColor(Color.WHITE);

            int y=0;
            Bitmap tmp;
            bFirst = true;
            // Second pass repeats the first pass's spacing rule, so drawn positions match the
            // height summed earlier.
            for(int i = 0; i < cellList.size(); i++) {
                cell = cellList.get(i);
                if(cell == null || !isCellValid(cell)){
                    continue;
                }
                if(!bFirst){
                    y+=gap;
                }
                // A cell that fails to decode still advances y by its height, leaving a blank band
                // instead of shifting later cells up.
                tmp = decodeCellBitmap(cell);
                if(tmp != null){
                    srcRect.top = 0;
                    srcRect.bottom = tmp.getHeight();
                    srcRect.left = 0;
                    srcRect.right = tmp.getWidth();

                    dstRect.top = y;
                    dstRect.bottom = y + cell.height;
                    // Narrower cells are centered horizontally; for a 720-wide strip and a
                    // 600-wide cell the left edge is 60.
                    if(cell.width < srcWidth){
                        dstRect.left = (srcWidth - cell.width)/2;
                    }else{
                        dstRect.left = 0;
                    }
                    dstRect.right = dstRect.left + cell.width;
                    // The whole decoded bitmap is stretched into the cell's rectangle, whatever
                    // sample size the decode used.
                    canvas.drawBitmap(tmp, srcRect, dstRect, paint);
                }
                y+=cell.height;
                bFirst = false;
            }
            return targetBmp;
        }
        return null;
    }
    /**
     * Builds a width x height thumbnail from path, with the play icon scaled to half of each
     * dimension and drawn at a quarter offset, which centers it; for 200x200 the icon is 100x100
     * at (50,50). Returns null for an empty path, a non-positive size, a failed load or a missing
     * icon. It also returns null when scaling throws StackOverflowError or an OutOfMemoryException
     * is caught.
     */
    public static Bitmap puzzleVideoThumb(Context context, String path, int width, int height){
        Bitmap targetBmp = null;
        if(!TextUtils.isEmpty(path) && width > 0 && height > 0){
            try {
                Bitmap tmp = Utils.loadFitOutBitmap(path, width, height, true);
                if(tmp != null){
                    Bitmap playIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_play);
                    if(playIcon != null){
                        Bitmap tmpPlayIcon = null;
                        try {
                            tmpPlayIcon = Bitmap.createScaledBitmap(playIcon, width/2, height/2, true);
                        } catch (StackOverflowError err) {

                        }
                        if(tmpPlayIcon != null){
                            targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                            Canvas canvas = new Canvas(targetBmp);
                            canvas.drawBitmap(tmp, 0, 0, paint);
                            canvas.drawBitmap(tmpPlayIcon, width/4, height/4, paint);
                        }
                    }
                }
            } catch (OutOfMemoryException e) {
                e.printStackTrace();
            }
        }
        return targetBmp;
    }

    /**
     * Draws the play icon at its own size, centered over the full-size image loaded from path, so
     * the result has the source's dimensions; returns null on an empty path, a failed load or a
     * missing icon.
     */
    public static Bitmap puzzleVideoThumb(Context context, String path){
        Bitmap targetBmp = null;
        if(!TextUtils.isEmpty(path)){
            try {
                Bitmap tmp = Utils.loadBitmap(path);
                if(tmp != null){
                    int width = tmp.getWidth();
                    int height = tmp.getHeight();
                    Bitmap playIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_play);
                    if(playIcon != null){
                        targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                        Canvas canvas = new Canvas(targetBmp);
                        canvas.drawBitmap(tmp, 0, 0, paint);
                        canvas.drawBitmap(playIcon, (width - playIcon.getWidth())/2, (height - playIcon.getHeight())/2, paint);
                    }
                }
            } catch (OutOfMemoryException e) {
                e.printStackTrace();
            }
        }
        return targetBmp;
    }

    /**
     * Decodes the cell's file downsampled toward the cell's width and height and applies the EXIF
     * rotation. Bounds are read first with inJustDecodeBounds so the sample size is chosen before
     * any pixels are allocated. Returns null when the bounds cannot be read or decoding throws an
     * exception; an out-of-memory error becomes OutOfMemoryException.
     */
    private static Bitmap decodeCellBitmap(PuzzleCell cell) throws OutOfMemoryException{
        Bitmap img = null;

        String path = cell.path;
        int targetWidth = cell.width;
        int targetHeight = cell.height;
        BitmapFactory.Options options2 = Utils.createNativeAllocOptions(true);
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options2);
        if(options2.outHeight > 0 && options2.outWidth > 0){
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int rotation = 0;
            int h, w;
            h = options2.outHeight;
            w = options2.outWidth;
            // For 90 and 270 degrees the stored image is sideways, so width and height are swapped
            // to compare the displayed shape against the target.
            if(exifInterface != null){
                int ret = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                if (ret == ExifInterface.ORIENTATION_ROTATE_180)  {
                    rotation = 180;
                }else if (ret == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                    h = options2.outWidth;
                    w = options2.outHeight;
                }else if (ret == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                    h = options2.outWidth;
                    w = options2.outHeight;
                }
            }
            // The sample size is the larger of the two whole-number ratios, and at least 1. A
            // displayed 3000x4000 photo for a 600x800 cell gives ratios 5 and 5, so 5; an image
            // smaller than the cell gives 0, which is raised to 1.
            int hr = 0, wr = 0;
            hr = (int)Math.floor((double)h/targetHeight);
            wr = (int)Math.floor((double)w/targetWidth);
            options2.inSampleSize = hr;
            if (options2.inSampleSize < wr) {
                options2.inSampleSize = wr;
            }
            if (options2.inSampleSize < 1) {
                options2.inSampleSize = 1;
            }
            options2.inJustDecodeBounds = false;

            try {
                img = BitmapFactory.decodeFile(path, options2);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                throw new OutOfMemoryException(error.getMessage());
            }
            // The decoded bitmap is in stored orientation, so it is passed to Utils.rotate with
            // the EXIF angle.
            if(img != null && rotation > 0){
                img = Utils.rotate(img, rotation);
            }
        }
        return img;
    }

    /**
     * A cell is drawn only if parseCell found a path and a positive size; dimensions missing from
     * the JSON become 0 and fail this check.
     */
    private static boolean isCellValid(PuzzleCell cell){
        return cell.path != null && cell.width > 0 && cell.height > 0;
    }

    /**
     * Returns width and height as a two-element array. Images narrower than width keep their size,
     * while wider or equal ones are scaled to width keeping the aspect ratio; width 720 and
     * 1440x1080 give 720x540. An original width of 0 is below any positive width, so it yields
     * 0x0.
     */
    private static int[] computeFitSize(int width, int originWidth, int originHeight) {
        int[] ret = new int[2];
        if(originWidth < width){
            ret[0] = originWidth;
            ret[1] = originHeight;
        }else{
            ret[0] = width;
            ret[1] = Math.round((float)ret[0]/originWidth*originHeight);
        }
        return ret;
    }

    /**
     * Fills cell.width, cell.height and cell.path from cell.gsonData; resetting them first means a
     * reused cell, or JSON that fails to parse, ends up invalid instead of keeping old values.
     */
    private static void parseCell(PuzzleCell cell, int width){
        Gson gson = GsonUtil.createGson();
        Object obj = null;
        int[] size;
        cell.width = 0;
        cell.height = 0;
        cell.path = null;
        try {
            if(cell.local){
                obj = gson.fromJson(cell.gsonData, LocalFileData.class);
            }else{
                obj = gson.fromJson(cell.gsonData, FileData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(obj != null){
            if(cell.local){
                LocalFileData data = (LocalFileData)obj;
                int h = 0;
                int w = 0;
                if(data.getHeight() != null){
                    h = data.getHeight();
                }
                if(data.getWidth() != null){
                    w = data.getWidth();
                }
                size = computeFitSize(width, w, h);
                cell.width = size[0];
                cell.height = size[1];
                cell.path = data.getExistFilePath();
            }else{
                FileData data = (FileData)obj;
                int h = 0;
                int w = 0;
                if(data.getHeight() != null){
                    h = data.getHeight();
                }
                if(data.getWidth() != null){
                    w = data.getWidth();
                }
                size = computeFitSize(width, w, h);
                cell.width = size[0];
                cell.height = size[1];

                // The remote image path comes from the returned array: index 4 if set, otherwise
                // index 1 only when that file exists; otherwise path stays null and the cell is
                // skipped.
                String[] urls = ImageUrlUtil.getFitinImageUrl(data, cell.width, cell.height);
                if(urls != null){
                    if(urls[4] != null){
                        cell.path = urls[4];
                    }else if(Utils.isFileExist(urls[1])) {
                        cell.path = urls[1];
                    }
                }
            }
        }
    }

    /**
     * Callers set gsonData and local; width, height and path are package-private results written
     * by parseCell and read while drawing.
     */
    public static class PuzzleCell{
        int width;
        int height;
        String path;
        public String gsonData;
        public boolean local;
    }
}
