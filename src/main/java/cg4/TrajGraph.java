/*
 * Draws a Swing panel of ballistics graphs, computed each repaint from the static data held in
 * Global and from the static axis fields declared here. paintComponent sends graphs 13, 14 and 17
 * to drawBallisticsProfile, which plots drag coefficient against Mach. Every other graph number
 * follows a fixed pipeline: choose the X window, call GetMaxMinYValues to find the data extents,
 * turn those extents into rounded axis limits, then draw the background, grid, titles and labels.
 * After that come the graph-specific overlays, the curves for each checked set (the current setup
 * last and thicker), the markers and the key. The axis fields are shared statics written during
 * painting, so every panel instance sees the values from the most recent paint.
 */
package cg4;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
 * Holds no per-instance state: each repaint reads Global and overwrites the static axis fields
 * below, and later drawing steps within the same paint rely on those fields.
 */
public class TrajGraph extends JPanel {

    /**
     * Margin in pixels between the component edge and the plot rectangle on every side; each
     * data-to-pixel conversion starts from PAD, and all axis labels, titles and the key are drawn
     * inside this margin.
     */
    static final int PAD = 70;
    static final Color LightGreyColour = new Color(200,200,200);        
    /**
     * X window in range units; paintComponent resets both ends on every paint from Global.Start,
     * MaxR and ShowRange, while drawBallisticsProfile reuses them for Mach 0 to 3.6.
     */
    static double xmax = 250;
    static double xmin = 0;
    /**
     * Y axis limits in data units, written by the graph switch in paintComponent and read by every
     * later pixel conversion as PAD + yscale * (ymax - value), which puts ymax at the top edge.
     */
    public static double ymax = +2;
    public static double ymin = -2;
    /**
     * Major Y grid and label spacing; ystep is the minor Y spacing derived from it, xstep the
     * major X spacing and label spacing, and xLineStep the minor X spacing.
     */
    static double step = 1;  // default step for Y axis
    static double xstep = 10;
    static double ystep = 1;
    static double xLineStep = 10;
    /**
     * Data extents in display units, filled by GetMaxMinYValues and then rounded into ymin and
     * ymax by the per-graph code in paintComponent.
     */
    static double maxYValue = 1;
    static double minYValue = -1;  // default overridden by GetMaxMinYValues below

/**
 * Builds a rotated copy of the current font and draws the label with it, so the baseline turns
 * about (x, y). With theta = -PI/2 the text reads bottom to top, and callers pass y = (h +
 * textWidth) / 2 so the label is centred vertically. The original font is put back afterwards so
 * that later drawString calls are not rotated.
 */
private void RotatedText (Graphics g,double x, double y, double theta, String label) {
    Graphics2D g2D = (Graphics2D) g;
    AffineTransform fontAT = new AffineTransform();
    Font theFont = g2D.getFont();
    fontAT.rotate(theta);
    Font theDerivedFont = theFont.deriveFont(fontAT);
    g2D.setFont(theDerivedFont);
    g2D.drawString(label, (int) x, (int) y);
    g2D.setFont(theFont);
}

/**
 * Returns the value plotted for setup `set` at the integer range index `range` on graph `curve`,
 * converted with the matching Global factor. Cases 6, 7 and 9 give percentages of the value at
 * index 0; for example a velocity of 900 at index 0 and 630 at the given range yields 70. Graph
 * numbers with no case (13, 14, 17 and any other) return 0.
 */
double GetVal(int set, int curve,int range) {
double val=0;
switch(curve) {
case 0:  val=Global.poi[set][range] * Global.conPOI; break;
case 1:  val=Global.velocity[set][range] * Global.conV; break;
case 2:  // drift
         val= Global.drift[set][range] * Global.conPOI;   
        break;
case 3:  val=Global.time[set][range]; break;
// Energy is recomputed from the stored velocity and the set's WT on every call, so this case calls
// Global.Get_Energy once per plotted point.
case 4:  val=Global.Get_Energy(Global.velocity[set][range],Global.WT[set]) * Global.conE; break;
case 5:  val=Global.Get_Clicks(set,range,Global.poi[set][range],Global.CPMOA[set]);break;
// Dividing by the value at index 0 means a zero muzzle value gives an infinite or NaN double
// rather than an exception.
case 6:  val=(Global.velocity[set][range] / Global.velocity[set][0]) * 100;break;
case 7:  val=(Global.Get_Energy(Global.velocity[set][range],Global.WT[set])/
              Global.Get_Energy(Global.velocity[set][0],Global.WT[set])) * 100;  break;
case 8:  val=Global.Get_Momentum(Global.velocity[set][range],Global.WT[set]) * Global.conMo; break;
case 9:  val=(Global.Get_Momentum(Global.velocity[set][range],Global.WT[set]) /
              Global.Get_Momentum(Global.velocity[set][0],Global.WT[set])) * 100;  break;
case 10:  val=Global.drop[set][range] * Global.conPOI; break;
// Cases 11, 12 and 15 negate their source, so the plotted sign is the opposite of the stored or
// computed value.
case 11:  val=-Global.Get_MilDots(set,range,Global.poi[set][range]);break;
case 12:  val=-Global.moa[set][range];break;
case 15:  val=-(Global.poi[set][range]-Global.laser[set][range]) * Global.conPOI;break;
case 16:  val=Global.GetPenetration(set,Global.velocity[set][range]) * Global.conPOI;break;
}
return val;
}

/**
 * Starts the extents from the sentinels -999999 and 999999 and widens them for each checked set,
 * so on return they cover every checked set. If nothing is checked the sentinels remain and feed
 * straight into the axis rounding. Several cases assign a fixed bound (0 or 100) rather than
 * widening, so for those the outcome does not depend on which sets are checked.
 */
private void GetMaxMinYValues(int graph) {
double x;

maxYValue=-999999;minYValue=999999;

for(int i=0; i<4; i++) {
if (Global.comboChecked[i]) {
switch(graph) {
// GetMaxPOI scans every checked set itself; here it is passed this set's MaxR as the scan limit
// and already returns display units.
case 0: x=GetMaxPOI(Global.MaxR[i]); if (x>maxYValue) maxYValue=x;
        // Keeps the extrapolated bore line in view: the straight line through poi at indexes 0 and
        // 1 reaches poi0 + xmax*(poi1 - poi0) at xmax. With poi0 = -1.5, poi1 = -1.3 and xmax = 50
        // that is -1.5 + 50*0.2 = 8.5 before conPOI. This is the same expression used when the
        // bore line is drawn.
        if (Global.boreLine && maxYValue <
                ( xmax * -(Global.poi[Global.setup][0]-Global.poi[Global.setup][1])
                + Global.poi[Global.setup][0]) * Global.conPOI
           ) {
            maxYValue = ( xmax * -(Global.poi[Global.setup][0]-Global.poi[Global.setup][1])
                        + Global.poi[Global.setup][0]) * Global.conPOI;
        }          // For Baseline
        // The laser holdover is drawn as a straight segment between its values at index 0 and at
        // ShowRange, so those two endpoints are enough to bound it.
        if (Global.laserON) {
            if (maxYValue < Global.laser[Global.setup][0]*Global.conPOI) {
                maxYValue = Global.laser[Global.setup][0]*Global.conPOI;
            }
            if (maxYValue < Global.laser[Global.setup][Global.ShowRange]*Global.conPOI) {
                maxYValue = Global.laser[Global.setup][Global.ShowRange]*Global.conPOI;
            }
        }
        // Leaves 0.2 above the top kill-zone line so that line is not drawn on the frame.
        if (Global.drawKZ) if (maxYValue < ((Global.KZ/2)+0.2) * Global.conPOI ) maxYValue= ((Global.KZ/2)+0.2) * Global.conPOI ;

        // GetMinPOI returns raw values, unlike GetMaxPOI, so the conversion is applied here.
        x=GetMinPOI(Global.ShowRange) * Global.conPOI; if (x < minYValue) minYValue=x;   
        // Forces the bottom of the axis down to at least -KZ/2 and -SH[i], both converted, so the
        // kill-zone band and the bore line's starting point at -SH stay inside the plot.
        if (minYValue > -Global.KZ/2 * Global.conPOI ) { minYValue = -Global.KZ/2 * Global.conPOI; }
        if (minYValue > -Global.SH[i] * Global.conPOI ) { minYValue = -Global.SH[i] * Global.conPOI; }
        if (Global.laserON) {
             if (minYValue > Global.laser[Global.setup][0]*Global.conPOI) {
                    minYValue = Global.laser[Global.setup][0]*Global.conPOI;
             }
             if (minYValue > Global.laser[Global.setup][Global.ShowRange]*Global.conPOI) {
                    minYValue = Global.laser[Global.setup][Global.ShowRange]*Global.conPOI;
             }
        }
        if (Global.drawKZ) if (minYValue > -Global.KZ/2 * Global.conPOI ) { minYValue = -Global.KZ/2 * Global.conPOI; }
        break;
        
// Velocity is taken at index 0 only, so the top of the axis comes from the first stored value of
// each checked set.
case 1: if (Global.velocity[i][0] * Global.conV>maxYValue) maxYValue=Global.velocity[i][0] * Global.conV;
        minYValue=0;
        break;

case 2:   // drift
        // Widens by |spindrift| on both sides of drift, so the dashed gyro curve (drift minus
        // spindrift) fits as well. Indexes run from 0 to ShowRange - 1.
        for(int j=0;j<Global.ShowRange;j++) {
            if ((Global.drift[i][j]+Math.abs(Global.spindrift[i][j]))*Global.conPOI>maxYValue) maxYValue=(Global.drift[i][j]+Math.abs(Global.spindrift[i][j]))*Global.conPOI;
        }
        for(int j=0;j<Global.ShowRange;j++) {
            if ((Global.drift[i][j]-Math.abs(Global.spindrift[i][j]))*Global.conPOI<minYValue)  minYValue=(Global.drift[i][j]-Math.abs(Global.spindrift[i][j]))*Global.conPOI;
        }
         break;  
// Only the value at ShowRange is read for the top of the axis; the bottom is pinned at 0.
case 3: if (Global.time[i][Global.ShowRange]>maxYValue) maxYValue=Global.time[i][Global.ShowRange];
        minYValue=0;
        break;
case 4: x=Global.Get_Energy(Global.velocity[i][0],Global.WT[i]) * Global.conE; if (x>maxYValue) maxYValue=x;
        minYValue=0;
        break;
// Clicks come from the negated moa at ShowRange times that set's CPMOA, and the top is at least 1
// so the axis never collapses to a single line at zero.
case 5: x=-Global.moa[i][Global.ShowRange]*Global.CPMOA[i]; if (x>maxYValue) maxYValue=x;
        if (maxYValue<1) maxYValue=1;
        x=Global.Get_MinClicks(i); if (x<minYValue) minYValue=x;
        break;
case 6: maxYValue=100;
        minYValue=0;
        break;
case 7: maxYValue=100;
        minYValue=0;
        break;
case 8: x=Global.Get_Momentum(Global.velocity[i][0],Global.WT[i]) * Global.conMo; if (x>maxYValue) maxYValue=x;
        minYValue=0;
        break;
case 9: maxYValue=100;
        minYValue=0;
        break;
// This graph runs downward from 0, so only the value at ShowRange sets the lower extent and the
// upper extent is fixed at 0.
case 10: if (Global.drop[i][Global.ShowRange]*Global.conPOI<minYValue) minYValue=Global.drop[i][Global.ShowRange]*Global.conPOI;
        maxYValue=0;
        break;
case 12: x=-Global.moa[i][Global.ShowRange]; if (x>maxYValue) maxYValue=x;
        if (maxYValue<1) maxYValue=1;

        // The lower MOA bound is the click minimum divided back by CPMOA, mirroring case 5.
        x=Global.Get_MinClicks(i)/Global.CPMOA[i]; if (x<minYValue) minYValue=x;
        break;
// The helpers return raw units and write a log line; both results are converted here.
case 15: x=GetMinLaser(i)*Global.conPOI; if (x<minYValue) minYValue=x;
         x=GetMaxLaser(i)*Global.conPOI; if (x>maxYValue) maxYValue=x;
         break;
case 16: minYValue=0;
         x=Global.GetPenetration(i,Global.velocity[i][0]) * Global.conPOI;
         if (x>maxYValue) maxYValue=x;
         break;          
}
    }
}
}


/**
 * For each checked set, walks from Global.Start to the first index where poi stops rising (poi[i]
 * >= poi[i+1]) and keeps the largest such peak; poiNW is scanned the same way so the dashed gyro
 * curve also fits. For poi values -1.5, -0.5, 0.3, 0.6, 0.5 the walk stops at index 3 and takes
 * 0.6. A curve that keeps rising up to limit contributes nothing, and because poi starts at 0 a
 * peak below zero is ignored.
 */
private double GetMaxPOI(int limit) {
double poi=0;

    // Clamps the shared Global.Start as a side effect, so later readers of Start also see a value
    // of at least 0.
    if (Global.Start<0) Global.Start=0;

    for(int set=0; set<4;set++) {
        if (!Global.comboChecked[set]) continue;
        for (int i=Global.Start;i<limit;i++){
            // Reads index i+1, so limit must be below the array length.
            if (Global.poi[set][i]>=Global.poi[set][i+1]) {
                if (Global.poi[set][i]>poi) poi=Global.poi[set][i];
                break;
            }
        }

        for (int i=Global.Start;i<limit;i++){
            if (Global.poiNW[set][i]>=Global.poiNW[set][i+1]) {
                if (Global.poiNW[set][i]>poi) poi=Global.poiNW[set][i];
                break;
            }
        }
    }

return poi * Global.conPOI;
}

/**
 * Returns the smallest -(poi - laser) over indexes Start to ShowRange - 1, in raw units, and logs
 * it converted. The 9999.9 start value comes back unchanged when the range is empty, that is when
 * Start >= ShowRange.
 */
private double GetMinLaser(int set) {
double poi=9999.9;
    if (Global.Start<0) Global.Start=0;
    for (int i=Global.Start;i<Global.ShowRange;i++){
        if (-(Global.poi[set][i]-Global.laser[set][i])<poi) {
            poi=-(Global.poi[set][i]-Global.laser[set][i]);
        }
        if (-(Global.poi[set][i]-Global.laser[set][i])<poi) {
            poi=-(Global.poi[set][i]-Global.laser[set][i]);
        }
    }

    double retval=poi;
    Global.log(String.format("GetMinLaser : %1.1f", retval*Global.conPOI));
return retval;   
}

/**
 * Looks at the single index `limit` of each checked set, taking the lower of poi and poiNW. The
 * result is never above 0 because it starts there, and it is in raw units.
 */
private double GetMinPOI(int limit) {
double poi=0;

for(int set=0; set<4;set++) {
 if (!Global.comboChecked[set]) continue;

                if (Global.poiNW[set][limit]<poi) {
                    poi=Global.poiNW[set][limit];
                }
        if (Global.poi[set][limit]<poi) poi=Global.poi[set][limit];
}

return poi;
}


/**
 * Like GetMinLaser but takes the largest value, with ShowRange included by the <= bound; the
 * end-point value is also compared on every pass. The -9999.9 start value is returned if the loop
 * does not run.
 */
private double GetMaxLaser(int set) {
double poi=-9999.9;

    if (Global.Start<0) Global.Start=0;
    for (int i=Global.Start;i<=Global.ShowRange;i++){
        if (-(Global.poi[set][i]-Global.laser[set][i])>poi) poi=-(Global.poi[set][i]-Global.laser[set][i]);
        if (-(Global.poi[set][Global.ShowRange]-Global.laser[set][Global.ShowRange])>poi) poi=-(Global.poi[set][Global.ShowRange]-Global.laser[set][Global.ShowRange]);
    }

    double retval=poi;
    Global.log(String.format("GetMaxLaser : %1.1f\n",retval*Global.conPOI));
return retval;   
}

/**
 * Returns the first entry of the 0, 1, 2, 5, 10 ... 10000 ladder strictly greater than v, or 20000
 * past the end. Examples: 0 gives 1, 1 gives 2, 3 gives 5, 10 gives 20. The axis code uses it to
 * grow a grid step to the next round number.
 */
private double nextValue(double v) {
double x[]={0,1,2,5,10,20,50,100,200,500,1000,2000,5000,10000};
    for(int i=0;i<14;i++) if (x[i]>v) return x[i];
    return 20000;
}

/**
 * Same ladder for ints; the click and MOA axes call it with |iymin| to get the next round negative
 * bound.
 */
private int nextValue(int v) {
int x[]={0,1,2,5,10,20,50,100,200,500,1000,2000,5000,10000};
    for(int i=0;i<14;i++) if (x[i]>v) return x[i];
    return 20000;
}


/**
 * Paints one complete 2D graph for Global.currentGraph. The order matters: the X window and
 * TrajEnd come first, GetMaxMinYValues must run before the Y switch reads maxYValue and minYValue,
 * and the scales need the final ymin and ymax. For graph 0 the grid is painted a second time after
 * the PBR fill so the lines show through it, and the curves are drawn after the overlays so they
 * sit on top.
 */
@Override
protected void paintComponent(Graphics g) {

    super.paintComponent(g);
    // The drag-profile graphs use Mach on the X axis and their own scaling, so they bypass
    // everything below.
    if ((Global.currentGraph==13)||(Global.currentGraph==14)||(Global.currentGraph==17)) {
        drawBallisticsProfile(g);
        return;
    }



    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    int w = getWidth();
    int h = getHeight();
    int stp = 1;
    String s;
    s = "";

    // Compares the panel area with a quarter of the screen area to decide the grid density when
    // graphResolution is 0. For example, a 600x400 panel on a 1920x1080 screen has 240000 against
    // 518400, which counts as small.
    int screenArea = Global.screenHeight * Global.screenWidth;
    int graphArea = w * h;

    int TrajEnd;
    g2.setStroke(new BasicStroke(1));

    // X range for all graphs
    TrajEnd=Math.min(1002,Global.MaxR[Global.setup]);
    if (Global.Start<0) Global.Start=0;
    // The X window opens at Start (clamped to 0) and closes at the smallest of 1002, the current
    // setup's MaxR and ShowRange.
    xmin=Global.Start;
    xmax=Math.min(1002,Global.MaxR[Global.setup]);
    xmax=Math.min(xmax,Global.ShowRange);
    xstep=25;
    xLineStep=.5;
    // Picks the major and minor X spacing from the span. For Start 0 and ShowRange 250 the span
    // falls in the <= 300 band, giving labels every 20 and minor lines every 5.
    if ((xmax-xmin)<=10)  { xstep=1;  }
    else if ((xmax-xmin)<=20)  { xstep=2;    }
    	 else if ((xmax-xmin)<=50)  { xstep=5;    xLineStep=1;    }
    	 else if ((xmax-xmin)<=100) { xstep=10;   xLineStep=1;    }
    	 else if ((xmax-xmin)<=150) { xstep=10;   xLineStep=5;    }
    	 else if ((xmax-xmin)<=200) { xstep=10;   xLineStep=5;    }
    	 else if ((xmax-xmin)<=300) { xstep=20;   xLineStep=5;    }
    	 else if ((xmax-xmin)<=400) { xstep=20;   xLineStep=10;    }
    	 else                       { xstep=50;   xLineStep=10;    }
    // Resolution setting 1, or setting 0 on a small panel, makes the minor X spacing equal to the
    // major one, so no extra lines appear between labels.
    if ((Global.graphResolution==1)||
        ((Global.graphResolution==0) && (graphArea < screenArea/4))
        )
       { xLineStep= xstep;}

    // Last range index the curve loops may draw: xmax, or MaxR - 1 when xmax would pass MaxR. The
    // loops stop once i exceeds it.
    TrajEnd = ( (int) xmax > Global.MaxR[Global.setup]) ? (Global.MaxR[Global.setup]-1) : (int) xmax;

    // Y values & Ranges for graphs
    GetMaxMinYValues(Global.currentGraph);

    // Y values
    int iymin=0;
    int iymax=0;
    int istep=0;
    int intervals;

    double x;
    double y;
    
    // Each case sets the title string s and the axis limits ymin, ymax and step in data units. The
    // Y labels, grid and scaling below all depend on these three values.
    switch(Global.currentGraph) {
    case 0:  s=String.format("POI (%s) v. Range (%s)",Global.iif(Global.METRIC_POI,"cm","Inch"),Global.iif(Global.METRIC_Range,"m","Yard"));

             // User-fixed limits skip the automatic rounding entirely.
             if (Global.fixPOILimits) {
                  ymax=Global.fixPOIMAX;
                  ymin=Global.fixPOIMIN;
                  step=Global.fixPOISTEP;
                  break;
             }

             // calculate best step based on limits
             iymin=(int) minYValue; iymin--;
             iymax=(int) maxYValue; iymax++;
             step=1;
             while (((iymax-iymin)/step) > 20) {
                 step=nextValue(step); // or choose a standard value
                 // adjust
                 while (iymin % step !=0) iymin--;
                 while (iymax % step !=0) iymax++;
             }
             ymax = iymax; ymin=iymin;
             break;
    case 1:  s=String.format("Velocity (%s) v. Range (%s)",Global.iif(ChairGun4.comboMV.getSelectedIndex()==1,"m/s","Ft/s"),Global.iif(Global.METRIC_Range,"m","Yard"));
                 // Rounds the top up to the next bound in the table with a matching step; a
                 // maximum of 850 gives ymax 1000 and step 100. A maximum of 50 or less keeps its
                 // truncated value with step 100.
                 ymin=0;
                 ymax=(int) maxYValue;
                 step=100;
                 if (ymax>4000)      { ymax=5000; step=500;}
                 else if (ymax>3000) { ymax=4000; step=500;}
                 else if (ymax>2000) { ymax=3000; step=500;}
                 else if (ymax>1000) { ymax=2000; step=200;}
                 else if (ymax>500)  { ymax=1000; step=100;}
                 else if (ymax>200)  { ymax=500;  step=50;}
                 else if (ymax>100)  { ymax=200;  step=20;}
                 else if (ymax>50)   { ymax=100;  step=10;}
             break;
    case 2:  s=String.format("Windage (%s) v. Range (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"),Global.iif(Global.METRIC_Range,"m","Yard"));
             ymax=1;ymin=-1;
             step=0.1;

             // calculate best step based on limits
             iymin=(int) minYValue;iymin--;
             iymax=(int) maxYValue;iymax++;


             step=1;
             while (((iymax-iymin)/step) > 20) {
                 step = nextValue(step); // or choose a standard value
                 // adjust
                 while (iymin % step !=0) iymin--;
                 while (iymax % step !=0) iymax++;
             }
             ymax = iymax; ymin=iymin;
             if      ((ymax-ymin)<=2)    step=0.1;
             else if ((ymax-ymin)<=10)   step=0.5;
             else if ((ymax-ymin)<=20)   step=1;
             else if ((ymax-ymin)<=50)   step=2;
             else if ((ymax-ymin)<=100)  step=5;
             else if ((ymax-ymin)<=200)  step=10;
             else if ((ymax-ymin)<=500)  step=20;
             else if ((ymax-ymin)<=1000) step=50;

             break;
    case 3:  s=Global.iif(Global.METRIC_Range,"Elapsed Time (sec) v. Range (m)","Elapsed Time (sec) v. Range (Yard)");
             // The lower bound comes from minYValue, which GetMaxMinYValues set to 0 for this
             // graph. The truncated maximum plus 0.5 chooses the bucket: 3.7 becomes 3.5, which
             // gives ymax 5 and step 0.5, and anything up to 1 keeps ymax 1 and step 0.1.
             ymin=minYValue;
             x=(int) maxYValue+0.5;ymax=1;step=0.1;
             if (x>50)      { ymax=100; step=10;}
             else if (x>20) { ymax=50; step=5;}
             else if (x>10) { ymax=20; step=2;}
             else if (x>5)  { ymax=10; step=1;}
             else if (x>2)  { ymax=5;  step=0.5;}
             else if (x>1)  { ymax=2;  step=0.2;}
             break;
    case 4:  s=String.format("Kinetic Energy (%s) v. Range (%s)",Global.iif(ChairGun4.comboKE.getSelectedIndex()==1,"Joule","Ft.Lbf"),Global.iif(Global.METRIC_Range,"m","Yard"));
             ymin=0;
             // The truncated maximum chooses a bucket: 11.8 truncates to 11, which gives ymax 20
             // and step 2. When the value is 1 or less no branch sets ymax, so the value already
             // in the static field is kept.
             x=(int) maxYValue;step=0.1;
                 if (x>500)     { ymax=1000; step=100;}
                 else if (x>200){ ymax=500;  step=50;}
                 else if (x>100){ ymax=200;  step=25;}
                 else if (x>50) { ymax=100;  step=10;}
                 else if (x>20) { ymax=50;   step=5;}
                 else if (x>10) { ymax=20;   step=2;}
                 else if (x>5)  { ymax=10;   step=1;}
                 else if (x>2)  { ymax=5;    step=0.5;}
                 else if (x>1)  { ymax=2;    step=0.2;}
             break;

    case 5: s=String.format("Clicks (%1.4f c/moa) v. Range (%s)",Global.CPMOA[Global.setup],Global.iif(Global.METRIC_Range,"m","Yard"));
             // calculate best step based on limits
             iymin=(int) minYValue;iymin--;
             iymax=(int) maxYValue;iymax++;

             // Makes the lower bound the next round number below the data and uses its size as the
             // step, so there is exactly one interval below zero. iymax is then raised to a
             // multiple of the step, and iymin keeps growing while there are more than 15
             // intervals. For extents -3.2 and 40: -4 becomes -5 with step 5, 41 becomes 45,
             // giving 10 intervals. The step is halved unless it is 5.
             iymin=-nextValue(Math.abs(iymin));
             step=istep=Math.abs(iymin);
             while (iymax % istep !=0) iymax++;
             intervals=(iymax-iymin)/istep;
             while (intervals > 15) {
                 iymin=-nextValue(Math.abs(iymin));
                 istep=Math.abs(iymin);
                 intervals=(iymax-iymin)/istep;
            }
            while (iymax % istep !=0) iymax++;
            ymax = iymax; ymin=iymin;
            step=istep;
            if (istep!=5) step/=2;
             break;

    // Percentage graphs always use 0 to 100 in steps of 10.
    case 6:  s=Global.iif(Global.METRIC_Range,"Retained Velocity v. Range (m)","Retained Velocity v. Range (Yard)");
             ymin=0; ymax=100;step=10;
             break;
    case 7:  s=Global.iif(Global.METRIC_Range,"Retained Energy v. Range (m)","Retained Energy v. Range (Yard)");
             ymin=0; ymax=100;step=10;
             break;

    // Same bucket scheme as energy, extended to 10000. When the value is 1 or less, ymax again
    // keeps its previous value.
    case 8:  s=String.format("Momentum (%s) v. Range (%s)",Global.iif(Global.conMo!=1,"Grm.s","Grn.s"),Global.iif(Global.METRIC_Range,"m","Yard"));
             ymin=0;
             x=(int) maxYValue;step=0.1;
                 if (x>5000)     { ymax=10000; step=1000;}
                 else if (x>2000){ ymax=5000;  step=500;}
                 else if (x>1000){ ymax=2000;  step=200;}
                 else if (x>500) { ymax=1000;  step=100;}
                 else if (x>200) { ymax=500;   step=50;}
                 else if (x>100) { ymax=200;   step=25;}
                 else if (x>50)  { ymax=100;   step=10;}
                 else if (x>20)  { ymax=50;    step=5;}
                 else if (x>10)  { ymax=20;    step=2;}
                 else if (x>5)   { ymax=10;    step=1;}
                 else if (x>2)   { ymax=5;     step=0.5;}
                 else if (x>1)   { ymax=2;     step=0.2;}
             break;
    case 9:  s=Global.iif(Global.METRIC_Range,"Retained Momentum v. Range (m)","Retained Momentum v. Range (Yard)");
             ymin=0; ymax=100;step=10;
             break;
    case 10: s=String.format("Drop from LoD (%s) v. Range (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"),Global.iif(Global.METRIC_Range,"m","Yard"));
             // This axis hangs below zero, so the bucket is chosen from |minYValue| and then
             // negated. An extent of -37 gives 50 with step 5, which becomes ymin -50.
             ymax=0;x=Math.abs(minYValue); step=0.1;
	     if (x>5000)      { ymin=10000;step=1000; }
             else if (x>4000) { ymin=5000; step=500; }
             else if (x>3000) { ymin=4000; step=400; }
             else if (x>2000) { ymin=3000; step=300; }
             else if (x>1000) { ymin=2000; step=200; }
             else if (x>500)  { ymin=1000; step=100; }
             else if (x>200)  { ymin=500;  step=50; }
             else if (x>100)  { ymin=200;  step=20; }
             else if (x>50)   { ymin=100;  step=10; }
             else if (x>20)   { ymin=50;   step=5;  }
             else if (x>10)   { ymin=20;   step=2; }
             else if (x>5)    { ymin=10;   step=1; }
             else if (x>2)    { ymin=5;    step=0.5; }
             else if (x>1)    { ymin=2;    step=0.2; }
             else if (x>0.5)  { ymin=1;    step=0.1; }
             else             { ymin=0.5;  step=0.1; }
             ymin*=-1;
             break;

