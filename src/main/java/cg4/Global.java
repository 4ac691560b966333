/*
 * Holds the shared state for four shooting setups and the numeric routines that fill it. The state
 * covers projectile, scope, reticle, laser and wind inputs, plus per-range result arrays.
 * Get_Trajectory integrates a point-mass flight through the Cd drag table and the ambient air
 * density. It writes drop, velocity, time, drift, poi, moa and clicks for each range unit, then
 * finds peak and zero ranges and calls doLaserCalcs; FillArray runs it for every setup. loadData
 * and saveData round-trip the setups through semicolon-separated .cgp4 files and .calmag
 * companions, and setChanged/hasChanged compare a numeric checksum to detect unsaved edits.
 * initialise must run first, because it fills Cd and sets the directory fields that loading and
 * saving depend on.
 */
package cg4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * Every member is static, so the arrays indexed by set are one shared copy read and written by all
 * callers; index 0..3 selects a setup and the current one is held in setup.
 */
public class Global {
    // /////////////////////////////////////////////////////////

    public void Global() {
    }

    // /////////////////////////////////////////////////////////
    public static final int version = 438;

    //
    public static boolean cleanstart = false;
    public static boolean scrote = false;
    /**
     * Gates log: when false, every log call is a no-op, so the many diagnostic messages in the
     * loaders and in Get_Trajectory cost only their string formatting.
     */
    public static boolean development = false;
    public static boolean checkForUpdates = true;
    public static boolean showPOITelltale = true;

    //
    public static int nruns = 0;

    //
    public static int cVersion = 438;

    //
    public static int utilityInt = 0;

    //
    public static final double FT2M = 0.3048; // feet to metres
    /**
     * Reciprocal of FT2M: 1 / 0.3048 = 3.2808399; Get_SoS uses it to turn metres per second into
     * feet per second.
     */
    public static final double M2FT = 3.280839895013123;
    /**
     * Yard-to-metre factor used when METRIC_Range is set; M2Y below is its reciprocal (1 /
     * 0.913938 = 1.09417), and the 3.2824983751633043 feet-per-metre step in Get_Trajectory equals
     * 3 / Y2M.
     */
    public static final double Y2M = 0.913938d;
    public static final double M2Y = 1.0941661250544348d;
    public static final double I2CM = 2.54d;
    public static final double CM2I = 0.39370078740157477d;
    public static final double I2MM = 25.4; // inches to mm
    public static final double MM2I = 0.03937007874015748; // mm to inches
    public static final double MPH2KMPH = 1.60812; //
    public static final double KMPH2MPH = 0.6218441409845037; //
    /**
     * 5280 feet / 3600 seconds; Get_cw and Get_hw use it to turn wind speeds in mph into ft/s
     * before they enter the integration.
     */
    public static final double MPH2FPS = 1.466666667; // mph to fps
    public static final double FPS2MPH = 0.6818181816632232; // fps to mph
    public static final double MPH2MPS = 0.44703888888208; // mph to m/s
    public static final double MPS2MPH = 2.2369418519733753; // m/s to mph
    public static final double MPH2KNOTS = 0.868976; // mph to knots
    public static final double KNOTS2MPH = 1.1507797683710483; // knots to mph
    public static final double GRAM2GRAIN = 15.4323584; // grams to grains
    public static final double GRAIN2GRAM = 0.06479890980240584; // grains to grams
    public static final double FTLBF2J = 1.35581795; // ft lbf to joules
    public static final double J2FTLBF = 0.7375621483695506; // joules to ft lbf
    public static final double INHG2MBAR = 33.86530748663101; // inches of Hg to mbar
    public static final double MBAR2INHG = 0.029528744140143108; // mbar to inches of Hg
    public static final double KGPM32LBPFT3 = 0.06242796073727268; // kg/metre cube to lb/feet cube
    public static final double DEG2RAD = Math.PI / 180; // degrees to radians
    public static final double RAD2DEG = 180 / Math.PI; // radians to degrees
    public static final double BAR2PSI = 14.5037738; // bar to PSI
    public static final double PSI2BAR = 0.06894757280343135; // PSI to bar
    public static final double L2FT3 = 0.0353;
    public static final double L2IN3 = 61.0237441;
    public static final double IN32L = 0.01638706399858543;


    // Gravity in ft/s/s
    public static final double Gravity = 32.1741d;

    //
    public static final int MAXARRAY = 1002; // yards to max range for calculations

    //
    public static final int NITEMS = 40;
    /**
     * Count of real reticles, ids 0..55; ReticleDescriptions and reticleText have one extra "?"
     * entry at index 56, while every array sized by NRETICLES stops at 55.
     */
    public static final int NRETICLES = 56;
    /**
     * Number of setups; the per-setup arrays below are initialised with exactly four values, and
     * several loops in the loaders and in revertMag write the bound 4 directly.
     */
    public static final int NSETUPS = 4;
    /**
     * Rows of colDefault and colUser; the last row (index NCOLOURS - 1) is the laser colour set,
     * which is why LASER is defined from this count.
     */
    public static final int NCOLOURS = 7;
    public static final int NCOLUMNS = 27;
    public static final int NTABLES = 5;
    public static final int NGRAPHS = 17;
    /**
     * Curve ids run 0..9; Cd has NCURVES + 1 columns because column 0 holds the Mach number and
     * curve c lives in column c + 1.
     */
    public static final int NCURVES = 10;
    public static final int NWINDS = 6;
    /**
     * Rows of Cd, filled in initialise for Mach 0.0 to 4.2 in steps of 0.1; Interpolate walks
     * these rows, and saveCustomProfile/loadCustomProfile handle indexes 0..42.
     */
    public static final int NVELOCITIES = 43;

    //
    public static final double ICAO_PRES = 29.92;
    /**
     * Sea-level temperature in Celsius used by TemperatureAtAlt and by Get_RangeEnvelope for its
     * speed of sound.
     */
    public static final double MSLT = 15.0;
    public static final double ICAO_TEMP = 15.0;
    public static final double ICAO_HUMIDITY = 0.0;
    /**
     * Reference density in lb/ft3; densityCorrection divides by the same value, and getDensity(15,
     * 29.92, 0) yields about 0.07647, so the correction is close to 1 at these conditions.
     */
    public static final double ICAO_DENSITY = 0.07647;
    /**
     * Multiplies the drag term together with density in Get_Trajectory, Get_RangeEnvelope and
     * GetTrajectoryParameter, so changing it scales drag in all three integrations alike.
     */
    public static final double FABULOUS = 0.00272707695624114;

    // Gyroscopic Drift Settings
    public static boolean EnableGyro = false;
    /**
     * Per-setup value read from and written to .cgp4 files and summed into the change checksum; no
     * other use appears in this class.
     */
    public static double[] SpinDirection = { 1.0, 1.0, 1.0, 1.0 };
    /**
     * Per-setup gyro value: its sign gives the direction of spindrift in Get_Trajectory, and with
     * EnableGyro its magnitude scales the crosswind correction accumulated into poi.
     */
    public static double[] CG = { 0.0, 0.0, 0.0, 0.0 };

    //
    public static int screenWidth;
    public static int screenHeight;

    // global array offsets and limits
    public static final double MINBC = 0.005;
    public static final double MAXBC = 0.9;
    public static final double BADBC = 0.0;
    /**
     * Muzzle-velocity limits in ft/s; both loaders clamp MV into this range after reading a file.
     */
    public static final double MINMV = 200.0;
    public static final double MAXMV = 4000.0;
    public static final double MINZR = 5.0;
    public static final double MINWT = 5.0;
    public static final double MAXWT = 1000.0;
    public static final double MINSH = 0.0;
    public static final double MAXSH = 12.0;

    // preferences file name
    public static final String pName = "hawke sport optics/chairgun4";

    // Indices of menuColours[] array
    public static final int COMBO = 0;
    /**
     * Row indexes into menuColours and the colour tables; the last row of colDefault/colUser is
     * reserved for the laser, so new rows must go before it.
     */
    public static final int LINE = 1;
    public static final int INTERCEPT = 2;
    public static final int ZERO = 3;
    public static final int KILLZONE = 4;
    public static final int PBR = 5; // assumes Laser is the default last colour

    // reticle details
    public static final int LASER = NCOLOURS - 1;
    /**
     * Display names indexed by RET_* id; entry 56 is a "?" placeholder beyond the last real
     * reticle.
     */
    public static final String[] ReticleDescriptions = { "SR6", // 0
            "SR12", // 1
            "MAP 6", // 2
            "MAP 6a", // 3
            "MAP 8", // 4
            "XB SR", // 5
            "XB MAP", // 6
            "Xbow XB30", // 7
            "XB1 MAP", // 8
            "XB1 SR", // 9
            "Deer PASS SR", // 10
            "Deer PASS MAP", // 11
            "Mil-Dot IR 10x ", // 12
            "Mil-Dot IR 20x", // 13
            "SR Pro", // 14
            "XB 1x32 SR", // 15
            "Std. Mil-Dot", // 16
            "XB30 Pro SR", // 17
            "22 Rimfire Subsonic (9x)", // 18
            "223/308 Marksman (9x)", // 19
            "223/308 Marksman (16x)", // 20
            "223/308 Marksman (24x)", // 21
            "AMX", // 22
            "LR Dot (8x)", // 23
            "Slug Gun Reticle", // 24
            "Xbow 30 Compact", // 25
            "Xbow 30 Compact IR", // 26
            "30/30", // 27
            "22 Rimfire HV (9x)", // 28
            "22 Rimfire WMR (12x)", // 29
            "17 Rimfire HMR (12x)", // 30
            "17 Rimfire Mach2 (9x)", // 31
            "TMX (20x)", // 32
            "Std. 1/2 Mil-Dot", // 33
            "LR Dot (16x)", // 34
            "L4A (4x)", // 35
            "Std. Mil-Dot centre dot", // 36
            "AMX IR", // 37
            "Std. Mil-Dot IR", // 38
            "30/30 IR", // 39
            "XB30 Pro SR (2015)", // 40
            "22 Rimfire Subsonic (12x)", // 41
            "Generic Mil-dot", // 42
            "17 Rimfire HMR (16x)", // 43
            "LRC (10x)", // 44
            "LRC (12x)", // 45
            "LRC (16x)", // 46
            "LRC (24x)", // 47
            "Tactical Dot (4x)", // 48
            "Tactical Dot (6x)", // 49
            "FFP Mil", // 50
            "FFP Mil Ext.", // 51
            "XB SR v2", // 52
            "XB1 SR v2", // 53
            "XB30 Compact SR (450fps)", // 54
            "XB30 Compact SR (475fps)", // 55
            "?" }; // index 56

    // reticle numbers
    public static final int RET_SR6 = 0;
    public static final int RET_SR12 = 1;
    public static final int RET_MAP6 = 2;
    public static final int RET_MAP6a = 3;
    public static final int RET_MAP8 = 4;
    public static final int RET_XBSR = 5;
    public static final int RET_XBMAP = 6;
    public static final int RET_XB30 = 7;
    public static final int RET_XB1MAP = 8;
    public static final int RET_XB1SR = 9;
    public static final int RET_PASSSR = 10;
    public static final int RET_PASSMAP = 11;
    public static final int RET_MD10x = 12;
    public static final int RET_MD20x = 13;
    public static final int RET_SRPRO = 14;
    public static final int RET_XB1x32SR = 15;
    public static final int RET_STDMD = 16;
    public static final int RET_XB30PRO = 17;
    public static final int RET_22LRSUB9x = 18;
    public static final int RET_MARK9x = 19;
    public static final int RET_MARK16x = 20;
    public static final int RET_MARK24x = 21;
    public static final int RET_AMX = 22;
    public static final int RET_LRDOT8x = 23;
    public static final int RET_SLUG = 24;
    public static final int RET_XB30C = 25;
    public static final int RET_XB30CIR = 26;
    public static final int RET_3030 = 27;
    public static final int RET_22LRHV = 28;
    public static final int RET_22WMR = 29;
    public static final int RET_17HMR = 30;
    public static final int RET_17MK2 = 31;
    public static final int RET_TMX20x = 32;
    public static final int RET_HALFMD = 33;
    public static final int RET_LRDOT16x = 34;
    public static final int RET_L4A = 35;
    public static final int RET_STDMDCD = 36;
    public static final int RET_AMXIR = 37;
    public static final int RET_STDMDIR = 38;
    public static final int RET_3030IR = 39;
    public static final int RET_XB30PRONEW = 40;
    public static final int RET_22LRSUB12x = 41;
    public static final int RET_GENMD = 42;
    public static final int RET_17HMR16 = 43;
    public static final int RET_LRC10 = 44;
    public static final int RET_LRC12 = 45;
    public static final int RET_LRC16 = 46;
    public static final int RET_LRC24 = 47;
    public static final int RET_TACDOT4x = 48;
    public static final int RET_TACDOT6x = 49;
    public static final int RET_FFPMIL = 50;
    public static final int RET_FFPMILx = 51;
    public static final int RET_XBSRv2 = 52;
    public static final int RET_XB1SRv2 = 53;
    public static final int RET_XB30C450 = 54;
    public static final int RET_XB30C475 = 55;

    //
    public static final String[] reticleText = { "", "", "", "", "", // 0-4 use emptystrings to save space
            "Illuminated hollow circles allow you to ‘see through’, with a 2” kill zone at the corresponding distance. "
                    + "The 6” and 12” brackets are set for the corresponding distance. Calibrated for 315 fps.", // RET_XBSR
            "Aim points from 20yds to 50yds with 10yd intervals. Featuring a peak of trajectory marking and range finding"
                    + " brackets. The 6 and 12 inch brackets are set for the corresponding distance. Calibrated for 315 fps.", // RET_XBMAP
            "", // RET_XB30         // 7
            "10yd aim points from a 20yd zero out to 100yds. Bracketing of 4 or 8 inches on the 20yd horizontal line and"
                    + " aim marks measuring 1.5 inches across at the corresponding distances. Speeds from 250 to 425 fps.",// RET_XB1MAP
            "10yd aim points from a 20yd zero out to 100yds. Bracketing of 4 or 8 inches on the 20yd horizontal line and"
                    + " aim marks measuring 1.5 inches across at the corresponding distances. Speeds from 250 to 425 fps.",// RET_XB1SR
            "", // 10
            "", // 11
            "Accurate mil spacing on 10x. Features dots and ties at half mil spacing, ensuring that there is always an "
                    + "aim point available. Glass etched fully floating design.", // RET_MD10x
            "Accurate mil spacing on 20x. Features dots and ties at half mil spacing, ensuring that there is always an "
                    + "aim point available. Glass etched fully floating design.", // RET_MD20x
            "The SR Pro features hollow posts, thinned down crosses and additional windage points. The bars and"
                    + " dots can also be used for range finding.", // RET_SRPRO
            "", // 15
            "The classic Mil Dot features multiple aim points for hold over and hold under. 'True Mil-Dot' at 10x"
                    + " magnification.", // RET_STDMD
            "", // 17
            "X-ACT reticle. Designed for the .22 LR Subsonic caliber. Zero on maximum mag. at 50 yards and all aim points"
                    + " are pre-calculated. 1057 fps.", // RET_22LRSUB9x
            "X-ACT reticle. Matches the ballistics of most .223 and .308 ammo. Crosses at 100 Yard intervals out to "
                    + "600 yards. 2790 fps.", // RET_MARK9x
            "X-ACT reticle. Matches the ballistics of most .223 and .308 ammo. Crosses at 100 Yard intervals out to "
                    + "600 yards with 50 Yard dots. 2790 fps.", // RET_MARK16x
            "X-ACT reticle. Matches the ballistics of most .223 and .308 ammo. Crosses at 100 Yard intervals out to "
                    + "600 yards with 50 Yard dots. 2790 fps.", // RET_MARK24x
            "1 inch models feature the AMX reticle and provide multiple aim points based on mil spacing, additional "
                    + "half mil spacing provides holdover aim points.", // RET_AMX
            "Uses common ballistic profiles of ammunition such as the .30/06, 7mm magnum and .300 magnum to create a"
                    + " reticle that matches rounds in the .30 caliber family.", // RET_LRDOT8x
            "The Slug Gun SR reticle can be calibrated to speeds of 1300 – 1800 feet per second. It has illuminated aim"
                    + " points at 50 Yard intervals from 100 to 200 yards.", // RET_SLUG
            "", // 25
            "", // 26
            "Distance can be measured using the fine crosshairs, they represent an area of 30 inches across on 4x mag. "
                    + "at 100 yards. Great in most hunting situations.", // RET_3030
            "X-ACT reticle. Designed for the .22 LR HV caliber. Zero on maximum mag. at 50 yards and all aim points are"
                    + " pre-calculated. 1260 fps.", // RET_22LRHV
            "X-ACT reticle. Designed for the .22 WMR caliber. Zero on maximum mag. at 100 yards and all aim points are"
                    + " pre-calculated. 2000 fps.", // RET_22WMR
            "X-ACT reticle. Designed for the .17 HMR caliber. Zero on maximum mag. at 100 yards and all aim points are"
                    + " pre-calculated. 2550 fps.", // RET_17HMR
            "X-ACT reticle. Designed for the .17 Mach 2 caliber. Zero on maximum mag. at 100 yards and all aim points"
                    + " are pre-calculated. 2100 fps.", // RET_17MK2
            "Glass etched with illuminated aim points. Based on a 20x mil dot spacing the TMX features additional "
                    + "windage and hold-over marks for long range shooting.", // RET_TMX20x
            "Designed to be exact at 10x. Multiple aim points for hold over and hold under. Between each dot is a dash"
                    + " for more choice when selecting an aim point.", // RET_HALFMD
            "Glass etched with a central illuminated dot and additional hold-over aim points. The LR Dot (16x)"
                    + " is designed to match rounds in the .30 caliber family.", // RET_LRDOT16x
            "A variant of the classic L4 reticle design, the L4A Dot uses a more open outer post design to keep more of "
                    + "the target visible while aiming.", // RET_L4A
            "This glass etched reticle offers all the aim points and range finding capabilities of the standard Mil Dot"
                    + ", but with an illuminated central aim point.", // RET_STDMDCD
            "Provides multiple aim points based on mil spacing, with additional half mil spacing for holdover aim points"
                    + ". All aim points and windage bars illuminate.", // RET_AMXIR
            "The classic Mil Dot features multiple aim points for hold over and hold under. Red illumination keeps the "
                    + "reticle visible in dark cover.", // RET_STDMDIR
            "The glass etched crosshairs represent an area of 30 inches across on 4x mag. at 100 yards. Red illumination"
                    + " keeps the reticle visible in dark cover.", // RET_3030IR
            "The crosses represent 1.5 inches across at their corresponding distance. The range finding bars are "
                    + "floating so the FOV is clear. Suitable for speeds from 215 fps through 450 fps.", // RET_XB30PRONEW
            "X-ACT reticle. Designed for the .22 LR Subsonic caliber. Zero on maximum mag. at 50 yards and all aim "
                    + "points are pre-calculated. 1057 fps.", // RET_22LRSUB12x
            "It is important that the user calibrates the reticle (or checks the calibration) before use. "
                    + "Please use the Toolbox > Reticle Calibration applet provided.", // RET_GENMD
            "X-ACT reticle. Designed for the .17 HMR calibre. Zero on maximum mag. at 100 yards and all aim points are "
                    + "pre-calculated. 2550 fps.", // RET_17HMR16
            "Aim points for Long Range Centrefire cartridges. Adjust the magnification to "
                    + "match your calibre and cartridge. 200 yard/metre zero and 100 intervals out to 500.", // RET_LRC10
            "Aim points for Long Range Centrefire cartridges. Adjust the magnification to "
                    + "match your calibre and cartridge. 200 yard/metre zero and 100 intervals out to 500.", // RET_LRC12
            "Aim points for Long Range Centrefire cartridges. Adjust the magnification to "
                    + "match your calibre and cartridge. 200 yard/metre zero and 100 intervals out to 500.", // RET_LRC16
            "Aim points for Long Range Centrefire cartridges. Adjust the magnification to "
                    + "match your calibre and cartridge. 200 yard/metre zero and 100 intervals out to 500.", // RET_LRC24
            "Glass etched with illuminated quick acquisition circle and central aim point. Additional aim points "
                    + "down to 10 mil spacing when on 4× magnification.", // RET_TACDOT4x
            "Glass etched with illuminated quick acquisition circle and central aim point. Additional aim points "
                    + "down to 10 mil spacing when on 6× magnification.", // RET_TACDOT6x
            "Developed specifically for First Focal Plane optical systems and based around the common principles of"
                    + " mil spaced reticles with half mil spaced markings out beyond 5 mil in all directions. "
                    + "A series of crosses etched on the lower section of the reticle make for extra windage "
                    + "aimpoints and act to give an easy quick-glance method of counting which mil spacing you’re aiming with.", // RET_FFPMIL
            "Developed specifically for First Focal Plane optical systems and based around the common principles of"
                    + " mil spaced reticles with half mil spaced markings out to 10 mil of holdover. "
                    + "Every second mil spacing on the lowsection is numbered for easy reference and each "
                    + "cross has a see-through gap, allowing an unobstructed view of the target.", // RET_FFPMILx
            "20 yard zero with 10 yard aim points out to 100 yards. The crosses represent 1.5 inch aim "
                    + "marks at their corresponding distances. Bracketing area of 4 or 8 inches from 20 to 60 yards. 250 fps to 425 fps.", // RET_XBSRv2 // 52
            "20 yard zero with 10 yard aim points out to 70 yards. Bracketing system measures 17 inches – typical "
                    + "whitetail deer from top of back to brisket. Calibrated for speeds of 340 fps.", // RET_XB1SRv2
            "Aim points from 20 to 100 yards and engraved distance markings for ease of use. The center of the "
                    + "reticle is marked at 40 yards to allow the longer holdover aimpoints to be more central in "
                    + "use. The 10 yard aim points incorporate windage bars and dots to compensate for 10mph and "
                    + "20mph cross winds. 250 fps to 450 fps.", // RET_XB30C450 // 54
            "Aim points from 20 to 100 yards and engraved distance markings for ease of use. The center of the "
                    + "reticle is marked at 40 yards to allow the longer holdover aimpoints to be more central in "
                    + "use. The 10 yard aim points incorporate windage bars and dots to compensate for 10mph and 20mph cross winds. 250 fps to 475 fps.", // RET_XB30C475 // 55
            "?" }; // index 56

