/*
 * A Swing dialog that loads a comma-separated scope database into a static table, lets the user
 * narrow it with four drop-down filters, and writes the chosen scope's reticle, click value and
 * magnification range into Global for the current setup. The constructor reads the file and fills
 * the drop-downs with fixed lists, but the dialog is only shown by update(). update() runs
 * readData, which filters code into filtered and rebuilds the list, then fixCombos, which trims
 * each drop-down to values present in filtered. Each drop-down handler stores its choice in key[]
 * and calls update again, while twiddlingMenu makes the handlers ignore events fired during that
 * rebuild. The data tables, filter keys, counts and drop-downs are static, so every instance
 * shares them; the dialog position is kept in user Preferences.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * SelectScope dialog provides a means of selecting the Scope/reticle used
 * X-Act starts up with
 */
public final class SelectScope extends javax.swing.JDialog {

    /**
     * Caps the table size; readResourceFile stops once 118 records (MAXARRAY - 2) have been
     * stored, so later lines of the file are never read.
     */
    private static final int MAXARRAY = 120;

    /**
     * Raw records in file order, rows 0..totalRecords-1 valid. Columns 0..8 are filled from the
     * file's first nine fields; column 9 is never written here.
     */
    private static String[][] code = new String[MAXARRAY][10]; // 9 fields : #, retName, model, mag range, focus, tube dia, CPMOA, iCal position, URL
    /**
     * Rows 0..nRecords-1 hold the records that passed the current filter, with only columns 0..5
     * copied; rows past nRecords keep stale data from earlier filters.
     */
    private static String[][] filtered = new String[MAXARRAY][10]; // 6 fields : #, retName, model, mag range, focus, tube dia
    /**
     * Filter value per code column, where "All" means no test. readData reads indices 1 to 5;
     * handlers write 1 (reticle), 2 (model), 4 (focus) and 5 (tube), and Reset writes 0 to 5.
     */
    private static String[] key = { "All", "All", "All", "All", "All", "All", "All", "All", "All", "All" }; // combo box
                                                                                                       // filter
    private static String[][] comboContent = {
            { "All", "Airmax", "Crossbow", "Endurance", "Frontier",  "Panorama", "Sidewinder", "Vantage","*" }, // Models
            { "All", "Mil-Dot", // 1
                    "Mil-Dot centre dot", // 2
                    "1/2 Mil-Dot", // 3
                    "1/2 Mil-Dot 10x", // 4
                    "1/2 Mil-Dot 20x", // 5
                    "223/308 Marksman", // 6
                    "30/30", // 7
                    "AMX", // 8
                    "L4a", // 9
                    "LRC 10x", // 10
                    "LRC 12x", // 11
                    "LRC 16x", // 12
                    "LRC 24x", // 13
                    "LR Dot 8x", // 14
                    "LR Dot 16x", // 15
                    "17 Rimfire HMR", // 16
                    "17 Rimfire Mach2", // 17
                    "22 Rimfire Subsonic", // 18
                    "22 Rimfire HV", // 19
                    "22 Rimfire WMR", // 20
                    "Slug", // 21
                    "SR Pro", // 22
                    "TMX 20x", // 23
                    "XB MAP", // 24
                    "Tactical Dot 4x", // 25
                    "Tactical Dot 6x", // 26
                    "XB SR", // 27
                    "XB1 MAP", // 28
                    "XB1 SR", // 29
                    "XB30 Pro SR", // 30
                    "FFP Mil", // 31
                    "FFP Mil Ext.", // 32
                    "XB30 CompactSR 450fps",  //33
                    "XB30 CompactSR 475fps",  //34
                    "*" }, // Reticle type
            { "All", "*" },
            { "All", "AO", "Side Focus", "Fixed 50yds", "Fixed 75yds", "Fixed 100yds", "*" }, // Focus
            { "All", "1 Inch", "30 mm", "*" } // Tube type
    };
    /**
     * Number of valid rows in filtered and of scope rows in the list, which sit at list indices
     * 1..nRecords because of the leading blank row.
     */
    private static int nRecords = 0; // current data sub-set
    /**
     * Set by readResourceFile; it counts only lines that supplied all nine fields.
     */
    private static int totalRecords = 0; // full data set

