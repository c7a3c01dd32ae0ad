/*
 * List item model that passes type 6 to Common.Item. Its public fields are filled in by callers,
 * with no defaults beyond Java's null and zero.
 */
package unnamed;

import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

/**
 * The audio row of an activity detail (type 6): where the audio is (local path and/or url), its
 * length, the cover photo shown with it and the play progress in percent.
 */
public class AudioListItem extends Common.Item {
    public String path;
    public String url;
    public int duration;
    public int progress;
    public ActiListItem.ItemPhoto photo;

    public AudioListItem() {
        super(6);
    }
}
