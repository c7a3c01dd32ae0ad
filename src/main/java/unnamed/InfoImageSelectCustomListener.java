/*
 * One option of a five-image radio group on the baby edit screen. A click repaints all five images
 * so only the fifth shows icon_radio_p, stores 1000 through setBlood, then recomputes the changed
 * flag with isBabyChanged on the current baby.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.R;

public class InfoImageSelectCustomListener implements View.OnClickListener
{
    final BabyInfoEditActivity activity;
    /**
     * All five images are held so one click can repaint the whole group.
     */
    private final ImageView firstImage;
    private final ImageView secondImage;
    private final ImageView thirdImage;
    private final ImageView fourthImage;
    private final ImageView fifthImage;

    public InfoImageSelectCustomListener(final BabyInfoEditActivity activity, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage)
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
        // Every image is reset on each click, so exactly one shows the pressed drawable whatever
        // was chosen before.
        firstImage.setImageResource(R.drawable.icon_radio_n);
        secondImage.setImageResource(R.drawable.icon_radio_n);
        thirdImage.setImageResource(R.drawable.icon_radio_n);
        fourthImage.setImageResource(R.drawable.icon_radio_n);
        fifthImage.setImageResource(R.drawable.icon_radio_p);

        // This option stores 1000; the sibling listeners store 1, 2 and 3.
        BabyInfoEditActivity.setBlood(activity, 1000);

        // The flag is recomputed rather than forced to true, so it can become false again when
        // isBabyChanged reports no difference.
        boolean isChanged = BabyInfoEditActivity.isBabyChanged(activity, BabyInfoEditActivity.getBaby(activity), null);
        BabyInfoEditActivity.setChanged(activity, isChanged);
    }
}
