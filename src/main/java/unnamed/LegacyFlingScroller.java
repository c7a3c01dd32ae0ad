/*
 * Puts one set of fling methods in front of whichever platform scroller fits the running API
 * level, deciding once in the constructor and keeping the decision in legacy. FlingRunnable starts
 * a fling with startFling, polls advance and the current position each frame, checks isFinished
 * and stops early with abortFling. Every method branches on legacy and touches only the scroller
 * that was created; the other field stays null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.dw.btime.shopping.view.TouchImageView;

// Uses Scroller below API 9 and OverScroller from API 9 on
@TargetApi(9)
public class LegacyFlingScroller
{

    final TouchImageView view;
    boolean legacy;
    OverScroller overScroller;
    Scroller scroller;

    public LegacyFlingScroller(TouchImageView touchimageview, Context context)
    {
        super();
        view = touchimageview;
        if (Build.VERSION.SDK_INT < 9)
        {
            legacy = true;
            scroller = new Scroller(context);
            return;
        } else
        {
            legacy = false;
            overScroller = new OverScroller(context);
            return;
        }
    }

    public void abortFling(boolean flag)
    {
        if (legacy)
            scroller.forceFinished(flag);
        else
            overScroller.forceFinished(flag);
    }

    /**
     * Returns true while the fling is still moving, as computeScrollOffset reports after updating
     * the current position.
     */
    public boolean advance()
    {
        if (legacy)
            return scroller.computeScrollOffset();
        overScroller.computeScrollOffset();
        return overScroller.computeScrollOffset();
    }

    public int getCurrX()
    {
        if (legacy)
            return scroller.getCurrX();
        else
            return overScroller.getCurrX();
    }

    public int getCurrY()
    {
        if (legacy)
            return scroller.getCurrY();
        else
            return overScroller.getCurrY();
    }

    public boolean isFinished()
    {
        if (legacy)
            return scroller.isFinished();
        else
            return overScroller.isFinished();
    }

    /**
     * Arguments are start x and y, velocity x and y, then minimum and maximum x and y, the order
     * both platform fling methods take.
     */
    public void startFling(int i, int j, int k, int l, int i1, 
            int j1, int k1, int l1)
    {
        if (legacy)
            scroller.fling(i, j, k, l, i1, j1, k1, l1);
        else
            overScroller.fling(i, j, k, l, i1, j1, k1, l1);
    }
}
