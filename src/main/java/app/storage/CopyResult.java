/*
 * Three outcomes: success, lack of free space, or other failure.
 */
package app.storage;

public enum CopyResult {
    SUCCESS,
    NOT_ENOUGH_SPACE,
    FAILED
}
