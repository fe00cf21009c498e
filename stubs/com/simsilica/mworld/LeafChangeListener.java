// Stand-in for the engine's listener of leaf changes.
package com.simsilica.mworld;

public interface LeafChangeListener {
    void leafChanged( LeafChangeEvent event );
}
