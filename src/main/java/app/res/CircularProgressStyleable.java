/*
 * Pairs a two-element int array with index fields 0 and 1 that name its positions.
 */
package app.res;

public abstract class CircularProgressStyleable {

    public static int CircularProgressView_progressBackgroundTint = 0;

    public static int CircularProgressView_progressTint = 1;

    public static int[] CircularProgressView = {2130904075, 2130904078};
}
