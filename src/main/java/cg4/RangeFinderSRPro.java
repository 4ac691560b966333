/*
 * Shows a fixed-size dialog that hosts a DrawRangeFinderSRPro panel, with fields for target size
 * and magnification. Edits in those fields are read, clamped and written into shared Global
 * fields, then update() refreshes the background and field text and repaints. Global.TSSRPro is
 * held in inches, and comboSize only chooses whether the field shows inches or millimetres through
 * Global.I2MM. The dialog's position is kept in user Preferences: it is read once at construction
 * and written on close, on moves while visible, and after a target size entry. Printing and saving
 * an image paint rfPanel with Global.showGradient temporarily replaced by Global.printGradient.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * A dialog specifically drawing the SR Pro range finder.
 */
public class RangeFinderSRPro extends JDialog
{
    private static Point point = new Point();
	
    /**
     * Preferences node holding this dialog's last screen position under the two keys below.
     */
    Preferences prefs = Preferences.userRoot( ).node( "hawke sport optics/chairgun4" );
    private final String xString = "cgp4_specialisedrf_x";
    private final String yString = "cgp4_specialisedrf_y";

    /**
     * Restores the saved position. Only when both keys are missing (both read back as the -1
     * default) is the dialog centred on screen; a single missing key still yields setLocation with
     * -1 for that axis.
     */
    private void readLocation(){
        int x, y;
        x = prefs.getInt( xString, -1 );
        y = prefs.getInt( yString, -1 );
        if ( x == -1 && y == -1) setLocationRelativeTo( null );
        else setLocation( x, y );
    }

    /**
     * Stores the current top-left corner; the values are read back by readLocation the next time a
     * dialog is built.
     */
    private void writeLocation(){
        prefs.putInt( xString, getX() );
        prefs.putInt( yString, getY() );
    }

