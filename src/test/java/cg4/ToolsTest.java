/*
 * Opens each Tools and Help dialog through its menu item with Gui.open and checks one computed
 * figure against the default setup. Most tests then feed a bad entry through the field's handler
 * and expect a Data Entry Error, with the old value still shown. Saves go through Gui.choose for
 * the file chooser and Gui.message for the confirmation, after which the written file is read back
 * from disk. Each test closes its dialog through that dialog's own button handler. The helpers
 * enter and envelope at the end do the typing and the graph lookup the tests share.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

/** The tools of the Tools and Help menus, each opened from its menu item, and their mended slips. */
public class ToolsTest {

    @Before
    public void setUp() throws Exception {
        Gui.start();
    }

    @Test
    public void maxRangeShows390YardsAt27DegreesAndSavesCsv() throws Exception {
        MaxRange d = Gui.open("Maximum Range ...", MaxRange.class);
        // The print-step handler fills the table; the row for 27 must read 390 in its padded
        // layout.
        Gui.handler(d, "TablePopupPrintStep1ActionPerformed");
        assertTrue(Gui.shown(d, "table").contains("\n    27       390."));
        Gui.handler(d, "EnvMaxHeightActionPerformed");
        // The envelope graph's drawn strings must include both the chart title and the axis label
        // for maximum height.
        assertTrue(Gui.texts(envelope(d)).containsAll(List.of("Maximum Height (Ft.) v. Angle (\u00b0)", "Altitude (Ft)")));
        File csv = new File(Global.csvPath, "envelope.csv");
        Gui.handler(d, "TablePopupSaveAsCSVActionPerformed");
        Gui.choose(csv);
        Gui.message("CSV File saved");
        // The saved CSV must hold the same 27 row as comma-separated values.
        assertTrue(new String(Files.readAllBytes(csv.toPath())).contains("\n27,390,"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void quickZeroClickOneSquareRightReadsElevenClicksLeft() throws Exception {
        QuickZero d = Gui.open("Quick Zero ...", QuickZero.class);
        JLabel grid = (JLabel) Gui.field(d, "label");
        // A left-button press at a fixed point of the grid label is dispatched on the event
        // thread. The two readouts must then show 11 clicks of windage and none of elevation.
        Gui.edt(() -> grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 205, 176, 1,
                false, MouseEvent.BUTTON1)));
        assertEquals(" Windage: 11 Clicks LEFT", Gui.shown(d, "dispx"));
        assertEquals("Elevation: 0 Clicks", Gui.shown(d, "dispy"));
        // A non-numeric range is refused, and the field must show the earlier 35.0 again.
        enter(d, "txtRange", "far", "dealWithRange");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Target Range"));
        assertEquals("35.0", Gui.shown(d, "txtRange"));
        Gui.close(d, "jButton1ActionPerformed");
    }

    @Test
    public void rangeCardListsPoiAt100AndSavesImage() throws Exception {
        RangeCards d = Gui.open("Range Cards ...", RangeCards.class);
        Component card = Gui.first((Component) Gui.field(d, "card"), RangeCardsDraw.class);
        // getData is private, so it is reached by reflection.
        Method data = RangeCardsDraw.class.getDeclaredMethod("getData", int.class, int.class);
        data.setAccessible(true);
        // Formatted as %3d: %-7.2f, the value at RangeCards.max must read -28.45. That agrees with
        // the -28.5 the main trajectory holds at 100.
        assertEquals("100: -28.45", String.format("%3d: %-7.2f", RangeCards.max, data.invoke(card, 0, RangeCards.max)).trim());
        enter(d, "txtMax", "x", "dealWithMax");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Max Range"));
        // The refused entry must leave the static maximum at 100.
        assertEquals(100, RangeCards.max);
        File image = new File(Global.imagePath, "card.png");
        Gui.handler(d, "rcSaveAsJPGActionPerformed");
        Gui.choose(image);
        Gui.message("Image File saved");
        // The saved image must be as wide as the drawn card.
        assertEquals(card.getWidth(), ImageIO.read(image).getWidth());
        File cancelled = new File(Global.imagePath, "cancelled.png");
        Gui.handler(d, "rcSaveAsJPGActionPerformed");
        // The test names this file cancelled and, after choosing it with false, expects that
        // nothing is written.
        Gui.choose(cancelled, false);
        Gui.edt(() -> { });
        assertFalse(cancelled.exists());
        Gui.close(d, "butCloseActionPerformed");
    }

    @Test
    public void stringingShowsBarrelAngleAndTable() throws Exception {
        Stringing d = Gui.open("Stringing ...", Stringing.class);
        // The label text doubles as the failure message, so a wrong angle shows itself.
        assertTrue(Gui.shown(d, "labBarrelAngle"), Gui.shown(d, "labBarrelAngle").startsWith("Barrel Angle: 16.4"));
        // Takes the line that follows the 50 row marker and turns its runs of spaces into commas.
        // For example, cells "1.2   3.4" become "1.2,3.4", which is how the CSV row should read
        // after its leading 50.
        String row = Gui.shown(d, "txtOutput").split("\n    50")[1].split("\n")[0].trim().replaceAll(" +", ",");
        File csv = new File(Global.csvPath, "stringing.csv");
        Gui.handler(d, "saveAsCSVActionPerformed");
        Gui.choose(csv);
        Gui.message("CSV File saved");
        assertTrue(row, new String(Files.readAllBytes(csv.toPath())).contains("\n50," + row + "\n"));
        enter(d, "txtMV", "fast", "dealWithMV");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Muzzle Velocity"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void statisticsOnItsDefaultDataGivesMeanAndSd() throws Exception {
        Statistics d = Gui.open("Statistics ...", Statistics.class);
        // Opening the dialog must leave its default data file in the statistics folder.
        assertTrue(new File(Global.statsPath, "defaultStats.dat").isFile());
        String all = Gui.shown(d, "txtALL");
        assertTrue(all, all.contains("555.2") && all.endsWith("10.487"));
        assertTrue(all, all.contains(" 558.0 ") && Gui.shown(d, "txtSelection").contains(" 559.0 "));
        Component graph = (Component) Gui.field(d, "panGraph");
        // Counts the blue pixels of the painted graph before the histogram toggle. The toggled
        // view must use fewer than two thirds as many.
        int bars = Gui.count(Gui.paint(graph), Color.blue);
        Gui.handler(d, "toggleHistogramActionPerformed");
        assertTrue(Gui.count(Gui.paint(graph), Color.blue) < bars * 2 / 3);
        BufferedImage img = Gui.paint(graph);
        // The 5-pixel strip that lies from 14 to 10 pixels left of the right edge must contain no
        // red.
        assertEquals(0, Gui.count(img.getSubimage(img.getWidth() - 14, 0, 5, img.getHeight()), Color.red));
        enter(d, "txtFirst", "one", "dealWithStart");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Start Value"));
        // After entering last 3 and then first 1, the stored start is 0. The entered start is
        // therefore taken as one-based.
        enter(d, "txtLast", "3", "dealWithStop");
        enter(d, "txtFirst", "1", "dealWithStart");
        assertEquals(0, Statistics.start);
        // Two saves under the same name make the second one ask about overwriting. The question
        // must name shots.dat, so .dat is added to the chosen name.
        for (int i = 0; i < 2; i++) {
            Gui.handler(d, "fileMenu_SaveAsActionPerformed");
            Gui.choose(new File(Global.statsPath, "shots"));
        }
        assertTrue(Gui.answer("Overwrite Existing File?", "No").contains("shots.dat"));
        Gui.close(d, "closeActionPerformed");
    }

    @Test
    public void efficiencyShowsHalfTheGasEnergyDelivered() throws Exception {
        Efficiency d = Gui.open("PCP Efficiency ...", Efficiency.class);
        assertEquals("Efficiency = 49.6%", Gui.shown(d, "labEfficiency"));
        enter(d, "txtP1", "full", "dealWithP1");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Max Pressure"));
        // A refused pressure must leave the earlier result untouched.
        assertEquals("Efficiency = 49.6%", Gui.shown(d, "labEfficiency"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void energyCalculatorGives1199FtLbfFor844GrainsAt800FtPerSecond() throws Exception {
        EnergyCalculator d = Gui.open("Energy Calculator ...", EnergyCalculator.class);
        // Energy in ft-lbf is grains × v² / (2 × 7000 × 32.174) = grains × v² / 450436. At 900
        // ft/s this gives 15.18 for about 8.44 grains, and 8.44 × 640000 / 450436 = 11.99 at 800
        // ft/s.
        Gui.type(Gui.text(d, "txtV"), "900");
        assertEquals("15.18", Gui.shown(d, "txtE"));
        Gui.type(Gui.text(d, "txtV"), "800");
        Gui.type(Gui.text(d, "txtW"), "8.44");
        assertEquals("11.99", Gui.shown(d, "txtE"));
        enter(d, "txtV", "slow", "dealWithV");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Projectile Velocity"));
        // The refused velocity must leave 800.0 in the field.
        assertEquals("800.0", Gui.shown(d, "txtV"));
        enter(d, "txtV", "900", "dealWithV");
        assertEquals("15.18", Gui.shown(d, "txtE"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void scopeTapePutsEveryRangeOnItsOwnClick() throws Exception {
        ScopeTape d = Gui.open("Scope Tape ...", ScopeTape.class);
        Gui.await(ScopeTapeLabel.class);
        assertEquals(30, Global.ST_CPR[0]);
        assertEquals(2, Global.ST_MT[0]);
        // The least click count, which the check below subtracts before taking the remainder.
        int least = (int) Global.Get_MinClicks(0);
        List<Integer> ranges = new ArrayList<>();
        for (int[] row : Global.clk) {
            // Only rows with a positive first cell, a second cell below 2 and a nonzero sum of the
            // third and fourth cells are checked and collected.
            if (row[0] > 0 && row[1] < 2 && row[2] + row[3] > 0) {
                // The sum must equal 30 minus the range's clicks above the least, taken modulo 30.
                // For example, 47 clicks above the least gives 47 % 30 = 17, so the expected sum
                // is 30 - 17 = 13.
                assertEquals("click of range " + row[0], 30 - ((int) Global.clicks[0][row[0]] - least) % 30, row[2] + row[3]);
                ranges.add(row[0]);
            }
        }
        assertTrue(ranges.toString(), ranges.containsAll(List.of(10, 24, 30, 38)));
        enter(d, "txtCPR", "many", "dealWithCPR");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Click/rev"));
        assertEquals(30, Global.ST_CPR[0]);
        Gui.close(d, "butOKActionPerformed");
        // After the close has been handled, the main drift at index 100 must still read -1.71.
        Gui.edt(() -> { });
        assertEquals(-1.71, Global.drift[0][100], 0.01);
    }

    @Test
    public void scopeShimsGiveNineThousandthsForTwoInchesAt30Yards() throws Exception {
        ScopeShims d = Gui.open("Scope Shims ...", ScopeShims.class);
        enter(d, "txtPOI", "2", "dealWithPOI");
        enter(d, "txtSpan", "5", "dealWithSpan");
        enter(d, "txtRange", "30", "dealWithRange");
        // A point of impact of 2, a span of 5 and a range of 30 must give 0.009, with the shim
        // under the front mount.
        assertEquals("0.009", Gui.shown(d, "thickness"));
        assertEquals("Under: FRONT mount", Gui.shown(d, "under"));
        enter(d, "txtSpan", "wide", "dealWithSpan");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Mount Span"));
        assertEquals("0.009", Gui.shown(d, "thickness"));
        // The span combo is switched to its second entry. After another refused span, running
        // dealWithSpan again must show 12.7, which is the earlier 5 × 2.54.
        Gui.edt(() -> ((JComboBox<?>) Gui.field(d, "comboSpan")).setSelectedIndex(1));
        enter(d, "txtSpan", "wide", "dealWithSpan");
        Gui.message("Data Entry Error");
        Gui.handler(d, "dealWithSpan");
        Gui.edt(() -> { });
        assertEquals("12.7", Gui.shown(d, "txtSpan"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void parallaxErrorFor50mmFocusedAt50YardsSeenAt25() throws Exception {
        ParallaxError d = Gui.open("Parallax Error ...", ParallaxError.class);
        enter(d, "txtDia", "50", "dealWithDia");
        enter(d, "txtFocus", "50", "dealWithFocus");
        enter(d, "txtRange", "25", "dealWithRange");
        // A 50 diameter focused at 50 and seen at 25 must read ± 0.492.
        assertEquals("\u00b1 0.492", Gui.shown(d, "parallax"));
        enter(d, "txtDia", "big", "dealWithDia");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Objective Dia"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void aboutListsTheDataFoldersAndPrintsOrSaysWhyNot() throws Exception {
        About d = Gui.open("About ...", About.class);
        String s = Gui.shown(d, "textArea");
        assertTrue(s.contains("Data Files:\n    " + Global.dataPath) && s.contains("Statistics Files:\n    " + Global.statsPath));
        Gui.handler(d, "printActionPerformed");
        // Asking to print must report in a Message dialog that no print service was found.
        assertEquals("No print service found.", Gui.message("Message"));
        Gui.close(d, "OKActionPerformed");
    }

    @Test
    public void efficiencyTakesShotEnergyInFtLbfWhenTheMainWindowShowsJoule() throws Exception {
        // With the main window's energy combo at index 1, the dialog must still take 11.49 and
        // report the same 49.6% as at index 0.
        Gui.edt(() -> ChairGun4.comboKE.setSelectedIndex(1));
        Efficiency d = Gui.open("PCP Efficiency ...", Efficiency.class);
        assertEquals("11.49", Gui.shown(d, "txtKE"));
        assertEquals("Efficiency = 49.6%", Gui.shown(d, "labEfficiency"));
        Gui.close(d, "butOKActionPerformed");
    }

    @Test
    public void metricRangesAreShownAndLookedUpInMetres() throws Exception {
        // Range unit index 1 shows the 35.0 default as 32.0, since 35 × 0.9144 = 32.004. The
        // tooltip gives both values.
        Gui.edt(() -> ChairGun4.comboRangeUnit.setSelectedIndex(1));
        QuickZero q = Gui.open("Quick Zero ...", QuickZero.class);
        assertEquals("32.0", Gui.shown(q, "txtRange"));
        assertEquals("32.0 m = 35.0 Yard", Gui.get(() -> Gui.text(q, "txtRange").getToolTipText()));
        Gui.close(q, "jButton1ActionPerformed");

        Stringing s = Gui.open("Stringing ...", Stringing.class);
        String row = Gui.shown(s, "txtOutput").split("\n    50")[1].split("\n")[0];
        // The row marked 50 must carry the main trajectory's point of impact at index 50, to
        // within 0.05.
        assertEquals(Global.poi[0][50], Double.parseDouble(row.trim().split(" +")[1]), 0.05);
        Gui.close(s, "butOKActionPerformed");

        MaxRange m = Gui.open("Maximum Range ...", MaxRange.class);
        Gui.handler(m, "EnvVelocityActionPerformed");
        // In metric mode, the velocity envelope's title and axis label must read in m/s.
        assertTrue(Gui.texts(envelope(m)).containsAll(List.of("Terminal Velocity (m/s) v. Angle (\u00b0)", "Terminal Velocity (m/s)")));
        Gui.close(m, "butOKActionPerformed");
    }

    @Test
    public void cancelledStringingPrintsDoNotStackTheirHeaders() throws Exception {
        Stringing d = Gui.open("Stringing ...", Stringing.class);
        for (int i = 0; i < 2; i++) {
            Gui.handler(d, "printTableActionPerformed");
            // Each print attempt ends in a Message dialog, which is awaited here.
            Gui.message("Message");
        }
        Gui.edt(() -> { });
        // Splitting on "Combo Name:" with limit -1 gives 2 parts only when the header occurs
        // exactly once, so the second attempt must not add a second header.
        assertEquals(2, Global.tableString.split("Combo Name:", -1).length);
        Gui.close(d, "butOKActionPerformed");
    }

    // ---------------------------------------------------------------------

    /** Types into a dialog's field and runs the handler its Enter key runs. */
    private static void enter(Object owner, String field, String text, String handler) throws Exception {
        // Sets the text on the event thread and then calls the handler by name. The empty task
        // afterwards lets whatever the handler queued run before the caller asserts.
        Gui.edt(() -> Gui.text(owner, field).setText(text));
        Gui.handler(owner, handler);
        Gui.edt(() -> { });
    }

    private static DrawEnvelope envelope(MaxRange d) throws Exception {
        // Finds the DrawEnvelope component inside the dialog's graph field.
        return (DrawEnvelope) Gui.first((Component) Gui.field(d, "graph"), DrawEnvelope.class);
    }
}
