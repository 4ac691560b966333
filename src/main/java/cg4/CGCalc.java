/*
 * Works out a gyroscopic coefficient for the current setup from a measured horizontal and vertical
 * drift at a known range, in a dialog whose inputs live in static fields. Typed or stepped inputs
 * go through parse-and-clamp handlers that store imperial values and then call update. update
 * reruns a step-by-step trajectory integration to get the drift per unit of crosswind, turns the
 * horizontal drift into an equivalent crosswind, and inverts the vertical-drift relation to get
 * the coefficient. init must run before the dialog is shown, to load the setup from the Global
 * arrays indexed by Global.setup; OK writes the coefficient and pitch back there. Window position
 * and two inputs persist through java.util.prefs.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Its inputs are static, so every instance shares them, and a value left by one opening is seen by
 * the next until init reloads it.
 */
public class CGCalc extends JDialog {

    // Variables re: current bullet/scope
    // *** <Global> variables used as well ***
    private static double TR;         // Input - Target Range
    /**
     * Both are held in inches. dealWithDH stores DH as an absolute value. DV keeps its sign,
     * positive for a strike above the aim point, and is held between -48 and 48 when typed in.
     */
    public static double DV, DH;      // Input - Measured Deviations
    /**
     * MV is held in ft/s and clamped to 200–4000 by dealWithMV; BC is taken without unit
     * conversion and clamped to 0.005–0.9 by dealWithBC.
     */
    private static double MV, BC;     // Input - muzzle velocity & Ballistic Coefficient
    /**
     * Speed in ft/s at the step where Get_Drift reaches the target range. Only Get_Drift sets it,
     * so it is stale until that has run for the current inputs.
     */
    private static double TV;         // Calc  - Target Velocity

    /**
     * Derived in update from DV, TR, CW, TV and the spin sign; copied to Global.CG for the current
     * setup only when OK is pressed.
     */
    private static double CG;         // Calc  - Gyroscopic Coefficient
    /**
     * Crosswind speed in ft/s that would give the measured horizontal drift; update makes it
     * negative when the wind comes from the right.
     */
    private static double CW;         // Calc  - Equivalent crosswind
    /**
     * Held in inches and clamped to 5–72 by dealWithPITCH; here it is only displayed and written
     * back on OK, not used in any calculation.
     */
    private static double pitch;      // Input - Rifling pitch

    /**
     * Set from comboWD, where index 0 means left. It is public and static, so code outside the
     * dialog can read it.
     */
    public static boolean fromLeft = true;    // Wind direction

    // Windows preferences - position, dimensions, others
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");

    /**
     * Preference keys are built from the lower-cased runtime class name, giving keys such as
     * cgp4_cgcalc_x; a subclass would get its own set.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";
    private final String trString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_tr";
    private final String dhString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_dh";

    // Get position, dimensions, others, for this window
    private void readLocation() {
        // -1 is returned when no value has been stored yet.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);

        // The dialog is centred only when both coordinates are missing; a stored -1 on one axis
        // alone is used as a real coordinate.
        if ((x == -1) && (y == -1)) {
            this.setLocationRelativeTo(null);	// Centre on screen
        } else {
            this.setLocation(x, y);
        }

        // The defaults, 60 yards and 6.00 inches, apply on first use. init replaces TR with 40
        // right after this call, so only the DH read here reaches the calculation.
        TR = prefs.getDouble(trString, 60.0);
        DH = prefs.getDouble(dhString, 6.00);
    }

    // Save position, dimensions, others, for this window
    private void writeLocation() {
        // Both OK and Cancel call this, so the position and the current TR and DH are saved even
        // when the new coefficient is discarded.
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());

        prefs.putDouble(trString, TR);
        prefs.putDouble(dhString, DH);
    }

    /**
     * Creates new form CGCalc
     */
    public CGCalc(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // initComponents gave retCanvas an AbsoluteLayout. It is swapped for a BorderLayout here
        // so that the CGCalcDraw, added without constraints, goes to the centre region and fills
        // the canvas.
        retCanvas.setLayout(new BorderLayout()); // Add the reticule display
        retCanvas.add(new CGCalcDraw());
    }

    // Get downrange drift (deflection) for a unit crosswind
    private double Get_Drift() {
        // Integrates a level-fired point-mass trajectory in steps of dt seconds. Velocity is
        // advanced with the drag and gravity accelerations from the start of the step, and
        // position with the average of the old and new velocity, which is the trapezoid rule.
        double vx, vy, vx1, vy1, v, Cd, mDv, n1x, n1y, x, y, dt, t, aGz, SoS, density;

        aGz = -32.1741;                           // gravity acceleration (ft/sec^2)
        // Speed of sound and air density depend only on the ambient values in Global, so they are
        // fetched once, before the loop.
        SoS = Global.Get_SoS(Global.AMB_TEMP);    // Get Speed of Sound
        // Launch is level: vertical speed starts at zero and all of the muzzle velocity is
        // horizontal.
        vy = aGz * 0.0;
        vx = MV;
        y = 0.0;
        x = 0.0;
        // With dt = 1E-5 s, a 40-yard shot at about 800 ft/s takes roughly 15,000 steps. update
        // runs this whole loop on every edit.
        dt = 1E-5;
        density = Global.getDensity(Global.AMB_TEMP, Global.AMB_PRES, Global.AMB_HUMIDITY);
        t = 0.0;

        while (true) {
            // Current values
            vx1 = vx;
            vy1 = vy;
            v = Math.sqrt(Math.pow(vx, 2.0) + Math.pow(vy, 2.0)); // Get current value of velocity

            // The drag coefficient is looked up by Mach number, that is speed over the speed of
            // sound, on the curve that Global.Curve selects for the current setup.
            Cd = Global.Interpolate(v / SoS, Global.Curve[Global.setup]);	   // New C(d) - get drag coeff. from MV in SoS units, & appropriate G-function curve

            // Drag deceleration grows with the square of the speed and falls as BC rises. It is
            // split over the axes in proportion to each velocity component, so it acts along the
            // velocity line, opposing the motion when mDv is positive.
            mDv = (Cd * Math.pow(v, 2.0) / BC) * density * Global.FABULOUS;  // Retardation (ft/sec^2)
            n1x = -(vx / v) * mDv;                                               // Adjust retardation in each component
            n1y = -(vy / v) * mDv;

            // Velocity is advanced before the range check, so the speed kept as TV is v, the speed
            // from the start of this step.
            vx += dt * n1x;
            vy += (dt * n1y + dt * aGz);
            // The test uses x from before this step's position update. The loop therefore ends at
            // the first step that starts at or beyond 3*TR feet; for TR 40 it stops once x reaches
            // 120 ft.
            if ((x / 3.0) >= TR) {  // 3 Ft to a yard
                TV = v;
                // Global.windage is called with a wind of 1.0, the muzzle velocity, the distance x
                // and the flight time t. The result is multiplied by 12 to give the per-unit drift
                // that Get_Crosswind divides into DH.
                return Global.windage(1.0, MV, x, t) * 12.0;
            }
            x += dt * (vx + vx1) / 2.0;
            y += dt * (vy + vy1) / 2.0;
            t += dt;
        }
    }

