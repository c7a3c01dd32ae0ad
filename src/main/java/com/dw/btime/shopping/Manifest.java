/*
 * Holds a custom permission name as a string constant for code to reference.
 */
package com.dw.btime.shopping;

public final class Manifest {

    public final static class permission {
        public static final String shopping = "getui.permission.GetuiService.com.dw.btime.shopping";
    }
}
