/*
 * Applies a choice from a gender list dialog to the PersonInfo screen. The tapped label is
 * compared with the male and female labels to store "m" or "f" as the edited gender. The label is
 * then shown in the gender text view.
 */
package unnamed;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.view.BTDialog;

// ============================================
// Gender Selection Listener
// ============================================

public class GenderSelectListener implements BTDialog.OnDlgListItemClickListener {
    final PersonInfo infoActivity;
    private final String[] options;
    private final String femaleString;
    private final String maleString;

    /**
     * The argument order is male, then female; swapping them would store the opposite code.
     */
    public GenderSelectListener(PersonInfo activity, String[] genderOptions, String male, String female) {
        this.infoActivity = activity;
        this.options = genderOptions;
        this.maleString = male;
        this.femaleString = female;
    }

    @Override
    public void onListItemClick(int index) {
        String selectedGender;

        // Out-of-range indexes are ignored without any change.
        if (index < 0 || index >= this.options.length) {
            return;
        }

        selectedGender = this.options[index];

        // A label that matches neither string, such as a third option, leaves the stored gender
        // unchanged but is still displayed.
        if (this.maleString.equals(selectedGender)) {
            PersonInfo.setEditedGender(this.infoActivity, "m");
        } else if (this.femaleString.equals(selectedGender)) {
            PersonInfo.setEditedGender(this.infoActivity, "f");
        }

        if (PersonInfo.getGenderText(this.infoActivity) != null) {
            PersonInfo.getGenderText(this.infoActivity).setText(selectedGender);
        }
    }
}
