// Stand-in for the engine's event that a whole leaf changed.
package com.simsilica.mworld;

public record LeafChangeEvent( LeafId leafId ) {

    public LeafId getLeafId() {
        return leafId;
    }
}
