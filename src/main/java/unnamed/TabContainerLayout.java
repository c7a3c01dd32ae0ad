/*
 * LinearLayout built with a null AttributeSet and the given style attribute, and forced
 * horizontal, so the tabs sit side by side.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds TabPageIndicator's tabs. It takes its look (background, dividers) from the
 * style the given theme attribute names.
 */
public class TabContainerLayout extends LinearLayout {
    public TabContainerLayout(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
