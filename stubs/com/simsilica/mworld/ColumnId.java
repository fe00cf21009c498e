// Stand-in for the engine's column id: the stack of leaves at one leaf x, z.
package com.simsilica.mworld;

public record ColumnId( int x, int z ) {

    public TileId getTileId() {
        return new TileId(Math.floorDiv(x, TileId.COLUMNS), Math.floorDiv(z, TileId.COLUMNS));
    }
}
