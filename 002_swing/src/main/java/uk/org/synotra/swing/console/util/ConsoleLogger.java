package uk.org.synotra.swing.console.util;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import uk.org.synotra.swing.console.Console;

public class ConsoleLogger
        extends Handler
{
    
    private int limit;

    private Console console;
    
    /**
     * Created when the class loads. The no-argument constructor replaces it, so getInstance
     * returns the most recently built no-argument logger; the other constructors leave it
     * unchanged.
     */
    private static ConsoleLogger instance = new ConsoleLogger();

    public static ConsoleLogger getInstance()
    {
        return instance;
    }
    
    /**
     * Create a new ConsoleLoggerHandler. This will create a new Console
     */
    public ConsoleLogger()
    {
        this.console = new Console();
        instance = this;
        // Every constructor sets a formatter, and publish formats every record with whatever
        // getFormatter returns.
        this.setFormatter( new SimpleFormatter() );
    }

    /**
     * Create the logging handler with an existing console 
     * @param console 
     */
    public ConsoleLogger( final Console console )
    {
        this.console = console;
        this.setFormatter( new SimpleFormatter() );
    }

    /**
     * Create a new ConsoleLoggerHandler with a default level
     * @param level 
     */
    public ConsoleLogger( final Level level )
    {
        this.console = new Console();
        this.setLevel( level );
        this.setFormatter( new SimpleFormatter() );
    }

    /**
     * Create a new ConsoleLoggerHandler with an existing console and a default level
     * @param console
     * @param level 
     */
    public ConsoleLogger( final Console console, final Level level )
    {
        this.console = console;
        this.setLevel( level );
        this.setFormatter( new SimpleFormatter() );
    }

    /**
     * Return the console this handler writes to
     * @return 
     */
    public Console getConsole()
    {
        return this.console;
    }

    /**
     * Set the console this handler writes to
     * @param console 
     */
    public void setConsole( final Console console )
    {
        this.console = console;
    }
    
    @Override
    public void flush()
    {
    }

    @Override
    public void close()
            throws SecurityException
    {
        // Drops the console reference; setConsole must supply a console before publish runs again.
        this.console = null;
    }

    @Override
    public synchronized void publish( final LogRecord record )
    {
        // Records below the handler's level are left out.
        if( !isLoggable( record ) )
            return;
        // Synchronized, so each record is formatted, echoed to standard output with a ">> "
        // prefix, and written to the console before the next record starts.
        final String s = this.getFormatter().format(record);
        System.out.println(">> "+s);
        this.console.writeLine( s );
    }

}
