package uk.org.synotra.swing.app;

/**
 * Where an application window is placed.
 */
public enum DockingType
{
    /** A control window: a tab of the application frame */
    CONTROL,
    /** A document window: placed as the ApplicationWindowMode says */
    DOCUMENT
}
