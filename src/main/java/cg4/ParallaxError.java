/*
 * Computes the maximum parallax error a scope can show at a target range, from its objective
 * diameter and the range it is focused at, and lets the user edit those three inputs. init loads
 * the starting values from Global into yard and millimetre fields, sets the unit combos, restores
 * the dialog position and shows it. Each text field commits on Enter or on losing focus through
 * its dealWith method, which parses, converts to yards, clamps, stores and calls update. The
 * combos change only how values are shown, so they just call update. Only the OK button saves the
 * position before hiding.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class ParallaxError extends javax.swing.JDialog {

    /**
     * Working state kept in fixed units whatever the combos show: focus and range in yards, dia in
     * millimetres; update converts them only for display.
     */
    private double focus, range, dia;

    /*************************************** java preferences ***************************************/
    // Preferences class is used to store persistent data.
    // Use when writing e.g. prefs.putInt(xString, getX());
    // Use when reading e.g. int x = prefs.getInt(xString, -1);
    // getInt requires:
    //                  1.  string denoting object name
    //                  2.  default value if the object name is not stored yet
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";     // "cgp4_" is used as a name space so as to distinguish cg prefs from any that may be created by other software. getSimpleName() returns the simple object name
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    /*************************************** read or write location ***************************************/
    // centre the dialog if no position has been stored yet
    private void readLocation() {
        // -1 is the "not stored" default for both keys.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // Both coordinates must be missing to centre the dialog, so a position stored at exactly
        // (-1, -1) would also be treated as absent.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            this.setLocation(x, y);
        }
    }

    /**
     * Stores the dialog's top-left corner under the two class-specific keys that readLocation
     * reads back.
     */
    private void writeLocation() {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }

    /**
     * Creates new form ParallaxError
     */
    public ParallaxError(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Must be called after construction to fill and show the dialog; setup picks which per-setup
     * user colour and focus range to use.
     */
    public void init(int setup) {
        // Puts the gradient background panel into panMain under a BorderLayout.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());  //This class draws the background

        // get colors from ini file
        parallax.setForeground(Global.colUser[1][setup]);

        // initializations
        range = Global.ShowRange * Global.iif(Global.METRIC_Range, Global.M2Y, 1);   // units specified in popup are Yard | m
        focus = Global.FZR[setup] * Global.iif(Global.METRIC_Range, Global.M2Y, 1);   // convert to Yard units
        dia = Global.parallaxObjectiveDia;    // scope objective diameter in mm

        // The fields are set before the combos because selecting an index can fire the combo
        // listeners, which call update and read focus, range and dia.
        comboFocus.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0)); // 0 = Yard, 1 = m
        comboRange.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0));  // 0 = Yard, 1 = m
        comboResult.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));   // 0 = inch, 1 = cm

        // Position is restored before the dialog becomes visible so it never shows briefly in the
        // wrong place.
        readLocation();
        update();
        setVisible(true);

    }

    /**
     * Objective diameter in inches times (focus - range) / (2 * focus); e.g. a 50 mm objective
     * (about 1.969 in) focused at 50 yd with a target at 25 yd gives 1.969 * 25 / 100, about 0.492
     * in. The result is negative when the target is beyond the focus range, so callers use its
     * absolute value.
     */
    private double GetParallax() {
        return (dia / Global.I2MM) * (focus - range) / (2 * focus);  // 25.4 = mm per inch
    }

    /**
     * Rewrites all three input fields and the result label from the stored values in the units
     * each combo currently selects; stored values are never changed here.
     */
    private void update() {
        double err = GetParallax();
        // Values are shown rounded to whole units, so a later commit re-parses the rounded text
        // and the stored value can shift slightly from what init loaded.
        txtRange.setText(String.format("%1.0f", range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1)));  // comboRange item 0 = Yard, 1 = m
        txtFocus.setText(String.format("%1.0f", focus * Global.iif(comboFocus.getSelectedIndex() == 1, Global.Y2M, 1)));  // comboFocus item 0 = Yard, 1 = m
        txtDia.setText(String.format("%1.0f", dia));
        parallax.setText(String.format("\u00b1 %1.3f", Math.abs(err) * Global.iif(comboResult.getSelectedIndex() == 1, Global.I2CM, 1)));  // comboResult item 0 = inch, 1 = cm
        // The tooltip shows both units side by side, with the selected unit first.
        err = Math.abs(err);
        if (comboResult.getSelectedIndex() == 1) // comboResult: 0 = inch, 1 = cm
        {
            parallax.setToolTipText(String.format("%1.3f cm = %1.3f Inch", err * Global.I2CM, err));
        } else {
            parallax.setToolTipText(String.format("%1.3f Inch = %1.3f cm", err, err * Global.I2CM));
        }

    }

    /**
     * Commits the target range text: parse, convert metres to yards if the combo says so, clamp,
     * store, refresh.
     */
    private void dealWithRange() {
        String s = Global.formatNicely(txtRange.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n *= Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1);  // comboRange: 0 = Yard, 1 = metre, convert to Yard

        } catch (Exception e) {
            Global.beep();
            txtRange.setText(String.format("%1.0f", range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1)));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Range\nUsing previous value\n(Range = %1.0f %s)", range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1),
                            Global.iif(comboRange.getSelectedIndex() == 1, "m", "yard")), "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clamping happens after conversion, so the 5 and 1000 limits are in yards; e.g. 1200 m
        // becomes more than 1000 yd and is cut to 1000 yd.
        if (n < 5) {
            n = 5;
        }
        if (n > 1000) {
            n = 1000;
        }

        // A second cap at the current setup's maximum range; it runs last, so it can take the
        // value below 5 if that maximum is smaller.
        if (n > Global.MaxR[Global.setup]) {
            n = Global.MaxR[Global.setup];
        }

        range = n;
        update();
    }

    /**
     * Same commit path as dealWithRange for the focus range, but without the per-setup maximum
     * cap.
     */
    private void dealWithFocus() {
        String s = Global.formatNicely(txtFocus.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n *= Global.iif(comboFocus.getSelectedIndex() == 1, Global.M2Y, 1);  // comboFocus: 0 = Yard, 1 = metre, convert to Yard

        } catch (Exception e) {
            Global.beep();
            txtFocus.setText(String.format("%1.0f", focus * Global.iif(comboFocus.getSelectedIndex() == 1, Global.Y2M, 1)));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Focus Range\nUsing previous value\n(Focus Range = %1.0f %s)", focus * Global.iif(comboFocus.getSelectedIndex() == 1, Global.Y2M, 1),
                            Global.iif(comboFocus.getSelectedIndex() == 1, "m", "yard")), "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The lower limit of 5 yards also keeps the divisor in GetParallax away from zero for any
        // entered focus range.
        if (n < 5) {
            n = 5;
        }
        if (n > 1000) {
            n = 1000;
        }

        focus = n;
        update();
    }

    /**
     * Commits the objective diameter in millimetres; no unit conversion applies.
     */
    private void dealWithDia() {
        String s = Global.formatNicely(txtDia.getText());
        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtDia.setText(String.format("%1.0f", dia));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Objective Dia\nUsing previous value\n(Dia = %1.0f mm)", dia), "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Diameter is held between 10 and 80 mm.
        if (n < 10) {
            n = 10;
        }
        if (n > 80) {
            n = 80;
        }

        dia = n;
        // Unlike focus and range, the diameter is written back to Global so the next opening of
        // the dialog starts from it.
        Global.parallaxObjectiveDia = dia;
        update();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        txtFocus = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtRange = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtDia = new javax.swing.JTextField();
        parallax = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        comboResult = new javax.swing.JComboBox<>();
        comboFocus = new javax.swing.JComboBox<>();
        comboRange = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();

        setTitle("Maximum Parallax Error");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout positions each component by the pixel x, y, width, height in its
        // AbsoluteConstraints; -1 keeps the preferred size.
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

        txtFocus.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtFocus.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtFocus.setText("txtFocus");
        txtFocus.setToolTipText("Range at which scope is focused");
        // Focus loss and Enter both commit, so editing then tabbing away, or pressing Enter then
        // leaving, runs dealWithFocus each time; each run just re-parses the current text.
        txtFocus.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFocusFocusLost(evt);
            }
        });
        txtFocus.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFocusKeyPressed(evt);
            }
        });
        panMain.add(txtFocus, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 80, 24));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("mm");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 80, -1));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtRange.setText("txtRange");
        txtRange.setToolTipText("Target Range");
        // Same dual commit as the focus field, routed to dealWithRange.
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
        panMain.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 50, 80, 24));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel5.setText("Target Range");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, -1, -1));

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel6.setText("Objective \u2205 ");
        panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        txtDia.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtDia.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtDia.setText("txtDia");
        txtDia.setToolTipText("Objective lens diameter (mm)");
        // Same dual commit, routed to dealWithDia.
        txtDia.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDiaFocusLost(evt);
            }
        });
        txtDia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDiaKeyPressed(evt);
            }
        });
        panMain.add(txtDia, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 80, 24));

        parallax.setFont(new java.awt.Font("Lucida Grande", 0, 36)); // NOI18N
        parallax.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        parallax.setText("P.Error");
        parallax.setToolTipText("Potential parallax error");
        panMain.add(parallax, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 180, 190, -1));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 255, 340, -1));

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("at Target Range");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, 190, -1));

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("Maximum Parallax Error");
        panMain.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 140, 190, -1));

        // Item order is relied on elsewhere: index 0 is inch and index 1 is cm in update and init.
        comboResult.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboResult.setToolTipText("Parallax Error Unit: Inch or cm");
        comboResult.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboResultActionPerformed(evt);
            }
        });
        panMain.add(comboResult, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 225, 80, -1));

        // Index 0 yard and index 1 metre; dealWithFocus and update test for index 1 to convert.
        comboFocus.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboFocus.setToolTipText("Focus Range Unit: Yard or Metre");
        comboFocus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboFocusActionPerformed(evt);
            }
        });
        panMain.add(comboFocus, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 80, -1));

        // Index 0 yard and index 1 metre, matching the checks in dealWithRange and update.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Target Range Unit: Yard or Metre");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 80, 80, -1));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel3.setText("Focus Range");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        // The content pane holds only panMain, fixed at 361 pixels wide and at least 311 high.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 361, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The position is written before hiding; since only this handler calls writeLocation, closing
     * the dialog any other way does not store it.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_butOKActionPerformed
        writeLocation();
        setVisible(false);

    }//GEN-LAST:event_butOKActionPerformed

    /**
     * Only Enter commits from the keyboard; other keys are left to the text field.
     */
    private void txtFocusKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFocusKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithFocus();
        }
    }//GEN-LAST:event_txtFocusKeyPressed

    private void txtRangeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRangeKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithRange();
        }
    }//GEN-LAST:event_txtRangeKeyPressed

    private void txtDiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDiaKeyPressed
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithDia();
        }
    }//GEN-LAST:event_txtDiaKeyPressed

    /**
     * Commits whatever is in the field when the user tabs or clicks away.
     */
    private void txtFocusFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFocusFocusLost
        dealWithFocus();
    }//GEN-LAST:event_txtFocusFocusLost

    private void txtRangeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRangeFocusLost
        dealWithRange();
    }//GEN-LAST:event_txtRangeFocusLost

    private void txtDiaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDiaFocusLost
        dealWithDia();
    }//GEN-LAST:event_txtDiaFocusLost

    /**
     * A unit change only re-renders; stored yards stay the same, so switching back and forth does
     * not accumulate rounding.
     */
    private void comboFocusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboFocusActionPerformed
        update();
    }//GEN-LAST:event_comboFocusActionPerformed

    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboRangeActionPerformed
        update();
    }//GEN-LAST:event_comboRangeActionPerformed

    /**
     * Switches the result between inch and cm; the error itself is recomputed unchanged from the
     * stored inputs.
     */
    private void comboResultActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboResultActionPerformed
        update();
    }//GEN-LAST:event_comboResultActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butOK;
    private javax.swing.JComboBox comboFocus;
    private javax.swing.JComboBox comboRange;
    private javax.swing.JComboBox comboResult;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel panMain;
    private javax.swing.JLabel parallax;
    private javax.swing.JTextField txtDia;
    private javax.swing.JTextField txtFocus;
    private javax.swing.JTextField txtRange;
    // End of variables declaration//GEN-END:variables
}
