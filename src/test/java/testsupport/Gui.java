package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows from tests: runs code on the event thread, finds components by their
 * text, and answers the modal dialogs that an action opens.
 */
public final class Gui {

    private Gui() {
    }

    /** Runs r on the event thread and waits for it. */
    public static void edt(Runnable r) {
        call(() -> {
            r.run();
            return null;
        });
    }

    /** Runs c on the event thread and returns its result. */
    public static <T> T call(Callable<T> c) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(c.call());
                } catch (Throwable t) {
                    error.set(t);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (error.get() != null) {
            throw new RuntimeException(error.get());
        }
        return result.get();
    }

    /**
     * Starts the action on the event thread, waits for the modal dialog it opens, answers it with
     * value (e.g. JOptionPane.YES_OPTION; null just closes it) and returns the dialog's title and
     * message, separated by a newline.
     */
    public static String answer(Runnable action, Object value) {
        SwingUtilities.invokeLater(action);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JDialog d = (JDialog) w;
                    JOptionPane pane = find(d, JOptionPane.class, null);
                    String text = d.getTitle() + "\n" + (pane == null ? "" : String.valueOf(pane.getMessage()));
                    edt(() -> {
                        if (pane != null && value != null) {
                            pane.setValue(value);
                        }
                        d.dispose();
                    });
                    edt(() -> { });
                    return text;
                }
            }
            pause(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /** Starts the action and closes the message dialog it opens; returns its title and message. */
    public static String dismiss(Runnable action) {
        return answer(action, null);
    }

    /** The first showing frame of the given type, or null. */
    public static <T extends Frame> T frame(Class<T> type) {
        for (Frame f : Frame.getFrames()) {
            if (type.isInstance(f) && f.isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first component of the type inside c (menus included) whose text is text, or any when text is null. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(child) && (text == null
                    || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button or menu item with this text in the frame, on the event thread. */
    public static void click(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        edt(b::doClick);
    }

    /** Hides every window left open, so that the next test starts from none. */
    public static void closeAll() {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.setVisible(false);
            }
        });
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
