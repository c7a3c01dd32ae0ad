/*
 * Maps file records from the server's file config to remote URLs and local cache paths, choosing
 * among a farm's cached image sizes. Public methods look up the record's farm and file type in the
 * engine's shared config. Then buildUrlSet assembles the remote URL and local path for the chosen
 * size and, when that local copy is absent, finds a larger or smaller copy already on disk. Any
 * lookup that misses fires an asynchronous config request and returns null, so callers get null
 * until the config arrives. A cache path is the files cache root, an optional farm scope
 * directory, a size directory and the fid_secret name.
 */
package com.dw.btime.shopping.util;

import com.bravero.webser.file.api.FarmData;
import com.bravero.webser.file.api.FileConfigRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileType;
import com.bravero.webser.file.api.PhotoCacheSize;
import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;

import java.io.File;
import java.util.ArrayList;

import unnamed.FileConfigResponseListener;

public class ImageUrlUtil {
    /**
     * Values placed in slot 2 of buildUrlSet's result: the requested size is present (RIGHT), or a
     * larger or smaller cached copy is offered instead.
     */
    public static final String RIGHT = "right";
    public static final String LARGER = "larger";
    public static final String SMALLER = "smaller";

    /**
     * Returns the local path /id_secret_name under the unscoped cache root, where name is the part
     * of the URL after its last slash. Returns null when the audio or its id, secret or URL is
     * null, or when the URL has no slash.
     */
    public static String getAudioCahceFilename(LibAudio audio) {
        String audioUrl = null;
        if (audio != null && audio.getId() != null && audio.getSecret() != null && audio.getUrl() != null) {
            String url = audio.getUrl();
            int i = url.lastIndexOf("/");
            if (i >= 0) {
                String filename = url.substring(i + 1, url.length());
                String filePath = String.format("/%d_%s_%s", audio.getId(), audio.getSecret(), filename);
                audioUrl = buildCachePath(null, filePath);
            }
        }
        return audioUrl;
    }

    /**
     * Returns {remote URL, local cache path} of the original file, named /fid_secret plus the
     * type's extension. Returns null when the type or farm is unknown, and that miss also fires a
     * config request.
     */
    public static String[] getFileUrl(FileData file) {
        String[] files = null;
        if (file != null && file.getFileType() != null) {
            FarmData farm = findFarm(file);
            if (farm != null) {
                FileType ft = ImageUrlUtil.findFileType(file.getFileType());
                if (ft != null) {
                    String ext = "";
                    if (ft != null) {
                        ext = ft.getExt();
                    }
                    String fileName = String.format("/%d_%s%s",
                            file.getFid(), file.getSecret(), ext);
                    files = new String[2];
                    files[0] = farm.getUrl() + fileName;
                    files[1] = buildCachePath(farm, fileName);
                }
            }
        }
        return files;
    }

    public static String[] getFitinImageUrl(FileData file, int minSize, int maxSize) {
        String[] strings = null;
        if (file != null && file.getFileType() != null) {
            FarmData farm = findFarm(file);
            if (farm == null) {
                return null;
            }

            // The larger of the two bounds is used as the wanted side length.
            if (maxSize > minSize) {
                minSize = maxSize;
            }

            long fileSize = 0;
            int width = 0;
            int height = 0;

            if (file.getWidth() != null) {
                width = file.getWidth();
            }
            if (file.getHeight() != null) {
                height = file.getHeight();
            }
            fileSize = width * height;
            // Replaced by the first non-square cache size, scanning from the list's end, that is
            // at least the wanted length; becomes 0 when none is.
            if (minSize != 0) {
                minSize = findFitSize(farm, minSize, false);
            }
            long cacheSize = minSize * minSize;
            // A cached copy with more pixels than the original is not used, so size 0 (the
            // original) is chosen. Example: bounds 200 and 600 give 600, and a 640 entry gives
            // 409600 pixels, which is more than a 500x400 image's 200000.
            if (cacheSize > fileSize) {
                minSize = 0;
            }
            strings = buildUrlSet(farm, file.getFid(), file.getSecret(), file.getFileType(), minSize, false);
        }
        return strings;
    }

