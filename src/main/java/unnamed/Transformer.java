/*
 * Single-method interface that turns a CompletionHandle into a result object.
 */
package unnamed;

public interface Transformer {
    Object transform(CompletionHandle completer);
}
