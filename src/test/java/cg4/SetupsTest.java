/*
 * Drives the main window directly, through tabs, text fields, combo boxes and check boxes, and
 * checks what lands in Global and in the shown text and graph. Tests cover choosing a setup, unit
 * conversion of entries, refusal of out-of-range entries, metric display, comparison of setups,
 * the wind unit set from the wind profile dialog, and a few solver lookups. Each test starts from
 * Gui.start(). The one test that turns the "Fixed POI Limits" option off turns it back on in a
 * finally block.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

/** Setups, their inputs, units, comparison and the wind unit, through the main window. */
public class SetupsTest {

    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
    }

    @Test
    public void choosingASetupShowsItsInputsAndCurve() throws Exception {
        // Tab 2 selects setup 2; its name, velocity, reticle and stored magnification must appear.
        Gui.edt(() -> w.tabSetups.setSelectedIndex(2));
        assertEquals(2, Global.setup);
        assertEquals("0.17 HMR", w.txtName.getText());
        assertEquals("2550.0", w.txtMV.getText());
        assertEquals("17 Rimfire HMR (12x)", w.comboReticle.getSelectedItem());
        assertEquals(Global.calmags[2][Global.RET_17HMR], Global.CalMag[Global.RET_17HMR], 1e-9);
        assertTrue(Global.comboChecked[2]);
        assertEquals(0.0, Global.poi[2][100], 0.1);
        // Rows 0 and 1 are headers, so row 2 is the first range; after trimming and splitting on
        // runs of spaces, column 8 holds the velocity.
        assertEquals("2550", w.tableArea.getText().split("\n")[2].trim().split(" +")[8]);
    }

    @Test
    public void inputsAreTakenInTheUnitsShown() throws Exception {
        Gui.edt(() -> {
            ChairGun4.comboWT.setSelectedIndex(1);
            ChairGun4.comboZR.setSelectedIndex(1);
            ChairGun4.comboSH.setSelectedIndex(1);
        });
        // The stored 8.44 times about 0.0648 is shown as 0.547, and zero range 35 times 0.9144 as
        // 32.0.
        assertEquals("0.547", w.txtWT.getText());
        assertEquals("32.0", w.txtZR.getText());
        Gui.type(w.txtWT, "1.0");
        Gui.type(w.txtZR, "30");
        Gui.type(w.txtSH, "5");
        // Typed values are converted back: 1.0 / 0.0648 is about 15.432, 30 / 0.9144 is about
        // 32.81, and 5 / 2.54 is 1.9685.
        assertEquals(15.432, Global.WT[0], 0.001);
        assertEquals(32.82, Global.ZR[0], 0.01);
        assertEquals(1.9685, Global.SH[0], 0.0001);
        // The new zero near 32.8 puts the height at index 33 close to 0.
        assertEquals(0.0, Global.poi[0][33], 0.1);
    }

    @Test
    public void everyInputOfTheSetupIsTaken() throws Exception {
        Gui.type(w.txtName, "Test pellet");
        Gui.type(w.txtCAL, "0.22");
        Gui.type(w.txtBC, "0.025");
        Gui.type(w.txtCPMOA, "8");
        Gui.type(w.txtMAG, "8");
        Gui.type(w.txtINC, "30");
        Gui.type(w.txtStart, "10");
        Gui.type(w.txtShowRange, "60");
        Gui.type(w.txtKZ, "2");
        Gui.edt(() -> {
            w.comboCurve.setSelectedIndex(0);
            w.comboReticle.setSelectedIndex(Global.RET_SRPRO);
        });
        assertEquals("Test pellet", Global.pelletName[0]);
        assertEquals(0.22, Global.CAL[0], 1e-9);
        assertEquals(0.025, Global.BC[0], 1e-9);
        assertEquals(8.0, Global.CPMOA[0], 1e-9);
        assertEquals(8.0, Global.MAG[0], 1e-9);
        assertEquals(30, Global.INC);
        assertEquals(10, Global.Start);
        assertEquals(60, Global.ShowRange);
        assertEquals(2.0, Global.KZ, 1e-9);
        assertEquals(Global.G1, Global.Curve[0]);
        assertEquals(Global.RET_SRPRO, Global.RetID[0]);
        String[] rows = w.tableArea.getText().split("\n");
        // The table starts at Start 10 and its last row is at ShowRange 60.
        assertEquals("10", rows[2].trim().split(" +")[0]);
        assertEquals("60", rows[rows.length - 1].trim().split(" +")[0]);
    }

    @Test
    public void entriesOutsideTheLimitsAreRefused() throws Exception {
        Gui.type(w.txtMV, "100");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Muzzle Velocity"));
        Gui.type(w.txtZR, "900");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Zero Range"));
        Gui.type(w.txtMAG, "500");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Magnification"));
        Gui.type(w.txtStart, "100");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Start Range"));
        Gui.type(w.txtWT, "heavy");
        assertTrue(Gui.message("Data Entry Error").startsWith("Bad Weight"));
        // Every refused entry leaves its earlier value, both in Global and in the field shown.
        assertEquals(783.0, Global.MV[0], 1e-9);
        assertEquals(35.0, Global.ZR[0], 1e-9);
        assertEquals(10.0, Global.MAG[0], 1e-9);
        assertEquals(0, Global.Start);
        assertEquals(8.44, Global.WT[0], 1e-9);
        assertEquals("783.0", Gui.get(() -> w.txtMV.getText()));
    }

    @Test
    public void metricUnitsChangeWhatIsShown() throws Exception {
        // Turned off so the graph limits may follow the data; the finally block turns it back on
        // even when an assertion fails.
        Gui.option("Fixed POI Limits", false);
        try {
            Gui.edt(() -> {
                for (JComboBox<String> c : new JComboBox[] { ChairGun4.comboRangeUnit, ChairGun4.comboPOIUnit, ChairGun4.comboMV,
                        ChairGun4.comboKE, ChairGun4.comboWT }) c.setSelectedIndex(1);
            });
            assertTrue(Global.METRIC_Range && Global.METRIC_POI);
            assertEquals(2.54, Global.conPOI, 1e-9);
            assertEquals(Global.FT2M, Global.conV, 1e-9);
            assertEquals(Global.FTLBF2J, Global.conE, 1e-9);
            assertEquals(Global.GRAIN2GRAM, Global.conMo, 1e-9);
            assertEquals(-3.3, Global.poi[0][50], 0.1);
            // 783 ft/s times 0.3048 is 238.66, shown as 238.7.
            assertEquals("238.7", w.txtMV.getText());
            String[] rows = w.tableArea.getText().split("\n");
            assertTrue(rows[1], rows[1].contains("(m)") && rows[1].contains("(cm)") && rows[1].contains("(m/s)"));
            // Index 2 + 10, the eleventh range row, is expected to be range 50.
            String[] at50 = rows[2 + 10].trim().split(" +");
            assertEquals("50", at50[0]);
            // A height of -3.3 inches becomes about -8.4 cm, within 0.3.
            assertEquals(-3.3 * 2.54, Double.parseDouble(at50[1]), 0.3);
            Gui.paint(w.graph);
            // With the limits not fixed, painting must lower the graph's minimum below -90.
            assertTrue(TrajGraph.ymin < -90);
        } finally {
            Gui.option("Fixed POI Limits", true);
        }
    }

    @Test
    public void comparedSetupsAreDrawnTogether() throws Exception {
        java.awt.Color line0 = Global.colUser[1][0];
        java.awt.Color line1 = Global.colUser[1][1];
        // Setup 1's colour must be absent until its compare box is checked.
        assertEquals(0, Gui.count(Gui.paint(w.graph), line1));
        Gui.edt(() -> w.chkCombo[1].doClick());
        assertTrue(Global.comboChecked[1]);
        java.awt.image.BufferedImage img = Gui.paint(w.graph);
        assertTrue(Gui.count(img, line0) > 50);
        assertTrue(Gui.count(img, line1) > 50);
        // Clicking the current setup's box must leave it checked rather than clear it.
        Gui.edt(() -> w.chkCombo[0].doClick());
        assertTrue(Global.comboChecked[0]);
        assertTrue(w.chkCombo[0].isSelected());
    }

    @Test
    public void compareModesUseThisSetupsZeroOrAngle() throws Exception {
        Gui.edt(() -> w.chkCombo[1].doClick());
        // Setup 1 on its own is zeroed near index 30.
        assertEquals(0.0, Global.poi[1][30], 0.05);
        double own35 = Global.poi[1][35];
        Gui.edt(() -> w.comboCompare.setSelectedIndex(1));
        // The zero mode moves setup 1's zero to index 35, the current setup's zero, so its height
        // at 30 is no longer near 0.
        assertEquals(Global.CM_ZERO, Global.compareMode);
        assertEquals(0.0, Global.poi[1][35], 0.05);
        assertFalse(Math.abs(Global.poi[1][30]) < 0.05);
        Gui.edt(() -> w.comboCompare.setSelectedIndex(2));
        // The angle mode must change setup 1's height at 35 from what it was on its own zero.
        assertEquals(Global.CM_ANGLE, Global.compareMode);
        assertTrue(Math.abs(Global.poi[1][35] - own35) > 0.05);
    }

    @Test
    public void windUnitFollowsTheWindProfileChoice() throws Exception {
        Gui.click("Wind Profile ...");
        WindProfile profile = Gui.await(WindProfile.class);
        Gui.edt(() -> ((JComboBox<?>) Gui.field(profile, "comboWS")).setSelectedIndex(2));
        Gui.handler(profile, "butOKActionPerformed");
        Gui.edt(() -> { });
        while (Gui.get(() -> profile.isShowing())) Thread.sleep(50);
        Gui.edt(() -> { });
        assertEquals(2, ChairGun4.comboWS);
        assertEquals(Global.MPH2KMPH, ChairGun4.conWS, 1e-9);
        // Puts the stored wind-unit index back to 0.
        Gui.edt(() -> w.prefs.putInt("cgp4_combowsindex", 0));
    }

    @Test
    public void heightAtTheLastRangeIsItsOwnAndSolverResultsKeepTheirPlaces() throws Exception {
        int max = Global.MaxR[0];
        // Height at the last range must be the no-wind value stored there.
        assertEquals(Global.poiNW[0][max], Gui.get(() -> Global.Get_Poi(0, max)), 1e-9);
        // Asking beyond the last range by 3 must return the height at the last range.
        assertEquals(Global.poi[0][max], Gui.get(() -> Global.Get_PoiCW(0, max + 3)), 1e-9);
        double v = Gui.get(() -> Global.GetTrajectoryParameter(783, 0.021, 0, 0, 100, 1));
        // The solver's result must already be rounded to one decimal place.
        assertEquals(Math.round(v * 10) / 10.0, v, 1e-9);
    }
}
