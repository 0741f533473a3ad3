package app.core.about;

/**
 * Configuration of the "About" screen (the application has no options for it).
 */
public class AboutConfig {
}
