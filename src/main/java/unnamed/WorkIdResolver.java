/*
 * Builds a WorkId from a work spec's id and current generation.
 */
package unnamed;

public final class WorkIdResolver {
    private WorkIdResolver() {
    }

    public static WorkId resolve(WorkSpecRecord spec) {
        return new WorkId(spec.id, spec.generation);
    }
}
