/*
 * Callback with one overload per property value type, so ContainerPropertyWalker can deliver each
 * property already unpacked to its Java type.
 */
package com.belvirix.backup.imagefile;

public interface ContainerWalkListener {
	public void Property(String name, boolean value);
	public void Property(String name, byte value);
	public void Property(String name, short value);
	public void Property(String name, int value);
	public void Property(String name, long value);
	public void Property(String name, String value);
	public void Property(String name, byte[] value);
}
