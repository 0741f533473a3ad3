/*
 * Declares an empty interface that implementers need not satisfy.
 */
package app.dictionary.manager;

public interface PlaceholderInterface
{
}
