package edu.alnorio.cs.mainModel;

import java.util.Hashtable;

/**
 * Maps each word to its per-bucket values for one model.
 */
public class RatioTable
{
	private Hashtable<String , RatioArray> table;
	
	public RatioTable()
	{
		table = new Hashtable<String , RatioArray>();
	}
	
	public Hashtable<String , RatioArray> getTable()
	{
		return table;
	}
	
	/**
	 * slots applies only when key is new; an existing array keeps the usable count it was created
	 * with.
	 */
	public void setRatioToValue(String key, float value, int index, int slots)
	{
	    //a temp ratio array
	    RatioArray tempA = null;
	    //true if the word has not been seen before
	    boolean init = false;
	    
	    //get the old value if it exists
	    tempA = getTable().get(key);
	    
	    //update table if word has been seen before,
	    //otherwise create and add to the table later
	    if(tempA != null)
	    {
		// The status from setRatio is ignored, so an index past the usable count leaves the table
		// unchanged.
		tempA.setRatio(value, index);
	    }
	    else
	    {	
		init = true;
		tempA = new RatioArray(slots);
		tempA.setRatio(value,index);
	    }

	    //place the array in the table if the word is new
	    if(init)
	    {
		// A new array enters the table only after its first value is stored.
		getTable().put(key, tempA);
	    }
	    
	}
	
	
	//return the value of the ratio at a particular bucket
	public float getRatioValue(String key,int index)
	{
	    RatioArray temp = table.get(key);
	    
	    if( temp != null)
	    {
		return table.get(key).getRatioAt(index);
	    }
	    else
	    {
		// A missing key yields the same -999 as an out-of-range bucket, so callers cannot tell the
		// two apart.
		return -999.0f;
		
	    }
	}
}
