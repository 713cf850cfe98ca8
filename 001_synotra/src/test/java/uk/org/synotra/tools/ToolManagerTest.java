/*
 * Uses ToolManager.getInstance to register two Properties objects that share a title, find a tool
 * by file suffix, build the tool tree and remove data again. The checks show how titles are made
 * unique and how the tree reflects what is registered.
 */
package uk.org.synotra.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

import uk.org.synotra.tools.prop.Properties;

class ToolManagerTest
{
    @Test
    void registersDataUnderUniqueTitlesAndListsItInTheTree()
    {
        ToolManager manager = ToolManager.getInstance();
        Properties first = new Properties();
        first.setTitle( "app" );
        Properties second = new Properties();
        second.setTitle( "app" );
        manager.addData( "properties", first );
        // second is renamed "app1" so titles stay unique; adding first again does not add another
        // entry, since the tree later shows only two.
        manager.addData( "properties", second );
        manager.addData( "properties", first );
        assertEquals( "app1", second.getTitle() );
        assertSame( second, manager.getToolData( "properties", "app1" ) );

        // The suffix match ignores case, so ".PROPERTIES" still finds the properties tool.
        assertEquals( "properties", manager.getTool( new File( "x/Messages.PROPERTIES" ) ) );
        assertNull( manager.getTool( new File( "notes.txt" ) ) );
        assertTrue( manager.getFileFilter().accept( new File( "a.xml" ) ) );

        DefaultTreeModel model = manager.refreshTree();
        // The root's first child is the Properties tool node; its children are the data titles in
        // the order they were added.
        DefaultMutableTreeNode tool = (DefaultMutableTreeNode) ( (DefaultMutableTreeNode) model.getRoot() ).getChildAt( 0 );
        assertEquals( "Properties", tool.getUserObject() );
        assertEquals( 2, tool.getChildCount() );
        assertEquals( "app1", ( (DefaultMutableTreeNode) tool.getChildAt( 1 ) ).getUserObject() );

        // Removing "app" updates the node already fetched above in place, leaving only "app1".
        manager.removeData( "properties", "app" );
        assertEquals( 1, tool.getChildCount() );
        // findTool maps a data object back to the key of its tool.
        assertEquals( "properties", manager.findTool( second ) );
    }
}
