/*
 * Dialog that works out a ballistic coefficient from muzzle velocity, range and measured flight
 * time. init() copies the current setup's values from Global into the static fields and shows the
 * dialog. Each text field's Enter and focus-lost handlers both run the same dealWith method, which
 * parses the text, converts it to internal units (Ft/s, yards, seconds), clamps it and redisplays
 * through update(). Calculate runs a stepped search over BC with Global.GetTrajectoryParameter. T1
 * follows from range and the speed of sound, so T0 and T2 are kept in step, and only OK copies the
 * result into Global.BC.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.prefs.Preferences;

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

public class BCCalcT extends javax.swing.JDialog {
  
  /**
   * The window position is stored per user under this node, with keys built from the class name
   * below.
   */
  Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
  /**
   * For this class the key is cgp4_bccalct_x (and cgp4_bccalct_y below), so each dialog class
   * keeps its own position.
   */
  private final String xString = "cgp4_"+this.getClass().getSimpleName().toLowerCase()+"_x";
  private final String yString = "cgp4_"+this.getClass().getSimpleName().toLowerCase()+"_y";
  private void readLocation()
  {
      // -1 is the default returned when no position has been saved yet.
      int x = prefs.getInt(xString,-1);
      int y = prefs.getInt(yString,-1);
      // Only when both coordinates are the -1 default is the dialog centred on screen; otherwise
      // the saved pair is used.
      if ((x==-1)&&(y==-1)) { this.setLocationRelativeTo(null); }
      else                  { this.setLocation(x,y);           }
  }
  private void writeLocation()
  {
      // Called from both OK and Cancel, so the position is saved however the dialog is closed.
      prefs.putInt(xString,this.getX());
      prefs.putInt(yString,this.getY());
  }
  
  /**
   * These are static, so they are shared by every instance and survive between openings, but
   * init() overwrites all of them. V1 is held in Ft/s and Range in yards, as dealWithV1 and
   * dealWithRange store them.
   */
  private static double V1;
  private static double Range;
  private static double T0;     // Time to Target
  private static double T1;     // Time for Impact sound to return.
  private static double T2;     // "Round trip" time from shooting location to impact point.
  /**
   * Working BC shown in labBC; it reaches Global.BC only through OK.
   */
  private static double BC;
  
  public BCCalcT(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  } // end()

//-------------------------------------------------------------------------------------------


