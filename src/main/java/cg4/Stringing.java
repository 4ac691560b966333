/*
 * A Swing dialog that shows how spread in muzzle velocity strings shots vertically. It simulates
 * three point-mass trajectories, at the mean velocity and at mean minus and mean plus a variation,
 * and tabulates their impact heights by range. Most input edits go through the dealWith methods,
 * which parse the text, convert it to feet per second, inches and yards, clamp it and call doit().
 * doit() derives the barrel angle for the mean velocity, finds near and far zero ranges for each
 * velocity, fills the shared poi table and then calls update(), which renders the text table.
 * Display choices (units, absolute or relative values, POI, MOA, clicks, mrad or dots) only call
 * update(), which reads the stored tables without simulating again. All ballistic state sits in
 * static fields shared by every instance, while environment, drag curves and unit factors come
 * from Global.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.prefs.Preferences;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.DefaultCaret;

/**
 * The constructor's modal flag decides whether the setVisible(true) at the end of init() blocks
 * its caller until the dialog is hidden again.
 */
public class Stringing extends javax.swing.JDialog
{

    /**
     * Angle between line of departure and line of sight, in minutes of arc. Get_POI, Get_ZR and
     * Get_NearZR all read it, so it must be set before they run.
     */
    private static double BarrelAngle = 0;
    /**
     * Set by init() and by edits to MV, ZR, SH and BC, and cleared at the end of doit(). Changing
     * only Var leaves it false, so the low and high velocity trajectories keep the barrel angle
     * that zeroes the mean velocity, which is what makes the stringing visible.
     */
    private static boolean NeedsBarrelAngle = true;
    
    /**
     * Internal units are fixed: MV and Var in ft/s, SH in inches, ZR in yards. The unit combo
     * boxes change only how these are shown or parsed, never what is stored.
     */
    private static double MV, SH, ZR, BC, Var;
    /**
     * True shows values against the line of sight. False shows each trajectory minus the mean-MV
     * trajectory, so the middle column is always 0. Persisted through prefs.
     */
    private static boolean AbsoluteMode = true;

    /**
     * Number of one-yard rows kept per trajectory, indexes 0 to 1001. The zero-range searches also
     * use it as a distance limit and return 0 beyond it.
     */
    static final private int mx = 1002;
    
    /**
     * Row set 0 is MV - Var, 1 is MV and 2 is MV + Var. Column n holds the bullet height in inches
     * relative to the line of sight at n yards, negative below it, so column 0 is always -SH.
     */
    private static double[][]poi = new double[3][mx];
    /**
     * Far zero ranges in yards, indexed like the poi rows. A 0 means no crossing was found and is
     * printed as "n/a". zrn holds the near zero ranges.
     */
    private static double[]zr = {0,0,0};
    private static double[]zrn = {0,0,0};

    /**
     * Also the index into the kind label arrays in update() and SaveAsCSV(). Value 4 only stays
     * set when the current reticle is a mil-dot type, because init() resets it to 0 otherwise.
     */
    private static int displayMode = 0; //POI,MOA,Click,mrad,Dot

    /**
     * Snapshots of the Global unit settings taken in init(). writeLocation() copies them back when
     * the dialog closes.
     */
    private static boolean METRIC_Range;
    private static boolean METRIC_POI;
    private static double conPOI;

    /**
     * User-level preference node that stores the dialog position and the chosen view options
     * between runs.
     */
    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Keys built from the lower-cased simple class name, so a subclass would read and write its
     * own position keys.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    private void readLocation()
    {
        // -1 is the default when no position has been saved yet.
        final int x = prefs.getInt(xString, -1);
        final int y = prefs.getInt(yString, -1);

        // Only when both coordinates are missing is the dialog centred on screen. A single -1
        // would be used as a real coordinate.
        if(x == -1 && y == -1)
        {
            setLocationRelativeTo(null);
        }
        else
        {
            this.setLocation(x, y);
        }

        // Loads the view options here, so readLocation() has to run before init() syncs the radio
        // buttons to AbsoluteMode and displayMode.
        AbsoluteMode = prefs.getBoolean("cgp4_absolutemode", true);
        displayMode = prefs.getInt("cgp4_displaymode", 0);
    }

    /**
     * Saves position and view options. It is called both from the window-closing listener and from
     * the Close button.
     */
    private void writeLocation()
    {
        prefs.putInt(xString, this.getX());
        prefs.putInt(yString, this.getY());
        prefs.putBoolean("cgp4_absolutemode", AbsoluteMode);
        prefs.putInt("cgp4_displaymode", displayMode);
        // Restores the unit settings captured by init(). Range or POI unit changes made through
        // this dialog's combos therefore do not outlast it in Global.
        Global.METRIC_POI = METRIC_POI;
        Global.METRIC_Range = METRIC_Range;
        Global.conPOI = conPOI;
    }

