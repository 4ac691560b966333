/*
 * Shows the "Universal Rangefinder" dialog, which sets a target size and magnification for a
 * drawing panel and can print it or save it as an image. The constructor builds the widgets,
 * restores the saved position and target size from user preferences, and mounts a DrawRangeFinderU
 * on the main panel. Edits to the size and magnification fields are parsed, clamped, stored in
 * shared Global state (TSU, UMAG) and passed to update(), which refreshes the labels and repaints.
 * Printing and saving briefly swap showGradient for printGradient and restore it afterwards. The
 * position and target size are written back to preferences on move, close, and every update.
 */
package cg4;

import static cg4.Global.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RangeFinderU extends javax.swing.JDialog
{
    /**
     * Per-user preference node that holds the dialog position and the target size between runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Keys come from the lowercased simple class name, so this dialog stores "cgp4_rangefinderu_x"
     * and "cgp4_rangefinderu_y".
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";
    /**
     * Target size, always held in inches; mm entries are divided by I2MM before they are stored
     * here, and the field is kept equal to Global.TSU.
     */
    private double TSU;

    /**
     * Loads the position and the target size, defaulting the size to 3.6. Both coordinates at -1
     * mean nothing was saved, so the dialog is centred on the screen instead.
     */
    private void readLocation()
    {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        TSU = Global.TSU = prefs.getDouble("cgp4_tsu", 3.6);
        if (x == -1 && y == -1)
        {
            setLocationRelativeTo(null);
        }
        else
        {
            setLocation(x, y);
        }
    }

    /**
     * Stores the position and the current target size, so the size persists even if the dialog is
     * only moved.
     */
    private void writeLocation()
    {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
        prefs.putDouble("cgp4_tsu", TSU);
    }

    /**
     * readLocation runs after initComponents so that the saved position replaces the fixed bounds
     * that initComponents sets.
     */
    public RangeFinderU(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        readLocation();
        // Replaces the AbsoluteLayout set in initComponents and mounts the drawing component on
        // the main panel.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new DrawRangeFinderU());
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                writeLocation();
            }
        });
        // Chooses the unit (1 = mm, 0 = Inch) from METRIC_POI; the combo's action listener can run
        // update(), which fills the fields.
        comboSize.setSelectedIndex(iif(METRIC_POI, 1, 0));
    }

    /**
     * Brings the widgets up to date with the shared settings for the current setup's reticle
     * (RetID[setup]) and then repaints. Every edit path ends here, so it also persists the
     * location and size.
     */
    public void update()
    {
        writeLocation();
        CalVal.setText(String.format("(Cal:%1.1fx)", CalMag[RetID[setup]]));
        mainPanel.setBackground(iif(showGradient, colUser[0][setup], Color.white));

        // Clamps the shared magnification into the reticle's range; for a range of 4 to 16, a UMAG
        // of 20 becomes 16, and this happens before it is shown.
        if (UMAG < MinMag[RetID[setup]]) UMAG = MinMag[RetID[setup]];
        if (UMAG > MaxMag[RetID[setup]]) UMAG = MaxMag[RetID[setup]];
        // When isFFP is set for the reticle, the magnification field and its "x" label are hidden,
        // so no magnification can be typed.
        if (isFFP[RetID[setup]])
        {
            txtMAG.setVisible(false);
            jLabel4.setVisible(false);
        }
        else
        {
            jLabel4.setVisible(true);
            txtMAG.setVisible(true);
            // A reticle whose minimum and maximum magnifications are equal has only one setting,
            // so the field is shown but cannot be edited.
            txtMAG.setEnabled(MaxMag[RetID[setup]] != MinMag[RetID[setup]]);
            txtMAG.setText(String.format("%1.1f", UMAG));

        }
        // Shows TSU in the chosen unit, mm to one decimal and inches to two; the default 3.6 shows
        // as "3.60".
        if (comboSize.getSelectedIndex() == 1)
        {
            txtInch.setText(String.format("%1.1f", TSU * I2MM));
        }
        else
        {
            txtInch.setText(String.format("%1.2f", TSU));
        }

        repaint();
    }

    /**
     * Builds the fixed-size 350×520 dialog, its right-click popup menu, and the absolutely placed
     * size, unit and magnification controls on mainPanel. Each listener only forwards to a handler
     * method in this class.
     */
    private void initComponents()
    {

        frUpopup = new JPopupMenu();
        doNothing1 = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        rfuPrint = new JMenuItem();
        rfuSaveImage = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        rfuClose = new JMenuItem();
        mainPanel = new JPanel();
        jLabel1 = new JLabel();
        txtInch = new JTextField();
        comboSize = new JComboBox<>();
        txtMAG = new JTextField();
        jLabel4 = new JLabel();
        CalVal = new JLabel();

        doNothing1.setForeground(new java.awt.Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        frUpopup.add(doNothing1);
        frUpopup.add(jSeparator3);

        rfuPrint.setText("Print Rangefinder");
        rfuPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rfuPrintActionPerformed(evt);
            }
        });
        frUpopup.add(rfuPrint);

        rfuSaveImage.setText("Save as Image");
        rfuSaveImage.setToolTipText("Save Rangefinder as an image");
        rfuSaveImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rfuSaveImageActionPerformed(evt);
            }
        });
        frUpopup.add(rfuSaveImage);
        frUpopup.add(jSeparator1);

        rfuClose.setText("Close");
        rfuClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                rfuCloseActionPerformed(evt);
            }
        });
        frUpopup.add(rfuClose);

        setTitle("Universal Rangefinder");
        setBounds(new java.awt.Rectangle(0, 22, 350, 520));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMinimumSize(new java.awt.Dimension(350, 520));
        setPreferredSize(new java.awt.Dimension(350, 520));
        setResizable(false);
        // Every move of the dialog reaches formComponentMoved, which saves the position.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentMoved(java.awt.event.ComponentEvent evt)
            {
                formComponentMoved(evt);
            }
        });

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setToolTipText("Right click for Context Menu");
        mainPanel.setBounds(new java.awt.Rectangle(0, 0, 350, 520));
        mainPanel.setComponentPopupMenu(frUpopup);
        mainPanel.setFocusTraversalKeysEnabled(false);
        mainPanel.setFocusable(false);
        mainPanel.setPreferredSize(new java.awt.Dimension(350, 520));
        mainPanel.setRequestFocusEnabled(false);
        mainPanel.setVerifyInputWhenFocusTarget(false);
        mainPanel.setLayout(new AbsoluteLayout());

        jLabel1.setText("Target Size:");
        mainPanel.add(jLabel1, new AbsoluteConstraints(10, 460, -1, -1));

        txtInch.setFont(new java.awt.Font("Verdana", 1, 14));
        txtInch.setHorizontalAlignment(0);
        txtInch.setText("inch");
        txtInch.setToolTipText("Target Size");
        txtInch.setMaximumSize(new java.awt.Dimension(66, 20));
        txtInch.setMinimumSize(new java.awt.Dimension(66, 20));
        txtInch.setPreferredSize(new java.awt.Dimension(66, 20));
        txtInch.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtInchActionPerformed(evt);
            }
        });
        txtInch.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtInchFocusLost(evt);
            }
        });
        mainPanel.add(txtInch, new AbsoluteConstraints(100, 455, 66, 24));

        comboSize.setModel(new DefaultComboBoxModel<>(new String[]
            {
                "Inch", "mm"
            }));
        comboSize.setToolTipText("Target size unit");
        comboSize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboSizeActionPerformed(evt);
            }
        });
        mainPanel.add(comboSize, new AbsoluteConstraints(170, 455, 80, -1));

        txtMAG.setFont(new java.awt.Font("Verdana", 1, 14));
        txtMAG.setHorizontalAlignment(0);
        txtMAG.setText("mag");
        txtMAG.setToolTipText("Magnification");
        txtMAG.setMaximumSize(new java.awt.Dimension(66, 20));
        txtMAG.setMinimumSize(new java.awt.Dimension(66, 20));
        txtMAG.setPreferredSize(new java.awt.Dimension(66, 20));
        txtMAG.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtMAGActionPerformed(evt);
            }
        });
        txtMAG.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtMAGFocusLost(evt);
            }
        });
        mainPanel.add(txtMAG, new AbsoluteConstraints(260, 430, 66, 24));

        jLabel4.setText("x");
        mainPanel.add(jLabel4, new AbsoluteConstraints(330, 434, 10, -1));

        CalVal.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        CalVal.setHorizontalAlignment(0);
        CalVal.setText("(Cal:10.5x)");
        mainPanel.add(CalVal, new AbsoluteConstraints(260, 460, 70, 20));

        // GroupLayout stretches mainPanel over the whole content pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pack();
    }

    /**
     * Prints the panel on one page at about four inches wide. The gradient flag is saved first and
     * restored at the end, whether the user cancels, printing succeeds, or it fails.
     */
    private void rfuPrintActionPerformed(ActionEvent evt)
    {
        boolean show = showGradient;
        // Java print units are 1/72 inch, so 288 is four inches; for a dialog 350 wide the factor
        // is 288/350 ≈ 0.823.
        double factor = (288.0 / getWidth());
        PrinterJob pj = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        boolean ok = pj.printDialog(aset);

        if (ok == true)
        {
            pj.setJobName("Print Rangefinder");
            pj.setPrintable(new Printable()
            {
                @Override
                public int print(Graphics pg, PageFormat pf, int pageNum)
                {
                    // Any page index above 0 returns NO_SUCH_PAGE, which ends the job after one
                    // page.
                    if (pageNum > 0)
                    {
                        return Printable.NO_SUCH_PAGE;
                    }
                    else
                    {
                        Graphics2D g2 = (Graphics2D) pg;
                        // Moves the origin to the printable area so the drawing is not cut by the
                        // page margins.
                        g2.translate(pf.getImageableX(), pf.getImageableY());
                        // Set inside the callback because the job paints while pj.print runs; the
                        // flag is restored only after that call returns.
                        showGradient = printGradient;
                        g2.scale(factor, factor);
                        mainPanel.paint(g2);
                        return Printable.PAGE_EXISTS;
                    }
                }
            });
            try
            {
                pj.print(aset);
            }
            catch (PrinterException ex)
            {
                beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...",
                        "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }
        showGradient = show;
    }

    /**
     * Paints the panel into an RGB image and writes it under imagePath in the chosen image format.
     * Any exception thrown outside the write, including from the chooser or painting, is dropped,
     * and the gradient flag is restored afterwards.
     */
    private void rfuSaveImageActionPerformed(ActionEvent evt)
    {
        boolean grad = showGradient;
        try
        {
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory((new File(imagePath)));
            // Cancelling returns before showGradient is changed, so nothing needs restoring.
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fd.getSelectedFile();
            String fileName = file.toString().trim();
            fileName = imagePath + resetIFormatNameMaybe(fileName);
            log(fileName);

            showGradient = printGradient;

            Dimension size = mainPanel.getSize();
            // The image matches the panel's current size, so it has the on-screen pixel size
            // rather than the printed scale.
            BufferedImage myImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            mainPanel.paint(g2);

            try
            {
                ImageIO.write(myImage, IFormatInitial[IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:\n" + filenameOnly(fileName),
                        "Image File saved", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (Exception e)
            {
                beep();
                JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
            }

        }
        catch (Exception e)
        {
        }
        showGradient = grad;
    }

    /**
     * Hides the dialog instead of disposing it, so the same instance and its fields can be shown
     * again.
     */
    private void rfuCloseActionPerformed(ActionEvent evt)                                         
    {
        writeLocation();
        setVisible(false);
    }

    /**
     * Parses the target size typed in the current unit, converts it to inches, clamps it to
     * 0.39–100, and stores it in both this field and Global.TSU. Enter and focus loss both call
     * this, so one edit may run twice; the second run reparses the formatted text and gives the
     * same value.
     */
    private void dealWithInch()
    {
        String s = formatNicely(txtInch.getText());
        double n;
        try
        {
            // In mm mode the entry is divided by I2MM, so the clamp below works in inches
            // whichever unit is shown.
            n = Double.parseDouble(s) / iif(comboSize.getSelectedIndex() == 1, I2MM, 1.0);
        }
        catch (Exception e)
        {
            beep();
            // On bad input the field is reset to the previous TSU in the current unit, with the
            // same formatting as update(), and the error names that value.
            if (comboSize.getSelectedIndex() == 1) txtInch.setText(String.format("%1.1f", TSU * I2MM));
            else txtInch.setText(String.format("%1.2f", TSU));
            JOptionPane.showMessageDialog(this, String.format("Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)", TSU * iif(comboSize.getSelectedIndex() == 1, I2MM, 1.0), iif(comboSize.getSelectedIndex() == 1, "mm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // For example, an entry of 0.2 inch is stored as 0.39, and 250 inch as 100.
        if (n < 0.39) n = 0.39;
        if (n > 100.0) n = 100.0;
        TSU = n;
        Global.TSU = TSU;
        writeLocation();
        update();
    }

    /**
     * Parses the magnification, clamps it into the current reticle's minimum and maximum, and
     * stores it in the shared UMAG. Bad input restores the field to the old UMAG and leaves it
     * unchanged.
     */
    private void dealWithMag()
    {
        String s = formatNicely(txtMAG.getText());
        double n;
        try
        {
            n = Double.parseDouble(s);
        }
        catch (Exception e)
        {
            beep();
            txtMAG.setText(String.format("%1.1f", UMAG));
            JOptionPane.showMessageDialog(this, "Bad Magnification\nUsing previous value\n(Magnification = " + UMAG + "x)", "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < MinMag[RetID[setup]]) n = MinMag[RetID[setup]];
        if (n > MaxMag[RetID[setup]]) n = MaxMag[RetID[setup]];
        UMAG = n;
        update();
    }

    /**
     * Only stores moves made while the dialog is visible, so positions set before it is shown,
     * such as the bounds from initComponents, never overwrite the saved one.
     */
    private void formComponentMoved(ComponentEvent evt)
    {
        if (this.isVisible())
        {
            writeLocation();
        }
    }

    /**
     * Switching units runs update(), which shows the same TSU again in the new unit; the stored
     * size does not change.
     */
    private void comboSizeActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboSizeActionPerformed
    {//GEN-HEADEREND:event_comboSizeActionPerformed
        update();
    }//GEN-LAST:event_comboSizeActionPerformed

    private void txtInchActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtInchActionPerformed
    {//GEN-HEADEREND:event_txtInchActionPerformed
        dealWithInch();
    }//GEN-LAST:event_txtInchActionPerformed

    private void txtInchFocusLost(FocusEvent evt)//GEN-FIRST:event_txtInchFocusLost
    {//GEN-HEADEREND:event_txtInchFocusLost
        dealWithInch();
    }//GEN-LAST:event_txtInchFocusLost

    private void txtMAGActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtMAGActionPerformed
    {//GEN-HEADEREND:event_txtMAGActionPerformed
        dealWithMag();
    }//GEN-LAST:event_txtMAGActionPerformed

    private void txtMAGFocusLost(FocusEvent evt)//GEN-FIRST:event_txtMAGFocusLost
    {//GEN-HEADEREND:event_txtMAGFocusLost
        dealWithMag();    
    }//GEN-LAST:event_txtMAGFocusLost
                  
    private JLabel CalVal;
    /**
     * Index 0 is "Inch" and index 1 is "mm"; the handlers test for index 1 to mean millimetres.
     */
    private JComboBox comboSize;
    private JMenuItem doNothing1;
    private JPopupMenu frUpopup;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator3;
    /**
     * Holds the input controls and the drawing component, and it is the surface that is printed
     * and saved.
     */
    private JPanel mainPanel;
    private JMenuItem rfuClose;
    private JMenuItem rfuPrint;
    private JMenuItem rfuSaveImage;
    private JTextField txtInch;
    private JTextField txtMAG;

}
