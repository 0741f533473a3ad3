/*
 * Holds the user a purchase is made for and serialises that identity to UTF-8 bytes.
 */
package app.modules.license;

import java.io.UnsupportedEncodingException;

/**
 * The user a purchase is made for (sent with the purchase)
 */
public final class UserInfo
{
    public final String id;
    public final String source;
    public final String name;
    public final String email;
    public final String password;

    public UserInfo(String id, String source, String name, String email, String password)
    {
        this.id = id;
        this.source = source;
        this.name = name;
        this.email = email;
        this.password = password;
    }

    /**
     * Joins id, source, name and email with '\n' and leaves out password. A null field is written
     * as the text "null".
     */
    public byte[] encode() throws UnsupportedEncodingException
    {
        return (id + '\n' + source + '\n' + name + '\n' + email).getBytes("UTF-8");
    }
}
