/*
 * Tracks the show and hide animations of the SKU panel held by a SkuViewHolder. It marks the
 * holder as animating when any animation starts and clears the flag when one ends. When the
 * background show animation ends, the background and panel become visible and the holder is marked
 * visible; when the hide animation ends, both become invisible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

public class SkuAnimationListener implements Animation.AnimationListener {
    final MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder;

    public SkuAnimationListener(MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MallMommyBuyItemDetailBaseActivity.SkuViewHolder.setAnimating(holder, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Matched by identity against the holder's own animation objects, so any other animation
        // only clears the animating flag.
        if (animation == MallMommyBuyItemDetailBaseActivity.SkuViewHolder.getBgShowAnim(holder)) {
            holder.mSkuBg.setVisibility(View.VISIBLE);
            holder.mSkuView.setVisibility(View.VISIBLE);
            MallMommyBuyItemDetailBaseActivity.SkuViewHolder.setSkuVisible(holder, true);
        } else if (animation == MallMommyBuyItemDetailBaseActivity.SkuViewHolder.getBgHideAnim(holder)) {
            holder.mSkuView.setVisibility(View.INVISIBLE);
            holder.mSkuBg.setVisibility(View.INVISIBLE);
            MallMommyBuyItemDetailBaseActivity.SkuViewHolder.setSkuVisible(holder, false);
        }
        // Cleared after the visibility changes, so the holder is never reported idle before the
        // panel reaches its final state.
        MallMommyBuyItemDetailBaseActivity.SkuViewHolder.setAnimating(holder, false);
    }
}
