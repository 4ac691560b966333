/*
 * Finds the ballistic coefficient for which the shared trajectory routine, started at velocity V1,
 * slows to the measured velocity V2 at the given range. init() loads V1, Range, V2 and BC from the
 * current setup in Global, restores the saved dialog position, fills the fields and shows the
 * dialog. Each field edit is parsed, converted to Ft/s or yards, clamped and stored in the static
 * fields, then update() shows it again in the selected units. Calculate runs the search. OK writes
 * BC back to Global.BC for the current setup, while OK and Cancel both save the position and hide
 * the dialog.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class BCCalcV extends javax.swing.JDialog
{
    /**
     * The four values are static, so they are shared by every instance of the dialog; V1 and V2
     * are held in Ft/s and Range in yards, and the unit combos only change how they are shown.
     */
    private static double V1;
    private static double Range;
    private static double V2;
    private static double BC;
    private static int humid = Global.AMB_HUMIDITY;
    /**
     * Background panel; update() swaps in a new one each time it runs.
     */
    private SimpleGradient gradient;

    /**
     * Saved dialog position lives under this user preferences node.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Keys are built from the class name, so for this class they read "cgp4_bccalcv_x" and
     * "cgp4_bccalcv_y".
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    // location read
    private void readLocation()
    {
        // -1 is the default when the key has never been written, which marks a first run.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // The dialog is centred on the screen only when both keys are missing.
        if(x == -1 && y == -1)
        {
            this.setLocationRelativeTo(null);
        }
        else
        {
            this.setLocation(x, y);
        }
    }

    // location write
    private void writeLocation()
    {
        // Called by OK and Cancel just before hiding, so the next readLocation() reopens the
        // dialog where it was closed.
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }

    /**
     * Only builds the components; the fields hold placeholder text until init() fills them.
     */
    public BCCalcV(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }


    // coarse-to-fine search for the BC whose velocity at range tr matches tv; 0 if none found
    private double Get_BCfromVelocity(double mv, double tv, double tr)
    {
        // loop counts trajectory evaluations and is capped at 5000 so every stage ends. A result
        // of 0.0 means failure and doit() checks for it. The stages assume the velocity at range
        // rises with BC: a too-high velocity means BC must come down. The search starts in the
        // middle of 0.005..0.9, at 0.4525.
        int loop = 1;
        double bcmin = 0.005;
        double bcmax = 0.9;
        double bc = (bcmin+bcmax)/2.0;
        double x;

        x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
        // Velocity too high: step down by 0.0025 until it falls below tv, back up by 0.001 until
        // it reaches tv, then down by 0.0001. The result is the first BC on that fine grid whose
        // velocity is at or below tv. From 0.4525, the first stage needs about 180 steps to reach
        // the 0.0025 floor.
        if(x > tv)
        {
            while(x > tv)
            {
                bc-= 0.0025;
                if(bc<0.0025) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }

            while(x < tv)
            {
                bc+= 0.001;
                if(bc>0.9) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }

            while(x > tv)
            {
                bc-= 0.0001;
                if(bc < 0.005) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }
        }
        else if(x < tv)
        {
            while(x < tv)
            {
                bc+= 0.01;
                if(bc>0.9) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }

            while(x > tv)
            {
                bc-= 0.001;
                if(bc < 0.005) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }

            while(x < tv)
            {
                bc+= 0.0001;
                if(bc > 0.9) return 0.0;
                x = Global.GetTrajectoryParameter( mv, bc, 0.0, 0.0, tr, 1);
                loop++;
                if(loop > 5000) return 0.0;
            }
        }
        // Any stage that walks bc past its bound returns 0.0 before reaching here.
        return bc;
    }

    public void update()
    {
        // panMain is given a BorderLayout here, so the new gradient goes in its centre.
        panMain.setLayout(new BorderLayout()); // set layout
        // The old gradient is removed first; without this, each update() would add another panel.
        if(gradient != null) panMain.remove(gradient);
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        panMain.add(gradient);

        // velocity and range
        txtV1.setText(String.format("%1.1f",V1 * Global.iif(comboV1.getSelectedIndex() == 1, Global.FT2M, 1.0)));
        // Each field is shown in its own combo's unit. Index 1 is metric, so a stored 50 yards
        // shows as 50 × Y2M with "m" selected.
        txtRange.setText(String.format("%1.1f",Range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0)));

        // bc value
        labBC.setText(String.format("BC(%s) = %1.4f", Global.curveInitial[Global.Curve[Global.setup]], BC));
        // V2 uses comboV2, so it can be shown in a different unit from V1.
        txtV2.setText(String.format("%1.1f",V2 * Global.iif(comboV2.getSelectedIndex() == 1, Global.FT2M, 1.0)));

        // tests conditions label
        testConditions.setText(String.format("Test Conditions: %1.0f\u00b0C, %1.2f \"Hg, %d%%RH",Global.AMB_TEMP,Global.AMB_PRES,Global.AMB_HUMIDITY));
    }

    /**
     * Must be called to open the dialog, because the constructor only builds components.
     */
    public void init()
    {
        // range
        Range = Global.ShowRange * Global.iif(ChairGun4.comboRangeUnit.getSelectedIndex() == 1, Global.M2Y, 1.0);
        // Keeps the range below the setup's maximum so the table lookup on the next line stays
        // inside the array.
        if(Range >= Global.MaxR[Global.setup]) Range = Global.MaxR[Global.setup]-1;

        // velocities
        V1 = Global.MV[Global.setup];
        // The index converts Range back to the main window's unit and truncates it, so a range of
        // 54.7 reads table entry 54.
        V2 = Global.velocity[Global.setup][(int)(Range * Global.iif(ChairGun4.comboRangeUnit.getSelectedIndex() == 1, Global.Y2M, 1.0))];

        // bc
        BC = Global.BC[Global.setup];

        // The combos are set while the dialog is still hidden, so their listeners skip update(); a
        // single update() follows once all values are in place.
        comboV1.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex()); // set works units
        comboV2.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex()); // set works units
        comboRange.setSelectedIndex(ChairGun4.comboRangeUnit.getSelectedIndex()); // set works units

        // The location is restored before setVisible so the dialog appears straight at its saved
        // spot.
        readLocation();

        update();
        setVisible(true);
    }

    /**
     * Builds a fixed-position layout 350 × 280 pixels in size. Each text field commits its value
     * both on Enter and on focus loss, and both routes call the same dealWith method. The unit
     * combos only refresh the display.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        panMain = new javax.swing.JPanel();
        txtV1 = new javax.swing.JTextField();
        txtRange = new javax.swing.JTextField();
        txtV2 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        butOK = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        butCalc = new javax.swing.JButton();
        labBC = new javax.swing.JLabel();
        testConditions = new javax.swing.JLabel();
        comboV2 = new javax.swing.JComboBox<>();
        comboV1 = new javax.swing.JComboBox<>();
        comboRange = new javax.swing.JComboBox<>();

        setTitle("BC Calculator: Velocity");
        // Stays above the main window so it is not lost behind it while values are entered.
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtV1.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtV1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtV1.setText("txtV1");
        txtV1.setToolTipText("Velocity at near range");
        txtV1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtV1ActionPerformed(evt);
            }
        });
        txtV1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtV1FocusLost(evt);
            }
        });
        txtV1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtV1KeyPressed(evt);
            }
        });
        panMain.add(txtV1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 24));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtRange.setText("txtRange");
        txtRange.setToolTipText("Range between sensors");
        txtRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRangeActionPerformed(evt);
            }
        });
        txtRange.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRangeFocusLost(evt);
            }
        });
        panMain.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 80, 24));

        txtV2.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtV2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtV2.setText("txtV2");
        txtV2.setToolTipText("Velocity at far range");
        txtV2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtV2ActionPerformed(evt);
            }
        });
        txtV2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtV2FocusLost(evt);
            }
        });
        panMain.add(txtV2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 80, 24));

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setText("Velocity (V1)");
        jLabel1.setToolTipText("");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 10, 90, -1));

        jLabel2.setBackground(new java.awt.Color(255, 255, 255));
        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Range");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(135, 10, 80, -1));

        jLabel3.setBackground(new java.awt.Color(255, 255, 255));
        jLabel3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Velocity (V2)");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(255, 10, 90, -1));

        butOK.setText("OK");
        butOK.setToolTipText("Accept new BC value");
        butOK.setMaximumSize(new java.awt.Dimension(90, 29));
        butOK.setMinimumSize(new java.awt.Dimension(90, 29));
        butOK.setPreferredSize(new java.awt.Dimension(90, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 240, 90, 29));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Close and discard any new BC value");
        butCancel.setMaximumSize(new java.awt.Dimension(90, 29));
        butCancel.setMinimumSize(new java.awt.Dimension(90, 29));
        butCancel.setPreferredSize(new java.awt.Dimension(90, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 90, 29));

        butCalc.setText("Calculate");
        butCalc.setToolTipText("<html>Calculate BC from MV, Range<p>and Velocity-at-Target");
        butCalc.setMaximumSize(new java.awt.Dimension(90, 29));
        butCalc.setMinimumSize(new java.awt.Dimension(90, 29));
        butCalc.setPreferredSize(new java.awt.Dimension(90, 29));
        butCalc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCalcActionPerformed(evt);
            }
        });
        panMain.add(butCalc, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 240, 90, 29));

        labBC.setBackground(new java.awt.Color(255, 255, 255));
        labBC.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        labBC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labBC.setText("BC = 0.0000");
        labBC.setToolTipText("<html>Calculated BC value<p>(Relative to Profile indicated and ICAO conditions)");
        panMain.add(labBC, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 160, 350, 40));

        testConditions.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        testConditions.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        testConditions.setText("Test Conditions: 20\u00b0C, 29.92\"g, 0%RH");
        testConditions.setToolTipText("Test Environmental Conditions");
        panMain.add(testConditions, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 350, -1));

        // Item order matters: the code treats index 1 as the metric unit in every combo, so keep
        // "m/s" and "m" second.
        comboV2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
        comboV2.setToolTipText("Far Velocity Unit");
        comboV2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboV2ActionPerformed(evt);
            }
        });
        panMain.add(comboV2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, 80, -1));

        comboV1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
        comboV1.setToolTipText("Near Velocity Unit");
        comboV1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboV1ActionPerformed(evt);
            }
        });
        panMain.add(comboV1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 80, -1));

        comboRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range Unit");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 80, -1));

        // The content pane uses absolute positions, so panMain sets the dialog's size and pack()
        // adopts it.
        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 280));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The only place the computed BC reaches Global; Cancel leaves Global.BC unchanged, and the
     * next init() reloads BC from Global.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butOKActionPerformed
    {//GEN-HEADEREND:event_butOKActionPerformed
        Global.BC[Global.setup] = BC;
        writeLocation();
        setVisible(false);
    }//GEN-LAST:event_butOKActionPerformed

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        writeLocation();
        setVisible(false);
    }//GEN-LAST:event_butCancelActionPerformed

    private void doit()
    {
        // The search runs on the event thread, so the wait cursor shows while it blocks and is
        // reset once it returns.
        this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
         double x;
        // All three inputs are passed in Ft/s and yards, the units the search works in.
        x = Get_BCfromVelocity(V1, V2, Range);
        // The beep sounds whether the search succeeded or failed.
        Global.beep();
        this.setCursor (Cursor.getDefaultCursor ());
        // 0 is the search's failure value. The message quotes the search bounds 0.005 and 0.9.
        if(x == 0)
        {
            JOptionPane.showMessageDialog(this, String.format("Impossible Result:\n(Requires either BC < %1.4f or BC > %1.4f)\n\nPlease check your inputs.",0.005,0.9),"Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // BC changes only on success, so after a failure the label still shows the previous value.
        BC = x;

        update();
    }

    private void butCalcActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCalcActionPerformed
    {//GEN-HEADEREND:event_butCalcActionPerformed
        doit();
    }//GEN-LAST:event_butCalcActionPerformed

    /**
     * formatNicely tidies the typed text before parsing. If parsing fails, the field is reset from
     * the stored V1 and an error is shown, and V1 is left unchanged. A value entered in m/s (index
     * 1) is converted to Ft/s before clamping.
     */
    private void dealWithV1()
    {
        double n;
        String s =  Global.formatNicely(txtV1.getText());
        try
        {
            n = Double.parseDouble(s);
            n *= Global.iif(comboV1.getSelectedIndex() == 1, Global.M2FT, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtV1.setText(String.format("%1.1f",V1 * Global.iif(comboV1.getSelectedIndex() == 1, Global.FT2M, 1.0)));
            JOptionPane.showMessageDialog(this
                    , String.format("Bad Muzzle Velocity\nUsing previous value\n(Muzzle Velocity = %1.1f %s)"
                    ,V1 * Global.iif(comboV1.getSelectedIndex() == 1, Global.FT2M, 1.0)
                    , Global.iif(comboV1.getSelectedIndex() == 1, "m/s", "Ft/s"))
                   ,"Data Entry Error"
                    ,JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Clamped to 200..4000 Ft/s; typing 150 with Ft/s selected stores 200.
        if(n < 200) n = 200;
        if(n > 4000) n = 4000;
        V1 = n; // keep it

        update();
    }

    private void txtV1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtV1ActionPerformed
    {//GEN-HEADEREND:event_txtV1ActionPerformed
        dealWithV1();
    }//GEN-LAST:event_txtV1ActionPerformed

    /**
     * Same pattern as dealWithV1: metres are converted to yards, and a bad entry restores the old
     * Range.
     */
    private void dealWithRange()
    {
        double n;
        String s = Global.formatNicely(txtRange.getText());
        try
        {
            n = Double.parseDouble(s);
            n *= Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtRange.setText(String.format("%1.1f",Range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0)));
            JOptionPane.showMessageDialog(this
                    , String.format("Bad Far Range\nUsing previous value\n(Range = %1.1f %s)"
                    ,Range * Global.iif(comboRange.getSelectedIndex() == 1, Global.Y2M, 1.0)
                    , Global.iif(comboRange.getSelectedIndex() == 1, "m", "Yard"))
                   ,"Data Entry Error"
                    ,JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The range must be at least 2 and below the setup's maximum, matching the limit init()
        // applies; typing 1 stores 2.
        if(n < 2) n = 2;
        if(n >= Global.MaxR[Global.setup]) n = (Global.MaxR[Global.setup]-1);
        Range = n; // save it

        update();
    }

    private void txtRangeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtRangeActionPerformed
    {//GEN-HEADEREND:event_txtRangeActionPerformed
        dealWithRange();
    }//GEN-LAST:event_txtRangeActionPerformed

    /**
     * Same pattern as dealWithV1, converting m/s to Ft/s.
     */
    private void dealWithV2()
    {
        double n;
        String s = Global.formatNicely(txtV2.getText());
        try
        {
            n = Double.parseDouble(s);
            n *= Global.iif(comboV2.getSelectedIndex() == 1, Global.M2FT, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtV2.setText(String.format("%1.1f",V2 * Global.iif(comboV2.getSelectedIndex() == 1, Global.FT2M, 1.0)));
            JOptionPane.showMessageDialog(this
                    ,String.format("Bad Far Velocity\nUsing previous value\n(V2 Velocity = %1.1f %s)"
                    , V2 * Global.iif(comboV2.getSelectedIndex() == 1, Global.FT2M, 1.0)
                    , Global.iif(comboV2.getSelectedIndex() == 1, "m/s", "Ft/s"))
                   ,"Data Entry Error"
                    ,JOptionPane.ERROR_MESSAGE);
            return;
        }
        // V2 must be at least 100 Ft/s and at most 99% of V1, so the far velocity always stays
        // below the start velocity. With V1 = 800, any entry above 792 becomes 792.
        if(n < 100) n = 100;
        if(n > (V1 * 0.99)) n = V1 * 0.99;
        V2 = n; // save it

        update();
    }

    private void txtV2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtV2ActionPerformed
    {//GEN-HEADEREND:event_txtV2ActionPerformed
        dealWithV2();
    }//GEN-LAST:event_txtV2ActionPerformed

    private void txtV1FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtV1FocusLost
    {//GEN-HEADEREND:event_txtV1FocusLost
        dealWithV1();
    }//GEN-LAST:event_txtV1FocusLost

    private void txtRangeFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtRangeFocusLost
    {//GEN-HEADEREND:event_txtRangeFocusLost
        dealWithRange();
    }//GEN-LAST:event_txtRangeFocusLost

    private void txtV2FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtV2FocusLost
    {//GEN-HEADEREND:event_txtV2FocusLost
        dealWithV2();
    }//GEN-LAST:event_txtV2FocusLost

    private void txtV1KeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtV1KeyPressed
    {//GEN-HEADEREND:event_txtV1KeyPressed
    }//GEN-LAST:event_txtV1KeyPressed

    /**
     * The unit combos change only how values are shown, never the stored values. The isVisible
     * check skips the redraw while init() sets the combos on a hidden dialog.
     */
    private void comboV2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_comboV2ActionPerformed
    {//GEN-HEADEREND:event_comboV2ActionPerformed
        if(this.isVisible()) update();
    }//GEN-LAST:event_comboV2ActionPerformed

    private void comboV1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_comboV1ActionPerformed
    {//GEN-HEADEREND:event_comboV1ActionPerformed
        if(this.isVisible()) update();
    }//GEN-LAST:event_comboV1ActionPerformed

    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_comboRangeActionPerformed
    {//GEN-HEADEREND:event_comboRangeActionPerformed
        if(this.isVisible()) update();
    }//GEN-LAST:event_comboRangeActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCalc;
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butOK;
    public javax.swing.JComboBox comboRange;
    public javax.swing.JComboBox comboV1;
    public javax.swing.JComboBox comboV2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel labBC;
    private javax.swing.JPanel panMain;
    private javax.swing.JLabel testConditions;
    private javax.swing.JTextField txtRange;
    private javax.swing.JTextField txtV1;
    private javax.swing.JTextField txtV2;
    // End of variables declaration//GEN-END:variables
}
