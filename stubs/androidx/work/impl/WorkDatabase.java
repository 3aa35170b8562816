/*
 * Stand-in for WorkManager's Room database: workSpecDao() is the work table, runInTransaction(...)
 * runs a block in a transaction.
 */
package androidx.work.impl;

import java.util.function.Function;

import unnamed.WorkSpecAccess;

public abstract class WorkDatabase {
    public abstract WorkSpecAccess workSpecDao();

    public abstract Object runInTransaction(Function block);
}
