/*
 * Screen where the user draws a new unlock gesture on a LockPatternView, whose events go to
 * GestureCreatePatternListener. The static accessors expose the pattern string, the tip text and
 * the pattern view to that listener code outside the class. Nine small ImageViews mirror the 3x3
 * grid, and refreshDots lets callers light the dots that match the cells of a drawn pattern.
 */
package com.dw.btime.shopping;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.view.LockPatternView;

import java.util.List;

import unnamed.GestureCreateBackListener;
import unnamed.GestureCreatePatternListener;

public class GesturePWDCreateActivity extends BaseActivity {
    /**
     * The pattern is kept between listener calls and is only written and read through setPattern
     * and getPattern.
     */
    private String pattern;
    private TextView tipView;
    /**
     * The dots dot1 to dot9 stand for grid indices 0 to 8 in reading order, row by row.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    private ImageView dot7;
    private ImageView dot8;
    private ImageView dot9;
    private LockPatternView patternView;

    public static LockPatternView getPatternView(GesturePWDCreateActivity activity) {
        return activity.patternView;
    }

    public static void setPattern(GesturePWDCreateActivity activity, String pattern) {
        activity.pattern = pattern;
    }

    public static String getPattern(GesturePWDCreateActivity activity) {
        return activity.pattern;
    }

    public static TextView getTipView(GesturePWDCreateActivity activity) {
        return activity.tipView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_pwd_create_activity);

        TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.str_gesture_pwd_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new GestureCreateBackListener(this));

        dot1 = (ImageView)findViewById(R.id.iv_1);
        dot2 = (ImageView)findViewById(R.id.iv_2);
        dot3 = (ImageView)findViewById(R.id.iv_3);
        dot4 = (ImageView)findViewById(R.id.iv_4);
        dot5 = (ImageView)findViewById(R.id.iv_5);
        dot6 = (ImageView)findViewById(R.id.iv_6);
        dot7 = (ImageView)findViewById(R.id.iv_7);
        dot8 = (ImageView)findViewById(R.id.iv_8);
        dot9 = (ImageView)findViewById(R.id.iv_9);

        tipView = (TextView)findViewById(R.id.tv_tip);
        patternView = (LockPatternView)findViewById(R.id.pv_gesture);
        patternView.setOnPatternListener(new GestureCreatePatternListener(this));
    }

    /**
     * Takes a raw List and passes it on; its elements are read as LockPatternView.Cell, so they
     * must be of that type.
     */
    public static void refreshDots(GesturePWDCreateActivity activity, List cells) {
        activity.updateDots(cells);
    }

    /**
     * Only switches dots to the focus image and never switches one back, so dots lit by an earlier
     * call stay lit.
     */
    private void updateDots(List<LockPatternView.Cell> cells){
        if(cells != null){
            for(int i=0; i<cells.size();i++){
                LockPatternView.Cell cell = cells.get(i);
                if(cell != null){
                    // Cells of the 3x3 grid are numbered row by row
                    int index = cell.getColumn() + cell.getRow() * 3;
                    // Indices outside 0 to 8 match no branch and are ignored, and null dots are
                    // skipped.
                    if(index == 0){
                        if(dot1 != null)
                            dot1.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 1){
                        if(dot2 != null)
                            dot2.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 2){
                        if(dot3 != null)
                            dot3.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 3){
                        if(dot4 != null)
                            dot4.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 4){
                        if(dot5 != null)
                            dot5.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 5){
                        if(dot6 != null)
                            dot6.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 6){
                        if(dot7 != null)
                            dot7.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 7){
                        if(dot8 != null)
                            dot8.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }else if(index == 8){
                        if(dot9 != null)
                            dot9.setImageResource(R.drawable.gesture_pwd_dot_focus);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
