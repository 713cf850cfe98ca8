/*
 * Base internal-frame window that keeps a two-way link with its ToolData and routes the frame's
 * closing event into closeTool, so that closing the window also tears it down.
 */
package uk.org.synotra.tools;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class AbstractTool extends JInternalFrame implements Tool
{
    private ToolData toolData;

    public AbstractTool()
    {
        super();

        addInternalFrameListener( new InternalFrameAdapter() {
            public void internalFrameClosing( InternalFrameEvent e )
            {
                closeTool();
            }
        } );
    }

    /**
     * Unlinks the previous data before linking the new one, so no ToolData keeps pointing at a
     * tool that has dropped it; passing null only detaches.
     */
    public void setToolData( ToolData data )
    {
        if( toolData != null )
            toolData.setTool( null );

        toolData = data;

        if( toolData != null )
            toolData.setTool( this );
    }

    public ToolData getToolData()
    {
        return toolData;
    }

    public void closeTool()
    {
        setToolData( null );
        setVisible( false );
        ToolManager.getInstance().getDesktop().remove( this );
        dispose();
    }
}
