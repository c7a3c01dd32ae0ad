/*
 * Builds a bar of four tappable entries, each an icon with a label, and forwards taps to an
 * onNavItemClickListener as one of the type constants 0 to 3. The first three labels are fixed in
 * the constructor, and the fourth is set by setInfo from the baby record that the BTEngine baby
 * manager returns for an id, so setInfo must be called to label it.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class PgntListNavItemView extends LinearLayout implements View.OnClickListener {
    private ImageView navIcon1, navIcon2, navIcon3, navIcon4;
    private TextView navLabel1, navLabel2, navLabel3, navLabel4;
    private onNavItemClickListener listener;
    /**
     * Type values passed to onNavItemClick, one per container rl_pgnt_f1 to rl_pgnt_f4 in that
     * order, as mapped in onClick.
     */
    public static final int PREGNENT_FOURM = 0;
    public static final int PREGNENT_CHECK = 1;
    public static final int PREGNENT_DIARY = 2;
    public static final int PREGNENT_RELATIVE = 3;

    public PgntListNavItemView(Context context) {
        super(context);
        // The layout is attached to this view, and every entry container holds children with the
        // same ids, so each icon and label is looked up inside its own container rather than from
        // the root.
        View view = LayoutInflater.from(context).inflate(R.layout.pgnt_ui_nav_item, this, true);
        View nav1 = view.findViewById(R.id.rl_pgnt_f1);
        navIcon1 = (ImageView)nav1.findViewById(R.id.iv_pgnt_icon);
        navLabel1 = (TextView)nav1.findViewById(R.id.tv_pgnt_name);
        navLabel1.setText(R.string.str_pgnt_forum);
        navIcon1.setImageResource(R.drawable.bt_pregnant_f1);

        View nav2 = view.findViewById(R.id.rl_pgnt_f2);
        navIcon2 = (ImageView)nav2.findViewById(R.id.iv_pgnt_icon);
        navLabel2 = (TextView)nav2.findViewById(R.id.tv_pgnt_name);
        navLabel2.setText(R.string.str_pgnt_checklist);
        navIcon2.setImageResource(R.drawable.bt_pregnant_f2);

        View nav3 = view.findViewById(R.id.rl_pgnt_f3);
        navIcon3 = (ImageView)nav3.findViewById(R.id.iv_pgnt_icon);
        navLabel3 = (TextView)nav3.findViewById(R.id.tv_pgnt_name);
        navLabel3.setText(R.string.str_pgnt_diary);
        navIcon3.setImageResource(R.drawable.bt_pregnant_f3);

        // The fourth label is filled in later by setInfo
        View nav4 = view.findViewById(R.id.rl_pgnt_f4);
        navIcon4 = (ImageView)nav4.findViewById(R.id.iv_pgnt_icon);
        navLabel4 = (TextView)nav4.findViewById(R.id.tv_pgnt_name);
        navIcon4.setImageResource(R.drawable.bt_pregnant_f4);

        nav1.setOnClickListener(this);
        nav2.setOnClickListener(this);
        nav3.setOnClickListener(this);
        nav4.setOnClickListener(this);
    }

    /**
     * Picks the fourth label for baby bid. With at most one relative and Utils.getBabyRight
     * returning 1, it shows the father string when the relationship code is 0 and the generic
     * relative string otherwise; any other case shows the count through fmt_relative_num. A
     * missing baby or missing field counts as 0, so, for example, a baby with 3 relatives shows
     * the formatted count with 3.
     */
    public void setInfo(long bid) {
        BabyData babyData = BTEngine.singleton().getBabyMgr().getBaby(bid);
        int relativesNum = 0;
        if (babyData != null && babyData.getRelativesNum() != null) {
            relativesNum = babyData.getRelativesNum();
        }
        int relationship = 0;
        if (babyData != null && babyData.getRelationship() != null)
            relationship = babyData.getRelationship();

        int right = Utils.getBabyRight(babyData);
        int relaCode = Utils.getRelaCode(relationship);
        if(relativesNum <= 1 && right == 1){
            if(relaCode == 0){
                navLabel4.setText(R.string.str_pgnt_father);
            }else{
                navLabel4.setText(R.string.str_pgnt_relative);
            }
        }else{
            navLabel4.setText(getResources().getString(R.string.fmt_relative_num, relativesNum));
        }
    }

    public void setListener(onNavItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taps are ignored while no listener is set, and each container id maps to exactly one type
     * constant.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.rl_pgnt_f1:
                    listener.onNavItemClick(PREGNENT_FOURM);
                    break;

                case R.id.rl_pgnt_f2:
                    listener.onNavItemClick(PREGNENT_CHECK);
                    break;

                case R.id.rl_pgnt_f3:
                    listener.onNavItemClick(PREGNENT_DIARY);
                    break;

                case R.id.rl_pgnt_f4:
                    listener.onNavItemClick(PREGNENT_RELATIVE);
                    break;

                default:
                    break;
            }
        }
    }

    public interface onNavItemClickListener{
        void onNavItemClick(int type);
    }
}
