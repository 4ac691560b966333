/*
 * Paints a drag coefficient against Mach chart for the custom profile editor: a grid, a boxed plot
 * with Mach and velocity labels, the Cd curve from CustomProfile.cd in red and, when
 * CustomProfile.baseProfile is above zero, the matching Global.Cd column in blue. It also shades
 * the velocity span of the current trajectory in yellow and the selected Mach bin in green. All
 * drawn values are read from static state in Global, CustomProfile and ChairGun4.comboMV at paint
 * time, so a repaint is enough after any of them changes. Axis limits are fixed at Mach 0 to 3.6
 * and Cd 0 to 1.8 inside paintComponent.
 */
package cg4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
 * Canvas class for drawing The custom profiles
 * 
 */
public class CustomProfileDraw extends JPanel {
   
    /**
     * Margin in pixels between the panel edge and the plot box; titles and axis labels are drawn
     * in this band.
     */
    final int PAD = 40;

    // set up the coordinates of the graph, hard coded for the moment
    double xmax = 100;
    /**
     * These limits are reset at the start of every paint, so the values given here only matter
     * before the first paint.
     */
    double xmin = 0;
    double ymax = 20;
    double ymin = -20;
    double step = 1;

    // set up the intervals of the x axis 
    double xstep = 10;
    
    /**
     * Draws label with a font rotated by theta radians, then restores the original font so later
     * strings are drawn upright. With theta = -π/2 the text reads upward from (x, y).
     */
    private void RotatedText(Graphics g, double x, double y, double theta,
            String label) {
        Graphics2D g2D = (Graphics2D)g;
        AffineTransform fontAT = new AffineTransform();
        Font theFont = g2D.getFont();
        fontAT.rotate(theta);
        Font theDerivedFont = theFont.deriveFont(fontAT);
        g2D.setFont(theDerivedFont);
        g2D.drawString(label, (int)x, (int)y);
        g2D.setFont(theFont);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        double ystep = 10;
        // Speed of sound used to turn trajectory velocities into Mach for the shaded band; it is
        // read once per paint.
        double sos = Global.Get_SoS(Global.AMB_TEMP);

        //
        //  Enhance the graphics for a nice antialiased plot
        //
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        xmin = 0;
        xmax = 3.6;
        xstep = .2;
        ymin = 0;
        ymax = 1.8;
        ystep = .1;
        //
        //  Scaling for the window
        //
        double xscale = (w - 2 * PAD) / (xmax - xmin);
        double yscale = (h - 2 * PAD) / (ymax - ymin);
        //
        //  Clear the screen
        //
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, w, h);
        //
        //  Default fill for the window
        //
        if (Global.showGradient) {
            GradientPaint white2gray = new GradientPaint(w / 2, 0, Color.white,
                w / 2, h - PAD, new Color(200, 200, 200));
            g2.setPaint(white2gray);
            g2.fillRect(PAD, PAD, w - PAD - PAD, h - PAD - PAD);
        }

