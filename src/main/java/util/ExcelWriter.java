package util;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Builds a workbook with the table on sheet 0 and a graph on sheet 1. The file on disk is complete
 * only after writeAndCloseWorkbook.
 */
public class ExcelWriter {

    private WritableWorkbook workbook; // The whole workbook
    private WritableSheet tableSheet; // Sheet with table
    private WritableSheet graphSheet; // Sheet with imported graph

    // Formats for text in worksheets
    private WritableFont reqXFont;
    private WritableFont headerFont;
    private WritableFont plainTextFont;
    private WritableCellFormat reqXFormat;
    private WritableCellFormat headerFormat;
    private WritableCellFormat plainTextFormat;
    private WritableCellFormat reqHeaderFormat;

    /**
     * If the file cannot be created, the error is shown and construction continues with workbook
     * unset; the write methods then do nothing.
     */
    public ExcelWriter(File file) {
        try {
            workbook = Workbook.createWorkbook(file);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(null,
                                          "Unable to create Excel file",
                                          "Failed",
                                          JOptionPane.ERROR_MESSAGE);
        }

        // reqX and header fonts are alike. They get separate WritableCellFormat objects because
        // their alignments are set differently below.
        reqXFont = new WritableFont(WritableFont.ARIAL,
                                    10,
                                    WritableFont.BOLD,
                                    false);
        reqXFormat = new WritableCellFormat(reqXFont);
        headerFont = new WritableFont(WritableFont.ARIAL,
                                      10,
                                      WritableFont.BOLD,
                                      false);
        headerFormat = new WritableCellFormat(headerFont);
        plainTextFont = new WritableFont(WritableFont.ARIAL,
                                         10,
                                         WritableFont.NO_BOLD,
                                         false);
        plainTextFormat = new WritableCellFormat(plainTextFont);
        // Same font as headerFormat but a separate format object, so only requirement headers get
        // centered.
        reqHeaderFormat = new WritableCellFormat(headerFont);

        // If a setting is refused, that format keeps its default look.
        try { // Various formatting parameters
            reqXFormat.setAlignment(Alignment.CENTRE);
            reqXFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            plainTextFormat.setWrap(true);
            plainTextFormat.setVerticalAlignment(VerticalAlignment.TOP);
            reqHeaderFormat.setAlignment(Alignment.CENTRE);
        } catch (WriteException e) {}

    }

    /********************************************************
     Writes a table to the first sheet of an Excel workbook.

     @param rootCauseTable  Table with root causes
     @param requirementsTable   Requirements and marks (X)
     @param sheetName   Name of sheet to write to
     */
    public void writeTable(JTable rootCauseTable,
                           JTable requirementsTable,
                           String sheetName) {
        if (workbook == null)
            return;
        // Inserted at index 0 so the table becomes the first sheet.
        tableSheet = workbook.createSheet(sheetName, 0);

        try
        {
            // Widths are in characters. Rows 0 and 1 stay empty, headers go on row 2 and data
            // starts at row 3.
            tableSheet.setColumnView(0, 30);
            tableSheet.setColumnView(1, 30);

            // Add header cells
            tableSheet.addCell(new Label(0,
                                         2,
                                         rootCauseTable.getColumnName(0),
                                         headerFormat));
            tableSheet.addCell(new Label(1,
                                         2,
                                         rootCauseTable.getColumnName(1),
                                         headerFormat));
            // Requirement columns start at column 2, after the two root-cause text columns.
            for (int i = 0; i < requirementsTable.getColumnCount(); i++) {
                tableSheet.setColumnView(i + 2, 10);
                tableSheet.addCell(new Label(i + 2,
                                             2,
                                             requirementsTable.getColumnName(i),
                                             reqHeaderFormat));
            }

            int nbrOfRowsToWrite = rootCauseTable.getRowCount();
            int rowInExcel = 3;

            // Only write rows whose flag in the third column is set
            for (int i = 0; i < nbrOfRowsToWrite; i++) {
                // Column 2 of the root-cause table must hold a Boolean; null or another type ends
                // the write through the catch below. Unchecked rows use no worksheet row, so
                // written rows are packed.
                if (((Boolean) rootCauseTable.getValueAt(i, 2)).booleanValue()) {
                    // The bound assumes the root-cause table has three columns (two texts and the
                    // flag). Example: 3 root-cause and 4 requirement columns give k = 0..5, where
                    // k 2..5 read requirement columns 0..3 of the same row i.
                    for (int k = 0; k < rootCauseTable.getColumnCount() +
                         requirementsTable.getColumnCount() - 1; k++) {
                        if (k < 2) {
                            if (rootCauseTable.getValueAt(i, k) != null) {
                                tableSheet.addCell(new
                                        Label(k, rowInExcel,
                                              (String) rootCauseTable.getValueAt(i, k),
                                              plainTextFormat));
                            }
                        } else {
                            if (requirementsTable.getValueAt(i, k - 2) != null) {
                                tableSheet.addCell(new Label(k, rowInExcel,
                                                             (String) requirementsTable.getValueAt(i, k - 2),
                                                             reqXFormat));
                            }
                        }

                    }
                    rowInExcel++;
                }
            }

        } catch (Exception e)
        {
            // Cells added before the failure stay in the sheet.
            JOptionPane.showMessageDialog(null,
                                          "Unable to write table to Excel file",
                                          "Failed",
                                          JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

    }

    /********************************************************
     Writes a graph to the second sheet of an Excel workbook.

     @param image The image with the graph
     @param sheetName   Name of sheet to write to
     */
    public void writeGraph(Image image, String sheetName) {
        if (workbook == null)
            return;
        // Index 1 puts the graph after the table sheet.
        graphSheet = workbook.createSheet(sheetName, 1);

        // The image must be a RenderedImage, or the cast fails into the catch. It is written as
        // graph.png in the working directory, overwriting any such file, then anchored at cell
        // (0,0) spanning 9 columns and 30 rows.
        try
        {
            // Write image to temp file and read it back in to image object

            ImageIO.write((RenderedImage) image, "png", new File("graph.png"));
            WritableImage wi = new WritableImage(0,
                                                 0,
                                                 9,
                                                 30,
                                                 new File("graph.png"));
            graphSheet.addImage(wi);

        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null,
                                          "Unable to write graph to Excel file",
                                          "Failed",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }

    /********************************************************
     Finishes writing and closes the workbook, physically flushing
     the buffered workbook to disk.
     */
    public void writeAndCloseWorkbook() {
        if (workbook == null)
            return;
        // write must come before close; until write nothing of the workbook reaches the file.
        // close runs even when write fails, so the file is released.
        try {
            try {
                workbook.write();
            } finally {
                workbook.close();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                                          "Error when writing to Excel file",
                                          "Failed",
                                          JOptionPane.ERROR_MESSAGE);
        }

    }
}
