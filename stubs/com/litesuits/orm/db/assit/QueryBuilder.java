/*
 * Stand-in for LiteOrm, which no registry reachable here serves: a query on one entity's table.
 */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    public final WhereBuilder where;

    public QueryBuilder(Class<T> table) {
        where = new WhereBuilder(table);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.equals(column, value);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.where.append(" AND ");
        return this;
    }
}
