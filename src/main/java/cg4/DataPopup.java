/*
 * Shows a small borderless, always-on-top window holding one bordered, centred text label. Callers
 * construct it once and then call update to move it and replace its text. The constructor builds
 * and packs the widgets before returning, so update can be called straight away. Every focus
 * setting is switched off, so showing the window leaves keyboard focus with its owner.
 */
package cg4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

public class DataPopup extends JDialog {

    /** Creates new form DataPopup */
    public DataPopup(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Moves the window to (x, y), which are screen coordinates for a top-level window, and swaps
     * the label text. It does not call pack or setVisible, so the window keeps its packed size and
     * its current visibility.
     */
    public void update(int x, int y, String text) {
        setLocation(x,y);
        dataPanel.setText(text);
    }
    
    // ---------------------------------------------------------------------
    // Private Variables
    // ---------------------------------------------------------------------
    
    private JPanel jPanel1;
    private javax.swing.JLabel dataPanel;

    /**
     * Builds the window and its label. The final pack() decides the real window size from the
     * content layout, so the earlier setBounds and setSize calls only hold until then.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        dataPanel = new JLabel();

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        
        setAlwaysOnTop(true);
        setBounds(new Rectangle(0, 22, 270, 165));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setFocusable(false);
        // A window that cannot take focus does not steal keyboard input from the main frame while
        // it is on screen.
        setFocusableWindowState(false);
        setPreferredSize(new Dimension(270, 220));
        setResizable(false);
        setSize(new Dimension(270, 220));
        setUndecorated(true);

        dataPanel.setBackground(new Color(255, 255, 234));
        dataPanel.setFont(new Font("Verdana", 0, 12));
        dataPanel.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text that stays only until the first update call.
        dataPanel.setText("telltale text");
        dataPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        dataPanel.setOpaque(true);
        dataPanel.setPreferredSize(new Dimension(270, 210));
        dataPanel.setSize(new Dimension(270, 210));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Puts a fixed 1-pixel gap on each side of the label, with a preferred width of 268. The
        // packed content is therefore 270 wide, and by the same sum (1 + 218 + 1) 220 tall in the
        // vertical group below.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(dataPanel, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .add(1, 1, 1))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(dataPanel, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .add(1, 1, 1))
        );
        // Sizes the window to the layout's preferred size (270 x 220 from the groups above),
        // replacing the 270 x 165 bounds set earlier.
        pack();
    }
}
