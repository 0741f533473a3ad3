/*
 * Final options type with no members; DefaultEngine's constructor accepts it.
 */
package app.dictionary.engine.api;

public final class EngineOptions {
}