    // curve numbers
    public static final int G1 = 0;
    public static final int GA = 1;
    public static final int GL = 2;
    public static final int GS = 3;
    public static final int RA4 = 4;
    public static final int GC = 5;
    public static final int GX = 6; // user defined profile
    public static final int GI = 7;
    public static final int G7 = 8;
    public static final int G8 = 9;

    // compare modes
    public static final int CM_NORMAL = 0; // each setup to its own zero
    public static final int CM_ZERO = 1; // other setups to #1 zero
    public static final int CM_ANGLE = 2; // other setups to #1 angle

    // //////////////////////////////////////////////////////
    // the four set-ups
    // //////////////////////////////////////////////////////

    public static String[] pelletName = { "JSB Exact", // 0
            "JSB Exact", // 1
            "0.17 HMR", // 2
            "300gr Arrow" }; // 3
    /**
     * Per-setup inputs indexed by set. loadCG3Data's metric conversions show the units: MV in
     * ft/s, WT in grains, ZR and LZ in yards, SH and LH in inches.
     */
    public static double[] MV = { 783.0, 580.0, 2550.0, 425.0 };
    public static double[] WT = { 8.44, 15.9, 17.0, 300.0 };
    public static double[] BC = { 0.021d, 0.031d, 0.128d, 0.0553d };
    public static double[] ZR = { 35.0, 30.0, 100.0, 20.0 };
    public static double[] SH = { 2.0, 1.75, 1.5, 2.0 };
    /**
     * Scope clicks per MOA; Get_Trajectory multiplies each moa by -CPMOA to give clicks, so 4.0
     * means one click is a quarter MOA.
     */
    public static double[] CPMOA = { 4.0, 4.0, 4.0, 2.0 };
    /**
     * Current magnification per setup; both loaders replace it with the reticle's CalMag when it
     * falls outside that reticle's MinMag..MaxMag range.
     */
    public static double[] MAG = { 10.0, 8.0, 12.0, 5.0 };
    public static double[] CAL = { 0.177, 0.22, 0.17, 0.375 };
    /**
     * Laser height and laser zero range per setup, used by doLaserCalcs to draw the laser line;
     * doLaserPBRCalcs may rewrite LZ.
     */
    public static double[] LH = { 3.0, 3.0, 3.0, 3.0 };
    public static double[] LZ = { 20.0, 25.0, 30.0, 20.0 };

    // Gyro Settings
    public static double[] Pitch = { 16.0, 16.0, 12.0, 30.0 };
    /**
     * Drag curve per setup, one of the curve ids above.
     */
    public static int[] Curve = {GA, GA, G1, G1};

    /**
     * Reticle id per setup; it indexes MinMag, MaxMag, CalMag and DotArray, so it must stay below
     * NRETICLES.
     */
    public static int[] RetID = { RET_STDMD, RET_SRPRO, RET_17HMR, RET_XB1MAP };
    /**
     * Last reticle seen by revertMag for each setup; a mismatch with RetID tells revertMag the
     * reticle was changed and the selected scope must be cleared.
     */
    public static int[] RetIDx = { 0, 0, 0, 0 };
    /**
     * Per-setup magnification value saved and loaded with the setup; loadCG3Data resets it to 10.
     */
    public static double[] GenMDMag = {10.0,10.0,10.0,10.0};
    public static String[] tabName = { "0.177 Airgun", // 0
            "0.22 Airgun", // 1
            "0.17 HMR Rimfire", // 2
            "Crossbow" }; // 3
    public static String[] comboName = { "AA S400", // 0
            "AA S510", // 1
            "Ruger 77/17", // 2
            "425fps Crossbow" }; // 3
    /**
     * Wind profile rows {range, speed in mph, direction in degrees}, ordered by range. Get_cw and
     * Get_hw use the last row whose range is below the current range, so at 60 yards the {50, 15,
     * 270} row applies.
     */
    public static double[][] wind = {
            { 0.0, 5.0, 270.0 }, // yards,mph,degrees
            { 10.0, 5.0, 90.0 }, { 50.0, 15.0, 270.0 }, { 75.0, 10.0, 135.0 }, { 80.0, 5.0, 90.0 }, { 100.0, 2.0, 235.0 } };
    /**
     * Separate copy of the starting wind rows; wind can be edited without changing these values.
     */
    public static double[][] defaultWind = {
            { 0.0, 5.0, 270.0 }, // yards,mph,degrees
            { 10.0, 5.0, 90.0 }, { 50.0, 15.0, 270.0 }, { 75.0, 10.0, 135.0 }, { 80.0, 5.0, 90.0 }, { 100.0, 2.0, 235.0 } };

    // //////////////////////////////////////////////////////
    // range related arrays
    // //////////////////////////////////////////////////////
    public static double[][] poi = new double[NSETUPS][MAXARRAY+5];
    /**
     * Copy of poi taken before the gyro crosswind correction is added; Get_Poi interpolates this
     * array, Get_PoiCW the corrected one.
     */
    public static double[][] poiNW = new double[NSETUPS][MAXARRAY+5];
    public static double[][] velocity = new double[NSETUPS][MAXARRAY+5];
    /**
     * Vertical deceleration factor per range, shifted after integration so that it equals 1 at the
     * first range where poi stops rising.
     */
    public static double[][] Ay = new double[NSETUPS][MAXARRAY+5];
    public static double[][] time = new double[NSETUPS][MAXARRAY+5];
    public static double[][] drift = new double[NSETUPS][MAXARRAY+5];
    public static double[][] spindrift = new double[NSETUPS][MAXARRAY+5];
    public static double[][] drop = new double[NSETUPS][MAXARRAY+5];
    public static double[][] moa = new double[NSETUPS][MAXARRAY+5];
    public static double[][] laser = new double[NSETUPS][MAXARRAY+5];
    public static double[][] clicks = new double[NSETUPS][MAXARRAY+5];
    /**
     * Running path length per range, in range units along the curve.
     */
    public static double[][] arc = new double[NSETUPS][MAXARRAY+5];
    /**
     * Calibrated magnification per setup and reticle; calmags1 is the snapshot taken when loaded
     * or reset, and calmagsChanged compares the two to detect edits.
     */
    public static double[][] calmags = new double[NSETUPS][NRETICLES];
    public static double[][] calmags1 = new double[NSETUPS][NRETICLES];

    public static double[] defaultcalmags = new double[NRETICLES];

    /**
     * Trajectory summary per setup: peak height and its range from Get_Trajectory, and the MOA
     * peak and its range from fillInterceptArray.
     */
    public static double[] peak = new double[NSETUPS];
    public static double[] peakR = new double[NSETUPS];
    public static double[] moapeak = new double[NSETUPS];
    public static double[] moapeakR = new double[NSETUPS];
    /**
     * Near and far zero ranges found after integration; fillInterceptArray uses them as fallbacks
     * for a dot at 0 MOA.
     */
    public static double[] NZR = new double[NSETUPS];
    public static double[] FZR = new double[NSETUPS];
    /**
     * Bore angle in MOA from Get_Trajectory; GetAngle returns it for range 0.
     */
    public static double[] BA = new double[NSETUPS];
    public static double[] FF = new double[NSETUPS];
    /**
     * Drop in inches at the zero range, recorded only for the current setup so CM_ANGLE
     * comparisons can reuse it.
     */
    public static double[] dropAtZero = new double[NSETUPS];

    public static int compareMode = CM_NORMAL;

    public static Color[] menuColours = { Color.black, Color.red, Color.green, Color.blue, Color.magenta };

    public static boolean NIMBUS = false;

    public static boolean[] MilDot = new boolean[NRETICLES];
    public static boolean[] isFFP = new boolean[NRETICLES];

    /**
     * Magnification limits and calibration magnification per reticle; loadData overwrites
     * MinMag/MaxMag with a selected scope's range, and revertMag restores them from
     * DefaultMinMag/DefaultMaxMag when no setup uses the reticle.
     */
    public static double[] MinMag = new double[NRETICLES];
    public static double[] CalMag = new double[NRETICLES];
    public static double[] MaxMag = new double[NRETICLES];

    public static String[] interceptRetImage = new String[NRETICLES];
    public static String[] fullRetImage = new String[NRETICLES];
    public static String[] labelRetImage = new String[NRETICLES];
    public static String[] visualRetImage = new String[NRETICLES];

    public static String[] RetFullName = new String[NRETICLES];

    public static int[] Offset = new int[NRETICLES];
    public static double[] pixelsPerMoa = new double[NRETICLES];
    /**
     * Dot angles in MOA at calibration magnification per reticle, up to NITEMS each;
     * fillInterceptArray treats entries greater than -999 as present.
     */
    public static double[][] DotArray = new double[NRETICLES][NITEMS]; // Wheel
                                                                       // Magnification
                                                                       // Figures
    public static int[] reticleRange = new int[NRETICLES]; // rangeFinder limit

    public static final int RF_NA = 0;
    public static final int RF_SR6 = 1;
    public static final int RF_SRPRO = 2;
    public static final int RF_DPSR = 3;
    public static final int RF_MD = 4;
    public static final int RF_MAP6a = 5;
    /**
     * Range-finder style per reticle, one of the RF_* values.
     */
    public static int[] rfType = new int[NRETICLES];

    // Scope/Magnification Selectors
    public static int[] ScopeSelected = new int[NSETUPS];
    public static double[] ScopeSelected_max = new double[NSETUPS];
    public static double[] ScopeSelected_min = new double[NSETUPS];

    public static int[] capOffset = new int[NRETICLES];
    public static int[] capFontSize = new int[NRETICLES];
    public static int[] mainFontSize = new int[NRETICLES];

    public static double[] capGapArray = new double[NRETICLES];
    public static double[] DefaultMinMag = new double[NRETICLES];
    public static double[] DefaultMaxMag = new double[NRETICLES];

    /**
     * Row 0 holds the near range and row 1 the far range at which each reticle dot meets the
     * trajectory, filled by fillInterceptArray.
     */
    public static double[][] Intercept = new double[2][NITEMS];

    /**
     * One row per launch angle 0..90 degrees; columns are impact range, apex height, apex range,
     * time of flight and impact velocity, filled by Get_RangeEnvelope.
     */
    public static double[][] RangeEnvelope = new double[(int) (91)][5];

    // Pellet parameters
    public static final int PMAXARRAY = 600;
    public static int nPellets = 0;
    /**
     * Section of each pellet in 1..5 as given by getCorrectSection; getPelletInventory counts per
     * section and needs every value within 0..6.
     */
    public static int[] pelSec = new int[PMAXARRAY];
    public static String[] pelName = new String[PMAXARRAY];
    public static double[] pelCal = new double[PMAXARRAY];
    public static double[] pelWt = new double[PMAXARRAY];
    public static double[] pelBC = new double[PMAXARRAY];
    public static String pelletDBName;
    public static String CdDataPath;
    public static String scopeDB;
    public static String pastScopeDB;

    // Display Parameters etc.
    public static int setup = 0;
    /**
     * Incline in degrees; Get_Trajectory reduces drop by drop * (1 - cos(INC)).
     */
    public static int INC = 0;
    /**
     * Range settings saved as the last line of a .cgp4 file and added into the change checksum.
     */
    public static int ShowRange = 100;
    /**
     * Single wind angle and speed used in place of the wind table when useWAWS is true.
     */
    public static double WA = 270.0;
    public static double WS = 5.0;
    public static int Start = 0;
    public static int graphResolution = 0;
    /**
     * Kill zone size; doLaserPBRCalcs aims the laser line at half of it below the trajectory.
     */
    public static double KZ = 1.0;

    /**
     * Ambient conditions in Celsius, inHg and percent; getDensity and Get_SoS read them on every
     * trajectory run.
     */
    public static double AMB_TEMP = ICAO_TEMP;
    public static double AMB_PRES = ICAO_PRES;
    public static int AMB_HUMIDITY = 0;

    public static double SRMAG = 6.0;
    public static double SRProMAG = 8.0;
    public static double MAP6aMAG = 6.0;
    public static double MDMAG = 10.0;

    public static double FTMAG = 10.0;
    public static double DPMAG = 6.0;
    public static double UMAG = 10.0;
    public static double FTDots = 1.0;
    public static double TSSR = 3.0;
    public static double TSSRPro = 3.0;
    public static double TSMAP6a = 3.0;
    public static double TSMD = 3.6;
    public static double TSFT = 3.6;
    public static double TSU = 3.6;
    public static double TSV = 3.6;
    public static boolean dpMode1 = true;
    public static int StepV;
    public static boolean showData;
    public static boolean showDataR;
    public static boolean showTarget;
    public static boolean showGrid;
    public static int targetNumber = 0;
    public static double SCDia;
    /**
     * When true, range indexes are metres: Get_Trajectory steps per metre and Get_MOA and the wind
     * lookups convert metres to yards first.
     */
    public static boolean METRIC_Range = false;
    public static boolean METRIC_POI = false;
    /**
     * Chooses the single WA/WS wind over the ranged wind table in Get_cw and Get_hw, and disables
     * the piecewise drift update in Get_Trajectory.
     */
    public static boolean useWAWS = false;
    public static boolean ozrInclusive = false;
    public static int Step;
    public static int WSStep;
    public static int VSStep;
    public static String lastFile;
    public static String lastWindProfile;
    public static boolean showReticle;
    public static boolean showVisual;

    public static boolean showRangeFinderU = false;
    public static boolean showRangeFinderSR6 = false;
    public static boolean showRangeFinderSRPro = false;
    public static boolean showRangeFinderMAP6a = false;
    public static boolean showRangeFinderMD = false;
    public static boolean showRangeFinderDP = false;
    public static boolean showRangeFinderFT = false;
    public static boolean showScopeCap;
    public static boolean keChangesV;
    public static boolean wtChangesV;
    public static boolean showMOAPeak = false;
    public static double scopeShimMountSize;
    public static double parallaxObjectiveDia;

    /**
     * True means the laser height is taken from the line of sight; false subtracts SH so it is
     * taken from the bore. The zero flag chooses between aiming at the line of sight (0) and at
     * poi at LZ.
     */
    public static boolean[] laserHeightRelativeToLOS = {
            true, true, true, true };
    public static boolean[] laserZeroRelativeToLOS = {
            true, true, true, true };

    public static boolean laserON;
    /**
     * Poi at the laser zero range without the incline term, recorded by Get_Trajectory.
     */
    public static double[] poiAtLaserZero = new double[NSETUPS]; // special number used by laser zeroing code (poi)
    public static boolean showFlash;
    public static boolean boreLine;
    public static int exitStrategy;
    public static int pelStrategy;
    public static boolean mod5;
    public static int leftHandSide;
    public static int ttDelay = 250; // tooltips dwell delay
    public static int ttDismiss = 3000; // tooltips dismiss delay
    public static int zeroColour;
    public static int rangeColour;
    public static boolean drawKZ;
    public static boolean drawLaserKZ;
    public static boolean drawPBR;
    public static int embellish;
    public static int embellishW;
    public static int embellishT = 0;
    public static boolean energyMarker = false;
    public static boolean momentumMarker = false;
    public static boolean crosswindMarker = false;
    public static boolean showGradient;
    public static boolean printGradient;
    public static boolean showGradientFullReticle;
    public static boolean wmb;
    public static boolean toolTipsEnabled;

