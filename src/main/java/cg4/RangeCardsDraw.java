/*
 * Paints a printable range card: a background that is either plain white or a vertical gradient,
 * then a title, a heading line naming the data kind and today's date, and a ballistic summary
 * footer, followed by a grid of range/value pairs. Each repaint reads the current setup and
 * options from the static fields in Global and RangeCards. paintComponent picks the heading and
 * number format from RangeCards.selection, and getData uses the same selection to fetch each
 * cell's value.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

//---------------------- RangeCards Paint View Class -----------------------------
public class RangeCardsDraw extends JPanel {
    /**
     * Returns the value for the given setup and range according to RangeCards.selection; any
     * selection outside 0 to 4 leaves the result at 0.0.
     */
    private double getData(int set, int range) {
        // get the selected data at given range
        double ans = 0.0;
        
        switch(RangeCards.selection) {                
            case 0: // POI
                ans = Global.poi[set][range] * Global.conPOI;
                break;
            case 1: // Clicks
                ans = Global.clicks[set][range];
                break;
            case 2: // Moa
                ans = Global.moa[set][range];
                break;
            case 3: //  Milliradians
                ans = Global.Get_Mils(Global.setup, range, Global.poi[set][range]);
                break;
            case 4: // Mil-Dots
                // The Mil-Dots value is the negated result of Global.Get_MilDots.
                ans = -Global.Get_MilDots(set, range, Global.poi[set][range]);
                break;                
        }
        
        return ans;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        int set = Global.setup;
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setPaint(Color.white);
        if(Global.showGradient) {
            // colour paint
            GradientPaint white2gray = new GradientPaint(w/2, 0, Color.white, w/2, h, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        g2.fillRect(0, 0, w, h);
        g2.setPaint(Color.black);
        g2.drawRect(1, 1, w-2, h-2);

        // write some data ...
        String fmt = "%3d:%s%-7.1f";
        String kind = "POI";
        // For each quantity, the same option flag picks both the conversion factor (or 1.0) and
        // the unit label, so number and unit stay consistent.
        String data = String.format("MV=%1.1f %s, ZR=%1.1f %s, SH=%1.2f %s, BC=%1.4f, %s",
                Global.MV[set]*Global.iif(ChairGun4.comboMV.getSelectedIndex()==1, Global.FT2M, 1.0),
                Global.iif(ChairGun4.comboMV.getSelectedIndex()==1, "m/s", "Ft/s"),
                Global.ZR[set]*Global.iif(Global.METRIC_Range, Global.Y2M, 1.0),
                Global.iif(Global.METRIC_Range, "m", "Yard"),
                Global.SH[set]*Global.iif(Global.METRIC_POI, Global.I2CM, 1.0),
                Global.iif(Global.METRIC_POI, "cm", "Inch"),
                Global.BC[set],
                Global.curveInitial[Global.Curve[set]]);
        // Clicks are printed with no decimals and every other kind with two; kind becomes the
        // heading text with its units.
        switch(RangeCards.selection) {                
            case 0: // POI
                fmt = "%3d: %-7.2f ";
                kind = String.format("POI (%s) @ Range (%s)",
                        Global.iif(Global.METRIC_POI, "cm", "Inch"),
                        Global.iif(Global.METRIC_Range, "m", "Yard"));
                break;
            case 1: // Clicks
                fmt = "%3d: %-7.0f ";
                kind = String.format("Clicks (%1.4f c/moa) @ Range (%s)", Global.CPMOA[set],
                        Global.iif(Global.METRIC_Range, "m", "Yard"));
                break;
            case 2: // Moa
                fmt = "%3d: %-7.2f ";
                kind = String.format("MoA @ Range (%s)",
                        Global.iif(Global.METRIC_Range, "m", "Yard"));
                break;
            case 3: //  Milliradians
                fmt = "%3d: %-7.2f ";
                kind = String.format("MilliRadians @ Range (%s)",
                        Global.iif(Global.METRIC_Range, "m", "Yard"));
                break;
            case 4: // Mil-Dots
                fmt = "%3d: %-7.2f ";
                kind = String.format("Mil-Dots (%1.1f x) @ Range (%s)", Global.MAG[set],
                        Global.iif(Global.METRIC_Range, "m", "Yard"));
                break;                
        }

        // variable Wrap Columns
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g2.setFont(font);

        FontMetrics metrics = g2.getFontMetrics(font);
        int lineHeight = metrics.getHeight();

        String s;

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
        Date date = new Date();

        s = String.format("Range Card for \"%s\"", Global.comboName[set]);
        // Centred horizontally, for example w=400 and text width 200 give x=100.
        g2.drawString(s, (w-metrics.stringWidth(s))/2, lineHeight+2);
        s = String.format("%s - %s", kind, dateFormat.format(date));
        g2.drawString(s, (w-metrics.stringWidth(s))/2, lineHeight*2+2);
        s = String.format("%s", data);
        // The summary footer sits 5 pixels above the bottom edge.
        g2.drawString(s, (w-metrics.stringWidth(s))/2, h-5);

        font = new Font("Monospaced", Font.BOLD, 12);
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);

        int xinset = (40);
        // Centres the block of rows vertically, then shifts it down by one line plus 5 pixels;
        // h=400, lineHeight=15, rows=20 give 50+20=70.
        int yinset = (h-(lineHeight*RangeCards.rows))/2 + (lineHeight)+5;
        int n = RangeCards.min;

        double x;
        // Cells fill column by column; n starts at min and grows by step per cell, and painting
        // stops as soon as n passes max, leaving any later cells blank.
        for(int i=0; i<RangeCards.cols; i++) {
            for(int j=0; j<RangeCards.rows; j++) {
                g2.setPaint(Color.black);
                x = getData(set, n);
                // Values within 0.001 of zero are forced to 0.0 so they do not print with a minus
                // sign, such as -0.00.
                if(x>-0.001 && x<0.001) {
                    x = 0.0;
                }
                s = String.format(fmt, n, x);
                // Each column's x offset is the width of the current cell string times the column
                // index, so columns line up only while cell strings keep the same width.
                g2.drawString(s, xinset+metrics.stringWidth(s)*i, yinset+(lineHeight*j));
                n += RangeCards.step; // next range step
                if(n>RangeCards.max) {
                    return;
                }
            }
        }
    }

}
