/*
 * Edits the scope-tape settings of the current setup, which live in per-setup arrays on Global,
 * and drives a separate ScopeTapeLabel window that draws them. init loads those settings into the
 * controls and opens both windows. Each control handler parses or clamps its input, writes it back
 * to Global, then calls update, which refreshes every control. When asked to recalc, update also
 * rebuilds the shared Global.clk table in Fill_ClkArray and resizes the label. Fill_ClkArray turns
 * each chosen range's click count into a turn number and a position within that turn, dropping
 * repeats. Window positions for the dialog and the label persist through java.util.prefs and are
 * written by exit, which both the Close button and the window's close box reach.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

/**
 * The label, the colour target (row, col) and the two unit flags are static, so every ScopeTape
 * instance shares them. Each init disposes the label left by the previous init before creating a
 * new one, so only one label window is held by this class at a time.
 */
public class ScopeTape extends JDialog {

     /**
      * The one ScopeTapeLabel window shown beside the dialog. It is created in init, sized by
      * sizeLabel, made visible and repainted by update, and hidden but not disposed by exit.
      */
     private static ScopeTapeLabel label;    // Chair Scope Tape label
    /**
     * row picks which of the six turn colour pairs the next swatch pick changes (0 is turn 1, 5 is
     * turn 6), and col picks text (0) or background (1). swatchMouseClicked writes to
     * Global.ST_TextColour[row] or ST_BackColour[row] according to col. init resets both to 0 and
     * selects the matching radio buttons.
     */
    private static int row, col;
    /**
     * true means the knob diameter or height is shown and typed in the combo's first unit (Inch),
     * false in cm. Values this class stores in Global are in the Inch unit; only the displayed and
     * parsed text is converted with Global.I2CM.
     */
    private static boolean impKDUnits = true, impKHUnits = true;

    // window location preferences

    Preferences prefs = Preferences.userRoot().node("hawke sport optics/chairgun4");
    /**
     * Key names are built from the runtime class's simple name, so for ScopeTape they are
     * cgp4_scopetape_x and cgp4_scopetape_y, and a subclass would get keys of its own. The label's
     * position uses the separate fixed keys cgp4_scopelabel_x and cgp4_scopelabel_y.
     */
    private final String xString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_x";
    private final String yString = "cgp4_" + getClass().getSimpleName().toLowerCase() + "_y";

    /**
     * -1 is the default returned when no coordinate has been saved. Only when both coordinates are
     * missing is the dialog centred on screen through setLocationRelativeTo(null); otherwise the
     * stored point is used as it is.
     */
    private void readLocation() {

        int x = prefs.getInt(xString, -1);
        int y = prefs.getInt(yString, -1);

        if ((x == -1) && (y == -1)) {
            setLocationRelativeTo((java.awt.Component) null);
        } else {
            setLocation(x, y);
        }
    }

    /**
     * Stores the dialog's current top-left corner under the same keys readLocation reads. exit
     * calls it while the dialog is still showing, so the saved point is where the user left the
     * window.
     */
    private void writeLocation() {
        prefs.putInt(xString, getX());
        prefs.putInt(yString, getY());
    }

    /** Creates new form ScopeTape */
    public ScopeTape(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Closing through the title-bar box runs exit, so both window positions are saved just as
        // with the Close button. The trajectory recalculation and custom-range save that
        // butOKActionPerformed performs do not happen on this path.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        initComponents();
        // The check boxes and radio buttons are made non-opaque so they paint no background
        // rectangle of their own. This lets whatever panMain paints, including the SimpleGradient
        // that init and update add, show around their text.
        reverse.setOpaque(false);
        showLines.setOpaque(false);
        boldText.setOpaque(false);
        italicText.setOpaque(false);
        numberMode0.setOpaque(false);
        numberMode1.setOpaque(false);
        numberMode2.setOpaque(false);
        numberMode3.setOpaque(false);
        rbT1.setOpaque(false);
        rbT2.setOpaque(false);
        rbT3.setOpaque(false);
        rbT4.setOpaque(false);
        rbT5.setOpaque(false);
        rbT6.setOpaque(false);
        colText.setOpaque(false);
        colBack.setOpaque(false);


        // The swatch image is loaded from the class path. Any exception while loading is swallowed
        // and the swatch label is left without an icon. swatchMouseClicked still samples whatever
        // pixel lies under the pointer.
        try {
            ImageIcon ii = new ImageIcon(getClass().getResource(String.format("/resources/small_swatch.png")));
            swatch.setIcon(ii);
        } catch (Exception ex) {
        }
    }

    /**
     * x is a setup index. Here it selects the gradient colour and the trajectory inputs, while
     * every ST_ array below is indexed by Global.setup instead. The order of steps matters. The
     * old label is disposed and a new one made before anything sizes or shows it. The trajectory
     * is recalculated before update(true) rebuilds the click table. All controls are filled before
     * the final setVisible(true).
     */
    public void init(int x) {
        // The AbsoluteLayout set on panMain in initComponents is replaced by BorderLayout before
        // this gradient is added. With no constraint given, BorderLayout puts the gradient in its
        // centre.
        panMain.setLayout(new BorderLayout());
        panMain.add(new SimpleGradient(Global.colUser[0][x]));
        // Colour target goes back to turn 1 text, and the matching radio buttons are selected so
        // the controls agree with row and col.
        row = 0;
        col = 0;
        colText.setSelected(true);
        rbT1.setSelected(true);
        // A label left from an earlier init is disposed before the static field is replaced, so
        // opening the dialog again does not leave an extra label window behind.
        if (label != null) {
            label.dispose();
        }
        label = new ScopeTapeLabel(null, false);
        // redo trajectory with current settings
        Global.Get_Trajectory(x, Global.MV[x], Global.BC[x], Global.ZR[x], Global.SH[x], Global.Curve[x], 0, false);

       // Restores the label window's last position from the keys exit writes. With nothing saved
       // it starts at 0,0 on screen.
       label.setLocation(prefs.getInt("cgp4_scopelabel_x", 0), prefs.getInt("cgp4_scopelabel_y", 0));

        // Must follow the label's creation, since sizeLabel sets the size on the static label from
        // ST_Diameter and ST_Height.
        sizeLabel();

        label.init(0);
        // set data according to defaults

        impKDUnits = !Global.METRIC_POI;
        // Both knob fields start in the unit implied by Global.METRIC_POI: imperial selects combo
        // index 0 (Inch), metric index 1 (cm). setSelectedIndex can fire the combo action
        // listeners, whose isVisible guard keeps them from calling update while the dialog is
        // still hidden on first opening.
        impKHUnits = impKDUnits;
        comboKD.setSelectedIndex(Global.iif(impKDUnits, 0, 1));
        comboKH.setSelectedIndex(Global.iif(impKHUnits, 0, 1));
        // Step unit text follows Global.METRIC_Range; update sets it again on every call.
        labStepU.setText(Global.iif(Global.METRIC_Range,"m", "Yard"));

        // update(true) below makes these same selections again. setSelected on check boxes and
        // radio buttons does not fire their action listeners, so no handler writes back into
        // Global while they are filled here.
        reverse.setSelected(Global.ST_Reverse[Global.setup]);
        boldText.setSelected(Global.ST_BoldText[Global.setup]);
        showLines.setSelected(Global.ST_ShowLines[Global.setup]);
        italicText.setSelected(Global.ST_ItalicText[Global.setup]);
        txtRanges.setText(Global.ST_CustomRanges[Global.setup]);
        // A number mode outside 0 to 3 selects no button, so the group keeps whatever choice it
        // already showed.
        if (Global.ST_NumberMode[Global.setup] == 0) {
            numberMode0.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 1) {
            numberMode1.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 2) {
            numberMode2.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 3) {
            numberMode3.setSelected(true);
        }

        // Colour tiles show the six text and background colours before the window appears.
        updateSwatch();

        // Position is restored after pack in initComponents has fixed the dialog's size, so
        // centring uses the final size.
        readLocation();

        // First full refresh: it shows the label, fills the numeric fields and builds Global.clk
        // for the current setup.
        update(true);

        // If the dialog was built modal, this call blocks until exit hides it.
        setVisible(true);
    }

    /**
     * Index k of ST_TextColour and ST_BackColour is turn k + 1, matching the pan1_ (text) and
     * pan2_ (background) tiles and their tooltips. swatchMouseClicked calls this after changing
     * one entry so its tile shows the new colour at once.
     */
    private void updateSwatch() {
        pan1_1.setBackground(Global.ST_TextColour[0]);
        pan1_2.setBackground(Global.ST_TextColour[1]);
        pan1_3.setBackground(Global.ST_TextColour[2]);
        pan1_4.setBackground(Global.ST_TextColour[3]);
        pan1_5.setBackground(Global.ST_TextColour[4]);
        pan1_6.setBackground(Global.ST_TextColour[5]);

        pan2_1.setBackground(Global.ST_BackColour[0]);
        pan2_2.setBackground(Global.ST_BackColour[1]);
        pan2_3.setBackground(Global.ST_BackColour[2]);
        pan2_4.setBackground(Global.ST_BackColour[3]);
        pan2_5.setBackground(Global.ST_BackColour[4]);
        pan2_6.setBackground(Global.ST_BackColour[5]);
    }

