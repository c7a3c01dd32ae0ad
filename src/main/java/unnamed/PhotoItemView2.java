/*
 * Stacks a TouchImageView that fills the frame and a centred ProgressBar, and uses fullLoaded to
 * track whether the full picture has replaced the thumbnail. Each page must get setPhoto(photo)
 * first, which re-arms the spinner and the flag, before a thumbnail or the loader's answer
 * arrives. Taps and long presses go to static calls on the owning PhotoGalleryViewActivity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.TouchImageView;

/**
 * One page of the photo gallery: the photo in a zoomable image with a spinner until its full
 * picture arrives. The thumbnail is shown meanwhile. A tap leaves the gallery when it was opened
 * to close on back; a long press offers the photo's menu.
 */
public class PhotoItemView2 extends FrameLayout {
    final PhotoGalleryViewActivity activity;
    private final TouchImageView imageView;
    private final ProgressBar progressBar;
    /**
     * The photo handed to the long-press menu. It stays null until setPhoto, and while it is null
     * a long press does nothing.
     */
    private ActiListItem.ItemPhoto photo;
    /**
     * Set only by a non-null full picture, and cleared for each new photo. It stops a late
     * thumbnail from covering the full picture.
     */
    private boolean fullLoaded;

    public PhotoItemView2(PhotoGalleryViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
        imageView = new TouchImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        imageView.setOnImgSingleTapUpListener(new TouchImageView.OnImgSingleTapUpListener() {
            @Override
            public void onImgTapUp() {
                PhotoGalleryViewActivity.requestExit(PhotoItemView2.this.activity);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (photo != null) {
                    PhotoGalleryViewActivity.showMenuForPhoto(PhotoItemView2.this.activity, photo);
                }
                // Returning true consumes the press even when there is no photo, so no click
                // follows it.
                return true;
            }
        });
    }

    public void setPhoto(ActiListItem.ItemPhoto photo) {
        this.photo = photo;
        fullLoaded = false;
        // The spinner stays up until setImage, whatever the thumbnail does.
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Shows a small picture until the full one comes; ignored once that has come. */
    public void setThumbnail(Bitmap bitmap) {
        if (!fullLoaded && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setImage(Bitmap bitmap, String file) {
        // The spinner hides even for a null picture, leaving the thumbnail, if any, on screen.
        progressBar.setVisibility(View.GONE);
        if (bitmap != null) {
            fullLoaded = true;
            imageView.setImageBitmap(bitmap);
        }
    }

    /** The loader's answer: the full picture, or null when it failed (the spinner stops). */
    public void setPhoto(Bitmap bitmap, String file) {
        // This passes straight to setImage, so both names lead to the same path.
        setImage(bitmap, file);
    }

    /** Back to the whole photo fitted, as when the page is left. */
    public void reset() {
        if (imageView.getDrawable() != null) {
            imageView.setImageDrawable(imageView.getDrawable());
        }
    }
}
