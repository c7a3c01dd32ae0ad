/*
 * Row view for type-2 album items. The constructor inflates the summary layout and caches the
 * thumbnail, status text and check icon. The adapter then calls bindAlbum, setThumbnail and
 * setCheckVisible each time the row is bound. bindAlbum asks the list view for media info only
 * while the item's imageTag is still null.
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

/**
 * 活动回顾视图
 */
public class ActivityAlbumView extends LinearLayout {
    final AlbumStatisListView albumView;

    private AlbumThumbnailView thumbnail;
    private TextView statusText;
    private ImageView checkIcon;

    ActivityAlbumView(AlbumStatisListView view, Context context) {
        super(context);
        albumView = view;
        //加载回顾项的布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.album_statis_total_item, this, true);
        thumbnail = (AlbumThumbnailView) findViewById(R.id.atv_thumb);
        statusText = (TextView) findViewById(R.id.tv_status_icon);
        checkIcon = (ImageView) findViewById(R.id.siv_check_icon);
    }

    /**
     * 加载回顾信息
     * 调用方: adapter
     */
    void bindAlbum(ActivityAlbumItem item) {
        //如果图片为空 加载回顾图片
        if (item.imageTag == null) {
            AlbumStatisListView.loadMediaInfo(albumView, item);
        }
        // Kind 2 shows the favor label, 0 the baby label, 1 the video label and 3 the recent
        // label. Any other kind leaves the text as it was, so a recycled row keeps its previous
        // label.
        if (item.kind == 2) {
            statusText.setText(R.string.tl_album_kind_favor);
        } else if (item.kind == 0) {  //如果是宝宝相册
            statusText.setText(R.string.tl_album_kind_baby);
        } else if (item.kind == 1) {
            statusText.setText(R.string.tl_album_kind_video);
        } else if (item.kind == 3) {  //如果是最近上传
            statusText.setText(R.string.tl_album_kind_recent);
        }
        //如果回顾是视频
        if (item.mediaType == 1) {
            // Media type 1 is shown as video, with the duration set before the flag. Every other
            // type clears the flag, so a recycled row does not keep a video badge.
            thumbnail.setVideoDuration(item.duration);
            thumbnail.setIsVideoThumbnail(true);
        } else {
            thumbnail.setIsVideoThumbnail(false);
        }
    }

    public void setThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            // A null bitmap shows a flat light gray fill instead of the image a recycled row last
            // held.
            thumbnail.setImageDrawable(new ColorDrawable(0xffe0e0e0));
        }
    }

    void setCheckVisible(boolean visible) {
        // INVISIBLE keeps the icon's space, so the row layout does not shift when it toggles.
        checkIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
