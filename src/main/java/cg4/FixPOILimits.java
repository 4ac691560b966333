/*
 * Shows a small dialog where the user edits three whole-number limits for the POI graph's vertical
 * scale, held in the shared Global fields fixPOIMAX, fixPOIMIN and fixPOISTEP. Callers construct
 * it and then call init, which restores the saved screen position, fills the text fields from
 * Global through update and shows the dialog. Each field commits its value when Enter is pressed
 * or when it loses focus, through its dealWith method. That method parses, clamps and stores the
 * value in Global, then calls update so the field shows the clamped result. OK widens MAX and MIN
 * to at least one step either side of zero, saves the position to user preferences and hides the
 * dialog.
 */
package cg4;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

public class FixPOILimits extends javax.swing.JDialog {

    //**************************************************************
    // Restore window last location
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    //**************************************************************
    private void readLocation() {
        // -1 is the default returned when no key has been stored yet.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);

        // The dialog is centred on the screen only when both coordinates are missing; a stored
        // pair is applied as it is.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    //**************************************************************
    private void writeLocation() {
        // Called only from the OK handler, so the saved position changes only when the dialog is
        // closed with OK.
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }

    //**************************************************************
    public FixPOILimits(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    //**************************************************************
    public void update() {
        // Refills all three fields from Global, so after a dealWith method stores a clamped value
        // the field shows it. "%1.0f" prints the value with no decimals, so 12.6 would show as 13.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());

        txtMAX.setText(String.format("%1.0f", Global.fixPOIMAX));
        txtMIN.setText(String.format("%1.0f", Global.fixPOIMIN));
        txtSTEP.setText(String.format("%1.0f", Global.fixPOISTEP));

    }

    //**************************************************************
    public void init() {
        // The location is restored before setVisible so the dialog appears in place. If the dialog
        // is modal, setVisible blocks here until OK hides it.
        readLocation();
        update();
        setVisible(true);
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton butOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel panMain;
    /**
     * Each text field mirrors one Global limit and is validated by its own dealWith method.
     */
    private javax.swing.JTextField txtMAX;
    private javax.swing.JTextField txtMIN;
    private javax.swing.JTextField txtSTEP;
    // End of variables declaration                   

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">     
//GEN-BEGIN:initComponents
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        txtMAX = new javax.swing.JTextField();
        txtMIN = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        butOK = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        txtSTEP = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();

        setTitle("Fix POI Graph Vertical scale");
        setAlwaysOnTop(true);
        setResizable(false);
        // Every component below is placed at fixed pixel coordinates. The content pane is sized by
        // the 350 by 110 panel added last, which pack then uses.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtMAX.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMAX.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMAX.setText("txtMAX");
        txtMAX.setToolTipText("Maximum POI");
        txtMAX.setMaximumSize(new java.awt.Dimension(80, 22));
        txtMAX.setMinimumSize(new java.awt.Dimension(80, 22));
        txtMAX.setPreferredSize(new java.awt.Dimension(80, 22));
        // Both Enter and focus loss run dealWithMAX, so a typed value is committed whichever way
        // the user leaves the field. Running it twice is harmless because the stored value is
        // already clamped.
        txtMAX.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMAXActionPerformed(evt);
            }
        });
        txtMAX.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMAXFocusLost(evt);
            }
        });
        panMain.add(txtMAX, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 24));

        txtMIN.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMIN.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMIN.setText("txtMIN");
        txtMIN.setToolTipText("Minimum POI");
        txtMIN.setMaximumSize(new java.awt.Dimension(80, 22));
        txtMIN.setMinimumSize(new java.awt.Dimension(80, 22));
        txtMIN.setPreferredSize(new java.awt.Dimension(80, 22));
        txtMIN.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMINActionPerformed(evt);
            }
        });
        txtMIN.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMINFocusLost(evt);
            }
        });
        panMain.add(txtMIN, new org.netbeans.lib.awtextra.AbsoluteConstraints(138, 30, 80, 24));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Max POI");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(17, 12, 70, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Min POI");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 12, 75, -1));

        butOK.setText("OK");
        butOK.setToolTipText("Close applet");
        butOK.setMaximumSize(new java.awt.Dimension(90, 29));
        butOK.setMinimumSize(new java.awt.Dimension(90, 29));
        butOK.setPreferredSize(new java.awt.Dimension(90, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 70, 90, 29));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Step");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 10, 80, -1));

        txtSTEP.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtSTEP.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtSTEP.setText("txtSTEP");
        txtSTEP.setToolTipText("POI Step");
        txtSTEP.setMaximumSize(new java.awt.Dimension(80, 22));
        txtSTEP.setMinimumSize(new java.awt.Dimension(80, 22));
        txtSTEP.setPreferredSize(new java.awt.Dimension(80, 22));
        txtSTEP.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSTEPActionPerformed(evt);
            }
        });
        txtSTEP.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSTEPFocusLost(evt);
            }
        });
        panMain.add(txtSTEP, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 80, 24));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 310, -1));

        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 110));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    //***********************************************************
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed

        // Keeps MAX at least one step above zero: with STEP 20 and MAX 10, MAX becomes 20. These
        // checks run only on OK, so the field handlers can leave MAX below STEP until then.
        if (Global.fixPOIMAX < Global.fixPOISTEP) {
            Global.fixPOIMAX = Global.fixPOISTEP;
        }

        // The same rule for the negative side: with STEP 20 and MIN -5, MIN becomes -20.
        if (Global.fixPOIMIN > -Global.fixPOISTEP) {
            Global.fixPOIMIN = -Global.fixPOISTEP;
        }

        writeLocation();

        // Hides instead of disposing, so the same instance can be shown again through init.
        setVisible(false);
    }//GEN-LAST:event_butOKActionPerformed

    //***********************************************************
    private void dealWithMAX() {
        // The sign is dropped after parsing, so "-30" stores 30.
        String s = Global.formatNicely(txtMAX.getText());
        int n;

        // Any text that Integer.parseInt still rejects after formatNicely beeps and puts the
        // current Global value back in the field. Global is left unchanged.
        try {
            n = Math.abs(Integer.parseInt(s));
        } catch (Exception e) {
            Global.beep();
            txtMAX.setText(String.format("%1.0f", Global.fixPOIMAX));
            return;
        }

        // Clamps to 1..1000. After abs only 0 falls below the range, so "0" stores 1 and "-1500"
        // stores 1000.
        if (n < 1) {
            n = 1;
        }
        if (n > 1000) {
            n = 1000;
        }

        Global.fixPOIMAX = n;

        update();
    }

    //***********************************************************
    private void txtMAXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMAXActionPerformed
        dealWithMAX();
    }//GEN-LAST:event_txtMAXActionPerformed

    //***********************************************************
    private void dealWithMIN() {
        String s = Global.formatNicely(txtMIN.getText());
        int n;

        try {
            // Negating the absolute value makes MIN negative whatever sign is typed: "250" and
            // "-250" both store -250.
            n = -Math.abs(Integer.parseInt(s));
        } catch (Exception e) {
            Global.beep();
            txtMIN.setText(String.format("%1.0f", Global.fixPOIMIN));
            return;
        }

        // Clamps to -1000..-1, so "0" stores -1 and "5000" stores -1000.
        if (n < -1000) {
            n = -1000;
        }
        if (n > -1) {
            n = -1;
        }

        Global.fixPOIMIN = n;

        update();
    }

    //***********************************************************
    private void txtMINActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMINActionPerformed
        dealWithMIN();
    }//GEN-LAST:event_txtMINActionPerformed

    //***********************************************************
    private void dealWithSTEP() {
        String s = Global.formatNicely(txtSTEP.getText());
        int n;

        try {
            // STEP is a positive magnitude like MAX, and it also sets the minimum span that OK
            // enforces on both sides of zero.
            n = Math.abs(Integer.parseInt(s));
        } catch (Exception e) {
            Global.beep();
            txtSTEP.setText(String.format("%1.0f", Global.fixPOISTEP));
            return;
        }

        // Clamps to 1..100: "0" stores 1 and "250" stores 100.
        if (n < 1) {
            n = 1;
        }
        if (n > 100) {
            n = 100;
        }

        Global.fixPOISTEP = n;

        update();
    }

    //***********************************************************
    private void txtMAXFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMAXFocusLost
        dealWithMAX();
    }//GEN-LAST:event_txtMAXFocusLost

    //***********************************************************
    private void txtMINFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMINFocusLost
        dealWithMIN();
    }//GEN-LAST:event_txtMINFocusLost

    //***********************************************************
    private void txtSTEPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtSTEPActionPerformed
        dealWithSTEP();
    }//GEN-LAST:event_txtSTEPActionPerformed

    //***********************************************************
    private void txtSTEPFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSTEPFocusLost
        dealWithSTEP();
    }//GEN-LAST:event_txtSTEPFocusLost
}
