/*
 * Shows a dialog of 26 checkboxes where the user picks which ballistics-table columns to show. The
 * picks are kept in a static working array and copied into Global.columnSelected only when Close
 * is pressed. A caller constructs the dialog, which builds the widgets through initComponents, and
 * then calls init. init restores the saved window position, loads the working array from Global,
 * ticks the boxes to match and makes the dialog visible. Each box's change listener writes its
 * state into the matching array slot, while the ALL, NONE and Default buttons rewrite the array
 * and refresh the boxes through showSelections.
 */
package cg4;

import java.util.prefs.Preferences;

public class SelectTableColumn extends javax.swing.JDialog {
    
    /**
     * User-level preferences node that holds only the remembered window position; any class
     * opening the same node path shares its keys, which is why the keys below carry a per-class
     * prefix.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");   
    
    /**
     * The keys come from the lower-cased simple class name, giving "cgp4_selecttablecolumn_x" and
     * "cgp4_selecttablecolumn_y" here; getClass() returns the runtime class, so a subclass would
     * get its own keys.
     */
    private final String xString = "cgp4_"+getClass().getSimpleName().toLowerCase()+"_x";
    private final String yString = "cgp4_"+getClass().getSimpleName().toLowerCase()+"_y";
    
    /**
     * Places the dialog at the stored coordinates, or centres it on screen when neither key
     * exists, because getInt returns the -1 default for a missing key. On a first run both reads
     * give -1 and setLocationRelativeTo(null) centres the dialog; if only one key read -1, the
     * else branch would still pass it to setLocation as a real coordinate. It must run before
     * setVisible so the window first appears in place.
     */
    private void readLocation(){
        int x;
        int y;
       
        x = prefs.getInt(xString, -1);
        y = prefs.getInt(yString, -1);
        
        if ((x == -1) && (y == -1))
            setLocationRelativeTo(null);
        else
            setLocation(x, y);
    }

    /**
     * Stores the current top-left corner in screen coordinates under the two keys; Preferences
     * persists them, so readLocation restores this position on the next init, also in a later run
     * of the program.
     */
    private void writeLocation(){
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
    }
    
    //Create array to store which columns need to be displayed
    public static boolean[] column = new boolean[27];
    
    /** Creates new form SelectTableColumn */
    public SelectTableColumn(java.awt.Frame parent, boolean modal) {
        // The modal flag goes straight to JDialog; when it is true, the setVisible(true) at the
        // end of init blocks the caller until Cancel or Close hides the dialog.
        super(parent, modal);
        // Only creates and places the widgets; the boxes are not ticked and the saved location is
        // not applied until init is called.
        initComponents();
    }
    
    /**
     * Pushes the working array into the boxes, slot n to columnn, with slot 0 never used. A
     * setSelected that changes a box fires that box's change listener, which writes the same value
     * back into its slot, so this refresh leaves the array as it found it.
     */
    private void showSelections(){
        //Show selected columns
        column1.setSelected(column[1]);
        column2.setSelected(column[2]);
        column3.setSelected(column[3]);
        column4.setSelected(column[4]);
        column5.setSelected(column[5]);
        column6.setSelected(column[6]);
        column7.setSelected(column[7]);
        column8.setSelected(column[8]);
        column9.setSelected(column[9]);
        column10.setSelected(column[10]);
        column11.setSelected(column[11]);
        column12.setSelected(column[12]);
        column13.setSelected(column[13]);
        column14.setSelected(column[14]);
        column15.setSelected(column[15]);
        column16.setSelected(column[16]);
        column17.setSelected(column[17]);
        column18.setSelected(column[18]);
        column19.setSelected(column[19]);
        column20.setSelected(column[20]);
        column21.setSelected(column[21]);
        column22.setSelected(column[22]);
        column23.setSelected(column[23]);
        column24.setSelected(column[24]);
        column25.setSelected(column[25]);
        column26.setSelected(column[26]);
        
    }
    
