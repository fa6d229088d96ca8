/*
 * Loads a vocabulary file into a table of Word entries keyed by lowercase token and tagged with
 * file position, then answers membership, index and count lookups.
 */
package edu.alnorio.cs.vocab;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Scanner;

public class Vocab {

    private Hashtable<String, Word> vocabTable;
    private String vocabFileID = "timoVocab.voc";

    public Vocab() {
        vocabTable = new Hashtable<>();
        initVocabTable();
    }


    /**
     * A repeated token replaces its earlier entry and keeps its last position, so indices can skip
     * numbers and the printed total counts tokens, not distinct words.
     */
    private void initVocabTable() {
        int ind = 0;
        try {
            String word = "";
            Scanner vocabFile = new Scanner(new FileReader(vocabFileID));
            while (vocabFile.hasNext()) {
                word = vocabFile.next();
                word = word.toLowerCase();
                Word tempW = new Word(word);
                tempW.setIndex(ind);
                vocabTable.put(word, tempW);
                ind++;
            }
            vocabFile.close();
            System.out.println("vocab initialized " + ind);
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
            // A missing file aborts construction.
            throw new RuntimeException(e);
        }
    }



    public Hashtable<String, Word> getTable() {
        return vocabTable;
    }

    /**
     * Keys are lowercase; an absent word makes get return null, so this and getIndex throw
     * NullPointerException.
     */
    public int getWordCount(String word) {
        return vocabTable.get(word).getCount();
    }


    public boolean isInVocab(String word) {
        return vocabTable.containsKey(word);
    }

    public int getIndex(String word) {
        return vocabTable.get(word).getIndex();
    }


    public static void main(String[] args) {
        new Vocab();
    }
}
