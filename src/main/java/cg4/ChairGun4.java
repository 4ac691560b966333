/*
 * Main window of a ballistics calculator: it keeps the user's units, colours and table columns in
 * Java preferences, lays out the inputs of the selected setup above a trajectory graph and a text
 * table, and builds the menus that open every tool dialog. An edited field goes through
 * inputChanged and entry, where the text is parsed, divided by the unit factor shown and checked
 * against limits, and is then written into Global's per-setup arrays. updatePOI then recomputes
 * through Global and redraws the fields, the table and any open views. All shared state lives in
 * Global statics and the static unit combos, so hidden instances only forward updatePOI to the
 * static window. start must run before the window is shown, and exit saves the default setups and
 * the preferences before quitting.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.prefs.Preferences;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The main window: the four setups and their inputs, the trajectory graph, the ballistics table
 * and the menus that open every dialog. Reticle and CustomProfile each build a hidden instance
 * with the no-arg constructor when they are loaded; only main builds the visible one, and the
 * hidden ones hand updatePOI on to it.
 */
public class ChairGun4 extends javax.swing.JFrame {

    // Unit combos read by the dialogs: index 0 imperial, 1 metric.
    public static JComboBox<String> comboMV = new JComboBox<>(new String[] { "Ft/s", "m/s" });
    /**
     * Range inputs reach entry with factor 1.0, so Start and ShowRange stay in whichever unit this
     * shows; this combo only sets Global.METRIC_Range, which the range labels read.
     */
    public static JComboBox<String> comboRangeUnit = new JComboBox<>(new String[] { "Yard", "m" });
    /**
     * Zero range is stored in the index-0 unit and shown multiplied by zrFactor, which is
     * Global.Y2M when index 1 is selected.
     */
    public static JComboBox<String> comboZR = new JComboBox<>(new String[] { "Yard", "m" });
    /**
     * Sight height is stored in the index-0 unit and shown multiplied by shFactor, which is
     * Global.I2CM when index 1 is selected.
     */
    public static JComboBox<String> comboSH = new JComboBox<>(new String[] { "Inch", "cm" });
    /**
     * Selects Global.conPOI, the factor that scales POI, windage, drop, holdover, penetration and
     * kill zone for display.
     */
    public static JComboBox<String> comboPOIUnit = new JComboBox<>(new String[] { "Inch", "cm" });
    /**
     * Selects Global.conMo, which scales both the weight field and the momentum column.
     */
    public static JComboBox<String> comboWT = new JComboBox<>(new String[] { "Grain", "Gram" });
    public static JComboBox<String> comboKE = new JComboBox<>(new String[] { "Ft.Lbf", "Joule" });
    /**
     * Wind-speed unit: its label, its index and its factor from mph, in the order and with the
     * factors of WindProfile's speed combo, whose choice is kept in the pref cgp4_combowsindex.
     */
    public static String[] wss = { "MPH", "Ft/s", "km/h", "m/s", "Knots" };
    /**
     * An index into both wss and wsFactor. It is read from the preference that WindProfile writes,
     * and it stays 0 (MPH) until readWindUnit runs.
     */
    public static int comboWS = 0;
    public static double conWS = 1.0;
    /**
     * Must keep the order of wss: for example, index 3 pairs "m/s" with Global.MPH2MPS, so conWS
     * becomes that factor.
     */
    private static final double[] wsFactor = { 1.0, Global.MPH2FPS, Global.MPH2KMPH, Global.MPH2MPS, Global.MPH2KNOTS };
    /**
     * Static and built once by start, with the visible window as its owner; the Reticle menu only
     * shows it again.
     */
    public static ScopeCap scopeCap;
    /** The visible window, built by main. */
    static ChairGun4 window;

    /**
     * Parallel to unitKeys: combo i is saved and restored under key i, so a combo added here needs
     * its key at the same position. initComponents also gives each combo a listener that reapplies
     * setUnits.
     */
    private static final JComboBox[] unitCombos = { comboMV, comboRangeUnit, comboZR, comboSH, comboPOIUnit, comboWT, comboKE };
    private static final String[] unitKeys = { "cgp4_combomv", "cgp4_comborangeunit", "cgp4_combozr", "cgp4_combosh",
            "cgp4_combopoiunit", "cgp4_combowt", "cgp4_comboke" };
    /**
     * Indexed by Global.currentGraph, in the order of the Graph menu's radio items. Indexes 13, 14
     * and 17, the drag-coefficient graphs, get no telltale.
     */
    static final String[] graphNames = { "POI", "Velocity", "Windage", "Elapsed Time", "Kinetic Energy", "Clicks",
            "Retained Velocity", "Retained Energy", "Momentum", "Retained Momentum", "Drop from Line of Departure",
            "Mil-Dots", "Minutes of Arc", "Reference Drag Coefficient", "All Drag Profiles", "Laser Holdover",
            "Penetration", "Projectile Drag Coefficient" };
    /** The table columns 1..26 as SelectTableColumn labels them. */
    static final String[] columnNames = { "Range", "POI (inch)", "POI (MoA)", "POI (milliradian)", "POI (Mil-Dots)",
            "POI (Clicks)", "Windage (inch)", "Windage (MoA)", "Windage (milliradian)", "Windage (Mil-Dots)",
            "Windage (Clicks)", "Drag Coefficient", "Elapsed Time (sec)", "Velocity (ft/s)", "Velocity (Mach)",
            "Velocity (% of MV)", "Velocity (% residual)", "Energy (Ft.Lbf)", "Energy (% retained)",
            "Momentum (Grain.s)", "Momentum (% retained)", "Drop from Bore Line (inch)", "Laser Holdover (inch)",
            "Penetration (inch)", "Arc Length", "Trajectory Angle (MoA)", "Vertical Acceleration (g)" };
    /**
     * Parallel to columnNames: column c is printed with format c. For example, column 11 (Drag
     * Coefficient) shows four decimals and column 0 (Range) shows none.
     */
    private static final String[] columnFormat = { "%1.0f", "%1.2f", "%1.2f", "%1.2f", "%1.2f", "%1.1f", "%1.2f",
            "%1.2f", "%1.2f", "%1.2f", "%1.1f", "%1.4f", "%1.3f", "%1.0f", "%1.3f", "%1.1f", "%1.1f", "%1.2f", "%1.1f",
            "%1.1f", "%1.1f", "%1.2f", "%1.2f", "%1.2f", "%1.2f", "%1.2f", "%1.3f" };
    /**
     * Used only when no column preference exists yet. Column 0 is not listed because updateTable
     * shows it whatever columnSelected holds.
     */
    private static final int[] defaultColumns = { 1, 2, 4, 5, 6, 9, 12, 13, 17, 22 };

