/*
 * Extends FileBody to stream the file in 4096-byte chunks. After each chunk it reports the running
 * byte count to an optional listener. Another thread can abort the write through cancel.
 */
package com.dw.btime.shopping.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class FileBodyEx extends FileBody {
    private long totalLength;
    private volatile boolean canceled;
    private long bytesWritten;
    private FileBodyEx.ProgressListener progressListener;
    public FileBodyEx(File file) {
        super(file);
        // Length is read once at construction, so later growth of the file is not reflected in the
        // reported total.
        totalLength = file.length();
        canceled = false;
        bytesWritten = 0;
    }
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        final InputStream in = new FileInputStream(this.getFile());
        try {
            final byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                // Checked before each chunk is written; a cancel throws IOException and stops the
                // request body.
                if (canceled) {
                	throw new IOException("Canceled");
                }
                out.write(tmp, 0, l);
                
                // Never reset, so a second writeTo keeps counting from the previous total.
                bytesWritten += l;
                if (null != progressListener) {
                    progressListener.onProgress(totalLength, bytesWritten);
                }
            }
            out.flush();
        } finally {
            // Closes the input even when cancelled or a write fails.
            in.close();
        }
    }
    
    public void cancel() {
    	canceled = true;
    }
    
    public void setProgressListener(FileBodyEx.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
    	public abstract void onProgress(long totalSize, long bytesWritten);
    }
}
