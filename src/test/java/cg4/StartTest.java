/*
 * Checks the started main window's first trajectory, a muzzle-velocity edit that recalculates it
 * and a ballistic-coefficient edit that is refused, reading the shared Global arrays after each.
 * Every test takes its window from Gui.start in setUp.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The start, an input change recalculating, and a refused input. */
public class StartTest {

    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
    }

    @Test
    public void startShowsSetupZeroTrajectory() throws Exception {
        assertTrue(w.isShowing());
        assertTrue(w.graph.isShowing());
        assertEquals("783.0", w.txtMV.getText());
        assertEquals(-2.0, Global.poi[0][0], 0.01);
        assertEquals(0.0, Global.poi[0][35], 0.05);
        assertEquals(-28.5, Global.poi[0][100], 0.2);
        assertTrue(Global.nruns >= 1);
        assertEquals("default.wpro", Global.filenameOnly(Global.lastWindProfile));
    }

    @Test
    public void changingMuzzleVelocityRecalculates() throws Exception {
        double before = Global.poi[0][100];
        Gui.type(w.txtMV, "850");
        assertEquals(850.0, Global.MV[0], 1e-9);
        // The faster muzzle velocity must raise the point of impact at index 100 by more than 2
        // over its earlier value, so an edit that stored the number without recalculating would
        // fail here.
        assertTrue(Global.poi[0][100] > before + 2);
        assertEquals(850.0, Global.velocity[0][0], 0.5);
    }

    @Test
    public void zeroBcIsRefusedAndOldValueStays() throws Exception {
        Gui.type(w.txtBC, "0");
        String text = Gui.message("Data Entry Error");
        // The dialog text is passed as the assertion message, so a failure shows what was actually
        // reported.
        assertTrue(text, text.startsWith("Bad BC"));
        assertEquals(0.021, Global.BC[0], 1e-9);
        // A refused entry must put back the previous value in its four-decimal form and leave the
        // trajectory at the value it had at start.
        assertEquals("0.0210", Gui.get(() -> w.txtBC.getText()));
        assertEquals(-28.5, Global.poi[0][100], 0.2);
    }
}
