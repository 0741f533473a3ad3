/*
 * Static helper, not instantiable, that turns a collection of deleted sdc entries into an array.
 */
package app.dictionary.manager.sdc;

import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;

import java.util.Collection;

public final class DeletedSdcUtils
{
    private DeletedSdcUtils()
    {
    }

    public static DeletedSdc[] toDeletedSdcArray(Collection<DeletedSdc> deletedSdcs)
    {
        // A zero-length array lets toArray allocate one of the right size.
        return deletedSdcs.toArray(new DeletedSdc[0]);
    }
}
