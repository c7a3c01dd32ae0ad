/*
 * Runnable that uploads one local file with an HTTP PUT to the file's upload URL and reports the
 * outcome to a FileUploadListener. run reads the path and URL from the LocalFileData, calls
 * putFile, and passes status 0 on success or 107 on failure. cancel only sets a flag, which
 * putFile checks after each 1024-byte chunk and again before judging the response, so a cancelled
 * upload reports failure.
 */
package unnamed;

import com.dw.btime.shopping.engine.FileUploaderPut;
import com.dw.btime.shopping.engine.LocalFileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask implements Runnable {
    final FileUploaderPut uploader;
    private LocalFileData fileData;
    private FileUploaderPut.FileUploadListener listener;
    private boolean cancelled;
    private boolean uploading;

    public FileUploadTask(FileUploaderPut uploader,
                          LocalFileData fileData,
                          FileUploaderPut.FileUploadListener listener) {
        this.uploader = uploader;
        this.cancelled = false;
        this.listener = listener;
        this.fileData = fileData;
        uploading = true;
    }

    public LocalFileData getFileData() {
        return fileData;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void run() {

        // Without file data there is nothing to upload and the listener is not called.
        if (fileData == null)
            return;

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        File file = new File(fileData.getFilePath());
        boolean uploaded = putFile(fileData.getUploadUrl(), file);
        int status = 0;
        if (!uploaded) {
            status = 107;
        }

        if (listener != null) {
            listener.onFileUploadDone(fileData, status);
        }

        // uploading turns false only after the listener has been called.
        uploading = false;
    }

    public Boolean putFile(String uploadUrl, File file) {
        int respCode = -1;
        HttpURLConnection conn = null;
        InputStream istream = null;
        try {
            URL newUrl = new URL(uploadUrl);
            conn = (HttpURLConnection) newUrl.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "");
            OutputStream out = conn.getOutputStream();

            istream = new FileInputStream(file);

            // Make a buffer to use for reading chunks from the file.
            byte[] toPut = new byte[1024];

            // Upload the file, chunk by chunk, to the output stream.
            int r;
            while ((r = istream.read(toPut)) > 0) {
                out.write(toPut, 0, r);
                if (cancelled) {
                    break;
                }
            }

            out.close();

            // Only 200 counts as success; any other code, or the -1 kept when an exception is
            // thrown before a response is read, makes putFile return false.
            respCode = conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (istream != null) {
                try {
                    istream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // A cancel makes the result false even if the server answered 200.
        if (cancelled) {
            return false;
        }

        if (respCode == HttpURLConnection.HTTP_OK) {
            return true;
        } else {
            return false;
        }
    }
}
