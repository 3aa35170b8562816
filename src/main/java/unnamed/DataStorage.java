package unnamed;

/**
 * Where a data store keeps its data.
 */
public interface DataStorage {
    void write(Object value, boolean updateCache);
}
