/*
 * A ball with a center, radius, velocity and colour. Each call to move advances the center by the
 * velocity, reflects the ball off the scene edges and then damps the speed, stopping the ball once
 * it is slow enough.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Ball {

    private R2Vector center;
    private R2Vector velocity;
    private double radius;
    private Color color;
    /**
     * Each move keeps 99.5% of the velocity. For example, a speed of 10 becomes 9.95.
     */
    private static final double friction = 0.005;
    
    public Ball(R2Vector cent, double rad, R2Vector vel, Color c) {
        center = cent.copy();
        radius = rad;
        color = c;
        velocity = vel.copy();
    }
    
    public Ball(double initX, double initY, double rad, double velX, double velY, Color c) {
        this(new R2Vector(initX, initY), rad, new R2Vector(velX, velY), c);
    }

    /**
     * Returns the live center, so callers that change it move the ball.
     */
    public R2Vector getCenter() {
        return center;
    }
    
    public void setCenter(R2Vector newCenter) {
        center = newCenter.copy();
    }

    public double getRadius() {
        return radius;
    }

    public void setVelocity(R2Vector newVel) {
        velocity = newVel.copy();
    }
    
    /**
     * A copy, so callers can change the result without affecting the ball.
     */
    public R2Vector getVelocity() {
        return velocity.copy();
    }
    
    public void move() {
        center.add(velocity);
        bounce();
        
        // dampening
        velocity.mult(1 - friction);
        // Below 0.05 the velocity is set exactly to zero, so checks of length() > 0 can report the
        // ball as stopped.
        if (velocity.length() < 0.05) {
            velocity.mult(0);
        }
    }
    
    private void bounce() {
        // The edges come from the scene size, so a ball only bounces correctly if its whole radius
        // fits inside the scene.
        if (center.y > Animator.getSceneHeight() - radius || 
            center.y < radius) {
            velocity.y = -velocity.y;
            // Steps back along the reversed velocity, which moves the ball away from the wall it
            // crossed.
            center.y = center.y + velocity.y;
        }
        
        if (center.x > Animator.getSceneWidth() - radius || 
            center.x < radius) {
            velocity.x = -velocity.x;
            center.x = center.x + velocity.x;
        }
    }
    
    public void draw(Graphics g) {
        g.setColor(color);
        // For radius 15, diam is 30 and the oval's corner is at center minus 15.
        int diam = (int)Math.round(2*radius);
        g.fillOval((int)Math.round(center.x-radius),
                        (int)Math.round(center.y-radius),
                        diam, diam);
    }
    
}
