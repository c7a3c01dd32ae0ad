/*
 * Handles a tap on one image piece of a reported topic, using the piece index in postPieces that
 * it was built with.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.view.ForumReportView;

import java.util.List;

public class ForumReportImageClickListener implements OnClickListener {
	public ForumReportImageClickListener(final ForumReportView reportView, int position) {
		super();
		this.reportView = reportView;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		if (ForumReportView.getTopicItem(this.reportView) != null) {
			List<PostPiece> pieces = ForumReportView.getTopicItem(this.reportView).postPieces;
			// The index is checked against the list as it stands at click time; a missing list or
			// an out-of-range index ignores the tap.
			if (pieces != null && pieces.size() > 0 && this.position >= 0
					&& this.position < pieces.size()) {
				PostPiece pp = pieces.get(this.position);
				if (pp != null && pp.getType() != null) {
					String url = pp.getData();
					// Only a piece of type 1 with non-empty data is forwarded, with its data
					// passed as the URL together with the topic's pId.
					if (!TextUtils.isEmpty(url) && pp.getType().intValue() == 1) {
						if (ForumReportView.getListener(this.reportView) != null) {
							ForumReportView.getListener(this.reportView).onImgClick(url,
									ForumReportView.getTopicItem(this.reportView).pId);
						}
					}
				}
			}
		}

	}

	private int position;

	final ForumReportView reportView;
}
