/*
 * PreferenceActivity base that injects its own members in onCreate from the application's
 * injector. The application must be a GuiceApplication, or the cast throws, and its container load
 * must have finished, or getInjector throws IllegalStateException.
 */
package com.belvirix.guice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.inject.Injector;

public class GuicePreferenceActivity extends PreferenceActivity implements IInjectorProvider {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Injector injector = getInjector();
		injector.injectMembers(this);
	}
	
	public boolean isGuiceLoaded() {
    	return getGuiceApplication().getContainerLoader().isLoaded();
    }
    
    public Injector getInjector() {
    	return getGuiceApplication().getInjector();
    }
    
    public GuiceApplication getGuiceApplication() {
    	return (GuiceApplication)getApplication();
    }
}
