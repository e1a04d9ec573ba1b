/*
 * Writes a two-sheet .xls file with jxl in a temporary directory, opens it through ImportWindow
 * and ExcelImporterWindow, and picks a sheet, a row range and columns. It then checks that only
 * those cells reach the import table and, after Accept, the main window's table.
 */
package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import draritra.Draritra;
import importer.ExcelImporter;

class ExcelImporterWindowTest {

    @AfterEach
    void tearDown() {
        closeAll();
    }

    @Test
    void importsChosenRowsAndColumnsOfSecondSheet(@TempDir Path dir) throws Exception {
        File file = dir.resolve("reqs.xls").toFile();
        WritableWorkbook wb = Workbook.createWorkbook(file);
        // The first sheet holds one cell, so the window's first view can be told apart from the
        // second sheet.
        wb.createSheet("Notes", 0).addCell(new Label(0, 0, "nothing here"));
        WritableSheet sheet = wb.createSheet("Reqs", 1);
        String[][] cells = {
            {"Comment", "Nr", "Text", "Release"},
            {"", "R1", "Log in", "1"},
            {"old", "R2", "Print", "2"},
            {"", "R3", "Export", "1"},
            {"", "R4", "Not this one", "3"}};
        for (int r = 0; r < cells.length; r++)
            for (int c = 0; c < cells[r].length; c++)
                sheet.addCell(new Label(c, r, cells[r][c]));
        wb.write();
        wb.close();

        Draritra p = call(() -> new Draritra());
        MainWindow mw = frame(MainWindow.class);
        click(mw, "Import");
        ImportWindow iw = frame(ImportWindow.class);
        edt(() -> new ExcelImporter(iw, file, p));
        ExcelImporterWindow eiw = frame(ExcelImporterWindow.class);
        assertEquals("nothing here", eiw.table.getValueAt(0, 0));

        edt(() -> eiw.sheetBox.setSelectedIndex(1));
        // Five rows show, the header included, and columns are named by letter, so index 3 is D.
        assertEquals(5, eiw.table.getRowCount());
        assertEquals("D", eiw.table.getColumnName(3));
        // Table rows and columns start at 0, like the sheet's cells: row 2, column 2 is "Print".
        assertEquals("Print", eiw.table.getValueAt(2, 2));

        // Rows 2 to 4, number in B, text in C, release in D ("None" is the first text/release choice)
        edt(() -> {
            // Rows are chosen by their shown numbers: 2 to 4 are R1, R2 and R3, with the header at
            // 1 and R4 at 5 left out.
            eiw.firstRowBox.setSelectedItem("2");
            eiw.lastRowBox.setSelectedItem("4");
            eiw.nbrColBox.setSelectedItem("B");
            eiw.reqColBox.setSelectedItem("C");
            eiw.relColBox.setSelectedItem("D");
            find(eiw, JButton.class, "Import").doClick();
        });
        assertFalse(eiw.isShowing());
        // The three imported rows fill indices 0 to 2 of the import table, and row 3 stays blank.
        assertEquals("R3", iw.reqTable.getValueAt(2, 0));
        assertEquals("", iw.reqTable.getValueAt(3, 0));

        edt(() -> find(iw, JButton.class, "Accept").doClick());
        assertFalse(iw.isShowing());
        // Each imported row is number, text and release; i/3 gives the row and i%3 the column, so
        // i=4 is row 1, column 1, "Print".
        String[] expected = {"R1", "Log in", "1", "R2", "Print", "2", "R3", "Export", "1"};
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], mw.importedTable.getValueAt(i / 3, i % 3));
    }
}