    /**
     * User-level preferences node used here only to remember the dialog's screen position.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4"); // location to store user data

    /**
     * For this class the keys become "cgp4_selectscope_x" and "cgp4_selectscope_y", because the
     * simple class name is lower-cased.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x"; // Left Point.
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y"; // Top Point.

    /**
     * fixCombos sets this while it removes and adds items, since those changes can fire the
     * combos' action events; each handler returns early while it is true, so a rebuild never feeds
     * back into update().
     */
    boolean twiddlingMenu = false; // used to interrupt ActionPerformed whilst
                                   // re-building menu contents

    // variables declaration
    private javax.swing.JButton butClose;
    private javax.swing.JButton butDetails;
    private javax.swing.JButton butReset;
    private javax.swing.JButton butUse;
    /**
     * The four drop-downs are static, so every instance of the dialog shares them together with
     * key[].
     */
    private static javax.swing.JComboBox comboFocus;
    private static javax.swing.JComboBox comboModel;
    private static javax.swing.JComboBox comboReticle;
    private static javax.swing.JComboBox comboTube;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel panMain;
    /**
     * The gradient that update() last added, kept so the next update() can remove it before adding
     * a new one.
     */
    private SimpleGradient gradient;
    /**
     * Single-selection list of formatted rows: a blank row first, the scope rows, then a trailer
     * and blank padding.
     */
    private javax.swing.JList preList;
    /**
     * Shows the "n of total Scopes found" summary that readData writes.
     */
    private javax.swing.JLabel records;

    /**
     * Both coordinates default to -1 when nothing is stored; only when both are missing is the
     * dialog centred on screen, otherwise the stored pair is used as the top-left corner.
     */
    private void readLocation() {
        int x = prefs.getInt(this.xString, -1);
        int y = prefs.getInt(this.yString, -1);
        if ((x == -1) && (y == -1)) {
            this.setLocationRelativeTo(null);
        } else {
            this.setLocation(x, y);
        }
    }

    /**
     * Called on window close, Close, Use Selected and double-click use, so the next readLocation
     * reopens the dialog where it was left.
     */
    private void writeLocation() {
        // Store Location for this dialogue.
        Point p = this.getLocation();
        this.prefs.putInt(this.yString, p.y);
        this.prefs.putInt(this.xString, p.x);
    }

    /**
     * Creates new form SelectScope
     */
    public SelectScope(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.initComponents();
        // Saves the position when the window is closed from its title bar, which bypasses
        // butClose.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        // Replaces the generated absolute layout on panMain so the gradient component fills the
        // panel behind the absolutely placed controls.
        this.panMain.setLayout(new BorderLayout());
        this.panMain.add(new SimpleGradient());
        this.preList.setCellRenderer(new ZebraRenderer());
        // The Web Details button starts enabled only if Global.isReachable is true; later single
        // clicks in the list set it again from the record's URL.
        this.butDetails.setEnabled(Global.isReachable);
        this.readLocation();
        // Any failure is swallowed. A missing file leaves totalRecords at 0, so the list shows "No
        // Scopes Found!". A short line mid-file keeps the records stored before it.
        try {
            this.readResourceFile();
        } catch (Exception e) {
        }
        // Loads every fixed entry from comboContent into the drop-downs, behind the "All" item
        // created in initComponents.
        this.assembleCombos(); // full lists; update() narrows them
    }

    /**
     * Each line that is neither blank nor starts with ';' is split on commas and needs at least
     * nine fields: number, reticle, model, magnification, focus, tube, CPMOA, iCal position, URL.
     * Each field is trimmed, and extra fields are ignored.
     */
    public final void readResourceFile() throws IOException {

        totalRecords = 0;
        int altRecords = 0;
        String[][] newURLs = new String[500][2];

        // Opens Global.scopeDB and decodes it with the platform default charset, because
        // InputStreamReader is given no charset.
        FileInputStream fstream = new FileInputStream(Global.scopeDB);
        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

        String strLine;

        // Read File Line By Line, skipping blank and ';' comment lines
        try {
        while ((strLine = br.readLine()) != null) {
            if ((strLine.length() == 0) || (strLine.startsWith(";"))) {
                continue;
            }
            // Because the split is on bare commas, no field may itself contain a comma. A line
            // with fewer than nine fields throws ArrayIndexOutOfBoundsException before
            // totalRecords is incremented, which ends the read.
            String[] tmp = strLine.split(",");
            code[totalRecords][0] = tmp[0].trim(); // #
            code[totalRecords][1] = tmp[1].trim(); // RetName
            code[totalRecords][2] = tmp[2].trim(); // model
            code[totalRecords][3] = tmp[3].trim(); // model calibrated Mag
                                                   // range(s)
            code[totalRecords][4] = tmp[4].trim(); // focus
            code[totalRecords][5] = tmp[5].trim(); // tube dia
            code[totalRecords][6] = tmp[6].trim(); // CPMOA
            code[totalRecords][7] = tmp[7].trim(); // iCal Position
            code[totalRecords][8] = tmp[8].trim(); // URL
            totalRecords++;
            // The check runs after the increment, so at most MAXARRAY - 2 = 118 rows are stored,
            // leaving spare rows unused.
            if (totalRecords >= (MAXARRAY - 2)) {
                break; // abort
            }
        }
        } finally {
            // Closes the reader whether the loop ends normally, breaks or throws; any exception
            // still propagates to the caller.
            br.close();
        }
    }

