/*
 * Finds the ballistic coefficient that gives a user-entered point of impact at a target range, for
 * the current setup. init() loads the shared static values from Global and copies the main
 * window's unit choices, then update() redraws every field in those units. Each text field's Enter
 * or focus-loss handler parses its text, converts it to internal units (ft/s, yards, inches),
 * clamps it and redraws. Calculate runs Get_BCfromPOI, a stepped search over
 * Global.GetTrajectoryParameter. OK writes the found BC to Global.BC for the current setup, Cancel
 * only hides, and both save the dialog position that readLocation restores on the next init.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class BCCalcPOI extends javax.swing.JDialog {
	/**
	 * Working values in internal units: MV in ft/s, SH and POI in inches, ZR and TR in yards, BC
	 * without unit. Being static, they are shared by every instance and keep a discarded result
	 * after Cancel until the next init() reloads them from Global.
	 */
	private static double MV;
	private static double SH;
	private static double ZR;
	private static double TR;
	private static double POI;
	private static double BC;
    
	/**
	 * Per-user preferences node. The dialog position is read from and written to this same node,
	 * so it persists between runs.
	 */
	Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");

	/**
	 * Preference key built from the lower-cased simple class name, giving "cgp4_bccalcpoi_x" here
	 * (and "cgp4_bccalcpoi_y" on the next line).
	 */
	private final String xString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_x";
	private final String yString = "cgp4_" + this.getClass().getSimpleName().toLowerCase() + "_y";
    
	private void readLocation() 
	{
		// -1 is the default returned when no key has been stored yet.
		int x = prefs.getInt(xString,-1);
		int y = prefs.getInt(yString,-1);
		// Only when both coordinates are missing is the dialog centred on screen; otherwise the
		// stored position is used.
		if ((x == -1) && (y == -1))
			this.setLocationRelativeTo(null);
		else
			this.setLocation(x,y);
	}
    
	private void writeLocation() 
	{
		// Called by both OK and Cancel, so the last position is kept however the dialog is closed.
		prefs.putInt(xString, this.getX());
		prefs.putInt(yString, this.getY());
	}


	/** Creates new form */
	public BCCalcPOI(java.awt.Frame parent, boolean modal) {
		// The static working values are not set here; init() must be called to load them and show
		// the dialog.
		super(parent, modal);
		initComponents();
	}

	/**
	 * Searches BC in three passes of shrinking step size until the trajectory value at range tr
	 * crosses Poi. The search assumes that value rises as bc rises, so it lowers bc when the value
	 * is too high and raises it when it is too low. A return of 0 means failure: bc left its
	 * allowed range or too many evaluations were made. doit() tests for exactly that 0.
	 */
	private double Get_BCfromPOI(double mv, double zr, double tr, double sh, double Poi){
		// Goal: Given MV, ZR, TR, POI Find BC
	
		int loop = 1;
		double bcmin = 0.0050; 	// Technically, this is min BC
        double bcmax = 0.9000; 	// Technically, this is max BC
		// The search starts at the midpoint of the range: (0.005 + 0.9) / 2 = 0.4525.
		double bc = (bcmin+bcmax)/2.0;

        // The final argument 0 is passed unchanged on every call in this method; x is compared
        // directly with Poi, so both are in the same unit.
        double x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        // Value too high at the start: step down coarsely past Poi, back up finely past it, then
        // down again in the finest steps.
        if (x > Poi){
        	// coarse step down
        	while (x > Poi){
    			// Example: from 0.4525 the coarse pass tries 0.4500, 0.4475, 0.4450 and so on
    			// until x drops to Poi or below.
    			bc -= 0.0025;
    			// The floor is 0.0025 in this coarse pass, while the later passes stop at 0.005.
    			if (bc < 0.0025){
    				// Impossible - Must have too slow a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		// loop counts every evaluation across all passes, not per pass. The limit here is
        		// 50000, and the later limits of 5000 apply to that running total.
        		if (++loop > 50000){
    				// Impossible - iteration limit reached
					return 0;
        		}
        	}
        	// finer step up
        	while (x < Poi){
    			// This pass moves back up 0.001 at a time until x reaches Poi or higher, undoing
    			// the overshoot of the coarse pass.
    			bc += 0.001;
    			if (bc > 0.900){
    				// Impossible - Probably too fast and too great a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		if (++loop > 5000){
					// On hitting the limit this pass does not fail; it breaks out and lets the
					// finest pass continue from the current bc.
					break;
        		}
        	}
        	// finest step down
        	while (x > Poi){
    			bc -= 0.0001;
    			if (bc < 0.005){
    				// Impossible - Must have too slow a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		if (++loop > 5000){
    				// Impossible - iteration limit reached
					return 0;
        		}
        	}
        	// Success in the downward branch; the result is within 0.0001 of where x crosses Poi.
        	return bc;
    	}
        // Value too low at the start: the mirror sequence runs, stepping up by 0.010, down by
        // 0.001, then up by 0.0001.
        if (x < Poi){
    		// coarse step up
    		while (x < Poi){
    			// Example: from 0.4525 the coarse pass tries 0.4625, 0.4725 and so on, failing
    			// once bc exceeds 0.900.
    			bc += 0.010;
    			if (bc > 0.900){
    				// Impossible - Probably too fast and too great a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		if (++loop > 5000){
    				// Impossible - iteration limit reached
					return 0;
        		}
        	}
    		// finer step down
    		while (x > Poi){
    			bc -= 0.001;
    			if (bc < 0.005){
    				// Impossible - Must have too slow a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		if (++loop > 5000){
    				// Impossible - iteration limit reached
					return 0;
        		}
        	}
    		// finest step up
    		while (x < Poi){
    			bc += 0.0001;
    			if (bc > 0.900){
    				// Impossible - Probably too fast and too great a BC
    				return 0;
    			}
                x = Global.GetTrajectoryParameter(mv,bc,zr,sh,tr,0);
        		if (++loop > 5000){
    				// Impossible - iteration limit reached
					return 0;
        		}
        	}
    	}
    	// Reached after the upward branch, or with bc still 0.4525 when the first x equals Poi
    	// exactly and neither branch runs.
    	return bc;
	}
    
	public void update(){
	    // Each call replaces the background gradient; the old one is removed first, so repeated
	    // calls do not stack gradients.
	    panMain.setLayout(new BorderLayout());
	    if (gradient != null) panMain.remove(gradient);
	    // The gradient colour comes from the current setup's entry in Global.colUser.
	    gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
	    panMain.add(gradient);
        
		// Fields are shown from the stored internal values, converted only when the unit combo is
		// at index 1. Changing a unit therefore changes only the display, not the stored value.
		txtMV.setText(String.format("%1.1f",MV*Global.iif(comboMV.getSelectedIndex() == 1,Global.FT2M,1.0)));
		txtZR.setText(String.format("%1.1f",ZR*Global.iif(comboZR.getSelectedIndex() == 1,Global.Y2M,1.0)));
		txtTR.setText(String.format("%1.1f",TR*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)));
		
		// Shows the profile initial for the current setup's curve next to the BC, to four
		// decimals.
		labBC.setText(String.format("BC(%s) = %1.4f",Global.curveInitial[Global.Curve[Global.setup]],BC));
		
		txtPOI.setText(String.format("%1.2f",POI*Global.iif(comboPOI.getSelectedIndex() == 1,Global.I2CM,1.0)));

		txtSH.setText(String.format("%1.2f",SH*Global.iif(comboSH.getSelectedIndex() == 1,Global.I2CM,1.0)));
		
		// %d needs Global.AMB_HUMIDITY to be an integral type; the temperature and pressure are
		// formatted as floating values.
		testConditions.setText(String.format("Test Conditions: %1.0f°C, %1.2f \"Hg, %d%%RH",Global.AMB_TEMP,Global.AMB_PRES,Global.AMB_HUMIDITY));
	}
    
	public void init(){
		// All values are reloaded from the current setup each time the dialog opens, discarding
		// any unsaved BC from a previous session.
		MV = Global.MV[Global.setup];
		SH = Global.SH[Global.setup];
		ZR = Global.ZR[Global.setup];
		BC = Global.BC[Global.setup];
		// ShowRange is taken in the main window's range unit and converted to yards when that unit
		// is metres (index 1).
		TR = Global.ShowRange*Global.iif(ChairGun4.comboRangeUnit.getSelectedIndex() == 1,Global.M2Y,1.0);
		// Example: with ZR 30 yards and a ShowRange of 40 yards, TR becomes 45.
		if (TR < ZR*1.5)
			TR = ZR*1.5; // TR at least 150% of zero range
		// Keeps TR strictly below the setup's maximum range. This cap is applied after the 150%
		// rule, so it wins if the two conflict.
		if (TR >= Global.MaxR[Global.setup])
			TR = Global.MaxR[Global.setup]-1;
		// The starting POI is read from the setup's poiNW table. The index is TR converted back to
		// the main window's range unit and truncated to an int, so a TR of 45.9 reads entry 45.
		POI = Global.poiNW[Global.setup][(int) (TR*Global.iif(ChairGun4.comboRangeUnit.getSelectedIndex() == 1,Global.Y2M,1.0))];
        
		// Setting these indexes fires the combo handlers. Their isVisible() guard skips update()
		// while the dialog is still hidden.
		comboMV.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex());
		comboZR.setSelectedIndex(ChairGun4.comboZR.getSelectedIndex());
		comboTR.setSelectedIndex(ChairGun4.comboRangeUnit.getSelectedIndex());
		comboSH.setSelectedIndex(ChairGun4.comboSH.getSelectedIndex());
		comboPOI.setSelectedIndex(ChairGun4.comboPOIUnit.getSelectedIndex());
		
		// The position must be restored and the fields filled before the dialog is shown. With a
		// modal dialog, setVisible(true) blocks until OK or Cancel hides it.
		readLocation();
		update();
		this.setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		panMain = new javax.swing.JPanel();
		txtMV = new javax.swing.JTextField();
		txtZR = new javax.swing.JTextField();
		txtPOI = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		butOK = new javax.swing.JButton();
		butCancel = new javax.swing.JButton();
		butCalc = new javax.swing.JButton();
		labBC = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		txtSH = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		txtTR = new javax.swing.JTextField();
		testConditions = new javax.swing.JLabel();
		comboMV = new javax.swing.JComboBox<>();
		comboPOI = new javax.swing.JComboBox<>();
		comboTR = new javax.swing.JComboBox<>();
		comboZR = new javax.swing.JComboBox<>();
		comboSH = new javax.swing.JComboBox<>();

		setTitle("BC Calculator: POI");
		setAlwaysOnTop(true);
		setResizable(false);
		// Absolute positioning: every component below is placed at fixed pixel coordinates inside
		// a 350 by 300 panel.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		panMain.setBackground(new java.awt.Color(204, 204, 204));
		panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		txtMV.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
		txtMV.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Placeholder text, replaced by update() before the dialog is shown.
		txtMV.setText("txtMV");
		txtMV.setToolTipText("Muzzle Velocity");
		txtMV.setMaximumSize(new java.awt.Dimension(80, 22));
		txtMV.setMinimumSize(new java.awt.Dimension(80, 22));
		txtMV.setPreferredSize(new java.awt.Dimension(80, 22));
		// Enter and focus loss both route to the same dealWithMV(), so either way of leaving the
		// field commits the entry.
		txtMV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtMVActionPerformed(evt);
			}
		});
		txtMV.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtMVFocusLost(evt);
			}
		});
		panMain.add(txtMV, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 24));

		txtZR.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
		txtZR.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtZR.setText("txtZR");
		txtZR.setToolTipText("Zero Range");
		txtZR.setMaximumSize(new java.awt.Dimension(80, 22));
		txtZR.setMinimumSize(new java.awt.Dimension(80, 22));
		txtZR.setPreferredSize(new java.awt.Dimension(80, 22));
		txtZR.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtZRActionPerformed(evt);
			}
		});
		txtZR.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtZRFocusLost(evt);
			}
		});
		panMain.add(txtZR, new org.netbeans.lib.awtextra.AbsoluteConstraints(138, 30, 80, 24));

		txtPOI.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
		txtPOI.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtPOI.setText("txtPOI");
		txtPOI.setToolTipText("POI at Target Range");
		txtPOI.setMaximumSize(new java.awt.Dimension(80, 22));
		txtPOI.setMinimumSize(new java.awt.Dimension(80, 22));
		txtPOI.setPreferredSize(new java.awt.Dimension(80, 22));
		txtPOI.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtPOIActionPerformed(evt);
			}
		});
		txtPOI.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtPOIFocusLost(evt);
			}
		});
		panMain.add(txtPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 110, 80, 24));

		jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		jLabel1.setText("Muzzle Velocity");
		panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 12, 90, -1));

		jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel2.setText("Zero Range");
		panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 12, 80, -1));

		jLabel3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel3.setText("POI");
		panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 95, 80, -1));

		butOK.setText("OK");
		butOK.setToolTipText("Accept new BC value");
		butOK.setMaximumSize(new java.awt.Dimension(90, 29));
		butOK.setMinimumSize(new java.awt.Dimension(90, 29));
		butOK.setPreferredSize(new java.awt.Dimension(90, 29));
		butOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butOKActionPerformed(evt);
			}
		});
		panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 260, 90, 29));

		butCancel.setText("Cancel");
		butCancel.setToolTipText("Close and discard any new BC value");
		butCancel.setMaximumSize(new java.awt.Dimension(90, 29));
		butCancel.setMinimumSize(new java.awt.Dimension(90, 29));
		butCancel.setPreferredSize(new java.awt.Dimension(90, 29));
		butCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butCancelActionPerformed(evt);
			}
		});
		panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 90, 29));

		butCalc.setText("Calculate");
		butCalc.setToolTipText("<html>Calculate BC from MV, SH, ZR, Range<p>and POI-at-Target");
		butCalc.setMaximumSize(new java.awt.Dimension(90, 29));
		butCalc.setMinimumSize(new java.awt.Dimension(90, 29));
		butCalc.setPreferredSize(new java.awt.Dimension(90, 29));
		butCalc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				butCalcActionPerformed(evt);
			}
		});
		panMain.add(butCalc, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 260, 90, 29));

		labBC.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
		labBC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		labBC.setText("BC = 0.0000");
		labBC.setToolTipText("<html>Calculated BC value<p>(Relative to Profile indicated and ICAO conditions)");
		panMain.add(labBC, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 200, 350, 40));

		jLabel4.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		jLabel4.setText("Sight Height");
		panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 95, 80, -1));

		txtSH.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
		txtSH.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtSH.setText("txtSH");
		txtSH.setToolTipText("Scope Height");
		txtSH.setMaximumSize(new java.awt.Dimension(80, 22));
		txtSH.setMinimumSize(new java.awt.Dimension(80, 22));
		txtSH.setPreferredSize(new java.awt.Dimension(80, 22));
		txtSH.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtSHActionPerformed(evt);
			}
		});
		txtSH.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtSHFocusLost(evt);
			}
		});
		panMain.add(txtSH, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 80, 24));

		jLabel5.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel5.setText("Target Range");
		panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 12, 90, -1));

		txtTR.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
		txtTR.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		txtTR.setText("txtTR");
		txtTR.setToolTipText("Target Range");
		txtTR.setMaximumSize(new java.awt.Dimension(80, 22));
		txtTR.setMinimumSize(new java.awt.Dimension(80, 22));
		txtTR.setPreferredSize(new java.awt.Dimension(80, 22));
		txtTR.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtTRActionPerformed(evt);
			}
		});
		txtTR.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				txtTRFocusLost(evt);
			}
		});
		panMain.add(txtTR, new org.netbeans.lib.awtextra.AbsoluteConstraints(258, 30, 80, 24));

		testConditions.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
		testConditions.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		testConditions.setText("Test Conditions: 20°C, 29.92\"g, 0%RH");
		testConditions.setToolTipText("Test Environmental Conditions");
		panMain.add(testConditions, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 340, -1));

		// Every unit combo lists the imperial unit at index 0 and the metric unit at index 1; all
		// conversions in this class test for index 1.
		comboMV.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
		comboMV.setToolTipText("Velocity Unit");
		comboMV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboMVActionPerformed(evt);
			}
		});
		panMain.add(comboMV, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 80, -1));

		comboPOI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
		comboPOI.setToolTipText("POI Unit");
		comboPOI.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboPOIActionPerformed(evt);
			}
		});
		panMain.add(comboPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 135, 80, -1));

		comboTR.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
		comboTR.setToolTipText("Target Range Unit");
		comboTR.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboTRActionPerformed(evt);
			}
		});
		panMain.add(comboTR, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 55, 80, -1));

		comboZR.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
		comboZR.setToolTipText("Zero Range Unit");
		comboZR.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboZRActionPerformed(evt);
			}
		});
		panMain.add(comboZR, new org.netbeans.lib.awtextra.AbsoluteConstraints(138, 55, 80, -1));

		comboSH.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
		comboSH.setToolTipText("Sight Height Unit");
		comboSH.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				comboSHActionPerformed(evt);
			}
		});
		panMain.add(comboSH, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 135, 80, -1));

		getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 350, 300));

		// Sizes the dialog to the 350 by 300 panel added just above.
		pack();
	}// </editor-fold>//GEN-END:initComponents

