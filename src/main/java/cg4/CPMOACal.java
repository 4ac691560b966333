/*
 * Calibrates a scope's clicks per MOA for the current setup. init seeds the static range, clicks
 * and vertical-difference fields from Global.ZR and Global.CPMOA. Each edit parses and clamps one
 * field, and update redisplays all three inputs in the chosen units, then recomputes the result
 * through doSums and Get_MOA1. Stored values stay in yards and inches; the unit combos only change
 * what is shown and how typed text is converted back. OK alone writes the result into Global.CPMOA
 * for Global.setup, while both OK and Cancel save the dialog position to user preferences before
 * hiding.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

/**
 * Dialog that calibrates the scope's clicks per MOA from a number of clicks,
 * the target range and the resulting vertical difference of the point of impact.
 */
public class CPMOACal extends javax.swing.JDialog {
   
    /**
     * Shared by every instance because they are static, but init overwrites all four on each
     * opening. range is held in yards and poi in inches whatever the combos show; clk is the click
     * count and cpmoa the latest computed result.
     */
    private static double range, poi, clk, cpmoa;

    /**
     * Per-user preferences node that holds the last window position between runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Keys are built from the lower-cased simple class name, e.g. cgp4_cpmoacal_x, so each dialog
     * class keeps its own stored position.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x"; 
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y"; 

    /**
     * -1 for both coordinates is the default returned when no position was ever written, and then
     * the dialog is centred on screen; any stored pair is used as it is.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }
 
    /**
     * Called from both OK and Cancel, so the position is remembered however the dialog is closed
     * with its buttons.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * Creates new form
     */
    public CPMOACal(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents(); 
    }