    /**
     * Sizes the label to the knob surface unrolled flat. The width is the knob circumference
     * (diameter times pi) times the factor res, and the height is the knob height times res. Each
     * dimension gets a 50-pixel margin, and the casts truncate the results.
     */
    private void sizeLabel() {
        // size the label according to KD and KH
        double res = Global.iif(Global.isMac, 106.0, 96.0);
        // Worked example off Mac with diameter 1.5 and height 1.0: width 1.5 × π × 96 + 50 ≈
        // 502.4, set as 502, and height 1.0 × 96 + 50 = 146.
        double width = (Global.ST_Diameter[Global.setup] * Math.PI * res) + 50;
        double height = (Global.ST_Height[Global.setup] * res) + 50;
        label.setSize((int) width, (int) height);
    }

    /**
     * Re-reads every control from Global for Global.setup, so handlers call it after writing a new
     * value. recalc is true when the click table or label size must follow the change (clicks per
     * rev, turns, step, number mode, text size, custom ranges, reverse). It is false for changes
     * that only affect drawing or display units.
     */
    public void update(boolean recalc) {

        // Showing the label here brings it back after exit hid it, whenever the dialog runs update
        // again.
        label.setVisible(true);

        labStepU.setText(Global.iif(Global.METRIC_Range,"m", "Yard"));

        reverse.setSelected(Global.ST_Reverse[Global.setup]);
        boldText.setSelected(Global.ST_BoldText[Global.setup]);
        showLines.setSelected(Global.ST_ShowLines[Global.setup]);
        italicText.setSelected(Global.ST_ItalicText[Global.setup]);
        txtRanges.setText(Global.ST_CustomRanges[Global.setup]);
        if (Global.ST_NumberMode[Global.setup] == 0) {
            numberMode0.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 1) {
            numberMode1.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 2) {
            numberMode2.setSelected(true);
        } else if (Global.ST_NumberMode[Global.setup] == 3) {
            numberMode3.setSelected(true);
        }
        txtCPR.setText(String.format("%d", Global.ST_CPR[Global.setup]));
        txtMT.setText(String.format("%d", Global.ST_MT[Global.setup]));
        txtStep.setText(String.format("%d", Global.ST_Step[Global.setup]));
        // Diameter and height are stored in the Inch unit and multiplied by Global.I2CM only for
        // display when cm is chosen. A stored 1.00 shows as "1.00" in inch mode, and as 1.00 ×
        // I2CM to two decimals in cm mode.
        txtKD.setText(String.format("%1.2f", Global.ST_Diameter[Global.setup] * Global.iif(!impKDUnits, Global.I2CM, 1.0)));
        txtKH.setText(String.format("%1.2f", Global.ST_Height[Global.setup] * Global.iif(!impKHUnits, Global.I2CM, 1.0)));
        txtTextSize.setText(String.format("%d", Global.ST_TextSize[Global.setup]));

        // The step box is editable only in Step mode (0), and the custom range area only in Custom
        // mode (3).
        txtStep.setEnabled(Global.ST_NumberMode[Global.setup] == 0);
        txtRanges.setEnabled(Global.ST_NumberMode[Global.setup] == 3);

        // update
        if (recalc) {
            // Global.clk is rebuilt and the label resized before the repaint at the end of this
            // method, so a recalculating update both changes the data and redraws.
            Fill_ClkArray();
            sizeLabel();
        }
        // The save button's tooltip names the image format chosen in Global, looked up through
        // IFormatInitial[IFormatName] on each update.
        saveAsJPG.setToolTipText(String.format("Save label as .%s Image", Global.IFormatInitial[Global.IFormatName]));
        // The previous gradient is removed before a fresh one in the setup's colour is added, so
        // panMain holds at most one gradient from this field however often update runs.
        if (gradient != null) panMain.remove(gradient);
        gradient = new SimpleGradient(Global.colUser[0][Global.setup]);
        panMain.add(gradient);
        panMain.repaint();
        label.repaint();
    }

    /**
     * Reports whether s, a number wrapped in single spaces, occurs in the custom range text.
     * Entries must be separated by space characters. For "10 20 35", " 20 " matches but " 2 " does
     * not. For "10,20", neither " 10 " nor " 20 " matches.
     */
    private boolean customRange(String s) {
        boolean r = false;
        // The text area is rewritten as its trimmed content with one space added at each end, so
        // the first and last entries also have a space on both sides. Because it trims first,
        // repeated calls never grow the text beyond one space at each end.
        txtRanges.setText(" " + txtRanges.getText().trim() + " ");
        if (txtRanges.getText().contains(s)) {
            r = true;
        }
        return r;
    }

