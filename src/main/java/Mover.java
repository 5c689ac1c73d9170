/*
 * A thread that redraws the animation. Each frame it fills an off-screen image with cyan, lets the
 * Animator draw onto it, and copies the image to the scene panel. Resizing and painting are
 * synchronized, so a frame never uses buffers that are being replaced.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;

import javax.swing.JPanel;

class Mover extends Thread {

    private JPanel scene;
    private Animator anim;
    /**
     * Target time between frames, in milliseconds.
     */
    private int delay = 2;
    private Dimension d;
    private Image buffer;
    private Graphics g;
    private Graphics cg;
    private boolean firstTime = true; // flag to force startup to be called once

    public Mover (Animator a, JPanel cp) {
        anim = a;
        scene = cp;
        d = scene.getSize();
        buffer = anim.createImage(d.width, d.height);
        g = buffer.getGraphics();
        cg = scene.getGraphics();
    }

    /**
     * Releases the old graphics contexts before creating new ones at the current panel size.
     */
    public synchronized void resize() {
        g.dispose();
        cg.dispose();
        d = scene.getSize();
        buffer = anim.createImage(d.width, d.height);
        g = buffer.getGraphics();
        cg = scene.getGraphics();
    }

    public void run() {
    	long then = new Date().getTime();
    	if (firstTime) {
    		anim.startup();
    		firstTime = false;
    	}
        while(!isInterrupted()) {	
        	long now = new Date().getTime();
        	// For example, if 5 ms have passed since the last frame, actualDelay is -3 and the
        	// thread does not sleep.
        	long actualDelay = delay - (now - then);
        	if (actualDelay > 0) {
        		try {
					sleep(actualDelay);
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the thread.
					return;
				}
        	}
        	then = new Date().getTime();
            paint();
        }   
    }

    private synchronized void paint() {
	g.setColor(Color.cyan);
        g.fillRect(0, 0, d.width, d.height);
        anim.draw(g);
        cg.drawImage(buffer, 0, 0, anim);		
    }
}
