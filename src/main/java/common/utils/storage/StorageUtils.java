package common.utils.storage;

import app.util.SystemUtils;

/**
 * The storage helpers of {@link SystemUtils} under the name the storage screens use
 */
public final class StorageUtils extends SystemUtils
{
    private StorageUtils()
    {
    }
}
