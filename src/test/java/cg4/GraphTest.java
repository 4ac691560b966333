/*
 * Selects graphs through the Graph menu, changes their options and appearance dialogs, and checks
 * the results in a painted image of the graph component. TrajGraph.ymin and ymax are set while
 * painting, so each axis check paints first. Pixel counts of a colour and the strings drawn,
 * captured by Gui.paint, Gui.count and Gui.texts, stand in for looking at the screen. The option
 * flags, POI limits and user colours live in static Global state that Gui.reset does not restore,
 * so tests that change them put them back in finally blocks.
 */
package cg4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** The Graph menu: the eighteen graphs, their options, and the appearance dialogs. */
public class GraphTest {

    /**
     * Gui.start returns the same window instance to every test.
     */
    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
    }

    /**
     * Clicks the menu item named graphNames[g] on the event thread; the check that follows ties
     * each graph's number to its place in graphNames.
     */
    private void graph(int g) throws Exception {
        Gui.edt(() -> Gui.menuItem(ChairGun4.graphNames[g]).doClick());
        assertEquals(g, Global.currentGraph);
    }

    @Test
    public void everyGraphDrawsWithItsScale() throws Exception {
        try {
            // Each of the eighteen graphs must paint with more than 1000 white pixels.
            for (int g = 0; g < 18; g++) {
                graph(g);
                assertTrue(Gui.count(Gui.paint(w.graph), Color.white) > 1000);
            }
            graph(1);
            Gui.paint(w.graph);
            assertEquals(0, TrajGraph.ymin, 0);
            assertEquals(1000, TrajGraph.ymax, 0);
            graph(4);
            Gui.paint(w.graph);
            assertEquals(20, TrajGraph.ymax, 0);
            graph(10);
            Gui.paint(w.graph);
            // With setup 0's drop at index 100 near -43.7, graph 10's axis floor is expected at
            // -50.
            assertEquals(-43.7, Global.drop[0][100], 0.1);
            assertEquals(-50, TrajGraph.ymin, 0);
            graph(12);
            Gui.paint(w.graph);
            assertEquals(-5, TrajGraph.ymin, 0);
            assertEquals(30, TrajGraph.ymax, 0);
        } finally {
            // Returns to graph 0, the one Gui.reset selects, even when a check fails.
            graph(0);
        }
    }

    @Test
    public void metricAxesFitTheirData() throws Exception {
        // With fixed limits off, the axis is fitted to the data; the finally block turns them back
        // on.
        Gui.option("Fixed POI Limits", false);
        try {
            // POI unit index 1; the check below scales the drop in inches by 2.54 before comparing
            // it with the axis.
            Gui.edt(() -> ChairGun4.comboPOIUnit.setSelectedIndex(1));
            // At a shown range of 40, the fitted axis top is expected at exactly 1.
            Gui.type(w.txtShowRange, "40");
            Gui.paint(w.graph);
            assertEquals(1, TrajGraph.ymax, 0);
            Gui.type(w.txtShowRange, "100");
            // Adds setup 3 to the comparison, so the axis must also reach down to its drop.
            Gui.edt(() -> w.chkCombo[3].doClick());
            graph(10);
            Gui.paint(w.graph);
            assertTrue(TrajGraph.ymin <= Global.drop[3][100] * 2.54);
            graph(8);
            BufferedImage ftlbf = Gui.paint(w.graph);
            Gui.edt(() -> ChairGun4.comboKE.setSelectedIndex(1));
            BufferedImage joule = Gui.paint(w.graph);
            // Compares the leftmost strip, 80 pixels wide and the full height, which holds the
            // left axis; switching the energy unit to index 1 must leave it unchanged.
            assertArrayEquals(ftlbf.getRGB(0, 0, 80, ftlbf.getHeight(), null, 0, 80), joule.getRGB(0, 0, 80, joule.getHeight(), null, 0, 80));
        } finally {
            graph(0);
            Gui.option("Fixed POI Limits", true);
        }
    }

    @Test
    public void killZoneAndPointBlankRangeBands() throws Exception {
        Gui.option("Fixed POI Limits", false);
        Gui.option("Point Blank Range", true);
        Gui.option("Kill Zone", true);
        try {
            // A large fixed size gives enough pixels per yard for the band edges to fall within
            // the tolerances below.
            Gui.edt(() -> w.graph.setSize(1130, 900));
            BufferedImage img = Gui.paint(w.graph);
            // Pixels per unit of range across the plot area inside the padding on both sides; a
            // pixel column x reads as range (x - PAD) / xscale.
            double xscale = (w.graph.getWidth() - 2.0 * TrajGraph.PAD) / (TrajGraph.xmax - TrajGraph.xmin);
            int first = -1, last = -1;
            // Scans the plot area for the PBR band colour colUser[5][0], keeping the leftmost and
            // rightmost columns where it appears.
            for (int y = TrajGraph.PAD; y < img.getHeight() - TrajGraph.PAD; y++) {
                for (int x = TrajGraph.PAD; x < img.getWidth() - TrajGraph.PAD; x++) {
                    if (img.getRGB(x, y) == Global.colUser[5][0].getRGB()) {
                        if (first < 0 || x < first) first = x;
                        last = Math.max(last, x);
                    }
                }
            }
            // The band edges, converted to range, must match the 10.7 to 40.2 yards in the PBR
            // text checked below.
            assertEquals(10.7, (first - TrajGraph.PAD) / xscale, 0.3);
            assertEquals(40.2, (last - TrajGraph.PAD) / xscale, 0.5);
            // The kill zone band, in colUser[4][0], must show as well.
            assertTrue(Gui.count(img, Global.colUser[4][0]) > 100);
            assertTrue(Gui.texts(w.graph).contains("PBR: 10.7 to 40.2 Yard"));
        } finally {
            Gui.option("Kill Zone", false);
            Gui.option("Point Blank Range", false);
            Gui.edt(() -> w.validate());
            Gui.option("Fixed POI Limits", true);
        }
    }

    @Test
    public void eachOptionSetsItsField() throws Exception {
        // Menu names are paired by index with the Global flag each one sets; each option is turned
        // on, checked, painted once and turned off again.
        String[] names = { "Bore Line", "OZR Inclusive", "Energy Marker", "Momentum Marker", "Crosswind Marker", "Gradient Background",
                "Print with Gradient" };
        BooleanSupplier[] fields = { () -> Global.boreLine, () -> Global.ozrInclusive, () -> Global.energyMarker, () -> Global.momentumMarker,
                () -> Global.crosswindMarker, () -> Global.showGradient, () -> Global.printGradient };
        for (int i = 0; i < names.length; i++) {
            Gui.option(names[i], true);
            assertTrue(names[i], fields[i].getAsBoolean());
            Gui.paint(w.graph);
            Gui.option(names[i], false);
            assertTrue(names[i], !fields[i].getAsBoolean());
        }
        Gui.option("Key", false);
        assertTrue(!Global.showKey);
        Gui.option("Key", true);
        // Drift at index 100 is recorded with CG[0] at 1.0; turning on gyroscopic drift must then
        // change it by more than 0.01.
        Global.CG[0] = 1.0;
        double drift = Global.drift[0][100];
        Gui.option("Gyroscopic Drift", true);
        Global.CG[0] = 0.0;
        assertTrue(Global.EnableGyro);
        assertTrue(Math.abs(Global.drift[0][100] - drift) > 0.01);
        Gui.option("Gyroscopic Drift", false);
        // The right-axis radio items set embellish and embellishW, and graph 2 is painted once
        // while Mil-Dots is chosen.
        Gui.edt(() -> Gui.menuItem("POI Graph Right Axis", "Reticle Intercepts").doClick());
        assertEquals(1, Global.embellish);
        Gui.paint(w.graph);
        Gui.edt(() -> Gui.menuItem("POI Graph Right Axis", "POI").doClick());
        assertEquals(0, Global.embellish);
        Gui.edt(() -> Gui.menuItem("Windage Graph Right Axis", "Mil-Dots").doClick());
        assertEquals(4, Global.embellishW);
        graph(2);
        Gui.paint(w.graph);
        graph(0);
        Gui.edt(() -> Gui.menuItem("Windage Graph Right Axis", "Windage").doClick());
        // Resolution High sets graphResolution to 2; Automatic is chosen again afterwards.
        Gui.edt(() -> Gui.menuItem("Resolution", "High").doClick());
        assertEquals(2, Global.graphResolution);
        Gui.edt(() -> Gui.menuItem("Resolution", "Automatic").doClick());
    }

    @Test
    public void newPoiLimitsShowOnTheAxis() throws Exception {
        Gui.click("POI Limits ...");
        // The click opens the modal dialog without waiting for it, and await returns the dialog
        // once it is showing.
        FixPOILimits limits = Gui.await(FixPOILimits.class);
        try {
            // Each field is given its value and its action is fired, as pressing Enter would, in
            // the order step, max, min.
            for (String[] entry : new String[][] { { "txtSTEP", "10" }, { "txtMAX", "10" }, { "txtMIN", "-10" } }) {
                JTextField f = Gui.text(limits, entry[0]);
                Gui.edt(() -> {
                    f.setText(entry[1]);
                    f.postActionEvent();
                });
            }
            // OK runs on a later event-thread task with a null event; the empty task after it
            // waits for it to finish.
            Gui.handler(limits, "butOKActionPerformed");
            Gui.edt(() -> { });
            Gui.paint(w.graph);
            assertEquals(10, TrajGraph.ymax, 0);
            assertEquals(-10, TrajGraph.ymin, 0);
        } finally {
            Gui.edt(() -> {
                // Puts back the limits 2, -5 and 1, which Gui.reset does not restore.
                Global.fixPOIMAX = 2.0;
                Global.fixPOIMIN = -5.0;
                Global.fixPOISTEP = 1.0;
            });
        }
    }

    @Test
    public void renamedSetupsShowOnTabsAndCheckBoxes() throws Exception {
        // Setup 1 is renamed "Test"; the name must show on tab 1 and, once setup 1 is checked for
        // comparison, among the strings the graph draws.
        Gui.click("Tab Names ...");
        EditTab tabs = Gui.await(EditTab.class);
        Gui.edt(() -> Gui.text(tabs, "tabName1").setText("Test"));
        Gui.handler(tabs, "butOKActionPerformed");
        Gui.edt(() -> { });
        assertEquals("Test", w.tabSetups.getTitleAt(1));
        Gui.edt(() -> w.chkCombo[1].doClick());
        assertTrue(Gui.texts(w.graph).contains("Test"));
        Gui.click("Compare Names ...");
        EditCombo combos = Gui.await(EditCombo.class);
        // The Compare Names dialog names its field tabName1 as well, and renames the comparison
        // check box.
        Gui.edt(() -> Gui.text(combos, "tabName1").setText("Test rifle"));
        Gui.handler(combos, "butOKActionPerformed");
        Gui.edt(() -> { });
        assertEquals("Test rifle", w.chkCombo[1].getText());
    }

    @Test
    public void aLineColourPickedOnTheSwatchShowsOnTheGraph() throws Exception {
        Gui.click("Colours ...");
        AppColours colours = Gui.await(AppColours.class);
        try {
            Gui.edt(() -> ((JRadioButton) Gui.field(colours, "colLine")).doClick());
            // A real mouse click through Robot at a fixed offset on the swatch, after the Line
            // radio button has been chosen.
            Point at = Gui.get(((JLabel) Gui.field(colours, "swatch"))::getLocationOnScreen);
            Robot robot = new Robot();
            robot.waitForIdle();
            robot.mouseMove(at.x + 47, at.y + 101); // the green of the spectrum
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            // Polls for up to five seconds until the dialog's working colour for lines leaves its
            // default, since the click reaches the program through the system event queue.
            long end = System.currentTimeMillis() + 5000;
            Color colour;
            while ((colour = Gui.get(() -> ((Color[][]) Gui.field(colours, "appColours"))[1][0])).equals(Global.colDefault[1][0])
                    && System.currentTimeMillis() < end) Thread.sleep(20);
            // The picked colour must be clearly green.
            assertTrue(colour.toString(), colour.getGreen() > 200 && colour.getRed() < 60 && colour.getBlue() < 60);
            // OK copies the dialog's colours into colUser, and the graph must then paint more than
            // 50 pixels of the new colour.
            Gui.handler(colours, "butOKActionPerformed");
            Gui.edt(() -> { });
            assertEquals(colour, Global.colUser[1][0]);
            assertTrue(Gui.count(Gui.paint(w.graph), colour) > 50);
        } finally {
            // Puts back the default line colour, which Gui.reset does not restore.
            Gui.edt(() -> Global.colUser[1][0] = Global.colDefault[1][0]);
        }
    }
}
