/*
 * Exercises saving, opening, importing and exiting through the File menu, its file choosers and
 * its dialogs, then checks the result in the Global arrays, the window's fields and the title's
 * unsaved mark. All tests share one window and the static Global state. Gui.start resets the
 * setups, units and settings from the testbase file before each test. Anything beyond that, such
 * as user colours or selected columns, is put back by the test that changed it.
 */
package cg4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/** The File menu and the state kept between runs. */
public class FileTest {

    /**
     * Gui.start returns the same window instance to every test.
     */
    ChairGun4 w;

    @Before
    public void setUp() throws Exception {
        // Starts the program only on the first call, and each time reloads the base setups so
        // every test begins from the same values.
        w = Gui.start();
    }

    @Test
    public void savedSetupsComeBackWhenOpened() throws Exception {
        Gui.type(w.txtMV, "800");
        Gui.type(w.txtName, "Saved pellet");
        // An edit marks the title with a trailing " *".
        assertTrue(w.getTitle().endsWith(" *"));
        Gui.click("Save As ...");
        // The chooser is given a name with no extension; the file is expected under that name plus
        // ".cgp4".
        Gui.choose(new File(Global.dataPath, "mytest"));
        // An empty task on the event thread waits until the save queued by the click has run.
        Gui.edt(() -> { });
        File saved = new File(Global.dataPath, "mytest.cgp4");
        assertTrue(saved.exists());
        assertEquals("Ballistics Calculator - mytest.cgp4", Gui.get(() -> w.getTitle()));
        Gui.type(w.txtMV, "700");
        Gui.click("Open ...");
        // The typed 700 is unsaved, so Open first asks; No discards it before the chooser appears.
        Gui.answer("Unsaved Changes", JOptionPane.NO_OPTION);
        Gui.choose(saved);
        Gui.edt(() -> { });
        assertEquals(800.0, Global.MV[0], 1e-9);
        // The loaded 800 is shown back in the field as "800.0".
        assertEquals("800.0", w.txtMV.getText());
        assertEquals("Saved pellet", w.txtName.getText());
        assertFalse(w.getTitle().endsWith("*"));
        Gui.type(w.txtMV, "790");
        assertTrue(w.getTitle().endsWith(" *"));
        // Save writes to the file already named, so no chooser is answered here.
        Gui.click("Save");
        Gui.edt(() -> { });
        assertFalse(w.getTitle().endsWith("*"));
    }

    @Test
    public void openingAMissingFileChangesNothing() throws Exception {
        Gui.click("Open ...");
        Gui.choose(new File(Global.dataPath, "absent.cgp4"));
        // A missing file gives a "Cannot open" message, and MV stays at 783, the value from the
        // base setups.
        assertTrue(Gui.message("Open").startsWith("Cannot open"));
        assertEquals(783.0, Global.MV[0], 1e-9);
    }

    @Test
    public void anOldCg3FileIsImportedAndSavedAsCgp4() throws Exception {
        File cg3 = new File(System.getProperty("user.home"), "old.cg3");
        try (FileWriter out = new FileWriter(cg3)) {
            // Writes four setups in the old key=value form, setup i getting MV 650+i, reticle 2
            // and the name "Old i"; so MV[3] must read 653.
            for (int i = 0; i < 4; i++) out.write(String.format("MV(%d)=%d\nReticle(%d)=2\nPName(%d)=Old %d\n", i, 650 + i, i, i, i));
        }
        Gui.click("Open ...");
        Gui.choose(cg3);
        Gui.edt(() -> { });
        assertEquals(650.0, Global.MV[0], 1e-9);
        assertEquals(653.0, Global.MV[3], 1e-9);
        // The old reticle number from the file must be translated into the program's own id,
        // checked here against RET_SR6.
        assertEquals(Global.RET_SR6, Global.RetID[1]);
        assertEquals("650.0", w.txtMV.getText());
        // An import is saved at once under dataPath as the base name plus "(cg3).cgp4", and that
        // path becomes lastFile.
        assertTrue(new File(Global.dataPath, "old(cg3).cgp4").exists());
        assertEquals(Global.dataPath + "old(cg3).cgp4", Global.lastFile);
        // Setup 2's reticle is set to 30 so the next import, which holds only MV(2), shows that
        // keys missing from a cg3 file leave existing values alone.
        Gui.edt(() -> Global.RetID[2] = 30);
        File older = new File(System.getProperty("user.home"), "older.cg3");
        try (FileWriter out = new FileWriter(older)) {
            out.write("MV(2)=700\n");
        }
        Gui.click("Open ...");
        Gui.answer("Unsaved Changes", JOptionPane.NO_OPTION);
        Gui.choose(older);
        Gui.edt(() -> { });
        // older.cg3 has no Reticle line, so the 30 survives.
        assertEquals(30, Global.RetID[2]);
        assertEquals(Global.dataPath + "older(cg3).cgp4", Global.lastFile);
    }