    /**
     * Builds Global.clk for the current setup, one row per displayed range. Column 0 holds the
     * range, column 1 the turn number, column 2 the click position within that turn for ranges up
     * to mx, and column 3 the same position for ranges beyond mx. Click counts are measured from
     * mc. After the switch, k rows are in use and the rest keep their reset values. A turn of 999
     * marks a row as empty or hidden.
     */
    private void Fill_ClkArray() {
        int c, k, i, turn;
        int mc, mx, minturn;
        int range, near, far;
        // Step is read only by mode 0; the other modes use fixed or listed ranges.
        int step = Global.ST_Step[Global.setup];

        // All 1002 rows are reset on each rebuild: the range and both positions to 0, meaning
        // unset, and the turn to 999, the same marker the last loop uses to hide repeated rows. A
        // zero position can mean unset because computed positions are never zero while clicks per
        // rev is positive.
        for (i = 0; i < 1002; i++) 
        {
            Global.clk[i][0] = 0;
            Global.clk[i][1] = 999;
            Global.clk[i][2] = 0;
            Global.clk[i][3] = 0;
        }
        // mc is truncated to int. Each c below is the range's click count minus mc, so a range
        // whose count equals mc gets c = 0, and a smaller count gives a negative c.
        mc = (int) Global.Get_MinClicks(Global.setup);
        // mx is the range from Get_MinClickRange that splits rows between the near column 2 and
        // the far column 3.
        mx = Global.Get_MinClickRange(Global.setup);
        Global.log("minclick = " + mc);

        // Starts at the empty-row marker. It ends as the lowest turn computed in any branch,
        // including rows later dropped as repeats, and a negative value triggers the shift after
        // the switch.
        minturn = 999;   // keep track of minimum number of turns
        // k is the next free row; once the switch ends it is also the count of rows in use.
        k = 0;
        // Each mode chooses which ranges get rows. Mode 0 takes every step-th range from step up
        // to MaxR − 2, mode 1 the odd ranges, and mode 2 the even ranges. Mode 3 takes every range
        // from 1 to MaxR − 2 listed in the custom text. The body run for each chosen range is the
        // same in all four branches.
        switch (Global.ST_NumberMode[Global.setup]) {
                case 0:
                    // With step 10 and MaxR 100 the bound is 98, so this visits 10, 20, …, 90.
                    for (i = step; i <= Global.MaxR[Global.setup] - 2; i += step) 
                    {
                        c = (int) Global.clicks[Global.setup][i] - mc;
                        Global.clk[k][0] = i;
                        // Integer division truncates toward zero. With 20 clicks per rev, c = 45
                        // gives turn 2, c = −5 gives turn 0, and c = −25 gives turn −1.
                        Global.clk[k][1] = (int) (c / Global.ST_CPR[Global.setup]);
                        // minturn is updated before the stop test and the repeat check, so a row
                        // that is then dropped still counts toward it.
                        if (Global.clk[k][1] < minturn) 
                        {
                            minturn = Global.clk[k][1];       // keep track of minimum number of turns
                        }
                        // Stops once past mx when a range's turn equals the limit ST_MT. That row
                        // has already been written, but k is not advanced, so it lies outside the
                        // k rows used later. A range at or before mx never stops the loop, even at
                        // the limit.
                        if (Global.clk[k][1] == Global.ST_MT[Global.setup] && i > mx) 
                        {
                            break;
                        }
                        // Ranges up to mx fill column 2 and the rest fill column 3, so the repeat
                        // check compares each side of mx only within its own column.
                        if (i <= mx) 
                        {
                            if (Global.clk[k][2] == 0) 
                            {
                                // Position = CPR − (c mod CPR). With CPR 20, c = 45 gives 20 − 5 =
                                // 15, and c = 40 gives 20 − 0 = 20. For c ≥ 0 it lies in 1..CPR.
                                // Java's remainder keeps the sign of c, so c = −5 gives 20 + 5 =
                                // 25. The result is never 0, which keeps 0 free to mean unset.
                                Global.clk[k][2] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                // Row 0 has no earlier row to compare with, so the first chosen
                                // range is always kept.
                                if (k > 0) 
                                {
                                    // When the position repeats the previous row's, it is cleared
                                    // and k steps back here; the k++ below restores it. The next
                                    // range then writes its own position into this same slot, so
                                    // the repeated position is not counted.
                                    if (Global.clk[k-1 ][2] == Global.clk[k][2]) 
                                    {
                                        Global.clk[k][2] = 0;
                                        k--;
                                    }
                                }
                            }
                        }
                        else 
                        {
                            // Same rule for ranges beyond mx, checked against the previous row's
                            // column 3. When the previous row used column 2, its column 3 is still
                            // 0 and cannot equal a computed position, so the first row past mx is
                            // always kept.
                            if (Global.clk[k][3] == 0) 
                            {
                                Global.clk[k][3] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                if (k > 0) 
                                {
                                    if (Global.clk[k - 1][3] == Global.clk[k][3]) 
                                    {
                                        Global.clk[k][3] = 0;
                                        k--;
                                    }
                                }
                            }
                        }
                        // Either moves past a kept row or lands back on the slot just cleared. If
                        // ranges 10 and 20 both come out at position 15 on the same side of mx,
                        // range 20's slot is reused by range 30. Only the position is compared,
                        // not the turn, so two such consecutive rows collapse even when their
                        // turns differ.
                        k++;
                    }
                    break;
                case 1:
                    // Odd ranges 1, 3, 5, … up to MaxR − 2; the step setting is ignored.
                    for (i = 1; i <= Global.MaxR[Global.setup] - 2; i += 2) 
                    {
                        // Same body as the step branch: turn, stop test at the turn limit past mx,
                        // position in column 2 or 3, and collapse of a position equal to the
                        // previous row's.
                        c = (int) Global.clicks[Global.setup][i] - mc;
                        Global.clk[k][0] = i;
                        Global.clk[k][1] = (int) (c / Global.ST_CPR[Global.setup]);
                        if (Global.clk[k][1] < minturn) 
                        {
                            minturn = Global.clk[k][1];       // keep track of minimum number of turns
                        }
                        if (Global.clk[k][1] == Global.ST_MT[Global.setup] && i > mx) 
                        {
                            break;
                        }
                        if (i <= mx) 
                        {
                            if (Global.clk[k][2] == 0) 
                            {
                                Global.clk[k][2] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                if (k > 0) 
                                {
                                    // With CPR 20, consecutive odd ranges at c = 25 and c = 45
                                    // both give position 15. The second row is cleared and its
                                    // slot reused by the next odd range.
                                    if (Global.clk[k-1][2] == Global.clk[k][2]) 
                                    {
                                        Global.clk[k][2] = 0;
                                        k--;
                                    }
                                }
                            }
                        } 
                        else 
                        {
                            if (Global.clk[k][3] == 0) 
                            {
                                Global.clk[k][3] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                if (k > 0) 
                                {
                                    if (Global.clk[k - 1][3] == Global.clk[k][3]) 
                                    {
                                        Global.clk[k][3] = 0;
                                        k--;
                                    }
                                }
                            }
                        }
                        k++;
                    }
                    break;
                case 2:
                    // Even ranges 2, 4, 6, … up to MaxR − 2, with the same per-range body.
                    for (i = 2; i <= Global.MaxR[Global.setup] - 2; i += 2) 
                    {
                        // Even ranges skip range 0, so the first row here is range 2, not the
                        // zero-click point.
                        c = (int) Global.clicks[Global.setup][i] - mc;
                        Global.clk[k][0] = i;
                        Global.clk[k][1] = (int) (c / Global.ST_CPR[Global.setup]);
                        if (Global.clk[k][1] < minturn) 
                        {
                            minturn = Global.clk[k][1];       // keep track of minimum number of turns
                        }
                        if (Global.clk[k][1] == Global.ST_MT[Global.setup] && i > mx) 
                        {
                            break;
                        }
                        if (i <= mx) 
                        {
                            if (Global.clk[k][2] == 0) 
                            {
                                Global.clk[k][2] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                if (k > 0) 
                                {
                                    if (Global.clk[k-1][2] == Global.clk[k][2]) 
                                    {
                                        Global.clk[k][2] = 0;
                                        k--;
                                    }
                                }
                            }
                        } 
                        else 
                        {
                            if (Global.clk[k][3] == 0) 
                            {
                                Global.clk[k][3] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                if (k > 0) 
                                {
                                    if (Global.clk[k-1][3] == Global.clk[k][3]) 
                                    {
                                        Global.clk[k][3] = 0;
                                        k--;
                                    }
                                }
                            }
                        }
                        k++;
                    }
                    break;
                case 3:
                     // Every range from 1 to MaxR − 2 is tested against the custom text. A listed
                     // value outside that span, or listed twice, adds no extra row. Rows come out
                     // in ascending range order whatever order the values were typed in.
                     for (i = 1; i <= Global.MaxR[Global.setup] - 2; i++) 
                     {
                         // customRange rewrites the text area on each call, so with MaxR 100 this
                         // touches it up to 98 times in one rebuild. The padded text is what
                         // butOKActionPerformed later stores.
                         if (customRange(String.format(" %d ", i))) 
                         {
                             c = (int) Global.clicks[Global.setup ][i] - mc;
                             Global.clk[k][0] = i;
                             Global.clk[k][1] = (int) (c / Global.ST_CPR[Global.setup]);
                             if (Global.clk[k][1] < minturn) 
                             {
                                 minturn = Global.clk[k][1];       // keep track of minimum number of turns
                             }
                             // This break leaves the for loop only. The break after the loop then
                             // leaves the switch, exactly as in the other branches.
                             if (Global.clk[k][1] == Global.ST_MT[Global.setup] && i > mx) 
                             {
                                 break;
                             }
                             if (i <= mx) 
                             {
                                 if (Global.clk[k][2] == 0) 
                                 {
                                     Global.clk[k][2] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                     if (k > 0) 
                                     {
                                         if (Global.clk[k-1][2] == Global.clk[k][2]) 
                                         {
                                             Global.clk[k][2] = 0;
                                             k--;
                                         }
                                     }
                                 }
                             } 
                             else 
                             {
                                 if (Global.clk[k][3] == 0) 
                                 {
                                     Global.clk[k][3] = Global.ST_CPR[Global.setup] - (c % Global.ST_CPR[Global.setup]);
                                     if (k > 0) 
                                     {
                                         if (Global.clk[k-1][3] == Global.clk[k][3]) 
                                         {
                                             Global.clk[k][3] = 0;
                                             k--;
                                         }
                                     }
                                 }
                             }
                             k++;
                         }
                     }
                     break;
            }
        
        
        // When any turn came out negative, rows whose turn equals minturn are lifted by −minturn.
        // Only rows at minturn move: with minturn −1 they become 0, and with minturn −2 a −2 row
        // becomes 0 while a −1 row keeps −1. The 999 markers are above minturn and stay as they
        // are.
        if (minturn < 0) {   // correct turn settings to account for negative turns
          for (i = 0; i < 1002; i++) {
          if (Global.clk[i][1] <= minturn) {
          Global.clk[i][1] -= minturn;
                        }
                    }
                }
                // k now counts the rows in use. It is saved because the loop below reuses k as a
                // row index.
                int nlines = k;
                // For each row in use, every later row with the same turn and the same non-zero
                // near or far position gets turn 999, the empty marker. For example, if rows 2 and
                // 7 are both on turn 1 at near position 15, row 7's turn becomes 999 and row 2
                // stays. A row that has been marked carries turn 999 into its own pass, so it no
                // longer matches rows with a real turn.
                for (int z = 0; z <nlines; z++) 
                {
                   k = z;
                    range = Global.clk[k][0];
                    turn = Global.clk[k][1];
                    near = Global.clk[k][2];
                    far = Global.clk[k][3];
                    for (i = k + 1; i < nlines; i++) 
                    {
                        if (turn == Global.clk[i][1]) 
                        {
                            // A zero position means the row never set that column, so zeros never
                            // count as a match here.
                            if (near != 0 && (near == Global.clk[i][2])) {
                                Global.clk[i][1] = 999;
                            }
                            if (far != 0 && (far == Global.clk[i][3])) {
                                Global.clk[i][1] = 999;
                            }
                        }
                    }
                }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Three button groups make the numbering modes, the text/back choice and the six turn
        // buttons mutually exclusive. The groups only manage selection; each button's own action
        // handler updates Global, row or col.
        numberModeButtonGroup = new javax.swing.ButtonGroup();
        TextBackButtonGroup = new javax.swing.ButtonGroup();
        TurnButtonGroup = new javax.swing.ButtonGroup();
        panMain = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        butPrint = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        txtKD = new javax.swing.JTextField();
        txtKH = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        comboKD = new javax.swing.JComboBox<>();
        comboKH = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtCPR = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtMT = new javax.swing.JTextField();
        TURNup = new javax.swing.JLabel();
        TURNdown = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        reverse = new javax.swing.JCheckBox();
        boldText = new javax.swing.JCheckBox();
        italicText = new javax.swing.JCheckBox();
        showLines = new javax.swing.JCheckBox();
        jLabel8 = new javax.swing.JLabel();
        txtTextSize = new javax.swing.JTextField();
        TSup = new javax.swing.JLabel();
        TSdown = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        numberMode0 = new javax.swing.JRadioButton();
        txtStep = new javax.swing.JTextField();
        numberMode1 = new javax.swing.JRadioButton();
        numberMode2 = new javax.swing.JRadioButton();
        numberMode3 = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtRanges = new javax.swing.JTextArea();
        labStepU = new javax.swing.JLabel();
        STEPup = new javax.swing.JLabel();
        STEPdown = new javax.swing.JLabel();
        saveAsJPG = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        colText = new javax.swing.JRadioButton();
        colBack = new javax.swing.JRadioButton();
        swatch = new javax.swing.JLabel();
        rbT6 = new javax.swing.JRadioButton();
        pan1_6 = new javax.swing.JPanel();
        pan2_6 = new javax.swing.JPanel();
        panBack2 = new javax.swing.JPanel();
        panText2 = new javax.swing.JPanel();
        rbT1 = new javax.swing.JRadioButton();
        rbT5 = new javax.swing.JRadioButton();
        rbT4 = new javax.swing.JRadioButton();
        rbT3 = new javax.swing.JRadioButton();
        rbT2 = new javax.swing.JRadioButton();
        pan1_5 = new javax.swing.JPanel();
        pan2_5 = new javax.swing.JPanel();
        panBack4 = new javax.swing.JPanel();
        panText4 = new javax.swing.JPanel();
        pan2_3 = new javax.swing.JPanel();
        panBack6 = new javax.swing.JPanel();
        panText6 = new javax.swing.JPanel();
        panBack7 = new javax.swing.JPanel();
        panBack8 = new javax.swing.JPanel();
        panText10 = new javax.swing.JPanel();
        panBack13 = new javax.swing.JPanel();
        panBack14 = new javax.swing.JPanel();
        panText13 = new javax.swing.JPanel();
        panBack15 = new javax.swing.JPanel();
        panBack16 = new javax.swing.JPanel();
        panText14 = new javax.swing.JPanel();
        pan1_4 = new javax.swing.JPanel();
        pan1_3 = new javax.swing.JPanel();
        pan1_2 = new javax.swing.JPanel();
        pan1_1 = new javax.swing.JPanel();
        pan2_4 = new javax.swing.JPanel();
        panBack10 = new javax.swing.JPanel();
        panText11 = new javax.swing.JPanel();
        panBack11 = new javax.swing.JPanel();
        panBack12 = new javax.swing.JPanel();
        panText12 = new javax.swing.JPanel();
        pan2_2 = new javax.swing.JPanel();
        pan2_1 = new javax.swing.JPanel();

        setTitle("Scope Tape Data");
        setResizable(false);
        panMain.setBackground(new java.awt.Color(255, 255, 255));
        // Every child of panMain is placed by AbsoluteLayout at fixed pixel bounds, which suits
        // the non-resizable dialog. init later swaps panMain's layout for BorderLayout before
        // adding the gradient.
        panMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        butOK.setText("Close");
        butOK.setToolTipText("Close");
        butOK.setMaximumSize(new java.awt.Dimension(80, 29));
        butOK.setMinimumSize(new java.awt.Dimension(80, 29));
        butOK.setPreferredSize(new java.awt.Dimension(80, 29));
        butOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        panMain.add(butOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 380, -1, 29));

