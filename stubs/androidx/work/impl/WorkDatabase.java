/*
 * Stand-in for WorkManager's Room database: w() is the work table, n(...) runs a block in a
 * transaction.
 */
package androidx.work.impl;

import java.util.function.Function;

import unnamed.WorkSpecAccess;

public abstract class WorkDatabase {
    public abstract WorkSpecAccess w();

    public abstract Object n(Function block);
}
