/*
 * Implements a Swing dialog that edits a six-row table of range, wind speed and wind angle, plus
 * one speed and angle pair for all ranges, and hands the result to the shared Global state when OK
 * is pressed. init() reads the last profile file and the Global values into the fields. The
 * per-field handlers parse, clamp and store each entry, and update() re-sorts the rows by range
 * and rewrites every field in the selected display units. Values are stored in the units of combo
 * index 0, multiplied by conR or conWS for display and divided by them on input. Table changes are
 * detected by comparing a weighted sum with the static CHANGED baseline, which is reset after
 * loads and saves.
 */
package cg4;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Instances are built with a parent frame and a modal flag and then shown through init(). The
 * constructor fills the widgets but loads no data. All state below belongs to the dialog except
 * CHANGED, which is static.
 */
public class WindProfile extends javax.swing.JDialog {

  /**
   * Six rows of {range, wind speed, wind angle}. Range is stored in the unit of comboRange index 0
   * and speed in the unit of comboWS index 0, because conR and conWS are 1 for those indices. Rows
   * are re-sorted by range on every update(), so a row index does not stay tied to the row the
   * user edited.
   */
  double wind[][] = new double[6][3];
  /**
   * The single speed and angle pair used when the 'All Ranges' radio is chosen. init() copies them
   * from Global.WS and Global.WA, and OK copies them back. ws is kept in the index-0 speed unit
   * and clamped by typed input to 0..60; typed angles for wa end up within 0..359.
   */
  double ws, wa;
  /**
   * Baseline checksum of the table, written by setChanged() and compared by hasChanged(). Because
   * it is static, every WindProfile instance shares this one baseline.
   */
  static double CHANGED;
  /**
   * Mirrors the radio pair: true for 'All Ranges', false for 'Profile'. It reaches Global.useWAWS
   * only when OK is pressed.
   */
  boolean useWAWS;
  /**
   * Display factors. Stored values are multiplied by these before they are shown, and typed values
   * are divided by them before they are stored. Both start at 1 and are changed only by the two
   * combo handlers.
   */
  double conR = 1.0, conWS = 1.0;
  /**
   * Unit labels indexed by comboWS.getSelectedIndex(). The order must match the comboWS model and
   * the cases in comboWSActionPerformed, because the error messages pick a label by that index.
   */
  String wss[] = {"MPH", "Ft/s", "km/h", "m/s", "Knots"};
  /**
   * User-level preferences node that keeps the dialog position and the two unit selections between
   * runs.
   */
  java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot().node("hawke sport optics/chairgun4");
  /**
   * getClass() gives the runtime class, so for this class the keys are 'cgp4_windprofile_x' and
   * 'cgp4_windprofile_y', and a subclass would get its own pair of keys.
   */
  private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
  private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

  /**
   * Restores the position and unit choices from prefs, with -1 as the default for an absent key.
   * The dialog is centred on screen only when both keys are absent. JComboBox.setSelectedIndex
   * fires the combo's action listeners, so this sets conR and conWS before init() fills the
   * fields. A stored index outside the combo's item range would make setSelectedIndex throw.
   */
  private void readLocation() {
    int x = prefs.getInt(xString, -1);
    int y = prefs.getInt(yString, -1);
    if (x == -1 && y == -1) {
      setLocationRelativeTo(null);
    } else {
      this.setLocation(x, y);
    }
    comboRange.setSelectedIndex(prefs.getInt("cgp4_comborangeindex", 0));
    comboWS.setSelectedIndex(prefs.getInt("cgp4_combowsindex", 0));
  }

  /**
   * Called from OK, Cancel and the Close menu item, so the position and unit choices persist even
   * when edits are discarded.
   */
  private void writeLocation() {
    prefs.putInt(xString, this.getX());
    prefs.putInt(yString, this.getY());
    prefs.putInt("cgp4_comborangeindex", comboRange.getSelectedIndex());
    prefs.putInt("cgp4_combowsindex", comboWS.getSelectedIndex());
  }

  /**
   * Checksum of the table: each row adds range*13 + speed*17 + angle*19. One row of 100, 10, 90
   * with five zero rows gives 1300 + 170 + 1710 = 3180. ws, wa and useWAWS are not in the sum, so
   * only table edits mark the profile as changed. Row position is not part of the formula.
   */
  private double getChanged() {
    double k = 0;
    for (int i = 0; i < 6; i++) {
      k += wind[i][0] * 13 + wind[i][1] * 17 + wind[i][2] * 19;
    }
    return k;
  }

  /**
   * Makes the current table the unchanged baseline. It is called when the dialog opens and after
   * loads and saves.
   */
  private void setChanged() {
    CHANGED = getChanged();
  }

  /**
   * Compares the current checksum with the baseline. update() uses the result to choose the '*'
   * marker after the profile name, and OK and Open use it to decide whether to offer a save.
   */
  private boolean hasChanged() {
    return CHANGED != getChanged();
  }

  /**
   * initComponents() creates and wires every widget, with panMain on an absolute layout. Only
   * after that is the panel's layout replaced by a BorderLayout, for the component that init()
   * adds to panMain. No profile or Global value is read until init() runs.
   */
  public WindProfile(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    panMain.setLayout(new BorderLayout());
  }

  /**
   * The order matters. readLocation() sets the units before any value is shown, the file is loaded
   * before setChanged() takes the baseline, and update() fills the fields before setVisible(true).
   * If the file is missing, the table keeps what it held and the baseline is still taken from it.
   * When the dialog was built as modal, setVisible(true) blocks until OK, Cancel or Close hides
   * it.
   */
  public void init() {
    panMain.add(new SimpleGradient());
    readLocation();
    // lastWindProfile may hold a full path, so only its file name is joined to the path. The
    // empty check only catches both parts being empty. Otherwise exists() decides.
    String fName = Global.windProfilePath + Global.filenameOnly(Global.lastWindProfile);
    File file = new File(fName);
    if (!fName.equals("") && file.exists()) {
      // loadWindProfile also stores this joined path in Global.lastWindProfile.
      loadWindProfile(fName);
    }
    // The single pair comes from Global, not from the file. It is outside the checksum, so reading
    // it after setChanged() would not alter the baseline either.
    ws = Global.WS;
    wa = Global.WA;
    setChanged();
    useWAWS = Global.useWAWS;
    // Calling setSelected in code does not fire a radio button's action listener, which is why
    // useWAWS is assigned on its own just above.
    if (Global.useWAWS) {
      SameForAllRanges.setSelected(true);
    } else {
      PerSchedule.setSelected(true);
    }
    update();
    setVisible(true);
  }

