/*
 * Paints a velocity chart from the static Statistics fields: the datArray values from index start
 * to stop as a connected line of points over a grey grid, plus red mean and magenta median lines.
 * When Statistics.histogram is set, the chart shrinks to 300 pixels and a second frame from x =
 * 380 shows a horizontal bar for each integer value, as long as that value's count. getFrequency
 * supplies each count by scanning the same index range. With fewer than two items, only the white
 * background is painted.
 */
package cg4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class StatisticsDraw extends JPanel {

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Left edges of the shot chart and of the histogram, and the top and bottom margin.
        int gx = 50, hx = 380;
        int gy = 30;
        int ystep = 1, hxstep = 1, gxstep = 1;
        int xmin = Statistics.start;
        int xmax = Statistics.stop;
        double yscale = 0d, gxscale, hxscale;
        String text = "Velocity v. Shot Count";
        String freqTitle = "Velocity v. Frequency";
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();

        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g2.setFont(font);
        FontMetrics metrics = g2.getFontMetrics(font);
        int hgt = metrics.getHeight();
        int adv = metrics.stringWidth(text);

        int ymax = Statistics.selMax + 1;
        int ymin = Statistics.selMin - 1;

        // The gridline step grows with the padded span: selMin 950 and selMax 1010 give ymin 949,
        // ymax 1011, a span of 62 and a step of 5, which the loops below round out to 945 and
        // 1015.
        if (ymax - ymin >= 10) ystep = 5;
        if (ymax - ymin >= 100) ystep = 10;
        if (ymax - ymin >= 200) ystep = 20;
        if (ymax - ymin >= 500) ystep = 50;
        if (ymax - ymin >= 1000) ystep = 50;
        if (ymax - ymin >= 2000) ystep = 100;

        while (ymax % ystep != 0) ymax++;
        while (ymin % ystep != 0 && ymin > 0) ymin--;

        g2.setPaint(Color.white);
        g2.fillRect(0, 0, w, h);

        if (xmax - xmin >= 11) gxstep = 2;
        if (xmax - xmin >= 31) gxstep = 5;
        if (xmax - xmin >= 61) gxstep = 10;
        if (xmax - xmin >= 101) gxstep = 20;
        if (xmax - xmin >= 201) gxstep = 50;

        if (Statistics.nItems < 2) return;

        g2.setPaint(Color.black);
        // The histogram frame runs from x = 380 to 10 pixels short of the right edge.
        int gwidth, hwidth = w - 390;

        if (Statistics.histogram)
        {
            gwidth = 300;
            g2.drawRect(gx, gy, gwidth, h - 2 * gy);
            g2.drawRect(hx, gy, hwidth, h - 2 * gy);
            g2.drawString(text, gx + (gwidth - metrics.stringWidth(text)) / 2, 15f);
            g2.drawString(freqTitle, hx + (hwidth - metrics.stringWidth(freqTitle)) / 2, 15f);
        } else {
            gwidth = w - gx - 15;
            g2.drawRect(gx, gy, gwidth, h - 2 * gy);
            g2.drawString(text, (w - metrics.stringWidth(text)) / 2, 15f);
        }
        // Pixels per velocity unit and per shot; the shot range has xmax - xmin + 1 slots, so 10
        // shots in a 300-pixel chart get 30 pixels each.
        yscale = (double) (h - 2 * gy) / (ymax - ymin);
        gxscale = (double) gwidth / (xmax - xmin + 1);
        g2.setStroke(new BasicStroke(1f));
        g2.setPaint(Color.gray);
        for (int i = ymax; i >= ymin; i -= ystep) {
            g2.draw(new Line2D.Double(gx, gy + yscale * (ymax - i),
                    gx + gwidth, gy + yscale * (ymax - i)));
        }
        // Counting from 0 puts vertical lines on multiples of gxstep, skipping those left of xmin.
        for (int i = 0; i <= xmax + 1; i += gxstep) {
            if (i < xmin) continue;
            g2.draw(new Line2D.Double(gx + (i - xmin) * gxscale, gy, gx + (i - xmin) * gxscale, h - gy));
        }
        g2.setPaint(Color.black);
        for (int i = 0; i <= xmax + 1; i += gxstep) {
            if (i > xmin)
            {
                text = String.format("%d", i);
                g2.drawString(text, (float) (gx + (i - xmin) * gxscale - metrics.stringWidth(text) / 2), (int) (h - gy + 15));
            }
        }
        for (int i = ymax; i >= ymin; i -= ystep)
        {
            text = String.format("%d", i);
            g2.drawString(text, (int) (gx - metrics.stringWidth(text) - 5), (float) (gx + yscale * (ymax - i) - 15.0));
        }
        g2.setPaint(Color.red);
        g2.setStroke(new BasicStroke(1f));
        g2.draw(new Line2D.Double(gx, gy + yscale * (ymax - Statistics.selMean), gx + gwidth, gy + yscale * (ymax - Statistics.selMean)));
        if (Statistics.histogram)
            g2.draw(new Line2D.Double(hx, gy + yscale * (ymax - Statistics.selMean), hx + hwidth, gy + yscale * (ymax - Statistics.selMean)));
        text = "- mean, ";
        g2.drawString(text, w / 2 - metrics.stringWidth(text), h - 4);
        g2.setPaint(Color.magenta);
        g2.draw(new Line2D.Double(gx, gy + yscale * (ymax - Statistics.selMedian), gx + gwidth, gy + yscale * (ymax - Statistics.selMedian)));
        if (Statistics.histogram)
            g2.draw(new Line2D.Double(hx, gy + yscale * (ymax - Statistics.selMedian), hx + hwidth, gy + yscale * (ymax - Statistics.selMedian)));
        text = "- median";
        g2.drawString(text, w / 2, h - 4);
        int r = 4;
        g2.setPaint(Color.blue);
        double x = 0, y = 0, x1, y1;
        // Seeding the previous point at the first sample's own position makes the first segment
        // zero length, so the line starts at that dot.
        x1 = gx + 1 * gxscale;
        y1 = gy + yscale * (ymax - Statistics.datArray[xmin]);
        for (int i = xmin; i <= xmax; i++)
        {
            x = (gx + (i - xmin) * gxscale + gxscale);
            // Each sample sits at the right edge of its slot; a point beyond the frame ends the
            // loop.
            if (x > gwidth + gx + 1) break;
            y = (gy + yscale * (ymax - Statistics.datArray[i]));
            g2.draw(new Line2D.Double(x, y, x1, y1));
            g2.drawOval((int) x - r / 2, (int) y - r / 2, r, r);
            x1 = x;
            y1 = y;
        }
        if (Statistics.histogram) {
            int mf = 0, kk = 0;
            for (int i = ymin; i <= ymax; i++)
            {
                kk = getFrequency(i);
                if (kk > mf) mf = kk;
            }
            // Adding one to the largest count keeps the longest bar short of the frame's right
            // edge; the count-axis tick step grows with it.
            mf++;
            hxscale = (double) hwidth / mf;
            int stp = 1;
            if (mf > 5) stp = 2;
            if (mf > 20) stp = 5;
            if (mf > 50) stp = 10;
            if (mf > 100) stp = 20;

            g2.setPaint(Color.gray);
            for (int i = ymax; i >= ymin; i -= ystep) {
                g2.draw(new Line2D.Double(hx, gy + yscale * (ymax - i), hx + hwidth, gy + yscale * (ymax - i)));
            }
            for (int i = 0; i <= mf; i += stp) {
                g2.draw(new Line2D.Double(hx + i * hxscale, gy, hx + i * hxscale, h - gy));
            }
            g2.setPaint(Color.blue);
            g2.setStroke(new BasicStroke(3f));
            // One 3-pixel-thick bar for each integer velocity with a nonzero count, drawn at that
            // velocity's height.
            for (int i = ymax; i >= ymin; i--)
            {
                if (getFrequency(i) > 0)
                {
                    g2.draw(new Line2D.Double((hx), (int) (gy + (ymax - i) * yscale),
                            (int) (hx + getFrequency(i) * hxscale), (int) (gy + (ymax - i) * yscale)));
                }
            }
            g2.setPaint(Color.black);
            for (int i = 0; i <= mf; i += stp) {
                text = String.format("%d", i);
                g2.drawString(text, (float) (hx + i * hxscale - metrics.stringWidth(text) / 2), (int) (h - gy + 15));
            }
        }
    }

    /**
     * Counts the entries of datArray in start..stop inclusive that equal value; for entries 900,
     * 901, 900, getFrequency(900) returns 2.
     */
    public int getFrequency(int value) {
        int f = 0;
        for (int i = Statistics.start; i <= Statistics.stop; i++) {
            if (Statistics.datArray[i] == value) {
                f++;
            }
        }
        return f;
    }
}
