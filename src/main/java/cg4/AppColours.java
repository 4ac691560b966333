/*
 * Shows a colour-settings dialog that lets the user edit a 7-by-4 table of colours, with one row
 * per plotted item and one column per tab, by picking pixels from a swatch image. init copies
 * Global.colUser into the static working table appColours, selects the requested tab column and
 * shows the dialog. The tab radio buttons change the column n, while the item radio buttons and
 * preview panels change the row set; a click on the swatch writes the screen pixel under the
 * pointer into appColours[set][n]. OK copies the working table back to Global.colUser, Cancel
 * drops it, and Reset overwrites Global.colUser with Global.colDefault. Each of these three
 * buttons saves the dialog's screen position to user preferences, and readLocation restores it on
 * the next init.
 */
package cg4;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

/**
 * Swing dialog holding a working copy of the application colours. The constructor only builds and
 * styles the widgets, so init must be called afterwards to load the colours, set the position and
 * show the dialog.
 */
public class AppColours extends javax.swing.JDialog {

    /**
     * Working table shared by every instance and indexed [item][tab]. Rows 0 to 6 are the tab,
     * line, intercept, zero, kill zone, PBR and laser colours, in the order update uses; columns 0
     * to 3 are the four tabs. Edits land here first and reach Global.colUser only on OK.
     */
    private static Color[][] appColours = new Color[7][4];
    /**
     * Row of appColours that the next swatch click writes. The col and pan handlers keep it in
     * step with the selected item radio button, and init resets it to 0, the tab colour.
     */
    private static int set = 0;
    /**
     * Column of appColours being shown and edited, 0 to 3 for Tab1 to Tab4. It is set by init and
     * by the tab radio handlers, and read by update and swatchMouseClicked.
     */
    private static int n = 0;

    /**
     * Per-user preferences node where the dialog's last screen position is kept between runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Key for the saved x position. For this class it evaluates to "cgp4_appcolours_x", so each
     * dialog class built on the same pattern gets its own pair of keys in the shared node.
     */
    private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
    /**
     * Key for the saved y position, built the same way as xString.
     */
    private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";


    private void readLocation() {
        // -1 is the default returned when nothing has been stored under the key.
        int x = prefs.getInt(xString, -1); //get the x co-ord
        int y = prefs.getInt(yString, -1); //get the y co-ord
        // The dialog is centred only when both keys are missing. If just one is missing, e.g. x=-1
        // and y=200, the dialog is placed at (-1, 200).
        if (x == -1 && y == -1) //There must be no pref def yet
        {
            // A null argument centres the dialog on the screen.
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Stores the current top-left corner. The OK, Cancel and Reset handlers call this before
     * hiding, so the position is not saved when the dialog is closed from its title bar.
     */
    private void writeLocation() {
        prefs.putInt(xString, this.getX()); //save the x co-ord
        prefs.putInt(yString, this.getY()); //save the y co-ord
    }

    

    /** Creates new form AppColours */
    public AppColours(java.awt.Frame parent, boolean modal) {
        // Builds the components but loads no colours; the preview panels stay white until init
        // calls update.
        super(parent, modal);
        initComponents();
        // Non-opaque radio buttons paint no background of their own, so the white main panel
        // behind them shows through.
        tab1.setOpaque(false);
        tab2.setOpaque(false);
        tab3.setOpaque(false);
        tab4.setOpaque(false);

        colTab.setOpaque(false);
        colIntercept.setOpaque(false);
        colKillZone.setOpaque(false);
        colLaser.setOpaque(false);
        colLine.setOpaque(false);
        colPBR.setOpaque(false);
        colZero.setOpaque(false);

        // getResource returns null when the image is missing, which makes the ImageIcon
        // construction fail. The exception is swallowed and the swatch label is left without an
        // icon, so there is nothing to pick colours from.
        try {
            // The path starts at the classpath root, so the image must be packaged under
            // /resources.
            ImageIcon ii = new ImageIcon(getClass().getResource(String.format("/resources/swatch.png")));
            swatch.setIcon(ii);
        } catch (Exception e) {
        }
    }

    /**
     * Entry point after construction. x is the tab column to open on and must be 0 to 3, because
     * update indexes appColours[..][x] with it and any other value throws. When the dialog is
     * modal, the final setVisible(true) blocks until OK, Cancel or Reset hides it.
     */
    public void init(int x) {

        // Replaces the main panel's absolute layout with a BorderLayout and adds a SimpleGradient
        // component to the panel.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());


        // make local copy
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                appColours[i][j] = Global.colUser[i][j];
            }
        }
        // Item selection restarts at the tab colour, matching the colTab radio button selected on
        // the next line.
        set = 0;
        colTab.setSelected(true); // show Tab colour to be edited as default option
        n = x;

        // Brings the tab radio buttons in line with n. setSelected does not fire the tab handlers,
        // which is why n is assigned directly above. For example, init(2) selects tab3 and shows
        // column 2.
        switch (n) {
            case 0:
                tab1.setSelected(true);
                break; // set Tab1 radio button as default option
            case 1:
                tab2.setSelected(true);
                break; // set Tab2 radio button as default option
            case 2:
                tab3.setSelected(true);
                break; // set Tab3 radio button as default option
            case 3:
                tab4.setSelected(true);
                break; // set Tab4 radio button as default option
        }

        // The position is restored before the dialog is shown, so it appears where it was last
        // closed with a button.
        readLocation();

        update();
        setVisible(true);
    }

