/*
 * Click handler for one piece of a forum post, picked by its position in the topic item's
 * postPieces. Each guard returns silently when it fails: the topic is present, the list is
 * non-empty, the position is in range, the piece and its type are present, and its data is not
 * empty. Only a picture piece reaches the image click listener, along with the host position, the
 * data as the file URL, and the topic's pId.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

import java.util.List;

public class PostPieceImageClickListener implements OnClickListener{

	final ForumTopicDetailView forumView;
	private int position;

	public PostPieceImageClickListener(ForumTopicDetailView forumView, int position){

		this.forumView = forumView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (ForumTopicDetailView.getTopicItem(forumView) != null) {
			List<PostPiece> pieces = ForumTopicDetailView.getTopicItem(forumView).postPieces;
			if (pieces != null && pieces.size() > 0) {
				if (position >= 0 && position < pieces.size()) {
					PostPiece piece = pieces.get(position);
					// The type is compared with 1 by unboxing, so a null type has to be filtered
					// out first.
					if (piece != null && piece.getType() != null) {
						String fileUrl = piece.getData();
						if (!TextUtils.isEmpty(fileUrl)) {
							// type 1 is a picture piece
							if (piece.getType() == 1) {
								if (ForumTopicDetailView.getImgClickListener(forumView) != null) {
									ForumTopicDetailView.getImgClickListener(forumView).onImgClick(ForumTopicDetailView.getHostPosition(forumView), fileUrl, ForumTopicDetailView.getTopicItem(forumView).pId);
								}
							}
						}
					}
				}
			}
		}
	}

}
