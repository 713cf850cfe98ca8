package uk.org.synotra.swing.clock;

import javax.swing.Timer;

import uk.org.synotra.swing.plaf.AbstractJComponent;

public class Clock
        extends AbstractJComponent<ClockUI> {

    private static final long serialVersionUID = -2602657198530801595L;

    /**
     * Repaints the clock each second while it is shown, so the hands follow the time.
     */
    private final Timer timer = new Timer(1000, e -> repaint());

    public Clock() {
        // The UI delegate key handed to the base class; ClockUI paints this component.
        super("synotra.swing.clock.ui");
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }
}
