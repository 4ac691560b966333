/*
 * Paints the grid panel of the QuickZero dialog: the background, 11 horizontal and 11 vertical
 * lines, a centre dot, the red impact dot and two captions. It reads the marked point, grid unit
 * and gradient flag from static state set by QuickZero, and QuickZero.update() triggers it through
 * repaint.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

public class QuickZeroDraw extends javax.swing.JPanel {

    /**
     * Used only to reach QuickZero's static point and METRIC_Grid; this instance has no
     * components.
     */
    private static QuickZero qz= new QuickZero();

     @Override
    protected void paintComponent(Graphics g) {    //// called by repaint method in another class

       super.paintComponent(g);

       Graphics2D g2= (Graphics2D) g;
       g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

       int w= getWidth();
       int h= getHeight();
       g2.setPaint(Color.white);
       if (Global.showGradient) {
          GradientPaint white2gray= new GradientPaint(w/2,0, Color.white,w/2,h,Global.colUser[0][Global.setup]);
          g2.setPaint(white2gray);
       } 
       g2.fillRect(1,1,w-2,h-2);

       //// Write Title
       Font font= new Font("Arial",Font.BOLD,14);
       Font smallfont= new Font("Arial",Font.PLAIN,10);
       FontMetrics metrics= g2.getFontMetrics(smallfont);

       g2.setFont(smallfont);
       g2.setPaint(Color.gray);
       //// draw square background, i= line index
       double space= w/12.0;
       // Squares are w/12 wide with a one-square margin. Lines run from space to w-space on both
       // axes, using the width for the height too, so the grid is square in the panel's top part.
       for (int i=0; i<=10; i++) {
           g2.draw(new Line2D.Double(space,space+space*i,w-space,space+space*i));
           for (int j=0; j<=10; j++) {
               g2.draw(new Line2D.Double(space+space*i,space,space+space*i,w-space));
           }
       }

       //// Draw center of grid
       g2.setPaint(Color.black);
       // The centre dot uses w/2 for both axes, matching the square grid.
       g2.fillOval(w/2-(int)(space/4),w/2-(int)(space/4),(int)(space/2),(int)(space/2));

       //// draw point
       int r= 10;
       g2.setPaint(Color.red);
       // The 10-pixel dot is drawn with its corner at point minus 8 on each axis.
       g2.fillOval(qz.point.x-r+2,qz.point.y-r+2,r,r);
       g2.setPaint(Color.black);


       //// Write Grid explanation
       g2.setFont(font);
       metrics= g2.getFontMetrics(font);
       String s= String.format("%s squares",Global.iif(qz.METRIC_Grid,"1 cm","1 Inch"));
       g2.setFont(font);
       g2.setPaint(Color.black);
       g2.drawString(s,(w-metrics.stringWidth(s))/2,20);

       //// write C/moa
       s= String.format("@ %1.4f c/moa",Global.CPMOA[Global.setup]);
       // The clicks-per-MOA caption sits at y = w-10, under the square grid.
       g2.drawString(s,(w-metrics.stringWidth(s))/2,w-10);

    }
}
