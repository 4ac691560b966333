/*
 * Paints one of five line charts drawn from Global.RangeEnvelope, a table with one row per launch
 * angle from 0 to 90. Global.currentEnvGraph selects the chart, and its titles use column 0 as
 * range, 1 as height, 3 as elapsed time and 4 as terminal velocity. On each repaint,
 * paintComponent first chooses axis limits by rounding a peak value from the table up to a fixed
 * ladder of round numbers. It then draws the background, grid, frame, titles and tick labels, the
 * curve, and a marker at the angle that GetMaxAngle finds. Axis limits live in fields, so each
 * paint overwrites what the previous paint left.
 */
package cg4;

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

@SuppressWarnings("serial")
public class DrawEnvelope extends JPanel  {
    
    /**
     * Margin in pixels between the panel edge and the plot area on every side. Titles, tick labels
     * and axis captions are drawn inside this margin.
     */
    final int PAD = 50;

    /**
     * Axis limits and tick spacing. Each of graphs 0 to 4 resets them at the start of
     * paintComponent; any other graph number keeps the values from the previous paint.
     */
    double xmax = 250.0;
    double xmin = 0;
    double ymax = 2.0;
    double ymin = -2.0;
    double step = 1;
    double xstep = 10;
    int    TrajEnd = Global.MaxR[Global.setup]-1;

    /**
     * Draws t with its baseline start at (x, y), using the current font rotated by theta radians.
     * The original font is restored afterwards so later text is not rotated. With theta = -PI/2
     * the text reads from bottom to top.
     */
    private void RotatedText(Graphics g, double x, double y, double theta, String t) {
        Graphics2D g2D = (Graphics2D)g;

       // make a AffineTransform and set it to rotate about the origin
       // by theta radians.
       AffineTransform fontAT = new AffineTransform();
       
       Font theFont = g2D.getFont();

       fontAT.rotate(theta);

       Font theDerivedFont = theFont.deriveFont(fontAT);

       g2D.setFont(theDerivedFont);
       g2D.drawString(t, (int)x, (int)y);
       
       g2D.setFont(theFont);
       
    }

    /**
     * Walks the range column from row 90 downward in step-sized jumps while each value is strictly
     * larger than the last accepted one, and returns the last accepted value. With step 5 it
     * checks rows 90, 85, ... 5; row 0 is never read because the loop needs i > 0. It stops at the
     * first row that does not grow, so it returns the first peak seen from the high-angle end. It
     * returns -1 if row 90 is not above -1.
     */
    private double GetMaxRange(int step) {
        double z = -1;
        int     i = 90;
        
        while (i>0) {
            if (Global.RangeEnvelope[i][0]>z) {
                z = Global.RangeEnvelope[i][0];
                i -= step;
            }
            else
                break;
        }
        
        return (z);
    }

    /**
     * Returns the angle where range stops growing, walking up one row at a time from 0. Because
     * the test is >=, a flat step still counts as growth and moves the result to the later angle.
     * Example: ranges rise through row 42 and drop at row 43, so the loop breaks with i = 43 and
     * returns 42. If all 91 rows rise, i ends at 91 and the method returns 90.
     */
    private int GetMaxAngle() {
        
        double  z  = -1;
        int     i  = 0;
        
        while (i<=90) {
            if (Global.RangeEnvelope[i][0]>=z) {
                z = Global.RangeEnvelope[i][0];
                i++;
            }
            else
                break;
        }
        
        return (i - 1);
    }

    /**
     * Same strict-growth scan as GetMaxRange, but on the height column, starting at row 0 and
     * moving upward by step. With step 5 it checks rows 0, 5, ... 90 and returns the height at the
     * last row before the first drop.
     */
    private double GetMaxHeight(int step) {
        double z  = -1;
        int    i  = 0;
        
        while (i<=90) {
            if (Global.RangeEnvelope[i][1]>z) {
                z = Global.RangeEnvelope[i][1];
                i += step;
            }
            else
                break;
        }
        
        return (z);
    }

    
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        
        int w = getWidth();
        int h = getHeight();
        
