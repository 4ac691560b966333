/*
 * A Swing dialog that estimates how much of the gas drawn from a pressure reservoir ends up as
 * shot energy. It takes start and final pressure, reservoir volume, shot count and average kinetic
 * energy. The inputs live in static fields in fixed internal units: psi for pressure, cc for
 * volume and Ft.Lbf for energy. Text fields and tooltips show them in whatever units the three
 * combo boxes select. After construction, init() must be called to load the saved values, take the
 * energy from Global, draw everything and show the dialog. Each edit, made by Enter or by focus
 * loss, goes through a dealWith* routine that parses, converts to internal units, clamps, stores
 * and calls update(). Values, units and window position are written back to Preferences when the
 * dialog is closed or dismissed.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Efficiency extends JDialog {

    /**
     * Static, so the values are shared by every instance and survive the dialog being hidden and
     * shown again; p1 and p2 are in psi, vol in cc and ke in Ft.Lbf per shot, whatever units are
     * on screen.
     */
    private static double Egas, Eshot, p1, p2, vol, ke;

    private static int nshots;

    /**
     * Pressure factor; dividing a psi value by it gives bar, e.g. 2900 psi / 14.5 = 200 bar.
     */
    private static final double Bar2PSI = 14.5;

    /**
     * Reciprocal of Bar2PSI, so the two conversions round-trip exactly apart from floating-point
     * error.
     */
    private static final double PSI2Bar = 1 / Bar2PSI;

    /**
     * Multiplying a cc value by this gives cubic inches, e.g. 125 cc * 0.061024 ≈ 7.63 in³;
     * dividing goes back to cc.
     */
    private static final double CC2IN3 = 0.061024;

    /**
     * true selects the imperial entry (index 0) of the matching combo box and false the metric
     * one; readLocation overwrites all three flags, so these initial values only hold until init()
     * runs.
     */
    private static boolean impPUnits = false;

    private static boolean impVUnits = false;

    private static boolean impEUnits = true;  //Default Ft.Lbf

    /**
     * All saved settings for this dialog are stored under this one user Preferences node.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");

    /**
     * Keys are built from the runtime class name, so this class stores under
     * "cgp4_efficiency_x"/"_y" and a subclass would get keys of its own.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";

    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

    private void readLocation() {

        // -1 is the "never saved" sentinel returned when the key is absent.
        int x = prefs.getInt(xString, -1),
                y = prefs.getInt(yString, -1);

        // Only when both coordinates are missing is the dialog centred on screen; a single stored
        // coordinate is used as it stands together with -1.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }

        // Defaults used when nothing is stored yet: 2900 → 1450 psi, 125 cc and 100 shots. ke is
        // not read here, so it always comes from Global in init().
        p1 = prefs.getDouble("cgp4_efficiency_p1", 2900);
        p2 = prefs.getDouble("cgp4_efficiency_p2", 1450);
        vol = prefs.getDouble("cgp4_efficiency_vol", 125);
        nshots = prefs.getInt("cgp4_efficiency_nshots", 100);

        // Missing unit flags default to imperial, so the first use shows psi, in³ and Ft.Lbf.
        impPUnits = prefs.getBoolean("cgp4_efficiency_punits", true);
        impVUnits = prefs.getBoolean("cgp4_efficiency_vunits", true);
        impEUnits = prefs.getBoolean("cgp4_efficiency_eunits", true);
    }

    /**
     * Saves position, inputs and unit flags under the same keys readLocation reads; ke is left out
     * and is recomputed on each init().
     */
    private void writeLocation() {

        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());

        prefs.putDouble("cgp4_efficiency_p1", p1);
        prefs.putDouble("cgp4_efficiency_p2", p2);
        prefs.putDouble("cgp4_efficiency_vol", vol);
        prefs.putInt("cgp4_efficiency_nshots", nshots);

        prefs.putBoolean("cgp4_efficiency_punits", impPUnits);
        prefs.putBoolean("cgp4_efficiency_vunits", impVUnits);
        prefs.putBoolean("cgp4_efficiency_eunits", impEUnits);
    }

    /**
     * Creates new form Efficiency
     */
    public Efficiency(Frame parent, boolean modal) {
        // initComponents must run before the listener is added and before init(), because init()
        // and update() use the components it creates.
        super(parent, modal);
        initComponents();

        // Closing from the window frame saves settings here. The Close button saves by itself
        // because hiding the dialog does not fire windowClosing.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
    }

    /**
     * Must be called after construction; it is what makes the dialog visible.
     */
    public void init() {

        panMain.setLayout(new BorderLayout());
        // The background gradient takes the user colour for the currently selected setup.
        panMain.add(new SimpleGradient(Global.colUser[0][Global.setup]));

        // Selects correct units for P, volume & KE
        //
        readLocation();

        // Combo selections follow the restored flags; index 0 is always the imperial entry, as the
        // models are built in initComponents.
        if (Efficiency.impPUnits) {
            comboP.setSelectedIndex(0);
        } else {
            comboP.setSelectedIndex(1);
        }

        if (Efficiency.impVUnits) {
            comboVOL.setSelectedIndex(0);
        } else {
            comboVOL.setSelectedIndex(1);
        }

        if (Efficiency.impEUnits) {
            comboKE.setSelectedIndex(0);
        } else {
            comboKE.setSelectedIndex(1);
        }

        // Get initial KE
        // Global.Get_Energy gives Ft.Lbf whatever the main window's energy unit.
        ke = Global.Get_Energy(Global.velocity[Global.setup][0], Global.WT[Global.setup]);

        // Reads the stored values and unit flags again just before update() draws them, so the
        // screen starts from the stored state plus the fresh ke.
        readLocation();

        update();

        this.setVisible(true);
    }

    /**
     * Gas energy is the pressure drop converted to bar times volume in cc, giving bar-cc. Shot
     * energy is total Ft.Lbf. Example: (2900 − 1450) psi / 14.5 * 125 cc = 12500 bar-cc, and 100
     * shots at 12 Ft.Lbf = 1200 Ft.Lbf.
     */
    private void doSums() {
        Eshot = nshots * ke;
        Egas = (p1 - p2) * PSI2Bar * vol;
    }

    /**
     * Recomputes the totals and redraws every field and tooltip from the internal values. It is
     * the single place where internal units are turned into display units, so it must follow any
     * change to a value or unit flag.
     */
    public void update() {

        doSums();

        // Efficiency
        //
        labEfficiency.setForeground(Color.black);

        // Internal psi is divided by 1 for psi or by 14.5 for bar, e.g. 2900 psi shows as "200" in
        // bar mode.
        txtP1.setText(String.format("%1.0f", p1 / Global.iif(impPUnits, 1.0, Bar2PSI)));
        txtP2.setText(String.format("%1.0f", p2 / Global.iif(impPUnits, 1.0, Bar2PSI)));

        // The ratio is 5.4 * Eshot / Egas. With the sums above, 12500 / 1200 ≈ 10.42 bar-cc per
        // Ft.Lbf and 5.4 / 10.42 ≈ 0.518, shown as "Efficiency = 51.8%". A ratio of 1.0 or above
        // is shown as impossible instead of a percentage.
        if ((5.4 / (Egas / Eshot)) < 1.0) {
            labEfficiency.setToolTipText("Overall Efficiency");
            labEfficiency.setText(String.format("Efficiency = %1.1f%%", (5.4 / (Egas / Eshot)) * 100.0));
        } else {
            labEfficiency.setToolTipText("<html>Impossible result:<p>Output exceeds Input!<p>Please check the numbers");
            labEfficiency.setForeground(Color.red);
            labEfficiency.setText("Impossible!");
        }

        // Gas used (bar-cc) per Ft.Lbf of shot energy
        //
        labKEspec.setText(String.format("(%1.2f bar-cc/Ft.Lbf)", Egas / Eshot));

        // Number of shots
        //
        txtN.setText(String.format("%d", nshots));

        // Reservoir volume
        //
        txtVol.setText(String.format("%1.1f", vol * Global.iif(impVUnits, CC2IN3, 1.0)));

        // Average KE
        //
        txtKE.setText("" + String.format("%1.2f", ke * Global.iif(impEUnits, 1, Global.FTLBF2J)));

        // Tooltips always show both units, and the selected unit comes first.
        if (Efficiency.impPUnits) {
            txtP1.setToolTipText(String.format("<html>Start Pressure:<p>%1.0f Lbf/in\u00b2 = %1.0f bar", p1, p1 * PSI2Bar));
            txtP2.setToolTipText(String.format("<html>Final Pressure:<p>%1.0f Lbf/in\u00b2 = %1.0f bar", p2, p2 * PSI2Bar));
        } else {
            txtP1.setToolTipText(String.format("<html>Start Pressure:<p>%1.0f bar = %1.0f Lbf/in\u00b2", p1 * PSI2Bar, p1));
            txtP2.setToolTipText(String.format("<html>Final Pressure:<p>%1.0f bar = %1.0f Lbf/in\u00b2", p2 * PSI2Bar, p2));
        }

        if (Efficiency.impVUnits) {
            txtVol.setToolTipText(String.format("<html>Reservoir Volume:<p>%1.0f in\u00b3 = %1.2f cm\u00b3", vol * CC2IN3, vol));
        } else {
            txtVol.setToolTipText(String.format("<html>Reservoir Volume:<p>%1.0f cc = %1.2f in\u00b3", vol, vol * CC2IN3));
        }

        if (Efficiency.impEUnits) {
            txtKE.setToolTipText(String.format("<html>Average Kinetic Energy:<p>%1.2f Ft.Lbf = %1.2f Joule", ke, ke * Global.FTLBF2J));
        } else {
            txtKE.setToolTipText(String.format("<html>Average Kinetic Energy:<p>%1.2f J = %1.2f Ft.Lbf", ke * Global.FTLBF2J, ke));
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        txtP1 = new javax.swing.JTextField();
        txtP2 = new javax.swing.JTextField();
        txtN = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        labUV2 = new javax.swing.JLabel();
        butOK = new javax.swing.JButton();
        labEfficiency = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        labKEspec = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtVol = new javax.swing.JTextField();
        txtKE = new javax.swing.JTextField();
        comboKE = new javax.swing.JComboBox<>();
        comboP = new javax.swing.JComboBox<>();
        comboVOL = new javax.swing.JComboBox<>();

        setTitle("PCP Efficiency Estimation");
        setResizable(false);
        // Absolute layout: every component below is placed at fixed pixel coordinates with
        // AbsoluteConstraints, and the dialog is not resizable, so moving one means editing its
        // constraint numbers.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtP1.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtP1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Placeholder text and tooltips set here are replaced by update() before the dialog is
        // shown.
        txtP1.setText("txtP1");
        txtP1.setToolTipText("Starting Pressure (bar)");
        // Each numeric field is wired to both Enter (action) and focus loss, and both lead to the
        // same dealWith* routine.
        txtP1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtP1ActionPerformed(evt);
            }
        });
        txtP1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtP1FocusLost(evt);
            }
        });
        panMain.add(txtP1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 24));

        txtP2.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtP2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtP2.setText("txtP2");
        txtP2.setToolTipText("Final Pressure (bar)");
        txtP2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtP2ActionPerformed(evt);
            }
        });
        txtP2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtP2FocusLost(evt);
            }
        });
        panMain.add(txtP2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 80, 24));

        txtN.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtN.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtN.setText("txtN");
        txtN.setToolTipText("Number of shots");
        txtN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNActionPerformed(evt);
            }
        });
        txtN.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNFocusLost(evt);
            }
        });
        panMain.add(txtN, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 30, 80, 24));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel1.setText("Start Pressure");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("Final Pressure");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 100, -1));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("# Shots");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 10, 80, -1));

        labUV2.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        labUV2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        panMain.add(labUV2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, 70, -1));

        butOK.setText("Close");
        butOK.setToolTipText("Close applet");
        butOK.setMaximumSize(new java.awt.Dimension(90, 29));
        butOK.setMinimumSize(new java.awt.Dimension(90, 29));
        butOK.setPreferredSize(new java.awt.Dimension(90, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        // The only button; it saves settings and hides the dialog through butOKActionPerformed.
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 260, 90, 29));

        labEfficiency.setFont(new java.awt.Font("Arial", 0, 30)); // NOI18N
        labEfficiency.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labEfficiency.setText("Efficiency = 30% ");
        labEfficiency.setToolTipText("Overall efficiency (%)");
        panMain.add(labEfficiency, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 178, 340, 40));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 245, 320, -1));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Average KE");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 90, 80, -1));

        labKEspec.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        labKEspec.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labKEspec.setText("(10.1 bar-cc/Ft.Lbf)");
        labKEspec.setToolTipText("bar-cc/Ft.Lbf");
        panMain.add(labKEspec, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 225, 340, -1));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel5.setText("Cylinder Volume");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, -1, -1));

        txtVol.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtVol.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtVol.setText("txtVol");
        txtVol.setToolTipText("Cylinder Volume (cc)");
        txtVol.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtVolActionPerformed(evt);
            }
        });
        txtVol.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVolFocusLost(evt);
            }
        });
        panMain.add(txtVol, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 80, 24));

        txtKE.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtKE.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtKE.setText("txtKE");
        txtKE.setToolTipText("Average Muzzle Energy");
        txtKE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtKEActionPerformed(evt);
            }
        });
        txtKE.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtKEFocusLost(evt);
            }
        });
        panMain.add(txtKE, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 110, 80, 24));

        // Entry order matters: index 0 must stay the imperial unit, because init() and
        // comboKEActionPerformed map index 0 to impEUnits = true.
        comboKE.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft.Lbf", "Joule" }));
        comboKE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboKEActionPerformed(evt);
            }
        });
        panMain.add(comboKE, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 140, 90, -1));

        // Index 0 is psi and index 1 is bar, matching impPUnits true and false.
        comboP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Lbf/in\u00b2", "bar" }));
        comboP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboPActionPerformed(evt);
            }
        });
        panMain.add(comboP, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 95, -1));

        // Index 0 is in³ and index 1 is cm³, matching impVUnits true and false.
        comboVOL.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "in\u00b3", "cm\u00b3" }));
        comboVOL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboVOLActionPerformed(evt);
            }
        });
        panMain.add(comboVOL, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 60, 80, -1));

        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 360, 300));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hiding rather than disposing keeps the dialog instance, and the static values stay in memory
     * for the next init().
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed

        writeLocation();

        this.setVisible(false);
    }//GEN-LAST:event_butOKActionPerformed

    /**
     * Handles a start-pressure edit. On a parse failure it restores the field, reports the
     * previous value and returns without touching p1. On success it converts to psi, clamps and
     * redraws.
     */
    private void dealWithP1() {

        // The field text is first passed through Global.formatNicely, and only its result is
        // parsed.
        String s = Global.formatNicely(txtP1.getText());

        double n;

        try {
            n = Double.parseDouble(s);
        } catch (Exception ex) {

            Global.beep();

            // Restore to previous value
            //
            txtP1.setText(String.format("%1.0f", p1 * Global.iif(impPUnits, 1, PSI2Bar)));
            // The message shows the previous value in the units on screen, e.g. 2900 psi appears
            // as "200 bar" in bar mode.
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Max Pressure\nUsing previous value\n(Max Pressure = %1.0f %s)",
                            p1 * Global.iif(impPUnits, 1, PSI2Bar), Global.iif(impPUnits, "psi", "bar")),
                    "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);

            // Returning here skips update(), so the computed results stay as they were.
            return;
        }

        // scrub imperial
        //
        if (!impPUnits) {
            // Bar input becomes psi, e.g. 150 bar * 14.5 = 2175 psi.
            n *= Bar2PSI;
        }

        // Crunch
        //
        if (n < (p2 + 100.0)) {
            n = p2 + 100.0;
        }

        // The upper cap of 7255 psi is applied after the lower bound, so it wins if p2 + 100 would
        // exceed it.
        if (n > 7255) {
            n = 7255;  //500 bar
        }

        p1 = n;

        update();
    }

    /**
     * Handles a final-pressure edit, following the same parse, restore, convert, clamp and update
     * order as dealWithP1.
     */
    private void dealWithP2() {

        String s = Global.formatNicely(txtP2.getText());

        double n;

        try {
            n = Double.parseDouble(s);
        } catch (Exception ex) {

            Global.beep();

            // Restore to previous value
            //
            txtP2.setText(String.format("%1.0f", p2 * Global.iif(impPUnits, 1, PSI2Bar)));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Min Pressure\nUsing previous value\n(Min Pressure = %1.0f %s)",
                            p2 * Global.iif(impPUnits, 1, PSI2Bar), Global.iif(impPUnits, "psi", "bar")),
                    "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // scrub imperial
        //
        if (!impPUnits) {
            n *= Bar2PSI;
        }

        // crunch
        //
        if (n < 0) {
            n = 0;
        }

        // Applied last, so p2 never ends up above p1 − 100 psi. Example: p1 = 2900 and an entry of
        // 2850 psi is lowered to 2800.
        if (n > (p1 - 100.0)) {
            n = p1 - 100.0;
        }

        p2 = n;

        update();
    }

    /**
     * Handles a volume edit. Input is in in³ or cc depending on impVUnits, and it is stored in cc.
     */
    private void dealWithVol() {

        String s = Global.formatNicely(txtVol.getText());

        double n;

        try {
            n = Double.parseDouble(s);
        } catch (Exception ex) {

            Global.beep();

            // Restore to previous value
            //
            txtVol.setText(String.format("%1.1f", vol * Global.iif(impVUnits, CC2IN3, 1)));
            // The message uses a whole-number format, while the restored field uses one decimal.
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Volume\nUsing previous value\n(Volume = %1.0f %s)",
                            vol * Global.iif(impVUnits, CC2IN3, 1), Global.iif(impVUnits, "in\u00b3", "cc")),
                    "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // scrub imperial
        //
        if (impVUnits) {
            // Imperial input goes back to cc, e.g. 7.6 in³ / 0.061024 ≈ 124.5 cc. Because focus
            // loss re-parses the one-decimal display, a stored 125 cc can become about 124.5 cc in
            // in³ mode.
            n /= CC2IN3;
        }

        // Crunch & Save...
        //
        if (n < 1) {
            n = 1;
        }

        if (n > 1000) {
            n = 1000;
        }

        vol = n;

        update();
    }

    /**
     * Handles a shot-count edit. Integer.parseInt rejects decimals such as "10.5", which take the
     * error path and keep the old count.
     */
    private void dealWithNshots() {

        String s = Global.formatNicely(txtN.getText());

        int n;

        try {
            // A negative entry is accepted as positive, e.g. "-50" becomes 50.
            n = Math.abs(Integer.parseInt(s));
        } catch (Exception ex) {

            Global.beep();

            // Restore to previous value
            //
            txtN.setText(String.format("%d", nshots));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Shot Count\nUsing previous value\n(# Shots = %d)",
                            nshots),
                    "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // scrub - minimum 1 shot
        //
        if (n < 1) {
            n = 1;
        }

        nshots = n;

        update();
    }

    /**
     * Handles an average-energy edit. Input is in Ft.Lbf or Joule, and it is stored in Ft.Lbf.
     */
    private void dealWithKE() {

        String s = Global.formatNicely(txtKE.getText());

        double n;

        try {
            n = Double.parseDouble(s);
        } catch (Exception ex) {

            Global.beep();

            // Restore to previous value
            //
            txtKE.setText(String.format("%1.2f", ke * Global.iif(impEUnits, 1.0, Global.FTLBF2J)));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Energy\nUsing previous value\n(Energy = %1.1f %s)",
                            ke * Global.iif(impEUnits, 1.0, Global.FTLBF2J), Global.iif(impEUnits, "Ft.Lbf", "Joule")),
                    "Data Entry Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // scrub imperial
        //
        if (!impEUnits) {
            // Example: 16 J becomes about 11.8 Ft.Lbf.
            n *= Global.J2FTLBF;  //1J = 0.7375621483695506Ft.Lbf
        }

        // Crunch & Save
        //
        if (n < 1) {
            n = 1;
        }

        if (n > 1000) {
            n = 1000;
        }

        ke = n;

        update();
    }

    /**
     * Enter and focus loss both call the same routine. Pressing Enter and then leaving the field
     * parses the text twice, and the second time it parses the reformatted display.
     */
    private void txtP1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtP1ActionPerformed
        dealWithP1();
    }//GEN-LAST:event_txtP1ActionPerformed

    private void txtP2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtP2ActionPerformed
        dealWithP2();
    }//GEN-LAST:event_txtP2ActionPerformed

    private void txtNActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNActionPerformed
        dealWithNshots();
    }//GEN-LAST:event_txtNActionPerformed

    private void txtP1FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtP1FocusLost
        dealWithP1();
    }//GEN-LAST:event_txtP1FocusLost

    private void txtP2FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtP2FocusLost
        dealWithP2();
    }//GEN-LAST:event_txtP2FocusLost

    private void txtNFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNFocusLost
        dealWithNshots();
    }//GEN-LAST:event_txtNFocusLost

    private void txtVolFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVolFocusLost
        dealWithVol();
    }//GEN-LAST:event_txtVolFocusLost

    private void txtVolActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtVolActionPerformed
        dealWithVol();
    }//GEN-LAST:event_txtVolActionPerformed

    private void txtKEActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtKEActionPerformed
        dealWithKE();
    }//GEN-LAST:event_txtKEActionPerformed

    private void txtKEFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtKEFocusLost
        dealWithKE();
    }//GEN-LAST:event_txtKEFocusLost

    /**
     * Only the unit flag changes; p1 and p2 stay in psi, and update() shows them again in the new
     * unit.
     */
    private void comboPActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboPActionPerformed

        switch (comboP.getSelectedIndex()) {
            case 0:
                impPUnits = true;
                break;
            case 1:
                impPUnits = false;
                break;
            // The combo holds only two entries, so any other index leaves the flag as it was.
            default:
                break;
        }

        update();
    }//GEN-LAST:event_comboPActionPerformed

    /**
     * Toggles volume display between in³ and cm³ without converting the stored cc value.
     */
    private void comboVOLActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboVOLActionPerformed

        switch (comboVOL.getSelectedIndex()) {
            case 0:
                impVUnits = true;
                break;
            case 1:
                impVUnits = false;
                break;
            default:
                break;
        }

        update();
    }//GEN-LAST:event_comboVOLActionPerformed

    /**
     * Toggles energy display between Ft.Lbf and Joule. ke stays in Ft.Lbf, so switching back and
     * forth does not drift the value.
     */
    private void comboKEActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboKEActionPerformed

        switch (comboKE.getSelectedIndex()) {
            case 0:
                impEUnits = true;
                break;
            case 1:
                impEUnits = false;
                break;
            default:
                break;
        }

        update();
    }//GEN-LAST:event_comboKEActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butOK;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    /**
     * The three unit combos are the only source of the unit flags after init(); their selected
     * index is read in the handlers above.
     */
    private javax.swing.JComboBox comboKE;
    private javax.swing.JComboBox comboP;
    private javax.swing.JComboBox comboVOL;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Shows either the percentage in black or "Impossible!" in red. Its foreground and tooltip are
     * reset on every update().
     */
    private javax.swing.JLabel labEfficiency;
    /**
     * Shows the gas used per unit of shot energy in bar-cc per Ft.Lbf, always in those units
     * whatever the combos select.
     */
    private javax.swing.JLabel labKEspec;
    private javax.swing.JLabel labUV2;
    private javax.swing.JPanel panMain;
    /**
     * txtKE, txtN, txtP1, txtP2 and txtVol are the five editable inputs; each shows a display-unit
     * copy of one static value and is rewritten by update() after every accepted edit.
     */
    private javax.swing.JTextField txtKE;
    private javax.swing.JTextField txtN;
    private javax.swing.JTextField txtP1;
    private javax.swing.JTextField txtP2;
    private javax.swing.JTextField txtVol;
    // End of variables declaration//GEN-END:variables
}
