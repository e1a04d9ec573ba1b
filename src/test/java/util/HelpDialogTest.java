/*
 * Opens the application, presses How To in the main window and checks that every topic in the help
 * window shows its own page. Each topic is selected in turn, and the test polls the editor pane
 * for up to five seconds until its text starts with the topic's heading. A page containing "not
 * found" fails the test.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import gui.MainWindow;

class HelpDialogTest {

    @AfterEach
    void tearDown() {
        // Closes every window so none is left for the next test.
        closeAll();
    }

    private static String shownText(JEditorPane pane) {
        return call(() -> {
            Document d = pane.getDocument();
            return d.getText(0, d.getLength());
        });
    }

    @Test
    void everyTopicShowsItsPage() {
        call(() -> new Draritra());
        click(frame(MainWindow.class), "How To");
        HelpDialog.HelpWindow help = frame(HelpDialog.HelpWindow.class);
        JList topics = find(help, JList.class, null);
        JEditorPane pane = find(help, JEditorPane.class, null);
        // The first topic is selected when the window opens.
        assertEquals(0, call(() -> topics.getSelectedIndex()));

        int n = call(() -> topics.getModel().getSize());
        // Going from last to first means the first selection is not the page already shown, so the
        // wait cannot pass early.
        for (int i = n - 1; i >= 0; i--) {
            int index = i;
            String heading = call(() -> topics.getModel().getElementAt(index).toString())
                    .replace(" - ", "");
            edt(() -> topics.setSelectedIndex(index));
            // Pages load on a thread of their own.
            long end = System.currentTimeMillis() + 5000;
            while (!shownText(pane).trim().startsWith(heading) && System.currentTimeMillis() < end) {
                pause(50);
            }
            String text = shownText(pane);
            assertFalse(text.contains("not found"), text);
            assertTrue(text.trim().startsWith(heading), heading + " not shown: " + text);
        }
    }
}
