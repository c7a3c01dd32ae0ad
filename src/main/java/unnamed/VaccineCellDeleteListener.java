/*
 * Title-bar delete handler that deletes nothing itself; it only opens the activity's delete
 * confirmation, so removal waits for the user's answer.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.VaccineCellActivity;

public class VaccineCellDeleteListener implements TitleBar.OnDeleteListener {
        final VaccineCellActivity cellActivity;

        public VaccineCellDeleteListener(VaccineCellActivity activity){
            cellActivity=activity;
        }

        @Override
        public void onDelete(View view) {
            VaccineCellActivity.showDeleteConfirm(cellActivity);
        }
    }
