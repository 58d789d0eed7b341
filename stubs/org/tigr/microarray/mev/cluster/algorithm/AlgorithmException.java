/*
 * A small stand-in for TIGR MeV's AlgorithmException, written for this project: MeV is not
 * served by any package registry this build can reach.
 */
package org.tigr.microarray.mev.cluster.algorithm;

/**
 * Thrown when a clustering algorithm cannot run, for example on an unsupported option.
 */
public class AlgorithmException extends Exception {

	public AlgorithmException(String message) {
		super(message);
	}
}
