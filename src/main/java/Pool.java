/*
 * A pool game. startup racks ten coloured balls in a triangle, and the cue ball is held by the
 * Cue, which also listens for mouse events. Each frame, draw moves every ball and the cue,
 * resolves collisions, paints the balls, and paints the cue only once every ball has stopped.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Pool extends Animator {

    // The cueBall is a member that is also assigned to ball[0].

    private int numBalls = 11;
    /**
     * Stays empty until startup fills it, so draw must not run before startup.
     */
    private Ball[] ball = new Ball[numBalls];
    /**
     * Slot 0 of ball is set to this same object in startup, so the Cue and the collision code act
     * on one ball.
     */
    private Ball cueBall = new Ball(400, 100, 15, 0, 0, Color.white);
    private Cue cue = new Cue(50, 1.0, cueBall);
    
    public void startup() {
        ball[0] = cueBall;
        double r = ball[0].getRadius();
        // u1 points left and down at 150 degrees. u2 is (0, -1), which points up the screen
        // because y grows downward.
        R2Vector u1 = R2Vector.dirVec(5*Math.PI/6);
        R2Vector u2 = R2Vector.dirVec(3*Math.PI/2);
            
        // This needs the scene size, so it relies on init having stored the Animator.
        ball[1] = new Ball(150, getSceneHeight()/2, r, 0, 0, Color.red);
        // Centers are 2.001 radii apart, just over a touching distance of 2r. A gap of 2r would
        // count as a collision, since the check uses a distance less than 2r.
        ball[2] = new Ball(ball[1].getCenter().plus(u1.times(2.001*r)), r, new R2Vector(), Color.green);
        ball[3] = new Ball(ball[2].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.black);
        ball[4] = new Ball(ball[2].getCenter().plus(u1.times(2.001*r)), r, new R2Vector(), Color.yellow);
        ball[5] = new Ball(ball[4].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.orange);
        ball[6] = new Ball(ball[5].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.magenta);
        ball[7] = new Ball(ball[4].getCenter().plus(u1.times(2.001*r)), r, new R2Vector(), Color.gray);
        ball[8] = new Ball(ball[7].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.pink);
        ball[9] = new Ball(ball[8].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.lightGray);
        ball[10] = new Ball(ball[9].getCenter().plus(u2.times(2.001*r)), r, new R2Vector(), Color.blue);

        addMouseMotionListenerToScene(cue);
        addMouseListenerToScene(cue);
    }
    
    private boolean allBallsStopped() {
    	for (int i = 0; i < numBalls; i++) {
    		if (ball[i].getVelocity().length() > 0) {
    			return false;
    		}
    	}
    	return true;
    }

    public void draw(Graphics g) {
        // update positions of all le balls
        for (int i = 0; i < numBalls; i++) {
            // Balls move before the collision check, so overlaps made by this step are resolved
            // before the balls are painted.
            ball[i].move();
        }
        // The cue moves after the balls, so a shot fired here gives the cue ball its velocity for
        // the next frame's move.
        cue.move();
        
        // check for collisions and correct for them.
        Collision.checkCollisions(ball);
        
        // draw them all
        for (int i = 0; i < numBalls; i++) {
            ball[i].draw(g);
        }
        
        // draw the cue if all balls are still; otherwise it is occluded
        // during the shot.
        if(allBallsStopped()) {
            cue.draw(g);
        }
    }
}
