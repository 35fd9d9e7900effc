/*
 * Keeps handlers in subscription order, and publish calls each one synchronously with the same
 * argument. A handler added twice runs twice, and unsubscribe removes only its first entry.
 */
package com.belvirix.events;

import java.util.ArrayList;

public class Observers<TEvent extends IEvent<TEventArg>, TEventArg> implements IObservable<TEvent, TEventArg> {

	ArrayList<TEvent> observers;
	
	public Observers()
	{
		observers = new ArrayList<TEvent>();
	}
	
	@Override
	public void subscribe(TEvent eventHandler) {
		observers.add(eventHandler);

	}

	@Override
	public void unsubscribe(TEvent eventHandler) {
		observers.remove(eventHandler);
	}

	@Override
	public void publish(TEventArg e) {
		for(TEvent observer : observers)
		{
			observer.handle(e);
		}
	}
}
