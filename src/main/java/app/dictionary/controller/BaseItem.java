/*
 * Empty abstract base type that declares no fields or methods.
 */
package app.dictionary.controller;

public abstract class BaseItem {
}
