/*
 * Paints a bracketing rangefinder chart: a background, the reticle picture stretched over the
 * whole panel, then six range labels at fixed pixel spots. Get_Range builds one base range from
 * Global.TSMAP6a, the ratio of MAP6aMAG to the current reticle's CalMag, and the yard or metre
 * factor. Each label is that base range times a fixed multiple: 3, 2, 1, 1/2, 1/4 and 3/20.
 * Captions give the reticle name, the target size in inches and millimetres, and the range unit,
 * with the last two turned upright by RotatedText.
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

public class DrawRangeFinderMAP6a extends JPanel {

    private Image img = null;
    private static double[] Range = new double[40];
    
    /**
     * Draws label at (x, y) with the current font turned by theta degrees, then restores the font;
     * -90 gives text reading bottom to top.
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
        // Example: MAP6aMAG 10, CalMag 10 and TS 6 in yards give 1*6/3*30 = 60; abs keeps the
        // result positive if either value is negative.
        return Math.abs(Global.MAP6aMAG/Global.CalMag[Global.RetID[Global.setup]] *TS/3 *30 * Global.iif(Global.METRIC_Range,Global.Y2M,1.0));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        double r;
        int z1 = Global.Offset[Global.RetID[Global.setup]] ;
        
        String s;
        int w, h;        
        
        // Read again on every repaint; any failure is ignored and img keeps its earlier value.
        try {
            img = ImageIO.read(this.getClass().getResource("/resources/rfMAP6a.gif"));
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
        g2.drawImage(img,0,0, w, h, null);      
        
        //print captions
        Font font = new Font("Arial", Font.BOLD, 18);                

        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);            
        
        r = Get_Range(Global.TSMAP6a); 
        
        // Labels above 50 are shown as whole numbers and smaller ones with one decimal; with r =
        // 60 this one shows 180.
        if (r*3 > 50)
        {
            s = String.format("%1.0f",r*3);
        }
        else
        {
            s = String.format("%1.1f",r*3);
        }
        g2.drawString(s, 56, 235);  
        
        if (r*2 > 50)
        {
            s = String.format("%1.0f",r*2);
        }
        else
        {
            s = String.format("%1.1f",r*2);
        }
        g2.drawString(s, 70, 123);
        
        if (r > 50)
        {
            s = String.format("%1.0f",r);
        }
        else
        {
            s = String.format("%1.1f",r);
        }
        g2.drawString(s, 85, 195);            
     
        // With r = 60 this and the next two labels read 30.0, 15.0 and 9.0.
        if (r/2 > 50)
        {
            s = String.format("%1.0f",r/2);
        }
        else
        {
            s = String.format("%1.1f",r/2);
        }
        g2.drawString(s, 125, 160);            
     
        if (r/4 > 50)
        {
            s = String.format("%1.0f",r/4);
        }
        else
        {
            s = String.format("%1.1f",r/4);
        }
        g2.drawString(s, 212, 195);            
     
        if (r*3/20 > 50)
        {
            s = String.format("%1.0f",r*3/20);
        }
        else
        {
            s = String.format("%1.1f",r*3/20);
        }
        // Right-aligned so the text ends at x = 308.
        g2.drawString(s, 308-metrics.stringWidth(s), 160);                    
            
        g2.setPaint(Color.black);    
        font = new Font("Arial", Font.PLAIN, 12);                
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);                       

        s = "(Bracket From Reticle Centre)";
        g2.drawString(s,(w-metrics.stringWidth(s))/2, 20);

        font = new Font("Arial", Font.BOLD, 14);                
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);    

        s = String.format("%s @ ",Global.ReticleDescriptions[Global.RetID[Global.setup]]);
        // The reticle name is right-aligned to end at x = 230, 10 px above the bottom.
        g2.drawString(s,230-metrics.stringWidth(s), h-10);            
        
        s = String.format("Target = %1.1f Inch = %1.0f mm",Global.TSMAP6a, Global.TSMAP6a*Global.I2MM);              
        // The left caption sits one line height from the left edge and is centred vertically by
        // starting at (h + width)/2.
        RotatedText(g2,metrics.getHeight(), (h+metrics.stringWidth(s))/2, -90f, s);    
         
        s = String.format("Ranges in %s",Global.iif(Global.METRIC_Range,"metres","Yards") );              
        RotatedText(g2,w - metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90f, s);  
            
    }
    
}