    /**
     * @param file
     * @param minWidth  指定图片尺寸的最小宽度
     * @param minHeight 指定图片尺寸的最小高度
     * @return 尺寸各项值都大于等于指定尺寸最小值，大的一边值最小的图片
     */
    public static String[] getFillImageUrl(FileData file, int minWidth, int minHeight) {
        // Scans cache sizes from the list's end and returns the first one that qualifies. When
        // none qualifies, or the chosen copy would not have fewer pixels than the original, it
        // returns the original via getLargeImageUrl. Returns null without a file type or a known
        // farm.
        if (file != null && file.getFileType() != null) {
            FarmData farm = findFarm(file);
            if (farm == null) {
                return null;
            } else {
                int width = 0;
                int height = 0;

                ArrayList<PhotoCacheSize> sizes = farm.getCacheSizeList();

                if (file.getWidth() != null) {
                    width = file.getWidth();
                }
                if (file.getHeight() != null) {
                    height = file.getHeight();
                }

                if (sizes != null) {
                    for (int i = sizes.size() - 1; i >= 0; i--) {
                        PhotoCacheSize psize = sizes.get(i);
                        if (psize != null) {
                            int size = psize.getSize();
                            boolean isSquare = psize.isSquare();
                            if (isSquare) {
                                // A square copy is taken only when a square is asked for, and only
                                // if it is strictly larger than that side.
                                if (minWidth == minHeight && size > minWidth) {
                                    return buildUrlSet(farm, file.getFid(), file.getSecret(),
                                            file.getFileType(), size, isSquare);
                                }
                            } else {
                                // Size of the image scaled so that its longer side equals the cache size,
                                // zero when the cache size exceeds the original
                                int scaledWidth = 0;
                                int scaledHeight = 0;
                                if (width > height) {
                                    if (size <= width) {
                                        scaledHeight = size * height / width;
                                        scaledWidth = size;
                                    }
                                } else if (size <= height) {
                                    scaledWidth = size * width / height;
                                    scaledHeight = size;
                                }
                                // Example: a 1200x800 image and size 640 give 640x426. With
                                // minimums 300x300 both sides pass, and since 640*640 = 409600 is
                                // below 960000, the 640 copy is returned.
                                if (scaledWidth >= minWidth && scaledHeight >= minHeight) {
                                    int fillWidth = scaledWidth;
                                    if (scaledHeight > scaledWidth) {
                                        fillWidth = scaledHeight;
                                    }
                                    // Compares the square of the scaled longer side with the
                                    // original pixel count; if the copy is not smaller, the
                                    // original is served.
                                    if (fillWidth * fillWidth < width * height) {
                                        return buildUrlSet(farm, file.getFid(), file.getSecret(),
                                                file.getFileType(), size, isSquare);
                                    } else {
                                        return getLargeImageUrl(file);
                                    }
                                }
                            }
                        }
                    }
                }
                return getLargeImageUrl(file);
            }
        }

        return null;
    }

    public static String[] getLargeImageUrl(FileData file) {
        // Zero bounds skip findFitSize and leave size 0, so the result names the original file.
        return getFitinImageUrl(file, 0, 0);
    }

    /**
     * Local path of the original, built straight on the cache root without the farm scope
     * directory that buildCachePath adds.
     */
    public static String getImageCahceFilePath(long fid, String secret, int fileType) {
        FileType ft = ImageUrlUtil.findFileType(fileType);
        return Config.getFilesCachePath() + buildCacheFileName(fid, secret, ft, 0, false);
    }

    /**
     * 获取已经下载的图片的本地地址
     *
     * @param fid
     * @param secret
     * @param fileType
     * @param width    指定尺寸的边的长度
     * @param square   是否需要正方形图
     * @return
     */
    public static String getImageCahceFilePath(long fid, String secret, int fileType, int width, boolean square) {
        // Same as above, but for a sized copy of the given shape; width 0 means the original.
        FileType ft = ImageUrlUtil.findFileType(fileType);
        return Config.getFilesCachePath() + buildCacheFileName(fid, secret, ft, width, square);
    }

