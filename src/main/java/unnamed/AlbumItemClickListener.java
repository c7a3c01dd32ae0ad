/*
 * Turns a tap on a list row into a browse request. It maps the tapped position past any header
 * views to an adapter item and picks year, month, media type and a source tag from the item's type
 * and kind. It then calls the list view's browse listener with the item's fileId. Taps on
 * last-upload rows and recent-kind album rows call onLastUploadRecorder instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.view.Common;

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumStatisListView albumView;

    public AlbumItemClickListener(AlbumStatisListView albumStatisListView) {
        albumView = albumStatisListView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (AlbumStatisListView.getAdapter(albumView) != null) {
            // ListView positions count header views, so their number is subtracted first, e.g. one
            // header and position 3 reads adapter item 2.
            int headerCount = AlbumStatisListView.getListView(albumView)
                    .getHeaderViewsCount();
            Common.Item item = (Common.Item) AlbumStatisListView.getAdapter(
                    albumView).getItem(position - headerCount);
            int defaultMediaType = AlbumStatisListView.getMediaType(albumView);
            String from = "baby";
            int mediateType = 1;
            int year = 0;
            int month = 0;
            // Type-1 rows open the last-upload recorder and return without browsing, as do kind-3
            // album rows below.
            if (item.type == 1) {
                if (AlbumStatisListView.getBrowserToListener(albumView) != null)
                    AlbumStatisListView.getBrowserToListener(albumView)
                            .onLastUploadRecorder();
                return;
            } else if (item.type == 2) {
                // Favor rows pass their own year and month with the babyLiked tag. The media type
                // is 1 when the list view is in mall mode and 7 otherwise.
                if (((ActivityAlbumItem)item).kind == 2) {
                    year = ((ActivityAlbumItem) item).year;
                    month = ((ActivityAlbumItem) item).month;
                    if (AlbumStatisListView.isFromMall(albumView)) {
                        from = "babyLiked";
                        mediateType = 1;
                    } else {
                        from = "babyLiked";
                        mediateType = 7;
                    }
                } else if (((ActivityAlbumItem)item).kind == 0) {
                    // Kind 0 keeps media type 1 with the baby tag, kind 1 switches to media type
                    // 2, and unknown kinds fall back to the list view's media type.
                    from = "baby";
                } else if (((ActivityAlbumItem)item).kind == 1) {
                    mediateType = 2;
                } else if (((ActivityAlbumItem)item).kind == 3) {
                    if (AlbumStatisListView.getBrowserToListener(albumView) != null)
                        AlbumStatisListView.getBrowserToListener(albumView)
                                .onLastUploadRecorder();
                    return;
                } else
                    mediateType = defaultMediaType;
            } else if (item.type == 4) {
                // Period rows pass their own year and month with the list view's media type and
                // the baby tag.
                year = ((ActivityPeriodItem) item).year;
                month = ((ActivityPeriodItem) item).month;
                mediateType = defaultMediaType;
            } else {
                // Load-more, count-header and divider rows do nothing when tapped.
                return;
            }
            // With no browse listener set, the tap has no effect.
            if (AlbumStatisListView.getBrowserToListener(albumView) != null)
                AlbumStatisListView.getBrowserToListener(albumView)
                        .onBrowserTo(year, month, mediateType,
                                ((AlbumMediaItem) item).fileId, from);
        }
    }
}
