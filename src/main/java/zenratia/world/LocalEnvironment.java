/*
 * Tracks light levels and how forested the area is around one position in a block world, and
 * reports whether they changed. setPosition only marks the state dirty when the position enters a
 * new cell. update() then runs the validate steps: position, then column, then leaf, then light.
 * Each step clears its own flag and may set a flag for a later step. If any step reports a change,
 * forest values are recomputed from the trees in the loaded neighbor columns. The world listeners
 * added in the constructor stay attached until release() is called.
 */
package zenratia.world;

import com.simsilica.mathd.Vec3d;
import com.simsilica.mathd.Vec3i;
import com.simsilica.mblock.LightUtils;
import com.simsilica.mworld.CellChangeEvent;
import com.simsilica.mworld.CellChangeListener;
import com.simsilica.mworld.ColumnId;
import com.simsilica.mworld.LeafChangeEvent;
import com.simsilica.mworld.LeafChangeListener;
import com.simsilica.mworld.LeafId;
import com.simsilica.mworld.LightData;
import com.simsilica.mworld.TileId;
import com.simsilica.mworld.World;
import com.simsilica.mworld.tile.tree.Tree;
import com.simsilica.mworld.tile.tree.TreeLayer;
import com.simsilica.mworld.util.AbstractColumnIndex;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Keeps track of certain "characteristic" environmental properties
 *  of a particular local area in the game, such as light levels and
 *  how forested the surroundings are.  It doesn't actually produce anything.
 */
public class LocalEnvironment {

    static Logger log = LoggerFactory.getLogger(LocalEnvironment.class);

    private World world;

    /**
     * One instance is registered for both cell and leaf events, so release() can remove the same
     * object it added.
     */
    private WorldObserver worldObserver = new WorldObserver();

    private Vec3d pos = new Vec3d();
    private Vec3i cell = new Vec3i();

    /**
     * Starts true so the first update() runs the full chain, even if the first position is in the
     * default cell (0,0,0).
     */
    private boolean locationInvalid = true;

    /**
     * Volatile because WorldObserver callbacks read it to compare against event leaf ids.
     */
    private volatile LeafId leafId;
    private Vec3i leafOrigin;
    private volatile boolean leafInvalid = true;
    private LightData lightData;

    private boolean columnIdInvalid = true;
    private ColumnId columnId;
    /**
     * Columns are loaded and released through NeighborIndex as the center column moves.
     */
    private NeighborIndex neighbors = new NeighborIndex(1);

    private boolean lightInvalid = true;
    /**
     * Stays -1 until validateLight first reads a cell. The getters decode this packed value
     * through LightUtils.
     */
    private int lightValue = -1;

    private Vec3i nearestTree;
    private Vec3d audibleCentroid;
    private int audibleCount;
    private Vec3d treeCentroid;
    private int treeCount;
    /**
     * Always in the range 0..1, because it is the product of two factors that are each clamped to
     * 0..1.
     */
    private double forestFactor = 0;
    private Vec3d forestDirection = new Vec3d(0, 0, 0);

    /**
     * Listeners are attached here, so every instance needs a matching release().
     */
    public LocalEnvironment( World world ) {
        this.world = world;
        world.addCellChangeListener(worldObserver);
        world.addLeafChangeListener(worldObserver);
    }

    public void release() {
        world.removeCellChangeListener(worldObserver);
        world.removeLeafChangeListener(worldObserver);
    }

    /**
     *  Call to set/update the current position.
     */
    public void setPosition( Vec3d pos ) {
        // Copies the components, so later changes to the caller's vector do not affect this
        // object.
        this.pos.set(pos);

        // See if the cell location changed
        Vec3i v = pos.floor();
        // Moves inside one cell keep all cached state. For example, x 5.2 and x 5.9 both floor to
        // 5. Forest values, which use the exact pos, are therefore only recomputed on a cell
        // change.
        if( v.equals(cell) )
            return;

        cell.set(v);
        locationInvalid = true;
    }

