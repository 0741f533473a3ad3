/*
 * Initialization error type for a failure while setting up the settings manager.
 */
package app.core.init.exceptions;

import app.core.init.errors.InitializationException;

public class SettingsManagerInitException extends InitializationException
{
}
