/*
 * Runs a fixed-size Swing dialog for the FT mil-dot rangefinder. Its three inputs are the dots
 * spanned, the target size and the magnification, and all three live in static fields of Global
 * rather than in this object. Each accepted input writes one Global field and then calls update.
 * An input can be text committed by Enter or by focus loss, a slider drag, a preset size picked
 * from a right-click menu, or a unit switch, which writes nothing. update clamps the
 * magnification, rewrites every field from Global and repaints. Printing and image saving both
 * paint rfPanel with Global.showGradient temporarily set to Global.printGradient, then put it
 * back. The dialog's screen position is kept in user Preferences.
 */
package cg4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The constructor builds and places the widgets but does not show the dialog. Because every
 * displayed value is read from Global, update must run again after Global's setup or reticle
 * changes so the limits, labels and fields follow.
 */
public class RangeFinderFT extends JDialog {

    /**
     * Preferences
     */
    java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Preference keys for the saved x and y screen position. readLocation reads them with -1 as
     * the default for a key that has never been written.
     */
    private final String xString = "cgp4_specialisedrfft_x";
    private final String yString = "cgp4_specialisedrfft_y";

    /**
     * Centres the dialog on screen only when both coordinates read as -1. Otherwise it applies the
     * stored pair as is, even if only one of the two was ever saved.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if ((x == -1) && (y == -1)) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Stores the current top-left corner under the two keys. It is called on window close, from
     * the Close menu item, on moves while visible, and after a target size is accepted.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /**
     * initComponents must run first, because readLocation, the listener setup and the mainPanel
     * changes below all use widgets it creates.
     */
    public RangeFinderFT(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        readLocation();
        // Saving in windowClosing keeps the last position when the dialog is closed from its title
        // bar instead of the Close menu item.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        // mainPanel is switched to a BorderLayout and given a new DrawRangeFinderFT. Added without
        // a constraint, that component goes to the centre region.
        mainPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(new DrawRangeFinderFT());
        // A non-opaque slider paints no background of its own, so the panel colour chosen by
        // update shows behind it.
        sliderDOTS.setOpaque(false);
        // Selects mm (index 1) when Global.METRIC_POI is set and inches (index 0) otherwise. This
        // index decides how update formats TSFT and how dealWithInch reads the typed size.
        comboSize.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
    }

