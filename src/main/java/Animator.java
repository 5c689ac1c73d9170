/*
 * Hosts the animation: init puts a scene panel in the applet, registers for resize events, stores
 * this instance in a static field and starts a Mover thread that repeatedly calls draw. Subclasses
 * override startup and draw as hooks. The static getSceneWidth and getSceneHeight read the scene's
 * size through that stored instance.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JApplet;
import javax.swing.JPanel;

public abstract class Animator extends JApplet implements ComponentListener {

    private JPanel scene = new JPanel();
    private Mover mover;
    /**
     * Shared so static callers can read the scene size; it is null until init has run, so any call
     * to getSceneWidth or getSceneHeight before that fails.
     */
    private static Animator anim;

    // Init method called when the applet is loaded or reloaded by the
    // browser.

    public void init() {
        Container window = getContentPane();
        window.add(scene, BorderLayout.CENTER);
        window.validate();
        window.addComponentListener(this);
        // Must come before the Mover is built, because the Mover's thread calls startup, which may
        // ask for the scene size.
        setAnim(this);
        // The Mover takes the scene's size when it is built, so the panel is added and validated
        // first.
        mover = new Mover(this, scene);
        mover.start();
    }

    // Destroy method called when the applet is unloaded: stops the
    // animation thread.

    public void destroy() {
        // The Mover's loop ends when its interrupted flag is set or when its sleep is interrupted.
        mover.interrupt();
    }

    public void addMouseListenerToScene(MouseListener listener) {
        scene.addMouseListener(listener);
    }

    public void addMouseMotionListenerToScene(MouseMotionListener listener) {
        scene.addMouseMotionListener(listener);
    }

    public void componentResized(ComponentEvent e) {
        // The Mover rebuilds its off-screen buffer at the new scene size.
        mover.resize();
        validate();
    }
    
    public void componentHidden(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}

    /**
     * Hook run once by the Mover thread before its first frame.
     */
    public void startup() {}

    /**
     * Hook called by the Mover every frame with the off-screen graphics, after the background has
     * been cleared.
     */
    public void draw(Graphics g) {}

    public static void setAnim(Animator a) {
        anim = a;
    }

    public static int getSceneWidth() {
        return anim.animGetWidth();
    }

    private int animGetWidth() {
        return scene.getSize().width;
    }


    public static int getSceneHeight() {
        return anim.animGetHeight();
    }

    private int animGetHeight() {
        return scene.getSize().height;
    }
}
