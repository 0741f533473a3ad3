/*
 * Concrete subclass of BaseItem that adds no fields or methods.
 */
package app.dictionary.controller;

public class CustomItem extends BaseItem {
}
