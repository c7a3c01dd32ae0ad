/*
 * Acts as one option of a five-icon radio group. On click it shows the first icon as checked and
 * the other four as unchecked. It then stores 4 through setBlood and recomputes the changed flag
 * from isBabyChanged on the activity's baby.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.R;

/**
 * Click listener for a radio button for selecting a gender.
 * Marks the first icon as selected, sets gender 4 and updates the changed state.
 */
public class GenderRadioClickListener implements View.OnClickListener {

  private final ImageView secondIcon;
  private final ImageView thirdIcon;
  private final ImageView fourthIcon;
  private final ImageView fifthIcon;
  final BabyInfoEditActivity activity;
  private final ImageView firstIcon;

  /**
   * The parameter order is first, fifth, fourth, third, second; callers must pass the icons in
   * that order, or the wrong ones end up checked.
   */
  public GenderRadioClickListener(BabyInfoEditActivity activity, ImageView firstIcon,
         ImageView fifthIcon, ImageView fourthIcon, ImageView thirdIcon, ImageView secondIcon) {
    this.activity = activity;
    this.firstIcon = firstIcon;
    this.fifthIcon = fifthIcon;
    this.fourthIcon = fourthIcon;
    this.thirdIcon = thirdIcon;
    this.secondIcon = secondIcon;
  }

  @Override
  public void onClick(final View v) {
    firstIcon.setImageResource(R.drawable.checkbox_pre);
    secondIcon.setImageResource(R.drawable.checkbox_nor);
    thirdIcon.setImageResource(R.drawable.checkbox_nor);
    fourthIcon.setImageResource(R.drawable.checkbox_nor);
    fifthIcon.setImageResource(R.drawable.checkbox_nor);
    BabyInfoEditActivity.setBlood(activity, 4);
    // The flag is recomputed after setBlood, so the comparison sees the new value.
    BabyInfoEditActivity.setChanged(activity, BabyInfoEditActivity.isBabyChanged(activity, BabyInfoEditActivity.getBaby(activity), null));
  }
}
