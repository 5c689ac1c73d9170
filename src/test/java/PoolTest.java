/*
 * Drives Pool in a real window and checks the result on screen. Each test gets a shown 600 by 400
 * frame, calls init(), and waits for the cue ball's white near (400, 100) before acting. Mouse
 * input goes as synthetic events dispatched on the event thread to the content pane's first
 * component. Results are read back by counting pixels in screen captures, or through reflection
 * from Pool's private ball array and its allBallsStopped method. The physics tests build Ball,
 * Collision and Cue directly, with no window, and show and count are also used by
 * OutputWindowTest.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

// Pool played as its applet container starts it, and seen on the screen.
public class PoolTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own frame and Pool.
     */
    private JFrame frame = new JFrame("Pool");
    private Pool pool = new Pool();
    /**
     * The component that receives the mouse events and whose screen area is captured; it is set in
     * start.
     */
    private Component scene;
    private Robot robot;

    /**
     * A stuck poll or hung animation fails the test after 60 seconds instead of blocking the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Before
    public void start() throws Exception {
        // the container's part: Pool sized in a shown window, then init()
        show(frame, pool, 600, 400);
        pool.init();
        // This assumes the drawing component is the first child of Pool's content pane.
        scene = pool.getContentPane().getComponent(0);
        robot = new Robot();
        // Mover has called startup() and drawn the cue ball
        assertTrue(waitFor(() -> count(Color.white, 385, 85, 415, 115) > 600));
    }

    @After
    public void stop() {
        // This runs even after startShowsTableRackAndCue has already called destroy() itself.
        pool.destroy();
        frame.dispose();
    }

    @Test
    public void startShowsTableRackAndCue() throws Exception {
        BufferedImage img = shot();
        // The static getter reports the shown panel's width of 600, so Animator holds the scene
        // size in static state.
        assertEquals(600, Animator.getSceneWidth());
        assertEquals(Color.cyan.getRGB(), img.getRGB(0, 0));
        assertEquals(Color.cyan.getRGB(), img.getRGB(599, 399));
        // The point (150, 200) is where the red ball at index 1 sits, and (400, 100) is the cue
        // ball's centre.
        assertEquals(Color.red.getRGB(), img.getRGB(150, 200));
        assertEquals(Color.white.getRGB(), img.getRGB(400, 100));
        Color[] rack = {Color.red, Color.green, Color.black, Color.yellow, Color.orange,
            Color.magenta, Color.gray, Color.pink, Color.lightGray, Color.blue};
        for (Color c : rack) {
            // Each of the ten rack colours must fill over 600 pixels of the 120 by 120 box around
            // the rack, and c.toString() names any colour that fails.
            assertTrue(c.toString(), count(img, c, 50, 140, 170, 260) > 600);
        }
        // the cue lies at angle 1, down and right of the cue ball
        assertTrue(count(img, Color.black, 405, 105, 440, 160) > 20);
        // the container's destroy() ends the animation thread
        Field f = Animator.class.getDeclaredField("mover");
        f.setAccessible(true);
        // This reads Animator's private mover field from this Pool, and the join waits at most 2 s
        // so that a live thread fails the check instead of hanging.
        Thread mover = (Thread) f.get(pool);
        pool.destroy();
        mover.join(2000);
        assertFalse(mover.isAlive());
    }

    @Test
    public void aimTurnsCueToPointerWithinReach() throws Exception {
        // A press 40 pixels left of the cue ball swings the cue, so black leaves the lower-right
        // box and shows in the strip left of the ball.
        mouse(MouseEvent.MOUSE_PRESSED, 360, 100);
        assertTrue(waitFor(() -> count(Color.black, 405, 105, 440, 160) == 0));
        assertTrue(count(Color.black, 330, 95, 385, 105) > 40);
        // a press out of the cue's reach changes nothing
        mouse(MouseEvent.MOUSE_RELEASED, 360, 100);
        mouse(MouseEvent.MOUSE_PRESSED, 550, 350);
        // There is no change to wait for here, so a fixed pause is used, and the cue must still
        // lie where the first press put it.
        Thread.sleep(100);
        assertEquals(0, count(Color.black, 405, 105, 440, 160));
        assertTrue(count(Color.black, 330, 95, 385, 105) > 40);
    }

    @Test
    public void shootSendsCueBallAwayFromPointer() throws Exception {
        // The press is 40 pixels right of the ball and the drag goes out to 100 right, so the ball
        // must leave along -x with no y part.
        shoot(440, 100, 500, 100);
        Ball cueBall = balls()[0];
        assertTrue(waitFor(() -> cueBall.getVelocity().length() > 0));
        R2Vector v = cueBall.getVelocity();
        assertTrue(v.x < -1);
        assertEquals(0, v.y, 1e-9);
    }

    @Test
    public void cueShowsOnlyWhileAllIsStill() throws Exception {
        // any ball rolling hides the cue
        balls()[10].setVelocity(new R2Vector(0, -1));
        // Ball 10 is set rolling upward, and every black pixel right of x = 200 must then go.
        assertTrue(waitFor(() -> count(Color.black, 200, 0, 600, 400) == 0));
        assertTrue(waitFor(() -> allStill()));
        assertTrue(waitFor(() -> count(Color.black, 200, 0, 600, 400) > 40));

        shoot(370, 100, 320, 100);
        Ball cueBall = balls()[0];
        assertTrue(waitFor(() -> cueBall.getVelocity().length() > 0));
        // After 50 ms the ball is still rolling, so the cue must be hidden; it then has to come
        // back.
        Thread.sleep(50);
        assertEquals(0, count(Color.black, 200, 0, 600, 400));
        assertTrue(waitFor(() -> count(Color.black, 200, 0, 600, 400) > 40));
        assertTrue(allStill());
        R2Vector c = cueBall.getCenter();
        int x = (int) c.x, y = (int) c.y;
        // Drawn back leftward from 370 to 320, the cue ball ends right of 420, and the cue
        // reappears within 70 pixels of where the ball rests.
        assertTrue(c.x > 420);
        assertTrue(count(Color.black, x - 70, y - 70, x + 70, y + 70) > 40);
    }

    @Test
    public void breakLeavesEveryBallOnTheTable() throws Exception {
        // from the cue ball at (400, 100) hard into the rack's apex
        shoot(428, 89, 530, 48);
        // Waiting for motion first keeps the stillness wait from passing at once, before the shot
        // has taken effect.
        assertTrue(waitFor(() -> !allStill()));
        assertTrue(waitFor(() -> allStill()));
        for (Ball b : balls()) {
            R2Vector c = b.getCenter();
            assertTrue(c.toString(), c.x >= 0 && c.x <= 600 && c.y >= 0 && c.y <= 400);
        }
        // The apex ball at index 1 moving more than 1 pixel shows the break reached the rack.
        assertTrue(balls()[1].getCenter().minus(new R2Vector(150, 200)).length() > 1);
    }

    @Test
    public void rollBouncesOffEveryEdgeAndStops() {
        int w = Animator.getSceneWidth(), h = Animator.getSceneHeight();
        // The arguments are centre (300, 200), radius 15, velocity (7, 5) and colour. The ball is
        // stepped with move() alone, with no animation thread.
        Ball b = new Ball(300, 200, 15, 7, 5, Color.white);
        double minX = w, maxX = 0, minY = h, maxY = 0;
        int steps = 0;
        // The cap of 5000 steps ends the loop if the speed never reaches zero.
        while (b.getVelocity().length() > 0 && steps++ < 5000) {
            b.move();
            R2Vector c = b.getCenter();
            minX = Math.min(minX, c.x);
            maxX = Math.max(maxX, c.x);
            minY = Math.min(minY, c.y);
            maxY = Math.max(maxY, c.y);
        }
        // stopped for good, not merely slow
        assertEquals(0.0, b.getVelocity().length(), 0.0);
        assertTrue(steps < 5000);
        // Each extreme lies strictly inside the edge but within 23 of it, so the ball reached
        // every wall without passing it.
        assertTrue(minX > 0 && minX < 15 + 8);
        assertTrue(maxX < w && maxX > w - 15 - 8);
        assertTrue(minY > 0 && minY < 15 + 8);
        assertTrue(maxY < h && maxY > h - 15 - 8);
    }

    @Test
    public void collisionsAreElasticAndSkipPairsMovingAlike() {
        // The balls are 28 apart with 2r = 30, so they overlap. In a head-on hit between equal
        // balls, a's speed of 3 passes entirely to b, and afterwards they are at least 30 apart.
        Ball a = new Ball(100, 200, 15, 3, 0, Color.white);
        Ball b = new Ball(128, 200, 15, 0, 0, Color.red);
        Collision.checkCollisions(new Ball[] {a, b});
        assertEquals(0, a.getVelocity().length(), 1e-9);
        assertEquals(3, b.getVelocity().x, 1e-9);
        assertEquals(0, b.getVelocity().y, 1e-9);
        assertTrue(b.getCenter().minus(a.getCenter()).length() >= 30 - 1e-9);

        // two still balls just inside 2r keep their (finite) places
        Ball c = new Ball(300, 200, 15, 0, 0, Color.white);
        // Two still balls overlap by 0.1. A zero tolerance checks the centres are unchanged
        // exactly, and a NaN would fail these assertions.
        Ball d = new Ball(329.9, 200, 15, 0, 0, Color.red);
        Collision.checkCollisions(new Ball[] {c, d});
        assertEquals(300, c.getCenter().x, 0);
        assertEquals(329.9, d.getCenter().x, 0);
        assertEquals(200, d.getCenter().y, 0);
    }

    @Test
    public void resizeMovesTheTableEdges() throws Exception {
        // This grows the panel by 200 by 100, to 800 by 500.
        SwingUtilities.invokeAndWait(() -> frame.setSize(frame.getWidth() + 200, frame.getHeight() + 100));
        assertTrue(waitFor(() -> Animator.getSceneWidth() == 800 && Animator.getSceneHeight() == 500));
        // All 400 pixels of the 20 by 20 corner box are cyan, so the table is painted out to the
        // new corner.
        assertTrue(waitFor(() -> count(Color.cyan, 780, 480, 800, 500) == 400));
        // a ball past the old right edge bounces only at the new one
        Ball b = new Ball(700, 450, 15, 5, 0, Color.white);
        double maxX = 0;
        // At 5 per step, 40 steps from x = 700 would carry the ball past 800. It passes the old
        // edge at 600 and must turn back near 785.
        for (int i = 0; i < 40; i++) {
            b.move();
            maxX = Math.max(maxX, b.getCenter().x);
        }
        // A peak between 780 and 800 means it bounced within one step of the new wall.
        assertTrue(maxX > 800 - 15 - 5 && maxX < 800);
        assertTrue(b.getVelocity().x < 0);
    }

    @Test
    public void cueShootsOnlyWhenDrawnBackAndHarderTheFurther() {
        // A drag from the press point toward the ball, or no drag at all, gives no speed.
        assertEquals(0, shotSpeed(361, 112, 370, 110), 0);
        assertEquals(0, shotSpeed(361, 112, 361, 112), 0);
        // From the same press, a 40 pixel draw-back is checked against an 80 pixel one.
        double soft = shotSpeed(440, 100, 480, 100);
        double hard = shotSpeed(440, 100, 520, 100);
        assertTrue(soft > 0 && hard > soft);
    }

    // the speed a Cue gives a still ball at (400, 100), pressed and dragged so
    private double shotSpeed(int pressX, int pressY, int x, int y) {
        Ball b = new Ball(400, 100, 15, 0, 0, Color.white);
        Cue cue = new Cue(50, 1.0, b);
        // The Cue's handlers are called directly, bypassing the frame. The first drag repeats the
        // press point before moving to (x, y).
        cue.mousePressed(event(MouseEvent.MOUSE_PRESSED, pressX, pressY));
        cue.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, pressX, pressY));
        cue.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, x, y));
        cue.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x, y));
        // The Cue's move() is stepped 100 times, with no animation thread, before the ball's speed
        // is read.
        for (int i = 0; i < 100; i++) {
            cue.move();
        }
        return b.getVelocity().length();
    }

    private void shoot(int pressX, int pressY, int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, pressX, pressY);
        for (int i = 1; i <= 10; i++) {
            // This makes ten evenly spaced drags with integer division; for a press at 440 and an
            // end at 500, step 3 is 440 + 60 * 3 / 10 = 458.
            mouse(MouseEvent.MOUSE_DRAGGED, pressX + (x - pressX) * i / 10, pressY + (y - pressY) * i / 10);
        }
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    private MouseEvent event(int id, int x, int y) {
        // Each event comes from scene, with button 1 held down and a click count of 1.
        return new MouseEvent(scene, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1);
    }

    private void mouse(int id, int x, int y) throws Exception {
        // invokeAndWait runs the dispatch on the event thread and returns only after the event is
        // handled.
        SwingUtilities.invokeAndWait(() -> scene.dispatchEvent(event(id, x, y)));
    }

    // Pool's own state, which it keeps private
    private Ball[] balls() throws Exception {
        // This relies on Pool's private field name "ball"; tests take index 0 as the cue ball and
        // index 1 as the apex.
        Field f = Pool.class.getDeclaredField("ball");
        f.setAccessible(true);
        return (Ball[]) f.get(pool);
    }

    private boolean allStill() {
        try {
            Method m = Pool.class.getDeclaredMethod("allBallsStopped");
            m.setAccessible(true);
            // A reflective failure becomes an AssertionError, so the method can be used inside
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            return (Boolean) m.invoke(pool);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void show(JFrame frame, Component c, int width, int height) {
        // Setting the preferred size and then packing makes the component's area exactly width by
        // height.
        c.setPreferredSize(new Dimension(width, height));
        frame.add(c);
        frame.pack();
        frame.setVisible(true);
    }

    private BufferedImage shot() {
        Rectangle r = new Rectangle(scene.getLocationOnScreen(), scene.getSize());
        BufferedImage img = robot.createScreenCapture(r);
        // Swing may just have painted the panel's own background over Mover's frame
        for (int i = 0; i < 100 && count(img, scene.getBackground(), 0, 0, r.width, r.height) > 0; i++) {
            img = robot.createScreenCapture(r);
        }
        return img;
    }

    private int count(Color c, int x0, int y0, int x1, int y1) {
        // Each call takes a fresh capture, so every waitFor poll reads the current screen.
        return count(shot(), c, x0, y0, x1, y1);
    }

    // pixels of colour c in the box [x0, x1) x [y0, y1) of img
    static int count(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
        int n = 0;
        // The box is clipped to the image, so boxes past an edge, such as x - 70, count only the
        // part inside and do not throw.
        for (int x = Math.max(0, x0); x < Math.min(x1, img.getWidth()); x++) {
            for (int y = Math.max(0, y0); y < Math.min(y1, img.getHeight()); y++) {
                // Only an exact RGB match counts, so pixels of a nearby shade are not counted.
                if (img.getRGB(x, y) == c.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls up to 800 times, 25 ms apart, for about 20 s, and returns false rather than
        // failing, so the caller's assertion reports the failure.
        for (int i = 0; i < 800; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
