/*
 * Opens ImportWindow from the main window, types rows into its table model, and checks that Accept
 * either passes the rows on to Draritra and MainWindow or shows a message and marks the refused
 * rows.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;

class ImportWindowTest {

	private Draritra p;
	private ImportWindow iw;

	@AfterEach
	void tearDown() {
		closeAll();
	}

	private void open() {
		p = call(() -> new Draritra());
		click(frame(MainWindow.class), "Import");
		iw = frame(ImportWindow.class);
	}

	// Types number, text and release into a row of the import table
	private void type(int row, String... cells) {
		edt(() -> {
			for (int c = 0; c < 3; c++)
				iw.reqTable.getModel().setValueAt(cells[c], row, c);
		});
	}

	private String accept() {
		// dismiss returns the text of the message that Accept shows.
		return dismiss(() -> find(iw, JButton.class, "Accept").doClick());
	}

	@Test
	void acceptedRowsReachTheMainWindow() {
		open();
		type(0, "1", "Log in", "R1");
		type(1, "2", "Log out", "R2");
		click(iw, "Accept");
		assertFalse(iw.isShowing());
		assertEquals("Log out", p.getImportedList().getReq(1).getReq());
		MainWindow mw = frame(MainWindow.class);
		assertEquals("R1", mw.importedTable.getValueAt(0, 2));
		assertEquals("2", mw.importedTable.getValueAt(1, 0));
	}

	@Test
	void refusedRowsKeepTheWindowOpenAndMarked() {
		open();
		type(0, "1", "Log in", "");
		type(1, "1", "Log out", "");
		// Both rows with number 1 are marked as duplicates.
		assertTrue(accept().startsWith("Duplicate requirement numbers"));
		assertTrue(iw.markedRows[0] && iw.markedRows[1]);

		type(1, "2", "Log out", "");
		type(2, "", "Print", "");
		// A row with text but no number is refused; the marks are set anew, so row 1 is no longer
		// marked and row 2 is.
		assertTrue(accept().startsWith("Missing requirement number(s)"));
		assertTrue(!iw.markedRows[1] && iw.markedRows[2]);

		type(1, "", "", "");
		type(2, "", "", "");
		// With only one row left the list is refused as too few, and no list reaches Draritra.
		assertTrue(accept().startsWith("Too few requirements"));
		assertFalse(iw.markedRows[2]);
		assertTrue(iw.isShowing());
		assertNull(p.getImportedList());
	}
}
