/*
 * Reads a run of fraction digits from a string position and stores it, scaled to nine digits, as a
 * Long under one enum key in a shared field map. parse returns the next position on success, or
 * the bitwise complement of the start position on failure.
 */
package textparse;

import java.util.HashMap;

/**
 * <p>Parses up to {@code width} fraction digits and scales them
 * to nine digits. </p>
 */
public final class FractionElement
    extends ValueElement {

    //~ Instanzvariablen --------------------------------------------------

    public final int width;
    public final Enum<?> field;

    //~ Konstruktoren -----------------------------------------------------

    public FractionElement(
        int size,
        int width,
        Enum<?> field
    ) {
        super(size);

        if ((width < 1) || (width > 9)) {
            throw new IllegalArgumentException(
                "Fraction width out of bounds: " + width);
        }

        this.width = width;
        this.field = field;

    }

    //~ Methoden ----------------------------------------------------------

    @Override
    public final int parse(
        HashMap<Enum<?>, Object> map,
        String text,
        int pos
    ) {
        int int9 = 9;
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // Stops after width digits, and also leaves the last size characters of the text unread.
        int max = Math.min(text.length() - this.size, this.width + pos);

        // Lesen
        for (int i = pos; i < max; i++) {
            char c = text.charAt(i);
            if ((c >= '0') && (c <= '9')) {
                sb.append(c);
                count++;
            } else {
                break;
            }
        }

        // Wertbehandlung
        if (count == 0) {
            // No digit at pos is a failure; the complement marks the failing position and is
            // always negative.
            return ~pos;
        }

        // Skalierung
        for (int i = 0, n = (int9 - count); i < n; i++) {
            sb.append('0');
        }

        Long value = Long.parseLong(sb.toString());
        Object old = map.put(this.field, value);

        // A different value already stored for the same field counts as a conflict, while an equal
        // value is accepted.
        if ((old != null) && !old.equals(value)) {
            return ~pos;
        }

        return pos + count;

    }

    @Override
    public final ValueElement withSize(int min) {

        return new FractionElement(min, this.width, this.field);

    }

    @Override
    public final int getSize() {

        return this.width;

    }

}
