package edu.alnorio.cs.fileFormatDrivers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs in data/, on the conversation sw2105A-ms98-a-word.txt.
class SwitchBoardFileDriverTest
{
	@Test
	void writesTweaksForVocabWordsAndOOVForTheRest(@TempDir Path dir) throws IOException
	{
		Path out = dir.resolve("driverOut.txt");
		new SwitchBoardFileDriver().printFile("sw2105A-ms98-a-word.txt", out.toString());
		
		List<String> lines = Files.readAllLines(out);
		assertEquals(6, lines.size());
		assertEquals("0.800000\tOOV", lines.get(3));
		// the time, the word, its own tweak (worked out in SRICodeTest) and four other vocab words
		String[] fields = lines.get(1).split("\t");
		assertEquals(7, fields.length);
		assertEquals("0.350000", fields[0]);
		assertEquals("i", fields[1]);
		assertEquals("0.245490", fields[2]);
		// uh has no counts, so its own tweak is 0
		assertEquals("0.000000", lines.get(0).split("\t")[2]);
	}
}