    public Vec3d getPosition() {
        return pos;
    }

    public Vec3i getCell() {
        return cell;
    }

    public int getSun() {
        return LightUtils.sun(lightValue);
    }

    public int getLocalLight() {
        return LightUtils.localLight(lightValue);
    }

    public int getLight() {
        return LightUtils.getLight(lightValue);
    }

    public double getForestFactor() {
        return forestFactor;
    }

    /**
     * Every step runs, with no short-circuit. The order matters: validatePosition dirties the leaf
     * and column, and validateLeaf dirties the light that validateLight then reads.
     */
    public boolean update() {
        boolean changed = false;
        if( validatePosition() )
            changed = true;
        if( validateColumn() )
            changed = true;
        if( validateLeaf() )
            changed = true;
        if( validateLight() )
            changed = true;
        if( changed ) {
            recalculateAmbientEffects();
        }
        return changed;
    }

    protected boolean setLeafId( LeafId leafId ) {
        if( Objects.equals(this.leafId, leafId) )
            return false;

        this.leafId = leafId;
        // Caches the leaf origin in world cell coordinates, which validateLight subtracts to get
        // local indices.
        this.leafOrigin = leafId == null ? null : leafId.getWorld(null);
        this.leafInvalid = true;
        return true;
    }

    protected boolean setColumnId( ColumnId columnId ) {
        if( Objects.equals(this.columnId, columnId) )
            return false;

        this.columnId = columnId;
        this.columnIdInvalid = true;
        return true;
    }

    protected boolean validatePosition() {
        if( !locationInvalid )
            return false;

        locationInvalid = false;
        // Light must be reread even when the leaf stays the same, because the cell within the leaf
        // has changed.
        lightInvalid = true;

        LeafId id = LeafId.fromWorld(cell.x, cell.y, cell.z);
        setLeafId(id);
        // Both setters do nothing for an equal id, so moving within one leaf or column does not
        // reload light data or neighbors.
        setColumnId(id.getColumnId());

        return true;
    }

    protected boolean validateLeaf() {
        if( !leafInvalid )
            return false;
        leafInvalid = false;

        lightData = world.getLight(leafId);
        lightInvalid = true;
        return true;
    }

    protected boolean validateColumn() {
        if( !columnIdInvalid )
            return false;
        columnIdInvalid = false;

        if( log.isTraceEnabled() )
            log.trace("Reloading neighbors...");

        // Recenters the index, which loads new columns through loadColumnInfo and releases ones
        // that fall out of range.
        neighbors.setCenterColumnId(columnId);

        return true;
    }

    protected boolean validateLight() {
        if( !lightInvalid )
            return false;
        lightInvalid = false;

        // In this case lightValue keeps its previous reading, and the step does not count as a
        // change.
        if( cell.y >= world.getMaxY() ) {
            // Above the world's max height, so skip the lookup
            return false;
        }

        // Calculate local coordinates for the leaf
        // These are cell coordinates relative to the leaf origin. For example, cell x 37 in a leaf
        // whose origin x is 32 gives i = 5.
        int i = cell.x - leafOrigin.x;
        int j = cell.y - leafOrigin.y;
        int k = cell.z - leafOrigin.z;

        lightValue = lightData.getCell(i, j, k);

        return true;
    }

    /**
     * Hook that NeighborIndex calls for each column it needs. Subclasses can override it to change
     * how columns are built.
     */
    protected ColumnInfo loadColumnInfo( ColumnId id ) {

        if( log.isTraceEnabled() )
            log.trace("Loading column:" + id);

        return new ColumnInfo(id);
    }