        double x, y;
        double ystep = 10;
     
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        switch (Global.currentEnvGraph) {
            case 0:     // Trajectory Envelope --------------------------------------------------
                       
                        // The trajectory envelope plots height against range. The y limit is the
                        // first ladder value at or above the peak height; for example, a peak of
                        // 3400 gives ymax 5000 and, from the line below the ladder, ystep 500.
                        y = GetMaxHeight(5);
                        ymin = 0;
                        ymax = 100000;
                        ystep = 0;
                        
                        if (y>50000) ymax = 100000; 
                        else if (y > 20000) ymax = 50000; 
                        else if (y > 10000) ymax = 20000; 
                        else if (y >  5000) ymax = 10000; 
                        else if (y >  2000) ymax = 5000; 
                        else if (y >  1000) ymax = 2000; 
                        else if (y >   500) ymax = 1000; 
                        else if (y >   200) ymax = 500; 
                        else if (y >   100) ymax = 200; 
                        else ymax = 100; 

                        // ystep was set to 0 just above, so this always applies: ten vertical
                        // intervals.
                        if (ystep==0) ystep = ymax / 10;
                        
                        // The x ladder sets an explicit tick step for each limit. For example, a
                        // peak range of 1500 gives xmax 2000 and xstep 500, which is four
                        // intervals. A range of 300 gives xmax 500 and xstep 50, which is ten
                        // intervals.
                        x = GetMaxRange(5);
                        xmin = 0;
                        xmax = 50000;
                        
                        if (x>20000){ xmax = 50000; xstep = 10000; }
                        else if (x>10000){ xmax = 20000; xstep = 5000; }
                        else if (x> 5000){ xmax = 10000; xstep = 2000; }
                        else if (x> 2000){ xmax = 5000; xstep = 1000; }
                        else if (x> 1000){ xmax = 2000; xstep = 500; }
                        else if (x> 500){ xmax  = 1000; xstep = 200; }
                        else if (x> 200){ xmax = 500; xstep = 50; }
                        else if (x> 100){ xmax = 200; xstep = 20; }
                        else { xmax = 100; xstep = 10; }
                                               
                        break;
                        
            case 1:     // Max Range -----------------------------------------------------------
                
                        // Graphs 1 to 4 all plot against launch angle, from 0 to 90 with a tick
                        // every 10 degrees.
                        xmin = 0;
                        xmax = 90;
                        xstep = 10;
                        
                        y = GetMaxRange(5);
                        ymin = 0;
                        ymax = 50000;
                        
                        if (y>20000) ymax = 50000; 
                        else if (y > 10000) ymax = 20000; 
                        else if (y >  5000) ymax = 10000; 
                        else if (y >  2000) ymax = 5000; 
                        else if (y >  1000) ymax = 2000; 
                        else if (y >   500) ymax = 1000; 
                        else if (y >   200) ymax = 500; 
                        else if (y >   100) ymax = 200; 
                        else ymax = 100; 

                        ystep = ymax / 10;
                        
                        break;
                        
            case 2:     // Max Height ---------------------------------------------------------
                
                        xmin = 0;
                        xmax = 90;
                        xstep = 10;
                        
                        y = GetMaxHeight(5);
                        ymin = 0;
                        ymax = 100000;
                        
                        if (y > 50000) ymax = 100000; 
                        else if (y > 20000) ymax = 50000; 
                        else if (y > 10000) ymax = 20000; 
                        else if (y >  5000) ymax = 10000; 
                        else if (y >  2000) ymax = 5000; 
                        else if (y >  1000) ymax = 2000; 
                        else if (y >   500) ymax = 1000; 
                        else if (y >   200) ymax = 500; 
                        else if (y >   100) ymax = 200; 
                        else ymax = 100; 

                        ystep = ymax / 10;
                        
                        break;
                        
            case 3:     // Time of Flight ---------------------------------------------------------
                
                        xmin = 0;
                        xmax = 90;
                        xstep = 10;
                        
                        // Only the row-90 time is used to size this axis, and the ladder starts at
                        // 10, so ystep is at least 1.
                        y = Global.RangeEnvelope[90][3];
                        ymin = 0;
                        ymax = 2000;
                        ystep = 0;
                        
                        if (y > 1000) ymax = 2000; 
                        else if (y > 500) ymax = 1000; 
                        else if (y >  200) ymax = 500; 
                        else if (y >  100) ymax = 200; 
                        else if (y >  50) ymax = 100; 
                        else if (y >  20) ymax = 50; 
                        else if (y >  10) ymax = 20; 
                        else ymax = 10; 

                        ystep = ymax / 10;
                        
                        break;

            case 4:     // Terminal Velocity ---------------------------------------------------------
                
                        xmin = 0;
                        xmax = 90;
                        xstep = 10;
                        
                        // Only the row-0 velocity is used to size this axis. Values above 2000 all
                        // map to 5000.
                        y = Global.RangeEnvelope[0][4];
                        ymin = 0;
                        ymax = 2000;
                        ystep = 0;
                        
                        if (y > 2000) ymax = 5000; 
                        else if (y > 1000) ymax = 2000; 
                        else if (y > 500) ymax = 1000; 
                        else if (y >  200) ymax = 500; 
                        else if (y >  100) ymax = 200; 
                        else if (y >  50) ymax = 100; 
                        else if (y >  20) ymax = 50; 
                        else if (y >  10) ymax = 20; 
                        else ymax = 10; 

                        ystep = ymax / 10;
                        
                        break;
        }
        
