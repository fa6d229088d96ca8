package edu.alnorio.cs.mainModel;

/**
 * Always allocates 24 float slots, of which only the first arrayStop are usable.
 */
public class RatioArray
{
	private float[] ratios;
	private int arrayStop;
	private final int MAX_LEN = 24;
	
	public RatioArray()
	{
		ratios = new float[MAX_LEN];
		arrayStop = MAX_LEN;
	}

	/**
	 * len sets the usable slot count, but storage stays at 24, so len must not exceed 24.
	 */
	public RatioArray(int len)
	{
		ratios = new float[MAX_LEN];
		arrayStop = len;
	}
	
	public float[] getRatioArray()
	{
		return ratios;
	}
	
	public int getArrayStop()
	{
		return arrayStop;
	}
	

	//set ratio at a particular slot
	public int setRatio(float ratio, int index)
	{
		// Returns 0 when the value is stored, and 1 when index is at or past the usable count.
		if(index < arrayStop)
		{
	    	    ratios[index] = ratio;
	    	    //return successful
	    	    return 0;
		}
		else
		{
	    	    //return indicating failed
	    	    return 1;
		}
	}

	//get the ratio at a particular slot
	public float getRatioAt(int index)
	{
		if(index < arrayStop)
		{
		    return ratios[index];
		}

		else
		{
		    // -999 is the same missing-value mark that RatioTable and SRICode.computeTweak test
		    // for.
		    return -999.0f;
		}
	}
}
