/*
 * Drives the root-cause flow end to end: it builds five prioritized requirements, opens a graph
 * window from the main window and picks points on its canvas with synthetic clicks. It then shows
 * the matrix, fills in causes and ticks, and saves to an Excel file that is read back with jxl.
 * Point positions are worked out from PRIO and the canvas size, so the canvas must be laid out
 * before the first click. Saving opens a modal file chooser, so the save is posted to the event
 * thread while the test thread polls for the dialog and answers it.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;
import jxl.Sheet;
import jxl.Workbook;

class ImprovementsWindowTest {

    // Priorities (criterion 1, criterion 2) of requirements R1..R5
    static final double[][] PRIO = {{0.1, 0.1}, {0.3, 0.2}, {0.5, 0.4}, {0.2, 0.6}, {0.4, 0.5}};

    @AfterEach
    void tearDown() {
        closeAll();
    }

    @Test
    void matrixIsSavedWithCheckedRowAndGraph() throws Exception {
        Draritra p = call(() -> new Draritra());
        RequirementList list = new RequirementList();
        list.setPrioMethod(RequirementList.PAIR_WISE);
        list.setPrioCriteria1("Value");
        list.setPrioCriteria2("Cost");
        for (int i = 0; i < PRIO.length; i++) {
            Requirement r = new Requirement();
            r.setReqNbr("R" + (i + 1));
            r.setReq("Requirement " + (i + 1));
            r.setPriority1(PRIO[i][0]);
            r.setPriority2(PRIO[i][1]);
            list.addRequirement(r);
        }
        edt(() -> p.setPrioList(list));
        click(frame(MainWindow.class), "Root-Cause");
        GraphWindow gw = frame(GraphWindow.class);
        JComponent canvas = (JComponent) find(gw, JScrollPane.class, null).getViewport().getView();
        edt(gw::getGraphImage); // lays the points out for the canvas' current size

        // A single click only selects R2, and Add to Matrix makes it the first column. A double
        // click on R4 adds it at once, and then R3 is selected and added.
        clickPoint(canvas, 2, 1);
        click(gw, "Add to Matrix");
        clickPoint(canvas, 4, 2);
        clickPoint(canvas, 3, 1);
        click(gw, "Add to Matrix");
        clickPoint(canvas, 2, 2); // R3 again: still one column
        click(gw, "Show Matrix");

        ImprovementsWindow iw = frame(ImprovementsWindow.class);
        assertEquals("Root-Cause Matrix #1", iw.getTitle());
        JScrollPane scroll = find(iw, JScrollPane.class, null);
        JTable reqs = (JTable) scroll.getViewport().getView();
        JTable causes = (JTable) scroll.getRowHeader().getView();
        // The columns follow the order of adding, R2, R4, R3, and the repeated double click added
        // none.
        assertEquals(3, reqs.getColumnCount());
        // After Add row the cause table has rows 0 and 1. Columns 0 and 1 take text and column 2 a
        // Boolean check, which is set here only on row 1.
        click(iw, "Add row");
        edt(() -> {
            causes.setValueAt("Slow start", 0, 0);
            causes.setValueAt("Cache", 0, 1);
            causes.setValueAt("No logging", 1, 0);
            causes.setValueAt("Add logs", 1, 1);
            causes.setValueAt(Boolean.TRUE, 1, 2);
        });
        // Each click toggles a cell: row 0 gets R2, row 1 gets R2 and R3, and R4 on row 1 is set
        // and then cleared again.
        clickCell(reqs, 0, 0);
        clickCell(reqs, 1, 0);
        clickCell(reqs, 1, 2);
        clickCell(reqs, 1, 1);
        clickCell(reqs, 1, 1); // second click clears it

        File dir = Files.createTempDirectory("matrix").toFile();
        CountDownLatch saved = new CountDownLatch(1);
        // doClick blocks inside the modal chooser, so it is posted with invokeLater, and the latch
        // counts down only once the save action has returned.
        SwingUtilities.invokeLater(() -> {
            find(iw, JButton.class, "Save to Excel").doClick();
            saved.countDown();
        });
        JFileChooser chooser = null;
        // Polls every 50 ms until a showing dialog holds a JFileChooser; find gives null for any
        // other dialog, so the loop keeps waiting.
        while (chooser == null) {
            pause(50);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    chooser = find((JDialog) w, JFileChooser.class, null);
        }
        JFileChooser c = chooser;
        edt(() -> {
            // The chosen name has no extension, yet the workbook is read back as matrix.xls.
            c.setSelectedFile(new File(dir, "matrix"));
            c.approveSelection();
        });
        assertTrue(saved.await(20, TimeUnit.SECONDS));

        Workbook wb = Workbook.getWorkbook(new File(dir, "matrix.xls"));
        Sheet table = wb.getSheet(0);
        // Row 2 of the first sheet holds the requirement numbers in columns 2 to 4, in the
        // matrix's column order.
        assertEquals("R2 R4 R3", table.getCell(2, 2).getContents() + " "
                + table.getCell(3, 2).getContents() + " " + table.getCell(4, 2).getContents());
        // Row 3 is the checked cause, No logging, with X under R2 and R3 and an empty cell under
        // R4. Slow start had a tick but no check, and a row count of 4 shows it was not written.
        assertEquals("No logging|Add logs|X||X", table.getCell(0, 3).getContents() + "|"
                + table.getCell(1, 3).getContents() + "|" + table.getCell(2, 3).getContents() + "|"
                + table.getCell(3, 3).getContents() + "|" + table.getCell(4, 3).getContents());
        assertEquals(4, table.getRows());
        // The second sheet carries the graph as one image.
        assertEquals(1, wb.getSheet(1).getNumberOfImages());
        wb.close();
    }

    // Clicks requirement i's point (clickCount 1 selects it, 2 adds it to the matrix)
    private void clickPoint(JComponent canvas, int i, int clicks) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        // Maps priority 2 to x and priority 1 to y inside a 40 px margin, with 0.6 filling the
        // inner span; y is measured up from the bottom. On a 680 by 680 canvas, R2 (0.3, 0.2)
        // lands at x = 40 + 0.2 * 600 / 0.6 = 240 and y = 640 - 0.3 * 600 / 0.6 = 340.
        int x = (int) (40 + PRIO[i - 1][1] * (w - 80) / 0.6);
        int y = (int) (h - 40 - PRIO[i - 1][0] * (h - 80) / 0.6);
        dispatch(canvas, x, y, clicks);
    }

    private void clickCell(JTable t, int row, int column) {
        Rectangle r = t.getCellRect(row, column, true);
        dispatch(t, r.x + r.width / 2, r.y + r.height / 2, 1);
    }

    private void dispatch(JComponent c, int x, int y, int clicks) {
        // The event goes straight to the component on the event thread with the given click count,
        // so no real mouse is involved.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, clicks, false)));
    }
}
