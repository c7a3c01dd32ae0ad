/*
 * Builds one album list row: a date caption above a grid of photo and video thumbnails for a
 * single AlbumDateSection. AlbumListAdapter creates the row and calls bind for each position. bind
 * reuses, adds or removes thumbnail children to match the section's photo count, then fills each
 * child with its ids, upload status, selection state, video duration and a bitmap. updateThumbnail
 * places a bitmap that arrives later by finding the child through its act and item ids. Row state
 * is read from the owning AlbumListView through its static accessors.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.album.AlbumThumbnailView;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.LocalFileData;
import com.dw.btime.shopping.view.PhotoLayout;

import java.util.Calendar;
import java.util.List;

public class AlbumDateRowView extends LinearLayout {
    final AlbumListView albumListView;
    /**
     * Also read by AlbumCheckChangeListener to show its toast.
     */
    Context context;
    private TextView dateView;
    private PhotoLayout photoLayout;

    AlbumDateRowView(AlbumListView albumListView, Context context) {
        super(context);
        this.albumListView = albumListView;
        this.context = context;
        // Inflates album_list_item into this layout with attachToRoot true, so photo_layout and
        // date can be looked up directly on the row.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.album_list_item, this, true);
        photoLayout = (PhotoLayout)findViewById(R.id.photo_layout);
        dateView = (TextView)findViewById(R.id.date);
    }

    /**
     * Fills the row for the section at the given list position. Only position 0 gets top padding
     * on the date caption.
     */
    void bind(AlbumDateSection section, int position) {
        Calendar calendar = AlbumListView.init();
        calendar.setTimeInMillis(section.startTime);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String dateStr;
        // A section spanning more than one day (86,400,000 ms) shows a range that adds only the
        // end day. For example, a start on day 3 and an end on day 9 passes year, month, 3, 9.
        // Otherwise a single date is shown.
        if (section.endTime - section.startTime > 86400000) {
            calendar.setTimeInMillis(section.endTime);
            int day2 = calendar.get(Calendar.DATE);
            dateStr = getResources().getString(R.string.str_album_date_range, year, month, day, day2);
        } else {
            dateStr = getResources().getString(R.string.str_album_date_day, year, month, day);
        }
        dateView.setText(dateStr);
        if (position == 0) {
            dateView.setPadding(AlbumListView.getHorizontalSpacing(albumListView), AlbumListView.getVerticalSpacing(albumListView), 0, 0);
        } else {
            dateView.setPadding(AlbumListView.getHorizontalSpacing(albumListView), 0, 0, 0);
        }
        PhotoLayout pl = photoLayout;
        List<ActivityItemData> photos = section.photos;
        int childCount = pl.getChildCount();
        int size = photos.size();
        // Keeps the child count equal to the photo count. Extra children are removed from the
        // tail, and missing ones are inflated and appended with their index as the layout
        // position.
        if (childCount > size) {
            pl.removeViews(size, childCount - size);
        } else if (childCount < size) {
            for (int i = childCount; i < size; i++) {
                AlbumThumbnailView thumbnailView = (AlbumThumbnailView) AlbumListView.getLayoutInflater(albumListView).inflate(R.layout.album_thumbnail, pl, false);
                pl.addView(thumbnailView, new PhotoLayout.LayoutParams(i));
                // Only newly inflated thumbnails get a click listener bound to this row; recycled
                // children keep theirs.
                thumbnailView.setOnClickListener(new AlbumThumbnailClickListener(this));
            }
        }
        ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
        for (int i = 0; i < size; i++) {
            ActivityItemData item = photos.get(i);
            AlbumThumbnailView tv = (AlbumThumbnailView)pl.getChildAt(i);
            tv.setActId(item.time);
            tv.setItemId(item.itemId);
            tv.setUploadStatus(item.index);
            tv.setCheckable(AlbumListView.isSelectable(albumListView));
            tv.setIsSelected(AlbumListView.isFileSelected(albumListView, item.data));
            // In selectable mode, a new check listener captures this photo's file key, its
            // timestamp and its earlier already-selected flag. Otherwise any old listener is
            // cleared, so a recycled thumbnail stops reporting checks.
            if (AlbumListView.isSelectable(albumListView)) {
                String file = item.data;
                long id = item.timestamp;
                boolean alreadySelected = tv.isAlreadySelected();
                tv.setOnCheckedChangeListener(new AlbumCheckChangeListener(this, alreadySelected, file, id));
                // The check state comes from the selection listener's isSelected, which is
                // separate from the isFileSelected value applied just above.
                tv.setChecked(AlbumListView.getSelectedListener(albumListView).isSelected(item.data));
            } else {
                tv.setOnCheckedChangeListener(null);
            }
            // pageIndex 1 marks a video. Its duration is read from the item's extra file data,
            // which is loaded on demand if absent. A missing extra or a null duration leaves the
            // duration at 0.
            if (item.pageIndex == 1) {
                long duration = 0;
                if (item.extra == null) {
                    AlbumListView.loadFileData(albumListView, item);
                }
                if (item.extra != null) {
                    // Local items carry LocalFileData and the others carry FileData; both expose a
                    // nullable Integer duration.
                    if (item.local) {
                        LocalFileData data = (LocalFileData)item.extra;
                        Integer dt = data.getDuration();
                        if (dt != null) {
                            duration = dt.longValue();
                        }
                    } else {
                        FileData data = (FileData)item.extra;
                        Integer dt = data.getDuration();
                        if (dt != null) {
                            duration = dt.longValue();
                        }
                    }
                }
                tv.setVideoDuration(duration);
                tv.setIsVideoThumbnail(true);
            } else {
                tv.setIsVideoThumbnail(false);
            }
            Bitmap thumb;
            // while scrolling only cached bitmaps are used
            if (AlbumListView.isScrolling(albumListView)) {
                // Only items with a non-null title can be looked up in the image cache; the others
                // get no bitmap here.
                if (item.title != null) {
                    thumb = imageLoader.getCacheBitmap(item.title);
                } else {
                    thumb = null;
                }
            } else {
                thumb = AlbumListView.loadThumbnail(albumListView, item);
            }
            if (thumb != null) {
                item.flags = 2;
                item.payload = null;
            }
            showBitmap(tv, thumb);
        }
    }

    /**
     * A null bitmap shows a flat opaque light-grey drawable, so a recycled thumbnail never keeps
     * the previous item's image.
     */
    void showBitmap(AlbumThumbnailView tv, Bitmap bitmap) {
        if (bitmap != null) {
            tv.setImageBitmap(bitmap);
        } else {
            tv.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }

    /**
     * Places a late bitmap by first trying index as the child position. If that child now shows a
     * different act/item pair, all children are scanned for the matching ids. An index at or
     * beyond the child count, or a scan with no match, changes nothing.
     */
    public void updateThumbnail(long actId, long itemId, int index, Bitmap bitmap) {
        PhotoLayout pl = photoLayout;
        int childCount = pl.getChildCount();
        if (index < childCount) {
            AlbumThumbnailView tv = (AlbumThumbnailView)pl.getChildAt(index);
            // the child at index may now show another item; search by ids
            if (tv.getActId() != actId || tv.getItemId() != itemId) {
                for (int i = 0; i < childCount; i++) {
                    tv = (AlbumThumbnailView)pl.getChildAt(i);
                    if (tv.getActId() == actId && tv.getItemId() == itemId) {
                        showBitmap(tv, bitmap);
                        break;
                    }
                }
            } else {
                showBitmap(tv, bitmap);
            }
        }
    }
}
