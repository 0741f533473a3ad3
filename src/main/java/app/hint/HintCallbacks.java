/*
 * Holder for the optional actions the hint dialog runs on dismissal and on its positive button.
 */
package app.hint;

public class HintCallbacks {

    public Runnable dismissAction;
    public Runnable positiveAction;
}
