/*
 * Keeps one HistoryDataSource in a public static field that any code may set or read.
 */
package app.history;

public class HistoryHolder {

    public static HistoryDataSource instance;
}
