/*
 * Click listener that opens the crazy-buy search screen's clear-history dialog through
 * MallCrazyBuySearchActivity's static showClearHistoryDialog; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class ClearHistoryClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;

    public ClearHistoryClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCrazyBuySearchActivity.showClearHistoryDialog(activity);
    }
}