        butPrint.setText("Print");
        butPrint.setToolTipText("Print Scope Tape");
        butPrint.setMaximumSize(new java.awt.Dimension(80, 29));
        butPrint.setMinimumSize(new java.awt.Dimension(80, 29));
        butPrint.setPreferredSize(new java.awt.Dimension(80, 29));
        butPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });
        panMain.add(butPrint, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, -1, 29));
        panMain.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 365, 580, 10));

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Scope Knob  "));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtKD.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtKD.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtKD.setText("txtKD");
        txtKD.setToolTipText("Scope Knob/Drum Diameter");
        // Each numeric field commits on both focus loss and Enter, calling the same dealWith
        // method. Pressing Enter and then leaving the field runs it a second time, on the
        // formatted text that update left in the field.
        txtKD.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtKDFocusLost(evt);
            }
        });
        txtKD.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKDKeyPressed(evt);
            }
        });
        jPanel1.add(txtKD, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 80, 24));

        txtKH.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtKH.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtKH.setText("txtKH");
        txtKH.setToolTipText("Scope Knob/Drum Height");
        txtKH.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtKHFocusLost(evt);
            }
        });
        txtKH.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKHKeyPressed(evt);
            }
        });
        jPanel1.add(txtKH, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, 80, 24));

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Diameter");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 80, -1));

        jLabel2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Knob Height");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 100, -1));

        // Index 0 is Inch and index 1 is cm. comboKDActionPerformed and comboKHActionPerformed map
        // these indices to impKDUnits and impKHUnits.
        comboKD.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboKD.setToolTipText("Sight Height:Inch or cm");
        comboKD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboKDActionPerformed(evt);
            }
        });
        jPanel1.add(comboKD, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 80, -1));

        comboKH.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Inch", "cm" }));
        comboKH.setToolTipText("Sight Height:Inch or cm");
        comboKH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboKHActionPerformed(evt);
            }
        });
        jPanel1.add(comboKH, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 150, 80, -1));

        panMain.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, 180));

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Clicks  "));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Clicks/rev");
        jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 80, -1));

        txtCPR.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtCPR.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtCPR.setText("txtCPR");
        txtCPR.setToolTipText("Number of Clicks per Revolution");
        txtCPR.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCPRFocusLost(evt);
            }
        });
        txtCPR.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCPRKeyPressed(evt);
            }
        });
        jPanel2.add(txtCPR, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 80, 24));

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("Turns");
        jPanel2.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 100, -1, -1));

        txtMT.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtMT.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtMT.setText("txtMT");
        // The tooltip's range of 1 to 6 matches the clamp in dealWithMT.
        txtMT.setToolTipText("Number of Turns to display: 1 to 6");
        txtMT.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMTFocusLost(evt);
            }
        });
        txtMT.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMTKeyPressed(evt);
            }
        });
        jPanel2.add(txtMT, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 80, 24));

        TURNup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        TURNup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        TURNup.setText("+");
        TURNup.setToolTipText("Increase Turns value");
        // The + and − labels act as spin buttons on mouse click. Their handlers change the field
        // text by one and pass it through the same dealWith validation as typed input.
        TURNup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TURNupMouseClicked(evt);
            }
        });
        jPanel2.add(TURNup, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 115, 12, 12));

        TURNdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        TURNdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        TURNdown.setText("-");
        TURNdown.setToolTipText("Reduce Turns value");
        TURNdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TURNdownMouseClicked(evt);
            }
        });
        jPanel2.add(TURNdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 130, 12, 12));

        panMain.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 10, 110, 180));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Label  "));
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        reverse.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        reverse.setText("Reverse Direction");
        reverse.setToolTipText("Left/right direction");
        reverse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reverseActionPerformed(evt);
            }
        });
        jPanel3.add(reverse, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 150, -1));

        boldText.setFont(new java.awt.Font("Verdana", 1, 13)); // NOI18N
        boldText.setText("Bold");
        boldText.setToolTipText("<html>Numbers in <b>BOLD</b> text");
        boldText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boldTextActionPerformed(evt);
            }
        });
        jPanel3.add(boldText, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 70, -1));

        italicText.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        italicText.setText("Italic");
        italicText.setToolTipText("<html>Numbers in <i>Italic</i> text");
        italicText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                italicTextActionPerformed(evt);
            }
        });
        jPanel3.add(italicText, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 50, 70, -1));

        showLines.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        showLines.setText("Show Click Lines");
        showLines.setToolTipText("Show/hide click lines");
        showLines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showLinesActionPerformed(evt);
            }
        });
        jPanel3.add(showLines, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("Text Size");
        jPanel3.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 105, 80, 20));

        txtTextSize.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTextSize.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtTextSize.setText("txtTextSize");
        txtTextSize.setToolTipText("Text Size (Points)");
        txtTextSize.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtTextSizeFocusLost(evt);
            }
        });
        txtTextSize.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTextSizeKeyPressed(evt);
            }
        });
        jPanel3.add(txtTextSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 130, 80, 24));

        TSup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        TSup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        TSup.setText("+");
        TSup.setToolTipText("Increase Text Size value");
        TSup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TSupMouseClicked(evt);
            }
        });
        jPanel3.add(TSup, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 125, 12, 12));

        TSdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        TSdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        TSdown.setText("-");
        TSdown.setToolTipText("Reduce Text Size value");
        TSdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                TSdownMouseClicked(evt);
            }
        });
        jPanel3.add(TSdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 140, 12, 12));

        panMain.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 10, -1, 180));

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Numbering Scheme  "));
        jPanel4.setOpaque(false);
        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The four numbering radio buttons map in order to ST_NumberMode 0 to 3. Step starts
        // selected here until init or update selects the saved mode.
        numberModeButtonGroup.add(numberMode0);
        numberMode0.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        numberMode0.setSelected(true);
        numberMode0.setText("Step");
        numberMode0.setToolTipText("Show stepwise ranges");
        numberMode0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                numberMode0ActionPerformed(evt);
            }
        });
        jPanel4.add(numberMode0, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 24, -1, -1));

        txtStep.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtStep.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtStep.setText("txtStep");
        txtStep.setToolTipText("Step to display (1 - 50)");
        txtStep.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtStepFocusLost(evt);
            }
        });
        txtStep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtStepKeyPressed(evt);
            }
        });
        jPanel4.add(txtStep, new org.netbeans.lib.awtextra.AbsoluteConstraints(128, 22, 80, 24));

        numberModeButtonGroup.add(numberMode1);
        numberMode1.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        numberMode1.setText("Odd Ranges");
        numberMode1.setToolTipText("Show Odd numbered ranges only");
        numberMode1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                numberMode1ActionPerformed(evt);
            }
        });
        jPanel4.add(numberMode1, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 56, -1, -1));

        numberModeButtonGroup.add(numberMode2);
        numberMode2.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        numberMode2.setText("Even Ranges");
        numberMode2.setToolTipText("Show Even numbered ranges only");
        numberMode2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                numberMode2ActionPerformed(evt);
            }
        });
        jPanel4.add(numberMode2, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 91, -1, -1));

        numberModeButtonGroup.add(numberMode3);
        numberMode3.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        numberMode3.setText("Custom ...");
        numberMode3.setToolTipText("Show Custom ranges only");
        numberMode3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                numberMode3ActionPerformed(evt);
            }
        });
        jPanel4.add(numberMode3, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 126, 110, -1));

        // Custom ranges are typed here as numbers separated by spaces. Enter stores them through
        // txtRangesKeyPressed, and customRange matches against this text.
        txtRanges.setColumns(20);
        txtRanges.setLineWrap(true);
        txtRanges.setRows(5);
        txtRanges.setToolTipText("Custom ranges");
        txtRanges.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRangesKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtRanges);

        jPanel4.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(128, 56, 236, 102));

        labStepU.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        labStepU.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labStepU.setText("Yard");
        jPanel4.add(labStepU, new org.netbeans.lib.awtextra.AbsoluteConstraints(244, 28, 58, -1));

        STEPup.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        STEPup.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        STEPup.setText("+");
        STEPup.setToolTipText("Increase Step value");
        STEPup.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                STEPupMouseClicked(evt);
            }
        });
        jPanel4.add(STEPup, new org.netbeans.lib.awtextra.AbsoluteConstraints(214, 18, 12, 12));

        STEPdown.setFont(new java.awt.Font("Courier", 1, 14)); // NOI18N
        STEPdown.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        STEPdown.setText("-");
        STEPdown.setToolTipText("Reduce Step value");
        STEPdown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                STEPdownMouseClicked(evt);
            }
        });
        jPanel4.add(STEPdown, new org.netbeans.lib.awtextra.AbsoluteConstraints(214, 32, 12, 12));

        panMain.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, 390, 170));

        saveAsJPG.setText("Save as Image");
        saveAsJPG.setToolTipText("Save Scope Tape as an image");
        saveAsJPG.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsJPGActionPerformed(evt);
            }
        });
        panMain.add(saveAsJPG, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 380, -1, 29));

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Colours  "));
        jPanel5.setOpaque(false);
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        TextBackButtonGroup.add(colText);
        colText.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        colText.setSelected(true);
        colText.setText("Text");
        colText.setToolTipText("Edit Text colour if selected");
        colText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colTextActionPerformed(evt);
            }
        });
        jPanel5.add(colText, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 120, -1, -1));

        TextBackButtonGroup.add(colBack);
        colBack.setFont(new java.awt.Font("Verdana", 0, 13)); // NOI18N
        colBack.setText("Back");
        colBack.setToolTipText("Edit Background colour if selected");
        colBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colBackActionPerformed(evt);
            }
        });
        jPanel5.add(colBack, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 120, 70, -1));

        // Clicking anywhere on the swatch image samples the screen colour under the pointer; see
        // swatchMouseClicked.
        swatch.setToolTipText("Click to select colour");
        swatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                swatchMouseClicked(evt);
            }
        });
        jPanel5.add(swatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 170, 90));

        TurnButtonGroup.add(rbT6);
        rbT6.setText("6");
        rbT6.setToolTipText("Edit colours for Turn #6");
        rbT6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT6ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, -1, -1));

        // Each pan1_k tile shows turn k's text colour and each pan2_k tile its background colour.
        // Clicking a tile selects that turn and colour kind for the next swatch pick.
        pan1_6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_6.setToolTipText("Turn #6 Text Colour");
        pan1_6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_6MouseClicked(evt);
            }
        });

        GroupLayout pan1_6Layout = new GroupLayout(pan1_6);
        pan1_6.setLayout(pan1_6Layout);
        pan1_6Layout.setHorizontalGroup(
            pan1_6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_6Layout.setVerticalGroup(
            pan1_6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_6, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 160, 50, 20));

        pan2_6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_6.setToolTipText("Turn #6 Background Colour");
        pan2_6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_6MouseClicked(evt);
            }
        });

        panBack2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack2Layout = new GroupLayout(panBack2);
        panBack2.setLayout(panBack2Layout);
        panBack2Layout.setHorizontalGroup(
            panBack2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack2Layout.setVerticalGroup(
            panBack2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText2Layout = new GroupLayout(panText2);
        panText2.setLayout(panText2Layout);
        panText2Layout.setHorizontalGroup(
            panText2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText2Layout.setVerticalGroup(
            panText2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        GroupLayout pan2_6Layout = new GroupLayout(pan2_6);
        pan2_6.setLayout(pan2_6Layout);
        pan2_6Layout.setHorizontalGroup(
            pan2_6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 160, Short.MAX_VALUE)
            .add(pan2_6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_6Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        pan2_6Layout.setVerticalGroup(
            pan2_6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
            .add(pan2_6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_6Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(pan2_6Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
        );

        jPanel5.add(pan2_6, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 160, 50, 20));

        TurnButtonGroup.add(rbT1);
        rbT1.setSelected(true);
        rbT1.setText("1");
        rbT1.setToolTipText("Edit colours for Turn #1");
        rbT1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT1ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, -1, -1));

        TurnButtonGroup.add(rbT5);
        rbT5.setText("5");
        rbT5.setToolTipText("Edit colours for Turn #5");
        rbT5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT5ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, -1, 20));

        TurnButtonGroup.add(rbT4);
        rbT4.setText("4");
        rbT4.setToolTipText("Edit colours for Turn #4");
        rbT4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT4ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, -1));

        TurnButtonGroup.add(rbT3);
        rbT3.setText("3");
        rbT3.setToolTipText("Edit colours for Turn #3");
        rbT3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT3ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, -1, -1));

        TurnButtonGroup.add(rbT2);
        rbT2.setText("2");
        rbT2.setToolTipText("Edit colours for Turn #2");
        rbT2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbT2ActionPerformed(evt);
            }
        });
        jPanel5.add(rbT2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, -1, -1));

        pan1_5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_5.setToolTipText("Turn #5 Text Colour");
        pan1_5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_5MouseClicked(evt);
            }
        });

        GroupLayout pan1_5Layout = new GroupLayout(pan1_5);
        pan1_5.setLayout(pan1_5Layout);
        pan1_5Layout.setHorizontalGroup(
            pan1_5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_5Layout.setVerticalGroup(
            pan1_5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_5, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 190, 50, 20));

        pan2_5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_5.setToolTipText("Turn #5 Background Colour");
        pan2_5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_5MouseClicked(evt);
            }
        });

        panBack4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack4Layout = new GroupLayout(panBack4);
        panBack4.setLayout(panBack4Layout);
        panBack4Layout.setHorizontalGroup(
            panBack4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack4Layout.setVerticalGroup(
            panBack4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText4Layout = new GroupLayout(panText4);
        panText4.setLayout(panText4Layout);
        panText4Layout.setHorizontalGroup(
            panText4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText4Layout.setVerticalGroup(
            panText4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        GroupLayout pan2_5Layout = new GroupLayout(pan2_5);
        pan2_5.setLayout(pan2_5Layout);
        pan2_5Layout.setHorizontalGroup(
            pan2_5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 160, Short.MAX_VALUE)
            .add(pan2_5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_5Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        pan2_5Layout.setVerticalGroup(
            pan2_5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
            .add(pan2_5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_5Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(pan2_5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
        );

        jPanel5.add(pan2_5, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 190, 50, 20));

        pan2_3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_3.setToolTipText("Turn #3 Background Colour");
        pan2_3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_3MouseClicked(evt);
            }
        });

        panBack6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack6Layout = new GroupLayout(panBack6);
        panBack6.setLayout(panBack6Layout);
        panBack6Layout.setHorizontalGroup(
            panBack6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack6Layout.setVerticalGroup(
            panBack6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText6Layout = new GroupLayout(panText6);
        panText6.setLayout(panText6Layout);
        panText6Layout.setHorizontalGroup(
            panText6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText6Layout.setVerticalGroup(
            panText6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panBack7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        panBack8.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack8Layout = new GroupLayout(panBack8);
        panBack8.setLayout(panBack8Layout);
        panBack8Layout.setHorizontalGroup(
            panBack8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack8Layout.setVerticalGroup(
            panBack8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText10.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText10Layout = new GroupLayout(panText10);
        panText10.setLayout(panText10Layout);
        panText10Layout.setHorizontalGroup(
            panText10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText10Layout.setVerticalGroup(
            panText10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        GroupLayout panBack7Layout = new GroupLayout(panBack7);
        panBack7.setLayout(panBack7Layout);
        panBack7Layout.setHorizontalGroup(
            panBack7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack7Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        panBack7Layout.setVerticalGroup(
            panBack7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack7Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack7Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
        );

        panBack13.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        panBack14.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack14Layout = new GroupLayout(panBack14);
        panBack14.setLayout(panBack14Layout);
        panBack14Layout.setHorizontalGroup(
            panBack14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack14Layout.setVerticalGroup(
            panBack14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText13.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText13Layout = new GroupLayout(panText13);
        panText13.setLayout(panText13Layout);
        panText13Layout.setHorizontalGroup(
            panText13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText13Layout.setVerticalGroup(
            panText13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panBack15.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        panBack16.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack16Layout = new GroupLayout(panBack16);
        panBack16.setLayout(panBack16Layout);
        panBack16Layout.setHorizontalGroup(
            panBack16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack16Layout.setVerticalGroup(
            panBack16Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText14.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText14Layout = new GroupLayout(panText14);
        panText14.setLayout(panText14Layout);
        panText14Layout.setHorizontalGroup(
            panText14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText14Layout.setVerticalGroup(
            panText14Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        GroupLayout panBack15Layout = new GroupLayout(panBack15);
        panBack15.setLayout(panBack15Layout);
        panBack15Layout.setHorizontalGroup(
            panBack15Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack15Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack15Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        panBack15Layout.setVerticalGroup(
            panBack15Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack15Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack15Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack15Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
        );

        GroupLayout panBack13Layout = new GroupLayout(panBack13);
        panBack13.setLayout(panBack13Layout);
        panBack13Layout.setHorizontalGroup(
            panBack13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack13Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack13Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
            .add(panBack13Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack13Layout.createSequentialGroup()
                    .add(0, 55, Short.MAX_VALUE)
                    .add(panBack15, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .add(0, 55, Short.MAX_VALUE)))
        );
        panBack13Layout.setVerticalGroup(
            panBack13Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack13Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack13Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack13Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
            .add(panBack13Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack13Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack15, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );

        GroupLayout pan2_3Layout = new GroupLayout(pan2_3);
        pan2_3.setLayout(pan2_3Layout);
        pan2_3Layout.setHorizontalGroup(
            pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 160, Short.MAX_VALUE)
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(0, 55, Short.MAX_VALUE)
                    .add(panBack7, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .add(0, 55, Short.MAX_VALUE)))
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(0, 55, Short.MAX_VALUE)
                    .add(panBack13, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .add(0, 55, Short.MAX_VALUE)))
        );
        pan2_3Layout.setVerticalGroup(
            pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack7, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
            .add(pan2_3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_3Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack13, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );

        jPanel5.add(pan2_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 250, 50, 20));

        pan1_4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_4.setToolTipText("Turn #4 Text Colour");
        pan1_4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_4MouseClicked(evt);
            }
        });

        GroupLayout pan1_4Layout = new GroupLayout(pan1_4);
        pan1_4.setLayout(pan1_4Layout);
        pan1_4Layout.setHorizontalGroup(
            pan1_4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_4Layout.setVerticalGroup(
            pan1_4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 220, 50, 20));

        pan1_3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_3.setToolTipText("Turn #3 Text Colour");
        pan1_3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_3MouseClicked(evt);
            }
        });

        GroupLayout pan1_3Layout = new GroupLayout(pan1_3);
        pan1_3.setLayout(pan1_3Layout);
        pan1_3Layout.setHorizontalGroup(
            pan1_3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_3Layout.setVerticalGroup(
            pan1_3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 250, 50, 20));

        pan1_2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_2.setToolTipText("Turn #2 Text Colour");
        pan1_2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_2MouseClicked(evt);
            }
        });

        GroupLayout pan1_2Layout = new GroupLayout(pan1_2);
        pan1_2.setLayout(pan1_2Layout);
        pan1_2Layout.setHorizontalGroup(
            pan1_2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_2Layout.setVerticalGroup(
            pan1_2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 280, 50, 20));

        pan1_1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan1_1.setToolTipText("Turn #1 Text Colour");
        pan1_1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan1_1MouseClicked(evt);
            }
        });

        GroupLayout pan1_1Layout = new GroupLayout(pan1_1);
        pan1_1.setLayout(pan1_1Layout);
        pan1_1Layout.setHorizontalGroup(
            pan1_1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan1_1Layout.setVerticalGroup(
            pan1_1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan1_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 310, 50, 20));

        pan2_4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_4.setToolTipText("Turn #4 Background Colour");
        pan2_4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_4MouseClicked(evt);
            }
        });

        panBack10.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack10Layout = new GroupLayout(panBack10);
        panBack10.setLayout(panBack10Layout);
        panBack10Layout.setHorizontalGroup(
            panBack10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack10Layout.setVerticalGroup(
            panBack10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText11.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText11Layout = new GroupLayout(panText11);
        panText11.setLayout(panText11Layout);
        panText11Layout.setHorizontalGroup(
            panText11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText11Layout.setVerticalGroup(
            panText11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panBack11.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        panBack12.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panBack12Layout = new GroupLayout(panBack12);
        panBack12.setLayout(panBack12Layout);
        panBack12Layout.setHorizontalGroup(
            panBack12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panBack12Layout.setVerticalGroup(
            panBack12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        panText12.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        GroupLayout panText12Layout = new GroupLayout(panText12);
        panText12.setLayout(panText12Layout);
        panText12Layout.setHorizontalGroup(
            panText12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        panText12Layout.setVerticalGroup(
            panText12Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        GroupLayout panBack11Layout = new GroupLayout(panBack11);
        panBack11.setLayout(panBack11Layout);
        panBack11Layout.setHorizontalGroup(
            panBack11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack11Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack11Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );
        panBack11Layout.setVerticalGroup(
            panBack11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
            .add(panBack11Layout.createParallelGroup(GroupLayout.LEADING)
                .add(panBack11Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack11Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
        );

        GroupLayout pan2_4Layout = new GroupLayout(pan2_4);
        pan2_4.setLayout(pan2_4Layout);
        pan2_4Layout.setHorizontalGroup(
            pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 160, Short.MAX_VALUE)
            .add(pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_4Layout.createSequentialGroup()
                    .add(50, 50, 50)
                    .add(panText11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(10, 10, 10)
                    .add(panBack10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
            .add(pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_4Layout.createSequentialGroup()
                    .add(0, 55, Short.MAX_VALUE)
                    .add(panBack11, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .add(0, 55, Short.MAX_VALUE)))
        );
        pan2_4Layout.setVerticalGroup(
            pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
            .add(pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_4Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(panText11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(panBack10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(0, 0, Short.MAX_VALUE)))
            .add(pan2_4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(pan2_4Layout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(panBack11, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE)))
        );

        jPanel5.add(pan2_4, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 220, 50, 20));

        pan2_2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_2.setToolTipText("Turn #2 Background Colour");
        pan2_2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_2MouseClicked(evt);
            }
        });

        GroupLayout pan2_2Layout = new GroupLayout(pan2_2);
        pan2_2.setLayout(pan2_2Layout);
        pan2_2Layout.setHorizontalGroup(
            pan2_2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan2_2Layout.setVerticalGroup(
            pan2_2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan2_2, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 280, 50, 20));

        pan2_1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pan2_1.setToolTipText("Turn #1 Background Colour");
        pan2_1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                pan2_1MouseClicked(evt);
            }
        });

        GroupLayout pan2_1Layout = new GroupLayout(pan2_1);
        pan2_1.setLayout(pan2_1Layout);
        pan2_1Layout.setHorizontalGroup(
            pan2_1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 48, Short.MAX_VALUE)
        );
        pan2_1Layout.setVerticalGroup(
            pan2_1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 18, Short.MAX_VALUE)
        );

        jPanel5.add(pan2_1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 310, 50, 20));

        panMain.add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 10, 190, 350));

        // The content pane holds only panMain at a preferred 598 × 420. pack sizes the dialog to
        // fit, and the setResizable(false) call above keeps it at that size.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(panMain, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        
    /**
     * Commits the diameter field. The text is passed through Global.formatNicely, parsed,
     * converted when cm is shown, clamped to 0.75–4.0 in the stored unit and stored, then the
     * label is resized. On a parse failure it beeps, puts the stored value back in the shown unit,
     * reports it and changes nothing. In inch mode, typing 5 stores 4.0 and update then shows
     * "4.00"; typing 0.5 stores 0.75.
     */
    private void dealWithKD() {
        String s = Global.formatNicely(txtKD.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            // Multiplying by 1 / I2CM undoes the multiplication by I2CM that update uses for
            // display, so cm input ends up in the same unit as inch input.
            n *= Global.iif(!impKDUnits, (1 / Global.I2CM), 1.0);
        } catch (Exception ex) {
            Global.beep();
            // Dividing by 1 / I2CM equals multiplying by I2CM, so the restored text matches what
            // update would show for the stored value.
            txtKD.setText(String.format("%1.2f", Global.ST_Diameter[Global.setup] / Global.iif(!impKDUnits, (1 / Global.I2CM), 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Knob Diameter\nUsing previous value\n(Diameter = %1.2f %s)", Global.ST_Diameter[Global.setup] / Global.iif(!impKDUnits, (1 / Global.I2CM), 1.0), Global.iif(!impKDUnits, "cm", "inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Limits are applied after conversion, so they are in the stored unit whichever unit was
        // typed.
        if (n < 0.75) {
            n = 0.75;
        }
        if (n > 4.0) {
            n = 4.0;
        }
        Global.ST_Diameter[Global.setup] = n;
        // Only the label size depends on the diameter, so the table is not rebuilt. sizeLabel runs
        // directly and update(false) reformats the fields.
        sizeLabel();
        update(false);
    }

    /**
     * Same flow as dealWithKD for the knob height, with the stored value clamped to 0.5–2.5.
     * Typing 3 in inch mode stores 2.5, and off Mac the label height becomes 2.5 × 96 + 50 = 290
     * pixels.
     */
    private void dealWithKH() {
        String s = Global.formatNicely(txtKH.getText());
        double n;
        try {
            n = Double.parseDouble(s);
            n *= Global.iif(!impKHUnits, (1 / Global.I2CM), 1.0);
        } catch (Exception ex) {
            Global.beep();
            txtKH.setText(String.format("%1.2f", Global.ST_Height[Global.setup] / Global.iif(!impKHUnits, (1 / Global.I2CM), 1.0)));
            JOptionPane.showMessageDialog(this, String.format("Bad Knob Height\nUsing previous value\n(Height = %1.2f %s)", Global.ST_Height[Global.setup] / Global.iif(!impKHUnits, (1 / Global.I2CM), 1.0), Global.iif(!impKHUnits, "cm", "inch")), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < 0.5) {
            n = 0.5;
        }
        if (n > 2.5) {
            n = 2.5;
        }
        Global.ST_Height[Global.setup] = n;
        sizeLabel();
        update(false);
    }

    /**
     * Clicks per rev are whole numbers clamped to 16–120. The table is rebuilt because every turn
     * and position is derived from this value. Typing 10 stores 16, and a range 45 clicks past mc
     * then lands on turn 45 / 16 = 2, at position 16 − 13 = 3.
     */
    private void dealWithCPR() {
        // clicks / revolution
        String s = Global.formatNicely(txtCPR.getText());
        int n;
        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            Global.beep();
            txtCPR.setText(String.format("%d", Global.ST_CPR[Global.setup]));
            JOptionPane.showMessageDialog(this, String.format("Bad Click/rev\nUsing previous value\n(Clicks/rev = %d)", Global.ST_CPR[Global.setup]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < 16) {
            n = 16;
        }
        if (n > 120) {
            n = 120;
        }
        Global.ST_CPR[Global.setup] = n;
        update(true);
    }

    /**
     * Turn limit, clamped to 1–6, which matches the six turn colour pairs. Fill_ClkArray stops
     * adding ranges beyond mx once a range's turn equals this value, so it is rebuilt here.
     */
    private void dealWithMT() {
        // maximum turns
        String s = Global.formatNicely(txtMT.getText());
        int n;
        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            Global.beep();
            txtMT.setText(String.format("%d", Global.ST_MT[Global.setup]));
            JOptionPane.showMessageDialog(this, String.format("Bad Max. Turns\nUsing previous value\n(Max. Turns = %d)", Global.ST_MT[Global.setup]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < 1) {
            n = 1;
        }
        if (n > 6) {
            n = 6;
        }
        Global.ST_MT[Global.setup] = n;
        update(true);
    }

    /**
     * Range step, clamped to 1–50. It shapes the table only in Step mode, but update(true)
     * rebuilds it whichever mode is chosen. Typing 0 stores 1, which in Step mode gives a row for
     * each range from 1 to MaxR − 2 before repeats are dropped.
     */
    private void dealWithStep() {
        // range step
        String s = Global.formatNicely(txtStep.getText());
        int n;
        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            Global.beep();
            txtStep.setText(String.format("%d", Global.ST_Step[Global.setup]));
            JOptionPane.showMessageDialog(this, String.format("Bad Step\nUsing previous value\n(Step = %d)", Global.ST_Step[Global.setup]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < 1) {
            n = 1;
        }
        if (n > 50) {
            n = 50;
        }
        Global.ST_Step[Global.setup] = n;
        update(true);
    }

    /**
     * Text size in points, clamped to 4–30 and stored in ST_TextSize. update(true) also rebuilds
     * the table and resizes the label.
     */
    private void dealWithTextSize() {
        // text size
        String s = Global.formatNicely(txtTextSize.getText());
        int n;
        try {
            n = Integer.parseInt(s);
        } catch (Exception ex) {
            Global.beep();
            txtTextSize.setText(String.format("%d", Global.ST_TextSize[Global.setup]));
            JOptionPane.showMessageDialog(this, String.format("Bad Text Size\nUsing previous value\n(Text Size = %d points)", Global.ST_TextSize[Global.setup]), "Data Entry Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (n < 4) {
            n = 4;
        }
        if (n > 30) {
            n = 30;
        }
        Global.ST_TextSize[Global.setup] = n;
        update(true);
    }

    /**
     * Saves the label position under the keys init reads, lets the label save its own location,
     * and hides the label. It then saves and hides the dialog. Both windows are hidden, not
     * disposed, so a later init can show them again; the label is disposed only when the next init
     * replaces it.
     */
    public void exit() {
        prefs.putInt("cgp4_scopelabel_x", label.getX());
        prefs.putInt("cgp4_scopelabel_y", label.getY());
        label.writeLocation();
        label.setVisible(false);
        writeLocation();
        this.setVisible(false);
    }

    /**
     * Close recalculates the trajectory with Global.INC where init passed 0. It then stores the
     * custom range text as the area holds it, including any spaces customRange added, and finishes
     * through the common exit path.
     */
    private void butOKActionPerformed(java.awt.event.ActionEvent evt) {
        // redo trajectory with current settings
        int x = Global.setup;
        Global.Get_Trajectory(x, Global.MV[x], Global.BC[x], Global.ZR[x], Global.SH[x], Global.Curve[x], Global.INC, false);
        Global.ST_CustomRanges[Global.setup] = txtRanges.getText();
        exit(); 
    }

    /**
     * Printing is delegated entirely to the label window.
     */
    private void butPrintActionPerformed(java.awt.event.ActionEvent evt) {
        label.printLabel();
    }

    /**
     * Enter commits the field at once; other keys only edit the text until Enter or focus loss.
     */
    private void txtKDKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithKD();
        }
    }

    /**
     * Moving focus elsewhere commits the typed value too, through the same method Enter uses.
     */
    private void txtKDFocusLost(java.awt.event.FocusEvent evt) {
        dealWithKD();
    }

    private void txtKHKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithKH();
        }
    }

    private void txtKHFocusLost(java.awt.event.FocusEvent evt) {
        dealWithKH();
    }

    private void txtCPRKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithCPR();
        }
    }

    private void txtCPRFocusLost(java.awt.event.FocusEvent evt) {
        dealWithCPR();
    }

    private void txtMTKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithMT();
        }
    }

    private void txtMTFocusLost(java.awt.event.FocusEvent evt) {
        dealWithMT();
    }

    private void txtStepFocusLost(java.awt.event.FocusEvent evt) {
        dealWithStep();
    }

    private void txtStepKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithStep();
        }
    }

    /**
     * Reverse is stored and the table rebuilt through update(true), unlike bold, italic and click
     * lines, which only redraw.
     */
    private void reverseActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_Reverse[Global.setup] = reverse.isSelected();
        update(true);
    }

    /**
     * Style flags only change drawing, so update(false) skips the table rebuild and label resize.
     */
    private void boldTextActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_BoldText[Global.setup] = boldText.isSelected();
        update(false);
    }

    private void italicTextActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_ItalicText[Global.setup] = italicText.isSelected();
        update(false);
    }

    /**
     * The label writes its own image. update(false) afterwards refreshes the dialog, including the
     * save button's tooltip.
     */
    private void saveAsJPGActionPerformed(java.awt.event.ActionEvent evt) {
        label.saveJPG();
        update(false);
    }

    /**
     * Choosing a numbering mode stores 0 to 3 and rebuilds the table. update also enables the step
     * box only for mode 0 and the range text only for mode 3.
     */
    private void numberMode0ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_NumberMode[Global.setup] = 0;
        update(true);
    }

    private void numberMode1ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_NumberMode[Global.setup] = 1;
        update(true);
    }

    private void numberMode2ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_NumberMode[Global.setup] = 2;
        update(true);
    }

    private void numberMode3ActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_NumberMode[Global.setup] = 3;
        update(true);
    }

    /**
     * Enter stores the custom range text trimmed and rebuilds the table; customRange pads it with
     * spaces again while matching.
     */
    private void txtRangesKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            Global.ST_CustomRanges[Global.setup] = txtRanges.getText().trim();
            update(true);
        }
    }

    private void showLinesActionPerformed(java.awt.event.ActionEvent evt) {
        Global.ST_ShowLines[Global.setup] = showLines.isSelected();
        update(false);
    }

    /**
     * col and row only steer where the next swatch pick goes; nothing in Global changes until the
     * swatch is clicked.
     */
    private void colTextActionPerformed(java.awt.event.ActionEvent evt) {
        col = 0; // text
        update(false);
    }

    private void colBackActionPerformed(java.awt.event.ActionEvent evt) {
        col = 1; // background
        update(false);
    }

    /**
     * Turn buttons 1 to 6 set row 0 to 5, the index into ST_TextColour and ST_BackColour.
     */
    private void rbT1ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 0;
        update(false);
    }

    private void rbT2ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 1;
        update(false);
    }

    private void rbT3ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 2;
        update(false);
    }

    private void rbT4ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 3;
        update(false);
    }

    private void rbT5ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 4;
        update(false);
    }

    private void rbT6ActionPerformed(java.awt.event.ActionEvent evt) {
        row = 5;
        update(false);
    }

    /**
     * Takes the colour of the screen pixel under the mouse pointer, read through java.awt.Robot,
     * so the value is exactly what is drawn at that point. It goes into turn row + 1's text or
     * background colour, as col says. The pointer is looked up again after the Robot is created,
     * and that second location is the one used.
     */
    private void swatchMouseClicked(java.awt.event.MouseEvent evt) {
        java.awt.PointerInfo pointer = java.awt.MouseInfo.getPointerInfo();
        java.awt.Point coord = pointer.getLocation();
        java.awt.Robot robot = null;
        try {
            robot = new java.awt.Robot();
        } catch (java.awt.AWTException ex) {
            // A failure to create the Robot is logged under the logger named for AppColours.
            Logger.getLogger(AppColours.class.getName()).log(Level.SEVERE, null, ex);
        }
        coord = java.awt.MouseInfo.getPointerInfo().getLocation();
        if (col == 0) {
            // col 0 writes the text colour; any other value writes the background colour.
            Global.ST_TextColour[row] = robot.getPixelColor((int) coord.getX(), (int) coord.getY());
        } else {
            Global.ST_BackColour[row] = robot.getPixelColor((int) coord.getX(), (int) coord.getY());
        }
        // updateSwatch recolours the tile from Global before update redraws the label with the new
        // colour.
        updateSwatch();
        update(false);
    }

    /**
     * Clicking a colour tile selects its turn and colour kind in one step. setSelected on the
     * radio buttons does not fire their action handlers, so row and col are set directly here.
     */
    private void pan1_6MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 5;
        colText.setSelected(true);
        rbT6.setSelected(true);
        update(false);
    }

    /**
     * Background tile for turn 6: col 1, row 5. The remaining tile handlers follow the same
     * pattern for turns 5 down to 1.
     */
    private void pan2_6MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 5;
        colBack.setSelected(true);
        rbT6.setSelected(true);
        update(false);
    }

    private void pan1_5MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 4;
        colText.setSelected(true);
        rbT5.setSelected(true);
        update(false);
    }

    private void pan2_5MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 4;
        colBack.setSelected(true);
        rbT5.setSelected(true);
        update(false);
    }

    private void pan1_4MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 3;
        colText.setSelected(true);
        rbT4.setSelected(true);
        update(false);
    }

    private void pan2_4MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 3;
        colBack.setSelected(true);
        rbT4.setSelected(true);
        update(false);
    }

    private void pan1_3MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 2;
        colText.setSelected(true);
        rbT3.setSelected(true);
        update(false);
    }

    private void pan2_3MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 2;
        colBack.setSelected(true);
        rbT3.setSelected(true);
        update(false);
    }

    private void pan1_2MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 1;
        colText.setSelected(true);
        rbT2.setSelected(true);
        update(false);
    }

    private void pan2_2MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 1;
        colBack.setSelected(true);
        rbT2.setSelected(true);
        update(false);
    }

    private void pan1_1MouseClicked(java.awt.event.MouseEvent evt) {
        col = 0;
        row = 0;
        colText.setSelected(true);
        rbT1.setSelected(true);
        update(false);
    }

    private void pan2_1MouseClicked(java.awt.event.MouseEvent evt) {
        col = 1;
        row = 0;
        colBack.setSelected(true);
        rbT1.setSelected(true);
        update(false);
    }

    private void txtTextSizeFocusLost(java.awt.event.FocusEvent evt) {
        dealWithTextSize();
    }

    private void txtTextSizeKeyPressed(java.awt.event.KeyEvent evt) {
        int key = evt.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            dealWithTextSize();
        }
    }

    /**
     * Parses the shown size, adds one and commits through dealWithTextSize, whose clamp keeps it
     * within 4–30: from 30, + gives 31 and 30 is stored.
     */
    private void TSupMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtTextSize.getText()));
        d++;
        txtTextSize.setText(String.format("%d", d));
        dealWithTextSize();
    }

    /**
     * From 4, − gives 3, which the clamp in dealWithTextSize brings back to 4.
     */
    private void TSdownMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtTextSize.getText()));
        d--;
        txtTextSize.setText(String.format("%d", d));
        dealWithTextSize();
    }

    /**
     * From 6, + gives 7, which dealWithMT stores as 6; each accepted change rebuilds the table.
     */
    private void TURNupMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtMT.getText()));
        d++;
        txtMT.setText(String.format("%d", d));
        dealWithMT();
    }

    /**
     * From 1, − gives 0, which dealWithMT stores as 1.
     */
    private void TURNdownMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtMT.getText()));
        d--;
        txtMT.setText(String.format("%d", d));
        dealWithMT();
    }

    /**
     * From 50, + gives 51, which dealWithStep stores as 50; each press rebuilds the table.
     */
    private void STEPupMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtStep.getText()));
        d++;
        txtStep.setText(String.format("%d", d));
        dealWithStep();
    }

    /**
     * From 1, − gives 0, which dealWithStep stores as 1.
     */
    private void STEPdownMouseClicked(java.awt.event.MouseEvent evt) {
        int d = Integer.parseInt(Global.formatNicely(txtStep.getText()));
        d--;
        txtStep.setText(String.format("%d", d));
        dealWithStep();
    }

    /**
     * Switching units only changes how the diameter is shown and parsed. The stored value stays,
     * and update(false) reformats the field in the new unit. The isVisible guard ignores events
     * fired while init sets the combo on a dialog that is not yet showing.
     */
    private void comboKDActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.isVisible()) {
            switch (comboKD.getSelectedIndex()) {
                case 0:
                    impKDUnits = true;
                    break;
                case 1:
                    impKDUnits = false;
                    break;
            }
            update(false);
        }
    }

    /**
     * Same for the knob height. After init starts both unit choices equal, each combo changes only
     * its own flag.
     */
    private void comboKHActionPerformed(java.awt.event.ActionEvent evt) {
        if (this.isVisible()) {
            switch (comboKH.getSelectedIndex()) {
                case 0:
                    impKHUnits = true;
                    break;
                case 1:
                    impKHUnits = false;
                    break;
            }
            update(false);
        }
    }


    // Variables declaration - do not modify                     
    private javax.swing.JLabel STEPdown;
    private javax.swing.JLabel STEPup;
    private javax.swing.JLabel TSdown;
    private javax.swing.JLabel TSup;
    private javax.swing.JLabel TURNdown;
    private javax.swing.JLabel TURNup;
    /**
     * Groups colText and colBack so exactly one of text and background is the colour target.
     */
    private javax.swing.ButtonGroup TextBackButtonGroup;
    private javax.swing.ButtonGroup TurnButtonGroup;
    private javax.swing.JCheckBox boldText;
    private javax.swing.JButton butOK;
    private javax.swing.JButton butPrint;
    private javax.swing.JRadioButton colBack;
    private javax.swing.JRadioButton colText;
    /**
     * Public static, so every ScopeTape instance assigns these in initComponents and they refer to
     * the combos of the most recently built dialog.
     */
    public static javax.swing.JComboBox comboKD;
    public static javax.swing.JComboBox comboKH;
    private javax.swing.JCheckBox italicText;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel labStepU;
    /**
     * numberMode0 to numberMode3 correspond to ST_NumberMode values 0 to 3.
     */
    private javax.swing.JRadioButton numberMode0;
    private javax.swing.JRadioButton numberMode1;
    private javax.swing.JRadioButton numberMode2;
    private javax.swing.JRadioButton numberMode3;
    private javax.swing.ButtonGroup numberModeButtonGroup;
    /**
     * pan1_1 to pan1_6 are the text colour tiles for turns 1 to 6, coloured by updateSwatch.
     */
    private javax.swing.JPanel pan1_1;
    private javax.swing.JPanel pan1_2;
    private javax.swing.JPanel pan1_3;
    private javax.swing.JPanel pan1_4;
    private javax.swing.JPanel pan1_5;
    private javax.swing.JPanel pan1_6;
    /**
     * pan2_1 to pan2_6 are the background colour tiles for turns 1 to 6, coloured by updateSwatch.
     */
    private javax.swing.JPanel pan2_1;
    private javax.swing.JPanel pan2_2;
    private javax.swing.JPanel pan2_3;
    private javax.swing.JPanel pan2_4;
    private javax.swing.JPanel pan2_5;
    private javax.swing.JPanel pan2_6;
    private javax.swing.JPanel panBack10;
    private javax.swing.JPanel panBack11;
    private javax.swing.JPanel panBack12;
    private javax.swing.JPanel panBack13;
    private javax.swing.JPanel panBack14;
    private javax.swing.JPanel panBack15;
    private javax.swing.JPanel panBack16;
    private javax.swing.JPanel panBack2;
    private javax.swing.JPanel panBack4;
    private javax.swing.JPanel panBack6;
    private javax.swing.JPanel panBack7;
    private javax.swing.JPanel panBack8;
    private javax.swing.JPanel panMain;
    /**
     * The gradient most recently added by update, kept so the next update can remove it. It is
     * null until the first update; the gradient init adds is not stored here.
     */
    private SimpleGradient gradient;
    private javax.swing.JPanel panText10;
    private javax.swing.JPanel panText11;
    private javax.swing.JPanel panText12;
    private javax.swing.JPanel panText13;
    private javax.swing.JPanel panText14;
    private javax.swing.JPanel panText2;
    private javax.swing.JPanel panText4;
    private javax.swing.JPanel panText6;
    /**
     * rbT1 to rbT6 set row to 0 to 5 when chosen, and the tile handlers select them to match.
     */
    private javax.swing.JRadioButton rbT1;
    private javax.swing.JRadioButton rbT2;
    private javax.swing.JRadioButton rbT3;
    private javax.swing.JRadioButton rbT4;
    private javax.swing.JRadioButton rbT5;
    private javax.swing.JRadioButton rbT6;
    private javax.swing.JCheckBox reverse;
    private javax.swing.JButton saveAsJPG;
    private javax.swing.JCheckBox showLines;
    private javax.swing.JLabel swatch;
    private javax.swing.JTextField txtCPR;
    private javax.swing.JTextField txtKD;
    private javax.swing.JTextField txtKH;
    private javax.swing.JTextField txtMT;
    /**
     * Holds the custom range list; customRange rewrites its text while matching, and Enter or
     * Close stores it in ST_CustomRanges.
     */
    private javax.swing.JTextArea txtRanges;
    private javax.swing.JTextField txtStep;
    private javax.swing.JTextField txtTextSize;
    // End of variables declaration                   

}
