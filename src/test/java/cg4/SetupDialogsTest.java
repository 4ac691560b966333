/*
 * Opens each dialog of the Setup menu by its menu label, types or clicks into its fields by field
 * name, closes it through a named action handler, and then checks the shared Global and ChairGun4
 * state. Each test starts from Gui.start(), and tearDown puts back the wind profile name, the
 * stored wind-unit preference and the static wind-unit index and factor. The helpers press and
 * select find a button or combo box with Gui.field and act on it through Gui.edt. Several tests
 * trace worked values: 20 clicks over 2 inches at 50 yards gives 5.2361 clicks per MOA. A
 * table-driven test checks that a letter typed in a number field is refused with its message.
 */
package cg4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The setup dialogs of the Setup menu, each opened from its menu item, and their mended slips. */
public class SetupDialogsTest {

    /**
     * Main window returned by Gui.start(), set again before each test.
     */
    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        w = Gui.start();
    }

    /** Puts back what Gui.reset does not: the wind profile name and the wind-speed unit. */
    @After
    public void tearDown() throws Exception {
        // The index 0 and factor 1.0 are set together so the static wind unit matches the stored
        // preference for the next test.
        Gui.edt(() -> {
            Global.lastWindProfile = "default.wpro";
            java.util.prefs.Preferences.userRoot().node(Global.pName).putInt("cgp4_combowsindex", 0);
            ChairGun4.comboWS = 0;
            ChairGun4.conWS = 1.0;
        });
    }

    /**
     * Looks up the button by field name and clicks it through Gui.edt; a field that is not an
     * AbstractButton fails with ClassCastException.
     */
    static void press(Object owner, String button) throws Exception {
        AbstractButton b = (AbstractButton) Gui.field(owner, button);
        Gui.edt(() -> b.doClick());
    }

    /**
     * Same lookup for a combo box; setSelectedIndex fires the combo's own listeners, just as a
     * user choice would.
     */
    static void select(Object owner, String combo, int index) throws Exception {
        JComboBox<?> c = (JComboBox<?>) Gui.field(owner, combo);
        Gui.edt(() -> c.setSelectedIndex(index));
    }

    @Test
    public void environmentAt1000FtFromSeaLevelPressureShrinksDrop() throws Exception {
        // Height at index 100 of setup 0 before the change; the test expects a value at least 0.5
        // higher once the pressure drops.
        double drop = Global.poi[0][100];
        Environment d = Gui.open("Environment ...", Environment.class);
        press(d, "rbMSLP");
        Gui.type(Gui.text(d, "txtPRES"), "29.92");
        Gui.type(Gui.text(d, "txtALT"), "1000");
        Gui.close(d, "butOKActionPerformed");
        // With MSLP selected, a sea-level 29.92 at altitude 1000 is expected to give an ambient
        // pressure of 28.65, within 0.005.
        assertEquals(28.65, Global.AMB_PRES, 0.005);
        assertTrue(Global.poi[0][100] > drop + 0.5);
    }

    @Test
    public void windForAllRangesSetsWindageAndWindUnit() throws Exception {
        WindProfile d = Gui.open("Wind Profile ...", WindProfile.class);
        Gui.type(Gui.text(d, "txtWS"), "10");
        Gui.type(Gui.text(d, "txtWA"), "90");
        press(d, "SameForAllRanges");
        // Wind unit index 2 must carry over to ChairGun4 with the MPH2KMPH factor, as the last two
        // assertions check.
        select(d, "comboWS", 2);
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.useWAWS);
        // A 10-unit wind at 90 degrees for all ranges is expected to give a drift of 5.6 at index
        // 50.
        assertEquals(5.6, Global.drift[0][50], 0.1);
        assertEquals(2, ChairGun4.comboWS);
        assertEquals(Global.MPH2KMPH, ChairGun4.conWS, 1e-9);
    }

    @Test
    public void laserOnDrawsLaserLine() throws Exception {
        Color laser = Global.colUser[6][0];
        // Pixels already in the laser colour before the laser is turned on, so the later count
        // measures only the added line.
        int before = Gui.count(Gui.paint(w.graph), laser);
        LaserDetails d = Gui.open("Laser ...", LaserDetails.class);
        press(d, "toggleLaser");
        Gui.type(Gui.text(d, "txtLH"), "3");
        Gui.type(Gui.text(d, "txtLZ"), "20");
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.laserON);
        // Laser height 3 and laser zero 20 are expected to put the laser line at -4.5 at index 50.
        assertEquals(-4.5, Global.laser[0][50], 0.05);
        assertTrue(Gui.count(Gui.paint(w.graph), laser) > before + 50);
    }

    @Test
    public void customProfileOfGuSetupRedrawsGraphAsCdChanges() throws Exception {
        // Curve index 9 is expected to select the GX drag curve for setup 0.
        Gui.edt(() -> w.comboCurve.setSelectedIndex(9));
        assertEquals(Global.GX, Global.Curve[0]);
        double drop = Global.poi[0][100];
        CustomProfile d = Gui.open("Custom Drag Profile ...", CustomProfile.class);
        Gui.type(Gui.text(d, "txtCd"), "0.9");
        // Typing Cd writes row 7 of the selected profile and redraws the trajectory while the
        // dialog is still open; the drop at 100 must fall by more than 1.
        assertEquals(0.9, Global.Cd[CustomProfile.selected][7], 1e-9);
        assertTrue(Global.poi[0][100] < drop - 1);
        Gui.close(d, "butCancelActionPerformed");
        // Cancel must bring the height back exactly, within 1e-9.
        assertEquals(drop, Global.poi[0][100], 1e-9);
    }

    @Test
    public void customProfileSaveAsDeclinedLeavesThatFileAsItWas() throws Exception {
        File other = new File(Global.profilePath, "SampleUserProfile.pro");
        // Bytes of an existing profile file, compared after the declined overwrite to show the
        // file was not written.
        byte[] before = Files.readAllBytes(other.toPath());
        CustomProfile d = Gui.open("Custom Drag Profile ...", CustomProfile.class);
        Gui.handler(d, "saveAsActionPerformed");
        Gui.choose(new File(Global.profilePath, "SampleUserProfile"));
        // The name is chosen without an extension, yet the overwrite prompt must name the .pro
        // file, so the extension is added before the existence check.
        assertTrue(Gui.answer("Overwrite Existing File?", "No").contains("SampleUserProfile.pro"));
        // A later plain Save must not write into the file whose overwrite was just refused.
        Gui.handler(d, "saveActionPerformed");
        Gui.edt(() -> { });
        assertArrayEquals(before, Files.readAllBytes(other.toPath()));
        Gui.close(d, "butCancelActionPerformed");
    }

    @Test
    public void gyroDialogWritesCoefficientOfItsVerticalDrift() throws Exception {
        CGCalc d = Gui.open("Gyroscopic Drift (CG) ...", CGCalc.class);
        Gui.type(Gui.text(d, "txtDV"), "0.5");
        Gui.type(Gui.text(d, "txtDH"), "0.2");
        String shown = Gui.shown(d, "labVWCoefficient");
        Container panel = (Container) Gui.field(d, "panMain");
        // The main panel must hold exactly one SimpleGradient component.
        assertEquals(1, Gui.get(() -> Arrays.stream(panel.getComponents()).filter(c -> c instanceof SimpleGradient).count()).intValue());
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.CG[0] > 0);
        // The label shown before closing must equal the stored coefficient formatted with %1.3f.
        assertEquals(shown, String.format("Gyro Coefficient = %1.3f", Global.CG[0]));
    }

    @Test
    public void bcFromPoiGoesIntoSetupAndMainWindow() throws Exception {
        BCCalcPOI d = Gui.open("BC from POI ...", BCCalcPOI.class);
        Gui.type(Gui.text(d, "txtTR"), "100");
        Gui.type(Gui.text(d, "txtPOI"), "-30");
        Gui.handler(d, "butCalcActionPerformed");
        Gui.edt(() -> { });
        Gui.close(d, "butOKActionPerformed");
        // A POI of -30 at range 100 is expected to give a BC of 0.0194, and the main window shows
        // it to four decimals.
        assertEquals(0.0194, Global.BC[0], 0.00005);
        assertEquals("0.0194", Gui.get(() -> w.txtBC.getText()));
    }

    @Test
    public void bcFromTimeOfFlightGivesThatTime() throws Exception {
        BCCalcT d = Gui.open("BC from Time of Flight ...", BCCalcT.class);
        Gui.type(Gui.text(d, "txtT0"), "0.550");
        Gui.handler(d, "butCalcActionPerformed");
        Gui.edt(() -> { });
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.BC[0] < 0.021);
        // Recomputing with the new BC must reproduce the 0.550 target time at 100, within 0.002.
        assertEquals(0.550, Global.time[0][100], 0.002);
        assertEquals(String.format("%1.4f", Global.BC[0]), Gui.get(() -> w.txtBC.getText()));
    }

    @Test
    public void flightTimeStaysWhenTheRoundTripIsTakenAgainAfterARangeChange() throws Exception {
        BCCalcT d = Gui.open("BC from Time of Flight ...", BCCalcT.class);
        String t0 = Gui.shown(d, "txtT0");
        // Changing the range and then retyping T2 with the value it already shows must leave T0 as
        // it was.
        Gui.type(Gui.text(d, "txtRange"), "60");
        Gui.type(Gui.text(d, "txtT2"), Gui.shown(d, "txtT2"));
        assertEquals(t0, Gui.shown(d, "txtT0"));
        Gui.close(d, "butCancelActionPerformed");
    }

    @Test
    public void bcFromTwoVelocitiesGivesThatVelocity() throws Exception {
        BCCalcV d = Gui.open("BC from Two Velocities ...", BCCalcV.class);
        Gui.type(Gui.text(d, "txtV2"), "400");
        Gui.handler(d, "butCalcActionPerformed");
        Gui.edt(() -> { });
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.BC[0] < 0.021);
        // The far velocity typed, 400, must come back at index 100, within 2.
        assertEquals(400, Global.velocity[0][100], 2);
        assertEquals(String.format("%1.4f", Global.BC[0]), Gui.get(() -> w.txtBC.getText()));
    }

    @Test
    public void clicksPerMoaFrom20ClicksMoving2InchesAt50Yards() throws Exception {
        CPMOACal d = Gui.open("Clicks per MOA Calibration ...", CPMOACal.class);
        Gui.type(Gui.text(d, "txtCLK"), "20");
        Gui.type(Gui.text(d, "txtRange"), "50");
        Gui.type(Gui.text(d, "txtPOI"), "2");
        // The asserted 5.2361 follows from 20 clicks over 2 inches at 50 yards: one MOA at 50
        // yards is about 0.5236 inches, so 2 inches is about 3.820 MOA, and 20 / 3.820 is about
        // 5.236.
        Gui.type(Gui.text(d, "txtPOI"), "0");
        Gui.close(d, "butOKActionPerformed");
        assertEquals(5.2361, Global.CPMOA[0], 0.00005);
        assertEquals("5.2361", Gui.get(() -> w.txtCPMOA.getText()));
    }

    @Test
    public void aLetterInANumberFieldIsRefusedWithItsMessage() throws Exception {
        // Each row holds a menu label, the dialog class, the field name and the start of the
        // expected error message.
        Object[][] cases = {
            { "Environment ...", Environment.class, "txtPRES", "Bad Ambient Pressure" },
            { "Wind Profile ...", WindProfile.class, "txtWS", "Bad Wind Speed" },
            { "Laser ...", LaserDetails.class, "txtLH", "Bad Laser Height" },
            { "Custom Drag Profile ...", CustomProfile.class, "txtCd", "Bad Cd Value" },
            { "Gyroscopic Drift (CG) ...", CGCalc.class, "txtMV", "Bad Muzzle Velocity" },
            { "Gyroscopic Drift (CG) ...", CGCalc.class, "txtTR", "Bad Target Range" },
            { "Gyroscopic Drift (CG) ...", CGCalc.class, "txtPITCH", "Bad Pitch" },
            { "BC from POI ...", BCCalcPOI.class, "txtPOI", "Bad POI" },
            { "BC from Time of Flight ...", BCCalcT.class, "txtT0", "Bad Target Time" },
            { "BC from Two Velocities ...", BCCalcV.class, "txtV2", "Bad Far Velocity" } };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            JDialog d = Gui.open((String) c[0], (Class<JDialog>) c[1]);
            JTextField f = Gui.text(d, (String) c[2]);
            String old = Gui.get(() -> f.getText());
            Gui.type(f, "x");
            String message = Gui.message("Data Entry Error");
            assertTrue(message, message.startsWith((String) c[3]));
            // After the refusal the field must hold the same number it showed before, compared as
            // doubles so formatting may differ.
            assertEquals(c[0].toString(), Double.parseDouble(old), Double.parseDouble(Gui.get(() -> f.getText())), 1e-9);
            Gui.close(d, "butCancelActionPerformed");
        }
        // The clicks calibration gives no message: it shows the previous value again.
        CPMOACal d = Gui.open("Clicks per MOA Calibration ...", CPMOACal.class);
        Gui.type(Gui.text(d, "txtCLK"), "x");
        // This dialog shows its earlier 40 again, and the stored clicks per MOA stays 4.0.
        assertEquals("40", Gui.get(() -> Gui.text(d, "txtCLK").getText()));
        Gui.close(d, "butCancelActionPerformed");
        assertEquals(4.0, Global.CPMOA[0], 1e-9);
    }

    @Test
    public void aLetterPutsBackTheValueInUseInTheUnitShown() throws Exception {
        Environment e = Gui.open("Environment ...", Environment.class);
        press(e, "rbMSLP");
        Gui.type(Gui.text(e, "txtALT"), "1000");
        Gui.type(Gui.text(e, "txtPRES"), "30.10");
        Gui.type(Gui.text(e, "txtPRES"), "x");
        Gui.message("Data Entry Error");
        // The refused entry restores 30.10, the last value typed in the pressure unit shown, not a
        // value in another unit.
        assertEquals("30.10", Gui.shown(e, "txtPRES"));
        Gui.close(e, "butCancelActionPerformed");

        WindProfile p = Gui.open("Wind Profile ...", WindProfile.class);
        select(p, "comboRange", 1);
        Gui.type(Gui.text(p, "txtWind20"), "x");
        Gui.message("Data Entry Error");
        // At range choice 1 the field for column 20 restores its shown value 46.
        assertEquals("46", Gui.shown(p, "txtWind20"));
        // Range choice 0 is selected again before cancelling.
        select(p, "comboRange", 0);
        Gui.close(p, "butCancelActionPerformed");

        LaserDetails l = Gui.open("Laser ...", LaserDetails.class);
        Gui.type(Gui.text(l, "txtLH"), "2.5");
        Gui.type(Gui.text(l, "txtLH"), "x");
        Gui.message("Data Entry Error");
        assertEquals(2.5, Double.parseDouble(Gui.shown(l, "txtLH")), 1e-9);
        Gui.close(l, "butCancelActionPerformed");
    }

    // ----- the mended slips -----

    @Test
    public void clickingTheSelectedWindModeKeepsIt() throws Exception {
        WindProfile d = Gui.open("Wind Profile ...", WindProfile.class);
        press(d, "SameForAllRanges");
        // Clicking the already selected mode a second time must leave it selected, so useWAWS
        // stays true after OK.
        press(d, "SameForAllRanges");
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.useWAWS);
        d = Gui.open("Wind Profile ...", WindProfile.class);
        press(d, "PerSchedule");
        press(d, "PerSchedule");
        Gui.close(d, "butOKActionPerformed");
        assertFalse(Global.useWAWS);
    }

    @Test
    public void savedWindProfileComesBackWhenReopened() throws Exception {
        WindProfile d = Gui.open("Wind Profile ...", WindProfile.class);
        Gui.type(Gui.text(d, "txtWind01"), "7");
        // Saving as mine.wpro must also make that profile the one shown on reopening.
        Gui.handler(d, "SaveWindProfileAsActionPerformed");
        Gui.choose(new File(Global.windProfilePath, "mine.wpro"));
        Gui.edt(() -> { });
        Gui.close(d, "butOKActionPerformed");
        assertEquals(7.0, Global.wind[0][1], 1e-9);
        d = Gui.open("Wind Profile ...", WindProfile.class);
        // The schedule button's label carries the saved file name.
        assertEquals("Profile (mine.wpro)", Gui.shown(d, "PerSchedule"));
        assertEquals("7.0", Gui.text(d, "txtWind01").getText());
        // Column 21 was never typed, so it must keep its 15.0.
        assertEquals("15.0", Gui.text(d, "txtWind21").getText());
        Gui.close(d, "butCancelActionPerformed");
    }

    @Test
    public void leftHandSetupKeepsTheSignOfItsGyroCoefficient() throws Exception {
        CGCalc d = Gui.open("Gyroscopic Drift (CG) ...", CGCalc.class);
        // Spin choice 2 is expected to set SpinDirection to -1 and give a negative coefficient.
        select(d, "comboSpin", 2);
        Gui.type(Gui.text(d, "txtDV"), "0.5");
        Gui.close(d, "butOKActionPerformed");
        double cg = Global.CG[0];
        assertEquals(-1.0, Global.SpinDirection[0], 0);
        assertTrue(cg < 0);
        d = Gui.open("Gyroscopic Drift (CG) ...", CGCalc.class);
        // On reopening, the dialog's own CG field must start from the stored negative value, and
        // it must stay negative after the target range is changed.
        assertEquals(cg, (Double) Gui.field(d, "CG"), 1e-6);
        Gui.type(Gui.text(d, "txtTR"), "50");
        assertTrue((Double) Gui.field(d, "CG") < 0);
        Gui.close(d, "butOKActionPerformed");
        assertTrue(Global.CG[0] < 0);
    }

    @Test
    public void velocityBandOfDragProfileIsTheSameInMetresPerSecond() throws Exception {
        // The drag-profile band must sit at the same pixel columns whether muzzle velocity is
        // shown in ft/s or m/s.
        int[] fts = velocityBand();
        Gui.edt(() -> ChairGun4.comboMV.setSelectedIndex(1));
        assertArrayEquals(fts, velocityBand());
    }

    /** The first and last column of the yellow band, half way down the drag profile graph. */
    int[] velocityBand() throws Exception {
        // Painted from the CustomProfileDraw inside the dialog; the dialog is closed before the
        // image is scanned.
        CustomProfile d = Gui.open("Custom Drag Profile ...", CustomProfile.class);
        BufferedImage img = Gui.paint(Gui.first(d, CustomProfileDraw.class));
        Gui.close(d, "butCancelActionPerformed");
        int first = -1, last = -1;
        for (int x = 0; x < img.getWidth(); x++) {
            Color c = new Color(img.getRGB(x, img.getHeight() / 2));
            // Yellow here means red and green above 200 with blue below 150, tested on the middle
            // row of the image only.
            if (c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() < 150) {
                if (first < 0) first = x;
                last = x;
            }
        }
        // Fails when no yellow column is found (both stay -1) or only one is found.
        assertTrue(last > first);
        return new int[] { first, last };
    }
}
