/*
 * Concrete activity that takes all its behavior from FavoritesBaseActivity and adds nothing.
 */
package com.galmefen.favorites_manager;

import app.favorites.FavoritesBaseActivity;

public class FavoritesActivityBilingual
        extends FavoritesBaseActivity
{
}
