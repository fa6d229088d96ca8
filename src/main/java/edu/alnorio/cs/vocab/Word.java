package edu.alnorio.cs.vocab;

/**
 * One vocabulary entry: the word, its index in the vocab file and its count, which stays 0 until
 * a count file sets it.
 */
public class Word
{
	private String word;
	private int index;
	private int count;
	
	public Word(String word)
	{
		this.word = word;
	}
	
	public String getWord()
	{
		return word;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public int getCount()
	{
		return count;
	}
	
	public void setCount(int count)
	{
		this.count = count;
	}
}
