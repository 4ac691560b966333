/*
 * A Swing dialog that loads a comma-separated scope database into a static table, filters it with
 * four drop-down menus and copies the chosen scope's reticle, click value and magnification range
 * into the shared Global settings. The constructor reads the file and fills each menu with its
 * full fixed list. Each later update() runs readData to rebuild the list from rows that match the
 * key array, then fixCombos to cut each menu down to values found in those rows. The twiddlingMenu
 * flag is held during the menu rebuild so the menu handlers don't start another update. The list
 * keeps a blank row at index 0, so list index n shows filtered row n-1, and each entry is traced
 * back to the full table by the scope number at its start.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The tables, filter keys, counters and the four combo boxes are static, so filter choices and
 * loaded rows are shared by every instance and outlive a hidden dialog.
 */
public final class SelectPastScope extends javax.swing.JDialog {

    /**
     * Row capacity of code and filtered; readResourceFile stores at most 118 rows.
     */
    private static final int MAXARRAY = 120;
    /**
     * Each row holds columns 0-8 of one file line: scope number, reticle, model, magnification,
     * focus, tube, the value used for CPMOA, the reticle name passed to GetRetIDfromName, and the
     * link opened by Web Details.
     */
    private static String code[][] = new String[MAXARRAY][10];
    /**
     * Holds columns 0-5 of the matching rows, in file order; fixCombos reads columns 1, 2, 4 and 5
     * from it to decide which menu entries remain.
     */
    private static String filtered[][] = new String[MAXARRAY][10];
    /**
     * Filter values indexed like the columns of code: 1 reticle, 2 model, 3 magnification, 4
     * focus, 5 tube; "All" means the column is not constrained. No menu here writes key[3], so
     * only the reset loop touches it.
     */
    private static String key[] = {
 "All", "All", "All", "All", "All", "All", "All",
        "All", "All", "All"
    };
    /**
     * One fixed menu list per row: 0 model, 1 reticle, 3 focus, 4 tube, each starting with "All"
     * and ending with the "*" sentinel that stops every fill loop. The order here is the order
     * entries appear in the menus, and a row without "*" would make those loops index past its
     * end.
     */
    private static String comboContent[][] = {
        {"All",
            "Airmax",
            "Crossbow",
            "Endurance",
            "Frontier",
            "Panorama",
            "Sidewinder",
            "Vantage",
            "*"
        },
        {"All",
            "Mil-Dot",
            "Mil-Dot centre dot",
            "1/2 Mil-Dot",
            "1/2 Mil-Dot 10x",
            "1/2 Mil-Dot 20x",
            "223/308 Marksman",
            "30/30",
            "AMX",
            "L4a",
            "LRC 10x",
            "LRC 12x",
            "LRC 16x",
            "LRC 24x",
            "LR Dot 8x",
            "LR Dot 16x",
            "17 Rimfire HMR",
            "17 Rimfire Mach2",
            "22 Rimfire Subsonic",
            "22 Rimfire HV",
            "22 Rimfire WMR",
            "Slug",
            "SR Pro",
            "TMX 20x",
            "XB MAP",
            "Tactical Dot 4x",
            "Tactical Dot 6x",
            "XB SR",
            "XB1 MAP",
            "XB1 SR",
            "XB30 Pro SR",
            "FFP Mil",
            "FFP Mil Ext.",
            "XB30 CompactSR 450fps",
            "XB30 CompactSR 475fps",
            "*"
        },
        {"All",
            "*"
        },
        {"All",
            "AO",
            "Side Focus",
            "Fixed 50yds",
            "Fixed 75yds",
            "Fixed 100yds",
            "*"
        },
        {"All",
            "1 Inch",
            "30 mm",
            "*"
        }
    };
    /**
     * Rows in filtered that match the current filter; totalRecords counts the rows read into code.
     */
    private static int nRecords = 0;
    /**
     * Also the loop bound for readData and GetIndex, so rows beyond it in code are never looked
     * at.
     */
    private static int totalRecords = 0;
    /**
     * Node under the user preference root that keeps the dialog's last screen position between
     * runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * For this class the keys come out as "cgp4_selectpastscope_x" and "cgp4_selectpastscope_y".
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * Centres the dialog when neither coordinate has been stored, since -1 is the default returned
     * for a missing key; if only one is stored, the other is used as -1.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if ((x == -1) && (y == -1)) {
            this.setLocationRelativeTo(null);
        } else {
            this.setLocation(x, y);
        }
    }

    /**
     * Called from the window-closing listener, Close, and both ways of using a scope, so the
     * position is saved however the dialog goes away.
     */
    private void writeLocation() {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }

