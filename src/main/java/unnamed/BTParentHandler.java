/*
 * Handles two message codes for a BTParentActivity. Code 100 forwards arg1 to setDotVisibleFor,
 * and BTParentTaskThread sends it with an uncompleted-task count in arg1. Code 200 animates the
 * music icon by re-sending itself every 150 ms while the icon exists, and ends the loop by
 * removing pending 200 messages once the icon is gone.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.BTParentActivity;

public class BTParentHandler extends Handler{

    final BTParentActivity activity;

    public BTParentHandler(BTParentActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                int tab = msg.arg1;
                BTParentActivity.setDotVisibleFor(activity, tab);
                break;
            case 200:
                if(BTParentActivity.getMusicIcon(activity) != null) {
                    // cycle the icon through its 8 drawable levels, one step every 150 ms
                    if(BTParentActivity.getMusicIcon(activity).getDrawable() != null) {
                        BTParentActivity.getMusicIcon(activity).getDrawable().setLevel(BTParentActivity.getUnreadCount(activity));
                        BTParentActivity.setUnreadCount(activity, BTParentActivity.getUnreadCount(activity) + 1);
                        // The counter wraps after 7, so the levels run 0, 1, …, 7, 0. For example,
                        // after level 7 is set the counter becomes 8 and is reset to 0.
                        if(BTParentActivity.getUnreadCount(activity) > 7){
                            BTParentActivity.setUnreadCount(activity, 0);
                        }
                    }
                    // The message is re-sent even when the drawable is null, so the loop keeps
                    // running until getMusicIcon returns null.
                    BTParentActivity.getHandler(activity).sendEmptyMessageDelayed(200, 150);
                }else{
                    if(BTParentActivity.getHandler(activity) != null){
                        BTParentActivity.getHandler(activity).removeMessages(200);
                    }
                }
                break;
            default:
                break;
        }
    }
}
