/*
 * Forwards item clicks in the share bar to one of three BTShareBar dispatch methods chosen by two
 * flags fixed at construction: the report-share method when selection mode and multi-select are
 * both on, the full-share method with selection mode alone, and the simple-share method otherwise.
 * isMultiSelect has no effect without selection mode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.view.BTShareBar;

public class ShareBarItemClickListener implements AdapterView.OnItemClickListener
{
    final BTShareBar shareBar;
    private final boolean hasSelectionMode;
    private final boolean isMultiSelect;
    
    public ShareBarItemClickListener(BTShareBar shareBar, boolean hasSelectionMode, boolean isMultiSelect)
    {
        this.shareBar = shareBar;
        this.hasSelectionMode = hasSelectionMode;
        this.isMultiSelect = isMultiSelect;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(hasSelectionMode)
        {
            if(isMultiSelect)
            {
                BTShareBar.dispatchReportShareClick(shareBar, parent, view, position, id);
            }
            else
            {
                BTShareBar.dispatchFullShareClick(shareBar, parent, view, position, id);
            }
        }
        else
        {
            BTShareBar.dispatchSimpleShareClick(shareBar, parent, view, position, id);
        }
    }
}
