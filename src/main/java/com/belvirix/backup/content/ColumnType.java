/*
 * Names the seven value types a column can be read and reported as.
 */
package com.belvirix.backup.content;

public enum ColumnType {
	BooleanType, ByteType, ShortType, IntType, LongType, StringType, ByteArrayType;
}
