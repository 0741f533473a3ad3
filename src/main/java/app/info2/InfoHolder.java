/*
 * A static slot for one InfoManagerBase, null until it is assigned.
 */
package app.info2;

public class InfoHolder
{
    public static InfoManagerBase manager;
}
