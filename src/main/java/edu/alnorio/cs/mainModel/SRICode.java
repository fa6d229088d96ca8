package edu.alnorio.cs.mainModel;

import edu.alnorio.cs.vocab.Vocab;
import edu.alnorio.cs.vocab.Word;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds up to four prosodic models. Per model, sbwCount keeps smoothed word counts per bucket,
 * ratioR keeps P(word|bucket)/P(word), and ratioS keeps that ratio scaled by chi-square
 * confidence. The int arrays hold one bucket label per time step.
 */
public class SRICode
{
	private final Logger logger = Logger.getLogger("SRICode");
	private final int MAX_TB_MODELS = 4;
	/**
	 * Time-step arrays are indexed by time * 100, so 100000 entries cover times below 1000
	 * seconds.
	 */
	private final int MAX_CONV_LEN = 100000;
	private final int MAX_BUCKETS = 24;
	private final float DEFAULT_CRED = 0.3f;
	private final int NO_CRED = -999;
	private final int rateModel = 0;
	private final int volModel = 1;
	private final int heightModel = 2;
	private final int rangeModel = 3;
	// folder of getProb.py and of the probablity.txt it writes; set with -Dsricode.probDir=DIR
	private final String probDir = System.getProperty("sricode.probDir", "/home/research/isg/speech/timelm/sampleProsodic/SRILMTBRemake");
	private int totalModels;
	private int[] modelTypes;
	private int[] bucketForModel;
	private Vocab vocab;
	private RatioTable[] ratioR;
	private RatioTable[] ratioS;
	private RatioTable[] sbwCount;
	private float[][] bcount;
	private float[] totalWordCount;
	private int[] rate;
	private int[] volume;
	private int[] pitchHeight;
	private int[] pitchRange;
	private float[] rateValue;
	private float[] volumeValue;
	private float[] pitchHeightValue;
	private float[] pitchRangeValue;
	
	 public SRICode()
	 {
		 this(true);
	 }
	 public SRICode(boolean verbose)
	  {
		 // Verbose enables the fine-level per-word logging; otherwise only warnings are logged.
		 logger.setLevel(verbose ? Level.FINE : Level.WARNING);
		 initializeRatioTables();
	  
		 rate = new int[MAX_CONV_LEN];
		 volume = new int[MAX_CONV_LEN];
		 pitchHeight = new int[MAX_CONV_LEN];
		 pitchRange = new int[MAX_CONV_LEN];
		 rateValue = new float[MAX_CONV_LEN];
		 volumeValue = new float[MAX_CONV_LEN];
		 pitchHeightValue = new float[MAX_CONV_LEN];
		 pitchRangeValue = new float[MAX_CONV_LEN];
		 vocab = new Vocab();
	  }
	    
	    //build the ratio tables
	    private void initializeRatioTables()
	    {
		ratioR = new RatioTable[MAX_TB_MODELS];
		ratioS = new RatioTable[MAX_TB_MODELS];
		sbwCount = new RatioTable[MAX_TB_MODELS];
		modelTypes = new int[MAX_TB_MODELS];
		bucketForModel = new int[MAX_TB_MODELS];
		
		for(int i = 0; i < MAX_TB_MODELS; i++)
		{
		    ratioR[i] = new RatioTable();
		    ratioS[i] = new RatioTable();
		    sbwCount[i] = new RatioTable();
		}
		
		bcount = new float[MAX_TB_MODELS][MAX_BUCKETS];
		totalWordCount = new float[MAX_TB_MODELS];
		
	    }
	    
