/*
 * Paints range labels beside the image of the current setup's reticle. For each qualifying row in
 * that reticle's DotArray entry, it converts the row's difference from the last qualifying row
 * into a range for the TSU target. It marks that last row with a datum image and writes each range
 * on both sides of the centre line. Row heights are DotArray values times pixelsPerMoa measured up
 * from an offset, so the values, image and offset must agree for each reticle. The reticle
 * description and rotated target and unit captions finish the panel; every input is a static
 * Global field read at paint time.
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

public class DrawRangeFinderU extends JPanel {
    private Image img = null;
    private static double[] Range = new double[40];

// Draw rotated text: Note the conversion to radians and that measurement is in a clockwise direction
    @SuppressWarnings("boxing")
	private void RotatedText(Graphics g, double x, double y, double theta, String label) {
        Graphics2D g2D = (Graphics2D)g;
        AffineTransform fontAT = new AffineTransform();
        Font theFont = g2D.getFont();
        fontAT.rotate(theta * Math.PI / 180);
        Font theDerivedFont = theFont.deriveFont(fontAT);
        g2D.setFont(theDerivedFont);
        g2D.drawString(label, (int)x, (int)y);
        g2D.setFont(theFont);
    }
    
    private double Get_Range(double moa) {

    	double r = 0.0;
    	// A zero difference, which the last row always has against itself, leaves r at 0 instead
    	// of dividing by zero. Otherwise range falls inversely with the difference: with UMAG
    	// equal to CalMag and TSU = 10, moa = 5 gives about 191, and moa = 10 gives about 95.5.
    	// Y2M applies only for metric ranges, and abs makes negative differences positive.
    	if (moa!=0) 
    		if (Global.METRIC_Range) {
    			r = 95.492696*Global.TSU*Global.UMAG/Global.CalMag[Global.RetID[Global.setup]]/moa*Global.Y2M;
    		} else {
    			r = 95.492696*Global.TSU*Global.UMAG/Global.CalMag[Global.RetID[Global.setup]]/moa;
    		}
        return Math.abs(r);
    }
    
    @Override
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Row positions are measured from 15 pixels above the reticle's stored Offset.
        int offset = Global.Offset[Global.RetID[Global.setup]] - 15;
        // Rows at or below this limit are neither chosen as last nor ranged. The limit is -60 for
        // reticle IDs 48 and 49 and -999 for all others.
        double delimit = 
        		Global.iif(Global.RetID[Global.setup] == 48 || Global.RetID[Global.setup] == 49, -60,-999);

        try {
            img = ImageIO.read(getClass().getResource(Global.interceptRetImage[Global.RetID[Global.setup]]));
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
            GradientPaint white2gray = new GradientPaint(w / 2, 0.0f, Color.white, w / 2, h, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        // Leaves a one-pixel border unfilled.
        g2.fillRect(1, 1, w-2, h-2);

        g2.setPaint(Color.black);
        // The reticle image is drawn at a fixed position and size rather than stretched to the
        // panel.
        g2.drawImage(img, 135, 10, 80, 425, null);
        
        try {
            // img is reused for the datum image; the reticle has already been drawn.
            img = ImageIO.read(getClass().getResource("/resources/datum.png"));
        } catch (Exception ex) {
            // not Implemented
        }
        
        int first=0;
        int last=0;

        //  Calculate range
        int i;
        // Range is static, so every instance of this panel shares it. Clearing it on each paint
        // makes rows outside first..last read 0.
        for (i=0; i<40; i++) Range[i] = 0.0;
        // first becomes the index of the first non-negative entry, or stays 0 if every entry is
        // negative.
        for (i=0; i<40; i++) 
        	if (Global.DotArray[Global.RetID[Global.setup]][i]>=0) {
        		first = i;
        	    break;
        	}
        // Find last corresponding row
        for (i=first; i<39; i++) 
        	if (Global.DotArray[Global.RetID[Global.setup]][i]>delimit) {
                 // last ends as the highest index from first to 38 whose value exceeds delimit.
                 // Index 39 is never examined, and if no row qualifies, last stays 0.
                 last = i;
        	}
        //If first = last then there is nothing to do
        for (i=first; i<=last; i++)
        {
            // Each range uses the row's difference from the last row. For entries 10 and 5 with
            // last holding 5, the first row gets Get_Range(5) and the last gets 0.
            if (Global.DotArray[Global.RetID[Global.setup]][i]>delimit) Range[i] = Get_Range(Global.DotArray[Global.RetID[Global.setup]][i]-Global.DotArray[Global.RetID[Global.setup]][last]);
        }

// show datum line at last dot
       
      
        double y = offset - (int)(Global.DotArray[ Global.RetID[Global.setup]][last] * Global.pixelsPerMoa[Global.RetID[Global.setup]]) - 12;
        // The 250 by 19 datum image has its top 12 pixels above the last row's position, computed
        // just above.
        g2.drawImage(img, 50, (int)y, 250, 19, null);
      
       
       
       // create 2 different types fonts: 
        Font font = new Font("Arial", Font.BOLD, Global.mainFontSize[Global.RetID[Global.setup]]);
        Font smallfont = new Font("Arial", Font.BOLD, 14);
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);

        // draw ranges
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);
        g2.setPaint(Color.black);
        // draw ranges on the reticle center line
        for (i=first; i<=last-1; i++)
        {
            // with mil-dot reticles only every other half-mil position is labelled
            y = offset - ((int)(Global.DotArray[Global.RetID[Global.setup]][i] * Global.pixelsPerMoa[Global.RetID[Global.setup]]) - metrics.getHeight()/2);
            String s;
            if (Global.DotArray[ Global.RetID[Global.setup]][i] > delimit) {
                // Ranges below 19.99 keep one decimal (12.34 shows 12.3); larger ones are rounded
                // to whole numbers (190.99 shows 191).
                if (Range[i]<19.99)  {
                    s = String.format("%1.1f", Range[i]);
                } else {
                    s = String.format("%1.0f", Range[i]);
                }
                if (Global.MilDot[ Global.RetID[Global.setup]]) {
                    // Only rows where (int)(|value|/1.719) is even get a label. A value of 4.0
                    // gives 2 and is labelled; 2.0 gives 1 and is skipped.
                    if ((int)(Math.abs(Global.DotArray[Global.RetID[Global.setup]][i])/1.719)%2==0) {
                        // The left copy is right-aligned 50 pixels left of centre, and the right
                        // copy starts 50 pixels right of it.
                        g2.drawString(s, w/2-50-metrics.stringWidth(s), (int) y);
                        g2.drawString(s, w/2+50, (int) y);
                    }
                } else {
                        g2.drawString(s, w/2-50-metrics.stringWidth(s), (int) y);
                        g2.drawString(s, w/2+50, (int) y);
                }
            }
        }

        String s;
        // FFP reticles get the description centred; others get it right-aligned to x = 230 with an
        // " @ " suffix. The baseline is 55 pixels from the bottom when Global.isMac is set and 45
        // otherwise.
        if (Global.isFFP[Global.RetID[Global.setup]]) {
	        // draw description of the reticle
	        s = String.format("%s", Global.ReticleDescriptions[ Global.RetID[Global.setup]]);
	        g2.drawString(s, (w-metrics.stringWidth(s))/2, h-Global.iif(Global.isMac, 55, 45));
	        } else {
            // draw description of the reticle
            s = String.format("%s @ ", Global.ReticleDescriptions[ Global.RetID[Global.setup]]);
            g2.drawString(s, 230-metrics.stringWidth(s), h-Global.iif(Global.isMac, 55, 45));
        }
        // find the area to draw the text
        g2.setFont(smallfont);
        // The side captions use the smaller 14-point font so they fit along the panel edges.
        metrics = g2.getFontMetrics(smallfont);
        s = String.format("Target = %1.1f Inch = %1.0f mm", Global.TSU, Global.TSU * Global.I2MM);
        // Turned -90 degrees and started at y = (h + width)/2, the caption runs upward centred
        // along the left edge.
        RotatedText(g2, metrics.getHeight(), (h+metrics.stringWidth(s))/2, -90, s);
        s = String.format("Ranges (%s)",(Global.iif(Global.METRIC_Range, "metres", "yards")));
        RotatedText(g2, w-metrics.getHeight()+5, (h+metrics.stringWidth(s))/2, -90, s);
    }
}
