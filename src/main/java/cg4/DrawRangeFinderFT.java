/*
 * Paints a live rangefinder readout for one reticle. An orange disc whose diameter follows
 * Global.FTDots is drawn first, then the reticle picture over it and a bubble picture beside the
 * disc's top. Four text lines give the dot count, the range in yards and metres, and a click value
 * from the per-setup table. getRange turns target size, dots spanned and the magnification ratio
 * into yards, and that one result feeds both the text and the table index.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class DrawRangeFinderFT extends JPanel {

    private Image img = null;
    
    private void RotatedText(Graphics g, double x, double y, double theta, String label)
 {
  Graphics2D g2D = (Graphics2D)g;
  AffineTransform fontAT=new AffineTransform();
 
  Font theFont = g2D.getFont();
  fontAT.rotate(theta * Math.PI/180);
  Font theDerivedFont = theFont.deriveFont(fontAT);
 
  g2D.setFont(theDerivedFont);
  g2D.drawString(label, (int)x, (int)y);
  g2D.setFont(theFont);
 }

    /**
     * Example: TargetSize 2, FTMAG 10, 2 dots and CalMag 10 give 2*10/2/10*100/3.6 = 27.8 yards;
     * zero dots gives Infinity.
     */
    private double getRange(double TargetSize,double DotsSpanned)
    {
        double q = Global.CalMag[Global.RetID[Global.setup]];

        return (TargetSize  * Global.FTMAG / DotsSpanned / q *100/3.6);
    }   
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        int z1 = Global.Offset[Global.RetID[Global.setup]] ;

        int w, h;        
        
        try {
            img = ImageIO.read(this.getClass().getResource("/resources/ftmildotret.png"));
        } catch (Exception ignore) {
        }

        w = getWidth();
        h = getHeight();

        Graphics2D g2 = (Graphics2D) g;  
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(Color.white);
        
        if (Global.showGradient)
        {
            GradientPaint white2gray = new GradientPaint(w/2,0,Color.white,w/2,h,Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        g2.fillRect(0,0, w,h);

        g2.setPaint(Color.black);                  
        Font font = new Font("Arial", Font.BOLD, 13);
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);                   
        
        int x = w/2-1;
        double dots = Global.FTDots;
        // The disc is 60 px across per dot, so 1.5 dots gives 90 px. It is centred on x and raised
        // by half its size, so for even diameters its bottom stays at y = 358.
        int r = (int) (dots * 300/5);
        int y = 358-r/2; //image at y = 50 for 329 px bottom 379 so target/dot align at 378
        
        g2.setPaint(Color.orange);        
        g2.fillOval(x-r/2,y-r/2,r,r);
        
        // The disc is filled first so the reticle picture is painted over it.
        g2.drawImage(img,(w-127)/2, 50, 127, 329, null);            


        try {
            // img is reused for the bubble, so the next repaint must read the reticle picture
            // again.
            img = ImageIO.read(this.getClass().getResource("/resources/bubble.png"));
        } catch (Exception ignore) {
        }        
        
        g2.drawImage(img, 235,y-r/2 -9, 100, 65, null);            
        
        x = w/2+80;
        // The text block starts 5 px below the disc's top edge, with 15 px between lines.
        y -= r/2-5;
        
        double rr = getRange(Global.TSFT,dots);
        String s;
        
        g2.setPaint(Color.black);        
        s = String.format("%1.1f Dot",dots);
        g2.drawString(s, x,y);
        s = String.format("%1.1f Yard",rr);
        g2.drawString(s, x,y+15);
        s = String.format("%1.1f m",rr*Global.Y2M);
        g2.drawString(s, x,y+30);
        
        // The truncated range, in metres when METRIC_Range as the click table is, indexes that
        // table, so only 6 to MaxR-1 are looked up, and clicks[setup] needs at least MaxR entries.
        // Infinity from zero dots casts to Integer.MAX_VALUE and shows "??".
        int ri = (int)(rr*Global.iif(Global.METRIC_Range,Global.Y2M,1.0));
        if (ri < Global.MaxR[Global.setup] && (ri > 5))
        {s = String.format("%1.0f Click",Global.clicks[Global.setup][ri]);}
        else
        {
            s = "?? Clk";
        }
        
        g2.drawString(s, x,y+45);
    }
    
}
