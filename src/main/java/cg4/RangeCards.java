/*
 * Shows a dialog where the user picks a range span, a step, a card size and one of five display
 * modes (POI, clicks, MoA, mils, Mil-Dots), previews the resulting card, and prints it or saves it
 * as an image. The settings are public static fields, so they persist across dialog instances and
 * are visible outside this class. init loads them from user Preferences, and Close writes them
 * back. Each text field is validated on Enter or focus loss by its dealWith method, which parses
 * and clamps the value, row-checks range values with checkRows, and then calls update to refresh
 * the controls and repaint the card. Printing and image export swap Global.showGradient for
 * Global.printGradient while painting and restore it afterwards.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Dialog that shows a Range Card and prints it or saves it as an image.
 */
public class RangeCards extends javax.swing.JDialog {

   /**
    * Card size kept in the unit shown when Global.METRIC_POI is false; update multiplies by
    * Global.I2CM for display when it is true, and printing treats these values as inches at 72
    * points each.
    */
   public static double width, height;
   /**
    * max, min and step are in range units; selection is the radio index 0 to 4 used by every
    * switch below; nitems, rows and cols describe the card grid, with cols fixed at 4 in init and
    * nitems and rows written only by checkRows.
    */
   public static int max, min, step, selection, nitems, rows, cols;
   
   /**
    * Every key this dialog reads or writes lives under this one user-level Preferences node.
    */
   Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
   
   /**
    * The keys come from the lowercased simple class name, so for this class they read
    * "cgp4_rangecards_x" and "cgp4_rangecards_y".
    */
   private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
   private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";
 
   /**
    * Restores the window position and also every card setting; the defaults on first run are max
    * 100, step 2, min 2, selection 0, height 4.0 and width 6.0.
    */
   private void readLocation()
   {
      int x = prefs.getInt(xString, -1);
      int y = prefs.getInt(yString, -1);

      // -1 is the "never saved" marker, and only when both coordinates carry it does the dialog
      // centre on screen instead of reusing the stored spot.
      if(x == -1 && y == -1)
         this.setLocationRelativeTo(null);
      else
         this.setLocation(x,y);

      max = prefs.getInt("cgp4_rc_max", 100);
      step = prefs.getInt("cgp4_rc_step", 2);
      min = prefs.getInt("cgp4_rc_min", 2);
      selection = prefs.getInt("cgp4_rc_selection", 0); 
      height = prefs.getDouble("cgp4_rc_height", 4.0); 
      width = prefs.getDouble("cgp4_rc_width", 6.0); 
   }

   /**
    * Mirrors readLocation key for key, so a value renamed in one method must also be renamed in
    * the other; it is called only from the Close button.
    */
   private void writeLocation()
   {
      prefs.putInt(xString, this.getX());
      prefs.putInt(yString, this.getY());

      prefs.putInt("cgp4_rc_max", max); 
      prefs.putInt("cgp4_rc_min", min); 
      prefs.putInt("cgp4_rc_step", step); 
      prefs.putInt("cgp4_rc_selection", selection); 
      prefs.putDouble("cgp4_rc_height", height); 
      prefs.putDouble("cgp4_rc_width", width); 
   }
   
   
   /**
    * Builds no components; only the two-argument constructor runs initComponents, and init touches
    * those components.
    */
   public RangeCards() {
   }
   
   /**
    * Builds the generated form, then adjusts it so the preview card and the gradient background
    * work.
    */
   public RangeCards(java.awt.Frame parent, boolean modal)   {
      super(parent, modal);
      initComponents();
      // Transparent radio buttons let the panel's painted background show through behind them.
      rbPOI.setOpaque(false); rbClicks.setOpaque(false); rbMOA.setOpaque(false);
      rbMills.setOpaque(false); rbMilDots.setOpaque(false);
      // initComponents gave card a GroupLayout with no children; BorderLayout makes the added
      // RangeCardsDraw component fill the whole card area.
      card.setLayout(new BorderLayout());
      card.add(new RangeCardsDraw());
    }

