/*
 * Namespace for a generic two-argument factory interface; it cannot be instantiated.
 */
package app.core.dictionary;

public final class Factories
{
    private Factories()
    {
    }

    public interface BiFactory<A, B, R>
    {
        R create(A first, B second);
    }
}