    case 11: s=Global.iif(Global.METRIC_Range,"Mil-Dots v. Range (m)","Mil-Dots v. Range (Yard)");
             // Reads values straight from GetVal instead of the extents. The bottom is the lower
             // of (value at ShowRange) - 1 and the truncated value at index 5; the top is one
             // above the value at index moapeakR. The step is 1.
             ymin=(int) GetVal(Global.setup,Global.currentGraph,Global.ShowRange)-1;
             if (ymin>(int) GetVal(Global.setup,Global.currentGraph,5)) ymin=(int) GetVal(Global.setup,Global.currentGraph,5);
             ymax=(int) GetVal(Global.setup,Global.currentGraph,(int) Global.moapeakR[Global.setup])+1;
             step=1;
             break;

    case 12: s=String.format("MOA v. Range (%s)",Global.iif(Global.METRIC_Range,"m","Yard"));
             iymin=(int) minYValue;iymin--;
             iymax=(int) maxYValue;iymax++;

             iymin=-nextValue(Math.abs(iymin));
             step=istep=Math.abs(iymin);
             while (iymax % istep !=0) iymax++;
             intervals=(iymax-iymin)/istep;
             while (intervals > 15) {
                 iymin=-nextValue(Math.abs(iymin));
                 istep=Math.abs(iymin);
                 intervals=(iymax-iymin)/istep;
            }
            while (iymax % istep !=0) iymax++;
            ymax = iymax; ymin=iymin;
            step=istep;
            if (istep!=5) step/=2;
             break;

