package app.activation.exceptions;

import app.modules.license.errors.ActivityResultException;

/**
 * Base of the errors of the store (Google Play) purchase flow
 */
public class ActivationException extends ActivityResultException
{
    public ActivationException()
    {
    }
}
