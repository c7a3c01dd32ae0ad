/*
 * Runnable that reads a view's measured height and, only when it is positive, hands it to the
 * category activity as its bottom offset.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryHeightUpdater implements Runnable
{
    private final View view;
    final MallCrazyCategoryActivity activity;
    public CategoryHeightUpdater(MallCrazyCategoryActivity activity, View v)
    {
        this.activity = activity;
        view = v;
    }
    @Override
    public void run() {
        int height = view.getMeasuredHeight();
        // A height of 0 is skipped, so the activity keeps its previous bottom offset.
        if (height > 0) {
            MallCrazyCategoryActivity.setBottomOffset(activity, height);
        }
    }
}
