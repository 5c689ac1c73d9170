import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

// OutputWindow, as another program uses it.
public class OutputWindowTest {

    @Test
    public void oldestMessageScrollsOffOnceThePanelIsFull() throws Exception {
        JFrame frame = new JFrame("OutputWindow");
        OutputWindow output = new OutputWindow();
        PoolTest.show(frame, output, 400, 120);
        output.init();
        int lineHeight = output.getFontMetrics(output.getFont()).getHeight();
        // Only whole lines count, so a 16-pixel line height gives 120 / 16 = 7 lines.
        int lines = 120 / lineHeight;

        output.addMessage("oldest", Color.red);
        // One oldest, lines - 2 middle and one newest message fill exactly the lines the panel
        // holds.
        for (int i = 1; i < lines - 1; i++) {
            output.addMessage("message " + i, Color.blue);
        }
        output.addMessage("newest", Color.green);
        // full now: the oldest at the top, the newest at the bottom
        assertTrue(painted(output, Color.red, 0, lineHeight));
        assertTrue(painted(output, Color.green, (lines - 1) * lineHeight, lines * lineHeight));

        // One message past full pushes the oldest out and moves the newest up one line.
        output.addMessage("one more", Color.blue);
        assertFalse(painted(output, Color.red, 0, 120));
        assertTrue(painted(output, Color.green, (lines - 2) * lineHeight, (lines - 1) * lineHeight));
        frame.dispose();
    }

    // whether the panel paints any pixel of colour c between rows y0 and y1
    private static boolean painted(OutputWindow output, Color c, int y0, int y1) throws Exception {
        BufferedImage img = new BufferedImage(400, 120, BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event thread and invokeAndWait returns only once it has finished,
        // so the image is complete before it is counted.
        SwingUtilities.invokeAndWait(() -> output.paint(img.getGraphics()));
        return PoolTest.count(img, c, 0, y0, 400, y1) > 0;
    }
}