	    /**
	     * Each entry in the model list is a model tag, a count file name and a credibility. Models
	     * get indexes 0, 1, ... in file order, so at most four entries fit the per-model arrays.
	     */
	    public void initializeModels(String modelStream)
	    {
		//a stream to read the model file
		Scanner stream = null;
		//the type of model, rate, vol...
		String fileType;
		//filename of the model to use
		String fileName;
		//Credibilty of the model
		float cred;
		
		try
		{
		    stream = new Scanner(new FileReader(modelStream));
		    stream.useLocale(Locale.US);
		    
		    while(stream.hasNext())
		    {
			//read a token, which should be model name
			 fileType = stream.next();
			 //read next token which should be file name
			 fileName = stream.next();
			 //read the credibilty
			 cred = stream.nextFloat(); 
			 
			 // A credibility of -999 means none was given, and it is replaced by 0.3.
			 logger.fine("read " + fileType + "\t" + fileName + "\t" + cred);
			 
			 //if the nocred is specified use default of .3
			 if(cred == NO_CRED)
			    cred = DEFAULT_CRED;
			    
			 //now calculate ratios
			 computeSRatios(fileName, cred, totalModels);
			 
			 //increase the count of models
			 totalModels++;
		    }
		    stream.close();
		}
		catch(FileNotFoundException e)
		{
		    logger.warning(e.toString());
		    // Rethrown unchecked so that a missing model list stops the caller instead of leaving
		    // zero models loaded.
		    throw new RuntimeException(e);
		}
	    }
	    
	    //sets the model type and returns the number of slots for the model
	    private int setModelType(String countFileTag, int mi)
	    {
		
		boolean recognized = false;
		
		// A recognized tag sets the model type and gives 4 slots. Any other tag leaves the type as
		// it was (0, the rate model, for a fresh index) and gives 24 slots.
		if(countFileTag.compareTo("#Volume-Based-Unigrams") == 0)
		{
		    modelTypes[mi] = volModel;
		    recognized = true;
		}
		else if(countFileTag.compareTo("#Pitch-Height-Based-Unigrams") == 0) 
		{
		    modelTypes[mi] = heightModel;
		    recognized = true;
		}
		else if(countFileTag.compareTo("#Pitch-Range-Based-Unigrams") == 0)
		{
		    modelTypes[mi] = rangeModel;
		    recognized = true;
		}
		else if(countFileTag.compareTo("#Speaking-Rate-Based-Unigrams") == 0)
		{
		    modelTypes[mi] = rateModel;
		    recognized = true;
		}

		
		if(recognized)
		{
			return MAX_TB_MODELS;
		}
		else
		    return MAX_BUCKETS;
	    }