    /**
     * Rebuilds filtered and the list model from code using key[]. It sets nRecords, preselects a
     * row and updates the summary label, and fixCombos relies on its results.
     */
    public void readData() {
        nRecords = 0;
        // add data
        DefaultListModel scrote = new DefaultListModel();
        // Blank header row, so scope rows start at index 1; every selection handler subtracts 1
        // from the list index to get back to a filtered row.
        scrote.addElement(" ");
        int i;

        // filter data into filtered
        for (i = 0; i < totalRecords; i++) {
            // Reticle, focus and tube must match exactly, while model and magnification only need
            // to contain the key via indexOf. For example, key[2] "Vantage" accepts any model text
            // that includes "Vantage".
            if ((key[1].equals("All") || key[1].equals(code[i][1])) // retName
                    // 1
                    && (key[2].equals("All") || (code[i][2].indexOf(key[2]) >= 0)) // Model
                    // 2
                    && (key[3].equals("All") || (code[i][3].indexOf(key[3]) >= 0)) // Scope
                    // 3
                    && (key[4].equals("All") || (key[4].equals(code[i][4]))) // Focus
                    // 4
                    && (key[5].equals("All") || (key[5].equals(code[i][5]))) // Tube
            // 5
            ) {
                filtered[nRecords][0] = code[i][0];
                filtered[nRecords][1] = code[i][1];
                filtered[nRecords][2] = code[i][2];
                filtered[nRecords][3] = code[i][3];
                filtered[nRecords][4] = code[i][4];
                filtered[nRecords][5] = code[i][5];
                // Fixed-width columns: number right-aligned in 5, then model 16, reticle 21,
                // magnification 14, focus 15 and tube 10, padded but not truncated. The monospaced
                // list font keeps them aligned, and the number is always the first word, which the
                // selection handlers parse.
                String s = String.format("%5s  %-16s %-21s %-14s %-15s %-10s ", code[i][0], code[i][2],
                        code[i][1], code[i][3], code[i][4], code[i][5]);
                scrote.addElement(s);
                nRecords++; // update filtered list index
            }
        }
        // One trailer row follows the matches: a "No Scopes Found!" message when nothing matched,
        // otherwise another blank.
        if (nRecords == 0) {
            scrote.addElement(" No Scopes Found!");
        } else {
            scrote.addElement(" ");
        }
        // Pads the list to a steady height. With nRecords = 3 it holds 1 header + 3 rows + 1
        // trailer + 7 blanks = 12 rows; from 10 matches upward no padding is added.
        for (i = nRecords; i < 10; i++) { // standard height
            scrote.addElement(" ");
        }
        this.preList.setModel(scrote);
        this.preList.ensureIndexIsVisible(1);

        // A single match is selected at once, so the user can press Use Selected without clicking.
        if (nRecords == 1) {
            this.preList.setSelectedIndex(1);
        } else {
            // attempt to highlight the current User's prefered Scope, if known
            if (Global.ScopeSelected[Global.setup] > 0) {
                String s = String.format("%d", Global.ScopeSelected[Global.setup]);
                for (i = 1; i <= nRecords; i++) {
                    String element = this.preList.getModel().getElementAt(i).toString();
                    // The row's first word is its scope number.
                    if (element.trim().split(" ")[0].equals(s)) {
                        this.preList.setSelectedIndex(i);
                        this.preList.ensureIndexIsVisible(i);
                        break;
                    }
                }
            }
        }
        // For example, "3 of 87 Scopes found" after filtering 87 records down to 3.
        this.records.setText(String.format("%d of %d Scopes found", nRecords, totalRecords));
    }

