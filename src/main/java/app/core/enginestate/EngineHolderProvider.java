/*
 * Process-wide mutable slot for the EngineHolder; it is null until assigned.
 */
package app.core.enginestate;

public final class EngineHolderProvider {
    public static EngineHolder instance;
}
