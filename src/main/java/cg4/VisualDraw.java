/*
 * Paints a simulated scope view: a background, a caption, an optional target placed at the
 * predicted point of impact for the shown range, the reticle image, one or two trajectory traces,
 * an optional data box and a projectile description line. Every input is read from static Global
 * state, indexed by the current setup (Global.setup). That setup's reticle ID
 * (Global.RetID[setup]) selects the offset, pixel scale and calibration magnification arrays. Each
 * repaint reloads the reticle image and, when enabled, the target image. Drawing order matters:
 * the target goes down before the reticle image, which is painted over it, and the clip set after
 * the caption keeps later drawing off the caption band.
 */
package cg4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Swing panel whose whole output comes from paintComponent; apart from the two cached images it
 * keeps no state and reads everything from Global and the ChairGun4 combo boxes.
 */
public class VisualDraw extends JPanel
{
    /**
     * img is reassigned only when a reticle load succeeds. target is reassigned only in the image
     * cases of the target switch, so otherwise it keeps whatever it last held.
     */
    private Image img = null, target = null;

    @Override
    protected void paintComponent(Graphics g)
    {
        // Lets JPanel do its normal background clearing before the custom drawing below.
        super.paintComponent(g);

        int m_w, m_h, cx, cy, curX, curY, tw, th;
        double pixPermoa, scale;

        // cy is the vertical pixel of the reticle's aim point, the per-reticle offset plus 2 on
        // both platforms; every vertical placement below is cy minus a pixel amount, so positive
        // values move up.
        cy = Global.Offset[Global.RetID[Global.setup]] + Global.iif(Global.isMac, 2, 2);
        Color gyroPlusColour = Global.menuColours[Global.visualLineColour];
        Color gyroMinusColour = Global.menuColours[Global.visualLineColour1];

        try
        {
            // Reads the reticle artwork named for this reticle from the classpath; a failure is
            // logged and img keeps its previous value.
            img = ImageIO.read(getClass().getResource(Global.visualRetImage[Global.RetID[Global.setup]]));
        } catch (Exception e)
        {
            Global.log(String.format("%s", e));
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Off macOS the width is widened by 6, and cx later subtracts 2; a 350-pixel panel gives
        // m_w 356 and cx 176 there, or m_w 350 and cx 175 on a Mac.
        m_w = this.getWidth() + (Global.isMac ? 0 : 6);
        m_h = this.getHeight();

        g2.setPaint(Color.white);
        if (Global.showGradient == true)
        {
            // Both ends share the same x, so the gradient runs only top to bottom, from white to
            // this setup's user colour.
            GradientPaint white2gray = new GradientPaint((m_w / 2), 0, Color.white, (m_w / 2), m_h, Global.colUser[0][Global.setup]);
            g2.setPaint(white2gray);
        }
        // Fills inside a one-pixel margin with either plain white or the gradient set above.
        g2.fillRect(1, 1, m_w - 2, m_h - 2);

        Font font = new Font("Arial", Font.BOLD, 14);
        Font smallfont = new Font("Arial", Font.PLAIN, 10);
        FontMetrics metrics = g2.getFontMetrics(font);
        g2.setFont(font);

        g2.setPaint(Color.black);
        //Draw caption centered (or calculate its position so it is centered)
        String text;
        // When isFFP is set for the reticle, the caption is the description alone; otherwise the
        // magnification is appended with one decimal, e.g. "name @ 10.0x".
        if (Global.isFFP[Global.RetID[Global.setup]])
        {
            text = String.format("%s", Global.ReticleDescriptions[Global.RetID[Global.setup]]);
        } else
        {
            text = String.format("%s @ %1.1fx", Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup]);
        }

        // Centred using the width in the bold 14-point font, with its baseline 64 pixels above the
        // bottom edge.
        g2.drawString(text, (m_w - metrics.stringWidth(text)) / 2, m_h - 64);
        g2.setFont(smallfont);
        metrics = g2.getFontMetrics(smallfont);

        // Excludes the bottom 80 pixels for the rest of the method, so the target, reticle and
        // traces cannot paint over the caption drawn at m_h - 64.
        g2.clipRect(0, 0, m_w, m_h - 80);
        // This scale sizes only the orange circle; it is set to 4 before the image target is
        // sized.
        scale = 94;
        tw = 0;
        th = 0;
        cx = (m_w / 2) + Global.iif(Global.isMac, 0, -2);

        boolean inRange;
        final int zeroX = cx; 
        // Guide lines and mil labels are drawn only when inRange holds, meaning ShowRange is at
        // most the reticle's range plus one; a reticleRange of 50 allows ShowRange up to 51.
        inRange = (Global.ShowRange <= (Global.reticleRange[Global.RetID[Global.setup]] + 1));
        // The switch runs only when both scrote and showTarget are set. Cases 1 to 10 load a fixed
        // image resource into target, case 0 draws an orange circle directly, and any other value
        // does nothing here.
        if (Global.scrote == true && Global.showTarget == true)
        {
            switch (Global.targetNumber)
            {
                case 1:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/01_BrownRat.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 2:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/02_Rabbit.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 3:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/03_Squirrel.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 4:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/04_FT_Magpie.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 5:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/05_FT_Squirrel.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 6:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/06_FT_Rat.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 7:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/07_FT_Rabbit.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 8:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/08_FT_Rook.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 9:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/09_25mm.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 10:
                    try
                    {
                        target = ImageIO.read(getClass().getResource("/resources/10_40mm.gif"));
                    } catch (Exception e)
                    {
                        Global.log(" " + e);
                    }
                    break;
                case 0:

                    final int targetOriginX = zeroX;

                    g2.setPaint(Color.orange);
                    // The diameter shrinks in inverse proportion to ShowRange, so doubling the
                    // range halves tw. It is then converted by Y2M for metric range and scaled by
                    // MAG / CalMag and the reticle's pixelsPerMoa.
                    pixPermoa = (scale * Visual.TSV / Global.ShowRange * Global.iif(Global.METRIC_Range, Global.Y2M, 1.0) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]) * Global.pixelsPerMoa[Global.RetID[Global.setup]];
                    tw = (int) pixPermoa;
                    // Windage drift is turned into MOA by Get_MOA and negated inside the
                    // subtraction, so it shifts curX right by its pixel amount. Elevation uses
                    // moa[setup][ShowRange]: with moa 2, pixelsPerMoa 3, MAG 12 and CalMag 6, the
                    // offset is 2*3*2 = 12 and curY is cy - 12.
                    curX = targetOriginX - (int) ((-Global.Get_MOA(Global.setup, Global.ShowRange, Global.drift[Global.setup][Global.ShowRange]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    curY = cy - (int) ((Global.moa[Global.setup][Global.ShowRange] * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);

                    // Fill and outline share one square, centred on the impact point.
                    g2.fillOval(curX - (tw / 2), curY - (tw / 2), tw, tw);

                    g2.setColor(Color.black);
                    g2.drawOval(curX - (tw / 2), curY - (tw / 2), tw, tw);

                    g2.setPaint(Color.black);
                    if (inRange == true)
                    {
                        // Two guide lines form an L from the crosshair to the impact point, one
                        // along curY from just right of centre and one along curX from the aim
                        // line.
                        g2.draw(new Line2D.Double(m_w / 2 + 2, curY, curX, curY));
                        g2.draw(new Line2D.Double(curX, cy, curX, curY));
                        if (Global.MilDot[Global.RetID[Global.setup]])
                        {
                            // On mil-dot reticles the vertical value is printed beside the centre
                            // column, on the side away from the impact point. The horizontal value
                            // is centred on curX, 5 pixels above the aim line.
                            text = String.format("%1.1f", Math.abs(Global.Get_MilDots(Global.setup, Global.ShowRange, Global.poi[Global.setup][Global.ShowRange])));
                            g2.drawString(text, cx + Global.iif(curX > cx, -metrics.stringWidth(text) - 5, 10), curY + 5);

                            text = String.format("%1.1f", Math.abs(Global.Get_MilDots(Global.setup, Global.ShowRange, Global.drift[Global.setup][Global.ShowRange])));
                            g2.drawString(text, curX - (metrics.stringWidth(text) / 2), cy - 5);
                        }
                    }
                    break;
            }
        }

        // Scrote is not checked here, so whatever image target holds is drawn whenever showTarget
        // is set and targetNumber is above zero.
        if ((target != null) && (Global.showTarget == true) && (Global.targetNumber > 0))
        {
            scale = 4;
            final int targetOriginX = cx;
            // With scale 4 this factor is used as an image scale rather than a diameter; the tw
            // set from it is overwritten two lines later.
            pixPermoa = ((scale / Global.ShowRange) * Global.iif(Global.METRIC_Range, Global.Y2M, 1.0) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]) * Global.pixelsPerMoa[Global.RetID[Global.setup]];
            tw = (int) pixPermoa;
            curX = (int) (targetOriginX - (int) ((-Global.Get_MOA(Global.setup, Global.ShowRange, Global.drift[Global.setup][Global.ShowRange]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]));
            // Placement uses the same drift and moa conversions as the orange circle, so both
            // kinds of target land at the same point.
            curY = cy - (int) ((Global.moa[Global.setup][Global.ShowRange] * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);

            // Each dimension is the image's natural size times the factor, then halved: a
            // 200-pixel-wide image with factor 1.5 gives (int)300 / 2 = 150.
            tw = (int) (target.getWidth(null) * pixPermoa) / 2;
            th = (int) (target.getHeight(null) * pixPermoa) / 2;

            g2.drawImage(target, curX - (tw / 2), curY - (th / 2), tw, th, null);

            if (inRange == true)
            {
                // Wide white lines go down first and thin black lines over them, so the guides
                // stay visible against the target image.
                g2.setPaint(Color.white);
                g2.setStroke(new BasicStroke(3));
                g2.draw(new Line2D.Double((cx + 2) - 1, curY, curX, curY));
                g2.draw(new Line2D.Double(curX, cy - 1, curX, curY));

                g2.setPaint(Color.black);
                // The stroke goes back to 1 pixel because the trajectory traces below use the
                // current stroke.
                g2.setStroke(new BasicStroke(1));
                g2.draw(new Line2D.Double(cx + 2, curY, curX, curY));
                g2.draw(new Line2D.Double(curX, cy, curX, curY));

                if (Global.MilDot[Global.RetID[Global.setup]])
                {
                    text = String.format("%1.1f", Math.abs(Global.Get_MilDots(Global.setup, Global.ShowRange, Global.poi[Global.setup][Global.ShowRange])));
                    g2.drawString(text, cx + Global.iif(curX > cx, -metrics.stringWidth(text) - 5, 10), curY + 5);

                    text = String.format("%1.1f", Math.abs(Global.Get_MilDots(Global.setup, Global.ShowRange, Global.drift[Global.setup][Global.ShowRange])));
                    g2.drawString(text, curX - (metrics.stringWidth(text) / 2), cy - 5);
                }
            }
        }

        g2.setPaint(Color.white);
        // Drawn at a fixed 350 by 425 size after the target, so the reticle artwork is painted
        // over it.
        g2.drawImage(img, 1, 25, 350, 425, null);

        g2.setPaint(Color.black);

        {
            font = new Font("Arial", Font.BOLD, 14);
            g2.setFont(font);
            metrics = g2.getFontMetrics(font);

            int prevX, prevY;
            g2.setFont(font);
            metrics = g2.getFontMetrics(font);

            // The trace range labels use this plain 10-point font, the last of the three settings.
            font = new Font("Arial", Font.PLAIN, 10);
            g2.setFont(font);
            metrics = g2.getFontMetrics(font);

            // The first segment of each trace starts from the bottom edge in the centre column, so
            // the line rises into the 5-yard point; ranges run from 5 up to and including MaxR.
            prevX = m_w / 2 + 1;
            prevY = m_h;
            // With gyro enabled and a nonzero CG, two traces are drawn: one from drift and poi,
            // and one from drift minus spindrift and poiNW. Otherwise only the second is drawn.
            if ((Global.EnableGyro == true) && (Global.CG[Global.setup] != 0.0))
            {
                g2.setPaint(gyroPlusColour);
                for (int i = 5; i <= Global.MaxR[Global.setup]; i++)
                {
                    // Each point uses the same pixel conversion as the target, with an extra pixel
                    // to the right and elevation taken from Get_MOA of poi at range i.
                    curX = zeroX + 1 - (int) ((-Global.Get_MOA(Global.setup, i, Global.drift[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    curY = cy - (int) ((Global.Get_MOA(Global.setup, i, Global.poi[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    g2.draw(new Line2D.Double(curX, curY, prevX, prevY));

                    // The StepV > 0 check keeps the modulo from dividing by zero. With StepV 10,
                    // ranges 10, 20 and so on get a dot and a number.
                    if (Global.StepV > 0)
                    {
                        if (i % Global.StepV == 0)
                        {
                            g2.drawOval(curX - 1, curY - 1, 2, 2);
                            text = String.format("%d", i);
                            // On this trace the number goes left of the point from the zero range
                            // onward; the other traces put it left up to and including the zero
                            // range.
                            if (i >= Global.ZR[Global.setup])
                            {
                                g2.drawString(text, curX - metrics.stringWidth(text) - 5, curY + 4);
                            } else
                            {
                                g2.drawString(text, curX + 5, curY + 4);
                            }
                        }
                    }
                    prevX = curX;
                    prevY = curY;
                }

                g2.setPaint(gyroMinusColour);

                // Restarts the line at the bottom edge so the second trace does not join onto the
                // end of the first.
                prevX = zeroX + 1;
                prevY = m_h;
                for (int i = 5; i <= Global.MaxR[Global.setup]; i++)
                {
                    curX = zeroX + 1 - (int) ((-Global.Get_MOA(Global.setup, i, Global.drift[Global.setup][i] - Global.spindrift[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    curY = cy - (int) ((Global.Get_MOA(Global.setup, i, Global.poiNW[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    g2.draw(new Line2D.Double(curX, curY, prevX, prevY));

                    if (Global.StepV > 0)
                    {
                        if (i % Global.StepV == 0)
                        {
                            g2.drawOval(curX - 1, curY - 1, 2, 2);
                            text = String.format("%d", i);
                            if (i <= Global.ZR[Global.setup])
                            {
                                g2.drawString(text, curX - metrics.stringWidth(text) - 5, curY + 4);
                            } else
                            {
                                g2.drawString(text, curX + 5, curY + 4);
                            }
                        }
                    }
                    prevX = curX;
                    prevY = curY;
                }
            } else
            {
                g2.setPaint(gyroMinusColour);
                prevX = zeroX + 1;
                prevY = m_h;
                for (int i = 5; i <= Global.MaxR[Global.setup]; i++)
                {
                    curX = zeroX + 1 - (int) ((-Global.Get_MOA(Global.setup, i, Global.drift[Global.setup][i] - Global.spindrift[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    curY = cy - (int) ((Global.Get_MOA(Global.setup, i, Global.poiNW[Global.setup][i]) * Global.pixelsPerMoa[Global.RetID[Global.setup]]) * Global.MAG[Global.setup] / Global.CalMag[Global.RetID[Global.setup]]);
                    g2.draw(new Line2D.Double(curX, curY, prevX, prevY));

                    if (Global.StepV > 0)
                    {
                        if (i % Global.StepV == 0)
                        {
                            g2.drawOval(curX - 1, curY - 1, 2, 2);
                            text = String.format("%d", i);
                            if (i <= Global.ZR[Global.setup])
                            {
                                g2.drawString(text, curX - metrics.stringWidth(text) - 5, curY + 4);
                            } else
                            {
                                g2.drawString(text, curX + 5, curY + 4);
                            }
                        }
                    }
                    prevX = curX;
                    prevY = curY;
                }
            }

            // The box spans x 2 to 107 and y 20 to 110, and its eight lines have baselines 10
            // pixels apart, from 35 to 105.
            if (Global.showData == true)
            {
                smallfont = new Font("Arial", Font.PLAIN, 10);
                g2.setFont(smallfont);
                metrics = g2.getFontMetrics(smallfont);

                g2.setPaint(Color.white);

                int r0 = 2, r1 = 20, r2 = r0 + 105, r3 = r1 + 10 * 9;
                g2.fillRect(r0, r1, r2 - r0, r3 - r1);
                g2.setPaint(Color.black);
                g2.drawRect(r0, r1, r2 - r0, r3 - r1);

                int textStart = 5, lineStart = 15, lineSpacing = 10;

                // Shown in m/s, converted by FT2M, when comboMV has index 1 selected; otherwise in
                // ft/s.
                text = String.format("MV = %1.0f%s", Global.MV[Global.setup] * Global.iif(ChairGun4.comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), Global.iif(ChairGun4.comboMV.getSelectedIndex() == 1, "m/s", "ft/s"));
                g2.drawString(text, textStart + r0, lineStart + r1);

                text = String.format("BC = %1.4f", Global.BC[Global.setup]);
                g2.drawString(text, textStart + r0, lineStart + 1 * lineSpacing + r1);

                // Shown in metres, converted by Y2M, when range is metric; otherwise in yards.
                text = String.format("ZR = %1.0f%s", Global.ZR[Global.setup] * Global.iif(Global.METRIC_Range, Global.Y2M, 1.0), Global.iif(Global.METRIC_Range, "m", "yard"));
                g2.drawString(text, textStart + r0, lineStart + 2 * lineSpacing + r1);

                text = String.format("SH = %1.2f%s", Global.SH[Global.setup] * Global.iif(Global.METRIC_POI, Global.I2CM, 1.0), Global.iif(Global.METRIC_POI, "cm", "inch"));
                g2.drawString(text, textStart + r0, lineStart + 3 * lineSpacing + r1);

                text = String.format("Temp = %1.0f °C", Global.AMB_TEMP);
                g2.drawString(text, textStart + r0, lineStart + 4 * lineSpacing + r1);

                // Millibars are used only when both range and POI are metric; any other mix shows
                // inches of mercury with two decimals.
                if (Global.METRIC_Range == true && Global.METRIC_POI == true)
                {
                    // inches of mercury to millibar
                    text = String.format("Pres = %1.0fmBar", Global.AMB_PRES * Global.INHG2MBAR);
                } else
                {
                    text = String.format("Pres = %1.2f\"Hg", Global.AMB_PRES);
                }
                g2.drawString(text, textStart + r0, lineStart + 5 * lineSpacing + r1);

                // The profile label comes from curveInitial, indexed by this setup's curve number.
                text = String.format("Profile = %s", Global.curveInitial[Global.Curve[Global.setup]]);
                g2.drawString(text, textStart + r0, lineStart + 6 * lineSpacing + r1);

                text = String.format("Incline = %d°", Global.INC);
                g2.drawString(text, textStart + r0, lineStart + 7 * lineSpacing + r1);
                
            }

            // The description line is drawn in plain 12-point text, centred with its baseline 15
            // pixels from the top, inside the clipped area.
            smallfont = new Font("Arial", Font.PLAIN, 12);
            g2.setFont(smallfont);
            metrics = g2.getFontMetrics(smallfont);

            // Index 1 shows the weight converted by GRAIN2GRAM with three decimals; otherwise it
            // is shown in grains with two. The unit choice inside each branch always matches that
            // branch.
            if (ChairGun4.comboWT.getSelectedIndex() == 1)
            {
                text = String.format("%s, %1.3f\" dia, %1.3f %s", Global.pelletName[Global.setup], Global.CAL[Global.setup], Global.WT[Global.setup] * Global.GRAIN2GRAM, Global.iif(ChairGun4.comboWT.getSelectedIndex() == 1, "Gram", "Grain"));
            } else
            {
                text = String.format("%s, %1.3f\" dia, %1.2f %s", Global.pelletName[Global.setup], Global.CAL[Global.setup], Global.WT[Global.setup], Global.iif(ChairGun4.comboWT.getSelectedIndex() == 1, "Gram", "Grain"));
            }

            g2.drawString(text, (m_w - metrics.stringWidth(text)) / 2, 15);
        }
    }
}
