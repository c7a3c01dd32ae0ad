/*
 * Forwards every seek bar progress change to the comment activity as the rating, whether the user
 * or code made the change. Starting and stopping touch tracking do nothing. MallCommentOkListener
 * later divides that rating by ten.
 */
package unnamed;

import android.widget.SeekBar;

import com.dw.btime.shopping.mall.MallCommentActivity;

public class MallCommentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MallCommentActivity activity;

    public MallCommentSeekBarListener(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        MallCommentActivity.setRatingFromHelper(activity,progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