	    //computes s ratio for a model
	    //must enter file name for count file
	    //CredModel must be entered
	    public void computeSRatios(String countFile, float modelCred, int modelIndex)
	    {
		//Scanner for counts
		Scanner file = null;
		//a count taken for the file
		int tempCount = 0;
		//the slot type
		int modelSlots = MAX_BUCKETS;
		//the type of model
		String fileTag = "";
		Word tempW = null;
		
		//load count files;
		try
		{
			 // Count file layout: a header line, a tag line, a skipped line, a labelled total word
			 // count, one size per bucket, then for each word its count and one count per bucket.
			 file = new Scanner(new FileReader(countFile));
			 file.useLocale(Locale.US);
		}
		catch(FileNotFoundException e)
		{
			logger.warning(e.toString());
			throw new RuntimeException(e);
		}
	    
	
		logger.info("loading count files\n");
			
		//read header
		file.nextLine();
		
		//make fileTag the second line
		 fileTag = file.nextLine();
		
	        //set the bucket type it will
	        //be adjusted accordingly
	        modelSlots = setModelType(fileTag, modelIndex);
	        
		file.nextLine();
		//skip the label of the count line
		file.next();
		//store the number of words for a model 
		totalWordCount[modelIndex] = file.nextInt();
			
		logger.fine("this is the count line for model " + modelIndex);
		logger.fine("TOTAL " + totalWordCount[modelIndex]);

		//read the number of words in each bucket
		for(int i = 0; i < modelSlots; ++i)
		{
		    bcount[modelIndex][i] = file.nextInt();
		    logger.fine("\t" + bcount[modelIndex][i]);
		}
		
		//read until end of file
		while(file.hasNext() )
		{
		    String word =  file.next();
		    //lower case
		    word = word.toLowerCase();
		    //the number of times it occurs
		    tempCount =  file.nextInt();
		    //word must be entered into vocab
		    tempW = vocab.getTable().get(word);
		    
		    
		    // Words absent from the vocab are not added; the rest of their line is skipped, so
		    // only vocab words get ratios.
		    if(tempW != null)
		    {
			//set count in the vocab file
			tempW.setCount(tempCount);
			//now read in B buckets
			for(int bucketIndex = 0; bucketIndex < modelSlots; ++bucketIndex)
			{
			    //read in count of buckets
			    tempCount =  file.nextInt();
			    
				    //add one smoothing
				    if(tempCount == 0)
					tempCount = 1;

			    // The count must be stored before computing: slotProb reads this smoothed count
			    // back, and the chi-square step reads it too.
			    sbwCount[modelIndex].setRatioToValue(word, tempCount, bucketIndex, modelSlots);
				    
				    /*
				     * compute ratio
				     */

				    float slotProb =  sbwCount[modelIndex].getRatioValue(word, bucketIndex) / bcount[modelIndex][bucketIndex];
				    
				    float uniProb = vocab.getWordCount(word) / totalWordCount[modelIndex];
				    
				    // A ratio above 1 means the word is likelier in this bucket than overall, e.g.
				    // (10/1000) / (50/10000) = 2.
				    float ratio = slotProb / uniProb;
				    
				  //store each ratioR inside ratioR table
				  ratioR[modelIndex].setRatioToValue(word, ratio, bucketIndex, modelSlots);
				  
				  // This must follow the ratioR store above, because scaling raises that stored
				  // ratio to a power.
				  ratioS[modelIndex].setRatioToValue(word, (float)scaling(modelIndex, word, bucketIndex, modelCred) ,bucketIndex, modelSlots);
				  
				  //end read through all buckets
			}
		    }
		    else
		    {
			//skip the bucket counts of a word not in the vocab
			file.nextLine();
		    }
		       
		}
		    
		    file.close();
	    }
	    
	    /**
	     * Maps a chi-square value to a confidence through descending thresholds. The first match
	     * wins, so the checks must stay in descending order. At or below 0.50, the input itself is
	     * returned.
	     */
	    private float chiSquareConfidence(float cs)
	    {
	    	if (cs > 12.12)
	    		return 0.9995f;
	    	if (cs > 10.83)
	    		return 0.9990f;
	    	if (cs > 9.14)
	    		return 0.9975f;
	    	if (cs > 7.88)
	    		return 0.9950f;
	    	if (cs > 6.63)
	    		return 0.9900f;
	    	if (cs > 6.63)
	    		return 0.9900f;
	    	if (cs > 5.41)
	    		return 0.9800f;
	    	if (cs > 5.02)
	    		return 0.9750f;
	    	if (cs > 3.84)
	    		return 0.9500f;
	    	if (cs > 2.71)
	    		return 0.9000f;
	    	if (cs > 2.07)
	    		return 0.8500f;
	    	if (cs > 1.64)
	    		return 0.8000f;
	    	if (cs > 1.32)
	    		return 0.7500f;
	    	if (cs > 1.00)
	    		return 0.7000f;
	    	if (cs > 0.75)
	    		return 0.6500f;
	    	if (cs > 0.50)
	    		return 0.5000f;
	    	return cs;
	    }
	    
