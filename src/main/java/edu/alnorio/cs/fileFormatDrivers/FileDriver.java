/*
 * Abstract base for drivers that read one file and write results to another.
 */
package edu.alnorio.cs.fileFormatDrivers;

public abstract class FileDriver
{
	/**
	 * No checked exception is declared, so implementations must handle their own file errors.
	 */
	public abstract void printFile(String inputFile, String outputFile);
}