private double Get_BCfromElapsedTime(double mv,double tim,
                                 double tr
                                )
{
  // One counter runs across all three phases of either branch, so the whole search is capped at
  // 5000 trajectory evaluations.
  int    loop   =1;
  double bcmin  =  0.005;                  // estimated limits
  double bcmax  =  0.9;
  // The search starts at (0.005 + 0.9) / 2 = 0.4525.
  double bc     =  (bcmin+bcmax)/2.0;      // start at middle
  // x is the trajectory value compared with tim; the step directions below treat x as falling when
  // bc rises.
  double x      = Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);

  // Coarse, medium, fine: overshoot with +0.01 steps until x is at or below tim, back off with
  // -0.001 steps, then creep forward with +0.0001 steps. The result is the first fine step with x
  // at or below tim. If x equals tim exactly at the start, neither branch runs and 0.4525 is
  // returned.
  if (x>tim)
  {
    while (x>tim)
    {
      bc+=0.01;
      // From 0.4525, about 45 coarse steps pass 0.9, giving 0, which is the failure value doit
      // checks for.
      if (bc>0.9) { return(0); }    // failure
      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
    while (x<tim)
    {
      bc-=0.001;
      if (bc<0.005) { return(0); }    // failure
      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
    while (x>tim)
    {
      bc+=0.0001;
      if (bc>0.9) { return(0); }    // failure
      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
  }
  else if (x<tim)
  {
    // Mirror of the branch above, starting with -0.0025 steps. This coarse phase uses a floor of
    // 0.0025, while the later phases use 0.005.
    while (x<tim)
    {
      bc-=0.0025;
      if (bc<0.0025) { return(0); }   // failure

      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
    while (x>tim)
    {
      bc+=0.001;
      if (bc>0.9) { return(0); }    // failure

      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
    // This branch ends with x at or above tim, on the opposite side from the first branch.
    while (x<tim)
    {
      bc-=0.0001;
      if (bc<0.005) { return(0); }    // failure

      x=Global.GetTrajectoryParameter(mv,bc,0,0, tr,2);
      loop++;
      if (loop>5000){ return(0); }    // failure
    }
  }
  return(bc);
} // end()
//-------------------------------------------------------------------------------------------
 public void update()
 {
   // The old gradient is removed before a new one is added, so only one is ever in the panel; its
   // colour comes from the current setup.
   this.panMain.setLayout(new BorderLayout());
   if (gradient != null) this.panMain.remove(gradient);
   gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
   this.panMain.add(gradient);

   // Index 1 means metric in both combos. Stored values are converted only for display; for
   // example, with "m" selected, a Range of 100 yards is shown as 100 × Y2M.
   txtV1.setText(String.format("%1.1f",V1*Global.iif(comboMV.getSelectedIndex()==1,Global.FT2M,1.0)));
   txtRange.setText(String.format("%1.1f",Range*Global.iif(comboRange.getSelectedIndex()==1,Global.Y2M,1.0)));

   // The prefix inside BC( ) is the initial of the current setup's drag curve.
   labBC.setText(String.format("BC(%s) = %1.4f",Global.curveInitial[Global.Curve[Global.setup]],BC));
   txtT0.setText(String.format("%1.3f",T0));
   txtT1.setText(String.format("%1.3f",T1));
   txtT2.setText(String.format("%1.3f",T2));
   
   testConditions.setText(String.format("Test Conditions: %1.0f%sC, %1.2f \"Hg, %d%%RH",Global.AMB_TEMP,'\u00B0',Global.AMB_PRES,Global.AMB_HUMIDITY));
 } // end()
 
  public void init()
 {
   // Get details
   Range    = Global.ShowRange * Global.iif(ChairGun4.comboRangeUnit.getSelectedIndex()==1,Global.M2Y,1.0);
   // Range is clamped to one below the setup's MaxR; for example, with MaxR 200 and a shown range
   // of 250 yards, it becomes 199.
   if (Range>=Global.MaxR[Global.setup]) { Range=Global.MaxR[Global.setup]-1.0; }

   V1       = Global.MV[Global.setup];
   // The time comes from the current setup's Global.time row at index ShowRange.
   T0       = Global.time[Global.setup][Global.ShowRange];

   // Yards times 3 gives feet, which is divided by Global.Get_SoS at the ambient temperature to
   // give the sound's return time.
   T1       = Range*3.0/(Global.Get_SoS(Global.AMB_TEMP));   // time for sound to return (very small)
   T2       = T0 + T1;

   BC       = Global.BC[Global.setup];

   // Setting these indices fires the combo listeners, but isVisible() is still false here, so only
   // the explicit update() below redraws.
   comboMV.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex());
   comboRange.setSelectedIndex(ChairGun4.comboRangeUnit.getSelectedIndex());

   readLocation();
   update();
   // Shown last, after the location and all text have been set.
   setVisible(true);
 }
   
  /**
   * Builds the widgets at absolute positions inside a 360×300 panel. Each editable text field gets
   * both an Enter handler and a focus-lost handler that call the same dealWith method, so leaving
   * a field after pressing Enter handles the same text twice.
   */
  @SuppressWarnings("unchecked")

  private void initComponents() {//GEN-BEGIN:initComponents
      panMain = new JPanel();
      txtV1 = new JTextField();
      txtRange = new JTextField();
      txtT0 = new JTextField();
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();
      jLabel3 = new JLabel();
      butOK = new JButton();
      butCancel = new JButton();
      butCalc = new JButton();
      labBC = new JLabel();
      txtT2 = new JTextField();
      // txtT1 is a JLabel, so T1 cannot be typed; it changes only through dealWithRange.
      txtT1 = new JLabel();
      jLabel5 = new JLabel();
      jLabel6 = new JLabel();
      testConditions = new JLabel();
      comboMV = new JComboBox<>();
      comboRange = new JComboBox<>();

      setTitle("BC Calculator: Elapsed Time");
      // Keeps the dialog above the main window while it is open.
      setAlwaysOnTop(true);
      setResizable(false);
      getContentPane().setLayout(new AbsoluteLayout());

      panMain.setBackground(new Color(204, 204, 204));
      panMain.setLayout(new AbsoluteLayout());

      txtV1.setFont(new Font("Verdana", 1, 14)); // NOI18N
      txtV1.setHorizontalAlignment(SwingConstants.CENTER);
      txtV1.setText("txtV1");
      txtV1.setToolTipText("Muzzle Velocity");
      txtV1.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              txtV1ActionPerformed(evt);
          }
      });
      txtV1.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtV1FocusLost(evt);
          }
      });
      panMain.add(txtV1, new AbsoluteConstraints(10, 30, 80, 24));

      txtRange.setFont(new Font("Verdana", 1, 14)); // NOI18N
      txtRange.setHorizontalAlignment(SwingConstants.CENTER);
      txtRange.setText("txtRange");
      txtRange.setToolTipText("Target Range");
      txtRange.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              txtRangeActionPerformed(evt);
          }
      });
      txtRange.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtRangeFocusLost(evt);
          }
      });
      panMain.add(txtRange, new AbsoluteConstraints(140, 30, 80, 24));

      txtT0.setFont(new Font("Verdana", 1, 14)); // NOI18N
      txtT0.setHorizontalAlignment(SwingConstants.CENTER);
      txtT0.setText("txtT0");
      txtT0.setToolTipText("Elapsed Time to Target");
      txtT0.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              txtT0ActionPerformed(evt);
          }
      });
      txtT0.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtT0FocusLost(evt);
          }
      });
      panMain.add(txtT0, new AbsoluteConstraints(260, 30, 80, 24));

      jLabel1.setFont(new Font("Verdana", 0, 12)); // NOI18N
      jLabel1.setText("Muzzle Velocity");
      panMain.add(jLabel1, new AbsoluteConstraints(10, 10, -1, -1));

      jLabel2.setFont(new Font("Verdana", 0, 12)); // NOI18N
      jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel2.setText("Range");
      panMain.add(jLabel2, new AbsoluteConstraints(140, 10, 75, -1));

      jLabel3.setFont(new Font("Verdana", 0, 12)); // NOI18N
      jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel3.setText("Time to Target");
      panMain.add(jLabel3, new AbsoluteConstraints(250, 10, 90, -1));

      butOK.setText("OK");
      butOK.setToolTipText("Accept new BC value");
      butOK.setMaximumSize(new Dimension(90, 29));
      butOK.setMinimumSize(new Dimension(90, 29));
      butOK.setPreferredSize(new Dimension(90, 29));
      butOK.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              butOKActionPerformed(evt);
          }
      });
      panMain.add(butOK, new AbsoluteConstraints(250, 265, 90, 29));

      butCancel.setText("Cancel");
      butCancel.setToolTipText("Close and discard any new BC value");
      butCancel.setMaximumSize(new Dimension(90, 29));
      butCancel.setMinimumSize(new Dimension(90, 29));
      butCancel.setPreferredSize(new Dimension(90, 29));
      butCancel.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              butCancelActionPerformed(evt);
          }
      });
      panMain.add(butCancel, new AbsoluteConstraints(10, 265, 90, 29));

      butCalc.setText("Calculate");
      butCalc.setToolTipText("<html>Calculate BC from MV, Range<p>and Time-to-Target");
      butCalc.setMaximumSize(new Dimension(90, 29));
      butCalc.setMinimumSize(new Dimension(90, 29));
      butCalc.setPreferredSize(new Dimension(90, 29));
      butCalc.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              butCalcActionPerformed(evt);
          }
      });
      panMain.add(butCalc, new AbsoluteConstraints(130, 265, 90, 29));

      labBC.setFont(new Font("Arial", 0, 36)); // NOI18N
      labBC.setHorizontalAlignment(SwingConstants.CENTER);
      labBC.setText("BC = 0.0000");
      labBC.setToolTipText("<html>Calculated BC value<p>(Relative to Profile indicated and ICAO conditions)");
      panMain.add(labBC, new AbsoluteConstraints(0, 200, 360, 40));

      txtT2.setFont(new Font("Verdana", 1, 14)); // NOI18N
      txtT2.setHorizontalAlignment(SwingConstants.CENTER);
      txtT2.setText("txtT2");
      txtT2.setToolTipText("<html>Elapsed Time from Shot to impact<p>heard at shooting position");
      txtT2.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              txtT2ActionPerformed(evt);
          }
      });
      txtT2.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
              txtT2FocusLost(evt);
          }
      });
      panMain.add(txtT2, new AbsoluteConstraints(260, 140, 80, 24));

      txtT1.setBackground(new Color(255, 255, 255));
      txtT1.setFont(new Font("Verdana", 1, 14)); // NOI18N
      txtT1.setHorizontalAlignment(SwingConstants.CENTER);
      txtT1.setText("txtT1");
      txtT1.setToolTipText("<html>Time for impact sound to return<p>to shooting position.");
      txtT1.setOpaque(true);
      panMain.add(txtT1, new AbsoluteConstraints(260, 110, 80, 24));

      jLabel5.setBackground(new Color(255, 255, 255));
      jLabel5.setFont(new Font("Verdana", 0, 12)); // NOI18N
      jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel5.setText("Sound returns from target impact (sec)");
      panMain.add(jLabel5, new AbsoluteConstraints(5, 115, 250, -1));

      jLabel6.setBackground(new Color(255, 255, 255));
      jLabel6.setFont(new Font("Verdana", 0, 12)); // NOI18N
      jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel6.setText("'Round trip' time (sec)");
      panMain.add(jLabel6, new AbsoluteConstraints(10, 140, 240, 20));

      testConditions.setFont(new Font("Verdana", 0, 12)); // NOI18N
      testConditions.setHorizontalAlignment(SwingConstants.CENTER);
      testConditions.setText("Test Conditions: 20\u00b0C, 29.92\"g, 0%RH");
      testConditions.setToolTipText("Test Environmental Conditions");
      panMain.add(testConditions, new AbsoluteConstraints(10, 180, 350, -1));

      // Item order matters: update() and the dealWith methods treat index 1 as metric in both
      // combos.
      comboMV.setModel(new DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
      comboMV.setToolTipText("Velocity Unit");
      comboMV.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              comboMVActionPerformed(evt);
          }
      });
      panMain.add(comboMV, new AbsoluteConstraints(10, 55, 80, -1));

      comboRange.setModel(new DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
      comboRange.setToolTipText("Range Unit");
      comboRange.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              comboRangeActionPerformed(evt);
          }
      });
      panMain.add(comboRange, new AbsoluteConstraints(138, 55, 80, -1));

      getContentPane().add(panMain, new AbsoluteConstraints(0, 0, 360, 300));

      pack();
  }//GEN-END:initComponents

    private void butOKActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_butOKActionPerformed
      // The only place where the calculated BC leaves the dialog.
      Global.BC[Global.setup] = BC;
      writeLocation();
      setVisible(false);
    } //GEN-LAST:event_butOKActionPerformed

    private void butCancelActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_butCancelActionPerformed
      // Global.BC is left alone, but the static BC keeps the discarded value until the next
      // init().
      writeLocation();
      setVisible(false);
    } //GEN-LAST:event_butCancelActionPerformed
