/*
 * Paints the panel background white or as a vertical gradient, then reads the image selected by
 * RetImage.imageNo from the classpath on every repaint and draws it scaled at offset 5,5.
 */
package cg4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class RetImageDraw extends JPanel {
   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      int w = getWidth();
      int h = getHeight();

      // gradient paint
      g2.setPaint(Color.white);
      if (Global.showGradient) {
         // The gradient runs from top centre to bottom centre, shading white into the user colour
         // for the current setup.
         GradientPaint white2gray =
            new GradientPaint(w / 2, 0, Color.white, w / 2, h,
            Global.colUser[0][Global.setup]);
         g2.setPaint(white2gray);
      }
      g2.fillRect(0, 0, w, h);
      Image img = null;
      try {
         // On any read failure the exception is printed and img stays null.
         img = ImageIO.read(this.getClass().getResource(Global.fullRetImage[RetImage.imageNo]));
      } catch (Exception ex) {
         System.out.println("oops:" + ex);
      }
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      // Width and height both use imageHeight, so the image is drawn as a square.
      g2.drawImage(img, 5, 5, RetImage.imageHeight, RetImage.imageHeight, null);
      g2.setStroke(new BasicStroke());
      g2.setPaint(Color.black);
   }
}
