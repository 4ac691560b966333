/*
 * Paints a click tape for a scope turret from the Global settings of the current setup. The tape
 * is a grid with one column per click of a revolution and one row per turn, with numbered click
 * marks along the bottom. Each range in Global.clk is written at the click where its aim point
 * falls. minClicks is the only field; every other value is read from Global during each paint, so
 * a repaint after Global changes redraws the tape.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

/**
 * Scope tape panel.
 *
 */
public class ScopeTapeDraw
        extends javax.swing.JPanel {

    /**
     * Offset added to a column index to give the click number printed under the grid; it is set
     * from Get_MinClicks on each paint.
     */
    private int minClicks;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // paints background

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        String s;

        int w = getWidth();
        int h = getHeight();
        int textSize = Global.ST_TextSize[Global.setup];

        g2.setPaint(Color.white);
        g2.fillRect(0, 0, w, h);    //Background

        double inset = 25;
        // The grid spans the panel minus a 25-pixel margin on each side. Example: a width of 400
        // with 50 clicks per revolution gives 350/50 = 7 pixels per click.
        double hgap = (w - inset - inset) / (Global.ST_CPR[Global.setup]);
        double vgap = (h - inset - inset) / Global.ST_MT[Global.setup];


        // title
        g2.setPaint(Color.gray);

        s = String.format("Tape: %d Clicks x %d Turn%s", Global.ST_CPR[Global.setup], Global.ST_MT[Global.setup], Global.iif(Global.ST_MT[Global.setup] == 1, "", "s"));
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        g2.drawString(s, (int) 25, (int) 16);
        // These metrics come from a 12-point monospaced font and centre the click numbers in the
        // loop below. They are replaced by the label font's metrics later.
        FontMetrics metrics = g2.getFontMetrics(font);

        int i;

        // background for each turn
        double y;
        for (i = 0; i < Global.ST_MT[Global.setup]; i++) {
            y = inset + i * vgap;
            // Rows are filled from the top, but colour index MT-i-1 makes index 0 the bottom row,
            // matching the turn numbering of the range labels. The extra 2 pixels cover gaps left
            // by truncating vgap.
            g2.setPaint(Global.ST_BackColour[(Global.ST_MT[Global.setup] - i) - 1]);
            g2.fillRect(0, (int) y, w, (int) vgap + 2);
        }

        // vertical lines - one for each click
        minClicks = (int) Global.Get_MinClicks(Global.setup);
        g2.setPaint(Color.gray);
        double x;
        // CPR+1 lines mark both ends of the revolution. When ST_Reverse is off, column 0 sits at
        // the right edge and the columns count leftwards.
        for (i = 0; i <= Global.ST_CPR[Global.setup]; i++) {
            if (Global.ST_Reverse[Global.setup]) {
                x = inset + (i * hgap);
            } else {
                x = (w - inset) - (i * hgap);
            }
            if (Global.ST_ShowLines[Global.setup] && (i >= 0) && (i <= Global.ST_CPR[Global.setup])) {
                g2.draw(new Line2D.Double(x, inset, x, h - inset));
            }
            // number
            if (((i - Math.abs(minClicks)) % 5) == 0 && (i >= 0) && (i <= Global.ST_CPR[Global.setup])) {
                s = String.format("%d", i + minClicks);
                g2.drawString(s, (int) (x - (metrics.stringWidth(s) / 2)), (int) (h - 8));
            }
        }

        //outer border
        g2.drawRect((int) inset, (int) inset, (int) (w - inset - inset), (int) (h - inset - inset));

        // horizontal lines - one for each turn
        if (Global.ST_ShowLines[Global.setup]) {
            // This draws MT+1 lines, including the top and bottom edges.
            for (i = Global.ST_MT[Global.setup]; i >= 0; i--) {
                y = inset + i * vgap;
                g2.draw(new Line2D.Double(inset, y, w - inset, y));
            }
        } else {
            //outer border
            g2.drawRect((int) inset, (int) inset, (int) (w - inset - inset), (int) (h - inset - inset));
        }
        // text and numbers

        // set font bold/plain
        int style = Font.PLAIN;
        if (Global.ST_BoldText[Global.setup]) {
            style = Font.BOLD;
        }
        if (Global.ST_ItalicText[Global.setup]) {
            style = style | Font.ITALIC;
        }
        font = new Font("Monospaced", style, textSize);
        g2.setFont(font);
        metrics = g2.getFontMetrics(font);

        double ynear, yfar;

        // Each clk row holds range, turn, near click and far click. Rows with range 0 are skipped,
        // and so are turns beyond the tape's row count.
        for (i = 0; i <= 1000; i++) {
            if (Global.clk[i][0] > 0) {
                int range = Global.clk[i][0];
                int turn = Global.clk[i][1];
                int near = Global.clk[i][2];
                int far = Global.clk[i][3];
                if (turn < Global.ST_MT[Global.setup]) {
                    g2.setPaint(Global.ST_TextColour[turn]);
                    // Turn 0 is the bottom row. yfar is the row centre and ynear sits a quarter
                    // text height below y. Example: h 200 and MT 2 give vgap 75, so turn 0's
                    // centre is 137.5; with a 16-pixel text height, yfar is 137.5 and ynear 148.5.
                    y = h - inset - (turn + 0.5) * vgap + (metrics.getHeight() / 2);
                    ynear = y + metrics.getHeight() / 2 - (metrics.getHeight() / 4) - 1;
                    yfar = y - metrics.getHeight() / 2;

                    if (far > 0) {
                        s = String.format("%d", range);
                        if (Global.ST_Reverse[Global.setup]) {
                            // Here ST_Reverse puts click 0 at the right edge. A label within 2
                            // pixels of either edge is repeated at the other edge, since the end
                            // of one turn is the start of the next.
                            x = (w - inset) - (far * hgap);
                        } else {
                            x = inset + (far * hgap);
                        }

                        g2.drawString(s, (int) (x - (metrics.stringWidth(s) / 2)), (int) yfar);
                        if (x >= (w - inset - 2)) {
                            g2.drawString(s, (int) (inset - (metrics.stringWidth(s) / 2)), (int) yfar);
                        }
                        if (x <= (inset + 2)) {
                            g2.drawString(s, (int) (w - inset - (metrics.stringWidth(s) / 2)), (int) yfar);
                        }
                        if (far == Global.ST_CPR[Global.setup]) {
                            if (Global.ST_Reverse[Global.setup]) {
                                g2.drawString(s, (int) (inset - (metrics.stringWidth(s) / 2)), (int) yfar);
                            } else {
                                g2.drawString(s, (int) (w - inset - (metrics.stringWidth(s) / 2)), (int) yfar);
                            }
                        }
                    }
                    if (near > 0) {
                        s = String.format("%d", range);
                        if (Global.ST_Reverse[Global.setup]) {
                            x = ((w - inset) - (near * hgap));
                        } else {
                            x = inset + (near * hgap);
                        }

                        // Near labels use the same placement and edge repeats as the far ones, on
                        // the lower text line of the row.
                        g2.drawString(s, (int) (x - (metrics.stringWidth(s) / 2)), (int) ynear);
                        if (x >= (w - inset - 2)) {
                            g2.drawString(s, (int) (inset - (metrics.stringWidth(s) / 2)), (int) ynear);
                        }
                        if (x <= (inset + 2)) {
                            g2.drawString(s, (int) (w - inset - (metrics.stringWidth(s) / 2)), (int) ynear);
                        }
                        if (near == Global.ST_CPR[Global.setup]) {
                            if (Global.ST_Reverse[Global.setup]) {
                                g2.drawString(s, (int) (inset - (metrics.stringWidth(s) / 2)), (int) ynear);
                            } else {
                                g2.drawString(s, (int) (w - inset - (metrics.stringWidth(s) / 2)), (int) ynear);
                            }
                        }
                    }
                }
            }
        }
    }
}
