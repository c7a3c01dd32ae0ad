/*
 * Public mutable holder that groups an owner, a tag, named parameters, a fragment list and loader
 * states keyed by string; it has no behavior.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plain holder of state objects.
 */
public final class TabState {
    public Object owner;
    public Object tag;
    public HashMap<String, Object> params;
    public ArrayList<Fragment> fragments;
    public HashMap<String, LoaderState> loaders;
}
