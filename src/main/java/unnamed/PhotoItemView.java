/*
 * Shows one photo row of a comment screen. The constructor inflates the layout and wires the photo
 * tap to PhotoItemClickListener and the delete tap to the activity. bindPhoto must run before a
 * tap, because it stores photoId, which the listener reads; it also sets the row background,
 * margin, photo size and the first-time label. setPhotoBitmap fills the image separately, so a row
 * can be bound first and get its bitmap later.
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

public class PhotoItemView extends LinearLayout {
    /**
     * Package-private so PhotoItemClickListener can call back into the activity.
     */
    final CommentActivity commentActivity;
    private View rootView;
    private View contentView;

    private TextView firstTimeText;
    private ImageView photoImage;
    private ImageView deleteButton;

    public PhotoItemView(CommentActivity activity, Context context) {
        super(context);
        commentActivity = activity;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.comment_photo, this, true);

        contentView = rootView.findViewById(R.id.top_layout);
        firstTimeText = (TextView) rootView.findViewById(R.id.first_time_text);
        photoImage = (ImageView) rootView.findViewById(R.id.photo);
        photoImage.setOnClickListener(new PhotoItemClickListener(this));

        deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(activity);
    }

    /**
     * position is the photo's index among the item's photos, and checkableType uses the same
     * background codes as CommentInfoView.updateLayout.
     */
    public void bindPhoto(ItemPhoto photo, int position, int checkableType) {
        // Only the first photo can carry the delete button, and only when getDeleteRight is
        // nonzero; every later row hides it.
        if (position != 0 || CommentActivity.getDeleteRight(commentActivity) == 0) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        photoId = photo.id;

        // The cast requires contentView to sit inside a FrameLayout; codes other than 0, 1, 2 and
        // 4 leave the earlier background and margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(lp);
        } else {
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }

        int singleMargin = getResources().getDimensionPixelSize(R.dimen.tl_comment_head_margin);
        if (checkableType == 0) {
            contentView.setBackgroundResource(R.drawable.bg_tl_comment_head_single);
            lp.topMargin = singleMargin;
        } else if (checkableType == 4) {
            contentView.setBackgroundResource(R.drawable.bg_tl_comment_head_bottom);
            lp.topMargin = 0;
        } else if (checkableType == 2) {
            contentView.setBackgroundResource(R.drawable.bg_tl_comment_head_middle);
            lp.topMargin = 0;
        } else if (checkableType == 1) {
            contentView.setBackgroundResource(R.drawable.bg_tl_comment_head_top);
            lp.topMargin = singleMargin;
        }

        // Sizes the image to the photo's display size; the photo image must sit in a LinearLayout
        // for this cast.
        LinearLayout.LayoutParams pb = (LinearLayout.LayoutParams) photoImage.getLayoutParams();
        if (pb == null) {
            pb = new LinearLayout.LayoutParams(photo.displayWidth, photo.displayHeight);
            photoImage.setLayoutParams(pb);
        } else {
            pb.width = photo.displayWidth;
            pb.height = photo.displayHeight;
        }
        // The loading background shows until setPhotoBitmap supplies an image.
        photoImage.setBackgroundResource(R.drawable.bg_loading_no_border);

        // The first-time label is shown only on the first photo row and only when the item has
        // first-time data; the icon falls back to ic_ft_default when getFtResId returns 0 or less.
        if (position == 0) {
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
        } else {
            firstTimeText.setVisibility(GONE);
        }
    }

    /**
     * Set in bindPhoto and read by PhotoItemClickListener on tap.
     */
    long photoId;

    public void setPhotoBitmap(final Bitmap bitmap) {
        // Center crop fills the fixed display size set in bindPhoto.
        photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            photoImage.setImageBitmap(bitmap);
        } else {
            // A null bitmap is replaced by a solid ColorDrawable so the old image is not left
            // showing.
            photoImage.setImageDrawable(new ColorDrawable(0xfff0f0f0));
        }
    }


}
