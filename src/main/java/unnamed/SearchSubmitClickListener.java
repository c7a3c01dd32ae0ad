package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchSubmitClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;

    public SearchSubmitClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite the name, this asks for confirmation before clearing search history.
        MallCrazyBuySearchActivity.showClearHistoryDialog(activity);
    }
}
