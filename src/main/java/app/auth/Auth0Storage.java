/*
 * Backs the Auth0 Storage interface with SettingsManager2, storing every value as a string under a
 * fixed key prefix. write stores "@" followed by the value's text, or an empty string for null and
 * for remove. read accepts only strings beginning with "@", strips the marker and converts the
 * rest, returning null otherwise. For example, storing Long 42 saves "@42" and retrieveLong
 * returns 42.
 */
package app.auth;

import android.text.TextUtils;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import com.auth0.android.authentication.storage.Storage;

public class Auth0Storage implements Storage
{
    //region Constructors
    public Auth0Storage(SettingsManager2 settings)
    {
        this.settings = settings;
    }
    //endregion

    //region Storage impl
    @Override
    public String retrieveString(String key)
    {
        return read(key, v -> v);
    }

    @Override
    public Long retrieveLong(String key)
    {
        return read(key, Long::valueOf);
    }

    @Override
    public Integer retrieveInteger(String key)
    {
        return read(key, Integer::valueOf);
    }

    @Override
    public Boolean retrieveBoolean(String key)
    {
        return read(key, Auth0Storage::parseBoolean);
    }

    @Override
    public void store(String key, Long value)
    {
        write(key, value);
    }

    @Override
    public void store(String key, Integer value)
    {
        write(key, value);
    }

    @Override
    public void store(String key, String value)
    {
        write(key, value);
    }

    @Override
    public void store(String key, Boolean value)
    {
        write(key, value);
    }

    @Override
    public void remove(String key)
    {
        write(key, null);
    }
    //endregion

    //region Implementation
    public final <T> T read(String key, StringConverter<T> converter)
    {
        // Left empty when loading fails, so a read error looks the same as a missing key and
        // yields null.
        String representation = "";
        try
        {
            representation = settings.load("com.galmefen.user_core_manager.Auth0Handler.StorageHelper." +
                                                    key,
                                                    "");
        }
        catch (SettingsTypeException | SettingsReadException ignored)
        {
        }
        // The marker lets an empty String survive: store("") saves "@" and reads back as "", while
        // a removed key reads back as null. Malformed numbers make Long.valueOf or Integer.valueOf
        // throw NumberFormatException.
        return !TextUtils.isEmpty(representation) && representation.startsWith("@")
               ? converter.convert(representation.substring(1))
               : null;
    }

    public final <T> void write(String key, T value)
    {
        // Relies on the value's toString, which for Boolean gives true or false, as parseBoolean
        // expects.
        String representation = value == null
                                ? ""
                                : "@" + value;
        try
        {
            settings.save("com.galmefen.user_core_manager.Auth0Handler.StorageHelper." +
                                 key,
                       representation,
                       true);
        }
        catch (SettingsReadException | SettingsWriteException ignored)
        {
        }
    }
    //endregion

    //region Fields
    public final SettingsManager2 settings;
    //endregion

    //region Inner definitions
    public static Boolean parseBoolean(String input)
    {
        // Accepts only the exact lowercase words; anything else, such as TRUE, throws
        // ClassCastException.
        if ("true".equals(input))
        {
            return true;
        }
        if ("false".equals(input))
        {
            return false;
        }

        throw new ClassCastException();
    }

    public interface StringConverter<T>
    {
        T convert(String input);
    }
    //endregion
}
