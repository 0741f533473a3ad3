/*
 * Marker interface for filter factories that declares no methods.
 */
package app.filter;

public interface FilterFactory {
}
