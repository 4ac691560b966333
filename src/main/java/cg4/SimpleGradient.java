/*
 * Fills the whole component with a vertical gradient from white at the top edge to bc at the
 * bottom, light grey (180, 180, 180) unless a colour is given.
 */
package cg4;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class SimpleGradient extends JComponent {

    /**
     * Per instance, so each component keeps the colour passed to its constructor.
     */
    private Color bc;
    
    @Override
    public void paint(Graphics g){
        Graphics2D g2d = (Graphics2D)g;
        int w = this.getWidth();
        int h = this.getHeight();
        Color tc = Color.white;
        // Both end points share x = w / 2, so the colour changes only with height.
        GradientPaint white2gray = new GradientPaint(w / 2, 0, tc, w/2, h, bc);
        g2d.setPaint(white2gray);
        g2d.fillRect(0, 0, w, h);
    }    
    
    public SimpleGradient() {
        bc = new Color(180,180,180);
    }
    public SimpleGradient(Color c) {
        bc = c;
    }
}
