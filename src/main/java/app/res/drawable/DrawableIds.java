/*
 * Holds a single reassignable static int drawable ID, abc_vector_test.
 */
package app.res.drawable;

public abstract class DrawableIds {
    public static int abc_vector_test = 2131165303;
}