    /**
     * Refreshes the seven preview panels and their tooltips from column n of the working table.
     * For example, with n=1 panZero shows appColours[3][1], the zero colour of Tab2. Called after
     * any change to n or to the table.
     */
    private void update() {
        
        // The row order here fixes the meaning of the set values 0 to 6 used by the item handlers.
        panTab.setBackground(appColours[0][n]);
        panLine.setBackground(appColours[1][n]);
        panIntercept.setBackground(appColours[2][n]);
        panZero.setBackground(appColours[3][n]);
        panKillZone.setBackground(appColours[4][n]);
        panPBR.setBackground(appColours[5][n]);
        panLaser.setBackground(appColours[6][n]);

        // Each tooltip shows the text form of its colour as produced by Global.colourToString.
        panTab.setToolTipText(Global.colourToString(appColours[0][n]));
        panLine.setToolTipText(Global.colourToString(appColours[1][n]));
        panIntercept.setToolTipText(Global.colourToString(appColours[2][n]));
        panZero.setToolTipText(Global.colourToString(appColours[3][n]));
        panKillZone.setToolTipText(Global.colourToString(appColours[4][n]));
        panPBR.setToolTipText(Global.colourToString(appColours[5][n]));
        panLaser.setToolTipText(Global.colourToString(appColours[6][n]));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The two button groups make the tab radio buttons and the item radio buttons mutually
        // exclusive within each group, so selecting one button clears the others in its group.
        tabButtonGroup = new javax.swing.ButtonGroup();
        colourButtonGroup = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        colTab = new javax.swing.JRadioButton();
        tab1 = new javax.swing.JRadioButton();
        tab2 = new javax.swing.JRadioButton();
        tab3 = new javax.swing.JRadioButton();
        jSeparator1 = new javax.swing.JSeparator();
        tab4 = new javax.swing.JRadioButton();
        panTab = new javax.swing.JPanel();
        colLine = new javax.swing.JRadioButton();
        panLine = new javax.swing.JPanel();
        panZero = new javax.swing.JPanel();
        colZero = new javax.swing.JRadioButton();
        colKillZone = new javax.swing.JRadioButton();
        panKillZone = new javax.swing.JPanel();
        colPBR = new javax.swing.JRadioButton();
        panPBR = new javax.swing.JPanel();
        butCancel1 = new javax.swing.JButton();
        colIntercept = new javax.swing.JRadioButton();
        panIntercept = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        butReset1 = new javax.swing.JButton();
        colLaser = new javax.swing.JRadioButton();
        panLaser = new javax.swing.JPanel();
        swatch = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();

        // Closing from the title bar disposes the dialog without copying colours or saving its
        // position.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Colour Settings");
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // Components are placed at fixed pixel coordinates (x, y, width, height, where -1 means
        // preferred size) on a white background.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butOK.setText("OK");
        butOK.setToolTipText("Accept any changes and close");
        butOK.setMaximumSize(new java.awt.Dimension(80, 29));
        butOK.setMinimumSize(new java.awt.Dimension(80, 29));
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        // The buttons sit along the bottom row at y=320: Cancel at x=10, Reset at 160 and OK at
        // 300.
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 320, -1, -1));

        colourButtonGroup.add(colTab);
        // Preselected so the item group starts on the tab colour, matching set's initial value of
        // 0.
        colTab.setSelected(true);
        colTab.setToolTipText("Tab and background gradient colour");
        colTab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colTabActionPerformed(evt);
            }
        });
        // The item radio buttons form a column at x=20, one every 30 pixels from y=70 (tab) to
        // y=250 (laser). Each one is level with its preview panel and label.
        panMain.add(colTab, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 30, -1));

        tabButtonGroup.add(tab1);
        // Preselected to match n's initial value of 0; init then reselects according to its
        // argument.
        tab1.setSelected(true);
        tab1.setToolTipText("Select Tab#1");
        tab1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tab1ActionPerformed(evt);
            }
        });
        panMain.add(tab1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, 20));

        tabButtonGroup.add(tab2);
        tab2.setToolTipText("Select Tab#2");
        tab2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tab2ActionPerformed(evt);
            }
        });
        panMain.add(tab2, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, -1, -1));

        tabButtonGroup.add(tab3);
        tab3.setToolTipText("Select Tab#3");
        tab3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tab3ActionPerformed(evt);
            }
        });
        panMain.add(tab3, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 30, -1, -1));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 360, -1));

        tabButtonGroup.add(tab4);
        tab4.setToolTipText("Select Tab#4");
        tab4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tab4ActionPerformed(evt);
            }
        });
        panMain.add(tab4, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 30, -1, -1));

        panTab.setBackground(new java.awt.Color(255, 255, 255));
        panTab.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Clicking a preview panel selects its item, just as the radio button beside it does.
        panTab.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panTabMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panTabLayout = new org.jdesktop.layout.GroupLayout(panTab);
        panTab.setLayout(panTabLayout);
        // Each preview panel is a 50x20 box with a black line border, and its only content is its
        // background colour.
        panTabLayout.setHorizontalGroup(
            panTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panTabLayout.setVerticalGroup(
            panTabLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panTab, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 70, 50, 20));

        colourButtonGroup.add(colLine);
        colLine.setToolTipText("Main graph line colour");
        colLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colLineActionPerformed(evt);
            }
        });
        panMain.add(colLine, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 30, -1));

        panLine.setBackground(new java.awt.Color(255, 255, 255));
        panLine.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panLine.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panLineMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panLineLayout = new org.jdesktop.layout.GroupLayout(panLine);
        panLine.setLayout(panLineLayout);
        panLineLayout.setHorizontalGroup(
            panLineLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panLineLayout.setVerticalGroup(
            panLineLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panLine, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 100, 50, 20));

        panZero.setBackground(new java.awt.Color(255, 255, 255));
        panZero.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panZero.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panZeroMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panZeroLayout = new org.jdesktop.layout.GroupLayout(panZero);
        panZero.setLayout(panZeroLayout);
        panZeroLayout.setHorizontalGroup(
            panZeroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panZeroLayout.setVerticalGroup(
            panZeroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panZero, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 160, 50, 20));

        colourButtonGroup.add(colZero);
        colZero.setToolTipText("Zero line colour");
        colZero.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colZeroActionPerformed(evt);
            }
        });
        panMain.add(colZero, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, 30, -1));

        colourButtonGroup.add(colKillZone);
        colKillZone.setToolTipText("KillZone colour");
        colKillZone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colKillZoneActionPerformed(evt);
            }
        });
        panMain.add(colKillZone, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 30, -1));

        panKillZone.setBackground(new java.awt.Color(255, 255, 255));
        panKillZone.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panKillZone.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panKillZoneMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panKillZoneLayout = new org.jdesktop.layout.GroupLayout(panKillZone);
        panKillZone.setLayout(panKillZoneLayout);
        panKillZoneLayout.setHorizontalGroup(
            panKillZoneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panKillZoneLayout.setVerticalGroup(
            panKillZoneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panKillZone, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 190, 50, 20));

        colourButtonGroup.add(colPBR);
        colPBR.setToolTipText("Point Blank Range colour");
        colPBR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colPBRActionPerformed(evt);
            }
        });
        panMain.add(colPBR, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, 30, -1));

        panPBR.setBackground(new java.awt.Color(255, 255, 255));
        panPBR.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panPBR.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panPBRMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panPBRLayout = new org.jdesktop.layout.GroupLayout(panPBR);
        panPBR.setLayout(panPBRLayout);
        panPBRLayout.setHorizontalGroup(
            panPBRLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panPBRLayout.setVerticalGroup(
            panPBRLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panPBR, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 220, 50, 20));

        butCancel1.setText("Cancel");
        butCancel1.setToolTipText("Discard any changes and close");
        butCancel1.setMaximumSize(new java.awt.Dimension(80, 29));
        butCancel1.setMinimumSize(new java.awt.Dimension(80, 29));
        butCancel1.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancel1ActionPerformed(evt);
            }
        });
        panMain.add(butCancel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 320, -1, -1));

        colourButtonGroup.add(colIntercept);
        colIntercept.setToolTipText("Colour of Intercept lines");
        colIntercept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colInterceptActionPerformed(evt);
            }
        });
        panMain.add(colIntercept, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, 30, -1));

        panIntercept.setBackground(new java.awt.Color(255, 255, 255));
        panIntercept.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panIntercept.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panInterceptMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panInterceptLayout = new org.jdesktop.layout.GroupLayout(panIntercept);
        panIntercept.setLayout(panInterceptLayout);
        panInterceptLayout.setHorizontalGroup(
            panInterceptLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panInterceptLayout.setVerticalGroup(
            panInterceptLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panIntercept, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 130, 50, 20));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Select Item to change and colour from swatch");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 280, 380, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Select Tab to edit ...");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 370, -1));

        butReset1.setText("Reset");
        butReset1.setToolTipText("Reset to default 'factory' colours");
        butReset1.setMaximumSize(new java.awt.Dimension(80, 29));
        butReset1.setMinimumSize(new java.awt.Dimension(80, 29));
        butReset1.setPreferredSize(new java.awt.Dimension(80, 29));
        butReset1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butReset1ActionPerformed(evt);
            }
        });
        panMain.add(butReset1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 320, -1, -1));

        colourButtonGroup.add(colLaser);
        colLaser.setToolTipText("Laser line colour");
        colLaser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colLaserActionPerformed(evt);
            }
        });
        panMain.add(colLaser, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 250, 30, -1));

        panLaser.setBackground(new java.awt.Color(255, 255, 255));
        panLaser.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panLaser.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panLaserMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panLaserLayout = new org.jdesktop.layout.GroupLayout(panLaser);
        panLaser.setLayout(panLaserLayout);
        panLaserLayout.setHorizontalGroup(
            panLaserLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panLaserLayout.setVerticalGroup(
            panLaserLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panMain.add(panLaser, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 250, 50, 20));

        swatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                swatchMouseClicked(evt);
            }
        });
        // The swatch image label is 152x202 at (220, 70), beside the preview panels; clicks on it
        // go to swatchMouseClicked.
        panMain.add(swatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 70, 152, 202));
        panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 302, 370, 10));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel3.setText("Laser Colour");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 253, -1, -1));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel4.setText("Tab1");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 32, -1, -1));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel5.setText("Tab2");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 32, -1, -1));

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel6.setText("Tab3");
        panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 32, -1, -1));

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel7.setText("Tab4");
        panMain.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 32, -1, -1));

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel8.setText("Tab Colour");
        panMain.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 73, -1, -1));

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel9.setText("Line Colour");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 103, -1, -1));

        jLabel10.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel10.setText("InterceptColour");
        panMain.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 133, -1, -1));

        jLabel11.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel11.setText("Zero Colour");
        panMain.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 163, -1, -1));

        jLabel12.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel12.setText("KillZone Colour");
        panMain.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 193, -1, -1));

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel13.setText("PBR Colour");
        panMain.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 223, -1, -1));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(panMain, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 363, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );

        // Sizes the non-resizable dialog to the preferred sizes set up above.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel1;
    private javax.swing.JButton butOK;
    private javax.swing.JButton butReset1;
    private javax.swing.JRadioButton colIntercept;
    private javax.swing.JRadioButton colKillZone;
    private javax.swing.JRadioButton colLaser;
    private javax.swing.JRadioButton colLine;
    private javax.swing.JRadioButton colPBR;
    private javax.swing.JRadioButton colTab;
    private javax.swing.JRadioButton colZero;
    /**
     * Groups the seven item radio buttons so that selecting one clears the others.
     */
    private javax.swing.ButtonGroup colourButtonGroup;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel panIntercept;
    private javax.swing.JPanel panKillZone;
    private javax.swing.JPanel panLaser;
    private javax.swing.JPanel panLine;
    private javax.swing.JPanel panMain;
    private javax.swing.JPanel panPBR;
    private javax.swing.JPanel panTab;
    private javax.swing.JPanel panZero;
    /**
     * Shows the colour swatch image loaded in the constructor.
     */
    private javax.swing.JLabel swatch;
    private javax.swing.JRadioButton tab1;
    private javax.swing.JRadioButton tab2;
    private javax.swing.JRadioButton tab3;
    private javax.swing.JRadioButton tab4;
    /**
     * Groups the four tab radio buttons.
     */
    private javax.swing.ButtonGroup tabButtonGroup;
    // End of variables declaration//GEN-END:variables

    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
        // Commits the working table to the application-wide user colours. The whole 7x4 table is
        // copied, including the columns of tabs that were not visited.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                Global.colUser[i][j] = appColours[i][j];
            }
        }
        writeLocation();
        // Hiding rather than disposing lets another init call show the same dialog again. A modal
        // init returns at this point.
        setVisible(false);
    }//GEN-LAST:event_butOKActionPerformed

    /**
     * Leaves Global.colUser untouched. The edits stay in the static working table only until the
     * next init overwrites it.
     */
    private void butCancel1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancel1ActionPerformed
        writeLocation();
        setVisible(false);
    }//GEN-LAST:event_butCancel1ActionPerformed

    /**
     * Restores the default colours straight into Global.colUser without going through the working
     * table, then closes. The previews are not refreshed because the dialog is hidden.
     */
    private void butReset1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butReset1ActionPerformed
        writeLocation();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 4; j++) {
                Global.colUser[i][j] = Global.colDefault[i][j];
            }
        }
        setVisible(false);
    }//GEN-LAST:event_butReset1ActionPerformed

    /**
     * The tab radio handlers switch the edited column and refresh the previews to that tab's
     * colours. The selected item row set is kept.
     */
    private void tab1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tab1ActionPerformed
        n = 0; update();
    }//GEN-LAST:event_tab1ActionPerformed

    private void tab2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tab2ActionPerformed
        n = 1; update();
    }//GEN-LAST:event_tab2ActionPerformed

    private void tab3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tab3ActionPerformed
        n = 2; update();
    }//GEN-LAST:event_tab3ActionPerformed

    private void tab4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tab4ActionPerformed
        n = 3; update();
    }//GEN-LAST:event_tab4ActionPerformed

    /**
     * Picks a colour by reading the screen pixel under the pointer, so the result is whatever is
     * drawn there, normally the swatch image. MouseInfo gives screen coordinates, which is what
     * Robot.getPixelColor expects, so no conversion from the label's own coordinates is needed.
     */
    private void swatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_swatchMouseClicked
        PointerInfo pointer = MouseInfo.getPointerInfo();
        Point coord = pointer.getLocation();
        Robot robot = null;
        try {
            // Creating a Robot throws AWTException when the platform does not allow low-level
            // input control; the exception is logged.
            robot = new Robot();
        } catch (AWTException ex) {
        Logger.getLogger(AppColours.class.getName()).log(Level.SEVERE, null, ex);
        }

        coord = MouseInfo.getPointerInfo().getLocation();
        // For example, with the Zero item selected (set=3) on Tab3 (n=2), the picked colour goes
        // into appColours[3][2], and update then repaints panZero with it.
        appColours[set][n] = robot.getPixelColor((int) coord.getX(), (int) coord.getY());
        update();
    }//GEN-LAST:event_swatchMouseClicked

    /**
     * The item radio handlers only record the row. Nothing visible changes until the next swatch
     * click, so no update call is needed.
     */
    private void colTabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colTabActionPerformed
        set = 0;
    }//GEN-LAST:event_colTabActionPerformed

    private void colLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colLineActionPerformed
        set = 1;
    }//GEN-LAST:event_colLineActionPerformed

    private void colInterceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colInterceptActionPerformed
        set = 2;
    }//GEN-LAST:event_colInterceptActionPerformed

    private void colZeroActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colZeroActionPerformed
        set = 3;
    }//GEN-LAST:event_colZeroActionPerformed

    private void colKillZoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colKillZoneActionPerformed
        set = 4;
    }//GEN-LAST:event_colKillZoneActionPerformed

    private void colPBRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colPBRActionPerformed
        set = 5;
    }//GEN-LAST:event_colPBRActionPerformed

    private void colLaserActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colLaserActionPerformed
        set = 6;
    }//GEN-LAST:event_colLaserActionPerformed

    /**
     * Clicking a preview panel selects the matching radio button and assigns the row itself,
     * because setSelected does not fire the radio button's action listener.
     */
    private void panTabMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panTabMouseClicked
    colTab.setSelected(true);
        set = 0;
    }//GEN-LAST:event_panTabMouseClicked

    private void panLineMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panLineMouseClicked
    colLine.setSelected(true);
        set = 1;
    }//GEN-LAST:event_panLineMouseClicked

    private void panInterceptMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panInterceptMouseClicked
    colIntercept.setSelected(true);
        set = 2;
    }//GEN-LAST:event_panInterceptMouseClicked

    private void panZeroMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panZeroMouseClicked
    colZero.setSelected(true);
        set = 3;
    }//GEN-LAST:event_panZeroMouseClicked

    private void panKillZoneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panKillZoneMouseClicked
    colKillZone.setSelected(true);
        set = 4;
    }//GEN-LAST:event_panKillZoneMouseClicked

    private void panPBRMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panPBRMouseClicked
    colPBR.setSelected(true);
        set = 5;
    }//GEN-LAST:event_panPBRMouseClicked

    private void panLaserMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_panLaserMouseClicked
    colLaser.setSelected(true);
        set = 6;
    }//GEN-LAST:event_panLaserMouseClicked
}
