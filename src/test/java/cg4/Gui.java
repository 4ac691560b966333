package cg4;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program as a user does: it starts it once per test run, with its home folder under
 * target/, and clicks its menus, fills its fields and answers its dialogs.
 */
final class Gui {

    static ChairGun4 window;

    interface Action {
        void run() throws Exception;
    }

    /** Starts the program once, then puts the setups, units and settings back as they started. */
    static synchronized ChairGun4 start() throws Exception {
        if (window == null) {
            File home = new File(System.getProperty("user.home"));
            deleteTree(home);
            home.mkdirs();
            ChairGun4.main(new String[0]);
            long end = System.currentTimeMillis() + 30000;
            while ((ChairGun4.window == null || !ChairGun4.window.isShowing()) && System.currentTimeMillis() < end) Thread.sleep(50);
            window = ChairGun4.window;
            edt(() -> Global.saveData("testbase"));
        }
        reset();
        return window;
    }

    static void reset() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) if (w != window && w.isShowing()) w.dispose();
            for (JComboBox<String> c : new JComboBox[] { ChairGun4.comboMV, ChairGun4.comboRangeUnit, ChairGun4.comboZR, ChairGun4.comboSH,
                    ChairGun4.comboPOIUnit, ChairGun4.comboWT, ChairGun4.comboKE }) c.setSelectedIndex(0);
            Global.loadData(Global.dataPath + "testbase.cgp4");
            Global.setup = 0;
            Global.updatecalmags(0);
            for (int i = 0; i < 4; i++) Global.comboChecked[i] = i == 0;
            for (int i = 0; i < 6; i++) Global.wind[i] = Global.defaultWind[i].clone();
            Global.compareMode = Global.CM_NORMAL;
            Global.currentGraph = 0;
            Global.AMB_TEMP = Global.ICAO_TEMP;
            Global.AMB_PRES = Global.ICAO_PRES;
            Global.AMB_HUMIDITY = 0;
            Global.useWAWS = false;
            Global.laserON = false;
            Global.INC = 0;
            Global.KZ = 1.0;
            window.updatePOI();
        });
    }

    static void edt(Action action) throws Exception {
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
    }

    static <T> T get(Callable<T> value) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        edt(() -> result.set(value.call()));
        return result.get();
    }

    /** Runs an action that may open a modal dialog, without waiting for it. */
    static void later(Action action) {
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The first menu item of that text, or the one in the submenu named first. */
    static JMenuItem menuItem(String... path) {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            JMenuItem m = find(window.getJMenuBar().getMenu(i), path[0]);
            if (m != null && path.length > 1) m = find((JMenu) m, path[1]);
            if (m != null) return m;
        }
        throw new AssertionError("no menu item " + String.join(" > ", path));
    }

    private static JMenuItem find(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu) {
                JMenuItem m = text.equals(((JMenu) c).getText()) ? (JMenuItem) c : find((JMenu) c, text);
                if (m != null) return m;
            } else if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        }
        return null;
    }

    /** Clicks a menu item as the user does; a modal dialog it opens is left showing. */
    static void click(String text) {
        later(() -> menuItem(text).doClick());
    }

    /** Sets a check-box menu item to a state. */
    static void option(String text, boolean on) throws Exception {
        edt(() -> {
            if (menuItem(text).isSelected() != on) menuItem(text).doClick();
        });
    }

    /**
     * Focuses a field, types into it and presses Enter: its action, or else its key listener. A
     * message it opens is left showing.
     */
    static void type(JTextField field, String text) throws Exception {
        edt(() -> field.requestFocusInWindow());
        long end = System.currentTimeMillis() + 1000;
        while (!get(field::isFocusOwner) && System.currentTimeMillis() < end) Thread.sleep(20);
        later(() -> {
            field.setText(text);
            if (field.getActionListeners().length > 0) field.postActionEvent();
            else field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
        edt(() -> { });
    }

    /** Clicks a menu item and waits for the window it opens. */
    static <T extends Window> T open(String item, Class<T> type) throws Exception {
        click(item);
        return await(type);
    }

    /** Runs a window's own closing handler and waits until it is hidden and what followed has run. */
    static void close(Window w, String handler) throws Exception {
        handler(w, handler);
        long end = System.currentTimeMillis() + 15000;
        while (get(w::isShowing) && System.currentTimeMillis() < end) Thread.sleep(20);
        edt(() -> { });
    }

    /** The text that a label, a text component or a button of a window shows. */
    static String shown(Object owner, String name) throws Exception {
        return get(() -> {
            Object c = field(owner, name);
            if (c instanceof JLabel) return ((JLabel) c).getText();
            if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
            return ((JTextComponent) c).getText();
        });
    }

    /** The strings a component draws when painted, in order. */
    static List<String> texts(Component c) throws Exception {
        List<String> out = new ArrayList<>();
        edt(() -> {
            BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
            c.paint(new Recorder(img.createGraphics(), out));
        });
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T await(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    edt(() -> { }); // lets what follows the opening run first
                    return (T) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static JDialog awaitTitled(String title) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog titled " + title);
    }

    /** Waits for a message or question titled so, answers it and returns its text. */
    static String answer(String title, Object value) throws Exception {
        JDialog d = awaitTitled(title);
        JOptionPane pane = (JOptionPane) first(d, JOptionPane.class);
        String text = String.valueOf(pane.getMessage());
        edt(() -> pane.setValue(value));
        return text;
    }

    static String message(String title) throws Exception {
        return answer(title, JOptionPane.OK_OPTION);
    }

    /** Waits for a file chooser and chooses the file. */
    static void choose(File file) throws Exception {
        choose(file, true);
    }

    /** Waits for a file chooser, highlights the file and then approves or cancels. */
    static void choose(File file, boolean approve) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                JFileChooser chooser = w.isShowing() ? (JFileChooser) first(w, JFileChooser.class) : null;
                if (chooser != null) {
                    edt(() -> {
                        chooser.setSelectedFile(file);
                        if (approve) chooser.approveSelection();
                        else chooser.cancelSelection();
                    });
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser shown");
    }

    static Component first(Component c, Class<?> type) {
        if (type.isInstance(c)) return c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = first(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name);
    }

    static JTextField text(Object owner, String name) throws Exception {
        return (JTextField) field(owner, name);
    }

    /** Calls a dialog's own handler, with null for its event. */
    static void handler(Object owner, String name) {
        later(() -> {
            for (Method m : owner.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    m.invoke(owner, new Object[m.getParameterCount()]);
                    return;
                }
            }
            throw new AssertionError("no method " + name);
        });
    }

    /** Paints a component into an image of its size. */
    static BufferedImage paint(Component c) throws Exception {
        return get(() -> {
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            c.paint(img.getGraphics());
            return img;
        });
    }

    static int count(BufferedImage img, java.awt.Color colour) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) if (img.getRGB(x, y) == colour.getRGB()) n++;
        return n;
    }

    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    private Gui() {
    }
}
