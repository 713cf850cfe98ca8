package uk.org.synotra.swing.app;

import javax.swing.Action;

/**
 * Application menus.
 */
public class MenuManager
{
    /**
     * Puts the About and Preferences entries where the platform keeps them.
     */
    public interface MenuManagerHook
    {
        void addAboutMenu( Action action );

        void removeAboutMenu();

        void addPreferencesMenu( Action action );

        void removePreferencesMenu();
    }
}
