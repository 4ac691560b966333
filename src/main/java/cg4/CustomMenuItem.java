package cg4;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * This is a JMenuItem subclass that ignores all MouseEvents.
 */
public class CustomMenuItem extends JMenuItem {

    public CustomMenuItem(String text) {
        super(text);
    }

    public CustomMenuItem() {
    }

    /**
     * Skipping super drops every mouse event, so the mouse never reaches any listener.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
    }

}
