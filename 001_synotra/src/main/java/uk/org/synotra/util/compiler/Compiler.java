package uk.org.synotra.util.compiler;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * <p>Defines the interface that all compilers must implement</p>
 */
public interface Compiler
{

    /**
     * <p>Returns the name of the Source.</p>
     * @return name of the source. Usually the filename minus it's extension, eg
     *         "org.mycompany.MyClass".
     */
    public String getName ();

    /**
     * Sets the name of the source. Usually before write or save is called.
     * @param name Name of the source, eg "org.mycompany.MyClass".
     */
    public void setName ( String name );

    /**
     * <p>This method generates the source and writes it to the given writer</p>
     *
     * @throws IOException if an error occurs
     */
    public void write ( PrintWriter writer )
        throws IOException;

    /**
     * <p>This method writes the source to a vector</p>
     *
     * @param v Vector to write to
     * @throws IOException if an error occurs
     */
    public void write ( Vector v )
        throws IOException;

    /**
     * <p>This method returns the File that this object will be saved to.</p>
     *
     * @param dir Directory to write to
     * @return File object
     */
    public File getFile ( File dir );

    /**
     * <p>This method writes the source to a file in the directory given</p>
     *
     * @param dir Directory to write to
     * @throws IOException if an error occurs
     */
    public void save ( File dir )
        throws IOException;
}
