/*
 * Shows a frame with a 60-row, three-column table (requirement number, text, release number) that
 * is filled from an .xls file or by hand, and passes the rows to the main application on Accept.
 * One ActionHandler receives every button and menu item, plus synthetic events from KeyHandler,
 * MouseHandler and EditWindow, and picks its branch only by the event source. Rows are edited
 * through one reused EditWindow: editRow copies a row into its one-row table and this frame is
 * disabled, and Accept writes the values back into the same row before re-enabling it. markedRows
 * is shared between the Accept check, which sets the flags, and the table renderer, which paints
 * flagged rows red.
 */
package gui;

import importer.ExcelImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import draritra.Draritra;
import draritra.RequirementList;

import util.Filter;
import util.Util;

/** Class representing a GUI for import requirements.
 */

public class ImportWindow extends JFrame{
	
	// *** Fields ***
	private JButton openButton, acceptButton, editRowButton,
		cancelButton;
	private Container contentPane;
	/**
	 * Package-private because EditWindow reaches it through its owner reference; the synthetic
	 * Enter and Escape events from both tables are routed into its keyTyped.
	 */
	KeyHandler kh;
	private MouseHandler mh;
	private ActionHandler ah;
	private JPanel northPanel;
	private JPanel centerPanel;
    /**
     * Main application object; it receives the accepted rows and shows the help page.
     */
    private Draritra p;
	/**
	 * Created once in init, then shown and hidden for each edit and never rebuilt.
	 */
	private EditWindow ew;
	private JMenuItem cancelMenuItem, helpMenuItem, acceptMenuItem, 
		openMenuItem, editRowMenuItem, clearTableMenuItem;
	JTable reqTable;
	/**
	 * One flag per table row, set for rows that failed the last Accept check. It is replaced by an
	 * array the size of the table once the table exists, and again whenever the table is cleared
	 * or refilled.
	 */
	boolean[] markedRows = new boolean[1];
	
	
	
	// *** Constructor ***

	/** Creates a new instance of the import window. 
     * @param p the main application object
     */
    
    public ImportWindow(Draritra p){
		super("Import Window");
        this.p = p;
		init();		
	}
	
	// *** Internal methods ***

	/** Populates and initiates the GUI. */
	private void init(){
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(680, 400);
		Util.centerJFrame(this);
		setResizable(true);
		
		// Set icon
		setIconImage(getToolkit().getImage("images/rainbow.gif"));
		
		contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());

		mh = new MouseHandler();
		// Must be created before the EditWindow, because EditWindow's init registers owner.ah on
		// its Accept and Cancel buttons.
		ah = new ActionHandler(this);
		ew = new EditWindow(this);
		kh = new KeyHandler();

		// Create KeyListeners for handling navigation in requirements table and requirements edit table
		getContentPane().setFocusable(true);
		getContentPane().addKeyListener(kh);
		getContentPane().requestFocusInWindow();

		// Add label
		northPanel = new JPanel();
		JLabel lab1 = new JLabel("Import Requirements");
		Util.setFont(lab1, true, Util.FONT_MEDIUM);
		lab1.setHorizontalAlignment(JLabel.CENTER);
		northPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		northPanel.add(lab1);
		contentPane.add(northPanel, BorderLayout.NORTH);
		
