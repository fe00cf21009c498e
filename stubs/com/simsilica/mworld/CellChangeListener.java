// Stand-in for the engine's listener of cell changes.
package com.simsilica.mworld;

public interface CellChangeListener {
    void cellChanged( CellChangeEvent event );
}
