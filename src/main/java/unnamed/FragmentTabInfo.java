/*
 * Describes one tab by its tag, fragment class and argument bundle, with a mutable slot for the
 * fragment instance; all access goes through static helpers that take the info object.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class FragmentTabInfo {
    private final String tag;
    private final Class<?> clazz;
    private final Bundle args;
    private Fragment fragment;

    public FragmentTabInfo(String _tag, Class<?> _class, Bundle _args) {
        tag = _tag;
        clazz = _class;
        args = _args;
    }

    /**
     * Returns null until setFragment has stored an instance.
     */
    public static Fragment getFragment(FragmentTabInfo info) {
        return info.fragment;
    }

    /**
     * Returns the fragment it stored so a caller can assign and use it in one expression; passing
     * null empties the slot.
     */
    public static Fragment setFragment(FragmentTabInfo info, Fragment fragment) {
        info.fragment = fragment;
        return fragment;
    }

    public static String getTag(FragmentTabInfo info) {
        return info.tag;
    }

    public static Class getClazz(FragmentTabInfo info) {
        return info.clazz;
    }

    public static Bundle getArgs(FragmentTabInfo info) {
        return info.args;
    }
}
