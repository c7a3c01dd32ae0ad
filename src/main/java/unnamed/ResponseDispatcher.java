/*
 * Runnable that delivers a finished request's response. It builds a Message, copies the request
 * parameters and request id into the message's data Bundle, and lets the request's listener run
 * afterResponse with that Bundle. Then it relays the message, carrying the response object,
 * through CloudCommand under the request's name.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.CloudCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResponseDispatcher implements Runnable {
    final CloudCommand command;
    private final int requestId;
    private final CloudRequest request;
    private final Object result;

    public ResponseDispatcher(CloudCommand commandIn, int requestIdIn,
                              CloudRequest requestIn, Object data) {
        command = commandIn;
        requestId = requestIdIn;
        request = requestIn;
        result = data;
    }

    public void run() {
        Message msg = Message.obtain();
        // arg1 takes the requestId given to the constructor, with -2 turned into 0. That same arg1
        // is passed to afterResponse as its result code.
        if (requestId == -2) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = requestId;
        }
        Bundle extra = msg.getData();
        putParams(extra, request.params);
        extra.putInt("requestId", request.requestId);
        // Runs before relayMessage, so keys a listener puts in extra, such as "invite_id" or
        // "update_babyinfo_type", reach the message's receivers.
        request.responseListener.afterResponse(
                request.requestId, msg.arg1, result, extra);
        msg.obj = result;
        CloudCommand.relayMessage(command, request.name, msg);
    }

    private void putParams(Bundle extra, HashMap<String, Object> params) {
        if (params != null) {
            Iterator<Map.Entry<String, Object>> entries =
                    params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry =
                        entries.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    // Each value is stored as its toString() text; entries with null values are
                    // skipped, so they are absent from the Bundle.
                    extra.putString(key, value.toString());
                }
            }
        }
    }
}
