package app.inapp;

import app.jobs.PoolType;

// Enum ordinal lookup table used by switch statements over PoolType.
public abstract class PoolTypeSwitchMap2 {
    public static final int[] $SwitchMap$tasks$PoolType;

    static {
        int[] poolTypes = new int[PoolType.values().length];
        // Unlike the other tables, these lookups are not wrapped. A missing PoolType constant
        // fails class initialization.
        poolTypes[PoolType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        poolTypes[PoolType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        poolTypes[PoolType.SCHEDULED_POOL.ordinal()] = 3;
        $SwitchMap$tasks$PoolType = poolTypes;
    }
}
