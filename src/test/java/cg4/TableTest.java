/*
 * Reads the main window's plain-text ballistics table by splitting it into lines and
 * space-separated cells, then checks several things: the default columns, the column dialog's OK
 * and Cancel paths, the text handed to printing, the paging done by PrinterOutput, and the popup
 * that follows the mouse over the trajectory graph. Each test starts from Gui.start. The column
 * test resets the shared Global.columnSelected flags in a finally block, so later tests get the
 * same ten columns whatever happens.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

/** The ballistics table, its columns, printing it, and the graph's telltale. */
public class TableTest {

    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
    }

    /**
     * Trims each line and splits it on runs of spaces, so column padding does not matter. Returns
     * the first line whose first cell is the range, and fails the test rather than returning null
     * when no such row exists.
     */
    private String[] row(int range) {
        for (String line : w.tableArea.getText().split("\n")) {
            String[] cells = line.trim().split(" +");
            if (cells[0].equals("" + range)) return cells;
        }
        throw new AssertionError("no row " + range);
    }

    @Test
    public void tableShowsTheDefaultColumnsOfTheCurrentSetup() throws Exception {
        assertTrue(w.tableArea.getText().trim().startsWith("Range"));
        assertEquals(11, row(0).length);
        assertEquals("-2.00", row(0)[1]);
        assertEquals("0.00", row(35)[1]);
        assertEquals(-28.5, Double.parseDouble(row(100)[1]), 0.1);
        assertEquals("783", row(0)[8]);
        assertEquals(584, Integer.parseInt(row(50)[8]), 1);
        // The table must be exactly two header lines followed by 21 data rows.
        assertEquals(2 + 21, w.tableArea.getText().split("\n").length);
    }

    @Test
    public void chosenColumnsAreShownAndCancelKeepsThem() throws Exception {
        Gui.click("Table Columns ...");
        SelectTableColumn columns = Gui.await(SelectTableColumn.class);
        // NONE clears the choice and only column25 is then ticked. After OK the header must read
        // as three words, while a data row has just two cells.
        Gui.handler(columns, "butNONEActionPerformed");
        Gui.edt(() -> ((JCheckBox) Gui.field(columns, "column25")).doClick());
        Gui.handler(columns, "butOKActionPerformed");
        // An empty task run through Gui.edt is used here as a barrier, so the header is read only
        // after the work queued by OK has run.
        Gui.edt(() -> { });
        try {
            assertEquals("Range Trajectory Angle", w.tableArea.getText().split("\n")[0].trim().replaceAll(" +", " "));
            String inch = row(50)[1];
            // Switching the main window's POI unit must leave this column's value exactly as it
            // was.
            Gui.edt(() -> ChairGun4.comboPOIUnit.setSelectedIndex(1));
            assertEquals(inch, row(50)[1]);
            Gui.click("Table Columns ...");
            SelectTableColumn again = Gui.await(SelectTableColumn.class);
            Gui.handler(again, "butALLActionPerformed");
            // Cancel after ALL must discard the ALL, so a row still has only Range and the one
            // chosen column.
            Gui.handler(again, "butCANCELActionPerformed");
            Gui.edt(() -> { });
            assertEquals(2, row(50).length);
        } finally {
            // Global outlives each test, so the flags are reset here even when an assertion above
            // fails.
            Gui.edt(() -> {
                for (int i = 1; i < 27; i++) Global.columnSelected[i] = false;
                for (int i : new int[] { 1, 2, 4, 5, 6, 9, 12, 13, 17, 22 }) Global.columnSelected[i] = true;
            });
        }
    }

    @Test
    public void printingPutsTheTableUnderTheSetupNameAndAsksForAPrinter() throws Exception {
        Gui.click("Print Table ...");
        // With no printer, Java answers the print dialog with a message of its own.
        javax.swing.JDialog shown = null;
        // The print dialog opens on its own thread, so this polls every 50 ms for up to 15 seconds
        // and takes any showing dialog, whatever its title.
        long end = System.currentTimeMillis() + 15000;
        while (shown == null && System.currentTimeMillis() < end) {
            for (java.awt.Window d : java.awt.Window.getWindows()) if (d instanceof javax.swing.JDialog && d.isShowing()) shown = (javax.swing.JDialog) d;
            Thread.sleep(50);
        }
        assertTrue(shown != null);
        javax.swing.JDialog print = shown;
        Gui.edt(() -> print.dispose());
        // The printed text must begin with the setup's two name lines and then contain the table
        // text exactly as the window shows it.
        assertTrue(Global.tableString.startsWith("0.177 Airgun - AA S400\nJSB Exact\n"));
        assertTrue(Global.tableString.contains(w.tableArea.getText()));
    }

    @Test
    public void printerOutputPagesTheTableText() throws Exception {
        String text = "";
        // Two hundred numbered lines, enough that page 1 exists but page 10 does not.
        for (int i = 0; i < 200; i++) text += "line " + i + "\n";
        Global.tableString = text;
        PageFormat page = new PageFormat();
        BufferedImage img = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        PrinterOutput out = new PrinterOutput();
        assertEquals(Printable.PAGE_EXISTS, out.print(g, page, 0));
        int top = (int) page.getImageableY();
        boolean inked = false;
        // At least one pixel in the 12 rows just below the imageable top must differ from white,
        // proving the first line is drawn where the printable area begins.
        for (int x = 0; x < img.getWidth(); x++) for (int y = top; y < top + 12; y++) inked |= img.getRGB(x, y) != Color.white.getRGB();
        assertTrue(inked);
        assertEquals(Printable.PAGE_EXISTS, out.print(img.createGraphics(), page, 1));
        assertEquals(Printable.NO_SUCH_PAGE, out.print(img.createGraphics(), page, 10));
    }

    @Test
    public void telltaleFollowsTheMouseOverTheGraph() throws Exception {
        // Each move is checked in the same event as it, so no event of the real pointer comes between.
        String text = Gui.get(() -> {
            // Maps range 35 to a pixel: 35 is scaled by the inner width (the width minus padding
            // on both sides) over the axis span, then the left padding is added.
            int x = (int) (TrajGraph.PAD + 35 * (w.graph.getWidth() - 2.0 * TrajGraph.PAD) / (TrajGraph.xmax - TrajGraph.xmin));
            w.graph.dispatchEvent(new MouseEvent(w.graph, MouseEvent.MOUSE_MOVED, 0, 0, x, TrajGraph.PAD + 20, 0, false));
            // The popup is read inside the same event-thread task as the move, so its text
            // reflects this move and no other.
            return w.popup.isShowing() ? ((JLabel) Gui.field(w.popup, "dataPanel")).getText() : "hidden";
        });
        assertTrue(text, text.contains("Range: 35 Yard") && text.contains("POI: 0.00"));
        assertFalse(Gui.get(() -> {
            w.graph.dispatchEvent(new MouseEvent(w.graph, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
            return w.popup.isShowing();
        }));
        // With the Telltale option off, a move must leave the popup hidden. The finally block
        // turns the option back on for later tests.
        Gui.option("Telltale", false);
        try {
            assertFalse(Gui.get(() -> {
                w.graph.dispatchEvent(new MouseEvent(w.graph, MouseEvent.MOUSE_MOVED, 0, 0, 200, 120, 0, false));
                return w.popup.isShowing();
            }));
        } finally {
            Gui.option("Telltale", true);
        }
    }
}
