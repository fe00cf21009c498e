// Stand-in for the math library's integer vector: only the members this project calls.
package com.simsilica.mathd;

public class Vec3i {
    public int x, y, z;

    public Vec3i() {
    }

    public Vec3i( int x, int y, int z ) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3i set( Vec3i v ) {
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    public Vec3i add( int x, int y, int z ) {
        return new Vec3i(this.x + x, this.y + y, this.z + z);
    }

    @Override
    public boolean equals( Object o ) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "Vec3i[" + x + ", " + y + ", " + z + "]";
    }
}
