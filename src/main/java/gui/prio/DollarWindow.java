/*
 * Runs the $100 prioritization for a requirement list: each requirement gets an editable dollar
 * amount, and a DollarTechnique checks every amount against the budget. The window walks a fixed
 * cycle: the first criterion, Next criterion to the second, then Next user back to the first
 * criterion for another user, with Done enabled only during a second-criterion round. Each round
 * tells dt the active criterion and clears the dollar column through DollarTableModel. Done hands
 * rList to p after dt.done(), while Cancel or the close box just disposes the window. The
 * constructor builds and shows the window itself.
 */
package gui.prio;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

import prioritizer.DollarTechnique;

import draritra.Draritra;
import draritra.RequirementList;

import util.Util;

/**
 * Window for spending a budget of dollars over the requirements in rList, once per criterion and
 * per user. After the second criterion of the last user, Done passes rList to p.setPrioList and
 * the window closes.
 */
public class DollarWindow extends JFrame {

	private JButton nextButton, cancelButton, doneButton;
	private JMenuItem helpMenuItem, dollarsMenuItem, doneMenuItem, cancelMenuItem;
	private JLabel header, dollarsLeftLabel;
	private JTable table;
	private DollarTableModel tableModel;
	private Container contentPane;

	/**
	 * False while the first criterion of the current user is shown, true during the second; it
	 * decides what Next does and whether Done is enabled.
	 */
	private boolean			 secondCriteria;
	private ActionHandler    ah;
	private Draritra		 p;
	/**
	 * Holds the budget and the amounts; an amount reaches the table only after dt accepts it.
	 */
	private DollarTechnique  dt;
	private RequirementList  rList;

	public DollarWindow(RequirementList rList, Draritra p) {

		super("$100 Technique");

		this.p = p;
		this.rList = rList;

		setIconImage(getToolkit().getImage("images/rainbow.gif"));

		// Created before init, because init calls showDollarsLeft, which reads dt's budget.
		this.dt = new DollarTechnique(rList);
		this.ah = new ActionHandler();
		this.secondCriteria = false;

		init();
	}

	private void init() {
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setResizable(false);
		contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		// The first round always uses the first criterion.
		header = new JLabel(rList.getPrioCriteria1());
		Util.setFont(header, true, Util.FONT_LARGE);
		header.setAlignmentX(CENTER_ALIGNMENT);

		// table
		Object[] columnNames = {"Req. #", "Requirement", "Dollars"};
		// One row per requirement in list order, so a table row index is the same index later
		// passed to dt.setValue.
		Object[][] data = new Object[rList.getLength()][3];
		for (int i=0; i<rList.getLength(); i++) {
			data[i][0] = rList.getReq(i).getReqNbr();
			data[i][1] = rList.getReq(i).getReq();
			data[i][2] = "";
		}
		tableModel = new DollarTableModel(this, data, columnNames);
		table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		// The widths 60 + 360 + 80 add up to the 500 pixel width of the scroll pane.
		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		table.getColumnModel().getColumn(1).setPreferredWidth(360);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		JScrollPane scrollPane = new JScrollPane(table);
		Util.setJComponentSize(scrollPane, 500, 250);
		scrollPane.setAlignmentX(CENTER_ALIGNMENT);

		dollarsLeftLabel = new JLabel();
		dollarsLeftLabel.setAlignmentX(CENTER_ALIGNMENT);
		// Nothing is spent yet, so the label shows the whole budget.
		showDollarsLeft(0);

		// buttons
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		this.nextButton = new JButton("Next criterion");
		// Wider than the other buttons, so that "Next criterion" fits.
		Util.setJComponentSize(nextButton, 150, Util.BUTTON_HEIGHT);
		nextButton.setToolTipText("Go on to the next criterion or the next user");
		this.cancelButton = new JButton("Cancel");
		Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		cancelButton.setToolTipText("Cancel this prioritization");
		this.doneButton = new JButton("Done");
		Util.setJComponentSize(doneButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		doneButton.setToolTipText("Confirm this prioritization");
		// Done stays off until the second criterion is reached, so it can only be pressed in a
		// second-criterion round.
		doneButton.setEnabled(false);
		nextButton.addActionListener(ah);
		cancelButton.addActionListener(ah);
		doneButton.addActionListener(ah);
		buttonsPanel.add(nextButton);
		buttonsPanel.add(Box.createHorizontalGlue());
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
		buttonsPanel.add(doneButton);

		mainPanel.add(header);
		mainPanel.add(Box.createVerticalStrut(10));
		mainPanel.add(scrollPane);
		mainPanel.add(Box.createVerticalStrut(10));
		mainPanel.add(dollarsLeftLabel);
		mainPanel.add(Box.createVerticalStrut(15));
		mainPanel.add(buttonsPanel);
		contentPane.add(mainPanel);

		// menu
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu optionsMenu = new JMenu("Options");
		JMenu helpMenu = new JMenu("Help");
		doneMenuItem = new JMenuItem("Done");
		doneMenuItem.addActionListener(ah);
		doneMenuItem.setEnabled(false);
		cancelMenuItem = new JMenuItem("Cancel");
		cancelMenuItem.addActionListener(ah);
		dollarsMenuItem = new JMenuItem("Set dollars...");
		dollarsMenuItem.addActionListener(ah);
		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);
		menuBar.add(fileMenu);
		menuBar.add(optionsMenu);
		menuBar.add(helpMenu);
		fileMenu.add(doneMenuItem);
		fileMenu.add(cancelMenuItem);
		optionsMenu.add(dollarsMenuItem);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);

