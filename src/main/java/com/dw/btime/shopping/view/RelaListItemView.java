/*
 * Binds one list row in three modes: a relative with visit details (setInfo), the same relative
 * with a selection check (setSelectInfo), and a recommendation with an add button (setAstInfo).
 * The constructor inflates the row layout into this view and caches its child views, and every
 * setter works on those cached references. Each bind method first sets which of the info icon,
 * select icon and action button are shown, so a reused row does not keep the previous mode's
 * controls. The row position and add listener are stored here next to the button's click handler,
 * which is built with this view.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.RelaAddClickListener;

@SuppressLint("SimpleDateFormat")
public class RelaListItemView extends RelativeLayout{
    private ImageView topDivider;
    private ImageView headIcon;
    private TextView titleText;
    private TextView infoText;
    private ImageView rightMark;
    private ImageView infoIcon;
    private ImageView selfMarkIcon;
    private ImageView selectIcon;
    private Button actionButton;
    private int position;
    /**
     * Stored with position for the add button; the button's click handler is given this view, so
     * both are reachable through the public getters.
     */
    private OnAddClickListener onAddClickListener;

    public RelaListItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views are added under this RelativeLayout, so
        // findViewById on the returned view searches this row's own children.
        View view = inflater.inflate(R.layout.shopping_relalist_item_view, this, true);
        topDivider = (ImageView)view.findViewById(R.id.divider_top);
        headIcon = (ImageView)view.findViewById(R.id.icon_head);
        titleText = (TextView)view.findViewById(R.id.tv_title);
        infoText = (TextView)view.findViewById(R.id.tv_info);
        rightMark = (ImageView)view.findViewById(R.id.iv_right);
        infoIcon = (ImageView)view.findViewById(R.id.iv_info);
        selfMarkIcon = (ImageView)view.findViewById(R.id.iv_self);
        selectIcon = (ImageView)view.findViewById(R.id.iv_select);
        actionButton = (Button)view.findViewById(R.id.btn_add);
        actionButton.setOnClickListener(new RelaAddClickListener(this));
    }

    /**
     * Changes visibility only when it differs from the wanted state; hiding uses GONE so the
     * divider takes no space in the row.
     */
    public void setTopDividerVisible(boolean isVisible) {
        if(topDivider != null) {
            if(isVisible) {
                if(topDivider.getVisibility() != VISIBLE)
                    topDivider.setVisibility(VISIBLE);
            } else {
                if(topDivider.getVisibility() == VISIBLE)
                    topDivider.setVisibility(GONE);
            }
        }
    }
    
    
    /**
     * Fills the row for a plain relative; item must be non-null, since item.relative is read at
     * once. When item.relative is null only the three visibility changes at the top happen, and
     * text and marks from the row's earlier use remain.
     */
    @SuppressLint("SimpleDateFormat")
    public void setInfo(RelaListItem.RelaListRelItem item) {
        infoIcon.setVisibility(View.VISIBLE);
        selectIcon.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        if(item.relative != null) {
            String title = item.relative.getTitle();
            String rsName = "";
            if(item.relative.getRelationship() != null) {
                // Relationship 1000 takes its label from getRsName, and any other code is mapped
                // by Utils.getTitleByRelationship. Example: label "A" and title "B" give "A B"; an
                // empty label, or one equal to the title, leaves the title as it is.
                if(item.relative.getRelationship() == 1000) {
                    if(!TextUtils.isEmpty(item.relative.getRsName())) {
                        rsName = item.relative.getRsName();
                    }
                } else {
                    rsName = Utils.getTitleByRelationship(item.relative.getRelationship());
                }                            
                if(!TextUtils.isEmpty(rsName) && !rsName.equals(title)) {
                    title = rsName + " " + title;
                }
            }
            titleText.setText(title);
            int count = 0;
            if(item.relative.getVisitNum() != null){
                count = item.relative.getVisitNum();
            }
            boolean isSelf = false;
            // The row counts as the signed-in user's own only when its UID matches the user
            // manager's UID; a null UID never does.
            if (item.relative.getUID() != null && item.relative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                isSelf = true;
            }
            if(isSelf) {
                selfMarkIcon.setImageResource(R.drawable.img_self);
                selfMarkIcon.setVisibility(View.VISIBLE);
            } else {
                // Clearing the image as well as hiding it keeps a reused row from holding the self
                // drawable.
                selfMarkIcon.setImageResource(0);
                selfMarkIcon.setVisibility(View.GONE);
            }
            // A visit count of zero, or a null count, shows the absent-visits text instead.
            if(count > 0) {
                String time = null;
                Date date = null;
                // For the user's own row the time shown is the current moment, not the stored
                // visit time.
                if(isSelf) {
                    date = new Date();
                } else {
                    date = item.relative.getVisitTime();
                }
                if(date != null) {
                    SimpleDateFormat sdf = null;
                    // Dates for which Utils.isLastYear is true use the report date pattern, others
                    // the daily pattern; both patterns are read from resources.
                    if(Utils.isLastYear(date)) {
                        sdf = new SimpleDateFormat(getResources().getString(R.string.str_share_date_format_for_report));
                    } else {
                        sdf = new SimpleDateFormat(getResources().getString(R.string.str_share_date_format_for_daily));
                    }
                    time = getResources().getString(R.string.str_rela_visit_info_last_fotmat, sdf.format(date));
                }
                // Example: for the user's own row with count 3, the text is the bracketed "me"
                // string, then the count format filled with 3, then two spaces and the last-visit
                // text. A null date drops the time part.
                String visitInfo = "";
                if(isSelf) {
                	visitInfo = "(" + getResources().getString(R.string.str_nickname_me) + ")" + getResources().getString(R.string.str_rela_visit_info_format, count);
                } else {
                	visitInfo = getResources().getString(R.string.str_rela_visit_info_format, count);
                }
                if(!TextUtils.isEmpty(time))
                	visitInfo += "  " + time;
                infoText.setText(visitInfo);
            } else {
                infoText.setText(R.string.str_rela_visit_info_absent);
            }
            
            // Only a right value of 1 shows the right mark; any other value hides it.
            int right = Utils.getRelativeRight(item.relative);
            if (right == 1) {
                rightMark.setVisibility(View.VISIBLE);
            } else {
                rightMark.setVisibility(View.GONE);
            }
        }
    }

    
    /**
     * Same binding as setInfo, but the select icon is shown in place of the info icon and, at the
     * end, gets the on or closed choice image from item.isSelected. When item.relative is null the
     * selection image is left as it was.
     */
    @SuppressLint("SimpleDateFormat")
    public void setSelectInfo(RelaListItem.RelaListRelItem item) {
        infoIcon.setVisibility(View.GONE);
        selectIcon.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        if(item.relative != null) {
            String title = item.relative.getTitle();
            String rsName = "";
            if(item.relative.getRelationship() != null) {
                if(item.relative.getRelationship() == 1000) {
                    if(!TextUtils.isEmpty(item.relative.getRsName())) {
                        rsName = item.relative.getRsName();
                    }
                } else {
                    rsName = Utils.getTitleByRelationship(item.relative.getRelationship());
                }                            
                if(!TextUtils.isEmpty(rsName) && !rsName.equals(title)) {
                    title = rsName + " " + title;
                }
            }
            titleText.setText(title);
            int count = 0;
            if(item.relative.getVisitNum() != null){
                count = item.relative.getVisitNum();
            }
            boolean isSelf = false;
            if (item.relative.getUID() != null && item.relative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
                isSelf = true;
            }
            if(isSelf) {
                selfMarkIcon.setImageResource(R.drawable.img_self);
                selfMarkIcon.setVisibility(View.VISIBLE);
            } else {
                selfMarkIcon.setImageResource(0);
                selfMarkIcon.setVisibility(View.GONE);
            }
            
            if(count > 0) {
                String time = null;
                Date date = null;
                if(isSelf) {
                    date = new Date();
                } else {
                    date = item.relative.getVisitTime();
                }
                if(date != null) {
                    SimpleDateFormat sdf = null;
                    if(Utils.isLastYear(date)) {
                        sdf = new SimpleDateFormat(getResources().getString(R.string.str_share_date_format_for_report));
                    } else {
                        sdf = new SimpleDateFormat(getResources().getString(R.string.str_share_date_format_for_daily));
                    }
                    time = getResources().getString(R.string.str_rela_visit_info_last_fotmat, sdf.format(date));
                }
                String visitInfo = "";
                if(isSelf) {
                	visitInfo = "(" + getResources().getString(R.string.str_nickname_me) + ")" + getResources().getString(R.string.str_rela_visit_info_format, count);
                } else {
                	visitInfo = getResources().getString(R.string.str_rela_visit_info_format, count);
                }
                if(!TextUtils.isEmpty(time))
                	visitInfo += "  " + time;
                infoText.setText(visitInfo);
            } else {
                infoText.setText(R.string.str_rela_visit_info_absent);
            }
            
            int right = Utils.getRelativeRight(item.relative);
            if (right == 1) {
                rightMark.setVisibility(View.VISIBLE);
            } else {
                rightMark.setVisibility(View.GONE);
            }
            
            // Set after the icon was made visible above, so the image matches the current
            // selection even when the row is reused.
            if(item.isSelected) {
                selectIcon.setImageResource(R.drawable.ic_choice_on);
            } else {
                selectIcon.setImageResource(R.drawable.ic_choice_closed);
            }
        }
    }

    /**
     * Toggles the select icon apart from the bind methods and changes visibility only when needed;
     * a later setInfo or setSelectInfo call overrides it.
     */
    public void setSelectTvVisible(boolean isVisible) {
        if(selectIcon != null) {
            if(isVisible) {
                if(selectIcon.getVisibility() != VISIBLE)
                	selectIcon.setVisibility(VISIBLE);
            } else {
                if(selectIcon.getVisibility() == VISIBLE)
                	selectIcon.setVisibility(GONE);
            }
        }
    }
    
    /**
     * Binds a recommendation, and only the action button is shown among the marks. A non-empty
     * screenName becomes the title with the recommendation text below it; otherwise the text
     * becomes the title and the info line is cleared. Empty strings are set explicitly so no old
     * text stays, while a null item leaves the text and button untouched.
     */
    public void setAstInfo(RelativeRecItem item) {
        infoIcon.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        selectIcon.setVisibility(View.GONE);
        rightMark.setVisibility(View.GONE);
        selfMarkIcon.setVisibility(View.GONE);
        
        if(item != null) {
            String msg = buildRecText(item);
            if (!TextUtils.isEmpty(item.screenName)) {
                titleText.setText(item.screenName);
                if (!TextUtils.isEmpty(msg)) {
                    infoText.setText(msg);
                } else {
                    infoText.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    titleText.setText(msg);
                } else {
                    titleText.setText("");
                }
                infoText.setText("");
            }
            
            // Status 1 shows a grey button with no background or padding and the added text; any
            // other status shows the blue add button with top and bottom padding taken from
            // dimens.
            if (item.status == 1) {
                actionButton.setTextColor(Color.GRAY);
                actionButton.setBackgroundResource(0);
                actionButton.setPadding(0, 0, 0, 0);
                actionButton.setText(R.string.str_added);
            } else {
                actionButton.setTextColor(Color.WHITE);
                actionButton.setBackgroundResource(R.drawable.btn_blue);
                int padding = getResources().getDimensionPixelSize(R.dimen.button_padding_x);
                int paddingY = getResources().getDimensionPixelSize(R.dimen.button_padding_y);
                actionButton.setPadding(0, padding, 0, paddingY);
                actionButton.setText(R.string.str_add);
            }
        }
    }
    
    /**
     * Builds the recommendation sentence from recNickName and a relationship label. A missing
     * relative or relationship becomes -1 before the lookup, and a code for which
     * Utils.getRelaCode returns 8 is labelled with the unknown string. An empty label or nickname
     * gives an empty result, which setAstInfo treats as no message.
     */
    private String buildRecText(RelativeRecItem item) {
        int relationship = -1;
        if (item.relative != null && item.relative.getRelationship() != null) {
            relationship = item.relative.getRelationship();
        }
        String rsText = Utils.getTitleByRelationship(relationship);
        if (Utils.getRelaCode(relationship) == 8) {
            rsText = getResources().getString(R.string.unknown);
        }
        
        if (!TextUtils.isEmpty(rsText) && !TextUtils.isEmpty(item.recNickName)) {
            return getResources().getString(R.string.str_rela_rec_msg, item.recNickName, rsText);
        }
        return "";
    }
    
    /**
     * A non-null bitmap is shown as it is; with null, scale picks the large or the small default
     * head image.
     */
    public void setHeadIcon(Bitmap bm, boolean scale) {
        if (bm != null) {
            headIcon.setImageBitmap(bm);
        } else {
            if (scale) {
                headIcon.setImageResource(R.drawable.img_head_da);
            } else {
                headIcon.setImageResource(R.drawable.img_head_xiao);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OnAddClickListener getOnAddClickListener() {
        return onAddClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * Callback that takes a row position; each row holds one through setOnAddClickListener.
     */
    public interface OnAddClickListener {
        
        void onAdd(int pos);
    }
}