        //
        //  Grid for cosmetic 
        //
        g2.setPaint(Color.gray);
        g2.setStroke(new BasicStroke(1));
        //
        //  Horizontal grid lines
        //
        double y = ymax;
        // The strict comparison stops before ymin, leaving the bottom edge to the box drawn below.
        while (y > ymin) {
            g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax - y), w - PAD,
                PAD + yscale * (ymax - y)));
            y -= ystep;
        }
        //  
        //  Vertical grid lines
        //
        double x = xmin;
        while (x <= xmax) {
            g2.draw(new Line2D.Double(PAD + x * xscale, PAD, PAD + x * xscale,
                    h - PAD));
            x = x + .1;
        }

        g2.setPaint(Color.black);
        g2.setStroke(new BasicStroke(1));
        //
        //  Box
        //
        g2.draw(new Line2D.Double(PAD, PAD, PAD, h - PAD)); //left
        g2.draw(new Line2D.Double(PAD, h - PAD, w - PAD, h - PAD)); //bottom
        g2.draw(new Line2D.Double(PAD, PAD, w - PAD, PAD));//top
        g2.draw(new Line2D.Double(w - PAD, PAD, w - PAD, h - PAD)); //right

        //
        //  Annotation - title
        //
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);
        String s = String.format("Drag Coefficient (Cd) v. Velocity (Mach & %s)",
                Global.iif(ChairGun4.comboMV.getSelectedIndex() == 1, "m/s", "ft/s"));
        int lineWidth = (int)metrics.stringWidth(s);
        g2.drawString(s, (w - lineWidth) / 2, 12);

        //
        //  Annotation - X axis (velocity)  
        //
        g2.setPaint(Color.black);
        s = String.format("Velocity (Mach & %s)",
                Global.iif(ChairGun4.comboMV.getSelectedIndex() == 1, "m/s", "ft/s"));
        //
        g2.drawString(s, (w - metrics.stringWidth(s)) / 2, h - 5);
        //
        //  Annotation - normal numbers
        //
        font = new Font("Monospaced", Font.PLAIN, 10);
        g2.setFont(font);
        g2.drawString("Mach", 5, h - PAD + 15);
        x = xmin;
        // The 0.01 slack lets the last label at Mach 3.6 through despite the rounding that builds
        // up in x over repeated additions of 0.2.
        while (x <= xmax + 0.01) {
            s = String.format("%1.1f", x);
            lineWidth = (int)metrics.stringWidth(s);
            if (x >= xmin) {
                g2.drawString(s, (float)(PAD + (x - xmin) * xscale - lineWidth / 2),
                    h - PAD + 15);
                if (Global.isMac) g2.drawString(s, (float)(PAD + (x - xmin) * xscale - lineWidth / 2),
                        (float)PAD - 10);
            }
            x = x + xstep;
        }
        //
        //  Annotation - velocity in m/s
        //
        if (ChairGun4.comboMV.getSelectedIndex() == 1) {
            g2.drawString("m/s", 5, h - PAD + 25);
            // stp is 100 m/s expressed in Mach: M2FT turns it into ft/s, which is then divided by
            // the speed of sound, so each tick lands on a multiple of 100 m/s and its label
            // converts Mach back to m/s.
            double stp = 100 / Global.Get_SoS(Global.AMB_TEMP) * Global.M2FT;
            x = xmin;
            while (x <= xmax + .1) {
                if (x >= xmin) {
                    s = String.format("%1.0f", x * Global.Get_SoS(Global.AMB_TEMP) / Global.M2FT);
                    lineWidth = (int)metrics.stringWidth(s);
                    g2.drawString(s, (float)(PAD + (x - xmin) * xscale - lineWidth / 2),
                        h - PAD + 25);
                }
                x = x + stp;
            }
        } else {
            //
            //  Annotation - velocity in f/s
            //
            g2.drawString("Ft/s", 5, h - PAD + 25);
            // One tick per 500 ft/s. If Get_SoS returned 1116, stp ≈ 0.448 Mach and the ticks run
            // 0, 500, … 4000 ft/s, the last at Mach 3.584.
            double stp = 500 / Global.Get_SoS(Global.AMB_TEMP) ;
            x = xmin;
            while (x <= xmax) {
                if (x >= xmin) {
                    s = String.format("%1.0f", x * Global.Get_SoS(Global.AMB_TEMP) );
                    lineWidth = (int)metrics.stringWidth(s);
                    g2.drawString(s, (float)(PAD + (x - xmin) * xscale - lineWidth / 2),
                        h - PAD + 25);
                }
                x = x + stp;
            }
        }
        //
        //  Annotation - Cd axis
        //
        y = ymax;
        // The −0.001 slack keeps the 0.0 label when repeated subtraction of 0.1 leaves y a hair
        // below zero.
        while (y >= ymin - 0.001) {
            s = String.format("%1.1f", y);
            //
            //  Display the labels differently for a small step
            //
            if (ystep < 1) s = String.format("%1.1f", Math.abs(y));
            lineWidth = (int)metrics.stringWidth(s);
            //
            //  Tags left and right side
            //
            g2.drawString(s, PAD - lineWidth - 5, (float)(PAD + yscale * (ymax - y) + 2));
            g2.drawString(s, w - PAD + 5, (float)(PAD + yscale * (ymax - y) + 2));
            y -= ystep;
        }

        //
        //  Rotated text for Cd - attempt at allowance for length
        //
        s = "Drag Coefficient (Cd)";
        // Starting at (h + width) / 2 centres the string vertically, since the rotated text runs
        // upward from that point by its own width.
        RotatedText(g2, 10, (h + metrics.stringWidth(s)) / 2, -Math.PI / 2, s);

        //
        //  Clip region desired around plot
        //
        g2.clipRect(PAD + 1, PAD, w - PAD - PAD - 1, h - PAD - PAD - 1);
 
        //
        //  Shade the velocity band covered by the trajectory
        //
        int v1 = (int)(Global.velocity[Global.setup][Global.MaxR[Global.setup] - 2]
                / sos * xscale);
        // v1 comes from the second-to-last trajectory velocity and v2 from the muzzle velocity,
        // each turned into Mach and then pixels. Global.velocity is in ft/s, as sos is, whatever
        // unit is shown. If v2 < v1 the width is negative and fillRect draws nothing.
        int v2 = (int)(Global.velocity[Global.setup][0]
                / sos * xscale);
        g2.setPaint(new Color(255, 255, 00, 180));
        g2.fillRect(PAD + v1, PAD, v2 - v1, h - PAD - PAD);

        // Green band centred on the selected bin: selected / 10 is its Mach, so selected = 12
        // fills Mach 1.15 to 1.25, one tenth of a Mach wide.
        g2.setPaint(new Color(0, 255, 0, 120));
        g2.fillRect (PAD + (int)(((double)CustomProfile.selected / 10 - .05) * xscale),
                PAD + 1, (int)(.1 * xscale),
                h - PAD - PAD - 1);
        
        g2.setPaint(Color.red);
        //
        //  Plot the Cd line
        //
        g2.setStroke(new BasicStroke(3));
        // x1 and y1 start at the Mach 0 point, so the first pass draws a zero-length segment and
        // later passes join consecutive 0.1-Mach samples.
        double x1 = PAD;
        double y1 = PAD + yscale * (ymax - CustomProfile.cd[0]);
        double i = xmin;
        while (i <= xmax + .1) {
            x = PAD + (i - xmin) * xscale;
            // Multiplying by 10.01 instead of 10 keeps the cast from truncating an accumulated i
            // such as 0.29999 down to bin 2, while 0.3 × 10.01 = 3.003 gives bin 3.
            y = PAD + yscale * (ymax - CustomProfile.cd[(int)(i * 10.01)]);
            g2.draw(new Line2D.Double(x, y, x1, y1));
            x1 = x;
            y1 = y;
            i = i + .1;
        }

        // Zero means no base profile, so the blue comparison line is skipped.
        if (CustomProfile.baseProfile > 0) {
            
            //
            //  Base profile
            //
            g2.setPaint(Color.blue);
            //
            //  Plot the Cd line
            //
            g2.setStroke(new BasicStroke(1));
            double xx = PAD;
            // Global.Cd is indexed by Mach bin first and profile second, the reverse of the order
            // used for CustomProfile.cd lookups by bin alone.
            double yy = PAD + yscale * (ymax - Global.Cd[0][CustomProfile.baseProfile]);
            i = xmin;
            while (i <= xmax + .1) {
                x = PAD + (i - xmin) * xscale;
                y = PAD + yscale * (ymax - Global.Cd[(int)(i * 10.01)][CustomProfile.baseProfile]);
                g2.draw(new Line2D.Double(x, y, xx, yy));
                xx = x;
                yy = y;
                i = i + .1;
            } 
        }

    }  
}
