/*
 * Equality and hashing use both key and value, and a reference-equal object matches before any
 * field is read.
 */
package unnamed;

// Data class for a simple key-value pair (Long value)
public final class Preference {
    public final String key;
    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this != o) {
            if (o instanceof Preference) {
                Preference other = (Preference) o;
                result = this.key.equals(other.key) && this.value.equals(other.value);
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Computes 31 times the key hash plus the value hash, which agrees with equals comparing
        // both fields. For example, key hash 2 and value 5 give 67.
        return Long.hashCode(this.value) + (this.key.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "Preference(key=" + this.key + ", value=" + this.value + ')';
    }
}
