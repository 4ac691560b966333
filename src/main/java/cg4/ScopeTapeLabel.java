/*
 * Shows a borderless, always-on-top dialog whose only content is a ScopeTapeDraw panel, and moves
 * it when the user presses and drags on the panel. Each drag step moves the window by the
 * pointer's offset from the press point and stores the new position in user Preferences. init
 * reads that position back before showing the dialog. A right-click popup menu prints the panel
 * scaled to the circumference given by Global.ST_Diameter for the current setup, or renders it
 * into an image file in the format selected in Global.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ScopeTapeLabel extends JDialog {

    /**
     * Static, so all instances share it: it holds the pointer position inside panMain at the last
     * mouse press, which the drag handler subtracts to get the movement.
     */
    private static Point point = new Point();
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";
    private javax.swing.JMenuItem PrintLabel;
    /**
     * Static and reassigned by every initComponents call, so it refers to the menu item of the
     * most recently built dialog; its text is set in the constructor and again after each save.
     */
    public static javax.swing.JMenuItem SaveAsJPG;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPanel panMain;

    private void readLocation() {

        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // Both coordinates must be -1 to fall back to centring on screen; a stored pair where only
        // one is -1, such as (-1, 200), is used as a real position.
        if (x == -1 && y == -1) {
            this.setLocationRelativeTo(null);
        } else {
            this.setLocation(x, y);
        }
    }

    public void writeLocation() {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }

    public ScopeTapeLabel(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Replaces the layout set in initComponents, then adds ScopeTapeDraw at the BorderLayout
        // centre so that it fills the panel.
        panMain.setLayout(new BorderLayout());
        panMain.add(new ScopeTapeDraw());
        panMain.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                point.x = e.getX();
                point.y = e.getY();
            }
        });
        panMain.addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseDragged(MouseEvent e) {

                Point p = getLocation();
                // Event coordinates are relative to panMain, which moves with the window, so the
                // offset from the press point is the step to apply: pressed at (10, 10) and
                // dragged to (15, 12) moves the window by (5, 2), after which the pointer is again
                // at (10, 10) inside the panel.
                setLocation(p.x + e.getX() - point.x, p.y + e.getY() - point.y);
                writeLocation();
            }
        });
        // The label uses the current entry of Global.IFormatInitial uppercased, and the tooltip
        // uses it as stored, after a dot.
        SaveAsJPG.setText(String.format("Save label as %s Image", Global.IFormatInitial[Global.IFormatName].toUpperCase()));
        SaveAsJPG.setToolTipText(String.format("Save label as .%s Image", Global.IFormatInitial[Global.IFormatName]));
    }

    public void init(int x) {
        // Restores the saved position before showing; if the dialog was built modal, setVisible
        // does not return until it is hidden.
        readLocation();
        setVisible(true);
    }

    public void printLabel() {
        // Scales the panel width minus 50 pixels to the circumference, diameter times pi, times
        // 72, the Java printing units per inch: with a diameter of 1 and a panel 805 wide, factor
        // = 226.19 / 755 ≈ 0.30.
        double factor = (Global.ST_Diameter[Global.setup] * Math.PI * 72d) / (panMain.getWidth() - 50);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // printDialog returns false when the user cancels, and then nothing is printed.
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName("Print ScopeTape");
            pj.setPrintable(new Printable() {

                @Override
                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Only page 0 exists, so the job prints a single page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    Graphics2D g2 = (Graphics2D) pg;
                    // Translating before scaling applies the imageable-area offset in page units,
                    // so it is not multiplied by factor.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    g2.scale(factor, factor);
                    panMain.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });
            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                // A PrinterException from print is reported with a beep and an error dialog
                // instead of propagating.
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void saveJPG() {
        // Kept so that Global.showGradient can be restored after rendering, because panMain is
        // painted with Global.printGradient in its place.
        boolean grad = Global.showGradient;
        try
        {
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new java.io.File(Global.imagePath));
            // Cancelling returns before Global.showGradient is changed, so there is nothing to
            // restore on that path.
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            // The chosen path goes through Global.resetIFormatNameMaybe and is prefixed with
            // Global.imagePath before writing.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            Global.showGradient = Global.printGradient;
            Dimension size = panMain.getSize();

            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            panMain.paint(g2);

            try
            {
                // A write failure is reported with a beep and an error dialog; either way control
                // reaches the restore steps below.
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                javax.swing.JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image File saved", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                javax.swing.JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {}
        Global.showGradient = grad;
        SaveAsJPG.setText(String.format("Save label as %s Image", Global.IFormatInitial[Global.IFormatName].toUpperCase()));
        SaveAsJPG.setToolTipText(String.format("Save label as .%s Image", Global.IFormatInitial[Global.IFormatName]));
    }

  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        PrintLabel = new javax.swing.JMenuItem();
        SaveAsJPG = new javax.swing.JMenuItem();
        panMain = new javax.swing.JPanel();

        jMenuItem3.setForeground(new java.awt.Color(0, 102, 0));
        jMenuItem3.setText("Do Nothing");
        jMenuItem3.setToolTipText("Do Nothing but close menu");
        jPopupMenu1.add(jMenuItem3);
        jPopupMenu1.add(jSeparator1);

        PrintLabel.setText("Print Scope Tape");
        PrintLabel.setToolTipText("Print Scope Tape");
        PrintLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PrintLabelActionPerformed(evt);
            }
        });
        jPopupMenu1.add(PrintLabel);

        SaveAsJPG.setText("Save label as Image");
        SaveAsJPG.setToolTipText("Save label as Image");
        SaveAsJPG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveAsJPGActionPerformed(evt);
            }
        });
        jPopupMenu1.add(SaveAsJPG);

        setTitle("Scope Tape Label");
        setAlwaysOnTop(true);
        setResizable(false);
        setUndecorated(true);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        panMain.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panMain.setToolTipText("<html>Scope Tape<p>Left-Click, hold and drag to move<p>Right-click for Context Menu");
        // Right-clicking the panel opens this popup; its first item only closes the menu.
        panMain.setComponentPopupMenu(jPopupMenu1);
        panMain.setMinimumSize(new java.awt.Dimension(100, 100));
        panMain.setPreferredSize(new java.awt.Dimension(100, 100));
        panMain.setLayout(new java.awt.BorderLayout());

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 805, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void PrintLabelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_PrintLabelActionPerformed
        printLabel();
    }//GEN-LAST:event_PrintLabelActionPerformed

    private void SaveAsJPGActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SaveAsJPGActionPerformed
        saveJPG();
    }//GEN-LAST:event_SaveAsJPGActionPerformed

}
