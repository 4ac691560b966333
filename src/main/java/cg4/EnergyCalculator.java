/*
 * Solves the projectile kinetic-energy relation E = W·V·V/K for whichever of weight, velocity or
 * energy the radio buttons select, using the other two typed values. Values are kept in static
 * fields in grain, ft/s and ft.lbf. Each text field shows its value times a unit factor set from
 * its combo box, and typed text is divided by that factor to return to the stored unit. Every
 * edit, unit change or selection change ends in update(), which recolours the fields, calls
 * doCalcs() to recompute the selected quantity, and rewrites the texts and labels. Call init()
 * after construction so values, selection and position are loaded from user preferences;
 * writeLocation() stores them on Close or window close.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class EnergyCalculator extends javax.swing.JDialog {

    /**
     * Weight in grains, the unit of comboW's first entry. Because the field is static, every
     * instance of the dialog shares it and it keeps its value between openings.
     */
    private static double W = 8.44;
    /**
     * Velocity in ft/s. Typed values are clamped to 0.1–5000 before they are stored here.
     */
    private static double V = 800.0;
    /**
     * Energy in ft.lbf. Typed values are clamped to 0.1–100000.
     */
    private static double E = 12.0;
    /**
     * The quantity being solved for: 0 weight, 1 velocity, 2 energy. The radio handlers set it and
     * preferences store it; any other value leaves the form's default Weight selection in place in
     * init().
     */
    private static int S;
    /**
     * Display factors. A stored value is multiplied by its factor to show it, and typed text is
     * divided by it; 1.0 means the combo's first unit.
     */
    private static double WIndex = 1.0;
    private static double VIndex = 1.0;
    private static double EIndex = 1.0;
    /**
     * Preference node that holds the dialog position, the three values and the selection.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * The keys come from the lower-cased class name, giving cgp4_energycalculator_x and
     * cgp4_energycalculator_y.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_" + "x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_" + "y";

    /**
     * Loads the three values and the selection, then places the dialog. -1 is the default for a
     * missing coordinate; when both are -1 the dialog is centred on screen, otherwise the saved
     * pair is used as it is.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        W = prefs.getDouble("cgp4_energy_w", 8.44);
        V = prefs.getDouble("cgp4_energy_v", 800.0);
        E = prefs.getDouble("cgp4_energy_e", 11.99);
        S = prefs.getInt("cgp4_energy_s", 2);
        if (x == -1 && y == -1) {
            this.setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Stores the position, the base-unit values and the selection under the keys readLocation()
     * reads. Both Close and the window-closing listener call it, so state is kept whichever way
     * the dialog is left.
     */
    public void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
        prefs.putDouble("cgp4_energy_w", W);
        prefs.putDouble("cgp4_energy_v", V);
        prefs.putDouble("cgp4_energy_e", E);
        prefs.putInt("cgp4_energy_s", S);
    }

    /**
     * Creates new form EnergyCalculator
     */
    public EnergyCalculator(java.awt.Frame parent, boolean modal) {
        // The closing listener is added before the components are built. The radio buttons are
        // made non-opaque so they don't paint their own background over the panel.
        super(parent, modal);
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        initComponents();
        RadioButtonW.setOpaque(false);
        RadioButtonV.setOpaque(false);
        RadioButtonE.setOpaque(false);
    }

    /**
     * Must run after the constructor and before use: until update() runs, the text fields still
     * hold their placeholder texts.
     */
    public void init() {
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());
        int x = 0;
        // Puts every combo back on its first unit, so the display starts in grain, ft/s and
        // ft.lbf.
        comboW.setSelectedIndex(x);
        comboV.setSelectedIndex(x);
        comboE.setSelectedIndex(x);
        // Must come before the switch, because it loads the S that chooses the radio button.
        readLocation();
        switch (S) {
            case 0:
                RadioButtonW.setSelected(true);
                RadioButtonW.requestFocus();
                break;
            case 1:
                RadioButtonV.setSelected(true);
                RadioButtonV.requestFocus();
                break;
            case 2:
                RadioButtonE.setSelected(true);
                RadioButtonE.requestFocus();
                break;
            default:
                break;
        }
        // Fills the fields only once values, selection and units are all in place.
        update();
    }

    /**
     * Solves for the selected quantity in base units. The ButtonGroup allows one selection, so one
     * branch runs and the other two values act as inputs. Example: W 8.44 and V 800 give
     * 8.44·800·800 = 5401600, and divided by 450437.4 that is about 11.99.
     */
    public void doCalcs() {
        double K = 450437.4;
        if (RadioButtonE.isSelected()) {
            E = (W * V * V) / K;
        }
        if (RadioButtonW.isSelected()) {
            // The same relation solved for weight. E 11.99 and V 800 give back about 8.44 grains.
            W = (E * K) / (V * V);
        }
        if (RadioButtonV.isSelected()) {
            // E 11.99 and W 8.44 give sqrt(11.99·450437.4/8.44), which is about 800 ft/s.
            V = Math.sqrt((E * K) / W);
        }
    }

    /**
     * Central refresh. It sets all three fields to white and editable, then marks the selected
     * field red and read-only so only the two inputs accept typing. It then recalculates and
     * writes the values and labels.
     */
    public void update() {
        Color c = Color.white;
        txtW.setEditable(true);
        txtV.setEditable(true);
        txtE.setEditable(true);
        txtW.setForeground(Color.black);
        txtV.setForeground(Color.black);
        txtE.setForeground(Color.black);
        txtW.setBackground(c);
        RadioButtonW.setForeground(Color.black);
        txtV.setBackground(c);
        RadioButtonV.setForeground(Color.black);
        txtE.setBackground(c);
        RadioButtonE.setForeground(Color.black);
        // Only the selected field is locked; its text is replaced by the computed value below.
        if (RadioButtonW.isSelected()) {
            txtW.setBackground(Color.red);
            txtW.setEditable(false);
            txtW.setForeground(Color.black);
            RadioButtonW.setForeground(Color.red);
            RadioButtonW.requestFocus();
        }
        if (RadioButtonV.isSelected()) {
            txtV.setBackground(Color.red);
            txtV.setEditable(false);
            txtV.setForeground(Color.black);
            RadioButtonV.setForeground(Color.red);
            RadioButtonV.requestFocus();
        }
        if (RadioButtonE.isSelected()) {
            txtE.setBackground(Color.red);
            txtE.setEditable(false);
            txtE.setForeground(Color.black);
            RadioButtonE.setForeground(Color.red);
            RadioButtonE.requestFocus();
        }
        // Runs after the colouring and before any text is written, so the fields show the new
        // result.
        doCalcs();
        // show the values in the selected units
        txtW.setText(String.format("%1.2f", W*WIndex));
        // Velocity shows one decimal, weight and energy two. These rounded texts are what the
        // dealWith methods parse back when a field loses focus.
        txtV.setText(String.format("%1.1f", V*VIndex));
        txtE.setText(String.format("%1.2f", E*EIndex));
        double K = 450437.4;
        // The equation label follows the selection.
        if (RadioButtonE.isSelected()) {
            labEquation.setText("E = W * V * V / K");
        }
        if (RadioButtonW.isSelected()) {
            labEquation.setText("W = E * K / (V * V)");
        }
        if (RadioButtonV.isSelected()) {
            labEquation.setText("V = √(E * K / W)");
        }
        // now update labels
        labKE.setText("E = Kinetic Energy (" + (String) comboE.getSelectedItem() + ")");
        labV.setText("V = Velocity (" + (String) comboV.getSelectedItem() + ")");
        labW.setText("W = Weight (" + (String) comboW.getSelectedItem() + ")");
        // Works out K in the displayed units from the current values. Because one value was just
        // computed from the other two, this equals 450437.4·WIndex·VIndex²/EIndex, which shows as
        // 450437 in grain, ft/s and ft.lbf.
        labK.setText(String.format("K = Constant (%1.0f)", (W*WIndex * V*VIndex * V*VIndex) / (E*EIndex)));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        txtW = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtE = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        butOK = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        txtV = new javax.swing.JTextField();
        comboV = new javax.swing.JComboBox<>();
        comboW = new javax.swing.JComboBox<>();
        comboE = new javax.swing.JComboBox<>();
        RadioButtonE = new javax.swing.JRadioButton();
        RadioButtonW = new javax.swing.JRadioButton();
        RadioButtonV = new javax.swing.JRadioButton();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        labEquation = new javax.swing.JLabel();
        labK = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        labKE = new javax.swing.JLabel();
        labV = new javax.swing.JLabel();
        labW = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();

        setTitle("Energy Calculator");
        setAlwaysOnTop(true);
        setResizable(false);

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        // Absolute layout: each add() below gives x, y, width and height, where -1 means the
        // preferred size.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtW.setFont(new java.awt.Font("Verdana", 1, 14));
        txtW.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Placeholder text, replaced by the first update().
        txtW.setText("txtW");
        txtW.setToolTipText("Projectile Weight");
        txtW.setMinimumSize(new java.awt.Dimension(58, 28));
        txtW.setPreferredSize(new java.awt.Dimension(80, 28));
        // Leaving the field commits its text, the same as pressing Enter.
        txtW.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWFocusLost(evt);
            }
        });
        txtW.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtWKeyPressed(evt);
            }
        });
        panMain.add(txtW, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 80, 24));

        jLabel4.setFont(new java.awt.Font("Arial", 0, 13));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("Weight");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 80, -1));

        txtE.setFont(new java.awt.Font("Verdana", 1, 14));
        txtE.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtE.setText("txtE");
        txtE.setToolTipText("Projectile Kinetic Energy");
        txtE.setMinimumSize(new java.awt.Dimension(58, 28));
        txtE.setPreferredSize(new java.awt.Dimension(80, 28));
        txtE.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEFocusLost(evt);
            }
        });
        txtE.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEKeyPressed(evt);
            }
        });
        panMain.add(txtE, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 220, 80, 24));

        jLabel6.setFont(new java.awt.Font("Arial", 0, 13));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Energy");
        panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 200, 80, 20));

        butOK.setText("Close");
        butOK.setToolTipText("Close");
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 300, 90, -1));

        jLabel5.setFont(new java.awt.Font("Arial", 0, 13));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Velocity");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 110, 80, -1));

        txtV.setFont(new java.awt.Font("Verdana", 1, 14));
        txtV.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtV.setText("txtV");
        txtV.setToolTipText("Projectile Velocity");
        txtV.setMinimumSize(new java.awt.Dimension(58, 28));
        txtV.setPreferredSize(new java.awt.Dimension(80, 28));
        txtV.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVFocusLost(evt);
            }
        });
        txtV.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVKeyPressed(evt);
            }
        });
        panMain.add(txtV, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 130, 80, 24));

        comboV.setFont(new java.awt.Font("Arial", 1, 13));
        // The entry order must match the indices in comboVActionPerformed and the units array in
        // dealWithV().
        comboV.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
        comboV.setToolTipText("Projectile Velocity Unit");
        comboV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboVActionPerformed(evt);
            }
        });
        panMain.add(comboV, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 158, 90, -1));

        comboW.setFont(new java.awt.Font("Arial", 1, 13));
        // The order must match comboWActionPerformed and the units array in dealWithW().
        comboW.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Grain", "Gram" }));
        comboW.setToolTipText("Projectile Weight Unit");
        comboW.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboWActionPerformed(evt);
            }
        });
        panMain.add(comboW, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 68, 90, -1));

        comboE.setFont(new java.awt.Font("Arial", 1, 13));
        // The order must match comboEActionPerformed and the units array in dealWithE().
        comboE.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft.Lbf", "Joule" }));
        comboE.setToolTipText("Projectile Energy Unit");
        comboE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboEActionPerformed(evt);
            }
        });
        panMain.add(comboE, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 248, 90, -1));

        // All three radio buttons share one ButtonGroup, which allows a single selection so
        // doCalcs() solves one quantity.
        buttonGroup1.add(RadioButtonE);
        RadioButtonE.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        RadioButtonE.setText("Energy");
        RadioButtonE.setToolTipText("<html>Select to calculate Energy<p>from Weight and Velocity");
        RadioButtonE.setRequestFocusEnabled(false);
        RadioButtonE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RadioButtonEActionPerformed(evt);
            }
        });
        panMain.add(RadioButtonE, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, 22));

        RadioButtonW.setBackground(new java.awt.Color(255, 255, 153));
        buttonGroup1.add(RadioButtonW);
        RadioButtonW.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        // Weight is the default selection; init() replaces it with the stored choice when S is 0,
        // 1 or 2.
        RadioButtonW.setSelected(true);
        RadioButtonW.setText("Weight");
        RadioButtonW.setToolTipText("<html>Select to calculate Weight<p>from Velocity and Energy");
        RadioButtonW.setRequestFocusEnabled(false);
        RadioButtonW.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RadioButtonWActionPerformed(evt);
            }
        });
        panMain.add(RadioButtonW, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, 22));

        RadioButtonV.setBackground(new java.awt.Color(255, 255, 153));
        buttonGroup1.add(RadioButtonV);
        RadioButtonV.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        RadioButtonV.setText("Velocity");
        RadioButtonV.setToolTipText("<html>Select to calculate Velocity<p>from Energy and Weight");
        RadioButtonV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RadioButtonVActionPerformed(evt);
            }
        });
        panMain.add(RadioButtonV, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, 22));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, 550, -1));

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        jLabel1.setText("Calculate Projectile:");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, 150, -1));

        labEquation.setFont(new java.awt.Font("Arial", 0, 30));
        labEquation.setForeground(new java.awt.Color(204, 0, 51));
        // This and the label texts below are starting values; update() overwrites them.
        labEquation.setText("KE = W * V * V / K");
        labEquation.setToolTipText("Equation rearrangement");
        panMain.add(labEquation, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 20, 260, -1));

        labK.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        labK.setText("K = Constant (450479)");
        labK.setToolTipText("Constant depending on units selected");
        panMain.add(labK, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 230, 270, -1));

        jLabel7.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        jLabel7.setText("Where:");
        panMain.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 70, 310, -1));

        labKE.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        labKE.setText("KE = Kinetic Energy (Ft.Lbf)");
        labKE.setToolTipText("Kinetic Energy in Ft.Lbf or Joule");
        panMain.add(labKE, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 110, 270, -1));

        labV.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        labV.setText("V = Velocity (ft/s)");
        labV.setToolTipText("Velocity in Ft/s or m/s");
        panMain.add(labV, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 150, 270, -1));

        labW.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        labW.setText("W = Weight (Grain)");
        labW.setToolTipText("Weight in Grammes or Grains");
        panMain.add(labW, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 190, 270, -1));

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(285, 20, -1, 250));

        // The content pane holds only panMain, at a fixed width of 588.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 588, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Commits the weight field. It passes the text through Global.formatNicely, parses it,
     * converts it from the shown unit back to grains, clamps it, stores it and refreshes. If
     * parsing fails, W is kept and update() rewrites the field from it, so the bad text is
     * replaced.
     */
    private void dealWithW() {
        // Indexed by comboW's selected index, so it must list the units in the combo's order.
        String[] units = {"Grain", "Gram"};
        String s = Global.formatNicely(txtW.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Dividing by the factor turns the shown unit back into grains.
            n /= WIndex;
        } catch (Exception e) {
            Global.beep();
            // The message shows the kept value in the unit currently shown.
            JOptionPane.showMessageDialog(this, String.format("Bad Projectile Weight\nUsing previous value\n(Weight = %1.2f %s)", W*WIndex, units[comboW.getSelectedIndex()]), "Data Entry Error", JOptionPane.OK_OPTION);
            update();
            return;
        }
        // deal with obvious cases
        if (n < 0.004) {
            n = 0.004;
        }
        // Clamping happens after conversion, so the limits are 0.004–1000 grains whatever unit is
        // shown. For example, 1500 typed in grains is stored as 1000.
        if (n > 1000.0) {
            n = 1000.0;
        }
        // When weight is the selected quantity, doCalcs() inside update() overwrites this stored
        // value.
        W = n;
        update();
    }

    /**
     * Follows the same steps as dealWithW() for velocity, with limits of 0.1–5000 ft/s applied
     * after conversion.
     */
    private void dealWithV() {
        String[] units = {"Ft/s", "m/s"};
        String s = Global.formatNicely(txtV.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Converts the shown unit back to ft/s.
            n /= VIndex;
        } catch (Exception e) {
            Global.beep();
            JOptionPane.showMessageDialog(this, String.format("Bad Projectile Velocity\nUsing previous value\n(Velocity = %1.2f %s)", V*VIndex, units[comboV.getSelectedIndex()]), "Data Entry Error", JOptionPane.OK_OPTION);
            update();
            return;
        }
        // deal with obvious cases
        if (n < 0.1) {
            n = 0.1;
        }
        // For example, 6000 typed while ft/s is shown is stored as 5000 and shown again as 5000.0.
        if (n > 5000.0) {
            n = 5000.0;
        }
        // If velocity is selected, doCalcs() replaces this with the computed value.
        V = n;
        update();
    }

    /**
     * Follows the same steps for energy, with limits of 0.1–100000 ft.lbf applied after
     * conversion.
     */
    private void dealWithE() {
        String[] units = {"Ft.Lbf", "Joule"};
        String s = Global.formatNicely(txtE.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Converts the shown unit back to ft.lbf.
            n /= EIndex;
        } catch (Exception e) {
            Global.beep();
            JOptionPane.showMessageDialog(this, String.format("Bad Projectile Energy\nUsing previous value\n(Energy = %1.2f %s)", E*EIndex, units[comboE.getSelectedIndex()]), "Data Entry Error", JOptionPane.OK_OPTION);
            update();
            return;
        }
        // deal with obvious cases
        if (n < 0.1) {
            n = 0.1;
        }
        if (n > 100000.0) {
            n = 100000.0;
        }
        E = n;
        update();
    }

    /**
     * Saves state, then hides the dialog instead of disposing of it, so the same instance can be
     * shown again.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * Enter commits the weight; the text field handles all other keys.
     */
    private void txtWKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithW();
        }
    }

    private void txtVKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithV();
        }
    }

    private void txtEKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithE();
        }
    }

    /**
     * Focus loss also commits, so Enter followed by Tab parses the same text twice and only
     * repeats the same store. For the read-only selected field it parses the rounded text, which
     * doCalcs() then recomputes.
     */
    private void txtWFocusLost(java.awt.event.FocusEvent evt) {
        dealWithW();
    }

    private void txtVFocusLost(java.awt.event.FocusEvent evt) {
        dealWithV();
    }

    private void txtEFocusLost(java.awt.event.FocusEvent evt) {
        dealWithE();
    }

    /**
     * Switching unit changes only the display factor. W stays in grains, so the shown number is
     * converted rather than read as the new unit.
     */
    private void comboWActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboW.getSelectedIndex()) {
            case 0:      // grains
                WIndex = 1.0;
                break;
            case 1:      // grammes
                // The stored grains are multiplied by Global.GRAIN2GRAM for display.
                WIndex = Global.GRAIN2GRAM;
                break;
            default:
                break;
        }
        update();
    }

    /**
     * Velocity stays in ft/s; only the factor used for display and input changes.
     */
    private void comboVActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboV.getSelectedIndex()) {
            case 0:      // fps
                VIndex = 1.0;
                break;
            case 1:      // mps
                // The stored ft/s are multiplied by Global.FT2M for display.
                VIndex = Global.FT2M;
                break;
            default:
                break;
        }
        update();
    }

    /**
     * Energy stays in ft.lbf; only the display factor changes.
     */
    private void comboEActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboE.getSelectedIndex()) {
            case 0:      // ft.lbf
                EIndex = 1.0;
                break;
            case 1:      // joule
                // The stored ft.lbf are multiplied by Global.FTLBF2J for display.
                EIndex = Global.FTLBF2J;
                break;
            default:
                break;
        }
        update();
    }

    /**
     * Records the choice for saving and solves again, so weight is now computed from the current V
     * and E.
     */
    private void RadioButtonWActionPerformed(java.awt.event.ActionEvent evt) {
        S = 0;
        update();
    }

    /**
     * Records the choice; velocity is now computed from E and W.
     */
    private void RadioButtonVActionPerformed(java.awt.event.ActionEvent evt) {
        S = 1;
        update();
    }

    /**
     * Records the choice; energy is now computed from W and V.
     */
    private void RadioButtonEActionPerformed(java.awt.event.ActionEvent evt) {
        S = 2;
        update();
    }

    /**
     * Form components; they are created only in initComponents().
     */
    private javax.swing.JRadioButton RadioButtonE;
    private javax.swing.JRadioButton RadioButtonV;
    private javax.swing.JRadioButton RadioButtonW;
    private javax.swing.JButton butOK;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox comboE;
    private javax.swing.JComboBox comboV;
    private javax.swing.JComboBox comboW;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JLabel labEquation;
    private javax.swing.JLabel labK;
    private javax.swing.JLabel labKE;
    private javax.swing.JLabel labV;
    private javax.swing.JLabel labW;
    private javax.swing.JPanel panMain;
    private javax.swing.JTextField txtE;
    private javax.swing.JTextField txtV;
    private javax.swing.JTextField txtW;
}
