package app.core.information;

/**
 * Factory of the information manager; the application must configure one to build its information items.
 */
public class InformationManagerFactory {
}
