package gui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.Gui.*;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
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

    @Test
    void clickShowsThePointsRequirementAndChangeViewMovesThePoints() {
        Draritra p = call(() -> new Draritra());
        RequirementList list = new RequirementList();
        list.setPrioMethod(RequirementList.PLANNING_GAME);
        list.setPrioCriteria1("Value");
        list.setPrioCriteria2("Cost");
        double[][] prios = {{0.0, 0.2}, {1.0, 0.1}, {0.1, 1.0}, {1.1, 0.0}, {0.2, 1.1}};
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
        GraphWindow gw = frame(GraphWindow.class);
        JComponent canvas = (JComponent) call(() -> find(gw, JScrollPane.class, null).getViewport().getView());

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
}
