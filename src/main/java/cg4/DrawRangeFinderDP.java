/*
 * Paints a rangefinder chart with a background, a reticle picture and a set of numbers. The
 * background is plain white, or a white-to-user-colour vertical gradient when showGradient is set.
 * The reticle picture is stretched to the panel width and 250 px high, and four range numbers and
 * three target-size numbers are drawn at fixed pixel spots over it. dpMode1 decides which set
 * stays fixed and which is rescaled by the ratio of DPMAG to the current reticle's CalMag. Titles
 * and unit captions follow, the last one turned upright by RotatedText, and every value is read
 * from the shared Global state on each repaint.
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

public class DrawRangeFinderDP extends JPanel {

    private Image img = null;
    private static double[] Range = new double[40];
    
    /**
     * Draws label with its baseline start at (x, y) in the current font rotated by theta degrees,
     * then restores the original font so later text stays upright; -90 makes the text read bottom
     * to top.
     */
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

    private double Get_Range(double TS)
    {
        double r = 0;
        return Math.abs(Global.DPMAG/Global.CalMag[Global.RetID[Global.setup]] * TS/3 * 50 * Global.iif(Global.METRIC_Range,Global.Y2M,1.0));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        double r;
        int z1 = Global.Offset[Global.RetID[Global.setup]] ;
        
        String s;
        int w, h;        
        
        // The picture is read again on every repaint; a missing resource or read error is ignored,
        // and img keeps whatever it held before.
        try {
            img = ImageIO.read(this.getClass().getResource("/resources/rfDP.gif"));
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
        g2.fillRect(1,1, w-2,h-2);

        g2.drawImage(img,0,0, w, 250, null);            

        //print captions
        Font font = new Font("Arial", Font.BOLD, 14);                
        Font smallfont = new Font("Arial", Font.BOLD, 16);                
        g2.setFont(smallfont);
        FontMetrics metrics = g2.getFontMetrics(smallfont);            
        g2.setPaint(Color.black);
        String s1;
        
        if (Global.dpMode1)
        {
            r = 50;
            // Each number is centred on its x by subtracting half its width; in this mode the
            // range marks are fixed at 50, 100, 150 and 200.
            s1 = String.format("%1.0f",r); g2.drawString(s1, 290-metrics.stringWidth(s1)/2,122);
            s1 = String.format("%1.0f",r*2); g2.drawString(s1, 272-metrics.stringWidth(s1)/2,144);
            s1 = String.format("%1.0f",r*3); g2.drawString(s1, 245-metrics.stringWidth(s1)/2,172);
            s1 = String.format("%1.0f",r*4); g2.drawString(s1, 232-metrics.stringWidth(s1)/2,210);

            // Here the target sizes carry the scaling instead: 36, 2 and 12 times the unit factor
            // times CalMag/DPMAG. Example: CalMag 10 and DPMAG 5 in inches give 72.0, 4.0 and
            // 24.0.
            double t1 = 36 * Global.iif(Global.METRIC_POI,Global.I2CM,1.0)*Global.CalMag[Global.RetID[Global.setup]]/Global.DPMAG;
            double t2 = 2 *  Global.iif(Global.METRIC_POI,Global.I2CM,1.0)*Global.CalMag[Global.RetID[Global.setup]]/Global.DPMAG;
            double t3 = 12 * Global.iif(Global.METRIC_POI,Global.I2CM,1.0)*Global.CalMag[Global.RetID[Global.setup]]/Global.DPMAG;
            g2.setPaint(Color.yellow);
            s1 = String.format("%1.1f",t1); g2.drawString(s1, 60-metrics.stringWidth(s1)/2,63);
            s1 = String.format("%1.1f",t2); g2.drawString(s1, 177-metrics.stringWidth(s1)/2,63);
            s1 = String.format("%1.1f",t3); g2.drawString(s1, 295-metrics.stringWidth(s1)/2,63);                    
        }
        else
        {
            // Range step in yards, or metres when METRIC_Range. Example: DPMAG 10 and CalMag 5
            // give r = 100, so the four marks read 100, 200, 300 and 400.
            r = 50 * Global.iif(Global.METRIC_Range,Global.Y2M,1.0)* Global.DPMAG/Global.CalMag[Global.RetID[Global.setup]];
            s = String.format("%1.0f",r); g2.drawString(s, 290-metrics.stringWidth(s)/2,122);
            s = String.format("%1.0f",r*2); g2.drawString(s, 272-metrics.stringWidth(s)/2,144);
            s = String.format("%1.0f",r*3); g2.drawString(s, 245-metrics.stringWidth(s)/2,172);
            s = String.format("%1.0f",r*4); g2.drawString(s, 232-metrics.stringWidth(s)/2,210);

            // Without dpMode1 the target sizes stay at 36, 2 and 12, scaled only by the METRIC_POI
            // unit factor.
            double t1 = 36 * Global.iif(Global.METRIC_POI,Global.I2CM,1.0);
            double t2 = 2 *  Global.iif(Global.METRIC_POI,Global.I2CM,1.0);
            double t3 = 12 * Global.iif(Global.METRIC_POI,Global.I2CM,1.0);
            g2.setPaint(Color.yellow);
            s = String.format("%1.1f",t1); g2.drawString(s, 60-metrics.stringWidth(s)/2,63);
            s = String.format("%1.1f",t2); g2.drawString(s, 177-metrics.stringWidth(s)/2,63);
            s = String.format("%1.1f",t3); g2.drawString(s, 295-metrics.stringWidth(s)/2,63);            
        }
        
        g2.setPaint(Color.black);
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);              
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);             

        s = "Deer PASS SR Rangefinder";
        g2.drawString(s,(w-metrics.stringWidth(s))/2, 20);

        // The subtitle names the current reticle and DPMAG, 110 px above the bottom edge.
        s = String.format("%s @ %1.1fx",Global.ReticleDescriptions[Global.RetID[Global.setup]],Global.DPMAG);
        g2.drawString(s,(w-metrics.stringWidth(s))/2, h-110);
        
        s = String.format("Targets (%s)",Global.iif(Global.METRIC_POI,"cm","inch") );
        g2.drawString(s,(w-metrics.stringWidth(s))/2, 40);        
         
        s = String.format("Ranges (%s)",Global.iif(Global.METRIC_Range,"metres","yards") );              
        // x sits about one line height in from the right edge, and y = (h + width)/2 centres the
        // upward-running text vertically, since it spans from y up to y - width.
        RotatedText(g2,w - metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90f, s);  
            
    }
    
}
