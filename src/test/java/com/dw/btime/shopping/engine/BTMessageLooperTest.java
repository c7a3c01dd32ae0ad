/*
 * Checks that BTMessageLooper delivers a message only to listeners registered for its key, and
 * stops once a listener is unregistered. Two sends to /user/login yield a single "login 0", and
 * logout never fires.
 */
package com.dw.btime.shopping.engine;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import com.dw.btime.shopping.AppTestRunner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BTMessageLooperTest {
    @Test
    public void messageReachesOnlyTheListenersOfItsKeyUntilUnregistered() {
        BTMessageLooper looper = new BTMessageLooper();
        List<String> got = new ArrayList<String>();
        BTMessageLooper.OnMessageListener login = msg -> got.add("login " + msg.arg1);
        BTMessageLooper.OnMessageListener logout = msg -> got.add("logout " + msg.arg1);
        looper.registerReceiver("/user/login", login);
        looper.registerReceiver("/user/logout", logout);

        Message msg = Message.obtain();
        msg.arg1 = 0;
        looper.sendMessage("/user/login", msg);
        looper.unregisterReceiver(login);
        // The same Message is sent again after unregistering. Had login still been registered, got
        // would hold a second "login 0".
        looper.sendMessage("/user/login", msg);

        assertEquals(List.of("login 0"), got);
    }
}
