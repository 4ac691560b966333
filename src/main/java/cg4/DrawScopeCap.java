/*
 * Paints a scope-cap label for the current setup: the cap image stretched over the panel, columns
 * of near and far intercept ranges either side of the centre, then magnification and range unit at
 * the bottom. It reads only static Global state indexed by Global.setup and
 * Global.RetID[Global.setup]. Mil-dot reticles place each row by its DotArray offset times
 * capGapArray, measured upward from z1; other reticles place row i a fixed capGapArray step below
 * z1, so the two modes lay out the 40 rows in opposite screen directions.
 */
package cg4;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class DrawScopeCap extends JPanel {

  private java.awt.Image img = null;

  protected void paintComponent(java.awt.Graphics g) {
    super.paintComponent(g);

    // The baseline sits 20 px above the reticle's configured cap offset.
    int z1 = Global.capOffset[Global.RetID[Global.setup]] -20;
    // Gap between the centre and each label column: with w = 300 and a mil-dot reticle, left
    // labels end at x 130 and right labels start at x 170; otherwise 110 and 190.
    int inset = Global.iif(Global.MilDot[Global.RetID[Global.setup]], 20, 40);
    

      // Read failures are logged and the previous image, null at first, is kept.
      try { img = javax.imageio.ImageIO.read(getClass().getResource(Global.labelRetImage[Global.RetID[Global.setup]])); } catch(Exception e) { Global.log(""+e);};



      // get the handle to graphics context
        Graphics2D g2 = (Graphics2D) g;

        // background colors

        int w = getWidth(), h = getHeight();
        g2.setPaint(Color.white);
        g2.fillRect(0,0,w,h);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

        if(Global.showGradient) {
          // create gradient paint
          java.awt.GradientPaint white2gray =
            new java.awt.GradientPaint(w/2, 0, Color.white, w/2, h, Global.colUser[0][Global.setup] );
          g2.setPaint(white2gray);
        }

        g2.fillRect(1,1,w-2,h-2);

        // Stretched to the full panel, drawn over the background fill.
        g2.drawImage(img,0,0,w,h,null);

        Font smallfont = new Font("Arial", Font.BOLD, Global.capFontSize[Global.RetID[Global.setup]]);
        g2.setFont(smallfont);

        FontMetrics metrics = g2.getFontMetrics(smallfont);
        String s;
        
        int offset = 0;  

        if (Global.MilDot[Global.RetID[Global.setup]]) {

          for (int i=0; i<40; i++) {
            g2.setPaint(Color.black);
            
              String fmt="%1.0f";
              // Same alternation rule as the reticle card: an odd (int)(|offset| / 1.719) moves
              // the label 30 px outward, with no colour change here.
              if( (int)(Math.abs(Global.DotArray[Global.RetID[Global.setup]][i])/1.719)%2 != 0 && Global.MilDot[Global.RetID[Global.setup]]) {
                // shift alternate mil-dot labels sideways
                offset=30;
              }
              else
                offset=0; 
              
              
            if (Global.Intercept[0][i] > 0.0 && Global.DotArray[Global.RetID[Global.setup]][i] < 22.347 ) {
              
              // An aim point with zero offset uses the zero colour; all others use the range
              // colour.
              if (Global.DotArray[Global.RetID[Global.setup]][i] == 0.0)
                  g2.setPaint(Global.menuColours[Global.zeroColour]);
              else
                  g2.setPaint(Global.menuColours[Global.rangeColour]);

              switch (Global.leftHandSide) {

                case 0:
                s = String.format("%1.1f", Global.Intercept[0][i]);
                  g2.drawString(s, w/2 - inset-offset-metrics.stringWidth(s), z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.capGapArray[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
                break;

                case 1:
                s = String.format(fmt, Global.mod5Range(Global.Intercept[1][i]));
                g2.drawString(s, w/2 - inset-offset-metrics.stringWidth(s), z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.capGapArray[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
                
                break;
            } // end of switch

            } // end of skip 0 intercept

            // No colour is set here, so the right label inherits the left label's colour, or black
            // when the left label was skipped.
            if( Global.DotArray[Global.RetID[Global.setup]][i] < 22.347 && Global.Intercept[1][i] > 0.0) {
              s = String.format(fmt, Global.mod5Range(Global.Intercept[1][i]));
              g2.drawString(s, w/2 + inset + offset, z1 - ((int)(Global.DotArray[Global.RetID[Global.setup]][i]*Global.capGapArray[Global.RetID[Global.setup]]) - metrics.getHeight()/2) );
            }

      } // end of for loop
      
        
        } else { 
      // non mil-dot mode

          for (int i=0; i<40; i++) {
            g2.setPaint(Color.black);


            // No offset cutoff in this mode; y = z1 + i * gap, so z1 = 100 and gap 12 put row 3 at
            // 136.
            if (Global.Intercept[0][i] > 0.0 ) {

              if (Global.DotArray[Global.RetID[Global.setup]][i] == 0.0)
                  g2.setPaint(Global.menuColours[Global.zeroColour]);
              else
                  g2.setPaint(Global.menuColours[Global.rangeColour]);

              switch (Global.leftHandSide) {

                case 0:
                  s = String.format("%1.1f", Global.Intercept[0][i]);
                  g2.drawString(s, w/2-inset-metrics.stringWidth(s), z1+(float)i*(float)Global.capGapArray[Global.RetID[Global.setup]]);
                break;

                case 1:
                  s = String.format("%1.0f", Global.mod5Range(Global.Intercept[1][i]) );
                  g2.drawString(s, w/2-inset-metrics.stringWidth(s), z1+(float)i*(float)Global.capGapArray[Global.RetID[Global.setup]]);
                break;
                }
              } // end of skip 0 intercept


            // Right labels likewise inherit the paint left by the near-intercept test.
            if(Global.Intercept[1][i] > 0.0) {
                s = String.format("%1.0f", Global.mod5Range(Global.Intercept[1][i]) );
                
                g2.drawString(s, w/2+inset, z1+(float)i*(float)Global.capGapArray[Global.RetID[Global.setup]]);

            }


          } // end of for loop

      } // end of drawing capped reticle

      g2.setPaint(Color.black);
      
      Font font = new Font("Arial", Font.BOLD, 14);
      g2.setFont(font);
      metrics = g2.getFontMetrics(font);

          // Magnification is shown only for reticles that are not first focal plane, 30 px above
          // the bottom; the unit line follows at 20 px.
          if(!Global.isFFP[Global.RetID[Global.setup]]) {
              s = String.format("%1.1fx", Global.MAG[Global.setup]);
              g2.drawString(s,(w-metrics.stringWidth(s))/2, h-30);
          }
          
          font = new Font("Arial", Font.BOLD, 12);
          g2.setFont(font);
          metrics = g2.getFontMetrics(font);
          
          
          s = String.format("(%s)", Global.iif(Global.METRIC_Range,"metre","Yard") );
          g2.drawString(s,(w-metrics.stringWidth(s))/2, h-20);
    }




}