    /**
     * Returns six slots: 0 and 1 are the remote URL and local path for the requested size, 2 is
     * RIGHT, LARGER or SMALLER, 3 and 4 are the remote URL and local path of the substitute, and 5
     * is the requested size as text. Slots 3 and 4 stay null, and slot 2 stays RIGHT, when the
     * requested copy exists locally or no substitute is on disk.
     */
    private static String[] buildUrlSet(FarmData farm, Long fileId, String secret, Integer type, int size, boolean isSquare) {
        if (type == null) {
            return null;
        }
        FileType ft = ImageUrlUtil.findFileType(type);
        if (size != 0) {
            // Creates the s or q size directory up front, so a file can later be written at the
            // path in slot 1.
            ensureCacheDir(farm, size, isSquare);
        }
        String fileName = buildCacheFileName(fileId, secret, ft, size, isSquare);
        String[] files = new String[6];
        files[0] = farm.getUrl() + fileName;
        files[1] = buildCachePath(farm, fileName);
        files[2] = RIGHT;
        files[5] = Integer.toString(size);
        // A larger cached copy is tried before a smaller one.
        if (!Utils.isFileExist(files[1])) {
            Integer nearestSize = findExistingSize(farm, fileId, secret, ft, size, isSquare);
            if (nearestSize != null) {
                fileName = buildCacheFileName(fileId, secret, ft, nearestSize, isSquare);
                files[2] = LARGER;
                files[3] = farm.getUrl() + fileName;
                files[4] = buildCachePath(farm, fileName);
            } else {
                nearestSize = findSmallerSize(farm, fileId, secret, ft, size, isSquare);
                if (nearestSize != null) {
                    fileName = buildCacheFileName(fileId, secret, ft, nearestSize, isSquare);
                    files[2] = SMALLER;
                    files[3] = farm.getUrl() + fileName;
                    files[4] = buildCachePath(farm, fileName);
                }
            }
        }
        return files;
    }

    /**
     * The directory is /s<size> for non-square or /q<size> for square copies, under the scoped
     * cache root; size 0 needs none.
     */
    private static void ensureCacheDir(FarmData farm, int size, boolean isSquare) {
        if (size != 0) {
            String postfix = "/s" + size;
            if (isSquare) {
                postfix = "/q" + size;
            }
            File file = new File(buildCachePath(farm, postfix));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Scanning from the list's end, returns the first cache size of the same shape that is
     * strictly larger than size and whose file is already on disk. For non-square requests, the
     * cached original (0) is the last resort. Returns null when size is 0 or nothing is found.
     */
    private static Integer findExistingSize(FarmData farm, Long fileId, String secret, FileType ft, int size, boolean isSquare) {
        if (size == 0) {
            return null;
        }
        ArrayList<PhotoCacheSize> sizes = farm.getCacheSizeList();
        Integer nearestSize = null;
        if (sizes != null) {
            for (int i = sizes.size() - 1; i >= 0; i--) {
                PhotoCacheSize psize = sizes.get(i);
                if (psize != null) {
                    if (isSquare) {
                        if (psize.isSquare() && size < psize.getSize() && Utils.isFileExist(
                                buildCachePath(farm, buildCacheFileName(fileId, secret, ft, psize.getSize(), true)))) {
                            nearestSize = psize.getSize();
                            break;
                        }
                    } else if (!psize.isSquare() && size < psize.getSize() && Utils.isFileExist(
                            buildCachePath(farm, buildCacheFileName(fileId, secret, ft, psize.getSize(), false)))) {
                        nearestSize = psize.getSize();
                        break;
                    }
                }
            }
        }
        if (!isSquare && nearestSize == null) {
            nearestSize = Utils.isFileExist(
                    buildCachePath(farm, buildCacheFileName(fileId, secret, ft, 0, false))) ? 0 : null;
        }
        return nearestSize;
    }

    /**
     * Scanning from the list's start, returns the first same-shape cache size whose file is on
     * disk and that is smaller than size (any size when size is 0); otherwise returns null.
     */
    private static Integer findSmallerSize(FarmData farm, Long fileId, String secret, FileType ft, int size, boolean isSquare) {
        ArrayList<PhotoCacheSize> sizes = farm.getCacheSizeList();
        Integer nearestSize = null;
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); i++) {
                PhotoCacheSize psize = sizes.get(i);
                if (psize != null) {
                    if (isSquare) {
                        if (psize.isSquare() && (size > psize.getSize() || size == 0) && Utils.isFileExist(
                                buildCachePath(farm, buildCacheFileName(fileId, secret, ft, psize.getSize(), true)))) {
                            nearestSize = psize.getSize();
                            break;
                        }
                    } else if (!psize.isSquare() && (size > psize.getSize() || size == 0) && Utils.isFileExist(
                            buildCachePath(farm, buildCacheFileName(fileId, secret, ft, psize.getSize(), false)))) {
                        nearestSize = psize.getSize();
                        break;
                    }
                }
            }
        }

