/*
 * Maps each PoolType constant's ordinal to a case number from 1 to 3. Ordinals of any other
 * constants keep Java's default of 0, which matches none of those cases.
 */
package campaigns.brilebex;

import app.jobs.PoolType;

public abstract class PoolSizeSwitchMap {
    public static final int[] $SwitchMap$executor$PoolType;

    static {
        int[] mapping = new int[PoolType.values().length];
        mapping[PoolType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        mapping[PoolType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        mapping[PoolType.SCHEDULED_POOL.ordinal()] = 3;
        $SwitchMap$executor$PoolType = mapping;
    }
}
