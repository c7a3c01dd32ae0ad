/*
 * Plain holder for clip settings; every field starts at zero because neither constructor assigns
 * any.
 */
package unnamed;

public class ClipParams 
{
    public int channels;
    public int sampleRate;
    public int quality;
    public int mode;
    public long duration;
    
    private ClipParams()
    {
    }
    
    // the argument is not used
    public ClipParams(ClipParams other)
    {
        this();
    }
}
