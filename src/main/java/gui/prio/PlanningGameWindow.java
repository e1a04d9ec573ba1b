package gui.prio;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import prioritizer.PlanningGame;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

import util.Util;

/**
 * Window for the planning game: the requirements are cards on a desk that are sorted into the
 * High, Medium and Low piles, in two rounds, one for each prioritization criterion. The order of
 * the cards within a pile is their rank. After the second round, rList is passed to
 * p.setPrioList and the window closes.
 */
public class PlanningGameWindow extends JFrame {

	private JButton cancelButton, doneButton;
	private JMenuItem doneMenuItem, cancelMenuItem, highMenuItem, mediumMenuItem, lowMenuItem, helpMenuItem;
	private JLabel header;
	private JComboBox criteriaSelecter;
	private Container contentPane;
	JPanel desk;

	private String			 currentCriteria;
	private boolean			 prioOneDone;
	private ActionHandler	 ah;
	private MouseHandler	 mh;
	private Draritra		 p;
	PlanningGame			 game;
	private PileWindow		 pileWindow;
	private RequirementList	 rList;
	// Corners of the rectangle dragged from the empty desk; start is null while none is dragged.
	private Point			 selectionStart, selectionEnd;

	public PlanningGameWindow(RequirementList rList, Draritra p) {

		super("Planning Game");

		this.p = p;
		this.rList = rList;

		setIconImage(getToolkit().getImage("images/rainbow.gif"));

		this.game = new PlanningGame(rList);

		this.ah = new ActionHandler();
		this.mh = new MouseHandler();
		this.prioOneDone = false;
		this.currentCriteria = rList.getPrioCriteria1();

		init();
	}

