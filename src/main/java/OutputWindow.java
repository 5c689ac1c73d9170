/*
 * A panel that shows a scrolling log of coloured lines. init sizes the log from the font height
 * and the panel height, and so needs the panel to be showing. addMessage shifts every line up one
 * slot and puts the new line at the bottom.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class OutputWindow extends JPanel {

    private int fontHeight;
    private int fontDescent;
    private String[] message;
    private Color[] messageColor;
    private int maxMessages;

    public void init() {
        
        Graphics g = getGraphics();
        fontHeight = g.getFontMetrics().getHeight();
        fontDescent = g.getFontMetrics().getDescent();
        
        Dimension d  = getSize();
        // For example, a height of 100 with a font height of 16 gives 6 lines.
        maxMessages = d.height/fontHeight;
        message = new String[maxMessages];
        messageColor = new Color[maxMessages];
        for (int i = 0; i < maxMessages; i++) {
            message[i] = "";
            messageColor[i] = Color.black;
        }
        setBackground(new Color(224, 224, 224));
    }

    public void addMessage(String msg, Color c) {
        // The oldest message, in slot 0, is overwritten.
        for (int i = 0; i < maxMessages-1; i++) {
            message[i] = message[i+1];
            messageColor[i] = messageColor[i+1];
        }
        message[maxMessages-1] = msg;
        messageColor[maxMessages-1] = c;
        repaint();
    }
        
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        for (int i = 0; i < maxMessages; i++) {
            g.setColor(messageColor[i]);
            // The y value is the text baseline, so line i sits at (i+1) font heights.
            g.drawString(message[i], 10, (i+1)*fontHeight);
        }
    }
}
