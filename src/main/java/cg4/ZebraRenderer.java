/*
 * Renders each list cell with the default look, then gives odd-index unselected rows a pale blue
 * shade and even-index rows the list's own background.
 */
package cg4;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer that shades every other row, unless the row is selected.
 */
public class ZebraRenderer extends DefaultListCellRenderer {

    private static final Color SHADE = new Color(235, 240, 250);

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Selected rows keep the selection background that the superclass has already set.
        if (!isSelected) c.setBackground(index % 2 == 0 ? list.getBackground() : SHADE);
        return c;
    }
}
