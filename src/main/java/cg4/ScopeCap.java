/*
 * Shows a dialog that draws a scope cap image at a chosen diameter, lets the user print it or save
 * it as an image file, and lets the user pick the range-line and zero-line colours. The diameter
 * is kept in inches in the static SCDia and stored in user preferences along with the dialog
 * position. The text field and unit box convert to millimetres only for display and entry. Each
 * accepted change of diameter, unit or colour goes through update(), which stores the preferences,
 * refreshes labels and tooltips, and repaints. Printing and saving both scale the drawing panel
 * from the diameter at 72 units per inch, swapping Global.showGradient for Global.printGradient
 * while painting.
 */
package cg4;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Set a Scope Cap image size.
 */
public class ScopeCap extends javax.swing.JDialog {

    /**
     * Diameter in inches. It is static, so every ScopeCap instance shares one value. dealWithInch
     * keeps it within 0.75 to 3.0, but the preference default is 1.65 and readLocation reads a
     * stored value back without a range check.
     */
    private static double SCDia;

    /**
     * User preference node holding the position keys below and the cgp4_scdia diameter key.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Both keys are built from the runtime class name, so a subclass would store its position
     * under its own keys rather than these.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * Restores the dialog position and the diameter. Both coordinates at -1 means no position was
     * stored, so the dialog is centred on screen. Any other pair is used as is, even one with a
     * single -1.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        SCDia = prefs.getDouble("cgp4_scdia", 1.65);
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Saves the position and the diameter. It is called on window closing, from the Close item and
     * from every update(), so the stored diameter follows each accepted entry.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
        prefs.putDouble("cgp4_scdia", SCDia);
    }

    /** Creates new form ScopeCap */
    public ScopeCap(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The generated GroupLayout on ScopeCapImage is replaced with BorderLayout, so the added
        // DrawScopeCap component fills the 250 by 250 panel.
        ScopeCapImage.setLayout(new java.awt.BorderLayout());
        ScopeCapImage.add(new DrawScopeCap());
        // Closing with the window's own close button stores the position too, matching the Close
        // menu item.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        // Runs after the components exist and before the unit selection, so SCDia holds the stored
        // value before the combo's action listener can call update(), which writes SCDia back.
        readLocation();
        // Starts the unit box on mm (index 1) or Inch (index 0), chosen by Global.iif from
        // Global.METRIC_POI.
        comboDia.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
    }

    /**
     * Refreshes everything that depends on shared state. It first persists position and diameter,
     * then recolours the two colour labels from Global.menuColours and shows the reticle
     * description for the current setup. Finally it reformats the diameter in the selected unit
     * and adjusts the related tooltips.
     */
    public void update() {
        writeLocation();
        range_colour.setForeground(Global.menuColours[Global.rangeColour])
                ;
        zero_colour.setForeground(Global.menuColours[Global.zeroColour])
                ;
        labRetName.setText(Global.ReticleDescriptions[Global.RetID[Global.setup]])
                ;
        // Index 1 is mm: SCDia times Global.I2MM is shown as a whole number with %1.0f. Index 0
        // shows inches to two decimals, for example 1.65.
        if (comboDia.getSelectedIndex() == 1) {
            txtInch.setText(String.format("%1.0f", SCDia * Global.I2MM));
            printScopeCap.setToolTipText(String.format("Print Scope Cap @ %1.0f mm diameter", SCDia * Global.I2MM));
            scopeCapSave.setToolTipText(String.format("Save Scope Cap Image @ %1.0f mm diameter", SCDia * Global.I2MM));
            txtInch.setToolTipText("<html>Cap Diameter<p>76 mm max, 13 mm min");
        } else {
            txtInch.setText(String.format("%1.2f", SCDia));
            printScopeCap.setToolTipText(String.format("Print Scope Cap @ %1.2f Inch diameter", SCDia));
            scopeCapSave.setToolTipText(String.format("Save Scope Cap Image @ %1.2f Inch diameter", SCDia));
            txtInch.setToolTipText("<html>Cap Diameter<p>3.0 Inch max, 0.5 Inch min");
        }

        // Invalidating and repainting makes the dialog redraw with the new colours, reticle name
        // and diameter text.
        invalidate();
        repaint();
    }