	private void init() {
		// window-closing action, layout
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setResizable(false);
		contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.X_AXIS));

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		JPanel rightPanel = new JPanel();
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

		header = new JLabel(currentCriteria);
		Util.setFont(header, true, Util.FONT_LARGE);
		header.setAlignmentX(CENTER_ALIGNMENT);

		// The game draws the piles at the desk's right edge and the cards left of them.
		desk = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				game.drawDesk(g, this);
				if (selectionStart != null && selectionEnd != null) {
					g.setColor(Color.BLUE);
					g.drawRect(Math.min(selectionStart.x, selectionEnd.x), Math.min(selectionStart.y, selectionEnd.y),
							Math.abs(selectionStart.x - selectionEnd.x), Math.abs(selectionStart.y - selectionEnd.y));
				}
			}
			public String getToolTipText(MouseEvent e) {
				Requirement r = game.getRequirementAt(e.getPoint(), PlanningGame.DESK);
				return r == null ? null : r.getReq();
			}
		};
		// The piles need about 470 px of height.
		Util.setJComponentSize(desk, 900, 500);
		desk.setBackground(Color.WHITE);
		desk.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		desk.addMouseListener(mh);
		desk.addMouseMotionListener(mh);
		ToolTipManager.sharedInstance().registerComponent(desk);

		// buttons
		this.cancelButton = new JButton("Cancel");
		Util.setJComponentSize(cancelButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		cancelButton.setAlignmentX(RIGHT_ALIGNMENT);
		cancelButton.setToolTipText("Cancel this prioritization");
		cancelButton.addActionListener(ah);
		this.doneButton = new JButton("Done");
		Util.setJComponentSize(doneButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
		doneButton.setAlignmentX(RIGHT_ALIGNMENT);
		doneButton.setToolTipText("Confirm this prioritization");
		doneButton.addActionListener(ah);

		// finalize l-panel
		leftPanel.add(header);
		leftPanel.add(Box.createVerticalStrut(10));
		leftPanel.add(desk);

		// finalize r-panel
		rightPanel.add(Box.createVerticalStrut(40));
		rightPanel.add(jl);
		rightPanel.add(Box.createVerticalStrut(5));
		rightPanel.add(criteriaSelecter);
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
		highMenuItem = new JMenuItem("Show High pile...");
		highMenuItem.addActionListener(ah);
		mediumMenuItem = new JMenuItem("Show Medium pile...");
		mediumMenuItem.addActionListener(ah);
		lowMenuItem = new JMenuItem("Show Low pile...");
		lowMenuItem.addActionListener(ah);
		helpMenuItem = new JMenuItem("How To");
		helpMenuItem.addActionListener(ah);
		menuBar.add(fileMenu);
		menuBar.add(optionsMenu);
		menuBar.add(helpMenu);
		fileMenu.add(doneMenuItem);
		fileMenu.add(cancelMenuItem);
		optionsMenu.add(highMenuItem);
		optionsMenu.add(mediumMenuItem);
		optionsMenu.add(lowMenuItem);
		helpMenu.add(helpMenuItem);
		setJMenuBar(menuBar);

		// finalize window; the desk has its size once the frame is packed
		pack();
		game.makeCards(desk.getWidth(), desk.getHeight());
		setDoneEnabled();
		Util.centerJFrame(this);
		setVisible(true);
	}

	/**
	 * A round can be confirmed only when every card lies in a pile.
	 */
	private void setDoneEnabled() {
		boolean enabled = game.getNbrOfCardsOnDesk() == 0;
		doneButton.setEnabled(enabled);
		doneMenuItem.setEnabled(enabled);
	}

	/**
	 * This frame stays disabled until the pile view's Close branch enables it again, so the piles
	 * cannot change under the view.
	 */
	private void showPile(String pileName, int pileType) {
		pileWindow = new PileWindow(this, pileName, pileType);
		setEnabled(false);
	}

	/**
	 * View of one pile with its cards in rank order from the top. Its panel and buttons report to
	 * the owner's handlers.
	 */
	static class PileWindow extends JFrame {

		private Container contentPane;
		private JPanel pilePanel;
		private JButton sendButton, closeButton;
		private int pileType;
		final PlanningGameWindow owner;

		public PileWindow(PlanningGameWindow owner, String pileName, int pileType) {
			super(pileName + " pile");
			this.owner = owner;
			this.pileType = pileType;
			init(pileName);
		}

		private void init(String pileName) {
			setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
			setResizable(false);
			setIconImage(getToolkit().getImage("images/rainbow.gif"));
			contentPane = getContentPane();
			contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

			JPanel upperPanel = new JPanel();
			JLabel header = new JLabel(pileName + " - " + owner.currentCriteria);
			Util.setFont(header, true, Util.FONT_SMALL);
			upperPanel.add(header);

			pilePanel = new JPanel() {
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					owner.game.drawPile(g, pileType);
				}
			};
			// Cards lie 80 px apart from y=25.
			pilePanel.setPreferredSize(new Dimension(250, owner.game.getPile(pileName).size()*80+25));
			pilePanel.setBackground(Color.WHITE);
			pilePanel.addMouseListener(owner.mh);
			pilePanel.addMouseMotionListener(owner.mh);
			JScrollPane pileScroll = new JScrollPane(pilePanel);
			Util.setJComponentSize(pileScroll, 270, 440);

			JPanel lowerPanel = new JPanel();
			lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
			lowerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			sendButton = new JButton("Send to Desk");
			Util.setJComponentSize(sendButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			sendButton.setToolTipText("Send the selected card back to the desk");
			sendButton.addActionListener(owner.ah);
			closeButton = new JButton("Close");
			Util.setJComponentSize(closeButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
			closeButton.addActionListener(owner.ah);
			lowerPanel.add(sendButton);
			lowerPanel.add(Box.createHorizontalStrut(Util.HORIZONTAL_BUTTON_DISTANCE));
			lowerPanel.add(closeButton);

			contentPane.add(upperPanel);
			contentPane.add(pileScroll);
			contentPane.add(lowerPanel);

			// Closing the window acts as the Close button.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					owner.ah.actionPerformed(new ActionEvent(closeButton, 0, null));
				}
			});

			pack();
			Util.centerJFrame(this);
			setVisible(true);
		}
	}

	/**
	 * One handler for every control, including the PileWindow buttons.
	 */
	class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// After the first round is confirmed, the combo box is disabled and this branch is
			// skipped.
			if (e.getSource() == criteriaSelecter && !prioOneDone) {
				// change header according to selected criteria and start the round again
				currentCriteria = criteriaSelecter.getSelectedItem().toString();
				header.setText(currentCriteria);
				game.setCurrentPrioritiesAndShuffle(currentCriteria, true);
				desk.repaint();
				setDoneEnabled();
			}

			else if (e.getSource() == doneButton || e.getSource() == doneMenuItem) {
				// The piles give the priorities and every card returns to the desk.
				game.setCurrentPrioritiesAndShuffle(currentCriteria, false);
				// if second prio is done
				if (prioOneDone) {
					p.setPrioList(rList);
					dispose();
				}
				else {
					// Selecting the other criterion fires the branch above, which sets the header
					// and currentCriteria while prioOneDone is still false.
					if (currentCriteria.compareTo(rList.getPrioCriteria1()) == 0)
						criteriaSelecter.setSelectedIndex(1);
					else
						criteriaSelecter.setSelectedIndex(0);
					criteriaSelecter.setEnabled(false);
					prioOneDone = true;
				}
			}

			else if (e.getSource() == cancelButton || e.getSource() == cancelMenuItem)
				dispose();

			else if (e.getSource() == helpMenuItem) {
				p.showHelpDialog("planninggamewindow.html");
			}

			else if (e.getSource() == highMenuItem)
				showPile("High", PlanningGame.HIGH);

			else if (e.getSource() == mediumMenuItem)
				showPile("Medium", PlanningGame.MEDIUM);

			else if (e.getSource() == lowMenuItem)
				showPile("Low", PlanningGame.LOW);

			else if (pileWindow != null && e.getSource() == pileWindow.sendButton) {
				game.sendToDesk(pileWindow.pileType);
				pileWindow.pilePanel.repaint();
				desk.repaint();
				setDoneEnabled();
			}

			else if (pileWindow != null && e.getSource() == pileWindow.closeButton) {
				pileWindow.dispose();
				// A press that hits no card clears the selection, so no card of the pile stays
				// selected along with desk cards.
				game.select(-1, -1, PlanningGame.DESK);
				setEnabled(true);
				toFront();
				setDoneEnabled();
			}
		}
	}

	/**
	 * Mouse on the desk and on the panel of the open pile view.
	 */
	class MouseHandler implements MouseListener, MouseMotionListener {

		public void mouseClicked(MouseEvent e) {
			// A click on a pile that no card covers opens the view of that pile.
			if (e.getSource() == desk && game.getRequirementAt(e.getPoint(), PlanningGame.DESK) == null) {
				String pileName = (String)game.selectPile(e.getX(), e.getY())[0];
				if (pileName.compareTo("High") == 0)
					showPile(pileName, PlanningGame.HIGH);
				else if (pileName.compareTo("Medium") == 0)
					showPile(pileName, PlanningGame.MEDIUM);
				else if (pileName.compareTo("Low") == 0)
					showPile(pileName, PlanningGame.LOW);
			}
		}

		public void mousePressed(MouseEvent e) {
			if (e.getSource() == desk) {
				// With Ctrl held the card joins the selection first, so select keeps the group.
				if (e.isControlDown())
					game.addCardToSelectionList(e.getPoint());
				selectionStart = null;
				// A press on the empty desk starts a selection rectangle.
				if (game.select(e.getX(), e.getY(), PlanningGame.DESK) == null)
					selectionStart = e.getPoint();
			}
			else if (pileWindow != null && e.getSource() == pileWindow.pilePanel) {
				game.select(e.getX(), e.getY(), pileWindow.pileType);
				pileWindow.pilePanel.repaint();
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (e.getSource() == desk) {
				if (selectionStart != null) {
					selectionEnd = e.getPoint();
					game.selectCardsInSelectionSquare(selectionStart, selectionEnd);
				}
				else
					game.moveSelectedCardsTo(e.getX(), e.getY(), desk.getSize());
				desk.repaint();
			}
			else if (pileWindow != null && e.getSource() == pileWindow.pilePanel) {
				game.moveSelectedInPileTo(e.getY(), pileWindow.pileType);
				pileWindow.pilePanel.repaint();
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getSource() == desk) {
				if (selectionStart == null)
					game.putCardInPile();
				selectionStart = null;
				selectionEnd = null;
				// putCardInPile leaves the pile highlighted; this also repaints the desk.
				game.unhighlightAllPiles();
				setDoneEnabled();
			}
			else if (pileWindow != null && e.getSource() == pileWindow.pilePanel) {
				// The dragged card goes to the slot left free by the last swap.
				game.moveCardToEmptyPlace();
				pileWindow.pilePanel.repaint();
			}
		}

		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
	}
}
