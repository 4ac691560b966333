/*
 * Builds and shows a fixed-size startup dialog: the constructor runs Global.initialise, then
 * showSplash loads the splash image and sets the application icon, the dock icon on a Mac and the
 * window icon elsewhere. It then checks internet reachability and shows the result below the
 * image. After the dialog becomes visible, showSplash keeps the calling thread inside it for two
 * seconds. Pressing Escape on the dialog wipes the stored preferences, re-initialises Global,
 * deletes default.cgp4 from the data path and sets Global.cleanstart.
 */
package cg4;

import com.apple.eawt.Application;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

public class Splash extends javax.swing.JDialog {

    /**
     * Captured when the class is initialised and written back to Global.isMac after the Escape
     * reset, so that reset keeps this captured value.
     */
    private static boolean isMac = Global.isMac;
    private static int clear = 0;
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");

    public Splash() {
        initComponents();
        Container con = this.getContentPane();
        con.setBackground(new Color(11, 40, 98));
        // Must come before showSplash, which reads Global.isMac and assigns Global.isReachable.
        Global.initialise();
        showSplash();
    }

    public void showSplash() {
        clear = 0;
        try {
            // If the resource is missing, getResource yields null, the ImageIcon constructor
            // throws, and the splash shows without its image.
            ImageIcon icon = new ImageIcon(getClass().getResource("/resources/CGPSplash.png"));
            mainLabel.setIcon(icon);
        } catch (Exception exception) {
        }
        this.setLocationRelativeTo(null);
        if (Global.isMac) {
            try {
                Application application = Application.getApplication();
                java.awt.Image image = javax.imageio.ImageIO.read(this.getClass().getResource("/resources/HCGP4Icon.png"));
                application.setDockIconImage(image);
            } catch (Exception e) {
            }
        } else {
            try {
                java.awt.Image img = javax.imageio.ImageIO.read(getClass().getResource("/resources/HCGP4Icon.png"));
                this.setIconImage(img);
            } catch (Exception e) {
            }
        }
        // The result is kept in Global as well as shown in the label.
        Global.isReachable = Global.isInternetReachable();
        String text = "";
        labConnected.setText("Internet Connection: " + Global.iif(Global.isReachable, "Present", "Absent"));
        this.setVisible(true);
        long start = System.currentTimeMillis();
        // Holds the caller for 2000 ms of wall-clock time after the dialog is shown.
        while (System.currentTimeMillis() - start < 2000) {
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        labConnected = new javax.swing.JLabel();
        mainLabel = new javax.swing.JLabel();

        setAlwaysOnTop(true);
        // The 502 by 522 dialog holds a 500 by 520 panel: the 500 by 500 image sits above a
        // 20-pixel-high connection line at y = 500.
        setBounds(new java.awt.Rectangle(0, 0, 502, 522));
        setMaximumSize(new java.awt.Dimension(502, 522));
        setMinimumSize(new java.awt.Dimension(502, 522));
        setPreferredSize(new java.awt.Dimension(502, 522));
        setResizable(false);
        setUndecorated(true);
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(0, 0, 0));
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 255, 255)));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(500, 520));
        jPanel1.setMinimumSize(new java.awt.Dimension(500, 520));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 520));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        labConnected.setFont(new java.awt.Font("Lucida Grande", 2, 13));
        labConnected.setForeground(new java.awt.Color(204, 204, 204));
        labConnected.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labConnected.setText("Internet Connection: ?");
        jPanel1.add(labConnected, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 500, 500, 20));
        jPanel1.add(mainLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 1, 500, 500));

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                try
                {
                    Global.beep();
                    // If clearing the preferences throws BackingStoreException, re-initialising
                    // and deleting default.cgp4 are skipped, but Global.cleanstart is still set
                    // below; keys other than Escape are ignored.
                    prefs.clear();
                    Global.initialise();
                    File f = new File(Global.dataPath + "default.cgp4");
                    if (f.exists()) f.delete();
                }
                catch (BackingStoreException ex) {
                    Global.log("" + ex);
                }
                Global.cleanstart = true;
                Global.isMac = isMac;
                break;
        }
    }//GEN-LAST:event_formKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel labConnected;
    private javax.swing.JLabel mainLabel;
    // End of variables declaration//GEN-END:variables

}