  /**
   * Rewrites every field from the stored values. Because sortArray() runs before the rows are
   * written, the fields always show ascending ranges, and a row index a handler used earlier may
   * now point at a different row. Speeds show one decimal, ranges and angles none. Formatting
   * rounds half up, so a stored angle of 45.5 shows as '46' while 45.5 stays stored.
   */
  private void update() {
    PerSchedule.setText("Profile ("
            + Global.filenameOnly(Global.lastWindProfile)
            + Global.iif(hasChanged(), "*", "")
            + ")");
    SameForAllRanges.setSelected(useWAWS);
    // Shown value = stored value times the factor. With conWS 1, a stored 12.34 shows as '12.3'.
    txtWS.setText(String.format("%1.1f", ws * conWS));
    txtWA.setText(String.format("%1.0f", wa));
    sortArray();
    // Row fields are named txtWind<row><column>: column 0 is range times conR, column 1 is speed
    // times conWS, column 2 is the unscaled angle.
    txtWind00.setText(String.format("%1.0f", wind[0][0] * conR));
    txtWind01.setText(String.format("%1.1f", wind[0][1] * conWS));
    txtWind02.setText(String.format("%1.0f", wind[0][2]));
    txtWind10.setText(String.format("%1.0f", wind[1][0] * conR));
    txtWind11.setText(String.format("%1.1f", wind[1][1] * conWS));
    txtWind12.setText(String.format("%1.0f", wind[1][2]));
    txtWind20.setText(String.format("%1.0f", wind[2][0] * conR));
    txtWind21.setText(String.format("%1.1f", wind[2][1] * conWS));
    txtWind22.setText(String.format("%1.0f", wind[2][2]));
    txtWind30.setText(String.format("%1.0f", wind[3][0] * conR));
    txtWind31.setText(String.format("%1.1f", wind[3][1] * conWS));
    txtWind32.setText(String.format("%1.0f", wind[3][2]));
    txtWind40.setText(String.format("%1.0f", wind[4][0] * conR));
    txtWind41.setText(String.format("%1.1f", wind[4][1] * conWS));
    txtWind42.setText(String.format("%1.0f", wind[4][2]));
    txtWind50.setText(String.format("%1.0f", wind[5][0] * conR));
    txtWind51.setText(String.format("%1.1f", wind[5][1] * conWS));
    txtWind52.setText(String.format("%1.0f", wind[5][2]));
  }

  // bubble sort of the rows by range
  private void sortArray() {
    double r;
    // Five passes of five adjacent comparisons. Each pass carries the largest remaining range to
    // the end, and five passes are enough for six rows. All three columns are swapped together, so
    // a speed and angle stay with their range. Equal ranges are never swapped. Rows left at range
    // 0 sort to the top, into the read-only row 0 field. Example: ranges 50, 10, 30, 0, 0, 0 end
    // as 0, 0, 0, 10, 30, 50.
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j < 5; j++) {
        if (wind[j][0] > wind[j + 1][0]) {
          r = wind[j][0];
          wind[j][0] = wind[j + 1][0];
          wind[j + 1][0] = r;
          r = wind[j][1];
          wind[j][1] = wind[j + 1][1];
          wind[j + 1][1] = r;
          r = wind[j][2];
          wind[j][2] = wind[j + 1][2];
          wind[j + 1][2] = r;
        }
      }
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

        // Groups the two radio buttons so that selecting one deselects the other.
        WindProfileButtonGroup = new javax.swing.ButtonGroup();
        // Right-click menu for txtWA: a 'Do Nothing' item, a separator, and a submenu of clock
        // positions.
        txtWAPopup = new javax.swing.JPopupMenu();
        doNothing4 = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        jMenu7 = new javax.swing.JMenu();
        wa12 = new javax.swing.JMenuItem();
        wa1 = new javax.swing.JMenuItem();
        wa2 = new javax.swing.JMenuItem();
        wa3 = new javax.swing.JMenuItem();
        wa4 = new javax.swing.JMenuItem();
        wa5 = new javax.swing.JMenuItem();
        wa6 = new javax.swing.JMenuItem();
        wa7 = new javax.swing.JMenuItem();
        wa8 = new javax.swing.JMenuItem();
        wa9 = new javax.swing.JMenuItem();
        wa10 = new javax.swing.JMenuItem();
        wa11 = new javax.swing.JMenuItem();
        // Right-click menu for txtWS, built the same way with a submenu of described wind
        // conditions.
        txtWSPopup = new javax.swing.JPopupMenu();
        doNothing21 = new javax.swing.JMenuItem();
        jSeparator27 = new javax.swing.JPopupMenu.Separator();
        jMenu9 = new javax.swing.JMenu();
        ws0 = new javax.swing.JMenuItem();
        ws1 = new javax.swing.JMenuItem();
        ws3 = new javax.swing.JMenuItem();
        ws6 = new javax.swing.JMenuItem();
        ws10 = new javax.swing.JMenuItem();
        ws16 = new javax.swing.JMenuItem();
        ws22 = new javax.swing.JMenuItem();
        ws28 = new javax.swing.JMenuItem();
        ws40 = new javax.swing.JMenuItem();
        ws60 = new javax.swing.JMenuItem();
        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        txtWS = new javax.swing.JTextField();
        txtWA = new javax.swing.JTextField();
        jLabel66 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtWind00 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtWind01 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtWind02 = new javax.swing.JTextField();
        jLabel65 = new javax.swing.JLabel();
        txtWind10 = new javax.swing.JTextField();
        txtWind11 = new javax.swing.JTextField();
        txtWind12 = new javax.swing.JTextField();
        txtWind20 = new javax.swing.JTextField();
        txtWind21 = new javax.swing.JTextField();
        txtWind22 = new javax.swing.JTextField();
        txtWind30 = new javax.swing.JTextField();
        txtWind31 = new javax.swing.JTextField();
        txtWind32 = new javax.swing.JTextField();
        txtWind40 = new javax.swing.JTextField();
        txtWind41 = new javax.swing.JTextField();
        txtWind42 = new javax.swing.JTextField();
        butCancel = new javax.swing.JButton();
        txtWind50 = new javax.swing.JTextField();
        txtWind51 = new javax.swing.JTextField();
        txtWind52 = new javax.swing.JTextField();
        SameForAllRanges = new javax.swing.JRadioButton();
        PerSchedule = new javax.swing.JRadioButton();
        jSeparator1 = new javax.swing.JSeparator();
        comboRange = new javax.swing.JComboBox<>();
        comboWS = new javax.swing.JComboBox<>();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        OpenWindProfile = new javax.swing.JMenuItem();
        SaveWindProfile = new javax.swing.JMenuItem();
        SaveWindProfileAs = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        CloseWindProfile = new javax.swing.JMenuItem();

        // This item has no action listener, so choosing it only closes the popup.
        doNothing4.setForeground(new java.awt.Color(0, 153, 0));
        doNothing4.setText("Do Nothing");
        doNothing4.setToolTipText("Do nothing but close menu.");
        txtWAPopup.add(doNothing4);
        txtWAPopup.add(jSeparator7);

        jMenu7.setText("Wind from ...");