		// Add panel for requirements table
		centerPanel = new JPanel();
		contentPane.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout());

		
		// Add table panel
		JPanel tablePanel = new JPanel();
		
			// Add requirement table
				Object[] columnNames = {"Req. #", "Requirement", "Release #"};
				// Every cell starts as an empty string rather than null, so the String casts and
				// length() calls in the Accept check and the renderer work on untouched rows.
				Object[][] data = createEmptyData(60);

                // Users can type only into the release column. The number and text columns change
                // only through the edit window, updateReqTable or Clear table, because those call
                // setValueAt directly and it does not consult isCellEditable.
                RequirementTableModel reqTableModel = new RequirementTableModel(this, data, columnNames);

			reqTable = new JTable(reqTableModel){
				// Colour selected and marked rows and show cell contents as tool tips
				public Component prepareRenderer(TableCellRenderer renderer,
												 int rowIndex, int vColIndex) {
					Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
					if (c instanceof JComponent) {
							JComponent jc = (JComponent)c;
						   // The selection colour is applied first, and the red of a marked row
						   // then overrides it, so a flagged row stays red even while selected.
						   jc.setBackground((reqTable.getSelectedRow() == rowIndex) ? SystemColor.activeCaption : Color.WHITE);
						   jc.setBackground((markedRows[rowIndex]) ? Color.RED : jc.getBackground());
						   jc.setForeground((reqTable.getSelectedRow() == rowIndex) ? SystemColor.textHighlightText : SystemColor.textText);
						   // Marked rows keep the normal text colour, so their text stays readable
						   // on red whether or not the row is selected.
						   jc.setForeground((markedRows[rowIndex]) ? SystemColor.textText : jc.getForeground());
						   // The tooltip shows the full cell text, which helps when long
						   // requirement text is clipped by the column width; empty cells get no
						   // tooltip.
						   if (getValueAt(rowIndex, vColIndex) != null && ((String)getValueAt(rowIndex, vColIndex)).length() > 0){
								jc.setToolTipText((String)getValueAt(rowIndex, vColIndex));
							} else {
								jc.setToolTipText(null);
							}
					}
					return c;
				}
				//Change key for "enter"
				protected void processKeyEvent(KeyEvent e) {
					// Swallowing the Enter press stops JTable's default move to the next row. The
					// release becomes a synthetic event with the table as its source, which
					// KeyHandler.keyTyped maps to the Edit row action.
					if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER)
						return;
					else if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ENTER){
						kh.keyTyped(new KeyEvent(reqTable, 0, 0, 0, KeyEvent.VK_ENTER, '\n'));
						return;
					} else 
						super.processKeyEvent(e);
				}
			};
			
			// Sizes the flags to the row count (60) now that the table exists, because the
			// renderer indexes this array by row.
			markedRows = new boolean[reqTable.getRowCount()];
			
			// Column resizing
			reqTable.getColumnModel().getColumn(0).setMinWidth(50);
			reqTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			reqTable.getColumnModel().getColumn(1).setMinWidth(50);
			reqTable.getColumnModel().getColumn(1).setPreferredWidth(400);
			reqTable.getColumnModel().getColumn(2).setMinWidth(50);
			reqTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			
		JScrollPane scrollPane = new JScrollPane(reqTable);

		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(reqTable.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		centerPanel.add(tablePanel, BorderLayout.CENTER);
		
		// Table set-up
		reqTable.setEnabled(true);
		// Column moving is disabled because every reqTable.getValueAt call uses view indices 0 to
		// 2 as if they were requirement number, text and release; moving columns would change
		// which column each index means.
		reqTable.getTableHeader().setReorderingAllowed(false);
		reqTable.setRowSelectionAllowed(true);
		
		// Add listeners
		reqTable.addMouseListener(mh);

		// Add panel and components
		JPanel centerSouthPanel = new JPanel();
		centerSouthPanel.setLayout(new BoxLayout(centerSouthPanel, BoxLayout.X_AXIS));
		centerPanel.add(centerSouthPanel, BorderLayout.SOUTH);
		
			//Add open file button
			openButton = new JButton("Open");
			openButton.setToolTipText("Open file");
			Util.setJComponentSize(openButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		   	openButton.addActionListener(ah);

			// Add accept button
			acceptButton = new JButton("Accept");
			acceptButton.setToolTipText("Accept imported requirements");
			Util.setJComponentSize(acceptButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			acceptButton.addActionListener(ah);

			// Add edit row button
			editRowButton = new JButton("Edit row");
			editRowButton.setToolTipText("Edit selected requirement");
			Util.setJComponentSize(editRowButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			editRowButton.addActionListener(ah);

			// Add cancel button
			cancelButton = new JButton("Cancel");
			cancelButton.setToolTipText("Cancel import");
			Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			cancelButton.addActionListener(ah);
			
		centerSouthPanel.add(openButton);
		centerSouthPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
		centerSouthPanel.add(editRowButton);
		centerSouthPanel.add(Box.createHorizontalGlue());
		centerSouthPanel.add(acceptButton);
		centerSouthPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
		centerSouthPanel.add(cancelButton);
		
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
		centerSouthPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		
		// Construct menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu editMenu = new JMenu("Edit");
		JMenu helpMenu = new JMenu("Help");

		openMenuItem = new JMenuItem("Open");
		openMenuItem.addActionListener(ah);
		acceptMenuItem = new JMenuItem("Accept");
		acceptMenuItem.addActionListener(ah);
		cancelMenuItem = new JMenuItem("Cancel");
		cancelMenuItem.addActionListener(ah);
		editRowMenuItem = new JMenuItem("Edit row...");
		editRowMenuItem.addActionListener(ah);
		clearTableMenuItem = new JMenuItem("Clear table");
		clearTableMenuItem.addActionListener(ah);

		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);

		menuBar.add(fileMenu);
		fileMenu.add(openMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(acceptMenuItem);
		fileMenu.add(cancelMenuItem);
		menuBar.add(editMenu);
		editMenu.add(editRowMenuItem);
		editMenu.add(clearTableMenuItem);
		menuBar.add(helpMenu);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);
	}
	
	// *** GET AND SET METHODS ***
	
	/** Updates the table with the requirements from the given list.
     * @param rList a list of type <code>RequirementList</code> from where the requirements should be taken.
     */
    
    public void updateReqTable(RequirementList rList){
        // Empty the table and drop the error marks
		markedRows = new boolean[reqTable.getRowCount()];
		// Every row is blanked first so that rows from an earlier, longer list do not survive a
		// refill with fewer requirements.
		for (int k = 0; k < reqTable.getRowCount(); k++){
            reqTable.getModel().setValueAt("", k, 0);
            reqTable.getModel().setValueAt("", k, 1);
            reqTable.getModel().setValueAt("", k, 2);
		}
		
		// Each entry is read as {number, text, release} and written to the rows from row 0
		// downward.
		String[][] reqs = rList.getReqList(false);

        // Show the requirements in the table  
		for (int i = 0; i < reqs.length; i++){
            reqTable.getModel().setValueAt(reqs[i][0], i, 0);
            reqTable.getModel().setValueAt(reqs[i][1], i, 1);
            reqTable.getModel().setValueAt(reqs[i][2], i, 2);
		}
		
		// Hands focus back to the content pane, where KeyHandler listens for the arrow keys.
		getContentPane().requestFocusInWindow();
	}
	
	// *** Misc. methods *** 
	
	// End editing of the current cell
	private void acceptEdit(){
		// Commits a cell edit still in progress to the model, so the value being typed is included
		// when the table is read. Does nothing when no cell is being edited.
		if (reqTable.getCellEditor() != null)
            reqTable.getCellEditor().stopCellEditing();
	}
	
	// Creates a table to be used as data for other tables, with empty character matrix
	private Object[][] createEmptyData(int nbrOfRows){
		// Three columns to match the three headers; used for both the 60-row import table and the
		// one-row edit table.
		Object[][] data = new Object[nbrOfRows][3];
		for (int k = 0; k < nbrOfRows; k++)
			for (int n = 0; n < 3; n++)
				data[k][n] = "";
		return data;
	}
	
	
	public void setVisible(boolean visible){
		// Selects row 0 on every call, whether showing or hiding, so the window opens with a row
		// ready for Edit row and arrow navigation. This needs at least one row, which the 60-row
		// table has.
		reqTable.requestFocus();
		reqTable.setRowSelectionInterval(0, 0);
        super.setVisible(visible);
	}
		
	// *** Handlers ***
	
	// Handles actions from buttons and menu selections
	class ActionHandler implements ActionListener{

        private ImportWindow iw;
		
		// ** Methods **
        public ActionHandler(ImportWindow iw){
            this.iw = iw;
        }
		
		/**
		 * The synthetic events from KeyHandler, MouseHandler and EditWindow.dispose carry only a
		 * source, so no branch may depend on anything else in the event.
		 */
		public void actionPerformed(ActionEvent e){
			// IMPORT ACCEPT BUTTON
			if (e.getSource() == acceptButton || e.getSource() == acceptMenuItem){
				// Commits a pending release-number edit before any cell is read.
				iw.acceptEdit();
				boolean tableValid = true;
				boolean duplicateReqNbrs = false;
                int nbrOfReqs = 0;
				
				// Check for errors: req. nbr. missing
				
				for (int i = 0; i < reqTable.getRowCount(); i++){
					// A row with text but no number is flagged and selected. A row with a number
					// counts as a requirement even when its text is empty. For example, rows
					// ("1","A"), ("","B"), ("1","C") flag row 1 as missing and rows 0 and 2 as
					// duplicates.
					if (((String)reqTable.getValueAt(i, 1)).length() > 0 && ((String)reqTable.getValueAt(i, 0)).length() < 1){
                        tableValid = false;
						reqTable.setRowSelectionInterval(i, i);
						markedRows[i] = true;
					} else if (((String)reqTable.getValueAt(i, 0)).length() > 0){
                        nbrOfReqs++;
						markedRows[i] = false;
					} else
						markedRows[i] = false;
					// Check for duplicate requirement numbers
					for (int k = 0; k < i; k++){
						// Each number is compared with every earlier row by exact, case-sensitive
						// string match, and empty numbers are skipped. Both rows of a matching
						// pair are flagged, so all copies turn red.
						if (((String)reqTable.getValueAt(i, 0)).length() > 0 && ((String)reqTable.getValueAt(i, 0)).compareTo((String)reqTable.getValueAt(k, 0)) == 0){
							duplicateReqNbrs = true;
							markedRows[i] = true;
							markedRows[k] = true;
						}
					}
				}
				
				// Only one warning is shown, in this priority: duplicates, then missing numbers,
				// then too few rows. The repaint makes the new red flags visible.
				if (duplicateReqNbrs){
					JOptionPane.showMessageDialog(null,
						  "The requirement numbers must be unique",
						  "Duplicate requirement numbers",
						  JOptionPane.WARNING_MESSAGE);
					reqTable.repaint();
				} else if (!tableValid){
					JOptionPane.showMessageDialog(null,
						  "One or more requirement numbers are missing",
						  "Missing requirement number(s)",
						  JOptionPane.WARNING_MESSAGE);
					reqTable.repaint();
                } else if (nbrOfReqs < 2){
                    JOptionPane.showMessageDialog(null,
                          "At least two requirements must be imported",
                          "Too few requirements",
                          JOptionPane.WARNING_MESSAGE);
                    reqTable.repaint();
				} else {
                    // ** ACCEPT **
                    p.setImportedList(((DefaultTableModel)reqTable.getModel()).getDataVector());
                    iw.dispose();
				}
				
			// IMPORT EDIT ROW BUTTON /EDIT ROW MENU ITEM
			} else if (e.getSource() == editRowButton || e.getSource() == editRowMenuItem){
				// The frame is disabled so that only the edit window's Accept or Cancel leads
				// back, and both of those re-enable it.
				ew.editRow(reqTable.getSelectedRow());
				iw.setEnabled(false);
			
			// IMPORT CANCEL BUTTON /CANCEL MENU ITEM
			} else if (e.getSource() == cancelButton || e.getSource() == cancelMenuItem){
				iw.dispose();
				
			// IMPORT OPEN FILE with EXCEL IMPORTER
			} else if (e.getSource() == openButton || e.getSource() == openMenuItem){
				// ** Open input file **
				// Open a file chooser
				JFileChooser chooser = new JFileChooser();
			    // The filter only adds a choice to the dialog and the user can still pick any
			    // file, so the name is checked below. That check is case-sensitive, so a file
			    // ending in ".XLS" is refused.
			    chooser.addChoosableFileFilter(new Filter("xls"));
				int returnVal = chooser.showOpenDialog(null);
				if (returnVal == JFileChooser.APPROVE_OPTION){
                    File file = chooser.getSelectedFile();
					if (file.getAbsolutePath().endsWith(".xls")){
                        // The importer receives this window and the application object; nothing
                        // here checks whether it succeeded.
                        new ExcelImporter(iw, file, p);
					}
					else
						JOptionPane.showMessageDialog(null,
							   "Unsupported file type",
							   "Failed",
							   JOptionPane.ERROR_MESSAGE);
				}
					
			} else if (e.getSource() == helpMenuItem)
				p.showHelpDialog("importwindow.html");
				
			// CLEAR TABLE /CLEAR TABLE MENU ITEM
			else if (e.getSource() == clearTableMenuItem){
				int response = JOptionPane.showConfirmDialog(null, "This will remove all information in the table.\nDo you want to continue?", "Confirm clearance", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (response == JOptionPane.OK_OPTION){
					// Empty the table and drop the error marks
					markedRows = new boolean[reqTable.getRowCount()];
					for (int r = 0; r < reqTable.getRowCount(); r++)
						for (int c = 0; c < 3; c++)
							reqTable.setValueAt("", r, c);
				} else
					return;
			
			// EDIT WINDOW ACCEPT BUTTON: END EDIT AND INSERT EDITOR CONTENTS INTO IMPORT WINDOW REQUIREMENT TABLE
			} else if (e.getSource() == ew.acceptButton){
                // Commits the cell still being typed in the editor, so that value is copied back
                // too.
                ew.acceptEdit();
				// Copy edited information from edit table to import table
				reqTable.setValueAt(ew.editTable.getValueAt(0, 0), ew.row, 0);
				reqTable.setValueAt(ew.editTable.getValueAt(0, 1), ew.row, 1);
				reqTable.setValueAt(ew.editTable.getValueAt(0, 2), ew.row, 2);
				// Move the selection to the next row, if there is one
				int nextRow = reqTable.getSelectedRow() + 1;
				if (nextRow < reqTable.getRowCount())
					reqTable.setRowSelectionInterval(nextRow, nextRow);
				// Blanking the editor ensures the next editRow starts from empty cells. The frame
				// is only hidden so that it can be reused.
				ew.cancelEdit();
				ew.setVisible(false);
				iw.setEnabled(true);
				
				iw.toFront();
			
			// EDIT WINDOW CANCEL BUTTON: END EDITOR WITHOUT TRANSFERRING ANY NEW INFORMATION
			} else if (e.getSource() == ew.cancelButton){
				// Cancel leaves the import row untouched and only clears and hides the editor.
				ew.cancelEdit();
				ew.setVisible(false);
				iw.setEnabled(true);
				
				iw.toFront();
			}
		}
		
	}
	
	// Window for editing a requirement
	static class EditWindow extends JFrame{		
		/**
		 * Gives this static nested class access to the import table, the handlers and
		 * createEmptyData.
		 */
		final ImportWindow owner;
		
		// ** Methods **
		private EditWindow(ImportWindow window){
			super("Edit requirement");
            owner = window;

			init();
		}
		
		// *** Internal methods ***
		private void init(){
			setSize(600, 200);
			setResizable(false);

			// Set icon
			setIconImage(getToolkit().getImage("images/rainbow.gif"));
			
			contentPane = getContentPane();
			
			// *** North panel
			contentPane.setLayout(new BorderLayout());
			contentPane.addKeyListener(owner.kh);
			
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			
			JPanel north = new JPanel();
			north.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
			JLabel headerLabel = new JLabel("Edit selected requirement");
			Util.setFont(headerLabel, true, Util.FONT_SMALL);
			headerLabel.setHorizontalAlignment(JLabel.CENTER);
			north.add(headerLabel);
			contentPane.add(north, BorderLayout.NORTH);
			
			// *** Center panel
			Object[] columnNames = {"Req. #", "Requirement", "Release #"};
			// A one-row table of empty strings. Its plain DefaultTableModel lets all three cells
			// be edited here, unlike the import table.
			Object[][] data = owner.createEmptyData(1);
			DefaultTableModel editTableModel = new DefaultTableModel(data, columnNames);
			editTable = new JTable(editTableModel){
				//Change keys for "enter" and "escape"
				protected void processKeyEvent(KeyEvent e) {
					// Enter and Escape releases become synthetic events sent to owner.kh, which is
					// read when the key event arrives. keyTyped turns them into the editor's
					// Accept or Cancel.
					if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ENTER){
						owner.kh.keyTyped(new KeyEvent(editTable, 0, 0, 0, KeyEvent.VK_ENTER, '\n'));
						return;
					} else if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ESCAPE){
						owner.kh.keyTyped(new KeyEvent(editTable, 0, 0, 0, KeyEvent.VK_ESCAPE, '\u001B'));
						return;
					} else 
						super.processKeyEvent(e);
				}
			};
			
			// Column resizing
			editTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			editTable.getColumnModel().getColumn(0).setMinWidth(50);
			editTable.getColumnModel().getColumn(1).setPreferredWidth(400);
			editTable.getColumnModel().getColumn(1).setMinWidth(50);
			editTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			editTable.getColumnModel().getColumn(2).setMinWidth(50);
			
			// Add keylistener
			editTable.addKeyListener(owner.kh);
			
			// ** Add panel
			JPanel center = new JPanel();
			contentPane.add(center, BorderLayout.CENTER);
			center.setLayout(new BorderLayout());
			center.add(editTable.getTableHeader(), BorderLayout.PAGE_START);
			center.add(editTable, BorderLayout.CENTER);
			center.setBorder(BorderFactory.createEmptyBorder(5, 10, 15, 10));
			
			// *** South panel
			acceptButton = new JButton("Accept");
			Util.setJComponentSize(acceptButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			acceptButton.addActionListener(owner.ah);
			cancelButton = new JButton("Cancel");
			Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			cancelButton.addActionListener(owner.ah);
			
			// ** Add panel
			JPanel south = new JPanel();
			south.setLayout(new BoxLayout(south, BoxLayout.X_AXIS));
			south.add(Box.createHorizontalGlue());
			south.add(acceptButton);
			south.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
			south.add(cancelButton);
			south.add(Box.createHorizontalGlue());
			south.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
			contentPane.add(south, BorderLayout.SOUTH);
			
			// Pack and center frame
			pack();
			
			Util.centerJFrame(this);
			
			// Hide frame
			setVisible(false);
		}

		// Ends editing of a cell
		private void acceptEdit(){
			if (editTable.getCellEditor() != null)
				editTable.getCellEditor().stopCellEditing();
		}
		
		// Clear and end editing of a cell
		private void cancelEdit(){
			editTable.setValueAt("", 0, 0);
			editTable.setValueAt("", 0, 1);
			editTable.setValueAt("", 0, 2);
			if (editTable.getCellEditor() != null)
				editTable.getCellEditor().cancelCellEditing();
		}
		
		// Copies information from import window table to the editor table
		private void editRow(int row){
			// Null cells become empty strings, so the editor never holds null and the Accept
			// check's String casts still hold after a copy back.
			String reqNbr = "";
			String req = "";
			String relNbr = "";
			
			if (owner.reqTable.getValueAt(row, 0) != null)
				reqNbr = owner.reqTable.getValueAt(row, 0).toString();
			if (owner.reqTable.getValueAt(row, 1) != null)
				req = owner.reqTable.getValueAt(row, 1).toString();
			if (owner.reqTable.getValueAt(row, 2) != null)
				relNbr = owner.reqTable.getValueAt(row, 2).toString();
			
			// Copy the values in the selected row of the Requirements Table
			editTable.setValueAt(reqNbr, 0, 0);
			editTable.setValueAt(req, 0, 1);
			editTable.setValueAt(relNbr, 0, 2);
			
			// The remembered row is where Accept writes the values back, even if the import
			// table's selection has moved in the meantime.
			this.row = row;
			
			// Opens the number cell for editing so the user can type at once.
			editTable.editCellAt(0, 0);
			editTable.requestFocus();
			editTable.changeSelection(0, 0, false, false);

			setVisible(true);			
		}

		// Closing the window acts like the cancel button
		public void dispose(){
			// Closing the frame with DISPOSE_ON_CLOSE calls dispose, so this makes the close box
			// act as Cancel: the editor is cleared and hidden and the owner re-enabled, while the
			// frame stays alive for reuse.
			owner.ah.actionPerformed(new ActionEvent(cancelButton, 0, null));
		}
		
		// ** Fields **
		private Container contentPane;
		JTable editTable;
		private JButton acceptButton, cancelButton;
		private int row;
	}

	// Handles navigation of the table and editing
	class KeyHandler implements KeyListener{
		// ** Methods **
		public void keyPressed(KeyEvent e){
			// Up and down move the selection by one row and stop at the first and last rows;
			// events whose source is the edit window are ignored.
			if (e.getKeyCode() == KeyEvent.VK_UP && reqTable.getSelectedRow() != 0 && e.getSource() != ew){		// Move up one row if up arrow is clicked
				reqTable.setRowSelectionInterval(reqTable.getSelectedRow() - 1, reqTable.getSelectedRow() - 1);
				
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN && e.getSource() != ew && reqTable.getSelectedRow() != (reqTable.getRowCount() - 1)){			// Move down one row if down arrow is clicked
				reqTable.setRowSelectionInterval(reqTable.getSelectedRow() + 1, reqTable.getSelectedRow() + 1);
				
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE ){
    			// Escape clears and hides the editor without copying anything back.
    			ew.cancelEdit();
                ew.setVisible(false);
			}
		}
		public void keyReleased(KeyEvent e){
				
			}
		/**
		 * Receives the synthetic Enter and Escape events, and the source picks the action: Enter
		 * from the editor means Accept, Enter from the import table means Edit row, and Escape
		 * from the editor means Cancel.
		 */
		public void keyTyped(KeyEvent e){
			if (e.getSource() == ew.editTable && e.getKeyCode() == KeyEvent.VK_ENTER){
				ah.actionPerformed(new ActionEvent(ew.acceptButton, 0, null));
			}
			else if (e.getSource() == reqTable && e.getKeyCode() == KeyEvent.VK_ENTER)
				ah.actionPerformed(new ActionEvent(editRowButton, 0, null));
			else if (e.getSource() == ew.editTable && e.getKeyCode() == KeyEvent.VK_ESCAPE)
                ah.actionPerformed(new ActionEvent(ew.cancelButton, 0, null));
		}
	}
	
	// Handles mouse input along with listeners
	class MouseHandler implements MouseListener{
		public MouseHandler(){
		}
		// ** Methods **
		// Select row on single click, edit row on double click
		public void mouseClicked(MouseEvent e){
			// A single click selects the row under the pointer; a double click opens the editor
			// for the row the first click selected.
			if (e.getClickCount() == 1)
				reqTable.setRowSelectionInterval(reqTable.rowAtPoint(e.getPoint()), reqTable.rowAtPoint(e.getPoint()));
			else if (e.getClickCount() == 2) {
				ah.actionPerformed(new ActionEvent(editRowButton, 0, ""));
			}
		}
		public void mouseEntered(MouseEvent e){}
		public void mouseExited(MouseEvent e){}
		public void mousePressed(MouseEvent e){}
		public void mouseReleased(MouseEvent e){}
	}
	
		static class RequirementTableModel extends DefaultTableModel{
        final ImportWindow owner;

        public RequirementTableModel(ImportWindow window, Object[][] data, Object[] columnNames){
            super(data, columnNames);
            owner = window;
        }
        /**
         * Only the release column can be edited in place; the other columns are changed through
         * the edit window.
         */
        public boolean isCellEditable(int row, int column){
            if (column == 2)
                return true;
            else
                return false;
        }
	}

}
