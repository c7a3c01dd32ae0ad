/*
 * Handler for the message screen that reacts only to what 0 and ignores other message codes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * 处理与后台线程或服务器的消息通信
 */
public class MsgListHandler extends Handler {
    final MsgActivity activity;

    public MsgListHandler(MsgActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Sets screen state 2, then asks the message manager for 20 messages and stores
                // the returned request id on the activity.
                activity.setState(2, false, false);
                long requestId = BTEngine.singleton().getMsgMgr().refreshMsgList(20, 0, true);
                MsgActivity.setRequestId(activity, requestId);
                break;
        }
    }
}
