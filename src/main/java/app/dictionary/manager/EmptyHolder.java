/*
 * Declares a public class with no members of its own.
 */
package app.dictionary.manager;

public class EmptyHolder
{
}
