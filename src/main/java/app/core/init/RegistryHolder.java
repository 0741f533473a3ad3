/*
 * Wraps a navigation menu actions factory. Two shared instances cover the phone and tablet
 * layouts, and get(tag) asks the wrapped factory for the menu actions of that tag.
 */
package app.core.init;

import com.galmefen.navigation_manager.NavigationUiBilingual;
import com.galmefen.navigation_manager.NavigationUiBilingualTablet;

import app.navigation.NavigationMenuActions;

/**
 * Navigation UI factories of the phone and the tablet layouts
 */
public final class RegistryHolder
{
    public static final RegistryHolder phoneRegistry = new RegistryHolder(new NavigationUiBilingual.Factory());
    public static final RegistryHolder tabletRegistry = new RegistryHolder(new NavigationUiBilingualTablet.Factory());

    public final NavigationMenuActions.NavigationMenuActionsFactory factory;

    public RegistryHolder(NavigationMenuActions.NavigationMenuActionsFactory factory)
    {
        this.factory = factory;
    }

    /**
     * The holder stores nothing per tag; every call goes to the factory.
     */
    public NavigationMenuActions get(String tag)
    {
        return factory.createMenuActions(tag);
    }
}
