// Stand-in for the engine's column index: keeps the columns within a radius of a center loaded.
package com.simsilica.mworld.util;

import com.simsilica.mworld.ColumnId;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractColumnIndex<T> {
    private final int radius;
    private final Map<ColumnId, T> columns = new HashMap<>();

    protected AbstractColumnIndex( int radius ) {
        this.radius = radius;
    }

    public void setCenterColumnId( ColumnId center ) {
        Map<ColumnId, T> old = new HashMap<>(columns);
        columns.clear();
        for( int x = -radius; x <= radius; x++ ) {
            for( int z = -radius; z <= radius; z++ ) {
                ColumnId id = new ColumnId(center.x() + x, center.z() + z);
                columns.put(id, old.containsKey(id) ? old.remove(id) : loadColumn(id));
            }
        }
        old.forEach(this::releaseColumn);
    }

    public Collection<T> getColumns() {
        return columns.values();
    }

    protected abstract T loadColumn( ColumnId id );

    protected abstract void releaseColumn( ColumnId id, T column );
}
