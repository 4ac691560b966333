/*
 * Shows a modal-capable Swing dialog for editing the shooting environment: air temperature,
 * relative humidity, ambient or mean-sea-level pressure, and altitude. init() seeds static working
 * copies from Global and Java Preferences, and update() renders them into the text fields in the
 * units chosen in the combos. Each field is parsed, unit-converted, clamped and stored by a
 * dealWith* method, on Enter or on focus loss. OK copies the working values back to Global, while
 * Cancel only hides the dialog. Window position, altitude, MSL pressure and the radio choice
 * persist in Preferences, and Save/Load keep one named set of favourite conditions there.
 */
package cg4;

import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

/**
 * The dialog must be built with the constructor and then shown through init(), which loads state
 * and calls setVisible(true); the working values are static, so every instance shares them and
 * they outlive a closed dialog.
 */
public class Environment extends javax.swing.JDialog {
    /**
     * Copied from Global in init and written back unchanged by OK; nothing in this dialog edits
     * them.
     */
    static private double ws, wa;
    /**
     * Internal units are fixed: tmp in °C, alt in feet, and pres and presMSLP in "Hg, because the
     * conversion factors below are 1 for those units. pres is the ambient pressure and presMSLP is
     * the pressure entered in MSLP mode.
     */
    static private double tmp, alt, pres, presMSLP;
    /**
     * Whole percent, clamped to 0..100 by dealWithRH.
     */
    static private int humidity;
    /**
     * Multiplier from stored "Hg to the displayed pressure unit; dealWithPRES divides by it on
     * input. Its value of 1 is also the test used to pick two decimals and the "Hg label.
     */
    static private double PRESIndex=1;
    /**
     * Multiplier from stored feet to the displayed altitude unit; 1 means feet, and any other
     * value is shown as metres.
     */
    static private double ALTIndex=1;
    /**
     * 0 shows Celsius and 1 shows Fahrenheit. It is a flag, not a factor, because the conversion
     * goes through Global.C2F/F2C.
     */
    static private int TMPIndex=0;
    /**
     * Last pressure mode read from Preferences; init uses it to choose which radio button starts
     * selected.
     */
    static private boolean rbAMBSelected=true;
    
    /**
     * Defaults for the favourite set; readLocation refreshes them, but butLoad reads the same keys
     * straight from prefs.
     */
    static private double fave_temp=20;
    static private double fave_pres=29.95;
    static private double fave_mslp=29.95;
    static private int fave_humidity=50;
    static private double fave_alt=0;

    /**
     * Per-user preferences node that holds the window position, the pressure mode and the
     * favourite conditions.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");//Java Preference API
    /**
     * For this class the key is "cgp4_environment_x", built from the lower-cased simple class
     * name, so a subclass would store its position under its own keys.
     */
    private final String xString="cgp4_"+this.getClass().getSimpleName().toLowerCase()+"_x";//x position of windows
    private final String yString="cgp4_"+this.getClass().getSimpleName().toLowerCase()+"_y";//y position of windows

    /**
     * Restores the dialog position and the persisted environment values. It must run before
     * update(), because update displays alt and presMSLP.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);//update position
        int y = prefs.getInt(yString, -1);
        // -1 is the default returned when no position has been stored. The dialog is centred only
        // when both coordinates are missing; otherwise the stored point is used, even if just one
        // of the two was found.
        if (x == -1 && y == -1) {
            this.setLocationRelativeTo(null);
        }
        else {
            this.setLocation(x, y);
        }
        
        // Altitude and MSL pressure come from prefs rather than Global, so they survive between
        // sessions even though Global has no field for them here.
        alt=prefs.getDouble("cgp4_alt", 0);
        presMSLP=prefs.getDouble("cgp4_presmslp", 29.92);
        rbAMBSelected=prefs.getBoolean("cgp4_rbambselected", true);
        
        fave_temp=prefs.getDouble("cgp4_fave_temp",20);
        fave_pres=prefs.getDouble("cgp4_fave_pres", 29.95);
        fave_mslp=prefs.getDouble("cgp4_fave_mslp", 29.95);
        fave_humidity=prefs.getInt("cgp4_fave_humidity", 50);
        fave_alt=prefs.getDouble("cgp4_fave_alt", 0);
    }// end of readLocation

    /**
     * Saves the position, altitude, MSL pressure and radio choice. It is called on window close,
     * Cancel and OK, so these values persist even after a Cancel; the favourites are only written
     * by butSave.
     */
    private void writeLocation() {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
        prefs.putDouble("cgp4_alt", alt);
        prefs.putDouble("cgp4_presmslp", presMSLP);
        // Reads the live radio button rather than the static field, so the mode the user left is
        // what the next readLocation restores.
        prefs.putBoolean("cgp4_rbambselected", rbAMB.isSelected());
    }// end of writeLocation()