    /**
     * Only builds the components and hooks the close handler. Values are not loaded and nothing is
     * computed until init() is called.
     */
    public Stringing(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        
        // Closing by the window frame goes through windowClosing. The Close button hides the
        // dialog with setVisible(false), which does not fire this event, so it calls
        // writeLocation() itself.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                writeLocation();
            }
        });

    }


    /**
     * Fires the bullet level (vertical speed 0) at MV, steps the flight until it has gone ZR
     * yards, and turns the needed rise, drop plus sight height, into an angle. Example: SH 1.5 in
     * and 1.0 in of drop at 30 yd give |-1.0 - 1.5| = 2.5 in over 30 yd, so 95.49 * 2.5 / 30 ≈
     * 7.96 MOA.
     */
    private double GetBarrelAngle()
    {
        // Gravity in ft/s², negative because y points up. All positions here are in feet and all
        // speeds in ft/s.
        final double Gy = -32.1741;
        final double SoS = Global.Get_SoS(Global.AMB_TEMP); //speed of sound (ft/s)
        double x0 = 0, y0 = 0;
        double vx0 = MV, vy0 = 0, vx2, vy2;
        
        double t = 0;
        double dropatzr = 0;
        // Time step in seconds. At 800 ft/s one step moves about 0.008 ft, so crossings are found
        // within a tiny fraction of an inch.
        double dt = 0.00001;
        
        // Drag below is scaled by this air density, so ambient temperature, pressure and humidity
        // all change the trajectory.
        double density = Global.getDensity(Global.AMB_TEMP, Global.AMB_PRES, Global.AMB_HUMIDITY);

        while (true) //get barrel angle
        {
            // The velocity from before this step is kept so that the position update can use the
            // average of the old and new velocity (trapezoid rule).
            vx2 = vx0; //save last velocity
            vy2 = vy0; //save last velocity

            double v0 = Math.sqrt(vx0 * vx0 + vy0 * vy0); //velocity
            // The drag factor is looked up from the selected drag curve by Mach number, speed
            // divided by the speed of sound.
            double fw = Global.Interpolate(v0 / SoS, Global.Curve[Global.setup]);
            // Deceleration magnitude, proportional to speed squared and inversely proportional to
            // BC, so a higher BC loses speed more slowly.
            double dv0 = fw * Math.pow(v0, 2) / BC * density * Global.FABULOUS;
            // The deceleration is split along the current direction of travel with the opposite
            // sign, so drag always slows the bullet along its path.
            double dvx0 = -(vx0 * dv0 / v0);
            double dvy0 = -(vy0 * dv0 / v0);
            vx0 += dt * dvx0;
            // The test uses the position from before this step's move and converts feet to yards
            // by dividing by 3.
            vy0 += dt * dvy0 + dt * Gy;
            if (x0 / (3.0) >= ZR)
            {
                dropatzr = y0 * 12.0;
                //drop (inch) over zero range (yard) expressed in MOA
                return 95.4929658551005 * Math.abs(dropatzr - SH) / ZR;
            }
            // Position advances by the mean of the previous and updated velocity times dt.
            x0 += (dt * (vx0 + vx2) / 2.0);
            y0 += (dt * (vy0 + vy2) / 2.0);
            t += dt;
        }
    }

    /**
     * Fills poi[set] for a launch at muzzle velocity mv, tilted up by BarrelAngle. One value is
     * stored each time the bullet passes a whole yard. update() and SaveAsCSV() later interpolate
     * these rows through Get_Poi.
     */
    private void Get_POI(int set, double mv)
    {
        // Converts MOA to radians: divide by 60 for degrees, then multiply by π/180. For example,
        // 6 MOA becomes 0.1° ≈ 0.001745 rad.
        double angle = BarrelAngle / 60.0 * (Math.PI / 180.0);
        final double Gy = -32.1741;
        final double SoS = Global.Get_SoS(Global.AMB_TEMP); //speed of sound (ft/s)
        double x0 = 0, y0 = 0;
        // Splits the muzzle velocity into horizontal and vertical parts along the tilted bore.
        double vy0 = mv * Math.sin(angle), vx0 = mv * Math.cos(angle);
        double vx2, vy2;
        double t = 0;
        double dt = 0.00001;
        // This is the distance in feet between stored rows: 3.0 ft (one yard) in both units, since
        // update() converts metric ranges to yards before the lookup.
        double trigger = 3.0;
        // Index of the next yard row to fill.
        int n = 0;
        double density = Global.getDensity(Global.AMB_TEMP, Global.AMB_PRES, Global.AMB_HUMIDITY);

        while (true)
        {
            vx2 = vx0; //save last velocity
            vy2 = vy0; //save last velocity

            double v0 = Math.pow(Math.pow(vx0, 2) + Math.pow(vy0, 2), 0.5); //velocity
            double fw = Global.Interpolate(v0 / SoS, Global.Curve[Global.setup]);
            double dv0 = fw * Math.pow(v0, 2) / BC * density * Global.FABULOUS;
            double dvx0 = -(vx0 / v0) * dv0;
            double dvy0 = -(vy0 / v0) * dv0;
            vx0 += dt * dvx0;
            vy0 += dt * dvy0 + dt * Gy;
            // One step covers far less than a yard, so every row from 0 upward gets filled in
            // order and none is skipped.
            if (x0 / trigger >= n)
            {
                // Height in feet times 12 gives inches. Subtracting SH measures it from the line
                // of sight, which sits SH inches above the bore at the muzzle.
                poi[set][n] = y0 * 12.0 - SH;
                n++;
            }

            x0 += (dt * (vx0 + vx2) / 2.0);
            y0 += (dt * (vy0 + vy2) / 2.0);
            t += dt;
            // Stops two rows past the farthest displayed range, scaled by the same M2Y factor
            // update() uses to turn metric ranges into yard rows, so interpolation at the last row
            // still has a row (int)r+1. It also stops at row 1001 so indexes stay inside the
            // array.
            if ((n > Global.ShowRange * Global.M2Y + 2) || n > mx - 1)
            {
                return;
            }
        }
    }


    /**
     * Finds the far zero: the range in yards where the trajectory, after its highest point, comes
     * back down to the line of sight. Returns 0 when there is no such crossing within mx yards.
     */
    private double Get_ZR(double mv)
    {
        double angle = BarrelAngle / 60.0 * (Math.PI / 180.0);
        final double Gy = -32.1741;
        double x0 = 0, y0 = 0;
        final double SoS = Global.Get_SoS(Global.AMB_TEMP); //speed of sound
        double vy0 = mv * Math.sin(angle), vx0 = mv * Math.cos(angle);
        double vx2, vy2;
        double t = 0;
        int n = 0;
        // A ten times finer step than Get_POI, so the returned crossing range is more precise.
        double dt = 0.000001, trigger = 3.0;
        double lasty = -SH;
        boolean down = false;
        double density = Global.getDensity(Global.AMB_TEMP, Global.AMB_PRES, Global.AMB_HUMIDITY);

        while (true)
        {
            vx2 = vx0; //save last velocity
            vy2 = vy0; //save last velocity
            double v0 = Math.pow(Math.pow(vx0, 2) + Math.pow(vy0, 2), 0.5); //velocity

            double fw = Global.Interpolate(v0 / SoS, Global.Curve[Global.setup]);
            double dv0 = fw * Math.pow(v0, 2) / BC * density * Global.FABULOUS;
            double dvx0 = -(vx0 / v0) * dv0;
            double dvy0 = -(vy0 / v0) * dv0;
            vx0 += dt * dvx0;
            vy0 += dt * dvy0 + dt * Gy;
            // Here n only counts the yards travelled, to enforce the mx distance limit; nothing is
            // stored.
            if (x0 / trigger >= n)
            {
                if (n >= mx)
                {
                    return 0;
                }
                n++;
            }
            // The height from before the move is kept so the next test can tell when the bullet
            // starts to fall, which is the apex.
            lasty = y0;
            x0 += (dt * (vx0 + vx2) / 2.0);
            y0 += (dt * (vy0 + vy2) / 2.0);
            // Runs once, on the first step in which the height goes down.
            if (down == false && y0 < lasty)
            {
                // Returning 0 here makes update() show "n/a" for this velocity's zero and makes
                // doit() skip its near zero.
                if (y0 * 12.0 - SH < 0) //starts descending while still below the line of sight
                {
                    return 0;
                }
                down = true;
            }
            // The first point at or below the line of sight after the apex. The value is
            // fractional yards, e.g. x0 = 150.3 ft gives 50.1.
            if (down == true && y0 * 12.0 - SH <= 0)
            {
                return x0 / trigger;
            }
            t += dt;
        }
    }


    /**
     * Finds the near zero: the first range at which the rising trajectory reaches the line of
     * sight. There is no apex test, so a trajectory that never climbs to the sight line runs on
     * until mx yards and returns 0.
     */
    private double Get_NearZR(double mv)
    {

        double angle = BarrelAngle / 60.0 * (Math.PI / 180.0);
        final double Gy = -32.1741;
        double x0 = 0, y0 = 0;
        final double SoS = Global.Get_SoS(Global.AMB_TEMP); //speed of sound
        double vy0 = mv * Math.sin(angle), vx0 = mv * Math.cos(angle);
        double vx2, vy2;
        double t = 0;
        int n = 0;
        double dt = 0.000001, trigger = 3.0;
        double density = Global.getDensity(Global.AMB_TEMP, Global.AMB_PRES, Global.AMB_HUMIDITY);

        while (true)
        {
            vx2 = vx0; //save last velocity
            vy2 = vy0; //save last velocity

            double v0 = Math.pow(Math.pow(vx0, 2) + Math.pow(vy0, 2), 0.5); //velocity

            double fw = Global.Interpolate(v0 / SoS, Global.Curve[Global.setup]);
            double dv0 = fw * Math.pow(v0, 2) / BC * density * Global.FABULOUS;
            double dvx0 = -(vx0 / v0) * dv0;
            double dvy0 = -(vy0 / v0) * dv0;
            vx0 += dt * dvx0;
            vy0 += dt * dvy0 + dt * Gy;
            if (x0 / trigger >= n)
            {
                if (n >= mx)
                {
                    return 0;
                }
                n++;
            }
            x0 += (dt * (vx0 + vx2) / 2.0);
            y0 += (dt * (vy0 + vy2) / 2.0);

            // The height is compared in inches against SH, the same test Get_ZR uses in the other
            // direction.
            if (y0 * 12.0 - SH >= 0)
            {
                return x0 / trigger;
            }
            t += dt;
        }
    }

    /**
     * Formats an angle given in MOA as degrees, minutes and seconds. For 75.5: d = 1, m = 75 % 60
     * = 15, s = 0.5 * 60 = 30, giving 1° : 15' : 30".
     */
    private String longAngle(double angle)
    {
        int m;

        // Integer division truncates toward zero, so any angle under 60 MOA has d = 0.
        final int d = (int) (angle / 60);
        if (d == 0)
        {
            m = (int) angle;
        }
        else
        {
            // The cast binds before %, so this is the whole minutes left over after full degrees.
            m = (int) angle % (d * 60);
        }
        // The fractional minutes times 60 give seconds, printed rounded with no decimals.
        final double s = (angle - (int) angle) * 60;
        return String.format("%d" + '\u00b0' + " : %d' : %1.0f\"", d, m, s);
    }

    
    /**
     * Returns the height at a fractional yard range r by straight-line interpolation between
     * neighbouring rows. r must be at least 0, and row (int)r+1 must have been filled by Get_POI.
     */
    private static double Get_Poi(int set,double r)
    {
        double py;
        
            // Checks whether r is whole to three decimals, because (int)r*1000 truncates before
            // multiplying. For r = 40.0: 40000 == 40000, so row 40 is used directly. For r =
            // 27.34: 27340 ≠ 27000, so it interpolates.
            if ((int)(r*1000) == (int)r*1000)
            {
                py = poi[set][(int)r];
            }
            else
            {
                double p1 = poi[set][(int)r];
                double p2 = poi[set][(int)r +1];
                // Example: r = 27.34, p1 = -2.0, p2 = -2.5 gives -2.0 + 0.34 * (-0.5) = -2.17
                // inches.
                py = (p2 - p1) * (r - (int)r) + p1;
            }
        return py;
    }


    /**
     * Re-renders every field, label, tooltip and the output table from the static state and the
     * stored poi, zr and zrn arrays. It never simulates, so display-only changes call it directly.
     */
    public void update()
    {
        panMain.setLayout(new BorderLayout());
        // The previous gradient is removed before a new one is added, so repeated calls do not
        // stack panels. The colour follows the current setup.
        if (gradient != null) panMain.remove(gradient);
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        panMain.add(gradient);
        // Stored values are converted to the unit picked in each combo, where index 1 means
        // metric.
        txtSH.setText(String.format("%1.2f", SH * Global.iif(comboSH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
        txtZR.setText(String.format("%1.1f", ZR * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0)));
        txtBC.setText(String.format("%1.4f", BC));
        txtMV.setText(String.format("%1.1f", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));

        txtVariation.setText(String.format("%1.1f", Var * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));

        // The angle is shown both as decimal MOA and as degrees, minutes and seconds from
        // longAngle().
        labBarrelAngle.setText(String.format("Barrel Angle: %1.2f MOA (%s)", BarrelAngle, longAngle(BarrelAngle)));


        labUVar.setText(String.format("%s", Global.iif(comboMV.getSelectedIndex() == 1, "m/s", "Ft/s")));

        // Each tooltip shows the value in both units, with the selected unit first.
        if (comboSH.getSelectedIndex() == 1)
        {
            txtSH.setToolTipText(String.format("<html>Sight Height:<p>%1.2f cm = %1.2f Inch", SH * Global.I2CM, SH));
        }
        else
        {
            txtSH.setToolTipText(String.format("<html>Sight Height:<p>%1.2f Inch = %1.2f cm", SH, SH * Global.I2CM));
        }
        if (comboZR.getSelectedIndex() == 1)
        {
            txtZR.setToolTipText(String.format("<html>Zero Range:<p>%1.1f m = %1.1f Yard", ZR * .913938, ZR));
        }
        else
        {
            txtZR.setToolTipText(String.format("<html>Zero Range:<p>%1.1f Yard = %1.1f m", ZR, ZR * .913938));
        }

        if (comboMV.getSelectedIndex() == 1)
        {
            txtMV.setToolTipText(String.format("<html>Muzzle Velocity:<p>%1.1f m/s = %1.1f Ft/s", MV * Global.FT2M, MV));
            txtVariation.setToolTipText(String.format("<html>Muzzle Velocity Variation:<p>%1.1f m/s = %1.1f Ft/s<p>Right-click for context menu", Var * Global.FT2M, Var));
        }
        else
        {
            txtMV.setToolTipText(String.format("<html>Muzzle Velocity:<p>%1.1f Ft/s = %1.1f m/s", MV, MV * Global.FT2M));
            txtVariation.setToolTipText(String.format("<html>Muzzle Velocity Variation:<p>%1.1f Ft/s = %1.1f m/s<p>Right-click for context menu", Var, Var * Global.FT2M));
        }
        txtBC.setToolTipText(String.format("<html>Ballistic Coefficient:<p>%1.4f", BC));
        // Column labels indexed by displayMode.
        final String[] kind =
        {
            "POI", "MOA", "Click", "mrad", "Mil-Dot"
        };
        String s;
        
        // The mil-dot header adds the reticle description, the magnification and the reticle's
        // calibration magnification, because dot values depend on both.
        if (Global.MilDot[Global.RetID[Global.setup]] && displayMode ==4)
        {
            s = String.format("\n %s\n\n", Global.iif(AbsoluteMode,
                    String.format("Absolute %s Values\n %s, Mag:%1.1fx, Cal:%1.1fx", kind[displayMode], Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]]),
                    String.format("%s Values relative to mean MV\n %s, Mag:%1.1fx, Cal:%1.1fx", kind[displayMode], Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]])));
        }
        else
        {
            s = String.format("\n %s\n\n", Global.iif(AbsoluteMode, String.format("Absolute %s Values ", kind[displayMode]), String.format("%s Values relative to mean MV", kind[displayMode])));           
        }
        
        // The Min, Mean and Max columns are zr[0], zr[1] and zr[2], i.e. MV - Var, MV and MV +
        // Var. Only the Min entry is tested for 0 and printed as "n/a".
        s = s + String.format(" ZR@MV     Min    Mean     Max  %s\n Far     %5s   %5.1f   %5.1f\n", Global.iif(comboZR.getSelectedIndex() == 1, "   (m)", "(Yard)"), Global.iif(zr[0] == 0, "n/a", String.format("%5.1f", zr[0] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0))), zr[1] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), zr[2] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0));
        s = s + String.format(" Near    %5s   %5.1f   %5.1f\n\n", Global.iif(zrn[0] == 0, "n/a", String.format("%5.1f", zrn[0] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0))), zrn[1] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), zrn[2] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0));
        
        // MV row: the three velocities that were simulated, in the selected velocity unit.
        s = s + String.format("    MV     Min    Mean     Max\n%s   %5.1f   %5.1f   %5.1f\n", Global.iif(comboMV.getSelectedIndex() == 1, " (m/s)", "(Ft/s)"), (MV - Var) * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), (MV + Var) * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0));

        double con = Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);
        double a1, a2, a3, a4;
        // Each case writes its own unit header and rows. POI is the only case that prints a number
        // at range 0.
        switch (displayMode)
        {
            
        
            case 0: //POI
                
                s = s + String.format("\n Range     POI     POI     POI  Spread \n%s  %s  %s  %s  %s\n\n", Global.iif(Global.METRIC_Range, "   (m)", "(Yard)"), Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"));
               
                
                // Rows run from 0 to ShowRange in display units, every VSStep. For example,
                // ShowRange 50 with step 10 gives 0, 10, 20, 30, 40, 50.
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    // Turns the display range into a yard row position for Get_Poi. In yards it is
                    // j itself; in metres it is j * M2Y, usually fractional, so Get_Poi
                    // interpolates.
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);


                    if (AbsoluteMode)
                    {   
                        // Multiplies by Global.conPOI, which comboPOI's handler sets to 1.0 for
                        // inches or I2CM for centimetres.
                        a1 = Get_Poi(0, con) * Global.conPOI; //MV - Var
                        a2 = Get_Poi(1, con) * Global.conPOI; //MV
                        a3 = Get_Poi(2, con) * Global.conPOI; //MV + Var
                        // The spread is the vertical gap between the slowest and fastest shot at
                        // this range.
                        a4 = Math.abs(a1 - a3);                                 //add +/- spread

                        s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                    }
                    else
                    {
                        // Subtracting the mean-MV row cancels the common drop and leaves only the
                        // deviation caused by the velocity change.
                        a1 = (Get_Poi(0, con) - Get_Poi(1, con)) * Global.conPOI; //MV - Var
                        a2 = 0; //MV
                        a3 = (Get_Poi(2, con) - Get_Poi(1, con)) * Global.conPOI; //MV + Var
                        a4 = Math.abs(a1 - a3);                                  //add +/- spread

                        s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                    }

                }
                break;
                
            case 1: //MOA
                s = s + String.format("\n Range     MOA     MOA     MOA  Spread \n%s  %s  %s  %s  %s\n\n", Global.iif(Global.METRIC_Range, "   (m)", "(Yard)"), " (moa)", " (moa)", " (moa)", " (moa)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);
                    // Global.Get_MOA turns the inch offset at range j into an angle for the
                    // current setup.
                    a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con)); //MV - Var
                    a2 = Global.Get_MOA(Global.setup, j, Get_Poi(1, con)); //MV
                    a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con)); //MV + Var
                    a4 = Math.abs(a1 - a3);                                //add +/- spread

                    if (AbsoluteMode)
                    {
                        // An angle for a finite offset at zero range has no finite value, so this
                        // row prints Inf instead of calling the converters.
                        if (j == 0)
                        {
                            s = s + String.format("%6d     Inf     Inf     Inf    0.00\n", j);
                        }
                        else
                        {
                            s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con));
                        a2 = 0;
                        a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con));
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                    }
                }
                
                break;
                
            case 2: //CLICKS
                s = s + String.format("\n Range   Click   Click   Click  Spread \n%s  %s  %s  %s  %s\n\n", Global.iif(Global.METRIC_Range, "   (m)", "(Yard)"), " (clk)", " (clk)", " (clk)", " (clk)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%6d     Inf     Inf     Inf       0\n", j);
                        }
                        else
                        {
                            // Clicks use the setup's clicks per MOA, and %8.0f rounds them to
                            // whole clicks.
                            a1 = Global.Get_Clicks(Global.setup, j, Get_Poi(0, con), Global.CPMOA[Global.setup]);
                            a2 = Global.Get_Clicks(Global.setup, j, Get_Poi(1, con), Global.CPMOA[Global.setup]);
                            a3 = Global.Get_Clicks(Global.setup, j, Get_Poi(2, con), Global.CPMOA[Global.setup]);
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%6d%8.0f%8.0f%8.0f%8.0f\n", j, a1, a2, a3, a4);
                        }
                    }
                    else
                    {
                        // Relative clicks are converted from the inch difference, so they are the
                        // turret change that separates each shot from the mean.
                        a1 = Global.Get_Clicks(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con), Global.CPMOA[Global.setup]);
                        a2 = 0;
                        a3 = Global.Get_Clicks(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con), Global.CPMOA[Global.setup]);
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%6d%8.0f%8.0f%8.0f%8.0f\n", j, a1, a2, a3, a4);
                    }

                }
                break;
            
            case 3: //mrad
                s = s + String.format("\n Range    mrad    mrad    mrad  Spread \n%s  %s  %s  %s  %s\n\n", Global.iif(Global.METRIC_Range, "   (m)", "(Yard)"), "(mrad)", "(mrad)", "(mrad)", "(mrad)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%6d     Inf     Inf     Inf    0.00\n", j);
                        }
                        else
                        {
                            // The MOA value divided by 3.43784 is expressed in milliradians.
                            a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con)) / 3.43784;
                            a2 = Global.Get_MOA(Global.setup, j, Get_Poi(1, con)) / 3.43784;
                            a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con)) / 3.43784;
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con)) / 3.43784;
                        a2 = 0;
                        a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con)) / 3.43784;
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                    }

                }
                break;
            
            
            case 4: //MilDot
                s = s + String.format("\n Range    dots    dots    dots  Spread \n%s  %s  %s  %s  %s\n\n", Global.iif(Global.METRIC_Range, "   (m)", "(Yard)"), "(dots)", "(dots)", "(dots)", "(dots)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%6d     Inf     Inf     Inf    0.00\n", j);
                        }
                        else
                        {
                            // Global.Get_MilDots converts the offset using the reticle of the
                            // current setup.
                            a1 = Global.Get_MilDots(Global.setup, j, Get_Poi(0, con));
                            a2 = Global.Get_MilDots(Global.setup, j, Get_Poi(1, con));
                            a3 = Global.Get_MilDots(Global.setup, j, Get_Poi(2, con));
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MilDots(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con));
                        a2 = 0;
                        a3 = Global.Get_MilDots(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con));
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%6d%8.2f%8.2f%8.2f%8.2f\n", j, a1, a2, a3, a4);
                    }

                }
                break;
        }
        // Kept in Global so that PrintTable() can put a header in front of the same text.
        Global.tableString = s;
        txtOutput.setText(s);
        // The "n/a" explanation is added to the tooltip only when the table actually contains
        // "n/a".
        txtOutput.setToolTipText(String.format("<html>Stringing Table:<p>%sRight-click for context menu",Global.iif(s.contains("n/a"),"\"n/a\" indicates that the trajectory<p>never reaches the LoS<p>","")));
        //keep the caret where it is when the text changes
        DefaultCaret caret0 = (DefaultCaret)txtOutput.getCaret();
        caret0.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
    }

    /**
     * Builds a separated-value version of the table (header, zero ranges, velocities and one row
     * per range), asks for a file name and writes it. Any failure while building is logged and no
     * file is written.
     */
    private void SaveAsCSV()
    {
      DecimalFormatSymbols symbols;
      // The field separator is picked from the default locale's decimal separator.
      final DecimalFormat format = (DecimalFormat) java.text.DecimalFormat.getInstance();
        symbols = format.getDecimalFormatSymbols();
        final char se = symbols.getDecimalSeparator();
        char sep = ',';
        // Where the decimal mark is a comma, numbers formatted by String.format already contain
        // commas, so fields are split with ';' to keep each number whole.
        if(se==',')sep = ';';
        
        String s = "\n", fileName = "";
        Global.Get_SoS(Global.AMB_TEMP);
        int start = Global.Start;
        if (start > 0)
        {
            while (start % Global.VSStep != 0)
            {
                start++;
            }
        }
        int last = Global.ShowRange;
        if (last < 1000)
        {
            while (last % Global.VSStep != 0 && last <= 1000)
            {
                last++;
            }
        }
        if (Global.poi[Global.setup][last] == 0.0)
        {
            last = last - Global.VSStep;
        }
        
        
        // The chooser and all the string building share one catch. Any exception is logged
        // together with the partial text, and the method returns without writing.
        try{
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new java.io.File(Global.csvPath));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV Files", "csv");
        chooser.setFileFilter(filter);
        // A cancelled or closed chooser ends the method without writing anything.
        final int returnVal = chooser.showSaveDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File file = chooser.getSelectedFile();
        fileName = file.toString().trim();
                  // A choice with an empty file-name part gets "CSVFile.csv" appended to the path.
                  if (Global.filenameOnly(fileName).length() == 0)
                  {
                      fileName = fileName + "CSVFile.csv";
                  }
                  // endsWith is case-sensitive, so "data.CSV" becomes "data.CSV.csv".
                  if (!fileName.endsWith(".csv"))
                  {
                      fileName = fileName + ".csv";
                  }
                    final String[] kind = {"POI", "MOA", "Click", "mrad", "Mil-Dot"};

                    // Load details from the current setup come first, each label and value in
                    // separate fields.
                    s = String.format("Combo Name:%c%s\nTab Name:%c%s\nProjectile:%c%s\nDia:%c%1.3f%cInch\nMass:%c%1.2f%cGrain\nBC:%c%1.4f\nDrag Law:%c%s\n", sep, Global.comboName[Global.setup], sep, Global.tabName[Global.setup], sep, Global.pelletName[Global.setup], sep, Global.CAL[Global.setup], sep, sep, Global.WT[Global.setup], sep, sep, Global.BC[Global.setup], sep, Global.curveInitial[Global.Curve[Global.setup]]);
            
                    // Same title logic as update(), without the comma padding of the on-screen
                    // header.
                    if (Global.MilDot[Global.RetID[Global.setup]] && displayMode ==4)
        {
            s = s + String.format("\n %s\n\n", Global.iif(AbsoluteMode,
                    String.format("Absolute %s Values\n %s Mag:%1.1fx Cal:%1.1fx", kind[displayMode], Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]]),
                    String.format("%s Values relative to mean MV\n %s Mag:%1.1fx Cal:%1.1fx", kind[displayMode], Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]])));
        }
        else
        {
            s = s + String.format("\n %s\n\n", Global.iif(AbsoluteMode, String.format("Absolute %s Values ", kind[displayMode]), String.format("%s Values relative to mean MV", kind[displayMode])));           
        }
                  // Zero-range rows have the same Min, Mean and Max order as on screen, without
                  // fixed widths, so spreadsheet columns line up.
                  s = s + String.format("FarZR@MV%cMin%cMean%cMax\n%s%c%s%c%1.1f%c%1.1f\n\n", sep, sep, sep, Global.iif(comboZR.getSelectedIndex() == 1, "(m)   ", "(yard)"), sep, Global.iif(zr[0] == 0, "n/a", String.format("%4.1f", zr[0] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0))), sep, zr[1] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), sep, zr[2] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0));
                  s = s + String.format("NearZR@MV%cMin%cMean%cMax\n%s%c%s%c%1.1f%c%1.1f\n\n", sep, sep, sep, Global.iif(comboZR.getSelectedIndex() == 1, "(m)   ", "(yard)"), sep, Global.iif(zr[0] == 0, "n/a", String.format("%4.1f", zrn[0] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0))), sep, zrn[1] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), sep, zrn[2] * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0));
                  s = s + String.format("MV%cMin%cMean%cMax\n%s%c%1.1f%c%1.1f%c%1.1f\n", sep, sep, sep, Global.iif(comboMV.getSelectedIndex() == 1, "(m/s) ", "(Ft/s)"), sep, (MV - Var) * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), sep, MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), sep, (MV + Var) * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0));
        
        double con;
        double a1, a2, a3, a4;
        // Mirrors the switch in update() with the same values and Inf rules, but every field is
        // separated by sep instead of padded to a width.
        switch (displayMode)
        {
            
        
            case 0: //POI
                
                s = s + String.format("\nRange%cPOI%cPOI%cPOI%cSpread\n%s%c%s%c%s%c%s%c%s\n\n", sep, sep, sep, sep, Global.iif(Global.METRIC_Range, "(m)", "(Yard)"), sep, Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), sep, Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), sep, Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"), sep, Global.iif(Global.METRIC_POI, "  (cm)", "(Inch)"));
               
                
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    // Same row position as on screen: metric ranges become fractional yard rows.
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);


                    if (AbsoluteMode)
                    {   
                        a1 = Get_Poi(0, con) * Global.conPOI; //MV - Var
                        a2 = Get_Poi(1, con) * Global.conPOI; //MV
                        a3 = Get_Poi(2, con) * Global.conPOI; //MV + Var
                        a4 = Math.abs(a1 - a3);                                 //add +/- spread

                        s = s + String.format("%d%c%1.2f%c%1.2f%c%1.2f%c%1.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                
                    }
                    else
                    {
                        a1 = (Get_Poi(0, con) - Get_Poi(1, con)) * Global.conPOI; //MV - Var
                        a2 = 0; //MV
                        a3 = (Get_Poi(2, con) - Get_Poi(1, con)) * Global.conPOI; //MV + Var
                        a4 = Math.abs(a1 - a3);                                  //add +/- spread

                        s = s + String.format("%d%c%1.2f%c%1.2f%c%1.2f%c%1.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                
                
                    }

                }
                break;
                
            case 1: //MOA
                s = s + String.format("\nRange%cMoA%cMoA%cMoA%cSpread\n%s%c%s%c%s%c%s%c%s\n\n", sep, sep, sep, sep, Global.iif(Global.METRIC_Range, "(m)", "(Yard)"), sep, " (moa)", sep, " (moa)", sep, " (moa)", sep, " (moa)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    if (AbsoluteMode)
                    {
                        a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con)); //MV - Var
                        a2 = Global.Get_MOA(Global.setup, j, Get_Poi(1, con)); //MV
                        a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con)); //MV + Var
                        a4 = Math.abs(a1 - a3);                                //add +/- spread
                        // Unlike update(), the values are computed before the range 0 test, but
                        // that row still prints Inf.
                        if (j == 0)
                        {
                            s = s + String.format("%d%cInf%cInf%cInf%c0.00\n", j, sep, sep, sep, sep);
                        }
                        else
                        {
                            s = s + String.format("%d%c%1.2f%c%1.2f%c%1.2f%c%1.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con));
                        a2 = 0;
                        a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con));
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%d%c%.2f%c%.2f%c%.2f%c%.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                
                    }
                }
                
                break;
                
            case 2: //CLICKS
                s = s + String.format("\nRange%cClick%cClick%cClick%cSpread\n%s%c%s%c%s%c%s%c%s\n\n", sep, sep, sep, sep, Global.iif(Global.METRIC_Range, "(m)", "(Yard)"), sep, " (clk)", sep, " (clk)", sep, " (clk)", sep, " (clk)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%d%cInf%cInf%cInf%c0\n", j, sep, sep, sep, sep);
                        }
                        else
                        {
                            a1 = Global.Get_Clicks(Global.setup, j, Get_Poi(0, con), Global.CPMOA[Global.setup]);
                            a2 = Global.Get_Clicks(Global.setup, j, Get_Poi(1, con), Global.CPMOA[Global.setup]);
                            a3 = Global.Get_Clicks(Global.setup, j, Get_Poi(2, con), Global.CPMOA[Global.setup]);
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%d%c%1.0f%c%1.0f%c%1.0f%c%1.0f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_Clicks(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con), Global.CPMOA[Global.setup]);
                        a2 = 0;
                        a3 = Global.Get_Clicks(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con), Global.CPMOA[Global.setup]);
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%d%c%1.0f%c%1.0f%c%1.0f%c%1.0f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                    }

                }
                break;
                
            case 3: //mrad
                s = s + String.format("\nRange%cmrad%cmRad%cmrad%cSpread\n%s%c%s%c%s%c%s%c%s\n\n", sep, sep, sep, sep, Global.iif(Global.METRIC_Range, "(m)", "(Yard)"), sep, "(mrad)", sep, "(mrad)", sep, "(mrad)", sep, "(mrad)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%d%cInf%cInf%cInf%c0.00\n", j, sep, sep, sep, sep);
                        }
                        else
                        {
                            a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con)) / 3.43784;
                            a2 = Global.Get_MOA(Global.setup, j, Get_Poi(1, con)) / 3.43784;
                            a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con)) / 3.43784;
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%d%c%1.2f%c%1.2f%c%1.2f%c%1.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MOA(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con)) / 3.43784;
                        a2 = 0;
                        a3 = Global.Get_MOA(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con)) / 3.43784;
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%d%c%.2f%c%.2f%c%.2f%c%.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                    }

                }
                break;
            
            
            case 4: //Mil Dot
                s = s + String.format("\nRange%cdots%cdots%cdots%cSpread\n%s%c%s%c%s%c%s%c%s\n\n", sep, sep, sep, sep, Global.iif(Global.METRIC_Range, "(m)", "(Yard)"), sep, "(dots)", sep, "(dots)", sep, "(dots)", sep, "(dots)");
                for (int j = 0; j <= Global.ShowRange; j += Global.VSStep)
                {
                    con = j * Global.iif(comboRange.getSelectedIndex() == 1, Global.M2Y, 1.0);

                    
                    if (AbsoluteMode)
                    {
                        if (j == 0)
                        {
                            s = s + String.format("%d%cInf%cInf%cInf%c0.0\n", j, sep, sep, sep, sep);
                        }
                        else
                        {
                            a1 = Global.Get_MilDots(Global.setup, j, Get_Poi(0, con));
                            a2 = Global.Get_MilDots(Global.setup, j, Get_Poi(1, con));
                            a3 = Global.Get_MilDots(Global.setup, j, Get_Poi(2, con));
                            a4 = Math.abs(a1 - a3);
                            s = s + String.format("%d%c%1.2f%c%1.2f%c%1.2f%c%1.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                        }
                    }
                    else
                    {
                        a1 = Global.Get_MilDots(Global.setup, j, Get_Poi(0, con) - Get_Poi(1, con));
                        a2 = 0;
                        a3 = Global.Get_MilDots(Global.setup, j, Get_Poi(2, con) - Get_Poi(1, con));
                        a4 = Math.abs(a1 - a3);
                        s = s + String.format("%d%c%.2f%c%.2f%c%.2f%c%.2f\n", j, sep, a1, sep, a2, sep, a3, sep, a4);
                    }

                }
                break;
        }
        }
        catch(Exception e)
        {
        // Only the log records the failure here. No message is shown to the user.
        Global.log(s+"\n\n"+e);
        return;
        }

        try
        
        {
            // try-with-resources closes the writer even when write throws. The IOException then
            // reaches the catch below.
            try (BufferedWriter out = new BufferedWriter(new FileWriter(fileName)))
            {
                out.write(s);
            }
            // Only the file-name part of the path is shown in the confirmation.
            JOptionPane.showMessageDialog(this, "CSV File saved as:\n" + Global.filenameOnly(fileName), "CSV File saved", JOptionPane.INFORMATION_MESSAGE);

        }
        catch (IOException e)
        {
            // Any write failure gives a beep and a generic error dialog.
            Global.beep();
            JOptionPane.showMessageDialog(this, "CSV File save failed!", "Failed!", JOptionPane.ERROR_MESSAGE);
        }
    }

    
    
    /**
     * Loads the current setup from Global, syncs every control with the stored options, runs the
     * first simulation and shows the dialog. Var goes back to 10 ft/s on every call.
     */
    public void init()
    {
        Var = 10.0;
        // The cast drops the fraction, so 789.6 ft/s becomes 789.
        MV = (int) Global.MV[Global.setup];
        SH = Global.SH[Global.setup];
        ZR = Global.ZR[Global.setup];
        BC = Global.BC[Global.setup];
        // These snapshots are what writeLocation() later writes back to Global.
        METRIC_POI = Global.METRIC_POI;
        METRIC_Range = Global.METRIC_Range;
        conPOI = Global.conPOI;


        // Forces doit() to derive the barrel angle from the values just loaded.
        NeedsBarrelAngle = true; 

        // The unit selections are copied from the matching static combo boxes elsewhere in the
        // program, so the dialog opens in the same units.
        comboMV.setSelectedIndex(ChairGun4.comboMV.getSelectedIndex());        
        labUVar.setText(String.format("%s", Global.iif(comboMV.getSelectedIndex() == 1, "m/s", "Ft/s")));

        comboSH.setSelectedIndex(ChairGun4.comboSH.getSelectedIndex());
        comboZR.setSelectedIndex(ChairGun4.comboZR.getSelectedIndex());

        comboRange.setSelectedIndex(ChairGun4.comboRangeUnit.getSelectedIndex());
        comboPOI.setSelectedIndex(ChairGun4.comboPOIUnit.getSelectedIndex());

        // Must come before the radio-button syncing below, because it loads AbsoluteMode and
        // displayMode.
        readLocation();

        // Checks the step item that matches Global.VSStep. Any other value checks the "1" item
        // without changing Global.VSStep.
        switch (Global.VSStep)
        {
            case 1:
                TablePopupPrintStep1.setSelected(true);
                break;
            case 2:
                TablePopupPrintStep2.setSelected(true);
                break;
            case 5:
                TablePopupPrintStep5.setSelected(true);
                break;
            case 10:
                TablePopupPrintStep10.setSelected(true);
                break;
            case 25:
                TablePopupPrintStep25.setSelected(true);
                break;
            case 50:
                TablePopupPrintStep50.setSelected(true);
                break;
            case 100:
                TablePopupPrintStep100.setSelected(true);
                break;
            default:
                TablePopupPrintStep1.setSelected(true);
                break;

        }

        // Non-opaque radio buttons let the gradient panel show behind them.
        butAbs.setOpaque(false);
        butRel.setOpaque(false);
        modePOI.setOpaque(false);
        modeMOA.setOpaque(false);
        modeCLICK.setOpaque(false);
        modeMRAD.setOpaque(false);
        modeDOT.setOpaque(false);
 
        if (AbsoluteMode)
        {
            butAbs.setSelected(true);
            butRel.setSelected(false);
        }
        else
        {
            butAbs.setSelected(false);
            butRel.setSelected(true);
        }
        
        // Selecting the button directly sets the radio group state to match the restored
        // displayMode.
        switch (displayMode)
        {

            case 0:
                modePOI.setSelected(true);
                break;
            case 1:
                modeMOA.setSelected(true);
                break;
            case 2:
                modeCLICK.setSelected(true);
                break;
            case 3:
                modeMRAD.setSelected(true);
                break;
            case 4:
                modeDOT.setSelected(true);
                break;
        }

        // The tooltip shows which reticle and magnifications the dot values will use.
        modeDOT.setVisible(true);
        modeDOT.setToolTipText(String.format("%s, Mag:%1.1fx, Cal:%1.1fx", Global.ReticleDescriptions[Global.RetID[Global.setup]], Global.MAG[Global.setup], Global.CalMag[Global.RetID[Global.setup]]));
        
        // Reticles without mil-dots hide the option and drop a saved mode 4 back to POI, so
        // update() never formats dots for them.
        if (!Global.MilDot[Global.RetID[Global.setup]])
        {
            modeDOT.setVisible(false);
            if(displayMode ==4)
            {
                displayMode = 0;
                modePOI.setSelected(true);
            }
        }
        
        labCurve.setText(String.format("%s", Global.curveInitial[Global.Curve[Global.setup]]));
        labCurve.setToolTipText(String.format("%s", Global.CurveDescriptions[Global.Curve[Global.setup]]));
        
        // Computes everything and renders the table before the dialog appears.
        doit();
        // Scrolls the output back to its first line.
        txtOutput.setCaretPosition(0);
        // If the dialog is modal, this call blocks until the dialog is hidden.
        setVisible(true);
    }


    /**
     * Builds all components and wires every listener to the handler methods below. Positions are
     * absolute pixel constraints, so moving a control means editing its AbsoluteConstraints.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        varPopup = new javax.swing.JPopupMenu();
        doNothing2 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        var05pc = new javax.swing.JMenuItem();
        var1pc = new javax.swing.JMenuItem();
        var2pc = new javax.swing.JMenuItem();
        var5pc = new javax.swing.JMenuItem();
        var10pc = new javax.swing.JMenuItem();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        TablePopup = new javax.swing.JPopupMenu();
        doNothing3 = new javax.swing.JMenuItem();
        jSeparator33 = new javax.swing.JPopupMenu.Separator();
        TablePopupPrintThis = new javax.swing.JMenuItem();
        TablePopupSaveAsCSV = new javax.swing.JMenuItem();
        TablePopupPrintStep = new javax.swing.JMenu();
        TablePopupPrintStep1 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep2 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep5 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep10 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep25 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep50 = new javax.swing.JRadioButtonMenuItem();
        TablePopupPrintStep100 = new javax.swing.JRadioButtonMenuItem();
        panMain = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        labUPOI = new javax.swing.JLabel();
        butOK = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        txtVariation = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        labUVar = new javax.swing.JLabel();
        labBarrelAngle = new javax.swing.JLabel();
        butAbs = new javax.swing.JRadioButton();
        butRel = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtOutput = new javax.swing.JTextArea();
        modePOI = new javax.swing.JRadioButton();
        modeMOA = new javax.swing.JRadioButton();
        modeCLICK = new javax.swing.JRadioButton();
        modeMRAD = new javax.swing.JRadioButton();
        saveAsCSV = new javax.swing.JButton();
        printTable = new javax.swing.JButton();
        modeDOT = new javax.swing.JRadioButton();
        labCurve = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        comboSH = new javax.swing.JComboBox<>();
        comboZR = new javax.swing.JComboBox<>();
        comboMV = new javax.swing.JComboBox<>();
        txtMV = new javax.swing.JTextField();
        txtSH = new javax.swing.JTextField();
        txtZR = new javax.swing.JTextField();
        txtBC = new javax.swing.JTextField();
        comboRange = new javax.swing.JComboBox<>();
        comboPOI = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();

        // The first item only closes the menu. The items after the separator set Var to a
        // percentage of MV.
        doNothing2.setForeground(new java.awt.Color(0, 153, 0));
        doNothing2.setText("Do Nothing");
        doNothing2.setToolTipText("Do nothing but close menu.");
        varPopup.add(doNothing2);
        varPopup.add(jSeparator1);

        var05pc.setText("0.5% of MV");
        var05pc.setToolTipText("Variation +/- 0.5% of MV");
        var05pc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                var05pcActionPerformed(evt);
            }
        });
        varPopup.add(var05pc);

        var1pc.setText("1.0% of MV");
        var1pc.setToolTipText("Variation +/- 1.0% of MV");
        var1pc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                var1pcActionPerformed(evt);
            }
        });
        varPopup.add(var1pc);

        var2pc.setText("2.0% of MV");
        var2pc.setToolTipText("Variation +/- 2.0% of MV");
        var2pc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                var2pcActionPerformed(evt);
            }
        });
        varPopup.add(var2pc);

        var5pc.setText("5.0% of MV");
        var5pc.setToolTipText("Variation +/- 5.0% of MV");
        var5pc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                var5pcActionPerformed(evt);
            }
        });
        varPopup.add(var5pc);

        var10pc.setText("10.0% of MV");
        var10pc.setToolTipText("Variation +/- 10.0% of MV");
        var10pc.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                var10pcActionPerformed(evt);
            }
        });
        varPopup.add(var10pc);

        // Context menu of the output table: print, save as CSV, and the row step submenu.
        doNothing3.setForeground(new java.awt.Color(0, 153, 0));
        doNothing3.setText("Do Nothing");
        doNothing3.setToolTipText("Do nothing but close menu.");
        TablePopup.add(doNothing3);
        TablePopup.add(jSeparator33);

        TablePopupPrintThis.setText("Print Table");
        TablePopupPrintThis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintThisActionPerformed(evt);
            }
        });
        TablePopup.add(TablePopupPrintThis);

        TablePopupSaveAsCSV.setText("Save as CSV file");
        TablePopupSaveAsCSV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupSaveAsCSVActionPerformed(evt);
            }
        });
        TablePopup.add(TablePopupSaveAsCSV);

        TablePopupPrintStep.setText("Show every (yard/metre) ...");

        // buttonGroup3 keeps exactly one step item checked. The checked item mirrors
        // Global.VSStep.
        buttonGroup3.add(TablePopupPrintStep1);
        TablePopupPrintStep1.setSelected(true);
        TablePopupPrintStep1.setText("1");
        TablePopupPrintStep1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep1ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep1);

        buttonGroup3.add(TablePopupPrintStep2);
        TablePopupPrintStep2.setText("2");
        TablePopupPrintStep2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep2ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep2);

        buttonGroup3.add(TablePopupPrintStep5);
        TablePopupPrintStep5.setText("5");
        TablePopupPrintStep5.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep5ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep5);

        buttonGroup3.add(TablePopupPrintStep10);
        TablePopupPrintStep10.setText("10");
        TablePopupPrintStep10.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep10ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep10);

        buttonGroup3.add(TablePopupPrintStep25);
        TablePopupPrintStep25.setText("25");
        TablePopupPrintStep25.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep25ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep25);

        buttonGroup3.add(TablePopupPrintStep50);
        TablePopupPrintStep50.setText("50");
        TablePopupPrintStep50.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep50ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep50);

        buttonGroup3.add(TablePopupPrintStep100);
        TablePopupPrintStep100.setText("100");
        TablePopupPrintStep100.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                TablePopupPrintStep100ActionPerformed(evt);
            }
        });
        TablePopupPrintStep.add(TablePopupPrintStep100);

        TablePopup.add(TablePopupPrintStep);

        setTitle("Vertical Stringing");
        // Always on top and fixed in size, since every child sits at a fixed pixel position.
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel1.setText("Muzzle Velocity");
        panMain.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(1, 100, -1, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Zero Range");
        panMain.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 80, -1));

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("BC");
        panMain.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 80, -1));

        labUPOI.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        labUPOI.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labUPOI.setText("Lbf/in²");
        labUPOI.setToolTipText("AKA psi");
        panMain.add(labUPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 62, 80, 20));

        butOK.setText("Close");
        butOK.setToolTipText("Close applet");
        butOK.setMaximumSize(new java.awt.Dimension(90, 29));
        butOK.setMinimumSize(new java.awt.Dimension(90, 29));
        butOK.setPreferredSize(new java.awt.Dimension(90, 29));
        butOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 320, 90, 29));

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel4.setText("Sight Height");
        panMain.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 80, -1));

        txtVariation.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtVariation.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtVariation.setText("txtVariation");
        txtVariation.setToolTipText("Muzzle Velocity variation");
        // Right-clicking the variation field opens the percentage menu.
        txtVariation.setComponentPopupMenu(varPopup);
        txtVariation.setMaximumSize(new java.awt.Dimension(80, 22));
        txtVariation.setMinimumSize(new java.awt.Dimension(80, 22));
        txtVariation.setPreferredSize(new java.awt.Dimension(80, 22));
        txtVariation.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtVariationActionPerformed(evt);
            }
        });
        // Both Enter (action) and focus loss apply the typed value, so the field is never left
        // holding an unapplied value.
        txtVariation.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtVariationFocusLost(evt);
            }
        });
        panMain.add(txtVariation, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 120, 80, 24));

        jLabel6.setFont(new java.awt.Font("Lucida Grande", 0, 14)); // NOI18N
        jLabel6.setText("±");
        jLabel6.setToolTipText("Plus or Minus");
        panMain.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 122, 12, -1));

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("Drag Law");
        panMain.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 100, 80, -1));

        labUVar.setFont(new java.awt.Font("Lucida Grande", 0, 14)); // NOI18N
        labUVar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labUVar.setText("ft/s");
        panMain.add(labUVar, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 152, 75, 20));

        labBarrelAngle.setFont(new java.awt.Font("Lucida Grande", 1, 14)); // NOI18N
        labBarrelAngle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labBarrelAngle.setText("Barrel Angle");
        labBarrelAngle.setToolTipText("Angle between Line-of-Departure and Line-of-Sight");
        panMain.add(labBarrelAngle, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 190, 310, -1));

        // buttonGroup1 makes Absolute and Relative mutually exclusive.
        buttonGroup1.add(butAbs);
        butAbs.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        butAbs.setSelected(true);
        butAbs.setText("Absolute Values");
        butAbs.setToolTipText("POIs relative to the Line-of-Sight");
        butAbs.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butAbsActionPerformed(evt);
            }
        });
        panMain.add(butAbs, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 180, -1));

        buttonGroup1.add(butRel);
        butRel.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        butRel.setText("Relative to mean MV");
        butRel.setToolTipText("Values relative to the mean (nominal) Muzzle Velocity");
        butRel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butRelActionPerformed(evt);
            }
        });
        panMain.add(butRel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 180, -1));

        jScrollPane1.setToolTipText("<html>Output Table<p>Right-click for context menu.");

        // Read-only output. The monospaced font is needed because the table aligns its columns
        // with fixed-width format specifiers.
        txtOutput.setEditable(false);
        txtOutput.setColumns(20);
        txtOutput.setFont(new java.awt.Font("Courier", 0, 13)); // NOI18N
        txtOutput.setRows(5);
        txtOutput.setToolTipText("<html>Output Table<p>Right-click for context menu.");
        txtOutput.setComponentPopupMenu(TablePopup);
        jScrollPane1.setViewportView(txtOutput);

        panMain.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 10, 338, 300));

        // buttonGroup2 makes the five display modes mutually exclusive.
        buttonGroup2.add(modePOI);
        modePOI.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        modePOI.setSelected(true);
        modePOI.setText("POI");
        modePOI.setToolTipText("Vertical Point of Impact");
        modePOI.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modePOIActionPerformed(evt);
            }
        });
        panMain.add(modePOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 220, 80, -1));

        buttonGroup2.add(modeMOA);
        modeMOA.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        modeMOA.setText("MOA");
        modeMOA.setToolTipText("Minutes of Arc");
        modeMOA.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modeMOAActionPerformed(evt);
            }
        });
        panMain.add(modeMOA, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 245, 80, -1));

        buttonGroup2.add(modeCLICK);
        modeCLICK.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        modeCLICK.setText("Click");
        modeCLICK.setToolTipText("Clicks");
        modeCLICK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modeCLICKActionPerformed(evt);
            }
        });
        panMain.add(modeCLICK, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 270, 80, -1));

        buttonGroup2.add(modeMRAD);
        modeMRAD.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        modeMRAD.setText("mrad");
        modeMRAD.setToolTipText("milliradians");
        modeMRAD.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modeMRADActionPerformed(evt);
            }
        });
        panMain.add(modeMRAD, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 295, 80, -1));

        saveAsCSV.setText("Save");
        saveAsCSV.setToolTipText("Save table as .CSV File");
        saveAsCSV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveAsCSVActionPerformed(evt);
            }
        });
        panMain.add(saveAsCSV, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 320, 90, 29));

        printTable.setText("Print");
        printTable.setToolTipText("Print Table");
        printTable.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                printTableActionPerformed(evt);
            }
        });
        panMain.add(printTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 320, 90, 29));

        buttonGroup2.add(modeDOT);
        modeDOT.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        modeDOT.setText("Mil-Dot");
        modeDOT.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                modeDOTActionPerformed(evt);
            }
        });
        panMain.add(modeDOT, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 320, 90, -1));

        labCurve.setFont(new java.awt.Font("Lucida Grande", 1, 18)); // NOI18N
        labCurve.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labCurve.setText("GA");
        panMain.add(labCurve, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 120, 80, 24));

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("Variation");
        panMain.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 100, 80, -1));

        // In every unit combo, index 0 is the imperial unit and index 1 the metric one. The code
        // throughout tests getSelectedIndex() == 1 for metric.
        comboSH.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboSH.setToolTipText("SH Unit:Inch or cm");
        comboSH.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboSHActionPerformed(evt);
            }
        });
        panMain.add(comboSH, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 80, -1));

        comboZR.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboZR.setToolTipText("ZR Unit: Yard or m");
        comboZR.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboZRActionPerformed(evt);
            }
        });
        panMain.add(comboZR, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 60, 80, -1));

        comboMV.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Ft/s", "m/s" }));
        comboMV.setToolTipText("MV Unit: Ft/s or m/s");
        comboMV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboMVActionPerformed(evt);
            }
        });
        panMain.add(comboMV, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 80, -1));

        txtMV.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMV.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMV.setText("txtMV");
        txtMV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtMVActionPerformed(evt);
            }
        });
        txtMV.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtMVFocusLost(evt);
            }
        });
        panMain.add(txtMV, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 80, 24));

        txtSH.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtSH.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtSH.setText("txtSH");
        txtSH.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtSHActionPerformed(evt);
            }
        });
        txtSH.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtSHFocusLost(evt);
            }
        });
        panMain.add(txtSH, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 80, 24));

        txtZR.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtZR.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtZR.setText("txtZR");
        txtZR.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtZRActionPerformed(evt);
            }
        });
        txtZR.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtZRFocusLost(evt);
            }
        });
        panMain.add(txtZR, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 30, 80, 24));

        txtBC.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtBC.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtBC.setText("txtBC");
        txtBC.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtBCActionPerformed(evt);
            }
        });
        txtBC.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtBCFocusLost(evt);
            }
        });
        panMain.add(txtBC, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 30, 80, 24));

        comboRange.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Yard", "m" }));
        comboRange.setToolTipText("Range Unit: Yard or m");
        comboRange.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboRangeActionPerformed(evt);
            }
        });
        panMain.add(comboRange, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 320, 80, -1));

        comboPOI.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboPOI.setToolTipText("POI Unit: Inch or cm");
        comboPOI.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                comboPOIActionPerformed(evt);
            }
        });
        panMain.add(comboPOI, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 320, 80, -1));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Range");
        panMain.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 300, 60, -1));

        jLabel9.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("POI");
        panMain.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 300, 60, -1));

        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 660, 360));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves state before hiding, because hiding does not fire windowClosing.
     */
    private void butOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_butOKActionPerformed
    {//GEN-HEADEREND:event_butOKActionPerformed
        writeLocation();
        setVisible(false);

    }//GEN-LAST:event_butOKActionPerformed

    /**
     * Orders a zero pair so that zrn[x] is not larger than zr[x]. For example, when zr[x] is 0 and
     * zrn[x] is 12.4, the 12.4 moves to zr[x] and 0 to zrn[x].
     */
    private void swop(int x)
    {
        if (zrn[x] > zr[x])
        {
            double z = zrn[x];
            zrn[x] = zr[x];
            zr[x] = z;
        }
    }
    
    /**
     * Recomputes every ballistic result in a fixed order: clamp ZR, barrel angle, far zeros, near
     * zeros, ordering, POI tables, then render. Each later step reads what the earlier ones set.
     */
    private void doit()
    {
        
        // The largest zero range Global reports as reachable for this MV and BC.
        double maxr = Global.maxSafeZeroRange(MV, BC);

        Global.log("doit 1 ZR = " + ZR+ " maxr = "+maxr);
        if (ZR >= maxr)
        {
            // The zero range is pulled one yard inside the limit. For example, a limit of 120
            // gives 119, and the user is told which value is used.
            ZR = maxr - 1;
            Global.beep();
            txtZR.setText(String.format("%1.1f", ZR * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Impossible zero range \nUsing maximum value\n(Range = %1.1f %s)", ZR * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), Global.iif(comboZR.getSelectedIndex() == 1, "m", "Yard")), "Bad Zero Range", JOptionPane.ERROR_MESSAGE);
        }
        Global.log("doit 2 ZR = " + ZR);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        setCursor(Cursor.getDefaultCursor());
    
        // The barrel angle is derived only after inputs that change it. Var changes reuse the old
        // angle.
        if (NeedsBarrelAngle)
        {       
            BarrelAngle = GetBarrelAngle();
        }
        // These run after the barrel angle is set because they launch at BarrelAngle.
        zr[0] = Get_ZR(MV - Var);
        zr[1] = Get_ZR(MV);
        zr[2] = Get_ZR(MV + Var);

        // A slow trajectory that never reaches the sight line also gets no near zero.
        if (zr[0] == 0)
        {
            zrn[0] = 0;
        }
        else
        {
            zrn[0] = Get_NearZR(MV - Var);
        }

        zrn[1] = Get_NearZR(MV);
        zrn[2] = Get_NearZR(MV + Var);

        // Ensures the near column always holds the smaller of each pair before update() prints it.
        swop(0);
        swop(1);
        swop(2);

        // Fills the three rows update() compares: slow, mean and fast.
        Get_POI(0, MV - Var);
        Get_POI(1, MV);
        Get_POI(2, MV + Var);
        update();
        // Cleared last, so an exception thrown earlier leaves the angle marked for recomputation.
        NeedsBarrelAngle = false;
    }

    /**
     * Applies typed muzzle velocity: parse, convert m/s to ft/s when metric is selected, clamp,
     * store, then re-zero and recompute. On bad text it restores the previous value and shows an
     * error without recomputing.
     */
    private void dealWithMV()
    {
        // The text goes through Global.formatNicely before it is parsed.
        String s = Global.formatNicely(txtMV.getText());
        double n;
        try
        {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboMV.getSelectedIndex() == 1, Global.M2FT, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtMV.setText(String.format("%1.0f", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Muzzle Velocity\nUsing previous value\n(Muzzle Velocity = %1.1f %s)", MV * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), Global.iif(comboMV.getSelectedIndex() == 1, "m/s", "Ft/s")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Keeps MV - Var at or above 200 ft/s and MV + Var at or below 4000 ft/s. For example,
        // with Var 10, an input of 150 becomes 210.
        if (n < 200 + Var)
        {
            n = 200 + Var;
        }
        if (n > 4000 - Var)
        {
            n = 4000 - Var;
        }


        MV = n;
        // A new velocity changes the angle needed to zero at ZR.
        NeedsBarrelAngle = true;
        doit();
    }

    /**
     * Applies typed zero range: metric input becomes yards, and the value is clamped to 5 to 200
     * yards. doit() may lower it further to the largest reachable range.
     */
    private void dealWithZR()
    {
        String s = Global.formatNicely(txtZR.getText());
        double n;

        try
        {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboZR.getSelectedIndex() == 1, Global.M2Y, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtZR.setText(String.format("%1.1f", ZR * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Zero Range\nUsing previous value\n(Range = %1.1f %s)", ZR * Global.iif(comboZR.getSelectedIndex() == 1, Global.Y2M, 1.0), Global.iif(comboZR.getSelectedIndex() == 1, "m", "Yard")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n < 5)
        {
            n = 5;
        }
        if (n > 200)
        {
            n = 200;
        }
            ZR = n;
            Global.log("dealWithZR zr = " + ZR);
            NeedsBarrelAngle = true;
            doit();
        
    }


     /**
      * Applies typed sight height in inches (centimetres are converted), clamped to 0 to 12
      * inches, then re-zeroes.
      */
     private void dealWithSH()
    {
        String s = Global.formatNicely(txtSH.getText());
        double n;
        try
        {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboSH.getSelectedIndex() == 1, Global.CM2I, 1.0);
        }
        catch (Exception e)
        {
            Global.beep();
            txtSH.setText(String.format("%1.2f", SH * Global.iif(comboSH.getSelectedIndex() == 1, Global.I2CM, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Sight Height\nUsing previous value\n(Sight Height = %1.2f %s)", SH * Global.iif(comboSH.getSelectedIndex() == 1, Global.I2CM, 1.0), Global.iif(comboSH.getSelectedIndex() == 1, "cm", "Inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n < 0)
        {
            n = 0;
        }
        if (n > 12)
        {
            n = 12;
        }

        SH = n;
        NeedsBarrelAngle = true;
        doit();
    }



/**
 * Applies typed BC, clamped to 0.005 to 0.9. A BC change re-zeroes, because drag changes the
 * needed angle.
 */
private void dealWithBC()
{
        String s = Global.formatNicely(txtBC.getText());
        double n;
        try
        {
            n = Double.parseDouble(s);
        }
        catch (Exception e)
        {
            Global.beep();
            txtBC.setText(String.format("%1.4f", BC));
            JOptionPane.showMessageDialog(this, String.format("Bad BC\nUsing previous value\n(BC = %1.4f)",BC),"Data Entry Error",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n > .9)
        {
            n = .9;
        }
        if (n < .005)
        {
            n = .005;
        }

        BC = n;
        NeedsBarrelAngle = true;
        doit();
}

/**
 * Applies typed variation: metric input becomes ft/s, and the value is clamped to between 0 and a
 * tenth of MV, so at MV 800 the most is 80 ft/s.
 */
private void dealWithVar()
{
        String s = Global.formatNicely(txtVariation.getText());
        double n;
        try
        {
            n = Double.parseDouble(s);
            n = n * Global.iif(comboMV.getSelectedIndex() == 1, Global.M2FT, 1.0);
            
        }
        catch (Exception e)
        {
            Global.beep();
            txtVariation.setText(String.format("%1.1f", Var * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Velocity Variation\nUsing previous value\n(Velocity Variation = +/- %1.1f %s)", Var * Global.iif(comboMV.getSelectedIndex() == 1, Global.FT2M, 1.0), Global.iif(comboMV.getSelectedIndex() == 1, "m/s", "Ft/s")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (n < 0)
        {
            n = 0;
        }
        if (n > MV / 10)
        {
            n = MV / 10;
        }
        Var = n;
        // The barrel angle is not marked for recomputation, so only the spread around the
        // unchanged zero is shown.
        doit();
}




    /**
     * Enter and focus loss both route to dealWithVar, so the same text may be applied twice in a
     * row.
     */
    private void txtVariationActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtVariationActionPerformed
    {//GEN-HEADEREND:event_txtVariationActionPerformed
        dealWithVar();
    }//GEN-LAST:event_txtVariationActionPerformed

    private void txtVariationFocusLost(FocusEvent evt)//GEN-FIRST:event_txtVariationFocusLost
    {//GEN-HEADEREND:event_txtVariationFocusLost
        dealWithVar();
    }//GEN-LAST:event_txtVariationFocusLost

    /**
     * Only changes the display. update() reads the stored tables again.
     */
    private void butAbsActionPerformed(ActionEvent evt)//GEN-FIRST:event_butAbsActionPerformed
    {//GEN-HEADEREND:event_butAbsActionPerformed
        if (butAbs.isSelected())
        {
            AbsoluteMode = true;
        }
        update();

    }//GEN-LAST:event_butAbsActionPerformed

    private void butRelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butRelActionPerformed
    {//GEN-HEADEREND:event_butRelActionPerformed
        if (butRel.isSelected())
        {
            AbsoluteMode = false;
        }
        update();

    }//GEN-LAST:event_butRelActionPerformed

    /**
     * The preset sets Var to a share of MV with a floor of 1 ft/s, then recomputes without
     * re-zeroing. For example, at MV 800 this gives 8 ft/s.
     */
    private void var1pcActionPerformed(ActionEvent evt)//GEN-FIRST:event_var1pcActionPerformed
    {//GEN-HEADEREND:event_var1pcActionPerformed
        Var = MV * .01;
        if (Var < 1.0)
        {
            Var = 1.0;
        }
        doit();

    }//GEN-LAST:event_var1pcActionPerformed

    /**
     * 2 % preset. At MV 800 it gives 16 ft/s, and there is the same 1 ft/s floor.
     */
    private void var2pcActionPerformed(ActionEvent evt)//GEN-FIRST:event_var2pcActionPerformed
    {//GEN-HEADEREND:event_var2pcActionPerformed
        Var = MV * .02;
        if (Var < 1.0)
        {
            Var = 1.0;
        }
        doit();

    }//GEN-LAST:event_var2pcActionPerformed

    /**
     * 5 % preset. At MV 800 it gives 40 ft/s.
     */
    private void var5pcActionPerformed(ActionEvent evt)//GEN-FIRST:event_var5pcActionPerformed
    {//GEN-HEADEREND:event_var5pcActionPerformed
        Var = MV * .05;
        if (Var < 1.0)
        {
            Var = 1.0;
        }
        doit();
    }//GEN-LAST:event_var5pcActionPerformed

    /**
     * 10 % preset, the same value as the MV / 10 cap that dealWithVar applies.
     */
    private void var10pcActionPerformed(ActionEvent evt)//GEN-FIRST:event_var10pcActionPerformed
    {//GEN-HEADEREND:event_var10pcActionPerformed
        Var = MV * .1;
        if (Var < 1.0)
        {
            Var = 1.0;
        }
        doit();
    }//GEN-LAST:event_var10pcActionPerformed

    /**
     * 0.5 % preset. At MV 800 it gives 4 ft/s.
     */
    private void var05pcActionPerformed(ActionEvent evt)//GEN-FIRST:event_var05pcActionPerformed
    {//GEN-HEADEREND:event_var05pcActionPerformed
        Var = MV * .005;
        if (Var < 1.0)
        {
            Var = 1.0;
        }
        doit();
    }//GEN-LAST:event_var05pcActionPerformed

    /**
     * The mode handlers only switch the table format. The guard keeps displayMode unchanged if the
     * event arrives while the button is not selected.
     */
    private void modePOIActionPerformed(ActionEvent evt)//GEN-FIRST:event_modePOIActionPerformed
    {//GEN-HEADEREND:event_modePOIActionPerformed
        if (modePOI.isSelected())
        {
            displayMode = 0;
        }
        update();

    }//GEN-LAST:event_modePOIActionPerformed

    private void modeMOAActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeMOAActionPerformed
    {//GEN-HEADEREND:event_modeMOAActionPerformed
        if (modeMOA.isSelected())
        {
            displayMode = 1;
        }
        update();

    }//GEN-LAST:event_modeMOAActionPerformed

    private void modeCLICKActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeCLICKActionPerformed
    {//GEN-HEADEREND:event_modeCLICKActionPerformed
        if (modeCLICK.isSelected())
        {
            displayMode = 2;
        }
        update();

    }//GEN-LAST:event_modeCLICKActionPerformed
    /**
     * Prints the current table with the load details in front of it.
     */
    private void PrintTable()
    {
        // Rebuilds Global.tableString first, so the printout matches the current options.
        update();
        // The header is put in front of the table text that the print job will render.
        Global.tableString = String.format(" Combo Name:%s\n Tab Name:%s\n Projectile:%s\n Dia:%1.3f\"\n Mass:%1.2f Grain\n BC:%1.4f\n Drag Law:%s\n",Global.comboName[Global.setup],Global.tabName[Global.setup],Global.pelletName[Global.setup],Global.CAL[Global.setup],Global.WT[Global.setup],Global.BC[Global.setup],Global.curveInitial[Global.Curve[Global.setup]])  + Global.tableString;
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // The job renders through a PrinterOutput instance.
        job.setPrintable(new PrinterOutput());
        // A cancelled dialog returns false and nothing is printed. The header then stays in
        // Global.tableString until the next update().
        final boolean ok = job.printDialog(aset);
        if (ok)
        {
            try
            {
                job.print(aset);
                // Rebuilding drops the printed header from Global.tableString again.
                update();
            }
            catch (PrinterException ex)
            {
                /* The job did not successfully complete */
                Global.beep();
                JOptionPane.showMessageDialog(this, "Problem with printer ...", "Printer Problem?", JOptionPane.ERROR_MESSAGE);
            }
        }        
    }
    /**
     * Context-menu route to the same printing code as the Print button.
     */
    private void TablePopupPrintThisActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintThisActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintThisActionPerformed
        PrintTable();
    }//GEN-LAST:event_TablePopupPrintThisActionPerformed


    /**
     * Context-menu route to the same CSV export as the Save button.
     */
    private void TablePopupSaveAsCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupSaveAsCSVActionPerformed
    {//GEN-HEADEREND:event_TablePopupSaveAsCSVActionPerformed
        SaveAsCSV();
    }//GEN-LAST:event_TablePopupSaveAsCSVActionPerformed

    /**
     * The step handlers change Global.VSStep, which is shared with the rest of the program, and
     * redraw. The poi rows already cover every yard, so nothing is simulated again.
     */
    private void TablePopupPrintStep1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep1ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep1ActionPerformed
        Global.VSStep = 1;
        update();
    }//GEN-LAST:event_TablePopupPrintStep1ActionPerformed

    private void TablePopupPrintStep2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep2ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep2ActionPerformed
        Global.VSStep = 2;
        update();
    }//GEN-LAST:event_TablePopupPrintStep2ActionPerformed

    private void TablePopupPrintStep5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep5ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep5ActionPerformed
        Global.VSStep = 5;
        update();
    }//GEN-LAST:event_TablePopupPrintStep5ActionPerformed

    private void TablePopupPrintStep10ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep10ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep10ActionPerformed
        Global.VSStep = 10;
        update();
    }//GEN-LAST:event_TablePopupPrintStep10ActionPerformed

    private void TablePopupPrintStep25ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep25ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep25ActionPerformed
        Global.VSStep = 25;
        update();
    }//GEN-LAST:event_TablePopupPrintStep25ActionPerformed

    private void TablePopupPrintStep50ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep50ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep50ActionPerformed
        Global.VSStep = 50;
        update();
    }//GEN-LAST:event_TablePopupPrintStep50ActionPerformed

    private void TablePopupPrintStep100ActionPerformed(ActionEvent evt)//GEN-FIRST:event_TablePopupPrintStep100ActionPerformed
    {//GEN-HEADEREND:event_TablePopupPrintStep100ActionPerformed
        Global.VSStep = 100;
        update();
    }//GEN-LAST:event_TablePopupPrintStep100ActionPerformed

    /**
     * Shows the same trajectories as milliradians.
     */
    private void modeMRADActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeMRADActionPerformed
    {//GEN-HEADEREND:event_modeMRADActionPerformed
        if (modeMRAD.isSelected())
        {
            displayMode = 3;
        }
        update();
    }//GEN-LAST:event_modeMRADActionPerformed

    private void saveAsCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveAsCSVActionPerformed
    {//GEN-HEADEREND:event_saveAsCSVActionPerformed
        SaveAsCSV();
    }//GEN-LAST:event_saveAsCSVActionPerformed

    private void printTableActionPerformed(ActionEvent evt)//GEN-FIRST:event_printTableActionPerformed
    {//GEN-HEADEREND:event_printTableActionPerformed
        PrintTable();
    }//GEN-LAST:event_printTableActionPerformed

    /**
     * Mil-dot mode is only reachable when init() left the button visible.
     */
    private void modeDOTActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeDOTActionPerformed
    {//GEN-HEADEREND:event_modeDOTActionPerformed
        if (modeDOT.isSelected())
        {
            displayMode = 4;
        }
        update();
    }//GEN-LAST:event_modeDOTActionPerformed

    /**
     * The unit combos for sight height, zero range and velocity only re-render. Stored values stay
     * in inches, yards and ft/s.
     */
    private void comboSHActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboSHActionPerformed
    {//GEN-HEADEREND:event_comboSHActionPerformed
        update();
    }//GEN-LAST:event_comboSHActionPerformed

    private void comboZRActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboZRActionPerformed
    {//GEN-HEADEREND:event_comboZRActionPerformed
        update();
    }//GEN-LAST:event_comboZRActionPerformed

    private void comboMVActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboMVActionPerformed
    {//GEN-HEADEREND:event_comboMVActionPerformed
        update();
    }//GEN-LAST:event_comboMVActionPerformed

    /**
     * Enter and focus loss in each input field go to the same dealWith method.
     */
    private void txtSHActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtSHActionPerformed
    {//GEN-HEADEREND:event_txtSHActionPerformed
        dealWithSH();
    }//GEN-LAST:event_txtSHActionPerformed

    private void txtSHFocusLost(FocusEvent evt)//GEN-FIRST:event_txtSHFocusLost
    {//GEN-HEADEREND:event_txtSHFocusLost
        dealWithSH();
    }//GEN-LAST:event_txtSHFocusLost

    private void txtZRActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtZRActionPerformed
    {//GEN-HEADEREND:event_txtZRActionPerformed
        dealWithZR();
    }//GEN-LAST:event_txtZRActionPerformed

    private void txtZRFocusLost(FocusEvent evt)//GEN-FIRST:event_txtZRFocusLost
    {//GEN-HEADEREND:event_txtZRFocusLost
        dealWithZR();
    }//GEN-LAST:event_txtZRFocusLost

    private void txtBCActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtBCActionPerformed
    {//GEN-HEADEREND:event_txtBCActionPerformed
        dealWithBC();
    }//GEN-LAST:event_txtBCActionPerformed

    private void txtBCFocusLost(FocusEvent evt)//GEN-FIRST:event_txtBCFocusLost
    {//GEN-HEADEREND:event_txtBCFocusLost
        dealWithBC();
    }//GEN-LAST:event_txtBCFocusLost

    private void txtMVActionPerformed(ActionEvent evt)//GEN-FIRST:event_txtMVActionPerformed
    {//GEN-HEADEREND:event_txtMVActionPerformed
        dealWithMV();
    }//GEN-LAST:event_txtMVActionPerformed

    private void txtMVFocusLost(FocusEvent evt)//GEN-FIRST:event_txtMVFocusLost
    {//GEN-HEADEREND:event_txtMVFocusLost
        dealWithMV();
    }//GEN-LAST:event_txtMVFocusLost

    /**
     * Writes the range unit straight into Global, which update() reads for the header.
     * comboRange's own index picks the row conversion.
     */
    private void comboRangeActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboRangeActionPerformed
    {//GEN-HEADEREND:event_comboRangeActionPerformed
        if(comboRange.getSelectedIndex()==0)
        {
            Global.METRIC_Range = false;
        }
        else
        {
            Global.METRIC_Range = true;
        }
        update();
    }//GEN-LAST:event_comboRangeActionPerformed

    /**
     * Writes the POI unit and the factor update() multiplies inch values by.
     */
    private void comboPOIActionPerformed(ActionEvent evt)//GEN-FIRST:event_comboPOIActionPerformed
    {//GEN-HEADEREND:event_comboPOIActionPerformed
        if(comboPOI.getSelectedIndex()==0)
        {
            Global.METRIC_POI = false;
            Global.conPOI = 1.0;
        }
        else
        {
            Global.METRIC_POI = true;
            Global.conPOI = Global.I2CM;
        }
        update();
    }//GEN-LAST:event_comboPOIActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu TablePopup;
    private javax.swing.JMenu TablePopupPrintStep;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep1;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep10;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep100;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep2;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep25;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep5;
    private javax.swing.JRadioButtonMenuItem TablePopupPrintStep50;
    private javax.swing.JMenuItem TablePopupPrintThis;
    private javax.swing.JMenuItem TablePopupSaveAsCSV;
    private javax.swing.JRadioButton butAbs;
    private javax.swing.JButton butOK;
    private javax.swing.JRadioButton butRel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    /**
     * Raw JComboBox types are why initComponents carries the unchecked suppression.
     */
    private javax.swing.JComboBox comboMV;
    private javax.swing.JComboBox comboPOI;
    private javax.swing.JComboBox comboRange;
    private javax.swing.JComboBox comboSH;
    private javax.swing.JComboBox comboZR;
    private javax.swing.JMenuItem doNothing2;
    private javax.swing.JMenuItem doNothing3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator33;
    private javax.swing.JLabel labBarrelAngle;
    private javax.swing.JLabel labCurve;
    private javax.swing.JLabel labUPOI;
    private javax.swing.JLabel labUVar;
    private javax.swing.JRadioButton modeCLICK;
    private javax.swing.JRadioButton modeDOT;
    private javax.swing.JRadioButton modeMOA;
    private javax.swing.JRadioButton modeMRAD;
    private javax.swing.JRadioButton modePOI;
    private javax.swing.JPanel panMain;
    /**
     * Replaced on every update() with a new gradient in the setup's colour.
     */
    private SimpleGradient gradient;
    private javax.swing.JButton printTable;
    private javax.swing.JButton saveAsCSV;
    private javax.swing.JTextField txtBC;
    private javax.swing.JTextField txtMV;
    private javax.swing.JTextArea txtOutput;
    private javax.swing.JTextField txtSH;
    private javax.swing.JTextField txtVariation;
    private javax.swing.JTextField txtZR;
    private javax.swing.JMenuItem var05pc;
    private javax.swing.JMenuItem var10pc;
    private javax.swing.JMenuItem var1pc;
    private javax.swing.JMenuItem var2pc;
    private javax.swing.JMenuItem var5pc;
    private javax.swing.JPopupMenu varPopup;
    // End of variables declaration//GEN-END:variables
}
