package app.theme;

/**
 * The app-wide services under the package name the settings screens import.
 */
public class ServiceLocator extends app.services.ServiceLocator {
}
