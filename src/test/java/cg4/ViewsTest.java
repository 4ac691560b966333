/*
 * Checks the reticle dialogs against the shared Global tables: drawn intercept and range strings,
 * scope caps, calibration, scope lists and printing. setUp copies MinMag and MaxMag, and tearDown
 * writes them back along with mod5, showMOAPeak and rangeColour, because choosing a scope and the
 * toggles here change them. Printing uses Printer, a PrintService registered with
 * PrintServiceLookup when that class loads, which reports its flavors as supported only while its
 * on flag is set. The print helper sets that flag, runs a print handler and presses Print in the
 * dialog, then waits up to 15 seconds for page 0.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The reticle views, range finders, calibration and scope selection, opened from the Reticle menu. */
public class ViewsTest {

    ChairGun4 w;
    /**
     * Copies taken in setUp, written back element by element in tearDown so the Global arrays keep
     * their identity.
     */
    double[] minMag, maxMag;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
        minMag = Global.MinMag.clone();
        maxMag = Global.MaxMag.clone();
    }

    @After
    public void tearDown() throws Exception {
        // The restore runs on the event thread, where the dialogs read these values.
        Gui.edt(() -> {
            System.arraycopy(minMag, 0, Global.MinMag, 0, minMag.length);
            System.arraycopy(maxMag, 0, Global.MaxMag, 0, maxMag.length);
            Global.mod5 = false;
            Global.showMOAPeak = false;
            Global.rangeColour = 0;
        });
    }

    @Test
    public void interceptViewListsRangesAndRoundsThem() throws Exception {
        Gui.click("Reticle Intercepts ...");
        Reticle r = Gui.await(Reticle.class);
        List<String> shown = Gui.texts(Gui.first(r, DrawReticle.class));
        // The listed strings must appear in this order among the drawn ones, with any other
        // strings allowed in between.
        assertTrue(shown.toString(), contains(shown, "16.3", "35", "11.5", "48", "9.2", "58", "7.8", "66", "6.7", "74", "6.0", "81"));
        // The mod-5 toggle must start disabled for the first setup.
        assertFalse(((AbstractButton) Gui.field(r, "ToggleMod5")).isEnabled());

        // Setup tab 3 must draw ranges 20 to 100.
        Gui.edt(() -> w.tabSetups.setSelectedIndex(3));
        assertTrue(contains(Gui.texts(Gui.first(r, DrawReticle.class)), "20", "30", "40", "50", "60", "70", "80", "90", "100"));
        Gui.edt(() -> w.tabSetups.setSelectedIndex(2));
        // Back on tab 2, both toggles are switched on, so the far intercepts from 100 to 375 and
        // the Peak label must be drawn.
        Gui.handler(r, "ToggleMod5ActionPerformed");
        Gui.handler(r, "mShowMOAPeakActionPerformed");
        shown = Gui.texts(Gui.first(r, DrawReticle.class));
        assertTrue(shown.toString(), contains(shown, "100", "150", "175", "200", "225", "250", "275", "300", "325", "350", "375"));
        assertTrue(shown.contains("Far Intercepts (Yard*)") && shown.contains("Peak"));
    }

    @Test
    public void scopeCapShowsTheRangesAndSavesAtItsDiameter() throws Exception {
        Gui.click("Scope Cap ...");
        ScopeCap cap = Gui.await(ScopeCap.class);
        assertTrue(contains(Gui.texts(Gui.first(cap, DrawScopeCap.class)), "16.3", "35", "11.5", "48", "6.0", "81", "(Yard)"));

        Gui.edt(() -> Gui.text(cap, "txtInch").setText("2"));
        Gui.handler(cap, "dealWithInch");
        Gui.handler(cap, "colourRedActionPerformed");
        Gui.edt(() -> { });
        // Choosing red must colour the caption label with menuColours[1] and put pixels of that
        // colour in the painted cap.
        assertEquals(Global.menuColours[1], ((JLabel) Gui.field(cap, "range_colour")).getForeground());
        assertTrue(Gui.count(Gui.paint(Gui.first(cap, DrawScopeCap.class)), Global.menuColours[1]) > 0);

        File file = new File(Global.imagePath, "cap.png");
        Gui.handler(cap, "scopeCapSaveActionPerformed");
        Gui.choose(file);
        Gui.message("Image File saved");
        // A 2 inch cap saves at 2 / 0.95 × 72 = 151.58, which is cut to 151 pixels wide.
        assertEquals((int) (2 / 0.95 * 72), ImageIO.read(file).getWidth());
    }

    @Test
    public void fullReticleShowsTheReticleAndFollowsItsChange() throws Exception {
        Gui.click("Full Reticle ...");
        RetImage view = Gui.await(RetImage.class);
        String text = ((JLabel) Gui.field(view, "detailArea")).getText();
        // The view must show both the description and the text of the current setup's reticle.
        assertTrue(text.contains(Global.ReticleDescriptions[Global.RetID[0]]) && text.contains(Global.reticleText[Global.RetID[0]]));
        Gui.edt(() -> w.comboReticle.setSelectedIndex(10));
        // Selecting reticle 10 in the main window must update the open view.
        assertTrue(((JLabel) Gui.field(view, "detailArea")).getText().contains(Global.ReticleDescriptions[10]));
    }

    @Test
    public void visualisationFollowsEachRecalculation() throws Exception {
        Gui.click("Visualisation ...");
        Visual v = Gui.await(Visual.class);
        JLabel gyro = (JLabel) Gui.field(v, "labGyroPlusColour");
        boolean on = Global.EnableGyro;
        assertEquals(on, gyro.isVisible());
        // Flipping the Gyroscopic Drift option must flip the label's visibility. The option is
        // then set back to its starting value.
        Gui.option("Gyroscopic Drift", !on);
        assertEquals(!on, gyro.isVisible());
        Gui.option("Gyroscopic Drift", on);
    }

    @Test
    public void rangeFinderItemFollowsTheReticle() throws Exception {
        // The item must be disabled for the first setup's reticle and enabled on setup tab 1,
        // where it opens the SRPro finder.
        assertFalse(Gui.menuItem("Range Finder for this Reticle ...").isEnabled());
        Gui.edt(() -> w.tabSetups.setSelectedIndex(1));
        assertTrue(Gui.menuItem("Range Finder for this Reticle ...").isEnabled());
        Gui.click("Range Finder for this Reticle ...");
        Gui.await(RangeFinderSRPro.class);
    }

    @Test
    public void universalAndFtFindersFollowTheSetup() throws Exception {
        Gui.click("Universal Range Finder ...");
        RangeFinderU u = Gui.await(RangeFinderU.class);
        Gui.click("FT Range Finder ...");
        RangeFinderFT ft = Gui.await(RangeFinderFT.class);
        assertEquals("(Cal:10.0x)", ((JLabel) Gui.field(u, "CalVal")).getText());
        Gui.edt(() -> w.tabSetups.setSelectedIndex(1));
        // After switching to setup 1, the label must show that reticle's calibration magnification
        // with one decimal.
        assertEquals(String.format("(Cal:%1.1fx)", Global.CalMag[Global.RetID[1]]), ((JLabel) Gui.field(u, "CalVal")).getText());
        // The FT finder must follow the same switch with setup 1's reticle description.
        assertEquals(Global.ReticleDescriptions[Global.RetID[1]], ((JLabel) Gui.field(ft, "retIDandCal")).getText());
    }

    @Test
    public void calibrationSetsTheMagnificationAndMovesTheIntercepts() throws Exception {
        // Read before calibrating so the shift afterwards can be measured.
        double far = Global.Intercept[1][6]; // the first dot below the zero
        Gui.click("Reticle Calibration ...");
        MilDotCal cal = Gui.await(MilDotCal.class);
        assertEquals("35.0", Gui.text(cal, "txtRange").getText());
        // A point of impact of 25.20 at the 35.0 range must calibrate to 20.0 x.
        Gui.edt(() -> Gui.text(cal, "txtPOI").setText("25.20"));
        Gui.handler(cal, "dealWithPOI");
        Gui.edt(() -> { });
        assertEquals("20.0 x", ((JLabel) Gui.field(cal, "CalMag")).getText());
        Gui.handler(cal, "butOKActionPerformed");
        Gui.edt(() -> { });
        // OK must store 20 for the current reticle and push the intercept more than 5 further out.
        assertEquals(20.0, Global.CalMag[Global.RetID[0]], 1e-9);
        assertTrue(Global.Intercept[1][6] > far + 5);
    }

    @Test
    public void choosingAScopeSetsClicksAndReticle() throws Exception {
        Gui.click("Select Scope ...");
        choose(Gui.await(SelectScope.class), "3");
        // Scope 3 must set 8 clicks per MOA, the RET_HALFMD reticle and a maximum magnification of
        // 16.
        assertEquals("8.0000", Gui.get(() -> w.txtCPMOA.getText()));
        assertEquals(Global.GetRetIDfromName("RET_HALFMD"), Global.RetID[0]);
        assertEquals(16.0, Global.MaxMag[Global.RetID[0]], 1e-9);

        Gui.click("Select Past Scope ...");
        choose(Gui.await(SelectPastScope.class), "104");
        // Past scope 104 must set 2 clicks per MOA and a minimum magnification of 1.5.
        assertEquals("2.0000", Gui.get(() -> w.txtCPMOA.getText()));
        assertEquals(1.5, Global.MinMag[Global.RetID[0]], 1e-9);
    }

    // The mended slips

    @Test
    public void scopeCapCaptionFollowsTheRangeUnit() throws Exception {
        Gui.edt(() -> ChairGun4.comboRangeUnit.setSelectedIndex(1));
        Gui.click("Scope Cap ...");
        // With metric ranges the cap caption must name metres.
        assertTrue(Gui.texts(Gui.first(Gui.await(ScopeCap.class), DrawScopeCap.class)).contains("(metre)"));
    }

    @Test
    public void printsShowTheirPanelAtItsSize() throws Exception {
        Gui.click("Scope Cap ...");
        ScopeCap cap = Gui.await(ScopeCap.class);
        Graphics2D page = print(cap, "printScopeCapActionPerformed");
        int width = Gui.get(() -> ((Component) Gui.field(cap, "ScopeCapImage")).getWidth());
        // The page scale times the panel width times 0.95/72 must equal the cap diameter. For
        // example, a 151-pixel panel for a 2 inch cap needs a scale of 144 / 143.45, which is
        // about 1.004.
        assertEquals((double) Gui.field(cap, "SCDia"), page.getTransform().getScaleX() * width * 0.95 / 72, 0.005);

        Gui.edt(() -> w.tabSetups.setSelectedIndex(1));
        Gui.click("Range Finder for this Reticle ...");
        print(Gui.await(RangeFinderSRPro.class), "rfuPrintActionPerformed");
        // Not every pixel of the printed sheet may be white, so the finder must have drawn
        // something.
        assertTrue(Gui.count(Printer.image, Color.white) < Printer.image.getWidth() * Printer.image.getHeight());
    }

    @Test
    public void dpFinderRangesGrowWithMagnification() throws Exception {
        Gui.edt(() -> w.comboReticle.setSelectedIndex(10));
        Gui.click("Range Finder for this Reticle ...");
        RangeFinderDP dp = Gui.await(RangeFinderDP.class);
        Gui.handler(dp, "jRadioButton2ActionPerformed");
        Gui.type(Gui.text(dp, "txtMAG"), "9");
        // After 9 is typed as the magnification, the finder's magnification over reticle 10's
        // calibration must be exactly 1.5.
        assertEquals(1.5, Global.DPMAG / Global.CalMag[10], 1e-9);
        // The drawn ranges 75, 150, 225 and 300 must appear in order.
        assertTrue(contains(Gui.texts(Gui.first(dp, DrawRangeFinderDP.class)), "75", "150", "225", "300"));
        Gui.handler(dp, "jRadioButton1ActionPerformed");
    }

    @Test
    public void ftFinderReadsClicksAtTheMetricRange() throws Exception {
        Gui.edt(() -> ChairGun4.comboRangeUnit.setSelectedIndex(1));
        Gui.click("FT Range Finder ...");
        RangeFinderFT ft = Gui.await(RangeFinderFT.class);
        Gui.type(Gui.text(ft, "txtMAG"), "10");
        Gui.type(Gui.text(ft, "txtInch"), "2");
        Gui.type(Gui.text(ft, "txtDOTS"), "1");
        List<String> shown = Gui.texts(Gui.first(ft, DrawRangeFinderFT.class));
        // A 2 inch target spanning 1 dot at 10x must read 55.6 Yard together with 50.8 m, since
        // 55.6 × 0.9144 = 50.84.
        assertTrue(shown.toString(), shown.contains("55.6 Yard") && shown.contains("50.8 m"));
        // The click counts at 50 and 55 must differ by more than 1, so the check below can tell
        // which index was used.
        assertNotEquals(Global.clicks[0][50], Global.clicks[0][55], 1);
        assertTrue(shown.toString(), shown.contains(String.format("%1.0f Click", Global.clicks[0][50])));
    }

    @Test
    public void universalFinderDrawsTheSavedTargetSize() throws Exception {
        // The preference is stored first and finders[6] is cleared before the menu click, so
        // opening the finder must bring the stored 5.0 into Global.TSU.
        w.prefs.putDouble("cgp4_tsu", 5.0);
        w.finders[6] = null;
        Gui.click("Universal Range Finder ...");
        RangeFinderU u = Gui.await(RangeFinderU.class);
        assertEquals(5.0, Global.TSU, 1e-9);
        // The caption must show 5.0 inches with its millimetre value, 5 × 25.4 = 127.
        assertTrue(Gui.texts(Gui.first(u, DrawRangeFinderU.class)).contains("Target = 5.0 Inch = 127 mm"));
    }

    @Test
    public void scopeListsHighlightTheCurrentScopeByItsNumber() throws Exception {
        Global.ScopeSelected[0] = 3;
        Gui.click("Select Scope ...");
        SelectScope s = Gui.await(SelectScope.class);
        // The current-scope list must select the row whose leading number is 3.
        assertEquals("3", Gui.get(() -> ((JList<?>) Gui.field(s, "preList")).getSelectedValue().toString().trim().split(" ")[0]));
        Gui.handler(s, "butCloseActionPerformed");
        Gui.click("Select Past Scope ...");
        SelectPastScope p = Gui.await(SelectPastScope.class);
        // The past-scope list must select nothing.
        assertEquals(-1, (int) Gui.get(() -> ((JList<?>) Gui.field(p, "preList")).getSelectedIndex()));
        Gui.handler(p, "butCloseActionPerformed");
    }

    // Helpers

    /** Whether the strings hold these, in this order. */
    static boolean contains(List<String> shown, String... wanted) {
        int k = 0;
        // A single pass that moves to the next wanted string on each match, so wanted must occur
        // as a subsequence. For example, [a, x, b] holds a then b but not b then a.
        for (String s : shown) if (k < wanted.length && s.equals(wanted[k])) k++;
        return k == wanted.length;
    }

    /** Selects the row of scope number in a scope list and presses Use. */
    static void choose(JDialog d, String number) throws Exception {
        JList<?> list = (JList<?>) Gui.field(d, "preList");
        Gui.edt(() -> {
            // Selects each row whose first space-separated token equals number. If several match,
            // the last one stays selected.
            for (int i = 0; i < list.getModel().getSize(); i++) {
                if (list.getModel().getElementAt(i).toString().trim().split(" ")[0].equals(number)) list.setSelectedIndex(i);
            }
        });
        Gui.handler(d, "butUseActionPerformed");
        Gui.edt(() -> { });
    }

    /** Runs a print handler, prints on the stand-in printer from the print dialog and returns its page. */
    static Graphics2D print(Object owner, String handler) throws Exception {
        // Clearing page first means the wait below returns only for this print.
        Printer.page = null;
        // The flag is reset in the finally block, even when no dialog appears or the wait runs
        // out.
        Printer.on = true;
        try {
            Gui.handler(owner, handler);
            JDialog d = Gui.awaitTitled("Print");
            // Presses the button labelled Print, found by searching the dialog's component tree.
            Gui.edt(() -> button(d, "Print").doClick());
            long end = System.currentTimeMillis() + 15000;
            while (Printer.page == null && System.currentTimeMillis() < end) Thread.sleep(50);
            Gui.edt(() -> { });
            return Printer.page;
        } finally {
            Printer.on = false;
        }
    }

    static AbstractButton button(Component c, String text) {
        // Depth-first search in component order. Returns the first match, or null when no button
        // carries the text.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) {
            AbstractButton b = button(k, text);
            if (b != null) return b;
        }
        return null;
    }

    /** A printer, offered only while a test prints, that paints page 0 into an image. */
    static final class Printer implements PrintService {
        /**
         * Written by the test thread and read on printing threads, so both are volatile.
         */
        static volatile boolean on;
        static volatile Graphics2D page;
        /**
         * Written before page, so once a reader sees page set through the volatile field, this
         * image is complete.
         */
        static BufferedImage image;

        static {
            // Registering in the static block adds one instance to PrintServiceLookup for the rest
            // of the run, as soon as the class first loads.
            PrintServiceLookup.registerService(new Printer());
        }

        public DocPrintJob createPrintJob() {
            PrintService service = this;
            return new DocPrintJob() {
                public PrintService getPrintService() { return service; }
                public PrintJobAttributeSet getAttributes() { return new HashPrintJobAttributeSet(); }
                public void addPrintJobListener(PrintJobListener l) { }
                public void removePrintJobListener(PrintJobListener l) { }
                public void addPrintJobAttributeListener(PrintJobAttributeListener l, PrintJobAttributeSet a) { }
                public void removePrintJobAttributeListener(PrintJobAttributeListener l) { }
                public void print(Doc doc, PrintRequestAttributeSet a) throws PrintException {
                    try {
                        // The data is cast to Pageable, and only page 0 is drawn onto a white 612
                        // × 792 sheet, 8.5 × 11 inches at 72 per inch.
                        Pageable p = (Pageable) doc.getPrintData();
                        image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
                        Graphics2D g = image.createGraphics();
                        g.setColor(Color.white);
                        g.fillRect(0, 0, 612, 792);
                        p.getPrintable(0).print(g, p.getPageFormat(0), 0);
                        // Set last, after drawing has finished, because the waiting test stops as
                        // soon as it sees this.
                        page = g;
                    } catch (Exception e) {
                        // Any failure, including a failed cast, is rethrown as PrintException.
                        throw new PrintException(e);
                    }
                }
            };
        }

        public String getName() { return "Test printer"; }
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener l) { }
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener l) { }
        public PrintServiceAttributeSet getAttributes() { return new HashPrintServiceAttributeSet(); }
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> c) { return null; }
        public DocFlavor[] getSupportedDocFlavors() { return new DocFlavor[] { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE }; }
        /**
         * Both flavors are reported as supported only while on is set; at other times this service
         * matches none.
         */
        public boolean isDocFlavorSupported(DocFlavor f) { return on && Arrays.asList(getSupportedDocFlavors()).contains(f); }
        public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
        /**
         * No attribute category is supported, and the methods below answer with empty sets, false
         * or null.
         */
        public boolean isAttributeCategorySupported(Class<? extends Attribute> c) { return false; }
        public Object getDefaultAttributeValue(Class<? extends Attribute> c) { return null; }
        public Object getSupportedAttributeValues(Class<? extends Attribute> c, DocFlavor f, AttributeSet a) { return null; }
        public boolean isAttributeValueSupported(Attribute a, DocFlavor f, AttributeSet s) { return false; }
        public AttributeSet getUnsupportedAttributes(DocFlavor f, AttributeSet a) { return null; }
        public ServiceUIFactory getServiceUIFactory() { return null; }
    }
}
