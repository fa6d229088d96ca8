package edu.alnorio.cs.fileFormatDrivers;

import edu.alnorio.cs.mainModel.SRICode;
import edu.alnorio.cs.vocab.Word;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Scanner;

/**
 * For each in-vocabulary word in a word-timing file, writes the log tweak of that word and of
 * every other vocabulary word at the word's start time.
 */
public class SwitchBoardFileDriver extends FileDriver
{
	private Scanner switchboardFile;
	private Scanner switchboardStream;
	private PrintWriter tweakFileOut;
	private SRICode model = new SRICode();
	
	/**
	 * The model list is read from a fixed file in the working directory. If it is missing, SRICode
	 * throws a RuntimeException and construction fails.
	 */
	public SwitchBoardFileDriver()
	{
		//initialize the model
		model.initializeModels("optimalModelTest.txt");
		
	}
	
	public void printFile(String inputFile, String outputFile)
	{
		try
		{
			//open switchboard input file for reading
			switchboardFile = new Scanner(new FileReader(inputFile));
			tweakFileOut = new PrintWriter(outputFile);
			
			//load switchboard ep file	
			model.readEP(inputFile, "");
			
			//used to output to check if loop works
			int ratiosPrinted = 0;
			
			//for initial loading
			boolean firstPass = true;
			
		
			// readEP must run before this loop, because computeTweak looks up each model's bucket
			// by start time in the labels loaded there. Tokens not starting with "s" are skipped
			// one at a time; a record is start time, duration, then word.
			while(switchboardFile.hasNext())
			{
			    //read a token
			    //should start with s indicating time of word
			    String fileInfo = switchboardFile.next();
			    	    
			    if(fileInfo.startsWith("s"))
			    {
				//for time
				float start = switchboardFile.nextFloat();
				//for duration
				switchboardFile.nextFloat();
				//for word
				String word = switchboardFile.next();
				
				//lower case and look up in vocab
				word = word.toLowerCase();
				
				//if word is found look up value otherwise store OOV
				if(model.getVocab().isInVocab(word))
				{
				    //print word and time
				    tweakFileOut.printf("%f\t%s\t", start, word); 
				 
				    // The word's own tweak always comes first on the line, and the loop below
				    // skips it so it is not printed twice.
				    float tempSRatio = model.computeTweak(word, start);
				    
				    //store word being looked as the first token
				    tweakFileOut.printf("%f\t", tempSRatio);
				    
				    //get all words from the vocab table
				    Enumeration<Word> e = model.getVocab().getTable().elements();
				    
				    //Write out tweak for all words
				    while(e.hasMoreElements())
				    {
					//get the next word
					Word tempWord = e.nextElement();
					
					//if the words are not the same
					if(tempWord.getWord().compareTo(word)!=0)
					{
					    // Columns after the first are not sorted; they follow the enumeration
					    // order of the vocab Hashtable.
					    tempSRatio = model.computeTweak(tempWord.getWord(), start);
					    tweakFileOut.printf("%f\t", tempSRatio);
					    
					    ratiosPrinted++;
					    
					    
					}
				    }
				    
				    // The count is per output line and is reset for the next word.
				    System.out.println("ratios printed " + ratiosPrinted);
				    ratiosPrinted = 0;				    
				    tweakFileOut.println();
				}
				else
				    tweakFileOut.printf("%f\t%s\n", start, "OOV");
			    }
			}
			
			
		}
		catch(FileNotFoundException e)
		{
			// A file that cannot be opened is only reported on standard output, and the method
			// returns normally.
			System.out.println(e.toString());
		}
		finally
		{
			//close file, also when a record fails to parse, so the lines written so far are kept
			if(switchboardFile != null)
				switchboardFile.close();
			if(tweakFileOut != null)
				tweakFileOut.close();
		}
	}

	public static void main(String[] args)
	{
		SwitchBoardFileDriver test = new SwitchBoardFileDriver();
		test.printFile("sw2105A-ms98-a-word.txt", "driverOut.txt");

	}

}
