// Stand-in for the engine's event that a cell changed, in the leaf it names.
package com.simsilica.mworld;

public record CellChangeEvent( LeafId leafId ) {

    public LeafId getLeafId() {
        return leafId;
    }
}
