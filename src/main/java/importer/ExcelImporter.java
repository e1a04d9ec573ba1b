/*
 * Loads the first sheet of an Excel workbook with jxl, copies the text of every cell into an
 * ExcelImporterWindow grid and shows it. The window is given this object, and a chosen block of
 * rows is later turned into a RequirementList and passed to the ImportWindow's requirement table.
 * The workbook and the current sheet are shared by all the methods. If the file cannot be opened,
 * an error dialog appears and the constructor returns early, leaving the workbook, sheet and
 * import window unset.
 */
package importer;

import gui.ExcelImporterWindow;
import gui.ImportWindow;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

public class ExcelImporter{
	private Workbook workbook;
	private ExcelImporterWindow eiw;
	private Sheet sheet;
	private ImportWindow iw;
	
	public ExcelImporter(ImportWindow iw, File excelFile, Draritra parent){
		try{
			workbook = Workbook.getWorkbook(excelFile);
		}catch(IOException e){
			JOptionPane.showMessageDialog(null, "Unable to open Excel file", "Failed", JOptionPane.ERROR_MESSAGE);
			return;
		}catch(BiffException be){
			JOptionPane.showMessageDialog(null, "Unable to open Excel file", "Failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		sheet = workbook.getSheet(0);
		
		// The grid is sized from sheet 0's row and column counts before any cell is copied into
		// it.
		eiw = new ExcelImporterWindow(this, sheet.getRows(), sheet.getColumns(), parent);
		this.iw = iw;
		setupExcelImporterWindow();
	}
	
	public void setSheet(int index){
		sheet = workbook.getSheet(index);
	}
	
	public String[] getSheets(){
		return workbook.getSheetNames();
	}
	
	public int getRows(){
		return sheet.getRows();
	}
	
	public int getCols(){
		return sheet.getColumns();
	}
	
	public void setupExcelImporterWindow(){
		for(int r=0;r<sheet.getRows();r++){
			for(int c=0;c<sheet.getColumns();c++){
				// jxl takes the column first, so (c, r) reads row r, column c, which matches
				// setCellAt's (row, col) order.
				Cell cell = sheet.getCell(c, r);
				String contents = cell.getContents();
				eiw.setCellAt(contents, r, c);
			}
		}
		
		
		eiw.setVisible(true);
	}


	// indexes: first row, last row, then the columns of req number, requirement text and release number (-1 if unused)
	public void importRequirements(Vector vector, int[] indexes){
		RequirementList rList = new RequirementList();
		
		// Rows indexes[0] to indexes[1] are inclusive, so {2, 5, 0, 1, -1} gives four requirements
		// from rows 2 to 5, with numbers from column 0, text from column 1 and an empty release
		// number.
		for(int i=0; i<indexes[1]-indexes[0]+1;i++){
			Requirement req = new Requirement();
			req.setReqNbr((String)((Vector)vector.get(indexes[0] + i)).get(indexes[2]));
			if(indexes[3] != -1){
				req.setReq((String)((Vector)vector.get(indexes[0] + i)).get(indexes[3]));
			}else{
				req.setReq("");
			}
			
			if(indexes[4] != -1){
				req.setRelNbr((String)((Vector)vector.get(indexes[0] + i)).get(indexes[4]));
			}else{
				req.setRelNbr("");
			}
			
			rList.addRequirement(req);
		}
		iw.updateReqTable(rList);
	}
	
	
}
