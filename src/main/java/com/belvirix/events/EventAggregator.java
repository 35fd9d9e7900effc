/*
 * Process-wide registry, reached through a lazily created singleton, that maps an event class name
 * to its Observers list. An event type must be registered before any getObservers call, or that
 * call throws IllegalStateException.
 */
package com.belvirix.events;

import java.util.HashMap;

public class EventAggregator
{
	private static EventAggregator instance;
	HashMap<String, Object> observerMap;
	
	protected EventAggregator() {
		observerMap = new HashMap<String, Object>();
	}

	public static synchronized EventAggregator getInstance()
	{
		if (instance == null)
		{
			instance = new EventAggregator();
		}
		
		return instance;
	}
	
	public <TEvent extends IEvent<TEventArg>, TEventArg> void registerObservable(Class<TEvent> event)
	{
		Observers<TEvent, TEventArg> observers = new Observers<TEvent, TEventArg>();
		
		// Registering the same event class again replaces its list, dropping every handler already
		// subscribed.
		observerMap.put(event.getName(), observers);
	}
	
	public <TEvent extends IEvent<TEventArg>, TEventArg> IObservable<TEvent, TEventArg> getObservers(TEvent event)
	{
		// Looks up by the instance's runtime class, so an instance of a subclass or anonymous
		// class misses the registered name and throws.
		return getObservers(event.getClass());
	}
	
	@SuppressWarnings("unchecked")
	public <TEvent extends IEvent<TEventArg>, TEventArg> IObservable<TEvent, TEventArg> getObservers(Class<TEvent> event)
	{
		
		if (observerMap.containsKey(event.getName()))
		{
			return (IObservable<TEvent, TEventArg>) observerMap.get(event.getName());
		}
		else
		{
			throw new IllegalStateException("Event is not registered");
		}
	}
}
