/*
 * Click handler for the fourth photo of a report list item. It reports the item id with zero-based
 * photo index 3 to the photo click listener, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventReportListItemView;

public class ReportFourthPhotoClickListener implements OnClickListener {
    final EventReportListItemView itemView;

    public ReportFourthPhotoClickListener(EventReportListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventReportListItemView.getPhotoClickListener(itemView) != null) {
            EventReportListItemView.getPhotoClickListener(itemView).onPhotoClick(EventReportListItemView.getItemId(this.itemView), 3);
        }

    }
}