//---------------------------------------------------------------------------------------
    private void doit()
    {
      // The search runs on the event thread, so the wait cursor is the only feedback until it
      // returns.
      this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

      // The search uses T0, not T2; T2 affects the result only through T0, which dealWithT2
      // derives.
      double x = Get_BCfromElapsedTime(V1,T0,Range); Global.beep();
      this.setCursor(java.awt.Cursor.getDefaultCursor());
      // 0 is the failure value of Get_BCfromElapsedTime; on failure BC and the display stay
      // unchanged.
      if (x==0)
      {
        JOptionPane.showMessageDialog(this, String.format("Impossible Result:\n(Requires either BC < %1.4f or BC > %1.4f)\n\nPlease check your inputs.",0.005,0.9),
                                      "Data Entry Error", JOptionPane.ERROR_MESSAGE);
      }
      else { BC=x; update(); }
    } // end()
//---------------------------------------------------------------------------------------
    private void butCalcActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_butCalcActionPerformed
      doit();
    } //GEN-LAST:event_butCalcActionPerformed
//---------------------------------------------------------------------------------------
    private void dealWithV1()
    {
          // The text passes through Global.formatNicely before parsing, and metric input is
          // converted to Ft/s.
          String s = Global.formatNicely(txtV1.getText());
          double n;
          try
          {
            n=Double.parseDouble(s);
            n=n*Global.iif(comboMV.getSelectedIndex()==1,Global.M2FT,1.0);  // always store data internally in Ft/s!
          }
          catch (Exception e)
          {
              Global.beep();
              // The field is reset from the unchanged V1, so the text and the stored value agree
              // again.
              txtV1.setText(String.format("%1.1f",V1*Global.iif(comboMV.getSelectedIndex()==1,Global.FT2M,1.0)));
              JOptionPane.showMessageDialog(this, String.format("Bad Muzzle Velocity\nUsing previous value\n" +
                            "(Muzzle Velocity = %1.1f %s)",V1*Global.iif(comboMV.getSelectedIndex()==1,Global.FT2M,1.0),Global.iif(comboMV.getSelectedIndex()==1,"m/s","Ft/s")),
                            "Data Entry Error", JOptionPane.ERROR_MESSAGE);
              return;
          }
          // Clamping happens in Ft/s whatever unit is shown; typing 5000 with Ft/s selected stores
          // 4000.
          if (n<200 ) { n=200; }
          if (n>4000 ) { n=4000; }
          V1=n;
          // update() rewrites the field to one decimal in the selected unit.
          update();
    } // end()
