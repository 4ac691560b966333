/*
 * Shows a fixed-size dialog where the user clicks where a shot landed on a square grid, and turns
 * that point into the sight adjustment that moves it to the grid centre. A mouse press stores the
 * pixel position in the static point. update() checks that it lies on the grid. doSums() converts
 * pixels to an inch or cm offset, then to MOA through Get_MOA, then to clicks through the
 * per-setup Global.CPMOA factor, and the results go into the two display labels. QuickZeroDraw
 * reads the static point and METRIC_Grid when it paints, so the picture and the figures come from
 * the same state. init() loads range and unit settings and shows the window; the window position
 * is kept in user preferences between sessions.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.SwingUtilities;

public class QuickZero extends javax.swing.JDialog {

    /**
     * Pixel position of the marked impact in the grid label, shared statically with QuickZeroDraw;
     * 0,0 means nothing is marked, because update() treats anything outside 31..320 as empty.
     */
    public static Point point= new Point();
    /**
     * Held in yards at all times; only the text field shows it converted by conR.
     */
    private static double Range= 25.0;		//// target range
    private static double conR= 1.0;		//// conversion factor for Range: Yards ---> metre ..... eg 1.0 or 0.913938 ...
    /**
     * rx and ry are offsets from the grid centre in inch or cm, moax and moay the same offsets as
     * angles, and px and py as clicks; negative rx is left of centre and negative ry is above it
     * on screen.
     */
    private static double px,py,rx,ry,moax,moay;               //// px and py = clicks
    /**
     * Sets how doSums reads the grid: true takes each square as 1 cm, false as 1 inch;
     * QuickZeroDraw also reads it for its heading.
     */
    public static boolean METRIC_Grid= false;


    //// Used to re-locate the Reticle Window to last position ...

    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * The key is built from the lower-cased class name, so each dialog class stores its own
     * position, e.g. "cgp4_quickzero_x" here.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // -1 is the default returned when nothing was saved, so the window is centred on screen
        // only when both keys are missing.
        if (x == -1 && y == -1) setLocationRelativeTo(null);
        else {
            setLocation(x, y);
        }
    }
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * Builds a bare instance with no components; QuickZeroDraw uses one only to reach the static
     * point and METRIC_Grid.
     */
    public QuickZero() {
    }

    /**
     * Builds the form, saves the position when the window is closed, and adds a QuickZeroDraw
     * panel to retCanvas so the grid is painted there.
     */
    public QuickZero(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        //// save location @ close
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();//// save location on close
            }
        });

        //// add custom panel
        retCanvas.setLayout(new BorderLayout());
        retCanvas.add(new QuickZeroDraw());

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        ReticlePopUp = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        mPrintAs = new javax.swing.JMenuItem();
        mSaveJPG = new javax.swing.JMenuItem();
        retCanvas = new javax.swing.JPanel();
        label = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        txtRange = new javax.swing.JTextField();
        dispy = new javax.swing.JLabel();
        dispx = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        comboRange = new javax.swing.JComboBox();
        comboGrid = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();

        jMenuItem1.setForeground(new java.awt.Color(0, 102, 0));
        jMenuItem1.setText("Do Nothing");
        jMenuItem1.setToolTipText("Do Nothing but close menu");
        ReticlePopUp.add(jMenuItem1);
        ReticlePopUp.add(jSeparator1);

        mPrintAs.setText("Print Grid");
        mPrintAs.setToolTipText("Print QuickZero Grid ");
        mPrintAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPrintAsActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mPrintAs);

        mSaveJPG.setText("Save as JPG image");
        mSaveJPG.setToolTipText("Save QuickZero Grid as JPG");
        mSaveJPG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mSaveJPGActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mSaveJPG);

        setTitle("Quick Zero");
        setBackground(new java.awt.Color(153, 153, 153));
        setBounds(new java.awt.Rectangle(0, 22, 350, 480));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMaximumSize(new java.awt.Dimension(350, 480));
        setMinimumSize(new java.awt.Dimension(350, 480));
        setPreferredSize(new java.awt.Dimension(350, 480));
        setResizable(false);
        // Absolute layout with fixed 350x480 sizes; every control position below is a pixel
        // coordinate that assumes this size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        retCanvas.setBackground(new java.awt.Color(255, 255, 255));
        retCanvas.setToolTipText("");
        retCanvas.setComponentPopupMenu(ReticlePopUp);
        retCanvas.setMaximumSize(new java.awt.Dimension(350, 480));
        retCanvas.setMinimumSize(new java.awt.Dimension(350, 480));
        retCanvas.setPreferredSize(new java.awt.Dimension(350, 480));
        retCanvas.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        label.setToolTipText("<html>Quick Zero<p>Left-click on grid to<p>mark impact point<p>Right click for Context Menu");
        label.setComponentPopupMenu(ReticlePopUp);
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                labelMousePressed(evt);
            }
        });
        // This label covers the top 350x330 area and receives the clicks; its coordinates are the
        // ones stored in point, so they must match the grid QuickZeroDraw paints.
        retCanvas.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 330));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setText("Grid:");
        jLabel1.setToolTipText("Zero Range");
        retCanvas.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 415, 40, -1));

        txtRange.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtRange.setText("txtRange");
        txtRange.setToolTipText("Target Range");
        txtRange.setMaximumSize(new java.awt.Dimension(66, 20));
        txtRange.setMinimumSize(new java.awt.Dimension(66, 20));
        txtRange.setPreferredSize(new java.awt.Dimension(66, 20));
        txtRange.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRangeKeyPressed(evt);
            }
        });
        // Only Enter in this field commits the typed range; other keys just edit the text.
        retCanvas.add(txtRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 350, 80, 24));

        dispy.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        retCanvas.add(dispy, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 355, 190, 20));

        dispx.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        retCanvas.add(dispx, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 375, 190, 20));

        jButton1.setText("Close");
        jButton1.setToolTipText("Close QuickZero");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        retCanvas.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 420, -1, -1));

        // Index 0 is yards and 1 is metres; comboRangeActionPerformed relies on this order.
        comboRange.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range Unit: Yard or Metre");
        comboRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboRangeActionPerformed(evt);
            }
        });
        retCanvas.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 380, 80, -1));

        // Index 0 is inch and 1 is cm, matching METRIC_Grid false and true in
        // comboGridActionPerformed.
        comboGrid.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1 Inch", "1 cm" }));
        comboGrid.setToolTipText("Grid Unit: Inch or cm");
        comboGrid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboGridActionPerformed(evt);
            }
        });
        retCanvas.add(comboGrid, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 410, 90, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setText("Range:");
        jLabel2.setToolTipText("Zero Range");
        retCanvas.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 355, -1, -1));

        getContentPane().add(retCanvas, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 460));

        getAccessibleContext().setAccessibleParent(null);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Loads the zero range of the active setup and the unit choices from Global, places the mark
     * near the grid centre, computes and paints, then restores the window position and shows the
     * dialog.
     */
    public void init() {

        Range= Global.ZR[Global.setup];

        comboRange.setSelectedIndex(0);
        if (Global.METRIC_Range) comboRange.setSelectedIndex(1);    //// Metre

        // 178 lies near the centre for both grids: (178-30)/29-5.1 ≈ 0.003 inch, so the labels
        // start at 0 clicks.
        point.x= 178;
        point.y= 178;

        METRIC_Grid= Global.METRIC_POI;
        if (METRIC_Grid) comboGrid.setSelectedIndex(1);
        else comboGrid.setSelectedIndex(0);

        update();           //// put stuff on canvas ....

        readLocation();
        setVisible(true);
    }

   /**
    * Turns a linear offset d in inches at range r in yards into minutes of angle, proportional to
    * d and inversely proportional to r; e.g. d=1, r=100 gives about 0.95 MOA. For r of zero, 0.001
    * is added so the division is not by zero; a negative d keeps its sign, which later picks the
    * direction words.
    */
   public static double Get_MOA(double r, double d) {
      //// d in inch
      //// Range r in yard
      double k=0.0;
      if (r<= 0.0) k= 0.001;
      return 95.4929658551005*d/(r+k);
   }

   /**
    * The grid starts 30 pixels in, and subtracting 5.1 squares of 29 px (inch) or 12.768 squares
    * of 11.6 px (cm) puts zero near pixel 178, leaving a signed offset from the centre. Example,
    * inch grid, x=207: 177/29-5.1 ≈ 1.003 inch; at 25 yards Get_MOA gives about 3.83 MOA, which is
    * then multiplied by CPMOA to get clicks.
    */
   private void doSums() {
        double r;

        if (METRIC_Grid) {
            //// Convert point.x,y to cm
            r= 11.6  ;        //// pixel per square
            // Metric offsets are in cm, so they are divided by Global.I2CM to get inches before
            // Get_MOA, which expects inches.
            rx=(point.x-30)/r - 12.768;      //// metric
            ry=(point.y-30)/r - 12.768;

            moax= Get_MOA(Range,rx*(1/Global.I2CM)); 
            moay= Get_MOA(Range,ry*(1/Global.I2CM));

        } else {
            //// Convert point.x,y to inch
            r= 29;        	//// pixel per square
            rx=(point.x-30)/r - 5.1;  //// Inch
            ry=(point.y-30)/r - 5.1;

            //// Compute Angular in MOA
            moax= Get_MOA(Range,rx);
            moay= Get_MOA(Range,ry);

        }

        // Clicks are MOA times the clicks-per-MOA of the current setup; the sign is kept for the
        // direction words.
        px= moax*Global.CPMOA[Global.setup];
        py= moay*Global.CPMOA[Global.setup];

        Global.log(String.format("rx=%1.2f,ry=%1.2f,px=%1.2f,py=%1.2f,moax=%1.2f,moay=%1.2f,",rx,ry,px,py,moax,moay));

    }

    /**
     * Setting 0,0 puts the mark off the grid, so the next update() shows the prompt instead of
     * figures; this method neither updates nor repaints itself.
     */
    public void reset() {
        point.x= 0;
        point.y= 0;
    }

    /**
     * Refreshes the range text in the selected unit. If point is on the grid it recomputes and
     * labels the correction; otherwise it clears point and shows the prompt. It always repaints so
     * QuickZeroDraw redraws the mark.
     */
    public void update() {
        txtRange.setText(String.format("%1.1f",Range*conR));
        // The tooltip unit follows Global.METRIC_Range, not the current combo choice.
        if (Global.METRIC_Range) txtRange.setToolTipText(String.format("%1.1f m = %1.1f Yard",Range*Global.Y2M,Range));
        else txtRange.setToolTipText(String.format("%1.1f Yard = %1.1f m",Range,Range*Global.Y2M));

        //// Is point.x,y inside grid range?
        if ((point.x>=31 && point.x<=320)  && (point.y>=31 && point.y<=320)) {
            // The bounds 31..320 are label pixels; a click outside them falls into the else branch
            // and erases the mark.
            doSums();
            // Below 0.5 the count rounds to 0 with %1.0f, so no direction word is shown; otherwise
            // negative py reads DOWN and positive UP, and negative px reads RIGHT and positive
            // LEFT.
            if (Math.abs(py) < 0.5) dispy.setText(String.format("Elevation: %1.0f Clicks",Math.abs(py)));
            else dispy.setText(String.format("Elevation: %1.0f Clicks %s",Math.abs(py),Global.iif(py < 0,"DOWN","UP")));
            if (Math.abs(px) < 0.5) dispx.setText(String.format(" Windage: %1.0f Clicks",Math.abs(px)));
            else dispx.setText(String.format(" Windage: %1.0f Clicks %s",Math.abs(px),Global.iif(px<0,"RIGHT","LEFT")));

            // The tooltips give the offset in both units plus the unrounded clicks and MOA.
            String s= Global.iif(METRIC_Grid,String.format("%1.2f cm = %1.2f Inch",Math.abs(rx),Math.abs(rx)*(1/Global.I2CM)),String.format("%1.2f Inch = %1.2f cm",Math.abs(rx),Math.abs(rx)*Global.I2CM));
            dispx.setToolTipText(String.format("<html>%s<p>%1.1f Clicks %s  (%1.2f moa)",s,Math.abs(px), Global.iif(px<0,"RIGHT","LEFT"),moax));

            s= Global.iif(METRIC_Grid,String.format("%1.2f cm = %1.2f Inch",Math.abs(ry),Math.abs(ry)*(1/Global.I2CM)),String.format("%1.2f Inch = %1.2f cm",Math.abs(ry),Math.abs(ry)*Global.I2CM));
            dispy.setToolTipText(String.format("<html>%s<p>%1.1f Clicks %s  (%1.2f moa)",s,Math.abs(py),Global.iif(py<0,"DOWN","UP"),moay));
        } else {
            // Cleared so later updates and the painted dot treat the grid as unmarked until a new
            // click.
            point.x= 0;
            point.y= 0;
            dispy.setText("Left-Click on grid");
            dispx.setText("to mark impact point.");
            String s= "No Impact Defined?";
            dispy.setToolTipText(s);
            dispx.setToolTipText(s);
        }

        repaint();
    }

   /**
    * Reads the typed value in the displayed unit, divides it by conR to store yards, clamps it to
    * at least 5 and at most one below the setup's Global.MaxR, and refreshes; e.g. typing 2 gives
    * Range 5. Any parse failure beeps, puts the previous value back in the field and reports it,
    * leaving Range unchanged.
    */
   private void dealWithRange() {
      String s= Global.formatNicely(txtRange.getText());
      double n;

      try {
            n= (Double.parseDouble(s))/conR;   //// Range in yard
      } catch (Exception e) {
            //// Show problem, set Range to former Range

            Global.beep();
            txtRange.setText(String.format("%1.1f",Range*conR));
            // The unit word is chosen by conR: any value other than 1.0 shows "m".
            JOptionPane.showMessageDialog(this,String.format("Bad Target Range\nUsing previous value\n(Range = %1.1f %s)",Range*conR,Global.iif(conR!=1.0,"m","Yard")),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
            return;
       }
       if (n < 5)  n= 5;
       if (n > Global.MaxR[Global.setup]-1) n= Global.MaxR[Global.setup]-1;
       Range= n;
       update();
   }


    private void txtRangeKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();

        if (key == KeyEvent.VK_ENTER) 
            dealWithRange();
        
    }

    /**
     * Prints retCanvas on one page with the print gradient setting swapped in. The prior
     * Global.showGradient is saved first and restored at the end, whether printing ran, was
     * cancelled or raised a PrinterException.
     */
    private void mPrintAsActionPerformed(java.awt.event.ActionEvent evt) {
        boolean grad= Global.showGradient;

        PrinterJob pj= PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset= new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);

        if (ok) {

            pj.setJobName(" Print Reticle ");

            pj.setPrintable(new Printable() {
                public int print(Graphics pg,PageFormat pf, int pageNum){
                   // Only page 0 exists, so any later index ends the job.
                   if (pageNum>0) return Printable.NO_SUCH_PAGE;

                   //// Set gradien depending on printState
                   Global.showGradient= Global.printGradient;

                   /// Draw retile background
                   Graphics2D g2= (Graphics2D) pg;
                   // Shifts the origin to the printable area so page margins do not cut off the
                   // canvas.
                   g2.translate(pf.getImageableX(), pf.getImageableY());
                   retCanvas.paint(g2);
                   return Printable.PAGE_EXISTS;
               }
            });

            try {
               pj.print(aset);
            } catch (PrinterException ex) {
               Global.beep();
               JOptionPane.showMessageDialog(this,"Problem with printer ...","Printer Problem?",JOptionPane.ERROR_MESSAGE);
            }
        }

        Global.showGradient= grad;
    }

    /**
     * Saves retCanvas as an image file under Global.imagePath, painted with the print gradient
     * setting. A cancelled chooser restores the gradient and returns early. The file name is
     * rebuilt by Global.resetIFormatNameMaybe and prefixed with imagePath, and ImageIO gets the
     * format named by Global.IFormatInitial[Global.IFormatName].
     */
    private void mSaveJPGActionPerformed(java.awt.event.ActionEvent evt) {
      boolean grad= Global.showGradient;
      try {
         Global.showGradient= Global.printGradient;

        //// Select File
		  JFileChooser fd= new JFileChooser();

          fd.setCurrentDirectory(new File(Global.imagePath));

		  if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
		     Global.showGradient= grad;
		     return;
		  }

		  File file= fd.getSelectedFile();
		  String fileName = file.toString().trim();
          fileName= Global.imagePath+Global.resetIFormatNameMaybe(fileName);
          Global.log(fileName);


        //// create image from reticle
          Global.showGradient= Global.printGradient;

         Dimension size= retCanvas.getSize();
         // TYPE_INT_RGB has no alpha, so the canvas is painted onto an opaque image of its current
         // size.
         BufferedImage myImage= new BufferedImage(size.width,size.height,BufferedImage.TYPE_INT_RGB);
         Graphics2D g2= myImage.createGraphics();
         retCanvas.paint(g2);
         
        //// Save retile background
         try{
          ImageIO.write(myImage,Global.IFormatInitial[Global.IFormatName],new File(fileName));

          JOptionPane.showMessageDialog(this,"Image saved as:\n"+Global.filenameOnly(fileName),"Image saved",JOptionPane.INFORMATION_MESSAGE);
         } catch(Exception e) {
            Global.beep();
            JOptionPane.showMessageDialog(this,"Image save failed!","Failed!",JOptionPane.ERROR_MESSAGE);
         }

      } catch(Exception e)  {
      }
      // Restores the gradient flag after either outcome of the outer try, whose catch does
      // nothing.
      Global.showGradient= grad;

}

    /**
     * The position is saved here explicitly because dispose() does not raise windowClosing.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        dispose();
    }

    /**
     * Only the display factor changes; Range stays in yards, so switching units shows the same
     * distance in new numbers.
     */
    private void comboRangeActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboRange.getSelectedIndex()) {

            case 0: conR= 1.0; break;
            case 1: conR= Global.Y2M; break;        //// 1 Yard = 0.913938 m
            
        }
        update();
    }

    /**
     * The same pixel point is read in the new unit, so offsets and clicks change without a new
     * click.
     */
    private void comboGridActionPerformed(java.awt.event.ActionEvent evt) {
        switch (comboGrid.getSelectedIndex()) {

            case 0: METRIC_Grid= false; break;
            case 1: METRIC_Grid= true; break;
        }
        update();
    }

    private void labelMousePressed(java.awt.event.MouseEvent evt) {
        if (SwingUtilities.isLeftMouseButton(evt)) {
            // Stores the press position shifted 2 pixels on each axis; other buttons leave point
            // unchanged but still refresh.
            point.x= evt.getX()+2;
            point.y= evt.getY()+2;
        }
        update();
    }

    private void addActionListener(ActionListener actionListener) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu ReticlePopUp;
    private javax.swing.JComboBox comboGrid;
    private javax.swing.JComboBox comboRange;
    private javax.swing.JLabel dispx;
    private javax.swing.JLabel dispy;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JLabel label;
    private javax.swing.JMenuItem mPrintAs;
    private javax.swing.JMenuItem mSaveJPG;
    private javax.swing.JPanel retCanvas;
    private javax.swing.JTextField txtRange;
    // End of variables declaration//GEN-END:variables

}