    // Same rounding as graph 0 but capped at 10 intervals, with the padded bounds logged before
    // rounding.
    case 15: s=String.format("Laser Holdover (%s) v. Range (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"),Global.iif(Global.METRIC_Range,"m","Yard"));
             iymin=(int) minYValue; iymin--;
             iymax=(int) maxYValue; iymax++;
             Global.log(String.format("iymin = %d, iymax = %d",iymin,iymax));
             step=1;
             while (((iymax-iymin)/step) > 10) {
                 step=nextValue(step); // or choose a standard value
                 // adjust
                 while (iymin % step !=0) iymin--;
                 while (iymax % step !=0) iymax++;
             }
             ymax = iymax; ymin=iymin;
             break;

    case 16: s=String.format("Penetration (%s) v. Range (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"),Global.iif(Global.METRIC_Range,"m","Yard"));
             // Adds 0.25 to the truncated maximum before choosing a bucket: 3.6 becomes 3.25,
             // which gives ymax 5 and step 0.5. Anything up to 1 falls to ymax 0.5 and step 0.1.
             ymin=0;
             x=(int) maxYValue+0.25;ymax=1;step=0.1;
             if (x>50)      { ymax=100; step=10;}
             else if (x>20) { ymax=50; step=5;}
             else if (x>10) { ymax=20; step=2;}
             else if (x>5)  { ymax=10;  step=1;}
             else if (x>2)  { ymax=5;  step=0.5;}
             else if (x>1)  { ymax=2;  step=0.2;}
             else           { ymax=0.5;step=0.1;}
             break;
    }

    // Fine grids (setting 2, or setting 0 on a large panel) map each major step to a smaller minor
    // spacing. The tests compare doubles exactly, so a step missing from the table, such as 25,
    // keeps ystep equal to step and the minor lines fall on the major ones.
    ystep=step;
    if ((Global.graphResolution==2) ||( (Global.graphResolution==0) && (graphArea > screenArea/4))) {
        if (step==0.1) ystep=0.05;
        if (step==0.2) ystep=0.05;
        if (step==0.5) ystep=0.25;
        if (step==1) ystep=0.25;
        if (step==2) ystep=0.50;
        if (step==5) ystep=1;
        if (step==10) ystep=2;
        if (step==20) ystep=5;
        if (step==50) ystep=10;
        if (step==100) ystep=20;
        if (step==200) ystep=50;
        if (step==500) ystep=100;
        if (step==1000) ystep=200;
        if (step==2000) ystep=500;
        if (step==5000) ystep=1000;
        if (step==10000) ystep=2000;
        if (step==20000) ystep=5000;
        if (step==50000) ystep=10000;
        if (step==100000) ystep=20000;
    }

    // Pixels per data unit on each axis. A zero span makes the double division yield infinity or
    // NaN instead of throwing. Example: h = 500 with ymin -5 and ymax 10 gives yscale 360/15 = 24,
    // so value 0 lands at 70 + 24*10 = 310.
    double xscale = (w - 2 * PAD) / (xmax-xmin);
    

    double yscale = (h - 2 * PAD) / (ymax-ymin);
    // draw white background
    g2.setPaint(Color.white);
    g2.fillRect(0, 0, w , h );


    // plot area, optionally with a gradient from white to the user colour
    g2.setPaint(Color.white);
    // The plot rectangle is filled white and then filled again with the gradient when showGradient
    // is set; otherwise the second fill is also white.
    g2.fillRect( PAD, PAD, w-PAD-PAD, h-PAD-PAD );

    g2.setPaint( Color.white );
    if (Global.showGradient) {
        GradientPaint white2gray = new GradientPaint(w/2, PAD,Color.white,
                                                    w/2,h-PAD,Global.colUser[0][Global.setup]);
                    
        g2.setPaint( white2gray);
    }
    g2.fillRect( PAD, PAD, w-PAD-PAD, h-PAD-PAD );

    g2.setStroke(new BasicStroke(1));

 
        // Minor light grey horizontal lines
        if ((Global.graphResolution ==2) ||(  (Global.graphResolution==0) && (graphArea > screenArea/4))) {
            g2.setPaint(LightGreyColour);
            for(y=ymax;y>ymin;y-=ystep) {
                g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y), w - PAD, PAD + yscale * (ymax-y)));
                if (y==0)g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y)+1, w - PAD, PAD + yscale * (ymax-y)+1));  // zero line drawn twice for emphasis
            }
        }
        
        // Major black lines 
        g2.setPaint(Color.black);
        for(y=ymax;y>ymin;y-=step) {
            g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y), w - PAD, PAD + yscale * (ymax-y)));
            if (y==0) g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y)+1, w - PAD, PAD + yscale * (ymax-y)+1));
        }
        
        // Minor light gey lines
        if ((Global.graphResolution ==2) ||((Global.graphResolution==0) && (graphArea > screenArea/4)) ) {
            g2.setPaint(LightGreyColour);
            // Vertical lines are counted from 0 rather than from xmin so they sit on multiples of
            // the spacing; those before xmin are skipped. With xmin 13 and spacing 10 the first
            // line is at 20.
            for (x=0;x<=xmax;x+=xLineStep) {
                if ((x>=xmin) && (x<=xmax))
                    g2.draw(new Line2D.Double(PAD + (x-xmin) * xscale, PAD, PAD + (x-xmin) * xscale, h - PAD));    
            }
        }
                    
        // Major black line
        for (x=0;x<=xmax;x+=xstep) {
            g2.setPaint(Color.black);
            if ((x>=xmin) && (x<=xmax))
             g2.draw(new Line2D.Double(PAD + (x-xmin) * xscale, PAD, PAD + (x-xmin) * xscale, h - PAD));    
        }


    g2.setStroke(new BasicStroke(1));
    g2.setPaint(Color.black);

    // create axes lines
    g2.draw(new Line2D.Double(PAD, PAD, PAD, h-PAD));
    g2.draw(new Line2D.Double(PAD, h-PAD, w-PAD, h-PAD));
    g2.draw(new Line2D.Double(PAD, PAD, w-PAD, PAD));
    g2.draw(new Line2D.Double(w-PAD, PAD, w-PAD, h-PAD));

    // title
    Font font = new Font("Arial",Font.PLAIN, 12);    
    g2.setFont(font);
    FontMetrics metrics = g2.getFontMetrics(font);
    int lineHeight = metrics.getHeight();
    int lineWidth = metrics.stringWidth(s);

    // The graph title is centred on the first line. The second line shows the current setup's
    // projectile data, with weight and velocity converted when their combo boxes select index 1.
    g2.drawString(s, (w-lineWidth)/2, lineHeight);
    s=String.format(
        "Projectile = %s, WT = %1.2f %s, Cal = %1.3f\", BC = %1.4f, MV = %1.1f %s, Profile: %s"
        ,Global.pelletName[Global.setup]
        ,Global.WT[Global.setup] * Global.iif(ChairGun4.comboWT.getSelectedIndex()==1,Global.GRAIN2GRAM,1)
        ,Global.iif(ChairGun4.comboWT.getSelectedIndex()==1,"Gram","Grain")
        ,Global.CAL[Global.setup]
        ,Global.BC[Global.setup]
        ,Global.MV[Global.setup] * Global.iif(ChairGun4.comboMV.getSelectedIndex()==1,Global.FT2M,1)
        ,Global.iif(ChairGun4.comboMV.getSelectedIndex()==1,"m/s","Ft/s")
        ,Global.curveInitial[Global.Curve[Global.setup]]
        );

    // The else pairs with `if (Global.useWAWS)`, so the wind text is added only for graph 2:
    // either speed and angle, or the name of the last wind profile file.
    if (Global.currentGraph==2)
        if (Global.useWAWS)
                     s=s+String.format(", Wind: %1.1f %s @ %1.0f\u00b0",
                    Global.WS*ChairGun4.conWS,ChairGun4.wss[ChairGun4.comboWS],Global.WA);
        else
            s=s+String.format(", Wind: %s",Global.filenameOnly(Global.lastWindProfile));

    lineWidth = metrics.stringWidth(s);
    g2.drawString(s, (w-lineWidth)/2, lineHeight*2+6);


