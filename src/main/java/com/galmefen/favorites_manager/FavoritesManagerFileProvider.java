package com.galmefen.favorites_manager;

import d.i.f.b;

public class FavoritesManagerFileProvider
        extends b
{
}
