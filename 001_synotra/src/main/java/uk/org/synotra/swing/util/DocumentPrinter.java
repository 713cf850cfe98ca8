package uk.org.synotra.swing.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import uk.org.synotra.util.DoubleVector;

/**
 * This class is used to enable printing of any subclass of JTextComponent using the Java2 print architecture.
 * <p>
 * So here we implement the Printable interface from the print API in Java2. We will store information about the component and use it when printing
 * the document.
 * <p>
 * This also implements the Pageable API to enable the PrintJob to determine what is available when we are printing a document.
 */
public class DocumentPrinter implements Printable, Pageable
{

    /**
     * The default scaling factor for printing.
     * <p>
     * This is 0.72
     */
    public static final double DEFAULTSCALE = 0.72d;
    /**
     * The component being printed
     */
    JTextComponent component;
    /**
     * The ViewFactory used by this instance
     */
    ViewFactory viewFactory;
    /**
     * The root view ie the view representing the document
     */
    private View root;
    /**
     * The current page format being used to print with
     */
    private PageFormat format;
    /**
     * The current scaling of the print
     */
    private double scale = DEFAULTSCALE;
    /**
     * The number of pages being printed
     */
    private int pageCount;

    // The imageable area of the printer minus margins
    // This is used to avoid having to calculate it with every print call
    private double printX, printY, printW, printH, paperW;
    /**
     * The unscaled area to print.
     */
    private Rectangle drawRect;
    /**
     * This is used when splitting pages to prevent a paragraph being silced by one line
     */
    private final static double MARGIN_ADJUST = 0.97;
    /**
     * Font for the page number line drawn in the top margin.
     */
    private final static Font headerFont = new Font("Serif", Font.PLAIN, 10);

    /**
     * Holds the lengths of each page
     */
    private DoubleVector lengths = new DoubleVector();
    /**
     * The document y position where each page after the first starts; entry p - 1 belongs to page
     * p.
     */
    private DoubleVector offsets = new DoubleVector();

    /**
     * Flag to determine if a page number line is printed
     */
    private boolean pageNumbers;

    /**
     * Constructs an instance of this class to print the document within the specified JTextComponent with the default PageFormat. The PageFormat MUST
     * be for the printer selected for the print job.
     *
     * @param component The JTextComponent to print.
     */
    public DocumentPrinter(JTextComponent component)
    {
        this(component, new PageFormat());
    }

    public DocumentPrinter(final JTextComponent component, PageFormat format)
    {
        this.component = component;
        this.format = format;

        // The page geometry is stored in unscaled document units. For example, an imageable width
        // of 468 at scale 0.72 gives 650. These values are computed with the scale at
        // construction, which is always DEFAULTSCALE, and setScale does not recompute them.
        printX = this.format.getImageableX() / scale;
        printY = this.format.getImageableY() / scale;
        printW = this.format.getImageableWidth() / scale;
        printH = this.format.getImageableHeight() / scale;
        paperW = this.format.getWidth() / scale;

        Document doc = component.getDocument();
        Element root = doc.getDefaultRootElement();
        viewFactory = component.getUI().getEditorKit(component).getViewFactory();
        // A plain text component's kit has no view factory; its text UI is the factory then.
        if (viewFactory == null)
            viewFactory = (ViewFactory) component.getUI();
        this.root = viewFactory.create(root);
        this.root.setParent(new View(this.root.getElement())
        {
            public ViewFactory getViewFactory()
            {
                return viewFactory;
            }

            public Container getContainer()
            {
                return component;
            }

            public void paint(Graphics g, Shape s)
            {
            }

            public float getPreferredSpan(int axis)
            {
                return 0;
            }

            public int viewToModel(float x, float y, Shape a, Position.Bias[] bias)
            {
                return 0;
            }

            public Shape modelToView(int pos, Shape a, Position.Bias b)
                    throws BadLocationException
            {
                return a;
            }
        });


        // The layout uses 10 units less than the printable width and height.
        this.root.setSize((float) (printW - 10), (float) (printH - 10));
        double h = this.root.getPreferredSpan(View.Y_AXIS);

        drawRect = new Rectangle(0, 0, (int) printW, (int) h);

        if (h > printH)
        {
            // We have more than one page
            paginate(this.root, drawRect, 0d);
        }
        // The page count is the number of breaks plus one, so an empty or short document still
        // prints one page.
        pageCount = lengths.size() + 1;
    }

    private double breakPage(double yoffs, double ypos)
    {
        // With yoffs 0, ypos 800 and printY 100, the offset and length are both 700. A later break
        // at 1600 then gives length 800. The returned offset becomes the new yoffs.
        double length = ypos - yoffs - printY;
        double offset = ypos - printY;
        lengths.add(length);
        offsets.add(offset);
        return offset;
    }

