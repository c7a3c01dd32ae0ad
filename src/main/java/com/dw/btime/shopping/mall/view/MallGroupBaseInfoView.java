/*
 * Shows the header of a group-buy item: a title, a promotional price with a struck-through
 * original price, a remaining-time countdown and a remaining-count label. The constructor inflates
 * the layout into this view. It also wires the detail and record labels to listener objects that
 * receive this view and read its fields through the static accessors at the bottom. A caller fills
 * the view with setItem, which chains setTitle, setPrice and updateCountdown. updateDowCount can
 * be called again from outside to refresh the countdown digits with a new remaining time. The
 * empty and progress helpers toggle their panels separately from the item data.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.TextViewEx;

import java.util.Date;

import unnamed.MallGroupDetailClickListener;
import unnamed.MallGroupRecordClickListener;

public class MallGroupBaseInfoView extends LinearLayout {
    private View countdownView;
    private View progressView;
    private TextViewEx titleView;
    private TextView proPriceView;
    private TextView oriPriceView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView groupDetailView;
    private TextView recordView;

    private TextView emptyView;
    private TextView countView;
    private ImageView leftImageView;
    private ImageView rightImageView;

    /**
     * Supplied by the constructor and never reassigned here; it is read only through
     * getClickListener by the detail and record click handlers.
     */
    private MallGroupBaseInfoView.OnBaseInfoClickListener clickListener;

    public MallGroupBaseInfoView(Context context, MallGroupBaseInfoView.OnBaseInfoClickListener listener) {
        super(context);
        clickListener = listener;
        initViews(context);
    }

    private void initViews(Context context){
        // getLayoutInflater returns null for a null context, and the next line dereferences the
        // result, so the context must be non-null.
        LayoutInflater inflater = getLayoutInflater(context);
        View v = inflater.inflate(R.layout.mall_group_base_info, this, true);
        countdownView = v.findViewById(R.id.rl_countdown);
        progressView = v.findViewById(R.id.group_progress_layout);
        titleView = (TextViewEx) v.findViewById(R.id.tv_group_title);
        proPriceView = (TextView) v.findViewById(R.id.tv_currency_price);
        oriPriceView = (TextView) v.findViewById(R.id.tv_original_price);
        hourView = (TextView) v.findViewById(R.id.tv_hours);
        minuteView = (TextView) v.findViewById(R.id.tv_minutes);
        secondView = (TextView) v.findViewById(R.id.tv_seconds);
        groupDetailView = (TextView) v.findViewById(R.id.tv_group_detail);
        recordView = (TextView) v.findViewById(R.id.tv_more);
        emptyView = (TextView) v.findViewById(R.id.tv_empty);
        countView = (TextView) v.findViewById(R.id.tv_limits);
        leftImageView = (ImageView) v.findViewById(R.id.iv_triangle);
        rightImageView = (ImageView) v.findViewById(R.id.iv_line);
        // The listener objects are given this view rather than the interface, so they reach
        // clickListener and the labels through the static accessors below.
        groupDetailView.setOnClickListener(new MallGroupDetailClickListener(this));
        recordView.setOnClickListener(new MallGroupRecordClickListener(this));
    }

    public void setItem(MallMommyBuyItemBaseInfoItem item, boolean countdownVisible, Date startTime, Date endTime, int count, int hqcount, boolean hasLimit) {
        // A null item changes nothing, so the view keeps whatever an earlier call showed.
        if (item != null) {
            setTitle(item.title);
            setPrice(item.oriPrice, item.proPrice);
            updateCountdown(countdownVisible, startTime, endTime);
            // A negative count is clamped so the label shows 0.
            if (count < 0) count = 0;
            // In this branch the hq count is appended to the text and the label's visibility is
            // left as it was; otherwise the label is shown only when hasLimit is set and hidden
            // with GONE.
            if (Utils.IS_FORUM_OPERATER) {
                countView.setText(getResources().getString(R.string.mall_group_left, count)+", hq = "+hqcount);
            } else if (hasLimit){
                countView.setText(getResources().getString(R.string.mall_group_left, count));
                countView.setVisibility(VISIBLE);
            } else {
                countView.setVisibility(GONE);
            }
        }
    }

    private void setTitle(String title) {
        // A null or empty title clears the text, so a reused view does not keep an earlier title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
    }

    /**
     * Prices are integer hundredths shown divided by 100 through the str_currency_mark format; for
     * example, 1990 is passed to the format as 19.9. With both prices set, the original price is
     * struck through and hidden when the two are equal. With only one set, that one goes into the
     * promotional label. With both null, the labels are left untouched.
     */
    public void setPrice(Long oriPrice, Long proPrice) {
        if (oriPrice == null && proPrice == null) {
            return;
        }
        if (proPrice != null && oriPrice != null) {
            if (oriPrice.longValue() == proPrice.longValue()){
                oriPriceView.setVisibility(GONE);
            } else {
                oriPriceView.setVisibility(VISIBLE);
            }
            proPriceView.setVisibility(VISIBLE);
            oriPriceView.setText(String.format(getContext().getString(R.string.str_currency_mark), (float)oriPrice/100f));
            // setFlags replaces every paint flag with just strike-through and anti-aliasing.
            oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            proPriceView.setText(String.format(getContext().getString(R.string.str_currency_mark), (float)proPrice/100f));
        } else {
            oriPriceView.setVisibility(GONE);
            proPriceView.setVisibility(VISIBLE);
            float value = 0;
            if (proPrice != null) {
                value = (float) proPrice / 100f;
            } else {
                value = (float) oriPrice / 100f;
            }
            proPriceView.setText(String.format(getContext().getString(R.string.str_currency_mark), value));
        }
    }

    /**
     * getCountdownTime is asked first about the start time and then about the end time, and a
     * positive result is treated as time still to go. Before the start the panel is hidden
     * (visible false). Between start and end it shows the time left to the end. After the end it
     * is hidden (active true). start and end must be non-null whenever visible is true.
     */
    private void updateCountdown(boolean visible, Date start, Date end){
        if (!visible){
            countdownView.setVisibility(GONE);
        } else {
            countdownView.setVisibility(VISIBLE);
            MallMgr mallMgr = BTEngine.singleton().getMallMgr();
            long interval = mallMgr.getCountdownTime(start.getTime());
            if (interval > 0) {
                updateDowCount(false,false,interval);
                return;
            }
            interval = mallMgr.getCountdownTime(end.getTime());
            if (interval > 0) {
                updateDowCount(true,false,interval);
                return;
            }
            updateDowCount(true,true,0);
        }
    }

    public void updateDowCount(boolean visible, boolean active, long duringlong){
        // Either active or a false visible hides the panel, and only visible with not active
        // updates the digits. This method never sets the panel VISIBLE, so a panel it hid stays
        // hidden until updateCountdown runs again.
        if (active) {
            countdownView.setVisibility(GONE);
            return;
        }

        if (!visible) {
            countdownView.setVisibility(GONE);
            return;
        }
        String[] timestr = formatCountdown(duringlong);
        hourView.setText(timestr[0]);
        minuteView.setText(timestr[1]);
        secondView.setText(timestr[2]);
    }

    private String[] formatCountdown(long duringlong) {
        String[] timestr = new String[3];
        // Splits milliseconds into hours, minutes and seconds, each zero-padded to at least two
        // digits; hours are not capped at 24. For 3,725,000 ms: hour is 1, minute is (3,725,000 −
        // 3,600,000) / 60,000 = 2, and second is (3,725,000 % 60,000) / 1000 = 5, giving "01",
        // "02" and "05".
        long hour = duringlong / (1000 * 60 * 60);
        long minute = (duringlong - hour * 3600 * 1000) / (1000 * 60);
        long second = (duringlong % (1000 * 60)) / 1000;

        StringBuilder stringBuilder = new StringBuilder();
        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour);
        timestr[0] = stringBuilder.toString();

        stringBuilder = new StringBuilder();
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        timestr[1] = stringBuilder.toString();

        stringBuilder = new StringBuilder();
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        timestr[2] = stringBuilder.toString();
        return timestr;
    }

    private static LayoutInflater getLayoutInflater(Context context) {
        if (context == null)
            return null;

        return  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setEmptyVisible(boolean visible){
        if (emptyView!=null) {
            if (visible) {
                // INVISIBLE counts as hidden. Hiding always uses GONE so the label gives up its
                // space, and no call is made when the state already matches.
                if (emptyView.getVisibility()==View.GONE||emptyView.getVisibility()==View.INVISIBLE){
                    emptyView.setVisibility(VISIBLE);
                }
            } else {
                if (emptyView.getVisibility()==View.VISIBLE){
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setProgressVisible(boolean visible){
        if (progressView!=null) {
            if (visible) {
                // Same rule as setEmptyVisible: only a change of state touches the view, and
                // hiding uses GONE.
                if (progressView.getVisibility()==View.GONE||progressView.getVisibility()==View.INVISIBLE){
                    progressView.setVisibility(VISIBLE);
                }
            } else {
                if (progressView.getVisibility()==View.VISIBLE){
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Implemented by the host to react to taps on the group-detail and record labels.
     */
    public interface OnBaseInfoClickListener {
            boolean onGroupDetail();
            boolean onRecord();
        }

    // Accessors used by the click listener classes.
    public static MallGroupBaseInfoView.OnBaseInfoClickListener getClickListener(MallGroupBaseInfoView view) {
        return view.clickListener;
    }

    public static TextView getGroupDetailView(MallGroupBaseInfoView view) {
        return view.groupDetailView;
    }

    public static TextView getRecordView(MallGroupBaseInfoView view) {
        return view.recordView;
    }

    /**
     * The two images are only exposed here; nothing in this class changes them after lookup.
     */
    public static ImageView getLeftImageView(MallGroupBaseInfoView view) {
        return view.leftImageView;
    }

    public static ImageView getRightImageView(MallGroupBaseInfoView view) {
        return view.rightImageView;
    }
}
