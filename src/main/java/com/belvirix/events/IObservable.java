/*
 * Contract linking the subscribed handlers of one event type to published arguments.
 */
package com.belvirix.events;

public interface IObservable<TEvent extends IEvent<TEventArg>, TEventArg>
{
	void subscribe(TEvent eventHandler);
	
	void unsubscribe(TEvent eventHandler);
	
	void publish(TEventArg e);
}