    /**
     * Commits the text field. It tidies the text with Global.formatNicely, parses it, and converts
     * it to inches by dividing by the factor Global.iif picks for the selected unit. If parsing
     * fails, it beeps, restores the previous diameter in the current unit, shows an error, and
     * leaves SCDia unchanged.
     */
    private void dealWithInch() {
        String s = Global.formatNicely(txtInch.getText());
        double n;
        try {
            n = Double.parseDouble(s) / Global.iif(comboDia.getSelectedIndex() == 1, Global.I2MM, 1.0);
        } catch (Exception e) {
            Global.beep();
            txtInch.setText(String.format("%1.2f", SCDia * Global.iif(comboDia.getSelectedIndex() == 1, Global.I2MM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Scope Cap Size\nUsing previous value\n(Scope Cap Size = %1.2f %s)", SCDia * Global.iif(comboDia.getSelectedIndex() == 1, Global.I2MM, 1.0), Global.iif(comboDia.getSelectedIndex() == 1, "mm", "Inch")), "Data Entry Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Clamps to 0.75 to 3.0 inches. For example, typing 0.5 with Inch selected stores 0.750
        // and typing 4 stores 3.000. update() then rewrites the field with the clamped value.
        if (n < 0.750) {
            n = 0.750;
        }
        if (n > 3.000) {
            n = 3.000;
        }
        SCDia = n;
        // Stored immediately here; update() stores it again through writeLocation.
        prefs.putDouble("cgp4_scdia", SCDia);
        update();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        scopeCapPopup = new javax.swing.JPopupMenu();
        doNothing1 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        printScopeCap = new javax.swing.JMenuItem();
        scopeCapSave = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        scopeCapClose = new javax.swing.JMenuItem();
        rangeColour = new javax.swing.JPopupMenu();
        colourBlack = new javax.swing.JMenuItem();
        colourRed = new javax.swing.JMenuItem();
        colourGreen = new javax.swing.JMenuItem();
        colourBlue = new javax.swing.JMenuItem();
        colourMagenta = new javax.swing.JMenuItem();
        zeroColour = new javax.swing.JPopupMenu();
        colourBlack1 = new javax.swing.JMenuItem();
        colourRed1 = new javax.swing.JMenuItem();
        colourGreen1 = new javax.swing.JMenuItem();
        colourBlue1 = new javax.swing.JMenuItem();
        colourMagenta1 = new javax.swing.JMenuItem();
        scopeCap = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtInch = new javax.swing.JTextField();
        ScopeCapImage = new javax.swing.JPanel();
        labRetName = new javax.swing.JLabel();
        range_colour = new javax.swing.JLabel();
        zero_colour = new javax.swing.JLabel();
        comboDia = new JComboBox<String>();

        doNothing1.setForeground(new java.awt.Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        // The Do Nothing item has no listener, so choosing it only closes the popup.
        scopeCapPopup.add(doNothing1);
        scopeCapPopup.add(jSeparator2);

        printScopeCap.setText("Print Scope Cap");
        printScopeCap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printScopeCapActionPerformed(evt);
            }
        });
        scopeCapPopup.add(printScopeCap);

        scopeCapSave.setText("Save as Image");
        scopeCapSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scopeCapSaveActionPerformed(evt);
            }
        });
        scopeCapPopup.add(scopeCapSave);
        scopeCapPopup.add(jSeparator1);

