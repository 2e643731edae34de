// Stands in for androidx.room:room-rxjava3's EmptyResultSetException (no registry serves the
// library): what RxRoom.createSingle fails with when a query finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
