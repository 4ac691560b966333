/*
 * Shows a fixed-size dialog holding a drawing panel plus controls that pick the target shape, blob
 * target size and unit, range step, data and target visibility, and the two gyro line colours.
 * Every control handler writes its choice into static fields of Global or into the static TSV and
 * then calls update, which pushes all of that state back onto the menus, labels and size text and
 * repaints. The dialog's screen position and TSV are kept in per-user Preferences: they are read
 * after the components are built and written when the dialog moves, closes or accepts a new size.
 * The same panel is also painted into a print job or into an image file, with Global.showGradient
 * temporarily swapped for Global.printGradient and restored afterwards.
 */
package cg4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Dialog whose state lives mostly in Global, so several windows reading the same fields stay in
 * step; the constructor must run initComponents before readLocation so the stored position
 * overrides the bounds set during construction.
 */
public class Visual extends javax.swing.JDialog {
    
    /**
     * Per-user preferences node that holds this dialog's x and y position and the blob size TSV;
     * it is read in readLocation and written in writeLocation.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    
    /**
     * Preference key built from the lower-cased simple class name, so for this class it is
     * "cgp4_visual_x"; a subclass would get its own keys.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    /**
     * Companion key for the y position, built the same way as xString, for example
     * "cgp4_visual_y".
     */
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * Blob target size in inches, shared by every instance because it is static; metric values are
     * shown as TSV * Global.I2MM, and the metric presets store millimetres divided by 25.4, so 10
     * mm becomes 0.3937.
     */
    public static double TSV;

    /**
     * Restores position and TSV from preferences; -1 marks an absent key, and the dialog is
     * centred on the screen only when both coordinates are absent.
     */
    private void readLocation() {
        int x, y;
        x = prefs.getInt(xString, -1);
        y = prefs.getInt(yString, -1);
        // TSV falls back to 3.6 inches when no size was ever stored, which matches the largest
        // imperial preset.
        TSV = prefs.getDouble("cgp4_tsv", 3.6);
        // If only one coordinate was stored, the other stays -1 and is passed to setLocation as it
        // is.
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Persists the current position and TSV; it is called on close, on move while visible, on hide
     * and after a typed size is accepted, so TSV set from a preset is saved at the next of these.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
        prefs.putDouble("cgp4_tsv", TSV);
    }
    