s=String.format("Range (%s)",Global.iif(Global.METRIC_Range,"m","Yard"));
g2.drawString(s, (w-metrics.stringWidth(s))/2, h-lineHeight-25);

    // Y axis label
    switch(Global.currentGraph) {
    case 0: s=String.format("POI (%s)",Global.iif(Global.conPOI!=1,"cm","Inch")); break;
    case 1: s=String.format("Velocity (%s)",Global.iif(Global.conV!=1,"m/s","Ft/s")); break;
    case 2: s=String.format("Windage (%s)",Global.iif(Global.conPOI!=1,"cm","Inch")); break;
    case 3: s=String.format("Elapsed Time (sec)"); break;
    case 4: s=String.format("Kinetic Energy (%s)",Global.iif(Global.conE!=1,"Joule","Ft.Lbf"));break;
    case 5: s=String.format("Clicks");break;
    case 6: s=String.format("Retained Velocity (%%)");break;
    case 7: s=String.format("Retained Energy (%%)");break;
    case 8: s=String.format("Momentum (%s)",Global.iif(Global.conMo!=1,"Grm.s","Grn.s"));break;
    case 9: s=String.format("Retained Momentum (%%)");break;
    case 10: s=String.format("Drop from LoD (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"));break;
    case 11: s=String.format("Mil-Dots");break;
    case 12: s=String.format("Minutes of Arc");break;
    case 15: s=String.format("Laser Holdover (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"));break;
    case 16: s=String.format("Penetration (%s)",Global.iif(Global.conPOI!=1,"cm","Inch"));break;
    }

    // string along y axis
    RotatedText(g2,20,(h + metrics.stringWidth(s)) /2,-Math.PI/2,s);

    // right-hand axis label, except for trajectory and windage graphs
    if ((Global.currentGraph!=0) && (Global.currentGraph!=2)) {
        RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
    }

    // X axis markers
    int last=0;
    // X tick labels start at 0 and step by xstep; labels before xmin are skipped. When
    // Global.isMac is set, each label is drawn a second time at y = 60, above the plot.
    for( x=0; x<=xmax;  x+=(xstep)) {
        s=String.format("%1.0f",x);
        last=(int) x;
        lineWidth = metrics.stringWidth(s);

        if(x>=xmin) {
            g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), h-PAD+15);
            if (Global.isMac)
                g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), 60);
        }
    }


    // Y axis markers
    for(y=ymax;y>=ymin;y-=step) {
        s=String.format("%d",(int) y);
        if (step<1) s=String.format("%1.1f",y);
        
        lineWidth = metrics.stringWidth(s);
	g2.drawString(s, PAD-lineWidth-5, (float)(PAD + yscale * (ymax-y) + 4));

        if ((Global.currentGraph==0) || (Global.currentGraph==2)) continue;  // no rhs axis for POI or windage graph

	g2.drawString(s, w - PAD + 5, (float)(PAD + yscale * (ymax-y) + 4));

    }

    // A legend box below the bottom-right of the plot matches the solid current curve and the
    // dashed gyro curves drawn later.
    if (((Global.currentGraph==0) || (Global.currentGraph==2)) && Global.EnableGyro) {
        // display key for gyro drift
        g2.setPaint(Color.white);
        int xx=w-115;
        int yy=h-PAD+22;
        g2.fillRect(xx,yy,100,40);
        g2.setPaint(Global.colUser[1][Global.setup]);
        g2.drawRect(xx,yy,98,30);
        int i=12;
        s="+ Gyro _____";
        g2.drawString(s, xx+5,yy+i);
        i+=12;
        s="-  Gyro - - -";
        g2.drawString(s, xx+5,yy+i);
    }


    // Trajectory/Drift colour fields
    String pbrs="";
    // offset is never reassigned below, so it stays 0 in every expression that adds it.
    double offset=0,z1=0,z2=0,z3=0,z4=0;
    
    g2.setStroke(new BasicStroke(1));


    if (Global.currentGraph == 0) {


        // Clipping to the plot rectangle keeps the PBR fill and the grid redraw inside the frame.
        g2.setClip(PAD, PAD, w-PAD-PAD, h-PAD-PAD);
        // calculate the PBR
        if (Global.drawPBR) {
            g2.setPaint(Global.colUser[5][Global.setup]);
        
            // half the calibre when the projectile edge counts as inside the kill zone
            double halfProj =  Global.iif(Global.ozrInclusive, Global.CAL[Global.setup]/2 , 0);

            // first entry into the kill zone from below
            for(double i=0;i<Global.MaxR[Global.setup];i+=.1) {
                     if (Global.Get_Poi(Global.setup,i)*Global.iif(Global.METRIC_POI,Global.I2CM,1) >=
                                (-Global.KZ/2+halfProj)*Global.iif(Global.METRIC_POI,Global.I2CM,1)) {
                         // z1 is the first range where the POI reaches the lower edge, z2 the
                         // first rise to the upper edge, z3 the fall back to it, and z4 the later
                         // drop below the lower edge. For crossings at 8.3, 22, 35 and 48 the
                         // bands are 8.3 to 22 and 35 to 48.
                         z1=i;
                         break;
                     }
            }
            // exit below the kill zone
            for(double i=z1+1;i<Global.MaxR[Global.setup];i+=.1) {
                if (Global.Get_Poi(Global.setup,i)*Global.iif(Global.METRIC_POI,Global.I2CM,1) <= (-Global.KZ/2 + halfProj)*Global.iif(Global.METRIC_POI,Global.I2CM,1)
                                ) {
                    z4=i;
                    break;
                }
            }
            // rise above the kill zone
            for(double i=z1;i<=z4;i+=.1) {
                if (Global.Get_Poi(Global.setup,i)*Global.iif(Global.METRIC_POI,Global.I2CM,1) >=
                                (Global.KZ/2-halfProj)*Global.iif(Global.METRIC_POI,Global.I2CM,1) ) {
                    z2=i;
                    break;
                }
            }
            // fall back into the kill zone
            if (z2!=0) {
                for(double i=z2;i<=z4;i+=.1) {
                    if (Global.Get_Poi(Global.setup,i)*Global.iif(Global.METRIC_POI,Global.I2CM,1) <=
                            (Global.KZ/2-halfProj)*Global.iif(Global.METRIC_POI,Global.I2CM,1) ) {
                        z3=i;
                        break;
                    }
                }
            }
            // found z1,z2,z3,z4

            if (z2+0.2>=z3) {  // ignore a gap of 0.2 or less above the kill zone
                z2=0;z3=0;
            }

            if (z2==0) {
	    // The filled band runs from z1 to z4 along X and spans the full kill-zone height in Y. Its
	    // top edge is at KZ/2 converted with I2CM when METRIC_POI is set.
	    g2.fillRect((int) (PAD+(z1-Global.Start) * xscale),
                        (int) (PAD+yscale*(ymax-Global.KZ * Global.iif(Global.METRIC_POI,Global.I2CM,1)/2)),
                        (int) ((z4-z1)* xscale),
                        (int) (   yscale*Global.KZ *Global.iif(Global.METRIC_POI,Global.I2CM,1))
                        );
            }
            else {
                // top part of PBR
	        g2.fillRect((int) (PAD+(z1 -Global.Start) * xscale),
                        (int) (PAD+yscale*(ymax-Global.KZ * Global.iif(Global.METRIC_POI,Global.I2CM,1)/2)),
                        (int) ((z2 - z1)* xscale),
                        (int) (   yscale*Global.KZ * Global.iif(Global.METRIC_POI,Global.I2CM,1))
                        );
                // bottom part of PBR
	        g2.fillRect((int) (PAD+(z3 - Global.Start) * xscale),
                        (int) (PAD+yscale*(ymax-Global.KZ * Global.iif(Global.METRIC_POI,Global.I2CM,1)/2)),
                        (int) ((z4 - z3)* xscale),
                        (int) (   yscale*Global.KZ * Global.iif(Global.METRIC_POI,Global.I2CM,1))
                        );
            }

            // PBR ranges marked along the bottom of the plot
            g2.setStroke(new BasicStroke(2));
            g2.setPaint(Global.colUser[4][Global.setup]);
            if (z2==0) {
                pbrs=String.format("PBR: %1.1f to %1.1f %s",z1,z4,Global.iif(Global.METRIC_Range,"m","Yard"));
                g2.draw(new Line2D.Double(PAD+xscale*(z1-Global.Start), h-PAD-5,
                                          PAD+xscale*(z4-Global.Start), h-PAD-5));
            }
            else {
                pbrs=String.format("PBR: %1.1f to %1.1f %s ... %1.1f to %1.1f %s",z1,z2,Global.iif(Global.METRIC_Range,"m","Yard"),
                                   z3,z4,Global.iif(Global.METRIC_Range,"m","Yard"));
                g2.draw(new Line2D.Double(PAD+xscale*(z1-Global.Start), h-PAD-5,
                                          PAD+xscale*(z2-Global.Start), h-PAD-5));
                g2.draw(new Line2D.Double(PAD+xscale*(z3-Global.Start), h-PAD-5,
                                          PAD+xscale*(z4-Global.Start), h-PAD-5));
            }
        }



        // redraw grid
        g2.setStroke(new BasicStroke(1));

        // Minor light grey horizontal lines
        if ((Global.graphResolution ==2) ||(  (Global.graphResolution==0) && (graphArea > screenArea/4))) {
            g2.setPaint(LightGreyColour);
                for(y=ymax;y>ymin;y-=ystep) {
                    g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y), w - PAD, PAD + yscale * (ymax-y)));
                    if (y==0)g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y)+1, w - PAD, PAD + yscale * (ymax-y)+1));
                }
        }
            
        // Major black lines 
        g2.setPaint(Color.black);
        for(y=ymax;y>ymin;y-=step) {
            g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y), w - PAD, PAD + yscale * (ymax-y)));
            if (y==0) g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y)+1, w - PAD, PAD + yscale * (ymax-y)+1));
        }
            
        // Minor light gey lines
        if ((Global.graphResolution ==2) ||((Global.graphResolution==0) &&
                        (graphArea > screenArea/4)) ) {
            g2.setPaint(LightGreyColour);
            for (x=0;x<=xmax;x+=xLineStep) {
                if ((x>=xmin) && (x<=xmax))
                    g2.draw(new Line2D.Double(PAD + (x-xmin) * xscale, PAD, PAD + (x-xmin) * xscale, h - PAD));    
            }
        }
                        
        // Major black line
        for (x=0;x<=xmax;x+=xstep) {
            g2.setPaint(Color.black);
            if ((x>=xmin) && (x<=xmax))
                g2.draw(new Line2D.Double(PAD + (x-xmin) * xscale, PAD, PAD + (x-xmin) * xscale, h - PAD));    
        }
        
        g2.setStroke(new BasicStroke(1));


        // Clipping is released so the right-hand axis labels in the margin can be drawn.
        g2.setClip(0,0,w,h);

        // Global.embellish chooses what the right-hand side of graph 0 shows: 0 repeats the POI
        // labels, 1 reticle intercepts, 2 clicks, 3 mils, 4 minutes of arc and 5 mil-dots.
        switch(Global.embellish) {
        case 0:
                g2.setPaint(Color.black);
                s=String.format("POI (%s)",Global.iif(Global.METRIC_POI,"cm","Inch"));
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);

                for(y=ymax;y>=ymin;y-=step) {
                    s=String.format("%d",(int) y);
                    if (step<1) s=String.format("%1.1f",y);

                    g2.drawString(s, w - PAD + 5, (float)(PAD + yscale * (ymax-y) + 4));

                }
                break;


        case 1:
                // Draw reticle intercept lines
               
                g2.setPaint(Color.black);
                s=String.format("%s Intercepts (%s)",Global.ReticleDescriptions[Global.RetID[Global.setup]],Global.iif(Global.METRIC_Range,"m","Yard"));
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                // This clip reaches the right edge of the component, so the ray labels drawn in
                // the right margin are not cut off.
                g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);

                // draw extended reticle lines
                for(int i=0;i<40;i++) {
                    // Entries of 17.5 or more, and those at -999 or below, are skipped.
                    if (Global.DotArray[Global.RetID[Global.setup]][i]<17.5) {
                        g2.setPaint(Global.colUser[2][Global.setup]);
                        if (Global.DotArray[Global.RetID[Global.setup]][i]>-999) {

                            if (Global.METRIC_Range) {
                                // Converts the reticle entry, scaled by CalMag over MAG, into a
                                // POI height at xmax; metric ranges are first multiplied by M2Y.
                                x=(Global.DotArray[Global.RetID[Global.setup]][i]*Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup]) * (xmax+offset)*Global.M2Y/ (95.492696) * Global.conPOI;
                            }
                            else {
                                x=(Global.DotArray[Global.RetID[Global.setup]][i]*Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup]) * (xmax+offset)/(95.492696) * Global.conPOI;
                            }

                            // Each ray starts at range 0 and POI 0 (pixel PAD - Start*xscale) and
                            // ends at the right edge at height x, so every ray fans out from the
                            // origin.
                            g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale *ymax-x*yscale));
                            if (Global.Intercept[1][i]>0) {
                                    // The label sits 4 px below the ray's end (74 = PAD + 4) and
                                    // is drawn only inside the plot's vertical extent; each ray is
                                    // labelled with its two intercept ranges.
                                    y=74+yscale*(ymax-x);
                                    if ((y>PAD+4) && (y<=h-PAD)) {
                                        
                                        if (Global.Intercept[0][i]<10) {
                                            s=String.format("%2.1f:%1.0f",Global.Intercept[0][i],Global.Intercept[1][i]);
                                        }
                                        else {
                                            s=String.format("%3.0f:%1.0f",Global.Intercept[0][i],Global.Intercept[1][i]);
                                        }
                                        g2.setPaint(Color.black);
                                        g2.drawString(s,w-PAD+2,(int)y);
                                    }
                            }                            
                        }
                    }
                }
                // Draw vertical lines for Intercepts

                for(int i=0;i<40;i++) {
                    if (Global.DotArray[Global.RetID[Global.setup]][i]<17.5) {
                        if (Global.DotArray[Global.RetID[Global.setup]][i]>-999) {
                           if ((Global.Intercept[1][i]-Global.Start)<=xmax) {
                               x=PAD + (Global.Intercept[1][i]-Global.Start) * xscale;
                               y=PAD + yscale*(ymax-Global.Get_Poi(Global.setup,Global.Intercept[1][i])*Global.conPOI);
 
                               if (x<=w - PAD)
                                   g2.draw(new Line2D.Double(x, y, x, PAD+ (ymax-ymin)*yscale));    
                           }
                           x=PAD + (Global.Intercept[0][i]-Global.Start) * xscale;
                           y=PAD + yscale*(ymax-Global.Get_Poi(Global.setup,Global.Intercept[0][i])*Global.conPOI);
                           if (x<=w - PAD)
                               g2.draw(new Line2D.Double(x, y, x, PAD+ (ymax-ymin)*yscale));    
                        }
                    }
                }
                break;
    
        case 2:
                g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);
                // Clicks needed at ShowRange set how far the rays extend, and stp doubles until
                // there are at most 20 of them. For 75 clicks stp goes 1, 2, 4, giving rays from
                // -8 to 79 every 4, labelled by their absolute click count.
                int maxclicks=(int) Math.abs(Global.Get_MOA(Global.setup,Global.ShowRange,Global.poi[Global.setup][Global.ShowRange])*Global.CPMOA[Global.setup]);
                stp=1;
                while ((maxclicks / stp) > 20)
                    stp*=2;

                if (maxclicks>0)
                     for(int i=-stp*2;i<=maxclicks+stp;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                                x=(-i / Global.CPMOA[Global.setup]) * xmax*Global.M2Y/
                                            (95.492696) * Global.conPOI;
                         else                            
                                x=(-i / Global.CPMOA[Global.setup]) * xmax /
                                            (95.492696) * Global.conPOI;

                         
                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale *ymax-x*yscale));

                         y=74+yscale*(ymax-x);
                         if ((y>PAD+4) && (y < h-PAD)) {
                                            s=String.format("%d",Math.abs(i));
                                            g2.setPaint(Color.black);
                                            g2.drawString(s,w-PAD+5,(int)y);
                         }
                     }

                g2.setPaint(Color.black);

                s=String.format("Clicks (%1.4f clicks/moa)",Global.CPMOA[Global.setup]);
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                break;
        case 3:
                g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);

                // minmils is negative for a dropping trajectory, so dividing by the negative stp
                // gives a positive count. stp doubles (-1, -2, -4 ...) until that count is at most
                // 20, and the rays run from -stp down to minmils + stp. For minmils -9 the step
                // stays -1 and i goes from 1 to -10.
                int minmils=(int) Global.Get_Mils(Global.setup,Global.ShowRange,Global.poi[Global.setup][Global.ShowRange])-1;
                stp=-1;
                while (((minmils) / stp) > 20)
                    stp*=2;

                for(int i=-stp;i>=minmils+stp;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);

                         if (Global.METRIC_Range)
                                x=(i/0.290880000000) * xmax*Global.M2Y/
                                            (95.492696) * Global.conPOI;
                         else
                                x=(i/0.290880000000) * xmax/
                                            (95.492696) * Global.conPOI;
                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale *ymax - x*yscale));
                         y=74+yscale*(ymax-x);
                         if ((y>PAD+4) && (y < h-PAD)) {
                                            s=String.format("%d",i);
                                            g2.setPaint(Color.black);
                                            g2.drawString(s,w-PAD+5,(int)y);
                         }
                     }

                g2.setPaint(Color.black);
                s=String.format("MilliRadians (mils)");
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                break;
        case 4:
                g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);

                // Same scheme as clicks but in whole minutes of arc, without CPMOA.
                maxclicks=(int) Math.abs(Global.Get_MOA(Global.setup,Global.ShowRange,Global.poi[Global.setup][Global.ShowRange]));
                stp=1;
                while ((maxclicks / stp) > 20)
                    stp*=2;

                if (maxclicks>0)
                     for(int i=-stp*2;i<=maxclicks+stp;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);

                         if (Global.METRIC_Range)
                                x=(-i) * xmax*Global.M2Y/
                                            (95.492696) * Global.conPOI;
                         else                            
                                x=(-i) * xmax/
                                            (95.492696) * Global.conPOI;
                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale *ymax-x*yscale));

                         y=74+yscale*(ymax-x);
                         if ((y>PAD+4) && (y < h-PAD)) {
                                            s=String.format("%d",Math.abs(i));
                                            g2.setPaint(Color.black);
                                            g2.drawString(s,w-PAD+5,(int)y);
                         }

                     }

                g2.setPaint(Color.black);
                s=String.format("Minutes of Arc");
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                break;

        case 5:
                g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);

                // Mils are rescaled by MAG over CalMag into dot counts, and the ray height
                // reverses that scaling so each ray sits at the matching POI.
                minmils=(int) (Global.Get_Mils(Global.setup,Global.ShowRange,Global.poi[Global.setup][Global.ShowRange]) * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]])-1;
                stp=-1;
                while (((minmils) / stp) > 20)
                    stp*=2;

                for(int i=-stp;i>=minmils+stp;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                                x=(i/0.290880000000) * xmax*Global.M2Y/
                                            (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;
                         else                            
                                x=(i/0.290880000000) * xmax/
                                            (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;

                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale *ymax
                                 -x*yscale));
                         y=74+yscale*(ymax-x);
                         if ((y>PAD+4) && (y < h-PAD)) {
                                            s=String.format("%d",i);

                                            g2.setPaint(Color.black);
                                            g2.drawString(s,w-PAD+5,(int)y);
                         }
                     }
                g2.setPaint(Color.black);
                s=String.format("Mil-Dots (dots)");
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                break;

        }



    }
    g2.setStroke(new BasicStroke(1));
        
    // Global.embellishW chooses the right-hand side of the windage graph: 0 plain labels, 1
    // minutes of arc, 2 clicks, 3 mils, 4 mil-dots. Cases 1 to 4 draw rays upward from 0 to the
    // value for ymax and downward to the value for ymin, both computed at ShowRange.
    if (Global.currentGraph == 2) {
        g2.setClip(PAD, PAD, w-PAD, h-PAD-PAD);

        switch(Global.embellishW) {
        case 0:
                g2.setClip(0,0,w,h);
                g2.setPaint(Color.black);
                s=String.format("Windage (%s)",Global.iif(Global.METRIC_POI,"cm","Inch"));
                RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);

                for(y=ymax;y>=ymin;y-=step) {
                s=String.format("%d",(int) y);
                    if (step<1) s=String.format("%1.1f",y);
                    g2.drawString(s, w - PAD+5, (float)(PAD + yscale * (ymax-y) + 4));
                }
                break;

        case 1:
                int maxmoa=(int) Global.Get_MOA(Global.setup,Global.ShowRange,ymax);
                int minmoa=(int) Global.Get_MOA(Global.setup,Global.ShowRange,ymin);
                stp=1;
                // stp is sized from the positive side only, so the negative side uses the same
                // spacing.
                while ((maxmoa / stp) > 20)
                    stp*=2;
                for(int i=0;i<=maxmoa;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                                x=(i) * xmax*Global.M2Y/
                                            (95.492696) * Global.conPOI;
                         else
                                x=(i) * xmax/
                                            (95.492696) * Global.conPOI;

                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale *ymax, w - PAD, PAD + yscale*ymax - x*yscale));

                         y=74+yscale*(ymax-x);


                         if ((y>PAD+4) && (y < h-PAD)) {
                                            s=String.format("%d",Math.abs(i));
                                            g2.setPaint(Color.black);
                                            g2.drawString(s,w-PAD+5,(int)y);
                        }
                    }

                    for(int i=0;i>=minmoa;i-=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i) * xmax*Global.M2Y/
                                (95.492696) * Global.conPOI;
                         else
                             x=(i) * xmax/
                                (95.492696) * Global.conPOI;
                      g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax-x*yscale));
                     y=74+yscale*(ymax-x);
                     if ((y>PAD+4) && (y < h-PAD)) {
                                         s=String.format("%d",Math.abs(i));
                                         g2.setPaint(Color.black);
                                         g2.drawString(s,w-PAD+5,(int)y);
                     }
                  }
                  g2.setPaint(Color.black);
                  s=String.format("Minutes of Arc");
                  RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                  break;

            case 2:
                  int maxclicks=(int) (Global.Get_MOA(Global.setup,Global.ShowRange,ymax) * Global.CPMOA[Global.setup]);
                  int minclicks=(int) (Global.Get_MOA(Global.setup,Global.ShowRange,ymin) * Global.CPMOA[Global.setup]);
                  stp=1;
                  while ((maxclicks / stp) > 20)
                      stp*=2;

                  for(int i=0;i<=maxclicks;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i /Global.CPMOA[Global.setup]) * xmax*Global.M2Y/
                                (95.492696) * Global.conPOI;
                         else
                             x=(i/ Global.CPMOA[Global.setup]) * xmax/
                                (95.492696) * Global.conPOI;
                      g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax-x*yscale));
                     y=74+yscale*(ymax-x);
                     if ((y>PAD+4) && (y < h-PAD)) {
                                         s=String.format("%d",Math.abs(i));
                                         g2.setPaint(Color.black);
                                         g2.drawString(s,w-PAD+5,(int)y);
                     }
                  }
                    for(int i=0;i>=minclicks;i-=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i/ Global.CPMOA[Global.setup]) *xmax*Global.M2Y/
                                (95.492696) * Global.conPOI;
                         else
                             x=(i/ Global.CPMOA[Global.setup]) *xmax/
                                (95.492696) * Global.conPOI;
                      g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax-x*yscale));
                     y=74+yscale*(ymax-x);
                     if ((y>PAD+4) && (y < h-PAD)) {
                                         s=String.format("%d",Math.abs(i));
                                         g2.setPaint(Color.black);
                                         g2.drawString(s,w-PAD+5,(int)y);
                    }
                  }
                  g2.setPaint(Color.black);

                  s=String.format("Clicks (%1.4f clicks/moa)",Global.CPMOA[Global.setup]);
                  RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                  break;


        case 3:

                  int maxmils=(int) (Global.Get_Mils(Global.setup,Global.ShowRange,ymax))+1;
                  int minmils=(int) (Global.Get_Mils(Global.setup,Global.ShowRange,ymin))-1;
                  stp=1;
                  while ((maxmils / stp) > 20)
                      stp*=2;
                  for(int i=0;i<=maxmils;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i/0.2908800000) * xmax*Global.M2Y/
                                (95.492696) * Global.conPOI;
                         else
                             x=(i/0.2908800000) * xmax/
                                (95.492696) * Global.conPOI;
                      g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax-x*yscale));
                     y=74+yscale*(ymax-x);
                     if ((y>PAD+4) && (y < h-PAD)) {
                                         s=String.format("%d",Math.abs(i));
                                         g2.setPaint(Color.black);
                                         g2.drawString(s,w-PAD+5,(int)y);
                     }
                  }
                    for(int i=0;i>=minmils;i-=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=-(i/0.2908800000) *xmax*Global.M2Y/
                                (95.492696) * Global.conPOI;
                         else
                             x=-(i/0.2908800000) *xmax/
                                (95.492696) * Global.conPOI;
                      // The height is negated in the assignment and the sign is flipped again in
                      // the draw and label position, so the ray ends where an unnegated height
                      // would have put it.
                      g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax+x*yscale));
                     y=74+yscale*(ymax+x);
                     if ((y>PAD+4) && (y < h-PAD)) {
                                         s=String.format("%d",Math.abs(i));
                                         g2.setPaint(Color.black);
                                         g2.drawString(s,w-PAD+5,(int)y);
                    }
                  }
                  
                  s=String.format("MilliRadians (mils)");
                  g2.setPaint(Color.black);
                  RotatedText(g2,w - 10,(h + metrics.stringWidth(s)) /2,-Math.PI/2,s);
                  break;

                case 4:
                  int maxdots=(int) (Global.Get_Mils(Global.setup,Global.ShowRange,ymax) * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]])+1;
                  int mindots=(int) (Global.Get_Mils(Global.setup,Global.ShowRange,ymin) * Global.MAG[Global.setup]/Global.CalMag[Global.RetID[Global.setup]])-1;
                  stp=1;
                  while ((maxdots / stp) > 20)
                      stp*=2;
                  for(int i=0;i<=maxdots;i+=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i/0.2908800000) * xmax*Global.M2Y/
                                (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;
                         else
                             x=(i/0.2908800000) * xmax/
                                (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;
                         // The clip switches between the plot rectangle for each ray and the
                         // right-margin strip for its label, so labels are trimmed by clipping
                         // rather than by the y-range test used in the other cases.
                         g2.setClip(PAD, PAD, w-PAD-PAD, h-PAD-PAD);
                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, PAD + yscale*ymax, w - PAD, PAD + yscale*ymax-x*yscale));
                         y=74+yscale*(ymax-x);
                         g2.setClip(w-PAD,PAD-5,w-PAD-PAD,h-PAD-PAD+15);

                         s=String.format("%d",Math.abs(i));
                         g2.setPaint(Color.black);
                         g2.drawString(s,w-PAD+5,(int)y);
                    }
                  for(int i=0;i>=mindots;i-=stp) {
                         g2.setPaint(Global.colUser[2][Global.setup]);
                         if (Global.METRIC_Range)
                             x=(i/0.2908800000) * xmax*Global.M2Y/
                                (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;
                         else
                             x=(i/0.2908800000) * xmax/
                                (95.492696) * Global.CalMag[Global.RetID[Global.setup]]/Global.MAG[Global.setup] * Global.conPOI;
                         g2.setClip(PAD, PAD, w-PAD-PAD, h-PAD-PAD);
                         g2.draw(new Line2D.Double(PAD - (Global.Start+offset)*xscale, 
                                 PAD + yscale*ymax,
                                 w - PAD, 
                                 PAD + yscale*ymax-x*yscale));
                         y=74+yscale*(ymax-x);
                         g2.setClip(w-PAD,PAD-5,w-PAD-PAD,h-PAD-PAD+15);

                         s=String.format("%d",Math.abs(i));
                         g2.setPaint(Color.black);
                         g2.drawString(s,w-PAD+5,(int)y);
                    }
                  g2.setPaint(Color.black);
                  s=String.format("Mil-Dots @ %1.1fx Mag",Global.MAG[Global.setup]);
                  RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
                  break;
       
        }

    }



    // From here on, overlays and curves are clipped to the plot rectangle.
    g2.setClip(PAD, PAD, w-PAD-PAD, h-PAD-PAD);
    g2.setStroke(new BasicStroke(2));

    // Draw Kill Zone


    if ((Global.drawKZ) && (Global.currentGraph==0) && (Global.KZ>0)) {
        g2.setPaint(Global.colUser[4][Global.setup]);
        // The first line is at -KZ/2 and the second at +KZ/2, shifted one pixel down; both use the
        // 2 px stroke and are drawn only when KZ is positive.
        y=PAD+ yscale * (ymax + (Global.KZ*Global.conPOI/2));
        g2.draw(new Line2D.Double(PAD, y, w - PAD, y));  
        y=PAD + 1 + yscale * (ymax - (Global.KZ*Global.conPOI/2));
        g2.draw(new Line2D.Double(PAD, y, w - PAD, y));  
    }
    g2.setStroke(new BasicStroke(1));


    // laser holdover only applicable to graph 0

    // draw laser holdover graph
    
    if ((Global.laserON) && (Global.currentGraph==0)) {
        g2.setStroke(new BasicStroke(2));
        g2.setPaint(Global.colUser[6][Global.setup]);
        // The laser holdover is one straight segment from its value at range 0 to its value at
        // ShowRange. drawLaserKZ adds thin parallels offset by ±KZ/2.
        g2.draw(new Line2D.Double(PAD+(0-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][0]*Global.conPOI)*yscale
                                ,PAD+(Global.ShowRange-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][Global.ShowRange]*Global.conPOI)*yscale));
        if (Global.drawLaserKZ) {
            double q=(Global.KZ/2)*Global.conPOI;
            //draw KZ for laser
                                   
            g2.setStroke(new BasicStroke(1));
            g2.draw(new Line2D.Double(PAD+(0-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][0]*Global.conPOI+q)*yscale
                                ,PAD+(Global.ShowRange-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][Global.ShowRange]*Global.conPOI+q)*yscale));
            g2.draw(new Line2D.Double(PAD+(0-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][0]*Global.conPOI-q)*yscale
                                ,PAD+(Global.ShowRange-Global.Start)*xscale,PAD+(ymax-Global.laser[Global.setup][Global.ShowRange]*Global.conPOI-q)*yscale));
    
        }

    }

    g2.setStroke(new BasicStroke(1));


    // Show PBR label
    if ((Global.currentGraph==0) && (Global.drawPBR)) {
        // A white box with a coloured border, starting at the first PBR range 25 px above the
        // bottom, carries the pbrs text so it reads over the curves.
        g2.setPaint(Color.white);
        g2.fillRect((int) (PAD+(z1-(int) xmin) * xscale),
                    h - PAD-25,
                    metrics.stringWidth(pbrs)+6,
                    12);
        g2.setPaint(Global.colUser[4][Global.setup]);
        g2.drawRect((int) (PAD+(z1-(int) xmin) * xscale),
                    h - PAD-25,
                    metrics.stringWidth(pbrs)+6,
                    12);
        g2.drawString(pbrs,(float) (PAD+(z1-(int) xmin) * xscale + 2),h - PAD-15);

    }
    g2.setClip(PAD, PAD, w-PAD-PAD, h-PAD-PAD);

    // draw zeroed line for trajectory calcs
    if ((Global.currentGraph==0) || (Global.currentGraph==2)||(Global.currentGraph==5)||(Global.currentGraph==11)||(Global.currentGraph==12)) {

        g2.setPaint(Global.colUser[3][Global.setup]);
        g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax), w - PAD, PAD + yscale * (ymax)));
    }

    if (((Global.currentGraph==0)) && Global.boreLine) {
        // draw the bore line from the sight height, extrapolated from the first two ranges
        g2.setPaint(Color.black);
        // The bore line runs from -SH at range 0 to the value extrapolated from poi at indexes 0
        // and 1 at xmax, the same expression GetMaxMinYValues used to keep it in view.
        y=xmax * -(Global.poi[Global.setup][0]-Global.poi[Global.setup][1]) * Global.conPOI +
            Global.poi[Global.setup][0]*Global.conPOI;

        g2.draw(new Line2D.Double(PAD - Global.Start*xscale,
                PAD+ (ymax + Global.SH[Global.setup]*Global.conPOI)*yscale,
                w-PAD,
                PAD + (ymax - y)*yscale)
                );
    }

