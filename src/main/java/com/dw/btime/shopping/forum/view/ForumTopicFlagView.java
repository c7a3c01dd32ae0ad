/*
 * Shows up to four flag icons for a forum topic row, one for each boolean passed to setFlag. The
 * icons are found by id once inflation finishes, so setFlag needs an instance inflated from a
 * layout that contains those ids.
 */
package com.dw.btime.shopping.forum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;

@SuppressLint("NewApi")
public class ForumTopicFlagView extends LinearLayout {

    private ImageView firstFlagIcon;
    private ImageView secondFlagIcon;
    private ImageView thirdFlagIcon;
    private ImageView fourthFlagIcon;
    public ForumTopicFlagView(Context context) {
        super(context);
    }

    public ForumTopicFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForumTopicFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the four child icons once, so setFlag does not search the view tree on each call.
     */
    @Override
    protected void onFinishInflate() {
        try{
            secondFlagIcon = (ImageView)findViewById(R.id.secondary);
            firstFlagIcon = (ImageView)findViewById(R.id.first);
            thirdFlagIcon = (ImageView)findViewById(R.id.third);
            fourthFlagIcon = (ImageView)findViewById(R.id.fourth);
        }catch (Resources.NotFoundException e){

        }
    }

    /**
     * Maps anonymous, selected, top and group to the first, secondary, third and fourth icons.
     * GONE (not INVISIBLE) lets the LinearLayout close gaps, so the visible flags sit side by
     * side.
     */
    public void setFlag(boolean anonymous, boolean selected, boolean top, boolean group){
        if(anonymous){
            firstFlagIcon.setVisibility(View.VISIBLE);
        }else{
            firstFlagIcon.setVisibility(View.GONE);
        }

        if(selected){
            secondFlagIcon.setVisibility(View.VISIBLE);
        }else {
            secondFlagIcon.setVisibility(View.GONE);
        }

        if(top){
            thirdFlagIcon.setVisibility(View.VISIBLE);
        }else {
            thirdFlagIcon.setVisibility(View.GONE);
        }

        if(group){
            fourthFlagIcon.setVisibility(View.VISIBLE);
        }else {
            fourthFlagIcon.setVisibility(View.GONE);
        }
    }
}
