/*
 * A modal Swing dialog that works out a scope's calibration magnification from three inputs: the
 * indicated magnification, the target range and the target height. init seeds the public static
 * fields from Global's per-setup tables and then shows the dialog. Each field edit, +/- click,
 * arrow key or unit change goes through a dealWith method that clamps the value, stores it, and
 * calls update(). update() redraws every field and recomputes truemag. OK writes the rounded
 * truemag back into Global's tables; Cancel leaves them unchanged, and both save the window
 * position to user preferences.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Call the constructor first and then init(setup). The constructor only builds the widgets; init
 * loads the values, and nothing is shown until it runs.
 */
public class MilDotCal extends JDialog {
    // target range
    public static double range;
    // indicated mag
    public static double mag;
    // target height
    public static double poi;
    /**
     * The reticle's angular value, set once by init and then used unchanged as the divisor in
     * getCalMag and in the seed drop for poi.
     */
    public static double moa;
    // required magnifcation for correct scope calibration
    public static double truemag;
    /**
     * Static, so the chosen target shape outlives this dialog; the default true matches
     * SquareTarget being preselected in initComponents.
     */
    public static boolean squareTarget = true;
    /**
     * Every instance of this class reads and writes the same preferences node, so they all share
     * one saved position.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * The keys are built from the lowercased simple class name, so a subclass would store its
     * position under its own keys.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    ////////////////////////////////////////////////////

    private void readLocation() {
        // -1 is the "never saved" value for both coordinates.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);

        // Centring happens only when both keys are missing; if just one is -1, setLocation
        // receives that -1 as-is.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Called from both OK and Cancel before hiding, so the dialog reopens where the user left it,
     * even after cancelling.
     */
    private void writeLocation() {
        //
        // store x and y values //////////////
        //
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * initComponents must run first, because panRet does not exist until it has been created
     * there.
     */
    public MilDotCal(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Replaces the placeholder GroupLayout from initComponents so the single MilDotCalDraw
        // child fills the whole panel.
        panRet.setLayout(new BorderLayout());
        panRet.add(new MilDotCalDraw());
    }

    //
    // initializations
    //
    public void init(int setup) {
        // This write happens on every init, before any user input and whether or not the dialog is
        // later cancelled.
        Global.CalMag[42] = Global.GenMDMag[setup];       // slot 42 takes the generated mil-dot magnification

        // Switches panMain to BorderLayout and adds a gradient built from the setup's first user
        // colour.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient(Global.colUser[0][setup]));

        SquareTarget.setOpaque(false);
        RoundTarget.setOpaque(false);

        // no mil-dot reticle: use the outermost defined dot value
        if (!Global.MilDot[Global.RetID[Global.setup]]) {
            // Scans DotArray from index 39 down to 1 and takes the first entry above -999, so
            // index 0 is never read; if every entry is -999 or lower, moa keeps whatever value it
            // had before.
            for (int i = 39; i > 0; i--) {
                if (Global.DotArray[Global.RetID[setup]][i] > -999) {
                    // Only the magnitude is kept, so a negative outermost dot gives the same moa
                    // as a positive one.
                    moa = Math.abs(Global.DotArray[Global.RetID[setup]][i]);
                    break;
                }
            }
        } else {
            // Used for every mil-dot reticle; only reticle id 50 is then scaled up by 1.2.
            moa = 34.38;
            if (Global.RetID[Global.setup] == 50) moa *= 1.2;
        }

        mag = Global.MAG[setup];          // current magnification
        range = Global.ZR[setup];           // target range
        // Seeds the height so the first result equals the reticle's default calibration
        // magnification. Because Get_Drop and Get_MOA are inverses, Get_MOA(range, poi) =
        // moa*k/mag, where k is the defaultcalmags entry, and getCalMag = mag*(moa*k/mag)/moa = k.
        // For example, with k = 10, CalMag first shows "10.0 x" whatever range and mag are.
        poi = Get_Drop(range, moa) * Global.defaultcalmags[Global.RetID[setup]] / mag;  // calculate drop at range

        // These calls run before update(), so the first display already uses the global metric
        // settings; they may also fire the combo listeners, which call update() early.
        comboRange.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0));
        comboPOI.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));

        // The position is applied before setVisible. For a modal dialog, setVisible(true) blocks
        // until OK or Cancel hides it.
        readLocation();
        update();
        this.setVisible(true);
    }

    /**
     * Converts a linear offset at a distance into the same angular unit as moa, using the fixed
     * factor shared with Get_Drop. For example, distance 50 and drop 2 give about 3.82.
     */
    public double Get_MOA(double distance, double drop) {
        return 95.4929658551005 * drop / distance;
    }

    /**
     * The exact inverse of Get_MOA, so Get_Drop(d, Get_MOA(d, x)) returns x for any nonzero d.
     */
    public double Get_Drop(double distance, double moaValue) {
        return moaValue * distance / 95.4929658551005;
    }

    //////////////////////////////////////////////////////

    private double getCalMag() {
        // required magnifcation for correct scope calibration
        return (mag * Get_MOA(range, poi) / moa);
    }

    //////////////////////////////////////////////////////

    public void update() {
        // Every field is rewritten from the static values, which stay in yards and inches; this
        // method only converts for display and never reads the text fields.
        setTitle("Reticle Calibration (" + Global.ReticleDescriptions[Global.RetID[Global.setup]] + ")");

        //
        // enable / disable variable magnification
        //
        if (Global.MinMag[Global.RetID[Global.setup]] == Global.MaxMag[Global.RetID[Global.setup]]) {
            txtMAG.setEnabled(false);
            txtMAG.setToolTipText("Mag: " + Global.MinMag[Global.RetID[Global.setup]] + "x fixed");
        } else {
            txtMAG.setEnabled(true);
            txtMAG.setToolTipText("Mag: " + Global.MinMag[Global.RetID[Global.setup]] + "x - " + Global.MaxMag[Global.RetID[Global.setup]] + "x");
        }

        //
        // first focal plane reticles need no magnification
        //
        if (Global.isFFP[Global.RetID[Global.setup]]) {
            // For a first-focal-plane reticle the field shows "n/a" and the +/- labels are hidden,
            // but mag itself is unchanged and still feeds truemag.
            txtMAG.setEnabled(false);
            txtMAG.setText(String.format("n/a"));
            MAGup.setVisible(false);
            MAGdown.setVisible(false);
        } else {
            // Otherwise the field and both +/- labels are active only when MinMag and MaxMag
            // differ.
            boolean variableMag = Global.MinMag[Global.RetID[Global.setup]] != Global.MaxMag[Global.RetID[Global.setup]];
            txtMAG.setEnabled(variableMag);
            txtMAG.setText(String.format("%1.1f", mag));
            MAGup.setVisible(variableMag);
            MAGdown.setVisible(variableMag);
        }

        //
        // calculate calibration magnification
        //
        txtRange.setText(String.format("%1.1f", range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1d)));
        // The height is shown with two decimals; in cm mode it is multiplied by Global.I2CM, and
        // the range line above is multiplied by Global.Y2M.
        txtPOI.setText(String.format("%1.2f", poi * Global.iif(comboPOI.getSelectedIndex() == 1, Global.I2CM, 1d)));
        // truemag = mag * Get_MOA(range, poi) / moa, so it grows in step with the height. For
        // example, raising poi by half at the same range turns "10.0 x" into "15.0 x".
        truemag = getCalMag();
        CalMag.setText(String.format("%1.1f x", truemag));

        // Only the label text changes here; any change in the drawing comes from the repaint
        // below.
        if (squareTarget)
            jLabel4.setText("<html>Target<p> Width/height");
        else
            jLabel4.setText("<html>Target<p> Diameter");

        // Repaints the whole dialog so the MilDotCalDraw panel picks up the new static values.
        repaint();
    }

