/**
 * Constructing a Collision resolves it at once and updates both balls.
 */
public class Collision {
    
    private Ball b1;
    private Ball b2;
    
    public Collision(Ball B1, Ball B2) {
        b1 = B1;
        b2 = B2;
        resolve();
    }
    
    private void resolve() {
        R2Vector c1 = b1.getCenter();
        R2Vector v1 = b1.getVelocity();
        R2Vector c2 = b2.getCenter();
        R2Vector v2 = b2.getVelocity();
        R2Vector v2minusv1 = v2.minus(v1);
        // Both balls are taken to have b1's radius.
        double r = b1.getRadius();
        
        // To resolve the collision, we need to know when it happened, t,
        // and also the normal, u, to the two vectors at collision.
        // t satisfies the quadradic:
        // t^2 < v2-v1, v2-v1 > + 2t < c2-c1, v2-v1 > + < c2-c1, c2-c1 > =0.
        // after scaling trick
        // t^2 < v2-v1, v2-v1 > - t < c2-c1, perp(v2-v1) > + < c2-c1, c2-c1 > =0.
        
        // Back up to before the collision.
        c1.sub(v1);
        // c1 and c2 are the balls' own center vectors, so these in-place steps move the balls
        // directly until setCenter runs.
        c2.sub(v2);
        
        // Solve the quadradic --- we know there will be two real roots,
        // but we want the smaller one.
        R2Vector c2minusc1 = c2.minus(c1);
        double t = -c2minusc1.dot(v2minusv1);
        double temp = c2minusc1.perp().dot(v2minusv1);
        // Contact is where the centers are 2r apart; the minus sign picks the earlier root.
        t -= Math.sqrt(4*r*r*v2minusv1.dot(v2minusv1) - temp*temp);
        // Nonzero because checkCollisions only calls this when the relative velocity is nonzero.
        t /= v2minusv1.dot(v2minusv1);
        
        // time shift to the collision and compute normal vector
        c1.add(v1.times(t));
        c2.add(v2.times(t));
        c2minusc1 = c2.minus(c1);
        // Unit normal along the line of centers at contact.
        R2Vector u = c2minusc1.times(1.0/c2minusc1.length());
        
        // compute the velocity updates (both equal to the projection on u
        // of difference of the velocities).
        R2Vector deltav1 = u.times(u.dot(v2minusv1));
        v1.add(deltav1);
        v2.sub(deltav1);
        
        // time shift back to present
        c1.add(v1.times(1-t));
        // Moves for the rest of the step, 1-t, with the new velocities.
        c2.add(v2.times(1-t));
        
        // state update
        b1.setCenter(c1);
        b2.setCenter(c2);
        b1.setVelocity(v1);
        b2.setVelocity(v2);
    }


    /**
     * b must be non-empty, and every ball is taken to have b[0]'s radius.
     */
    public static void checkCollisions(Ball[] b) {
        int numBalls = b.length;
        double r = b[0].getRadius();
        
        for (int i = 0; i < numBalls; i++) {
            for (int j = i+1; j < numBalls; j++) {
                // a pair moving alike (both still, say) is not colliding
                if (b[i].getCenter().minus(b[j].getCenter()).length() < 2*r
                    && b[i].getVelocity().minus(b[j].getVelocity()).length() > 0) {
                    new Collision(b[i], b[j]);
                    // Restart the search for collisions to make sure
                    // none more happen during management of this
                    // collision.
                    i = -1;
                    j = numBalls;
                }
            }
        }
    }
    
}
