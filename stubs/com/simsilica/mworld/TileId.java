// Stand-in for the engine's tile id: 4x4 columns (128x128 cells), the unit trees are stored by.
package com.simsilica.mworld;

import com.simsilica.mathd.Vec3i;

public record TileId( int x, int z ) {
    public static final int COLUMNS = 4;

    public Vec3i getWorld( Vec3i store ) {
        int size = COLUMNS * LeafId.SIZE;
        return (store == null ? new Vec3i() : store).set(new Vec3i(x * size, 0, z * size));
    }
}