//---------------------------------------------------------------------------------------
    private void txtV1ActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_txtV1ActionPerformed
      dealWithV1();
    } //GEN-LAST:event_txtV1ActionPerformed
//---------------------------------------------------------------------------------------
   private void dealWithRange()
   {
          String s = Global.formatNicely(txtRange.getText());
          double n;
          try
          {
            n=Double.parseDouble(s);
            // Metric input is converted so that Range is always held in yards.
            n=n*Global.iif(comboRange.getSelectedIndex()==1,Global.M2Y,1.0);  // always store data internally in yards!
          }
          catch (Exception e)
          {
              Global.beep(); txtRange.setText(String.format("%1.1f",Range*Global.iif(comboRange.getSelectedIndex()==1,Global.Y2M,1.0)));
              JOptionPane.showMessageDialog(this, String.format("Bad Far Range\nUsing previous value\n(Range = %1.1f %s)",Range*Global.iif(comboRange.getSelectedIndex()==1,Global.Y2M,1.0),Global.iif(comboRange.getSelectedIndex()==1,"m","Yard")),
                            "Data Entry Error", JOptionPane.ERROR_MESSAGE);
              return;
          }
          // Range is limited to between 5 yards and one below the setup's MaxR.
          if (n<5 ) { n=5; }
          if (n>=Global.MaxR[Global.setup]) { n=Global.MaxR[Global.setup]-1; }

          Range=n;
          // A new range changes the sound time, so T1 and T2 are recomputed while T0, the time to
          // target, stays as it was.
          T1       = Range*3.0/(Global.Get_SoS(Global.AMB_TEMP));             // time for sound to return. minuscule.
          T2       = T0 + T1;
          update();
   } // end()

    private void txtRangeActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_txtRangeActionPerformed
      dealWithRange();
    } //GEN-LAST:event_txtRangeActionPerformed
