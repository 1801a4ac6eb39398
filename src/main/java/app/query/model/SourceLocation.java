/*
 * Immutable pair of line and column, with value equality, a matching hash and a readable toString.
 */
package app.query.model;

public final class SourceLocation {
    public final long line;
    public final long column;

    public SourceLocation(long line, long column) {
        this.line = line;
        this.column = column;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceLocation)) {
            return false;
        }
        SourceLocation sourceLocation = (SourceLocation) obj;
        return this.line == sourceLocation.line && this.column == sourceLocation.column;
    }

    @Override
    public final int hashCode() {
        long line = this.line;
        long column = this.column;
        return (((int) (line ^ (line >>> 32))) * 31) + ((int) (column ^ (column >>> 32)));
    }

    @Override
    public final String toString() {
        return "Location(line = " + this.line + ", column = " + this.column + ")";
    }
}
