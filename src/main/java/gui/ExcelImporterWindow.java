package gui;

import importer.ExcelImporter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import draritra.Draritra;

import util.Util;

/** Window showing one sheet of an Excel file, where the user picks the rows and columns to import. */

public class ExcelImporterWindow extends JFrame{
	
	// *** Fields ***
	private JButton importButton, cancelButton;
	private JMenuItem importMenuItem, cancelMenuItem, helpMenuItem;
	private Container contentPane;
	private ActionHandler ah;
	private ExcelImporter importer;
	private Draritra p;
	private DefaultTableModel tableModel;
	private JList rowHeader;
	JTable table;
	JComboBox sheetBox, firstRowBox, lastRowBox, nbrColBox, reqColBox, relColBox;
	
	// *** Constructor ***

	/** Creates the window with an empty table of rows x cols cells; it is not shown. */
	public ExcelImporterWindow(ExcelImporter importer, int rows, int cols, Draritra p){
		super("Excel Importer");
		this.importer = importer;
		this.p = p;
		init(rows, cols);
	}
	
	// *** Internal methods ***

	/** Populates and initiates the GUI. */
	private void init(int rows, int cols){
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(740, 450);
		Util.centerJFrame(this);
		setResizable(true);
		
		// Set icon
		setIconImage(getToolkit().getImage("images/rainbow.gif"));
		
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		ah = new ActionHandler();
		
		// Add label
		JPanel northPanel = new JPanel();
		JLabel lab1 = new JLabel("Import Requirements from Excel");
		Util.setFont(lab1, true, Util.FONT_MEDIUM);
		northPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		northPanel.add(lab1);
		contentPane.add(northPanel, BorderLayout.NORTH);
		
		// Add sheet table; a model without column names shows the columns as A, B, C, ...
		tableModel = new DefaultTableModel(){
			public boolean isCellEditable(int row, int column){
				return false;
			}
		};
		table = new JTable(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(table);
		
		// Row numbers 1, 2, ... beside the table
		rowHeader = new JList();
		rowHeader.setFixedCellHeight(table.getRowHeight());
		rowHeader.setFixedCellWidth(30);
		rowHeader.setBackground(table.getTableHeader().getBackground());
		rowHeader.setEnabled(false);
		scrollPane.setRowHeaderView(rowHeader);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(centerPanel, BorderLayout.CENTER);
		
		// Add choosers
		sheetBox = new JComboBox(importer.getSheets());
		firstRowBox = new JComboBox();
		lastRowBox = new JComboBox();
		nbrColBox = new JComboBox();
		reqColBox = new JComboBox();
		relColBox = new JComboBox();
		String[] labels = {"Sheet", "First row", "Last row", "Req. # column", "Text column", "Release column"};
		JComboBox[] boxes = {sheetBox, firstRowBox, lastRowBox, nbrColBox, reqColBox, relColBox};
		JPanel chooserPanel = new JPanel(new GridLayout(2, boxes.length, 10, 0));
		for (int i = 0; i < labels.length; i++)
			chooserPanel.add(new JLabel(labels[i]));
		for (int i = 0; i < boxes.length; i++)
			chooserPanel.add(boxes[i]);
		sheetBox.addActionListener(ah);
		
		setTableSize(rows, cols);
		
		// Add buttons
		importButton = new JButton("Import");
		importButton.setToolTipText("Import the chosen rows and columns");
		Util.setJComponentSize(importButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		importButton.addActionListener(ah);
		
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Cancel import");
		Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		cancelButton.addActionListener(ah);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(importButton);
		buttonPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(chooserPanel, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		southPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 20, 10));
		contentPane.add(southPanel, BorderLayout.SOUTH);
		
		// Construct menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu helpMenu = new JMenu("Help");
		
		importMenuItem = new JMenuItem("Import");
		importMenuItem.addActionListener(ah);
		cancelMenuItem = new JMenuItem("Cancel");
		cancelMenuItem.addActionListener(ah);
		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);
		
		menuBar.add(fileMenu);
		fileMenu.add(importMenuItem);
		fileMenu.add(cancelMenuItem);
		menuBar.add(helpMenu);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);
	}
	
	// Empties the table to rows x cols cells and refills the row and column choices
	private void setTableSize(int rows, int cols){
		tableModel.setRowCount(0);
		tableModel.setColumnCount(cols);
		tableModel.setRowCount(rows);
		
		String[] rowNumbers = new String[rows];
		for (int r = 0; r < rows; r++)
			rowNumbers[r] = String.valueOf(r + 1);
		rowHeader.setListData(rowNumbers);
		
		firstRowBox.removeAllItems();
		lastRowBox.removeAllItems();
		for (int r = 0; r < rows; r++){
			firstRowBox.addItem(rowNumbers[r]);
			lastRowBox.addItem(rowNumbers[r]);
		}
		
		// "None" comes first in the text and release choices, so their index minus one is the column
		nbrColBox.removeAllItems();
		reqColBox.removeAllItems();
		relColBox.removeAllItems();
		reqColBox.addItem("None");
		relColBox.addItem("None");
		for (int c = 0; c < cols; c++){
			nbrColBox.addItem(tableModel.getColumnName(c));
			reqColBox.addItem(tableModel.getColumnName(c));
			relColBox.addItem(tableModel.getColumnName(c));
		}
		
		// Defaults: all rows, columns A, B and C as far as the sheet has them
		lastRowBox.setSelectedIndex(rows - 1);
		reqColBox.setSelectedIndex(cols > 1 ? 2 : 0);
		relColBox.setSelectedIndex(cols > 2 ? 3 : 0);
	}
	
	// *** GET AND SET METHODS ***
	
	/** Puts the contents of one cell into the table. */
	public void setCellAt(String contents, int row, int col){
		tableModel.setValueAt(contents, row, col);
	}
	
	// *** Handlers ***
	
	// Handles actions from buttons, menu selections and the sheet chooser
	class ActionHandler implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// SHEET CHOOSER
			if (e.getSource() == sheetBox){
				importer.setSheet(sheetBox.getSelectedIndex());
				setTableSize(importer.getRows(), importer.getCols());
				importer.setupExcelImporterWindow();
				
			// IMPORT BUTTON /IMPORT MENU ITEM
			} else if (e.getSource() == importButton || e.getSource() == importMenuItem){
				importer.importRequirements(tableModel.getDataVector(), new int[]{
						firstRowBox.getSelectedIndex(), lastRowBox.getSelectedIndex(),
						nbrColBox.getSelectedIndex(), reqColBox.getSelectedIndex() - 1,
						relColBox.getSelectedIndex() - 1});
				dispose();
				
			// CANCEL BUTTON /CANCEL MENU ITEM
			} else if (e.getSource() == cancelButton || e.getSource() == cancelMenuItem){
				dispose();
				
			} else if (e.getSource() == helpMenuItem)
				p.showHelpDialog("excelimporterwindow.html");
		}
	}
}
