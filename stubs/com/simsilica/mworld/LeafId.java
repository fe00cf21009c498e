// Stand-in for the engine's leaf id: a leaf is a 32x32x32 block of cells, named by leaf coordinates.
package com.simsilica.mworld;

import com.simsilica.mathd.Vec3i;

public record LeafId( int x, int y, int z ) {
    public static final int SIZE = 32;

    public static LeafId fromWorld( int x, int y, int z ) {
        return new LeafId(Math.floorDiv(x, SIZE), Math.floorDiv(y, SIZE), Math.floorDiv(z, SIZE));
    }

    public ColumnId getColumnId() {
        return new ColumnId(x, z);
    }

    public Vec3i getWorld( Vec3i store ) {
        return (store == null ? new Vec3i() : store).set(new Vec3i(x * SIZE, y * SIZE, z * SIZE));
    }
}
