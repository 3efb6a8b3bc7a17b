/*
 * Picks a random index with probability proportional to integer weights. The constructor turns the
 * weights into cumulative fractions, and each getRandomValue call draws one uniform number and
 * returns the first index whose fraction exceeds it.
 */
package az.elmar.utils;

public class FixedControllableRandom {
    double[] arr;
    public FixedControllableRandom(int[] chanceArray) {
        setChanceArray(chanceArray);
    }
    private void setChanceArray(int[] chanceArray) {
        int sum = 0;
        int i;
        for (i = 0; i < chanceArray.length; i++) {
            sum += chanceArray[i];
        }
        int arrSum = 0;
        arr = new double[chanceArray.length];
        for (i = 0; i < chanceArray.length; i++) {
            // Each entry is the running total including this weight, divided by the grand total;
            // for {2, 2, 6} the sum is 10 and arr becomes 0.2, 0.4, 1.0.
            arr[i] = (arrSum + chanceArray[i]) / (double) sum;
            arrSum += chanceArray[i];
        }
    }

    public int getRandomValue() {
        double r = Math.random();
        for (int i = 0; i < arr.length; i++) {
            // Math.random lies in [0, 1), so with those fractions r = 0.35 skips 0.2 and returns
            // 1.
            if (r < arr[i]) {
                return i;
            }
        }
        return arr.length;
    }

    /**
     * With weights 2, 2 and 6 over a million draws, the printed frequencies should come out near
     * 0.2, 0.2 and 0.6.
     */
    public static void main(String[] args) {
        FixedControllableRandom rnd = new FixedControllableRandom(new int[]{2, 2, 6});
        int testCount = 1000000;
        int[] n = new int[3];
        for (int i = 0; i < testCount; i++) {
            n[rnd.getRandomValue()]++;
        }
        for (int i = 0; i < n.length; i++) {
            System.out.println(i + ":" + (float) n[i] / testCount);
        }
    }
}
