import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

// OutputWindow as another program uses it: a frame holding the panel, shown,
// init(), then more coloured messages than it has lines for, so that the
// oldest scroll off the top.
public class OutputWindowExample {

    /**
     * init() comes only after the frame is packed and shown, the order the tests also keep.
     */
    public static void main(String[] args) throws InterruptedException {
        JFrame frame = new JFrame("OutputWindow");
        OutputWindow output = new OutputWindow();
        output.setPreferredSize(new Dimension(400, 120));
        frame.add(output);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        output.init();

        Color[] colours = {Color.red, Color.blue, new Color(0, 128, 0)};
        for (int i = 1; i <= 12; i++) {
            // i % 3 cycles the colours, so message 1 is blue, 2 green, 3 red, 4 blue again.
            output.addMessage("Message " + i, colours[i % 3]);
            Thread.sleep(500);
        }
    }
}
