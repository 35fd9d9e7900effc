package com.belvirix.backup.updatenotification;

import com.belvirix.diagnostics.UpdateException;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/*
 *    We will use an HTTP response code of 302 to convey that an update is available. The target location
 *    will be the URL where the release notes can be read.
 *  
 *    A 400 response is reported as an error; any other response code means no update is available.
 */

public class UpdateHelper {
	
	/**
	 * Returns the Location header of a 302 response, or null for any status other than 302 or 400.
	 */
	public String checkForUpdate(URI uri) throws UpdateException {
        try {
        		
        		UpdateHttpClient httpClient = new UpdateHttpClient();
        		// HttpClient 4.1 and later ask a redirect strategy instead of createRedirectHandler;
        		// handing the handler over keeps 302 responses unfollowed there too.
        		httpClient.setRedirectHandler(httpClient.getRedirectHandler());
                final HttpGet getRequest = new HttpGet(uri);
                final HttpResponse response = httpClient.execute(getRequest); 
                
                String location = null;                
                switch (response.getStatusLine().getStatusCode()){
                	case HttpStatus.SC_MOVED_TEMPORARILY:
                		// A 302 without a Location header causes a NullPointerException here,
                		// which the IOException catch does not handle.
                		location = response.getFirstHeader("Location").getValue();	
                		break;
                		
                	case HttpStatus.SC_BAD_REQUEST:
                		throw new UpdateException("Error communicating with update server: " + uri.toString());
                		
                	default:
                		break;
                }
                return(location);    
               
        } catch(IOException exception) {
        	throw new UpdateException("Unable to read from update server: " + uri.toString(), exception);
        }
	}
	
	/**
	 * Client whose redirect handling leaves 302 responses unfollowed, so checkForUpdate can read
	 * their Location header.
	 */
	class UpdateHttpClient extends DefaultHttpClient {
		
		@Override
		protected RedirectHandler createRedirectHandler() {
			return new UpdateRedirectHandler();
		}
		
		class UpdateRedirectHandler extends DefaultRedirectHandler {
			@Override
			public boolean isRedirectRequested(final HttpResponse response, final HttpContext context) 
			{
				int statusCode = response.getStatusLine().getStatusCode();
				// Returning false keeps the 302 response from being followed, so its Location
				// header reaches checkForUpdate.
				if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY)
					return false;
				
				return super.isRedirectRequested(response, context);
			}
		}
	}
}
