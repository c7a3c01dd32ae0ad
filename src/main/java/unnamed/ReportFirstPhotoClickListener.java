/*
 * Click handler for the first photo of a report list item. It reports the item id with photo index
 * 0 to the item's photo click listener, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventReportListItemView;

public class ReportFirstPhotoClickListener implements OnClickListener {
    final EventReportListItemView itemView;

    public ReportFirstPhotoClickListener(EventReportListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventReportListItemView.getPhotoClickListener(itemView) != null) {
            EventReportListItemView.getPhotoClickListener(itemView).onPhotoClick(EventReportListItemView.getItemId(itemView), 0);
        }

    }
}
