/*
 * Shows a fixed-size 350 by 500 dialog that holds a reticle drawing, and builds the per-reticle
 * tables in Global that the drawing and the magnification limits use. The constructor builds the
 * right-click menu and puts the drawing panel into retCanvas. It then restores the saved screen
 * position, fills the tables through preparePoints and sets the menu to match the current Global
 * flags. Each menu action changes a Global flag and then calls update(), which clamps the
 * magnification, refreshes the intercept data and the rounding item, and repaints. Print and save
 * render retCanvas with Global.showGradient switched to the print setting, and the dialog position
 * is kept in user Preferences.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class Reticle extends javax.swing.JDialog {
    /**
     * One ChairGun4 instance is created when this class is first loaded, and every Reticle dialog
     * shares it. update() refreshes the scopeCap belonging to this instance, so that refresh does
     * not depend on which dialog calls it.
     */
    private static ChairGun4 cg4_2 = new ChairGun4();
    /**
     * Per-user preference node that holds the dialog's last screen position. readLocation reads it
     * once during construction. writeLocation writes it when the dialog moves while visible, when
     * it is closed from the title bar and when the Close menu item hides it.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * The key is built from the runtime class's simple name in lower case, so for this class the
     * keys are "cgp4_reticle_x" and "cgp4_reticle_y". A subclass would store its position under
     * its own pair of keys and would not share these.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";
    
    /**
     * Uses -1 as the default meaning "nothing stored". The dialog is centred on screen only when
     * both keys come back as -1. If just one key is missing, the stored coordinate is applied
     * together with -1 for the other. A window really saved at (-1, -1) looks the same as an
     * unsaved one and gets centred.
     */
    private void readLocation() {
        // use the settings
        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);
        if (x == -1 && y == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(x, y);
        }   
    }
  
    /**
     * Stores the current top-left corner under the two class-specific keys. It is public so that
     * code outside the dialog can save the position too. Preferences may write to its backing
     * store later, so the values are not always persisted at the moment this returns.
     */
    public void writeLocation () {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
        
    }

    /**
     * Creates new form Reticle
     */
    public Reticle(java.awt.Frame parent, boolean modal) {
        // The owner frame and modality go straight to JDialog. A modal dialog blocks input to its
        // owner while it is shown, and a modeless one lets the owner keep working.
        super(parent, modal);

        // The window icon is set only when Global.isMac is false. Any failure is swallowed and the
        // default icon stays, including a missing resource that makes getResource return null and
        // ImageIO.read throw.
        if (!Global.isMac) {
            try {
                Image img = ImageIO.read(getClass().getResource("/resources/CGPIcon.png"));
                this.setIconImage(img);
            } catch (Exception e) {}
        }
        
        initComponents();
        retCanvas.setLayout (new BorderLayout()); // swap the generated layout so the drawing fills the canvas
        // The drawing component fills the whole canvas because of the BorderLayout set on the line
        // above. Print and save both paint retCanvas, so whatever this child draws is exactly what
        // goes to paper or into the image file.
        retCanvas.add(new DrawReticle());
         // Closing from the title bar stores the position first. The default close operation is
         // not changed here, so JDialog's default of hiding the window applies and the same dialog
         // can be shown again.
         this.addWindowListener(new WindowAdapter() {
     
	        @Override
	        public void windowClosing(WindowEvent e) {              
                    writeLocation();      
	
	        }
		});
        
        // This must run after initComponents. Its setBounds and pack would otherwise put the
        // dialog back at the designed (0, 22) corner. The dialog is not yet visible, so the move
        // made here does not trigger formComponentMoved and does not overwrite the stored
        // position.
        readLocation();   
        // Fills every per-reticle table before anything reads it. updateOptions and any later
        // update() depend on MinMag, MaxMag and the other tables being populated for the reticle
        // selected in Global.RetID.
        preparePoints();  
        // Sets the MOA label and the left-hand-side radio items from the Global flags as they
        // stand, so a new dialog shows the options chosen earlier rather than the initial
        // selections made in initComponents.
        updateOptions();
    }

    /**
     * Fills the parallel tables in Global for reticle slots 0 to 55. These hold images, caption
     * layout, magnification limits, scale, type codes and the dot elevations. Every Global table
     * touched here must have at least 56 entries, and each DotArray row must have at least 40
     * columns, or an ArrayIndexOutOfBoundsException ends the build part way. It is static and
     * needs no dialog, and calling it again rebuilds all the values from scratch.
     */
    public static void preparePoints() {
        for (int ret = 0; ret < 56; ret++) {
            // Each slot is reset before its case runs, so a case writes only what differs. Dot
            // entries a case leaves out keep -999.0, isFFP stays false unless the case sets it,
            // and mainFontSize stays 14. Tables such as capFontSize, Offset or the image paths are
            // not reset here and rely on the case writing them.
            Global.isFFP[ret] = false;
            for (int i = 0; i < 40; i++)
                Global.DotArray[ret][i] = -999.0;        
            
            // Several cases later override this, for example with 12 for the Mil Dot slots or 11
            // for the TACDOT slots. Cases that set 14 again change nothing.
            Global.mainFontSize[ret] = 14;
            
            // Every slot number the loop produces, 0 to 55, has its own case, so default is
            // reached only if the loop bound grows past 55. Many cases hold identical numbers to
            // another case, so a change to shared values has to be repeated in each of them.
            switch (ret) {
                // The literal dot values are in descending order. The zero entry sits at index 1,
                // with one positive value above it and seven negative values below, so indices 9
                // to 39 keep -999.0.
                case 0: // Short Range 6x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 90;
                    Global.capGapArray[ret] = 14.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/SR6.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/SR6.png";
                    Global.visualRetImage[ret] = "/visualisationImages/SR6.png";
                    Global.labelRetImage[ret] = "/labelImages/SR6.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 36;
                    Global.pixelsPerMoa[ret] = 10;
                    Global.rfType[ret] = 1;
                    Global.DotArray[ret][0] = 3.8;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -2.7;
                    Global.DotArray[ret][3] = -5.65;
                    Global.DotArray[ret][4] =-9;
                    Global.DotArray[ret][5] = -12.6;
                    Global.DotArray[ret][6] = -16.4;
                    Global.DotArray[ret][7] = -20.6;
                    Global.DotArray[ret][8] = -25.0;
                    break;
                // Uses the same dot values as case 0, with 1.9 inserted at index 1, which moves
                // the zero entry to index 2 and the last value, -25.0, to index 9. It also differs
                // from case 0 in CalMag (12) and capOffset (77).
                case 1: // Short Range 12x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 77;   
                    Global.capGapArray[ret] = 14.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/SR12.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/SR12.png";
                    Global.visualRetImage[ret] = "/visualisationImages/SR12.png";
                    Global.labelRetImage[ret] = "/labelImages/SR12.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 12;
                    Global.MaxMag[ret] = 36;    
                    Global.pixelsPerMoa[ret] = 10;   
                    Global.rfType[ret] = 1;    
                    Global.DotArray[ret][0] = 3.8;
                    Global.DotArray[ret][1] = 1.9;
                    Global.DotArray[ret][2] = 0.0;
                    Global.DotArray[ret][3] = -2.7;
                    Global.DotArray[ret][4] = -5.65;
                    Global.DotArray[ret][5] =-9;
                    Global.DotArray[ret][6] = -12.6;
                    Global.DotArray[ret][7] = -16.4;
                    Global.DotArray[ret][8] = -20.6;
                    Global.DotArray[ret][9] = -25.0;
                    break;
                // Offset is 235 and pixelsPerMoa is 15 here, against 122 and 10 in the two Short
                // Range slots above. The dot list ends at index 5 with -11.6, so indices 6 to 39
                // keep -999.0.
                case 2: // MAP 6x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 82;          
                    Global.capGapArray[ret] = 21.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/MAP6.png";
                    Global.interceptRetImage[ret] = "/intersectImages/MAP6.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MAP6.png";
                    Global.labelRetImage[ret] = "/labelImages/MAP6.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 32;
                    Global.pixelsPerMoa[ret] = 15;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 3.8;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -2.6;
                    Global.DotArray[ret][3] = -5.65;
                    Global.DotArray[ret][4] = -9;
                    Global.DotArray[ret][5] = -11.6;
                    break;
                // Holds the same numbers as case 2 except rfType, which is 5 here and 0 there, and
                // the "A" image set. Edits to the shared numbers have to be made in both cases.
                case 3: // MAP 6x (A)
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 82;                                
                    Global.capGapArray[ret] = 21.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/MAP6A.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/MAP6A.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MAP6A.png";
                    Global.labelRetImage[ret] = "/labelImages/MAP6A.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 32;
                    Global.pixelsPerMoa[ret] = 15;                 
                    Global.rfType[ret] = 5;                
                    Global.DotArray[ret][0] = 3.8;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -2.6;
                    Global.DotArray[ret][3] = -5.65;
                    Global.DotArray[ret][4] = -9.0;
                    Global.DotArray[ret][5] = -11.6;
                    break;
                // pixelsPerMoa is 8, MaxMag is 32 and CalMag is 8. The zero entry is at index 2,
                // with two positive entries (5.0 and 3.2) above it and six below, ending at -28.0
                // in index 8.
                case 4: // MAP 8x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 70;
                    Global.capGapArray[ret] = 18.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/MAP8.png";
                    Global.interceptRetImage[ret] = "/intersectImages/MAP8.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MAP8.png";
                    Global.labelRetImage[ret] = "/labelImages/MAP8.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 8;
                    Global.MaxMag[ret] = 32;
                    Global.pixelsPerMoa[ret] = 8;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 5.0;
                    Global.DotArray[ret][1] = 3.2;
                    Global.DotArray[ret][2] = 0.0;
                    Global.DotArray[ret][3] = -3.9;
                    Global.DotArray[ret][4] = -8.2;
                    Global.DotArray[ret][5] = -12.7;
                    Global.DotArray[ret][6] = -17.5;
                    Global.DotArray[ret][7] = -22.5;
                    Global.DotArray[ret][8] = -28.0;
                    break;
                // MinMag, CalMag and MaxMag are all 3, so update() clamps any magnification to
                // exactly 3. For example, a stored MAG of 9 for this reticle becomes 3 on the next
                // update.
                case 5: // XBSR 3x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 77;
                    Global.capGapArray[ret] = 26.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XBSR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XBSR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XBSR.png";
                    Global.labelRetImage[ret] = "/labelImages/XBSR.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 3;
                    Global.MaxMag[ret] = 3;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 10;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.7;
                    Global.DotArray[ret][3] = -31.5;
                    Global.DotArray[ret][4] = -49.4;
                    Global.DotArray[ret][5] = -68.5;
                    break;     
                // The numbers are identical to case 5; only the four image paths differ.
                // Magnification is again fixed at 3 by update()'s clamp.
                case 6: // XBMAP 3x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 77;
                    Global.capGapArray[ret] = 26.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XBMAP.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XBMAP.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XBMAP.png";
                    Global.labelRetImage[ret] = "/labelImages/XBMAP.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 3;
                    Global.MaxMag[ret] = 3;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 10;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.7;
                    Global.DotArray[ret][3] = -31.5;
                    Global.DotArray[ret][4] = -49.4;
                    Global.DotArray[ret][5] = -68.5;
                    break;  
                // Uses the same dots as cases 5 and 6, but MinMag is 1.5 and MaxMag is 4, so
                // update() allows magnifications between 1.5 and 4 instead of forcing 3.
                case 7: // XB30
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 77;
                    Global.capGapArray[ret] = 26.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB30.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB30.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB30.png";
                    Global.labelRetImage[ret] = "/labelImages/XB30.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 3;
                    Global.MaxMag[ret] = 4;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 10;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.7;
                    Global.DotArray[ret][3] = -31.5;
                    Global.DotArray[ret][4] = -49.4;
                    Global.DotArray[ret][5] = -68.5;
                    break;        
                // The top entry is 5.5 and the list runs to -82.37 at index 9. Case 26 repeats
                // every value of this case, so the two must be kept in step.
                case 8: // XB1MAP 5x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 90;       
                    Global.capGapArray[ret] = 14.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1MAP.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB1MAP.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1MAP.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1MAP.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 5.5;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -6.79;
                    Global.DotArray[ret][3] = -15.51;
                    Global.DotArray[ret][4] = -25.23;
                    Global.DotArray[ret][5] = -35.63;
                    Global.DotArray[ret][6] = -46.59;
                    Global.DotArray[ret][7] = -58.05;
                    Global.DotArray[ret][8] = -69.98;
                    Global.DotArray[ret][9] = -82.37;
                    break;
                // Shares the descending tail of case 8 but starts at 9.55 instead of 5.5, with
                // capOffset 92 and capGapArray 15.0. Case 25 is an exact copy of this case.
                case 9: // XB1SR 5x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 92;   
                    Global.capGapArray[ret] = 15.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1SR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XB1SR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1SR.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1SR.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 9.55;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -6.79;
                    Global.DotArray[ret][3] = -15.51;
                    Global.DotArray[ret][4] = -25.23;
                    Global.DotArray[ret][5] = -35.63;
                    Global.DotArray[ret][6] = -46.59;
                    Global.DotArray[ret][7] = -58.05;
                    Global.DotArray[ret][8] = -69.98;
                    Global.DotArray[ret][9] = -82.37;
                    break;
              
                // The list starts at 0.0 in index 0, so this reticle has no entries above the zero
                // point. rfType 3 is used only by this slot.
                case 10: // PASS - Short Range
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 104;   
                    Global.capGapArray[ret] = 18.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/PASSSR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/PASSSR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/PASSSR.png";
                    Global.labelRetImage[ret] = "/labelImages/PASSSR.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 9;            
                    Global.pixelsPerMoa[ret] = 10;       
                    Global.rfType[ret] = 3;        
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -3.9;
                    Global.DotArray[ret][2] = -7.0;
                    Global.DotArray[ret][3] = -10.5;
                    Global.DotArray[ret][4] = -14.4;
                    Global.DotArray[ret][5] = -18.6;
                    Global.DotArray[ret][6] = -23.2;
                    break;
                // Uses the same dot list as case 10, with rfType 0 and capGapArray 17.7 instead of
                // 3 and 18.0.
                case 11: // PASS - MAP
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 104;
                    Global.capGapArray[ret] = 17.7;
                    Global.fullRetImage[ret] = "/fullReticleImages/PASSMAP.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/PASSMAP.png";
                    Global.visualRetImage[ret] = "/visualisationImages/PASSMAP.png";
                    Global.labelRetImage[ret] = "/labelImages/PASSMAP.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 9;   
                    Global.pixelsPerMoa[ret] = 10;        
                    Global.rfType[ret] = 0;         
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -3.9;
                    Global.DotArray[ret][2] = -7.0;
                    Global.DotArray[ret][3] = -10.5;
                    Global.DotArray[ret][4] = -14.4;
                    Global.DotArray[ret][5] = -18.6;
                    Global.DotArray[ret][6] = -23.2;
                    break;
                // The dots are built as -1.719 times a running yTemp. Slots 0 to 5 step yTemp by 2
                // from -20 to -10, giving 34.38 down to 17.19. Slots 6 to 25 step by 1 from -9 to
                // 10. Slots 26 to 30 step by 2 again from 12 to 20. The zero falls at slot 15, and
                // slot 30 is -34.38, mirroring slot 0.
                case 12: // Mil Dot 10x
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 110;
                    Global.capGapArray[ret] = 2.95;
                    Global.fullRetImage[ret] = "/fullReticleImages/MD10x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/MD10x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MD10x.png";
                    Global.labelRetImage[ret] = "/labelImages/MD10x.gif";
                    Global.MilDot[ret] = true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;
                    Global.pixelsPerMoa[ret] = 5.8;
                    Global.mainFontSize[ret] = 12;
                    // elevation
                    int yTemp = -20;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp+=2;
                    // After this slot yTemp moves from -10 to -9 with a step of 1, so from here
                    // the spacing halves. For example, slot 6 is -1.719 × -9 = 15.471, against a
                    // gap of 3.438 between slots 4 and 5.
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp++;
                    // Slot 25 holds yTemp 10 (-17.19). The step then returns to 2, so slot 26 uses
                    // 12 (-20.628).
                    Global.DotArray[ret][25] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][26] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][27] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][28] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][29] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][30] = -1.719 * yTemp;                 
                    // rfType is written after the dots, but the order does not matter because it
                    // is a separate table. The value 4 is shared only by cases 12 and 13.
                    Global.rfType[ret] = 4;      
                    break;
                // Same -1.719 scheme as case 12, starting at -16. Slots 0 to 2 step by 2 (27.504,
                // 24.066, 20.628), slots 3 to 23 step by 1 from -10 to 10, and slots 24 to 26 step
                // by 2 to 16. Zero is at slot 13 and slot 26 is -27.504.
                case 13: // Mil Dot 20x
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 115;
                    Global.capGapArray[ret] = 3.3;
                    Global.fullRetImage[ret] = "/fullReticleImages/MD20x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/MD20x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MD20x.png";
                    Global.labelRetImage[ret] = "/labelImages/MD20x.gif";
                    Global.MilDot[ret] = true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 20;
                    Global.MaxMag[ret] = 60;
                    Global.pixelsPerMoa[ret] = 5.8;
                    Global.mainFontSize[ret] = 12;   
                    // elevation
                    yTemp = -16;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp++;
                    // Slot 23 holds yTemp 10 (-17.19). The step switches back to 2 for the last
                    // three slots.
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][25] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][26] = -1.719 * yTemp;
                      
                    Global.rfType[ret] = 4;    
                    break;
                // pixelsPerMoa is 5 and rfType is 2, the only use of 2. The list reaches index 12
                // (-39.39), deeper than any other Short Range slot.
                case 14: // Short Range PRO
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 11;
                    Global.fullRetImage[ret] = "/fullReticleImages/SRPRO.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/SRPRO.png";
                    Global.visualRetImage[ret] = "/visualisationImages/SRPRO.png";
                    Global.labelRetImage[ret] = "/labelImages/SRPRO.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 8;
                    Global.MaxMag[ret] = 32;
                    Global.pixelsPerMoa[ret] = 5;                               
                    Global.rfType[ret] = 2;                 
                    Global.mainFontSize[ret] = 12;
                    Global.DotArray[ret][0] = 3.8;
                    Global.DotArray[ret][2] = 0.0;
                    Global.DotArray[ret][3] = -2.7;
                    Global.DotArray[ret][4] = -5.75;
                    Global.DotArray[ret][5] = -9.11;
                    Global.DotArray[ret][6] = -12.73;
                    Global.DotArray[ret][7] = -16.59;
                    Global.DotArray[ret][8] = -20.69;
                    Global.DotArray[ret][9] = -25.02;
                    Global.DotArray[ret][10] = -29.58;
                    Global.DotArray[ret][11] = -34.37;
                    Global.DotArray[ret][12] = -39.39;
                    break;    
                // MinMag, CalMag and MaxMag are all 1, so update() clamps magnification to 1 for
                // this reticle. The dots are symmetric only at the first step (14.7 and -14.7)
                // around index 1.
                case 15: // XB1x32SR 1x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 90;   
                    Global.capGapArray[ret] = 15.2;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1x32SR.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB1x32SR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1x32SR.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1x32SR.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 1;
                    Global.MaxMag[ret] = 1;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 14.7;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.7;
                    Global.DotArray[ret][3] = -22.9;
                    Global.DotArray[ret][4] = -31.5;
                    Global.DotArray[ret][5] = -40.34;
                    Global.DotArray[ret][6] = -49.43;
                    break;                            
                    // The dots are -3.438 times yTemp, stepping by 1 from -5 to 5 across slots 0
                    // to 10. So slot 0 is 17.19, slot 5 is 0 and slot 10 is -17.19. Each step is
                    // twice the 1.719 step of the finer slots.
                    case 16: // Standard Mil Dot
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 135;
                    Global.capGapArray[ret] = 4.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/STDMD.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/STDMD.png";
                    Global.visualRetImage[ret] = "/visualisationImages/STDMD.png";
                    Global.labelRetImage[ret] = "/labelImages/STDMD.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;
                    Global.pixelsPerMoa[ret] = 8.7;      
                    // elevation
                    yTemp = -5;
                    // Every line advances yTemp by exactly 1, so slot k uses yTemp k - 5. For
                    // example, slot 7 gives -3.438 × 2 = -6.876.
                    Global.DotArray[ret][0] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -3.438 * yTemp;yTemp++;
                    Global.rfType[ret] = 0;           
                    break;
                // The list starts at 0.0 in index 0, so no entry lies above the zero point. MinMag
                // 1 and MaxMag 5 bound the clamp in update(). Case 40 holds the same dots.
                case 17: // XB30 PRO
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 106;
                    Global.capGapArray[ret] = 12.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB30PRO.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB30PRO.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB30PRO.png";
                    Global.labelRetImage[ret] = "/labelImages/XB30PRO.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -5.78;
                    Global.DotArray[ret][2] = -13.22;
                    Global.DotArray[ret][3] = -21.73;
                    Global.DotArray[ret][4] = -30.96;
                    Global.DotArray[ret][5] = -40.54;
                    Global.DotArray[ret][6] = -50.68;
                    Global.DotArray[ret][7] = -61.2;
                    Global.DotArray[ret][8] = -72.15;
                    break;
                // pixelsPerMoa is 9.3 and CalMag equals MaxMag at 9. Case 41 repeats these dots
                // with a 12x full image and limits of 12.
                case 18: // 22LRSUB
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 88;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/22LRSUB.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/22LRSUB.png";
                    Global.visualRetImage[ret] = "/visualisationImages/22LRSUB.png";
                    Global.labelRetImage[ret] = "/labelImages/22LRSUB.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 9;
                    Global.MaxMag[ret] = 9;
                    Global.pixelsPerMoa[ret] = 9.3;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 2.79;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -3.03;
                    Global.DotArray[ret][3] = -6.78;
                    Global.DotArray[ret][4] = -10.94;
                    Global.DotArray[ret][5] = -15.38;
                    Global.DotArray[ret][6] = -20.07;
                    Global.DotArray[ret][7] = -24.99;
                    break;
                // The zero is at index 1 and the list ends at -19.44 in index 7. Cases 20 and 21
                // reuse these values and add intermediate entries between them.
                case 19: // MARK 9x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 88;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/MARK9x.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/MARK9x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MARK9x.png";
                    Global.labelRetImage[ret] = "/labelImages/MARK9x.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 9;
                    Global.MaxMag[ret] = 9;  
                    Global.pixelsPerMoa[ret] = 10;   
                    Global.rfType[ret] = 0;     
                    Global.mainFontSize[ret] = 12;
                    Global.DotArray[ret][0] = 3.5;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -1.41;
                    Global.DotArray[ret][3] = -3.88;
                    Global.DotArray[ret][4] = -6.92;
                    Global.DotArray[ret][5] = -10.49;
                    Global.DotArray[ret][6] = -14.63;
                    Global.DotArray[ret][7] = -19.44;
                    break;   
                // Keeps the values of case 19 and inserts extra entries between them (-5.35,
                // -8.63, -12.5, -16.95), so the list runs to index 11. capFontSize 10 and
                // capGapArray 10.6 tighten the captions.
                case 20: // MARK 16x
                    Global.capFontSize[ret] = 10; 
                    Global.capOffset[ret] = 93;
                    Global.capGapArray[ret] = 10.6;
                    Global.fullRetImage[ret] = "/fullReticleImages/MARK16x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/MARK16x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MARK16x.png";
                    Global.labelRetImage[ret] = "/labelImages/MARK16x.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 4;
                    Global.CalMag[ret] = 16;
                    Global.MaxMag[ret] = 16;  
                    Global.pixelsPerMoa[ret] = 10;   
                    Global.rfType[ret] = 0;     
                    Global.mainFontSize[ret] = 12;
                    Global.DotArray[ret][0] = 3.5;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -1.41;
                    Global.DotArray[ret][3] = -3.88;
                    Global.DotArray[ret][4] = -5.35;
                    Global.DotArray[ret][5] = -6.92;
                    Global.DotArray[ret][6] = -8.63;
                    Global.DotArray[ret][7] = -10.49;
                    Global.DotArray[ret][8] = -12.5;
                    Global.DotArray[ret][9] = -14.63;
                    Global.DotArray[ret][10] = -16.95;
                    Global.DotArray[ret][11] = -19.44;
                    break;
                // Same as case 20 with -2.57 inserted at index 3, which shifts every later value
                // down by one, so -19.44 ends up at index 12. MinMag is 6 and the limits are 24.
                case 21: // MARK 24x
                    Global.capFontSize[ret] = 10; 
                    Global.capOffset[ret] = 93;
                    Global.capGapArray[ret] = 10.6; 
                    Global.fullRetImage[ret] = "/fullReticleImages/MARK24x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/MARK24x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/MARK24x.png";
                    Global.labelRetImage[ret] = "/labelImages/MARK24x.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 6;
                    Global.CalMag[ret] = 24;
                    Global.MaxMag[ret] = 24;  
                    Global.pixelsPerMoa[ret] = 10;   
                    Global.rfType[ret] = 0;        
                    Global.mainFontSize[ret] = 12;                                        
                    Global.DotArray[ret][0] = 3.5;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -1.41;
                    Global.DotArray[ret][3] = -2.57;
                    Global.DotArray[ret][4] = -3.88;
                    Global.DotArray[ret][5] = -5.35;
                    Global.DotArray[ret][6] = -6.92;
                    Global.DotArray[ret][7] = -8.63;
                    Global.DotArray[ret][8] = -10.49;
                    Global.DotArray[ret][9] = -12.5;
                    Global.DotArray[ret][10] = -14.63;
                    Global.DotArray[ret][11] = -16.95;
                    Global.DotArray[ret][12] = -19.44;
                    break;
                // The dots follow the -1.719 scheme from -20. Slots 0 to 9 step by 2 (34.38 down
                // to 3.438), slots 10 to 19 step by 1 from 0 to 9 so the zero is at slot 10, and
                // slots 20 to 24 step by 2 from 10 to 18. Case 37 repeats this case exactly.
                case 22: // AMX Mil Dot
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 110;
                    Global.capGapArray[ret] = 2.95;
                    Global.fullRetImage[ret] = "/fullReticleImages/AMX.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/AMX.png";
                    Global.visualRetImage[ret] = "/visualisationImages/AMX.png";
                    Global.labelRetImage[ret] = "/labelImages/AMX.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 32;  
                    Global.mainFontSize[ret] = 12;   
                    Global.pixelsPerMoa[ret] = 5.7;   
                    Global.rfType[ret] = 0;       
                    // elevation
                    yTemp = -20;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][35] = -1.719 * yTemp;                  
                    break;             
                // Uses the LRDOT intercept, visual and label images that case 34 also uses, but
                // has its own 8x full image. MinMag 1.5 and MaxMag 24 bound magnification.
                case 23: // LR Dot 8x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 24.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRDOT8x.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/LRDOT.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRDOT.png";
                    Global.labelRetImage[ret] = "/labelImages/LRDOT.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 8;
                    Global.MaxMag[ret] = 24;  
                    Global.pixelsPerMoa[ret] = 7.6; 
                    Global.rfType[ret] = 0;     
                    // elevation
                    Global.DotArray[ret][0] = 2.34;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -2.34;
                    Global.DotArray[ret][3] = -5.66;
                    Global.DotArray[ret][4] = -9.65;
                    Global.DotArray[ret][5] = -14.44;
                    break;  
                 // The zero is at index 2, with two positive entries (14.6 and 4.1) above it, and
                 // the list ends at index 5. pixelsPerMoa is 6.
                 case 24: // Slug
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 81;  
                    Global.capGapArray[ret] = 24.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/SLUG.png";   
                    Global.interceptRetImage[ret] = "/intersectImages/SLUG.png";
                    Global.visualRetImage[ret] = "/visualisationImages/SLUG.png";
                    Global.labelRetImage[ret] = "/labelImages/SLUG.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 9; 
                    Global.pixelsPerMoa[ret] = 6;    
                    Global.rfType[ret] = 0;        
                    // elevation
                    Global.DotArray[ret][0] = 14.6;
                    Global.DotArray[ret][1] = 4.1;
                    Global.DotArray[ret][2] = 0.0;
                    Global.DotArray[ret][3] = -6.53;
                    Global.DotArray[ret][4] = -14.7;
                    Global.DotArray[ret][5] = -19.1;
                    break;               
                 // Every value here equals case 9, including the image paths, so the two slots
                 // behave the same apart from their index.
                 case 25: // XB1SR 5x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 92;            
                    Global.capGapArray[ret] = 15.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1SR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XB1SR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1SR.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1SR.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 9.55;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -6.79;
                    Global.DotArray[ret][3] = -15.51;
                    Global.DotArray[ret][4] = -25.23;
                    Global.DotArray[ret][5] = -35.63;
                    Global.DotArray[ret][6] = -46.59;
                    Global.DotArray[ret][7] = -58.05;
                    Global.DotArray[ret][8] = -69.98;
                    Global.DotArray[ret][9] = -82.37;
                    break;
                // Every value here equals case 8, so changes to one should be repeated in the
                // other.
                case 26: // XB1MAP 5x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 90;       
                    Global.capGapArray[ret] = 14.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1MAP.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XB1MAP.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1MAP.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1MAP.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 5.5;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -6.79;
                    Global.DotArray[ret][3] = -15.51;
                    Global.DotArray[ret][4] = -25.23;
                    Global.DotArray[ret][5] = -35.63;
                    Global.DotArray[ret][6] = -46.59;
                    Global.DotArray[ret][7] = -58.05;
                    Global.DotArray[ret][8] = -69.98;
                    Global.DotArray[ret][9] = -82.37;
                    break;
                // Has only three dots: 14.32, 0.0 and -14.32. capGapArray is 60, the widest
                // caption spacing in the table. Case 39 repeats these numbers with IR images.
                case 27: // 30 / 30
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 70;
                    Global.capGapArray[ret] = 60;
                    Global.fullRetImage[ret] = "/fullReticleImages/3030.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/3030.png";
                    Global.visualRetImage[ret] = "/visualisationImages/3030.png";
                    Global.labelRetImage[ret] = "/labelImages/3030.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 4;
                    Global.MaxMag[ret] = 60;  
                    Global.pixelsPerMoa[ret] = 8.4;       
                    Global.DotArray[ret][0] = 14.32;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.32; 
                    Global.rfType[ret] = 0;
                    break;
               // Shares the layout values of case 18, with pixelsPerMoa 9.6 and its own dot list
               // ending at -20.32 in index 7.
               case 28: // 22LR - HV
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 88;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/22LRHV.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/22LRHV.png";
                    Global.visualRetImage[ret] = "/visualisationImages/22LRHV.png";
                    Global.labelRetImage[ret] = "/labelImages/22LRHV.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 9;
                    Global.MaxMag[ret] = 9;
                    Global.pixelsPerMoa[ret] = 9.6;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 2.84;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -2.12;
                    Global.DotArray[ret][3] = -5.03;
                    Global.DotArray[ret][4] = -8.4;
                    Global.DotArray[ret][5] = -12.1;
                    Global.DotArray[ret][6] = -16.08;
                    Global.DotArray[ret][7] = -20.32;
                    break;  
                // Offset 133 is used only by this slot. mainFontSize is set to 14 explicitly,
                // which equals the reset default and so changes nothing.
                case 29: // 22 WMR
                    Global.mainFontSize[ret] = 14; 
                    Global.capFontSize[ret] = 11; 
                    Global.capOffset[ret] = 95;
                    Global.capGapArray[ret] = 10.4;
                    Global.fullRetImage[ret] = "/fullReticleImages/22WMR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/22WMR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/22WMR.png";
                    Global.labelRetImage[ret] = "/labelImages/22WMR.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 133;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 12;
                    Global.MaxMag[ret] = 15;
                    Global.pixelsPerMoa[ret] = 10;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 2.1;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -1.3;
                    Global.DotArray[ret][3] = -2.86;
                    Global.DotArray[ret][4] = -4.69;
                    Global.DotArray[ret][5] = -6.76;
                    Global.DotArray[ret][6] = -9.08;
                    Global.DotArray[ret][7] = -11.67;
                    Global.DotArray[ret][8] = -14.46;
                    Global.DotArray[ret][9] = -17.49;
                    Global.DotArray[ret][10] = -20.74;
                    break;    
                // The list runs to index 11 (-19.01) with the zero at index 1. Case 43 reuses the
                // same images and dots with magnification limits of 16.
                case 30: // 17 HMR
                    Global.mainFontSize[ret] = 14; 
                    Global.capFontSize[ret] = 11; 
                    Global.capOffset[ret] = 95;
                    Global.capGapArray[ret] = 10.4;
                    Global.fullRetImage[ret] = "/fullReticleImages/17HMR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/17HMR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/17HMR.png";
                    Global.labelRetImage[ret] = "/labelImages/17HMR.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 4;
                    Global.CalMag[ret] = 12;
                    Global.MaxMag[ret] = 12;
                    Global.pixelsPerMoa[ret] = 10;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 2.1;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -1.55;
                    Global.DotArray[ret][3] = -2.65;
                    Global.DotArray[ret][4] = -3.93;
                    Global.DotArray[ret][5] = -5.4;
                    Global.DotArray[ret][6] = -7.09;
                    Global.DotArray[ret][7] = -9;
                    Global.DotArray[ret][8] = -11.16;
                    Global.DotArray[ret][9] = -13.54;
                    Global.DotArray[ret][10] = -16.16;
                    Global.DotArray[ret][11] = -19.01;
                    break;    
                // The zero is at index 1 with 2.8 above it, and the list ends at -23.9 in index
                // 11. MaxMag is 15 and CalMag is 9.
                case 31: // 17 MK2
                    Global.capFontSize[ret] = 11; 
                    Global.capOffset[ret] = 94;
                    Global.capGapArray[ret] = 10.6;
                    Global.fullRetImage[ret] = "/fullReticleImages/17MK2.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/17MK2.png";
                    Global.visualRetImage[ret] = "/visualisationImages/17MK2.png";
                    Global.labelRetImage[ret] = "/labelImages/17MK2.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 9;
                    Global.MaxMag[ret] = 15;
                    Global.pixelsPerMoa[ret] = 10;
                    Global.rfType[ret] = 0;     
                    Global.mainFontSize[ret] = 14;
                    // elevation
                    Global.DotArray[ret][0] = 2.8;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -1.2;
                    Global.DotArray[ret][3] = -2.68;
                    Global.DotArray[ret][4] = -4.45;
                    Global.DotArray[ret][5] = -6.47;
                    Global.DotArray[ret][6] = -8.75;
                    Global.DotArray[ret][7] = -11.3;
                    Global.DotArray[ret][8] = -14.09;
                    Global.DotArray[ret][9] = -17.14;
                    Global.DotArray[ret][10] = -20.42;
                    Global.DotArray[ret][11] = -23.9;
                    break; 
                // Uses -1.719 times yTemp stepping by 1 from -10 across slots 0 to 26. Slot 0 is
                // 17.19, the zero is at slot 10 and slot 26 is -1.719 × 16 = -27.504.
                case 32: // TMX 20x Mil Dot
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 118;
                    Global.capGapArray[ret] = 3.1;
                    Global.fullRetImage[ret] = "/fullReticleImages/TMX20x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/TMX20x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/TMX20x.png";
                    Global.labelRetImage[ret] = "/labelImages/TMX20x.gif";
                    Global.MilDot[ret] = true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 20;
                    Global.MaxMag[ret] = 60;
                    Global.pixelsPerMoa[ret] = 7;
                    Global.rfType[ret] = 0;                        
                    Global.mainFontSize[ret] = 12;
                    // elevation
                    yTemp = -10;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][25] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][26] = -1.719 * yTemp;yTemp++;
                    break;  
                // Uses -1.719 times yTemp from -10 to 10 across slots 0 to 20. That gives 17.19 at
                // the top, zero at slot 10 and -17.19 at slot 20: half the step of the Standard
                // Mil Dot slots over the same span.
                case 33: // Half Mil Dot
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 135;
                    Global.capGapArray[ret] = 4.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/HALFMD.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/HALFMD.png";
                    Global.visualRetImage[ret] = "/visualisationImages/HALFMD.png";
                    Global.labelRetImage[ret] = "/labelImages/HALFMD.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;
                    Global.pixelsPerMoa[ret] = 8.7;     
                    // elevation
                    yTemp = -10;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.rfType[ret] = 0;     
                    break;
                // Uses the same dots and LRDOT shared images as case 23, with a 16x full image,
                // MinMag 3 and MaxMag 50.
                case 34: // LR Dot 16x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 24.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRDOT16x.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/LRDOT.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRDOT.png";
                    Global.labelRetImage[ret] = "/labelImages/LRDOT.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 16;
                    Global.MaxMag[ret] = 50;  
                    Global.DotArray[ret][0] = 2.34;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -2.34; 
                    Global.DotArray[ret][3] = -5.66;
                    Global.DotArray[ret][4] = -9.65;
                    Global.DotArray[ret][5] = -14.44;
                    Global.pixelsPerMoa[ret] = 7.6; 
                    Global.rfType[ret] = 0;   
                    break;
                // Holds four dots: 5.0, 0.0, -5.0 and -28.65, so indices 4 to 39 keep -999.0.
                // pixelsPerMoa is 4.
                case 35: // L4A
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 100;
                    Global.capGapArray[ret] = 30;
                    Global.fullRetImage[ret] = "/fullReticleImages/L4A.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/L4A.png";
                    Global.visualRetImage[ret] = "/visualisationImages/L4A.png";
                    Global.labelRetImage[ret] = "/labelImages/L4A.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 4;
                    Global.MaxMag[ret] = 12;  
                    Global.pixelsPerMoa[ret] = 4;   
                    Global.DotArray[ret][0] = 5.0;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -5.0; 
                    Global.DotArray[ret][3] = -28.65;
                    Global.rfType[ret] = 0;                   
                    break;    
                // Uses the same numbers and the same -3.438 dot sequence as case 16; only the
                // image paths differ.
                case 36: // Standard Mil Dot (STDMDCD)
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 135;
                    Global.capGapArray[ret] = 4.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/STDMDCD.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/STDMDCD.png";
                    Global.visualRetImage[ret] = "/visualisationImages/STDMDCD.png";
                    Global.labelRetImage[ret] = "/labelImages/STDMDCD.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;  
                    Global.pixelsPerMoa[ret] = 8.7;
                    // elevation
                    yTemp = -5;
                    Global.DotArray[ret][0] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -3.438 * yTemp;yTemp++;
                    Global.rfType[ret] = 0;
                    break;  
                // Repeats case 22's numbers and dot sequence with the IR image set.
                case 37: // AMX IR Mil Dot
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 110;
                    Global.capGapArray[ret] = 2.95;
                    Global.fullRetImage[ret] = "/fullReticleImages/AMXIR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/AMXIR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/AMXIR.png";
                    Global.labelRetImage[ret] = "/labelImages/AMXIR.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 32;  
                    Global.mainFontSize[ret] = 12;   
                    Global.pixelsPerMoa[ret] = 5.7;   
                    Global.rfType[ret] = 0;       
                    // elevation
                    yTemp = -20;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][35] = -1.719 * yTemp;                  
                    break;          
                // Repeats case 16 with the IR image set, so slot 0 is 17.19 and slot 10 is -17.19.
                case 38: // Standard Mil Dot IR
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 135;
                    Global.capGapArray[ret] = 4.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/STDMDIR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/STDMDIR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/STDMDIR.png";
                    Global.labelRetImage[ret] = "/labelImages/STDMDIR.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;  
                    Global.pixelsPerMoa[ret] = 8.7;
                    // elevation
                    yTemp = -5;
                    Global.DotArray[ret][0] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -3.438 * yTemp;yTemp++;
                    Global.rfType[ret] = 0;
                    break;    
                // Repeats case 27's numbers with the IR image set.
                case 39: // 30 / 30 IR
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 70;
                    Global.capGapArray[ret] = 60;
                    Global.fullRetImage[ret] = "/fullReticleImages/3030IR.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/3030IR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/3030IR.png";
                    Global.labelRetImage[ret] = "/labelImages/3030IR.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 4;
                    Global.MaxMag[ret] = 60;  
                    Global.pixelsPerMoa[ret] = 8.4;       
                    Global.DotArray[ret][0] = 14.32;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -14.32; 
                    Global.rfType[ret] = 0;
                    break;
                // Matches case 17's dots and limits, with capFontSize 13 and capOffset 105 instead
                // of 14 and 106, and its own images.
                case 40: // XB30 PRO (new)
                    Global.capFontSize[ret] = 13; 
                    Global.capOffset[ret] = 105;
                    Global.capGapArray[ret] = 12.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB30PRONEW.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB30PRONEW.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB30PRONEW.png";
                    Global.labelRetImage[ret] = "/labelImages/XB30PRONEW.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -5.78;
                    Global.DotArray[ret][2] = -13.22;
                    Global.DotArray[ret][3] = -21.73;
                    Global.DotArray[ret][4] = -30.96;
                    Global.DotArray[ret][5] = -40.54;
                    Global.DotArray[ret][6] = -50.68;
                    Global.DotArray[ret][7] = -61.2;
                    Global.DotArray[ret][8] = -72.15;
                    break;    
                // Matches case 18 except the 12x full reticle image and CalMag and MaxMag of 12.
                // The intercept, visual and label images are shared with case 18.
                case 41: // 22LRSUB calibrated at 12x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 88;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/22LRSUB12x.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/22LRSUB.png";
                    Global.visualRetImage[ret] = "/visualisationImages/22LRSUB.png";
                    Global.labelRetImage[ret] = "/labelImages/22LRSUB.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 12;
                    Global.MaxMag[ret] = 12;
                    Global.pixelsPerMoa[ret] = 9.3;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 2.79;
                    Global.DotArray[ret][1] = 0;
                    Global.DotArray[ret][2] = -3.03;
                    Global.DotArray[ret][3] = -6.78;
                    Global.DotArray[ret][4] = -10.94;
                    Global.DotArray[ret][5] = -15.38;
                    Global.DotArray[ret][6] = -20.07;
                    Global.DotArray[ret][7] = -24.99;
                    break;
                // Matches case 16's numbers, and even reuses its STDMD label image, while pointing
                // at its own GENMD full, intercept and visual images.
                case 42: // GENMD Mil Dot
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 135;
                    Global.capGapArray[ret] = 4.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/GENMD.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/GENMD.png";
                    Global.visualRetImage[ret] = "/visualisationImages/GENMD.png";
                    Global.labelRetImage[ret] = "/labelImages/STDMD.gif";
                    Global.MilDot[ret]= true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 60;  
                    Global.pixelsPerMoa[ret] = 8.7;
                    // elevation
                    yTemp = -5;
                    Global.DotArray[ret][0] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -3.438 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -3.438 * yTemp;yTemp++;
                    Global.rfType[ret] = 0;
                    break;
                case 43: // 17 HMR images, 16x
                    Global.mainFontSize[ret] = 14; 
                    Global.capFontSize[ret] = 11; 
                    Global.capOffset[ret] = 95;
                    Global.capGapArray[ret] = 10.4;
                    Global.fullRetImage[ret] = "/fullReticleImages/17HMR.png";
                    Global.interceptRetImage[ret] = "/intersectImages/17HMR.png";
                    Global.visualRetImage[ret] = "/visualisationImages/17HMR.png";
                    Global.labelRetImage[ret] = "/labelImages/17HMR.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 4;
                    Global.CalMag[ret] = 16;
                    Global.MaxMag[ret] = 16;
                    Global.pixelsPerMoa[ret] = 10;
                    Global.rfType[ret] = 0;
                    Global.DotArray[ret][0] = 2.1;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -1.55;
                    Global.DotArray[ret][3] = -2.65;
                    Global.DotArray[ret][4] = -3.93;
                    Global.DotArray[ret][5] = -5.4;
                    Global.DotArray[ret][6] = -7.09;
                    Global.DotArray[ret][7] = -9;
                    Global.DotArray[ret][8] = -11.16;
                    Global.DotArray[ret][9] = -13.54;
                    Global.DotArray[ret][10] = -16.16;
                    Global.DotArray[ret][11] = -19.01;
                    break;    
                // Cases 44 to 47 share every image, caption value and dot. They differ only in
                // MinMag, CalMag and MaxMag, which are 2.5/10/10 here, then 3/12/12, 4/16/16 and
                // 6/24/24.
                case 44: // "LRC"
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRC.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/LRC.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRC.png";
                    Global.labelRetImage[ret] = "/labelImages/LRC.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 194;
                    Global.MinMag[ret] = 2.5;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 10;
                    Global.pixelsPerMoa[ret] = 18;
                    Global.rfType[ret] = 0; 
                    Global.mainFontSize[ret] = 14;
                    Global.DotArray[ret][0] = 6.83;
                    Global.DotArray[ret][1] = 1.23;
                    Global.DotArray[ret][2] = 0;
                    Global.DotArray[ret][3] = -1.93;
                    Global.DotArray[ret][4] = -4.34;
                    Global.DotArray[ret][5] = -7.23;
                    Global.DotArray[ret][6] = -8.46;
                    Global.DotArray[ret][7] = -10.7;
                    break;  
                // Second of the four LRC slots, calibrated and capped at 12 with MinMag 3.
                case 45: // "LRC"
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRC.png";
                    Global.interceptRetImage[ret] = "/intersectImages/LRC.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRC.png";
                    Global.labelRetImage[ret] = "/labelImages/LRC.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 194;
                    Global.MinMag[ret] = 3;
                    Global.CalMag[ret] = 12;
                    Global.MaxMag[ret] = 12;
                    Global.pixelsPerMoa[ret] = 18;
                    Global.rfType[ret] = 0;
                    Global.mainFontSize[ret] = 14;
                    Global.DotArray[ret][0] = 6.83;
                    Global.DotArray[ret][1] = 1.23;
                    Global.DotArray[ret][2] = 0;
                    Global.DotArray[ret][3] = -1.93;
                    Global.DotArray[ret][4] = -4.34;
                    Global.DotArray[ret][5] = -7.23;
                    Global.DotArray[ret][6] = -8.46;
                    Global.DotArray[ret][7] = -10.7;
                    break;  
                // Third LRC slot, calibrated and capped at 16 with MinMag 4.
                case 46: // "LRC"
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRC.png";
                    Global.interceptRetImage[ret] = "/intersectImages/LRC.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRC.png";
                    Global.labelRetImage[ret] = "/labelImages/LRC.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 194;
                    Global.MinMag[ret] = 4;
                    Global.CalMag[ret] = 16;
                    Global.MaxMag[ret] = 16;
                    Global.pixelsPerMoa[ret] = 18;
                    Global.rfType[ret] = 0;
                    Global.mainFontSize[ret] = 14;
                    Global.DotArray[ret][0] = 6.83;
                    Global.DotArray[ret][1] = 1.23;
                    Global.DotArray[ret][2] = 0;
                    Global.DotArray[ret][3] = -1.93;
                    Global.DotArray[ret][4] = -4.34;
                    Global.DotArray[ret][5] = -7.23;
                    Global.DotArray[ret][6] = -8.46;
                    Global.DotArray[ret][7] = -10.7;
                    break; 
                // Fourth LRC slot, calibrated and capped at 24 with MinMag 6.
                case 47: // "LRC"
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 82;
                    Global.capGapArray[ret] = 18;
                    Global.fullRetImage[ret] = "/fullReticleImages/LRC.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/LRC.png";
                    Global.visualRetImage[ret] = "/visualisationImages/LRC.png";
                    Global.labelRetImage[ret] = "/labelImages/LRC.gif";
                    Global.MilDot[ret] = false;
                    Global.Offset[ret] = 194;
                    Global.MinMag[ret] = 6;
                    Global.CalMag[ret] = 24;
                    Global.MaxMag[ret] = 24;
                    Global.pixelsPerMoa[ret] = 18;
                    Global.rfType[ret] = 0;
                    Global.mainFontSize[ret] = 14;
                    Global.DotArray[ret][0] = 6.83;
                    Global.DotArray[ret][1] = 1.23;
                    Global.DotArray[ret][2] = 0;
                    Global.DotArray[ret][3] = -1.93;
                    Global.DotArray[ret][4] = -4.34;
                    Global.DotArray[ret][5] = -7.23;
                    Global.DotArray[ret][6] = -8.46;
                    Global.DotArray[ret][7] = -10.7;
                    break;     
                // Each dot k from 0 to 10 is -3.438 × k, for example index 3 is -10.314. The last
                // two jump to 20 and 30 times -3.438 (-68.76 and -103.14). Offset is 102 and the
                // limits are 1 to 4.
                case 48: // TACDOT 4x
                    Global.capFontSize[ret] = 10; 
                    Global.capOffset[ret] = 75;
                    Global.capGapArray[ret] = 10.4;
                    Global.fullRetImage[ret] = "/fullReticleImages/TACDOT4x.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/TACDOT4x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/TACDOT4x.png";
                    Global.labelRetImage[ret] = "/labelImages/TACDOT4x.gif";
                    Global.MilDot[ret]= false;
                    Global.mainFontSize[ret] = 11;
                    Global.Offset[ret] = 102;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 4;
                    Global.MaxMag[ret] = 4;
                    Global.pixelsPerMoa[ret] = 2.95;
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -3.438;
                    Global.DotArray[ret][2] = -6.876;
                    Global.DotArray[ret][3] = -10.314;
                    Global.DotArray[ret][4] = -13.752;
                    Global.DotArray[ret][5] = -17.19;
                    Global.DotArray[ret][6] = -20.628;
                    Global.DotArray[ret][7] = -24.066000000000003;
                    Global.DotArray[ret][8] = -27.504;
                    Global.DotArray[ret][9] = -30.942;
                    Global.DotArray[ret][10] = -34.38;
                    Global.DotArray[ret][11] = -68.76;
                    Global.DotArray[ret][12] = -103.14;
                    Global.rfType[ret] = 0; 
                    break;  
                // Uses the same first eleven dots as case 48, with Offset 132 and the limits 1 to
                // 6.
                case 49: // TACDOT 6x
                    Global.capFontSize[ret] = 10; 
                    Global.capOffset[ret] = 75;
                    Global.capGapArray[ret] = 10.4;
                    Global.fullRetImage[ret] = "/fullReticleImages/TACDOT6x.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/TACDOT6x.png";
                    Global.visualRetImage[ret] = "/visualisationImages/TACDOT6x.png";
                    Global.labelRetImage[ret] = "/labelImages/TACDOT6x.gif";
                    Global.MilDot[ret]= false;
                    Global.mainFontSize[ret] = 11;
                    Global.Offset[ret] = 132;
                    Global.MinMag[ret] = 1;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 6;
                    Global.pixelsPerMoa[ret] = 2.95;
                    Global.DotArray[ret][0] = 0.0;
                    Global.DotArray[ret][1] = -3.438;
                    Global.DotArray[ret][2] = -6.876;
                    Global.DotArray[ret][3] = -10.314;
                    Global.DotArray[ret][4] = -13.752;
                    Global.DotArray[ret][5] = -17.19;
                    Global.DotArray[ret][6] = -20.628;
                    Global.DotArray[ret][7] = -24.066000000000003;
                    Global.DotArray[ret][8] = -27.504;
                    Global.DotArray[ret][9] = -30.942;
                    Global.DotArray[ret][10] = -34.38;
                    // elevation
                    Global.DotArray[ret][12] = -68.76;
                    Global.rfType[ret] = 0; 
                    break;  
                // isFFP is true for this slot; the loop reset leaves it false everywhere else
                // except case 51. The dots start at index 4, so indices 0 to 3 keep -999.0. yTemp
                // steps by 1 from -12 at slot 4 to 12 at slot 28, then by 2 up to 22 at slot 33
                // (-37.818). The zero is at slot 16.
                case 50: // FFP Mil
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 107;
                    Global.capGapArray[ret] = 2.95;
                    Global.fullRetImage[ret] = "/fullReticleImages/FFPMIL.png";  
                    Global.interceptRetImage[ret] = "/intersectImages/FFPMIL.png";
                    Global.visualRetImage[ret] = "/visualisationImages/FFPMIL.png";
                    Global.labelRetImage[ret] = "/labelImages/FFPMIL.gif";
                    Global.MilDot[ret] = true;
                    Global.isFFP[ret] = true;
                    Global.Offset[ret] = 235;
                    Global.MinMag[ret] = 10;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 10;
                    Global.pixelsPerMoa[ret] = 4.72;
                    Global.mainFontSize[ret] = 12;
                    // elevation
                    yTemp = -12;
                    // The first written slot is 4, with -1.719 × -12 = 20.628.
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][25] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][26] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][27] = -1.719 * yTemp;yTemp++;
                    // Slot 28 holds yTemp 12 (-20.628). From here the step is 2, so slot 29 uses
                    // 14.
                    Global.DotArray[ret][28] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][29] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][30] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][31] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][32] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][33] = -1.719 * yTemp;
                    Global.rfType[ret] = 0;    
                    break;    
                // Also marked as FFP. yTemp runs from -10 at slot 0 to 20 at slot 30 in steps of
                // 1, then slot 31 uses 22. So slot 0 is 17.19, the zero is at slot 10 and slot 31
                // is -37.818. Offset 155 and pixelsPerMoa 5.84 set it apart from case 50.
                case 51: // FFP Mil (x)
                    Global.capFontSize[ret] = 9; 
                    Global.capOffset[ret] = 101;
                    Global.capGapArray[ret] = 2.9;
                    Global.fullRetImage[ret] = "/fullReticleImages/FFPMILx.png";
                    Global.interceptRetImage[ret] = "/intersectImages/FFPMILx.png";
                    Global.visualRetImage[ret] = "/visualisationImages/FFPMILx.png";
                    Global.labelRetImage[ret] = "/labelImages/FFPMILx.gif";
                    Global.MilDot[ret] = true;
                    Global.isFFP[ret] = true;
                    Global.Offset[ret] = 155;
                    Global.MinMag[ret] = 10;
                    Global.CalMag[ret] = 10;
                    Global.MaxMag[ret] = 10;
                    Global.pixelsPerMoa[ret] = 5.84;
                    Global.mainFontSize[ret] = 12;
                    // elevation
                    yTemp = -10;
                    Global.DotArray[ret][0] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][1] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][2] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][3] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][4] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][5] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][6] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][7] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][8] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][9] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][10] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][11] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][12] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][13] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][14] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][15] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][16] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][17] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][18] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][19] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][20] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][21] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][22] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][23] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][24] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][25] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][26] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][27] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][28] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][29] = -1.719 * yTemp;yTemp++;
                    Global.DotArray[ret][30] = -1.719 * yTemp;yTemp+=2;
                    Global.DotArray[ret][31] = -1.719 * yTemp;yTemp+=2;
                    Global.rfType[ret] = 0;    
                    break;   
                // The list runs to -74.12 at index 7, with 5.35 above the zero at index 1. MinMag
                // 1.5 and MaxMag 4 match case 7.
                case 52: // XBSR v2 3x
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 102;   
                    Global.capGapArray[ret] = 14.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XBSRv2.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XBSRv2.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XBSRv2.png";
                    Global.labelRetImage[ret] = "/labelImages/XBSRv2.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 3;
                    Global.MaxMag[ret] = 4;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0; 
                    // elevation
                    Global.DotArray[ret][0] = 5.35;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -12.16;
                    Global.DotArray[ret][3] = -26.31;
                    Global.DotArray[ret][4] = -41.5;
                    Global.DotArray[ret][5] = -57.5;
                    Global.DotArray[ret][6] = -65.73; 
                    Global.DotArray[ret][7] = -74.12;
                    break;       
                // Layout and limits match case 9, but the dots below zero are slightly shallower,
                // for example -6.75 against -6.79 at index 2.
                case 53: // XB1SR v2 5x
                    Global.capFontSize[ret] = 14; 
                    Global.capOffset[ret] = 92;                    
                    Global.capGapArray[ret] = 15.0;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB1SRv2.png"; 
                    Global.interceptRetImage[ret] = "/intersectImages/XB1SRv2.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB1SRv2.png";
                    Global.labelRetImage[ret] = "/labelImages/XB1SRv2.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 122;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 5;
                    Global.MaxMag[ret] = 5;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 9.55;
                    Global.DotArray[ret][1] = 0.0;
                    Global.DotArray[ret][2] = -6.75;
                    Global.DotArray[ret][3] = -15.45;
                    Global.DotArray[ret][4] = -25.08;
                    Global.DotArray[ret][5] = -35.41;
                    Global.DotArray[ret][6] = -46.27;
                    Global.DotArray[ret][7] = -57.63;
                    Global.DotArray[ret][8] = -69.47;
                    Global.DotArray[ret][9] = -81.76;
                    break;  
                // Only even indices 0 to 18 are written, so every odd index keeps -999.0. The zero
                // is at index 4, below 13.24 and 7.56.
                case 54: // XB30 C450
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 80;                    
                    Global.capGapArray[ret] = 7.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB30C450.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB30C450.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB30C450.png";
                    Global.labelRetImage[ret] = "/labelImages/XB30C450.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 140;
                    Global.MinMag[ret] = 1.5;
                    Global.CalMag[ret] = 6;
                    Global.MaxMag[ret] = 6;
                    Global.pixelsPerMoa[ret] = 3;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 13.24;
                    Global.DotArray[ret][2] = 7.56;
                    Global.DotArray[ret][4] = 0;
                    Global.DotArray[ret][6] = -8.48;
                    Global.DotArray[ret][8] = -17.6;
                    Global.DotArray[ret][10] = -27.22;
                    Global.DotArray[ret][12] = -37.29;
                    Global.DotArray[ret][14] = -47.78;
                    Global.DotArray[ret][16] = -58.69;
                    Global.DotArray[ret][18] = -70.02;
                    Global.mainFontSize[ret] = 14;
                    break;      
                // Same even-index pattern as case 54, with pixelsPerMoa 3.4, limits 2 to 8 and a
                // shallower curve ending at -62.36.
                case 55: // XB30 C475
                    Global.capFontSize[ret] = 12; 
                    Global.capOffset[ret] = 80;                    
                    Global.capGapArray[ret] = 7.5;
                    Global.fullRetImage[ret] = "/fullReticleImages/XB30C475.png";
                    Global.interceptRetImage[ret] = "/intersectImages/XB30C475.png";
                    Global.visualRetImage[ret] = "/visualisationImages/XB30C475.png";
                    Global.labelRetImage[ret] = "/labelImages/XB30C475.gif";
                    Global.MilDot[ret]= false;
                    Global.Offset[ret] = 140;
                    Global.MinMag[ret] = 2;
                    Global.CalMag[ret] = 8;
                    Global.MaxMag[ret] = 8;
                    Global.pixelsPerMoa[ret] = 3.4;
                    Global.rfType[ret] = 0;
                    // elevation
                    Global.DotArray[ret][0] = 11.36;
                    Global.DotArray[ret][2] = 6.62;
                    Global.DotArray[ret][4] = 0;
                    Global.DotArray[ret][6] = -7.51;
                    Global.DotArray[ret][8] = -15.61;
                    Global.DotArray[ret][10] = -24.19;
                    Global.DotArray[ret][12] = -33.16;
                    Global.DotArray[ret][14] = -42.53;
                    Global.DotArray[ret][16] = -52.26;
                    Global.DotArray[ret][18] = -62.36;
                    Global.mainFontSize[ret] = 14;
                    break;       

                // Not reached while the loop stops at 55. A slot landing here would keep the reset
                // values and leave its other tables untouched.
                default:
                    break;
            }
        }
        // The defaults are copied only after all 56 slots are built, one element at a time, so
        // each slot's default equals its freshly set limit. Later writes to MinMag or MaxMag do
        // not change these copies.
        for (int i = 0; i < 56; i++) {
            Global.DefaultMinMag[i] = Global.MinMag[i];
            Global.DefaultMaxMag[i] = Global.MaxMag[i];
        }        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the right-click menu in display order: a no-op item, rounding, MOA peak, data
        // box, the left-hand-side submenu, print, save and close. Separators split the groups.
        // Texts set here are later replaced by update() and updateOptions() where those set them.
        ReticlePopUp = new javax.swing.JPopupMenu();
        doNothing1 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        ToggleMod5 = new javax.swing.JMenuItem();
        mShowMOAPeak = new javax.swing.JMenuItem();
        showData = new javax.swing.JCheckBoxMenuItem();
        leftHandSideMenu = new javax.swing.JMenu();
        showShortRanges = new javax.swing.JRadioButtonMenuItem();
        showDuplicateRanges = new javax.swing.JRadioButtonMenuItem();
        showNoRanges = new javax.swing.JRadioButtonMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        mPrintAs = new javax.swing.JMenuItem();
        mSaveJPG = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        hideReticle = new javax.swing.JMenuItem();
        buttonGroup1 = new javax.swing.ButtonGroup();
        retCanvas = new javax.swing.JPanel();

        // Green "Do Nothing" entry whose handler is empty. Choosing it just lets Swing close the
        // popup.
        doNothing1.setForeground(new java.awt.Color(0, 153, 0));
        doNothing1.setText("Do Nothing");
        doNothing1.setToolTipText("Do nothing but close menu.");
        doNothing1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doNothing1ActionPerformed(evt);
            }
        });
        ReticlePopUp.add(doNothing1);
        ReticlePopUp.add(jSeparator2);

        // This text is only an initial placeholder. update() rewrites it as "Switch Rounding ON"
        // or "Switch Rounding OFF" and changes the tooltip based on the reticle's range.
        ToggleMod5.setText("Toggle rounding ");
        ToggleMod5.setToolTipText("Toggle rounding on/off");
        ToggleMod5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ToggleMod5ActionPerformed(evt);
            }
        });
        ReticlePopUp.add(ToggleMod5);

        // Also a placeholder. updateOptions() and update() replace it with "Show MOA Peak" or
        // "Hide MOA Peak" depending on Global.showMOAPeak.
        mShowMOAPeak.setText("Show MoA Peak");
        mShowMOAPeak.setToolTipText("Show the highest MoA elevation range");
        mShowMOAPeak.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mShowMOAPeakActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mShowMOAPeak);

        // Starts checked. Swing flips the check mark on each click, while the handler flips
        // Global.showDataR, so the two stay in step only if both start in the same state.
        showData.setSelected(true);
        showData.setText("Show Data");
        showData.setToolTipText("Show or hide data box");
        showData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showDataActionPerformed(evt);
            }
        });
        ReticlePopUp.add(showData);

        leftHandSideMenu.setText("Reticle Lefthand Side");

        // The button group makes the three left-hand-side items mutually exclusive. The initial
        // selection here is replaced by updateOptions() from Global.leftHandSide at the end of
        // construction.
        buttonGroup1.add(showShortRanges);
        showShortRanges.setSelected(true);
        showShortRanges.setText("Show Short Ranges");
        showShortRanges.setToolTipText("Show Short Ranges");
        showShortRanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showShortRangesActionPerformed(evt);
            }
        });
        leftHandSideMenu.add(showShortRanges);

        buttonGroup1.add(showDuplicateRanges);
        showDuplicateRanges.setText("Duplicate Long Ranges");
        showDuplicateRanges.setToolTipText("Duplicate Long Ranges");
        showDuplicateRanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showDuplicateRangesActionPerformed(evt);
            }
        });
        leftHandSideMenu.add(showDuplicateRanges);

        buttonGroup1.add(showNoRanges);
        showNoRanges.setText("Leave Blank");
        showNoRanges.setToolTipText("Show nothing on Lefthand side");
        showNoRanges.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showNoRangesActionPerformed(evt);
            }
        });
        leftHandSideMenu.add(showNoRanges);

        ReticlePopUp.add(leftHandSideMenu);
        ReticlePopUp.add(jSeparator1);

        // Prints the canvas through mPrintAsActionPerformed. This item has no tooltip, unlike most
        // others.
        mPrintAs.setText("Print Reticle");
        mPrintAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mPrintAsActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mPrintAs);

        mSaveJPG.setText("Save as image");
        mSaveJPG.setToolTipText("Save Reticle as an image");
        mSaveJPG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mSaveJPGActionPerformed(evt);
            }
        });
        ReticlePopUp.add(mSaveJPG);
        ReticlePopUp.add(jSeparator4);

        // Hides the dialog rather than disposing it, through hideReticleActionPerformed, which
        // also saves the position.
        hideReticle.setText("Close");
        hideReticle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hideReticleActionPerformed(evt);
            }
        });
        ReticlePopUp.add(hideReticle);

        setTitle("Intercept View");
        setBackground(new java.awt.Color(153, 153, 153));
        // The dialog is fixed at 350 by 500, with equal minimum, maximum and preferred sizes and
        // resizing off. The (0, 22) corner set here is replaced when readLocation runs after this
        // method.
        setBounds(new java.awt.Rectangle(0, 22, 350, 500));
        setFocusCycleRoot(false);
        setFocusTraversalKeysEnabled(false);
        setMaximumSize(new java.awt.Dimension(350, 500));
        setMinimumSize(new java.awt.Dimension(350, 500));
        setPreferredSize(new java.awt.Dimension(350, 500));
        setResizable(false);
        // Every move reaches formComponentMoved, which saves the position only while the dialog is
        // visible.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });

        retCanvas.setBackground(new java.awt.Color(255, 255, 255));
        // HTML in the tooltip gives a two-line hint, with the second line pointing to the
        // right-click menu.
        retCanvas.setToolTipText("<html>Reticle View<p>Right click for Context Menu");
        // Attaching the popup to retCanvas makes Swing show it on the platform's popup trigger,
        // such as a right click, anywhere over the canvas and its child.
        retCanvas.setComponentPopupMenu(ReticlePopUp);
        retCanvas.setMaximumSize(new java.awt.Dimension(350, 500));
        retCanvas.setMinimumSize(new java.awt.Dimension(350, 500));
        retCanvas.setPreferredSize(new java.awt.Dimension(350, 500));

        // This GroupLayout is replaced by a BorderLayout in the constructor right after
        // initComponents, so its sizes matter only until then.
        org.jdesktop.layout.GroupLayout retCanvasLayout = new org.jdesktop.layout.GroupLayout(retCanvas);
        retCanvas.setLayout(retCanvasLayout);
        retCanvasLayout.setHorizontalGroup(
            retCanvasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 351, Short.MAX_VALUE)
        );
        retCanvasLayout.setVerticalGroup(
            retCanvasLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 500, Short.MAX_VALUE)
        );

        // The canvas fills the content pane's centre, so with a fixed-size dialog it takes all the
        // space inside the frame.
        getContentPane().add(retCanvas, java.awt.BorderLayout.CENTER);
        getAccessibleContext().setAccessibleParent(null);

        // pack sizes the window from the preferred sizes set above, which keeps the dialog at 350
        // by 500 plus decorations.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sets the menu to match Global flags without changing any of them. It is called at
     * construction and from every update().
     */
    private void updateOptions() {
        mShowMOAPeak.setText(Global.iif(Global.showMOAPeak, "Hide", "Show") + " MOA Peak");
        // Only 0, 1 and 2 select an item. Any other value leaves the previous radio selection
        // unchanged, and the ButtonGroup keeps just one item selected.
        switch(Global.leftHandSide)
        {
            case 0: showShortRanges.setSelected(true); break; 
            case 1: showDuplicateRanges.setSelected(true); break;
            case 2: showNoRanges.setSelected(true); break;
        }     
    }
    
    /**
     * The shared refresh path that every option handler uses after changing a Global flag. It
     * keeps magnification within the current reticle's limits, rebuilds intercept data, syncs the
     * menu and repaints. It reads the reticle as Global.RetID[Global.setup], so Global.setup must
     * point at a valid setup and RetID at a slot from 0 to 55.
     */
    public void update() {
        mShowMOAPeak.setText(Global.iif(Global.showMOAPeak, "Hide", "Show") + " MOA Peak");
        // Clamps the current setup's magnification into the reticle's range. With slot 0 (MinMag
        // 3, MaxMag 36), a MAG of 40 becomes 36 and a MAG of 2 becomes 3. With a fixed-power slot
        // such as 5, any value becomes 3.
        if (Global.MAG[Global.setup] > Global.MaxMag[Global.RetID[Global.setup]]) {
            Global.MAG[Global.setup] = Global.MaxMag[Global.RetID[Global.setup]];
        }
        if (Global.MAG[Global.setup] < Global.MinMag[Global.RetID[Global.setup]]) {
            Global.MAG[Global.setup] = Global.MinMag[Global.RetID[Global.setup]];
        }
        // Runs after the clamp, so the intercept data is built from a magnification inside the
        // reticle's limits.
        Global.fillInterceptArray();
        updateOptions();
        // Rounding depends on Global.reticleRange for the reticle slot. Below 100 it is forced off
        // and explained in the tooltip, so a toggle that turned it on is undone immediately. At
        // 100 or more the user's choice is kept.
        if (Global.reticleRange[Global.RetID[Global.setup]] < 100) {
            Global.mod5 = false;
            ToggleMod5.setToolTipText("Rounding unavailable at this range");
        } else {
            ToggleMod5.setToolTipText("Toggle Rounding on/off");
        }

        // The label offers the opposite of the current state: "Switch Rounding OFF" when mod5 is
        // true and "ON" when it is false. The item is disabled below range 100, matching the
        // forced-off rule above.
        ToggleMod5.setText(String.format("Switch Rounding %s", Global.iif(Global.mod5, "OFF", "ON")));
        ToggleMod5.setEnabled(Global.reticleRange[Global.RetID[Global.setup]] >= 100);
        // Refreshes the scopeCap of the shared static ChairGun4 instance, so that display follows
        // the same option changes.
        cg4_2.scopeCap.update();

        // Invalidating before repaint marks the layout as stale, so the next validation pass
        // re-lays out the dialog before it is painted again.
        this.invalidate();
        this.repaint();
    }      
          
    /**
     * Prints the canvas on one page, scaled by a factor taken from the dialog width. The gradient
     * setting is switched to Global.printGradient only while pages render. The user's
     * Global.showGradient is restored whether printing succeeds, fails or is cancelled.
     */
    private void mPrintAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mPrintAsActionPerformed
        
        // Saves the user's gradient choice, because the print callback overwrites the shared flag
        // and the canvas reads the same flag.
        boolean grad = Global.showGradient;
        // Scales the dialog width to 288 printer units, which is 4 inches at Java2D's 72 units per
        // inch. For the fixed 350-pixel width, factor = 288 / 350 ≈ 0.823. It is final so the
        // anonymous Printable can capture it.
        final double factor = 288.0 / getWidth();
        PrinterJob pj = PrinterJob.getPrinterJob();
        
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // printDialog returns false when the user cancels. Then no job runs and only the gradient
        // restore at the end happens.
        boolean ok = pj.printDialog(aset);

        if (ok) {          
	        pj.setJobName(" Print Reticle ");
 
            pj.setPrintable(new Printable() {
			// Only page 0 exists. The printing system may call this several times for the same
			// page, so it must draw the same output each time and return NO_SUCH_PAGE for any
			// later page to end the job.
			public int print(Graphics pg, PageFormat pf, int pageNum){            
	                if(pageNum > 0) return Printable.NO_SUCH_PAGE;
                    // The gradient flag is switched inside the callback, right before painting, so
                    // each render pass uses the print setting.
                    Global.showGradient = Global.printGradient;
	                Graphics2D g2 = (Graphics2D)pg;
	                // Moves the origin to the printable area before scaling, so margins are
	                // measured in page units and are not scaled by the factor.
	                g2.translate(pf.getImageableX(), pf.getImageableY());
	                g2.scale(factor, factor);        
	                // Paints retCanvas and its child directly into the printer graphics, so the
	                // printout matches what the canvas draws, including the current menu options.
	                retCanvas.paint(g2);
                       
	                return Printable.PAGE_EXISTS;
			}
	         });
	            // A PrinterException beeps and shows an error dialog. In either outcome, control
	            // then falls through to the gradient restore below.
	            try{
                    pj.print(aset);
	            } catch (PrinterException ex){
                Global.beep();
	             JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", javax.swing.JOptionPane.ERROR_MESSAGE);
	            }
        }
        // Restores the user's gradient choice after the print call returns, or after a cancelled
        // dialog.
        Global.showGradient = grad;
    }//GEN-LAST:event_mPrintAsActionPerformed

    /**
     * Saves the canvas as an image file chosen by the user, in the format given by
     * Global.IFormatInitial[Global.IFormatName]. The gradient flag is switched to the print
     * setting while rendering and restored on every path. A write failure shows an error dialog,
     * while any other exception is swallowed silently.
     */
    private void mSaveJPGActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mSaveJPGActionPerformed
        BufferedImage myImage;
        String fileName;
        boolean grad = Global.showGradient;
        try {
            // Switched before the file dialog opens, and switched again just before painting.
            // Every exit path restores it from grad.
            Global.showGradient = Global.printGradient;
            JFileChooser fd = new JFileChooser();
            fd.setCurrentDirectory(new File(Global.imagePath));
            // Cancelling or closing the chooser restores the gradient flag at once and returns
            // without writing anything.
            if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                Global.showGradient = grad;
                return;
            }
            File file = fd.getSelectedFile();
            //get path and file name from the file chooser
            fileName = file.toString().trim();
            // The saved name is built from Global.imagePath plus whatever resetIFormatNameMaybe
            // returns for the chosen path, and that combined string is what gets logged and
            // written.
            fileName = Global.imagePath + Global.resetIFormatNameMaybe(fileName);
            Global.log(fileName);
            //Create a Image object from the panel
            Global.showGradient = Global.printGradient;
            // The image matches the canvas's current size, 350 by 500 for this fixed dialog.
            // TYPE_INT_RGB has no alpha, so anything the canvas leaves transparent comes out
            // opaque.
            Dimension size = retCanvas.getSize();
            myImage = new BufferedImage(size.width, size.height,
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = myImage.createGraphics();
            retCanvas.paint(g2);

            try {
                // Writes with the format name looked up by Global.IFormatName. The success message
                // shows only the file name part of the path, through Global.filenameOnly.
                javax.imageio.ImageIO.write(myImage, Global.IFormatInitial[Global.IFormatName], new File(fileName));
                JOptionPane.showMessageDialog(this, "Image saved as:" + "\n" + Global.filenameOnly(fileName), "Image File saved", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) { Global.beep();JOptionPane.showMessageDialog(this, "Image save failed!", "Failed!", javax.swing.JOptionPane.ERROR_MESSAGE); }
        } catch (Exception e) {}
        // Restores the user's gradient choice on both the success and exception paths. The cancel
        // path has already restored it and returned.
        Global.showGradient = grad;
    }//GEN-LAST:event_mSaveJPGActionPerformed

    /**
     * Saves the position before hiding, while the dialog is still visible and its coordinates are
     * current. Hiding rather than disposing keeps the dialog and its state for the next time it is
     * shown.
     */
    private void hideReticleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hideReticleActionPerformed
            writeLocation();
            this.setVisible(false);
    }//GEN-LAST:event_hideReticleActionPerformed

    /**
     * Flips rounding and then runs update(). If the current reticle's range is below 100, update()
     * forces it back off, but the item is disabled in that case anyway.
     */
    private void ToggleMod5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ToggleMod5ActionPerformed
            Global.mod5 = !Global.mod5;
            update();
    }//GEN-LAST:event_ToggleMod5ActionPerformed

    /**
     * 0 selects short ranges on the reticle's left side, matching case 0 in updateOptions().
     * update() then redraws with the new choice.
     */
    private void showShortRangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showShortRangesActionPerformed
        Global.leftHandSide = 0;
        update();
        
    }//GEN-LAST:event_showShortRangesActionPerformed

    /**
     * 1 selects duplicated long ranges, matching case 1 in updateOptions().
     */
    private void showDuplicateRangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showDuplicateRangesActionPerformed
        Global.leftHandSide = 1;
        
        update();
    }//GEN-LAST:event_showDuplicateRangesActionPerformed

    /**
     * 2 leaves the left side blank, matching case 2 in updateOptions().
     */
    private void showNoRangesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showNoRangesActionPerformed
       Global.leftHandSide = 2;
       update();
    }//GEN-LAST:event_showNoRangesActionPerformed

    /**
     * Flips the MOA peak flag. update() then relabels the item as "Show MOA Peak" or "Hide MOA
     * Peak" and repaints.
     */
    private void mShowMOAPeakActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mShowMOAPeakActionPerformed
        Global.showMOAPeak = !Global.showMOAPeak;
        update();
    }//GEN-LAST:event_mShowMOAPeakActionPerformed

    /**
     * Moves made before the dialog is shown, such as setBounds in initComponents and the placement
     * in readLocation, are ignored here, so construction never overwrites the stored position.
     */
    private void formComponentMoved(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentMoved
        if (this.isVisible()) {
            writeLocation();
        }
    }//GEN-LAST:event_formComponentMoved

    /**
     * Kept empty on purpose. Selecting the item just lets the popup close.
     */
    private void doNothing1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_doNothing1ActionPerformed
        // do nothing
    }//GEN-LAST:event_doNothing1ActionPerformed

    /**
     * Flips the Global flag for the data box and redraws through update(). The check mark itself
     * is flipped by Swing.
     */
    private void showDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showDataActionPerformed
       Global.showDataR = !Global.showDataR;
       update();
    }//GEN-LAST:event_showDataActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu ReticlePopUp;
    /**
     * The rounding menu item. update() rewrites its text, tooltip and enabled state every time it
     * runs.
     */
    private javax.swing.JMenuItem ToggleMod5;
    /**
     * Groups the three left-hand-side radio items so exactly one stays selected.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JMenuItem doNothing1;
    private javax.swing.JMenuItem hideReticle;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JMenu leftHandSideMenu;
    private javax.swing.JMenuItem mPrintAs;
    private javax.swing.JMenuItem mSaveJPG;
    private javax.swing.JMenuItem mShowMOAPeak;
    /**
     * The panel that holds the drawing component and carries the popup menu. Print and save both
     * render it, so whatever it paints is the exported result.
     */
    private javax.swing.JPanel retCanvas;
    private javax.swing.JCheckBoxMenuItem showData;
    private javax.swing.JRadioButtonMenuItem showDuplicateRanges;
    private javax.swing.JRadioButtonMenuItem showNoRanges;
    private javax.swing.JRadioButtonMenuItem showShortRanges;
    // End of variables declaration//GEN-END:variables
}