//---------------------------------------------------------------------------------------
    private void dealWithT0()
    {
          String s = Global.formatNicely(txtT0.getText());
          double n;
          try
          {
            // The sign is dropped, so -0.25 becomes 0.25; there is no range check.
            n=Math.abs(Double.parseDouble(s));
          }
          catch (Exception e)
          {
              Global.beep(); txtT0.setText(String.format("%1.3f",T0));
              JOptionPane.showMessageDialog(this, String.format("Bad Target Time\nUsing previous value\n(Target Time = %1.3f sec)",T0),
                            "Data Entry Error", JOptionPane.ERROR_MESSAGE);
              return;
          }
          T0=n;
          // T1 is fixed by Range, so T2 follows the new T0.
          T2 = T0 + T1;
          update();
    }

    private void txtT0ActionPerformed (java.awt.event.ActionEvent evt) { //GEN-FIRST:event_txtT0ActionPerformed
      dealWithT0();
    }
//---------------------------------------------------------------------------------------
    private void txtV1FocusLost (FocusEvent evt) { //GEN-FIRST:event_txtV1FocusLost
      dealWithV1();
    } //GEN-LAST:event_txtV1FocusLost

    private void txtRangeFocusLost (FocusEvent evt) { //GEN-FIRST:event_txtRangeFocusLost
      dealWithRange();
    } //GEN-LAST:event_txtRangeFocusLost

    private void txtT0FocusLost (FocusEvent evt) { //GEN-FIRST:event_txtT0FocusLost
      dealWithT0();
    } 

