package edu.alnorio.cs.vocab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Runs in data/, where timoVocab.voc lists i, you, know, yeah and uh.
class VocabTest
{
	@Test
	void loadsVocabFromWorkingDirectory()
	{
		Vocab vocab = new Vocab();
		assertEquals(5, vocab.getTable().size());
		assertTrue(vocab.isInVocab("i"));
		assertFalse(vocab.isInVocab("okay"));
		assertEquals(2, vocab.getIndex("know"));
		assertEquals(0, vocab.getWordCount("uh"));
	}
}
