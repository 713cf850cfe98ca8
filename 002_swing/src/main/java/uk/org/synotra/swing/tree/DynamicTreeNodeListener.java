package uk.org.synotra.swing.tree;

/**
 * This is a marker interface to provide some form of control over listeners on
 * our DynamicTreeNode's.
 */
public interface DynamicTreeNodeListener
{
}
