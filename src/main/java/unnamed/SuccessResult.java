/*
 * Work outcome that carries output data and compares by value: two outcomes are equal only when
 * both are exactly this class and their outputData are equal.
 */
package unnamed;

public final class SuccessResult extends WorkOutcome {
    public final WorkData outputData;

    public SuccessResult(WorkData outputData) {
        this.outputData = outputData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SuccessResult.class == obj.getClass()) {
            return this.outputData.equals(((SuccessResult) obj).outputData);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the class name's hash, times 31, to the data's hash, so equal outcomes always
        // produce equal hash codes.
        return this.outputData.hashCode() + (SuccessResult.class.getName().hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Success {mOutputData=" + this.outputData + "}";
    }
}
