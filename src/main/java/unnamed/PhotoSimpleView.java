/*
 * Shows a single media image row from the comment_video layout, where a tap on the image opens the
 * item's photos through PhotoActionClickListener. bindPhoto sets the delete button, background,
 * margin, image size and first-time label, and setPhotoBitmap fills the image afterwards. It has
 * no position argument, so the delete button and label depend only on the activity's delete right
 * and the item's first-time data.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;

public class PhotoSimpleView extends LinearLayout {
    /**
     * Package-private so PhotoActionClickListener can reach the activity.
     */
    final CommentActivity commentActivity;
    /**
     * Holds the top_layout child, not the inflated root, because the background and margin go on
     * that child.
     */
    private View rootView;

    private ImageView photoImage;
    private ImageView deleteButton;
    private TextView firstTimeText;
    public PhotoSimpleView(CommentActivity activity, Context context) {
        super(context);
        commentActivity = activity;
        View rootView_;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView_ = inflater.inflate(R.layout.comment_video, this, true);
        rootView = rootView_.findViewById(R.id.top_layout);
        firstTimeText = (TextView) rootView_.findViewById(R.id.first_time_text);
        deleteButton = (ImageView) rootView_.findViewById(R.id.delete);
        deleteButton.setOnClickListener(activity);
        photoImage = (ImageView) rootView_.findViewById(R.id.act_video);
        photoImage.setOnClickListener(new PhotoActionClickListener(this));
    }

    public void bindPhoto(ItemPhoto photo, int checkableType) {
        // The delete button follows only getDeleteRight; unlike PhotoItemView there is no
        // first-row condition.
        if (CommentActivity.getDeleteRight(commentActivity) == 0) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
        // top_layout must sit inside a FrameLayout for this cast; codes other than 0, 1, 2 and 4
        // keep the earlier background and margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(lp);
        } else {
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }

        int singleMargin = getResources().getDimensionPixelSize(R.dimen.tl_comment_head_margin);
        if (checkableType == 0) {
            rootView.setBackgroundResource(R.drawable.bg_tl_comment_head_single);
            lp.topMargin = singleMargin;
        } else if (checkableType == 4) {
            rootView.setBackgroundResource(R.drawable.bg_tl_comment_head_bottom);
            lp.topMargin = 0;
        } else if (checkableType == 2) {
            rootView.setBackgroundResource(R.drawable.bg_tl_comment_head_middle);
            lp.topMargin = 0;
        } else if (checkableType == 1) {
            rootView.setBackgroundResource(R.drawable.bg_tl_comment_head_top);
            lp.topMargin = singleMargin;
        }

        // Here the image's params are cast to FrameLayout, so the act_video image must have a
        // FrameLayout parent.
        FrameLayout.LayoutParams pb = (FrameLayout.LayoutParams) photoImage.getLayoutParams();
        if (pb == null) {
            pb = new FrameLayout.LayoutParams(photo.displayWidth, photo.displayHeight);
            photoImage.setLayoutParams(pb);
        } else {
            pb.width = photo.displayWidth;
            pb.height = photo.displayHeight;
        }
        photoImage.setBackgroundResource(R.drawable.bg_loading_no_border);

        // The label shows whenever first-time data exists, with no media check; a getFtResId
        // result of 0 or less uses ic_ft_default.
        if (CommentActivity.getActiItem(commentActivity).firstTimeData != null) {
            firstTimeText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(CommentActivity.getActiItem(commentActivity).firstTimeData.getDes())) {
                firstTimeText.setText(CommentActivity.getActiItem(commentActivity).firstTimeData.getDes());
            } else {
                firstTimeText.setText("");
            }
            int resId = Utils.getFtResId(CommentActivity.getActiItem(commentActivity).firstTimeData.getFTid(),
                    Utils.isPregnancy(CommentActivity.getBabyData(commentActivity)));
            if (resId > 0) {
                firstTimeText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            } else {
                firstTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ft_default, 0, 0, 0);
            }
        } else {
            firstTimeText.setVisibility(GONE);
        }

    }

    /**
     * No scale type is set here, so the image keeps the scale type given by the layout; a null
     * bitmap shows a solid ColorDrawable instead.
     */
    public void setPhotoBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            photoImage.setImageBitmap(bitmap);
        } else {
            photoImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }
}