    /**
     * Builds the widgets only; the dialog stays hidden and unpopulated until init() is called.
     */
    public Environment(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        // Closing with the window's close box saves the position just like Cancel, without copying
        // values to Global.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(final java.awt.event.WindowEvent e) {
                writeLocation();
            }// end of windowClosing
        });// end of addWindowListener

        // Creates every component and wires its listeners, so the fields used by init and update
        // exist once the constructor returns.
        initComponents();   
    }// end of Environment()

    /**
     * Loads state and shows the dialog. For a modal dialog, setVisible(true) at the end blocks
     * until the dialog is hidden by OK, Cancel or close.
     */
    public void init() {
        readLocation();//Java preference API
        // Replaces panMain's AbsoluteLayout, set in initComponents, with a BorderLayout and adds a
        // cg4.SimpleGradient component to it.
        panMain.setLayout(new java.awt.BorderLayout());
        panMain.add(new cg4.SimpleGradient());
        
        // Temperature, pressure and humidity are reloaded from Global on each opening, so edits
        // discarded by Cancel do not return. Altitude and MSL pressure come from readLocation
        // instead.
        ws=Global.WS;
        wa=Global.WA;
        tmp=Global.AMB_TEMP;
        pres=Global.AMB_PRES;
        humidity=Global.AMB_HUMIDITY;
        
        // Sets the unit combos to match Global's unit indices before the factors are derived
        // below.
        comboTMP.setSelectedIndex(Global.TIndex);
        comboPRES.setSelectedIndex(Global.PIndex);
        comboALT.setSelectedIndex(Global.AIndex);
        
        rbAMB.setOpaque(false);
        rbMSLP.setOpaque(false);
        
        // These switches repeat the combo handlers' mapping, so the factors match Global's indices
        // whether or not a combo event fires. An index outside the listed cases leaves the
        // previous static factor in place.
        switch (Global.TIndex) {
            case 0:
                TMPIndex=0;
                break;
            case 1:
                TMPIndex=1;
                break;
        }// end of switch
        
        // Index 0 is "Hg with factor 1. Example: with index 2, a stored 29.92 "Hg is displayed as
        // 29.92 × 33.865 ≈ 1013 mBar.
        switch (Global.PIndex) {
            case 0:
                PRESIndex=1;
                break;
            case 1:
                PRESIndex=Global.I2MM;//mmHg
                break;
            case 2:
                PRESIndex=33.8653074866310160427807486631;//mBar
                break;
        }// end of switch

        // Index 0 keeps feet (factor 1); index 1 uses Global.FT2M, so alt × ALTIndex is shown as
        // metres.
        switch (Global.AIndex) {
            case 0:
                ALTIndex=1;//Foot
                break;
            case 1:
                ALTIndex=Global.FT2M;//m
                break;
        }// end of switch
        
        // Selecting a button in the ButtonGroup deselects the other. Setting the selection in code
        // does not fire the action handlers, so update() is called explicitly next.
        if (rbAMBSelected)
            rbAMB.setSelected(true);
        else
            rbMSLP.setSelected(true);
        
        // Fills every text field from the working values now that the units and the pressure mode
        // are known.
        update();
        
        setVisible(true);
    }// end of init
    
    /**
     * Redraws all fields from the stored values in the current units and mode. Every edit, reset,
     * unit change and Load ends here, which also overwrites any text the user left unparsed.
     */
    public void update() {
        // Altitude is only needed to turn MSL pressure into ambient pressure, so its label, field
        // and unit combo are shown only in MSLP mode.
        labALT.setVisible(rbMSLP.isSelected());
        txtALT.setVisible(rbMSLP.isSelected());
        comboALT.setVisible(rbMSLP.isSelected());
        
        // Snaps small negative altitudes to zero so "%1.0f" cannot print "-0". For example, -0.4
        // ft becomes 0, while -1 and below are kept.
        if (alt>-1 && alt <=0.0) alt=0;
        
        // Example: with 100 ft stored and factor 1, the field shows "100"; in metres it shows 100
        // × FT2M rounded to a whole number.
        txtALT.setText(String.format("%1.0f",alt*ALTIndex));
        txtTMP.setText(String.format("%1.1f",Global.iif(TMPIndex==0,tmp,Global.C2F(tmp))));
        // "Hg needs two decimals, such as 29.92, while mmHg and mBar values are shown as whole
        // numbers.
        String fmt=Global.iif(PRESIndex==1,"%1.2f","%1.0f");
        // The same field shows either the ambient pressure or the MSL pressure, depending on the
        // selected radio button, scaled into the display unit.
        txtPRES.setText(String.format(fmt,Global.iif(rbAMB.isSelected(),pres,presMSLP) * PRESIndex));
        txtRH.setText(String.format("%d",humidity));
        
        // The label and tooltips follow the mode so that the allowed range shown matches the clamp
        // used in dealWithPRES.
        if (rbAMB.isSelected()) {
            labPRES.setText("Ambient Pressure");
            labPRES.setToolTipText("<html><b>Ambient</b> Pressure");
            txtPRES.setToolTipText("<html><b>Ambient</b> Pressure:<p>(at shooting position)<p>19.38 to 31.28 \"Hg<p>492 to 795 mmHg<p>655 to 1058 mBar");
        }// end of if
            else {
                labPRES.setText("MSL Pressure");
                labPRES.setToolTipText("<html><b>M</b>ean <b>S</b>ea-<b>L</b>evel <b>P</b>ressure");
                txtPRES.setToolTipText("<html><b>Mean Sea-Level Pressure:</b><p>(as per TV, radio, Internet, etc.)<p>27.28 to 31.28 \"Hg<p>695 to 795 mmHg<p>926 to 1058 mBar");
            }// end of else
    }// end of update()
    
    /**
     * Builds the widgets with absolute positions in panMain and attaches listeners that forward to
     * the handler methods below. Focus-lost and Enter on each text field both call the same
     * dealWith* method.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pressureButtonGroup = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        txtTMP = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txtPRES = new javax.swing.JTextField();
        labPRES = new javax.swing.JLabel();
        butCancel = new javax.swing.JButton();
        butOK = new javax.swing.JButton();
        resetNTP = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        labALT = new javax.swing.JLabel();
        txtALT = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        resetICAO = new javax.swing.JButton();
        txtRH = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator3 = new javax.swing.JSeparator();
        comboALT = new javax.swing.JComboBox<>();
        comboPRES = new javax.swing.JComboBox<>();
        comboTMP = new javax.swing.JComboBox<>();
        rbMSLP = new javax.swing.JRadioButton();
        rbAMB = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        butLoad = new javax.swing.JButton();
        butSave = new javax.swing.JButton();

        setTitle("Environment");
        setAlwaysOnTop(true);
        setResizable(false);

        panMain.setBackground(new java.awt.Color(102, 102, 102));
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints; a height of -1 uses the preferred height.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtTMP.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTMP.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtTMP.setText("txtTMP");
        txtTMP.setToolTipText("<html><b>Ambient</b> Temperature:<p>(at shooting position)<p>-20 to +60 °C");
        txtTMP.setMinimumSize(new java.awt.Dimension(58, 28));
        txtTMP.setPreferredSize(new java.awt.Dimension(80, 28));
        txtTMP.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTMPFocusLost(evt);
            }
        });
        txtTMP.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTMPKeyPressed(evt);
            }
        });
        panMain.add(txtTMP, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 28, 80, 22));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Air Temperature");
        jLabel1.setToolTipText("<html><b>Ambient Air</b> Temperature");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 6, 120, -1));

        txtPRES.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtPRES.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtPRES.setText("txtPRES");
        txtPRES.setToolTipText("<html><b>Ambient</b> Pressure:<p>(at shooting position)<p>19.38 to 31.28 \"Hg<p>492 to 795 mmHg<p>655 to 1058 mBar");
        txtPRES.setMinimumSize(new java.awt.Dimension(58, 28));
        txtPRES.setPreferredSize(new java.awt.Dimension(80, 28));
        txtPRES.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPRESFocusLost(evt);
            }
        });
        txtPRES.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPRESKeyPressed(evt);
            }
        });
        panMain.add(txtPRES, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 105, 80, 22));

        labPRES.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        labPRES.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labPRES.setText("Air Pressure");
        labPRES.setToolTipText("<html><b>Ambient Air</b> Pressure");
        panMain.add(labPRES, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 85, 120, -1));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Reject any changes");
        butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 370, 80, -1));

        butOK.setText("OK");
        butOK.setToolTipText("Accept any changes");
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 370, 80, -1));

        resetNTP.setText("NTP");
        resetNTP.setToolTipText("<html>Reset to NTP conditions: <p>68°F, 29.95 \"Hg, 0 Ft, 50%RH<p>20°C, 1014 mBar, 0 m, 50% RH");
        resetNTP.setPreferredSize(new java.awt.Dimension(80, 29));
        resetNTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetNTPActionPerformed(evt);
            }
        });
        panMain.add(resetNTP, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, 80, 29));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Relative Humidity");
        jLabel2.setToolTipText("Relative Humidity");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 6, 120, 20));

        labALT.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        labALT.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labALT.setText("Altitude");
        labALT.setToolTipText("Altitude above mean sea level");
        panMain.add(labALT, new org.netbeans.lib.awtextra.AbsoluteConstraints(164, 85, 70, -1));

        txtALT.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtALT.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtALT.setText("txtALT");
        txtALT.setToolTipText("<html>Altitude:<p>(at shooting position)<p>-1000 to 10000 Ft.<p>-305 to 3048 m.");
        txtALT.setMinimumSize(new java.awt.Dimension(58, 28));
        txtALT.setPreferredSize(new java.awt.Dimension(80, 28));
        txtALT.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtALTFocusLost(evt);
            }
        });
        txtALT.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtALTKeyPressed(evt);
            }
        });
        panMain.add(txtALT, new org.netbeans.lib.awtextra.AbsoluteConstraints(157, 105, 80, 22));

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("Reset to ICAO");
        jLabel7.setToolTipText("International Civil Aviation Organisation Standard conditions");
        panMain.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 250, 100, -1));

        resetICAO.setText("ICAO");
        resetICAO.setToolTipText("<html>Reset to ICAO conditions: <p>59°F, 29.92 \"Hg, 0 Ft., 0%RH, <p>15°C, 1013 mBar, 0 m, 0%RH.");
        resetICAO.setPreferredSize(new java.awt.Dimension(80, 29));
        resetICAO.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetICAOActionPerformed(evt);
            }
        });
        panMain.add(resetICAO, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 270, 80, 29));

        txtRH.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRH.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtRH.setText("txtRH");
        txtRH.setToolTipText("<html>Relative Humidity: <p>0 - 100 %");
        txtRH.setMinimumSize(new java.awt.Dimension(58, 28));
        txtRH.setPreferredSize(new java.awt.Dimension(80, 28));
        txtRH.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRHFocusLost(evt);
            }
        });
        txtRH.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRHKeyPressed(evt);
            }
        });
        panMain.add(txtRH, new org.netbeans.lib.awtextra.AbsoluteConstraints(157, 28, 80, 22));

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("Reset to NTP");
        jLabel9.setToolTipText("Normal Temperature and Pressure Standard Conditions");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 100, -1));
        panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 355, 230, -1));
        panMain.add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 230, -1));

        comboALT.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        comboALT.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Foot", "m" }));
        comboALT.setToolTipText("Altitude unit");
        comboALT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboALTActionPerformed(evt);
            }
        });
        panMain.add(comboALT, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 133, 95, -1));

        comboPRES.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        comboPRES.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "\"Hg", "mmHg", "mBar" }));
        // Runs before comboPRES gets its listener, so it fires no handler; init later overrides it
        // with Global.PIndex.
        comboPRES.setSelectedIndex(1);
        comboPRES.setToolTipText("Pressure unit");
        comboPRES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboPRESActionPerformed(evt);
            }
        });
        panMain.add(comboPRES, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 133, 95, -1));

        comboTMP.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        comboTMP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "°C", "°F" }));
        comboTMP.setToolTipText("Temperature unit");
        comboTMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboTMPActionPerformed(evt);
            }
        });
        panMain.add(comboTMP, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 56, 95, -1));

        // Both radio buttons share pressureButtonGroup, so exactly one pressure mode is selected
        // at a time.
        pressureButtonGroup.add(rbMSLP);
        rbMSLP.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        rbMSLP.setText("Mean Sea Level Pressure (MSLP)");
        rbMSLP.setToolTipText("<html>MSLP from TV, radio, Internet, etc.<p>The <b>current altitude</b> must be entered too.");
        rbMSLP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbMSLPActionPerformed(evt);
            }
        });
        panMain.add(rbMSLP, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 250, -1));

        pressureButtonGroup.add(rbAMB);
        rbAMB.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Starts in ambient mode; init may switch to MSLP from the saved preference.
        rbAMB.setSelected(true);
        rbAMB.setText("Ambient Air Pressure");
        rbAMB.setToolTipText("<html>Absolute Air Pressure<p><b>measured at the shooting site</b>");
        rbAMB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAMBActionPerformed(evt);
            }
        });
        panMain.add(rbAMB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 230, -1));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("%");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 60, 70, -1));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Favourite Conditions");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 300, 150, 20));

        butLoad.setText("Load");
        butLoad.setToolTipText("Load pre-saved Environmental settings");
        butLoad.setPreferredSize(new java.awt.Dimension(80, 29));
        butLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butLoadActionPerformed(evt);
            }
        });
        panMain.add(butLoad, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 320, 80, 29));

        butSave.setText("Save");
        butSave.setToolTipText("Save current Environmental conditions");
        butSave.setPreferredSize(new java.awt.Dimension(80, 29));
        butSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });
        panMain.add(butSave, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 320, 80, 29));

        // The content pane holds only panMain, stretched to fill the dialog, with a preferred
        // height of 409.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Parses the humidity field as a whole number. Bad text beeps, restores the previous value and
     * shows an error dialog; good text is clamped to 0..100 and redisplayed.
     */
    private void dealWithRH() {
        String s=Global.formatNicely(txtRH.getText());
        int n;
            try {
                // Integer.parseInt rejects decimals, so input such as "50.5" takes the error path
                // rather than being rounded.
                n=Integer.parseInt(s);
            } catch(Exception e) {
                Global.beep();
                txtRH.setText(String.format("%d",humidity));
                JOptionPane.showMessageDialog(this, String.format("Bad Relative Humidity\nUsing previous value\n(Relative Humidity = %d %%)", humidity),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
                return;
            }// end of try/catch
                        
            // Example: 120 becomes 100 and -5 becomes 0, with no message.
            if (n<0) n=0;
            if (n>100) n=100;
            humidity=n;
            update();
    }// end of dealWithRH()
    
    /**
     * Parses the temperature and converts it to °C when the display unit is °F, then clamps it to
     * -20..60 °C. The clamp applies after conversion, so 150 °F (about 65.6 °C) is stored as 60
     * °C.
     */
    private void dealWithTMP() {
        String s=Global.formatNicely(txtTMP.getText());
        double n;
            try {
                n = Double.parseDouble(s);
                if (TMPIndex==1)
                    n=Global.F2C(n);
            } catch(Exception e) {
                Global.beep();
                // The message reports the previous value in the current display unit, converting
                // the stored °C when °F is selected.
                JOptionPane.showMessageDialog(this, String.format("Bad Ambient Temperature\nUsing previous value\n(Ambient Temperature = %1.1f %s",Global.iif(TMPIndex==0,tmp,Global.C2F(tmp)),Global.iif(TMPIndex==0,"°C","°F")),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
                // Restores the field by redrawing everything from the unchanged stored values.
                update();
                return;
            }// end of try/catch
                        
            // The limits are in °C regardless of the display unit, matching the range given in the
            // temperature tooltip.
            if (n<-20) n=-20;
            if (n>60) n=60;
            tmp=n;
            update();
    }// end of dealWithTMP()
    
    /**
     * Parses the pressure in the display unit and divides by PRESIndex to get "Hg. It then clamps
     * the value and stores it as ambient pressure, or as MSL pressure from which the ambient
     * pressure is recomputed.
     */
    private void dealWithPRES() {
        String s=Global.formatNicely(txtPRES.getText());
        double n;
            try {
                // Example: 1013 entered in mBar gives 1013 / 33.865 ≈ 29.91 "Hg.
                n = Double.parseDouble(s)/PRESIndex;
            } catch(Exception e) {
                // On a parse failure, the field is restored from whichever pressure the current
                // mode displays, using the same decimals rule as update().
                String fmt="%1.2f";
                Global.beep();
                if (PRESIndex==1) fmt="%1.2f"; else fmt="%1.0f";
                txtPRES.setText(String.format(fmt,Global.iif(rbAMB.isSelected(),pres,presMSLP)*PRESIndex));
                // The factor is compared with the exact values assigned by the combo handler to
                // pick the unit label, with the closing parenthesis included in the string.
                String unit=Global.iif(PRESIndex==1,"\"Hg)",Global.iif(PRESIndex==Global.I2MM,"mmHg)","mBar)"));//inHg, mmHg or mBar
                JOptionPane.showMessageDialog(this, String.format("Bad Ambient Pressure\nUsing previous value\n(Ambient Pressure = %s %s",String.format(fmt,pres*PRESIndex),unit),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
                return;
            }// end of try/catch
                        
            // Limits are in "Hg and apply after conversion. Ambient mode allows down to 19.38,
            // MSLP mode down to 27.38, and both cap at 31.28; 35 "Hg therefore becomes 31.28.
            if (rbAMB.isSelected()) { if (n<19.38) n=19.38; } else { if (n<27.38) n=27.38; }//MSLP has a higher lower limit
            if (n>31.28) n=31.28;
            // In MSLP mode both values change: presMSLP keeps the entered figure and pres is
            // derived from it and the current altitude through Global.PressureAtAlt.
            if (rbAMB.isSelected())
                pres=n;
                else {
                    presMSLP=n;
                    pres=Global.PressureAtAlt(presMSLP,alt);
                }// end of else
            update();
    }// end of dealWithPRES()
    
    /**
     * Parses the altitude in the display unit, converts it to feet, clamps it to -1000..10000 ft,
     * and recomputes the ambient pressure from the MSL pressure at the new height.
     */
    private void dealWithALT() {
        String s=Global.formatNicely(txtALT.getText());
        double n;
            try {
                // Dividing by ALTIndex turns metres back into feet; with feet selected the factor
                // is 1 and the value passes through.
                n = Double.parseDouble(s)/ALTIndex;
            } catch(Exception e) {
                Global.beep();
                txtALT.setText(String.format("%1.0f",alt*ALTIndex));
                JOptionPane.showMessageDialog(this, String.format("Bad Altitude\nUsing previous value\n(Altitude = %1.0f %s)",alt*ALTIndex,Global.iif(ALTIndex!=1,"m","ft")),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
                return;
            }// end of try/catch
            
            // Example: 12000 ft becomes 10000 ft. In metres, input is first converted to feet, so
            // the cap matches the tooltip's 3048 m.
            if (n<-1000) n=-1000;
            if (n>10000) n=10000;
            alt=n;
            
            // pres is rederived from presMSLP whenever the altitude changes, whichever pressure
            // mode is selected.
            pres=Global.PressureAtAlt(presMSLP, alt);
            
            update();
    }// end of dealWithALT()
        
    /**
     * Hides the dialog without copying anything to Global. The static working values keep the
     * edits, but init reloads temperature, pressure and humidity from Global on the next opening.
     */
    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        writeLocation();
        this.setVisible(false);
    }//GEN-LAST:event_butCancelActionPerformed

    /**
     * Publishes the working values to Global, then saves the window state and hides the dialog,
     * which returns control to the caller of init for a modal dialog.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
        Global.WS=ws;
        Global.WA=wa;
        Global.AMB_TEMP=tmp;
        // In MSLP mode the ambient pressure handed to Global is recomputed from presMSLP and alt
        // at this moment, so it reflects the latest altitude.
        if (rbAMB.isSelected())
            Global.AMB_PRES=pres;
        else {
            Global.AMB_PRES=Global.PressureAtAlt(presMSLP, alt);
        }// end of else
            
        Global.AMB_HUMIDITY=humidity;
        writeLocation();
        this.setVisible(false);
    }//GEN-LAST:event_butOKActionPerformed

    /**
     * Sets the working values to the constants shown in the NTP tooltip; the MSL pressure is set
     * equal to the ambient pressure because the altitude becomes 0.
     */
    private void resetNTPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetNTPActionPerformed
        tmp=20;
        pres=29.95;
        presMSLP=pres;
        humidity=50;
        alt=0;
        update();
    }//GEN-LAST:event_resetNTPActionPerformed

    /**
     * Only Enter commits from the keyboard; other keys just edit the text until focus leaves the
     * field.
     */
    private void txtTMPKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTMPKeyPressed
        int key=evt.getKeyCode();
        
        if (key==KeyEvent.VK_ENTER) dealWithTMP();
    }//GEN-LAST:event_txtTMPKeyPressed

    private void txtPRESKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPRESKeyPressed
        int key=evt.getKeyCode();
        
        if (key==KeyEvent.VK_ENTER) dealWithPRES();
    }//GEN-LAST:event_txtPRESKeyPressed

    private void txtALTKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtALTKeyPressed
        int key=evt.getKeyCode();
        
        if (key==KeyEvent.VK_ENTER) dealWithALT();
    }//GEN-LAST:event_txtALTKeyPressed

    /**
     * Leaving the field commits it, so a value confirmed with Enter and then tabbed away from is
     * processed twice, the second time from the text update() wrote.
     */
    private void txtTMPFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTMPFocusLost
        dealWithTMP();
    }//GEN-LAST:event_txtTMPFocusLost

    private void txtPRESFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPRESFocusLost
        dealWithPRES();
    }//GEN-LAST:event_txtPRESFocusLost

    private void txtALTFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtALTFocusLost
        dealWithALT();
    }//GEN-LAST:event_txtALTFocusLost

    /**
     * Same pattern as the NTP reset, with the constants listed in the ICAO tooltip, including 0%
     * humidity.
     */
    private void resetICAOActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetICAOActionPerformed
        tmp=15;
        pres=29.92;
        presMSLP=pres;
        humidity=0;
        alt=0;
        update();
    }//GEN-LAST:event_resetICAOActionPerformed

    private void txtRHFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRHFocusLost
        dealWithRH();
    }//GEN-LAST:event_txtRHFocusLost

    /**
     * Mirrors the other fields: Enter commits the humidity immediately.
     */
    private void txtRHKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRHKeyPressed
        int key=evt.getKeyCode();
        
        if (key==KeyEvent.VK_ENTER) dealWithRH();
    }//GEN-LAST:event_txtRHKeyPressed

    /**
     * Stores the chosen pressure unit in Global at once, so the unit choice takes effect even if
     * the dialog is cancelled. The factor is then rederived and the fields redrawn.
     */
    private void comboPRESActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboPRESActionPerformed
        Global.PIndex=comboPRES.getSelectedIndex();
        
        // Same mapping as in init; only the display factor changes, and the stored "Hg values are
        // untouched.
        switch (Global.PIndex) {
            case 0:
                PRESIndex=1;
                break;
            case 1:
                PRESIndex=Global.I2MM;
                break;
            case 2:
                PRESIndex=33.8653074866310160427807486631;
                break;
        }// end of switch
        
        update();
    }//GEN-LAST:event_comboPRESActionPerformed

    /**
     * Updates Global's altitude unit and the display factor; the stored feet value is unchanged,
     * only its display.
     */
    private void comboALTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboALTActionPerformed
        Global.AIndex=comboALT.getSelectedIndex();

        switch (Global.AIndex) {
            case 0:
                ALTIndex=1;
                break;
            case 1:
                ALTIndex=Global.FT2M;
                break;
        }// end of switch
        
        update();
    }//GEN-LAST:event_comboALTActionPerformed

    /**
     * Updates Global's temperature unit and the Celsius/Fahrenheit flag. The stored °C value is
     * unchanged; update() converts it for display.
     */
    private void comboTMPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboTMPActionPerformed
        Global.TIndex=comboTMP.getSelectedIndex();

        switch (Global.TIndex) {
            case 0:
                TMPIndex=0;
                break;
            case 1:
                TMPIndex=1;
                break;
        }// end of switch
        
        update();
    }//GEN-LAST:event_comboTMPActionPerformed

    /**
     * Switching mode only changes what is displayed: the pressure field swaps between pres and
     * presMSLP and the altitude controls appear or disappear. It is skipped while the dialog is
     * hidden, since init calls update itself before showing.
     */
    private void rbAMBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbAMBActionPerformed
        if (isVisible()) update();
    }//GEN-LAST:event_rbAMBActionPerformed

    private void rbMSLPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMSLPActionPerformed
        if (isVisible()) update();
    }//GEN-LAST:event_rbMSLPActionPerformed

    /**
     * Replaces the working values with the saved favourites, falling back to the same defaults as
     * the static fields when nothing is saved. The units and the pressure mode are not changed.
     */
    private void butLoadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butLoadActionPerformed
        tmp=prefs.getDouble("cgp4_fave_temp",20);
        pres=prefs.getDouble("cgp4_fave_pres", 29.95);
        presMSLP=prefs.getDouble("cgp4_fave_mslp", 29.95);
        humidity=prefs.getInt("cgp4_fave_humidity", 50);
        alt=prefs.getDouble("cgp4_fave_alt", 0);
        
        update();
    }//GEN-LAST:event_butLoadActionPerformed

    /**
     * Stores the current working values, in internal units, as the favourite set that Load
     * restores. Both pressures are saved so that either mode can be restored.
     */
    private void butSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butSaveActionPerformed
        prefs.putDouble("cgp4_fave_temp",tmp);
        prefs.putDouble("cgp4_fave_pres",pres);
        prefs.putDouble("cgp4_fave_mslp",presMSLP);
        prefs.putDouble("cgp4_fave_alt", alt);
        prefs.putInt("cgp4_fave_humidity", humidity);
    }//GEN-LAST:event_butSaveActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butLoad;
    private javax.swing.JButton butOK;
    private javax.swing.JButton butSave;
    private javax.swing.JComboBox<String> comboALT;
    private javax.swing.JComboBox<String> comboPRES;
    private javax.swing.JComboBox<String> comboTMP;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labALT;
    private javax.swing.JLabel labPRES;
    /**
     * Container for every widget; its layout is replaced in init.
     */
    private javax.swing.JPanel panMain;
    /**
     * Groups the two pressure-mode radio buttons so that only one can be selected.
     */
    private javax.swing.ButtonGroup pressureButtonGroup;
    private javax.swing.JRadioButton rbAMB;
    private javax.swing.JRadioButton rbMSLP;
    private javax.swing.JButton resetICAO;
    private javax.swing.JButton resetNTP;
    private javax.swing.JTextField txtALT;
    private javax.swing.JTextField txtPRES;
    private javax.swing.JTextField txtRH;
    private javax.swing.JTextField txtTMP;
    // End of variables declaration//GEN-END:variables
}// end of class Environment
