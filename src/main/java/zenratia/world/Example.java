/*
 * Reads whitespace-separated command tokens from standard input and applies each one to a single
 * World and a single LocalEnvironment bound to it, both kept for the whole run. tree and light
 * write into the world. at moves the environment, calls update, and prints the environment with
 * update's result and its sun, local, combined light and forest readings. So every at command runs
 * against all the trees and light added by earlier commands, and release is called once the input
 * runs out of tokens.
 */
package zenratia.world;

import com.simsilica.mathd.Vec3d;
import com.simsilica.mblock.LightUtils;
import com.simsilica.mworld.World;

import java.util.Scanner;

/**
 *  A short host that drives a LocalEnvironment as the game's client would,
 *  on the World stand-in with a max height of 256.  Reads whitespace-separated
 *  commands from standard input:
 *  tree X Y Z, light X Y Z SUN LOCAL, at X Y Z.
 */
public class Example {

    public static void main( String... args ) {
        World world = new World(256);
        LocalEnvironment env = new LocalEnvironment(world);
        Scanner in = new Scanner(System.in);
        while( in.hasNext() ) {
            String command = in.next();
            switch( command ) {
                case "tree":
                    // Java evaluates arguments left to right, so the three nextInt calls take X, Y
                    // and Z in input order. A token that is not an integer makes nextInt throw
                    // InputMismatchException, which propagates out of main.
                    world.addTree(in.nextInt(), in.nextInt(), in.nextInt());
                    break;
                case "light":
                    // The coordinates are read first, then SUN and LOCAL, which toLight packs into
                    // one int.
                    world.setLight(in.nextInt(), in.nextInt(), in.nextInt(),
                                   LightUtils.toLight(in.nextInt(), in.nextInt()));
                    break;
                case "at":
                    env.setPosition(new Vec3d(in.nextDouble(), in.nextDouble(), in.nextDouble()));
                    // Each at calls update exactly once, right after setPosition, and prints its
                    // boolean result as changed.
                    boolean changed = env.update();
                    System.out.println(env + " changed:" + changed
                                       + " sun:" + env.getSun()
                                       + " local:" + env.getLocalLight()
                                       + " light:" + env.getLight()
                                       + " forest:" + env.getForestFactor());
                    break;
                default:
                    System.out.println("Unknown command:" + command);
                    // Skipping the rest of the line stops an unknown command's arguments from
                    // being read as commands. For example, "jump 1 2" prints one message, not
                    // three.
                    in.nextLine();
            }
        }
        // Reached only when hasNext returns false, that is, at the end of input.
        env.release();
    }
}