    /**
     * Entry point after construction: x indexes both Global.colUser[0] for the background and
     * Global.RetID for the reticle. readLocation must run before the Mil-Dot check, because that
     * check may need to move a loaded selection of 4 back to 0.
     */
    public void init(int x) {

      panMain.setLayout(new BorderLayout());  
      panMain.add(new SimpleGradient(Global.colUser[0][x]));
      
      readLocation();
      // if Mil-Dot option not available for selected reticle
      // disable option and move selection to one that IS available
      // (Mil-Dots becomes a selectable option if Mil-Dot reticle selected)
      if(!Global.MilDot[Global.RetID[x]]) { rbMilDots.setEnabled(false); if(selection == 4) selection = 0; }
      else rbMilDots.setEnabled(true);
      
      // Range labels follow Global.METRIC_Range and size labels follow Global.METRIC_POI, so the
      // two unit systems can differ.
      labMaxu.setText(Global.iif(Global.METRIC_Range, "m", "Yard"));
      labStepu.setText(Global.iif(Global.METRIC_Range, "m", "Yard"));
      labMinu.setText(Global.iif(Global.METRIC_Range, "m", "Yard"));
      labWidthu.setText(Global.iif(Global.METRIC_POI, "cm", "Inch"));
      labHeightu.setText(Global.iif(Global.METRIC_POI, "cm", "Inch"));
      // Only moves focus to the loaded mode's button; update is what marks it selected.
      switch(selection) {
         case 0: rbPOI.requestFocus(true); break;
         case 1: rbClicks.requestFocus(true); break;
         case 2: rbMOA.requestFocus(true); break;
         case 3: rbMills.requestFocus(true); break;
         case 4: rbMilDots.requestFocus(true); break;
      }
      // cols must be set before checkRows, which divides by it.
      cols = 4;
      Global.FillArray();
      // With the defaults, (100-2)/2 gives 49 items and 49/4+1 gives 13 rows, which is within the
      // limit, so the controls get filled.
      if(checkRows(max, step, min)) update();
      this.setVisible(true);
   }
   
