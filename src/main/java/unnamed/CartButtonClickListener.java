/*
 * Hands the button click to MallCrazyBuyActivity.onCrazyGoodsCartClick, so this button and every
 * other caller of that method open the cart the same way.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

/**
 * Click on the buy tab's cart button: opens the cart, as the title bar's cart entry does.
 */
public class CartButtonClickListener implements View.OnClickListener {
    final MallCrazyBuyActivity activity;

    public CartButtonClickListener(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCrazyGoodsCartClick();
    }
}
