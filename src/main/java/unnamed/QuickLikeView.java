/*
 * Shows up to four quick-like rows and a comment icon for one activity item. bindQuickLikes asks
 * ActiListItemView for the item's quick-like types, then fills each row with the likes of the
 * matching type. When the item has fewer than four types, the remaining rows get type 0. All row
 * formatting is done by ActiListItemView.setQuickLike.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItemView;

import java.util.List;

public class QuickLikeView extends LinearLayout {
    final CommentActivity commentActivity;
    private View rootView;
    private ImageView commentIcon;
    private TextView likeText1;
    private View likeRow1;
    private ImageView likeIcon1;
    private TextView likeText2;
    private View likeRow2;
    private ImageView likeIcon2;
    private TextView likeText3;
    private View likeRow3;
    private ImageView likeIcon3;
    private TextView likeText4;
    private View likeRow4;
    private ImageView likeIcon4;

    /**
     * The rows and their text and icon views are looked up once; rows are found under top_layout,
     * and texts and icons under their own rows.
     */
    public QuickLikeView(CommentActivity activity, Context context) {
        super(context);
        commentActivity = activity;
        View rootView_;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView_ = inflater.inflate(R.layout.comment_quick_like, this, true);
        rootView = rootView_.findViewById(R.id.top_layout);
        commentIcon = (ImageView) rootView.findViewById(R.id.icon_comment);
        likeRow1 = rootView.findViewById(R.id.like_row1);
        likeText1 = (TextView) likeRow1.findViewById(R.id.text1);
        likeIcon1 = (ImageView) likeRow1.findViewById(R.id.icon1);
        likeRow2 = rootView.findViewById(R.id.like_row2);
        likeText2 = (TextView) likeRow2.findViewById(R.id.text2);
        likeIcon2 = (ImageView) likeRow2.findViewById(R.id.icon2);
        likeRow3 = rootView.findViewById(R.id.like_row3);
        likeText3 = (TextView) likeRow3.findViewById(R.id.text3);
        likeIcon3 = (ImageView) likeRow3.findViewById(R.id.icon3);
        likeRow4 = rootView.findViewById(R.id.like_row4);
        likeText4 = (TextView) likeRow4.findViewById(R.id.text4);
        likeIcon4 = (ImageView) likeRow4.findViewById(R.id.icon4);
    }

    /**
     * A null item returns early and leaves the previous binding on screen.
     */
    public void bindQuickLikes(ActiListItem item) {
        if (item == null) return;
        int quickLikeType = 0;
        List<ActiListItem.QuickLikeItem> list = null;
        if (ActiListItemView.hasQuickLike(item)) {
            rootView.setVisibility(VISIBLE);
            // If the type list is null the block stays visible but the rows keep their earlier
            // content.
            List<Integer> quicktypeList = ActiListItemView.getQuickLikeType(item.likeList);
            if (quicktypeList != null) {
                int quickListSize = quicktypeList.size();

                // Row n gets the n-th type, or 0 when the list is shorter. For types [2, 5], row 1
                // gets type 2, row 2 gets type 5, and rows 3 and 4 get type 0. Any types after the
                // fourth are not shown.
                if (quickListSize > 0) {
                    quickLikeType = quicktypeList.get(0);
                } else {
                    quickLikeType = 0;
                }
                list = ActiListItemView.getQuickLikesByType(item.likeList, quickLikeType);
                ActiListItemView.setQuickLike(getContext(), likeRow1, likeIcon1,
                        likeText1, quickLikeType, list);

                if (1 < quickListSize) {
                    quickLikeType = quicktypeList.get(1);
                } else {
                    quickLikeType = 0;
                }
                list = ActiListItemView.getQuickLikesByType(item.likeList, quickLikeType);
                ActiListItemView.setQuickLike(getContext(), likeRow2, likeIcon2,
                        likeText2, quickLikeType, list);

                if (2 < quickListSize) {
                    quickLikeType = quicktypeList.get(2);
                } else {
                    quickLikeType = 0;
                }
                list = ActiListItemView.getQuickLikesByType(item.likeList, quickLikeType);
                ActiListItemView.setQuickLike(getContext(), likeRow3, likeIcon3,
                        likeText3, quickLikeType, list);


                if (3 < quickListSize) {
                    quickLikeType = quicktypeList.get(3);
                } else {
                    quickLikeType = 0;
                }

                list = ActiListItemView.getQuickLikesByType(item.likeList, quickLikeType);
                ActiListItemView.setQuickLike(getContext(), likeRow4, likeIcon4,
                        likeText4, quickLikeType, list);
            }
        } else {
            rootView.setVisibility(GONE);
        }

        // The comment icon appears only when the item has both comments and quick likes.
        if (ActiListItemView.hasComment(item) && ActiListItemView.hasQuickLike(item)) {
            commentIcon.setVisibility(VISIBLE);
        } else {
            commentIcon.setVisibility(GONE);
        }
    }
}
