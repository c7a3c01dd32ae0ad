/*
 * Validates the height and weight fields and scales them to integers. It then either updates the
 * loaded growth record or adds a new one for this baby through the growth manager. Each failed
 * check shows a dialog and returns before anything is sent. On success the keyboard is hidden and
 * the wait dialog shown; the message listeners hide it on failure.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.growth.api.GrowthData;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class GrowthInputSaveListener implements TitleBar.OnSaveListener {
    final GrowthInputActivity activity;

    public GrowthInputSaveListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSave(View v) {
        // Trimmed text, so whitespace-only input counts as empty.
        String height = GrowthInputActivity.getHeightInput(activity).getText().toString().trim();
        String weight = GrowthInputActivity.getWeightInput(activity).getText().toString().trim();
        boolean isHeightEmpty = TextUtils.isEmpty(height);
        boolean isWeightEmpty = TextUtils.isEmpty(weight);
        // At least one value is required; one empty field alone is allowed and stored as 0.
        if (isHeightEmpty && isWeightEmpty) {
            BTDialog.showCommonDialog(activity,
                    activity.getResources().getString(R.string.str_growth_input_tip),
                    activity.getResources().getString(R.string.str_growth_required_tip),
                    null, false,
                    activity.getResources().getString(R.string.cfm_ok), null, null);
            return;
        }
        if (!isHeightEmpty) {
            try {
                // The added 0.01 keeps the later ×10 truncation from losing a step to float
                // rounding. For example, 75.3 becomes 75.31, then 753.1, which truncates to 753.
                activity.heightValue = Float.valueOf(height) + 0.01f;
            } catch (Exception e) {
                BTDialog.showCommonDialog(activity,
                        activity.getResources().getString(R.string.str_growth_input_tip),
                        activity.getResources().getString(R.string.str_error_height),
                        null,
                        false,
                        activity.getResources().getString(R.string.cfm_ok),
                        null, null);
                return;
            }
            // The inclusive 30–220 bound is tested on the nudged value.
            if (activity.heightValue < 30 || activity.heightValue > 220) {
                BTDialog.showCommonDialog(activity,
                        activity.getResources().getString(R.string.str_growth_input_tip),
                        activity.getResources().getString(R.string.str_error_height_range),
                        null, false,
                        activity.getResources().getString(R.string.cfm_ok), null, null);
                return;
            }
        } else {
            activity.heightValue = 0f;
        }
        if (!isWeightEmpty) {
            try {
                // Same nudge for the ×1000 weight scale: 3.2 becomes 3.2001, then 3200.1, which
                // truncates to 3200.
                activity.weightValue = Float.valueOf(weight) + 0.0001f;
            } catch (Exception e) {
                BTDialog.showCommonDialog(activity,
                        activity.getResources().getString(R.string.str_growth_input_tip),
                        activity.getResources().getString(R.string.str_error_weight),
                        null,
                        false,
                        activity.getResources().getString(R.string.cfm_ok),
                        null, null);
                return;
            }
            // The inclusive 0.5–150 bound is tested on the nudged value.
            if (activity.weightValue < 0.5 || activity.weightValue > 150) {
                BTDialog.showCommonDialog(activity,
                        activity.getResources().getString(R.string.str_growth_input_tip),
                        activity.getResources().getString(R.string.str_error_height_range),
                        null, false,
                        activity.getResources().getString(R.string.cfm_ok), null, null);
                return;
            }
        } else {
            activity.weightValue = 0f;
        }
        // Edit only when not in add mode and a record is loaded; otherwise a new record is built
        // even outside add mode. Height is sent in tenths and weight in thousandths of the entered
        // number, and an empty field sends 0.
        if (!GrowthInputActivity.isAddMode(activity) &&
                GrowthInputActivity.getGrowthData(activity) != null) {
            //edit
            GrowthInputActivity.getGrowthData(activity).setHeight((int) (activity.heightValue * 10));
            GrowthInputActivity.getGrowthData(activity).setWeight((int) (activity.weightValue * 1000));
            // recordDate is whatever GrowthInputDateListener last accepted.
            GrowthInputActivity.getGrowthData(activity).setRecordTime(activity.recordDate);
            BTEngine.singleton().getGrowthMgr().updateGrowth(GrowthInputActivity.getGrowthData(activity));
        } else {
            //add
            GrowthData growthData = new GrowthData();
            growthData.setHeight((int) (activity.heightValue * 10));
            growthData.setWeight((int) (activity.weightValue * 1000));
            growthData.setRecordTime(activity.recordDate);
            // A new record also needs the baby id; an edited one keeps its own.
            growthData.setBid(GrowthInputActivity.getBaby(activity).getBID());
            BTEngine.singleton().getGrowthMgr().addGrowth(growthData);
        }
        GrowthInputActivity.hideKeyboardOf(activity, GrowthInputActivity.getHeightInput(activity));
        activity.showWaitDialog();
    }
}