    /** 
     * Creates new form
     * 
     * @param parent Link back to the form that created this
     * @param modal Are key presses on the parent going to be blocked?
     */
    public RangeFinderSRPro(Frame parent, boolean modal)
    {
        super(parent, modal);
        
        // initComponents must run first, because pack() there gives the dialog its size, which
        // centring in readLocation relies on.
        initComponents( );
        readLocation( );
        
        // Replaces the AbsoluteLayout set in initComponents so the drawing panel is added at
        // BorderLayout's default centre position.
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(new DrawRangeFinderSRPro());
	
        addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Saving here covers closing by the window frame; the popup's Close item saves
                // through rfuCloseActionPerformed instead.
                writeLocation( );
            }
        });
        
        // Index 1 is "mm" and 0 is "Inch" in the model built in initComponents, so the starting
        // unit follows Global.METRIC_POI.
        comboSize.setSelectedIndex( Global.iif( Global.METRIC_POI, 1, 0 ) );
    }

    
    /**
     * Called externally when there has been a change
     */
    public void update()
    {
        // The background follows the gradient setting using the user colour for the current setup;
        // otherwise it is plain white.
        if ( Global.showGradient )
        {
            rfPanel.setBackground(Global.colUser[0][ Global.setup ]);
        } else
        {
            rfPanel.setBackground(Color.white);
        }
        
        // The stored size is always inches; mm is only a display conversion, shown to one decimal,
        // while inches get two, so 1.5 in shows as "1.50".
        if ( comboSize.getSelectedIndex() == 1 )
        {
            // Show in mm
            txtInch.setText( String.format("%1.1f", Global.TSSRPro * Global.I2MM) );
        } else
        {
            // Show in inch
            txtInch.setText( String.format("%1.2f", Global.TSSRPro) );
        }
        // Rewriting both fields here also discards any text the user typed but did not commit.
        txtMAG.setText( String.format("%1.1f", Global.SRProMAG ) );
        repaint( );
    }
        
    private void initComponents() {//GEN-BEGIN:initComponents
        frUpopup = new JPopupMenu();
        doNothing1 = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        rfuPrint = new JMenuItem();
        rfuSaveImage = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        rfuClose = new JMenuItem();
        rfPanel = new JPanel();
        jLabel1 = new JLabel();
        txtInch = new JTextField();
        mainPanel = new JPanel();
        txtMAG = new JTextField();
        jLabel4 = new JLabel();
        comboSize = new JComboBox<>();

        doNothing1.setForeground(new Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        frUpopup.add(doNothing1);
        frUpopup.add(jSeparator3);

        rfuPrint.setText("Print Rangefinder");
        rfuPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rfuPrintActionPerformed(evt);
            }
        });
        frUpopup.add(rfuPrint);

        rfuSaveImage.setText("Save as Image");
        rfuSaveImage.setToolTipText("Save Rangefinder as an image");
        rfuSaveImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rfuSaveImageActionPerformed(evt);
            }
        });
        frUpopup.add(rfuSaveImage);
        frUpopup.add(jSeparator1);

        rfuClose.setText("Close");
        rfuClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rfuCloseActionPerformed(evt);
            }
        });
        frUpopup.add(rfuClose);

        setTitle("SR Pro Rangefinder");
        // Fixed 352x410 size with resizing off; the absolute coordinates used for every child
        // below depend on this size.
        setBounds(new Rectangle(0, 22, 352, 410));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMinimumSize(new Dimension(352, 410));
        setPreferredSize(new Dimension(350, 410));
        setResizable(false);
        addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });
        // Null layout on the content pane means rfPanel is placed only by the setBounds calls.
        getContentPane().setLayout(null);

        rfPanel.setBackground(new Color(255, 255, 255));
        rfPanel.setToolTipText("Right click for Context Menu");
        rfPanel.setBounds(new Rectangle(0, 0, 352, 390));
        // The same popup is attached to the panel, label, size field and mainPanel so right-click
        // works over most of the dialog.
        rfPanel.setComponentPopupMenu(frUpopup);
        rfPanel.setFocusTraversalKeysEnabled(false);
        rfPanel.setFocusable(false);
        rfPanel.setMinimumSize(new Dimension(352, 390));
        rfPanel.setPreferredSize(new Dimension(352, 350));
        rfPanel.setRequestFocusEnabled(false);
        rfPanel.setVerifyInputWhenFocusTarget(false);
        rfPanel.setLayout(new AbsoluteLayout());

        jLabel1.setText("Target Size:");
        jLabel1.setComponentPopupMenu(frUpopup);
        rfPanel.add(jLabel1, new AbsoluteConstraints(10, 360, -1, -1));

        txtInch.setFont(new Font("Verdana", 1, 14));
        txtInch.setHorizontalAlignment(JTextField.CENTER);
        txtInch.setText("inch");
        txtInch.setToolTipText("Target Size");
        txtInch.setComponentPopupMenu(frUpopup);
        txtInch.setMaximumSize(new Dimension(66, 20));
        txtInch.setMinimumSize(new Dimension(66, 20));
        txtInch.setPreferredSize(new Dimension(66, 20));
        // Only a key listener is attached here, so the target size is committed on Enter and not
        // on focus loss, unlike txtMAG.
        txtInch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtInchKeyPressed(evt);
            }
        });
        rfPanel.add(txtInch, new AbsoluteConstraints(100, 357, 66, 24));

        mainPanel.setToolTipText("<html>SRPro Rangefinder<p>Right-click for Context Menu");
        mainPanel.setComponentPopupMenu(frUpopup);
        mainPanel.setLayout(new AbsoluteLayout());

        txtMAG.setFont(new Font("Verdana", 1, 14));
        txtMAG.setHorizontalAlignment(JTextField.CENTER);
        txtMAG.setText("mag");
        txtMAG.setToolTipText("Magnification");
        txtMAG.setMaximumSize(new Dimension(66, 20));
        txtMAG.setMinimumSize(new Dimension(66, 20));
        txtMAG.setPreferredSize(new Dimension(66, 20));
        txtMAG.setSize(new Dimension(66, 20));
        // Magnification is committed both on Enter (action event) and when focus leaves the field;
        // dealWithMag ignores unchanged values so the double path is harmless.
        txtMAG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMAGActionPerformed(evt);
            }
        });
        txtMAG.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMAGFocusLost(evt);
            }
        });
        mainPanel.add(txtMAG, new AbsoluteConstraints(229, 322, 66, 24));

        jLabel4.setText("x");
        mainPanel.add(jLabel4, new AbsoluteConstraints(299, 325, -1, -1));

        rfPanel.add(mainPanel, new AbsoluteConstraints(2, 2, 346, 350));

        comboSize.setModel(new DefaultComboBoxModel<>(new String[] { "Inch", "mm" }));
        comboSize.setToolTipText("Target size unit");
        comboSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboSizeActionPerformed(evt);
            }
        });
        rfPanel.add(comboSize, new AbsoluteConstraints(170, 355, -1, -1));

        getContentPane().add(rfPanel);
        rfPanel.setBounds(0, 0, 352, 390);

        pack();
    }//GEN-END:initComponents

    private void rfuPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rfuPrintActionPerformed
        boolean show = Global.showGradient;
        // Scales the dialog width to 288 printer units; Java printing uses 1/72 inch units, so the
        // rangefinder prints about 4 inches wide (352 px gives a factor of about 0.818).
        final double factor = 288.0 / getWidth( );
        
        PrinterJob pj = PrinterJob.getPrinterJob( );
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet( );
        boolean ok = pj.printDialog( aset );
        if ( ok )
        {
            pj.setJobName( "Print Rangefinder" );
            pj.setPrintable( new Printable( )
            {
                public int print( Graphics pg, PageFormat pf, int pageNum )
                {
                    // Only page 0 exists, so the job is a single page.
                    if ( pageNum > 0 ) return Printable.NO_SUCH_PAGE;
                    Graphics2D g2 = ( Graphics2D ) pg;
                    g2.translate( pf.getImageableX( ), pf.getImageableY( ) );
                    // The gradient flag is switched inside the callback because printing happens
                    // during pj.print; the saved value is restored after print returns or the
                    // dialog is cancelled.
                    Global.showGradient = Global.printGradient;
                    g2.scale( factor, factor );
                    // Translating to the imageable origin before scaling keeps the drawing inside
                    // the printable margins.
                    rfPanel.paint( g2 );
                    return Printable.PAGE_EXISTS;
                }
            } );
            try
            {
                pj.print( aset );
            } 
            catch ( PrinterException ex )
            {
                Global.beep( );
                JOptionPane.showMessageDialog( this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE );
            }
        }
        // Restored on every path, including cancel and printer errors, so the on-screen view is
        // not left with the print setting.
        Global.showGradient = show;
    }//GEN-LAST:event_rfuPrintActionPerformed

    private void rfuSaveImageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rfuSaveImageActionPerformed
        // Remembered before the outer try so it can be restored after any failure, which the outer
        // catch otherwise silently swallows.
        boolean grad = Global.showGradient;
        try
        {
            // Save Rangefinder as Image to a file ...
            File file;
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory( new File( Global.imagePath ) );
            // Cancelling returns before the gradient flag is changed, so no restore is needed on
            // that path.
            if (fd.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fd.getSelectedFile( );
            String fileName = file.toString( ).trim( );
            // The final path is always prefixed with Global.imagePath, whatever directory the
            // chooser ended in.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe( fileName );
            Global.log( fileName );
            // Draw the image to an internal buffered image
            Global.showGradient = Global.printGradient;
            Dimension size = rfPanel.getSize( );
            // The image matches rfPanel's current pixel size, and TYPE_INT_RGB has no alpha, so
            // the panel background fills it.
            BufferedImage myImage = new BufferedImage( size.width, size.height, BufferedImage.TYPE_INT_RGB );
            Graphics2D g2 = myImage.createGraphics( );
            rfPanel.paint( g2 );
            // Now try to save the image to file
            try
            {
                // The output format comes from the globally selected image format index, not from
                // the chosen file's extension.
                ImageIO.write( myImage, Global.IFormatInitial[ Global.IFormatName ], new File( fileName ) );
                JOptionPane.showMessageDialog( this, "Image saved as:\n" + Global.filenameOnly( fileName ), "Image File saved", JOptionPane.INFORMATION_MESSAGE );
            }
            catch ( Exception e )
            {
                Global.beep( );
                JOptionPane.showMessageDialog( this, "Image save failed!", "Failed!", JOptionPane.ERROR_MESSAGE );
            }
        } catch ( Exception e )
        {
            
        }
        Global.showGradient = grad;
    }//GEN-LAST:event_rfuSaveImageActionPerformed

    private void rfuCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rfuCloseActionPerformed
        // Hides rather than disposes, so the same dialog instance can be shown again with its
        // state intact.
        writeLocation( );
        setVisible( false );
    }//GEN-LAST:event_rfuCloseActionPerformed

    /**
     * Parses the target size field, converts it to inches and clamps it before storing it in
     * Global.TSSRPro.
     */
    private void dealWithInch()
    {
        String s = Global.formatNicely( txtInch.getText( ) );
        double n;
        try
        {
            // In mm mode the value is divided by I2MM so the stored value stays in inches; any
            // parse failure, including empty text, goes to the catch.
            n = Double.parseDouble( s ) / Global.iif( comboSize.getSelectedIndex( ) == 1, Global.I2MM, 1.0 );
        }
        catch ( Exception e )
        {
            // Cannot read text.. leave target size as previous target size
            Global.beep( );
            // Set back to previous or reasonable
            if ( comboSize.getSelectedIndex( ) == 1 )
            {
                // Puts back the previous stored size in the current unit, using the same formats
                // as update().
                txtInch.setText( String.format( "%1.1f", Global.TSSRPro * Global.I2MM ) );
            }
            else
            {
                txtInch.setText( String.format( "%1.2f", Global.TSSRPro ) );
            }
            JOptionPane.showMessageDialog( this, String.format( "Bad Target Size\nUsing previous value\n(Target Size = %1.2f %s)", Global.TSSRPro * Global.iif( comboSize.getSelectedIndex( ) == 1, Global.I2MM, 1.0 ), Global.iif( comboSize.getSelectedIndex( ) == 1, "mm", "Inch" ) ), "Data Entry Error", JOptionPane.ERROR_MESSAGE );
            return;
        }
        // Clamps to 0.39..100 inches after conversion, so typing 200 in inch mode stores 100.
        if ( n < 0.39 ) n = 0.39;
        if ( n > 100 ) n = 100;
        Global.TSSRPro = n;
        writeLocation( );
        // update() rewrites the field, so a clamped or mm-converted entry shows its final value.
        update( );
    }
    
    private void txtInchKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtInchKeyPressed
        int key = evt.getKeyCode( );
        // 10 is the Enter key code (KeyEvent.VK_ENTER), so only Enter commits the size.
        if ( key == 10 )
        {
            dealWithInch( );
        }
    }//GEN-LAST:event_txtInchKeyPressed

    /**
     * Parses the magnification field, then clamps it to the range for the current reticle setup.
     */
    private void dealWithMag()
    {
        String s = Global.formatNicely( txtMAG.getText( ) );
        double n;
        try
        {
            n = Double.parseDouble( s );
        }
        catch ( Exception e )
        {
            // Cannot read text.. leave magnification as previous magnification
            Global.beep( );
            txtMAG.setText( String.format( "%1.1f", Global.SRProMAG ) );
            JOptionPane.showMessageDialog( this, "Bad Magnification\nUsing previous value\n(Magnification = " + Global.SRProMAG + "x)", "Data Entry Error", JOptionPane.ERROR_MESSAGE );
            return;
        }
        // An unchanged value returns early without update(), so the field keeps the user's text as
        // typed.
        if ( n == Global.SRProMAG ) return;
        // Limits are indexed through RetID for the active setup, so the allowed range changes with
        // the selected reticle.
        if ( n < Global.MinMag[ Global.RetID[ Global.setup ] ] ) n = Global.MinMag[ Global.RetID[ Global.setup ] ];
        if ( n > Global.MaxMag[ Global.RetID[ Global.setup ] ] ) n = Global.MaxMag[ Global.RetID[ Global.setup ] ];
        Global.SRProMAG = n;
        update( );
    }
    
    private void formComponentMoved(ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        // The visibility check keeps moves made while building or positioning a hidden dialog from
        // overwriting the saved location.
        if (isVisible( )) writeLocation( );
    }//GEN-LAST:event_formComponentMoved

    private void comboSizeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboSizeActionPerformed
        // A unit change only reformats the display; the stored inch value is untouched.
        update( );
    }//GEN-LAST:event_comboSizeActionPerformed

    private void txtMAGActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMAGActionPerformed
        dealWithMag( );
    }//GEN-LAST:event_txtMAGActionPerformed

    private void txtMAGFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtMAGFocusLost
        dealWithMag( );
    }//GEN-LAST:event_txtMAGFocusLost
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox comboSize;
    private JMenuItem doNothing1;
    private JPopupMenu frUpopup;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator3;
    /**
     * Hosts the drawing panel and the magnification field.
     */
    private JPanel mainPanel;
    /**
     * The panel that is printed and saved as an image, so everything inside it appears in the
     * output.
     */
    private JPanel rfPanel;
    private JMenuItem rfuClose;
    private JMenuItem rfuPrint;
    private JMenuItem rfuSaveImage;
    /**
     * Shows the target size in the unit chosen in comboSize.
     */
    private JTextField txtInch;
    private JTextField txtMAG;
    // End of variables declaration//GEN-END:variables    
    
}
