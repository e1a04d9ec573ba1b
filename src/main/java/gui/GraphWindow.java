/*
 * Shows a prioritized requirement list as a scatter graph in its own frame and lets the user
 * select requirements, draw dependencies between them and pass requirements to a root-cause matrix
 * window. The constructor builds the layout and menus, shows the frame, and then picks an analyzer
 * based on the list's prioritization method. The analyzer turns requirements into GraphPoints and
 * answers hit tests at mouse positions. GraphCanvas rebuilds those points from the analyzer on
 * every paint, applying the shared inverted flag and menu check states, and rebinds each stored
 * dependency to the new points. ActionHandler dispatches the buttons and their twin menu items,
 * while MouseHandler handles selection, tooltips and shift-drag dependency creation, keeping its
 * partial dependency across press, drag and release.
 */
package gui;

import analyzer.Analyzer;
import analyzer.DollarTechniqueAnalyzer;
import analyzer.GraphPoint;
import analyzer.PairwiseAnalyzer;
import analyzer.PlanningGameAnalyzer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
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
import javax.swing.JTextArea;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

import util.Filter;
import util.Util;

public class GraphWindow extends JFrame
{
  private ActionHandler actionHandler;
  /**
   * Chosen once in createPoints from the list's prioritization method. paint, both handlers and
   * getGraphImage call into it, and paint draws only the axes while it is still null.
   */
  private Analyzer analyzer;
  private Container contentPane;

  private JButton invertButton;
  private JButton saveButton;
  private JButton matrixButton;
  private JButton closeButton;
  private JButton addButton;

  private GraphCanvas graphCanvas;
  /**
   * Created hidden in the constructor and kept for the life of this window. Adding requirements
   * and Show Matrix both go to this one instance, and dispose closes it along with this frame.
   */
  private ImprovementsWindow improvementsWindow;
  private MouseHandler mouseHandler;
  private JPanel north;
  private JPanel south;
  private JPanel east;
  private Draritra draritra;
  /**
   * Replaced by a fresh list from the analyzer on every paint, so any reference held to an older
   * list goes stale after the next repaint.
   */
  private LinkedList pointList; // of GraphPoint
  /**
   * Endpoints are replaced on each paint by the freshly created GraphPoint with an equal
   * requirement, so entries stay tied to requirements rather than to one generation of point
   * objects.
   */
  private LinkedList dependenciesList; // of Object[3] {GraphPoint(from),GraphPoint(to),String(description)}
  private RequirementList rList;

  /**
   * Read by GraphCanvas: when true, every newly built point is inverted and the two criteria
   * labels swap axes. Only the invert button and its menu item toggle it.
   */
  private boolean inverted;

  private JTextArea infoArea;
  private JScrollPane infoScroll;

  private JMenuItem closeMenuItem;
  private JMenuItem saveGraphMenuItem;

  private JMenuItem invertGraphMenuItem;
  private JMenuItem addMenuItem;
  private JMenuItem showMatrixMenuItem;
  private JMenuItem helpMenuItem;

  /**
   * The selection state of these check items is read directly during paint, so their action
   * branches only need to trigger a repaint.
   */
  private JCheckBoxMenuItem hideReqTextMenuItem;
  private JCheckBoxMenuItem hideDepTextMenuItem;
  private JCheckBoxMenuItem hideDepMenuItem;
  private JCheckBoxMenuItem changeViewMenuItem;


  /**
   * windowNbr appears in the title and is passed to the matrix window. The matrix window is
   * created, and hidden, before init runs.
   */
  public GraphWindow(RequirementList rList, Draritra draritra, int windowNbr)
  {
    super("Graph #" + windowNbr);
    this.rList = rList;
    this.draritra = draritra;
    inverted = false;
    dependenciesList = new LinkedList();
    actionHandler = new ActionHandler();
    mouseHandler = new MouseHandler();
    improvementsWindow = new ImprovementsWindow(draritra,this,windowNbr);
    improvementsWindow.setVisible(false);
    init();
  }