private void butOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
	// Only OK commits the result, and only for the current setup.
	Global.BC[Global.setup] = BC;
	writeLocation();
	this.setVisible(false);
}//GEN-LAST:event_butOKActionPerformed

private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
	// Cancel leaves Global.BC untouched; the static BC keeps the discarded value only until the
	// next init().
	writeLocation();
	this.setVisible(false);
}//GEN-LAST:event_butCancelActionPerformed

private void doit(){
    // The wait cursor covers the whole search, which can run up to tens of thousands of trajectory
    // evaluations.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	double x = Get_BCfromPOI(MV,ZR,TR,SH,POI);
    Global.beep();
    this.setCursor(Cursor.getDefaultCursor());
	// 0 is the failure value from Get_BCfromPOI. The message quotes the bounds 0.005 and 0.9, and
	// the previous BC is kept.
	if (x == 0){
		JOptionPane.showMessageDialog(this,
			String.format("Impossible Result:\n(Requires either BC < %1.4f or BC > %1.4f)\n\nPlease check your inputs.",0.005,0.9),
			"Data Entry Error",
			JOptionPane.ERROR_MESSAGE);
		return;
	}
	// A successful result is held only in the static BC until OK copies it to Global.
	BC = x;
	update();
}

private void butCalcActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCalcActionPerformed
	doit();
}//GEN-LAST:event_butCalcActionPerformed
    
	private void dealWithMV(){
	    double n;
	    // The text is passed through Global.formatNicely before parsing.
	    String s = Global.formatNicely(txtMV.getText());

	     try {
		    // Any parse failure falls to the catch block, which restores the field from the
		    // previous MV and leaves MV unchanged.
		    n = Double.parseDouble(s);
		    n = n * Global.iif(comboMV.getSelectedIndex() == 1,Global.M2FT,1.0); // Convert to ft/s
	    } catch (Exception e){
	        Global.beep();
	        txtMV.setText(String.format("%1.1f",MV*Global.iif(comboMV.getSelectedIndex() == 1,Global.FT2M,1.0)));
			JOptionPane.showMessageDialog(this,
					String.format("Bad Muzzle Velocity\nUsing previous value\n(Muzzle Velocity = %1.1f %s)",(MV*Global.iif(comboMV.getSelectedIndex() == 1,Global.FT2M,1.0)),(Global.iif(comboMV.getSelectedIndex() == 1,"m/s","Ft/s"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Clamped in ft/s after conversion: for example, 150 entered as Ft/s becomes 200, and 5000
		// becomes 4000.
		if (n < 200) n = 200;
		if (n > 4000) n = 4000;
		MV = n;
		update();
	}
	
	private void txtMVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMVActionPerformed
		dealWithMV();
	}//GEN-LAST:event_txtMVActionPerformed

	private void dealWithZR(){
	    double n;
	    String s = Global.formatNicely(txtZR.getText());
	    try {
		    n = Double.parseDouble(s);
		    // Stored in yards: a metre entry is converted with M2Y.
		    n = n * Global.iif(comboZR.getSelectedIndex() == 1,Global.M2Y,1.0); // Convert to yards
	    } catch (Exception e){
	        Global.beep();
	        txtZR.setText(String.format("%1.1f",ZR*Global.iif(comboZR.getSelectedIndex() == 1,Global.Y2M,1.0)));
			JOptionPane.showMessageDialog(this,
					String.format("Bad Zero Range\nUsing previous value\n(Range = %1.1f %s)",(ZR*Global.iif(comboZR.getSelectedIndex() == 1,Global.Y2M,1.0)),(Global.iif(comboZR.getSelectedIndex() == 1,"m","Yard"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
        
		if (n < 5) n = 5;
        // The int result is halved by integer division, so a returned 91 gives a limit of 45
        // yards. This uses the dialog's current MV and BC.
        int mzr = Global.maxSafeZeroRange(MV,BC)/2;
		if (n > mzr) n = mzr;
		// Applied after the safe-range limit, so whichever cap is lower wins.
		if (n >= (Global.MaxR[Global.setup]-10)) n = Global.MaxR[Global.setup]-10;	// Limit to max range -10 yards
		ZR = n;
		// A larger zero range can push TR up to 150% of ZR. TR is then kept below the maximum
		// range.
		if (TR < ZR*1.5) TR = ZR*1.5; // TR at least 150% of zero range
		if (TR >= (Global.MaxR[Global.setup]-1)) TR = Global.MaxR[Global.setup]-1;
		update();
	}

	private void dealWithTR(){
	    double n;
	    String s = Global.formatNicely(txtTR.getText());
	    try {
		    n = Double.parseDouble(s);
		    n = n * Global.iif(comboTR.getSelectedIndex() == 1,Global.M2Y,1.0); // Convert to yards
	    } catch (Exception e){
	        Global.beep();
	        txtTR.setText(String.format("%1.1f",TR*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)));
			JOptionPane.showMessageDialog(this,
					String.format("Bad Target Range\nUsing previous value\n(Range = %1.1f %s)",(TR*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)),(Global.iif(comboTR.getSelectedIndex() == 1,"m","Yard"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
        
		// An over-long range is replaced by MaxR - 1 yards. The method returns before update(),
		// but txtTR has already been rewritten.
		if (n >= Global.MaxR[Global.setup]){
			n = Global.MaxR[Global.setup]-1;	// Limit to max range -1 yards
			TR = n;
	        txtTR.setText(String.format("%1.1f",TR*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)));
	        Global.beep();
			JOptionPane.showMessageDialog(this,
					String.format("Target Range too long\nUsing maximum value\n(Range = %1.1f %s)",(n*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)),(Global.iif(comboTR.getSelectedIndex() == 1,"m","Yard"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only a range below ZR is rejected. Example: with ZR 30, an entry of 20 becomes 45, but
		// an entry of 40 is accepted as is, even though it is under 150% of ZR.
		if (n < ZR){
			n = ZR*1.5;	// Limit to ZR +50%
			if (n >= Global.MaxR[Global.setup]) n = Global.MaxR[Global.setup]-1;
			TR = n;
	        txtTR.setText(String.format("%1.1f",TR*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)));
	        Global.beep();
			JOptionPane.showMessageDialog(this,
					String.format("Target Range too short\nUsing minimum range value\n(Range = %1.1f %s)",(n*Global.iif(comboTR.getSelectedIndex() == 1,Global.Y2M,1.0)),(Global.iif(comboTR.getSelectedIndex() == 1,"m","Yard"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		TR = n;
		update();
	}

	private void txtZRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtZRActionPerformed
		dealWithZR();
	}//GEN-LAST:event_txtZRActionPerformed

	private void dealWithSH(){
	    double n;
	    String s = Global.formatNicely(txtSH.getText());
	    
	     try {
		    n = Double.parseDouble(s);
		    // Stored in inches: a cm entry is converted with CM2I.
		    n = n * Global.iif(comboSH.getSelectedIndex() == 1,Global.CM2I,1.0); // Convert to inches
	    } catch (Exception e){
	        Global.beep();
	        txtSH.setText(String.format("%1.2f",SH*Global.iif(comboSH.getSelectedIndex() == 1,Global.I2CM,1.0)));
			JOptionPane.showMessageDialog(this,
					String.format("Bad Sight Height\nUsing previous value\n(Scope Height = %1.2f %s)",(SH*Global.iif(comboSH.getSelectedIndex() == 1,Global.I2CM,1.0)),(Global.iif(comboSH.getSelectedIndex() == 1,"cm","Inch"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
        
		// Sight height is held between 0 and 12 inches.
		if (n < 0) n = 0;
		if (n > 12) n = 12;
		SH = n;
		update();
	}

	private void dealWithPOI(){
	    double n;
	    String s = Global.formatNicely(txtPOI.getText());
	    
	     try {
		    n = Double.parseDouble(s);
		    n = n * Global.iif(comboPOI.getSelectedIndex() == 1,Global.CM2I,1.0); // Convert to inches
	    } catch (Exception e){
	        Global.beep();
	        txtPOI.setText(String.format("%1.2f",POI*Global.iif(comboPOI.getSelectedIndex() == 1,Global.I2CM,1.0)));
			JOptionPane.showMessageDialog(this,
					String.format("Bad POI\nUsing previous value\n(POI = %1.2f %s)",(POI*Global.iif(comboPOI.getSelectedIndex() == 1,Global.I2CM,1.0)),(Global.iif(comboPOI.getSelectedIndex() == 1,"cm","Inch"))),
					"Data Entry Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
        
   		// POI is capped at 12 inches above and at -3000 inches below.
   		if (n > 12) n = 12;
		if (n < -3000) n = -3000;
		POI = n;
		update();
	}

	private void txtPOIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPOIActionPerformed
		dealWithPOI();
	}//GEN-LAST:event_txtPOIActionPerformed

	/**
	 * Focus loss re-runs the same parse as Enter, so a value is validated even if the user tabs or
	 * clicks away.
	 */
	private void txtMVFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMVFocusLost
		dealWithMV();
	}//GEN-LAST:event_txtMVFocusLost

	private void txtZRFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtZRFocusLost
		dealWithZR();
	}//GEN-LAST:event_txtZRFocusLost

	private void txtPOIFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPOIFocusLost
		dealWithPOI();
	}//GEN-LAST:event_txtPOIFocusLost

	private void txtSHActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtSHActionPerformed
		dealWithSH();
	}//GEN-LAST:event_txtSHActionPerformed

	private void txtSHFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSHFocusLost
		dealWithSH();
	}//GEN-LAST:event_txtSHFocusLost

	private void txtTRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtTRActionPerformed
		dealWithTR();
	}//GEN-LAST:event_txtTRActionPerformed

	private void txtTRFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTRFocusLost
		dealWithTR();
	}//GEN-LAST:event_txtTRFocusLost

	private void comboMVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboMVActionPerformed
		// The guard stops these handlers from redrawing while init() sets the combos on a hidden
		// dialog.
		if (this.isVisible())
			update();
	}//GEN-LAST:event_comboMVActionPerformed

	private void comboPOIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboPOIActionPerformed
		if (this.isVisible())
			update();
	}//GEN-LAST:event_comboPOIActionPerformed

	private void comboTRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboTRActionPerformed
		if (this.isVisible())
			update();
	}//GEN-LAST:event_comboTRActionPerformed

	private void comboZRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboZRActionPerformed
		if (this.isVisible())
			update();
	}//GEN-LAST:event_comboZRActionPerformed

	private void comboSHActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboSHActionPerformed
		if (this.isVisible())
			update();
	}//GEN-LAST:event_comboSHActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butCalc;
	private javax.swing.JButton butCancel;
	private javax.swing.JButton butOK;
	public javax.swing.JComboBox comboMV;
	public javax.swing.JComboBox comboPOI;
	public javax.swing.JComboBox comboSH;
	public javax.swing.JComboBox comboTR;
	public javax.swing.JComboBox comboZR;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel labBC;
	private javax.swing.JPanel panMain;
	/**
	 * Background panel, null until the first update() creates it, then replaced on each update().
	 */
	private SimpleGradient gradient;
	private javax.swing.JLabel testConditions;
	private javax.swing.JTextField txtMV;
	private javax.swing.JTextField txtPOI;
	private javax.swing.JTextField txtSH;
	private javax.swing.JTextField txtTR;
	private javax.swing.JTextField txtZR;
	// End of variables declaration//GEN-END:variables

}
