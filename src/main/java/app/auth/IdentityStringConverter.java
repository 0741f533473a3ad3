/*
 * Stateless singleton converter that returns its input string unchanged, null included.
 */
package app.auth;

public final class IdentityStringConverter implements Auth0Storage.StringConverter {
    public static final IdentityStringConverter INSTANCE = new IdentityStringConverter();

    private IdentityStringConverter() {
    }

    @Override
    public final Object convert(String it) {
        return it;
    }
}
