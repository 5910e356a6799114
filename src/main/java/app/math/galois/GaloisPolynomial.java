package app.math.galois;

/**
 * Polynomial over a GaloisField; coefficients are stored highest degree first.
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        // Stores the caller's array itself, so later writes to it show here.
        this.coefficients = coefficients;
    }
}
