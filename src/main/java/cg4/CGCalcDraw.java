/*
 * Paints one of four images from the classpath, picked by CGCalc.fromLeft and the sign of
 * CGCalc.DV. The image is scaled onto a white 350 × 175 area.
 */
package cg4;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class CGCalcDraw extends JPanel
{
    private Image img = null;
    private String link = null;

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        // get image
        if(CGCalc.fromLeft)
        {
            // A DV of zero or less counts as non-positive and selects the second image.
            if(CGCalc.DV > 0) link = "/resources/VW1.png";
            else link = "/resources/VW4.png";
        }
        else
        {
            if(CGCalc.DV > 0) link = "/resources/VW2.png";
            else link = "/resources/VW3.png";
        }
        // The image is read again on every repaint. Read errors are ignored, so img keeps whatever
        // it held before.
        try {img = ImageIO.read(getClass().getResource(link));}catch (Exception e){}
        
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(Color.white);
        g2.fillRect(0,0,350,175);
        g2.drawImage(img,0,0,350,175,null);
    }
}
