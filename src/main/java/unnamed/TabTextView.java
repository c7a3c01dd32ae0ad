/*
 * Tab label view for TabPageIndicator that remembers its page position and caps its measured width
 * at the indicator's tab width.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.view.TabPageIndicator;

public class TabTextView extends TextView
{

    private int position;
    final TabPageIndicator indicator;

    public static void setPosition(TabTextView tabtextview, int i)
    {
        tabtextview.position = i;
    }

    public TabTextView(TabPageIndicator tabpageindicator, Context context)
    {
        super(context, null, 0x7f010018);
        indicator = tabpageindicator;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public void onMeasure(int i, int j)
    {
        // A second measure uses mode 0x40000000 (EXACTLY) at the tab width with the original
        // height spec; e.g. tab width 300 and a first width of 420 give 300. A tab width of 0 or
        // less means no cap.
        super.onMeasure(i, j);
        // Limit the tab to the indicator's tab width
        if (TabPageIndicator.getTabWidth(indicator) > 0 && getMeasuredWidth() > TabPageIndicator.getTabWidth(indicator))
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(TabPageIndicator.getTabWidth(indicator), 0x40000000), j);
    }
}
