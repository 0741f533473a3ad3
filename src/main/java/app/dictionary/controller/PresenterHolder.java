/*
 * A single static, mutable slot for one shared presenter reference.
 */
package app.dictionary.controller;

public class PresenterHolder {
    public static BasePresenter current;
}
