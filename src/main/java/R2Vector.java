/**
 * A mutable 2D vector with public x and y. plus, minus, times and perp return new vectors, while
 * add, sub and mult change the receiver in place, which callers rely on when they edit a vector
 * they hold. perp rotates a quarter turn, so (3,4) becomes (-4,3). dirVec gives the unit vector at
 * angle theta in radians, and angle returns a vector's direction from atan2, in the range -π to π.
 * The array constructor reads only the first two entries.
 */
class R2Vector {

    public double x;
    public double y;

    /*  Constructors */
    public R2Vector() {}
    
    public R2Vector(double x, double y) {
        this.x = x; this.y = y;
    }
        
    public R2Vector(double[] coords) {
        this.x = coords[0]; this.y = coords[1];
    }
        
    public R2Vector copy() {
        return new R2Vector(x, y);
    }
        
    public String toString() {
        return "(" + x + "," + y + ")";
    }
        
    /*  vector space operations   */
    public R2Vector plus(R2Vector w) {
        return new R2Vector(x + w.x, y+w.y);
    }
        
    public void add(R2Vector w) {
        x += w.x; y +=w.y;
    }
        
    public R2Vector minus(R2Vector w) {
        return new R2Vector(x - w.x, y - w.y);
    }
        
    public void sub(R2Vector w) {
        x -= w.x; y -=w.y;
    }
        
    public R2Vector times(double r) {
        return new R2Vector(r * x, r * y);
    }
    
    public void mult(double r) {
        x = r * x; y = r * y;
    }
        
    public double dot(R2Vector w) {
        return x * w.x + y * w.y;
    }
        
    public double length() {
        return Math.sqrt(Math.abs(this.dot(this)));
    }
        
    public double getLength() {
        return length();
    }
        
    /*  2 dimensional specialty operations  */
        
    // return the vector perpendicular to the current one but of the same
    // magnitude.  A rotation of the plane.
    public R2Vector perp() {
        return new R2Vector(-y, x);
    }
    
    public static R2Vector dirVec(double theta) {
        return new R2Vector(Math.cos(theta), Math.sin(theta));
    }
    
    public static double angle(R2Vector v) {
        return Math.atan2(v.y, v.x);
    }

}
