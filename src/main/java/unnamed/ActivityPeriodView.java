/*
 * Row view for type-4 period items, inflated from the month layout. bindPeriod fills the
 * thumbnail's video state, a count line, a year-month line and an age label. formatAgeLabel turns
 * the item's year and month into a years-and-months difference from the birthday the list view
 * supplies. The adapter then sets the thumbnail and the check icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.album.AlbumThumbnailView;

import java.util.Calendar;
import java.util.Date;

/**
 * 阶段媒体项视图
 */
public class ActivityPeriodView extends LinearLayout {
    final AlbumStatisListView albumView;

    private AlbumThumbnailView thumbnail;
    private TextView countText;
    private TextView dateText;
    private TextView ageText;
    private ImageView checkIcon;

    ActivityPeriodView(AlbumStatisListView albumStatisListView, Context context) {
        super(context);
        albumView = albumStatisListView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.album_statis_month_item, this, true);
        thumbnail = (AlbumThumbnailView) findViewById(R.id.atv_thumb);
        checkIcon = (ImageView) findViewById(R.id.siv_check_icon);
        countText = (TextView) findViewById(R.id.tv_period_count);
        dateText = (TextView) findViewById(R.id.tv_period_date);
        ageText = (TextView) findViewById(R.id.tv_period_age);
    }

    /**
     * 加载媒体信息
     * 调用方: adapter
     */
    void bindPeriod(ActivityPeriodItem item) {
        // 图片信息为空时加载媒体信息
        if (item.imageTag == null) {
            // Media info is requested only while imageTag is null.
            AlbumStatisListView.loadMediaInfo(albumView, item);
        }

        // 显示视频时长
        if (item.mediaType == 1) {
            // Media type 1 gets the duration and the video flag; any other type clears the flag
            // for recycled rows.
            thumbnail.setVideoDuration(item.duration);
            thumbnail.setIsVideoThumbnail(true);
        } else {
            thumbnail.setIsVideoThumbnail(false);
        }

        // 月数量显示
        countText.setText(String.format(getResources().getString(
                R.string.tl_album_month_count), item.month));

        // 显示年月
        String countText = AlbumStatisListView.getCountText(getContext(),item.displayYear, item.displayMonth);
        // The year-month text is built by the list view's getCountText from the display year and
        // month.
        dateText.setText(countText);

        // 显示年龄
        ageText.setText(formatAgeLabel(
                AlbumStatisListView.getBirthday(albumView), item.year,
                item.month));
    }

    void setCheckVisible(boolean visible) {
        // INVISIBLE keeps the icon's space so the row layout stays fixed.
        checkIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            // A null bitmap falls back to a light gray fill instead of the recycled row's old
            // image.
            thumbnail.setImageDrawable(new ColorDrawable(0xffe0e0e0));
        }
    }

    /**
     * Returns an empty string when no birthday is known. Otherwise it computes whole years and
     * leftover months from the birthday to the given year and month.
     */
    private String formatAgeLabel(Date birthday, int year, int month) {
        String text;
        if (birthday == null) {
            text = "";
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            // month is 1-based while Calendar.MONTH is 0-based, hence the extra -1. For example, a
            // birthday in March 2020 (MONTH 2) and year 2021, month 1 gives m = 1-2-1 = -2, which
            // borrows to m = 10, y = 0. For a month in 1..12, m always ends in 0..11.
            int m = month - c.get(Calendar.MONTH) - 1;
            int y = year - c.get(Calendar.YEAR);
            if (m < 0) {
                m += 12;
                --y;
            }

            // The label is chosen in order: before birth when y < 0, newborn when both are 0,
            // years only when m is 0, months only when y is 0, otherwise one of two
            // years-and-months strings split at m < 10.
            if (y < 0) {
                text = getResources().getString(R.string.tl_age_before_birth);
            } else if (y == 0 && m == 0) {
                text = getResources().getString(R.string.tl_age_newborn);
            } else if (m == 0) {
                text = getResources().getString(R.string.tl_age_years,
                        y);
            } else if (y == 0) {
                text = getResources().getString(R.string.tl_age_months,
                        m);
            } else if (m < 10) {
                text = getResources().getString(R.string.tl_age_years_months, y,
                        m);
            } else {
                text = getResources().getString(R.string.tl_age_years_months2, y,
                        m);
            }
        }
        return text;
    }

}
