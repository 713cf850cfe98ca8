package uk.org.synotra.tools;

/**************************
   Description :  This is the base interface for all Tools.

                        A Tool is usually a window, for instance:

                        1. Internal Frame

                        2. Frame

                        To get from a Tool to its corresponding ToolData, use getToolData();

   ***********************/
public interface Tool
{

   /**
    * Implementations link the data back to this tool; passing null detaches it.
    */
   public void setToolData( ToolData d );

   public ToolData getToolData();
   public void closeTool();
}
