/*
 * Implements the three KeyEventDelegate hooks by passing each call straight to a MetaStateUtils
 * helper, with the arguments in the same order and no logic of its own.
 */
package unnamed;

public class DateRuleImpl extends KeyEventDelegate {
    @Override
    public int getDelay(final int time) {
        return MetaStateUtils.normalizeMetaState(time);
    }
    
    @Override
    public boolean isInRange(
            final int t0,
            final int interval)
    {
        return MetaStateUtils.hasModifiers(t0, interval);
    }
    
    @Override
    public boolean isValid(final int time) {
        return MetaStateUtils.hasNoModifiers(time);
    }
}
