/*
 * Tests the Excel importer against a workbook written with jxl into a temporary folder, filling an
 * import window's table and reading it back. The same sheet contents are also passed as row
 * vectors together with five indexes. As these tests use them, the indexes pick the first and last
 * row, then the number, text and release columns, with -1 leaving a column out. A file that is not
 * a workbook must be reported in a dialog rather than by an exception.
 */
package importer;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import draritra.Draritra;
import gui.ImportWindow;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

class ExcelImporterTest {

	private static final String[][] SHEET = {
			{"Nbr", "Text", "Release"},
			{"1", "Log in", "R1"},
			{"2", "Log out", "R2"},
			{"3", "Print", "R1"}};

	@TempDir
	File dir;

	@AfterEach
	void tearDown() {
		closeAll();
	}

	// Imports the rows and columns picked by indexes from a real workbook; returns the import table
	private JTable importRows(int... indexes) throws Exception {
		File file = new File(dir, "reqs.xls");
		// The file is written and closed before the importer opens it.
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet s = wb.createSheet("Reqs", 0);
		Vector rows = new Vector();
		for (int r = 0; r < SHEET.length; r++) {
			rows.add(new Vector(Arrays.asList(SHEET[r])));
			for (int c = 0; c < 3; c++)
				s.addCell(new Label(c, r, SHEET[r][c]));
		}
		wb.write();
		wb.close();
		// The window is built and filled on the event thread.
		return call(() -> {
			Draritra p = new Draritra();
			ImportWindow iw = new ImportWindow(p);
			new ExcelImporter(iw, file, p).importRequirements(rows, indexes);
			return find(iw, JTable.class, null);
		});
	}

	private static String row(JTable t, int r) {
		return t.getValueAt(r, 0) + "|" + t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2);
	}

	@Test
	void rowsFromFirstToLastInclusiveFillTheImportTable() throws Exception {
		// Rows 1 to 2 with columns 0, 1 and 2 give two filled rows, and the third table row stays
		// empty.
		JTable t = importRows(1, 2, 0, 1, 2);
		assertEquals("1|Log in|R1", row(t, 0));
		assertEquals("2|Log out|R2", row(t, 1));
		assertEquals("||", row(t, 2));
	}

	@Test
	void leftOutTextAndReleaseColumnsStayEmpty() throws Exception {
		JTable t = importRows(2, 3, 0, -1, -1);
		assertEquals("2||", row(t, 0));
		assertEquals("3||", row(t, 1));
	}

	@Test
	void aFileThatIsNoWorkbookIsReportedAndOpensNothing() throws Exception {
		File file = new File(dir, "notes.xls");
		Files.writeString(file.toPath(), "not a workbook");
		Draritra p = call(() -> new Draritra());
		ImportWindow iw = call(() -> new ImportWindow(p));
		AtomicReference<Throwable> error = new AtomicReference<>();
		// The constructor runs inside dismiss on the event thread, so any throwable is caught
		// there and stored.
		String shown = dismiss(() -> {
			try {
				new ExcelImporter(iw, file, p);
			} catch (Throwable t) {
				error.set(t);
			}
		});
		// One more trip through the event thread lets the posted action finish before error is
		// read.
		edt(() -> { });
		assertEquals("Failed\nUnable to open Excel file", shown);
		assertNull(error.get());
	}
}