		// finalize window
		pack();
		// Centering follows pack, since the window has its final size only after packing.
		Util.centerJFrame(this);
		setVisible(true);
	}

	private void showDollarsLeft(int used) {
		// used comes from dt.setValue; with a budget of 100 and 80 used, the label reads "Dollars
		// left: 20".
		dollarsLeftLabel.setText("Dollars left: " + (dt.getDollarsAvailible() - used));
	}

	/**
	 * Starts the next round on the given criterion with an empty dollar column.
	 */
	private void startCriteria(String criteria) {
		// dt is told the criterion first, then the column is cleared and the label reset to the
		// full budget.
		dt.setCriteria(criteria);
		tableModel.clearDollars();
		header.setText(criteria);
		showDollarsLeft(0);
	}

	/**
	 * Only the dollar column is editable. An edited amount is stored only when dt accepts it.
	 */
	static class DollarTableModel extends DefaultTableModel {
		/**
		 * The window whose dt, label and menu item setValueAt reaches.
		 */
		final DollarWindow owner;

		public DollarTableModel(DollarWindow owner, Object[][] data, Object[] columnNames) {
			super(data, columnNames);
			this.owner = owner;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 2;
		}

		public void setValueAt(Object value, int row, int column) {
			int amount;
			try {
				// value comes from the cell editor as text; an empty or non-numeric entry opens a
				// warning and returns, leaving the old amount in the cell.
				amount = Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(owner,
						"The amount must be in integer form",
						"Invalid value",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// A result of -1 means dt rejected the amount; any other result is the amount used,
			// shown as dollars left.
			int used = owner.dt.setValue(amount, row);
			if (used == -1) {
				JOptionPane.showMessageDialog(owner,
						"The amount would pass the budget of " + owner.dt.getDollarsAvailible() + " dollars.\n" +
						"The old amount is kept.",
						"Budget passed",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Stored as an Integer, so " 30 " shows as 30.
			super.setValueAt(Integer.valueOf(amount), row, column);
			owner.showDollarsLeft(used);
			// The budget can be changed only while nothing has been spent.
			owner.dollarsMenuItem.setEnabled(false);
		}

		/**
		 * Writes through super.setValueAt, bypassing the parsing and dt above, since an empty
		 * string would otherwise raise the integer warning.
		 */
		void clearDollars() {
			for (int i=0; i<getRowCount(); i++)
				super.setValueAt("", i, 2);
		}
	}

	/**
	 * One handler for every control.
	 */
	class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// An amount typed but not yet confirmed with Enter is entered before any control acts.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();

			// First press in a round: dt closes the first criterion and the window moves to the
			// second, which makes Done available.
			if (e.getSource() == nextButton && !secondCriteria) {
				dt.criteriaDone();
				startCriteria(rList.getPrioCriteria2());
				secondCriteria = true;
				nextButton.setText("Next user");
				doneButton.setEnabled(true);
				doneMenuItem.setEnabled(true);
			}

			else if (e.getSource() == nextButton) {
				// Second press: dt moves to the next user and the cycle restarts at the first
				// criterion, disabling Done again.
				dt.nextUser();
				startCriteria(rList.getPrioCriteria1());
				secondCriteria = false;
				nextButton.setText("Next criterion");
				doneButton.setEnabled(false);
				doneMenuItem.setEnabled(false);
			}

			else if (e.getSource() == doneButton || e.getSource() == doneMenuItem) {
				// dt.done() runs before rList is handed to p.setPrioList; the Cancel branch below
				// disposes without calling setPrioList.
				dt.done();
				p.setPrioList(rList);
				dispose();
			}

			else if (e.getSource() == cancelButton || e.getSource() == cancelMenuItem)
				dispose();

			else if (e.getSource() == helpMenuItem) {
				p.showHelpDialog("dollarwindow.html");
			}

			else if (e.getSource() == dollarsMenuItem) {
				// Offers the current budget as the default text.
				String s = JOptionPane.showInputDialog(DollarWindow.this,
						"Dollars to spend per criterion and user:", String.valueOf(dt.getDollarsAvailible()));
				// s is null when the dialog is cancelled.
				if (s != null) {
					try {
						// Resetting the label to the full new budget relies on nothing being
						// spent, which holds because this item is disabled after the first
						// accepted amount and nothing re-enables it.
						dt.setDollarsAvailible(Integer.parseInt(s.trim()));
						showDollarsLeft(0);
					} catch (NumberFormatException nfe) {
						JOptionPane.showMessageDialog(DollarWindow.this,
								"The number of dollars must be in integer form",
								"Invalid value",
								JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	}
}
