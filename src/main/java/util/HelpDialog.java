/*
 * Shows help pages in a window with a topic list on the left and an HTML pane on the right.
 * Building a HelpDialog builds its HelpWindow first; the window's init stores the topic list and
 * the pane back into the dialog and fills helpFiles, so all three are ready before any call.
 * showHelpText loads a page by file name, selects the matching topic and shows the window, and
 * choosing a topic or following a link both lead to a page load. Closing only hides the window, so
 * the next showHelpText reuses it.
 */
package util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpDialog {

    /**
     * The HelpWindow constructor fills infoPane, helpTopics and helpFiles, which is why those
     * fields have no initialisers: any would run after this one, in declaration order, and
     * overwrite them.
     */
    private HelpWindow helpWindow = new HelpWindow(this);
    private JEditorPane infoPane;
    private JList helpTopics;
    private String[] helpFiles;

    /**
     * Frame-targeted links go to the HTML document; other links load into the pane and select the
     * topic whose file name ends the link's path, which in turn fires ListHandler.
     */
    class Hyperactive implements HyperlinkListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                JEditorPane pane = (JEditorPane) e.getSource();
                if (e instanceof HTMLFrameHyperlinkEvent) {
                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
                    HTMLDocument doc = (HTMLDocument)pane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                } else {

                    String url = "";
                    try {
                        pane.setPage(e.getURL());
                        // url is set only after setPage succeeds, so a failed load shows the
                        // message with an empty address.
                        url = e.getURL().getFile();
                        for (int i = 0; i < helpFiles.length; i++) {
                            if (url.endsWith(helpFiles[i])) {
                                helpTopics.setSelectedIndex(i);
                            }
                        }

                    } catch (Throwable t) {
                        infoPane.setText(url + " not found");
                    }
                }
            }
        }

    }

    /**
     * Topic names and helpFiles are parallel arrays: topic i opens helpFiles[i], so an added topic
     * needs a file name at the same index.
     */
    private String[] getHelpTopics() {
        String[] data = {
                         "Main Window",
                         "Import Window",
                         " - Excel Import Window",
                         "Priority Method Chooser",
                         "Planning Game",
                         "Pairwise Comparisons",
                         "$100 Technique",
                         "Root-Cause Analysis",
                         " - Graph Window",
                         " - Root-Cause Matrix"
        };

        helpFiles = new String[data.length];
        helpFiles[0] = "mainwindow.html";
        helpFiles[1] = "importwindow.html";
        helpFiles[2] = "excelimporterwindow.html";
        helpFiles[3] = "choosepriowindow.html";
        helpFiles[4] = "planninggamewindow.html";
        helpFiles[5] = "pairwisewindow.html";
        helpFiles[6] = "dollarwindow.html";
        helpFiles[7] = "rootcauseanalysis.html";
        helpFiles[8] = "graphwindow.html";
        helpFiles[9] = "improvementswindow.html";

        return data;
    }

    class ListHandler implements ListSelectionListener {

        public ListHandler() {
            super();
        }

        /**
         * The event gives the span of rows whose selection changed, so the new selection is
         * whichever end equals the selected index. Example: moving from topic 2 to 5 gives first
         * 2, last 5, selected 5, loading helpFiles[5]. A cleared selection (-1) loads nothing.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (((JList) e.getSource()).getSelectedIndex() == e.getFirstIndex()) {
                showHelpText(helpFiles[e.getFirstIndex()]);
            } else if (((JList) e.getSource()).getSelectedIndex() ==
                       e.getLastIndex()) {
                showHelpText(helpFiles[e.getLastIndex()]);
            }
        }
    }

    class WindowHandler implements WindowListener {
        public void windowActivated(WindowEvent e) {}

        public void windowClosed(WindowEvent e) {}

        /**
         * Paired with DO_NOTHING_ON_CLOSE, the frame is only hidden, never disposed, so its state
         * survives for the next showHelpText.
         */
        public void windowClosing(WindowEvent e) {
            helpWindow.setVisible(false);
        }

        public void windowDeactivated(WindowEvent e) {}

        public void windowDeiconified(WindowEvent e) {}

        public void windowIconified(WindowEvent e) {}

        public void windowOpened(WindowEvent e) {}
    }

    /**
     * Static, so it reaches the dialog's state only through the dialog field; its handlers are
     * inner instances of that dialog.
     */
    static class HelpWindow
            extends JFrame {
        private Container contentPane;
        private ListHandler lh;
        private WindowHandler wh;
        private ActionHandler ah;
        private JButton closeButton;
        private JScrollPane helpTopicsScrollPane;

        final HelpDialog dialog;

        public HelpWindow(HelpDialog dialog) {
            super("Help");
            this.dialog = dialog;
            this.ah = dialog.new ActionHandler();
            this.lh = dialog.new ListHandler();
            this.wh = dialog.new WindowHandler();
            addWindowListener(wh);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            init();
        }

        private void init() {
            contentPane = getContentPane();
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
            setIconImage(getToolkit().getImage("images/ques2.gif"));

            JPanel center = new JPanel();
            center.setLayout(new BoxLayout(center, BoxLayout.X_AXIS));
            center.setAlignmentX(Component.RIGHT_ALIGNMENT);
            center.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

            JPanel bottom = new JPanel();
            bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
            closeButton = new JButton("Close");
            Util.setJComponentSize(closeButton, Util.BUTTON_WIDTH, Util.BUTTON_HEIGHT);
            closeButton.addActionListener(ah);
            bottom.setAlignmentX(Component.RIGHT_ALIGNMENT);
            bottom.add(closeButton);
            bottom.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

            JPanel left = new JPanel();
            left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
            left.setPreferredSize(new Dimension(175, 400));
            left.setMaximumSize(new Dimension(200, 4096));
            JLabel leftLabel = new JLabel("Choose topic:");
            leftLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

            // getHelpTopics also fills dialog.helpFiles here, which the listeners and showHelpText
            // rely on.
            dialog.helpTopics = new JList(dialog.getHelpTopics());
            helpTopicsScrollPane = new JScrollPane(dialog.helpTopics);
            helpTopicsScrollPane.setPreferredSize(new Dimension(175, 400));
            helpTopicsScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            dialog.helpTopics.addListSelectionListener(lh);
            left.add(Box.createVerticalStrut(5));
            left.add(leftLabel);
            left.add(Box.createVerticalStrut(5));
            left.add(helpTopicsScrollPane);

            JPanel right = new JPanel();
            right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));
            JLabel rightLabel = new JLabel(" ");
            dialog.infoPane = new JEditorPane();
            dialog.infoPane.setEditable(false);
            dialog.infoPane.addHyperlinkListener(dialog.new Hyperactive());
            JScrollPane infoPaneScrollPane = new JScrollPane(dialog.infoPane);

            infoPaneScrollPane.setPreferredSize(new Dimension(325, 400));
            right.add(Box.createVerticalStrut(5));
            right.add(rightLabel);
            right.add(Box.createVerticalStrut(5));
            right.add(infoPaneScrollPane);

            center.add(left);
            center.add(Box.createHorizontalStrut(10));
            center.add(right);

            contentPane.add(center);
            contentPane.add(bottom);
            pack();
            setVisible(false);
        }
    }

    class ActionHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == helpWindow.closeButton) {
                helpWindow.setVisible(false);
            }
        }
    }

    /**
     * Loads the named file from the helpfiles directory through a file URL, or shows the name with
     * "not found" when loading fails, then selects the matching topic and shows the window. A name
     * not in helpFiles leaves the selection unchanged.
     */
    public void showHelpText(String helpfile) {

        try {
            URL helpURL = new URL("file:helpfiles//" + helpfile);
            infoPane.setPage(helpURL);
        } catch (Exception e) {
            infoPane.setText(helpfile + " not found");
        }

        for (int i = 0; i < helpFiles.length; i++) {
            if (helpfile.compareTo(helpFiles[i]) == 0) {
                // Selecting a different topic fires ListHandler, which calls this method again
                // with the same file; that call reselects the same index, which is no change, so
                // it goes no deeper.
                helpTopics.setSelectedIndex(i);
            }
        }
        helpWindow.setVisible(true);


    }

}
