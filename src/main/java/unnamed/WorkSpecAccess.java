package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

import java.util.LinkedHashMap;

/**
 * The work table (table 0 of its database): rows by id, guarded by the database. Writes tell the
 * database's table tracker.
 */
public final class WorkSpecAccess {
    public final WorkDatabase_Impl database;
    public final LinkedHashMap<String, WorkSpecRecord> rows = new LinkedHashMap<>();

    public WorkSpecAccess(WorkDatabase_Impl database) {
        this.database = database;
    }

    public void put(WorkSpecRecord spec) {
        synchronized (database) {
            rows.put(spec.id, spec);
        }
        database.tracker.notifyChanged(0);
    }

    public void removeNamed(String uniqueName) {
        synchronized (database) {
            rows.values().removeIf(spec -> uniqueName.equals(spec.uniqueName));
        }
        database.tracker.notifyChanged(0);
    }
}
