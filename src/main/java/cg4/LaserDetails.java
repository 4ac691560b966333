/*
 * Shows a dialog for editing the laser height, the laser zero range, what each is measured from,
 * and two laser display flags. init copies the current values from Global into private working
 * fields and the widgets, then shows the dialog. Text fields, the +/- labels, arrow keys and radio
 * buttons change only the working fields: dealWithLH and dealWithLZ parse, convert and clamp typed
 * text, and update redraws the fields. OK copies the working fields back into Global, while Cancel
 * and the window's close button just hide the dialog and leave Global unchanged. The dialog's
 * screen position is saved to and restored from user Preferences.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

public class LaserDetails extends javax.swing.JDialog {
    /**
     * lh and lz are treated as being in the unit at index 0 of their combos (Inch, Yard), because
     * that index uses a factor of 1.0 in every conversion. The text fields only show them
     * converted, and only butOKActionPerformed copies them into Global.LH and Global.LZ.
     */
    private double lh, lz; // local working values
    /**
     * Working copies of the two reference choices and the two checkbox states, written to Global
     * only by butOKActionPerformed.
     */
    private boolean hr2los, zr2los, laserON, laserKZON;
    /**
     * User preferences node under which the dialog's screen position is kept between runs.
     */
    Preferences prefs = Preferences.userRoot ().node ("hawke sport optics/chairgun4");
    /**
     * Keys are built from the lower-cased runtime class name, giving cgp4_laserdetails_x and
     * cgp4_laserdetails_y here, so a subclass would store its position under its own keys.
     */
    private final String xString = "cgp4_" + getClass ().getSimpleName ().toLowerCase () + "_x";
    private final String yString = "cgp4_" + getClass ().getSimpleName ().toLowerCase () + "_y";

    /**
     * Restores the saved position, with -1 as the default when a key is missing. The dialog is
     * centred only when both keys are missing; if just one is missing, setLocation gets -1 for
     * that axis.
     */
    private void readLocation () {
        int x = prefs.getInt (xString, -1);
        int y = prefs.getInt (yString, -1);
        if (x == -1 && y == -1) {
            setLocationRelativeTo (null); // centre on screen
        }
        else {
            setLocation (x, y);
        }
    }

    /**
     * Saves the current top-left corner. It is called from the window-closing listener, from
     * Cancel and from OK, so each of these ways of leaving records the position.
     */
    private void writeLocation () {
        prefs.putInt (xString, getX ());
        prefs.putInt (yString, getY ());
    }
    
    /**
     * Builds the widgets but does not fill them; init must be called to load values from Global
     * and show the dialog.
     */
    public LaserDetails (java.awt.Frame parent, boolean modal) {
        super (parent, modal);
        // Records the position when the user closes the window from its frame, a path that does
        // not pass through either button.
        addWindowListener (new java.awt.event.WindowAdapter () {
            @Override
            public void windowClosing (WindowEvent e) {
                writeLocation ();
            }
        });
       initComponents();
       // The radio buttons are made non-opaque so the panel background behind them shows through;
       // init does the same for the checkboxes.
       LHrelativetoLOS.setOpaque(false);
       LZrelativetoLOS.setOpaque(false);
       LHrelativetoLOD.setOpaque(false);
       LZrelativetoTRAJ.setOpaque(false);

    }

    /**
     * Must run for each showing, because it reloads every working value from Global for the
     * current setup, which drops any edits left over from a previous Cancel. setSelected fires no
     * action events, so hr2los and zr2los are set directly here rather than through the radio
     * handlers.
     */
    public void init() {
        // Replaces the AbsoluteLayout set in initComponents and adds a SimpleGradient coloured
        // from Global.colUser for the current setup.
        panMain.setLayout (new BorderLayout ());
        panMain.add (new SimpleGradient (Global.colUser[0][Global.setup]));
        readLocation ();
        hr2los = Global.laserHeightRelativeToLOS[Global.setup];
        zr2los = Global.laserZeroRelativeToLOS[Global.setup];
        LHrelativetoLOS.setSelected(hr2los);
        LHrelativetoLOD.setSelected(!hr2los);
        LZrelativetoLOS.setSelected(zr2los);
        LZrelativetoTRAJ.setSelected(!zr2los);
        // These values come from per-setup arrays indexed by Global.setup. OK writes back using
        // the same index, so if Global.setup changed while the dialog was open, the values would
        // land in the new setup's slots.
        lh = Global.LH[Global.setup];
        lz = Global.LZ[Global.setup];
        // The unit combos follow the global metric flags: index 1 (cm, m) when metric, index 0
        // (Inch, Yard) otherwise. Any action events these calls fire are ignored by the combo
        // handlers, because the dialog is not yet visible.
        comboLZ.setSelectedIndex (Global.iif (Global.METRIC_Range, 1, 0));
        comboLH.setSelectedIndex (Global.iif(Global.METRIC_POI, 1, 0));
        // Unlike the values above, the two laser flags are single globals rather than per-setup
        // arrays.
        laserON = Global.laserON;
        laserKZON = Global.drawLaserKZ;
        toggleLaser.setSelected(laserON);
        toggleLaserKZ.setSelected(laserKZON);
        toggleLaser.setOpaque(false);
        toggleLaserKZ.setOpaque(false);
        // update runs before setVisible so the text fields show lh and lz in the chosen units on
        // first paint.
        update ();
        // If the dialog was built modal, this call blocks until OK, Cancel or the close button
        // hides the dialog.
        setVisible (true);
    }

    /**
     * Copies the checkbox states into the working flags and rewrites both text fields from lh and
     * lz. It does not read the text fields, so text typed but not yet passed through dealWithLH or
     * dealWithLZ is overwritten.
     */
    public void update () {
        laserON = toggleLaser.isSelected();
        laserKZON = toggleLaserKZ.isSelected();
        // The kill-zone box is greyed out while the laser is off but keeps its tick, so laserKZON
        // can stay true while laserON is false.
        toggleLaserKZ.setEnabled(laserON);
        // Shown with one decimal: when cm is chosen, lh is multiplied by I2CM, otherwise by 1.0,
        // so lh = 2.0 in Inch mode shows "2.0". Switching the combo therefore only changes how the
        // same lh is displayed.
        txtLH.setText (String.format ("%1.1f", lh * Global.iif(comboLH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
        // Same scheme for the zero range: lz is multiplied by Y2M when m is chosen, otherwise by
        // 1.0.
        txtLZ.setText (String.format ("%1.1f", lz * Global.iif(comboLZ.getSelectedIndex() == 1, Global.Y2M, 1.0)));
    }

    /**
     * Commits the laser-height text. It passes the text through formatNicely, parses it, converts
     * cm to inches with CM2I when cm is chosen, clamps the result, stores it in lh and redraws. If
     * anything in parsing throws, the method beeps, shows an error and leaves lh unchanged.
     */
    private void dealWithLH () {
        String s = Global.formatNicely (txtLH.getText ());
        double n;
        try {
            n = Double.parseDouble (s);
            n *= Global.iif(comboLH.getSelectedIndex() == 1, Global.CM2I, 1.0);
        } catch (Exception ex) {
            Global.beep ();
            // The field is refilled from lh, with two decimals, and lh is not
            // touched.
            txtLH.setText (String.format ("%1.2f", lh * Global.iif(comboLH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            // The message gives the kept value in the displayed unit, with the unit name chosen by
            // the same combo index.
            javax.swing.JOptionPane.showMessageDialog (this, String.format(
                    "Bad Laser Height" + "\n" +
                    "Using previous value" + "\n" +
                    "(Laser Height = %1.2f %s)", lh * Global.iif(comboLH.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboLH.getSelectedIndex() == 1, "cm", "inch")),
                    "Data Entry Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);

            return;
        }
        // Cap
        if (n < -15.0) {
            n = -15.0;
        }
        if (n > 15.0) {
            n = 15.0;
        }
        // The limits apply after conversion, so [-15, 15] is in inches whatever unit is shown.
        // Typing 20 in Inch mode stores 15.0 and typing -20 stores -15.0; negative heights are
        // kept, unlike the zero range.
        lh = n;
        // update rewrites the field, so the user sees the clamped value with one decimal.
        update ();
    }

    /**
     * Commits the laser-zero text the same way as dealWithLH, with two differences: it takes the
     * absolute value first, so "-50" becomes 50, and it converts metres to yards with M2Y when m
     * is chosen.
     */
    private void dealWithLZ () {
        String s = Global.formatNicely (txtLZ.getText ());
        double n;
        try {
            n = Math.abs(Double.parseDouble (s));
            n *= Global.iif(comboLZ.getSelectedIndex() == 1, Global.M2Y, 1.0);
        } catch (Exception ex) {
            Global.beep ();
            // The field is refilled from lz, converted back to the displayed
            // unit, and lz is not touched.
            txtLZ.setText (String.format ("%1.1f", lz / Global.iif(comboLZ.getSelectedIndex() == 1, Global.M2Y, 1.0)));
            javax.swing.JOptionPane.showMessageDialog (this, String.format(
                    "Bad Laser Zero Range" + "\n" +
                    "Using previous value" + "\n" +
                    "(Zero Range = %1.1f %s)", lz / Global.iif(comboLZ.getSelectedIndex() == 1, Global.M2Y, 1.0), Global.iif(comboLZ.getSelectedIndex() == 1, "m", "yard")),
                    "Data Entry Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Cap
        if (n < 2.0) {
            n = 2.0;
        }
        // The limits run in this order: a floor of 2, then the current setup's MaxR, then 1000.
        // Because MaxR comes after the floor, a MaxR below 2 would give a result under 2. For
        // instance, with MaxR 100: 1 becomes 2, 150 becomes 100, and 60 stays 60.
        if (n > Global.MaxR[Global.setup]) {
            n = Global.MaxR[Global.setup];
        }
        if (n > 1000.0) {
            n = 1000.0;
        }
        lz = n;
        update ();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings ("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        LHbuttongroup = new javax.swing.ButtonGroup();
        LZbuttongroup = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        butCancel = new javax.swing.JButton();
        butOK = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        panComboLH = new javax.swing.JPanel();
        txtLH = new javax.swing.JTextField();
        jLabel32 = new javax.swing.JLabel();
        LHup = new javax.swing.JLabel();
        LHdown = new javax.swing.JLabel();
        comboLH = new javax.swing.JComboBox<String>();
        panComboWA = new javax.swing.JPanel();
        txtLZ = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        LZup = new javax.swing.JLabel();
        LZdown = new javax.swing.JLabel();
        comboLZ = new javax.swing.JComboBox<String>();
        LZrelativetoLOS = new javax.swing.JRadioButton();
        LZrelativetoTRAJ = new javax.swing.JRadioButton();
        LHrelativetoLOS = new javax.swing.JRadioButton();
        LHrelativetoLOD = new javax.swing.JRadioButton();
        toggleLaser = new javax.swing.JCheckBox();
        toggleLaserKZ = new javax.swing.JCheckBox();

        setTitle("Laser Details");
        // The dialog stays above other windows and cannot be resized, since its children sit at
        // fixed pixel positions.
        setAlwaysOnTop(true);
        setResizable(false);

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        // AbsoluteConstraints below are (x, y, width, height) in pixels, where -1 means the
        // preferred size.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Reject any changes");
        butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 80, -1));

        butOK.setText("OK");
        butOK.setToolTipText("Accept any changes");
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 260, 80, -1));
        panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 360, -1));

        panComboLH.setBackground(new java.awt.Color(255, 204, 204));
        panComboLH.setMinimumSize(new java.awt.Dimension(100, 66));
        panComboLH.setOpaque(false);
        panComboLH.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtLH.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        txtLH.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLH.setText("txtLH");
        txtLH.setToolTipText("Laser Height");
        // Leaving the field commits the typed value, so moving to another control validates it.
        txtLH.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLHFocusLost(evt);
            }
        });
        txtLH.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLHKeyPressed(evt);
            }
        });
        panComboLH.add(txtLH, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 14, 80, 24));

        jLabel32.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel32.setText("Laser Height");
        jLabel32.setToolTipText("<html>Laser Height:<p>relative to the LoS");
        panComboLH.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, -2, -1, 16));

        LHup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        LHup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        LHup.setText("+");
        LHup.setToolTipText("Increase Laser Height value");
        // A plain JLabel acts as a spin button through a mouse listener; each click steps by 0.1
        // in the displayed unit.
        LHup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LHupMouseClicked(evt);
            }
        });
        panComboLH.add(LHup, new org.netbeans.lib.awtextra.AbsoluteConstraints(83, 14, 12, 12));

        LHdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        LHdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        LHdown.setText("-");
        LHdown.setToolTipText("Reduce Laser Height value");
        LHdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LHdownMouseClicked(evt);
            }
        });
        panComboLH.add(LHdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(83, 27, 12, 12));

        // The index order matters: update, dealWithLH and the error message treat index 1 as cm
        // and index 0 as inches.
        comboLH.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Inch", "cm" }));
        comboLH.setToolTipText("Laser Height:Inch or cm");
        comboLH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboLHActionPerformed(evt);
            }
        });
        panComboLH.add(comboLH, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 40, 85, -1));

        panMain.add(panComboLH, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        panComboWA.setBackground(new java.awt.Color(255, 255, 255));
        panComboWA.setMinimumSize(new java.awt.Dimension(100, 66));
        panComboWA.setOpaque(false);
        panComboWA.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtLZ.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        txtLZ.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtLZ.setText("txtLZ");
        txtLZ.setToolTipText("Laser Zero");
        txtLZ.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLZFocusLost(evt);
            }
        });
        txtLZ.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLZKeyPressed(evt);
            }
        });
        panComboWA.add(txtLZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 14, 80, 24));

        jLabel33.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel33.setText("Laser Zero");
        jLabel33.setToolTipText("<html>Laser Zero:<p>relative to the muzzle");
        panComboWA.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, -2, 80, -1));

        LZup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        LZup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        LZup.setText("+");
        LZup.setToolTipText("Increase Laser Zero value");
        LZup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LZupMouseClicked(evt);
            }
        });
        panComboWA.add(LZup, new org.netbeans.lib.awtextra.AbsoluteConstraints(83, 14, 12, 12));

        LZdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        LZdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        LZdown.setText("-");
        LZdown.setToolTipText("Reduce Laser Zero value");
        LZdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LZdownMouseClicked(evt);
            }
        });
        panComboWA.add(LZdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(83, 27, 12, 12));

        // The index order matters here too: index 1 is metres and index 0 is yards in update,
        // dealWithLZ and its error message.
        comboLZ.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Yard", "m" }));
        comboLZ.setToolTipText("Laser Zero:Yard or Metre");
        comboLZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboLZActionPerformed(evt);
            }
        });
        panComboWA.add(comboLZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 40, 85, -1));

        panMain.add(panComboWA, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, -1, -1));

        // Each ButtonGroup keeps its two radio buttons mutually exclusive, so each handler only
        // needs to set its matching flag.
        LZbuttongroup.add(LZrelativetoLOS);
        LZrelativetoLOS.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        LZrelativetoLOS.setText("Zero coincides with LOS");
        LZrelativetoLOS.setToolTipText("Zero coincides with LOS");
        LZrelativetoLOS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LZrelativetoLOSActionPerformed(evt);
            }
        });
        panMain.add(LZrelativetoLOS, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 100, -1, -1));

        LZbuttongroup.add(LZrelativetoTRAJ);
        LZrelativetoTRAJ.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // This default, and the one on LHrelativetoLOD, is overwritten by init from Global before
        // the dialog is shown.
        LZrelativetoTRAJ.setSelected(true);
        LZrelativetoTRAJ.setText("Zero coincides with Trajectory");
        LZrelativetoTRAJ.setToolTipText("Zero coincides with Trajectory");
        LZrelativetoTRAJ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LZrelativetoTRAJActionPerformed(evt);
            }
        });
        panMain.add(LZrelativetoTRAJ, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 130, -1, -1));

        LHbuttongroup.add(LHrelativetoLOS);
        LHrelativetoLOS.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        LHrelativetoLOS.setText("Height relative to LOS");
        LHrelativetoLOS.setToolTipText("Height relative to LOS");
        LHrelativetoLOS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LHrelativetoLOSActionPerformed(evt);
            }
        });
        panMain.add(LHrelativetoLOS, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, -1, -1));

        LHbuttongroup.add(LHrelativetoLOD);
        LHrelativetoLOD.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        LHrelativetoLOD.setSelected(true);
        LHrelativetoLOD.setText("Height Relative to Barrel");
        LHrelativetoLOD.setToolTipText("Height Relative to Barrel");
        LHrelativetoLOD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LHrelativetoLODActionPerformed(evt);
            }
        });
        panMain.add(LHrelativetoLOD, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 50, -1, -1));

        toggleLaser.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        toggleLaser.setText("Laser ON");
        toggleLaser.setToolTipText("Toggle Laser ON/OFF");
        toggleLaser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleLaserActionPerformed(evt);
            }
        });
        panMain.add(toggleLaser, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 330, -1));

        toggleLaserKZ.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        toggleLaserKZ.setText("Show Laser Kill zone");
        toggleLaserKZ.setToolTipText("Toggle  Laser Kill zone ON/OFF");
        toggleLaserKZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toggleLaserKZActionPerformed(evt);
            }
        });
        panMain.add(toggleLaserKZ, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 340, -1));

        // The content pane holds only panMain, at a fixed width of 378 and a height that starts at
        // 304 and may grow.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 378, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Leaves Global untouched. The working fields keep the discarded edits only until the next
     * init reloads them.
     */
    private void butCancelActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        writeLocation ();
        setVisible (false);
    }//GEN-LAST:event_butCancelActionPerformed

    /**
     * Copies each working value into Global for the current setup, then hides the dialog. lh and
     * lz are either the values loaded in init or ones that passed through dealWithLH or
     * dealWithLZ, so any value set in this dialog is already clamped.
     */
    private void butOKActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
        writeLocation ();
        Global.laserHeightRelativeToLOS[Global.setup] = hr2los;
        Global.laserZeroRelativeToLOS[Global.setup] = zr2los;
        Global.LH[Global.setup] = lh;
        Global.LZ[Global.setup] = lz;
        Global.laserON = laserON;
        Global.drawLaserKZ = laserKZON;
        setVisible (false);
    }//GEN-LAST:event_butOKActionPerformed

    private void txtLHFocusLost (java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtLHFocusLost
        dealWithLH ();
    }//GEN-LAST:event_txtLHFocusLost

    /**
     * Enter commits the text. Up and Down add or subtract 0.1 in the displayed unit, rewrite the
     * field with one decimal and commit it, so the clamp applies; for example, at "15.0" in Inch
     * mode, Up writes "15.1" and dealWithLH clamps it back to 15.0.
     */
    private void txtLHKeyPressed (java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtLHKeyPressed
        int key = evt.getKeyCode ();
        if (key == KeyEvent.VK_ENTER) {
            dealWithLH ();
        }
        if (key == KeyEvent.VK_UP) {
            double d = Double.parseDouble (Global.formatNicely (txtLH.getText ()));
            d += 0.1;
            txtLH.setText (String.format ("%1.1f", d));
            dealWithLH ();
        }
        if (key == KeyEvent.VK_DOWN) {
            double d = Double.parseDouble (Global.formatNicely (txtLH.getText ()));
            d -= 0.1;
            txtLH.setText (String.format ("%1.1f", d));
            dealWithLH ();
        }
    }//GEN-LAST:event_txtLHKeyPressed

    /**
     * Same step as the Up key: adds 0.1 to the shown value, then commits and clamps it.
     */
    private void LHupMouseClicked (java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LHupMouseClicked
        double d = Double.parseDouble (Global.formatNicely (txtLH.getText ()));
        d += 0.1;
        txtLH.setText (String.format ("%1.1f", d));
        dealWithLH ();
    }//GEN-LAST:event_LHupMouseClicked

    /**
     * Subtracts 0.1 and commits; at "-15.0" in Inch mode the result -15.1 is clamped back to
     * -15.0.
     */
    private void LHdownMouseClicked (java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LHdownMouseClicked
        double d = Double.parseDouble (Global.formatNicely (txtLH.getText ()));
        d -= 0.1;
        txtLH.setText (String.format ("%1.1f", d));
        dealWithLH ();
    }//GEN-LAST:event_LHdownMouseClicked

    /**
     * Only a redraw: lh is unchanged, and update shows it in the newly chosen unit. The visibility
     * check skips events fired while init sets the index before the dialog is shown; init then
     * calls update itself.
     */
    private void comboLHActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboLHActionPerformed
        if (isVisible ()) {
            update ();
        }
    }//GEN-LAST:event_comboLHActionPerformed

    private void txtLZFocusLost (java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtLZFocusLost
        dealWithLZ ();
    }//GEN-LAST:event_txtLZFocusLost

    /**
     * Works like txtLHKeyPressed but with a step of 1.0. At "2.0", Down writes "1.0", which
     * dealWithLZ raises back to the 2.0 floor.
     */
    private void txtLZKeyPressed (java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtLZKeyPressed
        int key = evt.getKeyCode ();
        if (key == KeyEvent.VK_ENTER) {
            dealWithLZ ();
        }
        if (key == KeyEvent.VK_UP) {
            double d = Double.parseDouble (Global.formatNicely (txtLZ.getText ()));
            d += 1.0;
            txtLZ.setText (String.format ("%1.1f", d));
            dealWithLZ ();
        }
        if (key == KeyEvent.VK_DOWN) {
            double d = Double.parseDouble (Global.formatNicely (txtLZ.getText ()));
            d -= 1.0;
            txtLZ.setText (String.format ("%1.1f", d));
            dealWithLZ ();
        }
    }//GEN-LAST:event_txtLZKeyPressed

    /**
     * Adds 1.0 in the displayed unit, then commits; at the MaxR or 1000 ceiling, dealWithLZ clamps
     * the extra unit away.
     */
    private void LZupMouseClicked (java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LZupMouseClicked
        double d = Double.parseDouble (Global.formatNicely (txtLZ.getText ()));
        d += 1.0;
        txtLZ.setText (String.format ("%1.1f", d));
        dealWithLZ ();
    }//GEN-LAST:event_LZupMouseClicked

    private void LZdownMouseClicked (java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LZdownMouseClicked
        double d = Double.parseDouble (Global.formatNicely (txtLZ.getText ()));
        d -= 1.0;
        txtLZ.setText (String.format ("%1.1f", d));
        dealWithLZ ();
    }//GEN-LAST:event_LZdownMouseClicked

    /**
     * Uses the same guard as comboLHActionPerformed; switching between Yard and m only redisplays
     * lz.
     */
    private void comboLZActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboLZActionPerformed
        if (isVisible ()) {
            update ();
        }
    }//GEN-LAST:event_comboLZActionPerformed

    /**
     * Sets only the working flag, which reaches Global on OK. update does not read hr2los, so this
     * call just refreshes the fields and checkbox state.
     */
    private void LHrelativetoLOSActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LHrelativetoLOSActionPerformed
        hr2los = true;
        update ();
    }//GEN-LAST:event_LHrelativetoLOSActionPerformed

    private void LHrelativetoLODActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LHrelativetoLODActionPerformed
        hr2los = false;
        update ();
    }//GEN-LAST:event_LHrelativetoLODActionPerformed

    /**
     * The zero-reference pair works the same way as the height pair: each button sets zr2los and
     * refreshes.
     */
    private void LZrelativetoLOSActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LZrelativetoLOSActionPerformed
        zr2los = true;
        update ();
    }//GEN-LAST:event_LZrelativetoLOSActionPerformed

    private void LZrelativetoTRAJActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LZrelativetoTRAJActionPerformed
        zr2los = false;
        update ();
    }//GEN-LAST:event_LZrelativetoTRAJActionPerformed

    /**
     * update reads both checkboxes, so toggling the laser also enables or disables the kill-zone
     * box.
     */
    private void toggleLaserActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleLaserActionPerformed
        update();
    }//GEN-LAST:event_toggleLaserActionPerformed

    private void toggleLaserKZActionPerformed (java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toggleLaserKZActionPerformed
        update();
    }//GEN-LAST:event_toggleLaserKZActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup LHbuttongroup;
    private javax.swing.JLabel LHdown;
    private javax.swing.JRadioButton LHrelativetoLOD;
    private javax.swing.JRadioButton LHrelativetoLOS;
    private javax.swing.JLabel LHup;
    private javax.swing.ButtonGroup LZbuttongroup;
    private javax.swing.JLabel LZdown;
    private javax.swing.JRadioButton LZrelativetoLOS;
    private javax.swing.JRadioButton LZrelativetoTRAJ;
    private javax.swing.JLabel LZup;
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butOK;
    /**
     * These are public static, so all instances share the two fields, and each new dialog's
     * initComponents replaces them with its own combos.
     */
    public static javax.swing.JComboBox<String> comboLH;
    public static javax.swing.JComboBox<String> comboLZ;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel panComboLH;
    private javax.swing.JPanel panComboWA;
    private javax.swing.JPanel panMain;
    private javax.swing.JCheckBox toggleLaser;
    private javax.swing.JCheckBox toggleLaserKZ;
    private javax.swing.JTextField txtLH;
    private javax.swing.JTextField txtLZ;
    // End of variables declaration//GEN-END:variables

}
