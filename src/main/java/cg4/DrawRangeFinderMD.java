/*
 * Paints a mil-dot rangefinder chart: a background, the reticle picture stretched to the panel
 * width and 274 px high at y = 30, then columns of range numbers beside its marks. One base range
 * z is built from Global.TSMD, the ratio of MDMAG to CalMag and the yard or metre factor. Each
 * label is z divided by the mark's span, so wider marks show shorter ranges. Numbers right of
 * centre start at w/2 + 50 and those left of centre end at w/2 - 50, and captions and two upright
 * side labels follow.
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

public class DrawRangeFinderMD extends JPanel {

    private Image img = null;
    private static double[] Range = new double[40];
    
    /**
     * Draws label at (x, y) in the current font rotated by theta degrees, then restores the font
     * so later text is upright.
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

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        int z1 = Global.Offset[Global.RetID[Global.setup]] ;
        
        String s;
        int w, h;        
        
        try {
            // Read again on every repaint; failures are ignored, leaving img as it was.
            img = ImageIO.read(this.getClass().getResource("/resources/rfMD.png"));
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

        g2.drawImage(img,0, 30, w, 274, null);            

        //print captions
        s = " ";
        
        Font font = new Font("Arial", Font.BOLD, 14);                
        Font smallfont = new Font("Arial", Font.PLAIN, 12);                

        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);            
        
        int wid = metrics.stringWidth(s);    
        
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);    
        
        g2.setPaint(Color.black);
        
        // z is the label for a span of one. Example: TSMD 3.6 inches with MDMAG equal to CalMag,
        // in yards, gives z = 100*3.6/3.6*1*1 = 100.
        double z = 100*Global.TSMD/3.6 * Global.MDMAG/Global.CalMag[Global.RetID[Global.setup]] * Global.iif(Global.METRIC_Range,Global.Y2M,1.0);
    
        //U2
        s = String.format("%1.0f",z/1);g2.drawString(s,w/2+50,288);
        // Fractional spans give longer ranges: with z = 100 this line and the next read 167 and
        // 500.
        s = String.format("%1.0f",z/0.6);g2.drawString(s,w/2+50,275);
        s = String.format("%1.0f",z/0.2);g2.drawString(s,w/2+50,263);
        //U1
        s = String.format("%1.0f",z/1);g2.drawString(s,w/2+50,220);
        // With z = 100 this column reads 100, 50, 33, 25, 20 and 17 from bottom to top.
        s = String.format("%1.0f",z/2);g2.drawString(s,w/2+50,187);
        s = String.format("%1.0f",z/3);g2.drawString(s,w/2+50,153);        
        s = String.format("%1.0f",z/4);g2.drawString(s,w/2+50,120);        
        s = String.format("%1.0f",z/5);g2.drawString(s,w/2+50, 85);        
        s = String.format("%1.0f",z/6);g2.drawString(s,w/2+50, 50);        
        //U4
        s = String.format("%1.0f",z/0.8);g2.drawString(s,w/2-50-metrics.stringWidth(s),285);
        // The left column is right-aligned to end at w/2 - 50; with z = 100 this pair reads 125
        // and 250.
        s = String.format("%1.0f",z/0.4);g2.drawString(s,w/2-50-metrics.stringWidth(s),270);
        //U3
        s = String.format("%1.0f",z/0.5);g2.drawString(s,w/2-50-metrics.stringWidth(s),236);
        // With z = 100 the half-step column reads 200, 67, 40, 29, 22 and 18 from bottom to top.
        s = String.format("%1.0f",z/1.5);g2.drawString(s,w/2-50-metrics.stringWidth(s),202);
        s = String.format("%1.0f",z/2.5);g2.drawString(s,w/2-50-metrics.stringWidth(s),168);        
        s = String.format("%1.0f",z/3.5);g2.drawString(s,w/2-50-metrics.stringWidth(s),134);        
        s = String.format("%1.0f",z/4.5);g2.drawString(s,w/2-50-metrics.stringWidth(s),100);        
        s = String.format("%1.0f",z/5.5);g2.drawString(s,w/2-50-metrics.stringWidth(s), 66);        

        s = "Mil-dot Rangefinder";
        g2.drawString(s,(w-metrics.stringWidth(s))/2, 20);

        s = String.format("%s @ ",Global.ReticleDescriptions[Global.RetID[Global.setup]]);
        g2.drawString(s,230-metrics.stringWidth(s), h-10);            
        
        s = String.format("Target = %1.1f Inch = %1.0f mm",Global.TSMD, Global.TSMD*Global.I2MM);              
        // Rotated captions are centred vertically by starting at (h + width)/2; the left one sits
        // one line height in from the edge and the right one near the right edge.
        RotatedText(g2,metrics.getHeight(), (h+metrics.stringWidth(s))/2, -90f, s);    
         
        s = String.format("Ranges (%s)",Global.iif(Global.METRIC_Range,"metres","yards"));              
        RotatedText(g2,w - metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90f, s);  
            
    }
    
}
