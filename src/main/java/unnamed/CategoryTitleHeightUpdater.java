/*
 * Runnable that reads a view's measured height and, if it is positive, stores it as the category
 * activity's top offset. It works like CategoryHeightUpdater, which sets the bottom offset.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryTitleHeightUpdater implements Runnable
{
    final MallCrazyCategoryActivity activity;
    private final View view;
    public CategoryTitleHeightUpdater(MallCrazyCategoryActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }
    @Override
    public void run() {
        int height = view.getMeasuredHeight();
        // A height of 0 is skipped, keeping the previous top offset.
        if (height > 0) {
            MallCrazyCategoryActivity.setTopOffset(activity, height);
        }
    }
}
