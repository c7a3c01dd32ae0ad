/*
 * Maps each f constant's ordinal to a fixed case number: SUCCESS 1, NOT_POP_TYPE 2, POP_TYPE 3,
 * TID_REFRESH 4. A switch can then branch on these ints; slots for any other constant stay 0.
 */
package unnamed;

/** Switch lookup table for the com.alipay.sdk.protocol.f constants. */
public final class ResultStatusMap {
    /**
     * The array is sized from values() when the class loads, so it has one slot for each constant
     * present at runtime.
     */
    public static final int[] $SwitchMap$com$alipay$sdk$protocol$f = new int[com.alipay.sdk.protocol.f.values().length];

    static {
        // Each entry is guarded on its own. If a constant is missing at runtime, NoSuchFieldError
        // skips only that entry, and the rest still load.
        try {
            $SwitchMap$com$alipay$sdk$protocol$f[com.alipay.sdk.protocol.f.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alipay$sdk$protocol$f[com.alipay.sdk.protocol.f.NOT_POP_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alipay$sdk$protocol$f[com.alipay.sdk.protocol.f.POP_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alipay$sdk$protocol$f[com.alipay.sdk.protocol.f.TID_REFRESH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
