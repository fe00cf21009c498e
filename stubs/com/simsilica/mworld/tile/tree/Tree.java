// Stand-in for the engine's tree: its cell relative to its tile's world origin.
package com.simsilica.mworld.tile.tree;

public class Tree {
    public int x, y, z;

    public Tree( int x, int y, int z ) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
