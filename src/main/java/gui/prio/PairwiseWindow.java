/*
 * Runs a Swing window where the user rates requirement pairs on a 17-step scale, feeds each rating
 * to a Pairwise object and collects two prioritizations, one for each criterion of the
 * RequirementList. The constructor builds the Pairwise before init lays out the frame. Every
 * visible control reports to one ActionHandler, which dispatches on the event source. Next, Back
 * and Done drive Pairwise through setValue, backOneStep, prioDone and reset, and refresh both text
 * areas from the current comparison row after each step. Once the second criterion is confirmed,
 * the list is handed to the Draritra instance and the window closes; a nested PreferencesWindow
 * edits two Pairwise path settings while this frame is disabled.
 */
package gui.prio;

import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import prioritizer.Pairwise;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

import util.Util;

public class PairwiseWindow extends JFrame {

	private JButton backButton, nextButton, cancelButton, doneButton;
	private ButtonGroup buttonGroup;
	private JMenuItem helpMenuItem, variablesMenuItem, doneMenuItem, cancelMenuItem;
	private JCheckBoxMenuItem valuesMenuItem;
	private JProgressBar progressBar;
	private JLabel header, nbrCompleted;
	/**
	 * Rating scale left to right: indices 0..8 carry action commands 9 down to 1, and indices
	 * 9..16 carry -2 down to -9, which makes 17 buttons. Odd indices are the intermediate steps
	 * that the menu can hide.
	 */
	private JRadioButton[] radioButtonArray;
	private JPanel radioButtonsPanel;
	private JComboBox criteriaSelecter;
	/**
	 * Belongs to the button group but is never added to a panel. Selecting it is how the code
	 * shows that no rating is chosen. Its model has no action command, so the Next branch ignores
	 * it.
	 */
	private JRadioButton mrSecretRadioButton;
	private Container contentPane;

	/**
	 * Criterion whose comparisons are in progress; it is passed to pw.prioDone and shown in the
	 * header.
	 */
	private String 			 currentCriteria;
	/**
	 * False until the first criterion is confirmed with Done. After that, combo-box events no
	 * longer change the criterion, and the next confirmed Done hands the list back and closes the
	 * window.
	 */
	private boolean			 prioOneDone;
	private ActionHandler    ah;
	private MouseHandler 	 mh;
	private Draritra				 p;
	private Pairwise 		 pw;
	/**
	 * Most recently opened preferences frame. ActionHandler compares event sources with its
	 * buttons, so it stays null until Set variables is first used.
	 */
	private PreferencesWindow prefWindow;
	private JTextArea 		 reqArea1, reqArea2;
	private RequirementList rList;

	public PairwiseWindow(RequirementList rList, Draritra p) {

		super("Pairwise Comparisons");

		this.p = p;
		this.rList = rList;

		setIconImage(getToolkit().getImage("images/rainbow.gif"));

		// Must be created before init, which reads the first comparison row from it; the handlers
		// and the button array below are likewise needed before init registers them.
		this.pw = new Pairwise(rList);

		this.ah = new ActionHandler();
		this.mh = new MouseHandler();
		this.prioOneDone = false;
		this.radioButtonArray = new JRadioButton[17];
		// Both the header and the combo box start on the first criterion.
		this.currentCriteria = rList.getPrioCriteria1();

		init();
	}

