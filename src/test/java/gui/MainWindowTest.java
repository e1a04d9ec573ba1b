/*
 * Checks the main window's two tables and its Prioritize and Root-Cause buttons through the real
 * Swing windows. Data reaches the tables through the Draritra object, header clicks are synthetic
 * mouse events, and cell values are read back as space-joined strings on the event thread. Dialogs
 * are caught and closed with dismiss, and every window is hidden after each test.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

class MainWindowTest {

    @AfterEach
    void tearDown() {
        closeAll();
    }

    /**
     * Each row holds the number, the text "Requirement n" and a third column fixed to "1", the
     * shape that setImportedList is given.
     */
    private static Vector<Vector<String>> rows(String... numbers) {
        Vector<Vector<String>> data = new Vector<>();
        for (String n : numbers) {
            data.add(new Vector<>(Arrays.asList(n, "Requirement " + n, "1")));
        }
        return data;
    }

    private static void clickHeader(JTable table, int col) {
        edt(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(col);
            // Sends one click at the centre of column col's header cell.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false));
        });
    }

    private static String column(JTable table, int col) {
        return call(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < table.getRowCount(); i++) {
                s.append(table.getValueAt(i, col)).append(' ');
            }
            // trim drops the trailing space, and an empty table gives an empty string.
            return s.toString().trim();
        });
    }

    @Test
    void bothTablesShowTheirListsAndHeaderClicksSortAndReverse() {
        Draritra p = call(() -> new Draritra());
        MainWindow mw = frame(MainWindow.class);
        edt(() -> p.setImportedList(rows("3", "10", "2")));
        assertEquals("3 10 2", column(mw.importedTable, 0));
        clickHeader(mw.importedTable, 0);
        // The first click sorts by number, giving 2 3 10 where text order would give 10 2 3; the
        // second click reverses it.
        assertEquals("2 3 10", column(mw.importedTable, 0));
        clickHeader(mw.importedTable, 0);
        assertEquals("10 3 2", column(mw.importedTable, 0));

        RequirementList list = p.getImportedList().getClampedCopy();
        list.setPrioMethod(RequirementList.PAIR_WISE);
        list.setPrioCriteria1("Value");
        list.setPrioCriteria2("Cost");
        // Priority 2 is 1 minus priority 1, so the Cost column reads 0.8 0.5 0.7 before sorting.
        double[] prios = {0.2, 0.5, 0.3};
        for (int i = 0; i < 3; i++) {
            list.getReq(i).setPriority1(prios[i]);
            list.getReq(i).setPriority2(1 - prios[i]);
        }
        edt(() -> p.setPrioList(list));
        // Columns 3 and 4 of the priority table are named after the two criteria.
        assertEquals("Value", call(() -> mw.prioTable.getColumnName(3)));
        assertEquals("Cost", call(() -> mw.prioTable.getColumnName(4)));
        assertEquals("0.2 0.5 0.3", column(mw.prioTable, 3));
        clickHeader(mw.prioTable, 3);
        assertEquals("0.2 0.3 0.5", column(mw.prioTable, 3));
        // Sorting on Value moves whole rows, so Cost follows as 0.8, 0.7, 0.5.
        assertEquals("0.8 0.7 0.5", column(mw.prioTable, 4));
    }

    @Test
    void prioritizeBeforeImportSaysNoRequirements() {
        call(() -> new Draritra());
        MainWindow mw = frame(MainWindow.class);
        click(mw, "Prioritize");
        ChoosePrioWindow cpw = frame(ChoosePrioWindow.class);
        click(cpw, "Planning Game");
        click(cpw, "Value");
        click(cpw, "Cost");
        // With nothing imported, Ok reports this in a message dialog instead of starting a
        // prioritization.
        String text = dismiss(() -> find(cpw, JButton.class, "Ok").doClick());
        assertTrue(text.contains("No Requirements"), text);
    }

    @Test
    void prioritizeBringsAnOpenPrioritizationForward() {
        Draritra p = call(() -> new Draritra());
        MainWindow mw = frame(MainWindow.class);
        edt(() -> p.setImportedList(rows("1", "2", "3")));
        edt(() -> p.setPrioParams(RequirementList.PAIR_WISE, "Value", "Cost"));
        assertTrue(p.getLastPrioWindow().isShowing());
        // While a prioritization window is showing, Prioritize opens no chooser.
        click(mw, "Prioritize");
        assertNull(frame(ChoosePrioWindow.class));
    }

    @Test
    void graphNeedsAPrioritizedListAndNumbersItsWindows() {
        Draritra p = call(() -> new Draritra());
        MainWindow mw = frame(MainWindow.class);
        // With no prioritized list, Root-Cause shows a dialog whose title starts with Failed and
        // opens no graph.
        String text = dismiss(() -> find(mw, JButton.class, "Root-Cause").doClick());
        assertTrue(text.startsWith("Failed"), text);
        assertNull(frame(GraphWindow.class));

        RequirementList list = new RequirementList();
        list.setPrioMethod(RequirementList.PAIR_WISE);
        for (int i = 1; i <= 3; i++) {
            Requirement r = new Requirement();
            r.setReqNbr("" + i);
            // Priorities are 1/6, 2/6, 3/6 on criterion 1 and the reverse on criterion 2.
            r.setPriority1(i / 6.0);
            r.setPriority2((4 - i) / 6.0);
            list.addRequirement(r);
        }
        edt(() -> p.setPrioList(list));
        click(mw, "Root-Cause");
        click(mw, "Root-Cause");
        assertEquals("[Graph #1, Graph #2]", call(() -> {
            // A TreeSet sorts the titles, so the check does not depend on the order getFrames
            // returns; each click opens one more numbered window.
            java.util.TreeSet<String> titles = new java.util.TreeSet<>();
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                if (f instanceof GraphWindow && f.isShowing()) {
                    titles.add(f.getTitle());
                }
            }
            return titles.toString();
        }));
    }
}
