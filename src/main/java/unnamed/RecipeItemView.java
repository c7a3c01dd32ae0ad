/*
 * Row view for a recipe. It inflates a cover image and a title, sizes the cover to a 2:1 box
 * spanning the screen width minus the side margins, and lets the adapter fill in the title and the
 * picture separately through setInfo and setPicture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;

public class RecipeItemView extends RelativeLayout {

    final PgntMainActivity activity;

    public RecipeItemView(final PgntMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
        int padding_lr = getResources().getDimensionPixelSize(R.dimen.treasury_margin_left);
        View view = LayoutInflater.from(context).inflate(R.layout.treasury_recipe_item, this, true);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        // For example, with a 1080 px screen and a 30 px margin, the cover is 1020 x 510, with the
        // same margin on all four sides.
        int prefWidth = PgntMainActivity.getScreenWidth(activity) - 2 * padding_lr;
        int prefHeight = (int) (prefWidth / 2.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(prefWidth, prefHeight);
        params.bottomMargin = padding_lr;
        params.topMargin = padding_lr;
        params.leftMargin = padding_lr;
        params.rightMargin = padding_lr;
        coverView.setLayoutParams(params);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setInfo(TreasuryRecipeItem info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                String line = getResources().getString(R.string.Japanese_line);
                // A title containing the R.string.Japanese_line string shows only the text
                // starting one character past its first occurrence. Substring errors are
                // swallowed, which leaves the old text.
                if (info.title.contains(line)) {
                    int index = info.title.indexOf(line);
                    try {
                        titleView.setText(info.title.substring(index + 1, info.title.length()));
                    } catch (Exception e) {
                    }
                } else {
                    titleView.setText(info.title);
                }
            } else {
                // Empty titles fall back to a generic recipe name; a null info changes nothing.
                titleView.setText(R.string.str_name_recipe);
            }
        }
    }

    public void setPicture(Bitmap picture) {
        if (coverView != null) {
            // A null picture shows a solid placeholder colour, so a recycled row does not keep the
            // previous bitmap.
            if (picture != null) {
                coverView.setImageBitmap(picture);
            } else {
                coverView.setImageDrawable(new ColorDrawable(0xffeeeeee));
            }
        }
    }

    private ImageView coverView;
    private TextView titleView;
}
