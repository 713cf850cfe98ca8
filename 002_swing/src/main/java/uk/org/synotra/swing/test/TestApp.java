/*
 * Runs a demo of the window framework. It switches the shared application to single-document mode,
 * opens a control window and a document window with a status message, and about five seconds later
 * opens one more control window. Both public entry points check whether they are on the event
 * dispatch thread and otherwise queue a Runnable, so every window and status call happens on that
 * thread.
 */
package uk.org.synotra.swing.test;

import java.awt.EventQueue;

import javax.swing.JLabel;

import uk.org.synotra.annotations.DispatchThread;
import uk.org.synotra.swing.app.ApplicationWindowMode;
import uk.org.synotra.swing.app.SwingApplication;
import uk.org.synotra.swing.app.WindowComponent;

public class TestApp
{

    public static void main(String... args)
        throws
        Exception
    {
        TestApp app = new TestApp();
        app.start();
        // Called from the main thread, so start and addSecondWindow only queue their work; the
        // 5000 ms pause lets the first two windows show before the third is queued.
        Thread.sleep( 5000 );
        addSecondWindow();
    }

    @DispatchThread
    public static void addSecondWindow()
    {
        // Already on the dispatch thread, so the window is shown inline rather than through
        // another trip round the event queue.
        if( EventQueue.isDispatchThread() ) {
            showSecondWindow();
        }
        else {
            EventQueue.invokeLater( new ShowSecondWindowTask() );
        }
    }

    /**
     * Static because it only calls the static showSecondWindow. StartTask, by contrast, needs the
     * enclosing instance for startApp.
     */
    static class ShowSecondWindowTask
        implements Runnable
    {

        @Override
        public void run()
        {
            showSecondWindow();
        }

    }

    @DispatchThread
    public void start()
    {
        // Same pattern as addSecondWindow: startApp always runs on the dispatch thread.
        if( EventQueue.isDispatchThread() ) {
            startApp();
        }
        else {
            EventQueue.invokeLater( new StartTask() );
        }
    }

    private static void showSecondWindow()
    {
        WindowComponent.createControlWindow( "Huho", new JLabel( "Bollocks" ) ).setVisible( true );
        SwingApplication.getInstance().setStatus( "Now there are two windows" );
    }

    private void startApp()
    {
        // Enable SDI mode
        SwingApplication.getInstance().setApplicationWindowMode( ApplicationWindowMode.SINGLE_DOCUMENT_INTERFACE );

        JLabel l1 = new JLabel( "Hello control world" );
        JLabel l2 = new JLabel( "Hello document world" );

        WindowComponent w1 = WindowComponent.createControlWindow( "L1 control", l1 );
        w1.setVisible( true );

        WindowComponent w2 = WindowComponent.createDocumentWindow( "L2 document", l2 );
        // pack sizes the document window to its label's preferred size before it is shown.
        w2.pack();
        w2.setVisible( true );

        SwingApplication.getInstance().setStatus( "Whoho, we are running..." );
    }

    class StartTask
        implements Runnable
    {

        @Override
        public void run()
        {
            startApp();
        }

    }

}
