/*
 * Stand-in for LiteOrm, which no registry reachable here serves: the conditions of a delete or a
 * query, each value kept apart as a bound parameter.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    public final Class<?> table;
    final StringBuilder where = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public static WhereBuilder create(Class<?> table) {
        return new WhereBuilder(table);
    }

    public WhereBuilder equals(String column, Object value) {
        where.append(column).append("=?");
        args.add(String.valueOf(value));
        return this;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
