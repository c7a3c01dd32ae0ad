/*
 * Runs one resumable upload on its own thread: run() calls upload(), which reads the block records
 * saved for the source path or, when there are none, has createBlocks register the file and split
 * the upload copy into block files. Each unfinished block is posted, and its state is written back
 * before its file is deleted. A final complete request returns the FileData that run() hands to
 * the listener. The database records are the state shared between runs, so a failed or cancelled
 * run leaves them for the next one; only a successful complete removes them through
 * deleteTempFile.
 */
package com.dw.btime.shopping.engine;

import android.os.Process;
import android.text.TextUtils;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.CreateFileRes;
import com.bravero.webser.file.api.FileDataRes;
import com.dw.btime.shopping.engine.dao.BlockUploadDBAdapter;
import com.dw.btime.shopping.engine.dao.TableBlockUpload;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LargeFileUploadProgressListener;

/**
 * Uploads a file in blocks that survive a restart: the file is registered with the server
 * (/file/block/create gives its fid and secret), cut into block files whose state is kept in
 * TableBlockUpload under the source path, each block is posted to /file/block/upload, and
 * /file/block/complete answers the finished FileData. A later run for the same source sends only
 * the blocks not yet done.
 */
public class LargeFileUploadRunnable extends FileUploaderPost.FileUploadRunnable {
    /** Bytes per block. */
    public static final int BLOCK_SIZE = 512 * 1024;

    public LargeFileUploadRunnable(LocalFileData localFile, FileUploaderPost.FileUploadListener listener,
                                   long id, long actId, int progressType) {
        super(localFile, listener, id, actId, progressType);
    }

    /** Deletes the block files and block records kept for the file's source. */
    public static void deleteTempFile(LocalFileData localFile) {
        // Returns without touching anything when the adapter is missing, so the records and block
        // files stay for a later call.
        BlockUploadDBAdapter adp = BlockUploadDBAdapter.Instance();
        if (localFile == null || adp == null || TextUtils.isEmpty(localFile.getSrcFilePath())) {
            return;
        }
        TableBlockUpload table = TableBlockUpload.Instance();
        List<TableBlockUpload.FileBlock> blocks = table.getFileBlocks(adp, localFile.getSrcFilePath());
        if (blocks != null) {
            for (TableBlockUpload.FileBlock block : blocks) {
                // Block files of finished blocks were already removed after their upload, so only
                // the unsent ones are still on disk here.
                Utils.deleteFile(block.indexPath);
            }
        }
        table.delete(adp, localFile.getSrcFilePath());
    }

