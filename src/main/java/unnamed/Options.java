/*
 * Immutable client options holding an enabled flag and a label, both read from a
 * DartCallbackBundle builder. DEFAULT is built with enabled set to false and the builder's second
 * slot left unset. equals and hashCode both cover the flag and the label.
 */
package unnamed;

import java.util.Arrays;

public final class Options
implements ClientOptions {
    public final boolean enabled;
    public final String label;
    public static final Options DEFAULT;

    static {
        DartCallbackBundle builder = new DartCallbackBundle(2, false);
        builder.first = Boolean.FALSE;
        Options defaults = new Options(builder);
        DEFAULT = defaults;
    }

    public Options(DartCallbackBundle builder) {
        super();
        // first must hold a Boolean, because a null would throw a NullPointerException when
        // unboxed.
        this.enabled = (Boolean)builder.first;
        this.label = (String)builder.second;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Options)) {
            return false;
        }
        Options other = (Options)object;
        return Preconditions.areEqual(null, null)
                && this.enabled == other.enabled
                && Preconditions.areEqual(this.label, other.label);
    }

    @Override
    public final int hashCode() {
        // The leading null mirrors the constant first term that equals compares.
        Object[] values = new Object[]{null, Boolean.valueOf(this.enabled), this.label};
        return Arrays.hashCode(values);
    }

}