    /**
     * initComponents must run first because everything after it uses the components it creates,
     * and readLocation needs the size that pack() set so centring works. A failed file read is
     * swallowed, leaving only the rows read before the failure; the list itself stays empty until
     * update() calls readData.
     */
    public SelectPastScope(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        this.panMain.setLayout(new BorderLayout());
        this.panMain.add(new SimpleGradient());
        this.preList.setCellRenderer(new ZebraRenderer());
        // Web Details starts enabled only when Global.isReachable is set; clicking a list row sets
        // it again from the row's link.
        butDetails.setEnabled(Global.isReachable);
        readLocation();
        try {
            readResourceFile();
        } catch (Exception e) {
        }
        assembleCombos();
    }

    /**
     * Skips empty lines and lines starting with ";", splits the rest on commas and stores nine
     * trimmed fields per row. A line with fewer than nine fields throws
     * ArrayIndexOutOfBoundsException out of this method, after the reader is closed and with
     * earlier rows kept.
     */
    public final void readResourceFile() throws IOException {
        String out = "";
        String line;
        String[] parts;
        // Reset before opening, so a missing file leaves the table with zero rows rather than
        // stale ones.
        totalRecords = 0;
        FileInputStream fstream = new FileInputStream(Global.pastScopeDB);
        // InputStreamReader without a charset decodes with the platform default encoding.
        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
        try {
        while ((line = br.readLine()) != null) {
            if ((line.length() == 0) || line.startsWith(";")) {
                continue;
            }
            parts = line.split(",");
            //scode,Reticle,Model,magnification,focus,tube,POI,reticle,link
            code[totalRecords][0] = parts[0].trim();
            code[totalRecords][1] = parts[1].trim();
            code[totalRecords][2] = parts[2].trim();
            code[totalRecords][3] = parts[3].trim();
            code[totalRecords][4] = parts[4].trim();
            code[totalRecords][5] = parts[5].trim();
            code[totalRecords][6] = parts[6].trim();
            code[totalRecords][7] = parts[7].trim();
            code[totalRecords][8] = parts[8].trim();
            // Gathers the untrimmed magnification field of every row into one string, logged once
            // after the loop.
            out += "\"" + parts[3] + "\", ";
            totalRecords++;
            // Stops at MAXARRAY - 2 rows: after the 118th row totalRecords is 118 and the loop
            // ends, so extra lines in the file are ignored.
            if (totalRecords >= MAXARRAY - 2) {
                break;
            }
        }
        } finally {
            // The finally block closes the reader on both normal end and a malformed line.
            br.close();
        }
        Global.log(out);
    }

