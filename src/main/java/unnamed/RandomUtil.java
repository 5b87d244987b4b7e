package unnamed;

import java.util.Random;

/**
 * Generates pseudo random numbers
 *
 */
public final class RandomUtil {
	private static Random random;


	public RandomUtil() {
	}
	
	public static void init() {
		random  = new Random();
	}
		
	public static int randomInt(int min, int max, boolean signed) {
		// The min argument is ignored. The signed result lies strictly between -max and max; the
		// unsigned result lies from 0 to max-1.
		if (signed)
			return random.nextInt() % max;
		else
			return Math.abs(random.nextInt() % max);
	}

	public static float randomFloat(float min, float max, boolean signed) {
		// The result falls in [min, max); for example, min 0.1 and max 0.5 gives [0.1, 0.5).
		return Math.abs(random.nextFloat() * (max - min) + min);
	}
}