    public static double[] ST_Diameter = { 1.0, 1.5, 2.0, 2.5 };
    public static double[] ST_Height = { 1.0, 1.1, 1.2, 1.3 };
    public static int[] ST_CPR = { 30, 40, 50, 60 };
    public static int[] ST_MT = { 2, 2, 2, 2 };
    public static int[] ST_Step = { 2, 3, 4, 5 };
    public static int[] ST_TextSize = { 10, 11, 12, 14 };
    public static boolean[] ST_Reverse = { false, false, false, false };
    public static boolean[] ST_BoldText = { true, true, true, true };
    public static boolean[] ST_ItalicText = { false, false, false, false };
    public static boolean[] ST_ShowLines = { true, true, true, true };
    public static int[] ST_NumberMode = { 0, 0, 0, 0 };
    public static String[] ST_CustomRanges = { " 5 10 15 20 25 30 35 40 45 50", " 5 10 15 20 25 30 35 40 45 50",
            " 5 10 15 20 25 30 35 40 45 50", " 5 10 15 20 25 30 35 40 45 50" };
    /**
     * Table of MAXARRAY rows by four setups.
     */
    public static int[][] clk = new int[MAXARRAY][4];
    public static Color[] ST_TextColour = { new Color(0, 0, 0), new Color(0, 0, 0), new Color(0, 0, 0),
            new Color(0, 0, 0), new Color(0, 0, 0), new Color(0, 0, 0) };
    public static Color[] ST_BackColour = { new Color(255, 255, 255), new Color(255, 255, 255),
            new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255) };
    public static double KE[] = new double[NSETUPS];
    /**
     * Checksum snapshot taken by setChanged; hasChanged compares it against a fresh getChanged.
     */
    public static double CHANGED;
    /**
     * Last valid range index per setup after integration; Get_Poi pins ranges to it and most loops
     * stop at it.
     */
    public static int[] MaxR = { 0, 0, 0, 0 };
    public static int currentGraph;
    public static int currentEnvGraph;
    public static int currentTable;
    public static boolean[] comboChecked = { false, false, false, false };
    public static boolean isMac;
    public static boolean isReachable;
    public static String tableString;
    public static String dataPath;
    public static String calmagPath;
    public static String imagePath;
    public static String csvPath;
    public static String pelPath;
    public static String etcPath;
    public static String statsPath;
    public static String homePath;
    public static String bgpPath;
    public static String cg3Path;
    public static String profilePath;
    public static String windProfilePath;
    public static String profileName;
    /**
     * Seven colour rows of four colours each, one per setup; the laser row must stay last because
     * LASER points at it.
     */
    public static Color[][] colDefault = { // Default Colours for the Menu
            // Combos Line Intercept Zero Killzone PBR
            { new Color(255, 200, 200), new Color(200, 255, 200), new Color(200, 200, 255), new Color(255, 200, 255) },
            { new Color(255, 0, 0), new Color(0, 153, 5), new Color(10, 0, 255), new Color(153, 0, 153) },
            { new Color(120, 120, 120), new Color(120, 120, 120), new Color(120, 120, 120), new Color(120, 120, 120) },
            { new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0) },
            { new Color(102, 0, 102), new Color(102, 0, 102), new Color(102, 0, 102), new Color(102, 0, 102) },
            { new Color(235, 235, 255), new Color(255, 235, 255), new Color(235, 255, 235), new Color(255, 235, 235) },
            // -----------------LASER ASSUMED
            // LAST-----------------------------
            { new Color(0, 0, 255), new Color(0, 0, 255), new Color(0, 255, 0), new Color(255, 0, 255) } };

    public static Color[][] colUser = { // User-Defined Colours for the Menu
            { new Color(255, 235, 235), new Color(235, 255, 235), new Color(235, 235, 255), new Color(255, 235, 255) },
            { new Color(255, 0, 0), new Color(0, 153, 5), new Color(10, 0, 255), new Color(153, 0, 153) },
            { new Color(120, 120, 120), new Color(120, 120, 120), new Color(120, 120, 120), new Color(120, 120, 120) },
            { new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0), new Color(255, 0, 0) },
            { new Color(102, 0, 102), new Color(102, 0, 102), new Color(102, 0, 102), new Color(102, 0, 102) },
            { new Color(235, 235, 255), new Color(255, 235, 255), new Color(235, 255, 235), new Color(255, 235, 235) },
            // -----------------LASER ASSUMED
            // LAST-----------------------------
            { new Color(0, 0, 255), new Color(0, 0, 255), new Color(0, 255, 0), new Color(255, 0, 255) } };

    /**
     * Drag table: row i is Mach 0.1 * i in column 0, and columns 1..10 hold the drag coefficient
     * of curves 0..9.
     */
    public static double Cd[][] = new double[NVELOCITIES][NCURVES+1];

    /**
     * Text codes saved in .cgp4 files for each curve id; convertCurveID maps them back, and index
     * 10 "??" is never returned by it.
     */
    public static final String[] curveInitial = { "G1", "GA", "GL", "GS", "RA4", "GC", "GU", "GI", "G7", "G8", "??" };

    public static final String[] CurveDescriptions = {
            "G1 - Standard model, Flat-base with 2-calibre (blunt) nose ogive",
            "GA - Contender for Round-nosed diabolo Airgun pellets",
            "GL - Blunt, exposed Lead",
            "GS - Round Ball",
            "RA4 - 0.22 Long Rifle",
            "GC - Plain Cylinder",
            "GU - User Defined Profile",
            "GI - Ingalls Reference Profile",
            "G7 - VLD - long 7 Degree 30' boat-tail with 10 cal. nose ogive.",
            "G8 - Flat Base, 10 calibre long secant nose ogive.",
            "?? - Undefined Profile" }; // 10

    public static int IFormatName = 0;
    public static final String[] IFormatInitial = { "png", "jpg", "bmp", "gif", "??" };
    public static final int[] curveConvert = { G1, GA, GL, GS, RA4, GC, GI, G7, G8, GX };

    /**
     * Slot 0 counts all pellets; slots 1..5 count pellets per section.
     */
    public static int[] pelletInventory = {0, 0, 0, 0, 0, 0, 0};

    public static boolean fixPOILimits = true; // default
    public static double fixPOIMAX = 2.0;
    public static double fixPOIMIN = -5.0;
    public static double fixPOISTEP = 1.0;

    public static boolean showKey = true;
    /**
     * Visibility flag per table column, NCOLUMNS entries.
     */
    public static boolean[] columnSelected = new boolean[NCOLUMNS]; // table columns which are shown or hidden

    public static double conPOI = 1.0;
    public static double conV = 1.0;
    public static double conE = 1.0;
    public static double conMo = 1.0;
    public static int visualLineColour = 0;
    public static int visualLineColour1 = 0;

    public static int TIndex = 0;
    public static int PIndex = 0;
    public static int AIndex = 0;
    

    // ////////////////////////////////////////////////////////////
    // various useful conversion functions
    // ////////////////////////////////////////////////////////////

    // Log message
    public static void log(final String s) {
        // Prints only when development is set; the string is built by the caller either way.
        if (development) System.out.printf("%s\n", s);
    }

    /**
     * Reports one of four heap figures from Runtime; 0 maximum, 1 current, 2 free, 3 used (current
     * minus free); any other value falls through to the maximum line.
     */
    public static String heap(int i) {
        long heapSize = Runtime.getRuntime().totalMemory();
        long heapMaxSize = Runtime.getRuntime().maxMemory();
        long heapFreeSize = Runtime.getRuntime().freeMemory();

        switch (i) {
        case 0:
            return String.format("Maximum heap: %6.2f MB (%9d bytes)", heapMaxSize / 1024.0d / 1024.0d, heapMaxSize);
        case 1:
            return String.format("Current heap: %6.2f MB (%9d bytes)", heapSize / 1024.0d / 1024.0d, heapSize);
        case 2:
            return String.format("Heap Free:    %6.2f MB (%9d bytes)", heapFreeSize / 1024.0d / 1024.0d, heapFreeSize);
        case 3:
            return String.format("Heap Used:    %6.2f MB (%9d bytes)",
                    (heapSize - heapFreeSize) / 1024.0d / 1024.0d,
                    (heapSize - heapFreeSize));
        }
        return String.format("Maximum heap: %6.2f MB (%9d bytes)", heapMaxSize / 1024.0d / 1024.0d, heapMaxSize);
    }

    /**
     * With mod5 set, rounds to the nearest multiple of 5 by first rounding to an int and then
     * adjusting by remainder: 12.4 becomes 12 then 10, 13 becomes 15, 14.6 becomes 15 then stays.
     * Negative inputs give negative remainders, hit the default case and return the rounded int
     * unchanged.
     */
    public static double mod5Range(double r) {
        if (!mod5) return r;
        int x = (int) (r + 0.5d);
        switch (x % 5) {
        case 1:
            x--;
            break;
        case 2:
            x = x - 2;
            break;
        case 3:
            x = x + 2;
            break;
        case 4:
            x++;
            break;
        default:
            break;
        }
        return x;
    }

    /**
     * Counts pellets per section from pelSec[0..nPellets-1] into slots 1..6 and keeps the total in
     * slot 0; a section outside 0..6 throws.
     */
    public static void getPelletInventory() {
        for (int i = 0; i < 7; i++) pelletInventory[i] = 0;
        for (int i = 0; i < nPellets; i++) {
            pelletInventory[pelSec[i]]++;
            pelletInventory[0]++;
        }
    }

    /**
     * Penetration index from velocity and setup weight, using a calibre enlarged by 5 percent. For
     * setup 0 (0.177, 8.44 grains) at 783 ft/s: kal = 0.18585, 53000 * kal^2 = 1830.6, so 6608.5 /
     * 1830.6 is about 3.61.
     */
    public static double GetPenetration(int i, double v) {
        double kal = CAL[i] * 1.05d;
        return (v * WT[i] / (53000 * kal * kal));
    }

    /**
     * Integer of sqrt(weight) / BC; 8.44 grains and BC 0.021 give 2.905 / 0.021 = 138. A BC of 0
     * gives infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public static int getWSF(double wt, double bc) {
        return (int) (Math.sqrt(wt) / bc);
    }

    /**
     * Maps a diameter in inches to pellet section 1..5 by upper bounds; 0.177 gives 1, 0.22 gives
     * 3 (above 0.21, not above 0.23), 0.25 gives 4, anything above 0.26 gives 5.
     */
    public static int getCorrectSection(double dia) {
        if (dia <= 0.19) return 1;
        if (dia <= 0.21) return 2;
        if (dia <= 0.23) return 3;
        if (dia <= 0.26) return 4;
        return 5;
    }

    /**
     * Treats any successful HTTP fetch as reachable; only the connect timeout of 2000 ms is set,
     * and any IOException, including an unknown host, returns false.
     */
    public static boolean isInternetReachable() {
        try {
            // make a URL to a known source
            URL url = new URL("http://www.google.com");
            // open a connection to that source
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            try {
                // trying to retrieve data from the source. If there
                // is no connection,
                // this line will fail
                urlConnect.setConnectTimeout(2000);
                // Reading the content forces the request to complete; an open stream is closed at
                // once because only success matters.
                final Object content = urlConnect.getContent();
                if (content instanceof InputStream) ((InputStream) content).close();
                return true;
            } finally {
                urlConnect.disconnect();
            }
        } catch (UnknownHostException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Splits a three-digit version into digits: 438 becomes "4.3.8". Values of 1000 or more leave
     * all parts 0 and return "0.0.0".
     */
    public static String version2String(int v) {
        int major = 0, minor = 0, iteration = 0;
        if (v < 1000) {
            major = v / 100;
            minor = (v - major * 100) / 10;
            iteration = v % 10;
        }
        return String.format("%d.%d.%d", major, minor, iteration);
    }

    /**
     * Parses "r,g,b" into a Color; fewer than three comma parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric or out-of-range parts throw from parseInt or
     * the Color constructor.
     */
    public static Color stringToColour(final String string) {
        String temp[] = { "255", "255", "255" };
        temp = string.split(",");
        return new Color(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
    }

    /**
     * Inverse of stringToColour; alpha is not written, so a round trip yields an opaque colour.
     */
    public static String colourToString(final Color color) {
        final String s = String.format("%d,%d,%d", color.getRed(), color.getGreen(), color.getBlue());
        return s;
    }

    /**
     * String.format uses the default locale, which may write decimal commas; every number read
     * from text passes through here so Double.parseDouble sees dots.
     */
    public static String formatNicely(final String str) {
        return (str.replace(',', '.'));
    }

    public static void beep() {
        java.awt.Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Returns the last path component, or "" when the path ends with the platform separator chosen
     * by isMac.
     */
    public static String filenameOnly(final String file) {
        if (file.endsWith(iif(isMac, "/", "\\"))) return "";
        String temp[] = file.split(Pattern.quote(File.separator)); // quote accounts
                                                                   // for Windows's
                                                                   // filename
                                                                   // delimiter
        return temp[temp.length - 1];
    }

    /**
     * Keeps only the part before the first dot, so "set.v2.cgp4" gives "set"; loadCalMagData and
     * saveCalMagData build .calmag names from this.
     */
    public static String filenameOnlyNE(final String file) {
        final String s = filenameOnly(file);
        final String tmp[] = s.split("\\.");
        return tmp[0];
    }

    /**
     * Order-sensitive weighted sum of character codes, where the weight of character i is hash[i %
     * 9]. For example "AB" gives 65 * 3 + 66 * 5 = 525.
     */
    public static double hashValue(final String s) {
        double v = 0d;
        final double hash[] = { 3.0d, 5.0d, 7.0d, 11.0d, 13.0d, 17.0d, 19.0d, 23.0d, 29.0d, 31.0d, 37.0d };

        for (int i = 0; i < s.length(); i++) {
            v = v + s.charAt(i) * hash[i % 9];
        }
        return v;
    }

    /**
     * Sums all saved per-setup fields into one double, turning strings through hashValue and
     * booleans into distinct constants. 123 is added per setup whenever calmagsChanged is true, so
     * calibration edits also move the total.
     */
    public static double getChanged() {
        double k = 0.0;
        for (int i = 0; i < NSETUPS; i++) {
            k = k + hashValue(tabName[i]) + hashValue(comboName[i]) + hashValue(pelletName[i]) + CAL[i] + WT[i]
                    + BC[i] + MV[i] + ZR[i] + SH[i] + CPMOA[i] + MAG[i] + LH[i] + LZ[i]
                    + Curve[i] + RetID[i] + LH[i] + LZ[i] + GenMDMag[i] + CG[i] + SpinDirection[i]
                    + ScopeSelected[i] + ScopeSelected_max[i] + ScopeSelected_min[i]

                    + ST_Diameter[i] + ST_Height[i] + ST_CPR[i] + ST_MT[i] + ST_Step[i] + ST_TextSize[i]
                    + iif(ST_Reverse[i], 2.0, 3.0) + iif(ST_BoldText[i], 5.0, 7.0) + iif(ST_ItalicText[i], 11.0, 13.0)
                    + iif(ST_ShowLines[i], 17.0, 19.0) + ST_NumberMode[i] + hashValue(ST_CustomRanges[i])
                    + (iif(calmagsChanged(),123,0)); // .calmag change capture
        }
        // Range settings are added once, outside the per-setup loop.
        k += ShowRange + Start;
        return k;
    }

    /**
     * Takes the baseline that hasChanged compares against; loaders and savers call it at their
     * end.
     */
    public static void setChanged() {
        CHANGED = getChanged();
    }

    /**
     * Exact double comparison works because getChanged sums the same fields in the same order each
     * time, so unchanged data reproduces the same value.
     */
    public static boolean hasChanged() {
        return CHANGED != getChanged();
    }

    /**
     * Imports an older key=value setup file. Each line is tested against every key, unknown keys
     * are ignored, and a parse error on one line is printed while reading goes on. After reading,
     * values are converted and clamped, and the result is written out as a new .cgp4.
     */
    public static boolean loadCG3Data(final String fName) {
        String strLine;
        double p = 0;
        boolean met = false; // cg3 files will move from metric to imperial only
        boolean iOS = false;
        // Maps reticle numbers 0..17 used by these files to current RET_* ids; several old numbers
        // share RET_PASSSR.
        final int[] retConvert = { RET_PASSMAP, 
                                    RET_PASSSR, 
                                    RET_SR6, 
                                    RET_SR12, 
                                    RET_MAP6, 
                                    RET_MAP6a, 
                                    RET_MAP8, 
                                    RET_PASSSR, 
                                    RET_PASSSR, 
                                    RET_XB1MAP, 
                                    RET_XB1SR, 
                                    RET_PASSSR, 
                                    RET_PASSSR,
                                    RET_PASSSR, 
                                    RET_PASSSR, 
                                    RET_PASSSR, 
                                    RET_PASSSR, 
                                    RET_PASSSR };

        final String fileName = fName;
        final File file = new File(fileName);

        // An empty name or missing file returns false with no state changed.
        if (!fName.equals("") && file.exists()) {
            // Curve is preset to GA for all four setups, so a file without Curve(i) keys ends up
            // with GA rather than whatever was loaded before.
            for (int i = 0; i < 4; i++)
                Curve[i] = GA; // no G1 so set to 1 for baseline
            try {
                final FileInputStream fstream = new FileInputStream(fileName);
                final DataInputStream in = new DataInputStream(fstream);
                final BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while ((strLine = br.readLine()) != null) {
                    if (!strLine.isEmpty()) {
                        if (!strLine.startsWith(";")) { // comment
                            // A line without "=" leaves tmp with one element; keys that read
                            // tmp[1] then throw, and the catch below skips that line.
                            final String[] tmp = strLine.split("=");
                            try {
                                String ss = "iOS";
                                if (ss.equals(tmp[0])) {
                                    iOS = true;
                                }
                                ss = "Humidity";
                                if (ss.equals(tmp[0])) {
                                    AMB_HUMIDITY = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                }
                                ss = "AmbTemp";
                                if (ss.equals(tmp[0])) {
                                    AMB_TEMP = Math.abs(Double.parseDouble(formatNicely(tmp[1])));
                                }
                                ss = "AmbPres";
                                if (ss.equals(tmp[0])) {
                                    // Pressure is held in p and stored only after reading, and
                                    // only when positive, so a missing or zero value keeps the
                                    // current AMB_PRES.
                                    p = Math.abs(Double.parseDouble(formatNicely(tmp[1])));
                                }
                                ss = "Show";
                                if (ss.equals(tmp[0])) {
                                    ShowRange = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                }
                                ss = "Incline";
                                if (ss.equals(tmp[0])) {
                                    INC = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                }

                                ss = "Combo";
                                if (ss.equals(tmp[0])) {
                                    setup = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                }
                                // Per-setup keys carry the index in brackets, for example "MV(2)";
                                // the loop stops at the first matching index.
                                for (int i = 0; i < 4; i++) { // check for all 4 combos
                                                              // eg Mass(0),Mass(1),Mass(2),Mass(3)
                                    final String s = String.format("MV(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        MV[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Mass(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        WT[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("BC(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        BC[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Zero(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        ZR[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Kal(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        CAL[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Mag(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        MAG[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("CPMOA(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        CPMOA[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Height(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        SH[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("LaserHeight(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        LH[i] = Double.parseDouble(formatNicely(tmp[1]));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Relative2Bore(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        laserHeightRelativeToLOS[i] = Math.abs(Integer.parseInt(formatNicely(tmp[1]))) == 1;
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("LZLos(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        laserZeroRelativeToLOS[i] = Math.abs(Integer.parseInt(formatNicely(tmp[1]))) == 1;
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Reticle(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        RetID[i] = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("PName(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        pelletName[i] = tmp[1].trim();
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("TabName(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        tabName[i] = tmp[1].trim();
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Description(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        comboName[i] = tmp[1].trim();
                                        break;
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    final String s = String.format("Curve(%d)", i);
                                    if (s.equals(tmp[0])) {
                                        Curve[i] = Math.abs(Integer.parseInt(formatNicely(tmp[1])));
                                        break;
                                    }
                                }
                            } catch (Exception ee) {
                                // Only this line is lost; the outer loop continues with the next
                                // line.
                                System.err.println("Error:" + ee.getMessage());
                            }
                        }
                    }
                }
                // Close the input stream
                in.close();
            } catch (Exception e) {
                // Failure to open or read the file returns false, leaving whatever values were set
                // by lines read so far.
                System.err.println("Error:" + e.getMessage());
                return (false);
            }
            if (p > 0) {
                AMB_PRES = p * (iif(met, MBAR2INHG, 1.0));
            }

            // For files without "iOS", RetIDs 0..17 are mapped through retConvert; other values are kept.
            for (int i = 0; i < 4; i++) {
                if (!iOS && RetID[i] < retConvert.length) {
                    RetID[i] = retConvert[RetID[i]];
                }
                // Unit conversions below use iif(met, factor, 1), so with met false every
                // multiplier is 1 and values are kept in imperial units.
                GenMDMag[i] = 10.0;
                SH[i] = SH[i] * iif(met, CM2I, 1);
                LH[i] = LH[i] * iif(met, CM2I, 1);
                LZ[i] = LZ[i] * iif(met, M2Y, 1);
                ZR[i] = ZR[i] * iif(met, M2Y, 1);
                MV[i] = MV[i] * iif(met, M2FT, 1);
                WT[i] = WT[i] * iif(met, GRAM2GRAIN, 1);
                // Ids above 56 become 0 before they are used as indexes into the magnification
                // tables.
                if (RetID[i] > 56) RetID[i] = 0;
                // The reticle's MinMag, MaxMag and CalMag must already be filled; a magnification
                // outside the reticle's range is replaced by its calibration magnification.
                if ((MAG[i] > (MaxMag[RetID[i]])) || (MAG[i] < MinMag[RetID[i]])) MAG[i] = CalMag[RetID[i]];
                // This importer raises zero ranges below 10 to 10, and out-of-range curves fall
                // back to G1, unlike loadData's 5 and GA.
                if (ZR[i] < 10) ZR[i] = 10.0;
                if (Curve[i] >= NCURVES) Curve[i] = G1;
                if (MV[i] < MINMV) MV[i] = MINMV;
                if (MV[i] > MAXMV) MV[i] = MAXMV;
            }
            // Builds a .cgp4 name from the imported file name: "set.cg3" becomes "set(cg3" and
            // then "set(cg3).cgp4", and filenameOnly drops the directory so saveData writes it
            // into dataPath.
            lastFile = filenameOnly(fName.replace('.', '(') + ").cgp4"); // append to preferences
            saveData(lastFile);
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Reads a .cgp4 file whose semicolon-separated lines are recognised by field count: 57 is a
     * calibration row, 2 is the range line, anything else is a setup row. Setup rows carry at
     * least 21 fields, and 22, 23, 24, 27 or 39 fields add optional gyro, scope and target-sheet
     * values. After reading, values are clamped, old-format files are rewritten, calibrations are
     * reloaded and the checksum baseline is reset.
     */
    public static boolean loadData(final String fName) {
        String strLine;
        int nItems = 0, i = 0, j = 0, k = 0;
        final String fileName = fName;
        boolean oldfile = false;

        // The suffix test is case-sensitive, so only "cg3" and "CG3" go to the key=value importer.
        if (fName.endsWith("cg3") || fName.endsWith("CG3")) return loadCG3Data(fName);

        log("loadData: " + fName);

        final File file = new File(fileName);

        if (!fName.equals("") && file.exists()) {
            try {
                final FileInputStream fstream = new FileInputStream(fileName);
                final DataInputStream in = new DataInputStream(fstream);
                final BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while ((strLine = br.readLine()) != null) {
                    if (!strLine.isEmpty()) {
                        if (!strLine.startsWith(";")) {
                            final String[] tmp = strLine.split(";");
                            nItems = tmp.length;
                            // Setup index followed by 56 calibrated magnifications, the format
                            // savecalmags writes.
                            if (nItems == 57) {
                                try {
                                    log(strLine);
                                    k = Integer.parseInt(formatNicely(tmp[0]));
                                    for (int q = 0; q < 56; q++) {
                                        calmags[k][q] = Double.parseDouble(formatNicely(tmp[1+q]));
                                        calmags1[k][q] = calmags[k][q];
                                    }
                                    
                                } catch (Exception ee) {
                                }
                            } else {

                                // The range line that saveData writes after the four setup rows.
                                if (nItems == 2) {
                                    try {
                                        ShowRange = Math.abs(Integer.parseInt(formatNicely(tmp[0])));
                                        Start = Math.abs(Integer.parseInt(formatNicely(tmp[1])));

                                    } catch (Exception ee) {
                                    }
                                } else {

                                    try {
                                        // A setup index above 3 throws inside this try, so the
                                        // whole line is dropped without touching other setups.
                                        i = Math.abs(Integer.parseInt(formatNicely(tmp[0])));
                                        Pitch[i] = 16.0;
                                        tabName[i] = tmp[1].trim();
                                        comboName[i] = tmp[2].trim();
                                        pelletName[i] = tmp[3].trim();
                                        CAL[i] = Double.parseDouble(formatNicely(tmp[4]));
                                        WT[i] = Double.parseDouble(formatNicely(tmp[5]));
                                        BC[i] = Double.parseDouble(formatNicely(tmp[6]));
                                        MV[i] = Double.parseDouble(formatNicely(tmp[7]));
                                        ZR[i] = Double.parseDouble(formatNicely(tmp[8]));
                                        SH[i] = Double.parseDouble(formatNicely(tmp[9]));
                                        CPMOA[i] = Double.parseDouble(formatNicely(tmp[10]));
                                        MAG[i] = Double.parseDouble(formatNicely(tmp[11]));
                                        LH[i] = Double.parseDouble(formatNicely(tmp[12]));
                                        LZ[i] = Double.parseDouble(formatNicely(tmp[13]));

                                        // Current files store the curve as its text code; a number
                                        // marks an older file, which is kept as read and flagged
                                        // so the file is rewritten below.
                                        final String curveName = tmp[14].trim().toUpperCase();
                                        Curve[i] = GA;
                                        if (isInteger(curveName)) {
                                            Curve[i] = Math.abs(Integer.parseInt(formatNicely(curveName)));
                                            log("Curve wrong");
                                            oldfile = true;
                                        } else {
                                            Curve[i] = convertCurveID(curveName);
                                        }
                                        // Current files store the reticle as its RET_ name; a
                                        // number means older numbering and is translated by
                                        // convertRetID.
                                        if (!isInteger(formatNicely(tmp[15]))) {
                                            RetID[i] = GetRetIDfromName(formatNicely(tmp[15]));
                                        } else {
                                            RetID[i] = convertRetID(Integer.parseInt(formatNicely(tmp[15])));
                                            log("RetID wrong");
                                            oldfile = true;
                                        }
                                        // Laser height and zero are read again from the second
                                        // copy that saveData writes at fields 16 and 17, so these
                                        // values win over fields 12 and 13.
                                        LH[i] = Double.parseDouble(formatNicely(tmp[16]));
                                        LZ[i] = Double.parseDouble(formatNicely(tmp[17]));
                                        GenMDMag[i] = Double.parseDouble(formatNicely(tmp[18]));
                                        laserHeightRelativeToLOS[i] = Math.abs(Integer.parseInt(formatNicely(tmp[19]))) == 1;
                                        laserZeroRelativeToLOS[i] = Math.abs(Integer.parseInt(formatNicely(tmp[20]))) == 1;
                                        // Defaults (in case they are missing)
                                        Pitch[i] = 16.0;
                                        CG[i] = 0.0;
                                        SpinDirection[i] = 1.0;
                                        ScopeSelected[i] = 0; // No Scope used
                                        ScopeSelected_max[i] = 3.0;
                                        ScopeSelected_min[i] = 32.0;
                                        ST_Diameter[i] = 2.0;
                                        ST_Height[i] = 1.0;
                                        ST_CPR[i] = 40;
                                        ST_MT[i] = 2;
                                        ST_Step[i] = 5;
                                        ST_TextSize[i] = 14;
                                        ST_Reverse[i] = false;
                                        ST_ShowLines[i] = true;
                                        ST_BoldText[i] = true;
                                        ST_ItalicText[i] = false;
                                        ST_NumberMode[i] = 0;
                                        ST_CustomRanges[i] = " 5 10 15 20 25 30 35 40 45 50";

                                        // Only exact field counts load tails; a row with, for
                                        // example, 25 or 30 fields keeps all defaults above.
                                        if (nItems == 22) Pitch[i] = Double.parseDouble(formatNicely(tmp[21]));
                                        if (nItems == 23) {
                                            Pitch[i] = Double.parseDouble(formatNicely(tmp[21]));
                                            CG[i] = Double.parseDouble(formatNicely(tmp[22]));
                                        }
                                        if (nItems == 24) {
                                            Pitch[i] = Double.parseDouble(formatNicely(tmp[21]));
                                            CG[i] = Double.parseDouble(formatNicely(tmp[22]));
                                            SpinDirection[i] = Double.parseDouble(formatNicely(tmp[23]));
                                        }
                                        if (nItems == 27) {
                                            Pitch[i] = Double.parseDouble(formatNicely(tmp[21]));
                                            CG[i] = Double.parseDouble(formatNicely(tmp[22]));
                                            SpinDirection[i] = Double.parseDouble(formatNicely(tmp[23]));
                                            ScopeSelected[i] = Integer.parseInt(formatNicely(tmp[24]));
                                            ScopeSelected_max[i] = Double.parseDouble(formatNicely(tmp[25]));
                                            ScopeSelected_min[i] = Double.parseDouble(formatNicely(tmp[26]));
                                        }

                                        // The full 39-field row, in the same order saveData writes
                                        // it.
                                        if (nItems == 39) {
                                            Pitch[i] = Double.parseDouble(formatNicely(tmp[21]));
                                            CG[i] = Double.parseDouble(formatNicely(tmp[22]));
                                            SpinDirection[i] = Double.parseDouble(formatNicely(tmp[23]));
                                            ScopeSelected[i] = Integer.parseInt(formatNicely(tmp[24]));
                                            ScopeSelected_max[i] = Double.parseDouble(formatNicely(tmp[25]));
                                            ScopeSelected_min[i] = Double.parseDouble(formatNicely(tmp[26]));

                                            ST_Diameter[i] = Double.parseDouble(formatNicely(tmp[27]));
                                            ST_Height[i] = Double.parseDouble(formatNicely(tmp[28]));
                                            ST_CPR[i] = Integer.parseInt(formatNicely(tmp[29]));
                                            ST_MT[i] = Integer.parseInt(formatNicely(tmp[30]));
                                            ST_Step[i] = Integer.parseInt(formatNicely(tmp[31]));
                                            ST_TextSize[i] = Integer.parseInt(formatNicely(tmp[32]));
                                            ST_Reverse[i] = Integer.parseInt(formatNicely(tmp[33])) == 1;
                                            ST_ShowLines[i] = Integer.parseInt(formatNicely(tmp[34])) == 1;
                                            ST_BoldText[i] = Integer.parseInt(formatNicely(tmp[35])) == 1;
                                            ST_ItalicText[i] = Integer.parseInt(formatNicely(tmp[36])) == 1;
                                            ST_NumberMode[i] = Integer.parseInt(formatNicely(tmp[37]));
                                            ST_CustomRanges[i] = tmp[38].trim();

                                            log(String.format(
                                                    "LoadData: setup=%d ScopeSelected_min = %1.1f,ScopeSelected_max = %1.1f",
                                                            i,
                                                            ScopeSelected_min[i],
                                                            ScopeSelected_max[i]));
                                        }

                                    } catch (Exception ee) {
                                    }
                                }
                            }
                        }
                    }
                }
                // Close the input stream
                in.close();
            } catch (Exception e) {
                // An open or read failure returns false before validation, lastFile and the
                // checksum are updated.
                System.err.println("Error:" + e.getMessage());
                return (false);
            }
            // Post-load validation for each setup, in the same spirit as the importer but with a
            // zero range of at least 5 and GA as the fallback curve.
            for (i = 0; i < 4; i++) {

                if (RetID[i] > 56) RetID[i] = 0;
                if ((MAG[i] > (MaxMag[RetID[i]])) || (MAG[i] < MinMag[RetID[i]])) MAG[i] = CalMag[RetID[i]];
                // Zero range is capped by maxSafeZeroRange from velocity and BC, for example 603
                // yards for 783 ft/s and BC 0.021.
                final int mzr = maxSafeZeroRange(MV[i], BC[i]);
                if (ZR[i] > (mzr)) ZR[i] = mzr;
                if (ZR[i] < 5) ZR[i] = 5;
                if (Curve[i] >= NCURVES) Curve[i] = GA;
                if (MV[i] < MINMV) MV[i] = MINMV;
                if (MV[i] > MAXMV) MV[i] = MAXMV;
                // A chosen scope overrides the reticle's magnification range; revertMag restores
                // the defaults once no setup uses that reticle.
                if (ScopeSelected[i] > 0) {
                    MaxMag[RetID[i]] = ScopeSelected_max[i];
                    MinMag[RetID[i]] = ScopeSelected_min[i];
                }
            }
            // Unlike the importer, lastFile keeps the full path given by the caller.
            lastFile = fileName;
            // Files flagged as old format are written straight back in the current format.
            if (oldfile) saveData(fName); // now write out new values if old file
            // Calibrations come from the companion .calmag file when it exists, otherwise from the
            // CalMag defaults that loadCalMagData installs first.
            loadCalMagData(fName);

            setChanged();
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Resets all calibrations to the CalMag defaults, then overlays rows read from calmagPath plus
     * the base name with a .calmag suffix; "D:\x\rifle.cgp4" reads calmagPath + "rifle.calmag". A
     * missing file returns false with the defaults already in place.
     */
    public static boolean loadCalMagData(final String fName) {
        String strLine;
        getdefaultcalmags();
        int nItems = 0, i = 0, j = 0, k = 0;
        final String fileName = calmagPath + filenameOnlyNE(fName) + ".calmag";

        final File file = new File(fileName);

        if (!fName.equals("") && file.exists()) {
            try {
                final FileInputStream fstream = new FileInputStream(fileName);
                final DataInputStream in = new DataInputStream(fstream);
                final BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while ((strLine = br.readLine()) != null) {
                    if (!strLine.isEmpty()) {
                        if (!strLine.startsWith(";")) {
                            final String[] tmp = strLine.split(";");
                            nItems = tmp.length;
                            if (nItems == 57) {
                                try {
                                    log(strLine);
                                    k = Integer.parseInt(formatNicely(tmp[0]));
                                    for (int q = 0; q < 56; q++) {
                                        calmags[k][q] = Double.parseDouble(formatNicely(tmp[1+q]));
                                        calmags1[k][q] = calmags[k][q];
                                    }
                                } catch (Exception ee) {
                                }
                            }
                        }
                    }
                }
                // Close the input stream
                in.close();
            } catch (Exception e) {
                System.err.println("Error:" + e.getMessage());
                return (false);
            }
            setChanged();
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Writes all four setups as 39-field rows followed by the range line, always into dataPath
     * regardless of the directory in fName, adding .cgp4 when absent. Write errors are swallowed,
     * and the .calmag companion is written afterwards.
     */
    public static void saveData(final String fName) {
        BufferedWriter out;
        String str = "";
        log("saveData: " + fName);
        String fileName = dataPath + filenameOnly(fName);

        if (!fileName.endsWith(".cgp4")) fileName += ".cgp4";
        if (isMac) {
            if (fileName.startsWith(".")) fileName = "0" + fileName;
        }
        for (int i = 0; i < NSETUPS; i++) {
            ST_CustomRanges[i] = " " + ST_CustomRanges[i]; // prefix a space to keep leading spaces
            // Field order here must match the 39-field branch of loadData; curve and reticle are
            // written as text codes so ids can be renumbered without breaking files.
            str = str + String.format("%d;%s;%s;%s;%1.3f;%1.2f;%1.4f;%1.1f;%1.1f;%1.2f;%1.4f;%1.1f;%1.2f;%1.1f;%s;%s;%1.2f;%1.1f;%1.1f;%d;%d;%1.0f;%1.3f;%1.0f;%d;%1.2f;%1.2f;%1.2f;%1.2f;%d;%d;%d;%d;%d;%d;%d;%d;%d;%s\n",
                    i, tabName[i].trim(), comboName[i].trim(), pelletName[i].trim(), CAL[i], WT[i], BC[i], MV[i], ZR[i],
                    SH[i], CPMOA[i], MAG[i], LH[i], LZ[i], curveInitial[Curve[i]], GetNamefromRetID(RetID[i]), LH[i], LZ[i],
                    GenMDMag[i], 
                    iif(laserHeightRelativeToLOS[i],1,0), iif(laserZeroRelativeToLOS[i],1,0),
                    Pitch[i], CG[i], SpinDirection[i],
                    ScopeSelected[i], ScopeSelected_max[i], ScopeSelected_min[i],
                    ST_Diameter[i], ST_Height[i], ST_CPR[i], ST_MT[i], ST_Step[i], ST_TextSize[i],
                    iif(ST_Reverse[i], 1, 0), iif(ST_ShowLines[i], 1, 0), iif(ST_BoldText[i], 1, 0),
                    iif(ST_ItalicText[i], 1, 0), ST_NumberMode[i], ST_CustomRanges[i]);
            
            log(String.format("SaveData: setup=%d ScopeSelected_min = %1.1f,ScopeSelected_max = %1.1f", i, ScopeSelected_min[i], ScopeSelected_max[i]));
        }
        // and save range settings
        str = str + String.format("%d;%d\n", ShowRange, Start);

        log("\nsaveData:\n" + str + " \n");
        try {
            // IOException is ignored, so the caller gets no signal that the file was not written.
            out = new BufferedWriter(new FileWriter(fileName));
            out.write(str);
            out.close();
        } catch (final IOException e) {
        }
        saveCalMagData(fName);

        setChanged();
    }

    /**
     * Writes one savecalmags line per setup, 57 fields each, matching the field count
     * loadCalMagData accepts.
     */
    public static void saveCalMagData(final String fName) {
        BufferedWriter out;
        String str = "";
        String fileName = calmagPath + filenameOnlyNE(fName) + ".calmag";
        log("save .calmag Data: " + fileName);
        if (isMac) {
            if (fileName.startsWith(".")) fileName = "0" + fileName;
        }
        for (int i = 0; i < NSETUPS; i++) {
            str = str + savecalmags(i);
        }
        log("\nsave .calmag Data:\n" + str + " \n");
        try {
            out = new BufferedWriter(new FileWriter(fileName));
            out.write(str);
            out.close();
        } catch (final IOException e) {
        }
        setChanged();
    }

    /**
     * Overrides one Cd column from a file of "mach;cd" lines in CdDataPath. Only rows whose Mach
     * value matches exactly are changed, and unmatched Mach values are ignored. A parse error
     * stops reading and returns false, but rows changed before it stay changed.
     */
    public static boolean loadDragCurve(final String fName, int col) {
        String strLine;
        final String fileName = CdDataPath + fName;
        log(String.format("loadDragCurve: %s", fileName));
        final File file = new File(fileName);
        col++; // columns in the Cd are one greater than the curve numbers defined as G1=0, GA=1,
               // etc
        if (!fName.equals("") && file.exists()) {
            int c = 0;
            FileInputStream fstream = null;
            try {
                fstream = new FileInputStream(fileName);
                final DataInputStream in = new DataInputStream(fstream);
                final BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while ((strLine = br.readLine()) != null) {
                    if (!strLine.isEmpty()) {
                        if (!strLine.startsWith(";")) { // comment in file
                            final String[] tmp = strLine.split(";");
                            final double vel = Double.parseDouble(formatNicely(tmp[0]));
                            final double cd = Double.parseDouble(formatNicely(tmp[1]));
                            for (int i = 0; i < NVELOCITIES; i++) {
                                // Exact equality works because file values such as 0.1 parse to
                                // the same double as the literals set in initialise.
                                if (Cd[i][0] == vel) {
                                    if (cd != Cd[i][col]) {
                                        log(String.format("%1.2f %1.4f %1.4f", vel, cd, Cd[i][col]));
                                        Cd[i][col] = cd;
                                        c++;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // Close the input stream
                in.close();
            } catch (final Exception e) { // Catch exception if any
                log("Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    if (fstream != null) fstream.close();
                } catch (final IOException e) {
                }
            }
            log("loadDragCurve: " + c + " Records changed");
            return (true);
        } else {
            log(String.format("loadDragCurve: %s Failed", fileName));
            return (false);
        }
    }

    /**
     * Must run before loading or computing: it records the screen size, fills the default drag
     * table, creates the data folders and sets every path field. It then merges drag files from
     * CdDataPath over the defaults and copies bundled resources to disk.
     */
    public static void initialise() {
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        screenWidth = screenSize.width;
        screenHeight = screenSize.height;

        // Row i is Mach 0.1 * i; columns 1..10 hold curves 0..9 in curve-id order, and column 7
        // (GX) starts at 0.19 until loadCustomProfile overwrites it.
        Cd[0][0] = 0.0;
        Cd[0][1] = 0.2629;
        Cd[0][2] = 0.2442;
        Cd[0][3] = 0.3331;
        Cd[0][4] = 0.4662;
        Cd[0][5] = 0.2283;
        Cd[0][6] = 0.7155;
        Cd[0][7] = 0.19000;
        Cd[0][8] = 0.2282;
        Cd[0][9] = 0.1198;
        Cd[0][10] = 0.2105;
        Cd[1][0] = 0.1;
        Cd[1][1] = 0.2487;
        Cd[1][2] = 0.2301;
        Cd[1][3] = 0.2880;
        Cd[1][4] = 0.4717;
        Cd[1][5] = 0.2282;
        Cd[1][6] = 0.6802;
        Cd[1][7] = 0.19000;
        Cd[1][8] = 0.2282;
        Cd[1][9] = 0.1196;
        Cd[1][10] = 0.2104;
        Cd[2][0] = 0.2;
        Cd[2][1] = 0.2344;
        Cd[2][2] = 0.2160;
        Cd[2][3] = 0.2524;
        Cd[2][4] = 0.4772;
        Cd[2][5] = 0.2281;
        Cd[2][6] = 0.6549;
        Cd[2][7] = 0.19000;
        Cd[2][8] = 0.2282;
        Cd[2][9] = 0.1193;
        Cd[2][10] = 0.2103;
        Cd[3][0] = 0.3;
        Cd[3][1] = 0.2214;
        Cd[3][2] = 0.2036;
        Cd[3][3] = 0.2263;
        Cd[3][4] = 0.4827;
        Cd[3][5] = 0.2281;
        Cd[3][6] = 0.6503;
        Cd[3][7] = 0.19000;
        Cd[3][8] = 0.2282;
        Cd[3][9] = 0.1194;
        Cd[3][10] = 0.2103;
        Cd[4][0] = 0.4;
        Cd[4][1] = 0.2104;
        Cd[4][2] = 0.1928;
        Cd[4][3] = 0.2097;
        Cd[4][4] = 0.4882;
        Cd[4][5] = 0.2281;
        Cd[4][6] = 0.6560;
        Cd[4][7] = 0.19000;
        Cd[4][8] = 0.2282;
        Cd[4][9] = 0.1193;
        Cd[4][10] = 0.2103;
        Cd[5][0] = 0.5;
        Cd[5][1] = 0.2032;
        Cd[5][2] = 0.1880;
        Cd[5][3] = 0.2026;
        Cd[5][4] = 0.4970;
        Cd[5][5] = 0.2281;
        Cd[5][6] = 0.6667;
        Cd[5][7] = 0.19000;
        Cd[5][8] = 0.2282;
        Cd[5][9] = 0.1194;
        Cd[5][10] = 0.2102;
        Cd[6][0] = 0.6;
        Cd[6][1] = 0.2034;
        Cd[6][2] = 0.1937;
        Cd[6][3] = 0.2050;
        Cd[6][4] = 0.5260;
        Cd[6][5] = 0.2281;
        Cd[6][6] = 0.7035;
        Cd[6][7] = 0.19000;
        Cd[6][8] = 0.2282;
        Cd[6][9] = 0.1194;
        Cd[6][10] = 0.2102;
        Cd[7][0] = 0.7;
        Cd[7][1] = 0.2165;
        Cd[7][2] = 0.2123;
        Cd[7][3] = 0.2168;
        Cd[7][4] = 0.5920;
        Cd[7][5] = 0.2288;
        Cd[7][6] = 0.7882;
        Cd[7][7] = 0.19000;
        Cd[7][8] = 0.2282;
        Cd[7][9] = 0.1202;
        Cd[7][10] = 0.2103;
        Cd[8][0] = 0.8;
        Cd[8][1] = 0.2546;
        Cd[8][2] = 0.2601;
        Cd[8][3] = 0.2545;
        Cd[8][4] = 0.6610;
        Cd[8][5] = 0.2334;
        Cd[8][6] = 0.9303;
        Cd[8][7] = 0.19000;
        Cd[8][8] = 0.2596;
        Cd[8][9] = 0.1242;
        Cd[8][10] = 0.2104;
        Cd[9][0] = 0.9;
        Cd[9][1] = 0.3415;
        Cd[9][2] = 0.3467;
        Cd[9][3] = 0.3412;
        Cd[9][4] = 0.7370;
        Cd[9][5] = 0.2604;
        Cd[9][6] = 1.1243;
        Cd[9][7] = 0.19000;
        Cd[9][8] = 0.3170;
        Cd[9][9] = 0.1464;
        Cd[9][10] = 0.2109;
        Cd[10][0] = 1.0;
        Cd[10][1] = 0.4805;
        Cd[10][2] = 0.4901;
        Cd[10][3] = 0.4845;
        Cd[10][4] = 0.8140;
        Cd[10][5] = 0.3975;
        Cd[10][6] = 1.2717;
        Cd[10][7] = 0.19000;
        Cd[10][8] = 0.4349;
        Cd[10][9] = 0.3803;
        Cd[10][10] = 0.4068;
        Cd[11][0] = 1.1;
        Cd[11][1] = 0.5883;
        Cd[11][2] = 0.5930;
        Cd[11][3] = 0.5875;
        Cd[11][4] = 0.8870;
        Cd[11][5] = 0.5719;
        Cd[11][6] = 1.3644;
        Cd[11][7] = 0.19000;
        Cd[11][8] = 0.5756;
        Cd[11][9] = 0.4014;
        Cd[11][10] = 0.4477;
        Cd[12][0] = 1.2;
        Cd[12][1] = 0.6393;
        Cd[12][2] = 0.6411;
        Cd[12][3] = 0.6294;
        Cd[12][4] = 0.9510;
        Cd[12][5] = 0.5881;
        Cd[12][6] = 1.4059;
        Cd[12][7] = 0.19000;
        Cd[12][8] = 0.6279;
        Cd[12][9] = 0.3884;
        Cd[12][10] = 0.4353;
        Cd[13][0] = 1.3;
        Cd[13][1] = 0.6589;
        Cd[13][2] = 0.6591;
        Cd[13][3] = 0.6500;
        Cd[13][4] = 0.9910;
        Cd[13][5] = 0.5651;
        Cd[13][6] = 1.4587;
        Cd[13][7] = 0.19000;
        Cd[13][8] = 0.6423;
        Cd[13][9] = 0.3732;
        Cd[13][10] = 0.4208;
        Cd[14][0] = 1.4;
        Cd[14][1] = 0.6625;
        Cd[14][2] = 0.6620;
        Cd[14][3] = 0.6694;
        Cd[14][4] = 1.0030;
        Cd[14][5] = 0.5575;
        Cd[14][6] = 1.5000;
        Cd[14][7] = 0.19000;
        Cd[14][8] = 0.6423;
        Cd[14][9] = 0.3580;
        Cd[14][10] = 0.4059;
        Cd[15][0] = 1.5;
        Cd[15][1] = 0.6573;
        Cd[15][2] = 0.6572;
        Cd[15][3] = 0.6876;
        Cd[15][4] = 1.0080;
        Cd[15][5] = 0.5513;
        Cd[15][6] = 1.5351;
        Cd[15][7] = 0.19000;
        Cd[15][8] = 0.6423;
        Cd[15][9] = 0.3440;
        Cd[15][10] = 0.3915;
        Cd[16][0] = 1.6;
        Cd[16][1] = 0.6474;
        Cd[16][2] = 0.6472;
        Cd[16][3] = 0.7045;
        Cd[16][4] = 1.0090;
        Cd[16][5] = 0.5460;
        Cd[16][6] = 1.5545;
        Cd[16][7] = 0.19000;
        Cd[16][8] = 0.6423;
        Cd[16][9] = 0.3315;
        Cd[16][10] = 0.3777;
        Cd[17][0] = 1.7;
        Cd[17][1] = 0.6347;
        Cd[17][2] = 0.6349;
        Cd[17][3] = 0.7203;
        Cd[17][4] = 1.0090;
        Cd[17][5] = 0.5419;
        Cd[17][6] = 1.5839;
        Cd[17][7] = 0.19000;
        Cd[17][8] = 0.6321;
        Cd[17][9] = 0.3209;
        Cd[17][10] = 0.3645;
        Cd[18][0] = 1.8;
        Cd[18][1] = 0.6210;
        Cd[18][2] = 0.6210;
        Cd[18][3] = 0.7348;
        Cd[18][4] = 1.0070;
        Cd[18][5] = 0.5385;
        Cd[18][6] = 1.5990;
        Cd[18][7] = 0.19000;
        Cd[18][8] = 0.6213;
        Cd[18][9] = 0.3117;
        Cd[18][10] = 0.3519;
        Cd[19][0] = 1.9;
        Cd[19][1] = 0.6072;
        Cd[19][2] = 0.6071;
        Cd[19][3] = 0.7481;
        Cd[19][4] = 1.0040;
        Cd[19][5] = 0.5354;
        Cd[19][6] = 1.6118;
        Cd[19][7] = 0.19000;
        Cd[19][8] = 0.6113;
        Cd[19][9] = 0.3042;
        Cd[19][10] = 0.3400;
        Cd[20][0] = 2.0;
        Cd[20][1] = 0.5934;
        Cd[20][2] = 0.5932;
        Cd[20][3] = 0.7602;
        Cd[20][4] = 1.0010;
        Cd[20][5] = 0.5323;
        Cd[20][6] = 1.6242;
        Cd[20][7] = 0.19000;
        Cd[20][8] = 0.6020;
        Cd[20][9] = 0.2980;
        Cd[20][10] = 0.3288;
        Cd[21][0] = 2.1;
        Cd[21][1] = 0.5804;
        Cd[21][2] = 0.5802;
        Cd[21][3] = 0.7710;
        Cd[21][4] = 0.9970;
        Cd[21][5] = 0.5294;
        Cd[21][6] = 1.6367;
        Cd[21][7] = 0.19000;
        Cd[21][8] = 0.5933;
        Cd[21][9] = 0.2922;
        Cd[21][10] = 0.3182;
        Cd[22][0] = 2.2;
        Cd[22][1] = 0.5685;
        Cd[22][2] = 0.5688;
        Cd[22][3] = 0.7807;
        Cd[22][4] = 0.9940;
        Cd[22][5] = 0.5267;
        Cd[22][6] = 1.6510;
        Cd[22][7] = 0.19000;
        Cd[22][8] = 0.5850;
        Cd[22][9] = 0.2864;
        Cd[22][10] = 0.3081;
        Cd[23][0] = 2.3;
        Cd[23][1] = 0.5577;
        Cd[23][2] = 0.5579;
        Cd[23][3] = 0.7891;
        Cd[23][4] = 0.9890;
        Cd[23][5] = 0.5240;
        Cd[23][6] = 1.6598;
        Cd[23][7] = 0.19000;
        Cd[23][8] = 0.5773;
        Cd[23][9] = 0.2807;
        Cd[23][10] = 0.2983;
        Cd[24][0] = 2.4;
        Cd[24][1] = 0.5481;
        Cd[24][2] = 0.5481;
        Cd[24][3] = 0.7963;
        Cd[24][4] = 0.9850;
        Cd[24][5] = 0.5216;
        Cd[24][6] = 1.6704;
        Cd[24][7] = 0.19000;
        Cd[24][8] = 0.5679;
        Cd[24][9] = 0.2752;
        Cd[24][10] = 0.2891;
        Cd[25][0] = 2.5;
        Cd[25][1] = 0.5397;
        Cd[25][2] = 0.5398;
        Cd[25][3] = 0.8022;
        Cd[25][4] = 0.9810;
        Cd[25][5] = 0.5193;
        Cd[25][6] = 1.6779;
        Cd[25][7] = 0.19000;
        Cd[25][8] = 0.5576;
        Cd[25][9] = 0.2697;
        Cd[25][10] = 0.2802;
        Cd[26][0] = 2.6;
        Cd[26][1] = 0.5325;
        Cd[26][2] = 0.5328;
        Cd[26][3] = 0.8070;
        Cd[26][4] = 0.9770;
        Cd[26][5] = 0.5170;
        Cd[26][6] = 1.6782;
        Cd[26][7] = 0.19000;
        Cd[26][8] = 0.5478;
        Cd[26][9] = 0.2643;
        Cd[26][10] = 0.2720;
        Cd[27][0] = 2.7;
        Cd[27][1] = 0.5264;
        Cd[27][2] = 0.5262;
        Cd[27][3] = 0.8105;
        Cd[27][4] = 0.9730;
        Cd[27][5] = 0.5149;
        Cd[27][6] = 1.6857;
        Cd[27][7] = 0.19000;
        Cd[27][8] = 0.5386;
        Cd[27][9] = 0.2588;
        Cd[27][10] = 0.2642;
        Cd[28][0] = 2.8;
        Cd[28][1] = 0.5211;
        Cd[28][2] = 0.5211;
        Cd[28][3] = 0.8128;
        Cd[28][4] = 0.9690;
        Cd[28][5] = 0.5129;
        Cd[28][6] = 1.6932;
        Cd[28][7] = 0.19000;
        Cd[28][8] = 0.5298;
        Cd[28][9] = 0.2533;
        Cd[28][10] = 0.2569;
        Cd[29][0] = 2.9;
        Cd[29][1] = 0.5168;
        Cd[29][2] = 0.5169;
        Cd[29][3] = 0.8139;
        Cd[29][4] = 0.9650;
        Cd[29][5] = 0.5109;
        Cd[29][6] = 1.7011;
        Cd[29][7] = 0.19000;
        Cd[29][8] = 0.5215;
        Cd[29][9] = 0.2479;
        Cd[29][10] = 0.2499;
        Cd[30][0] = 3.0;
        Cd[30][1] = 0.5133;
        Cd[30][2] = 0.5132;
        Cd[30][3] = 0.8138;
        Cd[30][4] = 0.9610;
        Cd[30][5] = 0.5091;
        Cd[30][6] = 1.7086;
        Cd[30][7] = 0.19000;
        Cd[30][8] = 0.5136;
        Cd[30][9] = 0.2424;
        Cd[30][10] = 0.2432;
        Cd[31][0] = 3.1;
        Cd[31][1] = 0.5105;
        Cd[31][2] = 0.5108;
        Cd[31][3] = 0.8124;
        Cd[31][4] = 0.9570;
        Cd[31][5] = 0.5074;
        Cd[31][6] = 1.7162;
        Cd[31][7] = 0.19000;
        Cd[31][8] = 0.5061;
        Cd[31][9] = 0.2368;
        Cd[31][10] = 0.2368;
        Cd[32][0] = 3.2;
        Cd[32][1] = 0.5084;
        Cd[32][2] = 0.5082;
        Cd[32][3] = 0.8098;
        Cd[32][4] = 0.9540;
        Cd[32][5] = 0.5058;
        Cd[32][6] = 1.7237;
        Cd[32][7] = 0.19000;
        Cd[32][8] = 0.4989;
        Cd[32][9] = 0.2313;
        Cd[32][10] = 0.2308;
        Cd[33][0] = 3.3;
        Cd[33][1] = 0.5067;
        Cd[33][2] = 0.5069;
        Cd[33][3] = 0.8060;
        Cd[33][4] = 0.9500;
        Cd[33][5] = 0.5043;
        Cd[33][6] = 1.7313;
        Cd[33][7] = 0.19000;
        Cd[33][8] = 0.4921;
        Cd[33][9] = 0.2258;
        Cd[33][10] = 0.2251;
        Cd[34][0] = 3.4;
        Cd[34][1] = 0.5054;
        Cd[34][2] = 0.5052;
        Cd[34][3] = 0.8010;
        Cd[34][4] = 0.9470;
        Cd[34][5] = 0.5029;
        Cd[34][6] = 1.7388;
        Cd[34][7] = 0.19000;
        Cd[34][8] = 0.4855;
        Cd[34][9] = 0.2205;
        Cd[34][10] = 0.2197;
        Cd[35][0] = 3.5;
        Cd[35][1] = 0.5040;
        Cd[35][2] = 0.5040;
        Cd[35][3] = 0.7948;
        Cd[35][4] = 0.9430;
        Cd[35][5] = 0.5017;
        Cd[35][6] = 1.7464;
        Cd[35][7] = 0.19000;
        Cd[35][8] = 0.4792;
        Cd[35][9] = 0.2154;
        Cd[35][10] = 0.2147;
        Cd[36][0] = 3.6;
        Cd[36][1] = 0.5030;
        Cd[36][2] = 0.5030;
        Cd[36][3] = 0.7873;
        Cd[36][4] = 0.9400;
        Cd[36][5] = 0.5006;
        Cd[36][6] = 1.7543;
        Cd[36][7] = 0.19000;
        Cd[36][8] = 0.4732;
        Cd[36][9] = 0.2106;
        Cd[36][10] = 0.2101;
        Cd[37][0] = 3.7;
        Cd[37][1] = 0.5022;
        Cd[37][2] = 0.5021;
        Cd[37][3] = 0.7786;
        Cd[37][4] = 0.9370;
        Cd[37][5] = 0.4995;
        Cd[37][6] = 1.7618;
        Cd[37][7] = 0.19000;
        Cd[37][8] = 0.4674;
        Cd[37][9] = 0.2060;
        Cd[37][10] = 0.2058;
        Cd[38][0] = 3.8;
        Cd[38][1] = 0.5016;
        Cd[38][2] = 0.5018;
        Cd[38][3] = 0.7687;
        Cd[38][4] = 0.9340;
        Cd[38][5] = 0.4986;
        Cd[38][6] = 1.7693;
        Cd[38][7] = 0.19000;
        Cd[38][8] = 0.4618;
        Cd[38][9] = 0.2017;
        Cd[38][10] = 0.2019;
        Cd[39][0] = 3.9;
        Cd[39][1] = 0.5010;
        Cd[39][2] = 0.5010;
        Cd[39][3] = 0.7576;
        Cd[39][4] = 0.9310;
        Cd[39][5] = 0.4977;
        Cd[39][6] = 1.7844;
        Cd[39][7] = 0.19000;
        Cd[39][8] = 0.4564;
        Cd[39][9] = 0.1975;
        Cd[39][10] = 0.1983;
        Cd[40][0] = 4.0;
        Cd[40][1] = 0.5005;
        Cd[40][2] = 0.5008;
        Cd[40][3] = 0.7452;
        Cd[40][4] = 0.9280;
        Cd[40][5] = 0.4969;
        Cd[40][6] = 1.7917;
        Cd[40][7] = 0.19000;
        Cd[40][8] = 0.4513;
        Cd[40][9] = 0.1935;
        Cd[40][10] = 0.1950;
        Cd[41][0] = 4.1;
        Cd[41][1] = 0.4788;
        Cd[41][2] = 0.5128;
        Cd[41][3] = 0.8129;
        Cd[41][4] = 0.9206;
        Cd[41][5] = 0.4913;
        Cd[41][6] = 1.7213;
        Cd[41][7] = 0.19000;
        Cd[41][8] = 0.0;
        Cd[41][9] = 0.0;
        Cd[41][10] = 0.0;
        Cd[42][0] = 4.2;
        Cd[42][1] = 0.4998;
        Cd[42][2] = 0.4999;
        Cd[42][3] = 0.7169;
        Cd[42][4] = 0.9280;
        Cd[42][5] = 0.4961;
        Cd[42][6] = 1.7995;
        Cd[42][7] = 0.19000;
        Cd[42][8] = 0.4415;
        Cd[42][9] = 0.1861;
        Cd[42][10] = 0.1890;

        // MacOS pathnames
        if (isMac) {
            //
            String path = System.getProperty("user.home") + "/ChairGun4/";
            // mkdir creates one level only, so parent folders are created before their children;
            // it returns false when the folder already exists, which is not an error.
            File f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists

            path = System.getProperty("user.home") + "/ChairGun4/Data/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            // Each path field is set whether or not creation succeeded.
            dataPath = path;

            path = System.getProperty("user.home") + "/ChairGun4/Images/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            imagePath = path;

            path = System.getProperty("user.home") + "/ChairGun4/CSV/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            csvPath = path;

            path = System.getProperty("user.home") + "/ChairGun4/Pel/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            pelPath = path;

            path = System.getProperty("user.home") + "/ChairGun4/Etc/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            etcPath = path;

            path = System.getProperty("user.home") + "/ChairGun4/Etc/CalMag/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            calmagPath = path;
            
            path = System.getProperty("user.home") + "/ChairGun4/Stats/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            statsPath = path;

            path = System.getProperty("user.home") + "/ChairGun4/Profiles/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            profilePath = path;

            path = System.getProperty("user.home") + "/ChairGun4/WindProfiles/";
            f = new File(path);
            try {
                f.mkdir();
            } catch (final Exception e) {
            } // already exists
            windProfilePath = path;

            // These two locations are only read from, so they are not created.
            cg3Path = System.getProperty("user.home") + "/ChairGun3/Set/";
            CdDataPath = System.getProperty("user.home") + "/DragFunctions/";
        } else { // Windows pathnames

            // The drive letter comes from the first two characters of java.home, so "C:\Java\jre"
            // gives "C:".
            final String drive = System.getProperty("java.home").substring(0, 2);

            String path = drive + "\\ProgramData\\";
            File f = new File(path);
            try {
                // A message is printed only when a folder is newly created.
                if (f.mkdir()) System.out.printf("created new ProgramDataPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists

            path = drive + "\\ProgramData\\ChairGun4\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new ChairGun4FilesPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists

            path = drive + "\\ProgramData\\ChairGun4\\Data\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new DataPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            dataPath = path;

            path = drive + "\\ProgramData\\ChairGun4\\Images\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new imagePath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            imagePath = path;

            path = drive + "\\ProgramData\\ChairGun4\\CSV\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new csvPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            csvPath = path;

            path = drive + "\\ProgramData\\ChairGun4\\Pel\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new PelPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            pelPath = path;

            path = drive + "\\ProgramData\\ChairGun4\\Etc\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new EtcPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            etcPath = path;

            path = drive + "\\ProgramData\\ChairGun4\\Etc\\CalMag\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new calmagPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            calmagPath = path;
            
            path = drive + "\\ProgramData\\ChairGun4\\Stats\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new StatsPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            statsPath = path;

            path = drive + "\\ProgramData\\ChairGun4\\Profiles\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new ProfilesPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            profilePath = path;

            path = drive + "\\ProgramData\\ChairGun4\\WindProfiles\\";
            f = new File(path);
            try {
                if (f.mkdir()) System.out.printf("created new WindProfilesPath = %s\n", path);
            } catch (final Exception e) {
            } // already exists
            windProfilePath = path;
            
            cg3Path = drive + "\\ProgramData\\ChairGun3\\Set\\";
            CdDataPath = drive + "\\ProgramData\\DragFunctions\\";
        }
        // database and resource file names
        scopeDB = etcPath + "ScopeDB.csv";
        pastScopeDB = etcPath + "PastScopeDB.csv";
        bgpPath = etcPath + "retbgp.gif";
        pelletDBName = pelPath + "pellets.tsv";

        profileName = profilePath + "CustomProfile.pro"; // remember filename
        
        // Drag files are read after the default table is filled so that they override it; the GX
        // column is left for loadCustomProfile.
        loadDragCurve("G1.txt", G1);
        loadDragCurve("GL.txt", GL);
        loadDragCurve("GS.txt", GS);
        loadDragCurve("RA4.txt", RA4);
        loadDragCurve("GC.txt", GC);
        loadDragCurve("GA.txt", GA);
        loadDragCurve("GI.txt", GI);
        loadDragCurve("G7.txt", G7);
        loadDragCurve("G8.txt", G8);

        // Runs last because destinations depend on scopeDB, pastScopeDB, windProfilePath and
        // profilePath.
        copyResourceFiles2Disk();
    }

    /**
     * Copies bundled resources to disk in 2048-byte chunks. The two scope databases are rewritten
     * on every call, while the wind and profile files are copied only when missing so user edits
     * survive.
     */
    private static void copyResourceFiles2Disk() {
        String sourceFile = "resources/scopedatabase.txt";
        String destFile = scopeDB;
        File f = new File(destFile);
        try {
            final URL url = ClassLoader.getSystemResource(sourceFile);
            final InputStream is = url.openStream();
            final OutputStream os = new FileOutputStream(destFile);
            final byte[] b = new byte[2048];
            int length;

            while ((length = is.read(b)) != -1) {
                os.write(b, 0, length);
            }
            is.close();
            os.close();
        } catch (final IOException ex) {
        }

        sourceFile = "resources/pastscopedatabase.txt";
        destFile = pastScopeDB;
        f = new File(destFile);
        try {
            final URL url = ClassLoader.getSystemResource(sourceFile);
            final InputStream is = url.openStream();
            final OutputStream os = new FileOutputStream(destFile);
            final byte[] b = new byte[2048];
            int length;

            while ((length = is.read(b)) != -1) {
                os.write(b, 0, length);
            }
            is.close();
            os.close();
        } catch (final IOException ex) {
        }

        sourceFile = "resources/default.wpro";
        destFile = windProfilePath + "default.wpro";
        f = new File(destFile);
        // Only a missing file is replaced.
        if (!f.exists()) {
            try {
                final URL url = ClassLoader.getSystemResource(sourceFile);
                final InputStream is = url.openStream();
                final OutputStream os = new FileOutputStream(destFile);
                final byte[] b = new byte[2048];
                int length;
    
                while ((length = is.read(b)) != -1) {
                    os.write(b, 0, length);
                }
                is.close();
                os.close();
            } catch (final IOException ex) {
            }
        }

        sourceFile = "resources/CustomProfile.pro";
        destFile = profilePath + "CustomProfile.pro";
        f = new File(destFile);
        if (!f.exists()) {
            try {
                final URL url = ClassLoader.getSystemResource(sourceFile);
                final InputStream is = url.openStream();
                final OutputStream os = new FileOutputStream(destFile);
                final byte[] b = new byte[2048];
                int length;

                while ((length = is.read(b)) != -1) {
                    os.write(b, 0, length);
                }
                is.close();
                os.close();
            } catch (final IOException ex) {
            }
            log("copied: CustomProfile.pro");
        }

        sourceFile = "resources/SampleUserProfile.pro";
        destFile = profilePath + "SampleUserProfile.pro";
        f = new File(destFile);
        if (!f.exists()) {
            try {
                final URL url = ClassLoader.getSystemResource(sourceFile);
                final InputStream is = url.openStream();
                final OutputStream os = new FileOutputStream(destFile);
                final byte[] b = new byte[2048];
                int length;

                while ((length = is.read(b)) != -1) {
                    os.write(b, 0, length);
                }
                is.close();
                os.close();
            } catch (final IOException ex) {
            }
            log("copied: SampleUserProfile.pro");
        }
    }

    /**
     * Writes the GX drag column as 43 lines of "index;cd"; formatNicely turns decimal commas into
     * dots while leaving the semicolons intact.
     */
    public static void saveCustomProfile() { // save GU curve
        String s;
        BufferedWriter writer = null;
        s = "";
        for (int i = 0; i <= NVELOCITIES-1; i++) {
            s = s + String.format("%d;%1.3f\n", i, Global.Cd[i][GX+1]);
        }
        final String str1 = formatNicely(s);
        try {
            writer = new BufferedWriter(new FileWriter(profilePath + filenameOnly(profileName)));
            writer.write(str1);
        } catch (final IOException e) {
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (final IOException e) {
            }
        }
    }

    /**
     * Reads "index;cd" lines into the GX column and stops at an index above 42. If the file ends
     * early, the last cd read is copied to all later rows. A missing file leaves n = 0 and cd =
     * 0.204, so every row becomes 0.204; a file ending at index 30 with 0.5 fills rows 30..42 with
     * 0.5.
     */
    public static void loadCustomProfile() {
        String s;
        int n = 0;
        double cd = 0.204; // dummy data in case file gets truncated
        FileInputStream fstream = null;
        try {
            fstream = new FileInputStream(profilePath + filenameOnly(profileName));
            // Get the object of DataInputStream
            final DataInputStream in = new DataInputStream(fstream);

            final BufferedReader br = new BufferedReader(new InputStreamReader(in));
            while ((s = br.readLine()) != null) {
                if (s.length() != 0) { // ignore blank lines
                    if (!s.startsWith(";")) {
                        final String[] tmp = s.split(";");
                        n = Integer.parseInt(formatNicely(tmp[0].trim()));
                        if (n > 42) {
                            break;
                        }
                        cd = Double.parseDouble(formatNicely(tmp[1].trim()));
                        Cd[n][GX+1] = cd;
                    }
                }

            }
            // Close the input stream
            in.close();
        } catch (final Exception e) {//Catch exception if any
            System.err.println("Error: " + e.getMessage());
        } finally {
            try {
                if (fstream != null) fstream.close();
            } catch (final IOException e) {
            }
        }
        if (n < 42) { // file ended early
            for (int i = n; i <= 42; i++) Cd[i][GX+1] = cd; // propagate last cd
        }
    }

    /**
     * True only for text parseInt accepts, so "7" passes while "7.0" and " 7" fail.
     */
    public static boolean isInteger(final String s) {
        try {
            //noinspection ResultOfMethodCallIgnored
            Integer.parseInt(s);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Conditional helpers; Java evaluates both branch arguments before the call, so calls written
     * inside them, such as calmagsChanged in getChanged, always run.
     */
    public static boolean iif(final boolean cond, final boolean ifTrue, final boolean ifFalse) {
        if (cond) return ifTrue;
        return ifFalse;
    }

    public static String iif(final boolean cond, final String ifTrue, final String ifFalse) {
        if (cond) return ifTrue;
        return ifFalse;
    }

    public static int iif(final boolean cond, final int ifTrue, final int ifFalse) {
        if (cond) return ifTrue;
        return ifFalse;
    }

    public static double iif(final boolean cond, final double ifTrue, final double ifFalse) {
        if (cond) return ifTrue;
        return ifFalse;
    }

    public static Color iif(final boolean cond, final Color ifTrue, final Color ifFalse) {
        if (cond) return ifTrue;
        return ifFalse;
    }

    /**
     * Clicks are the negated MOA times clicks per MOA: poi -1 inch at 50 yards is -1.91 MOA, so
     * with 4 clicks per MOA the result is 7.64 clicks up.
     */
    public static double Get_Clicks(final int set, final double tr, final double poi, final double cpmoa) {
        return -(Get_MOA(set, tr, poi) * cpmoa);
    }

    /**
     * The current setup is integrated first because CM_ANGLE runs for the other setups read
     * dropAtZero[setup], which only this run updates.
     */
    public static void FillArray() // Fills array with range and drop values for zero and current targets
    {
        int i = setup;
        Get_Trajectory(i, MV[i], BC[i], ZR[i], SH[i], Curve[i], INC, true); // current setup first
        for (i = 0; i < NSETUPS; i++) {
            if (i != setup) Get_Trajectory(i, MV[i], BC[i], ZR[i], SH[i], Curve[i], INC, true);
        }
    }

    /**
     * Ratio of ambient density to 0.07647; about 1.0 at 15 C, 29.92 inHg and 0 percent humidity.
     */
    public static double densityCorrection(final double temp, final double pres, final int humid) {
        return getDensity(temp, pres, humid) / 0.07647;
    }

    /**
     * Density in lb/ft3 from Celsius, inHg and percent humidity. Pressure is converted to pascals
     * and the water vapour share comes from a saturation-pressure formula. Dry and vapour partial
     * densities are then summed and converted from kg/m3. At 15 C, 29.92 inHg and 0 percent:
     * 101321 Pa / (287.058 * 288.15) = 1.2249 kg/m3, which times 0.062428 gives 0.07647.
     */
    public static double getDensity(final double T, final double p, final int h) {// Metric Version
        // Calculate the outside ambient density
        final double RH = h / 100d; // Relative Humidity
        final double Rd = 287.058; // Rd is the specific gas constant for dry air
        final double Rv = 461.495; // Rv is the specific gas constant for water vapor
        final double P = p / 0.00029529983071;
        final double Psat = 6.1078 * Math.pow(10, (7.5 * T) / (T + 237.3)) * 100;
        final double Pv = RH * Psat;
        final double Pd = P - Pv;
        final double density = (Pd / (Rd * (T + 273.15)) + Pv / (Rv * (T + 273.15))) * KGPM32LBPFT3;
        return density;
    }

    /**
     * Mils from MOA using 3.43784 MOA per mil.
     */
    public static double Get_Mils(final int set, final double r, final double d) {
        return Get_MOA(set, r, d) / 3.43784d;
    }

    /**
     * Sectional density in lb/in2: grains over 7000 give pounds, divided by the squared diameter
     * in inches.
     */
    public static double Get_SD(final double w, final double d) {
        return w / (7000.0 * d * d);
    }

    /**
     * Mils scaled from the current magnification to the reticle's calibration magnification and
     * negated, so a drop reads as a positive hold: -0.5 mil at MAG 5 with CalMag 10 gives 0.25.
     */
    public static double Get_MilDots(final int set, final double r, final double d) {
        return -Get_Mils(set, r, d) * MAG[set] / CalMag[RetID[set]];
    }

    /**
     * Kinetic energy in ft-lbf from grains and ft/s; 450437.4 is 7000 * 2 * 32.1741. For 8.44
     * grains at 783 ft/s the result is about 11.49.
     */
    public static double Get_Energy(final double v, final double w) {
        return (w * v * v) / 450437.4;
    }

    /**
     * Weight times velocity divided by the gravity constant, with no grain-to-pound conversion.
     */
    public static double Get_Momentum(final double v, final double w) {
        return (w * v) / 32.1741;
    }

    /**
     * Converts inches at a range in yards to MOA, where 95.49 is 3437.75 MOA per radian divided by
     * 36 inches per yard. Metric ranges are first converted to yards, and a range of 0 or less
     * gets 0.001 added to avoid division by zero.
     */
    public static double Get_MOA(final int set, double r, final double d) {
        if (Global.METRIC_Range) r *= M2Y;
        double k = 0;
        if (r <= 0) k = 0.001;
        return (95.4929658551005 * d) / (r + k);
    }

    /**
     * Height at a possibly fractional range, read from poiNW with straight-line interpolation
     * between whole units. A range past MaxR is pinned to MaxR, the last filled value. For
     * example, with poiNW[10] = 1.0, poiNW[11] = 0.6 and r = 10.25, the
     * result is 0.9.
     */
    public static double Get_Poi(final int set, double r) { // P.O.I. Range Table
        // Pinning keeps reads inside the filled part of poiNW.
        if (r > MaxR[set]) r = MaxR[set];
        final double py;
        // A range within a thousandth of a whole number is read directly; (int)(10.0004 * 1000) =
        // 10000 counts as 10. This also avoids reading index MaxR + 1 when r was pinned to MaxR.
        if ((int) (r * 1000) == ((int) r) * 1000)
            py = poiNW[set][(int) r];
        else {
            final double p1 = poiNW[set][(int) r];
            final double p2 = poiNW[set][(int) r + 1];
            py = ((p2 - p1) * (r - (int) r)) + p1;
        }
        return py;
    }

    /**
     * Same interpolation as Get_Poi but over poi, which includes the gyro crosswind correction.
     */
    public static double Get_PoiCW(final int set, double r) { // P.O.I. Range Table
        if (r > MaxR[set]) r = MaxR[set];
        final double py;
        if ((int) (r * 1000) == ((int) r) * 1000)
            py = poi[set][(int) r];
        else {
            final double p1 = poi[set][(int) r];
            final double p2 = poi[set][(int) r + 1];
            py = ((p2 - p1) * (r - (int) r)) + p1;
        }
        return py;
    }

    /**
     * Linear interpolation by the fractional part of r only; 10.25 between 1.0 and 0.6 gives 0.9.
     */
    public static double linInt(final double Vfloor, final double r, final double Vceil) {
        return (Vceil - Vfloor) * (r - (int) r) + Vfloor;
    }

    /**
     * Drag coefficient of curve Gno at a Mach number by linear interpolation in Cd. The search
     * walks up from row 0 until the next row's Mach reaches Vmach. For G1 at Mach 0.95 it stops at
     * row 9, giving 0.3415 + 1.39 * 0.05 = 0.411. Mach above 4.2 runs past the table, the
     * exception is logged and 0.204 is returned.
     */
    public static double Interpolate(final double Vmach, final int Gno) {
        int i = 0;
        final int j = Gno + 1;
        try {
            while (Cd[i + 1][0] < Vmach) {
                i++; // search up drag array to insertion point
            }
            // i = insertion point
            final double z = (Cd[i + 1][j] - Cd[i][j]) / (Cd[i + 1][0] - Cd[i][0]);
            return (Math.abs(Cd[i][j] + z * (Vmach - Cd[i][0])));

        } catch (final Exception e) { //Catch exception if any
            log("" + e + "Vmach = " + Vmach + " Gno = " + j + " i = " + i);
        }
        return 0.204;
    }

    // Gyrostabilisation functions
    public static double GetFF(final double grains, final double inches, final double bc) {
        return ((grains / 7000) / (bc * inches * inches));
    }

    public static double GetSD(double grains, double inches) {
        return ((grains / 7000) / (inches * inches));
    }

    /**
     * Speed of sound in ft/s from Celsius: 15 C gives 331.3 * 1.02709 = 340.27 m/s, or about
     * 1116.4 ft/s.
     */
    public static double Get_SoS(final double Temp) {// Temperature in Celsius, SoS in ft/s
        return (331.3d * Math.sqrt(1d + (Temp / 273.15d))) * M2FT;
    }

    /**
     * Crosswind deflection as wind speed times the lag between actual flight time and the time at
     * muzzle velocity. With 7.33 ft/s of wind, r = 150 ft, mv = 783 ft/s and t = 0.2 s the lag is
     * 0.00843 s, giving 0.062 ft.
     */
    public static double windage(final double cw, final double mv, final double r, final double t) { // Crosswind GMO
        return (cw * (t - (r / mv)));
    }

    /**
     * Spin drift in feet from time of flight, with the twist factor k from Pitch. For Pitch 16 and
     * 0.2 s: k = 1.25, then 1.25 * 2.45 * 0.2^1.83 / 12 = 0.0134 ft. The result is zero when gyro
     * mode is off or Pitch is 0.
     */
    public static double Get_SpinDrift(final int set, final double tof) { // tof = time of flight in seconds
        if (EnableGyro && Pitch[set] != 0.0) {
            // Rifling twist correction factor
            final double k = ((40. - (Pitch[set])) / 32.) + 0.5d;
            return ((1.25 * (k + 1.2) * (Math.pow(tof, 1.83)) / 12.));
        }
        return (0.0);
    }

    public static double hypotenuse(final double x, final double y) {
        return (Math.sqrt((x * x) + (y * y)));
    }

    /**
     * Crosswind component in ft/s at range r: the sine of the wind direction times its speed. With
     * the table it uses the last row whose range is below r, so at r = 0 nothing matches and 0 is
     * returned. At r = 60, the row {50, 15, 270} gives 15 * 1.4667 * sin 270 = -22 ft/s.
     */
    public static double Get_cw(int r, final boolean usewind) {// crosswind in ft/s
        if (!usewind) return 0.0;

        if (useWAWS) return (WS * MPH2FPS) * Math.sin(WA * DEG2RAD);

        double cw = 0.0;
        double a = 90.0;
        if (METRIC_Range) {
            final double ry = r * M2Y;
            r = (int) (ry);
        }

        for (int i = 0; i < NWINDS; i++) {
            if ((int) wind[i][0] >= r) break;
            cw = wind[i][1];
            a = wind[i][2];
        }
        return ((cw * MPH2FPS) * Math.sin(a * DEG2RAD));
    }

    /**
     * Same lookup as Get_cw but with the cosine, giving the component along the line of fire;
     * Get_Trajectory adds it to the airspeed used for drag.
     */
    public static double Get_hw(final int r, final boolean usewind) {// headwind in ft/s, acts down range
        if (!usewind) return 0.0;
        if (useWAWS) return (WS * MPH2FPS) * Math.cos(WA * DEG2RAD);

        double hw = 0.0;
        double a = 90.0;
        int r1 = r;
        if (METRIC_Range) {
            final double ry = r * M2Y;
            r1 = (int) (ry);
        }

        for (int i = 0; i < NWINDS; i++) {
            if ((int) wind[i][0] >= r1) break;
            hw = wind[i][1];
            a = wind[i][2];
        }
        return ((hw * MPH2FPS) * Math.cos(a * DEG2RAD));
    }

    /**
     * Integrates one setup's flight with 10-microsecond Euler steps and records results at each
     * whole range unit. Integration stops when speed stops falling, when the descent becomes steep
     * or at MAXARRAY. Drops are then turned into poi relative to the line of sight through the
     * zero range, and moa, clicks and arc length are derived. Finally peak and zero ranges are
     * located and the laser line is redrawn.
     */
    public static boolean Get_Trajectory(final int set, double mv, final double bc, double zr, final double sh,
            final int Curve, final int inc, final boolean usewind) {

        // Incline factor: 1 - cos(30 degrees) = 0.134, so 13.4 percent of drop is removed at that
        // incline.
        final double Incos = 1.0 - Math.cos((inc * Math.PI) / 180.0);
        final double Gy = -Gravity;
        // Zero range in yards before comparison or metric changes, kept for the bore angle at the
        // end.
        final double zrinyards = zr;

        if (compareMode == CM_ZERO) {
            if ((set != setup) && comboChecked[set]) {
                zr = ZR[setup];
            }
        }
        // The loop counts metres when METRIC_Range is set, so the zero range is converted to
        // match.
        if (METRIC_Range)
            zr = zr * Y2M;

        final double SoS;
        SoS = Get_SoS(AMB_TEMP);
        
        if (set == setup) {
            log(String.format("Gravity=%1.4f mv=%1.1f bc=%1.4f zr=%1.1f sh=%1.2f curve=%d density=%1.7f FABULOUS=%1.7f sos=%1.2f Cd[0]=%1.4f",
                            Gy,
                            mv,
                            bc,
                            zr,
                            sh,
                            Curve,
                            getDensity(AMB_TEMP, AMB_PRES, AMB_HUMIDITY),
                            FABULOUS,
                            SoS,
                            Cd[0][Curve + 1]));
        }
        // Wind at the muzzle; cw and hw are refreshed at each range unit inside the loop.
        double cw = Get_cw(0, usewind);
        double hw = Get_hw(0, usewind); // vary this with range
        double vy = 0.0;
        double vx = mv;
        double x, y = x = 0.0;

        // At 783 ft/s each step covers about 0.008 ft, so roughly 380 steps pass per yard.
        final double dt = 0.00001;
        double dropatzr = 0.0;
        double arclen = 0.0;
        final double density = getDensity(AMB_TEMP, AMB_PRES, AMB_HUMIDITY);
        // Running gyro crosswind correction per range, summed in the post-processing loop.
        double[] correct = new double[MAXARRAY+5];
        // Starts at a value no wind lookup returns, so the first comparison always registers a
        // change.
        double oldcw = -9999;
        double x1 = 0.0;
        double t1 = 0.0;
        double v1 = mv;
        double lastPoint = 0.0;
        double slope = 0.0;
        double z = 0.0;

        BA[set] = 0.0;
        arc[set][0] = 0.0;
        correct[0] = 0.0;
        drift[set][0] = 0.0;
        // Range 0 gets a large sentinel so searches for minimum clicks start at index 1.
        clicks[set][0] = 999999.9;

        // Logs the drag coefficient at very low speeds for the current setup only.
        if (set == setup) {
            for (int i = 0; i <= 100; i = i + 10) {
                double cd = 0.0;
                cd = Interpolate(i / SoS, Curve);
                log(String.format("v=%d cd = %1.5f", i, cd));
            }
        }

        int n = 0;
        double t = 0.0;
        double v;
        double vx1 = 0.0;
        double vy1 = 0.0;
        do {
            vx1 = vx;
            vy1 = vy;
            v = Math.sqrt((vx * vx) + (vy * vy));
            // Drag uses airspeed v + hw, so a headwind raises drag; the deceleration dv is split
            // along the velocity direction into dvx and dvy.
            final double cd = Interpolate((v + hw) / SoS, Curve);
            final double dv = (cd * (Math.pow((v + hw), 2.0d)) / bc) * density * FABULOUS;
            final double dvx = -(vx * dv / v);
            final double dvy = -(vy * dv / v);
            // Velocity is stepped first; gravity acts only on vy.
            vx = vx + dt * dvx;
            vy = vy + dt * dvy + dt * Gy;

            // feet per metre or per yard of range
            if ((x / (iif(METRIC_Range, 3.2824983751633043, 3.)) >= zr) && (dropatzr == 0)) {
                dropatzr = (y * 12.0);
                if (set == setup) dropAtZero[setup] = dropatzr;
                if (set == setup) {
                    log(String.format("x = %1.2f dropatzr = %1.3f", x, dropatzr));
                }
            }

            // Each range unit is sampled once, at the first step whose position reaches it, and n
            // moves on after sampling.
            if ((int) (x / (iif(METRIC_Range, 3.2824983751633043, 3.))) >= n) {
                drop[set][n] = y * 12.0;
                velocity[set][n] = v;
                time[set][n] = t;

                // Initial drift assumes the wind at the muzzle along the whole path.
                drift[set][n] = -windage(cw, mv, x, t);

                spindrift[set][n] = Math.signum(CG[set]) * Get_SpinDrift(set, t);

                if (set == setup && (n % 50 == 0)) {
                    log(String.format("n=%d cd = %1.5f v=%1.1f", n, cd, v));
                }

                // With the wind table, drift is built piecewise. When the crosswind changes, the
                // lag model restarts from the current time and position and the slope of the last
                // two drift values is carried on. Subtracting z removes the part already counted
                // in lastPoint.
                if (!(useWAWS)) {
                    cw = Get_cw(n, usewind);
                    v1 = v;
                    if (cw != oldcw) {
                        if (n > 1) slope = (drift[set][n - 1] - (drift[set][n - 2]));
                        t1 = t;
                        x1 = x;
                        // back up wind model to last point
                        z = 0.0;
                    }
                    drift[set][n] = lastPoint + slope + windage(cw, Math.abs(v1), Math.abs(x1 - x), Math.abs(t1 - t)) - z;
                    z = windage(cw, Math.abs(v1), Math.abs(x1 - x), Math.abs(t1 - t));
                    lastPoint = drift[set][n];
                    oldcw = cw;
                    hw = Get_hw(n, usewind); // vary this with range
                }
                // Vertical deceleration relative to gravity, normalised after the loop.
                Ay[set][n] = 1.0d + (dvy / -32.1741);
                // Compared to 0.1 ft/s; once speed no longer falls from one unit to the next, the
                // last falling range ends the table.
                if (n > 0) {
                    if ((int) (velocity[set][n] * 10.0) >= (int) (velocity[set][n - 1] * 10.0)) {
                        MaxR[set] = n - 1;
                        break;
                    }
                }
                n++;
            }
            // Position uses the average of old and new velocity over the step.
            x = x + (dt * (vx + vx1) / 2);
            y = y + (dt * (vy + vy1) / 2);

            // ranging limits reached
            if (Math.abs(vy) >= (Math.abs(vx) * 1.5d)) {
                MaxR[set] = n - 1;
                break;
            }
            // Caps the table at MAXARRAY units, the size of the result arrays.
            if (n >= MAXARRAY) {
                MaxR[set] = n - 1;
                break;
            }
            t = t + dt;
        } while (true);

        // For CM_ANGLE, the other setups keep their own drop but are measured against the current
        // setup's zero, reusing its recorded drop at zero.
        if (compareMode == CM_ANGLE) {
            if ((set != setup) && comboChecked[set]) {
                dropatzr = dropAtZero[setup];
                zr = ZR[setup] * iif(METRIC_Range, Y2M, 1.0d);
            }
        }
        // set zero spindrift to 0
        final double spindriftatzr = spindrift[set][(int) (zr + 0.5d)];
        for (int i = 0; i <= MaxR[set]; i++) {
            spindrift[set][i] = spindrift[set][i] - ((spindriftatzr * i) / zr);
        }

        oldcw = 0.0;
        v = mv;
        for (int i = 0; i <= MaxR[set]; i++) {
            // Drift and spin drift are converted from feet to inches, with drift's sign reversed.
            drift[set][i] = drift[set][i] * -12.0;
            spindrift[set][i] = spindrift[set][i] * 12.0; // poi over time of flight

            if (EnableGyro) {
                drift[set][i] += spindrift[set][i];
            }
            // Poi is drop minus scope height plus the line-of-sight rise (sh - dropatzr) * i / zr,
            // minus the incline reduction. At the muzzle with sh = 2 it is -2, and at the zero
            // range it is about 0 because drop there equals dropatzr.
            poi[set][i] = (-(-drop[set][i] + sh) + ((-dropatzr) + sh) * i / zr) - (drop[set][i] * Incos);
            poiNW[set][i] = poi[set][i]; // no incline no wind

            if (EnableGyro) {
                if (i > 0) { // incrementally add the gyro cw correction
                    cw = Get_cw(i, usewind);
                    v = velocity[set][i];
                    if (cw != oldcw) {
                        oldcw = cw;
                    }
                    // Gyro correction accumulates range by range, so each unit adds -CG * cw / v
                    // to the previous total.
                    correct[i] = correct[i - 1] - (CG[set] * cw / v);
                    poi[set][i] += correct[i];
                }
            }
            // Laser zero reference uses poi without the incline term.
            if (i == (int) LZ[set]) poiAtLaserZero[set] = (-(-drop[set][i] + sh) + ((-dropatzr) + sh) * i / zr);
            if (i == 0) {
                moa[set][i] = -999999.9;
            } else {
                // Arc length adds, per range unit, the straight-line length of the step: the poi
                // change in inches over 36 gives yards, combined with one unit across.
                arclen += Math.sqrt(Math.pow(((poi[set][i - 1] - poi[set][i]) / 36), 2) + 1);
                arc[set][i] = arclen;
                // MOA uses range in yards, so metric indexes are scaled by M2Y.
                moa[set][i] = (95.4929658551005 * poi[set][i]) / (i * iif(METRIC_Range, M2Y, 1));
            }
            clicks[set][i] = -moa[set][i] * CPMOA[set];
        }

        // Correct for 0 wind clicks at zero
        double k = 0.0;
        // Finds the first range where clicks start to rise, the click minimum; when that minimum
        // is positive it is subtracted from all ranges so the smallest click value becomes 0.
        for (int i = 1; i < MaxR[set]; i++) {
            if (clicks[set][i] < clicks[set][i + 1]) {
                k = clicks[set][i];
                break;
            }
        }
        if (k > 0) {
            for (int i = 1; i < MaxR[set]; i++) {
                clicks[set][i] = clicks[set][i] - k;
            }
        }

        // At the first range where poi stops rising, Ay is shifted so it equals 1 there.
        for (int i = 0; i < MaxR[set]; i++) {
            if (poi[set][i] >= poi[set][i + 1]) {
                k = Ay[set][i] - 1;
                for (int i2 = 0; i2 < MaxR[set]; i2++) {
                    Ay[set][i2] = Ay[set][i2] - k;
                }
                break;
            }
        }

        // info for windage table
        BA[set] = (95.4929658551005 * Math.abs(dropatzr - sh)) / zrinyards;
        // Peak is the first point, in 0.1 steps, where poi starts falling.
        for (double i = 1.0; i <= MaxR[set]; i = i + 0.1) {
            if (Get_Poi(set, i) > Get_Poi(set, i + 0.1)) {
                peak[set] = Math.abs(Get_Poi(set, i));
                peakR[set] = i - 0.1d;
                break;
            }
        }

        NZR[set] = 0.0;
        // Vertical first zero is between 0 and peakR
        for (double i = 0.0; i <= (peakR[set] + 1.0); i = i + 0.1) {
            if ((Get_Poi(set, (int) i) <= 0.0) && (Get_Poi(set, i + 0.1) >= 0.0)) {
                NZR[set] = i;
                break;
            }
        }

        FZR[set] = 0.0;
        // Far zero is the first point after the peak where poi is falling and the next value is at
        // or below 0.
        for (double i = 1.0; i <= MaxR[set]; i = i + 0.1) {
            if ((Get_Poi(set, i) > Get_Poi(set, i + 0.1)) && (Get_Poi(set, i + 0.1) <= 0.0)) {
                FZR[set] = i;
                break;
            }
        }

        // Without distinct zeros, both collapse to the peak range.
        if ((int) FZR[set] <= (int) NZR[set]) {
            FZR[set] = peakR[set];
            NZR[set] = FZR[set];
        }

        if ((int) NZR[set] == 0) NZR[set] = peakR[set];

        if (NZR[set] >= peakR[set]) NZR[set] = peakR[set];

        // Runs last because the laser line needs the final poi values.
        doLaserCalcs(set);
        return (true);
    }

    /**
     * Fills laser with the straight line from height c at the muzzle through the laser zero point.
     * c is LH, or LH - SH when height is taken from the bore, and the target is 0 on the line of
     * sight or poi at LZ. With LH 3 and LZ 20 on the line of sight, m = -0.15 and laser[i] = 3 -
     * 0.15 * i. LZ must be non-zero or the slope is infinite.
     */
    public static void doLaserCalcs(int set) {
        // Calculate the laser straight line graph
        final double c = LH[set] - iif(laserHeightRelativeToLOS[set], 0.0, SH[set]);
        final double x = LZ[set] * iif(METRIC_Range, Y2M, 1);
        final double y = iif(laserZeroRelativeToLOS[set], 0.0, poi[set][(int) x]);
        final double m = (y - c) / x;
        for (int i = 0; i <= MaxR[set]; i++) {
            laser[set][i] = (m * i) + c;
        }
    }

    /**
     * Searches ranges from 100 downward in 0.5 steps for the laser line with the greatest slope
     * down to the kill-zone bottom, poi minus KZ / 2. LZ is then set from that line. When zeroed
     * off the line of sight, LZ is the first range where the line drops below the trajectory.
     * Otherwise LZ is the range where the line reaches height 0, and the laser line is redrawn. A
     * negative laser height returns without changes.
     */
    public static void doLaserPBRCalcs(int set) {
        double py = 0.0d;
        double m = 0.0d;
        double mm = -9999990.0;
        double zz = 0.0d;
        final double c = LH[set] - iif(laserHeightRelativeToLOS[set], 0.0, SH[set]);
        if (c < 0) return;
        double i;
        // search back from 100 for the steepest line to the kill zone bottom
        for (i = 100.0; i > 1.0; i = i - 0.5d) {
            py = Get_Poi(set, i) - (KZ / 2.0);
            double xx = i;
            m = (py - c) / xx;
            if (!(m > mm)) {
                zz = i + 0.5;
                break;
            }
            mm = m;
        }
        py = Get_Poi(set, zz) - (KZ / 2.0);
        double xx = zz;
        m = (py - c) / xx;
        if (!laserZeroRelativeToLOS[set]) {
            for (i = 0; i < MaxR[set]; i = i + 0.1) {
                double yyy = (m * i) + c;
                if (yyy < Get_Poi(set, i)) { // find where laser line intersects the curve
                    LZ[set] = i * iif(METRIC_Range, M2Y, 1);
                    break;
                }
            }
        } else {
            LZ[set] = Math.abs((int) (-c / m) ) * iif(METRIC_Range, M2Y, 1);
        }
        doLaserCalcs(set);
    }

    /**
     * Celsius to Fahrenheit; 15 C gives 59 F.
     */
    public static double C2F(final double c) {
        return (c) * 1.8 + 32;
    }

    public static double F2C(final double f) {
        return (f - 32) / 1.8;
    }

    /**
     * Linear drop of 0.002121 C per foot from MSLT: 1000 ft gives 12.88 C.
     */
    public static double TemperatureAtAlt(final double y_ft) {// temperature at altitude in feet and celcius
        return MSLT - (y_ft * 0.002121);
    }

    /**
     * Exponential pressure fall with a 7 km scale: 3281 ft (1 km) gives p * e^(-1/7), about 0.867
     * p.
     */
    public static double PressureAtAlt(final double p_inhg, final double y_ft) {// Pressure at vertical-y in feet, and
                                                                                // inchesHg
        final double altitude = ((y_ft * FT2M) / 1000);
        return p_inhg * Math.exp(-altitude / 7.0);
    }

    /**
     * Inverse of PressureAtAlt, returning feet from the pressure ratio.
     */
    public static double AltAtPressure(final double mslp, final double pInchHg) {// Altitude at Pressure and
                                                                                 // mslp=calibrated pres@sealevel,
                                                                                 // feet.
        final double pres = pInchHg / mslp;
        final double f = Math.log(pres) * 7 * (-1000) * M2FT;
        return f;
    }

    // ---------------------- Range Envelope computation---------------------------------------
    public static void Get_RangeEnvelope(final double mv, final double bc, final int angleD) {// 0-90
                                                                                              // degrees,
        // Note: Angle in Radians
        final double angle = angleD * DEG2RAD;

        double ad = angle;
        double Gy, Gx;

        final double SoS;
        SoS = Get_SoS(MSLT);

        double vy = mv * Math.sin(angle);
        double vx = mv * Math.cos(angle);

        double y1, y = y1 = 0.0;
        double x = 0.0;

        final double dt = 0.5 / (mv);
        double vx1, vy1;

        // Descent speed is capped at -880 * sqrt(BC); BC 0.021 gives -127.5 ft/s.
        final double floorY = -880.0d * Math.sqrt(bc);

        double t = 0.0;
        do {
            vx1 = vx;
            vy1 = vy;
            final double v = Math.pow((Math.pow(vx, 2) + Math.pow(vy, 2)), 0.5);
            final double density = getDensity(TemperatureAtAlt(y), PressureAtAlt(AMB_PRES, y), AMB_HUMIDITY);
            final double dv = (Interpolate(v / SoS, Curve[setup]) * Math.pow(v, 2) / bc) * density * FABULOUS;

            final double dvx = -(vx / v) * dv;
            final double dvy = -(vy / v) * dv;
            Gy = -32.1741 * Math.cos(ad);
            Gx = -32.1741 * Math.sin(ad);
            vx = vx + dt * dvx + dt * Gx;
            vy = vy + dt * dvy + dt * Gy;

            if (vy < floorY) vy = floorY; // limit deep dive maximum velocity

            // Apex values are overwritten while height is still rising, so they end at the highest
            // point.
            if (y >= y1) { // still climbing: record apex height and range
                RangeEnvelope[angleD][1] = y * iif(METRIC_Range, FT2M, 1);
                RangeEnvelope[angleD][2] = (x/3) * iif(METRIC_Range, Y2M, 1);
            }

            ad = Math.atan((y - y1) / 3.0);
            y1 = y;
            x = x + (dt * (vx + vx1) / 2);
            y = y + (dt * (vy + vy1) / 2);

            // The first step at or below ground gives the impact values; ranges under 1 unit are
            // zeroed so near-vertical shots report 0.
            if (y <= 0.0) { // find impact point for range data
                RangeEnvelope[angleD][0] = (x / 3.) * iif(METRIC_Range, Y2M, 1);
                RangeEnvelope[angleD][3] = t;

                // dead angle correction
                if (RangeEnvelope[angleD][0] < 1d) RangeEnvelope[angleD][0] = 0d;
                if (RangeEnvelope[angleD][2] < 1d) RangeEnvelope[angleD][2] = 0d;

                RangeEnvelope[angleD][4] = v * iif(METRIC_Range, FT2M, 1); // velocity at impact

                return;
            }
            t = t + dt;
        } while (true);
    }

    /**
     * Fills all 91 envelope rows for the current setup.
     */
    public static void FillEnvelopeArray() { // Fills array for Range Envelope
        for (int i = 0; i <= 90; i++) {
            Get_RangeEnvelope(MV[setup], BC[setup], i);
        }
    }

    /**
     * Returns the first local minimum of clicks, walking from range 1 until a value rises; with
     * MaxR below 3 the loop does not run and 9999999.9 is returned.
     */
    public static double Get_MinClicks(final int set) {
        double z = 0.0;
        double mc = 9999999.9;
        for (int i = 1; i < MaxR[set] - 1; i++) {
            z = clicks[set][i];
            if (z > mc) break;
            mc = z;
        }
        return mc;
    }

    /**
     * Returns the range one past the click minimum, or 0 when no rise is found.
     */
    public static int Get_MinClickRange(final int set) {
        int mcr = 0;
        double z = 0.0;
        double mc = 99999999.9;
        for (int i = 1; i < MaxR[set] - 1; i++) {
            z = clicks[set][i];
            if (z > mc) {
                mcr = i;
                break;
            }
            mc = z;
        }
        return mcr;
    }

    /**
     * For each reticle dot, finds the near and far ranges where the trajectory's angle equals the
     * dot's angle at the current magnification. The MOA peak range is found first. Far searches
     * move outward from it and near searches move inward, each dot starting where the previous one
     * stopped, so dots must be ordered by increasing angle of drop.
     */
    public static void fillInterceptArray() {
        // //////////////////////////////////////////////////////////////////////////
        // Calculates start and end range on trajectory for display of reticle diagrams
        // //////////////////////////////////////////////////////////////////////////

        double j;
        int k = 0;
        final int set = setup;
        final int mr = Math.min(Global.MaxR[set], MAXARRAY);
        for (int i = 0; i < NITEMS; i++) {
            Intercept[0][i] = 0;
            Intercept[1][i] = 0;
        }
        j = 1;

        // The MOA peak is the first 0.1 step where the angle stops rising; a negative poi there is
        // stored as 0.
        while (j < FZR[set] + 1.0) { // search for Moapeak position
            final double Moa1 = Get_MOA(set, j, Get_Poi(set, j));
            final double Moa2 = Get_MOA(set, j + 0.1, Get_Poi(set, j + 0.1));
            if (Moa2 <= Moa1) {
                moapeakR[set] = j;
                moapeak[set] = Get_Poi(set, j);
                if (moapeak[set] < 0.0) moapeak[set] = 0.0;
                break;
            }
            j += 0.1;
        }

        double z1 = moapeakR[set];
        double z2 = z1;

        for (int i = 0; i < NITEMS; i++) {
            if (DotArray[RetID[set]][i] > -999) {
                // Dots are calibrated at CalMag, so a 3.6 MOA dot viewed at MAG 8 with CalMag 10
                // covers 4.5 MOA.
                final double Moa = (DotArray[RetID[set]][i]) * CalMag[RetID[set]] / MAG[set]; // dots scaled to current
                                                                                              // mag
                for (j = z1; j <= mr; j = j + 0.1) {
                    // Poi is rounded to three decimals through text, with formatNicely so
                    // decimal-comma locales parse.
                    final double Poi1 = Double.parseDouble(formatNicely(String.format("%1.3f", Get_Poi(set, j))));
                    final double Poi2 = Double.parseDouble(formatNicely(String.format("%1.3f", Get_Poi(set, j + 0.1))));
                    if ((Get_MOA(set, j, Poi1) >= Moa) && (Get_MOA(set, j + 0.1, Poi2) <= Moa)) {
                        Intercept[1][i] = j;
                        z1 = j + 0.1;
                        k = (int) z1;
                        break;
                    }
                }

                // Near intercepts search backwards in finer 0.01 steps down to 0.1.
                for (j = z2; j >= 0.1; j = j - 0.01) {
                    final double Poi1 = Get_Poi(set, j);
                    final double Poi2 = Get_Poi(set, j + 0.01);
                    if (Get_MOA(set, j, Poi1) <= Moa && Get_MOA(set, j + 0.01, Poi2) > Moa) {
                        Intercept[0][i] = j;
                        z2 = j - 0.01;
                        break;
                    }
                }
                // / range corrections
                if (DotArray[RetID[set]][i] == 0.0) {
                    if (Intercept[1][i] == 0) {
                        Intercept[1][i] = FZR[Global.setup];
                    }
                    if (Intercept[0][i] == 0) Intercept[0][i] = NZR[Global.setup];
                }
            }
        }
        // Records the integer part of the range just beyond the last far intercept found.
        reticleRange[RetID[set]] = k;
    }

    /**
     * Angle in MOA of the trajectory step between range - 1 and range; range 0 returns the bore
     * angle, and any other range must be at least 1.
     */
    public static double GetAngle(final int set, final double range) {
        if (range == 0) return (BA[set]);

        return (-95.4929658551005) * ((poi[set][(int) range - 1] - poi[set][(int) range]) / iif(METRIC_Range, M2Y, 1));
    }

    /**
     * Rounds by formatting to 0..4 decimals and parsing back: 3.14159 with 2 gives 3.14. Any other
     * dp leaves the string empty and returns x unchanged.
     */
    public static double fixDP(final double x, final int dp) {
        String s = "";
        switch (dp) {
        case 0:
            s = String.format("%1.0f", x);
            break;
        case 1:
            s = String.format("%1.1f", x);
            break;
        case 2:
            s = String.format("%1.2f", x);
            break;
        case 3:
            s = String.format("%1.3f", x);
            break;
        case 4:
            s = String.format("%1.4f", x);
            break;
        }
        return s.isEmpty() ? x : Double.parseDouble(formatNicely(s));
    }

    /**
     * When the current setup's reticle has changed, clears its scope choice and records the new
     * reticle. Then every reticle not used by any of the four setups gets its default
     * magnification range back.
     */
    public static void revertMag() {
        int i = setup;
        if (RetIDx[i] != RetID[i]) {
            ScopeSelected[i] = 0;
            RetIDx[i] = RetID[i];
        } // save last reticle so mag reverts to default unless
          // it was altered by keeping same reticle
        // stuffs reticle mag limits if one of the 4 setups is using it
        for (int k = 0; k < NRETICLES; k++) {
            if (RetID[0] != k && RetID[1] != k && RetID[2] != k && RetID[3] != k) {
                MaxMag[k] = DefaultMaxMag[k]; // revert selected scope specs when no longer in use
                MinMag[k] = DefaultMinMag[k];
            }
        }

        log("Reticle: " + GetNamefromRetID(RetID[i]));
    }

    /**
     * Maps saved RET_ names to ids after trimming; unknown names give RET_SR6.
     */
    public static int GetRetIDfromName(final String str) {
        if (str.trim().equals("RET_SR6")) return RET_SR6;
        if (str.trim().equals("RET_SR12")) return RET_SR12;
        if (str.trim().equals("RET_MAP6")) return RET_MAP6;
        if (str.trim().equals("RET_MAP6a")) return RET_MAP6a;
        if (str.trim().equals("RET_MAP8")) return RET_MAP8;
        if (str.trim().equals("RET_XBSR")) return RET_XBSR;
        if (str.trim().equals("RET_XBMAP")) return RET_XBMAP;
        if (str.trim().equals("RET_XB30")) return RET_XB30;
        if (str.trim().equals("RET_XB1MAP")) return RET_XB1MAP;
        if (str.trim().equals("RET_XB1SR")) return RET_XB1SR;
        if (str.trim().equals("RET_PASSSR")) return RET_PASSSR;
        if (str.trim().equals("RET_PASSMAP")) return RET_PASSMAP;
        if (str.trim().equals("RET_MD10x")) return RET_MD10x;
        if (str.trim().equals("RET_MD20x")) return RET_MD20x;
        if (str.trim().equals("RET_SRPRO")) return RET_SRPRO;
        if (str.trim().equals("RET_XB1x32SR")) return RET_XB1x32SR;
        if (str.trim().equals("RET_STDMD")) return RET_STDMD;
        if (str.trim().equals("RET_XB30PRO")) return RET_XB30PRO;
        if (str.trim().equals("RET_22LRSUB9x")) return RET_22LRSUB9x;
        if (str.trim().equals("RET_MARK9x")) return RET_MARK9x;
        if (str.trim().equals("RET_MARK16x")) return RET_MARK16x;
        if (str.trim().equals("RET_MARK24x")) return RET_MARK24x;
        if (str.trim().equals("RET_AMX")) return RET_AMX;
        if (str.trim().equals("RET_LRDOT8x")) return RET_LRDOT8x;
        if (str.trim().equals("RET_SLUG")) return RET_SLUG;
        if (str.trim().equals("RET_XB30C")) return RET_XB30C;
        if (str.trim().equals("RET_XB30CIR")) return RET_XB30CIR;
        if (str.trim().equals("RET_3030")) return RET_3030;
        if (str.trim().equals("RET_22LRHV")) return RET_22LRHV;
        if (str.trim().equals("RET_22WMR")) return RET_22WMR;
        if (str.trim().equals("RET_17HMR")) return RET_17HMR;
        if (str.trim().equals("RET_17HMR16")) return RET_17HMR16;
        if (str.trim().equals("RET_17MK2")) return RET_17MK2;
        if (str.trim().equals("RET_TMX20x")) return RET_TMX20x;
        if (str.trim().equals("RET_HALFMD")) return RET_HALFMD;
        if (str.trim().equals("RET_LRDOT16x")) return RET_LRDOT16x;
        if (str.trim().equals("RET_L4A")) return RET_L4A;
        if (str.trim().equals("RET_STDMDCD")) return RET_STDMDCD;
        if (str.trim().equals("RET_AMXIR")) return RET_AMXIR;
        if (str.trim().equals("RET_STDMDIR")) return RET_STDMDIR;
        if (str.trim().equals("RET_3030IR")) return RET_3030IR;
        if (str.trim().equals("RET_XB30PRONEW")) return RET_XB30PRONEW;
        if (str.trim().equals("RET_22LRSUB12x")) return RET_22LRSUB12x;
        if (str.trim().equals("RET_LRC10")) return RET_LRC10;
        if (str.trim().equals("RET_LRC12")) return RET_LRC12;
        if (str.trim().equals("RET_LRC16")) return RET_LRC16;
        if (str.trim().equals("RET_LRC24")) return RET_LRC24;
        if (str.trim().equals("RET_FFPMIL")) return RET_FFPMIL;
        if (str.trim().equals("RET_FFPMILx")) return RET_FFPMILx;
        if (str.trim().equals("RET_TACDOT4x")) return RET_TACDOT4x;
        if (str.trim().equals("RET_TACDOT6x")) return RET_TACDOT6x;
        if (str.trim().equals("RET_XBSRv2")) return RET_XBSRv2;
        if (str.trim().equals("RET_XB1SRv2")) return RET_XB1SRv2;
        if (str.trim().equals("RET_XB30C450")) return RET_XB30C450;
        if (str.trim().equals("RET_XB30C475")) return RET_XB30C475;
        if (str.trim().equals("RET_GENMD")) return RET_GENMD;
        return RET_SR6;
    }

    /**
     * Inverse of GetRetIDfromName; unknown ids give "RET_SR6", so an id outside the table saves as
     * reticle 0.
     */
    public static String GetNamefromRetID(final int i) {
        if (i == RET_SR6) return "RET_SR6";
        if (i == RET_SR12) return "RET_SR12";
        if (i == RET_MAP6) return "RET_MAP6";
        if (i == RET_MAP6a) return "RET_MAP6a";
        if (i == RET_MAP8) return "RET_MAP8";
        if (i == RET_XBSR) return "RET_XBSR";
        if (i == RET_XBMAP) return "RET_XBMAP";
        if (i == RET_XB1MAP) return "RET_XB1MAP";
        if (i == RET_XB30) return "RET_XB30";
        if (i == RET_XB1SR) return "RET_XB1SR";
        if (i == RET_PASSSR) return "RET_PASSSR";
        if (i == RET_PASSMAP) return "RET_PASSMAP";
        if (i == RET_MD10x) return "RET_MD10x";
        if (i == RET_MD20x) return "RET_MD20x";
        if (i == RET_SRPRO) return "RET_SRPRO";
        if (i == RET_XB1x32SR) return "RET_XB1x32SR";
        if (i == RET_STDMD) return "RET_STDMD";
        if (i == RET_XB30PRO) return "RET_XB30PRO";
        if (i == RET_22LRSUB9x) return "RET_22LRSUB9x";
        if (i == RET_MARK9x) return "RET_MARK9x";
        if (i == RET_MARK16x) return "RET_MARK16x";
        if (i == RET_MARK24x) return "RET_MARK24x";
        if (i == RET_AMX) return "RET_AMX";
        if (i == RET_LRDOT8x) return "RET_LRDOT8x";
        if (i == RET_SLUG) return "RET_SLUG";
        if (i == RET_XB30C) return "RET_XB30C";
        if (i == RET_XB30CIR) return "RET_XB30CIR";
        if (i == RET_3030) return "RET_3030";
        if (i == RET_22LRHV) return "RET_22LRHV";
        if (i == RET_22WMR) return "RET_22WMR";
        if (i == RET_17HMR) return "RET_17HMR";
        if (i == RET_17HMR16) return "RET_17HMR16";
        if (i == RET_17MK2) return "RET_17MK2";
        if (i == RET_TMX20x) return "RET_TMX20x";
        if (i == RET_HALFMD) return "RET_HALFMD";
        if (i == RET_LRDOT16x) return "RET_LRDOT16x";
        if (i == RET_L4A) return "RET_L4A";
        if (i == RET_STDMDCD) return "RET_STDMDCD";
        if (i == RET_AMXIR) return "RET_AMXIR";
        if (i == RET_STDMDIR) return "RET_STDMDIR";
        if (i == RET_3030IR) return "RET_3030IR";
        if (i == RET_XB30PRONEW) return "RET_XB30PRONEW";
        if (i == RET_22LRSUB12x) return "RET_22LRSUB12x";
        if (i == RET_LRC10) return "RET_LRC10";
        if (i == RET_LRC12) return "RET_LRC12";
        if (i == RET_LRC16) return "RET_LRC16";
        if (i == RET_LRC24) return "RET_LRC24";
        if (i == RET_TACDOT4x) return "RET_TACDOT4x";
        if (i == RET_TACDOT6x) return "RET_TACDOT6x";
        if (i == RET_XBSRv2) return "RET_XBSRv2";
        if (i == RET_XB1SRv2) return "RET_XB1SRv2";
        if (i == RET_FFPMIL) return "RET_FFPMIL";
        if (i == RET_FFPMILx) return "RET_FFPMILx";
        if (i == RET_XB30C450) return "RET_XB30C450";
        if (i == RET_XB30C475) return "RET_XB30C475";
        if (i == RET_GENMD) return "RET_GENMD";
        return "RET_SR6";
    }

    /**
     * Exact match against curve codes 0..9; loadData upper-cases first, so "g7" works. Anything
     * else, including "??", gives 1 (GA).
     */
    public static int convertCurveID(final String curveName) {
        int ret = 1; // set up for error
        for (int z = 0; z < NCURVES; z++) {
            if (curveName.equals(curveInitial[z])) {
                ret = z;
                break;
            }
        }
        return ret;
    }

    /**
     * Translates reticle numbers from older .cgp4 files; unknown numbers give RET_GENMD.
     */
    public static int convertRetID(final int old) {
        if (old == 0) return RET_SR6; // 0
        if (old == 1) return RET_SR12; // 1
        if (old == 2) return RET_MAP6; // 2
        if (old == 3) return RET_MAP6a; // 3
        if (old == 4) return RET_MAP8; // 4
        if (old == 5) return RET_SRPRO; // 14
        if (old == 6) return RET_PASSSR; // 10
        if (old == 7) return RET_PASSMAP; // 11
        if (old == 8) return RET_MD10x; // 12
        if (old == 9) return RET_MD20x; // 13
        if (old == 10) return RET_GENMD; // 42
        if (old == 11) return RET_3030; // 27
        if (old == 12) return RET_AMX; // 22
        if (old == 13) return RET_STDMD; // 16
        if (old == 14) return RET_XBSR; // 5
        if (old == 15) return RET_XBMAP; // 6
        if (old == 16) return RET_XB30; // 7
        if (old == 17) return RET_XB1SR; // 9
        if (old == 18) return RET_XB1MAP; // 8
        if (old == 19) return RET_XB30PRO; // 17
        if (old == 20) return RET_XB30; // 7
        if (old == 21) return RET_XB30; // 7
        if (old == 22) return RET_XB1x32SR; // 15
        if (old == 23) return RET_22LRSUB9x; // 18
        if (old == 24) return RET_LRDOT8x; // 23
        if (old == 25) return RET_SLUG; // 24
        return RET_GENMD;
    }

    /**
     * Caps the zero range, in yards, from velocity and BC, with a log formula above 17600 *
     * sqrt(BC) and a square formula below it. For 783 ft/s and BC 0.021: 783 / 127.52 = 6.14,
     * squared 37.70, times 40.03 and 0.4 gives 603. For 2550 ft/s and BC 0.128 the result exceeds
     * 977, which is the cap.
     */
    public static int maxSafeZeroRange(final double mv, final double bc) {
        if (mv > 17600.0 * Math.sqrt(bc)) { // true if in supersonic region
            return (Math.min((int) (11000.0 * bc * Math.log(mv / (880.0 * Math.sqrt(bc))) * 0.4), 977));
        }
        return (Math.min((int) (1906.0 * bc * Math.pow(mv / (880.0 * Math.sqrt(bc)), 2) * 0.4), 977));
    }

    /**
     * Integrates a still-air shot for the current setup's curve. trigger 1 returns velocity at tr
     * to one decimal, trigger 2 returns time of flight at tr to four decimals. Any other trigger
     * returns poi at tr relative to the zero line once the shot passes max(tr, zr) + 1, rounded to
     * two decimals.
     */
    public static double GetTrajectoryParameter(final double mv, final double bc, final double zr, final double sh,
            final double tr, final int trigger) {// Compute either Incline Trajectory Poi or Tof or Velocity to reach
                                                 // Trajectory Radius
        double density;
        final double SoS;
        final double Gy = -32.1741d;

        SoS = Get_SoS(AMB_TEMP);
        density = getDensity(AMB_TEMP, AMB_PRES, AMB_HUMIDITY);

        double vy = 0.0;
        double vx = mv;
        double x, y = x = 0.0;

        final double dt = 0.00005;
        double dropatzr = 0.0;

        double index = 3;
        double dropattr = 9999.9;
        final double maxr = (Math.max(tr, zr)) + 1;
        double t = 0.0;
        do {
            final double vx1 = vx;
            final double vy1 = vy;
            final double v = Math.sqrt((vx * vx) + (vy * vy));

            final double cd = Interpolate(v / SoS, Curve[setup]);
            final double dv = (cd * (Math.pow(v, 2.0d)) / bc) * density * FABULOUS;
            final double dvx = -(vx * dv / v);
            final double dvy = -(vy * dv / v);
            vx = vx + dt * dvx;
            vy = vy + dt * dvy + dt * Gy;

            if (x / index >= zr && (dropatzr == 0)) {
                dropatzr = (y * 12.0);
            }
            if (x / index >= tr && (dropattr == 9999.9)) {
                switch (trigger) {
                default: // parameterType_Poi
                {
                    dropattr = (y * 12.0);
                    break;
                }
                case 1: // parameterType_Velocity
                {
                    return (fixDP(v, 1));
                }
                case 2: // parameterType_TOF
                {
                    return (fixDP(t, 4));
                }
                }
            }

            // Same poi form as Get_Trajectory without incline or wind.
            if (x / index >= maxr) return (fixDP(-(sh - dropattr) + ((sh - dropatzr) * tr / zr), 2));

            x = x + (dt * (vx + vx1) / 2);
            y = y + (dt * (vy + vy1) / 2);
            t = t + dt;
        } while (true);
    }

    /**
     * Picks the image format from the extension and forces it: "Chart.JPG" gives format 1 and
     * "Chart.jpg". An unknown extension keeps the previous format, and the directory is dropped.
     */
    public static String resetIFormatNameMaybe(final String str) {
        final String s;
        s = str.toLowerCase();
        if (s.endsWith(".png")) IFormatName = 0;
        if (s.endsWith(".jpg")) IFormatName = 1;
        if (s.endsWith(".bmp")) IFormatName = 2;
        if (s.endsWith(".gif")) IFormatName = 3;
        return (filenameOnlyNE(str) + "." + IFormatInitial[IFormatName]);
    }

    /**
     * Copies CalMag into the defaults and into every setup's current and snapshot rows, so
     * calmagsChanged is false right after.
     */
    public static void getdefaultcalmags() {
        for (int i = 0; i < 56; i++) {
            defaultcalmags[i] = CalMag[i];
            for (int j = 0; j < 4; j++) {
                calmags[j][i] = defaultcalmags[i];
                calmags1[j][i] = defaultcalmags[i];
            }
            
        }
    }
    /**
     * Installs setup n's calibrations into the shared CalMag table that Get_MilDots and
     * fillInterceptArray read.
     */
    public static void updatecalmags(final int n) {
        for (int i = 0; i < 56; i++) {
            CalMag[i] = calmags[n][i];
        }
    }

    /**
     * Builds "n;v0;...;v55" with one decimal per value, 57 fields in all, the row format both
     * calmag readers accept.
     */
    public static String savecalmags(final int n) {
        String s = ""+n;
        for (int i = 0; i < 56; i++) {
            s = s + String.format(";%1.1f", calmags[n][i]);
        }
        return s+"\n";
    }
    
    /**
     * Exact comparison against the snapshot; the scan stops after the first reticle column that
     * holds any difference.
     */
    public static boolean calmagsChanged() {
        boolean changed = false;
        for (int i = 0; i < 56; i++) {
            for (int j = 0; j < 4; j++) {
                if (calmags[j][i] != calmags1[j][i]) changed = true;
            }
            if (changed) break;
        }
        return changed;
    }
}
