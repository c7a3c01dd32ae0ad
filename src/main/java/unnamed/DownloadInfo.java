/*
 * Plain holder for a path, width, height and size; neither constructor sets any field.
 */
package unnamed;

public class DownloadInfo 
{
    public String path;
    public int width;
    public int height;
    public long size;
    
    private DownloadInfo()
    {
    }
    
    // the argument is not used
    public DownloadInfo(DownloadInfo other)
    {
        this();
    }
}
