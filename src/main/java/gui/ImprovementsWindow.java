/*
 * Builds the root-cause matrix for one graph window. The left table holds a root cause, an
 * improvement and an export flag per row. The right grid has one column for each requirement added
 * through addReq. Both tables sit in one scroll pane with the left one as its row header, and Add
 * row appends a row to both models, so row i on the left always lines up with row i on the right.
 * Clicking a grid cell toggles an X. Saving commits any open edit, asks for a file and writes both
 * tables and the graph window's image into one Excel workbook.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import draritra.Draritra;
import draritra.Requirement;

import util.ExcelWriter;
import util.Filter;
import util.Util;

/** Root-cause matrix of a graph window: root causes and their improvements, row for row with
 * X marks under the requirements added from the graph, saved to Excel with the graph.
 */

public class ImprovementsWindow extends JFrame{

	// *** Fields ***
	private JButton addRowButton, saveButton, closeButton;
	private JMenuItem addRowMenuItem, saveMenuItem, closeMenuItem, helpMenuItem;
	private ActionHandler ah;
	private MouseHandler mh;
	private Draritra p;
	/**
	 * Used only when saving, to fetch the graph image that is written after the table.
	 */
	private GraphWindow graphWindow;
	private JTable rootCauseTable, requirementsTable;
	/**
	 * Both models start with one row and gain rows only together in the Add row branch, so their
	 * row counts are always equal; any change that adds or removes rows in one must do the same in
	 * the other.
	 */
	private DefaultTableModel rootCauseModel, requirementsModel;

	// *** Constructor ***

	public ImprovementsWindow(Draritra p, GraphWindow graphWindow, int windowNbr){
		// windowNbr only labels the title, so several matrices can be told apart.
		super("Root-Cause Matrix #" + windowNbr);
		this.p = p;
		this.graphWindow = graphWindow;
		init();
	}

	// *** Internal methods ***

