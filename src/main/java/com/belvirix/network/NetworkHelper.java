package com.belvirix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tells whether the network, or one server on it, can be reached before a network operation
 * starts.
 */
public class NetworkHelper {
	private static final int CONNECT_TIMEOUT_MS = 5000;

	private static Logger logger = Logger.getLogger(NetworkHelper.class.getName());

	private Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * True when the device has a connected network.
	 */
	public boolean isServerReachable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * True when the device has a connected network and a connection to host:port opens.
	 */
	public boolean isServerReachable(String host, int port) {
		if (!isServerReachable()) {
			return false;
		}

		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			return true;
		} catch (IOException e) {
			logger.log(Level.INFO, "Server " + host + ":" + port + " not reachable", e);
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				logger.log(Level.FINE, "Error closing probe socket", e);
			}
		}
	}
}
