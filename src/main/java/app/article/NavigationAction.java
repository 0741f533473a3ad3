/*
 * The five navigation steps: init, next, back, forward and previous dictionary.
 */
package app.article;

public enum NavigationAction {
    Init,
    Next,
    NavigationBack,
    NavigationForward,
    NavigationToPreviousDictionary
}
