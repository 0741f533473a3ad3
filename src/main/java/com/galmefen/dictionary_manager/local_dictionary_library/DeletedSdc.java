package com.galmefen.dictionary_manager.local_dictionary_library;

/**
 * A component file (.sdc) that was deleted from the device
 */
public final class DeletedSdc
{
    /** the sdc id of the deleted component */
    public final String id;

    public DeletedSdc(String id)
    {
        this.id = id;
    }
}