    /**
     * Scans every tree in every loaded column. Tree coordinates are offsets from the tile origin,
     * which turns them into world cells.
     */
    protected void recalculateAmbientEffects() {

        this.nearestTree = null;
        double nearestDistSq = Double.MAX_VALUE;

        Vec3d earshotCentroid = new Vec3d();
        int earshotTotal = 0;
        double audibleDistance = 32;
        double startFalloff = 16;
        // Comparing squared distances avoids square roots. Here 32 squared gives 1024.
        double audibleDistSq = audibleDistance * audibleDistance;

        Vec3d centroid = new Vec3d();
        int total = 0;

        for( ColumnInfo info : neighbors.getColumns() ) {
            TileId tileId = info.id.getTileId();
            Vec3i origin = tileId.getWorld(null);

            for( Tree tree : info.trees ) {
                Vec3i loc = origin.add(tree.x, tree.y, tree.z);
                centroid.addLocal(loc);
                total++;

                double distSq = pos.distanceSq(loc.x, loc.y, loc.z);
                if( distSq <= audibleDistSq ) {
                    earshotCentroid.addLocal(loc);
                    earshotTotal++;
                }

                // The nearest tree is tracked across all loaded trees, not only those within
                // earshot.
                if( distSq < nearestDistSq ) {
                    this.nearestTree = loc;
                    nearestDistSq = distSq;
                }
            }
        }

        if( total > 0 )
            centroid.divideLocal(total);

        if( earshotTotal > 0 )
            earshotCentroid.divideLocal(earshotTotal);

        // The centroid in our audible range is up to 32 meters away.
        // Lets figure out how "forested" we consider that to be.
        Vec3d relative = earshotCentroid.subtract(pos);
        double earshotDistance = relative.length();
        this.forestDirection = relative.normalize();

        this.audibleCentroid = earshotCentroid;
        this.audibleCount = earshotTotal;
        this.treeCentroid = centroid;
        this.treeCount = total;

        // Example: 5 audible trees whose centroid is 24 away give countFactor 0.5 and
        // distanceFactor 1 - (24-16)/16 = 0.5, so forestFactor is 0.25. Ten or more trees make
        // countFactor 1.
        double countFactor = audibleCount == 0 ? 0 : Math.min(1, audibleCount / 10.0);
        double distanceFactor = 1;
        if( earshotDistance > startFalloff ) {
            distanceFactor = Math.max(0, 1 - (earshotDistance - startFalloff) / (audibleDistance - startFalloff));
        }
        this.forestFactor = countFactor * distanceFactor;

        if( log.isTraceEnabled() ) {
            log.trace("count factor:" + countFactor
                      + "  distFactor:" + distanceFactor
                      + "  forestFactor:" + forestFactor);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[pos:" + pos + ", cell:" + cell + "]";
    }

    /**
     * Reads the column's tree list once, when it is built.
     */
    private class ColumnInfo {
        private ColumnId id;
        private List<Tree> trees;

        public ColumnInfo( ColumnId id ) {
            this.id = id;
            TreeLayer treeLayer = world.getTrees(id.getTileId(), null);
            trees = treeLayer.getTrees(id);
        }

        @Override
        public String toString() {
            return "ColumnInfo[" + id + "]";
        }
    }

    /**
     * Loading is delegated to the outer class. Releasing a column only logs.
     */
    private class NeighborIndex extends AbstractColumnIndex<ColumnInfo> {

        public NeighborIndex( int radius ) {
            super(radius);
        }

        @Override
        protected ColumnInfo loadColumn( ColumnId id ) {
            return loadColumnInfo(id);
        }

        @Override
        protected void releaseColumn( ColumnId id, ColumnInfo column ) {
            if( log.isTraceEnabled() ) {
                log.trace("Releasing:" + column);
            }
        }
    }

    /**
     * A change anywhere in the current leaf marks it invalid, so the next update() refetches the
     * light data and rereads the cell.
     */
    private class WorldObserver implements LeafChangeListener, CellChangeListener {

        @Override
        public void cellChanged( CellChangeEvent event ) {
            if( Objects.equals(leafId, event.getLeafId()) )
                leafInvalid = true;
        }

        @Override
        public void leafChanged( LeafChangeEvent event ) {
            if( Objects.equals(leafId, event.getLeafId()) )
                leafInvalid = true;
        }
    }
}
