/*
 * Handler contract: handle receives each argument published for this event.
 */
package com.belvirix.events;

public interface IEvent<TEventArg>
{
	void handle(TEventArg e);
}