//-------------------------------------------------------------------------------------------
    private void dealWithT2()
    {
          String s = Global.formatNicely(txtT2.getText());
          double n;
          try
          {
            // As with T0, the sign is dropped.
            n=Math.abs(Double.parseDouble(s));
          }
          catch (Exception e)
          {
              Global.beep(); txtT2.setText(String.format("%1.3f",T2));
              JOptionPane.showMessageDialog(this, String.format("Bad Sound Return Time\nUsing previous value\n(Return Time = %1.3f sec)",T2),
                            "Data Entry Error", JOptionPane.ERROR_MESSAGE);
              return;
          }
          T2=n;
          // T0 is derived by removing the sound time; for example, T2 0.600 and T1 0.090 give T0
          // 0.510.
          T0 = T2 - T1;
          update();
    }
    private void txtT2ActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_txtT2ActionPerformed
      dealWithT2();
    }
    private void txtT2FocusLost(FocusEvent evt) {
      dealWithT2();
    } 

    private void comboMVActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_comboMVActionPerformed
      // The guard skips redraws while init() sets the index. Switching units changes only the
      // display; the stored values stay in Ft/s and yards.
      if(isVisible()) update();
    } //GEN-LAST:event_comboMVActionPerformed

    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_comboRangeActionPerformed
      if(isVisible()) update();
    } //GEN-LAST:event_comboRangeActionPerformed


  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton butCalc;
  private JButton butCancel;
  private JButton butOK;
  /**
   * Public, unlike the other widgets, so other classes can reach the unit combos.
   */
  public JComboBox comboMV;
  public JComboBox comboRange;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel labBC;
  private JPanel panMain;
  /**
   * Replaced on every update(), which removes the previous one.
   */
  private SimpleGradient gradient;
  private JLabel testConditions;
  private JTextField txtRange;
  private JTextField txtT0;
  /**
   * A label rather than a text field, so the sound time is display-only.
   */
  private JLabel txtT1;
  private JTextField txtT2;
  private JTextField txtV1;
  // End of variables declaration//GEN-END:variables
  
}
