/*
 * Stand-in for Room's generated WorkDatabase: the rows kept in memory, transactions one at a
 * time, and the tracker of table changes.
 */
package androidx.work.impl;

import java.util.function.Function;

import unnamed.TableTracker;
import unnamed.WorkSpecAccess;

public final class WorkDatabase_Impl extends WorkDatabase {
    public final WorkSpecAccess workSpecs = new WorkSpecAccess(this);
    public final TableTracker tracker = new TableTracker(this, 1);

    @Override
    public WorkSpecAccess workSpecDao() {
        return workSpecs;
    }

    @Override
    public synchronized Object runInTransaction(Function block) {
        return block.apply(this);
    }
}