g2.setStroke(new BasicStroke(2));

if (Global.EnableGyro) {
    // Dash length in range units is about a fiftieth of the span, with a floor of 2. For a span of
    // 300, k = 6, so segments are drawn where floor(i/6) is even: 0 to 5 on, 6 to 11 off.
    double k=(xmax-xmin)/50;
    if (k<3) k=2;

    for(int set=0; set<4; set++) {

        if (Global.currentGraph==0) {

            double x1 = PAD;
            // Graph 0 dashes poiNW and graph 2 dashes drift minus spindrift, in the darker shade
            // of each set's colour and shifted one pixel down.
            double y1 = PAD+ yscale * (ymax -Global.poiNW[set][(int) xmin]*Global.conPOI);

            if (Global.comboChecked[set]) {
                    g2.setPaint(Global.colUser[1][set].darker());
                    for(double i=xmin;i<=Math.min(1002.0,xmax);i+=1) {
                        if (i>TrajEnd) break;
                        x = PAD + (i-xmin) * xscale;
                        y = PAD + yscale * (ymax-Global.poiNW[set][(int) i]*Global.conPOI)+1;
                        if ((int) (i/k) % 2 ==0) g2.draw(new Line2D.Double(x, y, x1, y1));
                        x1 = x;
                        y1=y;
                    }
                }
        }

        if (Global.currentGraph==2) {
            double x1 = PAD;
            double y1 = PAD+ yscale * (ymax -(Global.drift[set][(int) xmin]-Global.spindrift[set][(int) xmin])*Global.conPOI);
        if (Global.comboChecked[set]) {
            g2.setPaint(Global.colUser[1][set].darker());
            for(double i=xmin;i<=Math.min(1002.0,xmax);i+=1) {
                if (i>TrajEnd) break;
                x = PAD + (i-xmin) * xscale;
                y = PAD + yscale * (ymax-(Global.drift[set][(int) i]-Global.spindrift[set][(int) i])*Global.conPOI)+1;
                if ((int) (i/k) % 2 ==0) g2.draw(new Line2D.Double(x, y, x1, y1));
                x1 = x;
                y1=y;
            }
        }
    }
    }
}

