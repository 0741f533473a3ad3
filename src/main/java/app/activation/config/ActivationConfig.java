package app.activation.config;

/**
 * Configuration of a licence (activation) source, set up by the application
 */
public interface ActivationConfig
{
}
