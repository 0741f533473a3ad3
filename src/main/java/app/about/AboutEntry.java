package app.about;

/**
 * Class with data describing the information object to be
 * browsed on the “About” screen.
 */
public abstract class  AboutEntry {
}