g2.setStroke(new BasicStroke(1));



// Checked sets other than the current setup are drawn as thin lines first, so the current setup
// drawn afterwards sits on top. On graph 11 any set whose reticle has MilDot false is skipped. The
// first segment starts from the value at xmin, which is also the first point, so it has zero
// length.
for(int set=0; set<4; set++) {
        if (!((Global.currentGraph==11) && (!Global.MilDot[Global.RetID[set]]))) {  // simple way to skip any lines where mil-dots set and its not a mil-dot reticule
            double x1 = PAD;
            double y1 = PAD+ yscale*(ymax-GetVal(set,Global.currentGraph,(int) xmin));
            if (Global.comboChecked[set]) {
                if (set!=Global.setup) {
            
                    g2.setPaint(Global.colUser[1][set]);
            
                    for(double i=xmin;i<=Math.min(1002.0,xmax);i+=1) {
                        if (i>TrajEnd) break;
                        x = PAD + (i-xmin) * xscale;
                        y = PAD + yscale * (ymax - GetVal(set,Global.currentGraph,(int) i));

                        g2.draw(new Line2D.Double(x, y, x1, y1));
                        x1 = x;
                        y1=y;
                    }
                }
            }
        }
}


    // redraw default projectile as fat line
    g2.setStroke(new BasicStroke(2));
    // The current setup is redrawn with a 2 px stroke and a one-pixel downward shift.
    g2.setPaint(Global.colUser[1][Global.setup]);
    double x1 = PAD;
    double y1 = PAD+ yscale*(ymax - GetVal(Global.setup,Global.currentGraph,(int) xmin));
    for(double i=xmin;i<=Math.min(1002.0,xmax);i+=1) {
        if (!((Global.currentGraph==11) && (!Global.MilDot[Global.RetID[Global.setup]])))  // simple way to skip any lines where mil-dots set
        {
            if (i>TrajEnd) break;
            x = PAD + (i-xmin) * xscale;
            y = PAD + yscale * (ymax - GetVal(Global.setup,Global.currentGraph,(int) i))+1;
            g2.draw(new Line2D.Double(x, y, x1, y1));
            x1 = x;
            y1=y;
        }
    }

    g2.setStroke(new BasicStroke(1));
    // Marks up to six wind zones with a vertical line at each zone's range; for metric display the
    // range is multiplied by 0.913938 and rounded by adding 0.5 before truncating. The label shows
    // the crosswind part, speed times the sine of the angle, with the degrees converted to radians
    // for Math.sin; the arrow follows its sign.
    if ((Global.crosswindMarker) && (!Global.useWAWS) && ((Global.currentGraph==0)||(Global.currentGraph==2))) {
         double maxe = Global.Get_Energy(Global.velocity[Global.setup][0],Global.WT[Global.setup]);
         g2.setPaint(Color.blue);
         
         for (int q=0;q<6;q++) {
             // Draw Windage markers
             x=PAD +((int) (Global.wind[q][0]*Global.iif(Global.METRIC_Range,0.913938000,1) + 0.5) - xmin)*xscale;
             g2.draw(new Line2D.Double(x, PAD, x, h - PAD));

             double wd=Global.wind[q][1] * Math.sin(Global.wind[q][2]*0.0174532925199432957);

             String arrow="";
             if (wd>0) arrow=">";
             if (wd<0) arrow="<";

             s=String.format("%s %1.1f %s",arrow,Math.abs(Global.wind[q][1]*ChairGun4.conWS*Math.sin(Global.wind[q][2]*0.0174532925199432957)),ChairGun4.wss[ChairGun4.comboWS]);
             RotatedText(g2,x+10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);
         }
    }

    if ((Global.energyMarker) && (Global.currentGraph==0)) {
         double maxe = Global.Get_Energy(Global.velocity[Global.setup][0],Global.WT[Global.setup]);
         g2.setPaint(Color.blue);
         int r=10;
         // For each level from 90% down in tenths while q stays above 0.1, finds the first integer
         // range where energy crosses q times the value at index 0 between i and i+1, and circles
         // that point on the curve. Reading index i+1 needs one stored value past xmax.
         for (double q=0.9;q>0.1;q-=0.1) {
             for (double i=Global.Start; i<=Math.min(1002.0,xmax); i++) {
                 if ((Global.Get_Energy(Global.velocity[Global.setup][(int) i],Global.WT[Global.setup]) >= (q*maxe)) &&
                     (Global.Get_Energy(Global.velocity[Global.setup][(int) i + 1],Global.WT[Global.setup]) <= (q*maxe))) {
                         x = PAD + (i-xmin) * xscale;
                         y = PAD + yscale * (ymax - GetVal(Global.setup,Global.currentGraph,(int) i)) + 1;
                         g2.drawOval((int) x-r/2,(int) y-r/2,r,r);
                         s=String.format("KE:%1.0f%%",q*100);
                         g2.drawString(s, (int) x+r/2, (int) y-r/2);
                         break;
                 }
             }
         }
    }

    if ((Global.momentumMarker) && (Global.currentGraph==0)) {
         double maxe = Global.Get_Momentum(Global.velocity[Global.setup][0],Global.WT[Global.setup]);
         g2.setPaint(Color.black);
         int r=10;
         // Same crossing search for momentum, with the label placed below the circle instead of
         // above it.
         for (double q=0.9;q>0.1;q-=0.1) {
             for (double i=Global.Start; i<=Math.min(1002.0,xmax); i++) {
                 if ((Global.Get_Momentum(Global.velocity[Global.setup][(int) i],Global.WT[Global.setup]) >= (q*maxe)) &&
                     (Global.Get_Momentum(Global.velocity[Global.setup][(int) i + 1],Global.WT[Global.setup]) <= (q*maxe))) {
                         x = PAD + (i-xmin) * xscale;
                         y = PAD + yscale * (ymax - GetVal(Global.setup,Global.currentGraph,(int) i)) + 1;
                         g2.drawOval((int) x-r/2,(int) y-r/2,r,r);
                         s=String.format("Vel/Mo:%1.0f%%",q*100);
                         g2.drawString(s, (int) x+r/2, (int) y+r);
                         break;
                 }
             }
         }
    }

    if (Global.showKey) { // draw keys at bottom of screen
        // k starts at -20 to cancel the gap after the last name. Two names 40 and 60 px wide give
        // k = 120, and on an 800 px panel they start at 340. The key and the compare-mode line
        // appear only when more than one set is checked.
        int j=0;
        int k=-20;
        g2.setClip(0,0,w,h);

        font = new Font("Arial",Font.PLAIN,12);
        g2.setFont(font);
        for(int i=0;i<4;i++) {
            if (Global.comboChecked[i]) {
                k+=metrics.stringWidth(Global.tabName[i])+20;
                j++;
            }
        }
       if (j>1) {
            k=(w-k)/2;
        
            for(int i=0;i<4;i++) {

                if (Global.comboChecked[i]) {
                    s=Global.tabName[i];
                    g2.setPaint(Global.colUser[1][i]);
                    g2.drawString(s, k, h - 5);
                    k+=metrics.stringWidth(Global.tabName[i])+20;
                }
            }
        switch (Global.compareMode) {
            case 0: s="Compare: Input values";break;
            case 1: s=String.format("Compare: Same zero range (%1.0f %s)",Global.ZR[Global.setup],Global.iif(Global.METRIC_Range,"m","Yard")); break;
            case 2: s=String.format("Compare: Same Barrel Angle (%1.2f MoA)",Global.BA[Global.setup]);break;
        }

        g2.setPaint(Global.colUser[1][Global.setup]);
        g2.drawString(s, (w-metrics.stringWidth(s))/2, h - 21);
       }
    }
}