    @Test
    public void exitWithAChangeAsksAndCancelKeepsTheWindow() throws Exception {
        Gui.type(w.txtMV, "810");
        Gui.click("Exit");
        // Cancel on the exit question must keep the window showing and the typed 810 in place.
        assertEquals("Save the changes to the setups?", Gui.answer("Unsaved Changes", JOptionPane.CANCEL_OPTION));
        Gui.edt(() -> { });
        assertTrue(w.isShowing());
        assertEquals(810.0, Global.MV[0], 1e-9);
    }

    @Test
    public void stateKeptAtExitIsThereAtTheNextStart() throws Exception {
        Color red = new Color(200, 10, 20);
        try {
            // Sets the unit, a colour, a column and the graph to values other than the defaults,
            // so that a restore can be told apart from a reset.
            Gui.edt(() -> {
                ChairGun4.comboMV.setSelectedIndex(1);
                Global.colUser[1][2] = red;
                Global.columnSelected[25] = true;
                Global.currentGraph = 4;
            });
            Gui.type(w.txtBC, "0.03");
            // saveState is expected to write the setups to default.cgp4 as well as the
            // preferences, which is why loading that file brings back BC 0.03.
            Gui.edt(() -> w.saveState());
            // Scrambles each value before reading the preferences and the setups back.
            Gui.edt(() -> {
                ChairGun4.comboMV.setSelectedIndex(0);
                Global.colUser[1][2] = Color.black;
                Global.columnSelected[25] = false;
                Global.currentGraph = 0;
                Global.BC[0] = 0.021;
                w.readPrefs();
                Global.loadData(Global.dataPath + "default.cgp4");
            });
            assertEquals(1, ChairGun4.comboMV.getSelectedIndex());
            // comboMV index 1 is expected to choose the FT2M speed conversion.
            assertEquals(Global.FT2M, Global.conV, 1e-9);
            assertEquals(red, Global.colUser[1][2]);
            assertTrue(Global.columnSelected[25]);
            assertEquals(4, Global.currentGraph);
            assertEquals(0.03, Global.BC[0], 1e-9);
        } finally {
            // Puts the colour and the column back and saves again, since Gui.reset restores
            // neither and the next start would read them.
            Gui.edt(() -> {
                Global.colUser[1][2] = Global.colDefault[1][2];
                Global.columnSelected[25] = false;
                w.saveState();
            });
        }
    }

    @Test
    public void laserSettingsSurviveASave() throws Exception {
        // Laser height and zero are saved under "lasertest", then overwritten, so the reload must
        // be what restores them.
        Global.LH[0] = 1.25;
        Global.LZ[0] = 22.5;
        Global.saveData("lasertest");
        Global.LH[0] = 3.0;
        Global.LZ[0] = 20.0;
        Global.loadData(Global.dataPath + "lasertest.cgp4");
        assertEquals(1.25, Global.LH[0], 1e-9);
        assertEquals(22.5, Global.LZ[0], 1e-9);
    }
}
