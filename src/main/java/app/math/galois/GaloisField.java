package app.math.galois;

import app.dispatch2.CodeHelpers;

public final class GaloisField {
    // powers of the generator: expTable[i] = alpha^i
    public final int[] expTable;
    // size of the array is (size)
    public final int[] logTable;
    // galois polynomial of size (1) with (zero) inside
    public final GaloisPolynomial zero;
    // galois polynomial of size (1) with (one) inside
    public final GaloisPolynomial one;
    // primitive polynomial
    public final int primitive;
    // the field is in <0..(size-1)> range
    public final int size;
    /**
     * Exponent offset for the first generator root. It is stored here, and the field arithmetic
     * below does not use it.
     */
    public final int generatorBase;

    /**
     * Each field needs a primitive polynomial of matching degree, or expTable repeats values
     * before covering every non-zero element.
     */
    public static final GaloisField field4096 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField field1024 = new GaloisField(0x409, 1024, 1); // x^10 + x^3 + 1
    public static final GaloisField field64 = new GaloisField(0x43, 64, 1); // x^6 + x + 1
    public static final GaloisField field16 = new GaloisField(0x13, 16, 1); // x^4 + x + 1
    public static final GaloisField field256Raw = new GaloisField(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
    public static final GaloisField field256 = new GaloisField(0x12D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
    /**
     * The aliases share the same instances, so comparing them by reference holds.
     */
    public static final GaloisField fieldAlias256 = field256;
    public static final GaloisField fieldAlias64 = field64;

    // size must be power of 2
    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        expTable = new int[size];
        logTable = new int[size];

        // In GF(16), the values go 1, 2, 4, 8, then 16, which is reduced as 16 ^ 0x13 = 3 and
        // masked with 15, giving alpha^4 = 3.
        int x = 1;
        for (int i = 0; i < size; ++i) {
            expTable[i] = x; // alpha^i

            // multiply by alpha, reducing by the primitive polynomial on overflow
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                // The mask drops the overflow bit, so x stays below size.
                x &= size - 1;
            }
        }

        // maps each non-zero element to its power of alpha
        for (int i = 0; i < size - 1; ++i) {
            logTable[expTable[i]] = i;
        }

        zero = new GaloisPolynomial(this, new int[] { 0 });
        one = new GaloisPolynomial(this, new int[] { 1 });
    }

    public final GaloisPolynomial buildMonomial(int degree, int coefficient) {
        // Degree 0 is allowed and yields a constant polynomial.
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        // Returns the shared zero instance instead of an array of zeros.
        if (coefficient == 0) {
            return zero;
        }

        int[] coefficients = new int[degree + 1];
        // The leading coefficient is stored first, in highest-degree-first order.
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public final int inverse(int a) {
        // Zero has no inverse.
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Since alpha^(size-1) = 1, the inverse of alpha^k is alpha^(size-1-k). In GF(16), the
        // inverse of 3 = alpha^4 is alpha^11.
        return expTable[size - logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        // This check is required because logTable[0] holds no valid log.
        if (a == 0 || b == 0) {
            return 0;
        }

        // add the exponents modulo (size - 1)
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        // Produces text such as "GF(0x13,16)".
        return CodeHelpers.appendIntChar(')', size, new StringBuilder("GF(0x")
                .append(Integer.toHexString(primitive))
                .append(','));
    }
}
