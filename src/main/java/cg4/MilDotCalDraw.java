package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class MilDotCalDraw extends JPanel {

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        int w = getWidth();
        int h = getHeight();

        // lots of stuff to display
        java.awt.Font font = new java.awt.Font("Arial", Font.PLAIN, 12);
        g2.setFont(font);
        g2.getFontMetrics(font);

        //################# background stuff ################
        g2.setPaint(Color.white);                 // erase previous
        if (Global.showGradient == true) {
            GradientPaint white2gray = new GradientPaint(w / 2, 0, Color.white,
                    w / 2, h, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        g2.fillRect(0, 0, w, h);        // background

        int x = w / 2;
        int y = h / 2;

        // although the current recticle may have only one color of graduations it can still be better if a target dot is drawn same color as retical to avoid using reverse colors to target a shot...
        // find top and bottom of graduations
        int top = 0;
        int zero = 0;
        int bottom = 0;
        // A slot holding -999 or less is unused. If every slot is unused, top stays 0.
        for (int i = 0; i < 40; i++) {
            if (Global.DotArray[Global.RetID[Global.setup]][i] > -999) {
                top = i;
                break;
            }
        }

        for (int i = 0; i < 40; i++) {
            if (Global.DotArray[Global.RetID[Global.setup]][i] == 0) {
                zero = i;
                break;
            }
        }

        // Searches down from the last slot and stops at top. When only one slot is used, bottom
        // equals top.
        for (int i = 39; i >= top; i--) {
            if (Global.DotArray[Global.RetID[Global.setup]][i] > -999) {
                bottom = i;
                break;
            }
        }

        // draw dot. remember graduations measure distance from the optics center but since we draw the targeting dot from the top graduation height must take out the amount graduations are off the top of the dia is constant regardless of graduation pitch, but the height has to be adjusted for the number of graduations off the optic center...
        int y2, y1;
        int off = Global.Offset[Global.RetID[Global.setup]] - 25;

        if (Global.MilDot[Global.RetID[Global.setup]]) {
            // (int) -(v) truncates toward zero, so y2 is off + (int) v and y1, y2 sit
            // symmetrically about off. With pixelsPerMoa 2: (int) 34.38 = 34, so y1 = off - 34 and
            // y2 = off + 34.
            y1 = off - (int) (17.19 * Global.pixelsPerMoa[Global.RetID[Global.setup]]);
            y2 = off - (int) -(17.19 * Global.pixelsPerMoa[Global.RetID[Global.setup]]);
            if (Global.RetID[Global.setup] == 50) {
                y1 = off - (int) (20.628 * Global.pixelsPerMoa[Global.RetID[Global.setup]]);
                y2 = off - (int) -(20.628 * Global.pixelsPerMoa[Global.RetID[Global.setup]]);
            }
        } else {
            y1 = off;
            y2 = off - (int) (Global.DotArray[Global.RetID[Global.setup]][bottom] * Global.pixelsPerMoa[Global.RetID[Global.setup]]) - 1;
        }

        // Continuing the example, d = 68 - 4 = 64. A gap of 4 pixels or less gives d <= 0, and
        // then neither fill nor outline draws anything.
        int d = Math.abs(y1 - y2) - 4;
        g2.setColor(Color.orange);
        if (MilDotCal.squareTarget == true) {
            // The target is centred on x, and its bottom edge sits one pixel above y2.
            g2.fillRect(x - d / 2, y2 - d - 1, d, d);
        } else {
            g2.fillOval(x - d / 2, y2 - d - 1, d, d);
        }

        g2.setColor(Color.magenta);
        if (MilDotCal.squareTarget == true) {
            g2.drawRect(x - d / 2, y2 - d - 1, d, d);
        } else {
            g2.drawOval(x - d / 2, y2 - d - 1, d, d);
        }

        g2.setColor(Color.black);

        //###################### DRAW SCOPE VIEW ######################
        Image img = null;

        try {
            // The image is read again on every repaint. Any failure, including a missing resource,
            // is caught and printed so painting still finishes.
            img = ImageIO.read(getClass().getResource(Global.visualRetImage[Global.RetID[Global.setup]]));
        } catch (Exception e) {
            System.out.println("oops:" + e);
        }

        // Bilinear interpolation smooths the image as it is stretched to the panel's current size.
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // collars - draw now after all the stuff above has been drawn
        g2.drawImage(img, 0, 0, w, h, null);

    }

}
