/*
 * Base for query statements, holding the connection, the SQL text and a closed flag that
 * checkNotClosed reports through SqlErrors with code 21.
 */
package unnamed;

public abstract class StatementBase implements QueryStatement {
   public final DatabaseConnection connection;
   public final String sql;
   public boolean closed;

   public StatementBase(DatabaseConnection connection, String sql) {
      this.connection = connection;
      this.sql = sql;
   }

   public final void checkNotClosed() {
      if (this.closed) {
         SqlErrors.fail(21, "statement is closed");
         throw null;
      }
   }
}
