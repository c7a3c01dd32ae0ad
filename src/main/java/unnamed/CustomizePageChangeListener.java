/*
 * Keeps the customize screen in step with the pager. Page selection is locked while the pager is
 * dragging or settling and unlocked when it goes idle. Each newly selected page updates several
 * things in order: the hint text for view-only template 9 orders, the title, the set of filled
 * pages, the text and tool state, the template 9 copy navigation, and finally the tool panel for
 * that position.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizePageChangeListener implements ViewPager.OnPageChangeListener {
    final MallCustomizeActivity activity;

    public CustomizePageChangeListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                MallCustomizeActivity.setPageSelectLocked(activity, false);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                MallCustomizeActivity.setPageSelectLocked(activity, true);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                MallCustomizeActivity.setPageSelectLocked(activity, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // template type 9 is the free print layout
        if (MallCustomizeActivity.getHintText(activity) != null && MallCustomizeActivity.isViewOnly(activity) && MallCustomizeActivity.getTemplateType(activity) == 9) {
            MallCustomizeActivity.getHintText(activity).setText(activity.getResources().getString(R.string
                    .str_mall_customize_my_print_order_hint, MallCustomizeActivity.getPrintNumAt(activity, position)));
        }
        MallCustomizeActivity.accessApplyTitle(activity, MallCustomizeActivity.accessBuildPageLabel(activity, MallCustomizeActivity.getTemplateType(activity)), MallCustomizeActivity.isEditMode(activity));
        // A position is added only once, and only when its page is filled and not already
        // recorded.
        if (MallCustomizeActivity.isPageFilled(activity, position) && !MallCustomizeActivity.isFilledPage(activity, position)) {
            MallCustomizeActivity.getFilledPages(activity).add(position);
        }
        MallCustomizeActivity.refreshTextAndTools(activity);

        if (MallCustomizeActivity.getTemplateType(activity) == 9) {
            // Returning here also skips the tool panel refresh at the end while the page list is
            // null.
            if (MallCustomizeActivity.getPages(activity) == null) return;
            // A position equal to the page count is one past the last page, and the copy
            // navigation is hidden there. For example, with 4 pages, position 4 hides it and
            // positions 0 to 3 show it with that page's copy count.
            if (position == MallCustomizeActivity.getPages(activity).size()) {
                MallCustomizeActivity.setNavVisible(activity, false);
            } else {
                MallCustomizeActivity.setNavVisible(activity, true);
                int printNum = MallCustomizeActivity.getCurrentPrintNum(activity);
                MallCustomizeActivity.updatePageNumText(activity, printNum);
                MallCustomizeActivity.updatePrevButtonState(activity, printNum);
            }
        }
        MallCustomizeActivity.refreshToolPanel(activity, position);
    }
}
