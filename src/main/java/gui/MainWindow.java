package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import draritra.Draritra;
import draritra.RequirementList;

import util.Util;

/**
 * The program's main window: the imported requirements in the upper table, the prioritized ones
 * in the lower, and the buttons and menu items that open every other part.
 */
public class MainWindow extends JFrame {

	private Container contentPane;
	private JButton importButton, prioButton, graphButton, exitButton;
	private JMenuItem importMenuItem, prioMenuItem, graphMenuItem, exitMenuItem, helpMenuItem;
	JTable importedTable, prioTable;
	private ActionHandler ah;
	private MouseHandler mh;
	private Draritra p;
	// Counts the graph windows opened, so that each gets its own number in its title.
	private int graphWindowNbr = 0;

	public MainWindow(Draritra p) {
		super("Requirements Prioritization");
		this.p = p;
		init();
	}

	/** Populates and shows the GUI. */
	private void init() {
		// Closing the main window ends the program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(800, 600);
		Util.centerJFrame(this);
		setIconImage(getToolkit().getImage("images/rainbow.gif"));

		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		ah = new ActionHandler();
		mh = new MouseHandler();

		// Header
		JPanel northPanel = new JPanel();
		JLabel header = new JLabel("Requirements Prioritization");
		Util.setFont(header, true, Util.FONT_MEDIUM);
		northPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		northPanel.add(header);
		contentPane.add(northPanel, BorderLayout.NORTH);

		// Tables: imported requirements above, prioritized requirements below
		JPanel centerPanel = new JPanel(new GridLayout(2, 1, 0, 10));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		importedTable = createTable();
		prioTable = createTable();
		centerPanel.add(createTablePanel("Imported requirements", importedTable));
		centerPanel.add(createTablePanel("Prioritized requirements", prioTable));
		contentPane.add(centerPanel, BorderLayout.CENTER);

		// Buttons
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
		eastPanel.setBorder(BorderFactory.createEmptyBorder(30, 10, 10, 20));
		importButton = createButton("Import", "Import requirements");
		prioButton = createButton("Prioritize", "Prioritize the imported requirements");
		graphButton = createButton("Root-Cause", "Analyze the prioritized requirements in a graph");
		exitButton = createButton("Exit", "Exit the program");
		eastPanel.add(importButton);
		eastPanel.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		eastPanel.add(prioButton);
		eastPanel.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		eastPanel.add(graphButton);
		eastPanel.add(Box.createVerticalGlue());
		eastPanel.add(exitButton);
		contentPane.add(eastPanel, BorderLayout.EAST);

		// Menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu helpMenu = new JMenu("Help");
		importMenuItem = new JMenuItem("Import...");
		importMenuItem.addActionListener(ah);
		prioMenuItem = new JMenuItem("Prioritize...");
		prioMenuItem.addActionListener(ah);
		graphMenuItem = new JMenuItem("Root-Cause Analysis...");
		graphMenuItem.addActionListener(ah);
		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(ah);
		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);
		menuBar.add(fileMenu);
		fileMenu.add(importMenuItem);
		fileMenu.add(prioMenuItem);
		fileMenu.add(graphMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(exitMenuItem);
		menuBar.add(helpMenu);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);

		setVisible(true);
	}

	private JButton createButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		Util.setJComponentSize(button, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		button.addActionListener(ah);
		return button;
	}

	// A read-only table whose header sorts the list shown in it
	private JTable createTable() {
		DefaultTableModel model = new DefaultTableModel(new Object[0][3],
				new Object[] {"Req. #", "Requirement", "Release #"}) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().addMouseListener(mh);
		return table;
	}

	private JPanel createTablePanel(String title, JTable table) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(title), BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}

	// Shows the rows in the table; the requirement text column gets the most room.
	private void showList(JTable table, String[][] rows, Object[] columnNames) {
		((DefaultTableModel) table.getModel()).setDataVector(rows, columnNames);
		table.getColumnModel().getColumn(1).setPreferredWidth(400);
	}

	/** Shows the imported requirements in the upper table. */
	public void setImportedTable(RequirementList list) {
		showList(importedTable, list.getReqList(false),
				new Object[] {"Req. #", "Requirement", "Release #"});
	}

	/** Shows the prioritized requirements, with one column for each criterion, in the lower table. */
	public void setPrioTable(RequirementList list) {
		showList(prioTable, list.getReqList(true),
				new Object[] {"Req. #", "Requirement", "Release #",
						list.getPrioCriteria1(), list.getPrioCriteria2()});
	}

	// *** Handlers ***

	class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == importButton || e.getSource() == importMenuItem) {
				// The import window's constructor does not show it.
				new ImportWindow(p).setVisible(true);
			} else if (e.getSource() == prioButton || e.getSource() == prioMenuItem) {
				// A prioritization still open is brought forward instead of starting another.
				if (p.getLastPrioWindow() != null && p.getLastPrioWindow().isShowing()) {
					p.getLastPrioWindow().toFront();
				} else {
					new ChoosePrioWindow(p);
				}
			} else if (e.getSource() == graphButton || e.getSource() == graphMenuItem) {
				if (p.getPrioList() == null) {
					JOptionPane.showMessageDialog(null,
							"There are no prioritized requirements to analyze.\n" +
							"Please prioritize the requirements before continuing.",
							"Failed - No Prioritized Requirements",
							JOptionPane.ERROR_MESSAGE);
				} else {
					graphWindowNbr++;
					new GraphWindow(p.getPrioList(), p, graphWindowNbr);
				}
			} else if (e.getSource() == exitButton || e.getSource() == exitMenuItem) {
				System.exit(0);
			} else if (e.getSource() == helpMenuItem) {
				p.showHelpDialog("mainwindow.html");
			}
		}
	}

	// Sorts the list of a table by the column whose header is clicked, and shows it again
	class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() == importedTable.getTableHeader() && p.getImportedList() != null) {
				int col = importedTable.convertColumnIndexToModel(importedTable.columnAtPoint(e.getPoint()));
				setImportedTable(p.getImportedList().getSortedList(col));
			} else if (e.getSource() == prioTable.getTableHeader() && p.getPrioList() != null) {
				int col = prioTable.convertColumnIndexToModel(prioTable.columnAtPoint(e.getPoint()));
				setPrioTable(p.getPrioList().getSortedList(col));
			}
		}
	}
}
