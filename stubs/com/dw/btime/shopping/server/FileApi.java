// Part of the server stand-in (see AppServer): file storage. Block uploads as
// LargeFileUploadRunnable sends them (/file/block/create, /file/block/upload, /file/block/complete),
// the file config (/file/config/get: the farm that serves files and the file types, from
// data/file.json) and the stored files served back under /files/<fid>_<secret><ext> (and the
// sized /files/s<size>/... and /files/q<size>/... names, answered with the same bytes), and a file's original (/file/org/get) when its uploader named one.
package com.dw.btime.shopping.server;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.CreateFileRes;
import com.bravero.webser.file.api.FarmData;
import com.bravero.webser.file.api.FileConfigRes;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.file.api.FileDataRes;
import com.bravero.webser.file.api.FileType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

public class FileApi {

    /** The fid is unknown or its secret does not match. */
    public static final int ERR_FILE_NOT_EXISTED = 4001;
    /** A block is missing, or the joined file differs in size or md5 from what the app gave. */
    public static final int ERR_FILE_INCOMPLETE = 4002;

    private final AppServer server;
    private final ServerState state;
    private final ArrayList<FileType> fileTypes;
    private final JsonObject farm;

    public FileApi(AppServer server) {
        this.server = server;
        this.state = server.getState();
        JsonElement d = server.loadData("file");
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        ArrayList<FileType> types = null;
        if (data.has("fileTypes")) {
            types = server.getGson().fromJson(data.get("fileTypes"), new TypeToken<ArrayList<FileType>>() {}.getType());
        }
        this.fileTypes = types != null ? types : new ArrayList<FileType>();
        this.farm = data.has("farm") ? data.getAsJsonObject("farm") : new JsonObject();

        server.register("/file/config/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return fileConfig(); }
        });
        server.register("/file/block/create", new AppServer.Route() {
            public Object handle(ServerRequest req) { return create(req); }
        });
        server.register("/file/block/upload", new AppServer.Route() {
            public Object handle(ServerRequest req) { return upload(req); }
        });
        server.register("/file/block/complete", new AppServer.Route() {
            public Object handle(ServerRequest req) { return complete(req); }
        });
        server.register("/file/org/get", new AppServer.Route() {
            public Object handle(ServerRequest req) { return original(req); }
        });
        server.registerPrefix("/files/", new AppServer.Route() {
            public Object handle(ServerRequest req) { return serve(req); }
        });
    }

    private int farmId() {
        return farm.has("id") ? farm.get("id").getAsInt() : 1;
    }

    private Object fileConfig() {
        FarmData f = server.getGson().fromJson(farm, FarmData.class);
        f.setId(farmId());
        f.setUrl(server.getBaseUrl() + "/files");
        ArrayList<FarmData> farms = new ArrayList<FarmData>();
        farms.add(f);
        FileConfigRes res = new FileConfigRes();
        res.setFarmDataList(farms);
        res.setFileTypeList(new ArrayList<FileType>(fileTypes));
        return res;
    }

    private Object create(ServerRequest req) {
        long size = req.longParam("size", -1);
        int blocks = req.intParam("blocks", 0);
        if (size < 0 || blocks <= 0) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "size and blocks are needed");
        }
        ServerState.StoredFile f = new ServerState.StoredFile();
        f.fid = state.newId();
        f.secret = state.randomHex(16);
        f.owner = req.account() != null ? req.account().uid : 0;
        f.size = size;
        f.blockCount = blocks;
        f.blocks = new byte[blocks][];
        f.md5 = req.param("md5");
        f.farm = req.params.containsKey("farm") ? req.intParam("farm", farmId()) : farmId();
        if (req.params.containsKey("duration")) {
            f.duration = req.intParam("duration", 0);
        }
        if (req.params.containsKey("orgFid")) {
            f.orgFid = req.longParam("orgFid", 0);
            f.orgSecret = req.param("orgSecret");
        }
        synchronized (state) {
            state.files.put(f.fid, f);
        }
        CreateFileRes res = new CreateFileRes();
        res.setFid(f.fid);
        res.setSecret(f.secret);
        res.setUploadUrl(server.getBaseUrl() + "/file/block/upload");
        return res;
    }

    /** The original of a stored file, when its uploader named one. */
    private Object original(ServerRequest req) {
        ServerState.StoredFile f = find(req);
        ServerState.StoredFile org = null;
        if (f != null && f.orgFid != null) {
            synchronized (state) {
                org = state.files.get(f.orgFid);
            }
        }
        if (org == null || org.data == null || (f.orgSecret != null && !f.orgSecret.equals(org.secret))) {
            return AppServer.error(ERR_FILE_NOT_EXISTED, "no original file");
        }
        FileDataRes res = new FileDataRes();
        res.setFileData(fileData(org));
        return res;
    }

    private ServerState.StoredFile find(ServerRequest req) {
        synchronized (state) {
            ServerState.StoredFile f = state.files.get(req.longParam("fid", -1));
            if (f == null || !f.secret.equals(req.param("secret"))) {
                return null;
            }
            return f;
        }
    }

    private Object upload(ServerRequest req) {
        ServerState.StoredFile f = find(req);
        if (f == null) {
            return AppServer.error(ERR_FILE_NOT_EXISTED, "no such file");
        }
        int index = req.intParam("index", -1);
        byte[] content = req.part("file");
        if (index < 0 || index >= f.blockCount || content == null) {
            return AppServer.error(AppServer.RC_INVALID_PARAMETER, "bad block");
        }
        synchronized (state) {
            f.blocks[index] = content;
        }
        return new CommonRes();
    }

    private Object complete(ServerRequest req) {
        ServerState.StoredFile f = find(req);
        if (f == null) {
            return AppServer.error(ERR_FILE_NOT_EXISTED, "no such file");
        }
        synchronized (state) {
            if (f.data == null) {
                long total = 0;
                for (byte[] b : f.blocks) {
                    if (b == null) {
                        return AppServer.error(ERR_FILE_INCOMPLETE, "a block is missing");
                    }
                    total += b.length;
                }
                if (total != f.size) {
                    return AppServer.error(ERR_FILE_INCOMPLETE, "size differs");
                }
                byte[] all = new byte[(int) total];
                int pos = 0;
                for (byte[] b : f.blocks) {
                    System.arraycopy(b, 0, all, pos, b.length);
                    pos += b.length;
                }
                String md5 = req.param("md5") != null ? req.param("md5") : f.md5;
                if (md5 != null && !md5.equalsIgnoreCase(md5Hex(all))) {
                    return AppServer.error(ERR_FILE_INCOMPLETE, "md5 differs");
                }
                f.data = all;
                f.blocks = null;
                f.contentType = sniff(all);
                FileType type = typeFor(f.contentType);
                f.fileType = type != null ? type.getFileType() : null;
                f.uploadTime = System.currentTimeMillis();
            }
        }
        FileDataRes res = new FileDataRes();
        res.setFileData(fileData(f));
        return res;
    }

    /** Serves /files/[s|q<size>/]<fid>_<secret><ext>. */
    private Object serve(ServerRequest req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        int us = name.indexOf('_');
        if (us <= 0) {
            return null;
        }
        int dot = name.indexOf('.', us);
        String secret = dot > 0 ? name.substring(us + 1, dot) : name.substring(us + 1);
        synchronized (state) {
            ServerState.StoredFile f;
            try {
                f = state.files.get(Long.parseLong(name.substring(0, us)));
            } catch (NumberFormatException e) {
                return null;
            }
            if (f == null || f.data == null || !f.secret.equals(secret)) {
                return null;
            }
            return new AppServer.RawReply(f.contentType, f.data);
        }
    }

    private FileData fileData(ServerState.StoredFile f) {
        FileData d = new FileData();
        d.setFid(f.fid);
        d.setSecret(f.secret);
        d.setOwner(f.owner);
        d.setFarm(f.farm);
        d.setFileType(f.fileType);
        d.setSize(f.size);
        d.setDuration(f.duration);
        d.setStatus(0);
        d.setUploadTime(new Date(f.uploadTime));
        if (f.contentType.startsWith("image/")) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.data));
                if (img != null) {
                    d.setWidth(img.getWidth());
                    d.setHeight(img.getHeight());
                }
            } catch (Exception e) {
                // size stays unknown
            }
        }
        return d;
    }

    private FileType typeFor(String contentType) {
        for (FileType t : fileTypes) {
            if (contentType.equals(t.getFileContentType())) {
                return t;
            }
        }
        return null;
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The content type told by the data's first bytes. */
    private static String sniff(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 6 && d[0] == '#' && d[1] == '!' && d[2] == 'A' && d[3] == 'M' && d[4] == 'R') return "audio/amr";
        if (d.length > 12 && d[4] == 'f' && d[5] == 't' && d[6] == 'y' && d[7] == 'p') return "video/mp4";
        return "application/octet-stream";
    }
}