        // Pixels per data unit. For example, w = 700 and an angle axis of 0 to 90 give 600 / 90,
        // about 6.67 px per degree. Points below are placed at PAD + value * xscale without
        // subtracting xmin, which matches because every case sets xmin to 0.
        double xscale = (w - 2*PAD) / (xmax - xmin);
        double yscale = (h - 2*PAD) / (ymax - ymin);
        
        //Clear the panel.
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, w, h);
        
        if (Global.showGradient) {
        
            // The gradient runs vertically from white at the top of the panel to the setup's first
            // user colour at y = h - 2*PAD. It is painted only inside the plot area.
            GradientPaint white2gray = new GradientPaint(w/2, 0, Color.white, w/2, h-2*PAD, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
            g2.fillRect(PAD, PAD, w-2*PAD, h-2*PAD);
        }
        
        // Draw the grid lines
        g2.setPaint(Color.gray);
        // Horizontal grid lines run from ymax down, and the test y > ymin skips ymin itself, where
        // the black frame is drawn instead. The screen y is PAD + yscale*(ymax - y), so ymax sits
        // at the top edge of the plot.
        for (y = ymax;y>ymin;y-=ystep) {
            g2.draw(new Line2D.Double(PAD, PAD + yscale*(ymax-y), w-PAD, PAD + yscale*(ymax-y)));
        }

        for (x = xmax;x>=xmin;x-=xstep) {
            g2.draw(new Line2D.Double(PAD + x*xscale, PAD, PAD + x*xscale, h-PAD));
        }

        //Create the axes
        g2.setPaint(Color.black);
        // Four sides of the plot frame, drawn after the grid so the frame stays on top.
        g2.draw(new Line2D.Double(PAD, PAD, PAD, h-PAD));
        g2.draw(new Line2D.Double(PAD, h-PAD, w-PAD, h-PAD));
        g2.draw(new Line2D.Double(PAD,PAD,w-PAD,PAD));
        g2.draw(new Line2D.Double(w-PAD, PAD, w-PAD, h-PAD));
        
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);
        String s = "";
        
        // Draw the title
        
        switch (Global.currentEnvGraph) {
            case 0:         // Trajectory Envelope --------------------------------------------------
                        if (Global.METRIC_Range)
                            s = "Trajectory Envelope Altitude (m) v. Range (m)";
                        else
                            s = "Trajectory Envelope Altitude (Ft.) v. Range (Yard)";
                        break;
                        
            case 1:     // Max Range -----------------------------------------------------------
                        if (Global.METRIC_Range)
                            s = "Maximum Range (m) v. Angle (\u00b0)";
                        else
                            s = "Maximum Range (Yard) v. Angle (\u00b0)";
                        
                        break;
                        
            case 2:     // Max Height -----------------------------------------------------------
                        if (Global.METRIC_Range)
                            s = "Maximum Height (m) v. Angle (\u00b0)";
                        else
                            s = "Maximum Height (Ft.) v. Angle (\u00b0)";
                        
                        break;

            case 3:     // Time of Flight -------------------------------------------------------
                        s = "Elapsed Time (sec) v. Angle (\u00b0)";
                        break;

            case 4:     // Terminal Velocity -----------------------------------------------------
                        if (Global.METRIC_Range)
                            s = "Terminal Velocity (m/s) v. Angle (\u00b0)";
                        else
                            s = "Terminal Velocity (Ft/s) v. Angle (\u00b0)";
                        
                        break;

        }
        
        int lineWidth = metrics.stringWidth(s);
        
        // The title is centred horizontally with its baseline 12 px from the top. The parameter
        // line and the optional blue note sit one and two font heights below it.
        g2.drawString(s, (w - lineWidth) / 2, 12);

        // When the combo box has index 1 selected, muzzle velocity is converted with Global.FT2M
        // and shown in m/s. Otherwise the stored value is shown in Ft/s. The profile name comes
        // from curveInitial, indexed by the setup's curve number.
        if (ChairGun4.comboMV.getSelectedIndex() == 1)
            s = String.format("(MV = %1.1f m/s, BC = %1.4f, Profile = %s)", Global.MV[Global.setup]*Global.FT2M, Global.BC[Global.setup], Global.curveInitial[Global.Curve[Global.setup]]);
        else
            s = String.format("(MV = %1.1f Ft/s, BC = %1.4f, Profile = %s)",Global.MV[Global.setup],Global.BC[Global.setup], Global.curveInitial[Global.Curve[Global.setup]]);

        lineWidth = metrics.stringWidth(s);

        int lineHeight = metrics.getHeight();
        
        g2.drawString(s, (w - lineWidth) / 2, lineHeight + 12);

        if (Global.currentEnvGraph == 0) {
            s = "(Inclination Angle - degrees)";

            lineWidth = metrics.stringWidth(s);

            lineHeight = metrics.getHeight();

            g2.setPaint(Color.blue);
            g2.drawString(s, (w - lineWidth) / 2, lineHeight + lineHeight + 12);
        }
        
        g2.setPaint(Color.black);
        
        if (Global.currentEnvGraph == 0)
            s = String.format("Range (%s)",Global.iif(Global.METRIC_Range, "m",  "Yard"));
        else
            s = "Angle (\u00b0)";

        // The x-axis caption is centred one font height plus 1 px above the bottom edge, below the
        // tick labels.
        g2.drawString(s, (w - metrics.stringWidth(s)) / 2, h-lineHeight-1);
        
        // Mark off intervals on X-Axis
        for (x = xmax;x>=xmin;x-=xstep) {
                s = String.format("%1.0f",x);
    			lineWidth = metrics.stringWidth(s);
                // Each number is centred on its vertical grid line, 20 px below the frame.
                g2.drawString(s, (float)(PAD + x*xscale - lineWidth/2), h-PAD+20);
        }
        
        // Mark off intervals on Y-Axis
        for (y = ymax;y>=ymin;y-=ystep)         {
            s = String.format("%d",(int)y);

            // Every ladder above gives ystep of at least 1, so for graphs 0 to 4 the labels stay
            // whole numbers.
            if (ystep < 1)
                s = String.format("%1.1f",y);
            
            lineWidth = metrics.stringWidth(s);
            
            // Labels are right-aligned 5 px left of the y axis and nudged 2 px down so they sit
            // roughly centred on their grid line.
            g2.drawString(s, PAD - lineWidth - 5, (float)(PAD + yscale*(ymax-y)+2));
        }


        
        switch (Global.currentEnvGraph) {
            case 0:
                s = String.format("Altitude (%s)",Global.iif(Global.METRIC_Range, "m", "Ft"));
                break;
            case 1:
                s = String.format("Range (%s)",Global.iif(Global.METRIC_Range, "m", "Yard")); 
                break;
            case 2:
                s = String.format("Altitude (%s)",Global.iif(Global.METRIC_Range, "m", "Ft"));
                break;
            case 3:
                s = "Elapsed Time (sec)";
                break;
            case 4:
                s = String.format("Terminal Velocity (%s)", Global.iif(Global.METRIC_Range, "m/s", "Ft/s"));
                break;
        }

        // The rotated caption starts at x = 10, in the left margin. Because it runs upward from
        // its start point, starting at (h + width) / 2 centres it vertically.
        RotatedText(g2, 10, (h + metrics.stringWidth(s))/2, (-Math.PI/2), s);
        
        // Draw the envelope curve
                    
        g2.setPaint(Global.colUser[1][Global.setup]);

        // Each curve below is a polyline through all 91 rows. The start point is set to row 0's
        // own position, so the first segment has zero length and the line begins exactly at the
        // first point.
        double x1 = PAD;
        double y1 = PAD;
        double x2, y2;

        // Computed once and used in two places: the bold label on graph 0 and the red marker line
        // on the other graphs.
        int maxAngle = GetMaxAngle();

        switch (Global.currentEnvGraph) {
            case 0:
                    // On graph 0 both coordinates come from the table, range as x and height as y,
                    // so the curve traces the envelope of trajectory points.
                    x1 = PAD;
                    y1 = PAD + yscale*(ymax-Global.RangeEnvelope[0][1]);
                    
                    for (int i=0;i<=90;i++){
                        x2 = PAD + Global.RangeEnvelope[i][0]*xscale;
                        y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][1]);
                        
                        g2.draw(new Line2D.Double(x2, y2, x1, y1));
                        x1 = x2;
                        y1 = y2;
                    }
                    
                    g2.setPaint(Color.blue);
                    
                    for (int i=0;i<=90;i+=5) {
                        
                        // Every fifth angle gets a blue circle and a degree label. maxAngle is
                        // skipped so it can get its own bold black label below.
                        if (i!=maxAngle) {
                            x2 = PAD + Global.RangeEnvelope[i][0]*xscale;
                            y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][1]);

                            g2.drawOval((int)x2-3, (int)y2-3, 6, 6);
                            s = String.format("%d\u00b0", i);
                            g2.drawString(s,(float)x2+5,(float)y2-5);
                        }
                    }

                    g2.setPaint(Color.black);
                    
                    font = new Font("Monospaced", Font.BOLD, 12);
                    g2.setFont(font);
                    metrics = g2.getFontMetrics(font);

                    x2 = PAD + Global.RangeEnvelope[maxAngle][0]*xscale;
                    y2 = PAD + yscale*(ymax-Global.RangeEnvelope[maxAngle][1]);

                    g2.drawOval((int)x2-3, (int)y2-3, 6, 6);
                    s = String.format("%1.0f %s @ %d\u00b0", Global.RangeEnvelope[maxAngle][0], Global.iif(Global.METRIC_Range, "m", "Yard"), maxAngle);
                    // The bold label reads range, unit and angle, and is drawn to the left of the
                    // point, ending 10 px before it.
                    g2.drawString(s, (float)x2-10-metrics.stringWidth(s), (float)y2+5);
                    break;

            case 1:
                    x1 = PAD;
                    y1 = PAD + yscale*(ymax-Global.RangeEnvelope[0][0]);
                    
                    for (int i=0;i<=90;i++){
                        // Graphs 1 to 4 use the row index, which is the angle, as x and a single
                        // table column as y.
                        x2 = PAD + i*xscale;
                        y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][0]);
                        
                        g2.draw(new Line2D.Double(x2, y2, x1, y1));
                        x1 = x2;
                        y1 = y2;
                    }
                    break;
                      
            case 2:
                    x1 = PAD;
                    y1 = PAD + yscale*(ymax-Global.RangeEnvelope[0][1]);
                    
                    for (int i=0;i<=90;i++){
                        x2 = PAD + i*xscale;
                        y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][1]);
                        
                        g2.draw(new Line2D.Double(x2, y2, x1, y1));
                        x1 = x2;
                        y1 = y2;
                    }
                    break;
                    
            case 3:
                    x1 = PAD;
                    y1 = PAD + yscale*(ymax-Global.RangeEnvelope[0][3]);

                    for (int i=0;i<=90;i++){
                        x2 = PAD + i*xscale;
                        y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][3]);
                        
                        g2.draw(new Line2D.Double(x2, y2, x1, y1));
                        x1 = x2;
                        y1 = y2;
                    }
                    break;

            case 4:
                    x1 = PAD;
                    y1 = PAD + yscale*(ymax-Global.RangeEnvelope[0][4]);

                    for (int i=0;i<=90;i++){
                        x2 = PAD + i*xscale;
                        y2 = PAD + yscale*(ymax-Global.RangeEnvelope[i][4]);
                        
                        g2.draw(new Line2D.Double(x2, y2, x1, y1));
                        x1 = x2;
                        y1 = y2;
                    }
                    break;
        }
        
        // Angle-based graphs get a red vertical line at the angle that GetMaxAngle found. Its
        // number uses the plain font's metrics, because only graph 0 switches to bold.
        if (Global.currentEnvGraph != 0) {   // vertical line at the angle of maximum range

            g2.setPaint(Color.red);
        
            g2.draw(new Line2D.Double(PAD + maxAngle*xscale, PAD, PAD + maxAngle*xscale, h-PAD));
        
            s = String.format("%d",maxAngle);
            lineWidth = metrics.stringWidth(s);

            // At a multiple of 10 the number goes 20 px below the frame, the same row as the tick
            // labels, where a tick label already sits at that x. Other angles go 10 px below the
            // frame, above the tick row.
            g2.drawString(s, (float)(PAD + maxAngle*xscale - lineWidth/2), h-PAD+Global.iif(maxAngle%10==0, 20, 10));
        }
    }
}
