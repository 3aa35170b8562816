package unnamed;

/**
 * Turns the current data into the updated data.
 */
public interface UpdateFunction {
    Object invoke(Object current);
}
