/*
 * Empty class with no fields or methods.
 */
package app.about;

public class AboutPlaceholder {
}
