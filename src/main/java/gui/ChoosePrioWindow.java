/*
 * Builds a three-column chooser: technique toggles on the left, five criteria check boxes in the
 * middle and Ok and Cancel on the right, plus a Help menu. One ActionHandler serves every control
 * and tells them apart by event source. Picking a technique clears the criteria and enables them,
 * and checking exactly two criteria locks the rest and enables Ok. Ok checks any user-defined
 * text, then passes the technique and the two criterion names to Draritra and disposes of the
 * window.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import draritra.Draritra;
import draritra.RequirementList;

import util.Util;

/**
 * Lets the user pick one prioritization technique and exactly two criteria, then hands them to
 * Draritra.setPrioParams.
 */
public class ChoosePrioWindow extends JFrame {
	private Container contentPane;

	private JPanel west, center, east;

	private JPanel definePanel1, definePanel2;

	private JTextField defineField1, defineField2;

	/**
	 * One toggle per technique; ActionHandler keeps at most one of them selected.
	 */
	private JToggleButton pgButton, pwcButton, dollarButton;

	private JButton cancelButton, okButton;

	private JMenuItem helpMenuItem;

	private JCheckBox valueCheck, costCheck, riskCheck, defineCheck1,
			defineCheck2;

	private ActionHandler actionHandler;

	/**
	 * Receives the chosen technique and criteria through setPrioParams and opens the help page.
	 */
	private Draritra p;

	public ChoosePrioWindow(Draritra p) {
		super("Prioritze requirements");
		this.p = p;

		// init ends with setVisible(true), so constructing the window also shows it.
		init();
	}