	/**
	 * Builds the frame: a left column with header, both requirement texts, the rating scale, arrow
	 * images, Back/Next and the progress bar; a right column with the criterion selector,
	 * counters, Done and Cancel. It then packs, centers and shows the window.
	 */
	private void init() {
		// window-closing action, layout
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setResizable(false);
		contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));

		// Number of requirements; a complete comparison needs n(n-1)/2 pairs.
		int n = rList.getLength();
		JPanel leftPanel   = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JPanel rightPanel  = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JLabel jl = new JLabel("Change Prio. Criteria:");
		jl.setAlignmentX(RIGHT_ALIGNMENT);
		criteriaSelecter = new JComboBox();
		Util.setJComponentSize(criteriaSelecter, 125, 20);
		criteriaSelecter.addItem(rList.getPrioCriteria1());
		criteriaSelecter.addItem(rList.getPrioCriteria2());
		criteriaSelecter.setAlignmentX(RIGHT_ALIGNMENT);
		criteriaSelecter.addActionListener(ah);
		criteriaSelecter.setToolTipText("Change the criteria");

		this.header = new JLabel(this.currentCriteria);
		this.header.setFont(new Font("Dialog", Font.BOLD, Util.FONT_LARGE));
		header.setAlignmentX(CENTER_ALIGNMENT);

		JPanel reqPanel = new JPanel();
		reqPanel.setLayout(new BoxLayout(reqPanel, BoxLayout.X_AXIS));
		this.reqArea1 = new JTextArea();
		this.reqArea1.setEditable(false);
		this.reqArea1.setLineWrap(true);
		this.reqArea1.setWrapStyleWord(true);
		JScrollPane reqScroll1 = new JScrollPane(reqArea1);
		Util.setJComponentSize(reqScroll1, 200, 250);
		Util.setFont(reqArea1, false, Util.FONT_XSMALL);
		this.reqArea2 = new JTextArea();
		this.reqArea2.setEditable(false);
		this.reqArea2.setLineWrap(true);
		this.reqArea2.setWrapStyleWord(true);
		JScrollPane reqScroll2 = new JScrollPane(reqArea2);
		Util.setJComponentSize(reqScroll2, 200, 250);
		Util.setFont(reqArea2, false, Util.FONT_XSMALL);
		reqPanel.add(reqScroll1);
		reqPanel.add(Box.createHorizontalStrut(50));
		reqPanel.add(reqScroll2);
		// Elements 1 and 3 of the comparison row hold the left and right requirements; getReqText
		// turns a null into empty text.
		reqArea1.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[1]));
		reqArea2.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[3]));

		// radiobuttons
		radioButtonsPanel = new JPanel();
		radioButtonsPanel.setLayout(new BoxLayout(radioButtonsPanel, BoxLayout.X_AXIS));
		buttonGroup = new ButtonGroup();

		String[] tooltips = {
				"The left requirement is EXTREMELY more significant",
				"Intermediate value",
				"The left requirement is VERY MUCH more significant",
				"Intermediate value",
				"The left requirement is ESSENTIALLY more significant",
				"Intermediate value",
				"The left requirement is SLIGHTLY more significant",
				"Intermediate value",
				"The requirements are of EQUAL significance",
				"Intermediate value",
				"The right requirement is SLIGHTLY more significant",
				"Intermediate value",
				"The right requirement is ESSENTIALLY more significant",
				"Intermediate value",
				"The right requirement is VERY MUCH more significant",
				"Intermediate value",
				"The right requirement is EXTREMELY more significant"
		};

		radioButtonsPanel.add(Box.createHorizontalStrut(-1));
		// Adds all 17 buttons here; toggleIntermediateValues later rebuilds the row to hide the
		// odd ones.
		for (int i=0; i<radioButtonArray.length; i++) {
			radioButtonArray[i] = new JRadioButton();
			radioButtonArray[i].setToolTipText(tooltips[i]);
			radioButtonArray[i].addActionListener(ah);
			radioButtonArray[i].addMouseListener(mh);
			// Example: i=0 gives "9", i=8 gives "1" (equal), i=9 gives "-2", i=16 gives "-9". The
			// value 1 appears only on the left side, so the right side begins at -2.
			if (i < 9)
				radioButtonArray[i].setActionCommand(String.valueOf(9-i));
			else
				radioButtonArray[i].setActionCommand(String.valueOf(7-i));
			buttonGroup.add(radioButtonArray[i]);
			radioButtonsPanel.add(radioButtonArray[i]);
			// Glue goes between buttons only, never after the last one.
			if (i < radioButtonArray.length-1) radioButtonsPanel.add(Box.createHorizontalGlue());
		}
		radioButtonsPanel.add(Box.createHorizontalStrut(-3));

		mrSecretRadioButton = new JRadioButton();
		buttonGroup.add(mrSecretRadioButton);

		// graphics
		JPanel graphicsPanel = new JPanel();
		graphicsPanel.setLayout(new BoxLayout(graphicsPanel, BoxLayout.X_AXIS));
		Image lImage = Toolkit.getDefaultToolkit().getImage("images/left_transp.gif");
		Image rImage = Toolkit.getDefaultToolkit().getImage("images/right_transp.gif");
		JLabel lLabel = new JLabel();
		lLabel.setIcon(new ImageIcon(lImage));
		JLabel rLabel = new JLabel();
		rLabel.setIcon(new ImageIcon(rImage));
		graphicsPanel.add(lLabel);
		graphicsPanel.add(Box.createHorizontalGlue());
		JLabel equalsLabel = new JLabel("=");
		equalsLabel.setFont(new Font("Dialog", Font.BOLD, Util.FONT_LARGE));
		graphicsPanel.add(equalsLabel);
		graphicsPanel.add(Box.createHorizontalGlue());
		graphicsPanel.add(rLabel);

		// buttons upper part
		JPanel upperButtonsPanel = new JPanel();
		upperButtonsPanel.setLayout(new BoxLayout(upperButtonsPanel,BoxLayout.X_AXIS));
		this.backButton = new JButton("Back");
		Util.setJComponentSize(backButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		backButton.addActionListener(ah);
		// Back starts disabled because there is no earlier comparison. Next starts disabled
		// because nothing is rated yet.
		backButton.setEnabled(false);
		backButton.setToolTipText("Go back one comparison");
		this.nextButton = new JButton("Next");
		Util.setJComponentSize(nextButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		nextButton.addActionListener(ah);
		nextButton.setEnabled(false);
		nextButton.setToolTipText("Accept and go to the next comparison");

		upperButtonsPanel.add(backButton);
		upperButtonsPanel.add(Box.createHorizontalGlue());
		upperButtonsPanel.add(nextButton);

		// progress
		JPanel leftProgressPanel = new JPanel();
		leftProgressPanel.setLayout(new BoxLayout(leftProgressPanel, BoxLayout.X_AXIS));
		// Maximum is the full pair count, e.g. n=5 gives 10.
		this.progressBar = new JProgressBar(0,n*(n-1)/2);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setBorderPainted(false);
		leftProgressPanel.add(progressBar);
		leftProgressPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		// progress rightpanel
		JPanel progressPanel2 = new JPanel();
		progressPanel2.setLayout(new BoxLayout(progressPanel2,BoxLayout.X_AXIS));
		progressPanel2.setAlignmentX(javax.swing.JComponent.RIGHT_ALIGNMENT);
		JPanel progressPanel3 = new JPanel();
		progressPanel3.setLayout(new BoxLayout(progressPanel3,BoxLayout.Y_AXIS));
		progressPanel3.setAlignmentX(javax.swing.JComponent.RIGHT_ALIGNMENT);
		JPanel progressPanel4 = new JPanel();
		progressPanel4.setLayout(new BoxLayout(progressPanel4,BoxLayout.Y_AXIS));
		progressPanel4.setAlignmentX(javax.swing.JComponent.RIGHT_ALIGNMENT);
		
		nbrCompleted = new JLabel("Comparisons: 0");
		JLabel neededComp = new JLabel("Needed comparisons: ");
		JLabel nbrReqs = new JLabel("Requirements: " + n);
		JLabel neededMin = new JLabel("- minimal: ");
		JLabel neededMax  = new JLabel("- complete: ");
		JLabel neededCompNbr = new JLabel(" ");
		// The minimum shown is n for more than two requirements, and 1 otherwise. Example: n=2 has
		// exactly one pair.
		JLabel neededMinNbr = new JLabel(n > 2 ? String.valueOf(n) : "1");
		JLabel neededMaxNbr  = new JLabel(String.valueOf((n*(n-1))/2));

		nbrCompleted.setAlignmentX(RIGHT_ALIGNMENT);
		neededComp.setAlignmentX(RIGHT_ALIGNMENT);
		nbrReqs.setAlignmentX(RIGHT_ALIGNMENT);
		neededMin.setAlignmentX(RIGHT_ALIGNMENT);
		neededMax.setAlignmentX(RIGHT_ALIGNMENT);
		neededCompNbr.setAlignmentX(RIGHT_ALIGNMENT);
		neededMinNbr.setAlignmentX(RIGHT_ALIGNMENT);
		neededMaxNbr.setAlignmentX(RIGHT_ALIGNMENT);
		progressPanel2.add(progressPanel3);
		progressPanel2.add(progressPanel4);
		progressPanel3.add(neededComp);
		progressPanel3.add(neededMin);
		progressPanel3.add(neededMax);
		progressPanel4.add(neededCompNbr);
		progressPanel4.add(neededMinNbr);
		progressPanel4.add(neededMaxNbr);
		
		// buttons bottom part
		this.cancelButton = new JButton("Cancel");
		Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		cancelButton.setAlignmentX(RIGHT_ALIGNMENT);
		cancelButton.setToolTipText("Cancel this prioritization");
		this.doneButton = new JButton("Done");
		Util.setJComponentSize(doneButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		doneButton.setAlignmentX(RIGHT_ALIGNMENT);
		doneButton.setToolTipText("Confirm this prioritization");

		// add listener
		cancelButton.addActionListener(ah);
		doneButton.addActionListener(ah);
		// Done stays off until enough comparisons exist; the Next branch decides when.
		doneButton.setEnabled(false);

		// finalize l-panel
		leftPanel.add(this.header);
		leftPanel.add(Box.createVerticalStrut(10));
		leftPanel.add(reqPanel);
		leftPanel.add(Box.createVerticalStrut(10));
		leftPanel.add(radioButtonsPanel);
		leftPanel.add(graphicsPanel);
		leftPanel.add(Box.createVerticalStrut(10));
		leftPanel.add(upperButtonsPanel);
		leftPanel.add(Box.createVerticalStrut(16));
		leftPanel.add(leftProgressPanel);
		leftPanel.add(Box.createVerticalStrut(3));

		// finalize r-panel
		rightPanel.add(Box.createVerticalStrut(40));
		rightPanel.add(jl);
		rightPanel.add(Box.createVerticalStrut(5));
		rightPanel.add(criteriaSelecter);
		rightPanel.add(Box.createVerticalStrut(40));		
		rightPanel.add(nbrReqs);
		rightPanel.add(Box.createVerticalStrut(20));		
		rightPanel.add(nbrCompleted);
		rightPanel.add(Box.createVerticalStrut(20));		
		rightPanel.add(progressPanel2);
		rightPanel.add(Box.createVerticalGlue());
		rightPanel.add(doneButton);
		rightPanel.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
		rightPanel.add(cancelButton);

		// finalize content pane
		contentPane.add(leftPanel);
		contentPane.add(rightPanel);

		// Menu bar
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu optionsMenu = new JMenu("Options");
		JMenu helpMenu = new JMenu("Help");
		doneMenuItem = new JMenuItem("Done");
		doneMenuItem.addActionListener(ah);
		cancelMenuItem = new JMenuItem("Cancel");
		cancelMenuItem.addActionListener(ah);
		valuesMenuItem = new JCheckBoxMenuItem("Intermediate values");
		variablesMenuItem = new JMenuItem("Set variables...");
		helpMenuItem = new JMenuItem("How To");
		valuesMenuItem.addActionListener(ah);
		variablesMenuItem.addActionListener(ah);
		helpMenuItem.addActionListener(ah);
		menuBar.add(fileMenu);
		menuBar.add(optionsMenu);
		menuBar.add(helpMenu);
		fileMenu.add(doneMenuItem);
		fileMenu.add(cancelMenuItem);
		optionsMenu.add(valuesMenuItem);
		optionsMenu.add(variablesMenuItem);
		helpMenu.add(helpMenuItem);
		// The Intermediate values item starts unchecked, so this call rebuilds the row with only
		// the nine even-index buttons.
		toggleIntermediateValues();
		setJMenuBar(menuBar);

		// finalize window
		pack();
		Util.centerJFrame(this);
		setVisible(true);
	}

	/**
	 * Rebuilds the rating row from scratch. Even indices always appear; odd ones appear only while
	 * Intermediate values is checked. Glue is skipped after index 16, the last button, which is
	 * even. Validating the panel makes BoxLayout recompute the spacing.
	 */
	private void toggleIntermediateValues() {
		radioButtonsPanel.removeAll();
		radioButtonsPanel.add(Box.createHorizontalStrut(-1));
		for (int i=0; i<radioButtonArray.length; i++) 
			if (i%2 == 0) {
				radioButtonsPanel.add(radioButtonArray[i]);
				if (i < radioButtonArray.length-1) 
					radioButtonsPanel.add(Box.createHorizontalGlue());
			}
			else {
				if (this.valuesMenuItem.isSelected()) {
					radioButtonsPanel.add(radioButtonArray[i]);
					if (i < radioButtonArray.length-1)
						radioButtonsPanel.add(Box.createHorizontalGlue());
				}
			}
		radioButtonsPanel.add(Box.createHorizontalStrut(-3));
		radioButtonsPanel.validate();
		this.repaint();
	}

	/**
	 * Formats the requirement number and text on separate lines; null yields an empty string, so a
	 * missing side shows a blank area.
	 */
	private String getReqText(Requirement r) {
		if (r == null) return "";
		String s= new StringBuffer("Requirement #: \n")
		.append(r.getReqNbr()).append("\n\n")
		.append("Requirement: ").append("\n")
		.append(r.getReq()).toString();
		return s;
	}

	/**
	 * Touches only the 17 scale buttons; the hidden button is left as it is.
	 */
	private void setRadioButtonsEnabled(boolean enabled) {
		for (int i=0; i<radioButtonArray.length; i++) 
			radioButtonArray[i].setEnabled(enabled);
	}

	/**
	 * Frame that edits two integers read from pw. It has no listener of its own: Ok and Cancel go
	 * to the owner's ActionHandler, which reads the text fields and buttons of this class
	 * directly.
	 */
	static class PreferencesWindow extends JFrame {

		private Container contentPane;
		private JButton okButton, cancelButton;
		private JTextField allowedPathsInRandomModeTextField, maxPathsBeforeRandomTextField;
		private int allowedPathsInRandomMode, maxPathsBeforeRandom;
		/**
		 * Lets dispose route through the owner's handler so the owner is re-enabled.
		 */
		final PairwiseWindow owner;

		public PreferencesWindow(PairwiseWindow owner,
				int allowedPathsInRandomMode, int maxPathsBeforeRandom) {
			super("Set variables");
			this.owner = owner;
			this.allowedPathsInRandomMode = allowedPathsInRandomMode;
			this.maxPathsBeforeRandom = maxPathsBeforeRandom;
			init();
		}

		private void init() {
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			setResizable(false);
			setIconImage(getToolkit().getImage("images/rainbow.gif"));
			contentPane = getContentPane();
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

			JPanel upperPanel = new JPanel();
			JLabel header = new JLabel("Set variables");
			Util.setFont(header, true, Util.FONT_SMALL);
			upperPanel.add(header);

			JPanel middlePanel = new JPanel();
			middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.X_AXIS));

			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
			leftPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,0));
			allowedPathsInRandomModeTextField = new JTextField(10);
			allowedPathsInRandomModeTextField.setText(String.valueOf(this.allowedPathsInRandomMode));
			maxPathsBeforeRandomTextField = new JTextField(10);
			maxPathsBeforeRandomTextField.setText(String.valueOf(this.maxPathsBeforeRandom));
			// The top field is maxPathsBeforeRandom, matching the label order in the right panel.
			leftPanel.add(maxPathsBeforeRandomTextField);
			leftPanel.add(allowedPathsInRandomModeTextField);

			JPanel rightPanel = new JPanel();
			rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
			rightPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
			JLabel maxPathsBeforeRandomLabel = new JLabel(": allowed paths before switching to random mode");
			JLabel allowedPathsInRandomModeLabel = new JLabel(": number of paths in random mode");
			rightPanel.add(maxPathsBeforeRandomLabel);
			rightPanel.add(allowedPathsInRandomModeLabel);

			middlePanel.add(leftPanel);
			middlePanel.add(rightPanel);

			JPanel lowerPanel = new JPanel();
			lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
			lowerPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
			okButton = new JButton("Ok");
			// Both buttons report to the owner's handler, which matches them by comparing against
			// prefWindow's fields.
			okButton.addActionListener(owner.ah);
			Util.setJComponentSize(okButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(owner.ah);
			Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			lowerPanel.add(Box.createHorizontalGlue());
			lowerPanel.add(okButton);
			lowerPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
			lowerPanel.add(cancelButton);
			lowerPanel.add(Box.createHorizontalGlue());

			contentPane.add(upperPanel);
			contentPane.add(middlePanel);
			contentPane.add(lowerPanel);

			pack();
			Util.centerJFrame(this);
			setVisible(true);
		}
		/**
		 * While shown, it acts as the Cancel button, so closing, Ok and Cancel all end in the
		 * cancel branch: this window is hidden and the owner is re-enabled. That branch calls
		 * dispose again, which then releases the hidden frame.
		 */
		public void dispose() {
			if (isVisible())
				owner.ah.actionPerformed(new ActionEvent(this.cancelButton, 0, null));
			else
				super.dispose();
		}
	}

	/**
	 * Single dispatcher for this frame and the preferences window. Each branch tests the event
	 * source and the first match wins. A combo-box event after prioOneDone therefore matches no
	 * branch and does nothing.
	 */
	class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if (e.getSource() == criteriaSelecter && !prioOneDone) {
				// change header according to selected criteria
				currentCriteria = criteriaSelecter.getSelectedItem().toString();
				header.setText(currentCriteria);
			}






			else if (e.getSource() == nextButton && buttonGroup.getSelection().getActionCommand() != null) {
				// The criterion is locked once the first rating is accepted.
				criteriaSelecter.setEnabled(false);
				double val = Double.parseDouble(buttonGroup.getSelection().getActionCommand());
				// Right-side ratings become reciprocals, e.g. "-3" gives 1/3, while "9" stays 9.
				if (val < 0) val = 1/(val*-1.0);

				// A true result means another comparison remains, so the next pair is loaded.
				if (pw.setValue(val)) {
					reqArea1.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[1]));
					reqArea2.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[3]));
					// Stored rating of the newly current pair; 0 means it has not been rated, for
					// example on a pair not reached before.
					int value = pw.getCurrentValue();
					for (int i=0; i<radioButtonArray.length;i++) {
						if (radioButtonArray[i].getActionCommand().compareTo(String.valueOf(value)) == 0) {
							radioButtonArray[i].setSelected(true);
							// make sure an intermediate value is shown
							if (((value*-1)%2 == 0) && !valuesMenuItem.isSelected()) {
								valuesMenuItem.setSelected(true);
								ah.actionPerformed(new ActionEvent(valuesMenuItem, 0, null));
							}
						}
						else if (value==0) {
							mrSecretRadioButton.setSelected(true);
							nextButton.setEnabled(false);
							nbrCompleted.setText("Comparisons: " + pw.getCurrentRowIndex());
							progressBar.setValue(pw.getCurrentRowIndex());
						}
					}
					// Done becomes available after n comparisons, e.g. 5 with n=5, matching the
					// minimal count in the right panel.
					if (progressBar.getValue() > rList.getLength()-1) doneButton.setEnabled(true);
				}
				else {
					setRadioButtonsEnabled(false);
					nextButton.setEnabled(false);
					doneButton.setEnabled(true);
					reqArea1.setText("");
					reqArea2.setText("");
					mrSecretRadioButton.setSelected(true);
					nbrCompleted.setText("Comparisons: " + pw.getCurrentRowIndex());
					progressBar.setValue(pw.getCurrentRowIndex());
				}
				backButton.setEnabled(true);
				// Once more than n-1 rows are done, the current criterion's result is committed
				// after each further step.
				if (pw.getCurrentRowIndex() > rList.getLength()-1) 
					pw.prioDone(currentCriteria);
			}






			else if (e.getSource() == doneButton || e.getSource() == doneMenuItem) {
				// Show a confirm dialog if the comparisons are not completed.
				// Or show the consistecy.
				int reply = 0;
				// Compares against the complete count n(n-1)/2 to pick between the incomplete
				// warning and the plain confirmation; both show pw.getCR().
				if (progressBar.getValue() < (rList.getLength()*(rList.getLength()-1))/2) {
					reply =	JOptionPane.showConfirmDialog(null,
							"The comparison is incomplete, hence the result may not be\n" +
									"as accurate as if the comparisons are completed.\n\n" +
									"The consistency ratio for this prioritization is: " +
									pw.getCR() +
									"\n\nDo you want to proceed anyway?",
							"Confirm incomplete comparison", 
							JOptionPane.YES_NO_OPTION);

				}
				else 
					reply =	JOptionPane.showConfirmDialog(null,
							"The consistency ratio for this prioritization is: " +
							pw.getCR() +
							"\n\nDo you want to proceed?",
							"Accept consistency ratio",
							JOptionPane.YES_NO_OPTION);					
				if (reply == JOptionPane.YES_OPTION) {

					// confirm the values and reset the Pairwise to allow prio of another set of criterium
					pw.prioDone(currentCriteria);
					// if second prio is done	
					if (prioOneDone) {
						// Second criterion confirmed: the list goes to Draritra and the window
						// closes.
						p.setPrioList(rList);
						dispose();
					}
					else {
						// select the second criterium
						if (currentCriteria.compareTo(rList.getPrioCriteria1()) == 0)
							criteriaSelecter.setSelectedIndex(1);	
						else
							criteriaSelecter.setSelectedIndex(0);	
					}
					// Returns the controls to the starting state for the second round; the flag is
					// set only after the criterion switch above.
					setRadioButtonsEnabled(true);
					doneButton.setEnabled(false);
					nextButton.setEnabled(false);
					backButton.setEnabled(false);
					mrSecretRadioButton.setSelected(true);
					prioOneDone = true;
					header.setText(currentCriteria);
					// Reset first, so the texts show the first pair again.
					pw.reset();
					reqArea1.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[1]));
					reqArea2.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[3]));
					progressBar.setValue(0);
					nbrCompleted.setText("Comparisons: " + pw.getCurrentRowIndex());
				}
			}

			else if (e.getSource() == backButton) {
				// Steps Pairwise back one pair and receives that pair's stored rating, which is
				// then preselected.
				int value = pw.backOneStep();
				reqArea1.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[1]));
				reqArea2.setText(getReqText((Requirement)pw.getCurrentComparisonRow()[3]));
				for (int i=0; i<radioButtonArray.length;i++) {
					if (radioButtonArray[i].getActionCommand().compareTo(String.valueOf(value)) == 0) {
						radioButtonArray[i].setSelected(true);
						// make sure an intermediate value is shown
						if (((value*-1)%2 == 0) && !valuesMenuItem.isSelected()) {
							valuesMenuItem.setSelected(true);
							ah.actionPerformed(new ActionEvent(valuesMenuItem, 0, null));
						}
					}
				}
				// Back is disabled at the first row. The progress bar is not reduced here.
				if (pw.getCurrentRowIndex() == 0) backButton.setEnabled(false);
				setRadioButtonsEnabled(true);
				// The restored rating can be accepted at once, so Next is enabled even though no
				// button was clicked.
				nextButton.setEnabled(true);
			}

			else if (e.getSource() == cancelButton || e.getSource() == cancelMenuItem)
				dispose();

			else if (e.getSource() == helpMenuItem) {
				p.showHelpDialog("pairwisewindow.html");
			}

			else if (e.getSource() == variablesMenuItem) {
				// Opens preferences seeded from pw's current settings, and disables this frame
				// until the Ok or Cancel branch re-enables it.
				prefWindow = new PreferencesWindow(PairwiseWindow.this, pw.getAllowedPaths(),
						pw.getMaxPathsBeforeRandom());
				setEnabled(false);
			}

			else if (e.getSource() == valuesMenuItem) {
				// Turning intermediate values off is refused while an odd-index button is
				// selected, and the checkbox is put back on. Since a button group selects at most
				// one button, at most one warning appears.
				boolean ok = true;
				for (int i=0; i<radioButtonArray.length; i++) {
					// remove intermediate values
					if (!valuesMenuItem.isSelected() && radioButtonArray[i].isSelected() && i%2 != 0) {
						ok = false;
						JOptionPane.showMessageDialog(null,
								"Intermediate values cannot be switched off\n"+
								"when an intermediate value is selected.\n" +
								"Please select another value.",
								"Intermediate value selected",
								JOptionPane.WARNING_MESSAGE);
						valuesMenuItem.setSelected(true);
					}
				}
				if (ok) toggleIntermediateValues();
			}

			else if (e.getSource() instanceof JRadioButton) {
				// Any scale click enables Next; the hidden button has no listener, so it never
				// reaches here.
				if (buttonGroup.getSelection() != null) {
					nextButton.setEnabled(true);
				}
			}

			else if (prefWindow != null && e.getSource() == prefWindow.okButton) {
				try {
					// Both fields are parsed before either setter runs, so one bad field leaves pw
					// unchanged.
					int allowedPathsInRandomModeTextFieldValue = Integer.parseInt(prefWindow.allowedPathsInRandomModeTextField.getText());
					int maxPathsBeforeRandomTextFieldValue = Integer.parseInt(prefWindow.maxPathsBeforeRandomTextField.getText());
					pw.setAllowedPaths(allowedPathsInRandomModeTextFieldValue);
					pw.setMaxPathsBeforeRandom(maxPathsBeforeRandomTextFieldValue);
					// The window is still visible, so its dispose goes through the cancel branch,
					// which hides, releases and re-enables.
					prefWindow.dispose();
					setEnabled(true);
				} catch(NumberFormatException nfe) {
					JOptionPane.showMessageDialog(null,
							"The defined values must be in integer form",
							"Invalid value",
							JOptionPane.OK_OPTION);
				}
			}

			else if (prefWindow != null && e.getSource() == prefWindow.cancelButton) {
				// The dialog is hidden, then released.
				prefWindow.setVisible(false);
				// Because the frame was hidden first, the overridden dispose takes its
				// super.dispose path instead of re-entering this branch.
				prefWindow.dispose();
				setEnabled(true);
				toFront();
			}
		}}

	/**
	 * Adds a shortcut for accepting a rating; only mouseClicked has a body.
	 */
	class MouseHandler implements MouseListener {
		public void mouseClicked(MouseEvent e) {
			// The modifiers must equal BUTTON1_MASK exactly, so a double-click with a modifier key
			// held does nothing. The first click of the pair has already selected the button and
			// enabled Next.
			if (e.getClickCount() == 2 && e.getModifiers() == InputEvent.BUTTON1_MASK) {
				/* Double-click with the left mouse button
				 * accepts the value, as the Next button does.
				 */
				ah.actionPerformed(new ActionEvent(nextButton, 0, null));
			}
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
	}
}
