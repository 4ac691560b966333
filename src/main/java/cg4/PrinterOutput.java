package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints Global.tableString in a monospaced font, over as many pages as the text needs. The text
 * is read at print time, so a caller may change it after constructing this.
 */
public class PrinterOutput implements Printable {

    public int print(Graphics g, PageFormat pf, int page) {
        String[] lines = Global.tableString == null ? new String[0] : Global.tableString.split("\n", -1);
        Graphics2D g2 = (Graphics2D) g;
        g2.setFont(new Font("Monospaced", Font.PLAIN, 9));
        g2.setPaint(Color.black);
        FontMetrics metrics = g2.getFontMetrics();
        int lineHeight = metrics.getHeight();
        int linesPerPage = Math.max(1, (int) (pf.getImageableHeight() / lineHeight));
        int first = page * linesPerPage;
        if (first >= lines.length) return NO_SUCH_PAGE;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        int y = metrics.getAscent();
        for (int i = first; i < Math.min(lines.length, first + linesPerPage); i++) {
            g2.drawString(lines[i], 0, y);
            y += lineHeight;
        }
        return PAGE_EXISTS;
    }
}