    /**
     * Trims each drop-down to item 0 ("All") plus, in comboContent order, the entries that occur
     * in the current filtered rows, then reselects the entries named in key[]. It needs readData
     * to have run first. Model entries are matched here by equality, whereas readData tests the
     * model by substring.
     */
    public void fixCombos() {

        twiddlingMenu = true;

        int i;
        for (i = comboModel.getItemCount() - 1; i > 0; i--) {
            comboModel.removeItemAt(i);
        }
        String old = "All";
        int k;
        // Each comboContent row ends in "*", so the loop breaks on that sentinel long before the
        // 100 bound. old keeps a name from being added twice when several filtered rows share it.
        for (k = 1; k < 100; k++) {
            String s = comboContent[0][k];
            if (s.equals("*")) {
                break;
            }
            for (i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][2])) {
                    if (!s.equals(old)) {
                        comboModel.addItem(s);
                        old = s;
                    }
                }
            }
        }

        for (i = comboReticle.getItemCount() - 1; i > 0; i--) {
            comboReticle.removeItemAt(i);
        }
        old = "All";
        for (k = 1; k < 100; k++) {
            String s = comboContent[1][k];
            if (s.equals("*")) {
                break;
            }
            for (i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][1])) {
                    if (!s.equals(old)) {
                        comboReticle.addItem(s);
                        old = s;
                    }
                }
            }
        }

        for (i = comboFocus.getItemCount() - 1; i > 0; i--) {
            comboFocus.removeItemAt(i);
        }
        old = "All";
        for (k = 1; k < 100; k++) {
            String s = comboContent[3][k];
            if (s.equals("*")) {
                break;
            }
            for (i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][4])) {
                    if (!s.equals(old)) {
                        comboFocus.addItem(s);
                        old = s;
                    }
                }
            }
        }

        for (i = comboTube.getItemCount() - 1; i > 0; i--) {
            comboTube.removeItemAt(i);
        }
        old = "All";
        for (k = 1; k < 100; k++) {
            String s = comboContent[4][k];
            if (s.equals("*")) {
                break;
            }
            for (i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][5])) {
                    if (!s.equals(old)) {
                        comboTube.addItem(s);
                        old = s;
                    }
                }
            }
        }

        // reset (unfold key[]) or they will be lost during MODEL combo rebuild
        for (i = comboModel.getItemCount() - 1; i > 0; i--) {
            // Re-selects the item equal to the stored key, since removing and re-adding items can
            // move the selection. If the key's value is absent from the rebuilt list, no index is
            // set here, but key[] is unchanged, so readData still filters on it.
            if (key[2].equals(comboModel.getItemAt(i))) {
                comboModel.setSelectedIndex(i);
            }
        }
        for (i = comboReticle.getItemCount() - 1; i > 0; i--) {
            if (key[1].equals(comboReticle.getItemAt(i))) {
                comboReticle.setSelectedIndex(i);
            }
        }
        for (i = comboFocus.getItemCount() - 1; i > 0; i--) {
            if (key[4].equals(comboFocus.getItemAt(i))) {
                comboFocus.setSelectedIndex(i);
            }
        }
        for (i = comboTube.getItemCount() - 1; i > 0; i--) {
            if (key[5].equals(comboTube.getItemAt(i))) {
                comboTube.setSelectedIndex(i);
            }
        }

        // From here the handlers again treat combo events as user choices.
        this.twiddlingMenu = false;
    }

    /**
     * Loads the complete fixed lists regardless of the data; removal stops at index 1, so the
     * "All" entry at index 0 always stays. twiddlingMenu is not set here, so any events fired land
     * in the handlers.
     */
    public void assembleCombos() {
        // doesn't change, needn't be done all the time
        int i;
        for (i = comboModel.getItemCount() - 1; i > 0; i--) {
            comboModel.removeItemAt(i);
        }
        for (i = 1; i < 100; i++) {
            String s = comboContent[0][i];
            if (s.equals("*")) {
                break;
            }
            comboModel.addItem(s);
        }

        for (i = comboReticle.getItemCount() - 1; i > 0; i--) {
            comboReticle.removeItemAt(i);
        }
        for (i = 1; i < 100; i++) {
            String s = comboContent[1][i];
            if (s.equals("*")) {
                break;
            }
            comboReticle.addItem(s);
        }

        for (i = comboFocus.getItemCount() - 1; i > 0; i--) {
            comboFocus.removeItemAt(i);
        }
        for (i = 1; i < 100; i++) {
            String s = comboContent[3][i];
            if (s.equals("*")) {
                break;
            }
            comboFocus.addItem(s);
        }

        for (i = comboTube.getItemCount() - 1; i > 0; i--) {
            comboTube.removeItemAt(i);
        }
        for (i = 1; i < 100; i++) {
            String s = comboContent[4][i];
            if (s.equals("*")) {
                break;
            }
            comboTube.addItem(s);
        }
    }

    /**
     * readData must run before fixCombos, because fixCombos builds the combos from filtered and
     * nRecords.
     */
    public void update() { // carry out the data filtering and re-build the
                           // combo contents to suit. Called every time
                           // a modification is made via any combopulldown
                           // window

        this.readData();

        this.fixCombos(); // re-factor available combo-pull-down menu contents

        // Swaps the background gradient for one coloured from Global.colUser for the current
        // setup; gradient is null on the first call, so nothing is removed then.
        this.panMain.setLayout(new BorderLayout());
        if (gradient != null) this.panMain.remove(gradient);
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        this.panMain.add(gradient);

        // update() is also what shows the dialog, since the constructor never makes it visible.
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        this.panMain = new javax.swing.JPanel();
        this.butDetails = new javax.swing.JButton();
        this.butClose = new javax.swing.JButton();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.preList = new javax.swing.JList();
        this.comboModel = new javax.swing.JComboBox();
        this.comboReticle = new javax.swing.JComboBox();
        this.comboFocus = new javax.swing.JComboBox();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel2 = new javax.swing.JLabel();
        this.jLabel3 = new javax.swing.JLabel();
        this.comboTube = new javax.swing.JComboBox();
        this.jLabel5 = new javax.swing.JLabel();
        this.records = new javax.swing.JLabel();
        this.butUse = new javax.swing.JButton();
        this.butReset = new javax.swing.JButton();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Hawke Scope Selection");
        this.setResizable(false);
        // Generated form: every control sits at fixed pixel coordinates, which is why the dialog
        // is not resizable.
        this.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.panMain.setBackground(new java.awt.Color(153, 153, 153));
        this.panMain.setDoubleBuffered(false);
        this.panMain.setEnabled(false);
        this.panMain.setFocusTraversalKeysEnabled(false);
        this.panMain.setFocusable(false);
        this.panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        this.butDetails.setBackground(new java.awt.Color(11, 40, 98));
        this.butDetails.setText("Web Details");
        this.butDetails.setToolTipText("Visit the Hawke Optics page for selected scope");
        this.butDetails.setMaximumSize(new java.awt.Dimension(90, 29));
        this.butDetails.setMinimumSize(new java.awt.Dimension(90, 29));
        this.butDetails.setPreferredSize(new java.awt.Dimension(90, 29));
        this.butDetails.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.butDetailsActionPerformed(evt);
            }
        });
        this.panMain.add(this.butDetails, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 295, 130, -1));

        this.butClose.setBackground(new java.awt.Color(11, 40, 98));
        this.butClose.setText("Close");
        this.butClose.setToolTipText("Close this applet");
        this.butClose.setMaximumSize(new java.awt.Dimension(90, 29));
        this.butClose.setMinimumSize(new java.awt.Dimension(90, 29));
        this.butClose.setPreferredSize(new java.awt.Dimension(90, 29));
        this.butClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.butCloseActionPerformed(evt);
            }
        });
        this.panMain.add(this.butClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 295, -1, -1));

        this.jScrollPane1.setHorizontalScrollBarPolicy(
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane1.setToolTipText("Select Preset, Click OK");

        // The monospaced font makes the fixed-width String.format columns from readData line up on
        // screen.
        this.preList.setFont(new java.awt.Font("Monospaced", 0, 14)); // NOI18N
        this.preList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        this.preList.setToolTipText("<html>Left-click to select a scope<p> Double-click to use it.");
        this.preList.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                SelectScope.this.preListMouseClicked(evt);
            }
        });
        this.jScrollPane1.setViewportView(this.preList);

        this.panMain.add(this.jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 64, 700, 225));

        this.comboModel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        this.comboModel.setMaximumRowCount(15);
        // Each drop-down starts with the single entry "All" at index 0; the rebuild loops never
        // remove index 0, so "All" is always available.
        this.comboModel.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All" }));
        this.comboModel.setToolTipText("Select Hawke Scope Model Range");
        this.comboModel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.comboModelActionPerformed(evt);
            }
        });
        this.panMain.add(this.comboModel, new org.netbeans.lib.awtextra.AbsoluteConstraints(55, 30, 140, -1));

        this.comboReticle.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        this.comboReticle.setMaximumRowCount(15);
        this.comboReticle.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All" }));
        this.comboReticle.setToolTipText("Select Reticle");
        this.comboReticle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.comboReticleActionPerformed(evt);
            }
        });
        this.panMain.add(this.comboReticle, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 30, 230, -1));

        this.comboFocus.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        this.comboFocus.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All" }));
        this.comboFocus.setToolTipText("Select Focus type");
        this.comboFocus.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.comboFocusActionPerformed(evt);
            }
        });
        this.panMain.add(this.comboFocus, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 120, -1));

        this.jLabel1.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        this.jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel1.setText("Focus");
        this.panMain.add(this.jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 10, 100, -1));

        this.jLabel2.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        this.jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel2.setText("Model Range");
        this.panMain.add(this.jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 130, -1));

        this.jLabel3.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        this.jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel3.setText("Reticle");
        this.panMain.add(this.jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 10, 210, -1));

        this.comboTube.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        this.comboTube.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All" }));
        this.comboTube.setToolTipText("Select tube/mounting diameter");
        this.comboTube.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.comboTubeActionPerformed(evt);
            }
        });
        this.panMain.add(this.comboTube, new org.netbeans.lib.awtextra.AbsoluteConstraints(615, 30, 97, -1));

        this.jLabel5.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        this.jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel5.setText("Tube Dia");
        this.panMain.add(this.jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 10, 80, -1));

        this.records.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        this.records.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder text, overwritten by readData on every update.
        this.records.setText("100 of 100 Records found");
        this.records.setToolTipText("Records found using above criteria");
        this.panMain.add(this.records, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 298, 260, -1));

        this.butUse.setBackground(new java.awt.Color(11, 40, 98));
        this.butUse.setText("Use Selected");
        this.butUse.setToolTipText("Use the selected scope in X-Act");
        this.butUse.setMaximumSize(new java.awt.Dimension(90, 29));
        this.butUse.setMinimumSize(new java.awt.Dimension(90, 29));
        this.butUse.setPreferredSize(new java.awt.Dimension(90, 29));
        this.butUse.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.butUseActionPerformed(evt);
            }
        });
        this.panMain.add(this.butUse, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 295, 130, -1));

        this.butReset.setText("Reset");
        this.butReset.setToolTipText("Reset all drop-down menus to 'All'");
        this.butReset.setPreferredSize(new java.awt.Dimension(70, 29));
        this.butReset.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SelectScope.this.butResetActionPerformed(evt);
            }
        });
        this.panMain.add(this.butReset, new org.netbeans.lib.awtextra.AbsoluteConstraints(285, 295, 70, -1));

        // The main panel fixes the content area at 720 by 330 pixels; pack() then sizes the dialog
        // around it.
        this.getContentPane().add(this.panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 720, 330));

        this.pack();
    }// </editor-fold>

    /**
     * Linear search of code for the row whose column 0 parses to s. It returns 0 when there is no
     * match, so an unknown number maps to the first record. A non-numeric column 0 met before the
     * match throws NumberFormatException.
     */
    private static int GetIndex(int s) { // identify the database index of this
                                         // scope (0..MAX)
        int k = 0;
        for (int i = 0; i < totalRecords; i++) { // search raw data
            if (s == Integer.parseInt(code[i][0])) {
                k = i;
                break;
            }
        }
        return k;
    }

    /**
     * Subtracting 1 maps list row to filtered row. The range check rejects the header, trailer and
     * padding rows, and no selection, which gives -1 - 1 = -2.
     */
    private void butDetailsActionPerformed(java.awt.event.ActionEvent evt) {
        int i = this.preList.getSelectedIndex(); // retrieve selected scope's
                                                 // data
        i--;
        if ((i >= 0) && (i < nRecords)) {
            // trim removes the right-alignment padding, so the first space-separated token is the
            // scope number, which GetIndex turns back into a code row.
            String s = this.preList.getSelectedValue().toString().trim();
            String[] tmp = s.split(" ");
            i = GetIndex(Integer.parseInt(tmp[0]));
            // Opens the record's URL column in the system browser; any failure, such as no desktop
            // support or a value that is not a valid URI, is ignored silently.
            try {
                Desktop desktop = Desktop.getDesktop();
                URI uri = new URI(code[i][8]);
                desktop.browse(uri);
            } catch (Exception ex) {
            }
        } else {
            this.preList.clearSelection();
            Global.beep();
            JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.", "No Selection?",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides the dialog without changing Global, so the previous scope choice stands.
     */
    private void butCloseActionPerformed(java.awt.event.ActionEvent evt) {
        this.writeLocation();
        this.setVisible(false);
    }

    /**
     * Stores the trimmed model choice in key[2] and re-filters. The handler returns at once while
     * fixCombos is rebuilding or when nothing is selected (index -1).
     */
    private void comboModelActionPerformed(java.awt.event.ActionEvent evt) {
        // a combo box event - caused by user action or code - discard latter!
        // ONLY update if a genuine can actually change something in the
        // scopeDB!
        if ((this.comboModel.getSelectedIndex() >= 0) && !this.twiddlingMenu) {
            key[2] = this.comboModel.getSelectedItem().toString().trim();
        } else {
            return;
        }
        this.update();
    }

    /**
     * Same pattern as the model handler, writing the reticle filter into key[1].
     */
    private void comboReticleActionPerformed(java.awt.event.ActionEvent evt) {
        // a combo box event - caused by user action or code - discard latter!
        if ((this.comboReticle.getSelectedIndex() >= 0) && !this.twiddlingMenu) {
            key[1] = this.comboReticle.getSelectedItem().toString().trim();
        } else {
            return;
        }
        this.update();
    }

    /**
     * Same pattern, writing the focus filter into key[4].
     */
    private void comboFocusActionPerformed(java.awt.event.ActionEvent evt) {
        // a combo box event - caused by user action or code - discard latter!
        if ((this.comboFocus.getSelectedIndex() >= 0) && !this.twiddlingMenu) {
            key[4] = this.comboFocus.getSelectedItem().toString().trim();
        } else {
            return;
        }
        this.update();
    }

    /**
     * Same pattern, writing the tube filter into key[5].
     */
    private void comboTubeActionPerformed(java.awt.event.ActionEvent evt) {
        // a combo box event - caused by user action or code - discard latter!
        // ONLY update if a genuine can actually change something in the
        // scopeDB!
        if ((this.comboTube.getSelectedIndex() >= 0) && !this.twiddlingMenu) {
            key[5] = this.comboTube.getSelectedItem().toString().trim();
        } else {
            return;
        }

        this.update();
    }

    /**
     * Applies the selected record to the current setup. ScopeSelected is cleared first and only
     * set to the record number after every parse succeeds, so a parse exception leaves it at 0.
     */
    private void butUseActionPerformed(java.awt.event.ActionEvent evt) {
        int i = this.preList.getSelectedIndex(); // retrieve selected scope's
                                                 // data
        i--;
        if ((i >= 0) && (i < nRecords)) {
            Global.ScopeSelected[Global.setup] = 0;
            String s = this.preList.getSelectedValue().toString().trim();
            String[] tmp = s.split(" ");
            i = GetIndex(Integer.parseInt(tmp[0]));
            // The reticle ID comes from the record's iCal position column through
            // Global.GetRetIDfromName, and it also indexes the MaxMag, MinMag and CalMag tables
            // below.
            Global.RetID[Global.setup] = Global.GetRetIDfromName(code[i][7]);
            // A click value above 32 or below 1 is replaced by 4; for example, 0.5 or 40 both
            // become 4.
            Global.CPMOA[Global.setup] = Double.parseDouble(Global.formatNicely(code[i][6]));
            if ((Global.CPMOA[Global.setup] > 32) || (Global.CPMOA[Global.setup] < 1)) {
                Global.CPMOA[Global.setup] = 4;
            }
            // The text before the first lowercase "x" is split on "-". "4-16x50" gives min 4 and
            // max 16, while "10x44" has no second part, so tmp1[1] throws and max falls back to
            // min, 10.
            tmp = code[i][3].split("x");
            s = tmp[0]; // e.g. 4-16
            String[] tmp1 = s.split("-");
            double min = Double.parseDouble(Global.formatNicely(tmp1[0]));
            double max;
            try {
                max = Double.parseDouble(Global.formatNicely(tmp1[1]));
            } catch (Exception e) {
                max = min; // fixed magnification
            }

            // magnification range of the selected reticle
            Global.MaxMag[Global.RetID[Global.setup]] = max;
            Global.MinMag[Global.RetID[Global.setup]] = min;
            // Stored as the record number, which readData later matches against each row's first
            // word to reselect this scope.
            Global.ScopeSelected[Global.setup] = Integer.parseInt(code[i][0]);
            Global.ScopeSelected_max[Global.setup] = max;
            Global.ScopeSelected_min[Global.setup] = min;

            // The setup's working magnification is reset to the calibration magnification of the
            // chosen reticle.
            Global.MAG[Global.setup] = Global.CalMag[Global.RetID[Global.setup]];

            this.writeLocation();
            this.setVisible(false);
        } else {
            this.preList.clearSelection();
            Global.beep();
            JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.", "No Selection?",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only key[0..5] are reset. Each setSelectedIndex(0) can fire its combo handler, which may
     * itself call update because twiddlingMenu is false; key already holds "All" by then, so those
     * runs filter the same way as the final update().
     */
    private void butResetActionPerformed(java.awt.event.ActionEvent evt) {
        // Reset all Combo Boxes to All and re-load Records
        for (int i = 0; i < 6; i++) {
            key[i] = "All";
        }
        this.comboModel.setSelectedIndex(0);
        this.comboReticle.setSelectedIndex(0);
        this.comboFocus.setSelectedIndex(0);
        this.comboTube.setSelectedIndex(0);
        update();
    }

    /**
     * A single click on a scope row enables Web Details unless the record's URL column is exactly
     * "none". Clicks on header, trailer or padding rows leave the button as it was.
     */
    private void preListMouseClicked(java.awt.event.MouseEvent evt) {
        String s;
        String[] tmp;
        int i = this.preList.getSelectedIndex() - 1;
        if ((i >= 0) && (i < nRecords)) { // padding rows hold no scope number
            s = this.preList.getSelectedValue().toString().trim();
            tmp = s.split(" ");
            i = GetIndex(Integer.parseInt(tmp[0]));
            s = code[i][8];
            // Logs the code row index, record number and URL of the clicked scope.
            Global.log(String.format("i=%d Number:%s url:%s", i, code[i][0], code[i][8]));
            this.butDetails.setEnabled(true);
            if (s.equals("none")) {
                this.butDetails.setEnabled(false);
            }
        }

        // A double-click repeats the Use Selected steps (except the early clearing of
        // ScopeSelected) and closes the dialog; consuming the event and checking isConsumed stops
        // the same click from being applied twice.
        if ((evt.getClickCount() == 2) && !evt.isConsumed()) {
            evt.consume();
            i = this.preList.getSelectedIndex(); // retrieve selected scope's
                                                 // data
            i--;
            if ((i >= 0) && (i < nRecords)) {
                s = this.preList.getSelectedValue().toString().trim();
                tmp = s.split(" ");
                i = GetIndex(Integer.parseInt(tmp[0]));
                Global.RetID[Global.setup] = Global.GetRetIDfromName(code[i][7]);
                Global.CPMOA[Global.setup] = Double.parseDouble(Global.formatNicely(code[i][6]));
                if ((Global.CPMOA[Global.setup] > 32) || (Global.CPMOA[Global.setup] < 1)) {
                    Global.CPMOA[Global.setup] = 4;
                }
                tmp = code[i][3].split("x");
                s = tmp[0]; // e.g. 4-16
                String[] tmp1 = s.split("-");
                double min = Double.parseDouble(Global.formatNicely(tmp1[0]));
                double max;
                try {
                    max = Double.parseDouble(Global.formatNicely(tmp1[1]));
                } catch (Exception e) {
                    max = min; // fixed magnification
                }

                // magnification range of the selected reticle
                Global.MaxMag[Global.RetID[Global.setup]] = max;
                Global.MinMag[Global.RetID[Global.setup]] = min;
                Global.ScopeSelected[Global.setup] = Integer.parseInt(code[i][0]);
                Global.ScopeSelected_max[Global.setup] = max;
                Global.ScopeSelected_min[Global.setup] = min;

                Global.MAG[Global.setup] = Global.CalMag[Global.RetID[Global.setup]];

                this.writeLocation();
                this.setVisible(false);
            } else {
                // A double-click on a row that is not a scope row clears the selection and asks
                // the user to pick one, as the buttons do.
                this.preList.clearSelection();
                Global.beep();
                JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.",
                        "No Selection?", JOptionPane.ERROR_MESSAGE);

            }
        }
    }

}