    private double paginate(View view, Rectangle2D r, double yoffs)
    {
        double yPast = printY + printH;

        double s = view.getPreferredSpan(View.Y_AXIS);
        view.setSize((float) printW, (float) s);

        int n = view.getViewCount();
        for (int i = 0; i < n; i++)
        {
            View v = view.getView(i);
            Shape alloc = view.getChildAllocation(i, r);
            if (alloc != null)
            {
                Rectangle2D ar = alloc.getBounds2D();
                // The offset for this view if broken
                double pos = ar.getY() + ar.getHeight() - yoffs;

                if (n > 1 && i == 0)
                {
                    // Avoids a paragraph silced by one line at the top
                    if (pos >= (printY + printH * MARGIN_ADJUST))
                    {
                        yoffs = breakPage(yoffs, ar.getY());
                    }
                } else
                {
                    if (n > 1 && i == n - 1)
                    {
                        // Avoids a paragraph silced by one line at the end
                        if (pos < yPast)
                        {
                            continue;
                        }
                        // A last child overrunning the page by less than about 3% (up to about
                        // 1081 in the same example) breaks at the end of the parent instead.
                        if (pos < printY + printH / MARGIN_ADJUST)
                        {
                            yoffs = breakPage(yoffs, r.getY() + r.getHeight());
                            continue;
                        }
                    }

                    if (pos < yPast)
                    {
                        // The view fits on the current page, skip
                    } else if (v.getViewCount() == 0)
                    {
                        // This view cannot be divided, so break the page here
                        yoffs = breakPage(yoffs, ar.getY());
                    } else
                    {
                        // This view can be divided, so do it
                        yoffs = paginate(v, ar, yoffs);
                    }
                }
            }
        }

        return yoffs;
    }

    public int print(Graphics g, PageFormat fmt, int p) throws PrinterException
    {
        // Page indices are zero based; p at or past pageCount ends the job.
        if (p >= pageCount)
        {
            return NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) g;
        // Translate, then scale, so all later drawing uses the unscaled units stored above.
        g2.translate(format.getImageableX(), format.getImageableY());
        g2.scale(scale, scale);

        // If we are to show page numbers then we do so here
        if (isPageNumbers())
        {
            Shape save = g2.getClip();
            // The number is confined to the top margin band, printY high, above the imageable
            // area.
            g2.setClip(new Rectangle(0, (int) -printY, (int) printW, (int) printY));
            String s = "- " + (p + 1) + " / " + pageCount + " -";
            FontRenderContext frc = g2.getFontRenderContext();
            RectangularShape fr = headerFont.getStringBounds(s, frc);
            LineMetrics fm = headerFont.getLineMetrics(s, frc);
            g2.setFont(headerFont);
            g2.setColor(Color.black);
            g2.drawString(s, (int) ((printW - fr.getWidth()) / 2), (int) (-(printY - fr.getHeight()) / 2 + fm.getAscent()));
            g2.setClip(save);
        }
        // The content is shifted up so that page p starts at its break offset; page 0 is not
        // shifted.
        g2.translate(0d, p > 0 ? -offsets.getIndex(p - 1) : 0d);
        root.paint(g2, drawRect);
        return Printable.PAGE_EXISTS;
    }

    public int getNumberOfPages()
    {
        return pageCount;
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        // Every page except the last gets its imageable height cut to that page's length.
        // Landscape swaps the axes.
        if (pageIndex == pageCount - 1)
        {
            return format;
        } else
        {
            double h = lengths.getIndex(pageIndex);
            PageFormat pf = (PageFormat) format.clone();
            Paper paper = pf.getPaper();
            if (pf.getOrientation() == PageFormat.PORTRAIT)
            {
                paper.setImageableArea(
                        printX * scale, // X
                        printY * scale, // Y
                        printW * scale, // W
                        h * scale
                );              // H
            } else
            {
                paper.setImageableArea(
                        printY * scale, // X
                        printX * scale, // Y
                        h * scale,      // W
                        printW * scale
                );              // H
            }
            pf.setPaper(paper);
            return pf;
        }
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
    {
        // The same instance serves every page; print() selects the page by its index.
        return this;
    }

    /**
     * Enables a page number printed before each new page.
     *
     * @param pageNumbers True to enable, false to disable.
     */
    public void setPageNumbers(boolean pageNumbers)
    {
        this.pageNumbers = pageNumbers;
    }

    /**
     * return true if page numbers printed
     *
     * @return true if page numbers printed
     */
    public boolean isPageNumbers()
    {
        return pageNumbers;
    }

    /**
     * Sets the scaling to print at
     *
     * @param scale
     */
    public void setScale(double scale)
    {
        this.scale = scale;
    }

    /**
     * Gets the current scaling factor
     *
     * @return The current scaling factor
     */
    public double getScale()
    {
        return scale;
    }
}
