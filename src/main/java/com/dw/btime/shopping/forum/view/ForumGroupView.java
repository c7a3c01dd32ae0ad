/*
 * A forum group list row that shows a ForumGroupItem: name, description or topic title, join state
 * and a thumbnail. setInfo fills the text and visibility and keeps the group id. setThumb is
 * called on its own to set the image. Taps on the add button go through an inner listener to the
 * OnAddGroupClickListener set on the view, passing the gid saved by the last setInfo.
 * getUserCountString formats member counts.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.TextViewEx;

public class ForumGroupView extends LinearLayout {
    /**
     * Set by setInfo; it is the id passed to onAddGroup, so it stays 0 until setInfo has run with
     * a non-null item.
     */
    private long                gid;
    private View              contentView;
    private ImageView           thumbView;
    private ImageButton         addButton;
    private TextView            nameView;
    private TextViewEx          descView;
    private TextView            dailyCountView;
    private TextView            joinedView;
    private OnAddGroupClickListener addGroupClickListener;

    public ForumGroupView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lay_forum_group_list_item, this, true);
        contentView = view.findViewById(R.id.rl_item_content);
        thumbView = (ImageView) view.findViewById(R.id.iv_group_thumb);
        addButton = (ImageButton) view.findViewById(R.id.imgbtn_add_group);
        nameView = (TextView) view.findViewById(R.id.tv_group_name);
        descView = (TextViewEx) view.findViewById(R.id.tv_group_desc);
        dailyCountView = (TextView) view.findViewById(R.id.tv_daily_count);
        joinedView = (TextView) view.findViewById(R.id.tv_joined);
        addButton.setOnClickListener(new ForumGroupAddClickListener(this));
    }

    /**
     * The four ints are applied as padding to the inner content view, not to this layout. A null
     * item returns before anything changes, so the row keeps showing what it showed before.
     */
    public void setInfo(ForumGroupItem fgItem,boolean showDailyCount, boolean showDesc, int left, int top, int right, int bottom) {
        if (fgItem == null)
            return;
        gid = fgItem.gid;
        
        if(!TextUtils.isEmpty(fgItem.name)) {
            // In operator mode the gid is appended to the name, and it is shown alone when the
            // name is empty, e.g. "(gid=42)".
            if(Utils.IS_FORUM_OPERATER) {
                nameView.setText(fgItem.name+"(gid="+fgItem.gid+")");    
            }else {
                nameView.setText(fgItem.name);
            }    
        }else {
            if(Utils.IS_FORUM_OPERATER) {
                nameView.setText("(gid="+fgItem.gid+")");    
            }else {
                nameView.setText("");
            }            
        }
        
        contentView.setPadding(left, top, right, bottom);
        // A joined group hides the add button and shows either today's topic count or the joined
        // label. The daily-count branch does not set joinedView, so it keeps whatever visibility
        // it had before.
        if(fgItem.hasJoin){
            if(showDailyCount){
                dailyCountView.setText(getResources().getString(R.string.str_recom_topics_today_count, fgItem.dailyCount));
                dailyCountView.setVisibility(View.VISIBLE); 
            }else{
                dailyCountView.setVisibility(View.GONE);
                joinedView.setVisibility(View.VISIBLE);
            }
            addButton.setVisibility(View.GONE);
                   
        } else {
            dailyCountView.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            joinedView.setVisibility(View.GONE);
        }
        // showDesc picks the group description; otherwise the latest topic title goes in the same
        // view. Both are trimmed and passed through SmileyParser.
        if(showDesc){
            if (!TextUtils.isEmpty(fgItem.desc)) {
                try{
                    descView.setText(SmileyParser.getInstance().addSmileySpans(getContext(), fgItem.desc.trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {}
            } else {
                descView.setText("");
            }
        } else{
            if (!TextUtils.isEmpty(fgItem.topicTitle)) {
                try{
                    descView.setText(SmileyParser.getInstance().addSmileySpans(getContext(), fgItem.topicTitle.trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {}
            } else {
                descView.setText("");
            }
        }
    }

    /**
     * A null bitmap shows the default group drawable.
     */
    public void setThumb(Bitmap thumb) {
        if (thumb != null) {
            thumbView.setImageBitmap(thumb);
        } else {
            thumbView.setImageResource(R.drawable.ic_forum_group_topic_default);
        }
    }
    
    /**
     * Counts from 10,000 up are shown in units of 10,000, with one decimal below 1,000,000, e.g.
     * 12,345 gives "1.2" in str_user_count_1, 2,500,000 gives "250" and 300,000,000 gives "3" in
     * str_user_count_2 (units of 100,000,000). Smaller, zero and negative counts are plain digits.
     */
    public static String getUserCountString(Context context, int userCount) {
        if (userCount > 0) {
            if (userCount >= 10000 && userCount < 1000000) {
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                return context.getResources().getString(R.string.str_user_count_1, String.format("%.1f", (float)userCount/10000.0f));
            } else if (userCount >= 1000000 && userCount < 100000000) {
                return context.getResources().getString(R.string.str_user_count_1, String.valueOf(userCount/10000));
            } else if (userCount >= 100000000) {
                return context.getResources().getString(R.string.str_user_count_2, String.valueOf((userCount/10000)/10000));
            } else {
                return String.valueOf(userCount);
            }
        } else {
            return String.valueOf(userCount);
        }
    }
    
    public void setOnAddGroupClickListener(OnAddGroupClickListener listener){
        addGroupClickListener = listener;
    }
    
    /**
     * Holds the row it belongs to and, on click, reports that row's current gid. Nothing happens
     * if no listener has been set.
     */
    private class ForumGroupAddClickListener implements View.OnClickListener {
        private ForumGroupView mView;

        public ForumGroupAddClickListener(ForumGroupView view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            if(mView.addGroupClickListener != null){
                mView.addGroupClickListener.onAddGroup(mView.gid);
            }
        }
    }

    public interface OnAddGroupClickListener {
        public void onAddGroup(long gid);
    }

    // Accessors for the helper classes of package unnamed.
    public static OnAddGroupClickListener getAddGroupClickListener(ForumGroupView a) {
        return a.addGroupClickListener;
    }
    public static long getGid(ForumGroupView a) {
        return a.gid;
    }
}