    /**
     * Copies every row that passes all five key tests into filtered and the list model. Reticle,
     * focus and tube must match exactly, while model and magnification only need to contain the
     * key text; "All" passes any value.
     */
    public void readData() {
        String default_value = "All";

        nRecords = 0;
        final DefaultListModel m = new DefaultListModel();
        // Blank row 0 is why every handler subtracts 1 from the selected list index.
        m.addElement(" ");
        String s;

        for (int i = 0; i < totalRecords; i++) {
            if ((key[1].equals(default_value) || key[1].equals(code[i][1]))
                    && (key[2].equals(default_value) || (code[i][2].indexOf(key[2]) >= 0))
                    && (key[3].equals(default_value) || (code[i][3].indexOf(key[3]) >= 0))
                    && (key[4].equals(default_value) || key[4].equals(code[i][4]))
                    && (key[5].equals(default_value) || key[5].equals(code[i][5]))) {
                filtered[nRecords][0] = code[i][0];
                filtered[nRecords][1] = code[i][1];
                filtered[nRecords][2] = code[i][2];
                filtered[nRecords][3] = code[i][3];
                filtered[nRecords][4] = code[i][4];
                filtered[nRecords][5] = code[i][5];
                // Fixed-width columns line up in the monospaced list, and the right-aligned scope
                // number comes first, so trimming and splitting on a space gives it back: "   42
                // ..." becomes "42".
                s = String.format("%5s  %-16s %-21s %-14s %-15s %-10s ", code[i][0], code[i][2], code[i][1], code[i][3], code[i][4], code[i][5]);
                m.addElement(s);
                nRecords++;
                Global.log(s);
            }
        }
        // Pads with blank rows so the list shows at least ten entries: with 3 matches the model
        // holds 1 leading blank, 3 entries, 1 trailing blank and 7 padding blanks, 12 rows in all.
        if (nRecords == 0) {
            m.addElement(" No Scopes Found!");
        } else {
            m.addElement(" ");
        }
        for (int i = nRecords; i < 10; i++) {
            m.addElement(" ");
        }
        preList.setModel(m);
        preList.ensureIndexIsVisible(1);
        // A single match is selected outright; otherwise the scope last chosen for the current
        // setup is searched for among list rows 1..nRecords, which hold exactly the entries.
        if (nRecords == 1) {
            preList.setSelectedIndex(1);
        } else if (Global.ScopeSelected[Global.setup] > 0) {
            s = String.format("%d", Global.ScopeSelected[Global.setup]);
            for (int i = 1; i <= nRecords; i++) {
                String element = preList.getModel().getElementAt(i).toString();
                if (element.trim().split(" ")[0].equals(s)) {
                    preList.setSelectedIndex(i);
                    preList.ensureIndexIsVisible(i);
                    break;
                }
            }
        }
        records.setText(String.format("%d of %d Scopes found", nRecords, totalRecords));
    }

