/*
 * Shows a trajectory envelope for the current setup in a dialog with a graph tab and a monospaced
 * text table tab, and reads all figures from shared `Global` state. `init` lays in the background,
 * calls `Global.FillEnvelopeArray`, restores the saved window position, refreshes both views and
 * then shows the dialog. Context menus change either the table's angle step, held in the static
 * `step`, or the graph kind in `Global.currentEnvGraph`, and then redraw. The print and save
 * actions briefly change `Global.showGradient` or `Global.tableString` and put them back
 * afterwards. The window position is stored in user preferences only when OK is pressed.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.DefaultCaret;

import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MaxRange extends JDialog {

    /**
     * Angle increment in degrees for the table and the CSV export; it is static, so all instances
     * share it, and the constructor resets it to 5 each time.
     */
    private static int step = 5;
    /**
     * Per-user preferences node that holds the dialog's last screen position between runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Preference key built from the lowercased simple class name, here "cgp4_maxrange_x";
     * `yString` follows the same pattern with "_y".
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * Restores the stored position, or centres the dialog on screen when neither coordinate has
     * been saved yet.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // -1 marks "never saved". It is the default passed to getInt, so it is what comes back
        // when no key exists; only the case where both are -1 leads to centring.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Called only from the OK handler, so a position is saved only when the dialog is closed that
     * way.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * Builds the components, then replaces the table's viewport and font and puts the envelope
     * drawing into the graph tab. The dialog stays hidden until `init` is called.
     */
    public MaxRange(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Replaces the Courier font set in initComponents; a fixed-width font keeps the padded
        // columns from `updateTable` lined up.
        Font font = new Font("Monospaced", Font.PLAIN, 12);

        table.setFont(font);
        // Custom viewport that paints the table's background. The text area is set non-opaque, so
        // this fill shows through behind the text.
        JViewport viewport = new JViewport() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setPaint(Color.WHITE);
                if (Global.showGradient) {
                    // Vertical gradient from white at the top to the user colour of the current
                    // setup at the bottom; the last argument makes it cyclic.
                    GradientPaint grad = new GradientPaint(0, 0, Color.WHITE,
                            0, getHeight(), Global.colUser[0][Global.setup], true);
                    g2.setPaint(grad);
                }
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // Swapping in the new viewport drops the one created by `setViewportView` in
        // initComponents, so the custom background is the one in use.
        viewport.add(table);
        scrollPane.setViewport(viewport);

        graph.add(new DrawEnvelope());
        // Starts on graph kind 0, the "Ballistic Envelope" choice in the graph menu.
        Global.currentEnvGraph = 0;
        step = 5;
        // Overrides the 1-degree selection made in initComponents so the radio buttons match the
        // reset `step` of 5.
        TablePopupPrintStep5.setSelected(true);
    }

    /**
     * Must be called after construction to show the dialog. The order matters: the envelope array
     * is filled before `update` reads `Global.RangeEnvelope`. When the dialog is modal, the
     * closing `setVisible(true)` blocks until it is hidden.
     */
    public void init(int x) {
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient(Global.colUser[0][x]));
        Global.FillEnvelopeArray();
        readLocation();
        update();
        setVisible(true);
    }

    /**
     * Refreshes both tabs. The graph menu handlers call this after changing
     * `Global.currentEnvGraph`, and it is also called once from `init`.
     */
    public void update() {
        graph.repaint();
        updateTable();
        table.repaint();
    }

    /**
     * Rebuilds the whole table text from `Global.RangeEnvelope` and also stores it in
     * `Global.tableString`. The header shows MV, BC and the profile name; the unit line follows
     * `Global.METRIC_Range`, while the MV label always reads Ft/s.
     */
    public void updateTable() {
        String s = "\n  Ballistic Trajectory Envelope\n\n";
        s += String.format("  (MV = %1.1f Ft/s,  BC = %1.4f, Profile = %s)\n\n",
                Global.MV[Global.setup], Global.BC[Global.setup], Global.curveInitial[Global.Curve[Global.setup]]);
        s += "  Angle    Range(x)  Height(y) @  Range      Time\n";
        s += Global.iif(Global.METRIC_Range,
                "    (°)         (m)        (m)       (m)     (sec) \n\n",
                "    (°)      (Yard)       (Ft)    (Yard)     (sec) \n\n");

        // Prints one row per angle from 0 to 90 inclusive. Step 5 gives 19 rows, step 15 gives 7
        // (0, 15, … 90) and step 1 gives 91, so `RangeEnvelope` needs at least 91 rows. Row
        // columns 0 to 3 are range, height, range at that height, and time.
        for (int i = 0; i <= 90; i += step) {
            // Fixed widths keep the columns aligned in the monospaced font. For example, angle 45
            // with range 1234.56 formats as "    45      1234.6"; height and second range are
            // rounded to whole numbers, and time keeps 4 decimals.
            s += String.format("%6d %11.1f %10.0f %9.0f %9.4f\n",
                    i,
                    Global.RangeEnvelope[i][0],
                    Global.RangeEnvelope[i][1],
                    Global.RangeEnvelope[i][2],
                    Global.RangeEnvelope[i][3]);
        }
        Global.tableString = s;
        table.setText(s);
        // Without this setting, replacing the text would move the caret and scroll the viewport,
        // so a step change would jump away from the part the user was reading.
        DefaultCaret caret = (DefaultCaret) table.getCaret();
        caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);   // caret does not follow replaced text
    }

    /**
     * Creates the popup menus, the tabbed pane and the OK button, wires each menu item to its
     * handler, and fixes the dialog at 425×551 with absolute positions inside `panMain`.
     */
    private void initComponents() {

        TablePopup = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        TablePopupPrintThis = new JMenuItem();
        TablePopupSaveAsCSV = new JMenuItem();
        TablePopupPrintStep = new JMenu();
        TablePopupPrintStep1 = new JRadioButtonMenuItem();
        TablePopupPrintStep2 = new JRadioButtonMenuItem();
        TablePopupPrintStep5 = new JRadioButtonMenuItem();
        TablePopupPrintStep10 = new JRadioButtonMenuItem();
        TablePopupPrintStep15 = new JRadioButtonMenuItem();
        GraphPopup = new JPopupMenu();
        jMenuItem2 = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        EnvEnvelope = new JMenuItem();
        EnvMaxRange = new JMenuItem();
        EnvMaxHeight = new JMenuItem();
        EnvElapsedTime = new JMenuItem();
        EnvVelocity = new JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        mPrint = new JMenuItem();
        mSaveImage = new JMenuItem();
        TableStepButtonGroup = new ButtonGroup();
        panMain = new JPanel();
        butOK = new JButton();
        jTabbedPane1 = new JTabbedPane();
        graph = new JPanel();
        scrollPane = new JScrollPane();
        table = new JTextArea();

        // The "Do Nothing" entry at the top of each popup has no listener, so choosing it only
        // closes the menu.
        jMenuItem1.setForeground(new Color(51, 204, 0));
        jMenuItem1.setText("Do Nothing");
        TablePopup.add(jMenuItem1);

        TablePopup.add(jSeparator1);

        TablePopupPrintThis.setText("Print Table");
        TablePopupPrintThis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintThisActionPerformed(evt);
            }
        });
        TablePopup.add(TablePopupPrintThis);

        TablePopupSaveAsCSV.setText("Save as CSV file");
        TablePopupSaveAsCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupSaveAsCSVActionPerformed(evt);
            }
        });
        TablePopup.add(TablePopupSaveAsCSV);

        TablePopupPrintStep.setText("Show every ...");

        // All five step items belong to one ButtonGroup, so exactly one stays checked; each
        // handler sets `step` and rebuilds the table.
        TableStepButtonGroup.add(TablePopupPrintStep1);
        TablePopupPrintStep1.setSelected(true);
        TablePopupPrintStep1.setText("1 degree");
        TablePopupPrintStep1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintStep1ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep1);

        TableStepButtonGroup.add(TablePopupPrintStep2);
        TablePopupPrintStep2.setText("2 degrees");
        TablePopupPrintStep2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintStep2ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep2);

        TableStepButtonGroup.add(TablePopupPrintStep5);
        TablePopupPrintStep5.setText("5 degrees");
        TablePopupPrintStep5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintStep5ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep5);

        TableStepButtonGroup.add(TablePopupPrintStep10);
        TablePopupPrintStep10.setText("10 degrees");
        TablePopupPrintStep10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintStep10ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep10);

        TableStepButtonGroup.add(TablePopupPrintStep15);
        TablePopupPrintStep15.setText("15 degrees");
        TablePopupPrintStep15.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TablePopupPrintStep15ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep15);

        TablePopup.add(TablePopupPrintStep);

        jMenuItem2.setForeground(new Color(51, 204, 0));
        jMenuItem2.setText("Do Nothing");
        GraphPopup.add(jMenuItem2);

        GraphPopup.add(jSeparator2);

        EnvEnvelope.setText("Ballistic Envelope");
        EnvEnvelope.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EnvEnvelopeActionPerformed(evt);
            }
        });
        GraphPopup.add(EnvEnvelope);

        EnvMaxRange.setText("Maximum Range");
        EnvMaxRange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EnvMaxRangeActionPerformed(evt);
            }
        });
        GraphPopup.add(EnvMaxRange);

        EnvMaxHeight.setText("Maximum Height");
        EnvMaxHeight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EnvMaxHeightActionPerformed(evt);
            }
        });
        GraphPopup.add(EnvMaxHeight);

        EnvElapsedTime.setText("Elapsed Time");
        EnvElapsedTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EnvElapsedTimeActionPerformed(evt);
            }
        });
        GraphPopup.add(EnvElapsedTime);

        EnvVelocity.setText("Terminal Velocity");
        EnvVelocity.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                EnvVelocityActionPerformed(evt);
            }
        });
        GraphPopup.add(EnvVelocity);

        GraphPopup.add(jSeparator4);

        mPrint.setText("Print Graph");
        mPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mPrintActionPerformed(evt);
            }
        });
        GraphPopup.add(mPrint);

        mSaveImage.setText("Save as Image");
        mSaveImage.setToolTipText("Save graph as an image");
        mSaveImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mSaveImageActionPerformed(evt);
            }
        });
        GraphPopup.add(mSaveImage);

        setTitle("Maximum Range");
        setResizable(false);

        panMain.setBackground(new Color(255, 255, 255));
        panMain.setLayout(new AbsoluteLayout());

        butOK.setText("OK");
        butOK.setToolTipText("Close");
        butOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        // AbsoluteConstraints take x, y, width and height; -1 leaves the height at the button's
        // preferred size.
        panMain.add(butOK, new AbsoluteConstraints(330, 510, 80, -1));

        graph.setBackground(new Color(255, 255, 255));
        graph.setToolTipText("<html>Maximum Range Graph<p>Right-click for Context Menu");
        graph.setComponentPopupMenu(GraphPopup);
        graph.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Graphs", graph);

        table.setColumns(20);
        table.setEditable(false);
        table.setFont(new Font("Courier", 0, 12));
        table.setRows(5);
        table.setToolTipText("<html>Maximum Range Table<p>Right-click for Context Menu");
        table.setComponentPopupMenu(TablePopup);
        table.setFocusable(false);
        table.setOpaque(false);
        scrollPane.setViewportView(table);

        jTabbedPane1.addTab("Table", scrollPane);

        // The tabbed pane fills most of the panel at 410×490, with the OK button placed below it
        // at y 510.
        panMain.add(jTabbedPane1, new AbsoluteConstraints(10, 10, 410, 490));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Saves the position before hiding. The dialog is hidden rather than disposed, so `init` can
     * show it again.
     */
    private void butOKActionPerformed(ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * Shows the print dialog first. Only if the user confirms does it put a settings header in
     * front of `Global.tableString`, print, and then call `updateTable`, which rebuilds
     * `tableString` without the header. `updateTable` runs on both the success and the failure
     * path, so the header never stays behind.
     */
    private void TablePopupPrintThisActionPerformed(ActionEvent evt) {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        job.setPrintable(new PrinterOutput());
        boolean ok = job.printDialog(aset);
        if (ok) {
            String s = "\n";
            s += String.format("Profile,%s\n", Global.curveInitial[Global.Curve[Global.setup]]);
            // The non-metric branch prints the stored values unchanged with ft/s, yard and inch
            // labels, while the metric branch multiplies by conversion factors. So the stored
            // values are taken to be in those imperial units. Ambient temperature is labelled deg
            // C in both branches.
            if (Global.METRIC_Range) {
                s += String.format("MV = %1.1f (m/s)\n", Global.MV[Global.setup] * Global.FT2M);
                s += String.format("ZR = %1.0f (m)\n", Global.ZR[Global.setup] * Global.Y2M);
                s += String.format("BC = %1.4f\n", Global.BC[Global.setup]);
                s += String.format("SH = %1.2f (cm)\n", Global.SH[Global.setup] * Global.I2CM);
                s += String.format("AmbT = %1.1f (deg C)\n", Global.AMB_TEMP);
                s += String.format("AmbP = %1.2f (mBar)\n", Global.AMB_PRES * Global.INHG2MBAR);
            } else {
                s += String.format("MV = %1.1f (Ft/s)\n", Global.MV[Global.setup]);
                s += String.format("ZR = %1.0f (Yard)\n", Global.ZR[Global.setup]);
                s += String.format("BC = %1.4f\n", Global.BC[Global.setup]);
                s += String.format("SH = %1.2f (Inch)\n", Global.SH[Global.setup]);
                s += String.format("AmbT = %1.1f (deg C)\n", Global.AMB_TEMP);
                s += String.format("AmbP = %1.2f (\"Hg)\n", Global.AMB_PRES);
            }
            Global.tableString = s + "\n" + Global.tableString;
            try {
                job.print(aset);
                updateTable();
            } catch (PrinterException ex) {
                updateTable();
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Writes the current table, at the current `step`, as delimited text to a user-chosen file. A
     * settings header comes first, then a header row and a units row, then one line per angle.
     */
    private void TablePopupSaveAsCSVActionPerformed(ActionEvent evt) {
        // find out what separator to use
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        char se = symbols.getDecimalSeparator();
        char sep = ',';
        // `String.format` writes decimals in the default locale. When that locale uses a comma as
        // its decimal mark (for example "1,5"), a comma separator would split each number in two,
        // so a semicolon is used instead.
        if (se == ',') {
            sep = ';';
        }
        try {
            // first must choose a file!
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(Global.csvPath));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // filename filter
            FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV Files", "csv");
            chooser.setFileFilter(filter);
            String s = "\n";
            String fileName = "";
            int returnVal = chooser.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // get the filename from the user
                File file = chooser.getSelectedFile();
                fileName = file.toString();
                fileName = fileName.trim();
                // If the chosen path ends in a slash, a default file name is added before the
                // extension check.
                if (fileName.endsWith("/")) {
                    fileName += "CSVFile.csv";
                }
                // The check is case-sensitive: "shot" becomes "shot.csv", and "data.CSV" becomes
                // "data.CSV.csv".
                if (!fileName.endsWith(".csv")) {
                    fileName += ".csv";
                }
                s += String.format("Profile%c%s\n", sep, Global.curveInitial[Global.Curve[Global.setup]]);
                if (Global.METRIC_Range) {
                    s += String.format("MV%c%1.1f%c(m/s)\n", sep, Global.MV[Global.setup] * Global.FT2M, sep);
                    s += String.format("BC%c%1.4f\n", sep, Global.BC[Global.setup]);
                    s += String.format("AmbT%c%1.1f%c(deg C)\n", sep, Global.AMB_TEMP, sep);
                    s += String.format("AmbP%c%1.2f%c(mBar)\n", sep, Global.AMB_PRES * Global.INHG2MBAR, sep);
                } else {
                    s += String.format("MV%c%1.1f%c(Ft/s)\n", sep, Global.MV[Global.setup], sep);
                    s += String.format("BC%c%1.4f\n", sep, Global.BC[Global.setup]);
                    s += String.format("AmbT%c%1.1f%c(deg C)\n", sep, Global.AMB_TEMP, sep);
                    s += String.format("AmbP%c%1.2f%c(\"Hg)\n", sep, Global.AMB_PRES, sep);
                }
                s += String.format("\nAngle%cRange(x)%cHeight(y)%cRange%cTime\n", sep, sep, sep, sep);
                s += Global.iif(Global.METRIC_Range,
                        String.format("(°)%c(m)%c(m)%c(m)%c(sec)\n\n", sep, sep, sep, sep),
                        String.format("(°)%c(Yard)%c(Ft)%c(Yard)%c(sec)\n\n", sep, sep, sep, sep));
                for (int i = 0; i <= 90; i += step) {
                    // Unlike the on-screen table, the range in column 0 is also rounded to a whole
                    // number here, so 1234.56 is written as "1235"; time keeps 4 decimals.
                    s += String.format("%d%c%1.0f%c%1.0f%c%1.0f%c%1.4f\n",
                            i,
                            sep, Global.RangeEnvelope[i][0],
                            sep, Global.RangeEnvelope[i][1],
                            sep, Global.RangeEnvelope[i][2],
                            sep, Global.RangeEnvelope[i][3]);
                } // for i
                // now open file and save
                try {
                    // The finally block closes the writer even when the write fails. The
                    // IOException is then caught below and reported in a dialog, while the success
                    // message appears only after a clean close.
                    BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
                    try {
                        out.write(s);
                    } finally {
                        out.close();
                    }
                    JOptionPane.showMessageDialog(this, "CSV File saved as:\n" + Global.filenameOnly(fileName), "CSV File saved", JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException e) {
                    Global.beep();
                    JOptionPane.showMessageDialog(this, "CSV File save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
                }
            }    // if returnval
        } catch (Exception e) {
        }
    }

    /**
     * The five step handlers differ only in the value they set; the change affects the on-screen
     * table now and any later CSV export or print.
     */
    private void TablePopupPrintStep1ActionPerformed(ActionEvent evt) {
        step = 1;
        updateTable();
    }

    private void TablePopupPrintStep2ActionPerformed(ActionEvent evt) {
        step = 2;
        updateTable();
    }

    private void TablePopupPrintStep5ActionPerformed(ActionEvent evt) {
        step = 5;
        updateTable();
    }

    private void TablePopupPrintStep10ActionPerformed(ActionEvent evt) {
        step = 10;
        updateTable();
    }

    private void TablePopupPrintStep15ActionPerformed(ActionEvent evt) {
        step = 15;
        updateTable();
    }

    /**
     * The graph handlers set `Global.currentEnvGraph` to 0 to 4 in menu order: envelope, maximum
     * range, maximum height, elapsed time, terminal velocity. Each then calls `update` to repaint.
     */
    private void EnvEnvelopeActionPerformed(ActionEvent evt) {
        Global.currentEnvGraph = 0;
        update();
    }

    private void EnvMaxRangeActionPerformed(ActionEvent evt) {
        Global.currentEnvGraph = 1;
        update();
    }

    private void EnvMaxHeightActionPerformed(ActionEvent evt) {
        Global.currentEnvGraph = 2;
        update();
    }

    private void EnvElapsedTimeActionPerformed(ActionEvent evt) {
        Global.currentEnvGraph = 3;
        update();
    }

    /**
     * Keeps the current gradient flag so it can be put back after printing. The printable switches
     * to `Global.printGradient` while drawing, so on-screen drawing goes back to the user's choice
     * afterwards.
     */
    private void mPrintActionPerformed(ActionEvent evt) {
        boolean grad = Global.showGradient;
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName(" Print Graph ");
            pj.setPrintable(new Printable() {

                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Only page 0 exists, so the graph always prints on a single page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    Global.showGradient = Global.printGradient;
                    Graphics2D g2 = (Graphics2D) pg;
                    // Moves the origin to the printable area's corner, then scales by the smaller
                    // of the two ratios so the graph fits without distortion. For example, an area
                    // of 468×648 and a graph of 400×450 give scales of 1.17 and 1.44, so 1.17 is
                    // used for both axes.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    double xScale = (pf.getImageableWidth()) / graph.getWidth();
                    double yScale = (pf.getImageableHeight()) / graph.getHeight();
                    double factor = Math.min(xScale, yScale);
                    g2.scale(factor, factor);
                    graph.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });
            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Runs whether or not the user printed. `pj.print` returns before this line, so the flag
        // is restored after rendering has finished.
        Global.showGradient = grad;
    }

    /**
     * Renders the graph at its on-screen pixel size into an RGB image and writes it in the format
     * chosen by `Global.IFormatName`. The file path is built from `Global.imagePath` and the name
     * the user gave.
     */
    private void mSaveImageActionPerformed(ActionEvent evt) {
        boolean grad = Global.showGradient;
        try {
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                // This early return comes before `showGradient` is changed, so nothing needs
                // restoring on cancel.
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            // Like printing, saving draws with the print gradient setting; the saved flag is put
            // back on the last line of the method.
            Global.showGradient = Global.printGradient;
            Dimension size = graph.getSize();
            // TYPE_INT_RGB has no alpha channel, so the image file holds whatever the graph paints
            // over an opaque pixel buffer.
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            graph.paint(g2);
            try {
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image saved", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
        }
        Global.showGradient = grad;
    }

    /**
     * Graph kind 4, labelled "Terminal Velocity" in the menu.
     */
    private void EnvVelocityActionPerformed(ActionEvent evt) {
        Global.currentEnvGraph = 4;
        update();
    }

    /**
     * Component fields assigned in initComponents; `table` and `graph` are also used after
     * construction by `update`, the print and save handlers and the constructor.
     */
    private JMenuItem EnvElapsedTime;
    private JMenuItem EnvEnvelope;
    private JMenuItem EnvMaxHeight;
    private JMenuItem EnvMaxRange;
    private JMenuItem EnvVelocity;
    private JPopupMenu GraphPopup;
    private JPopupMenu TablePopup;
    private JMenu TablePopupPrintStep;
    private JRadioButtonMenuItem TablePopupPrintStep1;
    private JRadioButtonMenuItem TablePopupPrintStep10;
    private JRadioButtonMenuItem TablePopupPrintStep15;
    private JRadioButtonMenuItem TablePopupPrintStep2;
    private JRadioButtonMenuItem TablePopupPrintStep5;
    private JMenuItem TablePopupPrintThis;
    private JMenuItem TablePopupSaveAsCSV;
    private ButtonGroup TableStepButtonGroup;
    private JButton butOK;
    private JPanel graph;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator4;
    private JTabbedPane jTabbedPane1;
    private JMenuItem mPrint;
    private JMenuItem mSaveImage;
    private JPanel panMain;
    private JScrollPane scrollPane;
    private JTextArea table;
}
