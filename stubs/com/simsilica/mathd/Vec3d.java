// Stand-in for the math library's double vector: only the members this project calls.
package com.simsilica.mathd;

public class Vec3d {
    public double x, y, z;

    public Vec3d() {
    }

    public Vec3d( double x, double y, double z ) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3d set( Vec3d v ) {
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    public Vec3i floor() {
        return new Vec3i((int)Math.floor(x), (int)Math.floor(y), (int)Math.floor(z));
    }

    public double distanceSq( double x, double y, double z ) {
        return subtract(new Vec3d(x, y, z)).lengthSq();
    }

    public Vec3d addLocal( Vec3i v ) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vec3d divideLocal( double d ) {
        x /= d;
        y /= d;
        z /= d;
        return this;
    }

    public Vec3d subtract( Vec3d v ) {
        return new Vec3d(x - v.x, y - v.y, z - v.z);
    }

    public Vec3d normalize() {
        return new Vec3d(x, y, z).divideLocal(length());
    }

    /**
     * lengthSq is private in this stub, while the library's Vec3d offers it as a public method.
     */
    private double lengthSq() {
        return x * x + y * y + z * z;
    }

    public double length() {
        return Math.sqrt(lengthSq());
    }

    @Override
    public String toString() {
        return "Vec3d[" + x + ", " + y + ", " + z + "]";
    }
}
