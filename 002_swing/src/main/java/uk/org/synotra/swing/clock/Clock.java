package uk.org.synotra.swing.clock;

import uk.org.synotra.swing.plaf.AbstractJComponent;

public class Clock
        extends AbstractJComponent<ClockUI> {

    private static final long serialVersionUID = -2602657198530801595L;

    public Clock() {
        // The UI delegate key handed to the base class; ClockUI paints this component.
        super("synotra.swing.clock.ui");
    }
}
