package util.json;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON data that the application ships as raw resources
 */
public final class DataUtils
{
    private DataUtils()
    {
    }

    /**
     * @return the raw resource of that name parsed as T, null when there is no such resource
     */
    public static <T> T readObject(Context context, String rawName, TypeToken<T> type)
    {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0)
        {
            return null;
        }
        try (Reader reader = new InputStreamReader(resources.openRawResource(id), StandardCharsets.UTF_8))
        {
            return new Gson().fromJson(reader, type.getType());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("couldn't parse " + rawName, e);
        }
    }
}
