/*
 * Builds exp and log tables for GF(size) once, so that multiplication and inversion become table
 * lookups. The generator loop doubles x and, when x reaches size, XORs in the primitive
 * polynomial, so expTable[i] holds a^i. The zero and one polynomials are made last because they
 * need this finished field.
 */
package app.codec;

import app.algebra.FieldPolynomial;

/** The field GF(size), size a power of two, built from a primitive polynomial; generatorBase is b in (x - a^b). */
public final class GaloisField {

    public static final GaloisField defaultField = new GaloisField(0x011D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int generatorBase;
    public final FieldPolynomial zero;
    public final FieldPolynomial one;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x *= 2;
            // With 0x011D and 256, the step after 0x80 gives x = 0x100, and (0x100 ^ 0x11D) & 0xFF
            // = 0x1D.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Only size - 1 entries are filled. logTable[0] stays 0 even though zero has no logarithm,
        // so callers must test for zero first.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new FieldPolynomial(this, new int[]{0});
        one = new FieldPolynomial(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logarithms add modulo size - 1; in GF(256), exponents 200 and 100 give 300 % 255 = 45.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // For a = 1 (log 0) this reads expTable[size - 1], which the constructor filled with 1.
        return expTable[size - logTable[a] - 1];
    }
}