//    ////////////////////////////////////////////////////

    private void dealWithMAG() {
        // If the text cannot be parsed, mag is kept and update() is not called, so the bad text
        // stays in the field.
        double n = 0;
        String s = Global.formatNicely((txtMAG.getText()));
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            return;
        }
        // is magnification within limits?
        if (n < Global.MinMag[Global.RetID[Global.setup]]) n = Global.MinMag[Global.RetID[Global.setup]];
        // The value is clamped to the reticle's MinMag..MaxMag range; for example, 30 on a 4-16x
        // scope becomes 16.0 after update().
        if (n > Global.MaxMag[Global.RetID[Global.setup]]) n = Global.MaxMag[Global.RetID[Global.setup]];
        mag = n;
        update();
    }

    //////////////////////////////////////////////////////

    private void dealWithRange() {
        // Unlike dealWithMAG, a parse failure here leaves n at 0, which the clamp below raises to
        // 5 yards.
        double n = 0;
        String s = Global.formatNicely((txtRange.getText()));
        try {
            n = Double.parseDouble(s);
            // Entries in metres are divided by Y2M, so range is always stored in yards.
            n = n * Global.iif(comboRange.getSelectedIndex() == 1, 1 / Global.Y2M, 1d);    // convert to yard if user data are in meters
        } catch (Exception ignored) {
        }
        // The range is clamped to 5..1000 yards; typing 3 stores 5, and 1200 stores 1000.
        if (n < 5) n = 5;
        if (n > 1000) n = 1000;
        range = n;
        update();
    }

