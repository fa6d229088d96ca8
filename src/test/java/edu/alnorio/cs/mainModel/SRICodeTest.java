package edu.alnorio.cs.mainModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs in data/, with the four count models of optimalModelTest.txt and the labels of sw02105l.ep.
class SRICodeTest
{
	@Test
	void computesTweakFromModelsAndLabels()
	{
		SRICode model = new SRICode(false);
		model.initializeModels("optimalModelTest.txt");
		model.readEP("sw2105A-ms98-a-word.txt", "");
		
		// At 0.45 s the labels are loud, high, narrow and fast; "i" is 100 of 1000 words.
		// volume: 40 of the 250 loud words, ratio 1.6; chi-square 13.33 * 0.3 = 4 gives 0.95; cred 0.3
		// height: 10 of the 250 high words, ratio 0.4; the same chi-square; cred -999 means 0.3
		// range: the narrow bucket holds 40 words, so the expected count is 4 < 5 and the tweak is 1
		// rate: 50 of the 250 fast words, ratio 2; chi-square 37.04 * 0.3 = 11.1 gives 0.999; cred 1.0
		double expected = 0.3 * 0.95 * Math.log10(1.6) + 0.3 * 0.95 * Math.log10(0.4) + 1.0 * 0.999 * Math.log10(2);
		assertEquals(expected, model.computeTweak("i", 0.45f), 1e-4);
		// uh is in the vocab but in no count file
		assertEquals(0.0f, model.computeTweak("uh", 0.45f));
	}
	
	@Test
	void missingModelListThrows()
	{
		SRICode model = new SRICode(false);
		assertThrows(RuntimeException.class, () -> model.initializeModels("missing.txt"));
	}
	
	@Test
	void gaussianTweakAsksStubForValuesTenStepsEarlier(@TempDir Path dir) throws IOException
	{
		StringBuilder values = new StringBuilder("time volume height range rate\n");
		for(int n = 0; n < 15; n++)
			values.append(n / 100.0f + " " + n / 10.0f + " " + -n / 20.0f + " 0.5 " + n / 100.0f + " x\n");
		Files.writeString(dir.resolve("values.txt"), values);
		Files.deleteIfExists(Path.of("../stubs/probablity.txt"));
		System.setProperty("sricode.probDir", "../stubs");
		SRICode model = new SRICode(false);
		System.clearProperty("sricode.probDir");
		model.readValueEP("values.txt", dir + "/");
		
		// 0.2 s reads line 10: 1.0, -0.5, 0.5 and 0.1
		double expected = 1;
		for(double x : new double[] {1.0, -0.5, 0.5, 0.1})
			expected *= Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
		assertEquals(expected, model.getGaussianTweak("i", 0.2f), expected * 1e-5);
		assertEquals(0.0f, model.getGaussianTweak("i", 0.05f));
	}
}
