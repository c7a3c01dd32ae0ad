/*
 * Creates each image view that the view switcher swaps in for the cover, sized to fill its whole
 * frame.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dw.btime.shopping.BabyInfoActivity;

/**
 * Factory for creating a view that shows the baby cover image.
 */
public class CoverViewFactory implements ViewSwitcher.ViewFactory {

  final BabyInfoActivity activity;

  public CoverViewFactory(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public View makeView() {
    ImageView i = new ImageView(activity);
    // CENTER_CROP scales the image until it covers the view while keeping its aspect ratio, and
    // crops whatever extends past the edges.
    i.setScaleType(ImageView.ScaleType.CENTER_CROP);
    i.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    return i;
  }
}