   /**
    * Copies the static settings into the controls and repaints the preview; every accepted edit,
    * mode change and print ends here.
    */
   private void update() {
      switch(selection) {
         case 0: rbPOI.setSelected(true); break;
         case 1: rbClicks.setSelected(true); break;
         case 2: rbMOA.setSelected(true); break;
         case 3: rbMills.setSelected(true); break;
         case 4: rbMilDots.setSelected(true); break;
      }
      txtMax.setText(String.format("%d", max));
      txtMin.setText(String.format("%d", min));
      txtStep.setText(String.format("%d", step));
      // Size values are stored in one unit and scaled only for display; dealWithWidth and
      // dealWithHeight apply the inverse factor when reading the field back.
      txtWidth.setText(String.format("%1.1f", width*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)));
      txtHeight.setText(String.format("%1.1f", height*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)));
      card.repaint();
   }
   
   /**
    * Tests candidate values without committing them: nitems and rows change only when the grid
    * fits in 20 rows, so a rejected value leaves the previous grid intact. Integer division drops
    * remainders; for max 100, min 2, step 1 this gives 98 items and 98/4+1 = 25 rows, which is
    * rejected, while step 2 gives 49 items and 13 rows, which is accepted.
    */
   private boolean checkRows(int MAX, int STEP, int MIN) {
      int NITEMS = (MAX-MIN)/STEP;
      int ROWS = NITEMS/cols + 1;
      if(ROWS > 20) return false;
      nitems = (MAX-MIN)/STEP;
      rows = NITEMS/cols + 1;
      return true;
   }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      rbButtonGroup = new javax.swing.ButtonGroup();
      RangeCardPopupMenu = new javax.swing.JPopupMenu();
      jMenuItem1 = new javax.swing.JMenuItem();
      jSeparator3 = new javax.swing.JPopupMenu.Separator();
      rcPrintRangeCard = new javax.swing.JMenuItem();
      rcSaveAsJPG = new javax.swing.JMenuItem();
      panMain = new javax.swing.JPanel();
      butClose = new javax.swing.JButton();
      butPrint = new javax.swing.JButton();
      jSeparator1 = new javax.swing.JSeparator();
      card = new javax.swing.JPanel();
      rbPOI = new javax.swing.JRadioButton();
      rbClicks = new javax.swing.JRadioButton();
      rbMOA = new javax.swing.JRadioButton();
      rbMills = new javax.swing.JRadioButton();
      txtMax = new javax.swing.JTextField();
      jLabel1 = new javax.swing.JLabel();
      labMaxu = new javax.swing.JLabel();
      labStepu = new javax.swing.JLabel();
      txtStep = new javax.swing.JTextField();
      jLabel4 = new javax.swing.JLabel();
      labWidthu = new javax.swing.JLabel();
      txtMin = new javax.swing.JTextField();
      jLabel6 = new javax.swing.JLabel();
      txtWidth = new javax.swing.JTextField();
      labMinu = new javax.swing.JLabel();
      jLabel8 = new javax.swing.JLabel();
      jLabel9 = new javax.swing.JLabel();
      txtHeight = new javax.swing.JTextField();
      labHeightu = new javax.swing.JLabel();
      jLabel11 = new javax.swing.JLabel();
      rbMilDots = new javax.swing.JRadioButton();
      jSeparator2 = new javax.swing.JSeparator();

      // The first popup entry has no listener, so choosing it just closes the menu.
      jMenuItem1.setForeground(new java.awt.Color(51, 153, 0));
      jMenuItem1.setText("Do Nothing");
      RangeCardPopupMenu.add(jMenuItem1);
      RangeCardPopupMenu.add(jSeparator3);

      rcPrintRangeCard.setText("Print Range Card");
      rcPrintRangeCard.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rcPrintRangeCardActionPerformed(evt);
         }
      });
      RangeCardPopupMenu.add(rcPrintRangeCard);

      rcSaveAsJPG.setText("Save as JPG Image");
      rcSaveAsJPG.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rcSaveAsJPGActionPerformed(evt);
         }
      });
      RangeCardPopupMenu.add(rcSaveAsJPG);

      setTitle("Range Cards");
      setResizable(false);

      panMain.setBackground(new java.awt.Color(255, 255, 255));
      panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      butClose.setText("Close");
      butClose.setToolTipText("Close");
      butClose.setMaximumSize(new java.awt.Dimension(80, 29));
      butClose.setMinimumSize(new java.awt.Dimension(80, 29));
      butClose.setPreferredSize(new java.awt.Dimension(80, 29));
      butClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            butCloseActionPerformed(evt);
         }
      });
      panMain.add(butClose, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 380, -1, -1));

      butPrint.setText("Print");
      butPrint.setToolTipText("Print current Range Card");
      butPrint.setMaximumSize(new java.awt.Dimension(80, 29));
      butPrint.setMinimumSize(new java.awt.Dimension(80, 29));
      butPrint.setPreferredSize(new java.awt.Dimension(80, 29));
      butPrint.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            butPrintActionPerformed(evt);
         }
      });
      panMain.add(butPrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, -1, -1));
      panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 365, 520, 10));

      card.setBackground(new java.awt.Color(204, 204, 204));
      card.setToolTipText("<html>Range Card display<p>Right-click for context menu");
      // Right-clicking the preview opens the print and save menu.
      card.setComponentPopupMenu(RangeCardPopupMenu);

      // Fixes the card's size at 420 by 280 pixels; the constructor later replaces this layout,
      // but printing still divides by the card's actual pixel size.
      org.jdesktop.layout.GroupLayout cardLayout = new org.jdesktop.layout.GroupLayout(card);
      card.setLayout(cardLayout);
      cardLayout.setHorizontalGroup(
         cardLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(0, 420, Short.MAX_VALUE)
      );
      cardLayout.setVerticalGroup(
         cardLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(0, 280, Short.MAX_VALUE)
      );

      // The card sits at a fixed position and size inside panMain's absolute layout.
      panMain.add(card, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 420, 280));

      rbButtonGroup.add(rbPOI);
      rbPOI.setFont(new java.awt.Font("Verdana", 0, 12));
      rbPOI.setText("POI");
      rbPOI.setToolTipText("Range v. POI");
      rbPOI.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rbPOIActionPerformed(evt);
         }
      });
      panMain.add(rbPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 10, 100, -1));

      rbButtonGroup.add(rbClicks);
      rbClicks.setFont(new java.awt.Font("Verdana", 0, 12));
      rbClicks.setText("Clicks");
      rbClicks.setToolTipText("Range v. Clicks");
      rbClicks.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rbClicksActionPerformed(evt);
         }
      });
      panMain.add(rbClicks, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 40, 100, -1));

      rbButtonGroup.add(rbMOA);
      rbMOA.setFont(new java.awt.Font("Verdana", 0, 12));
      rbMOA.setText("MoA");
      rbMOA.setToolTipText("Range v. MoA");
      rbMOA.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rbMOAActionPerformed(evt);
         }
      });
      panMain.add(rbMOA, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 70, 100, -1));

      rbButtonGroup.add(rbMills);
      rbMills.setFont(new java.awt.Font("Verdana", 0, 12));
      rbMills.setText("mils");
      rbMills.setToolTipText("Range v. milliRadians");
      rbMills.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rbMillsActionPerformed(evt);
         }
      });
      panMain.add(rbMills, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 100, 100, -1));

      txtMax.setFont(new java.awt.Font("Verdana", 1, 14));
      txtMax.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      txtMax.setText("txtMax");
      txtMax.setToolTipText("Maximum Range to display");
      txtMax.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            txtMaxFocusLost(evt);
         }
      });
      txtMax.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtMaxKeyPressed(evt);
         }
      });
      panMain.add(txtMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 80, 25));

      jLabel1.setFont(new java.awt.Font("Verdana", 0, 12));
      jLabel1.setText("Max. Range");
      panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 165, 80, -1));

      labMaxu.setFont(new java.awt.Font("Verdana", 0, 12));
      labMaxu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labMaxu.setText("Yard");
      panMain.add(labMaxu, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 205, 70, -1));

      labStepu.setFont(new java.awt.Font("Verdana", 0, 12));
      labStepu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labStepu.setText("Yard");
      panMain.add(labStepu, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, 70, -1));

      txtStep.setFont(new java.awt.Font("Verdana", 1, 14));
      txtStep.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      txtStep.setText("txtStep");
      txtStep.setToolTipText("Step between diaplayed ranges");
      txtStep.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            txtStepFocusLost(evt);
         }
      });
      txtStep.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtStepKeyPressed(evt);
         }
      });
      panMain.add(txtStep, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 245, 80, 25));

      jLabel4.setFont(new java.awt.Font("Verdana", 0, 12));
      jLabel4.setText("Min. Range");
      panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 295, 70, -1));

      labWidthu.setFont(new java.awt.Font("Verdana", 0, 12));
      labWidthu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labWidthu.setText("Inch");
      panMain.add(labWidthu, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 335, 70, -1));

      txtMin.setFont(new java.awt.Font("Verdana", 1, 14));
      txtMin.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      txtMin.setText("txtMin");
      txtMin.setToolTipText("Minimum Range to display");
      txtMin.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            txtMinFocusLost(evt);
         }
      });
      txtMin.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtMinKeyPressed(evt);
         }
      });
      panMain.add(txtMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 80, 25));

      jLabel6.setFont(new java.awt.Font("Verdana", 0, 12));
      jLabel6.setText("Step");
      panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 60, -1));

      txtWidth.setFont(new java.awt.Font("Verdana", 1, 14));
      txtWidth.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      txtWidth.setText("txtWidth");
      txtWidth.setToolTipText("Card Width");
      txtWidth.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            txtWidthFocusLost(evt);
         }
      });
      txtWidth.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtWidthKeyPressed(evt);
         }
      });
      panMain.add(txtWidth, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 310, 80, 25));

      labMinu.setFont(new java.awt.Font("Verdana", 0, 12));
      labMinu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labMinu.setText("Yard");
      panMain.add(labMinu, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 335, 70, -1));

      jLabel8.setFont(new java.awt.Font("Verdana", 0, 12));
      jLabel8.setText("Width");
      panMain.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 295, -1, -1));

      jLabel9.setFont(new java.awt.Font("Verdana", 0, 12));
      jLabel9.setText("Height");
      panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 295, -1, -1));

      txtHeight.setFont(new java.awt.Font("Verdana", 1, 14));
      txtHeight.setHorizontalAlignment(javax.swing.JTextField.CENTER);
      txtHeight.setText("txtHeight");
      txtHeight.setToolTipText("Card Height");
      txtHeight.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            txtHeightFocusLost(evt);
         }
      });
      txtHeight.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtHeightKeyPressed(evt);
         }
      });
      panMain.add(txtHeight, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 310, 80, 25));

      labHeightu.setFont(new java.awt.Font("Verdana", 0, 12));
      labHeightu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      labHeightu.setText("Inch");
      panMain.add(labHeightu, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 335, 70, -1));

      jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      jLabel11.setText("x");
      panMain.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(205, 320, 20, 10));

      rbButtonGroup.add(rbMilDots);
      rbMilDots.setFont(new java.awt.Font("Verdana", 0, 12));
      // This initial selection is overridden by update according to the loaded selection.
      rbMilDots.setSelected(true);
      rbMilDots.setText("Mil-Dots");
      rbMilDots.setToolTipText("<html>Range V. Mil-Dots<p>(if Mil-Dot reticle selected)");
      rbMilDots.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            rbMilDotsActionPerformed(evt);
         }
      });
      panMain.add(rbMilDots, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 130, 100, -1));
      panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 155, 90, -1));

      org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 541, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
      );
      pack();
   }// </editor-fold>//GEN-END:initComponents

   /**
    * On a parse failure it beeps, puts the old value back in the field, reports it with its unit
    * and leaves max unchanged. Otherwise the value is clamped and row-checked before being
    * committed. With min 2 and step 2, an entry of 161 gives 79 items and 20 rows and is accepted,
    * while 162 gives 80 items and 21 rows and is rejected, restoring the old text.
    */
   private void dealWithMax() {
      String s = Global.formatNicely(txtMax.getText());
      int n;
      try { n = Integer.parseInt(s); } 
        catch(Exception e) { 
         Global.beep();
         txtMax.setText(String.format("%d", max));
         JOptionPane.showMessageDialog(this, String.format("Bad Max Range" + 
              "\nUsing previous value\n(Max Range = %d %s)", max, Global.iif(Global.METRIC_Range, "m", "Yard")), 
                 "Data Entry Error", JOptionPane.ERROR_MESSAGE); 
         return; 
      }
        
      if(n < 0) n = 0;
      // Keeps max above min; for example, with min 2 an entry of 1 becomes 3. The cap on the next
      // line runs last, so it has the final say.
      if(n <= min) n = min + 1;
      if(n > Global.MaxR[Global.setup] - 1) n = Global.MaxR[Global.setup] - 1;
      if(checkRows(n, step, min)) {
         max = n;
         update();
      } else txtMax.setText(String.format("%d", max));
   }

   /**
    * Same parse, report and restore path as dealWithMax, with step clamped to 1 to 100.
    */
   private void dealWithStep() {
      String s = Global.formatNicely(txtStep.getText());
      int n;
      try { n = Integer.parseInt(s); } 
        catch(Exception e) { 
         Global.beep();
         txtStep.setText(String.format("%d", step));
         JOptionPane.showMessageDialog(this, String.format("Bad Step" + 
              "\nUsing previous value\n(Step = %d %s)", step, Global.iif(Global.METRIC_Range, "m", "Yard")), 
                 "Data Entry Error", JOptionPane.ERROR_MESSAGE); 
         return; 
      }
        
      // A floor of 1 also keeps checkRows from dividing by zero.
      if(n < 1) n = 1;
      if(n > 100) n = 100;
      // A small step can overflow the row limit; for example, step 1 over 2 to 100 needs 25 rows,
      // so it is refused and the old step is shown again.
      if(checkRows(max, n, min)) {
         step = n;
         update();
      } else txtStep.setText(String.format("%d", step));
   }

   /**
    * Clamps min into 1 to max-1 so the span stays positive, then row-checks it against the current
    * max and step before committing.
    */
   private void dealWithMin() {
        String s = Global.formatNicely(txtMin.getText());
        int n;
        try { n = Integer.parseInt(s); } 
        catch(Exception e) { 
           Global.beep();
           txtMin.setText(String.format("%d", min));
           JOptionPane.showMessageDialog(this, String.format("Bad Min Range" + 
                 "\nUsing previous value\n(Min Range = %d %s)", min, Global.iif(Global.METRIC_Range, "m", "Yard")), 
                 "Data Entry Error", JOptionPane.ERROR_MESSAGE); 
           return; 
        }
        if(n < 1) n = 1; 
        if(n > max -1) n = max - 1;  
        if(checkRows(max, step, n)) {
           min = n;
           update();
        } else txtMin.setText(String.format("%d", min));
   }

    /**
     * Reads the height in the displayed unit, converts it to the stored unit, and clamps it to 2
     * to 6 stored units. Size changes skip checkRows because they do not change the number of
     * rows.
     */
    private void dealWithHeight() { 
        String s = Global.formatNicely(txtHeight.getText());
        double n;
        try { 
          n = Double.parseDouble(s); 
          // Conversion comes before clamping, so the limits apply in stored units whatever unit is
          // displayed; only the parse can throw here.
          n = n*Global.iif(Global.METRIC_POI, 1.0/Global.I2CM, 1.0); 
        } 
        catch(Exception e) { 
           Global.beep();
           txtHeight.setText(String.format("%1.1f", height*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)));
           JOptionPane.showMessageDialog(this, String.format("Bad Card Height" + 
                 "\nUsing previous value\n(Height = %1.1f %s)", height*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)
                 , Global.iif(Global.METRIC_POI, "cm", "Inch")), 
                 "Data Entry Error", JOptionPane.ERROR_MESSAGE); 
           return; 
        }
        if(n < 2) n = 2;
        if(n > 6) n = 6;
        height = n;
        update();
   }

   /**
    * Same steps as dealWithHeight for the width, with the same 2 to 6 stored-unit limits.
    */
   private void dealWithWidth() {
        String s = Global.formatNicely(txtWidth.getText());
        double n;
        try { 
          n = Double.parseDouble(s);
          n = n*Global.iif(Global.METRIC_POI, 1.0/Global.I2CM, 1.0); 
        } 
        catch(Exception e) { 
           Global.beep();
           txtWidth.setText(String.format("%1.1f", width*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)));
           JOptionPane.showMessageDialog(this, String.format("Bad Card Width" + 
                 "\nUsing previous value\n(Width = %1.1f %s)", width*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0)
                 , Global.iif(Global.METRIC_POI, "cm", "Inch")), 
                 "Data Entry Error", JOptionPane.ERROR_MESSAGE); 
           return; 
        }
        if(n < 2) n = 2;
        if(n > 6) n = 6;
        width = n;
        update();
    }
    
    /**
     * Settings are saved before hiding; the dialog is hidden rather than disposed, and the next
     * init reloads everything from Preferences.
     */
    private void butCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCloseActionPerformed
       writeLocation();
       this.setVisible(false);
    }//GEN-LAST:event_butCloseActionPerformed

    private void butPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butPrintActionPerformed
      printRangeCard();
    }//GEN-LAST:event_butPrintActionPerformed

    private void txtMaxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMaxFocusLost
        dealWithMax();
    }//GEN-LAST:event_txtMaxFocusLost

    private void txtStepFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtStepFocusLost
        dealWithStep();
    }//GEN-LAST:event_txtStepFocusLost

    private void txtMinFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMinFocusLost
        dealWithMin();
    }//GEN-LAST:event_txtMinFocusLost

    private void txtWidthFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtWidthFocusLost
        dealWithWidth();
    }//GEN-LAST:event_txtWidthFocusLost

    private void txtHeightFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHeightFocusLost
        dealWithHeight();
    }//GEN-LAST:event_txtHeightFocusLost

    /**
     * Key code 10 is VK_ENTER. Enter and focus loss both validate, so the value is committed
     * without leaving the field.
     */
    private void txtMaxKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMaxKeyPressed
        int key = evt.getKeyCode();
        if(key == 10) dealWithMax();
    }//GEN-LAST:event_txtMaxKeyPressed

    private void txtStepKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtStepKeyPressed
        int key = evt.getKeyCode();
        if(key == 10) dealWithStep();
    }//GEN-LAST:event_txtStepKeyPressed

    private void txtMinKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMinKeyPressed
        int key = evt.getKeyCode();
        if(key == 10) dealWithMin();
    }//GEN-LAST:event_txtMinKeyPressed

    private void txtWidthKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtWidthKeyPressed
        int key = evt.getKeyCode();
        if(key == 10) dealWithWidth();
    }//GEN-LAST:event_txtWidthKeyPressed

    private void txtHeightKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtHeightKeyPressed
        int key = evt.getKeyCode();
        if(key == 10) dealWithHeight();
    }//GEN-LAST:event_txtHeightKeyPressed

    /**
     * Each mode button stores its fixed index 0 to 4, matching the switches in init and update,
     * then refreshes the preview.
     */
    private void rbPOIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbPOIActionPerformed
        selection = 0;
        update();
    }//GEN-LAST:event_rbPOIActionPerformed

    private void rbClicksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbClicksActionPerformed
        selection = 1;
        update();
    }//GEN-LAST:event_rbClicksActionPerformed

    private void rbMOAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMOAActionPerformed
        selection = 2;
        update();
    }//GEN-LAST:event_rbMOAActionPerformed

    private void rbMillsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMillsActionPerformed
        selection = 3;
        update();
    }//GEN-LAST:event_rbMillsActionPerformed

    private void rbMilDotsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMilDotsActionPerformed
        selection = 4;
        update();
    }//GEN-LAST:event_rbMilDotsActionPerformed

    /**
     * Maps the on-screen card onto the requested paper size: 72 points per unit divided by the
     * card's pixel size. For example, width 6 over 420 pixels gives 432/420 ≈ 1.029 horizontally,
     * and height 4 over 280 pixels gives 288/280 ≈ 1.029 vertically.
     */
    private void printRangeCard() {
     // The gradient flag is saved here and restored after printing, or after a cancelled dialog,
     // so the on-screen preview keeps its own setting.
     boolean grad = Global.showGradient;
     double xfactor = width*72/card.getWidth();
     double yfactor = height*72/card.getHeight();

     final PrinterJob pj = PrinterJob.getPrinterJob();
     PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
     boolean ok = pj.printDialog(aset);
     if (ok) {
        pj.setJobName("Print RangeCard");
        pj.setPrintable(new Printable() {
           @Override
           public int print(Graphics pg, PageFormat pf, int pageNum){
              // The card is a single page, so any later page index ends the job.
              if (pageNum>0) return Printable.NO_SUCH_PAGE;
              Global.showGradient = Global.printGradient;
              Graphics2D g2 = (Graphics2D)pg;
              // Translation comes before scaling so the imageable-area offset stays in page points
              // rather than being scaled.
              g2.translate(pf.getImageableX(), pf.getImageableY());
              g2.scale(xfactor, yfactor);
              card.paint(g2); 
              return Printable.PAGE_EXISTS;
           }
        });
        // A PrinterException is reported to the user and does not propagate; the flag restore and
        // repaint below run either way.
        try {pj.print(aset);}
        catch(PrinterException ex) {
           Global.beep();
           JOptionPane.showMessageDialog(this, "Problem with printer ...","Printer Problem?",
                 JOptionPane.ERROR_MESSAGE);
        }
     } 
     Global.showGradient = grad;
     // Repaints the preview with the restored gradient flag, since painting for print used the
     // print flag.
     update();
    }
    
    private void rcPrintRangeCardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rcPrintRangeCardActionPerformed
       printRangeCard();
    }//GEN-LAST:event_rcPrintRangeCardActionPerformed

    /**
     * Renders the card at its current pixel size into an RGB image and writes it in the format
     * selected by Global.IFormatInitial[Global.IFormatName]. Cancelling the chooser restores the
     * gradient flag and returns early.
     */
    private void rcSaveAsJPGActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rcSaveAsJPGActionPerformed
       boolean grad = Global.showGradient;
       try { 
          Global.showGradient = Global.printGradient;
          JFileChooser fd = new JFileChooser();
          fd.setCurrentDirectory(new File(Global.imagePath));
          if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
              Global.showGradient = grad;
              return;
          }
          File file = fd.getSelectedFile();
          String fileName = file.toString();
          fileName = fileName.trim();
          // The stored image path is prefixed to the name that Global.resetIFormatNameMaybe
          // returns, and the result is written to the log.
          fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
          Global.log(fileName);
          Global.showGradient = Global.printGradient;
          Dimension size = card.getSize();
          // TYPE_INT_RGB has no alpha channel, so every pixel of the saved image is opaque.
          BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
          Graphics2D g2 = myImage.createGraphics();
          card.paint(g2); 
          
          // A write failure is reported in its own dialog; any other exception reaches the outer
          // catch silently, and in both cases the flag restore below still runs.
          try { 
             ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName)); 
             JOptionPane.showMessageDialog(this, "Image saved as:\n" + 
                     Global.filenameOnly(fileName), "Image File saved", JOptionPane.INFORMATION_MESSAGE); 
          } catch (Exception e) { 
             Global.beep();
             JOptionPane.showMessageDialog(this, "Image save failed!", 
                     "Failed!", JOptionPane.ERROR_MESSAGE); 
          }
       } catch(Exception e) {}
       // Restores the on-screen gradient setting saved on entry.
       Global.showGradient = grad;
    }//GEN-LAST:event_rcSaveAsJPGActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JPopupMenu RangeCardPopupMenu;
   private javax.swing.JButton butClose;
   private javax.swing.JButton butPrint;
   /**
    * The preview panel; it holds the RangeCardsDraw component and the right-click menu, and is
    * what both printing and image saving paint.
    */
   private javax.swing.JPanel card;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel11;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JLabel jLabel6;
   private javax.swing.JLabel jLabel8;
   private javax.swing.JLabel jLabel9;
   private javax.swing.JMenuItem jMenuItem1;
   private javax.swing.JSeparator jSeparator1;
   private javax.swing.JSeparator jSeparator2;
   private javax.swing.JPopupMenu.Separator jSeparator3;
   private javax.swing.JLabel labHeightu;
   private javax.swing.JLabel labMaxu;
   private javax.swing.JLabel labMinu;
   private javax.swing.JLabel labStepu;
   private javax.swing.JLabel labWidthu;
   /**
    * Background panel; init swaps its layout and adds the gradient component.
    */
   private javax.swing.JPanel panMain;
   /**
    * Keeps exactly one mode button selected at a time.
    */
   private javax.swing.ButtonGroup rbButtonGroup;
   private javax.swing.JRadioButton rbClicks;
   private javax.swing.JRadioButton rbMOA;
   /**
    * Enabled by init only when the current reticle supports Mil-Dots.
    */
   private javax.swing.JRadioButton rbMilDots;
   private javax.swing.JRadioButton rbMills;
   private javax.swing.JRadioButton rbPOI;
   private javax.swing.JMenuItem rcPrintRangeCard;
   private javax.swing.JMenuItem rcSaveAsJPG;
   private javax.swing.JTextField txtHeight;
   /**
    * Like the other four fields, it is validated both on Enter and on focus loss.
    */
   private javax.swing.JTextField txtMax;
   private javax.swing.JTextField txtMin;
   private javax.swing.JTextField txtStep;
   private javax.swing.JTextField txtWidth;
   // End of variables declaration//GEN-END:variables

}
