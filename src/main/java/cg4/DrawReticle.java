/*
 * Paints a reticle card for the current setup: the reticle image, range labels beside each aim
 * point, an optional peak marker, a title, sideways column captions, an optional parameter box and
 * a pellet caption. All values come from static Global arrays indexed by Global.setup, and reticle
 * data by Global.RetID[Global.setup], so those must be filled before Swing repaints the panel.
 * paintComponent draws in one pass in the order background, image, row labels, peak, captions,
 * boxes, so later items overlay earlier ones, and it calls RotatedText for the two sideways
 * captions.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class DrawReticle extends JPanel
{
  /**
   * Reassigned on every paint; if the read throws, the exception is swallowed and the previous
   * image (null at first) is drawn.
   */
  private java.awt.Image img = null;

  /**
   * Draws label with its baseline starting at (x, y) in a copy of the current font rotated by
   * theta degrees, then restores the original font so the caller's font is unchanged. With theta =
   * -90 the text reads bottom to top, so y is the bottom end of the text.
   */
  private void RotatedText(java.awt.Graphics g, double x, double y, double theta, String label) {

    Graphics2D g2D = (Graphics2D)g;

    AffineTransform fontAT = new AffineTransform();

    // get the current font
    Font theFont = g2D.getFont();

    // rotate the affine transform (theta in degrees)
    fontAT.rotate(theta * Math.PI / 180.0);

    // create a new font with the associated transform
    Font theDerivedFont = theFont.deriveFont(fontAT);

    // set the new "rotated" font
    g2D.setFont(theDerivedFont);

    // draw the label
    g2D.drawString(label, (int)x, (int)y);

    // reset the original font
    g2D.setFont(theFont);
  }

  protected void paintComponent(java.awt.Graphics g) {
    

  super.paintComponent(g);
      // z1 is the screen y of the zero line; every row and the peak marker are placed by
      // subtracting a scaled offset from it, so larger offsets sit higher on the panel.
      int z1  = Global.Offset[Global.RetID[Global.setup]];
      
      // The image resource is chosen per reticle.
      try { img = javax.imageio.ImageIO.read(getClass().getResource(Global.interceptRetImage[Global.RetID[Global.setup]])); } catch(Exception e) {};

      // get the handle to graphics context
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);


        // background colors


        int w = getWidth(), h = getHeight();
        g2.setPaint(Color.white);

        // The gradient runs vertically from white at the top to the setup's user colour at the
        // bottom; without it the background stays plain white.
        if(Global.showGradient) {
          // create gradient paint
          java.awt.GradientPaint white2gray =
            new java.awt.GradientPaint(w/2, 0, Color.white, w/2, h, Global.colUser[0][Global.setup] );
          g2.setPaint(white2gray);
        }

        // Leaves a 1 px border unpainted around the panel.
        g2.fillRect(1,1,w-2,h-2);

        // The image spans x 135 to 215 and y 25 to 450; left labels are right-aligned to x 128 and
        // right labels start at x 220, just outside it.
        g2.drawImage(img,135,25,80,425,null);

        g2.setPaint(Color.black);

          // font size
        Font font = new Font("Arial", Font.BOLD, Global.mainFontSize[Global.RetID[Global.setup]]);

        Font smallfont = new Font("Arial", Font.PLAIN, 10);
        g2.setFont(font);

        // Row labels are measured with the main font; the later captions are measured with their own.
        FontMetrics metrics = g2.getFontMetrics(font);

        int offset = 0;
        
        metrics = g2.getFontMetrics(font);
        // Row i pairs DotArray[reticle][i], the aim point's vertical offset, with Intercept[0][i]
        // and Intercept[1][i]; a row is labelled on a side only if that side's intercept is
        // positive and the offset is below 22.347.
        for (int i=0; i<40; i++) {
          g2.setPaint(Color.black);
          String s;
          String fmt="%1.0f";
          // For example an offset of 2.0 gives (int)(2.0/1.719) = 1, odd, so on a mil-dot reticle
          // that label moves 30 px outward and turns blue; 4.0 gives 2, even, so it stays black in
          // place.
          if( (int)(Math.abs(Global.DotArray[Global.RetID[Global.setup]][i])/1.719)%2 != 0 && Global.MilDot[Global.RetID[Global.setup]]) {
            // shift alternate mil-dot labels sideways and draw them in blue
            offset=30;
            g2.setPaint(Color.blue);
          }
          else
            offset=0;

          // Worked y: z1 = 200, offset 2.0, pixelsPerMoa 10, font height 16 gives 200 - (20 - 8) =
          // 188, centring the text on the aim point.
          if( Global.Intercept[0][i] > 0.0 && Global.DotArray[Global.RetID[Global.setup]][i] < 22.347)
            switch (Global.leftHandSide) {

              case 0:
                s = String.format("%1.1f", Global.Intercept[0][i]);
                if (Global.MilDot[Global.RetID[Global.setup]]) {
                  g2.drawString(s, 128-offset-metrics.stringWidth(s), z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.pixelsPerMoa[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
                } else {
                  g2.drawString(s, 128-offset-metrics.stringWidth(s), z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.pixelsPerMoa[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
                }
                break;

              case 1:
                // With leftHandSide 1 the left column also shows the far intercept, passed through
                // Global.mod5Range and printed without decimals.
                s = String.format(fmt, Global.mod5Range(Global.Intercept[1][i]));
                g2.drawString(s, 128-offset-metrics.stringWidth(s), z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.pixelsPerMoa[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
                break;
            }

            // The right column needs only a positive far intercept and is independent of the left
            // column's test.
            if( Global.DotArray[Global.RetID[Global.setup]][i] < 22.347 && Global.Intercept[1][i] > 0.0) {
              s = String.format(fmt, Global.mod5Range(Global.Intercept[1][i]));
              g2.drawString(s, 220+offset, z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.pixelsPerMoa[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );

            }


      } // end of for loop
      
      // draw line and text for moa peak
      if(Global.showMOAPeak){
        // The marker height is z1 minus Get_MOA times pixelsPerMoa times MAG / CalMag; for example
        // MOA 2, 10 px per MOA, MAG 12 and CalMag 6 put it 40 px above z1. The word "Peak" sits 12
        // px below the range figure.
        g2.setPaint(Color.blue);

        String s = "Peak";
        g2.drawString(s, w/2 + 10, 
          // screen center - moapeak * pixelspermoa * magnification / calibration magnification
          z1-((int)((Global.Get_MOA(Global.setup, Global.moapeakR[Global.setup], Global.moapeak[Global.setup]) * Global.pixelsPerMoa[Global.RetID[Global.setup]] * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]] ) ) - metrics.getHeight()/2 + 12)
          );

        s = String.format("%1.1f", Global.moapeakR[Global.setup]);
        g2.drawString(s, w/2 + 10, 
          z1-((int)((Global.Get_MOA(Global.setup, Global.moapeakR[Global.setup], Global.moapeak[Global.setup]) * Global.pixelsPerMoa[Global.RetID[Global.setup]] * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]])) - metrics.getHeight()/2)
          
        );
        
        // A 16 px horizontal tick centred on the panel, 2 px below the unshifted marker height.
        double y= z1 - 1 - (int)(( Global.Get_MOA(Global.setup, Global.moapeakR[Global.setup], Global.moapeak[Global.setup])) * Global.pixelsPerMoa[Global.RetID[Global.setup]] * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]]) + 3;
        g2.draw(new Line2D.Double(w/2-8 , y , w/2+8 , y ));
        }



      String s;

      font = new Font("Arial", Font.BOLD, 14);
      g2.setFont(font);
      metrics = g2.getFontMetrics(font);
      g2.setPaint(Color.black);
      // Only reticle id 42 also shows the calibration magnification; first-focal-plane reticles
      // show no magnification.
      if(Global.RetID[Global.setup]==42)
      {
          s = String.format("%s @ %1.1fx (Cal:%1.1fx)", Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]]);
      }
      else   if(Global.isFFP[Global.RetID[Global.setup]])
          s = String.format("%s", Global.ReticleDescriptions[Global.RetID[Global.setup]]);
      else
          s = String.format("%s @ %1.1fx", Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup]);

      // Centred horizontally, 10 px above the bottom edge.
      g2.drawString(s,(w-metrics.stringWidth(s))/2, h-10);



      // The left caption names near or far intercepts to match what the left column shows; its x
      // is the 14 pt font height so the rotated text clears the left edge.
      switch (Global.leftHandSide) {
          
        case 0:
          s = String.format("Near Intercepts (%s)",  Global.iif(Global.METRIC_Range,"m","Yard") );
          // The start y centres the text vertically: with h = 500 and a 200 px caption it starts
          // at 350 and ends at 150.
          RotatedText(g2, metrics.getHeight(), (h + metrics.stringWidth(s))/2, -90, s);
          break;
        case 1:
          s = String.format("Far Intercepts (%s%s)", Global.iif(Global.METRIC_Range,"m","Yard"), Global.iif(Global.mod5,"*","") );
          RotatedText(g2, metrics.getHeight(), (h + metrics.stringWidth(s))/2, -90, s);
          break;
      }

      s = String.format("Far Intercepts (%s%s)", Global.iif(Global.METRIC_Range,"m","Yard"), Global.iif(Global.mod5,"*","") );
      
      // The right caption always names far intercepts, placed near the right edge.
      RotatedText(g2, w-metrics.getHeight()+7, (h + metrics.stringWidth(s))/2, -90, s);
      

        // Optional box at x 2, y 20, 105 px wide and 90 px tall, listing setup parameters in 10
        // pt.
        if (Global.showDataR) {
          // draw parameters in a box

          g2.setFont(smallfont);
          metrics = g2.getFontMetrics(smallfont);

          g2.setPaint(Color.white);

          int x1 = 2;
          int y1 = 20;

          int h1 = 105;
          int w1 = 90;

          g2.fillRect(x1,y1,h1,w1);

          g2.setPaint(Color.black);
          g2.drawRect(x1,y1,h1,w1);


          int row =15;
          g2.setFont(smallfont);

          metrics = g2.getFontMetrics(smallfont);

          // When comboMV index 1 is selected, velocity is multiplied by FT2M and labelled m/s;
          // otherwise it stays in ft/s.
          s = String.format("MV = %1.0f%s", Global.MV[Global.setup] * Global.iif(ChairGun4.comboMV.getSelectedIndex()==1,Global.FT2M, 1.0), Global.iif(ChairGun4.comboMV.getSelectedIndex()==1,"m/s","ft/s") );
          g2.drawString(s, x1+5, y1+row);
          row +=10;

          s = String.format("BC = %1.4f", Global.BC[Global.setup]);
          g2.drawString(s,x1+5, y1+row);
          row +=10;

          s = String.format("ZR = %1.0f%s", Global.ZR[Global.setup] * Global.iif(Global.METRIC_Range,Global.Y2M, 1.0), Global.iif(Global.METRIC_Range,"m","yard") );
          g2.drawString(s, x1+5, y1+row);
          row +=10;

          s = String.format("SH = %1.2f%s", Global.SH[Global.setup] * Global.iif(Global.METRIC_POI,Global.I2CM, 1.0), Global.iif(Global.METRIC_POI,"cm","inch") );
          g2.drawString(s, x1+5, y1+row);
          row +=10;

          s = String.format("Temp = %1.0f \u00B0C", Global.AMB_TEMP);
          g2.drawString(s, x1+5, y1+row);
          row +=10;

          // Millibars only when both range and point-of-impact units are metric; otherwise inches
          // of mercury with two decimals.
          if(Global.METRIC_Range && Global.METRIC_POI)
          s = String.format("Pres = %1.0fmBar", Global.AMB_PRES * Global.INHG2MBAR);
          else
          s = String.format("Pres = %1.2f\"Hg", Global.AMB_PRES);
          g2.drawString(s, x1+5, y1+row);
          row +=10;
          
          s = String.format("Profile = %s", Global.curveInitial[Global.Curve[Global.setup]]);
          g2.drawString(s,x1+5, y1+row);
          row +=10;
          
          s = String.format("Incline = %d\u00B0", Global.INC );
          g2.drawString(s,x1+5, y1+row);
        }

        // pellet data

        smallfont = new Font("Arial", Font.PLAIN, 12);
        g2.setFont(smallfont);
        metrics = g2.getFontMetrics(smallfont);

        // weight in grain or gram
        String fmt = Global.iif(ChairGun4.comboWT.getSelectedIndex()==1,"%s, %1.3f\" dia, %1.3f %s","%s, %1.3f\" dia, %1.2f %s");
        // When comboWT index 1 is selected, weight is converted with GRAIN2GRAM and shown to three
        // decimals in grams; otherwise two decimals in grains.
        s = String.format(fmt, Global.pelletName[Global.setup], Global.CAL[Global.setup], Global.WT[Global.setup] * Global.iif(ChairGun4.comboWT.getSelectedIndex()==1,Global.GRAIN2GRAM,1.0), Global.iif(ChairGun4.comboWT.getSelectedIndex()==1,"Gram", "Grain") );
        
        // Centred horizontally with its baseline 15 px from the top.
        g2.drawString(s,(w-metrics.stringWidth(s))/2, 15);


    } // end of paint


  }
