/*
 * Walks every property in a BufferedContainer's map. Each raw value goes first to an optional
 * inspector, then the value unpacked to its Java type goes to the walk listener. Iteration follows
 * the map's own order, so properties are not visited in the order they were added, because
 * BufferedContainer keeps them in a HashMap.
 */
package com.belvirix.backup.imagefile;

import java.util.Map;

public class ContainerPropertyWalker {

	private ContainerWalkListener onWalkListener;
	private PropertyInspector propertyInspector;
	private final BufferedContainer container;

	public ContainerPropertyWalker(BufferedContainer container) {
		this.container = container;
	}

	public void setOnWalkListener(ContainerWalkListener onWalkListener) {
		this.onWalkListener = onWalkListener;
	}

	public void setPropertyInspector(PropertyInspector propertyListener) {
		this.propertyInspector = propertyListener;
	}

	/**
	 * The walk listener must be set before calling, since it is called without a null check; the
	 * inspector is simply skipped when unset. A getter that throws ends the walk, and the
	 * properties before it have already been reported.
	 */
	public void Walk() throws Exception {
		for (Map.Entry<String, PropertyValue> entry : container.getProperties().entrySet()) {
			if (null != propertyInspector) {
				propertyInspector.onProperty(entry.getKey(), entry.getValue());
			}

			switch (entry.getValue().getValueType()) {
			case BoolType:
				onWalkListener.Property(entry.getKey(), entry.getValue().getBoolValue());
				break;

			case ByteType:
					onWalkListener.Property(entry.getKey(), entry.getValue().getByteValue());
				break;

			case Int16Type:
				onWalkListener.Property(entry.getKey(), entry.getValue().getInt16Value());
				break;

			case Int32Type:
				onWalkListener.Property(entry.getKey(), entry.getValue().getInt32Value());
				break;

			case Int64Type:
				onWalkListener.Property(entry.getKey(), entry.getValue().getInt64Value());
				break;

			case StringType:
				onWalkListener.Property(entry.getKey(), entry.getValue().getStringValue());
				break;

			case BinType:
				onWalkListener.Property(entry.getKey(), entry.getValue().getBinValue());
				break;
			}
		}
	}
}