    /**
     * This node also holds cgp4_combowsindex, written by WindProfile and read back by
     * readWindUnit.
     */
    Preferences prefs = Preferences.userRoot().node(Global.pName);
    Reticle reticle;
    /**
     * visual, retImage and popup are null until first used, then built once and reused; updatePOI
     * skips any that are still null.
     */
    Visual visual;
    RetImage retImage;
    DataPopup popup;
    /** Range finders by Global.rfType (RF_SR6..RF_MAP6a), then the universal and FT ones. */
    javax.swing.JDialog[] finders = new javax.swing.JDialog[8];
    /** Set while the fields are filled from Global, so their listeners do nothing. */
    boolean twiddling = false;

    /**
     * Builds nothing: Reticle and CustomProfile each make one of these when they are loaded, and
     * it must neither open a window nor touch the shared combos.
     */
    public ChairGun4() {
    }

    /**
     * isMac is true for every system whose name does not start with "Windows", Linux included. The
     * splash is built and disposed before the window, and the window is then built, started and
     * shown on the Swing event thread.
     */
    public static void main(String[] args) {
        Global.isMac = !System.getProperty("os.name").startsWith("Windows");
        Splash splash = new Splash();
        splash.dispose();
        SwingUtilities.invokeLater(() -> {
            window = new ChairGun4();
            window.start();
            window.setVisible(true);
        });
    }

    /**
     * The start order: one scope cap, one Reticle (whose constructor fills the per-reticle tables
     * that loading clamps against), the custom profile, the calibrated mags, then the saved state.
     */
    private void start() {
        // Both dialogs are non-modal and owned by this window; start keeps them for the life of
        // the program.
        scopeCap = new ScopeCap(this, false);
        reticle = new Reticle(this, false);
        Global.loadCustomProfile();
        Global.getdefaultcalmags();
        readPrefs();
        // Without a clean start, the setups saved by saveState on the last exit are loaded from
        // dataPath.
        if (!Global.cleanstart) Global.loadData(Global.dataPath + "default.cgp4");
        // The calibrated magnifications must follow the setup that loading selected.
        Global.updatecalmags(Global.setup);
        Global.setChanged();
        Global.lastWindProfile = "default.wpro";
        Global.VSStep = 10;
        Global.showDataR = true;
        Global.comboChecked[Global.setup] = true;
        Global.Step = 5;
        // The run count is bumped and written at once, so a run is counted even if the program
        // never exits normally; a first run reads 0 and stores 1.
        Global.nruns = prefs.getInt("cgp4_nruns", 0) + 1;
        prefs.putInt("cgp4_nruns", Global.nruns);
        // Runs before initComponents so that conWS is set before any view reads it.
        readWindUnit();
        // Components must exist before updatePOI, which fills the fields, the table and the
        // range-finder menu item.
        initComponents();
        updatePOI();
    }

    /**
     * Runs before initComponents, while the combos have no listeners yet, so setSelectedIndex
     * changes nothing else and setUnits must be called by hand. A missing key reads as 0, the
     * imperial unit.
     */
    void readPrefs() {
        for (int i = 0; i < unitCombos.length; i++) unitCombos[i].setSelectedIndex(prefs.getInt(unitKeys[i], 0));
        setUnits();
        for (int r = 0; r < Global.NCOLOURS; r++) {
            for (int c = 0; c < Global.NSETUPS; c++) {
                String s = prefs.get(String.format("cgp4_colour_%d_%d", r, c), null);
                // A colour with no saved entry keeps Global's default.
                if (s != null) Global.colUser[r][c] = Global.stringToColour(s);
            }
        }
        String columns = prefs.get("cgp4_columns", null);
        // Character i of the saved string is '1' when column i is shown; "1101…" shows columns 1
        // and 3. The loop starts at 1, so character 0 is never read.
        for (int i = 1; i < Global.NCOLUMNS; i++) Global.columnSelected[i] = columns != null && columns.charAt(i) == '1';
        // Only on the first run are the defaults switched on; every other column stays off from
        // the loop above.
        if (columns == null) for (int i : defaultColumns) Global.columnSelected[i] = true;
        Global.currentGraph = prefs.getInt("cgp4_graph", 0);
    }

    /**
     * Uses the same keys as readPrefs, so whatever is written here is what the next start
     * restores.
     */
    private void writePrefs() {
        for (int i = 0; i < unitCombos.length; i++) prefs.putInt(unitKeys[i], unitCombos[i].getSelectedIndex());
        for (int r = 0; r < Global.NCOLOURS; r++) {
            for (int c = 0; c < Global.NSETUPS; c++) {
                prefs.put(String.format("cgp4_colour_%d_%d", r, c), Global.colourToString(Global.colUser[r][c]));
            }
        }
        String columns = "";
        // Column 0 is written too, so the string has NCOLUMNS characters and character i lines up
        // with column i when readPrefs reads it.
        for (int i = 0; i < Global.NCOLUMNS; i++) columns += Global.iif(Global.columnSelected[i], "1", "0");
        prefs.put("cgp4_columns", columns);
        prefs.putInt("cgp4_graph", Global.currentGraph);
        prefs.putInt("cgp4_nruns", Global.nruns);
    }

    /** Takes the wind-speed unit that WindProfile keeps. */
    private void readWindUnit() {
        // A single index picks both the label in wss and the factor in wsFactor, so the two always
        // agree.
        comboWS = prefs.getInt("cgp4_combowsindex", 0);
        conWS = wsFactor[comboWS];
    }

