/*
 * Runs a Swing dialog for editing a 43-entry drag-coefficient table, kept in the public static
 * array cd and tied to column 7 of Global.Cd. Call init() after the constructor. It loads column 7
 * into cd, picks the starting zone from the muzzle velocity and writes a snapshot of column 7 to a
 * temp file. Every edit (typed value, zone click, ±1% scaling, reset to a standard column) changes
 * cd and then calls update(). When the active setup uses curve GX, update() copies cd into column
 * 7 and recalculates the POI as a live preview. OK writes column 7 and saves it; Cancel, Quit and
 * closing the window reload the profile that was current at init, delete the temp file and store
 * the window position.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog whose editing state lives in static fields, so it is shared by every instance and
 * readable from other classes; the Swing components are per instance.
 */
public class CustomProfile extends javax.swing.JDialog {

  /**
   * Used only by update() to recalculate the point of impact after column 7 changes.
   */
  private static ChairGun4 cg = new ChairGun4();
  /**
   * Reused by graphMouseClicked for each click instead of allocating a new Point.
   */
  private static Point point = new Point();
  /**
   * Working copy of the curve; update() labels index i as i/10 Mach, so the 43 entries span 0.0 to
   * 4.2 Mach. moveUP and moveDOWN replace the array object itself rather than writing into it.
   */
  public static double[] cd = new double[43];
  /**
   * Index into cd of the zone being edited. init() sets it from the muzzle velocity;
   * graphMouseClicked keeps it within 0..36.
   */
  public static int selected;
  /**
   * Global.Cd column shown as a reference curve, using the same numbering as the reset menu; 0
   * means no base curve.
   */
  public static int baseProfile;
  /**
   * Product of all ±1% scalings since the last load or reset, 1.0 meaning unchanged; two "-"
   * clicks give 0.99 × 0.99 = 0.9801, which update() shows as "Adjustment: -2 %".
   */
  public static double total = 1;
  /**
   * Value of Global.profileName when init() ran; Cancel restores it and reloads that profile.
   */
  public static String oldFilename;
  /**
   * Path of the snapshot written by init(); killTemp() deletes it when the dialog closes through
   * OK or Cancel.
   */
  public static String killFilename;
  /**
   * Preferences node holding only this dialog's screen position.
   */
  Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
  /**
   * The key is built from the lower-cased simple class name, so it reads "cgp4_customprofile_x";
   * renaming the class loses the stored position.
   */
  private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
  private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";

  /**
   * getInt returns -1 when a key is missing, so the dialog is centred only when both coordinates
   * are absent; if just one is missing, -1 is used for that axis.
   */
  private void readLocation() {
    int x = prefs.getInt(xString, -1);
    int y = prefs.getInt(yString, -1);

    if (x == -1 && y == -1) {
       // default location (centred)
      setLocationRelativeTo(null);
    } else {
      setLocation(x, y);
    }
  }

  /**
   * Called from OK() and Cancel() just before the dialog hides, so the next readLocation() reopens
   * it at the same spot.
   */
  private void writeLocation() {
    prefs.putInt(xString, getX());
    prefs.putInt(yString, getY());
  }


  /** Creates new form CustomProfile */
  public CustomProfile(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    this.addWindowListener(new java.awt.event.WindowAdapter() {

      @Override
      public void windowClosing(java.awt.event.WindowEvent e) {
        Cancel();
      }
    });
    // Replaces the empty GroupLayout from initComponents with a BorderLayout so the
    // CustomProfileDraw child fills the bordered 600×350 graph area.
    graph.setLayout(new BorderLayout());
    graph.add(new CustomProfileDraw());
  }

  /**
   * Writes column 7 of Global.Cd, not the working cd array, as 43 lines of "index;value" with
   * three decimals, e.g. "5;0.235". String.format uses the default locale, so the decimal
   * separator can be a comma. Any IOException is swallowed and the method returns normally.
   */
  public void saveCustomProfile(String fname) {
    String s = "";
    for (int i = 0; i <= 42; i++) {
      s = s + String.format("%d;%1.3f\n", i, Global.Cd[i][7]);
    }


    // Declared outside the try so the finally block can close it; the null check covers a
    // FileWriter constructor that threw before assignment.
    BufferedWriter writer = null;
    try {
      writer = new BufferedWriter(new FileWriter(fname));
      writer.write(s);
    }
    catch (IOException e) {
    }
    finally {
      try {
        if (writer != null) {
          writer.close();
        }
      }
      catch (IOException e) {
      }
    }

  }

  /**
   * Copies column p of Global.Cd into cd, resets the accumulated scaling to 1.0, and makes the
   * same column the base curve so the reference line starts on top of the edited one.
   */
  private void loadProfile(int p) {
    for (int i = 0; i <= 42; i++) {
      cd[i] = Global.Cd[i][p];
    }
    total = 1.0;
    baseProfile = p;
  }