/**
 * Plots drag coefficient against Mach 0 to 3.6, with a second X scale in velocity units. ymax
 * depends on the current setup's Curve, graph 17 raises it by half and graph 14 fixes it at 1.8.
 * Graph 14 draws all ten profiles; graphs 13 and 17 draw one per checked set over a band covering
 * the current projectile's velocities.
 */
private void drawBallisticsProfile(Graphics g) {

    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    int w = getWidth();
    int h = getHeight();
    String s;

    // The yellow band converts velocities to Mach with Get_SoS(AMB_TEMP), as the second axis does.
    final double sos=Global.Get_SoS(Global.AMB_TEMP);    
    // Indexed by profile number 0 to 9 for the graph-14 curves and their legend.
    Color profileColours[]={Color.black,Color.red,Color.orange,Color.blue,Color.magenta,
                            Color.gray,Color.green,Color.yellow,Color.black,Color.red};

    double xscale;
    double yscale;
    double x;
    double y;
    String s1;
    s1="";
    s="";

    g2.setStroke(new BasicStroke(1));


    xmin=0; xmax=3.6; xstep=0.2;
    if (Global.currentGraph>=13) 
        switch(Global.Curve[Global.setup]) {
            default: ymax=+1.0; break;
            case 3: ymax=+1.2; break;
            case 5: ymax=+1.8; break;
            case 6: ymax=+1.8; break;
    }

    // Graph 17 multiplies each curve by FF[j], so the extra headroom keeps the scaled curves
    // inside the plot.
    if (Global.currentGraph==17)
        ymax=ymax*1.5;

    ymin=0; 
    step=0.1;
    // Only graph 13 adjusts the step here; graph 14 sets its ymax after this point and keeps step
    // 0.1.
    if (Global.currentGraph==13) {
        if (ymax>=2) step=0.2;
        if (ymax>=5) step=0.5;
        if (ymax>=10) step=0.5;
        if (ymax>=20) step=1;
    }

    switch(Global.currentGraph) {

        case 13: 
               s=String.format("Current Reference Cd (%s) v. Velocity (Mach & %s)", 
                       Global.curveInitial[Global.Curve[Global.setup]],
                       Global.iif(Global.conV!=1,"m/s","Ft/s")
                   ); break;
        case 14: s=String.format("All Profiles (G1 - G8) v. Velocity (Mach & %s)",
                       Global.iif(Global.conV!=1,"m/s","Ft/s")
                   );ymax=+1.8; break;
        case 17:   s=String.format("Current Projectile Cd (%s) v. Velocity (Mach & %s)",
                         Global.curveInitial[Global.Curve[Global.setup]],
                         Global.iif(Global.conV!=1,"m/s","Ft/s")
                   ); break;
    }
                

    // draw white background
    g2.setPaint(Color.white);
    g2.fillRect(0, 0, w , h );


    // plot area, optionally with a gradient from white to the user colour
    g2.setPaint(Color.white);
    g2.fillRect( PAD, PAD, w-PAD-PAD, h-PAD-PAD );

    g2.setPaint( Color.white );
    if (Global.showGradient) {
        GradientPaint white2gray = new GradientPaint(w/2, PAD,Color.white,
                                                    w/2,h-PAD,Global.colUser[0][Global.setup]);
                    
                    
        g2.setPaint( white2gray);
    }
    g2.fillRect( PAD, PAD, w-PAD-PAD, h-PAD-PAD );


    xscale = (w - 2 * PAD) / (xmax-xmin);
    yscale = (h - 2 * PAD) / (ymax-ymin);

    g2.setPaint(Color.black);                       

    for(y=ymax;y>ymin;y-=step) {
        g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y), w - PAD, PAD + yscale * (ymax-y)));
        if (y==0) g2.draw(new Line2D.Double(PAD, PAD + yscale * (ymax-y)+1, w - PAD, PAD + yscale * (ymax-y)+1));
    }

    // Major black line
    for (x=0;x<=xmax;x+=0.1) {
        if (x>=xmin)
         g2.draw(new Line2D.Double(PAD + (x-xmin) * xscale, PAD, PAD + (x-xmin) * xscale, h - PAD));    
    }

    g2.setPaint(Color.black);


    // create axes lines
    g2.draw(new Line2D.Double(PAD, PAD, PAD, h-PAD));
    g2.draw(new Line2D.Double(PAD, h-PAD, w-PAD, h-PAD));
    g2.draw(new Line2D.Double(PAD, PAD, w-PAD, PAD));
    g2.draw(new Line2D.Double(w-PAD, PAD, w-PAD, h-PAD));

    // title
    Font font = new Font("Monospaced",Font.PLAIN, 12);    
    g2.setFont(font);
    FontMetrics metrics = g2.getFontMetrics(font);
    int lineHeight = metrics.getHeight();

    int lineWidth = metrics.stringWidth(s);

    // The title sits on the second text line; s1 stays empty, so the next drawString draws
    // nothing.
    g2.drawString(s, (w-lineWidth)/2, lineHeight+lineHeight+4);

    lineWidth = metrics.stringWidth(s1);
    g2.drawString(s1, (w-lineWidth)/2, lineHeight+lineHeight+lineHeight+4);


    s=String.format("Velocity (Mach & %s)",Global.iif(Global.conV!=1,"m/s","Ft/s"));

    g2.drawString(s, (w-metrics.stringWidth(s))/2, h-lineHeight-1);

    s="Drag Coefficient (Cd)";
    RotatedText(g2,15,(h + metrics.stringWidth(s)) /2,-Math.PI/2,s);
    RotatedText(g2,w - 10,(h + metrics.stringWidth(s))/2,-Math.PI/2,s);

    // X axis markers
