/*
 * Represents a polynomial over a GaloisField, with index 0 holding the leading coefficient. The
 * constructor strips leading zeros, so degree() and isZero() only read the array length and first
 * entry; add and multiplyScalar build their results through that same constructor.
 */
package app.algebra;

import app.codec.GaloisField;

/** A polynomial over a GaloisField, coefficients from the highest degree down, leading zeros stripped. */
public final class FieldPolynomial {

    public final GaloisField field;
    public final int[] coefficients;

    public FieldPolynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        // One entry is always kept: {0,0,0} becomes {0}, the zero polynomial, and {0,3,5} becomes
        // {3,5} with degree 1.
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] stripped = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, stripped, 0, stripped.length);
        this.coefficients = stripped;
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int coefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * Horner's rule, where field addition is XOR: for {3,5} at a, result starts at 3 and becomes
     * 3·a XOR 5. At a = 0 only the constant term survives.
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            return coefficient(0);
        }
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public FieldPolynomial add(FieldPolynomial other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            smaller = other.coefficients;
            larger = coefficients;
        }
        int[] sum = larger.clone();
        // Aligns the shorter array at the low-degree end, so adding {1,2} to {4,5,6} XORs into
        // indices 1 and 2; any cancelled leading terms are stripped by the constructor.
        int offset = larger.length - smaller.length;
        for (int i = 0; i < smaller.length; i++) {
            sum[offset + i] ^= smaller[i];
        }
        return new FieldPolynomial(field, sum);
    }

    public FieldPolynomial multiplyScalar(int scalar) {
        if (scalar == 0) {
            return field.zero;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new FieldPolynomial(field, product);
    }
}
