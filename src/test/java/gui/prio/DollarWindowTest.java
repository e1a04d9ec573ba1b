/*
 * Runs the dollar prioritization window for two users and two criteria through its table and
 * buttons, then checks the averaged result on the prioritized list. Column 2 of the table takes
 * each requirement's dollars, and refused entries come back as message dialogs.
 */
package gui.prio;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.RequirementList;

class DollarWindowTest {

    @AfterEach
    void tearDown() {
        closeAll();
    }

    @Test
    void twoUsersSpendAndDoneGivesAveragedDollars() {
        Draritra p = call(() -> new Draritra());
        Vector reqs = new Vector();
        for (int i = 1; i <= 4; i++) {
            Vector row = new Vector();
            row.add("" + i);
            row.add("Requirement " + i);
            row.add("1");
            reqs.add(row);
        }
        edt(() -> p.setImportedList(reqs));
        edt(() -> p.setPrioParams(2, "Value", "Risk"));
        // Method 2 opens a DollarWindow, reached as the last prioritization window.
        DollarWindow dw = (DollarWindow) p.getLastPrioWindow();
        JTable table = find(dw, JTable.class, null);

        spend(table, 60, 40, 0, 0);
        click(dw, "Next criterion");
        spend(table, 25, 25, 25, 25);
        // Rows 0 to 2 hold 75, so 26 on row 3, whose 25 is given back first, totals 101 and is
        // refused.
        String text = dismiss(() -> table.setValueAt("26", 3, 2));
        assertTrue(text.contains("budget"), text);
        text = dismiss(() -> table.setValueAt("ten", 3, 2));
        assertTrue(text.contains("integer"), text);
        // Both refused edits leave the cell at its old Integer 25.
        assertEquals(25, table.getValueAt(3, 2));

        click(dw, "Next user");
        // Next user starts from an empty table.
        assertEquals("", table.getValueAt(0, 2));
        spend(table, 20, 80, 0, 0);
        click(dw, "Next criterion");
        spend(table, 0, 0, 50, 50);
        click(dw, "Done");

        RequirementList result = p.getPrioList();
        // Each priority is the mean of the two users: (60 + 20) / 2 = 40 and (40 + 80) / 2 = 60,
        // and on Risk (25 + 50) / 2 = 37.5.
        assertEquals(40.0, result.getReq(0).getPriority1());
        assertEquals(60.0, result.getReq(1).getPriority1());
        assertEquals(37.5, result.getReq(3).getPriority2());
        assertFalse(dw.isShowing());
    }

    private static void spend(JTable table, int... dollars) {
        edt(() -> {
            for (int i = 0; i < dollars.length; i++) {
                table.setValueAt(String.valueOf(dollars[i]), i, 2);
            }
        });
    }
}
