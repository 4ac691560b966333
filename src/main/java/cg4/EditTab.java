/*
 * Lets the user edit the four tab names kept in Global.tabName, and remembers where the dialog was
 * last placed on screen. The caller constructs the dialog, then calls init with the index of the
 * field to focus. init fills the fields from Global, restores the saved position and shows the
 * dialog. OK writes the trimmed text back and Cancel discards the edits. Either button saves the
 * position to user preferences before hiding.
 */
package cg4;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

public class EditTab extends javax.swing.JDialog {
    
    /**
     * EditCombo uses this same preferences node, so the position keys must differ between the two
     * classes.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * The lower-cased runtime class name yields the keys cgp4_edittab_x and cgp4_edittab_y; a
     * subclass would read and write separate keys.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * The dialog falls back to screen centring only when neither coordinate is stored. A single
     * missing coordinate is used as -1.
     */
    private void readLocation() {
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * This runs only from the OK and Cancel handlers, so closing the window by other means does
     * not save its position.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }
    
    /**
     * Creates new form EditTab
     */
    public EditTab(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * x names the field to focus: 0 to 3 match Tab #1 to #4, and other values leave focus unset.
     * Field i shows Global.tabName[i] on background Global.colUser[0][i].
     */
    public void init(int x) {
        
        /* gradient */
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient());
        
        /* assign text */
        tabName0.setText(Global.tabName[0]);
        tabName0.setBackground(Global.colUser[0][0]);
        
        tabName1.setText(Global.tabName[1]);
        tabName1.setBackground(Global.colUser[0][1]);
        
        tabName2.setText(Global.tabName[2]);
        tabName2.setBackground(Global.colUser[0][2]);
        
        tabName3.setText(Global.tabName[3]);
        tabName3.setBackground(Global.colUser[0][3]);
        
        switch (x) {
            case 0:
                tabName0.requestFocus();
                break;
            case 1:
                tabName1.requestFocus();
                break;
            case 2:
                tabName2.requestFocus();
                break;
            case 3:
                tabName3.requestFocus();
                break;
        }
        // The saved location is set before the dialog becomes visible. If the dialog was built
        // modal, the setVisible call returns only after a button hides it.
        readLocation();
        setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        tabName0 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        tabName1 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tabName2 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        tabName3 = new javax.swing.JTextField();

        // The window cannot be resized. The placeholder text given to each field below is replaced
        // by init.
        setTitle("Edit Tab Details");
        setMinimumSize(new java.awt.Dimension(270, 320));
        setResizable(false);

        panMain.setBackground(new java.awt.Color(255, 255, 255));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butOK.setText("OK");
        butOK.setToolTipText("Accept any changes");
        butOK.setMaximumSize(new java.awt.Dimension(80, 29));
        butOK.setMinimumSize(new java.awt.Dimension(80, 29));
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        // The buttons sit at y 255, on a row of their own below the last field, which ends at 235.
        // Cancel takes the left slot at x 18 and OK the right at 173.
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(173, 255, -1, -1));

        butCancel.setText("Cancel");
        butCancel.setToolTipText("Discard any changes");
        butCancel.setMaximumSize(new java.awt.Dimension(80, 29));
        butCancel.setMinimumSize(new java.awt.Dimension(80, 29));
        butCancel.setPreferredSize(new java.awt.Dimension(80, 29));
        butCancel.setSize(new java.awt.Dimension(80, 29));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        panMain.add(butCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 255, -1, -1));

        // Bold (style 1) field text sits under plain (style 0) labels. Each field is 22 pixels
        // below its label, and the pairs step down 56 pixels at a time.
        tabName0.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        tabName0.setText("jTextField1");
        panMain.add(tabName0, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 43, 235, 24));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel1.setText("Tab #1");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 21, 227, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel2.setText("Tab #2");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 77, 227, -1));

        tabName1.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        tabName1.setText("jTextField1");
        panMain.add(tabName1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 99, 235, 24));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel3.setText("Tab #3");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 133, 227, -1));

        tabName2.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        tabName2.setText("jTextField1");
        panMain.add(tabName2, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 155, 235, 24));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 13));
        jLabel4.setText("Tab #4");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 189, 227, -1));

        tabName3.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        tabName3.setText("jTextField1");
        panMain.add(tabName3, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 211, 235, 24));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel starts at 271 by 312 and may grow in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
        );

        pack();
    }

    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {
        /* store the edited tab names */
        Global.tabName[0] = tabName0.getText().trim();
        Global.tabName[1] = tabName1.getText().trim();
        Global.tabName[2] = tabName2.getText().trim();
        Global.tabName[3] = tabName3.getText().trim();
        writeLocation();
        setVisible(false);
    }

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancel only saves the position; Global.tabName is not touched.
        writeLocation();
        setVisible(false);
    }
    
    // Variables declaration
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel panMain;
    private javax.swing.JTextField tabName0;
    private javax.swing.JTextField tabName1;
    private javax.swing.JTextField tabName2;
    private javax.swing.JTextField tabName3;
    // End of variables declaration
}
