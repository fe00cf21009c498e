// Stand-in for the engine's light data: one packed light value per cell of a leaf.
package com.simsilica.mworld;

public class LightData {
    private final int[] cells = new int[LeafId.SIZE * LeafId.SIZE * LeafId.SIZE];

    private int index( int i, int j, int k ) {
        return (j * LeafId.SIZE + k) * LeafId.SIZE + i;
    }

    public int getCell( int i, int j, int k ) {
        return cells[index(i, j, k)];
    }

    public void setCell( int i, int j, int k, int light ) {
        cells[index(i, j, k)] = light;
    }
}
