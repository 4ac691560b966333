/*
 * Shows a fixed-size dialog that hosts a DrawRangeFinderMAP6a drawing and lets the user edit a
 * target size and a magnification that live in shared Global fields. Either text field is parsed
 * when the user presses Enter or the field loses focus. The value is then clamped and written back
 * to Global, and update() rewrites both fields, sets the background and repaints. The dialog's
 * position is saved to and restored from user Preferences. A popup menu prints the panel, saves it
 * as an image or hides the dialog, and printing and saving swap Global.showGradient for
 * Global.printGradient while painting, then put it back.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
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

public class RangeFinderMAP6a extends javax.swing.JDialog {

    private static Point point = new Point();
    /**
     * Preferences node plus the two keys below hold this dialog's last on-screen x and y between
     * runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    private final String xString = "cgp4_specialisedrf_x";
    private final String yString = "cgp4_specialisedrf_y";

    /**
     * A stored -1 means nothing was saved. Only when both coordinates are -1 is the dialog centred
     * on the screen; a single missing value, such as x=120 and y=-1, is passed to setLocation
     * unchanged.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1), y = prefs.getInt(yString, -1);

        if ((x == -1) && (y == -1)) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Saves the current top-left corner. It is called on window closing, on the Close menu item,
     * on moves while visible and after a target-size edit.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /* Main Constructor *****************************************************/
    public RangeFinderMAP6a(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Components must exist before the location is read. readLocation runs after
        // initComponents, so its position replaces the bounds that initComponents sets.
        initComponents();
        readLocation();
        // Swaps mainPanel's absolute layout for BorderLayout, so the rangefinder added without
        // constraints goes into the centre region.
        mainPanel.setLayout(new BorderLayout());
        // create the rangefinder
        DrawRangeFinderMAP6a rf = new DrawRangeFinderMAP6a();

        // and add it to the panel
        mainPanel.add(rf);

        //---------------------------------------------------------------------
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                // Saving on close means the next dialog created by the constructor reopens at the
                // same place.
                writeLocation();
            }
        });

    }

    // only the rangefinder contents have changed, update accordingly -------------
    public void update() {

        // The background follows the user colour for the current setup only while gradients are
        // on; otherwise it stays white.
        if (Global.showGradient) {
            rfPanel.setBackground(Global.colUser[0][Global.setup]);
        } else {
            rfPanel.setBackground(Color.white);
        }

        // Index 1 of comboSize is "mm". Global.TSMAP6a is kept in inches and only converted for
        // display, so a stored 2.0 shows as "2.00" in inch mode.
        if (comboSize.getSelectedIndex() == 1) {  // mm
            txtInch.setText(String.format("%1.1f", Global.TSMAP6a * Global.I2MM));
        } else {
            txtInch.setText(String.format("%1.2f", Global.TSMAP6a)); // inch
        }

        // Magnification is shown with one decimal. The repaint below redraws the whole dialog,
        // including the rangefinder child, with the new Global values.
        txtMAG.setText(String.format("%1.1f", Global.MAP6aMAG));

        repaint();
    }

    /* AUTO-GENERATED CODE ************************************************/
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds the popup menu and the panels. rfPanel sits in a null-layout content pane; the
        // 346x346 mainPanel fills its top and holds the drawing and the magnification field, while
        // the target-size field and unit combo sit below at y=355.
        frUpopup = new javax.swing.JPopupMenu();
        doNothing1 = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        rfuPrint = new javax.swing.JMenuItem();
        rfuSaveImage = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        rfuClose = new javax.swing.JMenuItem();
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
        frUpopup.add(doNothing1);
        frUpopup.add(jSeparator3);

        rfuPrint.setText("Print Rangefinder");
        rfuPrint.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuPrintActionPerformed(evt);
            }
        });
        frUpopup.add(rfuPrint);

        rfuSaveImage.setText("Save as Image");
        rfuSaveImage.setToolTipText("Save Rangefinder as an image");
        rfuSaveImage.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuSaveImageActionPerformed(evt);
            }
        });
        frUpopup.add(rfuSaveImage);
        frUpopup.add(jSeparator1);

        rfuClose.setText("Close");
        rfuClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rfuCloseActionPerformed(evt);
            }
        });
        frUpopup.add(rfuClose);

        setTitle("MAP6a Rangefinder");
        // These bounds are only a starting size; readLocation moves the dialog afterwards.
        setBounds(new java.awt.Rectangle(0, 22, 350, 410));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMinimumSize(new java.awt.Dimension(350, 410));
        setPreferredSize(new java.awt.Dimension(350, 410));
        setResizable(false);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });
        // With a null layout, rfPanel shows only because of the explicit setBounds call further
        // down.
        getContentPane().setLayout(null);

        rfPanel.setBackground(new java.awt.Color(255, 255, 255));
        rfPanel.setToolTipText("Right click for Context Menu");
        // The same popup is attached to rfPanel, the label, the size field and mainPanel, so a
        // right-click on any of them opens it.
        rfPanel.setComponentPopupMenu(frUpopup);
        rfPanel.setFocusTraversalKeysEnabled(false);
        rfPanel.setFocusable(false);
        rfPanel.setPreferredSize(new java.awt.Dimension(350, 350));
        rfPanel.setRequestFocusEnabled(false);
        rfPanel.setVerifyInputWhenFocusTarget(false);
        rfPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Target Size:");
        jLabel1.setComponentPopupMenu(frUpopup);
        rfPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 360, -1, -1));

        txtInch.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtInch.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtInch.setText("inch");
        txtInch.setToolTipText("Target Size");
        txtInch.setComponentPopupMenu(frUpopup);
        txtInch.setMaximumSize(new java.awt.Dimension(66, 20));
        txtInch.setMinimumSize(new java.awt.Dimension(66, 20));
        txtInch.setPreferredSize(new java.awt.Dimension(66, 20));
        txtInch.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtInchActionPerformed(evt);
            }
        });
        txtInch.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtInchFocusLost(evt);
            }
        });
        rfPanel.add(txtInch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 355, 66, 24));

        mainPanel.setToolTipText("<html>SR Rangefinder<p>Right-click for Context Menu");
        mainPanel.setComponentPopupMenu(frUpopup);
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtMAG.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMAG.setText("mag");
        txtMAG.setToolTipText("Magnification");
        txtMAG.setMaximumSize(new java.awt.Dimension(66, 20));
        txtMAG.setMinimumSize(new java.awt.Dimension(66, 20));
        txtMAG.setPreferredSize(new java.awt.Dimension(66, 20));
        txtMAG.setSize(new java.awt.Dimension(66, 20));
        txtMAG.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMAGActionPerformed(evt);
            }
        });
        txtMAG.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMAGFocusLost(evt);
            }
        });
        mainPanel.add(txtMAG, new org.netbeans.lib.awtextra.AbsoluteConstraints(229, 322, 66, 24));

        jLabel4.setText("x");
        mainPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(299, 325, -1, -1));

        rfPanel.add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 346, 346));

        // Entry order matters: update and dealWithInch treat selected index 1 as millimetres.
        comboSize.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "mm" }));
        comboSize.setToolTipText("Target size unit");
        comboSize.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSizeActionPerformed(evt);
            }
        });
        rfPanel.add(comboSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 355, 80, -1));

        getContentPane().add(rfPanel);
        rfPanel.setBounds(0, 0, 350, 390);

        pack();
    }
    // </editor-fold>

    private void rfuPrintActionPerformed(ActionEvent evt) {

        // Keeps the on-screen gradient setting so it can be put back once the print job ends.
        boolean grad = Global.showGradient;

        // work out scale factor from screen to print
        final double factor = 288.0 / getWidth();

        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

        // Returns false when the user cancels, in which case nothing is printed and only the
        // restore below runs.
        boolean ok = pj.printDialog(aset);

        if (ok) {
            pj.setJobName("Print Rangefinder");
            pj.setPrintable(new Printable() {
                @Override
                public int print(Graphics pg, PageFormat pf, int pageNum) {

                    // Only page 0 exists, so the rangefinder prints on a single sheet.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }

                    Graphics2D g2 = (Graphics2D) pg;
                    // Translating before scaling keeps the page margins in unscaled points while
                    // the panel drawing is shrunk.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    // The printer may call this callback more than once for the same page. Setting
                    // the flag each time keeps every pass consistent.
                    Global.showGradient = Global.printGradient; // to print or not to print

                    g2.scale(factor, factor);

                    rfPanel.paint(g2);  // paint scaled panel to printer
                    return Printable.PAGE_EXISTS;
                }
            });
            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                Global.beep();
                JOptionPane.showMessageDialog(this,
                        "Problem with printer ...",
                        "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Restores the gradient flag whether printing succeeded, failed or was cancelled.
        Global.showGradient = grad;

    }

    /**
     * Captures rfPanel into an image of the same size and writes it with ImageIO in the format
     * chosen by Global.IFormatName.
     */
    private void rfuSaveImageActionPerformed(ActionEvent evt) {
// saving target as image

        boolean grad = Global.showGradient;
        try {
            /* save the file ------------------------------------------------------*/
            // Use a file save dialog box to locate the directory and put in the filename
            JFileChooser fd = new JFileChooser();         // get filename & path via a fileChooser
            // Starts the chooser in the image folder; cancelling returns before anything is
            // painted or changed.
            fd.setCurrentDirectory(new File(Global.imagePath));  // default to the image folder
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fd.getSelectedFile();             // user's choice
            String fileName = file.toString().trim();     // filename AND path

            // The value returned by resetIFormatNameMaybe is appended to Global.imagePath. That
            // combined string is the path written, logged and reported to the user.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            
            // need the size of the panel
            Dimension size = rfPanel.getSize();

            /* the target panel *************************************/
            Global.showGradient = Global.printGradient; // to print or not to print
            // make an image from body of panel i.e. with same dimensions
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            // The image has no alpha channel, so the panel is captured on an opaque RGB surface
            // matching rfPanel's current size.
            Graphics2D g2 = myImage.createGraphics();
            rfPanel.paint(g2); // paint/capture panel to the image
            // Restores the flag straight after painting, so the message dialogs below do not see
            // the print setting.
            Global.showGradient = grad;

            /* Now save to file *************************************/
            try {
                // The format name is looked up in IFormatInitial by the IFormatName index; a write
                // error shows the failure message instead of the saved name.
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName),
                        "Image File saved", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!",
                        "Failed!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
        }
        // Restores the flag again for exits that leave the try block before the earlier restore.
        Global.showGradient = grad;

    }

    /**
     * Hides rather than disposes, so the same dialog can be shown again with its state intact.
     */
    private void rfuCloseActionPerformed(ActionEvent evt) {
        writeLocation();
        setVisible(false);

    }

    /**
     * Parses the target size from txtInch after Global.formatNicely. In mm mode the number is
     * divided by I2MM so that Global.TSMAP6a always stays in inches.
     */
    private void dealWithInch() {
        double n;

        String s = Global.formatNicely(txtInch.getText());
        try {
            n = Double.parseDouble(s) / Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1.0);
        } catch (Exception e) {
            // On bad input the field is reset from the stored value and the old size is reported
            // in the current unit. The method returns with Global unchanged.
            Global.beep();

            if (comboSize.getSelectedIndex() == 1) { // mm
                txtInch.setText(String.format("%1.1f", Global.TSMAP6a * Global.I2MM));
            } else { // inch
                txtInch.setText(String.format("%1.2f", Global.TSMAP6a));
            }

            JOptionPane.showMessageDialog(this,
                    String.format("Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)",
                            Global.TSMAP6a * Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1.0), Global.iif(comboSize.getSelectedIndex() == 1, "mm", "Inch")),
                    "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clamps to 0.39–100 inches; for example, 200 typed in inch mode is stored as 100, and 0.1
        // becomes 0.39.
        if (n < 0.39) {
            n = 0.39; // minimum target size
        }
        if (n > 100) {
            n = 100; // maximum target size
        }
        Global.TSMAP6a = n;
        writeLocation();
        // update rewrites the field in its fixed format, so a clamped entry shows the value
        // actually stored.
        update();

    }

    /**
     * Parses the magnification, rejects bad text the same way as the target size, and clamps the
     * value to the limits of the current setup's reticle.
     */
    private void dealWithMag() {
        double n;

        String s = Global.formatNicely(txtMAG.getText());
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtMAG.setText(String.format("%1.1f", Global.MAP6aMAG)); // display here as error reported

            JOptionPane.showMessageDialog(this,
                    "Bad Magnification\nUsing previous value\n(Magnification = " + Global.MAP6aMAG + "x)",
                    "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // An unchanged value returns early, so the clamp and update are skipped.
        if (n == Global.MAP6aMAG) {
            return;
        }

        // clamp to the reticle's magnification range
        if (n < Global.MinMag[Global.RetID[Global.setup]]) {
            n = Global.MinMag[Global.RetID[Global.setup]];
        }
        if (n > Global.MaxMag[Global.RetID[Global.setup]]) {
            n = Global.MaxMag[Global.RetID[Global.setup]];
        }
        Global.MAP6aMAG = n;

        update();

    }

    /**
     * Moves made while the dialog is hidden, such as positioning during construction, are not
     * saved.
     */
    private void formComponentMoved(ComponentEvent evt) { // remember new location when required to be displayed in a new position
        if (isVisible()) {
            writeLocation();
        }
    }

    /**
     * Switching units changes only the displayed number; the stored inch value is not converted or
     * altered.
     */
    private void comboSizeActionPerformed(ActionEvent evt) {
        update();
    }

    private void txtMAGActionPerformed(ActionEvent evt) {
        dealWithMag();
    }

    /**
     * Enter and focus loss share a handler, so both can fire for one edit. The second call finds
     * an unchanged value and returns early.
     */
    private void txtMAGFocusLost(java.awt.event.FocusEvent evt) {
        dealWithMag();
    }

    private void txtInchActionPerformed(ActionEvent evt) {
        dealWithInch();
    }

    /**
     * As with magnification, Enter followed by focus loss parses the size twice. The second pass
     * reads the text update() already rewrote.
     */
    private void txtInchFocusLost(java.awt.event.FocusEvent evt) {
        dealWithInch();
    }
// instance variable declaration
    private javax.swing.JComboBox comboSize;
    private javax.swing.JMenuItem doNothing1;
    private javax.swing.JPopupMenu frUpopup;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPanel mainPanel;
    /**
     * Outer panel that holds the drawing and the controls; it is the component painted for both
     * printing and image saving.
     */
    private javax.swing.JPanel rfPanel;
    private javax.swing.JMenuItem rfuClose;
    private javax.swing.JMenuItem rfuPrint;
    private javax.swing.JMenuItem rfuSaveImage;
    private javax.swing.JTextField txtInch;
    private javax.swing.JTextField txtMAG;
}