	    /**
	     * Chi-square over a 2x2 table (this word vs other words, this bucket vs other buckets),
	     * with expected counts taken from the word's overall probability. Returns 0 when the
	     * expected count in this bucket is under 5.
	     */
	    private float chiSquareStatistic(int mi, String key, int bucket)
	    {
	    	float bucketSize = bcount[mi][bucket];
	    	float otherBucketsSize = totalWordCount[mi] - bucketSize;
			float wuniprob = vocab.getWordCount(key) / totalWordCount[mi];
		   
		   /*
		    * observed word bucket is the number of occurrences
		    * of the specified word in selected bucket
		    */
			int observedWB = (int) sbwCount[mi].getRatioValue(key,bucket);
			
			/*
			 * expected word bucket is the expected number
			 * of occurrences of the specified word in selected bucket
			 * according to ind. hyp.
			 */
			float expectedWB = bucketSize * wuniprob;
			
			/*
			 * to avoid infinity values
			 * however expected values should always be greater than 5
			 * if not there is no evidence
			 */ 
			if (expectedWB < 5)
				return 0;
			
			// Reached only when expectedWB is at least 5, so this division is never by a value
			// under 5.
			float differenceWB= observedWB - expectedWB;
			float factorWB = differenceWB*differenceWB/expectedWB;
			
			/*
			 * finds difference with specified word in other buckets
			 * observation is the total word count - current word in bucket
			 */
			int observedWE = vocab.getWordCount(key) - observedWB;
			float expectedWE = wuniprob * otherBucketsSize;
			float differenceWE = observedWE - expectedWE;
			float factorWE = differenceWE*differenceWE / expectedWE;
			
			/*
			 * difference with other words in specified bucket
			 */
			float observedOB = bucketSize - observedWB;
			float expectedOB = bucketSize * (1.0f - wuniprob);
			float differenceOB = observedOB - expectedOB;
			float factorOB = differenceOB * differenceOB / expectedOB;
			
			/*
			 * difference with other words other buckets
			 */
			float observedOE = otherBucketsSize - observedWE;
			float expectedOE = otherBucketsSize * (1 - wuniprob);
			float differenceOE = observedOE - expectedOE;
			float factorOE = differenceOE * differenceOE / expectedOE;
			
			
			float sumSquaredDifferences = factorWB + factorWE + factorOB + factorOE;
		    
	    	return sumSquaredDifferences;
	    }
	    
	    /**
	     * The tweak is ratio ^ (cred * confidence(0.3 * chi)). For example, ratio 2, cred 0.3 and
	     * chi 20 give 0.3 * 20 = 6, confidence 0.98, exponent 0.294, and a result of about 1.23. A
	     * chi of 0 gives exponent 0 and a tweak of 1.
	     */
	    private double scaling(int mi, String key, int bucket, float cred)
	    {
	    	float exponent = cred * chiSquareConfidence( (float)(0.3 * chiSquareStatistic(mi,key,bucket)));
	    	return (Math.pow(ratioR[mi].getRatioValue(key, bucket), exponent));
	    }
	    
	    //reads prosodic data into rate, volume, pitchHeight and pitchRange arrays from the ep file
	    //that switchBoardToEP names for the given switchboard file, in epDirectory
	    public void readEP(String file, String epDirectory)
	    {
		
	    	// Layout: three header lines, then on each line a time token followed by volume, pitch
	    	// height, pitch range and rate labels. Line n fills index n, and setBuckets reads
	    	// index time * 100, so each line stands for one hundredth of a second.
	    	try{
	    		String epFileName  = switchBoardToEP(file);
	    		logger.info("Reading from " + epDirectory + epFileName);
	
	    		//search for file
	    		Scanner epInput = new Scanner(new FileReader(epDirectory + epFileName));
	    		epInput.useLocale(Locale.US);
	    	/*
	    	 * index in the arrays, begins at the first element and
	    	 * increases one space for each line read
	    	 */
	    		int index = 0;
	
	    		String volField = "", heightField = "", rangeField = "",rateField = "";
	    		
	    		//read header
	    		epInput.nextLine();
	    		epInput.nextLine();
	    		epInput.nextLine();
	    		
		
	    		while(epInput.hasNext())
	    		{
	    			// time value not used
	    			epInput.next();
	    			// size given in next 4 tokens
	    			volField = epInput.next();
	    			heightField = epInput.next();
	    			rangeField = epInput.next();
	    			rateField = epInput.next();
	
	    			// Unknown labels become -1.
	    			rate[index] = getRateValue(rateField);
	    			volume[index] = getVolumeValue(volField);
	    			pitchHeight[index] = getHeightValue(heightField);
	    			pitchRange[index] = getRangeValue(rangeField);
	
	    			++index;
	    		}
	    		epInput.close();
	    	}
	    	catch(FileNotFoundException e)
	    	{
	    		logger.warning(e.toString());
	    		throw new RuntimeException(e);
	    	}
	    }
	    