        return nearestSize;
    }

    /**
     * Matches the file's farm id against the config's farm list by int value. A missing farm id
     * returns null at once; a farm list that is null or lacks the id fires requestFileConfig and
     * returns null.
     */
    private static FarmData findFarm(FileData file) {
        FarmData farm = null;
        if (file != null && file.getFarm() != null) {
            ArrayList<FarmData> farms = BTEngine.singleton().getConfig().getFarmDataList();
            if (farms != null) {
                int size = farms.size();
                for (int i = 0; i < size; i++) {
                    farm = farms.get(i);
                    if (farm != null && farm.getId() != null && farm.getId().intValue() == file.getFarm().intValue()) {
                        return farm;
                    }
                }
            }
        } else {
            return null;
        }
        requestFileConfig();
        return null;
    }

    /**
     * Sends an asynchronous GET for the file config, with the response handed to
     * FileConfigResponseListener, so the current caller still sees the old config.
     */
    private static void requestFileConfig() {
        BTEngine.singleton().getCloudCommand().runGet("/file/config/get", null, FileConfigRes.class,
                new FileConfigResponseListener(), null);
    }

    /**
     * Asks for the config only when the file types or the farms are not yet loaded.
     */
    public static void getFileConfig() {
        Config config = BTEngine.singleton().getConfig();
        ArrayList<FileType> fileTypes = config.getFileTypeList();
        ArrayList<FarmData> farms = config.getFarmDataList();
        if (fileTypes == null || farms == null) {
            requestFileConfig();
        }
    }

    /**
     * Returns the first cache size of the given shape, scanning from the list's end, that is at
     * least size. Returns 0 when the list is null or nothing matches.
     */
    private static int findFitSize(FarmData farm, int size, boolean isSquare) {
        ArrayList<PhotoCacheSize> sizes = farm.getCacheSizeList();
        if (sizes != null) {
            for (int i = sizes.size() - 1; i >= 0; i--) {
                PhotoCacheSize psize = sizes.get(i);
                if (psize != null) {
                    if (isSquare) {
                        if (psize.isSquare() && size <= psize.getSize()) {
                            return psize.getSize();
                        }
                    } else if (!psize.isSquare() && size <= psize.getSize()) {
                        return psize.getSize();
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Builds /fid_secret<ext> for the original, or /s<size>/... for non-square copies and
     * /q<size>/... for square ones. Example: fid 42, secret ab, size 320, non-square gives
     * /s320/42_ab plus the thumb extension.
     */
    private static String buildCacheFileName(long fileId, String secret, FileType fileType, int size, boolean isSquare) {
        String nameFmt = "/%d_%s%s";
        if (size != 0) {
            if (isSquare) {
                nameFmt = "/q%d/%d_%s%s";
            } else {
                nameFmt = "/s%d/%d_%s%s";
            }
        }
        String ext = "";
        if (fileType != null) {
            // Types 2000 to 2999 use the thumb extension even for the original; other types use it
            // only for sized copies. A null file type gives no extension.
            if (fileType.getFileType() >= 2000 && fileType.getFileType() < 3000) {
                ext = fileType.getThumbExt();
            } else if (size > 0) {
                ext = fileType.getThumbExt();
            } else {
                ext = fileType.getExt();
            }
        }

        String fileName;
        if (size == 0) {
            fileName = String.format(nameFmt, fileId, secret, ext);
        } else {
            fileName = String.format(nameFmt, size, fileId, secret, ext);
        }
        return fileName;
    }

    /**
     * Linear search of the config's file types; a miss also fires requestFileConfig and returns
     * null.
     */
    private static FileType findFileType(int type) {
        ArrayList<FileType> fileTypes = BTEngine.singleton().getConfig().getFileTypeList();
        if (fileTypes != null) {
            for (int i = 0; i < fileTypes.size(); i++) {
                FileType fileType = fileTypes.get(i);
                if (fileType != null && fileType.getFileType() != null && fileType.getFileType() == type) {
                    return fileType;
                }
            }
        }
        requestFileConfig();
        return null;
    }

    private static String buildCachePath(FarmData farm, String fileName) {
        int fileScope = 0;
        if (farm != null && farm.getFileScope() != null)
            fileScope = farm.getFileScope();
        // A farm scope of 1 or more adds a directory, so scope 3 gives root/3/s320/42_ab...; no
        // farm, or scope 0, uses the root directly.
        if (fileScope >= 1)
            return Config.getFilesCachePath() + File.separator + fileScope + fileName;
        return Config.getFilesCachePath() + fileName;
    }


}