    /**
     * Re-syncs the whole dialog from Global. It runs after every accepted edit, slider move,
     * preset pick and unit switch, and it can also call itself once through the slider's change
     * listener.
     */
    public void update() {
        // The active reticle is Global.RetID[Global.setup], and its MinMag and MaxMag bound FTMAG.
        // For example, with a range of 4 to 16, a stored 20 becomes 16 here even though no field
        // was edited.
        if (Global.FTMAG < Global.MinMag[Global.RetID[Global.setup]]) {
            Global.FTMAG = Global.MinMag[Global.RetID[Global.setup]];
        }
        if (Global.FTMAG > Global.MaxMag[Global.RetID[Global.setup]]) {
            Global.FTMAG = Global.MaxMag[Global.RetID[Global.setup]];
        }
        // With showGradient on, the panel takes the setup's first user colour; otherwise it is
        // plain white. This only sets the component's background property.
        if (Global.showGradient) {
            rfPanel.setBackground(Global.colUser[0][Global.setup]);
        } else {
            rfPanel.setBackground(Color.white);
        }
        // For a reticle flagged in isFFP, the magnification field and its two labels are hidden.
        // The txtMAG handlers also skip parsing in that case, so while such a reticle is active
        // FTMAG is only clamped, never edited.
        if (Global.isFFP[Global.RetID[Global.setup]]) {
            txtMAG.setVisible(false);
            jLabel4.setVisible(false);
            jLabel5.setVisible(false);
        } else {
            txtMAG.setVisible(true);
            jLabel4.setVisible(true);
            jLabel5.setVisible(true);
        }
        retIDandCal.setText(String.format("%s", Global.ReticleDescriptions[Global.RetID[Global.setup]]));
        txtDOTS.setText(String.format("%1.1f", Global.FTDots));
        // units
        if (comboSize.getSelectedIndex() == 1) {
            // mm
            txtInch.setText(String.format("%1.1f", Global.TSFT * Global.I2MM));
            txtInch.setComponentPopupMenu(SizesMetric);
        } else {
            // inch
            txtInch.setText(String.format("%1.2f", Global.TSFT));
            txtInch.setComponentPopupMenu(SizesImperial);
        }
        txtMAG.setText(String.format("%1.1f", Global.FTMAG));
        // The slider counts tenths of a dot, so FTDots 2.5 gives 25; the cast truncates, so 2.57
        // also gives 25. setValue fires sliderDOTSStateChanged only when the integer really
        // changes. That handler reloads FTDots from the slider value and calls update again, and
        // the nested call then finds the slider already at that value and stops.
        sliderDOTS.setValue((int) (Global.FTDots * 10));
        // The tooltip listing maximum, calibration and minimum magnification is refreshed only for
        // non-FFP reticles, since for the others the field is hidden.
        if (!Global.isFFP[Global.RetID[Global.setup]]) {
            txtMAG.setToolTipText(String.format("<html>Magnification:<p>Maximum: %1.1f<p>Calibration: %1.1f<p>Minimum: %1.1f<p>", Global.MaxMag[Global.RetID[Global.setup]], Global.CalMag[Global.RetID[Global.setup]], Global.MinMag[Global.RetID[Global.setup]]));
        }
        // The new values are painted on the next repaint.
        repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The three popup menus are built first: the panel's context menu and the two target-size
        // preset menus. update swaps the preset menus onto txtInch according to the unit.
        frUpopup1 = new javax.swing.JPopupMenu();
        doNothing1 = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        rfuPrint1 = new javax.swing.JMenuItem();
        rfuSaveImage1 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        rfuClose1 = new javax.swing.JMenuItem();
        SizesMetric = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        target10 = new javax.swing.JMenuItem();
        target15 = new javax.swing.JMenuItem();
        target20 = new javax.swing.JMenuItem();
        target25 = new javax.swing.JMenuItem();
        target30 = new javax.swing.JMenuItem();
        target35 = new javax.swing.JMenuItem();
        target40 = new javax.swing.JMenuItem();
        target45 = new javax.swing.JMenuItem();
        target50 = new javax.swing.JMenuItem();
        target108 = new javax.swing.JMenuItem();
        SizesImperial = new javax.swing.JPopupMenu();
        jMenuItem2 = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        target05 = new javax.swing.JMenuItem();
        target75 = new javax.swing.JMenuItem();
        target100 = new javax.swing.JMenuItem();
        target125 = new javax.swing.JMenuItem();
        target150 = new javax.swing.JMenuItem();
        target175 = new javax.swing.JMenuItem();
        target200 = new javax.swing.JMenuItem();
        target225 = new javax.swing.JMenuItem();
        target250 = new javax.swing.JMenuItem();
        target360 = new javax.swing.JMenuItem();
        rfPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtInch = new javax.swing.JTextField();
        mainPanel = new javax.swing.JPanel();
        txtMAG = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtDOTS = new javax.swing.JTextField();
        sliderDOTS = new javax.swing.JSlider();
        retIDandCal = new javax.swing.JLabel();
        comboSize = new javax.swing.JComboBox<String>();

        // The green Do Nothing entry at the top of each menu has no listener, so choosing it only
        // closes the menu.
        doNothing1.setForeground(new java.awt.Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        frUpopup1.add(doNothing1);
        frUpopup1.add(jSeparator3);

        // The print and save items feed the two handlers that paint rfPanel with printGradient in
        // effect.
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

        jMenuItem1.setForeground(new java.awt.Color(51, 153, 0));
        jMenuItem1.setText("Do Nothing");
        jMenuItem1.setToolTipText("Do nothing but close menu.");
        SizesMetric.add(jMenuItem1);
        SizesMetric.add(jSeparator1);

        // Metric presets. Each handler divides its mm value by I2MM so TSFT stays in inches.
        target10.setText("10 mm target");
        target10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target10ActionPerformed(evt);
            }
        });
        SizesMetric.add(target10);

        target15.setText("15 mm target");
        target15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target15ActionPerformed(evt);
            }
        });
        SizesMetric.add(target15);

        target20.setText("20 mm target");
        target20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target20ActionPerformed(evt);
            }
        });
        SizesMetric.add(target20);

        target25.setText("25 mm target");
        target25.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target25ActionPerformed(evt);
            }
        });
        SizesMetric.add(target25);

        target30.setText("30 mm target");
        target30.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target30ActionPerformed(evt);
            }
        });
        SizesMetric.add(target30);

        target35.setText("35 mm target");
        target35.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target35ActionPerformed(evt);
            }
        });
        SizesMetric.add(target35);

        target40.setText("40 mm target");
        target40.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target40ActionPerformed(evt);
            }
        });
        SizesMetric.add(target40);

        target45.setText("45 mm target");
        target45.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target45ActionPerformed(evt);
            }
        });
        SizesMetric.add(target45);

        target50.setText("50 mm target");
        target50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target50ActionPerformed(evt);
            }
        });
        SizesMetric.add(target50);

        target108.setText("108 mm target");
        target108.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target108ActionPerformed(evt);
            }
        });
        SizesMetric.add(target108);

        jMenuItem2.setForeground(new java.awt.Color(51, 153, 0));
        jMenuItem2.setText("Do Nothing");
        jMenuItem2.setToolTipText("Do nothing but close menu.");
        SizesImperial.add(jMenuItem2);
        SizesImperial.add(jSeparator4);

        // Imperial presets. Each handler stores its inch value in TSFT directly.
        target05.setText("0.5 Inch target");
        target05.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target05ActionPerformed(evt);
            }
        });
        SizesImperial.add(target05);

        target75.setText("0.75 Inch target");
        target75.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target75ActionPerformed(evt);
            }
        });
        SizesImperial.add(target75);

        target100.setText("1.0 Inch target");
        target100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target100ActionPerformed(evt);
            }
        });
        SizesImperial.add(target100);

        target125.setText("1.25 Inch target");
        target125.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target125ActionPerformed(evt);
            }
        });
        SizesImperial.add(target125);

        target150.setText("1.5 Inch target");
        target150.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target150ActionPerformed(evt);
            }
        });
        SizesImperial.add(target150);

        target175.setText("1.75 Inch target");
        target175.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target175ActionPerformed(evt);
            }
        });
        SizesImperial.add(target175);

        target200.setText("2.0 Inch target");
        target200.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target200ActionPerformed(evt);
            }
        });
        SizesImperial.add(target200);

        target225.setText("2.25 Inch target");
        target225.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target225ActionPerformed(evt);
            }
        });
        SizesImperial.add(target225);

        target250.setText("2.5 Inch target");
        target250.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target250ActionPerformed(evt);
            }
        });
        SizesImperial.add(target250);

        target360.setText("3.6 Inch target");
        target360.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                target360ActionPerformed(evt);
            }
        });
        SizesImperial.add(target360);

        // A fixed 350 by 480 size with resizing off. Every child below is placed at absolute
        // coordinates and would not reflow to a different size.
        setTitle("FT Mil-Dot Rangefinder");
        setBounds(new java.awt.Rectangle(0, 22, 352, 480));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMinimumSize(new java.awt.Dimension(350, 480));
        setPreferredSize(new java.awt.Dimension(350, 480));
        setResizable(false);
        setSize(new java.awt.Dimension(350, 480));
        // Moves are forwarded to formComponentMoved, which saves the position only while the
        // dialog is visible.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });

        rfPanel.setBackground(new java.awt.Color(255, 255, 255));
        rfPanel.setToolTipText("Right click for Context Menu");
        rfPanel.setBounds(new java.awt.Rectangle(0, 0, 350, 480));
        // Right-clicking the panel, or mainPanel which carries the same menu, opens the print,
        // save and close context menu.
        rfPanel.setComponentPopupMenu(frUpopup1);
        rfPanel.setFocusTraversalKeysEnabled(false);
        rfPanel.setFocusable(false);
        rfPanel.setPreferredSize(new java.awt.Dimension(350, 350));
        rfPanel.setRequestFocusEnabled(false);
        rfPanel.setVerifyInputWhenFocusTarget(false);
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints; a width or height of -1 means the preferred size.
        rfPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText("Target Size:");
        rfPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 425, -1, -1));

        txtInch.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtInch.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtInch.setText("inch");
        txtInch.setToolTipText("<html>Target Size<p>Right-click for FT target sizes");
        // The field starts with the imperial presets. update replaces the menu to match comboSize
        // each time it runs.
        txtInch.setComponentPopupMenu(SizesImperial);
        txtInch.setMaximumSize(new java.awt.Dimension(66, 20));
        txtInch.setMinimumSize(new java.awt.Dimension(66, 20));
        txtInch.setPreferredSize(new java.awt.Dimension(66, 20));
        // Enter and focus loss both run dealWithInch, so a typed size is taken in either way.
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
        rfPanel.add(txtInch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 420, 66, 24));

        mainPanel.setToolTipText("<html>FT Mil-Dot Rangefinder<p>Right-click for Context Menu");
        mainPanel.setComponentPopupMenu(frUpopup1);
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtMAG.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMAG.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // update overwrites this text, and the 1.0 in the dots field, from Global whenever it
        // runs.
        txtMAG.setText("10.0");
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
        mainPanel.add(txtMAG, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 20, 66, 24));

        jLabel4.setText("x");
        mainPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 20, -1, -1));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Mag");
        jLabel5.setToolTipText("Magnification");
        mainPanel.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 0, 70, -1));

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Mil-dots");
        jLabel6.setToolTipText("Mil-dots Spanned");
        mainPanel.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 70, -1));

        txtDOTS.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtDOTS.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtDOTS.setText("1.0");
        txtDOTS.setToolTipText("Number of Mil-dots spanned by target");
        txtDOTS.setMaximumSize(new java.awt.Dimension(66, 20));
        txtDOTS.setMinimumSize(new java.awt.Dimension(66, 20));
        txtDOTS.setPreferredSize(new java.awt.Dimension(66, 20));
        txtDOTS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDOTSActionPerformed(evt);
            }
        });
        txtDOTS.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDOTSFocusLost(evt);
            }
        });
        mainPanel.add(txtDOTS, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 66, 24));

        // The slider runs from 0 to 50 in snapped steps of 1, which is tenths of a dot up to 5.0
        // and matches the 5-dot cap in dealWithDots. A value of 0 is raised to 0.1 by its handler.
        sliderDOTS.setMajorTickSpacing(10);
        sliderDOTS.setMaximum(50);
        sliderDOTS.setMinorTickSpacing(1);
        sliderDOTS.setOrientation(javax.swing.JSlider.VERTICAL);
        sliderDOTS.setPaintTicks(true);
        sliderDOTS.setSnapToTicks(true);
        sliderDOTS.setToolTipText("<html>Slide to adjust the<p>number of dots spanned");
        sliderDOTS.setValue(10);
        sliderDOTS.setRequestFocusEnabled(false);
        sliderDOTS.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderDOTSStateChanged(evt);
            }
        });
        mainPanel.add(sliderDOTS, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 44, -1, 330));

        retIDandCal.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
        retIDandCal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        retIDandCal.setText("retIDandCal");
        mainPanel.add(retIDandCal, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 340, -1));

        // mainPanel covers the top 410 pixels of rfPanel. The size field, its label and the unit
        // combo sit below it at y 420 to 425.
        rfPanel.add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 410));

        // Index 0 is inches and index 1 is mm. update and dealWithInch both test for index 1.
        comboSize.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Inch", "mm" }));
        comboSize.setToolTipText("Target size unit");
        comboSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSizeActionPerformed(evt);
            }
        });
        rfPanel.add(comboSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 420, 80, -1));

        // The content pane holds only rfPanel, stretched to fill it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rfPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(rfPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Parses the dots field after passing its text through Global.formatNicely. Bad text beeps,
     * puts the last good FTDots back into the field and reports it, leaving Global unchanged. A
     * good value is clamped to the range 0.1 to 5, stored, and shown through update; for example,
     * 7 becomes 5.0 and 0 becomes 0.1.
     */
    private void dealWithDots() {
        String s = Global.formatNicely(txtDOTS.getText());
        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtDOTS.setText(String.format("%1.1f", Global.FTDots));
            JOptionPane.showMessageDialog(this,
                    String.format("Bad Dots Value\nUsing previous value\n(Dots Spanned = %1.1f dots)", Global.FTDots),
                    "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // sanity-check the value
        if (n < 0.1) {
            n = 0.1;
        }
        if (n > 5) {
            n = 5.0;
        }
        Global.FTDots = n;
        update();
    }

    /**
     * Reads the size in the unit comboSize shows and converts it to inches by dividing by I2MM in
     * mm mode. For example, 25 typed in mm mode is stored as 25 / I2MM inches, while 1.5 typed in
     * inch mode stays 1.5.
     */
    private void dealWithInch() {
        String s = Global.formatNicely(txtInch.getText());
        double n;
        try {
            n = Double.parseDouble(s) / Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1.0);
        } catch (Exception e) {
            Global.beep();
            // The previous TSFT is shown again in the current unit with the same precision update
            // uses: one decimal for mm, two for inches.
            if (comboSize.getSelectedIndex() == 1) {
                txtInch.setText(String.format("%1.1f", Global.TSFT * Global.I2MM));
            } else {
                txtInch.setText(String.format("%1.2f", Global.TSFT));
            }
            JOptionPane.showMessageDialog(this, String.format("Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)",
                    Global.TSFT * Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1.0),
                    Global.iif(comboSize.getSelectedIndex() == 1, "mm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // sanity-check the value
        if (n < 0.39) {
            n = 0.39;
        }
        if (n > 100) {
            n = 100;
        }
        Global.TSFT = n;
        writeLocation();
        update();
    }

    /**
     * Prints rfPanel on a single page once the user accepts the print dialog. Cancelling skips
     * printing, but showGradient is still restored at the end.
     */
    private void rfuPrint1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rfuPrint1ActionPerformed
        boolean show = Global.showGradient;
        // Scales the dialog's width to 288 units, which is 4 inches at the 72 units per inch of
        // Java printing. With the 350-pixel width set in initComponents, the factor is about 0.82.
        final double factor = 288.0 / getWidth();
        // and now print it! <g>
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName("Print Rangefinder");
            pj.setPrintable(new Printable() {

                @Override
                public int print(java.awt.Graphics pg, PageFormat pf, int pageNum) throws PrinterException {

                    // Returning 1, the value of Printable.NO_SUCH_PAGE, limits output to page 0.
                    if (pageNum > 0) {
                        return 1;
                    }
                    Graphics2D g2 = (Graphics2D) pg;
                    // The translate comes before the scale so the page offset stays in page units
                    // while the painted content is scaled.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    // showGradient is set inside print so painting during the job sees
                    // printGradient. The original value was saved in show before the dialog
                    // appeared.
                    Global.showGradient = Global.printGradient;
                    g2.scale(factor, factor);
                    rfPanel.paint(g2);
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
        // Runs on the printed, failed and cancelled paths alike.
        Global.showGradient = show;
    }//GEN-LAST:event_rfuPrint1ActionPerformed

    /**
     * Renders rfPanel into an image of its current size and writes it with ImageIO. The format
     * name comes from Global.IFormatInitial[Global.IFormatName].
     */
    private void rfuSaveImage1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rfuSaveImage1ActionPerformed
        boolean grad = Global.showGradient;
        try {
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            // Cancelling returns before showGradient is changed, so there is nothing to restore.
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            // The saved path is Global.imagePath followed by whatever Global.resetIFormatNameMaybe
            // returns for the chosen file's path text.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            // The gradient setting is switched before painting so the saved image uses
            // printGradient, like a printout.
            Global.showGradient = Global.printGradient;
            // create an image from the window <g>
            Dimension size = rfPanel.getSize();
            // TYPE_INT_RGB has no alpha channel, so the panel is painted onto an opaque image.
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            rfPanel.paint(g2);
            // and save the image to the chosen file
            try {
                ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                // On success, only the file name part of the path is shown to the user.
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + Global.filenameOnly(fileName), "Image File saved", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
        }
        // Reached after a successful or failed write and after anything the outer handler catches.
        // Every path except a cancelled chooser puts showGradient back.
        Global.showGradient = grad;
    }//GEN-LAST:event_rfuSaveImage1ActionPerformed

    /**
     * Hides rather than disposes, so the same dialog can be shown again later. The position is
     * saved first.
     */
    private void rfuClose1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rfuClose1ActionPerformed
        writeLocation();
        setVisible(false);
    }//GEN-LAST:event_rfuClose1ActionPerformed

    /**
     * Follows the same parse, restore-on-error and clamp pattern as dealWithDots. The bounds here
     * are the active reticle's MinMag to MaxMag instead of a fixed range, and update then applies
     * the same bounds again.
     */
    private void dealWithMag() {
        String s = Global.formatNicely(txtMAG.getText());
        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Exception e) {
            Global.beep();
            txtMAG.setText(String.format("%1.1f", Global.FTMAG));
            JOptionPane.showMessageDialog(this, "Bad Magnification\nUsing previous value\n(Magnification = " + Global.FTMAG + "x)",
                    "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // sanity-check the value
        if (n < Global.MinMag[Global.RetID[Global.setup]]) {
            n = Global.MinMag[Global.RetID[Global.setup]];
        }
        if (n > Global.MaxMag[Global.RetID[Global.setup]]) {
            n = Global.MaxMag[Global.RetID[Global.setup]];
        }
        Global.FTMAG = n;
        update();
    }
    /**
     * Positions set while the dialog is hidden, such as the one readLocation applies during
     * construction, are not written back.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        if (isVisible()) {
            writeLocation();
        }
    }//GEN-LAST:event_formComponentMoved

    /**
     * Enter in the dots field commits the typed value.
     */
    private void txtDOTSActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtDOTSActionPerformed
        dealWithDots();
    }//GEN-LAST:event_txtDOTSActionPerformed

    /**
     * Converts the slider's tenths into FTDots, so 37 gives 3.7. Only the lower bound needs
     * checking, because the slider cannot go above 50, which is 5.0 dots.
     */
    private void sliderDOTSStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_sliderDOTSStateChanged
        Global.FTDots = sliderDOTS.getValue() / 10.0;
        // sanity-check the value
        if (Global.FTDots < 0.1) {
            Global.FTDots = 0.1;
        }
        update();
    }//GEN-LAST:event_sliderDOTSStateChanged

    /**
     * Stores 10 mm as inches. While mm is selected, update shows it back as 10.0.
     */
    private void target10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target10ActionPerformed
        Global.TSFT = 10.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target10ActionPerformed

    private void target15ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target15ActionPerformed
        Global.TSFT = 15.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target15ActionPerformed

    private void target20ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target20ActionPerformed
        Global.TSFT = 20.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target20ActionPerformed

    private void target25ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target25ActionPerformed
        Global.TSFT = 25.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target25ActionPerformed

    private void target30ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target30ActionPerformed
        Global.TSFT = 30.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target30ActionPerformed

    private void target35ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target35ActionPerformed
        Global.TSFT = 35.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target35ActionPerformed

    private void target40ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target40ActionPerformed
        Global.TSFT = 40.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target40ActionPerformed

    private void target45ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target45ActionPerformed
        Global.TSFT = 45.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target45ActionPerformed

    private void target50ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target50ActionPerformed
        Global.TSFT = 50.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target50ActionPerformed

    /**
     * The largest metric preset. Like the others, it bypasses the 0.39 to 100 inch clamp in
     * dealWithInch.
     */
    private void target108ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target108ActionPerformed
        Global.TSFT = 108.0 / Global.I2MM;
        update();
    }//GEN-LAST:event_target108ActionPerformed

    /**
     * The smallest imperial preset, stored in inches. In mm mode update shows it multiplied by
     * I2MM.
     */
    private void target05ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target05ActionPerformed
        Global.TSFT = 0.5;
        update();
    }//GEN-LAST:event_target05ActionPerformed

    private void target75ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target75ActionPerformed
        Global.TSFT = 0.75;
        update();
    }//GEN-LAST:event_target75ActionPerformed

    private void target100ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target100ActionPerformed
        Global.TSFT = 1.0;
        update();
    }//GEN-LAST:event_target100ActionPerformed

    private void target125ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target125ActionPerformed
        Global.TSFT = 1.25;
        update();
    }//GEN-LAST:event_target125ActionPerformed

    private void target150ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target150ActionPerformed
        Global.TSFT = 1.5;
        update();
    }//GEN-LAST:event_target150ActionPerformed

    private void target175ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target175ActionPerformed
        Global.TSFT = 1.75;
        update();
    }//GEN-LAST:event_target175ActionPerformed

    private void target200ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target200ActionPerformed
        Global.TSFT = 2.0;
        update();
    }//GEN-LAST:event_target200ActionPerformed

    private void target225ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target225ActionPerformed
        Global.TSFT = 2.25;
        update();
    }//GEN-LAST:event_target225ActionPerformed

    private void target250ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target250ActionPerformed
        Global.TSFT = 2.5;
        update();
    }//GEN-LAST:event_target250ActionPerformed

    private void target360ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_target360ActionPerformed
        Global.TSFT = 3.6;
        update();
    }//GEN-LAST:event_target360ActionPerformed

    /**
     * Switching units changes only how update formats TSFT and which preset menu txtInch carries.
     * The stored inch value stays the same.
     */
    private void comboSizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboSizeActionPerformed
        update();
    }//GEN-LAST:event_comboSizeActionPerformed

    /**
     * Skipped for FFP reticles, whose magnification field update hides.
     */
    private void txtMAGActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMAGActionPerformed
        if (!Global.isFFP[Global.RetID[Global.setup]]) {
            dealWithMag();
        }
    }//GEN-LAST:event_txtMAGActionPerformed

    /**
     * Focus loss applies the same FFP check as Enter before parsing.
     */
    private void txtMAGFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMAGFocusLost
        if (!Global.isFFP[Global.RetID[Global.setup]]) {
            dealWithMag();
        }
    }//GEN-LAST:event_txtMAGFocusLost

    /**
     * Leaving the dots field commits it just as Enter does.
     */
    private void txtDOTSFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDOTSFocusLost
        dealWithDots();
    }//GEN-LAST:event_txtDOTSFocusLost

    /**
     * Enter in the size field commits it in the currently selected unit.
     */
    private void txtInchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtInchActionPerformed
        dealWithInch();
    }//GEN-LAST:event_txtInchActionPerformed

    /**
     * Leaving the size field commits it in the same way as Enter.
     */
    private void txtInchFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtInchFocusLost
        dealWithInch();
    }//GEN-LAST:event_txtInchFocusLost
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu SizesImperial;
    /**
     * update attaches this menu to txtInch when comboSize is on mm, and SizesImperial otherwise.
     */
    private javax.swing.JPopupMenu SizesMetric;
    private javax.swing.JComboBox comboSize;
    private javax.swing.JMenuItem doNothing1;
    private javax.swing.JPopupMenu frUpopup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    /**
     * Holds the dots, magnification and reticle widgets. After the constructor it also holds the
     * DrawRangeFinderFT.
     */
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel retIDandCal;
    /**
     * The panel that printing and image saving paint, and whose background update sets.
     */
    private javax.swing.JPanel rfPanel;
    private javax.swing.JMenuItem rfuClose1;
    private javax.swing.JMenuItem rfuPrint1;
    private javax.swing.JMenuItem rfuSaveImage1;
    /**
     * Holds FTDots in tenths of a dot.
     */
    private javax.swing.JSlider sliderDOTS;
    private javax.swing.JMenuItem target05;
    private javax.swing.JMenuItem target10;
    private javax.swing.JMenuItem target100;
    private javax.swing.JMenuItem target108;
    private javax.swing.JMenuItem target125;
    private javax.swing.JMenuItem target15;
    private javax.swing.JMenuItem target150;
    private javax.swing.JMenuItem target175;
    private javax.swing.JMenuItem target20;
    private javax.swing.JMenuItem target200;
    private javax.swing.JMenuItem target225;
    private javax.swing.JMenuItem target25;
    private javax.swing.JMenuItem target250;
    private javax.swing.JMenuItem target30;
    private javax.swing.JMenuItem target35;
    private javax.swing.JMenuItem target360;
    private javax.swing.JMenuItem target40;
    private javax.swing.JMenuItem target45;
    private javax.swing.JMenuItem target50;
    private javax.swing.JMenuItem target75;
    private javax.swing.JTextField txtDOTS;
    private javax.swing.JTextField txtInch;
    private javax.swing.JTextField txtMAG;
    // End of variables declaration//GEN-END:variables
}
