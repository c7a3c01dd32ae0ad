/*
 * Dialog listener that deletes the current page when the positive button is pressed. It then
 * recomputes the page and photo counts, rebuilds the title and refreshes the pager adapter. The
 * negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.view.BTDialog;

public class CustomizeRemoveListener implements BTDialog.OnDlgClickListener {
    final MallCustomizeActivity activity;

    public CustomizeRemoveListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        int currentPosition = MallCustomizeActivity.getCurrentPosition(activity);
        if (MallCustomizeActivity.getPages(activity) == null) {
            return;
        }
        // An out-of-range position, such as -1 or one equal to the page count, removes nothing and
        // leaves every count unchanged.
        if (currentPosition >= 0 && currentPosition < MallCustomizeActivity.getPages(activity).size()) {
            MallCustomizeActivity.getPages(activity).remove(currentPosition);
            MallCustomizeActivity.setModified(activity, true);
            // The counts are recomputed from the shortened list. For example, removing one of 5
            // pages sets the page count to 4, and the photo count is taken from the remaining
            // pages.
            MallCustomizeActivity.accessSetPageCount(activity, MallCustomizeActivity.getPages(activity).size());
            MallCustomizeActivity.accessSetPhotoCount(activity, activity.getPhotoCountOfItem(MallCustomizeActivity.getPages(activity)));
            MallCustomizeActivity.accessApplyTitle(activity, MallCustomizeActivity.accessBuildPageLabel(activity, MallCustomizeActivity.getTemplateType(activity)), MallCustomizeActivity.isEditMode(activity));
            // Notifying the adapter lets the pager drop the removed page. The step is skipped when
            // no adapter is set.
            if (MallCustomizeActivity.getPagerAdapter(activity) != null) {
                MallCustomizeActivity.getPagerAdapter(activity).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNegativeClick() {

    }
}
