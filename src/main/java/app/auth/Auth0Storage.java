package app.auth;

import android.text.TextUtils;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import e.b.a.c.f.j_2;

public class Auth0Storage implements j_2
{
    //region Constructors
    public Auth0Storage(SettingsManager2 settings)
    {
        this.settings = settings;
    }
    //endregion

    //region j_2 impl
    @Override
    public String c(String key)
    {
        return read(key, v -> v);
    }
    //endregion

    //region Implementation
    public final <T> T read(String key, StringConverter<T> converter)
    {
        String representation = "";
        try
        {
            representation = settings.a("com.galmefen.user_core_manager.Auth0Handler.StorageHelper." +
                                                    key,
                                                    "");
        }
        catch (SettingsTypeException | SettingsReadException ignored)
        {
        }
        return !TextUtils.isEmpty(representation) && representation.startsWith("@")
               ? converter.convert(representation.substring(1))
               : null;
    }

    public final <T> void write(String key, T value)
    {
        String representation = value == null
                                ? ""
                                : "@" + value;
        try
        {
            settings.d("com.galmefen.user_core_manager.Auth0Handler.StorageHelper." +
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
