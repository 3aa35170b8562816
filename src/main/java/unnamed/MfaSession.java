package unnamed;

/**
 * A key object of the role chosen by kind: a task queue's key (11), an API's client key (7), the
 * multi-factor session that TOTP calls run for, a work tracer.
 */
public final class MfaSession implements TotpHost {
    public final int kind;

    public MfaSession(int kind) {
        this.kind = kind;
    }
}