    @Override
    public void run() {
        // Without a file there is nothing to report, so the listener is not called and only the
        // running flag is cleared.
        if (mLocalFile == null) {
            mRunning = false;
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        FileDataRes res = null;
        // Any exception from a request or a file ends the upload with a null result, including the
        // HttpResponseException that BasicResponseHandler throws for an error status; the block
        // records keep whatever state they had.
        try {
            res = upload();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
        if (mListener != null) {
            // A cancel that comes after the reply has been read still turns the result into null.
            mListener.onFileUploadDone(mLocalFile, !isCanceled() ? res : null);
        }
        mRunning = false;
    }

    private FileDataRes upload() throws Exception {
        BlockUploadDBAdapter adp = BlockUploadDBAdapter.Instance();
        String src = mLocalFile.getSrcFilePath();
        File file = new File(mLocalFile.getUploadTempPath());
        // The upload needs the block database, a source path to key the records and the upload
        // copy on disk; if any is missing, it returns null without a request.
        if (adp == null || TextUtils.isEmpty(src) || !file.exists()) {
            return null;
        }
        TableBlockUpload table = TableBlockUpload.Instance();
        // Records found for the source mean an earlier run already created the server file, so it
        // is not created again.
        ArrayList<TableBlockUpload.FileBlock> blocks = table.getFileBlocks(adp, src);
        if (blocks == null || blocks.isEmpty()) {
            blocks = createBlocks(file, src);
            if (blocks == null) {
                return null;
            }
            // The records are saved before the first block is sent, so a stop after any block
            // still resumes with the same fid.
            table.insert(adp, blocks);
        }
        Gson gson = GsonUtil.createGson();
        for (TableBlockUpload.FileBlock block : blocks) {
            // Cancellation is checked before each block is posted, and returning here keeps the
            // records for a later run.
            if (isCanceled()) {
                return null;
            }
            // Both waiting and failed blocks are sent again; only done ones are skipped.
            if (block.state == TableBlockUpload.STATE_DONE) {
                continue;
            }
            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("fid", block.fileId);
            args.put("secret", block.secret);
            args.put("index", block.index);
            // fid, secret and index are handed to getAPIUrl with the path; the block's bytes
            // travel as the multipart part named file.
            HttpPost post = new HttpPost(CloudCommand.getAPIUrl("/file/block/upload", false, args));
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            mFileBody = new FileBodyEx(new File(block.indexPath));
            mFileBody.setProgressListener(new LargeFileUploadProgressListener(this));
            entity.addPart("file", mFileBody);
            post.setEntity(entity);
            post.setHeader("Accept", "application/json");
            CommonRes blockRes = gson.fromJson(execute(post), CommonRes.class);
            // A missing reply or a non-OK rc marks this block failed and stops; the blocks after
            // it stay waiting.
            if (blockRes == null || !ErrorCode.isOK(blockRes.getRc())) {
                table.updateBlockState(adp, block.fileId, block.index, TableBlockUpload.STATE_FAILED);
                return null;
            }
            // The state is saved before the block file is deleted, so a stop between the two
            // leaves a done record, which the next run skips.
            table.updateBlockState(adp, block.fileId, block.index, TableBlockUpload.STATE_DONE);
            block.state = TableBlockUpload.STATE_DONE;
            Utils.deleteFile(block.indexPath);
        }
        if (isCanceled()) {
            return null;
        }
        // Every record comes from one create call and carries the same fid and secret, so the
        // first block stands for the whole file.
        TableBlockUpload.FileBlock first = blocks.get(0);
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("fid", first.fileId);
        args.put("secret", first.secret);
        if (!TextUtils.isEmpty(md5String)) {
            args.put("md5", md5String);
        }
        HttpPost post = new HttpPost(CloudCommand.getAPIUrl("/file/block/complete", false, args));
        post.setHeader("Accept", "application/json");
        FileDataRes res = gson.fromJson(execute(post), FileDataRes.class);
        // Only a successful complete removes the records; after a failed one, the next run finds
        // all blocks done and goes straight to complete again.
        if (res != null && ErrorCode.isOK(res.getRc())) {
            deleteTempFile(mLocalFile);
        }
        return res;
    }

    /** Registers the file with the server and writes its block files next to the upload copy. */
    private ArrayList<TableBlockUpload.FileBlock> createBlocks(File file, String src) throws Exception {
        long size = file.length();
        // Block count is the size divided by BLOCK_SIZE, rounded up and at least 1: 1,300,000
        // bytes gives (1,300,000 + 524,287) / 524,288 = 3 blocks, and an empty file gives one
        // empty block.
        int count = (int) Math.max(1, (size + BLOCK_SIZE - 1) / BLOCK_SIZE);
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("type", "file");
        args.put("size", size);
        args.put("blocks", count);
        args.put("blockSize", BLOCK_SIZE);
        if (!TextUtils.isEmpty(md5String)) {
            args.put("md5", md5String);
        }
        if (mLocalFile.getFarm() != null) {
            args.put("farm", mLocalFile.getFarm());
        }
        if (mLocalFile.getDuration() != null) {
            args.put("duration", mLocalFile.getDuration().toString());
        }
        if (mLocalFile.getOriFid() != null) {
            args.put("orgFid", mLocalFile.getOriFid());
        }
        if (!TextUtils.isEmpty(mLocalFile.getOriSecret())) {
            args.put("orgSecret", mLocalFile.getOriSecret());
        }
        HttpPost post = new HttpPost(CloudCommand.getAPIUrl("/file/block/create", false, args));
        post.setHeader("Accept", "application/json");
        CreateFileRes created = GsonUtil.createGson().fromJson(execute(post), CreateFileRes.class);
        // No block files are written unless the server answered OK with a fid.
        if (created == null || !ErrorCode.isOK(created.getRc()) || created.getFid() == null) {
            return null;
        }
        ArrayList<TableBlockUpload.FileBlock> blocks = new ArrayList<TableBlockUpload.FileBlock>();
        // One stream is read in order across all blocks, so each block starts where the last one
        // stopped.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int i = 0; i < count; i++) {
                TableBlockUpload.FileBlock block = new TableBlockUpload.FileBlock();
                block.srcPath = src;
                block.fileId = created.getFid();
                block.secret = created.getSecret();
                block.index = i;
                block.state = TableBlockUpload.STATE_WAITING;
                block.indexPath = file.getAbsolutePath() + ".block" + i;
                // Bytes of this block: the full BLOCK_SIZE except for the last. With 1,300,000
                // bytes, block 2 gets 1,300,000 - 2 * 524,288 = 251,424. The long cast keeps i *
                // BLOCK_SIZE from overflowing int on files past 2 GB.
                long left = Math.min(BLOCK_SIZE, size - (long) i * BLOCK_SIZE);
                block.size = Math.max(left, 0);
                OutputStream out = new FileOutputStream(block.indexPath);
                try {
                    while (left > 0) {
                        // Asking for at most left bytes keeps the stream from running past this
                        // block's end.
                        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        left -= n;
                    }
                } finally {
                    Utils.closeSilently(out);
                }
                blocks.add(block);
            }
        } catch (IOException e) {
            for (TableBlockUpload.FileBlock block : blocks) {
                Utils.deleteFile(block.indexPath);
            }
            throw e;
        } finally {
            Utils.closeSilently(in);
        }
        return blocks;
    }

    private String execute(HttpPost post) throws IOException {
        // createHttpClient comes before getHttpClient, and a null client becomes an IOException,
        // so it ends the upload like a network failure.
        createHttpClient();
        HttpClient client = getHttpClient();
        if (client == null) {
            throw new IOException("no http client");
        }
        // BasicResponseHandler returns the body as a string and throws HttpResponseException for a
        // status of 300 or more.
        return client.execute(post, new BasicResponseHandler());
    }
}
