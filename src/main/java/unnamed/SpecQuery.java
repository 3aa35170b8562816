package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Reads the work under a unique name: kind 11 gives their ids, any other kind their states
 * (WorkStatus), in insertion order.
 */
public final class SpecQuery implements Function<WorkDatabase, Object> {
    public final String name;
    public final int kind;

    public SpecQuery(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Object apply(WorkDatabase database) {
        ArrayList result = new ArrayList();
        for (WorkSpecRecord spec : database.workSpecDao().rows.values()) {
            if (name.equals(spec.uniqueName)) {
                result.add(kind == 11 ? spec.id : new WorkStatus(spec.state, spec.runAttemptCount));
            }
        }
        return result;
    }
}
