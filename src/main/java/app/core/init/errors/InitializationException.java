package app.core.init.errors;

/**
 * The application could not be initialized
 */
public class InitializationException extends RuntimeException
{
}
