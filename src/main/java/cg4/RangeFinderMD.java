/*
 * Shows a fixed-size dialog that hosts a DrawRangeFinderMD drawing, with text fields for target
 * size and magnification and a unit selector. The fields edit shared values in Global, TSMD and
 * MDMAG. Typed values go through dealWithInch or dealWithMag, which parse, clamp and store them
 * and then call update. update reformats both fields, sets the panel background and repaints. The
 * dialog's screen position is kept in user Preferences: it is read in the constructor and written
 * on close, on move and after a target-size edit. A context menu prints the panel or saves it as
 * an image, using Global.printGradient in place of Global.showGradient while rendering and
 * restoring the setting afterwards.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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

public class RangeFinderMD extends javax.swing.JDialog {

    //#region DECLARATIONS//////////////////////////////////////////////////////
    private static Point point = new Point();
    /**
     * The node path is fixed, so every instance of this dialog reads and writes the same two
     * stored coordinates.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    private final String xString = "cgp4_specialisedrf_x";
    private final String yString = "cgp4_specialisedrf_y";
    //#endregion

    private void readLocation() {
        // -1 is the default returned when no value has been stored yet.
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        // Only when both coordinates are -1 is the dialog centred on screen; a stored -1 for just
        // one coordinate is used as a real position.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Stores the current top-left corner so the next readLocation restores it; the keys are
     * overwritten on each call.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    public RangeFinderMD(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Runs after initComponents has packed the dialog, so the restored location is not
        // overridden by setBounds inside initComponents.
        readLocation();
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        // Sets the shared flag before the drawing component is created and added.
        Global.dpMode1 = true;
        mainPanel.setLayout(new BorderLayout());
        // With no constraint, BorderLayout places the drawing in its centre, so the drawing fills
        // mainPanel.
        mainPanel.add(new DrawRangeFinderMD());
        // Selects mm (index 1) when Global.METRIC_POI is set, otherwise Inch (index 0). Changing
        // the selection fires comboSizeActionPerformed, which calls update and fills the text
        // fields for the first time.
        comboSize.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
    }

    /**
     * Global.TSMD is always held in inches. In mm mode it is shown multiplied by Global.I2MM with
     * one decimal; in inch mode it is shown as is with two decimals. For example, 1.5 is shown as
     * "1.50".
     */
    public void update() {
        if (Global.showGradient) {
            // The background colour comes from the user colour table for the current setup only
            // while the gradient option is on.
            rfPanel.setBackground(Global.colUser[0][Global.setup]);
        } else {
            rfPanel.setBackground(Color.white);
        }
        if (comboSize.getSelectedIndex() == 1) {
            txtInch.setText(String.format("%1.1f", Global.TSMD * Global.I2MM));
        } else {
            txtInch.setText(String.format("%1.2f", Global.TSMD));
        }
        txtMAG.setText(String.format("%1.1f", Global.MDMAG));
        // Repainting redraws the drawing component, which presumably reads the updated Global
        // values.
        repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        frUpopup1 = new javax.swing.JPopupMenu();
        doNothing1 = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        rfuPrint1 = new javax.swing.JMenuItem();
        rfuSaveImage1 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        rfuClose1 = new javax.swing.JMenuItem();
        rfPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtInch = new javax.swing.JTextField();
        mainPanel = new javax.swing.JPanel();
        txtMAG = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        comboSize = new javax.swing.JComboBox<>();

        doNothing1.setForeground(new java.awt.Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        frUpopup1.add(doNothing1);
        frUpopup1.add(jSeparator3);

        rfuPrint1.setText("Print Rangefinder");
        rfuPrint1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuPrint1ActionPerformed(evt);
            }
        });
        frUpopup1.add(rfuPrint1);

        rfuSaveImage1.setText("Save as Image");
        rfuSaveImage1.setToolTipText("Save Rangefinder as an image");
        rfuSaveImage1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuSaveImage1ActionPerformed(evt);
            }
        });
        frUpopup1.add(rfuSaveImage1);
        frUpopup1.add(jSeparator2);

        rfuClose1.setText("Close");
        rfuClose1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuClose1ActionPerformed(evt);
            }
        });
        frUpopup1.add(rfuClose1);

        setTitle("10/20x Mil-Dot Rangefinder");
        // The dialog is fixed at 350 by 410 and cannot be resized, which the absolute positions
        // below rely on.
        setBounds(new java.awt.Rectangle(0, 22, 350, 410));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMinimumSize(new java.awt.Dimension(350, 410));
        setPreferredSize(new java.awt.Dimension(350, 410));
        setResizable(false);
        // Each move of the dialog is routed to formComponentMoved so the position can be saved.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });

        rfPanel.setBackground(new java.awt.Color(255, 255, 255));
        rfPanel.setToolTipText("Right click for Context Menu");
        // The same popup menu is also attached to mainPanel, so a right click anywhere over the
        // drawing opens it.
        rfPanel.setComponentPopupMenu(frUpopup1);
        rfPanel.setFocusTraversalKeysEnabled(false);
        rfPanel.setFocusable(false);
        rfPanel.setPreferredSize(new java.awt.Dimension(350, 350));
        rfPanel.setRequestFocusEnabled(false);
        rfPanel.setSize(new java.awt.Dimension(350, 350));
        rfPanel.setVerifyInputWhenFocusTarget(false);
        rfPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Target Size:");
        rfPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, -1, -1));

        txtInch.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtInch.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtInch.setText("inch");
        txtInch.setToolTipText("Target Size");
        txtInch.setMaximumSize(new java.awt.Dimension(66, 20));
        txtInch.setMinimumSize(new java.awt.Dimension(66, 20));
        txtInch.setPreferredSize(new java.awt.Dimension(66, 20));
        txtInch.setSize(new java.awt.Dimension(66, 20));
        txtInch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtInchActionPerformed(evt);
            }
        });
        txtInch.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtInchFocusLost(evt);
            }
        });
        rfPanel.add(txtInch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 355, 66, 24));

        mainPanel.setToolTipText("<html>Mil-Dot Rangefinder<p>Right-click for Context Menu");
        mainPanel.setComponentPopupMenu(frUpopup1);
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtMAG.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMAG.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMAG.setText("mag");
        txtMAG.setToolTipText("Magnification");
        txtMAG.setMaximumSize(new java.awt.Dimension(66, 20));
        txtMAG.setMinimumSize(new java.awt.Dimension(66, 20));
        txtMAG.setPreferredSize(new java.awt.Dimension(66, 20));
        txtMAG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMAGActionPerformed(evt);
            }
        });
        txtMAG.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMAGFocusLost(evt);
            }
        });
        mainPanel.add(txtMAG, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 322, -1, 24));

        jLabel4.setText("x");
        mainPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 325, -1, -1));

        // mainPanel covers the top 348 pixels of rfPanel, leaving a strip around y 355 for the
        // target size row.
        rfPanel.add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, 346, 348));

        // Index 0 is inches and index 1 is mm; update, dealWithInch and the constructor all test
        // index 1 to mean mm.
        comboSize.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Inch", "mm"}));
        comboSize.setToolTipText("Target size unit");
        comboSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSizeActionPerformed(evt);
            }
        });
        rfPanel.add(comboSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 355, 80, -1));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, rfPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rfPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 391, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Parses the size field after Global.formatNicely. In mm mode the value is divided by
     * Global.I2MM, so Global.TSMD is always stored in inches.
     */
    private void dealWithInch() {
        String s = Global.formatNicely(txtInch.getText());

        double n;
        try {
            // Any parse failure lands in the catch block below and leaves Global.TSMD unchanged.
            n = Double.parseDouble(s) / Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1);
        } catch (Exception e) {
            // The catch block restores the field from the unchanged Global.TSMD and reports that
            // value in the current unit before returning.
            Global.beep();
            if (comboSize.getSelectedIndex() == 1) {
                txtInch.setText(String.format("%1.1f", Global.TSMD * Global.I2MM));
            } else {
                txtInch.setText(String.format("%1.2f", Global.TSMD));
            }
            JOptionPane.showMessageDialog(this, String.format("Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)",
                    Global.TSMD * Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1),
                    Global.iif(comboSize.getSelectedIndex() == 1, "mm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clamping happens after the mm conversion, so the 0.39 to 100 limits are in inches. For
        // example, 150 entered in inch mode is stored as 100, and 0.2 is stored as 0.39.
        if (n < 0.39) {
            n = 0.39;
        }
        if (n > 100) {
            n = 100;
        }
        Global.TSMD = n;
        // Also saves the dialog position as a side effect of a size edit.
        writeLocation();
        // update rewrites the field in canonical form, for example "2" becomes "2.00" in inch
        // mode.
        update();
    }

    private void rfuPrint1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Keeps the on-screen gradient setting so it can be restored once printing finishes or is
        // cancelled.
        boolean show = Global.showGradient;

        // Scales the dialog's width to 288 printer units, which is 4 inches at 72 units per inch.
        // A 350-pixel-wide dialog gives a factor of about 0.82. The width is taken from the
        // dialog, but it is rfPanel that is painted.
        final double factor = 288.0d / getWidth();

        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // printDialog returns false when the user cancels, and nothing is printed in that case.
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName("Print Rangefinder");
            pj.setPrintable(new Printable() {
                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Only page 0 exists, so the panel prints as a single page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    Graphics2D g2 = (Graphics2D) pg;
                    g2.translate(pf.getImageableX(), pf.getImageableY());  //forces printing at top-left instead of outside hard borders
                    Global.showGradient = Global.printGradient;
                    g2.scale(factor, factor);
                    rfPanel.paint(g2);  // repaint the panel for the printer
                    return Printable.PAGE_EXISTS;
                }
            });
            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);

            }
        }
        Global.showGradient = show;
    }

    /**
     * Renders rfPanel into an RGB image and writes it in the format chosen by Global.IFormatName.
     * The gradient flag is swapped only while rendering.
     */
    private void rfuSaveImage1ActionPerformed(java.awt.event.ActionEvent e) {
        boolean grad = Global.showGradient;
        try {
            String fileName;

            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new java.io.File(Global.imagePath));

            // Any failure before the write is dropped by the outer catch. The gradient setting is
            // still restored afterwards.
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                // This exit happens before the gradient flag is changed, so nothing needs
                // restoring here.
                return;
            }
            File file = fd.getSelectedFile();
            fileName = file.toString().trim();

            // The final path is Global.imagePath followed by the name returned by
            // Global.resetIFormatNameMaybe.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);

            Global.showGradient = Global.printGradient;
            Dimension size = rfPanel.getSize();

            // TYPE_INT_RGB has no alpha channel, so the image matches the panel's opaque
            // background.
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            rfPanel.paint(g2);  // render the panel into the image
            try {
                // The format name is looked up from Global.IFormatInitial by the current format
                // index.
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image File saved", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception exc) {
        }

        Global.showGradient = grad;
    }

    /**
     * Hides the dialog without disposing it, so it can be shown again with its fields and state
     * intact.
     */
    private void rfuClose1ActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    /**
     * Same flow as dealWithInch. On a parse failure the previous Global.MDMAG is put back and the
     * method returns; otherwise the value is clamped and stored. Unlike a size edit, this does not
     * save the position.
     */
    private void dealWithMag() {
        String s = Global.formatNicely(txtMAG.getText());

        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtMAG.setText(String.format("%1.1f", Global.MDMAG));
            JOptionPane.showMessageDialog(this, "Bad Magnification\nUsing previous value\n(Magnification = " + Global.MDMAG + "x)", "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The limits come from the MinMag and MaxMag tables, indexed by the reticle id of the
        // current setup, Global.RetID[Global.setup].
        if (n < Global.MinMag[Global.RetID[Global.setup]]) {
            n = Global.MinMag[Global.RetID[Global.setup]];
        }

        if (n > Global.MaxMag[Global.RetID[Global.setup]]) {
            n = Global.MaxMag[Global.RetID[Global.setup]];
        }
        Global.MDMAG = n;

        update();
    }

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {
       // Visibility is checked when the event is handled, so moves handled while the dialog is
       // hidden do not overwrite the stored position.
       if (this.isVisible()) {
           writeLocation();
       }
    }

    private void comboSizeActionPerformed(java.awt.event.ActionEvent evt) {
        // A unit change only reformats the display; Global.TSMD stays in inches.
        update();
    }

    /**
     * Enter and focus loss both commit the field. Pressing Enter and then leaving the field runs
     * dealWithMag twice, the second time on the already reformatted text.
     */
    private void txtMAGActionPerformed(java.awt.event.ActionEvent evt) {
        dealWithMag();
    }

    private void txtMAGFocusLost(java.awt.event.FocusEvent evt) {
        dealWithMag();
    }

    /**
     * Enter and focus loss both commit the size field, so it can be parsed twice in a row. In mm
     * mode the second pass parses the one-decimal rounded text.
     */
    private void txtInchActionPerformed(java.awt.event.ActionEvent evt) {
        dealWithInch();
    }

    private void txtInchFocusLost(java.awt.event.FocusEvent evt) {
        dealWithInch();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox comboSize;
    private javax.swing.JMenuItem doNothing1;
    private javax.swing.JPopupMenu frUpopup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPanel mainPanel;
    /**
     * This is the panel that is painted for printing and for image saving. Its background is
     * switched by update.
     */
    private javax.swing.JPanel rfPanel;
    private javax.swing.JMenuItem rfuClose1;
    private javax.swing.JMenuItem rfuPrint1;
    private javax.swing.JMenuItem rfuSaveImage1;
    private javax.swing.JTextField txtInch;
    private javax.swing.JTextField txtMAG;
    // End of variables declaration//GEN-END:variables
}