    /**
     * Each menu is cut back to its "All" item and refilled in comboContent order with only values
     * that some filtered row holds exactly; the old check adds a value once even when several rows
     * carry it. Then the entry equal to its key is reselected. twiddlingMenu stays true throughout
     * so the action events fired by these changes are ignored by the menu handlers.
     */
    public void fixCombos() {
        //fixes Combos so only availible data is presented     
        twiddlingMenu = true;

        // Counting down to 1 removes everything except index 0, so "All" stays and keeps its
        // position.
        for (int i = comboModel.getItemCount() - 1; i > 0; i--) {
            comboModel.removeItemAt(i);
        }
        String old = "All";
        for (int k = 1; k < 100; k++) {
            String s = comboContent[0][k];
            if (s.equals("*")) {
                break;
            }
            for (int i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][2])) {
                    if (!s.equals(old)) {
                        comboModel.addItem(s);
                        old = s;
                    }
                }
            }
        }
        for (int i = comboReticle.getItemCount() - 1; i > 0; i--) {
            comboReticle.removeItemAt(i);
        }
        old = "All";
        for (int k = 1; k < 100; k++) {
            String s = comboContent[1][k];
            if (s.equals("*")) {
                break;
            }
            for (int i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][1])) {
                    if (!s.equals(old)) {
                        comboReticle.addItem(s);
                        old = s;
                    }
                }
            }
        }
        for (int i = comboFocus.getItemCount() - 1; i > 0; i--) {
            comboFocus.removeItemAt(i);
        }
        old = "All";
        for (int k = 1; k < 100; k++) {
            String s = comboContent[3][k];
            if (s.equals("*")) {
                break;
            }
            for (int i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][4])) {
                    if (!s.equals(old)) {
                        comboFocus.addItem(s);
                        old = s;
                    }
                }
            }
        }
        for (int i = comboTube.getItemCount() - 1; i > 0; i--) {
            comboTube.removeItemAt(i);
        }
        old = "All";
        for (int k = 1; k < 100; k++) {
            String s = comboContent[4][k];
            if (s.equals("*")) {
                break;
            }
            for (int i = 0; i < nRecords; i++) {
                if (s.equals(filtered[i][5])) {
                    if (!s.equals(old)) {
                        comboTube.addItem(s);
                        old = s;
                    }
                }
            }
        }
        // The reselect loops stop above index 0, so a key of "All", or one no longer in the menu,
        // sets no selection here.
        for (int i = comboModel.getItemCount() - 1; i > 0; i--) {
            if (key[2].equals(comboModel.getItemAt(i))) {
                comboModel.setSelectedIndex(i);
            }
        }
        for (int i = comboReticle.getItemCount() - 1; i > 0; i--) {
            if (key[1].equals(comboReticle.getItemAt(i))) {
                comboReticle.setSelectedIndex(i);
            }
        }
        for (int i = comboFocus.getItemCount() - 1; i > 0; i--) {
            if (key[4].equals(comboFocus.getItemAt(i))) {
                comboFocus.setSelectedIndex(i);
            }
        }
        for (int i = comboTube.getItemCount() - 1; i > 0; i--) {
            if (key[5].equals(comboTube.getItemAt(i))) {
                comboTube.setSelectedIndex(i);
            }
        }
        twiddlingMenu = false;
    }

    /**
     * Fills each menu with its whole comboContent list, with no regard to the data, keeping the
     * "All" entry at index 0.
     */
    public void assembleCombos() {
        for (int i = comboModel.getItemCount() - 1; i > 0; i--) {
            comboModel.removeItemAt(i);
        }
        for (int i = 1; i < 100; i++) {
            String s = comboContent[0][i];
            if (s.equals("*")) {
                break;
            }
            comboModel.addItem(s);
        }
        for (int i = comboReticle.getItemCount() - 1; i > 0; i--) {
            comboReticle.removeItemAt(i);
        }
        for (int i = 1; i < 100; i++) {
            String s = comboContent[1][i];
            if (s.equals("*")) {
                break;
            }
            comboReticle.addItem(s);
        }
        for (int i = comboFocus.getItemCount() - 1; i > 0; i--) {
            comboFocus.removeItemAt(i);
        }
        for (int i = 1; i < 100; i++) {
            String s = comboContent[3][i];
            if (s.equals("*")) {
                break;
            }
            comboFocus.addItem(s);
        }
        for (int i = comboTube.getItemCount() - 1; i > 0; i--) {
            comboTube.removeItemAt(i);
        }
        for (int i = 1; i < 100; i++) {
            String s = comboContent[4][i];
            if (s.equals("*")) {
                break;
            }
            comboTube.addItem(s);
        }
    }

    /**
     * Also swaps the background gradient for one in the current setup's user colour, removing the
     * previous one first so gradients do not pile up in panMain.
     */
    public void update() {
        // readData must run first, since fixCombos builds the menus from the filtered rows and
        // nRecords it fills.
        readData();
        fixCombos();
        this.panMain.setLayout(new BorderLayout());
        if (gradient != null) this.panMain.remove(gradient);
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        this.panMain.add(gradient);
        this.setVisible(true);
    }

    /**
     * Places every component at fixed pixel positions inside a 720 by 330 panel and links each
     * button, menu and list click to its handler below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        panMain = new JPanel();
        butDetails = new JButton();
        butClose = new JButton();
        jScrollPane1 = new JScrollPane();
        preList = new JList<String>();
        comboModel = new JComboBox<String>();
        comboReticle = new JComboBox<String>();
        comboFocus = new JComboBox<String>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        comboTube = new JComboBox<String>();
        jLabel5 = new JLabel();
        records = new JLabel();
        butUse = new JButton();
        butReset = new JButton();

        // The window close box disposes the dialog, whereas the Close button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ridgeway Scope Selection");
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        panMain.setBackground(new Color(153, 153, 153));
        panMain.setDoubleBuffered(false);
        panMain.setEnabled(false);
        panMain.setFocusTraversalKeysEnabled(false);
        panMain.setFocusable(false);
        panMain.setLayout(new AbsoluteLayout());

        butDetails.setBackground(new Color(11, 40, 98));
        butDetails.setText("Web Details");
        butDetails.setToolTipText("Visit the Ridgeway Optics page for selected scope");
        butDetails.setMaximumSize(new Dimension(90, 29));
        butDetails.setMinimumSize(new Dimension(90, 29));
        butDetails.setPreferredSize(new Dimension(90, 29));
        butDetails.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butDetailsActionPerformed(evt);
            }
        });

        panMain.add(butDetails, new AbsoluteConstraints(360, 295, 130, -1));

        butClose.setBackground(new Color(11, 40, 98));
        butClose.setText("Close");
        butClose.setToolTipText("Close this applet");
        butClose.setMaximumSize(new Dimension(90, 29));
        butClose.setMinimumSize(new Dimension(90, 29));
        butClose.setPreferredSize(new Dimension(90, 29));
        butClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCloseActionPerformed(evt);
            }
        });

        panMain.add(butClose, new AbsoluteConstraints(620, 295, -1, -1));

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setToolTipText("Select Preset, Click OK");

        // A monospaced font keeps the padded columns built by readData aligned.
        preList.setFont(new java.awt.Font("Monospaced", 0, 14));
        preList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        preList.setToolTipText("<html>Left-click to select a scope<p> Double-click to use it.");
        preList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                preListMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(preList);

        panMain.add(jScrollPane1, new AbsoluteConstraints(10, 64, 700, 225));

        comboModel.setFont(new java.awt.Font("Arial", 1, 12));
        comboModel.setMaximumRowCount(15);
        // Each menu starts with a single "All" item at index 0, which the refill loops always
        // keep.
        comboModel.setModel(new DefaultComboBoxModel<String>(new String[] { "All" }));
        comboModel.setToolTipText("Select Ridgeway Scope Model Range");
        comboModel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboModelActionPerformed(evt);
            }
        });

        panMain.add(comboModel, new AbsoluteConstraints(55, 30, 140, -1));

        comboReticle.setFont(new java.awt.Font("Arial", 1, 12));
        comboReticle.setMaximumRowCount(15);
        comboReticle.setModel(new DefaultComboBoxModel<String>(new String[] { "All" }));
        comboReticle.setToolTipText("Select Reticle");
        comboReticle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboReticleActionPerformed(evt);
            }
        });

        panMain.add(comboReticle, new AbsoluteConstraints(195, 30, 220, -1));

        comboFocus.setFont(new java.awt.Font("Arial", 1, 12));
        comboFocus.setModel(new DefaultComboBoxModel<String>(new String[] { "All" }));
        comboFocus.setToolTipText("Select Focus type");
        comboFocus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboFocusActionPerformed(evt);
            }
        });

        panMain.add(comboFocus, new AbsoluteConstraints(490, 30, 120, -1));

        jLabel1.setFont(new java.awt.Font("Verdana", 1, 13));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Focus");

        panMain.add(jLabel1, new AbsoluteConstraints(500, 10, 100, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 1, 13));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Model Range");

        panMain.add(jLabel2, new AbsoluteConstraints(60, 10, 130, -1));

        jLabel3.setFont(new java.awt.Font("Verdana", 1, 13));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Reticle");

        panMain.add(jLabel3, new AbsoluteConstraints(200, 10, 210, -1));

        comboTube.setFont(new java.awt.Font("Arial", 1, 12));
        comboTube.setModel(new DefaultComboBoxModel<String>(new String[] { "All" }));
        comboTube.setToolTipText("Select tube/mounting diameter");
        comboTube.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboTubeActionPerformed(evt);
            }
        });

        panMain.add(comboTube, new AbsoluteConstraints(615, 30, 97, -1));

        jLabel5.setFont(new java.awt.Font("Verdana", 1, 13));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Tube Dia");

        panMain.add(jLabel5, new AbsoluteConstraints(620, 10, 80, -1));

        records.setFont(new java.awt.Font("Arial", 0, 18));
        records.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder text; readData overwrites it with the real counts.
        records.setText("100 of 100 Records found");
        records.setToolTipText("Records found using above criteria");

        panMain.add(records, new AbsoluteConstraints(20, 298, 260, -1));

        butUse.setBackground(new Color(11, 40, 98));
        butUse.setText("Use Selected");
        butUse.setToolTipText("Use the selected scope in X-Act");
        butUse.setMaximumSize(new Dimension(90, 29));
        butUse.setMinimumSize(new Dimension(90, 29));
        butUse.setPreferredSize(new Dimension(90, 29));
        butUse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butUseActionPerformed(evt);
            }
        });

        panMain.add(butUse, new AbsoluteConstraints(490, 295, 130, -1));

        butReset.setText("Reset");
        butReset.setToolTipText("Reset all drop-down menus to 'All'");
        butReset.setPreferredSize(new Dimension(70, 29));
        butReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butResetActionPerformed(evt);
            }
        });

        panMain.add(butReset, new AbsoluteConstraints(285, 295, 70, -1));

        getContentPane().add(panMain, new AbsoluteConstraints(0, 0, 720, 330));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Linear search for the row whose scope number equals s; if none matches it returns 0, the
     * first row. Integer.parseInt throws NumberFormatException if a scanned row's first column is
     * not a whole number.
     */
    private static int GetIndex(final int s) {
        int k = 0;
        for (int i = 0; i < totalRecords; i++) {
            if (s == Integer.parseInt(code[i][0])) {
                k = i;
                break;
            }
        }
        return k;
    }

    /**
     * Only list rows 1..nRecords hold scopes, so the range test turns away the blank, padding and
     * "No Scopes Found!" rows. Column 8 of the row is opened in the system browser, and any
     * failure, such as a malformed URI or no desktop support, is silently ignored.
     */
    private void butDetailsActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_butDetailsActionPerformed
        int i = preList.getSelectedIndex() - 1;
        if ((i >= 0) && (i < nRecords)) {
            String s = preList.getSelectedValue().toString().trim();
            String[] parts = s.split(" ");
            i = GetIndex(Integer.parseInt(parts[0]));
            // now use i as your specific array index
            try {
                Desktop desktop = Desktop.getDesktop();
                final URI uri = new URI(code[i][8]);
                desktop.browse(uri);
            } catch (Exception e) {
            }
        } else {
            preList.clearSelection();
            Global.beep();
            JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.", "No Selection?", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_butDetailsActionPerformed

    /**
     * Hides without disposing, so the same instance and its static state can be shown again
     * through update().
     */
    private void butCloseActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_butCloseActionPerformed
        writeLocation();
        this.setVisible(false);
    }//GEN-LAST:event_butCloseActionPerformed
    /**
     * True while fixCombos rebuilds the menus; the four menu handlers do nothing while it is set.
     */
    boolean twiddlingMenu = false;

    /**
     * The index test skips events fired with no selection. Choosing a model stores it in key[2]
     * and runs update, so the list and the other menus narrow to that model.
     */
    private void comboModelActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_comboModelActionPerformed
        if (comboModel.getSelectedIndex() >= 0 && !twiddlingMenu) {
            key[2] = comboModel.getSelectedItem().toString().trim();
            update();
        }
    }//GEN-LAST:event_comboModelActionPerformed

    private void comboReticleActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_comboReticleActionPerformed
        if (comboReticle.getSelectedIndex() >= 0 && !twiddlingMenu) {
            key[1] = comboReticle.getSelectedItem().toString().trim();
            update();
        }
    }//GEN-LAST:event_comboReticleActionPerformed

    /**
     * Example: choosing "Side Focus" sets key[4] to it, and readData then keeps only rows whose
     * focus column is exactly "Side Focus".
     */
    private void comboFocusActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_comboFocusActionPerformed
        if (comboFocus.getSelectedIndex() >= 0 && !twiddlingMenu) {
            key[4] = comboFocus.getSelectedItem().toString().trim();
            update();
        }
    }//GEN-LAST:event_comboFocusActionPerformed

    /**
     * Stores the chosen tube diameter in key[5], compared exactly against column 5 by readData.
     */
    private void comboTubeActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_comboTubeActionPerformed
        if (comboTube.getSelectedIndex() >= 0 && !twiddlingMenu) {
            key[5] = comboTube.getSelectedItem().toString().trim();
            update();
        }
    }//GEN-LAST:event_comboTubeActionPerformed

    /**
     * Copies the chosen row into the Global arrays for the current setup and hides the dialog.
     */
    private void butUseActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_butUseActionPerformed
        int i = preList.getSelectedIndex() - 1;
        if ((i >= 0) && (i < nRecords)) {
            // Cleared before any parsing so that if a parse throws part-way, no scope number is
            // left marked for this setup.
            Global.ScopeSelected[Global.setup] = 0;
            String s = preList.getSelectedValue().toString().trim();
            String[] parts = s.split(" ");
            i = GetIndex(Integer.parseInt(parts[0]));
            // now use i as your specific array index
            Global.RetID[Global.setup] = Global.GetRetIDfromName(code[i][7]);
            // Click values outside 1 to 32 are replaced by 4.0: 0.5 becomes 4.0, while 8 is kept.
            Global.CPMOA[Global.setup] = Double.parseDouble(Global.formatNicely(code[i][6]));
            if ((Global.CPMOA[Global.setup] > 32.0) || (Global.CPMOA[Global.setup] < 1.0)) {
                Global.CPMOA[Global.setup] = 4.0; //sanity
            }
            // The magnification text before the first "x" is split on "-": "4-16x50" gives "4-16",
            // so min is 4 and max is 16 after Global.formatNicely. For "10x44" there is no second
            // part, the index error is caught and max equals min, 10.
            parts = code[i][3].split("x");
            s = parts[0];
            String[] rangeParts = s.split("-");
            final double min = Double.parseDouble(Global.formatNicely(rangeParts[0]));
            double max;
            try {
                max = Double.parseDouble(Global.formatNicely(rangeParts[1]));
            } catch (Exception e) {
                max = min;
            }
            // MaxMag, MinMag and CalMag are indexed by reticle id, whereas the ScopeSelected
            // arrays are indexed by setup.
            Global.MaxMag[Global.RetID[Global.setup]] = max;
            Global.MinMag[Global.RetID[Global.setup]] = min;
            Global.ScopeSelected[Global.setup] = Integer.parseInt(code[i][0]);
            Global.ScopeSelected_max[Global.setup] = max;
            Global.ScopeSelected_min[Global.setup] = min;
            Global.MAG[Global.setup] = Global.CalMag[Global.RetID[Global.setup]];
            writeLocation();
            setVisible(false);
        } else {
            preList.clearSelection();
            Global.beep();
            JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.", "No Selection?", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_butUseActionPerformed

    /**
     * Clears keys 0-5 and moves each menu back to "All". Each setSelectedIndex(0) can fire its
     * menu's handler, which stores "All" and runs update again; the final update shows the
     * unfiltered list.
     */
    private void butResetActionPerformed(final ActionEvent evt) {//GEN-FIRST:event_butResetActionPerformed
        //reset filters
        for (int i = 0; i < 6; i++) {
            key[i] = "All";
        }
        comboModel.setSelectedIndex(0);
        comboReticle.setSelectedIndex(0);
        comboFocus.setSelectedIndex(0);
        comboTube.setSelectedIndex(0);
        update();
    }//GEN-LAST:event_butResetActionPerformed

    /**
     * A single click enables Web Details unless the row's link column is exactly "none". A double
     * click then performs the same copy into Global as Use Selected, except ScopeSelected is not
     * cleared first.
     */
    private void preListMouseClicked(final MouseEvent evt) {//GEN-FIRST:event_preListMouseClicked
        String s;
        String[] parts;
        int i = preList.getSelectedIndex() - 1;
        // only rows holding a scope start with a scope number
        if ((i >= 0) && (i < nRecords)) {
            s = preList.getSelectedValue().toString().trim();
            parts = s.split(" ");
            i = GetIndex(Integer.parseInt(parts[0]));
            s = code[i][8];
            Global.log(String.format("i=%d Number:%s url:%s", i, code[i][0], code[i][8]));
            butDetails.setEnabled(true);
            if (s.equals("none")) {
                butDetails.setEnabled(false);
            }
        }
        // By the time the second click of a double click arrives, the first click has already run
        // the block above. Checking and consuming the event stops it from being applied twice.
        if (evt.getClickCount() == 2 && !evt.isConsumed()) {
            evt.consume();
            i = preList.getSelectedIndex() - 1;
            if ((i >= 0) && (i < nRecords)) {
                s = preList.getSelectedValue().toString().trim();
                parts = s.split(" ");
                i = GetIndex(Integer.parseInt(parts[0]));
                // now use i as your specific array index

                Global.RetID[Global.setup] = Global.GetRetIDfromName(code[i][7]);
                Global.CPMOA[Global.setup] = Double.parseDouble(Global.formatNicely(code[i][6]));
                if ((Global.CPMOA[Global.setup] > 32.0) || (Global.CPMOA[Global.setup] < 1.0)) {
                    Global.CPMOA[Global.setup] = 4.0; //sanity
                }
                parts = code[i][3].split("x");
                s = parts[0];
                String[] rangeParts = s.split("-");
                final double min = Double.parseDouble(Global.formatNicely(rangeParts[0]));
                double max;
                try {
                    max = Double.parseDouble(Global.formatNicely(rangeParts[1]));
                } catch (Exception e) {
                    max = min;
                }

                Global.MaxMag[Global.RetID[Global.setup]] = max;
                Global.MinMag[Global.RetID[Global.setup]] = min;
                Global.ScopeSelected[Global.setup] = Integer.parseInt(code[i][0]);
                Global.ScopeSelected_max[Global.setup] = max;
                Global.ScopeSelected_min[Global.setup] = min;
                Global.MAG[Global.setup] = Global.CalMag[Global.RetID[Global.setup]];
                writeLocation();

                setVisible(false);
            } else {
                preList.clearSelection();
                Global.beep();
                JOptionPane.showMessageDialog(null, "Please choose a Scope by\nleft-clicking on it.", "No Selection?", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_preListMouseClicked
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton butClose;
    private JButton butDetails;
    private JButton butReset;
    private JButton butUse;
    /**
     * Static, so each new dialog's initComponents replaces them, and the static filter methods
     * shared by all instances work on the most recently built menus.
     */
    private static JComboBox comboFocus;
    private static JComboBox comboModel;
    private static JComboBox comboReticle;
    private static JComboBox comboTube;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JPanel panMain;
    private SimpleGradient gradient;
    /**
     * Raw JList, so getSelectedValue returns Object and the handlers call toString before parsing
     * the scope number.
     */
    private JList preList;
    private JLabel records;
    // End of variables declaration//GEN-END:variables
}
