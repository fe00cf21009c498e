// Stand-in for the engine's world: a plain in-memory store of light and trees that tells its listeners.
package com.simsilica.mworld;

import com.simsilica.mathd.Vec3i;
import com.simsilica.mworld.tile.tree.Tree;
import com.simsilica.mworld.tile.tree.TreeLayer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class World {
    private final int maxY;
    private final List<CellChangeListener> cellListeners = new CopyOnWriteArrayList<>();
    private final List<LeafChangeListener> leafListeners = new CopyOnWriteArrayList<>();
    private final Map<LeafId, LightData> light = new HashMap<>();
    private final Map<TileId, TreeLayer> trees = new HashMap<>();

    public World( int maxY ) {
        this.maxY = maxY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void addCellChangeListener( CellChangeListener l ) {
        cellListeners.add(l);
    }

    public void removeCellChangeListener( CellChangeListener l ) {
        cellListeners.remove(l);
    }

    public void addLeafChangeListener( LeafChangeListener l ) {
        leafListeners.add(l);
    }

    public void removeLeafChangeListener( LeafChangeListener l ) {
        leafListeners.remove(l);
    }

    public LightData getLight( LeafId id ) {
        return light.computeIfAbsent(id, k -> new LightData());
    }

    /**
     *  Sets the packed light of one world cell and tells the cell listeners.
     */
    public void setLight( int x, int y, int z, int value ) {
        LeafId id = LeafId.fromWorld(x, y, z);
        Vec3i origin = id.getWorld(null);
        getLight(id).setCell(x - origin.x, y - origin.y, z - origin.z, value);
        CellChangeEvent event = new CellChangeEvent(id);
        for( CellChangeListener l : cellListeners )
            l.cellChanged(event);
    }

    /**
     *  Replaces a whole leaf's light and tells the leaf listeners.
     */
    public void setLight( LeafId id, LightData data ) {
        light.put(id, data);
        LeafChangeEvent event = new LeafChangeEvent(id);
        for( LeafChangeListener l : leafListeners )
            l.leafChanged(event);
    }

    public TreeLayer getTrees( TileId id, Object unused ) {
        return trees.computeIfAbsent(id, TreeLayer::new);
    }

    /**
     *  Adds a tree at a world cell, stored relative to its tile's origin.
     */
    public void addTree( int x, int y, int z ) {
        TileId id = LeafId.fromWorld(x, y, z).getColumnId().getTileId();
        Vec3i origin = id.getWorld(null);
        getTrees(id, null).addTree(new Tree(x - origin.x, y - origin.y, z - origin.z));
    }
}
