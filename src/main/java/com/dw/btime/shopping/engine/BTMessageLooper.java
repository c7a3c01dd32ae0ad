/*
 * Routes android.os.Message objects to listeners by string key: each key maps to a list of
 * listeners, and sendMessage calls every listener of that key on the caller's thread, in
 * registration order. One lock guards all reads and writes of the map and its lists, including the
 * delivery loop itself.
 */
package com.dw.btime.shopping.engine;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BTMessageLooper {
    private Map<String,ArrayList<BTMessageLooper.OnMessageListener> > listeners;
    private final Object lock = new Object();

    public BTMessageLooper() {
        listeners = new HashMap<String,ArrayList<BTMessageLooper.OnMessageListener> >();
    }

    /**
     * Null keys or listeners are ignored; the same listener may be added twice and is then called
     * twice per message.
     */
    public void registerReceiver(String key, BTMessageLooper.OnMessageListener listener) {
        if (key == null || listener == null)
            return;
        synchronized (lock) {
            ArrayList<BTMessageLooper.OnMessageListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<BTMessageLooper.OnMessageListener>();
                list.add(listener);
                listeners.put(key, list);
            } else {
                list.add(listener);
            }
        }
    }

    /**
     * Removes one occurrence; a key whose list becomes empty stays in the map.
     */
    public void unregisterReceiver(String key, BTMessageLooper.OnMessageListener listener) {
        synchronized (lock) {
            ArrayList<BTMessageLooper.OnMessageListener> list = listeners.get(key);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * Removes the listener from every key's list.
     */
    public void unregisterReceiver(BTMessageLooper.OnMessageListener listener) {
        synchronized (lock) {
            for (Map.Entry<String, ArrayList<BTMessageLooper.OnMessageListener> > entry: listeners.entrySet()) {
                entry.getValue().remove(listener);
            }
        }
    }

    /**
     * Returns true whether or not the key has listeners.
     */
    public boolean sendMessage(String key, Message msg) {
        synchronized (lock) {
            ArrayList<BTMessageLooper.OnMessageListener> list = listeners.get(key);
            if (list != null) {
                for (int i = 0; i < list.size(); ++i) {
                    BTMessageLooper.OnMessageListener listener = list.get(i);
                    if (listener != null) {
                        listener.onMessage(msg);
                    }
                }
                return true;
            }
            return true;
        }
    }

    public interface OnMessageListener {
        void onMessage(Message msg);

    }
}
