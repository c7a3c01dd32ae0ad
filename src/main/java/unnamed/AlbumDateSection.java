/*
 * List item holding one date span's photos, created with type 1 so that AlbumListAdapter renders
 * it as a date row.
 */
package unnamed;

import com.dw.btime.shopping.view.Common.Item;

import java.util.List;

public class AlbumDateSection extends Item {
    public long startTime;
    public long endTime;
    public List<ActivityItemData> photos;

    public AlbumDateSection() {
        super(1);
    }
}
