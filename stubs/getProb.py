# Stand-in for getProb.py, the outside script that SRICode.getGaussianTweak runs. The real one
# scores the values with a trained Gaussian model per word, which is not here; this one holds no
# per-word model and writes the product of the standard normal densities of the four values.
# Usage: python getProb.py word volume pitch-height pitch-range rate
import math
import os
import sys

density = 1.0
for value in sys.argv[2:6]:
	density *= math.exp(-float(value) ** 2 / 2) / math.sqrt(2 * math.pi)

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "probablity.txt"), "w") as out:
	out.write(repr(density) + "\n")
