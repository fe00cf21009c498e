/*
 * Checks LocalEnvironment against the in-memory World with a max height of 64. Each test writes
 * light or trees into the world, moves the environment through moveTo, and checks update's change
 * flag and the readings. JUnit 4 makes a new instance for every test method, so world and env are
 * never shared between tests.
 */
package zenratia.world;

import static org.junit.Assert.*;

import com.simsilica.mathd.Vec3d;
import com.simsilica.mblock.LightUtils;
import com.simsilica.mworld.LeafId;
import com.simsilica.mworld.LightData;
import com.simsilica.mworld.World;

import org.junit.Test;

public class LocalEnvironmentTest {

    private World world = new World(64);
    private LocalEnvironment env = new LocalEnvironment(world);

    /**
     * The flag returned is update's result for this move.
     */
    private boolean moveTo( double x, double y, double z ) {
        env.setPosition(new Vec3d(x, y, z));
        return env.update();
    }

    @Test
    public void readsLightOfCurrentCell() {
        world.setLight(37, 5, -4, LightUtils.toLight(12, 7));
        // Flooring 37.5, 5.5, -3.5 gives cell 37, 5, -4, because floor(-3.5) is -4, so this first
        // move lands on the cell just lit with sun 12 and local 7.
        assertTrue(moveTo(37.5, 5.5, -3.5));
        assertEquals(12, env.getSun());
        assertEquals(7, env.getLocalLight());
        // 12 is the larger of sun 12 and local 7.
        assertEquals(12, env.getLight());
        // 37.9, 5.1, -3.9 also floors to cell 37, 5, -4, so this move is expected to report no
        // change.
        assertFalse(moveTo(37.9, 5.1, -3.9));
    }

    @Test
    public void skipsLookupAtMaxHeight() {
        world.setLight(1, 63, 1, LightUtils.toLight(9, 0));
        moveTo(1, 63, 1);
        // y 64 equals the World's max height. The test expects sun to stay at 9 from the cell at y
        // 63 rather than read the 3 written here.
        world.setLight(1, 64, 1, LightUtils.toLight(3, 0));
        moveTo(1, 64, 1);
        assertEquals(9, env.getSun());
    }

    @Test
    public void reloadsLightOnChangesToCurrentLeaf() {
        moveTo(1, 1, 1);
        // This write comes after the move, so update must report it with no change of position.
        world.setLight(1, 1, 1, LightUtils.toLight(0, 5));
        assertTrue(env.update());
        assertEquals(5, env.getLocalLight());

        LightData data = new LightData();
        // setCell takes coordinates inside the leaf. For leaf 0, 0, 0, the leaf of world cell 1,
        // 1, 1, these equal the world coordinates.
        data.setCell(1, 1, 1, LightUtils.toLight(0, 8));
        world.setLight(LeafId.fromWorld(1, 1, 1), data);
        assertTrue(env.update());
        assertEquals(8, env.getLocalLight());

        // x 40 lies in leaf x 1 (floorDiv(40, 32)), not in the current leaf 0, so no change is
        // expected.
        world.setLight(40, 1, 1, LightUtils.toLight(0, 2));
        assertFalse(env.update());

        // After release, the later write to the current cell is expected to go unseen, and local
        // light stays 8.
        env.release();
        world.setLight(1, 1, 1, LightUtils.toLight(0, 3));
        assertFalse(env.update());
        assertEquals(8, env.getLocalLight());
    }

    @Test
    public void forestFactorFallsWithDistanceAndCount() {
        // Five trees 24 cells away are expected to give 0.25.
        for( int i = 0; i < 5; i++ )
            world.addTree(24, 0, 0);
        moveTo(0, 0, 0);
        assertEquals(0.25, env.getForestFactor(), 1e-9);

        for( int i = 0; i < 10; i++ )
            world.addTree(-33, 0, 1);
        moveTo(-32, 0, 1);
        assertEquals(1, env.getForestFactor(), 1e-9);
    }

    @Test
    public void forestFactorIgnoresTreesPastEarshot() {
        // The tree is 40 cells away, in leaf column x 1, right next to the start column 0.
        world.addTree(40, 0, 0);
        moveTo(0, 0, 0);
        assertEquals(0, env.getForestFactor(), 1e-9);
    }

    @Test
    public void treesCountOnlyOnceTheirColumnIsNear() {
        // This tree is in column x 3 (floorDiv(100, 32)). At 0 it is expected to count for
        // nothing. One cell away it is expected to give 0.1, a tenth of what ten trees at that
        // distance give in the test above.
        world.addTree(100, 0, 0);
        moveTo(0, 0, 0);
        assertEquals(0, env.getForestFactor(), 1e-9);
        moveTo(99, 0, 0);
        assertEquals(0.1, env.getForestFactor(), 1e-9);
    }
}