    /**
     * Must be called after construction to show the dialog; x picks the gradient colour from
     * Global.colUser[0]. With a modal dialog the final setVisible blocks until OK or Cancel hides
     * it.
     */
    public void init(int x) {
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient(Global.colUser[0][x]));
        // range, cpmoa and poi are set before the combos are selected because the combo listeners
        // call update(), which reads them.
        range = Global.ZR[Global.setup];
        cpmoa = Global.CPMOA[Global.setup];
        clk = 40;
        // poi is solved backwards from the stored clicks per MOA so that the first doSums
        // reproduces it. Example: range 30 yd and cpmoa 4 give poi = 40 × 30.001 / (95.493 × 4) ≈
        // 3.142 in, and doSums then returns 40 / (95.493 × 3.142 / 30.001) ≈ 4.0.
        poi = clk * (range + .001) / (95.4929658551005 * cpmoa);
        // Index 1 selects metres or centimetres for display when the matching global metric flag
        // is set.
        comboRange.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0));
        comboPOI.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        readLocation();
        update();
        setVisible(true);
    }

    /**
     * Rewrites every text field from the stored values, which also replaces any unparsed text left
     * in a field, then recomputes cpmoa. Range is multiplied by Y2M and POI by I2CM only for
     * display, so the stored yards and inches never change here.
     */
    public void update() {
        //
        //  CLK txtbox
        //
        txtCLK.setText(String.format("%1.0f", clk));
        //
        //  Range txtbox
        //
        txtRange.setText(String.format("%1.1f",
            range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0)));
        //
        //  POI
        //
        txtPOI.setText(String.format("%1.3f",
            poi * Global.iif(comboPOI.getSelectedIndex() == 1, Global.I2CM, 1.0)));
        // cpmoa always follows the current clicks, range and POI, and OK stores whatever this last
        // produced.
        cpmoa = doSums();
        //
        //  Show the calculated clicks per MOA
        //
        trueMag.setText(String.format("%1.4f", cpmoa));
    }

    /**
     * MOA for a vertical difference d at range r; the added 0.001 keeps the divisor nonzero even
     * for r = 0. Example: d = 3.142 and r = 30 give 95.493 × 3.142 / 30.001 ≈ 10.0.
     */
    public double Get_MOA1(double r, double d) {
        return 95.4929658551005 * d / (r + 0.001);
    }

    /**
     * Clicks divided by the MOA those clicks moved the impact, with abs keeping the result
     * positive. Example: 40 clicks over 10 MOA gives 4.0 clicks per MOA.
     */
    private double doSums() {
        return Math.abs(clk / Get_MOA1(range, poi));
    }

    private void dealWithCLK() {
        double n;
        // Text goes through formatNicely before parsing; if parsing still fails, update() simply
        // restores the previous value in the field.
        String s = Global.formatNicely(txtCLK.getText());
        try {
            n = Math.abs(Double.parseDouble(s));
        } catch (Exception e) {
            update();
            return;
        }
        // Clamped to 1..500 clicks; abs above has already removed any sign, so -20 becomes 20.
        if (n < 1) n = 1;
        if (n > 500) n = 500;
        clk = n;
        update();
    }

    private void dealWithRange() {
        double n = 0;
        String s = Global.formatNicely(txtRange.getText());
        try {
            n = Math.abs(Double.parseDouble(s));
            // Metres are turned into yards inside the try, before the clamp, so the stored range
            // is always in yards.
            n *= Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);
        } catch (Exception e) {
            update();
            return;
        }
        // The 10 to 1000 limits are in yards even when metres are shown, so a typed 5 m ends up as
        // 10 yards.
        if (n < 10) n = 10;
        if (n > 1000) n = 1000;
        range = n;
        update();
    } 

    /**
     * Centimetres are converted to inches before the clamp, so the limit is 100 inches. Zero is
     * discarded like text that does not parse, and abs() drops any sign.
     */
    private void dealWithPOI() {
        double n = 0;
        String s = Global.formatNicely(txtPOI.getText());
        try {
            n = Math.abs(Double.parseDouble(s));
            // Dividing by I2CM is the inverse of the display conversion in update(), returning the
            // value to inches.
            n *= Global.iif(comboPOI.getSelectedIndex() == 1, 1 / Global.I2CM, 1.0);
        } catch (Exception e) {
            update();
            return;
        }
        if (n == 0) { update(); return; }
        if (n > 100) n = 100;
        poi = n;
        update();
    }

    
    /**
     * This method is called from within the constructor to initialise the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        txtCLK = new javax.swing.JTextField();
        txtRange = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtPOI = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        trueMag = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        comboRange = new javax.swing.JComboBox<String>();
        comboPOI = new javax.swing.JComboBox<String>();

        setTitle("Clicks Calibration");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // Controls below sit at fixed pixel offsets in panMain through AbsoluteConstraints.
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
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 220, -1, -1));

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
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, -1));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setText("Clicks");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 50, -1));

        txtCLK.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtCLK.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtCLK.setText("txtCLK");
        txtCLK.setToolTipText("Clicks");
        txtCLK.setMaximumSize(new java.awt.Dimension(80, 22));
        txtCLK.setMinimumSize(new java.awt.Dimension(80, 22));
        txtCLK.setPreferredSize(new java.awt.Dimension(80, 22));
        // Each input field commits on focus loss and, through its key listener, on Enter; both
        // paths call the same dealWith method.
        txtCLK.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCLKFocusLost(evt);
            }
        });
        txtCLK.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCLKKeyPressed(evt);
            }
        });
        panMain.add(txtCLK, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 80, 24));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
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
        panMain.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 80, 24));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setText("Range");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 60, -1));

        txtPOI.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtPOI.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtPOI.setText("txtPOI");
        txtPOI.setToolTipText("Vertical Difference");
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
        panMain.add(txtPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, 80, 24));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel4.setText("<html>Vertical<p>Difference");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 8, 70, -1));

        jLabel5.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Clicks/MoA");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 130, 170, -1));

        trueMag.setFont(new java.awt.Font("Lucida Grande", 0, 36)); // NOI18N
        trueMag.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        trueMag.setText("cpmoa");
        panMain.add(trueMag, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 150, 150, 50));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 290, 10));

        // Index order matters: update() and dealWithRange treat index 1 as metres, so "m" must
        // stay second.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range unit");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 80, -1));

        // Index 1 is read as centimetres by update() and dealWithPOI, so "cm" must stay second.
        comboPOI.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Inch", "cm" }));
        comboPOI.setToolTipText("POI unit");
        comboPOI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboPOIActionPerformed(evt);
            }
        });
        panMain.add(comboPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 70, 80, -1));

        // panMain is given a fixed 325 × 259 size in the content pane, and pack() sizes the dialog
        // around it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 325, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 259, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The only path that changes Global: the last cpmoa computed by update() is stored for the
     * active setup.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) { 
        Global.CPMOA[Global.setup] = cpmoa;
        writeLocation();
        setVisible(false);
    }

    /**
     * Leaves Global.CPMOA untouched; the edited static fields are overwritten on the next init.
     */
    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {   
        writeLocation();
        setVisible(false);
    }

    private void txtCLKFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCLKFocusLost
        dealWithCLK();
    }//GEN-LAST:event_txtCLKFocusLost

    private void txtRangeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRangeFocusLost
        dealWithRange();
    }//GEN-LAST:event_txtRangeFocusLost

    private void txtPOIFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPOIFocusLost
        dealWithPOI();
    }//GEN-LAST:event_txtPOIFocusLost

    /**
     * Enter commits the field at once; when focus later leaves it, the already formatted text is
     * parsed again.
     */
    private void txtCLKKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCLKKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) dealWithCLK();
    }//GEN-LAST:event_txtCLKKeyPressed

    private void txtRangeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRangeKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) dealWithRange();
    }//GEN-LAST:event_txtRangeKeyPressed

    private void txtPOIKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPOIKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) dealWithPOI();
    }//GEN-LAST:event_txtPOIKeyPressed

    /**
     * A unit change only re-renders, because the stored values are always yards and inches and
     * need no conversion.
     */
    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboRangeActionPerformed
        update();
    }//GEN-LAST:event_comboRangeActionPerformed

    private void comboPOIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboPOIActionPerformed
        update();
    }//GEN-LAST:event_comboPOIActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butOK;
    private javax.swing.JComboBox<String> comboPOI;
    private javax.swing.JComboBox<String> comboRange;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel panMain;
    private javax.swing.JLabel trueMag;
    private javax.swing.JTextField txtCLK;
    private javax.swing.JTextField txtPOI;
    private javax.swing.JTextField txtRange;
    // End of variables declaration//GEN-END:variables
}
