/*
 * Concrete BaseContextHolder that adds nothing, so it can be instantiated directly.
 */
package app.dictionary.manager;

public class DefaultContextHolder extends BaseContextHolder {
}
