/*
 * Provides a fixed-size dialog where the user types or loads up to 300 whole numbers and sees the
 * mean, median, minimum, maximum, spread and sample standard deviation for the whole sample and
 * for a contiguous selected range. The values and results live in public static fields, so every
 * instance and any other class reads the same data. Control starts in init(), which picks a .dat
 * file from user preferences (writing a default one if it is missing), parses it with readStats
 * and calls update(). Every later edit (Analyse, the First/Last fields, Select All, Clear, Open,
 * the histogram toggle) changes the static state and ends in update(), which recomputes through
 * doSums only when at least two values are present. Save, Save As, CSV export, image export and
 * printing read the same state or paint the graph panel.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * A modal or modeless dialog built by the two-argument constructor; the data it shows is
 * class-wide, not per instance.
 */
public class Statistics extends JDialog {
    /**
     * Upper bound on the number of values kept; parsing stops once this many have been stored.
     */
    private static final int MAXARRAY = 300;
    /**
     * Only indexes 0..nItems-1 are meaningful; every stored value is made non-negative and capped
     * at 3000 by the parsers.
     */
    public static int[] datArray = new int[MAXARRAY+2];
    /**
     * Newline-separated text of the stored values, one per line, which update copies back into the
     * data text area.
     */
    public static String table = "";
    /**
     * Zero-based, inclusive first index of the selected range; the file and the First field use
     * the same index plus one.
     */
    public static int start = 0;
    /**
     * Zero-based, inclusive last index of the selected range; shown and saved as stop+1.
     */
    public static int stop = 0;
    public static int nItems = 0;
    /**
     * Whole-sample results written by doSums and formatted by update.
     */
    public static double datMean = 0.0, datMedian = 0.0, datSD = 0.0;
    public static int datMax=0, datMin=0;
    /**
     * Results for the datArray[start..stop] slice, written by doSums.
     */
    public static double selMean = 0.0, selMedian = 0.0, selSD = 0.0;
    public static int selMax=0, selMin=0;
    /**
     * Histogram display flag, flipped from the menu and saved as 1 or 0.
     */
    public static boolean histogram = false;
    /**
     * Path of the current .dat file; used in the dialog title, stored in preferences and set to
     * "None" by Clear.
     */
    private static String filename;

    /**
     * Preference node holding the dialog position and the last statistics file name.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");

    /**
     * The -1 defaults mark a position never saved; the dialog is centred only when both
     * coordinates are missing.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if (x==-1 && y==-1)
            setLocationRelativeTo(null);
        else
            setLocation(x,y);
    }

    /**
     * Called on close and from every update(), so position and current file name are persisted
     * after each refresh.
     */
    private void writeLocation() {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
        prefs.put("cgp4_statsfilename", filename);
    }


    /**
     * Builds no components; only the two-argument constructor calls initComponents, so
     * widget-using methods need that one.
     */
    public Statistics() {}

    /**
     * Builds the widgets, fills the graph panel with a StatisticsDraw, sets fonts and restores the
     * saved position.
     */
    public Statistics(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // BorderLayout replaces the GroupLayout from initComponents so the single drawing
        // component fills the whole panel.
        panGraph.setLayout(new BorderLayout());
        panGraph.add(new StatisticsDraw());
        // A monospaced font keeps the header and the two result rows, built with fixed-width
        // format strings in update, in aligned columns.
        Font font = new Font("Monospaced", Font.BOLD, 14);
        jLabel3.setFont(font);
        txtALL.setFont(font);
        txtSelection.setFont(font);
        txtData.setFont(font);

        // Closing through the window frame also saves the position, matching the Close button and
        // menu item.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });

        // Runs after pack() in initComponents, so centring uses the dialog's final size.
        readLocation();

    }