    /**
     * Every factor is 1.0 for index 0, so stored values stay in imperial units and each display
     * multiplies by its factor. For example, txtMV shows MV times Global.FT2M once m/s is chosen.
     */
    private void setUnits() {
        Global.METRIC_Range = comboRangeUnit.getSelectedIndex() == 1;
        Global.METRIC_POI = comboPOIUnit.getSelectedIndex() == 1;
        Global.conPOI = Global.iif(Global.METRIC_POI, Global.I2CM, 1.0);
        Global.conV = Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0);
        Global.conE = Global.iif(comboKE.getSelectedIndex() == 1, Global.FTLBF2J, 1.0);
        Global.conMo = Global.iif(comboWT.getSelectedIndex() == 1, Global.GRAIN2GRAM, 1.0);
    }

    /**
     * Recalculates every setup and refreshes the window and the open views. A hidden instance hands
     * the call on to the visible window.
     */
    public void updatePOI() {
        // Hidden instances have no components. They pass the call to the visible window, and while
        // main has not built it yet the call does nothing.
        if (this != window) {
            if (window != null) window.updatePOI();
            return;
        }
        Global.FillArray();
        // The form factor is recomputed for every setup, not just the selected one, because
        // compared setups are drawn as well.
        for (int i = 0; i < Global.NSETUPS; i++) Global.FF[i] = Global.GetFF(Global.WT[i], Global.CAL[i], Global.BC[i]);
        reticle.update();
        // Runs after the recalculation so that the fields show values as they are now stored,
        // including any that entry rejected.
        showSetup();
        updateTable();
        if (visual != null) visual.update();
        // Every finder built so far is refreshed, visible or not; the full reticle image is
        // refreshed only while it is shown.
        for (javax.swing.JDialog f : finders) if (f != null) update(f);
        if (retImage != null && retImage.isVisible()) retImage.update(Global.RetID[Global.setup]);
        // Disabling the item keeps openFinder from being called with Global.RF_NA for a reticle
        // that has no range finder.
        mRangeFinder.setEnabled(Global.rfType[Global.RetID[Global.setup]] != Global.RF_NA);
        updateTitle();
        panMain.repaint();
    }

    private void updateTitle() {
        // For example, "Ballistics Calculator - untitled *" appears before any file is opened and
        // after an edit.
        setTitle(String.format("Ballistics Calculator - %s%s", Global.lastFile == null ? "untitled" : Global.filenameOnly(Global.lastFile),
                Global.iif(Global.hasChanged(), " *", "")));
    }

    /** Fills the tabs, check boxes and inputs of the current setup from Global, in the units shown. */
    private void showSetup() {
        // twiddling stays set until the end, so every set call below leaves the listeners idle.
        twiddling = true;
        int s = Global.setup;
        for (int i = 0; i < Global.NSETUPS; i++) {
            tabSetups.setTitleAt(i, Global.tabName[i]);
            tabSetups.setBackgroundAt(i, Global.colUser[0][i]);
            chkCombo[i].setText(Global.comboName[i]);
            chkCombo[i].setSelected(Global.comboChecked[i]);
        }
        tabSetups.setSelectedIndex(s);
        // Each field goes through show, which records the exact text so that inputChanged can tell
        // a real edit from an untouched field.
        show(txtName, Global.pelletName[s]);
        show(txtCAL, String.format("%1.3f", Global.CAL[s]));
        // Grams get three decimals because they are the coarser unit; grains get two.
        show(txtWT, String.format(Global.iif(Global.conMo != 1, "%1.3f", "%1.2f"), Global.WT[s] * Global.conMo));
        show(txtBC, String.format("%1.4f", Global.BC[s]));
        show(txtMV, String.format("%1.1f", Global.MV[s] * Global.conV));
        show(txtZR, String.format("%1.1f", Global.ZR[s] * zrFactor()));
        show(txtSH, String.format("%1.2f", Global.SH[s] * shFactor()));
        show(txtMAG, String.format("%1.1f", Global.MAG[s]));
        show(txtCPMOA, String.format("%1.4f", Global.CPMOA[s]));
        show(txtINC, String.format("%d", Global.INC));
        show(txtStart, String.format("%d", Global.Start));
        show(txtShowRange, String.format("%d", Global.ShowRange));
        show(txtKZ, String.format("%1.2f", Global.KZ * Global.conPOI));
        // The combo lists codes in curveConvert order, so the position whose code equals Curve[s]
        // is selected. If no code matches, the previous selection stays.
        for (int i = 0; i < Global.curveConvert.length; i++) if (Global.curveConvert[i] == Global.Curve[s]) comboCurve.setSelectedIndex(i);
        comboReticle.setSelectedIndex(Global.RetID[s]);
        comboCompare.setSelectedIndex(Global.compareMode);
        twiddling = false;
    }

    /**
     * Storing the text lets inputChanged ignore focus loss on an untouched field. Otherwise a BC
     * of 0.123456, shown as "0.1235", would be stored back as 0.1235.
     */
    private void show(JTextField field, String text) {
        field.setText(text);
        field.putClientProperty("shown", text);
    }

    private double zrFactor() {
        return Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0);
    }

    private double shFactor() {
        return Global.iif(comboSH.getSelectedIndex() == 1, Global.I2CM, 1.0);
    }

    private String unit(JComboBox<String> combo) {
        return (String) combo.getSelectedItem();
    }

    /**
     * Marking the new setup as checked keeps the selected setup in the comparison, and its
     * calibrated magnifications are reloaded before recalculation.
     */
    private void selectSetup(int s) {
        Global.setup = s;
        Global.updatecalmags(s);
        Global.comboChecked[s] = true;
        updatePOI();
    }

    /** Takes an edited input of the current setup, checked against Global's limits. */
    private void inputChanged(JTextField f) {
        // Nothing is done while showSetup is filling fields, or when the text still equals what
        // show put there.
        if (twiddling || f.getText().equals(f.getClientProperty("shown"))) return;
        int s = Global.setup;
        // The name is trimmed and taken as it is; every other field goes through entry, which
        // parses and range-checks it.
        if (f == txtName) Global.pelletName[s] = f.getText().trim();
        // Double.MIN_VALUE is the smallest positive double, so calibre and clicks per MOA accept
        // any positive value but reject zero and negatives.
        if (f == txtCAL) Global.CAL[s] = entry(f, "Calibre", Global.CAL[s], 1.0, Double.MIN_VALUE, Double.MAX_VALUE, "Inch", "%1.3f");
        // Dividing by conMo stores grains: 1.0 typed with Gram selected is stored as 1.0 /
        // Global.GRAIN2GRAM.
        if (f == txtWT) Global.WT[s] = entry(f, "Weight", Global.WT[s], Global.conMo, Global.MINWT, Global.MAXWT, unit(comboWT), "%1.3f");
        if (f == txtBC) Global.BC[s] = entry(f, "BC", Global.BC[s], 1.0, Global.MINBC, Global.MAXBC, "", "%1.4f");
        if (f == txtMV) Global.MV[s] = entry(f, "Muzzle Velocity", Global.MV[s], Global.conV, Global.MINMV, Global.MAXMV, unit(comboMV), "%1.1f");
        // The upper limit depends on the setup's current MV and BC and is checked only when the
        // zero range itself is edited.
        if (f == txtZR) Global.ZR[s] = entry(f, "Zero Range", Global.ZR[s], zrFactor(), Global.MINZR,
                Global.maxSafeZeroRange(Global.MV[s], Global.BC[s]), unit(comboZR), "%1.1f");
        if (f == txtSH) Global.SH[s] = entry(f, "Sight Height", Global.SH[s], shFactor(), Global.MINSH, Global.MAXSH, unit(comboSH), "%1.2f");
        // The limits come from the setup's reticle, so the allowed magnification changes with the
        // Reticle combo.
        if (f == txtMAG) Global.MAG[s] = entry(f, "Magnification", Global.MAG[s], 1.0, Global.MinMag[Global.RetID[s]],
                Global.MaxMag[Global.RetID[s]], "x", "%1.1f");
        if (f == txtCPMOA) Global.CPMOA[s] = entry(f, "Clicks per MOA", Global.CPMOA[s], 1.0, Double.MIN_VALUE, Double.MAX_VALUE, "", "%1.4f");
        // The cast truncates, so "12.7" is stored as 12 and redisplayed as "12".
        if (f == txtINC) Global.INC = (int) entry(f, "Incline", Global.INC, 1.0, -90, 90, "degrees", "%1.0f");
        // Start and ShowRange bound each other: with Start 0 and ShowRange 100, Start may be 0 to
        // 99 and ShowRange 1 to MAXARRAY-2.
        if (f == txtStart) Global.Start = (int) entry(f, "Start Range", Global.Start, 1.0, 0, Global.ShowRange - 1, unit(comboRangeUnit), "%1.0f");
        if (f == txtShowRange) Global.ShowRange = (int) entry(f, "Range", Global.ShowRange, 1.0, Global.Start + 1, Global.MAXARRAY - 2,
                unit(comboRangeUnit), "%1.0f");
        if (f == txtKZ) Global.KZ = entry(f, "Kill Zone", Global.KZ, Global.conPOI, Double.MIN_VALUE, Double.MAX_VALUE, unit(comboPOIUnit), "%1.2f");
        // Recalculates even after a rejected entry; the showSetup that follows also reformats the
        // accepted text.
        updatePOI();
    }

    /**
     * The entry of field, shown times factor, as a stored value; one that does not parse or lies
     * outside min..max keeps old, with a message as the dialogs give.
     */
    private double entry(JTextField field, String what, double old, double factor, double min, double max, String unit, String fmt) {
        try {
            double n = Double.parseDouble(Global.formatNicely(field.getText().trim())) / factor;
            if (n >= min && n <= max) return n;
        } catch (Exception e) {
        }
        Global.beep();
        // The field and its "shown" text are reset before the message opens. A focus-lost event
        // caused by the dialog then finds the text unchanged and does nothing.
        show(field, String.format(fmt, old * factor));
        // For a bad weight of 14.35 grains this reads "Bad Weight / Using previous value / (Weight
        // = 14.350 Grain)", because the weight format is %1.3f.
        JOptionPane.showMessageDialog(this, String.format("Bad %s\nUsing previous value\n(%s = " + fmt + " %s)", what, what, old * factor, unit),
                "Data Entry Error", JOptionPane.ERROR_MESSAGE);
        return old;
    }

    /** The ballistics table of the current setup, every Global.Step from Start to ShowRange. */
    private void updateTable() {
        // Builds two header lines and the rows as plain text padded with spaces, which only lines
        // up because tableArea uses a monospaced font.
        int s = Global.setup;
        String head1 = "", head2 = "", rows = "";
        int[] width = new int[Global.NCOLUMNS];
        for (int c = 0; c < Global.NCOLUMNS; c++) {
            // Column 0 (Range) is always present; the others appear only when selected.
            if (c > 0 && !Global.columnSelected[c]) continue;
            // "POI (inch)" splits into "POI" and "inch)", and the second header line puts the "("
            // back. The width is max(9, 3, 6) + 2 = 11.
            String[] label = columnLabel(c).split(" \\(");
            width[c] = Math.max(9, Math.max(label[0].length(), label.length > 1 ? label[1].length() + 1 : 0)) + 2;
            head1 += String.format("%" + width[c] + "s", label[0]);
            head2 += String.format("%" + width[c] + "s", label.length > 1 ? "(" + label[1] : "");
        }
        // r is both the range and the array index. Max(1, Step) ends the loop even when Step is 0.
        // Start 0, ShowRange 50 and Step 5 give 11 rows, 0 to 50, cut short at MaxR[s].
        for (int r = Global.Start; r <= Math.min(Global.ShowRange, Global.MaxR[s]); r += Math.max(1, Global.Step)) {
            for (int c = 0; c < Global.NCOLUMNS; c++) {
                if (c > 0 && !Global.columnSelected[c]) continue;
                // Angles at the muzzle have no meaning.
                boolean angle = (c >= 2 && c <= 5) || (c >= 7 && c <= 10);
                rows += String.format("%" + width[c] + "s", r == 0 && angle ? "-" : String.format(columnFormat[c], cell(c, s, r)));
            }
            rows += "\n";
        }
        tableArea.setText(head1 + "\n" + head2 + "\n" + rows);
        // Moving the caret to 0 scrolls the table back to its first row after each rebuild.
        tableArea.setCaretPosition(0);
    }

    /** A column's label in the units shown. */
    private String columnLabel(int c) {
        // Only the unit in brackets changes: with METRIC_POI, "Windage (inch)" becomes "Windage
        // (cm)". Penetration, drop and holdover follow too, matching the conPOI factor that cell
        // applies.
        String s = columnNames[c];
        if (c == 0) return s + Global.iif(Global.METRIC_Range, " (m)", " (Yard)");
        if (Global.METRIC_POI) s = s.replace("(inch)", "(cm)");
        if (Global.conV != 1) s = s.replace("(ft/s)", "(m/s)");
        if (Global.conE != 1) s = s.replace("(Ft.Lbf)", "(Joule)");
        if (Global.conMo != 1) s = s.replace("(Grain.s)", "(Gram.s)");
        return s;
    }

    /** The value of table column c for setup s at range index r, in the units shown. */
    private double cell(int c, int s, int r) {
        // Reads one index of the per-setup arrays; v0 is the velocity at index 0, the muzzle,
        // which the percentage columns divide by.
        double poi = Global.poi[s][r];
        double w = Global.drift[s][r];
        double v = Global.velocity[s][r];
        double v0 = Global.velocity[s][0];
        switch (c) {
        // Range is the index itself, already in the range unit shown.
        case 0: return r;
        case 1: return poi * Global.conPOI;
        // The angular columns pass the raw inch value to Global, with no conPOI factor.
        case 2: return Global.Get_MOA(s, r, poi);
        case 3: return Global.Get_Mils(s, r, poi);
        case 4: return Global.Get_MilDots(s, r, poi);
        case 5: return Global.Get_Clicks(s, r, poi, Global.CPMOA[s]);
        case 6: return w * Global.conPOI;
        case 7: return Global.Get_MOA(s, r, w);
        case 8: return Global.Get_Mils(s, r, w);
        case 9: return Global.Get_MilDots(s, r, w);
        case 10: return Global.Get_Clicks(s, r, w, Global.CPMOA[s]);
        // The drag coefficient is looked up on the setup's curve at the Mach number, which is
        // velocity over the speed of sound at Global.AMB_TEMP.
        case 11: return Global.Interpolate(v / Global.Get_SoS(Global.AMB_TEMP), Global.Curve[s]);
        case 12: return Global.time[s][r];
        case 13: return v * Global.conV;
        case 14: return v / Global.Get_SoS(Global.AMB_TEMP);
        // Columns 15 and 16 always add up to 100: v = 600 and v0 = 800 give 75 and 25.
        case 15: return v / v0 * 100;
        case 16: return 100 - v / v0 * 100;
        case 17: return Global.Get_Energy(v, Global.WT[s]) * Global.conE;
        case 18: return Global.Get_Energy(v, Global.WT[s]) / Global.Get_Energy(v0, Global.WT[s]) * 100;
        case 19: return Global.Get_Momentum(v, Global.WT[s]) * Global.conMo;
        // Uses the same velocity ratio as column 15, since the weight in the momentum is the same
        // at every range.
        case 20: return v / v0 * 100;
        case 21: return Global.drop[s][r] * Global.conPOI;
        // Holdover is the laser value minus the POI: a POI of -1.5 with a laser value of 0.5 gives
        // 2.0 before scaling.
        case 22: return -(poi - Global.laser[s][r]) * Global.conPOI;
        case 23: return Global.GetPenetration(s, v) * Global.conPOI;
        case 24: return Global.arc[s][r];
        case 25: return Global.GetAngle(s, r);
        // Column 26, Vertical Acceleration, falls here, and so would any index past the last case.
        default: return Global.Ay[s][r];
        }
    }

    private void printTable() {
        int s = Global.setup;
        // The text printed is the current table under a heading of tab name, compare name and
        // projectile name, handed over through Global.tableString.
        Global.tableString = String.format("%s - %s\n%s\n\n%s", Global.tabName[s], Global.comboName[s], Global.pelletName[s], tableArea.getText());
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            job.setPrintable(new PrinterOutput());
            // Printing starts only if the print dialog is accepted; any exception from the job is
            // shown instead of thrown.
            if (job.printDialog(aset)) job.print(aset);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Cannot print the table:\n" + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The telltale: the range under the pointer and the value of the graph at that range. */
    private void telltale(MouseEvent e) {
        int w = graph.getWidth();
        int h = graph.getHeight();
        int pad = TrajGraph.PAD;
        int g = Global.currentGraph;
        // Only the plotting area counts, not the PAD margin on each side.
        boolean inside = e.getX() >= pad && e.getX() <= w - pad && e.getY() >= pad && e.getY() <= h - pad;
        if (!Global.showPOITelltale || !inside || g == 13 || g == 14 || g == 17) {
            if (popup != null) popup.setVisible(false);
            return;
        }
        // Maps the pixel linearly onto the axis. With width 1000, PAD 50 and an axis of 0–90, x =
        // 500 gives 450 × 90 / 900 = 45.
        double range = TrajGraph.xmin + (e.getX() - pad) * (TrajGraph.xmax - TrajGraph.xmin) / (w - 2 * pad);
        // Rounded to the nearest whole range and capped at the setup's last computed index; the
        // inside test already keeps it at or above xmin.
        int r = Math.min((int) Math.round(range), Global.MaxR[Global.setup]);
        double value = graph.GetVal(Global.setup, g, r);
        if (popup == null) popup = new DataPopup(this, false);
        // The popup sits 15 pixels right of and below the pointer so it does not cover it.
        popup.update(e.getXOnScreen() + 15, e.getYOnScreen() + 15, String.format("<html>Range: %d %s<br>%s: %1.2f</html>", r,
                Global.iif(Global.METRIC_Range, "m", "Yard"), graphNames[g], value));
        popup.setVisible(true);
    }

    /** Asks to save unsaved changes; false when the user cancels. */
    private boolean askToSave() {
        // Yes passes on the result of save, so cancelling a Save As also cancels. No continues,
        // and Cancel or closing the dialog stops the caller.
        if (!Global.hasChanged()) return true;
        int answer = JOptionPane.showConfirmDialog(this, "Save the changes to the setups?", "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) return save();
        return answer == JOptionPane.NO_OPTION;
    }

    private void open() {
        if (!askToSave()) return;
        JFileChooser chooser = new JFileChooser(Global.dataPath);
        chooser.setFileFilter(new FileNameExtensionFilter("Setups (.cgp4, .cg3)", "cgp4", "cg3"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        String name = chooser.getSelectedFile().getPath();
        // On failure the user is told and nothing is recalculated.
        if (!Global.loadData(name)) {
            JOptionPane.showMessageDialog(this, "Cannot open " + name, "Open", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // An imported .cg3 is saved as a .cgp4 in dataPath under its bare name.
        if (!new File(Global.lastFile).isAbsolute()) Global.lastFile = Global.dataPath + Global.lastFile;
        Global.updatecalmags(Global.setup);
        Global.comboChecked[Global.setup] = true;
        updatePOI();
    }

    /** Saves to the last file, or asks for a name; false when nothing was saved. */
    private boolean save() {
        // Without a file name yet, Save behaves as Save As.
        if (Global.lastFile == null) return saveAs();
        Global.saveData(Global.lastFile);
        updateTitle();
        return true;
    }

    private boolean saveAs() {
        JFileChooser chooser = new JFileChooser(Global.dataPath);
        chooser.setFileFilter(new FileNameExtensionFilter("Setups (.cgp4)", "cgp4"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
        // Only the bare name is kept, so the file always lands in dataPath whatever folder was
        // chosen. "rifle" becomes dataPath + "rifle.cgp4", while "rifle.cgp4" keeps its name.
        String name = Global.filenameOnly(chooser.getSelectedFile().getPath());
        Global.lastFile = Global.dataPath + name + Global.iif(name.endsWith(".cgp4"), "", ".cgp4");
        Global.saveData(Global.lastFile);
        updateTitle();
        return true;
    }

    /** Keeps the state for the next start; the setups go to default.cgp4. */
    void saveState() {
        // lastFile is kept and restored around the save so that the default file never becomes the
        // one that Save writes to or the title shows.
        String last = Global.lastFile;
        Global.saveData("default.cgp4");
        Global.lastFile = last;
        writePrefs();
    }

    private void exit() {
        // A cancel here leaves the window open, which is why closing the window is routed through
        // this method.
        if (!askToSave()) return;
        saveState();
        System.exit(0);
    }

    /** Refreshes an open range finder; they share no type but each has update(). */
    private void update(javax.swing.JDialog f) {
        // Each test is made in turn; only the matching dialog's update runs.
        if (f instanceof RangeFinderSR) ((RangeFinderSR) f).update();
        if (f instanceof RangeFinderSRPro) ((RangeFinderSRPro) f).update();
        if (f instanceof RangeFinderDP) ((RangeFinderDP) f).update();
        if (f instanceof RangeFinderMD) ((RangeFinderMD) f).update();
        if (f instanceof RangeFinderMAP6a) ((RangeFinderMAP6a) f).update();
        if (f instanceof RangeFinderU) ((RangeFinderU) f).update();
        if (f instanceof RangeFinderFT) ((RangeFinderFT) f).update();
    }

    /** Opens range finder k (a Global.rfType, or 6 universal, 7 FT), one instance each. */
    private void openFinder(int k) {
        // Each index gets one dialog, built on first use. Index 7 and any other index not listed
        // fall to the FT finder.
        if (finders[k] == null) {
            switch (k) {
            case Global.RF_SR6: finders[k] = new RangeFinderSR(this, false); break;
            case Global.RF_SRPRO: finders[k] = new RangeFinderSRPro(this, false); break;
            case Global.RF_DPSR: finders[k] = new RangeFinderDP(this, false); break;
            case Global.RF_MD: finders[k] = new RangeFinderMD(this, false); break;
            case Global.RF_MAP6a: finders[k] = new RangeFinderMAP6a(this, false); break;
            case 6: finders[k] = new RangeFinderU(this, false); break;
            default: finders[k] = new RangeFinderFT(this, false); break;
            }
        }
        // Refreshed before it is shown, since a finder may have been hidden through several
        // recalculations.
        update(finders[k]);
        finders[k].setVisible(true);
    }

    private void openVisual() {
        if (visual == null) visual = new Visual(this, false);
        visual.update();
        visual.setVisible(true);
    }

    private void openRetImage() {
        // Shown first and then drawn for the selected setup's reticle.
        if (retImage == null) retImage = new RetImage(this, false);
        retImage.setVisible(true);
        retImage.update(Global.RetID[Global.setup]);
    }

    private void openScopeTape() {
        // A new tape each time. Hiding it recalculates, because it is not refreshed through
        // updatePOI like the other views.
        ScopeTape tape = new ScopeTape(this, false);
        tape.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentHidden(java.awt.event.ComponentEvent e) {
                updatePOI();
            }
        });
        tape.init(Global.setup);
    }

    private void openEnergyCalculator() {
        EnergyCalculator e = new EnergyCalculator(this, false);
        e.init();
        e.setVisible(true);
    }

    private void windProfile() {
        // WindProfile is modal, so init returns only after it closes, and the wind unit it may
        // have changed is read back at once.
        new WindProfile(this, true).init();
        readWindUnit();
    }

    // ---------------------------------------------------------------------
    // Components
    // ---------------------------------------------------------------------

    private void initComponents() {
        // All components are built before any listener below refers to them.
        panMain = new JPanelGradient();
        panTop = new JPanel();
        tabSetups = new JTabbedPane();
        graph = new TrajGraph();
        tableArea = new JTextArea();
        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        txtName = new JTextField();
        txtCAL = new JTextField();
        txtWT = new JTextField();
        txtBC = new JTextField();
        txtMV = new JTextField();
        txtZR = new JTextField();
        txtSH = new JTextField();
        txtMAG = new JTextField();
        txtCPMOA = new JTextField();
        txtINC = new JTextField();
        txtStart = new JTextField();
        txtShowRange = new JTextField();
        txtKZ = new JTextField();
        comboCurve = new JComboBox<>();
        comboReticle = new JComboBox<>();
        comboCompare = new JComboBox<>(new String[] { "Each to its own zero", "All to this zero", "All to this angle" });
        chkCombo = new JCheckBox[Global.NSETUPS];

        // Closing does nothing by itself; the listener calls exit, which can still be cancelled.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        setSize(1200, 900);
        setLocationRelativeTo(null);
        // A missing or unreadable icon is ignored and the default icon stays.
        try {
            setIconImage(javax.imageio.ImageIO.read(getClass().getResource("/resources/HCGP4Icon.png")));
        } catch (Exception e) {
        }

        panMain.setLayout(new BorderLayout());
        panTop.setOpaque(false);
        // AbsoluteLayout places each input at fixed pixel coordinates, given by row and the
        // constraints below.
        panTop.setLayout(new AbsoluteLayout());
        panTop.setPreferredSize(new java.awt.Dimension(1180, 160));

        for (int i = 0; i < Global.NSETUPS; i++) tabSetups.addTab(Global.tabName[i], new JPanel());
        tabSetups.addChangeListener(e -> {
            // Ignored while showSetup selects the tab itself.
            if (!twiddling) selectSetup(tabSetups.getSelectedIndex());
        });
        panTop.add(tabSetups, new AbsoluteConstraints(5, 5, 1170, 30));

        // The arguments come in pairs of a label or component and its width: "Projectile" sits at
        // x = 10 with width 70, and txtName starts at 85.
        row(40, "Projectile", 70, txtName, 140, "Calibre (inch)", 100, txtCAL, 55, "Weight", 55, txtWT, 65, comboWT, 75, "BC", 25, txtBC, 65,
                "Drag curve", 80, comboCurve, 370);
        row(70, "Velocity", 70, txtMV, 65, comboMV, 70, "Zero", 40, txtZR, 55, comboZR, 70, "Sight height", 90, txtSH, 50, comboSH, 70,
                "Reticle", 55, comboReticle, 190, "Mag", 35, txtMAG, 45, "Clicks/MOA", 80, txtCPMOA, 65);
        row(100, "Incline (deg)", 95, txtINC, 45, "Start", 40, txtStart, 50, "Range", 45, txtShowRange, 50, comboRangeUnit, 70,
                "Kill zone", 65, txtKZ, 55, comboPOIUnit, 70, "Energy", 55, comboKE, 85);
        panTop.add(label("Compare"), new AbsoluteConstraints(10, 130, 65, 22));
        for (int i = 0; i < Global.NSETUPS; i++) {
            final int k = i;
            chkCombo[i] = new JCheckBox();
            chkCombo[i].setOpaque(false);
            chkCombo[i].addActionListener(e -> {
                // The selected setup's box cannot be cleared: its flag stays true, and the next
                // showSetup ticks the box again.
                Global.comboChecked[k] = chkCombo[k].isSelected() || k == Global.setup;
                updatePOI();
            });
            panTop.add(chkCombo[i], new AbsoluteConstraints(75 + i * 160, 130, 155, 22));
        }
        panTop.add(comboCompare, new AbsoluteConstraints(720, 130, 200, 22));
        comboCompare.addActionListener(e -> {
            if (twiddling) return;
            Global.compareMode = comboCompare.getSelectedIndex();
            updatePOI();
        });

        // Items are added in curveConvert order, so combo index i stands for code curveConvert[i].
        for (int c : Global.curveConvert) comboCurve.addItem(Global.CurveDescriptions[c]);
        comboCurve.addActionListener(e -> {
            if (twiddling) return;
            Global.Curve[Global.setup] = Global.curveConvert[comboCurve.getSelectedIndex()];
            updatePOI();
        });
        // The combo index is the reticle id stored in RetID.
        for (int i = 0; i < Global.NRETICLES; i++) comboReticle.addItem(Global.ReticleDescriptions[i]);
        comboReticle.addActionListener(e -> {
            if (twiddling) return;
            // After the reticle changes, Global.revertMag runs before the recalculation; the
            // magnification limits in inputChanged also depend on this id.
            Global.RetID[Global.setup] = comboReticle.getSelectedIndex();
            Global.revertMag();
            updatePOI();
        });
        for (JComboBox combo : unitCombos) {
            // These listeners do not check twiddling; showSetup never sets the unit combos, and
            // the updatePOI call reformats every field in the new unit.
            combo.addActionListener(e -> {
                setUnits();
                updatePOI();
            });
        }
        // Both Enter and focus loss call inputChanged; the "shown" check keeps the second event
        // from processing the same text again.
        for (JTextField f : new JTextField[] { txtName, txtCAL, txtWT, txtBC, txtMV, txtZR, txtSH, txtMAG, txtCPMOA, txtINC, txtStart, txtShowRange, txtKZ }) {
            f.addActionListener(e -> inputChanged(f));
            f.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    inputChanged(f);
                }
            });
        }

        graph.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                telltale(e);
            }
        });
        graph.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving the graph hides the telltale, which telltale itself only hides while the
                // pointer is still over the graph.
                if (popup != null) popup.setVisible(false);
            }
        });
        tableArea.setEditable(false);
        tableArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        split.setOpaque(false);
        split.setTopComponent(graph);
        JScrollPane tableScroll = new JScrollPane(tableArea);
        tableScroll.setPreferredSize(new java.awt.Dimension(1180, 250));
        split.setBottomComponent(tableScroll);
        // The graph gets 70 percent of any extra height, and the table gets the rest.
        split.setResizeWeight(0.7);
        panMain.add(panTop, BorderLayout.NORTH);
        panMain.add(split, BorderLayout.CENTER);
        setContentPane(panMain);

        // Built here, before start's first updatePOI, which enables or disables mRangeFinder.
        setJMenuBar(menus());
    }

    /** Lays out one row of inputs: a String makes a label, a component is placed as it is. */
    private void row(int y, Object... parts) {
        int x = 10;
        for (int i = 0; i < parts.length; i += 2) {
            int w = (Integer) parts[i + 1];
            java.awt.Component c = parts[i] instanceof String ? label((String) parts[i]) : (java.awt.Component) parts[i];
            panTop.add(c, new AbsoluteConstraints(x, y, w, 22));
            x += w + 5;
        }
    }

    private JLabel label(String text) {
        return new JLabel(text);
    }

    private JMenuBar menus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = menu(bar, "File");
        item(file, "Open ...", e -> open());
        item(file, "Save", e -> save());
        item(file, "Save As ...", e -> saveAs());
        file.addSeparator();
        item(file, "Print Table ...", e -> printTable());
        file.addSeparator();
        item(file, "Exit", e -> exit());

        JMenu setups = menu(bar, "Setup");
        item(setups, "Environment ...", e -> new Environment(this, true).init());
        item(setups, "Wind Profile ...", e -> windProfile());
        item(setups, "Laser ...", e -> new LaserDetails(this, true).init());
        item(setups, "Custom Drag Profile ...", e -> new CustomProfile(this, true).init());
        item(setups, "Gyroscopic Drift (CG) ...", e -> new CGCalc(this, true).init());
        setups.addSeparator();
        item(setups, "BC from POI ...", e -> new BCCalcPOI(this, true).init());
        item(setups, "BC from Time of Flight ...", e -> new BCCalcT(this, true).init());
        item(setups, "BC from Two Velocities ...", e -> new BCCalcV(this, true).init());
        item(setups, "Clicks per MOA Calibration ...", e -> new CPMOACal(this, true).init(Global.setup));
        setups.addSeparator();
        item(setups, "Tab Names ...", e -> new EditTab(this, true).init(Global.setup));
        item(setups, "Compare Names ...", e -> new EditCombo(this, true).init(Global.setup));
        item(setups, "Colours ...", e -> new AppColours(this, true).init(Global.setup));
        item(setups, "Table Columns ...", e -> new SelectTableColumn(this, true).init());

        JMenu graphs = menu(bar, "Graph");
        // The checked item comes from currentGraph, which readPrefs restored before the menus were
        // built.
        radios(graphs, "Graph", graphNames, Global.currentGraph, i -> Global.currentGraph = i);
        graphs.addSeparator();
        graphs.add(header("Options"));
        // Each option starts from its Global value at build time; choosing it writes the new state
        // and recalculates.
        option(graphs, "Kill Zone", Global.drawKZ, b -> Global.drawKZ = b);
        option(graphs, "Point Blank Range", Global.drawPBR, b -> Global.drawPBR = b);
        option(graphs, "OZR Inclusive", Global.ozrInclusive, b -> Global.ozrInclusive = b);
        option(graphs, "Bore Line", Global.boreLine, b -> Global.boreLine = b);
        option(graphs, "Gyroscopic Drift", Global.EnableGyro, b -> Global.EnableGyro = b);
        option(graphs, "Energy Marker", Global.energyMarker, b -> Global.energyMarker = b);
        option(graphs, "Momentum Marker", Global.momentumMarker, b -> Global.momentumMarker = b);
        option(graphs, "Crosswind Marker", Global.crosswindMarker, b -> Global.crosswindMarker = b);
        option(graphs, "Key", Global.showKey, b -> Global.showKey = b);
        option(graphs, "Gradient Background", Global.showGradient, b -> Global.showGradient = b);
        option(graphs, "Print with Gradient", Global.printGradient, b -> Global.printGradient = b);
        option(graphs, "Telltale", Global.showPOITelltale, b -> Global.showPOITelltale = b);
        option(graphs, "Fixed POI Limits", Global.fixPOILimits, b -> Global.fixPOILimits = b);
        item(graphs, "POI Limits ...", e -> new FixPOILimits(this, true).init());
        radios(menu(graphs, "POI Graph Right Axis"), null, new String[] { "POI", "Reticle Intercepts", "Clicks", "Mils", "MOA", "Mil-Dots" },
                Global.embellish, i -> Global.embellish = i);
        radios(menu(graphs, "Windage Graph Right Axis"), null, new String[] { "Windage", "MOA", "Clicks", "Mils", "Mil-Dots" },
                Global.embellishW, i -> Global.embellishW = i);
        radios(menu(graphs, "Resolution"), null, new String[] { "Automatic", "Low", "High" }, Global.graphResolution,
                i -> Global.graphResolution = i);

        JMenu views = menu(bar, "Reticle");
        view(views, "Reticle Intercepts ...", e -> reticle.setVisible(true));
        view(views, "Scope Cap ...", e -> scopeCap.setVisible(true));
        view(views, "Full Reticle ...", e -> openRetImage());
        view(views, "Visualisation ...", e -> openVisual());
        views.addSeparator();
        // Kept in a field so that updatePOI can disable it for reticles whose rfType is
        // Global.RF_NA.
        mRangeFinder = view(views, "Range Finder for this Reticle ...", e -> openFinder(Global.rfType[Global.RetID[Global.setup]]));
        view(views, "Universal Range Finder ...", e -> openFinder(6));
        view(views, "FT Range Finder ...", e -> openFinder(7));
        views.addSeparator();
        item(views, "Reticle Calibration ...", e -> new MilDotCal(this, true).init(Global.setup));
        item(views, "Select Scope ...", e -> new SelectScope(this, true).update());
        item(views, "Select Past Scope ...", e -> new SelectPastScope(this, true).update());

        JMenu tools = menu(bar, "Tools");
        item(tools, "Maximum Range ...", e -> new MaxRange(this, true).init(Global.setup));
        item(tools, "Quick Zero ...", e -> new QuickZero(this, true).init());
        item(tools, "Range Cards ...", e -> new RangeCards(this, true).init(Global.setup));
        item(tools, "Stringing ...", e -> new Stringing(this, true).init());
        item(tools, "Statistics ...", e -> new Statistics(this, true).init());
        item(tools, "PCP Efficiency ...", e -> new Efficiency(this, true).init());
        view(tools, "Energy Calculator ...", e -> openEnergyCalculator());
        view(tools, "Scope Tape ...", e -> openScopeTape());
        item(tools, "Scope Shims ...", e -> new ScopeShims(this, true).init(Global.setup));
        item(tools, "Parallax Error ...", e -> new ParallaxError(this, true).init(Global.setup));

        JMenu help = menu(bar, "Help");
        item(help, "About ...", e -> new About(this, true).init());
        return bar;
    }

    /** A menu added to the menu bar, or a submenu added to a menu. */
    private JMenu menu(java.awt.Container parent, String text) {
        JMenu m = new JMenu(text);
        parent.add(m);
        return m;
    }

    /** A menu item that recalculates after its action, since a modal dialog may have written Global. */
    private JMenuItem item(JMenu menu, String text, java.awt.event.ActionListener action) {
        // The modal dialogs block inside action, so the recalculation runs only after they close
        // and sees whatever they wrote to Global.
        return view(menu, text, e -> {
            action.actionPerformed(e);
            updatePOI();
        });
    }

    /** A menu item that opens a window kept open beside this one; it recalculates nothing. */
    private JMenuItem view(JMenu menu, String text, java.awt.event.ActionListener action) {
        JMenuItem m = new JMenuItem(text);
        m.addActionListener(action);
        menu.add(m);
        return m;
    }

    private void option(JMenu menu, String text, boolean value, Consumer<Boolean> set) {
        JCheckBoxMenuItem m = new JCheckBoxMenuItem(text, value);
        m.addActionListener(e -> {
            set.accept(m.isSelected());
            updatePOI();
        });
        menu.add(m);
    }

    /**
     * The ButtonGroup keeps exactly one item checked; selected picks it, and a null title adds no
     * header.
     */
    private void radios(JMenu menu, String title, String[] names, int selected, IntConsumer set) {
        if (title != null) menu.add(header(title));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < names.length; i++) {
            final int k = i;
            JRadioButtonMenuItem m = new JRadioButtonMenuItem(names[i], i == selected);
            m.addActionListener(e -> {
                set.accept(k);
                updatePOI();
            });
            group.add(m);
            menu.add(m);
        }
    }

    /**
     * A bold dark-grey heading placed among the items.
     */
    private CustomMenuItem header(String text) {
        CustomMenuItem m = new CustomMenuItem(text);
        m.setFont(m.getFont().deriveFont(Font.BOLD));
        m.setForeground(Color.darkGray);
        return m;
    }

    // Variables declaration
    JPanelGradient panMain;
    JPanel panTop;
    JTabbedPane tabSetups;
    TrajGraph graph;
    JTextArea tableArea;
    JSplitPane split;
    JTextField txtName;
    JTextField txtCAL;
    JTextField txtWT;
    JTextField txtBC;
    JTextField txtMV;
    JTextField txtZR;
    JTextField txtSH;
    JTextField txtMAG;
    JTextField txtCPMOA;
    JTextField txtINC;
    JTextField txtStart;
    JTextField txtShowRange;
    JTextField txtKZ;
    JComboBox<String> comboCurve;
    JComboBox<String> comboReticle;
    JComboBox<String> comboCompare;
    JCheckBox[] chkCombo;
    JMenuItem mRangeFinder;
    // End of variables declaration
}
