/*
 * Stand-in for LiteOrm, which no registry reachable here serves: how a key gets its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    AUTO_INCREMENT
}
