/*
 * Plain holder for a TouchImageView's zoom scale, focus point and scale type; all of these are
 * public, mutable fields set by the constructor.
 */
package unnamed;

import android.widget.ImageView;

import com.dw.btime.shopping.view.TouchImageView;

public class SavedScaleState {
    final TouchImageView view;

    public float scale;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;

    public SavedScaleState(TouchImageView view, float scale, float focusX, float focusY, ImageView.ScaleType scaleType) {
        this.view = view;
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