    /**
     * Prepares and shows the dialog; call it after the constructor and each time the dialog is
     * reopened. It reloads the working array from Global, so any edits a previous Cancel left in
     * the static array are discarded here.
     */
    public void init(){
        
        //Memorize location.
        readLocation();
        
        // The gradient component is added after all the controls, and Swing paints later children
        // beneath earlier ones, so it forms the background that the non-opaque checkboxes show
        // through.
        panMain.setLayout(new java.awt.BorderLayout());
        panMain.add(new SimpleGradient());
        
        //Set the column labels
        column1.setText("POI");
        // Together with the column1 line, these replace the texts that initComponents set for nine
        // boxes, so column1 shows "POI" instead of "POI (inch)" and column13 shows "Velocity"
        // instead of "Velocity (ft/s)", while the other boxes keep their unit labels.
        column6.setText("Windage");
        column13.setText("Velocity");
        column17.setText("Energy");
        column19.setText("Momentum");
        column21.setText("Drop from Bore Line");
        column22.setText("Laser Holdover");
        column23.setText("Penetration");
        column24.setText("Arc Length");
        
        
        
        // Copies slots 1 to 26 from Global into the working array; this must come before
        // showSelections below, which reads the array to tick the boxes.
        for (int i=1;i<27; i++){
            column[i] = Global.columnSelected[i];
            
        }
        
        // make the checkboxes transparent to see the gradient background
        column1.setOpaque(false);
        // All 26 boxes are made transparent; a box left opaque would paint its own background over
        // the gradient.
        column2.setOpaque(false);
        column3.setOpaque(false);
        column4.setOpaque(false);
        column5.setOpaque(false);
        column6.setOpaque(false);
        column7.setOpaque(false);
        column8.setOpaque(false);
        column9.setOpaque(false);
        column10.setOpaque(false);
        column11.setOpaque(false);
        column12.setOpaque(false);
        column13.setOpaque(false);
        column14.setOpaque(false);
        column15.setOpaque(false);
        column16.setOpaque(false);
        column17.setOpaque(false);
        column18.setOpaque(false);
        column19.setOpaque(false);
        column20.setOpaque(false);
        column21.setOpaque(false);
        column22.setOpaque(false);
        column23.setOpaque(false);
        column24.setOpaque(false);
        column25.setOpaque(false);
        column26.setOpaque(false);
        
        // Ticks the boxes from the freshly loaded array; setVisible comes after it so the dialog
        // appears already positioned and populated.
        showSelections();
        
        //And go
        this.setVisible(true);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        column1 = new javax.swing.JCheckBox();
        column2 = new javax.swing.JCheckBox();
        column3 = new javax.swing.JCheckBox();
        column4 = new javax.swing.JCheckBox();
        column5 = new javax.swing.JCheckBox();
        column6 = new javax.swing.JCheckBox();
        column7 = new javax.swing.JCheckBox();
        column8 = new javax.swing.JCheckBox();
        column9 = new javax.swing.JCheckBox();
        column10 = new javax.swing.JCheckBox();
        column11 = new javax.swing.JCheckBox();
        column12 = new javax.swing.JCheckBox();
        column13 = new javax.swing.JCheckBox();
        column14 = new javax.swing.JCheckBox();
        column15 = new javax.swing.JCheckBox();
        column16 = new javax.swing.JCheckBox();
        column17 = new javax.swing.JCheckBox();
        column18 = new javax.swing.JCheckBox();
        column19 = new javax.swing.JCheckBox();
        column20 = new javax.swing.JCheckBox();
        column21 = new javax.swing.JCheckBox();
        column22 = new javax.swing.JCheckBox();
        column23 = new javax.swing.JCheckBox();
        column24 = new javax.swing.JCheckBox();
        jSeparator2 = new javax.swing.JSeparator();
        butCANCEL = new javax.swing.JButton();
        butOK = new javax.swing.JButton();
        butNONE = new javax.swing.JButton();
        butALL = new javax.swing.JButton();
        butDefault = new javax.swing.JButton();
        column25 = new javax.swing.JCheckBox();
        column26 = new javax.swing.JCheckBox();

        // The dialog has a fixed size, stays above other windows and uses an absolute layout, so
        // every control below sits at the pixel position given in its AbsoluteConstraints.
        setTitle("Ballistics Table Column Selection");
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Font style 0 is Font.PLAIN. The boxes form two columns, x=40 for column1 to column13 and
        // x=250 for column14 to column26, each starting at y=10 and stepping 30 pixels down per
        // row; a width or height of -1 means the preferred size.
        column1.setFont(new java.awt.Font("Verdana", 0, 13));
        column1.setText("POI (inch)");
        column1.setToolTipText("Point of Impact");
        // A change listener is used rather than an action listener, so the array slot also updates
        // when the selection changes through setSelected, not only when the user clicks.
        column1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column1StateChanged(evt);
            }
        });
        panMain.add(column1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 10, 170, -1));

        column2.setFont(new java.awt.Font("Verdana", 0, 13));
        column2.setText("POI (MoA)");
        column2.setToolTipText("POI (MoA)");
        column2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column2StateChanged(evt);
            }
        });
        panMain.add(column2, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 170, -1));

        column3.setFont(new java.awt.Font("Verdana", 0, 13));
        column3.setText("POI (milliradian)");
        column3.setToolTipText("POI (milliradian)");
        column3.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column3StateChanged(evt);
            }
        });
        panMain.add(column3, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 70, 170, -1));

        column4.setFont(new java.awt.Font("Verdana", 0, 13));
        column4.setText("POI (Mil-Dots)");
        column4.setToolTipText("POI (Mil-Dots) if a Mil-Dot reticle is selected");
        column4.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column4StateChanged(evt);
            }
        });
        panMain.add(column4, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 170, -1));

        column5.setFont(new java.awt.Font("Verdana", 0, 13));
        column5.setText("POI (Clicks)");
        column5.setToolTipText("POI (Clicks)");
        column5.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column5StateChanged(evt);
            }
        });
        panMain.add(column5, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 130, 170, -1));

        column6.setFont(new java.awt.Font("Verdana", 0, 13));
        column6.setText("Windage (inch)");
        column6.setToolTipText("Wind Drift");
        column6.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column6StateChanged(evt);
            }
        });
        panMain.add(column6, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 160, 170, -1));

        column7.setFont(new java.awt.Font("Verdana", 0, 13));
        column7.setText("Windage (MoA)");
        column7.setToolTipText("Drift (MoA)");
        column7.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column7StateChanged(evt);
            }
        });
        panMain.add(column7, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 190, 170, -1));

        column8.setFont(new java.awt.Font("Verdana", 0, 13));
        column8.setText("Windage (milliradian)");
        column8.setToolTipText("Drift (milliradian)");
        column8.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column8StateChanged(evt);
            }
        });
        panMain.add(column8, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 220, 170, -1));

        column9.setFont(new java.awt.Font("Verdana", 0, 13));
        column9.setText("Windage (Mil-Dots)");
        column9.setToolTipText("Drift (Mil-Dots) if a Mil-Dot reticle is selected");
        column9.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column9StateChanged(evt);
            }
        });
        panMain.add(column9, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 250, 170, -1));

        column10.setFont(new java.awt.Font("Verdana", 0, 13));
        column10.setText("Windage (Clicks)");
        column10.setToolTipText("Drift (Clicks)");
        column10.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column10StateChanged(evt);
            }
        });
        panMain.add(column10, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 280, 170, -1));

        column11.setFont(new java.awt.Font("Verdana", 0, 13));
        column11.setText("Drag Coefficient");
        column11.setToolTipText("Drag Coefficient");
        column11.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column11StateChanged(evt);
            }
        });
        panMain.add(column11, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 310, 170, -1));

        column12.setFont(new java.awt.Font("Verdana", 0, 13));
        column12.setText("Elapsed Time (sec)");
        column12.setToolTipText("Elapsed Time");
        column12.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column12StateChanged(evt);
            }
        });
        panMain.add(column12, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 340, 200, -1));

        column13.setFont(new java.awt.Font("Verdana", 0, 13));
        column13.setText("Velocity (ft/s)");
        column13.setToolTipText("Velocity");
        column13.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column13StateChanged(evt);
            }
        });
        panMain.add(column13, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 370, 200, -1));

        column14.setFont(new java.awt.Font("Verdana", 0, 13));
        column14.setText("Velocity (Mach)");
        column14.setToolTipText("Velocity (Mach)");
        column14.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column14StateChanged(evt);
            }
        });
        panMain.add(column14, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 10, 200, -1));

        column15.setFont(new java.awt.Font("Verdana", 0, 13));
        column15.setText("Velocity (% of MV)");
        column15.setToolTipText("Velocity (% of Muzzle Velocity)");
        column15.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column15StateChanged(evt);
            }
        });
        panMain.add(column15, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, 200, -1));

        column16.setFont(new java.awt.Font("Verdana", 0, 13));
        column16.setText("Velocity (% residual)");
        column16.setToolTipText("Velocity (% residual per yard/m)");
        column16.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column16StateChanged(evt);
            }
        });
        panMain.add(column16, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 70, 200, -1));

        column17.setFont(new java.awt.Font("Verdana", 0, 13));
        column17.setText("Energy (Ft.Lbf)");
        column17.setToolTipText("Kinetic Energy");
        column17.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column17StateChanged(evt);
            }
        });
        panMain.add(column17, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 100, 200, -1));

        column18.setFont(new java.awt.Font("Verdana", 0, 13));
        column18.setText("Energy (% retained)");
        column18.setToolTipText("Energy (% retained)");
        column18.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column18StateChanged(evt);
            }
        });
        panMain.add(column18, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 130, 200, -1));

        column19.setFont(new java.awt.Font("Verdana", 0, 13));
        column19.setText("Momentum (Grain.s)");
        column19.setToolTipText("Momentum");
        column19.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column19StateChanged(evt);
            }
        });
        panMain.add(column19, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 160, 200, -1));

        column20.setFont(new java.awt.Font("Verdana", 0, 13));
        column20.setText("Momentum (% retained)");
        column20.setToolTipText("Momentum (% retained)");
        column20.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column20StateChanged(evt);
            }
        });
        panMain.add(column20, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 190, 200, -1));

        column21.setFont(new java.awt.Font("Verdana", 0, 13));
        column21.setText("Drop from Bore Line (inch)");
        column21.setToolTipText("Drop from Bore Line (Line of Departure)");
        column21.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column21StateChanged(evt);
            }
        });
        panMain.add(column21, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 220, 200, -1));

        column22.setFont(new java.awt.Font("Verdana", 0, 13));
        column22.setText("Laser Holdover  (inch)");
        column22.setToolTipText("Laser Holdover (if laser is ON)");
        column22.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column22StateChanged(evt);
            }
        });
        panMain.add(column22, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 250, 200, -1));

        column23.setFont(new java.awt.Font("Verdana", 0, 13));
        column23.setText("Penetration (inch)");
        column23.setToolTipText("Penetration");
        column23.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column23StateChanged(evt);
            }
        });
        panMain.add(column23, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 280, 200, -1));

        column24.setFont(new java.awt.Font("Verdana", 0, 13));
        column24.setText("Arc Length");
        column24.setToolTipText("Diatance Travelled");
        column24.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column24StateChanged(evt);
            }
        });
        panMain.add(column24, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 310, 200, -1));

        // Separates the boxes, whose last rows sit at y=370, from the button rows at y=410 and
        // y=450.
        jSeparator2.setForeground(new java.awt.Color(0, 0, 0));
        panMain.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, 440, -1));

        // Cancel does not copy the working array to Global, so the column choice seen by the rest
        // of the program stays as it was.
        butCANCEL.setBackground(new java.awt.Color(11, 40, 98));
        butCANCEL.setText("Cancel");
        butCANCEL.setToolTipText("Abandon any changes and close applet");
        butCANCEL.setMaximumSize(new java.awt.Dimension(90, 29));
        butCANCEL.setMinimumSize(new java.awt.Dimension(90, 29));
        butCANCEL.setPreferredSize(new java.awt.Dimension(90, 29));
        butCANCEL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCANCELActionPerformed(evt);
            }
        });
        panMain.add(butCANCEL, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 450, 90, 30));

        // Labelled Close but wired to butOKActionPerformed, which is the only place that commits
        // the selection to Global.
        butOK.setBackground(new java.awt.Color(11, 40, 98));
        butOK.setText("Close");
        butOK.setToolTipText("Save any changes and close applet");
        butOK.setMaximumSize(new java.awt.Dimension(90, 29));
        butOK.setMinimumSize(new java.awt.Dimension(90, 29));
        butOK.setPreferredSize(new java.awt.Dimension(90, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 450, 90, 30));

        // Select NONE, Select ALL and Default change only the working array and the boxes; nothing
        // reaches Global until Close is pressed.
        butNONE.setBackground(new java.awt.Color(11, 40, 98));
        butNONE.setText("Select NONE");
        butNONE.setToolTipText("Select None");
        butNONE.setMaximumSize(new java.awt.Dimension(90, 29));
        butNONE.setMinimumSize(new java.awt.Dimension(90, 29));
        butNONE.setPreferredSize(new java.awt.Dimension(90, 29));
        butNONE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butNONEActionPerformed(evt);
            }
        });
        panMain.add(butNONE, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 410, 120, 30));

        butALL.setBackground(new java.awt.Color(11, 40, 98));
        butALL.setText("Select ALL");
        butALL.setToolTipText("Select All");
        butALL.setMaximumSize(new java.awt.Dimension(90, 29));
        butALL.setMinimumSize(new java.awt.Dimension(90, 29));
        butALL.setPreferredSize(new java.awt.Dimension(90, 29));
        butALL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butALLActionPerformed(evt);
            }
        });
        panMain.add(butALL, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 410, 120, 30));

        butDefault.setBackground(new java.awt.Color(11, 40, 98));
        butDefault.setText("Default");
        butDefault.setToolTipText("Default selection");
        butDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butDefaultActionPerformed(evt);
            }
        });
        panMain.add(butDefault, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 410, 150, 30));

        // The html prefix makes Swing render the tooltip as HTML, and the p tag puts the second
        // phrase on its own line.
        column25.setFont(new java.awt.Font("Verdana", 0, 13));
        column25.setText("Trajectory Angle (MoA)");
        column25.setToolTipText("<html>Instantaneous Trajectory Angle (MoA)<p> Relative to LoS");
        column25.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column25StateChanged(evt);
            }
        });
        panMain.add(column25, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 340, -1, -1));

        column26.setFont(new java.awt.Font("Verdana", 0, 13));
        column26.setText("Vertical Acceleration (g)");
        column26.setToolTipText("<html>Instantaneous Vertical Acceleration (g)<p> Relative to the vertical axis");
        column26.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                column26StateChanged(evt);
            }
        });
        panMain.add(column26, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 370, -1, -1));

        // The panel covers the whole 460 by 490 content area, and pack then sizes the dialog
        // around it.
        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 460, 490));

        pack();
    }

    /**
     * Hides without committing, but still saves the window position. The static array keeps the
     * abandoned edits only until the next init reloads it from Global.
     */
    private void butCANCELActionPerformed(java.awt.event.ActionEvent evt) {
        writeLocation();
        this.setVisible(false);
    }

    /**
     * Each handler of this kind copies one box's current state into the slot with the same number,
     * keeping the working array in step with the screen. The handlers appear out of numeric order,
     * and each touches only its own slot.
     */
    private void column6StateChanged(javax.swing.event.ChangeEvent evt) {
        column[6] = column6.isSelected();
    }

    private void column8StateChanged(javax.swing.event.ChangeEvent evt) {
        column[8] = column8.isSelected();
    }

    private void column4StateChanged(javax.swing.event.ChangeEvent evt) {
        column[4] = column4.isSelected();
    }

    private void column5StateChanged(javax.swing.event.ChangeEvent evt) {
        column[5] = column5.isSelected();
    }

    private void column1StateChanged(javax.swing.event.ChangeEvent evt) {
        column[1] = column1.isSelected();
    }

    private void column3StateChanged(javax.swing.event.ChangeEvent evt) {
        column[3] = column3.isSelected();
    }

    private void column2StateChanged(javax.swing.event.ChangeEvent evt) {
        column[2] = column2.isSelected();
    }

    private void column7StateChanged(javax.swing.event.ChangeEvent evt) {
        column[7] = column7.isSelected();
    }

    private void column9StateChanged(javax.swing.event.ChangeEvent evt) {
        column[9] = column9.isSelected();
    }

    private void column10StateChanged(javax.swing.event.ChangeEvent evt) {
        column[10] = column10.isSelected();
    }

    private void column11StateChanged(javax.swing.event.ChangeEvent evt) {
        column[11] = column11.isSelected();
    }

    private void column12StateChanged(javax.swing.event.ChangeEvent evt) {
        column[12] = column12.isSelected();
    }

    private void column13StateChanged(javax.swing.event.ChangeEvent evt) {
        column[13] = column13.isSelected();
    }

    private void column14StateChanged(javax.swing.event.ChangeEvent evt) {
        column[14] = column14.isSelected();
    }

    private void column17StateChanged(javax.swing.event.ChangeEvent evt) {
        column[17] = column17.isSelected();
    }

    private void column18StateChanged(javax.swing.event.ChangeEvent evt) {
        column[18] = column18.isSelected();
    }

    private void column16StateChanged(javax.swing.event.ChangeEvent evt) {
        column[16] = column16.isSelected();
    }

    /**
     * Commits slots 1 to 26 to Global, then saves the position and hides the dialog. Closing the
     * window through its title bar goes through neither button, so nothing is committed and no
     * position is written.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {
        //transfer selection to Global
        for (int i=1;i<27; i++){
            Global.columnSelected[i] = column[i];
            
        }
        writeLocation();
        
        this.setVisible(false);
    }

    private void column19StateChanged(javax.swing.event.ChangeEvent evt) {
        column[19] = column19.isSelected();
    }

    private void column20StateChanged(javax.swing.event.ChangeEvent evt) {
        column[20] = column20.isSelected();
    }

    /**
     * Clears every working slot and then refreshes the boxes. Each ticked box that is unticked
     * fires its listener, which writes false again.
     */
    private void butNONEActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i=1;i<27; i++){
            column[i] = false;
        }
        showSelections();
    }

    /**
     * Sets every working slot and then refreshes the boxes, so all 26 columns are ticked but not
     * yet committed.
     */
    private void butALLActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i=1;i<27; i++){
            column[i] = true;
        }
        showSelections();
    }

    /**
     * Clears all slots first so that no earlier pick survives, then ticks the ten default slots 1,
     * 2, 4, 5, 6, 9, 12, 13, 17 and 22. By their labels these are POI in inch, MoA, Mil-Dots and
     * Clicks, windage in inch and Mil-Dots, elapsed time, velocity, energy and laser holdover.
     */
    private void butDefaultActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i=1;i<27; i++){
            column[i] = false;
        }
        column[1] = true;
        column[2] = true;
        column[4] = true;
        column[5] = true;
        column[6] = true;
        column[9] = true;
        column[12] = true;
        column[13] = true;
        column[17] = true;
        column[22] = true;
        showSelections();
    }

            
    /**
     * Slots 21 to 26 follow the same one-box-one-slot pattern as the handlers above.
     */
    private void column21StateChanged(javax.swing.event.ChangeEvent evt) {
        column[21] = column21.isSelected();
    }

    private void column22StateChanged(javax.swing.event.ChangeEvent evt) {
        column[22] = column22.isSelected();
    }

    private void column23StateChanged(javax.swing.event.ChangeEvent evt) {
        column[23] = column23.isSelected();
    }

    private void column24StateChanged(javax.swing.event.ChangeEvent evt) {
        column[24] = column24.isSelected();
    }

    private void column15StateChanged(javax.swing.event.ChangeEvent evt) {
        column[15] = column15.isSelected();
    }

    private void column25StateChanged(javax.swing.event.ChangeEvent evt) {
        column[25] = column25.isSelected();
    }

    /**
     * Slot 26 is the highest index. Adding a box means raising the array length and every i<27
     * loop bound together: in init, showSelections, butOKActionPerformed and the three selection
     * buttons. Global.columnSelected also needs at least that many slots, or the copy loops throw
     * ArrayIndexOutOfBoundsException.
     */
    private void column26StateChanged(javax.swing.event.ChangeEvent evt) {
        column[26] = column26.isSelected();
    }

    // Variables declaration
    private javax.swing.JButton butALL;
    private javax.swing.JButton butCANCEL;
    private javax.swing.JButton butDefault;
    private javax.swing.JButton butNONE;
    private javax.swing.JButton butOK;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Box columnN reads and writes column[N]; these declarations are in alphabetical order, so
     * column10 follows column1.
     */
    private javax.swing.JCheckBox column1;
    private javax.swing.JCheckBox column10;
    private javax.swing.JCheckBox column11;
    private javax.swing.JCheckBox column12;
    private javax.swing.JCheckBox column13;
    private javax.swing.JCheckBox column14;
    private javax.swing.JCheckBox column15;
    private javax.swing.JCheckBox column16;
    private javax.swing.JCheckBox column17;
    private javax.swing.JCheckBox column18;
    private javax.swing.JCheckBox column19;
    private javax.swing.JCheckBox column2;
    private javax.swing.JCheckBox column20;
    private javax.swing.JCheckBox column21;
    private javax.swing.JCheckBox column22;
    private javax.swing.JCheckBox column23;
    private javax.swing.JCheckBox column24;
    private javax.swing.JCheckBox column25;
    private javax.swing.JCheckBox column26;
    private javax.swing.JCheckBox column3;
    private javax.swing.JCheckBox column4;
    private javax.swing.JCheckBox column5;
    private javax.swing.JCheckBox column6;
    private javax.swing.JCheckBox column7;
    private javax.swing.JCheckBox column8;
    private javax.swing.JCheckBox column9;
    private javax.swing.JSeparator jSeparator2;
    /**
     * Holds every control; init adds the gradient component to it as the last child.
     */
    private javax.swing.JPanel panMain;
}
