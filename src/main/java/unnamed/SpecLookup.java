package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.function.Function;

/**
 * Kind 1: the spec of a work id for the processor, or null; a found spec adds its worker class
 * name to tags.
 */
public final class SpecLookup implements Function<WorkDatabase, Object> {
    public final List tags;
    public final String workSpecId;

    public SpecLookup(WorkProcessor processor, List tags, String workSpecId, int kind) {
        this.tags = tags;
        this.workSpecId = workSpecId;
    }

    @Override
    public Object apply(WorkDatabase database) {
        WorkSpecRecord spec = database.workSpecDao().rows.get(workSpecId);
        if (spec != null) {
            tags.add(spec.workerClassName);
        }
        return spec;
    }
}
