package uk.org.synotra.beanbuilder.data;

/**
 * This listens for any changes to a bean. Method names say it all really.
 */
public interface BeanListener
{
    /**
     * Called when a bean has been added to a project
     */
    public void beanAdded();
    
    /**
     * Called when a bean has been removed from a project
     */
    public void beanRemoved();
    
    /**
     * Called when a bean has been modified within a project
     */
    public void beanModified();
}
