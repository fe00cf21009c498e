// Stand-in for the engine's light packing: sun in bits 4-7, local light in bits 0-3 of one int.
package com.simsilica.mblock;

public class LightUtils {

    public static int toLight( int sun, int local ) {
        return (sun & 0xf) << 4 | (local & 0xf);
    }

    public static int sun( int light ) {
        return (light >> 4) & 0xf;
    }

    public static int localLight( int light ) {
        return light & 0xf;
    }

    public static int getLight( int light ) {
        return Math.max(sun(light), localLight(light));
    }
}
