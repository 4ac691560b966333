/*
 * Paints the SR Pro rangefinder panel. It uses the rfSRPro.gif image, the TSSRPro target size and
 * SRProMAG. On each repaint it fills the background, stretches the image over the panel, computes
 * one base range and writes eight fractions of it in two interleaved columns. It then adds a
 * title, the reticle description and rotated captions for target size and range units. All inputs
 * are static Global fields read at paint time.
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

public class DrawRangeFinderSRPro extends JPanel {
    private Image img = null;
    private static double[] Range = new double[40];

// Draw rotated text: Note the conversion to radians and that measurement is in a clockwise direction
    @SuppressWarnings("boxing")
	private void RotatedText(Graphics g, double x, double y, double theta, String label) {
        // The font is rotated rather than the Graphics, and the original font is put back so text
        // drawn afterwards is unrotated.
        Graphics2D g2D = (Graphics2D)g;
        AffineTransform fontAT = new AffineTransform();
        Font theFont = g2D.getFont();
        fontAT.rotate(theta * Math.PI / 180);
        Font theDerivedFont = theFont.deriveFont(fontAT);
        g2D.setFont(theDerivedFont);
        g2D.drawString(label, (int)x, (int)y);
        g2D.setFont(theFont);
    }
    
    private double Get_Range(double TS) {
    	double r = 0.0;
        // Same left-to-right form as the SR range but scaled by 100 instead of 50. For TS = 3,
        // equal magnifications and yards, 3/3*100 = 100.
        return Math.abs(Global.SRProMAG/Global.CalMag[Global.RetID[Global.setup]]*TS/3*100*(Global.iif(Global.METRIC_Range, Global.Y2M, 1)));
    }
    
    @Override
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int offset = Global.Offset[Global.RetID[Global.setup]];

        try {
            // Reloaded on every paint. Failures are swallowed and img keeps its previous value.
            img = ImageIO.read(getClass().getResource("/resources/rfSRPro.gif"));
        } catch (Exception ex) {
            // not Implemented
        }
        int w = getWidth();
        int h = getHeight();
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        // erase the background
        g2.setPaint(Color.white);
        if (Global.showGradient) {
            // Vertical gradient from white at the top to the setup's user colour at the bottom.
            GradientPaint white2gray = new GradientPaint(w / 2, 0.0f, Color.white, w / 2, h, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        g2.fillRect(0, 0, w, h);

        g2.setPaint(Color.black);
        g2.drawImage(img, 0, 0, w, h, null);

        // create 2 different types fonts: 
        Font font = new Font("Arial", Font.BOLD, 14);
        Font smallfont = new Font("Arial", Font.PLAIN, 18);
        g2.setFont(smallfont);
        FontMetrics metrics = g2.getFontMetrics(smallfont);

        // start drawing
        String s;
        double r = Get_Range(Global.TSSRPro);
        g2.setPaint(Color.black);

        // Left column, centred on x = 100, holds r divided by 1, 3, 5 and 7, stepping 54 pixels
        // up. With r = 100 it reads 100.0, 33.3, 20.0 and 14.3.
        s = String.format("%1.1f", (r/1));
        g2.drawString(s, 100-metrics.stringWidth(s)/2, 268);

        s = String.format("%1.1f", (r/3));
        g2.drawString(s, 100-metrics.stringWidth(s)/2, 214);

        s = String.format("%1.1f", (r/5));
        g2.drawString(s, 100-metrics.stringWidth(s)/2, 160);

        s = String.format("%1.1f", (r/7));
        g2.drawString(s, 100-metrics.stringWidth(s)/2, 106);
        
        
        // Right column, left-aligned at x = 220, holds r/2, r/4, r/6 and r/8. Each sits 27 pixels
        // above a left label, so the two columns interleave; for r = 100 it reads 50.0, 25.0, 16.7
        // and 12.5.
        s = String.format("%1.1f", (r/2));
        g2.drawString(s, 220, 241);

        s = String.format("%1.1f", (r/4));
        g2.drawString(s, 220, 187);

        s = String.format("%1.1f", (r/6));
        g2.drawString(s, 220, 133);

        s = String.format("%1.1f", (r/8));
        g2.drawString(s, 220, 79);

        
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);
        // add the title centred at the top

        g2.setFont(font);
        metrics = g2.getFontMetrics(font);
        s = "SR Pro Rangefinder";
        // Centred horizontally using the bold font's width.
        g2.drawString(s, (w-metrics.stringWidth(s))/2, 20);

        // draw description of the reticle
        g2.setPaint(Color.black);
        s = String.format("%s @ ", Global.ReticleDescriptions[ Global.RetID[Global.setup]]);
        // Right-aligned so the description ends at x = 230.
        g2.drawString(s, 230-metrics.stringWidth(s), h-10);
        
        s = String.format("Target = %1.1f Inch = %1.0f mm", Global.TSSRPro, Global.TSSRPro * Global.I2MM);
        // Turned -90 degrees, the caption starts at y = (h + width)/2 and runs upward, which
        // centres it vertically along the left edge.
        RotatedText(g2, metrics.getHeight(), (h+metrics.stringWidth(s))/2, -90, s);
        s = String.format("Ranges (%s)",(Global.iif(Global.METRIC_Range, "metres", "yards")));
        // Same rotation near the right edge, placed one line height in from it and then shifted 5
        // pixels back toward it.
        RotatedText(g2, w-metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90, s);
    }
}