    /**
     * Lays out a 680x550 non-resizable dialog with absolute positions and wires each control to
     * its handler method.
     */
    private void initComponents() {

        panMain = new JPanel();
        panGraph = new JPanel();
        clear = new JButton();
        close = new JButton();
        txtLast = new JTextField();
        txtFirst = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtALL = new JLabel();
        txtSelection = new JLabel();
        txtTitle = new JTextField();
        jScrollPane2 = new JScrollPane();
        txtData = new JTextArea();
        analyse = new JButton();
        selectALL = new JButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        fileMenu_open = new JMenuItem();
        fileMenu_Save = new JMenuItem();
        fileMenu_SaveAs = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        saveGraph = new JMenuItem();
        printGraph = new JMenuItem();
        saveDataAsCSV = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        fileMenu_Close = new JMenuItem();
        jMenu2 = new JMenu();
        toggleHistogram = new JMenuItem();

        setTitle("Simple Statistics");
        setBackground(new Color(153, 153, 153));
        setBounds(new Rectangle(0, 22, 680, 550));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMaximumSize(new Dimension(680, 550));
        setMinimumSize(new Dimension(680, 550));
        setPreferredSize(new Dimension(680, 550));
        setResizable(false);

        panMain.setBackground(new Color(153, 153, 153));
        panMain.setMaximumSize(new Dimension(650, 500));
        panMain.setMinimumSize(new Dimension(650, 500));
        panMain.setPreferredSize(new Dimension(650, 500));
        panMain.setLayout(new AbsoluteLayout());

        panGraph.setBackground(new Color(255, 255, 255));
        panGraph.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        panGraph.setToolTipText("Data Plot (and Distribution Histogram)");
        // This layout only gives the panel its 558x298 minimum; the constructor swaps it for
        // BorderLayout.
        GroupLayout panGraphLayout = new GroupLayout(panGraph);
        panGraph.setLayout(panGraphLayout);
        panGraphLayout.setHorizontalGroup(
            panGraphLayout.createParallelGroup(GroupLayout.LEADING).add(0, 558, Short.MAX_VALUE)
        );
        panGraphLayout.setVerticalGroup(
            panGraphLayout.createParallelGroup(GroupLayout.LEADING).add(0, 298, Short.MAX_VALUE)
        );

        panMain.add(panGraph, new AbsoluteConstraints(110, 40, 560, 300));

        clear.setText("Clear");
        clear.setToolTipText("Clear all variables");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearActionPerformed(evt);
            }
        });
        panMain.add(clear, new AbsoluteConstraints(430, 470, 90, -1));

        close.setText("Close");
        close.setToolTipText("Close Applet");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });
        panMain.add(close, new AbsoluteConstraints(580, 470, 90, -1));

        txtLast.setFont(new Font("Verdana", 1, 14));
        // Placeholder text; update overwrites it with stop+1 or "0".
        txtLast.setText("txtMax");
        txtLast.setToolTipText("Last datum to be included in selection");
        // Losing focus commits the Last value, so tabbing or clicking away applies it just as
        // Enter does.
        txtLast.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtLastFocusLost(evt);
            }
        });
        txtLast.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtLastKeyPressed(evt);
            }
        });
        panMain.add(txtLast, new AbsoluteConstraints(180, 470, 60, -1));

        txtFirst.setFont(new Font("Verdana", 1, 14));
        txtFirst.setText("txtMin");
        txtFirst.setToolTipText("First datum to be included in selection");
        // Same commit-on-focus-loss rule for the First field as for Last.
        txtFirst.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFirstFocusLost(evt);
            }
        });
        txtFirst.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFirstKeyPressed(evt);
            }
        });
        panMain.add(txtFirst, new AbsoluteConstraints(50, 470, 60, -1));

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("First:");
        panMain.add(jLabel1, new AbsoluteConstraints(10, 475, -1, -1));

        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setText("Last:");
        panMain.add(jLabel2, new AbsoluteConstraints(140, 475, -1, -1));

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setToolTipText("Calculated Statistics");
        jPanel3.setFont(new Font("Lucida Grande", 0, 12));
        jPanel3.setLayout(new AbsoluteLayout());

        jLabel3.setFont(new Font("Courier New", 1, 14));
        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        // Column headings spaced to match the widths 10, 12, 8, 8, 8, 8 and 10 used for the result
        // rows in update.
        jLabel3.setText("DataRange         Mean  Median    Min.    Max.   Spread     SD");
        jPanel3.add(jLabel3, new AbsoluteConstraints(10, 10, 540, -1));

        txtALL.setFont(new Font("Courier New", 1, 14));
        txtALL.setForeground(new Color(0, 0, 153));
        txtALL.setText(" ");
        txtALL.setToolTipText("Statistics for whole sample");
        jPanel3.add(txtALL, new AbsoluteConstraints(10, 40, 540, -1));

        txtSelection.setFont(new Font("Courier New", 1, 14));
        txtSelection.setForeground(new Color(0, 0, 153));
        txtSelection.setToolTipText("Statistics for selected sample");
        jPanel3.add(txtSelection, new AbsoluteConstraints(10, 70, 540, 20));

        panMain.add(jPanel3, new AbsoluteConstraints(110, 350, 560, 110));

        txtTitle.setHorizontalAlignment(SwingConstants.CENTER);
        txtTitle.setText("Title");
        txtTitle.setToolTipText("Configuration Title");
        panMain.add(txtTitle, new AbsoluteConstraints(105, 10, 568, -1));

        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        txtData.setColumns(6);
        txtData.setRows(5);
        txtData.setTabSize(0);
        // Text typed here is only parsed when Analyse is pressed; until then the statistics show
        // the previous values.
        txtData.setToolTipText("<html>Enter data <Return><p>2 entries min<p>300 entries max<p> Click Analyse to update");
        jScrollPane2.setViewportView(txtData);

        panMain.add(jScrollPane2, new AbsoluteConstraints(10, 10, 90, 410));

        analyse.setText("Analyse");
        analyse.setToolTipText("Analyse Data and Update Display");
        analyse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                analyseActionPerformed(evt);
            }
        });
        panMain.add(analyse, new AbsoluteConstraints(5, 430, 100, -1));

        selectALL.setText("Select All");
        selectALL.setToolTipText("Select All values");
        selectALL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectALLActionPerformed(evt);
            }
        });
        panMain.add(selectALL, new AbsoluteConstraints(290, 470, 90, -1));

        // "Center" is the string value of BorderLayout.CENTER for the content pane's default
        // BorderLayout.
        getContentPane().add(panMain, "Center");

        jMenu1.setText("File");

        fileMenu_open.setText("Open ...");
        fileMenu_open.setToolTipText("Open an existing .dat file");
        fileMenu_open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileMenu_openActionPerformed(evt);
            }
        });
        jMenu1.add(fileMenu_open);

        fileMenu_Save.setText("Save");
        fileMenu_Save.setToolTipText("Save current .dat file");
        fileMenu_Save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileMenu_SaveActionPerformed(evt);
            }
        });
        jMenu1.add(fileMenu_Save);

        fileMenu_SaveAs.setText("Save As ...");
        fileMenu_SaveAs.setToolTipText("File this .dat file as another name");
        fileMenu_SaveAs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileMenu_SaveAsActionPerformed(evt);
            }
        });
        jMenu1.add(fileMenu_SaveAs);
        jMenu1.add(jSeparator1);

        saveGraph.setText("Save Graph as JPG image");
        saveGraph.setToolTipText("Save Graph as JPG image");
        saveGraph.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveGraphActionPerformed(evt);
            }
        });
        jMenu1.add(saveGraph);

        printGraph.setText("Print Graph");
        printGraph.setToolTipText("Print Graph");
        printGraph.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printGraphActionPerformed(evt);
            }
        });
        jMenu1.add(printGraph);

        saveDataAsCSV.setText("Save data as CSV File");
        saveDataAsCSV.setToolTipText("Save data as CSV File");
        saveDataAsCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveDataAsCSVActionPerformed(evt);
            }
        });
        jMenu1.add(saveDataAsCSV);
        jMenu1.add(jSeparator2);

        fileMenu_Close.setText("Close");
        fileMenu_Close.setToolTipText("Close Applet");
        fileMenu_Close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fileMenu_CloseActionPerformed(evt);
            }
        });
        jMenu1.add(fileMenu_Close);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Histogram");

        toggleHistogram.setText("Toggle Histogram");
        toggleHistogram.setToolTipText("Toggle Histogram on/off");
        toggleHistogram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toggleHistogramActionPerformed(evt);
            }
        });
        jMenu2.add(toggleHistogram);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        getAccessibleContext().setAccessibleParent(null);

        pack();
    }

    /**
     * Parses key=value lines, skipping blank lines and lines that start with ';', and returns the
     * number of values stored. A missing file returns 0 before anything is reset, so earlier data
     * stays. An exception on one line (no '=', or a number that will not parse) is swallowed and
     * only that line is skipped. Data values are split on '|', abs is taken and values above 3000
     * become 3000, so "Data=12|4000|" stores 12 and 3000 and returns 2.
     */
    private int readStats(String sourceFile) {
        File f = new File(sourceFile);
        int n = 0;
        if (!f.exists())
            return 0;

        // Cleared before reading so the text rebuilt from the file does not append to old text.
        table = "";
        try {
            FileInputStream fstream = new FileInputStream(sourceFile);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                if (strLine.length() == 0)
                    continue;
                if (strLine.startsWith(";"))
                    continue;
                // Only the text between the first and second '=' becomes the value, so a title
                // containing '=' is cut at that sign.
                String[] tmp = strLine.split("=");
                try {
                    String ss = "Histogram";
                    if (ss.equals(tmp[0])) {
                        // Any value whose absolute value is 1 turns the histogram on; every other
                        // number turns it off.
                        histogram = Math.abs(Integer.parseInt(Global.formatNicely(tmp[1]))) == 1;
                    }
                    ss = "Title";
                    if (ss.equals(tmp[0])) {
                        txtTitle.setText(tmp[1].trim());
                    }
                    /* first and last of the user selected range (stored 1-based) */
                    ss = "DStart";
                    if (ss.equals(tmp[0])) {
                        // File positions are one-based; subtracting 1 gives the zero-based index
                        // used by doSums.
                        start = Math.abs(Integer.parseInt(Global.formatNicely(tmp[1])))-1;
                    }
                    ss = "DStop";
                    if (ss.equals(tmp[0])) {
                        stop = Math.abs(Integer.parseInt(Global.formatNicely(tmp[1])))-1;
                    }
                    ss = "Data";
                    if (ss.equals(tmp[0])) {
                        // The bar is escaped because split takes a regex, where an unescaped '|'
                        // means alternation; the trailing '|' the writers add yields no empty
                        // element.
                        String[] dat = tmp[1].split("\\|");
                        for (int i=0; i<dat.length; i++) {
                            if (Global.isInteger(dat[i])) {
                                datArray[n] = Math.abs(Integer.parseInt(dat[i]));
                                if (datArray[n] > 3000)
                                    datArray[n] = 3000;
                                table += String.format("%d\n",datArray[n]);
                                // n is not reset between lines, so several Data lines fill the
                                // array in order until the 300th value.
                                if (++n >= MAXARRAY)
                                    break;
                            }
                        }
                    }
                } catch (Exception ee) {}
            }
            // Closing the outermost reader-side stream also closes the FileInputStream beneath it.
            in.close();
        } catch (Exception e) {}
        /* number of entries is required for the sums and others */
        nItems = n;
        return n;
    }

    /**
     * Creates a sample file in the same format readStats parses, with a title, histogram on and a
     * one-based range starting at 1; write errors are ignored.
     */
    private void writeDefaultData(String fileName) {
        String str = ";\n";
        try {
            str += "Title=Default Stats\n";
            str += "Histogram=1\n";
            str += "DStart=1\n";
            str += "DStop=90\n";
            str += "Data=556|559|547|559|552|553|549|559|561|559|555|565|556|559|561|553|566|556|564|564|564|561|557|567|554|554|555|558|554|564|561|554|567|554|566|555|560|554|560|566|564|564|557|560|554|559|557|566|557|555|556|558|567|560|553|558|556|567|563|559|567|562|554|564|562|559|567|555|566|559|561|557|558|557|560|562|561|566|565|559|563|549|551|553|548|541|539|539|538|541|534|538|540|535|530|533|521|524|527|525|";
            // The trailing lines start with ';' and are skipped by readStats.
            str += "\n;\n; End of File";
            try {
                BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
                out.write(str);
                out.close();
            } catch (IOException e) {}
        } catch (Exception e) {}
    }

    /**
     * Writes the same format that readStats parses, to the current filename. An empty title is
     * replaced so the Title line always has a value. A write error is reported in a message box.
     */
    private void writeStats() {
        try {
            String str = ";\n";
            String s = txtTitle.getText().trim();
            if (s.length()==0) {
                s = "(enter a suitable title here)";
                txtTitle.setText(s);
            }
            str += String.format("Title=%s\n", s);
            // Global.iif picks 1 or 0 from the flag, which readStats turns back into true or
            // false.
            str += String.format("Histogram=%d\n",Global.iif(histogram, 1, 0));
            // Adding 1 undoes readStats's subtraction, so a save and reload keeps the same
            // selection.
            str += String.format("DStart=%d\n", start+1);
            str += String.format("DStop=%d\n", stop+1);
            str += "Data=";
            // Each value is followed by '|', so values 5 and 7 are written as "Data=5|7|".
            for (int i=0; i<nItems; i++)
                str += String.format("%d|",datArray[i]);
            str += "\n;\n; End of File";
            try {
                BufferedWriter out = new BufferedWriter(new FileWriter(filename));
                out.write(str);
                out.close();
            } catch (IOException e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Statistics file save failed!","Failed!",JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {}
        // Refreshes the title to show the saved file name and persists it to preferences.
        update();
    }

    /**
     * Because an options array is given, the result is the chosen button's index: 0 (YES_OPTION)
     * for "Yes", 1 (NO_OPTION) for "No", or CLOSED_OPTION if the dialog is dismissed.
     */
    private int overWrite(String fn) {
        Object[] options = {"Yes", "No"};
        int n = JOptionPane.showOptionDialog(this,
                "The file:\n\"" + fn + "\"\nalready exists.\n\nOverwrite?",
                "Overwrite Existing File?",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,     //don't use a custom Icon
                options,  //the titles of buttons
                options[0]); //default button title
        return n;
    }

    /**
     * Asks for a file name, adds ".dat" if needed, asks before replacing an existing file, then
     * sets filename and delegates the writing to writeStats.
     */
    private void writeStatsAs() {

        try {
            String str = ";\n";

            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(Global.statsPath));
            // Preselects the current file so Save As starts from its name.
            chooser.setSelectedFile(new File(filename));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Statistics Files", "dat", "DAT");
            chooser.setFileFilter(filter);
            int returnVal = chooser.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                String fileName = file.toString();
                // The check is case-sensitive, so a chosen name "run.DAT" becomes "run.DAT.dat".
                if (!fileName.endsWith(".dat"))
                    fileName += ".dat";
                String s = txtTitle.getText().trim();
                if (s.length()==0) {
                    s = "(enter a suitable title here)";
                    txtTitle.setText(s);
                }
                str += String.format("Title=%s\n", s);
                str += String.format("Histogram=%d\n",Global.iif(histogram, 1, 0));
                str += String.format("DStart=%d\n", start+1);
                str += String.format("DStop=%d\n", stop+1);
                str += "Data=";
                for (int i=0; i<nItems; i++)
                    str += String.format("%d|",datArray[i]);
                str += "\n;\n; End of File";

                // filename changes only when the write goes ahead; answering No or closing the
                // prompt keeps the old name and writes nothing.
                if (new File(fileName).exists()) {
                    switch (overWrite(fileName)) {
                        case JOptionPane.YES_OPTION:
                            filename = fileName;
                            writeStats();
                            break;
                        case JOptionPane.NO_OPTION:
                            break;
                        default:
                            break;
                    }
                } else {
                    filename = fileName;
                    writeStats();
                }
            }
        } catch (Exception e) {}
        update();
    }

    /**
     * Enter in the First field commits the value; losing focus afterwards calls dealWithStart
     * again with the number update just wrote back, which leaves start unchanged.
     */
    private void txtFirstKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER)
            dealWithStart();
    }

    private void txtFirstFocusLost(FocusEvent evt) {
        dealWithStart();
    }

    private void txtLastKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER)
            dealWithStop();
    }

    private void txtLastFocusLost(FocusEvent evt) {
        dealWithStop();
    }

    /**
     * Hides the dialog rather than disposing of it, so the instance and the static data remain for
     * a later init().
     */
    private void closeActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * Parses the text area into datArray first, so doSums inside update works on the new values.
     */
    private void analyseActionPerformed(java.awt.event.ActionEvent evt) {
        analyseData();
        update();
    }

    /**
     * Asks only when there are at least two values, with "No" as the default button. On Yes,
     * nItems drops to 0 but datArray, start and stop keep their old contents; update then sees
     * fewer than two values and shows the placeholder title and zeros.
     */
    private void clearActionPerformed(java.awt.event.ActionEvent evt) {
        Object[] options = {"Yes", "No"};
        if (nItems>1) {
            int n = JOptionPane.showOptionDialog(this, "Clear this data?",
                    "Clear workspace",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,     //don't use a custom Icon
                    options,  //the titles of buttons
                    options[1]); //default button title

            if (n == JOptionPane.YES_OPTION) {
                nItems = 0;
                txtTitle.setText(" ");
                filename = "None";
                txtData.setText("");
                table = "";
            };
        }
        update();
    }

    /**
     * On approval the chosen path becomes filename before reading, so a missing file still changes
     * the title while readStats returns 0 and leaves the old data.
     */
    private void fileMenu_openActionPerformed(java.awt.event.ActionEvent evt) {
        int n = 0;
        try { 
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(Global.statsPath));
            chooser.setSelectedFile(new File(filename));
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Statistics Files", "dat", "DAT");
            chooser.setFileFilter(filter);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                filename = file.toString();
                n = readStats(filename);
                update();
            }
        } catch (Exception e) {}

    }

    private void fileMenu_SaveActionPerformed(java.awt.event.ActionEvent evt) {
        writeStats();
    }

    private void fileMenu_SaveAsActionPerformed(java.awt.event.ActionEvent evt) {
        writeStatsAs();
    }

    private void fileMenu_CloseActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * The change is kept in the file only when Save or Save As runs next.
     */
    private void toggleHistogramActionPerformed(java.awt.event.ActionEvent evt) {
        histogram = !histogram;
        update();
    }

    /**
     * Renders the graph panel into an image the size of the panel and writes it with ImageIO.
     * Global.showGradient is set to the print setting for the render and restored at the end, also
     * after a swallowed exception; the early return on cancel comes before the change, so nothing
     * needs restoring there.
     */
    private void saveGraphActionPerformed(java.awt.event.ActionEvent evt) {
        boolean grad = Global.showGradient;
        try {
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            /* set the gradient preference */
            Global.showGradient = Global.printGradient;
            /* get the graph component size */
            Dimension size =  panGraph.getSize();
            /* create image */
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            /* draw graph image */
            panGraph.paint(g2);
            /* save image */
            try {
                // The format name comes from Global.IFormatInitial indexed by Global.IFormatName.
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n"+Global.filenameOnly(fileName),"Image File saved",JOptionPane.INFORMATION_MESSAGE);
            }
            catch (Exception e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!","Failed!",JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {}
        Global.showGradient = grad;
    }

    /**
     * Prints the graph panel on a single page, scaled to the printable area with the aspect ratio
     * kept. For example, a printable area of 468x648 points and a 560x300 panel give xScale 0.836
     * and yScale 2.16, so both axes use 0.836.
     */
    private void printGraphActionPerformed(java.awt.event.ActionEvent evt) {
        PrinterJob pj = PrinterJob.getPrinterJob();

        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName(" Print Graph ");
            pj.setPrintable (new Printable() {
                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Reporting no page past index 0 makes the job end after one page.
                    if (pageNum > 0){
                        return Printable.NO_SUCH_PAGE;
                    }
                    Graphics2D g2 = (Graphics2D) pg;
                    // Moving the origin to the printable area's corner keeps the drawing inside
                    // the page margins.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    double xScale = pf.getImageableWidth() / panGraph.getWidth();
                    double yScale = pf.getImageableHeight() / panGraph.getHeight();
                    double factor = Math.min(xScale, yScale);
                    g2.scale(factor, factor);
                    panGraph.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });

            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...","Printer Problem?",JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * With fewer than two values stop becomes -1 or 0, but update skips doSums in that case.
     */
    private void selectALLActionPerformed(java.awt.event.ActionEvent evt) {
        start = 0;
        stop = nItems-1;
        update();
    }

    /**
     * Writes one "index,value" row per stored value, with the index one-based, after a "#,Data"
     * header. The separator is ';' when the locale's decimal separator is ',', so spreadsheets in
     * such locales still split the columns. For example, values 550 and 552 in a locale with '.'
     * decimals give rows "1,550" and "2,552".
     */
    private void saveDataAsCSVActionPerformed(java.awt.event.ActionEvent evt) {
        /* get the separator */
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        char se = dfs.getDecimalSeparator();
        char sep = ',';
        if (se == ',')
            sep = ';';
        /* get lines to write */
        String s = "\n";
        String fileName = "";
        /* prepare to write */
        try {
            JFileChooser chooser = new JFileChooser();
            chooser.setCurrentDirectory(new File(Global.csvPath));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV Files", "csv");
            chooser.setFileFilter(filter);
            int returnVal = chooser.showSaveDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            fileName = file.toString().trim();
            // A chosen path that ends in a directory separator gets the file name CSVFile.csv.
            if (fileName.endsWith("/")) {
                fileName += "CSVFile.csv";
            }
            if (!fileName.endsWith(".csv"))
                fileName += ".csv";
            s += String.format("#%cData\n\n",sep);
            for (int i=0; i<nItems; i++)
                s += String.format("%d%c%d\n",i+1,sep,datArray[i]);
        }
        catch (Exception ee) {}

        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            out.write(s);
            out.close();
            JOptionPane.showMessageDialog(this, "CSV File saved as:\n"+Global.filenameOnly(fileName),"CSV File saved",JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            Global.beep();
            JOptionPane.showMessageDialog(this, "CSV File save failed!","Failed!",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Rebuilds datArray from the text area and then adjusts the selection to fit the new count.
     * Spaces count as separators like line breaks; each token that Global.isInteger accepts is
     * stored as its absolute value, capped at 3000, up to 300 values. table is then rewritten as
     * one canonical value per line, which update puts back into the text area.
     */
    private void analyseData() {
        nItems = 0;
        table = txtData.getText();
        table = table.replaceAll(" ","\n");
        // A single pass of replaceAll can leave doubled line breaks; the empty tokens they create
        // are skipped by the length check below.
        table = table.replaceAll("\n\n","\n");
        String[] tmp = table.split("\n");
        for (int i=0; i<tmp.length; i++) {
            if (tmp[i].length()>0) {
                if (Global.isInteger(tmp[i])) {
                    datArray[nItems] = Math.abs(Integer.parseInt(tmp[i]));
                    if (datArray[nItems] > 3000)
                        datArray[nItems] = 3000;
                    nItems++;
                    if (nItems >= MAXARRAY)
                        break;
                }
            }
        }
        table = "";
        for (int i=0; i<nItems; i++) {
            table += String.format("%d\n",datArray[i]);
        }
        // With 20 values, start 5 and stop 6, the range is shorter than four points, so stop
        // becomes 19. With 10 values, start 12 and stop 40, stop is clamped to 9, and since start
        // is then not below stop, start resets to 0.
        if (stop<nItems && stop<start+3)
            stop = nItems-1;
        if (stop>=nItems)
            stop = nItems-1;
        if (start>=stop)
            start = 0;
    }

    /**
     * Must be called after the two-argument constructor; it adds a SimpleGradient to panMain,
     * loads the remembered file and shows the dialog. Each call adds another SimpleGradient to the
     * panel.
     */
    public void init() {
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());
        nItems = 0;
        // Falls back to defaultStats.dat in Global.statsPath when no file name has been saved yet.
        filename = prefs.get("cgp4_statsfilename", Global.statsPath+"defaultStats.dat");
        /* fall back to the default file if the stored one is missing */
        File f = new File(filename);
        // A remembered file that no longer exists is replaced by a freshly written default file.
        if (!f.exists()) {
            filename = Global.statsPath+"defaultStats.dat";
            writeDefaultData(filename);
        }
        readStats(filename);
        update();
        setVisible(true);
    }

    /**
     * Computes whole-sample and selection statistics from datArray. It expects nItems of at least
     * 2 and 0 <= start < stop < nItems; update only calls it when nItems exceeds 1.
     */
    public void doSums() {
        double x;
        /* entire sample */
        x = datMean = 0.0;
        // Sentinels lie outside the 0..3000 value range, so the first value replaces both.
        datMin = 999999;
        datMax = -999999;
        /* mean, min, max */
        int i;
        for (i=0; i<nItems; i++) {
            datMean += datArray[i];
            if (datArray[i]>datMax)
                datMax = datArray[i];
            if (datArray[i]<datMin)
                datMin = datArray[i];
        }
        datMean /= nItems;
        // The middle of the sorted values; an even count takes the mean of the two middle ones.
        int[] sorted = Arrays.copyOf(datArray, nItems);
        Arrays.sort(sorted);
        // For sorted values 3,5,8,9 the indexes are 1 and 2, giving (5+8)/2 = 6.5; for 3,5,8 both
        // indexes are 1, giving 5.0.
        datMedian = (sorted[(nItems-1)/2]+sorted[nItems/2])/2.0;

        /* sum of squared deviations */
        for (i=0; i<nItems; i++)
            x += Math.pow(datArray[i] - datMean,2);
        /* sample standard deviation */
        datSD = Math.sqrt(x / (nItems-1));

        /* selection */
        x = selMean = 0.0;
        selMin = 999999;
        selMax = -999999;
        /* mean, min, max */
        for (i=start; i<=stop; i++) {
            selMean += datArray[i];
            if (datArray[i]>selMax)
                selMax = datArray[i];
            if (datArray[i]<selMin)
                selMin = datArray[i];
        }
        // stop-start+1 is the number of values in the inclusive range.
        selMean /= (stop-start+1);
        sorted = Arrays.copyOfRange(datArray, start, stop+1);
        Arrays.sort(sorted);
        // The copy holds stop-start+1 values, so these are its middle index or two; start 2 and
        // stop 5 give a copy of 4 values and indexes 1 and 2.
        selMedian = (sorted[(stop-start)/2]+sorted[(stop-start+1)/2])/2.0;

        /* sum of squared deviations */
        for (i=start; i<=stop; i++)
            x += Math.pow(datArray[i] - selMean,2);
        /* sample standard deviation */
        selSD = Math.sqrt(x / (stop-start));
    }

    /**
     * Central refresh called after every change. It persists position and file name, enables the
     * save, export, print and clear actions only with at least two values, and either recomputes
     * and shows both result rows or resets the fields to placeholders. The range label is
     * right-aligned in 10 characters, means and medians get one decimal, and spread is max minus
     * min.
     */
    public void update() {
        writeLocation();
        fileMenu_Save.setEnabled(nItems>1);
        fileMenu_SaveAs.setEnabled(nItems>1);
        saveGraph.setEnabled(nItems>1);
        printGraph.setEnabled(nItems>1);
        saveDataAsCSV.setEnabled(nItems>1);
        clear.setEnabled(nItems>1);
        setTitle(String.format("Simple Statistics: %s",Global.filenameOnly(filename)));
        if (nItems>1) {
            doSums();
            txtFirst.setText(String.format("%d", start+1));
            txtLast.setText(String.format("%d", stop+1));
            txtData.setText(table);
            String s = String.format("1 - %d :", nItems);
            // Example row for 100 values: the label "1 - 100 :" right-aligned in 10 characters,
            // then the mean in 12 characters with one decimal, and so on to the SD with three
            // decimals.
            txtALL.setText(String.format("%10s%12.1f%8.1f%8d%8d%8d%10.3f", s, datMean, datMedian, datMin, datMax, (datMax - datMin), datSD));
            s = String.format("%d - %d :", start+1, stop+1);
            txtSelection.setText(String.format("%10s%12.1f%8.1f%8d%8d%8d%10.3f", s, selMean, selMedian, selMin, selMax, (selMax - selMin), selSD));
        } else {
            txtTitle.setText("(enter a suitable title here)");
            txtFirst.setText("0");
            txtLast.setText("0");
            txtALL.setText("");
            txtSelection.setText("");
        }

        // Repaints the dialog, including the graph panel, so the drawing reflects the new values.
        repaint();
    }

    /**
     * Clamps the 1-based entry to [1, stop-2], using 1 when stop-2 is below 1, so the selection
     * keeps at least four points where the data allow; e.g.
     * with stop = 19 (shown as 20), entering 19 gives n = 17, start = 16, and the selection shows
     * as 17 - 20. Input that cannot be parsed leaves start unchanged.
     */
    private void dealWithStart() {
        String s = Global.formatNicely(txtFirst.getText());

        int n;
        try {
            n = Integer.parseInt(s);
        }
        catch (Exception e) {
            Global.beep();
            JOptionPane.showMessageDialog(this, String.format("Bad Start Value\nUsing previous value\n(Start = %d)", start),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
            return;
        }          
        if (n>stop-2)
            n=stop-2;
        if (n<1)
            n=1;
        // The field is one-based, so the stored index is one less.
        start = n-1;
        update();
    }

    /**
     * Parses the one-based Last entry and clamps it to at least start+3, then to at most nItems,
     * so the selection keeps at least three points unless the data are shorter. For example, with
     * start 4 (shown as 5) and 20 values, entering 6 gives n = 7 and stop 6, shown as 5 - 7;
     * entering 50 gives stop 19. Input that cannot be parsed leaves stop unchanged.
     */
    private void dealWithStop() {
        String s = Global.formatNicely(txtLast.getText());
        int n;
        try {
            n = Integer.parseInt(s);
        }
        catch (Exception e) {
            Global.beep();
            JOptionPane.showMessageDialog(this, String.format("Bad End Value\nUsing previous value\n(End = %d)", stop),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n<start+3)
            n=start+3;
        // The upper clamp runs last, so with few values the count wins over the minimum range.
        if (n>nItems)
            n=nItems;
        stop = n-1;
        update();
    }
    // Variables declaration - do not modify
    private JButton analyse;
    private JButton clear;
    private JButton close;
    private JMenuItem fileMenu_Close;
    private JMenuItem fileMenu_Save;
    private JMenuItem fileMenu_SaveAs;
    private JMenuItem fileMenu_open;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPanel panGraph;
    private JPanel panMain;
    private JMenuItem printGraph;
    private JMenuItem saveDataAsCSV;
    private JMenuItem saveGraph;
    private JButton selectALL;
    private JMenuItem toggleHistogram;
    private JTextArea txtData;
    private JTextField txtFirst;
    private JTextField txtLast;
    private JLabel txtALL;
    private JLabel txtSelection;
    private JTextField txtTitle;
    /**
     * Field initializers run before the constructor body, so these preference keys are ready when
     * readLocation runs in the constructor; for this class they are "cgp4_statistics_x" and
     * "cgp4_statistics_y".
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

// End of variables declaration
  private void addActionListener(ActionListener actionListener) {
    throw new UnsupportedOperationException("Not yet implemented"); 
  }

}