	/** Populates the GUI, without showing it. */
	private void init(){
		// Hiding instead of disposing keeps the entered rows and the requirement columns, so the
		// same window can be shown again with its contents.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setSize(800, 400);
		Util.centerJFrame(this);
		setResizable(true);
		setIconImage(getToolkit().getImage("images/rainbow.gif"));

		ah = new ActionHandler();
		mh = new MouseHandler();
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		JPanel northPanel = new JPanel();
		JLabel header = new JLabel("Root-Cause Matrix");
		Util.setFont(header, true, Util.FONT_MEDIUM);
		northPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		northPanel.add(header);
		contentPane.add(northPanel, BorderLayout.NORTH);

		// Root-cause table: two texts and the export flag that ExcelWriter.writeTable reads
		rootCauseModel = new DefaultTableModel(new Object[][] {{"", "", Boolean.FALSE}},
				new Object[] {"Root Cause", "Improvement", "Export"}){
			// Declaring column 2 as Boolean makes JTable draw and edit it as a check box; the
			// other columns use the text editor.
			public Class getColumnClass(int column){
				return column == 2 ? Boolean.class : String.class;
			}
		};
		rootCauseTable = new JTable(rootCauseModel);
		rootCauseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// These widths take effect because auto resize is off: 200 pixels for each text column and
		// 60 for the flag.
		rootCauseTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		rootCauseTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		rootCauseTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		// Makes the row-header viewport as wide as the three columns, 200 + 200 + 60 = 460 pixels,
		// instead of the JTable default viewport width.
		rootCauseTable.setPreferredScrollableViewportSize(rootCauseTable.getPreferredSize());
		// writeTable reads the flag by view column, so the columns must keep their order.
		rootCauseTable.getTableHeader().setReorderingAllowed(false);

		// Requirements table: one column per added requirement, cells set by clicking
		requirementsModel = new DefaultTableModel(1, 0){
			// The grid is never edited by typing; the mouse handler writes cells through
			// setValueAt, which DefaultTableModel accepts regardless of this flag.
			public boolean isCellEditable(int row, int column){
				return false;
			}
		};
		requirementsTable = new JTable(requirementsModel);
		// With auto resize off the grid grows sideways and gets a horizontal scroll bar as
		// requirement columns are added.
		requirementsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Without columns the header has no height, which would also hide the root-cause
		// header in the corner.
		requirementsTable.setTableHeader(new JTableHeader(requirementsTable.getColumnModel()){
			public Dimension getPreferredSize(){
				return new Dimension(super.getPreferredSize().width,
						rootCauseTable.getTableHeader().getPreferredSize().height);
			}
		});
		requirementsTable.getTableHeader().setReorderingAllowed(false);
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// The cells hold strings and the model reports Object for every column, so this renderer
		// centres every X.
		requirementsTable.setDefaultRenderer(Object.class, centerRenderer);
		requirementsTable.addMouseListener(mh);

		// The root-cause table is the row header, so both tables scroll together row for row.
		JScrollPane scrollPane = new JScrollPane(requirementsTable);
		scrollPane.setRowHeaderView(rootCauseTable);
		// Puts the root-cause header in the top left corner, above the row header, so its column
		// names stay visible while the grid scrolls.
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rootCauseTable.getTableHeader());

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(centerPanel, BorderLayout.CENTER);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
		southPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 20, 10));

			addRowButton = new JButton("Add row");
			addRowButton.setToolTipText("Add an empty row");
			Util.setJComponentSize(addRowButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			addRowButton.addActionListener(ah);

			saveButton = new JButton("Save to Excel");
			saveButton.setToolTipText("Save the checked rows and the graph to an Excel file");
			Util.setJComponentSize(saveButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			saveButton.addActionListener(ah);

			closeButton = new JButton("Close");
			closeButton.setToolTipText("Close this window");
			Util.setJComponentSize(closeButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			closeButton.addActionListener(ah);

		// Add row sits at the left edge and the glue pushes Save and Close to the right.
		southPanel.add(addRowButton);
		southPanel.add(Box.createHorizontalGlue());
		southPanel.add(saveButton);
		southPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
		southPanel.add(closeButton);
		contentPane.add(southPanel, BorderLayout.SOUTH);

		// Construct menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu editMenu = new JMenu("Edit");
		JMenu helpMenu = new JMenu("Help");

		saveMenuItem = new JMenuItem("Save to Excel");
		saveMenuItem.addActionListener(ah);
		closeMenuItem = new JMenuItem("Close");
		closeMenuItem.addActionListener(ah);
		addRowMenuItem = new JMenuItem("Add row");
		addRowMenuItem.addActionListener(ah);
		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);

		menuBar.add(fileMenu);
		fileMenu.add(saveMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(closeMenuItem);
		menuBar.add(editMenu);
		editMenu.add(addRowMenuItem);
		menuBar.add(helpMenu);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);
	}

	/** Adds a column headed by the requirement's number, unless it is already in the matrix. */
	public void addReq(Requirement r){
		// findColumn matches by header text and gives -1 when no column has that name, so adding
		// the same requirement twice leaves one column. The new column gets one empty string per
		// existing row; with 3 rows it receives three "" cells.
		if (requirementsModel.findColumn(r.getReqNbr()) == -1)
			requirementsModel.addColumn(r.getReqNbr(), emptyCells(requirementsModel.getRowCount()));
	}

	/**
	 * Returns n empty strings rather than nulls, so the toggle test against "X" and the renderer
	 * find text in every cell; n of zero gives an empty array.
	 */
	private String[] emptyCells(int n){
		String[] cells = new String[n];
		Arrays.fill(cells, "");
		return cells;
	}

	// *** Handlers ***

	// Handles actions from buttons and menu selections
	class ActionHandler implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if (e.getSource() == addRowButton || e.getSource() == addRowMenuItem){
				// Both models grow by one row together, keeping the row header and the grid
				// aligned; the new grid row has one empty cell per requirement column.
				rootCauseModel.addRow(new Object[] {"", "", Boolean.FALSE});
				requirementsModel.addRow(emptyCells(requirementsModel.getColumnCount()));

			} else if (e.getSource() == saveButton || e.getSource() == saveMenuItem){
				// A cell still being edited is committed first, so its text is saved.
				if (rootCauseTable.getCellEditor() != null)
					rootCauseTable.getCellEditor().stopCellEditing();
				JFileChooser chooser = new JFileChooser();
				chooser.addChoosableFileFilter(new Filter("xls"));
				// Nothing is written when the dialog is cancelled or closed.
				if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
					File file = chooser.getSelectedFile();
					// A name without the .xls ending gets it appended: choosing report saves
					// report.xls, while report.xls is kept as chosen.
					if (!file.getName().endsWith(".xls"))
						file = new File(file.getAbsolutePath() + ".xls");
					// The table is added first, then the graph image, and only after both is the
					// workbook written and closed.
					ExcelWriter writer = new ExcelWriter(file);
					writer.writeTable(rootCauseTable, requirementsTable, "Root-Cause Matrix");
					writer.writeGraph(graphWindow.getGraphImage(), "Graph");
					writer.writeAndCloseWorkbook();
				}

			} else if (e.getSource() == closeButton || e.getSource() == closeMenuItem){
				// Only hides, like the close box, so nothing entered is lost.
				setVisible(false);

			} else if (e.getSource() == helpMenuItem){
				p.showHelpDialog("improvementswindow.html");
			}
		}
	}

	// Sets or clears the X of the requirements cell that is clicked
	class MouseHandler extends MouseAdapter{
		public void mouseClicked(MouseEvent e){
			// rowAtPoint and columnAtPoint give -1 for a click below the last row or right of the
			// last column, and such clicks are ignored. Example: a cell holding "" becomes "X",
			// and a second click turns it back to "".
			int row = requirementsTable.rowAtPoint(e.getPoint());
			int column = requirementsTable.columnAtPoint(e.getPoint());
			if (row != -1 && column != -1)
				requirementsTable.setValueAt("X".equals(requirementsTable.getValueAt(row, column)) ? "" : "X", row, column);
		}
	}
}
