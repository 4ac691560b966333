/*
 * Paints the SR rangefinder panel. Each repaint reads the rfSR.gif resource, fills the background,
 * stretches the image over the panel and then writes range labels, a title, the reticle
 * description and two rotated side captions. Every input is a static Global field read at paint
 * time, so changing one and calling repaint updates the panel. The labels use fixed pixel
 * coordinates, so they line up with the stretched image only at the panel size those coordinates
 * match.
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

public class DrawRangeFinderSR extends JPanel {
    private Image img = null;
    private static double[] Range = new double[40];

// Draw rotated text: Note the conversion to radians and that measurement is in a clockwise direction
    @SuppressWarnings("boxing")
	private void RotatedText(Graphics g, double x, double y, double theta, String label) {
        // The font is rotated rather than the Graphics, and the original font is restored
        // afterwards so later drawString calls come out unrotated.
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
        // Evaluated left to right: SRMAG divided by the current reticle's CalMag, times TS/3*50,
        // times Y2M only when metric ranges are on, with abs keeping the result positive. Example:
        // equal magnifications, TS = 6 and yards give 6/3*50 = 100.
        return Math.abs(Global.SRMAG/Global.CalMag[Global.RetID[Global.setup]]*TS/3*50*(Global.iif(Global.METRIC_Range, Global.Y2M, 1)));
    }
    
    @Override
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int offset = Global.Offset[Global.RetID[Global.setup]];

        try {
            // Reloaded on every paint. A failed load is swallowed, and img keeps whatever it held
            // before.
            img = ImageIO.read(getClass().getResource("/resources/rfSR.gif"));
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
            // Vertical gradient running from white at the top to the setup's user colour at the
            // bottom.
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
        // These metrics centre each label on its x coordinate by subtracting half the label's
        // width.
        FontMetrics metrics = g2.getFontMetrics(smallfont);

        // start drawing
        String s, t;
        double r = Get_Range(Global.TSSR);
        g2.setPaint(Color.black);
        t = String.format("%s", Global.iif(Global.METRIC_Range, "m", "yards"));

        // Four labels at r/4, r/3, r/2 and r, each with its unit 18 pixels below. With r = 100
        // they read 25.0, 33.3, 50.0 and 100.0.
        s = String.format("%1.1f", (r/4));
        g2.drawString(s, 270-metrics.stringWidth(s)/2, 265);
        g2.drawString(t, 270-metrics.stringWidth(t)/2, 283);

        s = String.format("%1.1f", (r/3));
        g2.drawString(s, 185-metrics.stringWidth(s)/2, 215);
        g2.drawString(t, 185-metrics.stringWidth(t)/2, 233);

        s = String.format("%1.1f", (r/2));
        g2.drawString(s, 115-metrics.stringWidth(s)/2, 180);
        g2.drawString(t, 115-metrics.stringWidth(t)/2, 198);

        s = String.format("%1.1f", r);
        g2.drawString(s, 48-metrics.stringWidth(s)/2, 140);
        g2.drawString(t, 48-metrics.stringWidth(t)/2, 158);

        g2.setPaint(Color.black);
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);
        // add the title centred at the top

        g2.setFont(font);
        metrics = g2.getFontMetrics(font);
        s = "SR Rangefinder";
        g2.drawString(s, (w-metrics.stringWidth(s))/2, 20);

        // draw description of the reticle
        g2.setPaint(Color.black);
        s = String.format("%s @ ", Global.ReticleDescriptions[ Global.RetID[Global.setup]]);
        // Right-aligned so the text ends at x = 230, ten pixels above the bottom edge.
        g2.drawString(s, 230-metrics.stringWidth(s), h-10);
        
        s = String.format("Target = %1.1f Inch = %1.0f mm", Global.TSSR, Global.TSSR * Global.I2MM);
        // Turned -90 degrees, the text runs upward from its start point. Starting one line height
        // from the left at y = (h + width)/2 therefore centres it: for h = 400 and width 200 it
        // spans y = 300 up to 100.
        RotatedText(g2, metrics.getHeight(), (h+metrics.stringWidth(s))/2, -90, s);
        s = String.format("Ranges (%s)",(Global.iif(Global.METRIC_Range, "metres", "yards")));
        RotatedText(g2, w-metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90, s);
    }
}