    // Get equivalent crosswind
    private double Get_Crosswind() {
        // The code treats drift as proportional to wind speed, so dividing the measured DH by the
        // drift for a unit wind gives the wind needed: DH 6 in with 0.6 in per unit gives CW 10.
        // The call also refreshes TV through Get_Drift. A DH of 0 gives CW 0, and the CG division
        // in update then produces an infinite or NaN value.
        CW = DH / Get_Drift();
        return CW;
    }

    /**
     * Recomputes everything shown from the static inputs: it rebuilds the background, rewrites
     * each field in its selected unit, reruns the trajectory for CW and TV, derives CG and places
     * the ratio label. Every handler ends by calling it. It changes only the derived values CW, TV
     * and CG and the display, never the typed inputs.
     */
    public void update() {
        // panMain gets a BorderLayout so that the gradient, added without constraints, fills the
        // centre. The previous gradient is removed first, so repeated calls do not stack copies.
        panMain.setLayout(new BorderLayout());
        if (gradient != null) {
            panMain.remove(gradient);
        }
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        panMain.add(gradient);
        labBC.setText(String.format("BC (re: %s)", Global.curveInitial[Global.Curve[Global.setup]]));
        // Values are stored in imperial units and converted only for display. Index 1 of each unit
        // combo applies the metric factor; index 0 shows the stored value unchanged.
        txtMV.setText(String.format("%1.1f", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));
        // This runs before Get_Crosswind further down, so the tooltip shows the target speed from
        // the previous trajectory run.
        txtTR.setToolTipText(String.format("%1.1f ft/s", TV));
        txtBC.setText(String.format("%1.4f", BC));
        txtTR.setText(String.format("%1.0f", TR * Global.iif(comboTR.getSelectedIndex() == 1, Global.Y2M, 1.0)));
        txtDV.setText(String.format("%1.2f", DV * Global.iif(comboDV.getSelectedIndex() == 1, Global.I2CM, 1.0)));
        txtDH.setText(String.format("%1.2f", DH * Global.iif(comboDH.getSelectedIndex() == 1, Global.I2CM, 1.0)));

        // A spin of 0 disables pitch and shows it as Inf. The pitch +/- labels check the enabled
        // state because that text is not a number they could step.
        if ((int) Global.SpinDirection[Global.setup] == 0) {
            comboPITCH.setEnabled(false);
            txtPITCH.setEnabled(false);
            txtPITCH.setText("Inf.");
        } else {
            comboPITCH.setEnabled(true);
            txtPITCH.setEnabled(true);
            txtPITCH.setText(String.format("%1.0f", pitch * Global.iif(comboPITCH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
        }

        // Get_Drift reruns here, after the fields are written. The sign follows the wind side: DH
        // 6 in, a drift of 0.6 in per unit and wind from the right give CW -10.
        CW = Get_Crosswind() * Global.iif(fromLeft, 1.0, -1.0);
        // This inverts DV = TR * CG * CW / TV * spin, the formula used in init and dealWithTR. For
        // example, TR 40, CW 10 and TV 800 give a factor of 0.5, so DV 0.25 in gives CG 0.5. With
        // spin 0 the result is always 0.
        CG = (DV / (TR * CW / TV)) * Global.SpinDirection[Global.setup];
        labVWCoefficient.setText(String.format("Gyro Coefficient = %1.3f", CG));

        // Ratio and angle of vertical to horizontal drift: DV 3 and DH 6 give 0.500 and atan(0.5)
        // = 26.6 degrees. A negative DV gives a negative ratio and angle.
        RatioAndAngle.setText(String.format("(Ratio: %1.3f, Angle: %1.1f\u00b0)", DV / DH, Math.atan(DV / DH) * 180 / Math.PI));
        // One of four fixed spots is picked from the sign of DV and the wind side. A DV of exactly
        // 0 takes the y-35 pair.
        if (DV > 0) {
            if (fromLeft) { // Top, Right hand side
                RatioAndAngle.setLocation(75, 125);
            } else { // Top, Left hand side
                RatioAndAngle.setLocation(35, 125);
            }
        } else if (fromLeft) { // Bot, Right hand side
            RatioAndAngle.setLocation(75, 35);
        } else { // Bot, Left hand side
            RatioAndAngle.setLocation(35, 35);
        }

        // One conversion factor from ft/s for each entry of comboECWU, matched by index. This
        // array and the combo model must keep the same length and order.
        double[] ws = {1.0, Global.FT2M, Global.FPS2MPH, 1.0964454542962625, 0.592483636228981};

        // CW is stored in ft/s, so index 0 shows it unchanged. The sign is kept, so wind from the
        // right reads negative.
        labWindSpeed.setText(String.format("~ %1.1f", CW * ws[comboECWU.getSelectedIndex()]));
        labWindSpeed.setToolTipText("Approx. Effective Cross-wind Speed");
    }

    /**
     * Loads the current setup from Global, predicts DV from the stored coefficient, sets the unit
     * combos and then shows the dialog. Order matters: MV, BC and TR must be set before
     * Get_Crosswind, and that call must come before the DV line because it is what sets TV.
     */
    public void init() {
        readLocation();
        MV = Global.MV[Global.setup];
        pitch = Global.Pitch[Global.setup];
        BC = Global.BC[Global.setup];
        // The starting range is fixed at 40 yards, replacing the value readLocation has just
        // loaded.
        TR = 40.0;
        CG = Global.CG[Global.setup];
        CW = Get_Crosswind();
        // DV is predicted from the stored CG instead of being measured. update inverts this same
        // expression, so for a spin of +1 or -1 it recovers the stored CG up to rounding, and
        // pressing OK straight away leaves it as it was. With spin 0, DV and the shown CG are 0.
        DV = TR * (CG * CW / TV) * Global.SpinDirection[Global.setup];

        // Each setSelectedIndex runs that combo's action listener, so update already runs several
        // times in this block, and selecting index 0 of comboWD resets fromLeft to true. The MV
        // unit mirrors the choice in the other window's MV combo.
        comboMV.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex());
        comboTR.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 0));
        comboDH.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        comboPITCH.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        comboDV.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        comboECWU.setSelectedIndex(Global.iif(Global.METRIC_Range, 1, 2));
        comboWD.setSelectedIndex(0);

        // The spin value is cast to int. Any value other than -1, 0 or +1 leaves comboSpin at its
        // current index. Setting comboSpin runs comboSpinActionPerformed, which writes the same
        // spin back to Global.
        switch ((int) Global.SpinDirection[Global.setup]) {
            case -1:
                comboSpin.setSelectedIndex(2);
                break;
            case +0:
                comboSpin.setSelectedIndex(1);
                break;
            case +1:
                comboSpin.setSelectedIndex(0);
                break;
        }
        // An explicit refresh once all combos are set. If the dialog was built modal, setVisible
        // blocks here until OK or Cancel hides it.
        update();
        setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds every control at a fixed pixel position on an AbsoluteLayout and wires each event
        // to one private handler. The placeholder texts set here are overwritten by the first
        // update.
        WindDirectionButtonGroup = new ButtonGroup();
        SpinDirectionButtonGroup = new ButtonGroup();
        panMain = new JPanel();
        txtMV = new JTextField();
        txtBC = new JTextField();
        txtDV = new JTextField();
        jLabel1 = new JLabel();
        labBC = new JLabel();
        jLabel3 = new JLabel();
        labUZR = new JLabel();
        butOK = new JButton();
        butCancel = new JButton();
        jLabel4 = new JLabel();
        txtDH = new JTextField();
        jLabel5 = new JLabel();
        txtTR = new JTextField();
        labVWCoefficient = new JLabel();
        MVup = new JLabel();
        MVdown = new JLabel();
        TRup = new JLabel();
        TRdown = new JLabel();
        BCup = new JLabel();
        BCdown = new JLabel();
        DHup = new JLabel();
        DHdown = new JLabel();
        DVdown = new JLabel();
        DVup = new JLabel();
        retCanvas = new JPanel();
        RatioAndAngle = new JLabel();
        plusAndminus = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        comboMV = new JComboBox<String>();
        comboTR = new JComboBox<String>();
        comboDH = new JComboBox<String>();
        comboDV = new JComboBox<String>();
        comboWD = new JComboBox<String>();
        comboSpin = new JComboBox<String>();
        labWindSpeed = new JLabel();
        jLabel8 = new JLabel();
        comboECWU = new JComboBox<String>();
        comboPITCH = new JComboBox<String>();
        txtPITCH = new JTextField();
        jLabel9 = new JLabel();
        PITCHup = new JLabel();
        PITCHdown = new JLabel();

        setTitle("Gyro Coefficient Calculator");
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        panMain.setBackground(new Color(255, 255, 255));
        panMain.setLayout(new AbsoluteLayout());

        txtMV.setFont(new Font("Verdana", 1, 14));
        txtMV.setHorizontalAlignment(JTextField.CENTER);
        txtMV.setText("txtMV");
        txtMV.setToolTipText("Muzzle Velocity");
        txtMV.setMaximumSize(new Dimension(80, 22));
        txtMV.setMinimumSize(new Dimension(80, 22));
        txtMV.setPreferredSize(new Dimension(80, 22));
        // Enter fires actionPerformed and leaving the field fires focusLost. Both go to
        // dealWithMV, so the value is taken however the user finishes editing; the other text
        // fields are wired the same way.
        txtMV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMVActionPerformed(evt);
            }
        });
        txtMV.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMVFocusLost(evt);
            }
        });
        // The key listener also handles Enter, so a single Enter press can reach dealWithMV both
        // here and through the action listener. The second run reparses the text that update has
        // just written.
        txtMV.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMVKeyPressed(evt);
            }
        });
        panMain.add(txtMV, new AbsoluteConstraints(10, 30, 80, 24));

        txtBC.setFont(new Font("Verdana", 1, 14));
        txtBC.setHorizontalAlignment(JTextField.CENTER);
        txtBC.setText("txtBC");
        txtBC.setToolTipText("Ballistic Coefficient");
        txtBC.setMaximumSize(new Dimension(80, 22));
        txtBC.setMinimumSize(new Dimension(80, 22));
        txtBC.setPreferredSize(new Dimension(80, 22));
        txtBC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBCActionPerformed(evt);
            }
        });
        txtBC.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtBCFocusLost(evt);
            }
        });
        txtBC.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBCKeyPressed(evt);
            }
        });
        panMain.add(txtBC, new AbsoluteConstraints(143, 30, 80, 24));

        txtDV.setFont(new Font("Verdana", 1, 14));
        txtDV.setHorizontalAlignment(JTextField.CENTER);
        txtDV.setText("txtDV");
        txtDV.setToolTipText("<html>Vertical drift (Dy)<p>(UP from POA is positive, DOWN negative)");
        txtDV.setMaximumSize(new Dimension(80, 22));
        txtDV.setMinimumSize(new Dimension(80, 22));
        txtDV.setPreferredSize(new Dimension(80, 22));
        txtDV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDVActionPerformed(evt);
            }
        });
        txtDV.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDVFocusLost(evt);
            }
        });
        txtDV.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDVKeyPressed(evt);
            }
        });
        panMain.add(txtDV, new AbsoluteConstraints(270, 120, 80, 24));

        jLabel1.setFont(new Font("Verdana", 0, 13));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Muzzle Velocity");
        panMain.add(jLabel1, new AbsoluteConstraints(5, 10, 120, -1));

        labBC.setFont(new Font("Verdana", 0, 13));
        labBC.setHorizontalAlignment(SwingConstants.CENTER);
        labBC.setText("BC (re: GA)");
        labBC.setToolTipText("Ballistic Coefficient");
        panMain.add(labBC, new AbsoluteConstraints(135, 10, 90, -1));

        jLabel3.setFont(new Font("Verdana", 0, 13));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Vertical drift");
        jLabel3.setToolTipText("Vertical Deflection");
        panMain.add(jLabel3, new AbsoluteConstraints(260, 100, 100, -1));

        labUZR.setFont(new Font("Verdana", 0, 13));
        labUZR.setHorizontalAlignment(SwingConstants.CENTER);
        labUZR.setText("Lb/in\u00b2");
        panMain.add(labUZR, new AbsoluteConstraints(145, 65, 75, -1));

        butOK.setText("OK");
        butOK.setToolTipText("Accept new Gyro Coefficient value");
        butOK.setMaximumSize(new Dimension(90, 29));
        butOK.setMinimumSize(new Dimension(90, 29));
        butOK.setPreferredSize(new Dimension(90, 29));
        butOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new AbsoluteConstraints(270, 510, 90, 29));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("<html>Close and discard any new<p>Gyro Coefficient value");
        butCancel.setMaximumSize(new Dimension(90, 29));
        butCancel.setMinimumSize(new Dimension(90, 29));
        butCancel.setPreferredSize(new Dimension(90, 29));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new AbsoluteConstraints(10, 510, 90, 29));

        jLabel4.setFont(new Font("Verdana", 0, 13));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Horizontal drift");
        jLabel4.setToolTipText("Horizontal deflection");
        panMain.add(jLabel4, new AbsoluteConstraints(3, 100, 110, -1));

        txtDH.setFont(new Font("Verdana", 1, 14));
        txtDH.setHorizontalAlignment(JTextField.CENTER);
        txtDH.setText("txtDH");
        txtDH.setToolTipText("<html>Horizontal drift (Dz)<p>(Always positive)");
        txtDH.setMaximumSize(new Dimension(80, 22));
        txtDH.setMinimumSize(new Dimension(80, 22));
        txtDH.setPreferredSize(new Dimension(80, 22));
        txtDH.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDHActionPerformed(evt);
            }
        });
        txtDH.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDHFocusLost(evt);
            }
        });
        txtDH.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDHKeyPressed(evt);
            }
        });
        panMain.add(txtDH, new AbsoluteConstraints(10, 120, 80, 24));

        jLabel5.setFont(new Font("Verdana", 0, 13));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Target Range");
        panMain.add(jLabel5, new AbsoluteConstraints(260, 12, 100, -1));

        txtTR.setFont(new Font("Verdana", 1, 14));
        txtTR.setHorizontalAlignment(JTextField.CENTER);
        txtTR.setText("txtTR");
        txtTR.setToolTipText("Target Range");
        txtTR.setMaximumSize(new Dimension(80, 22));
        txtTR.setMinimumSize(new Dimension(80, 22));
        txtTR.setPreferredSize(new Dimension(80, 22));
        txtTR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtTRActionPerformed(evt);
            }
        });
        txtTR.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtTRFocusLost(evt);
            }
        });
        txtTR.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtTRKeyPressed(evt);
            }
        });
        panMain.add(txtTR, new AbsoluteConstraints(270, 30, 80, 24));

        // The placeholder is replaced by the "Gyro Coefficient = ..." text on the first update.
        labVWCoefficient.setFont(new Font("Lucida Grande", 0, 24));
        labVWCoefficient.setHorizontalAlignment(SwingConstants.CENTER);
        labVWCoefficient.setText("VW Coefficient");
        labVWCoefficient.setToolTipText("Calulated Vertical Drift Coefficient");
        panMain.add(labVWCoefficient, new AbsoluteConstraints(10, 470, 350, -1));

        // The + and - labels act as spin buttons through mouse clicks. Each one steps the field's
        // shown value and reuses the matching dealWith method for unit conversion and clamping.
        MVup.setFont(new Font("Courier", 1, 14));
        MVup.setHorizontalAlignment(SwingConstants.CENTER);
        MVup.setText("+");
        MVup.setToolTipText("Increase MV value");
        MVup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MVupMouseClicked(evt);
            }
        });
        panMain.add(MVup, new AbsoluteConstraints(90, 30, 12, 12));

        MVdown.setFont(new Font("Courier", 1, 14));
        MVdown.setHorizontalAlignment(SwingConstants.CENTER);
        MVdown.setText("-");
        MVdown.setToolTipText("Reduce MV value");
        MVdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                MVdownMouseClicked(evt);
            }
        });
        panMain.add(MVdown, new AbsoluteConstraints(90, 40, 12, 12));

        TRup.setFont(new Font("Courier", 1, 14));
        TRup.setHorizontalAlignment(SwingConstants.CENTER);
        TRup.setText("+");
        TRup.setToolTipText("Increase Target Range value");
        TRup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TRupMouseClicked(evt);
            }
        });
        panMain.add(TRup, new AbsoluteConstraints(350, 30, 12, 10));

        TRdown.setFont(new Font("Courier", 1, 14));
        TRdown.setHorizontalAlignment(SwingConstants.CENTER);
        TRdown.setText("-");
        TRdown.setToolTipText("Reduce Target Range value");
        TRdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                TRdownMouseClicked(evt);
            }
        });
        panMain.add(TRdown, new AbsoluteConstraints(350, 40, 12, 10));

        BCup.setFont(new Font("Courier", 1, 14));
        BCup.setHorizontalAlignment(SwingConstants.CENTER);
        BCup.setText("+");
        BCup.setToolTipText("Increase BC value");
        BCup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                BCupMouseClicked(evt);
            }
        });
        panMain.add(BCup, new AbsoluteConstraints(222, 30, 12, 12));

        BCdown.setFont(new Font("Courier", 1, 14));
        BCdown.setHorizontalAlignment(SwingConstants.CENTER);
        BCdown.setText("-");
        BCdown.setToolTipText("Reduce BC value");
        BCdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                BCdownMouseClicked(evt);
            }
        });
        panMain.add(BCdown, new AbsoluteConstraints(222, 40, 12, 12));

        DHup.setFont(new Font("Courier", 1, 14));
        DHup.setHorizontalAlignment(SwingConstants.CENTER);
        DHup.setText("+");
        DHup.setToolTipText("Increase Horizontal Drift value");
        DHup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DHupMouseClicked(evt);
            }
        });
        panMain.add(DHup, new AbsoluteConstraints(90, 120, 12, 10));

        DHdown.setFont(new Font("Courier", 1, 14));
        DHdown.setHorizontalAlignment(SwingConstants.CENTER);
        DHdown.setText("-");
        DHdown.setToolTipText("Reduce Horizontal Drift value");
        DHdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DHdownMouseClicked(evt);
            }
        });
        panMain.add(DHdown, new AbsoluteConstraints(90, 130, 12, 10));

        DVdown.setFont(new Font("Courier", 1, 14));
        DVdown.setHorizontalAlignment(SwingConstants.CENTER);
        DVdown.setText("-");
        DVdown.setToolTipText("Reduce Vertical Drift value");
        DVdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DVdownMouseClicked(evt);
            }
        });
        panMain.add(DVdown, new AbsoluteConstraints(350, 130, 12, 10));

        DVup.setFont(new Font("Courier", 1, 14));
        DVup.setHorizontalAlignment(SwingConstants.CENTER);
        DVup.setText("+");
        DVup.setToolTipText("Increase Vertical Drift value");
        DVup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DVupMouseClicked(evt);
            }
        });
        panMain.add(DVup, new AbsoluteConstraints(350, 120, 12, 10));

        retCanvas.setBackground(new Color(255, 255, 255));
        retCanvas.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Not opaque, so the panel and gradient behind it show through around the drawing.
        retCanvas.setOpaque(false);
        retCanvas.setLayout(new AbsoluteLayout());

        RatioAndAngle.setFont(new Font("Lucida Grande", 1, 13));
        RatioAndAngle.setHorizontalAlignment(SwingConstants.CENTER);
        RatioAndAngle.setText("1.0:1 45\u00b0");
        // This is only the starting position; update moves the label with setLocation according to
        // the sign of DV and the wind side.
        retCanvas.add(RatioAndAngle, new AbsoluteConstraints(60, 130, 240, -1));

        panMain.add(retCanvas, new AbsoluteConstraints(10, 280, 350, 178));

        plusAndminus.setFont(new Font("Lucida Grande", 0, 18));
        plusAndminus.setText("\u00b1");
        plusAndminus.setToolTipText("Toggle sign");
        plusAndminus.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                plusAndminusMouseClicked(evt);
            }
        });
        panMain.add(plusAndminus, new AbsoluteConstraints(250, 120, -1, -1));

        jLabel6.setFont(new Font("Verdana", 0, 13));
        jLabel6.setText("Rifling  Direction:");
        panMain.add(jLabel6, new AbsoluteConstraints(125, 190, 120, -1));

        jLabel7.setFont(new Font("Verdana", 0, 13));
        jLabel7.setText("Pitch:");
        jLabel7.setToolTipText("Rifling pitch length");
        panMain.add(jLabel7, new AbsoluteConstraints(270, 190, 90, -1));

        comboMV.setModel(new DefaultComboBoxModel<String>(new String[]{"Ft/s", "m/s"}));
        comboMV.setToolTipText("Muzzle Velocity unit");
        comboMV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboMVActionPerformed(evt);
            }
        });
        panMain.add(comboMV, new AbsoluteConstraints(10, 60, 80, -1));

        comboTR.setModel(new DefaultComboBoxModel<String>(new String[]{"Yard", "m"}));
        comboTR.setToolTipText("Target Range unit");
        comboTR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboTRActionPerformed(evt);
            }
        });
        panMain.add(comboTR, new AbsoluteConstraints(270, 60, 80, -1));

        comboDH.setModel(new DefaultComboBoxModel<String>(new String[]{"Inch", "cm"}));
        comboDH.setToolTipText("Horizontal Drift unit");
        comboDH.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboDHActionPerformed(evt);
            }
        });
        panMain.add(comboDH, new AbsoluteConstraints(10, 150, 80, -1));

        comboDV.setModel(new DefaultComboBoxModel<String>(new String[]{"Inch", "cm"}));
        comboDV.setToolTipText("Vertical Drift unit");
        comboDV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboDVActionPerformed(evt);
            }
        });
        panMain.add(comboDV, new AbsoluteConstraints(270, 150, 80, -1));

        comboWD.setModel(new DefaultComboBoxModel<String>(new String[]{"Left", "Right"}));
        // comboWD starts on Right, but init selects index 0, so an opened dialog starts with wind
        // from the left.
        comboWD.setSelectedIndex(1);
        comboWD.setToolTipText("Wind direction");
        comboWD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboWDActionPerformed(evt);
            }
        });
        panMain.add(comboWD, new AbsoluteConstraints(10, 210, 85, -1));

        comboSpin.setModel(new DefaultComboBoxModel<String>(new String[]{"RightHand", "SmoothBore", "LeftHand"}));
        // comboSpin starts on SmoothBore; init replaces that from Global.SpinDirection for the
        // setup.
        comboSpin.setSelectedIndex(1);
        comboSpin.setToolTipText("Rifling direction");
        comboSpin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboSpinActionPerformed(evt);
            }
        });
        panMain.add(comboSpin, new AbsoluteConstraints(120, 210, 130, -1));

        labWindSpeed.setFont(new Font("Lucida Grande", 1, 14));
        labWindSpeed.setHorizontalAlignment(SwingConstants.CENTER);
        labWindSpeed.setText("~ 10.0");
        panMain.add(labWindSpeed, new AbsoluteConstraints(135, 125, 90, -1));

        jLabel8.setFont(new Font("Verdana", 0, 13));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("Effective Windspeed");
        panMain.add(jLabel8, new AbsoluteConstraints(117, 100, 140, -1));

        // The order of these entries is tied by index to the factor array in update.
        comboECWU.setModel(new DefaultComboBoxModel<String>(new String[]{"Ft/s", "m/s", "MPH", "km/h", "Knots"}));
        comboECWU.setToolTipText("Cross-wind unit");
        comboECWU.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboECWUActionPerformed(evt);
            }
        });
        panMain.add(comboECWU, new AbsoluteConstraints(135, 150, 100, -1));

        comboPITCH.setModel(new DefaultComboBoxModel<String>(new String[]{"Inch", "cm"}));
        comboPITCH.setToolTipText("Pitch unit");
        comboPITCH.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboPITCHActionPerformed(evt);
            }
        });
        panMain.add(comboPITCH, new AbsoluteConstraints(270, 240, 80, -1));

        txtPITCH.setFont(new Font("Verdana", 1, 14));
        txtPITCH.setHorizontalAlignment(JTextField.CENTER);
        txtPITCH.setText("txtPITCH");
        txtPITCH.setToolTipText("Length of one revolution of rifling");
        txtPITCH.setMaximumSize(new Dimension(80, 22));
        txtPITCH.setMinimumSize(new Dimension(80, 22));
        txtPITCH.setPreferredSize(new Dimension(80, 22));
        txtPITCH.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPITCHActionPerformed(evt);
            }
        });
        txtPITCH.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPITCHFocusLost(evt);
            }
        });
        txtPITCH.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPITCHKeyPressed(evt);
            }
        });
        panMain.add(txtPITCH, new AbsoluteConstraints(270, 210, 80, 24));

        jLabel9.setFont(new Font("Verdana", 0, 13));
        jLabel9.setText("Wind from:");
        panMain.add(jLabel9, new AbsoluteConstraints(15, 190, 90, -1));

        PITCHup.setFont(new Font("Courier", 1, 14));
        PITCHup.setHorizontalAlignment(SwingConstants.CENTER);
        PITCHup.setText("+");
        PITCHup.setToolTipText("Increase Pitch value");
        PITCHup.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PITCHupMouseClicked(evt);
            }
        });
        panMain.add(PITCHup, new AbsoluteConstraints(350, 210, 12, 10));

        PITCHdown.setFont(new Font("Courier", 1, 14));
        PITCHdown.setHorizontalAlignment(SwingConstants.CENTER);
        PITCHdown.setText("-");
        PITCHdown.setToolTipText("Reduce Pitch value");
        PITCHdown.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PITCHdownMouseClicked(evt);
            }
        });
        panMain.add(PITCHdown, new AbsoluteConstraints(350, 220, 12, 10));

        getContentPane().add(panMain, new AbsoluteConstraints(0, 0, 370, 550));

        pack();
    }

    /**
     * Commits only CG and pitch to the current setup; MV, BC and the range stay inside this
     * dialog. Spin needs no commit because comboSpin wrote it to Global as soon as it changed,
     * which also means Cancel does not undo a spin change.
     */
    private void butOKActionPerformed(ActionEvent evt) {
        Global.CG[Global.setup] = CG;
        Global.Pitch[Global.setup] = pitch;
        writeLocation();
        setVisible(false);
    }

    /**
     * Hides the dialog without touching Global. The static fields keep the edited values until
     * init reloads them.
     */
    private void butCancelActionPerformed(ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * Shared by Enter, focus loss, the arrow keys and the +/- labels. It parses the field in the
     * shown unit, converts to ft/s, clamps and stores MV. On a parse failure it beeps, puts the
     * previous value back in the field, shows an error and returns without calling update.
     */
    private void dealWithMV() {
        String s = Global.formatNicely(txtMV.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Metric input is divided by the feet-to-metres factor, so the stored value stays in
            // ft/s whatever unit is shown.
            n = n * Global.iif(comboMV.getSelectedIndex() == 1, 1.0 / Global.FT2M, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtMV.setText(String.format("%1.0f", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Muzzle Velocity\nUsing previous value\n(Muzzle Velocity = %1.0f %s)", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), Global.iif(comboMV.getSelectedIndex() == 1, "m/s", "Ft/s")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clamping happens after conversion, so the limits are in ft/s: 150 becomes 200 and 5000
        // becomes 4000.
        if (n < 200.0) {
            n = 200.0;
        } // Limiting values
        if (n > 4000.0) {
            n = 4000.0;
        } // Limiting values
        MV = n;
        update();
    }

    private void txtMVActionPerformed(ActionEvent evt) {
        dealWithMV();
    }

    private void dealWithTR() {
        String s = Global.formatNicely(txtTR.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Metric range is converted back to yards before it is checked or stored.
            n = n * Global.iif(comboTR.getSelectedIndex() == 1, 1.0 / Global.Y2M, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtTR.setText(String.format("%1.0f", TR * Global.iif(comboTR.getSelectedIndex() == 1, Global.Y2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Target Range\nUsing previous value\n(Range = %1.0f %s)", TR * Global.iif(comboTR.getSelectedIndex() == 1, Global.Y2M, 1.0), Global.iif(comboTR.getSelectedIndex() == 1, "m", "Yard")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // There is only an upper limit, taken from Global.MaxR for the setup: a value at or above
        // it becomes MaxR minus 1. No lower limit is applied here.
        if (n >= Global.MaxR[Global.setup]) {
            n = Global.MaxR[Global.setup] - 1.0;
        } // Limiting value
        TR = n;
        // DV is predicted again from the current CG, so a range change keeps the coefficient and
        // moves the expected vertical drift. The CW and TV used here were left by the last update,
        // for the previous range; update then reruns Get_Drift for the new range and derives CG
        // again from this DV.
        DV = TR * (CG * CW / TV) * Global.SpinDirection[Global.setup];
        update();
    }

    /**
     * Parses pitch in inches or cm, converts to inches and clamps to 5–72, so 80 becomes 72 and 3
     * becomes 5. A parse failure takes the same path as in dealWithMV.
     */
    private void dealWithPITCH() {
        String s = Global.formatNicely(txtPITCH.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboPITCH.getSelectedIndex() == 1, 1.0 / Global.I2CM, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtPITCH.setText(String.format("%1.0f", pitch * Global.iif(comboPITCH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Pitch\nUsing previous value\n(Pitch = %1.0f %s)", pitch * Global.iif(comboPITCH.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboPITCH.getSelectedIndex() == 1, "cm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n >= 72.0) {
            n = 72.0;
        } // Limiting values
        if (n < 5.0) {
            n = 5.0;
        } // Limiting values
        pitch = n;
        update();
    }

    private void txtBCActionPerformed(ActionEvent evt) {
        dealWithBC();
    }

    private void dealWithDH() {
        String s = Global.formatNicely(txtDH.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboDH.getSelectedIndex() == 1, 1.0 / Global.I2CM, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtDH.setText(String.format("%1.2f", DH * Global.iif(comboDH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Horizontal Drift\nUsing previous value\n(Horizontal Drift = %1.2f %s)", DH * Global.iif(comboDH.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboDH.getSelectedIndex() == 1, "cm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The sign is dropped, so -3 is stored as 3. There is no range limit, and 0 is accepted.
        DH = Math.abs(n);
        update();
    }

    private void dealWithDV() {
        String s = Global.formatNicely(txtDV.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboDV.getSelectedIndex() == 1, 1.0 / Global.I2CM, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtDV.setText(String.format("%1.2f", DV * Global.iif(comboDV.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Vertical Drift\nUsing previous value\n(Vertical Drift = %1.2f %s)", DV * Global.iif(comboDV.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboDV.getSelectedIndex() == 1, "cm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The limits are in inches and are applied after conversion: 60 becomes 48 and -60 becomes
        // -48.
        if (n > 48.0) {
            n = 48.0;
        } // Limiting values
        if (n < -48.0) {
            n = -48.0;
        } // Limiting values
        DV = n;
        update();
    }

    /**
     * BC is taken as typed, with no unit conversion, and clamped to 0.005–0.9, so 0.001 becomes
     * 0.005.
     */
    private void dealWithBC() {
        String s = Global.formatNicely(txtBC.getText());
        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtBC.setText(String.format("%1.4f", BC));
            // The message appends the raw double rather than the four-decimal form shown in the
            // field.
            JOptionPane.showMessageDialog(this, "Bad Ballistic Coefficient\nUsing previous value\n(BC = " + BC + ")", "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n < 0.005) {
            n = 0.005;
        } // Limiting values
        if (n > 0.9) {
            n = 0.9;
        } // Limiting values
        BC = n;
        update();
    }

    private void txtDVActionPerformed(ActionEvent evt) {
        dealWithDV();
    }

    private void txtMVFocusLost(FocusEvent evt) {
        dealWithMV();
    }

    private void txtBCFocusLost(FocusEvent evt) {
        dealWithBC();
    }

    private void txtDVFocusLost(FocusEvent evt) {
        dealWithDV();
    }

    private void txtDHActionPerformed(ActionEvent evt) {
        dealWithDH();
    }

    private void txtDHFocusLost(FocusEvent evt) {
        dealWithDH();
    }

    private void txtTRActionPerformed(ActionEvent evt) {
        dealWithTR();
    }

    private void txtTRFocusLost(FocusEvent evt) {
        dealWithTR();
    }

    /**
     * In KeyEvent, key code 10 is Enter and 38 and 40 are the up and down arrows. An arrow steps
     * the shown value by 1 in the current unit, writes it back and runs dealWithMV, so 800.0 ft/s
     * becomes 801.0.
     */
    private void txtMVKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithMV();
        }
        if (key == 38) {
            // This parse is outside any try, so an arrow press on non-numeric text throws from the
            // listener instead of showing the error dialog.
            double d = Double.parseDouble(Global.formatNicely(txtMV.getText()));
            d += 1.0;
            txtMV.setText(String.format("%1.1f", d));
            dealWithMV();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtMV.getText()));
            d -= 1.0;
            txtMV.setText(String.format("%1.1f", d));
            dealWithMV();
        }
    }

    /**
     * The arrows step BC by 0.001, for example from 0.0250 to 0.0260, and dealWithBC clamps the
     * result.
     */
    private void txtBCKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithBC();
        }
        if (key == 38) {
            double d = Double.parseDouble(Global.formatNicely(txtBC.getText()));
            d += 0.001;
            txtBC.setText(String.format("%1.4f", d));
            dealWithBC();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtBC.getText()));
            d -= 0.001;
            txtBC.setText(String.format("%1.4f", d));
            dealWithBC();
        }
    }

    /**
     * The arrows step the range by 1 in the shown unit, yards or metres, before dealWithTR
     * converts and limits it.
     */
    private void txtTRKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithTR();
        }
        if (key == 38) {
            double d = Double.parseDouble(Global.formatNicely(txtTR.getText()));
            d += 1.0;
            txtTR.setText(String.format("%1.0f", d));
            dealWithTR();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtTR.getText()));
            d -= 1.0;
            txtTR.setText(String.format("%1.0f", d));
            dealWithTR();
        }
    }

    /**
     * The arrows step by 0.01 in the shown unit. Stepping down from 0.00 gives -0.01, which
     * dealWithDH stores as 0.01.
     */
    private void txtDHKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithDH();
        }
        if (key == 38) {
            double d = Double.parseDouble(Global.formatNicely(txtDH.getText()));
            d += 0.01;
            txtDH.setText(String.format("%1.2f", d));
            dealWithDH();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtDH.getText()));
            d -= 0.01;
            txtDH.setText(String.format("%1.2f", d));
            dealWithDH();
        }
    }

    /**
     * Steps of 0.01 can cross zero, and that reverses the sign of CG on the next update.
     */
    private void txtDVKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithDV();
        }
        if (key == 38) {
            double d = Double.parseDouble(Global.formatNicely(txtDV.getText()));
            d += 0.01;
            txtDV.setText(String.format("%1.2f", d));
            dealWithDV();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtDV.getText()));
            d -= 0.01;
            txtDV.setText(String.format("%1.2f", d));
            dealWithDV();
        }
    }

    /**
     * Steps the shown MV by 1 in the current unit; dealWithMV then converts, clamps and refreshes.
     */
    private void MVupMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtMV.getText()));
        d += 1.0;
        txtMV.setText(String.format("%1.1f", d));
        dealWithMV();
    }

    private void MVdownMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtMV.getText()));
        d -= 1.0;
        txtMV.setText(String.format("%1.1f", d));
        dealWithMV();
    }

    /**
     * Steps the shown range by 1 yard or metre; dealWithTR then re-predicts DV for the new range.
     */
    private void TRupMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtTR.getText()));
        d += 1.0;
        txtTR.setText(String.format("%1.0f", d));
        dealWithTR();
    }

    private void TRdownMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtTR.getText()));
        d -= 1.0;
        txtTR.setText(String.format("%1.0f", d));
        dealWithTR();
    }

    /**
     * Steps BC by 0.001 and passes it through dealWithBC for clamping.
     */
    private void BCupMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtBC.getText()));
        d += 0.001;
        txtBC.setText(String.format("%1.4f", d));
        dealWithBC();
    }

    private void BCdownMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtBC.getText()));
        d -= 0.001;
        txtBC.setText(String.format("%1.4f", d));
        dealWithBC();
    }

    /**
     * Steps DH by 0.01 in the shown unit; dealWithDH stores its absolute value.
     */
    private void DHupMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtDH.getText()));
        d += 0.01;
        txtDH.setText(String.format("%1.2f", d));
        dealWithDH();
    }

    private void DHdownMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtDH.getText()));
        d -= 0.01;
        txtDH.setText(String.format("%1.2f", d));
        dealWithDH();
    }

    /**
     * Steps DV down by 0.01; the ±48 inch clamp applies in dealWithDV.
     */
    private void DVdownMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtDV.getText()));
        d -= 0.01;
        txtDV.setText(String.format("%1.2f", d));
        dealWithDV();
    }

    private void DVupMouseClicked(MouseEvent evt) {
        double d = Double.parseDouble(Global.formatNicely(txtDV.getText()));
        d += 0.01;
        txtDV.setText(String.format("%1.2f", d));
        dealWithDV();
    }

    /**
     * Negating DV reverses the sign of CG on the next update, since CG is proportional to DV. The
     * ±48 limit is symmetric, so the flipped value stays in range.
     */
    private void plusAndminusMouseClicked(MouseEvent evt) {
        DV = DV * (-1.0);
        update();
    }

    /**
     * Stored values stay imperial, so the unit combos only change how values are shown and just
     * refresh.
     */
    private void comboMVActionPerformed(ActionEvent evt) {
        update();
    }

    private void comboTRActionPerformed(ActionEvent evt) {
        update();
    }

    private void comboDHActionPerformed(ActionEvent evt) {
        update();
    }

    private void comboDVActionPerformed(ActionEvent evt) {
        update();
    }

    /**
     * Index 0 is Left. A change reverses the sign of CW, and with it the sign of CG, in update.
     */
    private void comboWDActionPerformed(ActionEvent evt) {
        fromLeft = (comboWD.getSelectedIndex() == 0);
        update();
    }

    /**
     * Writes the spin straight into Global for the current setup, without waiting for OK.
     * RightHand is +1, SmoothBore 0 and LeftHand -1; with 0, update disables pitch and CG becomes
     * 0.
     */
    private void comboSpinActionPerformed(ActionEvent evt) {
        switch (comboSpin.getSelectedIndex()) {
            case 0:
                Global.SpinDirection[Global.setup] = +1;
                break;
            case 1:
                Global.SpinDirection[Global.setup] = +0;
                break;
            case 2:
                Global.SpinDirection[Global.setup] = -1;
                break;
        }
        update();
    }

    private void comboECWUActionPerformed(ActionEvent evt) {
        update();
    }

    private void comboPITCHActionPerformed(ActionEvent evt) {
        update();
    }

    private void txtPITCHActionPerformed(ActionEvent evt) {
        dealWithPITCH();
    }

    private void txtPITCHFocusLost(FocusEvent evt) {
        dealWithPITCH();
    }

    /**
     * Steps pitch by 1 in the shown unit; dealWithPITCH then clamps it to 5–72 inches.
     */
    private void txtPITCHKeyPressed(KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == 10) {
            dealWithPITCH();
        }
        if (key == 38) {
            double d = Double.parseDouble(Global.formatNicely(txtPITCH.getText()));
            d += 1.0;
            txtPITCH.setText(String.format("%1.0f", d));
            dealWithPITCH();
        }
        if (key == 40) {
            double d = Double.parseDouble(Global.formatNicely(txtPITCH.getText()));
            d -= 1.0;
            txtPITCH.setText(String.format("%1.0f", d));
            dealWithPITCH();
        }
    }

    /**
     * Returns early when spin is 0, because the field then holds Inf., which the parse below
     * cannot read as a number.
     */
    private void PITCHupMouseClicked(MouseEvent evt) {
        if (!txtPITCH.isEnabled()) {
            return;
        }
        double d = Double.parseDouble(Global.formatNicely(txtPITCH.getText()));
        d += 1.0;
        txtPITCH.setText(String.format("%1.0f", d));
        dealWithPITCH();
    }

    private void PITCHdownMouseClicked(MouseEvent evt) {
        if (!txtPITCH.isEnabled()) {
            return;
        }
        double d = Double.parseDouble(Global.formatNicely(txtPITCH.getText()));
        d -= 1.0;
        txtPITCH.setText(String.format("%1.0f", d));
        dealWithPITCH();
    }

    // Variables declaration
    private ButtonGroup SpinDirectionButtonGroup;
    private ButtonGroup WindDirectionButtonGroup;
    private JLabel BCdown;
    private JLabel BCup;
    private JLabel DHdown;
    private JLabel DHup;
    private JLabel DVdown;
    private JLabel DVup;
    private JLabel MVdown;
    private JLabel MVup;
    private JLabel PITCHdown;
    private JLabel PITCHup;
    private JLabel RatioAndAngle;
    private JLabel TRdown;
    private JLabel TRup;
    private JButton butCancel;
    private JButton butOK;
    private JComboBox<String> comboDH;
    private JComboBox<String> comboDV;
    private JComboBox<String> comboECWU;
    private JComboBox<String> comboMV;
    private JComboBox<String> comboPITCH;
    private JComboBox<String> comboSpin;
    private JComboBox<String> comboTR;
    private JComboBox<String> comboWD;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel labBC;
    private JLabel labUZR;
    private JLabel labVWCoefficient;
    private JLabel labWindSpeed;
    private JPanel panMain;
    /**
     * Replaced on each update; null until the first one runs.
     */
    private SimpleGradient gradient;
    private JLabel plusAndminus;
    private JPanel retCanvas;
    private JTextField txtBC;
    private JTextField txtDH;
    private JTextField txtDV;
    private JTextField txtMV;
    private JTextField txtPITCH;
    private JTextField txtTR;
    // End of variables declaration
}