g2.drawString("Mach:", 5,h-PAD+20);
    // The +0.01 tolerance lets the last label at 3.6 survive the rounding of repeated 0.2
    // additions.
    for( x=xmin; x<=xmax+0.01;  x+=(xstep)) {
        s=String.format("%1.1f",x);
        lineWidth = metrics.stringWidth(s);

        if(x>=xmin) {
            g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), h-PAD+20);

            if (Global.isMac)
                 g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), 60);
        }
    }

    // The Mach spacing is chosen so that each label, x*SoS/M2FT, grows by exactly 100.
    if (Global.conV != 1) {
g2.drawString("m/s:", 5,h-PAD+35);

        double stp = ((100)/Global.Get_SoS(Global.AMB_TEMP)) * Global.M2FT;
        for( x=xmin; x<=xmax+0.1;  x+=(stp)) {
            if(x>=xmin) {
                s=String.format("%1.0f",x*Global.Get_SoS(Global.AMB_TEMP)/Global.M2FT);
                lineWidth = metrics.stringWidth(s);
                g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), h-PAD+35);
            }
        }
    }
    else {
g2.drawString("Ft/s:", 5,h-PAD+35);
        // Labels every 500 of x*SoS: each Mach step is 500 divided by the speed of sound.
        double stp = 500/Global.Get_SoS(Global.AMB_TEMP);
        for( x=xmin; x<=xmax;  x+=(stp)) {
            if(x>=xmin) {
                s=String.format("%1.0f",x*Global.Get_SoS(Global.AMB_TEMP));
                lineWidth = metrics.stringWidth(s);
                g2.drawString(s, (float)(PAD+(x-xmin)*xscale - lineWidth/2), h-PAD+35);
            }
        }
    }
    
    // Running down to -0.05 keeps the 0 label despite rounding drift, and Math.abs stops it
    // printing as -0.0.
    for(y=ymax;y>=-0.05;y-=step) {
        s=String.format("%d",(int) y);
        if (step<1) s=String.format("%1.1f",Math.abs(y));
        
        lineWidth = metrics.stringWidth(s);
        g2.drawString(s, PAD-lineWidth-5, (float)(PAD + yscale * (ymax-y) + 4));
        g2.drawString(s, w - PAD + 5, (float)(PAD + yscale * (ymax-y) + 4));

    }

    g2.setClip( PAD, PAD, w-PAD-PAD, h-PAD-PAD );


    if ((Global.currentGraph==13)||
        (Global.currentGraph==17)) {
        
        // highlight the projectile's velocity range in yellow
        g2.setPaint(new Color(255,255,0, 180));
        // Converts the velocity at index MaxR - 2 and at index 0 to Mach by dividing by sos, then
        // to pixels. For a falling velocity v2 > v1, so the width is positive.
        int v1 = (int) (Global.velocity[Global.setup][Global.MaxR[Global.setup]-2] / sos * xscale);
        int v2 = (int) (Global.velocity[Global.setup][0] / sos * xscale);
        g2.fillRect(PAD+v1, PAD,v2-v1,h-PAD-PAD);                
    }
    
    g2.setStroke(new BasicStroke(2));
    int set;
    if (Global.currentGraph==14) {

            // Draws all ten profiles with Global.Interpolate sampled every 0.02 Mach using a 2 px
            // stroke, then redraws profile 0 thin on top so it stays visible where the curves
            // overlap.
            for(set=0; set<10; set++) {

                double x1 = PAD;
                double y1 = PAD + yscale * (ymax - Global.Interpolate(0,set));
                g2.setPaint(profileColours[set]);

                for(double i=xmin;i<=xmax+0.01;i+=0.02) {
                    x = PAD + (i-xmin) * xscale;
                    y = PAD + yscale * (ymax - Global.Interpolate(i,set));
                    g2.draw(new Line2D.Double(x, y, x1, y1));
                    x1 = x;
                    y1 = y;

                }

            }

        //  redraw Profile G1 last
        g2.setStroke(new BasicStroke(1));

        set=0;
            double x1 = PAD;
            double y1 = PAD + yscale * (ymax - Global.Interpolate(0,set));
            g2.setPaint(profileColours[set]);

            for(double i=xmin;i<=xmax+0.01;i+=0.02) {
                x = PAD + (i-xmin) * xscale;
                y = PAD + yscale * (ymax - Global.Interpolate(i,set));
                g2.draw(new Line2D.Double(x, y, x1, y1));
                x1 = x;
                y1 = y;

            }
         
        g2.setStroke(new BasicStroke(1));
        g2.setPaint(Color.white);
        // The legend box in the top-left of the plot lists the ten curveInitial names in two
        // columns, in the same colours as the curves.
        g2.fillRect(75,75,60,95); 
        g2.setPaint(Color.black);
        g2.drawRect(80,80,50,85); 

        font = new Font("Monospaced",Font.BOLD, 12);

        g2.setFont(font);

        s=Global.curveInitial[0];
        g2.setPaint(profileColours[0]);
        g2.drawString(s,87,95);
        s=Global.curveInitial[1];
        g2.setPaint(profileColours[1]);
        g2.drawString(s,87,110);
        s=Global.curveInitial[2];
        g2.setPaint(profileColours[2]);
        g2.drawString(s,87,125);
        s=Global.curveInitial[3];
        g2.setPaint(profileColours[3]);
        g2.drawString(s,105,95);
        s=Global.curveInitial[4];
        g2.setPaint(profileColours[4]);
        g2.drawString(s,105,110);
        s=Global.curveInitial[5];
        g2.setPaint(profileColours[5]);
        g2.drawString(s,105,125);
        s=Global.curveInitial[6];
        g2.setPaint(profileColours[6]);
        g2.drawString(s,87,140);
        s=Global.curveInitial[7];
        g2.setPaint(profileColours[7]);
        g2.drawString(s,105,140);
        s=Global.curveInitial[8];
        g2.setPaint(profileColours[8]);
        g2.drawString(s,87,155);
        s=Global.curveInitial[9];
        g2.setPaint(profileColours[9]);
        g2.drawString(s,105,155);


    } 
    else {
        g2.setStroke(new BasicStroke(2));
        for(int j=0; j<4; j++) {
            if (Global.comboChecked[j]) {

                // Graph 17 scales each set's curve by FF[j]; graph 13 uses a factor of 1, which
                // shows the reference curve unchanged.
                double q=Global.iif(Global.currentGraph==17,Global.FF[j],1);

                double x1 = PAD;
                double y1 = PAD+ yscale * (ymax - Global.Interpolate(0,Global.Curve[j]) * q);

                g2.setPaint(Global.colUser[1][j]);
                for(double i=xmin;i<=xmax;i+=0.02) {
                    x = PAD + (i-xmin) * xscale;
                    y = PAD + yscale * (ymax - Global.Interpolate(i,Global.Curve[j]) * q);
                    g2.draw(new Line2D.Double(x, y, x1, y1));
                    x1 = x;
                    y1 = y;
                }
            }
        }
    }

}


}
