/*
 * Marks a presenter's controller, which only has to release its views.
 */
package app.dictionary.controller;

public interface Controller {
    void destroyViews();
}
