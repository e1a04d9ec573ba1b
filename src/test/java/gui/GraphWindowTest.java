package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import draritra.Draritra;
import draritra.Requirement;
import draritra.RequirementList;

class GraphWindowTest {

    @AfterEach
    void tearDown() {
        closeAll();
    }

    // Finds where the point of the requirement lies by moving the pointer over the canvas, whose
    // tool tip then names the requirement under it.
    private static Point locate(JComponent canvas, String reqNbr) {
        return call(() -> {
            for (int x = 0; x < canvas.getWidth(); x += 3) {
                for (int y = 0; y < canvas.getHeight(); y += 3) {
                    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    String tip = canvas.getToolTipText();
                    if (tip != null && tip.startsWith(reqNbr + ":")) {
                        return new Point(x, y);
                    }
                }
            }
            return null;
        });
    }

    // Opens the graph window from the main window on requirements with these priorities
    private static GraphWindow open(int prioMethod, double[][] prios) {
        Draritra p = call(() -> new Draritra());
        RequirementList list = new RequirementList();
        list.setPrioMethod(prioMethod);
        list.setPrioCriteria1("Value");
        list.setPrioCriteria2("Cost");
        for (int i = 0; i < prios.length; i++) {
            Requirement r = new Requirement();
            r.setReqNbr("" + (i + 1));
            r.setReq("Requirement text " + (i + 1));
            r.setPriority1(prios[i][0]);
            r.setPriority2(prios[i][1]);
            list.addRequirement(r);
        }
        edt(() -> p.setPrioList(list));
        click(frame(MainWindow.class), "Root-Cause");
        return frame(GraphWindow.class);
    }

    private static JComponent canvas(GraphWindow gw) {
        return (JComponent) call(() -> find(gw, JScrollPane.class, null).getViewport().getView());
    }

    // Paints the canvas as the screen would, so that a fault in drawing reaches the test
    private static void paint(JComponent canvas) {
        canvas.paint(new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    void clickShowsThePointsRequirementAndChangeViewMovesThePoints() {
        GraphWindow gw = open(RequirementList.PLANNING_GAME,
                new double[][] {{0.0, 0.2}, {1.0, 0.1}, {0.1, 1.0}, {1.1, 0.0}, {0.2, 1.1}});
        JComponent canvas = canvas(gw);

        Point before = locate(canvas, "2");
        assertNotNull(before);
        edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0,
                before.x, before.y, 1, false)));
        assertTrue(call(() -> find(gw, JTextArea.class, null).getText()).contains("Requirement text 2"));
        assertTrue(call(() -> find(gw, JButton.class, "Add to Matrix").isEnabled()));
        // Saving clears the selection; Add to Matrix must then add nothing rather than throw.
        dismiss(find(gw, JButton.class, "Save Graph")::doClick);
        click(gw, "Add to Matrix");

        click(gw, "Change View");
        edt(() -> { });
        Point after = locate(canvas, "2");
        assertNotNull(after);
        assertNotEquals(before, after);
    }

    @Test
    void relativeSupportLinesAreDrawnForZeroRatiosOneOrNoPoints() {
        // $100 answers where the first requirement got no dollars for cost: its ratio is 0
        JComponent zeroRatio = canvasWithRelativeLines(RequirementList.DOLLAR, new double[][] {{50, 0}, {30, 40}, {20, 60}});
        edt(() -> paint(zeroRatio));
        closeAll();
        JComponent onePoint = canvasWithRelativeLines(RequirementList.DOLLAR, new double[][] {{100, 100}});
        edt(() -> paint(onePoint));
        closeAll();
        JComponent noPoint = canvasWithRelativeLines(RequirementList.PAIR_WISE, new double[0][]);
        edt(() -> paint(noPoint));
        closeAll();
        // Planning Game draws relative lines from the start
        JComponent noCard = canvas(open(RequirementList.PLANNING_GAME, new double[0][]));
        edt(() -> paint(noCard));
    }

    private static JComponent canvasWithRelativeLines(int prioMethod, double[][] prios) {
        GraphWindow gw = open(prioMethod, prios);
        click(gw, "Change View");
        return canvas(gw);
    }

    @Test
    void changeViewKeepsTheSelectedPointWhenTheOtherViewHoldsFewerPoints() {
        // Requirement 1 has no first priority, so the square-box view leaves it out
        GraphWindow gw = open(RequirementList.PLANNING_GAME, new double[][] {{-1, 0.0}, {0.0, 0.1}, {1.0, 1.1}});
        JComponent canvas = canvas(gw);
        Point at = locate(canvas, "3");
        assertNotNull(at);
        edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, at.x, at.y, 1, false)));
        // Painted before the screen repaints, so that this paint is the first with the new view
        edt(() -> {
            find(gw, JMenuItem.class, "Change View").doClick();
            paint(canvas);
        });
        click(gw, "Add to Matrix");
        click(gw, "Show Matrix");
        ImprovementsWindow matrix = frame(ImprovementsWindow.class);
        assertEquals("3", call(() -> ((JTable) find(matrix, JScrollPane.class, null).getViewport().getView()).getColumnName(0)));
    }
}
