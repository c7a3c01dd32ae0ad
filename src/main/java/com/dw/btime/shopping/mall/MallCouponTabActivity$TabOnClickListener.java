package com.dw.btime.shopping.mall;

import android.view.View;

/**
 * Sends a tap on a tab header to the pager and updates the header styling.
 */
public class MallCouponTabActivity$TabOnClickListener implements View.OnClickListener {
    final MallCouponTabActivity activity;
    private int tabIndex = 0;

    public MallCouponTabActivity$TabOnClickListener(MallCouponTabActivity activity, int index) {
        this.activity = activity;
        tabIndex = index;
    }

    @Override
    public void onClick(View v) {
        if (activity.viewPager != null) {
            // Switches pages without animation; the headers are updated right away, not left to
            // the page listener.
            activity.viewPager.setCurrentItem(tabIndex, false);
        }
        MallCouponTabActivity.setCurrentTab(activity, tabIndex);
    }
}
