/*
 * Holds the portrait, badge and title views of one grid cell. The adapter fills the three view
 * fields once per inflated cell and keeps the holder in that view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;

public class EditFamilyPrivacyViewHolder
{
  final EditFamilyPrivacyActivity activity;
  ImageView badge;
  ImageView icon;
  TextView title;

  EditFamilyPrivacyViewHolder(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }
}