	private void init() {
		// Closing the window only disposes of it and sends nothing to Draritra.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// pack() near the end of init resizes the frame to its preferred size, so this size does
		// not last.
		setSize(400, 200);
		setIconImage(getToolkit().getImage("images/rainbow.gif"));
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// One handler instance is shared by every control and holds the chosen technique between
		// events.
		actionHandler = new ActionHandler();

		west = new JPanel();
		west.setLayout(new BoxLayout(west, BoxLayout.Y_AXIS));
		west.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// The toggles are kept exclusive by hand in ActionHandler rather than by a ButtonGroup, so
		// a selected toggle can also be switched off again.
		pgButton = new JToggleButton("Planning Game");
		Util.setJComponentSize(pgButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		pgButton.addActionListener(actionHandler);
		pgButton.setToolTipText("Use the Planning Game technique");
		pwcButton = new JToggleButton("Pair-Wise Comp.");
		Util.setJComponentSize(pwcButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		pwcButton.addActionListener(actionHandler);
		pwcButton.setToolTipText("Use the Pair-Wise Comparisons technique");
		dollarButton = new JToggleButton("$100 Technique");
		Util.setJComponentSize(dollarButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		dollarButton.addActionListener(actionHandler);
		dollarButton.setToolTipText("Use the $100 Technique");

		west.add(Box.createVerticalGlue());
		west.add(pgButton);
		west.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		west.add(pwcButton);
		west.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		west.add(dollarButton);
		west.add(Box.createVerticalGlue());

		contentPane.add(west, BorderLayout.WEST);

		center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// All five criteria boxes start disabled until a technique is selected.
		valueCheck = new JCheckBox("Value");
		valueCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
		valueCheck.setEnabled(false);
		valueCheck.addActionListener(actionHandler);
		valueCheck.setToolTipText("Use value as one priority criteria");
		costCheck = new JCheckBox("Cost");
		costCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
		costCheck.setEnabled(false);
		costCheck.addActionListener(actionHandler);
		costCheck.setToolTipText("Use cost as one priority criteria");
		riskCheck = new JCheckBox("Risk");
		riskCheck.setAlignmentX(Component.LEFT_ALIGNMENT);
		riskCheck.setEnabled(false);
		riskCheck.addActionListener(actionHandler);
		riskCheck.setToolTipText("Use risk as one priority criteria");

		defineCheck1 = new JCheckBox();
		defineCheck1.setAlignmentX(Component.LEFT_ALIGNMENT);
		defineCheck1.setEnabled(false);
		defineCheck1.addActionListener(actionHandler);
		definePanel1 = new JPanel();
		definePanel1.setLayout(new BoxLayout(definePanel1, BoxLayout.X_AXIS));
		// The text fields have no listener; only the box beside each field counts as a chosen
		// criterion, and the text is read when Ok is pressed.
		defineField1 = new JTextField(15);
		// Fixing the minimum, maximum and preferred size keeps the Y-axis BoxLayout from
		// stretching this row.
		definePanel1.setMinimumSize(new Dimension(150, 20));
		definePanel1.setMaximumSize(new Dimension(150, 20));
		definePanel1.setPreferredSize(new Dimension(150, 20));
		defineField1.setAlignmentX(Component.LEFT_ALIGNMENT);
		definePanel1.add(defineCheck1);
		definePanel1.add(defineField1);
		definePanel1.setAlignmentX(Component.LEFT_ALIGNMENT);
		defineCheck1.setToolTipText("Use your defined priority criteria");
		defineField1
				.setToolTipText("Define your own priority criteria to use");

		defineCheck2 = new JCheckBox();
		defineCheck2.setAlignmentX(Component.LEFT_ALIGNMENT);
		defineCheck2.setEnabled(false);
		defineCheck2.addActionListener(actionHandler);
		definePanel2 = new JPanel();
		definePanel2.setLayout(new BoxLayout(definePanel2, BoxLayout.X_AXIS));
		defineField2 = new JTextField(15);
		definePanel2.setMinimumSize(new Dimension(150, 20));
		definePanel2.setMaximumSize(new Dimension(150, 20));
		definePanel2.setPreferredSize(new Dimension(150, 20));
		defineField2.setAlignmentX(Component.LEFT_ALIGNMENT);
		definePanel2.add(defineCheck2);
		definePanel2.add(defineField2);
		definePanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
		defineCheck2.setToolTipText("Use your defined priority criteria");
		defineField2
				.setToolTipText("Define your own priority criteria to use");

		center.add(Box.createVerticalStrut(5));
		center.add(valueCheck);
		center.add(Box.createVerticalStrut(5));
		center.add(costCheck);
		center.add(Box.createVerticalStrut(5));
		center.add(riskCheck);
		center.add(Box.createVerticalStrut(5));
		center.add(definePanel1);
		center.add(Box.createVerticalStrut(5));
		center.add(definePanel2);
		center.add(Box.createVerticalStrut(5));

		contentPane.add(center, BorderLayout.CENTER);

		east = new JPanel();
		east.setLayout(new BoxLayout(east, BoxLayout.Y_AXIS));
		east.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Return to Main window");
		Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		cancelButton.addActionListener(actionHandler);
		okButton = new JButton("Ok");
		okButton.setToolTipText("Start prioritizing");
		Util.setJComponentSize(okButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		// Ok stays disabled until exactly two criteria are checked.
		okButton.setEnabled(false);
		okButton.addActionListener(actionHandler);

		east.add(Box.createVerticalGlue());
		east.add(okButton);
		east.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		east.add(cancelButton);
		east.add(Box.createVerticalGlue());

		contentPane.add(east, BorderLayout.EAST);

		JMenuBar menuBar = new JMenuBar();
		JMenu helpMenu = new JMenu("Help");
		helpMenuItem = new JMenuItem("How to");
		helpMenuItem.addActionListener(actionHandler);
		helpMenu.add(helpMenuItem);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		// pack sizes the frame first so that centering uses its final size, and the window is
		// shown last.
		pack();
		Util.centerJFrame(this);
		setVisible(true);
	}

	/**
	 * prioMethod is one of the RequirementList methods: PLANNING_GAME, PAIR_WISE or DOLLAR. It
	 * stays -1 until a technique is chosen.
	 */
	class ActionHandler implements ActionListener {
		private int prioMethod;
		
		public ActionHandler() {
			prioMethod = -1;
		}
		
		/**
		 * Controls are matched by reference against the event source; a source that matches no
		 * branch does nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == pgButton || e.getSource() == pwcButton
					|| e.getSource() == dollarButton) {
				// checks stays false when the clicked toggle was switched off, which disables
				// every criterion. prioMethod keeps its old value in that case, but Ok cannot be
				// enabled again until a toggle is selected.
				boolean checks = false;
				if (e.getSource() == pgButton) {
					if (pgButton.isSelected()) {
						pwcButton.setSelected(false);
						dollarButton.setSelected(false);
						checks = true;
						prioMethod = RequirementList.PLANNING_GAME;
					}
				} else if (e.getSource() == pwcButton) {
					if (pwcButton.isSelected()) {
						pgButton.setSelected(false);
						dollarButton.setSelected(false);
						checks = true;
						prioMethod = RequirementList.PAIR_WISE;
					}
				} else if (e.getSource() == dollarButton) {
					if (dollarButton.isSelected()) {
						pgButton.setSelected(false);
						pwcButton.setSelected(false);
						checks = true;
						prioMethod = RequirementList.DOLLAR;
					}
				}
				// Any technique click clears the chosen criteria and disables Ok, so the criteria
				// must be picked again after switching.
				valueCheck.setSelected(false);
				costCheck.setSelected(false);
				riskCheck.setSelected(false);
				defineCheck1.setSelected(false);
				defineCheck2.setSelected(false);
				okButton.setEnabled(false);

				valueCheck.setEnabled(checks);
				costCheck.setEnabled(checks);
				riskCheck.setEnabled(checks);
				defineCheck1.setEnabled(checks);
				defineCheck2.setEnabled(checks);
			} else if (e.getSource() == valueCheck
					|| e.getSource() == costCheck || e.getSource() == riskCheck
					|| e.getSource() == defineCheck1
					|| e.getSource() == defineCheck2) {
				// Recounts the checked boxes on every criteria click.
				int selectedChecks = 0;
				selectedChecks += valueCheck.isSelected() ? 1 : 0;
				selectedChecks += costCheck.isSelected() ? 1 : 0;
				selectedChecks += riskCheck.isSelected() ? 1 : 0;
				selectedChecks += defineCheck1.isSelected() ? 1 : 0;
				selectedChecks += defineCheck2.isSelected() ? 1 : 0;
				// At two, each unchecked box and its text field are disabled so that no third box
				// can be checked, and each field follows its box. Unchecking one box drops the
				// count and re-enables everything.
				if (selectedChecks == 2) {
					valueCheck.setEnabled(valueCheck.isSelected());
					costCheck.setEnabled(costCheck.isSelected());
					riskCheck.setEnabled(riskCheck.isSelected());
					defineCheck1.setEnabled(defineCheck1.isSelected());
					defineCheck2.setEnabled(defineCheck2.isSelected());
					defineField1.setEnabled(defineCheck1.isSelected());
					defineField2.setEnabled(defineCheck2.isSelected());
					okButton.setEnabled(true);
				} else {
					valueCheck.setEnabled(true);
					costCheck.setEnabled(true);
					riskCheck.setEnabled(true);
					defineCheck1.setEnabled(true);
					defineCheck2.setEnabled(true);
					okButton.setEnabled(false);
					defineField1.setEnabled(true);
					defineField2.setEnabled(true);
				}
			} else if (e.getSource() == okButton) {
				// Only a zero-length text is refused; the error dialog has no parent, and the
				// window stays open so the text can be entered.
				if(defineCheck1.isSelected() && defineField1.getText().length() == 0) {
					JOptionPane.showMessageDialog(null, "Defined criteria cannot be empty", "Missing criteria", JOptionPane.ERROR_MESSAGE);
				}
				else if(defineCheck2.isSelected() && defineField2.getText().length() == 0) {
					JOptionPane.showMessageDialog(null, "Defined criteria cannot be empty", "Missing criteria", JOptionPane.ERROR_MESSAGE);
				}
				else {
					// criteria1 takes the first checked box in the order Value, Cost, Risk,
					// define1, and criteria2 takes the first from the other end: define2, define1,
					// Risk, then Cost. With exactly two boxes checked they pick different ones.
					// For example, Value and Cost give "Value" and the fallback "Cost", while Cost
					// and define2 give "Cost" and the text of the second field.
					String criteria1 = (valueCheck.isSelected()) ? "Value"
						: (costCheck.isSelected()) ? "Cost"
						: (riskCheck.isSelected()) ? "Risk"
						: defineField1.getText();
					String criteria2 = (defineCheck2.isSelected()) ? defineField2
						.getText() : (defineCheck1.isSelected()) ? defineField1
						.getText() : (riskCheck.isSelected()) ? "Risk"
						: "Cost";
					// prioMethod here is always a RequirementList constant, because Ok is only
					// enabled while a technique toggle is selected.
					p.setPrioParams(prioMethod, criteria1, criteria2);
					dispose();
				}
			} else if (e.getSource() == cancelButton) {
				// Cancel closes the window without calling Draritra, just like the window's close
				// button.
				dispose();
			} else if(e.getSource() == helpMenuItem) {
				// Opens the help page for this window through Draritra; the chooser stays open.
				p.showHelpDialog("choosepriowindow.html");
			}
		}
	}
}
