package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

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
        MaxRange d = open("Maximum Range ...", MaxRange.class);
        Gui.handler(d, "TablePopupPrintStep1ActionPerformed");
        assertTrue(text(d, "table").contains("\n    27       390."));
        Gui.handler(d, "EnvMaxHeightActionPerformed");
        assertTrue(titled(envelope(d), "Maximum Height (Ft.) v. Angle (\u00b0)", "Altitude (Ft)"));
        File csv = new File(Global.csvPath, "envelope.csv");
        Gui.handler(d, "TablePopupSaveAsCSVActionPerformed");
        Gui.choose(csv);
        Gui.message("CSV File saved");
        assertTrue(new String(Files.readAllBytes(csv.toPath())).contains("\n27,390,"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void quickZeroClickOneSquareRightReadsElevenClicksLeft() throws Exception {
        QuickZero d = open("Quick Zero ...", QuickZero.class);
        JLabel grid = (JLabel) Gui.field(d, "label");
        Gui.edt(() -> grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 205, 176, 1,
                false, MouseEvent.BUTTON1)));
        assertEquals(" Windage: 11 Clicks LEFT", text(d, "dispx"));
        assertEquals("Elevation: 0 Clicks", text(d, "dispy"));
        enter(d, "txtRange", "far", "dealWithRange");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Target Range"));
        assertEquals("35.0", text(d, "txtRange"));
        close(d, "jButton1ActionPerformed");
    }

    @Test
    public void rangeCardListsPoiAt100AndSavesImage() throws Exception {
        RangeCards d = open("Range Cards ...", RangeCards.class);
        Component card = Gui.first((Component) Gui.field(d, "card"), RangeCardsDraw.class);
        Method data = RangeCardsDraw.class.getDeclaredMethod("getData", int.class, int.class);
        data.setAccessible(true);
        assertEquals("100: -28.45", String.format("%3d: %-7.2f", RangeCards.max, data.invoke(card, 0, RangeCards.max)).trim());
        enter(d, "txtMax", "x", "dealWithMax");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Max Range"));
        assertEquals(100, RangeCards.max);
        File image = new File(Global.imagePath, "card.png");
        Gui.handler(d, "rcSaveAsJPGActionPerformed");
        Gui.choose(image);
        Gui.message("Image File saved");
        assertEquals(card.getWidth(), ImageIO.read(image).getWidth());
        close(d, "butCloseActionPerformed");
    }

    @Test
    public void stringingShowsBarrelAngleAndTable() throws Exception {
        Stringing d = open("Stringing ...", Stringing.class);
        assertTrue(text(d, "labBarrelAngle"), text(d, "labBarrelAngle").startsWith("Barrel Angle: 16.4"));
        String row = text(d, "txtOutput").split("\n    50")[1].split("\n")[0].trim().replaceAll(" +", ",");
        File csv = new File(Global.csvPath, "stringing.csv");
        Gui.handler(d, "saveAsCSVActionPerformed");
        Gui.choose(csv);
        Gui.message("CSV File saved");
        assertTrue(row, new String(Files.readAllBytes(csv.toPath())).contains("\n50," + row + "\n"));
        enter(d, "txtMV", "fast", "dealWithMV");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Muzzle Velocity"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void statisticsOnItsDefaultDataGivesMeanAndSd() throws Exception {
        Statistics d = open("Statistics ...", Statistics.class);
        assertTrue(new File(Global.statsPath, "defaultStats.dat").isFile());
        String all = text(d, "txtALL");
        assertTrue(all, all.contains("555.2") && all.endsWith("10.487"));
        Component graph = (Component) Gui.field(d, "panGraph");
        int bars = Gui.count(Gui.paint(graph), Color.blue);
        Gui.handler(d, "toggleHistogramActionPerformed");
        assertTrue(Gui.count(Gui.paint(graph), Color.blue) < bars * 2 / 3);
        enter(d, "txtFirst", "one", "dealWithStart");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Start Value"));
        close(d, "closeActionPerformed");
    }

    @Test
    public void efficiencyShowsHalfTheGasEnergyDelivered() throws Exception {
        Efficiency d = open("PCP Efficiency ...", Efficiency.class);
        assertEquals("Efficiency = 49.6%", text(d, "labEfficiency"));
        enter(d, "txtP1", "full", "dealWithP1");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Max Pressure"));
        assertEquals("Efficiency = 49.6%", text(d, "labEfficiency"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void energyCalculatorGives1199FtLbfFor844GrainsAt800FtPerSecond() throws Exception {
        EnergyCalculator d = open("Energy Calculator ...", EnergyCalculator.class);
        press(Gui.text(d, "txtV"), "900");
        assertEquals("15.18", text(d, "txtE"));
        press(Gui.text(d, "txtV"), "800");
        press(Gui.text(d, "txtW"), "8.44");
        assertEquals("11.99", text(d, "txtE"));
        enter(d, "txtV", "slow", "dealWithV");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Projectile Velocity"));
        assertEquals("800.0", text(d, "txtV"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void scopeTapePutsEveryRangeOnItsOwnClick() throws Exception {
        ScopeTape d = open("Scope Tape ...", ScopeTape.class);
        Gui.await(ScopeTapeLabel.class);
        Gui.edt(() -> { });
        assertEquals(30, Global.ST_CPR[0]);
        assertEquals(2, Global.ST_MT[0]);
        int least = (int) Global.Get_MinClicks(0);
        List<Integer> ranges = new ArrayList<>();
        for (int[] row : Global.clk) {
            if (row[0] > 0 && row[1] < 2 && row[2] + row[3] > 0) {
                assertEquals("click of range " + row[0], 30 - ((int) Global.clicks[0][row[0]] - least) % 30, row[2] + row[3]);
                ranges.add(row[0]);
            }
        }
        assertTrue(ranges.toString(), ranges.containsAll(List.of(10, 24, 30, 38)));
        enter(d, "txtCPR", "many", "dealWithCPR");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Click/rev"));
        assertEquals(30, Global.ST_CPR[0]);
        close(d, "butOKActionPerformed");
        Gui.edt(() -> { });
        assertEquals(-1.71, Global.drift[0][100], 0.01);
    }

    @Test
    public void scopeShimsGiveNineThousandthsForTwoInchesAt30Yards() throws Exception {
        ScopeShims d = open("Scope Shims ...", ScopeShims.class);
        enter(d, "txtPOI", "2", "dealWithPOI");
        enter(d, "txtSpan", "5", "dealWithSpan");
        enter(d, "txtRange", "30", "dealWithRange");
        assertEquals("0.009", text(d, "thickness"));
        assertEquals("Under: FRONT mount", text(d, "under"));
        enter(d, "txtSpan", "wide", "dealWithSpan");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Mount Span"));
        assertEquals("0.009", text(d, "thickness"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void parallaxErrorFor50mmFocusedAt50YardsSeenAt25() throws Exception {
        ParallaxError d = open("Parallax Error ...", ParallaxError.class);
        enter(d, "txtDia", "50", "dealWithDia");
        enter(d, "txtFocus", "50", "dealWithFocus");
        enter(d, "txtRange", "25", "dealWithRange");
        assertEquals("\u00b1 0.492", text(d, "parallax"));
        enter(d, "txtDia", "big", "dealWithDia");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Objective Dia"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void aboutListsTheDataFoldersAndPrintsOrSaysWhyNot() throws Exception {
        About d = open("About ...", About.class);
        String s = text(d, "textArea");
        assertTrue(s.contains("Data Files:\n    " + Global.dataPath) && s.contains("Statistics Files:\n    " + Global.statsPath));
        Gui.handler(d, "printActionPerformed");
        assertEquals("No print service found.", Gui.message("Message"));
        close(d, "OKActionPerformed");
    }

    @Test
    public void efficiencyTakesShotEnergyInFtLbfWhenTheMainWindowShowsJoule() throws Exception {
        Gui.edt(() -> ChairGun4.comboKE.setSelectedIndex(1));
        Efficiency d = open("PCP Efficiency ...", Efficiency.class);
        assertEquals("11.49", text(d, "txtKE"));
        assertEquals("Efficiency = 49.6%", text(d, "labEfficiency"));
        close(d, "butOKActionPerformed");
    }

    @Test
    public void metricRangesAreShownAndLookedUpInMetres() throws Exception {
        Gui.edt(() -> ChairGun4.comboRangeUnit.setSelectedIndex(1));
        QuickZero q = open("Quick Zero ...", QuickZero.class);
        assertEquals("32.0", text(q, "txtRange"));
        assertEquals("32.0 m = 35.0 Yard", Gui.get(() -> Gui.text(q, "txtRange").getToolTipText()));
        close(q, "jButton1ActionPerformed");

        Stringing s = open("Stringing ...", Stringing.class);
        String row = text(s, "txtOutput").split("\n    50")[1].split("\n")[0];
        assertEquals(Global.poi[0][50], Double.parseDouble(row.trim().split(" +")[1]), 0.05);
        close(s, "butOKActionPerformed");

        MaxRange m = open("Maximum Range ...", MaxRange.class);
        Gui.handler(m, "EnvVelocityActionPerformed");
        assertTrue(titled(envelope(m), "Terminal Velocity (m/s) v. Angle (\u00b0)", "Terminal Velocity (m/s)"));
        close(m, "butOKActionPerformed");
    }

    @Test
    public void cancelledStringingPrintsDoNotStackTheirHeaders() throws Exception {
        Stringing d = open("Stringing ...", Stringing.class);
        for (int i = 0; i < 2; i++) {
            Gui.handler(d, "printTableActionPerformed");
            Gui.message("Message");
        }
        Gui.edt(() -> { });
        assertEquals(2, Global.tableString.split("Combo Name:", -1).length);
        close(d, "butOKActionPerformed");
    }

    // ---------------------------------------------------------------------

    private static <T extends Window> T open(String item, Class<T> type) throws Exception {
        Gui.click(item);
        return Gui.await(type);
    }

    /** Closes a dialog with its own handler and waits until it is hidden. */
    private static void close(Window d, String handler) throws Exception {
        Gui.handler(d, handler);
        long end = System.currentTimeMillis() + 15000;
        while (Gui.get(d::isShowing) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertFalse(d.isShowing());
    }

    private static String text(Object owner, String name) throws Exception {
        return Gui.get(() -> {
            Object c = Gui.field(owner, name);
            return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
        });
    }

    /** Types into a dialog's field and runs the handler its Enter key runs. */
    private static void enter(Object owner, String field, String text, String handler) throws Exception {
        Gui.edt(() -> Gui.text(owner, field).setText(text));
        Gui.handler(owner, handler);
        Gui.edt(() -> { });
    }

    /** Focuses a field, types into it and presses Enter, as a user does. */
    private static void press(JTextField f, String text) throws Exception {
        Gui.edt(() -> f.requestFocusInWindow());
        long end = System.currentTimeMillis() + 5000;
        while (!Gui.get(f::isFocusOwner) && System.currentTimeMillis() < end) Thread.sleep(20);
        Gui.edt(() -> {
            f.setText(text);
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        Gui.edt(() -> { });
    }

    private static DrawEnvelope envelope(MaxRange d) throws Exception {
        return (DrawEnvelope) Gui.first((Component) Gui.field(d, "graph"), DrawEnvelope.class);
    }

    /** Whether the graph's top line and left edge read title and axis, drawn as DrawEnvelope draws them. */
    private static boolean titled(Component graph, String title, String axis) throws Exception {
        BufferedImage shown = Gui.paint(graph);
        int wd = shown.getWidth(), h = shown.getHeight();
        BufferedImage expected = new BufferedImage(wd, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = expected.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(Color.white);
        g.fillRect(0, 0, wd, h);
        g.setPaint(Color.black);
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g.setFont(font);
        g.drawString(title, (wd - g.getFontMetrics().stringWidth(title)) / 2, 12);
        int length = g.getFontMetrics().stringWidth(axis);
        g.setFont(font.deriveFont(AffineTransform.getRotateInstance(-Math.PI / 2)));
        g.drawString(axis, 10, (h + length) / 2);
        for (int x = 0; x < wd; x++) {
            for (int y = 0; y < h; y++) {
                if ((y < 15 || x < 11) && shown.getRGB(x, y) != expected.getRGB(x, y)) return false;
            }
        }
        return true;
    }
}
