/*
 * Tests ExcelWriter by writing Swing tables to an .xls file in a temporary folder and reading it
 * back with jxl. A writer is built on a file, fed tables or an image, and finished with
 * writeAndCloseWorkbook, which is the step that produces the file. The first test checks which
 * rows reach the sheet and where they land. The second checks that a file which cannot be created
 * shows a single message, lets no exception out and leaves no file.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Sheet;
import jxl.Workbook;

class ExcelWriterTest {

	@TempDir
	File dir;

	@Test
	void onlyTickedRootCausesAreWrittenPackedUnderTheHeaders() throws Exception {
		JTable causes = new JTable(new DefaultTableModel(new Object[][] {
				{"Slow", "Too many users", true},
				{"Crash", "Bad input", false},
				{"Ugly", "No designer", true}}, new Object[] {"Root cause", "Description", "Include"}));
		// Requirement rows line up with cause rows by index, so the unticked second row's marks
		// must not appear anywhere.
		JTable reqs = new JTable(new DefaultTableModel(new Object[][] {
				{"X", ""}, {"", "X"}, {"", "X"}}, new Object[] {"1", "2"}));
		File file = new File(dir, "out.xls");
		ExcelWriter w = new ExcelWriter(file);
		w.writeTable(causes, reqs, "Table");
		w.writeAndCloseWorkbook();

		// The header is expected on row index 2, so data starts at index 3.
		Sheet s = Workbook.getWorkbook(file).getSheet(0);
		assertEquals("Table", s.getName());
		// Crash is unticked and dropped, and Ugly moves up beside Slow with its own third
		// requirement row, giving an empty then an X.
		String[] expected = {"Root cause|Description|1|2", "Slow|Too many users|X|", "Ugly|No designer||X"};
		for (int r = 0; r < expected.length; r++) {
			StringBuilder row = new StringBuilder(s.getCell(0, r + 2).getContents());
			for (int c = 1; c < 4; c++)
				row.append('|').append(s.getCell(c, r + 2).getContents());
			assertEquals(expected[r], row.toString());
		}
		// Two rows before the header, the header and the two ticked causes make 5; Crash leaves no
		// blank row.
		assertEquals(5, s.getRows());
	}

	@Test
	void aFileThatCannotBeCreatedIsReportedOnceAndNothingIsWritten() {
		// The missing parent folder is what makes creation fail.
		File file = new File(dir, "missing/out.xls");
		JTable table = new JTable(new DefaultTableModel(new Object[][] {{"Slow", "Cache", true}},
				new Object[] {"Root cause", "Description", "Include"}));
		AtomicReference<Throwable> error = new AtomicReference<>();
		// The matrix window's save makes these calls in this order
		String shown = dismiss(() -> {
			try {
				ExcelWriter w = new ExcelWriter(file);
				w.writeTable(table, new JTable(1, 0), "Table");
				w.writeGraph(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "Graph");
				w.writeAndCloseWorkbook();
			} catch (Throwable t) {
				error.set(t);
			}
		});
		// Running an empty task on the event thread lets anything queued by the calls above happen
		// before the checks.
		edt(() -> { });
		assertEquals("Failed\nUnable to create Excel file", shown);
		assertNull(error.get());
		// Even after writeGraph and writeAndCloseWorkbook, the failed creation leaves nothing on
		// disk.
		assertFalse(file.exists());
	}
}
