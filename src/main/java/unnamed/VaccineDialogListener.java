/*
 * Answers a vaccine reminder dialog for the current baby. The positive button marks each reminded
 * vaccine as completed in the local list, sends the whole list for update and shows a wait dialog.
 * The negative button opens the vaccine screen instead, but only once the vaccine list has loaded.
 */
package unnamed;

import android.content.Intent;

import com.bravero.webser.vaccine.api.BabyVaccineItem;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

import java.util.List;

public class VaccineDialogListener implements BTDialog.OnDlgClickListener {
  final TimeLineActivity activity;
  /**
   * Raw list of the reminded vaccines passed in by the caller; each entry is cast to
   * BabyVaccineItem when read.
   */
  private final List vaccineList;

  public VaccineDialogListener(TimeLineActivity activity, List vaccineList) {
    this.activity = activity;
    this.vaccineList = vaccineList;
  }

  @Override
  public void onPositiveClick() {
    List<BabyVaccineItem> vaccines = BTEngine.singleton().getVaccineMgr()
            .getVaccineListByBid(activity.mCurBid);
    if (vaccines != null) {
      // Matching is by id. Every local entry with a non-null id equal to a reminder's id is
      // marked: reminders A and B against local A, B and C mark A and B and leave C.
      for (int k = 0; k < vaccineList.size(); k++) {
        final BabyVaccineItem remindVaccine = (BabyVaccineItem) vaccineList.get(k);
        for (int i = 0; i < vaccines.size(); i++) {
          final BabyVaccineItem localVaccine = vaccines.get(i);
          if (localVaccine != null && localVaccine.getId() != null
                  && localVaccine.getId().equals(remindVaccine.getId())) {
            localVaccine.setStatus(CommonUI.VaccineStatus.VACCINE_STATE_COMPLETEED);
          }
        }
      }
    }
    BTEngine.singleton().getVaccineMgr().updateVaccinesByBid(activity.mCurBid, vaccines);
    activity.showWaitDialog();
  }

  @Override
  public void onNegativeClick() {
    if (TimeLineActivity.checkVaccineListLoaded(activity)) {
      Intent intent = new Intent(activity, VaccineActivity.class);
      intent.putExtra("bid", activity.mCurBid);
      // The screen is told it came from the prompt and starts under request code 35, through the
      // main tab when in a tab, and not at all if that tab is null.
      intent.putExtra("from_vacc_prompt", 1);
      if (!TimeLineActivity.isInTab(activity)) {
        activity.startActivityForResult(intent, 35);
      } else if (TimeLineActivity.getMainTab(activity) != null){
        TimeLineActivity.getMainTab(activity).startActivityForResult(intent, 35);
      }
    }
  }
}