        scopeCapClose.setText("Close");
        scopeCapClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scopeCapCloseActionPerformed(evt);
            }
        });
        scopeCapPopup.add(scopeCapClose);

        colourBlack.setText("Black");
        colourBlack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourBlackActionPerformed(evt);
            }
        });
        rangeColour.add(colourBlack);

        colourRed.setForeground(new java.awt.Color(255, 0, 0));
        colourRed.setText("Red");
        colourRed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourRedActionPerformed(evt);
            }
        });
        rangeColour.add(colourRed);

        colourGreen.setForeground(new java.awt.Color(0, 204, 0));
        colourGreen.setText("Green");
        colourGreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourGreenActionPerformed(evt);
            }
        });
        rangeColour.add(colourGreen);

        colourBlue.setForeground(new java.awt.Color(0, 0, 204));
        colourBlue.setText("Blue");
        colourBlue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourBlueActionPerformed(evt);
            }
        });
        rangeColour.add(colourBlue);

        colourMagenta.setForeground(new java.awt.Color(153, 0, 153));
        colourMagenta.setText("Magenta");
        colourMagenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourMagentaActionPerformed(evt);
            }
        });
        rangeColour.add(colourMagenta);

        colourBlack1.setText("Black");
        colourBlack1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourBlack1ActionPerformed(evt);
            }
        });
        zeroColour.add(colourBlack1);

        colourRed1.setForeground(new java.awt.Color(204, 0, 51));
        colourRed1.setText("Red");
        colourRed1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourRed1ActionPerformed(evt);
            }
        });
        zeroColour.add(colourRed1);

        colourGreen1.setForeground(new java.awt.Color(0, 204, 0));
        colourGreen1.setText("Green");
        colourGreen1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourGreen1ActionPerformed(evt);
            }
        });
        zeroColour.add(colourGreen1);

        colourBlue1.setForeground(new java.awt.Color(0, 0, 204));
        colourBlue1.setText("Blue");
        colourBlue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourBlue1ActionPerformed(evt);
            }
        });
        zeroColour.add(colourBlue1);

        colourMagenta1.setForeground(new java.awt.Color(153, 0, 153));
        colourMagenta1.setText("Magenta");
        colourMagenta1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colourMagenta1ActionPerformed(evt);
            }
        });
        zeroColour.add(colourMagenta1);

        setTitle("Scope Cap View");
        setMinimumSize(new java.awt.Dimension(250, 280));
        setResizable(false);
        setSize(new java.awt.Dimension(254, 300));
        scopeCap.setBackground(new java.awt.Color(255, 255, 255));
        scopeCap.setToolTipText("<html>Scope Cap View<p>Right-click for Context Menu");
        // The same context menu is set on the outer panel and on the image panel, so a right-click
        // opens it over the drawing as well.
        scopeCap.setComponentPopupMenu(scopeCapPopup);
        scopeCap.setMinimumSize(new java.awt.Dimension(250, 300));
        scopeCap.setPreferredSize(new java.awt.Dimension(250, 300));
        scopeCap.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Dia:");
        scopeCap.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 312, -1, -1));

        txtInch.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtInch.setText("inch");
        txtInch.setToolTipText("<html>Cap Diameter (Inch)<p>3.0 Inch max, 0.5 Inch min");
        txtInch.setMaximumSize(new java.awt.Dimension(66, 20));
        txtInch.setMinimumSize(new java.awt.Dimension(66, 20));
        txtInch.setPreferredSize(new java.awt.Dimension(41, 24));
        txtInch.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtInchFocusLost(evt);
            }
        });
        txtInch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtInchKeyPressed(evt);
            }
        });
        scopeCap.add(txtInch, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 310, 66, 24));

        ScopeCapImage.setToolTipText("<html>Scope Cap View<p>Right-click for Context Menu");
        ScopeCapImage.setComponentPopupMenu(scopeCapPopup);

        org.jdesktop.layout.GroupLayout ScopeCapImageLayout = new org.jdesktop.layout.GroupLayout(ScopeCapImage);
        ScopeCapImage.setLayout(ScopeCapImageLayout);
        ScopeCapImageLayout.setHorizontalGroup(
            ScopeCapImageLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 250, Short.MAX_VALUE)
        );
        ScopeCapImageLayout.setVerticalGroup(
            ScopeCapImageLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 250, Short.MAX_VALUE)
        );

        // The image panel sits at (2,30) and is 250 by 250. Its width is the basis of the print
        // and save scale.
        scopeCap.add(ScopeCapImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 30, 250, 250));

        labRetName.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        labRetName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labRetName.setText("Reticle Name");
        scopeCap.add(labRetName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 235, 20));

        range_colour.setText("Range Colour");
        range_colour.setToolTipText("Click for range-line colour menu");
        // The colour popups open on right-click through setComponentPopupMenu and on left-click
        // through the mouse handlers.
        range_colour.setComponentPopupMenu(rangeColour);
        range_colour.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                range_colourMouseClicked(evt);
            }
        });
        scopeCap.add(range_colour, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 350, -1, -1));

        zero_colour.setText("Zero Colour");
        zero_colour.setToolTipText("Click for zero-line colour menu");
        zero_colour.setComponentPopupMenu(zeroColour);
        zero_colour.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                zero_colourMouseClicked(evt);
            }
        });
        scopeCap.add(zero_colour, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 350, -1, -1));

        // Index order matters: 0 is Inch and 1 is mm throughout update and dealWithInch.
        comboDia.setModel(new DefaultComboBoxModel<String>(new String[] { "Inch", "mm" }));
        comboDia.setToolTipText("Diameter unit");
        comboDia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDiaActionPerformed(evt);
            }
        });
        scopeCap.add(comboDia, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 310, 80, -1));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scopeCap, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 254, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(scopeCap, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>

    /**
     * Hides rather than disposes the dialog, so the same dialog and its components can be shown
     * again. The position is saved first.
     */
    private void scopeCapCloseActionPerformed(
            java.awt.event.ActionEvent evt) {
        writeLocation();
        setVisible(false);
    }

    private void scopeCapSaveActionPerformed(
            java.awt.event.ActionEvent evt) {
        /** Save the associated image - just force more detail by increasing the dpi */
        boolean grad = Global.showGradient;
        // Scale from panel pixels to output pixels, treating 95% of the panel width as SCDia
        // inches at 72 per inch. For example, SCDia 3.0 on a 250 px panel gives 3.0 / 237.5 * 72 ≈
        // 0.909.
        double factor = (SCDia / (ScopeCapImage.getWidth() * 0.95)) * 72.0; /** Multiple of 72 dpi */
        try {
            // The gradient setting is swapped for painting and restored on each way out: on cancel
            // just below, and after the outer try.
            Global.showGradient = Global.printGradient;
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                Global.showGradient = grad;
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            // The chosen path goes through Global.resetIFormatNameMaybe and is prefixed with
            // Global.imagePath. The format written comes from
            // Global.IFormatInitial[Global.IFormatName].
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            Dimension size = ScopeCapImage.getSize();
            // Image sides are the panel size times the factor, truncated by the int casts. For a
            // 250 px panel, the clamped range 0.75 to 3.0 inches gives sides from about 56 to 227
            // pixels. TYPE_INT_RGB has no alpha channel.
            BufferedImage myImage = new BufferedImage((int) (size.width * factor), (int) (size.height * factor), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            // Scaling before painting lets the panel draw in its usual coordinates while landing
            // on the resized image.
            g2.scale(factor, factor);
            ScopeCapImage.paint(g2);
            try {
                // Any exception from writing is reported with a beep and an error dialog instead
                // of the saved-name message.
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image File saved", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
        }
        // Restores the on-screen gradient setting after both success and failure of the save.
        Global.showGradient = grad;
    }

    /**
     * Prints a single page with the panel scaled from dia. Nothing prints if the print dialog is
     * cancelled. The gradient flag is set inside the printable and restored once printing returns,
     * and update() then refreshes the dialog.
     */
    private void printScopeCap(final double dia) {
        boolean grad = Global.showGradient;
        // Scales as Save does, so that 95% of the panel width prints as dia inches at 72 points per
        // inch. For example, dia 1.65 on a 250 px panel gives 1.65 / 237.5 * 72 ≈ 0.500.
        final double factor = (dia / (ScopeCapImage.getWidth() * 0.95)) * 72.0; /** Multiple of 72 dpi */
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName("Print ScopeCap");
            pj.setPrintable(new Printable() {

                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Any page index after the first is refused, which ends the job after one
                    // page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    // Set here because the printable is called back during pj.print, and it may be
                    // called more than once for page 0.
                    Global.showGradient = Global.printGradient;
                    Graphics2D g2 = (Graphics2D) pg;
                    // The translate comes before the scale, so the offset to the printable area is
                    // applied in page units rather than scaled units.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    g2.scale(factor, factor);
                    ScopeCapImage.paint(g2);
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
        // Restores the on-screen setting whether the print dialog was cancelled, printing
        // succeeded, or the printer reported a problem.
        Global.showGradient = grad;
        update();
    }

    /**
     * Only Enter commits the typed diameter; other keys just edit the field.
     */
    private void txtInchKeyPressed(
            java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithInch();
        }
    }

    private void printScopeCapActionPerformed(
            java.awt.event.ActionEvent evt) {
        // Prints at the current diameter in inches, whatever unit the field shows.
        printScopeCap(SCDia);
    }

    /**
     * Indices 0 to 4 follow the Black, Red, Green, Blue, Magenta order of the range menu. They
     * select the Global.menuColours entry that update() applies to the range label.
     */
    private void colourBlackActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.rangeColour = 0;
        update();
    }

    private void colourRedActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.rangeColour = 1;
        update();
    }

    private void colourGreenActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.rangeColour = 2;
        update();
    }

    private void colourBlueActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.rangeColour = 3;
        update();
    }

    private void colourMagentaActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.rangeColour = 4;
        update();
    }

    /**
     * Leaving the field also commits. So Enter followed by a focus change parses the same text
     * twice and reaches the same result.
     */
    private void txtInchFocusLost(
            java.awt.event.FocusEvent evt) {
        dealWithInch();
    }

    /**
     * The zero-line handlers mirror the range ones but write Global.zeroColour, using the same 0
     * to 4 order.
     */
    private void colourMagenta1ActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.zeroColour = 4;
        update();
    }

    private void colourBlue1ActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.zeroColour = 3;
        update();
    }

    private void colourGreen1ActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.zeroColour = 2;
        update();
    }

    private void colourRed1ActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.zeroColour = 1;
        update();
    }

    private void colourBlack1ActionPerformed(
            java.awt.event.ActionEvent evt) {
        Global.zeroColour = 0;
        update();
    }

    /**
     * Changing the unit only redisplays the value. SCDia stays in inches, and update() reformats
     * it for the chosen unit.
     */
    private void comboDiaActionPerformed(
            java.awt.event.ActionEvent evt) {
        update();
    }

    /**
     * A left-click opens the zero colour menu at the pointer. A right-click is already covered by
     * the popup menu set on the label.
     */
    private void zero_colourMouseClicked(
            java.awt.event.MouseEvent evt) {
        if (javax.swing.SwingUtilities.isLeftMouseButton(evt)) {
            zeroColour.show((Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }

    /**
     * Same as the zero label, but opens the range colour menu.
     */
    private void range_colourMouseClicked(
            java.awt.event.MouseEvent evt) {
        if (javax.swing.SwingUtilities.isLeftMouseButton(evt)) {
            rangeColour.show((Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }
    // Variables declaration - do not modify
    private javax.swing.JPanel ScopeCapImage;
    private javax.swing.JMenuItem colourBlack;
    private javax.swing.JMenuItem colourBlack1;
    private javax.swing.JMenuItem colourBlue;
    private javax.swing.JMenuItem colourBlue1;
    private javax.swing.JMenuItem colourGreen;
    private javax.swing.JMenuItem colourGreen1;
    private javax.swing.JMenuItem colourMagenta;
    private javax.swing.JMenuItem colourMagenta1;
    private javax.swing.JMenuItem colourRed;
    private javax.swing.JMenuItem colourRed1;
    /**
     * The model holds Inch at index 0 and mm at index 1.
     */
    private javax.swing.JComboBox comboDia;
    private javax.swing.JMenuItem doNothing1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JLabel labRetName;
    private javax.swing.JMenuItem printScopeCap;
    /**
     * Popup menu of range colours, distinct from range_colour, the label that opens it.
     */
    private javax.swing.JPopupMenu rangeColour;
    private javax.swing.JLabel range_colour;
    private javax.swing.JPanel scopeCap;
    private javax.swing.JMenuItem scopeCapClose;
    private javax.swing.JPopupMenu scopeCapPopup;
    private javax.swing.JMenuItem scopeCapSave;
    private javax.swing.JTextField txtInch;
    /**
     * Popup menu of zero colours, opened from the zero_colour label.
     */
    private javax.swing.JPopupMenu zeroColour;
    private javax.swing.JLabel zero_colour;
    // End of variables declaration
}
