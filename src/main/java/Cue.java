import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse aims the cue, dragging pulls it back, and release fires. The methods are synchronized
 * because mouse events and the Mover thread both touch tip, angle and distance.
 */
public class Cue implements MouseListener, MouseMotionListener {
    
    private R2Vector tip; // position of the end of the cue stick nearest the cue ball
    private double length;
    private double angle;
    private Ball cueBall;
    private double speed = 0;
    private double distance = 0;
    
    public Cue(double len, double ang, Ball cueball) {
        length = len;
        angle = ang;
        cueBall = cueball;
        computeTip(0);
    }

    /**
     * dist is the gap from the ball's surface to the tip, along the angle direction; the cue lies
     * on that side of the ball.
     */
    private void computeTip(double dist) {
        dist += cueBall.getRadius();
        tip = cueBall.getCenter().plus(R2Vector.dirVec(angle).times(dist));
    }

    public synchronized void move() {
        // The shot has been aimed but not yet taken if distance > 0
        if (distance > 0) {
            // simulates acceleration
            speed += 1;
            // Speed grows by 1 each frame. Example: distance 10 gives 9, 7, 4, then 0, firing at
            // speed 4, which gives the ball speed 4/3.
            distance -= speed;
            if (distance <= 0) {
                // we pull the trigger
                cueBall.setVelocity(R2Vector.dirVec(angle).times(-speed/3.0));
                distance = 0;
                speed = 0;
            }
            computeTip(distance);
            
        } else if (cueBall.getVelocity().length() > 0) {
            // Keeps the tip on the surface of a rolling ball.
            computeTip(0);
        }
    }
    
    public synchronized void draw(Graphics g) {
        if (cueBall.getVelocity().length() == 0) {
            g.setColor(Color.black);
            
            // compute a vector in the cue direction
            R2Vector dirVec = R2Vector.dirVec(angle);
            
            // compute the comers of the cue
            R2Vector end = tip.plus(dirVec.times(length));
            // perp has unit length, so the butt spans 2 px across the cue.
            R2Vector dirVecPerp = dirVec.perp();
            R2Vector end1 = end.plus(dirVecPerp);
            R2Vector end2 = end.minus(dirVecPerp);
            
            // convert from double valued R2Vector representtion to Java pixel
            // representation:
            
            int tipx = (int)Math.round(tip.x);
            int tipy = (int)Math.round(tip.y);
            int endx = (int)Math.round(end.x);
            int endy = (int)Math.round(end.y);
            int end1x = (int)Math.round(end1.x);
            int end1y = (int)Math.round(end1.y);
            int end2x = (int)Math.round(end2.x);
            int end2y = (int)Math.round(end2.y);
            
            g.drawLine(tipx, tipy, endx, endy);
            g.drawLine(tipx, tipy, end1x, end1y);
            g.drawLine(tipx, tipy, end2x, end2y);
        }
    }
    
    /**
     *  Get the distance from the cue ball's surface to a given point.
     */
    private double distToSurface(R2Vector P) {
        // Negative when P is inside the ball.
        return cueBall.getCenter().minus(P).length() - cueBall.getRadius();
    }
    
    /*-----------------------------------------------------------------------*
     *                       user interface methods                          *
     *-----------------------------------------------------------------------*/
    
    public synchronized void mousePressed(MouseEvent e) {
        R2Vector mousePosition = new R2Vector(e.getX(), e.getY());
        
        // TODO: Why is "cueBall.getRadius()" added to length?
        if (distToSurface(mousePosition) < length + cueBall.getRadius()) {
            // update angle
            angle = R2Vector.angle(mousePosition.minus(cueBall.getCenter()));
            computeTip(0);
        }
    }
    private boolean pullingBack = false;
    
    public synchronized void mouseDragged(MouseEvent e) {
        R2Vector mousePosition = new R2Vector(e.getX(), e.getY());
        double dist = distToSurface(mousePosition);
        
        // Within reach the cue is re-aimed and pull-back is armed. Beyond reach the cue is pulled
        // back by the excess distance.
        if (dist < length) {
            pullingBack = true;
            mousePressed(e);
        } else if (pullingBack) {
            angle = R2Vector.angle(mousePosition.minus(cueBall.getCenter()));
            computeTip(dist - length);
        }
    }
    
    public synchronized void mouseReleased(MouseEvent e) {
        if (pullingBack) {
            // A shot is armed only when the drag started within reach.
            pullingBack = false;
            // a cue not drawn back is at the surface, up to rounding
            distance = Math.max(0, distToSurface(tip) - 1e-9);
        }
    }
    
    public void mouseClicked(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mouseMoved(MouseEvent e) {
    }
    
}
