package unnamed;

/**
 * Settings of the work engine: the tracer its operations are traced for.
 */
public final class WorkConfiguration {
    public final MfaSession tracer = new MfaSession(0);
}