  /**
   * The order matters: loadProfile(7) must come before update(), because update() formats
   * cd[selected] and may copy cd back into column 7.
   */
  public void init() {
    panMain.setLayout(new BorderLayout());
    // The gradient panel is added behind the absolutely positioned controls as panMain's
    // BorderLayout content.
    panMain.add(new SimpleGradient());

    readLocation();
    // Column 7 is the custom curve, the same column update(), OK() and Save write back to.
    loadProfile(7);
    // Muzzle velocity divided by the speed of sound gives the Mach number, and ×10 truncated gives
    // the zone; e.g. 800 / 1116 × 10 = 7.17 → zone 7, shown as "Cd @ 0.7 Mach".
    selected = (int) (Global.MV[Global.setup] / Global.Get_SoS(Global.AMB_TEMP) * 10);

    oldFilename = Global.profileName;
    // The snapshot of column 7 goes to a fixed name under Global.etcPath before any edit can
    // change the column.
    killFilename = Global.etcPath + "temp.pro";
    saveCustomProfile(killFilename);
    Global.profileName = oldFilename;

    // Fills the labels and the text field before the dialog becomes visible, so their placeholder
    // texts are never shown.
    update();
    this.setVisible(true);
  }

  /**
   * Refreshes everything that depends on cd, selected, total and Global.profileName; each edit
   * handler calls it last.
   */
  private void update() {
    graph.repaint();
    setTitle("Custom Profile Editor: " + Global.filenameOnly(Global.profileName));
    // The label shows total as a signed percentage; total 1.0303 gives -(100 - 103.03) = 3.03,
    // printed as "Adjustment: 3 %".
    totalAdjustment.setText(String.format("Adjustment: %1.0f %%", -(100.0 - (total * 100))));
    txtCd.setText(String.format("%1.3f", cd[selected]));
    vRange.setText(String.format("Cd @ %1.1f Mach", selected / 10.0));
    // The tooltip turns the zone's Mach number into speed with Global.Get_SoS in ft/s and into m/s
    // through Global.FT2M; zone 10 at 1116 ft/s reads "1.0 Mach = 1116 ft/s".
    vRange.setToolTipText(String.format("Cd @ %1.1f Mach = %1.0f ft/s = %1.1f m/s", selected / 10.0, selected / 10.0 * Global.Get_SoS(Global.AMB_TEMP), selected / 10.0 * Global.Get_SoS(Global.AMB_TEMP) * Global.FT2M));
    // Only when the current setup uses the custom curve GX is the working table copied into its
    // Global.Cd column 7 and the POI recalculated. This gives a live preview. Otherwise column 7
    // keeps its values until Save, Save As or OK.
    int x = Global.setup;
    if (Global.Curve[x] == Global.GX) {
      for (int i = 0; i <= 42; i++) {
        Global.Cd[i][7] = cd[i];
      }
      cg.updatePOI();
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    CustomProfilePopup = new javax.swing.JPopupMenu();
    panMain = new javax.swing.JPanel();
    butOK = new javax.swing.JButton();
    butCancel = new javax.swing.JButton();
    txtCd = new javax.swing.JTextField();
    vRange = new javax.swing.JLabel();
    graph = new javax.swing.JPanel();
    vRange1 = new javax.swing.JLabel();
    butMinus = new javax.swing.JButton();
    butPlus = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();
    totalAdjustment = new javax.swing.JLabel();
    ZAup = new javax.swing.JLabel();
    ZAdown = new javax.swing.JLabel();
    jMenuBar1 = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    Open = new javax.swing.JMenuItem();
    save = new javax.swing.JMenuItem();
    saveAs = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JPopupMenu.Separator();
    CustomProfilePrintImage = new javax.swing.JMenuItem();
    CustomProfileSaveAsJPG = new javax.swing.JMenuItem();
    jSeparator7 = new javax.swing.JPopupMenu.Separator();
    quit = new javax.swing.JMenuItem();
    jMenu4 = new javax.swing.JMenu();
    jMenu1 = new javax.swing.JMenu();
    resetToG1 = new javax.swing.JMenuItem();
    resetToGA = new javax.swing.JMenuItem();
    resetToGL = new javax.swing.JMenuItem();
    resetToGS = new javax.swing.JMenuItem();
    resetToRA4 = new javax.swing.JMenuItem();
    resetToGC = new javax.swing.JMenuItem();
    resetToGI = new javax.swing.JMenuItem();
    jSeparator6 = new javax.swing.JPopupMenu.Separator();
    resetToFlat = new javax.swing.JMenuItem();
    resetToFlat1 = new javax.swing.JMenuItem();
    jMenu2 = new javax.swing.JMenu();
    noBaseProfile = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JPopupMenu.Separator();
    baseToG1 = new javax.swing.JMenuItem();
    baseToGA = new javax.swing.JMenuItem();
    baseToGL = new javax.swing.JMenuItem();
    baseToGS = new javax.swing.JMenuItem();
    baseToRA4 = new javax.swing.JMenuItem();
    baseToGC = new javax.swing.JMenuItem();
    baseToGI = new javax.swing.JMenuItem();

    setTitle("Custom Profile Editor");
    setResizable(false);

    panMain.setBackground(new java.awt.Color(204, 204, 204));
    // panMain uses absolute positioning, so each control below is placed by pixel coordinates in
    // its AbsoluteConstraints.
    panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    butOK.setText("Save & Use");
    butOK.setToolTipText("Save any changes, use current profile as Gx and exit");
    butOK.setMaximumSize(new java.awt.Dimension(80, 29));
    butOK.setMinimumSize(new java.awt.Dimension(80, 29));
    butOK.setPreferredSize(new java.awt.Dimension(80, 29));
    butOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        butOKActionPerformed(evt);
      }
    });
    // OK and Cancel share the right-hand column at x = 490, 40 pixels apart.
    panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 370, 120, -1));

    butCancel.setText("Cancel");
    butCancel.setToolTipText("Restore original profile as Gx and exit");
    butCancel.setMaximumSize(new java.awt.Dimension(80, 29));
    butCancel.setMinimumSize(new java.awt.Dimension(80, 29));
    butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
    butCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        butCancelActionPerformed(evt);
      }
    });
    panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 410, 120, -1));

    txtCd.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
    txtCd.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    txtCd.setText("txtCd");
    txtCd.setToolTipText("Cd Value (0.0 to 1.8)");
    // Only the Enter key commits the typed value (see txtCdKeyPressed); other typing stays in the
    // field until then.
    txtCd.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtCdKeyPressed(evt);
      }
    });
    panMain.add(txtCd, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 392, 80, 24));

    vRange.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    vRange.setText("vRange");
    vRange.setToolTipText("Current zone");
    panMain.add(vRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 420, 100, -1));

    graph.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    graph.setToolTipText("Left-Click to select zone.");
    // Zone selection is handled on the graph panel itself; graphMouseClicked reads coordinates
    // relative to this panel.
    graph.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        graphMouseClicked(evt);
      }
    });

    // Only used until the constructor replaces this layout with a BorderLayout.
    org.jdesktop.layout.GroupLayout graphLayout = new org.jdesktop.layout.GroupLayout(graph);
    graph.setLayout(graphLayout);
    graphLayout.setHorizontalGroup(
      graphLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 598, Short.MAX_VALUE)
    );
    graphLayout.setVerticalGroup(
      graphLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(0, 348, Short.MAX_VALUE)
    );
    // The 600×350 size here is what graphMouseClicked's 40..560 pixel range and the print and JPG
    // scaling work against.
    panMain.add(graph, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 600, 350));

    vRange1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    vRange1.setText("Overall Level Adjustment");
    vRange1.setToolTipText("");
    panMain.add(vRange1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 370, 160, -1));

    butMinus.setText("-");
    butMinus.setToolTipText("Reduce overall Cd level by 1%");
    butMinus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        butMinusActionPerformed(evt);
      }
    });
    // The "-" button is placed to the right of "+" at x = 190, with "+" at x = 120.
    panMain.add(butMinus, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 390, 70, -1));

    butPlus.setText("+");
    butPlus.setToolTipText("Increase overall Cd level by 1%");
    butPlus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        butPlusActionPerformed(evt);
      }
    });
    panMain.add(butPlus, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 390, 70, -1));

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel1.setText("Zone Adjustment");
    panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 370, 120, -1));

    totalAdjustment.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    totalAdjustment.setText("totalAdjustment");
    totalAdjustment.setToolTipText("Accumulated Cd change");
    panMain.add(totalAdjustment, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 420, 140, -1));

    ZAup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
    ZAup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    ZAup.setText("+");
    ZAup.setToolTipText("Increase zone's Drag Coefficient value by 0.001");
    // A 12×10 label with a mouse listener acts as a small step button next to the Cd field; ZAdown
    // below does the same downwards.
    ZAup.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        ZAupMouseClicked(evt);
      }
    });
    panMain.add(ZAup, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 390, 12, 10));

    ZAdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
    ZAdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    ZAdown.setText("-");
    ZAdown.setToolTipText("Reduce zone's Drag Coefficient value by 0.001");
    ZAdown.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        ZAdownMouseClicked(evt);
      }
    });
    panMain.add(ZAdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 410, 12, 10));

    fileMenu.setText("File");
    fileMenu.setToolTipText("File operations");

    Open.setText("Open ...");
    Open.setToolTipText("Open an existing Profile");
    Open.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        OpenActionPerformed(evt);
      }
    });
    fileMenu.add(Open);

    save.setText("Save");
    save.setToolTipText("Save this Profile");
    save.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveActionPerformed(evt);
      }
    });
    fileMenu.add(save);

    saveAs.setText("Save As ...");
    saveAs.setToolTipText("Save this Profile as ...");
    saveAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveAsActionPerformed(evt);
      }
    });
    fileMenu.add(saveAs);
    fileMenu.add(jSeparator4);

    CustomProfilePrintImage.setText("Print Graph");
    CustomProfilePrintImage.setToolTipText("Print Graph");
    CustomProfilePrintImage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        CustomProfilePrintImageActionPerformed(evt);
      }
    });
    fileMenu.add(CustomProfilePrintImage);

    CustomProfileSaveAsJPG.setText("Save As JPG Image");
    CustomProfileSaveAsJPG.setToolTipText("Save Graph as JPG image");
    CustomProfileSaveAsJPG.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        CustomProfileSaveAsJPGActionPerformed(evt);
      }
    });
    fileMenu.add(CustomProfileSaveAsJPG);
    fileMenu.add(jSeparator7);

    quit.setText("Quit");
    quit.setToolTipText("Use current profile as Gx and exit");
    // Quit is wired to Cancel(), so it reloads the profile from init rather than saving.
    quit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        quitActionPerformed(evt);
      }
    });
    fileMenu.add(quit);

    jMenuBar1.add(fileMenu);

    jMenu4.setText("Profile");
    jMenu4.setToolTipText("Reset/show standard Profile");

    jMenu1.setText("Reset to Profile ...");
    jMenu1.setToolTipText("Reset curve to a standard profilr");

    resetToG1.setText("G1");
    resetToG1.setToolTipText("Reset to G1 Profile");
    resetToG1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToG1ActionPerformed(evt);
      }
    });
    jMenu1.add(resetToG1);

    resetToGA.setText("GA");
    resetToGA.setToolTipText("Reset to GA Profile");
    resetToGA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToGAActionPerformed(evt);
      }
    });
    jMenu1.add(resetToGA);

    resetToGL.setText("GL");
    resetToGL.setToolTipText("Reset to GL Profile");
    resetToGL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToGLActionPerformed(evt);
      }
    });
    jMenu1.add(resetToGL);

    resetToGS.setText("GS");
    resetToGS.setToolTipText("Reset to GS Profile");
    resetToGS.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToGSActionPerformed(evt);
      }
    });
    jMenu1.add(resetToGS);

    resetToRA4.setText("RA4");
    resetToRA4.setToolTipText("Reset to RA4 Profile");
    resetToRA4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToRA4ActionPerformed(evt);
      }
    });
    jMenu1.add(resetToRA4);

    resetToGC.setText("GC");
    resetToGC.setToolTipText("Reset to GC Profile");
    resetToGC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToGCActionPerformed(evt);
      }
    });
    jMenu1.add(resetToGC);

    resetToGI.setText("GI");
    resetToGI.setToolTipText("Reset to GI Profile");
    resetToGI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToGIActionPerformed(evt);
      }
    });
    jMenu1.add(resetToGI);
    jMenu1.add(jSeparator6);

    // The two constant-Cd entries fill every zone with one value and clear the base curve instead
    // of loading a column.
    resetToFlat.setText("Constant Cd (0.500)");
    resetToFlat.setToolTipText("Set a basic flat response curve (Cd=0.500)");
    resetToFlat.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToFlatActionPerformed(evt);
      }
    });
    jMenu1.add(resetToFlat);

    resetToFlat1.setText("Constant Cd (0.204)");
    resetToFlat1.setToolTipText("Traditional Sub-sonic constant Cd approximation.");
    resetToFlat1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resetToFlat1ActionPerformed(evt);
      }
    });
    jMenu1.add(resetToFlat1);

    jMenu4.add(jMenu1);

    jMenu2.setText("Show base Profile ...");
    jMenu2.setToolTipText("Show base profile (or not)");

    noBaseProfile.setText("No base Profile");
    noBaseProfile.setToolTipText("Hide Base Profile");
    noBaseProfile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noBaseProfileActionPerformed(evt);
      }
    });
    jMenu2.add(noBaseProfile);
    jMenu2.add(jSeparator5);

    baseToG1.setText("G1");
    baseToG1.setToolTipText("Set base profile to G1");
    baseToG1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToG1ActionPerformed(evt);
      }
    });
    jMenu2.add(baseToG1);

    baseToGA.setText("GA");
    baseToGA.setToolTipText("Set base profile to GA");
    baseToGA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToGAActionPerformed(evt);
      }
    });
    jMenu2.add(baseToGA);

    baseToGL.setText("GL");
    baseToGL.setToolTipText("Set base profile to GL");
    baseToGL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToGLActionPerformed(evt);
      }
    });
    jMenu2.add(baseToGL);

    baseToGS.setText("GS");
    baseToGS.setToolTipText("Set base profile to GS");
    baseToGS.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToGSActionPerformed(evt);
      }
    });
    jMenu2.add(baseToGS);

    baseToRA4.setText("RA4");
    baseToRA4.setToolTipText("Set base profile to RA4");
    baseToRA4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToRA4ActionPerformed(evt);
      }
    });
    jMenu2.add(baseToRA4);

    baseToGC.setText("GC");
    baseToGC.setToolTipText("Set base profile to GC");
    baseToGC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToGCActionPerformed(evt);
      }
    });
    jMenu2.add(baseToGC);

    baseToGI.setText("GI");
    baseToGI.setToolTipText("Set base profile to GI");
    baseToGI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        baseToGIActionPerformed(evt);
      }
    });
    jMenu2.add(baseToGI);

    jMenu4.add(jMenu2);

    jMenuBar1.add(jMenu4);

    // The menu bar sits outside panMain, so it does not shift the absolute coordinates of the
    // controls.
    setJMenuBar(jMenuBar1);

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
    );

    // pack() sizes the dialog from the 620×454 content preferred size; the dialog is not
    // resizable, so the pixel positions stay valid.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Routes the "Save & Use" button to OK().
   */
  private void butOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
    OK();
  }//GEN-LAST:event_butOKActionPerformed

  /**
   * Deletes the snapshot written by init() if it still exists; the boolean result of delete() is
   * ignored.
   */
  public void killTemp() {
    File f = new File(killFilename);
    if (f.exists()) {
      f.delete();
    }
  }

  /**
   * Routes the Cancel button to the same Cancel() that window closing and Quit use.
   */
  private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
    Cancel();
  }//GEN-LAST:event_butCancelActionPerformed

  /**
   * Shared commit path for the text field and the ZAup/ZAdown labels. Bad input beeps, puts the
   * old value back in the field, reports it and returns with cd unchanged. A valid number is
   * clamped to 0..1.8, stored in the selected zone, and update() rewrites the field with the
   * clamped value, so "2.5" comes back as "1.800".
   */
  private void dealWithCd() {
    // Global.formatNicely normalises the typed text before parsing; its output, not the raw text,
    // decides whether parsing fails.
    String s = Global.formatNicely(txtCd.getText());
    double n;
    try {
      n = Double.parseDouble(s);
    }
    catch (Exception e) {
      Global.beep();
      txtCd.setText(String.format("%1.3f", cd[selected]));
      JOptionPane.showMessageDialog(this, String.format("""
                                Bad Cd Value\nUsing previous value\n(Cd = %1.3f)""", cd[selected]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Clamping replaces the value instead of rejecting it, so "-0.1" is stored as 0.000 without
    // any message.
    if (n < 0E0) {
      n = 0E0;
    }
    if (n > 1.8) {
      n = 1.8;
    }
    cd[selected] = n;
    update();
  }
  /**
   * Only Enter commits; until then cd, the graph and the preview keep the old value.
   */
  private void txtCdKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCdKeyPressed
    int key = evt.getKeyCode();
    if (key == KeyEvent.VK_ENTER) {
      dealWithCd();
    }
  }//GEN-LAST:event_txtCdKeyPressed

  /**
   * Left clicks only. The plot spans x = 40..560 (520 px) and is split into 37 zones of about
   * 14.05 px. A click at x = 300 gives 260 / 520 × 37 = 18.5 → zone 18 (Mach 1.8). Clicks outside
   * that strip beep and change nothing.
   */
  private void graphMouseClicked(MouseEvent evt) {//GEN-FIRST:event_graphMouseClicked
    if (SwingUtilities.isLeftMouseButton(evt)) {
      point.x = evt.getX();
      point.y = evt.getY();
      if (point.x < 40 || point.x > 560) {
        Global.beep();
        return;
      }
      point.x = point.x - 40;
      // x = 560 gives 520 / 520 × 37 = 37, which is one past the last zone, hence the clamp below;
      // zones 37..42 cannot be selected by clicking.
      selected = (int) ((point.x / 520.0 * 37));
      if (selected > 36) {
        selected = 36;
      }
      update();
    }
  }//GEN-LAST:event_graphMouseClicked

  /**
   * This and the other named reset handlers load one Global.Cd column each: G1 = 1, GA = 2, GL =
   * 3, GS = 4, RA4 = 5, GC = 6, GI = 8. Column 7 is the custom curve itself.
   */
  private void resetToG1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToG1ActionPerformed
    loadProfile(1);
    update();
  }//GEN-LAST:event_resetToG1ActionPerformed

  private void resetToGAActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToGAActionPerformed
    loadProfile(2);
    update();
  }//GEN-LAST:event_resetToGAActionPerformed

  private void resetToGLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToGLActionPerformed
    loadProfile(3);
    update();
  }//GEN-LAST:event_resetToGLActionPerformed

  private void resetToGSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToGSActionPerformed
    loadProfile(4);
    update();
  }//GEN-LAST:event_resetToGSActionPerformed

  private void resetToRA4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToRA4ActionPerformed
    loadProfile(5);
    update();
  }//GEN-LAST:event_resetToRA4ActionPerformed

  private void resetToGCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToGCActionPerformed
    loadProfile(6);
    update();
  }//GEN-LAST:event_resetToGCActionPerformed

  /**
   * Scales every entry by 1/0.99 (about +1.01%), so one "+" exactly undoes one "-". The scaled
   * values go into a new array, and if any of them reaches 1.75 the whole step is dropped, leaving
   * cd and total untouched. An entry of 1.74 becomes 1.7576, which blocks the step.
   */
  private void moveUP() {
    double[] cd1 = new double[43];
    for (int i = 0; i <= 42; i++) {
      cd1[i] = cd[i] * 1 / 0.99;
      if (cd1[i] >= 1.75) {
        // update() is still called on the refused step so the display matches the unchanged state.
        update();
        return;
      }
    }
    // Reassigns the public static field, so code that kept a reference to the old array would keep
    // seeing the old values.
    cd = cd1;
    total = total * (1 / 0.99);
    update();
  }

  private void butPlusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPlusActionPerformed
    moveUP();
  }//GEN-LAST:event_butPlusActionPerformed

  /**
   * Multiplies every entry by 0.99 with no lower limit; values shrink towards zero but never go
   * negative, and total tracks the same factor.
   */
  private void moveDOWN() {
    double[] cd1 = new double[43];
    for (int i = 0; i <= 42; i++) {
      cd1[i] = cd[i] * 0.99;
    }
    cd = cd1;
    total = total * 0.99;
    update();
  }

  private void butMinusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butMinusActionPerformed
    moveDOWN();
  }//GEN-LAST:event_butMinusActionPerformed

  /**
   * Temporarily sets selected to 30 and swaps showGradient for Global.printGradient while the
   * graph is painted. Both are restored after the print dialog, whether it was confirmed,
   * cancelled or failed.
   */
  private void CustomProfilePrintImageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_CustomProfilePrintImageActionPerformed
    boolean grad = Global.showGradient;
    int sel = selected;
    selected = 30;
    update();

    PrinterJob pj = PrinterJob.getPrinterJob();
    PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
    boolean ok = pj.printDialog(aset);
    if (ok) {
      pj.setJobName("Print Graph");
      pj.setPrintable(new Printable() {

        // Only page 0 exists. The graph is moved to the printable origin and scaled by the smaller
        // of the two axis ratios so it fits without distortion; on a 468×648 pt area the 600×350
        // graph gets min(0.78, 1.85) = 0.78.
        public int print(Graphics pg, PageFormat pf, int pageNum) {
          if (pageNum > 0) {
            return Printable.NO_SUCH_PAGE;
          }
          // Set inside the callback because the printer calls print() during pj.print(); the
          // caller restores the original flag once print() returns.
          Global.showGradient = Global.printGradient;
          Graphics2D g2 = (Graphics2D) pg;
          g2.translate(pf.getImageableX(), pf.getImageableY());
          double xScale = pf.getImageableWidth() / graph.getWidth();
          double yScale = pf.getImageableHeight() / graph.getHeight();
          double factor = Math.min(xScale, yScale);
          g2.scale(factor, factor);
          graph.paint(g2);
          return Printable.PAGE_EXISTS;
        }
      });

      try {
        pj.print(aset);
      }
      catch (PrinterException ex) {
        Global.beep();
        JOptionPane.showMessageDialog(this, "Poblem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);
      }
    }

    // Runs on every path through the method, including a cancelled print dialog.
    Global.showGradient = grad;
    selected = sel;
    update();
  }//GEN-LAST:event_CustomProfilePrintImageActionPerformed

  /**
   * Renders the graph panel into an RGB image of its current size and writes it with the format
   * named by Global.IFormatInitial[Global.IFormatName]. The path written is Global.imagePath
   * followed by whatever Global.resetIFormatNameMaybe returns for the chosen name.
   */
  private void CustomProfileSaveAsJPGActionPerformed(ActionEvent evt) {//GEN-FIRST:event_CustomProfileSaveAsJPGActionPerformed
    boolean grad = Global.showGradient;
    int sel = selected;
    selected = 30;
    try {
      JFileChooser fd = new JFileChooser();
      fd.setCurrentDirectory(new File(Global.imagePath));
      // A cancelled chooser restores selected and returns before showGradient is touched, so only
      // selected needs resetting here.
      if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
        selected = sel;
        return;
      }
      File file = fd.getSelectedFile();
      String fileName = file.toString().trim();
      fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);

      Global.log(fileName);

      // The gradient setting for print is also used for image export.
      Global.showGradient = Global.printGradient;
      Dimension size = graph.getSize();
      BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = myImage.createGraphics();
      graph.paint(g2);
      try {
        ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
        JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image saved", JOptionPane.INFORMATION_MESSAGE);
      }
      catch (Exception ex) {
        Global.beep();
        JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (Exception e) {
    }

    Global.showGradient = grad;
    selected = sel;
    update();
  }//GEN-LAST:event_CustomProfileSaveAsJPGActionPerformed

  /**
   * The base handlers change only the reference curve: cd and total are untouched. They use the
   * same column numbers as the reset menu.
   */
  private void baseToG1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToG1ActionPerformed
    baseProfile = 1;
    update();
  }//GEN-LAST:event_baseToG1ActionPerformed

  private void baseToGAActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToGAActionPerformed
    baseProfile = 2;
    update();
  }//GEN-LAST:event_baseToGAActionPerformed

  private void baseToGLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToGLActionPerformed
    baseProfile = 3;
    update();
  }//GEN-LAST:event_baseToGLActionPerformed

  private void baseToGSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToGSActionPerformed
    baseProfile = 4;
    update();
  }//GEN-LAST:event_baseToGSActionPerformed

  private void baseToRA4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToRA4ActionPerformed
    baseProfile = 5;
    update();
  }//GEN-LAST:event_baseToRA4ActionPerformed

  private void baseToGCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToGCActionPerformed
    baseProfile = 6;
    update();
  }//GEN-LAST:event_baseToGCActionPerformed

  /**
   * 0 is the value that means no base curve, the same as the constant-Cd resets set.
   */
  private void noBaseProfileActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noBaseProfileActionPerformed
    baseProfile = 0;
    update();
  }//GEN-LAST:event_noBaseProfileActionPerformed

  /**
   * Fills all 43 zones with 0.500, clears the base curve and resets the accumulated adjustment, so
   * later ±1% steps are measured from this flat line.
   */
  private void resetToFlatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToFlatActionPerformed
    baseProfile = 0;
    for (int i = 0; i <= 42; i++) {
      cd[i] = 0.500;
    }
    total = 1.000;
    update();
  }//GEN-LAST:event_resetToFlatActionPerformed
  /**
   * Ask - "overwrite file" question.
   * @param fn  - File name
   * @return - index to user answer. Yes = 0, No = 1.
   */
  public int overWrite(String fn) {
    Object[] options = {"Yes", "No"};
    int n = JOptionPane.showOptionDialog(this, "The file:\n\"" + fn + "\"\nalready exists.\n\nOverwrite?",
      "Overwrite Existing File?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
    return n;
  }


  /**
   * Opens a .pro file: Global.profileName becomes the full chosen path, Global.loadCustomProfile()
   * is called, and loadProfile(7) then copies column 7 into the working table, resetting total and
   * setting the base to 7. A cancelled chooser changes nothing, and exceptions are swallowed.
   */
  private void OpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_OpenActionPerformed
    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(Global.profilePath));
      chooser.setSelectedFile(new File(Global.profileName));

      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      FileNameExtensionFilter filter = new FileNameExtensionFilter("ChairGun Custom Profiles", "pro", "PRO");
      chooser.setFileFilter(filter);
      int returnVal = chooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();
        Global.profileName = file.toString();
        Global.loadCustomProfile();
        loadProfile(7);
        update();
      }
    }
    catch (Exception e) {
    }

  }//GEN-LAST:event_OpenActionPerformed

  /**
   * Copies the working table into column 7 before Global.saveCustomProfile() runs, so unsaved
   * edits are included even when the live preview in update() did not copy them.
   */
  private void saveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
    for (int i = 0; i <= 42; i++) {
      Global.Cd[i][7] = cd[i];
    }
    Global.saveCustomProfile();
  }//GEN-LAST:event_saveActionPerformed

  /**
   * Global.profileName becomes the bare file name with ".pro" appended only when the file is
   * written; after "No" it keeps the name it had.
   */
  private void saveAsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveAsActionPerformed
    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setSelectedFile(new File(Global.profileName));
      chooser.setCurrentDirectory(new File(Global.profilePath));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      FileNameExtensionFilter filter = new FileNameExtensionFilter("ChairGun Custom Profiles", "pro", "PRO");
      chooser.setFileFilter(filter);
      int returnVal = chooser.showSaveDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = chooser.getSelectedFile();
        // Only the bare file name is kept, and the existence check below is made in
        // Global.profilePath, not in the directory picked in the chooser.
        String fileName = Global.filenameOnly(file.toString());
        // The test is case-sensitive, so "curve" becomes "curve.pro" while "curve.PRO" becomes
        // "curve.PRO.pro".
        if (!fileName.endsWith(".pro")) {
          fileName = fileName + ".pro";
        }

        if (new File(Global.profilePath + fileName).exists()) {
          // Only 0 (Yes) saves; 1 (No) and -1 (dialog closed) leave both the file and
          // Global.profileName unchanged.
          switch (overWrite(fileName)) {
            case 0:
              Global.profileName = fileName;
              for (int i = 0; i <= 42; i++) {
                Global.Cd[i][7] = cd[i];
              }
              Global.saveCustomProfile();
              break;
            case 1:
              break;

          }
        } else {
          Global.profileName = fileName;
          for (int i = 0; i <= 42; i++) {
            Global.Cd[i][7] = cd[i];
          }
          Global.saveCustomProfile();
        }
        // Runs even after "No" so the title reflects whichever profile name is now current.
        update();
      }
    }
    catch (Exception e) {
    }
  }//GEN-LAST:event_saveAsActionPerformed

  /**
   * Same path as Cancel and window closing: edits made since init are discarded.
   */
  private void quitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_quitActionPerformed
    Cancel();
  }//GEN-LAST:event_quitActionPerformed

  /**
   * Same as the 0.500 reset but with 0.204 in every zone.
   */
  private void resetToFlat1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToFlat1ActionPerformed
    baseProfile = 0;
    for (int i = 0; i <= 42; i++) {
      cd[i] = 0.204;
    }
    total = 1.000;
    update();
  }//GEN-LAST:event_resetToFlat1ActionPerformed

  private void resetToGIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetToGIActionPerformed
    loadProfile(8);
    update();
  }//GEN-LAST:event_resetToGIActionPerformed

  private void baseToGIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baseToGIActionPerformed
    baseProfile = 8;
    update();
  }//GEN-LAST:event_baseToGIActionPerformed

  /**
   * Starts from the text in the field rather than cd[selected], so a value typed but not yet
   * committed is the base. Then dealWithCd() clamps and stores it: "0.235" becomes 0.236.
   */
  private void ZAupMouseClicked(MouseEvent evt) {//GEN-FIRST:event_ZAupMouseClicked
    double d = Double.parseDouble(Global.formatNicely(txtCd.getText()));
    d += 0.001;
    txtCd.setText(String.format("%1.3f", d));
    dealWithCd();
  }//GEN-LAST:event_ZAupMouseClicked

  /**
   * Mirror of ZAup; stepping below zero is clamped back to 0.000 by dealWithCd().
   */
  private void ZAdownMouseClicked(MouseEvent evt) {//GEN-FIRST:event_ZAdownMouseClicked
    double d = Double.parseDouble(Global.formatNicely(txtCd.getText()));
    d -= 0.001;
    txtCd.setText(String.format("%1.3f", d));
    dealWithCd();

  }//GEN-LAST:event_ZAdownMouseClicked

  /**
   * Commits the working table to column 7, saves it through Global.saveCustomProfile(), removes
   * the snapshot and hides the dialog. It only hides the dialog and does not dispose it, so the
   * static state stays in place until the next init().
   */
  private void OK() {
        for (int i = 0; i <= 42; i++) {
            Global.Cd[i][7] = cd[i];
        }
        Global.saveCustomProfile();
        killTemp();
        writeLocation();
        setVisible(false);
  }

   /**
    * Restores the profile name from init and reloads it through Global.loadCustomProfile(), the
    * same call Open uses before reading column 7, so preview edits written into column 7 by
    * update() are replaced by the loaded profile.
    */
   private void Cancel() {
       Global.profileName = oldFilename;
       Global.loadCustomProfile();
       killTemp();
       writeLocation();
       setVisible(false);
   }
   // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem CustomProfilePrintImage;
  private javax.swing.JMenuItem Open;
  private javax.swing.JMenuItem CustomProfileSaveAsJPG;
  private javax.swing.JPopupMenu CustomProfilePopup;
  private javax.swing.JLabel ZAdown;
  private javax.swing.JLabel ZAup;
  private javax.swing.JMenuItem baseToG1;
  private javax.swing.JMenuItem baseToGA;
  private javax.swing.JMenuItem baseToGC;
  private javax.swing.JMenuItem baseToGI;
  private javax.swing.JMenuItem baseToGL;
  private javax.swing.JMenuItem baseToGS;
  private javax.swing.JMenuItem baseToRA4;
  private javax.swing.JButton butCancel;
  private javax.swing.JButton butMinus;
  private javax.swing.JButton butOK;
  private javax.swing.JButton butPlus;
  private javax.swing.JMenu fileMenu;
  /**
   * Hosts the CustomProfileDraw child and receives the zone-selection clicks; its size is the
   * coordinate space for the click, print and JPG code.
   */
  private javax.swing.JPanel graph;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JMenu jMenu1;
  private javax.swing.JMenu jMenu2;
  private javax.swing.JMenu jMenu4;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JPopupMenu.Separator jSeparator4;
  private javax.swing.JPopupMenu.Separator jSeparator5;
  private javax.swing.JPopupMenu.Separator jSeparator6;
  private javax.swing.JPopupMenu.Separator jSeparator7;
  private javax.swing.JMenuItem noBaseProfile;
  private javax.swing.JPanel panMain;
  private javax.swing.JMenuItem quit;
  private javax.swing.JMenuItem resetToFlat;
  private javax.swing.JMenuItem resetToFlat1;
  private javax.swing.JMenuItem resetToG1;
  private javax.swing.JMenuItem resetToGA;
  private javax.swing.JMenuItem resetToGC;
  private javax.swing.JMenuItem resetToGI;
  private javax.swing.JMenuItem resetToGL;
  private javax.swing.JMenuItem resetToGS;
  private javax.swing.JMenuItem resetToRA4;
  private javax.swing.JMenuItem save;
  private javax.swing.JMenuItem saveAs;
  /**
   * Text is rebuilt by every update() from total.
   */
  private javax.swing.JLabel totalAdjustment;
  /**
   * Holds text only; cd changes only when dealWithCd() accepts the field's content.
   */
  private javax.swing.JTextField txtCd;
  private javax.swing.JLabel vRange;
  private javax.swing.JLabel vRange1;
  // End of variables declaration//GEN-END:variables

}
