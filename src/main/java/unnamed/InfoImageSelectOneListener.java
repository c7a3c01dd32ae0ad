/*
 * One option of a five-image radio group on the baby edit screen. A click shows the second image
 * as pressed and the other four as normal, stores 1 through setBlood, then recomputes the changed
 * flag with isBabyChanged on the current baby.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.R;

public class InfoImageSelectOneListener implements View.OnClickListener
{
    final BabyInfoEditActivity activity;
    /**
     * The whole group is kept so each click can redraw all five images.
     */
    private final ImageView firstImage;
    private final ImageView secondImage;
    private final ImageView thirdImage;
    private final ImageView fourthImage;
    private final ImageView fifthImage;

    public InfoImageSelectOneListener(final BabyInfoEditActivity activity, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage)
    {
        this.activity = activity;
        this.firstImage  = firstImage;
        this.secondImage = secondImage;
        this.thirdImage  = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage  = fifthImage;
    }

    @Override
    public void onClick(View view)
    {
        // All five are repainted each time, so the previous choice is cleared whichever image it
        // was.
        firstImage.setImageResource(R.drawable.icon_radio_n);
        secondImage.setImageResource(R.drawable.icon_radio_p);
        thirdImage.setImageResource(R.drawable.icon_radio_n);
        fourthImage.setImageResource(R.drawable.icon_radio_n);
        fifthImage.setImageResource(R.drawable.icon_radio_n);

        // This option stores 1; the sibling listeners store 2, 3 and 1000.
        BabyInfoEditActivity.setBlood(activity, 1);

        // Setting the flag to the computed result lets a click back to the original value clear
        // it, if isBabyChanged reports no difference.
        boolean isChanged = BabyInfoEditActivity.isBabyChanged(activity, BabyInfoEditActivity.getBaby(activity), null);
        BabyInfoEditActivity.setChanged(activity, isChanged);
    }
}