        // Each clock item's handler sets wa to 30 degrees per hour with 12 o'clock as 0. So 3
        // o'clock gives 90, 6 o'clock gives 180 and 9 o'clock gives 270.
        wa12.setText("12 o'clock (headwind)");
        wa12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa12ActionPerformed(evt);
            }
        });
        jMenu7.add(wa12);

        wa1.setText("1 o'clock");
        wa1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa1ActionPerformed(evt);
            }
        });
        jMenu7.add(wa1);

        wa2.setText("2 o'clock");
        wa2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa2ActionPerformed(evt);
            }
        });
        jMenu7.add(wa2);

        wa3.setText("3 o'clock (90° from right)");
        wa3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa3ActionPerformed(evt);
            }
        });
        jMenu7.add(wa3);

        wa4.setText("4 o'clock");
        wa4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa4ActionPerformed(evt);
            }
        });
        jMenu7.add(wa4);

        wa5.setText("5 o'clock");
        wa5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa5ActionPerformed(evt);
            }
        });
        jMenu7.add(wa5);

        wa6.setText("6 o'clock (tailwind)");
        wa6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa6ActionPerformed(evt);
            }
        });
        jMenu7.add(wa6);

        wa7.setText("7 o'clock");
        wa7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa7ActionPerformed(evt);
            }
        });
        jMenu7.add(wa7);

        wa8.setText("8 o'clock");
        wa8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa8ActionPerformed(evt);
            }
        });
        jMenu7.add(wa8);

        wa9.setText("9 o'clock (90° from left)");
        wa9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa9ActionPerformed(evt);
            }
        });
        jMenu7.add(wa9);

        wa10.setText("10 o'clock");
        wa10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa10ActionPerformed(evt);
            }
        });
        jMenu7.add(wa10);

        wa11.setText("11 o'clock");
        wa11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wa11ActionPerformed(evt);
            }
        });
        jMenu7.add(wa11);

        txtWAPopup.add(jMenu7);

        doNothing21.setForeground(new java.awt.Color(0, 153, 0));
        doNothing21.setText("Do Nothing");
        doNothing21.setToolTipText("Do nothing but close menu.");
        txtWSPopup.add(doNothing21);
        txtWSPopup.add(jSeparator27);

        jMenu9.setText("Wind Speed ...");

        // Each condition item's handler sets ws to the number in the item's field name (0, 1, 3,
        // 6, 10, 16, 22, 28, 40 or 60), in the index-0 speed unit, whatever unit is displayed.
        ws0.setText("No wind; calm and still");
        ws0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws0ActionPerformed(evt);
            }
        });
        jMenu9.add(ws0);

        ws1.setText("Smoke rises nearly vertically");
        ws1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws1ActionPerformed(evt);
            }
        });
        jMenu9.add(ws1);

        ws3.setText("Wind direction shown by smoke drift but not by wind vanes");
        ws3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws3ActionPerformed(evt);
            }
        });
        jMenu9.add(ws3);

        ws6.setText("Wind felt on face; leaves rustle; wind vane moved by wind");
        ws6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws6ActionPerformed(evt);
            }
        });
        jMenu9.add(ws6);

        ws10.setText("Leaves and twigs in constant motion; wind extends a light flag");
        ws10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws10ActionPerformed(evt);
            }
        });
        jMenu9.add(ws10);

        ws16.setText("Raises dust and loose paper; small branches are moved");
        ws16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws16ActionPerformed(evt);
            }
        });
        jMenu9.add(ws16);

        ws22.setText("Small trees in leaf begin to sway; crested wavelets form on inland waters");
        ws22.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws22ActionPerformed(evt);
            }
        });
        jMenu9.add(ws22);

        ws28.setText("Larger branches in motion; whistling heard in power lines");
        ws28.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws28ActionPerformed(evt);
            }
        });
        jMenu9.add(ws28);

        ws40.setText("Wind howls through trees; high-sided vehicles sway");
        ws40.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws40ActionPerformed(evt);
            }
        });
        jMenu9.add(ws40);

        ws60.setText("Smaller vehicles sway; minor property damage");
        ws60.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ws60ActionPerformed(evt);
            }
        });
        jMenu9.add(ws60);

        txtWSPopup.add(jMenu9);

        // Widgets sit at absolute positions and would not follow a resize, so the dialog keeps its
        // packed size.
        setTitle("Wind Profile");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // OK applies the edited values to Global; the logic is in butOKActionPerformed.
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
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 450, -1, -1));

        jLabel15.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel15.setText("WindSpeed");
        panMain.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 10, 80, -1));

        txtWS.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWS.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWS.setText("txtWS");
        txtWS.setToolTipText("Windspeed");
        // setComponentPopupMenu shows txtWSPopup on the platform's popup trigger, which is usually
        // a right-click.
        txtWS.setComponentPopupMenu(txtWSPopup);
        // Enter fires the action listener and leaving the field fires focusLost. Both run the same
        // parse, so a value is taken whichever way the user leaves the field.
        txtWS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWSActionPerformed(evt);
            }
        });
        txtWS.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWSFocusLost(evt);
            }
        });
        panMain.add(txtWS, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 30, 80, 24));

        txtWA.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWA.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWA.setText("txtWA");
        txtWA.setToolTipText("Wind angle relative to line-of-sight");
        txtWA.setComponentPopupMenu(txtWAPopup);
        txtWA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWAActionPerformed(evt);
            }
        });
        txtWA.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWAFocusLost(evt);
            }
        });
        panMain.add(txtWA, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 30, 80, 24));

        jLabel66.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel66.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel66.setText("Wind Angle");
        jLabel66.setToolTipText("Wind Angle");
        panMain.add(jLabel66, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 80, -1));

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("Range");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 125, 84, -1));

        // Row 0's range field is read-only, unlike the other five. Because update() sorts by
        // range, it always shows the smallest range in the table. Its listeners still re-parse the
        // shown text, which dealWithRangen ignores while it still equals the formatted stored
        // value.
        txtWind00.setEditable(false);
        txtWind00.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind00.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind00.setText("txtWind00");
        txtWind00.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind00ActionPerformed(evt);
            }
        });
        txtWind00.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind00FocusLost(evt);
            }
        });
        panMain.add(txtWind00, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 80, 24));

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("WindSpeed");
        panMain.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 125, 80, -1));

        txtWind01.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind01.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind01.setText("txtWind01");
        txtWind01.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind01ActionPerformed(evt);
            }
        });
        txtWind01.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind01FocusLost(evt);
            }
        });
        panMain.add(txtWind01, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 150, 80, 24));

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Labels the angle column's unit. It sits below the table, beside the two unit combos.
        jLabel13.setText("Degree");
        panMain.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 395, 84, -1));

        txtWind02.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind02.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind02.setText("txtWind02");
        txtWind02.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind02ActionPerformed(evt);
            }
        });
        txtWind02.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind02FocusLost(evt);
            }
        });
        panMain.add(txtWind02, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 150, 80, 24));

        jLabel65.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel65.setText("Wind Angle");
        jLabel65.setToolTipText("Wind Angle");
        panMain.add(jLabel65, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 125, 80, -1));

        txtWind10.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind10.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind10.setText("txtWind10");
        txtWind10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind10ActionPerformed(evt);
            }
        });
        txtWind10.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind10FocusLost(evt);
            }
        });
        panMain.add(txtWind10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 80, 24));

        txtWind11.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind11.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind11.setText("txtWind11");
        txtWind11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind11ActionPerformed(evt);
            }
        });
        txtWind11.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind11FocusLost(evt);
            }
        });
        panMain.add(txtWind11, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 190, 80, 24));

        txtWind12.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind12.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind12.setText("txtWind12");
        txtWind12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind12ActionPerformed(evt);
            }
        });
        txtWind12.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind12FocusLost(evt);
            }
        });
        panMain.add(txtWind12, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 190, 80, 24));

        txtWind20.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind20.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind20.setText("txtWind20");
        txtWind20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind20ActionPerformed(evt);
            }
        });
        txtWind20.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind20FocusLost(evt);
            }
        });
        panMain.add(txtWind20, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 80, 24));

        txtWind21.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind21.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind21.setText("txtWind21");
        txtWind21.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind21ActionPerformed(evt);
            }
        });
        txtWind21.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind21FocusLost(evt);
            }
        });
        panMain.add(txtWind21, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 230, 80, 24));

        txtWind22.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind22.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind22.setText("txtWind22");
        txtWind22.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind22ActionPerformed(evt);
            }
        });
        txtWind22.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind22FocusLost(evt);
            }
        });
        panMain.add(txtWind22, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 230, 80, 24));

        txtWind30.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind30.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind30.setText("txtWind30");
        txtWind30.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind30ActionPerformed(evt);
            }
        });
        txtWind30.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind30FocusLost(evt);
            }
        });
        panMain.add(txtWind30, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 80, 24));

        txtWind31.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind31.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind31.setText("txtWind31");
        txtWind31.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind31ActionPerformed(evt);
            }
        });
        txtWind31.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind31FocusLost(evt);
            }
        });
        panMain.add(txtWind31, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 270, 80, 24));

        txtWind32.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind32.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind32.setText("txtWind32");
        txtWind32.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind32ActionPerformed(evt);
            }
        });
        txtWind32.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind32FocusLost(evt);
            }
        });
        panMain.add(txtWind32, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 270, 80, 24));

        txtWind40.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind40.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind40.setText("txtWind40");
        txtWind40.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind40ActionPerformed(evt);
            }
        });
        txtWind40.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind40FocusLost(evt);
            }
        });
        panMain.add(txtWind40, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 80, 24));

        txtWind41.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind41.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind41.setText("txtWind41");
        txtWind41.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind41ActionPerformed(evt);
            }
        });
        txtWind41.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind41FocusLost(evt);
            }
        });
        panMain.add(txtWind41, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 310, 80, 24));

        txtWind42.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind42.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind42.setText("txtWind42");
        txtWind42.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind42ActionPerformed(evt);
            }
        });
        txtWind42.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind42FocusLost(evt);
            }
        });
        panMain.add(txtWind42, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 310, 80, 24));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Discard any changes and close");
        butCancel.setMaximumSize(new java.awt.Dimension(80, 29));
        butCancel.setMinimumSize(new java.awt.Dimension(80, 29));
        butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, -1, -1));

        txtWind50.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind50.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind50.setText("txtWind50");
        txtWind50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind50ActionPerformed(evt);
            }
        });
        txtWind50.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind50FocusLost(evt);
            }
        });
        panMain.add(txtWind50, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, 80, 24));

        txtWind51.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind51.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind51.setText("txtWind51");
        txtWind51.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind51ActionPerformed(evt);
            }
        });
        txtWind51.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind51FocusLost(evt);
            }
        });
        panMain.add(txtWind51, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 350, 80, 24));

        txtWind52.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtWind52.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtWind52.setText("txtWind52");
        txtWind52.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtWind52ActionPerformed(evt);
            }
        });
        txtWind52.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtWind52FocusLost(evt);
            }
        });
        panMain.add(txtWind52, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 350, 80, 24));

        // Adding both radios to one group keeps exactly one of them selected once init() has
        // chosen one.
        WindProfileButtonGroup.add(SameForAllRanges);
        SameForAllRanges.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        SameForAllRanges.setText("All Ranges");
        SameForAllRanges.setToolTipText("Use this Windspeed and angle for all ranges");
        SameForAllRanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SameForAllRangesActionPerformed(evt);
            }
        });
        panMain.add(SameForAllRanges, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1, -1));

        WindProfileButtonGroup.add(PerSchedule);
        PerSchedule.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        PerSchedule.setText("Profile:");
        PerSchedule.setToolTipText("Use Windspeed and angle according to the schedule below");
        PerSchedule.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PerScheduleActionPerformed(evt);
            }
        });
        panMain.add(PerSchedule, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 300, -1));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 430, 300, -1));

        // Item order must match comboRangeActionPerformed: index 0 is the stored unit (conR 1) and
        // index 1 uses Global.Y2M.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range Unit: Yard or Metre");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 390, 84, -1));

        // Item order must match wss and the cases in comboWSActionPerformed; index 0 is the stored
        // unit.
        comboWS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "MPH", "Ft/s", "km/h", "m/s", "Knots" }));
        comboWS.setToolTipText("Windspeed Unit: MPH, Ft/s, km/h, m/s or Knots");
        comboWS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboWSActionPerformed(evt);
            }
        });
        panMain.add(comboWS, new org.netbeans.lib.awtextra.AbsoluteConstraints(118, 390, 88, -1));

        jMenu1.setText("File");

        // The File menu holds Open, Save, Save As and Close.
        OpenWindProfile.setText("Open Wind Profile ...");
        OpenWindProfile.setToolTipText("Open existng wind profile");
        OpenWindProfile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OpenWindProfileActionPerformed(evt);
            }
        });
        jMenu1.add(OpenWindProfile);

        SaveWindProfile.setText("Save Wind Profile");
        SaveWindProfile.setToolTipText("Save Current Wind Profile");
        SaveWindProfile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveWindProfileActionPerformed(evt);
            }
        });
        jMenu1.add(SaveWindProfile);

        SaveWindProfileAs.setText("Save Wind Profile As ...");
        SaveWindProfileAs.setToolTipText("Save current wind profile as ...");
        SaveWindProfileAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveWindProfileAsActionPerformed(evt);
            }
        });
        jMenu1.add(SaveWindProfileAs);
        jMenu1.add(jSeparator2);

        CloseWindProfile.setText("Close");
        CloseWindProfile.setToolTipText("Close (Cancel)");
        CloseWindProfile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CloseWindProfileActionPerformed(evt);
            }
        });
        jMenu1.add(CloseWindProfile);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // The content pane holds only panMain, with a preferred size of 325 by 487 and room to
        // grow.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        // pack() sizes the dialog to that preferred size before readLocation() positions it in
        // init().
        pack();
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Parses txtWA into wa. On bad text the field is restored from wa, an error names the previous
   * value, and wa is unchanged. Out-of-range values are not taken modulo 360: anything below 0
   * becomes 359 and anything above 359 becomes 0. So -1 and -90 both give 359, and 360 and 400
   * both give 0.
   */
  private void dealWithWA() {
    double n;
    // The raw text passes through Global.formatNicely before parsing. Any exception from parsing,
    // such as an empty or non-numeric string, takes the error path.
    String s = Global.formatNicely(txtWA.getText());
    try {
      n = Double.parseDouble(s);
    } catch (Exception e) {
      txtWA.setText(String.format("%1.0f", wa));
      JOptionPane.showMessageDialog(this, "Bad Wind Angle\nUsing previous value\n(Wind Angle = " + (int) wa + "°)", "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (n < 0) {
      n = 359;
    }
    if (n > 359) {
      n = 0;
    }
    wa = n;
    update();
  }

  /**
   * Per-row form of dealWithWA for the angle column. The row number picks which of the six angle
   * fields to read and, on bad input, to restore from wind[row][2]. The clamping is the same:
   * below 0 gives 359, above 359 gives 0.
   */
  private void dealWithWAn(int row) {
    double n;
    String s = "";
    switch (row) {
      case 0:
        s = Global.formatNicely(txtWind02.getText());
      break;
      case 1:
        s = Global.formatNicely(txtWind12.getText());
      break;
      case 2:
        s = Global.formatNicely(txtWind22.getText());
      break;
      case 3:
        s = Global.formatNicely(txtWind32.getText());
      break;
      case 4:
        s = Global.formatNicely(txtWind42.getText());
      break;
      case 5:
        s = Global.formatNicely(txtWind52.getText());
      break;
    }
    try {
      n = Double.parseDouble(s);
    } catch (Exception e) {
      switch (row) {
        case 0:
          txtWind02.setText(String.format("%1.0f", wind[row][2]));
      break;
        case 1:
          txtWind12.setText(String.format("%1.0f", wind[row][2]));
      break;
        case 2:
          txtWind22.setText(String.format("%1.0f", wind[row][2]));
      break;
        case 3:
          txtWind32.setText(String.format("%1.0f", wind[row][2]));
      break;
        case 4:
          txtWind42.setText(String.format("%1.0f", wind[row][2]));
      break;
        case 5:
          txtWind52.setText(String.format("%1.0f", wind[row][2]));
      break;
      }
      JOptionPane.showMessageDialog(this, "Bad Wind Angle\nUsing previous value\n(Wind Angle = " + (int) wind[row][2] + "°)", "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (n < 0) {
      n = 359;
    }
    if (n > 359) {
      n = 0;
    }
    // update() re-sorts only by range, so this angle stays with its own range even if the row
    // moves.
    wind[row][2] = n;
    update();
  }

  /**
   * Typed text is in the displayed unit and is divided by conWS to get the stored unit, then
   * clamped to 0..60 in that stored unit. With conWS 1, '75' stores 60 and '-3' stores 0. With a
   * factor of 2, '30' stores 15. Because the limit is on the stored value, the largest speed that
   * can be shown is 60 times conWS.
   */
  private void dealWithWS() {
    double n;
    String s = Global.formatNicely(txtWS.getText());
    try {
      n = Double.parseDouble(s) / conWS;
    } catch (Exception e) {
      txtWS.setText(String.format("%1.1f", ws * conWS));
      // The message converts the previous value back to the display unit and adds its label from
      // wss.
      JOptionPane.showMessageDialog(this, String.format("Bad Wind Speed\nUsing previous value\n(Wind Speed = %1.1f %s)", ws * conWS, wss[comboWS.getSelectedIndex()]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (n < 0) {
      n = 0;
    }
    if (n > 60) {
      n = 60;
    }
    ws = n;
    update();
  }

  /**
   * Per-row form of dealWithWS for the speed column. It divides by conWS in the same way and
   * applies the same 0..60 clamp to the stored value, reading and restoring the speed field of the
   * given row.
   */
  private void dealWithWSn(int row) {
    double n;
    String s = "";
    switch (row) {
      case 0:
        s = Global.formatNicely(txtWind01.getText());
      break;
      case 1:
        s = Global.formatNicely(txtWind11.getText());
      break;
      case 2:
        s = Global.formatNicely(txtWind21.getText());
      break;
      case 3:
        s = Global.formatNicely(txtWind31.getText());
      break;
      case 4:
        s = Global.formatNicely(txtWind41.getText());
      break;
      case 5:
        s = Global.formatNicely(txtWind51.getText());
      break;
    }
    try {
      n = Double.parseDouble(s) / conWS;
    } catch (Exception e) {
      switch (row) {
        case 0:
          txtWind01.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
        case 1:
          txtWind11.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
        case 2:
          txtWind21.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
        case 3:
          txtWind31.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
        case 4:
          txtWind41.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
        case 5:
          txtWind51.setText(String.format("%1.1f", wind[row][1] * conWS));
      break;
      }
      JOptionPane.showMessageDialog(this, String.format("Bad Wind Speed\nUsing previous value\n(Wind Speed = %1.1f %s)", wind[row][1] * conWS, wss[comboWS.getSelectedIndex()]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (n < 0) {
      n = 0;
    }
    if (n > 60) {
      n = 60;
    }
    wind[row][1] = n;
    update();
  }

  /**
   * Per-row parser for the range column. Math.abs drops the sign before dividing by conR, so
   * '-250' is taken as 250 display units. The stored value is then capped at 1002. On bad text the
   * error message names the unit as 'Yards' when conR is 1 and 'm' otherwise.
   */
  private void dealWithRangen(int row) {
    double n;
    String s = "";
    switch (row) {
      case 0:
        s = Global.formatNicely(txtWind00.getText());
      break;
      case 1:
        s = Global.formatNicely(txtWind10.getText());
      break;
      case 2:
        s = Global.formatNicely(txtWind20.getText());
      break;
      case 3:
        s = Global.formatNicely(txtWind30.getText());
      break;
      case 4:
        s = Global.formatNicely(txtWind40.getText());
      break;
      case 5:
        s = Global.formatNicely(txtWind50.getText());
      break;
    }
    try {
      n = Math.abs(Double.parseDouble(s)) / conR;
    } catch (Exception e) {
      switch (row) {
        case 0:
          txtWind00.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
        case 1:
          txtWind10.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
        case 2:
          txtWind20.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
        case 3:
          txtWind30.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
        case 4:
          txtWind40.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
        case 5:
          txtWind50.setText(String.format("%1.0f", wind[row][0] * conR));
      break;
      }
      JOptionPane.showMessageDialog(this, String.format("Bad Range\nUsing previous value\n(Range = %1.0f %s)", wind[row][0] * conR, Global.iif(conR != 1, "m", "Yards")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // When the text equals the current value as formatted, nothing is stored. Otherwise leaving a
    // field would replace the stored value with its rounded display: a stored 91.44 shown as '91'
    // would become 91. Only text that differs from that display is stored.
    if (s.equals(String.format("%1.0f", wind[row][0] * conR))) {
      return;
    }
    // The cap is on the stored value in the index-0 range unit. With the other unit selected, the
    // largest range shown is 1002 times conR.
    if (n > 1002) {
      n = 1002;
    }
    // After update() re-sorts, this range may move to a different row and field.
    wind[row][0] = n;
    update();
  }

  /**
   * Asks whether to save the changed profile and returns the index of the chosen option: 0 Yes, 1
   * No, 2 Cancel, or -1 when the prompt is closed. These equal JOptionPane.YES_OPTION, NO_OPTION,
   * CANCEL_OPTION and CLOSED_OPTION, so callers can switch on those constants.
   */
  public int saveChanges() {
    Object[] options = {"Yes", "No", "Cancel"};
    int n = JOptionPane.showOptionDialog(this, "\"" + Global.filenameOnly(Global.lastWindProfile) + "\"\nhas changed.\n\nSave changes ?", "Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    return n;
  }

  /**
   * If the table changed, Yes saves to Global.lastWindProfile and Cancel keeps the dialog open
   * with nothing applied. No, or closing the prompt, applies the values without saving. The table,
   * ws, wa and useWAWS are then copied into Global and the dialog is hidden, which returns control
   * to the caller of init() when the dialog is modal.
   */
  private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
    if (hasChanged()) {
      switch (saveChanges()) {
        case JOptionPane.YES_OPTION:
          // A failed save shows its own error, but OK still goes on to apply the values to Global.
          saveWindProfile(Global.lastWindProfile);
        break;
        case JOptionPane.NO_OPTION:
        break;
        case JOptionPane.CANCEL_OPTION:
          return;
        // Closing the prompt counts as No.
        case JOptionPane.CLOSED_OPTION:
        break;
      }
    }
    // Copies element by element into Global.wind, so later edits here do not reach Global until OK
    // is pressed again. Global.wind must have at least six rows of three.
    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 3; j++) {
        Global.wind[i][j] = wind[i][j];
      }
    }
    // ws and wa go to Global in the stored index-0 units, whatever units are displayed.
    Global.WS = ws;
    Global.WA = wa;
    Global.useWAWS = useWAWS;
    writeLocation();
    setVisible(false);
  }//GEN-LAST:event_butOKActionPerformed

  /**
   * dealWithRangen already refreshes after a stored value. This extra update() also runs after a
   * rejected or ignored entry, and then rewrites every field from the stored values.
   */
  private void txtWind00ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind00ActionPerformed
    dealWithRangen(0);
    update();
  }//GEN-LAST:event_txtWind00ActionPerformed

  /**
   * Focus loss runs the same parse as Enter. Pressing Enter and then moving away parses twice, and
   * the second pass sees the text update() wrote.
   */
  private void txtWind00FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind00FocusLost
    dealWithRangen(0);
    update();
  }//GEN-LAST:event_txtWind00FocusLost

  private void txtWind01ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind01ActionPerformed
    dealWithWSn(0);
    update();
  }//GEN-LAST:event_txtWind01ActionPerformed

  private void txtWind01FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind01FocusLost
    dealWithWSn(0);
    update();
  }//GEN-LAST:event_txtWind01FocusLost

  private void txtWind02ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind02ActionPerformed
    dealWithWAn(0);
    update();
  }//GEN-LAST:event_txtWind02ActionPerformed

  private void txtWind02FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind02FocusLost
    dealWithWAn(0);
    update();
  }//GEN-LAST:event_txtWind02FocusLost

  /**
   * The single-pair speed field. dealWithWS converts from the displayed unit before it stores the
   * value.
   */
  private void txtWSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWSActionPerformed
    dealWithWS();
    update();
  }//GEN-LAST:event_txtWSActionPerformed

  private void txtWSFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWSFocusLost
    dealWithWS();
    update();
  }//GEN-LAST:event_txtWSFocusLost

  /**
   * The single-pair angle field. dealWithWA wraps out-of-range values to 0 or 359.
   */
  private void txtWAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWAActionPerformed
    dealWithWA();
    update();
  }//GEN-LAST:event_txtWAActionPerformed

  private void txtWAFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWAFocusLost
    dealWithWA();
    update();
  }//GEN-LAST:event_txtWAFocusLost

  private void txtWind12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind12ActionPerformed
    dealWithWAn(1);
    update();
  }//GEN-LAST:event_txtWind12ActionPerformed

  private void txtWind12FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind12FocusLost
    dealWithWAn(1);
    update();
  }//GEN-LAST:event_txtWind12FocusLost

  private void txtWind11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind11ActionPerformed
    dealWithWSn(1);
    update();
  }//GEN-LAST:event_txtWind11ActionPerformed

  private void txtWind11FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind11FocusLost
    dealWithWSn(1);
    update();
  }//GEN-LAST:event_txtWind11FocusLost

  /**
   * After the parse and sort, the typed range may show up in another row's field.
   */
  private void txtWind10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind10ActionPerformed
    dealWithRangen(1);
    update();
  }//GEN-LAST:event_txtWind10ActionPerformed

  private void txtWind10FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind10FocusLost
    dealWithRangen(1);
    update();
  }//GEN-LAST:event_txtWind10FocusLost

  private void txtWind22ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind22ActionPerformed
    dealWithWAn(2);
    update();
  }//GEN-LAST:event_txtWind22ActionPerformed

  private void txtWind22FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind22FocusLost
    dealWithWAn(2);
    update();
  }//GEN-LAST:event_txtWind22FocusLost

  private void txtWind21ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind21ActionPerformed
    dealWithWSn(2);
    update();
  }//GEN-LAST:event_txtWind21ActionPerformed

  private void txtWind21FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind21FocusLost
    dealWithWSn(2);
    update();
  }//GEN-LAST:event_txtWind21FocusLost

  private void txtWind20ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind20ActionPerformed
    dealWithRangen(2);
    update();
  }//GEN-LAST:event_txtWind20ActionPerformed

  private void txtWind20FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind20FocusLost
    dealWithRangen(2);
    update();
  }//GEN-LAST:event_txtWind20FocusLost

  private void txtWind32ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind32ActionPerformed
    dealWithWAn(3);
    update();
  }//GEN-LAST:event_txtWind32ActionPerformed

  private void txtWind32FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind32FocusLost
    dealWithWAn(3);
    update();
  }//GEN-LAST:event_txtWind32FocusLost

  private void txtWind31ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind31ActionPerformed
    dealWithWSn(3);
    update();
  }//GEN-LAST:event_txtWind31ActionPerformed

  private void txtWind31FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind31FocusLost
    dealWithWSn(3);
    update();
  }//GEN-LAST:event_txtWind31FocusLost

  private void txtWind30ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind30ActionPerformed
    dealWithRangen(3);
    update();
  }//GEN-LAST:event_txtWind30ActionPerformed

  private void txtWind30FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind30FocusLost
    dealWithRangen(3);
    update();
  }//GEN-LAST:event_txtWind30FocusLost

  private void txtWind42ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind42ActionPerformed
    dealWithWAn(4);
    update();
  }//GEN-LAST:event_txtWind42ActionPerformed

  private void txtWind42FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind42FocusLost
    dealWithWAn(4);
    update();
  }//GEN-LAST:event_txtWind42FocusLost

  private void txtWind41ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind41ActionPerformed
    dealWithWSn(4);
    update();
  }//GEN-LAST:event_txtWind41ActionPerformed

  private void txtWind41FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind41FocusLost
    dealWithWSn(4);
    update();
  }//GEN-LAST:event_txtWind41FocusLost

  private void txtWind40ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind40ActionPerformed
    dealWithRangen(4);
    update();
  }//GEN-LAST:event_txtWind40ActionPerformed

  private void txtWind40FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind40FocusLost
    dealWithRangen(4);
    update();
  }//GEN-LAST:event_txtWind40FocusLost

  /**
   * Cancel hides the dialog without copying anything to Global, so the edits made here are not
   * applied to Global. Only the position and unit choices are saved.
   */
  private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
    writeLocation();
    setVisible(false);
  }//GEN-LAST:event_butCancelActionPerformed

  private void txtWind50ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind50ActionPerformed
    dealWithRangen(5);
    update();
  }//GEN-LAST:event_txtWind50ActionPerformed

  private void txtWind50FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind50FocusLost
    dealWithRangen(5);
    update();
  }//GEN-LAST:event_txtWind50FocusLost

  private void txtWind51ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind51ActionPerformed
    dealWithWSn(5);
    update();
  }//GEN-LAST:event_txtWind51ActionPerformed

  private void txtWind51FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind51FocusLost
    dealWithWSn(5);
    update();
  }//GEN-LAST:event_txtWind51FocusLost

  private void txtWind52ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtWind52ActionPerformed
    dealWithWAn(5);
    update();
  }//GEN-LAST:event_txtWind52ActionPerformed

  private void txtWind52FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWind52FocusLost
    dealWithWAn(5);
    update();
  }//GEN-LAST:event_txtWind52FocusLost

  /**
   * Choosing 'All Ranges' sets useWAWS, which reaches Global only on OK.
   */
  private void SameForAllRangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SameForAllRangesActionPerformed
    useWAWS = true;
    update();
  }//GEN-LAST:event_SameForAllRangesActionPerformed

  /**
   * Choosing 'Profile' clears useWAWS; like its partner, it takes effect in Global only on OK.
   */
  private void PerScheduleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_PerScheduleActionPerformed
    useWAWS = false;
    update();
  }//GEN-LAST:event_PerScheduleActionPerformed

  /**
   * 12 o'clock is 0 degrees, and the clock items step by 30 degrees per hour.
   */
  private void wa12ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa12ActionPerformed
    wa = 0;
    update();
  }//GEN-LAST:event_wa12ActionPerformed

  private void wa1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa1ActionPerformed
    wa = 30;
    update();
  }//GEN-LAST:event_wa1ActionPerformed

  private void wa2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa2ActionPerformed
    wa = 60;
    update();
  }//GEN-LAST:event_wa2ActionPerformed

  /**
   * 3 o'clock is 90 degrees, a quarter of the way round.
   */
  private void wa3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa3ActionPerformed
    wa = 90;
    update();
  }//GEN-LAST:event_wa3ActionPerformed

  private void wa4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa4ActionPerformed
    wa = 120;
    update();
  }//GEN-LAST:event_wa4ActionPerformed

  private void wa5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa5ActionPerformed
    wa = 150;
    update();
  }//GEN-LAST:event_wa5ActionPerformed

  private void wa6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa6ActionPerformed
    wa = 180;
    update();
  }//GEN-LAST:event_wa6ActionPerformed

  private void wa7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa7ActionPerformed
    wa = 210;
    update();
  }//GEN-LAST:event_wa7ActionPerformed

  private void wa8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa8ActionPerformed
    wa = 240;
    update();
  }//GEN-LAST:event_wa8ActionPerformed

  private void wa9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa9ActionPerformed
    wa = 270;
    update();
  }//GEN-LAST:event_wa9ActionPerformed

  private void wa10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa10ActionPerformed
    wa = 300;
    update();
  }//GEN-LAST:event_wa10ActionPerformed

  private void wa11ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wa11ActionPerformed
    wa = 330;
    update();
  }//GEN-LAST:event_wa11ActionPerformed

  /**
   * Writes the table to Global.windProfilePath plus the file-name part of fName, so any directory
   * in fName is dropped. '.wpro' is added when missing. Each row becomes 'range;speed;angle' with
   * one, two and two decimals: 100, 10, 90 gives '100.0;10.00;90.00'. Values are written in stored
   * units and in the current sorted order.
   */
  private void saveWindProfile(String fName) {
    BufferedWriter out;
    String fileName = Global.windProfilePath + Global.filenameOnly(fName);
    Global.log(String.format("saveWindProfile %s", fileName));
    String str = "";
    if (!fileName.endsWith(".wpro")) {
      fileName += ".wpro";
    }
    // On Mac a name that starts with '.' is a hidden file, so '0' is put in front.
    if (Global.isMac && fileName.startsWith(".")) {
      fileName = "0" + fileName;
    }
    for (int j = 0; j < 6; j++) {  // 6 ranges
      // String.format uses the default locale, so the decimal mark follows it. The loader passes
      // each field through Global.formatNicely before parsing.
      str += String.format("%1.1f;%1.2f;%1.2f\n", wind[j][0], wind[j][1], wind[j][2]);
    }
    // An IOException here is logged and shown to the user, and the baseline is left as it was.
    try {
      // FileWriter replaces any existing file of that name.
      out = new BufferedWriter(new FileWriter(fileName));
      out.write(str);
      out.close();
    } catch (IOException e) {
      Global.log("" + e);
      JOptionPane.showMessageDialog(this, "Could not save\n\"" + Global.filenameOnly(fileName) + "\"", "Save Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Only after a successful write does the current table become the baseline; update() then
    // drops the '*'.
    setChanged();
    update();
  }

  /**
   * Reads rows from fName as given, without joining it to windProfilePath. It records fName as
   * Global.lastWindProfile even when the file is missing. Returns false for an empty name, a
   * missing file or a read error. Returns true after a full read, once the loaded table has become
   * the baseline.
   */
  private boolean loadWindProfile(String fName) {
    int i = 0;
    DataInputStream in;
    BufferedReader br;
    FileInputStream fstream = null;
    String fileName = fName;
    Global.lastWindProfile = fileName;
    Global.log(String.format("loadWindProfileAs %s", fileName));
    File f = new File(fileName);
    if (!fName.equals("") && f.exists()) {
      try {
        fstream = new FileInputStream(fileName);
        in = new DataInputStream(fstream);
        br = new BufferedReader(new InputStreamReader(in));
        String strLine, tmp[];
        int nItems, j = 0;
        while ((strLine = br.readLine()) != null) {
          // Empty lines and lines that start with ';' are skipped.
          if ((!strLine.isEmpty()) && (!strLine.startsWith(";"))) {
            Global.log(strLine);
            // String.split drops trailing empty strings, so 'a;b;' yields two items and fails the
            // count check below.
            tmp = strLine.split(";");     // format: range;windSpeed;windAngle
            nItems = tmp.length;
            // Only lines with exactly three fields fill a row. Rows fill from 0 in file order, and
            // rows the file does not reach keep their earlier values.
            if (nItems == 3) {
              try {
                // Math.abs makes every field non-negative, so '-90' loads as 90 degrees. Loaded
                // speeds, angles and ranges are not clamped the way typed values are.
                wind[j][0] = Math.abs(Double.parseDouble(Global.formatNicely(tmp[0])));
                wind[j][1] = Math.abs(Double.parseDouble(Global.formatNicely(tmp[1])));
                wind[j][2] = Math.abs(Double.parseDouble(Global.formatNicely(tmp[2])));
              } catch (Exception ee) {
              }
              // j advances even when a field failed to parse. Fields parsed before the failure are
              // kept, and the rest of that row keeps its old values.
              j++;
            }
          }
        }
        // Closing the DataInputStream also closes the FileInputStream it wraps.
        in.close();
      } catch (Exception e) {
        // On any read error the message goes to standard error and the stream is closed if it was
        // opened. No new baseline is taken, and rows read before the error keep their new values.
        System.err.println("Error:" + e.getMessage());
        try {
          if (fstream != null) {
            fstream.close();
          }
        } catch (IOException ce) {
        }
        return false;
      }
      // The loaded table becomes the baseline, so the '*' disappears on the next update().
      setChanged();
      return true;
    }
    return false;
  }

  /**
   * Asks before overwriting. The explicit two-element options array decides which buttons appear,
   * so the result is 0 for Yes, 1 for No, or -1 when the prompt is closed.
   */
  public int overWrite(String fn) {
    Object[] options = {"Yes", "No"};
    int n = JOptionPane.showOptionDialog(this, "The file:\n\"" + Global.filenameOnly(fn) + "\"\nalready exists.\n\nOverwrite?", "Overwrite Existing File?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    return n;
  }

  /**
   * The chooser opens in windProfilePath with lastWindProfile preselected. saveWindProfile writes
   * the chosen file name into windProfilePath, so a different directory picked in the chooser is
   * not used, and the existence check looks in that same place. Declining to overwrite returns
   * before lastWindProfile or the baseline change.
   */
  private void SaveWindProfileAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveWindProfileAsActionPerformed
    JFileChooser chooser;
    FileNameExtensionFilter filter;
    try {
      chooser = new JFileChooser();
      chooser.setSelectedFile(new File(Global.lastWindProfile));
      chooser.setCurrentDirectory(new File(Global.windProfilePath));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      // Only '.wpro' files are listed. The user can still type any name, and the code below
      // extends it.
      filter = new FileNameExtensionFilter("ChairGun4 Wind Profiles", "wpro");
      chooser.setFileFilter(filter);
      int returnVal = chooser.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File f = chooser.getSelectedFile();
        String fileName = f.toString().trim();
        // When the chosen path has no file-name part, 'Profile1.wpro' is appended.
        if (Global.filenameOnly(fileName).length() == 0) {
          fileName = fileName + "Profile1.wpro";
        }
        if (!fileName.endsWith(".wpro")) {
          fileName += ".wpro";
        }
        // Checks the path saveWindProfile will write to, not the path picked in the chooser.
        if (new File(Global.windProfilePath + Global.filenameOnly(fileName)).exists()) {
          switch (overWrite(fileName)) {
            case JOptionPane.YES_OPTION:
              saveWindProfile(fileName);
            break;
            case JOptionPane.NO_OPTION:
            return;
            case JOptionPane.CANCEL_OPTION:
            return;
            case JOptionPane.CLOSED_OPTION:
            return;
          }
        } else {   // didn't exist to begin with
          saveWindProfile(fileName);
        }
        // Keeps the full chosen path; later saves reduce it to its file name again.
        Global.lastWindProfile = fileName;
      } // File Chooser Returned with File Selected
    } catch (Exception e) {
      // Exceptions from the chooser or the save are only logged; the dialog stays open.
      Global.log("" + e);
    }
    // Runs whenever the method has not returned early, including when the chooser was cancelled.
    setChanged();
    update();
  }//GEN-LAST:event_SaveWindProfileAsActionPerformed

  /**
   * Offers to save the current table first, and Cancel stops before the chooser opens. The chosen
   * file is read from its full path, and lastWindProfile is set to that path.
   */
  private void OpenWindProfileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OpenWindProfileActionPerformed
    JFileChooser chooser;
    FileNameExtensionFilter filter;
    if (hasChanged()) {
      switch (saveChanges()) {
        case JOptionPane.YES_OPTION:
          saveWindProfile(Global.lastWindProfile);
          update();   // clear changed
        break;
        case JOptionPane.NO_OPTION:
        break;
        case JOptionPane.CANCEL_OPTION:
          return;
        case JOptionPane.CLOSED_OPTION:
        break;
      }
    }
    try {
      chooser = new JFileChooser();
      // The chooser opens in windProfilePath and lists only '.wpro' files.
      chooser.setCurrentDirectory(new File(Global.windProfilePath));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      filter = new FileNameExtensionFilter("ChairGun4 Wind Profiles", "wpro");
      chooser.setFileFilter(filter);
      int returnVal = chooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File f = chooser.getSelectedFile();
        String fileName = f.toString();
        // Reads from the chosen path as it is. A later Save writes into windProfilePath under the
        // same file name.
        loadWindProfile(fileName);
        Global.lastWindProfile = fileName;
      } // File Chooser Returned with File Selected
    } catch (Exception e) {
      Global.log("" + e);
    }
    // Takes the loaded table as the baseline, or the current table if the chooser was cancelled.
    setChanged();
    update();
  }//GEN-LAST:event_OpenWindProfileActionPerformed

  /**
   * Sets the stored speed directly in the index-0 unit, bypassing dealWithWS. All the menu values
   * from 0 to 60 are within its clamp range.
   */
  private void ws0ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws0ActionPerformed
    ws = 0;
    update();
  }//GEN-LAST:event_ws0ActionPerformed

  private void ws1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws1ActionPerformed
    ws = 1;
    update();
  }//GEN-LAST:event_ws1ActionPerformed

  private void ws3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws3ActionPerformed
    ws = 3;
    update();
  }//GEN-LAST:event_ws3ActionPerformed

  private void ws6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws6ActionPerformed
    ws = 6;
    update();
  }//GEN-LAST:event_ws6ActionPerformed

  private void ws10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws10ActionPerformed
    ws = 10;
    update();
  }//GEN-LAST:event_ws10ActionPerformed

  private void ws16ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws16ActionPerformed
    ws = 16;
    update();
  }//GEN-LAST:event_ws16ActionPerformed

  private void ws22ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws22ActionPerformed
    ws = 22;
    update();
  }//GEN-LAST:event_ws22ActionPerformed

  private void ws28ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws28ActionPerformed
    ws = 28;
    update();
  }//GEN-LAST:event_ws28ActionPerformed

  private void ws40ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws40ActionPerformed
    ws = 40;
    update();
  }//GEN-LAST:event_ws40ActionPerformed

  private void ws60ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ws60ActionPerformed
    ws = 60;
    update();
  }//GEN-LAST:event_ws60ActionPerformed

  /**
   * Saves to Global.lastWindProfile without asking. saveWindProfile already refreshes after a
   * success; this update() also runs after a failed save.
   */
  private void SaveWindProfileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveWindProfileActionPerformed
    saveWindProfile(Global.lastWindProfile);
    update();
  }//GEN-LAST:event_SaveWindProfileActionPerformed

  /**
   * Same as Cancel: only the position and unit choices are saved, and nothing goes to Global.
   */
  private void CloseWindProfileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CloseWindProfileActionPerformed
    writeLocation();
    setVisible(false); // this is just close (cancel)
  }//GEN-LAST:event_CloseWindProfileActionPerformed

  /**
   * Index 0 shows ranges in the stored unit, and index 1 multiplies them by Global.Y2M. Only the
   * display factor changes, never the stored values, so switching units and back shows the same
   * numbers.
   */
  private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboRangeActionPerformed
    switch (comboRange.getSelectedIndex()) {
      case 0:
        conR = 1;
      break;
      case 1:
        conR = Global.Y2M;
      break;
    }
    update();
  }//GEN-LAST:event_comboRangeActionPerformed

  /**
   * Index 0 shows speeds in the stored unit, and the other indices multiply by the matching Global
   * factor. Index order matches wss, which labels the error messages.
   */
  private void comboWSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboWSActionPerformed
    switch (comboWS.getSelectedIndex()) {
      case 0:
        conWS = 1;
      break;
      case 1:
        conWS = Global.MPH2FPS;
      break;
      case 2:
        conWS = Global.MPH2KMPH;
      break;
      case 3:
        conWS = Global.MPH2MPS;
      break;
      case 4:
        conWS = Global.MPH2KNOTS;
      break;
    }
    update();
  }//GEN-LAST:event_comboWSActionPerformed
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem CloseWindProfile;
  private javax.swing.JMenuItem OpenWindProfile;
  /**
   * update() rewrites this radio's caption with the profile's file name and the changed marker.
   */
  private javax.swing.JRadioButton PerSchedule;
  private javax.swing.JRadioButton SameForAllRanges;
  private javax.swing.JMenuItem SaveWindProfile;
  private javax.swing.JMenuItem SaveWindProfileAs;
  private javax.swing.ButtonGroup WindProfileButtonGroup;
  private javax.swing.JButton butCancel;
  private javax.swing.JButton butOK;
  private javax.swing.JComboBox comboRange;
  private javax.swing.JComboBox comboWS;
  private javax.swing.JMenuItem doNothing21;
  private javax.swing.JMenuItem doNothing4;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel65;
  private javax.swing.JLabel jLabel66;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JMenu jMenu1;
  private javax.swing.JMenu jMenu7;
  private javax.swing.JMenu jMenu9;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JPopupMenu.Separator jSeparator2;
  private javax.swing.JPopupMenu.Separator jSeparator27;
  private javax.swing.JPopupMenu.Separator jSeparator7;
  private javax.swing.JPanel panMain;
  private javax.swing.JTextField txtWA;
  private javax.swing.JPopupMenu txtWAPopup;
  private javax.swing.JTextField txtWS;
  private javax.swing.JPopupMenu txtWSPopup;
  /**
   * Row fields: the first digit is the wind row and the second the column (0 range, 1 speed, 2
   * angle).
   */
  private javax.swing.JTextField txtWind00;
  private javax.swing.JTextField txtWind01;
  private javax.swing.JTextField txtWind02;
  private javax.swing.JTextField txtWind10;
  private javax.swing.JTextField txtWind11;
  private javax.swing.JTextField txtWind12;
  private javax.swing.JTextField txtWind20;
  private javax.swing.JTextField txtWind21;
  private javax.swing.JTextField txtWind22;
  private javax.swing.JTextField txtWind30;
  private javax.swing.JTextField txtWind31;
  private javax.swing.JTextField txtWind32;
  private javax.swing.JTextField txtWind40;
  private javax.swing.JTextField txtWind41;
  private javax.swing.JTextField txtWind42;
  private javax.swing.JTextField txtWind50;
  private javax.swing.JTextField txtWind51;
  private javax.swing.JTextField txtWind52;
  /**
   * Clock-position items for txtWA, at 30 degrees per hour.
   */
  private javax.swing.JMenuItem wa1;
  private javax.swing.JMenuItem wa10;
  private javax.swing.JMenuItem wa11;
  private javax.swing.JMenuItem wa12;
  private javax.swing.JMenuItem wa2;
  private javax.swing.JMenuItem wa3;
  private javax.swing.JMenuItem wa4;
  private javax.swing.JMenuItem wa5;
  private javax.swing.JMenuItem wa6;
  private javax.swing.JMenuItem wa7;
  private javax.swing.JMenuItem wa8;
  private javax.swing.JMenuItem wa9;
  /**
   * Wind-condition items for txtWS. Each sets ws to the number in its name.
   */
  private javax.swing.JMenuItem ws0;
  private javax.swing.JMenuItem ws1;
  private javax.swing.JMenuItem ws10;
  private javax.swing.JMenuItem ws16;
  private javax.swing.JMenuItem ws22;
  private javax.swing.JMenuItem ws28;
  private javax.swing.JMenuItem ws3;
  private javax.swing.JMenuItem ws40;
  private javax.swing.JMenuItem ws6;
  private javax.swing.JMenuItem ws60;
  // End of variables declaration//GEN-END:variables
}
