package app.core.engine;

/**
 * Which list a scroll goes through.
 */
public enum ScrollRequest {
    Main
}