	    //reads numeric prosodic data from file into the rate, volume, pitch height and pitch range value arrays
	    public void readValueEP(String file, String epDirectory)
    {
	Scanner epInput = null;
	
	// Layout: one header line, then on each line a time token, four numbers in the order volume,
	// pitch height, pitch range, rate, and one more token that is discarded.
	try{
	//search for file, will be given path so needs no extension of
	//its own
	epInput = new Scanner(new FileReader(epDirectory + file));
	epInput.useLocale(Locale.US);
	

	int index = 0;

	//read header of file
	epInput.nextLine();
	
	while(epInput.hasNext())
	{
	    //read time as string
	    epInput.next();
	    
	    //read next value, will always be volume
	    volumeValue[index] = epInput.nextFloat();
	    
	    pitchHeightValue[index] = epInput.nextFloat();
	    
	    pitchRangeValue[index] = epInput.nextFloat();
	    
	    rateValue[index] = epInput.nextFloat();
	    
	    //read up to next line
	    epInput.next();
		
	    ++index;
	}
	epInput.close();
    }
    catch(FileNotFoundException e)
    {
    	// A missing file is printed and rethrown unchecked, so no tweak is computed from the
    	// previous contents of the value arrays.
    	System.out.println(e.toString());
    	throw new RuntimeException(e);
    }
}
	    
	    
	    //builds the ep file name from a switchboard file name
	    String switchBoardToEP(String fileName)
	    {
		// For example, "sw2105A-..." gives "sw" + "0" + "2105" + "l.ep" = "sw02105l.ep". An "A"
		// anywhere in the name selects l, otherwise r. The name needs at least six characters.
		String ep = "";
		
		ep = fileName.substring(0, 2) + "0" + fileName.substring(2, 6);
		
		if(fileName.contains("A"))
		    ep += "l.ep";
		else
		    ep += "r.ep";
		
		return ep;
	    }
	    
	    String verbmobilToEP(String fileName)
	    {
		return "not done yet";
	    }
	    
	    /*These methods are for the creation of buckets*/
	    /*Converts the ep into the data format desired*/
	    
	    private int getRateValue(String field)
    {
	// Maps a label to bucket 0..3; any other label gives -1. The volume, height and range mappers
	// below follow the same scheme.
	if(field.compareTo("none") == 0)
	    return 0;
	else if(field.compareTo("slow") == 0)
	    return 1;
	else if(field.compareTo("moderate") == 0)
	    return 2;
	else if(field.compareTo("fast") == 0)
	    return 3;
	else
	    return -1;
    }
	    
	    private int getVolumeValue(String field)
	    {
		if(field.compareTo("silent") == 0)
		    return 0;
		else if(field.compareTo("quiet") == 0)
		    return 1;
		else if(field.compareTo("middling") == 0)
		    return 2;
		else if(field.compareTo("loud") == 0)
		    return 3;
		else
		    return -1;
	    }
	    
	    private int getHeightValue(String field)
	    {
		if(field.compareTo("none") == 0)
		    return 0;
		else if(field.compareTo("low") == 0)
		    return 1;
		else if(field.compareTo("medium") == 0)
		    return 2;
		else if(field.compareTo("high") == 0)
		    return 3;
		else
		    return -1;
	    }
	    