//    ////////////////////////////////////////////////////

    private void dealWithPOI() {
        // A parse failure leaves n at 0, which becomes the 0.5 inch minimum.
        double n = 0;
        String s = Global.formatNicely((txtPOI.getText()));
        try {
            n = Double.parseDouble(s);
            // Metric entries are divided by I2CM, so poi is always stored in inches.
            n = n * Global.iif(comboPOI.getSelectedIndex() == 1, 1 / Global.I2CM, 1d);          // convert to inch if user data are in metric
        } catch (Exception ignored) {
        }
        // The height is clamped to 0.5..250 inches; because clamping happens after unit
        // conversion, the cm limits are these values times I2CM.
        if (n < .5) n = .5;
        if (n > 250) n = 250;
        poi = n;
        update();
    }

    /**
     * Builds the widgets and wires each listener to its handler. The text fields get placeholder
     * text that update() overwrites, and all of panMain's children are placed by fixed pixel
     * constraints.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        txtMAG = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtRange = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtPOI = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        CalMag = new javax.swing.JLabel();
        MAGup = new javax.swing.JLabel();
        MAGdown = new javax.swing.JLabel();
        RANGEup = new javax.swing.JLabel();
        RANGEdown = new javax.swing.JLabel();
        POIup = new javax.swing.JLabel();
        POIdown = new javax.swing.JLabel();
        comboRange = new javax.swing.JComboBox<String>();
        comboPOI = new javax.swing.JComboBox<String>();
        panRet = new javax.swing.JPanel();
        SquareTarget = new javax.swing.JRadioButton();
        RoundTarget = new javax.swing.JRadioButton();

        setTitle("Reticle Calibration");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout positions every child at the x, y, width, height given in its
        // AbsoluteConstraints; -1 keeps the preferred size.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butOK.setText("OK");
        butOK.setToolTipText("Accept any Changes");
        butOK.setMaximumSize(new java.awt.Dimension(80, 29));
        butOK.setMinimumSize(new java.awt.Dimension(80, 29));
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });

        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 450, -1, -1));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Discard any Changes");
        butCancel.setMaximumSize(new java.awt.Dimension(80, 29));
        butCancel.setMinimumSize(new java.awt.Dimension(80, 29));
        butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, -1, -1));

        txtMAG.setFont(new java.awt.Font("Verdana", 1, 14));
        txtMAG.setHorizontalAlignment(0);
        txtMAG.setText("txtMAG");
        txtMAG.setToolTipText("Scope Magnification");
        txtMAG.setMaximumSize(new java.awt.Dimension(80, 22));
        txtMAG.setMinimumSize(new java.awt.Dimension(80, 22));
        txtMAG.setPreferredSize(new java.awt.Dimension(80, 22));
        // Losing focus commits the typed value the same way Enter does, so an edit is not lost
        // when the user tabs or clicks away.
        txtMAG.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMAGFocusLost(evt);
            }
        });
        txtMAG.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMAGKeyPressed(evt);
            }
        });

        panMain.add(txtMAG, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 50, 80, 24));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("<html>Indicated<p>Magnification");
        jLabel2.setToolTipText("Indicated Magnification");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 15, 80, 30));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14));
        txtRange.setHorizontalAlignment(0);
        txtRange.setText("txtRange");
        txtRange.setToolTipText("Target Range");
        txtRange.setMaximumSize(new java.awt.Dimension(80, 22));
        txtRange.setMinimumSize(new java.awt.Dimension(80, 22));
        txtRange.setPreferredSize(new java.awt.Dimension(80, 22));
        txtRange.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRangeFocusLost(evt);
            }
        });
        txtRange.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRangeKeyPressed(evt);
            }
        });

        panMain.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 120, 80, 24));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 12));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setText("<html>Target<p>Range");
        jLabel3.setToolTipText("Target Range");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 85, 80, 30));

        txtPOI.setFont(new java.awt.Font("Verdana", 1, 14));
        txtPOI.setHorizontalAlignment(0);
        txtPOI.setText("txtPOI");
        txtPOI.setToolTipText("Target Height");
        txtPOI.setMaximumSize(new java.awt.Dimension(80, 22));
        txtPOI.setMinimumSize(new java.awt.Dimension(80, 22));
        txtPOI.setPreferredSize(new java.awt.Dimension(80, 22));
        txtPOI.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPOIFocusLost(evt);
            }
        });
        txtPOI.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPOIKeyPressed(evt);
            }
        });

        panMain.add(txtPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 220, 80, 24));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 12));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel4.setText("<html>Target<p>Height");
        jLabel4.setToolTipText("Target Height");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 185, 80, 30));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 12));
        jLabel5.setHorizontalAlignment(0);
        jLabel5.setText("<html>Calibration<p>Magnification");
        jLabel5.setToolTipText("Calibration Magnification");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 320, 110, 40));

        CalMag.setFont(new java.awt.Font("Lucida Grande", 0, 36)); // NOI18N
        CalMag.setHorizontalAlignment(0);
        CalMag.setText("CalMag");
        CalMag.setToolTipText("Calibration Magnification");
        panMain.add(CalMag, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 360, 170, 50));

        MAGup.setFont(new java.awt.Font("Courier", 1, 14));
        MAGup.setHorizontalAlignment(0);
        MAGup.setText("+");
        MAGup.setToolTipText("Increase Magnification value");
        MAGup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MAGupMouseClicked(evt);
            }
        });

        panMain.add(MAGup, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 12, 12));

        MAGdown.setFont(new java.awt.Font("Courier", 1, 14));
        MAGdown.setHorizontalAlignment(0);
        MAGdown.setText("-");
        MAGdown.setToolTipText("Reduce Magnification value");
        MAGdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MAGdownMouseClicked(evt);
            }
        });

        panMain.add(MAGdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 70, 12, 12));

        RANGEup.setFont(new java.awt.Font("Courier", 1, 14));
        RANGEup.setHorizontalAlignment(0);
        RANGEup.setText("+");
        RANGEup.setToolTipText("Increase Range value");
        RANGEup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                RANGEupMouseClicked(evt);
            }
        });

        panMain.add(RANGEup, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 120, 12, 12));

        RANGEdown.setFont(new java.awt.Font("Courier", 1, 14));
        RANGEdown.setHorizontalAlignment(0);
        RANGEdown.setText("-");
        RANGEdown.setToolTipText("Reduce Range value");
        RANGEdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                RANGEdownMouseClicked(evt);
            }
        });

        panMain.add(RANGEdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 140, 12, 12));

        POIup.setFont(new java.awt.Font("Courier", 1, 14));
        POIup.setHorizontalAlignment(0);
        POIup.setText("+");
        POIup.setToolTipText("Increase POI value");
        POIup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                POIupMouseClicked(evt);
            }
        });

        panMain.add(POIup, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 220, 12, 12));

        POIdown.setFont(new java.awt.Font("Courier", 1, 14));
        POIdown.setHorizontalAlignment(0);
        POIdown.setText("-");
        POIdown.setToolTipText("Reduce POI value");
        POIdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                POIdownMouseClicked(evt);
            }
        });

        panMain.add(POIdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 240, 12, 12));

        // Index 0 is yards and index 1 is metres; update() and dealWithRange test only for index
        // 1.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Yard", "m"}));
        comboRange.setToolTipText("Target Range unit");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });

        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 150, 80, -1));

        comboPOI.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Inch", "cm"}));
        comboPOI.setToolTipText("Target Height unit");
        comboPOI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboPOIActionPerformed(evt);
            }
        });

        panMain.add(comboPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 250, 80, -1));

        panRet.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panRet.setToolTipText("Target placing");
        panRet.setOpaque(false);
        // Sized for the reticle drawing; the constructor later replaces this GroupLayout with a
        // BorderLayout.
        panRet.setPreferredSize(new java.awt.Dimension(350, 425));
        panRet.setRequestFocusEnabled(false);

        org.jdesktop.layout.GroupLayout panRetLayout = new org.jdesktop.layout.GroupLayout(panRet);
        panRet.setLayout(panRetLayout);
        panRetLayout.setHorizontalGroup(
                                       panRetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                       .add(0, 348, Short.MAX_VALUE)
                                       );
        panRetLayout.setVerticalGroup(
                                     panRetLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                     .add(0, 423, Short.MAX_VALUE)
                                     );

        panMain.add(panRet, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 10, 350, -1));

        // The button group keeps the two target-shape buttons mutually exclusive; each one sets
        // squareTarget directly.
        buttonGroup1.add(SquareTarget);
        SquareTarget.setFont(new java.awt.Font("Verdana", 0, 12));
        SquareTarget.setSelected(true);
        SquareTarget.setText("Square Target");
        SquareTarget.setToolTipText("Display a square target");
        SquareTarget.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SquareTargetActionPerformed(evt);
            }
        });

        panMain.add(SquareTarget, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 450, 120, -1));

        buttonGroup1.add(RoundTarget);
        RoundTarget.setFont(new java.awt.Font("Verdana", 0, 12));
        RoundTarget.setText("Round Target");
        RoundTarget.setToolTipText("Display a round target");
        RoundTarget.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RoundTargetActionPerformed(evt);
            }
        });

        panMain.add(RoundTarget, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 450, 120, -1));

        // The content pane holds only panMain, which stretches with the dialog, but
        // setResizable(false) keeps it at its packed size.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                                 layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                       .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                                 );
        layout.setVerticalGroup(
                               layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                     .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                               );
        pack();
    }

    /**
     * A unit change only re-displays the stored inches in the new unit; poi is not changed.
     */
    private void comboPOIActionPerformed(ActionEvent evt)
    {
        update();
    }

    /**
     * Likewise only re-displays the stored yards; range is not changed.
     */
    private void comboRangeActionPerformed(ActionEvent evt)
    {
        update();
    }

    /**
     * These handlers parse the text directly without a try block, so they expect the field to hold
     * a number; they step the shown value and then let dealWithPOI convert and clamp it.
     */
    private void POIdownMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtPOI.getText()));
        // The 0.01 step is in the displayed unit, so in cm mode it is 0.01 cm, not 0.01 inch.
        d -= .01;
        txtPOI.setText(String.format("%1.2f", d));
        dealWithPOI();
    }

    private JLabel CalMag;
    private JLabel MAGdown;
    private JLabel MAGup;
    private JLabel POIdown;
    private JLabel POIup;
    private JLabel RANGEdown;
    private JLabel RANGEup;
    private JRadioButton RoundTarget;
    private JRadioButton SquareTarget;
    private JButton butCancel;
    private JButton butOK;
    private ButtonGroup buttonGroup1;
    private JComboBox comboPOI;
    private JComboBox comboRange;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel panMain;
    private JPanel panRet;
    private JTextField txtMAG;
    private JTextField txtPOI;
    private JTextField txtRange;

    /**
     * The same as POIdown but adds 0.01; at 250 inches, dealWithPOI brings the value back to the
     * limit.
     */
    private void POIupMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtPOI.getText()));
        d += .01;
        txtPOI.setText(String.format("%1.2f", d));
        dealWithPOI();
    }

    /**
     * Steps the range by 1 in the displayed unit (yards or metres), and dealWithRange then applies
     * the 5..1000 yard clamp.
     */
    private void RANGEdownMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtRange.getText()));
        d -= 1;
        txtRange.setText(String.format("%1.1f", d));
        dealWithRange();
    }

    private void RANGEupMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtRange.getText()));
        d += 1;
        txtRange.setText(String.format("%1.1f", d));
        dealWithRange();
    }

    /**
     * Steps by 0.1 magnification; for example, 4.0 at a 4x minimum drops to 3.9, and dealWithMAG
     * restores 4.0.
     */
    private void MAGdownMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtMAG.getText()));
        d -= .1;
        txtMAG.setText(String.format("%1.1f", d));
        dealWithMAG();
    }

    private void MAGupMouseClicked(MouseEvent evt)
    {
        double d = Double.parseDouble(Global.formatNicely(txtMAG.getText()));
        d += .1;
        txtMAG.setText(String.format("%1.1f", d));
        dealWithMAG();
    }

    /**
     * Up and Down reuse the click handlers with a null event, which those handlers never read, so
     * the arrow keys step exactly like the +/- labels.
     */
    private void txtPOIKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();

        if (key == KeyEvent.VK_ENTER) {
            dealWithPOI();
        }
        if (key == KeyEvent.VK_UP) {
            POIupMouseClicked(null);
        }
        if (key == KeyEvent.VK_DOWN) {
            POIdownMouseClicked(null);
        }
    }

    /**
     * Blurring the field commits it as Enter does; a blank field therefore falls back to the 0.5
     * inch minimum.
     */
    private void txtPOIFocusLost(FocusEvent evt)
    {
        dealWithPOI();
    }

    /**
     * Enter commits the range, and Up/Down step it by one displayed unit.
     */
    private void txtRangeKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();

        if (key == KeyEvent.VK_ENTER) {
            dealWithRange();
        }
        if (key == KeyEvent.VK_UP) {
            RANGEupMouseClicked(null);
        }
        if (key == KeyEvent.VK_DOWN) {
            RANGEdownMouseClicked(null);
        }
    }

    private void txtRangeFocusLost(FocusEvent evt)
    {
        dealWithRange();
    }

    /**
     * Enter commits the magnification, and Up/Down step it by 0.1.
     */
    private void txtMAGKeyPressed(KeyEvent evt)
    {
        int key = evt.getKeyCode();

        if (key == KeyEvent.VK_ENTER) {
            dealWithMAG();
        }
        if (key == KeyEvent.VK_UP) {
            MAGupMouseClicked(null);
        }
        if (key == KeyEvent.VK_DOWN) {
            MAGdownMouseClicked(null);
        }
    }

    private void txtMAGFocusLost(FocusEvent evt)
    {
        dealWithMAG();
    }

    /**
     * Hiding leaves the globals untouched; only the CalMag[42] write done in init remains.
     */
    private void butCancelActionPerformed(ActionEvent evt)
    {
        writeLocation();
        setVisible(false);
    }

    /**
     * truemag is formatted to one decimal and parsed back, so the stored value matches the "%1.1f
     * x" text on screen; for example, 12.34 is stored as 12.3.
     */
    private void butOKActionPerformed(ActionEvent evt)
    {
        //
        // save reticles mag to global
        //

        double n = Double.parseDouble(Global.formatNicely(String.format("%1.1f", truemag)));
        // The result is written to the reticle's entry in CalMag and to the current setup's row in
        // calmags, both indexed by Global.setup.
        Global.CalMag[Global.RetID[Global.setup]] = n;
        Global.calmags[Global.setup][Global.RetID[Global.setup]] = n;

        writeLocation();
        setVisible(false);
    }

    /**
     * Both radio handlers just set the shared flag and call update(), which relabels the height
     * field and repaints the drawing.
     */
    private void SquareTargetActionPerformed(ActionEvent evt)
    {
        squareTarget = true;
        update();
    }

    /**
     * Selects the round target, so the height label reads "Diameter" instead of "Width/height".
     */
    private void RoundTargetActionPerformed(ActionEvent evt)
    {
        squareTarget = false;
        update();

    }
}
