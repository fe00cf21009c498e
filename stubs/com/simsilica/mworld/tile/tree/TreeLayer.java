// Stand-in for the engine's tree layer: the trees of one tile.
package com.simsilica.mworld.tile.tree;

import com.simsilica.mathd.Vec3i;
import com.simsilica.mworld.ColumnId;
import com.simsilica.mworld.LeafId;
import com.simsilica.mworld.TileId;
import java.util.ArrayList;
import java.util.List;

public class TreeLayer {
    private final Vec3i origin;
    private final List<Tree> trees = new ArrayList<>();

    public TreeLayer( TileId id ) {
        this.origin = id.getWorld(null);
    }

    public void addTree( Tree tree ) {
        trees.add(tree);
    }

    public List<Tree> getTrees( ColumnId id ) {
        List<Tree> result = new ArrayList<>();
        for( Tree tree : trees ) {
            Vec3i loc = origin.add(tree.x, tree.y, tree.z);
            if( LeafId.fromWorld(loc.x, loc.y, loc.z).getColumnId().equals(id) )
                result.add(tree);
        }
        return result;
    }
}
