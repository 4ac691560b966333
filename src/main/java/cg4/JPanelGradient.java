package cg4;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class JPanelGradient extends JPanel {

    @Override
    protected void paintComponent(Graphics g) {
        // Fixed bands: solid 0-50, colour to white 50-200, then white back to colour down to the
        // bottom, whatever the panel height.
        int split = 200;
        Graphics2D g2d = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();

        Color c1;

        // Any failure reading the user colour falls back to white.
        try {
            c1 = Global.colUser[0][Global.setup];
        } catch (Exception ex) {
            c1 = Color.white;
        }

        // Fill top band with solid colour
        g2d.setPaint(c1);
        g2d.fillRect(0, 0, w, 50);

        // Fill middle segment: colour fading to white (down the screen)
        GradientPaint gp = new GradientPaint(0, 50, c1, 0, split, Color.WHITE);
        g2d.setPaint(gp);
        g2d.fillRect(0, 50, w, split);

        // Fill lower segment: white fading back to colour (down the screen)
        gp = new GradientPaint(0, split, Color.WHITE, 0, h, c1);
        g2d.setPaint(gp);
        g2d.fillRect(0, split, w, h);
    }
}
