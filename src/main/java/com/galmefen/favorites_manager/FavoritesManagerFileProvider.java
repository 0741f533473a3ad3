/*
 * Empty subclass of AndroidX FileProvider, so it behaves exactly like FileProvider itself.
 */
package com.galmefen.favorites_manager;

import androidx.core.content.FileProvider;

public class FavoritesManagerFileProvider
        extends FileProvider
{
}
