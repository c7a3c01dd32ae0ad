/*
 * Runnable queued by ImageDownloadListener2 that passes the download status and path to
 * AddRecoder.callOnAudioDownloaded when the handler runs it.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;

class ImageDownloadRunnable implements Runnable 
{
    final ImageDownloadListener2 owner;
    private final int status;
    private final String path;
    
    ImageDownloadRunnable(ImageDownloadListener2 pl, int c, String p) 
    {
        this.owner = pl;
        this.status = c;
        this.path = p;
    }
    
    @Override
    public void run() 
    {
        AddRecoder.callOnAudioDownloaded(owner.recorder, status, path);
    }
}
