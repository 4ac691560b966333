/*
 * Works out how thick a shim to put under one scope mount so the sight line moves by a chosen
 * vertical distance at a chosen range. init loads the starting range, vertical distance and mount
 * span from Global, restores the saved window position and shows the dialog. Each text field is
 * handled by its dealWith method on Enter or focus loss: the method converts from the unit picked
 * in the matching combo, clamps the value, stores it and calls update. update recomputes the shim
 * through GetShim and rewrites every field in the currently selected units. The three numeric
 * fields always hold yards and inches, whatever units are on screen.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Scope shim calculator
 *
 */
public class ScopeShims
        extends javax.swing.JDialog {

    /**
     * Vertical distance to correct at the target, in inches; its sign decides which mount the shim
     * goes under.
     */
    private double poi;
    /**
     * Range in yards; it is the divisor of the shim formula.
     */
    private double range;
    /**
     * Distance between the mounts in inches, held between 1 and 12 by dealWithSpan.
     */
    private double span;
    /**
     * Per-user preferences node shared by the two window-position keys below.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Key names come from the lower-cased simple class name, so this class stores under
     * "cgp4_scopeshims_x" and "cgp4_scopeshims_y".
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * Places the dialog where it last was, using -1 as the default that means no position has been
     * saved. The dialog is centred only when both keys read back as -1; if just one key is
     * missing, setLocation still runs with -1 on that axis.
     */
    private void readLocation() {
        //Restore form location from previous run
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if ((x == -1) && (y == -1)) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Saves the current top-left corner under the keys readLocation reads. In this class only the
     * OK button handler calls it, so the position is kept only when the dialog is closed that way.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * Creates new form ScopeShims
     */
    public ScopeShims(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The fields hold placeholder text until init sets the values and calls update, so init
        // must run before the dialog shows real figures.
        initComponents();
    }

    /**
     * Initialise dialog.
     *
     * @param x index into the colour and POI tables.
     */
    public void init(int x) {
        // The panel's layout is swapped to BorderLayout here, after initComponents placed the
        // controls with absolute constraints. The gradient added next is coloured from column x of
        // the first user colour table, and the result text takes its colour from the second.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient(Global.colUser[0][x]));
        thickness.setForeground(Global.colUser[1][x]);

        //Get POI at range
        range = Global.ShowRange * Global.iif(Global.METRIC_Range, Global.M2Y, 1.0);
        // range has just been turned into yards, since ShowRange is multiplied by M2Y when
        // METRIC_Range is set. It is converted back to the display unit and truncated to an int to
        // index row x of Global.poi.
        poi = Global.poi[x][(int) (range * Global.iif(Global.METRIC_Range, Global.Y2M, 1.0))];//Should be in Inches for actual POI.
        // Span starts from the shared Global value that dealWithSpan writes back, so the last
        // accepted span carries over to the next opening.
        span = Global.scopeShimMountSize;
        // The position is restored before setVisible, so the dialog first appears in its saved
        // place.
        readLocation();

        //Global units
        comboRange.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0));
        // In every model built in initComponents, index 0 is the imperial unit and 1 the metric
        // one. The POI, span and result combos all follow the METRIC_POI setting.
        comboPOI.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        comboSpan.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        comboResult.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        // poi, range and span are already set here, so this update, and any update run by combo
        // listeners during the selections above, has valid values to show.
        update();
        // If the dialog was built as modal, this call does not return until the dialog is hidden.
        setVisible(true);
    }

    /**
     * @return shim thickness.
     */
    private double GetShim() {
        // Similar triangles: the shift at the target over the range equals the shim over the mount
        // span, and range*36 turns yards into inches so all terms share one unit. Example: poi 2
        // in, span 5 in and range 30 yd give 10 / 1080, about 0.00926 in. A negative poi gives a
        // negative shim.
        return (poi * span) / (range * 36);
    }

    /**
     * Update with correct units.
     */
    private void update() {
        // Each field is converted from internal yards or inches into the unit its combo shows,
        // with index 1 multiplying by Y2M or I2CM. Range is shown with no decimals, vertical
        // distance and span with one.
        double shim = GetShim();
        txtRange.setText(String.format("%1.0f", (range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0))));
        txtPOI.setText(String.format("%1.1f", (poi * Global.iif(comboPOI.getSelectedIndex() == 1, Global.I2CM, 1.0))));
        txtSpan.setText(String.format("%1.1f", (span * Global.iif(comboSpan.getSelectedIndex() == 1, Global.I2CM, 1.0))));

        //Display correct sign/direction.
        thickness.setText(String.format("%1.3f", Math.abs(shim) * Global.iif(comboResult.getSelectedIndex() == 1, Global.I2MM, 1.0)));
        // Only the magnitude is shown as the thickness. The sign becomes the mount name: negative
        // means REAR, and zero or positive means FRONT.
        under.setText(String.format("Under: %s mount", Global.iif(shim < 0, "REAR", "FRONT")));

        shim = Math.abs(shim);
        if (Global.METRIC_POI) {
            // The tooltip gives the result in both units, converting inches to mm as I2CM*10.
            // Which unit comes first follows METRIC_POI, not the result combo.
            thickness.setToolTipText(String.format("%1.3f mm = %1.3f Inch", shim * Global.I2CM * 10.0, shim));
        } else {
            thickness.setToolTipText(String.format("%1.3f Inch = %1.3f mm", shim, shim * Global.I2CM * 10.0));
        }
    }

    /**
     * Validate and act on range entry.
     */
    private void dealWithRange() {
        String s;
        double n;

        //Auto-correct the entry.
        s = Global.formatNicely(txtRange.getText());
        // Any exception while parsing the formatNicely output, not just a number format error,
        // leaves range unchanged.
        try {
            n = Double.parseDouble(s);
            // A metre entry becomes yards here, so the limits below act on yards: 5 m is about
            // 5.47 yd and is then raised to 10.
            n *= Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);
        } catch (Exception e) {
            //Invalid data entered.
            Global.beep();
            // The field is reset to the stored range in the current unit, and the method returns
            // without update, so the shim shown stays as it was.
            txtRange.setText(String.format("%1.0f", (range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0))));
            JOptionPane.showMessageDialog(this, String.format("Bad Range\nUsing previous value\n(Range = %1.0f %s)", range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0), Global.iif(comboRange.getSelectedIndex() == 1, "m", "yard")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        //check limits.
        if (n < 10) {
            n = 10;
        }
        if (n > 1000) {
            n = 1000;
        }
        // The setup's maximum is applied last, so a MaxR[setup] below 10 overrides the lower
        // bound. Example: 1500 yd entered drops to 1000, then to MaxR[setup] if that is smaller.
        if (n > Global.MaxR[Global.setup]) {
            n = Global.MaxR[Global.setup];
        }
        // Focus loss also runs this method, so leaving the field re-parses the rounded text. With
        // a metric range, 50 yd shows as "46" m, and leaving the field stores 46 m, about 50.3 yd.
        range = n;
        update();
    }

    /**
     * Validate and act on POI entry.
     */
    private void dealWithPOI() {
        String s;
        double n;

        //Auto-correct the entry.
        s = Global.formatNicely(txtPOI.getText());
        try {
            n = Double.parseDouble(s);
            // Centimetres become inches here. There are no limits, so negative values pass and
            // move the result to the REAR mount, while zero gives a zero shim.
            n *= Global.iif(comboPOI.getSelectedIndex() == 1, Global.CM2I, 1.0);
        } catch (Exception e) {
            //Invalid data entered.
            Global.beep();
            txtPOI.setText(String.format("%1.2f", poi * Global.iif(comboPOI.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad POI\nUsing previous value\n(POI = %1.2f %s)", poi * Global.iif(comboPOI.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboPOI.getSelectedIndex() == 1, "cm", "inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // As with range, the stored value follows the displayed text: a poi of 1.87 in shows as
        // "1.9", and leaving the field sets it to 1.9.
        poi = n;
        update();
    }

    /**
     * Validate and act on Span entry.
     */
    private void dealWithSpan() {
        String s;
        double n;

        //Auto-correct the entry.
        s = Global.formatNicely(txtSpan.getText());
        try {
            n = Double.parseDouble(s);
            // The value is converted to inches before the 1 to 12 inch limits below, so 40 cm
            // (about 15.7 in) ends up as 12.
            n *= Global.iif(comboSpan.getSelectedIndex() == 1, Global.CM2I, 1.0);
        } catch (Exception e) {
            //Invalid data entered.
            Global.beep();
            txtSpan.setText(String.format("%1.2f", span * Global.iif(comboSpan.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Mount Span\nUsing previous value\n(Span = %1.2f %s)", span * Global.iif(comboSpan.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboSpan.getSelectedIndex() == 1, "cm", "inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        //check limit.
        if (n < 1) {
            n = 1;
        }
        if (n > 12) {
            n = 12;
        }
        span = n;
        // Written back to Global so init starts from this span next time; range and vertical
        // distance are not carried over this way.
        Global.scopeShimMountSize = span;
        update();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        txtPOI = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtRange = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtSpan = new javax.swing.JTextField();
        under = new javax.swing.JLabel();
        thickness = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel3 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        comboRange = new javax.swing.JComboBox<>();
        comboPOI = new javax.swing.JComboBox<>();
        comboResult = new javax.swing.JComboBox<>();
        comboSpan = new javax.swing.JComboBox<>();

        setTitle("Scope Shims");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // Controls are placed by pixel coordinates under this absolute layout. Each
        // AbsoluteConstraints gives x, y, width and height, and -1 means preferred size.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butOK.setText("OK");
        butOK.setToolTipText("Close");
        butOK.setMaximumSize(new java.awt.Dimension(80, 29));
        butOK.setMinimumSize(new java.awt.Dimension(80, 29));
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 270, -1, -1));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Correction required:");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 10, 370, -1));

        txtPOI.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtPOI.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtPOI.setText("txtPOI");
        txtPOI.setToolTipText("Vertical correction required at target");
        // Each text field has two triggers, focus loss and Enter, and both run the same dealWith
        // method. Pressing Enter and then leaving the field therefore parses the text twice.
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
        panMain.add(txtPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 80, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Vertical Distance");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 30, 110, -1));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtRange.setText("txtRange");
        txtRange.setToolTipText("Target Range");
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
        panMain.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 50, 80, -1));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Range");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 80, -1));

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Mount Span");
        panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 80, -1));

        txtSpan.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtSpan.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtSpan.setText("txtSpan");
        txtSpan.setToolTipText("<html>Horizontal distance between<p>scope mounts");
        txtSpan.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSpanFocusLost(evt);
            }
        });
        txtSpan.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSpanKeyPressed(evt);
            }
        });
        panMain.add(txtSpan, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 80, -1));

        under.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        under.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        under.setText("Under:");
        panMain.add(under, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 190, -1));

        thickness.setFont(new java.awt.Font("Lucida Grande", 0, 36)); // NOI18N
        thickness.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        thickness.setText("jLabel9");
        thickness.setToolTipText("Shim required");
        panMain.add(thickness, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, 190, -1));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 340, -1));

        jLabel3.setText("@");
        jLabel3.setToolTipText("at");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, -1, -1));

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("Shim Thickness");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 120, 190, -1));

        // The order in these models fixes the index checks elsewhere: entry 1 is the metric unit.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range unit");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 80, 80, -1));

        comboPOI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboPOI.setToolTipText("POI unit");
        comboPOI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboPOIActionPerformed(evt);
            }
        });
        panMain.add(comboPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 80, -1));

        // The result combo offers mm rather than cm, matching the I2MM factor update applies to
        // the thickness.
        comboResult.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "mm" }));
        comboResult.setToolTipText("Shim unit");
        comboResult.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboResultActionPerformed(evt);
            }
        });
        panMain.add(comboResult, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 205, 80, -1));

        comboSpan.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboSpan.setToolTipText("Span unit");
        comboSpan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSpanActionPerformed(evt);
            }
        });
        panMain.add(comboSpan, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 80, -1));

        // The content pane holds only panMain, 361 pixels wide, with a preferred height of 310
        // that may grow.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 361, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
        );

        // pack sizes the dialog from those preferred sizes, and setResizable(false) above keeps it
        // at that size.
        pack();
    }

    // //GEN-END:initComponents

    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {
        // //GEN-FIRST:event_butOKActionPerformed
        writeLocation();
        // The dialog is hidden, not disposed, after its position is saved.
        setVisible(false);
    }

    // //GEN-LAST:event_butOKActionPerformed
    private void txtPOIKeyPressed(java.awt.event.KeyEvent evt) {
        // //GEN-FIRST:event_txtPOIKeyPressed
        int key = evt.getKeyCode();
        // Only Enter commits the entry; other keys just edit the text.
        if (key == KeyEvent.VK_ENTER) {
            dealWithPOI();
        }
    }

    // //GEN-LAST:event_txtPOIKeyPressed
    private void txtRangeKeyPressed(java.awt.event.KeyEvent evt) {
        // //GEN-FIRST:event_txtRangeKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithRange();
        }
    }

    // //GEN-LAST:event_txtRangeKeyPressed
    private void txtSpanKeyPressed(java.awt.event.KeyEvent evt) {
        // //GEN-FIRST:event_txtSpanKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithSpan();
        }
    }

    // //GEN-LAST:event_txtSpanKeyPressed
    private void txtPOIFocusLost(java.awt.event.FocusEvent evt) {
        // //GEN-FIRST:event_txtPOIFocusLost
        dealWithPOI();
    }

    // //GEN-LAST:event_txtPOIFocusLost
    private void txtRangeFocusLost(java.awt.event.FocusEvent evt) {
        // //GEN-FIRST:event_txtRangeFocusLost
        dealWithRange();
    }

    // //GEN-LAST:event_txtRangeFocusLost
    private void txtSpanFocusLost(java.awt.event.FocusEvent evt) {
        // //GEN-FIRST:event_txtSpanFocusLost
        dealWithSpan();
    }

    // //GEN-LAST:event_txtSpanFocusLost
    private void comboSpanActionPerformed(java.awt.event.ActionEvent evt) {
        // //GEN-FIRST:event_comboSpanActionPerformed
        update();
    }

    // //GEN-LAST:event_comboSpanActionPerformed
    private void comboPOIActionPerformed(java.awt.event.ActionEvent evt) {
        // //GEN-FIRST:event_comboPOIActionPerformed
        update();
    }

    // //GEN-LAST:event_comboPOIActionPerformed
    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) {
        // //GEN-FIRST:event_comboRangeActionPerformed
        update();
    }

    // //GEN-LAST:event_comboRangeActionPerformed
    private void comboResultActionPerformed(java.awt.event.ActionEvent evt) {
        // //GEN-FIRST:event_comboResultActionPerformed
        update();
    }

    // //GEN-LAST:event_comboResultActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butOK;
    /**
     * The combos are declared as raw JComboBox although they are built with typed models; only the
     * selected index is read or set on them.
     */
    private javax.swing.JComboBox comboPOI;
    private javax.swing.JComboBox comboRange;
    private javax.swing.JComboBox comboResult;
    private javax.swing.JComboBox comboSpan;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel panMain;
    private javax.swing.JLabel thickness;
    private javax.swing.JTextField txtPOI;
    private javax.swing.JTextField txtRange;
    private javax.swing.JTextField txtSpan;
    private javax.swing.JLabel under;
    // End of variables declaration//GEN-END:variables
}
