package uk.org.synotra.swing.app;

/**
 * A service that SwingApplication finds with ServiceLoader and runs when it starts.
 */
public interface ApplicationInitialiser
{
    void initialiseApplication( SwingApplication application );
}
