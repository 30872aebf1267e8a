package com.garvolio.util.network;

/**
 * Kind of the active network connection.
 */
public enum NetworkState {
	/**
	 * NO_AVALIABLE_NETWORK is set when updateNetworkState finds no connected network.
	 */
	NO_AVALIABLE_NETWORK, WIFI, MOBILE
}