  private void init()
  {
    contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    this.setResizable(true);
    Dimension screenRes = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame takes three quarters of the screen in each direction; for example, a 1920x1080
    // screen gives a 1440x810 frame.
    this.setSize(screenRes.width-(screenRes.width/4), screenRes.height-(screenRes.height/4));
    // With DISPOSE_ON_CLOSE, the title-bar close calls the overridden dispose below, so it asks
    // for the same confirmation as the Close button.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setIconImage(this.getToolkit().getImage("images/rainbow.gif"));

    north = new JPanel();
    JLabel header = new JLabel("Requirement graph");
    Util.setFont(header,true,Util.FONT_MEDIUM);
    north.add(header);
    contentPane.add(north,BorderLayout.NORTH);

    JPanel west = new JPanel();
    west.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
    contentPane.add(west,BorderLayout.WEST);

    // Mouse listeners are attached only to the canvas, so event coordinates are in canvas space,
    // which is what the analyzer's hit tests expect.
    graphCanvas = new GraphCanvas(this);
    graphCanvas.addMouseListener(mouseHandler);
    graphCanvas.addMouseMotionListener(mouseHandler);
    JScrollPane scrollPane = new JScrollPane(graphCanvas);
    contentPane.add(scrollPane,BorderLayout.CENTER);

    south = new JPanel();
    south.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
    contentPane.add(south,BorderLayout.SOUTH);


    // ********* Initialization of the components in the east part of the GUI **********
    east = new JPanel();
    east.setLayout(new BoxLayout(east,BoxLayout.Y_AXIS));
    east.setBorder(BorderFactory.createEmptyBorder(0,30,4,20));

    // Blank template with the same label layout that setInfoAreaText writes and that mouseClicked
    // restores when nothing is selected.
    infoArea = new JTextArea("Requirement #: \n\n\nRelease #: \n\n\nRequirement: \n");
    infoArea.setLineWrap(true);
    infoArea.setWrapStyleWord(true);
    Util.setFont(infoArea,false,Util.FONT_XSMALL);
    infoArea.setEditable(false);
    infoScroll = new JScrollPane(infoArea);
    Util.setJComponentSize(infoScroll,125,240);
    infoScroll.setAlignmentX(LEFT_ALIGNMENT);

    invertButton = new JButton("Invert Graph");
    Util.setJComponentSize(invertButton,Util.BUTTON_WIDTH,Util.BUTTON_HEIGHT);
    invertButton.setAlignmentX(LEFT_ALIGNMENT);
    invertButton.addActionListener(actionHandler);
    invertButton.setToolTipText("Invert the axes of the graph");

    saveButton = new JButton("Save Graph");
    Util.setJComponentSize(saveButton,Util.BUTTON_WIDTH,Util.BUTTON_HEIGHT);
    saveButton.setAlignmentX(LEFT_ALIGNMENT);
    saveButton.addActionListener(actionHandler);
    saveButton.setToolTipText("Save the graph to a png-file");

    addButton = new JButton("Add to Matrix");
    Util.setJComponentSize(addButton,Util.BUTTON_WIDTH,Util.BUTTON_HEIGHT);
    addButton.setAlignmentX(LEFT_ALIGNMENT);
    addButton.setEnabled(false); // Not enabled until a requirement is selected
    addButton.addActionListener(actionHandler);
    addButton.setToolTipText("Add the selected requirement to the root-cause matrx");

    matrixButton = new JButton("Show Matrix");
    Util.setJComponentSize(matrixButton,Util.BUTTON_WIDTH,Util.BUTTON_HEIGHT);
    matrixButton.setAlignmentX(LEFT_ALIGNMENT);
    matrixButton.setEnabled(true);
    matrixButton.addActionListener(actionHandler);
    matrixButton.setToolTipText("Show the root-cause matrix");


    closeButton = new JButton("Close");
    Util.setJComponentSize(closeButton,Util.BUTTON_WIDTH,Util.BUTTON_HEIGHT);
    closeButton.setAlignmentX(LEFT_ALIGNMENT);
    closeButton.addActionListener(actionHandler);
    closeButton.setToolTipText("Close this window");

    // Adding the components to the east (right side) panel
    east.add(infoScroll);
    east.add(Box.createVerticalGlue());
    east.add(invertButton);
    east.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
    east.add(saveButton);
    east.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
    east.add(addButton);
    east.add(Box.createVerticalStrut(Util.VERTICAL_BUTTON_DISTANCE));
    east.add(matrixButton);
    east.add(Box.createVerticalStrut(40));
    east.add(closeButton);
    east.add(Box.createVerticalStrut(-3));
    contentPane.add(east,BorderLayout.EAST);


    // ************* Initialization of the menus ***************
    JMenuBar menuBar = new JMenuBar();

    JMenu fileMenu = new JMenu("File");
    JMenu editMenu = new JMenu("Edit");
    JMenu helpMenu = new JMenu("Help");

    // File menu
    saveGraphMenuItem = new JMenuItem("Save Graph");
    saveGraphMenuItem.addActionListener(actionHandler);

    closeMenuItem = new JMenuItem("Close");
    closeMenuItem.addActionListener(actionHandler);

    // Edit menu
    invertGraphMenuItem = new JMenuItem("Invert Graph");
    invertGraphMenuItem.addActionListener(actionHandler);

    hideReqTextMenuItem = new JCheckBoxMenuItem("Hide Requirement Texts");
    hideReqTextMenuItem.addActionListener(actionHandler);

    hideDepTextMenuItem = new JCheckBoxMenuItem("Hide Dependency Texts");
    hideDepTextMenuItem.addActionListener(actionHandler);

    hideDepMenuItem = new JCheckBoxMenuItem("Hide Dependencies");
    hideDepMenuItem.addActionListener(actionHandler);

    addMenuItem = new JMenuItem("Add to Matrix");
    addMenuItem.setEnabled(false); // Not enabled until a requirement is selected
    addMenuItem.addActionListener(actionHandler);

    showMatrixMenuItem = new JMenuItem("Show Matrix");
    showMatrixMenuItem.setEnabled(true);
    showMatrixMenuItem.addActionListener(actionHandler);

    changeViewMenuItem = new JCheckBoxMenuItem("Change View");
    changeViewMenuItem.addActionListener(actionHandler);
    changeViewMenuItem.setEnabled(true);

    // Help menu
    helpMenuItem = new JMenuItem("How To");
    helpMenuItem.addActionListener(actionHandler);


    // Adding all the components to the menu bar
    menuBar.add(fileMenu);
    fileMenu.add(saveGraphMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(closeMenuItem);
    menuBar.add(editMenu);
    editMenu.add(invertGraphMenuItem);
    editMenu.add(hideDepMenuItem);
    editMenu.add(hideDepTextMenuItem);
    editMenu.add(hideReqTextMenuItem);
    editMenu.add(changeViewMenuItem);
    editMenu.addSeparator();
    editMenu.add(addMenuItem);
    editMenu.add(showMatrixMenuItem);
    menuBar.add(helpMenu);
    helpMenu.add(helpMenuItem);


    this.setJMenuBar(menuBar);
    Util.centerJFrame(this);
    this.setVisible(true);

    /* ****************** Analyzer setup *********************** */
    createPoints();

    // Keeps the window from being resized below its minimum size.
    this.addComponentListener(new ComponentAdapter() {
      // A width below 800 is raised to 800 and the frame is resized again; for example, shrinking
      // to 700x700 snaps back to 800x700.
      public void componentResized(ComponentEvent e) {
        JFrame frame = (JFrame) e.getSource();
        int width = frame.getWidth();
        int height = frame.getHeight();
        if(width<800)
          width = 800;
        if(height<600)
          height = 650;
        frame.setSize(width,height);
        repaint();
      }
    });
  }


  /**
   * The analyzers take the canvas width and height, so this runs after setVisible(true) has laid
   * out the frame. Before that both are 0. A prioMethod other than the three RequirementList
   * methods leaves analyzer unchanged.
   */
  private void createPoints()
  {
    // Setup the Analyzer, depending on the selected prioritation type.
    if(rList.getPrioMethod()==RequirementList.PLANNING_GAME)
       analyzer = new PlanningGameAnalyzer(rList, graphCanvas.getWidth(), graphCanvas.getHeight());
    else if(rList.getPrioMethod()==RequirementList.DOLLAR)
       analyzer = new DollarTechniqueAnalyzer(rList, graphCanvas.getWidth(), graphCanvas.getHeight());
    else if(rList.getPrioMethod()==RequirementList.PAIR_WISE)
       analyzer = new PairwiseAnalyzer(rList, graphCanvas.getWidth(), graphCanvas.getHeight());
    // Calculate all the GraphPoints of the graph
    pointList = analyzer.createPoints();
  }


  // Returns an image of the whole graph canvas, with no point selected
  public Image getGraphImage()
  {
    // paint also rebuilds the points at the current canvas size, so the image matches what is on
    // screen minus the selection highlight.
    analyzer.selectPoint(-1,-1);
    Image image = graphCanvas.createImage(graphCanvas.getWidth(),graphCanvas.getHeight());
    Graphics g = image.getGraphics();
    graphCanvas.paint(g);
    return image;
  }


  public void dispose()
  {
    // Every close path comes here. Answering No, or closing the dialog, leaves both windows open.
    int response = JOptionPane.showConfirmDialog(null,
    "Closing this window will also close the Root-Cause\n"+
    "Matrix window if it has been opened.\n"+
    "All unsaved changes will be lost.\n\n"+
    "Close the Graph and the Root-Cause Matrix Windows?\n",
      "Close Windows?",JOptionPane.YES_NO_OPTION);
    if(response==JOptionPane.YES_OPTION)
    {
      // The matrix window is disposed first, and this frame is released only after the user
      // agrees.
      improvementsWindow.dispose();
      super.dispose();
    }
  }


  private void setInfoAreaText(Requirement r)
  {
    // Each value sits on the line after its label, mirroring the blank template so the labels keep
    // their places.
    String text =
    new StringBuffer("Requirement #: ").append("\n")
        .append(r.getReqNbr()).append("\n\n")
        .append("Release #: ").append("\n")
        .append(r.getRelNbr()).append("\n\n")
        .append("Requirement: ").append("\n")
        .append(r.getReq()).toString();

    infoArea.setText(text);
    // Moving the caret to the start scrolls a long requirement text back to the top instead of
    // leaving the view at the end.
    infoArea.setCaretPosition(0);
  }



  //*******************************************************************************
  //******************************** Classes ************************************
  //*******************************************************************************



  //* * * * * * * * * * * * * * Event Handling Classes * * * * * * * * * * * * * *


  class ActionHandler implements ActionListener
  {
    /**
     * Each branch handles a toolbar button and its matching menu item by comparing the event
     * source. A new control therefore needs both a listener registration in init and a branch
     * here.
     */
    public void actionPerformed(ActionEvent e)
    {
      // Exit from this window
      if(e.getSource()==closeButton || e.getSource()==closeMenuItem)
      {
        dispose();
      }
      else if(e.getSource()==invertButton || e.getSource()==invertGraphMenuItem)
      {
        // Only the flag changes here; the next paint inverts the rebuilt points and swaps the axis
        // labels. For the planning game analyzer its support lines are inverted too, so they keep
        // matching the points.
        inverted = !inverted;

        if(analyzer instanceof PlanningGameAnalyzer)
          ((PlanningGameAnalyzer)analyzer).invertSupportLines();
        graphCanvas.repaint();
      }
      else if(e.getSource()==saveButton || e.getSource()==saveGraphMenuItem)
      {
        // Deselecting before the dialog opens keeps any highlighted point out of the saved image.
        analyzer.selectPoint(-1,-1);
        JFileChooser chooser = new JFileChooser();
        chooser.addChoosableFileFilter(new Filter("png"));
        int returnVal = chooser.showSaveDialog(null);

        if(returnVal==JFileChooser.APPROVE_OPTION)
        {
          File oldFile = chooser.getSelectedFile();
          File newFile;
          // .png is appended when the name lacks it: 'graph' becomes 'graph.png' and 'graph.png'
          // is kept. The check is case-sensitive, so 'graph.PNG' becomes 'graph.PNG.png'.
          if(!oldFile.getName().endsWith(".png"))
            newFile = new File(oldFile.getAbsolutePath() + ".png");
          else
            newFile = oldFile;
          // A file that does not exist yet is written without a prompt.
          int response = JOptionPane.OK_OPTION;

          if(newFile.exists())
            response = JOptionPane.showConfirmDialog(null,
              "Overwrite existing file?", "Confirm Overwrite",
              JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.QUESTION_MESSAGE);

          if(response==JOptionPane.OK_OPTION)
          {
            // Renders the canvas off screen at its current size through the same paint used on
            // screen, which also rebuilds the points first.
            Image image = graphCanvas.createImage(graphCanvas.getWidth(),graphCanvas.getHeight());

            Graphics g = image.getGraphics();
            graphCanvas.paint(g);

            try
            {
              ImageIO.write((RenderedImage)image,"png",newFile);
            }
            catch(IOException ioe)
            {
              // The only feedback on a write failure; the chosen file is left as the writer left
              // it.
              JOptionPane.showMessageDialog(null,"Unable to save graph","Failed",JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      }
      else if(e.getSource()==addButton || e.getSource()==addMenuItem)
      {
        // Returns null when nothing is selected, in which case the matrix is left untouched.
        Requirement r = analyzer.getSelectedPointsRequirement();
        if(r!=null)
        {
          improvementsWindow.addReq(r);
          matrixButton.setEnabled(true);
          showMatrixMenuItem.setEnabled(true);
        }
      }
      else if(e.getSource()==matrixButton || e.getSource()==showMatrixMenuItem)
      {
        // Disposes and then shows the matrix window again, restores it if it was iconified and
        // asks for focus, so repeated clicks always bring it to the front.
        improvementsWindow.dispose();
        improvementsWindow.setVisible(true);
        improvementsWindow.invalidate();
        improvementsWindow.validate();
        improvementsWindow.setState(JFrame.NORMAL);
        improvementsWindow.requestFocus();
      }
      else if(e.getSource()==hideReqTextMenuItem)
      {
        graphCanvas.repaint();
      }
      else if(e.getSource()==hideDepTextMenuItem)
      {
        graphCanvas.repaint();
      }
      else if(e.getSource()==hideDepMenuItem)
      {
        graphCanvas.repaint();
      }
      else if(e.getSource()==changeViewMenuItem)
      {
        // The analyzer flips its mode here, and paint also reads this check item to choose between
        // relative and regular support lines.
        analyzer.toggleRelativeSupportLines();
        graphCanvas.repaint();
      }
      else if(e.getSource()==helpMenuItem)
      {
        // Opens the help page for this window through the main application object.
        draritra.showHelpDialog("graphwindow.html");
      }
    }
  }


  // Canvas that draws the axes, the requirement points, the support lines
  // and the dependencies of the graph.
  static class GraphCanvas extends JComponent
  {
    /**
     * Null unless a shift-drag is in progress. While dragging it holds the source point and a
     * temporary point at the cursor; MouseHandler sets it on drag and clears it on release.
     */
    private GraphPoint[] dragLine;
    /**
     * The canvas is a static nested class and reaches all graph state, including the window's
     * private fields, through this reference.
     */
    final GraphWindow window;


    public GraphCanvas(GraphWindow window)
    {
      this.window = window;
      dragLine = null;
    }

    /**
     * The axes sit 40 pixels in from the left and bottom edges, each drawn as three adjacent lines
     * (light gray, black, gray) for a bevelled look. A filled arrowhead marks the top of the
     * vertical axis and the right end of the horizontal one.
     */
    private void drawAxes(Graphics g)
    {
      // Draw the vertical axis
      g.setColor(Color.lightGray);
      g.drawLine(39,20,39,getHeight()-20);
      g.setColor(Color.black);
      g.drawLine(40,20,40,getHeight()-20);
      g.setColor(Color.gray);
      g.drawLine(41,20,41,getHeight()-20);
      // Draw the horizontal axis
      g.setColor(Color.lightGray);
      g.drawLine(20,getHeight()-39,getWidth()-20,getHeight()-39);
      g.setColor(Color.black);
      g.drawLine(20,getHeight()-40,getWidth()-20,getHeight()-40);
      g.setColor(Color.gray);
      g.drawLine(20,getHeight()-41,getWidth()-20,getHeight()-41);

      g.setColor(Color.black);
      int[] xt = {30, 40, 50};
      int[] yt = {30, 15, 30};
      g.fillPolygon(xt,yt,3);
      g.setColor(Color.gray);
      g.drawLine(xt[0],yt[0],xt[1],yt[1]);
      g.drawLine(xt[1],yt[1]+1,xt[2],yt[2]);
      g.drawLine(xt[2],yt[2],xt[0],yt[0]);

      g.setColor(Color.black);
      int[] xr = {getWidth()-30, getWidth()-15, getWidth()-30};
      int[] yr = {getHeight()-50, getHeight()-40, getHeight()-30};
      g.fillPolygon(xr,yr,3);
      g.setColor(Color.gray);
      g.drawLine(xr[0],yr[0],xr[1],yr[1]);
      g.drawLine(xr[1],yr[1],xr[2],yr[2]);
      g.drawLine(xr[2],yr[2],xr[0],yr[0]);

      g.setColor(Color.black);

      // Normally criteria 1 labels the vertical axis and criteria 2 the horizontal one; when
      // inverted the labels swap to match the inverted points.
      if(!window.inverted)
      {
        g.drawString(window.rList.getPrioCriteria1(),60,20);
        g.drawString(window.rList.getPrioCriteria2(),getWidth()-70,getHeight()-20);
      }
      else
      {
        g.drawString(window.rList.getPrioCriteria2(),60,20);
        g.drawString(window.rList.getPrioCriteria1(),getWidth()-70,getHeight()-20);
      }
    }


    // Draws all the points into the graph
    private void drawPoints(Graphics g)
    {
      // Remembers the last highlighted index so that point can be drawn a second time on top. For
      // example, with five points and point 2 highlighted, the draw order is 0,1,2,3,4,2.
      int highlighted = -1;

      for(int i=0; i<window.pointList.size(); i++)
      {
        ((GraphPoint)window.pointList.get(i)).draw(g);
        highlighted = ((GraphPoint)window.pointList.get(i)).isHighLighted() ? i : highlighted;
      }

      // Hack to make sure the highlighted point always is shown in front of other points
      if(highlighted!=-1)
      {
        ((GraphPoint)window.pointList.get(highlighted)).draw(g);
      }
    }


    private void drawSupportLines(Graphics g)
    {
      // Both support-line helpers pass the current canvas size, because the analyzer draws its
      // lines relative to it.
      window.analyzer.drawSupportLines(g,getWidth(),getHeight());
    }


    private void drawRelativeSupportLines(Graphics g)
    {
      window.analyzer.drawRelativeSupportLines(g,getWidth(),getHeight());
    }


    private void drawDependencies(Graphics g)
    {
      // The same colour is used for the drag line and for the stored dependencies.
      g.setColor(new Color(125,125,255));

      // Draw new selected dependency
      if(dragLine!=null)
      {
        g.drawLine(dragLine[0].getX(),dragLine[0].getY(),dragLine[1].getX(),dragLine[1].getY());
      }

      for(int i=0; i<window.dependenciesList.size(); i++)
      {
        if(!window.hideDepMenuItem.isSelected())
        {
          int fromX = ((GraphPoint)((Object[])window.dependenciesList.get(i))[0]).getX();
          int fromY = ((GraphPoint)((Object[])window.dependenciesList.get(i))[0]).getY();
          int toX = ((GraphPoint)((Object[])window.dependenciesList.get(i))[1]).getX();
          int toY = ((GraphPoint)((Object[])window.dependenciesList.get(i))[1]).getY();

          g.drawLine(fromX,fromY,toX,toY);
          if(!window.hideDepTextMenuItem.isSelected())
          {
            // down-up or up-down
            if((fromX<toX && fromY>toY) || (fromX>toX && fromY<toY))
              g.drawString((String)((Object[])window.dependenciesList.get(i))[2],(fromX+toX)/2+5,(fromY+toY)/2+5);
            // down-down or up-up
            else
              g.drawString((String)((Object[])window.dependenciesList.get(i))[2],(fromX+toX)/2-5,(fromY+toY)/2-5);
          }
        }
      }
    }

    // Overrides the paint() method, to make sure everything is repainted when needed
    public void paint(Graphics g)
    {
      // The white clear and the axes come first, so an empty graph still shows its axes before an
      // analyzer exists.
      g.setColor(Color.white);
      g.fillRect(0,0,getWidth(),getHeight());
      drawAxes(g);

      if(window.analyzer!=null)
      {
        // Points are rebuilt from the analyzer at the current size on every paint, so a resize or
        // toggle shows up without any other call. This replaces window.pointList each time.
        window.analyzer.setCanvasSize(getWidth(),getHeight());
        window.pointList = window.analyzer.createPoints();

        // Inversion is reapplied to every newly built point while the flag is set, rather than
        // being kept on the points between paints.
        if(window.inverted)
        {
          for(int i=0; i<window.pointList.size(); i++)
            ((GraphPoint)window.pointList.get(i)).invertPoint(
              window.graphCanvas.getWidth(),
              window.graphCanvas.getHeight());
        }

        for(int i=0; i<window.pointList.size(); i++)
        {
          GraphPoint gp = (GraphPoint)window.pointList.get(i);
          gp.hideText(window.hideReqTextMenuItem.isSelected());

         // Each dependency endpoint is swapped for the new point with an equal requirement. This
         // lets dependency lines follow their points after a rebuild, resize or inversion.
         for(int k=0; k<window.dependenciesList.size(); k++)
         {
           Object[] points = (Object[])window.dependenciesList.get(k);
           if(((GraphPoint)points[0]).getRequirement().equals(gp.getRequirement()))
             points[0] = gp;
           if(((GraphPoint)points[1]).getRequirement().equals(gp.getRequirement()))
             points[1] = gp;
         }
        }
        drawPoints(g);
        // Relative support lines are drawn when the Change View check differs from whether this is
        // a planning game analyzer. The planning game shows relative lines by default and regular
        // ones when checked; the other analyzers do the reverse.
        if(
          (window.changeViewMenuItem.isSelected() && !(window.analyzer instanceof PlanningGameAnalyzer)) ||
          (window.analyzer instanceof PlanningGameAnalyzer && !window.changeViewMenuItem.isSelected()))
          drawRelativeSupportLines(g);
        else
          drawSupportLines(g);
        // Dependencies are drawn last so their lines and labels sit above the points and support
        // lines.
        drawDependencies(g);
      }
    }

  } // End of inner class GraphCanvas



  class MouseHandler implements MouseListener, MouseMotionListener
  {

    /**
     * Built up across press, drag and release: slot 0 is the source point, slot 1 the target point
     * and slot 2 the description. It is null when no shift-press has started a dependency.
     */
    private Object[] currentDependency;
    /**
     * Set only when the shift-press hit more than one point, so that release can ask which of them
     * is the source.
     */
    private LinkedList currentDependencyFromList;


    public void mouseClicked(MouseEvent e)
    {
      // A double click also delivers a first event with click count 1, so the requirement is
      // selected and shown before the double-click branch adds it.
      if(e.getClickCount()==1 && e.getSource()==graphCanvas)
      {
        LinkedList list = analyzer.getAllPointsAt(e.getX(),e.getY());
        Object[] options = new Object[list.size()];
        Requirement r = null;
        // Overlapping points are resolved by asking for a requirement number. The choice is
        // matched back by string comparison and highlighted, while cancelling leaves r null, which
        // clears the info area and disables Add.
        if(list.size()>1)
        {
          for(int i=0; i<list.size(); i++)
            options[i] = ((GraphPoint)list.get(i)).getRequirement().getReqNbr();

          Object selectedValue = JOptionPane.showInputDialog(
            null, "Choose the requirement to be selected:",
            "Overlapping requirements",
            JOptionPane.INFORMATION_MESSAGE, null,
            options, options[0]);
          if(selectedValue!=null)
          {
            for(int i=0; i<list.size(); i++)
              if(((GraphPoint)list.get(i)).getRequirement().getReqNbr().compareTo(selectedValue.toString())==0)
              {
                r = ((GraphPoint)list.get(i)).getRequirement();
                analyzer.highlightPoint(r);
              }
          }
        }
        else
          r = analyzer.selectPoint(e.getX(),e.getY());

        // The Add controls are enabled only while a requirement is shown in the info area.
        if(r!=null)
        {
          setInfoAreaText(r);
          addButton.setEnabled(true);
          addMenuItem.setEnabled(true);
        }
        else
        {
          infoArea.setText("Requirement #: \n\n\nRelease #: \n\n\nRequirement: \n");
          addButton.setEnabled(false);
          addMenuItem.setEnabled(false);
        }
        graphCanvas.repaint();
      }
      else if(e.getClickCount()==2 && e.getSource()==graphCanvas)
      {
        // Adds the requirement under the cursor straight to the matrix, without going through the
        // Add button.
        Requirement r = analyzer.selectPoint(e.getX(),e.getY());
        if(r!=null)
        {
          improvementsWindow.addReq(analyzer.selectPoint(e.getX(),e.getY()));
          matrixButton.setEnabled(true);
          showMatrixMenuItem.setEnabled(true);
        }
      }
    }

    public void mouseEntered(MouseEvent e)
    {}

    public void mouseExited(MouseEvent e)
    {}

    // Handles the start of dependency drawings
    public void mousePressed(MouseEvent e)
    {
      // Dependencies start only with Shift held. Without it, currentDependency stays null, so the
      // later drag does nothing and release only resets state.
      if(e.getSource()==graphCanvas && e.isShiftDown())
      {
        LinkedList list = analyzer.getAllPointsAt(e.getX(),e.getY());

        // The first point at the clicked position is used as the start of the
        // dependency; overlapping points are resolved when the mouse is released.
        if(list.size()>0)
        {
          if(list.size()>1)
            currentDependencyFromList = list;

          currentDependency = new Object[3]; // Reset, or create, the reference
          currentDependency[0] = list.get(0);
        }
      }
    }

    // Handles the end of dependency drawings
    public void mouseReleased(MouseEvent e)
    {
      // Runs on every release over the canvas. With no pending dependency it only clears the drag
      // state and repaints.
      if(e.getSource()==graphCanvas)
      {
        boolean addOk = true;
        LinkedList list = analyzer.getAllPointsAt(e.getX(),e.getY());

        // This part of the if-statement is in case a the dependency "from" could not be
        // decided when the mouse was pressed, because there were more than one requirement
        // at that point.
        if(list.size()>0 && currentDependencyFromList!=null)
        {
          Object[] options = new Object[currentDependencyFromList.size()];
          for(int i=0; i<currentDependencyFromList.size(); i++)
            options[i] = ((GraphPoint)currentDependencyFromList.get(i)).getRequirement().getReqNbr();

          Object selectedValue = JOptionPane.showInputDialog(
            null, "Choose the requirement to assign\nthe dependency with:",
                "Overlapping requirments",
            JOptionPane.INFORMATION_MESSAGE, null,
            options, options[0]);

          // Cancelling the source choice abandons the whole dependency.
          if(selectedValue!=null)
          {
            for(int i=0; i<currentDependencyFromList.size(); i++)
              if(((GraphPoint)currentDependencyFromList.get(i)).getRequirement().getReqNbr().compareTo(selectedValue.toString())==0)
                currentDependency[0] = currentDependencyFromList.get(i);
          }
          else
            currentDependency = null;
        }

        if(list.size()>0 && currentDependency!=null)
        {
          // Overlapping targets are also chosen by dialog. Cancelling still fills slot 1 but sets
          // addOk to false, so nothing is added, although a matching existing dependency is still
          // removed.
          if(list.size()>1)
          {
            Object[] options = new Object[list.size()];
            for(int i=0; i<list.size(); i++)
              options[i] = ((GraphPoint)list.get(i)).getRequirement().getReqNbr();

            Object selectedValue = JOptionPane.showInputDialog(
              null, "Choose the requirement to assign\nthe dependency with:",
                  "Overlapping requirements",
              JOptionPane.INFORMATION_MESSAGE, null,
              options, options[0]);
            if(selectedValue!=null)
            {
              for(int i=0; i<list.size(); i++)
                if(((GraphPoint)list.get(i)).getRequirement().getReqNbr().compareTo(selectedValue.toString())==0)
                  currentDependency[1] = list.get(i);
            }
            else
            {
              currentDependency[1] = list.get(0);
              addOk = false;
            }
          }
          else
            currentDependency[1] = list.get(0);

          // Now remove all dependencies that connect these two points
          for(int i=0; i<dependenciesList.size(); i++)
          {
            Object[] dependency = (Object[])dependenciesList.get(i);
            if(
            (((GraphPoint)dependency[0]).getRequirement().equals(((GraphPoint)currentDependency[0]).getRequirement()) &&
             ((GraphPoint)dependency[1]).getRequirement().equals(((GraphPoint)currentDependency[1]).getRequirement())
            )||(
            (((GraphPoint)dependency[0]).getRequirement().equals(((GraphPoint)currentDependency[1]).getRequirement()) &&
             ((GraphPoint)dependency[1]).getRequirement().equals(((GraphPoint)currentDependency[0]).getRequirement())
            )))
            {
              // A link found in either direction is removed and the add is blocked, so
              // shift-dragging between two connected requirements deletes their dependency; for
              // example, dragging A to B removes a stored B to A.
              dependenciesList.remove(i);
              addOk = false;
            }
          }

          // A drag that ends on the requirement it started from never creates a dependency.
          if(addOk && !((GraphPoint)currentDependency[0]).getRequirement().equals(((GraphPoint)currentDependency[1]).getRequirement()))
          {
            String depDesc = JOptionPane.showInputDialog(graphCanvas,
            "Enter the description for this dependency",
            "Dependency description",
            JOptionPane.QUESTION_MESSAGE);

            // Cancelling the description dialog adds nothing.
            if(depDesc!=null)
            {
              currentDependency[2] = depDesc;
              dependenciesList.add(currentDependency);
            }
          }
        }
        // State is cleared on every release so the next shift-press starts fresh and the temporary
        // drag line disappears.
        currentDependencyFromList = null;
        currentDependency = null;
        graphCanvas.dragLine = null;
        repaint();
      }
    }

        // Handles the drawing of where the new dependency are heading.
    public void mouseDragged(MouseEvent e)
    {
      if(e.getSource()==graphCanvas && currentDependency!=null)
      {
        if(graphCanvas.dragLine==null) // Create the temporary dragline
          graphCanvas.dragLine = new GraphPoint[2];

        graphCanvas.dragLine[0] = (GraphPoint)currentDependency[0];
        // The cursor end has no requirement; drawDependencies uses only its coordinates.
        GraphPoint tempPoint = new GraphPoint(null);
        tempPoint.setX(e.getX());
        tempPoint.setY(e.getY());
        graphCanvas.dragLine[1] = tempPoint;
        graphCanvas.repaint();
      }
    }

    // Handles when the mouse is over a graphpoint but hasn't been pressed
    public void mouseMoved(MouseEvent e)
    {
      // One point under the cursor shows its number and text, several show a generic note, and
      // empty space clears the tooltip.
      LinkedList list = analyzer.getAllPointsAt(e.getX(),e.getY());
      if(list.size()==1)
      {
        Requirement r = ((GraphPoint)list.getFirst()).getRequirement();
        graphCanvas.setToolTipText(r.getReqNbr() + ": " + r.getReq());
      }
      else if(list.size()>1)
        graphCanvas.setToolTipText("Overlapping requirements");
      else
        graphCanvas.setToolTipText(null);
    }
  }



}
