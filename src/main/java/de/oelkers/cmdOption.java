package de.oelkers;

/**
 * The command line arguments the program was started with.
 */
public class cmdOption {
	String[] args;

	/**
	 * Keeps the given array itself, so later changes to it show here.
	 */
	public cmdOption(String[] args) {
		this.args = args;
	}
}
