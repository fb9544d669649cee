/*
 * Read-only iterator over the groups of a SlotStore, from a start index up to an end index. Each
 * next returns a StoreGroup at the current index and advances by a length read from the store's
 * groups array, so it steps over whole groups. The store version is recorded at creation, and
 * Throws.concurrentModification is called if a writer is active then or the version has changed at
 * next. Only kind 0 iterates; the four-argument constructor sets kind 1, for which hasNext and
 * next throw.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator implements Iterator, ReadOnlyMarker {
    public final int kind;

    public final SlotStore table;
    public final int end;
    public int index;
    public int expectedModCount;

    public NodeIterator(SlotStore table, int start, int end) {
        this.kind = 0;

        this.table = table;
        this.end = end;
        this.index = start;
        this.expectedModCount = table.version;

        if (table.writerActive) {
            Throws.concurrentModification();
            throw null;
        }
    }

    public NodeIterator(SlotStore table, int end, SourceGroupInfo info, SourceGroupScope scope) {
        this.kind = 1;
        this.table = table;
        this.end = end;
        this.index = table.version;
    }

    @Override
    public boolean hasNext() {
        switch (this.kind) {
            case 0:
                return index < end;
            default:
                throw null;
        }
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 0:
                SlotStore table = this.table;
                int tj = table.version;
                int ej = this.expectedModCount;

                if (tj == ej) {
                    int oldIndex = this.index;
                    // Each group takes five ints and the length sits at offset 3. For example,
                    // index 2 reads groups[13], and a length of 4 moves the index to 6.
                    int len = table.groups[(oldIndex * 5) + 3];
                    this.index = oldIndex + len;
                    return new StoreGroup(table, oldIndex, ej);
                } else {
                    Throws.concurrentModification();
                    return null;
                }
            default:
                throw null;
        }
    }

    @Override
    public void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