    /**
     * Builds the dialog for the given owner and modality, restores its position, adds the drawing
     * component and syncs all controls from Global.
     */
    public Visual(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The window icon is only set off Mac, and any failure loading or setting it is swallowed
        // so the dialog still opens with the default icon.
        if (!Global.isMac) {
            try {
                java.awt.Image img = javax.imageio.ImageIO.read(getClass().getResource("/resources/CGPIcon.png"));
                setIconImage(img);
            } catch (Exception ex) {
            }
        }
        // Components must exist before readLocation, because initComponents calls setBounds and
        // pack, which would otherwise move the dialog after the stored location was applied.
        initComponents();
        readLocation();
        // The panel's layout is replaced after initComponents added the size and colour controls
        // under absolute constraints, and the VisualDraw instance is added under the new layout.
        retCanvas.setLayout(new java.awt.BorderLayout());
        retCanvas.add(new VisualDraw());
        // Closing through the window frame saves the position; hiding through the menu saves it in
        // hideReticleActionPerformed instead.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                writeLocation();
            }
        });
        // Picks the unit from Global.METRIC_POI: index 1 is "mm" and index 0 is "Inch"; the combo
        // listener ignores this change because the dialog is not yet visible, so update is called
        // explicitly next.
        comboSize.setSelectedIndex(Global.iif(Global.METRIC_POI, 1, 0));
        update();
    }

    /**
     * Popup shown for the minus gyro colour label; its items write Global.visualLineColour1.
     */
    private JPopupMenu GyroMinusPopup;
    /**
     * Popup shown for the plus gyro colour label; its items write Global.visualLineColour.
     */
    private JPopupMenu GyroPlusPopup;
    /**
     * Context menu of the drawing panel, holding target, data, range step, print, save and close
     * commands.
     */
    private JPopupMenu ReticlePopUp;
    private JRadioButtonMenuItem Target_Blob;
    private JRadioButtonMenuItem Target_BrownRat;
    private JRadioButtonMenuItem Target_FT_Magpie;
    private JRadioButtonMenuItem Target_FT_Rabbit;
    private JRadioButtonMenuItem Target_FT_Rat;
    private JRadioButtonMenuItem Target_FT_Rook;
    private JRadioButtonMenuItem Target_FT_Squirrel;
    private JRadioButtonMenuItem Target_Rabbit;
    private JRadioButtonMenuItem Target_Squirrel;
    private JMenuItem doNothing1;
    private JMenuItem hideReticle;
    private JLabel jLabel1;
    private JMenuItem lineColourBlack;
    private JMenuItem lineColourBlack1;
    private JMenuItem lineColourBlue;
    private JMenuItem lineColourBlue1;
    private JMenuItem lineColourGreen;
    private JMenuItem lineColourGreen1;
    private JMenuItem lineColourMagenta;
    private JMenuItem lineColourMagenta1;
    private JMenuItem lineColourRed;
    private JMenuItem lineColourRed1;
    private JMenuItem mPrintAs;
    private JMenuItem mSaveJPG;
    /**
     * Panel that is drawn on screen and is also painted directly into the print job and the saved
     * image, so everything placed on it appears in both outputs.
     */
    private JPanel retCanvas;
    private JMenuItem target05;
    private JMenuItem target10;
    private JMenuItem target100;
    private JMenuItem target108;
    private JMenuItem target125;
    private JMenuItem target15;
    private JMenuItem target150;
    private JMenuItem target175;
    private JMenuItem target20;
    private JMenuItem target200;
    private JMenuItem target225;
    private JMenuItem target25;
    private JMenuItem target250;
    private JMenuItem target30;
    private JMenuItem target35;
    private JMenuItem target360;
    private JMenuItem target40;
    private JMenuItem target45;
    private JMenuItem target50;
    private JMenuItem target75;
    private JFrame jFrame1;
    /**
     * Unit selector whose index is the only record of the display unit: 0 shows TSV in inches, 1
     * shows it in millimetres, and dealWithInch divides by Global.I2MM when it is 1.
     */
    private JComboBox comboSize;
    /**
     * Editable blob size field; its text is committed only by Enter, through dealWithInch, and its
     * right-click menu is swapped between SizesImperial and SizesMetric by update.
     */
    private JTextField txtInch;
    private JCheckBoxMenuItem ShowData;
    private JCheckBoxMenuItem ShowTarget;
    private JMenu TargetMenu;
    /**
     * Makes the eight range step radio items mutually exclusive.
     */
    private ButtonGroup VisualPopupButtonGroup;
    private JMenu VisualPopupStep;
    /**
     * Makes the nine target radio items mutually exclusive.
     */
    private ButtonGroup buttonGroup1;
    private JRadioButtonMenuItem TablePopupPrintStep0;
    private JRadioButtonMenuItem TablePopupPrintStep1;
    private JRadioButtonMenuItem TablePopupPrintStep10;
    private JRadioButtonMenuItem TablePopupPrintStep100;
    private JRadioButtonMenuItem TablePopupPrintStep2;
    private JRadioButtonMenuItem TablePopupPrintStep25;
    private JRadioButtonMenuItem TablePopupPrintStep5;
    private JRadioButtonMenuItem TablePopupPrintStep50;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JDialog jDialog1;
    /**
     * Right-click menu of inch presets for the size field, used when the unit index is 0.
     */
    private JPopupMenu SizesImperial;
    /**
     * Right-click menu of millimetre presets for the size field, used when the unit index is 1.
     */
    private JPopupMenu SizesMetric;
    private JLabel labGyroMinusColour;
    private JLabel labGyroPlusColour;

    /**
     * Creates every menu, popup and control, wires each listener to its handler and lays out a
     * fixed 350 by 530 dialog; initial selections set here are overwritten by update.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // The "Do Nothing" item gets no listener, so choosing it only closes the popup.
        ReticlePopUp = new JPopupMenu();
        doNothing1 = new JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        ShowTarget = new JCheckBoxMenuItem();
        TargetMenu = new JMenu();
        Target_Blob = new JRadioButtonMenuItem();
        Target_BrownRat = new JRadioButtonMenuItem();
        Target_Rabbit = new JRadioButtonMenuItem();
        Target_Squirrel = new JRadioButtonMenuItem();
        Target_FT_Magpie = new JRadioButtonMenuItem();
        Target_FT_Squirrel = new JRadioButtonMenuItem();
        Target_FT_Rat = new JRadioButtonMenuItem();
        Target_FT_Rabbit = new JRadioButtonMenuItem();
        Target_FT_Rook = new JRadioButtonMenuItem();
        ShowData = new JCheckBoxMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        VisualPopupStep = new JMenu();
        TablePopupPrintStep0 = new JRadioButtonMenuItem();
        TablePopupPrintStep1 = new JRadioButtonMenuItem();
        TablePopupPrintStep2 = new JRadioButtonMenuItem();
        TablePopupPrintStep5 = new JRadioButtonMenuItem();
        TablePopupPrintStep10 = new JRadioButtonMenuItem();
        TablePopupPrintStep25 = new JRadioButtonMenuItem();
        TablePopupPrintStep50 = new JRadioButtonMenuItem();
        TablePopupPrintStep100 = new JRadioButtonMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        mPrintAs = new JMenuItem();
        mSaveJPG = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        hideReticle = new JMenuItem();
        VisualPopupButtonGroup = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        SizesMetric = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        target10 = new JMenuItem();
        target15 = new JMenuItem();
        target20 = new JMenuItem();
        target25 = new JMenuItem();
        target30 = new JMenuItem();
        target35 = new JMenuItem();
        target40 = new JMenuItem();
        target45 = new JMenuItem();
        target50 = new JMenuItem();
        target108 = new JMenuItem();
        SizesImperial = new JPopupMenu();
        jMenuItem2 = new JMenuItem();
        jSeparator6 = new JPopupMenu.Separator();
        target05 = new JMenuItem();
        target75 = new JMenuItem();
        target100 = new JMenuItem();
        target125 = new JMenuItem();
        target150 = new JMenuItem();
        target175 = new JMenuItem();
        target200 = new JMenuItem();
        target225 = new JMenuItem();
        target250 = new JMenuItem();
        target360 = new JMenuItem();
        GyroPlusPopup = new JPopupMenu();
        lineColourBlack = new JMenuItem();
        lineColourRed = new JMenuItem();
        lineColourGreen = new JMenuItem();
        lineColourBlue = new JMenuItem();
        lineColourMagenta = new JMenuItem();
        GyroMinusPopup = new JPopupMenu();
        lineColourBlack1 = new JMenuItem();
        lineColourRed1 = new JMenuItem();
        lineColourGreen1 = new JMenuItem();
        lineColourBlue1 = new JMenuItem();
        lineColourMagenta1 = new JMenuItem();
        jFrame1 = new JFrame();
        jDialog1 = new JDialog();
        retCanvas = new JPanel();
        comboSize = new JComboBox();
        jLabel1 = new JLabel();
        txtInch = new JTextField();
        labGyroPlusColour = new JLabel();
        labGyroMinusColour = new JLabel();

        doNothing1.setForeground(new Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        ReticlePopUp.add(doNothing1);
        ReticlePopUp.add(jSeparator4);

        // Starts checked, but update resets the check from Global.showTarget once construction
        // finishes.
        ShowTarget.setSelected(true);
        ShowTarget.setText("Show Target");
        ShowTarget.setToolTipText("Show (or hide) Target");
        // The handler flips Global.showTarget rather than reading the checkbox, and update then
        // copies the flag back to the checkbox.
        ShowTarget.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ShowTargetActionPerformed(evt);
            }
        });
        ReticlePopUp.add(ShowTarget);

        TargetMenu.setText("Targets:");

        // Each target item joins buttonGroup1 so only one target is checked; its handler stores an
        // index from 0 to 8 in the order these items are added.
        buttonGroup1.add(Target_Blob);
        Target_Blob.setSelected(true);
        Target_Blob.setText("Blob");
        Target_Blob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_BlobActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_Blob);

        buttonGroup1.add(Target_BrownRat);
        Target_BrownRat.setText("Brown Rat");
        Target_BrownRat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_BrownRatActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_BrownRat);

        buttonGroup1.add(Target_Rabbit);
        Target_Rabbit.setText("Rabbit");
        Target_Rabbit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_RabbitActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_Rabbit);

        buttonGroup1.add(Target_Squirrel);
        Target_Squirrel.setText("Squirrel");
        Target_Squirrel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_SquirrelActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_Squirrel);

        buttonGroup1.add(Target_FT_Magpie);
        Target_FT_Magpie.setText("FT Magpie");
        Target_FT_Magpie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_FT_MagpieActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_FT_Magpie);

        buttonGroup1.add(Target_FT_Squirrel);
        Target_FT_Squirrel.setText("FT Squirrel");
        Target_FT_Squirrel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_FT_SquirrelActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_FT_Squirrel);

        buttonGroup1.add(Target_FT_Rat);
        Target_FT_Rat.setText("FT Rat");
        Target_FT_Rat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_FT_RatActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_FT_Rat);

        buttonGroup1.add(Target_FT_Rabbit);
        Target_FT_Rabbit.setText("FT Rabbit");
        Target_FT_Rabbit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_FT_RabbitActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_FT_Rabbit);

        buttonGroup1.add(Target_FT_Rook);
        Target_FT_Rook.setText("FT Rook");
        Target_FT_Rook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Target_FT_RookActionPerformed(evt);
            }
        });
        TargetMenu.add(Target_FT_Rook);

        ReticlePopUp.add(TargetMenu);

        // Starts checked, and is likewise resynced from Global.showData by update.
        ShowData.setSelected(true);
        ShowData.setText("Show Data");
        ShowData.setToolTipText("Show (or hide) Data");
        ShowData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ShowDataActionPerformed(evt);
            }
        });
        ReticlePopUp.add(ShowData);
        ReticlePopUp.add(jSeparator1);

        VisualPopupStep.setText("Show every (yard/metre) ...");
        VisualPopupStep.setToolTipText("Select increment for trajectory");

        // Step items join VisualPopupButtonGroup; each handler stores its label value, with 0 for
        // "Don't show Ranges", in Global.StepV.
        VisualPopupButtonGroup.add(TablePopupPrintStep0);
        TablePopupPrintStep0.setText("Don't show Ranges");
        TablePopupPrintStep0.setToolTipText("Don't show Ranges");
        TablePopupPrintStep0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep0ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep0);

        VisualPopupButtonGroup.add(TablePopupPrintStep1);
        // Default selection before update applies Global.StepV; a StepV outside the eight listed
        // values leaves this selection in place.
        TablePopupPrintStep1.setSelected(true);
        TablePopupPrintStep1.setText("1");
        TablePopupPrintStep1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep1ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep1);

        VisualPopupButtonGroup.add(TablePopupPrintStep2);
        TablePopupPrintStep2.setText("2");
        TablePopupPrintStep2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep2ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep2);

        VisualPopupButtonGroup.add(TablePopupPrintStep5);
        TablePopupPrintStep5.setText("5");
        TablePopupPrintStep5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep5ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep5);

        VisualPopupButtonGroup.add(TablePopupPrintStep10);
        TablePopupPrintStep10.setText("10");
        TablePopupPrintStep10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep10ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep10);

        VisualPopupButtonGroup.add(TablePopupPrintStep25);
        TablePopupPrintStep25.setText("25");
        TablePopupPrintStep25.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep25ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep25);

        VisualPopupButtonGroup.add(TablePopupPrintStep50);
        TablePopupPrintStep50.setText("50");
        TablePopupPrintStep50.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep50ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep50);

        VisualPopupButtonGroup.add(TablePopupPrintStep100);
        TablePopupPrintStep100.setText("100");
        TablePopupPrintStep100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TablePopupPrintStep100ActionPerformed(evt);
            }
        });
        VisualPopupStep.add(TablePopupPrintStep100);

        ReticlePopUp.add(VisualPopupStep);
        ReticlePopUp.add(jSeparator2);

        // Prints the drawing panel scaled to the page through mPrintAsActionPerformed.
        mPrintAs.setText("Print Reticle");
        mPrintAs.setToolTipText("Print Visualisation");
        mPrintAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPrintAsActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mPrintAs);

        // Writes the drawing panel to an image file through mSaveJPGActionPerformed.
        mSaveJPG.setText("Save as image");
        mSaveJPG.setToolTipText("Save Visualisation as an image");
        mSaveJPG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mSaveJPGActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mSaveJPG);
        ReticlePopUp.add(jSeparator3);

        // Hides the dialog rather than disposing it, so it can be shown again with its state
        // intact.
        hideReticle.setText("Close");
        hideReticle.setToolTipText("Hide Visualisation");
        hideReticle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hideReticleActionPerformed(evt);
            }
        });
        ReticlePopUp.add(hideReticle);

        // Metric size menu starts with its own inert "Do Nothing" item and separator.
        jMenuItem1.setForeground(new Color(51, 153, 0));
        jMenuItem1.setText("Do Nothing");
        jMenuItem1.setToolTipText("Do nothing but close menu.");
        SizesMetric.add(jMenuItem1);
        SizesMetric.add(jSeparator5);

        // Each metric preset stores millimetres converted to inches in TSV and switches the target
        // to the blob.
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

        // Imperial size menu starts with its own inert "Do Nothing" item and separator.
        jMenuItem2.setForeground(new Color(51, 153, 0));
        jMenuItem2.setText("Do Nothing");
        jMenuItem2.setToolTipText("Do nothing but close menu.");
        SizesImperial.add(jMenuItem2);
        SizesImperial.add(jSeparator6);

        // Each imperial preset stores its inch value directly in TSV and switches the target to
        // the blob.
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

        // Plus gyro colour items map in order Black, Red, Green, Blue, Magenta to indices 0 to 4
        // of Global.menuColours.
        lineColourBlack.setText("Black");
        lineColourBlack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourBlackActionPerformed(evt);
            }
        });
        GyroPlusPopup.add(lineColourBlack);

        lineColourRed.setForeground(new Color(255, 0, 0));
        lineColourRed.setText("Red");
        lineColourRed.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourRedActionPerformed(evt);
            }
        });
        GyroPlusPopup.add(lineColourRed);

        lineColourGreen.setForeground(new Color(0, 204, 0));
        lineColourGreen.setText("Green");
        lineColourGreen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourGreenActionPerformed(evt);
            }
        });
        GyroPlusPopup.add(lineColourGreen);

        lineColourBlue.setForeground(new Color(0, 0, 204));
        lineColourBlue.setText("Blue");
        lineColourBlue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourBlueActionPerformed(evt);
            }
        });
        GyroPlusPopup.add(lineColourBlue);

        lineColourMagenta.setForeground(new Color(204, 0, 204));
        lineColourMagenta.setText("Magenta");
        lineColourMagenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourMagentaActionPerformed(evt);
            }
        });
        GyroPlusPopup.add(lineColourMagenta);

        // Minus gyro colour items use the same order and indices, but write
        // Global.visualLineColour1.
        lineColourBlack1.setText("Black");
        lineColourBlack1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourBlack1ActionPerformed(evt);
            }
        });
        GyroMinusPopup.add(lineColourBlack1);

        lineColourRed1.setForeground(new Color(255, 0, 0));
        lineColourRed1.setText("Red");
        lineColourRed1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourRed1ActionPerformed(evt);
            }
        });
        GyroMinusPopup.add(lineColourRed1);

        lineColourGreen1.setForeground(new Color(0, 204, 0));
        lineColourGreen1.setText("Green");
        lineColourGreen1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourGreen1ActionPerformed(evt);
            }
        });
        GyroMinusPopup.add(lineColourGreen1);

        lineColourBlue1.setForeground(new Color(0, 0, 204));
        lineColourBlue1.setText("Blue");
        lineColourBlue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourBlue1ActionPerformed(evt);
            }
        });
        GyroMinusPopup.add(lineColourBlue1);

        lineColourMagenta1.setForeground(new Color(204, 0, 204));
        lineColourMagenta1.setText("Magenta");
        lineColourMagenta1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lineColourMagenta1ActionPerformed(evt);
            }
        });
        GyroMinusPopup.add(lineColourMagenta1);

        setTitle("Visualisation View");
        setBackground(new Color(153, 153, 153));
        // Size is fixed by equal minimum, maximum and preferred sizes plus setResizable(false), so
        // the absolute positions below stay valid.
        setBounds(new Rectangle(0, 20, 350, 530));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMaximumSize(new Dimension(350, 530));
        setMinimumSize(new Dimension(350, 530));
        setPreferredSize(new Dimension(350, 530));
        setResizable(false);
        // Every move is saved through formComponentMoved, which skips moves made before the dialog
        // is visible.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });
        // Absolute layout places the panel at the origin with explicit coordinates.
        getContentPane().setLayout(new AbsoluteLayout());

        retCanvas.setBackground(new Color(255, 255, 255));
        retCanvas.setToolTipText("<html>Visualisation View<p>Right click for Context Menu");
        // Right-click anywhere on the panel opens ReticlePopUp, except over the colour labels,
        // which opt out below.
        retCanvas.setComponentPopupMenu(ReticlePopUp);
        retCanvas.setMaximumSize(new Dimension(350, 520));
        retCanvas.setMinimumSize(new Dimension(350, 520));
        retCanvas.setPreferredSize(new Dimension(350, 520));
        retCanvas.setLayout(new AbsoluteLayout());

        // Index order here fixes the meaning of getSelectedIndex used in update and dealWithInch:
        // 0 is "Inch" and 1 is "mm".
        comboSize.setModel(new DefaultComboBoxModel(new String[]{"Inch", "mm"}));
        comboSize.setToolTipText("Blob size unit");
        comboSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboSizeActionPerformed(evt);
            }
        });
        // The controls sit near y 475, inside the 520-pixel-high panel, so they are painted along
        // with the drawing when printing or saving.
        retCanvas.add(comboSize, new AbsoluteConstraints(150, 475, 80, -1));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Blob Size:");
        jLabel1.setToolTipText("Blob Target Size");
        retCanvas.add(jLabel1, new AbsoluteConstraints(10, 480, -1, -1));

        // Font style 1 is Font.BOLD.
        txtInch.setFont(new Font("Verdana", 1, 14)); // NOI18N
        txtInch.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // Placeholder text that update replaces with the formatted TSV.
        txtInch.setText("inch");
        txtInch.setToolTipText("<html>Blob Target Size (Inch)<p>Right click for popup menu.");
        txtInch.setComponentPopupMenu(SizesImperial);
        txtInch.setMaximumSize(new Dimension(66, 20));
        txtInch.setMinimumSize(new Dimension(66, 20));
        txtInch.setPreferredSize(new Dimension(66, 24));
        // Only key presses are handled, and dealWithInch runs only on Enter.
        txtInch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtInchKeyPressed(evt);
            }
        });
        retCanvas.add(txtInch, new AbsoluteConstraints(80, 475, -1, 24));

        labGyroPlusColour.setHorizontalAlignment(SwingConstants.CENTER);
        labGyroPlusColour.setText("+ Gyro Colour");
        labGyroPlusColour.setToolTipText("Click for the + Gyro colour menu");
        // Right-click shows the plus colour popup through the component popup; a left click is
        // handled by the mouse listener below.
        labGyroPlusColour.setComponentPopupMenu(GyroPlusPopup);
        // Turning off inheritance stops a right-click on the label from falling back to the
        // panel's ReticlePopUp.
        labGyroPlusColour.setInheritsPopupMenu(false);
        // Lets a left click open the same popup, which a component popup menu alone would not do.
        labGyroPlusColour.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labGyroPlusColourMouseClicked(evt);
            }
        });
        // Plus label sits at y 470; update moves the minus label to 488 below it, or to 480 when
        // this label is hidden.
        retCanvas.add(labGyroPlusColour, new AbsoluteConstraints(240, 470, 100, -1));

        labGyroMinusColour.setHorizontalAlignment(SwingConstants.CENTER);
        labGyroMinusColour.setText("- Gyro Colour");
        labGyroMinusColour.setToolTipText("Click for the - Gyro colour menu");
        // Same popup arrangement as the plus label, for the minus colour.
        labGyroMinusColour.setComponentPopupMenu(GyroMinusPopup);
        labGyroMinusColour.setInheritsPopupMenu(false);
        labGyroMinusColour.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labGyroMinusColourMouseClicked(evt);
            }
        });
        retCanvas.add(labGyroMinusColour, new AbsoluteConstraints(240, 488, 100, -1));

        // Height 520 leaves 10 pixels of the 530-pixel dialog for the window frame.
        getContentPane().add(retCanvas, new AbsoluteConstraints(0, 0, -1, 520));

        getAccessibleContext().setAccessibleParent(null);

        // Packs to the preferred 350 by 530 size; readLocation afterwards replaces the position
        // given by setBounds.
        pack();
    }

    /**
     * Copies every relevant Global field and TSV onto the controls, then repaints; every handler
     * calls it after changing state, so it must tolerate being called repeatedly and during
     * construction.
     */
    public final void update() {
        // Both colour indices must be valid indices into Global.menuColours, or this lookup throws
        // before anything else is synced.
        Color line = Global.menuColours[Global.visualLineColour];
        Color line1 = Global.menuColours[Global.visualLineColour1];
        labGyroPlusColour.setForeground(line);
        // The plus label is shown only when Global.EnableGyro is set; the minus label is always
        // visible.
        labGyroPlusColour.setVisible(Global.EnableGyro);
        labGyroMinusColour.setForeground(line1);
        // Reading isVisible right after setVisible lets the minus label take the plus label's slot
        // at 480 when that label is hidden, and sit at 488 under it otherwise.
        if (labGyroPlusColour.isVisible()) {
            labGyroMinusColour.setLocation(240, 488);
        } else {
            labGyroMinusColour.setLocation(240, 480);
        }
        // Radio selection follows Global.targetNumber using the same 0 to 8 order as the target
        // handlers; any other value leaves the current selection unchanged.
        switch (Global.targetNumber) {
            case 0:
                Target_Blob.setSelected(true);
                break;
            case 1:
                Target_BrownRat.setSelected(true);
                break;
            case 2:
                Target_Rabbit.setSelected(true);
                break;
            case 3:
                Target_Squirrel.setSelected(true);
                break;
            case 4:
                Target_FT_Magpie.setSelected(true);
                break;
            case 5:
                Target_FT_Squirrel.setSelected(true);
                break;
            case 6:
                Target_FT_Rat.setSelected(true);
                break;
            case 7:
                Target_FT_Rabbit.setSelected(true);
                break;
            case 8:
                Target_FT_Rook.setSelected(true);
                break;
            default:
                break;
        }
        // Checkbox states come from the Global flags, which keeps them matched with what the
        // toggle handlers flipped.
        ShowData.setSelected(Global.showData);
        ShowTarget.setSelected(Global.showTarget);
        // Inch text is written first with two decimals, for example 3.6 shows as "3.60", and is
        // overwritten only in millimetre mode.
        txtInch.setText(String.format("%1.2f", TSV));
        txtInch.setComponentPopupMenu(SizesImperial);
        // In millimetre mode TSV is converted with Global.I2MM and shown with one decimal, and the
        // size field's menu switches to the metric presets.
        if (comboSize.getSelectedIndex() == 1) {
            txtInch.setText(String.format("%1.1f", TSV * Global.I2MM));
            txtInch.setComponentPopupMenu(SizesMetric);
        }
        // Step radio follows Global.StepV; only 0, 1, 2, 5, 10, 25, 50 and 100 have items, and any
        // other value leaves the selection unchanged.
        switch (Global.StepV) {
            case 0:
                TablePopupPrintStep0.setSelected(true);
                break;
            case 1:
                TablePopupPrintStep1.setSelected(true);
                break;
            case 2:
                TablePopupPrintStep2.setSelected(true);
                break;
            case 5:
                TablePopupPrintStep5.setSelected(true);
                break;
            case 10:
                TablePopupPrintStep10.setSelected(true);
                break;
            case 25:
                TablePopupPrintStep25.setSelected(true);
                break;
            case 50:
                TablePopupPrintStep50.setSelected(true);
                break;
            case 100:
                TablePopupPrintStep100.setSelected(true);
                break;
            default:
                break;
        }
        // Invalidate and repaint make the drawing reflect the new Global state straight away.
        invalidate();
        repaint();
    }

    /**
     * Shows the print dialog and, if accepted, prints the panel on one page, scaled from the
     * dialog's width.
     */
    private void mPrintAsActionPerformed(ActionEvent evt) {
        // Saves the current gradient flag so it can be restored after printing, whether the dialog
        // was accepted, cancelled or failed.
        boolean grad = Global.showGradient;
        // Java printing works in points of 1/72 inch, so 288 points is 4 inches; with the dialog's
        // 350-pixel width the factor is 288 / 350, about 0.823.
        double factor = 288D / getWidth();
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);
        if (ok) {
            pj.setJobName("Print Visual");
            pj.setPrintable(new Printable() {
                @Override
                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    // Only page 0 exists, so the print system stops after one page even though it
                    // may call print several times for that page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    // The print gradient setting is applied inside print, so it is in force each
                    // time the page is rendered.
                    Global.showGradient = Global.printGradient;
                    Graphics2D g2 = (Graphics2D) pg;
                    // Translation happens before scaling, so the imageable offset is in page
                    // points and is not shrunk by the factor.
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    g2.scale(factor, factor);
                    // Painting the panel directly also prints the size, unit and colour controls
                    // on it.
                    retCanvas.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });
            try {
                pj.print(aset);
            } catch (PrinterException ex) {
                Global.beep();
                javax.swing.JOptionPane.showMessageDialog(this,
                        "Problem with printer ...",
                        "Printer Problem?",
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
        // Restoring the saved flag here undoes the change made inside print, and also runs when
        // the dialog was cancelled.
        Global.showGradient = grad;
    }

    /**
     * Asks for a file name, renders the panel into an RGB image the size of the panel, and writes
     * it in the format chosen by Global.IFormatName.
     */
    private void mSaveJPGActionPerformed(java.awt.event.ActionEvent evt) {
        boolean grad = Global.showGradient;
        try {
            // Gradient setting for output is applied before the chooser and must be restored on
            // every exit path, which is why the cancel branch resets it before returning.
            Global.showGradient = Global.printGradient;
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                Global.showGradient = grad;
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            // The path is rebuilt as Global.imagePath followed by whatever
            // Global.resetIFormatNameMaybe returns for the chosen name.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            Dimension size=retCanvas.getSize();
            // TYPE_INT_RGB has no alpha channel, so any transparent parts of the panel come out
            // opaque.
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            retCanvas.paint(g2);

            try {
                // The format name comes from Global.IFormatInitial indexed by Global.IFormatName;
                // a write failure beeps and shows an error dialog instead of propagating.
                javax.imageio.ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                javax.swing.JOptionPane.showMessageDialog(this,
                        "Image saved as:\n" + Global.filenameOnly(fileName),
                        "Image File saved",
                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                Global.beep();
                javax.swing.JOptionPane.showMessageDialog(this,
                        "Image save failed!",
                        "Failed!",
                        javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            // file not selected
        }
        Global.showGradient = grad;
    }

    /**
     * Saves the position before hiding, since hiding does not fire windowClosing; a second call
     * while hidden does nothing.
     */
    private void hideReticleActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.isVisible()) {
            writeLocation();
            this.setVisible(false);
        }
    }

    /**
     * Step handlers store the chosen step in Global.StepV and call update so the radio and drawing
     * agree.
     */
    private void TablePopupPrintStep1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 1;
        update();
    }

    private void TablePopupPrintStep2ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 2;
        update();
    }

    private void TablePopupPrintStep5ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 5;
        update();
    }

    private void TablePopupPrintStep10ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 10;
        update();
    }

    private void TablePopupPrintStep25ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 25;
        update();
    }

    private void TablePopupPrintStep50ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 50;
        update();
    }

    private void TablePopupPrintStep0ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 0;
        update();
    }

    /**
     * Toggles the flag instead of reading the checkbox; the two match because update always copies
     * the flag back to it.
     */
    private void ShowTargetActionPerformed(java.awt.event.ActionEvent evt) {
        Global.showTarget = !Global.showTarget;
        update();
    }

    /**
     * Same toggle-then-sync pattern as ShowTargetActionPerformed, for the data display.
     */
    private void ShowDataActionPerformed(java.awt.event.ActionEvent evt) {
        Global.showData = !Global.showData;
        update();
    }

    /**
     * Parses the size field, converts it to inches for the selected unit, clamps it, and stores it
     * in TSV and Global.TSV before persisting and resyncing.
     */
    private void dealWithInch() {
        String s = Global.formatNicely(txtInch.getText());
        double n;
        try {
            // In millimetre mode the typed value is divided by Global.I2MM, so typing 25 stores 25
            // / I2MM inches; in inch mode it is divided by 1.
            n = Double.parseDouble(s) / (Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1D));
        } catch (Exception e) {
            Global.beep();
            if (comboSize.getSelectedIndex() == 1) {
                txtInch.setText(String.format("%1.1f", TSV * Global.I2MM));
            } else {
                txtInch.setText(String.format("%1.2f", TSV));
            }
            // Message shows the retained size with two decimals in the current unit, for example
            // "3.60 Inch" for a TSV of 3.6 in inch mode.
            javax.swing.JOptionPane.showMessageDialog(this,
                    String.format("Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)", TSV * (Global.iif(comboSize.getSelectedIndex() == 1, Global.I2MM, 1D)), (Global.iif(comboSize.getSelectedIndex() == 1, "mm", "Inch"))),
                    "Data Entry Error",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 0.39 Inch is 10 mm
        if (n < 0.39D) {
            n = 0.39D;
        }
        // Upper clamp of 100 inches applies in both units, since the comparison is made after
        // conversion.
        if (n > 100D) {
            n = 100D;
        }
        TSV = n;
        // Both the local static and Global.TSV are set here, while the preset handlers set only
        // the local TSV.
        Global.TSV = n;
        // Persisting the accepted size at once means it survives even if the dialog is never moved
        // or closed afterwards.
        writeLocation();
        update();
    }

    /**
     * Only Enter commits the typed size; other keys leave TSV and the displayed drawing unchanged
     * until then.
     */
    private void txtInchKeyPressed(java.awt.event.KeyEvent evt) {        
        int key;
        key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
           dealWithInch();
        }
    }

    /**
     * Target handlers store the index used by update's switch, from 0 for Blob to 8 for FT Rook.
     */
    private void Target_BlobActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        update();
    }

    private void Target_BrownRatActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 1;
        update();
    }

    private void Target_RabbitActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 2;
        update();
    }

    private void Target_SquirrelActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 3;
        update();
    }

    private void Target_FT_MagpieActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 4;
        update();
    }

    private void Target_FT_SquirrelActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 5;
        update();
    }

    private void Target_FT_RatActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 6;
        update();
    }

    private void Target_FT_RabbitActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 7;
        update();
    }

    private void Target_FT_RookActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 8;
        update();
    }

    /**
     * Size presets select the blob target, index 0, because the size applies to it, then set TSV
     * in inches; this one is 10 / 25.4 = 0.3937.
     */
    private void target10ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.3937007874015748;
        update();
    }

    /**
     * 15 mm stored in inches, 15 / 25.4 = 0.5906.
     */
    private void target15ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.5905511811023623D;
        update();
    }

    private void target20ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.7874015748031497D;
        update();
    }

    /**
     * 25 mm stored in inches, 25 / 25.4 = 0.9843; in millimetre mode update shows it as TSV *
     * Global.I2MM with one decimal.
     */
    private void target25ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.984251968503937D;
        update();
    }

    private void target30ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.1811023622047245D;
        update();
    }

    private void target35ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.3779527559055118D;
        update();
    }

    private void target40ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.5748031496062993D;
        update();
    }

    private void target45ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.7716535433070868D;
        update();
    }

    private void target50ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.968503937007874D;
        update();
    }

    /**
     * 108 mm stored in inches, 108 / 25.4 = 4.2520, the largest preset.
     */
    private void target108ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 4.251968503937008D;
        update();
    }

    /**
     * Imperial presets store their inch values unchanged; in inch mode this shows as "0.50".
     */
    private void target05ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.5D;
        update();
    }

    private void target75ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 0.75D;
        update();
    }

    private void target100ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1D;
        update();
    }

    private void target125ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.25D;
        update();
    }

    private void target150ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.5D;
        update();
    }

    private void target175ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 1.75D;
        update();
    }

    private void target200ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 2D;
        update();
    }

    private void target225ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 2.25D;
        update();
    }

    private void target250ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 2.5D;
        update();
    }

    /**
     * 3.6 inches is also the default TSV used when no size is stored.
     */
    private void target360ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.targetNumber = 0;
        TSV = 3.6D;
        update();
    }

    /**
     * Switching the unit only changes how TSV is displayed and which preset menu the field uses;
     * the visibility check skips the call made from the constructor.
     */
    private void comboSizeActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.isVisible()) {
            update();
        }
    }

    /**
     * Saving only while visible avoids recording positions set during construction, such as the
     * one from readLocation.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {
        if (isVisible()) {
            writeLocation();
        }
    }

    /**
     * Plus gyro colour handlers store an index into Global.menuColours in Global.visualLineColour,
     * and update recolours the label to match.
     */
    private void lineColourBlackActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour = 0;
        update();
    }

    private void lineColourRedActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour = 1;
        update();
    }

    private void lineColourGreenActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour = 2;
        update();
    }

    private void lineColourBlueActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour = 3;
        update();
    }

    private void TablePopupPrintStep100ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.StepV = 100;
        update();
    }

    private void lineColourMagentaActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour = 4;
        update();
    }

    /**
     * Left click opens the plus colour popup at the click point; right click is already covered by
     * the label's component popup menu.
     */
    private void labGyroPlusColourMouseClicked(java.awt.event.MouseEvent evt) {
        if (SwingUtilities.isLeftMouseButton(evt)) {
            GyroPlusPopup.show((java.awt.Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }

    /**
     * Minus gyro colour handlers mirror the plus ones but store the index in
     * Global.visualLineColour1.
     */
    private void lineColourBlack1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour1 = 0;
        update();
    }

    private void lineColourRed1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour1 = 1;
        update();
    }

    private void lineColourGreen1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour1 = 2;
        update();
    }

    private void lineColourBlue1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour1 = 3;
        update();
    }

    private void lineColourMagenta1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.visualLineColour1 = 4;
        update();
    }

    /**
     * Left click opens the minus colour popup at the click point, matching the plus label's
     * behaviour.
     */
    private void labGyroMinusColourMouseClicked(java.awt.event.MouseEvent evt) {
        if (SwingUtilities.isLeftMouseButton(evt)) {
            GyroMinusPopup.show((java.awt.Component) evt.getSource(), evt.getX(), evt.getY());
        }
    }
}