	    private int getRangeValue(String field)
	    {
		if(field.compareTo("no-range") == 0)
		    return 0;
		else if(field.compareTo("narrow") == 0)
		    return 1;
		else if(field.compareTo("med-range") == 0)
		    return 2;
		else if(field.compareTo("wide") == 0)
		    return 3;
		else
		    return -1;
	    }
	    
	    /*
	     * Finds the bucket index the given time falls
	     * within
	     *
	     */
	    private void setBuckets(float time, int mi)
	    {
		// time * 100 indexes the label arrays; for example, 27.85513 reads index 2785. The time
		// must be under 1000 seconds. An unknown model type leaves the previous bucket in place.
		switch(modelTypes[mi])
		{
		    case rateModel:
			bucketForModel[mi] = rate[(int)(time * 100)];
			break;
			
		    case volModel:
			bucketForModel[mi] = volume[(int)(time * 100)];
			break;
			
		    case heightModel:	
			bucketForModel[mi] = pitchHeight[(int)(time * 100.0f)];
			break;
			
		    case rangeModel:
			bucketForModel[mi] = pitchRange[(int)(time * 100.0f)];
			break;
			
		    default:
			break;
		}
	    }
	    
	//return the ratio value for a word at a particular time offset
	public float computeTweak(String word, float time)
	{
		// Returns the sum of log10 tweaks over all models, not a ratio: tweaks of 2 and 0.5 give
		// 0. A model where the word or bucket is missing contributes nothing.
		float tweak;
		
		float logProb = 0;
		
		
		//lower case
		word = word.toLowerCase();
		
		logger.fine("looking up tweak for word " + word + ", at time " + time);
		
		//foreach model
		for(int i = 0; i < totalModels; i++)
		{
			//get the bucket for a time
			setBuckets(time, i);
			
			tweak = ratioS[i].getRatioValue(word, bucketForModel[i]);
			
			logger.fine("tweak for model " + i + " at bucket " + bucketForModel[i] + " tweak: " + tweak);
			
			//-999 marks an OOV word
			if(tweak != -999.0f)
			{
			    //to overcome underflow use logs
			    logProb += Math.log10(tweak);
			}
		}
		
		return logProb;
	}
	
	public float getGaussianTweak(String word, float time)
	{
		float n = 0.0f;
		// Index (time*100) - 10 reads the values ten steps earlier, and the 0.1 lower bound keeps
		// that index at 0 or above. Below 0.1, or when the result file is missing, 0 is returned.
		if(time >= .1f)
		{
			try
			{
				Scanner probFile = null;
				System.out.println("about to execute python " + probDir + "/getProb.py " + word + " " + volumeValue[((int)(time*100))-10] + " " + 
						pitchHeightValue[((int)(time*100))-10] + " " + pitchRangeValue[((int)(time*100))-10] + " " + rateValue[((int)(time*100))-10]);
				Runtime.getRuntime().exec("python " + probDir + "/getProb.py " + word + " " + volumeValue[((int)(time*100))-10] + " " + 
														pitchHeightValue[((int)(time*100))-10] + " " + pitchRangeValue[((int)(time*100))-10] + " " + rateValue[((int)(time*100))-10]).waitFor();
				
				try
				{
					probFile = new Scanner(new FileReader(probDir + "/probablity.txt"));
				}
				catch(FileNotFoundException e)
				{
					System.out.println(e.toString());
				}
				
				if(probFile != null)
				{
					n = probFile.nextFloat();
					probFile.close();
				}
					
			}
			catch(IOException | InterruptedException e)
			{
				System.out.println(e.toString());
			}	
		}
		return n;
	}
	
	
	
	//returns the vocabulary
	//needed to know about out of vocabulary
	//words
	public Vocab getVocab()
	{
	    return vocab;
	}
	
	//driver for testing
	public static void main(String[] args)
	{
	    SRICode test = new SRICode();
	    
	    test.initializeModels("optimalModelTest.txt");
	    test.readEP("sw2105A-a-ms98-word.text", "");
	    
	    System.out.println(test.computeTweak("i", 27.85513f));
	}
}
