/*
 * Renders a MallMommyBuyComment as a row with the user name, the baby's age, the comment text,
 * five rating stars and a yyyy-MM-dd date. The constructor keeps its Context and inflates the
 * layout through initViews. setItem later uses that Context to have
 * ForumTopicDetailItem.getBabyAge format the age. setStar turns the rating into one image per
 * star.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;

import java.util.Calendar;

public class MallMommyBuyCommentView extends LinearLayout{
    /**
     * Kept from the constructor for the age text produced inside setItem.
     */
    private Context context;

    private TextView userNameView;
    private TextView babyAgeView;
    private ImageView starView1;
    private ImageView starView2;
    private ImageView starView3;
    private ImageView starView4;
    private ImageView starView5;
    private TextView contentView;
    private TextView timeView;

    public MallMommyBuyCommentView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = getInflater(context);
        View view = inflater.inflate(R.layout.item_mall_mommybuy_comment, this, true);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        starView1 = (ImageView) view.findViewById(R.id.star_1);
        starView2 = (ImageView) view.findViewById(R.id.star_2);
        starView3 = (ImageView) view.findViewById(R.id.star_3);
        starView4 = (ImageView) view.findViewById(R.id.star_4);
        starView5 = (ImageView) view.findViewById(R.id.star_5);
        contentView = (TextView) view.findViewById(R.id.content_tv);
        timeView = (TextView) view.findViewById(R.id.time_tv);
        babyAgeView = (TextView) view.findViewById(R.id.baby_age_tv);
    }

    public void setItem(MallMommyBuyComment item) {
        if (item != null) {
            userNameView.setText(item.userName);
            // The birthday is passed through as is, even when null.
            babyAgeView.setText(ForumTopicDetailItem.getBabyAge(context, item.babyBirthday, false));
            // Only the first content piece is shown. If the list is null or empty, or its first
            // piece is null, contentView keeps whatever text it already had.
            if (item.content != null && !item.content.isEmpty()) {
                PostPiece post = item.content.get(0);
                if (post != null) {
                    contentView.setText(post.getData());
                }
            }
            // Star n receives rate - n. For rate 3.2, stars 1–3 get 2.2, 1.2 and 0.2 (full), star
            // 4 gets -0.8 (half) and star 5 gets -1.8 (none).
            setStar(starView1, item.rate - 1);
            setStar(starView2, item.rate - 2);
            setStar(starView3, item.rate - 3);
            setStar(starView4, item.rate - 4);
            setStar(starView5, item.rate - 5);
            StringBuilder sb = new StringBuilder();
            if (item.createTime != null) {
                // Calendar.getInstance uses the default time zone. MONTH is zero-based, hence the
                // +1 below.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(item.createTime);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int date = calendar.get(Calendar.DATE);
                sb.append(year);
                sb.append('-');
                // Pads month and day to two digits, so month 3 and day 5 become 03 and 05. Two
                // trailing spaces follow the date.
                sb.append(month < 10 ? "0" + month : month);
                sb.append("-");
                sb.append(date < 10 ? "0" + date : date);
                sb.append("  ");
            }
            // A null createTime sets empty text, which clears any date left over from an earlier
            // item.
            timeView.setText(sb.toString());
        }
    }

    /**
     * The thresholds apply to rate minus star index. A value of -1 or below gives an empty star. A
     * value strictly between -1 and -0.5 gives a half star. Anything from -0.5 up gives a full
     * star, so a rating of 3.5 shows four full stars, while 3.2 shows three full and one half.
     */
    private void setStar(ImageView imageView, float rate) {
        if (imageView != null) {
            if (rate <= -1) {
                imageView.setImageResource(R.drawable.item_mall_mommy_buy_star_none);
            } else if (rate < -0.5) {
                imageView.setImageResource(R.drawable.item_mall_mommy_buy_star_half);
            } else {
                imageView.setImageResource(R.drawable.item_mall_mommy_buy_star_full);
            }
        }
    }

    /**
     * Returns null when the context is null instead of asking for the inflater service.
     */
    private static LayoutInflater getInflater(Context context) {
        return context == null ? null : (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
