/*
 * Maps each PoolType constant's ordinal to a switch label: unrestricted to 1, restricted to 2 and
 * scheduled to 3. Any other constant keeps the array default of 0.
 */
package inapp.logs;

import app.jobs.PoolType;

public abstract class PoolTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PoolType.values().length];
        iArr[PoolType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        iArr[PoolType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        iArr[PoolType.SCHEDULED_POOL.ordinal()] = 3;
        $EnumSwitchMapping$0 = iArr;
    }
}
